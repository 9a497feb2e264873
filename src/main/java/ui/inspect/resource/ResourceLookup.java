package ui.inspect.resource;

import java.awt.Component;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;

/**
 * Finds the resource of a component for the script recorder: a component is identified in a
 * recorded script by the key of its resource.
 */
public class ResourceLookup {

    private ResourceLookup() {
    }

    /** True when the component holds a resource. */
    public static boolean hasResource(Component comp) {
        return getResource(comp) != null;
    }

    /** The key of the component's resource, or null when it has none. */
    public static String getResourceName(Component comp) {
        Resource2 resource = getResource(comp);
        return resource != null ? resource.getKey() : null;
    }

    /**
     * True when actions on the component may be recorded: the component exists and, when
     * visibleOnly is set, is showing on screen.
     */
    public static boolean canRecord(Component comp, boolean visibleOnly) {
        return comp != null && (!visibleOnly || comp.isShowing());
    }

    private static Resource2 getResource(Component comp) {
        return comp instanceof ResourceHolder ? ((ResourceHolder) comp).getResource() : null;
    }
}
