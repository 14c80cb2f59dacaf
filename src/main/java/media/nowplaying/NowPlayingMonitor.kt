/*
 * Tracks what music is playing on the device and rebroadcasts it to the app's own package. A
 * coroutine polls AudioManager.isMusicActive every 600 ms and sends a play-state broadcast when
 * the value changes. In parallel, dataReceiver turns incoming music-info broadcasts into
 * main-thread messages, which handleMusicInfo filters, stores as songName and artistName, and
 * republishes as a song-info broadcast. Idle state is kept by two timers: each handled message
 * holds idle false for 1600 ms, and a clear posted 200 ms after playback starts wipes the song
 * only if it runs while idle is true. The companion helpers parse and display the republished
 * extras on the receiving side.
 */
package media.nowplaying

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import music.MusicInfo
import music.MusicPlayers
import settings.Settings

class NowPlayingMonitor(private val context: Context?, settings: Settings?) {
    private var running = true
    private var sessionListener: SessionListener? = null
    private var playingListener: PlayingStateListener? = null
    private var job: Job? = null
    /**
     * Null when context is null; checkPlayingState then returns at once on every poll, so playing
     * keeps its initial value.
     */
    private var audioManager: AudioManager? = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private val pollHandler = Handler(Looper.getMainLooper())
    private val pollRunnable = Runnable { launchWarmup(settings) }
    /**
     * Written from Default-dispatcher coroutines (init and the poll loop) and compared on every
     * poll, so listeners and broadcasts fire only when the value changes.
     */
    private var playing: Boolean = false

    init {
        // initial playing state
        CoroutineScope(Dispatchers.Default).launch {
            setPlaying(audioManager?.isMusicActive == true)
        }
    }

