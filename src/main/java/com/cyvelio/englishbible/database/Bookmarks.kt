/*
 * Stores bookmarked chapters as book and chapter strings. The DAO inserts bookmarks, deletes them
 * by book and chapter, and reports through LiveData whether a chapter is bookmarked. The
 * repository forwards each call to the DAO.
 */
package com.cyvelio.englishbible.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query

@Entity(tableName = "bookmarks")
data class Bookmarks(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val bookId: String,
    val chapterNum: String
)

@Dao
interface BookmarksDao {
    @Insert
    suspend fun insert(bookmarks: Bookmarks)

    @Query("DELETE FROM bookmarks WHERE bookId = :bookId AND chapterNum = :chapterNum")
    suspend fun deleteBookmark(bookId: String, chapterNum: String)

    @Query("SELECT EXISTS(SELECT 1 FROM bookmarks WHERE bookId = :bookId AND chapterNum = :chapterNum)")
    fun getBookmarkStatus(bookId: String, chapterNum: String): LiveData<Boolean?>
}

/**
 * Each method forwards unchanged to the DAO.
 */
class BookmarksRepository(private val bookmarksDao: BookmarksDao) {
    suspend fun insert(bookmarks: Bookmarks) = bookmarksDao.insert(bookmarks)
    suspend fun deleteBookmark(bookId: String, chapterNum: String) = bookmarksDao.deleteBookmark(bookId, chapterNum)
    fun getBookmarkStatus(bookId: String, chapterNum: String) = bookmarksDao.getBookmarkStatus(bookId, chapterNum)
}
