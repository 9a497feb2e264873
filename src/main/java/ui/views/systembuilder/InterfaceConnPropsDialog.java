/*
 * Shows and edits the properties of one interface connection in a tabbed dialog whose General tab
 * holds an editable name, a read-only parent path and two endpoint selectors. onObjectSet stores
 * the connection and fills the fields from it. Selecting the General tab sends a changed name
 * through validateName and then a block design command. Closing that tab reloads the fields from
 * the connection, which discards an unapplied edit. Every helper reads the interfaceConnection
 * field, so each relies on onObjectSet having run first.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * The Interface Connection properties dialog
 */
public class InterfaceConnPropsDialog extends PropertyPanelsDialog {
    /**
     * Tab indices: getItemCount returns TAB_UNUSED_TWO, so the dialog lists two items, with index
     * 0 built here and index 1 falling to the superclass in every switch.
     */
    public static final int TAB_GENERAL = 0;
    private static final int TAB_UNUSED_ONE = 1;
    public static final int TAB_UNUSED_TWO = 2;
    /**
     * Built once by buildGeneralPanel and handed out as the panel for tab 0.
     */
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;
    private ResourceTextField parentNameField;
    // interface endpoints of the selected interface connection.
    private PortEndpointPopupMenu interfaceASelector;
    private PortEndpointPopupMenu interfaceBSelector;
    /**
     * Connection being shown; set in onObjectSet and read by refreshFields, hasNameChanged,
     * applyName and validateName.
     */
    private InterfaceConnection interfaceConnection;

    /**
     * Create the new {@link InterfaceConnPropsDialog} dialog.
     *
     * @param project         the parent project.
     * @param parentComponent the component to be used as the parent for the dialog.
     */
    public InterfaceConnPropsDialog(ProjectDesignWindow project, Component parentComponent) {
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

        label = Strings2.RSBInterfaceConnPropPanels_NAME;
        // createEditField ties the name field to TAB_GENERAL, the tab whose modified state
        // hasNameChanged reports.
        nameField = createEditField(panel, TAB_GENERAL, x, y, "Name: ", "", null, label, true, false);
        y++;
        // The parent path is display-only; refreshFields writes its text but never makes it
        // editable.
        parentNameField = panel.addTextFieldWithLabel(x, y, "Parent name: ", "", false);
        y++;

        panel.addLabel(x, y, "Interface A:");
        // The boolean flag is the only argument that differs between the A and B selectors; both
        // later receive the whole connection through setItem.
        interfaceASelector = new PortEndpointPopupMenu(context2, parentComponent, true);
        // TAB_UNUSED_ONE supplies the value 1 here as the column beside the label at x = 0, and
        // y++ moves the next label to a new row.
        panel.addComponentRow(TAB_UNUSED_ONE, y++, interfaceASelector, false);

        panel.addLabel(x, y, "Interface B:");
        interfaceBSelector = new PortEndpointPopupMenu(context2, parentComponent, false);
        panel.addComponentRow(TAB_UNUSED_ONE, y++, interfaceBSelector, false);
    }

    @Override
    protected void onObjectSet(SelectableObject object) {
        // The cast requires an InterfaceConnection. The connection is stored first because
        // refreshFields and updatePanelContent both work on it.
        this.interfaceConnection = (InterfaceConnection)object;
        ensureInitialized();
        refreshFields();
        updatePanelContent(interfaceConnection);
    }


    private void refreshFields() {
        // The name is editable only when the block design does not lock this connection and the
        // view is not read-only; context2 must be a BlockDesignView for the cast.
        boolean editable = !context2.getProjectBase().getBlockDesign().isLocked(interfaceConnection) &&
                           !((BlockDesignView)context2).isReadOnly();

        this.nameField.setText(interfaceConnection.getName());
        // The parent path comes from the owner of the connection's parent, which must be a
        // DesignItem for the cast.
        this.parentNameField.setText(BlockDesign.getPath((DesignItem)interfaceConnection.getParent().getOwner()));
        nameField.setEditable(editable);

        Endpoint endpoint0 = interfaceConnection.getBifA();
        Endpoint endpoint1 = interfaceConnection.getBifB();
        // Both selectors get the whole connection, and each is hidden when its own endpoint is
        // null; for example, a connection with bifA set and bifB null shows only the A selector.
        interfaceASelector.setItem(interfaceConnection);
        interfaceBSelector.setItem(interfaceConnection);

        interfaceASelector.setVisible(endpoint0 != null);
        interfaceBSelector.setVisible(endpoint1 != null);

    }

