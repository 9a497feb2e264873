package ui.dlg.chooser2;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.hints.FileIntelliHints;
import com.jidesoft.plaf.basic.BasicFolderChooserIconsFactory;
import com.jidesoft.plaf.basic.FolderToolBar;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.dlg.chooser.FileDialogs;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.hints.FilePathHints;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.borders.FocusBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.renderer.ListIconRenderer;
import ui.utils.swing.textfield.TextComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.e.icon.Icons;

/**
 * Customizes the JIDE folder chooser: extra toolbar buttons, tooltips, the path
 * field hints and the keyboard and mouse listeners.
 */
public class FolderChooserHelper {
	/**
	 * These static fields are shared by every chooser dialog. setUp fills them and cleanup clears
	 * them.
	 */
	public static JComboBox recentCombo;
	public static JTextField pathField;
	public static FolderToolBar toolBar;
	public static JTree folderTree;
	public static JButton refreshButton;
	public static JScrollPane scrollPane;
	public static boolean comboFocusTemporary = false;
	private static AWTEventListener globalKeyListener;
	private static JidePopup popup;
	private static FileIntelliHints intelliHints;
	private static boolean deleteArmed = false;
	private static final String cancelText = (String) UIManager.get("FileChooser.cancelButtonText");

	/**
	 * Adds the up-one-level button to the toolbar.
	 *
	 * @return the new <b>up-one-level</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	private static JButton addUpButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the button after the first one
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex + 1)).getMargin();

		Icon newIcon = UIManager.getIcon("FileChooser.upFolderIcon");
		JButton upButton = new ResourceJButton(newIcon, null, Messages.HFolderChooserHelpers_UP_ONE_LEVEL);

		upButton.setRequestFocusEnabled(false);
		upButton.setFocusable(false);
		// With no margin on the copied button, the new button's own margin is used with its sides
		// set to its top and bottom. For example, top 2 and bottom 2 give left 2 and right 2.
		if (origAltMargin == null) {
			origAltMargin = upButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		upButton.setMargin(origAltMargin);
		// The spacer label goes in at the first button's index and the up button right after it,
		// so the old first button moves two places right. For example, a first button at 0 ends up
		// at 2, with the label at 0 and up at 1.
		toolBar.add(new RecordableLabel(" "), buttonIndex);
		toolBar.add(upButton, buttonIndex + 1);
		return upButton;
	}

	/**
	 * Adds the home button to the toolbar.
	 *
	 * @return the new <b>home</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	public static JButton addHomeButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the first button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		Icon newIcon = UIManager.getIcon("FileChooser.homeFolderIcon");
		JButton homeButton = new ResourceJButton(newIcon, null, Messages.HFolderChooserHelpers_JUMP_TO_HOME_DIRECTORY);

		homeButton.setRequestFocusEnabled(false);
		homeButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = homeButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		homeButton.setMargin(origAltMargin);
		toolBar.add(homeButton, buttonIndex + 1);
		return homeButton;
	}

	/**
	 * Adds the downloads button to the toolbar.
	 *
	 * @return the new <b>downloads</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	public static JButton addDownloadsButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the first button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		Icon newIcon = Icons.DOWNLOADS_FOLDER.getIcon();
		JButton downloadsButton = new ResourceJButton(newIcon, null, Messages.HFolderChooserHelpers_JUMP_TO_DOWNLOADS_DIRECTORY);

		downloadsButton.setRequestFocusEnabled(false);
		downloadsButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = downloadsButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		downloadsButton.setMargin(origAltMargin);
		toolBar.add(downloadsButton, buttonIndex + 2);
		return downloadsButton;
	}

	/**
	 * Adds the desktop button to the toolbar.
	 *
	 * @return the new <b>desktop</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	public static JButton addDesktopButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the first button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		Icon newIcon = Icons.DESKTOP_DIR.getIcon();
		JButton desktopButton = new ResourceJButton(newIcon, null, Messages.HFolderChooserHelpers_JUMP_TO_DESKTOP);

		desktopButton.setRequestFocusEnabled(false);
		desktopButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = desktopButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		desktopButton.setMargin(origAltMargin);
		toolBar.add(desktopButton, buttonIndex + 2);
		return desktopButton;
	}

	/**
	 * Adds the "jump to current working directory" button to the toolbar.
	 *
	 * @return the new <b>current</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	public static JButton addCurrentDirButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the first button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		Icon newIcon = Icons.CWD_FOLDER.getIcon();
		JButton currentDirButton = new ResourceJButton(newIcon, null,
				Messages.HFolderChooserHelpers_JUMP_TO_CURRENT_WORKING_DIRECTORY);

		currentDirButton.setRequestFocusEnabled(false);
		currentDirButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = currentDirButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		currentDirButton.setMargin(origAltMargin);
		toolBar.add(currentDirButton, buttonIndex + 2);
		return currentDirButton;
	}

	/**
	 * Adds the recent directory button to the toolbar.
	 *
	 * @return the new <b>recent</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar contains no button.
	 */
	private static JButton addRecentButton() {
		// Find the first button in the toolbar; give up if there is none.
		int buttonIndex = indexOfFirstButton(toolBar);

		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the first button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		Icon newIcon =
				AppEnvironment.isVitisAnalyzer() ?
						Icons.FRANK_LINK_SUMMARY.getIcon() :
						AppEnvironment.isPdmMode() ?
								Icons.LOGO16.getIcon()
								:
								Icons.PROJECT.getIcon();

		JButton recentButton = new ResourceJButton(
				newIcon, null,
				AppEnvironment.isVitisAnalyzer() ?
						Messages.HFolderChooserHelpers_JUMP_TO_RECENT_SUMMARY_DIRECTORY
						:
						Messages.HFolderChooserHelpers_JUMP_TO_RECENT_PROJECT_DIRECTORY);

		recentButton.setRequestFocusEnabled(false);
		recentButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = recentButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		recentButton.setMargin(origAltMargin);
		toolBar.add(recentButton, buttonIndex + 2);
		return recentButton;
	}

