/*
 * Records an exception message and its type name, built through an AutoValue builder that defaults
 * the type to "EXCEPTION" and accepts the type either as a name or as an int index into
 * TYPE_NAMES.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

/**
 * An exception or crash; type is the name of an ExceptionType value, e.g. "EXCEPTION".
 */
@AutoValue
public abstract class ExceptionEvent {

    /**
     * Position i holds the name sent for int type i, so reordering these entries changes what
     * every int maps to.
     */
    private static final String[] TYPE_NAMES = {"UNKNOWN_TYPE", "CRASH", "EXCEPTION", "ANR",
            "NATIVE_CRASH", "OOM", "FLUTTER_EXCEPTION", "OOM_STACKS"};

    public static Builder builder() {
        return new AutoValue_ExceptionEvent.Builder().eventId("").type("EXCEPTION");
    }

    @Nullable
    public abstract String eventId();

    public abstract String message();

    public abstract String type();

    public abstract CommonParams commonParams();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder eventId(String eventId);

        public abstract Builder message(String message);

        public abstract Builder type(String type);

        public Builder type(@ExceptionType int type) {
            // Out-of-range ints fall back to index 0: type(2) stores "EXCEPTION", while type(8) or
            // type(-1) stores "UNKNOWN_TYPE".
            return type(type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : TYPE_NAMES[0]);
        }

        public abstract Builder commonParams(CommonParams commonParams);

        public ExceptionEvent build() {
            ExceptionEvent event = autoBuild();
            Utils.checkNotNullOrEmpty(event.message());
            return event;
        }

        public abstract ExceptionEvent autoBuild();
    }
}
