/*
 * Shows the properties of an Rx object in a two-tab editor, without editing them. onObjectSet
 * stores the Rx, makes sure the panels exist, and then updateFields fills the General form. The
 * form is filled by walking from the Rx to its GT, GT group, device and parent device, and
 * separately to its link and link group. Each row whose object is missing is hidden. The second
 * tab comes from the base class. Its properties view adds a refresh action that re-dispatches only
 * this Rx, and selecting any tab also dispatches the current Rx.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.Rx;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.views.ProjectDesignWindow;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;

/**
 * Class: RxPropDialog
 * 
 * Hardware SIO property panel.
 */
public class RxPropDialog extends AbstractTargetEditor {
    /**
     * Tab indexes: TAB_FIRST is the General form built in buildPanels, and TAB_SECOND is the base
     * class panel.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;
    /**
     * Set only by onObjectSet. It stays null until then, which is the case onItemClosed guards
     * against.
     */
    private Rx rx;
    private StatisticsTablePanel panel;
    private ResourceTextField nameField;
    private JLabel gtLabel;
    private SelectablePanel gtField;
    private JLabel gtGroupLabel;
    private SelectablePanel gtGroupField;
    private JLabel ibertLabel;
    private SelectablePanel ibertField;
    private JLabel deviceLabel;
    private SelectablePanel deviceField;
    private JLabel linkLabel;
    private SelectablePanel linkField;
    private JLabel linkGroupLabel;
    private SelectablePanel linkGroupField;

    public RxPropDialog(ProjectDesignWindow pd, Component owner) {
        super(pd, owner);
    }

