/*
 * Validates and reads selections from the application's file and folder choosers, which live as
 * static state in FileDialogs (activeChooser, fileChooser, folderChooser, parentComponent,
 * disposed). The validators decide whether a chosen file may be accepted by confirming overwrites,
 * checking writability and checking names. The getters turn the active chooser's selection into
 * path strings, resolving Windows .lnk shortcuts and rejecting names that fail
 * FileUtils3.isValidName when AppEnvironment.hasProject() is true. The remaining helpers keep path
 * text fields, the recent-directory list and the two choosers' current directories in step. Most
 * of that UI work is queued with invokeLater, and each queued task returns early once
 * FileDialogs.disposed is set.
 */
package ui.dlg.chooser2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreePath;

import sun.awt.shell.ShellFolder;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.frmwork.tcl.TclUtils;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;

public class FileChooserChecks {
  /**
   * Callback for the chooser's selection: true accepts it and false rejects it. The validators
   * here look only at element 0, so an empty array throws ArrayIndexOutOfBoundsException.
   */
  public static interface FileArrayValidator {
    public boolean validate(File[] selectedFiles);
  }

  /**
   * Checks a save target: asks before overwriting an existing file, and requires either that file
   * or, for a new file, its parent directory to be writable.
   */
  public static class SaveFileValidator implements FileArrayValidator {
    public boolean validate(File[] selectedFiles) {
      File selectedFile = selectedFiles[0];

      // A null first entry means there is nothing to check, so it is accepted.
      if (selectedFile == null)
        return true;

      // When FileDialogs.checkDisabled is set, an existing file skips the overwrite prompt and
      // instead gets the parent-directory check from the else branch.
      if (!FileDialogs.checkDisabled && selectedFile.exists()) {
        String message = "The file '" + FileUtils3.getPath(selectedFile, false) + "' already exists.\nOK to overwrite?";
        // Any answer other than OK, including closing the prompt, rejects the file.
        if (HOptionPane.showMessage(FileDialogs.parentComponent, message, "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
          return false;

        if (!FileUtils3.isWritable(selectedFile)) {
          message = "The file '" + FileUtils3.getPath(selectedFile, false)
              + "' is not writable. Please choose another file.";
          HOptionPane.showTranslated(FileDialogs.parentComponent, message, "File Not Writable", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      } else {
        // A file with no parent, such as a bare relative name, is accepted without a writability
        // check.
        if (selectedFile.getParentFile() != null && !FileUtils3.isWritable(selectedFile.getParentFile())) {
          String message = "The file '" + FileUtils3.getPath(selectedFile, false)
              + "' is not writable. Please choose another file or directory.";
          HOptionPane.showTranslated(FileDialogs.parentComponent, message, "File Not Writable", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Stops at the first directory whose path fails isValidName, shows one warning and returns
   * false. A null or empty array passes.
   */
  public static boolean checkDirectoryNames(File[] dirs) {
    if (dirs != null) {
      for (File dir : dirs) {
        if (!FileUtils3.isValidName(FileUtils3.getPath(dir, false))) {
          ComponentUtils.showNonAsciiWarning(FileDialogs.parentComponent, null, "for directory name or path");
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Single-directory form of checkDirectoryNames; a null directory passes.
   */
  public static boolean checkDirectoryName(File dir) {
    if (dir != null) {
      if (!FileUtils3.isValidName(FileUtils3.getPath(dir, false))) {
        ComponentUtils.showNonAsciiWarning(FileDialogs.parentComponent, null, "for directory name or path");
        return false;
      }
    }
    return true;
  }

  public static boolean validateSelectedFile(File selectedFile) {
    String origPath = FileDialogs.activeChooser == FileDialogs.fileChooser
        ? FileChooserEnhancer.fileNameField.getText()
        : FolderChooserHelper.pathField.getText();
    String uiPath = FileUtils3.getPath(selectedFile, false);

    String parent = selectedFile.getParent();
    // On Windows, a parent path that FileUtils3.isProtectedPath accepts skips every later check
    // and returns true.
    if (AppEnvironment.isWindows() && FileUtils3.isProtectedPath(parent))
      return true;

    if (AppEnvironment.hasProject() && !FileUtils3.isValidName(uiPath)) {
      ComponentUtils.showNonAsciiWarning(FileDialogs.parentComponent, null, "for file name or path");
      return false;
    }

    // 1: save dialog
    if (FileDialogs.activeChooser.getDialogType() == 1) {
      // Take in account if the parent folder is read-only
      File dir = new File(parent);
      // Only an existing parent that is not writable fails, and a missing parent passes. Before
      // the error is shown, the normalized path is written into the active chooser's path field.
      if (dir.exists() && !FileUtils3.isWritable(dir)) {
        if (FileDialogs.activeChooser == FileDialogs.fileChooser)
          setPathText(FileChooserEnhancer.fileNameField, uiPath);
        else
          setPathText(FolderChooserHelper.pathField, uiPath);

        String message = "No write permission for file: " + uiPath
            + ". Please check the file/folder access permission settings.";
        HOptionPane.showTranslated(FileDialogs.parentComponent, message, "Permission Denied", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    } else {

      // For any dialog type other than save, the selection must be an existing file that is not a
      // directory.
      if (!selectedFile.exists() || selectedFile.isDirectory()) {
        if (FileDialogs.activeChooser == FileDialogs.fileChooser)
          setPathText(FileChooserEnhancer.fileNameField, uiPath);
        else
          setPathText(FolderChooserHelper.pathField, uiPath);
        String reason = (!selectedFile.exists() ? "File does not exist." : "File is a directory.");
        // With AppEnvironment.isFlagR() the error goes to RobotScriptWriter.reportError and no
        // dialog is shown. If an HOptionPane dialog is already open, the file is rejected with no
        // second message.
        if (AppEnvironment.isFlagR()) {
          RobotScriptWriter.reportError("Invalid file '" + uiPath + "': " + reason, true);

          return false;
        } else if (HOptionPane.isDialogOpen()) {
          return false;
        }
        // Message type 0 is JOptionPane.ERROR_MESSAGE.
        HOptionPane.showTranslated(FileDialogs.parentComponent, "Invalid file '" + uiPath + "'. " + reason,
            "Invalid File", 0);
        return false;
      }
    }
    return true;
  }

  /**
   * Same loop as checkDirectoryNames, with the warning worded for file names.
   */
  public static boolean checkFileNames(File[] files) {
    if (files != null) {
      for (File file : files) {
        if (!FileUtils3.isValidName(FileUtils3.getPath(file, false))) {
          ComponentUtils.showNonAsciiWarning(FileDialogs.parentComponent, null, "for file name or path");
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Swaps every backslash for a forward slash, so "C:\a\b" becomes "C:/a/b". The text is only
   * reset when it contains FileUtils3.BACKSLASH, which leaves the document untouched otherwise.
   */
  public static void replaceBackslashes(final JTextField pathField) {
    if (pathField.getText().contains(FileUtils3.BACKSLASH)) {
      pathField.setText(pathField.getText().replace('\\', '/'));
    }
  }

  /**
   * Resolves the parent component for the dialogs. On Windows a non-null owner
   * is used as is.
   *
   * @param owner the Parent
   * @return the resolved Component to use as parent for all elements of the Dialogs
   */
  public static Component resolveOwner(Component owner) {
    // Off Windows, or with a null owner, the parent is chosen by ComponentUtils.resolveComponent.
    return (AppEnvironment.isWindows() && owner != null) ? owner : ComponentUtils.resolveComponent(FileDialogs.class, owner, true);
  }

  /**
   * Returns the selected file name (with shortcuts resolved) or null if invalid.
   */
  public static String getSelectedFileResolved() {
    // Stays null when nothing is selected. It also becomes null when the name check fails, and
    // isValidFileName has already shown a message in that case.
    String selectedPath = null;
    File selectedFile = FileDialogs.activeChooser.getSelectedFile();
    if (selectedFile != null) {
      selectedPath = FileUtils3.getPath(selectedFile, false);

      // The shortcut is resolved before the name check, so the check applies to the target path,
      // or to the user home directory if resolution failed.
      if (isShortcut(selectedPath)) {
        selectedPath = resolveShortcut(selectedPath);
      }

      // Check for Non-ASCII characters in the path name
      if (!isValidFileName(selectedPath)) {
        return null;
      }
    }

    return selectedPath;
  }

  /**
   * Return a list of valid (existing, readable) directory paths, or null if none.
   */
  public static String[] getSelectedDirectoryPaths() {
    // Entries that are missing, are not directories or are unreadable are skipped without a
    // message. The result is null when none remain.
    String[] paths = null;

    File[] selectedDirs = FileDialogs.activeChooser.getSelectedFiles();
    if (selectedDirs != null && selectedDirs.length > 0) {
      ArrayList<String> list = new ArrayList<String>();

      for (File selectedFile : selectedDirs) {
        if (selectedFile.exists() && selectedFile.isDirectory() && selectedFile.canRead()) {
          String selectedPath = FileUtils3.getDisplayPath(selectedFile, false, true);

          if (isShortcut(selectedPath)) {
            selectedPath = resolveShortcut(selectedPath);
          }
          // The path is added before it is checked, and one failing name makes the whole method
          // return null rather than dropping just that entry.
          list.add(selectedPath);

          // Check for Non-ASCII characters in the path
          if (!isValidFileName(selectedPath)) {
            return null;
          }
        }
      }

      // Copies the collected paths into an array in selection order.
      if (list.size() != 0) {
        paths = new String[list.size()];
        int idx = 0;
        for (String selectedPath : list) {
          paths[idx++] = selectedPath;
        }
      }
    }

    return paths;
  }

  /**
   * Returns the selected file name if valid, else <code>null</code>.
   *
   * Does NOT resolve File Links (.lnk).
   */
  public static String getSelectedFilePath() {
    String selectedPath = null;

    File selectedFile = FileDialogs.activeChooser.getSelectedFile();
    if (selectedFile != null) {
      selectedPath = FileUtils3.getPath(selectedFile, false);

      // Check for Non-ASCII characters in the path name
      if (!isValidFileName(selectedPath)) {
        return null;
      }
    }

    return selectedPath;
  }

  /**
   * Returns a list of valid selected file names.
   */
  public static String[] getSelectedFilePaths() {
    String[] selectedPaths = null;

    File[] selectedFiles = FileDialogs.activeChooser.getSelectedFiles();
    if (selectedFiles != null && selectedFiles.length > 0) {
      // Unlike getSelectedDirectoryPaths, this does no existence or type filtering: each selection
      // gets a slot, and the first invalid name aborts with null.
      selectedPaths = new String[selectedFiles.length];
      for (int i = 0; i < selectedFiles.length; ++i) {
        selectedPaths[i] = FileUtils3.getPath(selectedFiles[i], false);

        // Check for Non-ASCII characters in the path name
        if (!isValidFileName(selectedPaths[i])) {
          return null;
        }
      }
    }

    return selectedPaths;
  }

  /**
   * When AppEnvironment.hasProject() is false, every name passes. Otherwise a failing name shows
   * showInvalidValue against the active chooser, so callers should not show a second message.
   */
  public static boolean isValidFileName(String path) {
    if (!AppEnvironment.hasProject())
      return true;

    boolean isValid = FileUtils3.isValidName(path);
    if (!isValid)
      ComponentUtils.showInvalidValue(FileDialogs.activeChooser, "in your file name");

    return isValid;
  }

  /**
   * Returns true if the file on Windows is not on a local drive and its
   * resolved path is empty.
   */
  public static boolean isDeadShortcut(File dir) {
    // Only Windows files that FileUtils3.isLocalDrive rejects are examined, and a blank canonical
    // path counts as dead. Null or local files return false.
    if (dir != null && AppEnvironment.isWindows() && !FileUtils3.isLocalDrive(dir)) {
      String target = FileUtils3.getCanonicalPath(dir);
      return StringUtils2.isBlank(target);
    }
    return false;
  }

  public static boolean isShortcut(String path) {
    // The suffix test is case-insensitive, so "A.LNK" matches. Off Windows it always returns
    // false, which makes resolveShortcut a no-op there.
    return path != null && AppEnvironment.isWindows() && path.toLowerCase().endsWith(".lnk");
  }

  /**
   * Updates the recent list, select (view) it and set it to the path.
   */
  public static void updateRecentSelection(String path, final boolean existingOnly) {

    // The list must not be empty, because list.get(0) is read below. The file chooser reloads its
    // own recent view, while the folder chooser is handed the list directly.
    ArrayList<String> list = existingOnly ? RecentDirectories.getExistingRecentDirectories() : RecentDirectories.getRecentDirectories();
    if (FileDialogs.activeChooser == FileDialogs.fileChooser) {
      RecentDirectoryChooser.clearPreview();
      RecentDirectoryChooser.reloadRecentDirectories();
    } else {
      FileDialogs.folderChooser.setRecentList(list);
    }

    // Load the given path, or else the first recent directory
    if (StringUtils2.hasText(path)) {
      setCurrentFolder(path);
    } else {
      setCurrentFolder(list.get(0));
    }
    // The scroll target is the first recent entry, read after setCurrentFolder has run, and it
    // need not equal path.
    File activeFolder = new File(list.get(0));

    // Scroll the Folder Tree
    if (FileDialogs.activeChooser == FileDialogs.folderChooser) {
      // The scroll is queued with invokeLater, so it runs after the refresh click's handling and
      // after events already queued.
      FolderChooserHelper.refreshButton.doClick();

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (FileDialogs.disposed) return;

          FileDialogs.folderChooser.getUI().ensureFileIsVisible(FileDialogs.folderChooser, activeFolder);
        }
      });
    }

    ComponentUtils.requestFocusLater(FileDialogs.activeChooser);

    // Repaint the chooser after a delay if it is still showing
    new ActionTimer(500, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (FileDialogs.disposed) return;

            if (FileDialogs.activeChooser.isVisible() && FileDialogs.activeChooser.isShowing()) {
              ComponentUtils.repaintTree(FileDialogs.activeChooser);
            }
          }
        });
      }
    }, true, false, "HChooserHelpers Timer");
  }

  /**
   * Does nothing without an active chooser. A path that is not a readable directory is replaced by
   * RecentDirectories.pickStartDirectory(false), and whichever path results is both recorded as
   * recent and loaded.
   */
  private static void setCurrentFolder(String path) {
    if (FileDialogs.activeChooser == null)
      return;

    File dir = FileUtils3.toFile(path);

    // Get a valid existing & readable directory - it may also be a dead shortcut
    if ((FileUtils3.isDanglingLink(dir) && !dir.exists()) || !dir.isDirectory() || !dir.canRead()) {
      path = RecentDirectories.pickStartDirectory(false);
    }

    // Add into the recent directories
    RecentDirectories.addRecentDirectory(new File(path), false);

    // Load the directory
    FileDialogs.updateDirectory(new File(path), true);
  }

  /**
   * Resolves a Windows shortcut (.lnk) to its target path; falls back to the
   * user home directory if it cannot be resolved.
   */
  public static String resolveShortcut(String path) {
    // Non-shortcuts come back unchanged. Any exception during ShellFolder lookup is swallowed, and
    // the user home directory is returned instead.
    if (!isShortcut(path))
      return path;
    try {
      File selectedFile = new File(path);
      ShellFolder folder = ShellFolder.getShellFolder(selectedFile);
      File target = folder.getLinkLocation();
      return FileUtils3.getPath(target, false);
    } catch (Exception ex) {
    }
    return AppEnvironment.getUserHomeDir();
  }

  /**
   * modelToView(length) gives the rectangle just past the last character, and scrolling it into
   * view shows the tail of a long path. Empty text does nothing, and a BadLocationException is
   * ignored.
   */
  public static void scrollToEnd(final JTextField field) {
    try {
      String path = field.getText();
      if (path != null && path.length() > 0) {
        Rectangle caret = field.modelToView(path.length());
        if (caret != null)
          field.scrollRectToVisible(caret);
      }
    } catch (BadLocationException ex) {
    }
  }

  /**
   * (Helper) Normalizes the path and sets it into the given text field
   */
  public static void setPathText(final JTextField pathField, String path) {
    // The caret is moved to the end and scrollToEnd is called after it. In the folder chooser the
    // normalized path is also passed to ensureFileIsVisible.
    String uiPath = FileUtils3.normalizePath(path);
    pathField.setText(uiPath);
    // Set the caret position to the end of the text to "scroll" to the end
    pathField.setCaretPosition(pathField.getDocument().getLength());
    scrollToEnd(pathField);

    if (FileDialogs.activeChooser == FileDialogs.folderChooser) {
      FolderChooserHelper.reserved();
      // Make the file visible in the chooser if necessary
      FileDialogs.activeChooser.getUI().ensureFileIsVisible(FileDialogs.activeChooser, new File(uiPath));
    }
  }

  /**
   * Needs both choosers to exist. On the event thread it copies the active chooser's current
   * directory into the other chooser, so switching choosers keeps the same location.
   */
  public static void syncCurrentDirectory() {
    if (FileDialogs.fileChooser == null || FileDialogs.folderChooser == null)
      return;

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (FileDialogs.disposed) return;

        File currDir = FileDialogs.activeChooser.getCurrentDirectory();
        if (FileDialogs.activeChooser == FileDialogs.folderChooser) {
          FileDialogs.fileChooser.setCurrentDirectory(currDir);
        } else
          FileDialogs.folderChooser.setCurrentDirectory(currDir);
      }
    });
  }

  /**
   * Applies text typed into a path field. Unless forceExistence is true, text that fails
   * isPathLike, or is exactly "\" or "\\", is ignored.
   */
  public static void applyTypedPath(final JTextField pathField, final boolean forceExistence) {
    final String typedPath = pathField.getText().trim();
    if (!forceExistence && (!FileUtils3.isPathLike(typedPath) || typedPath.equals("\\") || typedPath.equals("\\\\")))
      return;
    final File selectedFile = new File(typedPath);

    boolean isAbsolutePath = FileUtils3.isAbsolutePath(typedPath);
    // An absolute path that is already the current directory, or is not a directory, falls through
    // both branches and nothing happens.
    if (isAbsolutePath && !FileDialogs.activeChooser.getCurrentDirectory().equals(selectedFile) && selectedFile.isDirectory()) {
      final String uiPath = FileUtils3.getPath(selectedFile, true);
      final File dir = new File(uiPath);

      // The field is only rewritten when the getPath(file, true) form differs from what was typed.
      if (!uiPath.equals(typedPath)) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (FileDialogs.disposed) return;

            setPathText(pathField, uiPath);
          }
        });
      }

      // This task is queued after the rewrite above, so it runs second. After navigation the
      // folder chooser gets the path set again and its tree selection is revealed.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          if (FileDialogs.disposed) return;

          FileDialogs.updateDirectory(dir, false);
          if (FileDialogs.activeChooser == FileDialogs.folderChooser) {
            setPathText(pathField, uiPath);

            TreePath treePath = FolderChooserHelper.folderTree.getSelectionPath();
            if (treePath != null) // Do visible
              FolderChooserHelper.folderTree.makeVisible(treePath);
          }
        }
      });

    } else if (!isAbsolutePath) {
      // Check relative
      final File dir = new File(FileDialogs.activeChooser.getCurrentDirectory() + FileUtils3.PATH_SEPARATOR + typedPath);
      // A relative entry is joined to the current directory, for example /home/u plus the
      // separator plus "docs". If that is a directory, only the field text is replaced and the
      // chooser does not navigate.
      if (dir.isDirectory()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (FileDialogs.disposed) return;

            setPathText(pathField, FileUtils3.getPath(dir, false));
          }
        });
      }
    }
  }

  /**
   * Adds a name check ahead of the save checks. When AppEnvironment.hasProject() is true,
   * TclUtils.checkFileName tests only the file's last name component and fills reason when it
   * fails, and then SaveFileValidator runs.
   */
  public static class NameCheckingValidator extends SaveFileValidator {
    private Component owner;

    public NameCheckingValidator(Component owner) {
      this.owner = owner;
    }

    @Override
    public boolean validate(File[] selectedFiles) {
      File selectedFile = selectedFiles[0];

      if (selectedFile != null) {
        StringBuffer reason = new StringBuffer();
        if (AppEnvironment.hasProject() && !TclUtils.checkFileName(selectedFile.getName(), reason)) {
          // The message goes to this validator's own owner rather than
          // FileDialogs.parentComponent.
          HOptionPane.showObject(owner, reason, "Illegal File Name", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }

      return super.validate(selectedFiles);
    }
  }

  /**
   * Depth-first search: a JList argument is returned as is, otherwise children are searched in
   * getComponents order and the first match wins. Null means none was found.
   */
  private static JList findFirstList(Component container) {
    if (container instanceof JList)
      return (JList) container;

    if (container instanceof Container) {
      Component[] components = ((Container) container).getComponents();
      for (Component comp : components) {
        JList list = findFirstList(comp);
        if (list != null)
          return list;
      }
    }
    return null;
  }

  /**
   * Same depth-first search as findFirstList, looking for a JTable.
   */
  private static JTable findFirstTable(Component container) {
    if (container instanceof JTable)
      return (JTable) container;

    if (container instanceof Container) {
      Component[] components = ((Container) container).getComponents();
      for (Component comp : components) {
        JTable table = findFirstTable(comp);
        if (table != null)
          return table;
      }
    }
    return null;
  }

}
