/*
 * Serves as the one entry point a game calls into. Static setup in initModules builds the shared
 * helpers and the singleton, and the instance methods pass work on to the ad, payment, login,
 * dialog and lifecycle managers. initModules has to run before create or getInstance return
 * anything, and resetAndInit has to run before the parts that need updateChecker or exitHelper. A
 * lot of state lives in public static fields, such as the editor's hint and callbacks, the
 * play-time counters, the timer and the float views, and screens and timer threads read and write
 * them. Play time is counted by a repeating Timer that stores its minutes through
 * ShareDataWithRemove, and there are small helpers for dates, name checks and files in external
 * storage.
 */
package rentebex.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rentebex.activitys.CommentViewActivity;
import rentebex.activitys.EditActivity;
import rentebex.activitys.NoticeAcyivity;
import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.activitys.VideoStartActivity;
import rentebex.activitys.DebugDialog;
import rentebex.activitys.FloatView;
import rentebex.activitys.ActivityFlags;
import rentebex.activitys.BaseDialog;
import rentebex.baseframe.kengsdk.R;
import rentebex.ads.ExitHelper;
import rentebex.ads.OnlineParams;
import rentebex.ads.PayManager;
import rentebex.ads.OrderStore;
import rentebex.ads.PluginConfigLoader;
import rentebex.ads.AdController;
import rentebex.ads.UpdateChecker;
import rentebex.ads.AnnouncementLoader;
import rentebex.ads.AppStoreDownloader;
import rentebex.ads.ActionReporter;
import rentebex.ads.AuthManager;
import rentebex.ads.RedeemManager;
import rentebex.ads.NotchUtil;
import rentebex.ads.LifecycleDispatcher;
import rentebex.callback.LoadCallback;
import rentebex.callback.CloseCallback;
import rentebex.callback.SureCallback;
import rentebex.callback.TextCallback;
import rentebex.callback.JsonCallback;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;
import rentebex.sdk.Logger;
import rentebex.loader.SdkLoader;
import rentebex.loader.PayLoader;
import rentebex.lifecycle.LifecycleListener;
import rentebex.ad.KeyValueStore;
import rentebex.ad.AdSlot;
import rentebex.bean.Product;
import rentebex.ad2.ExitAd;
import rentebex.nativead.NativeAdManager;

/**
 * Each lifecycle override below logs its own name and passes the call unchanged to
 * LifecycleDispatcher.
 */
public class KengSdk implements LifecycleListener {

	/**
	 * Assigned only in initModules, so create and getInstance return null until that has run.
	 */
	private static KengSdk instance;
	private static UpdateChecker updateChecker;
	private static PluginConfigLoader initHelper;
	private static AppStoreDownloader appStoreDownloader;
	private static AnnouncementLoader announcementLoader;
	private static OnlineParams onlineParams;
	private static ExitHelper exitHelper;
	private static PayManager payManager;

	/**
	 * A boxed flag that stays false unless initModules finds the marker file at the root of
	 * external storage.
	 */
	private static Boolean debugMode = false;
	
	/**
	 * Private, so the only instance is the one initModules creates.
	 */
	private KengSdk() {
		Logger.logInfo("KengSDK init start!");
	}

	/*
	 * 获取sdk版本
	 */
	public static String getVersion(){
		return "1.1.6";
	}
	
	/**
	 * Registers the context with SdkUtils, SdkLoader and NotchUtil. The cast needs an Activity, or
	 * it throws ClassCastException. The method does not create instance, it only returns it.
	 */
	public static KengSdk create(Context context) {
		SdkUtils.init(context);
		SdkLoader.notifyActivity((Activity) context);
		NotchUtil.init(context);

		return instance;
	}

	/**
	 * Builds the helpers and the singleton, then sets storageDir. Every file helper below puts
	 * storageDir in front of its file name, so they depend on this running first.
	 */
	public static void initModules() {
		AdManager.init();

		onlineParams = new OnlineParams();
		payManager = new PayManager();
		instance = new KengSdk();
		initHelper = new PluginConfigLoader();
		appStoreDownloader = new AppStoreDownloader("appstore_pkgname.json");
		announcementLoader = new AnnouncementLoader();

		storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		// Debug mode turns on the float views that resetAndInit adds.
		debugMode = new File(storageDir + "android.rentebex.debug.test").exists();
		
	}
	public static KengSdk getInstance() {
		return instance;
	}

