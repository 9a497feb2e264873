/*
 * Shows clock uncertainty constraints in a through-point table whose from-clock, to-clock and
 * objects columns open selection dialogs. getCellEditor picks a dialog by column type, building
 * each on first use with this panel as owner and reusing it afterwards. Other columns fall back to
 * the through-point table's editor. The from and to dialogs are held in inherited fields, while
 * the objects dialog is held here and released in cleanup.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditClockUncertaintyDialog;
import ui.resources.PAResource;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.throughpoint.ThroughPointTable;
import ui.views.throughpoint.ThroughPointView;

public class SetClockUncertaintyPanel extends ThroughPointView {
	private SdcObjectsDialog valueEditor;

	public SetClockUncertaintyPanel(TimingConstraintsEditor designWindow,
			CommandTableModel model) {
		super(designWindow, model,
				PAResource.EditSetClockUncertaintyTablePanel_EDIT_SET_CLOCK_UNCERTAINTY_TABLE);
	}

	@Override
	protected AbstractTableConstraintDialog createDialog(
			FloorplanView designWindow) {
		return new EditClockUncertaintyDialog(designWindow);
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new ThroughPointTable(this, getResource()) {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				SdcObjectsDialog dialog = null;
				// Cases 2 and 5 are the start and end point columns, which here take source and
				// destination clocks. The objects column is matched by its model id, 9.
				switch (SetClockUncertaintyPanel.this.getColumnTypeAt(column)) {
				// start points column
				case 2:
					if (startPointsEspEditor == null) {
						startPointsEspEditor = SdcObjectsDialog
								.createInterClockUncertaintySourceClocks(
										SetClockUncertaintyPanel.this.designWindow,
										SetClockUncertaintyPanel.this.designWindow.getWindow());
						startPointsEspEditor.setOwner(SetClockUncertaintyPanel.this);
					}
					dialog = startPointsEspEditor;
					break;

				// end points column
				case 5:
					if (endPointsEditor == null) {
						endPointsEditor = SdcObjectsDialog
								.createInterClockUncertaintyDestinationClocks(
										SetClockUncertaintyPanel.this.designWindow,
										SetClockUncertaintyPanel.this.designWindow.getWindow());
						endPointsEditor.setOwner(SetClockUncertaintyPanel.this);
					}
					dialog = endPointsEditor;
					break;

				case SetClockUncertaintyModel.COL_CLOCKS:
					if (valueEditor == null) {
						valueEditor = SdcObjectsDialog
								.createSimpleUncertaintyObjects(SetClockUncertaintyPanel.this.designWindow,
										SetClockUncertaintyPanel.this.designWindow.getWindow());
						valueEditor.setOwner(SetClockUncertaintyPanel.this);
					}
					dialog = valueEditor;
					break;
				}
				// A null dialog means the column is none of the three, so the base editor is used.
				if (dialog != null) {
					return new ComponentCellEditor(dialog);
				} else {
					return super.getCellEditor(row, column);
				}
			}

			@Override
			public JTextComponent getTextComponentForEditorComponent(
					Component component) {
				JTextComponent result = null;
				// Checks for SdcObjectsDialog, the type all three editors here are built as, to
				// reach its text field.
				if (component instanceof SdcObjectsDialog) {
					result = ((SdcObjectsDialog) component).getTextComponent();
				} else {
					result = super.getTextComponentForEditorComponent(component);
				}
				return result;
			}
		};
		return table2;
	}

	@Override
	public void cleanup() {
		// Only the objects dialog held by this class is cleaned up and nulled here, before the
		// base cleanup runs.
		if (valueEditor != null) {
			valueEditor.cleanup();
			valueEditor = null;
		}
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
}
