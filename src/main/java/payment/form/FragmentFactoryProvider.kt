/*
 * Lazily returns the host activity's default ViewModel factory; requireActivity throws if the
 * fragment is unattached at call time.
 */
package payment.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

typealias FactoryProvider = () -> ViewModelProvider.Factory

class FragmentFactoryProvider(private val fragment: Fragment): FactoryProvider {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
