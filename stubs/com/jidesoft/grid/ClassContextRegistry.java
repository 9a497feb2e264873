/*
 * Part of the stand-ins for the vendor's renderer and editor managers: a small working
 * replacement written from the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds values by class and editor context. A lookup tries the class, then its superclasses and
 * interfaces, first with the context asked for and then with the default context.
 */
class ClassContextRegistry<V> {
    private final Map<Class<?>, Map<EditorContext, V>> values = new LinkedHashMap<>();

    synchronized void register(Class<?> type, V value, EditorContext context) {
        values.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(context == null ? EditorContext.DEFAULT_CONTEXT : context, value);
    }

    synchronized void unregister(Class<?> type, EditorContext context) {
        Map<EditorContext, V> map = values.get(type);
        if (map != null) {
            map.remove(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        }
    }

    synchronized void unregisterAll(Class<?> type) {
        values.remove(type);
    }

    synchronized void clear() {
        values.clear();
    }

    synchronized V get(Class<?> type, EditorContext context) {
        if (type == null) {
            type = Object.class;
        }
        if (context == null) {
            context = EditorContext.DEFAULT_CONTEXT;
        }
        List<Class<?>> types = hierarchy(type);
        for (Class<?> t : types) {
            Map<EditorContext, V> map = values.get(t);
            if (map != null && map.containsKey(context)) {
                return map.get(context);
            }
        }
        if (!EditorContext.DEFAULT_CONTEXT.equals(context)) {
            for (Class<?> t : types) {
                Map<EditorContext, V> map = values.get(t);
                if (map != null && map.containsKey(EditorContext.DEFAULT_CONTEXT)) {
                    return map.get(EditorContext.DEFAULT_CONTEXT);
                }
            }
        }
        return null;
    }

    /**
     * @return the class, its superclasses, then its interfaces (Object last)
     */
    private static List<Class<?>> hierarchy(Class<?> type) {
        List<Class<?>> types = new ArrayList<>();
        if (type.isPrimitive()) {
            type = box(type);
        }
        for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
            types.add(t);
        }
        for (int i = 0; i < types.size(); i++) {
            for (Class<?> in : types.get(i).getInterfaces()) {
                if (!types.contains(in)) {
                    types.add(in);
                }
            }
        }
        types.add(Object.class);
        return types;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
