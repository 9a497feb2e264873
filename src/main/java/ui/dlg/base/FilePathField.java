/*
 * Combines a filtered text field and a square browse button into one panel for entering a file or
 * directory path, typed or picked from a file dialog. Typed text is rewritten as the user types
 * (tilde, $ and trailing-separator input) and again on Enter or focus loss through commitInput.
 * setText then formats it for the mode: directory mode keeps a trailing separator, file mode adds
 * the first default extension. The browse button's action opens a folder, single-file or
 * multi-file dialog, writes the result back, and then calls the onChooseDone hook. Readers either
 * take the resolved text as it is or go through validateAndGetName, which shows error and
 * overwrite dialogs and returns null when it rejects the name. A single BrowseListener slot is
 * told of every edit and every accepted browse.
 */
package ui.dlg.base;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.PathFieldBinder;
import ui.dlg.chooser2.RecentDirectories;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.hints.FilePathHints;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * The panel listens to its own browse button; actionPerformed reacts only to the "open" command
 * that buildUi gives that button.
 */
public class FilePathField extends JPanel implements ActionListener {
	/**
	 * Created by createField inside buildUi, which every constructor runs, so it is set once
	 * construction finishes and the setters and getters use it without null checks.
	 */
	private ResourceTextField pathField;
	private boolean 					directoryMode = false;
	private Component 				owner;									// For dialog positioning
	private String 						m_title;								// Dialog title for browse button
	private String						labelText;								// Label of the field, when it differs from m_title
	private String 						defaultName;						// Default file name for browse button
	private boolean 					saveMode;								// True if "Save As", false if "Open"
	private boolean 					multiSelect;						// True if multiple file selection is allowed
	private Resource2 				m_resource;
	private String[] 					extensions;							// File extensions for filter
	private Collection<ExtensionFileFilter> fileFilters;			// File filters for browse dialog
	private BrowseListener 		changeListener;					// Notified when the path changes
	private ResourceJButton		browseButton;
	/**
	 * Set on the first key release and not cleared in this class; commitInput records a recent
	 * directory only once it is true.
	 */
	private boolean						userTyped;							// user typed within field
	/**
	 * Starting point for the browse dialog, used by actionPerformed only while the text field is
	 * empty; set only through setInitialDirectory.
	 */
	private String 						initialDirectory;
	/**
	 * Null until the createHints task queued by buildUi has run; isHintsVisible checks for that.
	 */
	public FilePathHints				hintsPopup;
	/**
	 * Read by SelectFirstHintListener, which selects its only entry when it holds exactly one.
	 */
	public JList						hintsList;
	public JidePopup					listPopup;

	/**
	 * The overloads that take a String[] of extensions all end in the String[] constructor that
	 * takes multiSelect, with multiSelect false unless it is passed.
	 */
	public FilePathField(Component owner, String title, String defaultName, boolean saveMode, Resource2 resource, String[] extensions) {
		this(owner, title, null, defaultName, saveMode, extensions, resource);
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean saveMode, Resource2 resource, String[] extensions) {
		this(owner, title, initialValue, defaultName, false, saveMode, extensions, resource);
	}

	public FilePathField(Component owner, String title, String defaultName, boolean saveMode, String[] extensions, Resource2 resource) {
		this(owner, title, null, defaultName, saveMode, extensions, resource);
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean saveMode, String[] extensions, Resource2 resource) {
		this(owner, title, initialValue, defaultName, false, saveMode, extensions, resource);
	}

