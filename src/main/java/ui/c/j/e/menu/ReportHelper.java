/*
 * Static helpers that turn files into report objects, gather searchable text from open reports,
 * copy entries out of archived summaries, list and count reports, pick icons, open reports and
 * show their messages and command popups. Opening goes from openPath to openFile, which tries
 * findReportTypeFor and then createFallbackReport, and then to openReport, which activates the
 * report and can register it with the snapshot manager. Searching is two steps:
 * collectSearchResults or collectFileMatches builds an EntryCollection of text lines keyed by
 * component or file, and searchItems then matches those lines against the query. The helpers keep
 * no state of their own; the one stateful type is ReportOpenTask, whose cancel flag is shared
 * between its polling loop and its cancel callback.
 */
package ui.c.j.e.menu;

import static ui.utils.StringUtils2.isNotEmpty;
import static ui.utils.collections.CollectionUtils.isNonEmpty;

import com.xilinx.frank.frameworks.RunSummary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;

import ui.PlanAhead;
import ui.report.actions.AnalyzerConstants;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.docs.tabs.DocumentTabPane;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.handlers.TestHandler;
import ui.report.open.ReportOpener;
import ui.waveform.report.WaveformReport;
import ui.waveform.report.ReportBase;
import ui.c.j.e.entry.Entry;
import ui.c.j.e.entry.EntryCollection;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ModeSwitch;
import ui.c.j.e.panel.ValueProvider2;
import ui.c.j.e.panel.ViewController;
import ui.c.j.e.section.ChartTableSection;
import ui.core.analysis.common.view.ReportWindow;
import ui.html.file.HtmlFileObject;
import ui.core.reports.files.source.SourceFileObject;
import ui.core.reports.files.text.TextFileObject;
import app.report.flexml.FlexmlFusedGraphReport;
import app.report.flexml.MappedGraphReport;
import app.report.flexml.OrgGraphReport;
import ui.schedule.graph.view.ScheduleReport;
import ui.guidance.RunGuidanceReport;
import ui.summary.aie.AieRunSummaryReport;
import ui.summary.build.BuildSummaryReport;
import ui.summary.build.LinkStrategyReport;
import ui.compilesummary.CompileSummaryReport;
import ui.c.j.g.flexmlsummary.FlexmlSummaryReport;
import ui.runsummary.RunSummaryReport;
import ui.xclbin.summary.XclbinSummaryReport;
import app.search.AieTraceReport;
import ui.profile.summary.ProfileSummaryReport;
import ui.report.timeline.TimelineReport;
import ui.report.trace.TraceReport;
import ui.aie.array.options.ArrayReport;
import ui.aie.constraints.ConstraintsReport;
import ui.aie.graph.view.AieGraphReport;
import ui.aie.metrics.MetricsReport;
import ui.automation.AutomationSummaryReport;
import ui.aie.view.DeviceMapReport;
import app.tables.view.SystemDiagramReport;
import ui.c.j.a.estimate.KernelEstimateReport;
import ui.c.j.a.estimate.SystemEstimateReport;
import ui.c.j.a.hls.HlsReport;
import ui.filediff.LogReport;
import app.norvelor.view.OperationTraceReport;
import app.timing.summary.TimingSummaryReport;
import app.utilization.report.UtilizationReport;
import ui.search.results.GlobalSearch;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.SummaryNode;
import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.e.icon.BlankImageIcon;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.callback.CallbackHandler;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.message.MessageManager;
import ui.utils.cancel.CancelCallback;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionContainer;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.timer.ActionTimer;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.table.ValueStore;
import ui.views.DockableView;
import ui.views.ViewItem;
import ui.views.workspace.Workspace2;
import ui.views.codeedit.SourceEditor;
import ui.views.messages2.MessageSeverity;
import ui.views.waveform.namevalue.FilterConfig;
import ui.views.waveform.namevalue.FilterRepository;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

/**
 * Generic helper methods for reports.
 */
public class ReportHelper {

	/** True when the report is still listed by its summary and can be shown. */
	public static boolean isAvailable(ReportBase report) {
		// A null report yields false instead of throwing, so the result of a lookup that found
		// nothing can be passed straight in.
		return report != null && !report.isUnavailable();
	}

	/**
	 * The preference key is the file item's handle plus the report name; reports without a file
	 * item all use ReportType.DEFAULT, so two such reports with the same name read the same
	 * preference. The report must be non-null.
	 */
	public static boolean isPinned(ReportBase report) {
		FileItem fileItem = report.getFileItem();
		return AnalyzerPreferences.isReportVisible(fileItem != null ? fileItem.getFileHandle() : ReportType.DEFAULT,
				report.getReportName());
	}

	/**
	 * Uses the same key scheme as isPinned but reads the auto-reload preference.
	 */
	public static boolean isLocked(ReportBase report) {
		FileItem fileItem = report.getFileItem();
		return AnalyzerPreferences.isAutoReloadEnabled(
				fileItem != null ? fileItem.getFileHandle() : ReportType.DEFAULT, report.getReportName());
	}

	/**
	 * Writes the auto-reload preference under the same key that isLocked reads, so isLocked
	 * returns the state stored here.
	 */
	public static void setPinned(ReportBase report, boolean state) {
		FileItem fileItem = report.getFileItem();
		AnalyzerPreferences.setAutoReload(fileItem != null ? fileItem.getFileHandle() : ReportType.DEFAULT,
				report.getReportName(), state);
	}

	/**
	 * Updates the selection status of exportable open reports based on the
	 * specified list of report kinds.
	 *
	 * @param kinds the list of report kinds to select
	 */
	public static void updateSelection(List<ReportKind> kinds) {
		// getOpenReports includes hidden reports, and non-exportable reports keep their current
		// selection. Example: with kinds = [LOG_REPORT], an exportable log report is selected and
		// an exportable HLS report is deselected; the second argument to setSelected is always
		// false.
		getOpenReports().stream().filter(ReportBase::isExportable)
				.forEach(report -> report.setSelected(kinds.contains(report.getReportKind()), false));
	}

	public static boolean matchesContent(ReportBase report, String searchText, boolean wholeWords, boolean caseSens,
			boolean regular) {
		// Matches only the report's description text from getDescription(true, false), not its
		// collected entries; the three flags are passed through to StringUtils2.matchesText
		// unchanged.
		return StringUtils2.matchesText(report.getDescription(true, false), searchText, wholeWords, caseSens, regular);
	}

	/**
	 * Returns a new, mutable, shallow copy in the collection's iteration order; a null or empty
	 * input yields an empty list, never null.
	 */
	public static List<ReportBase> copyReports(Collection<ReportBase> results) {
		if (!isNonEmpty(results)) {
			return new ArrayList<>();
		}

		List<ReportBase> reports = new ArrayList<>(results.size());
		reports.addAll(results);
		return reports;
	}

	/**
	 * Kinds are tried in ReportKind declaration order and the first delegate that accepts the file
	 * wins, so enum order settles any file that several kinds would accept. If createReport has no
	 * case for that kind, null is returned and later kinds are not tried.
	 */
	public static ReportBase findReportTypeFor(File file) {
		if (!FileUtils3.isExistingFile(file)) {
			return null; // failed
		}

		for (ReportKind kind : ReportKind.values()) {
			// create matching report if found
			if (kind.getDelegate().accepts(file)) {
				return createReport(kind, file);
			}
		}

		return null;
	}

	/**
	 * Content and name checks are tried in a fixed order and the first match wins. Example: a file
	 * that passes both isTextFile and isSourceFile becomes a TextFileObject, because the text
	 * check comes first. Null means no check matched or the file does not exist.
	 */
	public static ReportBase createFallbackReport(File file) {
		if (!FileUtils3.isExistingFile(file)) {
			return null; // failed
		}

		if (FileFilters.isProfileSummaryFile(file, false)) {
			return new ProfileSummaryReport(file);
		}
		if (FileFilters.isTimelineFile(file, true, true)) {
			return new TimelineReport(file);
		}
		if (FileFilters.isWaveformFile(file)) {
			return new ui.waveform.report2.WaveformReport(file);
		}
		if (FileFilters.isAieTraceFile(file, true)) {
			return new AieTraceReport(file);
		}
		if (FileFilters.isGuidanceFile(file, true)) {
			return new RunGuidanceReport(file);
		}
		if (FileFilters.isSystemEstimateFile(file)) {
			return new SystemEstimateReport(file);
		}
		if (FileFilters.isOperationTraceFile(file)) {
			return new OperationTraceReport(file);
		}
		if (FileFilters.isHlsFile(file)) {
			return new HlsReport(file);
		}
		if (FileFilters.isUtilizationFile(file)) {
			return new UtilizationReport(file);
		}
		if (FileFilters.isTextFile(file)) {
			return new TextFileObject(file);
		}
		if (FileFilters.isSourceFile(file, true, false)) {
			return new SourceFileObject(file);
		}
		// Last resort for profile candidates that failed the content checks above: the file name
		// is matched instead, and "profile_summary" is tested before "timeline_trace", so a name
		// containing both yields a ProfileSummaryReport.
		if (FileFilters.isProfileCandidate(file)) {
			if (FileUtils3.containsName(file, "profile_summary", true, true)) {
				return new ProfileSummaryReport(file);
			}
			if (FileUtils3.containsName(file, "timeline_trace", true, true)) {
				return new TimelineReport(file);
			}
		}

		return null; // unable to match report
	}

