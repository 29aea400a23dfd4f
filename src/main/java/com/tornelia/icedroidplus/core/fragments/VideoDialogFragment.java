/*
 * Shows the inherited dialog describing this class's name and arguments, with an OK button.
 */
package com.tornelia.icedroidplus.core.fragments;

public class VideoDialogFragment extends ArgumentsDialogFragment {
}
