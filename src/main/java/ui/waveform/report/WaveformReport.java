package ui.waveform.report;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.collapsible.tabs.SideBySideWaveformPane;
import ui.collapsible.tabs.WaveformComparePanel;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.ModeSwitch;
import ui.c.j.e.panel.ReportSource;
import ui.process.CommandRunner;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.messages2.MessageSeverity;
import ui.views.vitis_transaction_analyzer.STAExecutive;
import ui.views.waveform.WaveformView;
import ui.views.waveform.namevalue.FilterComboBox;
import ui.views.waveform.namevalue.FilterConfig;
import ui.views.waveform.namevalue.FilterProvider;
import ui.views.waveform.namevalue.FilterRepository;

public abstract class WaveformReport extends ReportBase implements ModeSwitch, ReportSource, FilterProvider {

	// ivars
	protected File wdbFile;
	protected File wcfgFile;
	private CommandRunner	owner;
	private WaveformReport	linkedReport;
	private SideBySideWaveformPane	linkedLeft;
	private SideBySideWaveformPane	linkedRight;
	private FilterConfig 	displayWaveform;
	private FilterConfig 	waveform;
	
	/**
	 * Constructor
	 * 
	 * @param file A file with the tool's extension on it.
	 */
	public WaveformReport(File file) {
		super(file);
		// With a null file no wdb or wcfg paths are derived and no filter load is scheduled, so
		// both stay null.
		if (file==null) return;
		initFiles();
	}
	public WaveformReport(SummaryNode parent, File file) {
		super(parent,file);
		if (file==null) return;
		initFiles();
	}
	/**
	 * Constructor
	 * 
	 * @param parent The parent report.
	 * @param node The summary node.
	 */
	public WaveformReport(Report parent, SummaryNode node) {
		super(parent,node);
		// This checks the parent, not the file; initFiles still returns early when getFile() is
		// null.
		if (parent==null) return;
		initFiles();
	}
	public WaveformReport(SummaryNode node, List<File> files) {
		super(node,files);
		// The file list is not used to derive wdb or wcfg paths; only the filter load is
		// scheduled.
		loadWaveformAsync();
	}

	@Override
	public void setReportObject(Object reportObj) {
		super.setReportObject(reportObj);
		// A linked report is used once: it is copied to a local and the field is cleared before
		// the deferred task runs, so a second call does nothing.
		if (getLinkedReport()==null) return;
		
		final WaveformReport linkedReport = getLinkedReport();
		setLinkedReport(null);
		
		// Deferred to the event thread because the view may not exist yet; the task quietly does
		// nothing if it is still missing.
		SwingUtilities.invokeLater(() -> {
			// Set a name value to link the profile and graph.
			if (getWaveformView()==null) return;
			if (getWaveformView().getNameValuePanel()==null) return;
			getWaveformView().getNameValuePanel().getCompareToCombo().setSelectedItem(linkedReport.getDisplayName(true));
		});
	}
	
	/**
	 * Returns the name of the wdb file.
	 * @return a file name.
	 */
	@Override
	public String getWdbFileName() {
		return FileUtils3.getPath(wdbFile);
	}
	
	/**
	 * Returns the name of the wcfg file.
	 * 
	 * @return The name of the wcfg file.
	 */
	@Override
	public String getWcfgFileName() {
		return FileUtils3.getPath(wcfgFile);
	}
	
	/**
	 * Returns the name of the flat wcfg file.
	 * 
	 * @return The name of the flat wcfg file, or null if there is none.
	 */
	@Override
	public String getFlatWcfgFileName() {
		File file = getFlatWcfgFile();
		return file!=null ? FileUtils3.getPath(file) : null;
	}
	
	/**
	 * Returns the wdb file to load.
	 * @return the wdb file.
	 */
	@Override
	public File getWdbFile() {
		return wdbFile;
	}
	
	/**
	 * Returns the wcfg file.
	 * @return the wcfg file.
	 */
	@Override
	public File getWcfgFile() {
		return wcfgFile;
	}
	
