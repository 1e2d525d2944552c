/*
 * Groups the shared settings of one event, built through an AutoValue builder with defaults. Kanas
 * copies sdkName, subBiz, container, needEncrypt and h5ExtraAttr into each event, and realtime
 * decides whether an upload is posted at once.
 */
package com.kwai.kanas.interfaces;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Which sdk and business an event belongs to, and how it is sent: encrypted, at once, sampled.
 */
@AutoValue
public abstract class CommonParams {

    /**
     * Defaults: empty sdkName and subBiz, no encryption, not realtime, sampleRatio 1.0 and
     * container "NATIVE". h5ExtraAttr stays null unless it is set.
     */
    public static Builder builder() {
        return new AutoValue_CommonParams.Builder()
                .sdkName("")
                .subBiz("")
                .needEncrypt(false)
                .realtime(false)
                .sampleRatio(1.0f)
                .container("NATIVE");
    }

    public abstract String sdkName();

    public abstract String subBiz();

    public abstract boolean needEncrypt();

    public abstract boolean realtime();

    public abstract float sampleRatio();

    @Nullable
    public abstract String h5ExtraAttr();

    public abstract String container();

    /**
     * Starts a builder from this instance's values, so a copy can change one field.
     */
    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder sdkName(String sdkName);

        public abstract Builder subBiz(String subBiz);

        public abstract Builder needEncrypt(boolean needEncrypt);

        public abstract Builder realtime(boolean realtime);

        public abstract Builder sampleRatio(float sampleRatio);

        public abstract Builder h5ExtraAttr(@Nullable String h5ExtraAttr);

        public abstract Builder container(String container);

        public abstract CommonParams build();
    }
}
