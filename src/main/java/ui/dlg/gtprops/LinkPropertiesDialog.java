/*
 * Shows properties for one SioLinkDevice in a tabbed editor. A locally built General tab holds the
 * name and chooser rows for link, link group, GT, GT group, IBERT and device, and the remaining
 * tab comes from the superclass with an added refresh button. onObjectSet() casts and stores the
 * link, makes sure the controls exist, fills them through refreshControls() and updates the
 * superclass panel. refreshControls() derives each row from the one before it along two chains,
 * link to link group and GT to GT group to IBERT to device, and hides any row whose object is
 * null. Closing or selecting a tab re-reads or re-dispatches the same stored link.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtGroup;
import ui.data.labtools.sio.Device;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.LinkGroup;
import ui.data.labtools.sio.SioLinkDevice;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;

public class LinkPropertiesDialog extends AbstractTargetEditor {

    /**
     * Item indices passed to the tab methods below; only GENERAL_TAB is handled here, and other
     * indices go to the superclass.
     */
    private static final int GENERAL_TAB = 0;
    private static final int LINK_TAB = 1;
    private static final int DEVICE_TAB = 2;

    /**
     * Current object, set only by onObjectSet(); it stays null until then, which onItemClosed()
     * checks for.
     */
    private SioLinkDevice link;

    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;

    private JLabel gtLabel;
    private SelectablePanel gtChooser;
    private JLabel gtGroupLabel;
    private SelectablePanel gtGroupChooser;
    private JLabel ibertLabel;
    private SelectablePanel ibertChooser;

    private JLabel deviceLabel;
    private SelectablePanel deviceChooser;

    private JLabel linkLabel;
    private SelectablePanel linkChooser;
    private JLabel linkGroupLabel;
    private SelectablePanel linkGroupChooser;

    public LinkPropertiesDialog(final ProjectDesignWindow designWindow, final Component targetComponent) {
        super(designWindow, targetComponent);
    }

    /**
     * Always false, so the General tab never reports itself as modified.
     */
    boolean isGeneralTabActive() {
        return false;
    }

    /**
     * Builds the General tab rows from top to bottom; the device row is last, so row is not
     * advanced after it.
     */
    private void buildControls() {
        generalPanel = new StatisticsTablePanel();
        final FormPanel table = generalPanel.getTable();

        int row = 0;
        nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);

        linkLabel = table.addLabel(0, row, "Link: ");
        // Every chooser shares the superclass's context2 and parentComponent.
        linkChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row++, linkChooser, false);

        linkGroupLabel = table.addLabel(0, row, "Link group: ");
        linkGroupChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row++, linkGroupChooser, false);

        gtLabel = table.addLabel(0, row, "GT: ");
        gtChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row++, gtChooser, false);

        gtGroupLabel = table.addLabel(0, row, "GT group: ");
        gtGroupChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row++, gtGroupChooser, false);

        ibertLabel = table.addLabel(0, row, "IBERT: ");
        ibertChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row++, ibertChooser, false);

        deviceLabel = table.addLabel(0, row, "Device: ");
        deviceChooser = new SelectablePanel(context2, parentComponent);
        table.addComponentRow(1, row, deviceChooser, false);
    }

    /**
     * Requires buildControls() to have run, since it writes every control; onObjectSet() ensures
     * this through ensureInitialized().
     */
    private void refreshControls() {
        nameField.setText(link.getName());

        final Gt gt = link.getGt();
        gtChooser.setItem(gt);
        gtLabel.setVisible(gt != null);
        gtChooser.setVisible(gt != null);

        // Nulls propagate down the chain: for a link with no GT, the GT group, IBERT and device
        // all resolve to null and all four rows are hidden.
        final GtGroup gtGroup = gt != null ? gt.getGtGroup() : null;
        gtGroupChooser.setItem(gtGroup);
        gtGroupLabel.setVisible(gtGroup != null);
        gtGroupChooser.setVisible(gtGroup != null);

        final Device ibert = gtGroup != null ? gtGroup.getIbert() : null;
        ibertChooser.setItem(ibert);
        ibertLabel.setVisible(ibert != null);
        ibertChooser.setVisible(ibert != null);
        // The device row's visibility follows the IBERT, so the row is shown whenever an IBERT was
        // found.
        deviceChooser.setItem(ibert != null ? ibert.getDevice() : null);
        deviceLabel.setVisible(ibert != null);
        deviceChooser.setVisible(ibert != null);

        // The link chain is independent of the GT chain, so either set of rows can show without
        // the other.
        final Link linkItem = link.getLink();
        linkChooser.setItem(linkItem);
        linkLabel.setVisible(linkItem != null);
        linkChooser.setVisible(linkItem != null);

        final LinkGroup linkGroupItem = linkItem != null ? linkItem.getLinkGroup() : null;
        linkGroupChooser.setItem(linkGroupItem);
        linkGroupLabel.setVisible(linkGroupItem != null);
        linkGroupChooser.setVisible(linkGroupItem != null);
    }

    @Override
    protected void initContent() {
        buildControls();
        // The panel is created only once, so a repeated initContent() call does not add a second
        // refresh button; buildControls() still runs before super.initContent().
        if (propertiesPanel == null) {
            createPanel(1);
            final CommandId id = CommandId.REFRESH_SIO_OBJECTS;
            propertiesPanel.getViewHelper().addButton(
                    id.getKey(), id.getDescription(), id.getLabel(), id.getResource());
        }
        super.initContent();
    }

    @Override
    protected TclObjectView2 createPropertiesView() {
        // Intercepts only the refresh command and re-dispatches the current link, doing nothing
        // while warnIfBusy() reports the application busy; every other action goes to the default
        // view.
        return new TclObjectView2(context2) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (e.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey())) {
                    if (!AppEnvironment.warnIfBusy(this)) {
                        HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(LinkPropertiesDialog.this.link));
                    }
                } else {
                    super.actionPerformed(e);
                }
            }
        };
    }

    @Override
    protected void onObjectSet(final SelectableObject obj) {
        // The object must be a SioLinkDevice or the cast throws. Controls are ensured before the
        // refresh because refreshControls() dereferences them.
        link = (SioLinkDevice) obj;
        ensureInitialized();
        refreshControls();
        updatePanelContent(link);
    }

    @Override
    public boolean isItemModified(final int item) {
        if (item == GENERAL_TAB) {
            return isGeneralTabActive();
        }
        return super.isItemModified(item);
    }

    @Override
    public void onItemClosed(final int item) {
        // Nothing has been loaded yet, so there is nothing to refresh.
        if (link == null)
            return;
        refreshControls();
        updatePanelContent(link);
        onItemChanged(item);
    }

    @Override
    public void onItemSelected(final int item) {
        // Only LINK_TAB is forwarded to the superclass, but the current link is dispatched on
        // every selection.
        if (item == LINK_TAB)
            super.onItemSelected(LINK_TAB);
        HardwareSioUtils.dispatchItem(link);
    }

    @Override
    public int getItemCount() {
        // Two tabs: the General panel and one superclass tab.
        return 2;
    }

    @Override
    public JPanel createItemPanel(final int item) {
        switch (item) {
            case GENERAL_TAB:
                return generalPanel;
            default:
                return super.createItemPanel(item);
        }
    }

    @Override
    public String getItemTitle(final int item) {
        switch (item) {
            case GENERAL_TAB:
                return generalPanel.getName();
            default:
                return super.getItemTitle(item);
        }
    }

    @Override
    public Resource2 getItemLabelKey(final int item) {
        // Stays null for any index other than GENERAL_TAB, which makes the return fall through to
        // the superclass's label.
        PAResource resItem = null;
        switch (item) {
            case GENERAL_TAB:
                final String title = "General";
                PAResource resId = PAResource.HardwareSioTxPropPanels_GENERAL;
                resItem = resId;
                break;
            default:
                break;
        }

        return resItem != null ? resItem : super.getItemLabelKey(item);
    }
}
