/*
 * Holds one set of assessment results and answers per-section lookups for the views.
 * getSectionNames turns each report into a label ("parent -> section" or just "section") and fills
 * two maps keyed by that label: tableCache, which pairs a section's table with its checked flag,
 * and reportInfoByName. Every lookup by label (getTableInfo, isCheckedSection, getColumnNames,
 * getRowInfos, getRowCount) depends on getSectionNames having run for the current results. The
 * any-rows flag is recomputed whenever results are set, in the constructor and in updateResults.
 */
package ui.views.qor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ui.data.reports.ReportSource;
import ui.data.reports.protobuf.RQA;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair;
import ui.views.FloorplanView;

public class QorAssessmentModel {
	private FloorplanView session;
	private RQA.PB_RQAResultsObj resultsObj;
	private String reportName;
	/**
	 * Label to (table, checked flag); only sections whose table has at least one row are stored,
	 * and each flag starts as false.
	 */
	private HashMap<String, Pair<RQA.PB_RQATableInfo, Boolean>> tableCache = new HashMap<>();
	private HashMap<String, RQA.PB_RQAReportInfo> reportInfoByName = new HashMap<>();

	private String selectedSection;

	private ReportSource reportSource;

	private HashSet<String> expandedSections = new HashSet<>();

	private boolean anyRowsFlag = false;

	public QorAssessmentModel(FloorplanView session, RQA.PB_RQAResultsObj resultsObj, ReportSource reportSource) {
		this.session = session;
		this.resultsObj = resultsObj;
		this.reportName = resultsObj.getReportName();
		this.reportSource = reportSource;
		computeAnyRows();
	}

	public String getCommandString() {
		return resultsObj.getCmdStr();
	}

	/**
	 * Scans reports in order and stops at the first table with rows, so the flag is true if any
	 * section has data and false for an empty report list.
	 */
	private void computeAnyRows() {
		anyRowsFlag = false;
		for (RQA.PB_RQAReportInfo report : resultsObj.getReportsInfoList()) {
			if (report.getTableInfo().getRowsInfoList().size() > 0) {
				anyRowsFlag = true;
				break;
			}
		}
	}

	public boolean hasAnyRows() {
		return anyRowsFlag;
	}

	public ArrayList<String> getSectionNames() {
		// Clearing first makes repeated calls rebuild the cache from the current results, which
		// also resets every checked flag to false.
		tableCache.clear();
		ArrayList ret = new ArrayList();
		for (RQA.PB_RQAReportInfo report : resultsObj.getReportsInfoList()) {
			RQA.PB_RQASectionInfo sectionInfo = report.getSectionInfo();
			String label = "";
			// Example: parent "Timing" and section "Setup" give "Timing -> Setup"; a missing or
			// empty parent gives just "Setup".
			if (sectionInfo.hasParentSection() && !sectionInfo.getParentSection().isEmpty()) {
				label = label + sectionInfo.getParentSection() + " -> ";
			}
			label = label + sectionInfo.getSectionName();
			ret.add(label);
			// When two reports share a label, the cache keeps the first one that has rows, while
			// reportInfoByName below ends up holding the last.
			if ((!tableCache.containsKey(label)) && (report.getTableInfo().getRowsInfoCount() > 0)) {
				tableCache.put(label, new Pair(report.getTableInfo(), Boolean.valueOf(false)));
			}
			reportInfoByName.put(label, report);
		}
		return ret;
	}

	/**
	 * In suggestion-object mode a section counts as selected exactly when it is not checked;
	 * otherwise it must equal selectedSection, and the result is false while that is null.
	 */
	public boolean isSelectedSection(String sectionName) {
		if (!AppEnvironment.shouldUseSuggestionObjects())
			return sectionName.equals(selectedSection);
		else {
			return !isCheckedSection(sectionName);
		}
	}

	public boolean hasRowIndexColumn(String sectionName) {
		RQA.PB_RQAReportInfo reportInfo = reportInfoByName.get(sectionName);
		return false;
	}

	/**
	 * Returns null for a label that is unknown or whose table had no rows, so callers of the
	 * accessors below need a label with a cached table.
	 */
	public RQA.PB_RQATableInfo getTableInfo(String sectionName) {
		if (tableCache.containsKey(sectionName)) {
			return (RQA.PB_RQATableInfo) ((Pair) tableCache.get(sectionName)).getFirst();
		}
		return null;
	}

	public boolean isCheckedSection(String sectionName) {
		if (tableCache.containsKey(sectionName)) {
			return ((Boolean) ((Pair) tableCache.get(sectionName)).getSecond()).booleanValue();
		}
		return false;
	}

	public List<String> getColumnNames(String sectionName) {
		return getTableInfo(sectionName).getColumnNameList();
	}

	public List<RQA.PB_RQARowInfo> getRowInfos(String sectionName) {
		return getTableInfo(sectionName).getRowsInfoList();
	}

	public boolean isRowsSelectable(String sectionName) {
		getTableInfo(sectionName);
		return true;
	}

	public int getRowCount(String sectionName) {
		RQA.PB_RQATableInfo tableInfo = getTableInfo(sectionName);
		return tableInfo.getRowsInfoCount();
	}

	/**
	 * Linear scan that returns the value of the first entry whose column name matches, or an empty
	 * string when none does.
	 */
	public String getPropValue(String column, List<RQA.PB_RQAPropValData> list) {
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getColumnName();
			if (name.equals(column)) {
				String ret = list.get(i).getColumnValue();
				return ret;
			}
		}
		return "";
	}

	/**
	 * Returns the live set, so changes by callers alter this model's state.
	 */
	public HashSet getExpandedSections() {
		return expandedSections;
	}

	/**
	 * Does not rebuild the label maps; getSectionNames must be called again for lookups to see the
	 * new results.
	 */
	public void updateResults(FloorplanView session, RQA.PB_RQAResultsObj resultsObj) {
		this.session = session;
		this.resultsObj = resultsObj;
		this.reportName = resultsObj.getReportName();
		computeAnyRows();
	}

	public String getReportName() {
		return reportName;
	}

	/**
	 * Decided by substring checks on the command: "-setup" with "-hold" gives "min_max", "-hold"
	 * alone "min", "-setup" alone "max", and neither gives null.
	 */
	public String getMinMaxMode() {
		String commandString = resultsObj.getCmdStr();
		if (commandString.contains("-setup") && commandString.contains("-hold")) {
			return "min_max";
		}
		if (commandString.contains("-hold")) {
			return "min";
		}
		if (commandString.contains("-setup")) {
			return "max";
		}
		return null;
	}
}
