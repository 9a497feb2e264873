/*
 * Shows, as a report section, one exception type's constraints, either the valid ones or, with
 * showIgnored set, the ignored ones too, in an ExceptionConstraintTable. The constructor sets
 * every field before calling rebuildView, and createContent builds a new table from those fields
 * each time it runs.
 */
package ui.views.exceptions;

import java.awt.Component;

import ui.data.timing.DelayRow;
import ui.resources.PAResource;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

/**
 * Report section listing the constraints of one exception type, either the valid ones or the
 * ignored ones.
 */
public class ExceptionTypeSection extends SectionPanel
{
  private FloorplanView owner;
  private DelayRow timingData;
  private DelayRow.ExceptionType exceptionType;
  private boolean showIgnored;

  public ExceptionTypeSection(FloorplanView owner, DelayRow timingData, String sectionName,
                              DelayRow.ExceptionType exceptionType, boolean showIgnored)
  {
    super(owner, sectionName, true);
    this.owner = owner;
    this.timingData = timingData;
    this.exceptionType = exceptionType;
    this.showIgnored = showIgnored;
    rebuildView();
  }

  public DelayRow.ExceptionType getExceptionType()
  {
    return exceptionType;
  }

  public boolean isShowingIgnored()
  {
    return showIgnored;
  }

  @Override
  protected Component createContent()
  {
    // The table gets the same owner, report row, type and flag as this section, plus the
    // summary-panel table resource.
    return new ExceptionConstraintTable(owner, timingData, exceptionType, showIgnored,
        PAResource.ExceptionsSummaryPanel_TABLE);
  }
}
