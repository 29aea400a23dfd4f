/*
 * Inherits all its behaviour from ArgumentsDialogFragment and declares nothing.
 */
package com.tornelia.icedroidplus.core.fragments;

public class RequestDialogFragment extends ArgumentsDialogFragment {
}
