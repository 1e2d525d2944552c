/*
 * Builds an event of a caller-defined type through AutoValue; Kanas.addCustomProtoEvent turns it
 * into a CUSTOM_PROTO event.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

/**
 * An event of the caller's own proto type; payload is the encoded message.
 */
@AutoValue
public abstract class CustomProtoEvent {

    public static Builder builder() {
        // Presets an empty eventId and a default CommonParams, so only type and payload must be
        // given.
        return new AutoValue_CustomProtoEvent.Builder().eventId("").commonParams(CommonParams.builder().build());
    }

    @Nullable
    public abstract String eventId();

    public abstract String type();

    public abstract String payload();

    public abstract CommonParams commonParams();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder eventId(@Nullable String eventId);

        public abstract Builder type(String type);

        public abstract Builder payload(String payload);

        public abstract Builder commonParams(CommonParams commonParams);

        /**
         * Builds without checks, then passes the type to Utils.checkNotNullOrEmpty. buildUnchecked
         * skips that step, though AutoValue still rejects unset non-null properties.
         */
        public CustomProtoEvent build() {
            CustomProtoEvent event = buildUnchecked();
            Utils.checkNotNullOrEmpty(event.type());
            return event;
        }

        public abstract CustomProtoEvent buildUnchecked();
    }
}
