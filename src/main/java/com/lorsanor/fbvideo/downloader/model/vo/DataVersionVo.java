/*
 * Realm record pairing a primary-key long id with an int data version. The accessors delegate to
 * the realmGet$ and realmSet$ methods, so a managed proxy can supply stored values.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.DataVersionVoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DataVersionVo extends RealmObject implements DataVersionVoRealmProxyInterface {

    /**
     * As primary key, Realm keeps at most one record per id value.
     */
    @PrimaryKey
    public long mId;

    /**
     * A plain int, so a version that was never set reads as 0.
     */
    public int mDataVersion;

    public DataVersionVo() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$mId();
    }

    public void setId(long id) {
        realmSet$mId(id);
    }

    public int getDataVersion() {
        return realmGet$mDataVersion();
    }

    public void setDataVersion(int dataVersion) {
        realmSet$mDataVersion(dataVersion);
    }

    @Override
    public int realmGet$mDataVersion() {
        return mDataVersion;
    }

    @Override
    public long realmGet$mId() {
        return mId;
    }

    @Override
    public void realmSet$mDataVersion(int mDataVersion) {
        this.mDataVersion = mDataVersion;
    }

    public void realmSet$mId(long mId) {
        this.mId = mId;
    }
}
