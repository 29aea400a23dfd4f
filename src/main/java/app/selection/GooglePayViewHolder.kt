/*
 * Holds the Google Pay row's two caption views for the adapter to show or hide, and runs the bound
 * item's action when the button is clicked.
 */
package app.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.datatrans.payment.R

class GooglePayViewHolder(adapter: PaymentMethodAdapter, view: View) :
    RecyclerView.ViewHolder(view) {
    val subtitleTop = view.findViewById<View>(R.id.pay_with_google_pay_text_top)
    val subtitleBottom = view.findViewById<View>(R.id.pay_with_google_pay_text_bottom)

    init {
        view.findViewById<View>(R.id.pay_with_google_pay_button).setOnClickListener {
            // Only one click gets through until the fragment's onResume clears the shared flag
            // again.
            if (ClickGuard.active.compareAndSet(false, true)) {
                ((adapter.items[adapterPosition]) as ClickableItem).action()
            }
        }
    }
}
