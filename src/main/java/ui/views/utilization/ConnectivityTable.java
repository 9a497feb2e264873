package ui.views.utilization;

import java.util.Comparator;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;

class ConnectivityTable extends FilterableTreeTable {

	/**
	 * PercentSortComparator reads the panel's percent mode through this field on every comparison.
	 */
	final ConnectivityUtilizationPanel owner;

	ConnectivityTable(ConnectivityUtilizationPanel connectivityUtilizationPanel, Resource2 resource) {
		super(resource);
		owner = connectivityUtilizationPanel;
	}

	/*
	 * Rows are compared with a comparator that ignores percent signs in percent mode.
	 */
	@Override
	protected Comparator getRowComparator() {
		return new PercentSortComparator(this);
	}
}
