/*
 * Holds the display state of one session: objects kept visible, in the order first shown, and a
 * flag for drawing their nets, which starts true. cleanup empties the set and drops the session,
 * so getSession then returns null.
 */
package ui.views.floorplan;

import java.util.LinkedHashSet;
import java.util.Set;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;

/**
 * What the floorplan of a design session shows beyond its selection: the objects kept visible
 * and whether the nets between them are drawn.
 */
public class FloorplanViewState {

    private FloorplanSession session;
    /**
     * A linked set keeps insertion order and ignores duplicates, and show skips null.
     */
    private final Set<SelectableObject> shown = new LinkedHashSet<>();
    private boolean showNets = true;

    public FloorplanViewState(FloorplanSession session) {
        this.session = session;
    }

    public FloorplanSession getSession() {
        return session;
    }

    public void show(SelectableObject object) {
        if (object != null) {
            shown.add(object);
        }
    }

    public void hide(SelectableObject object) {
        shown.remove(object);
    }

    public boolean isShown(SelectableObject object) {
        return shown.contains(object);
    }

    public Set<SelectableObject> getShownObjects() {
        // Returns the live set itself, so changes made by callers alter what is shown.
        return shown;
    }

    public boolean isShowNets() {
        return showNets;
    }

    public void setShowNets(boolean showNets) {
        this.showNets = showNets;
    }

    public void cleanup() {
        shown.clear();
        session = null;
    }
}
