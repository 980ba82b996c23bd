// Stand-in for Realm's generated proxy interface of VideoOnlineVo (its realmGet$/realmSet$ accessors).
package io.realm;

import com.lorsanor.fbvideo.downloader.model.vo.PublishedUserVo;

public interface VideoOnlineVoRealmProxyInterface {
    String realmGet$description();
    String realmGet$downloadedName();
    PublishedUserVo realmGet$from();
    String realmGet$full_picture();
    String realmGet$id();
    boolean realmGet$isNewsFeed();
    boolean realmGet$isSaved();
    boolean realmGet$isTagged();
    float realmGet$length();
    String realmGet$lengthStr();
    String realmGet$picture();
    String realmGet$source();
    String realmGet$story();
    String realmGet$updated_time();
    void realmSet$description(String description);
    void realmSet$downloadedName(String downloadedName);
    void realmSet$from(PublishedUserVo from);
    void realmSet$full_picture(String full_picture);
    void realmSet$id(String id);
    void realmSet$isNewsFeed(boolean isNewsFeed);
    void realmSet$isSaved(boolean isSaved);
    void realmSet$isTagged(boolean isTagged);
    void realmSet$length(float length);
    void realmSet$lengthStr(String lengthStr);
    void realmSet$picture(String picture);
    void realmSet$source(String source);
    void realmSet$story(String story);
    void realmSet$updated_time(String updated_time);
}