	/**
	 * Maps each kind to exactly one report constructor. A missing file, a null kind or a kind
	 * without a case all return null, so callers must check the result.
	 */
	public static ReportBase createReport(ReportKind reportKind, File file) {
		if (!FileUtils3.isExistingFile(file) || reportKind == null) {
			return null; // failed
		}

		switch (reportKind) {
		case HLS_REPORT:
			return new HlsReport(file);
		case OPERATION_TRACE_REPORT:
			return new OperationTraceReport(file);
		case UTILIZATION_REPORT:
			return new UtilizationReport(file);
		case SYSTEM_DIAGRAM_REPORT:
			// System and platform diagrams share one report class, told apart only by this boolean
			// argument.
			return new SystemDiagramReport(file, false);
		case PLATFORM_DIAGRAM_REPORT:
			return new SystemDiagramReport(file, true);
		case KERNEL_ESTIMATE_REPORT:
			return new KernelEstimateReport(file);
		case SYSTEM_ESTIMATE_REPORT:
			return new SystemEstimateReport(file);
		case TIMING_SUMMARY_REPORT:
			return new TimingSummaryReport(file);
		case AUTOMATION_SUMMARY_REPORT:
			return new AutomationSummaryReport(file);
		case WAVEFORM_REPORT:
			// The fully qualified report2 WaveformReport is built here, not the WaveformReport
			// class imported at the top.
			return new ui.waveform.report2.WaveformReport(file);
		case APPLICATION_TIMELINE_REPORT:
			return new TimelineReport(file);
		case VP_TRACE_REPORT:
			return new TraceReport(file);
		case PROFILE_SUMMARY_REPORT:
			return new ProfileSummaryReport(file);
		case LOG_REPORT:
			return new LogReport(file);
		case BUILD_SUMMARY_REPORT:
			return new BuildSummaryReport(file);
		case LINK_STRATEGY_SUMMARY_REPORT:
			return new LinkStrategyReport(file);
		case RUN_SUMMARY_REPORT:
			return new RunSummaryReport(file);
		case XCLBIN_SUMMARY_REPORT:
			return new XclbinSummaryReport(file);
		case AIE_RUN_SUMMARY_REPORT:
			return new AieRunSummaryReport(file);
		case AIE_COMPILE_SUMMARY_REPORT:
			return new CompileSummaryReport(file);
		case AIE_GRAPH_REPORT:
			return new AieGraphReport(file);
		case AIE_ARRAY_REPORT:
			return new ArrayReport(file);
		case AIE_METRICS_REPORT:
			return new MetricsReport(file);
		case AIE_CONSTRAINTS_REPORT:
			return new ConstraintsReport(file);
		case AIE_TRACE_REPORT:
			return new AieTraceReport(file);
		case TEXT_FILE:
			return new TextFileObject(file);
		case SOURCE_FILE:
			return new SourceFileObject(file);
		case HTML_FILE:
			return new HtmlFileObject(file);
		case DEVICE_MAP_REPORT:
			return new DeviceMapReport(file);
		case FLEXML_SCHEDULE_REPORT:
			return new ScheduleReport(file);
		case FLEXML_ORG_GRAPH_REPORT:
			return new OrgGraphReport(file);
		case FLEXML_FUSED_GRAPH_REPORT:
			return new FlexmlFusedGraphReport(file);
		case FLEXML_MAPPED_GRAPH_REPORT:
			return new MappedGraphReport(file);
		case FlEXML_SUMMARY_REPORT:
			return new FlexmlSummaryReport(file);
		default:
			return null; // failed
		}

	}

	/**
	 * Collects code and text from the given {@code report} and returns them in a
	 * single {@link EntryCollection} object
	 *
	 * @param report a valid {@link ReportBase} containing data
	 * @return the {@link EntryCollection} containing the search data (can be null)
	 */
	public static synchronized EntryCollection collectSearchResults(ReportBase report) {
		// The method is static synchronized, so concurrent calls for any reports run one at a time
		// on the class lock. Component text is gathered first and then file contents, and both go
		// into a single EntryCollection.
		Container rptContainer = report.getContainer();
		DockableView view = report.getView();

		// source files
		File svpFile = null;
		// A ReportWindow's own file takes precedence over report.getFiles(); in that case only
		// that one file is searched.
		if (view instanceof ReportWindow) {
			svpFile = ((ReportWindow) view).getFile();
		}

		// check if this report is based on source file(s)
		List<File> files = (svpFile != null) ? Arrays.asList(svpFile) : report.getFiles();
		// Only the first file is checked for existence, so a list whose later files are missing
		// still counts as having a source file.
		boolean hasSourceFile = isNonEmpty(files) && FileUtils3.isExistingFile(files.get(0));
		// HLS reports are searched through their components only; for other reports with a source
		// file, source editors are looked for and their text comes from the file lines read below.
		boolean scanSourceEditors = hasSourceFile && report.getReportKind() != ReportKind.HLS_REPORT;

		// Returns null only when there is no container, no view and no file at all.
		if (rptContainer == null && view == null && !isNonEmpty(files)) {
			return null; // no data to collect
		}

		// BATCH_SIZE only sets the list's starting capacity; the list grows past it as needed.
		final int BATCH_SIZE = 100;
		List<Component> children = new ArrayList<>(BATCH_SIZE);
		// The view takes precedence over the container when both exist.
		ComponentFinder.collectDescendants((view != null) ? view : rptContainer, children,
				scanSourceEditors ? SourceEditor.class : null);

		// With a source file present the method goes on even when no components were found,
		// because the file contents alone can fill the collection.
		if (!isNonEmpty(children) && !hasSourceFile) {
			return null; // no components to search
		}

		EntryCollection entries = new EntryCollection();

		// collect non-null text lists
		for (Component child : children) {
			// For hidden reports only TextPanel text is taken and every other component type is
			// skipped.
			if (report.isHidden()) {
				if (child instanceof TextPanel) {
					List<String> texts = ((TextPanel) child).getTextAsList();
					if (isNonEmpty(texts)) {
						entries.addEntry(child, texts); // store results
					}
				}
				continue; // next component
			}

			List<String> texts;
			// Navigation holders are broken up into their section panels, so each entry points at
			// the component that holds the text rather than at the holder itself.
			if (child instanceof ReportNavigationHolder) {
				NavigableReportTab tab = ((ReportNavigationHolder) child).getReport();
				if (tab == null) {
					continue; // no valid report to search
				}

				List<SectionPanel> sectionPanels = tab.getDetailItems();
				if (!isNonEmpty(sectionPanels)) {
					continue; // skip section panels
				}

				for (SectionPanel spanel : sectionPanels) {
					List<Component> compList = new ArrayList<>(80);
					ComponentFinder.collectDescendants(spanel, compList, SourceEditor.class);
					for (Component comp : compList) {

						List<String> texts2;
						texts2 = collectText(comp, scanSourceEditors);
						if (isNonEmpty(texts2)) {
							entries.addEntry(comp, texts2); // store results
						}

					}
				}

				// Leaving texts null stops the holder from being added again below, since its
				// descendants were already stored as separate entries.
				texts = null; // already processed above
			} else {
				texts = collectText(child, scanSourceEditors);
			}

			if (isNonEmpty(texts)) {
				entries.addEntry(child, texts); // store results
			}
		}

		// add file-based matches
		if (isNonEmpty(files)) {
			// Each file is read up to MAX_FILE_SIZE_BYTES, normalized, trimmed and split into
			// lines; files that turn out empty are skipped instead of adding an empty entry.
			for (File file : files) {
				String content = FileUtils3.readContent(file, AnalyzerConstants.MAX_FILE_SIZE_BYTES.intValue());
				content = StringUtils2.normalizeContent(content); // clean-up

				if (!isNotEmpty(content)) {
					continue; // skip empty file
				}

				List<String> lines = StringUtils2.splitLines(content.trim(), false, true);
				if (isNonEmpty(lines)) {
					entries.addEntry(file, lines);
				}
			}
		}

		// check final search results
		if (!entries.isValid()) {
			entries = null; // no entries
		}

		return entries;
	}

