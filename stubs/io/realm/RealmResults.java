// Stand-in for io.realm.RealmResults (named v by the callers): the rows a query found, in store order.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class v<E extends RealmObject> implements Iterable<E> {

    private final List<E> rows;

    v(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public Iterator<E> iterator() {
        return rows.iterator();
    }

    /** sort: a new result in the given order; this one is unchanged. Nulls come first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public v<E> a(final String fieldName, Sort sort) {
        Comparator<E> order = Comparator.comparing(row -> (Comparable) Realm.read(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return new v<>(sorted);
    }

    /** deleteAllFromRealm: deletes every row of this result that is still stored. */
    public void a() {
        for (E row : rows)
            if (row.isValid())
                row.deleteFromRealm();
    }
}
