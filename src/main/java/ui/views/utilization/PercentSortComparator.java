/*
 * Sorts rows in natural order. In percent mode it first strips every character except digits, dots
 * and whitespace from string values and turns null into an empty string.
 */
package ui.views.utilization;

import ui.utils.natural.NaturalOrderComparator;

class PercentSortComparator extends NaturalOrderComparator {

	final ConnectivityTable table;

	PercentSortComparator(ConnectivityTable table) {
		this.table = table;
	}

	/**
	 * Outside percent mode, values and nulls reach the natural comparison unchanged.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		boolean usePercents = table.owner.displayOptions.isPercentMode();
		if (usePercents) {
			// keep only digits, dots and whitespace so that "95%" and "100%" compare as numbers
			if (o1 instanceof String) {
				o1 = ((String) o1).replaceAll("[^\\d\\.\\s]", "");
			} else if (o1 == null) {
				o1 = "";
			}
			if (o2 instanceof String) {
				o2 = ((String) o2).replaceAll("[^\\d\\.\\s]", "");
			} else if (o2 == null) {
				o2 = "";
			}
		}
		return super.compare(o1, o2);
	}

}
