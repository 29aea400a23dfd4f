/*
 * Inherits all its behaviour from ArgumentsDialogFragment, adding no members.
 */
package com.tornelia.icedroidplus.core.fragments;

public class PostCardDialogFragment extends ArgumentsDialogFragment {
}
