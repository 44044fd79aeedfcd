/*
 * Startup screen that sets up the SDK and, on Android 6.0 and later, secures the basic
 * permissions. After a fixed delay it shows a splash ad and moves on to ActivityFlags. On M and
 * later a PermissionHelper is created, and its callback runs initApp once the permissions are
 * granted; if they already are, initApp runs at once, and below M it always runs directly.
 * Permission results and activity results are forwarded to the helper, which drives its own flow
 * from them. Both the success and error paths of the ad load end in openHomeActivity.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import rentebex.ads.PermissionHelper;
import rentebex.ads.SplashAdLoader;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.LoadCallback;
import rentebex.sdk.DebugLog;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class StartupPageActivity extends BaseActivity {

	PermissionHelper permissionHelper;

	private Boolean checkPermission(String permission) {
		return ActivityCompat.checkSelfPermission(StartupPageActivity.this,
				permission) == PackageManager.PERMISSION_GRANTED;
	}

	private void checkRequestedPermissions() {
		if (DebugLog.debugEnabled) {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(getPackageName(),
						PackageManager.GET_PERMISSIONS);
				String[] permissions = packageInfo.requestedPermissions;
				Log.i("name", packageInfo.packageName);
				if (permissions != null) {
					for (int i = 0; i < permissions.length; i++) {
					}
				} else {
					Logger.logInfo("权限配置[无法读取]");
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards to the helper that owns the permission flow started in onCreate.
		permissionHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rentebex_start_vertical);

		// Runs before anything else because later steps, such as the transition in
		// openHomeActivity, read the context that SdkUtils holds.
		SdkUtils.init(this);

		setupWindow();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Logger.logInfo("请求获取权限！");
			permissionHelper = new PermissionHelper(this);
			permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
				@Override
				public void onPermissionGranted() {
					Logger.logInfo("权限已应用！");
					initApp();
				}
			});

			// Calls initApp from exactly one place per path: directly here if the permissions are
			// already granted, otherwise from the helper callback after the request.
			if (!permissionHelper.isBasicPermissionGranted()) {
				Logger.logInfo("正在申请基本权限！");
				permissionHelper.requestBasicPermissions();
			} else {
				Logger.logInfo("已获得基本权限！");
				initApp();
			}
		} else {
			initApp();
		}
		// Runs on every create, whichever permission branch was taken, and resets the stored
		// notice flag to "unclick".
		ShareDataWithRemove.putString("k_click_Notice", "unclick");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both outcomes lead to the home activity, so a failed ad load never leaves the user on this
	 * page.
	 */
	public void showSplashAd() {
		Logger.logInfo("开屏广告调起展示");
		SplashAdLoader.getInstance().loadSplash(new LoadCallback() {
			@Override
			public void onError(int code, String message) {
				Logger.logInfo("广告调起展示失败，错误代码：" + code + "，错误信息：" + message);
				openHomeActivity();
			}

			@Override
			public void onSuccess() {
				Logger.logInfo("广告调起展示成功");
				openHomeActivity();
			}
		});
	}

	/**
	 * Finishes this page before starting ActivityFlags. The zoom transition is applied to the
	 * activity held by SdkUtils, which onCreate set to this one.
	 */
	public void openHomeActivity() {
		finish();

		startActivity(new Intent(this, ActivityFlags.class));

		((Activity) SdkUtils.getContext())
				.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	/**
	 * Reached either from the permission callback or directly from onCreate. In debug builds it
	 * logs the requested permissions, then schedules the splash ad 3000 ms later on a Handler for
	 * the calling thread's looper.
	 */
	public void initApp() {
		Logger.logInfo("initApp");

		checkRequestedPermissions();
		// 延迟跳转活动页
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The player left the start page before the delay ran out.
				if (isDestroyed()) {
					return;
				}
				Logger.logInfo("启动页关闭");

				showSplashAd();
			}
		}, 3000);
	}
}
