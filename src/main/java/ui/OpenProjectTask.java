/*
 * Runs the opening of one project as a foreground, cancelable task: execute does the opening and
 * onFinished does the follow-up once it completes. execute logs the version read from the project
 * file and marks the Tcl command manager busy. It then opens the project through the convert
 * dialog (save-as to a new name and location) or, if that dialog is not ready, in place, and keeps
 * the result in openedProject. onFinished clears the busy mark and, only when openedProject is set
 * and the status is done, records the project directory, raises its window and shows the library,
 * hook-script, migration and IP-status follow-ups. When an installation upgrade was chosen,
 * execute opens nothing and onFinished starts the design-tools command whose callback exits the
 * application.
 */
package ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.dlg.project.ConvertProjectDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.frmwork.cmd.StandardCommand;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.AddDesignToolsCommand;
import ui.views.commands.RunScriptCommand;
import ui.views.messages.MessageDialogBase;

/**
 * A Task to open a project.
 */
class OpenProjectTask implements Task {

    /**
     * When this dialog reports ready, the project is opened and saved under the dialog's name and
     * location instead of being opened in place; its readiness also gates the notices in
     * onFinished.
     */
    final ConvertProjectDialog dialog;
    final String projectPath;

    /**
     * When set, execute returns at once without opening anything, and onFinished starts the
     * add-design-tools command that ends by exiting the application.
     */
    final boolean upgradeInstallSelected;
    /**
     * True when the project file is from a past version; together with openReadOnly it gates the
     * default-library notice, the migration prompt and the IP status timer.
     */
    final boolean pastVersion;
    /**
     * ORed with openWithFlag, this is the second argument of ProjectCommands.openProject; a
     * read-only open also suppresses the migration prompt.
     */
    final boolean openReadOnly;
    /**
     * Set by the caller when the project data version is below 7; it only gates the notice about
     * files moved out of the work library.
     */
    final boolean legacyProject;

    final PlanAheadTab tab;
    /**
     * Written by execute and read by onFinished; it stays null when neither open path produced a
     * project, which skips the whole post-open block.
     */
    private ProjectManager openedProject;
    /**
     * Script paths handed to the RUN_SCRIPT command after opening; null or empty runs nothing.
     */
    final ArrayList scripts;
    /**
     * Part chosen in the part dialog, or null, passed unchanged to both open paths.
     */
    final Object selectedDevice;
    final boolean openWithFlag;

    OpenProjectTask(PlanAheadTab tab, ConvertProjectDialog dialog, String path,
            boolean upgrade2, boolean past, boolean readOnly, boolean legacyProject,
            ArrayList scripts, Object selectedDevice, boolean openWithFlag) {
        this.tab = tab;
        this.dialog = dialog;
        this.projectPath = path;
        this.upgradeInstallSelected = upgrade2;
        this.pastVersion = past;
        this.openReadOnly = readOnly;
        this.legacyProject = legacyProject;
        this.scripts = scripts;
        this.selectedDevice = selectedDevice;
        this.openWithFlag = openWithFlag;
    }

