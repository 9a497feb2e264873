package ui.dlg.chooser;

import com.jidesoft.comparator.AlphanumFileComparator;
import com.jidesoft.swing.FolderChooser;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

import ui.dlg.chooser2.FileChooserEnhancer;
import ui.dlg.filechooser.ModelFileChooserUI;
import ui.dlg.chooser2.RecentDirectoryChooser;
import ui.dlg.chooser2.PathFieldBinder;
import ui.dlg.chooser2.RecentDirectories;
import ui.dlg.chooser2.FolderChooserHelper;
import ui.dlg.chooser2.FileChooserChecks;
import ui.frmwork.ColorScheme;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.check.FileFilters;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.collections.CollectionUtils;
import ui.resources.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Shared file and folder chooser dialogs.
 */
@SuppressWarnings("HardcodedFileSeparator")
public class FileDialogs {
    /**
     * The choosers are created once and reused for every dialog. activeChooser is whichever one
     * was prepared last, and it is the target of updateDirectory.
     */
    public static JFileChooser fileChooser = null;
    public static FolderChooser folderChooser = null;
    public static JFileChooser activeChooser = null;
    public static Component parentComponent = null;

    /**
     * The validator is one-shot. Every method that shows a dialog clears it afterwards, so it must
     * be set again before each dialog that needs it.
     */
    private static FileChooserChecks.FileArrayValidator listener;
    /**
     * Save mode is reset to false after each dialog, so it lasts for one dialog only. The
     * multi-file and folder methods read it, while chooseFile takes the dialog type from
     * mustExists instead.
     */
    private static boolean saveMode;
    private static ColorScheme preferences = ColorScheme.getInstance();
    public static FileFilters fileView = null;
    public static boolean checkDisabled = false;
    public static boolean disposed = false;

    /**
     * This is the preferred size given at first creation. The chooser's setPreferredSize override
     * clamps it to the screen.
     */
    private static Dimension defaultSize = new Dimension(1350, 600);
    private static RecentDirectoryChooser.PreviewPanel accessoryView;
    /**
     * Returns the start directory.
     *
     * @return the start directory
     */
    public static String getStartDirectory() {
        return getDefaultDirectory();
    }

    /**
     * Returns the listener for checking the file names after pressing the approve button.
     * @return FileArrayValidator
     */
    public static FileChooserChecks.FileArrayValidator getListener() {
        return listener;
    }

    /**
     * Sets the listener for checking the file names after pressing the approve button.
     *
     * @param listener the listener to set
     */
    public static void setListener(FileChooserChecks.FileArrayValidator listener) {
        FileDialogs.listener = listener;
    }

    /**
     * Sets the mode of the dialog to be a saving dialog instead of a loading dialog.
     * @param saveMode if true, it is in saving mode, otherwise it is in loading mode
     */
    public static void setSaveMode(boolean saveMode) {
        FileDialogs.saveMode = saveMode;
    }

    /**
     * Sets file name checking to be optional or compulsory.
     * @param checkDisabled if true, the checking is disabled
     */
    public static void setCheckDisabled(boolean checkDisabled) {
        FileDialogs.checkDisabled = checkDisabled;
    }

    /**
     * removes all file name filters already set in fileChooser
     * @param file JFileChooser
     */
    public static void clearFileFilters(JFileChooser file) {
        // getChoosableFileFilters returns a copy, so removing inside the loop does not disturb the
        // iteration. The accept-all filter is removed as well.
        FileFilter[] fileFilters = file.getChoosableFileFilters();
        for (FileFilter fileFilter : fileFilters) {
            file.removeChoosableFileFilter(fileFilter);
        }
    }

    private static void initFileChooser() {
        // Later calls only reapply fonts to the preview panel. All other setup below runs once per
        // chooser instance.
        if (fileChooser != null) {
            accessoryView.applyFontSettings();
            return;
        }
        // The UIManager defaults must be in place before the constructor installs the
        // look-and-feel UI, which reads them at that point.
        setupUiDefaults(false);
        activeChooser = fileChooser = new JFileChooser(RecentDirectories.pickStartDirectory(false)) {
            @Override
			@SuppressWarnings("ImplicitNumericConversion")
			public void approveSelection() {
                boolean filesOK = true;
                File[] fileArray = null;

                // The selection is read through the static field, not through this instance. The
                // two are the same object unless runChooser has stored a different chooser.
                if (FileDialogs.fileChooser.isMultiSelectionEnabled()) {
                    fileArray = FileDialogs.fileChooser.getSelectedFiles();

                } else {
                    File selectedFile = FileDialogs.fileChooser.getSelectedFile();
                    if (selectedFile != null) {
                        fileArray = new File[1];
                        fileArray[0] = selectedFile;
                    }
                }

                // With nothing selected, filesOK stays true and the dialog closes without any
                // check. A single selection goes through validateSelectedFile, and several go
                // through checkFileNames.
                if (fileArray != null && fileArray.length > 0) {
                    FileDialogs.fileChooser.getFileSelectionMode();
                    // setListener(null) is called in other place
                    filesOK = (fileArray.length > 1) ? FileChooserChecks.checkFileNames(fileArray) : FileChooserChecks.validateSelectedFile(fileArray[0]);
                    // The listener is asked only after the built-in name checks pass.
                    if (filesOK && FileDialogs.listener != null) {
                        filesOK = FileDialogs.listener.validate(fileArray);
                    }
                }

                // Skipping super.approveSelection keeps the dialog open so the user can correct
                // the selection. clearState runs only on success.
                if (filesOK) {
                    clearState();
                    super.approveSelection();
                }
            }

            @Override
            protected void setUI(ComponentUI compUi) {
            	// Under Metal the chooser gets ModelFileChooserUI instead, while every other look
            	// and feel keeps its own UI. This also runs during construction, since the
            	// constructor installs the UI.
            	if (compUi instanceof javax.swing.plaf.metal.MetalFileChooserUI) {
                	super.setUI(new ModelFileChooserUI(this));
                } else {
                	super.setUI(compUi);
                }
            }
            @Override
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                // On Linux, a Backspace typed while an editable text field inside the chooser has
                // focus is not consumed by the chooser's own key bindings. Returning false leaves
                // the key for further processing.
                if (KeyEvent.VK_BACK_SPACE == e.getKeyChar() && AppEnvironment.isLinuxRun()) {
                    JTextField jtfFileName = this.findFocusedTextField();
                    if (jtfFileName != null && jtfFileName.isEditable()) {
                        return false;
                    }
                }
                return super.processKeyBinding(ks, e, condition, pressed);
            }

            private JTextField findFocusedTextField() {
                // Searches the component hierarchy within this JFileChooser
                // for the focused JTextField.
                Deque<Component> deque = new ArrayDeque<>();
                // Components are appended at the tail and taken from the head, so the tree is
                // walked level by level. The first focused JTextField found is returned, or null
                // if there is none.
                deque.addAll(Arrays.asList(this.getComponents()));
                while (!deque.isEmpty()) {
                    Component comp = deque.pop();
                    if ((comp instanceof JTextField) && comp.hasFocus()) {
                        return (JTextField) comp;
                    } if (comp instanceof Container) {
                        deque.addAll(Arrays.asList(((Container) comp).getComponents()));
                    }
                }
                return null;
            }

            @Override
            public void setPreferredSize(Dimension size) {
                // Both the setter and the getter clamp, so a size set by callers or by the look
                // and feel never exceeds the screen. setSize is limited in the same way.
                super.setPreferredSize(ComponentUtils.clampToScreen(size));
            }

            @Override
            public Dimension getPreferredSize() {
                return ComponentUtils.clampToScreen(super.getPreferredSize());
            }

            @Override
            public void setSize(int w, int h) {
                Dimension limited = ComponentUtils.limitedDimension(w, h);
                super.setSize(limited.width, limited.height);
            }
        };
        LookAndFeelFonts.initContainer(activeChooser);
        fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);

        FileChooserEnhancer.removeFillers();
        JButton deleteButton = FileChooserEnhancer.addDeleteButton();
        JButton refreshButton = FileChooserEnhancer.addRefreshButton();

        // This relies on setupUiDefaults having put the home icon. The extra home button is added
        // only on Windows, and only when no toolbar button already carries that icon.
        JButton homeIconButton = FileChooserEnhancer.findButtonByIcon(UIManager.getIcon("FileChooser.homeFolderIcon"));
        JButton homeButton = (AppEnvironment.isWindows() && homeIconButton == null) ? FileChooserEnhancer.addHomeButton() : null;
        JButton cwdButton = FileChooserEnhancer.addCwdButton();
        JButton desktopButton = AppEnvironment.isLinuxRun() ? FileChooserEnhancer.addDesktopButton() : null;
        // When the desktop directory does not exist, the button stays visible but is disabled.
        if (desktopButton != null && !new File(AppEnvironment.getDesktopDir()).exists()) {
            desktopButton.setEnabled(false);
        }
        JButton downloadsButton = (AppEnvironment.isWindows() && AppEnvironment.getDownloadsDir() != null) ? FileChooserEnhancer.addDownloadsButton() : null;
        JButton recentButton = FileChooserEnhancer.addRecentButton();
        FileChooserEnhancer.clearToolBarBorders();

