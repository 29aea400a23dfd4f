package payment.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

typealias FactoryProvider = () -> ViewModelProvider.Factory

class FragmentFactoryProvider(private val activity: Fragment): FactoryProvider {
    override fun invoke(): ViewModelProvider.Factory {
        // Uses the activity's default factory; throws when the fragment is detached.
        return activity.requireActivity().defaultViewModelProviderFactory
    }
}
