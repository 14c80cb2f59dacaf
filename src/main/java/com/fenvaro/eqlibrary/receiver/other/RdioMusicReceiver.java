/*
 * Points the base music receiver at one player package and the extras key names it should read.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver;

public class RdioMusicReceiver extends BaseMusicReceiver {

	public String
		artistKey = "artist",
		isPlayingKey = "isPlaying",
		trackKey = "track";
	
	public RdioMusicReceiver() {
		super("com.rdio.android", "Rdio Player");

		// The key fields already hold their values here, since field initializers run as soon as
		// super() returns; they are passed in track, artist, play state order.
		super.setKeys(trackKey, artistKey, isPlayingKey);
	}
	
}
