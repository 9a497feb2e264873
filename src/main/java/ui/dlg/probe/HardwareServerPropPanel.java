/*
 * Displays a hardware server's properties without allowing edits. onObjectSet stores the HwServer,
 * makes sure the UI is built, and copies the server's name, port, version, hardware host, hardware
 * port and status into labelled text fields. While a server is held, target change and update
 * events from the shared EventBus re-read those fields. A server-close event drops the stored
 * server, so later target events are ignored until another object is set. The general page never
 * reports itself modified.
 */
package ui.dlg.probe;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class HardwareServerPropPanel extends PropertyPanelsDialog implements TclEventListener {
   
    private static final int   PAGE_GENERAL  = 0;
    private static final int   PAGE_SETTINGS = 1;
    private static final int   PAGE_STATUS   = 2;
    
    /**
     * Server whose values are shown. It is null before any object is set, after clear, and after a
     * server-close event, and refreshFields may fill it from the current server.
     */
    private HwServer server;
    
    private StatisticsTablePanel configPanel;
    private ResourceTextField    serverNameField;
    private ResourceTextField    serverPortField;
    private ResourceTextField    versionField;
    private ResourceTextField    hwHostField;
    private ResourceTextField    hwPortField;
    private ResourceTextField    statusField;
    
    /**
     * Registers this panel on the shared EventBus for three hardware event types. cleanup
     * unregisters it, so a panel discarded without cleanup stays registered.
     */
    public HardwareServerPropPanel(ProjectDesignWindow view, Component objectEditor) {
        super(view, objectEditor);
        EventBus eventBus = EventBus.getInstance();
        eventBus.register(EventType.HW_SERVER_CLOSE, null, this);
        eventBus.register(EventType.HW_TARGET_CHANGE, null, this);
        eventBus.register(EventType.HW_TARGET_UPDATE, null, this);
    }
    
    @Override
    public void clear() {
        server = null;
        super.clear();
    }
    
    @Override
    public void cleanup() {
        EventBus.getInstance().unregister(this);
        super.cleanup();
    }
    
    @Override
    public void handleTclEvent(TclEvent event) {
        // A server close clears the reference only on non-post delivery. Target events refresh
        // only while a server is held, so after a close the fields keep their last values until
        // onObjectSet runs again.
        EventType id = (EventType) event.getType();
        switch (id) {
            case HW_SERVER_CLOSE:
                if (event.isNotPostEvent()) {
                    server = null;
                }
                break;
            case HW_TARGET_CHANGE:
            case HW_TARGET_UPDATE:
                if (server != null) {
                    refreshFields();
                }
                break;
            default:
                break;
        }
    }
    
    private void buildPanel() {
        this.configPanel = new StatisticsTablePanel();
        FormPanel table = configPanel.getTable();
        // row is post-incremented for each field, so the six fields land in rows 0 to 5 in the
        // order listed.
        int row = 0;
        serverNameField = table.addTextFieldWithLabel(0, row++, "VCSE server name: ", "", false);
        serverPortField = table.addTextFieldWithLabel(0, row++, "VCSE server port: ", "", false);
        versionField = table.addTextFieldWithLabel(0, row++, "VCSE version: ", "", false);
        hwHostField = table.addTextFieldWithLabel(0, row++, "Hardware server host: ", "", false);
        hwPortField = table.addTextFieldWithLabel(0, row++, "Hardware server port: ", "", false);
        statusField = table.addTextFieldWithLabel(0, row++, "Status: ", "", false);
    }
    
    private void refreshFields() {
        // With no stored server, this falls back to DeviceUtils' current server and keeps it. If
        // that is also null, nothing is updated. Example: onObjectSet(null) stores null, and this
        // then picks up the current server.
        if (this.server == null) {
            this.server = DeviceUtils.getCurrentServer();
            if (this.server == null) return;
        }
        serverNameField.setText(server.getServerName());
        // The server name, port and version rows are shown only when AppEnvironment.isBboEnabled()
        // returns true. The host, hardware port and status rows keep their visibility.
        serverNameField.setVisible(AppEnvironment.isBboEnabled());
        serverPortField.setIntValue(server.getPort());
        serverPortField.setVisible(AppEnvironment.isBboEnabled());
        versionField.setText(server.getVersion());
        versionField.setVisible(AppEnvironment.isBboEnabled());
        hwHostField.setText(server.getHwHost());
        hwPortField.setText(server.getHwPort());
        statusField.setText(server.getStatus());
    }
    
    @Override
    protected boolean supportsEditing() {
        return false;
    }

    @Override
    protected void initContent() {
        // buildPanel runs first so that configPanel and its fields exist before pages are created
        // or refreshFields writes to them.
        buildPanel();
        createPanel(PAGE_SETTINGS);
    }

    @Override
    protected void onObjectSet(SelectableObject object) {
        // The cast fails for anything that is not an HwServer. ensureInitialized comes before
        // refreshFields because refreshFields writes into the fields that buildPanel creates.
        this.server = (HwServer) object;
        ensureInitialized();
        refreshFields();
        updatePanelContent(server);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public JPanel createItemPanel(int pageId) {
        switch (pageId) {
            case PAGE_GENERAL:
                return configPanel;
            default:
                return super.createItemPanel(pageId);
        }
    }
    
    @Override
    public String getItemTitle(int pageId) {
        switch (pageId) {
            case PAGE_GENERAL:
                return configPanel.getName();
            default:
                return super.getItemTitle(pageId);
        }
    }
    
    @Override
    public Resource2 getItemLabelKey(int pageId) {
        // Only the general page has its own label key. Any other id leaves key null and is
        // resolved by the superclass.
        Resource2 key = null;
        String title = null;
        switch (pageId) {
            case PAGE_GENERAL: 
                title = "General";
                key = PAResource.HardwareServerPropPanels_GENERAL;
                break;
        }
        if (key != null) {
            return key;
        }
        return super.getItemLabelKey(pageId);
    }

    @Override
    public boolean canApply() {
        return false;
    }

    @Override
    public boolean isItemModified(int pageId) {
        // The general page's state comes from checkDirty, which returns false, so this page never
        // asks to be applied.
        if (pageId == PAGE_GENERAL) {
            return checkDirty();
        }
        return super.isItemModified(pageId);
    }
    
    boolean checkDirty() {
        return false;
    }
    
}
