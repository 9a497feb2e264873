/*
 * Defines the run guidance report, working in profile mode, which collects runtime profile files
 * and turns a session result into rule rows. addRunFiles gathers files from a run summary and adds
 * them. getViolationItems loads the result of getFile and keeps only the violations and
 * affirmations on runtime metrics, sorted. getScore reads the default rules template and then the
 * project thresholds into one map and returns APPLICATION_RUNTIME only when it differs from its
 * default. isApplicable always returns false, and the guidance view is withheld for summaries
 * flagged with a system diagram.
 */
package ui.guidance;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.report.actions.AnalyzerConstants;
import ui.analyzer.report.ReportVisitor;
import ui.guidance.model.Property2;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.profile.summary.ReportTableDefs;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.Guidance;
import ui.utils.message.MessageManager;
import ui.views.DockableView;
import ui.views.messages2.MessageSeverity;

public class RunGuidanceReport extends GuidanceReport {
	
	public RunGuidanceReport(Report report, ui.aiengine.session.SummaryNode parent) {
		super(report, parent);
	}

    public RunGuidanceReport(ui.aiengine.session.SummaryNode parent, List<File> files) {
    	super(parent, files);
	}
    
    public RunGuidanceReport(File projectFile) {
    	super(projectFile);
    }

	public RunGuidanceReport() {
		super();
	}	
	
	@Override
	protected boolean isProfileMode() {
		return true;
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_RUN_GUIDANCE_REPORT;
	}

	@Override
	public String getReportName() {
		return "FRANK_RUN_GUIDANCE_REPORT"; //$NON-NLS-1$
	}
	
	@Override
	public ReportType getReportType() {
		return ReportType.RUN_GUIDANCE_REPORT;
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.RUN_GUIDANCE_REPORT;
	}
	
	@Override
	public boolean isRunGuidance() {
		return true;
	}

	@Override
	protected DockableView openGuidanceView() {
		SummaryNode model = this.getSummary();
		// For a flagged summary, no view is opened and null is returned. The info message is added
		// only while the report is not active.
		if ((model instanceof RunSummarySelectable) && ((RunSummarySelectable)model).hasSystemDiagramFlag()) {
        	if (!isActive()) {
        		MessageManager.getInstance().addMessage(getFile(), getReportKind().getDescription(false), 
        		"Run Guidance is not supported in this early access release of System Compiler.", 
				MessageSeverity.info);	// $NON-NLS-1$
    		}
			return null;
		}
		return super.openGuidanceView();
	}

	@Override
	public boolean isApplicable(ReportBase project) {
		return false;
	}
	
	/**
	 * Only the project's summary type is checked, and the files themselves come from
	 * runSummaryModel. Null single files are skipped. The order is kernel profile, thresholds,
	 * then each list. Returns the result of addFiles, or false when the summary does not match.
	 */
	public boolean addRunFiles(ReportBase project, RunSummarySelectable runSummaryModel) {
		SummaryNode model = project.getSummary();
		if (model instanceof RunSummarySelectable) {
			List<File> runFiles =  new ArrayList<File>();
			if (runSummaryModel.getKernelProfileFile() != null) {
				runFiles.add(runSummaryModel.getKernelProfileFile());
			}
			if (runSummaryModel.getGuidanceThresholdsFile() != null) {
				runFiles.add(runSummaryModel.getGuidanceThresholdsFile());
			}
			runFiles.addAll(runSummaryModel.getProfileSummaryFiles());
			runFiles.addAll(runSummaryModel.getXrtPowerProfileFiles());
			runFiles.addAll(runSummaryModel.getAieProfileFiles());
			runFiles.addAll(runSummaryModel.getNocProfileFiles());
			runFiles.addAll(runSummaryModel.getVitisAiProfileFiles());
			return this.addFiles(runFiles);	
		}
		return false;
	}
    
    @Override
    public void onUpdate(ReportVisitor catalog) {
    	SummaryNode model = this.getSummary();
    	if (model instanceof RunSummarySelectable) {
    		this.getFiles().forEach(file -> checkFile(file));
    	}
    }

	@Override
	public List<RuleEntry> getViolationItems() {
		List<RuleEntry> rowList = new ArrayList<RuleEntry>();
		Guidance.SessionResult result = loadResult(this.getFile());
		// A result that cannot be loaded yields an empty list rather than null.
		if (result == null) {
			return rowList;
		}
		File templateFile = getSourceFile();
		// Snapshot mode is on exactly when the report is not archived.
		boolean snapshotMode = !this.isArchived();
		GuidanceReport2 model = new GuidanceReport2(this.getFile(), templateFile, snapshotMode, result); 
		
    	for (Guidance.Violation violation : model.getAllViolations()) {
    		String key = violation.getRuleKey();
   			if (ReportTableDefs.isRuntimeMetric(key)) {
   				ViolationEntry item = new ViolationEntry(violation, model);
   				RuleEntry entry = new RuleEntry(item);
       			rowList.add(entry);
   			}
    	}

    	for (Guidance.Affirmation affirmation : model.getAllAffirmations()) {
    		String key = affirmation.getRuleKey();
   			if (ReportTableDefs.isRuntimeMetric(key)) {
   				AffirmationItem item = new AffirmationItem(affirmation, model);
   				RuleEntry entry = new RuleEntry(item);
   				rowList.add(entry);
   			}
    	}
    	
    	// Sort rows by rule
		Collections.sort(rowList);
		return rowList;
	}

	@Override
	public Float getScore() {
		File projectFile = this.getSourceFile();
		// The score is null when either the project file or the template is missing.
		if (!projectFile.exists()) {
			return null;
		}
		
		// Load the default rule values
		File templateFile = new File(AnalyzerConstants.PROFILE_GUIDANCE_RULES_PATH);
		if (!templateFile.exists()) {
			return null;
		}
		Map<String, Property2> g_parmMap = new HashMap<String, Property2>();
		GuidanceReport2.readProfileFile(g_parmMap, templateFile, true);
		
		// Load the current guidance rule values
		GuidanceReport2.readProfileFile(g_parmMap, projectFile, false);
		
		Property2 property = g_parmMap.get("APPLICATION_RUNTIME");
		if (property != null) {
			// For example, a current value equal to the default returns null. A differing value
			// must parse as a float, or parseFloat throws.
			if (GuidanceUtils2.valuesDiffer(property.getCurrentValue(), property.getDefaultValue())) {
				return Float.parseFloat(property.getCurrentValue());
			}						
		}

		return null;
	}}
