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

    lateinit var binding:ActivityBooksBinding
    private lateinit var pageViewModel: PageViewModel
    lateinit var chaptersList:ArrayList<String>
    lateinit var chaptersListNew:ArrayList<String>
    lateinit var settings: AppSettings
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this,R.layout.activity_books)

        // The empty completion callback means ad loading below starts without waiting for
        // initialization to finish.
        MobileAds.initialize(this) {}
        // Scoped to this activity, so the ViewModel survives configuration changes.
        pageViewModel=ViewModelProvider(this).get(PageViewModel::class.java);
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.lifecycleOwner=this
        binding.backBtn.setOnClickListener{
            onBackPressed()
        }
        // Called only after setContentView, because loadAdView reads binding.adView.
        loadAdView()

        chaptersList= ArrayList<String>()
        chaptersListNew= ArrayList<String>()
        chaptersList.add("Genesis")
        chaptersList.add("Exodus")
        chaptersList.add("Leviticus")
        chaptersList.add("Numbers")
        chaptersList.add("Deuteronomy")
        chaptersList.add("Joshua")
        chaptersList.add("Judges")
        chaptersList.add("Ruth")
        chaptersList.add("1 Samuel")
        chaptersList.add("2 Samuel")
        chaptersList.add("1 Kings")
        chaptersList.add("2 Kings")
        chaptersList.add("1 Chronicles")
        chaptersList.add("2 Chronicles")
        chaptersList.add("Ezra")
        chaptersList.add("Nehemiah")
        chaptersList.add("Esther")
        chaptersList.add("Job")
        chaptersList.add("Psalms")
        chaptersList.add("Proverbs")
        chaptersList.add("Ecclesiastes")
        chaptersList.add("Song of Songs")
        chaptersList.add("Isaiah")
        chaptersList.add("Jeremiah")
        chaptersList.add("Lamentations")
        chaptersList.add("Ezekiel")
        chaptersList.add("Daniel")
        chaptersList.add("Hosea")
        chaptersList.add("Joel")
        chaptersList.add("Amos")
        chaptersList.add("Obadiah")
        chaptersList.add("Jonah")
        chaptersList.add("Micah")
        chaptersList.add("Nahum")
        chaptersList.add("Habakkuk")
        chaptersList.add("Zephaniah")
        chaptersList.add("Haggai")
        chaptersList.add("Zechariah")
        chaptersList.add("Malachi")

        chaptersListNew.add("Matthew")
        chaptersListNew.add("Mark")
        chaptersListNew.add("Luke")
        chaptersListNew.add("John")
        chaptersListNew.add("Acts")
        chaptersListNew.add("Romans")
        chaptersListNew.add("1 Corinthians")
        chaptersListNew.add("2 Corinthians")
        chaptersListNew.add("Galatians")
        chaptersListNew.add("Ephesians")
        chaptersListNew.add("Philippians")
        chaptersListNew.add("Colossians")
        // This title, and the one after it, ends in an invisible zero-width joiner (U+200D), so it
        // never equals the plain "1 Thessalonians"; comparisons or lookups by name must include
        // that character.
        chaptersListNew.add("1 Thessalonians\u200d")
        chaptersListNew.add("2 Thessalonians\u200d")
        chaptersListNew.add("1 Timothy")
        chaptersListNew.add("2 Timothy")
        chaptersListNew.add("Titus")
        chaptersListNew.add("Philemon")
        chaptersListNew.add("Hebrews")
        chaptersListNew.add("James")
        chaptersListNew.add("1 Peter")
        chaptersListNew.add("2 Peter")
        chaptersListNew.add("1 John")
        chaptersListNew.add("2 John")
        chaptersListNew.add("3 John")
        chaptersListNew.add("Jude")
        chaptersListNew.add("Revelation")

        // Each adapter gets its own list, 39 books here and 27 in the other, with "0" and "1"
        // telling the two lists apart.
        val chaptersListAdapter=BooksListAdapter("0",chaptersList,chaptersList)
        val chaptersListAdapterNew=BooksListAdapter("1",chaptersListNew,chaptersListNew)

        binding.oldRecyclerView.adapter=chaptersListAdapter
        binding.newRecyclerView.adapter=chaptersListAdapterNew

        chaptersListAdapter.submitList(chaptersList)
        chaptersListAdapterNew.submitList(chaptersListNew)  // Assigning data to recyclerView


        binding.searchBtn.setOnClickListener {
            val intent=Intent(this,VerseSearchActivity::class.java)
            startActivity(intent)
        }

        // settings is lateinit and set only when a non-null value arrives, so reading it before
        // the first emission throws UninitializedPropertyAccessException.
        pageViewModel.getSettings.observe(this, {
            if (it !=null) {
                settings=it
            }
        })
    }
    fun loadAdView(){
        // The test device IDs must be set before the request is built and loaded, or they do not
        // apply to this ad.
        var testDeviceList=resources.getStringArray(R.array.testDevices).toList()
        var requestConfig = RequestConfiguration.Builder().setTestDeviceIds(testDeviceList).build()
        MobileAds.setRequestConfiguration(requestConfig)
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
        binding.adView.adListener=object :AdListener(){
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
            }
        }
    }
}