	/**
	 * Collects file-based matches for the given {@code fileItem} and constructs an
	 * {@link EntryCollection} containing the results.
	 *
	 * @param fileItem a valid {@link FileItem} object
	 * @return the {@link EntryCollection} containing the search data
	 */
	public static EntryCollection collectFileMatches(FileItem fileItem) {
		// Unlike collectSearchResults, the collection is returned without an isValid check, so if
		// every sub-file is empty the result is an empty but non-null collection. Null is returned
		// only when there are no sub-files.
		List<File> files = fileItem.getSubFiles();
		if (!isNonEmpty(files)) {
			return null; // no data to collect
		}

		EntryCollection entries = new EntryCollection();

		// add file-based matches
		for (File file : files) {
			String content = FileUtils3.readContent(file, AnalyzerConstants.MAX_FILE_SIZE_BYTES.intValue());
			content = StringUtils2.normalizeContent(content); // clean-up

			if (!isNotEmpty(content)) {
				continue; // skip empty file
			}

			List<String> lines = StringUtils2.splitLines(content.trim(), false, true);
			if (isNonEmpty(lines)) {
				entries.addEntry(file, lines);
			}
		}

		return entries;
	}

	/**
	 * The target is <reports dir>/<archive subdir>/<entry name>, derived from the owner's file and
	 * the report's file. The same path is returned whether the copy succeeded, the stream was null
	 * or an IOException occurred, so the file at that path may not exist.
	 */
	public static String extractToTempFile(ReportBase report) {
		File reportsDir = ReportActions.getReportDirFor(report.getOwner().getFile());
		File archiveDir = new File(reportsDir, FileUtils3.archiveSubdir(report.getFile()));
		File tempFile = new File(archiveDir, report.getFile().getName());

		try (InputStream in = report.openStream(report.getFile())) {
			if (in != null) {
				FileUtils.copyInputStreamToFile(in, tempFile);
			}
		} catch (IOException ex) {
			// copy failed
			return FileUtils3.pathString(tempFile);
		}

		return FileUtils3.pathString(tempFile);
	}

	/**
	 * The archive used depends on ownership: the parent's build summary when the owner has a
	 * parent, otherwise the run summary for run-summary owners, otherwise the report summary's
	 * build summary. Reports that are not archived, or that have no summary, return false without
	 * extracting.
	 */
	public static boolean extractArchive(ReportBase report, File sourceDir, File outputDir) {
		boolean status = true;
		if (report.isArchived() && report.getSummary() != null) {
			if (report.getOwner().hasParent()) {
				status = report.getOwner().getParent().getModel().getBuildSummary()
						.extractDirectory(sourceDir.toPath(), outputDir.toPath());
			} else if (report.getOwner().isRunSummary()) {
				status = report.getSummary().getRunSummary().extractDirectory(sourceDir.toPath(),
						outputDir.toPath());
			} else {
				status = report.getSummary().getBuildSummary()
                        .extractDirectory(sourceDir.toPath(), outputDir.toPath());
			}
			return status;
		}
		return false;
	}

	public static File getReportFile(ReportBase report) {
		String path = getReportPath(report);
		return (StringUtils2.isNotEmpty(path)) ? new File(path) : null;
	}

	/**
	 * For archived reports every call extracts the entry again into the temporary reports
	 * directory, so this has a file-writing side effect.
	 */
	public static String getReportPath(ReportBase report) {
		if (report == null) {
			return null;
		}

		if (report.isArchived()) {
			return extractToTempFile(report);
		}

		return report.getPath();
	}

	/**
	 * An empty query or a report with no entries gives an empty list, never null.
	 */
	public static List<Entry> searchReport(ReportBase report, String searchText, boolean wholeWords, boolean caseSens,
			boolean regular) {
		return (StringUtils2.isNotEmpty(searchText) && report.getEntries() != null)
				? searchItems(report.getEntries(), searchText, wholeWords, caseSens, regular)
				: new ArrayList<>();
	}

	/**
	 * Each matching key line is merged into one result entry per source value, found with
	 * Entry.findEntry; the first match creates the entry with that key and later matches append
	 * keys to it.
	 */
	public static List<Entry> searchItems(EntryCollection itemCollection, String searchText, boolean wholeWords,
			boolean caseSens, boolean regular) {
		if (itemCollection == null) {
			return new ArrayList<>();
		}

		List<Entry> entryList = new ArrayList<>();
		for (Entry entry : itemCollection.getItems()) {
			// try to match each key
			for (String key : entry.keys) {
				if (!StringUtils2.matchesText(key, searchText, wholeWords, caseSens, regular)) {
					continue; // no match
				}

				// add match as unique entry
				Entry newEntry = Entry.findEntry(entryList, entry);
				if (newEntry == null) {
					newEntry = new Entry(entry.getValue(), key);
					entryList.add(newEntry);
				} else {
					newEntry.addKey(key);
				}

				// The cap only ends the key loop of the current entry; scanning goes on with the
				// next entry. Example: with DEFAULT_MAX_ENTRIES = 50, the break happens once a
				// result entry holds 50 keys (50 > 49).
				if (newEntry.getKeys().size() > AnalyzerConstants.DEFAULT_MAX_ENTRIES.intValue() - 1) {
					break; // exceeded maximum number of entries
				}
			}
		}

		return entryList;
	}

	/**
	 * Supported file items are cast to ValueProvider2 to reach their secondary entries, so every
	 * item that reports itself as supported must implement that interface.
	 */
	public static List<Entry> searchFileItems(FileItem fileItem, String searchText, boolean wholeWords, boolean caseSens,
			boolean regular) {
		return (StringUtils2.isNotEmpty(searchText) && fileItem.isSupported()) ? searchItems(
				((ValueProvider2) fileItem).getSecondaryEntries(), searchText, wholeWords, caseSens, regular)
				: new ArrayList<>();
	}

	public static void postOpenEvent(final Object obj, final ReportBase report) {
		// The open event is sent with id 521 through ReportActions' listener dispatch;
		// postCloseEvent uses id 520 the same way.
		final GuiEvent event = new GuiEvent(521, obj, report);
		ReportActions.dispatchEvent(event); // check event listeners
	}

	public static void postCloseEvent(final Object obj, final ReportBase report) {
		final GuiEvent event = new GuiEvent(520, obj, report);
		ReportActions.dispatchEvent(event); // check event listeners
	}

	public static void postRemoveEvent(final Object obj, final ReportBase report) {
		// Unlike the open and close events, the remove event with id 543 is handed to the
		// application's openDocumentWindow instead of ReportActions.dispatchEvent.
		final GuiEvent event = new GuiEvent(543, obj, report);
		PlanAhead.getInstance().openDocumentWindow(event);
	}

	/**
	 * Chooses the archive the same way extractArchive does, with two differences: task-summary
	 * owners also use the run summary, and a null run summary falls back to the build summary.
	 * Returns null for reports that are not archived; the caller owns and must close the stream.
	 */
	public static InputStream openArchiveStream(ReportBase report, File sourceFile) {
		if (report.isArchived() && report.getSummary() != null) {
			if (report.getOwner().hasParent()) {
				return report.getOwner().getParent().getModel().getBuildSummary().getArchiveStream(sourceFile.toPath());
			} else if ((report.getOwner().isRunSummary() || report.getOwner().isTaskSummary()) && report.getSummary().getRunSummary() != null){
				return report.getSummary().getRunSummary().getArchiveStream(sourceFile.toPath());
			}else{
				return report.getSummary().getBuildSummary().getArchiveStream(sourceFile.toPath());
			}
		}
		return null;
	}

	/**
	 * The copy goes into the report's temp directory under the entry's base name and replaces any
	 * existing file. Example: entries a/x.log and b/x.log both land on tempDir/x.log, so the
	 * second copy overwrites the first. A null stream or an IOException yields null.
	 */
	public static File copyArchiveEntry(ReportBase report, File sourceFile) {
		try (InputStream in = openArchiveStream(report, sourceFile)) {
			if (in != null) {
				File file = new File(report.getTempDir(), sourceFile.getName());
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return file;
			}
		} catch (IOException ex) {
			// copy failed
		}

		return null;
	}

	/**
	 * Same copy as copyArchiveEntry, but it reads from the given RunSummary instead of resolving
	 * the archive from the report's ownership; any null argument returns null.
	 */
	public static File copyRunSummaryEntry(RunSummary summary, ReportBase report, File sourceFile) {
		if (summary == null || report == null || sourceFile == null) {
			return null;
		}

		try (InputStream in = summary.getArchiveStream(sourceFile.toPath())) {
			if (in != null) {
				File file = new File(report.getTempDir(), sourceFile.getName());
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return file;
			}
		} catch (IOException ex) {
			// copy failed
		}

		return null;
	}

