/*
 * Carries one video's values between screens inside an Intent as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, the ten strings from id
 * to thumbnailURL and then video as an int, because a parcel is read back by position. Adding a
 * field means adding it at the same place in both. Only id, title and path have getters, which are
 * what MyUtils and the player read.
 */
package magnify.hd.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the lists hand it to the player: MediaStore or favorite row values, already
 * formatted for display.
 */
public class Track implements Parcelable {
    private String id;
    private String title;
    private String path;
    private String type;
    private String duration;
    private String publishedAt;
    private String channelId;
    private String channelTitle;
    private String albumId;
    private String thumbnailURL;
    /**
     * Sent in the parcel as an int, 1 for true.
     */
    private boolean video;

    public Track() {
    }

    /**
     * Reads in the order writeToParcel writes; a string written as null reads back as null.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        path = in.readString();
        type = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        albumId = in.readString();
        thumbnailURL = in.readString();
        video = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(albumId);
        dest.writeString(thumbnailURL);
        dest.writeInt(video ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no special contents are flagged.
        return 0;
    }

    /**
     * Parcelable requires this static field named CREATOR so that Intent extras can rebuild Track
     * objects.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPublisgedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
