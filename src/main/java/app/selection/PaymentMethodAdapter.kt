/*
 * Feeds a RecyclerView with rows built from items, plus one extra last row when otherAction is
 * set. getItemViewType picks the row kind: 1 for that extra row, 2 for a GooglePayItem, and
 * otherwise the default type, which onCreateViewHolder maps to the plain method row.
 * onBindViewHolder fills plain rows from a PaymentMethodItem and sets the Google Pay caption from
 * captionAbove, which the fragment sets after layout.
 */
package app.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ch.datatrans.payment.R

class PaymentMethodAdapter(var items: List<Any>, var otherAction: (() -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var captionAbove = true

    // 1: trailing "other method" row, 2: Google Pay button
    override fun getItemViewType(position: Int): Int {
        return when {
            // The position check must come first, because position == items.size is past the end
            // of items and indexing there would throw; with 3 items, position 3 is the extra row.
            otherAction != null && position == items.size -> 1
            items[position] is GooglePayItem -> 2
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.dtpl_google_pay_native_item,
                    parent, false
                )
                GooglePayViewHolder(this, view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.dtpl_other_payment_method_item,
                    parent, false
                )
                OtherMethodViewHolder(this, view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.dtpl_payment_method_item, parent, false
                ).apply {
                    val icon: ImageView = findViewById(R.id.icon)
                    // Clips the icon's drawn content to the view's outline.
                    icon.clipToOutline = true
                }
                PaymentMethodViewHolder(this, view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return when (otherAction) {
            // Without otherAction there is no extra row; with it, the count is one more than
            // items.
            null -> items.size
            else -> items.size + 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PaymentMethodViewHolder -> {
                // Plain rows are created only for positions that are neither the extra row nor a
                // GooglePayItem, and the cast expects those items to be PaymentMethodItem.
                val item = items[position] as PaymentMethodItem
                holder.icon.setImageResource(item.iconRes)
                holder.label.text = item.label?.resolve(holder.label.context)
                holder.label.contentDescription = item.contentDescription
            }
            is GooglePayViewHolder -> {
                // captionAbove is read only at bind time, so a change affects only rows bound
                // afterwards.
                if (captionAbove) {
                    holder.subtitleTop.visibility = View.VISIBLE
                    holder.subtitleBottom.visibility = View.GONE
                } else {
                    holder.subtitleTop.visibility = View.GONE
                    holder.subtitleBottom.visibility = View.VISIBLE
                }
            }
        }
    }
}
