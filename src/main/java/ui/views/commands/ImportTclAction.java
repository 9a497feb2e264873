/*
 * Lets the user pick a .tcl file and source it, in system view mode only. run opens
 * ImportTclDialog. Its body holds one file path field, built when init runs in the constructor. On
 * submit, a non-empty file name is wrapped as a one-element list and handed to
 * TclCommandManager.sourceFilesInDialog with the owner's window. An empty choice sources nothing.
 */
package ui.views.commands;

import com.google.common.collect.Lists;

import java.awt.Component;
import java.awt.Insets;

import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class ImportTclAction extends ProjectAwareCommand {
    public ImportTclAction(BlockDesignView projectView) {
        super(projectView);
    }

    @Override
    protected boolean isAvailable() {
        // Availability is the same test as visibility, so whenever the command is shown it can
        // also run.
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        return AppEnvironment.isSystemViewMode();
    }

    @Override
    public String getHandlerName() {
        return "ImportVsiPlatform";
    }

    @Override
    protected void run() {
        new ImportTclDialog().showCentered();
    }

    public class ImportTclDialog extends StandardDialog2 {
        private FilePathField tclChooser;

        public ImportTclDialog() {
            super(projectView.getWindow(), "Import Tcl");
            // init builds the body through createBodyComponent, which assigns tclChooser; submit
            // reads that field, so init must run first.
            init();
            // The preferred size is 400 by 180, scaled for the display.
            getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 180));
        }

        @Override
        protected String getTitleText() {
            return "Choose Tcl file to Import";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

            panel.addLabel(0, 0, "Import from File:"); //NOI18N
            String title = "Choose TCL File to Import";
            // The chooser filters on the tcl extension and takes a null resource.
            tclChooser = new FilePathField(projectView.getWindow(), "Choose TCL File to Import", "TCL File", false, new String[] { "tcl" }, (Resource2) null); //NOI18N
            panel.addComponentRow(1, 0, tclChooser, true);

            return panel;
        }

        @Override
        public void submit() {
            // super.submit runs before the file check, so the dialog's standard submit handling
            // happens even when nothing is sourced.
            super.submit();
            // A null or empty file name ends submit here without calling the Tcl manager.
            if (!StringUtils2.isNotEmpty(tclChooser.getFileName())) {
                return;
            }
            // The file's path is passed as the single list entry.
            String tclFilePath = tclChooser.getFileName();
            TclCommandManager.getInstance().sourceFilesInDialog(ImportTclAction.this.owner.getWindow(), Lists.newArrayList(tclFilePath), null);
        }
    }
}
