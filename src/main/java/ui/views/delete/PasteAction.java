/*
 * Paste command registered as EditPaste; isAvailable always returns false and run has an empty
 * body.
 */
package ui.views.delete;

import ui.PlanAheadTab;
import ui.views.commands.ViewCommand;

public class PasteAction extends ViewCommand {

  public PasteAction( PlanAheadTab owner ) {
    super( owner );
  }
  
  @Override
  public boolean isAvailable() {
    return false;
  }
  
  @Override
  public void run() {

  }
  
  @Override
  public String getHandlerName() {
    return "EditPaste";
  }
  
}
