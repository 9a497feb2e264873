/*
 * Shows one timing path endpoint as a selectable label. setTimingEndpoint stores the PathNode and
 * passes its selectable object to the base panel; getItem and getLabelText later read the stored
 * node back to give the selection target and the displayed name.
 */
package ui.views.properties;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.timing.PathNode;
import ui.dlg.popup.SelectablePanel;
import ui.views.ProjectDesignWindow;

/**
 * Panel showing a source or destination timing path endpoint.
 */

public class TimingEndpointPanel extends SelectablePanel {

    private PathNode endpoint;

    public TimingEndpointPanel(ProjectDesignWindow window, Component parent) {
        super(window, parent);
    }

    @Override
    protected SelectableObject getItem() {
        return endpoint == null ? null : endpoint.getSelectableObject();
    }
    
    public void setTimingEndpoint( PathNode endpoint ) {
       this.endpoint = endpoint;
       super.setItem(this.endpoint.getSelectableObject());
    }

    @Override
    protected String getLabelText() {
        return this.endpoint.getName();
    }

}