    @Override
    public int getItemCount() {
        // Returns 2, covering item indices 0 and 1.
        return TAB_UNUSED_TWO;
    }

    @Override
    public JPanel createItemPanel(int i) {
        switch (i){
            case TAB_GENERAL:{return generalPanel;}

            default:{return super.createItemPanel(i);}
        }
    }

    @Override
    public String getItemTitle(int i) {
        switch (i){
            case TAB_GENERAL:{return "General";}
            default: {return super.getItemTitle(i);}
        }
    }

    @Override
    public void onItemSelected(int i) {
        switch (i){
            // A pending name edit is applied before the superclass handles the selection; a
            // rejected name leaves the field text as typed.
            case TAB_GENERAL:{applyName(); break;}
            default:{break;}
        }
        super.onItemSelected(i);
    }

    @Override
    public Resource2 getItemLabelKey(int i) {
        Resource2 label = null;
        switch (i){
            case TAB_GENERAL:{
                String itemLabel = "General";
                label = Strings2.RSBInterfaceConnPropPanels_GENERAL;
                break;
            }
            default:{label = super.getItemLabelKey(i);}
        }
        return label;
    }

    @Override
    public void onItemClosed(int i) {
        switch (i){
            // Closing General reloads every field from the connection, so text that was not
            // applied is replaced by the current name.
            case TAB_GENERAL:{refreshFields(); break;}
            default:{break;}
        }
        super.onItemClosed(i);
    }

    @Override
    public boolean isItemModified(int i) {
        switch (i){
            // General counts as modified whenever the text differs from the name, even if that
            // text would fail validateName.
            case TAB_GENERAL:{return hasNameChanged();}
            default:{return super.isItemModified(i);}
        }
    }

    /**
     * @return <code>true</code> if the name field has been changed;
     *         <code>false</code> otherwise.
     */
    private boolean hasNameChanged() {
        // The comparison is case-sensitive, so changing 'bus0' to 'Bus0' counts as a change;
        // getName must not return null.
        return !interfaceConnection.getName().equals(nameField.getText());
    }

    /**
     * Applies the name field to the interface connection when it differs from the current name.
     */
    private void applyName() {
        // An unchanged field issues no command and shows no dialog.
        if (!interfaceConnection.getName().equals(nameField.getText())) {

            // check if name is valid.
            if (validateName()) {
                // The rename is issued as a block design command with the field text; this method
                // leaves the field itself untouched.
                BlockDesignCommands.setIntfNetName(project, context2.getProjectBase().getBlockDesign(), interfaceConnection, nameField.getText());
            }
        }
    }

    /**
     * Validate the interface connection name.
     *
     * @return <code>true</code> if the name is valid;
     *         <code>false</code> otherwise.
     */
    private boolean validateName() {
        // Checks run in a fixed order and stop at the first failure, each with its own error
        // dialog: general name rule, ASCII only, identifier rule, then uniqueness in the parent.
        String productName = ProductEnvironment.getInstance().getProductName();
        String name = nameField.getText();

        if (!StringUtils2.isValidName(name)) {
            HOptionPane.showTranslated(context2.getWindow(), "Please enter a valid interface net name", productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!StringUtils2.isAscii(name)) {
            ComponentUtils.showNonAsciiWarning(context2.getWindow(), productName, "for the interface net");
            return false;
        }

        if (!StringUtils2.isValidIdentifier(name, true)) {
            HOptionPane.showTranslated(context2.getWindow(), "Invalid name for interface net", productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // applyName reaches this lookup only with text that differs from the connection's own
        // name; a hit in the parent rejects the name.
        if (interfaceConnection.getParent().findIntfNet(name) != null) {
            String message = "An interface net named '" + name + "' already exists. Please enter another name.";
            HOptionPane.showTranslated(context2.getWindow(), message, productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
