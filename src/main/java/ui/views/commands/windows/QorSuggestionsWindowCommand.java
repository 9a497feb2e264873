package ui.views.commands.windows;

import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.commands.window.ShowViewCommand;

/**
 * Shows the QoR suggestion results view of the floorplan window.
 */
public class QorSuggestionsWindowCommand extends ShowViewCommand {

  public QorSuggestionsWindowCommand(FloorplanView window) {
    super(window, ViewType2.QOR_SUGGESTIONS_RESULTS);
  }

  @Override
  public String getHandlerName() {
    return "QorSuggestionsWindow";
  }
}
