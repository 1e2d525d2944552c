/*
 * Immutable AutoValue exception event. builder() presets a default CommonParams and type 2,
 * throwable() fills the message from a stack trace, and build() checks the message. eventId has no
 * default, so it must be set before building or AutoValue throws.
 */
package com.kwai.kanas.interfaces;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

@AutoValue
public abstract class ExceptionEvent {

    public static Builder builder() {
        return new AutoValue_ExceptionEvent.Builder().commonParams(CommonParams.builder().build()).type(2);
    }

    @NonNull
    public abstract String message();

    public abstract int type();

    @NonNull
    public abstract String eventId();

    public abstract Builder toBuilder();

    @NonNull
    public abstract CommonParams commonParams();

    @AutoValue.Builder
    public abstract static class Builder {
        /**
         * Log.getStackTraceString returns an empty string for a null throwable, which leaves an
         * empty message for build() to check. type is reset to 2 even if it was changed earlier.
         */
        public Builder throwable(Throwable throwable) {
            message(Log.getStackTraceString(throwable));
            return type(2);
        }

        public abstract Builder commonParams(@NonNull CommonParams commonParams);

        public abstract Builder message(@NonNull String message);

        public abstract Builder type(int type);

        public abstract Builder eventId(@NonNull String eventId);

        public ExceptionEvent build() {
            ExceptionEvent event = buildUnchecked();
            Utils.checkNotNullOrEmpty(event.message());
            return event;
        }

        public abstract ExceptionEvent buildUnchecked();
    }
}
