package ui.dlg.project;

/**
 * Default locations of projects.
 */
public final class DefaultLocations {

  private DefaultLocations() {
  }
}
