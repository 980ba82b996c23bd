/*
 * Flattens a GroupPageVo into a Parcel and rebuilds it, along with its nested Cover and Picture.
 * After the identity int and the 1 or -1 null marker, write emits the cover through
 * Cover$$Parcelable, then created_time, name, id and category as strings, then the picture through
 * Picture$$Parcelable; read takes the values back in that exact order. The same identity set and
 * map are passed down to the nested wrappers, so a Cover or Picture shared by reference is written
 * once per stream and comes back as one instance.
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

public class GroupPageVo$$Parcelable
    implements Parcelable, ParcelWrapper<GroupPageVo>
{

    private GroupPageVo groupPageVo;
    public static final GroupPageVoParcelableCreator CREATOR = new GroupPageVoParcelableCreator();

    public GroupPageVo$$Parcelable(GroupPageVo groupPageVo)
    {
        this.groupPageVo = groupPageVo;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(groupPageVo, parcel, i, new HashSet<>());
    }

    public static void write(GroupPageVo groupPageVo, Parcel parcel, int i, Set<Integer> set)
    {
        // Each instance is written once; later references only carry its identity
        int identity = System.identityHashCode(groupPageVo);
        parcel.writeInt(identity);
        if(set.contains(Integer.valueOf(identity)))
            return;
        set.add(Integer.valueOf(identity));
        if(groupPageVo == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            // Passing set down keeps one identity record for the whole graph; a new set here would
            // write shared nested objects twice.
            Cover$$Parcelable.write(groupPageVo.realmGet$cover(), parcel, i, set);
            parcel.writeString(groupPageVo.realmGet$created_time());
            parcel.writeString(groupPageVo.realmGet$name());
            parcel.writeString(groupPageVo.realmGet$id());
            parcel.writeString(groupPageVo.realmGet$category());
            Picture$$Parcelable.write(groupPageVo.realmGet$picture(), parcel, i, set);
            return;
        }
    }

    public GroupPageVo getParcel()
    {
        return groupPageVo;
    }

    public static GroupPageVo read(Parcel parcel, Map<Integer, Object> map)
    {
        int identity = parcel.readInt();
        if(map.containsKey(Integer.valueOf(identity)))
        {
            GroupPageVo groupPageVo = (GroupPageVo)map.get(Integer.valueOf(identity));
            // A nonzero identity mapped to null is an object still under construction; identity 0
            // is the recorded null reference and is returned as null.
            if(groupPageVo == null && identity != 0)
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return groupPageVo;
        }
        int marker = parcel.readInt();
        if(marker == -1)
        {
            map.put(Integer.valueOf(identity), null);
            return null;
        } else
        {
            map.put(Integer.valueOf(identity), null);
            GroupPageVo groupPageVo = new GroupPageVo();
            // The instance is mapped before its Cover and Picture are read, so a nested entry
            // pointing back at this identity gets the object rather than the null placeholder.
            map.put(Integer.valueOf(identity), groupPageVo);
            // Nested reads must stay in step with write: cover first, then the four strings, and
            // picture last.
            groupPageVo.realmSet$cover(Cover$$Parcelable.read(parcel, map));
            groupPageVo.realmSet$created_time(parcel.readString());
            groupPageVo.realmSet$name(parcel.readString());
            groupPageVo.realmSet$id(parcel.readString());
            groupPageVo.realmSet$category(parcel.readString());
            groupPageVo.realmSet$picture(Picture$$Parcelable.read(parcel, map));
            return groupPageVo;
        }
    }

    public static final class GroupPageVoParcelableCreator
        implements android.os.Parcelable.Creator<GroupPageVo$$Parcelable>
    {

        public GroupPageVo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GroupPageVo$$Parcelable(read(parcel, new HashMap<>()));
        }

        public GroupPageVo$$Parcelable[] newArray(int i)
        {
            return new GroupPageVo$$Parcelable[i];
        }
    }

}
