// Stand-in for Realm's generated proxy interface of Cover (its realmGet$/realmSet$ accessors).
package io.realm;

public interface CoverRealmProxyInterface {
    String realmGet$cover_id();
    String realmGet$id();
    String realmGet$source();
    void realmSet$cover_id(String cover_id);
    void realmSet$id(String id);
    void realmSet$source(String source);
}
