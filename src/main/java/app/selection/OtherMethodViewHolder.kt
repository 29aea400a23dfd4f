/*
 * Trailing row that runs the adapter's otherAction on click, and only while the shared ClickGuard
 * flag is clear.
 */
package app.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OtherMethodViewHolder(adapter: PaymentMethodAdapter, view: View) :
    RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener {
            if (ClickGuard.active.compareAndSet(false, true)) {
                adapter.otherAction!!.invoke()
            }
        }
    }
}
