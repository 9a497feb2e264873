/*
 * Shows a read-only property dialog for a board interface, whose General tab has its name, its
 * mode and the objects connected to it. The fields are laid out once in createGeneralPanel. Each
 * refresh fills them from the interface and looks up connections by interface name in the active
 * block design. Connected objects fill a reusable pool of popup rows, and unused rows are hidden
 * rather than removed.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.ConnectionQuery;
import ui.data.device.board.BoardBusIf;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Properties panel for board component interfaces
 */
public class InterfacePropPanel extends PropertyPanelsDialog {
	/** tab positions */
	public static final int TAB_GENERAL = 0;
	private static final int TAB_CONNECTED = 1;

	/**
	 * Static, so it is shared by every instance; initContent resets it to 2 for this dialog.
	 */
	public static int tabCount = 2;

	/** panels displayed on item pages */
	private StatisticsTablePanel generalPanel;

	/** text fields */
	private ResourceTextField nameField;
	private ResourceTextField modeField;

	private BoardBusIf boardInterface;

	/** array of objects for displaying if connected objects are more than one */
	private ArrayList<ObjectPopupHandler> connectedPinRows = new ArrayList<ObjectPopupHandler>();
	private int connectionsRow;
	private JLabel connectedPinLabel;

	/**
	 * Constructor
	 *
	 * @param window
	 *            The ProjectWindow parent
	 * @param parentWindow
	 *            The parent window
	 */
	public InterfacePropPanel(ProjectDesignWindow window, Component parentWindow) {
		super(window, parentWindow);
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	@Override
	protected boolean isEditable() {
		return false;
	}

	@Override
	protected void initContent() {
		createGeneralPanel();

		tabCount = 2;
		createPanel(1);
	}

	private void createGeneralPanel() {
		generalPanel = new StatisticsTablePanel();

		// row is passed where the column would go and stays 0; rowNumber places name on row 0,
		// mode on row 1 and the connected-pin label on row 2.
		int row = 0;
		FormPanel table = generalPanel.getTable();

		int rowNumber = 0;
		// Name
		String key = "Name";
		nameField = createEditField(table, 0, row, rowNumber, "Name: ", "", null, PaResource.BoardInterfacePropPanels_NAME, true, false);
		rowNumber++;

		// Mode
		modeField = table.addTextFieldWithLabel(row, rowNumber, "Mode: ", "", false);
		rowNumber++;

		connectedPinLabel = table.addLabel(0, rowNumber, "Connected pin:");
		// Popup rows for connected objects start on the label's row, in column 1.
		connectionsRow = rowNumber;
	}

	@Override
	protected void onObjectSet(SelectableObject object) {
		boardInterface = (BoardBusIf) object;

		// Runs before refreshConnections, which writes to the fields that createGeneralPanel
		// builds.
		ensureInitialized();

		refreshConnections();

		updatePanelContent(boardInterface);
	}

	private void refreshConnections() {
		// Name
		nameField.setText(boardInterface.getName());
		// The name field is made read-only on every refresh.
		nameField.setEditable(false);

		// Mode
		modeField.setText(boardInterface.getMode().toUpperCase());

		ConnectionQuery connectionQuery = findConnections();
		ArrayList items = connectionQuery.findConnected(context2.getProjectBase().getActiveBlockDesign());
		// Unlike the component dialog, the label text here never switches to a plural form.
		connectedPinLabel.setVisible(items.size() > 0);

		// Existing rows are reused and new ones are added only when the pool is too small; for
		// example, two matches then none hides both rows.
		for (int i = 0; i < items.size(); i++) {
			ObjectPopupHandler currentRow;
			if (connectedPinRows.size() > i)
				currentRow = connectedPinRows.get(i);
			else {
				currentRow = new ObjectPopupHandler(context2, parentComponent);
				// New rows go after every row already in the pool, hidden ones included, so each
				// pool index keeps a fixed table row.
				generalPanel.getTable().addComponentRow(1, connectionsRow + connectedPinRows.size(), currentRow, true);
				connectedPinRows.add(currentRow);
			}
			currentRow.setItem((SelectableObject) items.get(i));
			currentRow.setVisible(true);
		}

		for (int i = items.size(); i < connectedPinRows.size(); i++) {
			connectedPinRows.get(i).setVisible(false);
		}
	}

	@Override
	public int getItemCount() {
		return tabCount;
	}

	@Override
	public JPanel createItemPanel(int itemIndex) {
		switch (itemIndex) {
		case TAB_GENERAL:
			return generalPanel;
		default:
			return super.createItemPanel(itemIndex);
		}
	}

	@Override
	public String getItemTitle(int itemIndex) {
		String title = "";
		switch (itemIndex) {
		case TAB_GENERAL:
			title = "General";
			break;
		default:
			title = super.getItemTitle(itemIndex);
			break;
		}

		return title;
	}

	@Override
	public Resource2 getItemLabelKey(int itemIndex) {
		Resource2 key = null;
		switch (itemIndex) {
		case TAB_GENERAL:
			String title = "General";
			key = PaResource.BoardInterfacePropPanels_GENERAL;
			break;
		default:
			key = super.getItemLabelKey(itemIndex);
			break;
		}

		return key;
	}

	@Override
	public void onItemSelected(int itemIndex) {
		switch (itemIndex) {

		default:
			super.onItemSelected(itemIndex);
			break;
		}
	}

	@Override
	public void onItemClosed(int itemIndex) {
		switch (itemIndex) {
		case TAB_GENERAL:
			// Closing the General tab refreshes its fields and connection rows from the current
			// interface.
			refreshConnections();
			break;

		default:
			break;
		}

		super.onItemClosed(itemIndex);
	}

	@Override
	public boolean isItemModified(int itemIndex) {
		return false;
	}

	private ConnectionQuery findConnections() {
		BlockDesign blockDesign = context2.getProjectBase().getActiveBlockDesign();
		// Goes through the connection finder for the active design and queries by interface name,
		// so the result depends on the name rather than the object itself.
		return ConnectionFinder.forDesign(blockDesign).getModel().getConnectionIndex().inDesign(blockDesign).queryByName(boardInterface.getName());
	}
}
