package ui.views.packager;

import javax.swing.table.TableModel;

import ui.utils.table.FilterField;
import ui.utils.table.FilterableTreeTable;

/**
 * Takes its searching text from the panel's filter field when one is set.
 */
class InterfacesTreeFilterField extends FilterField {
	/**
	 * Reads the panel's filter field at search time, so a field set later through setFilterField
	 * is used.
	 */
	final InterfacesTreeTable table;

	InterfacesTreeFilterField(InterfacesTreeTable table, FilterableTreeTable treeTable, TableModel model) {
		super(treeTable, model);
		this.table = table;
	}

	/** {@inheritDoc} */
	@Override
	public String getSearchingText() {
		// Uses the InterfacesTreeTablePanel's filter field text
		if( null != table.panel.filterField ) {
			return table.panel.filterField.getSearchingText();
		}

		// Without a panel field, this field's own text is used.
		return super.getSearchingText();
	}
}
