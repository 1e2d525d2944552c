/*
 * Value type that names a page and optionally holds its Activity; builder() prefills pageIdentity
 * with "". Both build variants set the activity, copy pageName into an empty pageIdentity, and
 * check that the two are non-null and non-empty.
 */
package com.kwai.middleware.azeroth.logger;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

@AutoValue
public abstract class PageTag {
    @Nullable
    public abstract Activity activity();

    public abstract String pageName();

    public abstract String pageIdentity();

    public static Builder builder() {
        return new AutoValue_PageTag.Builder().pageIdentity("");
    }

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * 构建 PageTag，Page 不作为 PageTag 的一部分，但是想通过 Page 来配置。
         */
        public PageTag build(Activity activity, Page page) {
            // Copies the Page's name and identity; build(activity) still replaces an empty
            // identity with the name.
            pageName(page.name());
            pageIdentity(page.identity());
            return build(activity);
        }

        /**
         * 构建 PageTag。
         */
        public PageTag build(Activity activity) {
            this.activity(activity);
            if (TextUtils.isEmpty(pageIdentity())) {
                pageIdentity(pageName());
            }
            PageTag pageTag = autoBuild();
            Utils.checkAllNotNullOrEmpty(pageTag.pageName(), pageTag.pageIdentity());
            return pageTag;
        }

        public abstract Builder activity(Activity activity);

        public abstract Builder pageName(String name);

        public abstract Builder pageIdentity(String identity);

        public abstract String pageIdentity();

        public abstract String pageName();

        public abstract PageTag autoBuild();
    }
}
