/*
 * Marks a guidance report as the system variant, returning the system guidance object type, name,
 * report type and kind. Its report files are the whole list from getFiles.
 */
package ui.guidance;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.analyzer.report.ReportVisitor;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;

public class SystemGuidanceReport extends GuidanceReport {

	public SystemGuidanceReport(Report report, SummaryNode parent) {
		super(report, parent);
	}

    public SystemGuidanceReport(SummaryNode parent, List<File> files, List<File> includes) {
    	super(parent, files, includes);
	}
    
    /**
     * Accepts a LinkStrategySelectable parent and passes it with the lists straight to the
     * matching parent constructor.
     */
    public SystemGuidanceReport(LinkStrategySelectable parent, List<File> files, ArrayList<File> reportIncludes) {
    	super(parent, files, reportIncludes);
    }
    
	public SystemGuidanceReport() {
		super();
	}	

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_SYSTEM_GUIDANCE_REPORT;
	}

	@Override
	public String getReportName() {
		return "FRANK_SYSTEM_GUIDANCE_REPORT";
	}
	
	@Override
	public ReportType getReportType() {
		return ReportType.SYSTEM_GUIDANCE_REPORT;
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.SYSTEM_GUIDANCE_REPORT;
	}
	
	@Override
	public List<File> getReportFiles() {
		return this.getFiles();
	}

	@Override
	public boolean isSystemReport() {
		return true;
	}

	@Override
	public boolean isApplicable(ReportBase project) {
		// Applicability is the result of adding the project's files, so calling this also changes
		// this report's file list.
		return super.addFiles(project.getFiles());
	}
	
    @Override
    public void onUpdate(ReportVisitor catalog) {
		// Each file is passed to trackFile, not checkFile as in the kernel and run variants.
		getFiles().forEach(file -> trackFile(file));
    }
}
