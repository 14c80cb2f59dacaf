/*
 * Turns a player broadcast's extras into a MusicInfo for one package, reading artist and track
 * strings and a previous play state code that decides whether the track counts as playing.
 */
package com.fenvaro.eqlibrary.receiver.other;

import android.os.Bundle;
import android.util.Log;

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

import music.MusicInfo;

public class AmazonMusicReceiver extends BaseMusicReceiver {

	public AmazonMusicReceiver() {
		super("com.amazon.mp3", "Amazon Music");
	}

	@Override
	protected MusicInfo parseBundle(String action, Bundle extras) {
		Log.e("Amazon Music", "Will read data from intent");

		// No extras means nothing to read, so null is returned instead of an empty MusicInfo.
		if (extras == null) {
			return null;
		}

		MusicInfo trackInfo = new MusicInfo();
		trackInfo.setPackageName(getPackageName());
		trackInfo.setArtist(extras.getString("com.amazon.mp3.artist"));
		trackInfo.setTrack(extras.getString("com.amazon.mp3.track"));

		// A previous state of 3 marks the track as not playing; any other value, including a
		// missing key that Bundle reads as 0, counts as playing.
		if (extras.getInt("previous_playstate") == 3) {
			trackInfo.setPlaying(false);
		} else {
			trackInfo.setPlaying(true);
		}

		return trackInfo;
	}
}
