/*
 * Supplies the default home actions, theme and feedback form, and normalizes the actions and forms
 * that callers provide. applyDefaultIcons and prepareForm keep only the first instance of each
 * type that is allowed once, keep the order of what remains, and fill missing titles or icons in
 * place on the objects passed in. The create methods build new objects on each call, using SDK
 * resources.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.R
import com.syvinor.shake.actions.ShakeHomeAction
import com.syvinor.shake.actions.ShakeHomeChatAction
import com.syvinor.shake.actions.ShakeHomeSubmitAction
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeFormComponent
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakePickerItem
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.theme.ShakeTheme

internal object ShakeDefaults {

    @JvmStatic
    fun applyDefaultIcons(actions: ArrayList<ShakeHomeAction>): ArrayList<ShakeHomeAction> {
        // Builds a new list in input order. Only the first chat action and the first submit action
        // are kept; every other action is kept. Defaults are still written into dropped
        // duplicates, because apply runs on every action.
        val processed = ArrayList<ShakeHomeAction>()

        actions.forEach {
            if (it is ShakeHomeChatAction) {
                // filterIsInstance(it.javaClass) uses an instance check, so an earlier subclass
                // instance counts as a duplicate of a later plain ShakeHomeChatAction, but not the
                // reverse.
                val chatActions = processed.filterIsInstance(it.javaClass)
                if (chatActions.isEmpty()) {
                    processed.add(it)
                }

                it.apply {
                    // A default fills in only when both title and titleValue are null, so setting
                    // either one keeps the caller's choice.
                    if (title == null && titleValue == null) title =
                        R.string.shake_sdk_new_chat_title
                    if (icon == null && iconValue == null) icon =
                        R.drawable.shake_sdk_ic_new_chat
                }
            } else if (it is ShakeHomeSubmitAction) {
                val ticketActions = processed.filterIsInstance(it.javaClass)
                if (ticketActions.isEmpty()) {
                    processed.add(it)
                }

                it.apply {
                    if (title == null && titleValue == null) title =
                        R.string.shake_sdk_home_panel_submit_ticket
                    if (icon == null && iconValue == null) icon =
                        R.drawable.shake_sdk_ic_new_ticket
                }
            } else {
                // Other action types are never deduplicated, and they get only a default icon, not
                // a title.
                processed.add(it)

                it.apply {
                    // Default icon for button actions
                    if (icon == null && iconValue == null) icon = R.drawable.shake_sdk_ic_info
                }
            }
        }

        return processed
    }

    @JvmStatic
    fun createDefaultActions(): ArrayList<ShakeHomeAction> {
        val actions = ArrayList<ShakeHomeAction>()

        // Submit comes before chat, and both use the same resources that applyDefaultIcons falls
        // back to.
        val submitAction = ShakeHomeSubmitAction(
            R.string.shake_sdk_home_panel_submit_ticket,
            icon = R.drawable.shake_sdk_ic_new_ticket
        )
        val newChatAction = ShakeHomeChatAction(
            R.string.shake_sdk_new_chat_title,
            icon = R.drawable.shake_sdk_ic_new_chat
        )

        actions.add(submitAction)
        actions.add(newChatAction)

        return actions
    }

    @JvmStatic
    fun createTheme(): ShakeTheme {
        // Every argument is an Android resource id for a font, color or dimen, not a resolved
        // value.
        return ShakeTheme(
            fontFamilyMedium = R.font.shake_sdk_roobert_medium,
            fontFamilyBold = R.font.shake_sdk_roobert_bold,
            backgroundColor = R.color.shake_sdk_primary_color,
            secondaryBackgroundColor = R.color.shake_sdk_secondary_color,
            textColor = R.color.shake_sdk_primary_text_color,
            secondaryTextColor = R.color.shake_sdk_secondary_text_color,
            accentColor = R.color.shake_sdk_accent_color,
            accentTextColor = R.color.shake_sdk_accent_text_color,
            outlineColor = R.color.shake_sdk_outline_color,
            borderRadius = R.dimen.shake_sdk_border_radius,
            elevation = R.dimen.shake_sdk_card_elevation
        )
    }

    // Default form for feedback
    @JvmStatic
    fun createFeedbackForm(): ShakeForm {
        val items = mutableListOf(
            ShakePickerItem(
                title = "Bug report",
                titleValue = R.string.shake_sdk_dialog_feedback_type_item_bug,
                icon = R.drawable.shake_sdk_ic_feedback_type_bug,
                value = "bug"
            ),
            ShakePickerItem(
                title = "Improvement suggestion",
                titleValue = R.string.shake_sdk_dialog_feedback_type_item_suggestion,
                icon = R.drawable.shake_sdk_ic_feedback_type_suggestion,
                value = "suggestion"
            ),
            ShakePickerItem(
                title = "Question",
                titleValue = R.string.shake_sdk_dialog_feedback_type_item_question,
                icon = R.drawable.shake_sdk_ic_feedback_type_question,
                value = "question"
            )
        )

        val picker = ShakePicker(
            id = "Ticket type",
            titleValue = R.string.shake_sdk_new_ticket_feedback_picker_title,
            items = items
        )

        val description = ShakeTitle(
            id = "Description",
            titleValue = R.string.shake_sdk_new_ticket_description_title,
            isRequired = true
        )

        val attachments = ShakeAttachments()

        val inspect = ShakeInspectButton()

        // Every picker item already has an icon and each single-instance type appears once, so
        // prepareForm leaves this form unchanged.
        val components: MutableList<ShakeFormComponent> =
            mutableListOf(picker, description, inspect, attachments)

        return ShakeForm(components = components)
    }

    @JvmStatic
    fun prepareForm(shakeForm: ShakeForm) {
        // First pass: any picker item without an icon gets the default picker icon. This runs on
        // every picker, since pickers are never filtered out.
        shakeForm.components.forEach {
            if (it is ShakePicker) {
                it.items.forEach { item ->
                    // Item should always have an icon
                    if (item.icon == null) {
                        item.icon = R.drawable.shake_sdk_ic_picker_item_default
                    }
                }
            }
        }

        val processed: ArrayList<ShakeFormComponent> = ArrayList()
        // Second pass: only the first ShakeInspectButton, ShakeAttachments and ShakeTitle of each
        // class are kept, so [title A, picker, title B, attachments] becomes [title A, picker,
        // attachments].
        shakeForm.components.forEach {
            if (it is ShakeInspectButton || it is ShakeAttachments || it is ShakeTitle) {
                val components = processed.filterIsInstance(it.javaClass)
                // Prevent adding multiple instances of Inspect, Title and Attachments
                if (components.isEmpty()) {
                    processed.add(it)
                }
            } else {
                processed.add(it)
            }
        }

        // components is replaced with a new list rather than edited, so a list the caller still
        // holds keeps the dropped duplicates.
        shakeForm.components = processed
    }

}
