package ui.views.tclobject;

import java.util.List;

import ui.data.common.Self;

/**
 * Operations of a table that shows the properties of one object.
 */
interface ObjectTableOps {
	public abstract void setObject(Self object);
	public abstract Self getObject();
	public abstract Object[] getValues(int row);
	/**
	 * Row is a view row; ObjectTable maps it to a model row.
	 */
	public abstract String getDescription2(int row);
	public abstract List<String> getSelectedNames();
	public abstract void deleteValue(String name);
	public abstract boolean isComputed(String name);
	/**
	 * ObjectTable returns -1 when no row has that name.
	 */
	public abstract int indexOf(String name);

}
