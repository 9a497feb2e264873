/*
 * Shows and edits a hardware sweep's name, description and link in a two-tab property dialog.
 * updateFields refreshes the General form from the HwSweep. Selecting the General tab commits the
 * description through a TclObjectView, once FilterSettings confirms the text is non-blank and
 * unique. The constructor registers on the EventBus for link deletions and cleanup unregisters. A
 * deleted link that matches the sweep's link hides the Link row.
 */
package ui.dlg.gtprops;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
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
 * Class: SweepPropDialog
 * 
 * Hardware SIO property panel.
 */
public class SweepPropDialog extends PropertyPanelsDialog implements TclEventListener {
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
    private HwSweep sweep;
    private StatisticsTablePanel panel;
    private ResourceTextField nameField;
    private ResourceTextField descriptionField;
    private JLabel linkLabel;
    private SelectablePanel linkField;
    /**
     * True while commitDescription runs, so a nested onItemSelected(TAB_FIRST) skips committing
     * again. Every exit path resets it.
     */
    private boolean updating = false;
    /**
     * Description writes go through this TclObjectView on the project base rather than through the
     * dialog's own properties view.
     */
    private PropertyAccess editor;

    public SweepPropDialog(ProjectDesignWindow pd, Component owner) {
        super(pd, owner);
        editor = new TclObjectView(pd.getProjectBase());
        // Events can arrive before any sweep is set, which the null check in onLinkDeleted allows
        // for. The registration must be undone in cleanup.
        EventBus.getInstance().register(EventType.HW_SIO_LINK_DELETE, null, this);
    }

    protected void buildPanels() {
        panel = new StatisticsTablePanel();
        FormPanel form = panel.getTable();
        int row = 0;
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", true);
        descriptionField = createEditField(form, 0, 0, row++, "Description: ", "", null,
                PAResource.HardwareSioSweepPropPanels_DESCRIPTION, true, false);
        descriptionField.setColumns(15);
        linkLabel = form.addLabel(0, row, "Link: ");
        linkField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row, linkField, false);
    }
    
    /**
     * Dereferences the fields from buildPanels, so it must run after initContent. The Link row is
     * hidden when the sweep has no link.
     */
    private void updateFields() {
        nameField.setText(sweep.getDisplayName());
        descriptionField.setText(sweep.getDescription());
        final Link link = sweep.getLink();
        linkField.setItem(link);
        linkLabel.setVisible(link != null);
        linkField.setVisible(link != null);
    }

    private void onLinkDeleted(long objectPtr) {
        // Matches the deleted link by object pointer against the sweep's own link, and clears and
        // hides only the Link row, without refetching the sweep.
        if (sweep != null && sweep.getLink() != null && sweep.getLink().getObjectPtr() == objectPtr) {
            linkField.setItem(null);
            linkLabel.setVisible(false);
            linkField.setVisible(false);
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
        // Identity comparison: a different HwSweep object rebuilds the form, while the same one
        // only ensures the panels exist. In both cases updateFields then overwrites the
        // description field with the stored value.
        final boolean recreate = sweep != obj;  
        sweep = (HwSweep) obj;
        if (recreate) {
            initContent();
        } else {
            ensureInitialized();
        }
        updateFields();
        updatePanelContent(sweep);
    }

    @Override
    public boolean isItemModified(final int index) {
        switch (index) {
            case TAB_FIRST: return isDescriptionModified();
            default: return super.isItemModified(index);
        }
    }

    boolean isDescriptionModified() {
        // If the stored description is null, any field text counts as modified, since equals(null)
        // returns false.
        return !descriptionField.getText().equals(sweep.getDescription());
    }
    
    @Override
    public void onItemClosed(final int index) {
        // Closing a tab before any sweep has been set does nothing, because updateFields would
        // dereference a null sweep.
        if (sweep == null) {
            return;
        }
        updateFields();
        updatePanelContent(sweep);
        onItemChanged(index);
    }

    @Override
    public void onItemSelected(final int index) {
        switch (index) {
            case TAB_FIRST:
                if (!updating) {
                    // Leaving or selecting the General tab commits a pending description, unless a
                    // commit is already in progress.
                    commitDescription();
                }
                break;
        }
        super.onItemSelected(index);
    }

    /**
     * Examples: blank text shows an error and restores the stored value. Text equal to the stored
     * description writes nothing. New text that FilterSettings reports as unique is written
     * through editor.
     */
    void commitDescription() {
        updating = true;
        final String description = descriptionField.getText();
        // validate description first
        if (!StringUtils2.isNotBlank(description)) {
            HOptionPane.showTranslated(panel, "Please enter a valid description.",
                "Invalid Description", JOptionPane.ERROR_MESSAGE);
            descriptionField.setText(sweep.getDescription());
            updating = false;
            return;
        }

        // Unchanged text skips both the uniqueness check and the write.
        if (!description.equals(sweep.getDescription())) {
            if (!FilterSettings.isUniqueSweep(description)) {
                String msg = "The description '" + description + "' is already in use. Please specify a unique description.";
                HOptionPane.showTranslated(panel, msg,
                    "Duplicate Description", JOptionPane.ERROR_MESSAGE);
                descriptionField.setText(sweep.getDescription());
                updating = false;
                return;
            }

            try {
                // A failed write is reported and the field is reset to the stored description.
                editor.setProperty(sweep, HwSweep.DESCRIPTION, description);
            } catch (Exception ex) {
                // Builds the error message from the exception's own text before showing it in a
                // dialog.
                String msg = "The description could not be saved: " + ex.getMessage();
                HOptionPane.showTranslated(panel, msg,
                    "Invalid Description", JOptionPane.ERROR_MESSAGE);
                descriptionField.setText(sweep.getDescription());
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
            case TAB_FIRST: res = PAResource.HardwareSioSweepPropPanels_GENERAL; break;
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
