/*
 * Collects a name and a directory for a copy of the window's block design, checks the name when
 * the user submits, and then saves the copy through BlockDesignCommands.saveDesignAs. The save
 * runs as a modal, non-cancelable task started by a ProgressDialog over the owner's window. The
 * project used for the duplicate check and for the save is taken from the owner once, in the
 * constructor.
 */
package ui.views.systembuilder;

import javax.swing.JOptionPane;

import java.awt.Component;
import java.util.ArrayList;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.addr.BlockContainer;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * Asks for a new name and directory of the block design of a window and saves the design as a
 * copy under them. The copy becomes a source of the project; the open design stays as it was.
 */
public class SaveBlockDesignAsDialog extends StandardDialog2
{
    private final BlockDesignView owner;
    private final ProjectManager project;
    private ResourceTextField designNameField;
    private ResourceComboBox directoryCombo;

    public SaveBlockDesignAsDialog(BlockDesignView owner)
    {
        super(owner.getWindow(), "Save Block Design As");
        this.owner = owner;
        // May be null; validateInput then skips the check for an existing block design of the same
        // name.
        this.project = owner.getProjectModel();
        init();
    }

    @Override
    protected String getTitleText()
    {
        return "Please specify the name of the copy of the block design.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = createFormPanel();
        int x = 0, y = 0;
        // Without a design the proposed name is just "_copy"; a design named top proposes
        // "top_copy".
        String current = owner.getBlockDesign() != null ? owner.getBlockDesign().getName() : "";
        designNameField = form.addTextFieldWithValue(x, y++, "Design name:", current + "_copy",
                PaResource.CreateNewDiagramDialog_DESIGN_NAME, true, true);
        ArrayList<String> list = new ArrayList<String>();
        // The local-directory option is listed first and is also the initial selection.
        list.add(CreateBlockDesignDialog.LOCAL_DIRECTORY_OPTION);
        list.add("Choose Location...");
        directoryCombo = form.addLinkedComboBox(x, y++, "Directory:",
                PaResource.CreateNewDiagramDialog_DIRECTORY,
                list.iterator(), CreateBlockDesignDialog.LOCAL_DIRECTORY_OPTION, this, true);
        return form;
    }

    @Override
    public String getName()
    {
        // designNameField is null until the body is built, so a fixed name is returned until then.
        return (designNameField == null) ? "block_design" : designNameField.getText();
    }

    @Override
    public void submit()
    {
        // Name and directory are read once, before validation, and the task uses these values.
        final String name = designNameField.getText();
        final String selected = directoryCombo.getSelectedText();
        // The local option is passed on as an empty directory.
        final String directory = CreateBlockDesignDialog.LOCAL_DIRECTORY_OPTION.equals(selected) ? "" : selected;
        // An invalid name returns before super.submit and before any task starts; validateInput
        // has already shown the error.
        if (!validateInput(name))
        {
            return;
        }
        super.submit();

        // Captures the final name and directory above; it reports itself modal, not cancelable and
        // not showing progress, and onComplete does nothing.
        Task task = new Task()
        {
            @Override
            public String getTitle()
            {
                return "Save Block Design As";
            }

            @Override
            public String getMessage()
            {
                return "Saving block design...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }

            @Override
            public void execute()
            {
                // The project here is the one taken from the owner, not looked up again at save
                // time.
                BlockDesignCommands.saveDesignAs(project, name, directory, false, false, false);
            }

            @Override
            public void onComplete(int complete)
            {
            }

            @Override
            public boolean isModal()
            {
                return true;
            }

            @Override
            public boolean showsProgress()
            {
                return false;
            }
        };
        // Parented to the owner's window rather than to this dialog.
        new ProgressDialog(owner.getWindow(), task).start();
    }

    private boolean validateInput(String text)
    {
        String caption = ProductEnvironment.getInstance().getDialogCaption();
        // Checks run in order: an empty name, then any message from BlockContainer.validateName,
        // then a name the project already uses; the first failure shows an error box and returns
        // false.
        if (!StringUtils2.isNotEmpty(text))
        {
            HOptionPane.showTranslated(this, "Please enter a valid name.", caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String error = BlockContainer.validateName(text);
        // A null or empty message means the name passed this check.
        if (error != null && error.length() > 0)
        {
            HOptionPane.showTranslated(this, error, caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (project != null && project.getSourceManager().hasBlockDesign(text))
        {
            HOptionPane.showTranslated(this,
                    "A block design named '" + text + "' already exists. Please enter another name.",
                    caption, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
