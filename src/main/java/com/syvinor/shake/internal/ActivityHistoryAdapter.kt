/*
 * Creates and fills rows for a recycler list that mixes several kinds of history component.
 * onCreateViewHolder maps each view type code to its own layout and holder class. onBindViewHolder
 * casts the holder and hands it to bindHolder. bindHolder casts the item at that position to the
 * component class paired with the same code, stores it on the holder and calls bind(). Both when
 * blocks must use the same codes, so a new row kind needs a branch in each.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ActivityHistoryAdapter : ItemAdapter() {
    /**
     * Each known code inflates its layout with attachToRoot false, because RecyclerView attaches
     * the returned view itself; the same inflater built from the parent's context serves every
     * branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            11 -> {
                TextHeadingViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_heading, parent, false)
                )
            }

            17 -> {
                UserActionViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_user_actions, parent, false)
                )
            }

            18 -> {
                // This is the only holder that also receives the parent's context, besides its
                // inflated view.
                NetworkTrafficViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_network_traffic, parent, false),
                    parent.context
                )
            }

            19 -> {
                SystemEventsViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_system_events, parent, false)
                )
            }

            20 -> {
                NotificationsViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_notifications, parent, false)
                )
            }

            21 -> {
                CustomLogViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_custom_logs, parent, false)
                )
            }

            22 -> {
                ConsoleLogViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_console_logs, parent, false)
                )
            }

            23 -> {
                UserViewHolder(
                    inflater
                        .inflate(R.layout.shake_sdk_component_user_view, parent, false)
                )
            }

            else -> {
                // An unlisted code fails here, when the row is created, while bindHolder silently
                // skips codes it does not list.
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds for holders made by onCreateViewHolder, whose declared return type is
        // BaseViewHolder.
        this.bindHolder(holder as BaseViewHolder, position)
    }

    fun bindHolder(holder: BaseViewHolder, position: Int) {
        // The item at position must be the component class paired with its type code, or the cast throws
        // ClassCastException; an unlisted type is left unbound.
        when (holder.itemViewType) {
            // The component is assigned before bind(), so a recycled holder draws this position's
            // item rather than the one it showed before.
            11 -> {
                (holder as TextHeadingViewHolder).component = getItem(position) as HeadingComponent
                holder.bind()
            }

            17 -> {
                (holder as UserActionViewHolder).component = getItem(position) as UserActionComponent
                holder.bind()
            }

            18 -> {
                (holder as NetworkTrafficViewHolder).component = getItem(position) as NetworkTrafficComponent
                holder.bind()
            }

            19 -> {
                (holder as SystemEventsViewHolder).component = getItem(position) as SystemEventComponent
                holder.bind()
            }

            20 -> {
                (holder as NotificationsViewHolder).component = getItem(position) as NotificationComponent
                holder.bind()
            }

            21 -> {
                (holder as CustomLogViewHolder).component = getItem(position) as LogComponent
                holder.bind()
            }

            22 -> {
                (holder as ConsoleLogViewHolder).component = getItem(position) as ConsoleLogComponent
                holder.bind()
            }

            23 -> {
                (holder as UserViewHolder).component = getItem(position) as UserViewComponent
                holder.bind()
            }
        }
    }
}
