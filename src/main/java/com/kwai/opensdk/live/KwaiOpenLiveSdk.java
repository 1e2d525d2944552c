/*
 * Sets up and drives game live streaming. The static init stores the application context, channel
 * and app id in global state and picks a logging path. prepare, called with an activity, stores
 * the live config, makes sure a GameLiveApi instance exists, starts it and initialises login, then
 * returns an instance. That instance starts a stream, stops it, and releases what prepare and
 * startLive set up. prepare reads the context and app id that init stores, so init is expected to
 * run first.
 */
package com.kwai.opensdk.live;

import android.app.Activity;
import android.app.Application;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.LiveReporter;
import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.login.GameToken;
import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.logger.LoggerInitializer;
import com.kwai.opensdk.GlobalConfigListener;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class KwaiOpenLiveSdk {

	private static final String LOG_TAG = "KwaiOpenLiveSdk";

	private ILoginListener mILoginListener;

	private HandleOAuthCallbackActivity.OAuthCallback mOAthCallBack;

	/**
	 * Passes excludeFusion as false, so fusion stays included.
	 */
	public static void init(Application application, String appId, String channel, LogReporter reporter) {
		init(application, appId, channel, false, reporter);
	}

	public static void init(Application application, String appId,String channel, boolean excludeFusion,LogReporter reporter) {
		// The flag is stored inverted: true here means every later isIncludeFusion branch takes
		// the bundled logging and login path.
		GlobalData.setIncludeFusion(!excludeFusion);
		GlobalData.setContext(application);
		// A null channel is stored as an empty string.
		GlobalData.setChannel(channel == null ? "" : channel);
		CommonConfig.getInstance().setAppId(appId);
		AzerothInit.onAppCreate(application, GlobalData.isIncludeFusion());
		// With fusion included, the built-in loggers are initialised and the reporter argument is
		// ignored. Without fusion, logs go only to the caller's reporter.
		if (GlobalData.isIncludeFusion()) {
			Flog.init(application);
			Flog.initLog(application, channel);
			LoggerInitializer.init(application);
		} else {
			LiveReporter.setLogReporter(reporter);
		}
		// The shared lifecycle manager is registered on each init call and from then on receives
		// callbacks for every activity of the application.
		application.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
	}

	private static void initLogin() {
		// Uses the context and app id stored by init. The listener supplies no temporary scope, no
		// password-free parameters and an empty operator array.
		KwaiAPIFactory.init(GlobalData.getContext(), CommonConfig.getInstance().getAppId(), false, false,
				new GlobalConfigListener() {

					@Override
					public Collection<String> getTempScope() {
						return null;
					}

					@Override
					public Map<PWFreeType, PWFreeParam> getPWFreeParams() {
						return null;
					}

					@Override
					public PWFreeType[] getPWFreeOperators() {
						return new PWFreeType[]{};
					}
				});
	}

	private static void registerActivityLifecycle(Activity activity) {
	}

	public static KwaiOpenLiveSdk prepare(Activity activity, LiveConfig liveConfig) {
		KwaiGameSDK.initMain(activity);
		registerActivityLifecycle(activity);
		setLiveConfig(liveConfig);
		// instanceof is false when getInstance returns null or another type, and only then is a
		// GameLiveApi created reflectively. The created object is not kept, so the cast below
		// depends on getInstance returning a GameLiveApi afterwards. Reflection exceptions are
		// only printed.
		if (!(GameLiveApi.getInstance() instanceof GameLiveApi)) {
			try {
				GameLiveApi.class.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		((GameLiveApi) GameLiveApi.getInstance()).onAppCreate(GlobalData.getContext());
		initLogin();
		return new KwaiOpenLiveSdk();
	}

	private static void setLiveConfig(LiveConfig liveConfig) {
		// Game id and app name are copied into the common config next to the whole config object.
		CommonConfig.getInstance().setLiveGameId(liveConfig.getGameId());
		CommonConfig.getInstance().setAppName(liveConfig.getAppName());
		CommonConfig.getInstance().setLiveConfig(liveConfig);
	}

	private void unBindService(Activity activity) {
		GameLive.getInstance().unbindService(activity);
	}

	/**
	 * Removes this instance's pending login listener and clears the log reporter. It also unbinds
	 * the live service from the activity and releases LocationUtil.
	 */
	public void release(Activity activity) {
		KwaiAPIFactory.unRegisterLoginListener(mILoginListener);
		mILoginListener = null;
		LiveReporter.setLogReporter(null);
		unBindService(activity);
		LocationUtil.release();
	}

	/**
	 * 游戏开播器
	 *
	 * @param activity   必传
	 * @param isLandScape    录屏直播是否横屏 必传
	 * @param liveListener 必传
	 */
	public void startLive(final Activity activity, final boolean isLandScape, final GameLiveListener liveListener) {
		// Without fusion the stream starts at once. With fusion, a standalone login runs first and
		// the stream starts only after login succeeds.
		if (!GlobalData.isIncludeFusion()) {
			GameLive.getInstance().startLive(activity, isLandScape, liveListener);
		} else {
			// A listener left from an earlier call is removed before it is replaced, so repeated
			// startLive calls keep one listener of this instance registered.
			KwaiAPIFactory.unRegisterLoginListener(mILoginListener);
			mILoginListener = new ILoginListener() {
				@Override
				public void onSuccess(GameToken gameToken) {
					// Both outcomes unregister the listener itself, so it acts on a single login
					// result.
					KwaiAPIFactory.unRegisterLoginListener(this);
					GameLive.getInstance().startLive(activity, isLandScape, liveListener);
				}

				@Override
				public void onFail(int errorCode, String errorMsg) {
					KwaiAPIFactory.unRegisterLoginListener(this);
					// The numeric login error code is passed on as text, e.g. 401 becomes "401".
					liveListener.onLiveStartFail(String.valueOf(errorCode), errorMsg);
				}

				@Override
				public void onSwitchAccount(GameToken gameToken) {

				}
			};

			KwaiAPIFactory.registerLoginListener(mILoginListener);
			KwaiAPIFactory.createKwaiAPI().login(activity, KwaiLoginType.STAND_ALONE);
		}
	}

	/**
	 * 停止直播
	 */
	public void stopPlay() {
		// Returns without stopping anything when the live instance holds no context.
		if (GameLive.getInstance().getContext() == null) {
			return;
		}
		GameLive.getInstance().stopLive();
	}

	public static List<ILiveInfoListener> getLiveAccountListenerList() {
		return KwaiAPIFactory.getLiveAccountListenerList();
	}

}
