package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.Collections;

import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.data.common.TaskStatus;
import ui.data.design.ConflictSet;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.check.FileUtils3;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells;

/**
 * The dialog to browse for a Tcl File to add/create
 *
 */
public class TclScriptDialog extends StandardDialog2 {
    // Data
    private ExistingOrNewScriptPanel fileNamePanel;
    private ProjectManager project;
    // Controller
    private Component parent;
    private Task.TaskEndListener completionListener;
    private TableCells.SelectedFile targetFile;

    /**
     * Constructor
     *
     * @param parent The parent component
     * @param proj The project manager
     * @param defaultName The default file name
     * @param completionListener The listener notified when the file has been added
     * @param targetFile The holder receiving the selected file
     */
    public TclScriptDialog(Component parent,
                           ProjectManager proj,
                           String defaultName,
                           Task.TaskEndListener completionListener,
                           TableCells.SelectedFile targetFile) {
        super(parent, "Select A Tcl Script");

        this.parent = parent;
        project = proj;
        this.completionListener = completionListener;
        this.targetFile = targetFile;

        // Create panels
        fileNamePanel = new ExistingOrNewScriptPanel(parent,
                                                          getTitle(),
                                                          proj,
                                                          defaultName);
        init();
    }

    /**
     * Returns the text that we show at the top of this dialog
     *
     * @return The title
     */
    @Override
    protected String getTitleText() {
        return "Create a new Tcl file and add it to your project";
    }

    /**
     * Returns the body component
     *
     * @return The main component
     */
    @Override
    protected Component createBodyComponent() {
        FormPanel root = new FormPanel(false, new Insets(3, 0, 0, 0));
        root.addComponentRow(0,  0, fileNamePanel, true);

        return root;
    }

    /**
     * Validates the inputs
     */
    @Override
    public void submit() {
        // Check input
        if (!fileNamePanel.validateInput()) return;
        super.submit();

        // The conflict check runs under a progress dialog. Adding the file happens only in a later
        // step, once that check has finished.
        ConflictCheckTask checkTask = new ConflictCheckTask(project);
        ProgressDialog progressDlg = new ProgressDialog(parent, checkTask);
        progressDlg.setFailed(true);
        progressDlg.start();
    }

    /** Returns the file name
     *
     * @return The file name
     */
    public String getFileName() {
        // Returns null until the dialog has been finished.
        if (!isFinished())
            return null;

        return fileNamePanel.getFileName();
    }

    /** Tells whether the utility file is selected */
    private boolean hasUtilityFile() {
        // Guarded for null so that callers before the panel exists get false.
        return fileNamePanel != null
                    && fileNamePanel.isCopySourcesSelected();
    }

    /**
     * Checks the selected file for conflicts with the active file set
     */
    private class ConflictCheckTask
            extends MessageDialogBase {
        // Data
        private ProjectManager project;
        boolean noConflicts;

        private ConflictSet conflictResult;

        /**
         * Creates an instance of the task
         *
         * @param proj The main model to handle
         */
        ConflictCheckTask(ProjectManager proj) {
            project = proj;
        }

        @Override
        public String getTitle() {
            return "Checking for Conflicts";
        }

        @Override
        public String getStatusText() {
            return "Checking for conflicts...";
        }

        @Override
        public void execute() {
            conflictResult = new ConflictSet();
            File newFile = fileNamePanel.getFile();
            // The canonical form is stored so the path compares consistently with the paths
            // already in the file set.
            conflictResult.setFile(FileUtils3.getCanonicalFile(newFile));

            // Only a new script is checked against the active file set. Having no active set
            // counts as no conflicts.
            if (fileNamePanel.isNewScriptSelected()) {
                FileSet fs = project.getDesigns().getActiveFileSet();
                noConflicts = fs == null
                                || fs.importSrcs(conflictResult, false);
            } else {
                noConflicts = true;
            }
        }

        @Override
        public void onFinished(int status) {
            // A canceled check never reaches the add step.
            if (status == TaskStatus.STATUS_CANCELED) return;

            // Show the conflict dialog if necessary
            SwingUtilities.invokeLater(() -> {
                if (!noConflicts) {
                    SourceConflictDialog dlg = new SourceConflictDialog(parent,
                                    conflictResult,
                                    0);
                    dlg.showCentered();

                    // If the conflicts are left unresolved, nothing is added and the completion
                    // listener is never called.
                    if (conflictResult.isResolved()) {
                        showAddUtilityStep();
                    }
                } else {
                    showAddUtilityStep();
                }
            });
        }

        /** Shows the dialog for adding the utility */
        private void showAddUtilityStep() {
            MessageDialogBase commitTask = new AddUtilityTask(project, conflictResult);
            // The caller's listener is told when the add task ends, not when the conflict check
            // ends.
            commitTask.setTaskListener(completionListener);

            ProgressDialog progress = new ProgressDialog(parent,
                                                            commitTask);
            progress.start();
        }

    }

    /**
     * Adds the selected file to the active file set
     */
    private class AddUtilityTask
            extends MessageDialogBase {
        // Data
        private ProjectManager  project;
        private ConflictSet conflictResult;

        /**
         * Instantiates a new task
         *
         * @param m The model
         */
        AddUtilityTask(ProjectManager m, ConflictSet conflictResult) {
            project = m;
            this.conflictResult = conflictResult;
        }

        @Override
        public String getTitle() {
            return "Add Utility ";
        }

        @Override
        public String getStatusText() {
            return "Adding Utility...";
        }

        @Override
        public void execute() {
            // Each early return leaves the target holder unchanged.
            if (project == null) return;

            // Get the selected file set
            FileSet fs = project.getDesigns().getActiveFileSet();
            if (fs == null) return;

            // Get the selected file
            File file = fileNamePanel.getFile();
            if (file == null) return;

            // Find or add the file
            if (hasUtilityFile()) {
                SrcFile src = fs.findSrcFile(file);
                // A copied file is imported when it is absent from the set or present only as a
                // non-local entry.
                if (src == null || !src.isLocal()) {
                    DesignActions.importFilesWithOptions(
                        project,
                        fs,
                        Collections.singletonList(file),
                        true,
                        conflictResult == null
                            || conflictResult.isResolved());
                    // After an import, the target points at the file the set now holds for the
                    // selection, which may differ from the selected path.
                    SrcFile srcFile = fs.findFileInSet(file);
                    targetFile.setFile(srcFile.getFile());
                    return;
                }
            } else {
                // The plain path adds the file only if the set does not already contain it. Either
                // way, the target then points at the selected file.
                if (fs.findSrcFile(file) == null) {
                    DesignActions.addFilesPlain(
                        project,
                        fs,
                        Collections.singletonList(file));
                }
            }
            // Update the location information
            targetFile.setFile(file);

        }
    }
}