	/**
	 * Returns the flat wcfg file next to the wcfg file.
	 * @return the flat wcfg file, or null if it doesn't exist.
	 */
	@Override
	public File getFlatWcfgFile() {
		final String wcfgFileName = FileUtils3.getPath(wcfgFile);
		// A null or empty wcfg path means there is no flat file.
		if (!StringUtils2.isNotEmpty(wcfgFileName)) 	return null;
		
		// Every ".wcfg" in the path is replaced, e.g. "run.wcfg" becomes "run_flat.wcfg".
		final String path = wcfgFileName.replace(".wcfg", "_flat.wcfg");
		final File flatFile = new File(path);
		
		return flatFile.exists() ? flatFile : null;
	}
	
	// The waveform file size may be to huge to visualize.
	@Override
	public boolean isLarge() {
		return isWdbLarge();
	}
	
	protected boolean isWdbLarge() {
		// The limit is 5*1024*1024 = 5,242,880 bytes and must be exceeded, so a file of exactly
		// that size is not large.
		return getWdbFile()!=null && getWdbFile().length()>(5*1024*1024);
	}
	
	/**
	 * Returns the flag for if this is a finished or incomplete report.
	 * 
	 * @return The flag which is true for a complete report.
	 */
	@Override
	public boolean isReady() {
		return true;
	}
	
	/**
	 * Returns the flag for having a wdb file associated with this report.
	 * 
	 * @return The flag which is true for a report with a wdb file.
	 */
	@Override
	public boolean hasWdbFile() {
		return FileUtils3.exists(wdbFile);
	}
	
	/**
	 * Returns the flag for having a wcfg file associated with this report.
	 * 
	 * @return The flag which is true for a report with a wcfg file.
	 */
	@Override
	public boolean hasWcfgFile() {
		return FileUtils3.exists(wcfgFile);
	}
	
	/**
	 * Returns the flag for having a flat wcfg file associated with this report.
	 * 
	 * @return The flag which is true for a report with a flat wcfg file.
	 */
	@Override
	public boolean hasFlatWcfgFile() {
		return getFlatWcfgFile()!=null;
	}
	
	@Override
	public boolean validate(MessageManager fileManager) {
		if (!super.validate(fileManager)) 			return false;
		// Validation fails only when exactly one of the wdb/wcfg pair exists; both present or both
		// absent passes.
		if (FileUtils3.exists(getWdbFile()) && !FileUtils3.exists(getWcfgFile())) {
			String message = getWcfgFileName()+" is missing.";
			fileManager.addMessage(getWcfgFile(), "Missing File", message, MessageSeverity.info);
			hasMissingFile = true;
			return false;
		} else if (!FileUtils3.exists(getWdbFile()) && FileUtils3.exists(getWcfgFile())) {
			String message = getWdbFileName()+" is missing.";
			fileManager.addMessage(getWdbFile(), "Missing File", message, MessageSeverity.info);
			hasMissingFile = true;
			return false;
		}
		return true;
	}
	
	@Override
	public STAExecutive getAnalyzer() {
		WaveformComparePanel pane = getOwnerChart();
		if (pane!=null) return pane.getAnalyzer();
		return null;
	}
	
	/**
	 * Returns the main waveform display for the analyzer.
	 */
	@Override
	public WaveformView getWaveformView() {
		WaveformComparePanel pane = getOwnerChart();
		if (pane!=null) return pane.getActiveWaveform();
		return null;
	}
	
	/**
	 * Returns the secondary waveform display for the analyzer.
	 */
	@Override
	public WaveformView getSecondaryWaveformView() {
		WaveformComparePanel pane = getOwnerChart();
		if (pane!=null) return pane.getAltWaveform();
		return null;
	}
	
	/**
	 * Returns the tertiary waveform display for the analyzer.
	 */
	@Override
	public WaveformView getTertiaryWaveformView() {
		WaveformComparePanel pane = getOwnerChart();
		if (pane!=null) return pane.getSecondaryWaveform();
		return null;
	}
	
