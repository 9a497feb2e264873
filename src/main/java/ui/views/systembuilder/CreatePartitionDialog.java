/*
 * Collects a name for a new partition definition and its default reconfigurable module, which is
 * built from the block selected in the block design view. Both fields start with suggested names
 * that are not yet taken. On submit, the names are checked in a fixed order; if they pass, a
 * non-cancelable progress task runs the partition-creation command inside a Tcl sourcing section.
 * The task then refreshes and shows the IP integrator stage.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionDefinitionIterator;
import ui.data.partition.PartitionDefinitionVisitor;
import ui.data.partition.PartitionModuleIterator;
import ui.data.partition.PartitionSet;
import ui.data.partition.PartitionVisitor;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.DesignStage;
import ui.views.messages.MessageDialogBase;

public class CreatePartitionDialog extends StandardDialog2 {

    private static final String DIALOG_TITLE = "Create Partition Definition";
    private ResourceTextField partitionNameField;
    private ResourceTextField moduleNameField;

    private BlockDesignView projectWindow;
    private ProjectManager project;
    private AnchorNode block;
    /**
     * Holds the module names of every partition definition, captured once when the dialog is
     * built; the module-name suggestion and the duplicate check both use this same list.
     */
    private ArrayList<String> existingNames = new ArrayList<>();

    public CreatePartitionDialog(Component parent, BlockDesignView projectWindow) {
        super(parent, DIALOG_TITLE);
        this.projectWindow = projectWindow;
        this.project = projectWindow.getProject();
        // The current selection must be an AnchorNode, or this cast throws. The same block
        // supplies the name shown in the title text and is the block handed to the create command.
        block = (AnchorNode) projectWindow.getProjectDataJ().getSelectedObject();
        // Filled before initDialog. createBodyComponent reads it to suggest an unused
        // module name.
        existingNames = getPartitionNames(this.projectWindow.getProject());
        initDialog();
        setPreferredWidth(ComponentUtils.scaleFloat(400.0F));
    }

    @Override
    protected String getTitleText() {
        return "Please specify a name for the new partition definition. '" + BlockDesign.getBlockName((DesignItem) block) +
               "' block will be used to create the default reconfigurable module for the new partition definition.";
    }

    @Override
    protected Component createBodyComponent() {
        int y = 0;
        FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

        // The y++ puts the partition field on row 0 and the module field on row 1.
        partitionNameField = panel.addTextFieldWithLabel(0, y++, "Partition Definition:",
                uniquePartitionName(project, "partitiondef_"), PaResource.CreateRSBPartitionDialog_PARTITION_DEFINITION, true, true);

        moduleNameField = panel.addTextFieldWithLabel(0, y, "Reconfigurable Module::",
                uniqueModuleName(project, "default_rm_", existingNames), PaResource.CreateRSBPartitionDialog_RECONFIGURABLE_MODULE, true, true);

        return panel;
    }

    /**
     * Returns module names, not definition names. It visits the partition set to list its
     * definitions, then visits each definition to list its modules. Duplicates are kept, and the
     * list is empty when there are no definitions.
     */
    public static ArrayList<String> getPartitionNames(ProjectManager project) {
        PartitionSet partitionsSet = project.getPartitionSet();
        ArrayList<String> moduleList = new ArrayList<>();

        PartitionDefinitionVisitor defV = new PartitionDefinitionVisitor();
        partitionsSet.accept(defV);
        PartitionDefinitionIterator it2 = defV.definitionIterator();
        while(it2.hasNext()) {
            PartitionDefinition partition = it2.nextDefinition();
            PartitionVisitor v = new PartitionVisitor();
            partition.accept(v);
            PartitionModuleIterator moduleIt = v.moduleIterator();
            while (moduleIt.hasNext()) {
                moduleList.add(moduleIt.nextModule().getName());
            }

        }
        return moduleList;
    }

    /**
     * Returns the first name, prefix plus i counting from 1, that is not in moduleList. For
     * example, with default_rm_1 and default_rm_2 present it returns default_rm_3. If every
     * candidate from 1 to 9999 is taken, it returns prefix plus 9999.
     */
    public static String uniqueModuleName(ProjectManager project, String moduleNamePrefix, ArrayList<String> moduleList) {
        String candidateName;
        String moduleName = moduleNamePrefix + "1";
        for (int i = 1; i < 10000; i++) {
            candidateName = moduleNamePrefix + i;
            moduleName = candidateName;
            if (!moduleList.contains(candidateName)) {
                break;
            }
        }
        return moduleName;
    }

    public static String uniquePartitionName(ProjectManager project, String partitionNamePrefix) {
        String partitionName = partitionNamePrefix + "1";
        // Each pass asks the live partition set whether the candidate exists. With partitiondef_1
        // defined, the loop stops at partitiondef_2.
        for (int i = 1; i < 10000; i++) {
            partitionName = partitionNamePrefix + i;
            if (project.getPartitionSet().findDefinition(partitionName)==null)
                break;
        }
        return partitionName;
    }


    @Override
    public void submit() {
        // The texts are read into final locals so the anonymous task can use them after the dialog
        // is submitted.
        final String partitionName = partitionNameField.getText();
        final String moduleName = moduleNameField.getText();
        // If validation fails, the method returns before super.submit, so the dialog stays open
        // with the user's input after the warning.
        if (!validateInputs())
            return;
        super.submit();
        MessageDialogBase dialog = new MessageDialogBase(projectWindow) {
            @Override
            public String  getTaskTitle() {
                return DIALOG_TITLE;
            }

            @Override
            public String getBusyMessage() {
                return "Creating partition ...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                super.execute();
                // Sourcing starts before the command runs and is closed by finishSourcing in
                // onFinished, so the two calls bracket the command.
                TclCommandManager.getInstance().startSourcing();
                BlockDesignCommands.createPartitionBlock(project, projectWindow.getBlockDesign(), block, partitionName, moduleName);
            }

            @Override
            public void onFinished(int status) {
                TclCommandManager.getInstance().finishSourcing();
                // The IP integrator stage panel is updated before it is shown, so the new
                // partition block is visible when the stage appears.
                projectWindow.getConsoleFrame().getStagePanel(DesignStage.IP_INTEGRATOR).update(projectWindow);
                projectWindow.getConsoleFrame().showStage(DesignStage.IP_INTEGRATOR);
                super.onFinished(status);
            }
        };
        // The task runs under a progress dialog owned by the project window; isCancelable returns
        // false, so the user cannot cancel it.
        new ProgressDialog(projectWindow.getWindow(), dialog).start();
    }

    private boolean validateInputs() {
        // The partition name is checked first, then the module name. Each name must be non-empty,
        // ASCII, pass isValidName and be unused. The first failure shows a warning and returns
        // false, so only one message appears per submit.
        String title = ProductEnvironment.getInstance().getProductName();

        // validate partition name
        String pName = partitionNameField.getText();
        if (!StringUtils2.hasText(pName)) {
            HOptionPane.showTranslated(this, "Please enter a partition definition name.", title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!StringUtils2.isAscii(pName)) {
            ComponentUtils.showNonAsciiWarning(this, title, "for the partition definition.");
            return false;
        }
        if (!StringUtils2.isValidName(pName, true)) {
            HOptionPane.showTranslated(this, "Invalid name for partition definition", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Partition names are checked against the live partition set, so a definition added after
        // the dialog opened is still caught.
        if (project.getPartitionSet().findDefinition(pName)!=null) {
            HOptionPane.showTranslated(this, " '" + pName + "' already exists. Please enter another partition definition name.", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // validate module name
        String mName = moduleNameField.getText();
        if (!StringUtils2.hasText(mName)) {
            HOptionPane.showTranslated(this, "Please enter a default reconfigurable module name.", title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!StringUtils2.isAscii(mName)) {
            ComponentUtils.showNonAsciiWarning(this, title, "for the default reconfigurable module.");
            return false;
        }
        if (!StringUtils2.isValidName(mName, true)) {
            HOptionPane.showTranslated(this, "Invalid name for default reconfigurable module", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Module names are checked against the list captured at construction. For example,
        // default_rm_1 is rejected if any existing definition already has a module with that name.
        if (existingNames.contains(mName)) {
            HOptionPane.showTranslated(this, " '" + mName + "' already exists. Please enter another reconfigurable module name.", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }



}
