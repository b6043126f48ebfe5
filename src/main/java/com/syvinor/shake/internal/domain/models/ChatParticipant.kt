/*
 * A chat participant with its id, name and role.
 */
package com.syvinor.shake.internal.domain.models

data class ChatParticipant(val id: String, val name: String?, val role: String?)
