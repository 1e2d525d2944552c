/*
 * AutoValue value type that describes a page; builder() prefills pageType with NATIVE and params
 * with "". build() only checks that page and identity are non-null. Unlike Page and PageTag, it
 * neither rejects empty values nor copies one field into the other.
 */
package com.kwai.middleware.azeroth.logger;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.utils.Utils;

/**
 * 页面信息，实体类。
 *
 */

@AutoValue
public abstract class UrlPackage {

    public static Builder builder() {
        return new AutoValue_UrlPackage.Builder()
                .pageType(Page.PageType.NATIVE)
                .params("");
    }

    public abstract String page();

    public abstract String identity();

    @Nullable
    public abstract String params();

    /**
     * One of {@link Page.PageType}.
     */
    public abstract String pageType();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public UrlPackage build() {
            UrlPackage urlPackage = autoBuild();
            Utils.checkNotNull(urlPackage.page());
            Utils.checkNotNull(urlPackage.identity());
            return urlPackage;
        }

        public abstract Builder page(String page);

        public abstract Builder identity(String identity);

        public abstract Builder params(String params);

        public abstract Builder pageType(String pageType);

        public abstract UrlPackage autoBuild();
    }
}
