package ui.views.systembuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The named layouts saved for the views of a block design container, in the order they were
 * saved: each name with the layout text the canvas can restore.
 */
public class ViewLayoutStore {

    private final Map<String, String> layouts = new LinkedHashMap<String, String>();

    public void put(String name, String layout) {
        layouts.put(name, layout);
    }

    /** The layout saved under the name; null when there is none. */
    public String get(String name) {
        return layouts.get(name);
    }

    public boolean contains(String name) {
        return layouts.containsKey(name);
    }

    public void remove(String name) {
        layouts.remove(name);
    }

    public List<String> getNames() {
        return new ArrayList<String>(layouts.keySet());
    }
}
