/*
 * Holds one video entry's text fields plus a list position, a selected flag and a free extra
 * string, and can pass between Android components as a Parcelable or be written by Java
 * serialization. The Parcel constructor and writeToParcel must read and write the same twelve
 * values in the same order, and that order starts with trackId, not title. Equality and hashing
 * use only trackId, duration, publishedAt and title. Two items that differ only in stream,
 * artwork, channel, playlist, position, selection or extra therefore count as equal.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaItem implements Parcelable, Serializable {

    private String title;
    private String trackId;
    private String channelId;
    private String channelTitle;
    private String stream;
    /**
     * Items built with the no-argument constructor start with an empty string here rather than
     * null; the Parcel constructor overwrites it with whatever was written.
     */
    private String artwork = "";
    private String publishedAt;
    private String duration;
    private String playlistName;
    private int position;

    /**
     * New items start selected; a parcelled item gets the flag back from the int written as 1 or
     * 0.
     */
    private boolean selected = true;
    private String extra = "";

    public MediaItem() {
    }

    /**
     * Each read must sit at the same position as the matching write in writeToParcel; a read out
     * of step shifts every later value into the wrong field.
     */
    public MediaItem(Parcel parcel) {
        trackId = parcel.readString();
        title = parcel.readString();
        channelId = parcel.readString();
        channelTitle = parcel.readString();
        stream = parcel.readString();
        artwork = parcel.readString();
        publishedAt = parcel.readString();
        duration = parcel.readString();
        // Any written int other than 1 reads back as false.
        selected = (parcel.readInt() == 1);
        position = parcel.readInt();
        playlistName = parcel.readString();
        extra = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(trackId);
        parcel.writeString(title);
        parcel.writeString(channelId);
        parcel.writeString(channelTitle);
        parcel.writeString(stream);
        parcel.writeString(artwork);
        parcel.writeString(publishedAt);
        parcel.writeString(duration);
        parcel.writeInt(selected ? 1 : 0);
        parcel.writeInt(position);
        parcel.writeString(playlistName);
        // Concatenating with an empty string writes a null extra as the four-letter text null, so
        // it comes back non-null after unparcelling.
        parcel.writeString("" + extra);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * Combines the same four fields that equals compares, so equal items hash equally, and a null
     * field adds 0. Example: with only trackId set to "a" (hash 97) the steps give 31+97, then
     * 961+31*97, and finally 923521 + 29791*97 = 3813248.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((trackId == null) ? 0 : trackId.hashCode());
        result = prime * result + ((duration == null) ? 0 : duration.hashCode());
        result = prime * result + ((publishedAt == null) ? 0 : publishedAt.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    /**
     * Compares trackId, duration, publishedAt and title in that order. Two nulls count as equal,
     * and a null against a non-null counts as different. Using getClass means an instance of a
     * subclass never equals a plain MediaItem.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MediaItem other = (MediaItem) obj;
        if (trackId == null) {
            if (other.trackId != null)
                return false;
        } else if (!trackId.equals(other.trackId))
            return false;
        if (duration == null) {
            if (other.duration != null)
                return false;
        } else if (!duration.equals(other.duration))
            return false;
        if (publishedAt == null) {
            if (other.publishedAt != null)
                return false;
        } else if (!publishedAt.equals(other.publishedAt))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }

    public String getArtwork() {
        return artwork;
    }

    public void setArtwork(String artwork) {
        this.artwork = artwork;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTitleText() {
        return title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Lets Android rebuild items and item arrays from a Parcel; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
