/*
 * Stand-in for VLC's video player (libVLC is not served): a screen that plays the stream URL it
 * is given with the platform's VideoView, the camera code as its title.
 */
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VlcPlayer extends Activity {

	public static void start(Context context, String path, String title) {
		Intent intent = new Intent(context, VlcPlayer.class);
		intent.putExtra("path", path);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
		video.start();
	}
}
