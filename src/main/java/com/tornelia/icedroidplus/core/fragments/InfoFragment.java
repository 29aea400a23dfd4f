/*
 * Adds nothing to ArgumentsFragment, so every behaviour comes from that base class.
 */
package com.tornelia.icedroidplus.core.fragments;

public class InfoFragment extends ArgumentsFragment {
}
