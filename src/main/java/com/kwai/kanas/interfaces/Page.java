/*
 * Immutable AutoValue page event built through its Builder. builder() presets an empty eventId and
 * identity, default types and a default CommonParams. build() fills a missing identity, runs the
 * required-field check and, in debug mode, logs a missing eventId. buildUnchecked skips all of
 * these steps.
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

/**
 * Page event. Empty identity is replaced by getDefaultIdentity(), a new random id, at build time; actionType, status
 * and pageType default to 1.
 */
@AutoValue
public abstract class Page {
    public static Builder builder() {
        // identity starts as an empty string rather than unset, so build() can read it through the
        // builder getter without AutoValue throwing for a missing property.
        return new AutoValue_Page.Builder().eventId("").identity("")
                .actionType(1).status(1)
                .pageType(1).commonParams(CommonParams.builder().build());
    }

    @NonNull
    public abstract String name();

    @NonNull
    public abstract String identity();

    @Nullable
    public abstract Long createDuration();

    @Nullable
    public abstract String params();

    @NonNull
    public abstract Integer actionType();

    @NonNull
    public abstract Integer status();

    @NonNull
    public abstract String eventId();

    public abstract Builder toBuilder();

    @Nullable
    public abstract String details();

    public abstract int pageType();

    @NonNull
    public abstract CommonParams commonParams();


    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder name(@NonNull String name);

        public abstract Builder identity(@NonNull String identity);


        public abstract Builder createDuration(@Nullable Long createDuration);

        public abstract Builder params(@NonNull String params);

        public abstract Builder actionType(@NonNull Integer actionType);

        public abstract Builder status(@NonNull Integer status);

        public abstract Builder eventId(@NonNull String eventId);

        public abstract Builder details(@Nullable String details);

        /**
         * Builder-side getter that lets build() see whether an identity was supplied.
         */
        public abstract String identity();

        public abstract Builder pageType(int pageType);

        public abstract Builder commonParams(@NonNull CommonParams commonParams);

        public Builder params(@NonNull Bundle params) {
            return this.params(BundleUtils.toJson(params));
        }

        /**
         * name has no default, so buildUnchecked throws if it was never set. A UUID generated here
         * is written back into the builder, so later builds from the same builder reuse it instead
         * of drawing a new one. pageType is autoboxed for the checkAllNotNullOrEmpty call.
         */
        public Page build() {
            if (TextUtils.isEmpty(identity())) {
                identity(getDefaultIdentity());
            }
            Page page = buildUnchecked();
            Utils.checkAllNotNullOrEmpty(page.name(), page.identity(), page.actionType(), page.status(), page.pageType());
            // The debug check only logs, with a fresh exception as a stack-trace carrier; the page
            // is returned either way.
            if (Azeroth.get().isDebugMode()) {
                if (TextUtils.isEmpty(page.eventId())) {
                    Log.e("Kanas", "since logsdk 2.8.5, eventId is must be set in PageShowEvent!! pageName: " + page.name(),
                            new IllegalArgumentException());
                }
            }

            return page;
        }

        public String getDefaultIdentity() {
            return java.util.UUID.randomUUID().toString();
        }

        public abstract Page buildUnchecked();
    }
}
