package ui.dlg.chooser2;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import ui.dlg.chooser.FileDialogs;
import ui.dlg.filechooser.ModelFileChooserUI;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.hints.FilePathHints;
import ui.utils.table.JTableUtils;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.DoubleClickListener;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterlist.ListUtils2;
import ui.utils.swing.textfield.TextComponentUtils;
import ui.e.icon.Icons;

/**
 * Methods to customize the native Swing file chooser dialog
 */
public class FileChooserEnhancer {
	/**
	 * All state is static, so only one chooser can be enhanced at a time, and components found
	 * once stay cached until cleanup.
	 */
	private static JidePopup completionPopup;					// popup which displays auto-completion suggestions
	private static final int DOUBLE_CLICK_DELAY = 850;			// delay in ms between two clicks for a double click
	private static AWTEventListener keyMonitor; 
	private static boolean focusTemporary = false;
	private static boolean completionEnabled = true;
	private static JComponent toolBar;
	public static JList fileList;
	private static JTable detailsTable;
	/**
	 * -2 means no recorded click. It can never equal a list index or the -1 an empty selection
	 * returns.
	 */
	private static int lastSelectedIndex = -2; 					// support double-click single-selected item
	private static long lastSelectTime = 0L;					// support quick double-clicks for single-item list selection 
	private static long lastEnterTime = 0L;						// debounces repeated Enter presses in the file list
	/**
	 * Compared against millisecond differences from Clock in onSingleClick: 0.4 × 25000 = 10000 ms
	 * on Linux and 0.4 × 37500 = 15000 ms elsewhere, far longer than DOUBLE_CLICK_DELAY.
	 */
	private static final long doubleClickInterval = AppEnvironment.isLinux() ? (long)(.4 * 25000) : (long) (.4 * 37500);
	private static boolean pressPending = false;				// first release recorded, waiting for a second one
	/**
	 * Uses -2 like lastSelectedIndex, so it never matches the -1 that locationToIndex returns over
	 * an empty list.
	 */
	private static int pressedIndex = -2;						// index of the item under the first release
	private static MouseEvent pressedEvent;						// the event of the first release
	public static FilePathHints fileAutoCompleter;
	public static JTextField fileNameField;
	
	/**
	 * Remove any spacers in the JFileChooser toolbar.
	 */
	public static void removeFillers() {
		JComponent component = findToolBar();
		
		if (component == null)
			return;
		
		for (int i = component.getComponentCount() - 1; i >= 0; i--) {
			Component inner = component.getComponent(i);
			
			// Box.createRigidArea also returns a Box.Filler, so calling this after
			// addRefreshButton removes the refresh button's spacer as well.
			if (inner instanceof Box.Filler) {
				component.remove(i);
			}
		}
	}

	/**
	 * Remove button borders from all buttons in the local file
	 * chooser dialog's toolbar.
	 */
	public static void clearToolBarBorders() {
		JComponent component = findToolBar();
		
		if (component == null) {
			return;
		}
		
		for (int i = component.getComponentCount() - 1; i >= 0; i--) {
			Component inner = component.getComponent(i);

			if (inner instanceof AbstractButton) {
				((AbstractButton) inner).setBorder(ComponentUtils.createEmptyBorder(4, 4, 4, 4));
				((AbstractButton) inner).setBorderPainted(false);
			}
		}
	}
	
	/**
	 * Adds a button to the local JFileChooser toolbar that performs
	 * delete file and folder operations.
	 * 
	 * @return the button after it's been initialized and added
	 *         completely the local JFileChooser toolbar.
	 */
	public static JButton addDeleteButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;
		
		// add to directly after the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();
		Icon deleteIcon = Icons.DELETE.getIcon();
		
		JButton deleteButton = new ResourceJButton(deleteIcon, null, Messages.HJFileChooserHelpers_DELETE_SELECTED_FILE_OR_FOLDER);
		
		// Not focusable, so clicking it leaves focus where it was.
		deleteButton.setRequestFocusEnabled(false);
		deleteButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			// The new button's default margin gets its horizontal sides set to the vertical ones,
			// e.g. (2, 14, 2, 14) becomes (2, 2, 2, 2).
			insets = deleteButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		deleteButton.setMargin(insets);
		
		component.add(deleteButton, index + 1);
		
