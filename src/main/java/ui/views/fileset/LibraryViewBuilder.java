package ui.views.fileset;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.project.ProjectManager;
import ui.views.designtree.BaseDesignNode;
import ui.views.designtree.ConfigNode;

/**
 * Builds the library view, grouping the files of a file set by file type.
 */
public class LibraryViewBuilder extends SourceTreeModel {

  public LibraryViewBuilder(ProjectManager projectMgr) {
    super(projectMgr);
  }

  @Override
  public ViewSection getSection() {
    return ViewSection.LIBRARY;
  }

  @Override
  protected void addFileSet(FileSet fs) {
    ConfigNode libNode = getLibraryGroup(fs.getFileSetType());
    SrcFile defFile = fileSet.getDefaultFile(fs);

    // Each visible file goes under its file-type group within the library group of its set's type,
    // and the default file is marked.
    for (Object obj : fs.getAllSrcFiles()) {
      SrcFile svf = (SrcFile) obj;
      if (!isNodeVisible(svf)) {
        continue;
      }

      boolean isDef = (defFile != null && defFile.equals(svf));
      BaseDesignNode node = getFileTypeGroup(libNode, svf.getFileType(), true);
      addSourceNode(node, svf, false, isDef);
    }

    // if there are additional sources, add them
    attachLibraryNodes(fs, libNode, null);

    // The selection is reset to the root after each set.
    selectionNode = getRootNode();
  }
}
