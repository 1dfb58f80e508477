/*
 * Builds the bottom sheet's controls in code, using the "type" and "value" arguments. Each seek
 * bar or button reports changes straight to the host activity through ImageEditListener.
 * newInstance packs the two arguments, and onCreateView picks the controls for the type.
 */
package com.cyvelio.englishbible.imageEditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The controls for one option of the editor, starting from the given value: "fontSize" ("verse#reference"
 * sizes and the text shadow), "brightness" (overlay 0..100), "fontStyle", "color" and "frame".
 */
class ImageEditBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host activity has to implement ImageEditListener; any other host throws
        // ClassCastException.
        val listener = requireActivity() as ImageEditListener
        val value = requireArguments().getString("value")!!
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 48) }
        fun seekBar(label: String, max: Int, progress: Int, changed: (Int) -> Unit) {
            layout.addView(TextView(context).apply { text = label })
            layout.addView(SeekBar(context).apply {
                this.max = max
                // Progress is set before the listener is attached, so the starting value is not
                // reported back to the activity.
                this.progress = progress
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = changed(progress)
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            })
        }
        // The current choice stays disabled, so it shows which one is in use.
        fun buttons(items: List<String>, chosen: (String) -> Unit) = items.forEach { item ->
            layout.addView(Button(context).apply {
                text = item
                // On first display only the button whose label equals `value` is disabled.
                isEnabled = item != value
                setOnClickListener { button ->
                    for (i in 0 until layout.childCount) layout.getChildAt(i).isEnabled = layout.getChildAt(i) != button
                    chosen(item)
                }
            })
        }
        // An unknown or missing type leaves the sheet empty.
        when (requireArguments().getString("type")) {
            "fontSize" -> {
                // `value` must hold two numbers joined by "#", such as "18#12". With fewer parts,
                // sizes[1] throws.
                val sizes = value.split("#")
                // Sizes run 0..40 and are passed on as floats.
                seekBar("Verse size", 40, sizes[0].toInt()) { listener.onVerseFontSizeChangedListener(it.toFloat()) }
                seekBar("Reference size", 40, sizes[1].toInt()) { listener.onChapterFontSizeChangedListener(it.toFloat()) }
                // The shadow bar always starts at 0, whatever `value` holds.
                seekBar("Text shadow", 20, 0) { listener.onTextShadowSizeChangedListener(it) }
            }
            "brightness" -> seekBar("Overlay", 100, value.toInt()) { listener.onBrightnessChangedListener(it.toFloat()) }
            "fontStyle" -> buttons((1..6).map { "font$it" }) { listener.onFontStyleChangedListener(it) }
            "color" -> buttons(listOf("#ffffff", "#000000", "#ffeb3b", "#81d4fa", "#a5d6a7")) { listener.onFontColorListener(it) }
            "frame" -> buttons((1..4).map { "frame$it" }) { listener.onFrameListener(it) }
        }
        return layout
    }

    companion object {
        /**
         * The value and type go into the fragment's arguments, which the framework keeps when it
         * recreates the fragment.
         */
        fun newInstance(value: String, type: String) = ImageEditBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putString("value", value)
                putString("type", type)
            }
        }
    }
}