	/**
	 * A field whose label differs from the title of its browse dialog; the filter description
	 * names the extensions in that dialog.
	 */
	public FilePathField(Component owner, String label, String initialValue, String dialogTitle, String filterDescription, boolean saveMode, String[] extensions, Resource2 resource) {
		// The filter description goes into the argument stored as defaultName.
		this(owner, dialogTitle, initialValue, filterDescription, false, saveMode, extensions, resource);
		// Set after buildUi has run; this works because getLabelComponent reads labelText each
		// time it builds the label.
		this.labelText = label;
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean multiSelect, boolean saveMode, Resource2 resource, String[] extensions) {
		this(owner, title, initialValue, defaultName, multiSelect, saveMode, extensions, resource);
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean multiSelect, boolean saveMode, String[] extensions, Resource2 resource) {
		this.owner = owner;
		this.m_title = title;
		this.defaultName = defaultName;
		this.saveMode = saveMode;
		this.multiSelect = multiSelect;
		this.m_resource = resource;
		this.extensions = extensions;
		// Null or blank initial values come back from normalizePath unchanged, and buildUi then
		// leaves the field empty.
		initialValue = normalizePath(initialValue, saveMode);
		buildUi(initialValue, true, resource);
	}

	/**
	 * A field whose browse dialog offers the one file filter.
	 */
	public FilePathField(Component owner, String title, String defaultName, boolean saveMode, ExtensionFileFilter fileFilter, Resource2 resource) {
		// The single filter is wrapped in an immutable singleton list, so the collection held in
		// fileFilters cannot be modified later.
		this(owner, title, null, defaultName, saveMode, java.util.Collections.singletonList(fileFilter), resource);
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean saveMode, Resource2 resource, ExtensionFileFilter fileFilter) {
		this(owner, title, initialValue, defaultName, saveMode, java.util.Collections.singletonList(fileFilter), resource);
	}

	public FilePathField(Component owner, String title, String initialValue, String defaultName, boolean saveMode, Collection<ExtensionFileFilter> fileFilters, Resource2 resource) {
		this.owner = owner;
		this.m_title = title;
		this.defaultName = defaultName;
		this.saveMode = saveMode;
		this.m_resource = resource;
		this.fileFilters = fileFilters;
		initialValue = normalizePath(initialValue, saveMode);
		buildUi(initialValue, true, resource);
	}

	/**
	 * This is the only constructor that sets directoryMode and the only one that can make the text
	 * read-only. Its initialDirectory parameter becomes the starting text, while the
	 * initialDirectory field stays unset until setInitialDirectory is called.
	 */
	public FilePathField(Component owner, String title, String initialDirectory, boolean saveMode, boolean editable, Resource2 resource) {
		this.owner = owner;
		this.m_title = title;
		this.directoryMode = true;
		this.saveMode = saveMode;
		this.m_resource = resource;
		initialDirectory = normalizePath(initialDirectory, saveMode);
		buildUi(initialDirectory, editable, resource);
	}

	/*
	 * ================================================
	 * 
	 * Public Methods
	 * 
	 * ================================================
	 */

	public void setTitle(String title) {
		this.m_title = title;
	}

	public void setExtensions(String[] extensions) {
		this.extensions = extensions;
	}

	public void setFileFilters(Collection<ExtensionFileFilter> fileFilters) {
		this.fileFilters = fileFilters;
	}

	public void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	@Override
	public void setEnabled(boolean value) {
		pathField.setEnabled(value);
		browseButton.setEnabled(value);
	}

	public void setTextEditable(boolean value) {
		pathField.setEditable(value);
	}

	public void setTextEnabled(boolean value) {
		pathField.setEnabled(value);
	}

	/**
	 * Toggles only the browse button; setTextEditable is what controls typing in the text field.
	 */
	public void setEditable(boolean value) {
		browseButton.setEnabled(value);
	}

	public void setChangeListener(BrowseListener listener) {
		this.changeListener = listener;
	}

	public ResourceJButton getBrowseButton() {
		return browseButton;
	}

	/**
	 * Protected so a subclass can supply another field. The anonymous subclass labels itself with
	 * labelText when that is set, else with the title. It commits the input on Enter before the
	 * normal key processing, so any action the Enter key fires sees the committed text.
	 */
	protected ResourceTextField createField(Resource2 resource) {
		ResourceTextField field = new ResourceTextField(resource) {
			@Override
			public Component getLabelComponent() {
				return new RecordableLabel(labelText != null ? labelText : m_title) {};
			}

			@Override
			protected void processKeyEvent(KeyEvent event) {
				if (KeyStroke.getKeyStroke("pressed ENTER").equals(KeyStroke.getKeyStrokeForEvent(event))) {
					commitInput();
				}
				super.processKeyEvent(event);
			}
		};
		field.setTooltipEnabled(false);
		return field;
	}

