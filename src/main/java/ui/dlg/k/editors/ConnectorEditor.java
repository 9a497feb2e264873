package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.bel.Bel;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single Bel, usable from either view type. The field and the base item are set
 * together by setConnector.
 */
public class ConnectorEditor extends SelectablePanel {
    private Bel connector;

    public ConnectorEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public ConnectorEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return connector;
    }

    /**
     * Sets the <code>Connector</code> instance that is being formatted by this panel.
     *
     * @param connector The <code>Connector</code> instance formatted by this panel.
     */
    public void setConnector(Bel connector) {
        this.connector = connector;
        super.setItem(connector);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setConnector has not been given a non-null instance before the label is
        // requested.
        return connector.getName();
    }
}
