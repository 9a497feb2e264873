package ui.data.common;

import java.awt.Component;

/**
 * The running product as seen by views that open files.
 */
public interface ProjectContext
{
  /** Opens the file with the program the desktop associates with it. */
  void openFile(Component parent, String fileName);
}
