/*
 * Shows a read-only, single-tab property view of a PCIe substate with its name and LTSSM bit
 * encoding. The General form is built on first use through ensureInitialized, then filled by
 * refreshView each time a substate is set or its tab closes.
 */
package ui.dlg.hardware.pcie;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.pcie.PcieSubstateData;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property panel for PCIe sub-state hierarchy.
 */
public class PcieSubstatePanel extends PropertyPanelsDialog {

    // Tabs
    private static final int TAB_GENERAL = 0;
    /**
     * One tab only, so TAB_GENERAL is the only item id handled here.
     */
    private static final int TAB_COUNT = 1;
    
    private PcieSubstateData substateData;
    
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private ResourceTextField encodingField;
    
    
    /**
     * Constructs a new PCIe substate property panel for an associated
     * design window and GUI component.
     * 
     * @param documentWindow The design window associated with this item
     * panel.  
     * @param owner The GUI component which invoked this panel.
     */
    public PcieSubstatePanel(ProjectDesignWindow documentWindow,
                             Component owner) {
        super(documentWindow, owner);
    }
    
    
    /**
     * General tab
     */
    private void createGeneralPanel(){
        generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        
        int row = 0;
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);

        // Last form row, so row is not advanced.
        encodingField = form.addTextFieldWithLabel(0, row, 
                "LTSSM bit encoding: ", "", false);
    }
    
    
    /**
     * Fill data readings into the GUI widgets.
     */
    private void refreshView() {
        nameField.setText(substateData.getName());
        
        String encoding = substateData.getEncoding();
        encodingField.setText(encoding); 
        // An empty encoding hides the labelled field rather than showing a blank.
        encodingField.setVisible(!encoding.isEmpty());
    }
    
    
    @Override
    protected boolean supportsEditing() {
        return false;
    }
    
    
    // Dialog methods
    @Override
    protected void initContent() {
        createGeneralPanel();
    }
    
    
    @Override
    protected void onObjectSet(SelectableObject object) {
        substateData = (PcieSubstateData) object;
        // Widgets must exist before refreshView fills them, so initialization comes first.
        ensureInitialized();
        refreshView();
    } 
    
    
    @Override
    public boolean isItemModified(int itemId) {
        // The view is read-only, so the tab never reports changes.
        return false;
    }
    
    
    @Override
    public void onItemClosed(int itemId) {
        // Closing before any substate has been set leaves nothing to refresh.
        if (substateData == null) {
            return;
        }
        
        refreshView();
        onItemChanged(itemId);
    }

    
    // Item methods
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    
    @Override
    public JPanel createItemPanel(int itemId) {
        switch (itemId) {
            case TAB_GENERAL:
                return generalPanel;
            default:
                return super.createItemPanel(itemId);
        }
    }

    @Override
    public String getItemTitle(int itemId) {
        switch (itemId) {
            case TAB_GENERAL:
                // The title is the general panel's component name rather than a literal.
                return generalPanel.getName();
            default:
                return super.getItemTitle(itemId);
        }
    }

    
    @Override
    public Resource2 getItemLabelKey(int itemId) {
        String label = null;
        PAResource resource = null;

        if (itemId == TAB_GENERAL) {
            label = "General";
            resource = PAResource.HardwarePCIeSubstatePropPanels_GENERAL;
        }

        return resource != null ? resource : super.getItemLabelKey(itemId);
    }
    
    @Override
    public boolean canApply() {
        // Nothing can be edited, so there is never anything to apply.
        return false;
    }
}
