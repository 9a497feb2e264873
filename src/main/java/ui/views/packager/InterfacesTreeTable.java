/*
 * Tree table behind the interfaces panel, tied to it through the final panel field. Column
 * settings are stored under the panel's preference key. Each column with a catalog column index
 * renders through the panel's InterfaceCellRenderer. Its quick filter field takes its text from
 * the panel's filter field. A property change refreshes that field's matches and re-expands
 * repository rows once the filter text is empty.
 */
package ui.views.packager;

import com.jidesoft.grid.QuickTableFilterField;

import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTreeTable;
import ui.views.catalog.IPCatalogTableModel.Column;
import ui.views.catalog.IPCoresView;

class InterfacesTreeTable extends FilterableTreeTable {
	final InterfacesTreeTablePanel panel;

	InterfacesTreeTable(InterfacesTreeTablePanel panel, Resource2 resource) {
		super(resource);
		this.panel = panel;
	}

	/** Returns the label used for storing column settings. */
	@Override
	public String getLabel()
	{
		return InterfacesTreeTablePanel.getColumnsPreferenceKey();
	}

	/** {@inheritDoc} */
	@Override
	public TableCellRenderer createColumnRenderer(int columnIndex) {
		TableCellRenderer renderer = null;
		List<Column> columns = Column.getColumns();

		// Indices inside Column.getColumns() get the panel's renderer; any other index falls back
		// to the plain base renderer.
		if ((columnIndex >=0 && columnIndex < columns.size())) {
			renderer = panel.new InterfaceCellRenderer(panel);
		} else {
			renderer = new SelectableTablePanel.BaseCellRenderer(panel);
		}
		return renderer;
	}

	/** {@inheritDoc} */
	@Override
	protected QuickTableFilterField createQuickFilterField() {
		// The table is passed twice: as owner, so the field can reach panel.filterField, and as
		// the tree table being filtered.
		return new InterfacesTreeFilterField(this, this, new DefaultTableModel());
	}

	/** {@inheritDoc} */
	@Override
	public void onPropertyChange(PropertyChangeEvent evt) {
		super.onPropertyChange(evt);

		// Update search results
		if (null != panel.filterField) {
			((IPCoresView.FilterField)panel.filterField).refreshMatches();
		}

		// Expand the repository level again when the filter text is empty
		QuickTableFilterField qsearch = getQuickFilterField();
		// When the panel groups by repository, repository rows sit at the root, so expanding the
		// first level reopens them once the filter text is cleared.
		if (qsearch != null && !StringUtils2.hasText(qsearch.getTextField().getText())) {
			if (panel.isGroupedByRepository()) {

				panel.treeModel.expandFirstLevel();
			}
		}
	}

}
