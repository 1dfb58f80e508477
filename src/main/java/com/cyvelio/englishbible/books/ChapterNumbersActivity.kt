/*
 * Shows the chapter numbers of one book. onCreate reads "type", "bookId" and "bookName" from the
 * launching intent, then observes the PageViewModel's chapter count for that book. Each time a
 * count arrives it builds a new ChapterNumbersAdapter and submits the strings "1" up to that
 * count.
 */
package com.cyvelio.englishbible.books

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.chapters.PageViewModel
import com.cyvelio.englishbible.databinding.ActivityChapterNumbersBinding

class ChapterNumbersActivity : AppCompatActivity() {

    lateinit var binding: ActivityChapterNumbersBinding
    private lateinit var pageViewModel: PageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chapter_numbers)
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        binding.lifecycleOwner = this
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        // The `!!` makes a launch without any of the three extras fail here in onCreate, not later
        // in the adapter.
        val type = intent.getStringExtra("type")!!
        val bookId = intent.getStringExtra("bookId")!!
        val bookName = intent.getStringExtra("bookName")!!
        binding.bookNameTxt.text = bookName

        pageViewModel.getChapterCount(bookId).observe(this, { count ->
            val chapterCount = count ?: 0
            // A new adapter is made on every emission because the chapter count is a constructor
            // argument, not something that can be changed afterwards.
            val adapter = ChapterNumbersAdapter(type, bookId, bookName, chapterCount)
            binding.recyclerView.adapter = adapter
            // A null count becomes 0, and 1..0 is empty, so the list stays blank. A count of 3
            // submits "1", "2", "3".
            adapter.submitList((1..chapterCount).map { "$it" })
        })
    }
}
