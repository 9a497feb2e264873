/*
 * Shows and edits the properties of one hardware device: read-only identity fields plus
 * programming-file, probes-file and, in the lab environment, container-file choices. The panel
 * subscribes to device change and update events and reloads its fields when the event belongs to
 * the shown device. Edits reach the device from the file fields' actions, from the container combo
 * listener, and from applyPendingChanges when the General tab index is selected. bitstreamPath and
 * probesPath hold the last path loaded or sent, so repeating an identical path issues no command.
 * Setting a container file clears the programming file, and setting a programming file clears the
 * container file.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.ComponentDisplay;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class HardwareDevicePropsPanel extends PropertyPanelsDialog
    implements TclEventListener {
    /**
     * Tab indexes; index 1 is the tab the base class builds through createPanel(1).
     */
    private static final int TAB_GENERAL = 0;
    private static final int TAB_PROGRAMMING = 1;
    private static final int TAB_PROBES = 2;

    /**
     * Device being shown. It is package-private so the file field helpers can read isProgrammable.
     * It must be set before the panel is built, because createPanel reads its bitstream
     * extensions.
     */
    HwDevice device;
    private StatisticsTablePanel propPanel;
    private FilePathField bitstreamField;
    private JLabel bitstreamLabel;
    private FilePathField probesField;
    private JLabel probesLabel;
    private ProjectFileCombo containerCombo;
    private ResourceTextField nameField;
    private ResourceTextField partField;
    private ResourceTextField idField;
    private ResourceTextField irLengthField;
    private ResourceTextField statusField;
    private ResourceTextField userChainField;
    
    /**
     * Set to false while pending General-tab changes are applied, so device events handled during
     * that call do not reload the fields.
     */
    private boolean refreshEnabled = true; 

    /**
     * Created on the first refresh and detached during each combo refresh, so repopulating the
     * items does not look like a user choice.
     */
    private ActionListener containerListener;

    /**
     * Last bitstream path loaded from or sent to the device. setBitstreamPath compares against it
     * to skip redundant commands, and the clear button resets it to empty.
     */
    String bitstreamPath;
    /**
     * Same role as bitstreamPath, but for the probes file; used by setProbesPath.
     */
    String probesPath;

    public HardwareDevicePropsPanel(ProjectDesignWindow parent,
        Component parentComponent) {
        super(parent, parentComponent);
        // Both subscriptions are removed again in cleanup; handleTclEvent picks out the events
        // that belong to the shown device.
        EventBus evBus = EventBus.getInstance();
        evBus.subscribe(EventType.HW_DEVICE_CHANGE, null, this);
        evBus.subscribe(EventType.HW_DEVICE_UPDATE, null, this);
    }
    
    @Override
    public void cleanup() {
        EventBus.getInstance().unsubscribe(this);
        super.cleanup();
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        EventType eventType = (EventType)tclEvent.getType();
        switch (eventType) {
        case HW_DEVICE_CHANGE:
        case HW_DEVICE_UPDATE:
            // Only events whose first data pointer matches the shown device cause a reload, and
            // none while refreshEnabled is false. onObjectSet then rereads every field.
            if (tclEvent.getFirstDataPtr() == device.getPointer() && refreshEnabled) {
                onObjectSet(device);
            }
            break;
        default:
            break;
        }
    }

    private void createPanel() {
        propPanel = new StatisticsTablePanel();
        FormPanel formPanel = propPanel.getTable();
        // Row counter; the optional container row shifts every later row down by one.
        int row = 0;
        nameField = formPanel.addTextFieldWithLabel(0, row++, "Name: ",
            "", false);
        partField = formPanel.addTextFieldWithLabel(0, row++, "Part: ",
            "", false);
        idField = formPanel.addTextFieldWithLabel(0, row++, "ID code: ",
            "", false);
        irLengthField = formPanel.addTextFieldWithLabel(0, row++, "IR length: ",
            "", false);
        statusField = formPanel.addTextFieldWithLabel(0, row++, "Status: ",
            "", false);
        // The bitstream extensions depend on the device, so device must already be assigned here;
        // the probes field below uses a fixed ltx filter.
        bitstreamField = new BitstreamFileField(this,
            formPanel, "Specify Bitstream file", "Bitstream Files",
            false, PAResource.HardwareDevicePropPanels_SPECIFY_BITSTREAM_FILE,
            DeviceUtils.getBitstreamExtensions(device));
        // The container row exists only in the lab environment with the feature flag on and
        // project support. Otherwise containerCombo stays null and refreshFields skips it.
        if (AppEnvironment.isVivadoLab() &&
                FeatureFlags.isContainerFeatureEnabled() &&
                project.isContainerSupported()) {
            formPanel.addLabel(0, row, "Hardware Container File:");
            containerCombo = new ProjectFileCombo(context2.getProject(),
                    PAResource.HardwareDevicePropPanels_HARDWARE_CONTAINER_FILE);
            formPanel.addComponentRow(1, row++, containerCombo, false);
        }
        bitstreamField.getEditor().setColumns(20);
        bitstreamLabel = formPanel.addLabelFor(0, row, "Programming file:",
            bitstreamField.getEditor(), null);
        formPanel.addComponentRow(1, row, bitstreamField, false);
        formPanel.addBlankLine(2, row++, true);
        // Losing focus and pressing Enter both report a modification to the parent, which can then
        // consult isItemModified.
        bitstreamField.getEditor().addFocusListener(createFocusListener());
        bitstreamField.getEditor().addKeyListener(createSaveKeyAdapter());
        String[] filters = {"ltx"};
        probesField = new ProbesFileField(this,
            formPanel, "Specify Probes file", "Probe Files", false,
            PAResource.HardwareDevicePropPanels_SPECIFY_PROBES_FILE, filters);
        probesField.getEditor().setColumns(20);
        probesLabel = formPanel.addLabelFor(0, row, "Probes file:",
            probesField.getEditor(), null);
        formPanel.addComponentRow(1, row, probesField, false);
        formPanel.addBlankLine(2, row++, true);
        probesField.getEditor().addFocusListener(createFocusListener());
        probesField.getEditor().addKeyListener(createSaveKeyAdapter());
        // Last row, so row is not advanced.
        userChainField = formPanel.addTextFieldWithLabel(0, row, "User chain count: ", "", false);
    }

    private void refreshFields() {
        nameField.setText(device.getName());
        partField.setText(ComponentDisplay.getDisplayText(device.getPart()));
        idField.setText(device.getIdCode());
        irLengthField.setText(String.valueOf(device.getIrLength()));
        statusField.setText(device.getStatus());

        // The file rows are shown only for programmable devices. The path loading below and both
        // change checks are also gated on isProgrammable.
        bitstreamField.setVisible(device.isProgrammable());
        bitstreamLabel.setVisible(device.isProgrammable());
        probesField.setVisible(device.isProgrammable());
        probesLabel.setVisible(device.isProgrammable());
        if (containerCombo != null) {
            // The listener is detached before refreshItems so repopulating the combo cannot
            // trigger onContainerFileChosen, then the same listener is reattached. On the first
            // call there is nothing to detach, so the listener is created instead.
            if (containerListener != null) {
                containerCombo.removeActionListener(containerListener);
            } else {
                containerListener = new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onContainerFileChosen();
                    }                   
                };
            }
            containerCombo.refreshItems(device);
            containerCombo.addActionListener(containerListener);
        }
        // Editor text and remembered path are set together, so later comparisons see what the
        // device holds. An empty device path clears the editor directly instead of going through
        // setNormalizedPath.
        if (device.isProgrammable() ) {
            String file = device.getBitstreamPath();
            if (StringUtils2.isEmpty(file)) {
                bitstreamField.getEditor().setText("");
                bitstreamPath = "";
            } else {                
                bitstreamField.setNormalizedPath(file);
                bitstreamPath = file;
            }
            file = device.getProbesPath();
            if (StringUtils2.isEmpty(file)) {
                probesField.getEditor().setText("");
                probesPath = "";
            } else {                
                probesField.setNormalizedPath(file);
                probesPath = file;
            }
        }
        userChainField.setText(String.valueOf(device.getUserChainCount()));
    }

    /**
     * Acts only when the selection is a SrcFile whose absolute path differs from the device's
     * container file. For example, a device on /x/one that gets /x/two selected first loses any
     * programming and probes files, then gets /x/two as its container file.
     */
    private void onContainerFileChosen() {
        String deviceFile = device.getContainerFile();
        Object obj = containerCombo.getSelectedItem();
        if (obj instanceof SrcFile && !deviceFile.equals(
            ((SrcFile)obj).getFile().getAbsolutePath())) {
            // Clearing commands are sent only for paths that are not empty.
            if (device.getBitstreamPath().length() > 0) {
                HwCommands.setProgrammingFile(device, "");
            }
            if (device.getProbesPath().length() > 0) {
                HwCommands.setProbesFile(device, "");
            }

            HwCommands.setHwDeviceFile(device,
                    ((SrcFile)obj).getFile().getAbsolutePath());
        }
    }

    @Override
    public boolean isItemModified(int index) {
        if (index == TAB_GENERAL) {
            return isModified2();
        }
        return super.isItemModified(index);
    }

    boolean isModified2() {
        return isBitstreamChanged() || isProbesChanged();
    }

    /**
     * Both sides are normalized first, so paths that normalize to the same text do not count as a
     * change. A non-programmable device never reports a change.
     */
    boolean isBitstreamChanged() {
        String storedPath = FileUtils3.normalize(device.getBitstreamPath());
        String enteredPath = FileUtils3.normalize(bitstreamField.getResolvedText());
        return device.isProgrammable() && !storedPath.equals(enteredPath);
    }

    /**
     * Same rule as isBitstreamChanged, applied to the probes path.
     */
    boolean isProbesChanged() {
        String storedPath = FileUtils3.normalize(device.getProbesPath());
        String enteredPath = FileUtils3.normalize(probesField.getResolvedText());
        return device.isProgrammable() && !storedPath.equals(enteredPath);
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

    /**
     * Builds the General tab here and the tab at index 1 through the base class.
     */
    @Override
    protected void initContent() {
        createPanel();
        createPanel(1);        
    }
    
    @Override
    protected void onObjectSet(SelectableObject obj) {
        this.device = (HwDevice)obj;
        ensureInitialized();
        refreshFields();
        updatePanelContent(device);
    }
    
    @Override
    public void onItemClosed(int index) {
        if (device == null) return;
        refreshFields();
        updatePanelContent(device);
        onItemChanged(index);
    }    
        
    @Override
    public void onItemSelected(int index) {
        // For the General index, pending path edits are applied with refreshEnabled off, so device
        // events handled meanwhile do not overwrite the editors. The flag is restored before the
        // base handling runs.
        if (index == TAB_GENERAL) {
            refreshEnabled = false;
            applyPendingChanges();
            refreshEnabled = true;
        }
        super.onItemSelected(index);
    }
    
    /**
     * The resolved editor text is passed as is; each setter decides on its own whether a command
     * is sent.
     */
    void applyPendingChanges() {
        if (isBitstreamChanged()) {
            String resolved = bitstreamField.getResolvedText();
            setBitstreamPath(resolved);
        }
        if (isProbesChanged()) {
            setProbesPath(probesField.getResolvedText());
        }
    }

    /**
     * Needs bitstreamPath to be non-null; refreshFields sets it for programmable devices, and only
     * those reach here. Traced: with a.bit remembered, file a.bit sends nothing and file b.bit
     * sends b.bit. An empty file with a remembered path sends an empty path, and empty on empty
     * sends nothing.
     */
    void setBitstreamPath(String file) {
        // A non-empty programming file first clears any container file on the device.
        if (file.length() > 0 && device.getContainerFile().length() > 0) {
            HwCommands.setHwDeviceFile(device, "");
        }
        boolean modified = false;
        if (StringUtils2.hasText(file)) {
            if (file.compareTo(bitstreamPath) != 0) {
                bitstreamPath = file;
                modified = true;
            }
        } else {
            if (StringUtils2.hasText(bitstreamPath)) {
                bitstreamPath = file;
                modified = true;
            }
        }
        if (modified) {
            // The programming file is set directly on the calling thread, unlike the probes file.
            HwCommands.setProgrammingFile(device, file);
        }
    }

    /**
     * Same change rules as setBitstreamPath but without the container check. A change is saved
     * through SavePropertiesTask inside a ProgressDialog.
     */
    void setProbesPath(String file) {
        boolean modified = false;
        if (StringUtils2.hasText(file)) {
            if (file.compareTo(probesPath) != 0) {
                probesPath = file;
                modified = true;
            }
        } else {
            if (StringUtils2.hasText(probesPath)) {
                probesPath = file;
                modified = true;
            }
        }
        if (modified) {
            SavePropertiesTask task =
                new SavePropertiesTask(file);
            ProgressDialog dlg =
                new ProgressDialog(task);
            dlg.start();
        }
    }

    /**
     * Progress task that sets the probes file and then refreshes the device. path is fixed at
     * construction, but device is read from the outer panel when execute runs.
     */
    private class SavePropertiesTask extends MessageDialogBase {
        private final String path;

        public SavePropertiesTask(String path) {
            this.path = path;
        }

        @Override
        public String getTitle() {
            return "Save Properties";
        }

        @Override
        public String getMessage() {
            return "Saving Hardware Device properties...";
        }

        @Override
        public void execute() {
            TclCommandManager.getCurrentStatus().setStatusText("Saving probes file...");
            HwCommands.setProbesFile(device, path);
            TclCommandManager.getCurrentStatus().setStatusText("Refreshing device...");
            HwCommands.refreshDevice(device, true);
        }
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
            key = PAResource.HardwareDevicePropPanels_GENERAL;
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

    /**
     * Enter saves only for programmable devices; the source component is not consulted.
     */
    protected boolean isKeyEnabled(Object srcComponent) {
        return device.isProgrammable();
    }

    /**
     * Creates a key adapter for the file path fields that notifies the
     * parent of a modification when Enter is released in an enabled field.
     *
     * @return KeyAdapter for saving the file paths.
     */
    protected KeyAdapter createSaveKeyAdapter() {
        return new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (ComponentUtils.isEnterKeyCode(e)) {
                    Object srcComponent = e.getSource();
                    if (isKeyEnabled(srcComponent)) {
                        notifyParentModified();
                    }
                }
            }
        };
    }
}
