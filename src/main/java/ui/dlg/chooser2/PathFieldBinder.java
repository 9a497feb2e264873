/*
 * Expands typed shorthand in the active chooser's path field and keeps the chooser's selection in
 * step with what is typed. installPathField reads the static field of whichever chooser is active
 * at call time, so that chooser and its field must already exist. A key listener turns a leading
 * tilde, a dollar-sign variable or ".." into a full path, and clears the selection when the field
 * is emptied. A document listener hands every edit to PathFieldActions.applyTypedPath. Deferred
 * work runs later on the event thread and first checks FileDialogs.disposed, so a closed dialog is
 * left alone.
 */
package ui.dlg.chooser2;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.dlg.chooser.FileDialogs;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;

public class PathFieldBinder {

	public static void installPathField() {
        // The file-name field is used when the file chooser is active, otherwise the folder
        // chooser's path field; this choice is fixed for the listeners installed below.
        final JTextField pathField = FileDialogs.activeChooser == FileDialogs.fileChooser ? FileChooserEnhancer.fileNameField : FolderChooserHelper.pathField;
        // Focus is requested after the current event has been processed, and not at all if the
        // dialog was disposed in the meantime.
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() {
                if(FileDialogs.disposed) return;
                pathField.requestFocusInWindow();
            }
        });
        pathField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // The text is trimmed first, so "  ~/x" is still treated as a tilde path.
                final String path = pathField.getText().trim();

                // The branches are exclusive and tested in order, so "~$HOME" goes to tilde
                // resolution and never to variable expansion.
                if(path.startsWith("~")) {
                    SwingUtilities.invokeLater(new Runnable() { 
                        public void run() {
                            if(FileDialogs.disposed) return;
                            final String newPath = resolveTildePath(path);
                            PathFieldActions.setPathText(pathField, newPath);
                        }
                    });
                }
                else if (path.contains("$") && path.length() > 1) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if(FileDialogs.disposed) return;
                            final String newPath = resolveEnvPath(path);
                            if (newPath != null) {
                                PathFieldActions.setPathText(pathField, newPath);
                            }
                        }
                    });
                }
                else if (path.equals("..")) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if(FileDialogs.disposed) return;
                            final File file = FileDialogs.activeChooser.getCurrentDirectory();
                            if(file == null) return;
                            final File parentFile = file.getParentFile();
                            if (parentFile == null) return;

                            PathFieldActions.setPathText(pathField, FileUtils3.toPathString(parentFile, true));
                        }
                    });
                }

                // if the path text field gets emptied, remove any selection in the table or list
                else if(path.isEmpty()) {
                    if(FileDialogs.activeChooser == FileDialogs.folderChooser) {
                        FolderChooserHelper.folderTree.clearSelection();
                    }
                    else {
                        JList list = FileChooserEnhancer.findJList(FileDialogs.fileChooser);
                        JTable table = FileChooserEnhancer.findJTable(FileDialogs.fileChooser);

                        // The list is cleared when one was found, otherwise the table.
                        if((list != null && !list.isSelectionEmpty()) || (table != null && table.getSelectedRowCount() != 0)) {
                            if(list != null) {
                                list.clearSelection();
                            } else {
                                table.clearSelection();
                            }
                        }
                        // The selected file and the preview are reset even when nothing was
                        // selected.
                        FileDialogs.fileChooser.setSelectedFile(null);
                        RecentDirectoryChooser.clearPreview();
                    }
                }
            }
        });

        // Every insert, removal or attribute change re-applies the text, including text written by
        // setPathText in the handlers above.
        pathField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { PathFieldActions.applyTypedPath(pathField, false); }
            public void removeUpdate(DocumentEvent e) { PathFieldActions.applyTypedPath(pathField, false); }
            public void changedUpdate(DocumentEvent e) { PathFieldActions.applyTypedPath(pathField, false); }
        });

        pathField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
            }

            private static void selectAllText(JTextField p) {
                if(FileDialogs.disposed) return;
                p.selectAll();
            }
        } );
    }

	/**
	 * "~/docs" resolves under the home directory and "~bob/x" under the home directory's parent;
	 * with home /home/me these give /home/me/docs and /home/bob/x. A lone "~" is returned
	 * unchanged.
	 */
	public static String resolveTildePath(String path) {
		String parentDir = new File(AppEnvironment.getUserHomeDir()).getParent();
		if (path.length() > 1) {
			// if there's a path separator following tilde, assume home directory
			if (path.charAt(1) == '/' || path.charAt(1) == '\\') {
				return FileUtils3.toPathString(new File(AppEnvironment.getUserHomeDir() + FileUtils3.SEPARATOR + path.substring(2)), true);
			}
			else {
				return FileUtils3.toPathString(new File(parentDir + FileUtils3.SEPARATOR + path.substring(1)), false);
			}
		}
		
		// a single tilde is kept as is
		return path;
	}

	/**
	 * Only the first variable is expanded: its name runs from just after the first '$' to the next
	 * path separator, or to the end. It is replaced only when the variable is set, non-empty and
	 * names an existing file. Text before the '$' is kept, so with HOME=/home/me "$HOME/src" gives
	 * /home/me/src.
	 */
	public static String resolveEnvPath(String path) {
		if (path.startsWith("$")) {
			if (FileUtils3.hasPathSeparator(path)) {
				int envEndIndex = FileUtils3.indexOfPathSeparator(path);
				String envVar = System.getenv(path.substring(1, envEndIndex));
				if (envVar != null && !envVar.isEmpty()) {
					File envFile = new File(envVar);
					if (envFile.exists()) {
						File newFile = new File(envVar + path.substring(envEndIndex));
						return FileUtils3.toPathString(newFile, true);
					}
				}
			} else {
				String envVar = System.getenv(path.substring(1));
				if (envVar != null && !envVar.isEmpty()) {
					File envFile = new File(envVar);
					if (envFile.exists()) {
						File newFile = new File(envVar);
						return FileUtils3.toPathString(newFile, true);
					}
				}
			}
		} else {
			// This index points one past the '$', so the prefix taken below uses firstEnvVarIndex
			// - 1 and leaves the '$' out.
			int firstEnvVarIndex = path.indexOf('$') + 1;
			if (FileUtils3.hasPathSeparator(path.substring(firstEnvVarIndex))) {
				int envEndIndex = firstEnvVarIndex + FileUtils3.indexOfPathSeparator(path.substring(firstEnvVarIndex));
				String envVar = System.getenv(path.substring(firstEnvVarIndex, envEndIndex));
				if (envVar != null && !envVar.isEmpty()) {
					File envFile = new File(envVar);
					if (envFile.exists()) {
						File newFile = new File(path.substring(0, firstEnvVarIndex - 1) + envVar + path.substring(envEndIndex));
						return FileUtils3.toPathString(newFile, true);
					}
				}
			} else {
				String envVar = System.getenv(path.substring(firstEnvVarIndex));
				if (envVar != null && !envVar.isEmpty()) {
					File envFile = new File(envVar);
					if (envFile.exists()) {
						File newFile = new File(path.substring(0, firstEnvVarIndex - 1) + envVar);
						return FileUtils3.toPathString(newFile, true);
					}
				}
			}
		}
		// Null tells the caller to leave the field text as typed.
		return null;
	}
}
