/*
 * A dialog that imports one block design file into the current project. The body holds a file path
 * field limited to block design extensions. submit first asks for confirmation when the project
 * already has a design with the same file name, then calls the base submit and runs
 * DesignActions.importFiles on the chosen file inside a ProgressDialog. Leaving the path empty or
 * cancelling the confirmation returns before any of this happens.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.io.File;
import java.util.Collections;
import javax.swing.JOptionPane;

import ui.AppWindow;
import ui.bdcmd.DesignActions;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

public class ImportBlockDesignDialog extends StandardDialog2 {
    private FilePathField fileChooser;
    private AppWindow owner;
    private ProjectManager project;

    public ImportBlockDesignDialog(AppWindow owner) {
        super(owner, "Import Block Design");
        this.owner = owner;
        // The project state is read once here and used later by the import task.
        this.project = owner.getProjectState();
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(500));
    }

    @Override
    protected String getTitleText() {
        return "Import a block design from another project.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel panel = createFormPanel();
        String[] types = FileFilters.getBlockDesignExtensions();
        int row = 0;
        // Descriptions.fileChooserTitle is a shared static value, assigned just before the
        // FilePathField is created.
        Descriptions.fileChooserTitle = "Select file name";
        fileChooser = new FilePathField(this, "Specify file", "Block Design Files", false, types, PAResource2.ImportBlockDesignDialog_SPECIFY_FILE);
        panel.addLabelFor(0, row, "File: ", fileChooser, null);
        panel.addComponentRow(1, row++, fileChooser, true);
        return panel;
    }

    /**
     * Returns false when no path is given. Otherwise it returns true, unless a design with the
     * same file name already exists and the user does not press OK.
     */
    private boolean confirmOverwrite() {
        File file;
        String path = fileChooser.getPathOrText(true);
        if (path != null) {
            file = new File(path);
        } else {
            return false;
        }
        // The check uses the full file name with its extension, e.g. "top.bd", not the path.
        if (owner.getProjectState().getDesigns().containsDesign(file.getName())) {
            return (HOptionPane.showMessage(this, "A block design named '" + file.getName() + "' already exists in this project. OK to overwrite?", "Import Block Design", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION);
        }
        return true;
    }

    @Override
    public void submit() {
        // Without confirmation nothing else runs, not even super.submit.
        if (!confirmOverwrite()) {
            return;
        }
        super.submit();
        // The path is read again here, and the File is captured as final for the task.
        final File selectedFile = new File(fileChooser.getPathOrText(true));
        Task task = new Task() {
            @Override
            public String getTaskTitle() {
                return "Import Block Design";
            }

            @Override
            public String getProgressMessage() {
                return "Importing Block Design";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // The single file is imported into the project's design sources.
                DesignActions.importFiles(project, project.getDesigns().getDesignSources(), Collections.singletonList(selectedFile),
                        false);
            }

            @Override
            public void taskFinished(int status) {

            }

            @Override
            public boolean runsInBackground() {
                return false;
            }

            @Override
            public boolean showsProgress() {
                return true;
            }

        };
        new ProgressDialog(owner, task).start();
    }
}
