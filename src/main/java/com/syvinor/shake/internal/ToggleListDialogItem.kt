package com.syvinor.shake.internal

import androidx.annotation.StringRes
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent

/**
 * A row of the filter dialog: one activity history event type that can be shown or hidden.
 */
internal class ToggleListDialogItem(
    val type: ActivityHistoryEvent.EventType,
    @StringRes val titleResId: Int,
    var isChecked: Boolean
)
