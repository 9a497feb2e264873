package ui.dlg.project;

/**
 * Imports projects of the older tool.
 */
public final class IseProjectImporter {

  private IseProjectImporter() {
  }

  public static Object importIseProject(ui.project.ProjectManager projectManager, java.lang.String text) {
    return null;
  }
}
