// Stand-in for io.realm.RealmResults: the rows a query found, in store order.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> implements Iterable<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<E> iterator() {
        return rows.iterator();
    }

    /** A new result in the given order; this one is unchanged. Nulls come first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(final String fieldName, Sort sort) {
        Comparator<E> order = Comparator.comparing(row -> (Comparable) Realm.read(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(sorted);
    }

    /** Deletes every row of this result that is still stored. */
    public void deleteAllFromRealm() {
        for (E row : rows)
            if (row.isValid())
                row.deleteFromRealm();
    }
}
