/*
 * Shows the book index screen: two lists of book names, one per testament, each bound to its own
 * adapter, plus a banner ad, a back button and a search button that opens verse search. onCreate
 * builds everything in a fixed order: it inflates the binding, starts the ads SDK, gets the view
 * model, loads the ad, fills the name lists, attaches the adapters and subscribes to settings. The
 * settings field is set only when the view model's observable emits a non-null value, so reading
 * it earlier throws, because it is lateinit.
 */
package com.cyvelio.englishbible.books

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.chapters.PageViewModel
import com.cyvelio.englishbible.database.AppSettings
import com.cyvelio.englishbible.databinding.ActivityBooksBinding
import com.cyvelio.englishbible.search.VerseSearchActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class BooksActivity : AppCompatActivity() {

    /**
     * Set first in onCreate; loadAdView and all click listeners read views through it.
     */
    lateinit var binding:ActivityBooksBinding
    private lateinit var pageViewModel: PageViewModel
    lateinit var oldBooks:ArrayList<String>
    lateinit var newBooks:ArrayList<String>
    lateinit var settings: AppSettings
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DataBindingUtil both sets the activity's content view and returns the generated binding
        // for that layout.
        binding= DataBindingUtil.setContentView(this,R.layout.activity_books)

        MobileAds.initialize(this) {}
        pageViewModel=ViewModelProvider(this).get(PageViewModel::class.java)
        // Lets LiveData expressions in the layout update only while this activity's lifecycle is
        // active.
        binding.lifecycleOwner=this
        binding.backBtn.setOnClickListener{
            onBackPressed()
        }
        // Runs after the binding exists, because loadAdView reaches the ad view through it.
        loadAdView()

        oldBooks= ArrayList<String>()
        newBooks= ArrayList<String>()
        oldBooks.add("Genesis")
        oldBooks.add("Exodus")
        oldBooks.add("Leviticus")
        oldBooks.add("Numbers")
        oldBooks.add("Deuteronomy")
        oldBooks.add("Joshua")
        oldBooks.add("Judges")
        oldBooks.add("Ruth")
        oldBooks.add("1 Samuel")
        oldBooks.add("2 Samuel")
        oldBooks.add("1 Kings")
        oldBooks.add("2 Kings")
        oldBooks.add("1 Chronicles")
        oldBooks.add("2 Chronicles")
        oldBooks.add("Ezra")
        oldBooks.add("Nehemiah")
        oldBooks.add("Esther")
        oldBooks.add("Job")
        oldBooks.add("Psalms")
        oldBooks.add("Proverbs")
        oldBooks.add("Ecclesiastes")
        oldBooks.add("Song of Songs")
        oldBooks.add("Isaiah")
        oldBooks.add("Jeremiah")
        oldBooks.add("Lamentations")
        oldBooks.add("Ezekiel")
        oldBooks.add("Daniel")
        oldBooks.add("Hosea")
        oldBooks.add("Joel")
        oldBooks.add("Amos")
        oldBooks.add("Obadiah")
        oldBooks.add("Jonah")
        oldBooks.add("Micah")
        oldBooks.add("Nahum")
        oldBooks.add("Habakkuk")
        oldBooks.add("Zephaniah")
        oldBooks.add("Haggai")
        oldBooks.add("Zechariah")
        oldBooks.add("Malachi")

        newBooks.add("Matthew")
        newBooks.add("Mark")
        newBooks.add("Luke")
        newBooks.add("John")
        newBooks.add("Acts")
        newBooks.add("Romans")
        newBooks.add("1 Corinthians")
        newBooks.add("2 Corinthians")
        newBooks.add("Galatians")
        newBooks.add("Ephesians")
        newBooks.add("Philippians")
        newBooks.add("Colossians")
        // This entry and the next end in U+200D, an invisible zero-width joiner, so they are not
        // equal to the plain strings "1 Thessalonians" or "2 Thessalonians" in comparisons.
        newBooks.add("1 Thessalonians\u200d")
        newBooks.add("2 Thessalonians\u200d")
        newBooks.add("1 Timothy")
        newBooks.add("2 Timothy")
        newBooks.add("Titus")
        newBooks.add("Philemon")
        newBooks.add("Hebrews")
        newBooks.add("James")
        newBooks.add("1 Peter")
        newBooks.add("2 Peter")
        newBooks.add("1 John")
        newBooks.add("2 John")
        newBooks.add("3 John")
        newBooks.add("Jude")
        newBooks.add("Revelation")

        // The first argument is "0" for the first list and "1" for the second, and the same
        // ArrayList instance is passed in both list positions.
        val oldBooksAdapter=BooksListAdapter("0",oldBooks,oldBooks)
        val newBooksAdapter=BooksListAdapter("1",newBooks,newBooks)

        binding.oldRecyclerView.adapter=oldBooksAdapter
        binding.newRecyclerView.adapter=newBooksAdapter

        oldBooksAdapter.submitList(oldBooks)
        newBooksAdapter.submitList(newBooks)  // Assigning data to recyclerView


        binding.searchBtn.setOnClickListener {
            val intent=Intent(this,VerseSearchActivity::class.java)
            startActivity(intent)
        }

        // The observer is tied to this activity's lifecycle; a null emission is ignored, so
        // settings keeps its previous value or stays unset.
        pageViewModel.getSettings.observe(this, {
            if (it !=null) {
                settings=it
            }
        })
    }
    /**
     * Applies the test device IDs from resources to the global ads configuration before building
     * the request, so ads requested on those devices are served as test ads.
     */
    fun loadAdView(){
        var testDeviceList=resources.getStringArray(R.array.testDevices).toList()
        var requestConfig = RequestConfiguration.Builder().setTestDeviceIds(testDeviceList).build()
        MobileAds.setRequestConfiguration(requestConfig)
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
        // The failure callback only calls the base implementation, so a failed load adds no
        // handling here.
        binding.adView.adListener=object :AdListener(){
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
            }
        }
    }
}
