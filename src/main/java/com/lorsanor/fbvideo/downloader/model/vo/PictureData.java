/*
 * Realm model holding a single url string for a picture. getUrl and setUrl go through the
 * realmGet$ and realmSet$ accessors so a managed proxy's stored value is used, and
 * PictureData$$Parcelable copies url.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.PictureDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class PictureData extends RealmObject implements PictureDataRealmProxyInterface {

    String url;

    public PictureData() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
