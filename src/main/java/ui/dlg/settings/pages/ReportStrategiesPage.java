package ui.dlg.settings.pages;

import javax.swing.JPanel;

import ui.data.experiment.ExperimentNode;
import ui.data.experiment.Experiment2;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.ReportStrategyDialog;

/**
 * Provides the Settings Dialog "Report Strategies" node.
 * <p>
 * The Settings Dialog allows for app-wide configuration settings.
 * The nodes represent pre-defined settings sections.
 */
public class ReportStrategiesPage extends StrategiesPage {

	/* strategies panel */
	private ReportStrategyDialog strategyPanel;

	/**
	 * Create an 'Experiments/Report Strategies' settings page
	 * @param d  the Settings Dialog
	 */
	public ReportStrategiesPage(final SettingsDialog d) {
		super(d, TITLE);
	}

	/**
	 * Initialize the page.
	 */
	@Override protected void initContent() {
		// strategyPanel exists only after initContent. reloadStrategies, setExperiment,
		// setStrategy, refresh5 and isActive all use it and need this to have run first.
		JPanel content = createSectionPanel(); 
		strategyPanel = new ReportStrategyDialog(this);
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
		return "Choose a report strategy based on various settings.";
	}
		
	/**
	 * Select the 'default' report strategy for the experiment
	 * 
	 * @param exp  experiment to select the strategy for
	 */
	public void setExperiment(final Experiment2 exp) {
		// Only the experiment's flow is selected here, while setStrategy selects a specific node
		// within it.
		strategyPanel.selectFlow(exp);
	}
	
	/**
	 * Select a node/flow-specific strategy for the experiment
	 * 
	 * @param exp  experiment to select the strategy for
	 * @param an  experiment node
	 */
	public void setStrategy(final Experiment2 exp, final ExperimentNode an) {
		strategyPanel.selectStrategyNode(exp, an);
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
	    // The page applies nothing itself. Whatever the strategies panel returns, including false,
	    // is passed on.
	    return strategyPanel.saveStrategy();
	}

    /* title */
    private static final String TITLE = "Report Strategies";

}
