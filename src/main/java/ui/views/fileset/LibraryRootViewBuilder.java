package ui.views.fileset;

import ui.data.design.FileSet;
import ui.project.ProjectManager;

/**
 * Builds the library view from the library nodes of each file set.
 */
public class LibraryRootViewBuilder extends SourceTreeModel {

  public LibraryRootViewBuilder(ProjectManager projectMgr) {
    super(projectMgr);
  }

  @Override
  public ViewSection getSection() { return ViewSection.LIBRARY; }

  @Override
  protected void addFileSet(final FileSet fs) {
    // No set is filtered out; every set's library nodes are built.
    buildLibraryNodes(fs);

    // The selection is reset to the root after each set.
    selectionNode = getRootNode();
  }
}
