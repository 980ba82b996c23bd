/*
 * Parcels a PictureData, whose only content is its url string. write emits the instance's identity
 * hash, then -1 for null or 1 followed by the url. read consumes identity, marker and url in that
 * order and caches each rebuilt object in the identity map, so a repeated identity returns the
 * same instance. Picture$$Parcelable calls these static methods with its own set and map, so a
 * PictureData can be one link in a larger stream.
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

public class PictureData$$Parcelable
    implements Parcelable, ParcelWrapper<PictureData>
{

    private PictureData pictureData;
    public static final PictureDataParcelableCreator CREATOR = new PictureDataParcelableCreator();

    public PictureData$$Parcelable(PictureData pictureData)
    {
        this.pictureData = pictureData;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(pictureData, parcel, i, new HashSet<>());
    }

    public static void write(PictureData pictureData, Parcel parcel, int i, Set<Integer> set)
    {
        // Each instance is written once; later references only carry its identity
        int identity = System.identityHashCode(pictureData);
        // The identity comes first so read can check its map before anything else is consumed.
        parcel.writeInt(identity);
        if(set.contains(Integer.valueOf(identity)))
            return;
        set.add(Integer.valueOf(identity));
        // Example: writing the same null twice gives 0, -1 the first time and only 0 the second.
        if(pictureData == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            parcel.writeString(pictureData.realmGet$url());
            return;
        }
    }

    public PictureData getParcel()
    {
        return pictureData;
    }

    public static PictureData read(Parcel parcel, Map<Integer, Object> map)
    {
        int identity = parcel.readInt();
        if(map.containsKey(Integer.valueOf(identity)))
        {
            PictureData pictureData = (PictureData)map.get(Integer.valueOf(identity));
            // Identity 0 mapped to null is an earlier null; any other identity mapped to null is
            // unfinished construction and cannot be returned.
            if(pictureData == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return pictureData;
        }
        int marker = parcel.readInt();
        if(marker == -1)
        {
            map.put(Integer.valueOf(identity), null);
            return null;
        } else
        {
            // The placeholder is overwritten at once with the new instance, and the url is read
            // after registration.
            map.put(Integer.valueOf(identity), null);
            PictureData pictureData = new PictureData();
            map.put(Integer.valueOf(identity), pictureData);
            pictureData.realmSet$url(parcel.readString());
            return pictureData;
        }
    }

    public static final class PictureDataParcelableCreator
        implements android.os.Parcelable.Creator<PictureData$$Parcelable>
    {

        public PictureData$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh map per top-level read, so identities never carry over between parcels.
            return new PictureData$$Parcelable(read(parcel, new HashMap<>()));
        }

        public PictureData$$Parcelable[] newArray(int i)
        {
            return new PictureData$$Parcelable[i];
        }

    }

}
