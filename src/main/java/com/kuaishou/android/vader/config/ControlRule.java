/*
 * Pairs a list of matching conditions with an action, and its getters replace missing fields with
 * defaults.
 */
package com.kuaishou.android.vader.config;

import java.util.ArrayList;
import java.util.List;

public class ControlRule {
  public List<MatchingCondition> matchingConditions;

  public ControlAction action;

  public ControlAction getAction() {
    // A null action yields a new NoSampleControlAction on each call.
    return action == null ? new NoSampleControlAction() : action;
  }

  public List<MatchingCondition> getConditions() {
    // The empty list is new on each call, so adding to it does not change the rule.
    return matchingConditions == null ? new ArrayList<>() : matchingConditions;
  }
}
