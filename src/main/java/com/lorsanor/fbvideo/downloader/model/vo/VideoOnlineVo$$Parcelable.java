/*
 * Wraps a VideoOnlineVo so Android can carry it in a Parcel, flattening its fields into one
 * ordered sequence of values. writeToParcel starts a fresh identity set and calls the static
 * write, which emits an identity number, then a presence marker, then each field. read consumes
 * that same sequence in the same order and rebuilds the object, and CREATOR drives read with a
 * fresh identity map. The nested publisher goes through PublishedUserVo$$Parcelable with the same
 * set or map, so an object already written in one pass is emitted as just its identity number and
 * restored as the same instance.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoOnlineVo$$Parcelable
        implements Parcelable, ParcelWrapper<VideoOnlineVo> {
    /**
     * The wrapped instance, possibly null; write records a null as identity 0 followed by the -1
     * marker.
     */
    private VideoOnlineVo videoOnlineVo$$0;

    public VideoOnlineVo$$Parcelable(VideoOnlineVo videoOnlineVo$$2) {
        videoOnlineVo$$0 = videoOnlineVo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write gets its own identity set, so repeats are only collapsed among
        // objects reached from this one wrapper.
        write(videoOnlineVo$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(VideoOnlineVo videoOnlineVo$$1, Parcel parcel$$1, int flags$$0, Set<Integer> identitySet$$0) {
        // identityHashCode returns 0 for null, so every null is written under identity 0.
        int identity$$0 = System.identityHashCode(videoOnlineVo$$1);
        parcel$$1.writeInt(identity$$0);
        // For an identity already in the set, only the number is written, with no marker and no
        // fields, and read resolves it from its map. For example, a publisher reached twice has
        // its fields written once and then only its identity.
        if (!identitySet$$0.contains(identity$$0)) {
            identitySet$$0.add(identity$$0);
            if (videoOnlineVo$$1 == null) {
                // A marker of -1 means null and 1 means fields follow; read only tests for -1.
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                // This field order must match read exactly; adding, dropping or reordering a field
                // on one side shifts every later value.
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$updated_time());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$downloadedName());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$full_picture());
                parcel$$1.writeFloat(videoOnlineVo$$1.realmGet$length());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$description());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$source());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$picture());
                // Booleans travel as the ints 1 or 0, and read treats only 1 as true.
                parcel$$1.writeInt(videoOnlineVo$$1.realmGet$isNewsFeed() ? 1 : 0);
                parcel$$1.writeInt(videoOnlineVo$$1.realmGet$isTagged() ? 1 : 0);
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$lengthStr());
                parcel$$1.writeInt(videoOnlineVo$$1.realmGet$isSaved() ? 1 : 0);
                // Passes the shared set down, so an identity met in either type is written in full
                // only once.
                PublishedUserVo$$Parcelable.write(videoOnlineVo$$1.realmGet$from(), parcel$$1, flags$$0, identitySet$$0);
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$id());
                parcel$$1.writeString(videoOnlineVo$$1.realmGet$story());
            }
        }
    }

    @Override
    public VideoOnlineVo getParcel() {
        return videoOnlineVo$$0;
    }

    /**
     * Rebuilds an instance from the sequence write produced, recording each identity in
     * identityMap so later references to it return the same object.
     */
    public static VideoOnlineVo read(Parcel parcel$$2, Map<Integer, Object> identityMap$$0) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$0.containsKey(identity$$1)) {
            VideoOnlineVo videoOnlineVo$$3 = (VideoOnlineVo) identityMap$$0.get(identity$$1);
            // A null stored under a nonzero identity is a reserved slot whose object is not built
            // yet. Identity 0 mapped to null is just a repeated null and is returned as such.
            if ((videoOnlineVo$$3 == null) && (identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return videoOnlineVo$$3;
        }
        int data$$6 = parcel$$2.readInt();
        if (data$$6 == -1) {
            // Recording null here lets a later repeat of this identity return null through the
            // branch above.
            identityMap$$0.put(identity$$1, null);
            return null;
        } else {
            // Reserves the identity before construction, and the next put replaces the reservation
            // with the new instance.
            identityMap$$0.put(identity$$1, null);
            VideoOnlineVo videoOnlineVo$$2 = new VideoOnlineVo();
            // Registered before any field is read, so a reference back to this identity from
            // inside the nested publisher resolves to this same object.
            identityMap$$0.put(identity$$1, videoOnlineVo$$2);
            videoOnlineVo$$2.realmSet$updated_time(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$downloadedName(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$full_picture(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$length(parcel$$2.readFloat());
            videoOnlineVo$$2.realmSet$description(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$source(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$picture(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$isNewsFeed(parcel$$2.readInt() == 1);
            videoOnlineVo$$2.realmSet$isTagged(parcel$$2.readInt() == 1);
            videoOnlineVo$$2.realmSet$lengthStr(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$isSaved(parcel$$2.readInt() == 1);
            // Shares identityMap with the publisher reader, mirroring the shared set on write.
            videoOnlineVo$$2.realmSet$from(PublishedUserVo$$Parcelable.read(parcel$$2, identityMap$$0));
            videoOnlineVo$$2.realmSet$id(parcel$$2.readString());
            videoOnlineVo$$2.realmSet$story(parcel$$2.readString());
            VideoOnlineVo videoOnlineVo$$1 = videoOnlineVo$$2;
            return videoOnlineVo$$1;
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    static public final class VideoOnlineVoCreator
            implements Parcelable.Creator<VideoOnlineVo$$Parcelable> {
        @Override
        public VideoOnlineVo$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new map for each parcel, matching the new set used on write.
            return new VideoOnlineVo$$Parcelable(VideoOnlineVo$$Parcelable.read(parcel$$3, new HashMap<Integer, Object>()));
        }

        @Override
        public VideoOnlineVo$$Parcelable[] newArray(int size) {
            return new VideoOnlineVo$$Parcelable[size];
        }
    }
    /**
     * Android locates a Parcelable's creator through this public static CREATOR field when
     * unparcelling.
     */
    public static final VideoOnlineVoCreator CREATOR = new VideoOnlineVoCreator();
}
