/*
 * Edits a DFX project's configuration runs in a tree table. RunTableModel adds every linked row to
 * the shared ConfigurationList and to a name index, and Run holds each row's configuration, DFX
 * mode, RM instance, parent, constraints and strategies, and decides which of its fields can be
 * edited. Cell editors and renderers write straight back into Run objects, and markModified flags
 * saved runs and their descendants. Runs come from the create dialog, from createRuns behind the
 * empty-state buttons, and from autoCreateChildRuns, which gives a parent one child per remaining
 * RM instance or configuration. Toggling instance columns rebuilds the model from the existing run
 * list.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ui.data.common.FeatureFlags;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.SynthNetlistSpec;
import ui.data.extra.ExtraData;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.constraints2.ConstraintSetCombo;
import ui.dlg.report2.ExperimentEditDialog;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.dlg.strategy.StrategyTreeComboBox;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.grid.MessagePanelFactory;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableHeaderToolTip;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.TableCellEditors.ComboEditorRenderer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.AbstractCombinedPanel;
import ui.utils.swing.table.editor.BaseCellEditor;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

public class ConfigRunsPanel extends AbstractCombinedPanel {

    /**
     * Appended to the rendered name of the constraint set that is currently active in the project.
     */
    private static final String ACTIVE_SUFFIX = " (active)";

    /**
     * Constant order is the model column order: the first fixedColumnCount constants come before
     * the instance columns and the rest come after them, so reordering constants moves table
     * columns.
     */
    public enum Column {
        NAME_COL("Name"),
        CONFIGURATION("Configuration"),
        DFX_MODE("DFX Mode"),
        RM_INSTANCE("RM Instance"),
        PARENT("Parent"),
        CONSTRAINTS("Constraints"),
        STRATEGY("Run Strategy"),
        REPORT_STRATEGY("Report Strategy");

        private String m_title;

        /**
         * Looks up by constant name, such as STRATEGY, not by title; an unknown name makes
         * Enum.valueOf throw IllegalArgumentException.
         */
        public static Column fromName(String name) {
            return Enum.valueOf(Column.class, name);
        }

        Column(String title) {
            m_title = title;
        }

        public static String getColumnName(int index) {
            switch (index) {
                case 0:
                    return NAME_COL.toString();
                case 1:
                    return CONFIGURATION.toString();
                case 2:
                    return PARENT.toString();
                case 3:
                    return CONSTRAINTS.toString();
                case 4:
                    return STRATEGY.toString();
                case 5:
                    if (FeatureFlags.isReportStrategyEnabled()) {
                        return REPORT_STRATEGY.toString();
                    }
                default:
                    return "";
            }
        }

        public String getTitle() {
            return m_title;
        }

    }

    /**
     * Tree table that shows the current model; createContentComponent builds it.
     */
    FilterableTreeTable table;
    ProjectDesignWindow project;

    /**
     * Shared run list. Every row linked into a model is also added here, and the list outlives
     * model rebuilds unless rebuild clears it.
     */
    ConfigurationList runs;
    /**
     * Current model. createModel replaces it each time the table is rebuilt.
     */
    RunTableModel model;
    /**
     * Number of leading enum columns, Name through Parent, placed before the instance columns; the
     * later enum columns start at fixedColumnCount + instanceColumnCount.
     */
    int fixedColumnCount = 5;
    /**
     * Count of instance columns shown: zero while the toggle is off, otherwise the size of the
     * instance column name list.
     */
    int instanceColumnCount = 0;

    private ResourceToggleButton showInstancesBox;
    private ResourceJideButton autoCreateButton;
    private BannerPanel2 hintPanel;
    /**
     * Kept so createModel can detach the previous selection listener before installing a new one.
     */
    private ListSelectionListener selectionListener;

    static private class RestrictedDocument extends PlainDocument {
        private String pattern = null;
        private int maxLength = Integer.MAX_VALUE;

        private RestrictedDocument(String regEx, int max) {
            pattern = regEx;
            maxLength = max;
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            if ((str == null) || str.isEmpty()) {
                return;
            }

            if (!StringUtils2.isNotEmpty(pattern) && maxLength == Integer.MAX_VALUE) {
                super.insertString(offs, str, a);
                return;
            }

            // Pasted text is filtered one character at a time. Each accepted character goes in at
            // the next free offset and is dropped once that offset reaches maxLength. With
            // maxLength 4 and every character allowed, pasting "abcdef" at offset 2 inserts only
            // "a" and "b".
            if (str.length() > 1) {
                int pos = offs;
                for (int i = 0; i < str.length(); ++i) {
                    if ((pattern == null) || (pattern.indexOf(str.charAt(i)) != -1)) {
                        if (pos < maxLength) {
                            super.insertString(pos, str.substring(i, i + 1), a);
                            ++pos;
                        }
                    }
                }
            } else {
                if ((pattern == null) || (pattern.contains(str))) {
                    if (offs < maxLength) {
                        super.insertString(offs, str, a);
                    }
                }
            }
        }
    }

    /**
     * Form for a new run. On submit the run goes into the model with the default strategies of the
     * default experiment template.
     */
    private class CreateRunDialog extends StandardDialog2 {

        protected ResourceComboBox parentCombo;
        protected ResourceComboBox dfxModeCombo;
        protected ResourceComboBox configCombo;
        protected ResourceComboBox rmInstanceCombo;
        protected CheckBox autoCreateCheck;

        protected ResourceTextField nameField;
        private String runName;

        public CreateRunDialog(Component component, String title,
                                String suggestedName) {
            super(component, title, OptionType.OK_CANCEL_OPTION);
            this.runName = suggestedName;
            init();
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            form.setOpaque(false);
            int row = 0;

            // Parent choices are visible synthesis experiments followed by the runs already in the
            // table.
            ArrayList parents = getParentChoices();
            nameField = form.addTextField(0, row++, "Run:",
                    runName, PAResource3.PRConfigRunsTreeTablePanel_RUN, true, true);

            parentCombo = form.addComboBox(0, row++, "Parent:",
                    PAResource3.PRConfigRunsTreeTablePanel_PARENT,
                    parents.iterator(), false, true);

            ArrayList configs = new ArrayList();
            for (Configuration config : runs.getConfigurations()) {
                configs.add(config);
            }
            dfxModeCombo = form.addComboBox(0, row++, "DFX Mode:",
                    null,
                    ExperimentConfig.getDfxModes().iterator(), false, true);

            configCombo = form.addComboBox(0, row++, "Configuration:",
                    PAResource3.PRConfigRunsTreeTablePanel_CONFIGURATION,
                    configs.iterator(), false, true);

            rmInstanceCombo = form.addComboBox(0, row++, "RM Instance:",
                    null,
                    runs.getRmInstances(true).iterator(), false, true);

            // Auto creation of child runs starts out checked.
            autoCreateCheck = form.addCheckBox(0, row++, "Auto Create Child Runs",
                    true, null, true, true);

            // The DFX mode, RM instance and auto create widgets and their labels appear only for
            // projects with abstract shell support. The RM instance combo stays disabled until an
            // abstract shell parent is picked.
            boolean isAbs = project.getProject().isAbsShellSupported();
            dfxModeCombo.setVisible(isAbs);
            rmInstanceCombo.setVisible(isAbs);
            rmInstanceCombo.setEnabled(false);
            autoCreateCheck.setVisible(isAbs);
            if (dfxModeCombo.getLabel() != null) {
                dfxModeCombo.getLabel().setVisible(isAbs);
            }
            if (rmInstanceCombo.getLabel() != null) {
                rmInstanceCombo.getLabel().setVisible(isAbs);
            }

            // The chosen parent decides which fields apply. An experiment parent gives a top-level
            // run with its own mode and configuration. A run parent gives a child that cannot pick
            // a mode or auto create, and under an abstract shell parent that child takes an RM
            // instance instead of a configuration.
            parentCombo.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent itemEvent) {

                    if (parentCombo.getSelectedItem() instanceof Experiment) {
                        dfxModeCombo.setEnabled(true);
                        configCombo.setEnabled(true);
                        rmInstanceCombo.setEnabled(false);
                        autoCreateCheck.setEnabled(true);
                    } else if (parentCombo.getSelectedItem() instanceof Run) {
                        Run run = (Run) parentCombo.getSelectedItem();
                        boolean isDefaultMode=ExperimentConfig.getAbstractShellMode().equalsIgnoreCase(run.getDfxMode());
                        configCombo.setEnabled(!isDefaultMode);
                        rmInstanceCombo.setEnabled(isDefaultMode);
                        autoCreateCheck.setEnabled(false);
                        dfxModeCombo.setEnabled(false);
                    }
                }
            });

            nameField.addKeyListener(new KeyListener() {
                @Override
                public void keyTyped(KeyEvent keyEvent) {
                }

                @Override
                public void keyPressed(KeyEvent keyEvent) {
                }

                @Override
                public void keyReleased(KeyEvent keyEvent) {
                    // OK follows the field on every key release, so a blank name disables it and
                    // any text enables it.
                    if (StringUtils2.isNotEmpty(nameField.getText())) {
                        setOkEnabled(true);
                    } else {
                        setOkEnabled(false);
                    }
                }
            });

            // Sets the initial width of the dialog
            int popupDlgWidth = Math.max(ComponentUtils.scaleFloat(300),
                    form.getPreferredSize().width);
            // At least 300 scaled pixels wide, or wider when the form's content needs it.
            form.setPreferredSize(new Dimension(popupDlgWidth,
                    form.getPreferredSize().height));

            return form;
        }

        private void setOkEnabled(boolean bEnabled) {
            getOkButton2().setEnabled(bEnabled);
        }

        public void submit() {
            String name = nameField.getText();
            // A blank name skips creation, but the call still reaches super.submit below.
            if ((name != null) && (name.trim().length() > 0)) {
                name = name.trim();
                // Duplicates are checked against table rows and against project runs that have no
                // configuration name. On a clash the error is shown and the early return keeps the
                // dialog open.
                if (!isNameUnique(name)) {
                    HOptionPane.showTranslated(this, "Config Run name '" + name + "' is already defined.", "Create Configuration Run", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // A new run gets the default run strategy of the default experiment template, and
                // a default report strategy only when that feature flag is on.
                Experiment2 experiment = ExperimentRegistry.getInstance().getTemplate(ExperimentConfig.DEFAULT_TYPE);
                ExpStrategy expStrategy = ExperimentRegistry.getInstance().getDefaultStrategy(experiment);
                ReportSpecStore reportStrategy = FeatureFlags.isReportStrategyEnabled() ? ExperimentRegistry.getInstance().getDefaultReportStrategy(experiment) : null;

                // The parent is passed as the combo's selected text.
                Run run = model.addRunWithName(name, expStrategy,
                        reportStrategy, parentCombo.getSelectedText());
                // This goes through setValueAt, and markModified leaves a NEW run's state
                // unchanged.
                run.setConfiguration((Configuration) configCombo.getSelectedItem());
                if (project.getProject().isAbsShellSupported()) {
                    run.setDfxMode(dfxModeCombo.getSelectedText());
                    // The RM instance is stored only when the chosen parent run is in abstract
                    // shell mode.
                    if (run.isDefaultModeChild()) {
                        run.setRmInstance(rmInstanceCombo.getSelectedText());
                    }
                    // Only a top-level run gets children auto created, based on the mode just set.
                    if (autoCreateCheck.isChecked() && !run.isChildRun()) {
                        autoCreateChildRuns(List.of(run));
                    }
                }

                // Refreshes buttons, empty state and tree expansion after the add.
                ConfigRunsPanel.this.update();
            }
            super.submit();
        }

        @Override
        protected String getTitleText() {
            return "Specify a run name, select a parent run and choose a configuration";
        }

    }

    /**
     * Combo used as both renderer and editor for the Configuration column. Its choices are rebuilt
     * from the current configuration list each time it is configured for a cell.
     */
    class ConfigCellEditor extends ComboEditorRenderer {

        public ConfigCellEditor() {
            super(new StyledTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable jTable,
                                                               Object o, boolean selected, boolean focused, int row,
                                                               int column) {
                    super.getTableCellRendererComponent(jTable, o, selected, focused,
                            row, column);
                    return this;
                }
            });
        }

        public void configureTableCellEditorRendererComponent(JTable jTable,
                                                              Component component, boolean isSelected, Object o, boolean isHasFocus,
                                                              boolean isChanged, int row, int column) {
            JComboBox cb = (JComboBox) component;
            DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();
            model.removeAllElements();

            // The combo is refilled on every call, so configurations that were added or removed
            // appear without recreating the editor.
            for (Configuration config : runs.getConfigurations()) {
                model.addElement(config);
            }
            // Preselects the cell's current configuration.
            model.setSelectedItem(table.getValueAt(row, column));
            super.configureTableCellEditorRendererComponent(jTable, component,
                    isSelected, o, isHasFocus, isChanged, row, column);
        }
    }

    /**
     * Combo for the Parent column. The combo lists parents by name, and the run's own subtree is
     * removed from the list.
     */
    class ParentCellEditor extends ComboEditorRenderer {
        protected int editingRow;

        public ParentCellEditor() {

            super(new StyledTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable jTable,
                                                               Object o, boolean selected, boolean focused, int row,
                                                               int column) {
                    super.getTableCellRendererComponent(jTable, o, selected, focused,
                            row, column);

                    // Parent values can be name strings, synth netlist specs or experiments; each
                    // is shown by its text with the constraint set icon.
                    if ((o instanceof String) ||
                            (o instanceof SynthNetlistSpec) ||
                            (o instanceof Experiment)) {
                        setText(o.toString());
                        setIcon(Icons.CONSTRAINT_SET.getIcon());
                    }

                    return this;
                }
            });
        }

        public void configureTableCellEditorRendererComponent(JTable jTable,
                                                              Component component, boolean isSelected, Object o, boolean isHasFocus,
                                                              boolean isChanged, int row, int column) {
            // Remembers the row being configured.
            editingRow = row;
            JComboBox cb = (JComboBox) component;
            DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();
            Run currentRun = ConfigRunsPanel.this.model.getTypedRow(row);
            // Only editable parent cells, which belong to NEW runs with no experiment, get the
            // full list of choices.
            if (currentRun != null && currentRun.isCellEditable(column)) {
                model.removeAllElements();
                // The combo holds names, so the current parent is matched by name to pick the
                // entry that will be selected.
                String selectedName = currentRun.parent.toString();
                Object selectedItem = table.getValueAt(row, column);

                ArrayList parentArray = getParentChoices();
                for (Object parent : parentArray) {
                    String parentName = parent.toString();
                    if (selectedName.equals(parentName)) {
                        selectedItem = parentName;
                    }
                    model.addElement(parentName);
                }

                // Get all names in the tree so we can remove from the dropdown
                // ensuring that loops are not created
                for (String name : currentRun.getAllNames()) {
                    // Entries are name strings, so a name is removed as the plain string whether or
                    // not the registry knows it.
                    Object runByName = ExperimentRegistry.getInstance().findRun(project.getProject(), name);
                    if (runByName != null) {
                        model.removeElement(name);
                    } else {
                        model.removeElement(name);
                    }
                }
                model.setSelectedItem(selectedItem);
            } else {
                // Rows that cannot be edited show a one-item list holding the current value.
                model.removeAllElements();
                model.addElement(table.getValueAt(row, column));
            }
            super.configureTableCellEditorRendererComponent(jTable, component,
                    isSelected, o, isHasFocus, isChanged, row, column);
        }
    }

    /**
     * Uses the strategy tree of an ExperimentEditDialog as both renderer and editor. The same
     * component is returned for every cell and is reselected to that cell's strategy each time.
     */
    class StrategyCellEditor extends BaseCellEditor {
        ExperimentEditDialog strategyChooser;
        StrategyTreeComboBox strategyComponent;

        public StrategyCellEditor() {
            String title = "Choose Strategy";
            strategyChooser = new ExperimentEditDialog(project,
                    project.getProject().getActiveRun(),
                    PAResource3.PRConfigRunsTreeTablePanel_CHOOSE_STRATEGY) {
                @Override
                protected void setCurrentStrategy(ExpStrategy strategy) {
                    // A pick in the tree is written straight into the run at the row recorded by
                    // getTableCellEditorComponent, found through the table's row mapping.
                    Run currentRun = getRunAt(StrategyCellEditor.this.row);
                    if (currentRun != null) {
                        currentRun.strategy = strategy;
                    }
                }
            };
            strategyChooser.getBrowseButton().setVisible(false);
            strategyChooser.getMainPanel().getTable().installPopupButtonListener(true);
            strategyChooser.setReadOnly(false);
            strategyComponent = strategyChooser.getTable();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean selected, boolean focus, int row, int column) {
            ExpStrategy strategy = (ExpStrategy) value;
            strategyChooser.setReadOnly(false);
            strategyChooser.getEditPanel().selectInTree(strategy);
            strategyChooser.getMainPanel().selectInTree(strategy);
            return strategyComponent;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean selected, int row, int column) {
            ExpStrategy strategy = (ExpStrategy) value;
            // Records the cell being edited; setCurrentStrategy uses it to find the run.
            this.row = row;
            this.column = column;
            strategyChooser.setReadOnly(false);
            strategyChooser.getEditPanel().selectInTree(strategy);
            strategyChooser.getMainPanel().selectInTree(strategy);
            return strategyComponent;
        }

        @Override
        public Object getCellEditorValue() {
            // The committed value is whatever strategy the dialog currently holds.
            return strategyChooser.getStrategy();
        }
    }

    /**
     * Report strategy editor built around a StrategyTreeChooser. The chooser's strategy type is
     * read once, from the active run's settings, when the editor is built.
     */
    class ReportStrategyCellEditor extends BaseCellEditor {
        StrategyTreeChooser reportStrategyChooser;

        public ReportStrategyCellEditor() {
            String title = "Choose Report Strategy";
            int strategyType = project.getProject().getActiveRun().getSettings().getStrategyType();
            reportStrategyChooser = new StrategyTreeChooser(strategyType,
                    PAResource3.PRConfigRunsTreeTablePanel_CHOOSE_REPORT_STRATEGY) {

                @Override
                public void onStrategyApplied(boolean fireDone) {
                    // The row was converted to the model's row when editing began, so the run is
                    // looked up in the model. The chosen strategy is then written directly into
                    // that run.
                    Run currentRun = ConfigRunsPanel.this.model.getTypedRow(ReportStrategyCellEditor.this.row);
                    if (currentRun != null) {
                        currentRun.reportStrategy = getSelectedStrategy();
                    }
                }
            };
        }

        @Override
        public Component getTableCellEditorComponent(JTable jTable, Object value,
                                                     boolean selected, int row, int column) {
            // Maps the view row to the model row and then through any wrapping models to the
            // actual row, so onStrategyApplied can pass it to getTypedRow directly.
            int modelRow = jTable.convertRowIndexToModel(row);
            this.row = TableModelWrapperUtils.getActualRowAt(jTable.getModel(), modelRow);
            ReportSpecStore currentStrategy = (ReportSpecStore) value;
            reportStrategyChooser.setSelectedItem(currentStrategy.getLabel(false));
            return reportStrategyChooser;
        }

        @Override
        public Object getCellEditorValue() {
            return reportStrategyChooser.getSelectedStrategy();
        }

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object o,
                                                       boolean selected, boolean hasFocus, int row, int column) {
            return reportStrategyChooser;
        }
    }

    /**
     * Edits the Constraints column with a ConstraintSetCombo inside a ConstraintsPanel. The
     * renderer and the editor share that panel and reset its selection for each cell.
     */
    class ConstraintsCellEditor extends BaseCellEditor {
        ConstraintsPanel constraintsEditor;

        public ConstraintsCellEditor() {
            String title = "Choose Constraints set";
            FileSet constraintSet = getConstraintsAt(row);
            ConstraintSetCombo constraintsChooser =
                    new ConstraintSetCombo(project.getProject(),
                            constraintSet,
                            PAResource3.PRConfigRunsTreeTablePanel_CHOOSE_CONSTRAINTS_SET);

            constraintsChooser.setConstraintSet(getConstraintsAt(row));
            // Combo selections reach this override through ConstraintsPanel.actionPerformed, which
            // hands them to the run at the recorded row via setValueAt with the constraints enum
            // index.
            constraintsEditor = new ConstraintsPanel(constraintsChooser) {
                public void setConstraintSet(FileSet constraints) {
                    Run currentRun = getRunAt(ConstraintsCellEditor.this.row);
                    if (currentRun != null) {
                        currentRun.setValueAt(constraints, Column.CONSTRAINTS.ordinal());
                    }
                }
            };

        }

        @Override
        public Component getTableCellRendererComponent(JTable jTable,
                                                       Object o, boolean selected, boolean focused, int row,
                                                       int column) {
            // Rendering also records row and column, in the same fields that editing uses.
            this.row = row;
            this.column = column;
            FileSet fileSet;
            // An empty cell falls back to the run's constraints value, read through
            // getConstraintsAt.
            if (o != null) {
                fileSet = (FileSet) o;
            } else {
                fileSet = getConstraintsAt(this.row);
            }
            constraintsEditor.getChooser().setConstraintSet(fileSet);
            return constraintsEditor;
        }

        @Override
        public Component getTableCellEditorComponent(JTable jTable,
                                                     Object o, boolean selected, int row, int column) {
            this.row = row;
            this.column = column;
            FileSet fileSet;
            if (o != null) {
                fileSet = (FileSet) o;
            } else {
                fileSet = getConstraintsAt(this.row);
            }
            constraintsEditor.getChooser().setConstraintSet(fileSet);
            return constraintsEditor;
        }

        @Override
        public Object getCellEditorValue() {
            return constraintsEditor.getSelectedConstraintSet();
        }

    }

    /**
     * Holds the chooser and routes its action events into setConstraintSet, which
     * ConstraintsCellEditor overrides to store the choice on a run.
     */
    private class ConstraintsPanel extends JPanel implements ActionListener {

        ConstraintSetCombo constraintsChooser;

        public ConstraintsPanel(ConstraintSetCombo chooser) {
            setLayout(new BorderLayout());
            constraintsChooser = chooser;
            add(constraintsChooser, BorderLayout.CENTER);
            constraintsChooser.addActionListener(this);
        }

        public FileSet getSelectedConstraintSet() {
            return constraintsChooser.getSelectedConstraintSet();
        }

        public void setConstraintSet(FileSet fileSet) {
            constraintsChooser.setConstraintSet(fileSet);
        }

        public ConstraintSetCombo getChooser() {
            return constraintsChooser;
        }

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            Object o = actionEvent.getSource();
            // Only events from a ConstraintSetCombo are handled. The selection is pushed through
            // setConstraintSet so that overrides see every change.
            if (o instanceof ConstraintSetCombo) {
                ConstraintSetCombo chooser = (ConstraintSetCombo) o;
                setConstraintSet(chooser.getSelectedConstraintSet());
            }
        }
    }

    /**
     * Shows constraint sets, run strategies and report strategies, each with an icon for
     * user-defined or factory origin and its own display text.
     */
    class StrategyCellRenderer extends ComboBoxRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            String name = value.toString();
            if (value instanceof FileSet) {
                getStyledLabel().setIcon(Icons.CONSTRAINT_SET.getIcon());
                // The check compares by text. For example, an active set named "set1" is shown as
                // "set1 (active)".
                if (project.getProject().getActiveConstraintSet().toString().equals(value.toString())) {
                    name = value.toString() + ACTIVE_SUFFIX;
                }
            } else if (value instanceof ExpStrategy) {
                if (((ExpStrategy) value).isUserDefined()) {
                    getStyledLabel().setIcon(Icons.USER_STRATEGY.getIcon());
                } else {
                    getStyledLabel().setIcon(Icons.FACTORY_STRATEGY.getIcon());
                }
                name = ((ExpStrategy) value).getDisplayName();
            } else if (value instanceof ReportSpecStore) {
                if (((ReportSpecStore) value).isUserDefined()) {
                    getStyledLabel().setIcon(Icons.USER_STRATEGY.getIcon());
                } else {
                    getStyledLabel().setIcon(Icons.FACTORY_STRATEGY.getIcon());
                }
                name = ((ReportSpecStore) value).getLabel(false);
            }
            // The base renderer runs first and sets its own text, so setValue afterwards replaces
            // that text with the computed name.
            Component retVal = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            setValue(name);
            return retVal;
        }
    }

    /**
     * Tree model of Run rows. linkRow adds a row to the tree, to runsByName and to the panel's
     * ConfigurationList, and removeRun undoes all three, so the tree, index and list stay in step.
     */
    class RunTableModel extends ExpandableTableModel<Run>
            implements ColumnDraggableSupport, HeaderStyleModel {
        private ProjectManager project;
        /**
         * Name index used to find parent rows; a later run with the same name replaces the earlier
         * entry.
         */
        private HashMap<String, Run> runsByName = new HashMap<String, Run>();

        public RunTableModel(ProjectManager project,
                             ArrayList<Run> rows) {
            super(rows);
            this.project = project;

            // With an empty run list, rows come from the project's experiments, but only when at
            // least one visible, non-synthesis experiment has results or a configuration name;
            // otherwise the table starts empty.
            if (runs.getRuns().size() == 0) {
                // No runs specified, so initialize what there is
                ArrayList<Experiment> experiments = (ArrayList<Experiment>) this.project.getRunMgr().getExperiments();
                boolean experimentsExist = false;
                for (Experiment experiment : experiments) {
                    if ((experiment.hasResults() || !experiment.getSettings().getConfigurationName().isEmpty())
                            && (!experiment.isSynthesis())
                            && !experiment.isHidden()) {
                        experimentsExist = true;
                        break;
                    }
                }
                if (experimentsExist) {
                    // Once that test passes, every visible non-synthesis experiment gets a run,
                    // not just the experiments that passed it.
                    for (Experiment experiment : experiments) {
                        if (!experiment.isSynthesis() && !experiment.isHidden()) {
                            addRunForExperiment(experiment);
                        }
                    }
                }
            } else {
                // With a non-empty list, the existing runs are copied aside, the list is cleared
                // and each run is re-added to this new model. copyFrom then restores its edited
                // fields and state, which is how a rebuild for the instance toggle keeps edits.
                ArrayList<Run> originalRuns = new ArrayList<Run>();
                originalRuns.addAll(runs.getRuns());

                runs.clearRuns();
                for (Run originalRun : originalRuns) {
                    Run newRuns = null;
                    // A NEW run is re-created by name under its parent reference; a saved run is
                    // re-created from its experiment and state.
                    if (originalRun.isNew()) {
                        newRuns = addRunWithName(originalRun.name,
                                originalRun.strategy,
                                originalRun.reportStrategy,
                                originalRun.parent);
                    } else {
                        newRuns = addRun(originalRun.getExperimentRun(), originalRun.state);
                    }
                    newRuns.copyFrom(originalRun);
                }
            }
            expandAll();
        }

        /**
         * Returns the run already registered under the experiment's name, so each experiment
         * yields at most one row. Null and synthesis experiments give null.
         */
        private Run addRunForExperiment(Experiment experiment) {
            if (experiment == null) {
                return null;
            }

            Run parent = null;

            if (runsByName.containsKey(experiment.getName())) {
                return runsByName.get(experiment.getName());
            }

            if (experiment.isSynthesis()) {
                return null;
            }

            // The parent of an implementation is found by recursing on the run of its synth spec.
            // Because that recursion returns null for a synthesis run, the implementation then
            // lands at top level.
            if (experiment.isImplementation()) {
                SynthNetlistSpec synthSpec =
                        experiment.getSettings().getSynthSpec(project);

                if (synthSpec != null) {
                    parent = addRunForExperiment(synthSpec.getSynthRun());
                } else {
                    parent = null;
                }
            }

            Run run = new Run(project, experiment, this);
            linkRow(parent, run);
            return run;
        }

        /**
         * Direct children are taken out of runsByName and the run list and detached first. Then
         * the run's own row, its name entry and its list entry are removed.
         */
        public void removeRun(Run run) {
            for (Run child : (ArrayList<Run>) (ArrayList) run.getChildren()) {
                runsByName.remove(child.getName());
                runs.removeRun(child);
            }
            run.removeAllChildren();
            removeRowInternal(run);
            runsByName.remove(run.getName());
            runs.removeRun(run);
        }

        /**
         * The new run is nested under the row named after the experiment's parent experiment when
         * that row already exists, and added at top level otherwise. Firing the change also
         * re-expands the tree.
         */
        public Run addRun(Experiment experiment, DfxWizard.ChangeState state) {
            Run child = new Run(project, experiment, this, state);
            Run parent = null;
            if ((experiment.getParentExperiment() != null) &&
                    (runsByName.containsKey(experiment.getParentExperiment().getName()))) {
                parent = runsByName.get(experiment.getParentExperiment().getName());
            }
            linkRow(parent, child);
            fireTableDataChanged();
            return child;
        }

        /**
         * The type of parentRef picks both the Run constructor and the parent row. An experiment
         * or a synth netlist spec is looked up by its run's name, and a string is looked up as
         * given. Any other type, null included, builds no run, so nothing is linked and null is
         * returned.
         */
        public Run addRunWithName(String name, ExpStrategy strategy,
                                  ReportSpecStore reportStrategy, Object parentRef) {
            Run child = null;
            Run parent = null;
            if (parentRef instanceof Experiment) {
                child = new Run(project, this, name, strategy, reportStrategy,
                        (Experiment) parentRef);

                if (runsByName.containsKey(((Experiment) parentRef).getName())) {
                    parent = runsByName.get(((Experiment) parentRef).getName());
                }
            } else if (parentRef instanceof String) {
                child = new Run(project, this, name, strategy, reportStrategy,
                        (String) parentRef);

                if (runsByName.containsKey((String) parentRef)) {
                    parent = runsByName.get((String) parentRef);
                }
            } else if (parentRef instanceof SynthNetlistSpec) {
                child = new Run(project, this, name, strategy, reportStrategy,
                        (SynthNetlistSpec) parentRef);
                if (runsByName.containsKey(((SynthNetlistSpec) parentRef).
                        getSynthRun().getName())) {
                    parent = runsByName.
                            get(((SynthNetlistSpec) parentRef).
                                    getSynthRun().getName());
                }
            }
            linkRow(parent, child);
            fireTableDataChanged();
            ConfigRunsPanel.this.update();
            return child;
        }

        /**
         * Places the row in the tree, indexes it by name and appends it to the shared run list, in
         * that order. A null child is ignored.
         */
        private void linkRow(Run parent, Run child) {
            if (child == null)
                return;
            if (parent == null)
                addRow(child);
            else {
                addRow(parent, child);
            }

            if(runsByName != null && child.getName() != null)
                runsByName.put(child.getName(), child);

            runs.addRun(child);

        }

        /**
         * Re-places the row under the given run, or at top level when that run is null. runsByName
         * and the run list are left unchanged.
         */
        public void moveRun(Run oldParent, Run run) {
            removeRowInternal(run);
            if (oldParent == null) {
                addRow(run);
            } else {
                addRow(oldParent, run);
            }
        }

        public boolean containsRunName(String name) {
            if (runsByName.containsKey(name)) {
                return true;
            }
            return false;
        }

        /**
         * Same as moveRun, but the parent row is found by the experiment's name; an unknown name
         * puts the row at top level.
         */
        public void attachRun(Experiment parent, Run child) {
            removeRowInternal(child);
            Run parentRun = runsByName.get(parent.getName());
            if (parentRun == null) {
                addRow(child);
            } else {
                addRow(parentRun, child);
            }
        }


        public Run getRunByName(String name) {
            if (runsByName.containsKey(name)) {
                return runsByName.get(name);
            }

            return null;
        }

        /**
         * Base count of eight enum columns; ConfigRunsModel overrides this to add the instance
         * columns.
         */
        @Override
        public int getColumnCount() {
            return Column.values().length;
        }


        public String getColumnName(int columnIndex) {
            return Column.values()[columnIndex].getTitle();
        }

        /**
         * Every data change re-expands the whole tree, so new children are visible at once.
         */
        @Override
        public void fireTableDataChanged() {
            super.fireTableDataChanged();
            expandAll();
        }

        @Override
        public CellStyle getHeaderStyleAt(int row, int col) {

            // Only instance column headers are centred; every other header gets a default style.
            if (col >= fixedColumnCount &&
                    col < fixedColumnCount + instanceColumnCount) {
                CellStyle style = new CellStyle();
                // center the header horizontally
                style.setHorizontalAlignment(SwingConstants.CENTER);
                return style;
            }
            return new CellStyle();

        }

        @Override
        public boolean isHeaderStyleOn() {
            return true;
        }

        /**
         * No column can be dragged, so view positions stay equal to the model indices that the
         * fixed/instance column arithmetic uses.
         */
        @Override
        public boolean isColumnDraggable(int columnIndex) {
            return false;
        }
    }


    /**
     * One table row. It is built either from a saved experiment, with state UNMODIFIED unless one
     * is given, or by name for a new run. A run built by name has state NEW, the active constraint
     * set, standard DFX mode, no experiment, and no configuration until one is set.
     */
    public class Run extends TreeRow {
        private String name;
        /**
         * Parent reference: a synth netlist spec or a run name string. copyFrom replaces it with
         * its text.
         */
        private Object parent;
        private FileSet constraints;
        private DeviceInfo deviceInfo;
        /**
         * Name given at creation; getLabel returns it.
         */
        private String originalName;
        private Configuration configuration;
        private ExpStrategy strategy;
        private ReportSpecStore reportStrategy;

        private ProjectManager project;
        /**
         * Extra data read from a saved experiment that required saving. While it is non-null,
         * requiresSaving reports true.
         */
        private ExtraData extraData = null;
        private Experiment experiment = null;
        private DfxWizard.ChangeState state;
        private String dfxMode = "";
        private String rmInstance = "";

        /**
         * Children stashed per DFX mode, so switching a run's mode back restores the children it
         * had in that mode.
         */
        private HashMap<String, List<Run>> childrenByMode = new HashMap<String, List<Run>>();

        /**
         * Set when the run's DFX mode is changed in the table, which makes the run a candidate for
         * auto creating children; autoCreateChildRuns clears it.
         */
        private boolean parentRun;

        public Run(ProjectManager project, Experiment experiment, ExpandableTableModel model) {
            this(project, experiment, model, DfxWizard.ChangeState.UNMODIFIED);
        }

        public Run(ProjectManager project, Experiment experiment, ExpandableTableModel model,
                   DfxWizard.ChangeState state) {
            super(model);
            this.project = project;
            this.name = experiment.getName();
            this.parent = experiment.getSettings().getSynthSpec(project);
            this.constraints = experiment.getSettings().getConstraintSet();
            this.deviceInfo = project.getDeviceInfo();
            this.strategy = experiment.getStrategy();
            this.reportStrategy = FeatureFlags.isReportStrategyEnabled() ? experiment.getReportStrategy() : null;
            this.originalName = experiment.getName();
            this.state = state;
            this.experiment = experiment;
            // The configuration is looked up by the experiment's stored name. When it is missing
            // or no longer in the list, the default configuration is used.
            this.configuration = runs.findConfiguration(experiment.getSettings().
                    getConfigurationName());
            if (configuration == null || !runs.getConfigurations().contains(configuration)) {
                configuration = runs.getDefaultConfiguration();
            }
            // Extra data is captured only for experiments that need saving.
            if (experiment.requiresSaving()) {
                extraData = new ExtraData();
                experiment.getSettings().readExtraData(extraData);
            }

            dfxMode = experiment.getSettings().getDfxMode();
            rmInstance = experiment.getSettings().getRmInstance();

        }

        public Run(ProjectManager project, ExpandableTableModel model, String name,
                   ExpStrategy strategy, ReportSpecStore reportStrategy, String parent) {
            super(model);
            this.project = project;
            this.name = name;
            this.parent = parent;
            this.constraints = project.getConstraintsMgr().getActiveSet();
            this.deviceInfo = project.getDeviceInfo();
            this.strategy = strategy;
            this.reportStrategy = reportStrategy;
            this.originalName = name;
            this.state = DfxWizard.ChangeState.NEW;
            dfxMode = ExperimentConfig.getStandardMode();
        }

        public Run(ProjectManager project, ExpandableTableModel model, String name,
                   ExpStrategy strategy, ReportSpecStore reportStrategy, Experiment parent) {
            // An experiment parent is wrapped in a new SynthNetlistSpec.
            this(project, model, name, strategy, reportStrategy, new SynthNetlistSpec(parent));
        }

        public Run(ProjectManager project, ExpandableTableModel model, String name,
                   ExpStrategy strategy, ReportSpecStore reportStrategy, SynthNetlistSpec parent) {
            super(model);
            this.project = project;
            this.name = name;
            this.parent = parent;
            this.constraints = project.getConstraintsMgr().getActiveSet();
            this.deviceInfo = project.getDeviceInfo();
            this.strategy = strategy;
            this.reportStrategy = reportStrategy;
            this.originalName = name;
            this.state = DfxWizard.ChangeState.NEW;
            dfxMode = ExperimentConfig.getStandardMode();
        }

        public boolean isParentRun() {
            return parentRun;
        }

        public void setParentRun(boolean parentRun) {
            this.parentRun = parentRun;
        }

        public HashMap<String, List<Run>> getChildrenByDfxMode() {
            return childrenByMode;
        }

        /**
         * Ignores plural and returns originalName.
         */
        public String getLabel(boolean plural) {
            return originalName;
        }

        @Override
        public Object getRawValue(int col) {
            if (col < fixedColumnCount) {
                return getColumnValue(col);
            } else if (col >= fixedColumnCount + instanceColumnCount) {
                return getColumnValue(col - instanceColumnCount);
            }

            // For a child of an abstract shell run, show its RM instance
            if (isDefaultModeChild()) {
                String moduleName = runs.getInstanceColumnNames().get(col - fixedColumnCount);
                // rmInstance holds "module:instance". With instance column "m1" and rmInstance
                // "m1:r2" the cell shows "r2"; with any other module prefix the cell is blank.
                if (rmInstance.startsWith(moduleName + ":")) {
                    return rmInstance.substring(rmInstance.indexOf(":") + 1);
                } else {
                    return "";
                }
            } else {
                // Show PartitionDef Instances
                int index = col - fixedColumnCount;
                // Other rows show the second element of the configuration's module pair at the
                // instance column's position.
                return ((Pair2) runs.getModulePairs(configuration).
                        get(index)).getSecond();
            }
        }

        /**
         * Returns values by enum index; any index outside the enum gives null.
         */
        public Object getColumnValue(int col) {
            if (col >= 0 && col < Column.values().length) {
                Column column = Column.values()[col];
                switch (column) {
                    case NAME_COL:
                        return name;
                    case CONFIGURATION:
                        // An abstract shell child shows a blank configuration, and every child run
                        // shows a blank DFX mode.
                        if (isDefaultModeChild()) return "";
                        return configuration;
                    case DFX_MODE:
                        if (isChildRun()) return "";
                        return dfxMode;
                    case RM_INSTANCE:
                        // Runs that are not abstract-shell children show no RM instance. The stored
                        // instance is kept, so it returns after a reparent or mode change back.
                        if (!isDefaultModeChild()) {
                            return "";
                        }
                        return rmInstance;
                    case PARENT:
                        return parent;
                    case CONSTRAINTS:
                        return constraints;
                    case STRATEGY:
                        return strategy;
                    case REPORT_STRATEGY:
                        return reportStrategy;
                }
            }
            return null;
        }

        /**
         * Instance columns are never editable. Other columns are shifted back to enum indices
         * before the per-field rule is applied.
         */
        @Override
        public boolean isCellEditable(int col) {
            if (col < fixedColumnCount) {
                return isFieldEditable(col);
            } else if (col >= fixedColumnCount + instanceColumnCount) {
                return isFieldEditable(col - instanceColumnCount);
            }

            return false;
        }

        /**
         * A run is a child only when its tree parent is another Run; rows under the root count as
         * top level.
         */
        public boolean isChildRun() {
            return getParent() instanceof Run;
        }

        /**
         * True for a child whose parent run is in abstract shell mode, compared ignoring case.
         * Such children take an RM instance instead of a configuration.
         */
        public boolean isDefaultModeChild() {
            if (isChildRun()) {
                Run parentRun = (Run) getParent();
                return parentRun.getDfxMode().equalsIgnoreCase(ExperimentConfig.getAbstractShellMode());
            }
            return false;
        }

        /**
         * Per-field rule by enum index. Name is never editable; configuration is editable except
         * for abstract shell children, and RM instance only for them. DFX mode is editable only
         * for top-level runs, parent only for NEW runs without an experiment, and constraints and
         * strategy always.
         */
        public boolean isFieldEditable(int col) {
            if (col >= 0 && col < Column.values().length) {
                Column column = Column.values()[col];
                switch (column) {
                    case NAME_COL:
                        return false;
                    case CONFIGURATION:
                        return !isDefaultModeChild();
                    case RM_INSTANCE:
                        return isDefaultModeChild();
                    case DFX_MODE:
                        return !isChildRun();
                    case PARENT:
                        if (state == DfxWizard.ChangeState.NEW
                                && experiment == null) {
                            return true;
                        } else {
                            return false;
                        }
                    case CONSTRAINTS:
                        return true;
                    case STRATEGY:
                        return true;
                    case REPORT_STRATEGY:
                        // Report strategy is editable whenever its flag is on; otherwise it falls
                        // back to the parent rule.
                        if (FeatureFlags.isReportStrategyEnabled()) {
                            return true;
                        }
                        return state == DfxWizard.ChangeState.NEW
                                && experiment == null;
                }
            }
            return false;
        }


        /**
         * Writes to instance columns are dropped; other indices are mapped back the same way as in
         * getRawValue.
         */
        public void setValueAt(Object value, int col) {
            if (col < fixedColumnCount) {
                setFieldValue(value, col);
            }

            if (col >= fixedColumnCount + instanceColumnCount) {
                setFieldValue(value, col - instanceColumnCount);
            }
        }

        public void setFieldValue(Object value, int col) {
            if (col >= 0 && col < Column.values().length) {
                Column column = Column.values()[col];
                switch (column) {
                    case NAME_COL:
                        return;
                    case CONFIGURATION:
                        // A different Configuration replaces the current one and marks the run
                        // modified. A String renames the current configuration object in place and
                        // does not mark the run.
                        if (value instanceof Configuration) {
                            if (value.equals(configuration)) {
                                return;
                            }
                            markModified();
                            configuration = (Configuration) value;
                        } else if (value instanceof String) {
                            configuration.setName(value.toString());
                        }
                        break;
                    case DFX_MODE:
                        // On a real change, a copy of the current children is first stashed under
                        // the old mode, reusing and clearing any earlier stash list for that mode.
                        // The run is then flagged as a parent run, the mode is updated and the run
                        // is marked modified.
                        if (!value.equals(dfxMode)) {
                            if (hasChildren()) {
                                // Children are copied because the stash must not follow later
                                // changes to the live child list.
                                List<Object> children = new ArrayList<Object>(getChildren());
                                List<Run> modeChildren = getChildrenByDfxMode().get(dfxMode);
                                if (modeChildren == null) {
                                    modeChildren = new ArrayList<Run>();
                                    getChildrenByDfxMode().put(dfxMode, modeChildren);
                                } else {
                                    modeChildren.clear();
                                }
                                for (Object child : children) {
                                    if (child instanceof Run) {
                                        modeChildren.add((Run) child);
                                    }
                                }
                            }
                            parentRun = true;
                            dfxMode = value.toString();
                            markModified();

                            // If children were stashed for the new mode, the current children are
                            // removed from the model, which also drops them from the run list and
                            // the name index, and the stashed ones are linked back under this run.
                            // Example: standard mode with children a and b, switch to abstract
                            // shell, then switch back, and a and b return.
                            if (childrenByMode.containsKey(dfxMode)) {
                                if (hasChildren()) {
                                    List<Object> children = new ArrayList<Object>(getChildren());
                                    for (Object child : children) {
                                        if (child instanceof Run) {
                                            model.removeRun((Run) child);
                                        }
                                    }
                                }

                                List<Run> modeChildren = childrenByMode.get(dfxMode);
                                for (Run child : modeChildren) {
                                    model.linkRow(this, child);
                                }
                            }

                            // A banner offers to auto create child runs. It names this run when
                            // exactly one row is flagged as a parent run and says "parent runs"
                            // otherwise; its action runs showAutoCreateDialog and hides the
                            // banner.
                            if (hintPanel != null) {
                                List<ActionItem> banners = new ArrayList<ActionItem>();
                                banners.add(new ActionItem("DFX Mode is updated. ", null));
                                banners.add(new ActionItem("Auto create",
                                        new BannerAction() {
                                            public void actionPerformed(ActionEvent actionEvent) {
                                                showAutoCreateDialog();
                                                hintPanel.setVisible(false);
                                            }
                                        }, null));
                                banners.add(new ActionItem("child runs", null));
                                List<Run> parents = new ArrayList<Run>();
                                for (Run run : (List<Run>) (List) model.getOriginalRows()) {
                                    if (run.isParentRun()) {
                                        parents.add(run);
                                    }
                                }
                                if (parents.size() == 1) {
                                    banners.add(new ActionItem(" for " + getName(), null));
                                } else {
                                    banners.add(new ActionItem(" for parent runs", null));
                                }
                                hintPanel.setItems(banners);
                                hintPanel.setVisible(true);
                            }
                        }
                        break;
                    case RM_INSTANCE:
                        // A blank value keeps the previous instance, but the run is marked
                        // modified either way.
                        if (StringUtils2.hasValue(value)) {
                            rmInstance = value.toString();
                        }
                        markModified();
                        break;
                    case PARENT:
                        // A null value, or one whose text matches the current parent, is ignored.
                        if (value == null) {
                            return;
                        }

                        if (value.toString().equals(parent.toString())) {
                            return;
                        }

                        // Only the tree position and the parent field change here. The column is
                        // editable only for NEW runs, whose state markModified would leave as it
                        // is anyway.
                        if (value instanceof Experiment) {
                            parent = (Experiment) value;
                            if (model instanceof RunTableModel) {
                                ((RunTableModel) model).attachRun((Experiment) value, this);
                            }
                            model.fireTableDataChanged();
                        } else if (value instanceof String) {
                            parent = (String) value;
                            if (model instanceof RunTableModel) {
                                // A string parent is resolved by run name; an unknown name moves
                                // the row to top level.
                                Run parentRun = ((RunTableModel) model).getRunByName((String) value);
                                ((RunTableModel) model).moveRun(parentRun, this);
                            }
                            model.fireTableDataChanged();
                        }
                        break;
                    case CONSTRAINTS:
                        // Constraints are matched by text. The run is marked modified before the
                        // lookup, and if no project set has that name, the old set is kept.
                        if (value.toString().equals(constraints.toString())) {
                            return;
                        }
                        markModified();
                        for (FileSet fileSet : project.getConstraintsMgr().getSets()) {
                            if (fileSet.getName().equals(value.toString())) {
                                constraints = fileSet;
                            }
                        }
                        break;
                    case STRATEGY:
                        // Picks the registered strategy whose name equals the value; if several
                        // match, the last one wins.
                        if (value.toString().equals(strategy.toString())) {
                            return;
                        }
                        markModified();
                        ArrayList<ExpStrategy> strategies = ExperimentRegistry.getInstance().
                                getStrategies();
                        for (ExpStrategy strat : strategies) {
                            if (strat.getName().equals(value)) {
                                strategy = strat;
                            }
                        }
                        break;
                    case REPORT_STRATEGY:
                        // While the report strategy flag is off, report strategy edits are
                        // ignored.
                        if (!FeatureFlags.isReportStrategyEnabled() || value.toString().equals(reportStrategy.toString())) {
                            return;
                        }
                        markModified();
                        ArrayList<ReportSpecStore> reportStrategies = ExperimentRegistry.getInstance().
                                getReportStrategies();
                        for (ReportSpecStore strat : reportStrategies) {
                            if (strat.equals(value)) {
                                reportStrategy = strat;
                            }
                        }
                        break;
                }
            }
        }

        public void setRmInstance(String instanceName) {
            rmInstance = instanceName;
        }

        public boolean isModified() {
            return state == DfxWizard.ChangeState.MODIFIED;
        }

        /**
         * A NEW run keeps its state, so a run is never both new and modified. A saved run becomes
         * MODIFIED, and the call recurses into every descendant, each applying the same rule.
         */
        public void markModified() {
            if (isNew()) {
                return;
            }
            state = DfxWizard.ChangeState.MODIFIED;
            for (Object child : getChildren()) {
                ((Run) child).markModified();
            }
        }

        public boolean isNew() {
            return state == DfxWizard.ChangeState.NEW;
        }

        /**
         * Used by copyFrom. Parent comes back as text, and the columns without a case, DFX mode
         * and RM instance, return the run itself.
         */
        public Object getValue(Column column) {
            switch (column) {
                case NAME_COL:
                    return name;
                case CONFIGURATION:
                    return configuration;
                case PARENT:
                    return parent.toString();
                case CONSTRAINTS:
                    return constraints;
                case STRATEGY:
                    return strategy;
                case REPORT_STRATEGY:
                    return reportStrategy;
                default:
                    return this;
            }
        }

        public String getDfxMode() {
            return dfxMode;
        }

        public void setDfxMode(String dfxMode) {
            this.dfxMode = dfxMode;
        }

        public String getRmInstance() {
            return rmInstance;
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public ExtraData getExtraData() {
            return extraData;
        }

        public Experiment getExperimentRun() {
            return experiment;
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        public void setConfiguration(Configuration config) {
            setValueAt(config, Column.CONFIGURATION.ordinal());
        }

        /**
         * Pre-order list: this run's name followed by the names of all its descendants. The parent
         * editor removes these names so a run cannot be placed under its own subtree.
         */
        public ArrayList<String> getAllNames() {
            ArrayList<String> names = new ArrayList<String>();
            names.add(name);
            for (Object child : getChildren()) {
                names.addAll(((Run) child).getAllNames());
            }
            return names;
        }

        /**
         * Used when a run is re-created in a new model. It copies the editable fields, experiment,
         * extra data and state from run, with the parent reduced to its text; the children-by-mode
         * stash and the parent-run flag are not copied.
         */
        public void copyFrom(Run run) {
            this.name = run.getName();
            this.parent = run.getValue(Column.PARENT);
            this.constraints = (FileSet) run.getValue(Column.CONSTRAINTS);
            this.originalName = run.originalName;
            this.configuration = (Configuration) run.getValue(Column.CONFIGURATION);
            this.dfxMode = run.dfxMode;
            this.rmInstance = run.rmInstance;
            this.strategy = (ExpStrategy) run.getValue(Column.STRATEGY);
            this.reportStrategy = FeatureFlags.isReportStrategyEnabled() ? (ReportSpecStore) run.getValue(Column.REPORT_STRATEGY) : null;
            this.extraData = run.getExtraData();
            this.experiment = run.getExperimentRun();
            this.state = run.state;
        }

        /**
         * True when the run is modified, carries extra data, or has a modified or added
         * configuration.
         */
        public boolean requiresSaving() {
            boolean requiresSave = isModified()
                    || getExtraData() != null
                    || (getConfiguration() != null
                    && getConfiguration().isModified())
                    || (getConfiguration() != null
                    && getConfiguration().isAdded());

            if (!requiresSave) {

                // Failing that, a child also needs saving when its parent run is saved (not NEW)
                // and has extra data or a modified or added configuration.
                Expandable parent = getParent();
                if (parent != null && parent instanceof Run) {
                    Run parentRun = (Run) parent;
                    requiresSave = (!parentRun.isNew() &&
                            (parentRun.getExtraData() != null
                                    || parentRun.getConfiguration().isModified()
                                    || parentRun.getConfiguration().isAdded()));
                }
            }
            return requiresSave;
        }
    }


    public ConfigRunsPanel(ProjectDesignWindow project, ConfigurationList runs) {
        super("Configuration Runs", PAResource3.PRConfigRunsTreeTablePanel_CONFIGURATION_RUNS);
        this.project = project;
        this.runs = runs;
        // Zeroed before init, so the first table has only enum columns.
        instanceColumnCount = 0;
        init();

        showInstancesBox = new ResourceToggleButton("Show PartitionDef Instances", Icons.PR_FLAVOR.getIcon(),
                PAResource3.PRConfigRunsTreeTablePanel_SHOW_PARTITIONDEF_INSTANCES);
        ActionListener al = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Toggling rebuilds the model from the current run list, which clearModel leaves
                // intact, so edits survive while columns are added or removed. The nested header
                // is rebuilt to match.
                if (showInstancesBox.isSelected()) {
                    instanceColumnCount = runs.getInstanceColumnNames().size();
                } else {
                    instanceColumnCount = 0;
                }
                clearModel();
                createModel();
                updateNestedHeader();
                update();
            }
        };
        showInstancesBox.addActionListener(al);
        showInstancesBox.setText("");

        getToolBar().addSeparator();
        getToolBar().add(showInstancesBox);
        getToolBar().addSeparator();

        ActionListener autoCreateActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Acts on the lead selected row; updateButtonStates enables the button only when
                // exactly one top-level run is selected.
                Run run = getRunAt(getLeadSelectedRow());
                autoCreateChildRuns(List.of(run));
            }
        };
        autoCreateButton = createButton("Auto Create Child Runs",
                Icons.PLUS_BUTTON, "auto_create", "Auto Create Child Runs", null, 'c',
                autoCreateActionListener);
        autoCreateButton.setToolTipText("Auto Create Child Runs");
        // The auto create button is placed on the toolbar only for projects with abstract shell
        // support.
        if(project.getProject().isAbsShellSupported()) {
            getToolBar().add(autoCreateButton);
            getToolBar().addSeparator();
        }

        // Banner for the auto create hint; it stays hidden until a DFX mode change shows it.
        hintPanel = new BannerPanel2(true);
        hintPanel.setBorder(BorderFactory2.createBorder(true, true, false, true));
        add(hintPanel, BorderLayout.NORTH);

        createModel();
        updateOverlayState();
        setPreferredSize(new Dimension(50, 50));
        installHeaderRenderer();
        updateNestedHeader();
        update();

        // A locked partition manager makes the panel read-only by disabling the table and the add
        // button.
        boolean disableProject = project.getProject().getPartitionMgr().isLocked();
        table.setEnabled(!disableProject);
        getAddButton().setEnabled(!disableProject);
        hintPanel.setVisible(false);
    }

    /**
     * Wraps the current header renderer and top-aligns its label; the wrapped renderer must return
     * a JLabel for the cast to succeed.
     */
    public void installHeaderRenderer() {
        final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();

        table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                JLabel component = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                component.setVerticalAlignment(SwingConstants.TOP);
                return component;
            }
        });
    }

    /**
     * Groups the instance columns under one header per partition def, in partition def order,
     * starting at fixedColumnCount. Example: def A with 2 instances and def B with 1 give columns
     * 5 and 6 under A and column 7 under B. With no instance columns, nesting is switched off.
     */
    public void updateNestedHeader() {
        table.setNestedTableHeader(true);
        NestedTableHeader nestedHeader = (NestedTableHeader) table.getTableHeader();
        if (instanceColumnCount != 0) {
            int col = fixedColumnCount;
            for (PartitionDefItem def : runs.getPartitionDefs()) {
                TableColumnGroup group = new TableColumnGroup(def.getName());
                int numCols = runs.getPartitionInstances(def.getName()).size();
                for (int i = col; i < col + numCols; i++) {
                    TableColumn column = table.getColumnModel().getColumn(i);
                    group.add(column);
                }
                col += numCols;
            }

            // Second pass over the same columns, adding each group with tooltips per instance
            // column and per group.
            col = fixedColumnCount;
            TableHeaderToolTip headerTip = new TableHeaderToolTip();
            table.getTableHeader().addMouseMotionListener(headerTip);
            for (PartitionDefItem def : runs.getPartitionDefs()) {
                TableColumnGroup group = new TableColumnGroup(def.getName());
                int numCols = runs.getPartitionInstances(def.getName()).size();
                for (int i = col; i < col + numCols; i++) {
                    TableColumn column = table.getColumnModel().getColumn(i);
                    headerTip.setToolTip(column, "Partition Def Instance of " + def.getName());
                    group.add(column);
                }
                nestedHeader.addColumnGroup(group);
                group.setToolTipText("Partition Def");
                col += numCols;
            }
        } else {
            table.setNestedTableHeader(false);
        }
    }

    /**
     * Unlike the toggle, this clears the run list before building a new model, so rows are derived
     * afresh from the project's experiments and unsaved edits are dropped.
     */
    public void rebuild() {
        clearModel();
        runs.clearRuns();
        createModel();
        updateNestedHeader();

    }

    /**
     * Refreshes button states and empty state, shows the overlay while there are no rows, and
     * re-expands the tree.
     */
    public void update() {
        updateButtonStates();
        refreshEmptyState();
        getOverlayPane().setOverlayVisible(getItemCount2() == 0);
        table.repaint();
        table.expandAll();
    }

    /**
     * Clears the selection, empties the model, then sets the same model on the table again.
     */
    public void clearModel() {
        table.clearSelection();
        model.clear();
        table.setModel(model);
    }

    /**
     * Returns the lead index only when it lies within the current rows, and -1 otherwise.
     */
    private int getLeadSelectedRow() {
        int leadRow = table.getSelectionModel().getLeadSelectionIndex();
        int rowCount = table.getRowCount();

        if (leadRow >= 0 && leadRow < rowCount) {
            return leadRow;
        }
        return -1;
    }

    protected void populateMenu(JPopupMenu jPopupMenu) {
    }

    /**
     * Builds a fresh ConfigRunsModel, whose constructor fills rows from the run list, and wires it
     * into the table.
     */
    private void createModel() {
        ArrayList<Run> rows = new ArrayList<Run>();
        model = new ConfigRunsModel(this, project.getProject(), rows);
        // Sorting is off, so rows appear in tree order.
        table.setSortable(false);
        table.setModel(model);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // The old selection listener is removed first so listeners do not pile up across rebuilds.
        if (selectionListener != null) {
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }
        selectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (getLeadSelectedRow() != -1) {
                    updateButtonStates();
                }
            }
        };
        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                updateOverlayState();
                // Auto resize is installed again when the first row is inserted into an empty
                // table.
                if (e.getType() == TableModelEvent.INSERT &&
                        table.getRowCount() == 1) {
                    JTableUtils.installAutoResize(table);
                }
            }
        });
        table.setShowsRootHandles(true);
        table.createDefaultColumnsFromModel();
        JTableUtils.installAutoResize(table);

        updateOverlayState();
        getScroller().getViewport().setBackground(Color.white);
    }

    /**
     * With add enabled, offers the Add button plus one or two setup buttons: Standard DFX through
     * SetupAutoCreateListener and, with abstract shell support, Abstract Shell through
     * SetupListener. With add disabled, it says configurations must come first.
     */
    protected JComponent createEmptyStateContent() {
        if (hasAddAction()) {
            if (getAddButton().isEnabled()) {
                JPanel panel = MessagePanelFactory.createPanel();
                String msg = "";
                panel.add(MessagePanelFactory.createLabel("Press the "));
                panel.add(MessagePanelFactory.createIconButtonPanel(Icons.ADD,
                        getAddActionName(), getAddDescription(), new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                getAddButton().doClick();
                            }
                        }));

                msg = "";
                panel.add(MessagePanelFactory.createLabel(" button to " +
                        getAddButton().getName() +
                        " configuration runs or " +
                        (project.getProject().isAbsShellSupported() ? "automatically create configuration " +
                                "runs with " : "")));

                panel.add(
                        MessagePanelFactory.createEnabledButton(project.getProject().isAbsShellSupported() ?
                                        "Standard DFX" :
                                        "automatically create configuration runs.",
                                PAResource3.PRConfigRunsTreeTablePanel_AUTOMATICALLY_CREATE_CONFIGURATION_RUN,
                                false,
                                new SetupAutoCreateListener(this)));

                if (project.getProject().isAbsShellSupported()) {
                    panel.add(MessagePanelFactory.createLabel(" or "));

                    panel.add(MessagePanelFactory.createEnabledButton("Abstract Shell",
                            null,
                            false,
                            new SetupListener(this)));
                }
                return panel;
            } else {
                return MessagePanelFactory.createLabel("Configurations must be added prior " +
                        "to setting up Runs ");
            }
        }

        return MessagePanelFactory.createLabel("No content");
    }

    /**
     * Fixed columns use their enum index, while constraints, strategy and report strategy are
     * shifted by instanceColumnCount. The report strategy column gets zero width when its flag is
     * off.
     */
    protected void updateColumnWidths() {
        table.resetExpansion();
        TableColumn column = JTableUtils.getTableColumnByIndex(table, Column.NAME_COL.ordinal());
        if (column != null) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(160));
        }

        column = JTableUtils.getTableColumnByIndex(table, Column.PARENT.ordinal());
        if (column != null) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(80));
        }

        column = JTableUtils.getTableColumnByIndex(table, Column.CONFIGURATION.ordinal());
        if (column != null) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(150));
        }

        column = JTableUtils.getTableColumnByIndex(table, Column.CONSTRAINTS.ordinal() + instanceColumnCount);
        if (column != null) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(120));
        }

        column = JTableUtils.getTableColumnByIndex(table, Column.STRATEGY.ordinal() + instanceColumnCount);
        if (column != null) {
            column.setPreferredWidth(ComponentUtils.scaleFloat(150));
        }

        column = JTableUtils.getTableColumnByIndex(table, Column.REPORT_STRATEGY.ordinal() + instanceColumnCount);
        if (column != null) {
            if (FeatureFlags.isReportStrategyEnabled()) {
                column.setPreferredWidth(ComponentUtils.scaleFloat(150));
            } else {
                column.setPreferredWidth(0);
            }
        }
    }

    /**
     * Every run of the table; each row added to the model is also kept in the run list.
     */
    public ArrayList<Run> getRuns() {
        return runs.getRuns();
    }

    /**
     * Scans model rows 0 to rowCount - 1 and collects runs that are MODIFIED or NEW.
     */
    public ArrayList<Run> getModifiedRuns() {
        ArrayList<Run> modifiedRuns = new ArrayList<Run>();
        int rows = model.getRowCount();
        for (int row = 0; row < rows; row++) {
            Run run = model.getTypedRow(row);
            if (run.isModified() || run.isNew()) {
                modifiedRuns.add(run);
            }
        }
        return modifiedRuns;
    }

    public boolean hasUnsetParent() {
        int rows = model.getRowCount();
        for (int row = 0; row < rows; row++) {
            Run run = model.getTypedRow(row);
            if (!run.isDefaultModeChild() && run.getConfiguration() != null &&
                    run.getConfiguration().getName().equals("<none>")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as an abstract shell child has an empty RM instance, and true
     * otherwise, including for an empty table.
     */
    public boolean allRmInstancesValid() {
        int rows = model.getRowCount();
        for (int row = 0; row < rows; row++) {
            Run run = model.getTypedRow(row);
            if(run.isDefaultModeChild() && !StringUtils2.isNotEmpty(run.getRmInstance())) {
                return false;
            }
        }
        return true;

    }

    /**
     * Shows the overlay and disables the instance toggle while the table has no rows.
     */
    private void updateOverlayState() {
        boolean empty = table.getRowCount() == 0;
        setOverlayVisible(empty);

        // Covers calls made before the toggle is created in the constructor.
        if (showInstancesBox != null) {
            showInstancesBox.setEnabled(!empty);
        }
    }


    protected JComponent createContentComponent() {
        table = new RunTable(this, model, getResource());

        return table;
    }


    protected int getItemCount2() {
        return table.getRowCount();
    }


    protected int getSelectedIndex() {
        return table.getSelectedRow();
    }

    protected boolean hasEditAction() {
        return false;
    }

    protected boolean hasMoveActions() {
        return false;
    }

    protected boolean hasAddAction() {
        return true;
    }

    @Override
    protected void onAdd() {
        // Opens the create dialog with a suggested name; the run is added when the dialog submits.
        new CreateRunDialog(this,
                "Add Configuration Run",
                generateRunName()).showDialog();
    }

    /**
     * Any active edit is stopped before rows are removed.
     */
    @Override
    protected void onRemove() {
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
        removeSelectedRows();
    }

    protected void removeSelectedRows() {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length > 0 &&
                selectedRows.length <= model.getRowCount()) {
            // convert view rows to model rows
            int[] modelRows = new int[selectedRows.length];
            int j = 0;
            for (int viewRow : selectedRows) {
                modelRows[j++] = table.getActualRowAt(viewRow);
            }
            if (table.isEditing()) {
                table.editingStopped(new ChangeEvent(this));
            }
            table.clearSelection();

            // delete the rows starting with the largest indices first so that
            // the remaining indices don't need to be adjusted
            Arrays.sort(modelRows);
            int i = modelRows.length - 1;
            while (i >= 0) {
                // removeRun also takes out the run's direct children.
                Run row = model.getTypedRow(modelRows[i]);
                model.removeRun(row);
                i = i - 1;
            }
        }

        update();
    }

    /**
     * The registry suggests a name, given the names already used by the model's rows.
     */
    public String generateRunName() {
        ArrayList<String> names = new ArrayList<String>();

        Iterator<Run> it =
                ((List<Run>) (List) model.getRows()).iterator();
        while (it.hasNext()) {
            Run row = it.next();
            names.add(row.name);
        }

        return ExperimentRegistry.getInstance().
                suggestRunName(project.getProject(), names);
    }

    /**
     * Runs only when the run list is empty. The top run is the registry's default parent run, or
     * else the project's active run, and it gets the first configuration. With createChildren it
     * is set to abstract shell mode and its children take RM instances; without it, standard mode
     * is used and the children take the remaining configurations.
     */
    public void createRuns(boolean createChildren) {
        if (runs.getRuns().size() != 0) {
            return;
        }
        int index = 0;
        Experiment2 experiment = ExperimentRegistry.getInstance().getTemplate(ExperimentConfig.DEFAULT_TYPE);
        ExpStrategy expStrategy = ExperimentRegistry.getInstance().getDefaultStrategy(experiment);
        ReportSpecStore reportStrategy = FeatureFlags.isReportStrategyEnabled() ? ExperimentRegistry.getInstance().getDefaultReportStrategy(experiment) : null;

        Experiment parent = ExperimentRegistry.getInstance().
                getDefaultParentRun(project.getProject());
        if (parent == null) {
            parent = project.getProject().getActiveRun();
        }
        String baseName = "child_";
        String parentName = new String();
        if (createChildren) {
            if (parent != null) {
                List<String> rmInstanceList = runs.getRmInstances(false);
                String topName = parent.getName();
                Run topRun = addRun(parent, DfxWizard.ChangeState.NEW);
                if (topRun != null) {
                    topRun.setDfxMode(ExperimentConfig.getAbstractShellMode());
                }
                Run run;
                if (index < runs.getConfigurations().size()) {
                    Configuration configuration =
                            runs.getConfigurations().get(index);
                    run = model.
                            getRunByName(topName);
                    run.setConfiguration(configuration);

                    // remove rm instance for default config
                    for (Pair2<String, ReconfigModule> pair : configuration.getModulePairs()) {
                        // Keys use the same "module:rm" form as the RM instance list; for example,
                        // a pair of m1 with a module named r2 removes "m1:r2".
                        String col = pair.getFirst() + ":" + pair.getSecond().getName();
                        rmInstanceList.remove(col);
                    }
                }

                // add all the remaining rm instances as child runs
                for (Experiment row : parent.getChildRuns(project.getProject())) {
                    // Each existing child experiment of the parent takes the next leftover
                    // instance until none remain. The new run nests under the top run because
                    // addRunWithName finds the parent by the experiment's name.
                    if (!rmInstanceList.isEmpty()) {
                        Run rmChild = addRun(row.getName(),
                                expStrategy,
                                reportStrategy, parent);
                        if (rmChild != null && !StringUtils2.isNotEmpty(rmChild.getRmInstance())) {
                            rmChild.setRmInstance(rmInstanceList.get(0));
                            rmInstanceList.remove(0);
                        }
                    }
                }

                // Leftover instances get new runs named child_<i>_<top>. i only grows: with top
                // "impl" and "child_0_impl" taken, the next try is "child_1_impl", and the next
                // instance starts after the last name used.
                int i = 0;
                for (String rmInstance : rmInstanceList) {
                    boolean unique = false;
                    parentName = baseName + i + "_" + topName;
                    while (!unique) {
                        parentName = baseName + i + "_" + topName;
                        unique = ExperimentRegistry.getInstance().isNameAvailable(project.getProject(), parentName);
                        i++;
                    }
                    Run rmChild = addRun(parentName, expStrategy, reportStrategy, parent);
                    if (rmChild != null && !StringUtils2.isNotEmpty(rmChild.getRmInstance())) {
                        rmChild.setRmInstance(rmInstance);
                    }
                }
            }
        } else {
            String topName;
            if (parent != null) {
                topName = parent.getName();
                Run topRun = addRun(parent, DfxWizard.ChangeState.NEW);
                if (topRun != null) {
                    topRun.setDfxMode(ExperimentConfig.getStandardMode());
                }

                Run run;
                if (index < runs.getConfigurations().size()) {
                    Configuration configuration =
                            runs.getConfigurations().get(index);
                    run = model.
                            getRunByName(topName);
                    run.setConfiguration(configuration);
                }

                // add child runs for the remaining configurations
                for (Experiment row : parent.getChildRuns(project.getProject())) {
                    // Each existing child experiment takes the next configuration while any remain
                    // after the first. The new row is read back at model row index + 1, which
                    // relies on the top run being at row 0. Example: with 3 configurations and 1
                    // child experiment, the top run gets configuration 0, the child gets 1, and
                    // the loop below adds child_0_<top> with 2.
                    if (index < runs.getConfigurations().size() - 1) {
                        Run child = addRun(row.getName(), expStrategy,
                                reportStrategy, parent);
                        child = model.getTypedRow(index + 1);
                        child.setConfiguration(
                                runs.getConfigurations().get(index + 1));
                        index++;
                    }
                }
            } else {
                // Without a parent, the generated names use "impl".
                topName = "impl";
            }
            int i = 0;
            for (int row = index; row < runs.getConfigurations().size() - 1; row++) {
                boolean unique = false;
                parentName = baseName + i + "_" + topName;
                while (!unique) {
                    parentName = baseName + i + "_" + topName;
                    unique = ExperimentRegistry.getInstance().isNameAvailable(project.getProject(), parentName);
                    i++;
                }
                Run rmChild = addRun(parentName, expStrategy,
                        reportStrategy, parent);
                rmChild = model.getTypedRow(row + 1);
                rmChild.setConfiguration(
                        runs.getConfigurations().get(row + 1));
            }
        }
        table.resetExpansion();
    }

    /**
     * For each parent, current children are removed and then regenerated. An abstract shell parent
     * gets one child per RM instance not used by its configuration; any other parent gets one
     * child per configuration except its own, matched by name.
     */
    private void autoCreateChildRuns(List<Run> parentList) {
        for (Run parent : parentList) {
            // Clearing the flag drops the run from later banner and dialog candidate lists.
            parent.setParentRun(false);
            // Iterates over a copy because removeRun changes the child list.
            for (Object child : new ArrayList<Object>(parent.getChildren())) {
                if (child instanceof Run) {
                    model.removeRun((Run) child);
                }
            }

            int index = 0;
            Experiment2 experiment = ExperimentRegistry.getInstance().getTemplate(ExperimentConfig.DEFAULT_TYPE);
            ExpStrategy expStrategy = ExperimentRegistry.getInstance().getDefaultStrategy(experiment);
            ReportSpecStore reportStrategy = FeatureFlags.isReportStrategyEnabled() ? ExperimentRegistry.getInstance().getDefaultReportStrategy(experiment) : null;

            String baseName = "child_";
            List<String> rmInstanceList;
            Run rmChild;
            String parentName;
            Experiment parentExp = parent.getExperimentRun();
            Configuration configuration = parent.getConfiguration();

            // Compared exactly here, while isDefaultModeChild ignores case.
            if (ExperimentConfig.getAbstractShellMode().equals(parent.getDfxMode())) {
                rmInstanceList = runs.
                        getRmInstances(false);

                if (configuration != null) {
                    // remove rm instance for default config
                    for (Pair2<String, ReconfigModule> pair :
                            configuration.getModulePairs()) {
                        String col = pair.getFirst() + ":" + pair.getSecond().getName();
                        rmInstanceList.remove(col);
                    }
                }

                // add all the remaining rm instances as child runs
                if (parentExp != null) {
                    for (Experiment row : parentExp.getChildRuns(project.getProject())) {
                        if (!rmInstanceList.isEmpty()) {
                            rmChild = addRun(row.getName(), expStrategy, reportStrategy, parentExp);
                            if (rmChild != null && !StringUtils2.isNotEmpty(rmChild.getRmInstance())) {
                                rmChild.setRmInstance(rmInstanceList.get(0));
                                rmInstanceList.remove(0);
                            }
                        }
                    }
                }

                // Uses the same child_<i>_<parent> naming as createRuns, with i growing until the
                // registry reports the name free.
                int i = 0;
                for (String rmInstance : rmInstanceList) {
                    boolean unique = false;
                    parentName = baseName + i + "_" + parent.getName();
                    while (!unique) {
                        parentName = baseName + i + "_" + parent.getName();
                        unique = ExperimentRegistry.getInstance().isNameAvailable(project.getProject(), parentName);
                        i++;
                    }
                    // Without an experiment, the parent is passed by name, so the row is found
                    // among the table's runs.
                    rmChild = addRun(parentName, expStrategy, reportStrategy, (parentExp == null ? parent.getName() : parentExp));
                    if (rmChild != null && !StringUtils2.isNotEmpty(rmChild.getRmInstance())) {
                        rmChild.setRmInstance(rmInstance);
                    }
                }
            } else {
                List<Configuration> configurations = runs.getConfigurations();
                if (parentExp != null) {
                    // add child runs for the remaining configurations
                    for (Experiment row : parentExp.getChildRuns(project.getProject())) {
                        // index walks the configuration list once across both loops; the parent's
                        // own configuration is skipped but still uses up its slot.
                        if (index < configurations.size()) {
                            Configuration rmConfiguration = configurations.get(index);
                            index++;
                            if (rmConfiguration.getName().equals(configuration.getName())) {
                                continue;
                            }

                            rmChild = addRun(row.getName(), expStrategy,
                                    reportStrategy, parentExp);
                            rmChild.setConfiguration(rmConfiguration);
                        }
                    }
                }
                int i = 0;
                while (index < configurations.size()) {
                    boolean unique = false;
                    parentName = baseName + i + "_" + parent.getName();
                    while (!unique) {
                        parentName = baseName + i + "_" + parent.getName();
                        unique = ExperimentRegistry.getInstance().isNameAvailable(
                                project.getProject(), parentName);
                        i++;
                    }
                    Configuration rmConfiguration = configurations.get(index);
                    index++;
                    // The name is generated before the skip check, so a skipped configuration
                    // still uses up a suffix. Example with configurations A, B and C, parent P on
                    // B, no experiment and every name free: A gets child_0_P, B is skipped after
                    // child_1_P, and C gets child_2_P.
                    if (rmConfiguration.getName().equals(configuration.getName())) {
                        continue;
                    }
                    rmChild = addRun(parentName, expStrategy,
                            reportStrategy, parentExp == null ? parent.getName() : parentExp);
                    rmChild.setConfiguration(rmConfiguration);
                }
            }
        }
    }

    private Run addRun(Experiment experiment, DfxWizard.ChangeState state) {
        return model.addRun(experiment, state);
    }

    /**
     * parentName is the new run's own name; parent is the reference passed to addRunWithName.
     */
    private Run addRun(String parentName, ExpStrategy expStrategy,
                        ReportSpecStore reportStrategy, Object parent) {
        Run run = model.addRunWithName(parentName,
                expStrategy,
                reportStrategy, parent);
        return run;
    }

    /**
     * A name is taken if a table row already uses it or isNameFreeInProject finds a clash.
     */
    private boolean isNameUnique(String name) {
        if (model.containsRunName(name)) {
            return false;
        }

        return isNameFreeInProject(name);
    }

    /**
     * Only project runs with an empty configuration name count as clashes.
     */
    private boolean isNameFreeInProject(String name) {
        ArrayList<Experiment> experiments = ExperimentRegistry.getInstance().
                getRuns(project.getProject());
        boolean unique = true;
        for (Experiment experiment : experiments) {
            if (experiment.getSettings().getConfigurationName().isEmpty() &&
                    experiment.getName().equals(name)) {
                unique = false;
                break;
            }
        }
        return unique;
    }

    /**
     * Remove needs a selection, add needs at least one configuration and an unlocked partition
     * manager, and the instance toggle needs rows.
     */
    protected void updateButtonStates() {
        int selectedRowCount = table.getSelectedRowCount();
        if (getRemoveButton() != null) {
            getRemoveButton().setEnabled((selectedRowCount != 0));
        }

        if (getAddButton() != null) {
            boolean disableProject = project.getProject().getPartitionMgr().isLocked();
            getAddButton().setEnabled((!runs.getConfigurations().isEmpty()) &&
                    !disableProject);
        }

        if (showInstancesBox != null) {
            showInstancesBox.setEnabled(table.getTreeModel().getRowCount() != 0);
        }

        if (autoCreateButton != null) {
            // Auto create needs exactly one selected row, and that row must be top level.
            Run selectedRun = getRunAt(getLeadSelectedRow());
            autoCreateButton.setEnabled((selectedRowCount == 1) &&
                    (!selectedRun.isChildRun()));
        }
    }

    /**
     * Reads the row's value at the shifted constraints column, enum index 5 plus
     * instanceColumnCount; a row with no run gives null.
     */
    public FileSet getConstraintsAt(int row) {
        int col = instanceColumnCount + Column.CONSTRAINTS.ordinal();
        return (FileSet) ((model.getTypedRow(row) != null) ?
                model.getTypedRow(row).getValueAt(col) :
                null);
    }

    /**
     * Resolves a view row through the table rather than through the model.
     */
    public Run getRunAt(int row) {
        return (Run) table.getRowAt(row);
    }

    /**
     * Visible, non-reference synthesis experiments come first, then every run in the model's
     * original rows.
     */
    public ArrayList<Object> getParentChoices() {
        ArrayList<Object> parents = new ArrayList<Object>();
        ArrayList<Experiment> experiments = (ArrayList<Experiment>) (ArrayList)
                project.getProject().getRunMgr().getExperiments();

        for (Experiment row : experiments) {
            if (row.isSynthesis() && !row.isHidden() && !row.isReference()) {
                parents.add(row);
            }
        }

        List<Run> children = (List<Run>) (List) model.getOriginalRows();
        for (Run child : children) {
            parents.add(child);
        }
        return parents;
    }

    /**
     * Collects the runs whose DFX mode was changed in the table.
     */
    private void showAutoCreateDialog() {
        List<Run> runList = new ArrayList<Run>();
        for (Run run : (List<Run>) (List) model.getOriginalRows()) {
            if (run.isParentRun()) {
                runList.add(run);
            }
        }
        // With more than one candidate, the user picks in a dialog and cancelling aborts. With
        // exactly one, it is processed directly, and with none, nothing happens.
        if (runList.size() > 1) {
            AutoCreateDialog dialog = new AutoCreateDialog(this, runList);
            dialog.showDialog();
            if (dialog.isFinished()) {
                runList = dialog.getSelectedRuns();
            } else {
                return;
            }
        }
        autoCreateChildRuns(runList);
    }

    /**
     * Checkbox list of candidate parent runs; the constructor keeps only runs still flagged as
     * parent runs.
     */
    private class AutoCreateDialog extends StandardDialog2 {
        private ResourceCheckBoxList<Run> checkList;

        private List<Run> candidates = new ArrayList<Run>();

        public AutoCreateDialog(Component component, List<Run> parents) {
            super(component, "Auto Create Child Runs");
            for (Run parent : parents) {
                if (parent.isParentRun()) {
                    candidates.add(parent);
                }
            }
            init();
        }

        @Override
        protected String getTitleText() {
            return "Select runs to auto create child runs";
        }

        protected Component createBodyComponent() {
            DefaultListModel model = new DefaultListModel();
            model.addAll(candidates);
            String propName = "Parent Impl Runs CheckBox List";
            checkList = new ResourceCheckBoxList<Run>(model, null);
            checkList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            checkList.setClickInCheckBoxOnly(false);
            // Shows four rows before scrolling.
            checkList.setVisibleRowCount(4);
            return new JScrollPane(checkList);
        }

        protected List<Run> getSelectedRuns() {
            // Returns the check list's selected elements.
            return checkList.getSelectedElements();
        }
    }
}
