/*
 * Builds a file chooser accessory that keeps a newest-first list of recent directories in a combo
 * box and previews the file selected in the chooser. Every member is static, so one combo, one
 * preview pane and one directory vector serve all callers. The PreviewPanel constructor has to run
 * first, because it creates recentCombo, previewPane and pathField, which the static methods then
 * use. A chooser selection flows from the property listener to previewFile and then to
 * addRecentDirectory. A combo selection flows through ItemStateListener to refreshRecentSelection,
 * which opens the entry or drops it. FileChooserEnhancer's completion flag is turned off around
 * programmatic selection changes so the item listener does not act on them.
 */
package ui.dlg.chooser2;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.UserPrincipal;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.html.HTMLDocument;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.combo.ThemedComboBoxUI;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.panels.transition.AnimatedPanel;
import ui.utils.swing.renderer.ListIconRenderer;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SyntaxSettings;

public class RecentDirectoryChooser 
{
    /**
     * Read by the chooser's selection listener. When false, the next selection of an existing file
     * skips the preview. The listener sets it back to true after each such event, so a false value
     * covers exactly one of those events.
     */
    public static boolean autoPreview = true;

    private static FilePreviewPane previewPane;
    private static RecentComboBox recentCombo;
    /**
     * Directory path strings with the newest at index 0, handed to RecentComboBox as its items.
     * addRecentDirectory inserts at the front and trimRecentDirectories cuts the tail.
     */
    private static Vector<String> recentDirs = new Vector<String>(10);

    private static PreviewPanel.ItemStateListener itemListener;
    private static JTextField pathField;

    /**
     * clear writes this into both info panes. showFileInfo blanks a pane whose text equals it
     * before writing new content.
     */
    private static String placeholderHtml = "<html><font color=\"gray\">Select a file to preview.";
    /**
     * Shared by every readFileText call, which reads at most 10000 characters into it with a
     * single read.
     */
    private static char[] readBuffer = new char[10000];

    /**
     * The checks run in a fixed order. The size limit comes first and shows file info even before
     * existence is checked. Next, a missing, non-regular or unreadable file produces no change. A
     * file with no extension, or with an extension that is not previewable, gets the info panel. A
     * previewable file reaches the text editor only if it is not binary, has no encrypted header
     * and is non-empty. For example, an empty "a.txt" falls to the info panel.
     */
    private static void previewFile(File file)
    {
        // Don't preview file sizes greater than 1 GB
        if (FileUtils3.isLargerThan(file, (int)1e9))
        {
            previewPane.showFileInfo(file);
            return;
        }

        // A directory or unreadable path stops here, so the pane keeps whatever it showed before.
        if (!file.exists() || !file.isFile() || !file.canRead())
            return;

        String fileExtension = FileUtils3.getExtension(file);
        if (!StringUtils2.isNotEmpty(fileExtension))
        {
            previewPane.showFileInfo(file);
            return;
        }

        // Extensions are compared case-insensitively, so "NOTES.TXT" matches an entry "txt".
        for (String extension : FileFilters.previewableExtensions)
        {
            if (fileExtension.equalsIgnoreCase(extension))
            {
                // Don't preview encrypted files, and don't preview 0-length files.
                if (!FileUtils3.isBinaryFile(file) && !FileUtils3.isEncryptedHeader(
                        FileUtils3.readHeader(file)) &&
                    file.length() != 0)
                {
                    // Only the "txt" extension gets the printable-content check. Other previewable
                    // extensions go straight to showTextPreview, which reads the file again
                    // itself.
                    if (fileExtension.equalsIgnoreCase("txt"))
                    {
                        // A text file is only previewed if its content reads as text.
                        String fileText = readFileText(file);
                        if (!StringUtils2.isPrintableText(fileText))
                        {
                            previewPane.showFileInfo(file);
                            return;
                        }
                    }
                    previewPane.showTextPreview(file);
                    return;
                } else
                {
                    // The first matching extension decides the outcome. A binary, encrypted or
                    // empty file leaves the loop and falls through to the info panel rather than
                    // trying further extensions.
                    break;
                }
            }
        }
        previewPane.showFileInfo(file);
    }

    public static void clearPreview()
    {
        previewPane.clear();
    }

