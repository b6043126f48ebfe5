/*
 * Displays one validation error line, tinted with the error color at construction and filled from
 * the assigned ValidationErrorComponent on each bind.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R

internal class ErrorViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    lateinit var component: ValidationErrorComponent

    private val errorView: TextView = itemView.findViewById(R.id.shake_sdk_input_error)

    init {
        errorView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.shake_sdk_error_color
            )
        )
    }

    override fun bind() {
        // component must be set before bind or the lateinit read throws; a null messageResId keeps
        // the previous text.
        component.messageResId?.let { errorView.setText(it) }

        if (component.isVisible) {
            errorView.visibility = View.VISIBLE
        } else {
            errorView.visibility = View.GONE
        }
    }
}
