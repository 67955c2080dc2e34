/*
 * Drives a search bar built from views found in the given root: a text input, a clear icon, a sort
 * icon, a segmented control of SegmentOption items and a cancel label. User actions become calls
 * on searchPanelViewListener; when it is null, they only change the views. Focus on the input is
 * the central state. Gaining focus shows the segmented control and cancel label and sets
 * isFilterVisible. updateSortDirectionIconVisibility then uses that flag and the selected
 * segment's allowSortOrder to decide whether the sort icon shows and how much right space the
 * clear icon and input reserve.
 */
package com.calretra.demo.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.calretra.demo.views.extensions.debounceEditing
import com.calretra.search_panel.R
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl

class SearchPanelView<T>(rootView: View) {

    var searchPanelViewListener: SearchPanelViewListener<T>? = null

    /**
     * Tracks whether the segmented control and cancel label are shown; only showFilter writes it,
     * following the input's focus.
     */
    var isFilterVisible = false
        private set

    /**
     * Starts ascending; each sort icon click flips it.
     */
    private var sortDirection = SortDirection.ASC

    /**
     * Both values are in dp and go through convertDpToPixel before use.
     */
    private val iconClearRightMarginDp = 24
    private val searchInputRightPaddingDp = 36

    private val root: View = rootView
    private val sortIcon: AppCompatImageView = rootView.findViewById(R.id.sort_icon)!!
    private val clearIcon: AppCompatImageView = rootView.findViewById(R.id.clear_icon)!!
    private val searchInput: AppCompatEditText = rootView.findViewById(R.id.search_input)!!
    private val segmentedControl: SegmentedControl<SegmentOption<T>> =
        rootView.findViewById(R.id.segmented_control)!!
    private val cancel: TextView = rootView.findViewById(R.id.cancel)!!

    init {
        // The listener hears the new direction before the icon is redrawn to match it.
        sortIcon.setOnClickListener {
            when (sortDirection) {
                SortDirection.ASC -> sortDirection = SortDirection.DESC
                SortDirection.DESC -> sortDirection = SortDirection.ASC
            }
            searchPanelViewListener?.onSortDirectionChanged(sortDirection)
            updateSortDirectionIcon()
        }

        searchInput.debounceEditing(
            650L,
            action = {
                val text = it.toString()
                if (text.isNotEmpty() && !searchInput.hasFocus()) {
                    searchInput.requestFocus()
                }
                searchPanelViewListener?.onSearchTextChanged(text)
            }
        )

        searchInput.setOnFocusChangeListener { _, hasFocus ->
            showFilter(hasFocus)
        }

        searchInput.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchPanelViewListener?.onActionSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchInput.initializeClearIcon()

        cancel.setOnClickListener {
            cancel()
        }

        // Deselection events are ignored, as is whether the user made the choice.
        segmentedControl.addOnSegmentSelectListener { segmentHolder, isSelected, byUser ->
            if (isSelected) {
                val segmentOption = segmentHolder.segmentData as SegmentOption<T>
                updateSortDirectionIconVisibility()
                searchPanelViewListener?.onSegmentOptionSelected(segmentOption.option)
            }
        }

        // Sets the icon for the initial ascending direction, since otherwise only clicks update
        // it.
        updateSortDirectionIcon()
    }

    fun setSearchHint(hint: String) {
        searchInput.hint = hint
    }

    /**
     * Emptying the text hides the clear icon; clearing focus, if the input had it, hides the
     * filter and reports onShowFilter(false) before onCancelClicked.
     */
    fun cancel() {
        searchInput.text = null
        searchInput.clearFocus()
        searchPanelViewListener?.onCancelClicked()
    }

    fun setSegments(segments: List<SegmentOption<T>>, preselectedSegment: Int? = null) {
        segmentedControl.removeAllSegments()
        segmentedControl.addSegments(segments)
        preselectedSegment?.let { segmentedControl.selectedSegment = it }
        updateSortDirectionIconVisibility()
    }

    private fun updateSortDirectionIconVisibility() {
        // Sort is only offered while the filter is open and the last selected segment allows it.
        val allowSortOrder =
            if (isFilterVisible) {
                // safe to cast since we are adding SegmentOptions
                val selectedOption =
                    segmentedControl.findSegmentByAbsolutePosition(segmentedControl.lastSelectedAbsolutePosition).segmentData as SegmentOption<T>
                selectedOption.allowSortOrder
            } else {
                false
            }

        sortIcon.visibility = if (allowSortOrder) View.VISIBLE else View.GONE
        val margin = if (allowSortOrder) iconClearRightMarginDp else 0
        setClearIconRightMargin(margin)
        // Example: with the sort icon shown, the input reserves 36 + 24 = 60 dp on the right;
        // otherwise 36 dp.
        val padding =
            if (allowSortOrder) searchInputRightPaddingDp + iconClearRightMarginDp else searchInputRightPaddingDp
        setSearchInputRightPadding(padding)
    }

    private fun updateSortDirectionIcon() {
        val icon = when (sortDirection) {
            SortDirection.ASC -> R.drawable.ic_sort_up
            SortDirection.DESC -> R.drawable.ic_sort_down
        }
        sortIcon.setImageResource(icon)
    }

    private fun showFilter(isVisible: Boolean) {
        isFilterVisible = isVisible
        segmentedControl.visibility = if (isVisible) View.VISIBLE else View.GONE
        cancel.visibility = if (isVisible) View.VISIBLE else View.GONE
        updateSortDirectionIconVisibility()
        searchPanelViewListener?.onShowFilter(isVisible)
    }

    private fun AppCompatEditText.initializeClearIcon() {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val visibility = if (editable == null) {
                    View.GONE
                } else {
                    when (editable.isNotEmpty()) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                }
                clearIcon.visibility = visibility
            }
        })

        // Clearing the text fires the watcher above, which hides the icon again.
        clearIcon.setOnClickListener {
            if (clearIcon.visibility == View.VISIBLE) {
                setText("")
            }
        }
    }

    private fun setClearIconRightMargin(value: Int) {
        // Assumes the clear icon's parent gives it layout params that carry margins; only the
        // right margin is set, and the others are reset to 0.
        val params = clearIcon.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            0,
            0,
            convertDpToPixel(value, root.context),
            0
        )
        clearIcon.layoutParams = params
    }

    private fun setSearchInputRightPadding(value: Int) {
        val padding = convertDpToPixel(value, root.context)
        searchInput.setPadding(
            searchInput.paddingLeft,
            searchInput.paddingTop,
            padding,
            searchInput.paddingBottom
        )
    }

    fun convertDpToPixel(dp: Int, context: Context): Int {
        // Scales by densityDpi over the 160 dpi baseline with integer division, e.g. 24 dp at 480
        // dpi gives 24 * 480 / 160 = 72 px; fractions are truncated.
        return dp * context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }
}
