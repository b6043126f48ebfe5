package com.syvinor.shake.internal;

import B9.m_2;
import B9.s;

/**
 * All four flags start false. Each getter returns the same holder every time, so callers share one
 * state.
 */
public final class DbObservables {
    private final m_2 isDraft = s.a(Boolean.FALSE);
    private final m_2 isEnabled = s.a(Boolean.FALSE);
    private final m_2 isRecording = s.a(Boolean.FALSE);
    private final m_2 isVisible = s.a(Boolean.FALSE);

    public DbObservables() {
    }

    public final m_2 getEnabledFlag() {
        return this.isEnabled;
    }

    public final m_2 getRecordingFlag() {
        return this.isRecording;
    }

    public final m_2 getVisibleFlag() {
        return this.isVisible;
    }

    public final m_2 getDraftFlag() {
        return this.isDraft;
    }
}
