/*
 * Dialog for building a multicycle-path timing constraint: the outer dialog supplies the
 * description text and initial focus and hosts a MulticycleEditor, which places a path multiplier
 * spinner above Targets and Options tabs. The editor keeps the inherited command, cast to
 * MulticycleConstraint, up to date as widgets change, through one EditorListener shared by the
 * target table and the option widgets, and refreshes the hint after each change. loadFromCommands
 * copies an existing constraint into the widgets, resetDefaults returns them to the static
 * defaults, and createCommand builds a new constraint from the current widget state.
 */
package ui.dlg.clock;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.model.constraint.ClockReference;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.Edge;
import ui.data.timing.model.constraint.MulticycleConstraint;
import ui.data.timing.constraint.SetupHoldType;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

public class MulticycleDialog extends TimingDialogBase {
    /**
     * Default widget values used by resetDefaults and compared by hasChanges; the index defaults
     * of 0 select the first item of each combo, that is setup, rising and startpoint.
     */
    private static int DEFAULT_MULTIPLIER = 1;
    private static boolean DEFAULT_REMOVE_EXISTING = false;
    private static boolean DEFAULT_USE_MULTIPLIER_SETUP_HOLD = false;
    private static int DEFAULT_SETUP_HOLD_INDEX = 0;
    private static boolean DEFAULT_USE_MULTIPLIER_ENDPOINT = false;
    private static int DEFAULT_RISE_FALL_INDEX = 0;
    private static boolean DEFAULT_USE_RELATIVE_CLOCK = false;
    private static int DEFAULT_START_END_INDEX = 0;

    public MulticycleDialog(ProjectDesignWindow proj, DelayItem item, boolean isPorts) {
        super(proj, item, isPorts);
    }

	@Override
	protected String getTitle() {
        // Returns a full descriptive sentence about multicycle paths rather than a short caption.
        return "Define multicycle path. This command allows specifying the total number of " +
            "clock cycle required for propagation of a signal from its origin to destination " +
            "when that propagation is longer than a single clock cycle.";
	}

    @Override
    protected CommandPanel createConstraintTable() {
        return new MulticycleEditor();
    }

    @Override
    protected JPanel createTablePanel() {
        // The editor itself serves as the table panel, so the dialog shows the editor produced by
        // createConstraintTable directly.
        return constraintTable;
    }

    @Override
    protected JComponent findInitialFocus() {
        // Focus goes to the multiplier spinner's text field so a value can be typed first; the
        // cast expects constraintTable to hold a MulticycleEditor, the type createConstraintTable
        // returns.
        return ((MulticycleEditor)constraintTable).multiplierSpinner.getTextField3();
    }

    protected class MulticycleEditor extends BaseConstraintDialog {
        /**
         * The combo item strings double as the keys that loadFromCommands selects and that the
         * apply methods match, so changing one text changes both directions of the mapping.
         */
        public static final String SETUP_LABEL = "setup (maximum delay)";
        public static final String HOLD_LABEL = "hold (minimum delay)";
        public static final String RISING_LABEL = "rising";
        public static final String FALLING_LABEL = "falling";
        public static final String STARTPOINT_LABEL = "startpoint";
        public static final String ENDPOINT_LABEL = "endpoint";

        private ResourceSpinner multiplierSpinner;
        /**
         * Each option is a checkbox, a combo and a trailing label that read as one sentence, e.g.
         * "Use path multiplier for" + "hold (minimum delay)" + " calculation"; the combo only
         * counts while its checkbox is ticked and the combo is enabled.
         */
        private CheckBox useMultiplierSetupHoldBox;
        private ResourceComboBox setupHoldCombo;
        private JLabel setupHoldLabel;
        private CheckBox useMultiplierEndpointBox;
        private ResourceComboBox riseFallCombo;
        private JLabel riseFallLabel;
        private CheckBox relativeClockBox;
        private ResourceComboBox startEndCombo;
        private JLabel startEndLabel;
        private CheckBox removeExistingBox;

        MulticycleEditor() {
        }

