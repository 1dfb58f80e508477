/*
 * Callback that passes a clicked verse and its list position.
 */
package com.cyvelio.englishbible.chapters

import com.cyvelio.englishbible.database.Verses

interface VerseClickListener {

    fun onVerseClickListener(position: Int, verses: Verses)


}
