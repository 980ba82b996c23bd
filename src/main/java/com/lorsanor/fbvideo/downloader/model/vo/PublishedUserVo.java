/*
 * Realm model of a user as an id and a name, both strings. The getters and setters call the
 * realmGet$ and realmSet$ accessors that a managed Realm proxy overrides, and
 * PublishedUserVo$$Parcelable writes name before id.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.PublishedUserVoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class PublishedUserVo extends RealmObject implements PublishedUserVoRealmProxyInterface {

    /**
     * Both fields start null; a null string is parcelled and read back as null.
     */
    String id;

    String name;

    public PublishedUserVo() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
