package ui.views.commands.display;

import ui.frmwork.ColorScheme;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Shows or hides the location constraints in the device view; each run flips the preference.
 */
public class ShowLocConstraintsCommand extends ProjectCommand {

  /**
   * The preference that keeps the choice between sessions.
   */
  private static final String SHOW_LOC_CONSTRAINTS = "SHOW_LOC_CONSTRAINTS";

  public ShowLocConstraintsCommand(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public void run() {
    ColorScheme cs = ColorScheme.getInstance();
    cs.setBoolSetting(SHOW_LOC_CONSTRAINTS, !cs.getBoolSetting(SHOW_LOC_CONSTRAINTS, true));
    frame.refreshView();
  }

  @Override
  public String getHandlerName() {
    return "ShowLocConstraints";
  }
}