	/**
	 * Returns the panel this report is adding its view to.
	 */
	@Override
	public WaveformComparePanel getOwnerChart() {
		// The container must be a WaveformComparePanel, or this cast throws ClassCastException.
		return getContainer()!=null ? (WaveformComparePanel) getContainer() : null;
	}
	
	/**
	 * Prevents a report from accepting links with children.
	 */
	@Override
	public boolean acceptsReport(ReportBase report) {
		return false;
	}
	
	@Override
	public void accept(ReportVisitor visitor) {
		super.accept(visitor);
		// Auxiliary files are visited first, then the wdb file, then the wcfg file.
		if (getAuxiliaryFiles()!=null)	getAuxiliaryFiles().forEach(this::visitFile);
		visitFile(getWdbFile());
		visitFile(getWcfgFile());
	}
	
	/**
	 * Unhooks any dependencies of the container and kills the child editors for the report.
	 */
	@Override
	public void cleanupSession() {
		// Unlike cleanup(), this releases the whole compare panel, not just the active waveform
		// view.
		WaveformComparePanel chart = getOwnerChart();
		if (chart!=null) chart.cleanup();
		setLinkedReport(null);
		setLinkedLeft(null);
		setLinkedRight(null);
		super.cleanupSession();
	}
	
	/** 
	 * Releases the chart but keeps the report info.
	 */
	@Override
	public void cleanup() {
		WaveformView chart = getWaveformView();
		if (chart!=null) chart.cleanup();
		setLinkedReport(null);
		setLinkedLeft(null);
		setLinkedRight(null);
		super.cleanup();
	}
	
	// ---- ReportSource: the report's files and views under the interface's names ----

	/** The report's header: see {@link #getHeader()}. */
	@Override
	public String getHeaderName() {
		return getHeader();
	}

	/** The report's subtitle: see {@link #getSubtitle()}. */
	@Override
	public String getReportSubtitle() {
		return getSubtitle();
	}

	/** The waveform database the report shows: see {@link #getWdbFile()}. */
	@Override
	public File getReportDataFile() {
		return getWdbFile();
	}

	/** Sets the waveform database: see {@link #setWdbFile(File)}. */
	@Override
	public void setDataFile(File target) {
		setWdbFile(target);
	}

	/** The waveform configuration the report uses: see {@link #getWcfgFile()}. */
	@Override
	public File getTargetFile() {
		return getWcfgFile();
	}

	/** Sets the waveform configuration: see {@link #setWcfgFile(File)}. */
	@Override
	public void setTargetFile(File target) {
		setWcfgFile(target);
	}

	/** The flattened configuration the report writes: see {@link #getFlatWcfgFile()}. */
	@Override
	public File getReportOutputFile() {
		return getFlatWcfgFile();
	}

	/** See {@link #getAnalyzer()}. */
	@Override
	public STAExecutive getTransactionAnalyzer() {
		return getAnalyzer();
	}

	/** See {@link #getWaveformView()}. */
	@Override
	public WaveformView getPrimaryWaveform() {
		return getWaveformView();
	}

	/** See {@link #getSecondaryWaveformView()}. */
	@Override
	public WaveformView getSecondaryWaveform() {
		return getSecondaryWaveformView();
	}

	/** See {@link #getTertiaryWaveformView()}. */
	@Override
	public WaveformView getTertiaryWaveform() {
		return getTertiaryWaveformView();
	}

	/** The panel the report's views are in: see {@link #getOwnerChart()}. */
	@Override
	public WaveformComparePanel getSourceModel() {
		return getOwnerChart();
	}

	/** A waveform report reads finished files: it is never connected to a running capture. */
	@Override
	public boolean isConnected() {
		return false;
	}

	/** A waveform report reads finished files: it never records. */
	@Override
	public boolean isRecording() {
		return false;
	}

	/** A waveform report reads finished files: there is no capture to pause. */
	@Override
	public boolean isPaused() {
		return false;
	}

