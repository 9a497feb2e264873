/*
 * Lets the user pick a design name, synthesis run, constraint set and part, then opens an
 * elaborated, synthesized or empty I/O design of the project. The constructor stores the inputs
 * and builds the form. updateSelections then seeds each control from the project's current runs.
 * Item and browse listeners keep the "Make active" box enabled only while the choices differ from
 * the project defaults. submit validates the input and handles configuration, duplicate-design,
 * stale-run and unsaved-change prompts before openDesign runs the open behind a progress dialog.
 * On success that dialog can also make the choices the project's current settings.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.design.TopModuleDialog2;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.dlg.dfx.DfxWizard;
import ui.dlg.report2.RunChooserDialog;
import ui.dlg.report2.StaleDesignDialog;
import ui.dlg.validation.ProjectCheckCallback;
import ui.frmwork.CommandId;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.reconfig.DfxWizardCmd;

/**
 * Dialog to open an RTL, netlist or I/O planning design.
 *
 */
public class OpenDesignDialog extends StandardDialog2 
{		
	/**
	 * Chooses among the RTL, netlist and empty I/O open paths. Any other stage reaches the final
	 * else of the handler's execute, which opens nothing.
	 */
	public DesignStage planningType;
	
	// Synthesis Dialog data controls
	public JLabel synthesisLabel;	
	/**
	 * Created only for netlist planning in an RTL or PR-flow project. Otherwise it stays null,
	 * which is why every use checks it first.
	 */
	public ResourceComboBox synthesisCombo;
	public ResourceComboBox constraintSetCombo;
	public DeviceChooserDialog partCombo;
    /**
     * Stays null for IO_EMPTY_PLANNING, so each listener guards it before re-evaluating
     * isSelectionDefault.
     */
    private CheckBox makeActiveCheckBox;
    /**
     * Exists only when the dataflow feature flag is on and the stage is RTL planning.
     */
    private CheckBox dataflowCheckBox;
	
	private MainViewManager owner;
	/**
	 * When it is a constraint-type file set, updateSelections preselects it instead of the stage
	 * default.
	 */
	private FileSet constraintSource;
	/**
	 * Supplies the top-module option and the RTL file set used when opening. findOpenDesign treats
	 * null as matching any RTL source.
	 */
	private FileSet rtlSource;
	public ResourceTextField designNameField;		
	private ProjectManager project;
	/**
	 * Non-null only when the RTL source has no top module name yet. In that case submit requires a
	 * value and openDesign applies it before opening.
	 */
	private TopModuleDialog2 topModuleField;
	
	public OpenDesignDialog(
			MainViewManager owner, DesignStage planningType, FileSet rtlSource, FileSet constraintSource)
	{
		super(owner.getWindow(), designTitle(planningType));
		this.owner = owner;
		this.planningType = planningType;
		this.rtlSource = rtlSource;
		this.constraintSource = constraintSource;
		this.project = owner.getProject();
		// updateSelections reads constraintSetCombo and partCombo without null checks, so it must
		// run after the body that assigns them has been built.
		init();
        updateSelections();
	}

	/**
	 * Builds the window title from the stage's short name. For example, a design name "Elaborated
	 * Design" becomes "Open Elaborated Design".
	 */
	private static String designTitle(DesignStage planningType)
	{
		return "Open " + getShortDesignName(planningType) +
			   " Design";
	}
	
	/**
	 * Uses "a" only when a netlist is opened in an RTL project with more than one synthesis run,
	 * and "the" otherwise. The constraint-set phrase is dropped for pin-planning projects. With
	 * two runs the text reads "Open a <name> design with a particular constraint set and part.".
	 */
	@Override
	protected String getTitleText()
	{
	    String title = "Open ";
        ProjectManager project = owner.getProject();
        String shortDesignName = getShortDesignName(planningType).toLowerCase();
        
        if (isNetlistPlanning(planningType) && project.isRtlDesign())
            title += ExperimentRegistry.getInstance().getSynthesisRuns(project).size() > 1 ? "a " + shortDesignName 
                                                                     : "the " + shortDesignName; 
        else
            title += "the " + shortDesignName;

        title += " design with a " + (this.project.isPinPlanning() ? ""
                                                                   : "particular constraint set and ") + "part.";
        return title; 
	}

