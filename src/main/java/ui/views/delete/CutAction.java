/*
 * Cut command registered under the EditCut handler name; isAvailable always returns false and run
 * has an empty body.
 */
package ui.views.delete;

import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class CutAction extends ProjectAwareCommand {

  public CutAction( ProjectDesignWindow view ) {
    super( view );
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
    return "EditCut";
  }
  
}
