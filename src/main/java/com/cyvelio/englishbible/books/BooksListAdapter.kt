/*
 * Shows a list of book names and, when a row is tapped, opens ChapterNumbersActivity for that
 * book. Each row's label is read from bookList at the row's position, not from the string
 * submitted to the ListAdapter. The submitted list only sets how many rows there are and drives
 * diffing. The book id sent with the intent depends on type: position + 1 when type is "0",
 * otherwise position + 40, so the second list's numbering starts at 40.
 */
package com.cyvelio.englishbible.books

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cyvelio.englishbible.databinding.BooksListItemBinding

class BooksListAdapter(var type: String, var bookList: List<String>, var bookListEn: List<String>) :
    ListAdapter<String, BooksListAdapter.ViewHolder>(StringDiffCallback()) {


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: String = getItem(position)


        holder.bind(item, position, type, bookList, bookListEn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        return ViewHolder.from(parent)
    }


    override fun getItemId(position: Int): Long {

        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * row at a different position.
     */
    override fun getItemViewType(position: Int): Int {

        return position
    }


    class ViewHolder private constructor(val binding: BooksListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(books: String, position: Int, type: String, bookList: List<String>, bookListEn: List<String>) {
            binding.executePendingBindings()
            // bookList must have at least as many entries as the submitted list, or this lookup
            // throws IndexOutOfBoundsException.
            binding.bookNameTxt.text = bookList.get(position)

            binding.container.setOnClickListener {

                if (type == "0") {
                    var intent = Intent(binding.root.context, ChapterNumbersActivity::class.java)
                    intent.putExtra("type", "0")
                    // For example, the first row (position 0) sends bookId "1".
                    intent.putExtra("bookId", "${position + 1}")
                    intent.putExtra("bookName", bookList.get(position))
                    binding.root.context.startActivity(intent)

                } else {
                    var intent = Intent(binding.root.context, ChapterNumbersActivity::class.java)
                    intent.putExtra("type", "1")
                    // For example, the first row sends bookId "40" and the third row sends "42".
                    intent.putExtra("bookId", "${position + 40}")
                    intent.putExtra("bookName", bookList.get(position))
                    binding.root.context.startActivity(intent)
                }


            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {

                val binding: BooksListItemBinding =
                    BooksListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ViewHolder(binding)
            }
        }
    }

}
