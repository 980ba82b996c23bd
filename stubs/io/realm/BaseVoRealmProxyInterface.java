// Stand-in for Realm's generated proxy interface of BaseVo (its realmGet$/realmSet$ accessors).
package io.realm;

public interface BaseVoRealmProxyInterface {
    long realmGet$mId();
}
