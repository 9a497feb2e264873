// Stand-in for the graph library's event key: one instance per name.
package com.yworks.yfiles.utils;

import java.util.concurrent.ConcurrentHashMap;

public final class U {

    private static final ConcurrentHashMap<String, U> KEYS = new ConcurrentHashMap<String, U>();

    private final String name;

    private U(String name) {
        this.name = name;
    }

    /** The key of the given name. */
    public static U cK(String name) {
        return KEYS.computeIfAbsent(name, U::new);
    }

    @Override
    public String toString() {
        return name;
    }
}
