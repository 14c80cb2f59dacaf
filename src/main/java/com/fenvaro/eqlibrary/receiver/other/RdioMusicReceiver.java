package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.MusicPlayerReceiver;

public class RdioMusicReceiver extends MusicPlayerReceiver {

	public String
		artistKey = "artist",
		isPlayingKey = "isPlaying",
		trackKey = "track";
	
	public RdioMusicReceiver() {
		super("com.rdio.android", "Rdio Player");

		// The key fields are passed before any subclass could change them, so later edits to these
		// public fields do not affect the registered names.
		super.setKeyNames(trackKey, artistKey, isPlayingKey);
	}
	
}
