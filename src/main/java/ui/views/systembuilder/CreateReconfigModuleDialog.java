/*
 * Creates a new block design as a reconfigurable module, attached either to a partition definition
 * or to a block design container, depending on what is selected in the host's block design. The
 * constructor inspects that selection once. A ReposBlock sets the partition and takes the existing
 * names from the project's partitions; a BlockContainerData sets the container and takes its
 * source names; any other selection leaves both null and the name list empty. The title text and
 * form body word their labels and suggest a unique name from that choice. Submit validates, runs
 * the base submit, then calls the matching BlockDesignCommands method between startSourcing and
 * finishSourcing.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.BlockContainerData;
import ui.data.addr.ReposBlock;
import ui.data.partition.PartitionDefinition;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.messages.MessageDialogBase;

/**
 * Pops up the Create Reconfigurable Module dialog
 * Get Name and location for a new Reconfigurable Module.
 */
public class CreateReconfigModuleDialog extends StandardDialog2
{
    /**
     * dialog title
     */
    private static final String TITLE = "Create Reconfigurable Module";

    /**
     * name of the new module
     */
    private ResourceTextField moduleNameField;

    /**
     * block design host
     */
    private BlockDesignView host;

    /**
     * project manager
     */
    private ProjectManager project;

    /**
     * selected partition host
     */
    private PartitionDefinition partition;

    /**
     * selected block design container
     */
    private BlockContainerData blockDesignContainer;

    /**
     * list of existing names
     */
    private ArrayList<String> existingNames = new ArrayList<>();


