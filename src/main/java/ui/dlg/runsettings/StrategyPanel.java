/*
 * Edits the run settings of one experiment, or of a collection of experiments when no single
 * experiment is set. The form holds an UltraFast report checkbox, an incremental checkpoint field,
 * a strategy tree combo with a save button, an optional description, an RQS file row and an
 * options property table. init builds the rows once. refresh and rebuildStrategyCombo recreate the
 * table and the combo from the experiment, strategy, flowId and flowTemplate fields, so
 * updateExperiment must set those fields before refresh runs. Change checks compare the widgets
 * with the stored experiment, saveStrategy writes them back through ExpRunCommands, and edits
 * report to the owning RunSettingsPanel through setModified and clearListeners.
 */
package ui.dlg.runsettings;

import com.jidesoft.grid.PropertyTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.report2.CheckpointPanelBase;
import ui.dlg.report2.ImplementationCheckpointPanel;
import ui.dlg.report2.QorSuggestionsDialog;
import ui.dlg.report2.SaveRunStrategyDialog;
import ui.dlg.report2.SynthesisCheckpointPanel;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.designs.MainViewManager;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Registers itself as mouse listener on every descendant to show the context menu. It forwards the
 * options table's tree expansion events to its own listeners and reopens its experiment when
 * certain GUI events arrive.
 */
public class StrategyPanel extends FormPanel implements MouseListener, TreeExpansionListener, GuiEventListener {
	/**
	 * Looked up by flow and strategy name to find the stored version of a strategy when checking
	 * or collecting option changes.
	 */
	private ExperimentRegistry experimentRegistry = ExperimentRegistry.getInstance();
	
	// Context
	protected ProjectManager project;
	private MainViewManager viewHost;
	private Experiment experiment;
	/**
	 * Read only when experiment is null. populateOptions and refreshStrategy take its first
	 * element, so it must not be empty when set; updateExperiment resets it to null.
	 */
	private Collection<Experiment> experiments;
	/**
	 * Id of the flow whose strategies the combo lists when flowTemplate is null. It comes from the
	 * experiment's flow reference in the constructor, and from the strategy's flow in
	 * updateExperiment and setStrategy.
	 */
	private int flowId;
	/**
	 * When non-null, rebuildStrategyCombo builds the combo from this flow object instead of
	 * flowId; updateExperiment clears it.
	 */
	private Experiment2 flowTemplate;
	/**
	 * Strategy the combo selects on each rebuild; rebuildStrategyCombo replaces it with the
	 * combo's copy when one is returned.
	 */
	private ExpStrategy strategy;
	
	// Flags
	private boolean showDescription = true;
	/**
	 * When true, option loading reads the experiment's raw option entries even for the project's
	 * current run, instead of its option list.
	 */
	private boolean bypassCache = false;
	/**
	 * Passed to the table loaders; false also makes setEditable swap the combo for a read-only
	 * text field.
	 */
	private boolean editable = false;
	
	// Fields
	private OptionPanel optionsTable;
	private StrategyTreeComboBox strategyCombo;
	private JLabel strategyLabel;
	private CheckpointPanelBase checkpointField;
	private CheckBox ultraFastCheckBox;
	private JLabel incrementalLabel;
	private ResourceTextField descriptionField;
	
	// Panels
	private ResourceTextField rqsField;
	private JPanel rqsPanel;
	/**
	 * Holds the combo in CENTER and the save button in EAST; emptied and refilled by every
	 * rebuildStrategyCombo, and emptied by setEditable(false).
	 */
	private JPanel strategyPanel = new JPanel(new BorderLayout(5, 0));
	/**
	 * Host for the property table; refresh empties it and adds the newly built table.
	 */
	private JPanel optionsPanel = new JPanel(new BorderLayout());
	
	// Menu
	private SaveMenu contextMenu;
	
	/**
	 * When false, canAccessStrategy and canAccessWith answer false without consulting the
	 * registry.
	 */
	private boolean lookupEnabled = true;
	
	/**
	 * Passed to every option list and iterator lookup and to applyRunProperties; after a save as
	 * it also chooses between writeChanges and writeChangesExcept.
	 */
	private boolean recursive;
	/**
	 * Kept for reference; setExpansionHandler hands it to the table's installToggle.
	 */
	private ToolBarPanel expansionHandler;
	
	/**
	 * Receives modified flags and clearListeners calls; most handlers call it without a null
	 * check, so it must be set.
	 */
	private RunSettingsPanel owner;

	/**
	 * Reads the flow id from the experiment, so experiment must be non-null; a null strategy falls
	 * back to the experiment's own. init runs last because it reads every field assigned here.
	 */
	public StrategyPanel(RunSettingsPanel owner, MainViewManager viewHost, Experiment experiment, 
			ExpStrategy strategy, boolean bypassCache, boolean editable, boolean showDescription, boolean recursive) {
		super(true, new Insets(6, 4, 4, 4));
		this.owner = owner;
		this.viewHost = viewHost;
		this.project = viewHost.getProject();
		this.experiment = experiment;
		this.flowId = this.experiment.getFlowRef().getId();
		this.strategy = strategy != null ? strategy : this.experiment.getStrategy();
		this.showDescription = showDescription;
		this.bypassCache = bypassCache;
		this.recursive = recursive;
		this.editable = editable;
		init();
	}
	
	/**
	 * Only moves the tree selection; the owner's modified flag and the table are left alone,
	 * unlike applyStrategy.
	 */
	public void selectStrategy(ExpStrategy strategy) {
		strategyCombo.selectInTree(strategy);
	}
	
	/**
	 * Selects es first, sets the owner's modified flag to fromUser, then lets the combo apply it;
	 * the two middle booleans are the combo's own flags.
	 */
	public void applyStrategy(ExpStrategy es, boolean fromUser) {
		strategyCombo.selectInTree(es);
		owner.setModified(fromUser);
		strategyCombo.applyStrategy(es, false, true, fromUser);
	}
	
