/*
 * Shows and edits a hardware scan's properties in a two-tab editor. The General form holds the
 * name, an editable description, the status, and Link, RX and TX selectors; TX is taken from the
 * scan's link, not from the scan. updateFields refreshes the form from the HwScan. Selecting the
 * General tab commits the description through a TclObjectView, once FilterSettings confirms the
 * text is non-blank and unique. The constructor registers on the EventBus for link deletions and
 * cleanup unregisters. A deleted link that matches the scan's link hides the Link and TX rows.
 */
package ui.dlg.gtprops;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.data.labtools.sio.Link;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.tclobject.TclObjectView;

/**
 * Class: ScanPropDialog
 * 
 * Hardware SIO property panel.
 */
public class ScanPropDialog extends AbstractTargetEditor implements TclEventListener {
    /**
     * Tab indexes: TAB_FIRST is the General form built in buildPanels, and TAB_SECOND is the base
     * class panel.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;
    /**
     * Set by onObjectSet. It is null until then, which onItemClosed and onLinkDeleted check.
     */
    private HwScan scan;
    private StatisticsTablePanel panel;
    private ResourceTextField nameField;
    private ResourceTextField descriptionField;
    private ResourceTextField statusField;
    private JLabel linkLabel;
    private SelectablePanel linkField;
    private JLabel rxLabel;
    private SelectablePanel rxField;
    private JLabel txLabel;
    private SelectablePanel txField;
    /**
     * True while commitDescription runs. A nested onItemSelected(TAB_FIRST) during a commit
     * therefore skips committing again, and every exit path resets it.
     */
    private boolean updating = false;
    /**
     * Description writes go through this TclObjectView on the project base rather than through the
     * dialog's own properties view.
     */
    private PropertyAccess editor;

    public ScanPropDialog(ProjectDesignWindow pd, Component owner) {
        super(pd, owner);
        editor = new TclObjectView(pd.getProjectBase());
        // Events can arrive before any scan is set, which the null check on scan in onLinkDeleted
        // allows for. The registration must be undone in cleanup.
        EventBus.getInstance().register(EventType.HW_SIO_LINK_DELETE, null, this);
    }

