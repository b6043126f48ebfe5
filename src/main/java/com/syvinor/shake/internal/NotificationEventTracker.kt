/*
 * Stores notification events for the activity history. record passes each event through the user's
 * filter, and insert copies a kept event into a resource with a fresh timestamp and writes it on
 * the executor. Reading notificationEvents goes straight to the DAO on the caller's thread.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NotificationEvent
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import java.util.concurrent.ExecutorService

/**
 * Records notification events in the background.
 */
class NotificationEventTracker(
    private val shakeDao: ShakeDao,
    private val timestampSupplier: TimestampSupplier,
    private val featureFlagProvider: FeatureFlagProvider,
    private val privacyManager: PrivacyManager,
    private val executor: ExecutorService,
    private val dataRedactor: DataRedactor,
    private val threadPoolHolder: ThreadPoolHolder
) {
    val notificationEvents: List<NotificationEventResource>
        get() = shakeDao.getNotificationEvents()

    /**
     * Applies the user's notification filter first; a dropped event is not stored.
     */
    fun record(notificationEvent: NotificationEvent) {
        privacyManager.filterRegistry.filter(notificationEvent)?.let { insert(it) }
    }

    fun insert(notificationEvent: NotificationEvent) {
        // Nothing is stored, not even in redacted form, while activity history is off. Calling
        // insert directly skips the user's filter.
        if (!featureFlagProvider.isActivityHistoryEnabled()) return
        if (featureFlagProvider.isSensitiveDataRedactionEnabled()) {
            dataRedactor.redactNotification(notificationEvent)
        }
        val resource = NotificationEventResource()
        resource.title = notificationEvent.title
        resource.description = notificationEvent.description
        resource.timestamp = timestampSupplier.getText()
        // Only the database write leaves the caller's thread; the resource is fully filled before
        // it is handed over.
        executor.execute { shakeDao.insertNotificationEvent(resource) }
    }
}
