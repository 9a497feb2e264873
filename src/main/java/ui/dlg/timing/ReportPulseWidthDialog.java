/*
 * Dialog for a pulse width report. The chosen pins, clocks and check type, the report limits and
 * the output options are turned into one command string. onChanged rebuilds that string in the
 * command field after every edit. All controls are built in init, before the base constructor
 * calls onChanged. Submitting does not start the report directly: runTask opens the timer settings
 * dialog with this dialog as its listener. When taskEnded later receives STATUS_DONE, a
 * PulseWidthResultsTask runs in a progress dialog, settles the results name and executes the
 * command text.
 */
package ui.dlg.timing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.common.TaskStatus;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.ProgressDialog;
import findusages.ObjectType;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.sdccmdsi;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.FloorplanView;
import ui.views.timer.settings.TimerSettingsPanel;

@SuppressWarnings({"serial", "hiding"})
public class ReportPulseWidthDialog extends BaseReportDialog implements ChangeCallback, Task.TaskEndListener {

    // Timer settings panel, reloaded on each showing and given this dialog as listener just before
    // its settings dialog opens.
    private TimerSettingsPanel pulseWidthView;
    // Selector limited to instance pins; its trimmed text becomes the pins argument of the
    // command.
    private ObjectListDialog pinsSelector;
    // Selector limited to clocks; its trimmed text becomes the clocks argument of the command.
    private ObjectListDialog clocksSelector;
    private ResourceComboBox checkTypeBox;
    private CheckBox violationsOnlyBox;
    private ResourceSpinner checksPerTypeSpinner;
    // Spinner created by TimingDialogUtils.addSignificantDigits; its value is passed to the
    // command builder as the perClock argument.
    private ResourceSpinner perClockSpinner;
    private CheckBox optionBox;

    public ReportPulseWidthDialog(FloorplanView view) {
        super(view, CommandId.REPORT_PULSE_WIDTH.getDisplayName(true));
    }

    @Override
    protected void init() {
        // Builds every control before the base init calls onChanged, which reads all of them; the
        // base body builder then reuses this panel. Because this runs inside the base constructor,
        // any field initializer declared in this class would run afterwards and wipe these
        // controls, so the fields must stay without initializers.
        mainPanel = buildPanel();
        super.init();
    }

    @Override
    protected String getTitleText() {
        return "Report pulse width check information about specified pins or ports. ";
    }

