/*
 * Orders Sensor objects by name, reducing String.compareTo to -1, 0 or 1. compare casts both
 * arguments to Sensor and delegates to compareSensors.
 */
package com.kuaishou.dfp.detect;

import android.hardware.Sensor;

import com.kuaishou.dfp.util.Logger2;

import java.util.Comparator;

public final class SensorNameComparator implements Comparator {

    /**
     * 比较两个传感器
     *
     * @param o1 sensor1
     * @param o2 sensor2
     * @return 1/-1/0
     */
    public int compareSensors(Sensor o1, Sensor o2) {
        int result = 0;
        try {
            String firstName = o1.getName();
            String secondName = o2.getName();
            result = firstName.compareTo(secondName);
            if(result > 0) {
                result = 1;
            } else if(result < 0) {
                result = -1;
            }

        } catch(Throwable e) {
            Logger2.error(e);
            return 0;
        }
        return result;
    }

    @Override  // java.util.Comparator
    public int compare(Object first, Object second) {
        // The casts happen outside the try block, so a non-Sensor argument throws
        // ClassCastException to the caller.
        return this.compareSensors(((Sensor)first), ((Sensor)second));
    }
}
