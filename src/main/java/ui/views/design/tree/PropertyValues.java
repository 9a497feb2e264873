/*
 * Static helpers that map a property's parameter kind (BOOL, DOUBLE, INT, STRING or STRING_VECTOR)
 * to a cell value, a stored value, an editor, a renderer and a column class. Reads and writes go
 * through PropertyCollector on a CoreObject. Writes compare the new value with the old one and
 * call a setter only when something changed. String values bound for STRING and STRING_VECTOR
 * properties are checked with HdlKeywords before they are stored.
 */
package ui.views.design.tree;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.DoubleCellEditor;
import com.jidesoft.grid.IntegerCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.StringCellEditor;

import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.common.filter.StringList;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PropertyCollector;
import ui.dlg.busycursor.HdlKeywords;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.design.memorymap.renderer.StringListCellRenderer;

public class PropertyValues {

	/*** Returns the column value if the column specifies one */
	public static Object getValue(ColumnDescriptor column, CoreObject item) {
		// An empty string is the fallback for a null item, an unknown property, an unhandled kind
		// or a failed read.
		Object value = "";
		if (item == null)
			return value;

		// The kind is taken from the object's own property, found by the column's name, and not
		// from the column passed in.
		ColumnDescriptor property = PropertyCollector.findProperty(item, column.getName());
		if (property == null)
			return value;
		try {
			switch(PackagerEnums.ParamKind.fromValue(property.getParamType())) {
			case BOOL:
				value = PropertyCollector.getBoolean(item, property);
				break;
			case DOUBLE:
				value = PropertyCollector.getDouble(item, property);
				break;
			case INT:
				value = PropertyCollector.getInt(item, property);
				break;
			case STRING_VECTOR:
				value =  getStringValue(item, property);
				break;
			case STRING:
				value = PropertyCollector.getString(item, property);
				break;
			default:
				value = "";
				break;
			}
		} catch (Exception e) {
			// Read failures are logged and become an empty cell value instead of being thrown to
			// the caller.
			AppEnvironment.logExceptionWithFlag(e, true);
			value = "";
		}
		return value;
	}

	public static String getStringValue(CoreObject item, ColumnDescriptor p) {
		return PropertyCollector.getStringVector(item, p);
	}

	public static boolean setString(CoreObject item, ColumnDescriptor property, String stringValue) {
		// A null string is refused with false; any other string is stored as the string vector.
		if (stringValue == null)
			return false;
		PropertyCollector.setStringVector(item, property, stringValue);
		return true;
	}

