/*
 * Shows clock sense constraints in a table where the objects and clocks columns are edited through
 * dialogs. getCellEditor checks the column type, and for those two types it lazily creates one
 * dialog each. Each dialog is owned by this panel and reused for later edits, while other columns
 * get the default editor. cleanup releases both dialogs before the base panel cleans up.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditClockSenseDialog;
import ui.dlg.timing.ObjectListDialog;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public class SetClockSensePanel extends ConstraintTablePanel {
	private BooleanEditor clockEditor;
	private SdcObjectsDialog portEditor;

	public SetClockSensePanel(TimingConstraintsEditor designWindow,
			CommandTableModel model) {
		super(designWindow, model,
				PAResource.EditSetClockSenseTablePanel_EDIT_SET_CLOCK_SENSE_TABLE);
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	protected AbstractTableConstraintDialog createDialog(
			FloorplanView designWindow) {
		return new EditClockSenseDialog(designWindow);
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new EditorTable(this, getResource()) {
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				SetClockSenseModel model = (SetClockSenseModel) TableModelWrapperUtils
						.getActualTableModel(getModel(),
								CommandTableModel.class);
				if (model != null) {
					switch (SetClockSensePanel.this.getColumnTypeAt(column)) {
					// The cases are SetClockSenseModel column ids, so getColumnTypeAt must return
					// those ids for these dialogs to be chosen.
					case SetClockSenseModel.COL_OBJECTS:
						if (portEditor == null) {
							portEditor = SdcObjectsDialog
									.createClockSenseObjects(SetClockSensePanel.this.designWindow,
											SetClockSensePanel.this.designWindow.getWindow());
							portEditor.setOwner(SetClockSensePanel.this);
						}
						return new ComponentCellEditor(portEditor);
					case SetClockSenseModel.COL_CLOCKS:
						// The clocks dialog is built only on the first edit of this column and
						// kept for reuse until cleanup.
						if (clockEditor == null) {
							clockEditor = SdcObjectsDialog
									.createClockSenseSourceClocks(
											SetClockSensePanel.this.designWindow,
											SetClockSensePanel.this.designWindow.getWindow());
							clockEditor.setOwner(SetClockSensePanel.this);
						}
						return new ComponentCellEditor(clockEditor);
					}
				}
				return super.getCellEditor(row, column);
			}

			@Override
			public JTextComponent getTextComponentForEditorComponent(
					Component component) {
				JTextComponent result = null;
				// Dialog editors hand the table their own text field; any other component uses the
				// base lookup.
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
		// Each field is nulled after cleanup, so the next edit builds a new dialog.
		if (clockEditor != null) {
			clockEditor.cleanup();
			clockEditor = null;
		}
		if (portEditor != null) {
			portEditor.cleanup();
			portEditor = null;
		}
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
}
