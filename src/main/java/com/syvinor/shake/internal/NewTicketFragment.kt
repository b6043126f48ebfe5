/*
 * Drives the screen for writing a new ticket. It builds a ShakeReport from the invocation data
 * held by ServiceLocator and gets a ReportViewModel from a shared view-model store. The model's
 * LiveData streams are routed to UI handlers. User actions go back to the view model: submit,
 * attachment-menu choices, picker selections and picked files. Screenshots, screen recording,
 * inspection, image attachments, finishing, back and close go to `listener` or the notify methods.
 * Views are not cached; each handler looks up the view it needs when it runs.
 */
package com.syvinor.shake.internal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import java.io.File

/**
 * Fragment for creating a new Shake ticket.
 */
class NewTicketFragment : BaseThemedFragment(R.layout.shake_sdk_new_ticket_fragment) {

    /**
     * The store owner is nullable; when it is null no view model is created, and every
     * `viewModel?.` call in this class becomes a no-op.
     */
    private val viewModelStoreOwner = ServiceLocator.getViewModelStore()
    private var viewModel: ReportViewModel? = null
    private var toolbarTitle: ToolbarTitleScrollListener? = null
    /**
     * Read once when the fragment is constructed, so later changes to the located invocation data
     * are not seen by this instance.
     */
    private val reportArgs: InvocationData? = ServiceLocator.getInvocationData()
    /**
     * Created with the fragment rather than the view, so the same adapter is reattached if the
     * view is recreated.
     */
    private val adapter = InputComponentAdapter()

    // Lets the user pick any file to add as an attachment
    private val attachmentPicker = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { viewModel?.addAttachment(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismisses any soft keyboard left open by the previous screen before this one is shown.
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupToolbar must run before setupRecyclerView, because it creates the `toolbarTitle`
        // scroll listener that the RecyclerView registers; reversed, the listener would still be
        // null and never attached.
        setupToolbar()
        setupRecyclerView()
        setupSubmitButton()

        // Missing invocation data yields empty strings, so the view model always receives non-null
        // text.
        val message = reportArgs?.message ?: ""
        val email = reportArgs?.email ?: ""
        // The invocation hands its screenshot and recording beside the report, as in NewChatFragment.
        val report = (reportArgs?.report ?: ShakeReport()).apply {
            // The screenshot and video only overwrite the report's local fields when present, so
            // values already in the report survive when the invocation omits them.
            reportArgs?.screenshot?.let { localScreenshot = it }
            reportArgs?.video?.let { localVideo = it }
        }

        val viewModelProvider = viewModelStoreOwner?.let {
            // ViewModelProvider returns an existing ReportViewModel from the store when one is
            // there, so the factory, and the `report` passed to it, is used only on first
            // creation.
            ViewModelProvider(it, ViewModelFactories.createReportViewModelFactory(report))
        }

        viewModel = viewModelProvider?.get(ReportViewModel::class.java)

        // Observers are bound to viewLifecycleOwner so they detach when the view is destroyed, and
        // a recreated view does not receive duplicate callbacks.
        viewModel?.uiState?.observe(viewLifecycleOwner) { updateUi(it) }
        viewModel?.attachmentsDialog?.observe(viewLifecycleOwner) { showAttachmentsDialog(it) }
        viewModel?.videoAttachment?.observe(viewLifecycleOwner) { showVideoAttachment(it) }
        viewModel?.imageAttachment?.observe(viewLifecycleOwner) { showImageAttachment(it) }
        viewModel?.otherAttachment?.observe(viewLifecycleOwner) { showOtherAttachment(it) }
        viewModel?.pickerItems?.observe(viewLifecycleOwner) { showPickerItemsDialog(it) }
        viewModel?.navigateInspect?.observe(viewLifecycleOwner) { navigateInspect(it) }
        viewModel?.openShakeWebsite?.observe(viewLifecycleOwner) { openShakeWebsite(it) }
        viewModel?.fileSizeLimit?.observe(viewLifecycleOwner) { showFileSizeLimitDialog(it) }
        viewModel?.filesNumLimit?.observe(viewLifecycleOwner) { showFilesNumLimitDialog(it) }
        viewModel?.drawingInfo?.observe(viewLifecycleOwner) { showDrawingInfoDialog(it) }
        viewModel?.unreadBadge?.observe(viewLifecycleOwner) { showUnreadBadge(it) }
        viewModel?.finishReport?.observe(viewLifecycleOwner) { finishReport(it) }
        viewModel?.sendButtonEnabled?.observe(viewLifecycleOwner) { setSendButtonEnabled(it) }

        // Set initial state then load report
        viewModel?.setMessage(message)
        viewModel?.setEmail(email)
        viewModel?.loadReport()
    }

    private fun setupRecyclerView() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // `toolbarTitle` is non-null here only because setupToolbar ran first in onViewCreated.
        toolbarTitle?.let { recyclerView?.addOnScrollListener(it) }
    }

