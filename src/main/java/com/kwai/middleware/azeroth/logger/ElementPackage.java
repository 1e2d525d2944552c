/*
 * Holds an action and its params as an immutable AutoValue type.
 */
package com.kwai.middleware.azeroth.logger;

import com.google.auto.value.AutoValue;

/**
 * The element an event is about: its action and params.
 */
@AutoValue
public abstract class ElementPackage {

    public static Builder builder() {
        // params defaults to "", but action has no default and no emptiness check, so only a
        // missing action makes build throw.
        return new AutoValue_ElementPackage.Builder().params("");
    }

    public abstract String action();

    public abstract String params();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder action(String action);

        public abstract Builder params(String params);

        public abstract ElementPackage build();
    }
}
