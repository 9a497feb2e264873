/*
 * Shows a read-only property dialog for a board component, whose General tab lists its description
 * and the pins it connects to. The description and connection rows are built on the first refresh
 * and reused afterwards. Each refresh asks the active block design's connection rules for the
 * connected objects and fills a growing pool of popup rows. Rows beyond the current count are
 * hidden rather than removed.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.BoardComponent;
import ui.data.SelectableObject;
import ui.data.addr.ConnectionRules;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;

/**
 * Properties panel for board components
 */
public class ComponentPropPanel extends PropertyPanelsDialog {
	/** tab positions */
	public static final int TAB_GENERAL = 0;
	private static final int TAB_CONNECTED = 1;

	/**
	 * Static, so it is shared by every instance; initContent resets it to 2 for this dialog.
	 */
	public static int tabCount = 2;

	/** panels displayed on item page */
	private StatisticsTablePanel generalPanel;

	/** description */
	private RecordableLabel descriptionLabel;
	private MultilineBindingLabel descriptionField;

	private BoardComponent component;

	/** array of objects for displaying if connected objects are more than one */
	private ArrayList<ObjectPopupHandler> connectedPinRows = new ArrayList<ObjectPopupHandler>();
	private int connectionsRow;
	private RecordableLabel connectedPinsLabel;

	/**
	 * Constructor
	 *
	 * @param window
	 *            The ProjectWindow parent
	 * @param parentWindow
	 *            The parent window
	 */
	public ComponentPropPanel(ProjectDesignWindow window, Component parentWindow) {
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
	}

	@Override
	protected void onObjectSet(SelectableObject object) {
		component = (BoardComponent) object;

		// Runs before refreshDescription, which reads generalPanel and its table.
		ensureInitialized();

		refreshDescription();

		updatePanelContent(component);
	}

	private void refreshDescription() {
		// The rows are built only on the first call; later calls just update their contents.
		if (null == descriptionField) {
			int row = 0;
			FormPanel table = generalPanel.getTable();

			// Description
			String label = "Description: ";
			String key = "Description";
			descriptionLabel = new RecordableLabel("Description: ");
			table.addComponentRow(0, row, descriptionLabel, false, true);

			descriptionField = new MultilineBindingLabel("This label is for component description");
			table.addComponentRow(1, row, descriptionField, true);
			row++;
			descriptionLabel.setLabelFor(descriptionField);

			// Connected pins start on row 1, with the label in column 0 and each pin row in column
			// 1.
			connectionsRow = row;
			connectedPinsLabel = generalPanel.getTable().addLabel(0, connectionsRow, "Connected pins:");
			generalPanel.getTable().setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
		}

		// Description
		String description = component.getDescription();
		// A null or empty description shows "Not available".
		if (description == null || description.length() == 0)
			description = "Not available";

		descriptionField.setText(description);

		ConnectionRules connectionRules = null;
		// Without a project base or active block design there are no rules, so the list is empty
		// and the connected-pins label is hidden.
		if (context2 != null && context2.getProjectBase() != null && context2.getProjectBase().getActiveBlockDesign() != null) {
			connectionRules = context2.getProjectBase().getActiveBlockDesign().getConnectionRules();
		}
		// Connected pins
		ArrayList items = connectionRules != null ? connectionRules.getModeSet(component).getConnectedObjects(connectionRules,
				context2.getProjectBase().getActiveBlockDesign()) : new ArrayList<>();
		// The label is plural only for two or more pins.
		if (items.size() > 1)
			connectedPinsLabel.setText("Connected pins:");
		else
			connectedPinsLabel.setText("Connected pin:");
		connectedPinsLabel.setVisible(items.size() > 0);

		// Existing rows are reused and new ones are added only when the pool is too small; for
		// example, three pins then one leaves rows 1 and 2 hidden.
		for (int i = 0; i < items.size(); i++) {
			ObjectPopupHandler currentRow;
			if (connectedPinRows.size() > i)
				currentRow = connectedPinRows.get(i);
			else {
				currentRow = new ObjectPopupHandler(context2, parentComponent);
				// New rows are placed after every row already in the pool, hidden ones included,
				// so each pool index keeps a fixed table row.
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
			key = PaResource.BoardComponentPropPanels_GENERAL;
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
			// Closing the General tab refreshes it from the current component and design.
			refreshDescription();
			break;

		default:
			break;
		}

		super.onItemClosed(itemIndex);
	}

	@Override
	public boolean isItemModified(int itemIndex) {
		// Always false, which fits isEditable returning false.
		return false;
	}
}