// Capture the file name text field
        FileChooserEnhancer.fileNameField = (JTextField) JideSwingUtilities.getDescendantOfClass(JTextField.class, fileChooser);
        PathFieldBinder.installPathField();
        FileChooserEnhancer.setupButtons(deleteButton, refreshButton, recentButton, homeButton, downloadsButton, cwdButton, desktopButton);

        // Accessory panel
        accessoryView = new RecentDirectoryChooser.PreviewPanel();
        JPanel accessory = new JPanel(new BorderLayout());
        LookAndFeelFonts.initContainer(accessory);
        accessory.add(accessoryView, BorderLayout.CENTER);

        fileChooser.setAccessory(accessory);
        fileChooser.setPreferredSize(defaultSize);
        FileChooserEnhancer.decorateToolBarButtons();
        // Focus the file name field
        FileChooserEnhancer.fileNameField.grabFocus();
        FileChooserEnhancer.fileNameField.requestFocus();
        FileChooserEnhancer.fileNameField.requestFocusInWindow();

        // The same FileFilters instance is kept in the static fileView and installed as the
        // chooser's FileView.
        fileChooser.setFileView(fileView = new FileFilters());
    }
    /**
     * Resets the selection mode, dialog type, selection and filters of the file chooser.
     */
    public synchronized static void resetFileChooser() {
        // The dialog type and selection mode change at once, but the selection clear is queued on
        // the event thread. resetChoosableFileFilters leaves only the accept-all filter, and any
        // exception from it is ignored.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        SwingUtilities.invokeLater(() -> {
            fileChooser.setSelectedFile(new File(""));
        });
        try {
            fileChooser.resetChoosableFileFilters();
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Creates/Sets up a non-null instance of the file chooser.
     * @param clear when true, resets the chooser via {@link #resetFileChooser()}
     */
    private static void prepareFileChooser(boolean clear) {
        initFileChooser();
        activeChooser = fileChooser;
        if (clear) {
            resetFileChooser();
        }
        FileChooserEnhancer.setToolTips();
        // Set the initial view mode
        final String defaultView = preferences.getProperty("FILE_CHOOSER_DEFAULT_VIEW", "list");
        if (defaultView.equals("details")) {
            FileChooserEnhancer.switchToDetailsView();
        }
    }

    private static void navigateFileChooser(String path) {
        initFileChooser();
        activeChooser = fileChooser;
        File preselected = path == null ? null : new File(path);
        // A null path only ensures that the chooser exists.
        if (preselected == null) {
            return;
        }

        // Fall back to the parent if the path is not a readable directory
        if (!preselected.exists() || !preselected.isDirectory() || !preselected.canRead()) {
            // A path that is not a readable directory falls back to its parent. A bare name has no
            // parent and adds nothing. The parent must exist and be a directory, but it is not
            // checked for readability.
            preselected = preselected.getParentFile();
        }

        if (preselected != null && preselected.exists() && preselected.isDirectory()) {
            // Only RecentDirectories receives the directory; this method does not call
            // setCurrentDirectory itself.
            RecentDirectories.addRecentDirectory(preselected, true);
        }
    }

    private static void initFolderChooser() {
        if (folderChooser != null) {
            return;
        }
        // The same ordering applies here: the folder-mode texts are put into UIManager before
        // construction.
        setupUiDefaults(true);
        activeChooser = folderChooser = new FolderChooser(RecentDirectories.pickStartDirectory(false)) {
            @Override
            public void approveSelection() {
                boolean dirNamesOK = true;
                File[] directoryArray = null;

                if (FileDialogs.folderChooser.isMultiSelectionEnabled()) {
                    directoryArray = FileDialogs.folderChooser.getSelectedFiles();

                } else {
                    File selectedDir = FileDialogs.folderChooser.getSelectedFile();
                    if (selectedDir != null) {
                        directoryArray = new File[1];
                        directoryArray[0] = selectedDir;
                    }
                }

                if (directoryArray != null && directoryArray.length > 0) {
                    FileDialogs.folderChooser.getFileSelectionMode();
                    dirNamesOK = (directoryArray.length > 1) ? FileChooserChecks.checkDirectoryNames(directoryArray) : FileChooserChecks.checkDirectoryName(directoryArray[0]);
                    if (dirNamesOK && FileDialogs.listener != null) {
                        dirNamesOK = FileDialogs.listener.validate(directoryArray);
                    }
                }

                if (dirNamesOK) {
                    clearState();
                    super.approveSelection();
                }
            }
            @Override
            public void updateUI() {
                super.updateUI();
                // The superclass constructor calls updateUI before the new instance is assigned to
                // folderChooser, so this guard skips setup then. initFolderChooser calls
                // FolderChooserHelper.setUp() itself once the assignment is done.
                if (FileDialogs.folderChooser == null) {
                    return; // avoid UI update in super constructor
                }
                FolderChooserHelper.setUp();
            }
            @Override
            public boolean isTraversable(File file) {
                try {
                    // Any exception from the traversal check makes the entry non-traversable
                    // instead of reaching the UI.
                    return super.isTraversable(file);
                } catch (Exception ex) {
                    return false;
                }
            }
        };
        folderChooser.setNavigationFieldVisible(true);
        folderChooser.setRecentListVisible(true);
        // Alphanumeric order compares digit runs as numbers, so "run2" sorts before "run10".
        folderChooser.setFileComparator(new AlphanumFileComparator());
        // Hidden files and folders are listed.
        folderChooser.setFileHidingEnabled(false);
        FolderChooserHelper.setUp();
        folderChooser.setPreferredSize(new Dimension(800, 700));
        folderChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
        ComponentUtils.installLayoutWrapper(folderChooser);
    }

    private static void prepareFolderChooser() {
        initFolderChooser();
        activeChooser = folderChooser;
    }

    private static void navigateFolderChooser(String path) {
        initFolderChooser();
        activeChooser = folderChooser;
        File preselected = path == null ? null : new File(path);
        if (preselected != null) {
            if (!preselected.exists() || !preselected.isDirectory() || !preselected.canRead()) {
                // Try to create the directory
                try {
                    // A missing suggested folder is created on disk, together with missing
                    // parents, before the dialog opens, and it remains even if the user cancels.
                    // The mkdirs result is not used; the state is read again below.
                    preselected.mkdirs();
                } catch (Exception ex) {
                	// ignored
                }
                // Fall back to the parent if the path is still not a readable directory
                if (!preselected.exists() || !preselected.isDirectory() || !preselected.canRead()) {
                    // If the path is still not a readable directory, for example an existing
                    // regular file, fall back to the parent. Unlike navigateFileChooser, the
                    // result must also be readable to be added.
                    preselected = preselected.getParentFile();
                }
            }
            if (preselected != null && preselected.exists() && preselected.canRead() && preselected.isDirectory()) {
                RecentDirectories.addRecentDirectory(preselected, true);
            }
        }
    }
    // ================================================= UI Defaults =================================================

    @SuppressWarnings({"ChainedMethodCall", "HardCodedStringLiteral", "DuplicateStringLiteralInspection", "HardcodedFileSeparator"})
    private static void setupUiDefaults(boolean folderMode) {
        // Icons
        UIManager.put("FileChooser.newFolderIcon", Icons.NEW_FOLDER.getIcon());
        // This icon key is what initFileChooser later searches the toolbar for when deciding
        // whether to add a home button.
        UIManager.put("FileChooser.homeFolderIcon", Icons.HOME_DIR.getIcon());
        UIManager.put("FileChooser.upFolderIcon", Icons.UP_FOLDER.getIcon());
        UIManager.put("FileChooser.listViewIcon", Icons.LIST_VIEW.getIcon());
        UIManager.put("FileChooser.detailsViewIcon", Icons.DETAILED_VIEW.getIcon());
        // ToolTips
        UIManager.put("FileChooser.newFolderToolTipText", Descriptions.get(Messages.HFileChooser_CREATE_NEW_FOLDER_UNDER_SELECTED));
        UIManager.put("FileChooser.homeFolderToolTipText", Descriptions.get(Messages.HFileChooser_JUMP_TO_HOME_DIRECTORY));
        UIManager.put("FileChooser.upFolderToolTipText", Descriptions.get(Messages.HFileChooser_UP_ONE_FOLDER_LEVEL));
        UIManager.put("FileChooser.listViewButtonToolTipText", Descriptions.get(Messages.HFileChooser_LIST_VIEW));
        UIManager.put("FileChooser.detailsViewButtonToolTipText", Descriptions.get(Messages.HFileChooser_DETAILS_VIEW));
        // UIManager defaults are global. These three keys take the folder-mode texts when
        // folderMode is true, and whichever chooser was initialised last decides them for any
        // chooser UI installed afterwards.
        UIManager.put("FileChooser.cancelButtonToolTipText", folderMode ? Descriptions.get(Messages.HFileChooser_ABORT_FOLDER_CHOOSER_DIALOG) : Descriptions.get(Messages.HFileChooser_ABORT_FILE_CHOOSER_DIALOG));
        UIManager.put("FileChooser.openButtonToolTipText", folderMode ? Descriptions.get(Messages.HFileChooser_OPEN_SELECTED_DIRECTORY) : Descriptions.get(Messages.HFileChooser_OPEN_SELECTED_FILE));
        UIManager.put("FileChooser.saveButtonToolTipText", folderMode ? Descriptions.get(Messages.HFileChooser_SELECT_DIRECTORY) : Descriptions.get(Messages.HFileChooser_SAVE_SELECTED_FILE));
        UIManager.put("FolderChooser.toolbar.desktop", Descriptions.get(Messages.HFileChooser_JUMP_TO_DESKTOP));
        UIManager.put("FolderChooser.toolbar.home", Descriptions.get(Messages.HFileChooser_JUMP_TO_HOME));
        UIManager.put("FolderChooser.toolbar.mydocuments", Descriptions.get(Messages.HFileChooser_JUMP_TO_MY_DOCUMENTS));
        UIManager.put("FolderChooser.toolbar.delete", Descriptions.get(Messages.HFileChooser_DELETE_SELECTED_FOLDER));
        UIManager.put("FolderChooser.toolbar.new", Descriptions.get(Messages.HFileChooser_CREATE_NEW_FOLDER_UNDER_SELECTED));
        UIManager.put("FolderChooser.toolbar.refresh", Descriptions.get(Messages.HFileChooser_REFRESH_FOLDER_VIEW_TO_REFLECT_EXTERNAL));
        UIManager.put("FolderChooser.toolbar.recent", Descriptions.get(Messages.HFileChooser_RECENT));
    }

    // Tooltip texts
    private final static String up_one_folder_level = "Up One Folder Level";
    private final static String jump_to_home_directory = "Jump to Home Directory";
    private final static String jump_to_desktop = "Jump to the Desktop";
    private final static String jump_to_home = "Jump to Home";
    private final static String jump_to_my_documents = "Jump to My Documents";
    private final static String delete_selected_folder = "Delete the selected folder";
    private final static String delete_selected_file_or_folder = "Delete the selected file or folder";
    private final static String create_new_folder_under_selected = "Create a new folder under the selected folder";
    private final static String refresh_folder = "Refresh the folder view to reflect external folder changes";
    private final static String recent = "Recent";
    private final static String jump_to_cwd = "Jump to Current Working Directory";
    private final static String jump_to_downloads = "Jump to Downloads Directory";
    private final static String jump_to_recent_summary = "Jump to Recent Summary Directory";
    private final static String jump_to_recent_project = "Jump to Recent Project Directory";
    private final static String collapse_all = "Collapse All";
    private final static String list_view = "List View";
    private final static String details_view = "Details View";
    private final static String abort_file_chooser_dialog = "Abort file chooser dialog";
    private final static String abort_folder_chooser_dialog = "Abort folder chooser dialog";
    private final static String open_selected_file = "Open selected file";
    private final static String open_selected_directory = "Open selected directory";
    private final static String save_selected_file = "Save selected file";
    private final static String select_directory = "Select directory";

    /**
     * Shows a modal save dialog and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filters collection of filters
     * @param suggested suggested name or path
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String saveFile(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters, String suggested) {
        // Passing mustExists as true gives a save dialog with name checking.
        return chooseFile(component, chooserTitle, filters, false, suggested, null, true);
    }
    /**
     * Shows a modal file dialog with one extension filter and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filterExtensions extensions of the filter
     * @param filterDescription description of the filter
     * @param isSaveDialog true for a save dialog, false for an open dialog
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String selectFileByExtensions(Component component, String chooserTitle, String[] filterExtensions, String filterDescription, boolean isSaveDialog) {
        return selectFileWithFilter(component, chooserTitle, filterExtensions, filterDescription, null, isSaveDialog);
    }
    /**
     * Shows a modal file dialog with one extension filter and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param extensions extensions of the filter
     * @param filterDescription description of the filter
     * @param preselect suggested name or path
     * @param mustExists if true, a save dialog with name checking is shown
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String selectFileFromList(Component component, String chooserTitle, List<String> extensions, String filterDescription, String preselect, boolean mustExists) {
        return selectFileWithFilter(component, chooserTitle, CollectionUtils.toStringArray(extensions), filterDescription, preselect, mustExists);
    }

    /**
     * Shows a modal file dialog with one extension filter and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param extensions extensions of the filter, or null for no filter
     * @param filterDescription description of the filter
     * @param preselect suggested name or path
     * @param mustExists if true, a save dialog with name checking is shown
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String selectFileWithFilter(Component component, String chooserTitle, String[] extensions, String filterDescription, String preselect, boolean mustExists) {
    	if (extensions != null) {
            return selectFileWithFilters(component, chooserTitle, Collections.singletonList(new ExtensionFileFilter(extensions, filterDescription)), preselect, mustExists);
        } else {
    		return selectFileWithFilters(component, chooserTitle, (Collection<ExtensionFileFilter>)null, preselect, mustExists);
	    }
    }

    /**
     * Shows a modal file dialog and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filters set of filters
     * @param preselect suggested name or path
     * @param mustExists if true, a save dialog with name checking is shown
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String selectFileWithFilters(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters, String preselect, boolean mustExists) {
        return selectFileWithFilters(component, chooserTitle, filters, preselect, null, mustExists);
    }

    /**
     * Shows a modal file dialog and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filters set of filters
     * @param preselect suggested name or path
     * @param approveButtonText special text for the approve button
     * @param mustExists if true, a save dialog with name checking is shown
     * @return the path of the chosen file, or null if no file is chosen
     */
    public static String selectFileWithFilters(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters, String preselect, String approveButtonText, boolean mustExists) {
        return chooseFile(component, chooserTitle, filters, false, preselect, approveButtonText, mustExists);
    }
    /**
     * Shows a modal file dialog and returns the chosen file.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filters collection of filters
     * @param acceptAll true if the accept-all filter should be selected
     * @param preselect suggested name or path
     * @param mustExists if true, a save dialog with name checking is shown
     * @return the path of the chosen file, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops"})
    public static String selectFileWithFlag(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters, boolean acceptAll, String preselect, boolean mustExists) {
    	return chooseFile(component, chooserTitle, filters, acceptAll, preselect, null, mustExists);
    }

    /**
     * Modal file-chooser entry with title, filters and behavior flags.
     * <p>
     * Prepares the chooser, sets title, filters and other options, shows
     * the dialog, logs the chosen path and updates recent directories.
     * @param component parent component
     * @param chooserTitle dialog title
     * @param filters filters set
     * @param acceptAll if true, the accept-all filter is selected
     * @param preselect suggested name or path, or <code>null</code>
     * @param approveButtonText approve button text override or <code>null</code>
     * @param mustExists if true, a save dialog with name checking is shown
     * @return selected file path or <code>null</code> on cancel
     */
    public static String chooseFile(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters, boolean acceptAll, String preselect, String approveButtonText, boolean mustExists) {
        Component finalComponent = FileChooserChecks.resolveOwner(component);
        prepareFileChooser(preselect != null && !preselect.trim().isEmpty());
        FileChooserEnhancer.setCompletionEnabled(false);
        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }
        parentComponent = finalComponent;
        // A caller's listener takes precedence, and the name-checking validator is added only when
        // none is set. Either one is cleared after the dialog.
        if (mustExists && getListener() == null) {
            setListener(new FileChooserChecks.NameCheckingValidator(finalComponent));
        }
        FileFilter currentFilter = null;
        if (preselect == null || preselect.trim().isEmpty()) {
            // A copy is passed, so the entry taken out is not lost from the caller's own filters.
            if (filters != null) {
                filters = new ArrayList<>(filters);
            }
            currentFilter = takeCurrentFilter(filters);
        }
        if (preselect != null && !preselect.trim().isEmpty()) {
            navigateFileChooser(preselect);
        } else {
            prepareFileChooser(true);
        }
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogTitle(chooserTitle);
        // The dialog type comes from mustExists; saveMode is not consulted here.
        fileChooser.setDialogType(mustExists ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
        ArrayList<String> arrayFilters = new ArrayList<>(5);
        ExtensionFileFilter lastFilter = null;
        if (filters != null) {
            for (ExtensionFileFilter filter : filters) {
                fileChooser.addChoosableFileFilter(filter);
                lastFilter = filter;
                for (Iterator<String> extIterator = filter.extensionIterator(); extIterator.hasNext(); ) {
                    arrayFilters.add(extIterator.next());
                }
            }
        }
        // Set the last filter as current
        if (lastFilter != null) {
            // The last filter in the collection's iteration order becomes current.
            fileChooser.setFileFilter(lastFilter);
        }
        // Name completion restricted to the filter extensions
        if (!arrayFilters.isEmpty()) {
            FileChooserEnhancer.fileAutoCompleter.setFolderOnly(false);
            FileChooserEnhancer.fileAutoCompleter.setFilter(new FileChooserEnhancer.ExtensionFilter(arrayFilters));
            // acceptAll only has an effect when at least one filter contributes an extension.
            // Otherwise completion is limited to folders and the filter chosen above stays
            // current.
            if (acceptAll) {
                fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
            }
        } else {
            FileChooserEnhancer.fileAutoCompleter.setFolderOnly(true);
        }
        // A null text makes the look and feel use its default approve label. The mnemonic is
        // cleared in both branches.
        if (approveButtonText != null) {
            fileChooser.setApproveButtonText(approveButtonText);
            fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
        } else {
            fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
            fileChooser.setApproveButtonText(null);
        }
        FileChooserChecks.updateRecentSelection(null, mustExists);
        // Only a non-directory preselect becomes a selected file. A directory preselect only goes
        // through navigateFileChooser.
        if (preselect != null && !preselect.trim().isEmpty() && !new File(preselect).isDirectory()) {
            // This task is queued after the selection clear posted by resetFileChooser, so on the
            // event thread it runs later and is not wiped out. The lambda captures preselect, so
            // preselect must stay effectively final in this method.
            SwingUtilities.invokeLater(() -> {
                File selPath = new File(preselect);
                // If the preselect does not contain a folder, attach the current folder
                if (selPath.getParentFile() == null) {
                    // A bare name gets the chooser's current directory in front. "out.csv" becomes
                    // a file of that name inside the directory shown when this task runs.
                    selPath = new File(FileUtils3.getPathWithSeparator(fileChooser.getCurrentDirectory(), true) + preselect);
                }
                fileChooser.setSelectedFile(selPath);
            });
        }
        int returntype = JFileChooser.CANCEL_OPTION;
        FileChooserEnhancer.installKeyMonitor();
        // Leave the file filter set as current if one is provided
        if (currentFilter != null) {
            fileChooser.setFileFilter(currentFilter);
        }

        // Queuing the task means completion comes back on only once the modal dialog is processing
        // events, not while the setup above changes filters and selection.
        SwingUtilities.invokeLater(() -> {
            FileChooserEnhancer.setCompletionEnabled(true);
        });
        FileChooserEnhancer.fileNameField.grabFocus();
        FileChooserEnhancer.fileNameField.requestFocus();
        FileChooserEnhancer.fileNameField.requestFocusInWindow();
        FileChooserEnhancer.fileNameField.selectAll();
        try {
            // An exception while showing leaves returntype as CANCEL_OPTION, so it is handled like
            // a cancel.
            returntype = mustExists ? fileChooser.showSaveDialog(finalComponent) : fileChooser.showOpenDialog(finalComponent);
        } catch (Exception ex) {
        	// ignored
        }
        String fileName = null;
        if (returntype == JFileChooser.APPROVE_OPTION) {
            fileName = FileChooserChecks.getSelectedFilePath();
            if (fileName != null) {
                RecentDirectories.addRecentDirectory(new File(fileName), true);
            }
        }
        // This cleanup runs on approve and on cancel alike.
        FileChooserChecks.syncCurrentDirectory();
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        // remember the view mode
        if (FileChooserEnhancer.isPopupMenuAbsent()) {
            preferences.setProperty("FILE_CHOOSER_DEFAULT_VIEW", "details");
            JTable fileList = FileChooserEnhancer.findJTable(fileChooser);
            if (fileList != null) {
                fileList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }
        } else {
            preferences.setProperty("FILE_CHOOSER_DEFAULT_VIEW", "list");
        }
        // Exactly one robot-script statement is logged per dialog: either the chosen path or a
        // dismissal.
        if (StringUtils2.isNotEmpty(fileName)) {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooser2(fileName), null));
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFileChooser2(), null));
        }
        FileChooserEnhancer.uninstallKeyMonitor();
        return fileName;
    }
    /**
     * Programmatically shows a path selected in the file chooser.
     * @param file file to select
     */
    public static void showSelectedFile(File file) {
        if (file == null || fileChooser == null) {
            return;
        }
        // The selection is deferred to the event thread, and nothing happens if the chooser has
        // not been created.
        SwingUtilities.invokeLater(() -> fileChooser.setSelectedFile(file));
    }
    /**
     * Shows a modal multi-selection file dialog and returns the chosen files.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param filters filters (collection!)
     * @return the paths of the chosen files, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops", "NestedMethodCall", "ToArrayCallWithZeroLengthArrayArgument", "StandardVariableNames"})
    public static String[] selectMultipleFiles(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters) {
        return runChooser(buildMultiChooser(component, chooserTitle, filters));
    }
    /**
     * Shows a modal multi-selection file dialog starting at the given path and returns the chosen files.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param preselect suggested name or path
     * @param filters filters (collection!)
     * @return the paths of the chosen files, or null if no file is chosen
     */
    @SuppressWarnings({"UseOfObsoleteCollectionType", "NestedMethodCall", "ToArrayCallWithZeroLengthArrayArgument", "StandardVariableNames", "ImplicitArrayToString"})
    public static String[] selectMultipleFilesAt(Component component, String chooserTitle, String preselect, Collection<ExtensionFileFilter> filters) {
    	JFileChooser chooser = buildMultiChooser(component, chooserTitle, filters);
        // This runs between building and showing, so the recent selection reflects preselect
        // instead of the null used in buildMultiChooser.
        FileChooserChecks.updateRecentSelection(preselect, false);

        return runChooser(chooser);
    }

    /** Remove a FileFilter from a JFileChooser by filter description.
     * @param fileChooser the fileChooser handler
     * @param description filter description should be removed
     */
    public static void removeFilterByDescription(JFileChooser fileChooser, String description) {
        FileFilter[] fileFilters = fileChooser.getChoosableFileFilters();
        // iterates backwards and removes only the last matching filter
        for (int iFilter = fileFilters.length - 1; iFilter >= 0; iFilter--) {
            // contains is a substring match, so "CSV" matches "CSV files (*.csv)".
            if (fileFilters[iFilter].getDescription().contains(description)) {
                fileChooser.removeChoosableFileFilter(fileFilters[iFilter]);
                break;
            }
        }
    }

    /**
     * Sets up the file chooser for multiple file selection without showing it.
     *
     * @param component - a parent of a chooser
     * @param chooserTitle - dialog title
     * @param filters - filters to add
     * @return the JFileChooser instance
     */
    public static synchronized JFileChooser buildMultiChooser(Component component, String chooserTitle, Collection<ExtensionFileFilter> filters) {
        component = FileChooserChecks.resolveOwner(component);
        // This call only ensures the chooser exists so that its current filter can be read before
        // the reset.
        prepareFileChooser(false);
        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }
        FileChooserEnhancer.setCompletionEnabled(false);
        parentComponent = component;
        // Get selected filter, and remove it from collection
        FileFilter currentFilter = takeCurrentFilter(filters);
        prepareFileChooser(true);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setDialogTitle(chooserTitle);
        if (FileDialogs.saveMode) {
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        } else {
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        }

        // When filters is null, the completer keeps the setup from the previous dialog.
        if (filters != null) {
            ArrayList<String> arrayFilters = new ArrayList<>(5);
            ExtensionFileFilter lastFilter = null;
            for (ExtensionFileFilter filter : filters) {
                // Null entries are skipped.
                if (filter == null) {
                    continue;
                }
                lastFilter = filter;
                fileChooser.addChoosableFileFilter(filter);
                for (Iterator<String> extIterator = filter.extensionIterator(); extIterator.hasNext(); ) {
                    String extStr = extIterator.next();
                    arrayFilters.add(extStr);
                }
            }
            // Set the last filter as current if there is no current filter
            if (lastFilter != null && currentFilter == null) {
                fileChooser.setFileFilter(lastFilter);
            }
            // Name completion restricted to the filter extensions
            if (!arrayFilters.isEmpty()) {
                FileChooserEnhancer.fileAutoCompleter.setFolderOnly(false);
                FileChooserEnhancer.fileAutoCompleter.setFilter(new FileChooserEnhancer.ExtensionFilter(arrayFilters));
            } else {
                FileChooserEnhancer.fileAutoCompleter.setFolderOnly(true);
            }
        }
        FileChooserChecks.updateRecentSelection(null, saveMode);
        FileChooserEnhancer.installKeyMonitor();
        // Leave the file filter set as defined
        if (currentFilter != null) {
            fileChooser.setFileFilter(currentFilter);
        }
        SwingUtilities.invokeLater(() -> {
            FileChooserEnhancer.setCompletionEnabled(true);
        });
        FileChooserEnhancer.uninstallKeyMonitor();
        // listener and saveMode are left as they are; runChooser resets both after showing.
        return fileChooser;
    }

    /**
     * Shows a chooser set up before and returns selected file paths.
     * @param chooser JFileChooser instance to show
     * @return selected file paths or <code>null</code> on cancel
     */
    public static String[] runChooser(JFileChooser chooser) {
        // This ensures the shared setup exists before the passed chooser replaces the static
        // reference, and later calls then use that chooser. The dialog is shown over
        // parentComponent and uses saveMode, both as left by buildMultiChooser or by the caller.
        prepareFileChooser(false);
        // Reset the references
        fileChooser = chooser;
        int returntype = JFileChooser.CANCEL_OPTION;
        FileChooserEnhancer.installKeyMonitor();
        try {
            returntype = FileDialogs.saveMode ? fileChooser.showSaveDialog(parentComponent) : fileChooser.showOpenDialog(parentComponent);
        } catch (Exception ex) {
        	// ignored
        }
        String[] filePaths = null;
        if (returntype == JFileChooser.APPROVE_OPTION) {
            filePaths = FileChooserChecks.getSelectedFilePaths();
            if (filePaths != null) {
                // Only the first path goes to the recent directories.
                RecentDirectories.addRecentDirectory(new File(filePaths[0]), true);
            }
        }
        FileChooserChecks.syncCurrentDirectory();
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        if (filePaths != null && filePaths.length > 0) {
            if (filePaths.length == 1) { // for STR purpose
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooser2(filePaths[0]), null));
            } else {
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooserFiles(filePaths), null));
            }
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFileChooser2(), null));
        }
        FileChooserEnhancer.uninstallKeyMonitor();
        return filePaths;
    }
    /**
     * Shows a modal file dialog and returns the chosen files.
     *
     * @param component  the Parent of a Dialog
     * @param chooserTitle  the title of the Dialog
     * @param preconfigured if true, multi-selection, title and dialog type are set up
     * @return the paths of the chosen files, or null if no file is chosen
     */
    public static String[] showMultiFileDialog(Component component, String chooserTitle, boolean preconfigured) {
        String[] filePaths;

        prepareFileChooser(false);
        Component finalComponent = FileChooserChecks.resolveOwner(component);
        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }

        FileChooserEnhancer.setCompletionEnabled(false);
        parentComponent = finalComponent;
        if (fileChooser == null) {
            prepareFileChooser(true);
        }

        // Without preconfigured, the title, multi-selection and dialog type stay as the previous
        // dialog left them.
        if (preconfigured) {
            fileChooser.setMultiSelectionEnabled(true);
            fileChooser.setDialogTitle(chooserTitle);
            if (FileDialogs.saveMode) {
                fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            } else {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            }
            FileChooserChecks.updateRecentSelection(null, saveMode);
        }
        int returntype = JFileChooser.CANCEL_OPTION;
        FileChooserEnhancer.installKeyMonitor();
        SwingUtilities.invokeLater(() -> {
            FileChooserEnhancer.setCompletionEnabled(true);
        });
        try {
            returntype = FileDialogs.saveMode ? fileChooser.showSaveDialog(finalComponent) : fileChooser.showOpenDialog(finalComponent);
        } catch (Exception ex) {
        	// ignored
        }
        if (returntype == JFileChooser.APPROVE_OPTION) {
            filePaths = FileChooserChecks.getSelectedFilePaths();
            if (filePaths != null) {
                RecentDirectories.addRecentDirectory(new File(filePaths[0]), true);
            }
        } else {
            filePaths = null;
        }
        FileChooserChecks.syncCurrentDirectory();
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        if (filePaths != null && filePaths.length > 0) {
            if (filePaths.length == 1) { // for STR purpose
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooser2(filePaths[0]), null));
            } else {
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooserFiles(filePaths), null));
            }
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFileChooser2(), null));
        }
        FileChooserEnhancer.uninstallKeyMonitor();
        return filePaths;
    }
    /**
     * Shows a modal multi-selection file dialog with one extension filter and returns the chosen files.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param preselect suggested name or path of the initial folder or the file to select
     * @param extensions extensions of the filter
     * @param filterDescription description of the filter
     * @param approveButtonText special text for the approve button
     * @return the paths of the chosen files, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops", "NestedMethodCall", "ToArrayCallWithZeroLengthArrayArgument", "StandardVariableNames"})
    public static String[] selectFilesFromList(Component component, String chooserTitle, String preselect, List<String> extensions, String filterDescription, String approveButtonText) {
        return selectFilesWithFilter(component, chooserTitle, preselect, CollectionUtils.toStringArray(extensions), filterDescription, approveButtonText);
    }
    /**
     * Shows a modal multi-selection file dialog with one extension filter and returns the chosen files.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param preselect suggested name or path of the initial folder or the file to select
     * @param extensions extensions of the filter
     * @param filterDescription description of the filter
     * @param approveButtonText special text for the approve button
     * @return the paths of the chosen files, or null if no file is chosen
     */
    @SuppressWarnings({"MethodWithMultipleLoops", "StandardVariableNames"})
    public static String[] selectFilesWithFilter(Component component, String chooserTitle, String preselect, String[] extensions, String filterDescription, String approveButtonText) {
        String[] fileNames;
        prepareFileChooser(false);
        Component finalComponent = FileChooserChecks.resolveOwner(component);
        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }

        FileChooserEnhancer.setCompletionEnabled(false);
        parentComponent = finalComponent;

        prepareFileChooser(true);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setDialogTitle(chooserTitle);
        if (FileDialogs.saveMode) {
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        } else {
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        }

        ExtensionFileFilter filter = new ExtensionFileFilter(extensions, filterDescription);
        fileChooser.setFileFilter(filter);
        if (StringUtils2.isNotEmpty(approveButtonText)) {
            fileChooser.setApproveButtonText(approveButtonText);
            fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
        } else {
            fileChooser.setApproveButtonMnemonic(KeyEvent.VK_UNDEFINED);
            fileChooser.setApproveButtonText(null);
        }
        // Name completion restricted to the filter extensions
        if (extensions != null) {
            FileChooserEnhancer.fileAutoCompleter.setFolderOnly(false);
            FileChooserEnhancer.fileAutoCompleter.setFilter(new FileChooserEnhancer.ExtensionFilter(extensions));
        } else {
            FileChooserEnhancer.fileAutoCompleter.setFolderOnly(true);
        }
        // preselect goes to the recent selection instead of being navigated to directly.
        FileChooserChecks.updateRecentSelection(preselect, saveMode);

        int returntype = JFileChooser.CANCEL_OPTION;
        FileChooserEnhancer.installKeyMonitor();
        SwingUtilities.invokeLater(() -> {
            FileChooserEnhancer.setCompletionEnabled(true);
        });
        try {
            returntype = FileDialogs.saveMode ? fileChooser.showSaveDialog(finalComponent) : fileChooser.showOpenDialog(finalComponent);
        } catch (Exception ex) {
        	// ignored
        }
        if (returntype == JFileChooser.APPROVE_OPTION) {
            fileNames = FileChooserChecks.getSelectedFilePaths();
            if (fileNames != null) {
                RecentDirectories.addRecentDirectory(new File(fileNames[0]), true);
            }
        } else {
            fileNames = null;
        }
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        if (fileNames != null && fileNames.length > 0) {
            if (fileNames.length == 1) { // for STR purpose
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooser2(fileNames[0]), null));
            } else {
                STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFileChooserFiles(fileNames), null));
            }
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFileChooser2(), null));
        }
        FileChooserEnhancer.uninstallKeyMonitor();
        return fileNames;
    }
    /**
     * Shows a modal folder dialog and returns the chosen folder.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param suggested suggested folder; created if it does not exist
     * @param mustExists passed on to the recent selection update
     * @return the path of the chosen folder, or null if no folder is chosen
     */
    @SuppressWarnings("MethodWithMultipleLoops")
    public static String selectFolder(Component component, String chooserTitle, String suggested, boolean mustExists) {
        String selectedDirectoryNames;
        prepareFolderChooser();
        Component finalComponent = FileChooserChecks.resolveOwner(component);
        parentComponent = finalComponent;
        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }
        if (suggested != null) {
            // A non-null suggestion goes through navigateFolderChooser, which may create that
            // folder on disk.
            navigateFolderChooser(suggested);
        } else {
            prepareFolderChooser();
        }

        folderChooser.setMultiSelectionEnabled(false);
        folderChooser.setDialogTitle(chooserTitle);
        folderChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        FileChooserChecks.updateRecentSelection(null, mustExists);
        int returntype = JFileChooser.CANCEL_OPTION;
        FolderChooserHelper.installGlobalKeyHook();
        try {
            returntype = folderChooser.showDialog(finalComponent, "Select");
        } catch (Exception ex) {
        	// ignored
        }
        if (returntype == JFileChooser.APPROVE_OPTION) {
            selectedDirectoryNames = FileChooserChecks.getSelectedFileResolved();
            if (selectedDirectoryNames != null) {
                File addCurrDir = new File(selectedDirectoryNames);
                RecentDirectories.addRecentDirectory(addCurrDir, true);
                // The approved folder also becomes the active chooser's current directory, without
                // changing the path field text.
                updateDirectory(addCurrDir, false);
            }
        } else {
            selectedDirectoryNames = null;
        }
        FileChooserChecks.syncCurrentDirectory();
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        if (StringUtils2.isNotEmpty(selectedDirectoryNames)) {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFolderChooser2(selectedDirectoryNames), null));
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFolderChooser2(), null));
        }
        FolderChooserHelper.removeGlobalKeyHook();
        return selectedDirectoryNames;
    }
    /**
     * Shows a modal multi-selection folder dialog and returns the chosen folders.
     *
     * @param component parent window
     * @param chooserTitle dialog title
     * @param suggested suggested name or path
     * @param filterExtensions extensions of the filter, or null for no filter
     * @return the paths of the chosen folders, or null if no folder is chosen
     */
    @SuppressWarnings("MethodWithMultipleLoops")
    public static String[] selectFolders(Component component, String chooserTitle, String suggested, String[] filterExtensions) {
        String[] filesPaths;

        Component finalComponent = FileChooserChecks.resolveOwner(component);
        parentComponent = finalComponent;
        prepareFolderChooser();

        if (StringUtils2.isNotEmpty(chooserTitle)) {
            chooserTitle = StringUtils2.formatTitle(StringUtils2.normalizeText(chooserTitle));
        }
        folderChooser.setMultiSelectionEnabled(true);
        folderChooser.setDialogTitle(chooserTitle);
        folderChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);

        // Without extensions, the filter from a previous call stays on the reused folder chooser.
        if (filterExtensions != null) {
            ExtensionFileFilter filter = new ExtensionFileFilter(filterExtensions);
            folderChooser.setFileFilter(filter);
        }

        FileChooserChecks.updateRecentSelection(suggested, saveMode);

        FolderChooserHelper.installGlobalKeyHook();
        int returntype = JFileChooser.CANCEL_OPTION;
        try {
            returntype = folderChooser.showDialog(finalComponent, "Select");
        } catch (Exception ex) {
        	// ignored
        }
        if (returntype == JFileChooser.APPROVE_OPTION) {
            filesPaths = FileChooserChecks.getSelectedDirectoryPaths();
            if (filesPaths != null && filesPaths.length > 0) {
                // Only the first path updates the recent directories and the current directory,
                // and only that path is logged below.
                File addCurrDir = new File(filesPaths[0]);
                RecentDirectories.addRecentDirectory(addCurrDir, true);
                updateDirectory(addCurrDir, false);
            }
        } else {
            filesPaths = null;
        }
        FileChooserChecks.syncCurrentDirectory();
        setListener(null); // ensure listener is never kept
        setSaveMode(false);
        if (filesPaths != null && filesPaths.length > 0) {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setFolderChooser2(filesPaths[0]), null));
        } else {
            STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.dismissFolderChooser2(), null));
        }
        FolderChooserHelper.removeGlobalKeyHook();
        return filesPaths;
    }

    /**
     * This method creates a directory of a given name under interractive control.
     * @param finalDirectoryName name of a directory
     * @param writePermissionNeeded is it needed to ensure write permission for the directory
     * @param verbose whether to ask for confirmation before creating the directory
     * @param parent window or frame or null if no parent
     * @return true if the directory exists or was created and passes the checks
     */
    @SuppressWarnings({"BooleanMethodNameMustStartWithQuestion", "HardCodedStringLiteral", "AssignmentToMethodParameter"})
    public static boolean createDirectoryWithPrompt(String finalDirectoryName, boolean writePermissionNeeded,
                                                    boolean verbose, Component parent) {
        parent = FileChooserChecks.resolveOwner(parent);
        boolean result = true;
        // finalDirectoryName must not be null. An empty name is rejected with an error message.
        if (finalDirectoryName.length() == 0) {
            result = false;
            HOptionPane.showTranslated(parent, "Please specify a valid directory name", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
        } else if (new File(finalDirectoryName + ".xcix").exists() || new File(finalDirectoryName + ".bdx").exists()) {
            result = false;
            HOptionPane.showTranslated(parent, "The directory cannot be created beside a core container with the same name. Please specify a valid directory name", "Invalid Directory Name", JOptionPane.ERROR_MESSAGE);
        } else {
            File newDir = new File(finalDirectoryName);
            // An existing path keeps result true and skips creation. A new path is created
            // together with any missing parents.
            if (!newDir.exists()) {
                result = false;
                boolean create = true;
                if (verbose) {
                    int option = HOptionPane.showMessage(parent, "OK to create the directory '" + finalDirectoryName + "'?", "Create Directory", JOptionPane.OK_CANCEL_OPTION);
                    // Cancel gives false without an error message.
                    create = option == JOptionPane.OK_OPTION;
                }
                if (create) {
                    result = newDir.mkdirs();
                    if (!result) {
                        HOptionPane.showTranslated(parent,
                                "Failed to create the directory '" + finalDirectoryName + "'. Please check your folder"
                                + " access persmission settings.",
                                "Create Directory Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            // Ensure writability
            if (result && writePermissionNeeded && newDir.exists() && !newDir.canWrite()) {
                HOptionPane.showTranslated(parent,
                        "Directory '" + finalDirectoryName + "' is not writable. Please choose another location.",
                        "Directory Not Writable", JOptionPane.ERROR_MESSAGE);
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns the default directory.
     *
     * @return the default directory
     */
    @SuppressWarnings({"MethodReturnAlwaysConstant", "HardcodedFileSeparator", "ConstantConditions", "MethodMayBeStatic"})
    public static String getDefaultDirectory() {
        return RecentDirectories.pickStartDirectory(false);
    }
    public static String getDirectory(boolean withUserProjectSubdir) {
        return RecentDirectories.pickStartDirectory(withUserProjectSubdir);
    }

    /**
     * Returns the FolderChooser instance.
     * @param guiOreiented if true, the recent selection is updated as well
     * @return the FolderChooser instance
     */
    public static FolderChooser getFolderChooserFor(boolean guiOreiented) {
        // Without GUI orientation the recent selection is not updated.
        if (!guiOreiented) {
            return getFolderChooser();
        }
        prepareFolderChooser();
        FileChooserChecks.updateRecentSelection(null, false);
        return folderChooser;
    }
    /**
     * Returns the FolderChooser instance.
     * @return the FolderChooser instance
     */
    public static FolderChooser getFolderChooser() {
        prepareFolderChooser();
        return folderChooser;
    }
    /**
     * Returns the JFileChooser instance, optionally reset.
     *
     * @param preconfigured true to reset the chooser before returning it
     * @return the JFileChooser instance
     */
    public static JFileChooser getFileChooserFor(boolean preconfigured) {
        // Passing true resets the chooser before the recent selection is updated.
        prepareFileChooser(preconfigured);
        FileChooserChecks.updateRecentSelection(null, false);
        return fileChooser;
    }
    /**
     * Returns the JFileChooser instance.
     *
     * @return the JFileChooser instance
     */
    public static JFileChooser getFileChooser() {
        prepareFileChooser(false);
        return fileChooser;
    }
    /**
     * Returns true if the FileChooser is already created.
     * @return true if the FileChooser is already created
     */
    public static boolean hasFileChooser() {
        return fileChooser != null;
    }
    /**
     * Returns true if the FolderChooser is already created.
     * @return true if the FolderChooser is already created
     */
    public static boolean hasFolderChooser() {
        return folderChooser != null;
    }
    /**
     * Changes the chooser to the provided file or folder without dialog,
     * making it suitable path for next open or save dialog.
     * @param file file to navigate to (file or directory)
     * @param setSelectedFile whether to set selected file as well
     * @param inEdt if true, runs on EDT; otherwise executes inline
     */
    public static void navigateTo(File file, boolean setSelectedFile, boolean inEdt) {
        // invokeAndWait blocks the caller until updateDirectory has run, and it is used only off
        // the event thread, where it is allowed. Interruption, or an exception thrown inside
        // updateDirectory, is ignored. With inEdt false, updateDirectory runs on the calling
        // thread.
        if (inEdt && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(() -> updateDirectory(file, setSelectedFile));
            } catch (Exception ex) {
            	// ignored
            }
        } else {
            updateDirectory(file, setSelectedFile);
        }
    }
    
    /**
     * Programmatically navigates the active chooser to the given file or directory.
     * @param file the target file or directory
     * @param setFieldText whether to update the visible text field
     */
    public static void updateDirectory(File file, boolean setFieldText) {
        if (activeChooser == null || file == null) {
            return;
        }
        // File.equals compares abstract path names, so another spelling of the same directory
        // still triggers a change. The directory change is deferred, while the text field below is
        // updated at once.
        if (!file.equals(activeChooser.getCurrentDirectory())) {
            SwingUtilities.invokeLater(() -> {
                try {
                    activeChooser.setCurrentDirectory(file);
                } catch (Exception ex) {
                	// ignored
                }
            });
        }
        if (setFieldText) {
            String path = FileUtils3.getPathString(file, false, true);
            // The folder chooser's path field is used when the folder chooser is active; otherwise
            // the file name field is used.
            if (activeChooser == folderChooser) {
                if (FolderChooserHelper.pathField != null) {
                    FileChooserChecks.setPathText(FolderChooserHelper.pathField, path);
                }
            } else if (FileChooserEnhancer.fileNameField != null) {
                FileChooserChecks.setPathText(FileChooserEnhancer.fileNameField, path);
            }
        }
    }

    /**
     * If the filters match the chooser's filters, returns the current filter
     * of fileChooser and removes the filter with the same description from
     * the collection, if any. Otherwise returns null.
     * @param filters - sequence of filters
     * @return current file filter or null
     */
    private static FileFilter takeCurrentFilter(Collection<ExtensionFileFilter> filters) {
        FileFilter result = null;
        // Get selected filter, and remove it from collection
        if (!filtersMatchChooser(filters)) {
            return result;
        }
        FileFilter selectedFileFilter = fileChooser.getFileFilter();
        result = selectedFileFilter;
        for (ExtensionFileFilter existentFilter : filters) {
            if (existentFilter.getDescription().equals(selectedFileFilter.getDescription())) {
                // The collection passed in is modified: the entry with the selected filter's
                // description is removed, so only the remaining filters go through the add loop.
                // Callers with two or more filters must pass a mutable collection. A
                // single-element list from Collections.singletonList never gets here, because
                // filtersMatchChooser needs at least two filters.
                filters.remove(existentFilter);
                break;
            }
        }
        return result;
    }

    /**
     * Checks whether the FileFilter's in the collection match the set of FileFilter's in the current fileChooser.
     * If they match, this function returns true, otherwise - false.
     * @param filters - collection of FileFilter's to compare with.
     * @return true if the set of FileFilter's in fileChooser matches filters, otherwise - false
     */
    private static boolean filtersMatchChooser(Collection<ExtensionFileFilter> filters) {
        boolean result = false;
        // A null collection, fewer than two filters, or a chooser not yet built never match, and
        // the caller then keeps no previous filter.
        if (filters != null && filters.size() >= 2 && fileChooser != null) {
            FileFilter[] fileChooserFilters = fileChooser.getChoosableFileFilters();
            if (fileChooserFilters != null && fileChooserFilters.length > 1) {
                // The chooser's list is expected to hold the accept-all filter plus one entry per
                // collection filter, hence the minus one. Example: chooser filters [All Files,
                // Text, CSV] have length 3 and match a collection of 2 whose descriptions are Text
                // and CSV.
                if ((fileChooserFilters.length - 1) == filters.size()) {
                    result = true;
                    HashSet<String> fcFiltersDescriptions = new HashSet<String>(fileChooserFilters.length);
                    for (FileFilter fcFilter : fileChooserFilters) {
                        // A null description on either side makes the result false.
                        if (fcFilter.getDescription() != null) {
                            fcFiltersDescriptions.add(fcFilter.getDescription());
                        } else {
                            result = false;
                            break;
                        }
                    }
                    for (ExtensionFileFilter arrayFilter : filters) {
                        String filterDescription = arrayFilter.getDescription();
                        if (filterDescription != null) {
                            if (!fcFiltersDescriptions.contains(filterDescription)) {
                                result = false;
                                break;
                            }
                        } else {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sets the preferred size of the file chooser.
     * Does nothing if the file chooser was not yet initialized/shown before
     *
     * @param size the preferred size
     */
    public static void setPreferredSize(Dimension size) {
        if (fileChooser != null) {
            // The chooser's override clamps as well. revalidate lays out a chooser that is already
            // visible again.
            fileChooser.setPreferredSize(ComponentUtils.clampToScreen(size));
            fileChooser.revalidate();
        }
    }

    /**
     * Clears static references.
     */
    public static void cleanup() {
        // After this, preferences is null and nothing here restores it, while prepareFileChooser
        // reads it, so call this only when no further dialog will be shown.
        disposed = true;
        FileChooserEnhancer.cleanup();
        FolderChooserHelper.cleanup();
        fileChooser = null;
        folderChooser = null;
        activeChooser = null;
        parentComponent = null;
        setListener(null);
        preferences = null;
        fileView = null;
    }

    /**
     * Called after a selection is approved; does nothing.
     */
    public static void clearState() {
    }
}
