/*
 * Static helpers for saving a project's unsaved constraints from a project window. They choose or
 * create the target constraints file in the netlist design's file set and run the save as a task
 * under a progress dialog. They also show the warnings around a save (stale runs, constraint
 * order, debug command migration) and make sure a constraint set of a given type exists, prompting
 * for a new set's name where needed. Every dialog is parented to the application window found for
 * the given project manager.
 */
package ui.dlg.constraints2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.data.FloorplanDesign;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.device.arch.ArchitectureRef;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.tasks.SaveConstraintsTask;

public class ConstraintUtils
{
    /**
     * Makes the given file the target constraints file of the current project's netlist design,
     * first adding it to that file set as a source file when it is not already there.
     */
    public static void saveToFile(ProjectDesignWindow view, File file, boolean local)
    {
        ProjectManager manager = view.getProjectManager();
        Design design = manager.getCurrentProject();
        FileSet fileSet = design.getNetlistDesign();
        SrcFile srcFile = fileSet.findSrcFile(file);
        if (srcFile == null)
        {
            DesignActions.createSourceFile(manager, fileSet, file, false, local);
            // A local copy lives in the file set's new-sources directory, so the lookup after
            // creation has to use that path rather than the caller's original location.
            if (local)
                file = new File(fileSet.getNewSrcsDir(), file.getName());
            srcFile = fileSet.findSrcFile(file);
            assert srcFile != null : "srcFile should never be null here";
        }
        DesignActions.setTargetConstrsFile(manager, fileSet, srcFile);
    }

    public static void showSaveDialog(ProjectDesignWindow view)
    {
        Design project = view.getProjectBase();
        // The project is flagged for refresh before the save task runs, and the task receives it
        // as a one-element list.
        project.setRefreshNeeded(true);
        List projects = Collections.singletonList(project);
        SaveConstraintsTask task =  new SaveConstraintsTask(view, projects);
        ProgressDialog dialog = new ProgressDialog(view.getFrame(), task, true, false);
        dialog.start();
    }

    /**
     * Shows the dialog for saving constraints to chosen files.
     * @param view the window related to the current project.
     */
    public static void showReviewDialog(ProjectDesignWindow view)
    {
        new SaveConstraintsAsDialog(view).showCentered();
    }

