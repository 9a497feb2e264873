/*
 * Property panel for an IBERT object with three tabs: General (name, hardware device selector and
 * an editable refresh rate), a properties tab with an added refresh-SIO action, and a GT groups
 * table. The refresh rate is typed into a five-position masked field and stripped of spaces. When
 * the General tab index is selected, a changed rate is written to the device and to the
 * CORE_REFRESH_RATE_MS property. Setting a different object rebuilds the General and groups
 * panels, while the properties tab is built only once.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.sio.Device;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.gtprops.GtGroupTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;

public class IbertPropsPanel extends PropertyPanelsDialog {
    private static final int TAB_GENERAL = 0;
    private static final int TAB_PROGRAMMING = 1;
    private static final int TAB_GT_GROUPS = 2;
    private static final int TAB_COUNT = 3;
    
    private Device device;
    private StatisticsTablePanel propPanel;
    private GtGroupTablePanel gtGroupsPanel;
    
    private ResourceTextField nameField;
    private SelectablePanel deviceCombo;
    private FormattedInputField refreshRateField;

    public IbertPropsPanel(ProjectDesignWindow parent, Component parentComponent) {
        super(parent, parentComponent);
    }
    
    private void createPanel() {
        propPanel = new StatisticsTablePanel();
        FormPanel formPanel = propPanel.getTable();
        int currRow = 0;
        nameField = formPanel.addTextFieldWithLabel(0, currRow++, "Name: ",
            "", false);
        formPanel.addLabel(0, currRow, "Device: ");
        deviceCombo = new SelectablePanel(context2, parentComponent);
        formPanel.addComponentRow(1, currRow++, deviceCombo, false);
        String tag = "Refresh rate (ms)";
        formPanel.addLabel(0, currRow, tag + ":");
        refreshRateField = new FormattedInputField("1000",
            PAResource.HardwareIbertPropPanels_REFRESH_RATE);
        formPanel.addComponentRow(1, currRow, refreshRateField, false);
        refreshRateField.addKeyListener(createKeyListener(TAB_GENERAL));
        refreshRateField.addFocusListener(createFocusListener());
        // Unfilled mask positions show as spaces, so the text is compacted by removing them. The
        // caret moves back one place if that stays inside the new text, and the preferred width is
        // reset to 100, as refreshFields also does.
        refreshRateField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                String getRefreshValueText = refreshRateField.getText().trim();
                if (getRefreshValueText.contains(" ")) {
                    // Example: a caret at 4 gives tempPoint 3, which is restored only if 3 is
                    // above zero and below the new length.
                    int tempPoint = refreshRateField.getCaretPosition() - 1;
                    refreshRateField.setText(
                        getRefreshValueText.replace(" ", ""));
                    if (tempPoint > 0 &&
                        tempPoint < refreshRateField.getDocument().getLength()) {
                        refreshRateField.setCaretPosition(tempPoint);
                    }
                }
                Dimension prefSize = refreshRateField.getPreferredSize();
                prefSize.width = 100;
                refreshRateField.setPreferredSize(prefSize);
            }
        });
    }
    
    private void refreshFields() {
        nameField.setText(device.getDisplayName());
        deviceCombo.setItem(device.getHwDevice());
        MaskFormatter maskFormatter = null;
        // A MaskFormatter with five # positions takes at most five digits, so rates above 99999
        // cannot be typed. A new formatter is installed on every refresh.
        try{
            maskFormatter = new MaskFormatter("#####");
            maskFormatter.install(refreshRateField);
        }catch (ParseException pe) {
            // ignored, the mask pattern is constant
        }
        // The device's rate overwrites any unsaved edit in the field.
        Long getRefreshRate = device.getRefreshRate();
        refreshRateField.setText(getRefreshRate.toString());
        Dimension prefSize = refreshRateField.getPreferredSize();
        prefSize.width = 100;
        refreshRateField.setPreferredSize(prefSize);
    }
    
    private void initGroups() {
        gtGroupsPanel = new GtGroupTablePanel(context2);
        gtGroupsPanel.setParentComponent(parentComponent);
    }

    private void refreshGroups() {
        gtGroupsPanel.loadItems(device.getGroups());
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

    @Override
    protected void initContent() {
        createPanel();
        // propertiesPanel is null only on the first build, so the properties tab and its refresh
        // action are added once. The General and groups panels are recreated on every call.
        if (propertiesPanel == null) {
            createPanel(TAB_PROGRAMMING);
            propertiesPanel.getViewHelper().addAction(
                    CommandId.REFRESH_SIO_OBJECTS.getKey(),
                    CommandId.REFRESH_SIO_OBJECTS.getLabel(),
                    CommandId.REFRESH_SIO_OBJECTS.getHelpTopic(),
                    CommandId.REFRESH_SIO_OBJECTS.getResource());
        }
        initGroups();
    }
    
    @Override
    protected TclObjectView2 createPropertiesView() {
        // Intercepts the refresh-SIO command to dispatch a refresh of just this device, unless
        // warnIfBusy returns true. Every other action goes to the base view.
        return new TclObjectView2(context2) {
           @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(
                        CommandId.REFRESH_SIO_OBJECTS.getKey())) {
                    if (!AppEnvironment.warnIfBusy(this)) {
                        HardwareSioUtils.dispatchItemsAlt(
                            Collections.singletonList(device));
                    }
                } else {
                    super.actionPerformed(e);
                }
            }
        };
    }

    @Override
    protected void onObjectSet(SelectableObject obj) {
        // Objects are compared by identity. A different object rebuilds content through
        // initContent, while the same one only ensures initialization; then the fields, base tab
        // and GT groups are reloaded.
        boolean objChanged = device != obj;
        device = (Device)obj;
        if (objChanged) {
            initContent();
        } else {
            ensureInitialized();
        }
        refreshFields();
        updatePanelContent(device);
        refreshGroups();
    }

    @Override
    public boolean isItemModified(int index) {
        if (index == TAB_GENERAL) {
            return isRefreshRateChanged();
        } else {
            return super.isItemModified(index);
        }
    }
    
    /**
     * A parse failure falls back to the device's own rate and so reports no change. Example: text
     * "500  " becomes 500, which differs from a stored 1000 and yields true; blank text fails to
     * parse and yields false.
     */
    boolean isRefreshRateChanged() {
        Long refreshRate = null;
        try {
            String getRefreshValueText = refreshRateField.getText().trim();
            if (getRefreshValueText.contains(" ")) {
                getRefreshValueText = getRefreshValueText.replace(" ", "");
            }
            refreshRate = Long.parseLong(getRefreshValueText);
        } catch (NumberFormatException nfe) {
            refreshRate = device.getRefreshRate();
        }
        return refreshRate.longValue() != device.getRefreshRate();
    }
    
    @Override
    public void onItemClosed(int index) {
        // Reloads the fields from the device, dropping a typed rate, then notifies; nothing
        // happens before a device is set.
        if (device == null) return;
        refreshFields();
        updatePanelContent(device);
        onItemChanged(index);
    }
    
    @Override
    public void onItemSelected(int index) {
        if (index == TAB_GENERAL) {
            // Commits the refresh rate for the General index, using the same parse and fallback as
            // isRefreshRateChanged. The local device value is updated before the hardware property
            // command is sent.
            String getRefreshValueText = refreshRateField.getText().trim();
            if (getRefreshValueText.contains(" ")) {
                getRefreshValueText = getRefreshValueText.replace(" ", "");
            }
            Long refreshRate = null;
            try {
                refreshRate = Long.parseLong(getRefreshValueText);
            } catch (NumberFormatException nfe) {
                refreshRate = device.getRefreshRate();
            }
            if (refreshRate.longValue() != device.getRefreshRate()) {
                device.setRefreshRate(refreshRate);
                HwCommands.setIBERTProperty(device,
                    "CORE_REFRESH_RATE_MS", refreshRate.toString());
            }
        }
        // Only the properties tab index reaches the base selection handling; the General and GT
        // groups indexes do not.
        if (index == TAB_PROGRAMMING) {
            super.onItemSelected(index);
        }
    }

    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
        case TAB_GENERAL: return propPanel;
        case TAB_GT_GROUPS: return gtGroupsPanel;
        default: return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
        case TAB_GENERAL: return propPanel.getName();
        case TAB_GT_GROUPS: return gtGroupsPanel.getName();
        default: return super.getItemTitle(index);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        // General and GT groups have their own label keys; the properties tab falls back to the
        // base class.
        Resource2 key = null;
        switch (index) {
        case TAB_GENERAL:
            key = PAResource.HardwareIbertPropPanels_GENERAL;
            break;
        case TAB_GT_GROUPS:
            key = PAResource.HardwareIbertPropPanels_GT_GROUPS;
            break;
        }
        if (key != null) {
            return key;
        }
        return super.getItemLabelKey(index);
    }
    
    @Override
    public boolean canApply() {
        return true;
    }  
}
