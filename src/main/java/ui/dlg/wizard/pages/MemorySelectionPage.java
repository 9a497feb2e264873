/*
 * Builds the wizard page where the user picks which memory controller types to generate and, when
 * more than one controller was requested earlier, how many of each. With a controller count of one
 * it shows a radio button per available type, hiding some types under AXI. Otherwise it shows a
 * count combo box, offering 0 to the count, for each of DDR3, QDRII+ and RLDRAM II, skipping some
 * under AXI. The combo boxes share the countBoxes list, and onCountChanged keeps their total from
 * exceeding the count. On Next, goToNextPage turns the widgets into a list with one name per
 * controller, checks its size and writes it back to the wizard options only if it changed; dump
 * writes the stored selection as name-count lines.
 */
package ui.dlg.wizard.pages;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.radio.ResourceRadioButton;

/**
 * Controller select page
 */

public class MemorySelectionPage extends WizardPageBase {
    /**
     * Controller type names: most checks compare against them ignoring case, but dump counts them
     * with exact equality through Collections.frequency.
     */
    private final String ddr3Type = "DDR3_SDRAM";
    private final String ddr2Type = "DDR2_SDRAM";
    private final String qdrIIPlusType = "QDRIIPLUS_SRAM";
    private final String rldramIIType = "RLDRAM_II";
    private final String rldramIIIType = "RLDRAM_III";

    /**
     * Holds the radio buttons of the single-controller layout; goToNextPage reads the chosen
     * button's name from it.
     */
    private ButtonGroup controllerGroup;
    /**
     * One combo box per controller type in the multi-controller layout, in display order;
     * onCountChanged and goToNextPage both walk it, so its order sets the order of names in the
     * saved selection.
     */
    private ArrayList<ResourceComboBox> countBoxes;
    private String pendingSelection;

    public MemorySelectionPage(MigWizard wizard, String name) {
        super(wizard, name);
    }

    /**
     * Lays out the description and the prompt, then the controller widgets, which start at grid
     * row 2 below those two rows.
     */
    @Override
    protected void buildPage() {
        FormPanel panel = ComponentUtils.createDefaultLabel("Memory Selection");

        // Description text
        String desc = "Select the type of memory interface. Please refer to the User Guide for a detailed list of supported controllers for each FPGA family. The list below shows currently available interface(s) for the specific FPGA, speed grade and design entry chosen.\n";

        panel.addComponentRow(0, 0, this.createLabel(desc), true);
        panel.addLabel(0, 1, "Select the controller type:", false);

        // add radio buttons or count boxes
        addControllerButtons(panel);
        addToContent(panel);
    }

