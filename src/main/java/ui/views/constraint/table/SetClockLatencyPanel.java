/*
 * Shows clock latency constraints in a table whose two object-list columns are edited through
 * dialogs instead of plain text fields. The table's getCellEditor picks a dialog by column type.
 * It creates each dialog once on first use and keeps it in a field so later edits reuse it.
 * cleanup disposes both dialogs before the base panel cleans up. For the column of type 2, the
 * dialog is preset from the row's flag in model column 5 before it is handed out.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditClockLatencyDialog;
import ui.dlg.timing.ObjectListDialog;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class SetClockLatencyPanel extends ConstraintTablePanel {
	private BooleanEditor boolEditor;
	private SdcObjectsDialog valueEditor;

	public SetClockLatencyPanel(TimingConstraintsEditor designWindow,
			CommandTableModel model) {
		super(designWindow, model,
				PAResource.EditSetClockLatencyTablePanel_EDIT_SET_CLOCK_LATENCY_TABLE);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	protected AbstractTableConstraintDialog createDialog(
			FloorplanView designWindow) {
		return new EditClockLatencyDialog(designWindow);
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new EditorTable(this, getResource()) {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				// The model is unwrapped through any sorting or filtering wrappers so the row
				// lookup below reaches the underlying model. When unwrapping yields null, every
				// column falls through to the default editor.
				SetClockLatencyTableModel model = (SetClockLatencyTableModel) TableModelWrapperUtils
						.getActualTableModel(getModel(),
								CommandTableModel.class);
				if (model != null) {
					switch (SetClockLatencyPanel.this.getColumnTypeAt(column)) {
					case 2:
						if (boolEditor == null) {
							boolEditor = SdcObjectsDialog
									.createRelativeClocksDialog(
											SetClockLatencyPanel.this.designWindow,
											SetClockLatencyPanel.this.designWindow.getWindow());
							boolEditor.setOwner(SetClockLatencyPanel.this);
						}
						// preset the editor from the flag held in model column 5 of this row
						Object value = model
								.getValueAt(
										TableModelWrapperUtils
												.getActualRowAt(
														getModel(),
														convertRowIndexToModel(row),
														model),
										model.toViewColumn(5));
						// The flag defaults to false. A Boolean is used as is, and any other value
						// is parsed from its text, ignoring case: "TRUE" gives true, while "yes"
						// or a null value gives false.
						boolean relative = false;
						if (value != null) {
							if (value instanceof Boolean) {
								relative = (Boolean) value;
							} else {
								try {
									relative = Boolean.parseBoolean(value
											.toString());
								} catch (Exception e) {
									relative = false;
								}
							}
						}
						boolEditor.setChecked(relative);
						// A new ComponentCellEditor is built on every call, but it always wraps
						// the same dialog instance kept in the field.
						return new ComponentCellEditor(boolEditor);
					case 8:
						if (valueEditor == null) {
							valueEditor = SdcObjectsDialog
									.createClockLatencyObjects(SetClockLatencyPanel.this.designWindow,
											SetClockLatencyPanel.this.designWindow.getWindow());
							valueEditor.setOwner(SetClockLatencyPanel.this);
						}
						return new ComponentCellEditor(valueEditor);
					}
				}
				return super.getCellEditor(row, column);
			}

			@Override
			public JTextComponent getTextComponentForEditorComponent(
					Component component) {
				JTextComponent result = null;
				// Dialog editors expose their own text field, and the table is given that field in
				// place of the dialog component. Other components use the base lookup.
				if (component instanceof ObjectListDialog) {
					result = ((ObjectListDialog) component).getTextComponent();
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
		// Each dialog is cleaned up and its field nulled, so an edit after cleanup builds a fresh
		// dialog.
		if (boolEditor != null) {
			boolEditor.cleanup();
			boolEditor = null;
		}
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
