/*
 * Provides a compact toolbar control for the live "run for" time: a numeric text field plus a unit
 * combo. Edits are copied into the active SimulationTab through pushValues on combo changes, key
 * releases, focus loss and mouse exit. Enter also validates the number and runs the run-for-time
 * command. refresh and setTarget with refresh pull the stored value back from the active
 * simulation into the controls.
 */
package ui.views.simulation.liverun;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.AppWindow;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.simulation.action.RunForTimeCommand;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation3.SimulationView;

/**
 * Panel containing a combo box and editor for time.
 */
public class LiveRunTimePanel extends JPanel {
    private ResourceTextField timeField;
    private ResourceComboBox unitsCombo;
    private AppWindow owner;
    /**
     * Null until setTarget; pushValues checks for null, but refresh reads it directly, so refresh
     * must only run after a target is set.
     */
    private SimulationView target;

    public LiveRunTimePanel(AppWindow owner) {
        super(new BorderLayout(0, 0));
        this.owner = owner;
        buildUi();
    }

    public void setTarget(SimulationView target, boolean refresh) {
        this.target = target;
        if (refresh) {
            refresh();
        }
    }

    public void refresh() {
        // Requires a target and an active simulation; the stored unit must be one of the combo's
        // strings for setSelectedItem to select it.
        timeField.setText(target.getActiveSimulation().getRunTimeValue());
        unitsCombo.setSelectedItem(target.getActiveSimulation().getRunTimeUnit());
    }

    private void buildUi() {
        setOpaque(false);
        // Short unit codes, matching what getRunTimeUnit is compared with in pushValues and
        // refresh.
        Vector<String> units = new Vector<>(5);
        units.add("s");
        units.add("ms");
        units.add("us");
        units.add("ns");
        units.add("ps");

        unitsCombo = new ResourceComboBox(units, Strings2.SimulationLiveRunForComp_SPECIFY_TIME_AND_UNITS) {
            @Override public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                // Trims the combo by 8 pixels so it sits tighter beside the text field.
                d.width -= 8;
                return d;
            }
        };
        // Before any target is attached, both controls show the defaults from SimulatorUtils.
        unitsCombo.setSelectedItem(SimulatorUtils.getRunForUnits());
        unitsCombo.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent event) {
                pushValues();
            }
        });

        timeField = new ResourceTextField(4, Strings2.SimulationLiveRunForComp_SPECIFY_TIME_AND_UNITS) {
            @Override public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                d.width = ComponentUtils.scaleFloat(50.0F);
                return d;
            }
        };
        timeField.setText(SimulatorUtils.getRunForTime());
        // The filter allows only digits and dots, yet text such as "." or "1..5" still gets
        // through, which is why the value is parsed again before use.
        timeField.setFilter("0123456789.", true);
        timeField.setMaxLength(15);
        timeField.setHorizontalAlignment(SwingConstants.RIGHT);
        timeField.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent event) {
                String time = timeField.getText();
                // Enter with an unparseable time shows an error and neither stores the value nor
                // runs anything.
                try {
                    Float.parseFloat(time);
                }
                catch (Exception ex) {
                    HOptionPane.showTranslated(owner, "'" + time + "' is not a valid time format.", "Invalid Time Format", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The value is stored before the command runs, so the run uses the time just
                // typed.
                pushValues();
                SimulationTab simView = target.getActiveSimulation();
                if (simView == null) {
                    return;
                }
                // The command is looked up on the active tab each time, and it runs only when it
                // exists and reports itself available.
                RunForTimeCommand command = (RunForTimeCommand)simView.findCommand(CommandId.SIMULATION_LIVE_RUN_FOR_TIME);
                if (command != null && command.isAvailable()) {
                    command.execute();
                }
            }
        });
        // Focus loss, mouse exit and key release all push values, so the stored run time follows
        // the field without needing Enter.
        timeField.addFocusListener(new FocusAdapter() {
            @Override public void focusLost(FocusEvent e) {
                pushValues();
            }
        });
        timeField.addMouseListener(new MouseAdapter() {
            @Override public void mouseExited(MouseEvent e) {
                pushValues();
            }
        });
        timeField.addKeyListener(new KeyAdapter() {
            @Override public void keyReleased(KeyEvent event) {
                pushValues();
            }
        });

        add(timeField);
        add(unitsCombo, BorderLayout.EAST);
    }

    @Override public Insets getInsets() {
        // Linux gets 2 pixels of vertical inset instead of 3.
        if (AppEnvironment.isLinuxRun()) {
            return new Insets(2, 1, 2, 1);
        }
        else {
            return new Insets(3, 1, 3, 1);
        }
    }

    public void pushValues() {
        if (target == null) {
            return;
        }

        String time = timeField.getText();
        try {
            // An unparseable time is not rejected here: it is replaced by the SimulatorUtils
            // default, so "." with "ns" stores the default time with "ns".
            Float.parseFloat(time);
        }
        catch (Exception ex) {
            time = SimulatorUtils.getRunForTime();
        }
        String units = (String)unitsCombo.getSelectedItem();

        SimulationTab simView = target.getActiveSimulation();
        if (simView == null)
            return;

        String savedTime = simView.getRunTimeValue();
        String savedUnits = simView.getRunTimeUnit();
        // Writes only when time or unit differs from what the simulation already holds, which
        // avoids a store on every key release that changes nothing.
        if (!time.equals(savedTime) || !units.equals(savedUnits)) {
            // update the last used run for time
            target.getActiveSimulation().setRunTime(time, units);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Height is pinned to a scaled 18 pixels whatever the children ask for.
        d.height = ComponentUtils.scaleFloat(18.0F);
        return d;
    }
}
