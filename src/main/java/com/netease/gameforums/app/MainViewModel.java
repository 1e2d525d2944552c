/*
 * Holds the main screen's observable state. Every setter calls notifyChange, which refreshes every
 * bound expression, not only the changed one, and does so even when the value is unchanged.
 */
package com.netease.gameforums.app;

import androidx.databinding.BaseObservable;

/**
 * State of the main screen: which tab is shown and whether the mine tab shows its red point.
 */
public class MainViewModel extends BaseObservable {
    /**
     * Tab indices, in the same order as the rows of MainActivity's TABS.
     */
    public static final int TAB_MATCH = 0;
    public static final int TAB_DYNAMIC = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_JINYI = 4;

    private int currentTab = TAB_MATCH;
    private boolean mineRedPoint;

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        notifyChange();
    }

    public boolean isMineRedPoint() {
        return mineRedPoint;
    }

    public void setMineRedPoint(boolean mineRedPoint) {
        this.mineRedPoint = mineRedPoint;
        notifyChange();
    }
}
