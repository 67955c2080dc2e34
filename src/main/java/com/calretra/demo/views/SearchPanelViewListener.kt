/*
 * Callbacks SearchPanelView sends for focus, typing, search key, cancel, sort and segment choices.
 */
package com.calretra.demo.views

interface SearchPanelViewListener<T> {
    fun onShowFilter(isVisible: Boolean)
    fun onSearchTextChanged(text: String)
    fun onActionSearch()
    fun onCancelClicked()
    fun onSortDirectionChanged(sortDirection: SortDirection)
    fun onSegmentOptionSelected(option: T?)
}
