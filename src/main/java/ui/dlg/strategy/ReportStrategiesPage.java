/*
 * Wraps a ReportStrategyDialog as an options page. initComponents creates the panel, reset2
 * refreshes its editor, and apply returns whatever saveStrategy reports, so a failed save reaches
 * the dialog as false.
 */
package ui.dlg.strategy;

import ui.data.experiment.Experiment2;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.DialogPage;
import ui.e.icon.Icons;

public class ReportStrategiesPage
    extends DialogPage
{
  private static final String TITLE = "Report Strategies";

  private ReportStrategyDialog reportPanel;

  public ReportStrategiesPage()
  {
    super(TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
  }

  @Override
  public void initComponents()
  {
    super.initComponents();
    reportPanel = new ReportStrategyDialog(this);
    addContent(reportPanel);
  }

  public void showExperiment(Experiment2 flow)
  {
    // reportPanel is set only in initComponents, so this call expects that method to have run.
    reportPanel.selectFlow(flow);
  }

  public void configureReport(Experiment2 flow, ReportSpecStore reportSpec)
  {
  }

  @Override
  protected void reset2()
  {
    reportPanel.refreshEditor();
  }

  @Override
  protected boolean apply()
  {
    return reportPanel.saveStrategy();
  }

}
