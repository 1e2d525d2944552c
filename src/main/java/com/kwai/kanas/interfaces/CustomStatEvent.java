/*
 * Builds a key-value statistic through AutoValue; Kanas.addCustomStatEvent sends it as a
 * CUSTOM_STAT event.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

/**
 * A key and value counted by the log server.
 */
@AutoValue
public abstract class CustomStatEvent {

    public static Builder builder() {
        // Presets an empty eventId and a default CommonParams, which is not realtime, so the event
        // waits for the periodic upload.
        return new AutoValue_CustomStatEvent.Builder().eventId("").commonParams(CommonParams.builder().build());
    }

    @Nullable
    public abstract String eventId();

    public abstract String key();

    public abstract String value();

    public abstract CommonParams commonParams();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder eventId(@Nullable String eventId);

        public abstract Builder key(String key);

        public abstract Builder value(String value);

        public abstract Builder commonParams(CommonParams commonParams);

        /**
         * Passes the key to Utils.checkNotNullOrEmpty after building; buildUnchecked returns the
         * event without that step.
         */
        public CustomStatEvent build() {
            CustomStatEvent event = buildUnchecked();
            Utils.checkNotNullOrEmpty(event.key());
            return event;
        }

        public abstract CustomStatEvent buildUnchecked();
    }
}
