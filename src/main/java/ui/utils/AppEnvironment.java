package ui.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.MainWindowAccess;
import ui.data.common.BuildUserInfo;
import ui.data.common.FeatureFlags;
import ui.data.common.InstallInfo;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEventListener;
import ui.report.actions.AnalyzerConstants;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.editor.CodeView;

/**
 * The running application's environment: the platform, the product and its modes, the switches
 * read from system properties and environment variables, the busy state, the main windows,
 * printing and logging, and ending the application.
 * <p>
 * A switch named in a comment as app.some.name is on when the system property app.some.name
 * or the environment variable APP_SOME_NAME is "true", "yes", "on" or "1"; switches are off by
 * default. A licence is granted only by the engine; this class grants none.
 */
public final class AppEnvironment {

    private static final Logger LOG = Logger.getLogger("ui");

    /** What keeps the application busy in a long-running dialog or command. */
    public enum BusyState {
        UNKNOWN,
        COMMAND,
        IP_CUSTOMIZATION,
        TIMING_CONSTRAINTS_WIZARD,
        POWER_CONSTRAINTS_WIZARD,
        GET_OBJECTS_DIALOG,
        SET_UP_DEBUG_WIZARD;

        /** True for every state other than UNKNOWN. */
        public boolean isRunning() {
            return this != UNKNOWN;
        }
    }

    /** The workspace of a software platform session. */
    public interface Workspace {
        String getLocation();
    }

    /** What the running product tells about itself; set once at start. */
    public static BuildUserInfo project;

    /** The locale of the user interface. */
    public static Locale locale = Locale.getDefault();

    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private static final List<Predicate> busyPredicates = new CopyOnWriteArrayList<>();
    private static final List<Predicate> viewPredicates = new CopyOnWriteArrayList<>();

    private static volatile BusyState busyState = BusyState.UNKNOWN;
    private static volatile boolean guiMode;
    private static volatile boolean batchMode;
    private static volatile boolean tclMode;
    private static volatile boolean interactive;
    private static volatile boolean commandRunning;
    private static volatile boolean loadingProjects;
    private static volatile boolean closingProject;
    private static volatile boolean shuttingDown;
    private static volatile boolean stopping;
    private static volatile boolean exiting;
    private static volatile boolean raisingWindow;
    private static volatile boolean pendingFlag;
    private static volatile int pendingStatus = -1;
    private static volatile boolean licensePending;
    private static volatile boolean flagS;
    private static volatile boolean secondaryMode;
    private static volatile boolean eventHandlingEnabled = true;
    private static volatile boolean guiStarted;
    private static volatile boolean startedFromMain;
    private static volatile boolean labToolsStandalone;
    private static volatile boolean busyWait;
    private static volatile boolean notifying;
    private static volatile boolean autoCloseRequested;
    private static volatile boolean guiEnabled = true;
    private static volatile boolean quickHelpReady;
    private static volatile boolean shortcutsEnabled = true;
    private static volatile boolean unrestrictedDevice = true;
    private static volatile boolean languageServerDisabled;
    private static volatile int exitCode;
    private static volatile String overrideDir;
    private static volatile String statusText = "";

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------------------------------------
    // Switches
    // ---------------------------------------------------------------------------------------------

    /**
     * Whether the switch app.NAME is on: the system property app.NAME or the environment variable
     * APP_NAME (upper case, dots made underscores) reads true, yes, on or 1.
     */
    private static boolean flag(String name) {
        String v = System.getProperty("app." + name);
        if (v == null) {
            v = System.getenv("APP_" + name.toUpperCase(Locale.ROOT).replace('.', '_'));
        }
        if (v == null) {
            return false;
        }
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1");
    }

    /** Whether every timer of the robot player is switched off (switch app.disable.all.timers). */
    public static boolean isDisableAllTimers() {
        return flag("disable.all.timers");
    }

    /**
     * Whether the native waveform view is given extra height beyond what is shown (switch
     * app.viewport.padding).
     */
    public static boolean needsViewportPadding() {
        return flag("viewport.padding");
    }

    /** The value of an environment variable, or null. */
    public static String getEnv(String name) {
        return name == null ? null : System.getenv(name);
    }

    public static String getEnvVar(String name) {
        return getEnv(name);
    }

    /** Whether the system property is "true". */
    public static boolean getBooleanProperty(String name) {
        return Boolean.getBoolean(name);
    }

    /** Whether a feature is switched on in the comma-separated parameter gui.enabledFeatures. */
    public static boolean hasFeatureFlag(String feature) {
        return FeatureFlags.getEnabledFeatures().contains(feature);
    }

    public static boolean isFeatureEnabled(String feature) {
        return hasFeatureFlag(feature);
    }

    /** Reads the feature switches again. */
    public static void loadFeatures() {
        FeatureFlags.load();
    }

    /** A boolean preference of the user. */
    public static boolean getBoolSetting(String key, boolean def) {
        return ColorScheme.getInstance().getBoolSetting(key, def);
    }

    public static boolean getBooleanSetting(String key, boolean def) {
        return getBoolSetting(key, def);
    }

    public static void setBoolSetting(String key, boolean value) {
        ColorScheme.getInstance().setBoolSetting(key, value);
    }

    public static void setStringSetting(String key, String value) {
        ColorScheme.getInstance().setStringSetting(key, value);
    }

    /** Always true: the switches so named stand for features that are always on. */
    public static boolean isAlwaysTrue() {
        return true;
    }

    public static boolean isAlwaysTrueD() {
        return true;
    }

    public static boolean isAlwaysTrueE() {
        return true;
    }

    public static boolean isAlwaysTrueO() {
        return true;
    }

    public static boolean isAlwaysTrueO2() {
        return true;
    }

    public static boolean isAlwaysTrueP() {
        return true;
    }

    public static boolean isAlwaysTrueQ2() {
        return true;
    }

    public static boolean isAlwaysTrueR() {
        return true;
    }

    public static boolean isAlwaysTrueR2() {
        return true;
    }

    public static boolean isAlwaysTrueS() {
        return true;
    }

    public static boolean isAlwaysTrueW() {
        return true;
    }

    public static boolean isAlwaysTrueX() {
        return true;
    }

    public static boolean isAlwaysTrueZ() {
        return true;
    }

    public static boolean isAlwaysEnabled() {
        return true;
    }

    /** Always false: the switches so named stand for features that are always off. */
    public static boolean isAlwaysFalseQ() {
        return false;
    }

    public static boolean isAlwaysFalseU() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Licence
    // ---------------------------------------------------------------------------------------------

    /** Whether the product is licensed. Only the engine grants a licence; here there is none. */
    public static boolean isLicensed() {
        return false;
    }

    /** Whether the licence of the debug and programming features is present. There is none. */
    public static boolean isRodinLicensed() {
        return false;
    }

    /** Marks that a licence check is under way. */
    public static void setLicensePending(boolean pending) {
        licensePending = pending;
    }

    // ---------------------------------------------------------------------------------------------
    // Product and modes
    // ---------------------------------------------------------------------------------------------

    public static BuildUserInfo getProject() {
        return project;
    }

    public static void setProject(BuildUserInfo info) {
        project = info;
    }

    public static boolean hasProject() {
        return project != null;
    }

    /** The install information of the product, when the product tells it. */
    public static InstallInfo getInstallInfo() {
        return project instanceof InstallInfo ? (InstallInfo) project : null;
    }

