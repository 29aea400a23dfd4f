package com.tornelia.icedroidplus.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.utility.listeners.IMenuClickListener;

/**
 * Tells the guest that the entry is premium. Retry hands the entry back to the menu listener,
 * which opens it only if the guest's premium has been allowed since.
 */
public class PayWallDialogFragment extends BaseIceDialogFragment {
    private IMenuClickListener menuListener;

    public void setMenuListener(IMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GenericMenu menu = requireArguments().getParcelable("menu");
        return new AlertDialog.Builder(requireContext())
            .setTitle(menu.title)
            .setMessage(getClass().getSimpleName())
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (menuListener != null) {
                    menuListener.determineMenuAction(menu, false);
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }
}
