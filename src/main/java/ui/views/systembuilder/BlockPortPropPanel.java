/*
 * Builds a read-only General tab for one pin of a block. initContent lays out five text fields and
 * a net row. onObjectSet casts the chosen object to a Pin, calls ensureInitialized and then fills
 * every field through refreshFields. Requests for any tab index other than 0 go to the base class,
 * and the panel reports neither editing support nor modification.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.addr.Pin;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Properties panel for a pin of a block in a block design. Its General tab shows the pin's name,
 * its block, direction, type, index range and the net it connects to; nothing is editable.
 */
public class BlockPortPropPanel extends PropertyPanelsDialog {
	/**
	 * The only tab index; getItemCount returns 1.
	 */
	public static final int TAB_GENERAL = 0;

	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField;
	private ResourceTextField blockField;
	private ResourceTextField directionField;
	private ResourceTextField typeField;
	private ResourceTextField rangeField;
	private JLabel netLabel;
	private ObjectPopupHandler netField;
	private JLabel unconnectedLabel;

	/**
	 * The pin being shown; null until onObjectSet, so onItemClosed only refreshes once a pin
	 * exists.
	 */
	private Pin pin;

	public BlockPortPropPanel(BlockDesignView window, Component parentWindow) {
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
		// After the five labelled fields row is 5, the row shared by the net label, the net
		// chooser and the "Unconnected" label.
		int row = 0;
		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		blockField = table.addTextFieldWithLabel(0, row++, "Block: ", "", false);
		directionField = table.addTextFieldWithLabel(0, row++, "Direction: ", "", false);
		typeField = table.addTextFieldWithLabel(0, row++, "Type: ", "", false);
		rangeField = table.addTextFieldWithLabel(0, row++, "Range: ", "", false);
		netLabel = table.addLabel(0, row, "Net:");
		// The net chooser and the "Unconnected" label share this cell; refreshFields shows one.
		netField = new ObjectPopupHandler(context2, parentComponent);
		table.addComponentRow(1, row, netField, true);
		unconnectedLabel = table.addLabel(1, row, "Unconnected");
	}

	@Override
	protected void onObjectSet(SelectableObject object) {
		// A non-Pin object makes this cast throw; the fields are only safe to fill after the
		// content has been initialized.
		pin = (Pin) object;
		ensureInitialized();
		refreshFields();
	}

	private void refreshFields() {
		nameField.setText(pin.getName());
		blockField.setText(pin.getBlockName());
		// A null direction or type leaves its field empty instead of failing on the call.
		directionField.setText(pin.getDirection() != null ? pin.getDirection().toString() : "");
		typeField.setText(pin.getType() != null ? pin.getType().getLabel() : "");
		// A scalar pin has no index range.
		rangeField.setText(pin.isScalar() ? "" : "[" + pin.getFromIndex() + ":" + pin.getToIndex() + "]");
		// A pin counts as connected only if it says so and also returns a net, so setItem is never
		// handed a null net.
		boolean connected = pin.isConnected() && pin.getNet() != null;
		if (connected) {
			netField.setItem(pin.getNet());
		}
		netField.setVisible(connected);
		unconnectedLabel.setVisible(!connected);
		// The "Net:" label stays visible in both cases; only the value cell switches between
		// chooser and label.
		netLabel.setVisible(true);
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
		// Closing the General tab refills it from the pin, provided a pin has been set.
		if (itemIndex == TAB_GENERAL && pin != null) {
			refreshFields();
		}
		super.onItemClosed(itemIndex);
	}

	@Override
	public boolean isItemModified(int itemIndex) {
		return false;
	}
}
