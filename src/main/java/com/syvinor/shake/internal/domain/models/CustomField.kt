/*
 * One key, label and value entry of ShakeReport.customFields.
 */
package com.syvinor.shake.internal.domain.models

import java.io.Serializable

data class CustomField(val key: String, val label: String, val value: String) : Serializable