	/**
	 * Adds the "collapse all" button to the toolbar.
	 *
	 * @return the new <b>collapse all</b> {@link JButton}, or <CODE>null</CODE>
	 * if the toolbar has no refresh button.
	 */
	private static JButton addCollapseButton() {
		Icon newIcon;
		// Insert before the refresh button; give up if it isn't found.
		int buttonIndex = indexOfIconButton(toolBar, Icons.REFRESH.getIcon());
		if (buttonIndex == -1) {
			return null;
		}

		// copy the margin of the refresh button
		Insets origAltMargin = ((JButton) toolBar.getComponent(buttonIndex)).getMargin();

		newIcon = Icons.COLLAPSE.getIcon();
		JButton collapseButton = new ResourceJButton(newIcon, null, Messages.HFolderChooserHelpers_COLLAPSE_ALL);

		collapseButton.setRequestFocusEnabled(false);
		collapseButton.setFocusable(false);
		if (origAltMargin == null) {
			origAltMargin = collapseButton.getMargin();
			origAltMargin.left = origAltMargin.top;
			origAltMargin.right = origAltMargin.bottom;
		}
		collapseButton.setMargin(origAltMargin);
		// Inserting at the refresh button's index places collapse immediately before refresh.
		toolBar.add(collapseButton, buttonIndex);
		return collapseButton;
	}

