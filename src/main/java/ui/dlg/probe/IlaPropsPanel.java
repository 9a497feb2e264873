/*
 * Read-only property panel for an ILA core. Its General tab lists the name, an optional cell, the
 * hardware device, the hardware core, the capture sample count and the core status, next to the
 * properties tab built by the base class. Key and focus handling come from HwPropsBasePanel. This
 * class fills the fields from the core and rebuilds its General panel whenever a different core is
 * set.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.IlaCore;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class IlaPropsPanel extends HwPropsBasePanel {

    private static final int TAB_GENERAL = 0;
    private static final int TAB_PROGRAMMING = 1;
    private static final int TAB_CORE = 2;    
    
    private IlaCore ilaCore;
    private StatisticsTablePanel propPanel;
    private ResourceTextField nameField;
    private SelectablePanel deviceCombo;
    private ResourceTextField hwCoreField;
    private JLabel cellLabel;
    private ResourceTextField cellField;
    private ResourceTextField sampleCountField;
    private ResourceTextField coreStatusField;
    
    public IlaPropsPanel(ProjectDesignWindow parent, Component parentComponent) {
        super(parent, parentComponent);
    }

    private void createPanel() {
        propPanel = new StatisticsTablePanel();
        FormPanel formPanel = propPanel.getTable();
        int row = 0;
        nameField = formPanel.addTextFieldWithLabel(0, row++, "Name: ", 
            "", false);
        // The cell label is a separate component in column 0 and the field gets no label of its
        // own, so refreshFields can hide both when the core has no cell.
        cellLabel = formPanel.addLabel(0, row, "Cell: ");
        cellField = formPanel.addTextFieldWithLabel(1, row++, null,
                "", PAResource.HardwareIlaPropPanels_CELL, false, false);
        formPanel.addLabel(0, row, "Device: ");
        deviceCombo = new SelectablePanel(context2, parentComponent);
        formPanel.addComponentRow(1, row++, deviceCombo, false);
        hwCoreField = formPanel.addTextFieldWithLabel(0, row++, "HW core: ",
            "", false);
        sampleCountField = formPanel.addTextFieldWithLabel(0, row++,
            "Capture sample count: ", "", false);
        coreStatusField = formPanel.addTextFieldWithLabel(0, row, "Core status: ", 
            "", false);
    }
    
    private void refreshFields() {
        nameField.setText(ilaCore.getName());
        deviceCombo.setItem(ilaCore.getHwDevice());
        hwCoreField.setText(ilaCore.getHwCoreName());
        String cellName = ilaCore.getCellName();
        // An empty cell name hides the cell row; otherwise both label and field are shown with the
        // name.
        if (!cellName.isEmpty()) {
            cellLabel.setVisible(true);
            cellField.setVisible(true);
            cellField.setText(cellName);
        } else {
            cellLabel.setVisible(false);
            cellField.setVisible(false);
        }
        // Shows the captured samples against depth times width. For example, sample count 1024,
        // depth 4096 and width 1 give "1024 of 4096".
        sampleCountField.setText(Long.toString(ilaCore.getSampleCount()) +
                " of " + Long.toString(ilaCore.getDepth() * ilaCore.getWidth() ));
        coreStatusField.setText(ilaCore.getCoreStatus());
    }

    @Override
    protected void initContent() {
        createPanel();
        // The properties tab is created only once. The General panel is rebuilt on every call,
        // before the base initialization runs.
        if (propertiesPanel == null) {
            createPanel(TAB_PROGRAMMING);
        }
        super.initContent();
    }
    
    @Override
    protected void onObjectSet(SelectableObject obj) {
        // A different core, compared by identity, rebuilds content, while the same core only
        // ensures initialization. Then the fields and the base tab are reloaded.
        boolean objChanged = ilaCore != obj;
        ilaCore = (IlaCore)obj;
        if (objChanged) {
            initContent();
        } else {
            ensureInitialized();
        }
        refreshFields();
        updatePanelContent(ilaCore);
    }
    
    @Override
    public void onItemClosed(int index) {
        if (ilaCore == null) return;
        refreshFields();
        updatePanelContent(ilaCore);
        onItemChanged(index);
    }
    
    @Override
    public int getItemCount() {
        return 2;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
        case TAB_GENERAL: return propPanel;
        default: return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
        case TAB_GENERAL: return propPanel.getName();
        default: return super.getItemTitle(index);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        Resource2 key = null;
        String title;
        switch (index) {
        case TAB_GENERAL:
            title = "General";
            key = PAResource.HardwareIlaPropPanels_GENERAL;
            break;
        }
        if (key != null) {
            return key;
        } else {
            return super.getItemLabelKey(index);
        }
    }
    
    @Override
    public boolean canApply() {
        return true;
    } 

}
