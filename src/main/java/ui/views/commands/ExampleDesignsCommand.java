/*
 * Store command whose run passes "Example Designs" to launchStore.
 */
package ui.views.commands;

import ui.views.designs.MainViewManager;

public class ExampleDesignsCommand extends XhubStoreCommand {

  public ExampleDesignsCommand(MainViewManager viewManager) {
    super(viewManager);
  }

  @Override
  public void run() {
    launchStore("Example Designs");
  }
  
  @Override 
  public String getHandlerName() {
    return "CedStore";
  }
}
