package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import ui.TclCommandManager;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.resources.PaResourceKey;
import ui.sdc.objects.CommandExecutor;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.views.FloorplanView;
import ui.views.timing.constraint.command.MessageLeafNode;

/**
 * Base class of the dialogs that create a timing constraint command. The constraint values are
 * entered in the constraint panel supplied by the subclass.
 */
public abstract class ConstraintDialog extends StandardDialog2 implements Task.TaskEndListener, DelayItem {

    protected FloorplanView mainView;
    protected ConstraintPanel constraintPanel;
    /**
     * Set by runReport while the constraint command runs and cleared in taskEnded, whatever the
     * outcome.
     */
    protected MessageLeafNode runningTask;
    
    protected ResourceJButton referenceButton;
    protected ResourceJButton resetButton;
    protected ConstraintType2 constraintType;

    /**
     * Creates the dialog and initializes its components.
     */
    public ConstraintDialog(FloorplanView mainView, ConstraintType2 constraintType, BaseDialog.OptionType optionType) {
        // The window title is the constraint type; getTitleText returns the panel's own title
        // instead.
        super(mainView.getWindow(), CommandId.CREATE_TIMING_CONSTRAINT.getDescription(), optionType);
        // mainView must be assigned before init(), because createEditor() implementations pass it
        // to the new panel.
        this.mainView = mainView;
        this.constraintType = constraintType;

        setTitle(this.constraintType.toString());

        init();
    }

    /**
     * The default Option type is Ok_Cancel.
     */
    public ConstraintDialog(FloorplanView mainView, ConstraintType2 constraintType){
        this(mainView, constraintType, BaseDialog.OptionType.OK_CANCEL_OPTION);
    }

    /**
     * Called from init() during construction, before any subclass constructor body or field
     * initializer has run, so implementations may use only fields set here.
     */
    protected abstract ConstraintPanel createEditor();
    
    
    /**
     * This method gives initial focus to the first field in the panel.
     */
    @Override
    protected JComponent findInitialFocus() {
        JComponent firstComponent = null;
        
        if (constraintPanel != null) {
            firstComponent = constraintPanel.createInputPanel();
        }
        
        // Falls back to the superclass choice when there is no panel or the panel offers no input
        // component.
        if (firstComponent == null) {
            firstComponent = super.findInitialFocus();
        }
        
        return firstComponent;
    }


    /**
     * Initialize the dialog.
     */
    @Override
    protected void init() {
        // The panel is created before super.init() because initButtons and getTitleText use
        // constraintPanel without a null check.
        constraintPanel = createEditor();
        
        super.init();
    }