    /**
     * Constructor
     *
     * @param commander parent component
     * @param host      block design host
     */
    public CreateReconfigModuleDialog(Component commander, BlockDesignView host)
    {
        super(commander, TITLE);

        this.host = host;
        project = host.getProject();

        // The selection is read only here; later changes to the selection do not affect this
        // dialog.
        SelectableObject currentComponent =
            host.getSelectionManager().getSelectedObject();

        if (currentComponent instanceof ReposBlock) {
            // Reconfigurable module
            ReposBlock rs = (ReposBlock)currentComponent;

            // Look up the selected Partition and the existing names
            partition = this.host.getProject().getPartitionMgr().findPartitionDefinition(rs.getPartitionName());

            // For a partition host, duplicates are judged against the project-wide list of
            // partition names.
            existingNames = CreatePartitionDialog.getPartitionNames(project);
        } else if (currentComponent instanceof BlockContainerData) {
            // User selected a block design container
            blockDesignContainer = (BlockContainerData)currentComponent;

            // We have no partition so set null
            partition = null;

            // set the existing names
            existingNames = blockDesignContainer.getSourceNames();
        }

        // initDialog is called only after partition, container and existingNames are set, because
        // the title and body text depend on them.
        initDialog();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(600));
    }

    @Override
    protected String getTitleText()
    {
        // The defaults describe the partition case; when neither host is set, hostName stays empty
        // and the text still uses the partition wording.
        String hostName = "";
        String hostKind = "partition definition";
        String kindDesc = "Reconfigurable Module";


        if (partition != null) {
            hostName = partition.getName();
        } else if (blockDesignContainer != null) {
            // The title uses the container's full name, while the form field below shows getName.
            hostName = blockDesignContainer.getFullName();
            hostKind = "Block Design Container";
            kindDesc = "source";
        }

        // The text uses <html> markup with <br> breaks; for a partition named rp1 it says the new
        // design gets ports matching the partition definition rp1.
        return "<html>Please specify a name for the new Reconfigurable Module.<br><br>" +
            "A new block design will be created with ports matching the " +
            hostKind + " " + hostName + ".<br>" +
            "This new block design will be added as a " + kindDesc +
            " to the " + hostKind + ".</html>";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = new FormPanel(false, new Insets(5, 5, 5, 5));
        int gridy = 0;

        String hostName = "";
        String titleName = "Partition Definition:";
        String hostKind = "Partition Definition:";

        if (partition != null) {
            hostName = partition.getName();
        } else if (blockDesignContainer != null) {
            hostName = blockDesignContainer.getName();
            titleName = "Block Design Container:";
        }

        // The returned field is not kept, because this row only displays the host name.
        form.addTextFieldWithLabel(0, gridy++,
            titleName, hostName ,
            PaResource.AddRSBReconfigModuleDialog_PARTITION_DEFINITION, false, true);

        // The suggested name uses the host name plus an underscore as its prefix, so a partition
        // rp1 yields a name starting with rp1_, made unique against existingNames.
        moduleNameField = form.addTextFieldWithLabel(0, gridy,
            "Reconfigurable Module:",
            CreatePartitionDialog.uniqueModuleName(project, hostName + "_", existingNames),
            PaResource.AddRSBReconfigModuleDialog_RECONFIGURABLE_MODULE,
            true, true);

        return form;
    }

    @Override
    public void submit()
    {
        // The name is captured into a final local before validation so the anonymous task can use
        // it after the dialog closes.
        final String name = moduleNameField.getText();

        if (!validateInput()) {
            return; // Keep the dialog open and let the user try again
        }
        super.submit();

        MessageDialogBase updateTask = new MessageDialogBase(host)
        {
            @Override
            public String getTaskTitle()
            {
                return "Create Reconfigurable Module";
            }

            @Override
            public String getTaskDescription()
            {
                return "Creating new Reconfigurable Module ...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }

            @Override
            public void runTask()
            {
                super.runTask();

                // startSourcing is paired with finishSourcing in taskFinished, so the creation
                // commands run within one sourcing session.
                TclCommandManager.getInstance().startSourcing();
                // The partition is checked first; if neither host is set, nothing is created, but
                // sourcing is still started and finished.
                if (partition != null) {
                    BlockDesignCommands.createNewRM(project, host.getBlockDesign(), partition, name);
                } else if (blockDesignContainer != null) {
                    BlockDesignCommands.createNewRmForContainer(project, host.getBlockDesign(),
                            blockDesignContainer, name);
                }
            }
            @Override
            public void taskFinished(int userResponse)
            {
                TclCommandManager.getInstance().finishSourcing();

                // return the proper user response to the base class
                super.taskFinished(userResponse);
            }

        };

        // The progress dialog is parented to the host's frame and start launches the task.
        ProgressDialog dialog = new ProgressDialog(host.getParentFrame(), updateTask);
        dialog.start();
    }

    /**
     * Check if name is empty or name already exists, or has non-ASCII chars
     *
     * @return true/false
     */
    private boolean validateInput()
    {
        // The checks run in order and the first failure returns false: blank, non-ASCII,
        // isValidName, a clash with the host's existing names, a clash with any project design,
        // and finally a confirmation prompt for long names.
        final String product =
            ProductEnvironment.getInstance().getProductName();
        String newName = moduleNameField.getText();

        if (!StringUtils2.hasText(newName)) {
            HOptionPane.showTranslated(this,
                    "Please enter a Reconfigurable Module name.",
                    product, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!StringUtils2.isAscii(newName)) {
            ComponentUtils.showNonAsciiWarning(this, product,
                    "for the new Reconfigurable Module.");
            return false;
        }

        if (!StringUtils2.isValidName(newName, true)) {
            HOptionPane.showTranslated(this,
                    "Invalid name for the new Reconfigurable Module",
                    TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The new name must not match any existing name, with or without the ".bd" suffix
        if (existingNames.contains(newName) || existingNames.contains(newName + ".bd")) {
            HOptionPane.showTranslated(this,
                    " '" + newName + "' already exists. Please enter another Reconfigurable Module name.",
                    TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // This second check covers every block design in the project, not just the names gathered
        // from the host.
        if (project.getDesigns().nameExists(newName)) {
            HOptionPane.showTranslated(this,
                    "A block design named '" + newName + "' already exists. Please enter another name.",
                    product, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Names of 26 or more characters trigger the prompt; only a return value of 1, the
        // Continue button, accepts the name, and any other response keeps the dialog open.
        if (newName.length() > 25) {
            if (1 != HOptionPane.showOptions(this,
                    "The BD name you have specified is long. " +
                        "The Windows operating system has a path length limitation. " +
                        "It is recommended you use shorter names to reduce the likelihood of issues.",
                    product, 0, 3, new Object[]
                    {
                        "Rename", "Continue",
                    }, "Rename")) {
                return false;
            }
        }
        // Reaching here means every check passed, or the user chose Continue for a long name.
        return true;
    }
}
