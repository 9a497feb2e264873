/*
 * Shows and edits the properties of a hardware VIO object, with a General form for name, cell,
 * device and refresh rate, and sends a configuration command when the refresh rate is edited.
 * onObjectSet rebuilds the content when a different object arrives, or only makes sure it exists
 * for the same one, and then loads the fields from the object. Item 0 is the General form and
 * every other index goes to the base class. Selecting an item other than index 1 saves, and
 * closing an item reloads the fields from the object.
 */
package ui.dlg.vioeditor;

import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.labtools.vio.HwVio;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.HwPropsBasePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class HardwareVioPropPanel extends HwPropsBasePanel {

	/**
	 * Item indices: 0 is this class's General form, and 1 is the item left to the base class.
	 */
	private static final int INDEX_0 = 0;
	private static final int INDEX_1 = 1;
	private static final int INDEX_2 = 2;

	/**
	 * Object being shown; set in onObjectSet and read by every load, compare and save step.
	 */
	private HwVio cell;

	private StatisticsTablePanel panel;

	private ResourceTextField nameField;
	private JLabel cellLabel;
	private ResourceTextField cellField;
	private RangeTextField refreshRateField;
	private SelectablePanel deviceField;

	public HardwareVioPropPanel(ProjectDesignWindow designWindow, Component parentComponent) {
		super(designWindow, parentComponent);
	}

	/**
	 * Each call makes a new StatisticsTablePanel and new field objects; currentLine gives the rows
	 * 0 name, 1 cell, 2 device and 3 refresh rate.
	 */
	private void buildPanel() {
		String title;

		panel = new StatisticsTablePanel();

		FormPanel form = panel.getTable();
		int currentLine = 0;

		nameField = form.addTextFieldWithLabel(0, currentLine++, "Name: ", "", false);

		title = "Cell ";
		cellLabel = form.addLabel(0, currentLine, "Cell: ");
		cellField = form.addTextFieldWithLabel(1, currentLine++, null, "",
						PAResource.HardwareVioPropPanels_CELL, false, false);

		form.addLabel(0, currentLine, "Device: ");
		deviceField = new SelectablePanel(context2, parentComponent);
		form.addComponent(1, currentLine++, deviceField, false);

		title = "Refresh rate (ms) ";

		RecordableLabel refreshRateLabel = new RecordableLabel("Refresh rate (ms): ");
		form.addComponent(0, currentLine, refreshRateLabel, false);

		// Accepts 0 up to Integer.MAX_VALUE, though the mask below allows only five typed digits.
		refreshRateField = new RangeTextField(8, 0, Integer.MAX_VALUE, PAResource.HardwareVioPropPanels_REFRESH_RATE);

		// PERSIST keeps the typed text when focus leaves instead of reverting it; if the mask
		// pattern throws ParseException, a field with no mask and no range bounds is used instead.
		try {
			MaskFormatter mf = new MaskFormatter("#####");
			mf.install(refreshRateField);
			refreshRateField.setFocusLostBehavior(JFormattedTextField.PERSIST);
		} catch (ParseException pex) {
			refreshRateField = new RangeTextField(8, PAResource.HardwareVioPropPanels_REFRESH_RATE);
		}
		refreshRateField.addFocusListener(createFocusListener());
		// Passes 0, the same index as the General item.
		refreshRateField.addKeyListener(createKeyListener(0));
		form.addComponent(1, currentLine, refreshRateField, false);

		refreshRateLabel.setLabelFor(refreshRateField);
	}

	private void updateFields() {
		nameField.setText(cell.getName());

		refreshRateField.setValue(cell.getRefreshRate());

		deviceField.setItem(cell.getDevice());

		String cellName = cell.getCellName();
		// The cell row is shown only for a non-empty cell name; the name must not be null, as
		// isEmpty is called on it directly.
		if (!cellName.isEmpty()) {
			cellLabel.setVisible(true);
			cellField.setVisible(true);
			cellField.setText(cellName);
		} else {
			cellLabel.setVisible(false);
			cellField.setVisible(false);
		}
	}

	@Override protected void initContent() {
		// The form is rebuilt on every call, while createPanel(1) runs only while no properties
		// panel exists yet.
		buildPanel();
		if (propertiesPanel == null) {
			createPanel(1);
		}
		super.initContent();
	}

	@Override protected void onObjectSet(SelectableObject obj) {
		// Compares references, so passing the same instance again skips the rebuild.
		boolean updated = cell != obj;
		cell = (HwVio)obj;

		if (updated) {
			initContent();
		} else {
			ensureInitialized();
		}

		updateFields();
		updatePanelContent(cell);
	}

	@Override public boolean isItemModified(int index) {
		if (index == INDEX_0) {
			return isPendingChange();
		}
		return super.isItemModified(index);
	}

	boolean isPendingChange() {
		boolean changed =
				isRefreshRateChanged();

		return changed;
	}

	boolean isRefreshRateChanged() {
		// An empty or unparsable field is read as 0, so a stored rate of 100 with an empty field
		// counts as changed.
		return refreshRateField.getValueOr(0) != cell.getRefreshRate();
	}

	@Override public void onItemClosed(int index) {
		// Reloading from the object discards any unsaved edits in the form.
		if (cell == null) {
			return;
		}

		updateFields();
		updatePanelContent(cell);
		onItemChanged(index);
	}

	@Override public void onItemSelected(int index) {
		if (index == INDEX_1) {
			super.onItemSelected(index);
		} else {
			saveChanges();
		}
	}

	/**
	 * Builds key and value pairs: a rate changed from 100 to 250 sends CORE_REFRESH_RATE_MS and
	 * 250; with no change no command is sent, and the fields are reloaded either way.
	 */
	void saveChanges() {
		ArrayList<String> commandArgs = new ArrayList<String>();

		if (isRefreshRateChanged()) {
			commandArgs.add("CORE_REFRESH_RATE_MS");
			commandArgs.add(Integer.toString(refreshRateField.getValueOr(0)));
		}

		if (!commandArgs.isEmpty()) {
			HwCommands.configVio(cell, commandArgs);
		}
		updateFields();
	}

	@Override public int getItemCount() {
		return 2;
	}

	@Override public JPanel createItemPanel(int index) {
		switch (index) {
		case INDEX_0: return panel;
		default: return super.createItemPanel(index);
		}
	}

	@Override public String getItemTitle(int index) {
		switch (index) {
		case INDEX_0: return panel.getName();
		default: return super.getItemTitle(index);
		}
	}

	@Override public Resource2 getItemLabelKey(int index) {
		String title = null;
		PAResource label = null;

		switch (index) {
		case INDEX_0:
			title = "General";
			label = PAResource.HardwareVioPropPanels_GENERAL;
			break;
		}

		if (label != null) {
			return label;
		}
		return super.getItemLabelKey(index);
	}

	@Override public boolean canApply() {
		return true;
	}
}
