/*
 * Shared base for the pages that edit one design run in the project settings dialog: a
 * default-constraint-set combo, the run options form (optionally inside a Run/Report tab pane),
 * and the incremental checkpoint panel taken from that form. Listeners set three pending-change
 * flags (run options, constraints, checkpoint), and updateApplyState turns them into reset or
 * apply events for the dialog. apply commits the forms, may prompt for a new run when a started or
 * finished run changes, writes the constraint set and checkpoint through ExpRunCommands, then
 * reloads and clears the flags. Pages work together through the dialog's synthesisPage,
 * implementationPage and bitstreamPage fields. initComponents must run before apply, which
 * dereferences runForm without a null check.
 */
package ui.dlg.project.settings;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.dlg.base.DialogPage;
import ui.dlg.base.FormPanel;
import ui.dlg.design.CopyRunDialog;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.dlg.report2.CheckpointPanelBase;
import ui.dlg.report2.ImplementationCheckpointPanel;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.designs.MainViewManager;
import ui.frmwork.resource.Resource2;

/**
 * Base panel for the synthesis and implementation pages.
 */
@SuppressWarnings({ "serial" })
public abstract class RunPage extends DialogPage
{
    /**
     * The run represented by this panel.
     */
    protected Experiment run;

    /**
     * The parent project.
     */
    protected ProjectManager project;

    /**
     * The parent dialog.
     */
    protected ProjectSettingsDialog settingsDialog;

    /**
     * The run settings panel.
     */
    protected RunSettingsPanel runForm;

    /**
     * The options tabbed pane.
     */
	ResourceTabbedPane tabbedPane = null;
	
    /**
     * The project main view.
     */
    private MainViewManager projectView;

    /**
     * The combo box for selecting the constraint set.
     */
    protected ConstraintSetCombo constraintSetCombo;

    /**
     * Cached constraints.
     */
    private FileSet pendingConstraints = null;

    /**
     * Flag indicating if the component is being validated.
     */
    protected boolean validating = false;

    /**
     * Flag indicating if this page has been initialized.
     */
    protected boolean initialized2 = false;

    
    /**
     * Flag indicating if there are any pending changes in the run options.
     */
    private boolean runChanged = false;
    
    /**
     * Flag indicating if there are any pending changes in the constraints.
     */
    private boolean constraintsChanged = false;
    
    /**
     * Flag indicating if there are any pending changes in the incremental compile checkpoint.
     */
    private boolean checkpointChanged = false;

    /**
     * Flag indicating if we should check for new runs.
     */
    protected boolean checkRequired = true;

    /**
     * Set while the checkpoint is refreshed programmatically.
     */
    protected boolean refreshingCheckpoint;
	
    /**
     * The checkpoint panel.
     */
    private CheckpointPanelBase checkpointPanel;
    
    /**
     * The saved incremental checkpoint path.
     */
    private String checkpointPath;

    /**
     * Unused filter check boxes.
     */
    private CheckBox filterProfilerTablePanel;
    private CheckBox filterPanel;

    /**
     * Creates a new dialog page.
     * @param title The page title.
     * @param icon The icon for the page.
     * @param run The run represented by this page.
     * @param settingsDialog The parent settings dialog.
     */
    public RunPage(String title, Icon icon, Experiment run, ProjectSettingsDialog settingsDialog)
    {
        super(title, icon);
        this.run = run;
        this.settingsDialog = settingsDialog;
        
        // project and projectView are captured once here; reload and setRun later replace run but
        // never these two.
        project = settingsDialog.getProject();
        projectView = this.settingsDialog.getMainView().getViewManager();
    }

    // Any pending flag fires the reset events; only when all three flags are clear is the apply
    // event fired, so this must be called after every flag change.
    private void updateApplyState()
    {
    	if (runChanged || constraintsChanged || checkpointChanged)
    	{
    		fireResetEvents();
    	}
    	else
    	{
    		fireApplyEvent();
    	}
    }
    