    @Override
    protected JPanel buildPanel() {
        // Created first because buildTabbedPane, called below, adds this panel to the tabs.
        pulseWidthView = new TimerSettingsPanel(view);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        Border empty = ComponentUtils.createEmptyInsetsBorder(0, 4, 0, 4);
        panel.setBorder(empty);
        GridBagConstraints cons = new GridBagConstraints();

        int row = 0;

        // The results name takes row 0; the tabs take row 1 and grow in both directions;
        // addControls fills the rows after that.
        resultsNameField = TimingDialogUtils.addResultsNameField(panel, cons, row++, itemListener);

        ResourceTabbedPane tabs = buildTabbedPane();
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                // Moves focus into the newly selected tab after the current event is handled.
                Component tab = tabs.getSelectedComponent();
                ComponentUtils.requestFocusLater(tab);
            }
        });

        ComponentUtils.setConstraintsFull(cons, 0, row++, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH);
        cons.insets.set(4, 0, 0, 0);
        cons.weightx = 1;
        cons.weighty = 1;
        panel.add(tabs, cons);
        addControls(panel, cons, row);

        return panel;
    }

    // Lays out seven rows: pins, clocks, check type, the report group, output options, the
    // ignore-errors box and the suspend-limits box. Labels sit in column 0 without fill, while
    // each field spans to the end of its row and grows horizontally.
    private JPanel buildOptionsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        Border buttonBorder = ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9);
        panel.setBorder(buttonBorder);
        GridBagConstraints cons = new GridBagConstraints();
        int row = 0;

        ArrayList<ObjectType> pinType = new ArrayList<ObjectType>(1);
        pinType.add(ObjectType.INSTANCE_PIN);
        String title = "Specify pins on which to check pulse width";
        String dialogTip = "Choose pins to check pulse width with";
        // The pin selector is built with this dialog as its callback and the shared listener on
        // its text field, so typing in it rebuilds the command.
        pinsSelector = new ObjectListDialog(view, pinType, ObjectType.INSTANCE_PIN, false,
                "Specify Report Pulse Width Pins", this, Strings2.ReportPulseWidthDialog_CHOOSE_PINS_TO_CHECK_PULSE_WIDTH_WITH, title, Strings2.ReportPulseWidthDialog_SPECIFY_PINS_ON_WHICH_TO_CHECK_PULSE, true);
        pinsSelector.getTextField().addCaretListener(itemListener);
        JLabel label = new RecordableLabel("Pins: ");
        label.setLabelFor(pinsSelector.getTextField());
        ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE);
        cons.insets.set(4, 0, 0, 0);
        panel.add(label, cons);
        ComponentUtils.setConstraintsFull(cons, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        cons.insets.set(4, 6, 0, 0);
        cons.weightx = 1;
        panel.add(pinsSelector, cons);
        row++;

        ArrayList<ObjectType> clockType = new ArrayList<ObjectType>(1);
        clockType.add(ObjectType.CLOCK);
        String title2 = "Specify clocks for which to report pulse width/min period checks";
        String dialogTip2 = "Choose clocks for which to report pulse width/min period checks";
        clocksSelector = new ObjectListDialog(view, clockType, ObjectType.CLOCK, false,
                "Specify Report Pulse Width Clocks", this, Strings2.ReportPulseWidthDialog_CHOOSE_CLOCKS_FOR_WHICH_TO_REPORT_PULSE, title2, Strings2.ReportPulseWidthDialog_SPECIFY_CLOCKS_FOR_WHICH_TO_REPORT_PULSE, true);
        clocksSelector.getTextField().addCaretListener(itemListener);
        label = new RecordableLabel("Clocks: ");
        label.setLabelFor(clocksSelector.getTextField());
        ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE);
        cons.insets.set(4, 0, 0, 0);
        panel.add(label, cons);
        ComponentUtils.setConstraintsFull(cons, 1, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        cons.insets.set(4, 6, 0, 0);
        cons.weightx = 1;
        panel.add(clocksSelector, cons);
        row++;

        // Whichever string is selected is passed unchanged to the command builder as the check
        // type.
        Vector<String> checkTypes = new Vector<String>(6);
        checkTypes.add("all");
        checkTypes.add("min_period");
        checkTypes.add("max_period");
        checkTypes.add("low_pulse");
        checkTypes.add("high_pulse");
        checkTypes.add("max_skew");
        title = "Check Types";
        checkTypeBox = new ResourceComboBox(checkTypes, Strings2.ReportPulseWidthDialog_CHECK_TYPES);
        checkTypeBox.addItemListener(itemListener);
        label = new RecordableLabel("Check types: ");
        label.setLabelFor(checkTypeBox);
        ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE);
        cons.insets.set(4, 0, 0, 0);
        panel.add(label, cons);
        ComponentUtils.setConstraintsFull(cons, 1, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE);
        cons.insets.set(4, 6, 0, 0);
        panel.add(checkTypeBox, cons);
        // Glue in column 2 takes the spare width so the combo box keeps its preferred size.
        ComponentUtils.addHorizontalGlue(panel, cons, 2, row);
        row++;

        ComponentUtils.setConstraintsFull(cons, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH);
        cons.insets.set(4, 0, 0, 0);
        cons.weightx = 1;

        panel.add(buildReportPanel(), cons);
        row++;

        // Creates the non-interactive output panel here, so optionsPanel exists before onChanged
        // reads its file name and append choice.
        setupDefaultOptions();
        ComponentUtils.setConstraintsFull(cons, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH);
        cons.insets.set(4, 0, 0, 0);
        cons.weightx = 1;
        panel.add(optionsPanel, cons);
        row++;

        checkBoxD = TimingDialogUtils.addIgnoreErrorsBox(panel, cons, row++, itemListener);

        optionBox = TimingDialogUtils.addSuspendLimitsBox(panel, cons, row++, itemListener);

        return panel;
    }

    // Titled "Report" group: the violations-only box fills row 0, the checks-per-type spinner sits
    // on row 1 and the addSignificantDigits spinner on row 2.
    private JPanel buildReportPanel() {
        JPanel panel = new TextPanel(new GridBagLayout());
        Border emptyBorder = ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9);
        Border title = new TitledBorder2("Report");
        CompoundBorder myBorder = BorderFactory.createCompoundBorder(title, emptyBorder);
        panel.setBorder(myBorder);
        GridBagConstraints cons = new GridBagConstraints();
        int row = 0;

        violationsOnlyBox = new CheckBox("Only report pins/ports where check violations occur",Strings2.ReportPulseWidthDialog_ONLY_REPORT_PINS_PORTS_WHERE_CHECK_VIOLATIONS);
        violationsOnlyBox.addItemListener(itemListener);
        ComponentUtils.setConstraintsFull(cons, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        cons.weightx = 1;
        cons.insets.set(0, 0, 0, 0);
        panel.add(violationsOnlyBox, cons);

        row++;
        String toolTip = "Number of checks per check type per clock";
        // The model starts at 1 and accepts 1 up to Integer.MAX_VALUE in steps of 1, so the
        // spinner cannot hold zero or a negative count.
        checksPerTypeSpinner = new ResourceSpinner(new SpinnerNumberModel(1, 1,
                Integer.MAX_VALUE, 1),Strings2.ReportPulseWidthDialog_NUMBER_OF_CHECKS_PER_CHECK_TYPE_PER);
        // With its minimum set to its preferred size, GridBagLayout cannot shrink the spinner to a
        // smaller minimum when the panel is narrow.
        checksPerTypeSpinner.setMinimumSize(checksPerTypeSpinner.getPreferredSize());
        checksPerTypeSpinner.addChangeListener(itemListener);
        JLabel label = new RecordableLabel("Number of checks per check type per clock: ");
        label.setLabelFor(checksPerTypeSpinner.getTextField3());
        ComponentUtils.setConstraintsFull(cons, 0, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE);
        cons.insets.set(4, 0, 0, 0);
        panel.add(label, cons);
        ComponentUtils.setConstraintsFull(cons, 1, row, 1, 1, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL);
        cons.insets.set(4, 6, 0, 0);
        cons.weightx = 1;
        panel.add(checksPerTypeSpinner, cons);
        ComponentUtils.addHorizontalGlue(panel, cons, 2, row);
        row++;

        perClockSpinner = TimingDialogUtils.addSignificantDigits(panel, cons, row, itemListener);

        return panel;
    }

    private ResourceTabbedPane buildTabbedPane() {
    	String title = "Report Pulse Width Dialog Tabbed Pane";
        ResourceTabbedPane tabs = new ResourceTabbedPane(SwingConstants.TOP,
                JTabbedPane.SCROLL_TAB_LAYOUT, true, Strings2.ReportPulseWidthDialog_REPORT_PULSE_WIDTH_DIALOG_TABBED_PANE);
        tabs.setTabShape(0);
        tabs.addResourceTabWithIcon("Options", null, buildOptionsPanel(), Strings2.ReportPulseWidthDialog_OPTIONS);
        TimingDialogUtils.showContentDialog(tabs, pulseWidthView);
        return tabs;
    }

    @Override
    public void showCentered() {
        // Settings are reloaded on every showing, before the base fills in the default name and
        // shows the dialog.
        pulseWidthView.loadSettings();
        super.showCentered();
    }

    @Override
    protected void runTask() {
        // Replaces the base behaviour: rather than starting the report task, it opens the settings
        // dialog, and the report task starts from taskEnded.
        pulseWidthView.setListener(this);
        pulseWidthView.showSettingsDialog();
    }

    @Override
    public void onChanged() {
        // Reads every control on each change, so all of them must exist from the first call during
        // construction.
        String clocks = clocksSelector.getTitle().trim();
        String pins = pinsSelector.getTitle().trim();
        String checkTypes = (String) checkTypeBox.getSelectedItem();
        boolean violationsOnly = violationsOnlyBox.isSelected();
        int numChecks = (Integer) checksPerTypeSpinner.getValue();
        int perClock = (Integer) perClockSpinner.getValue();

        boolean ignore = checkBoxD.isChecked();
        boolean allowSuspension = optionBox.isChecked();

        String resultName = resultsNameField.getText().trim();
        String filename = optionsPanel.getFileName();

        // A null file name is passed as an empty string; optionsPanel.isAppend chooses between
        // appending to and overwriting the output file.
        String command = sdccmdsi.SDCCommands_writeReportPulseWidthStr(clocks != null ? clocks : "",pins != null ? pins : "", checkTypes, violationsOnly, numChecks, perClock, ignore,
                allowSuspension, resultName, filename != null ? filename : "", optionsPanel.isAppend()
        );
        outputField.getCommandField().setText(command);
        // Keeps the new-tab box's enabled state in step with the results name.
        updateRunEnabled();
    }

    @Override
    public void taskEnded(int status) {
        // Only a done status starts the report; any other status ends without running it.
        if (status == TaskStatus.STATUS_DONE) {
            // Creating the task runs the ResultsTask constructor now, which may put a suffixed
            // results name into the field.
            PulseWidthResultsTask task = (PulseWidthResultsTask) createTask();
            // Unlike the base runTask, the progress dialog here is parented to the view's window.
            ProgressDialog dialog = new ProgressDialog(view.getWindow(), task);
            dialog.start();
        }
    }

    @Override
    protected Task createTask() {
        return new PulseWidthResultsTask();
    }

    @Override
    public void cleanup() {
        // Releases both selectors and nulls them so a second cleanup skips them, then lets the
        // base release the cell selector.
        if (pinsSelector != null) {
            pinsSelector.cleanup();
            pinsSelector = null;
        }
        if (clocksSelector != null) {
            clocksSelector.cleanup();
            clocksSelector = null;
        }
        super.cleanup();
    }

	// Binds the shared results task to pulse-width results: name collisions are checked only among
	// PULSE_WIDTH_RESULTS entries, and the progress title comes from the REPORT_PULSE_WIDTH label.
	private class PulseWidthResultsTask extends ResultsTask {

		@Override
		protected TimingReport2.TimingResultType getResultType() {
			return TimingReport2.TimingResultType.PULSE_WIDTH_RESULTS;
		}

		@Override
		protected CommandId getReportType() {
			return CommandId.REPORT_PULSE_WIDTH;
		}
    }

}