	@Override
	protected Component createBodyComponent()
	{
		// y is the grid row; each added row post-increments it, so optional rows shift the later
		// ones down.
		FormPanel gp = createFormPanel();
		boolean isDataflowDesign = FeatureFlags.isDataflowEnabled();	
		int y = 0;

		if (isRtlPlanning(planningType) && project.isRtlDesign())
		{
        	OptionSet options = rtlSource.getSrcOptions();
        	// The top module field appears only when the RTL options carry no top module name yet.
        	if (!StringUtils2.isNotEmpty(options.getTopModuleName()))
        	{
	            gp.addLabel(0, y, "Top module name: ", false); 
	            String tooltip = "Select the top module of your design.";
				topModuleField = new TopModuleDialog2(project, this, null, null,  
			        	options.getTopModuleName(), PAResource3.OpenDesignDialog_SELECT_TOP_MODULE_OF_YOUR_DESIGN);
	            gp.addComponentRow(1, y++, topModuleField, true);    
        	}
		}
		boolean isDataflowSelected = (dataflowCheckBox != null) ? dataflowCheckBox.isSelected() : false;		
		// Netlist planning with a secondary run uses that run's unique project name instead of the
		// results directory name.
		String defaultDesignName = project.getResultsDirName(getResultsType(), false);
		if (isNetlistPlanning(planningType) && project.getSecondaryRun() != null)
			defaultDesignName = project.uniqueProjectName(project.getSecondaryRun());
		
		designNameField = gp.addTextFieldWithLabel(0, y++, "Design name:", 
				defaultDesignName, PAResource3.OpenDesignDialog_DESIGN_NAME, true, true);

		if (isNetlistPlanning(planningType) &&
			(project.isRtlDesign() || project.isPrFlowProject()))
		{
            String label = "Synthesis run";
			synthesisCombo = new RunChooserDialog(
					project, RunChooserDialog.Stage.SYNTHESIS, TaskStatus.STATUS_DONE, PAResource3.OpenDesignDialog_SYNTHESIS_RUN);
			synthesisLabel = gp.addLabelFor(0, y, "Synthesis run: ", synthesisCombo, null);
			// The listener references constraintSetCombo and partCombo, which are assigned further
			// down in this method. Both are set before updateSelections changes any selection.
			synthesisCombo.addItemListener(new ItemListener() 
    		{
    			@Override
				public void itemStateChanged(ItemEvent e) 
    			{
    				// Picking a run moves the constraint set and the part to that run's own
    				// values, then re-evaluates whether the selection is still the default.
    				Experiment selectedRun = (Experiment) synthesisCombo.getSelectedItem();
    				
    				FileSet constraintSet = project.getDesignSource(selectedRun);    				
    				constraintSetCombo.setSelectedItem(constraintSet);

    				DeviceInfo part = project.getPartFor(selectedRun);
    				partCombo.selectDevice(part);
    				
    				if (makeActiveCheckBox != null)
    				    makeActiveCheckBox.setEnabled(!isSelectionDefault());
    			}
    		});    		
    		gp.addComponentRow(1, y++, synthesisCombo, true);
		}

        String constraintSetTooltip = "Constraint set";
        // The initial constraint set depends on the stage: the active design source for RTL, the
        // secondary run's source for netlist, and the primary run's source otherwise.
        constraintSetCombo = new ConstraintSetCombo(project, 
                                                    isRtlPlanning(planningType) ? project.getActiveDesignSource()
                                                    : isNetlistPlanning(planningType)
                                                      ? project.getDesignSource(project.getSecondaryRun())
                                                      : project.getDesignSource(project.getPrimaryRun()),
                                                    PAResource3.OpenDesignDialog_CONSTRAINT_SET);
        JLabel label = gp.addLabelFor(0, y, "Constraint set: ", constraintSetCombo, null);
        constraintSetCombo.addItemListener(new ItemListener() 
        {
            @Override
            public void itemStateChanged(ItemEvent e) 
            {                                      
                if (makeActiveCheckBox != null)
                	makeActiveCheckBox.setEnabled(!isSelectionDefault());
            }
        });
        // Pin-planning projects hide both the label and the combo. The combo still holds a
        // selection that submit reads.
        label.setVisible(!project.isPinPlanning());
        constraintSetCombo.setVisible(!project.isPinPlanning());
        label.setLabelFor(constraintSetCombo);
        gp.addComponentRow(1, y++, constraintSetCombo, true);

        String partTooltip = "Select Part:";
        // The second-to-last argument is the part of the run matching the stage: the secondary run
        // for RTL planning, the primary run otherwise.
        partCombo = new DeviceChooserDialog(project, this, project.getPart(), 
                PAResource3.OpenDesignDialog_SELECT_PART, project.getDeviceArch(), 
                isRtlPlanning(planningType) ? project.getPartFor(project.getSecondaryRun())
                                            : project.getPartFor(project.getPrimaryRun()), false);
        partCombo.setBrowseListener(new ProjectCheckCallback(partCombo, project));
        // Ending a browse may change the part, so the "Make active" state is recomputed.
        partCombo.setBrowseListener(new BrowsableTextField.BrowseListener() 
        {
            @Override
            public void onBrowseStart(BrowsableTextField field) 
            { }
            
            @Override
            public void onBrowseEnd(BrowsableTextField field) 
            {
                if (makeActiveCheckBox != null)
                	makeActiveCheckBox.setEnabled(!isSelectionDefault());
            }
        });
        JLabel label2 = gp.addLabelFor(0, y, "Part: ", partCombo.getBrowseButton(), null);
        gp.addComponentRow(1, y, partCombo, true);
        // The label targets the browse button, so the P mnemonic focuses that button.
        label2.setDisplayedMnemonic('P');

        // The outer panel stacks the form in row 0, "Make active" in row 1 and the dataflow box in
        // row 2.
        FormPanel panel = new FormPanel(false, new Insets(3, 0, 0, 0));
        panel.addComponentRow(0, 0, gp, true);
        
        if (!isIoEmptyPlanning(planningType))
        {
			makeActiveCheckBox = panel.addCheckBox(0, 1, "Make active", false, PAResource3.OpenDesignDialog_MAKE_ACTIVE, true, false);
        }
        if (isDataflowDesign && isRtlPlanning(planningType))
        {
    		dataflowCheckBox = panel.addCheckBox(0, 2, "Open Dataflow Design (Early Access)", false, PAResource3.OpenDesignDialog_MAKE_ACTIVE, true, false);
    		// Toggling dataflow resets the design name to the default results directory name,
    		// replacing any typed name.
    		dataflowCheckBox.addItemListener(new ItemListener() 
    		{
    			@Override
				public void itemStateChanged(ItemEvent e) 
    			{
    				String defaultDesignName = project.getResultsDirName(getResultsType(), false);
    				designNameField.setText(defaultDesignName);
    			}
    		});
    	}

		return panel;
	}