    /**
     * Keeps the last package seen even when a later message carries no MusicInfo, so the
     * package-specific branches in handleMusicInfo still apply to it.
     */
    private var currentPackage: String? = ""
    private var songName = "unknow"
    private var artistName = "unknow"
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 200 ms after playback starts. It resets the song to the placeholder, empties the
     * stored package and broadcasts a clear only if idle is still true, meaning no handled info
     * has restarted the idle timer since. Fresh enabled info and onIdleTimeout both cancel it.
     */
    private val stateRunnable = Runnable {
        if (idle) {
            songName = "unknow"
            artistName = "unknow"
            NowPlayingStore.getInstance().setPackageName("")
            if (context != null) {
                try {
                    context.sendBroadcast(
                        Intent(MusicActions.songClearedAction(context)).setPackage(context.packageName)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getAudioManager(): AudioManager? {
        return audioManager
    }

    private fun getMessageHandler(): Handler {
        return messageHandler
    }

    private fun getStateListener(): PlaybackCallback? = null

    private fun getSessionListener(): SessionListener? {
        return sessionListener
    }

    /**
     * Snapshot of the last info from the Samsung Music package, compared in handleMusicInfo to
     * decide whether its title may be shown.
     */
    private var tmpArtistName = "unknow"
    private var tmpAlbum = ""
    private var tmpSongName = "unknow"
    private fun setHasMusicInfo(hasMusicInfo: Boolean) {
        this.hasMusicInfo = hasMusicInfo
    }

    private var hasMusicInfo = false
    /**
     * Main-looper handler: what 0 carries info queued by dataReceiver, and what 1 is the follow-up
     * that handleMusicInfo posts 600 ms later for known players.
     */
    private val messageHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val what = msg.what
                if (what == 0) {
                    handleMusicInfo(msg)
                    return
                }
                if (what == 1) {
                    val musicInfo = msg.data.getParcelable<MusicInfo?>("music_info")
                    if (musicInfo != null) {
                        val sessionId = musicInfo.sessionId
                        val isPlaying = getAudioManager()?.isMusicActive == true
                        Logger.log("isMusicActive=" + isPlaying + "_sessionId=" + sessionId)
                        // Example: with music active and session id 0 nothing is reported, while
                        // session 0 with no music active is reported.
                        if (!isPlaying || sessionId != 0) {
                            getStateListener()
                            getSessionListener()?.onSessionChanged(musicInfo.sessionId)
                        }
                    }
                }
            }
        }
    /**
     * Starts true, is set false by every handleMusicInfo call that gets past the early returns,
     * and is set back to true by the 1600 ms timeout.
     */
    private var idle = true
    private fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Each call launches a new loop. All loops check the same running flag, so stopPolling ends
     * them all, though job holds only the latest one.
     */
    fun startPolling() {
        running = true
        job = CoroutineScope(Dispatchers.Default).launch { pollPlayingState() }
    }

    fun setPlayingListener(listener: PlayingStateListener?) {
        playingListener = listener
    }

    fun setSessionListener(listener: SessionListener?) {
        sessionListener = listener
    }

    private suspend fun pollPlayingState() {
        while (running) {
            delay(600L)
            checkPlayingState()
        }
    }

    private fun checkPlayingState() {
        val am = audioManager ?: return
        // A failing query counts as not playing.
        val isPlaying = try { am.isMusicActive } catch (e: Exception) { e.printStackTrace(); false }
        if (isPlaying == playing) return
        playing = isPlaying
        playingListener?.onPlayingChanged(playing)
        // 延迟 stateRunnable 200ms
        if (playing) {
            // Only a switch to playing schedules the clear check; a switch to stopped leaves any
            // already posted one in place.
            delayHandler.postDelayed(stateRunnable, 200)
        }
        // broadcast local playing state
        try {
            context?.sendBroadcast(
                Intent(MusicActions.playStateAction(context)).setPackage(context.packageName).putExtra("isPlaying", playing)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread for each what-0 message; musicInfo is null when the extra failed to
     * parse. It updates the song fields, broadcasts song info, restarts the idle timer and, for
     * known players, queues the session check.
     */
    private fun handleMusicInfo(msg: Message) {
        val musicInfo = msg.data.getParcelable<MusicInfo?>("music_info")
        if (musicInfo != null) {
            currentPackage = musicInfo.packageName
            // Info from the Samsung Music package is copied to the tmp fields. If that info
            // explicitly says it is not playing, handling stops here and leaves the song fields
            // and idle timer untouched.
            if ("com.samsung.android.app.music.chn" == currentPackage) {
                if (musicInfo.name != null) {
                    tmpSongName = musicInfo.name!!
                    Log.v("TAGF", "tmpName value = $tmpSongName")
                    if (musicInfo.album != null) {
                        tmpAlbum = musicInfo.album!!
                    }
                }
                if (musicInfo.artist != null) {
                    tmpArtistName = musicInfo.artist!!
                }
                if (musicInfo.isPlaying != null && musicInfo.isPlaying != true) {
                    return
                }
            }
        }
        // Info with session id 0 from a known player counts as disabled: the song fields are not
        // updated and nothing is broadcast, but the idle timer is still restarted below.
        val infoEnabled = !(musicInfo != null && musicInfo.sessionId == 0
                && MusicPlayers.isKnownPlayer(currentPackage))
        if (musicInfo != null && infoEnabled) {
            if (musicInfo.name != null) {
                songName = musicInfo.name!!
            }
            if (musicInfo.artist != null) {
                artistName = musicInfo.artist!!
            }
            hasMusicInfo = true
            // Fresh info cancels a pending clear, so the song is not wiped 200 ms after playback
            // starts.
            delayHandler.removeCallbacks(stateRunnable)
        }
        if ("com.samsung.android.app.music.chn" == currentPackage) {
            // Example: artist "A", album "X" and name "S" arriving together set tmpArtistName and
            // artistName to "A" and tmpAlbum to "X", so songName becomes "S". A message with no
            // album, including a null MusicInfo, sets "unknow".
            songName = if ((artistName == tmpArtistName) && musicInfo?.album?.let { tmpAlbum.contains(it, false) } == true) tmpSongName else "unknow"
        }

        if ("com.musixmatch.android.lyrify" == currentPackage) {
            Log.e("TAGF", "_______________________" + (audioManager == null || !audioManager!!.isMusicActive))
            // For this package, info arriving while no music is active returns before broadcasting
            // and without restarting the idle timer.
            if (audioManager == null || !audioManager!!.isMusicActive) {
                return
            }
        }
        if (context != null && infoEnabled) {
            val intent = Intent(MusicActions.songInfoAction(context))
            intent.setPackage(context.packageName)
            // The receiving side reads these five extras back in parseSongInfo.
            intent.putExtra("isMusicNull", musicInfo == null)
            intent.putExtra("name", songName)
            intent.putExtra("artist", artistName)
            intent.putExtra("isStatePlayer", musicInfo?.isPlaying)
            intent.putExtra("currentPackageName", currentPackage)
            try {
                context.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.v("TAGF", "send song info ---> $songName" + "_" + artistName)
            currentPackage?.let {
                val storedPackage = NowPlayingStore.getInstance().getPackageName()
                // An empty currentPackage keeps the package already stored; a null one leaves the
                // store untouched.
                NowPlayingStore.getInstance().setPackageName(MusicInfoHelper.fallbackIfEmpty(it, storedPackage))
            }
        }
        idle = false
        // Restarting the timer means idle becomes true only 1600 ms after the last handled info.
        timerHandler.removeCallbacks(timeoutRunnable)
        timerHandler.postDelayed(timeoutRunnable, 1600L)
        // The session follow-up is queued only for known players or while music is active.
        if (!(MusicPlayers.isKnownPlayer(currentPackage) || (audioManager != null && audioManager!!.isMusicActive))) {
            return
        }
        if (musicInfo != null) {
            val packageName = musicInfo.packageName
            if (PlayerConfig.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "samsung" == Build.BRAND
                && ("com.samsung.android.app.music.chn" == packageName || "com.google.android.music" == packageName) && musicInfo.isPlaying == true
            ) {
            }
            if (MusicPlayers.isKnownPlayer(packageName)) {
                val obtainMsg: Message = Message.obtain()
                val bundle = Bundle()
                bundle.putParcelable("music_info", musicInfo)
                obtainMsg.data = bundle
                obtainMsg.what = 1
                // The what-1 branch rereads isMusicActive when it runs, 600 ms later, rather than
                // using the value checked here.
                getMessageHandler().sendMessageDelayed(obtainMsg, 600L)
            }
        }
    }

    private val timeoutRunnable = Runnable { onIdleTimeout() }
    /**
     * Also cancels a pending clear, so once idle the song stays until the next switch to playing
     * posts stateRunnable again.
     */
    private fun onIdleTimeout() {
        idle = true
        delayHandler.removeCallbacks(stateRunnable)
    }

    /**
     * Ends the poll loop, removes every pending runnable and message of this monitor, and empties
     * the stored package; songName and artistName keep their last values.
     */
    fun stopPolling() {
        pollHandler.removeCallbacks(pollRunnable)
        running = false
        job?.cancel()
        delayHandler.removeCallbacks(stateRunnable)
        timerHandler.removeCallbacks(timeoutRunnable)
        // Music info queued by the receiver is dropped too, so none is handled after the stop.
        messageHandler.removeCallbacksAndMessages(null)
        NowPlayingStore.getInstance().setPackageName("")
    }

    /**
     * Receiver for music-info broadcasts; the caller registers it, this class does not.
     */
    fun getDataReceiver(): BroadcastReceiver {
        return dataReceiver
    }

    fun getArtistName(): String {
        return artistName
    }

    fun getSongName(): String {
        return songName
    }

    private val dataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?){
            if (intent == null) return
            try {
                val action = intent.action
                if (MusicActions.musicInfoAction(context) == action) {
                    setHasMusicInfo(true)
                    // The class loader is set so the MusicInfo parcelable in the extras can be
                    // unmarshalled.
                    intent.setExtrasClassLoader(MusicInfo::class.java.classLoader)
                    val musicInfo = try {
                        intent.getParcelableExtra<MusicInfo?>("music")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        null
                    }
                    // A message is sent even when musicInfo is null; handleMusicInfo then
                    // broadcasts with isMusicNull true.
                    val message0 = Message.obtain()
                    val bundle0 = Bundle()
                    bundle0.putParcelable("music_info", musicInfo)
                    message0.data = bundle0
                    message0.what = 0
                    messageHandler.sendMessageDelayed(message0, 100L)
                }
                if ("ask.com.kuxun.equalizer.eq.status" == action) {
                    getStateListener()
                }
            } catch (e: ClassCastException) {
                Log.e("TAGF", "dataReceiver ClassCastException !")
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                Log.e("TAGF", "dataReceiver Exception !")
                e.printStackTrace()
            }
        }
    }

    private val timerHandler = Handler(Looper.getMainLooper())
    private val musicReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }
            try {
                val action = intent.action
                if (MusicActions.musicInfoAction(context) == action) {
                    val musicInfo = try {
                        intent.getParcelableExtra<MusicInfo?>("music")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (musicInfo != null) {
                        val packageName = musicInfo.packageName
                        if (PlayerConfig.getInstance().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && "samsung" == Build.BRAND
                            && ("com.samsung.android.app.music.chn" == packageName || "com.google.android.music" == packageName) && musicInfo.isPlaying == true
                        ) {
                            getStateListener()
                        }
                        getStateListener()
                        getSessionListener()?.onSessionChanged(musicInfo.sessionId)
                    }
                    return
                }
                if ("ask.com.kuxun.equalizer.eq.status" == action) getStateListener()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
    companion object MusicInfoHelper {
        private fun launchWarmup(settings: Settings?) {
            CoroutineScope(Dispatchers.Default).launch {
            }
        }

        fun isPlayingFromInfo(info: Array<String>): Boolean {
            // Expects the array from parseSongInfo; index 2 is the playing flag.
            return "1" == info[2]
        }

        fun resetViews(artistView: TextView?, nameView: TextView?) {
            artistView?.text = "unknow"
            nameView?.text = "unknow"
        }

        /**
         * Falls back only when name is exactly empty: ("", "p") gives "p", and ("a", "p") gives
         * "a".
         */
        fun fallbackIfEmpty(name: String, packageName: String): String {
            return if ("" == name) packageName else name
        }

        /**
         * Returns [package, hasInfo, playing] as strings. With no extras the result is ["", "0",
         * "0"]. When isMusicNull is true the result is [package, "0", "0"] and the views are left
         * untouched. Otherwise index 1 is "1" and index 2 mirrors isStatePlayer, which reads as
         * false when absent.
         */
        fun parseSongInfo(intent: Intent, nameView: TextView?, artistView: TextView?): Array<String> {
            val info = arrayOf("", "0", "0")
            val extras = intent.extras ?: return info
            info[0] = extras.getString("currentPackageName") ?: ""
            val isMusicNull = extras.getBoolean("isMusicNull")
            if (isMusicNull) {
                return info
            }
            val name = extras.getString("name")
            val artist = extras.getString("artist")
            val isPlaying = extras.getBoolean("isStatePlayer", false)
            info[2] = if (isPlaying) "1" else "0"
            nameView?.let {
                // A null name keeps the current text unless it is empty, in which case the
                // placeholder is shown; artist is handled the same way.
                if (name != null) it.text = name else if (it.text.isNullOrEmpty()) it.text = "unknow"
            }
            artistView?.let {
                if (artist != null) it.text = artist else if (it.text.isNullOrEmpty()) it.text = "unknow"
            }
            info[1] = "1"
            return info
        }

        /**
         * Batch update song info TextViews if new values are valid.
         */
        fun updateSongInfoViews(nameView: TextView, name: String?, artistView: TextView, artist: String?) {
            Log.v("TAGF", "compareSongInfo")
            // Null or placeholder values leave the view's text as it is, so a known title is never
            // overwritten by "unknow".
            if (name != null && "unknow" != name) nameView.text = name
            if (artist != null && "unknow" != artist) artistView.text = artist
        }
    }

    interface SessionListener { fun onSessionChanged(id: Int) }
    interface PlayingStateListener { fun onPlayingChanged(isPlaying: Boolean) }
    interface PlaybackCallback
}
