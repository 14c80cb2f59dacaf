/*
 * Turns media-player broadcast extras into a NotifyMusic record and re-broadcasts it inside the
 * app. onReceive hands the Intent's extras to parseBundle on a background coroutine. parseBundle
 * recognises several fixed extra-key layouts, reads track, artist and play state through the
 * configurable key fields, and otherwise falls back to a generic read tagged with the
 * constructor's package name. Subclasses supply the package and display names, may change keys
 * through setKeys or the three-argument constructor, and may override parseBundle. One layout
 * keeps the last track and artist in fields between broadcasts.
 */
package com.fenvaro.baseeffect.receiver

import music.MusicInfo as NotifyMusic
import media.nowplaying.MusicActions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BadParcelableException
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseMusicReceiver  : BroadcastReceiver {

    /**
     * Uses the default keys track, artist, playing and id.
     */
    constructor(packageName: String,name: String)
    {
        TAG = BaseMusicReceiver::class.java.simpleName;
        PACKAGE_NAME = packageName;
        ID_TRACK = "track";
        ID_ARTIST = "artist";
        ID_PLAYING = "playing";
        ID_ID = "id"
        APP_NAME = name
    }
    /**
     * Same defaults except the play-state key, for senders that report play state under another
     * name.
     */
    constructor(packageName: String,name: String,playingKey: String)
    {
        TAG = BaseMusicReceiver::class.java.simpleName;
        PACKAGE_NAME = packageName;
        ID_TRACK = "track";
        ID_ARTIST = "artist";
        ID_PLAYING = playingKey;
        ID_ID = "id"
        APP_NAME = name
    }


    private val TAG: String
    private val PACKAGE_NAME: String
    private val APP_NAME: String
    /**
     * Hold the metadata from the last metadata-only broadcast of the split layout. They start as
     * "unknow", so a play-state broadcast that arrives before any metadata reports that
     * placeholder.
     */
    private var lastTrack: String = "unknow"
    private var lastArtist: String? = "unknow"
    /**
     * Mutable so setKeys can retarget the reads in parseBundle; a change affects only later
     * parseBundle calls.
     */
    private var ID_TRACK: String
    private var ID_ARTIST: String
    private var ID_PLAYING: String
    private var ID_ID: String

    fun  getArtistKey():String
    {
        return ID_ARTIST
    }

    fun getPlayingKey():String
    {
        return ID_PLAYING
    }

    fun getIdKey():String
    {
        return ID_ID
    }

    fun getTrackKey():String
    {
        return ID_TRACK
    }

    protected fun getPackageName():String
    {
        return PACKAGE_NAME
    }

    /**
     * Leaves the id key unchanged; only track, artist and play-state keys are replaced.
     */
    open fun  setKeys(trackKey:String,artistKey:String,playingKey:String)
    {
        ID_TRACK = trackKey;
        ID_ARTIST = artistKey;
        ID_PLAYING = playingKey;

    }

    protected open fun parseBundle(action: String?, paramBundle: Bundle): NotifyMusic? {
        try {
            // Set before keySet, which unparcels the Bundle. A bad parcel throws
            // BadParcelableException, which is caught below and turned into null.
            paramBundle.setClassLoader(this::class.java.classLoader)
            if (!paramBundle.keySet().isEmpty())
            {
                // The concatenated key names identify the sending player
                val strBuffer = StringBuilder()
                // The order comes from the Bundle's keySet iteration, so each layout string below
                // must match it exactly. One extra or missing key sends the Bundle to the generic
                // read at the end.
                for (key in paramBundle.keySet()) {
                    strBuffer.append(key)
                }

                Log.v("TAGF", "---->$strBuffer")
                if ("artistplayingidpositiontrackLength" == strBuffer.toString()
                    || "artistalbumIdplayingidalbumtrackvi_directionlistPositionmediaCount" == strBuffer.toString()
                ) {
                    Log.v("TAGF", "三星音乐播放器的廣播")
                    val isPlaying: Boolean = paramBundle.getBoolean(ID_PLAYING)
                    var trackName: String? = paramBundle.getString(ID_TRACK)
                    // Unlike the next two layouts, a paused broadcast that has a track still
                    // yields a record; only a null track while paused is dropped.
                    if (trackName == null && !isPlaying) return null
                    var artistName = paramBundle.getString(ID_ARTIST)
                    val id = paramBundle.getString("id")
                    val mNotifyMusic = NotifyMusic()
                    // Empty strings become the placeholder "unknow" while null stays null. For
                    // example, track "" gives "unknow" and a missing track gives null. Every
                    // branch repeats this mapping.
                    mNotifyMusic.setTrack(if (trackName != null) if (trackName == "") "unknow" else trackName else null);
                    mNotifyMusic.setArtist(if (artistName != null) if (artistName == "") "unknow" else artistName else null)
                    mNotifyMusic.setPlaying(isPlaying)
                    // The id comes from the literal "id" key rather than ID_ID, and only this
                    // layout sets it on the record.
                    mNotifyMusic.setId(id)
                    mNotifyMusic.setPackageName("com.samsung.android.app.music.chn")
                    return mNotifyMusic
                }
                if ("durationartistplayingalbumtrackplayerStateposition" == strBuffer.toString() ||
                    "durationcurrentContainerNameartistdomainsongIdcurrentContainerTypeValuecurrentContainerIdplayingcurrentContainerExtDataalbumtrackisCurrentTrackFullyBufferedpositioncurrentContainerExtIdtrackMetajamIdListPosition" == strBuffer.toString()
                ) {
                    Log.v("TAGF", "Google音乐播放器的廣播")
                    val isPlaying: Boolean = paramBundle.getBoolean(ID_PLAYING)
                    // Paused broadcasts are dropped, so this layout never produces a record marked
                    // as stopped.
                    if (!isPlaying) return null
                    var trackName: String? = paramBundle.getString(ID_TRACK)
                    val artistName = paramBundle.getString(ID_ARTIST)

                    val mNotifyMusic = NotifyMusic()
                    mNotifyMusic.setTrack(if (trackName != null) if (trackName == "") "unknow" else trackName else null)
                    mNotifyMusic.setArtist(if (artistName != null) if (artistName == "") "unknow" else artistName else null)
                    mNotifyMusic.setPlaying(isPlaying)
                    mNotifyMusic.setPackageName("com.google.android.music")
                    return mNotifyMusic
                } else if ("durationplaystateartistlengthalbumIdplayingplaybackPositionidalbumtrackposition" == strBuffer.toString() ||
                    "durationartistlengthalbumIdplayingplaybackPositionidalbumtrackposition" == strBuffer.toString()
                ) {
                    Log.v("TAGF", "Spotify音乐播放器的廣播")
                    // Play state is read from the literal "playstate" key; the second layout has
                    // none and carries it under ID_PLAYING.
                    val isPlaying: Boolean = paramBundle.getBoolean("playstate", paramBundle.getBoolean(ID_PLAYING))
                    // Same rule as above: a stopped state yields null instead of a record with
                    // playing false.
                    if (!isPlaying) return null
                    var trackName: String? = paramBundle.getString(ID_TRACK)
                    val artistName = paramBundle.getString(ID_ARTIST)

                    val mNotifyMusic = NotifyMusic()
                    mNotifyMusic.setTrack(if (trackName != null) if (trackName == "") "unknow" else trackName else null)
                    mNotifyMusic.setArtist(if (artistName != null) if (artistName == "") "unknow" else artistName else null)
                    mNotifyMusic.setPlaying(isPlaying)
                    mNotifyMusic.setPackageName("com.spotify.music")
                    return mNotifyMusic
                } else if ("playing" == strBuffer.toString() ||
                    "durationartistidtrack" == strBuffer.toString()
                ) {
                    Log.v("TAGF", "SoundCloud音乐播放器的廣播")
                    val trackName = paramBundle.getString(ID_TRACK)
                    val artistName = paramBundle.getString(ID_ARTIST)
                    // Metadata and play state arrive in separate broadcasts: remember the metadata
                    // and report it once a play-state-only broadcast comes in
                    if (trackName == null && artistName == null) {
                        val isPlaying: Boolean = paramBundle.getBoolean(ID_PLAYING)
                        if (!isPlaying) return null
                        val mNotifyMusic = NotifyMusic()
                        mNotifyMusic.setTrack(lastTrack)
                        mNotifyMusic.setArtist(lastArtist)
                        mNotifyMusic.setPlaying(isPlaying)
                        mNotifyMusic.setPackageName("com.soundcloud.android")
                        return mNotifyMusic
                    } else {
                        // A metadata broadcast fills missing fields with "unknow", replaces both
                        // remembered values, and itself yields null.
                        lastTrack = trackName ?: "unknow"
                        lastArtist = artistName ?: "unknow"
                    }
                    return null
                } else if ("durationartistplayingidalbumtrackpositionListSize" == strBuffer.toString()
                ) {
                    Log.v("TAGF", "QQ音乐播放器的廣播")
                    // This layout has no check on play state or on a null track, so every matching
                    // broadcast yields a record.
                    var trackName: String? = paramBundle.getString(ID_TRACK)
                    val artistName = paramBundle.getString(ID_ARTIST)
                    val mNotifyMusic = NotifyMusic()
                    mNotifyMusic.setTrack(if (trackName != null) if (trackName == "") "unknow" else trackName else null)
                    mNotifyMusic.setArtist(if (artistName != null) if (artistName == "") "unknow" else artistName else null)
                    // The play-state key is not read here; the record always reports playing.
                    mNotifyMusic.setPlaying(true)
                    mNotifyMusic.setPackageName("com.tencent.qqmusic")
                    return mNotifyMusic
                }
            }


            // Generic path for empty Bundles and unmatched layouts. getBoolean yields false when
            // the play key is missing, and the record is tagged with the subclass's PACKAGE_NAME
            // instead of a fixed package.
            var trackName: String? = paramBundle.getString(ID_TRACK)
            val artistName = paramBundle.getString(ID_ARTIST)
            val isPlaying: Boolean = paramBundle.getBoolean(ID_PLAYING)

            val mNotifyMusic = NotifyMusic()
            mNotifyMusic.setTrack(if (trackName != null) if (trackName == "") "unknow" else trackName else null);
            mNotifyMusic.setArtist(if (artistName != null) if (artistName == "") "unknow" else artistName else null);
            mNotifyMusic.setPlaying(isPlaying)
            mNotifyMusic.setPackageName(PACKAGE_NAME)
            return mNotifyMusic
        } catch (e: BadParcelableException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With no context there is nothing to send through, and with no intent nothing to parse.
        if (context == null || intent == null) {
            return
        }
        try {
            // Parsing runs in a coroutine on Dispatchers.Default. onReceive returns without
            // waiting for it, so the try/catch here does not cover exceptions thrown inside
            // launch.
            CoroutineScope(
                Dispatchers.Default
            ).launch {
                // The Intent is read inside the coroutine, which may run after onReceive has
                // returned.
                val action: String? = intent.getAction()
                val extras: Bundle? = intent.getExtras()
                if (extras != null) {
                    // A null result, whether from a dropped paused state, a metadata-only
                    // broadcast or a caught exception, sends nothing.
                    val musicInfo = parseBundle(action, extras)
                    if (musicInfo != null) {
                        // The result goes out as the "music" extra under the action from
                        // MusicActions.musicInfoAction. setPackage restricts delivery to this
                        // app's own package.
                        Intent(MusicActions.musicInfoAction(context)).apply {
                            this.setPackage(context.packageName)

                            putExtra("music", musicInfo)
                        }?.let { context.sendBroadcast(it) }
                    }
                }

            }
        } catch ( e: Exception)
        {
            e.printStackTrace()
        }

    }
}
