/*
 * Records an element shown to the user, built through an AutoValue builder; params may be given as
 * text or as a Bundle, which BundleAdapter flattens to JSON text first.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

/**
 * An element was shown to the user.
 */
@AutoValue
public abstract class ElementShowEvent {

    public static Builder builder() {
        return new AutoValue_ElementShowEvent.Builder().eventId("");
    }

    @Nullable
    public abstract String eventId();

    public abstract String action();

    @Nullable
    public abstract String params();

    @Nullable
    public abstract String details();

    public abstract CommonParams commonParams();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * A null bundle stores "{}", not null; the last params call made wins, whichever overload
         * it uses.
         */
        public Builder params(Bundle bundle) {
            return params(BundleAdapter.flattenBundle(bundle));
        }

        public abstract Builder eventId(String eventId);

        public abstract Builder action(String action);

        public abstract Builder params(String params);

        public abstract Builder details(String details);

        public abstract Builder commonParams(CommonParams commonParams);

        /**
         * Rejects an empty action after autoBuild; params and details are nullable and may stay
         * unset.
         */
        public ElementShowEvent build() {
            ElementShowEvent event = autoBuild();
            Utils.checkNotNullOrEmpty(event.action());
            return event;
        }

        public abstract ElementShowEvent autoBuild();
    }
}
