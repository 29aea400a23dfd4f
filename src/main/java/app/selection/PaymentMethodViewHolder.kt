/*
 * Plain method row that exposes its icon and label for the adapter to fill. It runs the bound
 * item's action on the first click ClickGuard lets through and attaches AccessibilityDelegate.
 */
package app.selection

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import ch.datatrans.payment.R

class PaymentMethodViewHolder(adapter: PaymentMethodAdapter, view: View) :
    RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.icon)
    val label: TextView = view.findViewById(R.id.text)

    init {
        view.setOnClickListener {
            if (ClickGuard.active.compareAndSet(false, true)) {
                ((adapter.items[adapterPosition]) as ClickableItem).action()
            }
        }
        ViewCompat.setAccessibilityDelegate(view, AccessibilityDelegate())
    }
}
