/*
 * Realm model that wraps one PictureData. getData and setData go through realmGet$data and
 * realmSet$data, the accessors a managed Realm proxy overrides, and Parceler copies the data
 * field.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.PictureRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class Picture extends RealmObject implements PictureRealmProxyInterface {

    /**
     * Null until set; Picture$$Parcelable writes a null here as its -1 marker.
     */
    PictureData data;

    public Picture() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public PictureData getData() {
        return realmGet$data();
    }

    public void setData(PictureData data) {
        realmSet$data(data);
    }

    @Override
    public PictureData realmGet$data() {
        return data;
    }

    @Override
    public void realmSet$data(PictureData data) {
        this.data = data;
    }
}
