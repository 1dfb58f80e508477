/*
 * Binds verse rows for a chapter or for search results. Each row shows either the verse number or
 * a full reference, and is styled from the PageViewModel's lineSpace, letterSpace, fontStyle and
 * fontColor plus the adapter's fontSize. Paging delivers the rows, and a tap is forwarded to the
 * VerseClickListener.
 */
package com.cyvelio.englishbible.chapters

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvelio.englishbible.database.Verses
import com.cyvelio.englishbible.databinding.VerseListItemBinding

/**
 * Verse rows of a chapter (numbered) or of search results (with their reference), drawn with the
 * reading settings held by the PageViewModel.
 */
class VersesAdapter(
    private val listener: VerseClickListener,
    private val pageViewModel: PageViewModel,
    private val showReference: Boolean
) : PagedListAdapter<Verses, VersesAdapter.ViewHolder>(VersesDiffCallback) {

    /**
     * Kept as a string, it is turned into the pixel size passed to setTextSize by the view model's
     * `dp` extension. ChaptersActivity sets it from the stored font size.
     */
    var fontSize = "18"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(VerseListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item is a row the paged list has not loaded yet. It is left unbound until the
        // data arrives.
        val verses = getItem(position) ?: return
        val binding = holder.binding
        val context = binding.root.context
        // With the reference shown, a row reads "Luke 16:20"; without it, just "20".
        binding.refTxt.text =
            if (showReference) "${verses.chapterName} ${verses.chapterNum}:${verses.verseNum}" else "${verses.verseNum}"
        binding.verseTxt.text = verses.verse
        with(pageViewModel) {
            binding.verseTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.dp.toFloat())
            // The line-height multiplier is 1 plus the spacing, so 0.5 gives 1.5 times the normal
            // height. The `!!` requires these LiveData values to be set before any row binds.
            binding.verseTxt.setLineSpacing(0f, 1f + lineSpace.value!!)
            binding.verseTxt.letterSpacing = letterSpace.value!!
            binding.verseTxt.typeface = ResourcesCompat.getFont(context,
                context.resources.getIdentifier(fontStyle.value, "font", context.packageName))
            binding.verseTxt.setTextColor(Color.parseColor(fontColor.value))
        }
        // The listener receives the position the row had when it was bound, together with its
        // verse.
        binding.root.setOnClickListener { listener.onVerseClickListener(position, verses) }
    }

    class ViewHolder(val binding: VerseListItemBinding) : RecyclerView.ViewHolder(binding.root)

    object VersesDiffCallback : DiffUtil.ItemCallback<Verses>() {
        /**
         * Rows are the same item when their ids match. Their contents are the same only when every
         * field of the data class is equal.
         */
        override fun areItemsTheSame(oldItem: Verses, newItem: Verses) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Verses, newItem: Verses) = oldItem == newItem
    }
}
