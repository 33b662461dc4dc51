/*
 * Draws a choice list as a dimmed full-screen backdrop with a fixed-width panel on the end edge,
 * whose rows mark selected options with a check. OptionSelector owns visibility and back handling,
 * OptionPanel picks the row that takes initial focus and scrolls it into view, and OptionRow draws
 * one row and reports its click. Selection does not change here: a click only passes the option's
 * value up. New isSelected flags arrive when the caller recomposes with a new list, and the panel
 * closes only when the caller sets visible to false.
 */
package com.telleto.sflixtv.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.telleto.sflixtv.theme.sizes
import com.telleto.sflixtv.theme.spacing

/**
 * One choice of an OptionSelector: [label] is shown, [value] is handed back when it is picked.
 */
data class SelectionOption(
    val label: String,
    val value: String,
    val isSelected: Boolean,
)

/**
 * Side panel listing [options] over a dimmed screen while [visible]. Picking an option passes its
 * value to [onOptionSelected]; back dismisses. With [isFocusable] the panel takes focus when it
 * opens, on the selected option (or the first one).
 */
@Composable
fun OptionSelector(
    visible: Boolean,
    title: String,
    options: List<SelectionOption>,
    onOptionSelected: (String) -> Unit,
    onDismiss: () -> Unit,
    isFocusable: Boolean = true,
) {
    /**
     * Enabled only while visible, so back presses reach other handlers once the caller hides the
     * panel, even while the exit animation is still running.
     */
    BackHandler(enabled = visible, onBack = onDismiss)

    /**
     * AnimatedVisibility keeps the content composed through the fade-out and then removes it, so
     * each reopening composes OptionPanel afresh and its focus request runs again.
     */
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The backdrop fills the screen at 50% black and has no click handler; only back or the
        // caller closes the panel.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
        ) {
            // The panel slides in from the end edge while the dimmed backdrop fades in.
            OptionPanel(
                title = title,
                options = options,
                onOptionSelected = onOptionSelected,
                isFocusable = isFocusable,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .animateEnterExit(
                        enter = slideInHorizontally { it },
                        exit = slideOutHorizontally { it },
                    ),
            )
        }
    }
}

/**
 * One panel, 320 dp wide and full height, with the title above a lazy list; exactly one row
 * carries the initial focus requester.
 */
@Composable
private fun OptionPanel(
    title: String,
    options: List<SelectionOption>,
    onOptionSelected: (String) -> Unit,
    isFocusable: Boolean,
    modifier: Modifier = Modifier,
) {
    // Attached only to the row at initialIndex. There, indexOfFirst's -1 for no selection becomes
    // 0, and when several rows are selected the first one wins.
    val initialFocusRequester = remember { FocusRequester() }
    // The selected option is where focus lands; with none selected it is the first one.
    val initialIndex = options.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    // With an empty list no row carries the requester, so the request is skipped. With isFocusable
    // false, focus stays wherever it was before the panel opened.
    if (isFocusable && options.isNotEmpty()) {
        // Keyed on Unit, so it runs once each time the panel enters composition, not when options
        // or the selection change while it is open.
        LaunchedEffect(Unit) {
            // The list item may not be attached on the first frame; a failed request leaves focus
            // where it is.
            runCatching { initialFocusRequester.requestFocus() }
        }
    }

    // Only vertical padding is set here. The title and rows pad themselves, so a focused row's
    // background reaches closer to the panel edges than the title text does.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .width(320.dp)
            .background(MaterialTheme.colorScheme.surface)
            .padding(vertical = MaterialTheme.spacing.large),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = MaterialTheme.spacing.large),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        // Starting the list at initialIndex ensures the row holding the requester is composed on
        // the first frame. LazyColumn composes only visible items, so a selected row further down
        // would not exist yet when the focus request runs.
        LazyColumn(
            state = rememberLazyListState(initialFirstVisibleItemIndex = initialIndex),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.xSmall),
        ) {
            // Keys combine index and value, so repeated values still give distinct keys, which
            // LazyColumn requires. Moving a value to another index gives it a new key.
            itemsIndexed(options, key = { index, option -> "$index-${option.value}" }) { index, option ->
                OptionRow(
                    option = option,
                    onClick = { onOptionSelected(option.value) },
                    modifier = if (index == initialIndex) {
                        // Only this row can receive the opening focus request; the other rows get
                        // focus through normal D-pad movement.
                        Modifier.focusRequester(initialFocusRequester)
                    } else {
                        Modifier
                    },
                )
            }
        }
    }
}

/**
 * One selectable row whose colours invert while it has focus.
 */
@Composable
private fun OptionRow(
    option: SelectionOption,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Read from the clickable's own interaction source, so the inverted look follows the row that
    // a click would select.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // On focus the row fills with onSurface and its text switches to inverseOnSurface, so the
    // focused row reads as a solid bar.
    val contentColor = if (isFocused) MaterialTheme.colorScheme.inverseOnSurface else MaterialTheme.colorScheme.onSurface

    // The outer small padding comes before the background, insetting the highlight from the panel
    // sides. The padding after the clickable spaces the content inside the highlight while keeping
    // the whole bar clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MaterialTheme.spacing.small)
            .background(
                if (isFocused) MaterialTheme.colorScheme.onSurface else Color.Transparent,
                MaterialTheme.shapes.small,
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = MaterialTheme.spacing.medium, vertical = MaterialTheme.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon slot is always reserved at iconMedium size, so labels of selected and
        // unselected rows start at the same position.
        Box(modifier = Modifier.size(MaterialTheme.sizes.iconMedium)) {
            if (option.isSelected) {
                // On the focused bar the check matches the label colour; elsewhere it uses
                // primary.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    tint = if (isFocused) contentColor else MaterialTheme.colorScheme.primary,
                )
            }
        }
        // Selected labels are SemiBold; any label wider than the panel allows is cut to one line
        // with an ellipsis.
        Text(
            text = option.label,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (option.isSelected) FontWeight.SemiBold else FontWeight.Normal,
            color = contentColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
