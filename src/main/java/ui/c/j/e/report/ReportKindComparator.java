package ui.c.j.e.report;

import java.util.Comparator;

/**
 * Comparator used to sort ReportKind instances
 *
 */
public class ReportKindComparator implements Comparator {
	
	/**
	 * Method to compare values based on their display name, ignoring case
	 * 
	 * @param paramA
	 * @param paramB
	 * @return comparison result - integer
	 */
	public int compareByDisplayName(ReportKind paramA,  ReportKind paramB) {
		return paramA.getDisplayName().compareToIgnoreCase(paramB.getDisplayName());
	}
	
	@Override
	public int compare(Object paramA, Object paramB) {
		// Raw Comparator, so an argument that is not a ReportKind throws ClassCastException. Names
		// equal ignoring case compare as 0.
		return compareByDisplayName((ReportKind)paramA, (ReportKind) paramB);
	}

}
