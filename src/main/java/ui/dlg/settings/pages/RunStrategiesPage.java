package ui.dlg.settings.pages;

import javax.swing.JPanel;

import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment2;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.RunStrategyDialog;
import ui.dlg.strategy.StrategyEditorPanel;

/**
 * Provides the Settings Dialog "Run Strategies" node.
 * <p>
 * The Settings Dialog allows for app-wide configuration settings.
 * The nodes represent pre-defined settings sections.
 */
public class RunStrategiesPage extends StrategiesPage {

	/* strategies panel */
	private StrategyEditorPanel strategyPanel;

	/**
	 * Create an 'Experiments/Run Strategies' settings page
	 * @param d  the Settings Dialog
	 */
	public RunStrategiesPage(final SettingsDialog d) {
		super(d, TITLE);
	}

	/*
	 * Create an 'Experiments/Run Strategies' settings page
	 * @param d  the Settings Dialog
	 * @param isBatchFlow flag passed on to the base page
	 */
	public RunStrategiesPage(final SettingsDialog d, final boolean isBatchFlow) {
		// isBatchFlow is only handed to the base page, and this class does not read it.
		super(d, TITLE, isBatchFlow);
	}

	/**
	 * Initialize the page.
	 */
	@Override protected void initContent() {
		JPanel content = createSectionPanel(); 
		// strategyPanel exists only after initContent, and every method below needs this to have
		// run first. The field is typed as StrategyEditorPanel, so calls go through that type
		// while the instance is a RunStrategyDialog.
		strategyPanel = new RunStrategyDialog(this);
		content.add(strategyPanel);

		bodyPanel = content;
	}
	
   /**
    * Reload the strategies panel.
    */
   public void reloadStrategies() {
       strategyPanel.reload();
   }
	
	/**
	 * Return the page description
	 */
	@Override protected String getDescription() {
		return "Choose a strategy based on various settings.";
	}
		
	/**
	 * Select the 'default' run strategy for the experiment
	 * 
	 * @param exp  experiment to select the strategy for
	 */
	public void setExperiment(final Experiment2 exp) {
		strategyPanel.selectFlow(exp);
	}
	
	/**
	 * Select a node/flow-specific strategy for the experiment
	 * 
	 * @param exp  experiment to select the strategy for
	 * @param s  experiment strategy to select within the flow
	 */
	public void setStrategy(final Experiment2 exp, final ExpStrategy s) {
		// Unlike the report page, which selects an experiment node, this selects a given strategy
		// within the experiment's flow.
		strategyPanel.selectFlowAndStrategy(exp, s);
	}

	/**
	 * Update the GUI with latest values
	 */
	@Override
    protected void refresh5() {
	    strategyPanel.refreshEditor();
	}
	
	/**
	 * Apply the strategy settings.
	 * 
	 * @return the result reported by the strategies panel
	 */
	@Override protected boolean isActive() {
	    return strategyPanel.saveStrategy();
	}

    /* title */
    private static final String TITLE = "Run Strategies";

    
}
