/*
 * Describes one condition as a path, an operator and a value, and each getter returns a default
 * instead of null.
 */
package com.kuaishou.android.vader.config;

import com.kuaishou.android.vader.type.Operator;

import java.util.ArrayList;
import java.util.List;

public class MatchingCondition {
  public List<String> path;

  public Operator op;

  public String value;

  public Operator getOperator() {
    // A missing operator reads as Operator.noop.
    return op == null ? Operator.noop : op;
  }


  public List<String> getPath() {
    // A null path yields a new empty list on each call, so changes to it are not kept.
    return path == null ? new ArrayList<>() : path;
  }

  public String getValue() {
    return value == null ? "" : value;
  }
}
