/*
 * Shows only its class name and arguments, all inherited from its parent.
 */
package com.tornelia.icedroidplus.core.fragments;

public class CommentCardDialogFragment extends ArgumentsDialogFragment {
}
