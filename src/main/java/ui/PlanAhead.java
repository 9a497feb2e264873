/*
 * Bootstraps and hosts the application's Java side. A static initializer loads the native
 * libraries that fit the platform and launch mode. A single instance, kept in the static instance
 * field, then sets up settings, editor data and its Tcl event registrations. Tcl events from
 * EventBus drive the life cycle: START_GUI leads to startGui or batch project loading, STOP_GUI to
 * stopGui, and PA_SHUTDOWN to close and the JVM stop sequence. The instance keeps openProjects and
 * projectWindows in step with project creation, rename and close events, and tracks the focused
 * window in activeWindow. Shutdown is signalled through a synchronized flag that the jswMain wait
 * loop polls.
 */
package ui;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.report.actions.ReportActions;
import ui.platform.cache.FileRegistry;
import ui.analyzer.launch.CommandLineLauncher;
import ui.analyzer.report.ReportContext;
import ui.analyzer.report.ReportTaskQueue;
import ui.analyzer.report.ReportThread;
import ui.analyzer.report.ReportVisitor;
import ui.bdcmd.HwCommands;
import ui.bdcmd.ProjectCommands;
import ui.bdcmd.Transaction;
import ui.data.Board;
import ui.data.BoardConnectionPairVector;
import ui.data.ProductEnvironment;
import ui.data.common.DelayedDeleter;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.VersionType;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.MiscCommands;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.catalog.DeviceCatalog;
import ui.data.experiment.ExperimentRegistry;
import ui.data.labtools.LabTools;
import ui.data.msgmgr.messagemanageri;
import ui.data.store.DataStore;
import ui.data.xgd.convert.ElementRegistry;
import ui.dlg.base.MemoryErrorDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.compatible.IpUpgradeDialog;
import ui.dlg.compatible.RecentIpList;
import ui.dlg.license.LicenseFailedDialog;
import ui.dlg.project.ConvertProjectDialog;
import ui.dlg.project.OlderProjectVersionDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.coreinit;
import ui.frmwork.driveri;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.GuiEventStats;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.naming.ProjectNameValidator;
import ui.frmwork.prjcmdsi;
import ui.frmwork.rdimaini;
import ui.frmwork.saltcmdsi;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.tcltasksi;
import ui.frmwork.tracker.TrackerLauncher;
import ui.frmwork.webserver;
import ui.frmwork.x11i;
import ui.menus.RecentCheckpoints;
import ui.menus.RecentFiles;
import ui.menus.RecentProjects;
import ui.pdm.startup.ProjectStartup;
import ui.project.Design;
import ui.project.ProjectIterator;
import ui.project.ProjectManager;
import ui.project.ProjectManager2;
import ui.project.projecti;
import ui.projectbase.projectbasei;
import ui.resources.PAResource3;
import ui.texteditor.EditorSyntaxCheck;
import ui.texteditor.lsp.LanguageServerProcessManager;
import ui.utils.AppEnvironment;
import ui.utils.CoverageDumper;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.debug.DebugLog;
import ui.utils.graph2.GraphHelper;
import ui.utils.help.QuickHelp;
import ui.utils.hints.SplashScreen;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.views.LayoutPresets;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.IpGuiModeHelper;
import ui.views.project.ProjectSettingsCommand;
import ui.views.designs.MainViewManager;
import ui.views.designs.ProgramDebugView;
import ui.views.designs.UnsavedChangesManager;
import ui.views.fed.utils.FedUtils;
import ui.views.hardware.HwUtils;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;
import ui.views.messages2.MessageSeverity;
import ui.views.systembuilder.ScopedBlockDesignWindow;
import ui.views.waveform.executive.WaveformExecutive;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Receives the Tcl events wired up in registerEventHandlers through handleTclEvent, and GUI events
 * through handleGuiEvent. All state lives on the one instance created by launch or jswMain.
 */
public final class PlanAhead implements GuiEventListener, TclEventListener {

	/**
	 * Values passed to applyStartupMode. Only MODE_GUI switches GUI mode on; any other value
	 * switches it off and is also stored through settings.setMode.
	 */
	public static final int MODE_GUI = 0;
	public static final int MODE_BATCH = 2;
	/**
	 * Assigned at the very end of the static initializer as the product name followed by
	 * "_Projects". For a product name X, getDefaultProjectsRoot returns the user home, a
	 * separator, then "X_Projects".
	 */
	public static final String defaultProjectsDirName;
	private ColorScheme settings;
	private RecentProjects recentProjectStore;
	private RecentCheckpoints uiStateStore;
	private RecentIpList dialogFactory;
	private RecentFiles toolPreferences;
	/**
	 * Set after initPlatform in the constructor. close calls uninitDriver only while this is true
	 * and then clears it, so a second close skips the driver step.
	 */
	private boolean initialized;
	private boolean guiReady;
	/**
	 * Written only by setShutdownRequested, which close calls as its last step. The jswMain wait
	 * loop and the STOP_GUI and PA_SHUTDOWN handlers read it through the synchronized
	 * isShutdownRequested.
	 */
	private boolean shutdownRequested = false;
	private boolean shutdownHookRegistered = false;
	private MemoryErrorDialog memoryWarningDialog;
	/**
	 * Every window built by WindowOpener.run is appended here. getFirstWindow, the PROJECT_NEW
	 * handler and the PROJECT_CLOSE reuse logic treat index 0 as the primary window.
	 */
	private ArrayList<AppWindow> projectWindows = new ArrayList<AppWindow>();
	/**
	 * Projects known to the Java side, in the order they were added. openProject and createProject
	 * return the last element, so they depend on a newly opened project being appended here by
	 * newProjectListener.
	 */
	private List<ProjectManager> openProjects = new ArrayList<ProjectManager>(1);
	private ProjectManager2 projectManager;
	private GuiEventDispatcher eventDispatcher = new GuiEventDispatcher();
	private ReportVisitor sessionCache;
	private ReportContext sessionHandler;
	private ui.report.managers.SessionHandler summaryManager;
	private ui.report.managers.SnapshotManager snapshotManager;
	private ui.report.managers.OutputManager outputManager;
	private ReportTaskQueue taskQueue;
	private FileRegistry ioService;
	private ExecutorService backgroundExecutor;
	private ReportThread workerThread;
	/**
	 * Set by the constructor and set again to the same object by launch and startJswMain. jswMain
	 * returns 1 without starting when this is already non-null.
	 */
	public static PlanAhead instance;
	/**
	 * True only when startup went through jswMain. When it is set, close skips uninitDriver and
	 * the regression-mode exit message.
	 */
	private static boolean jswMode = false;
	/**
	 * Set when a window is created and each time its frame gains focus. It can be null after
	 * stopGui, cleanupSession, or PROJECT_CLOSE when no windows remain, so getActiveProject and
	 * getDesignView check it first.
	 */
	private AppWindow activeWindow;
	/**
	 * True between the PROJECT_ARCHIVE_PRE and PROJECT_ARCHIVE_POST events. While it is set,
	 * PROJECT_NEW events neither add projects in newProjectListener nor open windows in
	 * handleTclEvent.
	 */
	private boolean archiving = false;
	private String[] args;
	
	private static final boolean DEBUG = false;
	
	/**
	 * The headless property is set before anything else. checkTempDir reads it with equals, so it
	 * must not be null, and uses its value to choose between a dialog and stderr for its error.
	 */
	private PlanAhead(final String[] args) {
		if (x11i.testDisplay()) {
			System.setProperty("java.awt.headless", "false");
		} else {
			System.setProperty("java.awt.headless", "true");
		}
		
		this.args = args;
		
		checkTempDir();
		
		// Singleton
		instance = this;
		
		shutdownRequested = false;
		initialized = false;
		ProductEnvironment.init();
		AppEnvironment.initialize();
		
		// settings must be assigned before initEditorAndData, because that method ends with
		// settings.loadDefaults().
		settings = ColorScheme.getInstance();
		
		initEditorAndData();
		
		initPlatform();
		initialized = true;
		
		// getProjectMgr builds a new wrapper on each call. This stored copy is the one
		// checkProjectVersion uses and the one close checks, saves settings for and clears.
		projectManager = getProjectMgr();
		recentProjectStore = new RecentProjects();
		uiStateStore = new RecentCheckpoints();
		dialogFactory = new RecentIpList();
		toolPreferences = new RecentFiles();
		
		// The report services, including the thread pool behind executeAsync, exist only in this
		// mode. In other modes their getters return null.
		if (AppEnvironment.isVitisAnalyzer())
			initServices();
		
		registerEventHandlers();
		
		// On X11, a failed non-strict display check marks the environment as stopping and returns
		// early. The hang monitor is then not installed and jvmReady is not reported.
		if (AppEnvironment.isX11() && !checkStartupAllowed(false)) {
			AppEnvironment.setStopping(true);
			return;
		}
		HangMonitorQueue.install();
		jvmReady();
	}
	
	/**
	 * Batch counterpart of the project loading in startGui. It wraps each project the native
	 * manager reports, skipping ones already in openProjects, and opens no windows. It always
	 * returns true.
	 */
	private boolean loadProjectsBatch() {
		ProductEnvironment.init();
		applyStartupMode(MODE_BATCH);
		// Falls back to headless when no display can be opened, so that later AWT use in batch
		// mode does not try to reach one.
		if (!ComponentUtils.canOpenDisplay(true))
			System.setProperty("java.awt.headless", "true");
		if (getProjectMgr().hasProjects()) {
			AppEnvironment.setLoadingProjects(true);
			ProjectIterator it = getProjectMgr().projectIterator();
			while (it.hasNext()) {
				ProjectManager current = it.next();
				if (findProjectById(current.getPointer()) == null) {
					openProjects.add(current);
				}
			}
			AppEnvironment.setLoadingProjects(false);
		}
		return true;
	}
	
	/**
	 * Tears the GUI down while the process keeps running. Every window's views are closed and its
	 * frame disposed. Each project then loses its listeners and settings dialog, runs its design
	 * save task synchronously, and is cleaned up. The session state is released with
	 * cleanupSession(true), which keeps the recent-file stores.
	 */
	public void stopGui() {
		if (AppEnvironment.isRegressionMode()) {
			AppEnvironment.log("Stop GUI: " + Clock.getTimeString(), false, true);
		}
		if (AppEnvironment.isGuiMode()) {
			// transitioning back to non-GUI mode from GUI mode
			activeWindow = null;
			for (AppWindow window : projectWindows) {
				window.closeViews(false, true, true);
				JFrame frame = window.getFrame();
				frame.setVisible(false);
				window.cleanup();
				window.dispose();
				frame.dispose();
			}
			projectWindows.clear();
			for (ProjectManager project : openProjects) {
				EventBus.getInstance().removeProjectListeners(project);
				ProjectSettingsCommand.removeSettingsDialog(project);
				// The save task runs on this thread, before cleanup releases the project it
				// writes.
				project.getDesignSaveTask().run();
				project.cleanup();
			}
			openProjects.clear();
			
			if (!AppEnvironment.isPdmMode()) {
				MessageManager.getInstance().cleanup();
			}
			cleanupSession(true);
		}
		if (AppEnvironment.isGuiMode()) {
			applyStartupMode(MODE_BATCH);
		}
		CoverageDumper.dumpCoverage();
	}
	
	/**
	 * Saves, when asked, and then reloads the settings view of the window showing project. When no
	 * window shows it, including when project is null, every window is refreshed; with no windows
	 * at all nothing happens.
	 */
	public void refreshSettings(ProjectManager project, boolean saveFirst) {
		AppWindow window = getWindowFor(project);
		if (window != null) {
			if (saveFirst) {
				window.getSettingsView().saveChanges();
			} 
			window.getSettingsView().reloadSettings();
		} else {
			Collection<AppWindow> windows = getWindows();
			if (!CollectionUtils.isNotEmpty(windows)) 
				return;
			for (AppWindow w : windows) {
				if (saveFirst) {
					w.getSettingsView().saveChanges();
				}
				w.getSettingsView().reloadSettings();
			}
		}
	}
	
