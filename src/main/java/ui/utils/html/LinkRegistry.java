package ui.utils.html;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Gives the objects named in an html text short link ids and finds the object back from the id
 * of a clicked link. The same object keeps its id until {@link #clear()}.
 */
public class LinkRegistry {

    private final Map<Object, String> ids = new IdentityHashMap<Object, String>();
    private final Map<String, Object> objects = new HashMap<String, Object>();

    /** The link id of the object, made on first use. */
    public String idFor(Object object) {
        String id = ids.get(object);
        if (id == null) {
            id = "obj" + ids.size();
            ids.put(object, id);
            objects.put(id, object);
        }
        return id;
    }

    /** The object of a link id, or null. */
    public Object objectFor(String id) {
        return id == null ? null : objects.get(id);
    }

    /** Forgets all objects and ids. */
    public void clear() {
        ids.clear();
        objects.clear();
    }
}
