// Stand-in for Realm's generated proxy interface of DataVersionVo (its realmGet$/realmSet$ accessors).
package io.realm;

public interface DataVersionVoRealmProxyInterface {
    int realmGet$mDataVersion();
    long realmGet$mId();
    void realmSet$mDataVersion(int mDataVersion);
}