	private void buildUi(String initialValue, boolean editable, Resource2 resource) {
		// Two-pixel horizontal gap between the text field and the browse button.
		setLayout(new BorderLayout(2, 0));
		pathField = createField(resource);
		// Deferred so the hints helper receives this panel only after construction completes;
		// until then hintsPopup is null.
		SwingUtilities.invokeLater(() -> createHints());
		// Multi-select also allows the double quote, which getFiles uses to group names that
		// contain spaces.
		if (multiSelect) {
			pathField.setFilter(StringUtils2.PATH_FILTER_CHARS + "\"", true);
		} else {
			pathField.setFilter(StringUtils2.PATH_FILTER_CHARS, true);
		}
		// Input is capped at 1024 characters, and the field stays between 80 and 300 pixels wide
		// while its heights stay as computed.
		pathField.setMaxLength(1024);
		pathField.setMinimumSize(new Dimension(80, pathField.getMinimumSize().height));
		pathField.setMaximumSize(new Dimension(300, pathField.getMaximumSize().height));
		pathField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commitInput();
			}
		});
		// Rewrites shorthand as it is typed. Each rewrite is queued with invokeLater, so it runs
		// after the current key event has finished, using the text captured at key release rather
		// than the text present when it runs.
		pathField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				userTyped = true;

				String input = pathField.getText().trim();
				if (input.isEmpty()) {
					return;
				}

				// Only "~" or a two-character form such as "~/" is expanded here; longer tilde
				// paths stay as typed until commitInput expands them.
				if (input.startsWith("~")) {
					SwingUtilities.invokeLater(() -> {
						if (input.length() > 2) {
							return;
						}
						String resolved = PathFieldBinder.resolveTildePath(input);
						pathField.setText(resolved);
						refreshText();
						pathField.setCaretPosition(pathField.getDocument().getLength());
					});
				} else if (input.contains("$") && input.length() > 1) {
					SwingUtilities.invokeLater(() -> {
						String resolved = PathFieldBinder.resolveEnvPath(input);
						if (resolved != null) {
							pathField.setText(resolved);
							refreshText();
							pathField.setCaretPosition(pathField.getDocument().getLength());
						}
					});
				} else if (FileUtils3.endsWithSeparator(input) && input.length() > 1) {
					File f = new File(input);
					if (f.isDirectory()) {
						String formatted = FileUtils3.getPath(f, true);
						if (!formatted.equals(input)) {
							SwingUtilities.invokeLater(() -> {
								pathField.setText(formatted);
								refreshText();
								pathField.setCaretPosition(pathField.getDocument().getLength());
							});
						}
					}
				}

			}
		});

		// Set before the change listeners are attached, so the starting text raises no change
		// notification.
		if (initialValue != null) {
			setText(initialValue);
		}
		add(pathField, BorderLayout.CENTER);
		// The button is square, as tall as the text field's preferred height.
		browseButton = new BrowseButton(m_resource);
		browseButton.setMnemonic('.');
		browseButton.setActionCommand("open");
		browseButton.addActionListener(this);
		int browseButtonSize = pathField.getPreferredSize().height;
		browseButton.setPreferredSize(new Dimension(browseButtonSize, browseButtonSize));
		add(browseButton, BorderLayout.EAST);
		pathField.setEditable(editable);
		// Only an editable field reports edits. A key release and each document change both call
		// onBrowseEnd(null), so one keystroke can notify the listener more than once.
		if (editable) {
			pathField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if (changeListener != null) {
						changeListener.onBrowseEnd(null);
					}
				}
			});
			pathField.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					notifyChanged();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					notifyChanged();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					notifyChanged();
				}

				private void notifyChanged() {
					if (changeListener != null) {
						changeListener.onBrowseEnd(null);
					}
				}
			});
		}
	}

	/**
	 * Runs on Enter and on focus loss. It expands a leading tilde, writes non-empty text back
	 * through setText, which applies the mode's formatting, and records a recent directory once
	 * the user has typed. Empty input leaves the field untouched.
	 */
	private void commitInput() {
		String input = pathField.getText().trim();

		if (input.equals("~")) {
			input = AppEnvironment.getUserHomeDir();
		} else if (input.startsWith("~")) {
			input = PathFieldBinder.resolveTildePath(input);
		}

		if (!input.isEmpty()) {
			setText(input);
		}

		if (!input.isEmpty() && userTyped) {
			File f = new File(input);
			// The File is built from the expanded text before setText formats it, and the
			// recording is deferred to the event queue.
			SwingUtilities.invokeLater(() -> RecentDirectories.addRecentDirectory(f, true));
		}
	}

	/**
	 * Hook called at the end of every browse action, including when the dialog is cancelled; it is
	 * empty here so subclasses can override it.
	 */
	protected void onChooseDone() {

	}

	public void setInitialDirectory(String directory) {
		this.initialDirectory = directory;
	}

	public void setPath(String path) {
		// Normalizes the path first; setNormalizedPath may then move the file name to another
		// directory.
		path = normalizePath(path, saveMode);
		setNormalizedPath(path);
	}

	/**
	 * Keeps the file name but places it in the nearest usable directory. That is the path's own
	 * directory if it can be written (save mode) or read (open mode), else its parent if usable,
	 * else FileDialogs.getDirectory(saveMode). For example, saving "/a/b/out.txt" with /a/b not
	 * writable and /a writable gives /a's path, a separator and "out.txt". A bare name such as
	 * "out.txt" has no parent and starts from the fallback directory. Blank input clears the field
	 * directly, since setText ignores empty text.
	 */
	public void setNormalizedPath(String path) {
		if (path == null || path.trim().isEmpty()) {
			pathField.setText("");
		} else {
			String fallback = null;
			String formatted = null;
			path = path.trim();
			File f = new File(path);
			File settingFile;
			if (f.isDirectory()) {
				settingFile = f;
			} else {
				settingFile = f.getParentFile();
				if (settingFile == null) {
					fallback = FileDialogs.getDirectory(saveMode);
					settingFile = new File(fallback);
				}
				formatted = f.getName();
			}
			if (saveMode) {
				if (settingFile.canWrite()) {
					path = FileUtils3.getPath(settingFile, false);
				} else {
					File parent = settingFile.getParentFile();
					if (parent != null && parent.canWrite()) {
						path = FileUtils3.getPath(parent, false);
					} else {
						// The fallback is fetched at most once; the one already taken for a
						// parentless name is reused.
						if (fallback == null) {
							fallback = FileDialogs.getDirectory(saveMode);
						}
						path = fallback;
					}
				}
			} else {
				if (!settingFile.canRead()) {
					File parent = settingFile.getParentFile();
					if (parent != null && parent.canRead()) {
						path = FileUtils3.getPath(parent, false);
					} else {
						if (fallback == null) {
							fallback = FileDialogs.getDirectory(saveMode);
						}
						path = fallback;
					}
				} else {
					path = FileUtils3.getPath(settingFile, false);
				}
			}
			// formatted holds a file name only when the path was not a directory; a directory is
			// set with no name appended.
			if (formatted != null) {
				path = FileUtils3.appendSeparator(path) + formatted;
			}
			path = FileUtils3.cleanPath(path);
			setText(path);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!"open".equals(e.getActionCommand())) {
			return;
		}

		if (browseButton != null) {
			pathField.requestFocus();
		}
		// The resolved text seeds the dialog; a tilde or $ prefix is passed through unexpanded.
		String path = getResolvedText();
		
		String name = null;
		String[] selected = null;
		
		if (directoryMode) {
			Cursor cursor = getCursor();
			setCursor(ComponentUtils.WAIT_CURSOR);
			// The initial directory is used only while the field is empty; if it does not name a
			// directory, its parent is used instead.
			if (initialDirectory != null && !initialDirectory.isEmpty() &&
		            path.isEmpty()) {
				File id = new File(initialDirectory);
				if (!id.isDirectory()) {
					path = id.getParent();
				} else {
					path = FileUtils3.getDirectoryPath(id);
				}
			}
			name = FileDialogs.selectFolder(owner, m_title, path, saveMode);
			setCursor(cursor);
			// A cancelled folder dialog returns null and leaves both the text and the listener
			// untouched.
			if (name != null) {
				setText(name);
				if (changeListener != null) {
					changeListener.onBrowseEnd(null);
				}
			}
		} else {
			Cursor cursor = getCursor();
			setCursor(ComponentUtils.WAIT_CURSOR);
			if (initialDirectory != null && !initialDirectory.isEmpty() &&
		            path.isEmpty()) {
				path = initialDirectory;
			}
			// extensions take priority over fileFilters. The multi-select dialogs get no starting
			// path and, without extensions, no filter.
			if (extensions != null) {
				if (multiSelect) {
					selected = FileDialogs.selectFilesWithFilter(owner, m_title, null, extensions, defaultName, null);
				} else {
					path = FileDialogs.selectFileWithFilter(owner, m_title, extensions, defaultName, path, saveMode);
				}
			} else {
				if (multiSelect) {
					selected = FileDialogs.selectFilesWithFilter(owner, m_title, null, (String[])null, defaultName, null);
				} else {
					path = FileDialogs.selectFileWithFilters(owner, m_title, fileFilters, path, saveMode);
				}
			}
			setCursor(cursor);
			// Only the branch that matches multiSelect writes a result back, and only a non-null
			// one.
			if (multiSelect && selected != null) {
				setSelectedFiles(selected);
				if (changeListener != null) {
					changeListener.onBrowseEnd(null);
				}
			} else if (!multiSelect && path != null) {
				setText(path);
				if (changeListener != null) {
					changeListener.onBrowseEnd(null);
				}
			}
		}
		onChooseDone();
	}

	public String getText() {
		return getResolvedText();
	}

	public String getResolvedText() {
		// Text starting with ~ or $ is returned raw; any other non-empty text goes through
		// FileUtils3.getPath(file, false).
		String text = pathField.getText();
		if (text.startsWith("~") || text.startsWith("$")) {
			return text;
		}
		if (!text.isEmpty()) {
			File f = new File(text);
			text = FileUtils3.getPath(f, false);
		}
		return text;
	}

	public String getTextWithDefaultExt(boolean appendDefaultExt) {
		String result = getResolvedText();
		if (appendDefaultExt) {
			result = appendDefaultExtension(result);
		}
		return result;
	}

	protected String appendDefaultExtension(String text) {
		// Appends the first extension when there is no dot anywhere in the text, even in a
		// directory name. With extensions {"csv","txt"}, "out" becomes "out.csv", while "out.tar"
		// and "/x.d/out" stay unchanged. Null or empty text, or a missing or empty extension list,
		// leaves the text as it is.
		if (extensions != null && extensions.length > 0 && text != null && text.length() != 0 && text.lastIndexOf('.') < 0) {
			text += '.' + extensions[0];
		}
		return text;
	}

	public JTextField getTextField() {
		return pathField;
	}

	public String getPathOrText(boolean validate) {
		// With validate true, the dialogs of validateAndGetName run and the result may be null.
		return validate ? getFileName() : getResolvedText();
	}

	public String getFileName() {
		return validateAndGetName();
	}

	public File getFile() {
		// Null when validation rejects the name or the field is empty.
		String text = getFileName();
		return StringUtils2.isNotEmpty(text) ? new File(text) : null;
	}

	public List<File> getFiles() {
		List<File> files = new ArrayList<File>();
		// Single mode returns zero or one validated file; multi-select mode splits the raw text
		// with no validation or resolution.
		if (!multiSelect) {
			File f = getFile();
			if (f != null) {
				files.add(f);
				return files;
			} else {
				return files;
			}
		}
		String text = pathField.getText();
		if (!StringUtils2.isNotEmpty(text)) {
			return files;
		}
		// Names are separated by whitespace; quoted names may contain spaces.
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
		while (m.find()) {
			if (m.group(1) != null) {
				files.add(new File(m.group(1)));
			} else {
				files.add(new File(m.group(2)));
			}
		}
		return files;
	}

	private String validateAndGetName() {
		// Shows a dialog for each rejection and returns null; otherwise it returns the resolved
		// name. The checks after the empty test are exclusive: in save mode an existing path only
		// triggers the overwrite prompt and skips the file-or-directory tests, and in open mode a
		// missing path fails before its type is checked.
		boolean ok = true;
		String fileName = getResolvedText();
		if (!StringUtils2.isNotEmpty(fileName)) {
			ok = false;
			String msg = "Please specify a file name";
			HOptionPane.showTranslated(owner, msg, "Invalid File Name", JOptionPane.ERROR_MESSAGE);
		}
		// Unlike appendDefaultExtension, this runs only in save mode, and the existence checks
		// that follow use the extended name.
		if (ok && saveMode && extensions != null && extensions.length > 0 && fileName.lastIndexOf('.') < 0) {
			// Need to append default extension.
			fileName += '.' + extensions[0];
		}
		if (ok) {
			File selectedFile = new File(fileName);
			if (saveMode && selectedFile.exists()) {
				String message = "The file '" + fileName + "' already exists.\nOK to overwrite?";
				int result = HOptionPane.showMessage(owner, message, "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);
				ok = (result == JOptionPane.OK_OPTION);
			} else if (!saveMode && !selectedFile.exists()) {
				ok = false;
				String message = "The file '" + fileName + "' does not exist.\n" + "Please specify a valid file name.";
				HOptionPane.showTranslated(owner, message, "Invalid File Name", JOptionPane.ERROR_MESSAGE);
			} else if (!directoryMode && selectedFile.isDirectory()) {
				ok = false;
				HOptionPane.showTranslated(owner, "You must choose a file, not a directory", "Invalid File Name", JOptionPane.ERROR_MESSAGE);
			} else if (directoryMode && !selectedFile.isDirectory()) {
				ok = false;
				HOptionPane.showTranslated(owner, "You must choose a directory, not a file", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
			}
			// A confirmed save first offers to create the parent directory, then fails if the file
			// is not writable.
			if (ok && saveMode) {
				String to = selectedFile.getParent();
				if (StringUtils2.isNotEmpty(to)) {
					// Ensure that the destination exists.
					FileDialogs.createDirectoryWithPrompt(to, true, false, owner);
				}
				ok = checkWritable(selectedFile);
			}
		}
		if (!ok) {
			fileName = null;
		}
		return fileName;
	}

	public boolean checkWritable(File file) {
		// Shows an error dialog when the file is not writable and returns the same result to the
		// caller.
		boolean result = FileUtils3.isWritable(file);
		if (!result) {
			String message = "The file '" + FileUtils3.getDisplayPath(file) + "' is not writable.\nPlease specify another file name.";
			HOptionPane.showTranslated(owner, message, "File Not Writable", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}

	/**
	 * This method is just an alias for setText().
	 */
	public void setValue(String value) {
		setText(value);
	}

	protected void setText(String text) {
		// Ignores null or empty text, so it cannot clear the field. Tilde text is stored as typed.
		// In directory mode the path is reformatted and a trailing separator from the input is put
		// back, e.g. "/data/" keeps its final "/". In file mode the default extension is appended.
		if (!StringUtils2.isNotEmpty(text)) {
			return;
		}
		if (!text.startsWith("~")) {
			if (directoryMode) {
				Character file_sep_char = null;
				if (text != null && text.length() > 0) {
					file_sep_char = text.charAt(text.length() - 1);
				}
				text = FileUtils3.getPath(new File(text), false) + (FileUtils3.isSeparator(file_sep_char) ? file_sep_char : "");
			} else {
				text = appendDefaultExtension(text);
			}
		}

		// Skipping an identical write avoids document events that would notify the change listener
		// when nothing changed.
		if (!pathField.getText().equals(text)) {
			pathField.setText(text);
		}
	}

	public void setSelectedFiles(String[] selectedFiles) {
		// A null or empty array clears the field; otherwise the field joins the names with single
		// spaces.
		if (!CollectionUtils.isNotEmpty(selectedFiles)) {
			pathField.clear();
		} else {
			pathField.setTextFromArray(selectedFiles, " ", true);
		}
	}

	public void refreshText() {
		pathField.scrollToEnd();
	}

	/**
	 * Returns the resolved path of the GUI field. If createIfNeeded is true, the
	 * path is passed to the directory creation check and null is returned when
	 * that check fails.
	 * 
	 * @param createIfNeeded <b>true</b> - check the path and create directories
	 *                       if needed
	 * @return the resolved path, or null if the check failed
	 */
	public String getValidatedText(boolean createIfNeeded) {
		String path = getResolvedText();
		if (createIfNeeded && !FileDialogs.createDirectoryWithPrompt(path, false, false, owner)) {
			path = null;
		}
		return path;
	}

	/**
	 * Returns the resolved path of the GUI field. If either or both of checkRead
	 * and checkWrite are true, the path is passed to the directory creation check
	 * with these flags and null is returned when that check fails.
	 * 
	 * @return the resolved path, or null if the check failed
	 */
	public String getCheckedText(boolean checkRead, boolean checkWrite) {
		String path = getResolvedText();
		if (checkRead || checkWrite) {
			if (!FileDialogs.createDirectoryWithPrompt(path, checkRead, checkWrite, owner)) {
				path = null;
			}
		}
		return path;
	}

	public boolean isEmpty() {
		// Checks the raw text, so a lone "~" counts as not empty.
		return !StringUtils2.isNotEmpty(pathField.getText());
	}

	public ResourceTextField getEditor() {
		return pathField;
	}

	/** Same as {@link #getEditor()}. */
	public ResourceTextField getTextComponent() {
		return pathField;
	}

	/** The resolved path of the field (no checks). */
	public String getPath() {
		return getResolvedText();
	}

	/** Same as {@link #getPath()}. */
	public String getFilePath() {
		return getResolvedText();
	}

	/** Same as {@link #getValidatedText(boolean)}. */
	public String getValidatedPath(boolean createIfNeeded) {
		return getValidatedText(createIfNeeded);
	}

	/** The directory of the field after the read and write checks, or null when they fail. */
	public String resolveDirectory(boolean checkRead, boolean checkWrite) {
		return getCheckedText(checkRead, checkWrite);
	}

	/** Same as {@link #setChangeListener}: the listener told when the path is browsed for. */
	public void setBrowseListener(BrowseListener listener) {
		setChangeListener(listener);
	}

	public void addBrowseListener(BrowseListener listener) {
		// Only one listener is held, so this replaces any earlier one instead of adding to it.
		setChangeListener(listener);
	}

	public void setColumns3(int columns) {
		getEditor().setColumns(columns);
	}

	private String normalizePath(String path, boolean saveMode) {
		// Null or blank input is returned as given; other input is trimmed and passed to
		// FileUtils3.cleanPath.
		if (path == null || path.trim().isEmpty()) {
			return path;
		}
		path = path.trim();
		File f = new File(path);
		if (f.isDirectory()) {
		}
		path = FileUtils3.cleanPath(path);
		return path;
	}

	public boolean isHintsVisible() {
		return hintsPopup != null && hintsPopup.isHintsPopupVisible();
	}

	private void createHints() {
		hintsPopup = new FileHintsHelper(this, pathField);
	}

	/**
	 * A direction of true searches backward and false searches forward for the next text component
	 * or button among the parent's components. It wraps only from the very ends: backward from
	 * index 0 starts at the last component, and forward from the last starts at index 0. Otherwise
	 * the search stops at the end of the list, so with nothing focusable before the field, focus
	 * stays put. Nothing happens if the field is not in the list.
	 */
	final void moveFocus(boolean direction) {
		List<Component> list = ComponentFinder.collectComponents(getParent());
		int currentIndex = list.indexOf(pathField);
		if (currentIndex == -1)
			return;
		boolean found = false;
		if (direction) {
			if (currentIndex == 0) {
				currentIndex = list.size();
			}
			currentIndex--;
			while (!found && currentIndex >= 0) {
				Component comp = list.get(currentIndex);
				if (comp instanceof JTextComponent || comp instanceof AbstractButton) {
					found = true;
					comp.requestFocus();
				} else {
					currentIndex--;
				}
			}
		} else {
			if (currentIndex == list.size() - 1) {
				currentIndex = -1;
			}
			currentIndex++;
			while (!found && currentIndex < list.size()) {
				Component comp = list.get(currentIndex);
				if (comp instanceof JTextComponent || comp instanceof AbstractButton) {
					found = true;
					comp.requestFocus();
				} else {
					currentIndex++;
				}
			}
		}
	}

	final void completeDirectory() {
		// When the trimmed text names an existing directory, it is rewritten with
		// FileUtils3.getPath(dir, true); other text is only trimmed before the caret moves to the
		// end.
		String txt = pathField.getText().trim();
		if (new File(txt).isDirectory()) {
			txt = FileUtils3.getPath(new File(txt), true);
		}
		pathField.setText(txt);
		pathField.setCaretPosition(pathField.getDocument().getLength());
		refreshText();
	}

	/**
	 * Applies the highlighted hint to the text, completes it to a full path, and fires the field's
	 * action.
	 */
	private void acceptSelection(KeyEvent e, JidePopup popup, JList listDlg) {
		String txt = pathField.getText().trim();
		if (popup.isPopupVisible()) {
			if (e != null) {
				// The key event is consumed so it does not also act on the field.
				e.consume();
			}
			if (listDlg.getSelectedValue() != null) {
				// Text ending in a separator gets the hint appended. Otherwise the hint replaces
				// the last segment: "/home/u/Do" with hint "Downloads" joins the path of /home/u,
				// a separator when that path lacks one, and "Downloads".
				if (FileUtils3.endsWithSeparator(txt)) {
					txt = pathField.getText().trim() + listDlg.getSelectedValue();
				} else {
					File f = new File(pathField.getText().trim()).getParentFile();
					if (f != null) {
						if (FileUtils3.endsWithSeparator(FileUtils3.getPath(f, false))) {
							txt = FileUtils3.getPath(f, false) + listDlg.getSelectedValue();
						} else {
							txt = FileUtils3.getPath(f, false) + FileUtils3.SEPARATOR + listDlg.getSelectedValue();
						}
					}
				}
			}
			popup.hidePopup();
		}
		// Text with no path prefix is placed under the file chooser's current directory, with a
		// separator added only when that directory's path lacks one.
		if (FileUtils3.getPrefixLength(txt) == 0) {
			if (FileUtils3.endsWithSeparator(FileUtils3.getPath(FileDialogs.getFileChooser().getCurrentDirectory(), false))) {
				txt = FileUtils3.getPath(FileDialogs.getFileChooser().getCurrentDirectory(), false) + txt;
			} else {
				txt = FileUtils3.getPath(FileDialogs.getFileChooser().getCurrentDirectory(), false) + FileUtils3.SEPARATOR + txt;
			}
		}
		if (new File(txt).isDirectory()) {
			txt = FileUtils3.getPath(new File(txt), false);
		}
		pathField.setText(txt);
		pathField.setCaretPosition(pathField.getDocument().getLength());
		refreshText();
		// Posts an action event so the field's action listeners run as if Enter had been pressed.
		pathField.postActionEvent();
	}

}
