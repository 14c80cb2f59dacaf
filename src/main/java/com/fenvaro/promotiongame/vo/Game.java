/*
 * A Gson-mapped, Parcelable record of one game: id, page url, title, icon url, ad url and screen
 * orientation. writeToParcel and the Parcel constructor must keep the same field order, or every
 * later field is read wrong. Equality needs both id and url to match, while hashCode uses id
 * alone. That pairing holds because equal games always share an id.
 */
package com.fenvaro.promotiongame.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Game implements Parcelable {
    public static final int ORIENTATION_PORTRAIT = 0;
    /**
     * GameListActivity compares the page's orientation value with this constant; any value other
     * than 1 falls back to portrait.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @SerializedName("id")
    private int mId;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("adUrl")
    private String mAdUrl;

    @SerializedName("orientation")
    private int mOrientation;

    /**
     * Sets only id and orientation; all four string fields stay null until their setters run.
     */
    public Game(int id, int orientation) {
        mId = id;
        mOrientation = orientation;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, four strings, int.
     */
    protected Game(Parcel in) {
        mId = in.readInt();
        mUrl = in.readString();
        mTitle = in.readString();
        mIconUrl = in.readString();
        mAdUrl = in.readString();
        mOrientation = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null urls as equal, so games built with this class's int
        // constructor match on id alone.
        return o instanceof Game && TextUtils.equals(((Game) o).getUrl(), getUrl()) && ((Game) o).getId() == getId();
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getId() {
        return mId;
    }

    @Orientation
    public int getOrientation() {
        return mOrientation;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so games that differ only by url share a bucket but are not equal.
        return Integer.valueOf(getId()).hashCode();
    }

    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setOrientation(@Orientation int orientation) {
        mOrientation = orientation;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeInt(this.mId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mTitle);
        dest.writeString(this.mIconUrl);
        dest.writeString(this.mAdUrl);
        dest.writeInt(this.mOrientation);
    }

    /**
     * Source-retained IntDef, so lint checks only values passed to setOrientation and results of
     * getOrientation.
     */
    @IntDef({ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }
}
