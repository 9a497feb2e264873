/*
 * Property dialog for a net bundle (a Connection) with a single "Nets" tab. initContent builds a
 * NetTable. onObjectSet casts the new object, updates the hierarchy, ensures initialization, and
 * then loads the bundle's nets into the table. clear and cleanup release the table before the
 * superclass does its own part.
 */
package ui.dlg.instterm;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.netlist.Connection;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.instterm2.NetTable;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.views.FloorplanView;

@SuppressWarnings({"serial"})
public class BundleNetPropDialog extends PropertyPanelsDialog {
    public static final int TAB_GENERAL = 0;

    // Must equal the number of TAB_ constants. getItemCount returns it, and every index below it
    // needs a case in createItemPanel, getItemTitle and getItemLabelKey.
    public static final int tabCount = 1;

    private NetTable netsPanel;
    private Connection netBundle;

    public BundleNetPropDialog(FloorplanView context, Component focusComponent) {
        super(context, focusComponent);
    }

    /**
     * Defines all of the subclass-specific fields of the properties panel.
     */
    @Override
    public void initContent() {
        buildNetsPanel();
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    /**
     * Updates the panel's fields for a different object.
     */
    @Override
    public void onObjectSet(SelectableObject object) {
        // A ClassCastException is thrown if the object is not a Connection.
        netBundle = (Connection) object;

        updateHierarchy(netBundle);

        ensureInitialized();

        // refreshNets reads both the hierarchy and netsPanel, so it has to run after
        // updateHierarchy and ensureInitialized.
        refreshNets();
    }

    private void buildNetsPanel() {
        netsPanel = new NetTable(context2, false, true, true, true);
        
        netsPanel.setFocusComponent(parentComponent);
    }
    
    @Override
    public void clear() {
        // The null check covers a clear that happens before initContent has built the table.
        if (netsPanel != null) {
            netsPanel.onCleanup();
        }

        super.clear();
    }
    
    private void refreshNets() {
        netsPanel.setNetlist(hierarchy, null, netBundle.getNetIterator());
    }
    
    @Override
    public int getItemCount() {
        return tabCount;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
            case TAB_GENERAL:
                return netsPanel;
        }
        
        return super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_GENERAL:
                return "Nets";
        }
        
        return super.getItemTitle(index);
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResource value = null;
        switch (index) {
            case TAB_GENERAL:
                String untranslatedValue = "Nets";
                value = PaResource.BundleNetPropPanels_NETS;
                break;
        }

        if (value == null) {
            return super.getItemLabelKey(index);
        }
        
        return value;
    }

    @Override
    public void cleanup() {
        netsPanel.cleanup();
        
        super.cleanup();
    }

}
