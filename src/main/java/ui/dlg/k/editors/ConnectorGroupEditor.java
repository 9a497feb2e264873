package ui.dlg.k.editors;

import java.awt.Component;

import ui.data.SelectableObject;
import ui.data.device.bel.BelPin;
import ui.dlg.popup.SelectablePanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

/**
 * Popup panel for a single BelPin, usable from either view type. The field and the base item are
 * always set together by setConnectorGroup.
 */
public class ConnectorGroupEditor extends SelectablePanel {
    private BelPin connectorGroup;

    public ConnectorGroupEditor(FloorplanView view, Component base) {
        super(view, base);
    }

    public ConnectorGroupEditor(ProjectDesignWindow view, Component base) {
        super(view, base);
    }

    /*
     ***************************************************
     * Overridden SelectablePanel methods
     ***************************************************
     */

    @Override
    protected SelectableObject getItem() {
        return connectorGroup;
    }

    /**
     * Sets the <code>ConnectorGroup</code> instance that is being formatted by this panel.
     *
     * @param connectorGroup The <code>ConnectorGroup</code> instance formatted by this panel.
     */
    public void setConnectorGroup(BelPin connectorGroup) {
        this.connectorGroup = connectorGroup;
        super.setItem(connectorGroup);
    }

    /**
     * For editors, returns the name of the <code>SelectableObject</code> they represent.
     * @return The instance name of the edited object.
     */
    @Override
    protected String getLabelText() {
        // Throws if setConnectorGroup has not been given a non-null instance before the label is
        // requested.
        return connectorGroup.getName();
    }
}