    /** The product's name: as the product tells it, else app.product.name, else "Design Suite". */
    public static String getProductName() {
        if (project != null) {
            String name = project.getProductName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return System.getProperty("app.product.name", "Design Suite");
    }

    public static String getAppName() {
        return getProductName();
    }

    public static String getAppTitle() {
        return getProductName();
    }

    /** The application's identifier: its name in lower case with dots for spaces. */
    public static String getAppId() {
        return getProductName().toLowerCase(Locale.ROOT).replace(' ', '.');
    }

    /** Which flavour of the product runs: "lab", "analyzer", "pdm", "platform" or "full". */
    public static String getProductKind() {
        if (isLabMode()) {
            return "lab";
        }
        if (isVitisAnalyzer()) {
            return "analyzer";
        }
        if (isPdmMode()) {
            return "pdm";
        }
        if (isVitisMode()) {
            return "platform";
        }
        return "full";
    }

    /** Marks the lab tools running on their own (set at start when RDI_LABTOOLS_STANDALONE_MODE is set). */
    public static void setLabToolsStandalone(boolean standalone) {
        labToolsStandalone = standalone;
    }

    /** Whether the lab tools run on their own: set at start, or RDI_LABTOOLS_STANDALONE_MODE is set. */
    public static boolean isLabMode() {
        return labToolsStandalone || getEnv("RDI_LABTOOLS_STANDALONE_MODE") != null;
    }

    public static boolean isVivadoLab() {
        return isLabMode();
    }

    public static boolean isLabEdition() {
        return isLabMode();
    }

    public static boolean isLabTools() {
        return isLabMode();
    }

    public static boolean isLabToolsMode() {
        return isLabMode();
    }

    public static boolean isLabFlag() {
        return isLabMode();
    }

    public static boolean isAnalyzerProduct() {
        return isVitisAnalyzer();
    }

    public static boolean isAnalyzerMode() {
        return isVitisAnalyzer();
    }

    public static boolean isFrankMode() {
        return isVitisAnalyzer();
    }

    public static boolean isPdmProduct() {
        return isPdmMode();
    }

    public static boolean isPowerDesignManager() {
        return isPdmMode();
    }

    public static boolean isVitisOrPdm() {
        return isVitisHlsOrUi() || isPdmMode();
    }

    public static boolean isVitisOrPdmMode() {
        return isVitisMode() || isPdmMode();
    }

    /** Whether the software platform flow or the analyzer runs. */
    public static boolean isVitisHlsOrUi() {
        return isVitisMode() || isVitisAnalyzer();
    }

    /** Whether debugging is on: app.debug.mode or app.debug. */
    public static boolean isDebug() {
        return isDebugMode() || flag("debug");
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isSettingsMerged() {
        return isMergeSettings();
    }

    public static boolean isReadOnly() {
        return isReadOnlyMode();
    }

    /** Whether the licence of the debugging features is present. Only the engine grants it; there is none. */
    public static boolean isDebugLicense() {
        return false;
    }

    public static boolean isDevelopmentMode() {
        return isDevMode();
    }

    /**
     * Whether the user interface runs while no user works with it (a script drives it).
     *
     * @param uiRequired whether the user interface must run (otherwise any non-interactive run counts)
     */
    public static boolean isUiAndNotInteractive(boolean uiRequired) {
        return (!uiRequired || guiMode) && !interactive;
    }

    /** The tool tips are on unless switched off with app.tool.tips.disabled. */
    public static boolean isToolTipsEnabled() {
        return !isToolTipsDisabled();
    }

    /** Whether the quick help is ready to be shown. */
    public static boolean isQuickHelpEnabled() {
        return quickHelpReady;
    }

    public static void setQuickHelpReady(boolean ready) {
        quickHelpReady = ready;
    }

    /** Whether help is offered: not in restricted or lite mode. */
    public static boolean isHelpAllowed() {
        return !isRestrictedMode() && !isLiteMode();
    }

    /** Whether projects can be created: not in the restricted or read-only mode. */
    public static boolean canCreateProject() {
        return !isRestrictedMode() && !isReadOnlyMode();
    }

    /**
     * Whether the language server may run: switched on with app.language.server.enabled and not
     * switched off for this session.
     */
    public static boolean isLanguageServerEnabled() {
        return flag("language.server.enabled") && !languageServerDisabled;
    }

    /** Stops the language server from being used for the rest of the session. */
    public static void disableLanguageServer() {
        languageServerDisabled = true;
    }

    /** Whether the device of the current project is unrestricted. */
    public static void setUnrestrictedDevice(boolean unrestricted) {
        unrestrictedDevice = unrestricted;
    }

    /** Whether keyboard shortcuts are on. */
    public static void setShortcutsEnabled(boolean enabled) {
        shortcutsEnabled = enabled;
    }

    /** The application data directory is overridden by app.data.dir. */
    public static boolean isAppDataDirOverridden() {
        return overrideDir != null || System.getProperty("app.data.dir") != null;
    }

    /** Overrides the directory that layouts and settings are kept in. */
    public static void setOverrideDir(String dir) {
        overrideDir = dir;
    }

    // ---------------------------------------------------------------------------------------------
    // Run modes
    // ---------------------------------------------------------------------------------------------

    public static void setGuiMode(boolean on) {
        guiMode = on;
    }

    /** Whether the graphical user interface runs. */
    public static boolean isGuiMode() {
        return guiMode;
    }

    public static void setBatchMode(boolean on) {
        batchMode = on;
    }

    /** Whether the application runs a batch job without user interface. */
    public static boolean isBatchMode() {
        return batchMode;
    }

    public static void setTclMode(boolean on) {
        tclMode = on;
    }

    /** Whether the application runs from the Tcl shell or in batch. */
    public static boolean isTclOrBatch() {
        return tclMode || batchMode;
    }

    /** Whether a batch run or a regression run of the user interface goes on, with no user to answer. */
    public static boolean isBatchOrGui() {
        return batchMode || isRegressionMode();
    }

    public static void setInteractive(boolean on) {
        interactive = on;
    }

    /** Whether the user works with the application right now (as opposed to a script). */
    public static boolean isInteractive() {
        return interactive;
    }

    public static boolean isNonInteractive() {
        return !interactive;
    }

    public static boolean isUiOrInteractive() {
        return guiMode || interactive;
    }

    public static boolean isUiNotInteractive() {
        return guiMode && !interactive;
    }

    /** Whether the user interface runs on a display. */
    public static boolean isRunningInUi() {
        return guiMode && !isHeadless();
    }

    /** Whether a graphical user interface may be shown. */
    public static boolean isGuiAllowed() {
        return guiEnabled && !isHeadless();
    }

    public static boolean isGuiDisabled() {
        return !isGuiAllowed();
    }

    public static boolean isNoGui() {
        return !guiMode;
    }

    public static void setGuiEnabled(boolean enabled) {
        guiEnabled = enabled;
    }

    public static void setGuiStarted(boolean started) {
        guiStarted = started;
    }

    /** Whether the user interface is still starting. */
    public static boolean isStartupInProgress() {
        return guiMode && !guiStarted;
    }

    public static void setStartedFromMain(boolean fromMain) {
        startedFromMain = fromMain;
    }

    /** Whether the application was started through its Java main method. */
    public static boolean isStartedFromJava() {
        return startedFromMain;
    }

    public static void setSecondaryMode(boolean on) {
        secondaryMode = on;
    }

    public static void setFlagS(boolean on) {
        flagS = on;
    }

    /** Whether the Tcl console is needed: not when the GUI runs in secondary mode. */
    public static boolean needsTclConsole() {
        return !secondaryMode;
    }

    public static void setEventHandlingEnabled(boolean enabled) {
        eventHandlingEnabled = enabled;
    }

    public static boolean isEventHandlingSuspended() {
        return !eventHandlingEnabled;
    }

    /** Whether Tcl events are to be ignored for now. */
    public static boolean isSuspended() {
        return !eventHandlingEnabled;
    }

    public static boolean shouldSkipEvents() {
        return !eventHandlingEnabled || shuttingDown;
    }

    /** Whether a modal dialog is showing. */
    public static boolean isModalDialogDisplayed() {
        for (Window w : Window.getWindows()) {
            if (w instanceof java.awt.Dialog && w.isShowing() && ((java.awt.Dialog) w).isModal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether progress dialogs stay hidden: in batch, Tcl or headless runs, and while another modal
     * dialog that does not own the running task's progress dialog shows (a question the task waits
     * for, whose modal loop could not return under the progress dialog's).
     */
    public static boolean isDisplaySuppressed() {
        Window progress = ProgressDialog.getActiveInstance();
        return isTclOrBatch() || isHeadless() || getCandidateWindows().stream().anyMatch(w -> w instanceof java.awt.Dialog
            && ((java.awt.Dialog) w).isModal() && w != progress && (progress == null || !SwingUtilities.isDescendingFrom(progress, w)));
    }

    public static void setAutoCloseRequested(boolean requested) {
        autoCloseRequested = requested;
    }

    public static boolean isAutoCloseRequested() {
        return autoCloseRequested;
    }

    public static void setRaisingWindow(boolean raising) {
        raisingWindow = raising;
    }

    public static void setPendingFlag(boolean pending) {
        pendingFlag = pending;
    }

    public static boolean isPendingFlag() {
        return pendingFlag;
    }

    /** The status of a pending exit, or -1 when none is pending. */
    public static void setPendingStatus(int status) {
        pendingStatus = status;
    }

    public static int getPendingStatus() {
        return pendingStatus;
    }

    public static void setNotifying(boolean on) {
        notifying = on;
    }

    // ---------------------------------------------------------------------------------------------
    // Busy state
    // ---------------------------------------------------------------------------------------------

    /** Adds a test that keeps the application busy while it is true; it may remove itself. */
    public static void addBusyPredicate(Predicate predicate) {
        busyPredicates.add(predicate);
    }

    public static void removeBusyPredicate(Predicate predicate) {
        busyPredicates.remove(predicate);
    }

    /** Adds a test that defers view updates while it is true. */
    public static void addViewPredicate(Predicate predicate) {
        viewPredicates.add(predicate);
    }

    public static void removeViewPredicate(Predicate predicate) {
        viewPredicates.remove(predicate);
    }

    @SuppressWarnings("unchecked")
    private static boolean anyTrue(List<Predicate> predicates) {
        for (Predicate p : predicates) {
            if (p.test(null)) {
                return true;
            }
        }
        return false;
    }

    /** Whether view updates wait for a pending task. */
    public static boolean isUpdateDeferred() {
        return anyTrue(viewPredicates);
    }

    /** Sets whether a command runs; its end also ends the busy state of a busy dialog. */
    public static void setCommandRunning(boolean running) {
        commandRunning = running;
        if (!running) {
            busyState = BusyState.UNKNOWN;
        }
    }

    public static boolean isCommandRunning() {
        return commandRunning;
    }

    public static boolean isTclCommandRunning() {
        return commandRunning;
    }

    public static void setBusyWait(boolean wait) {
        busyWait = wait;
    }

    /** Sets what keeps the application busy, or clears it. */
    public static void setBusyState(boolean busy, BusyState state) {
        busyState = busy && state != null ? state : BusyState.UNKNOWN;
    }

    public static BusyState getBusyState() {
        return busyState;
    }

    public static boolean isTimingWizard() {
        return busyState == BusyState.TIMING_CONSTRAINTS_WIZARD;
    }

    public static boolean isSetUpDebugWizard() {
        return busyState == BusyState.SET_UP_DEBUG_WIZARD;
    }

    /** Whether a command, a busy dialog or a busy test keeps the application busy. */
    public static boolean isTaskRunning() {
        return commandRunning || busyWait || busyState.isRunning() || anyTrue(busyPredicates);
    }

    public static boolean isBusy() {
        return isTaskRunning();
    }

    public static boolean isGuiBusy() {
        return isTaskRunning() || loadingProjects || closingProject;
    }

    public static boolean isProgressActive() {
        return isTaskRunning();
    }

    /** Whether a thread may wait for the engine: not on the event thread while it is busy. */
    public static boolean isWaitingAllowed() {
        return !EventQueue.isDispatchThread() || !isTaskRunning();
    }

    /** What keeps the application busy, as text: the long task's title, the busy state or the classes whose busy tests hold. */
    public static String getBusyStateText() {
        if (ProgressDialog.isLongTaskRunning() && ProgressDialog.getActiveInstance() != null) {
            return ProgressDialog.getActiveInstance().getTitle().trim();
        }
        if (busyState.isRunning()) {
            return busyState.name();
        }
        StringBuilder b = new StringBuilder();
        for (Predicate p : busyPredicates) {
            String s = p.getClass().getName().replaceAll("\\$.*", "");
            s = s.substring(s.lastIndexOf('.') + 1);
            if (p.test(null)) {
                b.append(b.length() > 0 ? ", " : "").append(s);
            }
        }
        return b.toString();
    }

    /**
     * Tells the user that the application is busy when it is. A running long task alone does not
     * count: what the user answers or picks while it runs (its questions, the Open Target wizard's
     * target list) was put before the user by that task.
     *
     * @return true when it is busy and the caller must not go on
     */
    public static boolean warnIfBusy(Component parent) {
        if (!isTaskRunning()) {
            return false;
        }
        if (isRunningInUi()) {
            String text = getBusyStateText();
            HOptionPane.showTranslated(parent, "The application is busy" + (text.isEmpty() ? "" : " (" + text + ")")
                + ". Please wait until the running task is done.", getProductName(), JOptionPane.WARNING_MESSAGE);
        } else {
            printLine("The application is busy. Please wait until the running task is done.");
        }
        return true;
    }

    public static void setLoadingProjects(boolean loading) {
        loadingProjects = loading;
    }

    public static boolean isLoading() {
        return loadingProjects;
    }

    public static void setClosingProject(boolean closing) {
        closingProject = closing;
    }

    // ---------------------------------------------------------------------------------------------
    // Status notices
    // ---------------------------------------------------------------------------------------------

    /** Shows a status text in the status bars of the main windows. */
    public static void notifyListeners(String text) {
        statusText = text == null ? "" : text;
        LOG.finer(statusText);
    }

    /** Clears the status text. */
    public static void notifyListenersEmpty() {
        notifyListeners("");
    }

    /** Tells that the interaction mode of a view changed: the menus and tool bars are refreshed. */
    public static void notifyModeChange() {
        for (MainWindowAccess w : getAllWindowStates()) {
            w.refreshToolbars();
        }
    }

    /** Tells that the state of the application was reset. */
    public static void notifyStateReset() {
        busyState = BusyState.UNKNOWN;
        commandRunning = false;
        busyWait = false;
        notifyListenersEmpty();
    }

    /** Called after a dialog was shown: the status text is cleared. */
    public static void afterDialogShown() {
        notifyListenersEmpty();
    }

    /** Called when a view got the focus. */
    public static void onViewFocused() {
        notifyListenersEmpty();
    }

    /** Lets pending events on the event queue run (on the event thread only). */
    public static void flushEvents() {
        if (!EventQueue.isDispatchThread()) {
            return;
        }
        try {
            java.awt.EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            while (queue.peekEvent() != null) {
                java.awt.AWTEvent e = queue.getNextEvent();
                Object src = e.getSource();
                if (e instanceof java.awt.ActiveEvent) {
                    ((java.awt.ActiveEvent) e).dispatch();
                } else if (src instanceof Component) {
                    ((Component) src).dispatchEvent(e);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The robot that replays recorded GUI events, when one runs. */
    public static GuiEventListener getRobot() {
        return null;
    }

    /** The workspace of a software platform session, when one is open. */
    public static Workspace getWorkspace() {
        return null;
    }

    /** The model of the open session, when one is open. */
    public static Object getProjectModel() {
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Switches named after the features they turn on
    // ---------------------------------------------------------------------------------------------

    /** Whether the application runs as the report analyzer; off unless the system property app.platform.analyzer
     * or the environment variable APP_PLATFORM_ANALYZER is set to true. */
    public static boolean isVitisAnalyzer() {
        return flag("platform.analyzer");
    }

    /** Whether the application runs in system view mode; off unless the system property app.system.view.mode
     * or the environment variable APP_SYSTEM_VIEW_MODE is set to true. */
    public static boolean isSystemViewMode() {
        return flag("system.view.mode");
    }

    /** Whether the application runs as the power design manager; off unless the system property app.pdm.mode
     * or the environment variable APP_PDM_MODE is set to true. */
    public static boolean isPdmMode() {
        return flag("pdm.mode");
    }

    /** Whether project settings and tool options share one settings dialog (Tools > Settings); on unless the system property
     * app.merge.settings or the environment variable APP_MERGE_SETTINGS is set to something other than true. */
    public static boolean isMergeSettings() {
        boolean set = System.getProperty("app.merge.settings") != null || System.getenv("APP_MERGE_SETTINGS") != null;
        return !set || flag("merge.settings");
    }

    /** Whether the run is recorded or replayed by the test robot; off unless the system property app.flag.r
     * or the environment variable APP_FLAG_R is set to true. */
    public static boolean isFlagR() {
        return flag("flag.r");
    }

    /** Whether the application runs in the Titan flavour; off unless the system property app.titan
     * or the environment variable APP_TITAN is set to true. */
    public static boolean isTitan() {
        return flag("titan");
    }

    /** Whether the BBA feature is on; off unless the system property app.bba.enabled
     * or the environment variable APP_BBA_ENABLED is set to true. */
    public static boolean isBbaEnabled() {
        return flag("bba.enabled");
    }

    /** Whether incremental checkpoints are handled by the dialogs; off unless the system property app.handle.incremental.dcp
     * or the environment variable APP_HANDLE_INCREMENTAL_DCP is set to true. */
    public static boolean handleIncrementalDcp() {
        return flag("handle.incremental.dcp");
    }

    /** Whether a batch queue runs the tasks; off unless the system property app.bq.active
     * or the environment variable APP_BQ_ACTIVE is set to true. */
    public static boolean isBqActive() {
        return flag("bq.active");
    }

    /** Whether the language server is used by the code editor; off unless the system property app.lsp.enabled
     * or the environment variable APP_LSP_ENABLED is set to true. */
    public static boolean isLspEnabled() {
        return flag("lsp.enabled");
    }

    /** Whether the application runs in restricted mode; off unless the system property app.restricted.mode
     * or the environment variable APP_RESTRICTED_MODE is set to true. */
    public static boolean isRestrictedMode() {
        return flag("restricted.mode");
    }

    /** Whether debug output is on; off unless the system property app.debug.mode
     * or the environment variable APP_DEBUG_MODE is set to true. */
    public static boolean isDebugMode() {
        return flag("debug.mode");
    }

    /** Whether flag W is set; off unless the system property app.flag.w
     * or the environment variable APP_FLAG_W is set to true. */
    public static boolean isFlagW() {
        return flag("flag.w");
    }

    /** Whether IP archives are encrypted; off unless the system property app.encrypted.archive.ip
     * or the environment variable APP_ENCRYPTED_ARCHIVE_IP is set to true. */
    public static boolean isEncryptedArchiveIp() {
        return flag("encrypted.archive.ip");
    }

    /** Whether the application runs embedded in another tool; off unless the system property app.embedded.mode
     * or the environment variable APP_EMBEDDED_MODE is set to true. */
    public static boolean isEmbeddedMode() {
        return flag("embedded.mode");
    }

    /** Whether only one project may be open; off unless the system property app.single.project.mode
     * or the environment variable APP_SINGLE_PROJECT_MODE is set to true. */
    public static boolean isSingleProjectMode() {
        return flag("single.project.mode");
    }

    /** Whether the application runs in lite mode; off unless the system property app.lite.mode
     * or the environment variable APP_LITE_MODE is set to true. */
    public static boolean isLiteMode() {
        return flag("lite.mode");
    }

    /** Whether the application runs in a regression; off unless the system property app.regression.mode
     * or the environment variable APP_REGRESSION_MODE is set to true. */
    public static boolean isRegressionMode() {
        return flag("regression.mode");
    }

    /** Whether the application runs stand-alone; off unless the system property app.standalone.mode
     * or the environment variable APP_STANDALONE_MODE is set to true. */
    public static boolean isStandaloneMode() {
        return flag("standalone.mode");
    }

    /** Whether flag X is set; off unless the system property app.flag.x
     * or the environment variable APP_FLAG_X is set to true. */
    public static boolean isFlagX() {
        return flag("flag.x");
    }

    /** Whether only the waveform viewer runs; off unless the system property app.waveform.only.mode
     * or the environment variable APP_WAVEFORM_ONLY_MODE is set to true. */
    public static boolean isWaveformOnlyMode() {
        return flag("waveform.only.mode");
    }

    /** Whether flag Y is set; off unless the system property app.flag.y
     * or the environment variable APP_FLAG_Y is set to true. */
    public static boolean isFlagY() {
        return flag("flag.y");
    }

    /** Whether the ZDX data feature is on; off unless the system property app.data.zdx.enabled
     * or the environment variable APP_DATA_ZDX_ENABLED is set to true. */
    public static boolean isDataZdxEnabled() {
        return flag("data.zdx.enabled");
    }

    /** Whether the application runs for the software platform; off unless the system property app.platform.mode
     * or the environment variable APP_PLATFORM_MODE is set to true. */
    public static boolean isVitisMode() {
        return flag("platform.mode");
    }

    /** Whether the restricted edition runs; off unless the system property app.restricted.edition
     * or the environment variable APP_RESTRICTED_EDITION is set to true. */
    public static boolean isRestrictedEdition() {
        return flag("restricted.edition");
    }

    /** Whether memory interface settings are dumped; off unless the system property app.should.dump.mig7.series
     * or the environment variable APP_SHOULD_DUMP_MIG7_SERIES is set to true. */
    public static boolean shouldDumpMig7Series() {
        return flag("should.dump.mig7.series");
    }

    /** Whether the user is an internal user; off unless the system property app.internal.user
     * or the environment variable APP_INTERNAL_USER is set to true. */
    public static boolean isInternalUser() {
        return flag("internal.user");
    }

    /** Whether the SDx flow is off; off unless the system property app.sdx.disabled
     * or the environment variable APP_SDX_DISABLED is set to true. */
    public static boolean isSdxDisabled() {
        return flag("sdx.disabled");
    }

    /** Whether verbose output is on; off unless the system property app.verbose
     * or the environment variable APP_VERBOSE is set to true. */
    public static boolean isVerbose() {
        return flag("verbose");
    }

    /** Whether the ZL data feature is on; off unless the system property app.data.zl.enabled
     * or the environment variable APP_DATA_ZL_ENABLED is set to true. */
    public static boolean isDataZlEnabled() {
        return flag("data.zl.enabled");
    }

    /** Whether views are laid out in tabs; off unless the system property app.tabbed.layout.enabled
     * or the environment variable APP_TABBED_LAYOUT_ENABLED is set to true. */
    public static boolean isTabbedLayoutEnabled() {
        return flag("tabbed.layout.enabled");
    }

    /** Whether the application runs in system integration mode; off unless the system property app.vsi.mode
     * or the environment variable APP_VSI_MODE is set to true. */
    public static boolean isVsiMode() {
        return flag("vsi.mode");
    }

    /** Whether the application runs in limited mode; off unless the system property app.limited.mode
     * or the environment variable APP_LIMITED_MODE is set to true. */
    public static boolean isLimitedMode() {
        return flag("limited.mode");
    }

    /** Whether the BBV feature is on; off unless the system property app.bbv.enabled
     * or the environment variable APP_BBV_ENABLED is set to true. */
    public static boolean isBbvEnabled() {
        return flag("bbv.enabled");
    }

    /** Whether the internal flag is set; off unless the system property app.internal.flag
     * or the environment variable APP_INTERNAL_FLAG is set to true. */
    public static boolean isInternalFlag() {
        return flag("internal.flag");
    }

    /** Whether the application runs without a part; off unless the system property app.partless.mode
     * or the environment variable APP_PARTLESS_MODE is set to true. */
    public static boolean isPartlessMode() {
        return flag("partless.mode");
    }

    /** Whether the test robot drives the application; off unless the system property app.robot.mode
     * or the environment variable APP_ROBOT_MODE is set to true. */
    public static boolean isRobotMode() {
        return flag("robot.mode");
    }

    /** Whether the block design shows its Tcl find box; off unless the system property app.show.bd.tcl.find
     * or the environment variable APP_SHOW_BD_TCL_FIND is set to true. */
    public static boolean showBdTclFind() {
        return flag("show.bd.tcl.find");
    }

    /** Whether simulation export is offered: it is, as File > Export > Export Simulation is for every
     * project, with the export directory on the General tab of the IP settings. */
    public static boolean isExportSimulation() {
        return true;
    }

    /** Whether network-on-chip connections are locked; off unless the system property app.should.lock.noc.connections
     * or the environment variable APP_SHOULD_LOCK_NOC_CONNECTIONS is set to true. */
    public static boolean shouldLockNocConnections() {
        return flag("should.lock.noc.connections");
    }

    /** Whether edits are tracked; off unless the system property app.edit.tracking.enabled
     * or the environment variable APP_EDIT_TRACKING_ENABLED is set to true. */
    public static boolean isEditTrackingEnabled() {
        return flag("edit.tracking.enabled");
    }

    /** Whether the VCSE feature is on; off unless the system property app.vcse.enabled
     * or the environment variable APP_VCSE_ENABLED is set to true. */
    public static boolean isVcseEnabled() {
        return flag("vcse.enabled");
    }

    /** Whether the Vorplex flow is on; off unless the system property app.vorplex
     * or the environment variable APP_VORPLEX is set to true. */
    public static boolean isVorplex() {
        return flag("vorplex");
    }

    /** Whether the main window is raised when a document is opened from outside; off unless the system property app.raise.window.enabled
     * or the environment variable APP_RAISE_WINDOW_ENABLED is set to true. */
    public static boolean isRaiseWindowEnabled() {
        return flag("raise.window.enabled");
    }

    /** Whether the settings dialog is offered; off unless the system property app.settings.dialog.enabled
     * or the environment variable APP_SETTINGS_DIALOG_ENABLED is set to true. */
    public static boolean isSettingsDialogEnabled() {
        return flag("settings.dialog.enabled");
    }

    /** Whether suggestion objects are used; off unless the system property app.should.use.suggestion.objects
     * or the environment variable APP_SHOULD_USE_SUGGESTION_OBJECTS is set to true. */
    public static boolean shouldUseSuggestionObjects() {
        return flag("should.use.suggestion.objects");
    }

    /** Whether this is an internal build; off unless the system property app.internal.build
     * or the environment variable APP_INTERNAL_BUILD is set to true. */
    public static boolean isInternalBuild() {
        return flag("internal.build");
    }

    /** Whether the application runs in Vorplex mode; off unless the system property app.vorplex.mode
     * or the environment variable APP_VORPLEX_MODE is set to true. */
    public static boolean isVorplexMode() {
        return flag("vorplex.mode");
    }

    /** Whether projects are written in the TPR format; off unless the system property app.tpr.mode
     * or the environment variable APP_TPR_MODE is set to true. */
    public static boolean isTprMode() {
        return flag("tpr.mode");
    }

    /** Whether libraries get the xv prefix; off unless the system property app.use.xv.library.prefix
     * or the environment variable APP_USE_XV_LIBRARY_PREFIX is set to true. */
    public static boolean useXvLibraryPrefix() {
        return flag("use.xv.library.prefix");
    }

    /** Whether the application is a remote client; off unless the system property app.remote.client
     * or the environment variable APP_REMOTE_CLIENT is set to true. */
    public static boolean isRemoteClient() {
        return flag("remote.client");
    }

    /** Whether developer mode is on; off unless the system property app.developer.mode
     * or the environment variable APP_DEVELOPER_MODE is set to true. */
    public static boolean isDeveloperMode() {
        return flag("developer.mode");
    }

    /** Whether the application shows summaries only; off unless the system property app.summary.mode
     * or the environment variable APP_SUMMARY_MODE is set to true. */
    public static boolean isSummaryMode() {
        return flag("summary.mode");
    }

    /** Whether the BBO feature is on; off unless the system property app.bbo.enabled
     * or the environment variable APP_BBO_ENABLED is set to true. */
    public static boolean isBboEnabled() {
        return flag("bbo.enabled");
    }

    /** Whether core containers are supported; off unless the system property app.core.containers.supported
     * or the environment variable APP_CORE_CONTAINERS_SUPPORTED is set to true. */
    public static boolean isCoreContainersSupported() {
        return flag("core.containers.supported");
    }

    /** Whether the preferences and themes are the report analyzer's: the analyzer runs. */
    public static boolean hasZoomEnabled() {
        return isVitisAnalyzer();
    }

    /** Whether the application runs tests; off unless the system property app.test.mode
     * or the environment variable APP_TEST_MODE is set to true. */
    public static boolean isTestMode() {
        return flag("test.mode");
    }

    /** Whether the application runs a script; off unless the system property app.script.mode
     * or the environment variable APP_SCRIPT_MODE is set to true. */
    public static boolean isScriptMode() {
        return flag("script.mode");
    }

    /** Whether the BBR feature is on; off unless the system property app.bbr.enabled
     * or the environment variable APP_BBR_ENABLED is set to true. */
    public static boolean isBbrEnabled() {
        return flag("bbr.enabled");
    }

    /** Whether simulation debugging is on; off unless the system property app.simulation.debug.enabled
     * or the environment variable APP_SIMULATION_DEBUG_ENABLED is set to true. */
    public static boolean isSimulationDebugEnabled() {
        return flag("simulation.debug.enabled");
    }

    /** Whether advanced mode is on; off unless the system property app.advanced.mode
     * or the environment variable APP_ADVANCED_MODE is set to true. */
    public static boolean isAdvancedMode() {
        return flag("advanced.mode");
    }

    /** Whether views refresh on events only; off unless the system property app.event.driven.refresh
     * or the environment variable APP_EVENT_DRIVEN_REFRESH is set to true. */
    public static boolean isEventDrivenRefresh() {
        return flag("event.driven.refresh");
    }

    /** Whether projects are opened read-only; off unless the system property app.read.only.mode
     * or the environment variable APP_READ_ONLY_MODE is set to true. */
    public static boolean isReadOnlyMode() {
        return flag("read.only.mode");
    }

    /** Whether no splash screen is shown; off unless the system property app.splash.disabled
     * or the environment variable APP_SPLASH_DISABLED is set to true. */
    public static boolean isSplashDisabled() {
        return flag("splash.disabled");
    }

    /** Whether the application runs remotely; off unless the system property app.remote.mode
     * or the environment variable APP_REMOTE_MODE is set to true. */
    public static boolean isRemoteMode() {
        return flag("remote.mode");
    }

    /** Whether the user develops the GUI; off unless the system property app.gui.developer
     * or the environment variable APP_GUI_DEVELOPER is set to true. */
    public static boolean isGuiDeveloper() {
        return flag("gui.developer");
    }

    /** Whether the DFV feature is on; off unless the system property app.dfv.enabled
     * or the environment variable APP_DFV_ENABLED is set to true. */
    public static boolean isDfvEnabled() {
        return flag("dfv.enabled");
    }

    /** Whether the BBY feature is common; off unless the system property app.bby.common
     * or the environment variable APP_BBY_COMMON is set to true. */
    public static boolean isBbyCommon() {
        return flag("bby.common");
    }

    /** Whether background tasks are on; off unless the system property app.background.enabled
     * or the environment variable APP_BACKGROUND_ENABLED is set to true. */
    public static boolean isBackgroundEnabled() {
        return flag("background.enabled");
    }

    /** Whether server prefixes are kept in paths; off unless the system property app.keeps.server.prefix
     * or the environment variable APP_KEEPS_SERVER_PREFIX is set to true. */
    public static boolean keepsServerPrefix() {
        return flag("keeps.server.prefix");
    }

    /** Whether only RTL is shown; off unless the system property app.rtl.only
     * or the environment variable APP_RTL_ONLY is set to true. */
    public static boolean isRtlOnly() {
        return flag("rtl.only");
    }

    /** Whether the BAK feature is on; off unless the system property app.bak.enabled
     * or the environment variable APP_BAK_ENABLED is set to true. */
    public static boolean isBakEnabled() {
        return flag("bak.enabled");
    }

    /** Whether lockable menu items are locked; off unless the system property app.locked
     * or the environment variable APP_LOCKED is set to true. */
    public static boolean isLocked() {
        return flag("locked");
    }

    /** Whether a platform repository is set; off unless the system property app.platform.repo
     * or the environment variable APP_PLATFORM_REPO is set to true. */
    public static boolean hasPlatformRepo() {
        return flag("platform.repo");
    }

    /** Whether commands are traced; off unless the system property app.command.trace
     * or the environment variable APP_COMMAND_TRACE is set to true. */
    public static boolean isCommandTrace() {
        return flag("command.trace");
    }

    /** Whether the user is a special user; off unless the system property app.special.user
     * or the environment variable APP_SPECIAL_USER is set to true. */
    public static boolean isSpecialUser() {
        return flag("special.user");
    }

    /** Whether the alternate style is used; off unless the system property app.alternate.style
     * or the environment variable APP_ALTERNATE_STYLE is set to true. */
    public static boolean isAlternateStyle() {
        return flag("alternate.style");
    }

    /** Whether elapsed times are printed; off unless the system property app.should.print.elapsed.time
     * or the environment variable APP_SHOULD_PRINT_ELAPSED_TIME is set to true. */
    public static boolean shouldPrintElapsedTime() {
        return flag("should.print.elapsed.time");
    }

    /** Whether the PBF feature is on; off unless the system property app.pbf.enabled
     * or the environment variable APP_PBF_ENABLED is set to true. */
    public static boolean isPbfEnabled() {
        return flag("pbf.enabled");
    }

    /** Whether the simulator call stack is shown; off unless the system property app.xsim.call.stack.on
     * or the environment variable APP_XSIM_CALL_STACK_ON is set to true. */
    public static boolean isXsimCallStackOn() {
        return flag("xsim.call.stack.on");
    }

    /** Whether the project summary tab is shown; off unless the system property app.project.summary.tab.enabled
     * or the environment variable APP_PROJECT_SUMMARY_TAB_ENABLED is set to true. */
    public static boolean isProjectSummaryTabEnabled() {
        return flag("project.summary.tab.enabled");
    }

    /** Whether the Vorplex feature is on; off unless the system property app.vorplex.enabled
     * or the environment variable APP_VORPLEX_ENABLED is set to true. */
    public static boolean isVorplexEnabled() {
        return flag("vorplex.enabled");
    }

    /** Whether the new hardware export is used; off unless the system property app.new.hardware.export.enabled
     * or the environment variable APP_NEW_HARDWARE_EXPORT_ENABLED is set to true. */
    public static boolean isNewHardwareExportEnabled() {
        return flag("new.hardware.export.enabled");
    }

    /** Whether the kernel flow is on; off unless the system property app.kernel.flow.enabled
     * or the environment variable APP_KERNEL_FLOW_ENABLED is set to true. */
    public static boolean isKernelFlowEnabled() {
        return flag("kernel.flow.enabled");
    }

    /** Whether the application runs in project mode; off unless the system property app.project.mode
     * or the environment variable APP_PROJECT_MODE is set to true. */
    public static boolean isProjectMode() {
        return flag("project.mode");
    }

    /** Whether expert mode is on; off unless the system property app.expert.mode
     * or the environment variable APP_EXPERT_MODE is set to true. */
    public static boolean isExpertMode() {
        return flag("expert.mode");
    }

    /** Whether clock network reports are debugged; off unless the system property app.debug.clock.net.report
     * or the environment variable APP_DEBUG_CLOCK_NET_REPORT is set to true. */
    public static boolean isDebugClockNetReport() {
        return flag("debug.clock.net.report");
    }

    /** Whether the standard edition runs; off unless the system property app.standard.edition
     * or the environment variable APP_STANDARD_EDITION is set to true. */
    public static boolean isStandardEdition() {
        return flag("standard.edition");
    }

    /** Whether the AYM feature is on; off unless the system property app.aym.enabled
     * or the environment variable APP_AYM_ENABLED is set to true. */
    public static boolean isAymEnabled() {
        return flag("aym.enabled");
    }

    /** Whether the reduced user interface is shown; off unless the system property app.reduced.ui
     * or the environment variable APP_REDUCED_UI is set to true. */
    public static boolean isReducedUi() {
        return flag("reduced.ui");
    }

    /** Whether the dark theme is used; off unless the system property app.dark.theme
     * or the environment variable APP_DARK_THEME is set to true. */
    public static boolean isDarkTheme() {
        return flag("dark.theme");
    }

    /** Whether the store is offered; off unless the system property app.store.enabled
     * or the environment variable APP_STORE_ENABLED is set to true. */
    public static boolean isStoreEnabled() {
        return flag("store.enabled");
    }

    /** Whether the console keeps the focus; off unless the system property app.console.focus.mode
     * or the environment variable APP_CONSOLE_FOCUS_MODE is set to true. */
    public static boolean isConsoleFocusMode() {
        return flag("console.focus.mode");
    }

    /** Whether transceiver tracking is on; off unless the system property app.gt.tracking.enabled
     * or the environment variable APP_GT_TRACKING_ENABLED is set to true. */
    public static boolean isGtTrackingEnabled() {
        return flag("gt.tracking.enabled");
    }

    /** Whether serial I/O refresh is off; off unless the system property app.sio.refresh.disabled
     * or the environment variable APP_SIO_REFRESH_DISABLED is set to true. */
    public static boolean isSioRefreshDisabled() {
        return flag("sio.refresh.disabled");
    }

    /** Whether memory leaks of the IP packager are tested; off unless the system property app.test.memory.leak.ipp
     * or the environment variable APP_TEST_MEMORY_LEAK_IPP is set to true. */
    public static boolean testMemoryLeakIpp() {
        return flag("test.memory.leak.ipp");
    }

    /** Whether advanced I/O planning is on; off unless the system property app.advanced.io.enabled
     * or the environment variable APP_ADVANCED_IO_ENABLED is set to true. */
    public static boolean isAdvancedIoEnabled() {
        return flag("advanced.io.enabled");
    }

    /** Whether the dashboard summary is shown; off unless the system property app.dashboard.summary
     * or the environment variable APP_DASHBOARD_SUMMARY is set to true. */
    public static boolean isDashboardSummary() {
        return flag("dashboard.summary");
    }

    /** Whether run summaries are hidden; off unless the system property app.hide.run.summaries
     * or the environment variable APP_HIDE_RUN_SUMMARIES is set to true. */
    public static boolean hideRunSummaries() {
        return flag("hide.run.summaries");
    }

    /** Whether address paths can be locked; off unless the system property app.enable.addr.path.lock
     * or the environment variable APP_ENABLE_ADDR_PATH_LOCK is set to true. */
    public static boolean enableAddrPathLock() {
        return flag("enable.addr.path.lock");
    }

    /** Whether the BBX feature is on; off unless the system property app.bbx.enabled
     * or the environment variable APP_BBX_ENABLED is set to true. */
    public static boolean isBbxEnabled() {
        return flag("bbx.enabled");
    }

    /** Whether compact mode is on; off unless the system property app.compact.mode
     * or the environment variable APP_COMPACT_MODE is set to true. */
    public static boolean isCompactMode() {
        return flag("compact.mode");
    }

    /** Whether the MC dashboard is shown; on unless the system property app.mc.dashboard.enabled
     * or the environment variable APP_MC_DASHBOARD_ENABLED is set to something other than true. */
    public static boolean isMcDashboardEnabled() {
        return flag("mc.dashboard.enabled") || System.getProperty("app.mc.dashboard.enabled", System.getenv("APP_MC_DASHBOARD_ENABLED")) == null;
    }

    /** Whether schematic errors are reported; off unless the system property app.nlview.error.reporting.enabled
     * or the environment variable APP_NLVIEW_ERROR_REPORTING_ENABLED is set to true. */
    public static boolean isNlviewErrorReportingEnabled() {
        return flag("nlview.error.reporting.enabled");
    }

    /** Whether the profiler is on; off unless the system property app.profiler.enabled
     * or the environment variable APP_PROFILER_ENABLED is set to true. */
    public static boolean isProfilerEnabled() {
        return flag("profiler.enabled");
    }

    /** Whether class dumps are on; off unless the system property app.class.dump.enabled
     * or the environment variable APP_CLASS_DUMP_ENABLED is set to true. */
    public static boolean isClassDumpEnabled() {
        return flag("class.dump.enabled");
    }

    /** Whether a class dump is requested; off unless the system property app.class.dump.requested
     * or the environment variable APP_CLASS_DUMP_REQUESTED is set to true. */
    public static boolean isClassDumpRequested() {
        return flag("class.dump.requested");
    }

    /** Whether the application starts fast; off unless the system property app.fast.startup
     * or the environment variable APP_FAST_STARTUP is set to true. */
    public static boolean isFastStartup() {
        return flag("fast.startup");
    }

    /** Whether the AWT application class name is not set; off unless the system property app.skip.awt.app.class.name
     * or the environment variable APP_SKIP_AWT_APP_CLASS_NAME is set to true. */
    public static boolean skipAwtAppClassName() {
        return flag("skip.awt.app.class.name");
    }

    /** Whether a robot script waits to run; off unless the system property app.robot.pending
     * or the environment variable APP_ROBOT_PENDING is set to true. */
    public static boolean isRobotPending() {
        return flag("robot.pending");
    }

    /** Whether the application runs as a child process; off unless the system property app.child.process
     * or the environment variable APP_CHILD_PROCESS is set to true. */
    public static boolean isChildProcess() {
        return flag("child.process");
    }

    /** Whether the install environment is not checked; off unless the system property app.skip.install.env.check
     * or the environment variable APP_SKIP_INSTALL_ENV_CHECK is set to true. */
    public static boolean skipXilinxEnvCheck() {
        return flag("skip.install.env.check");
    }

    /** Whether startup errors are always shown; off unless the system property app.always.show.startup.errors
     * or the environment variable APP_ALWAYS_SHOW_STARTUP_ERRORS is set to true. */
    public static boolean alwaysShowStartupErrors() {
        return flag("always.show.startup.errors");
    }

    /** Whether netlist warnings are off; off unless the system property app.netlist.warnings.disabled
     * or the environment variable APP_NETLIST_WARNINGS_DISABLED is set to true. */
    public static boolean isNetlistWarningsDisabled() {
        return flag("netlist.warnings.disabled");
    }

    /** Whether IP locations cannot be opened; off unless the system property app.ip.location.open.disabled
     * or the environment variable APP_IP_LOCATION_OPEN_DISABLED is set to true. */
    public static boolean isIpLocationOpenDisabled() {
        return flag("ip.location.open.disabled");
    }

    /** Whether the block design opens on start; off unless the system property app.open.block.design.on.start
     * or the environment variable APP_OPEN_BLOCK_DESIGN_ON_START is set to true. */
    public static boolean isOpenBlockDesignOnStart() {
        return flag("open.block.design.on.start");
    }

    /** Whether timings are logged; off unless the system property app.timing.log.enabled
     * or the environment variable APP_TIMING_LOG_ENABLED is set to true. */
    public static boolean isTimingLogEnabled() {
        return flag("timing.log.enabled");
    }

    /** Whether the project uses the ZL data feature; off unless the system property app.project.and.zl
     * or the environment variable APP_PROJECT_AND_ZL is set to true. */
    public static boolean isProjectAndZl() {
        return flag("project.and.zl");
    }

    /** Whether Vorplex is available; off unless the system property app.vorplex.available
     * or the environment variable APP_VORPLEX_AVAILABLE is set to true. */
    public static boolean isVorplexAvailable() {
        return flag("vorplex.available");
    }

    /** Whether projects are written in the TPR format; off unless the system property app.use.tpr.projects
     * or the environment variable APP_USE_TPR_PROJECTS is set to true. */
    public static boolean useTprProjects() {
        return flag("use.tpr.projects");
    }

    /** Whether transceiver quad usage is shown; off unless the system property app.show.pspmc.gt.quad.usage
     * or the environment variable APP_SHOW_PSPMC_GT_QUAD_USAGE is set to true. */
    public static boolean showPspmcGtQuadUsage() {
        return flag("show.pspmc.gt.quad.usage");
    }

    /** Whether a simulation runs; off unless the system property app.simulation.running
     * or the environment variable APP_SIMULATION_RUNNING is set to true. */
    public static boolean isSimulationRunning() {
        return flag("simulation.running");
    }

    /** Whether debug logging is on; off unless the system property app.debug.logging
     * or the environment variable APP_DEBUG_LOGGING is set to true. */
    public static boolean isDebugLogging() {
        return flag("debug.logging");
    }

    /** Whether the startup flag is set; off unless the system property app.startup.flag
     * or the environment variable APP_STARTUP_FLAG is set to true. */
    public static boolean isStartupFlag() {
        return flag("startup.flag");
    }

    /** Whether development mode is on; off unless the system property app.dev.mode
     * or the environment variable APP_DEV_MODE is set to true. */
    public static boolean isDevMode() {
        return flag("dev.mode");
    }

    /** Whether the ZE data feature is on; off unless the system property app.data.ze.enabled
     * or the environment variable APP_DATA_ZE_ENABLED is set to true. */
    public static boolean isDataZeEnabled() {
        return flag("data.ze.enabled");
    }

    /** Whether the user maintains the tool; off unless the system property app.maintainer.user
     * or the environment variable APP_MAINTAINER_USER is set to true. */
    public static boolean isMaintainerUser() {
        return flag("maintainer.user");
    }

    /** Whether background mode is on; off unless the system property app.background.mode.enabled
     * or the environment variable APP_BACKGROUND_MODE_ENABLED is set to true. */
    public static boolean isBackgroundModeEnabled() {
        return flag("background.mode.enabled");
    }

    /** Whether waivers are offered; off unless the system property app.waivers.enabled
     * or the environment variable APP_WAIVERS_ENABLED is set to true. */
    public static boolean isWaiversEnabled() {
        return flag("waivers.enabled");
    }

    /** Whether the application shows reports only: the report analyzer runs. */
    public static boolean isReportMode() {
        return isVitisAnalyzer();
    }

    /** Whether hardware containers are supported; off unless the system property app.supports.hardware.containers
     * or the environment variable APP_SUPPORTS_HARDWARE_CONTAINERS is set to true. */
    public static boolean supportsHardwareContainers() {
        return flag("supports.hardware.containers");
    }

    /** Whether scripting is on; off unless the system property app.scripting.enabled
     * or the environment variable APP_SCRIPTING_ENABLED is set to true. */
    public static boolean isScriptingEnabled() {
        return flag("scripting.enabled");
    }

    /** Whether GUI reports are on; off unless the system property app.gui.report.enabled
     * or the environment variable APP_GUI_REPORT_ENABLED is set to true. */
    public static boolean isGuiReportEnabled() {
        return flag("gui.report.enabled");
    }

    /** Whether bulk selection is on; off unless the system property app.bulk.selection.enabled
     * or the environment variable APP_BULK_SELECTION_ENABLED is set to true. */
    public static boolean isBulkSelectionEnabled() {
        return flag("bulk.selection.enabled");
    }

    /** Whether the network-on-chip views are on; off unless the system property app.noc.enabled
     * or the environment variable APP_NOC_ENABLED is set to true. */
    public static boolean isNocEnabled() {
        return flag("noc.enabled");
    }

    /** Whether IP upgrades are checked; off unless the system property app.ip.upgrade.check.enabled
     * or the environment variable APP_IP_UPGRADE_CHECK_ENABLED is set to true. */
    public static boolean isIpUpgradeCheckEnabled() {
        return flag("ip.upgrade.check.enabled");
    }

    /** Whether store apps are offered; off unless the system property app.store.apps.enabled
     * or the environment variable APP_STORE_APPS_ENABLED is set to true. */
    public static boolean isStoreAppsEnabled() {
        return flag("store.apps.enabled");
    }

    /** Whether the user works with SDx; off unless the system property app.sdx.user
     * or the environment variable APP_SDX_USER is set to true. */
    public static boolean isSdxUser() {
        return flag("sdx.user");
    }

    /** Whether GUI actions are recorded; off unless the system property app.record.mode
     * or the environment variable APP_RECORD_MODE is set to true. */
    public static boolean isRecordMode() {
        return flag("record.mode");
    }

    /** Whether failed steps may be retried; off unless the system property app.retry.enabled
     * or the environment variable APP_RETRY_ENABLED is set to true. */
    public static boolean isRetryEnabled() {
        return flag("retry.enabled");
    }

    /** Whether this is a debug build; off unless the system property app.debug.build
     * or the environment variable APP_DEBUG_BUILD is set to true. */
    public static boolean isDebugBuild() {
        return flag("debug.build");
    }

    /** Whether file paths are checked; off unless the system property app.file.path.check.enabled
     * or the environment variable APP_FILE_PATH_CHECK_ENABLED is set to true. */
    public static boolean isFilePathCheckEnabled() {
        return flag("file.path.check.enabled");
    }

    /** Whether block designs are on; off unless the system property app.block.design.enabled
     * or the environment variable APP_BLOCK_DESIGN_ENABLED is set to true. */
    public static boolean isBlockDesignEnabled() {
        return flag("block.design.enabled");
    }

    /** Whether preferences are not saved; off unless the system property app.preference.saving.disabled
     * or the environment variable APP_PREFERENCE_SAVING_DISABLED is set to true. */
    public static boolean isPreferenceSavingDisabled() {
        return flag("preference.saving.disabled");
    }

    /** Whether a script is being sourced; off unless the system property app.sourcing.script
     * or the environment variable APP_SOURCING_SCRIPT is set to true. */
    public static boolean isSourcingScript() {
        return flag("sourcing.script");
    }

    /** Whether saving is off; off unless the system property app.saving.disabled
     * or the environment variable APP_SAVING_DISABLED is set to true. */
    public static boolean isSavingDisabled() {
        return flag("saving.disabled");
    }

    /** Whether scripts echo their commands; off unless the system property app.script.echo
     * or the environment variable APP_SCRIPT_ECHO is set to true. */
    public static boolean isScriptEcho() {
        return flag("script.echo");
    }

    /** Whether the software platform features are on; off unless the system property app.platform.feature.set
     * or the environment variable APP_PLATFORM_FEATURE_SET is set to true. */
    public static boolean isVitisFeatureSet() {
        return flag("platform.feature.set");
    }

    /** Whether split icons are used; off unless the system property app.use.split.icons
     * or the environment variable APP_USE_SPLIT_ICONS is set to true. */
    public static boolean useSplitIcons() {
        return flag("use.split.icons");
    }

    /** Whether the old option panes are used; off unless the system property app.revert.option.pane
     * or the environment variable APP_REVERT_OPTION_PANE is set to true. */
    public static boolean isRevertOptionPane() {
        return flag("revert.option.pane");
    }

    /** Whether extended mode is on; off unless the system property app.extended.mode
     * or the environment variable APP_EXTENDED_MODE is set to true. */
    public static boolean isExtendedMode() {
        return flag("extended.mode");
    }

    /** Whether the layout has no borders; off unless the system property app.borderless.layout
     * or the environment variable APP_BORDERLESS_LAYOUT is set to true. */
    public static boolean isBorderlessLayout() {
        return flag("borderless.layout");
    }

    /** Whether memory is debugged; off unless the system property app.memory.debug.enabled
     * or the environment variable APP_MEMORY_DEBUG_ENABLED is set to true. */
    public static boolean isMemoryDebugEnabled() {
        return flag("memory.debug.enabled");
    }

    /** Whether rendering is detailed; off unless the system property app.detailed.rendering
     * or the environment variable APP_DETAILED_RENDERING is set to true. */
    public static boolean isDetailedRendering() {
        return flag("detailed.rendering");
    }

    /** Whether the NDPA feature is on; off unless the system property app.ndpa.enabled
     * or the environment variable APP_NDPA_ENABLED is set to true. */
    public static boolean isNdpaEnabled() {
        return flag("ndpa.enabled");
    }

    /** Whether the IAJ feature is on; off unless the system property app.iaj
     * or the environment variable APP_IAJ is set to true. */
    public static boolean isIaj() {
        return flag("iaj");
    }

    /** Whether the alternate layout is used; off unless the system property app.alternate.layout.mode
     * or the environment variable APP_ALTERNATE_LAYOUT_MODE is set to true. */
    public static boolean isAlternateLayoutMode() {
        return flag("alternate.layout.mode");
    }

    /** Whether RTL debugging is on; off unless the system property app.rtl.debug.enabled
     * or the environment variable APP_RTL_DEBUG_ENABLED is set to true. */
    public static boolean isRtlDebugEnabled() {
        return flag("rtl.debug.enabled");
    }

    /** Whether the lite flow is on; off unless the system property app.lite.flow.enabled
     * or the environment variable APP_LITE_FLOW_ENABLED is set to true. */
    public static boolean isLiteFlowEnabled() {
        return flag("lite.flow.enabled");
    }

    /** Whether DFV is supported; off unless the system property app.dfv.supported
     * or the environment variable APP_DFV_SUPPORTED is set to true. */
    public static boolean isDfvSupported() {
        return flag("dfv.supported");
    }

    /** Whether the subcore wizard is on; off unless the system property app.subcore.wizard.enabled
     * or the environment variable APP_SUBCORE_WIZARD_ENABLED is set to true. */
    public static boolean isSubcoreWizardEnabled() {
        return flag("subcore.wizard.enabled");
    }

    /** Whether the generation dialog is not shown; off unless the system property app.generation.dialog.disabled
     * or the environment variable APP_GENERATION_DIALOG_DISABLED is set to true. */
    public static boolean isGenerationDialogDisabled() {
        return flag("generation.dialog.disabled");
    }

    /** Whether the lab tools (the hardware manager) are available: the engine has its hardware tools. */
    public static boolean checkHwProbes() {
        return ui.data.labtools.LabTools.isAvailable();
    }

    /** Whether hardware URLs are on; off unless the system property app.hw.url.enabled
     * or the environment variable APP_HW_URL_ENABLED is set to true. */
    public static boolean isHwUrlEnabled() {
        return flag("hw.url.enabled");
    }

    /** Whether options are shown expanded; off unless the system property app.options.expanded
     * or the environment variable APP_OPTIONS_EXPANDED is set to true. */
    public static boolean isOptionsExpanded() {
        return flag("options.expanded");
    }

    /** Whether tree tables are under development; off unless the system property app.tree.table.dev
     * or the environment variable APP_TREE_TABLE_DEV is set to true. */
    public static boolean isTreeTableDev() {
        return flag("tree.table.dev");
    }

    /** Whether the ZU data feature is on; off unless the system property app.data.zu.enabled
     * or the environment variable APP_DATA_ZU_ENABLED is set to true. */
    public static boolean isDataZuEnabled() {
        return flag("data.zu.enabled");
    }

    /** Whether the AYL feature is on; off unless the system property app.ayl.enabled
     * or the environment variable APP_AYL_ENABLED is set to true. */
    public static boolean isAylEnabled() {
        return flag("ayl.enabled");
    }

    /** Whether version 3 of the CIPS IP is used; off unless the system property app.use.cips.v3
     * or the environment variable APP_USE_CIPS_V3 is set to true. */
    public static boolean useCipsV3() {
        return flag("use.cips.v3");
    }

    /** Whether exiting asks no confirmation; off unless the system property app.exit.confirmation.skipped
     * or the environment variable APP_EXIT_CONFIRMATION_SKIPPED is set to true. */
    public static boolean isExitConfirmationSkipped() {
        return flag("exit.confirmation.skipped");
    }

    /** Whether only the hardware manager runs; off unless the system property app.hardware.manager.only
     * or the environment variable APP_HARDWARE_MANAGER_ONLY is set to true. */
    public static boolean isHardwareManagerOnly() {
        return flag("hardware.manager.only");
    }

    /** Whether the embedded flow is off; off unless the system property app.embedded.flow.disabled
     * or the environment variable APP_EMBEDDED_FLOW_DISABLED is set to true. */
    public static boolean isEmbeddedFlowDisabled() {
        return flag("embedded.flow.disabled");
    }

    /** Whether waivers are supported; off unless the system property app.waiver.supported
     * or the environment variable APP_WAIVER_SUPPORTED is set to true. */
    public static boolean isWaiverSupported() {
        return flag("waiver.supported");
    }

    /** Whether tool tips are off; off unless the system property app.tool.tips.disabled
     * or the environment variable APP_TOOL_TIPS_DISABLED is set to true. */
    public static boolean isToolTipsDisabled() {
        return flag("tool.tips.disabled");
    }

    /** Whether the BAD feature is on; off unless the system property app.bad.enabled
     * or the environment variable APP_BAD_ENABLED is set to true. */
    public static boolean isBadEnabled() {
        return flag("bad.enabled");
    }

    /** Whether the fast path is used; off unless the system property app.fast.path.enabled
     * or the environment variable APP_FAST_PATH_ENABLED is set to true. */
    public static boolean isFastPathEnabled() {
        return flag("fast.path.enabled");
    }

    /** Whether the legacy path is used; off unless the system property app.legacy.path.enabled
     * or the environment variable APP_LEGACY_PATH_ENABLED is set to true. */
    public static boolean isLegacyPathEnabled() {
        return flag("legacy.path.enabled");
    }

    /** Whether tracing is on; off unless the system property app.trace.enabled
     * or the environment variable APP_TRACE_ENABLED is set to true. */
    public static boolean isTraceEnabled() {
        return flag("trace.enabled");
    }

    /** Whether core containers are supported; off unless the system property app.core.container.supported
     * or the environment variable APP_CORE_CONTAINER_SUPPORTED is set to true. */
    public static boolean isCoreContainerSupported() {
        return flag("core.container.supported");
    }

    /** Whether PCIe debugging is on; on unless the system property app.pcie.debug.enabled
     * or the environment variable APP_PCIE_DEBUG_ENABLED is set to something other than true. */
    public static boolean isPcieDebugEnabled() {
        return flag("pcie.debug.enabled") || System.getProperty("app.pcie.debug.enabled", System.getenv("APP_PCIE_DEBUG_ENABLED")) == null;
    }

    /** Whether the BAF feature is on; off unless the system property app.baf.enabled
     * or the environment variable APP_BAF_ENABLED is set to true. */
    public static boolean isBafEnabled() {
        return flag("baf.enabled");
    }

    /** Whether the component configuration view is used; off unless the system property app.use.component.config.view
     * or the environment variable APP_USE_COMPONENT_CONFIG_VIEW is set to true. */
    public static boolean useComponentConfigView() {
        return flag("use.component.config.view");
    }

    /** Whether the compact layout is used; off unless the system property app.compact.layout
     * or the environment variable APP_COMPACT_LAYOUT is set to true. */
    public static boolean isCompactLayout() {
        return flag("compact.layout");
    }

    /** Whether pop-ups are suppressed; off unless the system property app.popup.suppressed
     * or the environment variable APP_POPUP_SUPPRESSED is set to true. */
    public static boolean isPopupSuppressed() {
        return flag("popup.suppressed");
    }

    /** Whether the ZJ data feature is on; off unless the system property app.data.zj.enabled
     * or the environment variable APP_DATA_ZJ_ENABLED is set to true. */
    public static boolean isDataZjEnabled() {
        return flag("data.zj.enabled");
    }

    /** Whether the robot records on mouse release; off unless the system property app.record.on.mouse.release
     * or the environment variable APP_RECORD_ON_MOUSE_RELEASE is set to true. */
    public static boolean recordOnMouseRelease() {
        return flag("record.on.mouse.release");
    }

    /** Whether the robot records on mouse press; off unless the system property app.record.on.mouse.press
     * or the environment variable APP_RECORD_ON_MOUSE_PRESS is set to true. */
    public static boolean recordOnMousePress() {
        return flag("record.on.mouse.press");
    }

    /** Whether the application runs as a viewer; off unless the system property app.viewer.mode
     * or the environment variable APP_VIEWER_MODE is set to true. */
    public static boolean isViewerMode() {
        return flag("viewer.mode");
    }

    /** Whether netlist access is logged; off unless the system property app.netlist.logging
     * or the environment variable APP_NETLIST_LOGGING is set to true. */
    public static boolean isNetlistLogging() {
        return flag("netlist.logging");
    }

    /** Whether the application runs in DFV mode; off unless the system property app.dfv.mode
     * or the environment variable APP_DFV_MODE is set to true. */
    public static boolean isDfvMode() {
        return flag("dfv.mode");
    }

    /** Whether events are handled synchronously; off unless the system property app.synchronous.mode
     * or the environment variable APP_SYNCHRONOUS_MODE is set to true. */
    public static boolean isSynchronousMode() {
        return flag("synchronous.mode");
    }

    /** Whether the summary shows settings only; off unless the system property app.settings.only.summary
     * or the environment variable APP_SETTINGS_ONLY_SUMMARY is set to true. */
    public static boolean isSettingsOnlySummary() {
        return flag("settings.only.summary");
    }

    /** Whether the window title is the project name; off unless the system property app.use.project.name.as.title
     * or the environment variable APP_USE_PROJECT_NAME_AS_TITLE is set to true. */
    public static boolean useProjectNameAsTitle() {
        return flag("use.project.name.as.title");
    }

    /** Whether inactive address paths are hidden; off unless the system property app.hide.inactive.address.paths
     * or the environment variable APP_HIDE_INACTIVE_ADDRESS_PATHS is set to true. */
    public static boolean hideInactiveAddressPaths() {
        return flag("hide.inactive.address.paths");
    }

    /** Whether image markers are shown; off unless the system property app.image.markers.enabled
     * or the environment variable APP_IMAGE_MARKERS_ENABLED is set to true. */
    public static boolean isImageMarkersEnabled() {
        return flag("image.markers.enabled");
    }

    /** Whether themes are supported; off unless the system property app.theme.support.enabled
     * or the environment variable APP_THEME_SUPPORT_ENABLED is set to true. */
    public static boolean isThemeSupportEnabled() {
        return flag("theme.support.enabled");
    }

    /** Whether rendering uses high quality; off unless the system property app.high.quality.rendering
     * or the environment variable APP_HIGH_QUALITY_RENDERING is set to true. */
    public static boolean isHighQualityRendering() {
        return flag("high.quality.rendering");
    }

    /** Whether the default switch is on; off unless the system property app.enabled.default
     * or the environment variable APP_ENABLED_DEFAULT is set to true. */
    public static boolean isEnabledDefault() {
        return flag("enabled.default");
    }

    // ---------------------------------------------------------------------------------------------
    // Platform
    // ---------------------------------------------------------------------------------------------

    private static String osName() {
        return System.getProperty("os.name", "");
    }

    public static boolean isWindows() {
        return osName().startsWith("Windows");
    }

    public static boolean isWindowsRun() {
        return isWindows();
    }

    public static boolean isWindows10() {
        return osName().startsWith("Windows 1");
    }

    public static boolean isWindowsXp() {
        return osName().equals("Windows XP");
    }

    public static boolean isLinux() {
        return osName().startsWith("Linux");
    }

    public static boolean isLinuxRun() {
        return isLinux();
    }

    public static boolean isMac() {
        return osName().startsWith("Mac");
    }

    public static boolean isMacOS() {
        return isMac();
    }

    public static boolean isUnix() {
        return !isWindows();
    }

    /** Whether windows are shown through an X server. */
    public static boolean isX11() {
        return isUnix() && !isMac() && !isHeadless();
    }

    public static boolean isOs64Bit() {
        return System.getProperty("os.arch", "").contains("64");
    }

    public static boolean isOs32Bit() {
        return !isOs64Bit();
    }

    public static boolean isCaseInsensitiveFileSystem() {
        return isWindows() || isMac();
    }

    public static boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    public static boolean isNotHeadless() {
        return !isHeadless();
    }

    public static boolean isHeadlessMode() {
        return isHeadless();
    }

    public static boolean isHeadlessLaunch() {
        return isHeadless();
    }

    public static boolean isJava17Plus() {
        return Runtime.version().feature() >= 17;
    }

    /** Whether the heap may grow beyond 2 GB. */
    public static boolean isHeapOver2G() {
        return Runtime.getRuntime().maxMemory() > 2L * 1024 * 1024 * 1024;
    }

    private static int screenDpi() {
        if (isHeadless()) {
            return 96;
        }
        try {
            return Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (RuntimeException e) {
            return 96;
        }
    }

    /** Whether the screen is scaled above 100 percent (more than 96 dots per inch). */
    public static boolean isScreenOver100() {
        return screenDpi() > 96;
    }

    /** Whether the screen resolution is one the layouts are made for (96 to 192 dots per inch). */
    public static boolean isDpiInRange() {
        int dpi = screenDpi();
        return dpi >= 96 && dpi <= 192;
    }

    /** The scale of the screen as a percentage of 96 dots per inch: 100 at 96, 150 at 144. */
    public static int getScaleFactor() {
        return ComponentUtils.getDpiScale();
    }

    /** The name of the Linux distribution, from /etc/os-release; empty elsewhere. */
    public static String getLinuxDistro() {
        if (!isLinux()) {
            return "";
        }
        try {
            for (String line : Files.readAllLines(Path.of("/etc/os-release"))) {
                if (line.startsWith("PRETTY_NAME=")) {
                    return line.substring(12).replace("\"", "").trim();
                }
            }
        } catch (Exception e) {
            // no release file
        }
        return "";
    }

    public static boolean isUbuntu() {
        return getLinuxDistro().toLowerCase(Locale.ROOT).contains("ubuntu");
    }

    public static String getPlatformName() {
        return osName() + " " + System.getProperty("os.arch", "");
    }

    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    public static String getUserName() {
        return System.getProperty("user.name", "");
    }

    public static String readUserName() {
        return getUserName();
    }

    public static int getPid() {
        return (int) ProcessHandle.current().pid();
    }

    public static String getDisplayEnv() {
        return getEnv("DISPLAY");
    }

    public static String getEncoding() {
        return Charset.defaultCharset().name();
    }

    // ---------------------------------------------------------------------------------------------
    // Directories and files
    // ---------------------------------------------------------------------------------------------

    /** The directory the application was started in. */
    public static String getUserDir() {
        return System.getProperty("user.dir");
    }

    public static String getWorkingDirectory() {
        return getUserDir();
    }

    public static String getDefaultDirectory() {
        return getUserDir();
    }

    public static String getDefaultDir() {
        return getUserDir();
    }

    public static String getStartDirectory() {
        return getUserDir();
    }

    public static String getUserHomeDir() {
        return System.getProperty("user.home");
    }

    public static String getHomeDirectory() {
        return getUserHomeDir();
    }

    public static String getDesktopDir() {
        return getUserHomeDir() + File.separator + "Desktop";
    }

    /** The user's downloads folder, or null when there is none. */
    public static String getDownloadsDir() {
        File dir = new File(getUserHomeDir(), "Downloads");
        return dir.isDirectory() ? dir.getPath() : null;
    }

    public static boolean hasDownloadsFolder() {
        return getDownloadsDir() != null;
    }

    public static String getTempDir() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * The directory of the user's application data (preferences, layouts, caches), ending with a
     * separator: app.data.dir when set, otherwise the preferences directory.
     */
    public static String getProjectDir() {
        String dir = overrideDir != null ? overrideDir : System.getProperty("app.data.dir");
        if (dir == null) {
            dir = ColorScheme.getDefaultResourcePath();
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** The file the user's preferences are kept in. */
    public static String getSettingsFilePath() {
        return ColorScheme.getDefaultResourcePath() + File.separator + ColorScheme.getXmlFileName();
    }

    /** The script run at start, in the application data directory. */
    public static String getStartupFile() {
        return getProjectDir() + "init.tcl";
    }

    /** The log file of this session, in the start directory. */
    public static String getLogPath() {
        return getUserDir() + File.separator + getAppId() + ".log";
    }

    /** The journal of the commands of this session, in the start directory. */
    public static String getJournalPath() {
        return getUserDir() + File.separator + getAppId() + ".jou";
    }

    /** The root of the installation, from RDI_ROOT (app.home when that is not set). */
    public static String getRdiRoot() {
        String root = getEnv("RDI_ROOT");
        return root != null ? root : System.getProperty("app.home", "");
    }

    public static String getRdiBaseRoot() {
        String root = getEnv("RDI_BASEROOT");
        return root != null ? root : getRdiRoot();
    }

    public static String getFrameworkRoot() {
        return getRdiRoot();
    }

    public static String getInstallDir() {
        return getRdiRoot();
    }

    public static String getVivadoHome() {
        return getRdiRoot();
    }

    public static String getPdmHome() {
        return getRdiRoot();
    }

    /** The install directory of the software platform, from its environment variable; may be null. */
    public static String getFrankHome() {
        return AnalyzerConstants.VITIS_HOME;
    }

    public static boolean hasVitisDir() {
        return AnalyzerConstants.VITIS_HOME != null && new File(AnalyzerConstants.VITIS_HOME).isDirectory();
    }

    public static String getVitisBinDir() {
        return AnalyzerConstants.VITIS_HOME == null ? null : AnalyzerConstants.VITIS_HOME + File.separator + "bin";
    }

    public static String getBinDir() {
        return getRdiRoot() + File.separator + "bin";
    }

    /** The launcher script of the tool: app.launcher, else the application's name in the bin directory. */
    public static String getVivadoLauncher() {
        return System.getProperty("app.launcher", getBinDir() + File.separator + getAppId()
            + (isWindows() ? ".bat" : ""));
    }

    public static String getXsimExe() {
        return getBinDir() + File.separator + (isWindows() ? "xsim.bat" : "xsim");
    }

    public static String getJavaBinDir() {
        return System.getProperty("java.home") + File.separator + "bin";
    }

    /** The path of the jar or class folder a class was loaded from. */
    public static String getClassPath(Class<?> c) {
        try {
            return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /** The folder of the jar this class was loaded from. */
    public static String getJarDir() {
        File f = new File(getClassPath(AppEnvironment.class));
        return f.isFile() ? f.getParent() : f.getPath();
    }

    /** The folders of the platform repository, separated by the path separator (app.platform.repo.paths). */
    public static String getPlatformRepoPaths() {
        return System.getProperty("app.platform.repo.paths", "");
    }

    /** The address of the vendor's web site (app.vendor.url), the one the product's own links name by default. */
    public static String getVendorWebUrl() {
        return System.getProperty("app.vendor.url", "https://www.acme.example/");
    }

    // ---------------------------------------------------------------------------------------------
    // Windows
    // ---------------------------------------------------------------------------------------------

    /** The main windows that are open, by window; a closed one is hidden, not yet disposed. */
    public static HashMap<Window, MainWindowAccess> getWindowStates() {
        HashMap<Window, MainWindowAccess> states = new LinkedHashMap<>();
        for (Frame f : Frame.getFrames()) {
            if (!f.isDisplayable() || !f.isVisible()) {
                continue;
            }
            MainWindowAccess access = f instanceof MainWindowAccess ? (MainWindowAccess) f : findAccess(f);
            if (access != null) {
                states.put(f, access);
            }
        }
        return states;
    }

    private static MainWindowAccess findAccess(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof MainWindowAccess) {
                return (MainWindowAccess) child;
            }
            if (child instanceof Container) {
                MainWindowAccess found = findAccess((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Collection<MainWindowAccess> getAllWindowStates() {
        return getWindowStates().values();
    }

    /** The main window state of a window, or null. */
    public static MainWindowAccess getStateFor(Window window) {
        return window == null ? null : getWindowStates().get(window);
    }

    /** The code views of all main windows. */
    public static List<CodeView> collectViewItems() {
        List<CodeView> views = new ArrayList<>();
        for (MainWindowAccess w : getAllWindowStates()) {
            if (w.getViews() != null) {
                views.addAll(w.getViews());
            }
        }
        return views;
    }

    public static List<CodeView> getCodeViews() {
        return collectViewItems();
    }

    /** The first main window's frame, or the first showing frame, or null. */
    public static JFrame getMainFrame() {
        for (MainWindowAccess w : getAllWindowStates()) {
            if (w.getFrame() != null) {
                return w.getFrame();
            }
        }
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JFrame && f.isShowing()) {
                return (JFrame) f;
            }
        }
        return null;
    }

    public static Window getMainWindow() {
        return getMainFrame();
    }

    /** The active window while it shows (a window just closed can still be the active one), else the main frame. */
    public static Window getActiveWindow2() {
        Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return w != null && w.isShowing() ? w : getMainFrame();
    }

    /** The first showing window, else the main frame. */
    public static Window getFirstWindow() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                return w;
            }
        }
        return getMainFrame();
    }

    /** The windows that are showing. */
    public static List<Window> getCandidateWindows() {
        List<Window> result = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                result.add(w);
            }
        }
        return result;
    }

    /** The metrics of the default label font. */
    public static FontMetrics getFontMetrics2() {
        Font font = UIManager.getFont("Label.font");
        JLabel label = new JLabel();
        return label.getFontMetrics(font != null ? font : label.getFont());
    }

    // ---------------------------------------------------------------------------------------------
    // Printing and logging
    // ---------------------------------------------------------------------------------------------

    private static void out(String s, boolean newline) {
        if (newline) {
            System.out.println(s);
        } else {
            System.out.print(s);
        }
        System.out.flush();
    }

    /** Prints a line to the console. */
    public static void printLine(Object text) {
        out(String.valueOf(text), true);
    }

    public static void printMessage(Object text) {
        printLine(text);
    }

    public static void printObject(Object o) {
        printLine(o);
    }

    /** Prints a text, followed by a line break when asked to. */
    public static void print(String text, boolean newline) {
        out(text, newline);
    }

    /**
     * Prints a text.
     *
     * @param newline whether a line break follows
     * @param log whether it is written to the log too
     */
    public static void printInternal(Object text, boolean newline, boolean log) {
        out(String.valueOf(text), newline);
        if (log) {
            LOG.info(String.valueOf(text));
        }
    }

    /** Prints a text, adding a line break at its end when asked to and it has none. */
    public static void printWithNewlineCheck(Object text, boolean newline) {
        String s = String.valueOf(text);
        out(s, newline && !s.isEmpty() && !s.endsWith("\n"));
    }

    /**
     * Prints a text and writes it to the log.
     *
     * @param print whether it is printed
     * @param log whether it is logged
     * @param newline whether a line break follows when printed
     */
    public static void printAndLog(String text, boolean print, boolean log, boolean newline) {
        if (print) {
            out(text, newline);
        }
        if (log) {
            LOG.info(text);
        }
    }

    /**
     * Writes a text to the log and prints it when asked to.
     *
     * @param error whether it reports an error
     * @param print whether it is printed as well
     */
    public static void logAndPrint(Object text, boolean error, boolean print) {
        String s = String.valueOf(text);
        LOG.log(error ? Level.SEVERE : Level.INFO, s);
        if (print) {
            out(error ? "ERROR: " + s : s, true);
        }
    }

    /** Whether log texts are printed too: when verbose output is on. */
    public static boolean getLogLevel() {
        return isVerbose();
    }

    /** Whether debug texts are printed too: in Tcl or batch runs. */
    public static boolean getLogTarget() {
        return isTclOrBatch();
    }

    /** Whether warnings are printed too: in Tcl or batch runs. */
    public static boolean getDefaultLogger() {
        return isTclOrBatch();
    }

    /** Writes a text, or an exception with its stack, to the log. */
    public static void log(Object o) {
        if (o instanceof Throwable) {
            logException((Throwable) o);
        } else {
            LOG.info(String.valueOf(o));
        }
    }

    public static void log(Object text, boolean error, boolean print) {
        logAndPrint(text, error, print);
    }

    public static void logText(String text) {
        LOG.info(text);
    }

    public static void logMessage(Object text) {
        LOG.info(String.valueOf(text));
    }

    public static void logInfo(String text) {
        LOG.info(text);
    }

    public static void logWarning(Object text) {
        LOG.warning(String.valueOf(text));
    }

    public static void warn(Object text) {
        logWarning(text);
    }

    public static void logError(Object text) {
        LOG.severe(String.valueOf(text));
    }

    public static void logDebug(String text) {
        LOG.fine(text);
    }

    public static void logDebug(String text, boolean error, boolean print) {
        LOG.log(error ? Level.SEVERE : Level.FINE, text);
        if (print) {
            out(text, true);
        }
    }

    /** Writes a text and the current thread's stack to the log. */
    public static void logPath(String text) {
        LOG.log(Level.INFO, text, new Throwable(text));
    }

    /** Writes the message to the log when the condition does not hold. */
    public static void logToFile(boolean condition, String message) {
        if (!condition) {
            LOG.warning(message);
        }
    }

    /** Writes a text to the log; prints it too when asked to. */
    public static void logWithFlag(Object text, boolean print) {
        logAndPrint(text, false, print);
    }

    /** Notes an operation that took long on the event thread. */
    public static void logSluggish(Object text) {
        LOG.fine("Slow: " + text);
    }

    /** Notes that the event thread was blocked for the given time, with its stack. */
    public static void warnSluggishThread(long millis, String stack) {
        LOG.warning("The event thread was blocked for " + millis + " ms." + (stack == null ? "" : "\n" + stack));
    }

    /** Prints a text when debug output is on. */
    public static void debugPrint(Object text) {
        if (isDebugMode()) {
            printLine(text);
        }
    }

    /** Prints a timing when timings are logged. */
    public static void debugTiming(Object text) {
        if (isTimingLogEnabled()) {
            printLine(text);
        }
    }

    public static void logException(Throwable t) {
        LOG.log(Level.WARNING, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        logException(t);
    }

    /** Writes an exception to the log without drawing attention to it. */
    public static void logQuietly(Throwable t) {
        LOG.log(Level.FINE, String.valueOf(t), t);
    }

    /** Writes an exception to the log; prints its stack too when asked to. */
    public static void logExceptionWithFlag(Throwable t, boolean print) {
        logException(t);
        if (print) {
            t.printStackTrace(System.out);
        }
    }

    /**
     * Writes an exception to the log.
     *
     * @param print whether its stack is printed too
     * @param message whether its message is printed too
     */
    public static void logExceptionDetails(Throwable t, boolean print, boolean message) {
        logExceptionWithFlag(t, print);
        if (message && !print) {
            printLine(t.getMessage());
        }
    }

    public static void printException(Throwable t) {
        t.printStackTrace(System.out);
    }

    /** Logs an exception and tells the user about it. */
    public static void handleException(Throwable t) {
        logException(t);
        reportError(null, String.valueOf(t.getMessage()), false);
    }

    /** Writes an error to the log when the condition does not hold. */
    public static void assertTrue(boolean condition, String message) {
        if (!condition) {
            LOG.severe("Assertion failed: " + message);
        }
    }

    /** Sets the log level: debug output when app.debug.logging is on, otherwise information. */
    public static void reconfigureLogging() {
        LOG.setLevel(isDebugLogging() ? Level.FINE : Level.INFO);
    }

    public static void flushOutput() {
        System.out.flush();
        System.err.flush();
    }

    /**
     * Reports an error: in a dialog when the user interface runs, otherwise on the console.
     *
     * @param modal whether the dialog waits for the user (otherwise it is shown later)
     */
    public static void reportError(String title, String message, boolean modal) {
        LOG.severe((title == null ? "" : title + ": ") + message);
        if (!isRunningInUi()) {
            printLine("ERROR: " + (title == null ? "" : "[" + title + "] ") + message);
            return;
        }
        Runnable show = () -> HOptionPane.showTranslated(getActiveWindow2(), message,
            title == null ? getProductName() : title, JOptionPane.ERROR_MESSAGE);
        if (modal && EventQueue.isDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    public static void reportError(Throwable t) {
        logException(t);
        reportError(null, String.valueOf(t.getMessage()), false);
    }

    /** Reports a warning in a dialog when the user interface runs, otherwise on the console. */
    public static void reportWarning(String title, String message, boolean modal) {
        LOG.warning((title == null ? "" : title + ": ") + message);
        if (!isRunningInUi()) {
            printLine("WARNING: " + (title == null ? "" : "[" + title + "] ") + message);
            return;
        }
        SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(getActiveWindow2(), message,
            title == null ? getProductName() : title, JOptionPane.WARNING_MESSAGE));
    }

    /**
     * Writes a warning to the log and prints it when asked to.
     *
     * @param error whether it is reported as an error
     */
    public static void reportWarning(Object message, boolean error, boolean print) {
        logAndPrint((error ? "" : "WARNING: ") + message, error, print);
    }

    /** Shows an information message with a title, or prints it without user interface. */
    public static void showDialog(String text, String title) {
        if (!isRunningInUi()) {
            printLine(title + ": " + text);
            return;
        }
        SwingUtilities.invokeLater(() -> HOptionPane.showTranslated(getActiveWindow2(), text, title,
            JOptionPane.INFORMATION_MESSAGE));
    }

    /** Shows an error message with a title, or prints it without user interface. */
    public static void showError(String title, String message, boolean modal) {
        reportError(title, message, modal);
    }

    // ---------------------------------------------------------------------------------------------
    // Memory and threads
    // ---------------------------------------------------------------------------------------------

    public static ThreadInfo[] dumpThreads() {
        return ManagementFactory.getThreadMXBean().dumpAllThreads(true, true);
    }

    /** Asks the virtual machine to free unused memory. */
    public static void releaseMemory() {
        System.gc();
    }

    /** Frees the memory of released views' caches. */
    public static void releaseCaches() {
        System.gc();
    }

    public static void sleep(int millis) {
        sleepMillis(millis);
    }

    public static void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Start and end
    // ---------------------------------------------------------------------------------------------

    /** Prepares the environment at start: logging is configured and the switches read. */
    public static void initialize() {
        reconfigureLogging();
        loadFeatures();
    }

    /** Called once the projects are loaded at start. */
    public static void initDesignManager() {
        setLoadingProjects(false);
    }

    /** Forgets the busy tests and states at the end of the session. */
    public static void cleanup() {
        busyPredicates.clear();
        viewPredicates.clear();
        notifyStateReset();
    }

    public static void setStopping(boolean on) {
        stopping = on;
    }

    public static boolean isTerminating() {
        return stopping;
    }

    public static boolean isAborting() {
        return stopping && !exiting;
    }

    public static void setShuttingDown(boolean on) {
        shuttingDown = on;
    }

    public static boolean isShuttingDown() {
        return shuttingDown;
    }

    public static boolean isExiting() {
        return exiting;
    }

    /** Whether the application is to end: it is ending, or an exit status is pending. */
    public static boolean isExitRequested() {
        return exiting || pendingStatus >= 0;
    }

    /** Whether a memory error ends the application at once: in Tcl or batch runs. */
    public static boolean shouldExitImmediately() {
        return isTclOrBatch();
    }

    /** Whether the user may go on after a memory error: when the user interface runs. */
    public static boolean canContinue() {
        return isRunningInUi() && !shuttingDown;
    }

    /** The status the application ends with. */
    public static int getExitCode() {
        return exitCode;
    }

    /**
     * Ends the application with the status.
     *
     * @param immediate whether it ends at once, without running the shutdown hooks
     */
    public static void exit(int status, boolean immediate) {
        exiting = true;
        exitCode = status;
        flushOutput();
        if (immediate) {
            Runtime.getRuntime().halt(status);
        } else {
            System.exit(status);
        }
    }

    public static void exitApplication(int status, boolean immediate) {
        exit(status, immediate);
    }

    /**
     * Ends the application with the status.
     *
     * @param immediate whether it ends at once
     * @param dumpThreads whether the threads' stacks are written to the log first
     * @param confirmed whether the user already agreed
     */
    public static void exitApplication(int status, boolean immediate, boolean dumpThreads, boolean confirmed) {
        if (dumpThreads) {
            for (ThreadInfo t : dumpThreads()) {
                LOG.info(String.valueOf(t));
            }
        }
        exit(status, immediate);
    }

    public static void exitWithStatusAndFlag(int status, boolean immediate) {
        exit(status, immediate);
    }

    public static void terminate(int status, boolean immediate) {
        setStopping(true);
        exit(status, immediate);
    }

    /** Ends the process with the status after telling which product ends. */
    public static void exitProcess(int status, String productName) {
        printLine("Exiting " + productName + " with status " + status + ".");
        exit(status, false);
    }

    /** Ends the application normally. */
    public static void closeApplication() {
        exit(0, false);
    }

    /**
     * Closes the window of the active project.
     *
     * @param force whether unsaved changes are dropped
     * @param save whether changes are saved first
     */
    public static void closeProject(boolean force, boolean save) {
        ui.PlanAhead app = ui.PlanAhead.getInstance();
        if (app != null && app.getActiveWindow() != null) {
            setClosingProject(true);
            try {
                app.closeWindow(app.getActiveWindow());
            } finally {
                setClosingProject(false);
            }
        }
    }

    /** Restarts the refresh timers of JSON reports; this build keeps none, so there is nothing to do. */
    public static void resetJsonTimers() {
    }
}
