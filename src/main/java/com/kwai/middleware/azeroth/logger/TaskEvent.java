/*
 * AutoValue value type for a task event, built through a nested Builder. builder() prefills
 * eventId with "" and sets type BACKGROUND_TASK_EVENT, status UNKNOWN_STATUS, operationType
 * UNKNOWN_OPERATION and operationDirection UNKNOWN_OPERATION_DIRECTION. builder(eventId) keeps
 * those defaults and only replaces eventId. build() requires a non-empty action and, in debug
 * mode, logs an error when eventId is empty. The nested annotations list the accepted strings for
 * type, status, operationType and operationDirection.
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

/**
 * 任务事件
 *
 */
@AutoValue
public abstract class TaskEvent {


    @Nullable
    public abstract String eventId();

    // CHECKSTYLE IGNORE 1 LINES
    @Type
    public abstract String type();

    // CHECKSTYLE IGNORE 1 LINES
    @Status
    public abstract String status();

    @Nullable
    public abstract String params();

    @Nullable
    public abstract String details();

    public abstract String action();

    /**
     * Nullable and not prefilled, so it may be left unset.
     */
    @Nullable
    public abstract String sessionId();

    @OperationType
    public abstract String operationType();

    @OperationDirection
    public abstract String operationDirection();

    /**
     * Required by AutoValue and not prefilled, so commonParams must be set before build.
     */
    public abstract CommonParams commonParams();

    /**
     * 创建 Builder，type 默认为 BACKGROUND_TASK_EVENT。
     *
     * @return Builder
     * @deprecated please use {@link #builder(String)}
     */
    @Deprecated
    public static Builder builder() {
        return new AutoValue_TaskEvent.Builder().eventId("")
                .type(Type.BACKGROUND_TASK_EVENT)
                .status(Status.UNKNOWN_STATUS)
                .operationType(OperationType.UNKNOWN_OPERATION)
                .operationDirection(OperationDirection.UNKNOWN_OPERATION_DIRECTION);
    }

    /**
     * 创建 Builder，type 默认为 BACKGROUND_TASK_EVENT。
     *
     * @param eventId eventId
     * @return Builder
     */
    public static Builder builder(String eventId) {
        // Sets eventId after the defaults, replacing the prefilled "".
        return builder().eventId(eventId);
    }

    public abstract Builder toBuilder();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        String UNKNOWN_TYPE = "UNKNOWN_TYPE";

        String BACKGROUND_TASK_EVENT = "BACKGROUND_TASK_EVENT";

        String STAY_LENGTH_STAT_EVENT = "STAY_LENGTH_STAT_EVENT";

        String USER_OPERATION = "USER_OPERATION";
    }

    /**
     * TaskEvent status.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

        String UNKNOWN_STATUS = "UNKNOWN_STATUS";

        String START = "START";

        String PROCESSING = "PROCESSING";

        String FINISH = "FINISH";

        String FAIL = "FAIL";

        String SUCCESS = "SUCCESS";

        String CANCEL = "CANCEL";

        String PAUSE = "PAUSE";

        String RESUME = "RESUME";

        String RETRY = "RETRY";

        String PENDING = "PENDING";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {

        String UNKNOWN_OPERATION = "UNKNOWN_OPERATION";

        String CLICK = "CLICK";

        String DOUBLE_CLICK = "DOUBLE_CLICK";

        String TRIPLE_CLICK = "TRIPLE_CLICK";

        String DRAG = "DRAG";

        String SCALE = "SCALE";

        String LONG_PRESS = "LONG_PRESS";

        String PULL = "PULL";

        String PULL_UP = "PULL_UP";

        String PULL_DOWN = "PULL_DOWN";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationDirection {

        String UNKNOWN_OPERATION_DIRECTION = "UNKNOWN_OPERATION_DIRECTION";

        String LEFT = "LEFT";

        String RIGHT = "RIGHT";

        String UP = "UP";

        String DOWN = "DOWN";
    }

    @AutoValue.Builder
    public abstract static class Builder {

        /**
         * Flattens the Bundle with BundleAdapter into the string form of params.
         */
        public Builder params(Bundle bundle) {
            return params(BundleAdapter.flattenBundle(bundle));
        }

        public TaskEvent build() {
            // autoBuild runs first, so AutoValue reports any unset required property before the
            // action check.
            TaskEvent taskEvent = autoBuild();
            Utils.checkAllNotNullOrEmpty(taskEvent.action());
            // Only logs; the event is still returned with an empty eventId.
            if (Azeroth.get().isDebugMode() && TextUtils.isEmpty(taskEvent.eventId())) {
                Log.e("azeroth", "since azeroth 0.3.6, eventId is must be set in TaskEvent!! action: " + taskEvent.action());
            }
            return taskEvent;
        }

        public abstract Builder eventId(String eventId);

        public abstract Builder action(String action);

        public abstract Builder details(String details);

        public abstract Builder type(@Type String type);

        public abstract Builder status(@Status String status);

        public abstract Builder operationType(@OperationType String operationType);

        public abstract Builder operationDirection(
                @OperationDirection String operationDirection);

        public abstract Builder params(String params);

        public abstract Builder sessionId(String sessionID);

        public abstract Builder commonParams(CommonParams commonParams);

        public abstract TaskEvent autoBuild();
    }
}