        //------------------------------------------------------------------------------

        private void initComponents5() {

            // This listener instance is handed to the target table helper and later fetched back
            // from it by addListeners, so target fields and option widgets all report to the same
            // handler.
            EditorListener listener = new EditorListener();

            String id = "Specify Path Multiplier";
            // The model starts at 1 and allows whole numbers from 1 to 10,000,000 in steps of 1,
            // so a multiplier of zero or below cannot be entered; the start value matches
            // DEFAULT_MULTIPLIER.
            multiplierSpinner = new ResourceSpinner(new SpinnerNumberModel(1, 1, 10000000, 1),
                    PAResource2.MulticyclePathCreationPanel_SPECIFY_PATH_MULTIPLIER);
            // Creates the target table helper that getTableHelper returns afterwards;
            // createTabbedPane and addListeners depend on it already existing.
            createTableHelper(editorView, listener);

            id = "Use path multiplier for setup/hold calculation";
            useMultiplierSetupHoldBox = new CheckBox("Use path multiplier for", false, PAResource2.MulticyclePathCreationPanel_USE_PATH_MULTIPLIER_FOR_SETUP_HOLD_CALCULATION);
            Vector setupHoldChoices = new Vector(2);
            setupHoldChoices.add(SETUP_LABEL);
            setupHoldChoices.add(HOLD_LABEL);
            setupHoldCombo = new ResourceComboBox(setupHoldChoices, PAResource2.MulticyclePathCreationPanel_USE_PATH_MULTIPLIER_FOR_SETUP_HOLD_CALCULATION);
            setupHoldLabel = new RecordableLabel(" calculation");

            id = "Use path multiplier for endpoint rise/fall delays";
            useMultiplierEndpointBox = new CheckBox("Use path multiplier for endpoint", false, PAResource2.MulticyclePathCreationPanel_USE_PATH_MULTIPLIER_FOR_ENDPOINT_RISE_FALL);
            Vector riseFallChoices = new Vector(2);
            riseFallChoices.add(RISING_LABEL);
            riseFallChoices.add(FALLING_LABEL);
            riseFallCombo = new ResourceComboBox(riseFallChoices, PAResource2.MulticyclePathCreationPanel_USE_PATH_MULTIPLIER_FOR_ENDPOINT_RISE_FALL);
            riseFallLabel = new RecordableLabel(" delays");

            id = "Multicycle information is relative to the startpoint/endpoint clock";
            relativeClockBox = new CheckBox("Multicycle information is relative to the", false, PAResource2.MulticyclePathCreationPanel_MULTICYCLE_INFORMATION_RELATIVE);
            Vector startEndChoices = new Vector(2);
            startEndChoices.add(STARTPOINT_LABEL);
            startEndChoices.add(ENDPOINT_LABEL);
            startEndCombo = new ResourceComboBox(startEndChoices, PAResource2.MulticyclePathCreationPanel_MULTICYCLE_INFORMATION_RELATIVE);
            startEndLabel = new RecordableLabel(" clock");

            id = "Remove existing path exceptions before setting multicycle path";
            removeExistingBox = new CheckBox(id, false, PAResource2.MulticyclePathCreationPanel_REMOVE_EXISTING_PATH_EXCEPTIONS_BEFORE);

        }

        //------------------------------------------------------------------------------

