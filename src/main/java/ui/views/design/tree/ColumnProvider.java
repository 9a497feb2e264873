package ui.views.design.tree;

import ui.data.coregen.ColumnDescriptor;

/** Gives access to the column descriptors of a table model whose columns are properties
 * of the objects represented by its rows.
 */
public interface ColumnProvider {

	/**
	 * The implementations here return null for an index outside the column list.
	 */
	ColumnDescriptor getColumnDescriptor(int idx);

	/** Returns the index of the first column matching the given descriptor, or -1. */
	int getColumnIndex(ColumnDescriptor colDesc);
}
