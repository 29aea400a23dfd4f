/*
 * Inherits all its behaviour from ArgumentsFragment and adds no members.
 */
package com.tornelia.icedroidplus.core.fragments;

public class MenuFragment extends ArgumentsFragment {
}
