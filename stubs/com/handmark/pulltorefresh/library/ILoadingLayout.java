// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh): the labels
// a loading header shows.
package com.handmark.pulltorefresh.library;

/**
 * The library's interface also declares setLastUpdatedLabel, setLoadingDrawable and
 * setTextTypeface.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
