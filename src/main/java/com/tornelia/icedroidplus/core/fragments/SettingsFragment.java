/*
 * Inherits all its behaviour from ArgumentsFragment and declares nothing.
 */
package com.tornelia.icedroidplus.core.fragments;

public class SettingsFragment extends ArgumentsFragment {
}
