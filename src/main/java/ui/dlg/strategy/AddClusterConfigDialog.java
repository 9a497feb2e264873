/*
 * Collects a cluster configuration name, type, submit command and kill command in a
 * ClusterConfigForm and lets the user test it before closing. Key releases in the form re-validate
 * the input and can unlock the OK and Test buttons, which initButtons starts disabled. Testing
 * (onApply) creates and commits a configuration through the ClusterConfManager singleton when none
 * is held. It then runs a ClusterTestTask under a ProgressDialog, whose callback removes that
 * configuration again. The configuration field is shared by onApply and that callback, so a later
 * test starts from creation whenever the field has been cleared.
 */
package ui.dlg.strategy;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.common.filter.StringList;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.ClusterTestTask;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;

public class AddClusterConfigDialog extends StandardDialog2
{
    private JComponent parentComponent;
	private ClusterConfigForm configPanel;
    /**
     * Either the configuration passed in by the caller or one created by a test. It is cleared
     * again after a failed commit or when a test reports its status.
     */
    private ClusterConf configuration = null;
    private KeyListener keyListener;
	
	public AddClusterConfigDialog(JComponent parentComponent, ClusterConf configuration)
	{
		super(parentComponent, "Add Cluster Configuration", BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
		
		this.parentComponent = parentComponent;
		this.configuration = configuration;
		// Set before init() because createBodyComponent hands this field to the form. Only key
		// releases trigger re-validation.
		this.keyListener = new KeyListener()
        {
            public void keyTyped(KeyEvent e){}
            public void keyPressed(KeyEvent e){}
            public void keyReleased(KeyEvent e){updateButtons();}
        };
		init();
	}
	
	public String getConfigName()
	{
		return configPanel.getConfigName();
	}
	
	public String getSubmitCommand()
	{
		return configPanel.getSubmitCommand();
	}
	
	public String getKillCommand()
	{
		return configPanel.getKillCommand();
	}
	
	public String getConfigType() 
	{
		return configPanel.getType();
	}
	
	@Override
	protected String getTitleText() {
		return "Define cluster configuration name, submit command and kill command.";
	}
	
	@Override
	protected Component createBodyComponent()
	{
        configPanel = new ClusterConfigForm(this, this.keyListener, null);
		return configPanel;
	}
	
	private void updateButtons() 
	{
	    // Guards against a call before createBodyComponent has built the form. Buttons are only
	    // ever enabled here; initButtons is what starts them disabled.
	    if(configPanel != null)
	    {
	        if(configPanel.validateInput(true, true))
	        {
                getDefaultButton2().setEnabled(true);
		        getApplyButton().setEnabled(true);
	        }
	    }
	}
    
    @Override
    protected void initButtons(JPanel buttonPanel)
    {
        super.initButtons(buttonPanel);
    	
        getDefaultButton2().setEnabled(false);
        // The Apply button is reused as the test trigger, and clearing its preferred size lets it
        // size itself to the longer label.
        getApplyButton().setText("Test Configuration");
        getApplyButton().setPreferredSize(null);
        getApplyButton().setEnabled(false);
        
        getApplyButton().revalidate();
        getApplyButton().repaint();
    }

    @Override
    public void submit()
    {
        // OK closes the dialog only when this validation passes; otherwise the dialog stays open.
        if(configPanel.validateInput(false, false)) {
            super.submit();
        }
    }
    
    private boolean isNameUnchanged()
    {
        // With no held configuration the name counts as changed. Surrounding whitespace is
        // ignored, so " a " and "a" match.
        if(this.configuration == null) {
            return false;
        }
        return this.configuration.getName().trim().compareTo(configPanel.getConfigName().trim()) == 0;
    }
	
	@Override
	protected void onApply()
	{
	    // The first validation flag is true only when the typed name matches the held
	    // configuration's name.
	    if(configPanel.validateInput(isNameUnchanged(), false))
	    {   
            final ClusterConfManager manager = ClusterConfManager.getInstance();
    	    final StringList errors = new StringList();

    	    if(this.configuration == null)
    	    {
        	    this.configuration = manager.addClusterConfWithDefaults(getConfigName(), getConfigType(), errors);
        
        	    if(this.configuration == null) {
        		    ExperimentJobs.showMessages(parentComponent, "Test Configuration", errors, 0);
        		    return;
        	    }

                // The submit command is stored in the category and the kill command in the key,
                // using the manager's setters as they stand.
                this.configuration.setCategory(getSubmitCommand());
                this.configuration.setKey(getKillCommand());
        
                // Cleared so that the commit reports only its own errors.
                errors.clear();
        
                if(!manager.commitClusterConf(this.configuration, errors))
                {
            	    // A configuration that failed to commit is removed and the field is reset, so
            	    // the next Test click creates it anew. Removal errors are not shown.
            	    StringList removalErrors = new StringList();
            	    if(this.configuration != null) {
            		    manager.removeClusterConf(this.configuration, removalErrors);
            	    }
            	    this.configuration = null;
            	    ExperimentJobs.showMessages(parentComponent, "Test Configuration", errors, 0);
            	    return;
                }
    	    }
            
            // start cluster test
            
            final Task.DialogListener callback = new Task.DialogListener()
            {
    			// Runs for any status value: the configuration held at that point is removed from
    			// the manager and the field is cleared.
    			public void onTaskStatus(int status)
    			{
                    // remove the cluster configuration
                    StringList removalErrors = new StringList();
            		manager.removeClusterConf(configuration, removalErrors);
                    configuration = null;
                }
        	};
            
            ClusterTestTask task = new ClusterTestTask(this, this.configuration, callback);
            
            // is this a new configuration or edits to an existing configuration
            if(configPanel.hasChanges(this.configuration)) {
        		task.setEditedConf(new OptionEntry(configPanel.getConfigName(), configPanel.getSubmitCommand(), configPanel.getKillCommand(), configPanel.getType()));
        	}
            
            ProgressDialog dialog = new ProgressDialog(parentComponent, task);
            dialog.start();
        }
    }
}
