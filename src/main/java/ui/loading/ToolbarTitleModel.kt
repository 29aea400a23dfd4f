/*
 * Immutable toolbar title state: the text, whether it is centered, and an optional accessibility
 * description.
 */
package ui.loading

data class ToolbarTitleModel(
    val title: CharSequence,
    val centered: Boolean,
    val contentDescription: String?
)
