/*
 * Presents a dialog with Apply, OK and Cancel for setting the run-for time and unit of a
 * SimulationTab and then running the run-for-time command. The form starts from the tab's stored
 * time and unit. The combo shows long unit names, which getUnits and selectUnits map by index to
 * and from short codes such as "ns". applyAndRun stores the values, refreshes the toolbar's
 * simulation control and runs the command. OK runs it and closes; Apply runs it through runThen
 * and disables the buttons until the callback re-enables them.
 */
package ui.views.simulation.liverun;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.ToolbarManager;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.menus.MainToolbar;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.simulation.action.RunForTimeCommand;
import ui.views.simulation.SimulationTab;

public class RunForDialog extends StandardDialog2 {
    private ResourceTextField timeField;
    private ResourceComboBox unitsCombo;
    private SimulationTab view;

    public RunForDialog(SimulationTab view) {
        super(view.getWindow(), "Run For", false, BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
        this.view = view;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Specify time and units.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = createFormPanel();
        // Display order is the index contract shared with getUnits and selectUnits.
        String[] units = {"Seconds (s)", "Milliseconds (ms)", "Microseconds (us)", "Nanoseconds (ns)", "Picoseconds (ps)"};
        String time = view.getRunTimeValue();
        String unit = view.getRunTimeUnit();

        timeField = form.addTextFieldWithLabel(0, 0,
                "Time: ", time,
                Character.valueOf('T'), Strings2.SimulationLiveRunForDialog_TIME, true, true);
        timeField.setFilter("0123456789.", true);
        timeField.setText(time);
        unitsCombo = form.addComboBoxWithLabel(0, 1,
                "Units: ", Strings2.SimulationLiveRunForDialog_UNITS, Arrays.asList(units).iterator(), false, true);
        selectUnits(unit);
        setPreferredWidth(ComponentUtils.scaleFloat(300.0F));
        return form;
    }

    public String getTime() {
        // Returns the text only if Float.parseFloat accepts it, so "2." passes but "." shows an
        // error and yields null.
        String time = timeField.getText();
        try {
            Float.parseFloat(time);
            return time;
        }
        catch (Exception ex) {
            HOptionPane.showTranslated(getParent(), "'" + time + "' is not a valid time format.", "Invalid Time Format", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }

    public String getUnits() {
        String unit = null;
        // Maps the combo index to a short code; index -1 or anything unknown gives "us".
        switch (unitsCombo.getSelectedIndex()) {
            case 0:
                unit = "s";
                break;
            case 1:
                unit = "ms";
                break;
            case 2:
                unit  = "us";
                break;
            case 3:
                unit = "ns";
                break;
            case 4:
                unit = "ps";
                break;
            default:
                unit = "us";
                break;
        }
        return unit;
    }

    public void selectUnits(String unit) {
        // Defaults to index 2 ("us") for any unrecognised code; matching ignores case, and unit
        // must be non-null.
        int sel = 2;
        if (unit.equalsIgnoreCase("s")) {
            sel = 0;
        }
        else if (unit.equalsIgnoreCase("ms")) {
            sel = 1;
        }
        else if (unit.equalsIgnoreCase("us")) {
            sel = 2;
        }
        else if (unit.equalsIgnoreCase("ns")) {
            sel = 3;
        }
        else if (unit.equalsIgnoreCase("ps")) {
            sel = 4;
        }

        unitsCombo.setSelectedIndex(sel);
    }

    @Override
    public void submit() {
        // The dialog closes through super.submit whatever applyAndRun returns, including after an
        // invalid time error.
        applyAndRun(false);
        super.submit();
    }

    @Override
    public void onApply() {
        // On success, Apply and OK stay disabled until the runThen callback turns them back on,
        // which blocks a second run from this dialog while one is pending.
        boolean success = applyAndRun(true);
        super.onApply();
        if(success) {
            setButtonsEnabled(false);
        }
    }

    private boolean applyAndRun(boolean runThen) {
        String time = getTime();
        // Stops on the null that getTime returns for an invalid time, after it has already shown
        // the error.
        if (!StringUtils2.isNotEmpty(time)) {
            return false;
        }

        String units = getUnits();
        if (!StringUtils2.isNotEmpty(time)) {
            return false;
        }

        // The time and unit are stored, and the toolbar refreshed, before the command check, so
        // they persist even when the command is unavailable.
        view.setRunTime(time, units);
        ToolbarManager mgr = view.getHost().getToolbarManager();
        if (mgr instanceof MainToolbar) {
            ((MainToolbar)mgr).getSimulationControl().refresh();
        }
        RunForTimeCommand command = (RunForTimeCommand)view.findCommand(CommandId.SIMULATION_LIVE_RUN_FOR_TIME);
        if (command == null || !command.isAvailable()) {
            return false;
        }

        if(runThen) {
            // The Runnable passed to runThen is what re-enables the buttons that onApply disabled.
            command.runThen(new Runnable() {
                @Override
                public void run() {
                    setButtonsEnabled(true);
                }
            });
        } else {
            command.execute();
        }
        return true;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = ComponentUtils.scaleFloat(250.0F);
        return d;
    }

    private void setButtonsEnabled(boolean enable) {
        // Button changes are posted to the event dispatch thread, so the runThen callback can call
        // this from whatever thread it runs on.
        SwingUtilities.invokeLater(() -> {
            getApplyButton().setEnabled(enable);
            getPrimaryButton().setEnabled(enable);
        });
    }
}
