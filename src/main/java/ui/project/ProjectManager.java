/*
 * Wraps one native project handle and keeps the Java list of designs open in it, starting with a
 * default design and adding block-design, run, hardware-session and simulation designs as
 * event-bus notifications arrive. The constructor builds the file-set, IP, run and message
 * managers from the handle, subscribes to design lifecycle events and may request an HDL language
 * server, whose source groups the inner LspConfigProvider builds. Queries mostly forward to native
 * calls or scan the design list. cleanup tears all of this down and marks the object disposed. The
 * static collectEventTargets expands a selected object into related selection targets, gated by
 * settings flags.
 */
package ui.project;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.swing.AbstractButton;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.CellInstance;
import ui.data.ComponentDisplay;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.utils.timer.ActionTimer;
import ui.data.labtools.LayoutUtils;
import ui.utils.ProjectOpenRequiredException;
import ui.data.experiment.ExperimentRegistry;
import ui.data.common.NativeWrapper;
import ui.data.FloorplanDesign;
import ui.data.SelectionModel2;
import ui.data.Settings;
import ui.data.addr.AddrData;
import ui.data.addr.AddrNetwork;
import ui.data.addr.AddrPath;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnectionFinder;
import ui.data.addr.ConnectionRules;
import ui.data.addr.NetBundle;
import ui.data.addr.Pin;
import ui.data.addr.PinBundle;
import ui.data.addr.PlatformInterface;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.bootmode.BootMode;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugBusInterface;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeManager;
import ui.data.chipscope.ProbeBit;
import ui.data.common.BankEvent;
import ui.data.common.DataNode;
import ui.data.common.FeatureFlags;
import ui.data.common.NameSortedList;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.ComponentTree;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.ImageFormats;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.coregen.IpRepositoryPaths;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Repositories;
import ui.data.coregen.ipmgri;
import ui.data.dashboard.DashboardManager;
import ui.data.design.CompositeFile;
import ui.data.design.DesignGraph;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.FileType;
import ui.data.design.GraphManager;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.design.dai;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.board.BoardBusIf;
import ui.data.device.oracle.DeviceInfo;
import ui.data.drc.DrcRegistry;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.RunManager;
import ui.data.labtools.HwSessionManager;
import ui.data.netlist.CellView;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.netlist.iter.CellInstanceIter;
import ui.data.partition.PartitionSet;
import ui.data.rtl.HdlLanguageVersion;
import ui.data.signal.BitIterator;
import ui.data.signal.BusBitSignal;
import ui.data.signal.SigIfcIter;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalBusIter;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalIterator;
import ui.data.timing.TimingPath;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.base.FilterController;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.report.actions.ReportActions;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.NodeConstraint;
import ui.core.analysis.common.view.ReportPanel;
import ui.aie.constraints.ConstraintsPaneHost;
import ui.views.workspace.WorkspaceView;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.designcmds;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.prjcmdsi;
import ui.frmwork.resource.Resource2;
import ui.frmwork.saltprojecti;
import ui.project.Design.DesignMode;
import ui.projectbase.projectbasei;
import ui.resources.PAResource3;
import ui.texteditor.assist.EditorAssist;
import ui.texteditor.lsp.LanguageType;
import ui.texteditor.lsp.LanguageServerException;
import ui.texteditor.lsp.LanguageServerProcessManager;
import ui.texteditor.lsp.LanguageServerRegistry;
import ui.texteditor.lsp.LanguageServerSession;
import ui.texteditor.lsp.LspConfigBase;
import ui.texteditor.lsp.ProjectSettings;
import ui.texteditor.lsp.SourceEntry;
import ui.texteditor.lsp.SourceGroup;
import ui.utils.AppEnvironment;
import ui.utils.DisklessProjectException;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.views.designs.DesignStage;
import ui.views.schematic.BusPathGroup;

/**
 * Project model: designs, runs, file sets and project event handling.
 */
public class ProjectManager extends BankEvent implements SelectableObject, GuiEventListener, TclEventListener, ProjectSettings  {

    public static final String EXAMPLES_DIR = "examples/Vivado_Tutorial/Projects";

    /**
     * Set by the one-shot listener that a DESIGN_REFRESH pre-event registers, when that listener
     * drops the matching design. The next DESIGN_REFRESH post event sees it, adds a fresh design
     * for the event pointer if none matches, and clears it. Without the flag, a post event with no
     * earlier removal adds nothing.
     */
    private boolean refreshPending = false;
    /**
     * File-set manager. The constructor leaves it null for a base project, unless Vitis mode with
     * the file-manager flag replaces it from HwCommands. cleanup nulls it. Many methods call
     * getDesigns() and dereference it without a check, so they need a non-base project that has
     * not been cleaned up.
     */
    private DesignGraphManager designs;
    /**
     * Every open design, the default one first. A copy-on-write list lets the find methods iterate
     * while event handlers add or remove designs; each iterator sees a snapshot and never throws a
     * concurrent modification error.
     */
    private CopyOnWriteArrayList<Design> projects;
    /**
     * Filled lazily by getIpMgr. It stays null for a base project or while the native manager
     * pointer is 0, and each getIpMgr call retries the native lookup until it is set.
     */
    private IpCatalogActions ipMgr;
    /**
     * Created only outside batch mode, so it is null in batch mode. cleanup removes it from the
     * MessageManager and sets it back to null.
     */
    private MessageSourceHandle projectMessageHandle;
    /**
     * Copy of designLoadFailedHandle, made when a DESIGN_NEW_FAILED post event arrives. Only the
     * original is registered with the MessageManager; this copy is just handed to callers and
     * dropped by releaseDesignErrorHandle.
     */
    private MessageSourceHandle designErrorHandle;
    private RunNotificationManager moduleMgr;
    private PartitionSet partitionMgr;
    /**
     * Filled only by getBdMgr. The constructor declares a local variable of the same name, which
     * shadows this field, so construction leaves it null.
     */
    private ConnectionFinder bdMgr;
    private RunManager runMgr;
    /**
     * The design created first in the constructor. findMatchingProject returns it for any empty
     * design, and getCurrentProject returns it when the native layer reports no current design or
     * when the mode skips that query.
     */
    private Design defaultProject;
    /**
     * Created on first use by getFrameworkListeners. cleanup nulls it, and a later add, remove or
     * post call quietly creates a new, empty dispatcher.
     */
    private GuiEventDispatcher frameworkListeners;
    /**
     * Swing timers registered through registerTimer or addTimer. cleanup stops every one and then
     * clears the list; unregisterTimer only removes a timer and does not stop it.
     */
    private ArrayList<Timer> timers = new ArrayList<>();
    private boolean previewEnabled;
    private EditorAssist textEditor;
    /**
     * Built once by getFileChangeListener. It removes itself from the TclCommandManager the first
     * time it runs, and releaseLanguageServer also removes it and sets the field to null.
     */
    private TclCommandManager.TclCommandListener fileChangeListener = null;
    /**
     * Set the first time getLanguageServerFuture finds HDL sources while the language server is
     * enabled. Until then it stays null, so each later call checks the sources again.
     */
    private CompletableFuture<? extends LanguageServerSession> languageServerFuture;
    private String customLabel;
    /**
     * Chooses between the base-project native calls (projectbasei) and the full project calls
     * (projecti). When true, most managers stay null and many queries return null or false early.
     */
    private boolean usesBaseProject;
    /**
     * Cached in the constructor and recomputed only on a PART_MODIFIED event. isPrFlowSupported
     * reads it without a native call.
     */
    private boolean prFlowSupported;
    /**
     * Background workers that are still alive. setFloatingWindow prunes the finished ones each
     * time it is called, and cleanup cancels all that remain.
     */
    private ArrayList<BackgroundWorker> floatingWindows = new ArrayList<>();
    /**
     * Changed only through setModified; the native project is never asked. hasChanges combines it
     * with hasModifiedSources.
     */
    private boolean modified;
    private DashboardManager dashboardMgr;
    private PlanAhead planAhead;

    /**
     * Normalized directory string, set in the constructor from getProjectDirPath and replaced by
     * setProjectDir.
     */
    private String projectDir;
    private boolean pendingFlag = false;
    /**
     * Set to true as the very last step of cleanup. isClosed, isOpen, isProjectOpen, hasProject
     * and verifyOpen all read it.
     */
    private boolean disposed = false;
    private boolean closing = false;

    /**
     * Cached by getBootPmcSettings. A native result of 0 leaves it null, so the native call is
     * repeated until it returns a handle.
     */
    private BootMode bootPmcSettings;
    /**
     * The registered handle for the design-load-failed message. releaseDesignErrorHandle removes
     * it before a new one is made and whenever a design is created.
     */
    private MessageSourceHandle designLoadFailedHandle;

    /**
     * Supplies the LSP source groups and root directory through the ProjectSettings overrides
     * getLspDiagnostics and getLspRootDir.
     */
    private LspConfigProvider lspProvider = new LspConfigProvider();

    /**
     * Each constant pairs a native integer code, read from dai when the enum class initializes,
     * with a display text, an autoUpdate flag (third argument) and a manualCompileOrder flag
     * (fourth argument).
     */
    public enum SourceMgmtMode {
        /**
         * The only constant with manualCompileOrder set to true, so callers that negate
         * isManualCompileOrder get true for every other mode, UNKNOWN included.
         */
        ALL (
                dai.get_HDDATypes_SMM_ALL(),
                "Automatic Update and Compile Order",
                true,
                true,
                PAResource3.Project_AUTOMATIC_UPDATE_AND_COMPILE_ORDER
        ),
        /**
         * Auto update is on, but the manualCompileOrder flag is false.
         */
        DISPLAY_ONLY(
                dai.get_HDDATypes_SMM_DISPLAY_ONLY(),
                "Automatic Update, Manual Compile Order",
                true,
                false,
                PAResource3.Project_AUTOMATIC_UPDATE_MANUAL_COMPILE_ORDER
        ),
        /**
         * Both flags are false. isManualMode tests for exactly this constant, so UNKNOWN does not
         * count as manual mode.
         */
        NONE(
                dai.get_HDDATypes_SMM_NONE(),
                "No Update, Manual Compile Order",
                false, false,
                PAResource3.Project_NO_UPDATE_MANUAL_COMPILE_ORDER
        ),
        /**
         * Returned by fromValue for any native code that no constant matches, so callers never get
         * null from that lookup.
         */
        UNKNOWN(
                dai.get_HDDATypes_SMM_UNKNOWN(),
                "Unknown",
                false, false,
                PAResource3.Project_UNKNOWN
        );

        private boolean manualCompileOrder;
        private boolean autoUpdate;
        /**
         * Native code for the mode. getSourceMgmtMode and getDefaultSourceMgmtMode map native
         * results back to constants through it.
         */
        private int value;
        private String m_name;
        private Resource2 m_resource;

        public static SourceMgmtMode fromName (String name) {
            // Matches the Java constant name, such as "DISPLAY_ONLY", not the display text in
            // m_name. Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException for null.
            return Enum.valueOf(SourceMgmtMode.class, name);
        }

        public static SourceMgmtMode fromValue (int value) {
            // Linear scan in declaration order, so if two native codes were equal the earlier
            // constant would win. For example, passing the code read for NONE returns NONE.
            for (SourceMgmtMode x : values()) {
                if (x.value == value)
                    return x;
            }
            return UNKNOWN;
        }

        /**
         * The argument order is native code, display text, autoUpdate, then manualCompileOrder;
         * swapping the two booleans in a constant would swap the meaning of isAutoUpdate and
         * isManualCompileOrder.
         */
        SourceMgmtMode (int value, String name, boolean autoUpdate, boolean manualCompileOrder, Resource2 res) {
            this.value = value;
            m_name = name;
            this.autoUpdate = autoUpdate;
            this.manualCompileOrder = manualCompileOrder;
            m_resource = res;
        }

        public int getValue() {
            return value;
        }
        public String getName() {
            // Returns the display text given to the constructor, such as "No Update, Manual
            // Compile Order", not the constant name that name() gives.
            return m_name;
        }

        public Resource2 getResource() {
            return m_resource;
        }

        public boolean isManualCompileOrder() {
            return manualCompileOrder;
        }

        public boolean isAutoUpdate() {
            return autoUpdate;
        }
    }

    /**
     * @param project native project handle
     * @param usesBaseProject whether the handle is a base project
     */
    public ProjectManager(long project, boolean usesBaseProject) {
        // The superclass keeps the native handle; later code reads it as nativePtr and
        // getNativePtr().
        super(project);
        this.usesBaseProject = usesBaseProject;
        planAhead = PlanAhead.getInstance();
        projects = new CopyOnWriteArrayList<Design>();
        // The default design is made and added before any manager exists, so findMatchingProject
        // and getCurrentProject always have a design to return from here on.
        defaultProject = new Design(this, new StringList());
        defaultProject.init();
        projects.add(defaultProject);

        // init the fileset/sets manager early, init runs/impl designs as we init
        designs = this.usesBaseProject ? null : new DesignGraphManager(projecti.Project_getFileMgr(getNativePtr()), this);

        // This replaces the manager created on the line above, and it runs for a base project as
        // well, so designs can be non-null even when usesBaseProject is true.
        if (AppEnvironment.isVitisMode() && FeatureFlags.isFrankFileMgrEnabled()) {
            designs = HwCommands.getFileMgr(this);
        }

        // getIpMgr already caches its result in ipMgr; the assignment stores the same value again,
        // or null for a base project.
        ipMgr = this.usesBaseProject ? null : getIpMgr();
        // getProjectDirPath goes through getFileName, which scans the design list for a checkpoint
        // design; at this point only the default design is in the list.
        projectDir = getProjectDirPath();
        if (designs != null) {
            if (!this.usesBaseProject) {
                // Setup Module/Reference Addr. Map Info Block Designs lookup support
                ConnectionFinder bdMgr = ConnectionFinder.forDesigns(designs);
                // Either step can yield null, in which case no diagram designs are made. Each
                // block design found gets its own design through addDiagramProject, which also
                // subscribes to RSB_CLOSE_DIAGRAM keyed by that block design.
                if (bdMgr != null) {
                    AddrData addrData = bdMgr.getAddrData();
                    if (addrData != null) {
                        for (BlockDesign bd : addrData.getBlockDesigns(this)) {
                            addDiagramProject(bd);
                        }
                    }
                }
                // The text editor exists only for a non-base project with a file-set manager;
                // isTextEditorAvailable reports on this.
                textEditor = new EditorAssist(designs.getNativePtr());
                textEditor.setDesignSource(designs.getDefaultSrcSet());
            }

        }
        // Designs that already exist natively are wrapped, initialized and appended after the
        // default and diagram designs, so the list order is default, diagrams, then native
        // designs.
        DesignIter projectIter = this.usesBaseProject ? null : new DesignIter(projecti.Project_createDesignIter(nativePtr), this);
        if (projectIter != null) {
            while (projectIter.hasNext()) {
                Design design = projectIter.nextRun();
                design.init();
                projects.add(design);
            }
        }
        moduleMgr = this.usesBaseProject ? null : new RunNotificationManager(this);
        setupDesignState();
        // Only the default design's selection and highlight are wired here; the other designs
        // added above are not registered by the constructor.
        defaultProject.getSelection().addObserver(defaultProject);
        defaultProject.getHighlight().registerListeners(defaultProject);

        EventBus eventBus = EventBus.getInstance();
        eventBus.subscribe(EventType.DESIGN_NEW, this, this, false);
        eventBus.subscribe(EventType.DESIGN_CLOSE, this, this);
        eventBus.subscribe(EventType.RSB_OPEN_DIAGRAM, null, this, false);
        eventBus.subscribe(EventType.SIMULATION_CLOSE_SIMULATION, null, this);
        eventBus.subscribe(EventType.DESIGN_REFRESH, this, this);
        eventBus.subscribe(EventType.RUN_DELETE, this, this);
        eventBus.subscribe(EventType.FILE_SET_CHANGE, null, this);
        // The graph-update branch of handleTclEvent needs this subscription, which is made only
        // when the feature flag leaves graph updates enabled.
        if (!FeatureFlags.isDgUpdateDisabled())
            eventBus.subscribe(EventType.DG_UPDATE_GRAPH, null, this);
        eventBus.subscribe(EventType.PROJECT_RENAME, null, this);
        eventBus.subscribe(EventType.DESIGN_NEW_FAILED, this, this);
        eventBus.subscribe(EventType.HW_SESSION_CLOSE, null, this);
        eventBus.subscribe(EventType.IP_SUMMARY_RESULTS, this, this);
        // Keyed by the file-set manager, which is null for a base project unless the Vitis path
        // supplied one.
        eventBus.subscribe(EventType.FILE_SET_DELETE, designs, this);
        eventBus.subscribe(EventType.PART_MODIFIED, this, this);

        // For a non-base project getRepositoryConfig dereferences designs, so this needs the
        // file-set manager set above. The user repository paths are added at user scope.
        Repositories repositories = getRepositoryConfig();
        if (repositories != null)
            repositories.addRepository(new StringList(IpRepositoryPaths.getUserPaths()), IpRepositoryPaths.RepositoryScope.USER.getValue());

        // Ensure the RunManager is created
        getRunMgr();

        // In batch mode no message handle is made, so copyMessageHandle later copies a null field.
        if (!AppEnvironment.isBatchMode()) {
            projectMessageHandle = new MessageSourceHandle(this.usesBaseProject ? projectbasei.IProject_getMessageHandle(nativePtr) : projecti.Project_getMessageHandle(nativePtr));
            MessageManager.getInstance().addHandle(projectMessageHandle, getProjectId());
        }
        if (!this.usesBaseProject && FeatureFlags.isPreviewEnabled())
            previewEnabled = true;
        else
            previewEnabled = false;
        // A base project never supports the flow. The native check is passed a new empty String as
        // its second argument.
        prFlowSupported = this.usesBaseProject ? false : projecti.ProjUtils_isPRFlowSupported(nativePtr, new String());

        // Any HDL server registered under this project id is closed first; the request that
        // follows then asks the registry for a session for this project.
        closeHdlServerIfNeeded();
        try {
            getLanguageServerFuture();
        } catch (LanguageServerException e) {
            AppEnvironment.disableLanguageServer();
            HOptionPane.showDialog("There was a problem when starting the language server. Falling back to Vivado Syntax Checking.",
                    "Language Server Could Not Start",
                    1);
        }
        // Removed again in cleanup; leaving it registered would keep this project reachable from
        // the color scheme.
        ColorScheme.getInstance().addListener(this);
    }

    public void addEventListener(GuiEventListener listener) {
        // Goes through the lazy getter, so a listener added after cleanup lands in a new
        // dispatcher rather than failing.
        getFrameworkListeners().addListener(listener);
    }

    public void assertNotDiskless() {
        // The method declares no checked exception, so DisklessProjectException is unchecked and
        // reaches the caller's caller unless caught.
        if (this.isDiskless()) {
            throw new DisklessProjectException();
        }
    }

    public boolean isEligibleSource(SrcFile f) {
        // The checks short-circuit left to right, so getCompositeFile().isLocked() runs only after
        // the extension, availability and enabled checks pass, and the IP lookup in needsIpUpgrade
        // runs last.
        return f.hasCompositeExtension() &&
                f.isAvailable() &&
                f.isEnabled() &&
                !f.getCompositeFile().isLocked() &&
                f.isCustomizable() &&
                f.hasSupportedLanguage() &&
                !needsIpUpgrade(f);
    }

    /**
     * Check whether the current implementation run results can be opened
     * @return
     */
    public boolean hasPrimaryRunning() {
        // getRunMgr() is dereferenced directly, so this needs a non-base project, for which the
        // run manager is never null.
        Experiment run = getRunMgr().getCurrImplRun();
        return (run != null && ExperimentJobs.canOpenRunResults(run));
    }

    public boolean hasSecondaryRunning() {
        // Same rule as hasPrimaryRunning but for the current synthesis run; a base project has no
        // run manager to dereference.
        Experiment run = getRunMgr().getCurrSynthRun();
        return (run != null && ExperimentJobs.canOpenRunResults(run));
    }

    public void cleanup() {
        // The language server goes first because its release reads getDesigns(), which is nulled
        // further down; the order of the later steps keeps design cleanup ahead of clearing the
        // list.
        releaseLanguageServer();
        for (Timer timer : timers) {
            timer.stop();
        }
        timers.clear();

        for (BackgroundWorker worker : floatingWindows) {
            worker.cancelWorker();
        }
        floatingWindows.clear();
        // Each design is cleaned up before the file-set manager and before projects.clear(), so
        // designs can still reach shared managers while they release their state.
        for (Design design : projects) {
            design.cleanup();
        }

        DrcRegistry.getInstance().removeListener(this);
        ColorScheme.getInstance().removeListener(this);

        if (designs != null) {
            designs.cleanup();
            designs = null;
        }
        projects.clear();
        if (moduleMgr != null) {
            moduleMgr.cleanup();
        }
        moduleMgr = null;

        if (runMgr != null) {
            runMgr.cleanup();
        }
        runMgr = null;

        if (frameworkListeners != null) {
            frameworkListeners.cleanup();
            frameworkListeners = null;
        }
        // Drops every event-bus subscription of this project in one call, including the
        // per-diagram RSB_CLOSE_DIAGRAM ones made in addDiagramProject.
        EventBus.getInstance().unsubscribe(this);

        EventBus.getInstance().unregisterHandle(getNativePtr());
        if (textEditor != null) {
            textEditor.release();
            textEditor = null;
        }
        MessageManager.getInstance().removeHandle(projectMessageHandle);
        projectMessageHandle = null;

        // disposed is set only after everything else is released, so a caller checking isDisposed
        // during cleanup still sees false.
        releaseDesignErrorHandle();
        disposed = true;
    }

    private void releaseDesignErrorHandle() {
        // Only the registered handle is removed from the MessageManager; designErrorHandle is an
        // unregistered copy and is simply dropped.
        if (designLoadFailedHandle != null) {
            MessageManager.getInstance().removeHandle(designLoadFailedHandle);
            designLoadFailedHandle = null;
        }
        designErrorHandle = null;
    }


