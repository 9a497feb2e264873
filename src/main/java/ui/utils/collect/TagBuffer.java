package ui.utils.collect;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from int tags to values, used as a cache of records by tag. Putting a tag again replaces
 * its value.
 */
public class TagBuffer {

    private final Map<Integer, Object> values;

    public TagBuffer(int initialCapacity) {
        values = new HashMap<Integer, Object>(Math.max(initialCapacity, 16));
    }

    public void put(int tag, Object value) {
        values.put(tag, value);
    }

    /** The value of the tag, or null. */
    public Object get(int tag) {
        return values.get(tag);
    }

    public void clear() {
        values.clear();
    }
}