    /**
     * Creates the button panel: the Reference and Reset buttons on the left side, the standard
     * dialog buttons in the center.
     */
    @Override
    protected void initButtons(JPanel panel) {
        panel.setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        // The standard buttons get their own panel so they can sit in the center while Reference
        // and Reset go on the left.
        setButtonLayout(buttonPanel);
        
        super.initButtons(buttonPanel);

        referenceButton = new ResourceJButton("Reference", PaResourceKey.XdcCreationDialog_REFERENCE);
        referenceButton.setActionCommand("reference");
        referenceButton.addActionListener(this);
        
        resetButton = new ResourceJButton("Reset to Defaults", PaResourceKey.XdcCreationDialog_RESET_TO_DEFAULTS);
        resetButton.setFocusable(false);
        resetButton.setActionCommand("reset");
        // Reset starts disabled while the panel still holds its default values; setResetEnabled
        // changes it later.
        resetButton.setEnabled(!constraintPanel.hasDefaultValues());
        resetButton.addActionListener(this);

        // Leading alignment with a 23 pixel horizontal gap and a 5 pixel vertical gap.
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 23, 5));
        panel2.add(referenceButton);
        panel2.add(resetButton);

        panel.add(panel2, BorderLayout.WEST);
        panel.add(buttonPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the dialog and selects the text of the initially focused field.
     */
    @Override
    public void showAt(int x, int y) {
        super.showAt(x, y);

        // The focus field is looked up again once the dialog is shown, and a text field gets its
        // whole content selected so typing replaces it.
        JComponent selectedComponent = findInitialFocus();
        
        if (selectedComponent != null && selectedComponent instanceof JTextComponent) {
        	((JTextComponent)selectedComponent).selectAll();
        }
    }

    /**
     * Get Title of the dialog.
     */
    @Override
    protected String getTitleText() {
        return constraintPanel.getTitle();
    }

    /**
     * Creates the body of the dialog, the constraint panel.
     */
    @Override
    protected Component createBodyComponent() {
        // Recreates the panel if it is null, for example after cleanup().
        if (constraintPanel == null) {
            constraintPanel = createEditor();
        }
        
        constraintPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 4, 7, 4));

        return constraintPanel;
    }

    /**
     * Called when the "Ok" button is clicked; runs the constraint command.
     */
    @Override
    public void submit() {
        // The dialog does not close here; taskEnded closes it, and only when the command succeeds.
        applyCommand();
    }

    
    /**
     * Shows the help of the constraint's Tcl command.
     */
    protected void openReference() {
        TclCommandManager.getInstance().showCommandHelp(constraintType.getCmdStr(), this);
    }
    
    /**
     * Called when the constraint command task has ended.
     */
    @Override
    public void taskEnded(int result) {
        // runningTask is not null-checked, so this must be called only for the task started by
        // runReport.
        if (runningTask.isSuccessful()) {
        	
            super.submit();
            applyNameToView();
        }
        
        // Cleared on failure too; the dialog then stays open so the values can be corrected.
        runningTask = null;
    }


    /**
     * This method runs corresponding constraint create/modify report command.
     */
    protected void applyCommand() {
    	runReport("");
    }
    
    protected void runReport(String resultVar) {
    	// Nothing runs once cleanup() has released the panel.
    	if (constraintPanel == null)
    		return;
	
        // If the constraint type cannot be executed, no task starts and the dialog stays open.
        if (CommandExecutor.canExecute(constraintType)) {
        	String cmdStr = constraintPanel.getHintText();
        	
        	runningTask = new MessageLeafNode(cmdStr, resultVar, mainView.getProjectData(), true, false);
        	runningTask.setTaskEndListener(this);
        	
        	ProgressDialog progressD = new ProgressDialog(this, runningTask);
        	progressD.start();
        }
    }


    /**
     * If the panel holds a constraint, runs the trimmed command on the project's command target.
     */
    protected void applyNameToView() {
        // Runs only when the panel has a selected constraint, with the hint text trimmed of
        // surrounding white space.
        if (constraintPanel.getSelectedConstraint() != null) {
            String cmdStr = constraintPanel.getHintText().trim();
            mainView.getProjectData().getCommandTarget().runCommand(cmdStr, false);
        }
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // The standard buttons are handled by the superclass first; only the two extra action
        // commands are handled here.
        super.actionPerformed(e);

        if (e.getActionCommand().equals("reference")) {
            // Reference is disabled while the help opens, to block repeated clicks, and is enabled
            // again once openReference returns.
            referenceButton.setEnabled(false);
            openReference();
            referenceButton.setEnabled(true);
            
        } else if (e.getActionCommand().equals("reset")) {
            constraintPanel.reset();
        }
    }


    /**
     * Sets reset button state.
     */
    public void setResetEnabled(boolean enabled) {
        // resetButton is null until initButtons has run.
        if (resetButton != null) {
        	resetButton.setEnabled(enabled);
        }
    }



    /**
     * Release references.
     */
    @Override
    public void cleanup() {
        // After this, constraintPanel is null: runReport does nothing and createBodyComponent
        // would create a new panel.
        if (constraintPanel != null) {
            constraintPanel.cleanup();
            constraintPanel = null;
        }

        super.cleanup();
    }
}
