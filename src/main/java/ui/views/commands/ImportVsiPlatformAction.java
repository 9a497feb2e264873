/*
 * Imports a system from a YAML file into a platform block design. It is shown and enabled only in
 * system view mode when the view's block design is a platform design. The dialog offers a required
 * platform choice taken from the project's platform source files, plus a .yml file chooser. On
 * submit with a file chosen, a progress task does four things in order: it starts Tcl sourcing,
 * reads the whole YAML text, and sets the design context to this view's block design. It then
 * evaluates vsi::import_yaml_system with the platform file's absolute path and the YAML text, each
 * escaped by quoteTclWord. Sourcing is finished in onCompleted.
 */
package ui.views.commands;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.design.SrcFile;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

public class ImportVsiPlatformAction extends ProjectAwareCommand {
    /**
     * Kept as a BlockDesignView so its block design can be read for visibility and for the Tcl
     * design context.
     */
    private BlockDesignView blockDesignView;

    public ImportVsiPlatformAction(BlockDesignView projectView) {
        super(projectView);
        this.blockDesignView = projectView;
    }

    @Override
    protected boolean isAvailable() {
        return isVisibleDefault();
    }

    @Override
    public boolean isVisibleDefault() {
        // Both conditions must hold; the platform test uses the block design of the view given to
        // the constructor.
        return AppEnvironment.isSystemViewMode() && blockDesignView.getBlockDesign().isPlatformDesign();
    }

    @Override
    public String getHandlerName() {
        return "ImportVsiPlatform";
    }

    @Override
    protected void run() {
        new ImportYamlDialog().showCentered();
    }

    /**
     * Quote a value so that it is passed to Tcl as a single literal word
     * @param value The value to quote
     * @return the value as a double-quoted Tcl word
     */
    private static String quoteTclWord(String value) {
        // value is a String, so this resolves to valueOf(Object), which turns null into the text
        // null instead of throwing.
        String text = String.valueOf(value);
        // Capacity covers the text plus the two quotes; escaped characters grow the builder past
        // that as needed.
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Inside a double-quoted Tcl word, backslash, bracket and dollar still trigger
            // substitution and a quote ends the word, so each gets a backslash; braces are escaped
            // as well. Example: a$b[c] becomes "a\$b\[c\]".
            if (c == '\\' || c == '"' || c == '[' || c == ']' || c == '$' || c == '{' || c == '}') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    public class ImportYamlDialog extends StandardDialog2 {
        private FilePathField yamlChooser;
        /**
         * Filled from the project's platform list and marked required; submit casts its selected
         * item to SrcFile.
         */
        private ResourceComboBox platformBox;

        public ImportYamlDialog() {
            super(projectView.getWindow(), "Import Yaml");
            init();
            getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 250));
        }

        @Override
        protected String getTitleText() {
            return "Choose Yaml file to Import";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

            ArrayList<SrcFile> platforms= project.getDesigns().getPlatforms();
            platformBox = new ResourceComboBox("Platform: ", platforms.iterator(), (Resource2) null) {
                @Override
                public Icons getItemDecoration(Object item) {
                    return Icons.RSB_SYSTEM;
                }

                @Override
                protected boolean isRequired() {
                    return true;
                }
            };
            panel.addLabel(0, 0, "Platform: ");

            panel.addComponentRow(1, 0, platformBox, true);

            panel.addLabel(0, 1, "Import from File:"); //NOI18N
            // Limits the chooser to the yml extension; the resource and extension arguments come
            // in the opposite order from the Tcl chooser's call.
            yamlChooser = new FilePathField(projectView.getWindow(), "Choose Yaml File to Import", "Yaml File", false, (Resource2) null, new String[] { "yml" }); //NOI18N
            panel.addComponentRow(1, 1, yamlChooser, true);

            return panel;
        }

        @Override
        public void submit() {
            super.submit();
            // Without a chosen file, no task is created and nothing is imported.
            if (!StringUtils2.isNotEmpty(yamlChooser.getFileName())) {
                return;
            }
            MessageDialogBase task = new MessageDialogBase() {
                @Override
                public String getTitle() {
                    return "Import System Yaml";
                }

                @Override
                public String getProgressMessage() {
                    return "Importing System from Selected Yaml file...";
                }

                @Override
                public boolean isInteractive() {
                    return false;
                }

                @Override
                public void runTask() {
                    super.runTask();
                    // Paired with finishSourcing in onCompleted, so the Tcl manager stays in
                    // sourcing mode for the whole evaluation.
                    TclCommandManager.getInstance().startSourcing();
                    // The file's full contents, not its path, become the second Tcl argument.
                    String yamlFileContents = FileUtils3.readFile(yamlChooser.getFile());
                    // Set before evaluation so the Tcl command acts on this view's block design.
                    BlockDesignCommands.setCurrentDesignContext(projectView.getProject(), blockDesignView.getBlockDesign());
                    // The first argument is the selected platform file's absolute path; the
                    // trailing spaces only separate the words.
                    String cmd2 = "vsi::import_yaml_system " + quoteTclWord(((SrcFile) platformBox.getSelectedItem()).getFile().getAbsolutePath()) + " ";
                    cmd2 = cmd2 + quoteTclWord(yamlFileContents) + " ";
                    TclCommandManager.getInstance().evalAndPrint(cmd2);
                }

                @Override
                public void onCompleted(int status) {
                    // Sourcing is finished before the base completion handling runs.
                    TclCommandManager.getInstance().finishSourcing();
                    super.onCompleted(status);
                }
            };

            // The progress dialog is owned by the block design view's window.
            new ProgressDialog(blockDesignView.getWindow(), task).start();
        }
    }
}
