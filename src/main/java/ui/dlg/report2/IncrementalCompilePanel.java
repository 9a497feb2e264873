/*
 * Builds the form where the user chooses how incremental synthesis or implementation reuses a
 * design checkpoint, and reports that choice through getters the caller reads afterwards. Two
 * radio groups drive it: specifyGroup switches between using a checkpoint and disabling
 * incremental runs, and checkpointGroup switches between a listed or browsed checkpoint and the
 * checkpoint from the previous run. Listeners funnel into updateEnabledStates and
 * updateCopySourcesState, which recompute enabled flags from the current radios and combo
 * selection, so child controls follow the outer radio. The directive row exists only when
 * synthesisOnly is false, and the auto-checkpoint row only when showAutoCheckpoint is true; their
 * fields stay null otherwise, hence the null guards.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.renderer.ListIconRenderer;

public class IncrementalCompilePanel extends FormPanel {
    /**
     * Placeholder entries in the checkpoint combo; the code tells them apart from real checkpoints
     * by comparing the selected item with equals.
     */
    private static final String NO_EXISTING_SOURCES_LABEL = "No Existing Utility Sources";;
    private static final String ADD_CHECKPOINT_LABEL = "Add new design checkpoint";;
    /**
     * Shown in the directory combo; getDirectoryPath replaces it with the project directory.
     */
    public static final String LOCAL_PROJECT_LABEL = "<Local to Project>";
    private static final String CHOOSE_LOCATION_LABEL = "Choose Location...";
    private ResourceComboBox directoryChooser;
    private ProjectManager project;
    private Component parent;
    private String m_title;
    /**
     * Checkpoint to preselect; when empty, init selects the disable option.
     */
    private String checkpointPath;
    private boolean synthesisOnly;

    private ButtonGroup specifyGroup;
    private ButtonGroup checkpointGroup;
    private ResourceRadioButton disableIncrementalCheckBox;
    private ResourceRadioButton newCheckpointRadio;
    private ResourceComboBox checkpointCombo;
    private CheckBox directiveCheckBox;
    private ResourceComboBox directiveCombo;
    private ResourceRadioButton specifyCheckpointRadio;
    private ResourceRadioButton autoCheckpointRadio;
    private CheckBox copySourcesCheckBox;
    private Collection<Experiment> experiments;
    private FormPanel directoryPanel;
    private boolean showAutoCheckpoint;

    /**
     * Fields are assigned before init because the CheckpointComboBox created during init reads
     * project and checkpointPath while it is being constructed.
     */
    public IncrementalCompilePanel(Component parent, Collection<Experiment> experiments, String title, ProjectManager project, String checkPointPath, boolean synthesisOnly, boolean showAutoCheckpoint) {
        this.parent = parent;
        this.experiments = experiments;
        this.m_title = title;
        this.project = project;
        this.checkpointPath = checkPointPath;
        this.synthesisOnly = synthesisOnly;
        this.specifyGroup = new ButtonGroup();
        this.checkpointGroup = new ButtonGroup();
        this.showAutoCheckpoint = showAutoCheckpoint;
        init();
    }

    private void init() {
        // Row counter, so that skipping an optional row moves the following rows up.
        int index = 0;
        specifyCheckpointRadio = new ResourceRadioButton("Specify design checkpoint", specifyGroup, true,
                PAResource2.IncrementalCompileChooserPanel_SPECIFY_DESIGN_CHECKPOINT);
        specifyCheckpointRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabledStates();
            }
        });
        addComponentRow(0, index++, specifyCheckpointRadio, true);

        if (!synthesisOnly) {
            JPanel incrementalPanel = createDirectivePanel();
            addComponentRow(0, index++, incrementalPanel, false);
        }

        JPanel checkpointPanel = createCheckpointPanel();
        addComponentRow(0, index++, checkpointPanel, false);

        if (this.showAutoCheckpoint) {
            JPanel autoCheckpoint = createAutoCheckpointPanel();
            addComponentRow(0, index++, autoCheckpoint, true);
        }
        String incrementalText = "Disable incremental implementation";
        if (this.synthesisOnly) {
            incrementalText = "Disable incremental synthesis";
        }
        // Shares specifyGroup with specifyCheckpointRadio, so selecting one deselects the other.
        disableIncrementalCheckBox = new ResourceRadioButton(incrementalText, specifyGroup,false,
                PAResource2.IncrementalCompileChooserPanel_DISABLE_INCREMENTAL_SYNTHESIS);
        // An item listener, unlike an action listener, also fires on programmatic setSelected, so
        // the disable step at the end of init updates the other controls too.
        disableIncrementalCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateEnabledStates();
            }
        });
        addComponentRow(0, index++, disableIncrementalCheckBox, true);
        // Needs newCheckpointRadio, checkpointCombo and copySourcesCheckBox, which
        // createCheckpointPanel has just created.
        updateCopySourcesState();
        // Disables copying whenever the new-checkpoint radio becomes selected, including
        // programmatically; the radio's action listener may enable it again for a browsed file.
        newCheckpointRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (newCheckpointRadio.isSelected()) copySourcesCheckBox.setEnabled(false);
            }
        });
        // Example: checkpointPath "" selects disable, the group deselects specify, and the item
        // listener greys the sub-options. A non-empty path calls setSelected(false) on an
        // unselected button, so nothing changes and specify stays selected.
        disableIncrementalCheckBox.setSelected(!StringUtils2.isNotEmpty(checkpointPath));
        // Set explicitly because no item event fires when the disable radio keeps its state.
        checkpointCombo.setEnabled(specifyCheckpointRadio.isSelected() && newCheckpointRadio.isSelected());
        if(autoCheckpointRadio != null){
            directoryChooser.setEnabled(specifyCheckpointRadio.isSelected() && autoCheckpointRadio.isSelected());
        }
    }

    private JPanel createDirectivePanel() {
        TextPanel incrementalPanel = new TextPanel(new FlowLayout());
        String defaultDirective = "";
        // Only the first experiment supplies the default directive.
        if (null != experiments && experiments.size() > 0) {
            Iterator<Experiment> iter = experiments.iterator();
            Experiment experiment = iter.next();
            defaultDirective = experiment.getIncrementalDirective();
        }
        FormPanel directivePanel = new FormPanel();
        directiveCheckBox = new CheckBox("Incremental Directive:",
                PAResource2.IncrementalCompileChooserPanel_INCREMENTAL_DIRECTIVE);
        directiveCheckBox.setSelected(false);
        directiveCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                directiveCombo.setEnabled(directiveCheckBox.isSelected());
            }
        });
        directivePanel.addComponentRow(0, 0, directiveCheckBox, false);

        String comboLabel = "Directive Combo Box";
        directiveCombo = new ResourceComboBox(PAResource2.IncrementalCompileChooserPanel_DIRECTIVE_COMBO_BOX);
        directiveCombo.addItem("RuntimeOptimized");
        directiveCombo.addItem("TimingClosure");
        directiveCombo.addItem("Quick");
        // An experiment with a directive preselects it and ticks the checkbox; otherwise the combo
        // starts disabled.
        if (StringUtils2.isNotEmpty(defaultDirective)) {
            directiveCombo.setSelectedItem(defaultDirective);
            directiveCheckBox.setSelected(true);
        }
        directiveCombo.setEnabled(directiveCheckBox.isSelected());
        directivePanel.addComponentRow(1, 0, directiveCombo, true);
        incrementalPanel.add(new JLabel(" "));
        incrementalPanel.add(directivePanel);
        return incrementalPanel;
    }

    private JPanel createCheckpointPanel() {
        TextPanel checkpointPanel = new TextPanel(new FlowLayout());
        FormPanel layoutPanelSpecify = new FormPanel(false);
        newCheckpointRadio = new ResourceRadioButton("New design checkpoint", checkpointGroup, true,
                PAResource2.IncrementalCompileChooserPanel_SPECIFY_DESIGN_CHECKPOINT);
        // Re-enables the combo and sets copying from the current combo item: off for a project
        // source file or a placeholder, on for a browsed path.
        newCheckpointRadio.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(directiveCombo != null && autoCheckpointRadio != null)
                    directoryChooser.setEnabled(autoCheckpointRadio.isSelected());

                checkpointCombo.setEnabled(newCheckpointRadio.isSelected());
                checkpointCombo.requestFocus();
                // A SrcFile is already part of the project, so there is nothing to copy.
                if (checkpointCombo.getSelectedItem() instanceof SrcFile) {
                    copySourcesCheckBox.setEnabled(false);
                } else if (checkpointCombo.getSelectedItem().equals(ADD_CHECKPOINT_LABEL) || checkpointCombo.getSelectedItem().equals(NO_EXISTING_SOURCES_LABEL)) {
                    // don't enable copy sources
                } else {
                    copySourcesCheckBox.setEnabled(true);
                }
            }
        });
        layoutPanelSpecify.addComponentRow(0, 0, newCheckpointRadio, false);

        String comboLabel = "Combo Box";
        checkpointCombo = new CheckpointComboBox(PAResource2.IncrementalCompileChooserPanel_COMBO_BOX);
        checkpointCombo.setPreferredWidth(200);
        // Three cases: a project file shows its path as tooltip and disables copying, the add
        // placeholder opens a file chooser, and any other item (a browsed path or the no-sources
        // placeholder) goes through updateCopySourcesState.
        checkpointCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkpointCombo.getSelectedItem() instanceof SrcFile) {
                    copySourcesCheckBox.setEnabled(false);
                    checkpointCombo.setToolTipText(((SrcFile) checkpointCombo.getSelectedItem()).getDisplayPath());
                    copySourcesCheckBox.setEnabled(false);
                } else if (checkpointCombo.getSelectedItem().equals(ADD_CHECKPOINT_LABEL)) {
                    String title = "Select a file";
                    boolean onlyDirectories = false;
                    ExtensionFileFilter extFileFilter = AppEnvironment.isTitan() ? FileFilters.getTitanCheckpointFilter() : FileFilters.getCheckpointFilter();
                    // Deferred so the dialog opens after the current combo event has finished.
                    SwingUtilities.invokeLater(()-> {
                        String newCheckpoint = FileDialogs.selectFileWithFilters(parent, title, Collections.singletonList(extFileFilter), "", onlyDirectories);
                        if (StringUtils2.isNotEmpty(newCheckpoint)) {
                            // add a new item only if no item contains the same file path yet.
                            if (!checkpointCombo.containsItemValue(newCheckpoint)) {
                                checkpointCombo.addItem(newCheckpoint);
                                checkpointCombo.setSelectedItem(newCheckpoint);
                                checkpointCombo.setToolTipText(newCheckpoint);
                                copySourcesCheckBox.setEnabled(true);
                                // Example: [No Existing Utility Sources, Add] plus browsed a.dcp
                                // becomes [a.dcp], then [a.dcp, Add]; the placeholders are removed
                                // and the add entry is appended again so it stays last.
                                if (checkpointCombo.containsItemValue(NO_EXISTING_SOURCES_LABEL)) {
                                    checkpointCombo.removeItem(NO_EXISTING_SOURCES_LABEL);
                                }
                                if (checkpointCombo.containsItemValue(ADD_CHECKPOINT_LABEL)) {
                                    checkpointCombo.removeItem(ADD_CHECKPOINT_LABEL);
                                }
                                checkpointCombo.addItem(ADD_CHECKPOINT_LABEL);
                            } else {
                                // Choosing a path that is already listed just reselects it,
                                // leaving no duplicate.
                                checkpointCombo.setSelectedItem(newCheckpoint);
                            }
                        }
                    });
                } else {
                    updateCopySourcesState();
                }
            }
        });
        layoutPanelSpecify.addComponentRow(1, 0, checkpointCombo, true);

        // Starts unchecked; whether it is enabled is decided by updateCopySourcesState and the
        // listeners.
        copySourcesCheckBox = new CheckBox("Copy sources into project", false,
                PAResource2.IncrementalCompileChooserPanel_COPY_SOURCES_INTO_PROJECT);
        copySourcesCheckBox.setMnemonic('I');
        TextPanel indentCopySources = new TextPanel(new FlowLayout(FlowLayout.LEFT));
        indentCopySources.add(new JLabel("  "));
        indentCopySources.add(copySourcesCheckBox);
        layoutPanelSpecify.addComponentRow(0, 1, indentCopySources, true);

        checkpointPanel.add(new JLabel("  "));
        checkpointPanel.add(layoutPanelSpecify);
        return checkpointPanel;
    }

    private JPanel createAutoCheckpointPanel() {
        TextPanel checkpointPanelAuto = new TextPanel(new FlowLayout());
        FormPanel layoutPanelAuto = new FormPanel(false);
        autoCheckpointRadio = new ResourceRadioButton("Automatically use the checkpoint from the previous run", checkpointGroup, false,
                PAResource2.IncrementalCompileChooserPanel_AUTOMATICALLY_USE_CHECKPOINT);
        // Runs on both selection and deselection as checkpointGroup flips, so the combo, copy
        // option and directory chooser track whichever radio is now active.
        autoCheckpointRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                checkpointCombo.setEnabled(newCheckpointRadio.isSelected());
                copySourcesCheckBox.setEnabled(!autoCheckpointRadio.isSelected());
                directoryChooser.setEnabled(autoCheckpointRadio.isSelected());
            }
        });
        layoutPanelAuto.addComponentRow(0, 0, autoCheckpointRadio, true);

        TextPanel indentAuto = new TextPanel(new FlowLayout(FlowLayout.LEFT));
        indentAuto.add(new JLabel("  "));

        // Only the first experiment supplies the default directory.
        String defaultLoc = null != experiments && experiments.size() > 0
                ? experiments.iterator().next().getIncrementalCheckpointDir() : "";
        // Example: a default of /runs gives [/runs, <Local to Project>, Choose Location...]; an
        // empty default gives only the last two.
        ArrayList<String> dirOptions = new ArrayList<String>(3) {
            {
                if (StringUtils2.isNotEmpty(defaultLoc)) {
                    add(defaultLoc);
                }
                add(LOCAL_PROJECT_LABEL);
                add(CHOOSE_LOCATION_LABEL);
            }
        };
        directoryPanel = new FormPanel();
        // Preselects the experiment's directory when there is one, else the project-local label;
        // this value is also what the chooser restores after its Choose Location entry is picked.
        directoryChooser = createDirectoryChooser(directoryPanel,0,0,
                "Directory:",
                PAResource2.IncrementalCompileChooserPanel_DIRECTORY,
                dirOptions.iterator(), StringUtils2.isNotEmpty(defaultLoc) ? defaultLoc : LOCAL_PROJECT_LABEL, this, true);
        indentAuto.add(directoryPanel);
        layoutPanelAuto.addComponentRow(0,1, indentAuto, true);

        checkpointPanelAuto.add(new JLabel("  "));
        checkpointPanelAuto.add(layoutPanelAuto);
        return checkpointPanelAuto;
    }

    /**
     * Copying is enabled only when specify and new-checkpoint are both selected and the combo
     * holds a browsed path, not a project file or placeholder.
     */
    private void updateCopySourcesState() {
        if (specifyCheckpointRadio.isSelected() && newCheckpointRadio.isSelected()
                && checkpointCombo.getSelectedItem() instanceof SrcFile) {
            // already present - don't enable the copy sources button
            copySourcesCheckBox.setEnabled(false);
        } else if (specifyCheckpointRadio.isSelected() && newCheckpointRadio.isSelected()
                && !NO_EXISTING_SOURCES_LABEL.equals(checkpointCombo.getSelectedItem())
                && !ADD_CHECKPOINT_LABEL.equals(checkpointCombo.getSelectedItem())) {
            // existing custom file being used - enable the copy sources button
            copySourcesCheckBox.setEnabled(true);
        } else {
        	copySourcesCheckBox.setEnabled(false);
        }
    }

    /**
     * Cascades the specify radio's state to every sub-control, then refreshes the copy option; the
     * directive and auto-checkpoint controls are skipped when they were not built.
     */
    private void updateEnabledStates() {
    	if (directiveCheckBox != null) {
    		directiveCheckBox.setEnabled(specifyCheckpointRadio.isSelected());
    	}
        if (directiveCombo != null) {
            // directiveCombo and directiveCheckBox are created together, so the checkbox is not
            // null here.
            directiveCombo.setEnabled(directiveCheckBox.isSelected() && specifyCheckpointRadio.isSelected());
        }
        if (autoCheckpointRadio != null) {
            autoCheckpointRadio.setEnabled(specifyCheckpointRadio.isSelected());
            directoryChooser.setEnabled(specifyCheckpointRadio.isSelected() && autoCheckpointRadio.isSelected());
        }
        newCheckpointRadio.setEnabled(specifyCheckpointRadio.isSelected());
        checkpointCombo.setEnabled(specifyCheckpointRadio.isSelected() && newCheckpointRadio.isSelected());
        checkpointCombo.requestFocus();
        updateCopySourcesState();
    }

    /**
     * File name of getFile, or "" when no file is selected.
     */
    public String getFileName() {
        File f = getFile();
        if (f != null) {
            return f.getName();
        } else {
            return "";
        }
    }

    public boolean isUsingPreviousCheckpoint() {
        return autoCheckpointRadio != null && specifyCheckpointRadio.isSelected() && autoCheckpointRadio.isSelected();
    }

    /**
     * Returns "" when the auto-checkpoint row was not built. Example: <Local to Project> becomes
     * the project directory path, which is then normalized like any other path.
     */
    public String getDirectoryPath() {
        if (directoryChooser == null) {
            return "";
        }
        String path = directoryChooser.getSelectedText();
        if (path.equals(LOCAL_PROJECT_LABEL)) {
            path = project.getProjectDirPath();
        }
        return FileUtils3.normalizePath(path);
    }

    /**
     * Only usable when the panel was built with showAutoCheckpoint true, because the controls it
     * touches exist only then.
     */
    public void setAutoCheckpointVisible(boolean visible) {
        autoCheckpointRadio.setVisible(visible);
        directoryPanel.setVisible(visible);
        directoryChooser.setVisible(visible);
    }

    /**
     * Does nothing while the auto-checkpoint radio is hidden; otherwise picks the auto or
     * new-checkpoint radio and recomputes enabled states.
     */
    public void setAutoCheckpointSelected(boolean selected) {
        if (autoCheckpointRadio.isVisible()) {
            specifyCheckpointRadio.setSelected(selected);
            if (selected) {
                autoCheckpointRadio.setSelected(true);
            } else {
                newCheckpointRadio.setSelected(true);
            }
            updateEnabledStates();
        }
    }

    /**
     * "" when the directive combo is absent or disabled, which happens when the checkbox is
     * unticked or specify is not selected.
     */
    public String getDirectiveValue() {
        return (directiveCombo != null && directiveCombo.isEnabled() ? directiveCombo.getSelectedText() : "");
    }

    /**
     * Example: a SrcFile item yields its own file, a placeholder yields null, and a browsed string
     * "/x/a.dcp" yields new File("/x/a.dcp"). Returns null whenever the auto radio is selected
     * instead.
     */
    public File getFile() {
        if (!newCheckpointRadio.isSelected()) {
            return null;
        }
        if (checkpointCombo.getSelectedItem() instanceof SrcFile) {
            return ((SrcFile) checkpointCombo.getSelectedItem()).getFile();
        }
        if (checkpointCombo.getSelectedItem().equals(ADD_CHECKPOINT_LABEL) || checkpointCombo.getSelectedItem().equals(NO_EXISTING_SOURCES_LABEL)) {
            return null;
        }
        return new File(checkpointCombo.getSelectedItem().toString());
    }

    /**
     * Shows a warning and returns false when the specify and new-checkpoint radios are chosen but
     * getFileName gives an empty name, such as when a placeholder is selected.
     */
    public boolean validateSelection() {
        String fileName = getFileName();
        if (specifyCheckpointRadio.isSelected() && newCheckpointRadio.isSelected() && (fileName == null || fileName.isEmpty() || fileName.equals(NO_EXISTING_SOURCES_LABEL))) {
            HOptionPane.showTranslated(this, "Please select an existing file.", m_title, JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * A ticked but disabled checkbox counts as not selected.
     */
    public boolean isCopySourcesSelected() {
        return copySourcesCheckBox != null && copySourcesCheckBox.isEnabled() && copySourcesCheckBox.isSelected();
    }

    /**
     * True only for a browsed path string; project source files and placeholders give false.
     */
    public boolean hasExistingCheckpointSelected() {
        return newCheckpointRadio.isSelected()
                && !(checkpointCombo.getSelectedItem() instanceof SrcFile)
                && !checkpointCombo.getSelectedItem().equals(NO_EXISTING_SOURCES_LABEL)
                && !checkpointCombo.getSelectedItem().equals(ADD_CHECKPOINT_LABEL);
    }

    /**
     * Inner class, so it reads the outer project and checkpointPath at construction.
     */
    private class CheckpointComboBox extends ResourceComboBox {
        private CheckpointComboBox(Resource2 resource2) {
            super(resource2);

            // Without a project the default model is kept and only the renderer is installed.
            if (project!=null) {
                DefaultComboBoxModel model = new DefaultComboBoxModel<>();
                DesignGraphManager designs = project.getDesigns();
                FileSet utilityFileSet = designs != null ? designs.getUtilityFileSet() : null;
                if (utilityFileSet != null) {
                    // Only enabled design-checkpoint files from the utility file set are listed,
                    // sorted by name.
                    utilityFileSet.getSrcFiles().stream()
                            .filter(file -> file.getFileType().isDesignCheckpoint() && file.isEnabled())
                            .sorted((a, b) -> a.getName().compareTo(b.getName()))
                            .forEach(file -> {
                                model.addElement(file);
                            });
                    boolean reusableFound = false;
                    // DefaultComboBoxModel selects the first added element, so b.dcp and a.dcp
                    // give [a.dcp, b.dcp, Add] with a.dcp selected unless checkpointPath matches a
                    // listed file.
                    if (model.getSize() > 0) {
                        reusableFound = true;
                        if (checkpointPath!=null && !checkpointPath.isEmpty()) {
                            SrcFile chosenFile = utilityFileSet.findFileInSet(new File(checkpointPath));
                            if (chosenFile!=null)
                                model.setSelectedItem(chosenFile);
                        }
                    } else {
                        model.addElement(NO_EXISTING_SOURCES_LABEL);
                    }
                    // The add entry is appended last in every branch.
                    model.addElement(ADD_CHECKPOINT_LABEL);
                    if (checkpointPath==null || checkpointPath.isEmpty()) {
                        if (!reusableFound)
                            model.setSelectedItem(NO_EXISTING_SOURCES_LABEL);
                    }
                } else {
                    model.addElement(NO_EXISTING_SOURCES_LABEL);
                    model.addElement(ADD_CHECKPOINT_LABEL);
                }
                setModel(model);
            }

            // Installed in every case, so items are drawn with display paths whether or not a
            // project was given.
            setRenderer(new CheckpointCellRenderer());
        }

        @Override
        public String getToolTipText() { // shows the path of a selected source file
            Object item = getSelectedItem();
            if (item instanceof SrcFile) {
                return ((SrcFile) item).getDisplayPath();
            } else {
                return super.getToolTipText();
            }
        }

        @Override
        public Icons getItemDecoration(Object item) {
            return item instanceof SrcFile ? ((SrcFile)item).getIcon() : null;
        }


        // implements the ListCellRenderer interface
        private class CheckpointCellRenderer extends ItemRenderer {

            /**
             * Renders a source file as its display path and shortens any text wider than the combo
             * itself.
             */
            @Override
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected, boolean cellHasFocus) {

                String toDisplay = "";
                // Index -1 is the combo's own display area, so the list tooltip is set only for
                // popup rows.
                if (value instanceof SrcFile && 0 <= index) {
                    list.setToolTipText(((SrcFile) value).getDisplayPath());
                    toDisplay = ((SrcFile) value).getDisplayPath();
                } else if (value != null) {
                    toDisplay = value.toString();
                }

                // Set the text to be shorter than the length of the combobox if needed
                Component component = super.getListCellRendererComponent(list,
                        toDisplay, index, isSelected, cellHasFocus);
                // The cast relies on the superclass returning this renderer itself.
                if (component.getFontMetrics(component.getFont()).
                        stringWidth(toDisplay) > CheckpointComboBox.this.getSize().width) {
                    String displayStr = StringUtils2.truncateToWidth(toDisplay, component.getFontMetrics(component.getFont()),
                            CheckpointComboBox.this.getSize().width, true);
                    ((CheckpointCellRenderer) component).setText(displayStr);
                }

                return component;
            }
        }
    }

    /**
     * Adds a labelled directory combo whose Choose Location entry opens a folder chooser and
     * inserts the result at index 1.
     */
    public ResourceComboBox createDirectoryChooser(FormPanel panel, int gridx, int gridy, String buttonText, Resource2 resource2,
                                                   Iterator<String> dirOptions, String selected, Component parent, boolean scanForNewItems) {
        ResourceComboBox rcb = panel.addComboBoxWithLabel(gridx, gridy,
                buttonText,
                resource2,
                dirOptions,
                false, scanForNewItems);
        // Item count before any browsed folder was added, used to detect whether one is already
        // present.
        final int initialItemCount = rcb.getItemCount();
        rcb.setRenderer(new ListIconRenderer());
        rcb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The label is never left selected: the selection goes back to the initial value
                // at once, the popup closes and focus moves away before the chooser opens.
                if (rcb.getSelectedItem().equals(CHOOSE_LOCATION_LABEL)) {
                    rcb.setSelectedItem(selected);
                    rcb.hidePopup();
                    rcb.transferFocusBackward();
                    final Cursor cursor = panel.getCursor();
                    panel.setCursor(ComponentUtils.WAIT_CURSOR);
                    // Deferred so the folder dialog opens after this event; the saved cursor is
                    // restored once it closes.
                    SwingUtilities.invokeLater(()-> {
                        String loc = FileDialogs.selectFolder(parent, "Choose Location", null, true);
                        panel.setCursor(cursor);
                        if (loc != null) {
                            // Only one browsed folder is kept. From [Local, Choose], picks give
                            // [Local, A, Choose], then [Local, B, Choose] (A replaced).
                            if (rcb.getItemCount() == initialItemCount + 1) {
                                // Index 1 holds the previous browsed folder, which the new one
                                // replaces.
                                rcb.removeItemAt(1);
                            }
                            rcb.insertItemAt(loc, 1);
                            rcb.setSelectedIndex(1);
                        } else {
                            // Cancelling restores the initial selection.
                            rcb.setSelectedItem(selected);
                        }
                    });
                }
            }
        });
        // Wraps the icon renderer installed above, keeping it for drawing.
        rcb.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(rcb.getRenderer()) {
            @Override
            protected boolean needsSeparator(JList list, Object value, int index) {
                // With the options built in this panel, this flags the row just before the final
                // Choose Location entry; for two items both tests pick index 0.
                return (list.getModel().getSize() == 2 ? index == 0 : (list.getModel().getSize() - 2 == index));
            }
        });
        return rcb;
    }
}
