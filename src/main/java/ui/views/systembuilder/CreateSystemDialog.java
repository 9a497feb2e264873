/*
 * Asks for a new system's name and storage location, validates the name, and then creates the
 * system in a non-cancelable progress task. The name field starts with a generated system_ name
 * from the project's name registry. The directory combo offers the local-to-project choice or a
 * chooser entry. On submit, validateInputs stops at the first failing check and keeps the dialog
 * open; only after all checks pass does createSystemDesign run, with an empty directory string for
 * the local choice.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.addr.BlockContainer;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog for setting a system name and creating the system.
 */
public class CreateSystemDialog extends StandardDialog2
{
    private static final String CREATE_SYSTEM_TITLE = "Create System";

    /**
     * Public because the combo's selected text is compared with it to decide whether the system
     * goes into the project directory.
     */
    public static final String LOCAL_DIRECTORY_LABEL = "<Local to Project>";
    private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";

    private ResourceTextField nameField;
    private MainViewManager project;
    private ResourceComboBox directoryChooser;


    /**
     * Constructor
     * @param parent the parent component of the dialog
     * @param project the project view this component is part of
     */
    public CreateSystemDialog(Component parent, MainViewManager project)
    {
        super(parent, CREATE_SYSTEM_TITLE);

        this.project = project;

        initDialog();

        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400,200));
    }

    @Override
    protected String getTitleText()
    {
        return "Please specify name of the system";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel formPanel = new FormPanel(false, new Insets(5,5,5,5));
        int ySpan = 0;

        // Create a text field for setting the system name
        String name = project.getProject().getNameRegistry().generateName("system_"); //generate name -- system_X
        nameField = formPanel.addTextFieldWithLabel(0, ySpan++, "System:",
                name, PaResource.CreateVsiSystemDialog_SYSTEM, true, true);

        // Add a chooser to choose a local directory or a non-local location.
        ArrayList<String> dirList = new ArrayList<String>(3)
        {{
            add(LOCAL_DIRECTORY_LABEL);
            add(CHOOSE_LOCATION_LABEL);
        }};

        directoryChooser = formPanel.addLinkedComboBox(
                0, ySpan++, "Directory:",
                PaResource.CreateVsiSystemDialog_DIRECTORY,
                dirList.iterator(), LOCAL_DIRECTORY_LABEL, this, true);

        return formPanel;
    }


    @Override
    public void submit()
    {
        // Captured as finals before validation so the task uses the values seen at submit time.
        final String name = nameField.getText();
        final String directory = directoryChooser.getSelectedText();

        // An invalid input returns early and leaves the dialog open for correction.
        if(!validateInputs())
        {
            return;
        }

        super.submit();

        MessageDialogBase task = new MessageDialogBase()
        {
            @Override
            public String getDialogTitle()
            {
                return CREATE_SYSTEM_TITLE;
            }

            @Override
            public String getProgressMessage()
            {
                return "Creating system...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }

            @Override
            public void execute()
            {
                // The base execute runs first. The local label then becomes an empty path, and any
                // other text is passed as chosen.
                super.execute();
                if (directory.equals(LOCAL_DIRECTORY_LABEL))
                {
                    BlockDesignCommands.createSystemDesign(project.getProject(), name, "");
                }
                else
                {
                    BlockDesignCommands.createSystemDesign(project.getProject(), name, directory);
                }
            }
        };
        // Runs the task under a progress dialog owned by the project window.
        new ProgressDialog(project.getWindow(), task).start();
    }


    /**
     * Verify that input fields contain the expected values.
     * @return true if the inputs are valid.
     */
    private boolean validateInputs()
    {
        // Only the first error message uses the product name as its title; the rest use the dialog
        // title.
        String productName = ProductEnvironment.getInstance().getProductName();
        String name = nameField.getText();

        // Checks run in order and stop at the first failure: general validity, ASCII only,
        // BlockContainer's rule, legal-name rule, then uniqueness. For example, a well-formed
        // ASCII name already in the registry passes the first four and is rejected last with
        // "'name' already exists".
        if (!StringUtils2.isValidName(name))
        {
            HOptionPane.showTranslated(this, "Please enter a valid name.", productName, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!StringUtils2.isAsciiOnly(name))
        {
            ComponentUtils.showNonAsciiWarning(this, productName, "for the system.");
            return false;
        }
        String message = BlockContainer.validateName(name);
        // A null or empty message from validateName means the name is accepted.
        if (message != null && message.length() > 0)
        {
            HOptionPane.showTranslated(this, message, CREATE_SYSTEM_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!StringUtils2.isLegalName(name, true))
        {
            HOptionPane.showTranslated(this, "Invalid name for system", CREATE_SYSTEM_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (project.getProject().getNameRegistry().containsName(name))
        {
            HOptionPane.showTranslated(this, " '" + name + "' already exists. Please enter another name.",
                    CREATE_SYSTEM_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
}