	/**
	 * When the secondary run is not done, it falls back to the first back-annotated run, if there
	 * is one. The synthesis row is hidden when the combo has at most one item and the project has
	 * at most one synthesis run. Part selection then follows the visible combo's run, or the
	 * stage's run when it is hidden.
	 */
	private void updateSelections()
	{
		Experiment selectedRun = project.getSecondaryRun();

		// pick the first of these runs if the default run is not done
		ExperimentRegistry runRegistry = ExperimentRegistry.getInstance();
		ArrayList<Experiment> backAnnotatedRuns = runRegistry.getBackAnnotatedRuns(project);
		if (selectedRun != null && !selectedRun.isDone() &&
				backAnnotatedRuns.size() > 0)
			selectedRun = backAnnotatedRuns.get(0);
		if (synthesisCombo != null && selectedRun != null)
			synthesisCombo.setSelectedItem(selectedRun);
		if (synthesisCombo != null && synthesisCombo.getItemCount()<= 1)
		{
		    boolean visibility = runRegistry.getSynthesisRuns(project).size() > 1;
		    synthesisLabel.setVisible(visibility);
		    synthesisCombo.setVisible(visibility);
		}
		if (constraintSource != null && constraintSource.getFileSetType().isConstraintSet())
			constraintSetCombo.setSelectedItem(constraintSource);
		else
			constraintSetCombo.setSelectedItem(                                               
                                                isRtlPlanning(planningType)
                                                    ? project.getActiveDesignSource()
                                                    : isNetlistPlanning(planningType)
                                                      ? project.getDesignSource(selectedRun)
                                                      : project.getDesignSource(project.getPrimaryRun()));
		// A hidden synthesis combo is ignored here, matching isSelectionDefault, which also skips
		// it when it is not visible.
		if (synthesisCombo != null && synthesisCombo.isVisible())
			partCombo.selectDevice(project.getPartFor((Experiment) synthesisCombo.getSelectedItem()));
		else
			partCombo.selectDevice(isRtlPlanning(planningType)
					? project.getPartFor(selectedRun)
						: project.getPartFor(project.getPrimaryRun()));
		if (makeActiveCheckBox != null)
		    makeActiveCheckBox.setEnabled(!isSelectionDefault());
	}
	
