package ui.c.j.e.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.analyzer.handlers.base.ActionHandler;
import ui.core.actions.ids.ActionId;
import ui.aie.analysis.AieDmaAnalysisReport;
import ui.aie.analysis.AieDmaLockReport;
import ui.aie.analysis.AieMappingAnalysisReport;
import ui.aie.analysis.AiePacketSwitchingReport;
import ui.aie.array.options.ArrayReport;
import ui.chess.report.view.ChessReport;
import ui.aie.constraints.ConstraintsReport;
import ui.aie.graph.view.AieGraphReport;
import ui.aie.metrics.MetricsReport;
import ui.automation.AutomationSummaryReport;
import ui.aie.view.DeviceMapReport;
import app.tables.view.SystemDiagramReport;
import ui.c.j.a.estimate.KernelEstimateReport;
import ui.c.j.a.estimate.SystemEstimateReport;
import ui.c.j.a.hls.HlsReport;
import app.norvelor.view.OperationTraceReport;
import app.timing.summary.SummaryFailReport;
import app.timing.summary.TimingSummaryReport;
import app.utilization.report.UtilizationReport;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.ChartViewer;
import ui.html.file.HtmlFileObject;
import ui.core.reports.files.source.SourceFileObject;
import ui.core.reports.files.text.TextFileObject;
import app.report.flexml.FlexmlFusedGraphReport;
import app.report.flexml.MappedGraphReport;
import app.report.flexml.OrgGraphReport;
import ui.schedule.graph.view.ScheduleReport;
import ui.guidance.KernelGuidanceReport;
import ui.guidance.RunGuidanceReport;
import ui.guidance.SystemGuidanceReport;
import ui.filediff.LogReport;
import ui.report.aiedeadlock.DeadlockReport;
import ui.aiengine.views.analysis.aie.profile.AieProfileReport;
import ui.report.aiesimoutput.SimulatorOutputReport;
import ui.report.aiestatedump.StateDumpReport;
import app.search.AieTraceReport;
import ui.deadlock.report.PlDeadlockReport;
import ui.profile.summary.ProfileSummaryReport;
import ui.report.timeline.TimelineReport;
import ui.report.trace.TraceReport;
import ui.compilesummary.CompileSummaryReport;
import ui.summary.aie.AieRunSummaryReport;
import ui.summary.build.BuildSummaryReport;
import ui.summary.build.LinkStrategyReport;
import ui.runsummary.RunSummaryReport;
import ui.xclbin.summary.XclbinSummaryReport;
import ui.waveform.report2.WaveformReport;
import ui.workspace.MainWorkspaceView;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Named;
import ui.views.ViewItem;

/**
 * Report kinds list.
 */
