/*
 * Provides the report-strategy editor: the strategy tree is filled with one flow's report
 * strategies, split into two groups by their user-defined flag, and the selected strategy is shown
 * in a ReportConfigsPanel. The constructor sets the two group titles and then calls init, which
 * builds the options panel before handing over to the base init. The base class triggers the hooks
 * for saving, deleting and renaming, and this class answers them with the options panel and with
 * warning dialogs. GUI events 160 and 161 add or remove strategy nodes under userRoot so the tree
 * follows strategies created or deleted elsewhere.
 */
package ui.dlg.strategy;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentIterator;
import ui.data.experiment.ExperimentNode;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.DialogPage;
import ui.dlg.report2.AbstractStrategyDialog;
import ui.dlg.report2.NewReportStrategyDialog;
import ui.dlg.report2.ReportConfigsPanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.frmwork.events.GuiEvent;
import ui.resources.Strings2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tree.FilterTree;

public class ReportStrategyDialog extends StrategyEditorPanel {
	private static final String reportStrategiesSuffix = " Report Strategies";
	private static String synthesisTitle = "Synthesis Report Strategies";
	private static String implementationTitle = "Implementation Report Strategies";
	private ReportConfigsPanel	optionsPanel;
	private PropertyChangeListener	propertyListener;

	public ReportStrategyDialog(JPanel frame) {
		super(frame);
		SPECIAL_FLOW_NAME_1 =  synthesisTitle;
		SPECIAL_FLOW_NAME_2 =  implementationTitle;
		init();
	}
	@Override
	public void init() {
		// Forwards any option change to the owner. A DialogPage gets its reset events fired, a
		// SectionDialogPanel gets onOk, and any other owner type is ignored.
		propertyListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (owner instanceof DialogPage)
					((DialogPage)owner).fireResetEvents();
				else if (owner instanceof SectionDialogPanel)
					((SectionDialogPanel)owner).onOk();
			}};
	
		// The panel must exist before initFormListeners runs, because that method adds it to
		// optionsForm; it is therefore created ahead of super.init().
		optionsPanel = new ReportConfigsPanel(selectedStrategy, propertyListener);
		super.init();
	}
	@Override
	protected void initFormListeners() {
		optionsForm.addPanel(optionsPanel);
	}
	
	protected DefaultMutableTreeNode createFlowRoot(){
		return new DefaultMutableTreeNode("Report Strategies", true);
	}
	
	protected DefaultMutableTreeNode createUserStrategiesNode(){
		return new DefaultMutableTreeNode(synthesisTitle, true);
	}
	protected DefaultMutableTreeNode createFactoryStrategiesNode(){
		return new DefaultMutableTreeNode(implementationTitle, true);
	}
	protected FilterTree createStrategyTree(){
		String name = "Report Strategies Tree";
		return new FilterTree((TreeModel) null, Strings2.ReportStrategyOptionsPanel_REPORT_STRATEGIES_TREE);
	}
	
	/**
	 * Only strategies whose user-defined flag equals addUsers become leaves (allowsChildren
	 * false). Calling this once with true and once with false splits a flow's strategies between
	 * two parent nodes.
	 */
	protected void addStrategiesToNode(Experiment2 flow, DefaultMutableTreeNode node, boolean addUsers) {
		ExperimentIterator strategies = experiment.strategiesOf(flow);
		while (strategies.hasNext()) {
			ReportSpecStore strat = strategies.next();
			if (strat.isUserDefined() == addUsers) 
				node.add(new DefaultMutableTreeNode(strat, false));
		}
	}
	/**
	 * The flow is selected first. The strategy's node is then selected only if findNodeFor finds
	 * it; otherwise the selection stays as selectFlow left it.
	 */
	public void selectStrategyNode(Experiment2 flow, ExperimentNode strategy) {
		selectFlow(flow);
		DefaultMutableTreeNode current = findNodeFor(strategy);
		if (current != null)
			strategyTree.getSelectionModel().setSelectionPath(new TreePath(current.getPath()));
	}
	protected AbstractStrategyDialog createEditDialog(Dialog parent, Experiment2 flow){
		return  new NewReportStrategyDialog(parent, flow);
	}
	/**
	 * Returns true after showing a warning when the run's report strategy matches any of the
	 * nodes; the search stops at the first match, so only one message appears. An empty collection
	 * returns false without reading the run.
	 */
	protected boolean isReferencedBy(Experiment run, Collection<ExperimentNode> nodes) { 
		if (nodes.size() < 1)
			return false;
		ReportSpecStore referencedStrategy = run.getReportStrategy();  
		for (ExperimentNode node : nodes) {
			if (node.matchesStrategy(referencedStrategy)) {
				String msg = "Report strategy '" + node.getName() + "' is currently being used by a run (" + run.getName() + ") and cannot be deleted.";
				HOptionPane.showTranslated(this, msg, "Report strategy '" + node.getName() + "' Cannot be Deleted", 0);
				return true;
			}
		}
		return false;
	}
	/**
	 * Lets the options panel run beforeRefresh before the base class saves.
	 */
	protected void beforeSave() { optionsPanel.beforeRefresh();}
	protected void afterSave() {}
	
	/**  Keeps the tree in step with created and deleted strategies.  */
	public void handleGuiEvent(GuiEvent event) {
		int type = event.getType();
		// If the new strategy's flow is the one on screen, a leaf is appended under userRoot and
		// the model is told that subtree changed before the strategy is selected. If not, the
		// dialog switches to that flow and selects the strategy there without adding a node by
		// hand.
		if (type == 160) { // strategy created
			ReportSpecStore newStrategy = (ReportSpecStore) event.getObject();
			Experiment2 flow = newStrategy.getFlow();
			if (isSelectedFlow(flow.getFullName())) {
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(newStrategy, false);
				userRoot.add(newNode);
				strategyTreeModel.nodeStructureChanged(userRoot);
				selectStrategy(newStrategy);
			} else {
				selectFlow(flow);
				selectStrategy(newStrategy);
			}
		} else if (type == 161) { // strategy deleted
			ReportSpecStore deletedStrat = (ReportSpecStore) event.getObject();
			DefaultMutableTreeNode doomedNode = findNodeFor(deletedStrat);
			if (doomedNode != null) {
				userRoot.remove(doomedNode);
			}
			strategyTreeModel.nodeStructureChanged(userRoot);
		}
	}
	@Override
	protected void showStrategy(ExperimentNode strategy) {
		super.showStrategy(strategy);
		optionsPanel.setExperiment(strategy);
		// Once a strategy is selected, the options panel is pointed at selectedStrategy and its
		// list is reloaded. It is refreshed only when that list holds at least one strategy.
		if (selectedStrategy != null && optionsPanel != null) {
			optionsPanel.setExperiment(selectedStrategy);
			optionsPanel.reloadStrategies();
			if (optionsPanel.hasStrategies())
				optionsPanel.refresh(null, null);
		}
	}
	@Override
	protected boolean checkNameConflict(Experiment2 flow, String name) {
		ReportSpecStore matchingStrategy = experiment.getReportStrategy(flow, name);
		if (matchingStrategy != null && !matchingStrategy.equals(selectedStrategy)) {
			 String msg = "A report strategy named '" + name + "' already exists for this flow. Please choose another name.";
			HOptionPane.showTranslated(this, msg, ReportStrategyDialog.reportStrategiesSuffix, 0);
			return true;
		}
		return false;
	}
	@Override
	protected boolean isModified() {
		if (selectedStrategy == null || !selectedStrategy.isUserDefined() || nameField == null || descriptionField == null || optionsPanel == null)
			return false;
		String nameCheck = selectedStrategy.getName();
		String name = nameField.getText();
		// Null-safe comparison: a null field text counts as a change only when the stored value is
		// non-null.
		if (name == null ? nameCheck != null : !name.equals(nameCheck))
			return true;
		nameCheck = selectedStrategy.getDescription();
		String desc = descriptionField.getText();
		if (desc == null ? nameCheck != null : !desc.equals(nameCheck))
			return true;
		if (optionsPanel.isModified())
			return true;
		return false;
	}
	/**
	 * The options panel is flushed before the base class handles the action, so that handling sees
	 * its current values.
	 */
	public void actionPerformed(ActionEvent e) {
		optionsPanel.beforeRefresh();
		super.actionPerformed(e);
	}
}
