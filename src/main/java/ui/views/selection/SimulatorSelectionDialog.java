/*
 * Shows the given simulator keys by display name in a check-box list. On submit, each checked
 * simulator is added as a row of the caller's table and its key is removed from the caller's
 * simulatorNames list. The names left in that list are then saved as the current IP's unsupported
 * simulators, so the list passed in is shared state that this dialog shrinks.
 */
package ui.views.selection;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListModel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.resources.Strings2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.packager.IpPackagerView;
import ui.views.memorymap.DeviceSupportTable;
import ui.views.simulation.mapping.SimulatorUtils.SimulatorNames;

public class SimulatorSelectionDialog extends StandardDialog2 {
    /**
     * The caller's list of keys, changed in place; submit removes chosen keys from it.
     */
    private final ArrayList<String> simulatorNames;

    private ResourceCheckBoxList simulatorList;
    private IpPackagerView owner;
    private DeviceSupportTable.DeviceSupportTableModel tableModel;

    public SimulatorSelectionDialog(IpPackagerView owner, final DeviceSupportTable.DeviceSupportTableModel tableModel, ArrayList<String> simulatorNames) {
        super(owner, "Add Simulator");
        this.owner = owner;
        this.tableModel = tableModel;
        this.simulatorNames = simulatorNames;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Choose a set of simulators.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel formPanel = new FormPanel(false);

        DefaultListModel listModel = new DefaultListModel();
        // The list shows display names, not keys, so submit has to map each checked name back to
        // its key.
        for (String name : simulatorNames) {
            String displayName = SimulatorNames.getDisplayName(name);
            listModel.addElement(displayName);
        }

        String simulator = "Simulators";
        simulatorList = new ResourceCheckBoxList(listModel, Strings2.SimulatorSelectionPanel_SIMULATORS);
        // A click anywhere on a row, not only on its box, toggles the check.
        simulatorList.setClickInCheckBoxOnly(false);

        JideScrollPane simulatorsScrollPane = new JideScrollPane();
        simulatorsScrollPane.setViewportView(simulatorList);
        simulatorsScrollPane.setBorder(ComponentUtils.createLineBorder());

        TextPanel simulatorPanel = new TextPanel();
        simulatorPanel.setBorder(ComponentUtils.createTitledBorderOpt("Simulators", false));
        simulatorPanel.setLayout(new BorderLayout());
        simulatorPanel.add(simulatorsScrollPane, BorderLayout.CENTER);

        formPanel.addComponentRow(0, 0, simulatorPanel, true);

        return formPanel;
    }

    ArrayList<String> getSelectedSimulators() {
        ArrayList<String> simulators = new ArrayList<>();
        // Values are the display names placed in the list model; an empty selection yields an
        // empty list.
        for (int i = 0; i < simulatorList.getCheckBoxListSelectedValues().length; i++) {
            simulators.add(simulatorList.getCheckBoxListSelectedValues()[i].toString());
        }
        return simulators;
    }

    @Override
    public void submit() {
        ArrayList<String> selectedSimulators = getSelectedSimulators();
        for (String simulator : selectedSimulators) {
            // The table receives the display name, while the stored list holds keys, so the name
            // is mapped back with getKeyByDisplayName before removal.
            tableModel.addRow(simulator);
            simulatorNames.remove(SimulatorNames.getKeyByDisplayName(simulator));
        }
        // Whatever keys remain after the removals above are saved as unsupported; with nothing
        // checked, the saved list is unchanged.
        ComponentProperties.setUnsupportedSimulators(owner.getCurrentIp(), PackagerUtils.wrapStrings(simulatorNames));
        tableModel.fireTableDataChanged();
        super.submit();
    }
}
