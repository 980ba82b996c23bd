/*
 * Turns a Cover into a Parcel and back. write puts down the instance's identity hash, then -1 for
 * null or 1 followed by cover_id, source and id as strings; read consumes the same values in the
 * same order, so the two must change together. The identity set shared on write and the identity
 * map shared on read let other wrappers embed a Cover in their own stream, writing a repeated
 * instance once and restoring it as one object.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelerRuntimeException;
import org.parceler.ParcelWrapper;

public class Cover$$Parcelable
    implements Parcelable, ParcelWrapper<Cover>
{

    private Cover cover;
    public static final CoverParcelableCreator CREATOR = new CoverParcelableCreator();

    public Cover$$Parcelable(Cover cover)
    {
        this.cover = cover;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(cover, parcel, i, new HashSet<>());
    }

    public static void write(Cover cover, Parcel parcel, int i, Set<Integer> set)
    {
        // Each instance is written once; later references only carry its identity
        int identity = System.identityHashCode(cover);
        parcel.writeInt(identity);
        if(set.contains(Integer.valueOf(identity)))
            return;
        set.add(Integer.valueOf(identity));
        // Null is tracked too: its identity hash is 0, so the first null writes 0 then -1 and a
        // later null writes only 0.
        if(cover == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            parcel.writeString(cover.realmGet$cover_id());
            parcel.writeString(cover.realmGet$source());
            parcel.writeString(cover.realmGet$id());
            return;
        }
    }

    public Cover getParcel()
    {
        return cover;
    }

    public static Cover read(Parcel parcel, Map<Integer, Object> map)
    {
        int identity = parcel.readInt();
        if(map.containsKey(Integer.valueOf(identity)))
        {
            Cover cover = (Cover)map.get(Integer.valueOf(identity));
            // A nonzero identity mapped to null marks an object whose construction has not
            // finished, so it cannot be returned; identity 0 is the recorded null and is allowed.
            if(cover == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return cover;
        }
        int marker = parcel.readInt();
        if(marker == -1)
        {
            map.put(Integer.valueOf(identity), null);
            return null;
        } else
        {
            // The null placeholder is replaced on the next line; fields are read only after the
            // instance is registered, so a repeated identity resolves to this object.
            map.put(Integer.valueOf(identity), null);
            Cover cover = new Cover();
            map.put(Integer.valueOf(identity), cover);
            cover.realmSet$cover_id(parcel.readString());
            cover.realmSet$source(parcel.readString());
            cover.realmSet$id(parcel.readString());
            return cover;
        }
    }

    public static final class CoverParcelableCreator
        implements android.os.Parcelable.Creator<Cover$$Parcelable>
    {

        /**
         * Each top-level read starts with a fresh map, matching the fresh set used by
         * writeToParcel.
         */
        public Cover$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Cover$$Parcelable(read(parcel, new HashMap<>()));
        }

        public Cover$$Parcelable[] newArray(int i)
        {
            return new Cover$$Parcelable[i];
        }

    }

}
