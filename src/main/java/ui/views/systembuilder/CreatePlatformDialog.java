/*
 * Asks for a new platform name and a target directory, validates the name, then creates the
 * platform design inside a non-cancelable progress task. The name field is pre-filled with a
 * project-unique name built from the "platform_" prefix. The directory combo offers a
 * local-to-project entry and a choose-location entry. On submit, the name and location are
 * captured and then validated. A failed check shows a message and leaves the dialog open;
 * otherwise the base submit runs and the task calls BlockDesignCommands.createPlatformDesign.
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
 * The dialog pops up when 'Create Platform' action is selected
 * The dialog has options to provide the name and location of the new platform to be created.
 */
public class CreatePlatformDialog extends StandardDialog2
{
    /**
     * Dialog title
     */
    private static final String TITLE = "Create Platform";

    /**
     * Local to project directory option
     */
    public static final String LOCAL_PROJECT_OPTION = "<Local to Project>";

    /**
     * Chose location option
     */
    private static final String CHOOSE_LOCATION_OPTION = "Choose Location...";

    /**
     * Name of platform being created
     */
    private ResourceTextField platformNameField;

    /**
     * Parent object
     */
    private MainViewManager owner;

    /**
     * Directory location selection box
     */
    private ResourceComboBox directoryField;

    /**
     * Constructor initializes the parent
     *
     * @param parent         Parent of the dialog
     * @param viewController view manager owning the project
     */
    public CreatePlatformDialog(Component parent, MainViewManager viewController)
    {
        super(parent, TITLE);

        owner = viewController;

        initDialog();
        // The preferred size is scaled from 400 by 200 so it follows display scaling.
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 200));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTitleText()
    {
        return "Please specify name of the platform";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = new FormPanel(false, new Insets(5, 5, 5, 5));
        int gridy = 0;

        // The suggested name comes from getUniqueName with the "platform_" prefix, so the default
        // normally passes the duplicate check in validateInput.
        platformNameField = form.addTextFieldWithLabel(0, gridy++,
                "Platform:",
                owner.getProject().getDesigns().getUniqueName("platform_"),
                PaResource.CreateVsiPlatformDialog_PLATFORM, true, true);

        // The double-brace initializer creates an anonymous ArrayList subclass holding just the
        // two directory entries.
        ArrayList<String> directoryOptions = new ArrayList<String>(3)
        {{
                add(LOCAL_PROJECT_OPTION);
                add(CHOOSE_LOCATION_OPTION);
            }};

        // The local-to-project entry is the initial selection; gridy is not incremented because
        // this is the last row.
        directoryField =
            form.addLinkedComboBox(0, gridy, "Directory:",
                    PaResource.CreateVsiPlatformDialog_DIRECTORY, directoryOptions.iterator(),
                    LOCAL_PROJECT_OPTION, this, true);

        return form;
    }

    /**
     * Validate the input and run the platform creation
     */
    @Override
    public void submit()
    {
        // Both values are captured into final locals before validation so the anonymous task can
        // use them after the dialog closes; validateInput reads the name field again on its own.
        final String platformName = platformNameField.getText();
        final String location = directoryField.getSelectedText();

        // Validation runs before the base submit, so a rejected name never closes the dialog.
        if (!validateInput()) {
            return; // Keep the dialog open and let the user try again
        }

        super.submit();

        MessageDialogBase updateTask = new MessageDialogBase()
        {
            @Override
            public String getTaskTitle()
            {
                return "Create Platform";
            }

            @Override
            public String getTaskDescription()
            {
                return "Creating platform...";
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
                // The local option becomes an empty location string; any other selected text is
                // passed through unchanged as the directory.
                if (location.equals(LOCAL_PROJECT_OPTION)) {
                    BlockDesignCommands.createPlatformDesign(owner.getProject(), platformName, "");
                } else {
                    BlockDesignCommands.createPlatformDesign(owner.getProject(), platformName, location);
                }
            }
        };

        // The progress dialog is parented to the owner's frame and start launches the task.
        ProgressDialog dialog = new ProgressDialog(owner.getParentFrame(), updateTask);
        dialog.start();
    }

    /**
     * Check if name is empty or name already exists, or has non-ASCII chars
     *
     * @return true/false
     */
    private boolean validateInput()
    {
        // The checks run in a fixed order and the first failure shows its message and returns
        // false: blank, non-ASCII, BlockContainer name error, isValidName, then an existing design
        // of the same name. The product name titles the first two messages and the dialog title
        // titles the rest.
        final String product =
            ProductEnvironment.getInstance().getProductName();
        String newName = platformNameField.getText();

        if (!StringUtils2.hasText(newName)) {
            HOptionPane.showTranslated(this,
                    "Please enter a valid name.",
                    product, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!StringUtils2.isAscii(newName)) {
            ComponentUtils.showNonAsciiWarning(this, product, "for the platform.");
            return false;
        }

        final String check = BlockContainer.getNameError(newName);
        // A null or empty string from getNameError means the name raised no error, so only a
        // non-empty message rejects it.
        if ((check != null) && (check.length() > 0)) {
            HOptionPane.showTranslated(this, check, TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!StringUtils2.isValidName(newName, true)) {
            HOptionPane.showTranslated(this,
                    "Invalid name for the platform",
                    TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Duplicates are checked against every design name in the project, not only against other
        // platforms.
        if (owner.getProject().getDesigns().nameExists(newName)) {
            HOptionPane.showTranslated(this,
                    " '" + newName + "' already exists. Please enter another name.",
                    TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
}
