package ui.dlg.bitstreamsettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.ReportSpecUtils;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.design.CopyRunDialog;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.runsettings.RunSettingsPanel;
import ui.dlg.report2.CheckpointPanelBase;
import ui.dlg.report2.ImplementationCheckpointPanel;
import ui.dlg.report2.ReportConfigsPanel;
import ui.dlg.report2.RunDeleteDialog;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.designs.MainViewManager;

/**
 * The base run settings panel for design settings pages.
 */
public abstract class RunSettingsPage extends SettingsPageBase {

	/**
	 * The run shown by this page. It may be null, and updateRun, setRun and isActive can replace
	 * it.
	 */
	protected Experiment run;

	protected RunSettingsPanel settingsPanel;

	/** The same run settings panel, under the name the bitstream page reads it by. */
	protected RunSettingsPanel runPanel;

	/**
	 * Set while the bitstream page pushes its values into this page's table, so the edits it
	 * makes are not taken for user edits and echoed back.
	 */
	protected boolean suppressChanges;
	
	protected OptionPanel mainView;
	
	private MainViewManager context;

	protected ConstraintSetCombo constraintsPanel;
	
	/**
	 * Constraints chosen before the constraints combo exists. createConstraintsPanel uses them
	 * once as its initial selection and then clears them.
	 */
	private FileSet pendingConstraints = null;

	/**
	 * Set while isActive applies changes, so the constraints combo listener ignores selection
	 * changes made during the apply.
	 */
	protected boolean validating = false;

	/**
	 * False while initContent builds the page, so listeners fired during construction are ignored.
	 * A sibling page reads it in isActive to tell whether this page's content was ever built.
	 */
	protected boolean initialized = false;
	
	boolean settingsChanged = false;
	
	private boolean constraintsChanged = false;
	
	private boolean checkpointInvalid = false;
	
	/**
	 * Cleared on both run pages after the copy-run prompt, so a single apply asks at most once.
	 */
	public boolean updateDefault = true;
	
	/**
	 * Indicate when we are refreshing the dialog.
	 */
	protected boolean refreshing;
	
	protected CheckpointPanelBase outputField;
	
	/**
	 * Saved checkpoint path, as reported by the associated experiment.
	 */
	private String savedPath;
	
	private CheckBox checkpointPanel;
	
	private CheckBox unusedPanel;
	
	/**
	 * The report strategy specification store 
	 */
	protected ReportSpecStore reportStrategy;
	
	/**
	 * Panel with extra report configuration settings.
	 */
	protected ReportConfigsPanel extraPanel;

    protected PropertyChangeListener changeListener;

    private RecordableLabel strategyLabel;

    private StrategyTreeChooser strategyCombo;

    /**
     * Indicates that changes to the report strategy have been made.
     */
    private boolean strategyInvalid = false;
    
	/**
	 * Initialize the settings panel with the experiment and context.
	 * 
	 * @param title title for the tree page node
	 * @param runp the run shown by this page
	 * @param host <code>SettingsDialog</code> that owns this page
	 * @param project the current <code>ProjectManager</code>
	 * @param context the <code>MainViewManager</code> context
	 */
	public RunSettingsPage(String title, Experiment runp, SettingsDialog host, 
			ProjectManager project, MainViewManager context) {
		super(host, project, title);
		run = runp;
		if (FeatureFlags.isReportStrategyEnabled() && run != null) {
			reportStrategy = run.getReportStrategy();
		}
		this.context = context;
	}
	
	/**
	 * Updates the enabled state of the Dialog's ok button when the settings,
	 * constraints, report strategy or checkpoint value have changed.
	 */
    private void updateEnabledState() {
        // Any one pending change keeps the dialog in its changed state. onCancel is called only
        // when all four flags are clear.
        if (settingsChanged || constraintsChanged || checkpointInvalid || strategyInvalid) {
            onOk();
        } else {
            onCancel();
        }
    }
	