public enum ReportKind implements Named {
	/**
	 * Each constant builds its delegate once, when the enum class is initialized, and every caller
	 * shares it. The number is the ordering index. Indices need not follow declaration order;
	 * AUTOMATION_SUMMARY_REPORT is 70 but is declared among the 1x values. sortedValues does not
	 * sort by index.
	 */
	BUILD_SUMMARY_REPORT(new BuildSummaryReport(), 1), RUN_SUMMARY_REPORT(new RunSummaryReport(), 2), XCLBIN_SUMMARY_REPORT(
			new XclbinSummaryReport(), 3), AIE_COMPILE_SUMMARY_REPORT(new CompileSummaryReport(), 4), AIE_RUN_SUMMARY_REPORT(
					new AieRunSummaryReport(), 5), LINK_STRATEGY_SUMMARY_REPORT(new LinkStrategyReport(), 6), FlEXML_SUMMARY_REPORT(new LinkStrategyReport(), 7), 
	SYSTEM_DIAGRAM_REPORT(new SystemDiagramReport(false), 8), PLATFORM_DIAGRAM_REPORT(new SystemDiagramReport(true), 9), DEVICE_MAP_REPORT(
			new DeviceMapReport(), 10), 
	SYSTEM_ESTIMATE_REPORT(new SystemEstimateReport(), 11), SYSTEM_GUIDANCE_REPORT(
			new SystemGuidanceReport(), 12), TIMING_SUMMARY_REPORT(new TimingSummaryReport(), 13), AUTOMATION_SUMMARY_REPORT(new AutomationSummaryReport(), 70), UTILIZATION_REPORT(
					new UtilizationReport(), 14), OPERATION_TRACE_REPORT(
							new OperationTraceReport(), 15), TIMING_SUMMARY_FAIL_REPORT(new SummaryFailReport(), 76),
	KERNEL_ESTIMATE_REPORT(new KernelEstimateReport(), 20), KERNEL_GUIDANCE_REPORT(
			new KernelGuidanceReport(), 21),
	HLS_REPORT(new HlsReport(), 22),
	RUN_GUIDANCE_REPORT(new RunGuidanceReport(), 30), 
	PROFILE_SUMMARY_REPORT(new ProfileSummaryReport(), 31), VP_TRACE_REPORT(new TraceReport(), 75), APPLICATION_TIMELINE_REPORT(
			new TimelineReport(), 32), WAVEFORM_REPORT(new WaveformReport(), 33), AIE_TRACE_REPORT(new AieTraceReport(), 34), AIE_PROFILE_REPORT(
					new AieProfileReport(), 35), PL_DEADLOCK_REPORT(new PlDeadlockReport(), 36),
	AIE_METRICS_REPORT(new MetricsReport(), 40),
	AIE_INPUT_GRAPH_REPORT(new AieGraphReport(), 41),
	AIE_GRAPH_REPORT(new AieGraphReport(), 42),
	AIE_ARRAY_REPORT(new ArrayReport(), 43),
	AIE_CONSTRAINTS_REPORT(new ConstraintsReport(), 44),
	AIE_MAPPING_ANALYSIS_REPORT(new AieMappingAnalysisReport(), 45),
	AIE_PACKET_SWITCHING_REPORT(new AiePacketSwitchingReport(), 46),
	AIE_DMA_ANALYSIS_REPORT(new AieDmaAnalysisReport(), 47),
	AIE_DMA_LOCK_REPORT(new AieDmaLockReport(), 48),
	AIE_STATE_DUMP_REPORT(new StateDumpReport(), 49),
	AIE_SIMULATOR_OUTPUT_REPORT(new SimulatorOutputReport(), 50),
	AIE_X86SIM_DEADLOCK_REPORT(new DeadlockReport(), 51),
	FLEXML_ORG_GRAPH_REPORT(new OrgGraphReport(), 60),
	FLEXML_FUSED_GRAPH_REPORT(new FlexmlFusedGraphReport(), 61),
	FLEXML_MAPPED_GRAPH_REPORT(new MappedGraphReport(), 62),
	FLEXML_SCHEDULE_REPORT(new ScheduleReport(), 63),
	SOURCE_FILE(new SourceFileObject(), 71),
	HTML_FILE(new HtmlFileObject(), 72),
	TEXT_FILE(new TextFileObject(), 73),
	CHESS_REPORT(new ChessReport(), 74),
	LOG_REPORT(new LogReport(), 77);

	/**
	 * Declared as ChartViewer but set from a ReportBase in the constructor; that compiles only
	 * because ReportBase is assignable to ChartViewer.
	 */
	private ChartViewer delegate;
	private int index;

	/**
	 * Method to return an instance of ReportKind {@link ReportKind} from given name.
	 * 
	 * @param name given name.
	 * @return report kind {@link ReportKind} instance.
	 */
	public static ReportKind fromName(String name) {
		// Matches the constant name, not the display name; an unknown name throws
		// IllegalArgumentException and a null name throws NullPointerException.
		return Enum.valueOf(ReportKind.class, name);
	}

	/**
	 * Constructor.
	 * 
	 * @param delegate delegate report view.
	 * @param index ordering index. 
	 */
	ReportKind(ReportBase delegate, int index) {
		this.delegate = delegate;
		this.index = index;
	}

	public String getDescription(boolean capitalize) {
		return delegate.getTitleText(capitalize);
	}

