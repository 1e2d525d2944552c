/*
 * Drives one location request through staged checks: a cached fix ends early by posting
 * LocationEvent code 1, a missing fine-or-coarse permission is requested first, and the device
 * location switch is checked before the background LbsService is started. Each failed stage shows
 * a long toast and posts code 3, so listeners get an event whether or not the service starts.
 * initSdk hands the application context to the map SDK initializer.
 */
package app.location;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.location.event.LocationEvent;
import app.location.util.LocationStatus;

import app.permission.PermissionHelper;
import app.permission.PermissionCallback;

import com.baidu.mapapi.SDKInitializer;
import com.netease.lbslib.service.LbsService;

import app.event.EventBus;

public class LbsManager {

	public static void initSdk(Application application) {
		SDKInitializer.initialize(application.getApplicationContext());
	}

	/**
	 * 开启定位
	 */
	public static void startLocation(Context context) {
		// The cache is checked before permission, so once a fix is stored no permission request or
		// service start happens.
		if (LocationCache.hasLocation()) {
			EventBus.post(new LocationEvent(1));
		} else if (!LocationStatus.hasLocationPermission(context)) {
			requestLocationPermission(context);
		} else {
			startLbsService(context);
		}
	}

	/**
	 * 请求定位相应权限
	 */
	public static void requestLocationPermission(final Context context) {
		PermissionHelper.with(context).request(new PermissionCallback() {
			@Override
			public void onGranted() {
				// Granting goes through the location-switch check rather than starting the service
				// directly.
				startLbsService(context);
			}

			@Override
			public void onDenied(boolean permanentlyDenied) {
				Toast.makeText(context, "位置信息需要您授权位置权限才能使用。", Toast.LENGTH_LONG).show();
				EventBus.post(new LocationEvent(3));
			}
		}, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 *  启动定位服务
	 */
	public static void startLbsService(Context context) {
		if (LocationStatus.isLocationEnabled(context)) {
			context.startService(new Intent(context, LbsService.class));
		} else {
			Toast.makeText(context, "检测到手机位置信息关闭，请开启手机位置信息服务。", Toast.LENGTH_LONG).show();
			EventBus.post(new LocationEvent(3));
		}
	}

	/**
	 * 停止定位服务
	 * */
	public static void stopLbsService(Context context) {
		context.stopService(new Intent(context, LbsService.class));
	}

}
