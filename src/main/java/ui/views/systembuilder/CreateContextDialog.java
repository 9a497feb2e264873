/*
 * Collects a context type (Hardware or Software) and a name, checks the name, and then runs a
 * non-cancelable progress task that evaluates a vsi_create_context Tcl command against the block
 * design of the given view. The combo and the text field are created in createBodyComponent and
 * read later by onOk and by the task it builds, so onOk depends on the body already existing. The
 * task brackets its work with startSourcing in execute and finishSourcing in taskFinished.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog that creates a new Hardware or Software context.
 */
public class CreateContextDialog extends StandardDialog2
{
	private final static String TITLE = "Create Context";
	/**
	 * The view whose project and block design become the current design context before the command
	 * runs, and whose window owns the progress dialog.
	 */
	private BlockDesignView designContext;
	private ResourceComboBox typeCombo;
	private ResourceTextField nameField;
	private ProjectManager project;
	
	public CreateContextDialog(Component parent, BlockDesignView context)
	{
		super(parent, TITLE);
		designContext = context;
		project = context.getProject();
		
		initDialog();

		getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 200));
	}

	@Override
	protected String getTitleText()
	{
		return "Please specify the type and name of the new context.";
	}

	@Override
	protected Component createBodyComponent()
	{
		FormPanel form = new FormPanel(false, new Insets(5, 5, 5, 5));
		int row = 0;

		ArrayList<Object> types = new ArrayList<Object>();
		types.add("Hardware");
		types.add("Software");
		
		int col = 0;
		// The combo's selected text goes verbatim into the Tcl command, so these two strings are
		// the only types the command receives.
		typeCombo = new ResourceComboBox("Type", types.iterator(), PaResource.CreateVsiContextDialog_TYPE);
		form.addLabel(col++, row, "Type:");
		form.addComponentRow(col, row++, typeCombo, true);
		  
		nameField = form.addTextFieldWithLabel(0, row++, "Name:", "", PaResource.CreateVsiContextDialog_NAME, true, true);
		
		return form;
	}

	@Override
	public void onOk()
	{
		// Surrounding whitespace is dropped before both checks, so an entry of only spaces is
		// reported as empty rather than as an invalid name.
		final String contextName =  nameField.getText().trim();
		if (contextName.isEmpty())
		{
			HOptionPane.showTranslated(
				this, 		
				"Please enter a valid context name.", 
				"Invalid name",
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		
        if (!StringUtils2.isValidName(contextName, true))
        {
        	HOptionPane.showTranslated(
        		this,
        		contextName + ": Invalid name for context",
        		"Invalid name",
				JOptionPane.WARNING_MESSAGE);
            return;        	
        }		
		// Reached only after both checks pass; either failure returns early with a warning and
		// leaves the dialog open.
		super.onOk();

		MessageDialogBase task = new MessageDialogBase()
        {
        	@Override
        	public String getTaskTitle()
        	{
                return TITLE;
            }
            
            @Override
            public String getTaskMessage()
            {
                return "Creating context...";
            }
            
            @Override
            public boolean isCancelable()
            {
                return false;
            }
            
            @Override
			public void execute()
            {
                super.execute();
                
                // Paired with finishSourcing in taskFinished, so the two calls bracket the command
                // evaluation.
                TclCommandManager.getInstance().startSourcing();

                // Set first so that the Tcl command below acts on this view's block design.
                BlockDesignCommands.setCurrentDesignContext(
                	designContext.getProject(),
                	designContext.getBlockDesign());
                // Each value is wrapped in braces as its own Tcl word; for type Hardware and name
                // ctx1 the command is vsi_create_context {Hardware} {ctx1}.
                String command = "vsi_create_context {" + typeCombo.getSelectedText() + "} {" + contextName + "}";
                TclCommandManager.getInstance().evalAndPrint(command);
            }
        
            @Override
            public void taskFinished(int status)
            {
                TclCommandManager.getInstance().finishSourcing();
                super.taskFinished(status);
            }
        };
        new ProgressDialog(designContext.getWindow(), task).start();       
	}

}
