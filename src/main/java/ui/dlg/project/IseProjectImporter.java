package ui.dlg.project;

/**
 * Imports projects of the older tool.
 */
public final class IseProjectImporter {

  private IseProjectImporter() {
  }
}
