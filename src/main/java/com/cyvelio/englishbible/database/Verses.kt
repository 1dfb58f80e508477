/*
 * Defines the verses table and its queries: a chapter's verses as a paged source, a book's chapter
 * count, a verse update, and a substring search over verse text and book names. The repository
 * passes each call to the DAO.
 */
package com.cyvelio.englishbible.database

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update
import java.io.Serializable

/**
 * Serializable lets a whole verse row go into an Intent extra.
 */
@Entity(tableName = "verses")
data class Verses(
    @PrimaryKey val id: Int,
    val bookId: Int,
    val chapterName: String,
    val chapterNum: Int,
    val verseNum: Int,
    var verse: String?
) : Serializable

@Dao
interface VersesDao {
    /**
     * Book and chapter are passed as strings; AppTest shows "43" and "11" finding John 11. Rows
     * come in verse order.
     */
    @Query("SELECT * FROM verses WHERE bookId = :bookId AND chapterNum = :chapterNum ORDER BY verseNum")
    fun getVerses(bookId: String, chapterNum: String): DataSource.Factory<Int, Verses>

    /**
     * Counts chapters as the highest chapter number, which holds only if a book's chapters run
     * from 1 with no gaps. A book with no verses yields null.
     */
    @Query("SELECT MAX(chapterNum) FROM verses WHERE bookId = :bookId")
    fun getChapterCount(bookId: String): LiveData<Int>

    @Update
    suspend fun update(verses: Verses)

    /**
     * Both sides of the word get `%`, so any substring matches. An empty word matches every row;
     * AppTest expects Genesis 1:1 first because results are ordered by id.
     */
    @Query("SELECT * FROM verses WHERE verse LIKE '%' || :word || '%' OR chapterName LIKE '%' || :word || '%' ORDER BY id")
    fun searchVerses(word: String): DataSource.Factory<Int, Verses>
}

class VersesRepository(private val versesDao: VersesDao) {
    fun getVerses(bookId: String, chapterNum: String) = versesDao.getVerses(bookId, chapterNum)
    fun getChapterCount(bookId: String) = versesDao.getChapterCount(bookId)
    suspend fun update(verses: Verses) = versesDao.update(verses)
    fun searchVerses(word: String) = versesDao.searchVerses(word)
}
