// Stand-in for Realm's generated proxy interface of UserVo (its realmGet$/realmSet$ accessors).
package io.realm;

public interface UserVoRealmProxyInterface {
    String realmGet$cover();
    String realmGet$id();
    String realmGet$name();
    String realmGet$picture();
    void realmSet$cover(String cover);
    void realmSet$name(String name);
    void realmSet$picture(String picture);
}
