package com.backendless;

import com.backendless.exceptions.BackendlessException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Backendless cloud: the tables, relations, passwords and files of one
 * application, kept in memory for the whole process. Users are rows of properties; other objects
 * are stored as copies. Where clauses of the forms "col = 'v'" and "col in (v1, 'v2')" filter.
 * A user's relations load with it: its own devices always, its Contacts one level deep.
 */
final class Store {
    static final String USERS = "Users";
    /** The identity (login) column of the users table. */
    static final String IDENTITY = "digit_id";

    private static final Pattern WHERE = Pattern.compile("\\s*(\\w+)\\s*(=|in)\\s*\\(?(.*?)\\)?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Map<Class<?>, String> tableNames = new HashMap<>();
    private static final Map<String, Map<String, Object>> tables = new HashMap<>();
    /** parent objectId -> relation column -> children */
    private static final Map<String, Map<String, Relation>> relations = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Set<String> files = new HashSet<>();

    private static class Relation {
        Class<?> type = Object.class;
        String table;
        Set<String> ids = new LinkedHashSet<>();
    }

    private Store() {
    }

    static synchronized void mapTable(String tableName, Class<?> entityClass) {
        tableNames.put(entityClass, tableName);
    }

    private static String tableOf(Class<?> cls) {
        String name = tableNames.get(cls);
        return name != null ? name : cls == BackendlessUser.class ? USERS : cls.getSimpleName();
    }

    private static Map<String, Object> table(String name) {
        Map<String, Object> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> row(String userId) {
        return (Map<String, Object>) table(USERS).get(userId);
    }

    static synchronized BackendlessUser register(BackendlessUser user) {
        Object identity = user.getProperty(IDENTITY);
        String password = (String) user.getProperty("password");
        if (identity == null || password == null) {
            throw new BackendlessException("3011", "Property '" + IDENTITY + "' or 'password' is missing");
        }
        if (findByIdentity(String.valueOf(identity)) != null) {
            throw new BackendlessException("3033", "User already exists");
        }
        String id = newId();
        Map<String, Object> row = new HashMap<>();
        row.put("objectId", id);
        row.put("created", new Date());
        copyValues(user, row);
        table(USERS).put(id, row);
        passwords.put(id, password);
        return user(id);
    }

    static synchronized BackendlessUser login(String login, String password) {
        String id = findByIdentity(login);
        if (id == null || !passwords.get(id).equals(password)) {
            throw new BackendlessException("3003", "Invalid login or password");
        }
        return user(id);
    }

    static synchronized BackendlessUser update(BackendlessUser user) {
        Map<String, Object> row = row(user.getObjectId());
        if (row == null) {
            throw new BackendlessException("3018", "User not found: " + user.getObjectId());
        }
        copyValues(user, row);
        row.put("updated", new Date());
        String password = (String) user.getProperty("password");
        if (password != null) {
            passwords.put(user.getObjectId(), password);
        }
        return user(user.getObjectId());
    }

    /** Plain values only; relation columns change through setRelation. */
    private static void copyValues(BackendlessUser user, Map<String, Object> row) {
        for (Map.Entry<String, Object> e : user.properties.entrySet()) {
            Object value = e.getValue();
            if (!e.getKey().equals("password") && !e.getKey().equals("objectId")
                    && !(value instanceof Object[]) && !(value instanceof Collection)) {
                row.put(e.getKey(), value);
            }
        }
    }

    private static String findByIdentity(String login) {
        for (Map.Entry<String, Object> e : table(USERS).entrySet()) {
            Object identity = ((Map<?, ?>) e.getValue()).get(IDENTITY);
            if (identity != null && String.valueOf(identity).equals(login)) {
                return e.getKey();
            }
        }
        return null;
    }

    static synchronized BackendlessUser user(String id) {
        return toUser(id, 1);
    }

    private static BackendlessUser toUser(String id, int depth) {
        Map<String, Object> row = row(id);
        if (row == null) {
            return null;
        }
        BackendlessUser user = new BackendlessUser();
        user.properties.putAll(row);
        Map<String, Relation> columns = relations.get(id);
        if (columns != null) {
            for (Map.Entry<String, Relation> e : columns.entrySet()) {
                Relation relation = e.getValue();
                if (relation.type == BackendlessUser.class && depth == 0) {
                    continue;
                }
                List<Object> children = new ArrayList<>();
                for (String childId : relation.ids) {
                    Object child = relation.type == BackendlessUser.class
                            ? toUser(childId, depth - 1) : copy(table(relation.table).get(childId));
                    if (child != null) {
                        children.add(child);
                    }
                }
                user.properties.put(e.getKey(), children.toArray((Object[]) Array.newInstance(relation.type, 0)));
            }
        }
        return user;
    }

    @SuppressWarnings("unchecked")
    static synchronized <E> E save(E entity) {
        if (entity instanceof BackendlessUser) {
            BackendlessUser user = (BackendlessUser) entity;
            return (E) (user.getObjectId() == null ? register(user) : update(user));
        }
        Map<String, Object> table = table(tableOf(entity.getClass()));
        String id = (String) invoke(entity, "getObjectId", null, null);
        if (id == null) {
            id = newId();
            invoke(entity, "setObjectId", String.class, id);
            invoke(entity, "setCreated", Date.class, new Date());
        } else if (!table.containsKey(id)) {
            throw new BackendlessException("1000", "Entity with the specified ID cannot be found: " + id);
        } else {
            invoke(entity, "setUpdated", Date.class, new Date());
        }
        table.put(id, copy(entity));
        return entity;
    }

    static synchronized Long remove(Object entity) {
        String id = idOf(entity);
        if (id == null || table(tableOf(entity.getClass())).remove(id) == null) {
            throw new BackendlessException("1000", "Entity with the specified ID cannot be found: " + id);
        }
        relations.remove(id);
        passwords.remove(id);
        return System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> find(Class<E> entityClass, String where, int pageSize) {
        List<E> result = new ArrayList<>();
        for (Map.Entry<String, Object> e : table(tableOf(entityClass)).entrySet()) {
            if (result.size() < pageSize && matches(where, e.getValue())) {
                result.add(entityClass == BackendlessUser.class
                        ? (E) toUser(e.getKey(), 1) : (E) copy(e.getValue()));
            }
        }
        return result;
    }

    static synchronized int setRelation(Object parent, String column, Collection<?> children) {
        Relation relation = new Relation();
        for (Object child : children) {
            relation.type = child.getClass();
            relation.table = tableOf(child.getClass());
            relation.ids.add(idOf(child));
        }
        Map<String, Relation> columns = relations.get(idOf(parent));
        if (columns == null) {
            columns = new HashMap<>();
            relations.put(idOf(parent), columns);
        }
        columns.put(column, relation);
        return children.size();
    }

    static synchronized int removeFile(String path) {
        if (!files.remove(path)) {
            throw new BackendlessException("6000", "File or directory cannot be found: " + path);
        }
        return 1;
    }

    private static boolean matches(String where, Object row) {
        if (where == null) {
            return true;
        }
        Matcher m = WHERE.matcher(where);
        if (!m.matches()) {
            throw new BackendlessException("1017", "Invalid where clause: " + where);
        }
        Object value;
        if (row instanceof Map) {
            value = ((Map<?, ?>) row).get(m.group(1));
        } else {
            try {
                value = row.getClass().getField(m.group(1)).get(row);
            } catch (Exception e) {
                value = null;
            }
        }
        return value != null && literals(m.group(3)).contains(String.valueOf(value));
    }

    /** Splits "'a''b', 12" into a'b and 12. */
    private static List<String> literals(String text) {
        List<String> result = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                StringBuilder value = new StringBuilder();
                i++;
                while (i < text.length()) {
                    if (text.charAt(i) == '\'') {
                        if (i + 1 < text.length() && text.charAt(i + 1) == '\'') {
                            i++;
                        } else {
                            break;
                        }
                    }
                    value.append(text.charAt(i++));
                }
                i++;
                result.add(value.toString());
            } else {
                int end = text.indexOf(',', i);
                end = end < 0 ? text.length() : end;
                result.add(text.substring(i, end).trim());
                i = end;
            }
        }
        return result;
    }

    private static String idOf(Object entity) {
        return entity instanceof BackendlessUser ? ((BackendlessUser) entity).getObjectId()
                : (String) invoke(entity, "getObjectId", null, null);
    }

    private static Object invoke(Object target, String method, Class<?> type, Object arg) {
        try {
            return type == null ? target.getClass().getMethod(method).invoke(target)
                    : target.getClass().getMethod(method, type).invoke(target, arg);
        } catch (Exception e) {
            throw new BackendlessException("-1", e.toString());
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    /** A detached copy, as an object that went to the server and back. */
    private static Object copy(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new BackendlessException("-1", e.toString());
        }
    }
}
