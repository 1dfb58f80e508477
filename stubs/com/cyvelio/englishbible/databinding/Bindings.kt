// Stand-ins for the binding classes that Android's data-binding compiler generates from the
// layouts: one per layout, with a field for each view id the code uses.
package com.cyvelio.englishbible.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cyvelio.englishbible.R
import com.google.android.gms.ads.AdView

/**
 * Each binding looks up its views with findViewById when it is constructed, and those fields never
 * change afterwards. Generated bindings mark themselves dirty and schedule a rebind. Here, by
 * contrast, invalidateAll does nothing, executeBindings has no work to do, and hasPendingBindings
 * always answers false.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}

class ActivityBooksBinding(root: View) : LayoutBinding(root) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val searchBtn: View = root.findViewById(R.id.searchBtn)
    val oldRecyclerView: RecyclerView = root.findViewById(R.id.oldRecyclerView)
    val newRecyclerView: RecyclerView = root.findViewById(R.id.newRecyclerView)
    val adView: AdView = root.findViewById(R.id.adView)
}

class BooksListItemBinding(root: View) : LayoutBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val bookNameTxt: TextView = root.findViewById(R.id.bookNameTxt)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            BooksListItemBinding(inflater.inflate(R.layout.books_list_item, parent, attach))
    }
}

class ChapterNumberListItemBinding(root: View) : LayoutBinding(root) {
    val chapterNumberTxt: TextView = root.findViewById(R.id.chapterNumberTxt)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ChapterNumberListItemBinding(inflater.inflate(R.layout.chapter_number_list_item, parent, attach))
    }
}

class ActivityChapterNumbersBinding(root: View) : LayoutBinding(root) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val bookNameTxt: TextView = root.findViewById(R.id.bookNameTxt)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

class ActivityChaptersBinding(root: View) : LayoutBinding(root) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val titleTxt: TextView = root.findViewById(R.id.titleTxt)
    val prevBtn: View = root.findViewById(R.id.prevBtn)
    val nextBtn: View = root.findViewById(R.id.nextBtn)
    val bookmarkBtn: TextView = root.findViewById(R.id.bookmarkBtn)
    val settingsBtn: View = root.findViewById(R.id.settingsBtn)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

class VerseListItemBinding(root: View) : LayoutBinding(root) {
    val refTxt: TextView = root.findViewById(R.id.refTxt)
    val verseTxt: TextView = root.findViewById(R.id.verseTxt)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            VerseListItemBinding(inflater.inflate(R.layout.verse_list_item, parent, attach))
    }
}

class ActivityVerseSearchBinding(root: View) : LayoutBinding(root) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val searchTxt: EditText = root.findViewById(R.id.searchTxt)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

class ActivityImageEditorBinding(root: View) : LayoutBinding(root) {
    val backBtn: View = root.findViewById(R.id.backBtn)
    val container: View = root.findViewById(R.id.container)
    val imgView: ImageView = root.findViewById(R.id.imgView)
    val imageBlackTransparencyView: View = root.findViewById(R.id.imageBlackTransparencyView)
    val verseContainer: View = root.findViewById(R.id.verseContainer)
    val verseTxt: TextView = root.findViewById(R.id.verseTxt)
    val chapterTxt: TextView = root.findViewById(R.id.chapterTxt)
    val saveBtn: View = root.findViewById(R.id.saveBtn)
    val shareBtn: View = root.findViewById(R.id.shareBtn)
    val addImgBtn: View = root.findViewById(R.id.addImgBtn)
    val adView: AdView = root.findViewById(R.id.adView)
}

class ActivityImageFromWebBinding(root: View) : LayoutBinding(root) {
    val urlTxt: EditText = root.findViewById(R.id.urlTxt)
    val doneBtn: View = root.findViewById(R.id.doneBtn)
}
