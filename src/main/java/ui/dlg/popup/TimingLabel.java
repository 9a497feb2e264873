/*
 * Shows one timing path as a selectable label, using the path's own name as text and the base
 * context menu.
 */
package ui.dlg.popup;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.views.ProjectDesignWindow;

public class TimingLabel extends SelectablePanel {

    private TimingPath timing;

    public TimingLabel(ProjectDesignWindow view, Component owner) {
        super(view, owner);
    }

    @Override
    protected SelectableObject getItem() {
        return timing;
    }

    public void setTiming(TimingPath timing) {
        this.timing = timing;
        super.setItem(this.timing);
    }

    @Override
    protected String getLabelText() {
        // This runs only while a path is set, because ItemLabel.getText shows a blank and skips
        // this call when getItem is null.
        return timing.getName();
    }
}
