/*
 * Property dialog for a terminal with one General tab. buildGeneralPanel lays out rows for name,
 * type, cell, net and I/O bank. Each onObjectSet updates the hierarchy, ensures initialization,
 * and then refreshValues fills the rows. The cell, net and I/O bank rows are hidden when the
 * terminal has no parent node, net or bank. The type text gets suffixes for partition pins and,
 * when FedUtils reports the feature enabled, for driver pins.
 */
package ui.dlg.instterm;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.device.iobank.IOBank;
import ui.data.fed.RouteUtil;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.PackageInfoEditor;
import ui.dlg.popup.GroupLabel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;

public class PinPropDialog extends PropertyPanelsDialog {
    public static final int TAB_GENERAL = 0;

    /**
     * getItemCount returns this value. Only index 0 has its own panel, title and label key.
     */
    public static int tabCount = 1;

    private Terminal pin;

    private ResourceTextField nameField, typeField;
    
    private GroupLabel cellField;
    private JLabel cellLabel;
    
    private StatisticsTablePanel generalPanel;
    private ObjectLabel netField;
    private RecordableLabel ioBankLabel;
    private PackageInfoEditor ioBankField;

    public PinPropDialog(FloorplanView context, Component focusComponent) {
        super(context, focusComponent);
    }

    /**
     * Defines all of the subclass-specific fields of the properties panel.
     */
    @Override
    public void initContent() {
        buildGeneralPanel();
    }

    /**
     * Updates the panel's fields for a different object.
     */
    @Override
    public void onObjectSet(SelectableObject object) {
        pin = (Terminal) object;
        
        updateHierarchy(pin);

        ensureInitialized();

        refreshValues();
    }

    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel formPanel = generalPanel.createFormPanel();
        
        int col = 0, row = 0;
        
        String nameLabel = "Name: ";
        String initialText = "";
        nameField = formPanel.addTextFieldWithLabel(col, row, nameLabel, initialText, false);
        row++;

        String typeLabel = "Type: ";
        // The initial type text is empty, plus " (partition pin)" for partition pins.
        // refreshValues replaces it with the real type name.
        if (pin.isPartitionPin(panelContext.getRouteApiOrCreate())) {
            initialText = initialText + " (partition pin)";
        }
        typeField = formPanel.addTextFieldWithLabel(col, row, typeLabel, initialText, false);
        row++;

        cellLabel = formPanel.addLabel(col, row, "Cell:");
        cellField = new GroupLabel(context2, parentComponent);
        // The cell and net widgets go in column col+1, beside their plain labels in column col.
        formPanel.addComponentRow(col+1, row, cellField, false);
        row++;
        
        formPanel.addLabel(col, row, "Net:");
        netField = new ObjectLabel(context2, parentComponent);
        formPanel.addComponentRow(col+1, row, netField, false);
        row++;
        
        ioBankLabel = formPanel.addLabel(0, row, "I/O bank: ");
        ioBankField = new PackageInfoEditor(getProjectContext(), parentComponent);
        formPanel.addComponentRow(1, row++, ioBankField, false);
        // setLabelFor links the I/O bank label to its editor, the standard Swing association used
        // for mnemonics and accessibility.
        ioBankLabel.setLabelFor(ioBankField);
    }

    private void refreshValues() {
        String s = hierarchy.getDisplayName(pin);
        nameField.setText(s);

        String typeText = pin.getTypeName();
        if (pin.isPartitionPin(panelContext.getRouteApiOrCreate())) {
            typeText = typeText + " (partition pin)";
        }
        // Suffixes stack. For example, a type "IN" on a partition pin that is also a driver, with
        // FedUtils enabled, reads "IN (partition pin) (driver)".
        if (FedUtils.isEnabled(panelContext, true) && RouteUtil.isDriver(pin)) {
            typeField.setText(typeText + " (driver)");
        } else {
            typeField.setText(typeText);
        }
        
        Net net = pin.getNet();
        // The record is set even when it is null; only the visibility reflects whether a net
        // exists.
        netField.setRecord(net);
        netField.setVisible(net != null);

        HierarchyNode node = hierarchy.getParentNode(pin);
        // The parent node from the hierarchy gives the containing cell. When it is null, both the
        // cell label and the cell field are hidden.
        cellField.setParentAndNode(hierarchy, node);
        cellField.setVisible(node != null);
        cellLabel.setVisible(node != null);
        
        // The place service looks up the I/O bank. If there is none, the label and editor are
        // hidden and the editor keeps whatever bank it showed before.
        IOBank ioBank = pin != null ? getPlaceService().getIOBankForTerminal(pin) : null;
        if (ioBank != null) {
            ioBankField.setPackageInfo(ioBank);
        }
        
        ioBankLabel.setVisible(ioBank != null);
        ioBankField.setVisible(ioBank != null);
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        StatisticsTablePanel p = null;
        switch (index) {
            case TAB_GENERAL:
                p = generalPanel;
                break;
        }

        if (p == null) {
            return super.createItemPanel(index);
        }
        
        return p;
    }

    @Override
    public String getItemTitle(int index) {
        String value = null;
        switch (index) {
            case TAB_GENERAL:
                // The title comes from the general panel's component name, not from a literal. If
                // that name is null, the superclass title is used.
                value = generalPanel.getName();
                break;
        }

        if (value == null) {
            value = super.getItemTitle(index);
        }
        
        return value;
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResourceKey value = null;
        String untranslatedValue = "";
        switch (index) {
            case TAB_GENERAL:
                untranslatedValue = "General";
                value = PaResourceKey.TerminalPropPanels_GENERAL;
                break;
        }

        if (value == null) {
            return super.getItemLabelKey(index);
        }
        
        return value;
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

}
