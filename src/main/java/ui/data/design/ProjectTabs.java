package ui.data.design;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JOptionPane;

import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.SaveConstraintsAsDialog;
import ui.dlg.constraints2.ConstraintUtils;
import ui.dlg.constraints2.SaveConstraintsDialog;
import ui.dlg.constraints2.UpdateOrCreateConstraintsDialog;
import ui.frmwork.Task.TaskEndListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.project.SaveProjectTask;
import ui.views.designs.MainViewManager;
import ui.views.designs.SaveImplementedDialog;
import ui.views.designs.UnsavedChangesManager;
import ui.views.designs.UnsavedChangesManager.DesignModifiedDialog;

/**
 * The ProjectTabs contains project-/tab-specific functions for the Design class.
 */
public class ProjectTabs
{
    /**
     * Save the given designs, each through its project tab.
     */
    public static boolean saveAllProjects(Collection<Design> designs, MainViewManager viewManager)
    {
        // Each design's tab is found by comparing the design with the tab's project base.
        HashSet<ProjectDesignWindow> tabs = new HashSet<ProjectDesignWindow>(viewManager.getProjectTabs());
        for (final Design design : designs) {
            ProjectDesignWindow tab = Iterables.find(tabs, new Predicate<ProjectDesignWindow>() {
                public boolean apply(ProjectDesignWindow tab)
                {
                    return design.equals(tab.getProjectBase());
                }
            }, null);
            if (tab == null)
                throw new IllegalStateException(design.getName() + " has no project tab");

            // Stops at the first save that fails or is cancelled; earlier designs stay saved and
            // later ones are not tried.
            if (!ProjectTabs.saveProject(design, tab, null))
                return false;
        }

        return true;
    }