	/**
	 * Entries that fail to copy are left out, so the result can be shorter than the input; the
	 * order of successful copies follows the input.
	 */
	public static List<File> copyAllEntries(ReportBase report, List<File> entries) {
		List<File> tempFiles = new ArrayList<>();
		for (File entry : entries) {
			File file = copyArchiveEntry(report, entry);
			if (file != null) {
				tempFiles.add(file);
			}
		}

		return tempFiles;
	}

	/**
	 * Gets the list of open reports.
	 *
	 * @return the list of open reports
	 */
	public static List<ReportBase> getOpenReports() {
		// These are the children of the run, summary and snapshot managers, hidden ones included,
		// not the reports found in workspace documents (see getAllOpenReports).
		return getAllReports(true);
	}

	/**
	 * Gets the open reports that are interactive reports.
	 *
	 * @return the list of interactive reports
	 */
	public static List<WaveformReport> getEditableReports() {
		// Filters the manager-listed reports down to the imported WaveformReport type, and only
		// those whose isReady is true.
		List<ReportBase> results = getOpenReports();
		if (!isNonEmpty(results)) {
			return new ArrayList<>();
		}

		List<WaveformReport> reports = new ArrayList<>();
		for (ReportBase result : results) {
			if (result.isReady() && result instanceof WaveformReport) {
				// Only ready open reports that are waveform reports are collected.
				reports.add((WaveformReport) result);
			}
		}

		return reports;
	}

	/**
	 * Refresh waveform_prefs.json for the given RunSummary/AiEngineKernel node
	 * by writing out the current waveform settings
	 */
	public static void refreshWaveformPrefs( ui.c.l.summarymodel.SummaryNode node) {
		// Only run-summary selectables and AI engine kernels keep waveform preferences. Nodes
		// whose owner is active, and nodes with no waveform children, are left untouched.
		if (!(node instanceof RunSummarySelectable) && !(node instanceof AiEngineKernel)) {
			return;
		}
		if (node.isOwnerActive()) {
			return;
		}
		
		List<WaveformReport> reports = getWaveformReports(node);
		if (reports.isEmpty()) {
			return;
		}

		// Each waveform report's filter configuration is stored under its report kind's string
		// form; reports without a waveform configuration are skipped.
		FilterRepository repo = new FilterRepository();
		for (WaveformReport rpt : reports) {
			FilterConfig waveform = rpt.getWaveform();
			if (waveform != null) {
				repo.setFilter(rpt.getReportKind().toString(), waveform);
			}
		}
		
		if (node instanceof RunSummarySelectable) {
			RunSummarySelectable rts = (RunSummarySelectable) node;
			// Try get the existing waveform prefs file
			File wvprefs = rts.getWaveformPrefsFile();
			if (wvprefs == null) {
				// We have no waveform prefs file, create a new one in the
				// parent directory of the owner
				SummaryNode parent = rts.getOwner();
				if (parent == null) {
					return;
				}
				// With no existing preferences file, the new one goes next to the owner's path.
				// Example: owner path /p/run/x.summary gives /p/run/waveform_prefs.json.
				String parentDir = new File(parent.getPath()).getParent();
				wvprefs = new File(parentDir + File.separator + "waveform_prefs.json");
			}
			// Add the waveform prefs from current memory to the waveform_prefs.json
			if (repo.saveToFile(wvprefs)) {
				rts.addWaveformPrefs();
			}
		} else {
			AiEngineKernel aik = (AiEngineKernel) node;
			File wvprefs = aik.getWaveformPrefsFile();
			if (wvprefs == null) {
				// We have no waveform prefs file, create a new one in the
				// parent directory of the owner
				SummaryNode parent = aik.getOwner();
				if (parent == null) {
					return;
				}
				String parentDir = new File(parent.getPath()).getParent();
				wvprefs = new File(parentDir + File.separator + "waveform_prefs.json");
			}
			// Add the waveform prefs from current memory to the waveform_prefs.json
			if (repo.saveToFile(wvprefs)) {
				// Same flow as the run-summary branch, but a successful save calls
				// ensureWaveformPrefsReport on the kernel instead of addWaveformPrefs.
				aik.ensureWaveformPrefsReport();
			}
		}

	}

	/**
	 * Tests the directory that contains the owner's path; no owner, or a path with no parent
	 * directory, gives false.
	 */
	public static boolean canWriteProjectDir(ui.c.l.summarymodel.SummaryNode node) {
		SummaryNode projNode = node.getOwner();
		if (projNode == null) {
			return false;
		}
		File projDir = new File(projNode.getPath()).getParentFile();
		return projDir == null ? false : projDir.canWrite();
	}

	/**
	 * @param node the summary node
	 * @return true if the node is attached under a parent project
	 */
	public static boolean hasProject(ui.c.l.summarymodel.SummaryNode node) {
		return node != null && node.getOwner() != null;
	}

	/**
	 * Gets the interactive reports that have an owner chart.
	 *
	 * @return the list of interactive reports
	 */
	public static List<WaveformReport> getReportsWithFiles() {
		// Despite the method name, the filter is on getOwnerChart being set; only ready waveform
		// reports are considered, as getEditableReports returns.
		List<WaveformReport> results = getEditableReports();
		if (!isNonEmpty(results)) {
			return new ArrayList<>();
		}

		List<WaveformReport> reports = new ArrayList<>();
		for (WaveformReport result : results) {
			if (result.getOwnerChart() != null) {
				reports.add(result);
			}
		}

		return reports;
	}

	/**
	 * Only the node's direct children are examined, not deeper descendants.
	 */
	public static List<WaveformReport> getWaveformReports(ui.c.l.summarymodel.SummaryNode node) {
		List<WaveformReport> reports = new ArrayList<>();
		for (ReportBase rpt : node.getChildren()) {
			if (rpt instanceof WaveformReport) {
				reports.add((WaveformReport)rpt);
			}
		}
		
		return reports;
	}
	
	/**
	 * Any FileItem that is not a SummaryNode must be a BinaryContainer2, or the cast throws
	 * ClassCastException; hidden reports are included in both branches.
	 */
	public static List<ReportBase> getReports(FileItem item) {
		// Anything that is not a SummaryNode is treated as a BinaryContainer2.
		return (item instanceof SummaryNode) ? getProjectReports((SummaryNode) item, true)
				: getReportsOf((BinaryContainer2) item, true);
	}

	/**
	 * Results are concatenated in item order without removing duplicates.
	 */
	public static List<ReportBase> collectReports(List<FileItem> openItems) {
		final List<ReportBase> rptList = new ArrayList<>();
		for (FileItem item : openItems) {
			List<ReportBase> reports = getReports(item);
			if (isNonEmpty(reports)) {
				rptList.addAll(reports);
			}
		}

		return rptList;
	}

	/**
	 * The summary and snapshot children are appended to the list returned by the run manager. When
	 * hidden reports are excluded, excludeHidden builds a new list.
	 */
	public static List<ReportBase> getAllReports(boolean includeHidden) {
		List<ReportBase> results = ReportActions.getRunManager().getChildren();
		results.addAll(ReportActions.getSummaryManager().getChildren());
		results.addAll(ReportActions.getSnapshotManager().getChildren());

		if (!includeHidden) {
			results = excludeHidden(results);
		}

		return results;
	}

	/**
	 * With includeHidden the project's own list is returned as is; otherwise a filtered copy.
	 */
	public static List<ReportBase> getProjectReports(SummaryNode projectItem, boolean includeHidden) {
		List<ReportBase> results = projectItem.getItemList();
		return includeHidden ? results : excludeHidden(results);
	}

	public static List<ReportBase> getReportsOf(BinaryContainer2 binaryItem, boolean includeHidden) {
		List<ReportBase> results = ReportActions.getSummaryManager().listFor(binaryItem);
		return includeHidden ? results : excludeHidden(results);
	}

	/**
	 * Counts reports open in workspace documents, which is a different source from the manager
	 * lists that getAllReports reads.
	 */
	public static int countReports(boolean includeHidden) {
		return getAllOpenReports(includeHidden).size();
	}

	public static int countFiles() {
		return getFileList().size();
	}

	/**
	 * Combines the run manager's file items with the summary manager's binary items, in that
	 * order.
	 */
	public static List<FileItem> getFileList() {
		List<FileItem> list = new ArrayList<>();
		list.addAll(ReportActions.getRunManager().getFileItems());
		list.addAll(ReportActions.getSummaryManager().getBinaryItems());
		return list;
	}

	/**
	 * Looks only at reports open in workspace documents, hidden ones included.
	 */
	public static boolean hasTraceOrLogReport() {
		return hasReportOfTypes(ReportKind.OPERATION_TRACE_REPORT, ReportKind.LOG_REPORT);
	}

	public static boolean hasReports(boolean includeHidden) {
		return countReports(includeHidden) > 0;
	}

	public static boolean hasReportOfType(ReportKind type) {
		return isNonEmpty(getReportsOfType(type));
	}

