package app.timing.summary;

import java.awt.Component;

import javax.swing.JScrollPane;

import ui.report.actions.ReportActions;
import ui.utils.swing.navigation.SectionPanel;

/**
 * Container class for a table panel.
 */
public class ScrollReportTab extends SectionPanel
{
  private JScrollPane scrollPane;

  /**
   * Constructor.
   * 
   * @param scrollPane the scroll pane containing the table.
   * @param sectionName the table section name.
   */
  public ScrollReportTab(final JScrollPane scrollPane, final String sectionName)
  {
    super(ReportActions.getSessionContext(), sectionName, true);
    this.scrollPane = scrollPane;
    // The pane is assigned before rebuildView, so that createContent has it to return.
    rebuildView();
  }

  @Override
  protected Component createContent()
  {
    return scrollPane;
  }
}
