package com.brabelor.musiclib.visualizer.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;

/**
 * Devices that decode audio in "tunnel" mode (system property tunnel.decode)
 * give a Visualizer no data from the playing session; there the visualizer is
 * fed by a silent player of the same audio.
 */
public class TunnelPlayerWorkaround {
	private static final String SYSTEM_PROP_TUNNEL_DECODE_ENABLED = "tunnel.decode";

	public static boolean isTunnelDecodeEnabled(Context context) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			return (Boolean) systemProperties.getMethod("getBoolean", String.class, boolean.class)
					.invoke(null, SYSTEM_PROP_TUNNEL_DECODE_ENABLED, false);
		} catch (Exception e) {
			return false;
		}
	}

	/** A looping player of the audio at volume 0, started once prepared. */
	public static BrabelorMediaPlayer createSilentMediaPlayer(Context context, String audioPath) {
		BrabelorMediaPlayer player = new BrabelorMediaPlayer();
		try {
			player.setDataSource(audioPath);
			player.setVolume(0f, 0f);
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return player;
	}
}