        @Override
        protected JPanel createMainPanel() {
            // Components must exist before the panels are assembled, since the tabs and option
            // rows add these fields directly.
            initComponents5();
            final ResourceTabbedPane tabbedPane = createTabbedPane();
            // The focus request is deferred through ComponentUtils.requestFocusLater rather than
            // made inside the change event itself.
            tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    // move focus to the newly selected tab
                    ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
                }
            });

            // The multiplier row sits in NORTH, outside the tabs, so it stays visible whichever
            // tab is selected.
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(createMultiplierPanel(), BorderLayout.NORTH);
            panel.add(tabbedPane, BorderLayout.CENTER);
            return panel;
        }

        private JPanel createMultiplierPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 4, 0));
            GridBagConstraints gc = new GridBagConstraints();

            int y = 0;
            RecordableLabel multiplierLabel = new RecordableLabel("Specify path multiplier: ");
            // The mnemonic M on the label moves focus to the spinner because of setLabelFor.
            multiplierLabel.setDisplayedMnemonic('M');
            multiplierLabel.setLabelFor(multiplierSpinner);
            ComponentUtils.setConstraintsFull(gc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gc.insets.set(0, 6, 0, 0);
            panel.add(multiplierLabel, gc);

            ComponentUtils.setConstraintsFull(gc, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            gc.insets.set(0, 6, 0, 0);
            // Only the spinner column gets horizontal weight, so it takes the width the label does
            // not need; the glue in column 2 ends the row.
            gc.weightx = 1;
            panel.add(multiplierSpinner, gc);

            ComponentUtils.addHorizontalGlue(panel, gc, 2, y);
            return panel;
        }

        private ResourceTabbedPane createTabbedPane() {
            String id = "Multicycle Path Creation Panel Tabbed Pane";
            ResourceTabbedPane tabbedPane = new ResourceTabbedPane(SwingConstants.TOP,
                    1,
                    true,
                    PAResource2.MulticyclePathCreationPanel_MULTICYCLE_PATH_CREATION_PANEL_TABBED);
            tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

            // The Targets tab shows the component of the table helper created in initComponents5.
            tabbedPane.addResourceTabWithIcon("Targets", null, getTableHelper(),
                    PAResource2.MulticyclePathCreationPanel_TARGETS);
            tabbedPane.addResourceTabWithIcon("Options", null, createOptionsPanel(),
                    PAResource2.MulticyclePathCreationPanel_OPTIONS);
            return tabbedPane;
        }

        private JPanel createOptionsPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            panel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 4, 6, 4));
            GridBagConstraints gc = new GridBagConstraints();

            int y = 0;
            // Rows stack from column 0 in the order setup/hold, rise/fall, start/end clock, then
            // remove-existing; every row after the first gets a 4-pixel top inset.
            ComponentUtils.setConstraintsFull(gc, 0, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gc.insets.set(0, 0, 0, 0);
            gc.weightx = 1;
            panel.add(DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.SetupHold,
                    useMultiplierSetupHoldBox,
                    setupHoldCombo,
                    setupHoldLabel),
                    gc);

            y++;
            ComponentUtils.setConstraintsFull(gc, 0, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gc.insets.set(4, 0, 0, 0);
            gc.weightx = 1;
            panel.add(DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.RiseFall,
                    useMultiplierEndpointBox,
                    riseFallCombo,
                    riseFallLabel),
                    gc);

            y++;
            ComponentUtils.setConstraintsFull(gc, 0, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gc.insets.set(4, 0, 0, 0);
            gc.weightx = 1;
            panel.add(DialogUtils.createModePanel(DialogUtils.ConstraintPairMode.StartEnd,
                    relativeClockBox,
                    startEndCombo,
                    startEndLabel),
                    gc);

            y++;
            ComponentUtils.setConstraintsFull(gc, 0, y, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            gc.insets.set(4, 0, 0, 0);
            gc.weightx = 1;
            panel.add(removeExistingBox, gc);

            y++;
            // Vertical glue in the row after the last option takes the spare height so the option
            // rows stay packed at the top.
            ComponentUtils.addVerticalGlue(panel, gc, y);
            return panel;
        }

        @Override
        public void loadFromCommands(ArrayList<Constraint> commands) {
            // Only the first command is read; an empty list, or a first command that is not a
            // MulticycleConstraint, leaves every widget unchanged.
            if(commands.isEmpty()) return;
            Constraint c = commands.get(0);
            if(!(c instanceof MulticycleConstraint)) return;
            MulticycleConstraint multiCmd = (MulticycleConstraint)c;
            multiplierSpinner.setValue(multiCmd.getPathMultiplier());

            // show setup/hold values only if explicitly set
            boolean selected = !multiCmd.getSetupHoldType().equals(SetupHoldType.DEFAULT) &&
                    !multiCmd.getSetupHoldType().equals(SetupHoldType.SETUP_HOLD);
            // The checkbox is ticked only for an explicit type: SETUP ticks it and selects "setup
            // (maximum delay)", while DEFAULT or SETUP_HOLD untick it and leave the combo
            // selection as it was.
            useMultiplierSetupHoldBox.setSelected(selected);
            if(selected) {
                String setupHold = "";
                if(multiCmd.getSetupHoldType().equals(SetupHoldType.SETUP)) {
                    setupHold = SETUP_LABEL;
                } else if(multiCmd.getSetupHoldType().equals(SetupHoldType.HOLD)) {
                    setupHold = HOLD_LABEL;
                }
                setupHoldCombo.setSelectedItem(setupHold);
            }

            // show rise/fall values only if explicitly set
            selected = !multiCmd.getEdge().equals(Edge.UNSPECIFIED) &&
                    !multiCmd.getEdge().equals(Edge.BOTH);
            // FALL, for example, ticks the box and selects "falling"; UNSPECIFIED or BOTH untick
            // it and leave the combo selection as it was.
            useMultiplierEndpointBox.setSelected(selected);
            if(selected) {
                String rf = "";
                if(multiCmd.getEdge().equals(Edge.RISE)) {
                    rf = RISING_LABEL;
                } else if(multiCmd.getEdge().equals(Edge.FALL)) {
                    rf = FALLING_LABEL;
                }
                riseFallCombo.setSelectedItem(rf);
            }

            // show clock relative values only if explicitly set
            selected = !multiCmd.getClockReference().equals(ClockReference.DEFAULT) &&
                    !multiCmd.getClockReference().equals(ClockReference.BOTH);
            // END, for example, ticks the box and selects "endpoint"; DEFAULT or BOTH untick it.
            // None of these three blocks changes a combo's enabled state.
            relativeClockBox.setSelected(selected);
            if(selected) {
                String sp = "";
                if(multiCmd.getClockReference().equals(ClockReference.START)) {
                    sp = STARTPOINT_LABEL;
                } else if(multiCmd.getClockReference().equals(ClockReference.END)) {
                    sp = ENDPOINT_LABEL;
                }
                startEndCombo.setSelectedItem(sp);
            }

            removeExistingBox.setSelected(multiCmd.isRemoveExisting());

            // Targets are loaded last, from the same constraint as the options.
            getTableHelper().loadFromCommand(multiCmd);
        }

        @Override
        public void resetDefaults() {
            // Targets are cleared first, then each widget is set to its static default.
            getTableHelper().resetTargets();

            multiplierSpinner.setValue(DEFAULT_MULTIPLIER);
            removeExistingBox.setSelected(DEFAULT_REMOVE_EXISTING);
            useMultiplierSetupHoldBox.setSelected(DEFAULT_USE_MULTIPLIER_SETUP_HOLD);
            // Each combo is disabled directly as well as having its checkbox unticked, so it ends
            // up disabled even if unticking raises no item event.
            setupHoldCombo.setEnabled(false);
            setupHoldCombo.setSelectedIndex(DEFAULT_SETUP_HOLD_INDEX);
            useMultiplierEndpointBox.setSelected(DEFAULT_USE_MULTIPLIER_ENDPOINT);
            riseFallCombo.setEnabled(false);
            riseFallCombo.setSelectedIndex(DEFAULT_RISE_FALL_INDEX);
            relativeClockBox.setSelected(DEFAULT_USE_RELATIVE_CLOCK);
            startEndCombo.setEnabled(false);
            startEndCombo.setSelectedIndex(DEFAULT_START_END_INDEX);
        }

        // true while the targets and every option still hold their default values
        @Override
        protected boolean hasChanges() {
            // The Integer cast relies on the spinner's integer number model built in
            // initComponents5.
            return getTableHelper().areTargetsDefault() &&
                    (Integer)multiplierSpinner.getValue() == DEFAULT_MULTIPLIER &&
                    removeExistingBox.isSelected() == DEFAULT_REMOVE_EXISTING &&
                    useMultiplierSetupHoldBox.isSelected() == DEFAULT_USE_MULTIPLIER_SETUP_HOLD &&
                    setupHoldCombo.getSelectedIndex() == DEFAULT_SETUP_HOLD_INDEX &&
                    useMultiplierEndpointBox.isSelected() == DEFAULT_USE_MULTIPLIER_ENDPOINT &&
                    riseFallCombo.getSelectedIndex() == DEFAULT_RISE_FALL_INDEX &&
                    relativeClockBox.isSelected() == DEFAULT_USE_RELATIVE_CLOCK &&
                    startEndCombo.getSelectedIndex() == DEFAULT_START_END_INDEX;
        }

        @Override
        protected void addListeners() {
            // The cast expects the helper to still hold the EditorListener passed to
            // createTableHelper in initComponents5; the spinner reports through ChangeListener,
            // every other widget through ItemListener.
            EditorListener listener = (EditorListener)getTableHelper().getListener();
            multiplierSpinner.addChangeListener(listener);
            removeExistingBox.addItemListener(listener);
            useMultiplierSetupHoldBox.addItemListener(listener);
            setupHoldCombo.addItemListener(listener);
            useMultiplierEndpointBox.addItemListener(listener);
            riseFallCombo.addItemListener(listener);
            relativeClockBox.addItemListener(listener);
            startEndCombo.addItemListener(listener);
        }

        @Override
        protected BaseConstraint createCommand() {
            // A new constraint is built from the current widgets, separate from the live command
            // the listener keeps updating; from, through and to targets are filled before the
            // options.
            MulticycleConstraint multiCmd = new MulticycleConstraint();
            getTableHelper().applyFromTargets(multiCmd);
            getTableHelper().applyThroughTargets(multiCmd);
            getTableHelper().applyToTargets(multiCmd);

            multiCmd.setRemoveExisting(removeExistingBox.isSelected());
            multiCmd.setPathMultiplier(multiplierSpinner.getValue());
            applySetupHold(multiCmd);
            applyRiseFall(multiCmd);
            applyStartEnd(multiCmd);
            return multiCmd;
        }

        //------------------------------------------------------------------------------

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.SET_MULTICYCLE_PATH;
        }

        //------------------------------------------------------------------------------

        private void applySetupHold(MulticycleConstraint multiCmd) {
            // The result stays DEFAULT unless the box is ticked and the combo enabled; e.g. box
            // ticked with "hold (minimum delay)" selected gives HOLD, while box unticked gives
            // DEFAULT whatever the combo shows. A label matching neither item also leaves DEFAULT.
            SetupHoldType value = SetupHoldType.DEFAULT;
            if(useMultiplierSetupHoldBox.isSelected() && setupHoldCombo.isEnabled()) {
                String label = (String)setupHoldCombo.getSelectedItem();
                if(StringUtils2.areEqual(SETUP_LABEL, label)) {
                    value = SetupHoldType.SETUP;
                } else if(StringUtils2.areEqual(HOLD_LABEL, label)) {
                    value = SetupHoldType.HOLD;
                }
            }
            multiCmd.setSetupHoldType(value);
        }

        private void applyRiseFall(MulticycleConstraint multiCmd) {
            // Same rule as applySetupHold: ticked and enabled with "rising" gives RISE, with
            // "falling" gives FALL, and anything else gives UNSPECIFIED.
            Edge value = Edge.UNSPECIFIED;
            if(useMultiplierEndpointBox.isSelected() && riseFallCombo.isEnabled()) {
                String label = (String)riseFallCombo.getSelectedItem();
                if(StringUtils2.areEqual(RISING_LABEL, label)) {
                    value = Edge.RISE;
                } else if(StringUtils2.areEqual(FALLING_LABEL, label)) {
                    value = Edge.FALL;
                }
            }
            multiCmd.setEdge(value);
        }

        private void applyStartEnd(MulticycleConstraint multiCmd) {
            // Ticked and enabled with "startpoint" gives START, with "endpoint" gives END, and
            // anything else gives DEFAULT.
            ClockReference value = ClockReference.DEFAULT;
            if(relativeClockBox.isSelected() && startEndCombo.isEnabled()) {
                String label = (String)startEndCombo.getSelectedItem();
                if(StringUtils2.areEqual(STARTPOINT_LABEL, label)) {
                    value = ClockReference.START;
                } else if(StringUtils2.areEqual(ENDPOINT_LABEL, label)) {
                    value = ClockReference.END;
                }
            }
            multiCmd.setClockReference(value);
        }

        //------------------------------------------------------------------------------

        private class EditorListener extends CommandPanel.ListenerAdapter {
            /**
             * Each event updates only the matching part of the live command and then refreshes the
             * hint.
             */
            @Override
            protected void onDocumentChanged(DocumentEvent e) {
                Document doc = e.getDocument();
                // Documents are told apart by identity: the from field, the to field, and any
                // other document is treated as a through-target field.
                if(doc == getTableHelper().getFromPanel().getTextField().getDocument()) {
                    getTableHelper().applyFromTargets((MulticycleConstraint)command);
                } else if(doc == getTableHelper().getToPanel().getTextField().getDocument()) {
                    getTableHelper().applyToTargets((MulticycleConstraint)command);
                } else {
                    getTableHelper().applyThroughTargets((MulticycleConstraint)command);
                }
                updateHint();
            }

            @Override
            public void stateChanged(ChangeEvent e) {
                // Only the multiplier spinner is handled; change events from any other source are
                // ignored and do not refresh the hint.
                if(e.getSource() == multiplierSpinner) {
                    Integer mult = (Integer)multiplierSpinner.getValue();
                    ((MulticycleConstraint)command).setPathMultiplier(mult);
                    updateHint();
                }
            }

            @Override
            public void itemStateChanged(ItemEvent e) {
                Object source = e.getSource();
                // Item events are dispatched by source identity; the from and to selectors refresh
                // their targets, and any unmatched source is taken as a through-target change.
                if(source == getTableHelper().getFromSelector()) {
                    getTableHelper().applyFromTargets((MulticycleConstraint)command);
                } else if(source == getTableHelper().getToSelector()) {
                    getTableHelper().applyToTargets((MulticycleConstraint)command);
                } else if(source == useMultiplierSetupHoldBox || source == setupHoldCombo) {
                    if(source == useMultiplierSetupHoldBox) {
                        // Ticking or unticking the checkbox sets its combo's enabled state before
                        // the value is recomputed, so applySetupHold sees the new state; a combo
                        // change alone only recomputes.
                        setupHoldCombo.setEnabled(useMultiplierSetupHoldBox.isSelected());
                    }
                    applySetupHold((MulticycleConstraint)command);
                } else if(source == useMultiplierEndpointBox || source == riseFallCombo) {
                    if(source == useMultiplierEndpointBox) {
                        riseFallCombo.setEnabled(useMultiplierEndpointBox.isSelected());
                    }
                    applyRiseFall((MulticycleConstraint)command);
                } else if(source == relativeClockBox || source == startEndCombo) {
                    if(source == relativeClockBox) {
                        startEndCombo.setEnabled(relativeClockBox.isSelected());
                    }
                    applyStartEnd((MulticycleConstraint)command);
                } else if(source == removeExistingBox) {
                    ((MulticycleConstraint)command).setRemoveExisting(removeExistingBox.isSelected());
                } else {
                    // all other
                    getTableHelper().applyThroughTargets((MulticycleConstraint)command);
                }
                updateHint();
            }
        }

        //------------------------------------------------------------------------------

        @Override
        public void setFromTo(String fromLabel, String toLabel) {
            getTableHelper().setFromTo(fromLabel, toLabel, true);
        }

        @Override
        public void refresh() {
            getTableHelper().refreshTargets();
        }

        @Override
        public void cleanup() {
            super.cleanup();
        }
    }
}
