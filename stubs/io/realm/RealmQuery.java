// Stand-in for io.realm.RealmQuery: conditions on fields by name over one model class. Conditions are
// ANDed; or() starts another group, and a row matches when any group matches.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> table;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<E> table) {
        this.clazz = clazz;
        this.table = table;
        groups.add(new ArrayList<Predicate<Object>>());
    }

    private RealmQuery<E> add(final String fieldName, final Predicate<Object> test) {
        Realm.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(row -> test.test(Realm.read(row, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, field -> Objects.equals(field, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final boolean value) {
        return add(fieldName, field -> Objects.equals(field, value));
    }

    public RealmQuery<E> equalTo(String fieldName, final long value) {
        return add(fieldName, field -> ((Number) field).longValue() == value);
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, final int from, final int to) {
        return add(fieldName, field -> ((Number) field).longValue() >= from && ((Number) field).longValue() <= to);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, field -> field == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, field -> field != null);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    private boolean matches(E row) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> condition : group)
                all = all && condition.test(row);
            if (all)
                return true;
        }
        return false;
    }

    /**
     * Builds a fixed list of the rows that match at the time of the call, unlike Realm, whose
     * findAll gives live results that follow later changes to the stored data.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : table)
            if (matches(row))
                found.add(row);
        return new RealmResults<>(found);
    }

    /** Null when nothing matches. */
    public E findFirst() {
        for (E row : table)
            if (matches(row))
                return row;
        return null;
    }
}
