/*
 * Realm model holding one long id. getId and setId go through realmGet$mId and realmSet$mId rather
 * than the field, so a managed Realm proxy that overrides those accessors supplies the stored
 * value.
 */
package com.lorsanor.fbvideo.downloader.model.vo;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.BaseVoRealmProxyInterface;

public class BaseVo extends RealmObject implements BaseVoRealmProxyInterface {

    /**
     * Public, but reading it directly skips the accessors, so on a managed proxy it may not hold
     * the stored id.
     */
    public long mId;

    public BaseVo() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$mId();
    }

    public void setId(long mId) {
        realmSet$mId(mId);
    }

    @Override
    public long realmGet$mId() {
        return mId;
    }

    public void realmSet$mId(long mId) {
        this.mId = mId;
    }
}