    /**
     * The limit comes from the color scheme key NUM_RECENT_DIRECTORIES, with 15 as the default.
     * Removing from the end drops the oldest entries, and walking backwards keeps the remaining
     * indices valid. For example, 17 entries with a limit of 15 removes indices 16 and then 15. A
     * list at or under the limit is left unchanged.
     */
    private static void trimRecentDirectories()
    {
        int maxItemsCount = ColorScheme.getInstance().getInt("NUM_RECENT_DIRECTORIES", 15);

        for (int i = recentDirs.size() - 1; i >= maxItemsCount; i--)
            recentDirs.remove(i);
    }

    /**
     * Empties both the backing vector and the combo items. recentCombo must already exist;
     * reloadRecentDirectories checks this before calling.
     */
    public static void clearRecentDirectories()
    {
        recentDirs.clear();
        recentCombo.removeAllItems();
    }

    /**
     * Local paths must exist. A file or unreadable directory is replaced by its parent, so
     * selecting "/data/x.csv" records "/data". Non-local paths skip these checks. A path that is
     * already present is never moved to the front; it is reselected only when newAddition is true.
     * A new path goes to the front, the list is trimmed, and the new entry is selected.
     */
    public static void addRecentDirectory(File dir, boolean newAddition)
    {
        if (recentCombo == null)
            return;

        if (dir == null)
            return;

        if (FileUtils3.isLocalPath(dir))
        {
            if (!dir.exists())
                return;

            if (!dir.isDirectory() || !dir.canRead())
            {
                dir = dir.getParentFile();
                if (dir == null)
                    return;
            }
        }
        String dirPath = FileUtils3.toPathString(dir, false);
        // Duplicates are detected on the string from toPathString(dir, false). Two spellings of
        // one directory count as equal only if that call formats them the same way.
        if (recentDirs.contains(dirPath))
        {
            if (newAddition == true)
                recentCombo.setSelectedItem(dirPath);
            return;
        }
        recentDirs.insertElementAt(dirPath, 0);

        trimRecentDirectories();
        recentCombo.revalidate();
        // When newAddition is false, completion is off while the selection changes.
        // ItemStateListener then skips refreshRecentSelection, so the chooser is not moved.
        // Completion is turned back on afterwards in every case.
        FileChooserEnhancer.setCompletionEnabled(newAddition);
        recentCombo.setSelectedItem(dirPath);
        FileChooserEnhancer.setCompletionEnabled(true);
    }

    /**
     * Rebuilds the combo from the stored RecentDirectories list and selects the first entry. With
     * completion enabled, that selection change can open the entry through ItemStateListener. Does
     * nothing before a PreviewPanel exists.
     */
    public static void reloadRecentDirectories()
    {
        if (recentCombo == null)
            return;

        clearRecentDirectories();
        for(String entry: RecentDirectories.getRecentDirectories())
            recentCombo.addItem(entry);
        if (recentCombo.getItemCount() > 0)
            recentCombo.setSelectedIndex(0);
    }

    /**
     * Its only caller is refreshRecentSelection, and only for entries that passed that method's
     * usability check.
     */
    private static void openDirectory(String dirPath)
    {
        FileDialogs.updateDirectory(new File(dirPath), false);
    }

    /**
     * Returns "" for a null file, an empty name, an empty file (read returns -1) or any
     * IOException; it never returns null. FileReader decodes with the platform default charset.
     * Closing is attempted after both success and failure, and any close error is ignored.
     */
    private static String readFileText(File file)
    {
        if (file == null) return "";
        if (file.getName().equals("")) return "";

        String holder = "";

        FileReader reader = null;
        try
        {
            reader = new FileReader(file);

            // A file longer than 10000 characters is cut off, and one read call may return fewer
            // characters than requested.
            int textLength = reader.read(readBuffer,0,readBuffer.length);
            if (textLength != -1)
                holder = new String(readBuffer,0,textLength);
        } catch(IOException ex)
        {
            holder = "";
        }
        try
        {
            if (reader != null) reader.close();
        }
        catch (Exception ignore) {}
        return holder;
    }


    /**
     * Returns null until a PreviewPanel has been constructed.
     */
    public static ResourceComboBox getRecentCombo()
    {
        return recentCombo;
    }

