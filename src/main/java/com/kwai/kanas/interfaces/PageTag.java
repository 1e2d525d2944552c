/*
 * Immutable AutoValue tag that links a page name and identity to an activity's hash code. Both
 * build overloads record activity.hashCode(), so the activity must be non-null. They then replace
 * an empty identity with a random UUID and check the name and identity; buildUnchecked skips all
 * three steps.
 */
package com.kwai.kanas.interfaces;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

@AutoValue
public abstract class PageTag {
    public static Builder builder() {
        return new AutoValue_PageTag.Builder().pageIdentity("");
    }

    @NonNull
    public abstract String pageName();

    @NonNull
    public abstract String pageIdentity();

    @Nullable
    public abstract Integer activityHash();


    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder pageName(@NonNull String pageName);

        public abstract Builder pageIdentity(@NonNull String pageIdentity);

        public abstract String pageIdentity();

        public abstract Builder activityHash(@Nullable Integer activityHash);

        /**
         * Copies the name and identity from a built Page. Because Page.build always fills the
         * identity, the UUID fallback below matters only for pages made with buildUnchecked.
         */
        public PageTag build(Activity activity, Page page) {
            pageName(page.name());
            pageIdentity(page.identity());
            return build(activity);
        }

        public PageTag build(Activity activity) {
            activityHash(activity.hashCode());
            // The generated UUID is written into the builder, so later builds from the same
            // builder keep it.
            if (TextUtils.isEmpty(pageIdentity())) {
                pageIdentity(getDefaultPageIdentity());
            }
            PageTag pageTag = buildUnchecked();
            Utils.checkAllNotNullOrEmpty(pageTag.pageName(), pageTag.pageIdentity());
            return pageTag;
        }

        public String getDefaultPageIdentity() {
            return java.util.UUID.randomUUID().toString();
        }

        public abstract PageTag buildUnchecked();
    }
}