	/**
	 * When the login-dialog flag is off, nothing happens and the callback is never called. Cancel
	 * reports error code 404 and confirm reports success.
	 */
	public void login(final Context activity, final LoadCallback callback) {
		if (ActivityFlags.loginDialogEnabled) {
			AuthManager.getInstance().showLoginDialog(activity, new SureCallback() {
				@Override
				public void onChannel() {
					callback.onError(404, "取消登录");
				}

				@Override
				public void onSure(BaseDialog dialog) {
					callback.onSuccess();
				}
			});
		}
	}

	/*
     * ################################### 打开输入界面 ###################################
     */
	public void openEditor(String hint, int maxLength, CloseCallback close, TextCallback callback) {
		// The editor settings go into static fields rather than Intent extras, and resetAndInit
		// clears them again.
		editHint = hint;
		editLimit = maxLength;
		editCloseCallback = close;
		editTextCallback = callback;
		Intent intent = new Intent(SdkUtils.getContext(), EditActivity.class);
		SdkUtils.getContext().startActivity(intent);
	}

	/*
     * ################################### 确认/取消弹窗 ###################################
     */
	public void showDialog(String title, final String msg, int countdown, final SureCallback callback) {
		// The button labels are fixed to confirm and cancel, and the countdown is passed to
		// AuthManager unchanged.
		AuthManager.getInstance().showConfirmDialogWithTag(title, msg, "确定","取消", countdown, callback);
	}
	/**
	 * 提供兑换弹窗
	 */
	public void addListener(final JsonCallback jsonCallback) {
		RedeemManager.getInstance().showRedeemDialog(jsonCallback);
	}

	public void showLoginDialog(Context activity) {
		// Both callbacks are empty, so nothing here acts on the dialog's outcome.
		AuthManager.getInstance().showStartupAuthDialog(activity, new SureCallback() {
			@Override
			public void onChannel() {
			}

			@Override
			public void onSure(BaseDialog dialog) {
			}
		});
	}