    /**
     * Refreshes the target of the current selection in the Recent Folder combo box.
     */
    private static void refreshRecentSelection()
    {
        // Nothing is selected, for example when the combo is empty or was just cleared.
        String selectedItem = (String) recentCombo.getSelectedItem();
        if (selectedItem == null) return;
        File selectedDir = new File(selectedItem);
        // Non-local entries are opened without any filesystem check. Local entries are opened only
        // if they still exist as readable directories.
        if (!FileUtils3.isLocalPath(selectedDir) ||
            (selectedDir.exists() && selectedDir.isDirectory() && selectedDir.canRead()))
        {
            openDirectory(FileUtils3.toPathString(new File(selectedItem), true));
        } else
        {
            // The directory is no longer usable, so drop it from the list.
            FileChooserEnhancer.setCompletionEnabled(false);
            recentCombo.removeItemAt(recentCombo.getSelectedIndex());
            FileChooserEnhancer.setCompletionEnabled(true);
            return;
        }

        // Set the tooltip
        //
        RecordableLabel recentLabel = new RecordableLabel(selectedItem);
        recentLabel.setFont(recentCombo.getFont());
        int itemWidth = recentLabel.getPreferredSize().width;
        if (itemWidth > recentCombo.getSize().width)
            recentCombo.setToolTipText(selectedItem);
        else
            recentCombo.setToolTipText(null);
    }

    /**
     * pathField is looked up by the PreviewPanel constructor. The write is skipped once
     * FileDialogs reports the dialog as disposed.
     */
    private static void setPathText(String newPath)
    {
        if (FileDialogs.disposed)
            return;
        pathField.setText(newPath);
    }

    /**
     ****************************************************************************************************
     * Panel with the recent directories list and the file preview.
     ****************************************************************************************************
     */
    public static final class PreviewPanel extends JPanel
    {
        /**
         * Constructs the preview panel.
         */
        public PreviewPanel()
        {
            // Takes a JTextField found among the chooser's descendants, for setPathText to write
            // into.
            pathField = (JTextField) JideSwingUtilities.getDescendantOfClass(JTextField.class, FileDialogs.fileChooser);
            setPreferredSize(new Dimension(420, 250));
            setLayout(new BorderLayout(0,3));
            setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 3));
            setOpaque(false);

            String sectionTitle = "Recent Directories";
            JPanel comboHolder = new JPanel(new BorderLayout());
            comboHolder.setOpaque(false);
            comboHolder.setBorder(createTitledBorder(sectionTitle));

            JPanel previewPaneHolder = new TextPanel(new BorderLayout());
            previewPaneHolder.setOpaque(false);
            previewPaneHolder.setBorder(createTitledBorder("File Preview"));

            add(comboHolder, BorderLayout.NORTH);
            add(previewPaneHolder, BorderLayout.CENTER);

            sectionTitle = "Recent Directories";
            // The new combo is built from the same static recentDirs, so entries added earlier
            // appear in it.
            recentCombo = new RecentComboBox(recentDirs, Messages.HJFileChooserRecentListPreview_RECENT_DIRECTORIES);
            itemListener = new PreviewPanel.ItemStateListener();

