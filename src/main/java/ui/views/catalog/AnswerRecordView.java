/*
 * A catalog command that works only on core definitions that have an answer record. For each
 * matching core it asks the project's core generator to show that record, reporting progress under
 * a fixed message and taking its title from the SHOW_ANSWER_RECORD command.
 */
package ui.views.catalog;

import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.ipcommands.CoreDataSheetActionBase;

public class AnswerRecordView extends CoreDataSheetActionBase
{

  public AnswerRecordView(ProjectDesignWindow parent, boolean dynamicLoading)
  {
    super(parent, dynamicLoading);
  }

  @Override
  protected boolean accepts(CoreDefinition cd)
  {
    return cd.hasAnswerRecord();
  }

  @Override
  public String getName()
  {
    return "ShowAnswerRecord";
  }

  @Override
  protected boolean matches(CoreDefinition cd, StringList patterns, TaskStatus status)
  {
    // The display happens inside this call, and its boolean result is returned unchanged as the
    // match result.
    return project.getCoregen().showAnswerRecord(cd, patterns, status);
  }

  @Override
  protected String getProgressMessage()
  {
    String progressMessage = "Displaying IP Answer Records...";
    return progressMessage;
  }

  @Override
  protected String getTitle()
  {
    return CommandId.SHOW_ANSWER_RECORD.getDisplayName(true);
  }
}