	public static boolean hasReportOfTypes(ReportKind... types) {
		return isNonEmpty(getReportsOfTypes(types));
	}

	/**
	 * Stops at the first supported file path; a null or empty list gives false.
	 */
	public static boolean anyValidFile(List<String> pathList) {
		if (!isNonEmpty(pathList)) {
			return false;
		}

		for (String path : pathList) {
			if (isValidFilePath(path)) {
				return true; // at least one valid source file found
			}
		}

		return false;
	}

	public static boolean anyValidProject(List<String> pathList) {
		if (!isNonEmpty(pathList)) {
			return false;
		}

		for (String path : pathList) {
			if (isValidProjectPath(path)) {
				return true; // at least one valid project found
			}
		}

		return false;
	}

	public static boolean isReportFile(File file) {
		return file != null && FileFilters.isSupportedFile(file);
	}

	public static boolean isValidFilePath(String path) {
		return isNotEmpty(path) && isReportFile(new File(path));
	}

	/**
	 * A path is accepted either by its project file name or by being a summary file.
	 */
	public static boolean isValidProjectPath(String path) {
		if (!isNotEmpty(path)) {
			return false;
		}

		return FileFilters.isProjectFileName(path) || SummaryNode.isSummaryFile((new File(path)));
	}

	/**
	 * Gets the icon for the specified report.
	 *
	 * @param report the report
	 * @return the icon or null
	 */
	public static ImageIcon getReportIcon(ReportBase report) {
		// Unlike getReportIconChecked there is no null guard here, so the report must be non-null.
		return resolveReportIcon(report, report.getFileItem());
	}

	/**
	 * The focused argument does not change how the icon is resolved; when it is true, a blank icon
	 * is turned into null so callers can tell that no icon applies.
	 */
	public static ImageIcon getReportIconChecked(ReportBase report, boolean focused) {
		if (report == null) {
			return null; // nothing to do
		}

		if (!focused) {
			return resolveReportIcon(report, report.getFileItem());
		}
		ImageIcon icon = resolveReportIcon(report, report.getFileItem());
		return icon instanceof BlankImageIcon ? null : icon;
	}

	/**
	 * Reports that are not open always get the default icon. Open reports pick one of four icons
	 * from two tests: whether their workspace is the active document, and whether they are stale
	 * but not generated. Example: open, stale, generated and focused gives the focused open-report
	 * icon, because generated reports never show as stale.
	 */
	public static ImageIcon resolveReportIcon(ReportBase report, FileItem fileItem) {
		if (report == null) {
			return null; // nothing to do
		}

		// Focus means the active document is the workspace of this report's file item, which
		// needs a non-null file item.
		boolean focused = fileItem != null && ReportActions.getActiveDocument() != null
				&& ((Object) ReportActions.getActiveDocument()).equals(ReportActions.findWorkspaceFor(fileItem));

		ImageIcon icon = Icons.loadIcon(Icons.getDefaultKey());
		if (report.isOpen()) {
			if (focused) {
				if (report.isStale() && !report.isGenerated()) {
					icon = Icons.FRANK_STALE_MINI.getImageIcon();
				} else {
					icon = Icons.FRANK_OPEN_REPORT_FOCUSED.getImageIcon();
				}
			} else {
				if (report.isStale() && !report.isGenerated()) {
					icon = Icons.FRANK_STALE_DISABLED_MINI.getImageIcon();
				} else {
					icon = Icons.FRANK_OPEN_REPORT.getImageIcon();
				}
			}
		}

		return icon;
	}

	/**
	 * Gets the list of reports open in the workspace documents.
	 *
	 * @param includeHidden true to include hidden reports
	 * @return the list of open reports
	 */
	public static List<ReportBase> getAllOpenReports(boolean includeHidden) {
		// Each ViewController in each workspace document adds its owner report, so a report shown
		// by two controllers appears twice in the result.
		List<ReportBase> results = new ArrayList<>();
		List<DocumentTabPane> docTabs = ReportActions.listWorkspaceDocs();
		if (!isNonEmpty(docTabs)) {
			return results; // none open
		}

		for (DocumentTabPane docTab : docTabs) {
			List<ViewController> controllers = getItemsIn(docTab);
			if (!isNonEmpty(controllers)) {
				continue; // no open reports
			}

			for (ViewController controller : controllers) {
				ReportBase report = controller.getOwner();
				if (!includeHidden && report.isHidden()) {
					continue; // skip hidden report
				}

				results.add(report);
			}
		}

		return results;
	}

	/**
	 * Searches reports open in workspace documents, hidden ones included; types are compared by
	 * identity.
	 */
	public static List<ReportBase> getReportsOfType(ReportKind type) {
		List<ReportBase> results = getAllOpenReports(true);
		List<ReportBase> reports = new ArrayList<>();
		if (!isNonEmpty(results)) {
			return reports; // none open
		}

		for (ReportBase result : results) {
			if (result.getReportKind() == type) {
				reports.add(result); // report of specified type
			}
		}

		return reports;
	}

	/**
	 * A report is added once for every listed type it equals, so passing the same kind twice, such
	 * as (LOG_REPORT, LOG_REPORT), returns each log report twice.
	 */
	public static List<ReportBase> getReportsOfTypes(ReportKind... types) {
		List<ReportBase> results = getAllOpenReports(true);
		List<ReportBase> reports = new ArrayList<>();
		if (!isNonEmpty(results)) {
			return reports; // none open
		}

		for (ReportBase result : results) {
			for (ReportKind type : types) {
				if (result.getReportKind() == type) {
					reports.add(result); // report of specified type
				}
			}
		}

		return reports;
	}

