package com.cyvelio.englishbible.imageEditor

/** What the editor's bottom sheet changes on the verse picture. */
interface ImageEditListener {
    fun onVerseFontSizeChangedListener(value: Float)
    fun onChapterFontSizeChangedListener(value: Float)
    fun onTextShadowSizeChangedListener(value: Int)
    fun onFontStyleChangedListener(font: String)
    fun onBrightnessChangedListener(value: Float)
    fun onFontColorListener(color: String)
    fun onFrameListener(frame: String)
}
