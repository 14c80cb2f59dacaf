/*
 * Carries one song's details inside an Intent extra as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player receiver learned about the current song; sent as the "music" extra of the
 * music-info broadcast (model.NotifyMusic and MediaTrackInfo are this class).
 */
public class MusicInfo implements Parcelable {

    private String packageName;
    private String name;
    private String artist;
    private String album;
    /**
     * This is a Boolean rather than a boolean so that null can mean no play state is known;
     * writeValue and readValue keep that null through the parcel.
     */
    private Boolean isPlaying;
    private String id;
    private int sessionId;

    public MusicInfo() {
    }

    protected MusicInfo(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        artist = in.readString();
        album = in.readString();
        // The loader passed here can resolve only built-in types, which is all a Boolean needs.
        isPlaying = (Boolean) in.readValue(Boolean.class.getClassLoader());
        id = in.readString();
        // sessionId has no setter, so a value other than zero can only come from being read out of
        // a parcel.
        sessionId = in.readInt();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setTrack(String track) {
        this.name = track;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setPlaying(Boolean playing) {
        this.isPlaying = playing;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSessionId() {
        return sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field, so a
        // new field goes in at the same place in both methods.
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeValue(isPlaying);
        dest.writeString(id);
        dest.writeInt(sessionId);
    }
}
