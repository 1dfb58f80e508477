/*
 * Builds a shareable picture of one Bible verse over a background image, lets the user restyle it,
 * then saves or shares the result. onCreate reads the Verses extra, cleans and shows the text,
 * wires the buttons and checks storage permission. The style methods open
 * ImageEditBottomSheetDialogFragment seeded with the current value. The sheet reports back through
 * the ImageEditListener callbacks, which update the views and the fields that seed the next sheet.
 * Save and share both set saveMode first, then call saveMediaToStorage, which renders the
 * container view to a JPEG in Pictures/<app name>.
 */
package com.cyvelio.englishbible.imageEditor

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.chapters.PageViewModel
import com.cyvelio.englishbible.database.AppSettings
import com.cyvelio.englishbible.database.Verses
import com.cyvelio.englishbible.databinding.ActivityImageEditorBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.roundToInt
import androidx.lifecycle.ViewModelProvider

/**
 * Keeps the current style in plain fields so each bottom sheet can open on the value last applied;
 * only the listener callbacks change them.
 */
class ImageEditorActivity : AppCompatActivity(),ImageEditListener {
    lateinit var binding: ActivityImageEditorBinding
    lateinit var verses : Verses
    private lateinit var pageViewModel: PageViewModel
    lateinit var settings : AppSettings
    lateinit var bitmap:Bitmap
    /**
     * Request code passed to requestPermissions in permissionDialog and checked again in
     * onRequestPermissionsResult.
     */
    val STORAGE_PERMISSION = 100
    var language = 0
    /**
     * Verse size, kept as a whole number; callbacks truncate, so 18.7 is stored as 18.
     */
    var fontSize = 18
    var chapterFontSize = 14
    var fontStyle = "font1"
    /**
     * Must stay a string Color.parseColor accepts, since it is handed back through
     * onFontColorListener.
     */
    var fontColor = "#ffffff"
    var verseFrame = "frame3"
    /**
     * Read by saveMediaToStorage: "save" shows a toast, and any other value opens a share chooser.
     */
    var saveMode = "save"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this,R.layout.activity_image_editor)
        MobileAds.initialize(this,InitializationListener())
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        binding.lifecycleOwner = this
        binding.backBtn.setOnClickListener{
            onBackPressed()
        }
        loadAdView()
        // Launching without a "verses" extra fails here, because null cannot be cast to the
        // non-null Verses type.
        verses = intent.getSerializableExtra("verses") as Verses
        // Deletes every match of the regex held in the string resources, then trims; verse!!
        // throws if the verse text is null.
        val verseTxt = Regex(binding.root.context.resources.getString(R.string.regex)).replace(verses.verse!!,"").trim()
        binding.verseTxt.text = "\" $verseTxt \""
        // For example, chapterName "John", chapterNum 3 and verseNum 16 give "John 3 : 16".
        binding.chapterTxt.text = "${verses.chapterName} ${verses.chapterNum} : ${verses.verseNum}"

        binding.saveBtn.setOnClickListener{
            saveMode = "save"
            saveMediaToStorage()
        }
        binding.shareBtn.setOnClickListener{
            saveMode = "share"
            saveMediaToStorage()
        }
        pageViewModel.getSettings.observe(this, SettingsObserver(this))
        binding.addImgBtn.setOnClickListener{
            // Code 101 is matched in onActivityResult to load the chosen image.
            startActivityForResult(Intent(this,ImageFromWebActivity::class.java),101)
        }


        // From Android Q on, only the read permission is checked; below Q, either a missing write
        // or a missing read permission opens the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this,  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionDialog()
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (ActivityCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )) {
            permissionDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 101 is handled, and data!! assumes a result intent
        // came back; banner_demo shows while loading and on failure.
        if(requestCode == 101 && resultCode == RESULT_OK){
            Glide.with(this)
                .load(data!!.getStringExtra("url"))
                .error(R.drawable.banner_demo)
                .placeholder(R.drawable.banner_demo)
                .into(binding.imgView)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other code, an empty result (request cancelled) or a denial of the first permission
        // reopens the dialog, so the user is asked again until it is granted.
        if(requestCode != STORAGE_PERMISSION || grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permissionDialog()
        }
    }
    fun imageFontSize(view:View){
        // Both sizes travel as one string joined by '#', for example "18#14".
        ImageEditBottomSheetDialogFragment.newInstance("$fontSize#$chapterFontSize","fontSize").show(supportFragmentManager,"TAG")
    }
    fun imageBgTransparency(view:View){
        // Alpha from 0 to 1 is sent as a percentage, so 0.45 becomes 45;
        // onBrightnessChangedListener divides by 100 again.
        ImageEditBottomSheetDialogFragment.newInstance("${(binding.imageBlackTransparencyView.alpha*100).roundToInt()}","brightness").show(supportFragmentManager,"TAG")
    }
    fun fontStyle(view:View){
        ImageEditBottomSheetDialogFragment.newInstance(fontStyle,"fontStyle").show(supportFragmentManager,"TAG")
    }
    fun fontColor(view:View){
        ImageEditBottomSheetDialogFragment.newInstance(fontColor,"color").show(supportFragmentManager,"TAG")
    }
    fun frame(view:View){
        ImageEditBottomSheetDialogFragment.newInstance(verseFrame,"frame").show(supportFragmentManager,"TAG")
    }
    /**
     * Blocking prompt: it cannot be cancelled, so only the grant button closes it. That button
     * requests just the one permission for the current SDK branch and dismisses whatever the
     * answer.
     */
    fun permissionDialog(){
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_permission,null)
        builder.setView(view)
        val alertDialog = builder.create()
        // A transparent window lets the shape of the inflated layout show instead of the default
        // dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        alertDialog.setCancelable(false)
        view.findViewById<Button>(R.id.grant_btn).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this,  Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.READ_EXTERNAL_STORAGE), STORAGE_PERMISSION)
            }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION)
            }
            alertDialog.dismiss()
        }
    }

    fun loadAdView(){
        // Test device IDs come from a string array and are applied globally before the banner
        // request is built.
        val testDevices:List<String> = resources.getStringArray(R.array.testDevices).toList()
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDevices).build()
        MobileAds.setRequestConfiguration(configuration)
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
        binding.adView.adListener = AdViewListener()
    }

    /**
     * The container must already be laid out: with a measured width or height of 0, createBitmap
     * throws IllegalArgumentException.
     */
    fun saveMediaToStorage() {
        binding.container.isDrawingCacheEnabled = true
        binding.container.buildDrawingCache()
        //                    convert view to bitmap
        bitmap = Bitmap.createBitmap(binding.container.measuredWidth, binding.container.measuredHeight, Bitmap.Config.ARGB_8888)
        // Drawing the container into the canvas copies everything in it (background, dim overlay,
        // frame and text) into the bitmap.
        val canvas = Canvas(bitmap)
        binding.container.draw(canvas)
        // Seconds since the epoch, so two saves within the same second produce the same name.
        // Spaces are removed from the app name: "A B" gives "AB_<seconds>.jpg".
        val imageId = (System.currentTimeMillis() / 1000).toString()
        val fileName =
            resources.getString(R.string.app_name).replace(" ", "") + "_" + imageId + ".jpg"

        var fos: OutputStream? = null
        var mImageUri : Uri? = null
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // On Q and later, MediaStore owns the file; RELATIVE_PATH puts it in Pictures/<app name>.
        // Only FileNotFoundException is caught, which leaves fos null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + resources.getString(R.string.app_name))
            mImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                fos = contentResolver.openOutputStream(mImageUri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Below Q, the file is written directly into the public Pictures/<app name> folder,
            // and its path is then registered through the DATA column so the gallery lists it.
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + resources.getString(R.string.app_name)
            val file = File(imagesDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            val image = File(imagesDir, fileName)
            try {
                fos = FileOutputStream(image)
                contentValues.put(MediaStore.Images.Media.DATA, image.absolutePath)
                mImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        // A null fos means neither branch opened a stream, so the user sees the failure toast.
        if (fos != null) {
            // JPEG at quality 100; ARGB_8888 alpha is not kept in JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            if (saveMode == "save"){
                Toast.makeText(this, "Image Saved to Gallery !", Toast.LENGTH_SHORT).show()
            }else{
                // Sharing uses the URI of the image just written, so a copy also stays in the
                // gallery.
                val share = Intent(Intent.ACTION_SEND)
                share.type = "image/*"
                share.putExtra(Intent.EXTRA_STREAM, mImageUri)
                share.putExtra(Intent.EXTRA_TEXT,"Shared Via *"+binding.root.context.resources.getString(R.string.app_name)+" App* : https://play.google.com/store/apps/details?id=com.example.englishbible" )
                startActivity(Intent.createChooser(share, "Share Image Using"))
            }
        }else{
            Toast.makeText(this, "Couldn't save image", Toast.LENGTH_SHORT).show()
        }
    }



    override fun onVerseFontSizeChangedListener(value: Float) {
        // Verse size is applied in dp units.
        binding.verseTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,value)
        fontSize =value.toInt()
    }

    override fun onChapterFontSizeChangedListener(value: Float) {
        // The single-argument setTextSize uses sp units, unlike the dp used for the verse.
        binding.chapterTxt.setTextSize(value)
        chapterFontSize =value.toInt()
    }

    override fun onTextShadowSizeChangedListener(value: Int) {
        // Only shows the value; no field or view changes.
        Toast.makeText(this, "shadow size $value", Toast.LENGTH_SHORT).show()
    }

    override fun onFontStyleChangedListener(font: String) {
        // Both text views always get the same typeface; a name outside font1 to font6 changes
        // neither the typeface nor fontStyle.
        when(font){
            "font1" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font1)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font1)
                fontStyle = "font1"
            }
            "font2" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font2)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font2)
                fontStyle = "font2"
            }
            "font3" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font3)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font3)
                fontStyle = "font3"
            }
            "font4" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font4)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font4)
                fontStyle = "font4"
            }
            "font5" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font5)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font5)
                fontStyle = "font5"
            }
            "font6" ->{
                binding.verseTxt.typeface = ResourcesCompat.getFont(this, R.font.font6)
                binding.chapterTxt.typeface = ResourcesCompat.getFont(this, R.font.font6)
                fontStyle = "font6"
            }
        }
    }

    override fun onBrightnessChangedListener(value: Float) {
        // Percentage back to alpha: 45 gives 0.45.
        binding.imageBlackTransparencyView.alpha = value/100
    }

    override fun onFontColorListener(color: String) {
        // parseColor throws on a string it cannot parse, and fontColor is updated only after both
        // views accept the color.
        binding.chapterTxt.setTextColor(Color.parseColor(color))
        binding.verseTxt.setTextColor(Color.parseColor(color))
        fontColor = color
    }

    override fun onFrameListener(frame: String) {
        // Stored before the match, so an unknown frame name is still saved even though the
        // background stays unchanged.
        verseFrame = frame
        when(frame){
            "frame1" ->{
                binding.verseContainer.setBackgroundResource(R.color.transparent)
            }
            "frame2" ->{
                binding.verseContainer.setBackgroundResource(R.drawable.txt_box_white)
            }
            "frame3" ->{
                binding.verseContainer.setBackgroundResource(R.drawable.txt_box_grey)
            }
            "frame4" ->{
                binding.verseContainer.setBackgroundResource(R.drawable.txt_box_green)
            }
        }
    }

}