	/**
	 * Gets the view controller for the specified report.
	 *
	 * @param report the report
	 * @return the view controller for the specified report or null
	 */
	public static ViewController getReportItem(ReportBase report) {
		// The main workspace root is searched first and then each report view; the first
		// controller whose owner equals the report is returned.
		ViewController item = findItem(ReportActions.getWorkspaceRoot(), report);
		if (item != null) {
			return item;
		}

		Collection<TabbedLayoutWorkspace> appViews = ReportActions.listReportViews();
		for (TabbedLayoutWorkspace appView : appViews) {
			item = findItem(appView, report);
			if (item != null) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Finds the view controller within the specified workspace for the specified
	 * report.
	 *
	 * @param workspace the workspace
	 * @param report    the report
	 * @return the view controller for the specified report or null
	 */
	public static ViewController findItem(final DocumentTabPane workspace, final ReportBase report) {
		// Candidates are narrowed by the report's view item first, and then matched with equals on
		// the owner report.
		Collection<ViewController> views = getItemsFor(workspace, report.getViewItem());
		if (!isNonEmpty(views)) {
			return null; // no valid views
		}

		for (ViewController matchingView : views) {
			if (matchingView.getOwner().equals(report)) {
				return matchingView;
			}
		}

		return null;
	}

	public static List<ViewController> getItemsIn(Workspace2 workspace) {
		List<ViewController> items = new ArrayList<>();
		Collection<DockableView> views = workspace.getAllViews();
		if (!isNonEmpty(views)) {
			return items;
		}

		for (DockableView view : views) {
			if (view instanceof ViewController) {
				items.add((ViewController) (view));
			}
		}

		return items;
	}

	/**
	 * Gets the views for the specified workspace.
	 *
	 * @param workspace the workspace
	 * @param item      the view item
	 * @return the views for the specified workspace
	 */
	public static Collection<ViewController> getItemsFor(Workspace2 workspace, ViewItem item) {
		// A null workspace or no views of that item gives an empty collection; views that are not
		// ViewControllers are dropped.
		final Collection<ViewController> views = new ArrayList<>();
		if (workspace == null) {
			return views;
		}

		Collection<DockableView> found = workspace.getViewsOf(item);
		if (!isNonEmpty(found)) {
			return views;
		}

		for (DockableView dockableView : found) {
			if (dockableView instanceof ViewController) {
				views.add((ViewController) dockableView);
			}
		}

		return views;
	}

	/**
	 * The summary is cast without a type check, so for run-summary owners it must be a
	 * RunSummarySelectable.
	 */
	public static RunSummarySelectable getProjectIfExtended(ReportBase report) {
		SummaryNode projectItem = report.getOwner();
		return (projectItem != null && projectItem.isRunSummary()) ? (RunSummarySelectable) (report.getSummary()) : null;
	}

	/**
	 * A suffix is produced only for reports that have a file but no file item. Example: file a.log
	 * gives " (a.log)", HTML-escaped when html is true; every other case gives an empty string.
	 */
	public static String getDisplaySuffix(ReportBase report, boolean html) {
		FileItem fileItem = report.getFileItem();
		String NO_NAME = "";

		if (fileItem != null || report.getFile() == null) {
			return NO_NAME;
		}

		String name = " (" + report.getFile().getName() + ")";
		return html ? TextFormatter.escapeHtml(name) : name;
	}

	/**
	 * Collects the text of the specified component.
	 *
	 * @param searchable      the component
	 * @param extractCodeOnly true to skip source editors, HTML viewers and rich
	 *                        editor panes
	 * @return the list of strings or null
	 */
	public static List<String> collectText(final Component searchable, boolean extractCodeOnly) {
		// The first matching instanceof branch decides the result, so branch order matters for
		// classes that fit more than one. Unknown component types give null, while labels that
		// fail their checks give an empty list.
		List<String> texts = null;
		Component comp = searchable;

		// Source lines are trimmed and normalized, and lines that end up blank are dropped, so the
		// result never holds empty strings.
		if (comp instanceof SourceEditor && !extractCodeOnly) {
			final SourceEditor editor = (SourceEditor) comp;
			List<String> srcTexts = editor.getTextAsList();
			texts = new ArrayList<>(srcTexts.size());
			for (String line : srcTexts) {
				String text = line.trim();
				if (!isNotEmpty(text)) {
					continue;
				}

				text = normalizeText(text);
				if (!isNotEmpty(text)) {
					continue;
				}

				texts.add(text);
			}
		} else if (comp instanceof HtmlFxViewer && !extractCodeOnly) {
			HtmlFxViewer htmlPane = (HtmlFxViewer) comp;
			texts = htmlPane.getTextAsList(); // get text
		} else if (comp instanceof RecordableLabel) {
			final RecordableLabel label = (RecordableLabel) comp;
			// A label's text is taken only when it is non-empty and the label has siblings to its
			// right, whose text is included with it.
			if (isNotEmpty(label.getText()) && isNonEmpty(ComponentUtils.getRightSiblings(label))) {
				texts = label.getTextAsListWithChildren(true);
			} else {
				texts = Collections.emptyList();
			}
		} else if (comp instanceof HtmlLinkPane) {
			texts = ((HtmlLinkPane) comp).getTextAsList(); // swing HTML viewer
		} else if (comp instanceof ToolbarButton) {
			ToolbarButton btn = (ToolbarButton) comp;
			texts = btn.getTextAsList();
		} else if (comp instanceof StyledFormLabel) {
			StyledFormLabel label = (StyledFormLabel) comp;
			if (isNotEmpty(label.getText()) && isNonEmpty(ComponentUtils.getRightSiblings(label))) {
				texts = label.getTextAsListWithChildren(true);
			} else {
				texts = Collections.emptyList();
			}
		} else if (comp instanceof ResourceTextField) {
			ResourceTextField field = (ResourceTextField) comp;
			// Text fields, and rich panes below, contribute only while showing; hidden ones give
			// null, so their contents are not searched.
			texts = field.isShowing() ? field.getTextAsList() : null;
		} else if (comp instanceof RichEditorPane && !extractCodeOnly) {
			RichEditorPane field = (RichEditorPane) comp;
			texts = field.isShowing() ? field.getTextAsList() : null;
		} else if (comp instanceof FilterableTreeTable) {
			FilterableTreeTable treeTable = (FilterableTreeTable) comp;
			texts = treeTable.getTextAsList(); // all columns
		} else if (comp instanceof FilterableTable2) {
			FilterableTable2 table = (FilterableTable2) comp;
			texts = table.getTextAsList(); // all columns
		} else if (comp instanceof FilterTree) {
			FilterTree tree = (FilterTree) comp;
			texts = tree.getTextAsList();
		}

		return texts;
	}

	/**
	 * Gets the value indicating whether the specified report should use passive
	 * selection.
	 *
	 * @return true if the specified report should use passive selection; otherwise,
	 *         false
	 */
	public static boolean isPassive(ReportBase report) {
		// Summary report kinds are passive, and openAll skips them.
		return report.getReportKind().isSummaryReport();
	}

	/**
	 * Cleans up the specified text: trims it, strips tags and collapses white
	 * space.
	 *
	 * @param text the text
	 * @return the cleaned text
	 */
	public static String normalizeText(String text) {
		// Trimmed blank input is returned as is; otherwise tags are stripped before whitespace is
		// collapsed.
		String result = text.trim();
		if (!isNotEmpty(result)) {
			return result; // nothing to do
		}

		result = StringUtils2.stripTags(result);
		result = StringUtils2.collapseWhitespace(result);
		return result;
	}

	public static void openReport(ReportBase report, boolean showWindow) {
		if (report == null) {
			return;
		}

		if (ReportActions.isVerboseLogging()) {
			TestHandler.logTestMessage("Opening: " + report);
		}

		// canOpen is handed the shared MessageManager instance, so any messages it raises go
		// there; a report that cannot open is neither activated nor registered.
		if (!report.canOpen(MessageManager.getInstance())) {
			return; // nothing to do
		}

		report.activate();

		if (showWindow) {
			// Registering with the snapshot manager only happens when showWindow is true; openAll
			// passes false.
			ReportActions.getSnapshotManager().register(report); // show tabs
		}
	}

	public static ReportBase openFile(File file, MessageManager messages) {
		if (!FileFilters.isSupportedFile(file)) {
			return null; // nothing to do
		}
		// Profile candidates that are locked are not opened.
		if (FileFilters.isProfileCandidate(file) && FileUtils3.isLockedFile(file)) {
			return null; // nothing to do
		}

		// fall back to matching by file contents if no report kind accepts the file
		ReportBase report = findReportTypeFor(file);
		if (report == null) {
			report = createFallbackReport(file);
		}
		if (report == null) {
			return null; // unable to find report type
		}

		// A report of kind TEXT_FILE is dropped when the file's contents are not text, even though
		// a report object was already created for it.
		if (report.getReportKind().equals(ReportKind.TEXT_FILE) && FileFilters.isNonTextFile(file)) {
			return null; // nothing to do
		}

		ReportHelper.openReport(report, true);

		// A profile summary opened from a profile candidate also opens a run guidance report on
		// the same file.
		if (report.getReportKind() == ReportKind.PROFILE_SUMMARY_REPORT && FileFilters.isProfileCandidate(file)) {
			ReportHelper.openReport(new RunGuidanceReport(file), true);
		}

		return report;
	}

	public static ReportBase openPath(String path, MessageManager messages) {
		if (!isNotEmpty(path)) {
			return null; // nothing to do
		}

		File file = new File(path);
		return openFile(file, messages);
	}

	public static void runInBackground(final List<ReportBase> reports, final String messageId, final String msgKey,
			final boolean activate, final CallbackHandler callback) {
		// While a task is already running, the reports are opened synchronously on the calling
		// thread instead of through a progress dialog, and the callback is not used.
		if (AppEnvironment.isTaskRunning()) {
			openAll(reports, activate); // unable to run in background; open directly
			return;
		}

		final ReportOpener action = new ReportOpener(reports, messageId, msgKey, activate, callback);
		ProgressDialog task = new ProgressDialog(ReportActions.getParentWindow(), action, false, false);
		task.start();
	}

	public static void openAll(List<ReportBase> reports, boolean activate) {
		if (!isNonEmpty(reports)) {
			return; // nothing to do
		}

		// remember the active view of the active document
		final DockableView activeView = ReportActions.getActiveDocument() != null
				? ReportActions.getActiveDocument().getActiveView()
				: null;

		for (ReportBase report : reports) {
			if (isPassive(report)) {
				continue;
			}

			openReport(report, false);
		}

		if (!activate) {
			return; // nothing more to do
		}

		// The restore is handed to an ActionTimer instead of being done inline; with no remembered
		// view, all workspace views are refreshed instead.
		new ActionTimer(500, true, false, "Activate View Timer") { //$NON-NLS-1$

			@Override
			public void timerActionPerformed() {
				if (activeView == null) {
					ReportActions.refreshWorkspaceViews();
				} else {
					ReportActions.showViewInWorkspace(activeView);
				}
			}

		};
	}

	public static void reportError(ReportBase report, String reportName) {
		// A null report passes this guard; reports that already failed or were aborted, and
		// read-only mode, produce no message.
		if ((report != null && (report.isFailed() || report.isAborted())) || ReportActions.isReadOnly()) {
			return; // nothing to do
		}

		final String reason = String.format("Unable to open '%s' report because report generation failed.", reportName);
		final MessageManager messages = new MessageManager(reason);

		// Only ModeSwitch reports get a message: an error labelled "<name> Report Generation"
		// whose text is the mode's command line, or empty when there is no mode.
		if (report instanceof ModeSwitch) {
			String command = ((ModeSwitch) report).getMode() != null
					? ((ModeSwitch) report).getMode().commandLine()
					: "";
			final String label = String.format("%s Report Generation", reportName);
			messages.addMessage((File) null, label, command, MessageSeverity.error);
			messages.showPendingMessages();
		}
	}

	public static void reportWarnings(ReportBase report, String reportName, ArrayList<String> warnings) {
		if ((report != null && (report.isFailed() || report.isAborted())) || ReportActions.isReadOnly()) {
			return; // nothing to do
		}

		final MessageManager messages = new MessageManager(false);
		// Each warning becomes its own message; any text containing "CRITICAL WARNING" gets
		// critical severity and all others plain warning severity. The warnings list must be
		// non-null.
		if (report instanceof ModeSwitch && warnings.size() > 0) {
			for (String message : warnings) {
				final String label = String.format("%s Report Generation", reportName);
				messages.addMessage((File) null, label, message, message.contains("CRITICAL WARNING") ? MessageSeverity.critical_warning : MessageSeverity.warning);
			}
			messages.showPendingMessages();
		}
	}

	/**
	 * Reports a missing report source.
	 *
	 * @param report     the report or null
	 * @param messages   the message manager
	 * @param reportName the report name
	 */
	public static void reportMissing(ReportBase report, MessageManager messages, String reportName) {
		// Failed reports are skipped; the message is added at info severity to the given manager
		// and is not shown here.
		if (report != null && report.isFailed()) {
			return; // nothing to do
		}

		String reason = String.format("Unable to open '%s' report because '%s' does not exist.", reportName, AnalyzerConstants.VP_ANALYZE_PATH);
		messages.addMessage((File) null, "Open Report", reason, MessageSeverity.info);
	}

	/**
	 * Nothing is only tested here: matching items in the report's view are selected, and true
	 * means at least one selection was made.
	 */
	public static boolean containsAnyText(ReportBase report, String... searchItems) {
		ViewController assistedView = ReportHelper.getReportItem(report);
		if (assistedView == null) {
			return false; // unable to find view for report
		}

		return ReportHelper.selectItemsByText(assistedView, searchItems);
	}

	/**
	 * The query is split into words and each word is tried separately, so a match on any single
	 * word returns true.
	 */
	public static boolean containsText(ReportBase report, String searchTarget) {
		ViewController assistedView = ReportHelper.getReportItem(report);
		if (assistedView == null) {
			return false; // unable to find view for report
		}

		String searchText = searchTarget.trim();
		if (!isNotEmpty(searchText)) {
			return false; // nothing to do
		}

		return ReportHelper.selectItemsByText(assistedView, CollectionUtils.splitWords(searchText));
	}

	public static boolean hasAnyFileText(FileItem fileItem, final String... searchWords) {
		List<File> subFiles = new ArrayList<>(80);

		return false;
	}

	public static boolean hasFileList(FileItem fileItem, String fileName) {
		if (!isNonEmpty(fileItem.getSubFiles())) {
			return false; // no subFiles
		}

		return false;
	}

	/**
	 * Only ModeSwitch reports with a mode get the button. The popup is opened with invokeLater, so
	 * it is built after the click event has been handled.
	 */
	public static void addShowCommandButton(final ReportBase report, final ToolBarPanel toolBar) {
		if (!(report instanceof ModeSwitch) || (((ModeSwitch) report).getMode() == null)) {
			return;
		}

		ResourceJideButton showCommand = toolBar.addNamedIconButton("show_command",
				ToolBarPanel.getCommandIcon("show_command"), "Show Command", (Resource2) null);
		showCommand.setAction(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(() -> showCommandPopup(report, showCommand));

			}

		});
		showCommand.setIcon(Icons.STATUS.getImageIcon());
		showCommand.setToolTipText("Show Command");
	}