    /**
     * Lays out the General form top to bottom: Name, Link, Link group, GT, GT group, IBERT,
     * Device. Each row index is taken and then advanced, except for the last row, which has
     * nothing after it.
     */
    protected void buildPanels() {
        panel = new StatisticsTablePanel();
        FormPanel form = panel.getTable();
        int row = 0;
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ", "", false);
        linkLabel = form.addLabel(0, row, "Link: ");
        // Every selector shares the base class's context2 and parentComponent.
        linkField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, linkField, false);
        linkGroupLabel = form.addLabel(0, row, "Link group: ");
        linkGroupField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, linkGroupField, false);
        gtLabel = form.addLabel(0, row, "GT: ");
        gtField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, gtField, false);
        gtGroupLabel = form.addLabel(0, row, "GT group: ");
        gtGroupField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, gtGroupField, false);
        ibertLabel = form.addLabel(0, row, "IBERT: ");
        ibertField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row++, ibertField, false);
        deviceLabel = form.addLabel(0, row, "Device: ");
        deviceField = new SelectablePanel(context2, parentComponent);
        form.addComponent(1, row, deviceField, false);
    }
    
    /**
     * Dereferences every form field, so buildPanels must have run first. Example: an Rx with a GT
     * whose GT group is null shows the GT row and hides the GT group, IBERT and Device rows,
     * because each later step falls back to null.
     */
    private void updateFields() {
        nameField.setText(rx.getDisplayName());
        final Gt gt = rx.getGt();
        gtField.setItem(gt);
        gtLabel.setVisible(gt != null);
        gtField.setVisible(gt != null);
        final GtGroup gtGroup = gt != null ? gt.getGtGroup() : null;
        gtGroupField.setItem(gtGroup);
        gtGroupLabel.setVisible(gtGroup != null);
        gtGroupField.setVisible(gtGroup != null);
        final Device device = gtGroup != null ? gtGroup.getDevice() : null;
        // The IBERT row shows the GT group's device itself, while the Device row below shows that
        // device's parent.
        ibertField.setItem(device);
        ibertLabel.setVisible(device != null);
        ibertField.setVisible(device != null);
        deviceField.setItem(device != null ? device.getParentDevice() : null);
        // Device row visibility follows the IBERT device rather than its parent. A device with a
        // null parent still shows a Device row with an empty selector.
        deviceLabel.setVisible(device != null);
        deviceField.setVisible(device != null);
        final Link link = rx.getLink();
        linkField.setItem(link);
        linkLabel.setVisible(link != null);
        linkField.setVisible(link != null);
        // The link chain is independent of the GT chain. An Rx without a GT can still show its
        // Link and Link group rows.
        final LinkGroup linkGroup = link != null ? link.getLinkGroup() : null;
        linkGroupField.setItem(linkGroup);
        linkGroupLabel.setVisible(linkGroup != null);
        linkGroupField.setVisible(linkGroup != null);

    }

    @Override
    protected void initContent() {
        // buildPanels runs on every call and rebuilds the form, but the properties panel and its
        // refresh action are added only the first time, while propertiesPanel is still null.
        buildPanels();

        if (propertiesPanel == null) {
            // main property panel
            createPanel(1);
            // add items to view menu
            propertiesPanel.getViewHelper().addAction(
                CommandId.REFRESH_SIO_OBJECTS.getKey(),
                CommandId.REFRESH_SIO_OBJECTS.getLabel(),
                CommandId.REFRESH_SIO_OBJECTS.getHelpTopic(),
                CommandId.REFRESH_SIO_OBJECTS.getResource());
        }
        
        // Runs last, so the base class sees the newly built panel and properties view.
        super.initContent();
    }
    
    @Override
    protected TclObjectView2 createPropertiesView() {
        return new TclObjectView2(context2) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the refresh command is handled here. Every other command goes to the
                // default TclObjectView handling.
                if (e.getActionCommand().equals(
                    CommandId.REFRESH_SIO_OBJECTS.getKey())) {
                    // refreshes the displayed RX object
                    if (!AppEnvironment.warnIfBusy(this)) {                        
                        // A one-element list makes the batch dispatcher refresh just the Rx
                        // currently shown. The refresh is skipped whenever warnIfBusy returns
                        // true.
                        HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(rx));
                    }
                }
                else {
                    super.actionPerformed(e);
                }
            }
        };
    }

    @Override
    protected void onObjectSet(final SelectableObject obj) {
        // The cast requires an Rx, and any other object throws ClassCastException.
        rx = (Rx) obj;
        // updateFields dereferences the fields created by buildPanels, so the panels must exist
        // before the next line.
        ensureInitialized();
        updateFields();
        updatePanelContent(rx);
    }

    @Override
    public boolean isItemModified(final int index) {
        switch (index) {
            // isDescriptionModified always returns false, so the General tab never reports unsaved
            // changes.
            case TAB_FIRST: return isDescriptionModified();
            default: return super.isItemModified(index);
        }
    }

    boolean isDescriptionModified() {
        return false;
    }
    
    @Override
    public void onItemClosed(final int index) {
        // Closing a tab before any Rx has been set does nothing, because updateFields would
        // dereference a null rx.
        if (rx == null) {
            return;
        }
        updateFields();
        updatePanelContent(rx);
        // Notifies the base class after the fields and panel content have been refreshed from the
        // Rx.
        onItemChanged(index);
    }

    @Override
    public void onItemSelected(final int index) {
        switch (index) {
            // Only the second tab uses the base selection handling. Every other index goes to
            // onOtherTab, which does nothing.
            case TAB_SECOND:
                super.onItemSelected(index);
                break;
            default: onOtherTab(index);
        }
        // Runs after every tab selection, whatever the index.
        HardwareSioUtils.dispatchItem(rx);
    }

    void onOtherTab(final int pos) {}

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
            case TAB_FIRST: return panel;
            // TAB_SECOND and any unknown index both get the base class panel.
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
            case TAB_FIRST: res = PAResource.HardwareSioRxPropPanels_GENERAL; break;
        }
        // Only the General tab has its own label key. Every other index falls back to the base
        // class.
        return res != null ? res : super.getItemLabelKey(index);
    }
    
}
