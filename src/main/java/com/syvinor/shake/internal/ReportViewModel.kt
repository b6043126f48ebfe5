/*
 * Drives a report form: it turns the form's components into rows on uiState, keeps typed text per
 * title id and the chosen item index per picker id, and gathers the report's screenshot, video and
 * files, plus files the user adds, into attachments. Row callbacks write back into those maps or
 * set the signals the screen observes. uiState stays empty until loadReport calls buildUi, and
 * each change to attachments or pickers rebuilds every row. submit copies the form's answers and
 * the attachments back into the report and hands it to the sender.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ShakeFile
import java.io.File

/**
 * The new ticket form: one row per form component, the report's files as attachments, and the send.
 */
internal class ReportViewModel(
    application: Application,
    private val report: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportSender: ReportSender?,
    private val reportOpener: ShakeNetworkMonitor?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?
) : AndroidViewModel(application) {

    /**
     * Replaced as a whole on every buildUi call.
     */
    val uiState = MutableLiveData<ItemList>()
    val attachmentsDialog = SingleLiveEvent<Boolean>()
    val videoAttachment = SingleLiveEvent<Attachment>()
    val imageAttachment = SingleLiveEvent<Attachment>()
    val otherAttachment = SingleLiveEvent<Attachment>()
    val pickerItems = SingleLiveEvent<PickerComponent>()
    val navigateInspect = SingleLiveEvent<Boolean>()
    val openShakeWebsite = SingleLiveEvent<Boolean>()
    /**
     * Carries the rejected file's length in bytes.
     */
    val fileSizeLimit = SingleLiveEvent<Long>()
    val filesNumLimit = SingleLiveEvent<Boolean>()
    val drawingInfo = SingleLiveEvent<Boolean>()
    val unreadBadge = MutableLiveData<Boolean>()
    val finishReport = SingleLiveEvent<Boolean>()
    /**
     * True while every required title has non-blank text.
     */
    val sendButtonEnabled = MutableLiveData<Boolean>()

    /**
     * onAttachmentPressed and onAttachmentRemoved read the Int they receive as an index into this
     * list, which buildFileItems walks in the same order.
     */
    val attachments = ArrayList<Attachment>()
    private val values = HashMap<String, String>()
    /**
     * A picker with no entry here counts as index 0, its first item.
     */
    private val pickerValues = HashMap<String, Int>()
    private var message = ""
    private var email = ""

    /**
     * Prepares the form before any method reads its components.
     */
    init {
        ShakeDefaults.prepareForm(shakeForm)
    }

    fun getReport(): ShakeReport = report

    fun setMessage(message: String) {
        this.message = message
    }

    fun setEmail(email: String) {
        this.email = email
    }

    /**
     * A second call adds no files while attachments is non-empty. It keeps typed text because only
     * a missing first title value is filled from message.
     */
    fun loadReport() {
        if (attachments.isEmpty()) {
            listOf(report.localScreenshot, report.localVideo).filter { FileUtils.exists(it) }.forEach { addFile(File(it!!)) }
            report.localFiles.forEach { addFile(it.file) }
        }
        shakeForm.components.filterIsInstance<ShakeTitle>().firstOrNull()?.let {
            if (message.isNotEmpty() && values[it.id] == null) values[it.id] = message
        }
        buildUi()
    }

    /**
     * A uri with no path is dropped silently. The count check comes first, so with 10 attachments
     * even a tiny file only sets filesNumLimit.
     */
    fun addAttachment(uri: Uri) {
        val path = FileUtils.getPath(getApplication(), uri) ?: return
        val file = File(path)
        if (attachments.size >= MAX_FILES) {
            filesNumLimit.value = true
        } else if (file.length() > MAX_FILE_SIZE) {
            fileSizeLimit.value = file.length()
        } else {
            addFile(file)
            buildUi()
        }
    }

    fun selectPickerItem(picker: PickerComponent, id: Int) {
        pickerValues[picker.key] = id
        buildUi()
    }

    /**
     * Fields follow the form's order. A blank or missing title adds no field, and a picker whose
     * index is out of range, such as one with no items, adds nothing.
     */
    fun submit() {
        val fields = ArrayList<CustomField>()
        shakeForm.components.forEach { component ->
            when (component) {
                is ShakeTitle -> values[component.id]?.takeIf { it.isNotBlank() }?.let {
                    // A title already set on the report wins over the typed one.
                    if (report.title == null) report.title = it
                    fields.add(CustomField(component.id, label(component.titleValue, component.id), it))
                }
                is ShakePicker -> component.items.getOrNull(pickerValues[component.id] ?: 0)?.let {
                    fields.add(CustomField(component.id, label(component.titleValue, component.id), it.value))
                }
            }
        }
        report.customFields = fields
        // The first image and the first video take the special slots, and the rest become files.
        // Example: [image A, image B, video V, pdf P] gives screenshot A, video V and files B and
        // P.
        report.localScreenshot = attachments.firstOrNull { it.mimeType.startsWith("image") }?.editingFile
        report.localVideo = attachments.firstOrNull { it.mimeType.startsWith("video") }?.editingFile
        report.localFiles = attachments.filter { it.editingFile != report.localScreenshot && it.editingFile != report.localVideo }
            .map { ShakeFile(File(it.editingFile)) }.toMutableList()
        // With no sender nothing is sent, but finishReport still fires.
        reportSender?.sendReport(report)
        finishReport.value = true
    }

    /**
     * Uses the string resource when one is given, otherwise the component id.
     */
    private fun label(titleRes: Int?, id: String): String =
        titleRes?.let { getApplication<Application>().getString(it) } ?: id

    /**
     * Applies no limits, so report files added by loadReport bypass MAX_FILES and MAX_FILE_SIZE. A
     * file of unknown type falls back to octet-stream and is shown as an "other" file.
     */
    private fun addFile(file: File) {
        val mimeType = FileUtils.getMimeType(file) ?: "application/octet-stream"
        // An image is marked up on a copy, so the original stays clean under its drawings.
        val editing = if (!mimeType.startsWith("image")) file else File(getApplication<Application>()
            .getDir("drawings", android.content.Context.MODE_PRIVATE), file.name).also { file.copyTo(it, true) }
        // submit reads the editing path, so for an image the report carries the copy.
        attachments.add(Attachment(file.absolutePath, file.absolutePath, editing.absolutePath, mimeType,
            file.nameWithoutExtension, file.extension))
    }

    private fun onAttachmentPressed(item: Any?) {
        val attachment = (item as? Int)?.let { attachments.getOrNull(it) } ?: return
        when {
            attachment.mimeType.startsWith("image") -> imageAttachment.value = attachment
            attachment.mimeType.startsWith("video") -> videoAttachment.value = attachment
            else -> otherAttachment.value = attachment
        }
    }

    /**
     * Removing an item shifts later indices down; the rebuild runs even when the index was
     * invalid.
     */
    private fun onAttachmentRemoved(item: Any?) {
        (item as? Int)?.let { if (it in attachments.indices) attachments.removeAt(it) }
        buildUi()
    }

    private fun buildUi() {
        val itemList = ItemList()
        var valid = true
        shakeForm.components.forEachIndexed { index, component ->
            when (component) {
                is ShakeTitle -> {
                    if (component.isRequired && values[component.id].isNullOrBlank()) valid = false
                    // Typing updates the value and the send state without rebuilding the rows.
                    itemList.items.add(InputComponent(key = component.id, titleResId = component.titleValue,
                        text = values[component.id] ?: "", minLines = 3, isEnabled = true,
                        isRequired = component.isRequired, onTextChanged = { text ->
                            values[component.id] = text
                            sendButtonEnabled.value = isFormValid()
                        }, id = index, tag = component.id))
                }
                is ShakePicker -> {
                    // Each item's id is its index, which selectPickerItem stores. A literal title
                    // is passed only when the item has no title resource.
                    val picker = PickerComponent(component.id, component.titleValue ?: 0, null,
                        component.items.mapIndexed { i, item -> PickerComponent.Item(i, item.title.takeIf { item.titleValue == null }, item.titleValue, null, item.icon) })
                    val selected = component.items.getOrNull(pickerValues[component.id] ?: 0)
                    // The chosen item's resource, else the picker's, else the default text. A
                    // chosen item with only a literal title shows the picker's title.
                    itemList.items.add(OptionComponent(selected?.titleValue ?: component.titleValue ?: R.string.shake_sdk_new_ticket_feedback_picker_title,
                        { pickerItems.value = picker }, index, component.id))
                }
                is ShakeInspectButton -> itemList.items.add(OptionComponent(R.string.shake_sdk_activity_history_screen_title,
                    { navigateInspect.value = true }, index, "inspect"))
                is ShakeAttachments -> itemList.items.add(FileListComponent(buildFileItems(), null,
                    { attachmentsDialog.value = true }, null, ::onAttachmentPressed, ::onAttachmentRemoved, index, "attachments"))
            }
        }
        sendButtonEnabled.value = valid
        uiState.value = itemList
    }

    /**
     * The same rule buildUi applies while building the rows.
     */
    private fun isFormValid(): Boolean = shakeForm.components.filterIsInstance<ShakeTitle>()
        .none { it.isRequired && values[it.id].isNullOrBlank() }

    private fun buildFileItems(): List<Any> {
        val items = ArrayList<Any>()
        attachments.forEach {
            items.add(when {
                it.mimeType.startsWith("image") -> FilesImageItem(it.id, it)
                it.mimeType.startsWith("video") -> FilesVideoItem(it.id, it)
                else -> FilesOtherItem(it.id, it)
            })
        }
        // The add entry always comes last, so n attachments give n+1 items.
        items.add(FileItem("add", 0))
        return items
    }

    companion object {
        private const val MAX_FILES = 10
        /**
         * 10 MiB, which is 10,485,760 bytes; a file of exactly this size is accepted.
         */
        private const val MAX_FILE_SIZE = 10L * 1024 * 1024
    }
}