    /**
     * Creates controllerGroup and countBoxes anew on each call, so earlier widgets are dropped
     * from both. The branch depends on whether the stored selection already has exactly
     * numControllers entries: if so the widgets restore it, otherwise they get defaults.
     */
    private void addControllerButtons(FormPanel panel) {
        int numControllers = wizard.getOptions().getControllerCount();
        ArrayList<String> controllers = wizard.getOptions().getAvailableControllers();
        List<String> selControllers = wizard.getOptions().getSelectedControllers();
        int gridX = 0;
        int gridY = 2;
        // Choices offered by every count box: 0 through numControllers inclusive, e.g. 0, 1, 2 for
        // two controllers.
        ArrayList<Integer> cntrls = new ArrayList<Integer>();
        for (int index = 0; index <= numControllers; index++) {
            cntrls.add(index);
        }
        this.controllerGroup = new ButtonGroup();
        this.countBoxes = new ArrayList<ResourceComboBox>();
        for (String controller : controllers) {
            if (selControllers.size() != numControllers) {
                if (numControllers == 1) {
                    // Add regular radio button
                    boolean selected = (this.controllerGroup.getSelection() == null);
                    ResourceRadioButton comp = panel.addRadioButton(gridX, gridY++, (MemorySelectionPage.this.resolveText(controller)), null, this.controllerGroup, true, selected, true);
                    comp.setName(controller);
                    comp.setFont(getFont().deriveFont(Font.BOLD));
                    // hide controllers not offered with AXI
                    if (wizard.getOptions().getInterfaceType().equalsIgnoreCase("AXI") && (controller.equalsIgnoreCase(this.qdrIIPlusType) || controller
                            .equalsIgnoreCase(this.rldramIIType) || controller.equalsIgnoreCase(this.rldramIIIType) || controller
                            .equalsIgnoreCase("LPDDR2_SDRAM") || controller.equalsIgnoreCase(ddr2Type) && wizard.getOptions().isDdr2AxiRestricted()))
                        comp.setVisible(false);
                    // A hidden button stays in controllerGroup. Because && binds tighter than ||,
                    // DDR2 is hidden under AXI only when isDdr2AxiRestricted holds, while the
                    // other four listed types are hidden under AXI regardless.
                    continue;
                } else {
                    // Only DDR3, RLDRAM II and QDRII+ get a count box in the multi-controller
                    // layout; other available types get no widget. Under AXI, RLDRAM II and QDRII+
                    // are skipped, leaving DDR3 alone.
                    if (controllers.contains(controller) && (controller.equalsIgnoreCase(this.ddr3Type) || controller
                            .equalsIgnoreCase(this.rldramIIType) || controller.equalsIgnoreCase(this.qdrIIPlusType))) {
                        // disable qdrII+ and RLDRAM for AXI
                        if (wizard.getOptions().getInterfaceType().equalsIgnoreCase("AXI") && (controller.equalsIgnoreCase(this.qdrIIPlusType) || controller
                                .equalsIgnoreCase(this.rldramIIType)))
                            continue;
                        // Add combo box for this controller
                        ResourceComboBox comp = panel.addComboBoxWithLabel(gridX, gridY++, controller, null, cntrls.iterator(), false, false);
                        // set the display name
                        JComponent jComp = (JComponent) comp.getLabel();
                        // Only a JLabel label gets the resolved display name; any other label
                        // component keeps its text.
                        if (jComp instanceof JLabel) {
                            JLabel label = (JLabel) jComp;
                            label.setText(MemorySelectionPage.this.resolveText(controller));
                        }

                        // Only SELECTED events are forwarded, so the DESELECTED event that comes
                        // with each change does not run a second total check.
                        comp.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent evt) {
                                if (evt.getID() == ItemEvent.ITEM_STATE_CHANGED && evt.getStateChange() == ItemEvent.SELECTED) {
                                    onCountChanged(comp.getName(), (Integer) comp.getSelectedItem());
                                }
                            }
                        });
                        // The first count box added gets the full count, putting every controller
                        // on the first type shown. This runs after the listener is attached, but
                        // with countBoxes still empty onCountChanged sees a total of just
                        // numControllers and resets nothing.
                        if (this.countBoxes.isEmpty()) {
                            comp.setSelectedItem(numControllers);
                        }
                        this.countBoxes.add(comp);
                    }
                }
            } else {
                if (numControllers == 1) {
                    // Add regular radio button
                    boolean selected = (this.controllerGroup.getSelection() == null);
                    // The stored first name wins: the first button is preselected too, but
                    // selecting a later button in the same ButtonGroup clears it.
                    if (selControllers.get(0).equalsIgnoreCase(controller)) {
                        selected = true;
                    }
                    ResourceRadioButton comp = panel.addRadioButton(gridX, gridY++, (MemorySelectionPage.this.resolveText(controller)), null, this.controllerGroup, true, selected, true);
                    comp.setName(controller);
                    comp.setFont(getFont().deriveFont(Font.BOLD));
                    // hide controllers not offered with AXI
                    if (wizard.getOptions().getInterfaceType().equalsIgnoreCase("AXI") && (controller.equalsIgnoreCase(this.qdrIIPlusType) || controller
                            .equalsIgnoreCase(this.rldramIIType) || controller.equalsIgnoreCase(this.rldramIIIType) || controller
                            .equalsIgnoreCase("LPDDR2_SDRAM") || controller.equalsIgnoreCase(ddr2Type) && wizard.getOptions().isDdr2AxiRestricted()))
                        comp.setVisible(false);
                    continue;
                } else {
                    if (controllers.contains(controller) && (controller.equalsIgnoreCase(this.ddr3Type) || controller
                            .equalsIgnoreCase(this.rldramIIType) || controller.equalsIgnoreCase(this.qdrIIPlusType))) {
                        // disable qdrII+ and RLDRAM for AXI
                        if (wizard.getOptions().getInterfaceType().equalsIgnoreCase("AXI") && (controller.equalsIgnoreCase(this.qdrIIPlusType) || controller
                                .equalsIgnoreCase(this.rldramIIType)))
                            continue;
                        // Add combo box for this controller
                        ResourceComboBox comp = panel.addComboBoxWithLabel(gridX, gridY++, controller, null, cntrls.iterator(), false, false);
                        // set the display name
                        JComponent jComp = (JComponent) comp.getLabel();
                        if (jComp instanceof JLabel) {
                            JLabel label = (JLabel) jComp;
                            label.setText(MemorySelectionPage.this.resolveText(controller));
                        }
                        // Restores this type's count from how often it appears in the stored list,
                        // e.g. [DDR3, DDR3, QDRII+] gives DDR3 a count of 2. It is set before the
                        // listener is attached, so no total check runs while the boxes are being
                        // filled.
                        comp.setSelectedItem(Collections.frequency(selControllers, controller));
                        comp.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent evt) {
                                if (evt.getID() == ItemEvent.ITEM_STATE_CHANGED && evt.getStateChange() == ItemEvent.SELECTED) {
                                    onCountChanged(comp.getName(), (Integer) comp.getSelectedItem());
                                }
                            }
                        });

                        this.countBoxes.add(comp);
                    }
                }
            }
        }
    }

    /**
     * Keeps the combo total at or below numControllers by adding the changed box's new value to
     * the values of every other box. If the sum is too large, every other box is set to 0. E.g.
     * with 2 controllers, DDR3 at 2 and QDRII+ changed to 1, the total 3 exceeds 2, so DDR3 drops
     * to 0. Boxes are matched by name, ignoring case.
     */
    private void onCountChanged(String name, Integer selValue) {
        int count = selValue;
        int numControllers = wizard.getOptions().getControllerCount();
        for (ResourceComboBox cmb : this.countBoxes) {
            if (cmb.getName().equalsIgnoreCase(name)) {
                continue;
            } else {
                count += (Integer) cmb.getSelectedItem();
            }
        }

        if (count > numControllers) {
            for (final ResourceComboBox cmb : this.countBoxes) {
                if (cmb.getName().equalsIgnoreCase(name)) {
                    continue;
                } else {
                    // All item listeners are removed before the reset so that setting 0 does not
                    // re-enter onCountChanged; a new forwarding listener is then added, replacing
                    // any others the box had.
                    ItemListener[] listeners = cmb.getItemListeners();
                    for (final ItemListener l : listeners) {
                        cmb.removeItemListener(l);
                    }
                    cmb.setSelectedItem(0);
                    cmb.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent evt) {
                            if (evt.getID() == ItemEvent.ITEM_STATE_CHANGED && evt.getStateChange() == ItemEvent.SELECTED) {
                                onCountChanged(cmb.getName(), (Integer) cmb.getSelectedItem());
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Builds the requested list with one entry per controller. With several controllers each box's
     * name repeats by its count, in countBoxes order: DDR3 at 2 and QDRII+ at 1 give [DDR3, DDR3,
     * QDRII+]. With one controller it holds the selected radio button's name.
     */
    @Override
    protected void goToNextPage() {
        // check if number of controllers match
        int numControllers = wizard.getOptions().getControllerCount();
        List<String> reqControllers = new ArrayList<String>();
        // get selection
        int selected = 0;
        if (numControllers > 1) {
            for (ResourceComboBox combo : this.countBoxes) {
                int cnt = ((Integer) combo.getSelectedItem()).intValue();
                selected += cnt;
                for (int i = 0; i < cnt; i++) {
                    reqControllers.add(combo.getName());
                }
            }
        } else {
            // In the radio layout the count is taken as met, so only the combo layout can come up
            // short.
            selected = numControllers;
            Enumeration enu = this.controllerGroup.getElements();
            while (enu.hasMoreElements()) {
                AbstractButton btn = (AbstractButton) enu.nextElement();
                if (btn.isSelected()) {
                    reqControllers.add(btn.getName());
                }
            }
        }
        // Too few controllers blocks the page change with an error; a larger total cannot reach
        // here because onCountChanged caps it.
        if (selected < numControllers) {
            HOptionPane.showTranslated(this, "Total number of controllers selected on previous page "
                    + "were '" + numControllers + "' but number of controllers selected here is(are) " + selected, "Invalid Controller Count", JOptionPane.ERROR_MESSAGE);
            return;
        }

        wizard.setCursor(ComponentUtils.WAIT_CURSOR);
        // run only if selection changed
        if (!wizard.getOptions().getSelectedControllers().equals(reqControllers)) {
            wizard.getOptions().setSelectedControllers(reqControllers);
            wizard.getOptions().applySelectedControllers();
            wizard.getOptions().updateDependentSettings();
        }
        wizard.setCursor(ComponentUtils.DEFAULT_CURSOR);
        super.goToNextPage();
    }

    @Override
    protected void dump() {
        List<String> reqControllers = wizard.getOptions().getSelectedControllers();
        // Nothing is written if the dump writer cannot be opened.
        PrintWriter out = this.openDumpWriter(this.getDumpFilePath(0));
        if (out != null) {
            // A single stored controller lists every available type not hidden under AXI, using
            // the same rule as the radio buttons, with 1 for the selected type and 0 for the rest.
            // Any other size, including an empty list, writes fixed DDR3, QDRII+ and RLDRAM II
            // counts, e.g. DDR3_SDRAM-2.
            if (reqControllers.size() == 1) {
                for (String controller : wizard.getOptions().getAvailableControllers()) {
                    if (wizard.getOptions().getInterfaceType().equalsIgnoreCase("AXI") && (controller.equalsIgnoreCase(this.qdrIIPlusType) || controller
                            .equalsIgnoreCase(this.rldramIIType) || controller.equalsIgnoreCase(this.rldramIIIType) || controller
                            .equalsIgnoreCase("LPDDR2_SDRAM") || controller.equalsIgnoreCase(ddr2Type) && wizard.getOptions().isDdr2AxiRestricted()))
                        continue;
                    if (reqControllers.get(0).equalsIgnoreCase(controller)) {
                        out.println(controller + "-" + 1);
                    } else {
                        out.println(controller + "-" + 0);
                    }
                }
            } else {
                out.println(ddr3Type + "-" + Collections.frequency(reqControllers, ddr3Type));
                out.println(qdrIIPlusType + "-" + Collections.frequency(reqControllers, qdrIIPlusType));
                out.println(rldramIIType + "-" + Collections.frequency(reqControllers, rldramIIType));
            }
            out.close();
        }
    }
}
