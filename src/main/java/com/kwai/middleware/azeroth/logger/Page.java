/*
 * Immutable page-view value generated by AutoValue. builder() prefills eventId and identity with
 * "", actionType with CLICK, status with SUCCESS and pageType with NATIVE. build() copies name
 * into an empty identity, then checks that name and identity are non-null and non-empty, and logs
 * an error in debug mode when eventId is empty. The nested annotations list the accepted strings
 * for actionType, status and pageType.
 */
package com.kwai.middleware.azeroth.logger;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.azeroth.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AutoValue
public abstract class Page {

    /**
     * Event id (for example, eventId in PageShowEvent schema).
     */
    @Nullable
    public abstract String eventId();

    /**
     * Name.
     */
    public abstract String name();

    public abstract String identity();

    public abstract Long createDuration();

    @Nullable
    public abstract String params();

    @Nullable
    public abstract String details();

    public abstract String actionType();

    public abstract String status();

    public abstract String pageType();

    public abstract CommonParams commonParams();

    public static Builder builder() {
        return new AutoValue_Page.Builder()
                .eventId("")
                .identity("")
                .actionType(Page.ActionType.CLICK)
                .status(Page.Status.SUCCESS)
                .pageType(Page.PageType.NATIVE);
    }

    public abstract Builder toBuilder();

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {

        String UNKNOWN_ACTION_TYPE = "UNKNOWN_ACTION_TYPE";

        String UP_PULL = "UP_PULL";

        String DOWN_PULL = "DOWN_PULL";

        String LEFT_PULL = "LEFT_PULL";

        String RIGHT_PULL = "RIGHT_PULL";

        String CLICK = "CLICK";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

        String UNKNOWN_STATUS = "UNKNOWN_STATUS";

        String SUCCESS = "SUCCESS";

        String FAIL = "FAIL";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {

        String UNKNOWN_PAGE_TYPE = "UNKNOWN_PAGE_TYPE";

        String H5 = "H5";

        String NATIVE = "NATIVE";

        String MINA = "MINA";
    }

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * Flattens the Bundle with BundleAdapter into the string form of params.
         */
        public Builder params(Bundle bundle) {
            return params(BundleAdapter.flattenBundle(bundle));
        }

        public Page build() {
            // Runs before autoBuild so the built value carries the filled identity; e.g. name
            // "home" with identity "" gives identity "home".
            if (TextUtils.isEmpty(identity())) {
                identity(name());
            }
            Page page = autoBuild();
            Utils.checkAllNotNullOrEmpty(page.name(), page.identity());
            // Only logs; a Page with an empty eventId is still returned.
            if (Azeroth.get().isDebugMode() && TextUtils.isEmpty(page.eventId())) {
                Log.e("azeroth", "since azeroth 0.3.6, eventId is must be set in PageShowEvent!! pageName: " + page.name());
            }
            return page;
        }

        public abstract String identity();

        public abstract String name();

        public abstract Builder commonParams(CommonParams params);

        public abstract Builder eventId(String eventId);

        public abstract Builder name(String name);

        public abstract Builder identity(String identity);

        public abstract Builder params(String params);

        public abstract Builder details(String details);

        public abstract Builder actionType(String actionType);

        public abstract Builder status(String status);

        public abstract Builder createDuration(Long createDuration);

        public abstract Page autoBuild();

        public abstract Builder pageType(String pageType);
    }
}