	/**
	 * Null until rebuildStrategyCombo has created the combo, or when nothing is selected.
	 */
	public ExpStrategy getSelectedStrategy() {
		return strategyCombo == null ? null : strategyCombo.getSelectedStrategy();
	}
	
	public String getDescriptionText() {
		return descriptionField == null ? null : descriptionField.getText();
	}
	
	/**
	 * Requires a selected strategy; getSelectedStrategy must not return null here.
	 */
	public Experiment2 getFlow() {
		return strategyCombo.getSelectedStrategy().getFlow();
	}
	
	/**
	 * Unlike getDescriptionText, gives an empty string rather than null when the description row
	 * was not built.
	 */
	public String getDescription() {
		if(descriptionField == null) {
			return "";
		}
		return descriptionField.getText();
	}
	
	public ArrayList<ExperimentItem> getOptionItems() {
		return optionsTable.getProperties();
	}
	
	/**
	 * Asks the table for the items it holds for exp; saveStrategy calls this once per target
	 * experiment.
	 */
	public ArrayList<ExperimentItem> collectOptions(Experiment exp) {
		return optionsTable.filterProperties(exp);
	}
	
	public Experiment getExperiment() {
		return experiment;
	}
	
	public void requestStrategyFocus() {
		if(strategyCombo != null) {
			strategyCombo.requestFocusInWindow();
		}
	}

	/**
	 * Rebinds state with the current edit mode; no widget is rebuilt until refresh.
	 */
	public void loadExperiment(MainViewManager viewMgr, Experiment exp, ExpStrategy s) {
		updateExperiment(viewMgr, exp, s, editable);
	}

	/**
	 * Returns early only when no strategy is given and either the experiment or the project is
	 * missing. With s given, exp may be null and flowId comes from s. Clearing flowTemplate and
	 * experiments makes the next rebuild list strategies by flowId for this single experiment.
	 */
	public void updateExperiment(MainViewManager viewMgr, Experiment exp, ExpStrategy s, boolean editMode) {
		this.viewHost = viewMgr;
		this.project = viewHost.getProject();
		if(s == null && (exp == null || project == null)) {
			return;
		}
		experiment = exp;
		strategy = s != null ? s : experiment.getStrategy();
		flowId = strategy.getFlow().getId();
		flowTemplate = null;
		experiments = null;
		editable = editMode;
	}

	/**
	 * Passes a null strategy, so the experiment's own strategy is selected.
	 */
	public void openExperiment(MainViewManager viewMgr, Experiment exp) {
		reloadExperiment(viewMgr, exp, null);
	}
	
	/**
	 * State must change before refresh, because refresh rebuilds every widget from the fields.
	 */
	public void reloadExperiment(MainViewManager viewMgr, Experiment exp, ExpStrategy s) {
		loadExperiment(viewMgr, exp, s);
		refresh();
	}

	public void refresh() {
		// Re-create the options table, preserving the position.
		Rectangle r = optionsTable != null ? optionsTable.getPropertyTable().getBounds() : new Rectangle();
		// Old table removed first so the host holds only the new one.
		optionsPanel.removeAll();
		createOptionsTable();
		optionsPanel.add(optionsTable.getPropertyTable());
		optionsTable.revalidate();
		optionsTable.getPropertyTable().setBounds(r);

		// Rebuilt before setEditable, which reads the combo's selected item.
		rebuildStrategyCombo();
		setEditable(editable);
		// New table and combo components have no listener yet; the recursive add removes first, so
		// older components do not get a second registration.
		addMouseListenerRecursive(this);
	}

	public void addStrategyItem(ExpStrategy bp) {
		// Hands a non-null bp to the combo's removeUserStrategy; null is ignored.
		if (bp != null)
			strategyCombo.removeUserStrategy(bp);
	}

	/**
	 * Rebuilds the combo around s's flow. The description is then set from s directly, overriding
	 * the experiment description that rebuild falls back to when s has none.
	 */
	public void setStrategy(ExpStrategy s) {
		strategy = s;
		flowId = strategy.getFlow().getId();
		rebuildStrategyCombo();
		
		if (descriptionField != null) {
			descriptionField.setText(s.getDescription());
		}
	}
	
	public void setLookupEnabled(boolean b) {
		lookupEnabled = b;
	}