    protected void buildPanels() {
        panel = new StatisticsTablePanel();
        FormPanel form = panel.getTable();
        int row = 0;
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", true);
        descriptionField = createEditField(form, 0, 0, row++, "Description: ", "", null,
                PAResource.HardwareSioScanPropPanels_DESCRIPTION, true, false);
        // Gives the description field a preferred width of 15 columns.
        descriptionField.setColumns(15);
        statusField = form.addTextFieldWithLabel(0, row++, "Status: ", "", false);
        linkLabel = form.addLabel(0, row, "Link: ");
        linkField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, linkField, false);
        rxLabel = form.addLabel(0, row, "RX: ");
        rxField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, rxField, false);
        txLabel = form.addLabel(0, row, "TX: ");
        txField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row, txField, false);
    }
    
    /**
     * TX is read from the link, so it is hidden whenever the link is null. RX comes from the scan
     * directly and is shown even without a link.
     */
    private void updateFields() {
        nameField.setText(scan.getDisplayName());
        descriptionField.setText(scan.getDescription());
        statusField.setText(scan.getStatus());
        final Link link = scan.getLink();
        SioLinkDevice linkUpdate = null;
        if (link != null) {
            linkUpdate = link.getTx();
        }
        final Rx rxUpdate = scan.getRx();
        linkField.setItem(link);
        linkLabel.setVisible(link != null);
        linkField.setVisible(link != null);
        txField.setItem(linkUpdate);
        txLabel.setVisible(linkUpdate != null);
        txField.setVisible(linkUpdate != null);
        rxField.setItem(rxUpdate);
        rxLabel.setVisible(rxUpdate != null);
        rxField.setVisible(rxUpdate != null);
    }

    /**
     * Only a deletion of this scan's own link matters, matched by object pointer. The Link and TX
     * rows are cleared and hidden without refetching the scan.
     */
    private void onLinkDeleted(long objectPtr) {
        // The RX row is left as it is, because RX comes from the scan rather than from the deleted
        // link.
        if (scan != null && scan.getLink() != null && scan.getLink().getObjectPtr() == objectPtr) {
            linkField.setItem(null);
            linkLabel.setVisible(false);
            linkField.setVisible(false);
            txField.setItem(null);
            txLabel.setVisible(false);
            txField.setVisible(false);
        }
    }

    @Override
    protected boolean supportsEditing() {
        // Turns off the base class editing. Description edits are committed instead through
        // commitDescription when the General tab is selected.
        return false;
    }
    
    @Override
    protected void initContent() {
        buildPanels();

        if (propertiesPanel == null) {
            createPanel(1);
        }
    }

    @Override
    protected void onObjectSet(final SelectableObject obj) {
        // Identity comparison: a different HwScan object rebuilds the form through initContent,
        // while the same object only ensures the panels exist. In both cases updateFields then
        // overwrites the description field with the stored value.
        final boolean recreate = scan != obj;  
        scan = (HwScan) obj;
        if (recreate) {
            initContent();
        } else {
            ensureInitialized();
        }
        updateFields();
        updatePanelContent(scan);
    }

    @Override
    public boolean isItemModified(final int index) {
        switch (index) {
            case TAB_FIRST: return isDescriptionModified();
            default: return super.isItemModified(index);
        }
    }

    @Override
    public void onObjectUnset(final SelectableObject obj) {
        super.onObjectUnset(obj);
        // Requires that a scan was set earlier, because scan is dereferenced here. The status
        // field is refreshed after the base class has unset the object.
        statusField.setText(scan.getStatus());
    }

    boolean isDescriptionModified() {
        // If the stored description is null, any field text counts as modified, since equals(null)
        // returns false.
        return !descriptionField.getText().equals(scan.getDescription());
    }
    
    @Override
    public void onItemClosed(final int index) {
        // Closing a tab before any scan has been set does nothing, because updateFields would
        // dereference a null scan.
        if (scan == null) {
            return;
        }
        updateFields();
        updatePanelContent(scan);
        onItemChanged(index);
    }

    @Override
    public void onItemSelected(final int index) {
        switch (index) {
            case TAB_FIRST:
                // Leaving or selecting the General tab commits a pending description, unless a
                // commit is already in progress.
                if (!updating) {
                    commitDescription();
                }
                break;
        }
        super.onItemSelected(index);
    }

    /**
     * Examples: blank text such as "  " shows an error and restores the stored value. Text equal
     * to the stored description writes nothing. New text passes the uniqueness check in
     * FilterSettings and is then written.
     */
    void commitDescription() {
        updating = true;
        final String description = descriptionField.getText();
        // validate description first
        if (!StringUtils2.isNotBlank(description)) {
            HOptionPane.showTranslated(panel, "Please enter a valid description.",
                "Invalid Description", JOptionPane.ERROR_MESSAGE);
            descriptionField.setText(scan.getDescription());
            updating = false;
            return;
        }

        // Unchanged text skips both the uniqueness check and the write.
        if (!description.equals(scan.getDescription())) {
            if (!FilterSettings.isUniqueScan(description)) {
                String msg = "The description '" + description + "' is already in use. Please specify a unique description.";
                HOptionPane.showTranslated(panel, msg,
                    "Duplicate Description", JOptionPane.ERROR_MESSAGE);
                descriptionField.setText(scan.getDescription());
                updating = false;
                return;
            }

            try {
                // A failed write is reported and the field is reset to the stored description.
                editor.setProperty(scan, HwScan.DESCRIPTION, description);
            } catch (Exception ex) {
                showPropertyError(HwScan.DESCRIPTION, ex);
                descriptionField.setText(scan.getDescription());
            }
        }
        // Reached after a successful write, after a failed write, and when the text was unchanged.
        updating = false;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public JPanel createItemPanel(final int index) {
        switch (index) {
            case TAB_FIRST: return panel;
            case TAB_SECOND: default: return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_FIRST: return panel.getName();
            default: return super.getItemTitle(index);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int index) {
        PAResource res = null;
        switch (index) {
            case TAB_FIRST: res = PAResource.HardwareSioScanPropPanels_GENERAL; break;
        }
        return res != null ? res : super.getItemLabelKey(index);
    }

    @Override
    public boolean canApply() {
        // Always reports that changes can be applied.
        return true;
    }

    @Override
    public void handleTclEvent(final TclEvent event) {
        EventType type = (EventType) event.getType();
        switch (type) {
            // Only non-post link-delete events are acted on, and any other event type falls
            // through the switch.
            case HW_SIO_LINK_DELETE: if (event.isNotPostEvent()) {
                onLinkDeleted(event.getFirstDataPtr());
            } break;
        }
    }

    @Override
    public void cleanup() {
        // Removes the listener registered in the constructor before the base class cleanup runs.
        EventBus.getInstance().unregister(this);
        super.cleanup();
    }
    
}
