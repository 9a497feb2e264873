/*
 * Base tab of the main application window that ties a project and its design data to the window's
 * views, commands and dialogs. The constructor stores host, project and design handle, registers
 * the tab's layout, script and downloader commands and builds the view; most getters then walk
 * from the design handle to floorplan, device grid, selection or highlighter and return null when
 * a link is missing. The open entry points check the file, then doOpenProject checks parts, path,
 * legacy data, already-open projects, the close-or-keep answer, project version and part choice
 * before running an OpenProjectTask in a progress dialog. Confirmation helpers gate edits on
 * read-only state, sources and settings, and two timers raise the opened window and offer IP
 * upgrades.
 */
package ui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.Highlighter2;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.InstanceSequence;
import ui.data.chipscope.DebugNetManager;
import ui.data.common.VersionType;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.device.catalog.DeviceCatalog;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.packaging.BankNamer;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.oracle.DeviceOracle;
import ui.data.device.xgdcache.XgdCache;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.data.place.PlaceApi;
import ui.data.rtl.OptionSet;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.IpUpgradeDialog;
import ui.dlg.project.ConvertProjectDialog;
import ui.dlg.project.OlderProjectVersionDialog;
import ui.dlg.project.OpenProjectPartDialog;
import ui.dlg.project.SaveConstraintsDialog;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.ProjectManager;
import ui.project.SimulatorIter;
import ui.project.projecti;
import ui.projectbase.projectbasei;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.ProjectOpenRequiredException;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.TextListDialog;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.LaunchXhubDownloaderCommand;
import ui.views.LaunchXhubProjectsDownloaderCommand;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.CustomizeMenusAndToolbarsCommand;
import ui.views.commands.OpenBlockDesignAction;
import ui.views.commands.RedoLayoutCommand;
import ui.views.commands.ResetLayout;
import ui.views.commands.RunScriptCommand;
import ui.views.commands.SaveAllFilesCommand;
import ui.views.commands.SaveLayoutAsCommand;
import ui.views.commands.UndoLayoutAction;
import ui.views.ipcommands.OpenPreviousIPAction;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;

public abstract class PlanAheadTab extends PlanaheadTab {

    /**
     * Design handle of the project; while it is null the floorplan, device, selection and
     * highlighter getters all return null.
     */
    protected ui.project.Design projectData;

    /**
     * Created on first use by getFedLazy and released and dropped by cleanup.
     */
    private ui.data.fed.FedCommands fedHelper;

    /**
     * The main application window.
     */
    public AppWindow host2;

    /**
     * The associated project.
     */
    public ProjectManager project;

    /**
     * Constructs this instance.
     *
     * @param host       the hosting object.
     * @param prjManager handle to project manager.
     */
    public PlanAheadTab(AppWindow host, ProjectManager prjManager) {
        this(host, prjManager, null);
    }

    /**
     * Constructs this instance.
     *
     * @param host        the hosting object.
     * @param prjManager  handle to project manager.
     * @param projectData the design handle associated with a project
     */
    public PlanAheadTab(AppWindow host, ProjectManager prjManager, ui.project.Design projectData) {
        // Commands are registered and run before the document area and view are built; since
        // registerCommands is overridable and called from the constructor, a subclass override
        // runs before that subclass's field initializers.
        super(host);
        this.host2 = host;
        this.setName("Planahead_Tab");
        this.projectData = projectData;
        this.project = prjManager;
        this.registerCommands();
        this.runCommands();
        documentArea = createDocumentArea();
        buildView();
    }

    /**
     * Returns NO_OPTION without asking when the host has no project or no project is given. Lab
     * tools ask OK/Cancel, and since OK_OPTION and YES_OPTION are both 0, an OK is read by callers
     * as close-and-replace. Otherwise the question names an open checkpoint, a diskless or IP-only
     * design, or the project by name, and adds a note when a primary or secondary run is active.
     */
    public static int confirmCloseOpen(String operation, AppWindow host, ProjectManager project) {
        if ((host.getProject() != null) && (project != null)) {
            if (AppEnvironment.isLabTools()) {
                String msg = (project.isDiskless() ? "A project is open. " : "Project '" + project.getName() + "' is open. ") + "OK to close it?";

                return HOptionPane.showMessage(host, msg, operation, JOptionPane.OK_CANCEL_OPTION);
            }

            String text = "Would you like to close the currently running task";
            String type;

            // A checkpoint name is shown only for block-design projects, taken from the DCP path
            // of their block-design project.
            File checkpointFile = project.isBlockDesign() ? new File(project.findBlockDesignProject().getDcpPath()) : null;
            if (checkpointFile != null) {
                type = "Checkpoint '" + checkpointFile.getName() + "' is open. ";
            } else if (project.isDiskless() || project.isIpOnlyProject()) {
                type = "A project or design is open. ";
            } else {
                type = "Project '" + project.getName() + "' is open. ";
            }

            text = type + "Would you like to close it?";

            boolean isSecondaryRun = project.isSecondaryRunCe();
            boolean isPrimaryRun = project.isPrimaryRunCe();

            if (isSecondaryRun || isPrimaryRun) {
                text += " Note that a task is currently running.";
            }

            return HOptionPane.showMessage(host, text, operation, JOptionPane.YES_NO_CANCEL_OPTION);
        }
        return JOptionPane.NO_OPTION;
    }

    /**
     * How a new project is to be opened beside the one open in the host: YES_OPTION (0) closes the
     * open project and uses its tab, NO_OPTION (1) keeps it open, CANCEL_OPTION (2) opens nothing.
     * NO_OPTION comes back without asking when no project is open.
     */
    public static int askOpenMode(String operation, AppWindow host, ProjectManager openProject) {
        return confirmCloseOpen(operation, host, openProject);
    }

