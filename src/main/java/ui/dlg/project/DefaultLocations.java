package ui.dlg.project;

/**
 * Default locations of projects.
 */
public final class DefaultLocations {

  private DefaultLocations() {
  }

  public static String getDefaultDirectory() {
    return null;
  }
}
