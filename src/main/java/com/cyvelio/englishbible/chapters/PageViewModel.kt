/*
 * Supplies the chapter reading and search screens with paged verse lists, chapter counts, bookmark
 * status and stored settings. It also holds text-style state in LiveData. All three repositories
 * come from the same AppDatabase.get(application). Writes are suspend functions, so callers must
 * run them inside a coroutine. Setting searchText drives searchResults: each new value swaps in a
 * fresh paged search query.
 */
package com.cyvelio.englishbible.chapters

import android.app.Application
import android.content.res.Resources

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.cyvelio.englishbible.database.AppDatabase
import com.cyvelio.englishbible.database.AppSettings
import com.cyvelio.englishbible.database.Bookmarks
import com.cyvelio.englishbible.database.BookmarksDao
import com.cyvelio.englishbible.database.BookmarksRepository
import com.cyvelio.englishbible.database.SettingsDao
import com.cyvelio.englishbible.database.SettingsRepository
import com.cyvelio.englishbible.database.Verses
import com.cyvelio.englishbible.database.VersesDao
import com.cyvelio.englishbible.database.VersesRepository

class PageViewModel(application: Application) : AndroidViewModel(application) {

    private val versesDao: VersesDao = AppDatabase.get(application).versesDao()
    private val repository: VersesRepository = VersesRepository(versesDao)

    private val bookmarksDao: BookmarksDao = AppDatabase.get(application).bookmarksDao()
    private val bookmarksRepository: BookmarksRepository = BookmarksRepository(bookmarksDao)

    private val settingsDao: SettingsDao = AppDatabase.get(application).settingsDao()
    private val settingsRepository: SettingsRepository = SettingsRepository(settingsDao)


    /**
     * These two values are written together, and only by setIndex.
     */
    private val _index = MutableLiveData<Int>()
    private val _bookId = MutableLiveData<String>()

    val searchText = MutableLiveData<String>()

    /**
     * Spacing starts at 0.0f until a caller sets it.
     */
    var lineSpace = MutableLiveData<Float>(0.0f)
    var letterSpace = MutableLiveData<Float>(0.0f)

    var fontStyle = MutableLiveData<String>("font1")
    var fontColor = MutableLiveData<String>("#757575")

    /**
     * The type is nullable, so observers must handle a null settings value.
     */
    var getSettings : LiveData<AppSettings?> = settingsRepository.getSettings()

    init {
        // Starting with an empty string makes searchResults emit once right away, using the
        // default query.
        searchText.value = ""

    }

    fun setIndex(index: Int, bookId: String) {
        _index.value = index
        _bookId.value = bookId
    }

    fun getVerses(id: String, chapterNum: String): LiveData<PagedList<Verses>> {
        // Loads 200 rows per page and keeps at most 600 loaded. With placeholders off, the list
        // grows as pages arrive.
        return repository.getVerses(id, chapterNum).toLiveData(
            config = Config(
                pageSize = 200,
                enablePlaceholders = false,
                maxSize = 200 * 3
            )
        )
    }

    fun getChapterCount(id: String): LiveData<Int> {
        return repository.getChapterCount(id)
    }

    suspend fun insertBookmark(bookmarks: Bookmarks) {
        bookmarksRepository.insert(bookmarks)
    }

    suspend fun deleteBookmark(bookId: String, chapterNum: String) {
        bookmarksRepository.deleteBookmark(bookId, chapterNum)
    }


    fun getBookmarkStatus(id: String, chapterNum: String): LiveData<Boolean?> {
        return bookmarksRepository.getBookmarkStatus(id, chapterNum)
    }

    suspend fun insertSettings(appSettings: AppSettings) {
        settingsRepository.insert(appSettings)
    }

    suspend fun updateSettings(appSettings: AppSettings) {
        settingsRepository.update(appSettings)

    }

    // Converts a dp value given as text into pixels
    val String.dp: Int
        get() {

            // For example, "8".dp at density 2.0 gives 8 * 2.0 + 0.5 = 16.5, which truncates to
            // 16. Text that is not an integer throws NumberFormatException.
            val scale = Resources.getSystem().displayMetrics.density
            return (this.toInt() * scale + 0.5f).toInt()
        }

    suspend fun updateVerse(verses: Verses) {
        repository.update(verses)

    }

    fun searchVerses(word: String): LiveData<PagedList<Verses>> {

        // Search uses smaller pages: 25 rows each, with at most 200 kept loaded.
        return repository.searchVerses(word).toLiveData(
            config = Config(
                pageSize = 25,
                enablePlaceholders = false,
                maxSize = 200
            )
        )
    }

    val searchResults: LiveData<PagedList<Verses>> = Transformations.switchMap(searchText) { searchText: String? ->
        when {
            // A null or empty search falls back to the query "Genesis".
            !searchText.isNullOrEmpty() -> searchVerses(searchText)

            else -> searchVerses("Genesis")
        }
    }

    fun intToFloat(number:Int):Float{

        // Scales by one tenth, so 15 becomes 1.5f and 0 becomes 0.0f.
        return (number / 10.0).toFloat()
    }
}
