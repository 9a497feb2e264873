/*
 * Shows a read-only properties dialog for one report, with a General page holding name and
 * description fields and a second page built by the base dialog. When a report is set, onObjectSet
 * rebuilds the pages only if the report instance changed and then copies the report's name and
 * description into the fields. The page index constants drive createItemPanel, getItemTitle and
 * getItemLabelKey, which answer for the General page themselves and pass every other index to the
 * base class.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.experiment.Report2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Report node unique details
 * 
 */
public class ReportPropertiesPanel extends PropertyPanelsDialog {

	/**
	 * Page indices used by the item methods; getItemCount reports two pages, so only indices 0 and
	 * 1 are requested.
	 */
	private static final int PAGE_GENERAL = 0;
	private static final int PAGE_PROPERTIES = 1;
	private static final int PAGE_OTHER = 2;

	// General page
	private StatisticsTablePanel generalPanel;

	private Report2 report;
	private ResourceTextField nameField;
	private ResourceTextField descriptionField;

	/**
	 * @param frame
	 * @param relocateParent
	 */
	public ReportPropertiesPanel(ProjectDesignWindow frame,
			Component relocateParent) {
		super(frame, relocateParent);
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#supportsEditing()
	 */
	@Override
	protected boolean supportsEditing() {
		// Returning false marks the dialog as view-only for the base class.
		return false;
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#initContent()
	 */
	@Override
	protected void initContent() {
		// The General panel is built first because createItemPanel(PAGE_GENERAL) returns the
		// generalPanel field.
		buildGeneralPanel();
		createPanel(PAGE_PROPERTIES);
	}

	/**
	 * Lays out two form rows, row 0 for the name and row 1 for the description, each followed by
	 * an empty-row call on the table.
	 */
	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row = 0;
		nameField = createEditField(table, 0, 0, row,
				"Name: ", "", Character.valueOf('N'),
				PAResource.ExpReportPropPanels_NAME, false, false);
		nameField.setColumns(21);
		table.addEmptyRow(2, row);
		row++;
		descriptionField = createEditField(table, 0, 0, row,
				"Description: ", "", Character.valueOf('D'),
				PAResource.ExpReportPropPanels_DESCRIPTION, false, false);
		// Caps the description field at 250 pixels wide while keeping its own maximum height.
		descriptionField.setMaximumSize(new Dimension(250,
				descriptionField.getMaximumSize().height));
		descriptionField.setColumns(21);
		table.addEmptyRow(2, row);

		row++;
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#onObjectSet(ui.data.SelectableObject)
	 */
	@Override
	protected void onObjectSet(SelectableObject newObject) {
		// Compared by reference, so the same report only ensures initialization, while a different
		// instance rebuilds the pages through initContent.
		boolean changed = report != newObject;
		// The cast throws ClassCastException if the selected object is not a Report2.
		report = (Report2) newObject;
		if (changed) {
			initContent();
		} else {
			ensureInitialized();
		}
		// Runs after initialization so nameField and descriptionField exist; report must be
		// non-null here or updateFields fails.
		updateFields();
		updatePanelContent(report);
	}

	/**
	 * Update the field values
	 */
	private void updateFields() {
		nameField.setText(report.getName());
		descriptionField.setText(report.getDescription());
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#createItemPanel(int)
	 */
	@Override
	public JPanel createItemPanel(int index) {
		switch (index) {
		case PAGE_GENERAL:
			return generalPanel;
		}
		return super.createItemPanel(index);
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#getItemTitle(int)
	 */
	@Override
	public String getItemTitle(int index) {
		switch (index) {
		case PAGE_GENERAL:
			return "General";
		}
		return super.getItemTitle(index);
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#getItemLabelKey(int)
	 */
	@Override
	public Resource2 getItemLabelKey(int index) {
		String title = null;
		Resource2 key = null;
		switch (index) {
		case PAGE_GENERAL:
			title = "General";
			key = PAResource.ExpReportPropPanels_GENERAL;
			break;
		}
		// Only the General page has a local key; any other index takes the base class key.
		return (key != null) ? key : super.getItemLabelKey(index);
	}

	/**
	 * @see ui.dlg.base.PropertyPanelsDialog#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return 2;
	}

}
