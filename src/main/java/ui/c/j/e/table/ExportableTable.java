/*
 * Sortable, filterable table that applies shared table defaults, fixes the column order and
 * left-aligns cells. It also adds a right-click popup that exports the table to a spreadsheet.
 * Both constructors pass their arguments to the superclass and then call configureTable. The
 * initTable override turns on sorting and attaches the mouse listener.
 */
package ui.c.j.e.table;

import ui.utils.Alignment;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import ui.report.actions.ReportActions;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.core.resources.messages.Messages;

public class ExportableTable extends FilterableTable2 {
	
	/**
	 * Shared formatter that keeps at most three fraction digits and drops trailing zeros, for
	 * example 2.5 gives "2.5" and 1.23456 gives "1.235".
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("#.###");


	public ExportableTable(Resource2 resource) {
		super(null, resource);
		configureTable();
	}

	public ExportableTable(TableModel model, Resource2 resource) {
		super(model, resource);
		configureTable();
	}

	@Override
	protected void initTable(int digits, Resource2 resource) {
		super.initTable(digits, resource);		
		setSortable(true);

		// Right click selects the row and offers a spreadsheet export.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				if (SwingUtilities.isRightMouseButton(event)) {
					// Selects the clicked row before the menu opens, so the selection matches the
					// click.
					selectRowAt(event);
					JPopupMenu menu = new ResourcePopupMenu();
					Window parent = ReportActions.getParentWindow();
					// The popup is shown only when a parent window exists, because the export
					// action is anchored to it.
					if (parent != null) {
						String label = "Export to Spreadsheet";
						Messages messages = null;
						menu.add(new ResourceMenuItem(JTableUtils
								.createExportAction((Component) parent, (SortableTable) ExportableTable.this),
								messages.FrankProfilingTable_EXPORT_TO_SPREADSHEET));						
					
						ComponentUtils.showPopupAtEvent(menu, event);
					}
				}
			}
		});
	}

	@Override
	public void configureTable() {
		super.configureTable();
		JTableUtils.installDefaults(this);
		// Columns keep their model order because the user cannot drag headers.
		getTableHeader().setReorderingAllowed(false);
		setAlignment(Alignment.LEFT);
	}
}
