/*
 * A tree row that holds two lists of cell strings, one of numbers and one of percentages, and
 * returns from whichever list the shared display options select when read. Toggling percent mode
 * therefore changes what every row returns without rebuilding any row.
 */
package ui.views.utilization;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.reports.Report2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class UtilizationNode extends TreeRow {

	protected ui.data.reports.Report2 displayOptions;
	protected int value;
	protected SelectableObject displayValue;
	protected ArrayList<String> numberValues;
	protected ArrayList<String> percentValues;
	protected boolean overThreshold;

	
	public UtilizationNode(ExpandableTableModel model, int value, ArrayList<String> numbers, ArrayList<String> percents,
			Report2 displayOptions) {
		super(model);
		this.displayOptions = displayOptions;
		this.value = value;
		this.numberValues = numbers;
		this.percentValues = percents;
		overThreshold = false;
		// The label comes from the first number value, so the numbers list must not be empty, or
		// get throws IndexOutOfBoundsException.
		displayValue =  new SlrConnectivitySelectable(this.numberValues.get(0)); 
	}

	@Override
	public SelectableObject getValue2() {
		return displayValue;
	}

	@Override
	public String getLabel(boolean tooltip) {
		return (displayValue == null) ? "" : getValue2().toString();
	}

	public void setOverThreshold(boolean state) {
		this.overThreshold = state;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void cleanup() {
		this.displayOptions = null;
		displayValue = null;
		// Clears the very lists passed to the constructor, since they are stored without copying.
		numberValues.clear();
		percentValues.clear();

		super.cleanup();
	}

	@Override
	public Object getRawValue(int index) {
		// The mode is read on every call. An index past the end of the active list yields null;
		// for example, index 3 with three percent values.
		if (!this.displayOptions.isPercentMode()) {
			if (index < numberValues.size()) {
				return numberValues.get(index);
			}
		} else {
			if (index < percentValues.size()) {
				return percentValues.get(index);
			}
		}
		return null;
	}
}
