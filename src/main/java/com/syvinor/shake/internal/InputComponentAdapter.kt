/*
 * Maps integer view types to input-form row layouts and their holders, then fills each holder with
 * the component at its position. onCreateViewHolder and bindItem switch on the same codes: 1 is
 * text input, 11 heading, 5 validation error, 4 file list and 6 option. A holder created for one
 * of these codes is therefore cast back to the same class when it is bound.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class InputComponentAdapter : ItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val v = inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                TextInputViewHolder(v)
            }

            11 -> {
                val v = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                TextHeadingViewHolder(v)
            }

            5 -> {
                val v =
                    inflater.inflate(R.layout.shake_sdk_component_input_validation, parent, false)
                ErrorViewHolder(v)
            }

            4 -> FileListViewHolder(inflater.inflate(R.layout.shake_sdk_component_file_list, parent, false))

            6 -> OptionViewHolder(inflater.inflate(R.layout.shake_sdk_component_option, parent, false))

            else -> {
                // Any code outside the five listed fails as soon as the holder is created.
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    /**
     * This can also be called directly to rebind a holder. The item at position must be the
     * component class that matches the holder's type, or the cast throws ClassCastException.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                holder as TextInputViewHolder
                holder.component = getItem(position) as InputComponent
                holder.bind()
            }

            11 -> {
                holder as TextHeadingViewHolder
                holder.component = getItem(position) as HeadingComponent
                holder.bind()
            }

            5 -> {
                holder as ErrorViewHolder
                holder.component = getItem(position) as ValidationErrorComponent
                holder.bind()
            }

            4 -> {
                holder as FileListViewHolder
                holder.component = getItem(position) as FileListComponent
                holder.bind()
            }

            6 -> {
                holder as OptionViewHolder
                holder.component = getItem(position) as OptionComponent
                holder.bind()
            }
        }
    }
}
