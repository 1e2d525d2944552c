/*
 * Holds the control rules; getRules returns a new empty list if the public field has been set to
 * null.
 */
package com.kuaishou.android.vader.config;

import java.util.ArrayList;
import java.util.List;

public class LogControlConfig {
    public List<ControlRule> rules = new ArrayList<>();

    public List<ControlRule> getRules() {
        return rules == null ? new ArrayList<>() : rules;
    }
}
