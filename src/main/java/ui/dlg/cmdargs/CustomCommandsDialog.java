/*
 * Edits a tree of custom Tcl commands beside a form and a shortcut editor. Selecting a tree node
 * runs populateFields, which copies the selected CommandEntry into the form. The document, change
 * and action listeners all call updateButtons, which compares the form with that entry
 * (matchesEntry) and the current shortcuts with the originalShortcuts snapshot to decide whether
 * Apply and Reset are enabled. Apply writes the form back through saveCommand. submit applies
 * pending edits, commits and saves ShortcutManager changes and turns the root's children into
 * resultCommands. cancel restores the shortcut backup taken in init.
 */
package ui.dlg.cmdargs;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutSchema;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.cmd.TclCommandInputPanel;
import ui.frmwork.cmd.custom.CommandArgs;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.cmd.custom.CommandGroup;
import ui.frmwork.shortcut.ShortcutEditorPanel;
import ui.frmwork.shortcut.ShortcutManager;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.FilterTree;
import ui.resources.help.Descriptions;

/**
 * The Customize Commands dialog
 */
public class CustomCommandsDialog extends StandardDialog2 {
    /**
     * Used as the dialog title and as the title of every warning and confirmation box the dialog
     * shows.
     */
    private static final String DIALOG_TITLE = "Customize Commands";

    private ResourceJButton applyButton;
    private ResourceTextField menuNameField;
    private TclCommandInputPanel runCommandField;
    private RecordableLabel descriptionLabel;
    private ResourceTextField descriptionField;
    private TclCommandInputPanel enableDisableField;
    private CheckBox toolbarCheckBox;
    private FilePathField tclFileChooser;
    private FilePathField iconChooser;
    private RecordableLabel iconPreviewLabel;
    private CommandGroup sourceCommands;
    /**
     * Set only by collectResultCommands at the end of a successful submit, so it stays null if OK
     * never gets past validation.
     */
    private CommandGroup resultCommands = null;
    /**
     * Preview image shown when no single command is selected or when an icon path names no
     * existing file.
     */
    private ImageIcon defaultIcon = Icons.toImageIcon(Icons.CUSTOM_COMMAND.getIcon());
    private ResourceRadioButton runRadio,sourceRadio;
    private RecordableLabel iconPathLabel;
    private ResourceJButton resetButton;
    private ShortcutPanel shortcutPanel;
    /**
     * Shortcuts of the selected command as they were at the last selection change, Apply or Reset.
     * hasShortcutChanges compares the live shortcuts against it, and Reset or a "No" answer writes
     * it back.
     */
    Shortcut[] originalShortcuts = new Shortcut[0];
    private RecordableLabel menuNameLabel;
    private RecordableLabel shortcutLabel;
    private RecordableLabel enableDisableLabel2;
    private ResourceJButton defineArgsButton;
    /**
     * Working argument list for the form. populateFields rebuilds it from the selected entry,
     * Define Args replaces it, matchesEntry compares it and saveCommand stores it on the entry.
     */
    private CommandArgs commandArgs = new CommandArgs();
    /**
     * Assigned in createTreePanel; populateFields, updateButtons, cancel and the selection
     * listener all dereference it, so they need the body built first.
     */
    private CustomCommandsPanel treePanel;

    /** interface for tree events */
    interface TreeEvents {
        /** refresh the shortcut list */
        public void refreshShortcuts(boolean selectedLast);

        /**
         * Implemented as populateFields, which reloads every edit field from the current tree
         * selection.
         */
        void resetFields();

        /**
         * Implemented as moving input focus to the run command field; no field contents are
         * reloaded.
         */
        void refreshRunField();
    }

    /**
     * CTOR
     * @param parent - the parent dialog
     * @param sourceCommands - source root menu entry
     */
    public CustomCommandsDialog(Component parent, CommandGroup sourceCommands) {
        super(parent, DIALOG_TITLE);
        // Stored before init() runs, because createTreePanel hands it to the tree panel when the
        // body is built.
        this.sourceCommands = sourceCommands;
        setEnterKeyEnabled(false);
        init();
    }

    /**
     * Returns the top-level commands gathered by submit, or null if the dialog was cancelled or
     * never submitted successfully.
     */
    public CommandGroup getResultCommands() {
        return resultCommands;
    }
    
