/*
 * Wraps one fragment in a function that returns that same instance on every call.
 */
package ui.swish

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