	/** A waveform report has one view, never a table mode. */
	@Override
	public boolean isTableMode() {
		return false;
	}

	/** A waveform report shows one view only, so there is no mode to switch to. */
	@Override
	public void toggle() {
	}

	/**
	 * Return the thing controlling the chart.
	 * @return the owner if one exists.
	 */
	@Override
	public CommandRunner getMode() {
		return owner;
	}
	
	public WaveformReport getLinkedReport() {
		return linkedReport;
	}
	
	// Hook the event listener on the callback
	@Override
	public void setMode(CommandRunner pieChart) {
		this.owner = pieChart;
		// Setting a non-null owner registers this report as its listener.
		if (owner!=null) owner.setListener(this);
	}
	
	/**
	 * Stores a reference to a selected proxy profile.
	 * @param report A proxy profile.
	 */
	public void setLinkedReport(WaveformReport report) {
		this.linkedReport = report;
	}
	
	/**
	 * Take ownership of the button panel displaying this report.
	 * @param chart 
	 */
	public void setLinkedLeft(SideBySideWaveformPane chart) {
		this.linkedLeft = chart;
	}
	
	/**
	 * Returns the panel for the selected waveform.
	 * @return
	 */
	public SideBySideWaveformPane getLinkedLeft() {
		return linkedLeft;
	}
	
	public void setLinkedRight(SideBySideWaveformPane chart) {
		this.linkedRight = chart;
	}
	
	public SideBySideWaveformPane getLinkedRight() {
		return linkedRight;
	}
	
	/**
	 * True while the report is shown in a side-by-side compare, linked to a left or right pane.
	 */
	public boolean isSideBySide() {
		return getLinkedLeft()!=null || getLinkedRight()!=null;
	}
	
	/**
	 * Returns the report reached through the left or else the right linked pane.
	 * 
	 * @return The linked report or null.
	 */
	public WaveformReport findRootReport() {
		if (getLinkedLeft()==null && getLinkedRight()==null) return null;
		// The left pane takes precedence when both panes are linked.
		if (getLinkedLeft()!=null) 	return getLinkedLeft().getSecondaryModel(); 
		if (getLinkedRight()!=null) return getLinkedRight().getSecondaryModel(); 
		return null;
	}

	/**
	 * Clears the links to the graphs but doesn't reset the chart.
	 */
	@Override
	public void clearLinks() {
		setLinkedReport(null);
		setLinkedLeft(null);
		setLinkedRight(null);
	}
	
	@Override
	public boolean isTemporary() {
		return false;
	}
	
	@Override
	public void setWdbFile(File file) {
		this.wdbFile = file;
	}
	
	@Override
	public void setWcfgFile(File file) {
		this.wcfgFile = file;
	}

	/**
	 * Initializes the wdb and wcfg files for loading the waveform view.
	 */
	private void initFiles() {
		if (getFile()==null) 		return;
		// Files accepted by FileFilters keep null wdb/wcfg fields and get no filter load.
		if (FileFilters.matches(getFile())) 	return;
		
		final File file = getFile();
		
		// Store the present waveform config path and file name.
		wcfgFile = new File(FileUtils3.replaceExtension(file, "wcfg"));
		wdbFile = new File(FileUtils3.replaceExtension(file, "wdb"));
		
		// A flat name with no matching wdb falls back to the unflattened wdb, e.g. "x_flat.wcfg"
		// to "x.wdb".
		if (isFlatName(file.getName()) && !wdbFile.exists()) {
			wdbFile = new File(FileUtils3.replaceExtension(file, "wdb").replace("_flat.wdb", ".wdb"));
		}
		
		loadWaveformAsync();
	}
	
	/** True for the name of a flattened configuration, "x_flat.wcfg" (see the flat path above). */
	private static boolean isFlatName(String name) {
		return name != null && name.endsWith("_flat.wcfg");
	}