	/**
	 * True when run, part and constraint set all equal the project's current ones. With a visible
	 * run combo the part and constraints are compared to that run's; otherwise to the project part
	 * and active design source. For example, changing only the part gives partMatch false, so the
	 * result is false and "Make active" is enabled.
	 */
	private boolean isSelectionDefault()
	{
		boolean synthesisRunMatch, partMatch, constraintsMatch;

		if (synthesisCombo != null && synthesisCombo.isVisible() && null != synthesisCombo.getSelectedItem())
		{
			Experiment selectedRun = (Experiment)synthesisCombo.getSelectedItem();
			synthesisRunMatch = selectedRun.equals(project.getSecondaryRun());
			partMatch = project.getPartFor(selectedRun).equals(partCombo.getSelectedDevice());
			constraintsMatch = project.getDesignSource(selectedRun).equals(constraintSetCombo.getSelectedItem());
		}
		else
		{
			synthesisRunMatch = true;
			constraintsMatch = project.getActiveDesignSource().equals(constraintSetCombo.getSelectedItem());
			partMatch = project.getPart().equals(partCombo.getSelectedDevice());
		}
		
		return (synthesisRunMatch && constraintsMatch && partMatch);
	}
	
	/**
	 * Keeps the text before the first space, so "Netlist Design" yields "Netlist". A name with no
	 * space, or one that starts with a space, is returned whole.
	 */
	private static String getShortDesignName(DesignStage type)
	{
		String designName = type.getDesignName();
		int spcIndex = designName.indexOf(" ");
		if (spcIndex > 0)
			designName = designName.substring(0, spcIndex);
		return designName;
	}

	private static boolean isRtlPlanning(DesignStage planningType)
	{
		return (planningType == DesignStage.RTL_PLANNING);
	}

	private static boolean isNetlistPlanning(DesignStage planningType)
	{
		return (planningType == DesignStage.NETLIST_PLANNING);
	}

    private static boolean isIoEmptyPlanning(DesignStage planningType)
    {
        return (planningType == DesignStage.IO_EMPTY_PLANNING);
    }
	
	/**
	 * Maps the stage to a results mode: RTL to elaboration, netlist to synthesis, and everything
	 * else to I/O results.
	 */
	private Design.DesignMode getResultsType()
	{
		if (isRtlPlanning(planningType))
			return Design.DesignMode.ELAB_RESULTS;
		else if (isNetlistPlanning(planningType))
			return Design.DesignMode.SYNTH_RESULTS;
		else
			return Design.DesignMode.IO_RESULTS;
	}
	
