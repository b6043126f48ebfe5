package com.syvinor.shake.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Holds four separate Boolean state flows, each starting at false. Every call returns the same
 * mutable instance, so code that sets a value and code elsewhere that collects it share one flow.
 */
public final class DbObservables {
    /**
     * As a state flow, each keeps only its latest value, and a new collector receives that value
     * at once.
     */
    private final MutableStateFlow<Boolean> chatParticipants = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    private final MutableStateFlow<Boolean> user = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    private final MutableStateFlow<Boolean> tickets = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    private final MutableStateFlow<Boolean> chatMessages = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public DbObservables() {
    }

    public final MutableStateFlow<Boolean> observeUser() {
        return this.user;
    }

    public final MutableStateFlow<Boolean> observeTickets() {
        return this.tickets;
    }

    public final MutableStateFlow<Boolean> observeAllChatMessages() {
        return this.chatMessages;
    }

    public final MutableStateFlow<Boolean> observeChatParticipants() {
        return this.chatParticipants;
    }
}
