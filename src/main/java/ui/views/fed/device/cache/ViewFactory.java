package ui.views.fed.device.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import ui.data.FloorplanDesign;
import ui.data.xgd.XgdSession;
import ui.views.fed.device.DeviceView;
import ui.views.fed.editor.FedEditor;
import ui.views.routing.style.FileSetOwner;

/**
 * Makes the device views of the device editor and keeps the drawing sessions they load, so that
 * switching back to a view level or routing mode of a design does not read the device file again.
 * A session is kept per design, view level and routing mode once the view that loaded it is
 * cached; until then it belongs to that view alone.
 */
public final class ViewFactory {

    /** Sessions loaded by views not yet cached, by design, level and mode. */
    private static final Map<String, XgdSession> loaded = new HashMap<>();

    /** Sessions kept for reuse, by design, level and mode. */
    private static final Map<String, XgdSession> cached = new HashMap<>();

    private ViewFactory() {
    }

    private static String keyOf(Object designKey, int viewLevel, boolean showConnectedOnly) {
        return Objects.toString(designKey) + "/" + viewLevel + "/" + showConnectedOnly;
    }

    /** True when the session for this design, level and mode is kept. */
    public static synchronized boolean isCached(Object designKey, int viewLevel, boolean showConnectedOnly) {
        return cached.containsKey(keyOf(designKey, viewLevel, showConnectedOnly));
    }

    /**
     * Keeps the session a view loaded for this design, level and mode. Nothing is kept when no
     * view loaded one, and isCached then stays false.
     */
    public static synchronized void cache(Object designKey, int viewLevel, boolean showConnectedOnly) {
        String key = keyOf(designKey, viewLevel, showConnectedOnly);
        XgdSession session = loaded.remove(key);
        if (session != null) {
            cached.put(key, session);
        }
    }

    /** True when a session is kept here, so the view that uses it must not free it. */
    public static synchronized boolean isCachedSession(XgdSession session) {
        return cached.containsValue(session);
    }

    /**
     * A device view for the design at a level and mode, over the kept session when there is one,
     * else over the device file, whose session is remembered until the view is cached.
     */
    public static synchronized DeviceView create(FedEditor editor, FloorplanDesign design, FileSetOwner state,
            int viewLevel, File file, ui.views.device.view.DeviceView host, boolean showConnectedOnly) {
        String key = keyOf(design.getDesignKey(), viewLevel, showConnectedOnly);
        XgdSession session = cached.get(key);
        DeviceView view = new DeviceView(editor, state, viewLevel, file, host, showConnectedOnly, session);
        if (session == null && view.session != null) {
            loaded.put(key, view.session);
        }
        return view;
    }
}
