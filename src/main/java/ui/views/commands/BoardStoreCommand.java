/*
 * Opens the store on its Boards section through launchStore, under the handler name BoardStore.
 */
package ui.views.commands;

import ui.views.designs.MainViewManager;

public class BoardStoreCommand extends XhubStoreCommand {

  public BoardStoreCommand(MainViewManager owner) {
    super(owner);
  }

  @Override
  public void run() {
    launchStore("Boards");
  }

  @Override
  public String getHandlerName() {
    return "BoardStore";
  }
}
