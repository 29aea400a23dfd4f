package binranges

import cardranges.BinRange
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import org.json.JSONArray

/**
 * Keeps the BIN ranges under BIN_RANGES_PREFERENCES_KEY: the shipped ones are stored there the
 * first time, for the card screen to read.
 */
class BinRangesRepository(val preferencesSource: PreferencesSource, localSource: BinRangesLocalSource) {

    init {
        val preferences = preferencesSource.sharedPreferences
        if (!preferences.contains(KEY)) {
            preferences.edit().putString(KEY, localSource.read()).apply()
        }
    }

    companion object {
        private const val KEY = "BIN_RANGES_PREFERENCES_KEY"

        /** The ranges parsed once, shared by every card screen. */
        var cachedBinRanges: List<BinRange>? = null

        /** Reads [{"start":400000,"end":499999,"type":"VISA"}, ...]; a brand unknown here is left out. */
        fun parseBinRanges(json: String?): List<BinRange> {
            val array = JSONArray(json ?: return emptyList())
            return (0 until array.length()).map { array.getJSONObject(it) }.mapNotNull { range ->
                PaymentMethodType.values().firstOrNull { it.name == range.getString("type") }
                    ?.let { BinRange(range.getInt("start"), range.getInt("end"), it) }
            }
        }
    }
}