    /**
     * Returns false without doing anything when the convert dialog is not ready, so execute falls
     * back to opening in place.
     */
    private boolean openFromConvertDialog(Object selectedDevice) {
        if (dialog.isReady()) {
            ProjectCommands.openAndSaveProjectAs(projectPath, dialog.getProjectName(), dialog.getProjectLocation(), selectedDevice);
            // The new project is read back as the last project known to PlanAhead, not taken from
            // the save-as call.
            openedProject = PlanAhead.getInstance().getLastProject();
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when some HDL source in some file set is assigned to the project's default library. It
     * returns false for null data, no opened project, a null default library or one still named
     * work, because the notice it gates is about files moved out of work. Example: default library
     * mylib and one HDL file whose library name is mylib gives true.
     */
    private boolean hasFilesInDefaultLibrary(DesignGraphManager fileData) {
        if ((fileData == null) || (openedProject == null)) {
            return false;
        }

        String libName = openedProject.getDefaultLibrary();
        if ((libName == null) || "work".equals(libName)) {
            return false;
        }

        Iterator iterator = fileData.getFileSets().iterator();
        while (iterator.hasNext()) {
            FileSet fileSet = (FileSet) iterator.next();
            ArrayList<SrcFile> files = fileSet.getSrcFiles();
            for (SrcFile file : files) {
                if (file.getFileType().isHdlSource()
                    && libName.equals(file.getLibraryName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isBackground() {
        return false;
    }

    /**
     * Runs after execute with its status; the busy mark is cleared first on every status, before
     * any of the branches below.
     */
    @Override
    public void onFinished(int status) {
        TclCommandManager.getInstance().adjustBusy(false);

        if (upgradeInstallSelected) {
            // Passed to the design-tools command; once it runs, PlanAhead exits all windows and
            // its callback ends the application with code 0.
            Runnable afterSwitch = new Runnable() {
                @Override
                public void run() {
                    PlanAhead.getInstance().exitAll(false, new Runnable() {
                        @Override
                        public void run() {
                            AppEnvironment.exitApplication(0, false, false, false);
                        }
                    });
                }
            };

            new AddDesignToolsCommand(tab, afterSwitch).execute();
        }

        // Post-open work needs both a project and a done status, so a cancelled or unfinished task
        // skips it.
        if ((openedProject != null) && (status == TaskStatus.STATUS_DONE)) {
            // The directory holding the project file becomes the project directory and projects
            // root; for /w/p1/p1.xpr that is /w/p1 with name p1.xpr.
            File pathFile = new File(projectPath);
            String pathStr = pathFile.getParent();
            ProjectManager newProject = PlanAhead.getInstance().getLastProject();
            newProject.setProjectDir(pathStr);
            PlanAhead.getInstance().setProjectsRoot(pathStr, pathFile.getName());

            // remember the location of an IP project as the default IP location
            String defaultLocation = FileUtils3.getParentDir(pathStr);
            if (openedProject.isIpOnlyProject() && ProjectCommands.doesIpProjectExist(defaultLocation)) {
                ColorScheme.getInstance().setString("DEFAULT_IP_LOCATION", defaultLocation);
            }
            tab.bringToFront();

            // The notices below use the project's window as their parent, so all of them are
            // skipped when no window exists for it.
            if (PlanAhead.getInstance().hasWindowFor(newProject)) {
                ProjectDesignWindow fvw = PlanAhead.getInstance().findWindowFor(newProject).getDesignView();

                // The library notice appears only for an interactive session, after a convert or a
                // writable past-version open of a legacy project that has HDL files in its renamed
                // default library.
                if ((dialog.isReady() || (pastVersion && !openReadOnly))
                    && !AppEnvironment.isTclOrBatch()
                    && (openedProject.getDesigns() != null)
                    && legacyProject
                    && hasFilesInDefaultLibrary(openedProject.getDesigns())) {
                    String msg = AppEnvironment.getProductName() + " no longer uses 'work' as the default library. " +
                            "Your files have been moved to the default library '" + openedProject.getDefaultLibrary() +
                            "'. This can be changed later in the 'Project Settings' dialog.";
                    HOptionPane.showTranslated(fvw.getWindow(), msg, "Default Library", JOptionPane.INFORMATION_MESSAGE);
                }

                if (!AppEnvironment.isLabTools()
                    && !AppEnvironment.isPartlessMode()
                    && (openedProject.hasFilesAddedToUtils())) {
                    String msg = "One or more synthesis or implementation runs use tcl.pre " +
                            " or tcl.post hook scripts.  These scripts have been imported into the " +
                            "utils_1 fileset in  the project.";
                    HOptionPane.showTranslated(fvw.getWindow(), msg, "Additional Run Scripts Detected", JOptionPane.INFORMATION_MESSAGE);
                }

                // The migration prompt appears only for writable past-version opens of projects
                // that still use the old directory structure; the Tcl upgrade command runs only on
                // a yes answer.
                if ((AppEnvironment.isEnabledDefault())
                    && !openedProject.isRevisedDirStruct()
                    && pastVersion
                    && !openReadOnly) {
                    String name = newProject.getName();
                    String message = "The project has been created with the old directory structure, where sources " +
                            "and generated output products all reside in " +
                            name + ".srcs directory. " +
                            "You can migrate the project to the new directory structure, where sources and " +
                            "generated output products reside in separate " +
                            name + ".srcs and " + name + ".gen directories respectively. \n\n" +
                            "Note: \n- It is highly recommended to backup your project before migration as it cannot be reversed." +
                            "\n- Users locked IPs and User managed IPs will not be included in the migration.\n" +
                            "- To migrate the project later, select Migrate command under general section of the project Settings.\n" +
                            "\nDo you wish to migrate the project directory structure now?\n";
                    int returnValue =
                            HOptionPane.showMessageOfType(tab.getHost2(),
                                message,
                                "Migrate Project Sources",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                    if (returnValue == JOptionPane.YES_OPTION) {
                        MessageDialogBase migrateTask = new MessageDialogBase() {
                            @Override
                            public String getProgressMessage() {
                                return "Migrating project sources";
                            }

                            @Override
                            public String getTitle() {
                                return "Migrate Project Sources";
                            }

                            @Override
                            public void execute() {
                                super.execute();
                                String command = "upgrade_project -migrate_output_products";
                                TclCommandManager.getInstance().evalAndPrint(command);
                            }
                        };

                        ProgressDialog progress = new ProgressDialog(tab.getHost2(), migrateTask);
                        progress.start();
                    }
                }

                // Same open condition as the library notice; the timer it starts polls until the
                // design graph settles and then may offer an IP upgrade.
                if ((dialog.isReady() || (pastVersion && !openReadOnly))
                    && newProject.hasIpRepositoryFiles()
                    && !AppEnvironment.isTclOrBatch()) {
                    tab.startReportIpStatusTimer();
                }
            }
        }

        // The project file is touched on every status; an IOException is ignored so that the steps
        // below still run.
        try {
            FileUtils3.touch(new File(projectPath));
        } catch (IOException e) {
        }

        if (AppEnvironment.isLabTools()) {
            // Repeats every 500 ms, each tick resetting the host window view.
            new ShowLabtoolsTimer(this, 500, true, "Show Labtools Project");
        }

        if (openedProject != null) {
            ProjectManager.logProjectSummary(openedProject);
        }

        // Execute run scripts, if any
        if ((scripts != null) && (scripts.size() > 0)) {
            RunScriptCommand runner = (RunScriptCommand) tab.findCommand(StandardCommand.RUN_SCRIPT);
            runner.executeScripts(scripts);
        }

    }

    @Override
    public String getProgressMessage() {
        return "Opening project " + projectPath + "...";
    }

    @Override
    public String getTitle() {
        return "Open Project";
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void execute() {
        // The upgrade path opens nothing and skips the busy mark below.
        if (upgradeInstallSelected) {
            // nothing is opened here when an installation upgrade was requested
            return;
        }

        // Titan sessions read the version with readProjectVersion, others with readFileVersion;
        // the log line is written only when both path and version are non-empty.
        String projectVersion = AppEnvironment.isTitan() ?
                                FileUtils3.readProjectVersion(projectPath) :
                                FileUtils3.readFileVersion(projectPath);
        if (StringUtils2.isNotEmpty(projectPath) && StringUtils2.isNotEmpty(projectVersion)) {
            AppEnvironment.log("Opening " + AppEnvironment.getProductName() + " Project: " + projectPath + ". Version: " + projectVersion);
        }

        // Paired with adjustBusy(false) at the start of onFinished.
        TclCommandManager.getInstance().adjustBusy(true);

        if (!openFromConvertDialog(selectedDevice)) {
            openedProject = ProjectCommands.openProject(projectPath, (openReadOnly || openWithFlag), selectedDevice);
        }

        // load I/O planning results for pin planning projects
        if ((openedProject != null) && openedProject.isPinPlanning()) {
            ExpRunCommands.openIOPlanningResults(openedProject);
        }
    }

    @Override
    public boolean isForeground() {
        return true;
    }
}
