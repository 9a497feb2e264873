/*
 * One row of the check-timing tree table, holding the object it shows and the severity of the
 * warning it belongs to. The name column returns the node itself, so the renderer can ask it for
 * its label, and the severity column returns the severity. Other columns give an empty string when
 * the column class is String and null otherwise.
 */
package ui.views.checktiming;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.timing.ClockSet;
import ui.data.timing.TimingCheckResult;
import ui.data.timing.TimingChecks;
import ui.utils.table.TreeRow;

public class CheckTimingRowNode extends TreeRow {
	protected Object userObject;
	protected TimingCheckResult.CheckSeverity severity;

	public CheckTimingRowNode(Object userObject, CheckTimingTableModel model, TimingCheckResult.CheckSeverity severity) {
		super(model);
		setUserObject(userObject);
		this.severity = severity;
	}

	public Object getUserObject() {
		return userObject;
	}

	public NoneObject getNote() {
		// Only a NoneObject user object counts as a label; anything else, null included, gives
		// null.
		return (userObject == null || !(userObject instanceof NoneObject)) ? null : (NoneObject) userObject;
	}

	/**
	 * A row whose user object is a NoneObject label holds no design object.
	 */
	public boolean isPlaceholder() {
		return getNote() != null;
	}

	public void setUserObject(Object userObj) {
		this.userObject = userObj;
	}

	/**
	 * Never spanned, so the model's getCellSpanAt returns no span for these rows.
	 */
	public boolean isSpanned() {
		return false;
	}

	public int getSpanLength() {
		return -1;
	}

	public CheckTimingTableModel getOwner5() {
		return (CheckTimingTableModel) model;
	}

	public TimingCheckResult.CheckSeverity getSeverity() {
		return severity;
	}

	public SelectableObject getValue2() {
		SelectableObject sobj = null;
		// User objects that are not a SelectableObject give null.
		if (userObject instanceof SelectableObject) {
			// Terminals are resolved through the design's netlist
			if (userObject instanceof Terminal) {
				sobj = TimingChecks.toSelectable(getOwner5().getDesign().getNetlistApi(), (Terminal) userObject);
			} else {
				sobj = (SelectableObject) userObject;
			}
		}
		return sobj;
	}

	public Object getRawValue(int col) {
		int colKind = ((CheckTimingTableModel) model).getColumnKind(col);
		if (colKind == CheckTimingTableModel.COLUMN_NAME) {
			return this;
		} else if (colKind == CheckTimingTableModel.COLUMN_SEVERITY) {
			return severity;
		} else if (isPlaceholder()) {
			return null;
		} else {
			return null;
		}
	}

	public Object getValueAt(int col) {
		Object v = getRawValue(col);
		if (v != null) {
			return v;
		}

		if (getTreeTableModel() != null) {
			Class columnClass = getTreeTableModel().getColumnClass(col);
			// Lets String columns show an empty cell instead of null when there is no raw value.
			if (columnClass.equals(String.class)) {
				return "";
			}
		}
		return null;
	}

	/**
	 * InstTerm names come from the design's netlist API and ClockSet names from the set itself;
	 * any other object, such as a NoneObject label, uses toString.
	 */
	public String getLabel(boolean isDesignLoadedAuthoritative) {
		if (userObject == null) {
			return null;
		}

		if (userObject instanceof InstTerm) {
			return getOwner5().getDesign().getNetlistApi().getInstTermName((InstTerm) userObject);
		} else if (userObject instanceof ClockSet) {
			return ((ClockSet) userObject).getName();
		}

		return userObject.toString();
	}
}
