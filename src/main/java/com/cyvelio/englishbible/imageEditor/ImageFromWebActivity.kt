/*
 * Returns a web address typed by the user to the activity that started it.
 */
package com.cyvelio.englishbible.imageEditor

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.databinding.ActivityImageFromWebBinding

/** Asks for an image's web address and returns it as the "url" extra. */
class ImageFromWebActivity : AppCompatActivity() {

    lateinit var binding: ActivityImageFromWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_from_web)
        binding.doneBtn.setOnClickListener {
            // Surrounding spaces are dropped. A blank entry only shows a toast and keeps the
            // screen open.
            val url = binding.urlTxt.text.toString().trim()
            if (url.isEmpty()) {
                Toast.makeText(this, "Enter the image's web address", Toast.LENGTH_SHORT).show()
            } else {
                // The address goes back with RESULT_OK, and the activity closes.
                setResult(RESULT_OK, Intent().putExtra("url", url))
                finish()
            }
        }
    }
}
