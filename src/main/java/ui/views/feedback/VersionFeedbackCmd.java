package ui.views.feedback;

import ui.utils.AppEnvironment;
import ui.views.commands.ViewCommand;
import ui.views.designs.MainViewManager;

/**
 * Provides a command for leaving feedback (via web) on a particular version of the application.
 */
public class VersionFeedbackCmd extends ViewCommand {

  /**
   * Creates the object
   * @param sharedFrame The main Planahead window.
   */
  public VersionFeedbackCmd(MainViewManager sharedFrame) {
    super(sharedFrame);
  }

  @Override
  public boolean isAvailable() { return true; }

  @Override
  public boolean isVisibleDefault() { return true; }

  @Override
  public void run() {
    String version = getVersion();
    String os = AppEnvironment.getLinuxDistro();
    // Spaces are removed so that the OS query parameter holds no blanks.
    os = os.replace(" ", "");

    String url = "http://feedback.example/se.ashx?s=VERSION_SURVEY_ID&Version="+version+"&Device="+project.getDesign().getDevice().name()+"&OS="+os;
    AppEnvironment.getProject().openUrl(frame.getWindow(), url);
      }

  /** @see ui.views.commands.ViewCommand#getHandlerName() */
  @Override public String getHandlerName() { return "LeaveFeedback"; }

  /** @return The major and minor parts of the version string, or the whole string if it has fewer parts. */
  private String getVersion() {
    String instance = null;
    String version = AppEnvironment.getProject().getVersionString();
    // split takes a regular expression, so the dot is escaped; an unescaped dot would match every
    // character. Example: "5.4.1" gives "5.4", while "7" has one part and is returned unchanged.
    String[] versions = version.split("\\.");
    if (versions.length >= 2) {
      instance = versions[0]+".";
      instance += versions[1];
      version = instance;
    }
    return version;
  }
}
