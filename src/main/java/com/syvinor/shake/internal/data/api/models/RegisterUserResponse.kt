/*
 * The server's record of a registered user: its id, end-user id and metadata.
 */
package com.syvinor.shake.internal.data.api.models

import com.google.gson.annotations.SerializedName

data class RegisterUserResponse(
    val id: String?,
    @SerializedName("end_user_id") val endUserId: String?,
    val metadata: Map<String, String>?
)
