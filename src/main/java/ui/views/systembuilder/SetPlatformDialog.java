/*
 * A dialog that lets the user pick one of the project's platform files and imports it by
 * evaluating a Tcl command inside a progress dialog. The required combo is filled from the
 * project's platforms with no preselection. submit calls the base submit, then runs a
 * MessageDialogBase task that builds the command from the chosen file's absolute path.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class SetPlatformDialog extends StandardDialog2 {
    private static final String TITLE = "Set Platform";

    private BlockDesignView view;
    private ResourceComboBox platformCombo;
    private ProjectManager project;

    public SetPlatformDialog(Component owner, BlockDesignView view) {
        super(owner, TITLE);
        this.view = view;
        // Set before initDialog; createBodyComponent reads project to list the platforms.
        this.project = view.getProject();
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(400));
    }

    @Override
    protected String getTitleText() {
        return "Please specify the platform";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

        ArrayList<SrcFile> platformList = project.getDesigns().getPlatforms();
        platformCombo = new ResourceComboBox("Platform", platformList.iterator(), PAResource2.ImportVsiPlatformDialog_PLATFORM) {
            @Override
            public Icons getItemDecoration(Object object) {
                // Every platform entry shows the same system icon, whatever the object.
                return Icons.RSB_SYSTEM;
            }

            @Override
            protected boolean isRequired() {
                return true;
            }
        };
        panel.addLabel(0, 0, "Platform:");
        panel.addComponentRow(1, 0, platformCombo, true);
        return panel;
    }

    @Override
    public void submit() {
        super.submit();
        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTaskTitle() {
                return "Set Platform";
            }

            @Override
            public String getProgressMessage() {
                return "Importing platform...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // The base execute runs first; the selection is read only after it, when the task
                // executes.
                super.execute();
                SrcFile platformFile = (SrcFile) platformCombo.getSelectedItem();
                // Braces make Tcl take the path as one word without substitution, so spaces and
                // dollar signs stay literal.
                String cmd = "vsi_import_platform {" + platformFile.getFile().getAbsolutePath() + "}";
                TclCommandManager.getInstance().evalAndPrint(cmd);
            }

        };

        // The progress dialog is parented on the view's frame.
        new ProgressDialog(view.getFrame(), task).start();
    }

}
