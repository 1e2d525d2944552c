/*
 * Immutable value holding a control config string and a dropped-log count, built through a
 * builder.
 */
package com.kuaishou.android.vader.stat;

import com.google.auto.value.AutoValue;

/**
 * The control config in force and the logs it dropped.
 */
@AutoValue
public abstract class ControlConfigStat {

    public static Builder builder() {
        return new AutoValue_ControlConfigStat.Builder();
    }

    public abstract String config();

    public abstract int droppedLogCount();

    /**
     * Copies the current values into a new builder, so a changed stat can be derived.
     */
    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder config(String config);

        public abstract Builder droppedLogCount(int droppedLogCount);

        public abstract ControlConfigStat build();
    }
}
