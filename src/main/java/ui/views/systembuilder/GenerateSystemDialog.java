/*
 * A dialog that lets the user choose one of the project's systems and then generates it by
 * evaluating a Tcl command inside a progress dialog. createBodyComponent fills a required combo
 * from the project's systems and preselects the open design's file when the view is a
 * BlockDesignView. submit calls the base submit first, then runs a MessageDialogBase task that
 * wraps the command between startSourcing and finishSourcing.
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
import ui.resources.PAResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class GenerateSystemDialog extends StandardDialog2 {
    private static final String TITLE = "Generate System";

    private ProjectDesignWindow view;
    private ResourceComboBox systemCombo;
    private ProjectManager project;

    public GenerateSystemDialog(Component owner, ProjectDesignWindow view) {
        super(owner, TITLE);
        this.view = view;
        // Set before initDialog; createBodyComponent reads project to list the systems.
        this.project = this.view.getProject();
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(400));
    }

    @Override
    protected String getTitleText() {
        return "Please specify the system to generate";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

        ArrayList<SrcFile> systemList = project.getDesigns().getSystems();
        systemCombo = new ResourceComboBox("System", systemList.iterator(), PAResource.GenerateVsiSystemDialog_SYSTEM) {
            @Override
            public Icons getItemDecoration(Object object) {
                return Icons.RSB_SYSTEM;
            }

            @Override
            protected boolean isRequired() {
                return true;
            }
        };
        // The file is preselected only when the view is a BlockDesignView and its design file is
        // among the listed systems; otherwise the combo keeps its own default.
        if (view instanceof BlockDesignView) {
            SrcFile systemFile = ((BlockDesignView) view).findDesignFile();
            if (systemList.contains(systemFile)) {
                systemCombo.setSelectedItem(systemFile);
            }
        }
        panel.addLabel(0, 0, "System:");
        panel.addComponentRow(1, 0, systemCombo, true);
        return panel;
    }

    @Override
    public void submit() {
        super.submit();
        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTaskTitle() {
                return "Generate System";
            }

            @Override
            public String getProgressMessage() {
                return "Generating system...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                super.execute();
                // startSourcing is paired with finishSourcing in taskFinished, which runs it
                // whatever status is reported.
                TclCommandManager.getInstance().startSourcing();
                // The selection is read when the task executes.
                SrcFile systemFile = (SrcFile) systemCombo.getSelectedItem();
                // Braces make Tcl take the path as one word without substitution, so spaces and
                // dollar signs stay literal.
                String cmd = "vsi_compile_generate_system {" + systemFile.getFile().getAbsolutePath() + "}";
                TclCommandManager.getInstance().evalAndPrint(cmd);
            }

            @Override
            public void taskFinished(int status) {
                TclCommandManager.getInstance().finishSourcing();
                // The base taskFinished runs only after sourcing has been finished.
                super.taskFinished(status);
            }

        };

        // The progress dialog is parented on the view's frame.
        new ProgressDialog(view.getFrame(), task).start();
    }

}