	/**
	 * Sets each control from the given run and names the design after it. The constraint set
	 * changes only when the run has a design spec.
	 */
	public void restoreSelection(ProjectManager project, Experiment run)
    {
		if (synthesisCombo != null)
			synthesisCombo.setSelectedItem(run);
    	designNameField.setText(project.uniqueProjectName(run));
        if (run.getDesignSpec() != null && constraintSetCombo != null)
        	constraintSetCombo.setSelectedItem(run.getDesignSpec().getConstraintSet());
        if (partCombo != null)
        	partCombo.selectDevice(run.getPart());
    }

	@Override
	public void submit()
	{
		// Validation runs in order: top module first when its field exists, then the design name.
		// Each failure shows a message and returns without opening.
		if (topModuleField != null && !StringUtils2.isNotEmpty(topModuleField.getTopModuleName()))
		{
		    HOptionPane.showTranslated(this, "Please enter a name for the top module of your design.",  
                    designTitle(planningType),  0);
			return;
		}
		if (!StringUtils2.isNotEmpty(designNameField.getText()))
		{
			HOptionPane.showTranslated(this, "Please specify the design name.", 
					designTitle(planningType),  0);
			return;
		}

		final FileSet constraintSet = (FileSet) constraintSetCombo.getSelectedItem();
		final DeviceInfo part = partCombo.getSelectedDevice();
		// synthRun is null when there is no synthesis combo or it is empty.
		final Experiment synthRun = (synthesisCombo != null && synthesisCombo.getItemCount() > 0) ?
				(Experiment) synthesisCombo.getSelectedItem() : null;

		// Only non-out-of-context runs in PR-flow netlist planning are checked. A project with
		// configurations but no active one cannot open here.
		if (synthRun != null && !synthRun.isOutOfContext() &&
			isNetlistPlanning(planningType) && project.isPrFlowProject())
		{
			if (project.getPartitionMgr().getConfigurationCount() > 0
					&& project.getPartitionMgr().getActive() == null)
			{
				String title = "No Active Configuration Defined";
				String msg = "You do not have any active configuration setup for this project. " +
						"Use the Dynamic Function eXchange Wizard to create configurations";
				String[] options = new String[]{"Start Wizard", "Cancel"};

				int result = HOptionPane.showOptions(owner.getProjectWindow().getWindow(),
						msg, title, 0,
						3, options, options[0]);

				// 0 is the first option, "Start Wizard". Only 0 launches the wizard, and any
				// other result just cancels. In every case the design is not opened.
				if (result == 0)
				{
					// start wizard at configurations page
					DfxWizardCmd wizardCmd =
							(DfxWizardCmd)owner.getProjectWindow().getCommand(
									CommandId.PARTIAL_RECONFIGURATION_WIZARD);
					wizardCmd.setWizardPage(DfxWizard.PageId.CONFIGS_PAGE);
					wizardCmd.execute();
				}
				return;
			}
		}

        // check if a design with identical desired results exists in project
        Design openDesign = findOpenDesign(constraintSet, synthRun, part);

        if (openDesign != null)
		{
			int result;
			if (openDesign.isIoResults())
				result = HOptionPane.showMessageOfType(this,
					"Design " + openDesign.getName() + " is already open with part " +
					part.getName() + ". Open new design anyway?",
					getTitle(), 2, 3);
			else
			{
			    // Names starting with "dfv_" are described as dataflow viewer designs in the
			    // prompt.
			    String prefix = openDesign.getName().startsWith("dfv_") ? "Dataflow viewer " : "";
				result = HOptionPane.showMessageOfType(this,
					"Design " + openDesign.getName() + " is already open with constraint set " +
					constraintSet.getName() + " and part " + part.getName() + ". Open new " + prefix + "design anyway?",
					getTitle(), 2, 3);
			}
			// Only the first button (result 0) continues; any other answer abandons the open.
			if (result != 0)
				return;
		}

    	// Holds the single selected run and is used only to launch synthesis on a stale run, when
    	// synthRun is non-null.
    	ArrayList<Experiment> experiments = new ArrayList<Experiment>(1);
    	experiments.add(synthRun);
    	
        // Defers the open so the unsaved-changes step below can run it.
        Runnable r = new Runnable()
        { 
        	@Override
            public void run()
            {
        		openDesign(synthRun, part, constraintSet);
            }
        };

        super.submit();
	    if (synthRun != null && synthRun.isOutOfDate())
	    {
	        // ask user if they'd like to run Synthesis before opening
	    	StaleDesignDialog staleDlg = new StaleDesignDialog(project, synthRun); 
	    	staleDlg.showCentered();
			// A dialog that was not finished aborts. Accepting launches synthesis and returns
			// without opening. Declining falls through and opens the existing results.
			if (!staleDlg.isFinished())
				return;
			else if (staleDlg.isAccepted())
			{
				// Run synthesis before opening
				ProjectDesignWindow sideFrame = owner.getProjectWindow();
				project.getRunMgr().launchRuns(sideFrame, this, experiments, "Run",
                		false, "", true, true, false, true, false, false, null);
				return;
			}
	    }

	    // check for unsaved changes, then open design
	    new UnsavedChangesManager(owner).confirmSaveBeforeClose("opening design", r);
	}

