/*
 * Collects a tax ID typed by the user and passes it to the Listener when continue is pressed.
 * Continue is enabled only while the text is non-blank. Focus and the keyboard are set on each
 * resume, and the keyboard is hidden on stop. Every callback here reads binding, which is set in
 * onCreateView.
 */
package com.telrofen.welcome_sdk.ui.tax_id_validation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrofen.welcome_sdk.databinding.EnterTaxIdBinding
import com.telrofen.welcome_sdk.commons.ui.BaseFragment

class EnterTaxIdFragment : BaseFragment<EnterTaxIdFragment.Listener>() {
    /**
     * lateinit, so reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: EnterTaxIdBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EnterTaxIdBinding.inflate(inflater, container)
        setupTaxIdInput()
        return binding.root
    }


    private fun setupTaxIdInput() {
        binding.taxIdInput.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The continue button is only enabled while the input holds non-blank text
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                binding.continueButton.isEnabled = !sequence.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.continueButton.setOnClickListener {
            // The text is sent untrimmed, so "  123 " enables the button and arrives with its
            // spaces.
            listener.onEnterTaxIdContinueClicked(binding.taxIdInput.text.toString())
        }
    }

    /**
     * Type argument of BaseFragment, so listener has this type.
     */
    interface Listener {
        fun onEnterTaxIdContinueClicked(taxId: String)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so input goes straight to the tax ID field.
        binding.taxIdInput.requestFocus()
        showKeyboard(binding.taxIdInput)
    }

    override fun onStop() {
        super.onStop()

        hideKeyboard()
    }

    companion object {
        fun newInstance() = EnterTaxIdFragment()
    }
}
