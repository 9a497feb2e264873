package ui.utils.check;

/**
 * Base of file filters that serve both a file chooser and {@link java.io.File#listFiles(java.io.FileFilter)}.
 * Subclasses give {@link #accept(java.io.File)} and {@link #getDescription()}.
 */
public abstract class BaseFileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {
}
