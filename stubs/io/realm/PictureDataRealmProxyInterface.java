// Stand-in for Realm's generated proxy interface of PictureData (its realmGet$/realmSet$ accessors).
package io.realm;

public interface PictureDataRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String url);
}
