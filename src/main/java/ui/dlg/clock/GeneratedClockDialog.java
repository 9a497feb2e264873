/*
 * Edits one generated-clock constraint through a Swing form and keeps a matching
 * GeneratedClockConstraint in step with it. The outer panel supplies the title and the clock-name
 * input, and fills the name and source fields from an outside selection. The inner Form builds the
 * widgets, loads them from an existing constraint or resets them to shared static defaults, and
 * turns them into a command. A single listener copies each widget change onto the inherited
 * command object and then refreshes the dialog hint. A radio pair switches a card panel between
 * frequency settings and edge settings, and only the chosen mode's values are written.
 */
package ui.dlg.clock;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.command.GeneratedClockConstraint;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.sdc.objects.BooleanEditor;
import ui.sdc.objects.SdcObjectsDialog;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.constraint.table.CreateGeneratedClockTable;
import ui.views.constraint.table.NameFieldVerifier;
import ui.views.timing.TimingActions;
import ui.resources.help.Descriptions;

public class GeneratedClockDialog extends ConstraintPanel {

    /**
     * These defaults are static, so every dialog instance shares them; resetDefaults writes them
     * into the widgets and hasChanges compares the widgets against them.
     */
    private static boolean defaultByFrequency = true;

    private static int defaultMultiply = 1;

    private static int defaultDivide = 1;

    /**
     * Matches the initial value of dutyCycleField, so a freshly built form and a reset form show
     * the same duty cycle.
     */
    private static float defaultDutyCycle = 50;

    /**
     * Together with the next two defaults this gives the edges 1, 2, 3, which are the lowest
     * values the edge spinner models allow at creation and keep the edges strictly increasing.
     */
    private static int defaultShiftEdge1 = 1;

    private static int defaultShiftEdge2 = 2;

    private static int defaultShiftEdge3 = 3;

    private static boolean defaultInvertClock = false;

    private static boolean defaultByEdges = false;

    private static float defaultShiftBy1 = 0;

    private static float defaultShiftBy2 = 0;

    private static float defaultShiftBy3 = 0;

    private static boolean defaultCombinationalOnly = false;

    private static boolean defaultNoOverride = false;

    /**
     * Forwards the window, parent dialog and edit flag to ConstraintPanel; the widgets are built
     * later, when Form's createMainPanel runs.
     */
    public GeneratedClockDialog(ProjectDesignWindow editorView, ConstraintDialog parentDialog, boolean editDialog) {
        super(editorView, parentDialog, editDialog);
    }

    @Override
    protected String getTitle() {
        // Returns the fixed description text for this constraint type.
        return "Creates a generated clock object and also defines a list of objects as generated"
                        + " clock sources." + " The command also specifies the clock source from which the clock is generated. The "
                        + "advantage of using this command is that whenever the master clock changes, the generated " + "clock automatically changes. ";
    }

    @Override
    protected CommandPanel createConstraintTable() {
        // Every cast of constraintTable to Form in this class depends on this factory being what
        // fills that field.
        return new Form();
    }

    @Override
    protected JComponent createInputPanel() {
        // The clock-name text field is returned as the input component, so it must already exist,
        // meaning Form has built its main panel.
        return ((GeneratedClockDialog.Form) constraintTable).clockNameField;
    }

    /**
     * Puts the raw selected name into the clock-name field, then reuses the parameter to hold the
     * filtered source text for the source-objects field.
     */
    public void applySelection(String object, SelectableObject selectedObject) {
        GeneratedClockDialog.Form target = (GeneratedClockDialog.Form) constraintTable;
        target.clockNameField.setText(object);
        object = TimingActions.objectFilter(editorView, selectedObject);
        // When StringUtils2.hasText rejects the filtered text, the source-objects field keeps its
        // previous contents instead of being blanked.
        if (StringUtils2.hasText(object)) {
            target.sourceObjectsField.setText(object);
        }
    }

    /**
     * Owns every widget of the form and maps them to and from a GeneratedClockConstraint, both in
     * bulk (load, reset, createCommand) and one change at a time through GeneratedClockListener.
     */
    protected class Form extends CommandPanel {

        private JTextField clockNameField;

        /**
         * Built by SdcObjectsDialog factories bound to the editor window; cleanup releases them
         * and sets them to null.
         */
        private SdcObjectsDialog masterPinField;

        private BooleanEditor masterClockField;

        private SdcObjectsDialog sourceObjectsField;

        private CheckBox combinationalCheck;

        private CheckBox noOverrideCheck;

        /**
         * CardLayout holder for the two mode panels, registered as "freq" and "edge"; these names
         * must match those used in resetDefaults and itemStateChanged.
         */
        private JPanel modeCardPanel;

        /**
         * Paired with byEdgesButton in one ButtonGroup, so selecting one deselects the other; the
         * selected button decides which values applyTo writes.
         */
        private ResourceRadioButton byFrequencyButton;

