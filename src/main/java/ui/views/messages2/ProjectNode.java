package ui.views.messages2;

import java.io.File;

import ui.views.designs.MainViewManager;

/**
 * Folder of the message view that groups the messages about one file; its messages show their
 * short text.
 */
public class ProjectNode extends FolderNode {

  private final File file;

  public ProjectNode(MainViewManager view, String name, File file) {
    super(name);
    this.file = file;
  }

  public File getFile() {
    return file;
  }
}