	private void loadWaveformAsync() {
		// On the construction, access the properties of the target and load them.
		SwingUtilities.invokeLater(() -> {
			waveform = loadWaveform();
			if (waveform==null) waveform = new FilterConfig();
			// displayWaveform is a separate editable copy, so display edits do not alter the
			// loaded waveform.
			displayWaveform = new FilterConfig(waveform);
		});
	}
	
	@Override
	public FilterConfig loadWaveform() {
		FilterConfig filter = null;
		// Returns null when there is no identifier, no prefs file, no readable config, or no
		// filter for this identifier.
		if (getReportId()==null) 	return filter;
		
		File file = getSummaryFile();
		if (file==null) return filter;
		
		String id = getReportId().toString();
		
		FilterRepository config = null;
		// Archived runs are read through a stream; otherwise the prefs file must exist on disk.
		if (isArchived()) {
			InputStream input = openArchiveStream(file);
			if (input!=null) {
				try {
					config = FilterRepository.loadFromStream(input);
				} finally {
					try { input.close(); } catch (IOException e) { /* config is already read */ }
				}
			}
		} else {
			if (file.exists()) config = FilterRepository.loadFromFile(file);	
		}
		if (config!=null) filter = config.getFilter(id);
		return filter;
	}
	
	/**
	 * Returns the editable copy of the waveform filter.
	 * 
	 * @return the waveform.
	 */
	@Override
	public FilterConfig getDisplayWaveform() {
		return displayWaveform;
	}
	
	@Override
	public void refreshDisplayWaveform() {
		// If the load still yields null, displayWaveform keeps its previous value.
		if (waveform==null) waveform = loadWaveform();
		if (waveform!=null) displayWaveform = new FilterConfig(waveform);
	}
	
	@Override
	public FilterConfig getWaveform() {
		return waveform;
	}
	
	@Override
	public void reloadWaveform() {
		ReportHelper.refreshWaveformPrefs(getSummary());
		// Only waveform is reloaded; displayWaveform stays as it was until
		// refreshDisplayWaveform() is called.
		waveform = loadWaveform();
	}
	
	@Override
	public boolean canSaveFilters(boolean notify) {
		// Checks run in order, so only the first failing reason is reported.
		if (isArchived()) {
			if (notify) ReportActions.showWarning("Filters cannot be saved for an archived run summary.", FilterComboBox.getSaveFilterTitle());
			return false;
		}
		if (!ReportHelper.hasProject(getSummary())) {
			if (notify) ReportActions.showWarning("Filters cannot be saved because the report is not associated with a summary file.",  
					FilterComboBox.getSaveFilterTitle());
			return false;
		}
		if (!ReportHelper.canWriteProjectDir(getSummary())) {
			if (notify) ReportActions.showWarning("Filters cannot be saved because the summary directory is not writeable.",  
					FilterComboBox.getSaveFilterTitle());
			return false;
		}
		return true;
	}
	
	/** The filters in use: the editable copy of the waveform filter. */
	@Override
	public FilterConfig getFilters() {
		return getDisplayWaveform();
	}

	/** The filters as loaded from the summary's prefs file. */
	@Override
	public FilterConfig getPersistedFilters() {
		return getWaveform();
	}

	@Override
	public FilterConfig getDefaultFilters() {
		return loadWaveform();
	}

	@Override
	public void saveFilters() {
		refreshDisplayWaveform();
	}

	@Override
	public void reloadFilters() {
		reloadWaveform();
	}

	@Override
	public boolean isFilterEnabled(boolean notify) {
		return canSaveFilters(notify);
	}

	public File getSummaryFile() {
		ui.c.l.summarymodel.SummaryNode node = getSummary();
		// Only run summaries and AI Engine kernels carry a prefs file; any other session item
		// gives null, and no filter is loaded.
		if (node instanceof RunSummarySelectable) {
			RunSummarySelectable runSummary = (RunSummarySelectable)node;
			return runSummary.getWaveformPrefsFile();
		} else if (node instanceof AiEngineKernel) {
			AiEngineKernel kernel = (AiEngineKernel)node;
			return kernel.getWaveformPrefsFile();
		}
		return null;
	}
}
