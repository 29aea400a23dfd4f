/*
 * Lists the payment methods that the selection view model lets through and passes the choice to
 * the activity-wide PaymentNavigator. A row click runs an item action that updates the selection
 * model and fires selectionEvent. The observer then copies that model into the navigator and moves
 * to the result or the next step. The header shows either the pending payment message or the
 * title, and onResume reopens the click guard. Subclasses can replace the adapter, the title and
 * the pending check.
 */
package app.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.datatrans.payment.R
import ui.loading.HeaderViewModel
import ui.loading.PaymentNavigator

open class PaymentMethodSelectionFragment : Fragment() {
    private val sharedViewModel: PaymentNavigator by activityViewModels()
    private val selectionViewModel: SelectionViewModel by viewModels {
        // The factory runs on the first use of selectionViewModel and takes snapshot() of the
        // navigator's transaction model at that moment.
        SelectionViewModelFactory(sharedViewModel.transactionModel.snapshot())
    }
    private val headerViewModel: HeaderViewModel by activityViewModels()
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PaymentMethodAdapter

    @StringRes
    open val titleRes: Int = R.string.datatrans_sdk_new_method_selection_title

    open fun createAdapter(): PaymentMethodAdapter {
        val methods = selectionViewModel.transactionModel.methods
        // The filtered list, not the model's full list, becomes the rows.
        val filteredMethods = selectionViewModel.filterMethods(methods, false)
        return PaymentMethodAdapter(filteredMethods)
    }

    open fun isModelPending(): Boolean =
        !selectionViewModel.transactionModel.isComplete()

    private fun observeTransactionModel() {
        selectionViewModel.selectionEvent.observe(this) {
            val navigator = sharedViewModel
            val model = selectionViewModel.transactionModel
            // The navigator takes the model that holds the clicked row's method before navigating,
            // so the next step sees the choice.
            navigator.transactionModel = model
            // A model that already has a result skips any further steps and goes to the result.
            if (model.result != null) {
                navigator.navigateToResult()
            } else {
                navigator.navigateToNext()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeTransactionModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call, the fragment's onCreateOptionsMenu, which inflates this screen's
        // menu, is not called.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.dtpl_payment_method_selection_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dtpl_payment_method_selection_list, container, false)
        // The layout's root must be the RecyclerView itself, or the cast fails.
        recyclerView = view as RecyclerView
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration =
                DividerDecoration(ContextCompat.getDrawable(context, R.drawable.dtpl_divider)!!)
            addItemDecoration(dividerItemDecoration)
        }
        adapter = createAdapter()
        recyclerView.adapter = adapter

        val googlePayConfig = sharedViewModel.transactionModel.options.googlePayConfig
        // Without the large button, no measuring happens and captionAbove keeps its default of
        // true.
        if (googlePayConfig != null && googlePayConfig.showLargeButton) {
            // Once laid out, choose where the Google Pay caption fits
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val listHeight = recyclerView.height.toFloat()
                    var rowsHeight = 0f
                    // Heights are summed for every row before the last entry of items, and rows
                    // not laid out count as 0. For example, a 600 px list with three 160 px rows
                    // leaves 120 px, which is more than 96, so captionAbove is true.
                    for (index in 0 until adapter.items.size - 1) {
                        val holder = recyclerView.findViewHolderForLayoutPosition(index)
                        rowsHeight += holder?.itemView?.height?.toFloat() ?: 0.0f
                    }
                    adapter.captionAbove = (listHeight - rowsHeight) > 96
                    // Rows already bound read the old flag, so they are bound again.
                    adapter.notifyDataSetChanged()
                    // The listener removes itself after its first run, so the rebind it triggers
                    // does not start it again.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.cancel -> {
                // Setting null on cancelEvent signals the cancel, and true marks the menu item as
                // handled.
                sharedViewModel.cancelEvent.value = null
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        headerViewModel.apply {
            // While the model is incomplete, loading is turned off and the payment message, or
            // empty text, is shown; otherwise the title is shown and loading stays on unless an
            // error is pending.
            if (isModelPending()) {
                setLoading(false)
                showMessage(selectionViewModel.transactionModel.paymentInfo?.message ?: "", null)
            } else {
                setLoading(selectionViewModel.transactionModel.pendingError == null)
                showMessage(getString(titleRes))
            }
        }
        // Accept clicks on the list again
        ClickGuard.active.set(false)
    }
}
