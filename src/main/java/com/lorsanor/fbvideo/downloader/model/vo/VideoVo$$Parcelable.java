/*
 * Wraps a VideoVo so Android can carry its download record in a Parcel. writeToParcel starts a
 * fresh identity set and calls the static write, which emits an identity number, a presence marker
 * and then nineteen fields in a fixed order. read consumes the same order, rebuilding the object
 * and caching it by identity, and CREATOR starts each unparcel with a fresh map. Unlike the
 * online-video wrapper there is no nested object, so within one writeToParcel the identity set
 * only ever holds this one entry.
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

public class VideoVo$$Parcelable
        implements Parcelable, ParcelWrapper<VideoVo> {
    /**
     * The wrapped instance, possibly null; write stores a null as identity 0 followed by the -1
     * marker.
     */
    private VideoVo videoVo$$0;

    public VideoVo$$Parcelable(VideoVo videoVo$$2) {
        videoVo$$0 = videoVo$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh set per call, so the repeated-identity branch in write is only reached when a
        // caller passes one set to several write calls.
        write(videoVo$$0, parcel$$0, flags, new HashSet<Integer>());
    }

    public static void write(VideoVo videoVo$$1, Parcel parcel$$1, int flags$$0, Set<Integer> identitySet$$0) {
        // identityHashCode is 0 for null, so every null shares identity 0.
        int identity$$0 = System.identityHashCode(videoVo$$1);
        parcel$$1.writeInt(identity$$0);
        // For an identity already in the set, only its number is written, and read returns the
        // cached object for it.
        if (!identitySet$$0.contains(identity$$0)) {
            identitySet$$0.add(identity$$0);
            if (videoVo$$1 == null) {
                // A marker of -1 means null and 1 means fields follow; read only tests for -1.
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                // Every field here must appear at the same position in read; a mismatch shifts
                // every later value, for instance making a long be read as two ints.
                parcel$$1.writeString(videoVo$$1.realmGet$downloadedName());
                // isPrepareDeleting is read from the field itself rather than through a realmGet$
                // method, unlike every other value here.
                parcel$$1.writeInt(videoVo$$1.isPrepareDeleting ? 1 : 0);
                parcel$$1.writeString(videoVo$$1.realmGet$downloadUrl());
                parcel$$1.writeInt(videoVo$$1.realmGet$downloadProgress());
                parcel$$1.writeInt(videoVo$$1.realmGet$downloadId());
                parcel$$1.writeString(videoVo$$1.realmGet$videoId());
                parcel$$1.writeString(videoVo$$1.realmGet$title());
                parcel$$1.writeString(videoVo$$1.realmGet$picture());
                parcel$$1.writeString(videoVo$$1.realmGet$duration());
                // Sizes and the saved date are longs, so they use writeLong; read must use
                // readLong at the same positions.
                parcel$$1.writeLong(videoVo$$1.realmGet$fileSize());
                parcel$$1.writeString(videoVo$$1.realmGet$fbVideoId());
                parcel$$1.writeString(videoVo$$1.realmGet$uploader());
                parcel$$1.writeString(videoVo$$1.realmGet$videoquality());
                // Booleans travel as the ints 1 or 0, and read treats only 1 as true.
                parcel$$1.writeInt(videoVo$$1.realmGet$isHistory() ? 1 : 0);
                parcel$$1.writeString(videoVo$$1.realmGet$downloadPerSize());
                parcel$$1.writeInt(videoVo$$1.realmGet$downloadStatus());
                parcel$$1.writeInt(videoVo$$1.realmGet$isFavourite() ? 1 : 0);
                parcel$$1.writeLong(videoVo$$1.realmGet$downloadedSize());
                parcel$$1.writeLong(videoVo$$1.realmGet$savedDate());
            }
        }
    }

    @Override
    public VideoVo getParcel() {
        return videoVo$$0;
    }

    /**
     * Rebuilds a VideoVo from the sequence write produced, caching it in identityMap by its
     * identity so a repeat returns the same object.
     */
    public static VideoVo read(Parcel parcel$$2, Map<Integer, Object> identityMap$$0) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$0.containsKey(identity$$1)) {
            VideoVo videoVo$$3 = (VideoVo) identityMap$$0.get(identity$$1);
            // A null under a nonzero identity means the slot was reserved but never filled.
            // Identity 0 with null is a repeated null and is returned as null.
            if ((videoVo$$3 == null) && (identity$$1 != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return videoVo$$3;
        }
        int data$$6 = parcel$$2.readInt();
        if (data$$6 == -1) {
            // Records null so a repeated identity 0 returns null through the branch above.
            identityMap$$0.put(identity$$1, null);
            return null;
        } else {
            // Reserves the identity, and it is replaced on the next line once the instance exists.
            identityMap$$0.put(identity$$1, null);
            VideoVo videoVo$$2 = new VideoVo();
            identityMap$$0.put(identity$$1, videoVo$$2);
            videoVo$$2.realmSet$downloadedName(parcel$$2.readString());
            // Assigned directly to the field, matching how write read it.
            videoVo$$2.isPrepareDeleting = parcel$$2.readInt() == 1;
            videoVo$$2.realmSet$downloadUrl(parcel$$2.readString());
            videoVo$$2.realmSet$downloadProgress(parcel$$2.readInt());
            videoVo$$2.realmSet$downloadId(parcel$$2.readInt());
            videoVo$$2.realmSet$videoId(parcel$$2.readString());
            videoVo$$2.realmSet$title(parcel$$2.readString());
            videoVo$$2.realmSet$picture(parcel$$2.readString());
            videoVo$$2.realmSet$duration(parcel$$2.readString());
            videoVo$$2.realmSet$fileSize(parcel$$2.readLong());
            videoVo$$2.realmSet$fbVideoId(parcel$$2.readString());
            videoVo$$2.realmSet$uploader(parcel$$2.readString());
            videoVo$$2.realmSet$videoquality(parcel$$2.readString());
            videoVo$$2.realmSet$isHistory(parcel$$2.readInt() == 1);
            videoVo$$2.realmSet$downloadPerSize(parcel$$2.readString());
            videoVo$$2.realmSet$downloadStatus(parcel$$2.readInt());
            videoVo$$2.realmSet$isFavourite(parcel$$2.readInt() == 1);
            videoVo$$2.realmSet$downloadedSize(parcel$$2.readLong());
            // The last value read; the sequence ends here, as it does in write.
            videoVo$$2.realmSet$savedDate(parcel$$2.readLong());
            VideoVo videoVo$$1 = videoVo$$2;
            return videoVo$$1;
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    static public final class VideoVoCreator
            implements Parcelable.Creator<VideoVo$$Parcelable> {
        @Override
        public VideoVo$$Parcelable createFromParcel(Parcel parcel$$3) {
            // A new map per parcel mirrors the new set used on write.
            return new VideoVo$$Parcelable(VideoVo$$Parcelable.read(parcel$$3, new HashMap<Integer, Object>()));
        }

        @Override
        public VideoVo$$Parcelable[] newArray(int size) {
            return new VideoVo$$Parcelable[size];
        }
    }
    /**
     * The public static CREATOR field through which Android rebuilds this Parcelable.
     */
    public static final VideoVoCreator CREATOR = new VideoVoCreator();
}
