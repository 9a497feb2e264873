package ui.dlg.sourcefiles;

/**
 * Panel choosing source files to add.
 */
public class SrcChooserPanel extends javax.swing.JPanel {

  /**
   * Task adding the chosen sources.
   */
  public static class AddSourcesTask {
  }

  /**
   * Task checking the chosen sources for conflicts.
   */
  public static class ConflictCheckTask {
  }
}