		return deleteButton;
	}
	
	/**
	 * 
	 * Adds a button to the local JFileChooser toolbar that performs
	 * a folder view refresh.
	 * 
	 * @return the button after it's been initialized and completely
	 *         added to the local JFileChooser toolbar.
	 * 
	 */
	public static JButton addRefreshButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;
		
		// locate the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();
		Icon refreshIcon = Icons.REFRESH.getIcon();
		
		JButton refreshButton = new ResourceJButton(refreshIcon, null,
				Messages.HJFileChooserHelpers_REFRESH_FOLDER_VIEW_TO_REFLECT_EXTERNAL);
		
		refreshButton.setRequestFocusEnabled(false);
		refreshButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = refreshButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		// The refresh button goes at index + 2, which assumes one component already follows the
		// new folder button, as addDeleteButton puts there. Container.add throws
		// IllegalArgumentException when index + 2 exceeds the component count, so call this after
		// addDeleteButton. The 17 × 1 spacer then goes at index + 3.
		refreshButton.setMargin(insets);
		
		// put the refresh button two places after the create new folder button
		component.add(refreshButton, index + 2);
		// followed by a fixed spacer
		component.add(Box.createRigidArea(new Dimension(17, 1)), index + 3);
		
		return refreshButton;
	}
	
	/**
	 * Inserts a button in the FileChooser toolbar that
	 * jumps to the home (user) directory.
	 * 
	 * @return The button the was created and added
	 *         successful. Otherwise null if unable to
	 *         create or add.
	 *         
	 */
	public static JButton addHomeButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;
		
		// insert before the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;
			
		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();		
		Icon homeIcon = UIManager.getIcon("FileChooser.homeFolderIcon");
		JButton homeButton = new ResourceJButton(homeIcon, null, Messages.HJFileChooserHelpers_JUMP_TO_HOME_DIRECTORY);
		
		homeButton.setRequestFocusEnabled(false);
		homeButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = homeButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		homeButton.setMargin(insets);
		
		// Each jump button is inserted at the new folder button's current index, pushing it one
		// place right. A button added later therefore sits between the earlier ones and the new
		// folder button, so the call order sets the toolbar order.
		component.add(homeButton, index);
		
		return homeButton;
	}
	
	/**
	 * Inserts a button in the FileChooser toolbar that
	 * jumps to the current working directory.
	 * 
	 * @return The button the was added successfully. Otherwise,
	 *         null if unable to be added.
	 * 
	 */
	public static JButton addCwdButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;

		// insert before the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();
		Icon cwdFolderIcon = Icons.CWD_FOLDER.getIcon();
		JButton cwdFolderButton = new ResourceJButton(cwdFolderIcon, null,
				Messages.HJFileChooserHelpers_JUMP_TO_CURRENT_WORKING_DIRECTORY);
		
		cwdFolderButton.setRequestFocusEnabled(false);
		cwdFolderButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = cwdFolderButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		cwdFolderButton.setMargin(insets);
		
		component.add(cwdFolderButton, index);
		
		return cwdFolderButton;
	}
	
	/**
	 * Inserts a button in the FileChooser toolbar that
	 * jumps to user's downloads folder directly.
	 * 
	 * @return The button the was created and added
	 *         successful. Otherwise null if unable to
	 *         create or add.
	 *         
	 */
	public static JButton addDownloadsButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;

		// insert before the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();
		Icon dirsIcon = Icons.DOWNLOADS_FOLDER.getIcon();
		JButton downloadsButton = new ResourceJButton(dirsIcon, null, Messages.HJFileChooserHelpers_JUMP_TO_DOWNLOADS_DIRECTORY);
		
		downloadsButton.setRequestFocusEnabled(false);
		downloadsButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = downloadsButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		downloadsButton.setMargin(insets);
		
		component.add(downloadsButton, index);
		
		return downloadsButton;
	}
	
	/**
	 * Inserts a button in the FileChooser toolbar that
	 * jumps to the most recently opened project directory.
	 * 
	 * @return The button the was created and added successfully.
	 *         Otherwise, null if unable to create or add.
	 *         
	 */
	public static JButton addRecentButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;

		// insert before the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();
		Icon sumIcon = AppEnvironment.isSummaryMode() ?
				Icons.FRANK_LINK_SUMMARY.getIcon() :
				AppEnvironment.isPdmMode() ? Icons.LOGO16.getIcon() : Icons.PROJECT.getIcon();
		ui.frmwork.resource.Resource2 recentTip = AppEnvironment.isSummaryMode() ? Messages.HJFileChooserHelpers_JUMP_TO_RECENT_SUMMARY_DIRECTORY :
				Messages.HJFileChooserHelpers_JUMP_TO_RECENT_PROJECT_DIRECTORY;
		JButton recentButton = new ResourceJButton(sumIcon, null, recentTip);
		
		recentButton.setRequestFocusEnabled(false);
		recentButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = recentButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		recentButton.setMargin(insets);
		
		component.add(recentButton, index);
		
		return recentButton;
	}
	
	/**
	 * Inserts a button in the FileChooser toolbar that
	 * jumps to user's Desktop directly.
	 * 
	 * @return The button the was created and added
	 *         successful. Otherwise null if unable to
	 *         create or add.
	 *         
	 */
	public static JButton addDesktopButton() {
		JComponent component = findToolBar();
		
		if (component == null)
			return null;

		// insert before the create new folder button
		int index = findButtonIndex(UIManager.getIcon("FileChooser.newFolderIcon"));
		
		if (index == -1)
			return null;

		// copy the margin from the create new folder button so button sizes match
		Insets insets = ((JButton) component.getComponent(index)).getMargin();		
		Icon desktopIcon = Icons.DESKTOP_DIR.getIcon();
		JButton desktopButton = new ResourceJButton(desktopIcon, null, Messages.HJFileChooserHelpers_JUMP_TO_DESKTOP);
		
		desktopButton.setRequestFocusEnabled(false);
		desktopButton.setFocusable(false);
		
		// without a margin to copy, derive one from the new button's default margin
		if (insets == null) {
			insets = desktopButton.getMargin();
			insets.left = insets.top;
			insets.right = insets.bottom;
		}
		
		desktopButton.setMargin(insets);
		
		component.add(desktopButton, index);
		
		return desktopButton;
	}
	
	/**
	 * Finds a button in toolBar component with a specific icon.
	 * 
	 * @param toFind The icon to find on a JButton.
	 * 
	 * @return The index of the button found in toolBar
	 *         with the parameter icon. If not found, return
	 *         -1.
	 */
	private static int findButtonIndex(Icon toFind) {
		if (toolBar == null)
			return -1;
		
		for (int i = 0; i < toolBar.getComponentCount(); i++) {
			Component inner = toolBar.getComponent(i);

			if (!(inner instanceof JButton))
				continue;

			Icon buttonIcon = ((JButton) inner).getIcon();

			// Compares icon references, not equals. It only matches when UIManager hands out the
			// same Icon instance the toolbar button holds, while findButtonByIcon uses equals.
			if (buttonIcon != toFind)
				continue;

			return i;
		}

		return -1;
	}
	
	/**
	 * Returns the index of the first found button in the
	 * toolbar.
	 * 
	 * @return The index of the first toolbar button. Otherwise,
	 *         -1 if no buttons were found.
	 */
	private static int firstButtonIndex() {
		// Requires toolBar to be set by findToolBar first; unlike findButtonIndex there is no null
		// check.
		for (int i = 0; i < toolBar.getComponentCount(); i++) {
			Component inner = toolBar.getComponent(i);
			
			if (inner instanceof JButton)
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Finds a button in toolBar component with a specific icon.
	 * 
	 * @param toFind The target icon to find within an AbstractButton
	 *               component on toolBar.
	 *               
	 * @return The previously existing button found in toolBar
	 *         with the parameter icon. If not found, return null.
	 */
	private static AbstractButton findAbstractButton(Icon toFind) {
		if (toolBar == null)
			return null;
		
		for (int i = 0; i < toolBar.getComponentCount(); i++) {
			Component inner = toolBar.getComponent(i);

			if (!(inner instanceof AbstractButton))
				continue;

			AbstractButton button = (AbstractButton) inner;
			Icon buttonIcon = button.getIcon();

			if (buttonIcon != toFind)
				continue;

			return button;
		}

		return null;
	}
	
	/**
	 * Returns a list of buttons found on the toolbar.
	 * 
	 * @return a list of AbstractButton objects
	 */
	private static ArrayList<AbstractButton> getAbstractButtons() {
		ArrayList<AbstractButton> list = new ArrayList<AbstractButton>(10);
		
		// Requires toolBar to be set by findToolBar first.
		for (int i = 0; i < toolBar.getComponentCount(); i++) {
			Component inner = toolBar.getComponent(i);

			if (inner instanceof AbstractButton)
				list.add((AbstractButton) inner);
		}

		return list;
	}
	
	/**
	 * Wires up the toolbar buttons, the approve and cancel buttons, file name
	 * auto-completion and the mouse and key handling of the list and details views.
	 */
	@SuppressWarnings("serial")
	public static void setupButtons(JButton deleteButton, JButton refreshButton, JButton recentButton,
			JButton homeButton, JButton downloadsButton, JButton cwdButton, JButton desktopButton) {
		@SuppressWarnings("unchecked")
		final JComboBox<String> pathCombo = (JComboBox<String>) JideSwingUtilities.getDescendantOfClass(JComboBox.class, FileDialogs.fileChooser);
		
		/**
		 * Perform an auto-completion on the entered file name.
		 * 
		 * The popup list shows up to 15 rows. The file (path) name hint settings are as follows:
		 * Follow Caret = true
		 * Show Full Path = false
		 * Folder Only = false
		 */
		fileAutoCompleter = new FilePathHints(fileNameField) {
			@Override
			public void prepareHints() {
				fileAutoCompleter.setFolderOnly(false);
				fileAutoCompleter.setShowFullPath(false);
				fileAutoCompleter.setFollowCaret(true);
				final JList list = (JList) fileAutoCompleter.getDelegateComponent();
				list.setVisibleRowCount(15);
				// reference the popup portion for this auto-completer
				completionPopup = (JidePopup) ComponentFinder.getAncestorOfClass(list, JidePopup.class);

				// enter either completes or opens
				fileNameField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent event) {
						if (ComponentUtils.isEnterKeyCode(event)) {
							@SuppressWarnings("unused")
							boolean popupWindowIsShowing = completionPopup.isPopupVisible() &&
									list.getSelectedValue() != null;

							handleEnterKey(event, list);
						}
					}
				});
			
				/**
				 * Text field enhancements.
				 */
				if (AppEnvironment.isLinux()) {
					TextComponentUtils.enhance(fileNameField);
				}
				
				fileNameField.addFocusListener(new FocusListener() {
					@Override
					public void focusGained(FocusEvent event) {
						// this is just here conform to the interface
					}
	
					@Override
					public void focusLost(FocusEvent event) {
						if (FileChooserEnhancer.getText().equals("~")) {
		                	// converts to the user's full path name 
		                	FileChooserChecks.setPathText(fileNameField, AppEnvironment.getHomeDirectory());
		                }
					}
				});
					
				list.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// select the only completion when nothing is selected
						if (list.getModel().getSize() > 0 && list.getSelectedValue() == null &&
								list.getModel().getSize() == 1) {
							list.setSelectedIndex(0);
						}
					}
				});
				
				// to support auto-completion directly clicking on the matching completions
				list.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						if (list.getSelectedValue() != null) {
							String toProcess = FileChooserEnhancer.getText(); // "/folder/f"
							String lastSelection = (String) list.getSelectedValue(); // "folder1"
	
							// replace the text after the last separator with the completion
							int cut = Math.max(toProcess.lastIndexOf('/'), toProcess.lastIndexOf(File.separatorChar)) + 1;
							toProcess = toProcess.substring(0, cut) + lastSelection; // "/folder/folder1"
							fileNameField.setText(toProcess);
	
							navigateToTypedPath();
							
							// Hints are shown again on a later event, after navigation has updated
							// the field.
							SwingUtilities.invokeLater(() -> {	
								if (FileDialogs.disposed)
									return;
								
								fileAutoCompleter.showHints(true);
							});
						}
					}
				});
			}
		};
		
		if (deleteButton != null)
			deleteButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteSelected();
				}
			});

		JButton openButton = findOpenButton();
		
		if (openButton != null) {
			openButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String toProcess = getText();

					// Returning here does not stop the other action listeners on the button.
					if (toProcess.contains("*")) {
						handleWildcard();
						return;
					} else if (toProcess.equals("~")) {
						FileChooserChecks.setPathText(fileNameField, AppEnvironment.getHomeDirectory());
						return;
					}

					// A multi-selection text with a quote followed by a space is a list of quoted
					// names and is not checked.
					if (!toProcess.isEmpty()
							&& (!FileDialogs.fileChooser.isMultiSelectionEnabled() || !toProcess.contains("\" "))) {
						try {
							// normalizePath runs only to detect an illegal name. The normalized
							// value is not written back to the field or the chooser.
							toProcess = FileUtils3.normalizePath(toProcess);
						} catch (Exception e3) {
							showIllegalNameError(new File(toProcess), FileDialogs.fileChooser.getChoosableFileFilters(),
									FileDialogs.fileChooser.getFileFilter());
							return;
						}
					}
				}
			});
			openButton.setMnemonic('`');
			// Relabelled "Open" whatever the dialog type; findOpenButton also matches this text.
			openButton.setText("Open");
			ToolTipUtils.setDescriptionTip(openButton, Messages.HJFileChooserHelpers_OPEN);
		}
		
		JButton cancelButton = findCancelButton();
		
		if (cancelButton != null) {
			cancelButton.setMnemonic('`');
			// findCancelButton compares against the look-and-feel cancel text, so it finds this
			// button afterwards only while that text is "Cancel".
			cancelButton.setText("Cancel");
			ToolTipUtils.setDescriptionTip(cancelButton, Messages.HJFileChooserHelpers_CANCEL);
		}
		
		if (refreshButton != null) {
			refreshButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FileDialogs.fileChooser.rescanCurrentDirectory();
	
					// The details table exists only once the details view has been shown, so it is
					// looked up on first need and cached.
					if (detailsTable == null) {
						detailsTable = findJTable(FileDialogs.fileChooser);
					}
	
					if (detailsTable != null) {
						if (FileDialogs.fileChooser.getUI() instanceof ModelFileChooserUI) {
							ModelFileChooserUI ui = ((ModelFileChooserUI) FileDialogs.fileChooser.getUI());
							ui.refreshModel();
						}
					
						// Columns are fitted before and after the model refresh. The cast below
						// requires the chooser UI to extend BasicFileChooserUI.
						JTableUtils.fitColumns(detailsTable);
						
						((BasicFileChooserUI) FileDialogs.fileChooser.getUI()).getModel().fireContentsChanged();
						detailsTable.revalidate();
						detailsTable.updateUI();
					
						JTableUtils.fitColumns(detailsTable);
						
						detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
					}
				}
			});
		}
		
		if (homeButton != null)
			homeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goHome();
				}
			});
		
		if (downloadsButton != null)
			downloadsButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goToDefaultDirectory();
				}
			});
		
		if (cwdButton != null)
			cwdButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goToCwd();
				}
			});
		
		if (recentButton != null)
			recentButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goToSelectedFolder();
				}
			}); 
		
		if (desktopButton != null)
			desktopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					goToStartFolder();
				}
			});
		
		// the delete key removes the selected files or folders, like the delete button
		FileDialogs.fileChooser.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelected();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	
		
		/**
		 * When a folder is picked from the path combo, copy its path into the
		 * file name field.
		 */
		pathCombo.addItemListener(new ItemListener() {
	
			@Override
			public void itemStateChanged(ItemEvent event) {
				// A JComboBox change also fires DESELECTED for the old item, which is ignored.
				if (event.getStateChange() == ItemEvent.DESELECTED)
					return;
	
				if (!isCompletionEnabled())
					return;
	
				// Deferred to a later event, so the field text is read then, not at the moment of
				// selection.
				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed)
						return;
						
					File shortcutPath = new File(getText());
					// current text in name box
					String baseFileName = getText();
					// selected combo location
					String selectedShortcutPathName = event.getItem().toString();
	
					// Shortcuts are resolved first, so the directory test and the field text use
					// the target path.
					if (FileChooserChecks.isShortcut(selectedShortcutPathName)) {
						selectedShortcutPathName = FileChooserChecks.resolveShortcut(selectedShortcutPathName);
					}
	
					File selectedShortcut = new File(selectedShortcutPathName);
					String currDirPath = FileUtils3.toPath(selectedShortcut, false);
					File currDirFile = new File(currDirPath);
	
					// Entries that are not directories leave the field unchanged.
					if (!currDirFile.isDirectory())
						return;
	
					// The condition reads as empty field, or (field holds an existing directory
					// and differs from the selection). E.g. field "/tmp" with selection "/home"
					// sets the field to "/home", while a field naming a file is left alone.
					if (baseFileName.isEmpty()
							|| new File(baseFileName).isDirectory()		// we're building a folder path
							 && !shortcutPath.equals(selectedShortcut))
					{
						javax.swing.SwingUtilities.invokeLater(() -> {
							if (FileDialogs.disposed)
								return;
							
							FileChooserChecks.setPathText(fileNameField, FileUtils3.toPath(selectedShortcut, false));
						});
					}
				});
			}
		});
	
		pathCombo.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event) {
				// The gain that follows a temporary focus loss does not reopen the dropdown; the
				// flag swallows exactly that one gain.
				if (focusTemporary) {
					focusTemporary = false;
					return;
				}
	
				// show the dropdown again for non-temporary focus gains
				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed)
						return;
					
					if (pathCombo.isShowing() && !pathCombo.isPopupVisible()) {
						pathCombo.showPopup();
					}
				});
			}
	
			@Override
			public void focusLost(FocusEvent event) {
				// Recorded for the next focus gain.
				focusTemporary = event.isTemporary();
				
				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed)
						return;
					
					if (pathCombo.isShowing() && pathCombo.isPopupVisible()) {
						pathCombo.hidePopup();
					}
				});
			}
		});
		
		/**
		 * Double-click handling for the details view
		 */
		AbstractButton details = findAbstractButton(UIManager.getIcon("FileChooser.detailsViewIcon"));
		
		if (details != null) {
			details.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The table is created by the view switch, so it is looked up in a later
					// event. The mouse listener is attached only when detailsTable is still unset
					// at click time; if another path cached the table first, none is added here.
					if (detailsTable == null) {
						SwingUtilities.invokeLater(() -> {
							if (FileDialogs.disposed)
								return;
							
							detailsTable = findJTable(FileDialogs.fileChooser);

							if (detailsTable == null)
								return;
							
							detailsTable.addMouseListener(new DoubleClickListener(DOUBLE_CLICK_DELAY) {
								@Override
								public void onDoubleClick(MouseEvent e) {
									// ignore clicks with modifier keys held
									if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) {
										return;
									}
	
									if (detailsTable.getSelectedRowCount() == 0)
										return;
									
									if (!detailsTable.hasFocus())
										return;

									// Column 0 of the first selected row is taken as the file. Any
									// exception is swallowed and the double-click ignored.
									try {
										Object o = detailsTable.getModel().getValueAt(detailsTable
												.getSelectedRows()[0], 0);
										File potentialDirClick = new File(o.toString());
										
										// enter directories, open files
										if (potentialDirClick.isDirectory()) {
											FileDialogs.updateDirectory(potentialDirClick, true);
										} else if (openButton != null) {
											openButton.doClick();
										}
									} catch (Exception e1) {
										// ignored
									}
								}
							});
	
							detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
						});
					}
				}
			});
		}
	
		if (fileList == null)
			fileList = findJList(FileDialogs.fileChooser);
		
		if (fileList != null) {
			fileList.addMouseListener(new DoubleClickListener(DOUBLE_CLICK_DELAY) {
				@Override
				public void onDoubleClick(MouseEvent e) {
					// ignore clicks with modifier keys held
					if (e.isControlDown() || e.isAltDown() || e.isShiftDown()) {
						return;
					}
	
					if (fileList.isSelectionEmpty())
						return;
					
					if (!fileList.hasFocus())
						return;
	
					try {
						Object[] o = fileList.getSelectedValues();
						
						if (o == null || o.length < 1)
							return;
						
						File potentialDirClick = new File(o[0].toString());
						
						// enter directories, open files
						if (potentialDirClick.isDirectory()) {
							boolean toFieldOnly = true;
							
							String rawEnteredText = getText();
							
							// Passes true unless the field holds non-empty text that is not a
							// directory path.
							if (!rawEnteredText.isEmpty() && !FileUtils3.isDirectoryPath(rawEnteredText))
								toFieldOnly = false;
	
							FileDialogs.updateDirectory(potentialDirClick, toFieldOnly);
						} else if (openButton != null) {
							openButton.doClick();
						}
					} catch (Exception e1) {
						// ignored
					}
				}
	
				@Override
				public void onSingleClick(MouseEvent e) {
					if (fileList.isSelectionEmpty() || fileList.getSelectedIndices().length != 1)
						return;
							
					// support double-click single-selected item
					if (fileList.getSelectedIndex() == lastSelectedIndex) {
						if (Clock.currentTimeMillis() - lastSelectTime < doubleClickInterval) {
							lastSelectedIndex = -2;
							return;
						}
	
						lastSelectTime = Clock.currentTimeMillis();
						
						// restore the selection
						fileList.clearSelection();
						fileList.setSelectedIndex(lastSelectedIndex);
						lastSelectedIndex = -2;
					} else {
						lastSelectedIndex = fileList.getSelectedIndex();
					}
				}
				
				// two releases on the same item while the click timer runs count as a double-click
				@Override
				public void mouseReleased(MouseEvent e) {
					if (pressedIndex != fileList.locationToIndex(e.getPoint())) {
						pressPending = false;
						pressedIndex = -2;
					}
					
					// The first release with a selection records the item and its event. A second
					// release on the same item while the click timer still runs replays
					// onDoubleClick with the first event, and the focus and modifier checks there
					// still apply.
					if (!fileList.isSelectionEmpty() && !pressPending) {
						pressPending = true;
						pressedIndex = fileList.getSelectedIndex();					
						pressedEvent = e;
					} else if (pressPending && getClickTimer().isRunning()) {
						if (pressedIndex != fileList.locationToIndex(e.getPoint()) ) {
							// released over another item: not a double-click
						} else {
							// restore the selection
							fileList.setSelectedIndex(pressedIndex);
							onDoubleClick(pressedEvent);
						}
						
						pressPending = false;
						pressedIndex = -2;
					}
				}
			});
	
			fileList.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent event) {
					// not a thing we need to do here
				}

				@Override
				public void keyPressed(KeyEvent event) {
	                char key = event.getKeyChar();
					
					// Type-to-select acts only with nothing selected. It picks the first entry
					// whose file name starts with the typed character. With a selection, the
					// list's own key handling applies.
					if (fileList.isSelectionEmpty()) {
						// select the first entry whose name starts with the typed character
						ListModel model = fileList.getModel();
						int elementCount = model.getSize();

						for (int i = 0; i < elementCount; i++) {
							String next = new File(model.getElementAt(i).toString()).getName();

							if (StringUtils2.compareFirstChars(next, key, 1) == 0) {
								fileList.setSelectedIndex(i);
								return;
							}
						}

						return;
					}
				}

				@Override
				public void keyReleased(KeyEvent event) {
					// not a thing we need to do here
				}
			});
	
			JPopupMenu popup = fileList.getComponentPopupMenu();
			JMenu groups = null;
			
			// Expects the popup's first component to be the view JMenu with List at item 0 and
			// Details at item 1, and Refresh and New Folder at components 1 and 2. These are
			// relabelled in English on Linux only.
			if (popup != null && popup.getComponent(0) instanceof JMenu) {
				groups = ((JMenu) popup.getComponent(0));
			}
			
			if (groups != null && AppEnvironment.isLinux()) {
				groups.setText("View");
				groups.getItem(0).setText("List");
				groups.getItem(1).setText("Details");
				
				((JMenuItem) popup.getComponent(1)).setText("Refresh");
				((JMenuItem) popup.getComponent(2)).setText("New Folder");
			}

			if (groups != null) {
				for (int i = 0; i < groups.getItemCount(); i++) {
					groups.getItem(i).addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The table for the new view exists only after the menu action
							// finishes. It is looked up in a later event and replaces detailsTable
							// only when found.
							SwingUtilities.invokeLater(() -> {
								if (FileDialogs.disposed)
									return;
									
								JTable candidate = findJTable(FileDialogs.fileChooser);
								if (candidate != null) {
									detailsTable = candidate;
									JTableUtils.fitColumns(detailsTable);
									detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
								}
							});
						}
					});
				}
			}
		}
	}

	/**
	 * Processes the Enter key press in the file name field: completes from the
	 * hint popup, resolves the typed path and navigates into directories.
	 * 
	 * @param event The enter keypress event.
	 * @param list The completion list upon which the enter event was performed.
	 */
	public static void handleEnterKey(KeyEvent event, JList list) {
		// "." and "~" jump straight to the working and home directory. completionPopup must
		// already be set by prepareHints, and event must be non-null here, since it is consumed
		// without a check.
		String toProcess = getText();
		
		if (toProcess.contains("*")) {
			handleWildcard();
			return;
		} else if (toProcess.equals(".")) {
			String homestead = AppEnvironment.getWorkingDirectory();
			FileDialogs.updateDirectory(new File(homestead), true);
			completionPopup.hidePopup();
			event.consume();
			return;
		} else if (toProcess.equals("~")) {
			String homestead = AppEnvironment.getHomeDirectory();
			FileDialogs.updateDirectory(new File(homestead), true);
			completionPopup.hidePopup();
			event.consume();
			return;
		}

		// take over the selected completion, if any
		if (completionPopup.isPopupVisible()) {
			if (event != null && list.getSelectedValue() != null) {
				event.consume();
			}

			if (list.getSelectedValue() != null) {
				// Text ending in a separator gets the completion appended, e.g. "/home/" + "user"
				// gives "/home/user". Otherwise the last segment is replaced, e.g. "/home/us"
				// gives "/home/user".
				if (FileUtils3.endsWithSeparator(toProcess)) {
					toProcess = getText() + list.getSelectedValue();
				} else {
					File parent = new File(getText()).getParentFile();

					// Text with no parent, such as a bare "us", keeps toProcess unchanged, so the
					// completion is not taken over.
					if (parent != null) {
						if (FileUtils3.endsWithSeparator(FileUtils3.toPath(parent, false)))
							toProcess = FileUtils3.toPath(parent, false) + list.getSelectedValue();
						else
							toProcess = FileUtils3.toPath(parent, false) + FileUtils3.SEPARATOR + list.getSelectedValue();
					}
				}
			}

			completionPopup.hidePopup();
		}

		// "unit" in "/tmp" becomes "/tmp/unit". A current directory already ending in a separator,
		// such as "/", gives "/unit" without a doubled separator.
		if (FileUtils3.countSeparators(toProcess) == 0) { // single name e.g. "unit"
			// resolve a bare name against the current directory
			if (FileUtils3.endsWithSeparator(FileUtils3.toPath(FileDialogs.fileChooser.getCurrentDirectory(), false)))
				toProcess = FileUtils3.toPath(FileDialogs.fileChooser.getCurrentDirectory(), false) + toProcess;
			else
				toProcess = FileUtils3.toPath(FileDialogs.fileChooser.getCurrentDirectory(), false) + FileUtils3.SEPARATOR
						+ toProcess;
		}

		File selectedFile = new File(toProcess);
		String valueV = FileUtils3.toPath(selectedFile, false);

		if (selectedFile.isFile()) {
			// A plain file turns RecentDirectoryChooser.autoPreview off; nothing in this class
			// turns it back on.
			RecentDirectoryChooser.autoPreview = false;
		} 
		
		// A directory is entered, but the method goes on and still writes the resolved path into
		// the field.
		if (selectedFile.isDirectory()) {
			FileDialogs.updateDirectory(selectedFile, false);
		}

		// A multi-selection text holding a quote followed by a space, as in a list of quoted
		// names, is left untouched.
		if (!valueV.isEmpty() 
				&& (!FileDialogs.fileChooser.isMultiSelectionEnabled()
				|| !valueV.contains("\" ")))
		{
			// non-standard characters
			try {
				// getCanonicalPath is called only so that an exception flags a name the file
				// system rejects; its result is discarded.
				selectedFile.getCanonicalPath();
			} catch (Exception e1) {
				event.consume();
				showIllegalNameError(selectedFile, null, null);
				return;
			}

			FileChooserChecks.setPathText(fileNameField, valueV);
		}
	}

	/**
	 * Processes a wildcard choice in the native file chooser.
	 */
	public static void handleWildcard() {
		String toProcess = getText();
		
		if (!toProcess.contains("*"))
			return;

		int wildcardPosition = toProcess.indexOf('*');
		// The condition reads as (next character exists and is not a delimiter) or (previous
		// character exists and is not a delimiter). So the first '*' counts as a direct wildcard
		// only when each neighbour is a string end or a delimiter character, and "*" alone is
		// always direct. Later '*' characters are not checked.
		boolean directWildcard = true;
		
		// a wildcard is only taken as such when its neighbours are delimiter characters
		if (wildcardPosition + 1 < toProcess.length()
				&& !StringUtils2.DELIMITER_CHARS.contains(Character.toString(toProcess.charAt(wildcardPosition + 1)))
				|| wildcardPosition > 0
				&& !StringUtils2.DELIMITER_CHARS.contains(Character.toString(toProcess.charAt(wildcardPosition - 1)))) {
			directWildcard = false;
		}
		
		File wildcardFile = new File(toProcess);
		String namePart = wildcardFile.getName();

		if (!StringUtils2.isNotEmpty(namePart))
			return;

		if (namePart.contains("*") && directWildcard) {
			if (!namePart.equals("*") && !namePart.equals("*.*") && 
					!namePart.equals(".*") && !namePart.equals("*.")) {
				// a specific pattern: keep just the name part in the field
				FileChooserChecks.setPathText(fileNameField, namePart);
			} else {
				// a match-all pattern: go to its folder and accept all files
				toProcess = FileUtils3.normalizePath(toProcess);
				// When the normalized path has no parent, the current folder stays as is.
				String currentDirPath = new File(toProcess).getParent();

				if (currentDirPath != null) {
					FileDialogs.updateDirectory(new File(currentDirPath), true);
				}
				
				FileChooserChecks.setPathText(fileNameField, "*");

				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed)
						return;
					
					FileFilter oldFilter = FileDialogs.fileChooser.getFileFilter();

					// The active filter is dropped from the choosable list before switching, so it
					// no longer appears among the filters.
					FileDialogs.fileChooser.removeChoosableFileFilter(oldFilter);
					FileDialogs.fileChooser.setFileFilter(FileDialogs.fileChooser.getAcceptAllFileFilter());
				});
			}
		} else {
			// remember the current filter and restore it after dropping the one the chooser builds
			FileFilter oldFilter = FileDialogs.fileChooser.getFileFilter();
			
			SwingUtilities.invokeLater(() -> {
				if (FileDialogs.disposed)
					return;
				
				FileFilter badFilter = FileDialogs.fileChooser.getFileFilter();

				FileDialogs.fileChooser.removeChoosableFileFilter(badFilter);
				FileDialogs.fileChooser.setFileFilter(oldFilter);
			});
		}
	}
	
	public static String getText() {
		// Trimmed text; throws NullPointerException once cleanup has cleared fileNameField.
		return fileNameField.getText().trim();
	}

	/**
	 * Navigate to typed path.
	 */
	public static void navigateToTypedPath() {
		String selectedPath = getText();

		// Only an existing directory is navigated to and gains a trailing separator, e.g. "/tmp"
		// becomes "/tmp/". Other text is written back trimmed.
		if (new File(selectedPath).isDirectory()) {
			// directory paths get a trailing separator
			selectedPath = FileUtils3.toPath(new File(selectedPath), true);
			
			FileDialogs.updateDirectory(new File(selectedPath), false);
		}
	
		FileChooserChecks.setPathText(fileNameField, selectedPath);
	}
	
	/**
	 * Updates the JFileChooser to the user's home directory.
	 */
	public static void goHome() {
		String homeDir = AppEnvironment.getHomeDirectory();
		FileDialogs.updateDirectory(new File(homeDir), false);
	}

	/**
	 * Updates the file chooser to the working directory.
	 */
	private static void goToCwd() {
		FileDialogs.updateDirectory(new File(AppEnvironment.getWorkingDirectory()), false);
	}

	/**
	 * Updates the file chooser to the default directory.
	 */
	private static void goToDefaultDirectory() {
		FileDialogs.updateDirectory(new File(AppEnvironment.getDefaultDirectory()), false);
	}

	/**
	 * Jump to the directory of the most recently saved entry.
	 */
	public static void goToSelectedFolder() {
		ArrayList<String> memory = RecentDirectories.loadSavedDirectories();

		if (CollectionUtils.isNotEmpty(memory)) {
			File current = new File(memory.get(0));
			
			// The first saved entry is used. A file entry is replaced by its parent, which is null
			// for a bare name.
			if (!current.isDirectory())
				current = current.getParentFile();
			
			FileDialogs.updateDirectory(current, false);
		}
	}

	/**
	 * Updates the file chooser to the start folder.
	 */
	public static void goToStartFolder() {
		FileDialogs.updateDirectory(new File(AppEnvironment.getStartDirectory()), false);
	}

	/**
	 * Delete Files or Folders
	 */
	public static void deleteSelected() {
		if (fileList == null)
			fileList = findJList(FileDialogs.fileChooser);

		if (detailsTable == null)
			detailsTable = findJTable(FileDialogs.fileChooser);

		// The condition reads as (list found and empty) or (table found and nothing selected).
		// Both views are looked up, so the message shows if either found view has no selection.
		if (fileList != null && fileList.isSelectionEmpty() 
				|| detailsTable != null && detailsTable.getSelectedRowCount() == 0) 
		{
			HOptionPane.showMessageDialog(FileDialogs.fileChooser,
					"Nothing to delete. Please select a file and/or folder you want to delete.",
					"Nothing to Delete", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Object[] selections;
		
		try {
			// The list's selection is used whenever the list was found; the table's column 0
			// values only when it was not.
			if (fileList != null) {
				selections = fileList.getSelectedValues();
			} else {
				selections = new Object[detailsTable.getSelectedRowCount()];
				int[] rows = detailsTable.getSelectedRows();
				for (int i = 0; i < detailsTable.getSelectedRowCount(); i++)
					selections[i] = detailsTable.getModel().getValueAt(rows[i], 0);
			}
		} catch (Exception e2) {
			HOptionPane.showMessageDialog(FileDialogs.fileChooser,
					"Nothing to delete. Please select a file and/or folder you want to delete.",
					"Nothing to Delete", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String message1 = null;
		
		if (selections.length == 1) {
			message1 = "Are you sure you want to permanently delete '" + selections[0] + "'?";
		} else {
			message1 = "Are you sure you want to permanently delete " + selections.length + " selected folders?";
		}

		int result = 0;

		result = HOptionPane.showConfirmDialog(FileDialogs.fileChooser, message1, "Confirm Folder Deletion",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		if (result == JOptionPane.YES_OPTION) {
			// deletes a file or folder
			for (int k = 0; k < selections.length; k++) {
				if (!FileUtils3.deleteFileOrFolder(new File(selections[k].toString()))) {
					HOptionPane.showMessageDialog(FileDialogs.fileChooser,
							"Unable to delete '" + FileUtils3.toPath(new File(selections[k].toString()), false) + "'",
							"Unable to Delete Folder",
							JOptionPane.ERROR_MESSAGE);
				}
			}

			// Rescan and clear the selection so the chooser no longer points at removed entries;
			// skipped once the dialog is disposed.
			SwingUtilities.invokeLater(() -> {
				if (FileDialogs.disposed)
					return;
					
				FileDialogs.fileChooser.rescanCurrentDirectory();
				FileDialogs.fileChooser.setSelectedFile(null);
				FileDialogs.fileChooser.setSelectedFiles(null);

				if (fileList != null)
					fileList.clearSelection();
				else
					detailsTable.clearSelection();
			});
		}
	}

	/**
	 * Recursively searches the component tree for the first JList.
	 */
	public static JList findJList(Component c) {
		if (c instanceof JList) {
			return (JList) c;
		} else if (c instanceof Container) {
			Component[] _c = ((Container) c).getComponents();

			// Depth-first in child order, so the first JList in that order wins.
			for (int i = 0; i < _c.length; i++) {
				JList j = findJList(_c[i]);
				if (j != null)
					return j;
			}
		}
		
		return null;
	}

	/**
	 * Recursively searches the component tree for the first JTable.
	 */
	public static JTable findJTable(Component c) {
		if (c instanceof JTable) {
			return (JTable) c;
		} else if (c instanceof Container) {
			Component[] _c = ((Container) c).getComponents();
			for (int i = 0; i < _c.length; i++) {
				JTable j = findJTable(_c[i]);
				if (j != null)
					return j;
			}
		}
		return null;
	}

	/**
	 * Installs a global key listener for the native FileChooser dialog.
	 * 
	 * <li>Escape - clicks the cancel button unless the completion popup is showing.</li>
	 * <li>Enter - enters the selected directory.</li>
	 * <li>The completion key - takes over the selected completion.</li>
	 */
	public static void installKeyMonitor() {
		// Any earlier monitor is removed first, so at most one is installed. It sees key events
		// from every window of the application until removed.
		if (keyMonitor != null)
			Toolkit.getDefaultToolkit().removeAWTEventListener(keyMonitor);

		Toolkit.getDefaultToolkit().addAWTEventListener(keyMonitor = new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				// The cast holds because the listener is registered with KEY_EVENT_MASK only.
				KeyEvent event2 = ((KeyEvent) event);
				Object source = event2.getSource();

				// only key events from Swing components are handled
				if (!(source instanceof JComponent))
					return;

				if (ComponentUtils.isEscapeKey(event2)) {
					// Pressed and typed Escape events both act. The first clicks Cancel and
					// removes the monitor, so later events never reach this code.
					if (event2.getID() == KeyEvent.KEY_RELEASED)
						return;

					// While the completion popup shows, Escape is left to the popup and the
					// monitor stays installed.
					if (completionPopup==null || !completionPopup.isPopupVisible()) {
						JButton cancel = FileChooserEnhancer.findCancelButton();

						if (cancel != null)
							cancel.doClick();
						
						event2.consume();

						// the monitor removes itself once the dialog is cancelled
						Toolkit.getDefaultToolkit().removeAWTEventListener(keyMonitor);
						keyMonitor = null;

						return;
					} else {
						return;
					}
					
				} else if (ComponentUtils.isEnterKeyCode(event2)) {
					// Enter handling is Linux only. It returns when either found view has no
					// selection or lacks focus.
					if (AppEnvironment.isLinux()) {
						if (fileList == null)
							fileList = findJList(FileDialogs.fileChooser);

						if (detailsTable == null)
							detailsTable = findJTable(FileDialogs.fileChooser);
						
						if (fileList != null && !ListUtils2.hasSelection(fileList, true)
								|| detailsTable != null && detailsTable.getSelectedRowCount() == 0) 
						{
							return;
						} else if (fileList != null && !fileList.hasFocus() 
								|| detailsTable != null && !detailsTable.hasFocus())
						{
							return;
						}

						try {
							Object[] o;
							
							if (fileList != null) {
								// ignore repeated enter presses within a second
								if (Clock.currentTimeMillis() - lastEnterTime < 1000L)
									return;
								
								o = fileList.getSelectedValues();
								
								if (CollectionUtils.isEmpty(o)) {
									// fall back to the lead selection
									o = new Object[]{fileList.getModel().getElementAt(fileList.getLeadSelectionIndex())};
								}

								lastEnterTime = Clock.currentTimeMillis();
							} else {
								o = new Object[] {
										detailsTable.getModel().getValueAt(detailsTable.getSelectedRows()[0], 0) };
							}
							
							if (o == null || o.length < 1)
								return;
							
							File potentialDirClick = new File(o[0].toString());

							// enter directories only
							if (potentialDirClick.isDirectory()) {
								FileDialogs.updateDirectory(potentialDirClick, true);
							}
						} catch (Exception e1) {
							// ignored
						}
					}
				} else if (ComponentUtils.isTabKey(event2) && completionPopup != null && completionPopup.isPopupVisible()) {
					JList list = (JList) fileAutoCompleter.getDelegateComponent();
					
					// without a selected completion leave the key to the system
					if (list.getSelectedValue() == null) {
						return;
					} else {
						event2.consume();
					}
					
					handleEnterKey(event2, list);
				}
			}
		}, AWTEvent.KEY_EVENT_MASK);
	}

	public static void uninstallKeyMonitor() {
		if (keyMonitor != null)
			Toolkit.getDefaultToolkit().removeAWTEventListener(keyMonitor);
		keyMonitor = null;
	}

	/**
	 * File extension filter
	 */
	static public class ExtensionFilter implements FilenameFilter {
		/**
		 * Used as a set of lower-case extensions; the stored value is always this filter.
		 */
		Hashtable<String, ExtensionFilter> extensions = new Hashtable<String, ExtensionFilter>(5);
		ExtensionFileFilter filter;

		public ExtensionFilter(String[] exts) {
			// A null or empty array leaves the set empty.
			if (exts != null && exts.length > 0) {
				for (String ext : exts)
					addExtension(ext);
			}
		}

		public ExtensionFilter(Collection<String> exts) {
			if (exts != null) {
				for (String ext : exts)
					addExtension(ext);
			}
		}

		public ExtensionFilter(ExtensionFileFilter filter) {
			this.filter = filter;
		}

		/**
		 * Accepts names without an extension, except hidden dot files, and
		 * names with a registered extension.
		 * @param dir The directory of the file.
		 * @param name The name of the file. 
		 */
		@Override
		public boolean accept(File dir, String name) {
			// ".bashrc" is rejected, "README" accepted, and "Data.TXT" accepted only when "txt"
			// was added.
			String _ext = extractExtension(name);
			
			if (!StringUtils2.isNotEmpty(_ext) && StringUtils2.isNotEmpty(name) && name.startsWith(".")) {
				return false;
			} else if (!StringUtils2.isNotEmpty(_ext)
					|| extensions.containsKey(_ext.toLowerCase())) {
				return true;
			} else {
				return false;
			}
		}

		public void addExtension(String ext) {
			// Stored lower-case to match extractExtension's result; a null ext throws
			// NullPointerException.
			extensions.put(ext.toLowerCase(), this);
		}

		public static String getExtension(File f) {
			if (f != null) {
				return extractExtension(f.getName());
			}

			return null;
		}

		public static String extractExtension(String s) {
			if (!StringUtils2.isNotEmpty(s))
				return null;
			
			String ext = null;
			int i = s.lastIndexOf('.');

			// A dot at index 0 or at the end gives no extension: ".bashrc" and "notes." give null,
			// "a.b.TXT" gives "txt".
			if (i > 0 && i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}

			return ext;
		}
	}

	/**
	 * Widens the margins of the toolbar buttons from the up folder button on
	 * and, on Linux, shows their borders only while hovered.
	 */
	public static void decorateToolBarButtons() {
		AbstractButton bc = null;
		
		// start at the up folder button
		int startingIndex = findButtonIndex(UIManager.getIcon("FileChooser.upFolderIcon"));
		
		// findButtonIndex returns -1 while toolBar is unset, so this does nothing until
		// findToolBar or an add method has run.
		if (startingIndex == -1)
			return;

		// Only buttons from the up folder button onward are changed; anything before it keeps its
		// margins.
		for (int i = startingIndex; i < toolBar.getComponentCount(); i++) {
			Component inner = toolBar.getComponent(i);
			
			if (!(inner instanceof AbstractButton))
				continue;
			
			bc = ((AbstractButton) inner);

			Insets insets = bc.getMargin();
			int padding = ComponentUtils.scaleFloat(7.0f);
			
			// Keeps vertical margins at least 1 and horizontal ones at least the scaled padding.
			// With a padding of 7, a margin of (0, 3, 2, 3) becomes (1, 7, 2, 7), and larger
			// margins are kept.
			insets.set(
					Math.max(1, insets.top), 
					Math.max(padding, insets.left), 
					Math.max(1, insets.bottom), 
					Math.max(padding, insets.right));
			
			bc.setMargin(insets);

			if (AppEnvironment.isLinux() && bc instanceof JButton) {
				bc.setBorderPainted(false);
				bc.setFocusPainted(false);
				bc.setRolloverEnabled(true);

				// The button background follows the toolbar's, since its border is shown only on
				// hover.
				bc.setBackground(bc.getParent().getBackground());

				// dynamically show borders as you hover over the buttons
				bc.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {
						AbstractButton button = (AbstractButton) e.getSource();
						button.setBorderPainted(true);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						AbstractButton button = (AbstractButton) e.getSource();
						button.setBorderPainted(false);
						((Component) button.getParent()).repaint();
						button.repaint();
					}
				});
			}
		}
	}

	/**
	 * Displays an illegal file name in the native OS dialog.
	 * 
	 * @param errorFile The file containing invalid characters.
	 * @param filters The filters to reassign to the dialog.
	 * @param filterToReset The filter to select in the dialog.
	 */
	private static void showIllegalNameError(File errorFile, FileFilter[] filters, FileFilter filterToReset) {
		HOptionPane.showMessageDialog(FileDialogs.parentComponent, 
				"'" + errorFile.getName() + "' is not a valid file name", 
				"Illegal File Name", JOptionPane.ERROR_MESSAGE);
		
		// Without both arguments only the message is shown.
		if (filters == null || filterToReset == null)
			return;
		
		SwingUtilities.invokeLater(() -> {
			if (FileDialogs.disposed)
				return;
			
			// Rebuilds the filter list from the array the caller captured, then reselects the
			// given filter.
			FileDialogs.fileChooser.resetChoosableFileFilters();

			for (FileFilter ff : filters)
				FileDialogs.fileChooser.addChoosableFileFilter(ff);

			FileDialogs.fileChooser.setFileFilter(filterToReset);
		});
	}

	/**
	 * Gets a JButton from the JFileChooser toolbar by icon. The toolbar is
	 * located on first use as the parent of the first button with the icon.
	 * 
	 * @param icon The icon of the button to find.
	 * @return The button, or null if none on the toolbar has the icon.
	 */
	public static JButton findButtonByIcon(Icon icon) {
		// The toolbar is cached in a static field on the first successful lookup and reused until
		// cleanup, whatever icon later calls pass; after that the icon only selects a button
		// within it. The icon must be non-null.
		if (toolBar == null) {
			Enumeration<JButton> cc = ComponentUtils.enumerateComponents(JButton.class, FileDialogs.fileChooser);

			// Stops at the first button with the icon, and that button's parent becomes the
			// toolbar.
			while (cc.hasMoreElements() && toolBar == null) {
				JButton nextButton = cc.nextElement();

				if (icon.equals(nextButton.getIcon())) {
					toolBar = (JComponent) nextButton.getParent();
					break;
				}
			}
		}
		
		// Only checked when assertions are enabled. Otherwise a chooser with no button bearing the
		// icon leaves toolBar null, and the loop below throws NullPointerException.
		assert (toolBar != null);

		for (Component c : toolBar.getComponents()) {
			if (!(c instanceof JButton))
				continue;

			if (icon.equals(((JButton) c).getIcon())) {
				return (JButton) c;
			}
		}

		return null;
	}

	/**
	 * Get the toolbar
	 * 
	 * @return toolbar, as a component
	 */
	private static JComponent findToolBar() {
		Icon icon = UIManager.getIcon("FileChooser.upFolderIcon");

		assert (icon != null) : "could not find UI resource FileChooser.upFolderIcon";

		findButtonByIcon(icon);

		return toolBar;
	}
	
	/**
	 * Checks whether autocompletion is enabled.
	 *  
	 * @return true if autocompletion is enabled. Otherwise false.
	 */
	public static boolean isCompletionEnabled() {
		return completionEnabled;
	}

	/**
	 * Sets the current state of autocompletion.
	 * @param completionEnabled
	 */
	public static void setCompletionEnabled(boolean completionEnabled) {
		FileChooserEnhancer.completionEnabled = completionEnabled;
	}
	
	/**
	 * Finds a "Cancel" button on the local JFileChooser dialog.
	 * 
	 * @return Either 1. The cancel button found, or 2. null if unable to
	 *         be found.
	 */
	@SuppressWarnings("unchecked")
	public static JButton findCancelButton() {
		String cancelText = (String) UIManager.get("FileChooser.cancelButtonText");
		ArrayList<?> cancelButtonList = new ArrayList<Object>(30);
		
		ComponentFinder.collectDescendants(FileDialogs.fileChooser, JButton.class, cancelButtonList);

		Iterator<?> its = cancelButtonList.iterator();
		
		while (its.hasNext()) {
			JButton button = (JButton) its.next();
			
			if (button.getText() != null && button.getText().equals(cancelText))
				return button;
		}
		
		return null;
	}
	
	/**
	 * Finds an "Open" button on the local JFileChooser dialog.
	 * 
	 * @return Either 1. The open button found, or 2. null
	 *         if unable to be found.
	 */
	@SuppressWarnings("unchecked")	
	public static JButton findOpenButton() {
		JButton button = null;
		ArrayList<?> openOkButtonList = new ArrayList<Object>(15);
		
		ComponentFinder.collectDescendants(FileDialogs.fileChooser, JButton.class, openOkButtonList);

		Iterator<?> its = openOkButtonList.iterator();
		
		while (its.hasNext()) {
			button = (JButton) its.next();
			
			if (button.getText() == null)
				continue;
			
			// The first descendant labelled Open, Save or OK, in any case, wins.
			if (button.getText().equalsIgnoreCase("Open") 
					|| button.getText().equalsIgnoreCase("Save")
					|| button.getText().equalsIgnoreCase("OK")) 
			{
				return button;
			}
		}
		
		return null;
	}
	
	/**
	 * Set tool tips on buttons of the local JFileChooser dialog.
	 */
	public static void setToolTips() {
		int i = -1;

		List<?> toolBarComponents = ComponentFinder.getAllComponents(findToolBar());

		for (Iterator<?> com = toolBarComponents.iterator(); com.hasNext();) {
			Component c = (Component) com.next();
			
			if (!(c instanceof AbstractButton))
				continue;

			// only buttons that already carry a tool tip are relabelled
			if (!StringUtils2.isNotEmpty(((AbstractButton) c).getToolTipText()))
				continue;

			i++;
			
			// Tool tips are assigned by position among buttons that already carry a tool tip. The
			// cases expect the order up, home, cwd, downloads or desktop, recent, new folder,
			// delete, refresh, list, details. Adding, removing or reordering a tool-tipped button
			// shifts every later label, and buttons past the tenth keep their old tips.
			switch (i) {
				case 0:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Up One Level",
							Messages.HJFileChooserHelpers_UP_ONE_LEVEL));
				
					break;
				case 1:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Jump to Home Directory",
							Messages.HJFileChooserHelpers_JUMP_TO_HOME_DIRECTORY));
					break;
				case 2:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Jump to Current Working Directory",
							Messages.HJFileChooserHelpers_JUMP_TO_CURRENT_WORKING_DIRECTORY));
					break;
				case 3:
					if (AppEnvironment.hasDownloadsFolder()) {
						((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Jump to Downloads Directory",
								Messages.HJFileChooserHelpers_JUMP_TO_DOWNLOADS_DIRECTORY));
					} else {
						((AbstractButton) c).setToolTipText(ToolTipUtils
								.buildTip("Jump to the Desktop", Messages.HJFileChooserHelpers_JUMP_TO_DESKTOP));
					}
					break;
				case 4:
					if (AppEnvironment.isSummaryMode())
						((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Jump to Recent Summary Directory",
								Messages.HJFileChooserHelpers_JUMP_TO_RECENT_SUMMARY_DIRECTORY));
					else
						((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Jump to Recent Project Directory",
								Messages.HJFileChooserHelpers_JUMP_TO_RECENT_PROJECT_DIRECTORY));					
					break;
				case 5:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Create a new folder under the selected folder",
							Messages.HJFileChooserHelpers_CREATE_NEW_FOLDER_UNDER_SELECTED));
					break;
				case 6:
					((AbstractButton) c).setToolTipText(
							ToolTipUtils.buildTip("Delete the selected file or folder",
									Messages.HJFileChooserHelpers_DELETE_SELECTED_FILE_OR_FOLDER));
					break;
				case 7:
					((AbstractButton) c).setToolTipText(
							ToolTipUtils.buildTip("Refresh the folder view to reflect external folder changes",
									Messages.HJFileChooserHelpers_REFRESH_FOLDER_VIEW_TO_REFLECT_EXTERNAL));
					break;
				case 8:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("List View", Messages.HJFileChooserHelpers_LIST_VIEW));
					break;
				case 9:
					((AbstractButton) c).setToolTipText(ToolTipUtils.buildTip("Details View", Messages.HJFileChooserHelpers_DETAILS_VIEW));
					break;
			}
		}
	}
	
	/**
	 * Changes the layout to a details view of the local FileChooser.
	 */
	public static void switchToDetailsView() {
		javax.swing.SwingUtilities.invokeLater(() -> {
			if (FileDialogs.disposed)
				return;
			
			// Requires fileList to be set. The menu is found by the text "View", which
			// setupButtons sets on Linux, and its second item is clicked.
			JPopupMenu popup = fileList.getComponentPopupMenu();

			if (popup == null)
				return;

			for (Component menu : popup.getComponents()) {
				if (!(menu instanceof JMenu))
					continue;

				JMenu menuParent = (JMenu) menu;

				if (menuParent.getText().equals("View")) {
					((JRadioButtonMenuItem) menuParent.getMenuComponent(1))
						.setSelected(true);
					((JRadioButtonMenuItem) menuParent.getMenuComponent(1))
						.doClick();
					menuParent.getItem(1).doClick();
					break;
				}
			}
			
			// A second deferral lets the view switch create the table before it is looked up.
			javax.swing.SwingUtilities.invokeLater(
					() -> {
						if (FileDialogs.disposed)
							return;
						
						JTable candidate = findJTable(FileDialogs.fileChooser);
						
						if (candidate != null) {
							detailsTable = candidate;
							JTableUtils.fitColumns(detailsTable);
							detailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
						}
					});
		});
	}
	
	/**
	 * Check whether the file list lacks a pop-up menu.
	 * 
	 * @return true if the file list has no pop-up menu. Otherwise, false.
	 */
	public static boolean isPopupMenuAbsent() {
		return fileList.getComponentPopupMenu() == null;
	}
	
	/**
	 * Release the references held to file chooser components.
	 */
	public static void cleanup() {
		fileNameField = null;
		fileAutoCompleter = null;
		completionPopup = null;
		
		// Nulls the cached components so the next dialog looks them up anew.
		uninstallKeyMonitor();
		// toolBar must be cleared here, or findToolBar keeps returning the previous dialog's
		// toolbar.
		toolBar = null;
		fileList = null;
		detailsTable = null;
		pressedEvent = null;
	}
}
