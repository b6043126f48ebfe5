/*
 * Builds a detail list from labelled rows: a heading for the title resource, then one
 * InputComponent per LabeledText, published once at construction. share writes those same rows to
 * a fixed file in the private attachments directory on the IO dispatcher and then posts the file.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Detail screen of one activity history event: a heading and one labelled row per detail.
 */
internal class ListViewModel(
    application: Application,
    private val title: Int,
    details: ArrayList<*>,
    private val logWriter: ActivityHistoryLogWriter?,
    private val ticketUnreadUseCase: TicketUnreadUseCase?
) : AndroidViewModel(application) {

    /**
     * Entries that are not LabeledText are dropped, so an empty or unrelated list gives only the
     * heading.
     */
    private val rows = details.filterIsInstance<LabeledText>()
    val uiState = MutableLiveData<ItemList>()
    val shareFileEvent = SingleLiveEvent<File>()
    val unreadBadgeEvent = MutableLiveData<Boolean>()

    init {
        val itemList = ItemList()
        itemList.items.add(HeadingComponent(title))
        rows.forEach { itemList.items.add(InputComponent(titleResId = it.labelResId, text = it.text)) }
        uiState.value = itemList
    }

    fun share() {
        val file = File(getApplication<Application>().getDir("attachments", 0), "activity_history_detail.txt")
        viewModelScope.launch(Dispatchers.IO) {
            logWriter?.execute(ActivityHistoryLogWriter.Params(file.path, rows))
            shareFileEvent.postValue(file)
        }
    }
}
