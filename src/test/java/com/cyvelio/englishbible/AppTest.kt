/*
 * Runs the app under Robolectric against the asset database. Each test starts activities with
 * intents captured from the previous screen, then waits for Room's background queries by polling
 * the main looper. Helpers flatten view trees, read RecyclerView rows as text, click by label and
 * find seek bars, so each test reads as a sequence of user steps.
 */
package com.cyvelio.englishbible

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyvelio.englishbible.books.*
import com.cyvelio.englishbible.chapters.*
import com.cyvelio.englishbible.database.*
import com.cyvelio.englishbible.imageEditor.*
import com.cyvelio.englishbible.search.VerseSearchActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** Drives the app as a user would, from the books screen on. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    // Each test gets its own database; the last one is left open for loads still under way.
    @After
    fun forgetDatabase() {
        // Makes the next test's call to AppDatabase.get build a new instance.
        AppDatabase.INSTANCE = null
    }

    private fun waitUntil(check: () -> Boolean) {
        // Up to 300 rounds of 20 ms looper time plus a 20 ms sleep, about 12 seconds, give Room's
        // background queries time to deliver before the test fails.
        repeat(300) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (check()) return
            Thread.sleep(20)
        }
        fail()
    }

    /**
     * Lists a view and all of its descendants in pre-order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Each row becomes its texts joined by spaces, for example "1 Forasmuch as many have taken in
     * hand…".
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { row ->
        views(list.getChildAt(row)).filterIsInstance<TextView>().joinToString(" ") { it.text }
    }

    /**
     * Clicks the first view whose text equals `text`, and throws if there is none.
     */
    private fun click(from: View, text: String) = views(from).first { it is TextView && it.text == text }.performClick()

    private fun seekBar(from: View, index: Int) = views(from).filterIsInstance<SeekBar>()[index]

    /**
     * The root view of the most recently shown dialog or bottom sheet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    private inline fun <reified T : Activity> start(intent: Intent? = null) = Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Returns the next intent the activity started, taking it off Robolectric's record.
     */
    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun openBook(newTestamentRow: Int): ChapterNumbersActivity {
        val books = start<BooksActivity>()
        // The row index counts from 0 in the New Testament list, so row 0 is Matthew.
        books.binding.newRecyclerView.getChildAt(newTestamentRow).performClick()
        return start(next(books))
    }

    private fun openChapter(newTestamentRow: Int, chapter: Int): ChaptersActivity {
        val numbers = openBook(newTestamentRow)
        // Waits until the row for `chapter` exists; row chapter - 1 holds that chapter's number.
        waitUntil { numbers.binding.recyclerView.childCount > chapter }
        numbers.binding.recyclerView.getChildAt(chapter - 1).performClick()
        return start(next(numbers))
    }

    @Test
    fun booksScreenListsBothTestaments() = with(start<BooksActivity>()) {
        // The Old Testament has 39 books and the New Testament 27.
        assertEquals(39, binding.oldRecyclerView.adapter!!.itemCount)
        assertEquals(27, binding.newRecyclerView.adapter!!.itemCount)
        assertEquals("Genesis", rows(binding.oldRecyclerView)[0])
        assertNotNull(binding.adView.lastRequest)
        binding.searchBtn.performClick()
        assertEquals(VerseSearchActivity::class.java.name, next(this).component!!.className)
        binding.backBtn.performClick()
        assertTrue(isFinishing)
    }

    @Test
    fun tappingABookListsItsChapters() = with(openBook(0)) {
        // Matthew has 28 chapters.
        waitUntil { binding.recyclerView.adapter?.itemCount == 28 }
        assertEquals("Matthew", binding.bookNameTxt.text)
        assertEquals(listOf("1", "2"), rows(binding.recyclerView).take(2))
    }

    @Test
    fun chapterShowsItsVersesAndMovesWithinTheBook() {
        val chapter = openChapter(2, 1)
        with(chapter.binding) {
            waitUntil { rows(recyclerView).isNotEmpty() }
            assertEquals("Luke 1", titleTxt.text)
            assertTrue(rows(recyclerView)[0].startsWith("1 Forasmuch as many have taken in hand"))
            // On chapter 1 the previous button must leave the title unchanged.
            prevBtn.performClick()
            assertEquals("Luke 1", titleTxt.text)
            nextBtn.performClick()
            waitUntil { rows(recyclerView)[0].startsWith("1 And it came to pass in those days") }
            assertEquals("Luke 2", titleTxt.text)
        }
        // The same intent with chapter "24", Luke's last chapter, checks that the next button does
        // nothing there.
        val last = start<ChaptersActivity>(chapter.intent.putExtra("chapterNum", "24")).binding
        last.nextBtn.performClick()
        assertEquals("Luke 24", last.titleTxt.text)
    }

    @Test
    fun bookmarkTogglesAndIsKept() {
        val chapter = openChapter(0, 5)
        waitUntil { chapter.binding.bookmarkBtn.text == "Bookmark" }
        chapter.binding.bookmarkBtn.performClick()
        waitUntil { chapter.binding.bookmarkBtn.text == "Bookmarked" }
        // A second activity on the same database must show the stored bookmark.
        with(start<ChaptersActivity>(chapter.intent).binding) {
            waitUntil { bookmarkBtn.text == "Bookmarked" }
            // Chapter 6 has no bookmark; going back to chapter 5 shows it again before it is
            // removed.
            nextBtn.performClick()
            waitUntil { bookmarkBtn.text == "Bookmark" }
            prevBtn.performClick()
            waitUntil { bookmarkBtn.text == "Bookmarked" }
            bookmarkBtn.performClick()
            waitUntil { bookmarkBtn.text == "Bookmark" }
        }
    }

    private fun firstVerse(chapter: ChaptersActivity): TextView {
        waitUntil { chapter.binding.recyclerView.childCount > 0 }
        return chapter.binding.recyclerView.getChildAt(0).findViewById(R.id.verseTxt)
    }

    @Test
    fun readingSettingsApplyAtOnceAndAreSavedInOneRow() {
        val chapter = openChapter(1, 1)
        val size = firstVerse(chapter).textSize
        chapter.binding.settingsBtn.performClick()
        // Progress 20 means font size 30.
        seekBar(dialog(), 0).progress = 20
        // Progress 3 on the third bar means a letter spacing of 0.3.
        seekBar(dialog(), 2).progress = 3
        click(dialog(), "font4")
        click(dialog(), "#1565C0")
        assertTrue(firstVerse(chapter).textSize > size)
        assertEquals(0.3f, firstVerse(chapter).letterSpacing, 0.001f)
        assertEquals(Color.parseColor("#1565C0"), firstVerse(chapter).currentTextColor)
        click(dialog(), "Save")
        // All changes are stored in the single row with id 1.
        waitUntil { chapter.settings == AppSettings(1, 30, 0, 3, "font4", "#1565C0") }

        chapter.binding.settingsBtn.performClick()
        // The second dialog starts from the saved row, so only the line spacing changes, and Save
        // takes the update path.
        seekBar(dialog(), 1).progress = 5
        click(dialog(), "Save")
        waitUntil { chapter.settings?.lineSpace == 5 }

        // A fresh activity must load the stored row and apply it to the verses.
        val restarted = openChapter(1, 1)
        waitUntil { restarted.settings == AppSettings(1, 30, 5, 3, "font4", "#1565C0") }
        assertEquals(0.3f, firstVerse(restarted).letterSpacing, 0.001f)
    }

    @Test
    fun updateVerseWritesTheRow() {
        // Row 3 is John, which the queries below address as book "43".
        val chapter = openChapter(3, 11)
        val model = ViewModelProvider(chapter).get(PageViewModel::class.java)
        val verses = model.getVerses("43", "11").apply { observe(chapter) {} }
        waitUntil { verses.value?.size == 57 }
        // Index 34 is verse 35 because the query orders by verse number.
        runBlocking { model.updateVerse(verses.value!![34]!!.copy(verse = "Jesus wept (changed).")) }
        val reread = model.getVerses("43", "11").apply { observe(chapter) {} }
        waitUntil { reread.value?.getOrNull(34)?.verse == "Jesus wept (changed)." }
    }

    private fun search(word: String): VerseSearchActivity {
        val books = start<BooksActivity>()
        books.binding.searchBtn.performClick()
        return start<VerseSearchActivity>(next(books)).apply { binding.searchTxt.setText(word) }
    }

    @Test
    fun searchListsTheVersesHoldingTheWord() = with(search("Lazarus").binding) {
        // 15 verses contain "Lazarus"; the first by id is Luke 16:20.
        waitUntil { recyclerView.adapter!!.itemCount == 15 }
        assertEquals("Luke 16:20 And there was a certain beggar named Lazarus, which was laid at his gate, full of sores,", rows(recyclerView)[0])
        searchTxt.setText("Jesus wept")
        waitUntil { recyclerView.adapter!!.itemCount == 1 }
        assertEquals("John 11:35 Jesus wept.", rows(recyclerView)[0])
        // An empty search matches every verse, so Genesis 1:1 comes first.
        searchTxt.setText("")
        waitUntil { rows(recyclerView).firstOrNull() == "Genesis 1:1 In the beginning God created the heaven and the earth." }
    }

    private fun openEditor(from: Activity, list: RecyclerView): ImageEditorActivity {
        waitUntil { list.childCount > 0 }
        // Taps the first verse row, which should start the image editor.
        list.getChildAt(0).performClick()
        return start(next(from))
    }

    private fun option(editor: ImageEditorActivity, name: String): View {
        // Taps the editor button with this label, then runs the looper so the fragment transaction
        // completes and the newest fragment's view can be returned.
        click(editor.binding.root, name)
        ShadowLooper.idleMainLooper()
        return editor.supportFragmentManager.fragments.last().requireView()
    }

    @Test
    fun editorShowsTheVerseAndChangesEachOption() = with(search("the birth of Jesus Christ").let { openEditor(it, it.binding.recyclerView) }) {
        assertTrue(binding.verseTxt.text.startsWith("\" Now the birth of Jesus Christ was on this wise:"))
        assertEquals("Matthew 1 : 18", binding.chapterTxt.text)
        // Presses grant_btn in the latest dialog before the options are changed.
        dialog().findViewById<View>(R.id.grant_btn).performClick()

        // The first bar in the Size sheet sets the verse font size.
        seekBar(option(this, "Size"), 0).progress = 30
        assertEquals(30, fontSize)
        seekBar(option(this, "Shade"), 0).progress = 80
        // Shade progress 80 becomes an overlay alpha of 0.8.
        assertEquals(0.8f, binding.imageBlackTransparencyView.alpha, 0.001f)
        click(option(this, "Font"), "font3")
        assertEquals("font3", fontStyle)
        click(option(this, "Colour"), "#ffeb3b")
        assertEquals(Color.parseColor("#ffeb3b"), binding.verseTxt.currentTextColor)
        click(option(this, "Frame"), "frame4")
        assertEquals("frame4", verseFrame)

        binding.saveBtn.performClick()
        assertEquals("Image Saved to Gallery !", ShadowToast.getTextOfLatestToast())
        binding.shareBtn.performClick()
        assertEquals(Intent.ACTION_CHOOSER, next(this).action)
        // The second share runs with SDK_INT forced to 28 and a "media" authority registered, and
        // its chooser must carry an EXTRA_STREAM.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        ShadowContentResolver.registerProviderInternal("media", null)
        binding.shareBtn.performClick()
        assertNotNull(next(this).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun backgroundFromTheWebReachesTheImageView() = with(openChapter(0, 1).let { openEditor(it, it.binding.recyclerView) }) {
        binding.addImgBtn.performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        // The background-from-the-web screen has to be started for result with request code 101.
        assertEquals(101, request.requestCode)
        val web = start<ImageFromWebActivity>(request.intent)
        // An empty address shows a toast and keeps the screen open.
        web.binding.doneBtn.performClick()
        assertEquals("Enter the image's web address", ShadowToast.getTextOfLatestToast())
        assertFalse(web.isFinishing)
        // A 40 by 30 PNG in a temporary file serves as the "web" image, given by its file URI.
        val image = File.createTempFile("background", ".png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        web.binding.urlTxt.setText(image.toURI().toString())
        web.binding.doneBtn.performClick()
        // Delivers the web screen's result code and intent back to the editor, as the framework
        // would.
        shadowOf(this).receiveResult(request.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        // The image counts as shown once the bitmap in the view is as wide as the view itself.
        waitUntil { (binding.imgView.drawable as? BitmapDrawable)?.bitmap?.width == binding.imgView.width }
    }
}
