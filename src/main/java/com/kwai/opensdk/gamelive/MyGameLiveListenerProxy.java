/*
 * Wraps a game-supplied GameLiveListener, forwarding each callback when one is set. Around live
 * start and end it adds SDK work: dismissing RecordActivity, updating DataManager, closing
 * settings UI, showing or closing barrage, and cleaning the GameLive session. mStartLiveTime is
 * the shared timing state. onUserClickLiveStart stamps it, the success and failure paths report
 * the elapsed CostTime in a StartLiveResult statistics event, and onLiveEnd reports Duration in
 * LiveDetail and resets it. Start failures can be handed to KwaiFaceRecognitionManager along with
 * this proxy instead of being reported here. With no wrapped listener, getters return null and the
 * location falls back to a locally refreshed object.
 */
package com.kwai.opensdk.gamelive;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.kwai.common.internal.report.Statics;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.facerecognition.KwaiFaceRecognitionManager;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.RecordActivity;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;

import org.json.JSONObject;

public class MyGameLiveListenerProxy implements GameLiveListener {

    private GameLiveListener gameLiveListener;
    /**
     * Holds epoch milliseconds of the last onUserClickLiveStart. Zero means no timed start is
     * pending, and onLiveEnd reports Duration only when this is above zero.
     */
    private long mStartLiveTime = 0L;
    /**
     * The same instance is refreshed and returned on every fallback call, so callers holding an
     * earlier result see it change.
     */
    private Location defaultLocation = new Location();

    @Override
    public BufferData getFrameBufferData() {
        return gameLiveListener != null ? gameLiveListener.getFrameBufferData() : null;
    }

    @Override
    public GLSurfaceView getGLSurfaceView() {
        return gameLiveListener != null ? gameLiveListener.getGLSurfaceView() : null;
    }
    public GameLiveListener getGameLiveListener() {
        return gameLiveListener;
    }

    @Override
    public Location getLocation() {
        if (gameLiveListener != null) {
            return gameLiveListener.getLocation();
        }
        LocationUtil.update(defaultLocation);
        return defaultLocation;
    }

    @Override
    public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
        return gameLiveListener != null ? gameLiveListener.getSurfaceViewAndRanderHandler() : null;
    }

    @Override
    public View getViewRootWithoutSurfaceView() {
        return gameLiveListener != null ? gameLiveListener.getViewRootWithoutSurfaceView() : null;
    }

    // 带分析埋点的方法
    public void liveErrorCallback(String code, String msg, boolean needDialog){
        // Nothing happens without a listener: no failure callback, no dialog and no statistics.
        // CostTime example: a click at 1000 ms followed by a failure at 4500 ms gives 3500.
        // Without a prior click, the value stays 0 and CostTime becomes the current epoch time.
        if (gameLiveListener != null){
            gameLiveListener.onLiveStartFail(code, msg);
            if (needDialog) {
                showTipDialog(code, msg);
            }
            // Any exception while building or sending the JSON skips only the statistics event.
            // The failure callback and dialog above have already run.
            JSONObject stringBuilder = new JSONObject();
            try {
                stringBuilder.put("ErrorCode", code);
                stringBuilder.put("CostTime", System.currentTimeMillis() - mStartLiveTime);
                gameLiveListener.onStatisticsEvent("StartLiveResult", stringBuilder.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onChangeUserInfo() {
        if (gameLiveListener != null){
            gameLiveListener.onChangeUserInfo();
        }
    }

    @Override
    public void onLiveEnd(String reason) {
        // The SDK-side cleanup here and the session and barrage shutdown at the end run whether or
        // not a listener is set.
        RecordActivity.dismiss();
        DataManager.getInstance().onLiveEnd();
        if (gameLiveListener != null){
            gameLiveListener.onLiveEnd(reason);
            // The reset to 0 sits after the event is sent, so a repeated onLiveEnd reports no
            // second Duration. If the try block throws first, the timestamp is kept.
            if (mStartLiveTime > 0L) {
                JSONObject stringBuilder = new JSONObject();
                try {
                    stringBuilder.put("Duration", System.currentTimeMillis() - mStartLiveTime);
                    stringBuilder.put("Reason", reason);
                    gameLiveListener.onStatisticsEvent("LiveDetail", stringBuilder.toString());
                    mStartLiveTime = 0L;
                } catch (Exception e) {
                }
            }
        }
        GameLive.getInstance().cleanSession();
        GameLive.getInstance().closeBarrage();
    }

    @Override
    public void onLiveStartFail(String code,String msg) {
        RecordActivity.dismiss();
        // When the face-recognition manager takes over failures, it receives the code, message and
        // this proxy, and the dialog and statistics below are skipped here.
        if (KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()) {
            KwaiFaceRecognitionManager.getInstance().onLiveStartFail(code, msg, this);
            return;
        }
        // Always asks for the tip dialog on this path, subject to showTipDialog's routing.
        liveErrorCallback(code, msg, true);
    }

    @Override
    public void onLiveStartSuccess() {
        // The settings view is closed before the success event is logged and the record screen is
        // dismissed.
        LiveSettingView settingView = LiveUIController.getController().getSettingView();
        if (settingView != null) {
            settingView.finish();
        }
        Statics.logAllinLiveEvent("allin_sdk_live_play_success");
        RecordActivity.dismiss();
        if (gameLiveListener != null){
            gameLiveListener.onLiveStartSuccess();
            JSONObject stringBuilder = new JSONObject();
            try {
                // Success uses the same StartLiveResult event as failures, with "0" as its error
                // code and CostTime measured from the last click.
                stringBuilder.put("ErrorCode", "0");
                stringBuilder.put("CostTime", System.currentTimeMillis() - mStartLiveTime);
                gameLiveListener.onStatisticsEvent("StartLiveResult", stringBuilder.toString());
            } catch (Exception e) {
            }
        }
        // Barrage is shown only when the SDK's UI flag is set, regardless of whether a listener
        // exists.
        if(LiveUIController.isShowUI){
            GameLive.getInstance().showBarrage();
        }
    }

    @Override
    public boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle) {
        // Returns the listener's own result, or false without a listener. DataManager processes
        // the bundle when the listener did not claim it or DataManager is not yet initialized.
        // Without a listener, nothing is processed.
        boolean flag = false;
        if (gameLiveListener != null){
            flag = gameLiveListener.onReciveLiveMsg(qLiveDataBundle);
            if (!flag || !DataManager.hasInit()){
                DataManager.process(qLiveDataBundle);
            }
        }
        return flag;
    }

    @Override
    public void onStatisticsEvent(String event, String data) {
        if (gameLiveListener != null){
            gameLiveListener.onStatisticsEvent(event, data);
        }
    }

    public void onUserClickLiveStart() {
        DataManager.getInstance().onLiveCallStart();
        // The timestamp is taken after DataManager is notified, so CostTime and Duration start
        // from this point.
        mStartLiveTime = System.currentTimeMillis();
    }

    public void setGameLiveListener(GameLiveListener gameLiveListener) {
        this.gameLiveListener = gameLiveListener;
    }

    @Override
    public void showTipDialog(String code, String title) {

        // With mNeedToast set, errors go to the SDK's own UI and the game's listener is not
        // called. Otherwise they reach the listener only when one is set.
        if(GameLive.getInstance().mNeedToast){
            LiveUIController.showLiveError(code, title);
        }else{
            if (gameLiveListener != null){
                gameLiveListener.showTipDialog(code, title);
            }
        }

    }
}
