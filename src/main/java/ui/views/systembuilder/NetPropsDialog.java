/*
 * Shows and edits one net in a tabbed dialog: General holds the editable name, the read-only
 * parent path and the driving port, and Pins lists the net's ends in a port table. onObjectSet
 * stores the net, fills the General fields and loads the pins table, so the other methods rely on
 * it having run. Selecting General applies a changed name once validateName accepts it, and
 * closing General reloads the fields from the net. The tab reports modified while the field text
 * differs from the name.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.DesignItem;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * The Net properties dialog
 */
public class NetPropsDialog extends PropertyPanelsDialog {

    /**
     * Indices 0 and 2 are built here and index 1 falls to the superclass; getItemCount returns
     * TAB_UNUSED_TWO, which is 3, covering indices 0 to 2.
     */
    public static final int TAB_GENERAL = 0;
    private static final int TAB_UNUSED_ONE = 1;
    private static final int TAB_PINS = 2;
    public static final int TAB_UNUSED_TWO = 3;
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private ResourceTextField parentNameField;
    private PortPopupPanel driverSelector;
    /**
     * Shown in place of driverSelector when the net has no resolved driver; both sit in the same
     * grid cell.
     */
    private RecordableLabel noneLabel;
    /**
     * Table of the net's ends, refilled by loadPins each time a net is set.
     */
    private PortTablePanel pinsPanel;

    private Net net;

