package ui.data.coregen.table.params;

import java.util.HashMap;

/**
 * Represents the cell values of a table row.
 */
public class RowData {

	/** The table cell values. */
	private HashMap<Integer, Object> values;
	/**
	 * Row label shown by ParameterRow.getLabel for data rows.
	 */
	private String m_name;

	/**
	 * The map is kept, not copied. Keys are model column indices, and an absent column reads as
	 * null.
	 */
	public RowData(String name, HashMap values) {
		m_name = name;
		this.values = values;
	}

	public Object getValue(int col) {
		return values.get(col);
	}

	public HashMap<Integer, Object> getValues() {
		return values;
	}

	/** Retrieves the row name. */
	public String getName() {
		return m_name;
	}
}