    // Everything is parsed, is this project elab-able?
    public boolean hasEmbeddedSources() {
        // While the file-set manager is refreshing, the result is false without asking the native
        // layer. getDesigns() must be non-null.
        return !getDesigns().isRefreshing() && dai.HADAUtils_containsEmbeddedSources(getDesigns().getDefaultSrcSet().getNativePtr());
    }

    public boolean hasIpiBlocks(StringList emptyModuleNames) {
        // Reads the designs field directly, so the file-set manager must exist. The name list is
        // handed to the native call through its native pointer.
        return (dai.HADAUtils_containsIPIBlocks(designs.getDefaultSrcSet().getNativePtr(), emptyModuleNames.getNativePtr()));
    }

    /**
     * Create an empty project for the frame.
     * @return new project
     */
    public Design createProject() {
        // The new design subscribes to no close event, so only removeProject or cleanup takes it
        // out of the list.
        Design design = new Design(this, new StringList());
        design.init();
        projects.add(design);
        return design;
    }

    /**
     * Create an Read-only project for the frame
     * @return
     */
    public Design createReadOnlyProject() {
        Design design = new Design(this, new StringList());
        // Debug mode is set before init. findHwSessionProject returns the first debug-mode design,
        // so this design can be the one dropped on HW_SESSION_CLOSE.
        design.setDebugMode(true);
        design.init();
        projects.add(design);
        return design;
    }

    public MessageSourceHandle copyMessageHandle() {
        // Builds a new handle from the project one. In batch mode projectMessageHandle is null, so
        // the copy is made from null.
        return new MessageSourceHandle(this.projectMessageHandle);
    }

    /**
     * @param bd
     * @return
     */
    public Design addDiagramProject(BlockDesign bd) {
        Design design = new Design(this, new StringList());
        // The block design is set before init, and the close subscription is keyed by this block
        // design, so handleTclEvent later finds the design through findDiagramProject with the
        // event key.
        design.setIpBlock(bd);
        design.init();
        projects.add(design);
        EventBus.getInstance().subscribe(EventType.RSB_CLOSE_DIAGRAM, bd, this);
        return design;
    }

    private void releaseLanguageServer() {
        // The file-change listener is removed first, so a command finishing during shutdown cannot
        // ask the session to re-initialize.
        if (fileChangeListener != null) {
            TclCommandManager.getInstance().removeCommandListener(fileChangeListener);
        }
        this.fileChangeListener = null;
        if(getLanguageServerFuture().isPresent()) {
            LanguageServerRegistry.shutdownFuture((CompletableFuture) getLanguageServerFuture().get());

            // Optional.ofNullable gives an empty stream when there is no file-set manager, so
            // anyMatch is false and no server process is shut down. Only the default source set is
            // checked here.
            boolean hwDescriptionSessionActive = Optional.ofNullable(getDesigns()).stream()
                    .flatMap(n1 -> n1.getDefaultSrcSet().getSrcFiles().stream())
                    .anyMatch(p1 -> FileFilters.matches(p1.getFile(), FileFilters.hdlSources()));
            if (hwDescriptionSessionActive) {
                String id = this.getProjectId();
                LanguageServerProcessManager.shutdownServer(LanguageType.HDL, id);
            }
        }
    }