	public ActionId getLabelResource() {
		return delegate.getFormatter();
	}

	/**
	 * Returns new instance of chart viewer.
	 * 
	 * @param parent      parent workspace view.
	 * @return chart viewer.
	 */
	public ActionHandler generate(MainWorkspaceView parent) {
		return delegate.createRenderer(parent);
	}

	public String getTitle(boolean shortForm) {
		return delegate.getDisplayName(shortForm);
	}

	public String[] getAliases() {
		// Returns the delegate's lines.
		return delegate.getLines();
	}
	
	public String getSuffix() {
		return delegate.getCategory();
	}

	/**
	 * Returns report display name.
	 * 
	 * @return display name.
	 */
	public String getDisplayName() {
		// Falls back to getName, the non-short title, when there is no label resource.
		// getLabelResource is called twice, so the delegate's getFormatter runs twice.
		return getLabelResource() != null ? getLabelResource().getLabel()
				: getName();
	}

	@Override
	public String getName() {
		// The Named name is the non-short title, so getName and getTitle(false) always agree.
		return getTitle(false);
	}

	/**
	 * Returns the delegate's tooltip; the delegate's category is exposed by getSuffix instead.
	 */
	public String getCategory() {
		return delegate.getTooltip();
	}

	/**
	 * Returns view title.
	 * 
	 * @param shortMode
	 * 
	 * @return view long title.
	 */
	public String getLongTitle(boolean shortMode) {
		return delegate.getHeaderText(shortMode, false);
	}

	/**
	 * Returns view delegate.
	 * 
	 * @return view delegate.
	 */
	public ChartViewer getDelegate() {
		return delegate;
	}

	/**
	 * Returns associated view item.
	 * 
	 * @return associated view item.
	 */
	public ViewItem getView() {
		return delegate.getStyle();
	}

	/**
	 * Returns report ordering index.
	 * 
	 * @return report ordering index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Returns true if report kind is recognized as one of summary reports.
	 * 
	 * @return true if report kind is recognized as one of summary reports.
	 */
	public boolean isSummaryReport() {
		// An explicit list, so a new summary kind needs an entry here too. Of the kinds declared
		// with indices 1 to 7, all count as summaries.
		return BUILD_SUMMARY_REPORT == this
				|| LINK_STRATEGY_SUMMARY_REPORT == this
				|| RUN_SUMMARY_REPORT == this
				|| XCLBIN_SUMMARY_REPORT == this
				|| AIE_COMPILE_SUMMARY_REPORT == this
				|| AIE_RUN_SUMMARY_REPORT == this
				|| FlEXML_SUMMARY_REPORT == this;
	}

	/**
	 * Returns resource associated with report kind.
	 * 
	 * @return resource associated with report kind.
	 */
	public Resource2 getResource() {
		// Every shown constant passes a newly created delegate, so the null branch does not arise
		// for them.
		return delegate != null ? delegate.getResource() : null;
	}

	/**
	 * Returns the delegate's persistent flag.
	 * 
	 * @return true if the delegate is persistent
	 */
	public boolean isSupported() {
		// Exposes the delegate's persistent flag under the name isSupported.
		return delegate.isPersistent();
	}

	/**
	 * Method to return a list of sorted values {@link ReportKind#values()}.
	 * 
	 * @return list of sorted report kind values
	 */
	public static List<ReportKind> sortedValues() {
		// A capacity of 20 is only a hint; the list grows to hold every constant. Kinds are
		// ordered by display name ignoring case, not by index. Collections.sort is stable, so
		// kinds with equal names keep their declaration order.
		List<ReportKind> kinds = new ArrayList<ReportKind>(20);
		Collections.addAll(kinds, values());
		Collections.sort(kinds, new ReportKindComparator());
		return kinds;
	}

	/**
	 * Returns the delegate's detached flag.
	 * 
	 * @return true if the delegate is detached.
	 */
	public boolean isExportable() {
		// Exposes the delegate's detached flag under the name isExportable.
		return delegate.isDetached();
	}
}
