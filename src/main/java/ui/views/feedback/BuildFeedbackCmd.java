package ui.views.feedback;

import ui.data.ProductEnvironment;
import ui.data.common.BuildUserInfo;
import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;
import ui.views.designs.MainViewManager;

/**
 * Provides a command to leave feedback for the current build of the application.
 */
public class BuildFeedbackCmd extends ViewCommand {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public BuildFeedbackCmd(MainViewManager sharedFrame) {
    super(sharedFrame);
  }

  @Override
  public boolean isAvailable() { return true; }

  @Override
  public boolean isVisibleDefault() { return !AppEnvironment.isSystemViewMode(); }

  @Override
  public void run() {
    String buildId = ProductEnvironment.getInstance().getBuildId();
    String mode = ProductEnvironment.getInstance().getMode();

    BuildUserInfo useInfo = AppEnvironment.getProject();
    // The build id and mode are appended as the Build and Mode query parameters of the survey
    // link, and the survey id is fixed.
    String url = "http://feedback.example/se.ashx?s=BUILD_SURVEY_ID&Build="+buildId+"&Mode="+mode;
    useInfo.openUrl(frame.getWindow(), url);
      }

  /** @see ui.views.commands.ViewCommand#getHandlerName() */
  @Override public String getHandlerName() { return "LeaveFeedback"; }

}
