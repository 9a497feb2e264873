/*
 * Property dialog for a bus net with two tabs. General shows the bus name and its bit count;
 * Scalar Nets lists each bit net in a NetTable. On each new object it updates the hierarchy,
 * ensures the panels exist, refreshes the text fields, and reloads the table from the bus's bit
 * iterator. The tab constants index createItemPanel, getItemTitle and getItemLabelKey, which pass
 * unknown indexes to the superclass.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class BusNetPropDialog extends PropertyPanelsDialog {
    public static final int TAB_GENERAL = 0;
    public static final int TAB_SCALAR_NETS = 1;

    /**
     * tabCount 2 matches TAB_GENERAL (0) and TAB_SCALAR_NETS (1). Adding a tab means raising it
     * and adding a case to all three switch methods.
     */
    public static final int tabCount = 2;

    private BusNet busNet;
    private FormPanel builder;
    private ResourceTextField nameField, netCountField;

    private NetTable scalarNetsPanel;
    private StatisticsTablePanel generalPanel;

    public BusNetPropDialog(ProjectDesignWindow context, Component focusComponent) {
        super(context, focusComponent);
    }

    /**
     * Defines all of the subclass-specific fields of the properties panel.
     */
    @Override
    public void initContent() {
        buildGeneralPanel();
        buildScalarNetsPanel();
    }

    /**
     * Updates the panel's fields for a different object.
     */
    @Override
    public void onObjectSet(SelectableObject object) {
        busNet = (BusNet) object;
        
        // refreshValues and refreshScalarNets both read the hierarchy, so it must be updated
        // first.
        updateHierarchy(busNet);
        
        ensureInitialized();

        refreshValues();

        refreshScalarNets();
    }
    
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        builder = generalPanel.createFormPanel();
        
        int row = 0;
        
        // The post-increment puts the name on row 0 and the net count on row 1.
        nameField = builder.addTextFieldWithLabel(0, row++, "Name: ", "", false);
        netCountField = builder.addTextFieldWithLabel(0, row, "Number of nets: ", "", false);
    }

    private void refreshValues() {
        String s = hierarchy.getDisplayName(busNet);
        nameField.setText(s);
        // The "Number of nets" field shows the bus bit count, one net per bit.
        netCountField.setIntValueFormatted(Integer.valueOf(busNet.getBitCount()), true);
    }

    private void buildScalarNetsPanel() {
        // Built once in initContent; each refreshScalarNets replaces its content.
        scalarNetsPanel = new NetTable(context2, false, true, true, true);

        scalarNetsPanel.setFocusComponent(parentComponent);
    }
    
    private void refreshScalarNets() {
        // Each bit of the bus becomes one row of the table; null is passed for the second
        // argument.
        scalarNetsPanel.setNetlist(hierarchy, null, netIterator());
    }

    @Override
    public void clear() {
        // The null check covers a clear that happens before initContent has built the table.
        if (scalarNetsPanel != null) {
            scalarNetsPanel.onCleanup();
        }

        super.clear();
    }
    
    private Iterator netIterator() {
        return busNet.getBitIterator();
    }
    
    @Override
    public int getItemCount() {
        return tabCount;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
            case TAB_GENERAL:
                return generalPanel;
                
            case TAB_SCALAR_NETS:
                return scalarNetsPanel;
        }
        
        return super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_GENERAL:
                return "General";
                
            case TAB_SCALAR_NETS:
                return "Scalar Nets";
        }
        
        return super.getItemTitle(index);
    }
    
    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResource value = null;
        String untranslatedValue = "";
        switch (index) {
            case TAB_GENERAL:
                untranslatedValue = "General";
                value = PaResource.BusPropPanels_GENERAL;
                break;
            case TAB_SCALAR_NETS:
                untranslatedValue = "Scalar Nets";
                value = PaResource.BusPropPanels_SCALAR_NETS;
                break;
        }

        // Indexes with no key of their own fall back to the superclass.
        if (value == null) {
            return super.getItemLabelKey(index);
        }
        
        return value;
    }

    @Override
    public void cleanup() {
        scalarNetsPanel.cleanup();
        
        super.cleanup();
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }
}
