package com.cyvelio.englishbible.imageEditor

import androidx.lifecycle.Observer
import com.cyvelio.englishbible.database.AppSettings

/** Hands the stored settings row to the editor once there is one. */
class SettingsObserver(private val activity: ImageEditorActivity) : Observer<AppSettings?> {
    override fun onChanged(value: AppSettings?) {
        if (value != null) {
            activity.settings = value
        }
    }
}
