/*
 * Realm model of a cover record with three strings: cover_id, source and id. The public getters
 * and setters call the realmGet$ and realmSet$ accessors rather than touching the fields, so a
 * managed Realm proxy that overrides them supplies the stored values.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.CoverRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

/**
 * Cover$$Parcelable copies these fields through the realm accessors, in the order cover_id,
 * source, id.
 */
@Parcel
public class Cover extends RealmObject implements CoverRealmProxyInterface {

    String cover_id;

    String source;

    String id;

    public Cover() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCover_id() {
        return realmGet$cover_id();
    }

    public void setCover_id(String cover_id) {
        realmSet$cover_id(cover_id);
    }

    public String getSource() {
        return realmGet$source();
    }

    public void setSource(String source) {
        realmSet$source(source);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public String realmGet$cover_id() {
        return cover_id;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public void realmSet$cover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }
}
