package ui.views.hbm;

import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.LayoutHolderPanel;
import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwServer;
import ui.data.labtools.hbm.ActivityChannel;
import ui.data.labtools.hbm.AverageChannel;
import ui.data.labtools.hbm.Channel;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.MonitorSettings;
import ui.data.labtools.hbm.SampleListener;
import ui.data.labtools.hbm.UpdateListener;
import ui.data.labtools.hbm.ValueListener;
import ui.dlg.base.ProgressDialog;
import ui.dlg.monitor.ChannelModel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.navigation.GripperSplitPane;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.channel.dialog.AddChannelsDialog;
import ui.views.labtools.monitor.hbm.charts.HbmChart;
import ui.views.channel.dialog.LogTableDialog;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * Users interface for an HBM device
 */
public class HbmDashboardView extends DockableView
implements UpdateListener, GuiEventListener, TclEventListener, ZoomableComponent {

	/**
	 * Command key the zoom buttons are registered under, so the toolbar can route zoom commands to
	 * this view.
	 */
	private static final String PLOTS_VIEW_KEY = "_hw_hbm_plots_view";
	
	/**
	 * Shared translucent colours, made by ThemeColors.withAlpha with an alpha of 0.4 for green and
	 * 0.3 for red and blue.
	 */
	public static final Color GREEN_TRANSLUCENT = ThemeColors.withAlpha(Color.GREEN, 0.4f);
	public static final Color RED_TRANSLUCENT = ThemeColors.withAlpha(Color.RED, 0.3f);
	public static final Color BLUE_TRANSLUCENT = ThemeColors.withAlpha(Color.BLUE, 0.3f);
	
	private static final String NO_CONTENT_TEXT = "      No content.   ";
	private static final String NO_CHANNELS_TEXT = "No channels selected, press";
	private static final String PRESS_PREFIX_TEXT = "Press ";
	private static final String SETUP_MONITOR_TEXT = "Set up Activity Monitor";
	private static final String START_MONITOR_TEXT = "Start Activity Monitor";
	private static final String EDIT_LABEL = "Edit";
	private static final String ADD_LABEL  = "Add";
	private static final String REMOVE_LABEL  = "Remove";
	//Card names
	private static final String ACTIVE_CARD = "Active";
	private static final String INACTIVE_CARD = "Inactive";
	private static final String START_CARD = "StartAMon";
	private static final String LOG_TOO_BIG_TEXT = "Activity log file is too big. It would take some time to load it.";
	/**
	 * Size limit for loading the log without asking: computeLogState reads files shorter than
	 * 100,000,000 bytes, and larger ones wait for the "load anyway" button.
	 */
	private static int MAX_LOG_BYTES = 100000000; //100Meg
	
	//State being displayed in log area
	private static final int STATE_OK = 0;
	/**
	 * Result codes of computeLogState, handled by showLogState; STATE_OK and any unknown code fall
	 * into the default case, which shows the pause/stop hint.
	 */
	private static final int STATE_NO_ACCESS = 3;
	private static final int STATE_SHOW_LOG = 5;
	private static final int STATE_ERROR = 7;
	private static final int STATE_MISSING = 9;
	/**
	 * Labels in the access-error overlay: accessErrorLabel carries the generic failure text, and
	 * errorDetailLabel is shown only for a missing log file.
	 */
	HtmlTextPanel accessErrorLabel;
	HtmlTextPanel permissionHintLabel;
	HtmlTextPanel errorDetailLabel;
	/**
	 * Split proportions: {0.33} gives the first component a third of the space, and {1.0} gives it
	 * all of it, which hides the second component.
	 */
	private final double[] SMALL_PROPORTIONS = {0.33};
	private final double[] FULL_PROPORTIONS = {1.0};
	
	private TextPanel setupPanel;
	private TextPanel startPanel;
	private final OptionsSplitPane optionsPanel;
	private final ProportionalSplitPane mainSplit;
	private PlotSettingsPanel chartController;
	private MonitorSettings monitor;
	
	protected HbmDevice device;
	protected HwDevice server;
	protected String         m_name;
	private String label = "";
	private String dashboardName;
	private HbmTemperaturePanel channelsView;
	private HbmSettingsPanel dataCollector;
	protected JPanel cardPanel;
	private ResourceTabbedPane tabs;
	/**
	 * Chart panels keyed by chart id (1 read, 2 write, 3 overall throughput); buildPlotTabs
	 * refills it, and the legend and the monitor listeners work from the same map.
	 */
	private Map<Integer, HbmChartPanel> plotPanels;
	/**
	 * Log table in the current activity-log tab; a new session or a different log path retires it
	 * into oldLogPanels.
	 */
	private LogTableDialog logPanel = null;
	private String logFilePath = null;
	private String logDirPath = null;
	/**
	 * Rows parsed from the log file, each padded to the column count of the first non-blank line;
	 * readLogFile refills it and getLogRow serves it.
	 */
	private ArrayList<String[]> logRows = new ArrayList<String[]>();
    private ArrayList<LogTableDialog> oldLogPanels = new ArrayList<LogTableDialog>();
	private RecordableLabel statusLabel;
	private ResourceToggleButton optionsToggle;
	private ResourceJideButton setupButton;
	private ResourceJideButton addButton;
	private ResourceJideButton removeButton;
	private ResourceJideButton startButton;
	private ResourceJideButton startMonitorButton;
	private ResourceToggleButton pauseButton;
	private ResourceJideButton stopButton;
	private ResourceToggleButton statusToggle;
	/**
	 * True while charts are paused or the monitor has finished; the canZoom methods return it, so
	 * zoom buttons only work on a still chart.
	 */
	private boolean paused;
	private JideButton zoomInButton;
	private JideButton zoomOutButton;
	private JideButton zoomFitButton;
	/**
	 * Tab that was selected when a log table was last installed; restoreTab returns to it when
	 * leaving the log tab.
	 */
	private Component previousTab;
	private OverlayPanel overlayPanel;
	private JPanel tooBigPanel;
	private JPanel controlHintPanel;
	private JPanel accessErrorPanel;
	private ToolbarButton loadLogButton;
	private GripperSplitPane channelSplit;
	private ActivityLegendPanel channelList;
	/**
	 * Legend split proportions saved by setSplitExpanded(false) and restored when the split
	 * expands again.
	 */
	private double[] savedProportions;
	private RecordableLabel setupHintLabel;

	/**
	 * Build order matters: the setup cards must exist before buildMainPanel adds them to the card
	 * panel; buildMainPanel creates the chart panels that createChannelsPanel hands to the legend;
	 * buildToolBar ends with refreshHelper, which needs the setup button and the legend;
	 * installListeners comes last so it can register the charts that now exist.
	 */
	public HbmDashboardView(ProjectDesignWindow host, HbmDevice device) {
		super(ViewType2.HBM, host);
		setTitle(ViewType2.HBM.getName()+" - "+device.getName());
		this.device = device;
		this.server = this.device.getHwDevice();
		this.m_name = this.device.getName();
		monitor = new MonitorSettings(this.device);
		plotPanels = new HashMap<Integer, HbmChartPanel>();
		// The settings panel and the plot settings panel share this view's MonitorSettings;
		// HW_HBM_ADD later passes them a new one.
		dataCollector = new HbmSettingsPanel(this.host, this.device, monitor, true);
		optionsPanel = new OptionsSplitPane(host);
		chartController = new PlotSettingsPanel(optionsPanel, host, this.device, monitor);
		buildSetupCards();
		JComponent main = buildMainPanel();
		mainSplit = new GripperSplitPane();
		mainSplit.add(createChannelsPanel());
		mainSplit.add(optionsPanel);
		// Read-only devices get no options pane: the channel split takes the full width and the
		// options pane is hidden.
		if(!this.device.isReadOnly()) 
			mainSplit.setProportions(SMALL_PROPORTIONS);
		else {
			mainSplit.setProportions(FULL_PROPORTIONS);
			optionsPanel.setVisible(false);
		}
		paused = false;
		add(mainSplit);
		buildToolBar();
		// viewHelper is only assigned in buildToolBar, so it can be added to the layout only after
		// that call.
		add(viewHelper, BorderLayout.NORTH);
		setupOptionsPanel(main);
		setSplitExpanded(false);
		installListeners();
	}
	/**
	 * The window the view's tab is shown in.
	 */
	public LayoutHolderPanel getAppWindow() {
		return host.getAppWindow();
	}

	// Shows or collapses the channel list below the status panel, remembering the last proportions
	public void setSplitExpanded(boolean expand) {
		// Called from onDataChanged, which can run before createChannelsPanel has built the split.
		if (channelSplit == null) return;
		if (expand) {
			if(savedProportions != null && savedProportions.length > 0 && savedProportions[0]<0.80)
				channelSplit.setProportions(savedProportions);
			else
				channelSplit.setProportions(SMALL_PROPORTIONS);
		} else {
			savedProportions = channelSplit.getProportions();
			if (savedProportions == null || savedProportions.length == 0 || savedProportions[0] >= 0.80)
				savedProportions = SMALL_PROPORTIONS; // fallback
			channelSplit.setProportions(FULL_PROPORTIONS);
		}
	}
	
	/**
	 * The main card panel is the content of the options split and the plot settings panel is its
	 * options side, hidden at first.
	 */
	private void setupOptionsPanel(JComponent mainPanel) {
		optionsPanel.setInheritsPopupMenu(true);
		optionsPanel.addOptions(chartController, mainPanel);
		optionsPanel.setOptionsVisible(false);
	}
	
	/**
	 * Subscribes to every event type that handleTclEvent handles, then registers this view, the
	 * settings panel, the plot settings and each chart with the monitor. Each chart is cast to
	 * both SampleListener and ValueListener, so HbmChart must implement both or a
	 * ClassCastException follows.
	 */
	private void installListeners() {
		EventBus eventBus = EventBus.getInstance();
		eventBus.subscribe(EventType.HW_HBM_ADD,null, this, false);
		eventBus.subscribe(EventType.HW_HBMMC_ADD,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_DELETE,null, this, false);
		eventBus.subscribe(EventType.HW_SERVER_CLOSE,null, this);
    	eventBus.subscribe(EventType.HW_DEVICE_UPDATE,null, this);
		eventBus.subscribe(EventType.HW_HBM_AMON_UPDATE,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_AMON_START,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_AMON_FINISH,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_AMON_PAUSE,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_AMON_RESUME,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_PC_SEL_CHANGE,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_REFRESH,null, this, false);
		eventBus.subscribe(EventType.HW_HBM_POWER_UPDATE,null, this, false);
		
		//Add listeners to monitor
		monitor.addListener(this);
		monitor.addListener(dataCollector);
		monitor.addListener(chartController);
		//Add listeners to charts
		for(HbmChartPanel item : plotPanels.values()) {
			HbmChart chart = item.getChart();
			monitor.addListener((SampleListener)chart);
			monitor.addListener((ValueListener)chart);
		}
		// Selection changes in the legend notify this view, which lets the Remove command follow
		// the selection.
		channelList.getSelectionState().addListener(this);
	}
	
	/**
	 * Adding is allowed only while the legend shows fewer channels than the monitor reports; for
	 * example 3 shown of 8 allows it, and 8 of 8 does not.
	 */
	private boolean canAddChannels() {
		if(isUnavailable()) return false;
		return channelList == null || monitor == null ? false : channelList.getChannelCount() < monitor.getChannelCount();
	}
	/**
	 * True as soon as any selected legend item is a Channel; other selectable kinds, such as
	 * average or activity rows, are not counted.
	 */
	private boolean hasRemovableChannels() {
		if(isUnavailable() || channelList == null) return false;
		ArrayList<SelectableObject> list = channelList.getSelectionState().getSelected();
		for(SelectableObject item: list) {
			if(item instanceof Channel) return true;
		}
		return false;
	}
	/**
	 * Creates the toolbar and assigns viewHelper; the constructor adds it to the layout
	 * afterwards. Start is enabled only when the monitor already has channels in its model or
	 * display channels.
	 */
	private void buildToolBar() {
		viewHelper = new ToolBarPanel(getDescriptor(), host);
		ButtonListener buttonListener = new ButtonListener();
		addButton = viewHelper.addNamedIconButton(ADD_LABEL, Icons.ADD, 
				"Add activity monitor channels", PAResource.HbmDashboardView_ADD_ACTIVITY_MONITOR_CHANNELS);
		addButton.addActionListener(buttonListener);
		removeButton = viewHelper.addNamedIconButton(REMOVE_LABEL, Icons.REMOVE,
				"Remove activity monitor channels", PAResource.HbmDashboardView_REMOVE_ACTIVITY_MONITOR_CHANNELS);
		removeButton.addActionListener(buttonListener);
		removeButton.setEnabled(false);
		startButton = viewHelper.addSimpleButton("start_plot", "Start", this, buttonListener, "_hbm_plot");
		startButton.setEnabled(false);
		if(monitor != null && (monitor.getChannelModel().getCount() > 0 || monitor.hasDisplayChannels()))
			startButton.setEnabled(true);
		// Pause is a toggle: its selected state tells ButtonListener whether to send a pause or a
		// resume request.
		pauseButton = viewHelper.addNamedToggle("pause_plot", Icons.PAUSE, "Pause", PAResource.HbmDashboardView_PAUSE);
		pauseButton.addActionListener(buttonListener);
		pauseButton.setEnabled(false);
		stopButton = viewHelper.addSimpleButton("stop_plot", "Stop", this, buttonListener, "_hbm_plot");
		stopButton.setEnabled(false);
       // Hide monitor controls for read-only devices
		if(device.isReadOnly()) {
			addButton.setVisible(false);
			removeButton.setVisible(false);
			startButton.setVisible(false);
			pauseButton.setVisible(false);
			stopButton.setVisible(false);
		}
		zoomInButton = viewHelper.addCommandToComponent(CommandId.ZOOM_IN, this, PLOTS_VIEW_KEY);
		zoomOutButton = viewHelper.addCommandToComponent(CommandId.ZOOM_OUT, this, PLOTS_VIEW_KEY);
		zoomFitButton = viewHelper.addCommandToComponent(CommandId.ZOOM_FIT, this, PLOTS_VIEW_KEY);
		statusToggle = viewHelper.addNamedToggle("status_plot", Icons.INFORMATION, "Show status", PAResource.HbmDashboardView_SHOW_STATUS);
		statusToggle.setSelected(true);
		// The status toggle shows or hides the temperature/status panel above the legend.
		statusToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				channelsView.setVisible(statusToggle.isSelected());
			}
		});
		optionsToggle = viewHelper.addSettingsExpansion();
		optionsToggle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(optionsPanel != null) {
					optionsPanel.setOptionsVisible(!optionsPanel.isOptionsVisible());
				}
			}	
		});
		// Keeps the settings toggle in step when the options pane opens or closes by other means,
		// using the "optionsOpened" property change.
		optionsPanel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if("optionsOpened".equals(evt.getPropertyName()))  {
					if(optionsToggle.isSelected()!= optionsPanel.isOptionsVisible())
						optionsToggle.setSelected(optionsPanel.isOptionsVisible());
				}
			}});
		refreshHelper();
	}

	@Override
	public void refreshHelper() {
		super.refreshHelper();
		boolean unavailable = isUnavailable();
		viewHelper.setCommandEnabled(ADD_LABEL, canAddChannels());
		viewHelper.setCommandEnabled(REMOVE_LABEL, hasRemovableChannels());
		setupButton.setEnabled(!isUnavailable() && canAddChannels());
		startButton.setEnabled(!unavailable && !device.isRunning());
		if(monitor!= null) {
			ChannelModel model = monitor.getChannelModel();
			boolean noMonitor = !unavailable && !device.isRunning();
			boolean isRunnable = noMonitor && (model.getCount() > 0 || monitor.hasDisplayChannels());
			startButton.setEnabled(!unavailable && isRunnable);
			viewHelper.setCommandEnabled(REMOVE_LABEL, !unavailable && channelList != null && channelList.hasSelection());
		}
		pauseButton.setEnabled(!unavailable && device.isRunning());
		stopButton.setEnabled(!unavailable && device.isRunning());
		zoomInButton.setEnabled(!unavailable && canZoomIn());
		zoomOutButton.setEnabled(!unavailable && canZoomOut());
		zoomFitButton.setEnabled(!unavailable && canZoomFit());
		statusToggle.setEnabled(!unavailable);
		optionsToggle.setEnabled(!unavailable);
	}
	// Convenience method
	private boolean isUnavailable() {
		// A missing device counts as unavailable, so every button guarded by this check is
		// disabled after the device has been deleted.
		return device == null ? true : !device.isAvailable();
	}
	//Status above Channel list
	private JComponent createChannelsPanel() {
		// Vertical split with the status panel on top and the channel legend below; the legend
		// gets the shared plotPanels map so it can work with the charts.
		channelSplit  = new GripperSplitPane(JSplitPane.VERTICAL_SPLIT);
		channelsView = new HbmTemperaturePanel(device);
		JPanel panel = new JPanel(new BorderLayout());
		SectionHeaderPanel header =  new SectionHeaderPanel("Activity Monitor Channels");
		channelList = new ActivityLegendPanel((ProjectDesignWindow)host, plotPanels);
		panel.add(header, BorderLayout.NORTH);
		panel.add(channelList, BorderLayout.CENTER);
		channelSplit.add(channelsView);
		channelSplit.add(panel);
		// For read-only devices the legend is hidden and the status panel fills the split.
		if(!device.isReadOnly())
			channelSplit.setProportions(new double[] {0.5});
		else {
			channelSplit.setProportions(FULL_PROPORTIONS);
			panel.setVisible(false);
		}
		return channelSplit;
	}
	
	private void styleHintLabel (RecordableLabel lbl) {
		lbl.setForeground(Color.GRAY);
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setVerticalAlignment(SwingConstants.CENTER);
	}
	
	/**
	 * Builds the setup card (shown when there are no channels) and the start card (shown when
	 * channels exist but the monitor is stopped). Each is a label, a button and a hint label in
	 * one row; when the device is unavailable, the left label shows the device's display name
	 * instead of the prompt.
	 */
	private void buildSetupCards() {
		statusLabel = new RecordableLabel(isUnavailable() ? device.getDisplayName() : NO_CHANNELS_TEXT);
		styleHintLabel(statusLabel);
		String setupLabel = SETUP_MONITOR_TEXT;
		setupButton = new ResourceJideButton(Icons.ADD.getIcon(), SETUP_MONITOR_TEXT,
				PAResource.HbmDashboardView_SET_UP_ACTIVITY_MONITOR);
		setupButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// warnIfBusy returns true when the application is busy; only otherwise does the
				// channel dialog open beside the button.
				if(!AppEnvironment.warnIfBusy(HbmDashboardView.this)) {
					Point p = setupButton.getLocationOnScreen();
					Dimension size = setupButton.getSize();
					showChannelMenu(p, size);
				}
			}});
		setupButton.setEnabled(!isUnavailable());
		setupHintLabel = new RecordableLabel("to set up Activity Monitor");
		styleHintLabel(setupHintLabel);
		setupPanel = wrapWithSpacers(buildButtonRow(statusLabel, setupButton, setupHintLabel));
		
		RecordableLabel statusLabel1 = new RecordableLabel(isUnavailable() ? device.getDisplayName() : PRESS_PREFIX_TEXT);
		statusLabel1.setForeground(Color.GRAY);
		statusLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel1.setVerticalAlignment(SwingConstants.CENTER);
		String startLabel = START_MONITOR_TEXT;
		startMonitorButton = new ResourceJideButton(Icons.RUN_TRIGGER.getIcon(), START_MONITOR_TEXT,
				PAResource.HbmDashboardView_START_ACTIVITY_MONITOR);
		startMonitorButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				startMonitor();
			}});
		startMonitorButton.setEnabled(!isUnavailable());
		RecordableLabel statusLabel2 = new RecordableLabel("to start Activity Monitor");
		styleHintLabel(statusLabel2);
		startPanel = wrapWithSpacers(buildButtonRow(statusLabel1, startMonitorButton, statusLabel2));
	}

	/**
	 * Centred row with 5-pixel horizontal and 10-pixel vertical gaps.
	 */
	private JPanel buildButtonRow(RecordableLabel left, ResourceJideButton button, RecordableLabel right) {
		JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
		buttonRow.setBackground(ThemeColors.getPanelColor());
		buttonRow.add(left);
		buttonRow.add(button);
		buttonRow.add(right);
		return buttonRow;
	}

	/**
	 * A three-row grid (spacer, content, spacer) that keeps the content row in the vertical middle
	 * of the card.
	 */
	private TextPanel wrapWithSpacers(Component middlePanel) {
		TextPanel wrapper = new TextPanel(new GridLayout(3, 0, 10, 10));
		wrapper.setBackground(ThemeColors.getPanelColor());
		RecordableLabel topSpacer = new RecordableLabel("    ");
		topSpacer.setSize(ComponentUtils.scaledDimension(30, 30));
		wrapper.add(topSpacer);
		wrapper.add(middlePanel);
		RecordableLabel bottomSpacer = new RecordableLabel("    ");
		bottomSpacer.setSize(ComponentUtils.scaledDimension(30, 30));
		wrapper.add(bottomSpacer);
		return wrapper;
	}
	// Panels in tab
	private HbmChartPanel createPlotPanel(int chartId) {
		HbmChartPanel chartPanel = new HbmChartPanel(this, chartId);
		plotPanels.put(chartId, chartPanel);
		return chartPanel;
	}
	/**
	 * Rebuilds the plot tabs from scratch: monitor channels and plotPanels are cleared first, so
	 * callers must register the new charts with the monitor again, as resetForDevice does. An
	 * existing tab pane is emptied and reused. Index 2 selects the third tab, "Overall
	 * Throughput"; the fourth tab is the activity-log overlay.
	 */
	private ResourceTabbedPane buildPlotTabs() {
		monitor.clearChannels();
		plotPanels.clear();
		String title = "HBM Activity Plots";
		if (tabs == null) {
			tabs = new ResourceTabbedPane(PAResource.HbmDashboardView_HBM_ACTIVITY_PLOTS);
			tabs.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
				}
			});
		} else
			tabs.removeAll();
		tabs.addResourceTab("Read Throughput", createPlotPanel(1), PAResource.HbmDashboardView_READ_THROUGHPUT);
		tabs.addResourceTab("Write Throughput", createPlotPanel(2), PAResource.HbmDashboardView_WRITE_THROUGHPUT);
		tabs.addResourceTab("Overall Throughput", createPlotPanel(3), PAResource.HbmDashboardView_OVERALL_THROUGHPUT);
		tabs.addTab("Activity Log", buildLogTab());
		tabs.setSelectedIndex(2);
		return tabs;
	}
	// Main panel for card area.
	private Component buildCardPanel() {
		// All three cards are added once; the inactive setup card is shown until updateCard or
		// updateDisplay chooses another.
		cardPanel = new JPanel(new CardLayout());
		cardPanel.add(buildPlotTabs(), ACTIVE_CARD);
		cardPanel.add(setupPanel, INACTIVE_CARD);
		cardPanel.add(startPanel, START_CARD);
		((CardLayout) cardPanel.getLayout()).show(cardPanel, INACTIVE_CARD);
		return cardPanel;
	}
	/**
	 * Checks the parent directory of the log path, not the file itself. An empty path or any
	 * exception gives false.
	 */
	private boolean isLogFileAccessible(String logPath) {
		boolean result = false;
		if (StringUtils2.hasText(logPath)) {
			try {
				File logFile = new File(logPath);
				if (logFile != null) {
					result = FileUtils3.isAccessibleDir(logFile.getParent());
				}
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
	/**
	 * Builds the activity-log tab as an OverlayPanel over the "too big" panel, plus two overlay
	 * contents: an access-error panel and a hint that points to pause/stop. The initial overlay
	 * depends on whether the log directory can be reached.
	 */
	private Component buildLogTab() {
		String logPath = device.getLogPath();
		boolean isAccessible = isLogFileAccessible(logPath);
		
		// Loads the log with the size limit ignored, then selects the log tab.
		ActionListener loadAnyway = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				computeLogState(true);
				tabs.setSelectedComponent(overlayPanel);
			}
		};
		loadLogButton = new ToolbarButton("Load Activity Log any way.", loadAnyway, PAResource.HbmDashboardView_LOAD_ACTIVITY_LOG_ANY);
		JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
		RecordableLabel statusLabel = new RecordableLabel(LOG_TOO_BIG_TEXT);
		statusLabel.setForeground(Color.GRAY);
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setVerticalAlignment(SwingConstants.CENTER);
		buttonRow.add(statusLabel);
		buttonRow.add(loadLogButton);
		tooBigPanel = wrapWithSpacers(buttonRow);
		overlayPanel = new OverlayPanel(tooBigPanel);
		
		accessErrorPanel = OverlayPanel.createEmptyPanel();
		permissionHintLabel = OverlayPanel.createTextLabel("Please check your file and folder access permission settings.");
		accessErrorPanel.add(permissionHintLabel);
		String fileText = "Failed accessing the log file";
		accessErrorLabel = OverlayPanel.createTextLabel(fileText);
		accessErrorPanel.add(accessErrorLabel);
		errorDetailLabel = OverlayPanel.createTextLabel(fileText);
		accessErrorPanel.add(errorDetailLabel);
		errorDetailLabel.setVisible(false);
		controlHintPanel = OverlayPanel.createEmptyPanel();
		controlHintPanel.add(OverlayPanel.createTextLabel("Press the "));
		// Hint buttons forward to the toolbar's pause and stop buttons, so they run the same
		// ButtonListener path.
		controlHintPanel.add(OverlayPanel.createIconButtonPanel(Icons.PAUSE, "Pause Activity Monitor",
				PAResource.HbmDashboardView_PAUSE_ACTIVITY_MONITOR, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						pauseButton.doClick();
					}
				}));
		controlHintPanel.add(OverlayPanel.createTextLabel(" or "));
		controlHintPanel.add(OverlayPanel.createIconButtonPanel(Icons.STOP, "Stop Activity Monitor",
				PAResource.HbmDashboardView_STOP_ACTIVITY_MONITOR, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						stopButton.doClick();
					}
				}));
		controlHintPanel.add(OverlayPanel.createTextLabel(" button to see Activity Log."));

		if (isAccessible)
			overlayPanel.showComponent(controlHintPanel);
		else// STATE_NO_ACCESS
			overlayPanel.showComponent(accessErrorPanel);
		overlayPanel.setOverlayVisible(true);
		return overlayPanel;
	}
	// After a channel settings change: the settings panel and the card follow the new channels
	public void refreshState() {
		dataCollector.refreshState();
		updateCard();
	}
	// Configure for active, inactive or startable (card layout)
	public void updateCard() {
		if (device == null || monitor == null)
			return;
		CardLayout layout = (CardLayout) cardPanel.getLayout();
		ChannelModel model = monitor.getChannelModel();
		if (!monitor.hasDisplayChannels() && !monitor.hasStorageChannels() && model.getCount() <= 0) {
			statusLabel.setText(NO_CHANNELS_TEXT);
			setStartEnabled(false);
			layout.show(cardPanel, INACTIVE_CARD);
		} else {
			if (!device.isRunning()) {
				setStartEnabled(true);
				layout.show(cardPanel, START_CARD);
			} else {
				setStartEnabled(false);
				layout.show(cardPanel, ACTIVE_CARD);
			}
		}
	}
	// Shows the plot tabs when active and the device is available, otherwise the setup card
	public void updateDisplay(boolean active) {
		if (setupButton != null)
			setupButton.setVisible(device != null);
		if (setupHintLabel != null)
			setupHintLabel.setVisible(device != null);
		if (!active && channelSplit != null) {
			channelSplit.setProportions(FULL_PROPORTIONS);
		}
		if (cardPanel != null) {
			String card = active ? (isUnavailable() ? INACTIVE_CARD : ACTIVE_CARD) : INACTIVE_CARD;
			((CardLayout) cardPanel.getLayout()).show(cardPanel, card);
		}
	}
	private JComponent buildMainPanel() {
		buildCardPanel();
		TextPanel panel = new TextPanel(new BorderLayout());
		panel.add(cardPanel, BorderLayout.CENTER);
		return panel;
	}
	
	/** @param dashboardName the title of the dashboard the window belongs to */
	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void onVisibilityChanged(boolean visible) {
	}

	/**
	 * Returns the chart of the selected tab, or null when the log tab or no tab is selected.
	 */
	public HbmChart selectedPlot() {
		if (tabs != null) {
			Component currentPanel = tabs.getSelectedComponent();
			if (currentPanel instanceof HbmChartPanel) {
				return ((HbmChartPanel) currentPanel).getChart();
			}
		}
		return null;
	}

	@Override
	public void refresh() {
		super.refresh();
	}
	// ZoomableComponent implementation
	@Override
	public boolean canZoomIn() {
		return paused;
	}
	@Override
	public boolean canZoomOut() {
		return paused;
	}
	@Override
	public boolean canZoomFit() {
		return paused;
	}
	/**
	 * Same lookup as selectedPlot; the zoom methods act only on the chart in the visible tab.
	 */
	private HbmChart currentPlot() {
		if (tabs != null) {
			Component currentPanel = tabs.getSelectedComponent();
			if (currentPanel instanceof HbmChartPanel) {
				return ((HbmChartPanel) currentPanel).getChart();
			}
		}
		return null;
	}
	
	@Override
	public void zoomIn() {
		HbmChart chart = currentPlot();
		if (chart != null)
			chart.zoomIn();
	}
	@Override
	public void zoomOut() {
		HbmChart chart = currentPlot();
		if (chart != null)
			chart.zoomOut();
	}
	@Override
	public void zoomFit() {
		HbmChart chart = currentPlot();
		if (chart != null)
			chart.zoomFit();
	}
	@Override
	public void zoomReset() {
		HbmChart chart = currentPlot();
		if (chart != null)
			chart.zoomReset();
	}
	// GuiEventListener implementation
	@Override
	public void handleGuiEvent(GuiEvent e) {
		switch (e.getType()) {
		case 7:
			refreshHelper();
			repaint();
			break;
		case 80:
		case 81:
			repaint();
			break;
		default:
			break;
		}
	}
	// TclEventListener implementation
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();
		switch (type) {
		case HW_HBM_ADD:
			// Handled after the add completes. A device is rebound when it is on the same hardware
			// device and has the same name, which lets a recreated device reuse this view. It gets
			// a new MonitorSettings, and the queued task rebuilds the charts before resetForDevice
			// registers them with that monitor.
			if (event.isPostEvent()) {
				HbmDevice newDevice = new HbmDevice(event.getFirstDataPtr());
				if (newDevice.getHwDevice().equals(server) && newDevice.getName().equals(m_name)) {
					device = newDevice;
					monitor = new MonitorSettings(device);
					channelsView.setHbm(device);
					paused = false;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							channelsView.updateStatus(false);
							dataCollector.updateSources(device, monitor);
							HbmDashboardView.this.buildPlotTabs();// New charts!
							resetForDevice(device);
							if (channelList != null)
								channelList.setPlots(plotPanels);
						}
					});
				}
			}
			return;
		case HW_HBM_DELETE:
			// Handled before the deletion completes. The monitor is stopped, the device is deleted
			// and unbound, and the queued task clears the tabs, legend and charts.
			// resetForDevice(null) then disposes of the monitor. The settings panel still receives
			// the old device so it can detach from it.
			if (event.isNotPostEvent()) {
				final HbmDevice oldDevice = new HbmDevice(event.getFirstDataPtr());
				if (oldDevice.equals(device)) {
					try {
						if (device.isRunning())
							device.setRunning(false);
						device.delete();
						device = null;
						paused = false;
						channelsView.setHbm(device);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								channelsView.clearStatus();
								tabs.removeAll();
								if (channelList != null)
									channelList.clearAll();
								for (HbmChartPanel panel : plotPanels.values())
									panel.cleanup();
								resetForDevice(device);
								dataCollector.updateSources(oldDevice, monitor);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return;
		case HW_HBM_REFRESH:
			// Applies to any device, since no device comparison is made. refresh() runs at once on
			// the calling thread, while the status, settings and listener reset run later on the
			// Swing thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					channelsView.updateStatus(false);
					dataCollector.updateSources(device, monitor);
					resetForDevice(device);
					if (channelList != null)
						channelList.setPlots(plotPanels);
				}
			});
			refresh();
			return;
		case HW_HBMMC_ADD:
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					channelsView.updateChannelColors();
				}});
			break;
		case HW_HBM_POWER_UPDATE:
			channelsView.updateChannelColors();
			// falls through
        case HW_DEVICE_UPDATE: {
        	long ptr = event.getFirstDataPtr();
        	HwDevice device = new HwDevice(ptr);
        	break; }
        case HW_SERVER_CLOSE:
			// With the feature flag on, only closing the server that hosts this device stops the
			// monitor; with it off, any server close stops it.
			if(FeatureFlags.isEnabled()) {
				HwServer server = new HwServer(event.getKey()); 
				if(device != null && server.equals(device.getHwDevice().getServer()))
					this.stopMonitorIfRunning();
			}
			else
				this.stopMonitorIfRunning();
           break;
		case HW_HBM_AMON_UPDATE: {
			long ptr = event.getFirstDataPtr();
			if (ptr != 0 && new HbmDevice(ptr).equals(device) && monitor != null) {
				try {
					// Only the data refresh is queued; the catch covers failures while queuing,
					// not failures inside refreshData.
					SwingUtilities.invokeLater(()->{monitor.refreshData();});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break; }
			
		case HW_HBM_PC_SEL_CHANGE: {
			
			long ptr = event.getFirstDataPtr();
			if (ptr != 0) {
				if (new HbmDevice(ptr).equals(device) && monitor != null) {
					try {
						SwingUtilities.invokeLater(()->{monitor.refreshSelection();});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break; }
		// monitor.startAmon runs at once, and the chart setup is queued. The current log table is
		// retired, so the next computeLogState creates a new one for the new session. Each chart
		// gets the sample period, starts rendering, registers with the monitor and receives the
		// selected channels. Afterwards the pause toggle is enabled and unselected, the view
		// leaves the log tab, and the log overlay shows either the pause/stop hint or the access
		// error.
		case HW_HBM_AMON_START: {
			long ptr = event.getFirstDataPtr();
			if (ptr != 0 && new HbmDevice(ptr).equals(device) && monitor != null) {
				monitor.startAmon();
				boolean startingNewSession = !tabs.isVisible();
				try {
					// Close existing log view so it can be reopened.
					if (logPanel != null) {
						oldLogPanels.add(logPanel);
						logPanel = null;
					}
					SwingUtilities.invokeLater(()->{
						for (HbmChartPanel item : plotPanels.values()) {
							HbmChart chart = item.getChart();
							chart.setSamplePeriod(monitor.getSamplePeriod());
							chart.startRender();
							paused = false;
							Collection channels = monitor.getSelectedItems();
							monitor.addListener(chart);
							chart.setData(channels, item.getChartPane());
							updateDisplay(true);
						}
						setPauseEnabled(true, false);
						setStopEnabled(true);
						dataCollector.refreshState();
						restoreTab();
						if (isLogFileAccessible(device.getLogPath()))
							showLogState(STATE_OK);
						else // STATE_NO_ACCESS
							showLogState(STATE_NO_ACCESS);
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break; }

		case HW_HBM_AMON_FINISH:
			// Runs on the calling thread, not through invokeLater. Setting paused enables zooming
			// of the finished plots, and the log is loaded when it is under the size limit. The
			// overlay changes only for a result other than STATE_OK, because a successful load has
			// already installed the table.
			if (device != null) {
				long ptr = event.getFirstDataPtr();
				if (ptr != 0 && new HbmDevice(ptr).equals(device) && monitor != null) {
					paused = true;
					setStartEnabled(true);
					setStopEnabled(false);
					setPauseEnabled(false, false);
					dataCollector.refreshState();
					int state = computeLogState(false);
					if (state != STATE_OK)
						showLogState(state);
				}
			}
			break;
		case HW_HBM_AMON_PAUSE: {
			// Ignored unless the device is running. Charts freeze, the log is loaded so it can be
			// read while paused, and the pause toggle is shown selected.
			if (device != null && device.isRunning()) {
				long ptr = event.getFirstDataPtr();
				if (ptr != 0 && new HbmDevice(ptr).equals(device) && monitor != null) {
					SwingUtilities.invokeLater(()->{
						paused = true;
						for (HbmChartPanel item : plotPanels.values()) {
							HbmChart chart = item.getChart();
							chart.setSamplePeriod(monitor.getSamplePeriod());
							chart.pause();
						}
						int state = computeLogState(false);
						if (state != STATE_OK)
							showLogState(state);
						setPauseEnabled(true, true);
						setStopEnabled(true);
					});
				}
			}
			break; }
		case HW_HBM_AMON_RESUME: {
			if (device != null && device.isRunning()) {
				long ptr = event.getFirstDataPtr();
				if (ptr != 0 && new HbmDevice(ptr).equals(device) && monitor != null) {
					// Each chart seeks to the point found at the monitor's current time plus 0.5
					// before it resumes. The view then leaves the log tab, whose hint says the log
					// appears only while paused or stopped.
					SwingUtilities.invokeLater(()->{
						paused = false;
						for (HbmChartPanel item : plotPanels.values()) {
							HbmChart chart = item.getChart();
							chart.setSamplePeriod(monitor.getSamplePeriod());
							ChartPoint point = chart.getPointAt(monitor.getCurrentTime() + 0.5); 
							monitor.seekTo(point, chart);
							chart.resume();
						}
						setPauseEnabled(true, false);
						setStopEnabled(true);
						restoreTab();
					});
				}
			}
			break; }
		default:
			break;
		}
	}
	/**
	 * Runs only when the log tab is selected. It goes back to the tab recorded when the log table
	 * was installed, or to the overall-throughput tab when nothing else was recorded.
	 */
	private void restoreTab() {
		if(tabs.getSelectedComponent() == overlayPanel) {
			if(previousTab == null || previousTab == overlayPanel)
				tabs.setSelectedIndex(2);
			else
				tabs.setSelectedComponent(previousTab);
		} 
	}
	/**
	 * Shows the overlay content for a log state. No access and read errors show the same generic
	 * access message. STATE_SHOW_LOG hides the overlay to expose the "too big" panel with its load
	 * button. STATE_MISSING names the file when a path is known and otherwise gives a generic
	 * message. Any other code shows the pause/stop hint.
	 */
	private void showLogState(int state) {
		switch (state) {
		case STATE_NO_ACCESS:
			errorDetailLabel.setVisible(false);
			accessErrorLabel.setVisible(true);
			overlayPanel.showComponent(accessErrorPanel);
			overlayPanel.setOverlayVisible(true);
			break;
		case STATE_SHOW_LOG:
			overlayPanel.setActualComponent(tooBigPanel);
			overlayPanel.setOverlayVisible(false);
			break;
		case STATE_ERROR:
			errorDetailLabel.setVisible(false);
			accessErrorLabel.setVisible(true);
			overlayPanel.showComponent(accessErrorPanel);
			overlayPanel.setOverlayVisible(true);
			break;
		case STATE_MISSING:
			StringBuilder sb = new StringBuilder();
			errorDetailLabel.setVisible(false);
			String missingFileMsg = "Log file does not exist.";
			if (StringUtils2.hasText(logFilePath)) {
				sb.append("File ").append(logFilePath).append(" does not exist.\n");
				if (StringUtils2.hasText(logDirPath)) {
					errorDetailLabel.setText("Please make sure path " + logDirPath + " is writable.\n");
					errorDetailLabel.setVisible(true);
				}
			} else // STATE_MISSING
				sb.append(missingFileMsg);
			errorDetailLabel.setText(sb.toString());
			accessErrorLabel.setVisible(false);
			errorDetailLabel.setVisible(true);
			overlayPanel.showComponent(accessErrorPanel);
			overlayPanel.setOverlayVisible(true);
			// A note about why there is no log.
			break;
		default://Time to bring out test pause/stop help panel
			overlayPanel.showComponent(controlHintPanel);
			overlayPanel.setOverlayVisible(true);
			break;
		}
	}
    /**
     * Only sets the device's running flag; buttons and charts change when the matching monitor
     * events arrive.
     */
    protected void stopMonitorIfRunning() {
    	if(device != null && device.isRunning())
    		device.setRunning(false);
    }
	public HbmDevice getDevice() {
		return device;
	}
	public MonitorSettings getMonitor() {
		return monitor;
	}
	/**
	 * Works out the log state and loads the log when it can. The checks run in order: inaccessible
	 * directory gives STATE_NO_ACCESS; an accepted path whose file is missing gives STATE_MISSING;
	 * a file of at least MAX_LOG_BYTES gives STATE_SHOW_LOG unless ignoreSafetyCheck is set; any
	 * exception gives STATE_ERROR. For example, a 150,000,000-byte file returns STATE_SHOW_LOG
	 * with false and is read with true. In every other case the result is STATE_OK, even when
	 * nothing was read.
	 */
	private int computeLogState(boolean ignoreSafetyCheck) {
		if (device != null) {
			logFilePath = device.getLogPath();
			if (!isLogFileAccessible(logFilePath))
				return STATE_NO_ACCESS;
			Object logFile = null;
			if (StringUtils2.hasText(logFilePath)
					&& FileFilters.acceptsLogFile(FileUtils3.normalizePath(logFilePath))) {
				try {
					File f = new File(logFilePath);
					if (f.exists() && (ignoreSafetyCheck || f.length() < MAX_LOG_BYTES))
						readLogFile(f);
					else if (!f.exists())
						return STATE_MISSING;
					else
						return STATE_SHOW_LOG;
				} catch (Exception e) {
					return STATE_ERROR;
				}
			}
			// Build and display log table if more than two rows exist
			if (logRows.size() > 2) {
				String title = "HBM Activity Log Panel";
				boolean replacePanel = false;
				// The table is reused when it already shows this path; a different path retires
				// the old table and creates a new one.
				if (logPanel == null) {
					logPanel = new LogTableDialog(this, logFilePath, PAResource.HbmDashboardView_HBM_ACTIVITY_LOG_PANEL);
					replacePanel = true;
				} else {
					if (logPanel.matchesName(logFilePath)) {
						logPanel.updateRows(logRows, true);
					} else {
						oldLogPanels.add(logPanel);
						logPanel = new LogTableDialog(this, logFilePath, PAResource.HbmDashboardView_HBM_ACTIVITY_LOG_PANEL);
						replacePanel = true;
					}
				}
				// The table becomes the overlay's content when it is new or when the "too big"
				// panel was showing. The log tab is added again if it is missing, and the overlay
				// is hidden so the table is visible.
				if (replacePanel || overlayPanel.getActualComponent() == tooBigPanel) {
					overlayPanel.setActualComponent(logPanel);
					overlayPanel.showComponent(controlHintPanel);
					if (tabs.indexOfComponent(overlayPanel) < 0)
						tabs.add("Activity Log", overlayPanel);
					overlayPanel.setOverlayVisible(false);
				}
				// Recorded for restoreTab, which returns to this tab when monitoring resumes or
				// restarts.
				previousTab = tabs.getSelectedComponent();
			}
		}
		return STATE_OK;
	}
	
	public ArrayList<String[]> getLogRows() {
		return logRows;
	}
	
	/**
	 * Returns null for any index outside the rows read so far.
	 */
	public String[] getLogRow(int row) {
		if(row < 0 || row >= logRows.size())
			return null;
		return logRows.get(row);
	}
	
	/**
	 * Parses the file as comma-separated rows. The first non-blank line fixes the column count,
	 * and shorter rows are padded with empty strings; for example, header "time,a,b" followed by
	 * "1,5" yields ["1","5",""]. StringTokenizer skips empty fields, so "1,,5" gives two values.
	 * logRows is cleared only when the first non-blank line is found, so an empty or unreadable
	 * file keeps the earlier rows.
	 */
	private void readLogFile(File fileObj) throws IOException { 
		BufferedReader reader = null;
		try {
			if(fileObj == null || !fileObj.canRead())
				return;
			reader = new BufferedReader(new FileReader(fileObj));
			Object headerRow = null;
			int columns = 0;
			boolean firstLine = false;
			String line;
			while((line = reader.readLine())!= null) {
				if(!StringUtils2.hasText(line)) continue;
				StringTokenizer tokens = new StringTokenizer(line, ",");
				int rowCount = tokens.countTokens();
				if(rowCount == 0) continue;
				if(columns == 0)
					columns = rowCount;
				if(!firstLine) {
					logRows.clear();
					firstLine = true;
				}
				String[] row = new String[columns];
				int column = 0;
				while(tokens.hasMoreTokens() ) {
					String next = tokens.nextToken();
					if(StringUtils2.hasText(next))
						row[column++] = next;
					else
						row[column++] = "";
				}
				while( column < columns) {
					row[column++] = "";
				}
				logRows.add(row);
			}
		} finally {
			// The reader is closed even when reading throws, and the IOException still reaches
			// computeLogState, which returns STATE_ERROR.
			if(reader != null)
				reader.close();
		}
	}
	
	// Call Actions to start, pause/resume and stop monitor ...
	private void runMonitorAction(final int action) {
		ActionCallback callback = new ActionCallback() {
			public void onActionResult(int action) {
				if (action == 10) {// Start
					pauseButton.setEnabled(true);
					stopButton.setEnabled(true);
				} else if (action != 11 && action != 12)
					startButton.setEnabled(true);
				else
					pauseButton.setEnabled(true);
			}
		};
		showActionDialog(device, action, this, callback);
	}
	// Callback intefrace
	public interface ActionCallback {
		void onActionResult(int action);
	}
	
	/**
	 * Wraps the request in a MonitorAction and starts a ProgressDialog on it; the callback runs
	 * from MonitorAction.onFinished whatever the return code.
	 */
	public static void showActionDialog(HbmDevice device, int action, Component parent, final ActionCallback callback) {
		final MonitorAction activity = new MonitorAction(device, action, callback);
		ProgressDialog plotDialog = new ProgressDialog(parent, activity, true, false);
		plotDialog.start();
	}
	
	private void setStartEnabled(boolean enabled) {
		startButton.setEnabled(enabled) ;
	}
	
	private void setStopEnabled(boolean enabled) {
		stopButton.setEnabled(enabled);
	}
	/**
	 * The selected state mirrors the paused state, so a later click of the toggle sends the
	 * opposite request.
	 */
	private void setPauseEnabled(boolean enabled, boolean paused) {
		pauseButton.setEnabled(enabled) ;
		pauseButton.setSelected(paused);
	}
	
	/**
	 * Start is disabled first so it cannot be pressed again while the request runs.
	 */
	private void startMonitor() {
		startButton.setEnabled(false);
		ChannelModel model = monitor != null ? monitor.getChannelModel() : null;
		runMonitorAction(10);
	}
	
	/**
	 * Disables pause and stop, unselects the toggle and refreshes each chart panel before sending
	 * the stop request; the charts are refreshed only when a monitor exists.
	 */
	private void stopMonitor() {
		stopButton.setEnabled(false);
		pauseButton.setEnabled(false);
		pauseButton.setSelected(false);
		if(monitor != null) {
			ChannelModel model = monitor.getChannelModel();
			clearPlots();
		}
		runMonitorAction(13);
	}
	
	private void clearPlots() {
		for(HbmChartPanel panel : plotPanels.values()) {
			panel.refreshChart();
		}
	}
	
	public void openChannelMenuAt(Point location, Dimension size) {
		showChannelMenu(location, size);
	}
		
	/**
	 * A null device disables the setup and start buttons, hides the options pane and disposes of
	 * the monitor. Otherwise the current charts and this view's listeners are registered with the
	 * monitor, which buildPlotTabs had just cleared. In both cases the view ends on the inactive
	 * card, and the next updateCard picks the right one, before the toolbar is recomputed.
	 */
	private void resetForDevice(HbmDevice device2) {
		if(device2 == null) {
			updateDisplay(false);
			statusLabel.setText(NO_CONTENT_TEXT );
			setupButton.setEnabled(false);
			startMonitorButton.setEnabled(false);
			optionsPanel.setOptionsVisible(false);
			if(monitor != null)
				monitor.cleanup();
			monitor = null;
		}
		else {
			this.updateDisplay(true);
			boolean unavailable = isUnavailable();
			statusLabel.setText(unavailable ? device.getDisplayName() : NO_CHANNELS_TEXT );
			setupButton.setEnabled(!unavailable);
			startMonitorButton.setEnabled(!unavailable);
			if (plotPanels != null && plotPanels.size() > 0) {
				monitor.clearChannels();
				for (HbmChartPanel item : plotPanels.values()) {
					HbmChart chart = item.getChart();
					monitor.addListener((SampleListener)chart);
					monitor.addListener((ValueListener)chart);
				}
			}
			monitor.addListener(this);
			monitor.addListener(dataCollector);
			monitor.addListener(chartController);
		}
		((CardLayout)cardPanel.getLayout()).show(cardPanel, INACTIVE_CARD);
		refreshHelper();
	}
	
	@Override
	public void cleanup() {
		if(this.device == null)
			return;
		if(this.device != null && this.device.isRunning())
			this.device.setRunning(false);
		if(channelList != null){
			channelList.getSelectionState().removeListener(this);
			channelList.cleanup();
		}
		EventBus.getInstance().unsubscribe(this);
		if(this.monitor != null) {
			monitor.removeListener(this);
			monitor.removeListener(dataCollector);
			monitor.clearChannels();
			monitor.cleanup();
		}
		this.dataCollector.cleanup();
		this.dataCollector = null;
		this.channelsView.cleanup();
		this.channelsView = null;
		for(HbmChartPanel panel : this.plotPanels.values())
			panel.cleanup();
		this.plotPanels = null;
		if(this.logRows != null)
			this.logRows.clear();
		if(chartController != null) {
			chartController.cleanup();
		}
		chartController = null;
	
		this.device = null;
		this.server = null;
		super.cleanup();
	}
	
	//UpdateListener implementation
		@Override
		public void onDataChanged() {
			if(channelList != null) {
				Collection items = monitor.getSelectedItems();
				channelList.setChannels(items);
				if(items == null || items.isEmpty())
					setSplitExpanded(false);
			}
			updateCard();
			refreshHelper();
		}

		public int getChannelCount() {
			return (monitor != null) ? monitor.getChannelCount() : 0;
		}
	//Manage buttons
	private class ButtonListener implements  ActionListener {
		/**
		 * Clicks are ignored while any application task is running. By the time this runs the
		 * pause toggle has already flipped its selection, so a selected toggle sends pause (11)
		 * and an unselected one sends resume (12); the toggle stays disabled until the action
		 * callback.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if(AppEnvironment.isTaskRunning())
				return;
			Object source = e.getSource();
			if(startButton.equals(source)) {
				startMonitor();
			} else if(pauseButton.equals(source)) {
				pauseButton.setEnabled(false);
				if(pauseButton.isSelected())
					runMonitorAction(11);
				else
					runMonitorAction(12);
			} else if(stopButton.equals(source)) {
				stopMonitor();
				
			}
			else if(addButton.equals(source)) {
				if(dataCollector != null && channelList != null)
					showAddChannelMenu();
			} else if(removeButton.equals(source)) {
				// Only the items selected in the legend are passed on; an empty selection does
				// nothing.
				if(dataCollector != null && channelList != null) {
					ArrayList<SelectableObject> items = channelList.getSelectionState().getSelected();
					// Passes only the items selected in the legend.
					if(items != null && items.size() >0)
						removeChannels(items);
				}
			}
		}
	}
	/**
	 * Anchors the channel dialog to the Add button, or to the toolbar when the button is not
	 * showing. Without a toolbar it uses the view's own location with a third of its preferred
	 * size.
	 */
	private void showAddChannelMenu() {
		Point location; 
		Dimension size;
		if(viewHelper == null || addButton == null) {
			location = this.getLocationOnScreen();
			size = new Dimension(this.getPreferredSize().width/3, this.getPreferredSize().height/3);
		} else {
			location = addButton.isShowing() ? addButton.getLocationOnScreen() : viewHelper.getLocationOnScreen();
			size = addButton.getSize();
		}
		showChannelMenu(location, size);
	}
	/**
	 * Places the dialog at the anchor's right edge, halfway down its height; for example, an
	 * anchor at (100, 200) sized 80 by 30 puts it at (180, 215).
	 */
	public void showChannelMenu(Point location, Dimension size) {
		ArrayList<Channel> channels = getChannelList();
		AddChannelsDialog dialog = new AddChannelsDialog(this, channels);
		dialog.setFocusable(true);
		dialog.showClamped(location.x + (int)size.getWidth(), location.y + (int) (size.getHeight()/2.0));
	}

	public ArrayList<Channel> getChannelList() {
		if(channelList == null) return null;
		return channelList.getChannels();
	}
	
	/**
	 * Settings cannot change while the monitor runs. The user can stop it first, in which case the
	 * change is applied from the stop callback, or cancel, which leaves everything unchanged. When
	 * stopped, the change is applied at once and a settings task sends the new channel ranges as
	 * additions.
	 */
	public void addChannels(ArrayList<SelectableObject>items) {
		if(device.isRunning()) {
			Object[] options = new Object[]{"Stop Monitor", "Cancel"};
			int result2 = HOptionPane.showChoice(this, "Activity Monitor is running. It must be stopped before changing settings.", "Activity Monitor Running", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,  options[0]);
			if(result2 == 0) {//stop
				ActionCallback callback = new ActionCallback(){
					public void onActionResult(int action) {
					
						ChannelChange change = new ChannelChange(items);
						monitor.applyChannelChange(change.hasChanges, change.channels, change.hasDisplayItems, change.hasStorageItems);
						if(change.hasChanges)
							HbmSettingsPanel.runSettingsTask(change.channelRanges, null, device, monitor, HbmDashboardView.this);
					}
				};
				showActionDialog(device, 13, this, callback);
			}
		} else {
			ChannelChange change = new ChannelChange(items);
			monitor.applyChannelChange(change.hasChanges, change.channels, change.hasDisplayItems, change.hasStorageItems);
			HbmSettingsPanel.runSettingsTask(change.channelRanges, null, device, monitor, this);
		}
	}
	
	/**
	 * Same flow as addChannels, but ChannelChange runs in removal mode and the ranges go to the
	 * settings task as removals.
	 */
	public void removeChannels(ArrayList<SelectableObject>items) {
		if(device.isRunning()) {
			Object[] options = new Object[]{"Stop Monitor", "Cancel"};
			int result2 = HOptionPane.showChoice(this, "Activity Monitor is running. It must be stopped before changing settings.", "Activity Monitor Running", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options,  options[0]);
			if(result2 == 0) {//stop
				ActionCallback callback = new ActionCallback(){
					public void onActionResult(int action) {
					
						ChannelChange change = new ChannelChange(items, false);
						monitor.applyChannelChange(change.hasChanges, change.channels, change.hasDisplayItems, change.hasStorageItems);
						HbmSettingsPanel.runSettingsTask(null, change.channelRanges, device, monitor, HbmDashboardView.this);
					}
				};
				showActionDialog(device, 13, this, callback);
			}
		} else {
			ChannelChange change = new ChannelChange(items, false);
			monitor.applyChannelChange(change.hasChanges, change.channels, change.hasDisplayItems, change.hasStorageItems);
			HbmSettingsPanel.runSettingsTask(null, change.channelRanges, device, monitor, this);
		}
	}
	
	/**
	 * Sorts the selected items into display items, storage items and plain channels with their
	 * start/end ranges. hasChanges is true when any group is non-empty. The constructor also
	 * changes the monitor's channel model at once: storage and display are turned on or off to
	 * match the flag.
	 */
	private class ChannelChange {
		boolean enabledFlag = true;
		boolean hasDisplayItems = false, hasStorageItems = false;
		boolean hasChanges = false;
		ArrayList<Channel> channels;
		ArrayList<Pair2<Integer, Integer>> channelRanges;
		
		public ChannelChange(ArrayList<SelectableObject> items) {
			this(items, true);
		}
		
		public ChannelChange(ArrayList<SelectableObject> items, boolean flag) {
			enabledFlag = flag;
			channels = new ArrayList<Channel>();
			channelRanges = new ArrayList<Pair2<Integer,Integer>>(); 
			// The type checks run in order, so an item matching more than one type counts only
			// under the first one that matches; only items that fall through to the Channel case
			// add a range.
			for(SelectableObject item: items) {// Filter out items I don't need
				if(item instanceof AverageChannel)
					hasDisplayItems = true;
				else if(item instanceof ActivityChannel)
					hasStorageItems = true;
				else if(item instanceof Channel) {
					channels.add((Channel)item);
					Pair2<Integer,Integer> refs = new Pair2<Integer, Integer>(((Channel)item).getStart(), ((Channel)item).getEnd());
					channelRanges.add(refs);
				}
			}
			hasChanges = hasDisplayItems || hasStorageItems || channels.size()> 0;
			if(monitor != null) {
				ChannelModel model = monitor.getChannelModel();
				if(model != null ) {
					if(hasStorageItems)
						model.setStorageEnabled(enabledFlag);
					if(hasDisplayItems)
						model.setDisplayEnabled(enabledFlag);
					// On removal, storage is turned off when fewer than two channels would remain;
					// for example, a model of 3 with 2 removed leaves 1, so storage is disabled.
					if(!enabledFlag) {
						int count = model.getCount() - channels.size();
						if(count < 2)
							model.setStorageEnabled(false);
					}
				}
			}
		}	
	}
	
	// Actions: 10 = start, 11 = pause, 12 = resume, 13 = stop
	private static class MonitorAction extends MessageDialogBase {
		private final int action;
		private final HbmDevice device;
		private final ActionCallback callback;
		
		public MonitorAction(HbmDevice device, int action, ActionCallback callback) {
			this.device = device;
			this.action = action;
			this.callback = callback;
		}
		
		@Override
		public String getTitle() {
			// Unknown codes use the start wording, but execute sends no command for them.
			switch(action) {
			case 10:
				return "Start Activity Monitor";
			case 11:
				return "Pause Activity Monitor";
			case 12:
				return "Resume Activity Monitor";
			case 13:
				return "Stop Activity Monitor";
			default:
				return "Start Activity Monitor";
			}
		}
		
		@Override
		public String getProgressMessage() {
			switch(action) {
			case 10:
				return "Start Activity Monitor...";
			case 11:
				return "Pause Activity Monitor...";
			case 12:
				return "Resume Activity Monitor...";
			case 13:
				return "Stop Activity Monitor...";
			default:
				return "Start Activity Monitor...";
			}
		}
		
		@Override
		public void execute() {
			// Sets the status display to determinate before the command is sent.
			TclCommandManager.getCurrentStatus().setIndeterminate(false);
			switch(action) {
			case 10:
				HwCommands.startHbmAmon(device);
				break;
			case 11:
				HwCommands.pauseHbmAmon(device);
				break;
			case 12:
				HwCommands.resumeHbmAmon(device);
				break;
			case 13:
				HwCommands.stopHbmAmon(device);
				break;
			}
		}
		
		@Override
		public void onFinished(int retCode) {
			super.onFinished(retCode);
			if(callback != null)
				this.callback.onActionResult(action);
		}
	}
}