    /**
     * Returns whether the user created a constraint set through the name prompt. The prompt is
     * shown in both branches; the yes/no question comes first only when no set of this type
     * exists, and answering no returns false without prompting.
     */
    public static boolean ensureConstraintSet(ProjectManager projectManager, String type, String dialogTitle)
    {
        // The lookup matches the enum constant name against type, while the new set's type is
        // resolved from type as a display name.
        Collection fileSets = findConstraintSets(projectManager, type);
        FileSet.ConstraintsType ctype = FileSet.ConstraintsType.fromDisplayName(type);
        if (fileSets.size() == 0)
        {
            String message = "There is no " + type + " constraint set in this project. Would you like to create one now?";
            AppWindow view = getDialogParent(projectManager);

            // Ask the user whether a constraint set should be set up
            int i = HOptionPane.showMessageOfType(
                view, message, dialogTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (i == JOptionPane.YES_OPTION)
            {
                if (!promptNewConstraintSet(projectManager, ctype))
                    return false;
                else
                    return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if (!promptNewConstraintSet(projectManager, ctype))
                return false;
            else
                return true;
        }
    }

    /**
     * Returns true only when the window has a floorplan design and a project manager, the part
     * supports debug migration, and the project reports constraints to migrate. targetFileName is
     * passed through to that check, and askMigrateDebugCommands reads its first entry afterwards.
     */
    public static boolean isMigrationNeeded(ProjectDesignWindow view, StringList targetFileName)
    {
        boolean returnVal = false;

        FloorplanDesign fDes = view.getFloorplanDesign();
        ProjectManager projectManager = view.getProjectManager();

        if (fDes == null || projectManager == null)
            return false;

        ArchitectureRef archRef = fDes.getPartAccess();

        if (archRef == null)
            return false;

        if (archRef.supportsDebugMigration())
        {
            if (projectManager.hasConstraintsToMigrate(targetFileName))
                returnVal = true;
        }

        return returnVal;
    }

    /**
     * Shows an information dialog naming the file that debug commands will move to, only when
     * migration is needed, and returns true in every case.
     */
    public static boolean askMigrateDebugCommands(ProjectDesignWindow view)
    {
        StringList targetFileName = new StringList();

        if (isMigrationNeeded(view, targetFileName))
        {
            String filename = "debug.xdc";

            // With an empty list the message names the default file instead, e.g. nothing reported
            // gives "debug.xdc".
            if (targetFileName != null && !targetFileName.isEmpty())
                filename = targetFileName.getFirst();

            String pref = "ASK_MIGRATE_DEBUG_COMMANDS";

            ColorScheme.getInstance().getBoolean(pref, true);

            String msg = "Debug commands will be moved to '" + filename + "' file as part of saving constraints.";

            AppWindow res = getDialogParent(view.getProjectManager());
            // The dialog is tied to the preference key, which lets the user suppress it.
            PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(res, JOptionPane.INFORMATION_MESSAGE, msg, pref, "Migrate Debug Constraints", true, (Resource2) null);

            dialog.removeFromParent();
            dialog.showCentered();
        }

        return true;
    }

    /**
     * Warns that saving may make synthesis and/or implementation runs out of date. Nothing is
     * shown for gate designs, when neither run reports stale, or when the preference is false (it
     * defaults to true).
     */
    public static void warnOutOfDate(ProjectDesignWindow view)
    {
        ProjectManager projectManager = view.getProjectManager();

        if (projectManager.isGateDesign())
        {
            return;
        }

        Design project = view.getProjectBase();
        boolean synthOOD = project.warnSynthRunStale();
        boolean implOOD = project.warnImplRunStale();

        if (implOOD || synthOOD)
        {
            String pref = "SHOW_BAD_STALE_ON_SAVE_MSG";
            if (ColorScheme.getInstance().getBoolean(pref, true))
            {
                String msg;

                // Example: synthOOD true and implOOD false leaves "synthesis"; both true keep the
                // combined wording.
                String oodName = "synthesis and implementation";

                if (synthOOD == false)
                {
                    oodName = "implementation";
                }
                else if (implOOD == false)
                {
                    oodName = "synthesis";
                }

                msg = "Saving the current constraints to the target project constraints file may cause your " + oodName + " to go out-of-date. To avoid re-running " +
                      oodName + ", you can force the design up-to-date by selecting the run in the Design Runs tab, right clicking, and selecting 'Force Up-to-Date'.";
                String title = "Saving current constraints";

                AppWindow res = getDialogParent(view.getProjectManager());
                PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(res, JOptionPane.INFORMATION_MESSAGE, msg, pref, "Out of Date Design", true, PaResource.ConstraintUtils_SAVING_CURRENT_CONSTRAINTS);

                dialog.removeFromParent();
                dialog.showCentered();
            }
        }
    }

    /**
     * Informs the user that the target constraints file is not last in compile order, but only
     * when the project base reports needsTargetSave.
     */
    public static void warnConstraintOrder(ProjectDesignWindow view)
    {
        if ((view == null) || (view.getProjectBase() == null))
        {
            // A missing view or project base returns quietly unless the application is licensed or
            // running in Tcl/batch mode, in which case the stack is dumped and an exception is
            // thrown.
            if (!(AppEnvironment.isLicensed() || AppEnvironment.isTclOrBatch()))
            {
                return;
            }

            Thread.dumpStack();

            // Error out to make sure this is being executed appropriately
            throw new IllegalStateException("should never get here");
        }

        if (!view.getProjectBase().needsTargetSave())
            return;

        FileSet fileSet = view.getProjectBase().getNetlistDesign();
        String targetCon = fileSet.getConstraintsFile().getFullPath();
        String msg = "All new constraints are saved to the target constraint file '" + targetCon + "' in constraint set '" + fileSet.getName() +
                     "' which is not last in the constraints compile order. The order of the constraint files in the constraint set does not match the order in" +
                     " which the constraint files will be read during the next design load operation. You must validate that the saved constraints still apply" +
                     " correctly by reloading the design and re-validating the constraints before running synthesis or implementation.";
        String title = "Constraints Order Changed";

        HOptionPane.showTranslated(getDialogParent(view.getProjectManager()), msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    private static AppWindow getDialogParent(ProjectManager projectManager) {
        // Use the window that belongs to the given project as dialog parent.
        return PlanAhead.getInstance().findWindowFor(projectManager);
    }

    /**
     * Collects every file set that is a constraint set and whose constraints type constant name
     * equals type; the result may be empty, never null.
     */
    private static Collection<FileSet> findConstraintSets(ProjectManager projectManager, String type)
    {
        Collection fileSets = new ArrayList();
        FileSet fileSet;
        for (Iterator i = projectManager.getDesigns().getFileSets().iterator(); i.hasNext();)
        {
            fileSet = (FileSet) i.next();

            if ((fileSet.getFileSetType().isConstraintSet()) && (fileSet.getConstraintsType().name().equals(type)))
            {
                fileSets.add(fileSet);
            }
        }
        return fileSets;
    }

    /**
     * Prompts for a new constraint set name and creates a set of type ctype; returns false on
     * cancel or a blank name, otherwise whether a file set with the entered name exists after
     * creation.
     */
    private static boolean promptNewConstraintSet(final ProjectManager project, FileSet.ConstraintsType ctype)
    {
        // Only this comparator's equals does work: it returns true when handed a String matching
        // an existing constraint set name, ignoring case. compare always returns 0 and hashCode is
        // constant. The comparator is given to nextConstrsName to produce the suggested default.
        Comparator comparator = new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                return 0;
            }

            @Override
            public int hashCode()
            {
                return 42;
            }

            @Override
            public boolean equals(Object str)
            {
                if (str == this)
                    return true;
                if (str instanceof String)
                {
                    // check if a design set by this name already exists
                    String newName = (String) str;
                    for (Iterator i = project.getDesigns().getConstrSets().iterator(); i.hasNext();)
                    {
                        FileSet fileSet = (FileSet) i.next();
                        if (newName.equalsIgnoreCase(fileSet.getName()))
                            return true;
                    }
                }
                return false;
            }
        };

        AppWindow parent = getDialogParent(project);
        String nextName = project != null ? project.getDesigns().nextConstrsName(comparator) : null;
        String newName = (String) HOptionPane.showInput(parent,
                                               "Enter Constraint Set Name",
                                               PaResource.ConstraintUtils_ENTER_CONSTRAINT_SET_NAME,
                                               "Create Constraint Set", -1, null, null, nextName);
        // A null result (cancel) or whitespace-only input ends the prompt with false.
        if ((newName != null) && (newName.trim().length() != 0))
        {
            newName = newName.trim();

            // check if a constraint set with this name already exists
            if ((project != null) && (project.getDesigns().findFileSetByName(newName) != null))
            {
                String title = "Constraint Set Already Defined";
                String msg = "Constraint Set: '" + newName + "' is already defined";
                HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);

                // re-prompt
                return promptNewConstraintSet(project, ctype);
            }

            // check if newName is valid
            StringBuffer buf = new StringBuffer();
            // checkFileName writes its reason into buf, and the dialog shows that reason followed
            // by the offending name before re-prompting.
            if (!TclUtils.checkFileName(newName, buf))
            {
                buf.append(" '" + newName + "' is not a valid constraint set name");
                HOptionPane.showObject(parent, buf, "Invalid Constraint Set Name",
                    JOptionPane.ERROR_MESSAGE);

                // re-prompt
                return promptNewConstraintSet(project, ctype);
            }

            // create the a constraint set
            if (project != null)
                DesignActions.createConstrFileSet(project, newName, ctype.getValue());

            // return true if constraint fileset exists
            return (project != null ? project.getDesigns().findFileSetByName(newName) : null) != null;
        }
        // user hit cancel
        return false;
    }

    /**
     * Refreshing state here means saving the design through DesignActions.
     */
    public static void refreshState(Design design)
    {
        DesignActions.saveDesign(design);
    }

    /**
     * Delegates to saveDesignAs, passing the file name, path and file set name unchanged.
     */
    public static void addFileToProject(Design design, String fileToAdd, String filePath, String fileset)
    {
        DesignActions.saveDesignAs(design, fileToAdd, filePath, fileset);
    }
}
