/*
 * Stand-in for Realm (io.realm), whose native store can't load outside a phone. A small object
 * store with only the members the app calls: the objects of each class are kept in memory as the
 * very instances the app reads and sets, and each committed transaction writes all of them, as
 * JSON, to the file that the default configuration names, so that a restarted app finds what it
 * stored. A cancelled transaction puts back what the objects held when it began. Each thread counts
 * its getDefaultInstance() and close() calls, as Realm does: once they are all closed, that thread
 * can no longer query or write.
 */
package io.realm;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;
    private static final ThreadLocal<int[]> OPEN = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    private final File file;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private JsonNode snapshot;

    private Realm(RealmConfiguration configuration) {
        this.file = configuration.getRealmFile();
        if (file.exists()) {
            try {
                load(new ObjectMapper().readTree(file));
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    /**
     * Every thread gets this one shared instance, and nothing checks which thread uses it; Realm
     * itself gives each thread its own instance and throws when one is used on another thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new Realm(defaultConfiguration);
        }
        OPEN.get()[0]++;
        return defaultInstance;
    }

    public void close() {
        checkOpen();
        OPEN.get()[0]--;
    }

    private static void checkOpen() {
        if (OPEN.get()[0] == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>((List<E>) table(clazz));
    }

    public <E extends RealmObject> RealmResults<E> allObjectsSorted(Class<E> clazz, String fieldName, Sort sortOrder) {
        return where(clazz).findAllSorted(fieldName, sortOrder);
    }

    public void beginTransaction() {
        checkOpen();
        // A second beginTransaction on the same thread passes here, since the lock is reentrant,
        // and replaces the snapshot; Realm itself throws when a write transaction is already open
        // on the thread.
        writeLock.lock();
        snapshot = dump();
    }

    public void commitTransaction() {
        try {
            new ObjectMapper().writeValue(file, dump());
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        } finally {
            snapshot = null;
            writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        load(snapshot);
        snapshot = null;
        writeLock.unlock();
    }

    /**
     * Stores the object, or updates the stored one with the same primary key, and returns the
     * stored one. Linked objects are stored the same way; list fields are replaced, an absent list
     * becoming empty.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Works outside a transaction and for classes with no primary key, where each call adds a
        // new copy; Realm itself throws an IllegalStateException outside a write transaction and
        // an IllegalArgumentException for a class with no primary key.
        return copy(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, Map<RealmObject, RealmObject> copied) {
        if (object == null) {
            return null;
        }
        List<RealmObject> table = table(object.getClass());
        RealmObject stored = copied.get(object);
        if (stored != null || containsInstance(table, object)) {
            return stored != null ? (E) stored : object;
        }
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object keyValue = get(key, object);
            for (RealmObject candidate : table) {
                if (keyValue.equals(get(key, candidate))) {
                    stored = candidate;
                }
            }
        }
        if (stored == null) {
            stored = newInstance(object.getClass());
            table.add(stored);
        }
        copied.put(object, stored);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, copied);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<RealmObject> list = new RealmList<>();
                if (value != null) {
                    for (Object item : (List<?>) value) {
                        list.add(copy((RealmObject) item, copied));
                    }
                }
                value = list;
            }
            set(field, stored, value);
        }
        return (E) stored;
    }

    /**
     * The value of a field of the object, or of a dotted path through its links; null when a link
     * on the way is null.
     */
    static Object valueOf(RealmObject object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            value = get(field(value.getClass(), name), value);
        }
        return value;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static boolean containsInstance(List<RealmObject> table, RealmObject object) {
        for (RealmObject candidate : table) {
            if (candidate == object) {
                return true;
            }
        }
        return false;
    }

    private synchronized JsonNode dump() {
        Map<RealmObject, Integer> indexes = new IdentityHashMap<>();
        for (List<RealmObject> table : tables.values()) {
            for (int i = 0; i < table.size(); i++) {
                indexes.put(table.get(i), i);
            }
        }
        ObjectNode root = NODES.objectNode();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            ArrayNode rows = root.putArray(entry.getKey().getName());
            for (RealmObject object : entry.getValue()) {
                ObjectNode row = rows.addObject();
                for (Field field : fields(object.getClass())) {
                    row.set(field.getName(), encode(get(field, object), indexes));
                }
            }
        }
        return root;
    }

    private static JsonNode encode(Object value, Map<RealmObject, Integer> indexes) {
        if (value == null) {
            return NODES.nullNode();
        } else if (value instanceof RealmObject) {
            return NODES.objectNode()
                    .put("class", value.getClass().getName())
                    .put("index", indexes.get(value));
        } else if (value instanceof RealmList) {
            ArrayNode items = NODES.arrayNode();
            for (Object item : (RealmList<?>) value) {
                items.add(encode(item, indexes));
            }
            return items;
        } else if (value instanceof Date) {
            return NODES.numberNode(((Date) value).getTime());
        } else if (value instanceof Boolean) {
            return NODES.booleanNode((Boolean) value);
        } else if (value instanceof Double || value instanceof Float) {
            return NODES.numberNode(((Number) value).doubleValue());
        } else if (value instanceof Number) {
            return NODES.numberNode(((Number) value).longValue());
        }
        return NODES.textNode(value.toString());
    }

    /**
     * Rebuilds the tables from a dump. Objects that were stored when the dump was made keep their
     * instances, since stored objects are only ever added at the end of their table.
     */
    private synchronized void load(JsonNode root) {
        Map<String, List<RealmObject>> loaded = new HashMap<>();
        Map<Class<?>, List<RealmObject>> previous = new HashMap<>(tables);
        tables.clear();
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            Class<?> clazz = classForName(entry.getKey());
            List<RealmObject> old = previous.containsKey(clazz) ? previous.get(clazz) : new ArrayList<RealmObject>();
            List<RealmObject> table = new ArrayList<>();
            for (int i = 0; i < entry.getValue().size(); i++) {
                table.add(i < old.size() ? old.get(i) : newInstance(clazz));
            }
            tables.put(clazz, table);
            loaded.put(entry.getKey(), table);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            List<RealmObject> table = loaded.get(entry.getKey());
            for (int i = 0; i < table.size(); i++) {
                RealmObject object = table.get(i);
                for (Field field : fields(object.getClass())) {
                    set(field, object, decode(entry.getValue().get(i).get(field.getName()), field.getType(), loaded));
                }
            }
        }
    }

    private static Object decode(JsonNode node, Class<?> type, Map<String, List<RealmObject>> loaded) {
        if (RealmList.class.isAssignableFrom(type)) {
            RealmList<RealmObject> list = new RealmList<>();
            if (node != null) {
                for (JsonNode item : node) {
                    list.add((RealmObject) decode(item, RealmObject.class, loaded));
                }
            }
            return list;
        } else if (node == null || node.isNull()) {
            return null;
        } else if (RealmObject.class.isAssignableFrom(type)) {
            return loaded.get(node.get("class").asText()).get(node.get("index").asInt());
        } else if (type == Date.class) {
            return new Date(node.asLong());
        } else if (type == boolean.class || type == Boolean.class) {
            return node.asBoolean();
        } else if (type == long.class || type == Long.class) {
            return node.asLong();
        } else if (type == int.class || type == Integer.class) {
            return node.asInt();
        } else if (type == double.class || type == Double.class) {
            return node.asDouble();
        } else if (type == float.class || type == Float.class) {
            return (float) node.asDouble();
        }
        return node.asText();
    }

    private static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            return (RealmObject) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
