package binranges

import android.content.Context
import android.content.SharedPreferences

/** Where the card flow keeps its BIN ranges between runs. */
class PreferencesSource(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("payment_bin_ranges", Context.MODE_PRIVATE)
}