	public String getStringOrDefault(String key, String defaultValue) {
		// Only a null parameter falls back to defaultValue.
		String value = onlineParams.getParam(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * @param level 关卡等级
	 * @param group 选择哪一种情况群
	 */
	public void openCommentViewDefault(String level, String group) {
		openCommentView(level, group,null);
	}

	//返回两个日期相差的天数，date1写在前面；同一天返回1
	public long daysBetween(String date1,String date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long result = 0;
		try {
			long endTime = sdf.parse(date2).getTime();
			long startTime = sdf.parse(date1).getTime();
			result = (endTime-startTime)/(24*60*60*1000);

			if(result >= 1){
				return result;
			}else if(result == 0){
				return 1;
			}else{
				return 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The root of external storage with a trailing separator, set in initModules.
	 */
	public static String storageDir;
	/**
	 * A shared field that every file helper overwrites, so it holds the last path touched.
	 */
	public static File file;
	//文件写入,先判断文件存在,再进行文件内容写入
	public void writeFile(String content,String fileName){
		// Writes only when the file already exists and otherwise does nothing, so
		// createFileIfAbsent has to come first. The stream replaces the old content, and the text
		// is encoded in the platform's default charset.
		file = new File(storageDir + fileName);
		if(fileExists(fileName)){
			try{
				FileOutputStream fos = new FileOutputStream(file);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
				BufferedWriter bw = new BufferedWriter(outputStreamWriter);
				try{
					bw.append(content);
					bw.close();
				}catch (IOException e){
					e.printStackTrace();
				}
			}catch (FileNotFoundException e){
				e.printStackTrace();
			}
		}
	}

	//检查广告可用性
	public Boolean checkAdAvailable(String position){
		Logger.logInfo("输出游戏传入的广告位可用性："+position+":"+AdController.getInstance().isAdAvailable(position));
		return AdController.getInstance().isAdAvailable(position);
	}

	public KeyValueStore getLocalConfig(String key) {
		return onlineParams.getAdPointParam(key);
	}

	/**
	 * Only resets the slot's count. Unknown points are ignored.
	 */
	public void dismissAd(String point){
		AdSlot adSlot = AdController.getInstance().planRegistry.getPoint(point);
		if (adSlot != null){
			adSlot.resetCount();
		}
	}

	/**
	 * A known slot asks its scheme about the slot's type. An unknown point falls back to the
	 * boolean online parameter of the same name.
	 */
	public Boolean isAdReady(String point) {
		AdSlot adSlot = AdController.getInstance().planRegistry.getPoint(point);
		if (adSlot != null){
			return adSlot.scheme.isReady(adSlot.getType());
		}
		return onlineParams.getBoolParam(point);
	}

	/**
	 * Shows an interstitial for this point at once.
	 */
	public void loadAd(String point) {
		AdController.getInstance().showInterstitialAd(point);
	}

	/**
	 * Accepts only characters in the range U+4E00 to U+9FA5. With either middle-dot variant, there
	 * must be exactly one dot between two non-empty runs, so Han·Han matches but a leading,
	 * trailing or doubled dot fails. A null name throws.
	 */
	public Boolean isChineseName(String name){
		if(name.contains("·") || name.contains("•")){//判断是否有中间点.如果有,则需要进行中间点判断
			Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$");
			Matcher m = p.matcher(name);
			if (m.matches()){
				return true;//是中文字符
			} else {
				return false;
			}
		} else { //无中间点
			Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
			Matcher m = p.matcher(name);
			if (m.matches()){
				return true;//是中文字符
			} else {
				return false;
			}
		}
	}

	public Boolean isIpeakAccount(String account){
		// Matches exactly the sixteen names ipeak1 to ipeak16, case-sensitively. A null account
		// throws.
		if (account.equals("ipeak1") || account.equals("ipeak2") || account.equals("ipeak3") || account.equals("ipeak4") ||
				account.equals("ipeak5") || account.equals("ipeak6") || account.equals("ipeak7") || account.equals("ipeak8") ||
				account.equals("ipeak9") || account.equals("ipeak10") || account.equals("ipeak11") || account.equals("ipeak12") ||
				account.equals("ipeak13") || account.equals("ipeak14") || account.equals("ipeak15") || account.equals("ipeak16")){
			return true;//是ipeakAccount
		} else {
			return false;
		}
	}

	public Boolean isTestPassword(String passWord){
		// A case-sensitive comparison with a fixed literal. A null value throws.
		if (passWord.equals("123456")){
			return true;//是测试密码
		} else {
			return false;
		}
	}

	/**
	 * Creates an empty file only when it is missing. Parent folders are not created, so a missing
	 * subfolder makes createNewFile throw, and that is only logged.
	 */
	public void createFileIfAbsent(String fileName){
		file = new File(storageDir + fileName);
		if(!fileExists(fileName)){
			try{
				file.createNewFile();
			}catch (IOException e){
				e.printStackTrace();
			}
		}
	}

	public boolean fileExists(String fileName){
		file = new File(storageDir + fileName);
		return file.exists();
	}

	/**
	 * Returns an empty string when the file is missing or cannot be read. Lines are joined without
	 * their breaks, so lines "ab" and "cd" give "abcd".
	 */
	public String readFile(String fileName){
		StringBuilder builder = new StringBuilder();
		file = new File(storageDir + fileName);
		if(fileExists(fileName)) {
			try {
				FileInputStream in = new FileInputStream(file);
				BufferedReader bf = new BufferedReader(new InputStreamReader(in));
				try {
					//开始读取数据
					String line ;
					while ((line = bf.readLine()) != null) {//循环从文件中读取数据
						builder.append(line);//保存到stringBuilder
					}
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	/**
	 * Returns 0 for an unknown pay id. Otherwise the price is narrowed with an int cast.
	 */
	public int getPayAmount(int payId){
		Product product = PayManager.getInstance().commodityTable.getProduct(payId);
		if(product == null){
			Logger.logError("计费点信息获取失败，暂无法支付！");
			return 0;
		}
		return (int)product.getPrice();
	}
	/**
	 * While an unpaid order exists for this position, the order list opens instead of a new
	 * payment.
	 */
	public void pay(int position) {
		if (OrderStore.findUnpaidOrder(position) != null){
			showOrderList();
		} else {
			PayManager.getInstance().pay(position);
		}
	}

	/**
	 * exitHelper exists only after resetAndInit, so before that the call does nothing.
	 */
	public void exit() {
		if (exitHelper != null)
			exitHelper.exit();
	}

	public void showBannerAd(String position) {
		AdController.getInstance().showBannerAd(position);
	}

	public void closeBannerAd2() {
		AdController.getInstance().closeBannerAd();
	}

	/**
	 * 显示视频广告
	 * @param position 视频广告位
	 */
	public static String pdVideoPoID;
	public void showVideoAd(String position) {
		Logger.logInfo("输出从游戏那边传过来的广告位："+position);
		pdVideoPoID = null;
		if(position != null){
			pdVideoPoID = position;
			AdController.getInstance().showVideoAd(position);
		}
	}

	/**
	 * Any stored value other than exactly "1" means not in review.
	 */
	public boolean isInReview() {
		String inReview = onlineParams.getSecondaryParam("IN_REVIEW");
		if (inReview == null) {
			return true; // 默认为提审状态
		}
		return "1".equals(inReview);
	}

	public boolean isChildMode() {
		return DebugDialog.isTestPay();
	}

	/**
	 * Debug-only overlays that resetAndInit builds. They are null otherwise.
	 */
	public static FloatView floatButton;
	public static FloatView floatPanel;
	/**
	 * 重置状态并初始化各模块
	 */
	public void resetAndInit() {
		// payManager and initHelper come from initModules, so that has to have run. new Handler()
		// binds to the calling thread's Looper, so this needs a thread that has one, normally the
		// main thread.
		floatButton = null;
		floatPanel = null;
		ActionReporter.reportDailyActive();
		AdController.getInstance().init();
		exitHelper = new ExitHelper();
		payManager.init();
		updateChecker = new UpdateChecker();
		initHelper.init();

		if(isDebugMode()){
			Logger.logWarn("当前为测试设备");
			// After one second, and only if the activity is not finishing, this adds a button and
			// a hidden panel. The panel's first number is the screen width minus 270, so a
			// 1080-pixel display gives 810.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WindowManager windowManager = (WindowManager) SdkUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
					int screenWidth = windowManager.getDefaultDisplay().getWidth();
					if(!((Activity)SdkUtils.getContext()).isFinishing()){
						floatButton = new FloatView((Activity)SdkUtils.getContext(), 50,50);
						floatPanel = new FloatView((Activity)SdkUtils.getContext(),screenWidth-270,50);
						floatPanel.setVisibility(View.GONE);
					}
				}
			}, 1000);
		}

		// Editor state from an earlier session is dropped, so openEditor has to be called again.
		editCloseCallback = null;
		editTextCallback = null;
		editHint = null;
		editLimit = 0;

		// Native ads start half a second later, after this method has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NativeAdManager.init();
			}
		}, 500);
	}

	public void clearTasks() {
		// updateChecker is created in resetAndInit. Calling this earlier throws
		// NullPointerException.
		updateChecker.checkUpdate();
	}

	/**
	 * True when any exit ad reports a ready video. Null entries and a null readiness value are
	 * skipped.
	 */
	public boolean hasUnclaimedReward() {

		ArrayList<ExitAd> exitAds = PayLoader.getExitAds();
		if (exitAds.size() != 0){
			for (ExitAd exitAd:exitAds) {
				if (exitAd != null && exitAd.isVideoReady() != null && exitAd.isVideoReady()){
					return true;
				}
			}
		}
		return false;
	}

	public void claimRewards() {
		ArrayList<ExitAd> exitAds = PayLoader.getExitAds();
		if (exitAds == null || exitAds.size() == 0) {
			return;
		}
		// 依次检查，遇到第一个就绪的即停止
		for (ExitAd exitAd : exitAds) {
			if (exitAd != null && exitAd.isBannerReady()) {
				break;
			}
		}
	}

	/**
	 * Opens the exchange screen only when OrderStore reports pending orders, and otherwise only
	 * logs.
	 */
	public void showOrderList() {
		boolean hasOrder = OrderStore.hasPendingOrder();
		if (hasOrder) {
			Logger.logInfo("调起订单列表");
			PayOrderIDExchangeActivity.show();
		} else {
			Logger.logInfo("当前没有未发放道具的订单！");
		}
	}

	/**
	 * Minutes of tourist play, the 60-minute cap and the stored text form, all shared with the
	 * timer thread.
	 */
	public static int touristTime;//时长累计
	public static int touristLimit;//时长限制
	public static String touristTimeText;//时长累计
	//夜间禁止游戏提示
	public void showCurfewNotice(){
		// The flag is cleared only when the player confirms, just before SdkUtils.close runs.
		ActivityFlags.curfewDialogShowing = true;
		AuthManager.getInstance().showDefaultOneButtonDialog("健康提示","根据《关于防止未成年人沉迷网络游戏的通知》规定，每日22时到次日8时不得为未成年人提供游戏服务，当前游戏进度已保存，请明日再来！", "休息一下", new SureCallback() {
			@Override
			public void onChannel() {

			}

			@Override
			public void onSure(BaseDialog dialog) {
				ActivityFlags.curfewDialogShowing = false;
				SdkUtils.close();
			}
		});
	}

	//在线时长超限提示
	public void showPlayTimeNotice(){
		// The hours shown match startAuthTimer's limits: 3 hours is 180 minutes and 1.5 hours is
		// 90.
		String time;
		if(isAdultAuthenticated()){
			time = "3";
		} else {
			time = "1.5";
		}
		AuthManager.getInstance().showDefaultOneButtonDialog("健康提示","根据《关于防止未成年人沉迷网络游戏的通知》规定，未成年人游戏时间不得超过"+time+"小时，当前游戏进度已保存，请明日再来！", "休息一下", new SureCallback() {
			@Override
			public void onChannel() {

			}

			@Override
			public void onSure(BaseDialog dialog) {
				SdkUtils.close();
			}
		});
	}

	/**
	 * authTime counts minutes in steps of 5 and is stored under keng_authentication_time.
	 * authLimit is the cap in minutes.
	 */
	public static int authTime;//时长累计
	public static int authLimit;//时长限制
	public static String authTimeText;//时长累计
	/**
	 * Shared by the auth and tourist timers, so starting one replaces the reference to the other.
	 */
	public static Timer timer;
	/**
	 * Restores the stored minutes, picks a cap of 90 or 180, and then either shows the notice at
	 * once or ticks every five minutes. The first tick runs immediately because the delay is 0, so
	 * starting at 85 of 90 adds 5 at once, reaches 90 and shows the notice. A stored value that is
	 * not a number throws NumberFormatException, and with nothing stored authTime keeps its
	 * current static value.
	 */
	public void startAuthTimer(){
		authTimeText = ShareDataWithRemove.getString("keng_authentication_time");
		//初始化时长
		if(authTimeText != null){
			authTime = Integer.parseInt(authTimeText);
		}
		authLimit = 90;
		if(isAdultAuthenticated()){
			authLimit = 180;
		}
		if(authTime >= authLimit){
			showPlayTimeNotice();
		} else {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					authTime += 5;//每次增加5分钟
					ShareDataWithRemove.putString("keng_authentication_time",String.valueOf(authTime));
					// Reaching the cap moves to the UI thread, because the Timer thread cannot
					// show dialogs. The cancel runs there as well.
					if(authTime >= authLimit){
						((Activity)SdkUtils.getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								timer.cancel();
								showPlayTimeNotice();
							}
						});
					}
				}
			}, 0, 5*60*1000);
		}
	}

	/**
	 * Runs only when keng_touristmode is "start". Unlike authTime, touristTime is reset to 0
	 * before the stored value is restored. The cap is 60 minutes, with the same five-minute
	 * schedule and an immediate first tick.
	 */
	public void startTouristTimer(){
		if(ShareDataWithRemove.getString("keng_touristmode") == null){
			return;
		} else{
			if(ShareDataWithRemove.getString("keng_touristmode").equals("start")){
				touristTimeText = ShareDataWithRemove.getString("keng_touristmode_time");
				//初始化时长
				touristTime = 0;
				if(touristTimeText != null){
					touristTime = Integer.parseInt(touristTimeText);
				}
				touristLimit = 60;
				if(touristTime >= touristLimit){
					AuthManager.getInstance().showDefaultOneButtonDialog("温馨提示","游客模式下体验游戏已达1小时，继续游玩需要进行实名认证", "确定", new SureCallback() {
						@Override
						public void onChannel() {

						}

						@Override
						public void onSure(BaseDialog dialog) {
							// Confirming ends tourist mode and rewrites the day file as its first
							// ten characters followed by "end". It then opens the login dialog. A
							// day file shorter than ten characters throws
							// StringIndexOutOfBoundsException.
							ShareDataWithRemove.putString("keng_touristmode", "end");
							//拿到时间
							String startDate = KengSdk.getInstance().readFile(SdkUtils.getMetaData("KENG_APPID")+"kengday.txt").substring(0,10);
							KengSdk.getInstance().writeFile(startDate+"end",SdkUtils.getMetaData("KENG_APPID")+"kengday.txt");
							showLoginDialog((Activity)SdkUtils.getContext());
						}
					});
				} else {
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							touristTime += 5;//每次增加5分钟
							ShareDataWithRemove.putString("keng_touristmode_time",String.valueOf(touristTime));
							if(touristTime >= touristLimit){
								((Activity)SdkUtils.getContext()).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										timer.cancel();
										AuthManager.getInstance().showDefaultOneButtonDialog("温馨提示","游客模式下体验游戏已达1小时，继续游玩需要进行实名认证", "确定", new SureCallback() {
											@Override
											public void onChannel() {

											}

											@Override
											public void onSure(BaseDialog dialog) {
												// Same handling as the dialog shown at once above,
												// reached here after the timer has passed the cap.
												ShareDataWithRemove.putString("keng_touristmode", "end");
												//拿到时间
												String startDate = KengSdk.getInstance().readFile(SdkUtils.getMetaData("KENG_APPID")+"kengday.txt").substring(0,10);
												KengSdk.getInstance().writeFile(startDate+"end",SdkUtils.getMetaData("KENG_APPID")+"kengday.txt");
												showLoginDialog((Activity)SdkUtils.getContext());
											}
										});
									}
								});
							}
						}
					}, 0, 5*60*1000);
				}
			}
		}
	}

	/**
	 * Throws NumberFormatException when no age is stored or the stored value is not numeric.
	 */
	public int getAuthAge(){
		String age = ShareDataWithRemove.getString("keng_authenticationage");
		return Integer.parseInt(age);
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int getAppVersion(){
		int versionCode = 0;
		try {
			versionCode = SdkUtils.getContext().getPackageManager().getPackageInfo(SdkUtils.getContext().getPackageName(),0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Formats the current time in the default time zone. isAdultAuthenticated passes this
	 * yyyy-MM-dd form to the play-time rule.
	 */
	public String getDate(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * The same instant as getDate, but without separators.
	 */
	public String getDateCompact(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Year and month only, without separators.
	 */
	public String getYearMonth(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMM");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Asks the play-time rule about today's date string. Any exception gives false.
	 */
	public Boolean isAdultAuthenticated(){
		Boolean flag = false;
		try {
			flag = ActivityFlags.playTimeRule.isExtendedDay(getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * True once PayLoader holds a main pay object.
	 */
	public boolean hasCurrentActivity() {
		return PayLoader.getMainPay() != null;
	}

	public void openVideoStart() {
		Intent intent = new Intent(SdkUtils.getContext(), VideoStartActivity.class);
		SdkUtils.getContext().startActivity(intent);
	}

	public Boolean hasNotch() {
		return NotchUtil.isNotch();
	}

	/**
	 * 跳转到公告页面
	 */
	public void openAnnouncement() {
		Intent intent = new Intent(SdkUtils.getContext(), NoticeAcyivity.class);
		SdkUtils.getContext().startActivity(intent);
	}

	/**
	 * 是否为测试设备
	 */
	public Boolean isDebugMode() {
		return debugMode;
	}
	/**
	 * 评论界面
	 */
	public void openCommentView(String level, String category, String token) {
		// The Activity casts need SdkUtils' context to be an Activity. openCommentViewDefault
		// passes a null token.
		Logger.logInfo("~~~~~~~输出游戏传过来的token:" + token);
		Intent intent = new Intent(SdkUtils.getContext(), CommentViewActivity.class);
		intent.putExtra("token", token);
		intent.putExtra("levelKey", level);
		intent.putExtra("group", category);
		((Activity) SdkUtils.getContext()).startActivity(intent);
		((Activity) SdkUtils.getContext()).overridePendingTransition(R.anim.comment_enter,  R.anim.comment_exit);
	}

	// 界面回调处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo("onActivityResult");
		LifecycleDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		Logger.logInfo("onDestroy");
		LifecycleDispatcher.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Logger.logInfo("onNewIntent");
		LifecycleDispatcher.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		Logger.logInfo("onPause");
		LifecycleDispatcher.getInstance().onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		Logger.logInfo("onRequestPermissionsResult");
		LifecycleDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	@Override
	public void onRestart() {
		Logger.logInfo("ononRestartResume");
		LifecycleDispatcher.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		Logger.logInfo("onResume");
		LifecycleDispatcher.getInstance().onResume();
	}

	@Override
	public void onStart() {
		Logger.logInfo("onStart");
		LifecycleDispatcher.getInstance().onStart();
	}

	@Override
	public void onStop() {
		Logger.logInfo("onStop");
		LifecycleDispatcher.getInstance().onStop();
	}

	// 模块获取接口
	public AppStoreDownloader getAppStoreChecker() {
		return appStoreDownloader;
	}

	public AnnouncementLoader getChannelConfig() {
		return announcementLoader;
	}


	public PluginConfigLoader getInitHelper() {
		return initHelper;
	}

	/**
	 * Set by openEditor and cleared by resetAndInit.
	 */
	public static int editLimit;
	public static String editHint;
	public static TextCallback editTextCallback;
	public static CloseCallback editCloseCallback;

}