	/**
	 * False when lookup is off or the registry has no strategy with this flow and name. Otherwise
	 * the table reports whether its values differ from that stored strategy's step options, and
	 * any exception counts as true. The combo's hasUnsavedChanges and applyFlowDefaults use it.
	 */
	public boolean canAccessStrategy(ExpStrategy strategy) {
		if (!lookupEnabled)
			return false;
		ExpStrategy found = experimentRegistry.findStrategy(strategy.getFlow(), strategy.getName());
		if (found == null)
			return false;
		try {
			Iterator iter = found.getStepOptions();
			 return optionsTable.hasModifications(iter);
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Same lookup as canAccessStrategy, but the stored step options are compared with the given
	 * panel instead of this panel's table.
	 */
	public boolean canAccessWith(ExpStrategy strategy, OptionPanel panel) {
		if (!lookupEnabled)
			return false;
		ExpStrategy found = experimentRegistry.findStrategy(strategy.getFlow(), strategy.getName());
		if (found == null)
			return false;
		try {
			return panel.hasModifications(found.getStepOptions());
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Only implementation experiments, or those supporting incremental while simple mode is on,
	 * are checked. Example in simple mode: no stored path and the field showing the not-set text
	 * gives false. Otherwise, stored "a.dcp" with field "b.dcp" gives true, and no stored path
	 * with any non-empty field gives true. Placeholders compare ignoring case, real paths exactly.
	 */
	public boolean isPathChanged() {
		if (experiment == null)
			return false;
		
		boolean allowIncremental = experiment.supportsIncremental() && FeatureFlags.isSimpleMode();
		// Check implementation checkpoint and synthesis incremental DCP only.
		if (!experiment.isImplementation() && !allowIncremental)
			return false;			

		String origPath = experiment.getCheckpointPath();
		// Requires checkpointField, which init creates before any caller can reach this.
		String selectPath = checkpointField.getCheckpointText();
		
		if (FeatureFlags.isSimpleMode() || AppEnvironment.handleIncrementalDcp()) {
			// check for valid checkpoint object
			if (StringUtils2.isEmpty(origPath) && selectPath.equalsIgnoreCase(CheckpointPanelBase.notSetText))
				return false;
			
			// check for matching autoselected message
			if (experiment.isAutoSelected() && selectPath.equalsIgnoreCase(CheckpointPanelBase.autoSelectedText))
				return false;
		}
		
		// check for changed path.
		if (StringUtils2.isNonEmpty(origPath)) 
			return !origPath.equals(selectPath); // path exists, but checkpoint changed
		else if (StringUtils2.isNonEmpty(selectPath)) 
			return true; // path doesn't exist, but checkpoint changed

		return false; // no changes detected
	}
	
	public CheckpointPanelBase getCheckpointField() {
		return checkpointField;
	}

	/**
	 * A request to show is turned into hide while the experiment uses RQS; a request to hide
	 * always applies. Null checks allow calls before init has built the row.
	 */
	public void setPathFieldsVisible(boolean vis) {
		// keep hidden when the experiment uses RQS
		if (vis && experiment != null && experiment.usesRqs()) 
			vis = false;
		
		if (incrementalLabel != null)
			incrementalLabel.setVisible(vis);
		if (checkpointField != null)
			checkpointField.setVisible(vis);
	}

	/** Returns true if the selected strategy differs from what a stored experiment is using. */
	public boolean isStrategyMismatched() {
		// With a single experiment, compares its stored strategy with the selection by isSameAs.
		// With a collection, answers true as soon as any member differs. With no combo or no
		// selection, answers false.
		if (strategyCombo == null)
			return false;
		ExpStrategy selection = strategyCombo.getSelectedStrategy();
		if (selection == null)
			return false;
		if (experiment != null) {
			boolean retVal = !experiment.getStrategy().isSameAs(selection);
			if (!retVal && project.isCurrentRun(experiment))
				retVal = !experiment.getStrategy().isSameAs(selection);

			return retVal;
		} else if (experiments != null) {
			for (Experiment exp : experiments) {
				boolean retVal = !exp.getStrategy().isSameAs(selection);
				if (!retVal && project.isCurrentRun(exp))
					retVal = !exp.getStrategy().isSameAs(selection);

				if (retVal)
					return true;
			}
		}
		return false;
	}

	/** Returns true if the selected flow differs from what a stored experiment is using. */
	public boolean isFlowMismatched() {
		// Same structure as isStrategyMismatched, but compares only the flows of the stored and
		// selected strategies with isSameFlow.
		if (strategyCombo == null)
			return false;
		ExpStrategy selection = strategyCombo.getSelectedStrategy();
		if (selection == null)
			return false;
		if (experiment != null) {
			boolean retVal = !experiment.getStrategy().getFlow().isSameFlow(selection.getFlow());
			if (!retVal && project.isCurrentRun(experiment))
				retVal = !experiment.getStrategy().getFlow().isSameFlow(selection.getFlow());

			return retVal;
		} else if (experiments != null) {
			for (Experiment exp : experiments) {
				boolean retVal = !exp.getStrategy().getFlow().isSameFlow(selection.getFlow());
				if (!retVal && project.isCurrentRun(exp))
					retVal = !exp.getStrategy().getFlow().isSameFlow(selection.getFlow());

				if (retVal)
					return true;
			}
		}
		return false;
	}

	/** Returns true if options have modifications not yet saved to the experiment; false otherwise. */
	public boolean hasPendingChanges() {
		// A flow mismatch, the owner's modified flag or a changed checkpoint path answers true
		// before any option is compared; strategy mismatch alone is not consulted here.
		if (isFlowMismatched() || owner.isModified() || isPathChanged()) {
			return true;
		}
		if (experiment != null) {
			Iterator oi = experiment.getOptionsIterator(recursive);
			// A null iterator means the experiment has no stored options to compare, which counts
			// as no pending change.
			return oi != null && optionsTable.hasModifications(oi);
		} else if (experiments != null) {
			for (Experiment exp : experiments) {
				Iterator oi = exp.getOptionsIterator(recursive);
				if (optionsTable.hasModifications(oi)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lists the table items that differ from the stored strategy's step options. It gives an empty
	 * list when no stored strategy matches or the comparison throws. The combo's snapshotChanges
	 * calls it, and applyOptions puts the snapshot back.
	 */
	public ArrayList<ExperimentItem> fetchOptions(ExpStrategy strategy) {
		ExpStrategy found = experimentRegistry.findStrategy(strategy.getFlow(), strategy.getName());
		if (found == null)
			return new ArrayList<>();
		try {
			Iterator iter = found.getStepOptions();
			 return optionsTable.collectModified(iter);
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}
	
	public void applyOptions(ArrayList<ExperimentItem> options) {
		// A null or empty list leaves the table untouched.
		if (options != null && options.size() > 0) {
			optionsTable.applyValues(options);
		}
	}

	public void setStrategySilently(ExpStrategy strategy) {
		// Sets only the field; unlike setStrategy, neither flowId nor the combo is updated.
		this.strategy = strategy;
	}

	public boolean isOptionsEmpty() {
		// True when no table exists yet; otherwise the table's isAllNamesOk result decides.
		return optionsTable == null || optionsTable.isAllNamesOk();
	}

	public void setExperiment(Experiment exp) {
		// Sets only the field; call refresh or reloadExperiment to show it.
		experiment = exp;
	}

	// open modal with error dialog and return false if save not allowed
	public boolean saveStrategy() {
		// Ends any open cell edit first, so the value being typed is included in collectOptions
		// below.
		commitEdits();
		// When the host's read-only check returns false, nothing is written but true is returned,
		// so callers carry on as if saved.
		if (!viewHost.checkReadOnlyProject())
			return true;
		
		// Check and store description if not already stored.
		String desc = getDescriptionText();
		// Needs a selected strategy; its description is replaced only when the text differs.
		if(desc != null && !getSelectedStrategy().getDescription().equals(desc)) {
			getSelectedStrategy().setDescription(desc);
		}

		if (experiment != null) {
			// Update option values and the checkpoint if changed.
			if (isPathChanged() && !FeatureFlags.isSimpleMode() && !AppEnvironment.handleIncrementalDcp()) {
				String cp = checkpointField.getCheckpointText();
				
				// Is there any checkpoint specified but the file doesn't exist?
				if(StringUtils2.isNonEmpty(cp) && !new File(cp).exists()) {
					String title = ImplementationCheckpointPanel.couldNotFindTitle;
					HOptionPane.showTranslated(viewHost.getWindow(), ImplementationCheckpointPanel.implementationMissingFileMessage, title, JOptionPane.WARNING_MESSAGE);
					checkpointField.focusCheckpointInput();
					return false;
				}
				// Checkpoint and experiment are in the same directory?
				else if (ImplementationCheckpointPanel.isInSameDirectory(new File(cp), experiment)) {
					String title = ImplementationCheckpointPanel.invalidLocationTitle;
					HOptionPane.showTranslated(viewHost.getWindow(), ImplementationCheckpointPanel.implementationSameDirectoryMessage, title, JOptionPane.WARNING_MESSAGE);
					checkpointField.setCheckpointText("");
					checkpointField.focusCheckpointInput();
					return false;
				}
				//device mismatch?
				else if (ImplementationCheckpointPanel.hasDeviceMismatch(cp, experiment)) {
					String title = ImplementationCheckpointPanel.deviceMismatchTitle;
					HOptionPane.showTranslated(viewHost.getWindow(), ImplementationCheckpointPanel.deviceMismatchMessage, title, JOptionPane.WARNING_MESSAGE);
					checkpointField.setCheckpointText("");
					checkpointField.focusCheckpointInput();
					return false;
				}
				ExpRunCommands.setIncrementalDcp(experiment, checkpointField.getCheckpointText());
			}
			
			// Update options.
			ExpRunCommands.applyRunProperties(project, experiment, null, null, 
                    getSelectedStrategy(), null, null, null, collectOptions(experiment), 
                    null, recursive, false);
			// The UltraFast setting is written only while that feature is not disabled.
			if (!FeatureFlags.isUltraFastDisabled())
				ExpRunCommands.enableRouteDesignReportMethodology(experiment, ultraFastCheckBox.isChecked());

		} else if (experiments != null) {
			// Each member receives the same selected strategy but options filtered for itself; the
			// checkpoint is never written in this branch.
			for (Experiment exp : experiments) {
				ExpRunCommands.applyRunProperties(project, exp, null, null, getSelectedStrategy(), 
                          null, null, null, collectOptions(exp), null, recursive, false);
				if (!FeatureFlags.isUltraFastDisabled())
					ExpRunCommands.enableRouteDesignReportMethodology(exp, ultraFastCheckBox.isChecked());
			}
		}
		return true;
	}

	public void setEditable(boolean editable) {
		// Read-only mode replaces the combo in strategyPanel with a non-editable text field
		// showing the selected item's text; strategyCombo itself is kept, so getters still work.
		// Passing true does not put the combo back; only rebuildStrategyCombo does.
		this.editable = editable;
		if (!editable) {
			String title = "Strategy";
			// Needs a selected item, since its toString supplies the text.
			ResourceTextField tf = new ResourceTextField(strategyCombo.getSelectedItem().toString(), PAResource3.ProgramOptionsPanelImpl_STRATEGY); 
			tf.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
			tf.setOpaque(false);
			tf.setEditable(false);
			strategyPanel.removeAll();
			strategyPanel.add(tf);
		}
		if (descriptionField != null) {
			//can never edit built in strategies or description
			descriptionField.setEditable(editable && !strategyCombo.isFactoryStrategy(strategyCombo.getSelectedStrategy()));
		}
	} 

	public void applyFlowDefaults() {
		// The label flag comes from canAccessStrategy on the panel's strategy field, not on the
		// selection; the name is then selected with the combo's own false flag.
		String label = getSelectedStrategy().toLabel(canAccessStrategy(strategy));
		strategyCombo.selectStrategyName(label, false);
	}

	public OptionPanel getOptionsTable() {
		return optionsTable;
	}

	public JScrollPane getOptionsScrollPane() {
		return optionsTable.getScrollPane();
	}

	public PropertyTable getPropertyTable() {
		return optionsTable.getPropertyTable();
	}
	
	public void commitEdits() {
		// Does nothing before the table exists.
		if (optionsTable != null)
			optionsTable.stopCellEditing3();
	}
	
	public StrategyTreeComboBox getStrategyCombo() {
		return strategyCombo;
	}
	
	public JLabel getStrategyLabel() {
		return strategyLabel;
	}
	
	public ResourceTextField getDescriptionField() {
		return descriptionField;
	}
	
	public static String getStrategyTitle() {
		// Product name followed by " Strategies".
		return AppEnvironment.getProductName() + " Strategies";
	}
	
	/** Initialization. */
	private void init() {
		// Rows in order: 0 UltraFast checkbox, 1 incremental label and checkpoint, 2 strategy, 3
		// description when shown, then the RQS row; the options panel is appended after them.
		int row = 0;
		Resource2 title = PAResource3.ProgramOptionsPanelImpl_RUN_REPORT_ULTRAFAST_METHODOLOGY_AFTER;
		ultraFastCheckBox = addCheckBox(0, row++, "Run report UltraFast methodology after routing", true, title, true, true);
		
		// Incremental incrementalDCP
		Descriptions.checkpointTooltip = "Select the checkpoint file to use as a starting point for incremental compile";
		String label = "Incremental implementation: ";
		// The label names implementation for implementation experiments and synthesis for all
		// others.
		if (!experiment.isImplementation()) {
			label = "Incremental synthesis: ";
		}
		incrementalLabel = addLabel(0, row, label, false);
		incrementalLabel.setDisplayedMnemonic('I');
		// Must exist before createOptionsTable, whose populateOptions calls setRun,
		// setCheckpointText and setVisible on it.
		checkpointField = createSynthesisField();
		checkpointField.showChooserOnly();
		
		
		incrementalLabel.setLabelFor(checkpointField);
		addComponentRow(1, row, checkpointField, true);
		
		row++;
		
		// Strategy
		strategyLabel = addLabel(0, row, "Strategy: ", false);
		addComponentRow(1, row, strategyPanel, true);
		strategyLabel.setDisplayedMnemonic('S');
		row++;
		
		// Description
		if (showDescription) {
			title = PAResource3.ProgramOptionsPanelImpl_DESCRIPTION;
			descriptionField = addTextFieldWithLabel(0, row++, "Description: ", "", 'D', title, true, true);
			descriptionField.setColumns(1);
			descriptionField.setLockedBorderEnabled(false);
			// Any key release in an editable description calls the owner's clearListeners;
			// read-only fields are ignored.
			KeyAdapter listener = new KeyAdapter() {				
				@Override
				public void keyReleased(KeyEvent e) {
					ResourceTextField field = (ResourceTextField)e.getComponent();
					if(field.isEditable()) {
						owner.clearListeners();
					}				}
			};
			descriptionField.addKeyListener(listener);
		}
		
		// Hidden until updateVisibility finds the experiment uses RQS.
		rqsPanel = createRqsPanel();
		addComponentRow(0, row++, rqsPanel, true);
		rqsPanel.setVisible(false);
		
		// Table
		createOptionsTable();
		optionsPanel.add(optionsTable.getPropertyTable());
		addComponent(optionsPanel);
		rebuildStrategyCombo();
		setEditable(editable);
		
		// Created before listeners are attached, because mouseReleased shows it.
		contextMenu = new SaveMenu();
		addMouseListenerRecursive(this);
	}
	
	protected JPanel createRqsPanel() {
		// The text field is disabled, with black text, so only the browse dialog can fill it. The
		// dialog opens on the experiment's current RQS path, and the field changes only when the
		// dialog finishes.
		final JPanel panel = new JPanel(new BorderLayout(2, 0));
		JLabel label = new JLabel("Select RQS File: ");
		String title = "Suggestions Text Field";
		rqsField = new ResourceTextField((Resource2) null);
		rqsField.setEnabled(false);
		rqsField.setDisabledTextColor(Color.black);
		label.setLabelFor(rqsField);
		panel.add(label, BorderLayout.WEST);
		panel.add(rqsField, BorderLayout.CENTER);
		
		title = "Select suggestions";
		BrowseButton btn = new BrowseButton((Resource2) null);
		btn.setToolTipText(title);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QorSuggestionsDialog browser = new QorSuggestionsDialog(panel, project, experiment.getRqsPath(), experiment);
				browser.showCentered();
				if (browser.isFinished()) {
					rqsField.setText(browser.getFileName());
				}
			}
		});
		int height = rqsField.getPreferredSize().height;
		// A square button as tall as the field keeps this row the same height as the text field
		// alone.
		btn.setPreferredSize(new Dimension(height, height)); // keep panel height consistent
		panel.add(btn, BorderLayout.EAST);
		
		return panel;
	}
	
	/** Update visibility distributions of the components. */
	public void updateVisibility() {
		// In RQS mode the description, checkpoint, strategy and UltraFast rows are hidden and the
		// RQS row shown. Otherwise the description follows showDescription and UltraFast shows
		// only for implementation experiments with the feature enabled. Checkpoint rows hidden for
		// RQS are not re-shown here.
		boolean useRqs = experiment != null && experiment.usesRqs();
		if (descriptionField != null)
			descriptionField.setVisible(showDescription && !useRqs);	
		
		// hide checkpoint fields
		if (useRqs) 
			setPathFieldsVisible(false);
		strategyLabel.setVisible(!useRqs);
		strategyPanel.setVisible(!useRqs);
		
		boolean showUltraFast = experiment != null && experiment.isImplementation() && !FeatureFlags.isUltraFastDisabled();
		ultraFastCheckBox.setVisible(showUltraFast && !useRqs);
		
		rqsPanel.setVisible(useRqs);
	}
	
	public void updateRqsText() {
		// Copies the stored path only while RQS is in use; otherwise the field keeps its text.
		if (experiment != null && experiment.usesRqs())
			rqsField.setText(experiment.getRqsPath());
	}
	
	private CheckpointPanelBase createSynthesisField() {
		// Both variants override commitCheckpoint the same way. A commit from the button with a
		// changed path, while the owner is absent or not dirty, first runs saveStrategy so the new
		// path is validated and stored. The normal commit follows.
		if (experiment.isImplementation()) {
			return new ImplementationCheckpointPanel(experiment) {
				@Override
				public void commitCheckpoint(String text, boolean fromBtn) {
					if (fromBtn && isPathChanged() && (owner == null || !owner.isDirty())) {
						saveStrategy();
					}
					super.commitCheckpoint(text, fromBtn);
				}
			};
		} else {
			return new SynthesisCheckpointPanel(experiment) {
				@Override
				public void commitCheckpoint(String text, boolean fromBtn) {
					if (fromBtn && isPathChanged() && (owner == null || !owner.isDirty())) {
						saveStrategy();
					}
					super.commitCheckpoint(text, fromBtn);
				}
			};
		}
	}

	/**
	 * Builds a fresh table whose value and editing changes call the owner's clearListeners, and
	 * fills it at once through populateOptions. Experiment, project, checkpointField and
	 * ultraFastCheckBox must already be set.
	 */
	private JPanel createOptionsTable() {
		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
			}
		};
		// Detaches this panel from the old table, so replaced tables stop forwarding expansion
		// events.
		if (optionsTable != null && optionsTable.getPropertyTable() != null)
			optionsTable.getPropertyTable().removeTreeExpansionListener(this);
		String title = "Options Table";
		optionsTable = new OptionPanel(listener, null, PAResource3.ProgramOptionsPanelImpl_OPTIONS_TABLE) {
			@Override
			public void onValueChanged() {
				owner.clearListeners();
			}
			@Override
			public void onEditingChanged() {
				owner.clearListeners();
			}
		};
		optionsTable.getPropertyTable().addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
			}
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		// Expansion events reach treeExpanded and treeCollapsed, which re-fire them to this
		// panel's own listeners.
		optionsTable.getPropertyTable().addTreeExpansionListener(this);
		optionsTable.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 3, 3, 3));
		populateOptions();
		// Preferred size of 400 by 300, scaled by ComponentUtils.
		optionsTable.setPreferredSize(ComponentUtils.scaledDimension(400, 300));
		return optionsTable;
	}
	
	public void addTreeExpansionListener2(TreeExpansionListener l) {
		// Stored in the panel's own listener list, apart from the table's listeners; only the fire
		// methods below notify them.
		listenerList.add(TreeExpansionListener.class, l);
	}

	public void removeTreeExpansionListener2(TreeExpansionListener l) {
		listenerList.remove(TreeExpansionListener.class, l);
	}

	/** Returns an array of all the <code>TreeExpansionListener</code>s added
	  * to this panel with addTreeExpansionListener2().
	  *
	  * @return all of the <code>TreeExpansionListener</code>s added or an empty
	  *         array if no listeners have been added
	  */
	public TreeExpansionListener[] getTreeExpansionListeners() {
	    return listenerList.getListeners(TreeExpansionListener.class);
	}
	 
	public void fireTreeExpanded(TreePath path) {
		// Guaranteed to return a non-null array
	    Object[] listeners = listenerList.getListenerList();
	    // Built only when a matching listener is found, then shared by all of them; its source is
	    // this panel rather than the table.
	    TreeExpansionEvent e = null;
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == TreeExpansionListener.class) {
	    	if (e == null)
	    	    e = new TreeExpansionEvent(this, path);
	    	((TreeExpansionListener)listeners[i + 1]).
				treeExpanded(e);
	        }
	    }
	}

	/**
	 * Same walk as fireTreeExpanded, calling treeCollapsed instead.
	 */
	public void fireTreeCollapsed(TreePath path) {
	    // Guaranteed to return a non-null array
	    Object[] listeners = listenerList.getListenerList();
	    TreeExpansionEvent e = null;
	    // Process the listeners last to first, notifying
	    // those that are interested in this event
	    for (int i = listeners.length - 2; i >= 0; i -= 2) {
	        if (listeners[i] == TreeExpansionListener.class) {
	    	if (e == null)
	    	    e = new TreeExpansionEvent(this, path);
	    	((TreeExpansionListener)listeners[i + 1]).
				treeCollapsed(e);
	        }
	    }
	}

	private void populateOptions() {
		// When bypassCache is set or the experiment is not the project's current run, the raw
		// option entries are loaded. Otherwise the option list, with recursive, is loaded. With
		// RQS handling or simple mode the checkpoint field is bound to the run.
		if (experiment != null) {
			if (bypassCache || !project.isCurrentRun(experiment)) {
				Iterator iter = experiment.getOptionEntries();
				optionsTable.loadSettings(iter, editable);
			} else {
				ArrayList items = experiment.getOptionList(recursive);
				optionsTable.setProperties(items, editable);
			}
			// get the checkpoint text if changed
			if (AppEnvironment.handleIncrementalDcp() || FeatureFlags.isSimpleMode()) 
				checkpointField.setRun(experiment);
			// A true result means the field differs from the stored path, so the stored path is
			// written back into it.
			if (isPathChanged())
				checkpointField.setCheckpointText(experiment.getCheckpointPath());
			ultraFastCheckBox.setSelected(experiment.isUltraFast());
		} else if (experiments != null) {
			// Only the first member's options are shown; the collection must not be empty.
			Experiment nextExp = experiments.iterator().next();
			if (bypassCache || !project.isCurrentRun(nextExp)) {
				Iterator iter = nextExp.getOptionEntries();
				optionsTable.loadSettings(iter, editable);
			} else {
				ArrayList items = nextExp.getOptionList(recursive);
				optionsTable.setProperties(items, editable);
			}
			ultraFastCheckBox.setSelected(nextExp.isUltraFast());
		}
		// UltraFast and the checkpoint row appear only for a single experiment, and UltraFast also
		// requires an implementation experiment with the feature enabled.
		ultraFastCheckBox.setVisible(experiment != null && experiment.isImplementation() && !FeatureFlags.isUltraFastDisabled());
		incrementalLabel.setVisible(experiment != null);
		checkpointField.setVisible(experiment != null);
	}

	public void setExpansionHandler(ToolBarPanel th) {
		// Stored even when null; the toggle is installed on the table only for a non-null handler.
		this.expansionHandler = th;
		if (th != null)
			optionsTable.installToggle(this, th);
	}

	public void resetOptions() {
		optionsTable.refreshDescriptionVisibility();
	}

	public boolean commitIfChanged() {
		// Calls the owner's clearListeners and answers true when the owner is modified or changes
		// are pending; it never calls saveStrategy.
		if (owner.isModified() || hasPendingChanges()) {
			owner.clearListeners();
			return true;
		}
		return false;
	}

	private void rebuildStrategyCombo() {
		// The two variants differ in their source, flowTemplate or flowId, and in restoreChanges:
		// the flowId variant also runs saveStrategy after reapplying the options. Both route
		// applied strategies to the owner's modified flag and unsaved checks to canAccessStrategy.
		strategyPanel.removeAll();
		final Resource2 title = PAResource3.ProgramOptionsPanelImpl_STRATEGY;
		if (flowTemplate != null) {
			strategyCombo = new StrategyTreeComboBox(flowTemplate, title) {
				@Override
				public void onStrategyApplied(boolean modified) {
					owner.setModified(modified);
				}
				@Override
				public boolean hasUnsavedChanges(ExpStrategy strategy) {
					return canAccessStrategy(strategy);
				}
				@Override
				public ArrayList<ExperimentItem> snapshotChanges(ExpStrategy strategy) {
					return fetchOptions(strategy);
				}
				@Override
				public void restoreChanges(ArrayList<ExperimentItem> items) {
					applyOptions(items);
				}
			};
		} else {
			strategyCombo = new StrategyTreeComboBox(flowId, title) {
				@Override
				public void onStrategyApplied(boolean modified) {
					owner.setModified(modified);
				}
				@Override
				public boolean hasUnsavedChanges(ExpStrategy strategy) {
					return canAccessStrategy(strategy);
				}
				@Override
				public ArrayList<ExperimentItem> snapshotChanges(ExpStrategy strategy) {
					return fetchOptions(strategy);
				}
				@Override
				public void restoreChanges(ArrayList<ExperimentItem> items) {
					applyOptions(items);
					saveStrategy();
				}
			};
		}
		// When the combo returns a copy, the field keeps that copy, so later isSameAs checks in
		// refreshStrategy compare with it.
		if (strategy != null) {
			ExpStrategy copy = strategyCombo.copyStrategy(strategy);
			if (copy != null)
				strategy = copy;
			strategyCombo.selectInTree(strategy);
			if (descriptionField != null) {
				String desc = strategy.getDescription();
				// An empty strategy description falls back to the experiment's, which then must be
				// non-null.
				desc = StringUtils2.isNonEmpty(desc) ? desc : experiment.getDescription();;
				descriptionField.setText(desc);
				// Caret at 0 shows the start of long text, and the tooltip carries the full text.
				descriptionField.setCaretPosition(0);
				descriptionField.setToolTipText(descriptionField.getText());
				descriptionField.setEditable(!strategyCombo.isFactoryStrategy(strategy));
			}
		}
		strategyPanel.add(strategyCombo, BorderLayout.CENTER);
		strategyPanel.revalidate();
		strategyLabel.setLabelFor(strategyCombo);
		
		// A new button is made on each rebuild, because strategyPanel was emptied above.
		ResourceJideButton2 btn = new ResourceJideButton2(Icons.SAVE.getIcon(), "Save Strategy As...", PAResource3.ProgramOptionsPanelImpl_SAVE_STRATEGY_AS);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Stops after a silent refusal or a warning if the flow is unsupported.
				if (!confirmSaveAllowed())
					return;
				// Merge the special runs bitgen options if needed
				optionsTable.stopCellEditing3();
				// Snapshot taken before the dialog, because the reload below replaces optionsTable
				// and would lose these values.
				ArrayList<ExperimentItem> props = getOptionItems();
				SaveRunStrategyDialog dialog = new SaveRunStrategyDialog(viewHost.getPlanaheadTab(), getSelectedStrategy(), StrategyPanel.this);
				dialog.showCentered();
				final ExpStrategy saved = dialog.getSavedRun();
				if (saved != null) {
					// Deferred with invokeLater so the rebuild runs after this handler returns.
					// The reload builds a new table, the snapshot is put back into it, and it is
					// written to the saved strategy's step options. Without recursive, bitgen
					// entries are skipped.
					SwingUtilities.invokeLater(() -> {
						reloadExperiment(viewHost, experiment, saved);
                        getOptionsTable().setProperties(props, true);
                        if (recursive) {
                            getOptionsTable().writeChanges(props.iterator(), saved.getStepOptions());
                        } else { // Don't apply bitgen settings for special runs.
                        	getOptionsTable().writeChangesExcept(props.iterator(), saved.getStepOptions(), "bitgen");
                        }
                        owner.clearListeners();
                    });
				}
			}
		});
		strategyPanel.add(btn, BorderLayout.EAST);
	}
	
	public void refreshStrategy(boolean includeParentOverrides) {
		// When the selection equals the panel strategy, options reload from the experiment(s);
		// otherwise the selection's changed items load as editable. The description is then taken
		// from the selection with no fallback, and commitIfChanged reports any difference to the
		// owner.
		ExpStrategy strategy = strategyCombo.getSelectedStrategy();
		if (strategy == null || optionsTable == null)
			return;
		if (strategy.isSameAs(this.strategy)) {
			if (experiment != null) {
				// Overwrite mode suppresses bypassCache here, unlike populateOptions; a run that
				// is not current always loads raw entries.
				if ((!strategyCombo.isOverwriteMode() && bypassCache) || !project.isCurrentRun(experiment)) {
					optionsTable.loadSettings(experiment.getOptionEntries(), editable);
				} else {
					// With parent overrides the strategy's changed items are shown; without them,
					// the experiment's option list is.
					if (includeParentOverrides) {
						optionsTable.loadSettings(strategy.getChangedItems(recursive), editable);
					} else {
						ArrayList items = experiment.getOptionList(recursive);
						optionsTable.setProperties(items, editable);
					}
				}
			} else if (experiments != null) {
				Experiment nextExp = experiments.iterator().next();
				if (bypassCache || !project.isCurrentRun(nextExp)) {
					Iterator iter = nextExp.getOptionEntries();
					optionsTable.loadSettings(iter, editable);
				} else {
					optionsTable.loadSettings(strategy.getChangedItems(recursive), editable);
					if (includeParentOverrides) {
						optionsTable.loadSettings(strategy.getChangedItems(recursive), editable);
					} else {
						ArrayList items = nextExp.getOptionList(recursive);
						optionsTable.setProperties(items, editable);
					}
				}
			}
		} else {
			// Loads as editable whatever the editable field says.
			optionsTable.loadSettings(strategy.getChangedItems(recursive), true);
		}
		if (descriptionField != null) {
			descriptionField.setText(strategy.getDescription());
			descriptionField.setCaretPosition(0);
			descriptionField.setToolTipText(descriptionField.getText());
			descriptionField.setEditable(!strategyCombo.isFactoryStrategy(strategy));
			revalidate();
		}
		commitIfChanged();
	}

	// //////////////////////////////////////////////////////////
	//
	// MouseListener methods
	//
	// //////////////////////////////////////////////////////////
	
	
	public void mousePressed(MouseEvent e) { }

	public void mouseReleased(MouseEvent e) {
		// A right click on any registered component shows the menu only when a strategy is
		// selected and its flow is supported.
		if (SwingUtilities.isRightMouseButton(e) && e.getSource() instanceof JComponent) {
			ExpStrategy es = getSelectedStrategy();
			if(es!= null && ExperimentRegistry.getInstance().isSupported(es.getFlow())) {
				ComponentUtils.showPopupAtEvent(contextMenu, (JComponent) e.getSource(), e);
			}
		}
	}
	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e) { }

	public void mouseClicked(MouseEvent e) { }
	
	private void addMouseListenerRecursive(Container container) {
		// Removing before adding keeps a single registration per component when refresh calls this
		// again.
		container.removeMouseListener(this);
		container.addMouseListener(this);
		int componentCount = container.getComponentCount();
		Component[] components = container.getComponents();

		for (int i = 0; i < componentCount; i++) {
			if (components[i] instanceof Container) {
				addMouseListenerRecursive((Container) components[i]);
			} else {
				components[i].removeMouseListener(this);
				components[i].addMouseListener(this);
			}
		}
	}
	
	private boolean confirmSaveAllowed() {
		// getFlow needs a selection. A null flow refuses silently; an unsupported flow shows a
		// warning naming it.
		if (getFlow() == null)
			return false;
		if (!ExperimentRegistry.getInstance().isSupported(getSelectedStrategy().getFlow())) {
			String title = "Save Strategy As";
			String message = "Flow '" + getSelectedStrategy().getFlow().toString() + "' is no longer supported. Please choose a supported flow (strategy) from the strategy drop-down list.";
			HOptionPane.showTranslated(viewHost.getPlanaheadTab().getWindow(), message, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	public void handleGuiEvent(GuiEvent gEvent) {
		// Only types 154 and 155 act: the current experiment is reopened later on the event queue;
		// all other types are ignored.
		int type = gEvent.getType();
		if (type == 154 || type == 155) {
			SwingUtilities.invokeLater(() -> {
				openExperiment(viewHost, experiment);
			});
		}
	}
	
	@Override
	public void treeExpanded(TreeExpansionEvent event) { fireTreeExpanded(event.getPath()); }
	@Override
	public void treeCollapsed(TreeExpansionEvent event) { fireTreeCollapsed(event.getPath()); }
	
	public void setIncrementalLabel(String label) {
		// Replaces the text chosen in init.
		incrementalLabel.setText(label);
	}
	
	public void resetStrategy() {
		// Delegates to the combo's refreshUserNode.
		strategyCombo.refreshUserNode();
	}
	
	// //////////////////////////////////////////////////////////
	//
	// Inner classes
	//
	// //////////////////////////////////////////////////////////
	
	private class SaveMenu extends JPopupMenu {
		/**
		 * Save Strategy As follows the same steps as the strategy row's button. Refresh reloads
		 * with the experiment's stored strategy, discarding the current selection, and needs a
		 * non-null experiment.
		 */
		private SaveMenu() {
			ResourceMenuItem save = new ResourceMenuItem("Save Strategy As...", Icons.SAVE, 
                                          PAResource3.ProgramOptionsPanelImpl_SAVE_STRATEGY_AS);
			save.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!confirmSaveAllowed())
						return;
					// Merge the special runs bitgen options if needed
					optionsTable.stopCellEditing3();
					ArrayList<ExperimentItem> props = getOptionItems();
					SaveRunStrategyDialog dialog = new SaveRunStrategyDialog(viewHost.getPlanaheadTab(), getSelectedStrategy(), StrategyPanel.this);
					dialog.showCentered();
					final ExpStrategy saved = dialog.getSavedRun();
					if (saved != null) {
						SwingUtilities.invokeLater(() -> {
						    reloadExperiment(viewHost, experiment, saved);
	                        getOptionsTable().setProperties(props, true);
                            if (recursive) {
	                               getOptionsTable().writeChanges(props.iterator(), saved.getStepOptions());
	                        } else { // Don't apply bitgen settings for special runs.
	                               getOptionsTable().writeChangesExcept(props.iterator(), saved.getStepOptions(), "bitgen");
	                        }
	                        owner.clearListeners();
	                    });
					}
				}
			});
			add(save);
			
			ResourceMenuItem refresh = new ResourceMenuItem("Refresh", PAResource3.ProgramOptionsPanelImpl_REFRESH);
			refresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					reloadExperiment(viewHost, experiment, experiment.getStrategy());
				}
			});
			add(refresh);
		}
	}
}
