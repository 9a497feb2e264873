package ui.views;

/**
 * Shows and hides the docked views of a docking panel as toggles: a toggled view is one whose
 * frame is shown.
 */
public class ViewToggleManager {

    private final DockingPanel docking;

    public ViewToggleManager(DockingPanel docking) {
        this.docking = docking;
    }

    public boolean isToggled(ViewItem item) {
        return docking.hasFrame(item) && !docking.isFrameHidden(item);
    }

    /**
     * Shows the view's frame and brings it to the front.
     */
    public void activate(ViewItem item) {
        docking.showFrame(item, true);
    }

    public void deactivate(ViewItem item) {
        docking.hideFrame(item);
    }

}
