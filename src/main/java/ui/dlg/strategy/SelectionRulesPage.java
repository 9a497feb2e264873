/*
 * Options page for selection rules. The rules panel is built as a field before the constructor
 * body runs, and initComponents places it in a BorderLayout panel. apply copies the rules into the
 * options and always reports success.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.base.DialogPage;
import ui.e.icon.Icons;

public class SelectionRulesPage
    extends DialogPage
{
  private static final String TITLE = "Selection Rules";

  private SelectionRulesPanel rulesPanel = new SelectionRulesPanel(this);

  public SelectionRulesPage()
  {
    super(TITLE, Icons.CLEAN_UP_THIS_CODE.getIcon());
  }

  @Override
  public void initComponents()
  {
    super.initComponents();

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(rulesPanel, BorderLayout.CENTER);
    addContent(mainPanel);

  }

  @Override
  protected boolean apply()
  {
    rulesPanel.applyToOptions();
    return true;
  }

  @Override
  protected void reset2()
  {
    rulesPanel.reset();
  }
}