    /**
     * Save the given design after showing necessary confirmation dialogs.
     *
     * @param   onDone  A runnable to call once the save has finished, or null.
     * @return  success status of the save command (FALSE otherwise).
     */
    public static boolean saveProject(Design design, final ProjectDesignWindow tab, final Runnable onDone)
    {
        // Nothing to save unless the design has a source reference or needs saving now, and an IP
        // integrator design also needs a modified IP block. Having nothing to save counts as
        // success.
        if (!((design.hasSourceRef() || design.needsSaveNow()) &&
                (!design.isIpIntegrator() || design.getIpBlock().isModified())))
            return true;

        // A read-only project aborts the save with failure.
        if (!tab.checkReadOnlyProject())
            return false;

        if (tab.hasProjectData() && !ConstraintUtils.askMigrateDebugCommands(tab))
            return false;

        ConstraintUtils.warnOutOfDate(tab);
        tab.ensureProjectOpen(null);

        // Refresh the tab at the end, once the other save-dialogs have been resolved.
        final Runnable refreshTab = new Runnable() {
            @Override
            public void run()
            {
                if (tab.getProjectBase().getFloorplanHandle() != null)
                    ConstraintUtils.warnConstraintOrder(tab);
            }
        };

        ProjectManager manager = design.getProject();

        // This condition may lead to other dialogs and user-prompts rather than
        // immediately starting the command task.
        if (design.needsSaveNow()) {
            design.refreshSaveToTarget();

            SrcFile filePath = manager.getCurrentProject().getNetlistDesign().getConstraintsFile();

            // With no constraints file on the netlist design, this path only runs dialogs and
            // never starts the save task below.
            if (filePath == null) {
                boolean saveNewFile = false;

                // Ask whether to update the constraints or create a new set, unless a preference is saved.
                if (design.needsSaveConstrsMod()) {
                    UpdateOrCreateConstraintsDialog updateOrCreate = new UpdateOrCreateConstraintsDialog(tab);
                    String savePropertyValue = updateOrCreate.getSavedPreference();

                    if (savePropertyValue != null) {
                        // Setting is known.
                        saveNewFile = savePropertyValue.equals("always_create");
                    } else {
                        updateOrCreate.showCentered();
                        // An idle dialog means the user dismissed it, so the save is cancelled.
                        if (updateOrCreate.isIdle())
                            return false;

                        updateOrCreate.savePreference();
                        saveNewFile = updateOrCreate.isCreateNewSet();
                    }
                }

                // The add-constraints dialog is skipped when a new set is being created.
                if (!saveNewFile && design.needsSaveConstrsAdd()) {
                    SaveConstraintsDialog saveDlg = new SaveConstraintsDialog(tab);
                    saveDlg.showCentered();
                    if (!saveDlg.isFinished())
                        return false;

                    File file = saveDlg.getFile();
                    boolean isNewFile = saveDlg.isNewFileValid();
                    ConstraintUtils.saveToFile(tab, file, isNewFile);
                }

                if (saveNewFile)
                    ConstraintUtils.showReviewDialog(tab);
                else
                    ConstraintUtils.showSaveDialog(tab);

                // Succeeds only if the dialogs left nothing pending for an immediate save.
                return !design.needsSaveNow();
            }

            if (design.isImplResults()) {
                Experiment experiment = design.getSpec().getExperiment();
                // Implemented results get a confirmation when they cannot be saved, or when the
                // experiment is implemented and needs no refresh.
                if (      !design.canSave() ||
                                ((experiment != null) && experiment.isImplemented() && !design.isRefreshNeeded()))
                {
                    SaveImplementedDialog dlg = new SaveImplementedDialog(tab, true);
                    dlg.showCentered();
                    if (!dlg.isFinished())
                        return false;
                    // A Save As choice is handled by the dialog, so this reports success without
                    // running the save task.
                    if (dlg.saveAsRequested)
                        return true;
                }
            }

            // Check the target constraints file, if one is set.

            if (tab.getProject().getActiveDesignSource() != null &&
                    tab.getProject().getActiveDesignSource().getConstraintsFile() != null) {
                SrcFile constraintsFile = tab.getProject().getActiveDesignSource().getConstraintsFile();
                // A disabled or read-only target file aborts before any task is started.
                if (!constraintsFile.isEnabled()) {
                    // If the file is disabled, report it and abort.
                    String message =
                            "The target constraints file '" + constraintsFile.getName()
                            + "' is disabled. Enable the file or choose another target file."
                            ;
                    HOptionPane.showTranslated(tab.getWindow(), message,
                            "Save Constraints Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                File file = constraintsFile.getFile();
                if (file.exists() && !FileUtils3.isWritable(file)) {
                    // If the file is read-only, notify and abort.
                    String message =
                            "<html>Constraints cannot be saved due to read-only file:<br>"
                            + FileUtils3.toPathString(file)
                            + "<br><br>"
                            + "1. Change the file's permissions on disk and retry 'Save Constraints'<br>"
                            + "2. Import the file into the project and retry 'Save Constraints'<br>"
                            + "3. Save an entirely new constraints set using 'Save Constraints As...";
                    HOptionPane.showTranslated(tab.getWindow(), message,
                            "Save Constraints Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            if (!UnsavedChangesManager.canReloadDesign(tab.getConsoleFrame(), design))
                return false;

            if (design.hasStaleConstrs()) {
                DesignModifiedDialog dlg = new DesignModifiedDialog(tab.getConsoleFrame(), manager,
                        Collections.singletonList(design), false);

                dlg.showCentered();
                if (!dlg.isFinished())
                    return false;

                // No designs to reload means the user skipped reloading. The tab is still
                // refreshed, but the save reports failure.
                if (dlg.getDesignsToReload() == null) {
                    // skip reloading constraints, but still refresh the tab
                    refreshTab.run();
                    return false;
                }
            }
        }

        // Start the task or show the dialog.
        SaveProjectTask saveTask = new SaveProjectTask(tab.getConsoleFrame().getContext(),
                Collections.singletonList(design));

        // Runs only when the task did not fail. IP integrator designs skip both the
        // unsaved-changes prompt and the tab refresh. Checkpoint designs skip only the prompt.
        saveTask.addEndListener(new TaskEndListener() {
            @Override
            public void taskEnded(int status)
            {
                if (status != TaskStatus.STATUS_FAILED) {
                    if (!design.isIpIntegrator() && !design.isCheckpointDesign())
                        UnsavedChangesManager.showUpdateRunIfNeeded(tab.getConsoleFrame(), manager, design);
                    if (!design.isIpIntegrator())
                        refreshTab.run();
                    if (onDone != null)
                        onDone.run();
                }
            }
        });

        // Remember the name to look the design up again after the save.
        String designName = design.getName();

        ProgressDialog progressDlg = new ProgressDialog(tab.getConsoleFrame().getWindow(), saveTask, true, false);
        progressDlg.start();

        // Check for the design still being present in the database.
        Design savedDesign = manager.findProjectByName(designName);

        // A design that is no longer found counts as saved. Otherwise this is the exact negation
        // of the entry test above: !(ref || now) || (ip && !modified).
        return savedDesign != null ?
                !(savedDesign.hasSourceRef() || savedDesign.needsSaveNow())
                        || savedDesign.isIpIntegrator() && !savedDesign.getIpBlock().isModified()
                : true;
    }

    /**
     * Save the constraints of the given design through the Save Constraints As dialog,
     * asking for a target file first if the project has none.
     */
    public static boolean saveProjectTab(Design design, ProjectDesignWindow tab)
    {
        ConstraintUtils.warnOutOfDate(tab);
        tab.ensureProjectOpen(null);
        // Unlike saveProject, a read-only project returns true here.
        if (!tab.checkReadOnlyProject())
            return true;
        design.refreshSaveToTarget();

        // Ask where to save, if the project lacks a file to use already.
        File target = null;
        boolean useTarget = true;
        if (design.getProject().getCurrentProject().getNetlistDesign().getConstraintsFile() == null) {
            SaveConstraintsDialog saveDlg = new SaveConstraintsDialog(tab);
            saveDlg.showCentered();
            if (!saveDlg.isFinished())
                return false;

            target = saveDlg.getFile();
            // Whether the chosen file is a valid new file decides if it is used as the target.
            useTarget = saveDlg.isNewFileValid();
        }

        // Show the regular dialog.
        new SaveConstraintsAsDialog(tab, target, useTarget).showCentered();

        // The constraint-order warning runs whether or not the dialog saved anything.
        ConstraintUtils.warnConstraintOrder(tab);
        return true;
    }

    /**
     * Private constructor. This class is never instantiated. All functionality is static.
     */
    private ProjectTabs()
    {
    }
}
