// Stand-in for io.realm.Realm, the object database (served only as native code for Android devices): one
// in-memory store per process holding a table of rows per model class. Rows are the store's own copies of
// the objects given to it; fields are read and written by name through reflection. Changes are applied as
// they are made, so a transaction groups writes and notifies listeners but has no rollback. As with the real
// store's write lock, one thread writes at a time: a transaction begun on another thread waits for it.
// Tables are copy-on-write lists, so a query on one thread reads a whole table while another writes.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new ConcurrentHashMap<>();
    private final Set<RealmChangeListener<Realm>> listeners = new LinkedHashSet<>();
    private Thread writer;

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null)
            defaultInstance = new Realm();
        return defaultInstance;
    }

    /** close: the one in-memory store stays open for the process, so closing an instance frees nothing. */
    public void close() {
    }

    public synchronized void beginTransaction() {
        if (writer == Thread.currentThread())
            throw new IllegalStateException("The Realm is already in a write transaction.");
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        writer = Thread.currentThread();
    }

    private synchronized void endTransaction() {
        writer = null;
        notifyAll();
    }

    /** Ends the transaction, then calls the change listeners. */
    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners))
            listener.onChange(this);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            endTransaction();
            throw e;
        }
        commitTransaction();
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, (List<E>) table(clazz));
    }

    /** Stores a copy of the object (and of the model objects it holds); returns the copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false);
    }

    /** As copyToRealm, but a stored row with the same primary key is overwritten instead. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        checkInTransaction();
        if (object.realm == this && !object.deleted)
            return object;
        Class<E> clazz = (Class<E>) object.getClass();
        try {
            E row = null;
            if (update) {
                Field key = primaryKey(clazz);
                if (key == null)
                    throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
                for (RealmObject stored : table(clazz))
                    if (Objects.equals(key.get(stored), key.get(object)))
                        row = (E) stored;
            }
            boolean isNew = row == null;
            if (isNew)
                row = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                Object value = field.get(object);
                if (value instanceof RealmObject)
                    value = copy((RealmObject) value, update && primaryKey(value.getClass()) != null);
                field.set(row, value);
            }
            if (isNew) {
                row.realm = this;
                table(clazz).add(row);
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void delete(RealmObject row) {
        checkInTransaction();
        if (row.deleted)
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        List<RealmObject> rows = table(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                break;
            }
        }
        row.deleted = true;
    }

    private void checkInTransaction() {
        if (writer != Thread.currentThread())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<>());
    }

    /** The stored fields: every instance field of the model class and its superclasses below RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz))
            if (field.isAnnotationPresent(PrimaryKey.class))
                return field;
        return null;
    }

    /** The named field of a model class. */
    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz))
            if (field.getName().equals(fieldName))
                return field;
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    /** The value of the named field of a row. */
    static Object read(Object row, String fieldName) {
        try {
            return field(row.getClass(), fieldName).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
