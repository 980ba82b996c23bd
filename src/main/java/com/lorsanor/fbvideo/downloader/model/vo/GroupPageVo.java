/*
 * Realm model for a group or page entry: category, created_time, id and name as strings, plus a
 * nested Cover and Picture. Every getter and setter goes through the realmGet$ and realmSet$
 * accessors, which a managed Realm proxy can override, so callers see stored values rather than
 * these public fields. GroupPageVo$$Parcelable copies all six of these values.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.GroupPageVoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class GroupPageVo extends RealmObject implements GroupPageVoRealmProxyInterface {

    /**
     * Reading these public fields directly bypasses the accessors, so on a managed proxy it does
     * not return the stored value.
     */
    public String category;

    public Cover cover;

    public String created_time;

    public String id;

    public String name;

    public Picture picture;

    public GroupPageVo() {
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

    public Cover getCover() {
        return realmGet$cover();
    }

    public void setCover(Cover cover) {
        realmSet$cover(cover);
    }

    public Picture getPicture() {
        return realmGet$picture();
    }

    public void setPicture(Picture picture) {
        realmSet$picture(picture);
    }

    /**
     * Category and created time have getters only; they are set through realmSet$category and
     * realmSet$created_time, as the Parcelable reader does.
     */
    public String getCategory() {
        return realmGet$category();
    }

    public String getCreatedTime() {
        return realmGet$created_time();
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public Cover realmGet$cover() {
        return cover;
    }

    @Override
    public String realmGet$created_time() {
        return created_time;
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
    public Picture realmGet$picture() {
        return picture;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$cover(Cover cover) {
        this.cover = cover;
    }

    @Override
    public void realmSet$created_time(String created_time) {
        this.created_time = created_time;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$picture(Picture picture) {
        this.picture = picture;
    }
}