    @Override
    public void initComponents()
    {
        super.initComponents();
        
        // Held false while the page is built so the combo listener, which checks initialized2,
        // ignores events raised during construction; set true at the end.
        initialized2 = false;

        // The run settings
        runForm = new RunSettingsPanel(projectView, run, false, true, true)
			{
				// Overridden hook of the run settings form: here it marks the run options as
				// changed, but only while the dialog is visible and the page initialized, so calls
				// during setup or while hidden do nothing.
				@Override
				public void clearListeners()
				{
					// Firing this event is only valid while the settings dialog is visible and initialized
					if (RunPage.this.settingsDialog.isVisible() && RunPage.this.isInitialized())
					{
						// Skips the update while refreshingCheckpoint is set, so a programmatic
						// change of the combo leaves the pending state untouched.
						if (RunPage.this.refreshingCheckpoint)
        				{			// programmatically changing the combo-box should have no affect on the status
        					return;
        				}

						RunPage.this.runChanged = true;
						
						// Calls the form's own revert, then schedules the bitstream page's
						// checkpoint refresh on the event queue and recomputes the apply state.
						super.revert();

						RunPage.this.refreshCheckpointLater();
		                
						RunPage.this.updateApplyState();
		            }
				}
			};
			
        runForm.getLabel().setDisplayedMnemonic('t');
        runForm.setBorder(ComponentUtils.createEmptyBorder());
        runForm.setDirty(true);
        
        TitledPanel2 rightPanel = new TitledPanel2("Options", new BorderLayout(0, 0));
			// With the feature flag on, runForm goes in a Run tab beside a Report tab from
			// createReportPage, called once per initComponents; otherwise runForm fills the
			// Options panel directly.
			if (FeatureFlags.isReportTabEnabled())
			{
	        	String description = "Options Tabbed Pane";
				tabbedPane = new ResourceTabbedPane(
						JTabbedPane.TOP, 
						JTabbedPane.SCROLL_TAB_LAYOUT, 
						true,
						PAResource3.ProjectSettingsRunPage_OPTIONS_TABBED_PANE);
				
				tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
				tabbedPane.add("Run", runForm);
				tabbedPane.add("Report", createReportPage());
				rightPanel.add(tabbedPane, BorderLayout.CENTER);
			}
			else
			{
				rightPanel.add(runForm, BorderLayout.CENTER);
			}
			
        // The main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(createConstraintsPanel());
	        // Must come after runForm exists, because the checkpoint panel is runForm's options
	        // model; it is not added to mainPanel here.
	        createCheckpointPanel();
	        // The checkpoint panel starts hidden when the page has no run.
	        checkpointPanel.setVisible(run != null);

        JPanel aPanel = new JPanel(new BorderLayout(5, 5));
        aPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7));
        aPanel.add(mainPanel, BorderLayout.NORTH);
        aPanel.add(rightPanel, BorderLayout.CENTER);
        
        JPanel buffer = new JPanel(new BorderLayout());
        buffer.add(aPanel, BorderLayout.CENTER);
        addContent(buffer);

        // Tells the bitstream page, if the dialog has one, that the run pages have been built.
        if (settingsDialog.bitstreamPage != null)
        	settingsDialog.bitstreamPage.setRunPagesReady(true);
        
        initialized2 = true;
    }
    
    abstract public Component createReportPage(); 
    

    /**
     * Creates the constraints panel.
     * @return The constraints panel.
     */
    private JPanel createConstraintsPanel()
    {
        FormPanel aPanel = new TitledPanel("Constraints",
            new Insets(6, 4, 4, 4));

        int aRow = 0;
        int aColumn = 0;
        Resource2 description = (PAResource3.ProjectSettingsRunPage_CONSTRAINTS);

        // Constraint set combo box
        constraintSetCombo = new ConstraintSetCombo(
            project, pendingConstraints != null ?
            pendingConstraints : project.getDesignSource(run), description);
        // A set stored by setConstraints before the combo existed is consumed here, so from now on
        // getConstraints reads the combo.
        pendingConstraints = null;
        constraintSetCombo.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                	// Events count only when the dialog is visible and the page fully initialized.
                	if (settingsDialog.isVisible() && isInitialized() && initialized2)
                	{ 
	                    // apply raises validating, so combo changes made by apply itself neither
	                    // mark the constraints dirty nor prompt.
	                    if (validating)
	                    {
	                        return;
	                    }
	                    constraintsChanged = true;
	                    updateApplyState();
	
	                    // The sync prompt needs both run pages; it appears when either page's set
	                    // is null or the two differ, e.g. choosing set A on one page while the
	                    // other still uses B.
	                    if (settingsDialog.synthesisPage != null
	                         && settingsDialog.implementationPage != null)
	                    {
	                        FileSet synth =
	                            settingsDialog.synthesisPage.getConstraints();
	                        FileSet impl =
	                            settingsDialog.implementationPage.
	                                getConstraints();
	
	                        if (synth == null || impl == null || !synth.equals(impl))
	                        {
	                            // The label names the other run: a SynthesisRunPage asks about
	                            // "implementation", any other page about "synthesis". This local
	                            // shadows the run field.
	                            String run = (RunPage.this instanceof
	                                SynthesisRunPage) ? "implementation" :
	                                "synthesis";
	                            String mess = "Would you like to update the " +
	                                run + "'s default constraint set to: '" +
	                                constraintSetCombo.getSelectedConstraintSet() +
	                                "'?";
	                            String title = StringUtils2.capitalize(run);
	                            int res = HOptionPane.showMessageOfType(projectView.getFrame(),
	                                mess, "Update Default Constraint Set for " + title,
	                                JOptionPane.YES_NO_OPTION,
	                                JOptionPane.QUESTION_MESSAGE);
	                            FileSet selected =
	                                constraintSetCombo.getSelectedConstraintSet();
	
	                            if (res == JOptionPane.YES_OPTION)
	                            {
	                                // title is the capitalized label, so "Synthesis" updates
	                                // synthesisPage and anything else updates implementationPage,
	                                // which is always the page other than this one.
	                                if (title.equalsIgnoreCase("synthesis"))
	                                {
	                                    settingsDialog.synthesisPage.setConstraints(
	                                        selected);
	                                }
	                                else
	                                {
	                                    settingsDialog.implementationPage.setConstraints(
	                                        selected);
	                                }
	                            }
	                        }
						}
					}
                }
            });

        // Add the constraints set combo with a label to the form panel
        JLabel label = aPanel.addLabelFor(aColumn, aRow, "Default constraint set: ",
            constraintSetCombo, null);
        label.setDisplayedMnemonic('C');
        // Label sits in column 0 and the combo in column 1 of row 0.
        aPanel.addComponentRow(aColumn + 1, aRow, constraintSetCombo, true);

        return aPanel;
    }
    
    private JPanel createCheckpointPanel()
    {
    	  
		  // checkpointPath is the saved baseline the listener and apply compare against; only an
		  // implementation run supplies one, a synthesis or missing run leaves it null.
		  checkpointPath = null;
		  
		  if(run != null)
		  {
				  if(run.isImplementationRun())
					  checkpointPath = run.getIncrementalCheckpoint();
		  }
		  
			checkpointPanel = runForm.getOptionsModel();
			checkpointPanel.setCheckpointText(checkpointPath);
		    checkpointPanel.addPropertyChangeListener(new PropertyChangeListener()
	            {
	                @Override
	                public void propertyChange(PropertyChangeEvent evt)
	                {
	                    // Only property changes named by the implementation title are handled; all
	                    // others are ignored.
	                    if (evt.getPropertyName().equals(ImplementationCheckpointPanel.implementationTitle)) {
	                    	String newBitstreamPath = checkpointPanel.getCheckpointText();
	                    	// Null and empty count as equal: with saved null and text "" there is
	                    	// no change; with saved "a.dcp" and text "" there is a change;
	                    	// non-empty text changes when it differs from the baseline.
	                    	if( StringUtils2.isNotEmpty(newBitstreamPath)? (!newBitstreamPath.equals(checkpointPath)) : StringUtils2.isNotEmpty(checkpointPath))
	                    	{
	                    		checkpointChanged = true;
	                    		updateApplyState();
	                    		
	                    	} else {
	                    		// Returning the text to the saved value clears the flag again, so
	                    		// the apply state follows the edit both ways.
	                    		checkpointChanged = false;
	                    		updateApplyState();
	                    	}
	                    	
	                    }
	                }
			});
			return checkpointPanel;
		}

	    
	    /**
     * Loads the settings based on the given experiment.
     * @param projectView The main view.
     * @param run The run.
     */
    protected void reload(MainViewManager projectView, Experiment run)
    {
        // Replaces the run, resets the combo to the project's saved set for it, reloads the form
        // values and recomputes the checkpoint baseline and visibility.
        this.run = run;

        if (constraintSetCombo != null)
        {
            // Reset the combo box to the saved constraints
            constraintSetCombo.refresh();
            constraintSetCombo.setConstraintSet(
                project.getDesignSource(this.run));
        }

        if (runForm != null)
        {
            runForm.load(projectView, run);
        }
        
        if (checkpointPanel != null)
        {
        	  // The checkpoint is shown and read only for an implementation run; otherwise the
        	  // baseline becomes null and the panel is hidden.
        	  boolean showCheckpoint = (this.run == null || !this.run.isImplementationRun()) ? false : true; 
        	  checkpointPath = showCheckpoint ? this.run.getIncrementalCheckpoint() : null;

	        checkpointPanel.setCheckpointText(checkpointPath);
			  checkpointPanel.setVisible(showCheckpoint);
    	 }
    }

    /**
     * @return The run settings panel.
     */
    protected RunSettingsPanel getRunForm()
    {
        return runForm;
    }

    /**
     * Applies changes to the page.
     * @return <code>true</code> if no errors occurred, otherwise <code>false</code>.
     */
    @Override
    protected boolean apply()
    {
        // Commit results before checking project's status
        runForm.commit();
        
        // The bitstream page's settings are committed with this page's form, before the read-only
        // check, whenever that page and its panel exist.
        if (settingsDialog.bitstreamPage != null && settingsDialog.bitstreamPage.getSettingsPanel() != null)
        {
        	settingsDialog.bitstreamPage.getSettingsPanel().commit();
        }

        // Check if the project is read-only first.
        if (project.isReadOnlyProject() && !settingsDialog.getApplyButton().isEnabled())
        {
            // A read-only project whose Apply button is disabled reports success without writing
            // anything.
            return true;
        }

        // Nothing is written and false is returned unless a project is open and the view is not
        // busy.
        if (projectView.isProjectOpen() && !projectView.isBusy())
        {
            runForm.requestFocus();
            // validating stays set until apply finishes; every return after this point clears it
            // first.
            validating = true;

            // Determine if we should create a new run

            boolean constraintsUpdated = !project.getDesignSource(
                run).equals(getConstraints());
            
            // A new-run prompt appears only if checks are still required, constraints or options
            // changed, the run has started or finished, and it has no queued jobs; a never-started
            // run is edited in place.
            if (checkRequired && (constraintsUpdated || runChanged) &&
                (run.isDone() || run.hasStarted()) && !run.hasQueuedJobs())
            {
                boolean done = CopyRunDialog.promptCreateNewRun(
                    settingsDialog.getMainView(), run, true);

                // Declining the prompt aborts with false and keeps the pending flags, so the page
                // stays unapplied.
                if (!done)
                {
                    validating = false;
                    return false;
                }

                // Get the new run if one was created
                if (!project.isCurrentRun(run))
                {
                    // If the prompt replaced the current run, the page switches to the project's
                    // new run of the same kind: secondary for synthesis, primary for
                    // implementation, matching the subclasses' constructors.
                    if (run.isSynthesisRun())
                    {
                        run = project.getSecondaryRun();
                    }
                    else
                    {
                        run = project.getPrimaryRun();
                    }

                    runForm.setExperiment(run);
                }

                // checkRequired is cleared on both run pages, so the other page's apply does not
                // prompt again.
                if (settingsDialog.synthesisPage != null)
                {
                    settingsDialog.synthesisPage.checkRequired = false;
                }

                if (settingsDialog.implementationPage != null)
                {
                    settingsDialog.implementationPage.checkRequired = false;
                }
            }
            runChanged = false;

            if (!project.getDesignSource(run).equals(getConstraints()))
            {
            	
                // Only a constraint set that differs from the project's saved one is written to
                // the run.
                ExpRunCommands.applyProperties(project, run, null, null, null,
                    null, getConstraints(), null, false, false);
            }

            // Copy the constraint set of the other run if its page is not initialized yet
            if (run != null)
            {
                // An uninitialized page has no combo, so its getConstraints yields its pending set
                // or the saved one; that value is written here for the other run.
                if (run.isSynthesisRun() && settingsDialog.implementationPage != null &&
                    !settingsDialog.implementationPage.initialized2)
                {
                    ExpRunCommands.applyProperties(project,
                        settingsDialog.implementationPage.run, null, null, null, null,
                        settingsDialog.implementationPage.getConstraints(), null, false, false);
                }

                else if (run.isImplementationRun() && settingsDialog.synthesisPage != null &&
                    !settingsDialog.synthesisPage.initialized2)
                {
                    ExpRunCommands.applyProperties(project,
                        settingsDialog.synthesisPage.run, null, null, null, null,
                        settingsDialog.synthesisPage.getConstraints(), null, false, false);
                }
            }

            // Any pending set has now been written or superseded, so it is dropped.
            pendingConstraints = null;
            
            // Checkpoint handling runs only when the form saved successfully and a run exists.
            if (runForm.trySave() && run!=null)
            {           	
                if (null != checkpointPanel)
                {
                	boolean implementationRun = run.isImplementationRun();
                    String errorTitle = "";
                    String errorMessage = "";

                    String newCheckpoint = checkpointPanel.getCheckpointText();
                	// Same null-equals-empty test as the checkpoint listener, against the baseline
                	// captured at load time.
                	if( StringUtils2.isNotEmpty(newCheckpoint)? (!newCheckpoint.equals(checkpointPath)) : StringUtils2.isNotEmpty(checkpointPath))
                	{
                		// Reject the change if the file doesn't exist.
                		if( StringUtils2.isNotEmpty(newCheckpoint) && (!new File(newCheckpoint).exists() ))
                		{
                        	// Three checks run in order (file exists, not inside the run's own
                        	// directory, devices match); each failure warns with the text for the
                        	// run's kind, keeps the checkpoint flag set and returns false.
                        	errorMessage = "This incremental compile file does not exist.";
                        	HOptionPane.showTranslated(this, implementationRun ? ImplementationCheckpointPanel.implementationMissingFileMessage : SynthesisCheckpointPanel.synthesisMissingFileMessage, implementationRun ? ImplementationCheckpointPanel.couldNotFindTitle : SynthesisCheckpointPanel.couldNotFindTitle, JOptionPane.WARNING_MESSAGE);
                			validating = false;
                			checkpointChanged = true;
                			updateApplyState();
                			return false;
                		}                      
                        // Reject the change if the checkpoint is in the run's directory.
                        if (StringUtils2.isNotEmpty(newCheckpoint) && ImplementationCheckpointPanel.isInSameDirectory(new File(newCheckpoint), run))
                        {
                            errorMessage = implementationRun ? ImplementationCheckpointPanel.implementationSameDirectoryMessage : SynthesisCheckpointPanel.synthesisSameDirectoryMessage;
                        	HOptionPane.showTranslated(this, errorMessage, implementationRun ? ImplementationCheckpointPanel.invalidLocationTitle : SynthesisCheckpointPanel.invalidLocationTitle, JOptionPane.WARNING_MESSAGE);
                			validating = false;
                			checkpointChanged = true;
                			updateApplyState();
                			return false;
                        }
                        // Reject the change if the devices don't match.
                        if (ImplementationCheckpointPanel.hasDeviceMismatch(newCheckpoint, run))
                        {
                        	errorMessage = "Design Run and checkpoint have mismatched devices.";
                        	HOptionPane.showTranslated(this, implementationRun? ImplementationCheckpointPanel.deviceMismatchMessage: SynthesisCheckpointPanel.deviceMismatchMessage, implementationRun? ImplementationCheckpointPanel.deviceMismatchTitle: SynthesisCheckpointPanel.deviceMismatchTitle, JOptionPane.WARNING_MESSAGE);
                			validating = false;
                			checkpointChanged = true;
                			updateApplyState();
                			return false;
                        }

                		// The final test compares with the run's stored checkpoint rather than the
                		// baseline; this local shadows the field, which is cleared further down.
                		String checkPoint = run.getIncrementalCheckpoint();
                		boolean checkpointChanged = StringUtils2.isNotEmpty(checkPoint) ? (!checkPoint.equals(newCheckpoint)) : StringUtils2.isNotEmpty(newCheckpoint);
                		if(checkpointChanged) 
                		{
                			ExpRunCommands.setIncrementalDcp(run, newCheckpoint);
                		}
                		
                	}
                	
                }
                
            }
            
            // Reset the form
            reload(projectView, run);

            // After the writes and reload the combo is set again to the project's saved set for
            // the current run.
            if (constraintSetCombo != null)
            {
                constraintSetCombo.refresh();
                constraintSetCombo.setConstraintSet(
                    project.getDesignSource(run));
            }
            
            // All three flags are cleared, so the following updateApplyState fires the apply
            // event.
            if (checkpointChanged )
            {
            	checkpointChanged = false;
            }
            
            if (constraintsChanged )
            {
            	constraintsChanged = false;
            }

            runChanged = false;
         
            updateApplyState();
            validating = false;
            
            return true;
        }

        return false;
    }

    /**
     * Resets the page.
     */
    @Override
    protected void reset2()
    {
        // Only the checkpoint flag is cleared; pending run-option or constraint changes still keep
        // the reset state.
        checkpointChanged = false;
        updateApplyState();
    }

    /**
     * Updates the run used by this page.
     * @param run The new run.
     */
    public void setRun(Experiment run)
    {
        // Unlike reload, this rebinds the form with setExperiment and leaves the constraint combo
        // untouched.
        this.run = run;

        if (runForm != null)
        {
            runForm.setExperiment(run);
        }
        
        if (checkpointPanel != null)
        {
			  
			  boolean showCheckpoint = !(this.run == null || !this.run.isImplementationRun()); 
			  checkpointPath = showCheckpoint ? this.run.getIncrementalCheckpoint() : null;
	        checkpointPanel.setCheckpointText(checkpointPath);
			  checkpointPanel.setVisible(showCheckpoint);
    	 }
    }

	/**
     * @return The constraints associated with this run.
     */
    protected FileSet getConstraints()
    {
        // Get the constraints
        FileSet constraints = pendingConstraints != null ?
            pendingConstraints : constraintSetCombo == null ?
            project.getDesignSource(run) :
            constraintSetCombo.getSelectedConstraintSet();

        // Order of choice: pending set, then the combo's selection, then the project's saved set
        // for the run; a null selection also falls back to the saved set.
        if (constraints == null)
        {
            constraints = project.getDesignSource(run);
        }

        return constraints;
    }

    /**
     * Explicitly sets the new constraints.
     * @param constraintSet The new constraints.
     */
    protected void setConstraints(FileSet constraintSet)
    {
        // Before initComponents there is no combo, so the set is held as pending and picked up by
        // createConstraintsPanel or getConstraints.
        if (constraintSetCombo == null)
        {
            // Save for later
            pendingConstraints = constraintSet;
        }
        else
        {
            constraintSetCombo.setConstraintSet(constraintSet);
            pendingConstraints = null;
        }
    }

	
    protected void refreshCheckpointLater() {
		// Deferred to the event queue; the bitstream page's refreshingCheckpoint flag is raised
		// only around refreshCheckpoint(true).
		SwingUtilities.invokeLater(() -> {
		settingsDialog.bitstreamPage.refreshingCheckpoint = true;
		settingsDialog.bitstreamPage.refreshCheckpoint(true);
		settingsDialog.bitstreamPage.refreshingCheckpoint = false;
		});
    }
    
    private void clearRunChanged()
    {
   	 // Reverts the form only while run options are pending; the flag itself is left as it is.
   	 if(runChanged)
           runForm.revert();     
    }
    
    /**
     * Re-apply the run options model to the runs
     */
    public void refreshRunOptions()
    {
    	// Does nothing until initComponents has created runForm.
    	if(runForm != null)
    		runForm.resetValues();     
    }

}