	/**
	 * @see SettingsPageBase#initContent()
	 */
	@Override
    protected void initContent() {
		// Keeps the constraints listener quiet until the page is fully built.
		initialized = false;
		
		// Treats a clearListeners call as a user edit, but only while the dialog is visible and no
		// refresh is under way.
		settingsPanel = new RunSettingsPanel(context, run, false, true, true) {
            @Override
            public void clearListeners() {
                if (!host.isVisible()) return;
                if (refreshing || suppressChanges) return;
                settingsChanged = true;
                // settingsChanged is set just above, so revert() always reverts the settings panel
                // here.
                revert();
                scheduleRefresh();
                updateEnabledState();
            }  
        };
        runPanel = settingsPanel;
        settingsPanel.getScrollPane().setBorder(null);
        settingsPanel.getLabel().setDisplayedMnemonic('t');
        settingsPanel.setDirty(true);
		TitledPanel2 settings = new TitledPanel2("Settings", new BorderLayout(0, 0), false, true);
        settings.add(settingsPanel, BorderLayout.CENTER);
		
        JPanel constraintsPanel = new JPanel();
        constraintsPanel.setLayout(new BoxLayout(constraintsPanel, BoxLayout.Y_AXIS));
        constraintsPanel.add(createConstraintsPanel());
        if (FeatureFlags.isReportStrategyEnabled()) {
        	constraintsPanel.add(createReportSettingsPanel());
        }
        
        createOutputPanel();
        // The checkpoint field is shown only when the page has a run.
        outputField.setVisible(run != null);

		//need a dialog margin.
		JPanel tmpPnl = new JPanel(new BorderLayout());
		tmpPnl.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 7, 5, 7));
		
        tmpPnl.add(constraintsPanel, BorderLayout.NORTH);
        tmpPnl.add(settings, BorderLayout.CENTER);

		bodyPanel = createSectionPanel();

		bodyPanel.add(tmpPnl, BorderLayout.CENTER);
		
		if (host.bitstreamPage != null)  {
			host.bitstreamPage.refreshSettings(true);
		}

		initialized = true;
	}

	/**
	 * Create a panel where user may override constraints.
	 */
	private JPanel createConstraintsPanel() {
		String panelTitle = "Constraints";
		FormPanel pnl = new TitledPanel(panelTitle);
		int row = 0;
        // Pending constraints take precedence over the run's design source and are consumed here.
        constraintsPanel = new ConstraintSetCombo(project, pendingConstraints != null ? pendingConstraints
				: project.getDesignSource(run), Strings2.SettingsProjectRunPage_CONSTRAINTS);
		pendingConstraints = null;
		constraintsPanel.addActionListener(new ActionListener() {

			@Override
            public void actionPerformed(ActionEvent e) {
				// Ignore selections made while the dialog is hidden or the page is still being
				// built.
				if (!host.isVisible() || !initialized) {
                    return;
                }
				
				if (validating) {
                    return;
                }
				
				// does the user want to update all of the default constraints?
				constraintsChanged = true;
				updateEnabledState();
				// The prompt appears only when both run pages exist and their constraint sets
				// differ, or when either set is null.
				if ((host.synthesisSettingsPage != null) && (host.implementationPage != null)) {
					FileSet synConst = host.synthesisSettingsPage.getConstraints();
					FileSet implConst = host.implementationPage.getConstraints();

					if ((synConst == null) || (implConst == null) || !synConst.equals(implConst)) {
						// This asks about the other job type: the synthesis page offers to update
						// implementation, and the implementation page offers synthesis.
						String jobType = RunSettingsPage.this instanceof SynthesisSettingsPage ? "implementation" : "synthesis";
						String message = "Would you like to update the " +
								jobType + "'s default constraint set" +
								" to: '" + constraintsPanel.getSelectedConstraintSet() +
 								"'?";
						String title = StringUtils2.capitalize(jobType);
						int answer = HOptionPane.showMessageOfType(context.getDialogParent(), message,
								"Update Default Constraint Set for " + title, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);

						FileSet newSet = constraintsPanel.getSelectedConstraintSet();
						
						if (answer == JOptionPane.YES_OPTION) {
							// The answer goes to the other page as pending constraints, which that
							// page applies on its next activation.
							if (title.equalsIgnoreCase("synthesis")) {
								host.synthesisSettingsPage.setPendingConstraints(newSet);
							} else {
								host.implementationPage.setPendingConstraints(newSet);
							}						
						}
					}					
				}
			}
		});
		JLabel l = pnl.addLabelFor(0, row, panelTitle, constraintsPanel, null);
		l.setDisplayedMnemonic('C');
        pnl.addComponentRow(1, row, constraintsPanel, true);
		return pnl;
	}
    
    /**
	 * Create a panel where user may override report settings.
	 */
	private JPanel createReportSettingsPanel() {
		FormPanel pnl = new TitledPanel("Report Settings");
		int row = 0;
        strategyLabel = pnl.addLabel(0, row, "Strategy: ", false);
        pnl.addComponentRow(1, row, createStrategyPanel(), true);
		return pnl;
	}

	/**
	 * Creates the panel holding the report strategy chooser.
	 * 
	 * @return the panel, or <code>null</code> if there is neither a run nor a report strategy
	 */
	private Component createStrategyPanel() {
		JPanel strategyPanel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				// The height is fixed at 27 scaled units. Only the width comes from the layout.
				size.height = ComponentUtils.scaleFloat(27F);
				return size;
			}
		};

		// The strategy id is taken from the run's config, or from the stored report strategy when
		// there is no run. With neither, no panel is built and null is returned.
		int strategyId = ExperimentConfig.DEFAULT_STRATEGY_ID;

		if (run != null) {
			strategyId = run.getRunConfig().getStrategyId();
		} else {
			if (run == null && reportStrategy != null) {
				strategyId = reportStrategy.getConfig().getStrategyId();
			} else {
				return null;
			}
		}

		String tooltip = "Choose Report Strategy";

		if (FeatureFlags.isReportStrategyEnabled()) {
			//check if the new strategy is valid
			strategyCombo = new ui.dlg.strategy.StrategyTreeChooser(strategyId, Strings2.SettingsProjectRunPage_CHOOSE_REPORT_STRATEGY) {
				@Override
                public void onStrategyApplied(boolean removeDirty){
					
					ReportSpecStore newStrategy = getSelectedStrategy();
					// The page is marked changed only when the new selection differs from the
					// current strategy and is applicable to it.
					if (newStrategy != null && !reportStrategy.matches(newStrategy) && ReportSpecUtils.isApplicable(newStrategy, reportStrategy)){
						strategyInvalid = true;
						updateEnabledState();
					}
				}
			};
		}

		// The chooser exists only when report strategies are enabled. Without it, the strategy
		// label is hidden.
		if (strategyCombo != null) {
			strategyCombo.chooseStrategy(reportStrategy);
			strategyLabel.setLabelFor(strategyCombo);
			strategyLabel.setVisible(true);
			strategyPanel.add(strategyCombo, BorderLayout.CENTER);
		} else {
			strategyLabel.setVisible(false);
		}

		return strategyPanel;
	}
	
	/**
	 * @return the run's <code>Experiment2</code> flow, or <code>null</code> if there is no run.
	 */
	private Experiment2 getFlow() {
		if (run == null) {
			return null;
		}
		return run.getFlow();
	}
	
	/**
	 * Check that the report strategy has a supported flow.
	 * @return if the flow is supported
	 */
	private boolean checkFlowSupported() {
		// With no run there is no flow. An unsupported flow is reported to the user and counts as
		// false.
		if (getFlow() == null) {
			return false; // No primary experiment means no flow
		}
		if (ExperimentRegistry.getInstance().isSupported(getFlow())) {
			return true;
		} else {
			HOptionPane.showTranslated(this, 
			"Flow '" + getFlow().toString() + "' is no longer supported. "
					+ "Please choose a supported flow (" + "report strategy) from the "
					+ "report strategy " + "drop-down list.", "Save Report Strategy As",
			JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

	/**
	 * Default logic, overridden in <code>SynthesisSettingsPage</code> for the synthesis page.
	 * @param propertyName the name of the changed property
	 * @return whether the property concerns the checkpoint of this page
	 */
	protected boolean isPropertyRelevant(String propertyName) {
		// The base page reacts only to the implementation checkpoint property.
		boolean isImplProp = propertyName.equals(ImplementationCheckpointPanel.implementationTitle);
		return isImplProp; 
	}
	
	/**
	 * Create a panel where user can add primary checkpoint for incremental compile.
	 */
	private JPanel createOutputPanel() {
		if (run != null) {
			savedPath = run.getIncrementalCheckpoint();
		} else {
			savedPath = null;
		}
		outputField = settingsPanel.getOptionsModel();
		outputField.setCheckpointText(savedPath);
		outputField.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (isPropertyRelevant(evt.getPropertyName())) {
					String newPath = outputField.getCheckpointText();
					// Empty and null count as the same value. For example, saved null and new ""
					// counts as unchanged, while saved "a" and new "" counts as changed.
					if (StringUtils2.isNotEmpty(newPath) ? !newPath.equals(savedPath) : StringUtils2.isNotEmpty(savedPath)) {
						checkpointInvalid = true;
						updateEnabledState();
					} else {
						// The flag is cleared when the text returns to the saved value, so OK
						// reflects the real difference.
						checkpointInvalid = false;
						updateEnabledState();
					}					
				}
			}
		});
		return outputField;
	}

	/**
	 * Allows the changing of the run associated with this page.
	 * @param ctxt the main view manager
	 * @param run the new run for this panel
	 */
	public void updateRun(MainViewManager ctxt, Experiment run) {
		// Each panel is optional because initContent may not have run yet.
		this.run = run;
		if (constraintsPanel != null) {
			constraintsPanel.refresh();
			constraintsPanel.setConstraintSet(project.getDesignSource(this.run));
		}

		if (settingsPanel != null) {
			settingsPanel.load(ctxt, run);
		}
		// The strategy is reloaded from the run only when its chooser is shown.
		if ((strategyCombo != null)  && (strategyLabel != null) && strategyLabel.isVisible()) {
			reportStrategy = this.run.getReportStrategy();
			strategyCombo.chooseStrategy(reportStrategy);
		}
		if (extraPanel != null) {
			extraPanel.onExperimentChanged(ctxt, run);
		}
		if (outputField != null) {
			// Here any run shows the checkpoint field, while setRun shows it only for
			// implementation runs.
			boolean isImpl = this.run != null;
			savedPath = isImpl ? this.run.getIncrementalCheckpoint() : null;
			outputField.setCheckpointText(savedPath);
			outputField.setVisible(isImpl);
		}
	}
	
	/**
	 * Handles updating the page for the new project and context.
	 * 
	 * @param host <code>SettingsDialog</code> that owns this page
	 * @param project the <code>ProjectManager</code> active in the IDE
	 * @param context the <code>MainViewManager</code> for the IDE
	 */
	@Override
    public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager context) {
		
	}

	/**
	 * @return the settings panel for the run
	 */
	protected RunSettingsPanel getSettingsPanel() {
		return settingsPanel;
	}

	/**
	 * Activate the page.
	 * 
	 * @return whether the page was activated.
	 */
	@Override
    protected boolean isActive() {
		// Settings panel edits are committed before any value is read below.
		settingsPanel.commit();
		if (host.bitstreamPage != null) {
			if (host.bitstreamPage.getSettingsTable() != null) {
				host.bitstreamPage.getSettingsTable().stopCellEditing3();
			}
		}
		// A read-only project with Apply disabled has nothing to apply, so this counts as success.
		if ((project.isReadOnly()) && !host.getApplyButton().isEnabled()) {
			return true;
		}

		if (!context.isProjectOpen() || context.isBusy())
        {
            return false;
        }
		
		// A strategy change is confirmed first. If the user declines, the whole apply stops.
		if (strategyInvalid && !confirmStrategy()) {
           	return false;
		}
		
		settingsPanel.requestFocus();
		validating = true;

		//first check if defaults are changed and ask if should change defaults.
		// confirm the copy
		boolean changedConstraints = !project.getDesignSource(run).equals(getConstraints());
		// The user is asked to copy the run only when it is done or running, not archived, and
		// this apply has not asked yet.
		if (updateDefault && (changedConstraints || settingsChanged) && (run.isDone() || run.isRunning()) && !run.isArchived()) {
			if (!CopyRunDialog.promptCreateNewRun(context.getActiveView(), run, true)) {
				validating = false;
				return false;
			}

			// If the prompt made a new run current, switch to it. Synthesis pages use the
			// secondary run and implementation pages use the primary run.
			if (!project.isCurrentRun(run)) {
				if (run.isSynthesis()) {
					run = project.getSecondaryRun();
				} else {
					run = project.getPrimaryRun();
				}
				settingsPanel.setExperiment(run);
			}
			// Clearing updateDefault on both pages stops the sibling page from prompting again
			// during the same apply.
			if (host.synthesisSettingsPage != null) {
				host.synthesisSettingsPage.updateDefault = false;
			}
			if (host.implementationPage != null) {
				host.implementationPage.updateDefault = false;
			}
		}
		settingsChanged = false;
		// set the constraints
		if (!project.getDesignSource(run).equals(getConstraints())) {
			ExpRunCommands.applyProperties(project, run, null, null, null, null, getConstraints(), null, false, false);
		} 
		if (run != null) {
			// A sibling page whose content was never built still has its constraints applied here,
			// including pending ones from the update-default prompt.
			if (run.isSynthesis() && host.implementationPage != null && !host.implementationPage.initialized) {
				ExpRunCommands.applyProperties(project, host.implementationPage.run, null, null, null, null, host.implementationPage.getConstraints(), null, false, false);
			} else if (run.isImplementation() && host.synthesisSettingsPage != null && !host.synthesisSettingsPage.initialized) {
				ExpRunCommands.applyProperties(project, host.synthesisSettingsPage.run, null, null, null, null, host.synthesisSettingsPage.getConstraints(), null, false, false);
			}
		}
		pendingConstraints = null;

		// The checkpoint is validated and stored only after the settings saved successfully.
		if (settingsPanel.trySave()) {
			//store the shared settings
			if (run != null && outputField != null) {
				boolean isImpl = run.isImplementation();
				String propName = "", def = "";
				String newPath = outputField.getCheckpointText();
				// The checkpoint is handled here only when neither incremental synthesis nor
				// incremental DCP handling is enabled, and only when the path changed under the
				// same empty-equals-null rule.
				if (!FeatureFlags.isIncrementalSynthesisEnabled() && !AppEnvironment.handleIncrementalDcp() 
						&& (StringUtils2.isNotEmpty(newPath) ? !newPath.equals(savedPath) : StringUtils2.isNotEmpty(savedPath))) {
					// An empty path clears the checkpoint, so existence is checked only for
					// non-empty paths.
					if (StringUtils2.isNotEmpty(newPath) && !new File(newPath).exists()) {
						String msg = isImpl ? ImplementationCheckpointPanel.implementationMissingFileMessage
								: SynthesisCheckpointPanel.synthesisMissingFileMessage;
						String title = isImpl ? ImplementationCheckpointPanel.couldNotFindTitle
								: SynthesisCheckpointPanel.couldNotFindTitle;
						HOptionPane.showTranslated(this, msg, title, JOptionPane.WARNING_MESSAGE);
						checkpointInvalid = true;
						updateEnabledState();
						validating = false;
						// Each rejected path marks the checkpoint invalid and aborts before
						// anything is stored. OK stays in its changed state.
						return false;
					}
					
					// A checkpoint inside the run directory would be removed when the run is
					// relaunched.
					if (StringUtils2.isNotEmpty(newPath) && ImplementationCheckpointPanel.isInSameDirectory(new File(newPath), run)) {
						String errMsg = "You can not specify an Incremental compile checkpoint that resides in the same directory as the implementation run "
								+ "since it would be removed when the run is relaunched. Please either move or copy the file and try again or create a "
								+ "separate implementation run. You can access the run directory or create another run from the Design Runs window popup menu.";
						HOptionPane.showTranslated(this, (isImpl ? 
							ImplementationCheckpointPanel.implementationSameDirectoryMessage : SynthesisCheckpointPanel.synthesisSameDirectoryMessage), 
							isImpl ? ImplementationCheckpointPanel.invalidLocationTitle : SynthesisCheckpointPanel.invalidLocationTitle, 
									JOptionPane.WARNING_MESSAGE);
						checkpointInvalid = true;
						updateEnabledState();
						validating = false;
						return false;
					}
					
					if (ImplementationCheckpointPanel.hasDeviceMismatch(newPath, run)) {
						HOptionPane.showTranslated(this, (isImpl ? 
								ImplementationCheckpointPanel.deviceMismatchMessage : SynthesisCheckpointPanel.deviceMismatchMessage), 
							isImpl ? ImplementationCheckpointPanel.deviceMismatchTitle : SynthesisCheckpointPanel.deviceMismatchTitle, 
									JOptionPane.WARNING_MESSAGE);
						checkpointInvalid = true;
						updateEnabledState();
						validating = false;
						return false;
				
					}
					
					String curPath = run.getIncrementalCheckpoint();
					// The command is issued only when the path differs from the run's current
					// value.
					if (StringUtils2.isNotEmpty(curPath) ? !curPath.equals(newPath) : StringUtils2.isNotEmpty(newPath)) {
						ExpRunCommands.setIncrementalDcp(run, newPath);
					}
				}
			}
		}
			
		if (extraPanel != null) {
			extraPanel.applyReportStrategy();
		}
		
		// All panels are reloaded from the run, which may have been replaced by the copy prompt
		// above.
		updateRun(context, run);
		
		if (constraintsPanel != null) {
			constraintsPanel.refresh();
			constraintsPanel.setConstraintSet(project.getDesignSource(run));
		}
		
		checkpointInvalid = false;
		constraintsChanged = false;
		settingsChanged = false;
		updateEnabledState();
		// validating is cleared last, so the flag resets above do not wake the constraints
		// listener.
		validating = false;
		return true;			
	}

	/**
	 * Applies the selected report strategy to the run, asking to reset the run
	 * when needed.
	 * 
	 * @return <code>false</code> if the selected strategy was not applied
	 */
	private boolean confirmStrategy() {
		// With report strategies disabled there is nothing to confirm.
		if (!FeatureFlags.isReportStrategyEnabled()) {
			return true;
		}

		final ReportSpecStore strategy = strategyCombo.getSelectedStrategy();

		if (context.isProjectOpen()) {
			ArrayList<Experiment> selruns = new ArrayList<Experiment>();
			selruns.add(run);
			// A run that has not started takes the strategy directly. A started run must first go
			// through the reset dialog.
			if (run.isNotStarted()) {
				ExpRunCommands.applyRunProperties(project, run, null, null, null, strategy, null, null, null, null, false, false);
				strategyInvalid = false;
				updateEnabledState();
				return true;
			} else {
				Task.Callback listener = new Task.Callback(){  
					@Override
                    public void onDone(int result){
						// The strategy is applied only when the reset dialog's task completes.
						ExpRunCommands.applyRunProperties(project, run, null, null, null, strategy, null, null, null, null, false, false);
					}
				};
				
				RunDeleteDialog confirm = new RunDeleteDialog(context.getActiveView(), RunDeleteDialog.RunAction.RESET, selruns, listener, "Set selected strategy");
				
				confirm.showCentered();
				strategyInvalid = false;
				// User decided to discard changes, return the current strategy
				if (confirm.isIdle() || (run != null && !run.getReportStrategy().matches(strategy))) {
					if (confirm.isIdle()) {
						strategyCombo.selectStrategy(reportStrategy, true);
					} else {
						strategyCombo.selectStrategy(strategy, true);
					}
					updateEnabledState();
					return false;
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Refreshes the page.
	 */
	@Override
    protected void refresh5() {
		// Only the checkpoint flag is reset here. Other pending changes remain.
		checkpointInvalid = false;
		updateEnabledState();
	}
	
	/**
	 * Set the experiment for this page.
	 * 
	 * @param runp the experiment to use.
	 */
	public void setRun(Experiment runp) {
		this.run = runp;
		if (settingsPanel != null) {
			settingsPanel.setExperiment(run);
			
			if (extraPanel != null) {
				extraPanel.setParentExperiment(run);
			}			
		}
		if (outputField != null) {
			// The checkpoint field is shown only for implementation runs.
			boolean showComponent = run != null;
			if (showComponent) {
				showComponent = run.isImplementation();
			}
			savedPath = showComponent ? this.run.getIncrementalCheckpoint() : null;
			outputField.setCheckpointText(savedPath);
			outputField.setVisible(showComponent);
		}
	}

	/**
	 * Get the constraints set associated with this page.
	 * 
	 * @return constraints used by the run
	 */
	protected FileSet getConstraints() {
		// Precedence is pending constraints, then the combo selection, then the run's design
		// source. A null selection also falls back to the design source.
		FileSet cons = pendingConstraints != null ? pendingConstraints
				: constraintsPanel == null ? project.getDesignSource(run) : constraintsPanel.getSelectedConstraintSet();
		if (cons == null) {
			cons = project.getDesignSource(run);
		}
		return cons;
	}

	/**
	 * Sets the new constraints for this page. When the constraints panel has
	 * not been created yet, they are kept until it is.
	 */
	protected void setPendingConstraints(FileSet constraints) {
		// Before the panel exists the value is kept, and createConstraintsPanel picks it up.
		if (constraintsPanel == null) {
			this.pendingConstraints = constraints;
		} else {
			constraintsPanel.setConstraintSet(constraints);
			this.pendingConstraints = null;
		}
	}
	
	/**
	 * The option table of the run settings panel; null before the page content is built.
	 */
	public OptionPanel getOptionPanel() {
		return settingsPanel != null ? settingsPanel.getOptionPanel() : null;
	}

	/**
	 * Call for update of user settings by running task that gets post processed on event thread.
	 */
	protected void scheduleRefresh() {
		 // The sync is deferred until the current event is finished. suppressChanges is held true
		 // only for the duration of the sync.
		 SwingUtilities.invokeLater(() -> {
                if (host.bitstreamPage == null) return;
                host.bitstreamPage.suppressChanges = true;
                 host.bitstreamPage.syncProperties(true);
                 host.bitstreamPage.suppressChanges = false;
         });		
	}
	
	/**
	 * Discard any changes in the properties table.
	 */
	private void revert() {
		// The panel is reverted only when a settings edit is pending.
		if (settingsChanged) {
			 settingsPanel.revert();
		}
	}

	/**
	 * Reset the settings to their default values.
	 */
	public void resetSettings() {
		if (settingsPanel != null) {
			settingsPanel.resetValues();
		}
	}
	
	/**
	 * Give the report strategy chooser focus.
	 */
	public void focusStrategy() {
		if (strategyCombo != null) {
			strategyCombo.requestFocusInWindow();
		}
	}
	
	/**
	 * Deselect any selected items in the tables within the settings panel.
	 */
	public void clearSettings() {
		if (settingsPanel != null) {
			settingsPanel.updateView();
		}
		if (strategyCombo != null) {
			strategyCombo.clearSelection();
		}
	}
}