	/**
	 * Applies any chosen top module first, then opens through a non-cancelable, foreground
	 * progress dialog. The handler dispatches by stage.
	 */
	private void openDesign(final Experiment synthRun,
            final DeviceInfo part, final FileSet constraintSet)
    {
        if (topModuleField != null)
        {
			// Set top module name
			OptionSet opts = new OptionSet();
			opts.setTopModuleName(topModuleField.getTopModuleName());
			DesignActions.applyRtlSettings(project, opts, false);
        }

        DesignDialogHandler handler = new DesignDialogHandler()
        {
			@Override
			public String getTitle()
			{
				return "Open " + getShortDesignName(planningType) + " Design";
			}
			@Override
			public String getMessage()
			{
				return "Opening design...";
			}
			@Override
			public boolean isCancelable()
			{
				return false;
			}
			@Override
			public void execute()
			{
				ProjectManager manager = owner.getProject();
				// Resolves the chosen constraint set by name among the project's design file sets,
				// then passes that instance to the open calls.
				FileSet desFileSet = manager.getDesigns().findFileSet(constraintSet.getName());
				boolean isDataflowDesign = FeatureFlags.isDataflowEnabled();
				// Paired with stopCollecting, which both onFinished and the no-stage branch call.
				beginCollecting(true);

				boolean isDataFlowSelected = (isDataflowDesign 
						&& dataflowCheckBox != null && dataflowCheckBox.isSelected());
				
				if (isRtlPlanning(planningType))
				{
					// With the dataflow box ticked, the auto variant also receives the results
					// directory name from getResultsType.
					if (isDataFlowSelected)
						DesignActions.openDfvDesignAuto(manager, rtlSource, desFileSet, part,
								designNameField.getText(), manager.getResultsDirName(getResultsType(), true));
					else
						DesignActions.openDfvDesign(manager, rtlSource, desFileSet, part,
													designNameField.getText());				
				}
				else if (isNetlistPlanning(planningType))
				{
				    ExpRunCommands.openRun(manager, synthRun, desFileSet, part,
				                           designNameField.getText());				    
				}
				else if (isIoEmptyPlanning(planningType))
				{
				    ExpRunCommands.openIODesign(manager, desFileSet, part, designNameField.getText());				    
				}
				else
				{
					stopCollecting();
					return;
				}
			}
			@Override
			public void onFinished(int status)
			{
				stopCollecting();
				// The design is made active and the stage is shown only when the task ends with
				// STATUS_DONE.
				if (status == TaskStatus.STATUS_DONE)
				{
				    // "Make active" applies only when it is ticked and enabled, and it is enabled
				    // only when the choices differ from the project defaults.
				    if (makeActiveCheckBox != null && makeActiveCheckBox.isEnabled() 
				            && makeActiveCheckBox.isSelected())
				    {
                        if (synthRun != null)
                        {
                            Experiment currentImpl;                    
                            // The first implementation run of the synthesis run becomes current,
                            // or null when it has none. Both receive the chosen part and
                            // constraint set.
                            Collection<Experiment> implRuns =
                                ExperimentRegistry.getInstance().getImplRuns(project, synthRun);
                            if (implRuns.size() > 0)
                                currentImpl = implRuns.iterator().next();
                            else
                                currentImpl = null;
                            
                            ExpRunCommands.setCurrentRun(project, synthRun);
                            ExpRunCommands.setCurrentRun(project, currentImpl);
                            
                            ExpRunCommands.applyProperties(project, synthRun, 
                                null, null, null, part, constraintSet, null, true, false);
                            ExpRunCommands.applyProperties(project, currentImpl, 
                                null, null, null, part, constraintSet, null, true, false);
                        }
                        else
                        { 
                            // no synthesis run selected
                            ExpRunCommands.applyProperties(project, null, null, null, 
                                part, constraintSet, null, true, false);                        
                        }
				    }

				    owner.showStage(planningType);
				}
				// Called whatever the status, including failure.
				showDialogFor(owner);
			}

			@Override
			public boolean isBackground()
			{
				return false;
			}

			@Override
			public boolean showsProgress()
			{
				return true;
			}
        };

        // The progress dialog drives the handler's execute and onFinished.
        ProgressDialog dlg = new ProgressDialog(owner.getWindow(), handler);
        dlg.start();
	}
	