    private fun setupSubmitButton() {
        val submitButton = view?.findViewById<View>(R.id.shake_sdk_submit_button)
        submitButton?.setOnClickListener { viewModel?.submit() }

        val submitBackground = view?.findViewById<View>(R.id.shake_sdk_background_submit_button)
        // Without a context the fallback colour is 0, which as an ARGB int is fully transparent.
        val primaryColor = context?.let { androidx.core.content.ContextCompat.getColor(it, R.color.shake_sdk_primary_color) } ?: 0
        submitBackground?.setBackgroundColor(primaryColor)
    }

    private fun setupToolbar() {
        val context = context
        val navBackIcon = context?.let { androidx.core.content.ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) }

        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRoot?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)
        toolbar?.navigationIcon = navBackIcon
        toolbar?.setNavigationOnClickListener { notifyBack() }
        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)
            ?.setOnMenuItemClickListener {
                notifyClose()
                true
            }

        val toolbarTitleView = toolbarRoot?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        toolbarTitleView?.text = context?.getString(R.string.shake_sdk_new_ticket_title)
        toolbarTitle = ToolbarTitleScrollListener(toolbarTitleView)
    }

    /**
     * The numeric ids 0, 1 and 2 are matched in the click listener below, so adding or reordering
     * items means updating both places.
     */
    private fun showAttachmentsDialog(show: Boolean) {
        val items = ArrayList<ListDialogItem>()

        val grabScreenshot = requireContext().getString(R.string.shake_sdk_dialog_add_attachment_grab_screenshot)
        val grabScreenshotIcon = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.shake_sdk_ic_add_attachment_grab_screenshot)
        items.add(ListDialogItem(0, grabScreenshot, grabScreenshotIcon))

        val recordScreen = requireContext().getString(R.string.shake_sdk_dialog_add_attachment_record_screen)
        val recordScreenIcon = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.shake_sdk_ic_add_attachment_record_screen)
        items.add(ListDialogItem(1, recordScreen, recordScreenIcon))

        val browseLocations = requireContext().getString(R.string.shake_sdk_dialog_add_attachment_browse_locations)
        val browseLocationsIcon = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.shake_sdk_ic_add_attachment_browse_locations)
        items.add(ListDialogItem(2, browseLocations, browseLocationsIcon))

        val listDialog = ListDialog(R.string.shake_sdk_dialog_add_attachment_title, null, items)
        listDialog.setItemClickListener { item ->
            when (item.id) {
                0 -> grabScreenshot()
                1 -> recordScreen()
                2 -> launchFilePicker()
            }
        }
        listDialog.show(context).show()
    }

    private fun showDrawingInfoDialog(show: Boolean) {
        val title = context?.getString(R.string.shake_sdk_dialog_drawing_info_title)
        val message = context?.getString(R.string.shake_sdk_dialog_drawing_info_message)
        val ok = context?.getString(R.string.shake_sdk_dialog_drawing_info_button)
        AlertDialog(title, message, ok).show(context).show()
    }

    private fun recordScreen() {
        listener?.onRecordScreen()
    }

    /**
     * The disabled state is dimmed to 30% opacity and also made non-clickable, so submit cannot
     * fire while the view model holds it disabled.
     */
    private fun setSendButtonEnabled(enabled: Boolean) {
        val sendButton = view?.findViewById<MaterialButton>(R.id.shake_sdk_submit_button)
        if (enabled) {
            sendButton?.alpha = 1.0f
            sendButton?.isEnabled = true
        } else {
            sendButton?.alpha = 0.3f
            sendButton?.isEnabled = false
        }
    }

    private fun showFilesNumLimitDialog(show: Boolean) {
        val title = context?.getString(R.string.shake_sdk_dialog_attachments_num_limit_title)
        val message = context?.getString(R.string.shake_sdk_dialog_attachments_num_limit_message, "10")
        val ok = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)
        AlertDialog(title, message, ok).show(context).show()
    }

    private fun showUnreadBadge(show: Boolean) {
        val toolbarRoot = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val unreadBadge = toolbarRoot?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        // GONE rather than INVISIBLE, so the hidden badge takes no layout space in the toolbar.
        unreadBadge?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showVideoAttachment(attachment: Attachment) {
        // Videos are handed to an external viewer through openFile, while images go to the
        // listener.
        openFile(attachment.editingFile, attachment.mimeType)
    }

    private fun showImageAttachment(attachment: Attachment) {
        listener?.onAttachment(attachment)
    }

    private fun showOtherAttachment(attachment: Attachment) {
        // No preview for other attachment types
    }

    private fun finishReport(show: Boolean) {
        listener?.onFinish()
    }

    private fun updateUi(itemList: ItemList) {
        adapter.submitList(itemList.items)
    }

    private fun showPickerItemsDialog(picker: PickerComponent) {
        // Each entry resolves its text as explicit text first, then the string resource, then an
        // empty string. Its icon is the explicit drawable, then the resource, else null.
        val items = picker.items.map { item ->
            val text = item.text ?: (item.textResId?.let { context?.getString(it) } ?: "")
            val icon = item.icon ?: (item.iconResId?.let { androidx.core.content.ContextCompat.getDrawable(requireContext(), it) })
            ListDialogItem(item.id, text, icon)
        }

        val listDialog = ListDialog(picker.titleResId, picker.title, items)
        listDialog.setItemClickListener { item ->
            viewModel?.selectPickerItem(picker, item.id)
        }
        listDialog.show(context).show()
    }

    private fun navigateInspect(show: Boolean) {
        listener?.onNavigateInspect()
    }

    private fun openShakeWebsite(show: Boolean) {
        // The link is resolved against the themed context; if that context is null, nothing is
        // opened.
        val url = themedContext()?.getString(R.string.shake_sdk_logo_link)
        if (url != null) {
            ActivityUtils.openUrl(requireActivity(), url)
        }
    }

    private fun showFileSizeLimitDialog(sizeBytes: Long) {
        // Integer division truncates toward zero: 5,500,000 bytes / 1,048,576 gives "5", and
        // anything under 1,048,576 bytes shows as "0".
        val attachmentSizeMB = (sizeBytes / (1024L * 1024L)).toString()

        val title = context?.getString(R.string.shake_sdk_dialog_attachments_size_limit_title)
        val message = context?.getString(
            R.string.shake_sdk_dialog_attachments_size_limit_message,
            "10",
            attachmentSizeMB
        )
        val ok = context?.getString(R.string.shake_sdk_dialog_attachments_limit_button)
        AlertDialog(title, message, ok).show(context).show()
    }

    private fun launchFilePicker() {
        attachmentPicker.launch("*/*")
    }

    private fun grabScreenshot() {
        listener?.onGrabScreenshot()
    }

    private fun openFile(path: String, mimeType: String) {
        try {
            context?.let {
                // The file is exposed as a URI from ShakeFileProvider, and the read-grant flag
                // lets the receiving viewer app open it.
                val fileUri = ShakeFileProvider.getUriForFile(it, File(path))
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(fileUri, mimeType)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // startActivity throws ActivityNotFoundException when no app handles the MIME
                // type. That and any other failure here are caught below and only logged, so the
                // report screen stays open.
                startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.debugWithThrowable("Failed to open file", e)
        }
    }

    companion object
}
