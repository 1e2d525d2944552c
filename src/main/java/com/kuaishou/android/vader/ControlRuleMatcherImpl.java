/*
 * Decides how a protobuf message should be sampled, using rules parsed once from JSON in the
 * constructor. match() tries the rules in order and returns the action of the first rule whose
 * conditions all hold. When no rule matches, or evaluation throws, it returns a shared
 * NoSampleControlAction.
 */
package com.kuaishou.android.vader;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.config.ControlAction;
import com.kuaishou.android.vader.config.ControlRule;
import com.kuaishou.android.vader.config.LogControlConfig;
import com.kuaishou.android.vader.config.MatchingCondition;
import com.kuaishou.android.vader.config.NoSampleControlAction;
import com.kuaishou.android.vader.type.DataValue;
import com.kuaishou.android.vader.type.DataValueFactory;

import java.util.List;

public class ControlRuleMatcherImpl implements ControlConfigMatcher {
    public final ControlAction noSampleControlAction;
    public final Gson gson = new Gson();
    public final DataValueFactory factory = new DataValueFactory();
    public final Logger logger;
    public final LogControlConfig controlConfig;

    public ControlRuleMatcherImpl(String configJson, Logger logger) {
        LogControlConfig logControlConfig;
        this.logger = logger;
        this.noSampleControlAction = new NoSampleControlAction();
        try {
            // Gson returns null for null or empty input, and malformed JSON lands in the catch.
            // Both cases end up as an empty default config.
            logControlConfig = this.gson.fromJson(configJson, LogControlConfig.class);
        } catch (JsonParseException e) {
            this.logger.exception(e);
            logControlConfig = null;
        }
        logControlConfig = logControlConfig == null ? new LogControlConfig() : logControlConfig;
        this.controlConfig = logControlConfig;
    }

    /**
     * Combines the conditions with logical AND and stops at the first failing one. A rule with an
     * empty condition list matches every message.
     */
    private boolean matchControlRule(ControlRule controlRule, MessageNano messageNano) {
        List<MatchingCondition> conditions = controlRule.getConditions();
        boolean matched = true;
        for (MatchingCondition matchingCondition : conditions) {
            // Each condition rebuilds a DataValue from the whole message, because walking the path
            // replaces the value. For a path ["a","b"], it reads field a and then field b inside
            // it.
            DataValue value = this.factory.build(messageNano);
            for (String fieldName : matchingCondition.getPath()) {
                value = value.parse(fieldName);
            }
            matched = value.validate(matchingCondition.getOperator(), matchingCondition.getValue());
            if (!matched) {
                break;
            }
        }
        return matched;
    }

    @Override // com.kuaishou.android.vader.ControlConfigMatcher
    public ControlAction match(MessageNano messageNano) {
        List<ControlRule> rules = this.controlConfig.getRules();
        for (ControlRule controlRule : rules) {
            try {
                if (matchControlRule(controlRule, messageNano)) {
                    return controlRule.getAction();
                }
            } catch (Exception e) {
                this.logger.exception(e);
                return this.noSampleControlAction;
            }
        }
        return this.noSampleControlAction;
    }
}
