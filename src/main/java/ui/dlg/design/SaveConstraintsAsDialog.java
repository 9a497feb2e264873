/*
 * Asks for a name for a new constraint set and whether to make it active. The name must be
 * non-empty, pass the name-character check, be a legal file name by the Tcl check and not match an
 * existing file set. Once these pass, a non-cancellable progress task adds the constraints to the
 * project under that name. When the task does not fail and "Make active" is ticked, the new set is
 * looked up again and applied to the project's settings.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.constraints2.ConstraintUtils;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/**
 * This dialog is used to save the currently open constraints under a new name.
 * 
 */
public class SaveConstraintsAsDialog extends StandardDialog2
{
    private ProjectDesignWindow owner; 
    private ResourceTextField nameField;
    private CheckBox makeActiveBox;
    /**
     * The file copied under the new name, or null when the dialog saves the currently open
     * constraints.
     */
    private File sourceFile;
    /**
     * True when the source file was opened from the project's default folder; the task then passes
     * no parent folder.
     */
    private boolean defaultLocation;
    
    public SaveConstraintsAsDialog(ProjectDesignWindow owner)
    {
        // With a null file and defaultLocation true, runTask passes null for both the folder and
        // the file name.
        this(owner, null, true);
    }
    
    /**
     * Creates a SaveConstraintsAsDialog for a specific file
     * @param owner the owner window
     * @param sourceFile the file that will copied when saved as
     * @param defaultLocation did the user open a file in the default folder of the project
     */
    public SaveConstraintsAsDialog(ProjectDesignWindow owner, File sourceFile, boolean defaultLocation)
    {
        super(owner.getWindow(), "Save Constraints As");
        this.owner = owner;
        this.sourceFile = sourceFile;
        this.defaultLocation = defaultLocation;
        init();
    }
    
    @Override
    protected String getTitleText()
    {
        return "Save constraints as a new Constraint Set.";
    }

    /**
     * Override, create and return the main body component.
     */
    @Override
    protected Component createBodyComponent() 
    {
        FormPanel form = createFormPanel();
        
        // The field is pre-filled with the project's default name, so the user can accept it or
        // type over it.
        nameField = form.addTextFieldWithValue(0, 0, "New Constraint set name:", 
                                    owner.getProject().getDesigns().getDefaultName(null), 
                                    Strings2.SaveDesignAsDialog_NEW_CONSTRAINT_SET_NAME, 
                                    true, true);
        ComponentUtils.setPreferredWidth(nameField, ComponentUtils.scaleFloat(200.0f));
        
        FormPanel aligned = new FormPanel(false, new Insets(3, 0, 0, 0));
        aligned.addComponentRow(0, 0, form, true);
        
        // Writes a shared static hint text before the checkbox is created, so every later reader
        // of that field sees this wording.
        Descriptions.constraintSetHint = "Use the new Constraint Set to synthesize and implement";
        makeActiveBox = aligned.addCheckBox(0, 1, "Make active", true, 
                                    Strings2.SaveDesignAsDialog_MAKE_ACTIVE, 
                                    true, false);
        return aligned;
    }
    
    /**
     * Override, validate input.
     */
    @Override
    public void submit() 
    {
        // Surrounding spaces are dropped, so a name of only spaces counts as empty and is refused.
        final String setName = nameField.getText().trim();
        if (setName.isEmpty())
        {
            HOptionPane.showTranslated(this, "Please enter a name for the new Constraint set.", 
                    "Save Constraints As", 2);
            return;
        }
        
        if (!StringUtils2.isValidName(setName)) {
            ComponentUtils.showNonAsciiWarning(this, "Save Constraints As", (String) null);
            return;
        }
        
        StringBuffer msg = new StringBuffer();
        // checkFileName writes its reason into msg, and the warning below appends the rejected
        // name after that reason.
        boolean validName = TclUtils.checkFileName(setName, msg);

        if (!validName)
        {
            msg.append(" '" + setName + "' is not a legal filename.");
            HOptionPane.showObject(this, msg , "Save Constraints As", JOptionPane.WARNING_MESSAGE);
            return;
        }

        //check for unique name
        if (owner.getProject().getDesigns().findFileSet(setName) != null)
        {
            msg.append("'" + setName + "' already exists. Please enter another name.");
            HOptionPane.showObject(this, msg, "Save Constraints As", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // Reached only after every check has passed; the save itself runs in the task below rather
        // than here.
        super.submit();
        
        MessageDialogBase task = new MessageDialogBase(owner.getConsoleFrame())
        {
            @Override
            public String getDialogTitle()
            {
                return "Save Constraints As";
            }

            @Override
            public String getProgressMessage()
            {
                return "Saving design...";
            }
            
            @Override
            public boolean isCancellable()
            {
                return false;
            }

            @Override
            public void runTask()
            {
                super.runTask();

                // With defaultLocation true the folder is null and sourceFile is not read;
                // otherwise the file's parent folder is passed.
                String common = (defaultLocation) ? null : sourceFile.getParent();
                String pathName = (sourceFile != null) ? sourceFile.getName() : null;

                ConstraintUtils.addFileToProject(owner.getProjectBase(), 
                                                setName, common, pathName);
            }
            
            @Override
            public void onFinished(int status)
            {
                super.onFinished(status);
                
                // A failed add leaves the project's settings unchanged.
                if (status == TaskStatus.STATUS_FAILED)
                    return;
                
                // With "Make active" cleared, the set is only added to the project.
                if (!makeActiveBox.isSelected())
                    return;
                
                ProjectManager project = owner.getProject();
                // The set is found again by name after the add; if it is not found, nothing is
                // applied.
                FileSet fSet = project.getDesigns().findFileSet(setName);
                if (fSet == null) {
                    return;
                }
                // An RTL design applies the set with no run, while other designs apply it to the
                // primary run, in a different argument position.
                if (project.isRtlDesign())
                    ExpRunCommands.applyProperties(project, null, null, null, null, 
                                fSet, null, true, false);
                else
                    ExpRunCommands.applyProperties(project, project.getPrimaryRun(), 
                                    null, null, null, null, fSet, null, true, false);
            }

            @Override
            public boolean showsProgress() { return true; }

            @Override
            public boolean closesOnSuccess() { return true; }
        };
        
        ProgressDialog dlg = new ProgressDialog(owner.getWindow(), task, true, false);
        dlg.start();
    }
}
