/*
 * Searches verses as the user types. Every edit sets the PageViewModel's searchText, and each list
 * that searchResults delivers goes to a VersesAdapter that shows references. Tapping a result
 * opens the image editor with that verse.
 */
package com.cyvelio.englishbible.search

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.chapters.PageViewModel
import com.cyvelio.englishbible.chapters.VerseClickListener
import com.cyvelio.englishbible.chapters.VersesAdapter
import com.cyvelio.englishbible.database.Verses
import com.cyvelio.englishbible.databinding.ActivityVerseSearchBinding
import com.cyvelio.englishbible.imageEditor.ImageEditorActivity

class VerseSearchActivity : AppCompatActivity(), VerseClickListener {

    lateinit var binding: ActivityVerseSearchBinding
    private lateinit var pageViewModel: PageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verse_search)
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        binding.lifecycleOwner = this
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        // `true` makes each row show a reference such as "John 11:35" instead of a bare verse
        // number.
        val adapter = VersesAdapter(this, pageViewModel, true)
        binding.recyclerView.adapter = adapter
        // Every edit, including clearing the field, becomes the new search text. AppTest expects
        // an empty text to list every verse from Genesis 1:1.
        binding.searchTxt.doAfterTextChanged { pageViewModel.searchText.value = it.toString() }
        pageViewModel.searchResults.observe(this, { adapter.submitList(it) })
    }

    override fun onVerseClickListener(position: Int, verses: Verses) {
        // The chosen verse travels as the Serializable extra "verses".
        startActivity(Intent(this, ImageEditorActivity::class.java).putExtra("verses", verses))
    }
}