	/*
	 * Popup to display the command lines of the report
	 */
	public static void showCommandPopup(final ReportBase report, final Component invoker) {
		// Unlike addShowCommandButton, getMode() is not checked for null here, so callers must
		// make sure the mode exists.
		if (!(report instanceof ModeSwitch)) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		for (String line : ((ModeSwitch) report).getMode().getCommand()) {
			builder.append(line).append("<br>");
		}
		final String html = builder.toString();
		// Lines are joined with <br> and the trailing one (4 characters) is removed. Example:
		// ["a", "b"] gives "a<br>b<br>" and then "a<br>b".
		String html2 = (html.endsWith("<br>")) ? html.substring(0, html.length() - 4) : html;

		if (!StringUtils2.isNotEmpty(html2)) {
			return;
		}

		final String commandHtml = html2;
		final String title = "Command"; //$NON-NLS-1$

		final RichEditorPane commandPane = new RichEditorPane(Messages.FrankReportUtils_COMMAND);

		Popup2.TitledContent content = new Popup2.TitledContent() {

			@Override
			public Component getComponent() {
				commandPane.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 6, 3, 6));
				commandPane.setEditable(false);
				commandPane.setContentType("text/html"); //$NON-NLS-1$
				String family = new Font("Monospaced", Font.PLAIN, ComponentUtils.scaleFloat(12f)).getFamily(); //$NON-NLS-1$
				int size = new Font("Monospaced", Font.PLAIN, ComponentUtils.scaleFloat(12f)).getSize(); //$NON-NLS-1$
				// A stylesheet rule sets the body to the monospaced family at the scaled 12-point
				// size, so the command renders in a fixed-width font.
				String bodyRule = "body { font-family: " + family + "; " + "font-size: " + size + "pt; }";
				((HTMLDocument) commandPane.getDocument()).getStyleSheet().addRule(bodyRule);
				commandPane.setText(commandHtml, (Resource2) null);
				return commandPane;
			}