    /**
     * Create the new {@link NetPropsDialog} dialog.
     *
     * @param project         the parent project.
     * @param parentComponent the component to be used as the parent for the dialog.
     */
    public NetPropsDialog(ProjectDesignWindow project, Component parentComponent) {
        super(project, parentComponent);
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    protected void initContent() {
        buildGeneralPanel();
        createPanel(TAB_UNUSED_ONE);
        buildPinsPanel();
    }


    /**
     * builds the General panel of the dialog box.
     */
    private void buildGeneralPanel() {
        int x = 0;
        int y = 0;
        Resource2 label;
        generalPanel = new StatisticsTablePanel();
        FormPanel panel = generalPanel.getTable();

        label = Strings2.RSBNetPropPanels_NAME;
        nameField = createEditField(panel, TAB_GENERAL, x, y, "Name: ", "", null, label, true, false);

        y++;
        parentNameField = panel.addTextFieldWithLabel(x, y, "Parent name: ", "", false);
        y++;

        panel.addLabel(x, y, "Driver: ");
        driverSelector = new PortPopupPanel(context2, parentComponent);
        // The driver selector goes in column 1 of the same row as the 'Driver: ' label.
        panel.addComponentRow(1, y, driverSelector, false);

        // TAB_UNUSED_ONE supplies the value 1, which puts this label in the cell driverSelector
        // uses; refreshFields keeps exactly one of them visible.
        noneLabel = panel.addLabel(TAB_UNUSED_ONE, y, "None");
    }

    private void buildPinsPanel() {
        // context2 must be a BlockDesignView for this cast.
        pinsPanel = new PortTablePanel((BlockDesignView)context2);
        pinsPanel.setParentComponent(parentComponent);
    }

    @Override
    protected void onObjectSet(SelectableObject object) {
        // The cast requires a Net. The net is stored first because refreshFields,
        // updatePanelContent and loadPins all work on it, and loadPins runs last to fill the pins
        // table.
        this.net = (Net)object;
        ensureInitialized();
        refreshFields();
        updatePanelContent(net);
        loadPins();
    }


    private void refreshFields() {
        // The name is editable only if the block design does not lock the net and the view is not
        // read-only.
        boolean editable = !context2.getProjectBase().getBlockDesign().isLocked(net) &&
                           !((BlockDesignView)context2).isReadOnly();
        this.nameField.setText(net.getName());
        nameField.setEditable(editable);
        this.parentNameField.setText(BlockDesign.getPath((DesignItem)net.getParent().getOwner()));
        // The driver is resolved here: a block port whose parent block is not top level is
        // replaced by its boundary port. If that boundary port is null, the net shows None.
        Port drv = net.getDriverEnd();
        if (drv instanceof BlockPort) {
            BlockPort bp = (BlockPort)drv;
            // if it is a hierarchical pin, show its boundary port instead
            if (!bp.getParent().isTopLevel()) {
                drv = bp.getBoundaryPort();
            }
        }
        // The selector receives the whole net; drv only decides which of the two widgets is
        // visible.
        driverSelector.setItem(net);

        // The two widgets share one cell, so these lines keep exactly one of them shown.
        noneLabel.setVisible(drv == null);
        driverSelector.setVisible(drv != null);
    }

    @Override
    public int getItemCount() {
        // Returns 3, so indices 0, 1 and 2 are listed.
        return TAB_UNUSED_TWO;
    }

    @Override
    public JPanel createItemPanel(int i) {
        switch (i) {
            case TAB_GENERAL: {
                return generalPanel;
            }
            case TAB_PINS: {
                return pinsPanel;
            }
            default: {
                return super.createItemPanel(i);
            }
        }
    }

    @Override
    public Resource2 getItemLabelKey(int i) {
        Resource2 label = null;
        String itemLabel;
        switch (i) {
            case TAB_GENERAL: {
                itemLabel = "General";
                label = Strings2.RSBNetPropPanels_GENERAL;
                break;
            }
            case TAB_PINS: {
                itemLabel = "Pins";
                label = Strings2.RSBNetPropPanels_PINS;
                break;
            }
            default: {
                label = super.getItemLabelKey(i);
                break;
            }
        }
        return label;
    }

    @Override
    public String getItemTitle(int i) {
        switch (i) {
            case TAB_GENERAL: {
                return "General";
            }
            case TAB_PINS: {
                return "Pins";
            }
            default: {
                return super.getItemTitle(i);
            }
        }
    }

    @Override
    public void onItemSelected(int i) {
        switch (i) {
            case TAB_GENERAL: {
                // A pending name edit is applied before the superclass handles the selection.
                applyName();
                break;
            }
            default:
                break;
        }
        super.onItemSelected(i);
    }

    @Override
    public void onItemClosed(int i) {
        switch (i) {
            case TAB_GENERAL: {
                // Closing General discards an unapplied edit by reloading every field, including
                // the driver display.
                refreshFields();
                break;
            }
            default:
                break;
        }
        super.onItemClosed(i);
    }

    @Override
    public boolean isItemModified(int i) {
        switch (i) {
            case TAB_GENERAL:
                return hasNameChanged();

            default:
                return super.isItemModified(i);
        }
    }

    /**
     * @return <code>true</code> if the name field has been changed;
     * <code>false</code> otherwise.
     */
    private boolean hasNameChanged() {
        // The comparison is case-sensitive, so 'clk' against 'CLK' counts as a change.
        return !net.getName().equals(nameField.getText());
    }

    /**
     * Applies the name field to the net when it differs from the current name.
     */
    private void applyName() {
        // An unchanged name issues no command and shows no dialog.
        if (!net.getName().equals(nameField.getText())) {

            // check if name is valid.
            if (validateName()) {
                BlockDesignCommands.setNetName(project, context2.getProjectBase().getBlockDesign(), net, nameField.getText());
            }
        }
    }

    /**
     * Validate the net name.
     *
     * @return <code>true</code> if the name is valid;
     * <code>false</code> otherwise.
     */
    private boolean validateName() {
        // Checks stop at the first failure, each with its own error dialog: name rule, ASCII only,
        // identifier rule, then uniqueness among the parent's nets.
        String productName = ProductEnvironment.getInstance().getProductName();
        String name = nameField.getText();

        if (!StringUtils2.isValidName(name)) {
            HOptionPane.showTranslated(context2.getWindow(), "Please enter a valid net name", productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!StringUtils2.isAscii(name)) {
            ComponentUtils.showNonAsciiWarning(context2.getWindow(), productName, "for the net");
            return false;
        }

        if (!StringUtils2.isValidIdentifier(name, true)) {
            HOptionPane.showTranslated(context2.getWindow(), "Invalid name for net", productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // applyName reaches this lookup only with text that differs from the net's own name.
        if (net.getParent().findNet(name) != null) {
            String message = "A net named '" + name + "' already exists. Please enter another name.";
            HOptionPane.showTranslated(context2.getWindow(), message, productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void loadPins() {
        // The ends are copied into a new list, so the table is filled from that copy rather than
        // from the net's own collection.
        pinsPanel.setItems(new java.util.ArrayList<SelectableObject>(net.getEnds()).iterator());
    }
}
