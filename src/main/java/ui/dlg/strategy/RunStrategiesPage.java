/*
 * Wraps a RunStrategyDialog, held as a StrategyEditorPanel, as an options page. initComponents
 * creates the panel, reset2 refreshes its editor, and apply passes on the result of saveStrategy.
 */
package ui.dlg.strategy;

import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment2;
import ui.dlg.base.DialogPage;
import ui.e.icon.Icons;

public class RunStrategiesPage
    extends DialogPage
{
  private static final String TITLE = "Run Strategies";

  private StrategyEditorPanel strategiesPanel;

  public RunStrategiesPage()
  {
    super(TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
  }

  @Override
  public void initComponents()
  {
    super.initComponents();
    strategiesPanel = new RunStrategyDialog(this);
    addContent(strategiesPanel);
  }

  public void showExperiment(Experiment2 flow)
  {
    strategiesPanel.selectFlow(flow);
  }

  public void configureRun(Experiment2 flow, ExpStrategy strategy)
  {
    // Selects the flow and the strategy in one call, unlike showExperiment, which only picks the
    // flow.
    strategiesPanel.selectFlowAndStrategy(flow, strategy);
  }

  @Override
  protected void reset2()
  {
    strategiesPanel.refreshEditor();
  }

  @Override
  protected boolean apply()
  {
    return strategiesPanel.saveStrategy();
  }

}
