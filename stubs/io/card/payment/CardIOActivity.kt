// Stand-in for card.io's scanner screen (io.card:android-sdk), which can't be had here: it needs the
// camera library. It scans nothing and ends at once as cancelled; the card screen offers no scanner.
package io.card.payment

import android.app.Activity
import android.os.Bundle

class CardIOActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