	/**
	 * Brings up the GUI. It registers the shutdown hook, checks the display strictly, switches to
	 * GUI mode, and does the one-time look-and-feel setup. It then opens a window per project, or
	 * one empty window, starts the memory watch, and defers the remaining startup checks to the
	 * event thread. It returns false only when the display check fails.
	 */
	public boolean startGui() {
		if (AppEnvironment.isRegressionMode()) {
			AppEnvironment.log("Start GUI: " + Clock.getTimeString(), false, true);
		}
		// Ensure ActionTimers can be active
		ActionTimer.setDisableAllTimers(false);
		
		registerShutdownHook();

		ProductEnvironment.init();
		
		System.setProperty("java.awt.headless", "false");
		if (!checkStartupAllowed(true))
			return false;
		
		applyStartupMode(MODE_GUI);
		
		setAwtAppClassName();

		// guiReady makes the splash, look-and-feel and quick-help setup happen once per process. A
		// later startGui after stopGui skips this block.
		if (!guiReady) {
			try {
				SwingUtilities.invokeAndWait(() -> {
					try {
						// The splash size scales with ComponentUtils.getScaleFloat, read as a
						// percentage. With a factor of 150 the analyzer splash becomes 458*150/100
						// = 687 by 339*150/100 = 508.5, truncated to 508.
						int splashW = AppEnvironment.isVitisAnalyzer() ? 458 : 397;
						int splashH = AppEnvironment.isVitisAnalyzer() ? 339 : 299;
						if (!AppEnvironment.isSplashDisabled() && !AppEnvironment.isHeadlessLaunch() && !isTestUser()) {
							float factor = ComponentUtils.getScaleFloat();
							SplashScreen.createSplash(Icons.SPLASH.sized((int)((factor*splashW)/100.0f), (int)((factor*splashH)/100.0f)));
							SplashScreen.show();
						}
						initLookAndFeel();
						if (AppEnvironment.isQuickHelpEnabled()) {
							QuickHelp.sharedInstance();
							AppEnvironment.setQuickHelpReady(QuickHelp.isInitialized());
						}
					} catch (HeadlessException e) {
						System.err.println("\nVivado ERROR: Unable to connect to a display. "
								+ "Please make sure your DISPLAY environment variable is set, or else "
								+ "invoke "+AppEnvironment.getProductName()+" with the '-mode batch' option. "
								+ "Exiting "+AppEnvironment.getProductName()+"...");
						// Timers are disabled before exiting so that none fire during shutdown.
						// The exit code is -1.
						ActionTimer.setDisableAllTimers(true);
						AppEnvironment.exit(-1, false);
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			guiReady = true;
		}
		MainWindowUtils.setCurrentView(LayoutPresets.getInstance());
		
		// Skipped in single-project mode. Lab mode wraps only the native current project and
		// replaces openProjects with it, while other modes open a window for every project the
		// manager reports.
		if (!AppEnvironment.isSingleProjectMode() && getProjectMgr().hasProjects()) {
			AppEnvironment.setLoadingProjects(true);
			if (!AppEnvironment.isLabMode()) {
				ProjectIterator it = getProjectMgr().projectIterator();
				while (it.hasNext()) {
					ProjectManager current = it.next();
					if (findProjectById(current.getPointer()) == null) {
						openProjects.add(current);
					}
					openProjectWindow(current);
				}
			} else {
				long ptr = getProjectMgr().getCurrentProjectPtr();
				// A current-project pointer of 0 means there is none, so lab mode then opens no
				// project window here.
				if (ptr != 0L) {
					ProjectManager current = new ProjectManager(ptr, true);
					openProjects.clear();
					openProjects.add(current);
					openProjectWindow(current);
				}
			}
			AppEnvironment.setLoadingProjects(false);
		}
		
		AppEnvironment.initDesignManager();
		
		// The core initialization helper is skipped in single-project, lab and fast-startup modes,
		// and when the DISABLE_GUI_TIME_IMPROVEMENT environment variable is set to any value.
		if (!AppEnvironment.isSingleProjectMode() && !AppEnvironment.isLabMode() && !AppEnvironment.isFastStartup() && (AppEnvironment.getEnv("DISABLE_GUI_TIME_IMPROVEMENT") == null)) {
			coreinit.coreInitHelper();
		}
		
		// Reuses the first project window when one was opened above. Otherwise it opens an empty
		// window with no project, so the GUI always starts with a frame.
		final AppWindow firstWindow = projectWindows.size() > 0 ? projectWindows.iterator().next() : openProjectWindow(null);
		// A null window means WindowOpener produced nothing. The message goes to stdout, is
		// flushed, and the native side is told to abort.
		if (firstWindow == null) {
			String msg = "Failed to open '" + AppEnvironment.getProductName() + " application'. Please check your system resources and launch again.";
			System.out.println(msg);
			System.out.flush();
			tcltasksi.abortNow();
		}
		
		initMemoryWatch();
		loadFeatureFlags();
		
		processStartupArgs();
		
		if (!AppEnvironment.isSplashDisabled() && !AppEnvironment.isHeadlessLaunch()) {
			if (isTestUser()) {
				ui.utils.SplashScreen.hideSplash();
			} else {
				SplashScreen.hide();
			}
		}
		
		// With exactly one open project that is a hardware project, and lab tools available, the
		// debug view's session is opened on the event thread once the view exists.
		if (openProjects.size() == 1 && HwUtils.isHwProject(openProjects.get(0))
				&& LabTools.isAvailable()) {
			MainViewManager splitView = getActiveSplitView();
			if (splitView != null) {
				ProgramDebugView pdv = splitView.getDebugView();
				if (pdv != null) {
					SwingUtilities.invokeLater(() -> pdv.openSession());
				}
			}
		}
		
		// Deferred with invokeLater so it runs after the startup work already queued on the event
		// thread, including window display.
		SwingUtilities.invokeLater(() -> runStartupChecks(firstWindow));
		AppEnvironment.setGuiStarted(true);
		return true;
	}
	
	/**
	 * On X11 only, and unless the environment asks to skip it, this uses reflection to set the
	 * default toolkit's private awtAppClassName field to the product name. If the toolkit class
	 * has no such field, the exception is printed and startup continues.
	 */
	private void setAwtAppClassName() {
		if (!AppEnvironment.isX11())
			return;
		Toolkit t = Toolkit.getDefaultToolkit();
		try {
			if (AppEnvironment.skipAwtAppClassName())
				return;
			Field f = t.getClass().getDeclaredField("awtAppClassName");
			f.setAccessible(true);
			f.set(t, AppEnvironment.getProductName());
		} catch (IllegalAccessException | NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the event thread after startup. It starts any robot script, refreshes menus once,
	 * and then schedules error, license and recent-project handling. Nothing runs if the
	 * application is already exiting or aborting.
	 */
	private void runStartupChecks(final AppWindow firstWindow) {
		if (AppEnvironment.isExiting() || AppEnvironment.isAborting())
			return;
		checkStartupErrorsTimer();
		// Refresh GUI once at startup
		firstWindow.refreshMenus();
		
		// The timer waits 100 ms in single-project mode and 800 ms otherwise. While a robot run is
		// pending outside remote mode, each tick returns early and the timer keeps repeating. The
		// first tick past that point stops it, so the body runs once.
		int duration = AppEnvironment.isSingleProjectMode() ? 100 : 800;
		new ActionTimer(duration, true, true, "PlanAhead Pending Errors & Check License Timer") {
			@Override
			public void timerActionPerformed() {
				if (!AppEnvironment.isRemoteMode() && AppEnvironment.isRobotPending()) {
					return;
				}
				setRepeats(false);
				stop();
				SwingUtilities.invokeLater(() -> {
					if (AppEnvironment.isExiting() || AppEnvironment.isAborting())
						return;
					showWindowsXpWarning();
					// PDM mode skips the error check. Otherwise checkStartupErrors returns false
					// after starting an exit, and the license check, command-line handling and
					// reopening of the last project are then not run.
					if (AppEnvironment.isPdmMode() || checkStartupErrors(firstWindow)) {
						if (!AppEnvironment.isInternalBuild() && !AppEnvironment.isRegressionMode() && !driveri.checkLicense()) {
							showLicenseDialog(firstWindow);
						}
						AppWindow.refreshActiveWindow();
						
						if (AppEnvironment.isVitisAnalyzer())
							CommandLineLauncher.handleCommandLine(args);
						if (AppEnvironment.isPdmMode())
							ProjectStartup.startApplication(args);
						// If the preference is turned on, open last opened project
						loadProjectFromRecent();
						
						DebugLog.removeStaleLogsAsync();
						
						if (AppEnvironment.isChildProcess()) {
							AppEnvironment.reconfigureLogging();
						}
					}
				});
			}
		};
	}
	
	/**
	 * Loaded after the first window exists and before STRLog reads the startup arguments.
	 */
	private void loadFeatureFlags() {
		FeatureFlags.load();
	}
	
	/**
	 * Reopens the first recent project only when the REOPEN_LAST_PROJECT_ON_STARTUP preference is
	 * true. There must also be no current project, an active split view, and a non-empty first
	 * entry in the recent projects list.
	 */
	private void loadProjectFromRecent() {
		boolean openLastProject = settings.getBoolean("REOPEN_LAST_PROJECT_ON_STARTUP", false);
		if (!openLastProject)
			return;
		ProjectManager current = getLastOpenedProject();
		if (current != null) // a project is already open
			return;
		String project = recentProjectStore.getFirstProject();
		MainViewManager splitView = getActiveSplitView();
		if (splitView == null)
			return;
		if (!StringUtils2.isNotEmpty(project))
			return;
		splitView.openProjectFile(project);
	}
	
	/**
	 * A robot script named in the feature flags is run here. A name containing "-tracker" goes to
	 * the tracker launcher at once, with the main frame hidden and STR logging turned off.
	 */
	private void checkStartupErrorsTimer() {
		String file = FeatureFlags.getRobotScript();
		if (!StringUtils2.isNotEmpty(file))
			return;
		System.setProperty("java.util.prefs.syncInterval", "2000000");
		if (file.contains("-tracker")) {
			STRLog.setEnabled(false, true);
			AppEnvironment.getMainFrame().setVisible(false);
			TrackerLauncher.runCommandLine(file);
		} else {
			// Other scripts start after a 3000 ms timer that stops itself on its first tick. The
			// hang monitor is marked busy around the run. In a non-internal build an error is
			// reported instead and all timers are disabled.
			new ActionTimer(3000, true, "PlanAhead Robot File Timer") {
				@Override
				public void timerActionPerformed() {
					stop();
					if (AppEnvironment.isInternalBuild()) {
						HangMonitorQueue.markBusy(true);
						RobotScriptWriter.runRobotFile(file);
						HangMonitorQueue.markBusy(false);
					} else {
						ActionTimer.setDisableAllTimers(true);
						RobotScriptWriter.reportError("Robot is not supported with a customer build of Vivado", true);
					}
				}
			};
		}
	}
	
	/**
	 * Shown only when running on Windows XP. The preference key passed to the dialog lets the user
	 * turn the alert off.
	 */
	private void showWindowsXpWarning() {
		if (!AppEnvironment.isWindowsXp())
			return;
		new PreferenceConfirmDialog(getActiveWindow(), 1,
			"Windows XP is no longer a supported operating system. You may still continue to use Vivado on Windows XP, but at your own risk.", 
			"ALERT_UNSUPPORTED_OS", "Windows XP", true, OptionType.OK_OPTION,
			PAResource3.PlanAhead_WINDOWS_XP_NO_LONGER_SUPPORTED).showCentered();
	}
	
	/**
	 * Runs on the event thread inside startGui's one-time block, before any project window is
	 * created.
	 */
	private void initLookAndFeel() {
		LookAndFeelSettings.install(this);
		WaveformExecutive.initFontMetrics();
	}
	
	private void processStartupArgs() {
		STRLog.init(args);
	}
	
	/**
	 * Entry point for a START_GUI event. In Tcl or batch mode it only loads projects without
	 * windows; otherwise it starts the GUI. MessageManager is skipped in PDM mode, and the
	 * Transaction singleton is touched first in every mode.
	 */
	private boolean startFromTcl() {
		if (!AppEnvironment.isPdmMode()) {
			MessageManager.getInstance();
		}
		Transaction.getInstance();
		if (isTclMode() || isBatchMode()) 
			return loadProjectsBatch();
		return startGui();
	}
	
	/**
	 * Windows always passes. Elsewhere, when args has at least two entries and any "-mode" is
	 * followed by "batch" or "tcl" (any case), headless is set and the check passes without a
	 * display test. For example, {"-mode","tcl"} returns true, while {"-mode"} alone falls through
	 * to the display test.
	 */
	private boolean checkDisplayOrBatch(String []args) {
		if (AppEnvironment.isWindows())
			return true;
		
		// Set java.awt.headless=true for batch and tcl modes before checking the display
		if (args != null && args.length > 1) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equalsIgnoreCase("-mode") && args.length > (i+1) &&
						(args[i+1].equalsIgnoreCase("batch") || args[i+1].equalsIgnoreCase(
									"tcl"))){
					System.setProperty("java.awt.headless", "true");
					return true;
				}
			}
		}
		
		if (!ToolUtils.testDisplay()) {
			return false;
		}
		return true;
	}

	/**
	 * Windows always passes. Elsewhere a failed display check turns GUI mode off and evaluates
	 * stop_gui quietly, so the Tcl side also leaves GUI mode. strict is passed through to
	 * ToolUtils.checkDisplay.
	 */
	private boolean checkStartupAllowed(boolean strict) {
		if (AppEnvironment.isWindows())
			return true;
		
		if (ToolUtils.checkDisplay(AppEnvironment.getProductName(), strict)) {
			return true;
		} else {
			AppEnvironment.setGuiMode(false);
			// GUI cannot be activated; notify the Tcl command manager
			TclCommandManager.getInstance().evalSilently("stop_gui");
			return false;
		}
	}
	
	private static boolean wasJswStarted() {
		return jswMode;
	}
	
	public boolean isBatchMode() {
		return driveri.isBatchMode();
	}
	
	public boolean isTclMode() {
		return driveri.isTclMode();
	}
	
	private void jvmReady() {
		driveri.jvmReady();
	}
	
	/**
	 * Called from the PA_SHUTDOWN handler. In regression mode it logs which kind of run stopped
	 * and releases the session fully, including the recent-file stores, before notifying the
	 * driver.
	 */
	private void jvmStopped() {
		if (AppEnvironment.isRegressionMode()) {
			if (AppEnvironment.isRobotMode()) {
				AppEnvironment.printMessage("Robot Message: driveri.jvmStopped");
			} else {
				AppEnvironment.printMessage("Regression Message: driveri.jvmStopped");
			}
			cleanupSession(false);
		}
		driveri.jvmStopped();
	}

	private void initPlatform() {
		Descriptions.init();
	}

	private void uninitDriver() {
		if (AppEnvironment.isRobotMode()) {
			RobotScriptWriter.logMessage("driveri.uninit");
		}
		driveri.uninit();
	}
	
	/**
	 * Shuts down in a fixed order: timers are disabled first, then windows save their state and
	 * are disposed, then shared caches, the thread pool, settings, the driver and message manager
	 * are released. The shutdown flag is set last, so jswMain's loop ends only after all cleanup.
	 */
	public void close() {
		// Disable all timers as we close the app
		ActionTimer.setDisableAllTimers(true);
		if (AppEnvironment.isGuiMode()) {
			for (AppWindow window : projectWindows) {
				window.saveWindowState();
				window.closeFloatingFrames();
				window.closeViews(false, true, false);
				window.removeAllViews();
				window.setVisible(false);
				window.cleanup();
				window.dispose();
			}
			projectWindows.clear();
			ElementRegistry.cleanup();
		}
		
		GuiEventStats.dumpBuckets();
		
		AppEnvironment.cleanup();
		DelayedDeleter.cleanup();
		
		// shutdownNow interrupts any running report tasks rather than waiting for them. The null
		// check covers modes where initServices never ran.
		if(null != backgroundExecutor) {
			backgroundExecutor.shutdownNow();
		}
		
		// Clearing projectManager after saving means a second close does not save settings again.
		if (projectManager != null) {
			saveSettings();
			projectManager = null;
		}
		
		if (initialized) {
			if (!wasJswStarted()) {
				uninitDriver();
			}
			initialized = false;
		}
		
		if (MessageManager.instance != null) {
			MessageManager.instance.cleanup();
		}
		
		MemoryUtils.cleanup();
		ProgressDialog.finishActive(false);
		BackgroundWorker.cancelAll();
		DebugLog.configureLogging();
		if (!wasJswStarted() && AppEnvironment.isRegressionMode()) {
			AppEnvironment.printMessage("PlanAhead.close exit at " + Clock.getTimeString() + "...");
		}
		AppEnvironment.flushOutput();
		// signal shutdown
		setShutdownRequested(true);
	}
	
	public static PlanAhead getInstance() { 
		return instance;
	}

	/**
	 * Constructs the instance and then blocks the calling thread, waking every 2000 ms, until
	 * close sets the shutdown flag. Any exception or error during construction exits the process
	 * with -1. An interrupt ends the wait early.
	 */
	private static void startJswMain(final String[] args) {
		try {
			instance = new PlanAhead(args);
			afterStart(args);
		} catch (Exception e) {
			AppEnvironment.printMessage(e.getMessage());
			AppEnvironment.printException(e);
			AppEnvironment.exit(-1, false);
		} catch (Throwable e) {
			e.printStackTrace();
			AppEnvironment.exit(-1, false);
		}
		
		// Don't return until shutdown is requested
		while (!instance.isShutdownRequested()) {
			try {
				// Sleep for 2 seconds before checking again for exit
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				// Just return if interrupted
				return;
			}
		}
	}
	
	/**
	 * Delegates to launch, so a normal JVM start and launch share one path.
	 */
	public static void main(final String[] args) {
		launch(args);
	}
	
	/**
	 * Marks the start as coming from main before construction, since the constructor's work may
	 * read that flag. If construction left the application exiting, Tcl is never initialized.
	 * Otherwise the arguments are handed to the native Tcl start as a native string list.
	 */
	public static void launch(final String[] args) {
		AppEnvironment.setStartedFromMain(true);
		instance = new PlanAhead(args);
		if (AppEnvironment.isExiting())
			return;
		afterStart(args);
		driveri.tclInitFromJava(new StringList(args).getPointer());
	}
	
	/**
	 * Returns 1 at once if an instance already exists. Otherwise it sets jswMode, blocks inside
	 * startJswMain until shutdown, and returns the exit code stored in AppEnvironment.
	 */
	public static int jswMain(final String[] args) {
		if (instance != null)
			return 1;
		jswMode = true;
		startJswMain(args);
		return AppEnvironment.getExitCode();
	}
	
	public synchronized void onProjectAdded(ProjectManager project, boolean clone, TaskStatus status) {
	}
	
	/**
	 * Returns an iterator over the live list, so adding or removing projects while iterating fails
	 * in the usual fail-fast way.
	 */
	public Iterator<ProjectManager> getProjectIterator() {
		return openProjects.iterator();
	}
	
	public List<ProjectManager> getProjects() {
		return openProjects;
	}
	
	/**
	 * Checks windows that show a project, using a new UnsavedChangesManager for each.
	 * hasDirtyWindow and anyProjectModified ask different objects and can give different answers.
	 */
	public boolean hasDirtyWindow() {
		for (AppWindow window : projectWindows) {
			if (window.getProjectState() != null && new UnsavedChangesManager(window.getSplitView()).hasUnsavedChanges()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Asks each window's frame view directly. Windows without a frame view are skipped.
	 */
	public boolean anyProjectModified() {
		MainViewManager splitView;
		for (AppWindow window : projectWindows) {
			if ((splitView = window.getFrameView()) != null && splitView.hasUnsavedViews()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts the chained per-project exit confirmation in ExitWindowsTask. onDone may run
	 * synchronously when no window shows a project.
	 */
	public void exitAll(final boolean stopSession, Runnable onDone) {
		new ExitWindowsTask().startExit(stopSession, onDone);
	}
	
	public Collection<AppWindow> getWindows() {
		return projectWindows;
	}
	
	/**
	 * Matches with equals. getWindowFor and hasWindowFor instead compare by identity, so two
	 * distinct wrappers of one project can match here but not there.
	 */
	public List<AppWindow> getWindowsFor(ProjectManager project) {
		List<AppWindow> result = new ArrayList<AppWindow>();
		for (AppWindow window : projectWindows) {
			if (project.equals(window.getProjectState()))
				result.add(window);
		}
		return result;
	}
	
	/**
	 * In single-project mode the first open project is returned even when no name matches. Outside
	 * that mode a miss returns null.
	 */
	public ProjectManager findProjectByName(String projectName) {
		for (ProjectManager project : openProjects) {
			if (project.getName().equals(projectName)) {
				return project;
			}
		}
		if (AppEnvironment.isSingleProjectMode() && openProjects.size() > 0) {
			return openProjects.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Projects are matched by native pointer. In single-project mode a miss still returns the
	 * first project, so a pointer of 0 then yields the open project instead of null. Callers in
	 * that mode cannot use a null result to tell that a project is new.
	 */
	public ProjectManager findProjectById(long projectPtr) {
		for (ProjectManager project : openProjects) {
			if (project.getPointer() == projectPtr) {
				return project;
			}
		}
		if (AppEnvironment.isSingleProjectMode() && openProjects.size() > 0) {
			return openProjects.get(0);
		} else {
			return null;
		}
	}

	public boolean hasOpenProjects() {
		return CollectionUtils.isNotEmpty(openProjects);
	}

	/**
	 * Compares native pointers. Unlike findProjectById, it has no single-project fallback. A null
	 * project throws.
	 */
	public boolean containsProject(ProjectManager project) {
		if (!CollectionUtils.isNotEmpty(openProjects)) return false;
		for (ProjectManager p : openProjects) {
			if (p.getPointer() == project.getPointer())
				return true;
		}
		return false;
	}

	/**
	 * File.equals compares path strings without resolving them, so "/a/b/../p.xpr" does not match
	 * "/a/p.xpr". Callers should pass paths in the same form the project reports.
	 */
	public ProjectManager findProjectByFile(String fileName) {
		File target = new File(fileName);
		for (ProjectManager project : openProjects) {
			File projectFile = new File(project.getFileName());
			if (projectFile.equals(target)) {
				return project;
			}
		}
		return null;
	}
	
	public ProjectManager findProjectByNameAndDir(String projectName, String projectDir) {
		return findProjectByFile(projectFilePath(projectName, projectDir));
	}

	/**
	 * Looks only at the current project. It is true when any of its designs is elaborated,
	 * synthesized, implemented or holds I/O results.
	 */
	public boolean hasPendingProjectChanges() {
		ProjectManager project = PlanAhead.getInstance().getLastOpenedProject();
		if (project != null) {
			for (Design design : project.getProjects()) {
				if (design.isElaborated() || design.isSynthesized() || design.isImplemented() || design.isIoResults())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Also overwrites the shared Descriptions.alreadyOpen text before showing the message over the
	 * active window.
	 */
	public void showProjectAlreadyOpen(String project) {
		String msg = "Project '" + project + "' is already open.";
		Descriptions.alreadyOpen = "The Project is already open.";
		HOptionPane.showTranslated(getActiveWindow(), msg, "Open Project", 0);
	}
	
	/**
	 * Returns null when the list is empty. Otherwise it returns the most recently appended
	 * project, which openProject and createProject take as the one just made.
	 */
	public ProjectManager getLastProject() {
		if (openProjects.size() == 0)
			return null;
		return openProjects.get(openProjects.size() - 1);
	}
	
	/**
	 * Called from the constructor after settings exists. PDM mode skips the layer definitions and
	 * the data store.
	 */
	private void initEditorAndData() {
		EditorSyntaxCheck.init();
		
		if (!AppEnvironment.isPdmMode()) {
			FedUtils.loadLayerDefs();
			DataStore.initialize();
		}
		
		settings.loadDefaults();
	}
	
	public void saveSettings() {
		settings.saveIfEnabled();
	}

	/**
	 * Removes the window first, so a closed active window is replaced by the last remaining one.
	 * When it was the only window, activeWindow keeps pointing at the closed one. The window is
	 * hidden and cleaned up but not disposed here.
	 */
	public void closeWindow(AppWindow window) {
		projectWindows.remove(window);
		if (window == activeWindow && projectWindows.size() > 0) {
			activeWindow = projectWindows.get(projectWindows.size() - 1);
		}
		window.setVisible(false);
		Component c = window;
		Component frame = JideSwingUtilities.getWindowForComponent(c);
		frame.setVisible(false);
		window.cleanup();
	}
	
	/**
	 * Builds one window with its frame and registers it. It is shared by openProjectWindow and,
	 * through ProjectWindowOpener, openDocumentWindow. It reads and writes projectWindows and
	 * activeWindow, so it must run on the event thread.
	 */
	private class WindowOpener implements Runnable {
		private AppWindow window;
		protected ProjectManager project;
		private static final int CASCADE_X = 50;
		private static final int CASCADE_Y = 50;
		
		private WindowOpener(ProjectManager project) {
			this.project = project;
		}
		
		/**
		 * Places a new window 50 pixels right and down from the previous one, wrapping to the
		 * screen's edge when it would not fit. Beyond the reported screen width it walks the
		 * devices left to right. With widths 1920 and 2560 and previous.x = 2000, the walk stops
		 * at the second screen with extremes = 1920 and multiScreenWidth = 4480.
		 */
		private Point cascadePoint(Point previous, Dimension newDim) {
			Dimension screenSize = ComponentUtils.getScreenSize3();
			int multiScreenWidth = 0;
			int screenHeight = 0;
			int extremes = 0;
			
			if (previous.x > screenSize.width) {
				// secondary screen is being used: find the screen holding the previous window
				GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
				for (GraphicsDevice screen : gd) {
					DisplayMode dm = screen.getDisplayMode();
					int width = dm.getWidth();
					extremes = multiScreenWidth;
					multiScreenWidth += width;
					screenHeight = dm.getHeight();
					if (previous.x < multiScreenWidth) {
						break;
					}
				}
			}
			else {
				multiScreenWidth = screenSize.width;
				screenHeight = screenSize.height;
			}
			
			// Example on a 1920x1080 screen with an 800x600 window: previous (100,100) gives
			// (150,150). Previous (1500,100) overflows, since 1500+50+800 = 2350 > 1920, so x
			// wraps to extremes, 0 on a single screen. y wraps to 0 the same way.
			int x = (previous.x + CASCADE_X + newDim.width > multiScreenWidth) ? extremes : previous.x + CASCADE_X;
			int y = (previous.y + CASCADE_Y + newDim.height > screenHeight) ? 0 : previous.y + CASCADE_Y;
			return new Point(x,y);
		}
		
		@Override
		public void run() {
			// The frame is shown and brought to the front before positioning, and cascading uses
			// the new window's own frame size. Window count is read before this window is added.
			MainWindow mainWin = new MainWindow();
			window = createWindow(mainWin);
			mainWin.setLayout2(window);
			
			int windowsCount = projectWindows.size();
			String name = AppEnvironment.getProductName();
			if (mainWin.getFrame() != null) {
				mainWin.getFrame().setVisible(true);
				mainWin.getFrame().toFront();
			}
			// The second window is named with suffix _1, the third with _2, and so on. It cascades
			// from the active window's frame when that frame exists.
			if (windowsCount > 0) {
				name += ("_" + windowsCount);
				Point p = null;
				if (activeWindow != null &&
					 (activeWindow.getFrame() != null)) {
					p = activeWindow.getFrame().getLocation();
				}
				if (p != null && 
						(mainWin.getFrame() != null)) {
					// put the new window on the same screen as the previous one
					Point cp = cascadePoint(p,window.getFrame().getSize());
					mainWin.getFrame().setLocation(cp);
				}
			}
			window.setName(name);
			projectWindows.add(window);
			// Registering focus also makes this new window the active one right away.
			registerWindowFocus(mainWin);
			
			if (!AppEnvironment.isPdmMode() && !AppEnvironment.isVorplexMode()) {
				GraphHelper.applyLicense(AppEnvironment.isVitisAnalyzer());
			}
		}

		public AppWindow getWindow() {
			return window;
		}

		protected AppWindow createWindow(MainWindow mainWin) {
			return new AppWindow(mainWin, project, null);
		}
	}

	/**
	 * Opens a window scoped to one design. The project is taken from the design, and the window is
	 * built as a ScopedBlockDesignWindow instead of a plain AppWindow.
	 */
	private class ProjectWindowOpener extends WindowOpener {
		private Design sourceProject;

		public ProjectWindowOpener(Design sourceProject) {
			super(sourceProject.getProject());
			this.sourceProject = sourceProject;
		}

		@Override
		protected AppWindow createWindow(MainWindow mainWin) {
			return new ScopedBlockDesignWindow(mainWin, sourceProject);
		}
	}
	
	/**
	 * Skipped when the environment asks. It looks for an environment variable named XILINX,
	 * matched case-insensitively on Windows and exactly elsewhere. A present, ISE-compatible
	 * install returns quietly. A missing variable shows a message.
	 */
	private void checkXilinxEnv(AppWindow window) {
		if (AppEnvironment.skipXilinxEnvCheck())
			return;
		boolean found = false;
		for (String name : System.getenv().keySet()) {
			if ((!AppEnvironment.isWindows() || name.compareToIgnoreCase("XILINX") != 0) && name.compareTo("XILINX") != 0) {
				continue;
			}
			found = true;
			if (AppEnvironment.getInstallInfo().isIseCompatible())
				return;
			break;
		}
		String toolName = AppEnvironment.getProductName();
		if (!found) {
			HOptionPane.showTranslated(window, "Your XILINX environment variable is undefined. You will not be able to run Synthesis and Implementation using ISE based strategies, or import ngc netlists. Please set up your XILINX environment to get full functionality.", toolName, 0);
		} else {
			// Environment variable XILINX is set, but it conflicts with the current version
			String tmpVer = AppEnvironment.getInstallInfo().getIseVersion();
			String fullVer = AppEnvironment.getInstallInfo().getIseVersionFull();
			String iseVer = "";
			// Keeps the first two dot-separated parts of the full version, so "a.b.c" becomes
			// "a.b". A version with no dot leaves iseVer empty.
			String parts[] = fullVer.split("\\.");
			if (parts.length > 1) {
				iseVer = parts[0] + "." + parts[1];
			}
			
			String msg = "The XILINX environment points to an ISE version that is incompatible with this version of Vivado. Are you sure you want to continue?";
			String title = "The XILINX environment points to an ISE version";
			if (StringUtils2.isNotEmpty(tmpVer)) {
				title += " (" + tmpVer + ") ";
			}
			StringUtils2.formatMessage(title + " that is incompatible with this version of " + toolName + " (" + iseVer + "). Are you sure you want to continue?");
		}
	}
	
	/**
	 * Exits with -1 unless the temp directory exists, is a directory and is writable. When both
	 * the existence and the write checks fail, the write-permission message wins because it is
	 * assigned last. An empty or null location gives its own message.
	 */
	private void checkTempDir() {
		String tmpDir = AppEnvironment.getTempDir();
		String message = "";
		String toolName = AppEnvironment.getProductName();
		String reason = "A valid temporary directory is needed. Please restart Vivado with a valid temporary directory in your system.";
		
		if (tmpDir != null && !tmpDir.isEmpty()) {
			File dirFile = new File(tmpDir);
			if (dirFile.exists() && dirFile.isDirectory() && FileUtils3.canWrite(dirFile)) {
				return;
			} else {
				if (!dirFile.exists() || !dirFile.isDirectory()) {
					message = "Temporary directory " + tmpDir + " not found. A valid temporary directory is needed to run " + toolName + ".";
				}
				if (!FileUtils3.canWrite(dirFile)) {
					message = "Temporary directory " + tmpDir + " does not have write permission. Temporary directory with write permission is needed to run " + toolName + ".";
				}
			}
		} else {
			message = "Temporary directory location is empty. A valid temporary directory is needed to run " + toolName + ".";
		}
		
		if (!message.isEmpty()) {
			message = message + " Please restart " + toolName + " with a valid temporary directory in your system.";
			if (System.getProperty("java.awt.headless").equals("false")) {					
				HOptionPane.showDialog(message, toolName, 0);
			} else {
				System.err.println(message);
			}
			AppEnvironment.exit(-1, false);
		}
	}

	/**
	 * Runs the opener directly on the event thread, or waits for it there otherwise. If the wait
	 * is interrupted or the opener throws, the error is printed and getWindow may return null,
	 * which startGui treats as fatal.
	 */
	public AppWindow openProjectWindow(ProjectManager project) {
		WindowOpener opener = new WindowOpener(project);
		if (SwingUtilities.isEventDispatchThread())
			opener.run();
		else {
			try {
				SwingUtilities.invokeAndWait(opener);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return opener.getWindow();
	}

	/**
	 * Runs the opener on the calling thread, so callers must already be on the event thread. An
	 * active progress dialog is moved to the status bar first so it does not cover the new window.
	 */
	public AppWindow openDocumentWindow(Design designProject) {
		if (ProgressDialog.getActiveInstance() != null) {
			ProgressDialog.getActiveInstance().moveToStatusBar();
		}
		WindowOpener opener = new ProjectWindowOpener(designProject);
		opener.run();
		return opener.getWindow();
	}

	/**
	 * Hands an event that opens or closes a document (an app's details, a removed report) to the
	 * application's listeners, as {@link #postEvent(GuiEvent)} does.
	 */
	public void openDocumentWindow(GuiEvent event) {
		postEvent(event);
	}

	public void addListener(GuiEventListener l) {
		eventDispatcher.addListener(l);
	}
	
	public void removeListener(GuiEventListener l) {
		eventDispatcher.removeListener(l);
	}
	
	/**
	 * Dispatches synchronously to every listener added through addListener, in the dispatcher's
	 * order.
	 */
	public void postEvent(GuiEvent e) {
		eventDispatcher.dispatch(e);
		if (AppEnvironment.isGuiMode()) {
			e.getType();
		}
	}

	/**
	 * Central handler for the event types registered in registerEventHandlers. Several cases act
	 * only on the post-event notification or only in GUI mode. Cases that cannot find their
	 * project return without doing anything.
	 */
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();
		switch (type) {
		case START_GUI:
			startFromTcl();
			break;
		// Skipped once shutdown was requested. The stopping flag surrounds stopGui so that code it
		// reaches can tell an intentional stop apart.
		case STOP_GUI:
			if (!isShutdownRequested()) {
				AppEnvironment.setStopping(true);
				stopGui();
				AppEnvironment.setStopping(false);
			}
			break;
		case PROJECT_NEW:
			// Works on post-events only, and not while archiving. The lookup finds the project
			// only if newProjectListener has already wrapped it, or through the single-project
			// fallback. A null result marks the device as restricted.
			if (event.isPostEvent() && !archiving) {
				ProjectManager project = findProjectById(event.getFirstDataPtr());
				AppEnvironment.setUnrestrictedDevice(project != null && project.getDeviceArch() != null && 
						!project.getDeviceArch().isRestricted()); 
				
				if (AppEnvironment.isGuiMode()) {
					// Reuses the first window when it has no project yet. Otherwise it opens a new
					// window, except for scratch I/O planner designs.
					AppWindow window = projectWindows.size() > 0 ? projectWindows.get(0) : null;
					if (window != null && (window.getProjectState() == null)) {
						window.applyProject(project);
					} else if (project != null && !project.isScratchIoPlannerDesign()){
						openProjectWindow(project);
					}
				}
				// Recorded in recent projects outside single-project mode. In lab mode every
				// project is recorded; elsewhere only projects that are not IP-only and are not
				// being opened for IP editing.
				if (project != null && !AppEnvironment.isSingleProjectMode() && (AppEnvironment.isLabMode() || (!project.isIpOnlyProject() && !MiscCommands.isOpeningEditInIP(project.getName())))) {
					recentProjectStore.addProject(project.getFileName());
				}
			}
			break;
		// Closing happens in two phases. Now, views close and selections clear while the project
		// is still alive. After the native close, the invokeAfter listener removes windows,
		// experiments and the project itself.
		case PROJECT_CLOSE:
			if (AppEnvironment.isGuiMode()) {
				ProjectManager project = findProjectById(event.getFirstDataPtr());
				if (project == null)
					return;
				ProjectSettingsCommand.removeSettingsDialog(project);
				List<AppWindow> windows = getWindowsFor(project);
				for (Design d : project.getProjects()) {
					d.getSelection().clear();
				}
				for (AppWindow window : windows) {
					window.closeViews(false, true, true);
					window.removeAllViews();
				}
			}
			EventBus.getInstance().invokeAfter(event, new TclEventListener() {
				@Override
				public void handleTclEvent(TclEvent e) {
					ProjectManager project = findProjectById(e.getFirstDataPtr());
					if (project == null)
						return;

					if (AppEnvironment.isGuiMode()) {
						Collection<AppWindow> windows = getWindowsFor(project);
						int size = windows.size();
						int windowCount = getWindows().size();
						AppEnvironment.assertTrue(
								windowCount > 0, "No project windows");
						ArrayList<AppWindow> appWindows = new ArrayList<AppWindow>(windows);
						// When every window belongs to the closing project, the first window is
						// kept and emptied instead of disposed. For example, with three windows of
						// which two show the project, both are disposed. With all three showing
						// it, the first survives and two are disposed.
						if(size == windowCount) {
							// Closing the last project: re-use the first window
							final AppWindow active = projectWindows.get(0);
							active.closeProject();
							active.refreshMenus();
							appWindows.remove(active);
						}
						// Close all other windows of the project
						for (AppWindow window : appWindows) {
							window.closeProject();
							JFrame frame = window.getFrame();
							frame.setVisible(false);
							projectWindows.remove(window);
							if (activeWindow == window) {
								activeWindow = null;
							}
							frame.dispose();
							window.cleanup();
							window.dispose();
						}
						if (activeWindow == null && projectWindows.size() > 0) {
							activeWindow = projectWindows.get(0);
						}
					}
					
					// Remove any Experiments
					if (ExperimentRegistry.getInstance() != null) {
						ExperimentRegistry.getInstance().removeExperiment(project);
					}
					
					openProjects.remove(project);
					project.cleanup();
					
					AppEnvironment.releaseMemory();
					
					JideSwingUtilities.clearGradientCache();
				}
			});
			break;
		case PROJECT_RENAME:
			// On a post-event in GUI mode, each window of the renamed project refreshes its title,
			// layout and split view. The new file name is then put in the recent list.
			if (AppEnvironment.isGuiMode() && event.isPostEvent()) {
				ProjectManager project = findProjectById(event.getFirstDataPtr());
				if (project == null)
					return;
				if (AppEnvironment.isGuiMode()) {
					Collection<AppWindow> windows = getProjectWindows(project);
					for (AppWindow window : windows) {
						window.updateTitle(window);
						window.repaint();
						AppWindow.refreshActiveWindow();
						window.getDesignView().loadLayout();
						window.getSplitView().rebuild();
					}
				}
				recentProjectStore.addProject(project.getFileName());
			}
			break;
		// Stops the web server and closes the application unless close already ran, then reports
		// the JVM stop. Outside regression mode the handler then sleeps in a loop and does not
		// return. In regression mode it waits 8000 ms and exits with the stored exit code.
		case PA_SHUTDOWN:
			webserver.stopWebServer();
			AppEnvironment.setShuttingDown(true);
			if (!isShutdownRequested()) {
				AppEnvironment.setLoadingProjects(true);
				close();
			}
			AppEnvironment.flushOutput();
			AppEnvironment.sleep(AppEnvironment.isRegressionMode() ? 3000 : 1000);
			jvmStopped();
			try {
				if (!AppEnvironment.isRegressionMode()) {
					while (true) {
						AppEnvironment.sleep(2000);
					}
				}
				AppEnvironment.sleep(8000);
				AppEnvironment.printMessage("Force exit at " + Clock.getTimeString() + "...");
				AppEnvironment.exit(AppEnvironment.getExitCode(), false);
				return;
			} catch (Exception e) {
				if (AppEnvironment.isRegressionMode()) {
					AppEnvironment.printMessage("Force exit at " + Clock.getTimeString() + "...");
					AppEnvironment.exit(AppEnvironment.getExitCode(), false);
				}
			}
			break;
		// Runs the Tcl command carried in the event's first string list in the active window.
		// Nothing happens when there is no active window.
		case START_PROGRESS_DIALOG:
			if (getActiveWindow() != null){
				StringList list = new StringList(event.getFirstDataPtr(), false);
				String tclCommand = list.getSource().getText();
				getActiveWindow().runTclTask(tclCommand);
			}
			break;
		// File names are copied into a Java list now. The open itself runs later on the event
		// thread, after sourcing finishes. A path ending in ".dcp", in any case, opens as a
		// checkpoint; anything else opens as a project.
		case PROJECT_OPEN_DIALOG: {
			String projectProp = new StringList(event.getFirstDataPtr(), false).getSource().getText();    
			StringList filesProp = new StringList(event.getDataPtr(1), false);
			final ArrayList<String> files = new ArrayList<String>();
			for (String file : filesProp) {
				files.add(file);
			}
			TclCommandManager.getInstance().startSourcing();
			SwingUtilities.invokeLater(() -> {
				TclCommandManager.getInstance().finishSourcing();
				if (projectProp.toLowerCase().endsWith(".dcp")) {
					getActiveWindow().getCommandTarget().openCheckpoint(projectProp, files);
				} else {
					getActiveWindow().getCommandTarget().openProject(projectProp, files);
				}
			});
			break;
		}
		// Writes 0, 1 or 2 back into the event's index set. A read-only project gives 0. With a
		// startup file present, the dialog decides: idle gives 2, a read-only choice 0, otherwise
		// 1. Without a startup file the answer is 2. A 2 skips the part check below.
		case PROJECT_UPGRADE_DIALOG: {
			IndexSet flagProp = new IndexSet(event.getFirstDataPtr(), false);
			ProjectManager project = getLastOpenedProject();
			
			int upgradeOption;
			if (project != null && project.isReadOnly()) {
				upgradeOption = 0;
			} else if (FileUtils3.exists(AppEnvironment.getStartupFile())) {
				String projectFile = (project != null) ? project.getFileName() : null;
				OlderProjectVersionDialog upgradeDialog = new OlderProjectVersionDialog(getActiveWindow(), (project != null) && project.isIpOnlyProject(), projectFile);
				upgradeDialog.showCentered();
				if (upgradeDialog.isIdle()) {
					upgradeOption = 2;
				} else {
					upgradeOption = upgradeDialog.isReadOnlySelected() ? 0 : 1;
				}
			} else {
				upgradeOption = 2;
			}
			
			if (upgradeOption != 2) {
				String projectFile = (project != null) ? project.getFileName() : null;
				if (projectFile == null) {
					// Look for the project file on the JVM command line
					String commandLine = System.getProperty("sun.java.command");
					if (StringUtils2.isNotEmpty(commandLine)) {
						int fileLen = commandLine.indexOf(".xpr");
						if (fileLen == -1)
							fileLen = commandLine.indexOf(".tpr");
						if (fileLen != -1) {
							fileLen += 4;

							int start = fileLen - 1;
							for (; start >= 0; --start) {
								if (commandLine.charAt(start) == ' ') {
									break;
								}
							}

							if (start >= 0)
								projectFile = commandLine.substring(start + 1, fileLen);
						}
					}
				}

				// Reads the part name from the project file through a native scratch object, which
				// is deleted right after. An unknown or default part asks the user, and any answer
				// other than 0 turns the result into 2.
				if (projectFile != null) {
					projectFile = FileUtils3.toNativePath(projectFile);
					long litePtr = projectbasei.new_ProjectLiteData();
					projecti.ProjUtils_extractProjectData(projectFile, litePtr);
					String partNameProp = projectbasei.ProjectLiteData_getPart(litePtr);
					projectbasei.delete_ProjectLiteData(litePtr);

					DeviceInfo part = DeviceCatalog.findPartByName(partNameProp);
					if (part == null || part.isDefault()) {
						String title = "Part Not Found";
						String msg = "Part " + partNameProp + " does not exist in the current installation. " +
									"Would you like to continue opening the project with a default part?";
						if (0 != HOptionPane.showMessage(getActiveWindow(), msg, 
								title, 2)) {
							upgradeOption = 2;
						}
					}
				}
			}
			flagProp.setResult(upgradeOption);
			break;
		}
		// On acceptance, writes 0 and appends the project name and then the location to the string
		// list, in that order. A cancelled dialog writes 1.
		case PROJECT_CONVERT_DIALOG: {
			IndexSet indexProp = new IndexSet(event.getDataPtr(0), false);
			StringList props = new StringList(event.getDataPtr(1), false);
			ConvertProjectDialog sdcDialog = new ConvertProjectDialog(getActiveSplitView());
			sdcDialog.showCentered();
			if (sdcDialog.isReady()) {
				indexProp.setResult(0);
				props.setValue(sdcDialog.getProjectName());
				props.setValue(sdcDialog.getProjectLocation());
			} else {
				indexProp.setResult(1);
			}
			break;
		}
		// The project is looked up by the event key. The dialog opens later, on the event thread,
		// over the first window of the project that has a design view.
		case PROJECT_REPORT_IP_STATUS_DIALOG: {
			ProjectManager project = findProjectById(event.getKey());
			if (project == null)
				return;
			
			SwingUtilities.invokeLater(() -> {
				List<AppWindow> windows = getWindowsFor(project);
				AppWindow window = (windows.size() > 0) ? windows.iterator().next() : null;
				if (window != null && window.getSplitView().getDesignView() != null) {
					IpUpgradeDialog upgradeDlg = new IpUpgradeDialog(window.getSplitView().getDesignView());
					upgradeDlg.showCentered();
				}
			});
			break;
		}
		case START_IP_GUI:
			IpGuiModeHelper.startGuiMode(this, event);
			break;
		case GUI_DUMP_SHORTCUTS:
			ShortcutManager.getInstance().dumpShortcuts();
			break;
		case PROJECT_ARCHIVE_PRE:
			archiving = true;
			break;
		case PROJECT_ARCHIVE_POST:
			archiving = false;
			break;
		default:
			break;
		}
	}
	
	/**
	 * PROJECT_NEW has two listeners, this object and newProjectListener; the second is registered
	 * with an extra false flag. Every other type maps only to handleTclEvent.
	 */
	private void registerEventHandlers() {
		EventBus bus = EventBus.getInstance();
		bus.register(EventType.START_GUI, null, this);
		bus.register(EventType.STOP_GUI, null, this);
		bus.register(EventType.PROJECT_NEW, null, this);
		bus.register(EventType.PROJECT_CLOSE, null, this);
		bus.register(EventType.PROJECT_RENAME, null, this);
		bus.register(EventType.PA_SHUTDOWN, null, this);
		bus.register(EventType.START_PROGRESS_DIALOG, null, this);
		bus.register(EventType.PROJECT_OPEN_DIALOG, null, this);
		bus.register(EventType.PROJECT_UPGRADE_DIALOG, null, this);
		bus.register(EventType.PROJECT_CONVERT_DIALOG, null, this);
		bus.register(EventType.PROJECT_REPORT_IP_STATUS_DIALOG, null, this);
		bus.register(EventType.PROJECT_NEW, null, newProjectListener, false);
		bus.register(EventType.START_IP_GUI, null, this);
		bus.register(EventType.GUI_DUMP_SHORTCUTS, null, this);
		bus.register(EventType.PROJECT_ARCHIVE_PRE, null, this);
		bus.register(EventType.PROJECT_ARCHIVE_POST, null, this);
	}
	
	// Hook to set active Window focus
	private void registerWindowFocus(final MainWindow appWindow) {
		// Makes the new window active at once. Later focus gains switch activeWindow back to it,
		// but only while it has a split view.
		activeWindow = (AppWindow) appWindow.getLayout();
		if (appWindow.getFrame() != null) {
			appWindow.getFrame().addWindowFocusListener(new WindowFocusListener() {
				@Override
				public void windowGainedFocus(WindowEvent e) {
					if (((AppWindow) appWindow.getLayout()).getSplitView() != null) {
						activeWindow = (AppWindow) appWindow.getLayout();
					}
				}
				@Override
				public void windowLostFocus(WindowEvent e) {
				}
			});
		}
	}

	/**
	 * Picks the extension by mode: pdm in PDM mode, tpr in TPR mode, otherwise xpr. For "top" in
	 * "/work" it resolves "/work" + separator + "top.xpr".
	 */
	public static String projectFilePath(String projectName, String projectDir) {
		String ext = AppEnvironment.isTprMode() ? "tpr" : "xpr";
		if (AppEnvironment.isPdmMode())
			ext = "pdm";
		return FileUtils3.resolvePath(projectDir + FileUtils3.SEPARATOR + projectName + "." + ext);
	}

	private ArrayList<AppWindow> getProjectWindows(ProjectManager project) {
		ArrayList<AppWindow> result = new ArrayList<AppWindow>();
		for (AppWindow window : projectWindows) {
			if (project.equals(window.getProjectState()))
				result.add(window);
		}
		return result;
	}
	
	/**
	 * Returns the design view of the first window showing the current project. With no current
	 * project, it returns the first window's view. With no windows it returns null.
	 */
	public ProjectDesignWindow getCurrentDesign() {
		ProjectManager project = getLastOpenedProject();
		for (AppWindow window : projectWindows) {
			if (project != null && !project.equals(window.getProjectState()))
				continue;
			return window.getDesignView();
		}
		return null;
	}

	/**
	 * Throws IndexOutOfBoundsException when no window exists.
	 */
	public AppWindow getFirstWindow() {
		return projectWindows.get(0);
	}

	/**
	 * Opens through the lab command set in lab mode and the project command set otherwise. A null
	 * target is passed as pointer 0. A native result of 0 means failure and gives null. On success
	 * the last project in openProjects is returned, which is the one newProjectListener appended.
	 */
	public ProjectManager openProject(String fileName, boolean readOnly, Object target) {
		long startTime = Clock.now();
		assert target instanceof DeviceInfo || target instanceof Board || target == null;
		long targetPtr = target != null ? ((NativeWrapper) target).getPointer() : 0L;
		long result = AppEnvironment.isLabMode() ? saltcmdsi.SALTCmds_openProject(fileName, readOnly, targetPtr) : prjcmdsi.ProjectCmds_openProject(fileName, readOnly, targetPtr);
		AppEnvironment.debugTiming("*** ran ProjectCmds_openProject: " + (Clock.now() - startTime));
		if (result == 0L) {
			return null;
		}
		return getLastProject();
	}

	/**
	 * An existing path must be a writable directory. A missing one is created with its parents,
	 * and a creation failure or exception throws. The returned path is canonical.
	 */
	public static String createProjectDir(String dirName) throws CommandFailedException {
		File dir = new File(dirName);
		if (dir.exists()) {
			if (!dir.isDirectory()) {
				throw new CommandFailedException("Invalid project directory specified: '" + dirName + "' is a file");
			}
			if (!FileUtils3.canWrite(dir)) {
				throw new CommandFailedException("Cannot write to directory: '" + dirName + "'");
			}
		} else {
			boolean created;
			try {
				created = dir.mkdirs();
			} catch (Exception e) {
				created = false;
			}
			if (!created) {
				throw new CommandFailedException("Unable to create project directory: '" + dirName + "'");
			}
		}
		return FileUtils3.getCanonicalPath(dir);
	}

	/**
	 * force skips name validation. A null part or board is passed as pointer 0. Board connections
	 * pick the native variant only when the vector is non-empty. Lab mode has no failure result to
	 * check, so it always continues to take the last project.
	 */
	public ProjectManager createProject(String projectName, String projectDir, DeviceInfo part, Board board, boolean force, BoardConnectionPairVector connections)
			throws CommandFailedException {
		StringBuffer errors = new StringBuffer();
		if (!ProjectNameValidator.isValid(projectName, errors) && !force) {
			throw new CommandFailedException("Illegal project name '" + projectName + "': " + errors);
		}
		String dirPath = createProjectDir(projectDir);
		long boardPtr = 0L;
		if (board != null) {
			boardPtr = board.getPointer();
		}
		long partPtr = 0L;
		if (part != null) {
			partPtr = part.getPointer();
		}
		if (AppEnvironment.isLabMode()) {
			HwCommands.createProject(projectName, dirPath);
		} else {
			long result;
			if (connections != null && !connections.isEmpty()) {
				result = prjcmdsi.ProjectCmds_createProjectWithBoardConnections(projectName, dirPath, partPtr, boardPtr, force, connections.getPointer());
			} else {
				result = prjcmdsi.ProjectCmds_createProject(projectName, dirPath, partPtr, boardPtr, force);
			}
			if (result == 0L) {
				return null;
			}
		}
		ProjectManager project = getLastProject();
		ProjectCommands.initNewProject(project);
		return project;
	}

	/**
	 * Throws for a null name or an unknown name. In single-project mode an unknown name still
	 * returns the open project through findProjectByName's fallback.
	 */
	public ProjectManager requireProject(String projectName) throws CommandFailedException {
		Object found = null;
		if (projectName == null) {
			throw new CommandFailedException("Missing argument: -project");
		}
		ProjectManager project = findProjectByName(projectName);
		if (project == null) {
			throw new CommandFailedException("Invalid project name: " + projectName);
		}
		return project;
	}

	private synchronized void addProject(ProjectManager project) {
		openProjects.add(project);
	}

	public AppWindow getActiveWindow() {
		return activeWindow;
	}

	public ProjectManager getActiveProject() {
		if (activeWindow == null) {
			return null;
		}
		return activeWindow.getProjectState();
	}

	public ProjectManager getCurrentProject() {
		ProjectDesignWindow designView = getDesignView();
		return designView != null ? designView.getProject() : null;
	}

	public ProjectDesignWindow getDesignView() {
		if (getActiveWindow() == null) {
			return null;
		}
		return getActiveWindow().getDesignView();
	}

	public void revalidateViews() {
		for (AppWindow window : getWindows()) {
			window.revalidateViews();
		}
	}

	public void refreshMenus() {
		for (AppWindow window : getWindows()) {
			window.refreshMenus();
			window.revalidateViews();
		}
	}

	public void repaint() {
		for (AppWindow window : getWindows()) {
			window.repaint();
		}
	}

	public void refreshToolbars() {
		for (AppWindow window : getWindows()) {
			window.refreshToolbars();
		}
	}

	/**
	 * Uses the stored PROJECTS_ROOT with any ~ or variables expanded by FileUtils3.expandPath.
	 * When nothing is stored it falls back to the home-based default.
	 */
	public String getProjectsRoot() {
		String stored = settings.getString("PROJECTS_ROOT", null);
		String root;
		if (stored == null) {
			root = getDefaultProjectsRoot();
		} else {
			root = FileUtils3.expandPath(stored);
		}
		return root;
	}

	public static String getProjectsRoot(ColorScheme preferences) {
		String stored = preferences.getString("PROJECTS_ROOT", null);
		String root;
		if (stored == null) {
			root = getDefaultProjectsRoot();
		} else {
			root = FileUtils3.expandPath(stored);
		}
		return root;
	}

	/**
	 * Ignores empty paths, paths starting with ~ or $, and paths that do not exist. When the path
	 * is the project's own directory, its parent is stored. For example, "/work/proj1" with a
	 * project whose base name is "proj1" stores "/work".
	 */
	public void setProjectsRoot(String path, String projectName) {
		if (StringUtils2.isNotEmpty(path) && !path.startsWith("~") && !path.startsWith("$")) {
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			// Store the parent when the path is the project's own directory
			if (StringUtils2.isNotEmpty(projectName) && file.getParentFile() != null) {
				String baseName = FileUtils3.getBaseName(projectName);
				if (StringUtils2.isNotEmpty(baseName) && file.getName().equals(baseName)) {
					path = file.getParent();
				}
			}
			String rootPath = FileUtils3.collapsePath(path);
			settings.setString("PROJECTS_ROOT", rootPath);
			settings.saveIfEnabled();
		}
	}

	public static String getDefaultProjectsRoot() {
		String dirName = PlanAhead.defaultProjectsDirName;
		return AppEnvironment.getInstallInfo().getUserHome() + FileUtils3.SEPARATOR + dirName;
	}

	/**
	 * Lab and single-project modes always report PRESENT. Otherwise the stored projectManager
	 * pointer is used, so calling this after close has cleared it throws.
	 */
	public VersionType checkProjectVersion(String path) {
		return (AppEnvironment.isLabMode() || AppEnvironment.isSingleProjectMode()) ? VersionType.PRESENT : VersionType.fromCode(projecti.ProjectMgr_checkVersionOnDisk(projectManager.getPointer(), path));
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Type 200 makes every window update the component tree UI of its dockable bars and its
		// layout host. All other types are ignored.
		switch (event.getType()) {
		case 200:
			for (AppWindow window : getWindows()) {
				window.getDockableBarManager().updateComponentTreeUI();
				window.getLayoutHost().updateComponentTreeUI();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * These accessors share the instance lock with setShutdownRequested, so readers on other
	 * threads see the latest values.
	 */
	public synchronized boolean isInitialized() {
		return initialized;
	}
	
	public synchronized boolean isGuiReady() {
		return guiReady;
	}
	
	public synchronized boolean isShutdownRequested() {
		return shutdownRequested;
	}
	
	private synchronized void setShutdownRequested(boolean requested) {
		shutdownRequested = requested;
	}

	/**
	 * Collects error messages for the current project, or for "" when there is none. With none, it
	 * returns true unless errors are always shown. Text containing "restart" forces an exit-only
	 * dialog. That case, or a dialog left idle, stops timers and workers, starts the exit, and
	 * returns false.
	 */
	private boolean checkStartupErrors(AppWindow firstWindow) {
		MessageSourceHandle rootH = new MessageSourceHandle(messagemanageri.getRootMsgSrcHandle());
		String projectId = (getLastOpenedProject() != null) ? getLastOpenedProject().getProjectId() : "";
		MessageList messages = rootH.getMessages(MessageLevel.ERROR, true, false, projectId);
		if (!AppEnvironment.alwaysShowStartupErrors() && messages.size() == 0) {
			return true;
		}
		// Errors that require a restart only allow exiting
		boolean failed = messages.getMessageText().toString().contains("restart");
		StartupErrorDialog errorDialog = new StartupErrorDialog(firstWindow, firstWindow.getSplitView(), messages, failed);
		errorDialog.showCentered();
		if (failed) {
			ActionTimer.setDisableAllTimers(true);
			BackgroundWorker.cancelAll();
			AppEnvironment.exitApplication(-1, false, false, false);
			return false;
		}
		if (errorDialog.isIdle()) {
			ActionTimer.setDisableAllTimers(true);
			BackgroundWorker.cancelAll();
			AppEnvironment.exitApplication(-1, false, false, false);
			return false;
		}
		return true;
	}
	
	private void showLicenseDialog(AppWindow firstWindow) {
		LicenseFailedDialog licenseDialog = new LicenseFailedDialog(firstWindow);
		licenseDialog.showCentered();
	}

	public MainViewManager getActiveSplitView() {
		return getActiveWindow() != null ? getActiveWindow().getSplitView() : null;
	}
	
	/**
	 * Matches by identity and returns null for a null project. hasWindowFor has no null check, so
	 * a null project matches any window without a project.
	 */
	public AppWindow getWindowFor(ProjectManager prjState) {
		if (prjState == null) return null;
		for (AppWindow window : projectWindows) {
			if (window.getProjectState() == prjState)
				return window;
		}
		return null;
	}
	
	public boolean hasWindowFor(ProjectManager prjState) {
		for (AppWindow window : projectWindows) {
			if (window.getProjectState() == prjState)
				return true;
		}
		return false;
	}
	
	/**
	 * Asks the native manager for its current project pointer and maps it through findProjectById.
	 * A pointer of 0 gives null.
	 */
	public ProjectManager getLastOpenedProject() {
		long prjPtr = getProjectMgr().getCurrentProjectPtr();
		if (prjPtr != 0L) {
			return findProjectById(prjPtr);
		}
		return null;
	}
	
	/**
	 * Creates a new wrapper on every call, around the base manager in lab mode or the global
	 * project manager otherwise.
	 */
	public ProjectManager2 getProjectMgr() {
		return AppEnvironment.isLabMode() ? getProjectMgrBase() : new ProjectManager2(projecti.ProjectMgr_getGlobal(), false);
	}
	
	public ProjectManager2 getProjectMgrBase() {
		return new ProjectManager2(projectbasei.ProjectMgrMgr_getGlobalMgr(), true);
	}
	
	public void removeProject(ProjectManager pm) {
		getProjectMgr().removeProject(pm);
	}
	
	public RecentProjects getRecentProjectStore() {
		return recentProjectStore;
	}
	
	public RecentCheckpoints getUiStateStore() {
		return uiStateStore;
	}
	
	public RecentFiles getToolPreferences() {
		return toolPreferences;
	}

	public RecentIpList getDialogFactory() {
		return dialogFactory;
	}

	public ReportVisitor getSessionCache() {
		return sessionCache;
	}
	
	public ReportContext getSessionHandler() {
		return sessionHandler;
	}
	
	public ReportTaskQueue getTaskQueue() {
		return taskQueue;
	}

	public FileRegistry getIoService() {
		return ioService;
	}
	
	/**
	 * Needs backgroundExecutor, which only initServices creates. In other modes this call throws.
	 */
	public void executeAsync( Runnable command ) {
		backgroundExecutor.execute( command ); 
	}
	
	public ReportThread getWorkerThread() {
		return workerThread;
	}

	public RecentProjects getRecentProjects() {
		return recentProjectStore;
	}

	public RecentCheckpoints getRecentCheckpoints() {
		return uiStateStore;
	}

	public RecentFiles getRecentFiles() {
		return toolPreferences;
	}

	public RecentIpList getRecentIpLocations() {
		return dialogFactory;
	}

	/** The report managers of the analyzer session; created on first use. */
	public ReportVisitor getRunManager() {
		return sessionCache;
	}

	/**
	 * These three getters create their manager on first use. The lock keeps two threads from
	 * creating two instances.
	 */
	public synchronized ui.report.managers.SessionHandler getSummaryManager() {
		if (summaryManager == null) {
			summaryManager = new ui.report.managers.SessionHandler();
		}
		return summaryManager;
	}

	public synchronized ui.report.managers.SnapshotManager getSnapshotManager() {
		if (snapshotManager == null) {
			snapshotManager = new ui.report.managers.SnapshotManager();
		}
		return snapshotManager;
	}

	public synchronized ui.report.managers.OutputManager getOutputManager() {
		if (outputManager == null) {
			outputManager = new ui.report.managers.OutputManager();
		}
		return outputManager;
	}

	/** The project of the active window's design view. */
	public ProjectManager getProjectManager() {
		return getCurrentProject();
	}

	public ProjectDesignWindow getActiveDesign() {
		return getDesignView();
	}

	/** The window showing the project, or the active window when none shows it. */
	public AppWindow findWindowFor(ProjectManager project) {
		AppWindow window = getWindowFor(project);
		return (window != null) ? window : getActiveWindow();
	}

	public List<AppWindow> findViewsForProject(ProjectManager project) {
		return getWindowsFor(project);
	}

	public ProjectManager findOpenProject(String fileName) {
		return findProjectByFile(fileName);
	}

	/** Brings the window of the already open project to the front. */
	public void showOpenProject(String fileName) {
		ProjectManager project = findOpenProject(fileName);
		AppWindow window = (project != null) ? getWindowFor(project) : null;
		if (window != null) {
			window.bringToFront();
		} else {
			showProjectAlreadyOpen(fileName);
		}
	}

	public VersionType getVersionType(String fileName) throws CommandFailedException {
		return checkProjectVersion(fileName);
	}

	public void fireEvent(GuiEvent event) {
		postEvent(event);
	}

	/** Lays out and repaints every window, e.g. after a display setting changed. */
	public void updateWindows() {
		for (AppWindow window : getWindows()) {
			window.revalidateViews();
			window.refreshDisplay();
		}
	}

	/** Repaints the views of every window. */
	public void refreshViews() {
		for (AppWindow window : getWindows()) {
			window.refreshViews();
		}
	}
	
	// Asks each project window in turn to confirm exiting, then runs onDone
	private class ExitWindowsTask implements Runnable {
		private ArrayList<AppWindow> pendingWindows = new ArrayList<AppWindow>();
		private Runnable onDone;
		
		/**
		 * Picks one window per distinct project, skipping windows with no project. With no
		 * projects onDone runs right away. Otherwise the first window's confirmation starts, and
		 * this task is handed to it so that run can take the next window.
		 */
		private void startExit(boolean stopSession, Runnable onDone) {
			this.onDone = onDone;
			ArrayList<ProjectManager> projects = new ArrayList<ProjectManager>();
			for (AppWindow window : projectWindows) {
				if (window.getProjectState() == null)
					continue;
				if (projects.contains(window.getProjectState()))
					continue;
				projects.add(window.getProjectState());
				pendingWindows.add(window);
			}
			if (projects.size() == 0 && this.onDone != null) {
				this.onDone.run();
			}
			if (pendingWindows.size() > 0) {
				AppWindow active = pendingWindows.iterator().next();
				pendingWindows.remove(active);
				UnsavedChangesManager dcm = new UnsavedChangesManager(active.getSplitView());
				dcm.confirmExit("exiting " + AppEnvironment.getProductName(), stopSession, null, this);
			}
		}
		
		@Override
		public void run() {
			// Each call takes the next pending window and asks it to confirm. When none remain,
			// onDone runs. This overload of confirmExit receives no stopSession flag.
			if (pendingWindows.size() > 0) {
				AppWindow active = pendingWindows.iterator().next();
				pendingWindows.remove(active);
				UnsavedChangesManager dcm = new UnsavedChangesManager(active.getSplitView());
				dcm.confirmExit("exiting " + AppEnvironment.getProductName(), null, this);
			} else if (onDone != null) { 
				onDone.run();
			}
		}
	}

	/**
	 * Adds a Java wrapper for each newly created native project on its post-event. Projects
	 * already present or created while archiving are skipped. The wrapper uses the base mode in
	 * lab and single-project modes. Projects using the IP catalog register their catalog actions
	 * outside those modes.
	 */
	private TclEventListener newProjectListener = new TclEventListener() {
		@Override
		public void handleTclEvent(TclEvent event) {
			if (event.isPostEvent()) {
				long dataPtr = event.getFirstDataPtr();
				if (!archiving && findProjectById(dataPtr) == null) {
					ProjectManager project = new ProjectManager(dataPtr, AppEnvironment.isLabMode() || AppEnvironment.isSingleProjectMode());
					addProject(project);
					if (project.usesIpCatalog() && !AppEnvironment.isLabMode() && !AppEnvironment.isSingleProjectMode()) {
						IpCatalogActions.register(project, TclCommandManager.getCurrentStatus(), false);
					}
				}
			}
		}
	};

	static {
		// Runs once, when the class loads and before the constructor. It puts the look-and-feel
		// license entries into UIManager and wraps stderr. It then loads the native libraries for
		// the platform and mode, and starts the native main when the process was started from
		// Java.
		if (isTestUser()) {
			ui.utils.SplashScreen.showSplash();
		}
		// Synthetica look-and-feel license
		UIManager.put("Synthetica.license.info",
				new String[]{"Licensee=ExampleCorp",
							"LicenseRegistrationNumber=000000",
							"Product=Synthetica",
							"LicenseType=Enterprise Site License",
							"ExpireDate=--.--.----", 
							"MaxVersion=3.4.999"});
		UIManager.put("Synthetica.license.key",
				"YOUR-SYNTHETICA-LICENSE-KEY");

		UIManager.put("SyntheticaAddons.license.info",
				new String[]{"Licensee=ExampleCorp",
							"LicenseRegistrationNumber=000000",
							"Product=SyntheticaAddons",
							"LicenseType=Enterprise Site License",
							"ExpireDate=--.--.----",
							"MaxVersion=3.4.999"});
		UIManager.put("SyntheticaAddons.license.key",
				"YOUR-SYNTHETICA-ADDONS-LICENSE-KEY");

		// Suppress the "License is valid." message on stderr
		System.setErr(new PrintStream(System.err) {
			@Override
			public void print(String buf) {
				if (StringUtils2.isNotEmpty(buf) && buf.equals("License is valid.")) {
					return;
				}
				super.print(buf);
			}
		});
		// When not started from Java, the common library is loaded first, before Transaction is
		// touched.
		loadCommonLibrary();
		
		if (!AppEnvironment.isStartedFromJava()) {
			Transaction.getInstance();
		}
		
		if (AppEnvironment.getEnv("RDI_LABTOOLS_STANDALONE_MODE") != null) {
			AppEnvironment.setLabToolsStandalone(true);
		}
		
		// Load native libraries
		if (AppEnvironment.isWindows()) {
			if (AppEnvironment.isStartedFromJava()) {
				System.loadLibrary("librdi_common");
				Transaction.getInstance();
			}
			
			if (AppEnvironment.isLabMode()) {
				loadLabLibraries();
			} else if (AppEnvironment.isVitisAnalyzer()) {
				loadLabToolsCoreLibraries();
			} else if (AppEnvironment.isPdmMode()) {
				loadLabToolsAndPdmEngine();
			} else if (AppEnvironment.isTprMode()) {
				loadFullLibraryListPartitions();
			} else {
				loadFullLibraryList();
			}
			
			if (AppEnvironment.isStartedFromJava()) {
				System.loadLibrary("librdi_commonmain");
			}
		} else if (AppEnvironment.isStartedFromJava()) {
			if (AppEnvironment.isVorplexMode()) {
				System.loadLibrary("rdi_vorplexjvm");
			} else if (AppEnvironment.isLabMode()) {
				System.loadLibrary("rdi_labtoolsjvm");
			} else if (AppEnvironment.useXvLibraryPrefix()) {
				loadCoreLibraries();
			} else {
				System.loadLibrary("rdi_pajvm");
			}
		}
		else {
			if (AppEnvironment.isLabMode()) {
				loadLabToolsLibraries();
			} else if (AppEnvironment.isVitisAnalyzer()) {
				loadCoreLibraries();
			} else if (AppEnvironment.isPdmMode()) {
				loadCoreAndPdmEngine();
			} else if (AppEnvironment.isTprMode()) {
				loadPartitionLibraries();
			} else {
				loadStandardLibraries();
			}
			
			if (AppEnvironment.isVorplexMode()) {
				loadDevCapLibraries();
			}
		}

		// After shared libraries are loaded, start Tcl GUI main
		if (AppEnvironment.isStartedFromJava()) {
			Transaction.getInstance();
			if (AppEnvironment.isSingleProjectMode()) {
				FeatureFlags.getConfig().setBoolean("tcl.dontCheckForTclDebugLicense", true);
			}
			String product = System.getenv().get("RDI_PLANAHEAD_HYBRID") == null ? "Vivado" : "PlanAhead";
			if (AppEnvironment.isLabMode()) {
				product = "vivado_lab";
			} else if (AppEnvironment.isVitisAnalyzer()) {
				product = "vitis_analyzer";
			} else if (AppEnvironment.isPdmMode()) {
				product = "pdm";
			}
			
			rdimaini.initWhenStartingFromJava(product);	
		}

		// Assigned last because it depends on the product name, and a static final field must be
		// set once here.
		defaultProjectsDirName = AppEnvironment.getProductName() + "_Projects";
	}
	
	/**
	 * Always returns false, so callers take their non-test branches.
	 */
	private static boolean isTestUser() {
		System.getProperty("user.name");
		return false;
	}

	/**
	 * Builds the library name by prefix. For "common" it is "xv_common" in the xv layout,
	 * "librdi_common" on Windows and "rdi_common" elsewhere. System.loadLibrary then maps the name
	 * to the platform's file name.
	 */
	private static void loadRdiLibrary(final String coreName) {
		if (AppEnvironment.useXvLibraryPrefix()) {
			System.loadLibrary(String.format("xv_%s", coreName));
		} else {
			// Windows library names carry a 'lib' prefix
			System.loadLibrary(String.format("%s%s%s", (AppEnvironment.isWindows()) ? "lib" : "", "rdi_", coreName));
		}
	}
	
	private static void loadCommonLibrary() {
		if (!AppEnvironment.isStartedFromJava()) {
			loadRdiLibrary("common");
		}
	}
	
	private static void loadDevCapLibraries() {
		System.loadLibrary("vorpal_devcap_hier");
		System.loadLibrary("vorpal_devcap_model");
		System.loadLibrary("vorpal_devcap_util");
		System.loadLibrary("rdi_vorplex");
	}

	private static void loadStandardLibraries() {
		loadRdiLibrary("commonx11");
		loadRdiLibrary("commontasks");
		loadRdiLibrary("coretasks");
		loadRdiLibrary("tcltasks");
		loadRdiLibrary("labtoolstasks");
		loadRdiLibrary("guitools");
		loadRdiLibrary("wavedata");
		loadRdiLibrary("simbridge_kernel");
		loadRdiLibrary("rsbtasks");
		loadRdiLibrary("ipservicestasks");
		loadRdiLibrary("vivadotasks");
		loadRdiLibrary("simdata");
		loadRdiLibrary("ip");
		loadRdiLibrary("mig");
		loadRdiLibrary("hip_guiutils");
		loadRdiLibrary("ndpautils");
		loadRdiLibrary("board");
		loadRdiLibrary("boarddep");
		loadRdiLibrary("boardcommontasks");
		loadRdiLibrary("mig7");
		loadRdiLibrary("xhubtasks");
		loadRdiLibrary("iptasks");
		loadRdiLibrary("iso");
	}
	
	/**
	 * Same list and order as loadStandardLibraries, except that "partitions" is loaded in place of
	 * "iso".
	 */
	private static void loadPartitionLibraries() {
		loadRdiLibrary("commonx11");
		loadRdiLibrary("commontasks");
		loadRdiLibrary("coretasks");
		loadRdiLibrary("tcltasks");
		loadRdiLibrary("labtoolstasks");
		loadRdiLibrary("guitools");
		loadRdiLibrary("wavedata");
		loadRdiLibrary("simbridge_kernel");
		loadRdiLibrary("rsbtasks");
		loadRdiLibrary("ipservicestasks");
		loadRdiLibrary("vivadotasks");
		loadRdiLibrary("simdata");
		loadRdiLibrary("ip");
		loadRdiLibrary("mig");
		loadRdiLibrary("hip_guiutils");
		loadRdiLibrary("ndpautils");
		loadRdiLibrary("board");
		loadRdiLibrary("boarddep");
		loadRdiLibrary("boardcommontasks");
		loadRdiLibrary("mig7");
		loadRdiLibrary("xhubtasks");
		loadRdiLibrary("iptasks");
		loadRdiLibrary("partitions");
	}
	
	private static void loadLabToolsLibraries() {
		loadRdiLibrary("commonx11");
		loadRdiLibrary("commontasks");
		loadRdiLibrary("projectbase");
		loadRdiLibrary("labtoolstasks");
		loadRdiLibrary("standalonetasks");
		loadRdiLibrary("hcp");
		loadRdiLibrary("guitools");
		loadRdiLibrary("wavedata");
		loadRdiLibrary("simbridge_kernel");
		loadRdiLibrary("simdata");
		loadRdiLibrary("ip");
		loadRdiLibrary("mig");
		loadRdiLibrary("mig7");
	}
	
	/**
	 * Used by the analyzer, PDM and xv-prefixed starts. guitools is added only in the xv-prefixed
	 * layout.
	 */
	private static void loadCoreLibraries() {
		loadRdiLibrary("commonx11");
		loadRdiLibrary("commontasks");
		loadRdiLibrary("coretasks");
		loadRdiLibrary("hip_guiutils");
		loadRdiLibrary("ipservicestasks");
		loadRdiLibrary("tcltasks");
		loadRdiLibrary("wavedata");
		loadRdiLibrary("ndpautils");
		loadRdiLibrary("xhubtasks");
		
		if (AppEnvironment.useXvLibraryPrefix()) {
			loadRdiLibrary("guitools");
		}
	}
	
	private static void loadCoreAndPdmEngine() {
		loadCoreLibraries();
		System.loadLibrary("rdi_pdm_engine");
	}
	
	/**
	 * The Windows full list. The partitions variant below omits librdi_iso and adds
	 * librdi_partitions at the end.
	 */
	private static void loadFullLibraryList() {
		System.loadLibrary("librdi_mig7");
		System.loadLibrary("librdi_device");
		System.loadLibrary("librdi_netlist");
		System.loadLibrary("librdi_constraints");
		System.loadLibrary("librdi_designutils");
		System.loadLibrary("librdi_filemgmt");
		System.loadLibrary("librdi_dlyest");
		System.loadLibrary("librdi_timing");
		System.loadLibrary("librdi_drc");
		System.loadLibrary("librdi_coregen");
		System.loadLibrary("librdi_place");
		System.loadLibrary("librdi_power");
		System.loadLibrary("librdi_route");
		System.loadLibrary("librdi_chipscope");
		System.loadLibrary("librdi_labtools");
		System.loadLibrary("librdi_labtoolsRT");
		System.loadLibrary("librdi_guitools");
		System.loadLibrary("librdi_memdata");
		System.loadLibrary("librdi_runs");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_project");
		System.loadLibrary("librdi_commonx11");
		System.loadLibrary("librdi_wavedata");
		System.loadLibrary("librdi_simbridge_kernel");
		System.loadLibrary("librdi_simdata");
		System.loadLibrary("librdi_rsb");
		System.loadLibrary("librdi_rsbtasks");
		System.loadLibrary("librdi_iso");
		System.loadLibrary("librdi_hip_guiutils");
		System.loadLibrary("librdi_ndpautils");
		System.loadLibrary("librdi_commontasks");
		System.loadLibrary("librdi_coretasks");
		System.loadLibrary("librdi_tcltasks");
		System.loadLibrary("librdi_labtoolstasks");
		System.loadLibrary("librdi_simtcltasks");
		System.loadLibrary("librdi_ipservicestasks");
		System.loadLibrary("librdi_vivadotasks");
		System.loadLibrary("librdi_board");
		System.loadLibrary("librdi_boarddep");
		System.loadLibrary("librdi_boardcommontasks");
		System.loadLibrary("librdi_ptgen");
		System.loadLibrary("librdi_ip");
		System.loadLibrary("librdi_mig");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_implflow");
		System.loadLibrary("librdi_xhubtasks");
		System.loadLibrary("librdi_iptasks");
	}
	
	private static void loadFullLibraryListPartitions() {
		System.loadLibrary("librdi_mig7");
		System.loadLibrary("librdi_device");
		System.loadLibrary("librdi_netlist");
		System.loadLibrary("librdi_constraints");
		System.loadLibrary("librdi_designutils");
		System.loadLibrary("librdi_filemgmt");
		System.loadLibrary("librdi_dlyest");
		System.loadLibrary("librdi_timing");
		System.loadLibrary("librdi_drc");
		System.loadLibrary("librdi_coregen");
		System.loadLibrary("librdi_place");
		System.loadLibrary("librdi_power");
		System.loadLibrary("librdi_route");
		System.loadLibrary("librdi_chipscope");
		System.loadLibrary("librdi_labtools");
		System.loadLibrary("librdi_labtoolsRT");
		System.loadLibrary("librdi_guitools");
		System.loadLibrary("librdi_memdata");
		System.loadLibrary("librdi_runs");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_project");
		System.loadLibrary("librdi_commonx11");
		System.loadLibrary("librdi_wavedata");
		System.loadLibrary("librdi_simbridge_kernel");
		System.loadLibrary("librdi_simdata");
		System.loadLibrary("librdi_rsb");
		System.loadLibrary("librdi_rsbtasks");
		System.loadLibrary("librdi_hip_guiutils");
		System.loadLibrary("librdi_ndpautils");
		System.loadLibrary("librdi_commontasks");
		System.loadLibrary("librdi_coretasks");
		System.loadLibrary("librdi_tcltasks");
		System.loadLibrary("librdi_labtoolstasks");
		System.loadLibrary("librdi_simtcltasks");
		System.loadLibrary("librdi_ipservicestasks");
		System.loadLibrary("librdi_vivadotasks");
		System.loadLibrary("librdi_board");
		System.loadLibrary("librdi_boarddep");
		System.loadLibrary("librdi_boardcommontasks");
		System.loadLibrary("librdi_ptgen");
		System.loadLibrary("librdi_ip");
		System.loadLibrary("librdi_mig");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_implflow");
		System.loadLibrary("librdi_xhubtasks");
		System.loadLibrary("librdi_iptasks");
		System.loadLibrary("librdi_partitions");
	}
	
	private static void loadLabLibraries() {
		System.loadLibrary("librdi_device");
		System.loadLibrary("librdi_netlist");
		System.loadLibrary("librdi_designutils");
		System.loadLibrary("librdi_filemgmt");
		System.loadLibrary("librdi_drc");
		System.loadLibrary("librdi_coregen");
		System.loadLibrary("librdi_chipscope");
		System.loadLibrary("librdi_labtools");
		System.loadLibrary("librdi_labtoolsRT");
		System.loadLibrary("librdi_guitools");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_commonx11");
		System.loadLibrary("librdi_wavedata");
		System.loadLibrary("librdi_simbridge_kernel");
		System.loadLibrary("librdi_simdata");
		System.loadLibrary("librdi_commontasks");
		System.loadLibrary("librdi_labtoolstasks");
		System.loadLibrary("librdi_ptgen");
		System.loadLibrary("librdi_ip");
		System.loadLibrary("librdi_mig");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_hcp"); 
		System.loadLibrary("librdi_standalonetasks");
		System.loadLibrary("librdi_timing");  
		System.loadLibrary("librdi_mig7");
	}
	
	private static void loadLabToolsCoreLibraries() {
		System.loadLibrary("librdi_device");
		System.loadLibrary("librdi_guitools");
		System.loadLibrary("librdi_designutils");
		System.loadLibrary("librdi_filemgmt");
		System.loadLibrary("librdi_drc");
		System.loadLibrary("librdi_coregen");
		System.loadLibrary("librdi_runs");
		System.loadLibrary("librdi_projectbase");
		System.loadLibrary("librdi_project");
		System.loadLibrary("librdi_commonx11");
		System.loadLibrary("librdi_wavedata");
		System.loadLibrary("librdi_rsb");
		System.loadLibrary("librdi_hip_guiutils");
		System.loadLibrary("librdi_commontasks");
		System.loadLibrary("librdi_coretasks");
		System.loadLibrary("librdi_ipservicestasks");
		System.loadLibrary("librdi_tcltasks");
		System.loadLibrary("librdi_ndpautils");
		System.loadLibrary("librdi_xhubtasks");
	}
	
	private static void loadLabToolsAndPdmEngine() {
		loadLabToolsCoreLibraries();
		System.loadLibrary("librdi_pdm_engine");
	}

	/**
	 * Writes "message:edt:<thread id>" on the event thread and "message:::<thread id>" elsewhere,
	 * so "start" on thread 12 off the event thread prints "start:::12".
	 */
	private static void debugLog(final String message) {
		String msg = message + ":";
		if (SwingUtilities.isEventDispatchThread()) {
			msg += "edt:";
		} else {
			msg += ":";
		}
		msg += Thread.currentThread().getId();
		System.err.println(msg);
	}
	
	/**
	 * Stores the mode in settings unless running remotely, sets GUI mode only for MODE_GUI, and
	 * copies the driver's Tcl and batch flags into the environment.
	 */
	private void applyStartupMode(final Integer mode) {
		if (!AppEnvironment.isRemoteMode())
			settings.setMode(mode);
		if (mode == MODE_GUI) {
			AppEnvironment.setGuiMode(true);
		} else {
			AppEnvironment.setGuiMode(false);
		}
		AppEnvironment.setTclMode(isTclMode());
		AppEnvironment.setBatchMode(isBatchMode());
	}
	
	private static void afterStart(final String[] args) {
	}
	
	/**
	 * The flag keeps repeated startGui calls from adding more than one JVM shutdown hook.
	 */
	private void registerShutdownHook() {
		if (shutdownHookRegistered)
			return;
		shutdownHookRegistered = true;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				onShutdown();
			}
		});
	}

	/**
	 * Runs on the JVM's hook thread, so only logging and language server shutdown happen here; no
	 * Swing work.
	 */
	private void onShutdown() {
		DebugLog.configureLogging();
		LanguageServerProcessManager.shutdownAll();
	}
	
	/**
	 * release true, used by stopGui, keeps the recent-file stores and project manager. release
	 * false, from jvmStopped, also drops those and the event listeners. Both clear windows,
	 * projects and the active window, and stop language servers.
	 */
	private void cleanupSession(boolean release) {
		EditorSyntaxCheck.cleanup();
		LanguageServerProcessManager.shutdownAll();
		
		if (AppEnvironment.isVitisAnalyzer()) {
			ReportActions.clearProcessCache(release);
		}
		if (!release) {
			recentProjectStore = null;
			uiStateStore = null;
			dialogFactory = null;
			toolPreferences = null;
			projectManager = null;
			if (!eventDispatcher.getListeners().isEmpty()) {
				eventDispatcher.cleanup();
			}
		}
		if (projectWindows != null && !projectWindows.isEmpty()) {
			projectWindows.clear();
		}
		if (openProjects != null && !openProjects.isEmpty()) {
			openProjects.clear();
		}
		activeWindow = null;
		AppEnvironment.flushOutput();
		DelayedDeleter.cleanup();
	}
	
	/**
	 * Builds the report services and a fixed pool of 20 threads. The report thread starts at once.
	 */
	private void initServices() {
		sessionHandler = new ReportContext();
		taskQueue = new ReportTaskQueue();
		sessionCache = new ReportVisitor();
		ioService = new FileRegistry();
		backgroundExecutor = Executors.newFixedThreadPool(20);
		workerThread = new ReportThread();
		workerThread.start();
	}
	
	/**
	 * Memory listener callbacks move to the event thread before showing anything. One shared
	 * dialog field keeps a second warning from opening while one is showing.
	 */
	private void initMemoryWatch() {
		MemoryUtils.startMemoryTimer();
		MemoryUtils.addListener(new MemoryUtils.MemoryListener() {
			@Override
			public void onLowMemory() {
				SwingUtilities.invokeLater(() -> showLowMemoryDialog());
			}

			@Override
			public void onCriticalMemory() {
				SwingUtilities.invokeLater(() -> showCriticalMemoryDialog());
			}
			
			private void showCriticalMemoryDialog() {
				AppWindow activeWindow = getActiveWindow();
				if (memoryWarningDialog == null || !memoryWarningDialog.isShowing()) {
					memoryWarningDialog = new MemoryErrorDialog(activeWindow, true, false);
					memoryWarningDialog.showCentered();
				}
				
				if (AppEnvironment.isGuiDeveloper()) {
					HOptionPane.showTranslated(
						activeWindow, 
						StringUtils2.formatMessage(
								"We have exhausted nearly 100% of available JVM memory. " +
								"Mere mortals would have been forced to exit " + AppEnvironment.getProductName() + " now, " + 
						"but because you are a GUI developer, the tool will remain running for debugging purposes. " +
						"Godspeed."), 
					"Out-of-Memory", 0);
				}
			}
			
			// The low-memory dialog is created whenever none is showing, but shown only to GUI
			// developers outside regression runs.
			private void showLowMemoryDialog() {
				AppWindow activeWindow = getActiveWindow();
				if (memoryWarningDialog == null || !memoryWarningDialog.isShowing()) {
					memoryWarningDialog = new MemoryErrorDialog(activeWindow);
					if (AppEnvironment.isGuiDeveloper() && !AppEnvironment.isRegressionMode()) {
						memoryWarningDialog.showCentered();
					}
				}
			}
		});
	}

	/**
	 * Modal list of startup errors. With showExit it offers only Exit and hides every other open
	 * dialog. Otherwise it offers Continue and Exit.
	 */
	private static class StartupErrorDialog extends CmdMessageDialog {
		private final boolean showExit;
		
		public StartupErrorDialog(Component parent, MainViewManager splitView, MessageList messages, boolean showExit) {
			super(parent, "Error Messages", splitView, 
					"SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", 
					buildErrorModel(messages), 
					PAResource3.PlanAhead_THERE_WERE_ERROR_MESSAGES_DURING_STARTUP);
			String message = "There were error messages during startup.";
			this.showExit = showExit;
			// showExit is assigned after the base constructor, so any addExtraButtons call from
			// there sees false; this call applies the real value.
			addExtraButtons();
			setModal(true);
			setOpenButtonVisible(false);
			hideDontShowAgain();
		}
		
		/**
		 * Wraps the single message list in a collector built for error severity, which the base
		 * dialog displays.
		 */
		private static MessageCollector buildErrorModel(MessageList messages) {
			byte severity = MessageSeverity.error.getValue();
			MessageCollector model = new MessageCollector(severity);
			List<MessageList> docs = new ArrayList<MessageList>();
			docs.add(messages);
			model.onMessages(docs);
			return model;
		}
		
		@Override
		protected void initCore() {
			// Builds the title from the base class summary text with " during startup." appended.
			title = buildSummary(true, false) + " during startup.";
		}

		@Override
		protected void addExtraButtons() {
			if (showExit) {
				okButton.setText("Exit", PAResource3.PlanAhead_EXIT);
				cancelButton.setVisible(false);
				layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(okButton)));
				for (Dialog dialog : ComponentFinder.getOpenDialogs()) {
					dialog.setVisible(false);
				}
			} else {
				okButton.setText("Continue", PAResource3.PlanAhead_CONTINUE);
				cancelButton.setText("Exit", PAResource3.PlanAhead_EXIT);
				layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(okButton, cancelButton)));
				cancelButton.setVisible(true);
			}
		}
	}
}