	/**
	 * Modify the dialog to show additional widgets to the folder chooser.
	 */
	public static void setUp() {
		if (FileDialogs.disposed) {
			return;
		}

		recentCombo = (JComboBox) JideSwingUtilities.getDescendantOfClass(JComboBox.class, FileDialogs.folderChooser);
		pathField = (JTextField) JideSwingUtilities.getDescendantOfClass(JTextField.class, FileDialogs.folderChooser);
		toolBar = (FolderToolBar) JideSwingUtilities.getDescendantOfClass(JToolBar.class, FileDialogs.folderChooser);
		folderTree = (JTree) JideSwingUtilities.getDescendantOfClass(JTree.class, FileDialogs.folderChooser);
		// The match is by icon reference, so the button is found only if the factory returns the
		// same icon instance the toolbar holds.
		refreshButton = findIconButton(toolBar, BasicFolderChooserIconsFactory.getImageIcon("icons/refresh.png"));
		refreshButton.setIcon(Icons.REFRESH.getIcon());
		recentCombo.setRenderer(new ListIconRenderer());
		// This suppresses the popup on the combo's first focus gain after setUp.
		comboFocusTemporary = true;
		// The insertion order matters. Each add method looks up the first button again, and the up
		// button becomes that first button. Home goes right after it, and recent, downloads,
		// desktop and current dir each go to first+2, so each one pushes the one added before it
		// to the right. On Windows this gives up, home, current dir, downloads, recent.
		JButton upButton = addUpButton();
		JButton homeButton = AppEnvironment.isWindows() ? addHomeButton() : null;
		JButton recentButton = addRecentButton();
		JButton downloadsButton = (AppEnvironment.isWindows() && AppEnvironment.getDownloadsDir() != null) ?
				addDownloadsButton() : null;
		JButton desktopButton = AppEnvironment.isLinuxRun() ? addDesktopButton() : null;
		if (null != desktopButton) {
			File f2 = new File(AppEnvironment.getDesktopDir());
			if (!f2.exists()) {
				desktopButton.setEnabled(false);
			}
		}
		JButton currentDirButton = addCurrentDirButton();
		// This must run after the refresh icon was replaced, because addCollapseButton finds
		// refresh by comparing the icon reference with Icons.REFRESH.getIcon().
		JButton collapseButton = addCollapseButton();

		// Some stock toolbar buttons may be missing, so each lookup by name is null-checked before
		// its icon is set.
		JButton toolbarDesktopButton = toolBar.getButton("FolderChooser.toolbar.desktop");
		if (toolbarDesktopButton != null) {
			// on Linux the toolbar's desktop button shows the home directory icon
			toolbarDesktopButton
					.setIcon(AppEnvironment.isLinuxRun() ? Icons.HOME_DIR.getIcon() : Icons.DESKTOP_DIR.getIcon());
		}
		JButton toolbarDocumentButton = toolBar.getButton("FolderChooser.toolbar.mydocuments");

		if (toolbarDocumentButton != null) {
			toolbarDocumentButton.setIcon(Icons.DOCUMENTS_DIR.getIcon());
		}

		JButton deleteButton = toolBar.getButton("FolderChooser.toolbar.delete");

		if (deleteButton != null) {
			deleteButton.setIcon(Icons.DELETE.getIcon());
		}

		JButton newFolderButton = toolBar.getButton("FolderChooser.toolbar.new");

		if (newFolderButton != null) {
			newFolderButton.setIcon(Icons.NEW_FOLDER.getIcon());
		}

		if (upButton != null) {
			upButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					navigateUp();
				}
			});
		}
		if (homeButton != null) {
			homeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jumpToHome();
				}
			});
		}
		if (downloadsButton != null) {
			downloadsButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jumpToDownloads();
				}
			});
		}
		if (desktopButton != null) {
			desktopButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jumpToDesktop();
				}
			});
		}
		if (currentDirButton != null) {
			currentDirButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jumpToDocuments();
				}
			});
		}
		if (recentButton != null) {
			recentButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jumpToRecent();
				}
			});
		}
		if (collapseButton != null) {
			collapseButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					collapseAll();
				}
			});
		}

		recentCombo.setRenderer(new ListIconRenderer());
		recentCombo.setMaximumRowCount(25);

		// add a prefix label to the path text field
		JPanel pathPanel = (JPanel) pathField.getParent();
		RecordableLabel newPathLabel = new RecordableLabel("Directory: ");

		pathPanel.add(newPathLabel, BorderLayout.WEST);
		newPathLabel.setLabelFor(pathField);
		newPathLabel.setDisplayedMnemonic('D');

		// expand the combo box to accommodate more text
		recentCombo.setPreferredSize(
				new Dimension(
						ComponentUtils.scaleFloat(450.F),
						recentCombo.getPreferredSize().height));

		JLabel recentLabel = (JLabel) JideSwingUtilities.getDescendantOfClass(JLabel.class, FileDialogs.folderChooser);

		if (null != recentLabel) {
			recentLabel.setText("Recent: ");
			recentLabel.setForeground(ThemeColors.getLabelColor());
			recentLabel.setLabelFor(recentCombo.getEditor().getEditorComponent());
			recentLabel.setDisplayedMnemonic('R');
		}
		scrollPane = (JScrollPane) ComponentFinder.findDescendant(FileDialogs.folderChooser, JScrollPane.class);

		PathFieldBinder.installPathField();

		// invoke later in order to capture the FileIntelliHints
		SwingUtilities.invokeLater(() -> {
			if (FileDialogs.disposed) {
				return;
			}
			installListeners();
		});
		SwingUtilities.invokeLater(() -> {
			if (FileDialogs.disposed) {
				return;
			}
			setMnemonics();
		});
		JButton openButton = findOkButton();
		if (openButton != null) {
			openButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ensureDirectoryExists();
				}
			});
		}
		setTooltips();
	}

	/**
	 * Navigates up one directory based on the current path in the path field or file chooser.
	 */
	private static void navigateUp() {
		File currentDir = new File(pathField.getText().trim());

		// A typed path that does not exist falls back to the chooser's current directory. A null
		// parent means a root, where nothing happens.
		if (!currentDir.exists()) {
			currentDir = FileDialogs.folderChooser.getCurrentDirectory();
		}
		if (currentDir == null) {
			return;
		}

		File parentDir = currentDir.getParentFile();

		if (parentDir == null) {
			return; // already at root
		}
		navigateTo(parentDir);
	}

	/**
	 * Navigates to the user's home directory.
	 */
	private static void jumpToHome() {
		navigateTo(new File(AppEnvironment.getUserHomeDir()));
	}

	/**
	 * Navigates to the user's downloads directory.
	 */
	private static void jumpToDownloads() {
		navigateTo(new File(AppEnvironment.getDownloadsDir()));
	}

	/**
	 * Navigates to the user's desktop directory.
	 */
	private static void jumpToDesktop() {
		navigateTo(new File(AppEnvironment.getDesktopDir()));
	}

	/**
	 * Navigates to the current working directory.
	 */
	private static void jumpToDocuments() {
		// Despite its name, this targets the working directory and backs the current-directory
		// button.
		navigateTo(new File(AppEnvironment.getUserDir()));
	}

	/**
	 * Navigates to the most recent path from the recent directories list.
	 */
	private static void jumpToRecent() {
		ArrayList<String> recentPaths = RecentDirectories.loadSavedDirectories();
		if (!CollectionUtils.isNotEmpty(recentPaths)) {
			return;
		}
		// The first saved entry is used. A saved file rather than a directory leads to its parent
		// folder.
		File targetDir = new File(recentPaths.get(0));
		if (!targetDir.isDirectory()) {
			targetDir = targetDir.getParentFile();
		}
		navigateTo(targetDir);
	}

	/**
	 * Returns the index of the button in the given component with the given icon. If no button has the given icon
	 * -1 is returned.
	 *
	 * @param comp the component to look in for the button with the given icon.
	 * @param icon the icon to look for.
	 *
	 * @return the index of the button that has the given icon, or -1 if no such button exists.
	 */
	private static int indexOfIconButton(final JComponent comp, final Icon icon) {
		for (int i = 0; i < comp.getComponentCount(); i++) {
			Component component = comp.getComponent(i);
			// check for the button with the given icon
			if (component instanceof JButton) {
				JButton b = (JButton) component;
				if (b.getIcon() == icon) {
					return i;
				}
			}
		}
		// if not found
		return -1;
	}

	/**
	 * Finds the first button in a toolbar or component with the specified icon.
	 *
	 * @param comp The component to search for the button.
	 * @param icon The icon to match.
	 *
	 * @return The first button with the matching icon, or null if not found.
	 */
	private static JButton findIconButton(final JComponent comp, final Icon icon) {
		for (int i = 0; i < comp.getComponentCount(); i++) {
			Component component = comp.getComponent(i);
			// check for the button with the given icon
			if (component instanceof JButton) {
				JButton b = (JButton) component;
				if (b.getIcon() == icon) {
					return b;
				}
			}
		}
		// if not found
		return null;
	}

	/**
	 * Returns the index of the first JButton directly contained in the given component or -1 if no JButton is
	 * directly contained within the Component.
	 *
	 * @param parent the component look in.
	 *
	 * @return the index of the first button in the given component or -1 if there is no button in parent.
	 */
	private static int indexOfFirstButton(final JComponent parent) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component component = parent.getComponent(i);
			if (component instanceof JButton) {
				return i;
			}
		}
		// if not found
		return -1;
	}

	/**
	 * Adds listeners to the path field, the hints popup, the folder tree, the recent combo and the recent label.<br>
	 * Invoked via SwingUtilities.invokeLater().
	 */
	public static void installListeners() {
		if (FileDialogs.disposed) {
			return;
		}
		if (pathField == null) {
			return;
		}
		// The hints object is read from the path field's client property. That is why setUp defers
		// this method until the property is set. The old hints are disabled before the
		// FilePathHints replacement is installed.
		intelliHints = (FileIntelliHints) pathField.getClientProperty("INTELLI_HINTS");
		intelliHints.setHintsEnabled(false);
		JLabel recentLabel = (JLabel) JideSwingUtilities.getDescendantOfClass(JLabel.class, FileDialogs.folderChooser);
		// force a reset of the border
		final Border hintBorder = ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1);

		folderTree.setBorder(hintBorder);
		//
		// define the FilePathHints that will be used on the path field
		//
		intelliHints = new FilePathHints(pathField) {
			@Override
			public void prepareHints() {
				// Inside prepareHints, intelliHints names the static field, which holds this
				// FilePathHints once the assignment below has completed.
				intelliHints.setFolderOnly(true);
				intelliHints.setShowFullPath(false);
				intelliHints.setFollowCaret(true);
				final JList popupList = (JList) intelliHints.getDelegateComponent();

				if (popupList == null) {
					return;
				}
				popupList.setVisibleRowCount(15);
				popup = (JidePopup) ComponentFinder.findAncestor(popupList, JidePopup.class);
				pathField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(final KeyEvent e) {
						if (ComponentUtils.isEnterKeyCode(e)) {

							// This is read before handleEnterKey, because that call hides the
							// popup and so changes what this test would see.
							boolean hadListSelection = popup.isPopupVisible() && popupList.getSelectedValue() != null;

							// Handles the popup hint; the event is consumed if needed,
							// and the ordering of these calls is important.
							handleEnterKey(e, popupList);
							// With no hint picked, ensureDirectoryExists may prompt. A declined
							// prompt consumes Enter so the dialog stays open.
							if (!hadListSelection) {
								// without a hint selection, the Enter key is consumed
								// when the user declines to create a missing directory
								if (!ensureDirectoryExists()) {
									e.consume();
								}
							}
						}
					}
				});

				if (AppEnvironment.isLinuxRun()) {
					// block the numpad keys in the path field on Linux
					TextComponentUtils.blockNumpadKeys(pathField);
				}
				pathField.addFocusListener(new FocusListener() {
					@Override
					public void focusGained(final FocusEvent e) {
						// do nothing
					}

					@Override
					public void focusLost(FocusEvent e) {
						// "~" expands to the home directory. An existing directory is applied to
						// the chooser, and any other text is written back unchanged.
						if (pathField.getText().trim().equals("~")) {
							PathFieldUtils.setPathText(pathField, AppEnvironment.getUserHomeDir());
						} else {
							String str = pathField.getText();
							if (StringUtils2.hasText(str) && new File(str).isDirectory()) {
								PathFieldUtils.applyTypedPath(pathField, true);
							} else {
								PathFieldUtils.setPathText(pathField, str);
							}
						}
					}
				});
				// Select the only entry when the hints list holds exactly one item.
				popupList.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(final PropertyChangeEvent evt) {
						// When the hints list holds exactly one entry and nothing is selected,
						// that entry is selected so Enter or Tab can apply it.
						if ((popupList.getModel().getSize() > 0) &&
								(popupList.getSelectedValue() == null)
								&& (popupList.getModel().getSize() == 1)) {
							popupList.setSelectedIndex(0);
						}
					}
				});
				popupList.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(final MouseEvent e) {
						if (popupList.getSelectedValue() != null) {
							// Get the user text
							String typedStr = pathField.getText().trim();
							// the selected entry of the hints popup list
							String tail = (String) popupList.getSelectedValue();
							// replace the end of the typed text with the selected entry

							if (typedStr.length() > tail.length()) {
								String head = typedStr.substring(0, typedStr.length() - tail.length());

								typedStr = head + tail;
								pathField.setText(typedStr);
							}
							commitPathField();
							// The hints are shown again on a later event turn so they list the
							// contents of the path just committed.
							SwingUtilities.invokeLater(() -> {
								if (!FileDialogs.disposed) {
									intelliHints.showHints(true);
								}
							});
						}
					}
				});
			}
		};
		// --------------------------------------------
		//
		// Tree key listener
		//
		// --------------------------------------------
		folderTree.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					SwingUtilities.invokeLater(() -> {
						if (FileDialogs.disposed) {
							return;
						}
						// Presses alternate. The first Delete clicks the toolbar delete button and
						// arms the flag, and the next Delete only disarms it without clicking.
						if (!deleteArmed) {
							deleteArmed = true;
							toolBar.getButton("FolderChooser.toolbar.delete").doClick();
						} else {
							deleteArmed = false;
						}
					});
				}
			}
		});
		// --------------------------------------------
		//
		// Tree mouse listener
		//
		// --------------------------------------------
		folderTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Get the cell under the "click"
				if (folderTree.getRowForLocation(e.getX(), e.getY()) != -1) {
					// The path field is read on a later turn, after the tree selection has written
					// the double-clicked folder into it. Shortcut text is resolved before updating
					// the directory.
					if (e.getClickCount() == 2) {
						SwingUtilities.invokeLater(() -> {
							if (FileDialogs.disposed) {
								return;
							}
							String text = pathField.getText().trim();
							if (PathFieldUtils.isShortcut(text)) {
								text = PathFieldUtils.resolveShortcut(text);
							}
							FileDialogs.updateDirectory(new File(text), true);

						});
					}
				}
			}
		});
		//
		// Show a focus border on the tree while it has the keyboard focus.
		//
		folderTree.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(final FocusEvent e) {
				folderTree.setBorder(new FocusBorder());
			} // end focusGained

			public void focusLost(final FocusEvent e) {
				folderTree.setBorder(hintBorder);
			} // end focusLost
		});
		// --------------------------------------------
		//
		// Jump to directory in combo
		//
		// --------------------------------------------
		recentCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					return; // only selections are handled
				}
				// Re-selecting the directory the chooser already shows does nothing.
				if (new File((String) recentCombo.getSelectedItem()).
						equals(
								FileDialogs.folderChooser.getCurrentDirectory())) {
					return;
				}
				final File selectedFile = new File(
						(String) recentCombo.getSelectedItem());

				if (!selectedFile.equals(
						FileDialogs.folderChooser.getCurrentDirectory())) {
					FileDialogs.folderChooser.setCurrentDirectory(selectedFile);
				}
				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed) {
						return;
					}
					PathFieldUtils.setPathText(FolderChooserHelper.pathField, FileUtils3.toDisplayPath(selectedFile,
							false, true));
					//
					// Click the refresh button, then restore the combo selection.
					//
					SwingUtilities.invokeLater(() -> {
						if (FileDialogs.disposed) {
							return;
						}
						// The selection is saved before the refresh click and put back after it,
						// so the combo still shows the directory the user picked.
						String currentSelectedItem = (String) recentCombo.getSelectedItem();

						refreshButton.doClick();
						if (currentSelectedItem != null) {
							recentCombo.setSelectedItem(currentSelectedItem);
						}
					});
				});
			}
		});
		//
		// Show the combo popup on focus gain, hide it on focus loss
		//
		recentCombo.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// A focus gain right after setUp, or after a temporary focus loss, does not open
				// the popup. Every other gain opens it.
				if (comboFocusTemporary) {
					comboFocusTemporary = false;
				} else {
					//
					// Wait for the focus to actually happen before showing popup
					SwingUtilities.invokeLater(() -> {
						if (FileDialogs.disposed) {
							return;
						}
						if (recentCombo.isShowing()) {
							if (!recentCombo.isPopupVisible()) {
								recentCombo.showPopup();
							}
						}
					});
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Temporary losses, such as another window taking focus, set the flag so the popup
				// is not reopened when focus returns.
				comboFocusTemporary = e.isTemporary();
				SwingUtilities.invokeLater(() -> {
					if (FileDialogs.disposed) {
						return;
					}
					if (recentCombo.isShowing()) {
						if (recentCombo.isPopupVisible()) {
							recentCombo.hidePopup();
						}
					}
				});
			}
		});
		//
		// If the recent label has focus and user releases a key, then the focus goes to
		// the recent combo.
		//
		if (recentLabel != null) {
			recentLabel.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
					// do nothing
				}

				@Override
				public void keyPressed(KeyEvent e) {
					// do nothing
				}

				@Override
				public void keyReleased(KeyEvent e) {
					// Focus moves to the combo on a later turn, after the key release has been
					// fully processed.
					SwingUtilities.invokeLater(() -> {
						if (FileDialogs.disposed) {
							return;
						}
						recentCombo.requestFocus();
					});
				}
			});
		}

	}

	/**
	 * Applies the typed path, completed by the selected hint if any, to the chooser.
	 * A relative path is resolved against the current directory. When no hint was
	 * picked and the result is an existing directory, the select button is clicked.
	 *
	 * @param e              - The key event.
	 * @param popupHintsList - The list of the hints popup.
	 */
	public static void handleEnterKey(KeyEvent e, JList popupHintsList) {

		boolean hadListSelection = false;

		String typedStr = pathField.getText().trim();

		// A typed "." takes the user to the current working directory.
		if (typedStr.equals(".")) {
			FileDialogs.updateDirectory(new File(AppEnvironment.getUserDir()), true);
			popup.hidePopup();
			e.consume();
			return;
		}
		if (typedStr.equals("~")) {
			FileDialogs.updateDirectory(new File(AppEnvironment.getUserHomeDir()), true);
			popup.hidePopup();
			e.consume();
			return;
		}

		if (popup.isPopupVisible()) {
			if (null != e) {
				e.consume(); // Don't grab focus from the popup list hints
			}

			if (popupHintsList.getSelectedValue() != null) {

				// Append the hint leaf to the typed string path

				if (FileUtils3.endsWithSeparator(typedStr)) {
					typedStr = pathField.getText().trim() + popupHintsList.getSelectedValue();
				} else {
					//
					// go up one directory to lop off the partial hint
					File father = new File(pathField.getText().trim()).getParentFile();

					if (null != father) {
						if (FileUtils3.endsWithSeparator(FileUtils3.toDisplayPath(father, false, true))) {
							typedStr = FileUtils3.toDisplayPath(father, false, true) + popupHintsList.getSelectedValue();
						} else {
							typedStr = FileUtils3.toDisplayPath(father, false, true) + FileUtils3.SEPARATOR
									+ popupHintsList.getSelectedValue();
						}
					}
				}

			} else {
				// In this method the flag is true when no hint was taken, either with the popup
				// open and nothing selected or with an absolute path typed. Only then is the
				// select button clicked below.
				hadListSelection = true;
			}
			popup.hidePopup();
		} else { // ! popup.isPopupVisible

			// A nonzero root length means the text is already absolute. Otherwise it is joined to
			// the current directory, for example "/home/a" and "b" give "/home/a" + SEPARATOR +
			// "b".
			if (FileUtils3.rootLength(typedStr) > 0) {
				hadListSelection = true; // already an absolute path
			} else {
				// compute an absolute path
				if (FileUtils3.endsWithSeparator(FileUtils3.toDisplayPath(FileDialogs.folderChooser.
						getCurrentDirectory(),
						false,
						true))) {
					typedStr = FileUtils3.toDisplayPath(FileDialogs.folderChooser.
							getCurrentDirectory(), false, true) + typedStr;
				} else { // must add a separator
					typedStr = FileUtils3.toDisplayPath(FileDialogs.folderChooser.
							getCurrentDirectory(), false, true) + FileUtils3.SEPARATOR + typedStr;
				}
			}
		}

		if (new File(typedStr).isDirectory()) {
			typedStr = FileUtils3.toDisplayPath(new File(typedStr), true, true);
		}
		// Change the displayed contents
		FileDialogs.updateDirectory(new File(typedStr), true);

		if (hadListSelection) {
			final String finalTypedStr = typedStr;
			//
			// Perform the "Select" action if the typed path is an existing directory.
			SwingUtilities.invokeLater(() -> {
				if (FileDialogs.disposed) {
					return;
				}
				final File resultSelected = new File(finalTypedStr);

				if (resultSelected.exists() && resultSelected.isDirectory()) {
					// Use the root pane default button, else the first button of the button panel.
					JButton selectBtn = null;

					// The root pane default button is preferred. Otherwise the first JButton
					// inside the ButtonPanel is clicked.
					if (null != FileDialogs.folderChooser.getRootPane()) {
						selectBtn = FileDialogs.folderChooser.getRootPane().getDefaultButton();
					}
					if (selectBtn == null) {
						ButtonPanel buttonPanel = (ButtonPanel) JideSwingUtilities.getDescendantOfClass(
								ButtonPanel.class, FileDialogs.folderChooser);

						selectBtn = (JButton) ComponentFinder.findDescendant(buttonPanel, JButton.class);
					}
					if (null != selectBtn) {
						selectBtn.doClick();
					}
				}
			});
		}
	} // handleEnterKey

	/**
	 * Applies the text of the path field to the chooser if it names a directory.
	 */
	public static void commitPathField() {
		String typedStr = pathField.getText().trim();

		// Change the displayed contents
		if (new File(typedStr).isDirectory()) {
			File typedDir = new File(typedStr);
			typedStr = FileUtils3.toDisplayPath(typedDir, true, true);
			FileDialogs.updateDirectory(typedDir, false);
		}
		PathFieldUtils.setPathText(pathField, typedStr);
	}

	public static void reserved() {
	}

	private static void navigateTo(File target) {
		// This skips the work when the chooser is already on the target and the field already
		// shows its path text.
		if (target.equals(FileDialogs.folderChooser.getCurrentDirectory()) && pathField.getText().equals(FileUtils3.toPathText(target))) {
			return;
		}
		// Each step runs one event-queue turn after the previous one and checks disposed, since
		// the dialog can close in between. The path text is written last, after the second refresh
		// click.
		refreshButton.doClick();
		SwingUtilities.invokeLater(() -> {
			if (FileDialogs.disposed) {
				return;
			}
			FileDialogs.updateDirectory(target, false);
			SwingUtilities.invokeLater(() -> {
				if (FileDialogs.disposed) {
					return;
				}
				refreshButton.doClick();
				PathFieldUtils.setPathText(pathField, FileUtils3.toPathText(target));
			});
		});
	}

	private static void collapseAll() {
		// Collapse all nodes in the folder tree
		for (int i = folderTree.getRowCount() - 1; i >= 0; i--) {
			folderTree.collapseRow(i);
		}
	}

	public static void installGlobalKeyHook() {
		if (globalKeyListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(globalKeyListener);
		}
		// The listener is application-wide and sees key events from every window. Any earlier hook
		// is removed first so only one is ever registered. The cast is safe because only
		// KEY_EVENT_MASK events are delivered.
		Toolkit.getDefaultToolkit().addAWTEventListener(
				globalKeyListener = new AWTEventListener() {
					@Override
					public void eventDispatched(AWTEvent event) {
						KeyEvent keyEvent = (KeyEvent) event;

						if (ComponentUtils.isEscapeKey(keyEvent)) {
							// Only the press is acted on. The release would otherwise trigger a
							// second pass after the hook is gone or the cancel click is queued.
							if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
								return; // ignore the release
							}
							if (popup != null && popup.isPopupVisible()) {
								return; // leave the escape key to the hints popup
							} else {
								ButtonPanel panel = (ButtonPanel) JideSwingUtilities.getDescendantOfClass(ButtonPanel.class,
										FileDialogs.folderChooser);
								ArrayList<JButton> btns = new ArrayList<JButton>(2);

								ComponentFinder.collectDescendants(panel, JButton.class, btns);
								//
								// Click the Cancel button
								//
								for (Component comp : btns) {
									JButton b = (JButton) comp;

									// The Cancel button is matched by its exact text against the
									// look-and-feel cancel label, which is read once when the
									// class loads.
									if (b.getText() != null && b.getText().equals(cancelText)) {
										keyEvent.consume();
										SwingUtilities.invokeLater(() -> {
											if (FileDialogs.disposed) {
												return;
											}
											b.doClick();
										});
										break;
									}
								}
								// the hook is removed after one use
								Toolkit.getDefaultToolkit().removeAWTEventListener(globalKeyListener);
								globalKeyListener = null;
								return;
							} // if dialog window active
						} // if escape
						else { // could be a 'Tab' to immediately select 'hints picker'
							// While the hints popup shows a selected entry, Tab acts like Enter
							// and applies that hint.
							if ((keyEvent.getKeyCode() == KeyEvent.VK_TAB) && (popup != null) && popup.isPopupVisible()) {
								JList popupList = (JList) intelliHints.getDelegateComponent();

								if (popupList.getSelectedValue() == null) {
									return;
								}
								keyEvent.consume();
								handleEnterKey(keyEvent, popupList);
							}
						}
					} // eventDispatched
				}, AWTEvent.KEY_EVENT_MASK);
	}

	public static void removeGlobalKeyHook() {
		if (globalKeyListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(globalKeyListener);
		}
		globalKeyListener = null;
	}

	private static void setMnemonics() {
		if (FileDialogs.disposed) {
			return;
		}
		JButton openButton = findOkButton();

		if (openButton != null) {
			openButton.setMnemonic('`');
		}
		JButton cancelButton = findCancelButton();

		if (cancelButton != null) {
			cancelButton.setMnemonic('`');
		}
	}

	public static JButton findOkButton() {
		JButton okButton = null;
		ArrayList<JButton> btns = new ArrayList<JButton>(15);

		ComponentFinder.collectDescendants(FileDialogs.folderChooser, JButton.class, btns);
		for (Component c : btns) {
			JButton b = (JButton) c;
			String txt = b.getText();

			if (StringUtils2.isEmpty(txt)) {
				continue;
			}
			// This returns the first button whose text matches one of these labels, ignoring case.
			// Buttons without text are skipped.
			if (txt.equalsIgnoreCase("Select") ||
					txt.equalsIgnoreCase("OK") ||
					txt.equalsIgnoreCase("Open") ||
					txt.equalsIgnoreCase("Save")) {
				okButton = b;
				break;
			}
		}
		return okButton;
	}

	public static JButton findCancelButton() {
		JButton cancelButton = null;
		ArrayList<JButton> btns = new ArrayList<JButton>(15);

		ComponentFinder.collectDescendants(FileDialogs.folderChooser, JButton.class, btns);
		for (Component c : btns) {
			JButton b = (JButton) c;
			// The comparison ignores case, unlike the exact match in the Escape hook.
			if (b.getText() != null && b.getText().equalsIgnoreCase(cancelText)) {
				cancelButton = b;
				break;
			}
		}
		return cancelButton;
	}

	/**
	 * Returns the refresh button of the toolbar.
	 */
	public static JButton getRefreshButton() {
		// This falls back to a toolbar search by the Icons.REFRESH reference, which matches only
		// after setUp replaced the refresh icon.
		if (refreshButton != null) {
			return refreshButton;
		} else {
			JToolBar tb = (FolderToolBar) JideSwingUtilities.getDescendantOfClass(JToolBar.class, FileDialogs.folderChooser);

			return findIconButton((FolderToolBar) tb, Icons.REFRESH.getIcon());
		}
	}

	/**
	 * Sets the tooltips of the toolbar buttons in their order on the toolbar.
	 */
	public static void setTooltips() {
		FolderToolBar toolBar = (FolderToolBar) JideSwingUtilities.getDescendantOfClass(JToolBar.class, FileDialogs.folderChooser);
		List<Component> buttons = ComponentFinder.listChildren(toolBar);
		int imageIndex = -1;

		for (Component component : buttons) {
			if (component instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) component;
				if (b.getToolTipText() == null) {
					continue;
				}
				imageIndex++;
				// The case numbers count only buttons that already carry a tooltip, in toolbar
				// order, so they depend on the insertion positions used in setUp. On Windows the
				// order is up, home, current dir, downloads, recent, then the original toolbar
				// buttons, with collapse just before refresh. Off Windows, home and downloads are
				// absent, so the later cases shift by one or two.
				switch (imageIndex) {
				case 0:
					b.setToolTipText(ToolTipUtils.buildTip("Up One Level", Messages.HFolderChooserHelpers_UP_ONE_LEVEL));
					break;
				case 1:
					b.setToolTipText(ToolTipUtils.buildTip("Jump to Home Directory",
							Messages.HFolderChooserHelpers_JUMP_TO_HOME_DIRECTORY));
					break;
				case 2:
					b.setToolTipText(
							ToolTipUtils.buildTip("Jump to Current Working Directory",
									Messages.HFolderChooserHelpers_JUMP_TO_CURRENT_WORKING_DIRECTORY));
					break;
				case 3:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to Downloads Directory",
								Messages.HFolderChooserHelpers_JUMP_TO_DOWNLOADS_DIRECTORY));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to the Desktop",
								Messages.HFolderChooserHelpers_JUMP_TO_DESKTOP));
					}
					break;
				case 4:
					if (AppEnvironment.isVitisAnalyzer()) {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to Recent Summary Directory",
								Messages.HFolderChooserHelpers_JUMP_TO_RECENT_SUMMARY_DIRECTORY));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to Recent Project Directory",
								Messages.HFolderChooserHelpers_JUMP_TO_RECENT_PROJECT_DIRECTORY));
					}
					break;
				case 5:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to the Desktop",
								Messages.HFolderChooserHelpers_JUMP_TO_DESKTOP));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip("Delete the selected folder",
								Messages.HFolderChooserHelpers_DELETE_SELECTED_FOLDER));
					}
					break;
				case 6:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Jump to My Documents",
								Messages.HFolderChooserHelpers_JUMP_TO_MY_DOCUMENTS));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip("Create a new folder under the selected folder",
								Messages.HFolderChooserHelpers_CREATE_NEW_FOLDER_UNDER_SELECTED));
					}
					break;
				case 7:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Delete the selected folder",
								Messages.HFolderChooserHelpers_DELETE_SELECTED_FOLDER));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip("Collapse All",
								Messages.HFolderChooserHelpers_COLLAPSE_ALL));
					}
					break;
				case 8:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Create a new folder under the selected folder",
								Messages.HFolderChooserHelpers_CREATE_NEW_FOLDER_UNDER_SELECTED));
					} else {
						b.setToolTipText(ToolTipUtils.buildTip(
								"Refresh the folder view to reflect external folder changes",
								Messages.HFolderChooserHelpers_REFRESH_FOLDER_VIEW_TO_REFLECT_EXTERNAL));
					}
					break;
				case 9:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip("Collapse All",
								Messages.HFolderChooserHelpers_COLLAPSE_ALL));
					}
					break;
				case 10:
					if (AppEnvironment.isWindows()) {
						b.setToolTipText(ToolTipUtils.buildTip(
								"Refresh the folder view to reflect external folder changes",
								Messages.HFolderChooserHelpers_REFRESH_FOLDER_VIEW_TO_REFLECT_EXTERNAL));
					}
					break;
				}
			}
		}
	}

	/**
	 * Checks if the typed directory exists; if it doesn't, prompts the user to create it.
	 *
	 * @return false if the user declines to create the directory or it cannot be created, otherwise true.
	 */
	private static boolean ensureDirectoryExists() {
		String path = pathField.getText().trim();

		// Empty text passes, and "~" goes to the home directory. Only a nonexistent path prompts,
		// and false is returned when the user does not choose OK or the directory cannot be created.
		if (path.isEmpty()) {
			return true;
		}
		if (path.equals("~")) {
			// Navigate to the home directory
			FileDialogs.updateDirectory(new File(AppEnvironment.getUserHomeDir()), true);
			return true;
		}

		File dir = new File(path);

		if (!dir.exists()) {
			int userChoice = HOptionPane.showMessageOfType(
					FileDialogs.folderChooser,
					"Directory does not exist. OK to create it'?",
					"OK to Create Directory?",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			// Enter consumes the key event on false. The open button's listener ignores the
			// result.
			if (userChoice != JOptionPane.OK_OPTION) {
				return false; // User canceled, don't exit the dialog
			} else {
				try {
					if (!dir.mkdirs()) {
						return false;
					}
					FileDialogs.updateDirectory(dir, false);
					FileDialogs.folderChooser.setSelectedFile(dir);
				} catch (Exception ex) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This clears every static reference and the global key hook, so the Escape branch sees a null
	 * popup until setUp and installListeners run again.
	 */
	public static void cleanup() {
		recentCombo = null;
		pathField = null;
		toolBar = null;
		folderTree = null;
		scrollPane = null;
		refreshButton = null;
		if (globalKeyListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(globalKeyListener);
		}
		globalKeyListener = null;
		popup = null;
		intelliHints = null;
	}

}
