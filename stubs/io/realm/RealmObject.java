// Stand-in for io.realm.RealmObject: base of the stored model classes. The store keeps its own copy of
// each object it is given; that copy is the managed one, returned by queries and valid until deleted.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;
    transient boolean deleted;

    public boolean isValid() {
        return !deleted;
    }

    public void deleteFromRealm() {
        if (realm == null)
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        realm.delete(this);
    }
}
