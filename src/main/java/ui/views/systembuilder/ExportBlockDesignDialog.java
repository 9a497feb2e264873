/*
 * Asks for a Tcl file name, then writes a script that recreates the current block design.
 * createBodyComponent builds a path field prefilled from the project directory and design name.
 * submit makes the name end in .tcl and confirms any overwrite. It then accepts the dialog and
 * calls runExport, which runs the write as a modal, non-cancelable task inside a progress dialog.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PAResource;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.resources.help.Descriptions;

public class ExportBlockDesignDialog extends StandardDialog2 {

    private FilePathField fileField;
    private BlockDesignView design;
    
    public ExportBlockDesignDialog(Component parent, BlockDesignView design) {
        super(parent, "Export Block Design");
        this.design = design;
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), 
                ComponentUtils.scaleFloat(500f));
    }
    
    @Override
    protected String getTitleText() {
        return "Generate and export Tcl script that can be used to recreate this block design.";
    }
    
    @Override
    protected Component createBodyComponent() {
        FormPanel form = createFormPanel();
        int row = 0;
        // Assigns a static field on Descriptions before the path field is created; being static,
        // the value stays set after this dialog closes.
        Descriptions.fileChooserTitle = "Select file name";
        fileField = new FilePathField(this, "Specify file", "Tcl Files", true, PAResource.ExportRSBTclScriptDialog_SPECIFY_FILE, FileFilters.tclFilter());
        form.addLabelFor(0, row, "Tcl file: ", fileField, null);
        form.addComponentRow(1, row++, fileField, true);
        // Set a default name based on the name of the design
        String fileName = FileUtils3.withExtension(design.getProject().getDirectory() + FileUtils3.SEPARATOR + design.getProjectBase().getName(), "tcl");
        // The default is the design name, inside the project directory, given the "tcl" extension
        // through FileUtils3.withExtension.
        fileField.setNormalizedPath(fileName);
        return form;
    }
    
    @Override
    public void submit() {
        // A null path means there is nothing usable; submit then does nothing and the dialog stays
        // open.
        String toFile = fileField.getPathOrText(false);
        if (toFile != null) {
            
            // Add '.tcl' to the filename if it does not already end with 
            // '.tcl' (case-insensitive)
            if (!toFile.toLowerCase(Locale.ENGLISH).endsWith(".tcl")) {
                // The check is case-insensitive, using the English locale so lowercasing does not
                // vary with the user's locale. "OUT.TCL" is kept as is, while "out" becomes
                // "out.tcl".
                toFile += ".tcl";
            }

            File out = new File(toFile);
            // If the user declines the overwrite, nothing is exported and the dialog stays open.
            if (FileUtils3.confirmOverwrite(this, "Export Block Design", out.getAbsolutePath())) {
                // Accept the dialog
                super.submit();
                // Run the action
                String tclPath = FileUtils3.toPathString(out);
                // super.submit() has already run, so the export starts only after the dialog has
                // been accepted.
                runExport(tclPath);
            }
        }
    }
    
    /**
     * Wraps BlockDesignCommands.writeTcl in a Task that is modal, runs in the foreground and
     * cannot be cancelled, and ProgressDialog.start drives it. tclPath is final so the anonymous
     * class can capture it.
     */
    private void runExport(final String tclPath) {
        Task task = new Task() {
            @Override
            public String getTitle() {
                return "Export Block Design";
            }

            @Override
            public String getMessage() {
                return "Exporting block design";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void run() {
                // The project and design are read from the view when the task runs, not when the
                // dialog was built.
                BlockDesignCommands.writeTcl(
                        design.getProject(),
                        design.getProjectBase().getBlockDesign(), 
                        tclPath);
            }

            @Override
            public void statusChanged(int status) {
            }

            @Override
            public boolean isModal() {
                return true;
            }

            @Override
            public boolean isBackgroundTask() {
                return false;
            }
        };
        ProgressDialog progress = new ProgressDialog(design.getFrame(), task);
        progress.start();
    }
    
}
