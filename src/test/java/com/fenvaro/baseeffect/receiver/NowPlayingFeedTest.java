/*
 * Follows the now-playing path under Robolectric. A player broadcast with the Spotify metadata
 * action, sent while VbService exists, is parsed and sent again as the app's song-info broadcast,
 * carrying name, artist, package and a null flag. Other tests call the parsers directly. The last
 * test checks that music info still waiting when the service is destroyed produces no song-info
 * broadcast.
 */
package com.fenvaro.baseeffect.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenvaro.eqlibrary.receiver.unique.MIUIMusicReceiver;
import com.fenvaro.theme.volumebooster.service.VbService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import media.nowplaying.MusicActions;
import media.nowplaying.NowPlayingMonitor;
import music.MusicInfo;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a Spotify metadata broadcast with the service running; returns the song-info broadcast. */
    private Intent songInfoFor(Intent playerBroadcast) throws InterruptedException {
        Robolectric.buildService(VbService.class).create();
        app.sendBroadcast(playerBroadcast.setAction("com.spotify.music.metadatachanged"));
        String songInfo = MusicActions.songInfoAction(app);
        // Polls for at most 100 rounds, each giving 50 ms of looper time plus a 20 ms real sleep,
        // and scans every broadcast sent so far for the song-info action. If none is found, it
        // fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (songInfo.equals(sent.getAction())) return sent;
            }
            Thread.sleep(20); // the receiver parses on a background coroutine
        }
        throw new AssertionError("no song-info broadcast");
    }

    @Test
    public void spotifyMetadataReachesSongInfo() throws InterruptedException {
        Intent info = songInfoFor(new Intent().putExtra("track", "Song A").putExtra("artist", "Artist B")
                .putExtra("playing", true));
        // The default of true makes a missing extra fail the check.
        assertFalse(info.getBooleanExtra("isMusicNull", true));
        assertEquals("Song A", info.getStringExtra("name"));
        assertEquals("Artist B", info.getStringExtra("artist"));
        assertEquals("com.spotify.music", info.getStringExtra("currentPackageName"));
    }

    @Test
    public void metadataWithoutTrackGivesTheEmptySong() throws InterruptedException {
        Intent info = songInfoFor(new Intent().putExtra("artist", "Artist B").putExtra("playing", true));
        // With no track extra, the song name comes out as the placeholder unknow.
        assertEquals("unknow", info.getStringExtra("name"));
    }

    @Test
    public void spotifySecondLayoutWithoutPlaystateIsRead() {
        Bundle b = new Bundle();
        // The bundle carries these seven keys plus artist, track and playing, but no playstate
        // key.
        for (String key : new String[]{"duration", "length", "albumId", "playbackPosition", "id", "album", "position"}) {
            b.putString(key, "x");
        }
        b.putString("artist", "Artist B");
        b.putString("track", "Song A");
        b.putBoolean("playing", true);
        // a receiver of another player: only the Spotify layout names com.spotify.music
        MusicInfo info = new MIUIMusicReceiver().parseBundle("com.spotify.music.metadatachanged", b);
        assertNotNull(info);
        assertEquals("com.spotify.music", info.getPackageName());
    }

    @Test
    public void songInfoOfAPausedPlayerIsNotPlaying() {
        // isStatePlayer false must make the parsed info read as not playing; the other two
        // arguments are null.
        Intent songInfo = new Intent().putExtra("name", "Song A").putExtra("isStatePlayer", false);
        String[] info = NowPlayingMonitor.MusicInfoHelper.parseSongInfo(songInfo, null, null);
        assertFalse(NowPlayingMonitor.MusicInfoHelper.isPlayingFromInfo(info));
    }

    @Test
    public void musicInfoStillQueuedWhenTheServiceStopsIsDropped() {
        ServiceController<VbService> service = Robolectric.buildService(VbService.class).create();
        // Idling lets the service's creation work run before the broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();
        MusicInfo music = new MusicInfo();
        music.setTrack("Song A");
        music.setPackageName("com.example.player");
        // The broadcast is addressed to the app's own package and carries the MusicInfo as the
        // music extra.
        app.sendBroadcast(new Intent(MusicActions.musicInfoAction(app)).setPackage(app.getPackageName())
                .putExtra("music", music));
        shadowOf(Looper.getMainLooper()).idle(); // received; its parsing waits 100 ms
        // The service is destroyed before the 100 ms parse delay ends. Idling for two seconds then
        // leaves time for any delayed send, and none may appear.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String songInfo = MusicActions.songInfoAction(app);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> songInfo.equals(i.getAction())));
    }
}