        private JPanel frequencyPanel;

        private ResourceSpinner multiplyField;

        private ResourceSpinner divideField;

        private FloatSpinner dutyCycleField;

        private CheckBox invertCheck;

        private ResourceRadioButton byEdgesButton;

        private JPanel edgesPanel;

        /**
         * Edge numbers kept strictly increasing by the change listeners in createComponents: edge
         * 2 stays above edge 1 and edge 3 above edge 2.
         */
        private ResourceSpinner shiftEdge1Field;

        private ResourceSpinner shiftEdge2Field;

        private ResourceSpinner shiftEdge3Field;

        /**
         * Shift amounts for the three edges, shown with an "ns" label and paired by position with
         * shiftEdge1Field to shiftEdge3Field.
         */
        private FloatSpinner shiftBy1Field;

        private FloatSpinner shiftBy2Field;

        private FloatSpinner shiftBy3Field;

        /**
         * Used both as the clock-name field's input verifier and, through that field, to decide
         * whether onDocumentChanged passes the typed name on or an empty one.
         */
        private NameFieldVerifier inputVerifier;

        /**
         * Creates all widgets; the frequency and edge panels are built inside it, so the widgets
         * they hold are created first, and modeCardPanel exists only after it returns.
         */
        private void createComponents() {
            String s = "Clock Name";
            clockNameField = new ResourceTextField(PAResource.GeneratedClockCreationPanel_CLOCK_NAME);
            clockNameField.setEditable(true);
            // The clock-name field's preferred height becomes the height for the duty-cycle
            // spinner and invert check, so the rows line up.
            int line = clockNameField.getPreferredSize().height;

            // All three object pickers are tied to the editor view and its window so they can
            // browse the design.
            masterPinField = SdcObjectsDialog.createMasterPinObjects(GeneratedClockDialog.this.editorView, GeneratedClockDialog.this.editorView.getWindow());
            masterClockField = SdcObjectsDialog.createMasterClockDialog(GeneratedClockDialog.this.editorView, GeneratedClockDialog.this.editorView.getWindow());
            sourceObjectsField = SdcObjectsDialog.createGeneratedClockSourceObjects(GeneratedClockDialog.this.editorView, GeneratedClockDialog.this.editorView.getWindow());

            byFrequencyButton = new ResourceRadioButton("By clock frequency", PAResource.GeneratedClockCreationPanel_BY_CLOCK_FREQUENCY);
            byEdgesButton = new ResourceRadioButton("By clock edges", PAResource.GeneratedClockCreationPanel_BY_CLOCK_EDGES);
            // The group makes the two mode buttons exclusive; a local variable is enough because
            // the buttons keep their link to it.
            ButtonGroup modeGroup = new ButtonGroup();
            modeGroup.add(byFrequencyButton);
            modeGroup.add(byEdgesButton);

            final String tip2Multiply = "(Optional) Multiply the frequency of the master clock by the specified" + " value to establish"
                            + " the period of the generated clock object. The value specified must be >= 1.0.";
            // Starts at 1, minimum 1, maximum 10000000, step 1, so the multiplier can never go
            // below 1; the divide model below uses the same bounds.
            SpinnerNumberModel multiplyModel =
                            new SpinnerNumberModel(1, 1, 10000000, 1);
            multiplyField = new ResourceSpinner(multiplyModel, PAResource.GeneratedClockCreationPanel_OPTIONAL_MULTIPLY_FREQUENCY);
            final String tip2Divide = "(Optional) Divide the frequency of the master clock by the specified value "
                            + "to establish the period of the generated clock object. The value specified must be >= 1.0.";
            SpinnerNumberModel divideModel =
                            new SpinnerNumberModel(1, 1, 10000000, 1);
            divideField = new ResourceSpinner(divideModel, PAResource.GeneratedClockCreationPanel_OPTIONAL_DIVIDE_FREQUENCY);
            final String tip2DutyCycle = "(Optional) The duty cycle of the generated clock defined as a percentage of the"
                            + " new clock period when used with the -multiply_by argument. The value is"
                            + " specified as a percentage from 0.0 to 100.";
            // Starts at 50 with range 0 to 100 and step 1, matching a percentage.
            dutyCycleField = new FloatSpinner(50.0F, 0F, 100F, 1F, PAResource.GeneratedClockCreationPanel_OPTIONAL_DUTY_CYCLE_OF_GENERATED);
            invertCheck = new CheckBox("Invert the generated clock signal", PAResource.GeneratedClockCreationPanel_INVERT_GENERATED_CLOCK_SIGNAL);
            // Built here rather than in createMainPanel because modeCardPanel, which takes it as a
            // card, is created further down this method.
            frequencyPanel = buildFrequencyPanel();

            final String tip2Edge = "(Optional) Shift the edges of the generated clock by the specified values"
                            + " relative to the master clock.";
            SpinnerNumberModel shiftEdge1Model =
                            new SpinnerNumberModel(1, 1, 10000000, 1);
            shiftEdge1Field = new ResourceSpinner(shiftEdge1Model, PAResource.GeneratedClockCreationPanel_OPTIONAL_SHIFT_EDGES_OF_GENERATED);
            // Minimum 2 and start 2 so that edge 2 begins one above edge 1; the listeners below
            // later move this minimum.
            SpinnerNumberModel shiftEdge2Model =
                            new SpinnerNumberModel(2, 2, 10000000, 1);
            // Edge 2 and edge 3 pass no resource; they share the edge-1 row's help through the
            // tooltips set in buildEdgePanel.
            shiftEdge2Field = new ResourceSpinner(shiftEdge2Model, (Resource2) null);
            SpinnerNumberModel shiftEdge3Model =
                            new SpinnerNumberModel(3, 3, 10000000, 1);
            shiftEdge3Field = new ResourceSpinner(shiftEdge3Model, (Resource2) null);
            // Keep the edge numbers strictly increasing
            shiftEdge1Field.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    // Moves edge 2's minimum to one above edge 1 and pushes edge 2 up if it is now
                    // too low. Example: edge 1 set to 4 gives edge 2 a minimum of 5, and a value
                    // of 2 jumps to 5.
                    Integer val = (Integer) shiftEdge1Field.getValue();
                    ((SpinnerNumberModel) shiftEdge2Field.getModel()).setMinimum(val + 1);
                    if (((Integer) shiftEdge2Field.getValue()).intValue() <= val) {
                        shiftEdge2Field.setValue(((SpinnerNumberModel) shiftEdge2Field.getModel()).getMinimum());
                    }
                }
            });
            // Same rule one step on. Because setting edge 2 above fires this listener, a change to
            // edge 1 can cascade: edge 1 to 4 pushes edge 2 to 5, which moves edge 3's minimum to
            // 6 and lifts a value of 3 to 6.
            shiftEdge2Field.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    Integer val = (Integer) shiftEdge2Field.getValue();
                    ((SpinnerNumberModel) shiftEdge3Field.getModel()).setMinimum(val + 1);
                    if (((Integer) shiftEdge3Field.getValue()).intValue() <= val) {
                        shiftEdge3Field.setValue(((SpinnerNumberModel) shiftEdge3Field.getModel()).getMinimum());
                    }
                }
            });
            // The three shift spinners start at 0 and have no resource; their values are joined by
            // buildShiftValues.
            shiftBy1Field = new FloatSpinner(0.0F, (Resource2) null);
            shiftBy2Field = new FloatSpinner(0.0F, (Resource2) null);
            shiftBy3Field = new FloatSpinner(0.0F, (Resource2) null);
            // Built after the edge and shift spinners exist, since the edge panel places them.
            edgesPanel = buildEdgePanel();
            ComponentUtils.setPreferredHeight(dutyCycleField, line);
            ComponentUtils.setPreferredHeight(invertCheck, line);
            // The preferred width of the edge-1 spinner becomes the minimum and preferred width of
            // the other numeric spinners, so the two card panels share one column width.
            int w = shiftEdge1Field.getPreferredSize().width;
            ComponentUtils.setMinimumWidth(shiftEdge1Field, w);
            ComponentUtils.setMinimumWidth(dutyCycleField, w);
            ComponentUtils.setPreferredWidth(dutyCycleField, w);
            ComponentUtils.setMinimumWidth(shiftEdge2Field, w);
            ComponentUtils.setPreferredWidth(shiftEdge2Field, w);
            ComponentUtils.setMinimumWidth(shiftEdge3Field, w);
            ComponentUtils.setPreferredWidth(shiftEdge3Field, w);
            ComponentUtils.setMinimumWidth(shiftBy1Field, w);
            ComponentUtils.setPreferredWidth(shiftBy1Field, w);
            ComponentUtils.setMinimumWidth(shiftBy2Field, w);
            ComponentUtils.setPreferredWidth(shiftBy2Field, w);
            ComponentUtils.setMinimumWidth(shiftBy3Field, w);
            ComponentUtils.setPreferredWidth(shiftBy3Field, w);
            // Frequency is added first, so CardLayout shows it until a call to show switches
            // cards.
            modeCardPanel = new JPanel(new CardLayout());
            modeCardPanel.add(frequencyPanel, "freq");
            modeCardPanel.add(edgesPanel, "edge");
            // The label text shows that this check maps to the constraint's combinational flag,
            // and the next check maps to its add flag.
            combinationalCheck = new CheckBox("Includes only the logic where the master clock propagates (combinational)",
                            PAResource.GeneratedClockCreationPanel_INCLUDES_ONLY_LOGIC_WHERE_MASTER);
            noOverrideCheck =
                            new CheckBox("Do not override clocks already defined on the same Source objects (-add)", PAResource.GeneratedClockCreationPanel_DO_NOT_OVERRIDE_CLOCKS_ALREADY_DEFINED);
        }

        @Override
        public void loadFromCommands(ArrayList<Constraint> cmds) {
            if (!cmds.isEmpty()) {
                Constraint cmd = cmds.get(0);
                if (cmd instanceof GeneratedClockConstraint) {
                    GeneratedClockConstraint c = (GeneratedClockConstraint) cmd;
                    clockNameField.setText(c.getClockName());
                    masterPinField.setValue(c.getMasterPin());
                    masterClockField.setValue(c.getMasterClock());
                    combinationalCheck.setSelected(c.isCombinational());
                    sourceObjectsField.setText(c.getSourceObjects());
                    noOverrideCheck.setSelected(c.isAdd());
                    invertCheck.setSelected(c.isInvert());
                    // A null multiplier, divisor or duty cycle leaves the spinner at its current
                    // value rather than clearing it.
                    if (c.getMultiplyBy() != null) {
                        multiplyField.setValue(c.getMultiplyBy());
                    }
                    if (c.getDivideBy() != null) {
                        divideField.setValue(c.getDivideBy());
                    }
                    if (c.getDutyCycle() != null) {
                        dutyCycleField.setValue(c.getDutyCycle());
                    }
                    // A constraint with no edge list is shown in frequency mode; any edge list,
                    // even an empty one, selects edge mode.
                    if (c.getEdges() == null) {
                        byFrequencyButton.setSelected(true);
                    } else {
                        byEdgesButton.setSelected(true);
                    }
                    // The edges are set in order 1, 2, 3 so each listener raises the next minimum
                    // before that value is written. Example: edges 2, 5, 8 set edge 1 to 2 (edge 2
                    // pushed to 3, edge 3 to 4), then edge 2 to 5 (edge 3 pushed to 6), then edge
                    // 3 to 8.
                    if (c.getEdges() != null) {
                        if (c.getEdges().size() > 0) {
                            shiftEdge1Field.setValue(c.getEdges().get(0));
                        }
                        if (c.getEdges().size() > 1) {
                            shiftEdge2Field.setValue(c.getEdges().get(1));
                        }
                        if (c.getEdges().size() > 2) {
                            shiftEdge3Field.setValue(c.getEdges().get(2));
                        }
                    }
                    // Shift values are copied by position; a list shorter than three leaves the
                    // remaining shift spinners unchanged.
                    if (c.getEdgeShift() != null) {
                        if (c.getEdgeShift().size() > 0) {
                            shiftBy1Field.setValue(c.getEdgeShift().get(0));
                        }
                        if (c.getEdgeShift().size() > 1) {
                            shiftBy2Field.setValue(c.getEdgeShift().get(1));
                        }
                        if (c.getEdgeShift().size() > 2) {
                            shiftBy3Field.setValue(c.getEdgeShift().get(2));
                        }
                    }
                }
            }
        }

        @Override
        public void resetDefaults() {
            clockNameField.setText("");
            masterPinField.reset();
            masterClockField.reset();
            sourceObjectsField.reset();
            byFrequencyButton.setSelected(defaultByFrequency);
            // Panel enabling and the visible card are set directly, because the radio item
            // listener fires only when a selection actually changes, so it would not run if
            // frequency mode were already selected.
            setPanelEnabled(frequencyPanel, true);
            multiplyField.setValue(defaultMultiply);
            divideField.setValue(defaultDivide);
            dutyCycleField.setValue(defaultDutyCycle);
            // Runs after the divisor is reset to its default of 1, so the duty-cycle spinner ends
            // up enabled.
            updateDutyEnabled();
            invertCheck.setSelected(defaultInvertClock);
            // Edge mode's enabled state is set here alongside the button, so the edge panel is
            // disabled while the frequency card is shown.
            byEdgesButton.setSelected(defaultByEdges);
            setPanelEnabled(edgesPanel, false);
            // Edge 1 is reset first so its listener lowers edge 2's minimum before edge 2 is set
            // to 2, and edge 2 then does the same for edge 3.
            shiftEdge1Field.setValue(defaultShiftEdge1);
            shiftEdge2Field.setValue(defaultShiftEdge2);
            shiftEdge3Field.setValue(defaultShiftEdge3);
            shiftBy1Field.setValue(defaultShiftBy1);
            shiftBy2Field.setValue(defaultShiftBy2);
            shiftBy3Field.setValue(defaultShiftBy3);
            ((CardLayout) modeCardPanel.getLayout()).show(modeCardPanel, "freq");
            combinationalCheck.setSelected(defaultCombinationalOnly);
            noOverrideCheck.setSelected(defaultNoOverride);
        }

        @Override
        public boolean hasChanges() {
            String val = clockNameField.getText();
            if (!val.isEmpty() || !masterPinField.getText().isEmpty() || !masterClockField.getText().isEmpty()
                            || !sourceObjectsField.getText().isEmpty() || byFrequencyButton.isSelected() != defaultByFrequency
                            || ((Integer) multiplyField.getValue()).intValue() != defaultMultiply
                            || ((Integer) divideField.getValue()).intValue() != defaultDivide || dutyCycleField.getFloatValue().floatValue() != defaultDutyCycle
                            || invertCheck.isSelected() != defaultInvertClock || byEdgesButton.isSelected() != defaultByEdges
                            || ((Integer) shiftEdge1Field.getValue()).intValue() != defaultShiftEdge1
                            || ((Integer) shiftEdge2Field.getValue()).intValue() != defaultShiftEdge2
                            || ((Integer) shiftEdge3Field.getValue()).intValue() != defaultShiftEdge3
                            || shiftBy1Field.getFloatValue().floatValue() != defaultShiftBy1 || shiftBy2Field.getFloatValue().floatValue() != defaultShiftBy2
                            || shiftBy3Field.getFloatValue().floatValue() != defaultShiftBy3 || combinationalCheck.isSelected() != defaultCombinationalOnly
                            || noOverrideCheck.isSelected() != defaultNoOverride)
                return false;
            return true;
        }

        @Override
        protected void addListeners() {
            GeneratedClockListener listener = new GeneratedClockListener();
            clockNameField.addPropertyChangeListener(listener);
            clockNameField.getDocument().addDocumentListener(listener);
            masterPinField.getTextField().addPropertyChangeListener(listener);
            masterPinField.getTextField().getDocument().addDocumentListener(listener);
            masterClockField.getTextField().addPropertyChangeListener(listener);
            masterClockField.getTextField().getDocument().addDocumentListener(listener);
            sourceObjectsField.getTextField().addPropertyChangeListener(listener);
            sourceObjectsField.getTextField().getDocument().addDocumentListener(listener);
            // Both radio buttons are watched, so one mode switch delivers a DESELECTED event from
            // one button and a SELECTED event from the other.
            byFrequencyButton.addItemListener(listener);
            multiplyField.addChangeListener(listener);
            divideField.addChangeListener(listener);
            dutyCycleField.addChangeListener(listener);
            invertCheck.addItemListener(listener);
            byEdgesButton.addItemListener(listener);
            shiftEdge1Field.addChangeListener(listener);
            shiftEdge2Field.addChangeListener(listener);
            shiftEdge3Field.addChangeListener(listener);
            shiftBy1Field.addChangeListener(listener);
            shiftBy2Field.addChangeListener(listener);
            shiftBy3Field.addChangeListener(listener);
            combinationalCheck.addItemListener(listener);
            noOverrideCheck.addItemListener(listener);
        }

        @Override
        protected JPanel createMainPanel() {
            // The verifier is created before the widgets and then attached to the clock-name field
            // below.
            inputVerifier = new NameFieldVerifier();
            createComponents();
            JPanel p = new JPanel(new GridBagLayout());
            GridBagConstraints cons = new GridBagConstraints();
            // Row counter; each label and its field share a row, and the counter is advanced only
            // when the field is placed.
            int i = 0;
            RecordableLabel clockLbl = new RecordableLabel("Clock name: ");
            clockLbl.setDisplayedMnemonic('n');
            clockLbl.setLabelFor(clockNameField);
            clockNameField.setInputVerifier(inputVerifier);
            clockNameField.setToolTipText(CreateGeneratedClockTable.getColumnHelp(2));
            // Labels sit in column 0 at their natural size; the field in column 1 gets weightx 1
            // and a 6-pixel left gap so it takes the spare width.
            ComponentUtils.setConstraints(cons, 0, i, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            cons.insets.set(0, 0, 0, 0);
            p.add(clockLbl, cons);
            // The width argument is 0, the value of GridBagConstraints.REMAINDER, so the field
            // fills the rest of the row.
            ComponentUtils.setConstraints(cons, 1, i, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(0, 6, 0, 0);
            cons.weightx = 1.0D;
            p.add(clockNameField, cons);
            i++;
            RecordableLabel sourceLbl = new RecordableLabel("Master pin (source): ");
            sourceLbl.setDisplayedMnemonic('p');
            sourceLbl.setLabelFor(masterPinField.getTextField());
            masterPinField.getTextField().setToolTipText(CreateGeneratedClockTable.getColumnHelp(3));

            ComponentUtils.setConstraints(cons, 0, i, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            cons.insets.set(4, 0, 0, 0);
            p.add(sourceLbl, cons);
            // Post-increment: the field is placed on the current row and the next row number is
            // ready for the following label.
            ComponentUtils.setConstraints(cons, 1, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 6, 0, 0);
            cons.weightx = 1.0D;
            p.add(masterPinField, cons);
            RecordableLabel masterLbl = new RecordableLabel("Master clock: ");
            masterLbl.setDisplayedMnemonic('m');
            masterLbl.setLabelFor(masterClockField.getTextField());
            masterClockField.getTextField().setToolTipText(CreateGeneratedClockTable.getColumnHelp(4));
            ComponentUtils.setConstraints(cons, 0, i, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            cons.insets.set(4, 0, 0, 0);
            p.add(masterLbl, cons);
            ComponentUtils.setConstraints(cons, 1, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 6, 0, 0);
            cons.weightx = 1.0D;
            p.add(masterClockField, cons);
            // The mode panel, like the two checks further down, starts in column 0 and spans the
            // whole row.
            ComponentUtils.setConstraints(cons, 0, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 0, 0, 0);
            cons.weightx = 1.0D;
            p.add(buildModePanel(), cons);
            RecordableLabel objectsLbl = new RecordableLabel("Source objects: ");

            objectsLbl.setDisplayedMnemonic('o');
            objectsLbl.setLabelFor(sourceObjectsField.getTextField());
            sourceObjectsField.getTextField().setToolTipText(CreateGeneratedClockTable.getColumnHelp(11));

            ComponentUtils.setConstraints(cons, 0, i, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
            cons.insets.set(4, 0, 0, 0);
            p.add(objectsLbl, cons);
            ComponentUtils.setConstraints(cons, 1, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 6, 0, 0);
            cons.weightx = 1.0D;
            p.add(sourceObjectsField, cons);
            ComponentUtils.setConstraints(cons, 0, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 0, 0, 0);
            cons.weightx = 1.0D;
            p.add(combinationalCheck, cons);
            // The tooltip combines the check's resource description with the table column help.
            ToolTipUtils.setTipWithKey(combinationalCheck, combinationalCheck.getResource().getDescription(),
                            CreateGeneratedClockTable.getColumnHelp(12));
            ComponentUtils.setConstraints(cons, 0, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 0, 0, 0);
            cons.weightx = 1.0D;
            p.add(noOverrideCheck, cons);
            ToolTipUtils.setTipWithKey(noOverrideCheck, noOverrideCheck.getResource().getDescription(),
                            CreateGeneratedClockTable.getColumnHelp(13));

            // Vertical glue after the last row takes up leftover height so the rows stay at the
            // top.
            ComponentUtils.addVerticalGlue(p, cons, i);
            return p;
        }

        /**
         * Puts the two mode buttons side by side with the card panel on the row below, framed by a
         * titled border.
         */
        private JPanel buildModePanel() {
            JPanel modePanel = new TextPanel(new GridBagLayout());
            // An empty 3-pixel top inset wrapped around the titled border puts space above the
            // frame.
            Border emptyBevelBorder = BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 0, 0),
                            new TitledBorder2("Derive from Source Clock Waveform"));
            modePanel.setBorder(emptyBevelBorder);
            GridBagConstraints cons = new GridBagConstraints();
            int i = 0;
            ComponentUtils.setConstraints(cons, 0, i, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(0, 0, 0, 0);
            modePanel.add(byFrequencyButton, cons);
            ComponentUtils.setConstraints(cons, 1, i++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(0, 10, 0, 0);
            modePanel.add(byEdgesButton, cons);
            // The card panel spans both button columns and takes the spare width.
            ComponentUtils.setConstraints(cons, 0, i, 2, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            cons.insets.set(4, 0, 4, 6);
            cons.weightx = 1.0D;
            modePanel.add(modeCardPanel, cons);
            return modePanel;
        }

        private JPanel buildFrequencyPanel() {
            // Lays out multiplier, divisor and duty cycle as label-field rows, with the invert
            // check on its own row.
            FormPanel freqForm = new FormPanel(false, new Insets(3, 3, 3, 3));
            // The 21-pixel left inset indents the form under the radio buttons; the edge panel
            // uses the same inset.
            freqForm.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 21, 0, 0));
            int row = 0;
            freqForm.addLabel(0, row, "Multiply source clock frequency by", false);
            freqForm.addComponentRow(1, row++, multiplyField, false);
            multiplyField.setToolTipText(CreateGeneratedClockTable.getColumnHelp(5));
            freqForm.addLabel(0, row, "Divide source clock frequency by", false);
            freqForm.addComponentRow(1, row++, divideField, false);
            divideField.setToolTipText(CreateGeneratedClockTable.getColumnHelp(6));
            freqForm.addLabel(0, row, "Duty cycle (%): ", false);
            freqForm.addComponentRow(1, row++, dutyCycleField, false);
            dutyCycleField.setToolTipText(CreateGeneratedClockTable.getColumnHelp(7));
            freqForm.addComponentRow(0, row, invertCheck, false);
            ToolTipUtils.setTipWithKey(invertCheck, Descriptions.describe(invertCheck.getResource()),
                            CreateGeneratedClockTable.getColumnHelp(8));
            // Putting the form in the West area of a BorderLayout keeps it at its preferred width
            // on the left instead of stretching it.
            JPanel card = new JPanel(new BorderLayout());
            card.add(freqForm, "West");
            return card;
        }

        /**
         * Three rows, each reading "Shift edge N by X ns", with the edge spinner in column 1 and
         * its shift spinner in column 3.
         */
        private JPanel buildEdgePanel() {
            FormPanel edgeForm = new FormPanel(false, new Insets(3, 3, 3, 3));
            edgeForm.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 21, 0, 0));
            int row = 0;
            edgeForm.addLabel(0, row, "1. Shift edge ", false);
            edgeForm.addComponentRow(1, row, shiftEdge1Field, false);
            shiftEdge1Field.setToolTipText(CreateGeneratedClockTable.getColumnHelp(10));
            edgeForm.addLabel(2, row, " by ", false);
            edgeForm.addComponentRow(3, row, shiftBy1Field, false);
            // The row advances only on the last label of a row so the whole sentence stays on one
            // line.
            edgeForm.addLabel(4, row++, " ns ", false);
            edgeForm.addLabel(0, row, "2. Shift edge ", false);
            edgeForm.addComponentRow(1, row, shiftEdge2Field, false);
            shiftEdge2Field.setToolTipText(CreateGeneratedClockTable.getColumnHelp(10));
            edgeForm.addLabel(2, row, " by ", false);
            edgeForm.addComponentRow(3, row, shiftBy2Field, false);
            edgeForm.addLabel(4, row++, " ns ", false);
            edgeForm.addLabel(0, row, "3. Shift edge ", false);
            edgeForm.addComponentRow(1, row, shiftEdge3Field, false);
            shiftEdge3Field.setToolTipText(CreateGeneratedClockTable.getColumnHelp(10));
            edgeForm.addLabel(2, row, " by ", false);
            edgeForm.addComponentRow(3, row, shiftBy3Field, false);
            edgeForm.addLabel(4, row, " ns ", false);
            JPanel card = new JPanel(new BorderLayout());
            card.add(edgeForm, "West");
            return card;
        }

        @Override
        protected BaseConstraint createCommand() {
            GeneratedClockConstraint command = new GeneratedClockConstraint();
            command.setClockName(clockNameField.getText());
            command.setMasterPin(masterPinField.getTextField().getText());
            command.setMasterClock(masterClockField.getTextField().getText());
            command.setSourceObjects(sourceObjectsField.getTextField().getText());
            command.setCombinational(combinationalCheck.isSelected());
            command.setAdd(noOverrideCheck.isSelected());
            applyTo(command);
            return command;
        }

        @Override
        public ConstraintType2 getCommandType() {
            return ConstraintType2.CREATE_GENERATED_CLOCK;
        }

        /**
         * Writes only the selected mode's values and sets the other mode's values to null, so the
         * command never carries both frequency and edge settings.
         */
        private void applyTo(GeneratedClockConstraint cmd) {
            if (byFrequencyButton.isSelected()) {
                cmd.setMultiplyBy(multiplyField.getValue());
                cmd.setDivideBy(divideField.getValue());
                cmd.setDutyCycle(dutyCycleField.getFloatValue());
                cmd.setInvert(invertCheck.isSelected());
                // Frequency mode clears the edge lists; edge mode clears the multiplier, divisor,
                // duty cycle and invert flag.
                cmd.setEdgeList(null);
                cmd.setEdgeShiftList(null);
            } else {
                cmd.setMultiplyBy(null);
                cmd.setDivideBy(null);
                cmd.setDutyCycle(null);
                cmd.setInvert(null);
                // Edge mode passes the three edges and three shifts each as one formatted string,
                // not as lists.
                cmd.setEdges(buildShiftEdges());
                cmd.setEdgeShift(buildShiftValues());
            }
        }

        /**
         * Joins the three edge numbers into one string with ClockEdgeFormatter.Default.
         */
        private String buildShiftEdges() {
            return ClockEdgeFormatter.Default.format((Integer) shiftEdge1Field.getValue(), (Integer) shiftEdge2Field.getValue(), (Integer) shiftEdge3Field.getValue());
        }

        /**
         * Joins the three shift values into one string the same way.
         */
        private String buildShiftValues() {
            return ClockEdgeFormatter.Default.format(shiftBy1Field
                            .getFloatValue(), shiftBy2Field.getFloatValue(), shiftBy3Field.getFloatValue());
        }

        // The duty cycle only applies when the frequency is not divided
        void updateDutyEnabled() {
            // Example: a divisor of 4 disables the duty-cycle spinner and a divisor of 1 enables
            // it again; the multiplier plays no part.
            Integer val = (Integer) divideField.getValue();
            dutyCycleField.setEnabled((val.intValue() == 1));
        }

        /**
         * Turns each widget event into one setter call on the inherited command object and then
         * refreshes the dialog hint.
         */
        private class GeneratedClockListener extends ListenerAdapter {

            @Override
            protected void onDocumentChanged(DocumentEvent e) {
                Document doc = e.getDocument();
                if (doc == clockNameField.getDocument()) {
                    // The name stays empty when the field has no verifier or the verifier rejects
                    // the text, so an invalid name is never passed to the command.
                    String name = "";
                    InputVerifier verifier = clockNameField.getInputVerifier();
                    if (verifier != null && verifier.verify(clockNameField)) {
                        name = clockNameField.getText();
                    }
                    ((GeneratedClockConstraint) command).setClockName(name);
                } else if (doc == masterPinField.getTextField().getDocument()) {
                    ((GeneratedClockConstraint) command).setMasterPin(masterPinField.getTextField().getText());
                } else if (doc == masterClockField.getTextField().getDocument()) {
                    ((GeneratedClockConstraint) command).setMasterClock(masterClockField.getTextField().getText());
                } else if (doc == sourceObjectsField.getTextField().getDocument()) {
                    ((GeneratedClockConstraint) command).setSourceObjects(sourceObjectsField.getTextField().getText());
                }
                // The hint is refreshed for every document event, even one from a document not
                // matched above.
                GeneratedClockDialog.this.updateHint();
            }

            @Override
            public void stateChanged(ChangeEvent e) {
                Object src = e.getSource();
                if (src == multiplyField) {
                    Integer val = (Integer) multiplyField.getValue();
                    ((GeneratedClockConstraint) command).setMultiplyBy(val);
                } else if (src == divideField) {
                    Integer val = (Integer) divideField.getValue();
                    ((GeneratedClockConstraint) command).setDivideBy(val);
                } else if (src == dutyCycleField) {
                    // The duty cycle is passed through CommandPanel.roundFloatValue rather than
                    // read raw.
                    Float val = CommandPanel.roundFloatValue(dutyCycleField);
                    ((GeneratedClockConstraint) command).setDutyCycle(val);
                } else if (src == shiftEdge1Field || src == shiftEdge2Field || src == shiftEdge3Field) {
                    ((GeneratedClockConstraint) command).setEdges(buildShiftEdges());
                } else if (src == shiftBy1Field || src == shiftBy2Field || src == shiftBy3Field) {
                    ((GeneratedClockConstraint) command).setEdgeShift(buildShiftValues());
                }
                // Runs after every spinner change, so the duty-cycle enabled state follows the
                // divisor whichever spinner fired.
                updateDutyEnabled();
                GeneratedClockDialog.this.updateHint();
            }

            @Override
            public void itemStateChanged(ItemEvent e) {
                Object src = e.getSource();
                if (src == byFrequencyButton || src == byEdgesButton) {
                    // Only the SELECTED half of a mode switch acts, so the panels and command are
                    // updated once per switch instead of once for each button.
                    boolean selected = (e.getStateChange() == ItemEvent.SELECTED);
                    if (selected) {
                        setPanelEnabled(frequencyPanel, (src == byFrequencyButton));
                        setPanelEnabled(edgesPanel, (src == byEdgesButton));
                        ((CardLayout) modeCardPanel.getLayout()).show(modeCardPanel, (src == byFrequencyButton) ? "freq" : "edge");
                        // Re-applies all mode values so the command drops the old mode's settings
                        // and picks up the new mode's current widget values.
                        applyTo((GeneratedClockConstraint) command);
                    }
                } else if (src == invertCheck) {
                    ((GeneratedClockConstraint) command).setInvert(invertCheck.isSelected());
                } else if (src == combinationalCheck) {
                    ((GeneratedClockConstraint) command).setCombinational(combinationalCheck.isSelected());
                } else if (src == noOverrideCheck) {
                    ((GeneratedClockConstraint) command).setAdd(noOverrideCheck.isSelected());
                }
                GeneratedClockDialog.this.updateHint();
            }
        }

        @Override
        public void cleanup() {
            if (masterClockField != null) {
                masterClockField.cleanup();
                masterClockField = null;
            }
            if (masterPinField != null) {
                masterPinField.cleanup();
                masterPinField = null;
            }
            if (sourceObjectsField != null) {
                sourceObjectsField.cleanup();
                sourceObjectsField = null;
            }
            // The superclass cleanup runs last, after this form's own pickers are released.
            super.cleanup();
        }
    }
}
