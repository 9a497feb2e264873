/*
 * Wizard page for combinational delay constraints. A form row with a virtual clock period field
 * and a read-only command field sits above a table of input and output delays. createPrimaryPanel
 * picks the first constraint of the set as the clock-period constraint and builds the table panel.
 * createFormPanel seeds the period from that constraint, so it has to run after
 * createPrimaryPanel. Each insert or removal in the period text reparses it, stores it on the
 * constraint and refreshes the command text. applyTimingChange writes the period again when the
 * wizard applies its changes.
 */
package ui.dlg.constraints;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.timing.xdc.constraint.wizard.CombinationalConstraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.TextComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.resources.help.Descriptions;

public class CombinationalConstraintsPanel extends ConstraintsBasePanel {

    private ResourceTextField periodField;
    private ResourceTextField commandField;
    private CombinationalConstraint clockPeriodConstraint;
    private CombinationalConstraintsDialog constraintsPanel;

    public CombinationalConstraintsPanel(TimingConstraintsWizard parent, TimingConstraintsWizard.WizardPage page,
                ConstraintType2 timingStep, FloorplanView view) {
        super(parent, page, timingStep, view);

        // Depends on createPrimaryPanel having run during the super call; constraintsPanel is only
        // assigned there.
        FilterableTable2 table2 = getConstraintsPanel().getTable2();
        table2.reloadRows();

        // set preferred widths of the port columns
        JTableUtils.setColumnPreferredWidth(table2, 1, ComponentUtils.scaleFloat(140f));
        // Columns 1 and 2 are the input and output port columns of
        // CombinationalConstraintsTableModel, each 140 scaled by ComponentUtils.scaleFloat.
        JTableUtils.setColumnPreferredWidth(table2, 2, ComponentUtils.scaleFloat(140f));

        // listener to update the constraint when the clock period text changes
        PeriodDocumentListener docListener = new PeriodDocumentListener();
        // periodField is created in createFormPanel, which must already have run for this to work.
        periodField.getDocument().addDocumentListener(docListener);

        // Runs once, so the command field shows the command for the seeded period before anything
        // is typed.
        updateConstraint();
    }

    @Override
    protected JPanel createRecommendedPanel() {
        JPanel panel = super.createRecommendedPanel();

        // padding between header & table
        LayoutManager mgr = panel.getLayout();
        // Only a BorderLayout gets the 4-pixel vertical gap; any other layout is left unchanged.
        if (mgr instanceof BorderLayout) {
            ((BorderLayout)mgr).setVgap(4);
        }

        JPanel formPanel = createFormPanel();
        panel.add(formPanel, BorderLayout.NORTH);

        return panel;
    }

    @Override
    public JPanel createPrimaryPanel() {

        // retrieve existing clock constraint - will be used to initialize the period field
        ConstraintSet model = getDataSource().getConstraintModel();
        // The period is seeded from the constraint at index 0, and only when that constraint is a
        // CombinationalConstraint. Otherwise the field starts at "0.0".
        if (model.getConstraintCount() > 0) {
            Constraint constraint = model.getConstraint(0);
            if (constraint instanceof CombinationalConstraint) {
                clockPeriodConstraint = (CombinationalConstraint)constraint;
            }
        }

        // create table model limited to its constraint types
        AbstractConstraintsTableModel tableModel = new CombinationalConstraintsTableModel(model);
        // The table model is filled with the indices the set returns for the model's own
        // getConstraints list.
        tableModel.setConstraints(model.getConstraintIndices(tableModel.getConstraints()));

        constraintsPanel = new CombinationalConstraintsDialog(getDataSource(), view, tableModel);
        return constraintsPanel;
    }

    @Override
    protected ArrayList<ConstraintType2> getDataList() {
        ArrayList<ConstraintType2> list = new ArrayList<>(2);
        // timingData comes from the base class. With SET_OUTPUT_DELAY, this list is what
        // applyTimingChange uses to find the clock-period constraint.
        list.add(timingData);

        list.add(ConstraintType2.SET_OUTPUT_DELAY);
        return list;
    }

