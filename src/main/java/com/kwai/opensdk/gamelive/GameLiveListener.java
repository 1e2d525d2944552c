/*
 * Callbacks the host supplies to the live-streaming code. Through them it reports start success,
 * failure and end with string error codes, forwards statistics and incoming live messages, and
 * asks the host for rendering sources, a location and a root view without the SurfaceView.
 */
package com.kwai.opensdk.gamelive;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;

public interface GameLiveListener {
    GLSurfaceView getGLSurfaceView();
    void onLiveEnd(String errorCode);
    void onLiveStartSuccess();
    void onLiveStartFail(String errorCode,String errorMsg);
    void showTipDialog(String title,String message);

    void onStatisticsEvent(String target, String value);
    boolean onReciveLiveMsg(QLiveDataBundle bundle);
    void onChangeUserInfo();
    Location getLocation();
    /**
     * 需要返回不含SurfaceView的ViewRoot
     * @return ViewRoot
     */
    View getViewRootWithoutSurfaceView();
    /**
     * 设置获取直播纹理外接帧数据源
     */
    BufferData getFrameBufferData();

    /**
     * 设置直播提供方SurfaceView
     */
    SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler();
}
