/*
 * A concrete strategy dialog that prefixes generated names with "Strategy_" and passes every
 * lookup and creation to the shared experiment registry.
 */
package ui.dlg.report2;

import java.awt.Dialog;

import javax.swing.JOptionPane;

import ui.data.experiment.ExperimentNode;
import ui.data.experiment.Experiment2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

public class NewStrategyDialog extends AbstractStrategyDialog {

 private static String newStrategyTitle = "New Strategy";


  public NewStrategyDialog(Dialog owner, Experiment2 flow) {
    super(owner, flow, newStrategyTitle);
  }

  @Override
  protected String getStrategyPrefix() {
    return "Strategy_";
  }

  @Override
  protected ExperimentNode findStrategy(Experiment2 flow, String name) {
    return strategyManager.findStrategy(flow, name);
  }

  /**
   * Checks run in order: an existing strategy of that name in the chosen flow, then a legal name,
   * then ASCII only. The first failure shows its message and returns false so the dialog stays
   * open, and the strategy is created only when all three pass.
   */
  @Override
  protected boolean tryCreate(String strategyName, Experiment2 flow,
      String description) {
    ExperimentNode existingStrategy = strategyManager.findStrategy(flow, strategyName);
    if (existingStrategy != null) {
      HOptionPane.showTranslated(this, "A strategy named '" + strategyName + "' already exists for this flow. " +
            "Please choose another name", newStrategyTitle, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (!StringUtils2.isLegalName(strategyName)) {
      HOptionPane.showTranslated(this, "Illegal strategy name: '" + strategyName + ".' " +
            "Please choose another (alphanumeric) name.", "Illegal Strategy Name", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (!StringUtils2.isAscii(strategyName)) {
      ComponentUtils.showNonAsciiWarning(this, newStrategyTitle, "for the strategy name");
      return false;
    }

    strategyManager.createStrategy(flow,
        strategyName, description);
    return true;

  }

}
