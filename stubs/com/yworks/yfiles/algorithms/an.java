// Stand-in for the graph library's data map factory: bW() makes a map keyed by identity.
package com.yworks.yfiles.algorithms;

import java.util.IdentityHashMap;
import java.util.Map;

public final class an {

    private an() {
    }

    /** A new map keyed by identity. */
    public static Y bW() {
        Map<Object, Object> map = new IdentityHashMap<Object, Object>();
        return new Y() {
            @Override
            public Object get(Object key) {
                return map.get(key);
            }

            @Override
            public void a(Object key, Object value) {
                map.put(key, value);
            }
        };
    }
}
