/*
 * Moves a PublishedUserVo through a Parcel as its identity hash, a 1 or -1 null marker, then the
 * name and id strings, in that order. read expects the identical order, so swapping the two
 * writeString calls without swapping the two reads would put each name into id and each id into
 * name.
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

public class PublishedUserVo$$Parcelable
    implements Parcelable, ParcelWrapper<PublishedUserVo>
{

    private PublishedUserVo publishedUserVo;
    public static final PublishedUserVoParcelableCreator CREATOR = new PublishedUserVoParcelableCreator();

    public PublishedUserVo$$Parcelable(PublishedUserVo publishedUserVo)
    {
        this.publishedUserVo = publishedUserVo;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A new set for each top-level write means repeats are only collapsed within this one
        // call.
        write(publishedUserVo, parcel, i, new HashSet<>());
    }

    public static void write(PublishedUserVo publishedUserVo, Parcel parcel, int i, Set<Integer> set)
    {
        // Each instance is written once; later references only carry its identity
        int identity = System.identityHashCode(publishedUserVo);
        parcel.writeInt(identity);
        if(set.contains(Integer.valueOf(identity)))
            return;
        set.add(Integer.valueOf(identity));
        // The identity hash of null is 0, so the first null writes 0 then -1 and any later null
        // writes only 0.
        if(publishedUserVo == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            parcel.writeString(publishedUserVo.realmGet$name());
            parcel.writeString(publishedUserVo.realmGet$id());
            return;
        }
    }

    public PublishedUserVo getParcel()
    {
        return publishedUserVo;
    }

    public static PublishedUserVo read(Parcel parcel, Map<Integer, Object> map)
    {
        int identity = parcel.readInt();
        // Seen identities return the cached instance, so two references to the same user written
        // into one parcel come back as one object.
        if(map.containsKey(Integer.valueOf(identity)))
        {
            PublishedUserVo publishedUserVo = (PublishedUserVo)map.get(Integer.valueOf(identity));
            // A nonzero identity mapped to null means construction began but the instance was not
            // yet registered; it is rejected rather than returned as null.
            if(publishedUserVo == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return publishedUserVo;
        }
        int marker = parcel.readInt();
        if(marker == -1)
        {
            map.put(Integer.valueOf(identity), null);
            return null;
        } else
        {
            map.put(Integer.valueOf(identity), null);
            PublishedUserVo publishedUserVo = new PublishedUserVo();
            // Mapped before name and id are read, so the cache entry is in place while the fields
            // are filled.
            map.put(Integer.valueOf(identity), publishedUserVo);
            publishedUserVo.realmSet$name(parcel.readString());
            publishedUserVo.realmSet$id(parcel.readString());
            return publishedUserVo;
        }
    }

    public static final class PublishedUserVoParcelableCreator
        implements android.os.Parcelable.Creator<PublishedUserVo$$Parcelable>
    {

        public PublishedUserVo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new PublishedUserVo$$Parcelable(read(parcel, new HashMap<>()));
        }

        public PublishedUserVo$$Parcelable[] newArray(int i)
        {
            return new PublishedUserVo$$Parcelable[i];
        }

    }

}
