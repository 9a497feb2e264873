package ui.dlg.sourcefiles;

/**
 * Walks the source tree.
 */
public class SourceTreeVisitor {

  public SourceTreeVisitor(java.util.List list, java.util.Collection collection, ui.data.design.FileSet.DesignMode designMode, java.util.Collection collection2, boolean flag) {
  }
}
