/*
 * Immutable AutoValue description of an element event. builder() seeds an empty eventId and a
 * default CommonParams with realtime off; callers set the action and the optional params or
 * details; build() returns the value after its checks. The realtime helper rebuilds the
 * CommonParams already held by the builder, so a later commonParams call replaces the whole object
 * and loses that flag.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;

@AutoValue
public abstract class Element {
    public static Builder builder() {
        // realtime(false) runs after commonParams, so it reads the default that was just set and
        // replaces it with a copy whose realtime flag is false.
        return new AutoValue_Element.Builder().eventId("").commonParams(CommonParams.builder().build()).realtime(false);
    }

    @NonNull
    public abstract String action();

    @Nullable
    public abstract String params();

    @Nullable
    public abstract String details();

    public abstract Builder toBuilder();

    @NonNull
    public abstract String eventId();

    @NonNull
    public abstract CommonParams commonParams();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder action(@NonNull String action);

        public abstract Builder params(@NonNull String params);

        public abstract Builder details(@Nullable String details);

        public abstract Builder eventId(@NonNull String eventId);

        public abstract Builder commonParams(@NonNull CommonParams commonParams);

        /**
         * Stores BundleUtils.toJson of the Bundle through the String setter, so the two params
         * setters overwrite each other and the last call wins.
         */
        public Builder params(@NonNull Bundle params) {
            return params(BundleUtils.toJson(params));
        }

        /**
         * Builds a copy of the builder's current CommonParams that differs only in the realtime
         * flag.
         */
        public Builder realtime(boolean realtime) {
            return commonParams(commonParams().toBuilder().realtime(realtime).build());
        }

        public abstract CommonParams commonParams();

        /**
         * buildUnchecked throws if action was never set, because AutoValue requires every non-null
         * property. An empty eventId is only logged in debug mode, with a new exception carrying
         * the stack trace, and never stops the build.
         */
        public Element build() {
            Element element = buildUnchecked();
            if (Azeroth.get().isDebugMode()) {
                if (TextUtils.isEmpty(element.eventId())) {
                    Log.e("Kanas", "since logsdk 2.8.5, eventId is must be set in ElementShowEvent",
                            new IllegalArgumentException());
                }
            }
            Utils.checkNotNullOrEmpty(element.action());
            return element;
        }

        public abstract Element buildUnchecked();
    }
}
