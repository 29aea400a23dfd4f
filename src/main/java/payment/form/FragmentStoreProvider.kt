/*
 * Same lookup under the StoreProvider type: invoking it returns the host activity's ViewModelStore
 * and needs an attached fragment.
 */
package payment.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

typealias StoreProvider = () -> ViewModelStore

class FragmentStoreProvider(private val fragment: Fragment): StoreProvider {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