            recentCombo.addItemListener(itemListener);
            // Delete removes the selected entry and Shift+Delete removes all entries.
            // WHEN_IN_FOCUSED_WINDOW makes both keys work while any component in the window has
            // focus, not only the combo.
            recentCombo.registerKeyboardAction(new RemoveItemAction("ONE"), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
                                               JComponent.WHEN_IN_FOCUSED_WINDOW);
            recentCombo.registerKeyboardAction(new RemoveItemAction("ALL"), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK, false),
                                               JComponent.WHEN_IN_FOCUSED_WINDOW);
            comboHolder.add(recentCombo);

            previewPane = new FilePreviewPane();
            previewPaneHolder.add(previewPane);

            // Reacts only to selection changes that name an existing file or directory. It
            // previews the target unless autoPreview was cleared, then resets autoPreview before
            // the directory test, so a skipped preview is used up even by a directory. For a file,
            // addRecentDirectory receives the file and records its parent with newAddition true; a
            // directory is never added here.
            FileDialogs.fileChooser.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (evt.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
                    {
                        File selectedFile = (File) evt.getNewValue();
                        if (selectedFile == null) return;
                        if (!selectedFile.exists())
                            return;
                        if (autoPreview)
                            previewFile(selectedFile);
                        autoPreview = true;
                        if (selectedFile.isDirectory()) return;
                        addRecentDirectory(selectedFile, true);
                    }
                }
            });
        }

        /**
         * Does nothing when no entry is selected, even for "ALL". "ONE" removes the selected entry
         * and any other name removes all entries. Completion stays on, so if removing the selected
         * entry selects another one, ItemStateListener reacts to that new selection.
         */
        private static final class RemoveItemAction implements ActionListener
        {
            String actionName;

            private RemoveItemAction(String actionName)
            {
                this.actionName = actionName;
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (recentCombo.getSelectedIndex() == -1) return;
                if (actionName.equals("ONE"))
                    recentCombo.removeItemAt(recentCombo.getSelectedIndex());
                else
                    recentCombo.removeAllItems();
            }
        }

        /**
         * Each selection change fires a DESELECTED and a SELECTED event; only SELECTED is handled,
         * and only while completion is enabled. This keeps the programmatic changes in
         * addRecentDirectory and refreshRecentSelection from opening directories.
         */
        private static final class ItemStateListener implements ItemListener
        {
            String stateFlag;

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() != ItemEvent.SELECTED) return;
                if (FileChooserEnhancer.isCompletionEnabled())
                    refreshRecentSelection();
            }
        }

        /**
         * Applies the current font settings to the preview pane.
         */
        public void applyFontSettings()
        {
            previewPane.applyFontSettings();
        }

        /**
         * Creates a titled border with the given <code>title</code>.
         *
         * @param title The title of the titled border.
         *
         * @return the newly created border.
         */
        private Border createTitledBorder(String title)
        {
            return ComponentUtils.createLineBorderTitle(title);
        }
    }


    /**
     ****************************************************************************************************
     * The content of the preview panel.
     ****************************************************************************************************
     */
    private static class FilePreviewPane extends JComponent
    {
        private SourceEditor primaryPreview, secondaryPreview;
        private AnimatedPanel outerSplit = new AnimatedPanel(), previewSplit = new AnimatedPanel(), infoSplit = new AnimatedPanel();

        private RichEditorPane infoPaneA = new RichEditorPane("text/html", "", (Resource2) null);
        private RichEditorPane infoPaneB = new RichEditorPane("text/html", "", (Resource2) null);

        /**
         * Each write goes to the component the flag does not name: true sends the next info to
         * infoPaneB and the next text to secondaryPreview. The flag then flips, so consecutive
         * writes alternate between the two.
         */
        private boolean useInfoA = true, usePrimary = true;

        /**
         * Constructs the preview pane.
         */
        private FilePreviewPane()
        {
            // getFont is overridden to always return the font named "Monospaced" from
            // LookAndFeelFonts, whatever setFont was given.
            primaryPreview = new SourceEditor()
            {
                public Font getFont()
                {
                    return LookAndFeelFonts.getFontByName("Monospaced");
                }
            };

            secondaryPreview = new SourceEditor()
            {
                public Font getFont()
                {
                    return LookAndFeelFonts.getFontByName("Monospaced");
                }
            };

            try
            {
                primaryPreview.setEditable(false);
                secondaryPreview.setEditable(false);
                TextFormatter.applyDefaultStyle((HTMLDocument) infoPaneA.getDocument());
                infoPaneA.setBackground(Color.WHITE);
                infoPaneA.setEditable(false);
                TextFormatter.applyDefaultStyle((HTMLDocument) infoPaneB.getDocument());
                infoPaneB.setBackground(Color.WHITE);
                infoPaneB.setEditable(false);
                // Each info pane sits in its own ScrollPane, while the editors are added directly
                // to their panels.
                infoSplit.getFirstPanel().add(new ScrollPane(infoPaneA), BorderLayout.CENTER);
                infoSplit.getSecondPanel().add(new ScrollPane(infoPaneB), BorderLayout.CENTER);
                setLayout(new BorderLayout());
                previewSplit.getFirstPanel().add(primaryPreview, BorderLayout.CENTER);
                previewSplit.getSecondPanel().add(secondaryPreview, BorderLayout.CENTER);
                outerSplit.getFirstPanel().add(infoSplit);
                outerSplit.getSecondPanel().add(previewSplit);
                add(outerSplit, BorderLayout.CENTER);
            }
            catch (NullPointerException npe) {}
        }

        /**
         * Displays the text preview for the given <code>file</code>.
         *
         * @param file The file to use in the text preview.
         */
        public void showTextPreview(File file)
        {
            // Switches to the editor side before reading, so an empty result passes through clear,
            // which switches back to the info side.
            outerSplit.showSecondPanel(false);
            String fileText = readFileText(file);
            if (fileText == null || fileText.isEmpty())
            {
                clear();
                return;
            }
            // The text and token marker are set on the chosen editor before the toggle, so the
            // animation reveals content that is already filled in.
            SourceEditor preview = usePrimary ? secondaryPreview : primaryPreview;
            preview.setText(fileText);
            preview.chooseTokenMarker(file);
            usePrimary = !usePrimary;
            previewSplit.toggle();
        }

        /**
         * Shows the given <code>file</code>'s information in the file information panel.
         *
         * @param file The file whose information the user wishes to see.
         */
        private void showFileInfo(File file)
        {
            if (file == null || file.getName().isEmpty()) return;

            if (file.getParentFile() == null)
            {
                file = new File(FileUtils3.toPathString(FileDialogs.fileChooser.getCurrentDirectory(),
                                      true) + file.getName());
                if (file == null ||
                    !file.isFile() ||
                    !file.exists() ||
                    !file.canRead())
                    return;
            }
            String fileInfo;

            BasicFileAttributes attr = null;
            UserPrincipal owner = null;
            Path filePath = null;
            try
            {
                filePath = FileSystems.getDefault().getPath(FileUtils3.getFullPath(file));
                attr = Files.getFileAttributeView(filePath, BasicFileAttributeView.class).readAttributes();
                owner = Files.getOwner(filePath);
            } catch (Exception ignore) {}

            outerSplit.showFirstPanel(false);
            fileInfo = "<html>";
            // The warning is added only when the size check reports more than 1500000000 and
            // ToolUtils reports no editor configured.
            if (FileUtils3.isLargerThan(file, 1500000000) && !ToolUtils.isEditorConfigured())
            {
                fileInfo += "<b>This file is too large to open in the Quillon text editor</b>";
                fileInfo += "<br>";
                fileInfo += "<br>";
            }
            fileInfo += "<b>File: </b>" + file.getName();
            fileInfo += "<br>";
            fileInfo += "<b>Directory: </b>" + FileUtils3.toPathString(file.getParentFile(), false);
            fileInfo += "<br>";
            if (attr != null)
            {
                // Created and Accessed need the attribute view. Modified and Size below read the
                // file directly, so they still appear when the attribute read failed.
                fileInfo += "<b>Created: </b>" + FileUtils3.formatCreated(attr, false);
                fileInfo += "<br>";
            }
            if (attr != null)
            {
                fileInfo += "<b>Accessed: </b>" + FileUtils3.formatAccessed(attr, false);
                fileInfo += "<br>";
            }
            fileInfo += "<b>Modified: </b>" + FileUtils3.formatModified(file, false);
            fileInfo += "<br>";
            fileInfo += "<b>Size: </b>" + FileUtils3.formatSize(file);
            fileInfo += "<br>";
            String fileExtension = FileUtils3.getExtension(file);
            if (StringUtils2.isNotEmpty(fileExtension))
            {
                boolean encryptedFile = FileFilters.isEncryptedExtension(fileExtension);
                // The type defaults to the upper-cased extension, for example "DAT". A non-null
                // description from FileDialogs.fileView replaces it.
                String fileType = fileExtension.toUpperCase();
                if (FileDialogs.fileView != null &&
                    FileDialogs.fileView.getTypeDescription(file) != null)
                    fileType = FileDialogs.fileView.getTypeDescription(file);
                fileInfo += "<b>Type: </b>";
                // "Encrypted " is prefixed only when a project is open, the extension is not one
                // of the encrypted ones, the file is not binary and its header reads as encrypted.
                // For example, this gives "Type: Encrypted DAT".
                if (!encryptedFile && !FileUtils3.isBinaryFile(file) && AppEnvironment.hasProject() &&
                        FileUtils3.isEncryptedHeader(FileUtils3.readHeader(file)))
                    fileInfo += "Encrypted ";
                fileInfo += fileType;
                fileInfo += "<br>";

                // A project file is checked for a project version and otherwise an auxiliary file
                // for its own version. The row is added only when the version string is non-empty.
                if (FileFilters.isProjectFile(file))
                {
                    String toolVersion = FileUtils3.readProjectVersion(file);
                    if (StringUtils2.isNotEmpty(toolVersion))
                    {
                        fileInfo += "<b>Version: </b>" + toolVersion;
                        fileInfo += "<br>";
                    }
                }
                else if (FileFilters.isAuxiliaryFile(file))
                {
                    String auxVersion = FileUtils3.readAuxiliaryVersion(file);
                    if (StringUtils2.isNotEmpty(auxVersion))
                    {
                        fileInfo += "<b>Version: </b>" + auxVersion;
                        fileInfo += "<br>";
                    }    
                }
            }
            if (owner != null)
            {
                fileInfo += "<html><b>Owner: </b>" + owner.getName();
                fileInfo += "<br>";
            }
            //Checks to see if the file permission is read only or read/write
            if (AppEnvironment.isLinuxRun())
            {
                Process process;
                InputStreamReader isReader = null;
                BufferedReader br = null;
                try
                {
                    // Runs "ls -la" on the canonical path and parses only the first output line.
                    // For a file this is its own entry, such as "-rw-r--r-- 1 root root 4096 ...".
                    process = Runtime.getRuntime().exec(new String[] {"/bin/ls", "-la", file.getCanonicalPath()});
                    isReader = new InputStreamReader(process.getInputStream());
                    br = new BufferedReader(isReader);
                    String permissions = br.readLine();
                    if (permissions != null && !permissions.isEmpty())
                    {
                        StringTokenizer tokens = new StringTokenizer(permissions, " ");
                        // More than five tokens are required. The first token must contain r or w
                        // and be at most 11 characters; a leading "-" is stripped. The link count
                        // is skipped and the next token must be longer than one character. The
                        // example line shows "rw-r--r--".
                        if (tokens.countTokens() > 5) // Verify that the output is in the expected format
                        {
                            String permissionCode = tokens.nextToken();
                            if ((permissionCode.contains("r") || permissionCode.contains("w")) && permissionCode.length() <= 11) // Verify that there IS permission text
                            {
                                if (permissionCode.startsWith("-"))
                                    permissionCode = permissionCode.substring(1);
                                tokens.nextToken();
                                String nextToken = tokens.nextToken();
                                if (nextToken.length() > 1)
                                {
                                    fileInfo += "<b>Permissions: </b>" + permissionCode;
                                    fileInfo += "<br>";
                                }
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ToolUtils.closeQuietly(br);
                    ToolUtils.closeQuietly(isReader);
                } finally
                {
                    ToolUtils.closeQuietly(br);
                    ToolUtils.closeQuietly(isReader);
                }
            }
            else if (AppEnvironment.isWindows() && filePath != null)
            {
                DosFileAttributes dosAttr = null;

                try
                {
                    // Only the DOS read-only flag is reported, and a failed read leaves dosAttr
                    // null so no row is added.
                    dosAttr = Files.readAttributes(filePath, DosFileAttributes.class);
                } catch (Exception ignore) {}
                if (dosAttr != null && dosAttr.isReadOnly())
                {
                    fileInfo += "<html><b>Permissions: </b> Read-Only";
                    fileInfo += "<br>";
                }
            }
            RichEditorPane infoPane;
            if (infoPaneA.getText().equals(placeholderHtml))
                infoPaneA.setText("");
            if (infoPaneB.getText().equals(placeholderHtml))
                infoPaneB.setText("");
            // After the write the flag flips and infoSplit toggles, as in showTextPreview.
            infoPane = useInfoA ? infoPaneB : infoPaneA;
            infoPane.setText(fileInfo);
            useInfoA = !useInfoA;
            infoSplit.toggle();
        }

        /**
         * Applies the current color scheme to both text previews.
         */
        public void applyFontSettings()
        {
            // Both editors are themed, so whichever one the next toggle reveals already matches.
            SyntaxSettings.applyTheme(primaryPreview, ColorScheme.getInstance());
            SyntaxSettings.applyTheme(secondaryPreview, ColorScheme.getInstance());
        }

        /**
         * Clears the preview.
         */
        public void clear()
        {
            primaryPreview.cleanup();
            secondaryPreview.cleanup();
            infoPaneA.setText(placeholderHtml);
            infoPaneB.setText(placeholderHtml);
            outerSplit.showFirstPanel(false);
        }
    }

    /**
     * @see javax.swing.JComboBox
     */
    private static class RecentComboBox extends ResourceComboBox
    {
        /**
         * Static, so it is shared by every RecentComboBox instance. A temporary focus loss, such
         * as the window losing activation, sets it. The next focusGained then clears it without
         * reopening the popup.
         */
        private static boolean ignoreFocusLoss = false;

        private RecentComboBox(Vector<String> comboItems, Resource2 toolTipText)
        {
            super(comboItems, toolTipText);

            setRenderer(new ListIconRenderer());
            setMaximumRowCount(25);

            addFocusListener(new FocusListener()
            {
                public void focusLost(FocusEvent e)
                {
                    ignoreFocusLoss = e.isTemporary();
                    SwingUtilities.invokeLater(() -> {
                        if (FileDialogs.disposed) return;
                        if (RecentComboBox.this.isShowing() && RecentComboBox.this.isPopupVisible()) RecentComboBox.this.hidePopup();
                    });
                }
                public void focusGained(FocusEvent e)
                {
                    if (ignoreFocusLoss)
                    {
                        ignoreFocusLoss = false;
                        return;
                    }

                    SwingUtilities.invokeLater(() -> {
                        if (FileDialogs.disposed) return;
                        if (RecentComboBox.this.isShowing() && !RecentComboBox.this.isPopupVisible()) RecentComboBox.this.showPopup();
                    });
                }
            });
        }

        /**
         * Runs after normal release handling, deferred so the selection has already settled. Needs
         * completion enabled and an active chooser with a current directory. It refreshes unless
         * the selected entry equals that directory's full path. With the current directory
         * "/home/u", selecting "/home/u" does nothing and selecting "/tmp" opens "/tmp".
         */
        @Override
        protected void processMouseReleasedEvent(MouseEvent e)
        {
            super.processMouseReleasedEvent(e);
            SwingUtilities.invokeLater(() -> {
                if (!FileChooserEnhancer.isCompletionEnabled()) return;
                if (FileDialogs.activeChooser == null) return;
                File currentDir = FileDialogs.activeChooser.getCurrentDirectory();
                if (currentDir == null)
                    return;
                String currentItem = (String) recentCombo.getSelectedItem();

                // Nothing to do when the selection already is the current directory.
                if (StringUtils2.isNotEmpty(currentItem) && FileUtils3.getFullPath(currentDir).equals(currentItem)) return;
                refreshRecentSelection();
            });
        }

        public Dimension getPreferredSize()
        {
            return super.getPreferredSize();
        }
    }

    /**
     * @see ComboBoxUI
     */
    private static class RecentComboBoxUI extends ThemedComboBoxUI
    {
        protected ComboPopup createPopup()
        {
            return new RecentComboPopup(comboBox);
        }

        /**
         * ResourceComboBox popup.
         */
        private class RecentComboPopup extends BasicComboPopup
        {
            /**
             * popupList holds the popup's list and popupCombo its combo; enteredFlag starts from
             * the inherited hasEntered.
             */
            protected JList popupList = this.list;
            protected JComboBox popupCombo;
            protected boolean enteredFlag;

            private RecentComboPopup(JComboBox combo)
            {
                super(combo);
                popupCombo = combo;
                enteredFlag = hasEntered;
            }

            /**
             * Show a list of items in the popup.
             */
            public void show()
            {
                Dimension popupSize = comboBox.getSize();

                // The popup is at least as wide as the widest item plus a margin.
                //
                Dimension preferredSize = comboBox.getPreferredSize();
                int preferredWidth = getMaxItemWidth();

                if (popupSize.width >= preferredWidth + 25 && preferredSize.width >= preferredWidth + 25)
                {
                    super.show();
                    return;
                }

                popupSize.width = Math.max(Math.max(popupSize.width, preferredSize.width),
                                           preferredWidth + 25);

                // Also ensure that it is not longer than the screen width available.
                //
                popupSize.width = Math.min(popupSize.width, ComponentUtils.getScreenSize3().width);
                // The height always covers the maximum row count, 25 for RecentComboBox, whatever
                // the number of items.
                popupSize.height = getPopupHeightForRowCount(comboBox.getMaximumRowCount());
                Rectangle popupBounds = computePopupBounds(0,
                        comboBox.getBounds().height,
                        popupSize.width, popupSize.height);
                // All three sizes are set to the same bounds so the scroller's layout cannot
                // resize it.
                scroller.setMaximumSize(popupBounds.getSize());
                scroller.setPreferredSize(popupBounds.getSize());
                scroller.setMinimumSize(popupBounds.getSize());
                list.invalidate();
                // The list selection is synced to the combo before showing, and the selected row
                // is scrolled into view.
                int selectedIndex = comboBox.getSelectedIndex();
                if (selectedIndex == -1)
                    list.clearSelection();
                else
                    list.setSelectedIndex(selectedIndex);
                list.ensureIndexIsVisible(list.getSelectedIndex());
                setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
                show(comboBox, popupBounds.x, popupBounds.y);
            }

            /**
             * Both mouse listeners are replaced by the handlers below.
             */
            protected MouseListener createMouseListener()
            {
                return new PopupMouseHandler();
            }

            protected MouseListener createListMouseListener()
            {
                return new PopupListMouseHandler();
            }

            protected MouseEvent convertMouseEvent(MouseEvent e)
            {
                return super.convertMouseEvent(e);
            }

            protected void updateListBoxSelectionForEvent(MouseEvent anEvent, boolean shouldScroll)
            {
                super.updateListBoxSelectionForEvent(anEvent, shouldScroll);
            }

            protected void stopAutoScrolling()
            {
                super.stopAutoScrolling();
            }

            protected void delegateFocus(MouseEvent e)
            {
                super.delegateFocus(e);
            }

            protected void togglePopup()
            {
                super.togglePopup();
            }

            public void hide()
            {
                super.hide();
            }

            private class PopupMouseHandler extends MouseAdapter
            {
                /**
                 * Only an enabled combo reacts, and only to the left button. Focus moves to the
                 * combo before the popup toggles.
                 */
                public void mousePressed(MouseEvent anEvent)
                {
                    if (!SwingUtilities.isLeftMouseButton(anEvent)) return;
                    if (!popupCombo.isEnabled()) return;
                    delegateFocus(anEvent);
                    togglePopup();
                }

                public void mouseReleased(MouseEvent anEvent)
                {
                    int oldSelection = popupCombo.getSelectedIndex();

                    Dimension size = ((Component) anEvent.getSource()).getSize();

                    // Only releases outside the source component select from the list.
                    Rectangle bounds = new Rectangle(0,0, size.width - 1, size.height - 1);

                    // The bounds shrink by one pixel on each side. A 200 by 24 combo covers x 0 to
                    // 199 and y 0 to 23, so a drag released at y 40 is converted into list
                    // coordinates.
                    if (!bounds.contains(anEvent.getPoint()))
                    {
                        MouseEvent newEvent = convertMouseEvent(anEvent);
                        Point location = newEvent.getPoint();
                        Rectangle r = new Rectangle();
                        popupList.computeVisibleRect(r);
                        if (r.contains(location))
                        {   updateListBoxSelectionForEvent(newEvent, false);
                            int newSelection = popupList.getSelectedIndex();
                            popupCombo.setSelectedIndex(newSelection);
                            // Reselecting the same index fires no change, so refresh directly
                            if (newSelection == oldSelection)
                                refreshRecentSelection();
                        }
                        hide();
                    }
                    // These are reset on every release, inside or outside the combo.
                    enteredFlag = false;
                    stopAutoScrolling();
                }
            }

            /**
             * refreshRecentSelection runs first on the combo's current selection, so releasing on
             * the already-selected row still reopens it. setSelectedIndex then fires
             * ItemStateListener when the row differs.
             */
            private class PopupListMouseHandler extends MouseAdapter
            {
                public void mouseReleased(MouseEvent anEvent)
                {
                    refreshRecentSelection();
                    popupCombo.setSelectedIndex(popupList.getSelectedIndex());
                    hide();
                }
            }
        }
    }
}
