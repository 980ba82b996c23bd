// Stand-in for io.realm.RealmChangeListener: called with the Realm after each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
