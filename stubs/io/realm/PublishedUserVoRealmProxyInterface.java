// Stand-in for Realm's generated proxy interface of PublishedUserVo (its realmGet$/realmSet$ accessors).
package io.realm;

public interface PublishedUserVoRealmProxyInterface {
    String realmGet$id();
    String realmGet$name();
    void realmSet$id(String id);
    void realmSet$name(String name);
}