    /**
     * Messages are built on the calling thread and shown later on the event thread, each only when
     * non-empty; nothing happens in no-GUI mode or when netlist warnings are disabled.
     */
    public static void showNetlistWarnings(final NetlistTreeView planner, final Component eusTopLevel) {
        if (AppEnvironment.isNoGui()) {
            return;
        }

        if (AppEnvironment.isNetlistWarningsDisabled()) {
            return;
        }

        final String netlistReadWarningMessage = buildNetlistReadWarning(planner);
        final String missingLutInitMessage = buildLutWarning(planner);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if ((netlistReadWarningMessage != null) && !netlistReadWarningMessage.isEmpty()) {
                    HOptionPane.showTranslated(eusTopLevel, netlistReadWarningMessage, "Netlist Read Warning", JOptionPane.WARNING_MESSAGE);
                }
                if ((missingLutInitMessage != null) && !missingLutInitMessage.isEmpty()) {
                    HOptionPane.showTranslated(eusTopLevel, missingLutInitMessage, "Uninitialized LUTs", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }

    /**
     * Returns at the first part of any architecture that has at least one package; throws
     * RuntimeException when none has, which doOpenProject turns into an error dialog.
     */
    public void checkPartsAvailable() {
        Iterator iterator = DeviceCatalog.getInstance().getArchitectures().iterator();
        while (iterator.hasNext()) {
            ArchitectureRef archRef = (ArchitectureRef) iterator.next();
            for (DeviceConnectorType deviceConnector : archRef.getParts()) {
                if (!deviceConnector.getPackages().isEmpty()) {
                    return;
                }
            }
        }
        throw new RuntimeException("No parts found");
    }

    /**
     * Throws ProjectOpenRequiredException when there is no project or verifyOpen throws it. With a
     * help topic the exception carries that topic; without one it carries an action that opens the
     * save-constraints dialog. Other exceptions from verifyOpen pass through unchanged.
     */
    public void ensureProjectOpen(String helpTopic) {
        boolean abort = getProject() == null;

        try {
            if (!abort) {
                getProject().verifyOpen();
            }
        } catch (ProjectOpenRequiredException e) {
            abort = true;
        } finally {
            if (abort) {
                ProjectOpenRequiredException e = new ProjectOpenRequiredException();
                if (helpTopic != null) {
                    e.setHelpTopic(helpTopic);
                } else {
                    e.setAction(new Runnable() {
                        @Override
                        public void run() {
                            new SaveConstraintsDialog(PlanAheadTab.this).showCentered();
                        }
                    });
                }

                throw e;
            }
        }
    }

    public void showConsole() {
        getLayoutManager().showFrame(ViewType2.CONSOLE.getName());
    }

    /**
     * Returns true unless the I/O planning or constraint-support elaboration options are on and
     * the preference dialog is not finished.
     */
    public boolean confirmElaborationIo(String operation) {
        boolean isValid = true;
        OptionSet options = project.getDesigns().getDefaultSrcSet().getSrcOptions();
        if (options.isIoPlanningEnabled() || options.isConstraintSupportEnabled()) {
            String msg = "The current Elaboration settings allow you to perform I/O planning and constraint-related work with the elaborated netlist, but these settings slow down netlist elaboration. If you are not performing I/O pin planning you can change these settings from the Elaboration page of the Project Settings dialog box.";
            PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(getWindow(), 1, msg, "ELABORATION", operation, true, PAResource3.PABaseTab_CURRENT_ELABORATION_SETTINGS_ALLOW);
            confirm.showCentered();
            isValid = confirm.isFinished();
        }

        return isValid;
    }

    /**
     * True only when the user answers OK to the early-access notice.
     */
    public boolean confirmDataflowFeature(String feature) {
        project.getDesigns().getDefaultSrcSet().getSrcOptions();

        String title = "Dataflow Design";

        String msg = "Dataflow Design is an early access feature. To access documentation for " +
                "this feature please email dataflow_feedback@example.com";
        int i = HOptionPane.showMessage(getWindow(), msg, title, JOptionPane.OK_CANCEL_OPTION);
        return (i == JOptionPane.OK_OPTION);
    }

    /**
     * A yes answer only makes this return true; the compile-order setting is not changed here.
     */
    public boolean confirmManualCompileOrder() {
        if (!project.isManualSource()) {
            String message = "Manual compile order is turned off. To honor your changes"
                    + " manual compile order must be turned on. Would you like to turn it"
                    + " on now?";
            int option = HOptionPane.showMessage(getWindow(), message, "Move Sources", JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only for writable projects. Read-only IP-only projects get an information
     * dialog; others get a two-choice warning wrapped at 100 characters, and choosing the second
     * entry clicks the Save Project As sidebar button when it exists and is enabled. Every
     * read-only case returns false.
     */
    public boolean checkReadOnlyProject() {
        if (!project.isReadOnlyProject()) {
            return true;
        }

        if (project.isIpOnlyProject()) {
            HOptionPane.showTranslated(getWindow(), "Manage IP Project is read-only.", "Manage IP Project", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        AbstractButton button = getSidebar().getButton(CommandId.SAVE_PROJECT_AS);
        String message = "Project '" + project.getName() + "' is read-only. To save your work, use 'File | Save Project "
                + "As' or click the 'Save Project As' button.";
        message = StringUtils2.wrap(message, 100);
        Object[] options = {"OK", "Save Project As..."};

        int answer = HOptionPane.showChoice(getWindow(), message, "Read-Only Project", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        // index 1 is the "Save Project As..." choice
        if (answer == 1) {
            if (button != null && button.isEnabled()) {
                button.doClick();
            }
        }
        return false;
    }

    /**
     * Check to make sure that the project is writable.
     *
     * @param justCheck if true, don't show the error, just return the status of the check.
     */
    public boolean checkWritable(boolean justCheck) {
        // With justCheck no dialog is shown; the result is just the inverse of the project's
        // read-only flag.
        if (!justCheck) {
            return checkReadOnlyProject();
        }
        return !project.isReadOnlyProject();
    }

    public boolean checkFileSetSources(String operation) {
        FileSet srcSet = project.getDesigns().getDefaultSrcSet();
        return checkSources(operation, srcSet);
    }

    /**
     * Fails only for RTL designs whose set has no synthesizable, CFR or CFT files. The message
     * counts the enabled files as lacking HDL wrappers: with three such files it reads "HDL
     * wrappers are missing for '3' files." followed by the wrapper menu hint; with none it points
     * to Add Sources.
     */
    public boolean checkSources(String operation, FileSet srcSet) {
        boolean hasCftFiles = srcSet.hasCftFiles();
        if (project.isRtlDesign() && !srcSet.hasSynthesizableSources() && !srcSet.hasCfrFiles() && !hasCftFiles) {
            String msg = "There are no sources defined in this file set. Please use the Add Sources command.";
            msg = "There are no HDL sources in file set '" + srcSet.getName() + "'.\n";
            ArrayList<SrcFile> netlists = srcSet.getEnabledSrcFiles();
            if (netlists.size() > 0) {
                if (netlists.size() == 1) {
                    msg += "'" + netlists.get(0).getName() + "' does not have HDL wrapper. ";
                } else {
                    msg += "HDL wrappers are missing for '" + netlists.size() + "' files. ";
                }
                msg += "Please use \"" + CommandId.CREATE_TOP_HDL.getLabel()
                        + "\" menu from Sources view to generate HDL wrapper.";
            } else {
                msg += "Please use the Add Sources command.";
            }
            HOptionPane.showTranslated(getWindow(), msg, operation, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Permits every action at this level.
     */
    public boolean allowAction(String action) {
        return true;
    }

    /**
     * After the base cleanup the tab drops its project, design and host references; the FED helper
     * gets its own cleanup before being dropped.
     */
    @Override
    public void cleanup() {
        super.cleanup();

        projectData = null;
        project = null;
        host2 = null;
        if (fedHelper != null) {
            fedHelper.cleanup();
        }
        fedHelper = null;
    }

    public void detachListeners() {
        // removing the listeners stops further gui update events from reaching this tab
        if (getProjectDataJ() != null) {
            getProjectDataJ().removeSelectionListener(this);
            getProjectDataJ().removeMarkListener(this);
        }

        if (getProjectLite() != null) {
            getProjectLite().removeAll();
        }
    }

    /**
     * The task runs only after the save prompt and the owner's confirmClose agree. Open source
     * views or, failing that, debug views are closed with the task handed on to run afterwards;
     * otherwise the host's project is closed and the task started directly in a progress dialog.
     */
    public void closeProjectThen(final Task task) {
        UnsavedChangesManager handler = new UnsavedChangesManager(getConsoleFrame());

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!getConsoleFrame().getOwner().confirmClose()) {
                    return;
                }

                if (getConsoleFrame().hasSourceViews()) {
                    getConsoleFrame().closeViewsThen(task, false, true, false, false);
                } else {
                    if (getConsoleFrame().hasDebugViews()) {
                        getConsoleFrame().closeDebugViewsThen(true, task, true, false);
                    } else {
                        ProjectCommands.closeProject(getHost2().getProject(), false);
                        new ProgressDialog(GuiActions.getCurrentProject(), task, true, false).start();
                    }
                }
            }
        };

        handler.confirmSaveBeforeAction("closing ", project.getDesignSaveTask(), r);
    }

    /**
     * The RUN_SCRIPT entry here is the command OpenProjectTask looks up to run scripts after
     * opening.
     */
    protected void registerCommands() {
        registerCommand(StandardCommand.RESET_LAYOUT, new ResetLayout(this));
        registerCommand(StandardCommand.UNDO_LAYOUT, new UndoLayoutAction(this));
        registerCommand(StandardCommand.REDO_LAYOUT, new RedoLayoutCommand(this));
        registerCommand(StandardCommand.SAVE_LAYOUT_AS, new SaveLayoutAsCommand(this));
        registerCommand(StandardCommand.RUN_SCRIPT, new RunScriptCommand(this));
        registerCommand(StandardCommand.CUSTOMIZE_COMMANDS, new CustomizeMenusAndToolbarsCommand(this));
        registerCommand(StandardCommand.SAVE_ALL_FILES, new SaveAllFilesCommand(this));

        registerCommand(CommandId.LAUNCH_XHUB_DOWNLOADER, new LaunchXhubDownloaderCommand(this));
        registerCommand(CommandId.LAUNCH_XHUB_PROJECT_DOWNLOADER, new LaunchXhubProjectsDownloaderCommand(this));
    }

    /**
     * Null while there is no split view; otherwise the holder of its selected tab.
     */
    @Override
    public DockableView getHolder() {
        return (getConsoleFrame() != null) ? getConsoleFrame().getSelectedTab().getHolder() : null;
    }

    public ui.project.Design getProjectBase() {
        return projectData;
    }

    public DeviceInfo getPartData() {
        return (getDevice() != null) ? getDevice().getPartInfo() : null;
    }

    /**
     * Device grid of the floorplan; the part, oracle, bank namer and XGD cache getters below all
     * go through it and share its null result.
     */
    public DeviceGrid getDevice() {
        return (getProjectData() != null) ? getProjectData().getDeviceGrid() : null;
    }

    public DeviceOracle getDeviceGroup() {
        return (getDevice() != null) ? getDevice().getDeviceOracle() : null;
    }

    public BankNamer getDeviceOptions() {
        return (getDevice() != null) ? getDevice().getBankNamer() : null;
    }

    /**
     * Built once from the floorplan present at the first call and kept until cleanup.
     */
    public ui.data.fed.FedCommands getFedLazy() {
        if (fedHelper == null) {
            fedHelper = new ui.data.fed.FedCommands(getProjectData());
        }

        return fedHelper;
    }

    /**
     * No null check here: the project data must exist before calling this or getCoordHolderFor.
     */
    public CoordHolder getFedData() {
        return getProjectData().getFirstView();
    }

    public CoordHolder getCoordHolderFor(SelectableObject o) {
        return getProjectData().findViewContaining(o);
    }

    public FloorplanDesign getProjectData() {
        return (projectData != null) ? projectData.getFloorplanHandle() : null;
    }

    public ObjectHighlighter getProjectLite() {
        return (projectData != null) ? projectData.getHighlight() : null;
    }

    @Override
    public Icon getIcon(SelectableObject element, boolean opened) {
        return null;
    }

    @Override
    public MenuManager getSidebar() {
        return getHost2().getMenuManager();
    }

    public AppWindow getHost2() {
        return host2;
    }

    /** The application window the tab is shown in. */
    @Override
    public AppWindow getAppWindow() {
        return getHost2();
    }

    public NetlistTreeView getProjectState() {
        return (projectData != null) ? projectData.getPlanner() : null;
    }

    /** The netlist view of the design: the same as {@link #getProjectState()}. */
    public NetlistTreeView getPlanner() {
        return getProjectState();
    }

    public PlaceApi getPlaceApi() {
        return (getProjectData() != null) ? getProjectData().getPlaceApi() : null;
    }

    public MainViewManager getConsoleFrame() {
        return (getHost2() != null) ? getHost2().getSplitView() : null;
    }

    public ProjectManager getProject() {
        return project;
    }

    /**
     * Unlike getConsoleFrame this has no null guard, so it requires a host.
     */
    public MainViewManager getFrameView() {
        return getHost2().getWindowContent();
    }

    public RouteApi getFedDataInfo() {
        return (getProjectData() != null) ? getProjectData().getRouteApi() : null;
    }

    public ObjectMarkHandler getProjectDataJ() {
        return (projectData != null) ? projectData.getSelection() : null;
    }

    @Override
    public ToolbarManager getOptionsPage() {
        return getHost2().getToolbarManager();
    }

    public XgdCache getArtifactData() {
        return (getDevice() != null) ? getDevice().getXgdCache() : null;
    }

    /************************* INTERROGATION ************************/

    public boolean isLiteLoaded() {
        ObjectHighlighter lite = getProjectLite();
        return (lite != null) ? (lite.isLoaded()) : false;
    }

    public boolean hasProject() {
        return (project != null);
    }

    public boolean hasFedData() {
        return (getFedDataInfo() != null);
    }

    public boolean hasProjectData() {
        return (getProjectData() != null);
    }

    /**
     * Needs a project that is not locked; the host is consulted only after those two checks pass.
     */
    public boolean isEditable() {
        return ((project != null) && !project.isLocked()) && !host2.isClosing();
    }

    public boolean isSimulation() {
        return false;
    }

    /**
     * True only for a diskless project while the split view has source views open.
     */
    public boolean isSimulationRunning() {
        return (hasProject() && project.isDiskless() && getConsoleFrame().hasSourceViews());
    }

    /************************************************************************************
     *
     * STARTUP PROJECT OPEN COMMANDS
     *
     ************************************************************************************/

    /**
     * Open a checkpoint with the associated file name provided.
     *
     * @param checkpointFile the checkpoint file to open
     */
    public void openCheckpointNoList(String checkpointFile) {
        openCheckpoint(checkpointFile, (ArrayList) null);
    }

    /**
     * Open a checkpoint with the associated file name provided.
     *
     * @param checkpointFile the checkpoint file to open
     */
    public void openCheckpoint(String checkpointFile, ArrayList<String> scriptFilesToExecute) {
        if (AppEnvironment.isRemoteClient()) {
            return;
        }

        if (!StringUtils2.isNotEmpty(checkpointFile)) {
            return;
        }

        File file = new File(checkpointFile);
        if ((!file.exists()) || !file.canRead()) {
            HOptionPane.showTranslated(getWindow(),
                    "Can't open checkpoint '" + FileUtils3.getDisplayPath(file) + "'. Please verify that the checkpoint still exists.",
                    "Open Checkpoint", JOptionPane.ERROR_MESSAGE);
            PlanAhead.getInstance().getRecentCheckpoints().remove(checkpointFile);
            return;
        }

        ui.views.checkpoint.OpenCheckpointCommand.openCheckpoint(this, checkpointFile, scriptFilesToExecute);
    }

    /**
     * A missing or unreadable file is reported and removed from recent files; opening the file in
     * the design view is deferred to the event thread.
     */
    public void openFile(String fileToOpen) {
        if (!StringUtils2.isNotEmpty(fileToOpen)) {
            return;
        }

        File file = new File(fileToOpen);
        if ((!file.exists()) || !file.canRead()) {
            String message = "Can't open file '" + FileUtils3.getDisplayPath(file) + "'. Please verify that the file still exists.";
            HOptionPane.showTranslated(host2, message, "Can't Open File", JOptionPane.ERROR_MESSAGE);
            PlanAhead.getInstance().getRecentFiles().remove(fileToOpen);
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ui.views.commands.files.OpenFileCommand.openInFileView(PlanAheadTab.this.host2.getDesignView(), fileToOpen);
            }
        });
    }

    /**
     * The directory must exist, be readable and hold an IP project; otherwise it is reported and
     * removed from recent IP locations. On success it is added to that list and reopened.
     */
    public void openIpLocation(final String ipLocationDir) {
        File ipLocationDirFile = new File(ipLocationDir);
        if (AppEnvironment.isIpLocationOpenDisabled() || !StringUtils2.isNotEmpty(ipLocationDir)) {
            return;
        }

        if (!ipLocationDirFile.exists() || !ipLocationDirFile.canRead() || !ProjectCommands.doesIpProjectExist(ipLocationDir)) {
            String errorMessage = "Can't open directory '" + FileUtils3.getDisplayPath(ipLocationDirFile) + "'. Please verify that the directory still exists.";
            HOptionPane.showTranslated(host2, errorMessage, "Can't Open IP Location", JOptionPane.ERROR_MESSAGE);
            PlanAhead.getInstance().getRecentIpLocations().remove(ipLocationDir);
            return;
        }

        PlanAhead.getInstance().getRecentIpLocations().add(ipLocationDir);
        OpenPreviousIPAction openCommand = new OpenPreviousIPAction(getConsoleFrame(), ipLocationDir);
        openCommand.execute();
    }

    public void openProjectNoList(String projectFile) {
        openProject(projectFile, null);
    }

    /**
     * Open a project with the given project file name.
     *
     * @param projectFile the project file name of the project to open
     */
    public void openProject(String projectFile, ArrayList<String> scriptFilesToExecute) {
        if (StringUtils2.isNotEmpty(projectFile) && !FileUtils3.projectExists(projectFile)) {
            HOptionPane.showTranslated(getWindow(),
                    "Can't open project '" + FileUtils3.getProjectDisplayName(projectFile) + "'. Please verify that the project still exists.",
                    "Open Project", JOptionPane.ERROR_MESSAGE);
            return;
        }
        doOpenProject(projectFile, scriptFilesToExecute, false);

        if (AppEnvironment.isOpenBlockDesignOnStart()) {
            openBlockDesign();
        }
    }

    /**
     * Skips the existence check and the block-design step; the flag reaches the task, where it is
     * ORed into the read-only argument of the open call.
     */
    public void openProjectWithFlag(String projectFile, boolean useFixedScriptAsInput) {
        doOpenProject(projectFile, null, useFixedScriptAsInput);
    }

    /**
     * Open a project file.
     *
     * @param projectFile the project file to open
     */
    public void openProjectFile(String projectFile) {
        if (AppEnvironment.isRemoteClient()) {
            return;
        }

        if (!StringUtils2.isNotEmpty(projectFile)) {
            return;
        }

        File file = new File(projectFile);
        if ((!file.exists()) || !file.canRead()) {
            HOptionPane.showTranslated(getWindow(),
                    "Can't open project '" + FileUtils3.getDisplayPath(file) + "'. Please verify that the project still exists.",
                    "Open Project", JOptionPane.ERROR_MESSAGE);
            PlanAhead.getInstance().getRecentProjects().remove(projectFile);
            return;
        }

        openProjectNoList(projectFile);
    }

    /************************** EVENT TEMPLATES ********************/

    public void onProjectLoaded() {
    }

    public void setProject(ProjectManager project) {
        this.project = project;
    }

    /**
     * Collects the distinct master cell views of unbound instances that the debug manager reports
     * no probe for. Returns null when the check is skipped or none are found. Example: three
     * unbound instances of one master give a set of size one and "1 undefined cell was found". The
     * name list stops with "..." once the message passes 1000 characters.
     */
    private static String buildBlackBoxMessage(NetlistTreeView planner) {
        if (planner.isBlackBoxCheckSkipped()) {
            return null;
        }

        HashSet<ui.data.netlist.CellView> unbinds = new HashSet<ui.data.netlist.CellView>();
        InstanceSequence instances = planner.getInstances();
        ProjectManager project = PlanAhead.getInstance().getLastProject();
        DebugNetManager chipscope = project.getChipscopeHandle(planner);

        while (instances.hasNext()) {
            CellInstance inst = instances.next();
            if (inst.isUnbound()) {
                if (!isBlackBox(chipscope, inst)) {
                    unbinds.add(inst.getMasterCell().getCellView());
                }
            }
        }

        if (unbinds.size() == 0) {
            return null;
        }

        String cellWord = "cell";
        String verb = "was";
        String blackBoxWord = "a black box";

        if (unbinds.size() > 1) {
            cellWord = "cells";
            verb = "were";
            blackBoxWord = "black boxes";
        }

        StringBuilder msg = new StringBuilder();
        msg.append("While importing this netlist, ").append(unbinds.size()).append(" undefined ").append(cellWord + " " + verb).append(" found" + " and converted to ").append(blackBoxWord);
        msg.append(".\nMake sure you have loaded all intended module definitions " + "before proceeding. ");

        if (project.isRtlDesign()) {
            msg.append("\nBlack boxes can be populated by using the Add Sources operation" + " and  re-running Synthesis.\n");
        } else {
            msg.append("\nBlack boxes can be populated later by using the Add Sources operation.\n");
        }

        msg.append(unbinds.size() == 1 ? "Module name: " : "Module names: ");
        boolean first = true;
        for (ui.data.netlist.CellView master : unbinds) {
            if (!first) {
                msg.append(", ");
            }
            msg.append(StringUtils2.escapeName(master.getName(), StringUtils2.getNameEscapeMode()));
            first = false;
            if (msg.length() > 1000) {
                msg.append("...");
                break;
            }
        }

        return msg.toString();
    }

    /**
     * Empty warnings become null so the caller can test one condition.
     */
    private static String buildNetlistReadWarning(NetlistTreeView planner) {
        String warningMessage = planner.getReadWarning();

        if (StringUtils2.isNotEmpty(warningMessage)) {
            return warningMessage;
        } else {
            return null;
        }
    }

    /**
     * Returns the warning text when the netlist has no LUT INIT attribute, and null when it has
     * one.
     */
    private static String buildLutWarning(NetlistTreeView planner) {
        if (!planner.hasLutInitAttr()) {
            // the netlist has LUTs without an INIT property
            String text1 = "This netlist contains LUT leaf cells without INIT property."
                    + " This is because ngc2edif tool used to convert an ngc file strips out LUT init property for secured cores.";
            String text2 = text1 + " " + AppEnvironment.getProductName() + " exported netlist for this design would not go through ISE tools.";

            return text2;
        }

        return null;
    }

    /**
     * True only when both arguments are present and the debug manager finds a probe for the
     * instance.
     */
    private static boolean isBlackBox(DebugNetManager chipscope, CellInstance inst) {
        if ((chipscope == null) || (inst == null)) {
            return false;
        }

        if (chipscope.findProbe(inst) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves a source file from its file set into the given file set.
     */
    private void importSourceFile(final ProjectManager project, final SrcFile srcFile, final FileSet primarySrcSet) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String sourceFileName = srcFile.getFullPath();
                boolean isImported = srcFile.isLocal();

                FileSet srcSet = srcFile.getFileSet();

                if (srcSet == null) {
                    return;
                }

                File file = srcFile.getFile();
                Collection<File> files = new ArrayList<File>(1);
                files.add(file);

                DesignActions.addFiles(project, primarySrcSet, files, false, false);

                if (isImported) {
                    DesignActions.importFiles(project, primarySrcSet, files, false);
                }

                StringList fileList = new StringList();
                fileList.add(sourceFileName);

                DesignActions.removeSources(project, srcSet, fileList, isImported);
            }
        });
    }

    /**
     * The open-block-design command runs only when executable, but the upgrade-and-regenerate step
     * runs either way once a design view exists.
     */
    private void openBlockDesign() {
        ProjectDesignWindow fvw = host2.getDesignView();
        if (fvw != null) {
            CommandHandler command = fvw.findCommand(CommandId.OPEN_BLOCK_DESIGN);
            if (command.isExecutable()) {
                command.execute();
            }
            OpenBlockDesignAction.upgradeAndRegenerate(host2.getDesignView());
        }
    }

    /**
     * Each check below can stop the open, in this order: parts, UNC path, already-open project,
     * close-or-keep answer, version read, version dialogs, part dialog. Only after all of them is
     * the task built and started.
     */
    private void doOpenProject(final String filePath, ArrayList<String> scripts, final boolean openWithFlag) {
        if (!(AppEnvironment.isLabTools() || AppEnvironment.isPartlessMode())) {
            try {
                checkPartsAvailable();
            } catch (RuntimeException e) {
                HOptionPane.showTranslated(getWindow(), "No parts were found. Your installation must have a valid part to open a project.",
                        "Open Project", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // UNC paths are rejected on Windows only.
        if (AppEnvironment.isWindows() && FileUtils3.isUncPath(filePath)) {
            HOptionPane.showTranslated(getWindow(), "UNC paths are not supported. Please use a mapped drive.",
                    "Open Project", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Created before any check so the task can later test whether the user completed a
        // conversion.
        final ConvertProjectDialog dialog = new ConvertProjectDialog(this);

        boolean ensureReadOnly = false;
        if (!(AppEnvironment.isLabTools() || AppEnvironment.isPartlessMode())) {
            // The native project data is freed in the finally block even when extraction throws.
            long ld = projectbasei.new_ProjectLiteData();
            try {
                projecti.ProjUtils_extractProjectData(filePath, ld);
                int projectVersion = projectbasei.ProjectLiteData_getVersion(ld);
                // project data versions below 7 are treated as legacy projects
                ensureReadOnly = (projectVersion < 7);
            } finally {
                projectbasei.delete_ProjectLiteData(ld);
            }
        }

        // The version-below-7 test is kept as the legacy flag for the task; lab tools and partless
        // mode never set it.
        final boolean legacyProject = ensureReadOnly;

        final PlanAhead hub = PlanAhead.getInstance();
        // An already open project is brought forward instead of being opened again.
        if (hub.findOpenProject(filePath) != null) {
            hub.showOpenProject(filePath);
            return;
        }

        // CANCEL stops here; YES later closes the current project before the task runs, NO opens
        // beside it.
        int answer = confirmCloseOpen("Open Project", getHost2(), project);
        if (answer == JOptionPane.CANCEL_OPTION) {
            return;
        }

        VersionType version = null;

        // A failed version read is shown as a project-file error and nothing is opened.
        try {
            version = hub.getVersionType(filePath);
        } catch (CommandFailedException ex) {
            String err = ex.getMessage();
            HOptionPane.showTranslated(getWindow(), err, "Project File Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        final VersionType currentVersion = version;
        boolean readonlyUnavailable = false;

        switch (version) {
            // For past versions an unwritable file forces read-only. A writable one shows the
            // older-version dialog unless the preference is off, the install directory is
            // unwritable, or the path lies in the bundled tutorial projects; closing that dialog
            // unfinished cancels the open.
            case PAST:
                readonlyUnavailable = !FileUtils3.isWritable(new File(filePath));
                if (!readonlyUnavailable) {
                    boolean confirmOldVersion = ColorScheme.getInstance().getBoolean("CONFIRM_UPGRADE_OLD_PROJECT", !AppEnvironment.isTclOrBatch());
                    if (!FileUtils3.canWrite(AppEnvironment.getInstallDir())) {
                        confirmOldVersion = false;
                    }

                    // do not show the dialog if project is in examples directory
                    if (confirmOldVersion && filePath.contains("examples/Vivado_Tutorial/Projects")) {
                        confirmOldVersion = false;
                    }

                    if (confirmOldVersion) {
                        boolean isManagedIp = filePath.contains("managed_ip");

                        OlderProjectVersionDialog oldVersionDialog = new OlderProjectVersionDialog(getHost2(), isManagedIp, filePath);

                        oldVersionDialog.showCentered();

                        if (!oldVersionDialog.isFinished()) {
                            return;
                        }
                        readonlyUnavailable = oldVersionDialog.isReadOnlySelected();
                    }
                }
                break;
            // Future versions need an OK to proceed; the read-only flag handed to the task stays
            // false for them.
            case FUTURE:
                String warning = "This project was created with a future version of " + AppEnvironment.getProductName() + ". "
                        + "It will be opened in read-only mode for the protection of unrecognized data.\n\n"
                        + "Please use 'File | Save Project As...' if you need to alter a copy of this "
                        + "project. The project may or may not open reliably with this version of "
                        + AppEnvironment.getProductName() + ".\n"
                        + "OK to proceed and open the project?";
                int retCode = HOptionPane.showMessageOfType(getWindow(), warning,
                        "Future Project Version", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (retCode != JOptionPane.OK_OPTION) {
                    return;
                }
                break;
            default:
                break;
        }

        Object selectedDevice = null;
        boolean upgradeInstallSelected = false;
        // The part dialog is used only when the file exists; an accepted exit request cancels the
        // open, and a rejected dialog leaves no device and no upgrade.
        if (!(AppEnvironment.isLabTools() || AppEnvironment.isPartlessMode()) && new File(filePath).exists()) {
            OpenProjectPartDialog dialog2 = new OpenProjectPartDialog(getWindow(), filePath);
            boolean accepted = dialog2.showDialogIfNeeded();
            if (accepted && dialog2.isExitRequested()) {
                return;
            }
            selectedDevice = accepted ? dialog2.getSelectedDevice() : null;
            upgradeInstallSelected = accepted && dialog2.isUpgradeInstallationSelected();
        }
        final Object selectedDevice2 = selectedDevice;
        final boolean upgradeInstalledSelected2 = upgradeInstallSelected;
        final boolean isPast = currentVersion.equals(VersionType.PAST);
        // Read-only applies only to past versions: PAST with an unwritable file gives true, any
        // CURRENT or FUTURE version gives false.
        final boolean readonlyIfPast = isPast && readonlyUnavailable;
        Task openTask = new OpenProjectTask(this, dialog, filePath, upgradeInstalledSelected2, isPast, readonlyIfPast, legacyProject, scripts, selectedDevice2, openWithFlag);
        // After YES the task runs once the current project is closed; otherwise it runs in a
        // progress dialog that appears only if the open takes over 250 ms.
        if (answer == JOptionPane.YES_OPTION) {
            closeProjectThen(openTask);
        } else {
            ProgressDialog progress = new ProgressDialog(getWindow(), openTask, true, false);
            progress.setShowDelay(250);
            progress.start();
        }

        assert openTask.isForeground();
    }

    /**
     * Polls every 2500 ms. It stops when the project or its design graph is gone and waits while
     * remote or while an update is pending. Once settled, with a writable install directory and no
     * restart error messages, it stops, suspends the design graph, shows the IP upgrade dialog on
     * the event thread and resumes the graph; otherwise it stops without a dialog.
     */
    final void startReportIpStatusTimer() {
        new ActionTimer(2500, true, true, " Report IP Status Timer") {
            @Override
            public void timerActionPerformed() {
                // stop polling once the project is gone
                if ((project == null) || (project.getDesigns() == null)) {
                    this.setRepeats(false);
                    this.stop();
                    return;
                }

                // keep polling while an update is still pending
                DesignGraphManager dg = project.getDesigns();
                if (AppEnvironment.isRemoteClient() || dg.isUpdateAllPending()) {
                    return;
                }

                if (FileUtils3.canWrite(AppEnvironment.getInstallDir()) && !MessageSourceHandle.hasErrorMessages(project, "restart")) {
                    this.setRepeats(false);
                    this.stop();

                    project.getDesigns().setSuspended(true);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                        	// The project is checked again because cleanup may have cleared it
                        	// before this runs.
                        	if (project != null) {
                        		AppWindow window = PlanAhead.getInstance().findWindowFor(project);
                        		new IpUpgradeDialog(window.getDesignView()).showCentered();
                        		project.getDesigns().setSuspended(false);
                        	}
                        }
                    });
                } else {
                    this.setRepeats(false);
                    this.stop();
                }
            }
        };
    }

    /**
     * Works on PlanAhead's last project rather than this tab's. The window is raised at once and
     * again by a one-shot 1000 ms timer, which stops itself, syncs the toolkit and on the event
     * thread raises the window only if it is still visible.
     */
    final void bringToFront() {
        PlanAhead hub = PlanAhead.getInstance();
        final ProjectManager project = hub.getLastProject();

        if (project != null) {
            final AppWindow window = hub.findWindowFor(project);
            if (window == null) {
                return;
            }
            // Bring window to the front, then again after a short delay.
            window.bringToFront();
            window.requestFocus();

            ActionListener fail = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    Timer timer = (Timer) ev.getSource();
                    timer.stop();
                    Toolkit.getDefaultToolkit().sync();

                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // failures are ignored here
                            try {
                                if (window.isVisible()) {
                                    window.bringToFront();
                                    window.requestFocus();
                                    window.raiseWindow(0);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            };

            new ActionTimer(1000, fail, true, "PABaseTab ToFront Timer");
        }
    }

    /**
     * Does nothing when the VALIDATE_FILESETS preference is off or there are no synthesis and no
     * constraint sets. It lists constraint files found in synthesis sets and design sources found
     * in constraint sets, and shows one warning dialog per non-empty list. Example: two misplaced
     * constraint files give "2 constraint files were found in design sources. Please move these
     * files to a constraint set."
     */
    private void validateFileSets(ProjectManager target) {
        if (!ColorScheme.getInstance().getBoolean("VALIDATE_FILESETS", true)) {
            return;
        }

        DesignGraphManager fileData = target.getDesigns();
        if ((fileData.getConstrSetsCount() == 0) && (fileData.getSynthSetsCount() == 0)) {
            return;
        }

        ArrayList<String> sourceInCons = new ArrayList<String>();
        ArrayList<String> constInSource = new ArrayList<String>();

        // Look for constraint files in synth file sets
        FileSet primarySrcSet = null;
        FileSet primaryConsSet = null;
        for (FileSet fs : fileData.getSynthSets()) {
            if (primarySrcSet == null) {
                primarySrcSet = fs;
            }
            for (SrcFile file : fs.getSrcFiles()) {
                if (file.getFileType().isConstraint()) {
                    constInSource.add(file.getFullPath());
                }
            }
        }

        // Look for design sources in constraint sets
        for (FileSet fs : fileData.getConstrSets()) {
            if (primaryConsSet == null) {
                primaryConsSet = fs;
            }
            for (SrcFile file : fs.getSrcFiles()) {
                if (file.getFileType().isDesignSource()) {
                    sourceInCons.add(file.getFullPath());
                }
            }
        }

        if ((constInSource.size() > 0) || (sourceInCons.size() > 0)) {
            if (constInSource.size() > 0) {
                boolean plural = constInSource.size() > 1;

                String perf = "constraint file" + (plural ? "s" : "") + (plural ? " were" : " was") + " found in design sources";
                String header = constInSource.size() + " " + StringUtils2.capitalize(perf);
                String questionMsg = constInSource.size() + " " + perf + ". Please move " + (plural ? "these files" : "the file") + " to a constraint set.";
                String label = "The following " + perf + ":";

                new TextListDialog(getWindow(), header, questionMsg, label, constInSource, JOptionPane.WARNING_MESSAGE, "VALIDATE_FILESETS").showCentered();
            }
            if (sourceInCons.size() > 0) {
                boolean plural = sourceInCons.size() > 1;

                String perf = "design source file" + (plural ? "s" : "") + (plural ? " were" : " was") + " found in a constraint set";
                String header = sourceInCons.size() + " " + StringUtils2.capitalize(perf);
                String questionMsg = sourceInCons.size() + " " + perf + ". Please move " + (plural ? "these files" : "the file") + " to design sources.";
                String label = "The following " + perf + ":";

                new TextListDialog(getWindow(), header, questionMsg, label, sourceInCons, JOptionPane.WARNING_MESSAGE, "VALIDATE_FILESETS").showCentered();
            }
        }
    }

    /************************* WINDOW ACCESS ************************/

    /** The window frame of this tab's host, the parent for its dialogs. */
    public JFrame getFrame() {
        return (getHost2() != null) ? getHost2().getFrame() : null;
    }

    /**
     * This and the next two accessors return the same frame as getFrame, null when there is no
     * host.
     */
    public JFrame getParentFrame() {
        return getFrame();
    }

    public JFrame getOwnerWindow() {
        return getFrame();
    }

    public JFrame getDialogParent() {
        return getFrame();
    }

    public AppWindow getMainFrame() {
        return getHost2();
    }

    /**
     * The three views below are all the split view from getConsoleFrame.
     */
    public MainViewManager getTopView() {
        return getConsoleFrame();
    }

    public MainViewManager getSplitView() {
        return getConsoleFrame();
    }

    public MainViewManager getTaskContext() {
        return getConsoleFrame();
    }

    /** The view holding this tab's details, or null before a host is attached. */
    public DockableView getDetailView() {
        return getHolder();
    }

    public ProjectManager getProjectManager() {
        return getProject();
    }

    public FloorplanDesign getDesign() {
        return getProjectData();
    }

    public FloorplanDesign getFloorplanSession() {
        return getProjectData();
    }

    /************************* STATE ************************/

    public boolean isClosing() {
        // False when there is no host.
        return (getHost2() != null) && getHost2().isClosing();
    }

    /** Whether another design window than this one is shown. */
    public boolean isInactive() {
        return (getConsoleFrame() == null) || (getConsoleFrame().getActiveView() != this);
    }

    public boolean hasBackgroundTask() {
        return AppEnvironment.isTaskRunning();
    }

    /**
     * Adds the names of the simulators the project supports to the list.
     */
    public void getSupportedSimulators(StringList simulators) {
        // Without a project the list is left unchanged.
        if (project == null) {
            return;
        }
        SimulatorIter iter = project.getSimMgr().getSimulators();
        while (iter.hasNext()) {
            simulators.add(iter.next().getName());
        }
    }

    /** Opens the settings dialog of this tab's project. */
    public void openSettings() {
        // Without a project no dialog is shown.
        if (project != null) {
            new ProjectSettingsDialog(getConsoleFrame(), project).showCentered();
        }
    }

    @Override
    public LayoutHolderPanel getHost() {
        // The host window doubles as the layout holder panel.
        return getHost2();
    }

    @Override
    public Highlighter2 getDataProvider() {
        return getProjectLite();
    }

    @Override
    public SelectionModel2 getDataModel() {
        return PlanAheadTab.this.getProjectDataJ();
    }
}
