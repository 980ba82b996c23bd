/*
 * Holds one online video's data as a Realm model that Parceler can also parcel: text fields, a
 * length as both a float and a string, three flags and a nested publisher. Every public getter and
 * setter calls the matching realmGet$ or realmSet$ method rather than touching the field, and
 * those methods read or write the plain fields here. A subclass that overrides them therefore
 * decides what the public accessors see. The constructor injects a Realm context only when the
 * instance is itself a RealmObjectProxy. VideoOnlineVo$$Parcelable reads and writes every field
 * through the same realm$ methods.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.RealmObject;
import io.realm.VideoOnlineVoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class VideoOnlineVo extends RealmObject implements VideoOnlineVoRealmProxyInterface {
    /**
     * Fields are package-private and non-final, and they are reached through the realm$ accessors.
     * The parcel reader builds instances with the public no-arg constructor and then fills them in
     * through those accessors.
     */
    String description;
    String updated_time;
    /**
     * Nested publisher object; it may be null and is parcelled through
     * PublishedUserVo$$Parcelable, sharing identities with the outer write.
     */
    PublishedUserVo from;
    String source;
    String id;
    String picture;
    /**
     * length and lengthStr are stored independently; nothing here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    float length;
    String lengthStr;
    String story;
    /**
     * Has a public getter but no public setter; only realmSet$full_picture, which the parcel
     * reader calls, assigns it.
     */
    String full_picture;
    String downloadedName;
    boolean isSaved;
    boolean isTagged;
    boolean isNewsFeed;

    /**
     * For a plain new VideoOnlineVo() the instanceof test is false, so unmanaged instances skip
     * context injection.
     */
    public VideoOnlineVo() {
        // Managed proxies need their Realm context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Public accessors route through realmGet$ and realmSet$, so an overriding subclass, not these
     * fields, supplies the value.
     */
    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getUpdated_time() {
        return realmGet$updated_time();
    }

    public void setUpdated_time(String updated_time) {
        realmSet$updated_time(updated_time);
    }

    public PublishedUserVo getFrom() {
        return realmGet$from();
    }

    public void setFrom(PublishedUserVo from) {
        realmSet$from(from);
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

    public String getPicture() {
        return realmGet$picture();
    }

    public void setPicture(String picture) {
        realmSet$picture(picture);
    }

    public float getLength() {
        return realmGet$length();
    }

    public void setLength(float length) {
        realmSet$length(length);
    }

    public String getLengthStr() {
        return realmGet$lengthStr();
    }

    public void setLengthStr(String lengthStr) {
        realmSet$lengthStr(lengthStr);
    }

    public String getStory() {
        return realmGet$story();
    }

    public void setStory(String story) {
        realmSet$story(story);
    }

    /**
     * Returns full_picture; the public name drops the underscore that the field and its realm$
     * pair keep.
     */
    public String getFullPicture() {
        return realmGet$full_picture();
    }

    public String getDownloadedName() {
        return realmGet$downloadedName();
    }

    public void setDownloadedName(String downloadedName) {
        realmSet$downloadedName(downloadedName);
    }

    /**
     * The boolean setters drop the is prefix: setSaved stores into isSaved through
     * realmSet$isSaved.
     */
    public boolean isSaved() {
        return realmGet$isSaved();
    }

    public void setSaved(boolean saved) {
        realmSet$isSaved(saved);
    }

    public boolean isTagged() {
        return realmGet$isTagged();
    }

    public void setTagged(boolean tagged) {
        realmSet$isTagged(tagged);
    }

    public boolean isNewsFeed() {
        return realmGet$isNewsFeed();
    }

    public void setNewsFeed(boolean newsFeed) {
        realmSet$isNewsFeed(newsFeed);
    }

    /**
     * Each realmGet$ returns its field as stored, with no defaulting, so an unset String comes
     * back null and an unset float as 0.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$downloadedName() {
        return downloadedName;
    }

    @Override
    public PublishedUserVo realmGet$from() {
        return from;
    }

    @Override
    public String realmGet$full_picture() {
        return full_picture;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isNewsFeed() {
        return isNewsFeed;
    }

    @Override
    public boolean realmGet$isSaved() {
        return isSaved;
    }

    @Override
    public boolean realmGet$isTagged() {
        return isTagged;
    }

    @Override
    public float realmGet$length() {
        return length;
    }

    @Override
    public String realmGet$lengthStr() {
        return lengthStr;
    }

    @Override
    public String realmGet$picture() {
        return picture;
    }

    @Override
    public String realmGet$source() {
        return source;
    }

    @Override
    public String realmGet$story() {
        return story;
    }

    @Override
    public String realmGet$updated_time() {
        return updated_time;
    }

    /**
     * The realmSet$ methods assign the raw value with no checks; null is stored as given.
     */
    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$downloadedName(String downloadedName) {
        this.downloadedName = downloadedName;
    }

    /**
     * Stores the reference itself, so both objects then point at one publisher.
     */
    @Override
    public void realmSet$from(PublishedUserVo from) {
        this.from = from;
    }

    @Override
    public void realmSet$full_picture(String full_picture) {
        this.full_picture = full_picture;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isNewsFeed(boolean isNewsFeed) {
        this.isNewsFeed = isNewsFeed;
    }

    @Override
    public void realmSet$isSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    @Override
    public void realmSet$isTagged(boolean isTagged) {
        this.isTagged = isTagged;
    }

    @Override
    public void realmSet$length(float length) {
        this.length = length;
    }

    @Override
    public void realmSet$lengthStr(String lengthStr) {
        this.lengthStr = lengthStr;
    }

    @Override
    public void realmSet$picture(String picture) {
        this.picture = picture;
    }

    @Override
    public void realmSet$source(String source) {
        this.source = source;
    }

    @Override
    public void realmSet$story(String story) {
        this.story = story;
    }

    @Override
    public void realmSet$updated_time(String updated_time) {
        this.updated_time = updated_time;
    }
}
