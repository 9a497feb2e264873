/*
 * Builds a read-only General tab for one bus interface of a block. initContent lays out the name,
 * block, mode and VLNV fields and the connection row. onObjectSet casts the chosen object, calls
 * ensureInitialized and fills the fields through refreshFields. The dialog framework asks for the
 * panel, title and label key by tab index; this class answers only index 0 and passes any other
 * index to the base class. supportsEditing, isEditable and isItemModified all return false, so the
 * panel never reports an edit.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.BifPort;
import ui.data.addr.InterfaceConnection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties panel for a bus interface of a block in a block design. Its General tab shows the
 * interface's name, block, mode and bus type (VLNV) and the interface connection it is on; nothing
 * is editable.
 */
public class BlockInterfacePropPanel extends PropertyPanelsDialog {
	/**
	 * Index of the only tab; getItemCount reports one tab, so this is the only index in range.
	 */
	public static final int TAB_GENERAL = 0;

	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField;
	private ResourceTextField blockField;
	private ResourceTextField modeField;
	private ResourceTextField vlnvField;
	private ObjectPopupHandler connectionField;
	private JLabel unconnectedLabel;

	/**
	 * The interface being shown; null until onObjectSet runs, which is why onItemClosed checks it
	 * before refreshing.
	 */
	private BifPort blockInterface;

	public BlockInterfacePropPanel(ProjectDesignWindow window, Component parentWindow) {
		super(window, parentWindow);
	}

	@Override
	protected boolean supportsEditing() {
		return false;
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	@Override
	protected void initContent() {
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		// row advances after each labelled field, so the four fields take rows 0 to 3 and the
		// connection row lands at row 4.
		int row = 0;
		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		blockField = table.addTextFieldWithLabel(0, row++, "Block: ", "", false);
		modeField = table.addTextFieldWithLabel(0, row++, "Mode: ", "", false);
		vlnvField = table.addTextFieldWithLabel(0, row++, "VLNV: ", "", false);
		table.addLabel(0, row, "Connection:");
		// The connection chooser and the "Unconnected" label share this cell; refreshFields shows
		// one.
		connectionField = new ObjectPopupHandler(context2, parentComponent);
		table.addComponentRow(1, row, connectionField, true);
		unconnectedLabel = table.addLabel(1, row, "Unconnected");
	}

	@Override
	protected void onObjectSet(SelectableObject object) {
		// The cast throws ClassCastException for any object that is not a BifPort; refreshFields
		// reads the fields built in initContent, so the content must exist before it runs.
		blockInterface = (BifPort) object;
		ensureInitialized();
		refreshFields();
	}

	private void refreshFields() {
		nameField.setText(blockInterface.getDisplayName());
		blockField.setText(blockInterface.getBlockName());
		// A null mode shows as empty; otherwise the mode's text is upper-cased, so a mode whose
		// toString is "master" shows as "MASTER".
		modeField.setText(blockInterface.getMode() != null ? blockInterface.getMode().toString().toUpperCase() : "");
		vlnvField.setText(blockInterface.getVlnvName());
		// The connection is only fetched when the interface reports itself connected; a connected
		// interface that returns no connection object is shown as unconnected too.
		InterfaceConnection connection = blockInterface.isConnected() ? blockInterface.getInterfaceConnection() : null;
		if (connection != null) {
			// When unconnected, the chooser keeps its previous item but is hidden below.
			connectionField.setItem(connection);
		}
		connectionField.setVisible(connection != null);
		unconnectedLabel.setVisible(connection == null);
	}

	@Override
	public int getItemCount() {
		return 1;
	}

	@Override
	public JPanel createItemPanel(int itemIndex) {
		return itemIndex == TAB_GENERAL ? generalPanel : super.createItemPanel(itemIndex);
	}

	@Override
	public String getItemTitle(int itemIndex) {
		return itemIndex == TAB_GENERAL ? "General" : super.getItemTitle(itemIndex);
	}

	@Override
	public Resource2 getItemLabelKey(int itemIndex) {
		return itemIndex == TAB_GENERAL ? Strings2.RSBBlockPropPanels_GENERAL : super.getItemLabelKey(itemIndex);
	}

	@Override
	public void onItemClosed(int itemIndex) {
		// Reloads the fields from the interface when the General tab closes, so the tab matches
		// the object again; skipped when no object has been set yet.
		if (itemIndex == TAB_GENERAL && blockInterface != null) {
			refreshFields();
		}
		super.onItemClosed(itemIndex);
	}

	@Override
	public boolean isItemModified(int itemIndex) {
		return false;
	}
}
