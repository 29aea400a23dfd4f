package binranges

import android.content.Context
import ch.datatrans.payment.R

/** The BIN ranges shipped with the app (res/raw/payment_bin_ranges.json). */
class BinRangesLocalSource(private val context: Context) {
    fun read(): String = context.resources.openRawResource(R.raw.payment_bin_ranges).use {
        String(it.readBytes(), Charsets.UTF_8)
    }
}
