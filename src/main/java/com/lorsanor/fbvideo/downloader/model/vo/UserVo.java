/*
 * Realm model of a user with cover, id, name and picture all held as strings, unlike GroupPageVo,
 * where cover and picture are nested objects. Each public getter and setter calls the matching
 * realmGet$ or realmSet$ accessor, so on a managed Realm proxy they reach stored data while the
 * public fields themselves are bypassed. The class carries no Parceler annotation.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.UserVoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class UserVo extends RealmObject implements UserVoRealmProxyInterface {

    /**
     * Cover and picture are plain text here, not Cover or Picture objects, so filling them from a
     * GroupPageVo means taking out a string such as PictureData's url.
     */
    public String cover;
    public String id;
    public String name;
    public String picture;

    public UserVo() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCover() {
        return realmGet$cover();
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public String getPicture() {
        return realmGet$picture();
    }

    public void setPicture(String picture) {
        realmSet$picture(picture);
    }

    @Override
    public String realmGet$cover() {
        return cover;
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
    public String realmGet$picture() {
        return picture;
    }

    @Override
    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$picture(String picture) {
        this.picture = picture;
    }

}
