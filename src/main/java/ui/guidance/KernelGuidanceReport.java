/*
 * Marks a guidance report as the kernel variant. Each identity method returns the kernel guidance
 * object type, name, report type and kind, and the report describes itself as printable and as a
 * kernel report. Applicability is delegated to the parent's checkApplicable.
 */
package ui.guidance;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.List;

import ui.analyzer.report.ReportVisitor;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;

public class KernelGuidanceReport extends GuidanceReport {
	public KernelGuidanceReport(Report report, SummaryNode parent) {
		super(report, parent);
	}
	
    public KernelGuidanceReport(SummaryNode parent, List<File> files, List<File> includes) {
    	super(parent, files, includes);
	}

	public KernelGuidanceReport() {
		super();
	}	

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_KERNEL_GUIDANCE_REPORT;
	}

	@Override
	public String getReportName() {
		return "FRANK_KERNEL_GUIDANCE_REPORT"; //$NON-NLS-1$
	}
	
	@Override
	public ReportType getReportType() {
		return ReportType.KERNEL_GUIDANCE_REPORT;
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.KERNEL_GUIDANCE_REPORT;
	}

	@Override
	public boolean isKernelReport() {
		return true;
	}

	@Override
	public boolean isPrintable() {
		return true;
	}

	@Override
	public boolean isApplicable(ReportBase project) {
		return super.checkApplicable(project);
	}
    
    /**
     * Only the single file from getFile is checked, whereas the run variant checks every file from
     * getFiles.
     */
    @Override
    public void onUpdate(ReportVisitor catalog) {
		checkFile(this.getFile());
    }
}
