/*
 * newInstance stores three resource ids in the fragment's arguments, and onCreateDialog reads them
 * back into an AlertDialog. That dialog has a single OK button with no listener, which only
 * dismisses it. Because the ids live in the arguments, the dialog can be rebuilt after the system
 * recreates the fragment.
 */
package com.telrofen.welcome_sdk.ui.permissions_dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

/** Tells the user that the screen can't go on without a permission. */
class PermissionsMandatoryDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the dialog was created without arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setIcon(args.getInt(IMAGE))
            .setTitle(args.getInt(TITLE))
            .setMessage(args.getInt(SUBTITLE))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val IMAGE = "image"
        private const val TITLE = "title"
        private const val SUBTITLE = "subtitle"

        @JvmStatic
        fun newInstance(@DrawableRes image: Int, @StringRes title: Int, @StringRes subtitle: Int) =
            PermissionsMandatoryDialog().apply {
                arguments = Bundle().apply {
                    putInt(IMAGE, image)
                    putInt(TITLE, title)
                    putInt(SUBTITLE, subtitle)
                }
            }
    }
}
