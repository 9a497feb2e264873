/*
 * Holds one report result object and the report name read from it once at construction.
 */
package ui.views.reuse;

import ui.data.reports.protobuf.RIR;

public class ReportHolder {
	private RIR.PB_RIRResultsObj results;
	private String reportName;
	
	public ReportHolder(RIR.PB_RIRResultsObj results) {
		this.results = results;
		// With null results the name stays null.
		if(this.results != null) {
			reportName = results.getReportInfo().getReportName();
		}
	}
	
	public RIR.PB_RIRResultsObj getResults() {
		return results;
	}
	
	public String getReportName() {
		return reportName;
	}
}
