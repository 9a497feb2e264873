/*
 * Provides the run-strategy editor: the strategy tree lists a flow's ExpStrategy objects, and the
 * selected strategy's step options are shown in an OptionPanel table. The table is editable only
 * for user-defined strategies. editorHost is created in initFormListeners, so showStrategy,
 * beforeSave and afterSave depend on that having run. On save, beforeSave prepares the table and
 * afterSave writes the table's properties back into the selected strategy's step options. GUI
 * events 154 and 155 add or remove nodes under userRoot.
 */
package ui.dlg.strategy;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentNode;
import ui.dlg.base.DialogPage;
import ui.dlg.report2.AbstractStrategyDialog;
import ui.dlg.report2.NewStrategyDialog;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.OptionPanel;
import ui.frmwork.events.GuiEvent;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tree.FilterTree;

public class RunStrategyDialog extends StrategyEditorPanel {

	private static final String runStrategiesTitle = "Run Strategies";
	private static String synthesisTitle = "Synthesis Strategies";
	private static String implementationTitle = "Implementation Strategies";

	public RunStrategyDialog(JPanel frame) {
		super(frame);
		SPECIAL_FLOW_NAME_1 =  synthesisTitle;
		// The second special name is the inherited USER_DEFINED_NODE_TITLE, not
		// implementationTitle.
		SPECIAL_FLOW_NAME_2 =  USER_DEFINED_NODE_TITLE;
		init();
	}
	protected DefaultMutableTreeNode createFlowRoot() {
		return new DefaultMutableTreeNode(runStrategiesTitle, true);
	}

	protected DefaultMutableTreeNode createUserStrategiesNode() {
		return new DefaultMutableTreeNode(synthesisTitle, true);
	}
	protected DefaultMutableTreeNode createFactoryStrategiesNode() {
		return new DefaultMutableTreeNode(implementationTitle, true);
	}
	protected FilterTree createStrategyTree() {
		String name = "Run Strategies Tree";
		return new FilterTree((TreeModel) null, Strings2.RunStrategyOptionsPanel_RUN_STRATEGIES_TREE);
	}
	
	/**
	 * After the base class shows the strategy, the table is loaded from selectedStrategy's step
	 * options, read-only for factory strategies. revalidate and repaint make the new rows appear.
	 * selectedStrategy must be non-null here.
	 */
	protected void showStrategy(ExperimentNode strategy)  {
		super.showStrategy(strategy);
		boolean editable=selectedStrategy.isUserDefined(); 
		editorHost.loadSettings(selectedStrategy.getStepOptions(), editable);
		editorHost.revalidate();
		editorHost.repaint();
	}
	
	@Override
	protected boolean checkNameConflict(Experiment2 flow, String name) {
		ExpStrategy matchingStrategy = experiment.findStrategy(flow, name);
		if (matchingStrategy != null && !matchingStrategy.equals(selectedStrategy)) { 
			 String msg = "A strategy named '" + name + "' already exists for this flow. Please choose another name.";
			 String genericMsg = "A strategy with the selected name already exists for this flow. Please choose another name.";
			HOptionPane.showTranslated(this, msg, RunStrategyDialog.runStrategiesTitle, 0);
			return true;
		}
		return false;
	
	}
	protected AbstractStrategyDialog createEditDialog(Dialog parent, Experiment2 flow) {
		return  new NewStrategyDialog(parent, flow);
	}
		
	/**
	 * Same rule as for report strategies: returns true with a warning at the first node matching
	 * the run's run strategy, and false for an empty collection.
	 */
	protected boolean isReferencedBy(Experiment run, Collection<ExperimentNode> nodes) { 
		if (nodes.size() < 1)
			return false;
		ExpStrategy referencedStrategy = run.getRunStrategy();
		for (ExperimentNode strategy : nodes) {
			if (strategy.matchesStrategy(referencedStrategy)) { 
				String msg = "Strategy '" + strategy.getName() + "' is currently being used by a run (" + run.getName() + ") and cannot be deleted.";
				HOptionPane.showTranslated(this, msg, "Strategy '" + strategy.getName() + "' Cannot be Deleted", 0);
				return true;
			}
		}
		return false;
	}
	/**  Keeps the tree in step with created and deleted strategies.  */
	public void handleGuiEvent(GuiEvent event) {
		int type = event.getType();
		// Unlike the report dialog, a strategy created for a flow other than the one shown is
		// ignored; the dialog does not switch flows.
		if (type == 154) { // strategy created
			ExpStrategy newStrategy = (ExpStrategy) event.getObject();
			Experiment2 flow = newStrategy.getFlow();
			if (!isSelectedFlow(flow.getFullName())) 
				return;
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newStrategy, false);
			userRoot.add(newNode);
			strategyTreeModel.nodeStructureChanged(userRoot);
			selectStrategy(newStrategy);
		} else if (type == 155) { // strategy deleted
			// Returns early for a null payload or before the tree's user node exists.
			// nodeStructureChanged fires even if no node matched.
			ExpStrategy deletedStrat = (ExpStrategy) event.getObject();
			if (deletedStrat == null)
				return;
			if (userRoot == null)
				return;
			DefaultMutableTreeNode doomedNode = findNodeFor(deletedStrat);
			if (doomedNode != null)
				userRoot.remove(doomedNode);
			strategyTreeModel.nodeStructureChanged(userRoot);
		}
	}
	
	
	protected void initFormListeners() {

		// Forwards each option edit to the owner: a DialogPage fires reset events and a
		// SectionDialogPanel gets onOk.
		PropertyChangeListener propertyListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (owner instanceof DialogPage)
					((DialogPage)owner).fireResetEvents();
				else if (owner instanceof SectionDialogPanel)
					((SectionDialogPanel)owner).onOk();
			}};
		String title = "Options Table";
		editorHost = new OptionPanel(propertyListener, null, Strings2.RunStrategyOptionsPanel_OPTIONS_TABLE);
		optionsForm.addTab(editorHost, ComponentUtils.createLineBorderTitle("Options"));
	}
	
	protected void beforeSave() {
		editorHost.stopCellEditing3();
	}
	protected void afterSave(){
		// The table's property list and the strategy's step-option iterator are passed together to
		// writeChanges, which writes the table's edits into the strategy.
		ArrayList props = editorHost.getProperties();
		Iterator opts = selectedStrategy.getStepOptions();
		editorHost.writeChanges(props.iterator(), opts);
	}
}
