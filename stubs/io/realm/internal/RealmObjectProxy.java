// Stand-in for io.realm.internal.RealmObjectProxy: the interface of Realm's generated managed subclasses.
// This in-memory store makes no such subclasses, so no model object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
