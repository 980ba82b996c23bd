// Stand-in for Realm's generated proxy interface of GroupPageVo (its realmGet$/realmSet$ accessors).
package io.realm;

import com.lorsanor.fbvideo.downloader.model.vo.Cover;
import com.lorsanor.fbvideo.downloader.model.vo.Picture;

public interface GroupPageVoRealmProxyInterface {
    String realmGet$category();
    Cover realmGet$cover();
    String realmGet$created_time();
    String realmGet$id();
    String realmGet$name();
    Picture realmGet$picture();
    void realmSet$category(String category);
    void realmSet$cover(Cover cover);
    void realmSet$created_time(String created_time);
    void realmSet$id(String id);
    void realmSet$name(String name);
    void realmSet$picture(Picture picture);
}
