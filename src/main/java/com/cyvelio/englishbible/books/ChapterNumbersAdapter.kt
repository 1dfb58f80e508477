/*
 * Shows one numbered cell per chapter and opens ChaptersActivity for the tapped chapter. The
 * submitted strings only set the cell count and drive diffing. The displayed number comes from the
 * position. The adapter's type, bookId, bookName and count are passed unchanged as intent extras,
 * with count sent as text under "chapterCount".
 */
package com.cyvelio.englishbible.books

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cyvelio.englishbible.chapters.ChaptersActivity
import com.cyvelio.englishbible.databinding.ChapterNumberListItemBinding

class ChapterNumbersAdapter(var type: String, var bookId: String, var bookName: String, var count: Int) :
    ListAdapter<String, ChapterNumbersAdapter.ViewHolder>(StringDiffCallback()) {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: String = getItem(position)


        holder.bind(item, position, type, bookId, bookName, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        return ViewHolder.from(parent)
    }


    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * One view type per position, so holders are not shared between positions.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }


    class ViewHolder private constructor(val binding: ChapterNumberListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(number: String, position: Int, type: String, bookId: String, bookName: String, count: Int) {
            // Numbers are 1-based, so position 0 shows "1" and also sends chapterNum "1".
            binding.chapterNumberTxt.text = "${position + 1}"


            // Only the number text reacts to taps, not the whole cell.
            binding.chapterNumberTxt.setOnClickListener {


                val intent = Intent(binding.root.context, ChaptersActivity::class.java)
                intent.putExtra("type", type)
                intent.putExtra("bookId", bookId)
                intent.putExtra("bookName", bookName)
                intent.putExtra("chapterNum", "${position + 1}")
                intent.putExtra("chapterCount", "$count")
                binding.root.context.startActivity(intent)


            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {

                val binding: ChapterNumberListItemBinding =
                    ChapterNumberListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ViewHolder(binding)
            }
        }
    }

}