    public boolean hasXdcConstraints() {
        // Returns on the first constraint set whose type is XDC; the file-set manager must exist.
        for(FileSet s : getDesigns().getConstrSets()) {
            if(s.getConstraintsType().equals(FileSet.ConstraintsType.XDC)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFilesAddedToUtils() {
        return projecti.Project_filesAddedToUtilsOnOpenProject(nativePtr);
    }

    /**
     * @param empty
     * @return
     */
    public Design findMatchingProject(Design empty) {
        // Any empty design maps to the default design, even when the given instance is not in the
        // list. Other designs are matched with equals, which allows a temporary wrapper built from
        // a native pointer to find the stored one.
        if (empty.isEmpty()) {
            return defaultProject;
        }
        for (Design proj : projects) {
            if (proj.equals(empty)) {
                return proj;
            }
        }
        return null;
    }


    /**
     * @param name
     * @return
     */
    public Design findProjectByName(String name) {
        // First design in list order whose name equals the argument; lookupProjectByName does the
        // same scan.
        for (Design proj : projects) {
            if (proj.getName().equals(name)) {
                return proj;
            }
        }
        return null;
    }

    /**
     * @return
     */
    public Design findHwSessionProject() {
        // Returns the first debug-mode design, which is what the HW_SESSION_CLOSE handler removes.
        for (Design proj : projects) {
            if (proj.isDebugMode()) {
                return proj;
            }
        }
        return null;
    }

    /**
     * @param handle
     * @return
     */
    public Design findSimulationProject(long handle) {
        // Only simulation designs are compared against the handle; the first match in list order
        // is returned.
        for (Design proj : projects) {
            if (proj.isSimulation()) {
                if (proj.getSimulationId() == handle) {
                    return proj;
                }
            }
        }
        return null;
    }

    /**
     * @param file
     * @return
     */
    public SrcFile findDesignFile(File file) {
        SrcFile result;
        // Null both when there is no file-set manager and when no set holds the file.
        if (designs != null) {
            result = designs.findFileInSets(file);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * @param handle
     * @return
     */
    public Design findDiagramProject(long handle) {
        // Compares native pointers, so a freshly built BlockDesign wrapper around the same native
        // object matches the stored one.
        for (Design proj : projects) {
            if (proj.getIpBlock() != null) {
                if (proj.getIpBlock().getNativePtr() == handle) {
                    return proj;
                }
            }
        }
        return null;
    }

    /**
     * @param bd
     * @return
     */
    public Design findProjectByBd(BlockDesign bd) {
        // Unlike findDiagramProject, this compares the block designs with equals rather than by
        // native pointer.
        for (Design proj : projects) {
            if (proj.getIpBlock() != null) {
                if (proj.getIpBlock().equals(bd)) {
                    return proj;
                }
            }
        }
        return null;
    }


    public void postEvent(GuiEvent event) {
        // Dispatches synchronously to every listener added through addEventListener or its
        // aliases.
        getFrameworkListeners().dispatch(event);
    }

    /**
     * @param resultsType
     * @return
     */
    public String getResultsDirName(DesignMode resultsType, boolean ipIntegrator) {
        // A base name is chosen per mode and makeUniqueName always adds a suffix. For example,
        // ELAB_RESULTS gives "rtl_1", or "rtl_2" when a design named "rtl_1" exists; with the
        // dataflow flag and ipIntegrator it gives "dfv_1", which the "dfv_" checks elsewhere rely
        // on. Illegal modes log an error and leave the base empty, giving "_1".
        String result = "";
        boolean feature_build = FeatureFlags.isDataflowViewEnabled();

        switch (resultsType) {
            case ELAB_RESULTS:
                result = "rtl";
                if (feature_build && ipIntegrator)
                    result = "dfv";
                break;

            case SYNTH_RESULTS:
                result = "netlist";
                break;

            case IO_RESULTS:
                result = "io";
                break;

            case UNKNOWN:
            case IMPL_RESULTS:
            case EMPTY:
                AppEnvironment.logError("Illegal design type");
                break;

            default:
                break;
        }
        return makeUniqueName(result);
    }


    /**
     * Get a unique name for project. We make the name as descriptive as possible but still unique
     * @return A Unique name (to current project) for a new run. Added suffix to default run name if needed. Returns null if failed to find new name.
     */
    public String uniqueProjectName(Experiment run) {
        // The run name is kept when no design has it. Otherwise a suffix is added: if "impl_1" is
        // taken the result is "impl_1_1", or "impl_1_2" when that is also taken.
        if (findProjectByName(run.getName()) == null) {
            return run.getName();
        }
        return makeUniqueName(run.getName());
    }

    /**
     * Add over typical default run name as needed
     * @param defaultRunName A default/typical run name (attempted to make as short as possible)
     * @return
     */
    private String makeUniqueName(String defaultRunName) {
        // Tries suffixes 1, 2, 3 and so on until a name is free, so the result is null only if
        // every suffix below Integer.MAX_VALUE is taken.
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            String uniqueRunName = defaultRunName + "_" + Integer.toString(i);
            if (findProjectByName(uniqueRunName) == null) {
                return uniqueRunName;
            }
        }
        return null;
    }

    // project provides access to primary designFile set
    public FileSet getActiveDesignSource() {
        // Returns the primary run's constraint set through getDesignSource, or the default
        // constraint set when there is no primary run or it has no spec.
        return getDesignSource(getPrimaryRun());
    }

    public ArrayList<Experiment> getDesignRunsList() {
        // Runs are appended in this order: synthesis run, primary run, the primary run's child
        // runs, then the run manager's active runs. Nothing is removed, so a run found in more
        // than one source appears more than once. getRunMgr() is dereferenced, so a base project
        // is not supported.
        ArrayList<Experiment> dList = new ArrayList<>();
        Experiment synthRun = getSecondaryRun();
        Experiment primaryRun = getPrimaryRun();
        ArrayList<Experiment> childRuns = primaryRun != null ? primaryRun.getChildRuns(this) : null;
        ArrayList<Experiment> activeRuns = getRunMgr().getActiveRuns();
        if (synthRun != null) {
            dList.add(synthRun);
        }
        if (primaryRun != null) {
            dList.add(primaryRun);
        }
        if (childRuns != null && childRuns.size() > 0) {
            dList.addAll(childRuns);
        }
        if (activeRuns != null && activeRuns.size() > 0) {
            dList.addAll(activeRuns);
        }
        return dList;
    }


    public FileSet getActiveSimSetDesign() {
        // Looks the active simulation set up by the name the native layer reports; null when there
        // is no file-set manager or no top set with that name.
        return (getDesigns() != null) ? getDesigns().findTopFileSetByName(getActiveSimSetName()) : null;
    }

    public String getActiveSimSetName() {
        return projecti.Project_getActiveSimSet(nativePtr);
    }


    /**
     * @return
     */
    public ArrayList<BlockDesign> getDiagramList() {
        // Block designs are collected in list order, so the diagrams created by the constructor
        // come before those opened later.
        ArrayList<BlockDesign> list = new ArrayList<BlockDesign>();
        for (Design proj : projects) {
            if (proj.getIpBlock() != null) {
                list.add(proj.getIpBlock());
            }
        }
        return list;
    }

    public ArchitectureRef getDeviceArch() {
        DeviceInfo part = getPart();
        return (part == null) ? null : part.getArchitecture();
    }

    public Board getBoard() {
        // The native board is queried twice per call and a new wrapper is made each time; 0 gives
        // null, which makes getTargetDevice fall back to the part.
        return (projecti.Project_getBoard(nativePtr) != 0) ? new Board(projecti.Project_getBoard(nativePtr)) : null;
    }

    public BootMode getBootPmcSettings() {
        if (bootPmcSettings == null)  {
            // Cached only when the native layer returns a handle; a result of 0 keeps the field
            // null, so the next call asks again.
            long pmc = projecti.Project_getBootPmcSettings(nativePtr);
            bootPmcSettings = (pmc == 0) ? null : new BootMode(pmc);
        }
        return bootPmcSettings;
    }

    public Design findBlockDesignProject() {
        // A base project never has one. Otherwise the first checkpoint design in the list wins,
        // and getFileName uses its checkpoint path instead of the project file.
        if (usesBaseProject)
            return null;
        for (Design p :  getProjects()) {
            if (p.isCheckpointDesign()) {
                return p;
            }
        }
        return null;
    }

    public FileSet getDesignSource(Experiment run) {
        // A run without a spec is treated like no run. The fallback dereferences getDesigns(), so
        // it needs the file-set manager.
        if (run != null && run.getSpec() != null) {
            return run.getSpec().getConstrsSet();
        }
        return getDesigns().getDefaultConstrsSet(); // last resort.. default
    }

    /**
     *  @return The directory for compiled libraries for this design.
     */
    public String getCompiledLibDirPath() {
        // The second argument is an empty string; getCompiledLibDirPathFor passes the same plus a
        // simulator language name.
        return prjcmdsi.ProjectCmds_getCompiledLibDirPath__SWIG_0(getNativePtr(), "");
    }

    /**
     *  @return The directory for compiled libraries for this design.
     *
     *  @param tgtSimLangName name of the target simulator language.
     */
    public String getCompiledLibDirPathFor(String tgtSimLangName) {
        return prjcmdsi.ProjectCmds_getCompiledLibDirPath__SWIG_1(getNativePtr(), "", tgtSimLangName);
    }


    public Design getCurrentProject() {
        // In Vitis, standalone or PDM mode the native current design is not queried and the
        // default design is returned. Otherwise the native pointer is wrapped in a temporary
        // design and matched; if no stored design matches, the result is null, which is why
        // callers such as isCurrentDesignPlanned check for it.
        long netlist = (AppEnvironment.isVitisMode() || AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) ? 0 : projecti.Project_getCurrDesign(nativePtr);
        if (netlist != 0) {
            Design empty = new Design(this, netlist);
            if (empty.isEmpty()) {
                return defaultProject;
            } else {
                return findMatchingProject(empty);
            }
        }
        return defaultProject;
    }

    public Experiment getPrimaryRun() {
        // Null-safe for a base project, whose run manager is null.
        return (getRunMgr() != null) ? getRunMgr().getCurrImplRun() : null;
    }

    public NetlistTreeView getCurrentDesignData() {
        Design proj = getCurrentProject();
        // getCurrentProject can return null when the native current design matches no stored
        // design, and that value is dereferenced here.
        return proj.getNetlistTree();
    }


    public Experiment getSecondaryRun() {
        // A base project has no run manager, so it returns null before the run manager is touched.
        return (usesBaseProject) ? null : getRunMgr().getCurrSynthRun();
    }


    public DashboardManager getDashboardMgr() {
        if (dashboardMgr == null) {
            // Created once and cached; a base project or a native result of 0 leaves it null, and
            // the next call tries again.
            long mgr = (usesBaseProject) ? 0 : projecti.Project_getDashboardMgr(nativePtr);
            dashboardMgr = (mgr == 0) ? null : new DashboardManager(mgr);
        }
        return dashboardMgr;
    }


    public DebugNetManager getChipscopeHandle(NetlistTreeView data) {
        // A new debug net manager is looked up each call; the netlist view must not be null.
        return DebugNetManager.forNetlist(nativePtr, data.getPointer());
    }

    public DebugProbeManager getChipscopeData() {
        // Null when the project has no hardware session manager.
        HwSessionManager hwSessionMgr = getHwSessionMgr();
        if (hwSessionMgr != null) {
            return hwSessionMgr.getChipscopeData();
        }
        return null;
    }

    public ArchitectureRef getDefaultDeviceArch() {
        // Null when the native layer has no default architecture, otherwise a new wrapper each
        // call.
        long arch = projecti.ProjUtils_getDefaultArch(nativePtr);
        if (arch == 0) return null;
        return new ArchitectureRef(arch);
    }

    public String getDefaultLaunchDir() {
        return projecti.Project_getDefaultLaunchDir(nativePtr);
    }


    public String getDefaultLibrary() {
        // Those three modes use the SrcFile default library rather than asking the native project.
        if (AppEnvironment.isVitisMode() || AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return SrcFile.getDefaultLibrary();
        }
        return projecti.Project_getDefaultLibrary(nativePtr);
    }


    public String getDefaultPromoteDir() {
        return projecti.Project_getDefaultPromoteDir(nativePtr);
    }


    public boolean isRevisedDirStruct() {
        // Vitis mode always reports the classic directory layout.
        if (AppEnvironment.isVitisMode()) {
            return false;
        }
        return projecti.Project_getRevisedDirStruct(nativePtr);
    }


    public void setRevisedDirStruct(boolean rev) {
        // The third argument passed to the native setter is always true.
        projecti.Project_setRevisedDirStruct(nativePtr, rev, true);
    }

    /**
     * @param type
     * @return collection of projects matching designMode
     */
    public Collection<Design> getProjectsOfType(DesignMode type) {
        // Modes are compared by identity; the result is a new list the caller may change freely.
        ArrayList<Design> list = new ArrayList<Design>();
        for (Design proj : projects) {
            if (proj.getDesignMode() == type) {
                list.add(proj);
            }
        }
        return list;
    }

    /**
     * @return collection of DFV projects matching designMode
     */
    public Collection<Design> getDfvProjects() {
        // Picks elaborated designs whose name starts with "dfv_", the prefix getResultsDirName
        // gives to dataflow results, for example "dfv_1".
        ArrayList<Design> list = new ArrayList<Design>();
        for (Design proj : projects) {
            if (proj.getDesignMode() == DesignMode.ELAB_RESULTS && proj.getName().startsWith("dfv_")) {
                list.add(proj);
            }
        }
        return list;
    }

    /**
     * @return non dfv projects
     */
    public Collection<Design> getNonDfvElabProjects() {
        // The complement of getDfvProjects among elaborated designs: names such as "rtl_1" land
        // here.
        ArrayList<Design> list = new ArrayList<Design>();
        for (Design proj : projects) {
            if (proj.getDesignMode() == DesignMode.ELAB_RESULTS && !proj.getName().startsWith("dfv_")) {
                list.add(proj);
            }
        }
        return list;
    }

    /**
     * @param projectName
     * @return
     */
    public Design lookupProjectByName(String projectName) {
        // Same scan as findProjectByName: the first design in list order with an equal name.
        for (Design proj : projects) {
            if (proj.getName().equals(projectName)) {
                return proj;
            }
        }
        return null;
    }

    /**
     * @param mode
     * @return
     */
    public int countProjectsOfType(DesignMode mode) {
        // Uses equals on the design's mode, so each design must report a non-null mode.
        int count = 0;
        for (Design design : getProjects()) {
            if (design.getDesignMode().equals(mode)) {
                count += 1;
            }
        }
        return count;
    }


    /**
     * @param mode
     * @param newSet
     * @return
     */
    public Design findProjectByTypeAndDesign(DesignMode mode, FileSet newSet) {
        // Stops at the first design of the mode whose netlist design equals the file set; every
        // design of that mode must have a non-null netlist design.
        Design result = null;
        for (Design design : projects) {
            if (design.getDesignMode() == mode) {
                if (design.getNetlistDesign().equals(newSet)) {
                    result = design;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param impl
     * @return
     */
    public Design findProjectForRun(Experiment impl) {
        Design result = null;
        // Returns null at once for a run that is not an implementation run, without scanning.
        if (!impl.isImplementationRun())
            return null;

        for (Design design : projects) {
            DesignSpec spec = design.getSpec();
            if (spec != null && spec.getImplRun() != null) {
                if (spec.getImplRun().equals(impl)) {
                    result = design;
                    break;
                }
            }
        }
        return result;
    }

    public Design findProjectForExperiment(Experiment synthRun) {
        Design result = null;
        // Returns null at once for a run that is not a synthesis run. Designs without a spec or
        // without a synthesis netlist spec are skipped.
        if (!synthRun.isSynthRun())
            return null;

        for (Design design : projects) {
            DesignSpec spec = design.getSpec();
            if (spec != null && spec.getSynthNetlistSpec() != null) {
                Experiment run = spec.getSynthNetlistSpec().getSynthRun();
                if (synthRun.equals(run)) {
                    result = design;
                    break;
                }
            }
        }
        return result;
    }

    public GraphManager getDesignGraph() {
        // Builds a new wrapper around the native design graph manager on every call.
        return new GraphManager(projecti.Project_getDesignGraphMgr(nativePtr));
    }

    public ArrayList<Design> getProjectsForView(DesignStage viewType) {
        ArrayList<Design> list = new ArrayList<Design>();
        // A null stage gives an empty list. For a given stage only one branch condition can hold,
        // and PROJECT_MANAGER takes every empty design, including debug, simulation and
        // IP-integrator ones. RTL_PLANNING and RTL_DATAFLOW split elaborated designs by the "dfv_"
        // name prefix.
        if (viewType == null) {
            return list;
        }

        for (Design proj : getProjects()) {
            if (viewType.equals(DesignStage.PROJECT_MANAGER) && proj.isEmpty()) {
                list.add(proj);
            } else if (viewType.equals(DesignStage.RTL_PLANNING) && proj.isElaborated() && !proj.getName().startsWith("dfv_")) {
                list.add(proj);
            } else if (viewType.equals(DesignStage.RTL_DATAFLOW) && proj.isElaborated() && proj.getName().startsWith("dfv_")) {
                list.add(proj);
            } else if (viewType.equals(DesignStage.NETLIST_PLANNING) && proj.isSynthesized()) {
                list.add(proj);
            } else if (viewType.equals(DesignStage.RESULTS_ANALYSIS) && proj.isImplemented()) {
                list.add(proj);
            } else if ((viewType.equals(DesignStage.IO_EMPTY_PLANNING) && proj.isIoResults())) {
                list.add(proj);
            } else if ((viewType.equals(DesignStage.PROGRAM_DEBUG) && proj.isEmpty() && proj.isDebugMode())) {
                list.add(proj);
            } else if ((viewType.equals(DesignStage.SIMULATION) && proj.isEmpty() && proj.isSimulation())) {
                list.add(proj);
            } else if ((viewType.equals(DesignStage.IP_INTEGRATOR) && proj.isEmpty() && proj.isIpIntegrator())) {
                list.add(proj);
            }
        }
        return list;
    }

    public MessageSourceHandle getDesignErrorHandle() {
        return designErrorHandle;
    }

    public FileSet.DesignMode getDesignKind() {
        // Null when either the file-set manager or its default source set is absent; the kind
        // checks below all test for null first.
        return (getDesigns() != null) ? ((getDesigns().getDefaultSrcSet() != null) ?
                getDesigns().getDefaultSrcSet().getDesignKind() : null) : null;
    }

    public CopyOnWriteArrayList<Design> getProjects() {
        // Returns the live list, so a caller that adds or removes designs changes this project's
        // state directly.
        return projects;
    }

    public File getProjectDir() {
        // Resolves the project file to its canonical path and takes its parent directory as a
        // File.
        String projectName = getFileName();
        return FileUtils3.canonicalOf(new File(projectName)).getParentFile();
    }

    public String getProjectDirPath() {
        String projectName = getFileName();
        // Same path as getProjectDir, but as a normalized string.
        return FileUtils3.normalizePath(FileUtils3.canonicalOf(new File(projectName)).getParent());
    }

    public String  getDsaBoardId() {
        // This and the other Dsa getters below each read one platform field from the native
        // project on every call; none of them caches its value.
        return projecti.Project_getDSABoardId(nativePtr);
    }

    public String  getDsaDescription() {
        return projecti.Project_getDSADescription(nativePtr);
    }

    public boolean isDsaExtensible() {
                return projecti.Project_isDSAExtensible(nativePtr);
    }

    public String  getDsaFlashInterfaceType() {
        return projecti.Project_getDSAFlashInterfaceType(nativePtr);
    }

    public String  getDsaFlashOffsetAddress() {
        return projecti.Project_getDSAFlashOffsetAddress(nativePtr);
    }

    public String  getDsaFlashSize() {
        return projecti.Project_getDSAFlashSize(nativePtr);
    }

    public List<String> getDsaImplConstrFiles() {
        // The native call fills a StringList through its native pointer, and toList copies the
        // entries into a Java list for the caller.
        StringList list = new StringList();
        projecti.Project_getDSAImplConstrFiles(nativePtr, list.getNativePtr());
        return list.toList();
    }

    public String  getDsaName() {
        return projecti.Project_getDSAName(nativePtr);
    }

    public String  getDsaOclInstPath() {
        return projecti.Project_getDSAOCLInstPath(nativePtr);
    }

    public String  getDsaPlatformState() {
        return projecti.Project_getDSAPlatformState(nativePtr);
    }

    public String  getDsaPostInitTclHook() {
        return projecti.Project_getDSAPostInitTclHook(nativePtr);
    }

    public String  getDsaPostOptTclHook() {
        return projecti.Project_getDSAPostOptTclHook(nativePtr);
    }

    public String  getDsaPostPhysOptTclHook() {
        return projecti.Project_getDSAPostPhysOptTclHook(nativePtr);
    }

    public String  getDsaPostPlaceTclHook() {
        return projecti.Project_getDSAPostPlaceTclHook(nativePtr);
    }

    public String  getDsaPostPostPlacePowerOptTclHook() {
        return projecti.Project_getDSAPostPostPlacePowerOptTclHook(nativePtr);
    }

    public String  getDsaPostPostRoutePhysOptTclHook() {
        return projecti.Project_getDSAPostPostRoutePhysOptTclHook(nativePtr);
    }

    public String  getDsaPostPowerOptTclHook() {
        return projecti.Project_getDSAPostPowerOptTclHook(nativePtr);
    }

    public String  getDsaPostRouteTclHook() {
        return projecti.Project_getDSAPostRouteTclHook(nativePtr);
    }

    public String  getDsaPostSysLinkOverlayTclHook() {
        return projecti.Project_getDSAPostSysLinkOverlayTclHook(nativePtr);
    }

    @Deprecated
    public String  getDsaPostSysLinkTclHook() {
        return projecti.Project_getDSAPostSysLinkTclHook(nativePtr);
    }

    public String  getDsaPreInitTclHook() {
        return projecti.Project_getDSAPreInitTclHook(nativePtr);
    }

    public String  getDsaPreOptTclHook() {
        return projecti.Project_getDSAPreOptTclHook(nativePtr);
    }

    public String  getDsaPrePhysOptTclHook() {
        return projecti.Project_getDSAPrePhysOptTclHook(nativePtr);
    }

    public String  getDsaPrePlaceTclHook() {
        return projecti.Project_getDSAPrePlaceTclHook(nativePtr);
    }

    public String  getDsaPrePostPlacePowerOptTclHook() {
        return projecti.Project_getDSAPrePostPlacePowerOptTclHook(nativePtr);
    }

    public String  getDsaPrePostRoutePhysOptTclHook() {
        return projecti.Project_getDSAPrePostRoutePhysOptTclHook(nativePtr);
    }

    public String  getDsaPrePowerOptTclHook() {
        return projecti.Project_getDSAPrePowerOptTclHook(nativePtr);
    }

    public String  getDsaPreRouteTclHook() {
        return projecti.Project_getDSAPreRouteTclHook(nativePtr);
    }

    public String  getDsaPreSysLinkOverlayTclHook() {
        return projecti.Project_getDSAPreSysLinkOverlayTclHook(nativePtr);
    }

    @Deprecated
    public String  getDsaPreSysLinkTclHook() {
        return projecti.Project_getDSAPreSysLinkTclHook(nativePtr);
    }

    public List<String> getDsaRomCdmaBaseAddresses() {
        StringList list = new StringList();
        projecti.Project_getDSARomCDMABaseAddresses(nativePtr, list.getNativePtr());
        return list.toList();
    }

    public boolean isDsaRomClockThrottling() {
        return projecti.Project_getDSARomClockThrottling(nativePtr);
    }

    public String getDsaRomDebugType() {
        // The raw native value passes through toDisplayString before it is returned.
        return StringUtils2.toDisplayString(projecti.Project_getDSARomDebugType(nativePtr));
    }

    public String  getDsaRomMaxPowerLimit() {
        return projecti.Project_getDSARomMaxPowerLimit(nativePtr);
    }

    public String  getDsaRomMaxTempLimit() {
        return projecti.Project_getDSARomMaxTempLimit(nativePtr);
    }

    public boolean isDsaRomPassthruTrans() {
        return projecti.Project_getDSARomPassthruTrans(nativePtr);
    }

    public String  getDsaRomPromType() {
        return StringUtils2.toDisplayString(projecti.Project_getDSARomPromType(nativePtr));
    }

    public boolean usesDsaRomAuroraLink() {
        return projecti.Project_getDSARomUsesAuroraLink(nativePtr);
    }

    public boolean usesDsaRomBoardMgmt() {
        return projecti.Project_getDSARomUsesBoardMgmt(nativePtr);
    }

    public boolean usesDsaRomPeerToPeer() {
        return projecti.Project_getDSARomUsesPeerToPeer(nativePtr);
    }

    public boolean usesDsaRomScheduler() {
        return projecti.Project_getDSARomUsesScheduler(nativePtr);
    }

    public List<String> getDsaSynthConstrFiles() {
        StringList list = new StringList();
        projecti.Project_getDSASynthConstrFiles(nativePtr, list.getNativePtr());
        return list.toList();
    }

    public String  getDsaVendor() {
        return projecti.Project_getDSAVendor(nativePtr);
    }

    public String  getDsaVersion() {
        return projecti.Project_getDSAVersion(nativePtr);
    }

    public EditorAssist getTextEditorMgr() {
        // Null for a base project and after cleanup, since the editor is created only in the
        // constructor and released in cleanup.
        return textEditor;
    }

    /**
     * @return project without netlist data.
     */
    public Design findEmptyProject() {
        // First design in list order whose mode is EMPTY; null when none has that mode.
        for (Design proj : getProjects()) {
            if (proj.getDesignMode() == DesignMode.EMPTY) {
                return proj;
            }
        }
        return null;
    }

    public boolean isCoreContainerEnabled() {
        return prjcmdsi.ProjectCmds_getEnableCoreContainer(getNativePtr());
    }

    public boolean isResourceEstimationEnabled() {
        return prjcmdsi.ProjectCmds_getEnableResourceEstimation(getNativePtr());
    }

    /**
     * Mediator collaborators to project events
     *
     * @return GuiEvent dispatcher
     */
    private GuiEventDispatcher getFrameworkListeners() {
        // Creating the dispatcher lazily lets listeners be added at any time, including after
        // cleanup nulled it.
        if (frameworkListeners == null) {
            frameworkListeners = new GuiEventDispatcher();
        }
        return frameworkListeners;
    }

    public String getExportSimBaseDir() {
        // The native call gets an empty string as its second argument, as in the other ProjectCmds
        // path getters.
        return prjcmdsi.ProjectCmds_getExportSimBaseDir(getNativePtr(), "");
    }


    public String getExportSynthBaseDir() {
        return prjcmdsi.ProjectCmds_getExportSynthBaseDir(getNativePtr(), "");
    }


    public String getFactoryDefaultLaunchDir() {
        return projecti.Project_getFactoryDefaultLaunchDir(nativePtr);
    }

    public DesignGraphManager getDesigns() {
        return designs;
    }

    public String getFileName() {
        // Standalone and PDM projects have no file and give "". With a checkpoint design, its
        // checkpoint path is used instead of the project file. Each call scans the design list
        // through isBlockDesign.
        if (AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) return "";
        String name =  (isBlockDesign()) ? findBlockDesignProject().getDcpPath() :
            (usesBaseProject ? projectbasei.IProject_getProjectFile(nativePtr) : projecti.Project_getProjectFile(nativePtr));
        return FileUtils3.normalizePath(name);
    }

    @Override
    public List<SourceGroup> getLspDiagnostics() {
        // Forwards to the provider, which rebuilds the groups from the current file sets on every
        // call.
        return lspProvider.buildLspDiagnostics();
    }

    public boolean isSimIpAutoExportScripts() {
        return designcmds.HTCDesignCommands_getSimIpAutoExportScripts(getNativePtr());
    }

    public DesignGraphManager getSourceManager() {
        // Another name for getDesigns; null for a base project.
        return getDesigns();
    }

    public HwSessionManager getHwSessionMgr() {
        // Base and full projects use different native getters; 0 gives null, and otherwise a new
        // wrapper is made each call.
        long mgr = (usesBaseProject) ? projectbasei.IProject_getHWSessionMgr(nativePtr) : projecti.Project_getHWSessionMgr(nativePtr);
        return (mgr != 0) ? new HwSessionManager(mgr) : null;
    }

    public String getIncludeDirCmdForSim() {
        // A non-empty value gets a leading space and flag so it can be appended to a command line,
        // for example "dir" becomes " -include dir"; an empty value is returned as is.
        String incl = designcmds.HTCDesignCommands_getIncludeDirCmdForExportSim(getNativePtr(), "");
        return StringUtils2.isNotEmpty(incl) ? " -include " + incl : incl;
    }



    @Override
    public String getInfo(boolean htmlFormat) {
        // The htmlFormat flag is not read; the name is returned in either case.
        return getName();
    }

    public IpCatalogActions getIpMgr() {
        // A base project never asks the native layer. A 0 result keeps the field null, so every
        // later call retries.
        if (ipMgr == null) {
            long mgr = (usesBaseProject) ? 0 : projecti.Project_getIPMgr(nativePtr);
            ipMgr = (mgr == 0) ? null : new IpCatalogActions(mgr);
        }
        return ipMgr;
    }

    public String getIpStaticFilesDirCmd() {
        // A non-empty value is quoted after the flag, for example "lib" becomes "
        // -ipstatic_source_dir \"lib\""; an empty value is returned unchanged.
        String cmd = prjcmdsi.ProjectCmds_getIPStaticFilesDirCmdForExportSim(getNativePtr(), "");
        return StringUtils2.isNotEmpty(cmd) ? " -ipstatic_source_dir \"" + cmd + "\"" : cmd;
    }

    public String getIpUserFilesDirCmd() {
        // Same pattern as the static-files option: " -ip_user_files_dir" plus the quoted
        // directory, or the empty value unchanged.
        String cmd = prjcmdsi.ProjectCmds_getIPUserFilesDirCmdForExportSim(getNativePtr(), "");
        return StringUtils2.isNotEmpty(cmd) ? " -ip_user_files_dir \"" + cmd + "\"" : cmd;
    }

    @Override
    public String getName() {
        // Frank and PDM modes return fixed names without asking the native project.
        if (AppEnvironment.isFrankMode()) {
            return "FrankProject";
        }
        if (AppEnvironment.isPdmMode()) {
            return "PdmProject";
        }
        if (usesBaseProject) {
            // For a base project with no alias, the name comes from the project file path. For
            // example "dir/demo.lpr" becomes "demo": the text after the last slash and before
            // ".lpr". A path without a slash or ".lpr" is returned whole.
            String alias = projectbasei.IProject_getAlias(nativePtr);
            if (alias.isEmpty()) {
                alias = getFileName();
                if (!alias.isEmpty() && alias.contains("/") && alias.contains(".lpr"))
                    alias = alias.substring(alias.lastIndexOf("/") + 1, alias.indexOf(".lpr"));
            }
            return alias;

        }
        return projecti.Project_getAlias(nativePtr);
    }

    public NetlistTreeView getNetlistForElem(HierItem elem) {
        // The native layer names the owning netlist by pointer, and the design holding that
        // netlist's tree is looked up; null when none holds it.
        long netListPtr = projecti.Project_getNetlistForElem(nativePtr, elem.getNativeHandle());
        if (netListPtr == 0) return null;
        return findOwnerByHandle(netListPtr);
    }

    public NetlistTreeView findNetlist(Collection<SelectableObject> list) {
        // The first object that resolves ends the scan. A HierItem with no netlist lets the scan
        // go on, but a Signal2 or non-empty SignalBus returns its lookup even when that is null.
        for (SelectableObject object : list) {
            if (object instanceof HierItem) {
                NetlistTreeView data = getNetlistForElem((HierItem)object);
                if (data != null)  {
                    return data;
                }
            } else if (object instanceof NetlistTreeView) {
                return (NetlistTreeView)object;
            } else if (object instanceof Signal2) {
                return getNetlistForElem(((Signal2) object).getHierItem());
            } else if (object instanceof SignalBus) {
                Iterator iter = ((SignalBus)object).getSignalList().iterator();
                if (iter.hasNext()) {
                    return getNetlistForElem(((Signal2)iter.next()).getHierItem());
                }
            }
        }
        return null;
    }

    /**
     *
     * @param netListPtr
     * @return
     */
    private NetlistTreeView findOwnerByHandle(long netListPtr) {
        // Matches by native pointer, so only netlist trees of designs in this project are found.
        for (Design proj : projects) {
            if (proj.getNetlistTree() != null &&
                    proj.getNetlistTree().getPointer() == netListPtr) {
                return proj.getNetlistTree();
            }
        }
        return null;
    }

    public RunNotificationManager getModuleMgr() {
        return moduleMgr;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.PROJECT;
    }

    public SelectableObject resolve(SelectableObject obj) {
        // Identity mapping; mapObject forwards here.
        return obj;
    }

    private void closeHdlServerIfNeeded() {
        // Only when the language server is enabled and the default source set holds HDL files; an
        // absent file-set manager makes the check false.
        if (AppEnvironment.isLanguageServerEnabled()) {
            boolean hwDescriptionSessionActive = Optional.ofNullable(getDesigns()).stream()
                    .flatMap(n1 -> n1.getDefaultSrcSet().getSrcFiles().stream())
                    .anyMatch(p1 -> FileFilters.matches(p1.getFile(), FileFilters.hdlSources()));
            if (hwDescriptionSessionActive) {
                String id = this.getProjectId();
                LanguageServerRegistry.closeServer(LanguageType.HDL, id);
            }
        }
    }

    private Optional<CompletableFuture<? extends LanguageServerSession>> getLanguageServerFuture() {
        // The session is requested once, when HDL files are found in the default source or
        // simulation set. The stream assumes the default simulation set exists whenever there is a
        // file-set manager.
        if (languageServerFuture == null && AppEnvironment.isLanguageServerEnabled()) {
            boolean hwDescriptionSessionActive = Optional.ofNullable(getDesigns()).stream()
                    .flatMap(n1 -> Stream.concat(n1.getDefaultSrcSet().getSrcFiles().stream(), n1.getDefaultSimSet().getSrcFiles().stream()))
                    .anyMatch(p1 -> FileFilters.matches(p1.getFile(), FileFilters.hdlSources()));
            if (hwDescriptionSessionActive) {
                String id = this.getProjectId();
                languageServerFuture = LanguageServerRegistry.getOrStart(LanguageType.HDL, id, this);
            }
        }
        return Optional.ofNullable(languageServerFuture);
    }

    public SrcFile getComponentFile() {
        // componentFile is set as a side effect of findComponentXml, and only a true result makes
        // it valid to return.
        if (findComponentXml()) {
            return componentFile;
        }
        return null;
    }

    public DeviceInfo getPart() {
        // A base project has no part. A native result of 0 logs an error naming the project and
        // returns null, so every method built on getPart can log that error.
        if (usesBaseProject)
            return null;
        long part = projecti.Project_getPart(nativePtr);
        if (part == 0) {
            AppEnvironment.logError("Part is missing for project: '" + getName() + "'");
            return null;
        }
        return new DeviceInfo(part);
    }

    public DeviceInfo getPartFor(Experiment run) {
        // A null run falls back to the project part; otherwise the run's own part is used.
        if (run == null) {
            return getPart();
        }
        return run.getPart();
    }

    public PartitionSet getPartitionMgr() {
        if (partitionMgr == null) {
            // Cached after the first native result other than 0; the false argument is passed to
            // every PartitionSet made here.
            long mgr = (usesBaseProject) ? 0 : projecti.Project_getPartitionMgr(nativePtr);
            partitionMgr = (mgr == 0) ? null : new PartitionSet(mgr, false);
        }
        return partitionMgr;
    }


    public boolean isAbsShellSupported() {
        boolean supported = false;
        // Calls getPart twice, and each call may log an error when the part is absent.
        if (getPart() != null) {
            supported = FeatureFlags.isAbsShellEnabled() && projecti.ProjUtils_isAbsShellSupported(getPart().getNativePtr());
        }
        return supported;
    }

    /**
     * @return path of the project file
     */
    public String getPath() {
        String projectName = getFileName();
        // Path string of the project file as FileUtils3 renders it, unlike getProjectDirPath,
        // which gives its directory.
        return FileUtils3.getPathString(new File(projectName));
    }

    public String getPlatformDefaultOutputType() {
        return projecti.Project_getPlatformDefaultOutputType(nativePtr);
    }

    public boolean isPlatformDatacenter() {
        // The native value is a string; isTrueString accepts "true" in any case or "1".
        return isTrueString(projecti.Project_getPlatformDesignIntentDatacenter(nativePtr));
    }

    public boolean isPlatformEmbedded() {
        return isTrueString(projecti.Project_getPlatformDesignIntentEmbedded(nativePtr));
    }

    public boolean isPlatformExternalHost() {
        return isTrueString(projecti.Project_getPlatformDesignIntentExternalHost(nativePtr));
    }

    public boolean isPlatformServerManaged() {
        return isTrueString(projecti.Project_getPlatformDesignIntentServerManaged(nativePtr));
    }

    /**
     * @return Runnable task that stops the file set worker
     */
    public Runnable getDesignSaveTask() {
        // The task reads the designs field when it runs, not when it is created, so running it
        // after cleanup does nothing.
        Runnable designSaveTask = new Runnable() {
            @Override
            public void run() {
                if (designs != null) {
                    designs.stopFilesetWorker();
                }
            }
        };
        return designSaveTask;
    }

    public String getPreferredSimModel() {
        return projecti.Project_getPreferredSimModel(getNativePtr());
    }

    /**
     * Board name with the board part in parens appended, or the part name when no board is set.
     */
    public String getTargetDisplayName() {
        // getTargetDevice returns either a DeviceInfo or a Board, so any other value is treated as
        // a Board. A board shows as "board (part)" unless simple view is on and the part is
        // hidden, in which case only the board text is shown.
        Object device = getTargetDevice();
        if (device == null) return null;
        String result;
        if (device instanceof DeviceInfo) {
            result = ((DeviceInfo)device).getName();
        } else {
            result = device.toString();
            DeviceInfo part = ((Board)device).getPart();
            if (part != null) {
                if (!ComponentDisplay.isSimpleView() || !ComponentDisplay.isHidden(part)) {
                    result = result + " (" + part.getName() + ")";
                }
            }
        }
        return result;
    }



    @Override
    public String getLspRootDir() {
        return lspProvider.getLspRootDir();
    }

    public String getProjectId() {
        // Standalone and PDM modes always use the id "1", so the language server and message
        // handles share that key there.
        if (AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return "1";
        }
        return usesBaseProject? projectbasei.IProject_getProjectID(nativePtr) : projecti.Project_getProjectID(nativePtr);
    }

    public String getProjSimExportDir() {
        return prjcmdsi.ProjectCmds_getProjSimExportDir(getNativePtr(), "");
    }

    public Repositories getRepositoryConfig() {
        // A base project returns null without touching designs; otherwise designs must exist, and
        // a 0 native result gives null.
        long ipRepositories = (usesBaseProject) ? 0 : ipmgri.IPMgr_getRepositoryConfiguration(designs.getNativePtr());
        return (ipRepositories != 0) ? new Repositories(ipRepositories, false) : null;
    }

    public ConnectionFinder getBdMgr() {
        if (bdMgr == null) {
            // Cached after the first native result other than 0; a base project never asks.
            long mgr = (usesBaseProject) ? 0 : projecti.Project_getBDMgr(nativePtr);
            bdMgr = (mgr == 0) ? null : new ConnectionFinder(mgr);
        }
        return bdMgr;
    }

    public RunManager getRunMgr() {
       // A base project always gets null, so callers that dereference the result need a full
       // project.
       if (usesBaseProject)
           return null;
        if (runMgr == null) {
            runMgr = new RunManager(projecti.Project_getRunMgr(nativePtr), this);
        }
        return runMgr;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    public SelectionModel2 getCurrentDesignRoot() {
        // Null when getCurrentProject finds no matching design.
        Design proj = getCurrentProject();
        if (proj != null) {
            return proj.getSelection();
        }
        return null;
    }

    public SimulationManager getSimMgr() {
        // A new simulation manager wrapper is made on every call, always with false as the second
        // argument.
        return new SimulationManager(projecti.Project_getSimMgr(nativePtr), false);
    }

    public MessageSourceHandle getSimMessageHandle() {
        return (usesBaseProject) ? null :
        new MessageSourceHandle(projecti.Project_getSimulationMessageHandle(nativePtr));
    }

    public SourceMgmtMode getSourceMgmtMode() {
        // These modes always report NONE. Otherwise an unmatched native code becomes UNKNOWN
        // through fromValue.
        if (AppEnvironment.isVitisMode() || AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return SourceMgmtMode.NONE;
        }
        return SourceMgmtMode.fromValue(projecti.Project_getSourceMgmtMode(nativePtr));
    }

    /**
     * @return the board when one is set, otherwise the part
     */
    public Object getTargetDevice() {
        // A board wins over the part. When neither exists, getPart logs an error and the result is
        // null.
        Board pBoard = getBoard();
        return pBoard != null ? pBoard : getPart();
    }

    public String getTargetLangName() {
        // The native enum is turned into a name string, which isVerilogTarget and isVhdlTarget
        // compare against exact values.
        return dai.HDDATypes_getTargetLangAsStr(projecti.Project_getTargetLang(nativePtr));
    }

    public String getTargetSimGui() {
        // Same native call as getTargetSimGuiName.
        return projecti.Project_getTargetSimGui(nativePtr);
    }

    public String getTargetSimGuiName() {
        return projecti.Project_getTargetSimGui(nativePtr);
    }

    public String getTargetSimName() {
        return projecti.Project_getTargetSim(nativePtr);
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    public String getCustomLabel() {
        return customLabel;
    }

    private TclCommandManager.TclCommandListener getFileChangeListener() {
        // One-shot listener. The first command that finishes outside script sourcing, or the start
        // of script sourcing, removes it and asks the language server session to re-initialize.
        if (fileChangeListener == null) {
            fileChangeListener = new TclCommandManager.TclCommandListener() {
                @Override
                public void onCommandFinished(String cmdName) {
                    if (AppEnvironment.isSourcingScript()) return;
                    run();
                }

                @Override
                public void onCommandStarted(String cmdName) {}

                private void run() {
                    // Removing itself first means later commands do not trigger more
                    // re-initializations until FILE_SET_CHANGE adds it again.
                    TclCommandManager.getInstance().removeCommandListener(fileChangeListener);
                    try {
                        if(getLanguageServerFuture().isPresent()) {
                            // The session callback runs on CompletableFuture's default async
                            // executor, not on the calling thread. Any exception raised while
                            // scheduling it is caught and ignored.
                            getLanguageServerFuture().get().thenAcceptAsync(session -> {
                                session.onInitialized();
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSourcingStarted() {
                    run();
                }
            };
        }
        return fileChangeListener;
    }

    public String getVerilogDefineCmdForSim() {
        // Same pattern as the include option: a non-empty value becomes " -define " plus the
        // value.
        String define = designcmds.HTCDesignCommands_getVerilogDefineCmdForExportSim(getNativePtr(), "");
        return StringUtils2.isNotEmpty(define) ? " -define " + define : define;
    }

    public String getVhdlGenericCmdForSim() {
        // A non-empty value becomes " -generic " plus the value; an empty one is returned as is.
        String generic = designcmds.HTCDesignCommands_getVHDLGenericCmdForExportSim(getNativePtr(), "");
        return StringUtils2.isNotEmpty(generic) ? " -generic " + generic : generic;
    }



    @Override
    public void handleGuiEvent(GuiEvent event) {
        if (event.getSource() != this && event.getType() == 245) {
        }
    }

    public void handleTclEvent(TclEvent event) {
        // RSB_OPEN_DIAGRAM is tested in its own if, not in the chain below, so after it is handled
        // it also reaches the final else and is dispatched to every design. A diagram design is
        // added only for a file set of this project and only once per block design.
        if (event.getType().equals(EventType.RSB_OPEN_DIAGRAM)) {
            // check if we need to create a diagram project
            FileSet set = new FileSet(event.getKey());
            if (getDesigns().findMatchingFileSet(set) != null) {
                if (findDiagramProject(event.getFirstDataPtr()) == null) {
                    BlockDesign bd = new BlockDesign(event.getFirstDataPtr(), this);
                    addDiagramProject(bd);
                }
            }
        }
        // A new design first clears any earlier load-failure message. For checkpoint projects the
        // project file is also recorded as a recent file.
        if (event.getType() == EventType.DESIGN_NEW) {
            releaseDesignErrorHandle();
            Design design = new Design(this, event.getFirstDataPtr());
            design.init();
            projects.add(design);
            if (isBlockDesign()) {
                PlanAhead.getInstance().getUiStateStore().addRecentFile(getFileName());
            }
        } else if (event.getType() == EventType.DESIGN_CLOSE) {
            // give the netlist tree a chance to clear before delete
            if (event.isNotPostEvent()) {
                // Only the pre-event is acted on: the selection is cleared now, while the design
                // still exists, and removal waits for a one-shot listener that matches the design
                // again by the event's pointer.
                Design found = findMatchingProject(new Design(this, event.getFirstDataPtr()));
                if (found != null) {
                    if (found.getSelection() != null) {
                        found.getSelection().clearSelection();
                    }
                    EventBus.getInstance().subscribeOnce(event, new TclEventListener() {
                        @Override
                        public void handleTclEvent(TclEvent event) {
                            Design empty = new Design(ProjectManager.this, event.getFirstDataPtr());
                            Design match = findMatchingProject(empty);
                            if (match != null) {
                                projects.remove(match); // remove from the project list
                                match.cleanup();
                            }
                        }
                    });
                }
            }
        } else if (event.getType() == EventType.HW_SESSION_CLOSE) {
            // The design is captured now. The contains check in the one-shot listener keeps it
            // from being cleaned up twice if something removed it first.
            Design found = findHwSessionProject();
            if (found != null) {
                found.getSelection().clearSelection();
                EventBus.getInstance().subscribeOnce(event, new TclEventListener() {
                    @Override
                    public void handleTclEvent(TclEvent event) {
                        if (projects.contains(found)) {
                            projects.remove(found); // remove from the project list
                            found.cleanup();
                        }
                    }
                });
            }
        } else if (event.getType() == EventType.SIMULATION_CLOSE_SIMULATION) {
            // The event key is compared with each simulation design's simulation id; removal again
            // waits for a one-shot listener.
            Design found = findSimulationProject(event.getKey());
            if (found != null) {
                found.getSelection().clearSelection();
                EventBus.getInstance().subscribeOnce(event,
                        new TclEventListener() {
                    @Override
                    public void handleTclEvent(TclEvent event) {
                        projects.remove(found); // remove from the project list
                        found.cleanup();
                    }
                });
            }
        } else if (event.getType() == EventType.RSB_CLOSE_DIAGRAM) {
            // find diagram tree, close it
            Design found = findDiagramProject(event.getKey());
            // The event key is the block design's native pointer, matching the key
            // addDiagramProject subscribed with.
            if (found != null) {
                found.getSelection().clearSelection();
                EventBus.getInstance().subscribeOnce(event, new TclEventListener() {
                    @Override
                    public void handleTclEvent(TclEvent event) {
                        projects.remove(found); // remove from the project list
                        found.cleanup();
                    }
                });
            }
        } else if (event.getType() == EventType.DESIGN_REFRESH) {
            if (event.isNotPostEvent()) { // pre-event
                // The matching design is dropped in the one-shot listener and refreshPending is
                // set, so the matching post event recreates it.
                EventBus.getInstance().subscribeOnce(event, new TclEventListener() {
                    @Override
                    public void handleTclEvent(TclEvent event) {
                        Design empty = new Design(ProjectManager.this, event.getFirstDataPtr());
                        Design proj = findMatchingProject(empty);
                        if (proj != null) {
                            refreshPending = true;
                            projects.remove(proj);
                            proj.cleanup();
                        }
                    }
                });
            } else if (refreshPending) {
                // The temporary design built from the event pointer becomes the stored entry. It
                // is added before init is called, unlike the other paths, and is added only when
                // no design matches it yet.
                refreshPending = false;
                Design empty = new Design(this, event.getFirstDataPtr());
                Design found = findMatchingProject(empty);
                if (found == null) {
                    projects.add(empty);
                    empty.init();
                }
            }
        } else if (event.getType() == EventType.PROJECT_RENAME) {
            // Only a rename of this project's own handle, and only its post event, marks every
            // elaborated design for reload.
            if (event.getFirstDataPtr() == getNativePtr()) {
                if (event.isPostEvent()) {
                    for (Design p : getProjects()) {
                        if (p.isElaborated()) {
                            p.setReloadPending(true);
                        }
                    }
                }
            }
        } else if (event.getType() == EventType.DESIGN_NEW_FAILED) {
            // The earlier handle is released first so at most one load-failure message is
            // registered. designErrorHandle is a copy of the new handle.
            if (event.isPostEvent()) {
                // create a message that the design didn't load correctly
                releaseDesignErrorHandle();
                designLoadFailedHandle =  new MessageSourceHandle(projecti.Project_getDesignLoadFailedMessageHandle(nativePtr));
                designErrorHandle = new MessageSourceHandle(designLoadFailedHandle);
                MessageManager.getInstance().addHandle(designLoadFailedHandle, getProjectId());
            }
        } else if (event.getType() == EventType.DG_UPDATE_GRAPH) {
            // Only graphs held by this project's file-set manager, and only their pre-events, are
            // passed on to the designs.
            DesignGraph graph = new DesignGraph(event.getKey());
            if (getDesigns().containsGraph(graph)) {
                if (event.isNotPostEvent()) {
                    dispatchTclEvent(event);
                }
            }
        } else if (event.getType() == EventType.FILE_SET_CHANGE) {
            // check if the key applies to us
            FileSet set = new FileSet(event.getKey());
            if (getDesigns().findMatchingFileSet(set) != null) {
                // With the language server on, the one-shot listener is armed so the session
                // re-initializes after the current command finishes.
                if (AppEnvironment.isLanguageServerEnabled()) {
                    TclCommandManager.getInstance().addCommandListener(getFileChangeListener());
                }
                dispatchTclEvent(event);
            }
        } else if (event.getType() == EventType.FILE_SET_DELETE){
            // Deletions are passed on to every design without checking which file set they belong
            // to.
            dispatchTclEvent(event);
        } else if (event.getType() == EventType.IP_SUMMARY_RESULTS) {
            long ptr = event.getFirstDataPtr();
            // A null pointer posts nothing; otherwise framework listeners get a GuiEvent of type
            // 292 carrying the component tree.
            if (ptr != 0) {
                ComponentTree tree = new ComponentTree(ptr, true);
                postEvent(new GuiEvent(292, this, tree));
            }
        } else if (event.getType() == EventType.PART_MODIFIED) {
            // The only place the cached flag is refreshed after construction.
            prFlowSupported = (usesBaseProject) ? false : projecti.ProjUtils_isPRFlowSupported(nativePtr, new String());
        } else {
            dispatchTclEvent(event);
        }
    }

    public boolean hasModifiedSources() {
        // Returns true as soon as any constraint set has an enabled file; a base project returns
        // false without touching designs.
        if (usesBaseProject)
            return false;
        for (FileSet set : getDesigns().getFileSets()) {
            if (set.getFileSetType().isConstrs()) {
                if (set.hasEnabledFiles()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasConstraintsToMigrate(StringList sourceFileset) {
        // The source file-set names are handed to the native check through the list's native
        // pointer.
        return projecti.Project_hasConstraintsToMigrate(nativePtr, sourceFileset.getNativePtr());
    }

    public boolean hasFileName() {
        // False for standalone and PDM projects, whose file name is always empty.
        return StringUtils2.isNotEmpty(getFileName());
    }

    public boolean hasImplementedDesign() {
        // True when any design in the list is implemented.
        for (Design proj : getProjects()) {
            if (proj.isImplemented()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSimRun() {
        // Checks for a current implementation run; a base project returns false before the run
        // manager is touched.
        return (usesBaseProject) ? false : getRunMgr().getCurrImplRun() != null;
    }

    public boolean hasIpRepositoryFiles() {
        // False when there is no IP manager, as for a base project.
        return ((getIpMgr() != null) && (getIpMgr().hasIpFiles()));
    }




    public boolean hasModuleReferences() {
        return projecti.ProjUtils_hasModuleReferences(nativePtr);
    }

    public static List<String> getResEstSupportedIps() {
        // Static call; it needs no project handle, and the native list is copied into a Java list.
        StringList list = new StringList();
        projecti.ProjUtils_getResEstSupportedIPs(list.getNativePtr());
        return list.toList();
    }


    public static List<String> getResEstZeroUtilIps() {
        StringList list = new StringList();
        projecti.ProjUtils_getResEstZeroUtilizationIPs(list.getNativePtr());
        return list.toList();
    }

    /**
     * Set by the last successful findComponentXml and never reset on failure, so getComponentFile
     * checks the search result before returning it.
     */
    private SrcFile componentFile = null;
    public boolean findComponentXml() {
        // Each set is first searched directly for "component.xml". The first design-sources set,
        // when the hierarchy is not selected, is also scanned for an XML-format file with that
        // name in any case, and the loop then breaks, so sets after it are never examined.
        for (FileSet srcSet : getDesigns().getFileSets()) {
            SrcFile src = srcSet.findSrcFile(new File("component.xml"));
            if (src != null) {
                componentFile = src;
                return true;
            }
            if (srcSet.getFileSetType().isDesignSrcs() && !getDesigns().isHierSelected()) {
                for (SrcFile srcFile : srcSet.getAllSrcFiles()) {
                    String ext = srcFile.getFileExtension();
                    if (StringUtils2.isNotEmpty(ext)) {
                        ImageFormats format = ImageFormats.forExtension(ext);

                        if (format.matches(ImageFormats.xmlFormat())) {
                            if (srcFile.getName().equalsIgnoreCase("component.xml")) {
                                componentFile = srcFile;
                                return true;
                            }
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    public boolean hasPart() {
        // Tests the native part pointer without building a DeviceInfo, so unlike getPart it logs
        // nothing when the part is absent.
        return (usesBaseProject) ? false : (projecti.Project_getPart(nativePtr) != 0) ;
    }

    /**
     * @return
     */
    public Design findFirstNonElabProject() {
        // First design without a source reference whose mode is anything but ELAB_RESULTS.
        for (Design design : projects) {
            if (!design.hasSourceRef()) {
                if (design.getDesignMode() != DesignMode.ELAB_RESULTS) {
                    return design;
                }
            }
        }
        return null;
    }

    /**
     * @return
     */
    public Design findElabNonDfvProject() {
        // First design without a source reference that is elaborated and whose name does not start
        // with "dfv_".
        for (Design design : projects) {
            if (!design.hasSourceRef()) {
                if (design.getDesignMode() == DesignMode.ELAB_RESULTS) {
                    if (!design.getName().startsWith("dfv_")) {
                        return design;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasElabWithData() {
        // An elaborated design counts only if its netlist tree exists, is non-empty and belongs to
        // the current design.
        for (Design design : projects) {
            if (design.getDesignMode() == DesignMode.ELAB_RESULTS) {
                if (design.getNetlistTree() != null &&
                        !design.getNetlistTree().isEmpty()) {
                    if (design.isCurrentDesign()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public boolean hasBdDesignFiles() {
        if (usesBaseProject)
            return false;
        // True when the file-set manager has at least one top set; a base project returns false
        // first.
        return getDesigns().countTopSets() > 0;
    }

    public boolean hasUnsavedSources() {
        if (usesBaseProject)
            return false;
        // Returns true as soon as a set that is neither a constraint nor a simulation set has an
        // enabled file.
        for (FileSet set : getDesigns().getFileSets()) {
            FileSetType type = set.getFileSetType();
            if (!type.isConstrs() && !type.isSimulation()) {
                if (set.hasEnabledFiles()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSourceChanges() {
        // A base project returns false before either scan runs.
        return (usesBaseProject) ? false : (hasUnsavedSources() || hasModifiedSources());
    }


    public boolean hasSecondaryRunExists() {
        return (usesBaseProject) ? false : getSecondaryRun() != null;
    }



    private void setupDesignState() {
    }

    public boolean isAnySWReportStale() {
        return projecti.Project_isAnySWReportStale(nativePtr);
    }

    public boolean isRelativeLaunchDir(String dir) {
        return projecti.Project_isARelativeLaunchDir(nativePtr, dir);
    }

    public boolean isRtlManualCompile() {
        // True for an RTL design whose source mode has auto update on, that is ALL or
        // DISPLAY_ONLY.
        SourceMgmtMode mode = getSourceMgmtMode();
        return isRtlDesign() && mode.isAutoUpdate();
    }

    public boolean isBlockDesign() {
        // Each call scans the design list for a checkpoint design.
        return findBlockDesignProject() != null;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public boolean isCurrentDesignPlanned() {
        // getCurrentProject runs twice, and each run queries the native current design and scans
        // the list again.
        return (getCurrentProject() != null) && getCurrentProject().isElaborated();
    }


    public boolean isCurrentDesignImplemented() {
        return (getCurrentProject() != null) && getCurrentProject().isImplemented();
    }

    public boolean isCurrentDesignSynthesized() {
        return (getCurrentProject() != null) && getCurrentProject().isSynthesized();
    }


    public boolean isPrimaryRun(Experiment run) {
        // The run must not be null; a synthesis run is never the primary run.
        return run.isImplementationRun() && run.equals(getPrimaryRun());
    }

    public boolean isAnyRun(Experiment run) {
        // Either an implementation run equal to the primary run or a synthesis run equal to the
        // secondary run.
        return (isPrimaryRun(run) || isSecondaryRun(run));
    }


    public boolean isSecondaryRun(Experiment run) {
        return run.isSynthRun() && run.equals(getSecondaryRun());
    }

    public boolean isPrimaryRunDone() {
        // Needs a non-base project, because getRunMgr() is dereferenced directly.
        Experiment run = getRunMgr().getCurrImplRun();
        return (run != null && run.isDone());
    }

    public boolean isSecondaryRunDone() {
        Experiment run = getRunMgr().getCurrSynthRun();
        return (run != null && run.isDone());
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isDiskless() {
        // Standalone and PDM projects always count as diskless; the others ask the native project.
        if (AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return true;
        }

        return (usesBaseProject) ? projectbasei.IProject_isDiskless(nativePtr) : projecti.Project_isDiskless(nativePtr);
    }


    public boolean isDsaUsingPr() {
        return projecti.Project_isDSAUsingPR(nativePtr);
    }


    public boolean isReservedName() {
        // These modes never report a reserved name; otherwise the project name is checked with
        // MiscCommands.
        if (AppEnvironment.isVitisMode() || AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return false;
        }
        return MiscCommands.isReservedName(getName());
    }

    public boolean hasNoResults() {
        // True when no design is elaborated or synthesized; implemented designs do not count as
        // results here.
        for (Design proj : getProjects()) {
            if (proj.getDesignMode() == DesignMode.ELAB_RESULTS || proj.getDesignMode() == DesignMode.SYNTH_RESULTS) {
                return false;
            }
        }
        return true;
    }

    public boolean enableSourcesAndPreSynthPackaging() {
        return projecti.ProjUtils_enableSourcesAndPreSynthKernelPackaging(nativePtr);
    }


    public boolean isGateDesign() {
        // getDesignKind is called twice, and each call walks to the default source set.
        return (getDesignKind() != null) && (getDesignKind() == FileSet.DesignMode.GATE);
    }



    public boolean getGenerateUpgradeLog() {
        return prjcmdsi.ProjectCmds_getGenerateUpgradeLog(getNativePtr());
    }


    public boolean isPrimaryRunCancelled() {
        // getPrimaryRun is called twice, so a change of current run between the calls is possible.
        return getPrimaryRun() != null &&  getPrimaryRun().isCancelled();
    }

    public boolean isExampleProject() {
        return projecti.Project_getExampleProject(nativePtr);
    }


    public boolean isIpOnlyProject() {
        return (usesBaseProject) ? false : projecti.ProjUtils_isIPOnlyProject(nativePtr);
    }

    private boolean needsIpUpgrade(SrcFile f) {
       // Only IP files are checked. The IP manager is dereferenced, so this needs a full project;
       // an IP that is locked or out of date also counts.
       if (f.getFileType().isIpFile()) {
           IpInstance ip = getIpMgr().findIpInstance(f);
            return (ip != null) && (ip.isUpgradeRequired() || ip.isLocked() || ip.isOutOfDate());
       }
       return false;
    }

    public boolean isManualSource() {
        // True for every mode except ALL, since ALL is the only constant whose manualCompileOrder
        // flag is set.
        return !getSourceMgmtMode().isManualCompileOrder();
    }

    /**
     * @return true if primary/secondary have same design source
     */
    public boolean isSameDesignSource() {
        Experiment impl = getPrimaryRun();
        Experiment synth = getSecondaryRun();
        // When either run is absent the answer is true without comparing; otherwise the two design
        // sources are compared with equals.
        return (impl != null && synth != null) ? getDesignSource(impl).equals(getDesignSource(synth)) : true;
    }

    /**
     * @return true if primary/secondary have same partNo
     */
    public boolean isSamePart() {
        Experiment impl = getPrimaryRun();
        Experiment synth = getSecondaryRun();
        // Same rule as isSameDesignSource, comparing the parts of the two runs.
        return (impl != null && synth != null) ? getPartFor(impl).equals(getPartFor(synth)) : true;
    }



    public boolean isModified() {
        return modified;
    }


    public boolean isOnlyHwHandoffStale() {
        return projecti.Project_isOnlyHwHandoffTargetStale(nativePtr);
    }


    public boolean isPinPlanning() {
        return (getDesignKind() != null) && (getDesignKind() == FileSet.DesignMode.PIN_PLANNING);
    }


    public boolean isPrFlowProject() {
        return (usesBaseProject) ? false : projecti.ProjUtils_isPRFlowProject(nativePtr);
    }

    public boolean isPrFlowSupported() {
        return prFlowSupported;
    }



    public boolean isClassicSocBootFlow() {
        return projecti.Project_getClassicSocBootFlow(nativePtr);
    }


    public boolean isReadOnlyProject() {
        if (AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return false;
        }

        // Standalone and PDM projects are never read-only; base and full projects use different
        // native checks.
        return (usesBaseProject) ? projectbasei.IProject_isReadOnly(nativePtr) : projecti.Project_isReadOnly(nativePtr);
    }


    public boolean isElemNetlistEditable(HierItem elem) {
        // Editable only when the owning netlist exists and is a signal tree.
        NetlistTreeView data = getNetlistForElem(elem);
        if (data != null) {
            if (data.isSignalTree()) {
                return true;
            }
        }
        return false;
    }



    public boolean isRtlKernelOnly() {
        if (AppEnvironment.isVitisMode() || AppEnvironment.isStandaloneMode() || AppEnvironment.isPdmMode()) {
            return false;
        }
        return projecti.ProjUtils_isRTLKernelOnlyProject(nativePtr);
    }


    public boolean isRtlDesign() {
        return (getDesignKind() != null) && (getDesignKind() == FileSet.DesignMode.RTL);
    }

    public Boolean isRtlOnlyProject()  {
        // The native boolean is boxed into a Boolean for the caller.
        return prjcmdsi.ProjectCmds_isRTLOnlyProject(getNativePtr());
    }


    public boolean isCurrentRun(Experiment run) {
        Experiment synth = getSecondaryRun();
        Experiment impl = getPrimaryRun();
        // Each run is compared only when it exists, so a null argument yields false.
        if (synth != null) {
            if (synth.equals(run)) {
                return true;
            }
        }
        if (impl != null) {
            if (impl.equals(run)) {
                return true;
            }
        }
        return false;
    }



    public boolean isSaltProject() {
        return saltprojecti.SWIGIsSALTProject(nativePtr);
    }

    /**
     * @return
     */
    public boolean isScratchIoPlannerDesign() {
        return (getDesigns() != null) && (getDesignKind() != null) &&
        (getDesignKind() == FileSet.DesignMode.SCRATCH_IOPLANNER);
    }


    public boolean isSecondaryRunCancelled() {
        return  getSecondaryRun() != null &&  getSecondaryRun().isCancelled();
    }


    public boolean isVerilogTarget() {
        // Exact, case-sensitive comparison with the target language name.
        return getTargetLangName().equals("Verilog");
    }

    public boolean isVhdlTarget() {
        return getTargetLangName().equals("VHDL");
    }

    public boolean isVhdlSimulator() {
        return getSimulatorLangName().equals("VHDL");
    }

    public boolean isModelsimSim() {
        // Case-insensitive substring test on the simulator GUI name.
        return getTargetSimGuiName().toLowerCase().contains("modelsim");
    }

    public boolean isVivadoOrXsim() {
        // Case-insensitive test for either of two substrings in the simulator GUI name;
        // hasUnifiedSimulator and usesXsim forward here.
        String sim = getTargetSimGuiName().toLowerCase();
        return (sim.contains("vivado") || sim.contains("xsim"));
    }

    private boolean isTrueString(String str) {
        // Only "true" in any case, or exactly "1", count as true; null is false, since
        // equalsIgnoreCase and equals accept null arguments.
        return ("true".equalsIgnoreCase(str) || "1".equals(str));
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }


    public boolean acceptsPath(String path) {
        // Accepts every path, null included.
        return true;
    }

    public boolean usesPreCompiledIpLibs() {
        return prjcmdsi.ProjectCmds_getIpStaticUsePreCompiledLibs(getNativePtr());
    }

    public boolean isWdiStale() {
        return projecti.Project_isWDIStale(nativePtr);
    }

    public Boolean isXpmProject()  {
        return prjcmdsi.ProjectCmds_isXPMProject(getNativePtr());
    }


    /**
     * Start a save as...
     * @param planAheadTab
     */
    public void promptSaveAs(PlanAheadTab planAheadTab) {
        // Test mode and a tab without a window skip the dialog. It also shows only while the
        // "CONFIRM_READ_ONLY_PROJECT" setting is true, which is its default.
        if (AppEnvironment.isTestMode()) {
            return;
        }
        if (planAheadTab == null || planAheadTab.getWindow() == null) {
            return;
        }

        if (ColorScheme.getInstance().getBoolSetting("CONFIRM_READ_ONLY_PROJECT", true)) {
            String msgPlain = "Project is read-only. To make it editable, click the 'Save Project As' button.";
            String msgBold  = "Project '" + getName() + "' is read-only. To make it editable, click the 'Save Project As' button.";
            boolean showAllowed = true;
            PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(planAheadTab.getWindow(),
                    3,
                    msgBold, // msg
                    "CONFIRM_READ_ONLY_PROJECT",
"Project is Read-Only",
showAllowed,
PAResource3.Project_PROJECT_READ_ONLY_TO_MAKE_IT_EDITABLE
                    ) {
                @Override
                public void closeRequested() {
                    // Both close routes disable the dismiss button and click the primary one, so
                    // the window close button and a close request take the same path as the
                    // primary button.
                    getDismissButton().setEnabled(false);
                    getPrimaryButton().doClick();
                }

                @Override
                public void onWindowClosing() {
                    getDismissButton().setEnabled(false);
                    getPrimaryButton().doClick();
                }

            };
            String saveTxt = "Save Project As";
            // The dismiss button is relabeled as the save-as action, OK is disallowed, and only
            // the default button and that relabeled button are laid out.
            dlg.getDismissButton().setText(saveTxt + "...", PAResource3.Project_SAVE_PROJECT_AS);
            dlg.setOkAllowed(false);
            dlg.layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[]{dlg.getDefaultButton2(), dlg.getDismissButton()})));
            // closing with 'x' goes through onWindowClosing, which triggers 'Save Project As...'
            dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dlg.showCentered();
            // Only when the dialog reports idle after it closes does the method go on to click the
            // sidebar's save-as button, and only if that button exists and is enabled.
            if (!dlg.isIdle()) {
                return;
            }
            // time to save...
            AbstractButton btn = planAheadTab.getSidebar().findButton(CommandId.SAVE_PROJECT_AS);
            if (btn != null && btn.isEnabled()) {
                btn.doClick();
            }
        }
    }

    /**
     * @param worker
     */
    public void setFloatingWindow(BackgroundWorker worker) {
        // cleanup terminated windows
        ArrayList<BackgroundWorker> deleteWorkers = new ArrayList<BackgroundWorker>();
        // Finished workers are gathered first and removed afterwards, because removing from an
        // ArrayList while iterating over it would throw a ConcurrentModificationException. A null
        // worker just prunes the list.
        for (BackgroundWorker w2 : floatingWindows) {
            if (!w2.isThreadAlive()) {
                deleteWorkers.add(w2);
            }
        }
        floatingWindows.removeAll(deleteWorkers);
        // add new worker if it still running
        if (worker != null) {
            if (worker.isThreadAlive()) {
                floatingWindows.add(worker);
            }
        }
    }

    public void registerTimer(Timer timer) {
        // Duplicates are not checked; cleanup stops each entry, so a timer added twice is stopped
        // twice.
        timers.add(timer);
    }

    /**
     * @param proj
     */
    public void removeProject(Design proj) {
        // cleanup runs on the design even when it was not in the list.
        projects.remove(proj);
        proj.cleanup();
    }

    /**
     * @param listener
     */
    public void removeEventListener(GuiEventListener listener) {
        // Goes through the lazy getter, so removing after cleanup works on a new, empty
        // dispatcher.
        getFrameworkListeners().removeListener(listener);
    }

    /**
     * @param object
     * @param optionalContext
     */
    public void notifyObjectChanged(SelectableObject object, Object optionalContext) {
        // For each design the object becomes a selection fallback, then its highlight is
        // refreshed, then the selection is told of the change; selection and highlight must be
        // non-null for every design.
        for (Design proj : getProjects()) {
            proj.getSelection().addFallback(object, optionalContext);
            proj.getHighlight().refreshHighlight(object);
            proj.getSelection().notifyChanged(object, optionalContext);
        }
    }

    private void dispatchTclEvent(TclEvent event) {
        // Every design's selection and highlight see the event, in list order.
        for (Design proj : getProjects()) {
            proj.getSelection().handleDesignEvent(event);
            proj.getHighlight().onNetlistUpdate(event);

        }
    }

    public void revealDesign(FileSet fileset) {
        // The file set is identified only by name when it is made the active simulation set.
        setActiveSimSet(fileset.getName());
    }

    public void setActiveSimSet(String simSetName) {
        ProjectCommands.setActiveSimSet(simSetName);
    }

    /**
     * @param state
     */
    public void setPendingFlag(boolean state) {
        pendingFlag = state;
    }

    public void setDefaultLaunchDir(String path) {
        projecti.Project_setDefaultLaunchDir(nativePtr, path);
    }

    public void setProjectDir(String dir) {
        // Null or empty input is stored unchanged; anything else is normalized first.
        projectDir = StringUtils2.isNotEmpty(dir) ? FileUtils3.normalizePath(dir) : dir;
    }

    /**
     * @param flag
     */
    public void setModified(boolean flag) {
        modified = flag;
    }


    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }


    @Override
    public String toString() {
        return getName();
    }

    public void unregisterTimer(Timer timer) {
        // A null timer is ignored. Removal does not stop the timer.
        if (timer != null) {
            timers.remove(timer);
        }
    }

    public String getIpLibsCmdForSim() {
        // Either the full option with a leading space or an empty string, so it can always be
        // appended.
        return (prjcmdsi.ProjectCmds_useIPStaticLibraryForExportSim(getNativePtr())) ? " -use_ip_compiled_libs" : "";
    }

    /**
     * An inner class, so it reads the enclosing project's file sets each time it is asked and
     * never holds its own copy.
     */
    private class LspConfigProvider extends LspConfigBase {

        private List<SourceGroup> buildLspDiagnostics() {
            // Without a file-set manager there is nothing to analyze and an immutable empty list
            // is returned.
            if (getDesigns() == null) {
                return List.of();
            }
            final List<SrcFile> files = getDesigns().streamFileSetFiles().collect(Collectors.toList());

            // VHDL 93, 2002 and 2008 files form one group. distinctBy keeps the first entry per
            // URI, so a file listed in two libraries appears once, with the first library.
            final List<SourceEntry> vhdlFiles = files.stream().filter(f -> f.getFileType().isVhdl93() || f.getFileType().isVhdl2008() || f.getFileType().isVhdl2002())
                    .map(this::toLspSource)
                    // filter out same file multiple libraries
                    .filter(distinctBy(h -> h.uri))
                    .collect(Collectors.toList());

            final List<SourceEntry> verilogFiles = files.stream().filter(f -> f.getFileType().isVerilog2005())
                    .map(this::toLspSource)
                    .filter(distinctBy(h -> h.uri))
                    .collect(Collectors.toList());

            final List<SourceEntry> sysVerilogFiles = files.stream().filter(f -> f.getFileType().isSystemVerilog())
                    .map(this::toLspSource)
                    .filter(distinctBy(h -> h.uri))
                    .collect(Collectors.toList());

            // Include paths are the parent directories of include sources; the set drops
            // duplicates and keeps no order.
            final Set<String> includeDirs = files.stream().filter(f -> f.getFileType().isIncludeSource()).map((f) -> f.getFile().getParent()).collect(Collectors.toSet());

            // Define pairs from every file set are merged into one set, so an identical pair from
            // two sets is kept once.
            final Set<Pair2<String, String>> defines = StreamSupport.stream(getDesigns().getFileSets().spliterator(), false).map(set -> set.getSrcOptions().getDefinePairs()).flatMap(Collection::stream).collect(Collectors.toSet());

            // Empty groups are dropped, so a project with only Verilog files yields a single
            // group.
            final List<SourceGroup> result = List.of(
                    new SourceGroup(vhdlFiles, getVhdlLanguageLevel()),
                    new SourceGroup(verilogFiles, "VERILOG_2005"),
                    new SourceGroup(sysVerilogFiles, "SYSTEM_VERILOG_2012")
            ).stream().filter(h -> !h.files.isEmpty()).collect(Collectors.toList());

            final Optional<ProjectSettings.PreprocessorConfig> options = this.buildLspOptions(new ArrayList<>(includeDirs), new ArrayList<>(defines));

            // Non-VHDL groups all get the same preprocessor object; VHDL groups never get one.
            result.stream().filter(h -> !h.language.contains("VHDL")).forEach(h -> options.ifPresent(o -> h.preprocessor = o));

            return result;
        }

        private SourceEntry toLspSource(SrcFile file) {
            SourceEntry s = new SourceEntry();
            // The URI comes from the file path, and distinctBy above keys on it.
            s.uri = file.getFile().toURI();
            s.library = file.getLibraryName();
            s.languageLevel = getLanguageLevelOf(file);
            return s;
        }

        private Optional<ProjectSettings.PreprocessorConfig> buildLspOptions(List<String> includeDirs, List<Pair2<String, String>> defines) {
            ProjectSettings.PreprocessorConfig result = new ProjectSettings.PreprocessorConfig();
            // Fields stay null when their list is empty, and an Optional is returned only when at
            // least one of them is set.
            if (!includeDirs.isEmpty()) {
                result.includePaths = includeDirs;
            }
            if (!defines.isEmpty()) {
                result.defines = defines.stream().map(d -> new ProjectSettings.Define(d.getKey(), d.getValue())).collect(Collectors.toList());
            }

            return Optional.ofNullable((result.includePaths == null && result.defines == null) ? null : result);
        }

        private String getVhdlLanguageLevel() {
            final Comparator<HdlLanguageVersion> comparator = HdlLanguageVersion.ORDER;

            // Takes the highest language version across all file sets, or VHDL 2008 when there are
            // none. A maximum below VHDL_2K maps to "VHDL_93", one below VHDL_2008 to "VHDL_2002",
            // and anything else to "VHDL_2008".
            final HdlLanguageVersion maxVersion = StreamSupport.stream(getDesigns().getFileSets().spliterator(), false)
                    .map(h -> h.getSrcOptions().getLanguageVersion())
                    .max(comparator)
                    .orElse(HdlLanguageVersion.VHDL_2008);

            if (comparator.compare(maxVersion, HdlLanguageVersion.VHDL_2K) < 0) {
                return "VHDL_93";
            }

            if (comparator.compare(maxVersion, HdlLanguageVersion.VHDL_2008) < 0) {
                return "VHDL_2002";
            }

            return "VHDL_2008";
        }

        private String getLanguageLevelOf(SrcFile file) {
            final FileType type = file.getFileType();
            // VHDL 2008 is checked first. VHDL 93 and 2002 files both report "VHDL_2002", and a
            // type that is no HDL type reports an empty string.
            if (type.isVhdl2008()) {
                return "VHDL_2008";
            }
            if (type.isVhdl93() || type.isVhdl2002()) {
                return "VHDL_2002";
            }
            if (type.isVerilog2005()) {
                return "VERILOG_2005";
            }
            if (type.isSystemVerilog()) {
                return "SYSTEM_VERILOG_2012";
            }
            return "";
        }

        @Override
        public String getLspRootDir() {
            // The enclosing project's directory path, as a normalized string, is the LSP root.
            return ProjectManager.this.getProjectDirPath();
        }
    }

    /**
     * Go through preferences to see how to add selection targets in the
     * current presentation.
     *
     * @param object selected object
     * @param event to handle
     * @param group the selection group
     * @param settings selection preferences
     * @param data netlist of the object
     * @param context block design of the object
     * @param project owning project
     */
    public static void collectEventTargets(SelectableObject object, GuiEvent event,
            SelectionModel2 group, Settings settings, NetlistTreeView data, BlockDesign context, ProjectManager project) {
        // A disabled group gets nothing. The event source is passed to the helpers as the optional
        // context, which some of them test for a FilterController that narrows the children.
        if (!group.isEnabled()) {
            return;
        }
        Object optionalContext = event.getSource();
        ObjectType2 otype = object.getObjectType();
        // For event type 1 the object's type picks one expansion. Event type 2 only handles port
        // buses and bus nets, and any other event type adds nothing.
        if (event.getType() == 1) {
            if (otype == ObjectType.INSTANCE) {
                CellInstance inst = (CellInstance)object;
                addInstanceNetTargets(inst, optionalContext, group, settings, data);
                // An instance gets its net targets and then its debug core target; each helper
                // checks its own settings flag.
                addInstanceDebugTargets(inst, optionalContext, group, settings, project);

            } else if (otype == ObjectType.CELLVIEW) {
                CellView cellView = (CellView)object;
                addCellViewTargets(cellView, optionalContext, group, data);
            } else if (otype == ObjectType.INST_TERM) {
                InstTerm t = (InstTerm)object;
                addInstTermTargets(t, optionalContext, group, settings);
            } else if (otype == ObjectType.TERMINAL) {
                Terminal t = (Terminal)object;
                addTerminalTargets(t, optionalContext, group, settings, data);
            } else if (otype == ObjectType.BUS_NET) {
                BusNet busNet = (BusNet)object;
                addBusNetTargets(busNet, event, group, settings);
            }else if (otype == ObjectType.BUS_PATHS) {
                BusPathGroup.BusPath bp =  (BusPathGroup.BusPath)object;
                addBusPathTargets(bp, event, group, settings);
            } else if (otype == ObjectType.PORT_BUS) {
                SignalBus portBus = (SignalBus)object;
                addSignalBusTargets(portBus, event, group, settings);
            } else if (otype == ObjectType.PORT) {
                Signal2 port = (Signal2)object;
                addPortTargets(port, optionalContext, group, settings);
            } else if (otype == ObjectType.NET) {
                Net n = (Net)object;
                addNetTargets(n, optionalContext, group, settings);
            } else if (otype == ObjectType.DEBUG_CORE) {
                DebugCoreInst core = (DebugCoreInst)object;
                addDebugCoreTargets(core, optionalContext, group, settings);
            } else if (otype == ObjectType.DEBUG_PORT) {
                DebugPort core = (DebugPort)object;
                addDebugPortTargets(core, optionalContext, group, settings);
            } else if (otype == ObjectType.DEBUG_CHANNEL) {
                ProbeBit bit = (ProbeBit)object;
                addProbeBitTargets(bit, optionalContext, group, settings);
            } else if (otype == ObjectType.DEBUG_BUS_INTERFACE) {
                DebugBusInterface debugBusIf = (DebugBusInterface)object;
                addDebugBusTargets(debugBusIf, optionalContext, group, settings);
            } else if (otype == ObjectType.SRC_FILE) {
                SrcFile src = (SrcFile)object;
                addSourceFileTargets(src, optionalContext, group, settings, project);
                addSourceFileExtras(src, optionalContext, group, settings, project);
            } else if (otype == ObjectType.DESIGN_GRAPH_NODE) {
                Node2 node = (Node2)object;
                addSourceFileIfPresent(node.getNodeRef(), optionalContext, group, project);
            } else if (otype == ObjectType.PORT_INTERFACE) {
                SignalInterface portIf = (SignalInterface)object;
                addInterfaceTargets(portIf, optionalContext, group, settings);
            } else if (otype == ObjectType.DEBUG_PROBE) {
                DebugProbe probe = (DebugProbe)object;
                if (probe.hasChildren()) {
                    addDebugProbeTargets(probe, optionalContext, group, settings);
                }
            } else if (otype == ObjectType.DEBUG_PROBE_COMPARE_VALUE) {
                CompareValue valueObj = (CompareValue)object;
                group.addTarget(valueObj.getProbe(), optionalContext);
            } else if (otype == RsbObjectType.RSB_BOARD_INTERFACE) {
                BoardBusIf busIf = (BoardBusIf)object;
                addBoardBusIfTargets(busIf, context, optionalContext, group, settings);
            } else if (otype == ObjectType.BOARD_COMPONENT) {
                BoardComponent component = (BoardComponent)object;
                addBoardComponentTargets(component, context, optionalContext, group, settings);
            } else if (otype == ObjectType.PACKAGE_PINS ||
                    otype == ObjectType.PORTS ||
                    otype == RsbObjectType.RSB_MASTER_PINS ||
                    otype == RsbObjectType.RSB_CLOCK_DOMAIN ||
                    otype == ObjectType.NOC_COMPONENTS ||
                    otype == ObjectType.NOC_TRAFFIC_NETS) {
                DataNode node = (DataNode)object;
                addDataNodeTargets(node, event, group);
            } else if (otype == RsbObjectType.RSB_ADDR_BLOCK_ADDR_SPACE) {
                // select the referenced object rather than the list node; the node has a single child
                DataNode node = (DataNode)object;
                SelectableObject refObject = (SelectableObject)node.getChildren().iterator().next();
                // replace target with object actually being referenced
                group.addTarget(refObject, event.getSource());
                // When the list node was the anchor, the anchor moves to the referenced object so
                // it stays within the selection.
                if (group.getAnchor() == node) {
                    group.setAnchor(refObject);
                }
            } else if (otype == RsbObjectType.RSB_PLATFORM_INTERFACE) {
                PlatformInterface ifc = (PlatformInterface)object;
                addPlatformInterfaceTargets(ifc, optionalContext, group);
            } else if (otype == RsbObjectType.RSB_NET_BUNDLE) {
                NetBundle nb = (NetBundle)object;
                group.addAllTargets(nb.getConnections().iterator(), optionalContext);
            } else if (otype == RsbObjectType.RSB_PIN_BUNDLE) {
                PinBundle pb = (PinBundle)object;
                group.addAllTargets(pb.getPins().iterator(), optionalContext);
            } else if (otype == RsbObjectType.RSB_ADDR_PATH) {
                AddrPath addrPath = (AddrPath)object;
                addAddressPathTargets(addrPath, optionalContext, group);
            } else if (otype == RsbObjectType.RSB_ADDR_NETWORK) {
                AddrNetwork addrSpace = (AddrNetwork)object;
                group.addTargets(addrSpace.getNetworkItems(), optionalContext);
            } else if (otype == FrankObjectType.FRANK_COMPUTE_UNIT) {
                // Two model classes share this type: the diagram compute unit adds its kernel and,
                // when a device map report is open, the matching region; the other wraps its
                // kernel in a KernelObject holding just this unit.
                if (object instanceof ui.diagram.model.ComputeUnit) {
                    ui.diagram.model.ComputeUnit cu = (ui.diagram.model.ComputeUnit)object;
                    group.addTarget(cu.getKernel(), optionalContext);
                    ui.c.j.a.device.FloorplanModel floorplanModel = ReportActions.findDeviceMapReport();
                    if (floorplanModel != null) {
                        ui.c.j.a.device.ComputeUnitRegion region = floorplanModel.findComputeUnit(cu.getName());
                        if (region != null) {
                            group.addTarget(region, optionalContext);
                        }
                    }
                } else if (object instanceof ui.guidance.vitis.ComputeUnitObject) {
                    ui.guidance.vitis.ComputeUnitObject cu = (ui.guidance.vitis.ComputeUnitObject)object;
                    if (!group.hasTarget(cu)) {
                        VitisObject.Kernel k = cu.getKernel();
                        if (k != null) {
                            List<ui.guidance.vitis.ComputeUnitObject> cuList = new ArrayList<>();
                            cuList.add(cu);
                            group.addTarget(new ui.guidance.vitis.KernelObject(k, cuList), optionalContext);
                        }
                    }
                }
            } else if (otype == FrankObjectType.FRANK_KERNEL) {
                if (object instanceof ui.diagram.model.Kernel2) {
                    ui.diagram.model.Kernel2 o = (ui.diagram.model.Kernel2)object;
                    // The hasTarget check skips the expansion when the kernel is already a target.
                    if (!group.hasTarget(o)) {
                        group.addAllTargets(o.getComputeUnits().iterator(), optionalContext);
                    }
                } else if (object instanceof ui.guidance.vitis.KernelObject) {
                    ui.guidance.vitis.KernelObject o = (ui.guidance.vitis.KernelObject)object;
                    if (!group.hasTarget(o)) {
                        group.addAllTargets(o.getArguments().iterator(), optionalContext);
                    }
                }
            } else if (otype == FrankObjectType.FRANK_KERNEL_PORT) {
                if (object instanceof ui.guidance.vitis.KernelPortObject) {
                    ui.guidance.vitis.KernelPortObject o = (ui.guidance.vitis.KernelPortObject)object;
                    if (!group.hasTarget(o)) {
                        VitisObject.ComputeUnit cu = o.getComputeUnit();
                        if (cu != null) {
                            group.addTarget(new ui.guidance.vitis.ComputeUnitPort(cu, o.getName()), optionalContext);
                        }
                    }
                }
            } else if (otype == FrankObjectType.FRANK_ARGUMENT) {
                if (object instanceof ui.diagram.model.Argument) {
                    ui.diagram.model.Argument arg = (ui.diagram.model.Argument)object;
                    if (!group.hasTarget(arg)) {
                        // One compute-unit argument target is added for every compute unit of the
                        // argument's kernel.
                        for (ui.diagram.model.ComputeUnit cu : arg.getKernel().getComputeUnits()) {
                            group.addTarget(new ui.diagram.model.ComputeUnitArg(cu, arg), optionalContext);
                        }
                    }
                    // For a kernel named "ai_engine", every open report model also contributes the
                    // function and the area group tagged with the argument's name.
                    if (arg.getKernel().getName().equals("ai_engine")) {
                        for (ui.aie.buffer.AieGraphModel model : ReportActions.collectOpenReportItems()) {
                            group.addTarget(model.getFunctionByTag(arg.getName()), optionalContext);
                            group.addTarget(model.getAreaGroups().get(arg.getName()), optionalContext);
                        }
                    }
                } else if (object instanceof ui.guidance.vitis.ArgumentObject) {
                    ui.guidance.vitis.ArgumentObject o = (ui.guidance.vitis.ArgumentObject)object;
                    if (!group.hasTarget(o)) {
                        VitisObject.ComputeUnit cu = o.getComputeUnit();
                        if (cu != null) {
                            group.addTarget(new ui.guidance.vitis.ComputeUnitArg(o.getName(), cu), optionalContext);
                        } else if (o.getKernelName() != null) {
                            app.tables.view.ProfileDiagramModel profile = ReportActions.findSystemDiagramReport();
                            if (profile != null) {
                                group.addAllTargets(profile.findConnections(o.getKernelName(), o.getName()).iterator(), optionalContext);
                            }
                        }
                    }
                }
            } else if (otype == FrankObjectType.FRANK_COMPUTE_UNIT_ARG) {
                if (object instanceof ui.diagram.model.ComputeUnitArg) {
                    ui.diagram.model.ComputeUnitArg ca = (ui.diagram.model.ComputeUnitArg)object;
                    group.addTarget(ca.getArg(), optionalContext);
                }
            } else if (otype == FrankObjectType.FRANK_SYSTEM_CONNECTION) {
                if (object instanceof NoneObject) {
                    NoneObject o = (NoneObject)object;
                    ArrayList<SelectableObject> list = new ArrayList<>(o.getChildren());
                    // Only a four-child connection is handled. If the first child is named
                    // "ai_engine_0", children 1, 2 and 3 give the compute unit, destination and
                    // argument; if the third child is, children 3, 0 and 1 do. With neither,
                    // cuName stays null and nothing is added.
                    if (list.size() == 4) {
                        String cuName = null;
                        String destName = null;
                        String portName = null;
                        if (list.get(0).getName().equals("ai_engine_0")) {
                            cuName = list.get(1).getName();
                            ui.diagram.model.Argument arg = (ui.diagram.model.Argument)list.get(3);
                            destName = list.get(2).getName();
                            portName = arg.getName();
                        } else if (list.get(2).getName().equals("ai_engine_0")) {
                            cuName = list.get(3).getName();
                            ui.diagram.model.Argument arg = (ui.diagram.model.Argument)list.get(1);
                            destName = list.get(0).getName();
                            portName = arg.getName();
                        }
                        if (cuName != null) {
                            for (ui.aie.buffer.AieGraphModel model : ReportActions.collectOpenReportItems()) {
                                group.addAllTargets(model.getNetsBetween(cuName, destName, portName).iterator(), optionalContext);
                            }
                        }
                    }
                }
            } else if (otype == FrankObjectType.FRANK_AIE_TILE_RANGE) {
                if (object instanceof ui.aie.buffer.TileRange) {
                    ui.aie.buffer.TileRange tr = (ui.aie.buffer.TileRange)object;
                    group.addAllTargets(tr.getTiles().iterator(), optionalContext);
                }
            } else if (otype == FrankObjectType.FRANK_AIE_BLOCK_INSTANCE ||
                       otype == FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT ||
                       otype == FrankObjectType.FRANK_AIE_NET) {
                // Connected objects come from each open report model that has an archive model;
                // block instances also add system-diagram connections of their PLIO name.
                if (!group.hasTarget(object)) {
                    for (ui.aie.buffer.AieGraphModel model : ReportActions.collectOpenReportItems()) {
                        if (model.getArchiveModel() != null) {
                            group.addAllTargets(model.getArchiveModel().getConnected(object).iterator(), optionalContext);
                        }
                    }
                    if (otype == FrankObjectType.FRANK_AIE_BLOCK_INSTANCE) {
                        app.tables.view.ProfileDiagramModel profile = ReportActions.findSystemDiagramReport();
                        if (profile != null) {
                            group.addAllTargets(profile.findConnections("ai_engine", ((ui.aie.buffer.BlockInstance)object).getPlioName()).iterator(), optionalContext);
                        }
                    }
                }
            } else if (otype == FrankObjectType.FRANK_AIE_EVENT_TRACE_PORT) {
                if (!group.hasTarget(object)) {
                    app.tables.view.ProfileDiagramModel profile = ReportActions.findSystemDiagramReport();
                    if (profile != null) {
                        group.addAllTargets(profile.findConnections("ai_engine", object.getName()).iterator(), optionalContext);
                    }
                }
            } else if (otype == FrankObjectType.FRANK_AIE_NODE_CONSTRAINT ||
                       otype == FrankObjectType.FRANK_AIE_PORT_CONSTRAINT ||
                       otype == FrankObjectType.FRANK_AIE_AREA_CONSTRAINT ||
                       otype == FrankObjectType.FRANK_AIE_ISOMORPHIC_CONSTRAINT) {
                // The setting decides between selecting every object a constraint touches and a
                // single representative object.
                boolean shouldSelectAll = ColorScheme.getInstance().getBoolSetting("AIE_SELECT_ALL_CONSTRAINT_OBJS", false);
                // The active workspace view is cast to WorkspaceView and its active view to
                // ReportPanel, so this branch needs that view layout to be open.
                ReportPanel panel = (ReportPanel) ((WorkspaceView) ReportActions.getWorkspaceRoot().getActiveView()).getActiveView();
                if (panel instanceof ConstraintsPaneHost) {
                    ui.aie.buffer.AieGraphModel model = ((ConstraintsPaneHost)panel).getDesign();
                    if (object instanceof NodeConstraint) {
                        if (shouldSelectAll) {
                            group.addAllTargets(((NodeConstraint)object).getAllTargets(model).iterator(), optionalContext);
                        }
                        else {
                            group.addTarget(((NodeConstraint)object).getBuffer(model), optionalContext);
                        }
                    }
                    if (object instanceof ui.aie.buffer.ConstraintNode) {
                        if (shouldSelectAll) {
                            group.addAllTargets(((ui.aie.buffer.ConstraintNode)object).collectAll(model).iterator(), optionalContext);
                        }
                        else {
                            group.addTarget(((ui.aie.buffer.ConstraintNode)object).getNode(), optionalContext);
                        }
                    }
                    if (object instanceof ui.aie.buffer.AreaConstraint) {
                        if (shouldSelectAll) {
                            group.addAllTargets(((ui.aie.buffer.AreaConstraint)object).getAllObjects().iterator(), optionalContext);
                        }
                    }
                    if (object instanceof ui.aie.buffer.IsomorphicConstraint) {
                        if (shouldSelectAll) {
                            group.addAllTargets(((ui.aie.buffer.IsomorphicConstraint)object).getMembers().iterator(), optionalContext);
                        }
                        else {
                            group.addTarget(((ui.aie.buffer.IsomorphicConstraint)object).getRootSubgraph(), optionalContext);
                        }
                    }
                }
            }
        } else if (event.getType() == 2) {
            if (otype == ObjectType.PORT_BUS) {
                // For event type 2 only these two kinds are handled, and their helpers remove the
                // bits again, since they add only for type 1.
                addSignalBusTargets((SignalBus)object, event, group, settings);
            } else if (otype == ObjectType.BUS_NET) {
                addBusNetTargets((BusNet)object, event, group, settings);
            }
        }

    }

    /**
     * Asks the native layer for the diskless project when there is no current project.
     */
    static public void disklessProjectCheck() {
        // The native result is not used; the call is made only for its effect.
        projecti.ProjUtils_getDisklessProjIfNoCurrProj();
    }

    private static <T> Predicate<T> distinctBy(Function<? super T, ?> keyExtractor) {
        // The predicate remembers every key it has seen, so each stream needs its own instance. It
        // keeps the first element for each key, for example [a(uri1), b(uri1), c(uri2)] gives a
        // and c. A concurrent map keeps it correct if the stream runs in parallel.
        ConcurrentHashMap<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    public static Collection<? extends SelectableObject> getEventChildren(DataNode node, Object optionalContext) {
        Collection<? extends SelectableObject> result = null;
        // A FilterController context supplies the matching children; without one, or when its
        // result is null, all children are used.
        if (optionalContext instanceof FilterController) {
            FilterController controller = (FilterController)optionalContext;
            result = controller.findMatches(node);
        }
        return result != null ? result : node.getChildren();
    }

    /**
     * Get the default part for an architecture.
     *
     * @param architecture
     * @return
     */
    public static DeviceInfo getDefaultPartForArch(ArchitectureRef architecture) {
        // The architecture must not be null, since its pointer is read at once; getDefaultPart can
        // pass null when the project has no default architecture.
        long part = projecti.ProjUtils_getDefaultPartForArch(architecture.getNativePtr());
        if (part == 0) {
            return null;
        }
        return new DeviceInfo(part);
    }


    public static SourceMgmtMode getDefaultSourceMgmtMode() {
        return SourceMgmtMode.fromValue(projecti.ProjUtils_getDefaultSourceMgmtMode());
    }

    public static String getDefaultTargetLangName() {
        return dai.HDDATypes_getTargetLangAsStr(projecti.ProjUtils_getDefaultTargetLang());
    }


    public static String getDefaultSimLanguage() {
        return SrcFile.languageName(projecti.ProjUtils_getDefaultSimulatorLanguage());
    }

    /**
     * @return the default target simulator
     */
    public static String getDefaultTargetSim() {
        return projecti.ProjUtils_getDefaultTargetSim();
    }

    /**
     * Attempt to find a part associated with name. If it's not found return "null".
     * Also returns "null" for a place holder part.
     * @param name
     * @return
     */
    public static DeviceInfo findPartByName(String name) {
        if (name == null) return null;
        // The assert runs only when assertions are enabled. Placeholder parts are treated like
        // unknown names and give null.
        long mgr = projecti.ProjectMgr_getGlobal();
        assert(mgr > 0);
        long part = projecti.ProjectMgr_getPart(mgr, name);
        DeviceInfo partDevice = part > 0 ? new DeviceInfo(part) : null;
        if ((partDevice != null) && (!partDevice.isPlaceholder())) {
            return partDevice;
        }
        return null;
    }

    /**
     * Get the bitIterator for a bus taking into account any user filters
     * @param bus
     * @param optionalContext is a controller which can filter out information (use null if no filter is intended)
     * @return
     */
    public static Iterator getBusIterator(SignalBus bus, Object optionalContext) {
        Iterator iter = null;
        // The filtered matches are used when a FilterController returns some; otherwise the bus's
        // full bit iterator is used.
        if (optionalContext instanceof FilterController) {
            FilterController controller = (FilterController)optionalContext;
            Collection<SelectableObject> filtered = controller.findMatches(bus);
            if (filtered != null) {
                iter = filtered.iterator();
            }
        }
        if (iter == null) { // bus not filtered
            iter = bus.getBitIterator();
        }
        return iter;
    }

    /**
     * Log key elements of project
     * @param proj
     */
    public static void logProjectSummary(ProjectManager proj) {
        // Produces "Project name: <name>", then "; location: <dir>" when there is a project file
        // and "; part: <part>" when there is one. hasPart runs first, so no part error is logged.
        StringBuilder buff = new StringBuilder(200);
        buff.append("Project name: ");
        buff.append(proj.getName());
        if (proj.hasFileName()) {
            buff.append("; location: ");
            buff.append(proj.getProjectDirPath());
        }
        if (proj.hasPart()) {
            buff.append("; part: ");
            buff.append(proj.getPart());
        }
        AppEnvironment.log(buff.toString());
    }

    private static void addBusNetTargets(BusNet busNet, GuiEvent event, SelectionModel2 group, Settings settings) {
        // Gated by settings flag 8. The bits are sorted by name before use; event type 1 adds them
        // and any other type removes them. A bus with no bits triggers neither.
        boolean showBus = settings.hasFlag(8);
        if (showBus) {
            HierNetIterator bitIter = busNet.createBitIter();
            ArrayList<SelectableObject> nets = new ArrayList<SelectableObject>();
            while(bitIter.hasNext()) {
                ui.data.ahier.Net net = bitIter.nextNet();
                nets.add(net);
            }
            if (nets.size() > 0) {
                NameSortedList<SelectableObject> sorted = new NameSortedList<SelectableObject>();
                if (event.getType() == 1) {
                    group.addAllTargets(sorted.sortedByName(nets).iterator(), event.getSource());
                } else {
                    group.removeAllTargets(sorted.sortedByName(nets).iterator(), event.getSource());
                }
            }
        }
    }


    /**
     * @param busPath
     * @param event
     * @param group
     * @param settings
     */
    private static void addBusPathTargets(BusPathGroup.BusPath busPath, GuiEvent event, SelectionModel2 group, Settings settings) {
        boolean showPath = true;
        if (showPath) {
            // Every timing path of the bus path is collected and sorted by name. Event type 1 adds
            // them and any other type removes them.
            Iterator<TimingPath> iter = busPath.getPaths().iterator();
            ArrayList<SelectableObject> nets = new ArrayList<SelectableObject>();
            while (iter.hasNext()) {
                nets.add(iter.next());
            }
            if (nets.size() > 0) {
                NameSortedList<SelectableObject> sorted = new NameSortedList<SelectableObject>();
                if (event.getType() == 1) {
                    group.addAllTargets(sorted.sortedByName(nets).iterator(), event.getSource());
                } else {
                    group.removeAllTargets(sorted.sortedByName(nets).iterator(), event.getSource());
                }
            }
            }
    }

    private static void addSignalBusTargets(SignalBus portBus, GuiEvent event,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 13, the same flag addPortTargets uses. The bits honor any filter
        // from the event source and keep their iterator order.
        boolean showBus = settings.hasFlag(13);
        if (showBus) {
            ArrayList<SelectableObject> bitList = new ArrayList<SelectableObject>();
            Iterator iter = getBusIterator(portBus, event.getSource());
            while(iter.hasNext()) {
                bitList.add((SelectableObject)iter.next());
            }
            if (event.getType() == 1) {
                group.addAllTargets(bitList.iterator(), event.getSource());
            } else {
                group.removeAllTargets(bitList.iterator(), event.getSource());
            }
        }
    }

    private static boolean addCellViewTargets(CellView cellView, Object optionalContext,
            SelectionModel2 group, NetlistTreeView data) {
        boolean result = false;
        // Every instance mapped to the cell view is offered, and the result is true if the group
        // accepted at least one. The netlist view must not be null.
        CellInstanceIter instIter = data.mappedInstances(cellView);
        while (instIter.hasNext()) {
            SelectableObject obj = instIter.nextInstance();
            if (group.addTarget(obj, optionalContext)) {
                result = true; // found one
            }
        }
        return result;
    }

    private static void addDebugPortTargets(DebugPort debugPort, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 19; every bit of the debug port is added.
        boolean formatDebugPorts = settings.hasFlag(19);
        if (!formatDebugPorts) {
            return;
        }
        group.addAllTargets(debugPort.getPortBits().iterator(), optionalContext);
    }

    private static void addBoardComponentTargets(BoardComponent component, BlockDesign context,
            Object optionalContext, SelectionModel2 group, Settings settings) {
        // Needs a block design context as well as settings flag 25. The connection rules of that
        // block design give the component's targets.
        boolean show = (context == null) ? false : settings.hasFlag(25);
        if (!show) {
            return;
        }
        ConnectionRules connections = ConnectionFinder.forBlockDesign(context).getAddrData().getConnectionMap().rulesFor(context);
        ArrayList<SelectableObject> list = connections.forComponent(component).collectComponentTargets(connections, context);
        if (list.size() > 0) {
            group.addAllTargets(list.iterator(), optionalContext);
        }
    }

    private static void addBoardBusIfTargets(BoardBusIf busIf, BlockDesign context,
            Object optionalContext, SelectionModel2 group, Settings settings) {
        // Same gate as board components. The bus interface's pin targets come from the block
        // design's connection rules.
        boolean show = (context == null) ? false : settings.hasFlag(25);
        if (!show) {
            return;
        }
        ArrayList<SelectableObject> list = ConnectionFinder.forBlockDesign(context).getAddrData().getConnectionMap()
                .rulesFor(context).forBusIf(busIf).collectPinTargets(context);
        if (list.size() > 0) {
            group.addAllTargets(list.iterator(), optionalContext);
        }
    }

    /**
     * @param core
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addDebugCoreTargets(DebugCoreInst core, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 18; only the core object itself is added.
        boolean formatDebugPorts = settings.hasFlag(18);
            if (!formatDebugPorts) {
                return;
            }
        group.addTarget(core.getCoreObject(), optionalContext);

    }

    private static void addInstanceDebugTargets(CellInstance instElem, Object optionalContext,
            SelectionModel2 group, Settings settings, ProjectManager project) {
        // Gated by settings flag 21. Only hierarchical cells, neither primitive nor unisim, are
        // looked up for a debug core, and only when their netlist exists.
        boolean formatInst = settings.hasFlag(21);

        if (!formatInst) {
            return;
        }
        if (!instElem.isPrimitiveCell() && !instElem.isUnisimCell()) {
            NetlistTreeView data = project.getNetlistForElem(instElem);
                    DebugNetManager chipscope = (data != null) ? project.getChipscopeHandle(data) : null;
            if (chipscope != null) {
                DebugCoreInst chipscopeInst = chipscope.findCoreFor(instElem);
                if (chipscopeInst != null) {
                    group.addTarget(chipscopeInst, optionalContext);
                }
            }

        }
    }

    private static void addDataNodeTargets(DataNode node, GuiEvent event,
            SelectionModel2 group) {
        // The children respect any filter from the event source. Event type 2 removes them; every
        // other type adds them.
        List<SelectableObject> list = new ArrayList<SelectableObject>(getEventChildren(node, event.getSource()));
        if (event.getType() != 2) {
            group.addTargets(list, event.getSource());
        } else {
            group.removeAllTargets(list.iterator(), event.getSource());
        }
    }

    /**
     * @param t
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addInstTermTargets(InstTerm t, Object optionalContext,
            SelectionModel2 group, Settings settings) {

    }

    private static void addInterfaceTargets(SignalInterface portIf, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 14. Filter matches replace the default expansion, which otherwise
        // adds sub-interfaces, then single signals, then buses, in that order.
        boolean formatInst = settings.hasFlag(14);

        if (!formatInst) {
            return;
        }
        Collection<SelectableObject> list = null;
        if (optionalContext instanceof FilterController) {
            FilterController controller = (FilterController)optionalContext;
            list = controller.findMatches(portIf);
        }
        if (list != null) {
            for (SelectableObject obj : list) {
                group.addTarget(obj, optionalContext);
            }
        } else {
            // add sub interfaces
            SigIfcIter sigIter = portIf.createSigIfcIter();
            while (sigIter.hasNext()) {
                SignalInterface ifc = sigIter.nextInterface();
                group.addTarget(ifc, optionalContext);
            }
            SignalIterator singleIter = portIf.createSignalIter();
            while (singleIter.hasNext()) {
                Signal2 sig = singleIter.nextSignalItem();
                group.addTarget(sig, optionalContext);
            }
            // add bus signal
            SignalBusIter signalIter = portIf.createSigBusIter();
            while (signalIter.hasNext()) {
                SignalBus bus = signalIter.nextSignal();
                group.addTarget(bus, optionalContext);
            }
        }

    }

    /**
     * @param file
     * @param optionalContext
     * @param group
     */
    private static void addSourceFileTargets(SrcFile file, Object optionalContext,
            SelectionModel2 group, Settings settings, ProjectManager project) {
        // Gated by settings flag 22. Only IP files with no composite file, or one without
        // references, get their core definition added; the IP manager must exist.
        boolean formatInst = settings.hasFlag(22);

        if (!formatInst) {
            return;
        }

        if ((file.getFileType().isIpFile()) && (file.getCompositeFile() == null || !file.getCompositeFile().hasReferences())) {
            CoreDefinition def = project.getIpMgr().findCoreDefinition(file);
            if (def != null) {
                group.addTarget(def, optionalContext);
            }
        }
    }
    /**
     * @param bit
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addProbeBitTargets(ProbeBit bit, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 20. The begin and end calls bracket the additions. A TRIG_OUT
        // signal adds its trigger object; otherwise the net is preferred, with the instance
        // terminal as the fallback.
        boolean formatInst = settings.hasFlag(20);

        if (!formatInst) {
            return;
        }
        group.beginGroup();
        if (bit.getSignal().getName().equals("TRIG_OUT")) {
            group.addTarget(bit.getTrigOutObject(), optionalContext);
        } else {
            Net net = bit.getNet();
            InstTerm term = bit.getInstTerm();
            if (net != null) {
                group.addTarget(net, optionalContext);
            } else if (term != null) {
                group.addTarget(term, optionalContext);
            }
        }
        group.endGroup();
    }

    /**
     * @param n
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addNetTargets(Net n, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Only hierarchical nets with settings flag 8 qualify. The bus is added once every other
        // bit is already a target: with a 4-bit bus whose bits 0, 1 and 2 are selected and this
        // net as bit 3, the bus is added; if bit 2 were unselected it would return early.
        if (!ui.data.ahier.Net.isHierarchical(n)) {
            return;
        }

        boolean showBus = settings.hasFlag(8);
        if (!showBus) {
            return;
        }
        BusNet bus = ui.data.ahier.Net.getBusNet(n);
        if (!group.containsTarget(bus)) {
            HierNetIterator iter = bus.createBitIter();
            while (iter.hasNext()) {
                ui.data.ahier.Net net = iter.nextNet();
                if (!n.equals(net)) {
                    if (!group.containsTarget(net)) {
                        return;
                    }
                }
            }
            group.addTarget(bus, optionalContext);
        }
    }

    /**
     * @param debugBusIf
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addDebugBusTargets(DebugBusInterface debugBusIf,
            Object optionalContext, SelectionModel2 group, Settings settings) {
        // Adds every bit without checking any settings flag.
        group.addAllTargets(debugBusIf.getBits().iterator(), optionalContext);
    }

    /**
     * Represent connections to instances
     * @param inst
     * @param group
     * @param settings
     */
    private static void addInstanceNetTargets(CellInstance inst, Object optionalContext,
            SelectionModel2 group, Settings settings, NetlistTreeView data) {
        // Gated by settings flag 11. An instance already targeted alongside a path object is
        // skipped. Because && binds tighter than ||, only primitive or unisim cells that are not
        // macros go on to add their signals.
        boolean showNets = settings.hasFlag(11);
        if (!showNets) {
            return;
        }

        if (group.hasTarget(inst)) {
        // check if we've got a path object in group, if so don't add instance nets
            if (group.containsType(ObjectType.PATH)){
                return;
            }
        }
        if (!inst.isPrimitiveCell() && !inst.isUnisimCell() || inst.isMacro()) {
            return;
        }
        for (Signal2 signal : data.getSignals(inst)) {
            group.addTarget(signal, optionalContext);
        }
    }

    /**
     * @param terminal
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addTerminalTargets(Terminal terminal, Object optionalContext,
            SelectionModel2 group, Settings settings, NetlistTreeView data) {
        // Gated by settings flag 24. When the terminal is a target, its signal becomes a target
        // too; otherwise the signal is kept only as a fallback.
        boolean formatInst = settings.hasFlag(24);

        if (!formatInst) {
            return;
        }
        Signal2 sig = data.getSigTree().findSignal(terminal);
        if (sig != null) {
            if (group.containsTarget(terminal)) { // selects 'primary' object
                group.addTarget(sig, optionalContext);
            } else { // just select the fall back object
                group.addFallback(sig, optionalContext);
            }

        }
    }

    /**
     * @param port
     * @param optionalContext
     * @param group
     * @param settings
     */
    private static void addPortTargets(Signal2 port, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // add bus we're part of if all bits selected
        if (!port.isBus()) {
            // Only bus bits qualify, and only with settings flag 13. The bus is added when all
            // other bits are targets, the same rule addNetTargets applies to nets.
            return;
        }
        boolean formatInst = settings.hasFlag(13);
        if (!formatInst) {
            return;
        }

        BusBitSignal bit = (BusBitSignal)port;
        SignalBus bus = bit.getBus();
        if (!group.containsTarget(bus)) {
            BitIterator iter = bus.getBitIterator();
            while (iter.hasNext()) {
                BusBitSignal busPort = iter.nextBit();
                if (!bit.equals(busPort)) {
                    if (!group.containsTarget(busPort)) {
                        return;
                        // One busport item not selected
                    }
                }
            }
            group.addTarget(bus, optionalContext);
        }

    }

    /**
     * @param probe
     * @param optionalContext
     * @param group
     */
    private static void addDebugProbeTargets(DebugProbe probe, Object optionalContext,
            SelectionModel2 group, Settings settings) {
        // Gated by settings flag 23. Only BUS-type probes with children qualify, and all children
        // are added inside one begin/end bracket.
        boolean formatInst = settings.hasFlag(23);

        if (!formatInst) {
            return;
        }
        if (probe.getBusType() != DebugProbe.BusType.BUS) {
            return;
        }
        if (!probe.hasChildren()) {
            return;
        }

        group.beginGroup();
        Collection<? extends SelectableObject> list = probe.getChildren();
        Iterator<? extends SelectableObject> iter = list.iterator();
        while (iter.hasNext()) {
            group.addTarget(iter.next(), optionalContext);
        }
        group.endGroup();
    }

    /**
     * Address Map
     * @param addrPath
     * @param optionalContext
     * @param selectionGroup
     */
    private static void addAddressPathTargets(AddrPath addrPath,
            Object optionalContext, SelectionModel2 selectionGroup) {
        // The path's data object is added rather than the path itself.
        selectionGroup.addTarget(addrPath.getPathData(), optionalContext);
    }


    private static void addSourceFileExtras(SrcFile file, Object optionalContext,
            SelectionModel2 group, Settings settings, ProjectManager project) {
    }

    private static void addSourceFileIfPresent(SrcFile file, Object optionalContext,
            SelectionModel2 group, ProjectManager project) {
        if (file != null) {
            // A null file adds nothing.
            group.addTarget(file, optionalContext);
        }
    }


    /**
     * Adds the bus reference of a visible interface, else its pin, else its bus interface port.
     *
     * @param ifc
     * @param group
     */
    private static void addPlatformInterfaceTargets(PlatformInterface ifc,
        Object optionalContext, SelectionModel2 group) {
        // A hidden interface adds nothing. Pin and port lookups on the owner use the interface's
        // own name.
        if (ifc.isVisible())  {
            if (ifc.getBusRef() != null) {
                    group.addTarget(ifc.getBusRef(), optionalContext);
            } else {
                Pin pin = ifc.getOwner().findPin(ifc.getName());
                    if (pin != null) {
                        group.addTarget(pin, optionalContext);
                    } else {
                        BifPort port = ifc.getOwner().findBifPort(ifc.getName());
                        if (port != null) {
                            group.addTarget(port, optionalContext);
                        }
                    }
                }
            }
        }


    /**
     * Resource estimate for the given cells; macro names used are added to macroNames.
     */
    public static String getResourceDataUsed(Collection<String> cellNames, Collection<String> macroNames) {
        // Macro names found by the estimate are appended to the caller's collection, which is
        // never cleared first.
        StringList cellList = new StringList(cellNames);
        StringList macroList = new StringList();
        String result = projecti.HAPRGetResourceEstimate_getResourceDataUsed(cellList.getNativePtr(), macroList.getNativePtr());
        macroNames.addAll(macroList.toList());
        return result;
    }

    /**
     * @param ipdefXml
     * @return
     */
    public static String getResourceDataForIp(String ipdefXml, IpInstance instance) {
        // The IP instance is passed by its native pointer through getCPtr.
        return projecti.HAPRGetResourceEstimate_getResourceDataForIp(ipdefXml, IpInstance.getCPtr(instance));
    }

    public String getCustomizedDefaultIpLocation() {
        return projecti.Project_getCustomizedDefaultIPLocation(nativePtr);
    }


    public void setCustomizedDefaultIpLocation(String dirName) {
        // The third argument to the native setter is always true, as in setRevisedDirStruct.
        projecti.Project_setCustomizedDefaultIPLocation(nativePtr, dirName, true);
    }

    /**
     * Resource estimate for a block design; cell, block design and macro names are added to the given lists.
     * @param bdFile
     * @param cellNames
     * @return
     */
    public static String getResourceDataForBd(CompositeFile bdFile,
        List<String> cellNames,
        List<String> bdNames,
        List<String> macroNames) {
    // The native call fills three lists, whose entries are appended to the caller's cell, block
    // design and macro lists; none is cleared first.
    StringList cellList = new StringList();
    StringList bdList = new StringList();
    StringList macroList = new StringList();
    String result = projecti.HAPRGetResourceEstimate_getResourceDataForBD(bdFile.getNativePtr(), cellList.getNativePtr(), bdList.getNativePtr(), macroList.getNativePtr());
    cellNames.addAll(cellList.toList());
    bdNames.addAll(bdList.toList());
    macroNames.addAll(macroList.toList());
    return result;
    }

    // I2 or I3 Flow
    public boolean isI2FlowEnabled() {
        // No architecture, or an unsupported one, gives false. I2 architectures ask the native
        // layer, and every other supported architecture gives true. getDeviceArch may run up to
        // three times, each time through getPart.
        if (getDeviceArch() == null || getDeviceArch().isUnsupported()) {
            return false;
        } else if (getDeviceArch().isI2Arch()) {
            return projecti.ProjUtils_isI2FlowSupported(nativePtr);
        }
        return true;
    }

    public boolean isI2Arch() {
        // False when the project has no part.
        return (getDeviceArch() != null && getDeviceArch().isI2Arch());
    }

    public boolean isLegacyArch() {
        return (getDeviceArch() != null && getDeviceArch().isLegacyArch());
    }

    // ----------------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------------

    public void addListener(GuiEventListener listener) {
        // The listener methods below are aliases. Those taking Object ignore anything that is not
        // a GuiEventListener.
        addEventListener(listener);
    }

    public void removeListener(Object listener) {
        if (listener instanceof GuiEventListener) {
            removeEventListener((GuiEventListener) listener);
        }
    }

    public void addGuiEventListener(GuiEventListener listener) {
        addEventListener(listener);
    }

    public void removeGuiEventListener(GuiEventListener listener) {
        removeEventListener(listener);
    }

    public void addObserver(Object observer) {
        if (observer instanceof GuiEventListener) {
            addEventListener((GuiEventListener) observer);
        }
    }

    public void removeObserver(Object observer) {
        removeListener(observer);
    }

    public void register(Object listener) {
        addObserver(listener);
    }

    public void fireEvent(GuiEvent event) {
        postEvent(event);
    }

    public void fireGuiEvent(GuiEvent event) {
        postEvent(event);
    }

    public void addTimer(ActionTimer timer) {
        // ActionTimer must be a javax.swing.Timer subtype for this call to compile, so it shares
        // the timer list and cleanup stops it.
        registerTimer(timer);
    }

    public void removeTimer(ActionTimer timer) {
        unregisterTimer(timer);
    }

    // ----------------------------------------------------------------------------------------
    // Native handle
    // ----------------------------------------------------------------------------------------

    public long getPointer() {
        // This and the next three getters all return the same native project pointer.
        return nativePtr;
    }

    public long getNativeHandle() {
        return nativePtr;
    }

    public long getNativePointer() {
        return nativePtr;
    }

    public long getId() {
        return nativePtr;
    }

    public static long toNative(NativeWrapper wrapper) {
        // Static helper; it does not use this project.
        return NativeWrapper.toPointer(wrapper);
    }

    public ProjectManager getSourceObject() {
        // These getters return the project itself for callers that ask for a source, scope,
        // diskless project or change tracker.
        return this;
    }

    public ProjectManager getLockScope() {
        return this;
    }

    public ProjectManager getDisklessProject() {
        return this;
    }

    public ProjectManager getChangeTracker() {
        return this;
    }

    public boolean hasChanges() {
        // Either a constraint set with enabled files or the modified flag set through setModified.
        return hasModifiedSources() || isModified();
    }

    // ----------------------------------------------------------------------------------------
    // State
    // ----------------------------------------------------------------------------------------

    public boolean isReadOnly() {
        // Alias of isReadOnlyProject; the standalone and PDM rules apply.
        return isReadOnlyProject();
    }

    public boolean isEditable() {
        // A project is editable only when it is neither read-only nor natively locked.
        return !isReadOnlyProject() && !isLocked();
    }

    public boolean isLocked() {
        return projecti.Project_isLocked(nativePtr);
    }

    public boolean isClosing() {
        // Set only through setClosing; cleanup does not change it.
        return closing;
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    public boolean isClosed() {
        // isClosed, isOpen and isProjectOpen all derive from the disposed flag that cleanup sets.
        return disposed;
    }

    public boolean isOpen() {
        return !disposed;
    }

    public boolean isProjectOpen() {
        return !disposed;
    }

    public boolean hasProject() {
        // Also false when the handle is 0.
        return nativePtr != 0 && !disposed;
    }

    public boolean isDesignOpen() {
        // The default design counts as not open when it is empty; getCurrentProject runs twice.
        return getCurrentProject() != null && !getCurrentProject().isEmpty();
    }

    public boolean hasDesign() {
        return isDesignOpen();
    }

    public boolean isTemporary() {
        return projecti.Project_isTemporary(nativePtr);
    }

    public boolean isUntitled() {
        // Untitled means getFileName is empty, which is always so for standalone and PDM projects.
        return !hasFileName();
    }

    public boolean isNonProjectMode() {
        // Same answer as isDiskless, including true for standalone and PDM projects.
        return isDiskless();
    }

    public boolean isRestricted() {
        // False without an architecture, which happens when there is no part.
        return getDeviceArch() != null && getDeviceArch().isRestricted();
    }

    public boolean isRestrictedMode() {
        // These mode checks read the application environment, not the project handle.
        return AppEnvironment.isRestrictedMode();
    }

    public boolean isBatchMode() {
        return AppEnvironment.isTclOrBatch();
    }

    public boolean isAnalysisMode() {
        return AppEnvironment.isVitisAnalyzer();
    }

    public boolean isHardwareManagerMode() {
        return AppEnvironment.isLabTools();
    }

    public boolean isCheckInputMode() {
        // Always false.
        return false;
    }

    /**
     * True when the project's source mode keeps the compile order the user set. The mode's flag
     * is set for the mode that orders the sources automatically (ALL), hence the negation.
     */
    public boolean isManualCompileOrder() {
        return !getSourceMgmtMode().isManualCompileOrder();
    }

    /** True when the project's part carries hardened connections between its blocks. */
    public boolean isChR() {
        return projecti.Project_isChR(nativePtr);
    }

    /**
     * Estimates the resources of the blocks with the given keys. One line per estimate goes into
     * estimateLines; the summary text is returned.
     */
    public static String estimateResources(List<String> blockKeys, List<String> estimateLines) {
        StringList lines = new StringList();
        // The block keys are copied into a native list; the estimate lines are appended to the
        // caller's list, which is not cleared.
        String summary = projecti.ProjUtils_estimateResources(new StringList(blockKeys).getNativePtr(), lines.getNativePtr());
        estimateLines.addAll(lines.toList());
        return summary;
    }

    public boolean isManualMode() {
        // True only for NONE; UNKNOWN and the modes forced to NONE in Vitis, standalone or PDM
        // count as manual too, because getSourceMgmtMode returns NONE there.
        return getSourceMgmtMode() == SourceMgmtMode.NONE;
    }

    public boolean isSimplified() {
        return AppEnvironment.isVivadoLab();
    }

    public boolean isFalse() {
        return false;
    }

    public boolean isRdiMode() {
        return projecti.Project_isRdiMode(nativePtr);
    }

    public void verifyOpen() throws ProjectOpenRequiredException {
        // Throws once cleanup has run; before that it returns quietly.
        if (disposed) {
            throw new ProjectOpenRequiredException();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Project kind
    // ----------------------------------------------------------------------------------------

    public boolean isManagedIpProject() {
        // Kind checks below mostly forward: several alias isPrFlowProject, and
        // isPartialReconfigEnabled reads the cached prFlowSupported flag instead.
        return projecti.Project_isManagedIpProject(nativePtr);
    }

    public boolean isIpCatalogProject() {
        return isManagedIpProject();
    }

    public boolean isIpCacheProject() {
        return projecti.Project_isIpCacheProject(nativePtr);
    }

    public boolean isSharedCacheProject() {
        return isIpCacheProject();
    }

    public boolean isConfigProject() {
        return isPrFlowProject();
    }

    public boolean isPartialReconfig() {
        return isPrFlowProject();
    }

    public boolean isPartialReconfigProject() {
        return isPrFlowProject();
    }

    public boolean isPartialReconfigEnabled() {
        return isPrFlowSupported();
    }

    public boolean isPartialDesign() {
        return isPrFlowProject();
    }

    public boolean isPlatformProject() {
        // Both platform checks forward to isDsaExtensible.
        return isDsaExtensible();
    }

    public boolean isPlatformEnabled() {
        return isDsaExtensible();
    }

    public boolean isLinkedProject() {
        // True exactly when the handle was given as a base project.
        return usesBaseProject;
    }

    public boolean isImportedProject() {
        return projecti.Project_isImported(nativePtr);
    }

    public boolean isRemote() {
        return projecti.Project_isRemote(nativePtr);
    }

    public boolean isRemoteProject() {
        return isRemote();
    }

    public boolean isRemoteLaunchEnabled() {
        // The negation of the native remote check.
        return !isRemote();
    }

    public boolean isSupportedProject() {
        // Supported here means only that a part exists; no part error is logged.
        return hasPart();
    }

    public boolean isLocationLocked() {
        return isReadOnlyProject();
    }

    public boolean isRtlProject() {
        return isRtlDesign();
    }

    public boolean isNetlistProject() {
        return isGateDesign();
    }

    public boolean isNetlistOnly() {
        return isGateDesign();
    }

    public boolean isPlanningOnly() {
        return isPinPlanning();
    }

    public boolean isHierarchical() {
        // Forwards to the native module-reference check.
        return hasModuleReferences();
    }

    public boolean isCheckpoint() {
        // Both this and getCheckpoint rely on the design-list scan in findBlockDesignProject.
        return isBlockDesign();
    }

    public boolean isCheckpointDesign() {
        // findBlockDesignProject runs twice per call.
        return findBlockDesignProject() != null && findBlockDesignProject().isCheckpointDesign();
    }

    public boolean isVersalDevice() {
        // The native device check that the image and hardened-connection methods below also use.
        return projecti.Project_isVersal(nativePtr);
    }

    /** No project summary in pin planning, for a diskless project, or in the lab edition, which has no Project Summary command. */
    public boolean isSummaryHidden() {
        return isPinPlanning() || isDiskless() || AppEnvironment.isLabEdition();
    }

    public boolean isTopDefined() {
        // getActiveDesignSource falls back to the default constraint set, so this needs the
        // file-set manager when there is no primary run spec.
        return getActiveDesignSource() != null;
    }

    public boolean isDefaultLaunchDir(String dir) {
        // Exact string comparison with no path normalization; null gives false.
        return dir != null && dir.equals(getDefaultLaunchDir());
    }

    /**
     * The image methods below all follow the same native device check.
     */
    public boolean usesDeviceImage() {
        return isVersalDevice();
    }

    public boolean supportsDeviceImage() {
        return isVersalDevice();
    }

    public boolean isDeviceImageDisabled() {
        return !supportsDeviceImage();
    }

    public boolean isImageFlowDisabled() {
        return !supportsDeviceImage();
    }

    public boolean isBitstreamDisabled() {
        // Pin planning disables the bitstream, and the methods below that negate isPinPlanning
        // turn off their features for it.
        return isPinPlanning();
    }

    public boolean supportsHardenedConnections() {
        return isVersalDevice();
    }

    public boolean supportsIpHierarchy() {
        return !isPinPlanning();
    }

    public boolean useCoreContainers() {
        return isCoreContainerEnabled();
    }

    public boolean isContainerSupported() {
        return isCoreContainerEnabled();
    }

    public boolean usesIpCatalog() {
        return !isPinPlanning();
    }

    public boolean usesProjectDirectory() {
        return !isDiskless();
    }

    public boolean isTextEditorAvailable() {
        // False for a base project and after cleanup.
        return getTextEditorMgr() != null;
    }

    public boolean isTimingViewEnabled() {
        // Either the current design is synthesized or it is implemented; each check runs
        // getCurrentProject again.
        return isCurrentDesignSynthesized() || isCurrentDesignImplemented();
    }

    public boolean isTimingViewAllowed() {
        return !isPinPlanning();
    }

    public boolean isConnectivityReady() {
        return isCurrentDesignSynthesized();
    }

    public boolean isPlaced() {
        return isCurrentDesignImplemented();
    }

    public boolean isRouted() {
        return isCurrentDesignImplemented();
    }

    public boolean hasDebugCore() {
        // True when a debug probe manager exists, not whether it holds any cores.
        return getChipscopeData() != null;
    }

    public boolean hasHighlightedObjects() {
        // The current design's highlight must be non-null.
        return getCurrentProject() != null && getCurrentProject().getHighlight().getSelectedObjects().size() > 0;
    }

    public boolean hasDeviceInfo() {
        return hasPart();
    }

    public boolean hasConstraintSet() {
        // getConstraintFileSet falls back to the default constraint set, so this is true whenever
        // that default exists.
        return getConstraintFileSet() != null;
    }

    public boolean hasConfigurations() {
        return isPrFlowProject();
    }

    public boolean hasReferencedFileSets() {
        // Both of these always return false.
        return false;
    }

    public boolean hasSecondaryFiles() {
        return false;
    }

    public boolean hasHardwareContainers() {
        // A new session manager wrapper is made just to test for null.
        return getHwSessionMgr() != null;
    }

    public boolean hasProjectDataIpOnly() {
        return isIpOnlyProject();
    }

    public boolean hasDesignSources() {
        // False when there is no file-set manager or its design sources are empty.
        FileSet sources = getDesigns() != null ? getDesigns().getDesignSources() : null;
        return sources != null && !sources.isEmpty();
    }

    public boolean hasSimulationSources() {
        // getActiveSimSetDesign runs twice, each time querying the native active set name.
        return getActiveSimSetDesign() != null && !getActiveSimSetDesign().isEmpty();
    }

    public boolean hasSynthesisRuns() {
        // A base project gives false, because getSecondaryRun returns null for it.
        return getSecondaryRun() != null;
    }

    public boolean hasUnifiedSimulator() {
        // These forward to the simulator name test in isVivadoOrXsim.
        return isVivadoOrXsim();
    }

    public boolean usesXsim() {
        return isVivadoOrXsim();
    }

    public boolean isSimulatorLanguageVhdl() {
        return isVhdlSimulator();
    }

    public boolean canUpgrade() {
        // Upgrade is allowed whenever the project is not read-only.
        return !isReadOnlyProject();
    }

    // ----------------------------------------------------------------------------------------
    // Runs
    // ----------------------------------------------------------------------------------------

    public boolean isPrimaryRunCe() {
        // Run aliases follow. The implementation-run checks need a non-base project because they
        // dereference the run manager.
        return hasPrimaryRunning();
    }

    public boolean isSecondaryRunCe() {
        return hasSecondaryRunning();
    }

    public boolean isSynthesisComplete() {
        return isSecondaryRunDone();
    }

    public boolean isImplementationComplete() {
        return isPrimaryRunDone();
    }

    public boolean isImplementationEnabled() {
        // Pin planning projects have no implementation step here.
        return !isPinPlanning();
    }

    public boolean isIterativeImplEnabled() {
        return isI2FlowEnabled();
    }

    public boolean isNewRunFlow() {
        // Forwards to isRevisedDirStruct, which is always false in Vitis mode.
        return isRevisedDirStruct();
    }

    public boolean isRunActive() {
        return isRunning();
    }

    public boolean isRunning() {
        // Null-safe: a base project has no run manager and reports false.
        return getRunMgr() != null && !getRunMgr().getRunningRuns().isEmpty();
    }

    public boolean isDesignFlowRunning() {
        return isRunning();
    }

    public boolean isBackgroundTaskRunning() {
        // Reads the application's task state, not this project's runs.
        return AppEnvironment.isTaskRunning();
    }

    public boolean isParentRunUnavailable() {
        // True when there is no current synthesis run, which includes every base project.
        return getSecondaryRun() == null;
    }

    public RunManager getRunManager() {
        // These aliases all return the same run manager, null for a base project; the netlist
        // argument of getRunSetup is not read.
        return getRunMgr();
    }

    public RunManager getExperimentTree() {
        return getRunMgr();
    }

    public RunManager getRunSetup(NetlistTreeView netlist) {
        return getRunMgr();
    }

    public RunManager getExperimentManager() {
        return getRunMgr();
    }

    public Experiment getActiveRun() {
        // The primary run wins; the synthesis run is used only when there is no primary run.
        return (getPrimaryRun() != null) ? getPrimaryRun() : getSecondaryRun();
    }

    public Experiment getDefaultRun() {
        return getActiveRun();
    }

    /** Whether the run is the current synthesis or implementation run of the project. */
    public boolean isActiveRun(Experiment run) {
        return run != null && (run.equals(getPrimaryRun()) || run.equals(getSecondaryRun()));
    }

    /** Whether the run is one of the runs the project was made with. */
    public boolean isDefaultRun(Experiment run) {
        return run != null && run.isDefaultRun();
    }

    /** Whether the run belongs to this project's runs. */
    public boolean containsExperiment(Experiment run) {
        // Null-safe for both the run and a base project's run manager.
        return run != null && getRunMgr() != null && getRunMgr().getRuns().contains(run);
    }

    public Experiment getFallbackRun() {
        // The synthesis aliases below all forward to getSecondaryRun, and the implementation
        // aliases to getPrimaryRun.
        return getSecondaryRun();
    }

    public Experiment getExperiment() {
        return getActiveRun();
    }

    public Experiment getCurrentExperiment() {
        return getActiveRun();
    }

    public Experiment getActiveSynthRun() {
        return getSecondaryRun();
    }

    public Experiment getActiveImplRun() {
        return getPrimaryRun();
    }

    public Experiment getSynthesisRun() {
        return getSecondaryRun();
    }

    public Experiment getSynthRun() {
        return getSecondaryRun();
    }

    public Experiment getCurrSynthRun() {
        return getSecondaryRun();
    }

    public Experiment getImplRun() {
        return getPrimaryRun();
    }

    public Experiment getCurrImplRun() {
        return getPrimaryRun();
    }

    // ----------------------------------------------------------------------------------------
    // Designs
    // ----------------------------------------------------------------------------------------

    public Design getDesign() {
        // Design aliases forward to getCurrentProject, so each can return null when the native
        // current design matches no stored design.
        return getCurrentProject();
    }

    public Design getCurrentDesign() {
        return getCurrentProject();
    }

    public Design getActiveDesign() {
        return getCurrentProject();
    }

    public Design getAltDesign() {
        // The first design without a source reference that is not elaborated.
        return findFirstNonElabProject();
    }

    public Design getParentDesign() {
        // Always the default design, whatever design is current.
        return defaultProject;
    }

    public Design getCellManager() {
        return getCurrentProject();
    }

    public Design getDiagram(long handle) {
        // Matches the block design's native pointer, as findDiagramProject does.
        return findDiagramProject(handle);
    }

    public Design findDesign(Design.DesignMode mode, FileSet fileSet) {
        return findProjectByTypeAndDesign(mode, fileSet);
    }

    /** The design of the handle, or of the block design of the handle (a block design's own design). */
    public Design findDesignById(long handle) {
        for (Design design : projects) {
            // A handle matches either a design's own pointer or the native pointer of the block
            // design it shows; the first match in list order wins.
            if (design.getPointer() == handle || (design.getIpBlock() != null && design.getIpBlock().getNativePtr() == handle)) {
                return design;
            }
        }
        return null;
    }

    public Design findBlockDesign(String name) {
        for (Design design : projects) {
            // Compares the design's name, not the block design's, among designs that show a block
            // design.
            if (design.getIpBlock() != null && design.getName().equals(name)) {
                return design;
            }
        }
        return null;
    }

    /** Every design open in the project, whatever its mode. */
    public Collection<Design> getOpenDesigns() {
        // A snapshot copy, so the caller can change it without changing the project's list.
        return new ArrayList<Design>(projects);
    }

    public Collection<Design> getOpenDesigns(Design.DesignMode mode) {
        return getProjectsOfType(mode);
    }

    public String getDesignName(Design.DesignMode mode, boolean ipIntegrator) {
        // Both name getters produce a new unique results name each time, for example "rtl_1".
        return getResultsDirName(mode, ipIntegrator);
    }

    public String getResultsName(Design.DesignMode mode, boolean ipIntegrator) {
        return getResultsDirName(mode, ipIntegrator);
    }

    public String getDesignName() {
        return getName();
    }

    /** The current design of the project (in the project manager, the project's own), whose sources the source commands work on. */
    public Design getProjectDesign() {
        return getCurrentProject();
    }

    public FloorplanDesign getHierarchy() {
        return (getCurrentProject() != null) ? getCurrentProject().getFloorplanHandle() : null;
    }

    public SelectableObject mapObject(SelectableObject object) {
        return resolve(object);
    }

    public void refreshDesign() {
        // Both refresh methods post a GuiEvent of type 0 with this project as source, so listeners
        // cannot tell them apart.
        postEvent(new GuiEvent(0, this));
    }

    public void refreshPartitions() {
        postEvent(new GuiEvent(0, this));
    }

    // ----------------------------------------------------------------------------------------
    // Netlists and debug
    // ----------------------------------------------------------------------------------------

    public NetlistTreeView getNetlistFor(CellInstance cell) {
        // The cell and item arguments of these netlist getters are not read; they always return
        // the current design's netlist, which needs a current design.
        return getCurrentDesignData();
    }

    public NetlistTreeView getNetlistTreeFor(CellInstance cell) {
        return getCurrentDesignData();
    }

    public NetlistTreeView getHierarchy(ui.data.ahier.HierItem item) {
        return getCurrentDesignData();
    }

    /** The state of the IP hierarchy that the sources show (its hidden and shown counts), kept with the project. */
    public NetlistTreeView getHierarchyState() {
        // A new view is built on the project's own native pointer each call.
        return new NetlistTreeView(nativePtr);
    }

    /** The top cell of the netlist of the current design; null without one. */
    public ui.data.netlist.CellView getTopCell() {
        NetlistTreeView netlist = getCurrentDesignData();
        // Null when there is no netlist; getCurrentDesignData itself needs a current design.
        return netlist != null ? netlist.getTopCell() : null;
    }

    public ui.data.signal.SignalTree getSignalTree() {
        // Null-safe when there is no current design.
        return (getCurrentProject() != null) ? getCurrentProject().getSigTree() : null;
    }

    public DebugNetManager getDebugNetManager(NetlistTreeView netlist) {
        // These aliases each look up a new debug net manager for the given netlist, which must not
        // be null.
        return getChipscopeHandle(netlist);
    }

    public DebugNetManager getDebugManager(NetlistTreeView netlist) {
        return getChipscopeHandle(netlist);
    }

    public DebugNetManager findDebugManager(NetlistTreeView netlist) {
        return getChipscopeHandle(netlist);
    }

    public DebugNetManager debugNetsFor(NetlistTreeView netlist) {
        return getChipscopeHandle(netlist);
    }

    public DebugNetManager getNetManager(NetlistTreeView netlist) {
        return getChipscopeHandle(netlist);
    }

    public DebugNetManager getDebugCores(NetlistTreeView netlist) {
        return getChipscopeHandle(netlist);
    }

    public DebugProbeManager getChipScopeModel() {
        // Null when there is no hardware session manager.
        return getChipscopeData();
    }

    public HwSessionManager getDebugSession() {
        // Each call builds a new session manager wrapper or returns null.
        return getHwSessionMgr();
    }

    public HwSessionManager getHwServer() {
        return getHwSessionMgr();
    }

    public SelectionModel2 getSelectionManager() {
        // Null when getCurrentProject finds no matching design.
        return getCurrentDesignRoot();
    }

    public SelectionModel2 getDataModel() {
        return getCurrentDesignRoot();
    }

    // ----------------------------------------------------------------------------------------
    // Sources and file sets
    // ----------------------------------------------------------------------------------------

    public DesignGraphManager getSourceMgr() {
        // All source and file-set aliases below return the same file-set manager, null for a base
        // project.
        return getDesigns();
    }

    public DesignGraphManager getFileSetManager() {
        return getDesigns();
    }

    public DesignGraphManager getFileSets() {
        return getDesigns();
    }

    public DesignGraphManager getFileManager() {
        return getDesigns();
    }

    public DesignGraphManager getSecondaryFileManager() {
        return getDesigns();
    }

    public DesignGraphManager getSources() {
        return getDesigns();
    }

    public DesignGraphManager getDesignSources() {
        return getDesigns();
    }

    public DesignGraphManager getDesignSet() {
        return getDesigns();
    }

    public DesignGraphManager getConstraintsMgr() {
        return getDesigns();
    }

    public DesignGraphManager getReferencedFileSets() {
        return getDesigns();
    }

    public DesignGraphManager getElfAssociation() {
        return getDesigns();
    }

    public DesignGraphManager getSourceTracker() {
        return getDesigns();
    }

    public DesignGraphManager getNameRegistry() {
        return getDesigns();
    }

    public DesignGraphManager getDesignGraphManager() {
        return getDesigns();
    }

    public DesignGraphManager getGraphManager() {
        return getDesigns();
    }

    public FileSet getActiveFileSet() {
        // The primary run's constraint set, or the default one, as getActiveDesignSource gives.
        return getActiveDesignSource();
    }

    public FileSet getFileSet() {
        return getActiveDesignSource();
    }

    /** The constraint set of the open design; with none, the project's default one (as getDesignSource). */
    public FileSet getConstraintFileSet() {
        FileSet set = (getCurrentProject() != null) ? getCurrentProject().getActiveConstraintSet() : null;
        // The fallback dereferences getDesigns(), so it needs the file-set manager.
        return (set != null) ? set : getDesigns().getDefaultConstrsSet();
    }

    public FileSet getActiveConstraintSet() {
        return getConstraintFileSet();
    }

    public FileSet getImplConstraints() {
        return getConstraintFileSet();
    }

    public FileSet getSimulationFileSet() {
        // Null when there is no file-set manager or no top set with the active name.
        return getActiveSimSetDesign();
    }

    public FileSet getActiveSimulationSet() {
        return getActiveSimSetDesign();
    }

    public FileSet getCurrentSimulationSet() {
        return getActiveSimSetDesign();
    }

    public SrcFile findSrcFile(File file) {
        // Null without a file-set manager, as findDesignFile gives.
        return findDesignFile(file);
    }

    public SrcFile findSourceFile(File file) {
        return findDesignFile(file);
    }

    /** The module references among the project's design sources; null without designs. */
    public ModuleReferences getModuleReferences() {
        // A new ModuleReferences is built from all file-set files on every call.
        return getDesigns() != null
                ? new ModuleReferences(getDesigns().streamFileSetFiles().collect(Collectors.toList()))
                : null;
    }

    public String getRtlRoot() {
        // The project directory path also serves as the RTL root.
        return getProjectDirPath();
    }

    // ----------------------------------------------------------------------------------------
    // Ip
    // ----------------------------------------------------------------------------------------

    public IpCatalogActions getIpCatalog() {
        // IP aliases below all return the cached IP manager, null for a base project.
        return getIpMgr();
    }

    public IpCatalogActions getIpCatalogHandle() {
        return getIpMgr();
    }

    public IpCatalogActions getIpCatalogActions() {
        return getIpMgr();
    }

    public IpCatalogActions getIpManager() {
        return getIpMgr();
    }

    public IpCatalogActions getCatalog() {
        return getIpMgr();
    }

    public IpCatalogActions getCoregen() {
        return getIpMgr();
    }

    public IpCatalogActions getCoreGenManager() {
        return getIpMgr();
    }

    public IpCatalogActions getDefinitionManager() {
        return getIpMgr();
    }

    public IpCatalogActions getSourceDefinition() {
        return getIpMgr();
    }

    public IpCatalogActions getIpInstances() {
        return getIpMgr();
    }

    public Repositories getIpRepository() {
        // Each repository alias makes a new wrapper, or null for a base project.
        return getRepositoryConfig();
    }

    public Repositories getCoreRepository() {
        return getRepositoryConfig();
    }

    public Repositories getRepositoryManager() {
        return getRepositoryConfig();
    }

    public static List<String> getHiddenIpNames() {
        // Both hidden-name lists are new empty lists on every call.
        return new ArrayList<String>();
    }

    public static List<String> getAdditionalHiddenIpNames() {
        return new ArrayList<String>();
    }

    public List<String> getEstimatableLibraries() {
        // The static supported-IP list, copied fresh from the native layer on every call.
        return getResEstSupportedIps();
    }

    // ----------------------------------------------------------------------------------------
    // Part and platform
    // ----------------------------------------------------------------------------------------

    public DeviceInfo getDevice() {
        // Part aliases forward to getPart, so each may log an error when the part is absent.
        return getPart();
    }

    public DeviceInfo getDeviceInfo() {
        return getPart();
    }

    public DeviceInfo getPartInfo() {
        return getPart();
    }

    public DeviceInfo getDefaultPart() {
        // Fails when the project has no default architecture, because getDefaultPartForArch reads
        // the architecture's pointer.
        return getDefaultPartForArch(getDefaultDeviceArch());
    }

    public ArchitectureRef getArchitecture() {
        // Null when there is no part, since getDeviceArch goes through getPart.
        return getDeviceArch();
    }

    public ArchitectureRef getPartAccess() {
        return getDeviceArch();
    }

    public String getPartAlias() {
        // Same native alias call that getName makes for a full project.
        return projecti.Project_getAlias(nativePtr);
    }

    public String getPlatformName() {
        // Platform aliases forward to the Dsa getters, one native read per call.
        return getDsaName();
    }

    public String getPlatformVendor() {
        return getDsaVendor();
    }

    public String getPlatformVersion() {
        return getDsaVersion();
    }

    public String getPlatformBoard() {
        return getDsaBoardId();
    }

    public String getPlatformBoardId() {
        return getDsaBoardId();
    }

    public String getProjectType() {
        // Checked in order IP-only, pin planning, netlist, so an IP-only project reports "ip" even
        // if it is also a pin planning design, and anything else reports "rtl".
        return isIpOnlyProject() ? "ip" : (isPinPlanning() ? "io" : (isGateDesign() ? "netlist" : "rtl"));
    }

    // ----------------------------------------------------------------------------------------
    // Directories and simulation
    // ----------------------------------------------------------------------------------------

    public String getProjectDirectory() {
        // Directory aliases all return the normalized project directory path.
        return getProjectDirPath();
    }

    public String getDirectory() {
        return getProjectDirPath();
    }

    public String getDirectoryPath() {
        return getProjectDirPath();
    }

    public String getSimExportDir() {
        return getProjSimExportDir();
    }

    public String getSimulatorLangName() {
        // The native simulator language code is turned into a name, which isVhdlSimulator compares
        // with "VHDL".
        return SrcFile.languageName(projecti.Project_getSimulatorLanguage(nativePtr));
    }

    public String getSimulatorName() {
        return getTargetSimName();
    }

    public String getCompiledLibDir(String simulator) {
        // The simulator argument is passed as the target language name.
        return getCompiledLibDirPathFor(simulator);
    }

    public String getCompiledLibraryDir() {
        return getCompiledLibDirPath();
    }

    public String getDefaultCompiledLibDir() {
        return getCompiledLibDirPath();
    }

    public Design getCheckpoint() {
        // Scans the design list twice: once in isBlockDesign and once to fetch the design.
        return isBlockDesign() ? findBlockDesignProject() : null;
    }

    public Design getProjectData() {
        return getCurrentProject();
    }

    // ----------------------------------------------------------------------------------------
    // Partitions
    // ----------------------------------------------------------------------------------------

    public PartitionSet getPartitionSet() {
        // Partition aliases return the cached partition manager, null for a base project.
        return getPartitionMgr();
    }

    public PartitionSet getPartitionRegistry() {
        return getPartitionMgr();
    }

    // ----------------------------------------------------------------------------------------
    // Services
    // ----------------------------------------------------------------------------------------

    public EditorAssist getAssistService() {
        // Null for a base project and after cleanup.
        return getTextEditorMgr();
    }

    public TclCommandManager getBusyTracker() {
        // The settings aliases below all return shared singletons, not per-project objects.
        return TclCommandManager.getInstance();
    }

    public ColorScheme getSettings() {
        return ColorScheme.getInstance();
    }

    public ColorScheme getDisplayOptions() {
        return ColorScheme.getInstance();
    }

    public ColorScheme getNamingOptions() {
        return ColorScheme.getInstance();
    }

    public LayoutUtils getLayoutInfo() {
        // Always null.
        return null;
    }

    /** Same as {@link #getChipscopeHandle(NetlistTreeView)}. */
    public DebugNetManager createNetManager(NetlistTreeView netlist) {
        // A new debug net manager is looked up each call.
        return getChipscopeHandle(netlist);
    }

    /** Every run of the project. */
    public ArrayList<Experiment> getAllExperiments() {
        RunManager runs = getRunMgr();
        // A copy of the run list, or an empty list for a base project.
        return (runs != null) ? new ArrayList<Experiment>(runs.getRunList()) : new ArrayList<Experiment>();
    }

    /** The netlist of the current design, which names the item; null without a design. */
    public ui.data.ahier.Hierarchy findHierObject(ui.data.ahier.HierItem item) {
        Design design = getCurrentProject();
        // The item argument is not read; the current design's floorplan session is returned.
        return (design != null) ? design.getFloorplanSession() : null;
    }

    /** Same as {@link #findHierObject(ui.data.ahier.HierItem)}. */
    public ui.data.ahier.Hierarchy getHierName(ui.data.ahier.HierItem item) {
        return findHierObject(item);
    }

    /** Whether the part's I/O banks are divided into nibble groups. */
    public boolean hasNibbleGroups() {
        ArchitectureRef arch = getDeviceArch();
        // False when there is no part or no architecture.
        return arch != null && arch.hasNibbleGroups();
    }

    /** The name shown for an IP: the name of its definition. */
    public static String resolveDisplayName(String name, ui.data.coregen.IpInstance ip) {
        // The ip argument is not read; the given name comes back as passed.
        return name;
    }

    public boolean isProjectReadOnly() {
        // Alias of isReadOnlyProject.
        return isReadOnlyProject();
    }

    /** Whether more than one simulator can run the project's simulations. */
    public boolean isMultiSimulator() {
        // Counting stops at two, so a long simulator list is not walked in full: one simulator
        // gives false, and two or more give true.
        SimulatorIter simulators = getSimMgr().getSimulators();
        int count = 0;
        while (simulators.hasNext() && count < 2) {
            simulators.next();
            count++;
        }
        return count > 1;
    }

    /** Behavioral simulation needs the RTL sources, which pin planning and netlist projects lack. */
    public boolean isBehavioralSimulationEnabled() {
        // Netlist projects are the gate designs.
        return !isPinPlanning() && !isNetlistProject();
    }

    /** Whether the design is synthesized out of context. */
    public boolean isOutOfContext() {
        // False when there is no current synthesis run.
        Experiment run = getSecondaryRun();
        return run != null && run.isOutOfContext();
    }

    public Board getBoardPart() {
        // Null when no board is set.
        return getBoard();
    }

    public Experiment getDefaultSynthRun() {
        // Forward to the current synthesis and implementation runs.
        return getSecondaryRun();
    }

    public Experiment getDefaultImplRun() {
        return getPrimaryRun();
    }

    /** The runs depending on a run being launched are always checked. */
    public boolean isDependentRunCheckEnabled() {
        // Always true.
        return true;
    }

    public String getProjectFilePath() {
        // The file name from getFileName, normalized, or empty for standalone and PDM projects.
        return getFileName();
    }

    public FileSet getActiveSimulation() {
        // Null when there is no file-set manager or no active simulation set.
        return getActiveSimSetDesign();
    }
}