    /** action performed method */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The run and source radio buttons register this dialog as their action listener, so their
        // clicks arrive here. updateRadioState ignores any other source, and super still handles
        // the standard dialog buttons.
        updateRadioState(e.getSource());
        updateButtons();
        super.actionPerformed(e);
    }

    /** initialize */
    @Override
    protected void init() {
        super.init();
        // The form is filled before the listeners are attached, so the initial setText calls do
        // not trigger updateButtons through the document listeners.
        populateFields();
        initListeners2();
        if(shortcutPanel!=null) {
            // This backup is what cancel's restoreBackup returns to, so it must be taken before
            // any shortcut can be edited.
            ShortcutManager.getInstance().createBackup();
            shortcutPanel.refreshShortcutList(false);
            // First snapshot of the selected command's shortcuts, against which later shortcut
            // edits count as pending changes.
            originalShortcuts = shortcutPanel.getShortcuts2();
            shortcutPanel.updateEditable();
        }
        updateButtons();
    }

    /** called when finished with the dialog box */
    @Override
    public void submit() {
        // When the menu name is rejected, the dialog stays open with the name field focused and
        // reverted.
        if( ! validateEdits())
            return;
        // Apply is enabled only when the form differs from the selected entry, so clicking it
        // saves pending edits, or creates a new command when nothing is selected, before the
        // dialog closes.
        if(applyButton.isEnabled())
            applyButton.doClick();
        super.submit();
        // Commits the shortcut edits and takes a new backup so that the applied state becomes the
        // restore point.
        ShortcutManager.getInstance().applyChanges();
        ShortcutManager.getInstance().createBackup();
        // The shortcut file is written only when ensureWritable returns true; otherwise the
        // applied changes stay in ShortcutManager without being saved.
        if(FileUtils3.ensureWritable(GuiActions.getCurrentProject(), "Shortcuts", LayoutUtils.readShortcutsFile(false), null))
            ShortcutManager.getInstance().save();
        // Collected last, so the result includes whatever the Apply click above just saved.
        collectResultCommands();
    }

    @Override
    public void cancel() {
        // The first cancel only abandons a command being added in the tree panel and keeps the
        // dialog open; the next cancel closes it and rolls shortcuts back to the backup.
        if(treePanel.isAddingCommand())
            treePanel.setAddingCommand(false);
        else {
            super.cancel();
            ShortcutManager.getInstance().restoreBackup();
            ShortcutManager.getInstance().reset();
            shortcutPanel.refresh();
        }
    }

    /** convert command tree into command group */
    private void collectResultCommands() {
        // Only the root's direct children are visited. Each entry's index is set to its position
        // as text, so the third child gets "2".
        resultCommands = new CommandGroup();
        for(int i = 0; i < treePanel.getRootNode().getChildCount(); ++i) {
            DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) treePanel.getRootNode().getChildAt(i);
            if(tNode != null) {
                CommandEntry entry = (CommandEntry) tNode.getUserObject();
                if(entry != null) {
                    entry.setIndex(String.valueOf(i)); // set index
                    resultCommands.addEntry(entry);
                }
            }
        }
    }

    /** initialize listeners */
    private void initListeners2() {
        // The selection listener, document listeners and change listeners are attached in that
        // order, after init has filled the form.
        addTreeSelectionListener2();
        addDocumentListeners();
        addChangeListeners();
    }

    /** add document listeners */
    private void addDocumentListeners() {
        // A single listener shared by five text sources, so any insert, removal or attribute
        // change in them re-evaluates Apply and Reset.
        DocumentListener updateListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateButtons();
            }

            public void removeUpdate(DocumentEvent e) {
                updateButtons();
            }

            public void changedUpdate(DocumentEvent e) {
                updateButtons();
            }
        };
        menuNameField.getDocument().addDocumentListener(updateListener);
        runCommandField.addDocumentListener2(updateListener);
        tclFileChooser.getEditor().getDocument().addDocumentListener(updateListener);
        descriptionField.getDocument().addDocumentListener(updateListener);
        iconChooser.getEditor().getDocument().addDocumentListener(updateListener);
    }

    /** add change listeners */
    private void addChangeListeners() {
        // Only runRadio needs a listener: the two radios share a ButtonGroup, so choosing
        // sourceRadio deselects runRadio and fires its change event.
        ChangeListener updateListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateButtons();
            }
        };
        toolbarCheckBox.addChangeListener(updateListener);
        runRadio.addChangeListener(updateListener);
    }

    /** add tree selection listener */
    private void addTreeSelectionListener2() {
        getTree().getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            // Set while this listener puts the old selection back itself, so the selection event
            // caused by that restore is ignored.
            boolean loading = false;
            // Selection count left by the previous event; it limits the save prompt to leaving
            // exactly one selected command.
            int lastSelectionCount = 0;

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                if(loading)
                    return;
                boolean ok = true;
                // The lead path before this change is the command whose edits may be pending.
                TreePath oldPath = e.getOldLeadSelectionPath();
                if(oldPath != null) {
                    DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) oldPath.getLastPathComponent();
                    CommandEntry oldEntry = (CommandEntry) oldNode.getUserObject();
                    if(lastSelectionCount == 1 && hasPendingChanges(oldEntry)) {	// only prompt when changing from a single selection
                        // An invalid name vetoes the selection change and reverts the name field
                        // to the old entry's display name.
                        if( ! checkMenuName(menuNameField.getText(), oldEntry)) {
                            // invalid menu name
                            menuNameField.setText(oldEntry.getDisplayName());
                            menuNameField.requestFocus();
                            menuNameField.selectAll();
                            ok = false;
                        }
                        else {
                            // Yes saves, No discards, and Cancel vetoes the change.
                            int result = HOptionPane.showConfirm(CustomCommandsDialog.this, "The edit fields have changed. Do you want to save the changes before changing the selection?",
                                    DIALOG_TITLE, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                            if(result == JOptionPane.YES_OPTION) {
                                // Writes the form into the entry being left, before populateFields
                                // below overwrites the form with the new selection.
                                saveCommand(oldEntry);
                            }
                            else if(result == JOptionPane.NO_OPTION) {
                                // Shortcut edits go straight into the schema, so discarding means
                                // writing the snapshot back. The shortcut panel still points at
                                // the old command here because refreshShortcutList runs only
                                // below.
                                List<Shortcut> list = new ArrayList<Shortcut>();
                                Collections.addAll(list, originalShortcuts);
                                shortcutPanel.setShortcuts2(list);
                            }
                            else if(result == JOptionPane.CANCEL_OPTION)
                                ok = false;
                        }
                    }
                }
                // On success, the form and shortcut list follow the new selection and a fresh
                // shortcut snapshot is taken for it.
                if(ok) {
                    populateFields();
                    shortcutPanel.refreshShortcutList(false);
                    originalShortcuts = shortcutPanel.getShortcuts2();
                }
                else {
                    // The guard makes the event fired by restoring oldPath return at once instead
                    // of prompting again.
                    loading = true;
                    getTree().setSelectionPath(oldPath);    // cancel selection change
                    loading = false;
                }
                // Recorded after the ok branch, so when the change is cancelled it counts the
                // restored old selection.
                lastSelectionCount = treePanel.getSelectionCount();
                updateButtons();
            }
        });
    }

    /** get the title text */
    @Override
    protected String getTitleText() {
        return "Configure custom Tcl menu and toolbar entries.";
    }

    /** get the body component */
    @Override
    protected Component createBodyComponent() {
        // Tree panel on the left, edit panel on the right, in a split pane with a visible gripper.
        JideSplitPane panel = new ProportionalSplitPane();
        panel.addPane(createTreePanel());
        panel.addPane(createEditPanel());
        panel.setShowGripper(true);
        return panel;
    }

    /** create the command tree panel */
    private JComponent createTreePanel() {
        // The callbacks let the tree panel reload the form, the shortcut list or the run field
        // focus after it changes the tree.
        treePanel = new CustomCommandsPanel(this, sourceCommands,
                                                  new TreeEvents() {
                                                      @Override
                                                      public void refreshShortcuts(boolean selectedLast) {
                                                          // Always refreshes with selectedLast false, so the
                                                          // first shortcut in the list gets selected.
                                                          shortcutPanel.refreshShortcutList(false);
                                                      }

                                                      @Override
                                                      public void resetFields() {
                                                          populateFields();
                                                      }

                                                      @Override
                                                      public void refreshRunField() {
                                                          runCommandField.requestInputFocus();
                                                      }
                                                  });
        // Width is scaled by ComponentUtils.scaleFloat rather than set as a fixed 250.
        ComponentUtils.setPreferredWidth(treePanel, ComponentUtils.scaleFloat(250.0F));
        return treePanel;
    }

    /** get the filtered tree */
    private FilterTree getTree() {
        return treePanel.getTree();
    }

    /** create the edit panel */
    protected JPanel createEditPanel() {
        TextPanel mainPanel = createTitledPanel("Edit Custom Command");
        mainPanel.setBorder(BorderFactory.createCompoundBorder(
                ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0),
                mainPanel.getBorder()));
        FormPanel panel = new FormPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // w, ncols and wholeWidth are the column values passed to setConstraintsFull; with w = 2
        // they are 2, 4 and 6. Labels use 0 and w, fields use w and ncols, and full rows use 0 and
        // wholeWidth.
        int y = 0, x = 0, w = 2, ncols = w * 2, wholeWidth = w * 3;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 6, 0, 0);
        panel.add(menuNameLabel = new RecordableLabel("Menu name:", SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        menuNameField = new ResourceTextField(Messages.CustomCommandsDialog_MENU_NAME);
        panel.add(menuNameField, c);
        menuNameLabel.setLabelFor(menuNameField);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 6, 0, 0);
        String dialogBoxDescription = "Status line description for the command";
        panel.add(descriptionLabel = new RecordableLabel("Description:", SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        descriptionField = new ResourceTextField(Messages.CustomCommandsDialog_STATUS_LINE_DESCRIPTION_FOR_COMMAND);
        panel.add(descriptionField, c);
        descriptionLabel.setLabelFor(descriptionField);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 6, 0, 0);
        panel.add(shortcutLabel = new RecordableLabel("Shortcut:", SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        // Built here during body creation; init, populateFields and the listeners call into it
        // afterwards.
        shortcutPanel = new ShortcutPanel(ShortcutManager.getInstance(), this);
        panel.add(shortcutPanel.createButtonPanel(), c);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 0, 0, 0);
        runRadio = new ResourceRadioButton("Run command:", true, Messages.CustomCommandsDialog_RUN_COMMAND);
        panel.add(runRadio, c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        panel.add(createRunRow(), c);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 0, 0, 0);
        panel.add(enableDisableLabel2 = new RecordableLabel("Enable/Disable:", SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        // Kept hidden, but populateFields and saveCommand still read and write it, so a stored
        // enable command survives editing.
        enableDisableField = new TclCommandInputPanel(0, runRadio);
        enableDisableField.setInputBorder(menuNameField.getBorder());
        enableDisableField.setInputFont(menuNameField.getFont());
        panel.add(enableDisableField, c);
        enableDisableLabel2.setLabelFor(enableDisableField);
        enableDisableLabel2.setVisible(false);
        enableDisableField.setVisible(false);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + w, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 0, 0, 0);
        sourceRadio = new ResourceRadioButton("Source Tcl file:", true, Messages.CustomCommandsDialog_SOURCE_TCL_FILE);
        panel.add(sourceRadio, c);
        ComponentUtils.setConstraintsFull(c, x + w, y, x + ncols, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        String[] fileExtensions = FileFilters.getTclExtensions();
        String selectScriptText = "Select Tcl script";
        tclFileChooser = new FilePathField(this, "Select Tcl Script", "Tcl Files", false, fileExtensions, Messages.CustomCommandsDialog_SELECT_TCL_SCRIPT);
        panel.add(tclFileChooser, c);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + wholeWidth, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        panel.add(createToolbarPanel(), c);
        y++;
        ComponentUtils.setConstraintsFull(c, x + 0, y, x + wholeWidth, 1, GridBagConstraints.PAGE_END, GridBagConstraints.NONE);
        c.insets.set(0, 0, 0, 0);
        c.weightx = 1.0;
        panel.add(createApplyResetPanel(), c);
        // Grouping makes the two modes exclusive. Both radios route their clicks to
        // actionPerformed, which enables the controls for the chosen mode.
        ButtonGroup group = new ButtonGroup();
        group.add(runRadio);
        runRadio.addActionListener(this);
        group.add(sourceRadio);
        sourceRadio.addActionListener(this);
        mainPanel.add(panel, BorderLayout.NORTH);
        // Fixes the preferred width at 500 while keeping the height the layout computed.
        mainPanel.setPreferredSize(new Dimension(500, mainPanel.getPreferredSize().height));
        return mainPanel;
    }

    /** create the run row */
    public JPanel createRunRow() {
        JPanel runRow = new JPanel();
        runRow.setLayout(new JideBoxLayout(runRow, JideBoxLayout.X_AXIS, 3));
        runCommandField = new TclCommandInputPanel(0, runRadio) {
            @Override
            public Dimension getPreferredSize() {
                // Reports a preferred width two pixels wider than the base component's.
                Dimension dim = super.getPreferredSize();
                dim.width += 2;
                return dim;
            }
        };
        runCommandField.setInputBorder(menuNameField.getBorder());
        runCommandField.setInputFont(menuNameField.getFont());
        runRow.add(runCommandField, JideBoxLayout.VARY);
        String defineArgsText = "Define Args";
        defineArgsButton = new ResourceJButton("Define Args...", Messages.CustomCommandsDialog_DEFINE_ARGS);
        defineArgsButton.setMnemonic('D');
        defineArgsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog receives the current working arguments and only the command word of
                // the run text.
                CommandArgsDialog dlg = new CommandArgsDialog(CustomCommandsDialog.this, commandArgs, getRunCommandName());
                dlg.showCentered();
                // Only a finished dialog replaces commandArgs, and updateButtons then lets Apply
                // reflect the change through commandArgs.matches; a cancelled dialog leaves the
                // arguments unchanged.
                if(dlg.isFinished()) {
                    CommandArgs args = dlg.getCommand();
                    commandArgs = new CommandArgs(args);
                    updateButtons();
                }
            }
        });
        runRow.add(defineArgsButton, JideBoxLayout.FIX);
        return runRow;
    }

    /** get the run command name (not the parameters) */
    private String getRunCommandName() {
        // Takes the text before the first space. For example, "myproc -a 1" gives "myproc". For "
        // myproc" the first space is at index 0, which is not greater than 0, so the whole text is
        // kept. Empty text is returned as it is.
        String command = null;
        String runText = runCommandField.getText();
        if(StringUtils2.isNotEmpty(runText)) {
            int index = runText.indexOf(" ");
            command = runText.substring(0, (index > 0) ? index : runText.length());
        }
        else
            command = runText;
        return command;
    }

    /** create the toolbar options panel */
    private JPanel createToolbarPanel() {
        FormPanel panel = createTitledForm("Toolbar Options");
        panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        int y = 0, x = 0, w = 0;
        ComponentUtils.setConstraintsFull(c, x + w, y, x + 4, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        // Toggling the box turns the icon path label, preview and chooser on or off together.
        toolbarCheckBox = new CheckBox((String) null, true, Messages.CustomCommandsDialog_ADD_TO_TOOLBAR);
        panel.add(toolbarCheckBox, c);
        toolbarCheckBox.setText("Add to the toolbar", Messages.CustomCommandsDialog_ADD_TO_TOOLBAR);
        toolbarCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setIconControlsEnabled(toolbarCheckBox.isSelected());
            }
        });
        y++;
        ComponentUtils.setConstraintsFull(c, x + w, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        c.insets.set(4, 0, 0, 0);
        panel.add(iconPathLabel = new RecordableLabel("Icon file path:", SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w + 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        panel.add(iconPreviewLabel = new RecordableLabel(defaultIcon, SwingConstants.LEADING), c);
        ComponentUtils.setConstraintsFull(c, x + w + 2, y, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 6, 0, 0);
        c.weightx = 1.0;
        // Image extensions accepted by the icon chooser.
        String[] fileExtensions = {"gif", "jpeg", "jpg", "png"};
        String selectImageText = "Select an image file";
        iconChooser = new FilePathField(this, "Select Command Icon", "Image Files", false, fileExtensions, Messages.CustomCommandsDialog_SELECT_IMAGE_FILE);
        // The preview is refreshed only when a browse finishes, not while a path is typed. Typed
        // paths are shown the next time populateFields runs.
        iconChooser.setChangeListener(new BrowsableTextField.BrowseListener() {
            public void onBrowseStart(BrowsableTextField field) {
            }

            public void onBrowseEnd(BrowsableTextField field) {
                // Uses the resolved path, and loadIcon falls back to the default icon when the
                // file does not exist.
                String path = iconChooser.getResolvedText();
                iconPreviewLabel.setIcon(loadIcon(path));
            }
        });
        panel.add(iconChooser, c);
        iconPathLabel.setLabelFor(iconChooser);
        // Starts enabled; populateFields later sets the real state through setEditControlsEnabled.
        setIconControlsEnabled(true);
        return panel;
    }

    /** create the row of Apply and Reset buttons */
    private JPanel createApplyResetPanel() {
        JPanel bottomButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 5));
        Insets m = new Insets(3, 3, 3, 3);
        // A static field assigned just before each button is constructed, so each assignment pairs
        // with the button built on the next line.
        Descriptions.nextShortDescription = "Apply changes to the selected command";
        applyButton = new ResourceJButton("   Apply   ", Messages.CustomCommandsDialog_APPLY);
        applyButton.setMnemonic('A');
        applyButton.setMargin(m);
        bottomButtonPanel.add(applyButton);
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                CommandEntry entry;
                // With nothing selected, the form's contents become a new command named after the
                // menu name field, added to the tree.
                if(getTree().getSelectionCount() == 0) {
                    // nothing selected so create a new command
                    entry = new CommandEntry(menuNameField.getText());
                    saveCommand(entry);
                    treePanel.addCommand(entry);
                }
                else {
                    // check menu name
                    if( ! checkMenuName(menuNameField.getText(), getSelectedEntry())) {
                        menuNameField.setText(getSelectedEntry().getDisplayName());
                        menuNameField.requestFocus();
                        menuNameField.selectAll();
                        return;
                    }
                    applyEdits();
                }
                // Re-snapshots the shortcuts so the ones just applied no longer count as pending.
                originalShortcuts = shortcutPanel.getShortcuts2();
                updateButtons();
            }
        });
        Descriptions.nextShortDescription = "Reset the values in the edit fields";
        resetButton = new ResourceJButton("  Reset  ", Messages.CustomCommandsDialog_RESET);
        resetButton.setMnemonic('R');
        resetButton.setMargin(m);
        bottomButtonPanel.add(resetButton);
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Reloads the form first, then writes the snapshot back into the schema and
                // re-reads the list, so both the form and the shortcuts return to the last saved
                // state.
                populateFields();
                List<Shortcut> list = new ArrayList<Shortcut>();
                Collections.addAll(list, originalShortcuts);
                shortcutPanel.setShortcuts2(list);
                shortcutPanel.refreshShortcutList(false);
                originalShortcuts = shortcutPanel.getShortcuts2();
                updateButtons();
            }
        });
        return bottomButtonPanel;
    }

    /**
     * This makes sure the entered menu name is not the same as an existing command name.
     * Every menu name should be unique.
     *
     * @param menuName
     * @return true if the menu name is valid
     */
    protected boolean checkMenuName(String menuName, CommandEntry origentry) {
        // Checks command names first and menu names second. Either clash shows a warning and
        // returns false, so the caller reverts the field.
        if(isCommandNameTaken(menuName, origentry)) {
            HOptionPane.showTranslated(this, "Menu name '" + menuName + "' matches an existing command name.", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if(isMenuNameUsed(menuName, origentry, true)) {
            HOptionPane.showTranslated(this, "Menu name '" + menuName + "' is already defined.", DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /** load an icon from the given path */
    private ImageIcon loadIcon(String path) {
        ImageIcon img;
        // A path naming no existing file gives the default icon instead of passing the path to
        // CommandEntry.loadIcon.
        if( ! new File(path).exists())
            img = defaultIcon;
        else
            img = CommandEntry.loadIcon(path);
        return img;
    }

    /** set the enabled state of the image controls */
    protected void setIconControlsEnabled(boolean enabled) {
        iconChooser.setEnabled(enabled);
        iconPathLabel.setEnabled(enabled);
        iconPreviewLabel.setEnabled(enabled);
    }

    /** load fields from the selected command */
    private void populateFields() {
        boolean useRunState = false;
        boolean toolbarState = false;
        // Only a single selection fills the form. Zero or several selected nodes clear every field
        // and reset the working arguments.
        if(treePanel.getSelectionCount() == 1) {
            CommandEntry entry = getSelectedEntry();
            menuNameField.setText(entry.getDisplayName());
            runCommandField.setText(entry.getRunCommand());
            useRunState = entry.isUseRun();
            if(useRunState) {
                runRadio.setSelected(true);
            }
            else {
                sourceRadio.setSelected(true);
            }
            commandArgs = new CommandArgs(entry.getArgs());
            tclFileChooser.getEditor().setText(entry.getTclFile());
            toolbarState = entry.isOnToolbar();
            toolbarCheckBox.setSelected(toolbarState);
            iconPreviewLabel.setIcon(loadIcon(entry.getIconPath()));
            iconChooser.getEditor().setText(entry.getIconPath());
            descriptionField.setText(entry.getTooltip());
            enableDisableField.setText(entry.getEnableCommand());
        }
        else {
            menuNameField.setText("");
            runCommandField.setText("");
            runRadio.setSelected(useRunState);
            tclFileChooser.getEditor().setText("");
            toolbarCheckBox.setSelected(toolbarState);
            iconPreviewLabel.setIcon(defaultIcon);
            iconChooser.getEditor().setText("");
            descriptionField.setText("");
            enableDisableField.setText("");
            commandArgs = new CommandArgs();
        }
        // setEditControlsEnabled enables the run field and Define Args along with the rest.
        // setArgsControlsEnabled then disables the ones that do not fit the mode, so this order
        // matters.
        setEditControlsEnabled(treePanel.getSelectionCount() == 1);
        // useRunState stays false without a single selection, and setArgsControlsEnabled then
        // disables all three mode controls anyway.
        setArgsControlsEnabled(useRunState);
        shortcutPanel.updateEditable();
    }

    /** set the enabled state of the edit controls */
    protected void setEditControlsEnabled(boolean enable) {
        menuNameLabel.setEnabled(enable);
        menuNameField.setEnabled(enable);
        descriptionLabel.setEnabled(enable);
        descriptionField.setEnabled(enable);
        shortcutLabel.setEnabled(enable);
        runRadio.setEnabled(enable);
        runCommandField.setEnabled(enable);
        defineArgsButton.setEnabled(enable);
        sourceRadio.setEnabled(enable);
        toolbarCheckBox.setEnabled(enable);
        setIconControlsEnabled(enable);
        enableDisableField.setEnabled(enable);
    }

    /** update the run/source radio buttons */
    private void updateRadioState(Object component) {
        // Compares the event source with each radio; any other source, such as a dialog button,
        // changes nothing.
        if(component.equals(runRadio)) {
            setArgsControlsEnabled(true);
        }
        else if(component.equals(sourceRadio)) {
            setArgsControlsEnabled(false);
        }
    }

    /** set the enabled state of the Define Args button */
    private void setArgsControlsEnabled(boolean enable) {
        // With one selection, run mode enables the run field and Define Args and disables the Tcl
        // file chooser, and source mode does the reverse; otherwise all three are disabled.
        if(treePanel.getSelectionCount() == 1) {
            tclFileChooser.setEnabled(!enable);
            defineArgsButton.setEnabled(enable);
            runCommandField.setEnabled(enable);
        }
        else {
            tclFileChooser.setEnabled(false);
            defineArgsButton.setEnabled(false);
            runCommandField.setEnabled(false);
        }
    }

    /** update the button states */
    public void updateButtons() {
        // Apply needs fewer than two selected nodes, a non-empty name and pending changes. If
        // getSelectedEntry gives null with nothing selected, matchesEntry returns false, so any
        // typed name enables Apply, which then creates a new command.
        int selCount = treePanel.getSelectionCount();
        treePanel.updateButtonStates();
        if(applyButton != null) {
            applyButton.setEnabled(selCount < 2 && hasMenuName() && hasPendingChanges(getSelectedEntry()));
            // Apply can be disabled while it holds focus, so focus moves to OK instead of staying
            // on a disabled button.
            if(applyButton.hasFocus() && ! applyButton.isEnabled()) // prevent messy focus owner problem
                okButton.requestFocus();     // Apply can lose the focus because we may set its enabled state to false
        }
        // Reset needs exactly one selected command whose form or shortcuts differ from what is
        // stored.
        if(resetButton != null)
            resetButton.setEnabled(selCount == 1 && hasPendingChanges(getSelectedEntry()));
    }

    /** save the edited fields to the given command */
    private void saveCommand(CommandEntry entry) {
        // A null entry leaves everything unchanged.
        if(entry != null) {
            String oldName = entry.getDisplayName();
            String newName = menuNameField.getText();
            // On a rename, the selected schema's shortcuts move from the old display name to the
            // new one. The array is read before clearShortcuts, so its contents survive the clear.
            if( ! oldName.equals(newName)) {
                Shortcut[] shortcuts;
                ShortcutSchema schema = shortcutPanel.getSelectedShortcutSchema();
                if(schema != null) {
                    shortcuts = schema.getShortcuts(oldName);
                    List<Shortcut> sl = Arrays.asList(shortcuts);
                    schema.clearShortcuts(oldName);
                    schema.setShortcuts(newName, sl);
                }
            }
            entry.setDisplayName(newName);
            entry.setRunCommand(runCommandField.getText());
            boolean useRun = runRadio.isSelected();
            entry.setUseRun(useRun);
            entry.setTclFile(tclFileChooser.getPathOrText(false));
            entry.setIconPath(iconChooser.getPathOrText(false));
            entry.setTooltip(runCommandField.getText());
            entry.setOnToolbar(toolbarCheckBox.isSelected());
            entry.setEnableCommand(enableDisableField.getText());
            // This later setTooltip call decides the stored tooltip, which matchesEntry compares
            // with descriptionField.
            entry.setTooltip(descriptionField.getText());
            entry.setArgs(commandArgs);

            // The tree redraw is queued so the changed display name shows once the current event
            // finishes.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getTree().updateUI();
                }
            });
        }
    }

    /** returns true if the selected command has changes */
    protected boolean hasPendingChanges(CommandEntry entry) {
        // Pending means the form differs from the entry or the shortcut list differs from the
        // snapshot.
        return ! matchesEntry(entry) || hasShortcutChanges();
    }

    /** returns true if the field edits match the given command */
    protected boolean matchesEntry(CommandEntry entry) {
        // A null entry never matches. Otherwise the name, toolbar flag, icon path text and
        // description must all be equal before the mode is checked.
        if( ! (entry != null &&
                menuNameField.getText().equals(entry.getDisplayName()) &&
                        toolbarCheckBox.isSelected() == entry.isOnToolbar() &&
                        iconChooser.getEditor().getText().equals(entry.getIconPath()) &&
                        descriptionField.getText().equals(entry.getTooltip())))
            return false;
        // Entry and form are in different modes, so they differ whatever the fields hold.
        if(runRadio.isSelected() != entry.isUseRun())
            return false;
        // Both in run mode: only the run text and arguments count, and the Tcl file is ignored. In
        // source mode only the Tcl file text is compared below.
        if(runRadio.isSelected() && entry.isUseRun()) {
            boolean sameCommand = runCommandField.getText().equals(entry.getRunCommand());
            boolean sameArgs = commandArgs.matches(entry.getArgs());
            return sameCommand && sameArgs;
        }
        return tclFileChooser.getEditor().getText().equals(entry.getTclFile());
    }

    /** returns true if the shortcut list has changed */
    protected boolean hasShortcutChanges() {
        // Order-sensitive comparison. Arrays of 2 and 3 differ at once by length; equal lengths
        // are compared position by position, so the same shortcuts in a different order count as
        // changed.
        int count = 0;
        Shortcut[] shortcuts = shortcutPanel.getShortcuts2();
        if(shortcuts.length != originalShortcuts.length)
            return true;
        for(Shortcut s : shortcuts)
            if( ! s.equals(originalShortcuts[count++]))
                return true;
        return false;
    }

    /** validate the edit fields */
    protected boolean validateEdits() {
        CommandEntry entry = getSelectedEntry();
        // Without pending changes there is nothing to check and submit can continue.
        if( ! hasPendingChanges(entry))
            return true;
        if( ! checkMenuName(menuNameField.getText(), entry)) {
            if(entry != null)
                menuNameField.setText(getSelectedEntry().getDisplayName());
            menuNameField.requestFocus();
            menuNameField.selectAll();
            return false;
        }
        return true;
    }

    /** check that a menu name has been entered */
    protected boolean hasMenuName() {
        // Only an empty field counts as missing; a name of spaces passes.
        return ! menuNameField.getText().isEmpty();
    }

    /** returns true if the given command name is used already */
    private boolean isCommandNameTaken(String nameToSearchFor, CommandEntry origentry) {
        return treePanel.hasCommandNamed(nameToSearchFor, origentry);
    }

    /** returns true if the menu name is already used */
    private boolean isMenuNameUsed(String nameToSearchFor, CommandEntry origentry, boolean skipExisting) {
        return treePanel.isNameTaken(nameToSearchFor, origentry, skipExisting);
    }

    /** find the tree node for the given entry */
    private DefaultMutableTreeNode findNode(CommandEntry entry) {
        return treePanel.findNode(entry);
    }

    /** get the selected command entry */
    private CommandEntry getSelectedEntry() {
        return treePanel.getSelectedCommand();
    }

    /**
     * select the given command entry and reveal it
     *
     * @param entry
     */
    public void revealCommand(CommandEntry entry) {
        // Setting the selection fires the tree listener, which may prompt and repopulate the form.
        // The tree is then expanded and the form is saved into the selected entry.
        FilterTree tree = getTree();
        DefaultMutableTreeNode nodeToSelect = findNode(entry);
        if(nodeToSelect != null) {
            TreeNode[] nodes = nodeToSelect.getPath();
            TreePath path = new TreePath(nodes);
            tree.setSelectionPath(path);
            tree.scrollRowToVisible(tree.getRowForPath(path));
            tree.expandAll();
            applyEdits();
        }
    }

    /**
     * add a command to the tree
     *
     * @param entry
     */
    public void addCommand(CommandEntry entry) {
        // The rest runs later on the event thread. It takes a new shortcut backup and snapshot,
        // refreshes the buttons and saves the form into whatever is selected then.
        treePanel.addCommand(entry);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(shortcutPanel != null) {
                    ShortcutManager.getInstance().createBackup();
                    shortcutPanel.refreshShortcutList(false);
                    originalShortcuts = shortcutPanel.getShortcuts2();
                    shortcutPanel.updateEditable();
                }
                updateButtons();
                applyEdits();
            }
        });
    }

    /** apply the field changes to the selected command */
    private void applyEdits() {
        // Saves into the selected entry and redraws the tree at once, in addition to the redraw
        // saveCommand queues.
        saveCommand(getSelectedEntry());
        getTree().updateUI();
    }

    /**
     * set the command arguments
     *
     * @param newArgs
     */
    protected void setArgs(CommandArgs newArgs) {
        // Changes the existing argument object in place, whereas Define Args replaces commandArgs
        // with a new object.
        commandArgs.clear();
        commandArgs.addAll(newArgs);
    }

    /**
     * Re-enables a button once its popup is hidden, then detaches itself. Weak references keep
     * this listener from holding the button or the popup reachable.
     */
    public static class PopupButtonReEnabler implements PropertyChangeListener {
        WeakReference<JidePopup> popupRef;
        WeakReference<JButton> buttonRef;

        PopupButtonReEnabler(JButton btn, JidePopup popup) {
            buttonRef = new WeakReference<JButton>(btn);
            popupRef = new WeakReference<JidePopup>(popup);
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Reacts only to the visible property changing to false; other property changes are
            // ignored.
            if("visible".equals(evt.getPropertyName()) && evt.getNewValue().equals(Boolean.FALSE)) {
                JButton btn = buttonRef.get();
                if(btn != null)
                    btn.setEnabled(true);
                JidePopup popup = popupRef.get();
                if(popup != null)
                    popup.removePropertyChangeListener(this);
            }
        }
    }

    /** shortcut panel */
    private class ShortcutPanel extends ShortcutEditorPanel {
        private static final String NO_SHORTCUT_TEXT = "No shortcut";
        private CustomCommandsDialog owner;
        private RecordableLabel noShortcutLabel;
        /**
         * Array backing the list model built in refreshShortcutList; the model reads this field,
         * so it always shows the last array fetched.
         */
        Shortcut[] currentShortcuts = new Shortcut[0];

        public ShortcutPanel(ShortcutManager sm, CustomCommandsDialog owner) {
            super(sm, false);
            this.owner = owner;
        }

        @Override
        protected void initComponents() {
            // Builds the schema, filter and list parts but no buttons; createEditPanel calls
            // createButtonPanel separately to place them in the form.
            ensureEditableSchema2();
            createSchemaPanel();
            createShortcutFilterPanel();
            createShortcutListPanel();
        }

        @Override
        public JPanel createButtonPanel() {
            JPanel editButtonsPanel = new JPanel();
            editButtonsPanel.setLayout(new JideBoxLayout(editButtonsPanel, JideBoxLayout.X_AXIS, 3));
            editButtonsPanel.add(createExistingShortcutPanel(), JideBoxLayout.VARY);
            addButton = createAddButton();
            addButton.setText("Add...");
            addButton.setMnemonic('d');
            editButtonsPanel.add(addButton, JideBoxLayout.FIX);
            _removeButton = createRemoveButton();
            editButtonsPanel.add(_removeButton, JideBoxLayout.FIX);
            return editButtonsPanel;
        }

        @Override
        protected void updateEditable() {
            // Both buttons are disabled unless exactly one command is selected; only then does the
            // base class decide.
            if(owner == null || owner.treePanel.getSelectionCount()!=1) {
                if(_removeButton != null)
                    _removeButton.setEnabled(false);
                if(addButton != null)
                    addButton.setEnabled(false);
            }
            else
                super.updateEditable();
            if(_removeButton != null && addButton != null) {
                // The label stays enabled while either button is usable. A disabled label is reset
                // to "No shortcut" with no icon, so it never shows a stale shortcut.
                noShortcutLabel.setEnabled(_removeButton.isEnabled() || addButton.isEnabled());
                // if this label isn't enabled then no shortcut could be assigned
                if( ! noShortcutLabel.isEnabled()) {
                    noShortcutLabel.setText(NO_SHORTCUT_TEXT);
                    noShortcutLabel.setIcon(null);
                }
            }
        }

        protected JPanel createExistingShortcutPanel() {
            JPanel existingCommandPanel = new JPanel();
            existingCommandPanel.setLayout(new BoxLayout(existingCommandPanel, BoxLayout.X_AXIS));
            String headingText = "Custom command shortcut list";
            // The list is not added to the panel; it holds the shortcuts and their selection,
            // while the label shows the selected one.
            commandShortcutList = new FilterableList(Messages.CustomCommandsDialog_CUSTOM_COMMAND_SHORTCUT_LIST);
            noShortcutLabel = new RecordableLabel(NO_SHORTCUT_TEXT);
            // Selecting in the list re-evaluates which shortcut buttons are enabled.
            commandShortcutList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEditable();
                }
            });
            existingCommandPanel.add(noShortcutLabel);
            return existingCommandPanel;
        }

        private void ensureEditableSchema2() {
            // When the active schema cannot be edited, the first editable schema becomes active;
            // if none is editable, the active schema stays as it was.
            if( ! getSchemaManager().getActiveShortcutSchema().isEditable()) {
                ShortcutSchema schema = null;
                ShortcutSchema[] schemas = getSchemaManager().getShortcutSchemas();
                for(int i = 0; i < schemas.length; ++i)
                    if(schemas[i].isEditable()) {
                        schema = schemas[i];
                        break;
                    }
                if(schema != null)
                    getSchemaManager().setActiveShortcutSchemaName(schema.getName());
            }
        }

        // ensure that shortcuts can be saved/restored
        public Shortcut[] getShortcuts2() {
            // Returns an empty array when there is no schema or no selected command, so callers
            // can always compare lengths.
            ShortcutSchema schema = getSelectedShortcutSchema();
            Shortcut shortcuts[] = new Shortcut[0];
            if(schema != null) {
                String command = getSelectedCommand();
                if(command != null)
                    shortcuts = schema.getShortcuts(command);
            }
            return shortcuts;
        }

        // ensure that shortcuts can be saved/restored
        public void setShortcuts2(List<Shortcut> list) {
            // Replaces all shortcuts of the selected command; with no schema or no command it does
            // nothing.
            ShortcutSchema schema = getSelectedShortcutSchema();
            if(schema != null) {
                String command = getSelectedCommand();
                if(command != null) {
                    schema.clearShortcuts(command);
                    schema.setShortcuts(command, list);
                }
            }
        }

        public void refreshShortcutList(boolean selectedLast) {
            FilterTree tree = CustomCommandsDialog.this.getTree();
            if(tree != null && getSelectedShortcutSchema() != null) {
                // Acts only with exactly one tree selection and a schema; otherwise the list and
                // label keep their previous contents.
                if(tree.getSelectionCount() == 1) {
                    int[] inxs = tree.getSelectionRows();
                    // A null row array becomes -1, which leaves node null below.
                    int selIndex = inxs != null ? inxs[0] : -1;
                    if(commandShortcutList != null && noShortcutLabel != null) {
                        TreePath path = tree.getSelectionPath();
                        Object node = selIndex != -1 ? (path != null ? tree.getSelectionPath().getLastPathComponent() : null) : null;
                        DefaultMutableTreeNode checkTreeNode = (node instanceof DefaultMutableTreeNode) ? (DefaultMutableTreeNode) node : null;
                        CommandEntry entry = null;
                        if( checkTreeNode != null ) {
                            entry = (checkTreeNode.getUserObject() instanceof CommandEntry) ? (CommandEntry) checkTreeNode.getUserObject() : null;
                        }
                        // The shortcut command is keyed by the entry's getKey, not by its display
                        // name.
                        String commandName = entry != null ? entry.getKey() : null;
                        if(commandName != null) {
                            setSelectedCommand(commandName);
                            currentShortcuts = getShortcuts2();
                            commandShortcutList.setModel(new AbstractListModel() {
                                public int getSize() {
                                    return currentShortcuts != null ? currentShortcuts.length : 0;
                                }

                                public Object getElementAt(int index) {
                                    return currentShortcuts != null && currentShortcuts.length > index ?
                                            currentShortcuts[index] : null;
                                }
                            });
                            // selectedLast picks the last shortcut, for example index 2 of three,
                            // while otherwise the first is chosen when any exist. With an empty
                            // list, selectedLast selects index -1.
                            if(selectedLast)
                                commandShortcutList.setSelectedIndex(commandShortcutList.getModel().getSize() - 1);
                            else if(commandShortcutList.getModel().getSize() > 0)
                                commandShortcutList.setSelectedIndex(0);
                            Shortcut shortcut = (Shortcut) commandShortcutList.getSelectedValue();
                            // The label shows the selected shortcut with a keyboard icon, or "No
                            // shortcut" with no icon.
                            String shortcutText = shortcut != null ? shortcut.toString() : NO_SHORTCUT_TEXT;
                            ImageIcon icon = shortcut != null ? getKeyboardIcon() : null;
                            noShortcutLabel.setText(shortcutText);
                            noShortcutLabel.setIcon(icon);
                        }
                        else {
                            // A node that is not a command clears the command and gives the list
                            // an empty model.
                            setSelectedCommand(null);   // clear the selected command
                            commandShortcutList.setModel(new DefaultListModel());	// empty
                        }
                    }
                }
            }
        }

        @Override
        protected void selectedCommandChanged(boolean selectedLast) {
            refreshShortcutList(selectedLast);
            owner.updateButtons();
        }
    }
}
