/*
 * Immutable AutoValue task event. builder() presets eventId "", type 1, status 0, operationType 1,
 * operationDirection 0 and a default CommonParams. Callers set the action and the optional params,
 * details and sessionId, and build() validates. Unlike Element.builder(), this builder never
 * forces realtime, so the flag stays at whatever the default CommonParams carries until realtime()
 * is called.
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
public abstract class Task {

    public static Builder builder() {
        return new AutoValue_Task.Builder().eventId("").type(1).status(0)
                .operationType(1).operationDirection(0)
                .commonParams(CommonParams.builder().build());
    }

    @NonNull
    public abstract String action();

    @Nullable
    public abstract String params();

    @Nullable
    public abstract String details();

    @Nullable
    public abstract String sessionId();

    public abstract Builder toBuilder();

    public abstract int type();

    public abstract int status();

    public abstract int operationType();

    public abstract int operationDirection();

    @NonNull
    public abstract String eventId();

    @NonNull
    public abstract CommonParams commonParams();


    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder type(int type);

        public abstract Builder action(@NonNull String action);

        public abstract Builder params(@NonNull String params);

        public abstract Builder details(@Nullable String details);

        public abstract Builder sessionId(@Nullable String sessionId);

        public abstract Builder status(int status);

        public abstract Builder operationType(int operationType);

        public abstract Builder operationDirection(int operationDirection);

        public abstract Builder eventId(@NonNull String eventId);

        public abstract Builder commonParams(@NonNull CommonParams commonParams);

        /**
         * Converts the Bundle with BundleUtils.toJson and stores it through the String setter;
         * whichever params setter runs last wins.
         */
        public Builder params(@NonNull Bundle params) {
            return this.params(BundleUtils.toJson(params));
        }

        /**
         * Reads the builder's current CommonParams and swaps in a copy that differs only in the
         * realtime flag. A later commonParams call discards the flag.
         */
        public Builder realtime(boolean realtime) {
            return commonParams(commonParams().toBuilder().realtime(realtime).build());
        }

        public abstract CommonParams commonParams();

        /**
         * The eventId check only logs in debug mode and never blocks. The action check runs in
         * every mode, and an unset action already makes buildUnchecked throw.
         */
        public Task build() {
            Task task = buildUnchecked();
            if (Azeroth.get().isDebugMode()) {
                if (TextUtils.isEmpty(task.eventId())) {
                    Log.e("Kanas", "since logsdk 2.8.5, eventId is must be set in TaskEvent",
                            new IllegalArgumentException());
                }
            }
            Utils.checkAllNotNullOrEmpty(task.action());
            return task;
        }

        public abstract Task buildUnchecked();
    }
}
