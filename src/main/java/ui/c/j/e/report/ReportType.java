/*
 * Enum pairing each report holder type with a fixed display label and a message resource. The
 * constructor stores both values and the getters return them unchanged. fromName resolves a
 * constant by its identifier through Enum.valueOf.
 */
package ui.c.j.e.report;

import ui.frmwork.resource.Resource2;
import ui.core.resources.messages.Messages;

/**
 * Report holder types.
 */
public enum ReportType {
	DEFAULT("Reports", Messages.FrankReportHolderType_REPORTS), 
	XCLBIN("Binary Container", Messages.FrankReportHolderType_BINARY_CONTAINER), 
	COMPILE_SUMMARY("Compile Summary", Messages.FrankReportHolderType_COMPILE_SUMMARY),
	LINK_SUMMARY("Link Summary", Messages.FrankReportHolderType_LINK_SUMMARY), 
	PACKAGE_SUMMARY("Package Summary", Messages.FrankReportHolderType_PACKAGE_SUMMARY), 
	RUN_SUMMARY("Run Summary", Messages.FrankReportHolderType_RUN_SUMMARY),
	AIE_RUN_SUMMARY("AI Engine Run Summary", Messages.FrankReportHolderType_AI_ENGINE_RUN_SUMMARY),
	AIE_COMPILE_SUMMARY("AI Engine Compile Summary", Messages.FrankReportHolderType_AI_ENGINE_COMPILE_SUMMARY),
	FLEXML_SUMMARY("FlexML Summary", Messages.FrankReportHolderType_FLEXML_SUMMARY), 
	/**
	 * This is the only constant built with a null resource, so getResource returns null here and
	 * callers must handle that case.
	 */
	LINK_STRATEGY("Link Strategy", (Resource2)null);
	
	private String label;
	private Resource2 resource;	
					
	/**
	 * Method to return an instance of ReportType from given name.
	 * 
	 * @param name
	 * @return ReportType instance
	 */
	public static ReportType fromName(String name) {
		// Matches the constant identifier such as "RUN_SUMMARY", not the label "Run Summary".
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return Enum.valueOf(ReportType.class, name);
	}

	/**
	 * Constructor.
	 * 
	 * @param label
	 * @param resource
	 */
	ReportType(String label, Resource2 resource) {
		// The label is a fixed string, while the resource carries the message entry.
		this.label = label;
		this.resource = resource;
	}

	/**
	 * Returns report display name.
	 * 
	 * @return report label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns report resource.
	 * 
	 * @return report resource.
	 */
	public Resource2 getResource() {
		return resource;
	}

	private void declareLabels() {
		String title1 = "Reports";
		String title2 = "Binary Container";
		String title3 = "Compile Summary";
		String title4 = "Link Summary";
		String title5 = "Package Summary";
		String title6 = "Run Summary";
		String title7 = "AI Engine Run Summary";
		String title8 = "AI Engine Compile Summary";
		String title9 = "Package Summary";
		String title10 = "FlexML Summary";
		String title11 = "Link Strategy";
	}

}
