/*
 * A screen showing only its class name and sorted arguments, inherited whole.
 */
package com.tornelia.icedroidplus.core.fragments;

public class FolioFragment extends ArgumentsFragment {
}
