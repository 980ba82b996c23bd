// Stand-in for Realm's generated proxy interface of Picture (its realmGet$/realmSet$ accessors).
package io.realm;

import com.lorsanor.fbvideo.downloader.model.vo.PictureData;

public interface PictureRealmProxyInterface {
    PictureData realmGet$data();
    void realmSet$data(PictureData data);
}
