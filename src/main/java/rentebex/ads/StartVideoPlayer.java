/*
 * Plays a bundled raw video full screen over the current activity, then opens the activity named
 * in the app's metadata.
 */
package rentebex.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import rentebex.activitys.IntroductoryPagesActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class StartVideoPlayer {
	public static VideoView startVideoView;
	/**
	 * Schedules playback on the UI thread and returns true at once, before the video has played;
	 * SdkUtils.getContext must be an Activity.
	 */
	public static Boolean playStartVideo() {
		((Activity)SdkUtils.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.logInfo("000");
				// 取出 当前设置的spv屏幕方向
				boolean isLandscape = SdkUtils.isLandscape();
				((Activity) SdkUtils.getContext()).setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// A new full-size layout is added on top of the existing content, and the video
				// layout is inflated into it.
				final RelativeLayout layout = new RelativeLayout(SdkUtils.getContext());
				((Activity) SdkUtils.getContext()).addContentView(layout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				((Activity) SdkUtils.getContext()).getLayoutInflater().inflate(R.layout.rentebex_startvideo, layout);
				VideoView videoView = layout.findViewById(R.id.keng_startvideo);
				videoView.setVideoURI(Uri.parse("android.resource://" + ((Activity) SdkUtils.getContext()).getPackageName() + "/" + R.raw.keng_startvideo));
				videoView.start();
				Logger.logInfo("111");
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						Logger.logInfo("222");
						// Records that the video was shown, removes the video views, and after a
						// 500 ms delay starts the activity named by the KENG_ACTIVITY metadata.
						ShareDataWithRemove.putString("k_show_startvideo", "showed");
						layout.removeAllViews();
						startVideoView = null;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
							}
						}, 500);
					}
				});
			}
		});
		return true;
	}

}