    protected JPanel createFormPanel() {

        // clock period
        String period_descr = "Virtual clock period that applies to the constraints below.";
        Descriptions.current = period_descr;
        String period_label = "Virtual clock period";
        RecordableLabel periodLabel = new RecordableLabel(period_label);
        periodField = new ResourceTextField(PaResource.CombinationalConstraintsPanel_VIRTUAL_CLOCK_PERIOD);
        // A FloatValidator is installed on the period field; applyTimingChange later reads it with
        // getFloatValue.
        TextComponentUtils.installValidator(periodField, new FloatValidator());

        // Defaults to "0.0" when no clock-period constraint was found. Otherwise Float.toString
        // formats it, so a period of 10 shows as "10.0".
        String clockPeriod = "0.0";
        if (clockPeriodConstraint != null) {
            clockPeriod = Float.toString(clockPeriodConstraint.getClockPeriod());
        }
        periodField.setText(clockPeriod);

        String tooltipUnits = "The units in which the virtual clock period is expressed.";
        RecordableLabel unitsLabel = new RecordableLabel(" (ns): ");

        // command
        String tooltipDst = "The constraint that will be created before the constraints below";
        RecordableLabel commandLabel = new RecordableLabel("   Command:");
        commandField = new ResourceTextField(PaResource.CombinationalConstraintsPanel_CONSTRAINT_THAT_WILL_BE_CREATED);
        commandField.setLockedBorderEnabled(false);
        // Not editable; its text is set only by applyPeriod from the constraint's command string.
        commandField.setEditable(false);

        TextPanel formPanel = new TextPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        ComponentUtils.setDefaultConstraints(gbc);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        formPanel.add(periodLabel, gbc);

        ComponentUtils.setDefaultConstraints(gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        formPanel.add(unitsLabel, gbc);

        ComponentUtils.setDefaultConstraints(gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        formPanel.add(periodField, gbc);

        ComponentUtils.setDefaultConstraints(gbc);
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.LINE_START;
        formPanel.add(commandLabel, gbc);

        ComponentUtils.setDefaultConstraints(gbc);
        gbc.gridx = 4;
        gbc.gridy = 0;
        // The command field is last in row 0 and takes the rest of the row, and weightx 1 gives it
        // all extra width; cells 0 to 3 keep their natural size.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.set(0, 4, 0, 0);
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.weightx = 1;
        formPanel.add(commandField, gbc);

        return formPanel;
    }

    @Override
    public void applyTimingChange(ConstraintSet model) {
        // apply constraint table edits
        super.applyTimingChange(model);

        // find clock constraint and update its period from the text field
        ArrayList<?> dataList = model.getConstraintIndices(getDataList());

        if (dataList != null && !dataList.isEmpty()) {
            // Takes the first index the set returns for the getDataList types. If that constraint
            // is not a CombinationalConstraint, the period is not written.
            Constraint constraint = model.getConstraint((Integer) dataList.get(0));
            if (constraint instanceof CombinationalConstraint) {
                clockPeriodConstraint = (CombinationalConstraint)constraint;
                clockPeriodConstraint.setClockPeriod(periodField.getFloatValue());
            }
        }
    }

    /**
     * Update clock period constraint
     */
    public void updateConstraint() {
        // Both the constructor and the document listener go through here.
        applyPeriod();
    }

    /**
     * Update clock period constraint
     */
    protected void applyPeriod() {

        if (clockPeriodConstraint != null) {

            String period = periodField.getText();

            Float value;
            try {
                // Text that does not parse, such as "" or "1.2.3", becomes null. That null is
                // passed to both setters below instead of keeping the last good period.
                value = period == null ? null : Float.valueOf(period);
            } catch (NumberFormatException e) {
                value = null;
            }

            clockPeriodConstraint.setClockPeriod(value);
            clockPeriodConstraint.updateClockCommand(value);
            // The command text is read back from the constraint after updateClockCommand, so it
            // shows the command built for the new value.
            commandField.setText(clockPeriodConstraint.getClockCommand().getCmdStr());
        }
    }

    /**
     * Handle document events.
     */
    private class PeriodDocumentListener implements DocumentListener {

        protected void onPeriodChanged(DocumentEvent e) {
            // Acts only on events from periodField's own document.
            if (e.getDocument() == (periodField.getDocument())) {
                updateConstraint();
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            onPeriodChanged(e);
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent e) {
            onPeriodChanged(e);
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            // do nothing.
        }
    }

    public CombinationalConstraintsDialog getConstraintsPanel() {
        return constraintsPanel;
    }

    public boolean validateEntries(boolean enabled) {
        // Passes enabled straight through; the result comes only from the table panel's
        // validateConstraints.
        return constraintsPanel.validateConstraints(enabled);
    }
}