	/** Store the new value with the current object regarding the specified parameter,
	 * return false if the object could not be converted to the intended parameter type.
	 */
	public static boolean applyValue(Object newValue, Object oldValue, CoreObject item, ColumnDescriptor column) {
		// Unlike getValue, this takes the kind from the column descriptor itself, and the setters
		// receive that descriptor as the property.
		switch (PackagerEnums.ParamKind.fromValue(column.getParamType())) {
		case BOOL:
			// Strings are parsed with Boolean.valueOf, so "true" in any letter case gives true and
			// any other text gives false.
			Boolean valueB = (newValue instanceof String)
				? Boolean.valueOf((String) newValue) : (Boolean) newValue;
			if (oldValue == null || !valueB.equals(oldValue)) {
				PropertyCollector.setBoolean(item, column, valueB);
			}
			break;
		case DOUBLE:
			try {
				// A value that is not a Double fails this cast and the outer catch returns false;
				// a null value stores nothing and still returns true.
				Double valueD = (Double) newValue;
				if (valueD != null && (oldValue == null || !valueD.equals(oldValue))) {
					try {
						PropertyCollector.setDouble(item, column, valueD);
					} catch (NumberFormatException e) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			break;
		case INT:
			try {
				// Same handling as the DOUBLE case: a non-Integer value returns false, and null
				// stores nothing.
				Integer valueI = (Integer) newValue;
				if (valueI != null && (oldValue == null || !valueI.equals(oldValue))) {
					try {
						PropertyCollector.setInt(item, column, valueI);
					} catch (NumberFormatException e) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			break;
		case STRING_VECTOR:
			if (newValue instanceof String[]) {
				String[] valueSArr = (String[]) newValue;
				// Stored when the old value is empty, or when it is a String[] with different
				// contents; a non-empty old value of any other type leaves the property as it is.
				if (!StringUtils2.isNotEmpty(oldValue)
						|| (oldValue instanceof String[] && !Arrays.equals(valueSArr, (String[]) oldValue))) {
					PropertyCollector.setStringVector(item, column,
							PackagerUtils.wrapStrings(Arrays.asList(valueSArr)));
				}
			} else if (newValue instanceof String) {
				// Text edits of a vector column are checked as names and stored through setString;
				// the flag passed to isValidName is true only for the description and display_name
				// columns.
				String valueS = (String) newValue;
				// Enforce strict conventions for user defined names.
				if (!HdlKeywords.isValidName(valueS, column.getName().equals("description")
					|| column.getName().equals("display_name")))
					return false;
				if (oldValue == null || !(oldValue.equals(newValue))) {
					if (!setString(item, column, valueS))
						return false;
				}
			}
			break;
		case STRING:
			// Non-string input becomes the empty string, which is then validated like any other
			// name.
			String valueS = StringUtils2.isString(newValue) ? (String) newValue : "";
			// Enforce strict conventions for user defined names.
			if (!HdlKeywords.isValidName(valueS, column.getName().equals("description")
				|| column.getName().equals("display_name")))
				return false;
			// Compared by content with the old value's string form, so unchanged text is not
			// written again.
			if (oldValue == null || !(valueS.contentEquals(oldValue.toString()))) {
				PropertyCollector.setString(item, column, valueS);
			}
			break;
		default:
			// Unknown kinds store nothing and still report success.
			break;
		}
		return true;
	}

	/** Same as {@link #applyValue(Object, Object, CoreObject, ColumnDescriptor)}. */
	public static boolean applyValueChecked(Object newValue, Object oldValue, CoreObject item, ColumnDescriptor column) {
		switch (PackagerEnums.ParamKind.fromValue(column.getParamType())) {
		case BOOL:
			Boolean valueB = (newValue instanceof String)
				? Boolean.valueOf((String) newValue) : (Boolean) newValue;
			if (oldValue == null || !valueB.equals(oldValue)) {
				PropertyCollector.setBoolean(item, column, valueB);
			}
			break;
		case DOUBLE:
			try {
				Double valueD = (Double) newValue;
				if (valueD != null && (oldValue == null || !valueD.equals(oldValue))) {
					try {
						PropertyCollector.setDouble(item, column, valueD);
					} catch (NumberFormatException e) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			break;
		case INT:
			try {
				Integer valueI = (Integer) newValue;
				if (valueI != null && (oldValue == null || !valueI.equals(oldValue))) {
					try {
						PropertyCollector.setInt(item, column, valueI);
					} catch (NumberFormatException e) {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			break;
		case STRING_VECTOR:
			if (newValue instanceof String[]) {
				String[] valueSArr = (String[]) newValue;
				if (!StringUtils2.isNotEmpty(oldValue)
						|| (oldValue instanceof String[] && !Arrays.equals(valueSArr, (String[]) oldValue))) {
					PropertyCollector.setStringVector(item, column,
							PackagerUtils.wrapStrings(Arrays.asList(valueSArr)));
				}
			} else if (newValue instanceof String) {
				String valueS = (String) newValue;
				// Enforce strict conventions for user defined names.
				if (!HdlKeywords.isValidName(valueS, column.getName().equals("description")
					|| column.getName().equals("display_name")))
					return false;
				if (oldValue == null || !(oldValue.equals(newValue))) {
					if (!setString(item, column, valueS))
						return false;
				}
			}
			break;
		case STRING:
			String valueS = StringUtils2.isString(newValue) ? (String) newValue : "";
			// Enforce strict conventions for user defined names.
			if (!HdlKeywords.isValidName(valueS, column.getName().equals("description")
				|| column.getName().equals("display_name")))
				return false;
			if (oldValue == null || !(valueS.contentEquals(oldValue.toString()))) {
				PropertyCollector.setString(item, column, valueS);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** true if the property of the given column can be modified */
	public static boolean isEditable(ColumnDescriptor column, CoreObject coreObject) {
		// A null column is never editable.
		if (column == null) {
			return false;
		}
		// Find the property first or fail
		ColumnDescriptor property = PropertyCollector.findProperty(coreObject, column.getName());
		if (property == null)
			return false;

		// The name property is excluded in any letter case, even when it is marked modifiable.
		if (property.isModifiable() && !property.getName().equalsIgnoreCase("name")) {
			// Restrict the set of editable types.
			switch (PackagerEnums.ParamKind.fromValue(property.getParamType())) {
			case BOOL:
			case DOUBLE:
			case INT:
			case STRING:
			case STRING_VECTOR:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	/** Returns an appropriate editor for the given column */
	public static TableCellEditor createCellEditor(ColumnDescriptor column) {
		if (column == null) {
			return null;
		}
		// Editors follow the column's own kind; STRING_VECTOR uses a plain text editor, so its
		// edits reach applyValue as a String.
		switch (PackagerEnums.ParamKind.fromValue(column.getParamType())) {
		case BOOL:
			return new BooleanCheckBoxCellEditor();
		case DOUBLE:
			return new DoubleCellEditor();
		case INT:
			return new IntegerCellEditor();
		case STRING:
			// Columns with choices get a combo box that lists exactly those choices.
			if (column.hasChoices()) {
				StringList choices = column.getChoices();
				return new ListComboBoxCellEditor(
					PackagerUtils.toStringList(choices).toArray(new String[choices.size()]));
			} else
				return new StringCellEditor();
		case STRING_VECTOR:
			return new StringCellEditor();
		default:
			return null;
		}
	}

	/*** Returns an appropriate renderer for the given column */
	public static TableCellRenderer createCellRenderer(ColumnDescriptor column, SelectableTablePanel table) {
		if (column == null) {
			return null;
		}
		// INT, STRING, DOUBLE and any unknown kind share the table's base renderer.
		switch (PackagerEnums.ParamKind.fromValue(column.getParamType())) {
		case BOOL:
			return new BooleanCheckBoxCellRenderer();
		case STRING_VECTOR:
			return new StringListCellRenderer();
		case INT:
		case STRING:
		case DOUBLE:
		default:
			return new SelectableTablePanel.BaseCellRenderer(table);
		}
	}

	public static Class<?> getColumnClass(ColumnDescriptor column) {
		// A missing column is treated as a string column.
		if (column == null) {
			return String.class;
		}
		switch (PackagerEnums.ParamKind.fromValue(column.getParamType())) {
		case BOOL:
			return Boolean.class;
		case DOUBLE:
			return Double.class;
		case INT:
			return Integer.class;
		case STRING_VECTOR:
			return StringList.class;
		case STRING:
		default:
			return String.class;
		}
	}

	/** Finds a column with the given name, ignoring case. */
	public static ColumnDescriptor findColumn(List<ColumnDescriptor> cols, String name) {
		// The first match wins; null is returned when no column has the name.
		for (ColumnDescriptor c : cols) {
			if (c.getName().equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	public static boolean hasColumn(List<ColumnDescriptor> cols, String name) {
		return findColumn(cols, name) != null;
	}
}
