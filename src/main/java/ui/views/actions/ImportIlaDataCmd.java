package ui.views.actions;

import ui.data.labtools.IlaImportDialog;
import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;

/** Provides a command for importing ILA data. */
public class ImportIlaDataCmd extends ProjectAwareCommand {
  /**
   * Creates the object
   *
   * @param view The main view.
   */
  public ImportIlaDataCmd(UnconnectedHardwareView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() { return true; }

  /**
   * Visibility follows availability, which is always true, so the command is always shown.
   */
  @Override
  public boolean isVisibleDefault() { return isAvailable(); }

  @Override
  public void run() { new IlaImportDialog(projectView.getHost2()).showCentered(); }

  /** @see ui.views.project.ProjectAwareCommand#getHandlerName() */
  @Override
  public String getHandlerName() { return "ImportILAData"; }
}
