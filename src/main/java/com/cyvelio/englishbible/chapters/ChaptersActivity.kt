/*
 * Shows one chapter of a book, moves between chapters, toggles that chapter's bookmark and edits
 * the reading settings. showChapter swaps the verses and bookmark-status LiveData for the chosen
 * chapter and drops the observers of the old ones. Settings come from the PageViewModel's settings
 * LiveData. applySettings copies them into the view model's style fields and the adapter's
 * fontSize, and then makes every row rebind. The dialog edits a copy of the stored row, applies
 * each change at once, and writes the copy on Save. Tapping a verse opens the image editor with
 * that verse.
 */
package com.cyvelio.englishbible.chapters

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.database.AppSettings
import com.cyvelio.englishbible.database.Bookmarks
import com.cyvelio.englishbible.database.Verses
import com.cyvelio.englishbible.databinding.ActivityChaptersBinding
import com.cyvelio.englishbible.imageEditor.ImageEditorActivity
import kotlinx.coroutines.launch

class ChaptersActivity : AppCompatActivity(), VerseClickListener {

    lateinit var binding: ActivityChaptersBinding
    private lateinit var pageViewModel: PageViewModel
    lateinit var adapter: VersesAdapter
    lateinit var bookId: String
    lateinit var bookName: String
    var chapterNum = 1
    var chapterCount = 1
    /**
     * Holds the current chapter's paged verses, so showChapter can remove their observers before
     * switching.
     */
    private var verses: LiveData<PagedList<Verses>>? = null
    private var bookmarkStatus: LiveData<Boolean?>? = null
    /**
     * Is false until the status query for the current chapter has emitted true. It is also false
     * while that query has not yet delivered a value.
     */
    val bookmarked get() = bookmarkStatus?.value == true
    /**
     * Is null until the settings row has loaded, and stays null while the table has no row.
     */
    val settings get() = pageViewModel.getSettings.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chapters)
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        binding.lifecycleOwner = this
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        bookId = intent.getStringExtra("bookId")!!
        bookName = intent.getStringExtra("bookName")!!
        // The extras arrive as strings, so "24" becomes 24. A non-numeric value throws
        // NumberFormatException here.
        chapterCount = intent.getStringExtra("chapterCount")!!.toInt()
        adapter = VersesAdapter(this, pageViewModel, false)
        binding.recyclerView.adapter = adapter

        binding.prevBtn.setOnClickListener {
            // Does nothing on chapter 1, so the title and list stay the same.
            if (chapterNum > 1) showChapter(chapterNum - 1)
        }
        binding.nextBtn.setOnClickListener {
            // Does nothing on the last chapter.
            if (chapterNum < chapterCount) showChapter(chapterNum + 1)
        }
        binding.bookmarkBtn.setOnClickListener {
            // The chapter number is captured before the coroutine starts, so the bookmark goes to
            // the chapter that was on screen when the button was tapped.
            val num = "$chapterNum"
            lifecycleScope.launch {
                if (bookmarked) pageViewModel.deleteBookmark(bookId, num)
                else pageViewModel.insertBookmark(Bookmarks(bookId = bookId, chapterNum = num))
            }
        }
        binding.settingsBtn.setOnClickListener { settingsDialog() }
        pageViewModel.getSettings.observe(this, {
            // A null value means the table has no row yet; in that case the view model's current
            // style values are left as they are.
            if (it != null) applySettings(it)
        })
        // The first chapter comes from the "chapterNum" extra. It must be present and numeric.
        showChapter(intent.getStringExtra("chapterNum")!!.toInt())
    }

    fun showChapter(num: Int) {
        chapterNum = num
        binding.titleTxt.text = "$bookName $num"
        // Removing the old chapter's observers stops its pages from arriving after the switch and
        // replacing the new chapter's verses.
        verses?.removeObservers(this)
        verses = pageViewModel.getVerses(bookId, "$num").also { it.observe(this, { list -> adapter.submitList(list) }) }
        bookmarkStatus?.removeObservers(this)
        bookmarkStatus = pageViewModel.getBookmarkStatus(bookId, "$num").also {
            // The button label follows each emission of this chapter's status, so it updates after
            // an insert or delete without any further code here.
            it.observe(this, { binding.bookmarkBtn.text = if (bookmarked) "Bookmarked" else "Bookmark" })
        }
    }

    fun applySettings(appSettings: AppSettings) {
        // Spacings are stored as whole numbers and turned into floats by intToFloat. AppTest
        // expects a stored letter spacing of 3 to appear as 0.3.
        pageViewModel.lineSpace.value = pageViewModel.intToFloat(appSettings.lineSpace)
        pageViewModel.letterSpace.value = pageViewModel.intToFloat(appSettings.letterSpace)
        pageViewModel.fontStyle.value = appSettings.fontStyle
        pageViewModel.fontColor.value = appSettings.fontColor
        adapter.fontSize = "${appSettings.fontSize}"
        // The adapter reads these styles only when it binds a row, so every visible row has to
        // rebind to show the change.
        adapter.notifyDataSetChanged()
    }

    /** Changes show at once; Save stores them in the settings row, Cancel goes back to the stored ones. */
    fun settingsDialog() {
        // Edits a copy, so the observed settings object is not changed before Save. With no row
        // yet, the editing starts from the AppSettings defaults.
        val edited = settings?.copy() ?: AppSettings()
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 0) }
        fun seekBar(label: String, max: Int, value: Int, changed: (Int) -> Unit) {
            layout.addView(TextView(this).apply { text = label })
            layout.addView(SeekBar(this).apply {
                this.max = max
                progress = value
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        changed(progress)
                        applySettings(edited)
                    }
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            })
        }
        fun choices(items: List<String>, value: String, chosen: (String) -> Unit) {
            layout.addView(RadioGroup(this).apply {
                items.forEachIndexed { i, item ->
                    addView(RadioButton(context).apply {
                        // Button ids start at 1, and the checked-change listener maps an id back
                        // with items[id - 1]. For example, id 4 gives "font4".
                        id = i + 1
                        text = item
                        isChecked = item == value
                        // Colour choices are hex strings, and each one's label is drawn in the
                        // colour it stands for.
                        if (item.startsWith("#")) setTextColor(Color.parseColor(item))
                    })
                }
                setOnCheckedChangeListener { _, id ->
                    chosen(items[id - 1])
                    applySettings(edited)
                }
            })
        }
        // The bar runs 0..30 and stands for font sizes 10..40. A stored 18 shows as progress 8,
        // and progress 20 saves 30.
        seekBar("Font size", 30, edited.fontSize - 10) { edited.fontSize = it + 10 }
        // Line spacing is kept in tenths, 0..20.
        seekBar("Line spacing", 20, edited.lineSpace) { edited.lineSpace = it }
        // Letter spacing is kept in tenths, 0..5. Progress 3 is applied as 0.3.
        seekBar("Letter spacing", 5, edited.letterSpace) { edited.letterSpace = it }
        choices((1..6).map { "font$it" }, edited.fontStyle) { edited.fontStyle = it }
        choices(listOf("#757575", "#000000", "#1565C0", "#2E7D32", "#6D4C41"), edited.fontColor) { edited.fontColor = it }
        AlertDialog.Builder(this)
            .setTitle("Reading settings")
            .setView(ScrollView(this).apply { addView(layout) })
            .setPositiveButton("Save") { _, _ ->
                val stored = settings
                // `stored` is read when Save is tapped. With no row yet the copy is inserted;
                // otherwise the existing row is updated. In both cases the copy keeps id 1,
                // whether it came from the defaults or from the stored row.
                lifecycleScope.launch {
                    if (stored == null) pageViewModel.insertSettings(edited) else pageViewModel.updateSettings(edited)
                }
            }
            .setNegativeButton("Cancel") { _, _ -> applySettings(settings ?: AppSettings()) }
            .show()
    }

    /**
     * The whole Verses row travels as the Serializable extra "verses".
     */
    override fun onVerseClickListener(position: Int, verses: Verses) {
        startActivity(Intent(this, ImageEditorActivity::class.java).putExtra("verses", verses))
    }
}