			@Override
			public String getTitle() {
				return "Command for " + report.getReportKind().getName();
			}

		};

		Popup2 popup = new Popup2(content, invoker);
		popup.setFocusable(true);
		popup.setDefaultFocusComponent(popup.getContent());
		popup.show();
		popup.cleanup();

	}

	public static void showInvalidReportError(final ReportBase report, boolean limitedReport) {
		// The error is shown on the event dispatch thread. For limited reports a timer then closes
		// the report, and the close is queued on the event dispatch thread as well.
		SwingUtilities.invokeLater(() -> {
			ReportActions.showError(FileUtils3.pathString(report.getFile()) + "  is not a valid "
					+ StringUtils2.withIndefiniteArticle(report.getDisplayName(true)) + " file",
					report.getDescription(true, true));
			if (limitedReport) {
				new ActionTimer(1000, true, false, "Close Report Timer") { //$NON-NLS-1$

					@Override
					public void timerActionPerformed() {
						SwingUtilities.invokeLater(() -> report.close());
					}

				};
			}
		});
	}

	public static void showUnderConstruction(ReportBase report) {
		final String reportName = report.getReportKind().getDescription(true);
		ReportActions.showWarning(reportName + " is currently under construction. Please check back later.", reportName);
	}

	/**
	 * Excludes the specified report type from the report list.
	 *
	 * @param reports the list of reports
	 * @param type    the report type to be excluded
	 * @return the filtered list of reports
	 */
	public static List<ReportBase> excludeType(final Collection<ReportBase> reports, final ReportKind type) {
		// Always returns a new list, even when nothing is removed; kinds are compared by identity.
		if (!isNonEmpty(reports)) {
			return new ArrayList<>(); // nothing to filter
		}

		final List<ReportBase> results = new ArrayList<>(reports.size());
		for (ReportBase report : reports) {
			if (report.getReportKind() != type) {
				results.add(report);
			}
		}

		return results;
	}

	/**
	 * Excludes hidden reports.
	 *
	 * @param reports the list of reports
	 * @return the filtered list of reports
	 */
	public static List<ReportBase> excludeHidden(final Collection<ReportBase> reports) {
		if (!isNonEmpty(reports)) {
			return new ArrayList<>(); // nothing to filter
		}

		final List<ReportBase> results = new ArrayList<>(reports.size());
		for (ReportBase report : reports) {
			if (!report.isHidden()) {
				results.add(report);
			}
		}

		return results;
	}

	/**
	 * Opens the specified report in a background task.
	 *
	 * @return true if the report is opened in background; otherwise, false
	 */
	public static boolean openInBackground(ReportBase report) {
		// A dialog is shown only while GlobalSearch reports the report as running; otherwise
		// nothing happens and false is returned.
		final boolean running = GlobalSearch.isReportRunning(report);
		if (!running) {
			return false; // nothing to do
		}

		final ReportOpenTask dlgHandler = new ReportOpenTask(report);
		ReportActions.showDialog(dlgHandler);
		return true;
	}

	/**
	 * Selects the rows of a table or tree table that match the specified text
	 * and shows the tab or section that holds the table.
	 *
	 * @param searchable a filterable table or filterable tree table
	 * @param searchText the text to be matched
	 * @param clear      true to clear the current selection first
	 * @return true if at least one row is selected; otherwise, false
	 */
	private static boolean selectInTable(final ValueStore searchable, final String searchText, boolean clear) {
		// The searchable is cast to JTable, so both accepted table types must be JTable
		// subclasses.
		final FilterableTreeTable treeTable = searchable instanceof FilterableTreeTable
				? (FilterableTreeTable) (searchable)
				: null;
		final FilterableTable2 table = searchable instanceof FilterableTable2 ? (FilterableTable2) (searchable) : null;

		if (treeTable == null && table == null) {
			return false; // nothing to do
		}

		// find matching records
		List<Integer> rows = JTableUtils.findMatchingRowIndexes((JTable) (searchable), searchText,
				" | ", false);
		if (!isNonEmpty(rows)) {
			return false; // no matching records
		}

		// select all matching records
		if (table != null) {
			if (clear) {
				table.clearSelection();
			}

			if (!table.selectMatchingRows(rows)) {
				return false; // selection failed
			}
		} else {
			if (clear) {
				treeTable.clearSelection();
			}

			if (!treeTable.selectRows(rows)) {
				return false; // selection failed
			}
		}

		// Selection has already succeeded when the context is missing, so true is still returned
		// and only the scroll to the table's tab or section is skipped.
		final Pair2 context = (treeTable != null) ? treeTable.getContextPair() : table.getContext();
		if (context == null) {
			return true; // cannot scroll the target tab
		}

		// select the corresponding tab and section associated with the table
		SwingUtilities.invokeLater(() -> {
			Object target = context.getTarget();
			if (target instanceof ResourceTabbedPane) {
				// use group key
				final ResourceTabbedPane tabbedPane = (ResourceTabbedPane) target;
				// For tabbed panes the context key is the tab title; an unknown title leaves the
				// selected tab unchanged.
				final int nTabIndex = tabbedPane.indexOfTitle((String) (context.getKey()));
				if (nTabIndex != -1) {
					tabbedPane.setSelectedIndex(nTabIndex);
				}
			} else if (target instanceof ReportSectionNode) {
				// use section node
				final ReportSectionNode gnode = (ReportSectionNode) target;
				if (gnode.getUserData() instanceof ChartTableSection) {
					final ChartTableSection csection = (ChartTableSection) (gnode.getUserData());
					final SectionContainer pContainer = csection.getSectionContainer();
					if (pContainer != null) {
						pContainer.showSectionFor((ReportSectionNode) (context.getNode()));
					}
				}
			}
		});

		return true; // selection succeeded
	}

	/**
	 * Selects the items of the tables, trees and source editors in the specified
	 * view that match any of the search items.
	 *
	 * @param assistedView the view controller of the report
	 * @param searchItems  the texts to be matched
	 * @return true if at least one item is selected; otherwise, false
	 */
	private static boolean selectItemsByText(ViewController assistedView, String... searchItems) {
		// The clear flag makes the first successful selection replace the previous one while later
		// successes add to it. Tables are tried first and only the first table that selects rows
		// for an item counts.
		if (!CollectionUtils.hasElements(searchItems)) {
			return false;
		}

		boolean clear = true;
		boolean selected = false;
		for (String item : searchItems) {
			if (!isNotEmpty(item)) {
				continue;
			}

			String searchText = item.trim();
			if (!isNotEmpty(searchText)) {
				continue;
			}

			// tables first
			ArrayList<Component> comps = new ArrayList<>(80);
			ComponentFinder.collectByType((DockableView) assistedView, JTable.class, comps);
			for (Component comp : comps) {
				if (comp instanceof FilterableTable2) {
					if (!selectInTable((FilterableTable2) comp, searchText, clear)) {
						continue;
					}
					selected = true;
					clear = false;
				} else {
					if (!(comp instanceof FilterableTreeTable)
							|| !selectInTable((FilterableTreeTable) comp, searchText, clear)) {
						continue;
					}
					selected = true;
					clear = false;
				}
				break;
			}

			// selected is never reset between items, so after the first success every later item
			// only tries tables and skips trees and editors.
			if (selected) {
				continue;
			}

			// then trees
			comps.clear();
			// clear is set again before trees, but only the first tree is cleared; after that no
			// source editor is cleared either, because clear stays false whenever a tree exists.
			clear = true;
			ComponentFinder.collectByType((DockableView) assistedView, FilterTree.class, comps);
			for (Component comp : comps) {
				if (comp instanceof FilterTree) {
					FilterTree tree = (FilterTree) comp;
					if (clear) {
						tree.clearSelection();
						clear = false;
					}
					for (Pair2 pair : TreeUtils2.listPaths(tree, " > ")) {
						// A tree node matches when its listed path text, built with " > "
						// separators and trimmed, equals the search text exactly; only the first
						// such node in each tree is selected.
						if (((String) pair.getTarget()).trim().equals(searchText)) {
							TreeUtils2.selectPath(tree, (TreePath) pair.getPath(), false, true);
							selected = true;
							break;
						}
					}
				}
			}

			// then source editors
			comps.clear();
			ComponentFinder.collectByType((DockableView) assistedView, SourceEditor.class, comps);
			if (isNonEmpty(comps)) {
				for (Component comp : comps) {
					SourceEditor editor = (SourceEditor) comp;
					if (clear) {
						editor.clearSelection();
						clear = false;
					}
					// The search stops at the first editor that selects the text.
					if (editor.selectText(searchText)) {
						selected = true;
						break;
					}
				}
			}
		}

		return selected;
	}

	/**
	 * Waits in the background until the report stops running and then activates it. The canceled
	 * flag is written by cancelPerformed and read in execute's loop, which can run on different
	 * threads; volatile makes the write visible to the loop.
	 */
	private static class ReportOpenTask implements Task, CancelCallback {
		private ReportBase report;
		private volatile boolean canceled = false;

		public ReportOpenTask(ReportBase report) {
			this.report = report;
		}

		@Override
		public boolean isCancellable() {
			return true;
		}

		@Override
		public void taskFinished(int status) {
			// A canceled wait does not activate the report.
			if (canceled) {
				return;
			}

			new ActionTimer(500, true, false, "Activate View Timer") { //$NON-NLS-1$

				@Override
				public void timerActionPerformed() {
					ReportOpenTask.this.report.activate();
				}

			};
		}

		@Override
		public String getProgressMessage() {
			return "Opening " + report.getDisplayName(true) + "...";
		}

		@Override
		public String getTitle() {
			return "Open " + report.getDisplayName(true);
		}

		@Override
		public boolean isIndeterminate() {
			return true;
		}

		@Override
		public void execute() {
			// wait until the report is no longer running or the task is canceled
			while (GlobalSearch.isReportRunning(report)) {
				// Cancellation is checked only after each sleep, so the loop can take up to one
				// more 500-unit sleep to stop after cancel.
				Thread.yield();
				ToolUtils.sleepMillis(500);
				Thread.yield();
				if (canceled) {
					break;
				}
			}
		}

		@Override
		public boolean isBackground() {
			return true;
		}

		@Override
		public void cancelPerformed() {
			canceled = true;
		}
	}

	public static void exportReport(ReportBase report) {
		// Exports only when all three conditions hold: the report is exportable, it has been
		// generated and it has an export file.
		if (report.isExportable() && report.isGenerated() && report.getExportFile() != null) {
			ReportActions.getOutputManager().export(report);
		}
	}

	public static int getFileSize(File file, ReportBase report) {
		if (report.isArchived()) {
			return estimateArchivedSize(file, report);
		}
		// The long length is narrowed to int, so lengths above Integer.MAX_VALUE do not fit.
		return (int) file.length();
	}

	/**
	 * Archived entries are read as characters and each character adds 4 to the count. Example: a
	 * 10-character entry gives 40. On an IOException the count reached so far is returned.
	 */
	public static int estimateArchivedSize(File file, ReportBase report) {
		int size = 0;
		BufferedReader reader = null;
		try (InputStream stream = report.openStream(file)) {
			if (stream != null) {
				reader = new BufferedReader(new InputStreamReader(stream));
				// count four bytes per character read
				while (reader.read() != -1) {
					size += 4;
				}
				reader.close();
			}
		} catch (IOException ex) {
			// return the size counted so far
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ex) {
				// ignore
			}
		}
		return size;
	}

	/**
	 * Archived reports give "<project file>!<entry path relative to the project>", where the
	 * project is the owner's parent when it has one, otherwise the owner. Example: project file
	 * proj and entry reports/a.log give proj!reports/a.log. Other reports get their plain path.
	 */
	public static String getArchivePath(File file, ReportBase report) {
		if (report.isArchived()) {
			SummaryNode project;
			String entryPath;
			if (report.getOwner().hasParent()) {
				project = report.getOwner().getParent();
				entryPath = ReportActions.getRelativePath(project, file);
			} else {
				project = report.getOwner();
				entryPath = ReportActions.getRelativePath(project, file);
			}
			return project.getFile() + "!" + entryPath;
		}
		return FileUtils3.pathString(file);
	}
}
