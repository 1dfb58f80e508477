// Stand-in for the mapper that Android's data-binding compiler generates: maps each layout that
// DataBindingUtil binds to its hand-written binding class.
package androidx.databinding

import android.view.View
import com.cyvelio.englishbible.R
import com.cyvelio.englishbible.databinding.*

interface DataBindingComponent

/**
 * Builds bindings by layout id alone, skipping the view-tag check the generated mapper makes;
 * getLayoutId always gives 0 here.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_books -> ActivityBooksBinding(view)
            R.layout.activity_chapter_numbers -> ActivityChapterNumbersBinding(view)
            R.layout.activity_chapters -> ActivityChaptersBinding(view)
            R.layout.activity_verse_search -> ActivityVerseSearchBinding(view)
            R.layout.activity_image_editor -> ActivityImageEditorBinding(view)
            R.layout.activity_image_from_web -> ActivityImageFromWebBinding(view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
