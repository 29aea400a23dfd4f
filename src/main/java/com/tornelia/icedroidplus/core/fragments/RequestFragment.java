/*
 * Inherits all its behaviour from ArgumentsFragment, adding no members.
 */
package com.tornelia.icedroidplus.core.fragments;

public class RequestFragment extends ArgumentsFragment {
}
