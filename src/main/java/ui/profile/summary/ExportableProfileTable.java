/*
 * Base table for the profile panels. It builds a sortable, row-selectable table whose columns
 * cannot be reordered and whose alignment is left, and it installs a right-click handler that
 * selects the clicked row and offers a spreadsheet export of this table. Subclasses supply the
 * table type, which also decides the table's label.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.Alignment;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.core.resources.messages.Messages;

/**
 * Base class for the profile tables, with a right-click menu to export
 * the table to a spreadsheet
 */
public abstract class ExportableProfileTable extends FilterableTable2 {
	/**
	 * Shared formats that keep at most three, four or one fractional digits and drop trailing
	 * zeros; for example 1.23456 prints as 1.235, 1.2346 and 1.2 respectively.
	 */
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("#.###");
	public static DecimalFormat fourDecimalFormat = new DecimalFormat("#.####");
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");

	/**
	 * Create a table using a specified style
	 *
	 * @param style
	 *            the {@link ElementStyle} to use for this table
	 */
	public ExportableProfileTable(Resource2 style) {
		super(null, style);
		setRowSelectionAllowed(true);
		JTableUtils.installTableDefaults(this);

		getTableHeader().setReorderingAllowed(false);
		setAlignment(Alignment.LEFT);
	}

	@Override
	protected void initTable(int len, Resource2 style) {
		super.initTable(len, style);
		setSortable(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					selectRowAt(e);

					JPopupMenu popupMenu = new ResourcePopupMenu();

					Window owner = ReportActions.getParentWindow();
					// Without a parent window no export action is built and the popup is never
					// shown, although the row has already been selected.
					if (owner != null) {
						// The export action is parented to the application window and is given
						// this table, cast to the sortable table type the export helper takes.
						Action exportAction = JTableUtils.createExportAction((Component) owner, (SortableTable) ExportableProfileTable.this);
						JMenuItem item = new ResourceMenuItem(exportAction, Messages.ProfileBaseTable_EXPORT_TO_SPREADSHEET);
						popupMenu.add(item);
						ComponentUtils.showPopupAtEvent(popupMenu, e);
					}
				}
			}
		});

	}

	abstract ReportTableDefs.TableType getTableType();

	@Override
	public String getLabel() {
		String label = null;

		final ReportTableDefs.TableType type = getTableType();
		// A generic table gets a null label; any other type gets its table key with _COL appended,
		// so a type whose key is K yields K_COL.
		if (!type.equals(ReportTableDefs.TableType.GENERIC)) {
			label = ReportTableDefs.tableKey(type) + "_COL";
		}

		return label;
	}

}
