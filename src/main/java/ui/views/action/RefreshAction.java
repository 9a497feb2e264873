/*
 * Builds refresh actions for packager tables, either as a labelled menu item or as an icon-only
 * action. When triggered, the action reloads the table's data while handling its tree rows around
 * the reload.
 */
package ui.views.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.memorymap.AbstractTreeTableView;
import ui.views.memorymap.PackagerObjectTable;

/**
 * An action that reloads the contents of a packager table.
 */
public class RefreshAction extends ui.views.action.DocumentAction {
	private final SelectableTablePanel tablePanel;

	public static ResourceMenuItem createRefreshAction(ProjectDesignWindow document, SelectableTablePanel tablePanel) {

		// A panel of any other type only logs a message; the action is still built, but triggering
		// it does nothing for that panel.
		if (!(tablePanel instanceof PackagerObjectTable) && !(tablePanel instanceof AbstractTreeTableView)) {
			AppEnvironment.logSluggish("Cannot create RefreshAction: tablePanel must be an instance of FacetSelectableTablePanel | FacetHierarchicalTablePanel");
		}

		return new ResourceMenuItem(new RefreshAction(document, tablePanel, false),
				Strings2.RefreshPackagerTableAction_REFRESH_ALL_ROWS_IN_TABLE);
	}

	public static Action createIconRefreshAction(ProjectDesignWindow document, SelectableTablePanel tablePanel) {

		if (!(tablePanel instanceof PackagerObjectTable) && !(tablePanel instanceof AbstractTreeTableView)) {
			AppEnvironment.logSluggish("Cannot create RefreshAction: tablePanel must be an instance of FacetSelectableTablePanel | FacetHierarchicalTablePanel");
		}

		return new RefreshAction(document, tablePanel, true);
	}

	/**
	 * With clearName true the NAME value is removed so only the refresh icon shows; this is the
	 * form createIconRefreshAction returns.
	 */
	private RefreshAction(ProjectDesignWindow document, SelectableTablePanel tablePanel, boolean clearName) {
		super("Refresh Table", document, Strings2.RefreshPackagerTableAction_REFRESH_ALL_ROWS_IN_TABLE);
		this.tablePanel = tablePanel;
		if (clearName)
			putValue(Action.NAME, null);
		putValue(Action.SMALL_ICON, Icons.REFRESH.getIcon());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (tablePanel != null) {
			// Expanded rows are saved before the reload and restored after it, so nodes the user
			// had open stay open after the refresh.
			if (tablePanel instanceof AbstractTreeTableView) {
				((AbstractTreeTableView) tablePanel).saveExpandedRows();
				((AbstractTreeTableView) tablePanel).reloadData();
				((AbstractTreeTableView) tablePanel).restoreExpandedRows();
			}
			// The two checks are independent, so a panel of both types would run both sequences.
			if (tablePanel instanceof PackagerObjectTable) {
				((PackagerObjectTable) tablePanel).expandTreeModel();
				((PackagerObjectTable) tablePanel).reloadData();
				((PackagerObjectTable) tablePanel).collapseTreeModel();
			}
		}
	}

}