	/**
	 * Returns the first open design that matches, or null. A netlist match needs the same run name
	 * (any run when synthRun is null), the same constraint set name and the same part. An RTL
	 * match also needs the RTL source name and, with dataflow on, the name prefix. The last branch
	 * is not tied to the stage: any I/O results design with the same part matches.
	 */
	private Design findOpenDesign(FileSet constraintSet,
	                              Experiment synthRun,
	                              DeviceInfo part)
	{
		boolean isDataflowDesign = FeatureFlags.isDataflowEnabled();
		boolean isDataFlowSelected = (dataflowCheckBox != null 
		                                ? dataflowCheckBox.isSelected()
		                                : false);
        ProjectManager manager = owner.getProject();
        Design openDesign = null;
        for (Design design : manager.getProjects())
        {    	
        	if (design.isSynthesized() && isNetlistPlanning(planningType))
        	{
        		FileSet desFileSet = design.getSpec().getConstraintSet();
        		boolean match = (synthRun == null);
        		Experiment specSynthRun = design.getSpec().getRunSettings().getRun();
            		
        		if (!match && (specSynthRun != null))
        			match = (specSynthRun.getName()).equals(synthRun.getName());
        		if (match && desFileSet != null && desFileSet.getName().equals(constraintSet.getName()) &&
            		design.getPart().equals(part))
    			{
            		openDesign = design;
    				break;
    			}
        	}
        	else if (design.isElaborated() && isRtlPlanning(planningType))
        	{
        	    String designName = design == null ? "null" : design.getName();
        		FileSet desFileSet = design.getSpec().getConstraintSet();
        		FileSet rtlFileSet = design.getSpec().getRtlSource();
        		design.getSpec().getRunSettings().getRun();
        		if (desFileSet != null && desFileSet.getName().equals(constraintSet.getName()) &&
        			design.getPart().equals(part) &&
        		   (rtlSource == null || (rtlFileSet != null && rtlFileSet.getName().equals(rtlSource.getName()))) &&
                   (!isDataflowDesign ||
                    (isDataFlowSelected && designName.startsWith("dfv_")) ||
                    (!isDataFlowSelected && designName.startsWith("rtl_"))))
    			{
        			openDesign = design;
    				break;
    			}
        	}
        	else if (design.isIoResults() && design.getPart().equals(part))
        	{
    			openDesign = design;
    			break;
        	}
        }
        return openDesign;
    	
	}

}
