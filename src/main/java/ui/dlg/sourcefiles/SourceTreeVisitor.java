package ui.dlg.sourcefiles;

/**
 * Walks the source tree.
 */
public class SourceTreeVisitor {
}
