/*
 * Writes a Picture to a Parcel and reads it back. A Picture carries only its PictureData, which is
 * handed to PictureData$$Parcelable with the same identity set or map. Each instance is written as
 * its identity hash, then -1 for null or 1 followed by the nested PictureData entry, and read
 * walks the same sequence.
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

public class Picture$$Parcelable
    implements Parcelable, ParcelWrapper<Picture>
{

    private Picture picture;
    public static final PictureParcelableCreator CREATOR = new PictureParcelableCreator();

    public Picture$$Parcelable(Picture picture)
    {
        this.picture = picture;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(picture, parcel, i, new HashSet<>());
    }

    public static void write(Picture picture, Parcel parcel, int i, Set<Integer> set)
    {
        // Each instance is written once; later references only carry its identity
        int identity = System.identityHashCode(picture);
        parcel.writeInt(identity);
        if(set.contains(Integer.valueOf(identity)))
            return;
        set.add(Integer.valueOf(identity));
        // A null picture has identity 0, so after the first null in a stream, later nulls stop at
        // the identity int and read returns the mapped null.
        if(picture == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            // Because set is shared, a PictureData reached twice is written in full only once.
            PictureData$$Parcelable.write(picture.realmGet$data(), parcel, i, set);
            return;
        }
    }

    public Picture getParcel()
    {
        return picture;
    }

    public static Picture read(Parcel parcel, Map<Integer, Object> map)
    {
        int identity = parcel.readInt();
        if(map.containsKey(Integer.valueOf(identity)))
        {
            Picture picture = (Picture)map.get(Integer.valueOf(identity));
            // A nonzero identity still mapped to null has not been registered yet, so reading
            // stops with ParcelerRuntimeException rather than returning null.
            if(picture == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return picture;
        }
        int marker = parcel.readInt();
        if(marker == -1)
        {
            map.put(Integer.valueOf(identity), null);
            return null;
        } else
        {
            map.put(Integer.valueOf(identity), null);
            Picture picture = new Picture();
            // Registered before its data is read, so any back reference to this picture resolves
            // to it.
            map.put(Integer.valueOf(identity), picture);
            picture.realmSet$data(PictureData$$Parcelable.read(parcel, map));
            return picture;
        }
    }

    public static final class PictureParcelableCreator
        implements android.os.Parcelable.Creator<Picture$$Parcelable>
    {

        public Picture$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Picture$$Parcelable(read(parcel, new HashMap<>()));
        }

        public Picture$$Parcelable[] newArray(int i)
        {
            return new Picture$$Parcelable[i];
        }

    }

}
