/*
 * Plays a bundled start video and then leads to the activity named in the KENG_ACTIVITY metadata.
 * A skip label appears after 3 seconds; tapping it stops playback, while natural completion needs
 * no stop. Either path stores "showed" under k_show_startvideo. After 500 ms it finishes this page
 * and opens the target through IntroductoryPagesActivity.startActivityByName.
 */
package rentebex.activitys;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class VideoStartActivity extends BaseActivity {

	private VideoView videoView;

	private TextView skipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rentebex_startvideo);

		Logger.logInfo("进入启动视频播放");

		videoView = (VideoView) findViewById(R.id.keng_startvideo);
		Logger.logInfo("输出当前videoview对象：" + videoView);
		// 获取视频文件地址
		String path = "android.resource://"
				+ ((Activity) SdkUtils.getContext()).getPackageName() + "/"
				+ R.raw.keng_startvideo;
		// The android.resource URI joins the package name and the raw resource id, which VideoView
		// resolves to the packaged video file.
		videoView.setVideoURI(Uri.parse(path));
		videoView.start();

		skipView = (TextView) findViewById(R.id.keng_videoskip);
		// Keeps the label drawn above the video surface so it can be tapped once shown.
		skipView.bringToFront();

		// Delays showing skip so the first 3 seconds of the video always play.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				skipView.setVisibility(View.VISIBLE);
			}
		}, 3000);

		skipView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				videoView.stopPlayback();

				// The flag is written before the delayed navigation, so it is saved even if the
				// page goes away during the 500 ms wait.
				ShareDataWithRemove.putString("k_show_startvideo", "showed");

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();

						IntroductoryPagesActivity
								.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
					}
				}, 500);
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Same steps as the skip path except stopPlayback, so the two paths should change
				// together.
				ShareDataWithRemove.putString("k_show_startvideo", "showed");

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();

						IntroductoryPagesActivity
								.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
					}
				}, 500);
			}
		});
	}
}
