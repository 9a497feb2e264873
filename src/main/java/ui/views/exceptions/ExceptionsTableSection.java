/*
 * Wraps the exception summary as a report section whose content is a PathTablePanel built from the
 * owner view, the parent ExceptionsView and the DelayRow.
 */
package ui.views.exceptions;

import java.awt.Component;

import ui.data.timing.DelayRow;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

public class ExceptionsTableSection extends SectionPanel
{
  private FloorplanView owner;
  private ExceptionsView parentView;
  private DelayRow timingData;

  public ExceptionsTableSection(FloorplanView owner, ExceptionsView parentView, DelayRow timingData, String sectionName)
  {
    super(owner, sectionName, true);
    // createContent reads these fields, so they are set before rebuildView.
    this.owner = owner;
    this.parentView = parentView;
    this.timingData = timingData;
    rebuildView();
  }

  @Override
  protected Component createContent()
  {
    String n = "Table";
    return new PathTablePanel(owner, parentView, timingData, null);
  }
}
