/*
 * Wraps one object so a rule condition can walk into it by public field name, then test the value
 * it reached against an expected string with an Operator. parse uses reflection and returns a
 * fresh wrapper at each step. A chain such as parse("a").parse("b") therefore keeps going after a
 * step fails, carrying the null value to the end. validate turns the value into text. It compares
 * strings for eq, ne, contains and regex, and parses both sides as doubles for the ordering
 * operators.
 */
package com.kuaishou.android.vader.type;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * A value inside a log message, reached field by field; a missing field gives the null value.
 */
public class DataValue {
    private final Object value;

    public DataValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The public field of this name on the current value.
     */
    public DataValue parse(String fieldName) {
        // A null value returns itself, so every later step in a chain also yields null without any
        // check by the caller.
        if (value == null) {
            return this;
        }
        try {
            Field field = value.getClass().getField(fieldName);
            return new DataValue(field.get(value));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return new DataValue(null);
        }
    }

    public boolean validate(Operator operator, String expected) {
        if (operator == Operator.noop) {
            return true;
        }
        // With a null value, eq gives false, ne gives true, and contains and regex give false.
        String text = value == null ? null : String.valueOf(value);
        switch (operator) {
            case eq:
                return expected.equals(text);
            case ne:
                return !expected.equals(text);
            case contains:
                return text != null && text.contains(expected);
            case regex:
                // matches() needs the whole text to fit the pattern: "a.c" matches "abc" but not
                // "xabc".
                return text != null && Pattern.compile(expected).matcher(text).matches();
            default:
                return compare(text, expected, operator);
        }
    }

    /**
     * Null or non-numeric text on either side makes every ordering test false. For example, "12"
     * ge "10" holds, while "abc" gt "1" does not.
     */
    private static boolean compare(String text, String expected, Operator operator) {
        double actual;
        double limit;
        try {
            actual = Double.parseDouble(text);
            limit = Double.parseDouble(expected);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        switch (operator) {
            case gt:
                return actual > limit;
            case ge:
                return actual >= limit;
            case lt:
                return actual < limit;
            case le:
                return actual <= limit;
            default:
                return false;
        }
    }
}
