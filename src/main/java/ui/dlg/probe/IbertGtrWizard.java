/*
 * Walks the user through choosing a GTR protocol, its lanes, a reference clock source and
 * frequency, and PCIe port options, then turns those choices into one config_hw_sio_gts Tcl
 * command for the current hardware device. The pages are inner classes that share the outer fields
 * protocol, protocolIndex and the refclk strings. Most pages install their own Next action, which
 * stores the page's selections in those fields and picks the next page, so the route depends on
 * the protocol: GEM skips the clock pages, PCIe adds an options page, and USB may visit one or two
 * clock pages. The summary page and the command builder read those fields together with the live
 * lane widgets on LanePage. On Finish the command object is started through a ProgressDialog,
 * which evaluates the command and then refreshes the device.
 */
package ui.dlg.probe;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.data.labtools.HwDevice;
import ui.data.labtools.DeviceUtils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.checkbox.CheckBoxPanel;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.PaResource;

/**
 * Page order is not fixed by the page list alone, because each Next action calls showPage
 * directly. Any new page must be wired into the Next action of the page before it.
 */
public class IbertGtrWizard extends WizardDialogBase implements TclEventListener {

    private static final String TITLE = "Set up IBERT GTR Configuration";

    // Use indexes to know what protocol is being selected
    private final int INDEX_PCIE = 0;
    private final int INDEX_SATA = 1;
    private final int INDEX_USB = 2;
    private final int INDEX_DP = 3;
    /**
     * INDEX_GEM is 4, so it is never used to index LanePage's four-slot combo arrays. GEM lanes
     * are plain checkboxes with fixed lane numbers instead.
     */
    private final int INDEX_GEM = 4;

    private static final String PROTOCOL_PCIE = "PCIe";
    private static final String PROTOCOL_SATA = "SATA";
    private static final String PROTOCOL_USB = "USB";
    private static final String PROTOCOL_DISPLAYPORT = "DisplayPort"; // Selected displayport for UI
    /**
     * "DisplayPort" is only what the user sees. "DP" is stored in protocol, names the DP card in
     * LanePage's CardLayout, and is upper-cased into the PROTOCOL value of the Tcl command.
     */
    private static final String PROTOCOL_DP = "DP";
    private static final String PROTOCOL_GEM = "GEM";

    private static final String[] PCIE_LANE_CHOICES = { // Lane Choices Index mapping on LanePage
        "x1 (Lane 0)",
        "x2 (Lane 0, Lane 1)",
        "x4 (Lane 0, Lane 1, Lane 2, Lane 3)",
    };
    /**
     * Two-choice lists shared by SATA and DP. SATA uses 0/2 as its primary list and 1/3 as its
     * secondary list, and DP uses them the other way round. The chosen text, such as "Lane 2",
     * becomes the key "LANE2" in the command.
     */
    private static final String[] LANE_0_TO_2_CHOICES = { "Lane 0", "Lane 2", };
    private static final String[] LANE_1_TO_3_CHOICES = { "Lane 1", "Lane 3", };
    private static final String[] USB_LANE_CHOICES = { "Lane 0", "Lane 1", "Lane 2", };
    /**
     * The selected source is upper-cased into the command, so "Refclk1" is sent as "REFCLK1".
     */
    private static final String[] REFCLK_SOURCES = { "Refclk0", "Refclk1", "Refclk2", "Refclk3", };
    /**
     * Default frequency list for SATA, and the list the non-USB1 RefclkPage is built with. The "
     * MHz" suffix is stripped before sending, so "150 MHz" goes out as "150".
     */
    private static final String[] REFCLK_FREQUENCIES = { "125 MHz", "150 MHz", };
    /**
     * Used for USB0 on the main refclk page, and always for the USB1 page, which is built with
     * this list.
     */
    private static final String[] REFCLK_FREQUENCIES_USB = { "26 MHz", "52 MHz", "100 MHz", };
    private static final String[] REFCLK_FREQUENCIES_DP = { "27 MHz", "108 MHz", "135 MHz", };
    private static final String[] PORT_TYPES = { "Endpoint Device", "Root Port", };
    /**
     * Only the text before the first space is sent as LINK_SPEED, so "5.0 Gb/s" becomes "5.0".
     */
    private static final String[] LINK_SPEEDS = { "2.5 Gb/s", "5.0 Gb/s", };


    /**
     * Taken from the design window at construction time. Its name is pasted into every Tcl command
     * as a get_hw_devices argument.
     */
    private HwDevice device;

    private ConfigPage configPage;
    private ProtocolPage protocolPage;
    private LanePage lanePage;
    private RefclkPage refclkPage;
    private RefclkPage refclkUsb1Page;
    private PciePage pciePage;
    private SummaryPage summaryPage;

    /**
     * Matches one of the INDEX_ constants. The protocol combo listener updates it on each change,
     * and LanePage.showLanePanel resets it from the protocol string. Most branching in later pages
     * and in the command builder keys on this value, not on the string.
     */
    private int protocolIndex = 0;
    /**
     * Card name and Tcl protocol value. It holds "DP" rather than "DisplayPort" whenever DP is
     * selected.
     */
    private String protocol;
    /**
     * Written by LaneChoiceListener and ChoiceListener when lane widgets change. The summary and
     * the command read the LanePage widgets directly rather than these two fields.
     */
    private String lane0Choice;
    private String lane1Choice;
    /**
     * Written by the Next action of the non-USB1 RefclkPage. It is used for every protocol except
     * the USB1 clock, and refclk0Frequency is also what populateFrequencies tries to restore.
     */
    private String refclk0Source;
    /**
     * Written only by the USB1 RefclkPage's Next action and sent through refclk1Args when USB1 is
     * checked.
     */
    private String refclk1Source;
    private String refclk0Frequency;
    private String refclk1Frequency;

    /**
     * The device is looked up before initPageList runs, so the device field is already set when
     * pages are created.
     */
    public IbertGtrWizard(ProjectDesignWindow pdw) {
        super(pdw.getWindow(), IbertGtrWizard.TITLE);

        this.device = DeviceUtils.getDevice(pdw);
        initPageList();
    }

    /**
     * Creates all seven page objects and resets the shared selection fields to their defaults
     * every time the page list is built.
     */
    @Override
    protected void configurePages(PageList pages) {

        // add pages into the page list, adding them determines their order
        configPage = new ConfigPage();
        protocolPage = new ProtocolPage();
        lanePage = new LanePage();

        refclkPage = new RefclkPage();
        refclkUsb1Page = new RefclkPage("Refclk Selection - USB 1");
        pciePage = new PciePage();
        summaryPage = new SummaryPage();

        // Default selections
        protocol = PROTOCOL_PCIE;
        protocolIndex = INDEX_PCIE;
        lane0Choice = PCIE_LANE_CHOICES[0];
        lane1Choice = LANE_1_TO_3_CHOICES[0];
        refclk0Source = REFCLK_SOURCES[0];
        refclk1Source = REFCLK_SOURCES[0];
        // Empty, so populateFrequencies keeps index 0 selected until a refclk page's Next action
        // has stored a real frequency.
        refclk0Frequency = "";
        refclk1Frequency = REFCLK_FREQUENCIES_USB[0];

        // lanePage is not appended here. It is reached only through showPage from ProtocolPage's
        // Next action, and the refclk pages are reached through showPage from LanePage.
        pages.append(configPage);
        pages.append(protocolPage);
        pages.append(refclkPage);
        pages.append(refclkUsb1Page);
        pages.append(pciePage);
        pages.append(summaryPage);
    }

    /**
     * Required by TclEventListener. The body is empty, so Tcl events have no effect on the wizard.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        // not currently used
    }

    /**
     * Places a combo box alone in a one-row FormPanel with a 3-unit left inset, so each selector
     * sits indented below its label.
     */
    private JComponent wrapInPanel(ResourceComboBox combo) {
        FormPanel panel = new FormPanel(true, new Insets(0, 3, 0, 0));
        panel.addComponentRow(0, 0, combo, false);
        return panel;
    }

    /**
     * Returns true if the protocol is USB, and if the current selected lanes
     * are set for USB Lane 0 + USB Lane 1.
     */
    private boolean isUsbBothLanesSelected() {
        // Reads LanePage's checkboxes, so it must only be called after LanePage has built its
        // panels. It returns false for every protocol except USB, even if USB checkboxes are still
        // ticked from an earlier pass.
        if (protocolIndex == INDEX_USB) {
            return lanePage.usb0Checkbox.isSelected() && lanePage.usb1Checkbox.isSelected();
        }
        return false;
    }

    /**
     * Opening page with explanatory text only. It holds no selections.
     */
    private class ConfigPage extends WelcomePage {
        private static final String TITLE = "Configure IBERT GTR";
        private static final String DESCRIPTION = "This wizard will guide you through configuring IBERT GTR.";

        public ConfigPage() {
            super(TITLE, DESCRIPTION);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
            addText("To configure IBERT GTR, provide the protocol, lanes used, reference clock frequency, "
                        + "and clock configuration. Only one protocol can be used at a time. "
                        + "Rerun configure IBERT GTR to change protocols.");

        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            // Installs the standard Next handling and targets protocolPage, unlike later pages,
            // which replace the Next action with their own routing.
            IbertGtrWizard.this.installNextAction();
            IbertGtrWizard.this.setNextPage(protocolPage);
        }
    }

    /**
     * Chooses the protocol and whether the board option is added. Its Next action stores the
     * protocol and switches LanePage to the matching card.
     */
    private class ProtocolPage extends WizardPage2 {
        private static final String TITLE = "Protocol Selection";
        private static final String DESCRIPTION = "Select the Protocol to use. "
                                                  + "Only one protocol can be used at a time. "
                                                  + "Rerun the Configure IBERT GTR Wizard to switch to another protocol "
                                                  + "for GTR with multiple protocols.";

        /**
         * Items are listed in INDEX_ order, so the selected index can be stored directly as
         * protocolIndex, for example index 3 → INDEX_DP.
         */
        private ResourceComboBox protocolSelector;

        /**
         * Assigned in createWizardContent, not in the constructor.
         */
        private CheckBox boardCheckbox;

        public ProtocolPage() {
            super(TITLE, DESCRIPTION);
            buildProtocolControls();
        }

        private void buildProtocolControls() {
            String protocolTipPrefix = "Select Protocol: ";

            protocolSelector = new ResourceComboBox(
                new String[] {
                    PROTOCOL_PCIE,
                    PROTOCOL_SATA,
                    PROTOCOL_USB,
                    PROTOCOL_DISPLAYPORT,
                    PROTOCOL_GEM,
                },
                PaResource.ConfigIbertWizard_SELECT_PROTOCOL
            );
            // The "tip" client property doubles as storage for the label text that
            // createWizardContent reads back.
            protocolSelector.putClientProperty("tip", protocolTipPrefix);
            protocolSelector.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Keeps protocol and protocolIndex in step on every change. DisplayPort is
                    // remapped to "DP" so the string matches the card name and the Tcl value.
                    protocol = protocolSelector.getSelectedText();
                    protocolIndex = protocolSelector.getSelectedIndex();
                    if (protocolIndex == INDEX_DP) {
                        protocol = PROTOCOL_DP;
                    }
                }
            });
            protocolSelector.setPreferredWidth(ComponentUtils.scaleFloat(120f));
        }

        public JComponent createWizardContent() {
            JPanel myPanel = new JPanel(new BorderLayout());

            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = 0;
            // Reads back the "tip" property set in buildProtocolControls, so that property must be
            // set before content is created.
            form.addLabel(0, r++, protocolSelector.getClientProperty("tip").toString());
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, wrapInPanel(protocolSelector), false);
            form.addSpacerRow(0, r++);
            myPanel.add(form, BorderLayout.CENTER);

            CheckBoxPanel boardPanel = new CheckBoxPanel();
            // The checkbox exists only after this method runs, so isBoardSelected depends on the
            // page content having been created.
            boardCheckbox = boardPanel.addCheckBox(
                "ZCU102 board",
                false,
                PaResource.ConfigIbertWizard_ZCU102_BOARD
            );
            myPanel.add(boardPanel, BorderLayout.SOUTH);

            return myPanel;
        }

        /**
         * Read by the summary page and by boardArg when the command is built. It adds "BOARD"
         * "ZCU102" to the command when checked.
         */
        public boolean isBoardSelected() {
            return boardCheckbox.isChecked();
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // Replaces the inherited Next behaviour so the wizard can go to lanePage, which is not
            // in the page list.
            IbertGtrWizard.this.setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Store the current selected values

                    protocol = (String)protocolSelector.getSelectedItem();
                    // Same DisplayPort → "DP" mapping as the combo listener, repeated here because
                    // this action reads the selected item again.
                    if (protocol.compareTo(PROTOCOL_DISPLAYPORT) == 0) {
                        protocol = PROTOCOL_DP;
                    }
                    // Must run before showPage, because showLanePanel picks the card from protocol
                    // and sets protocolIndex. LanePage's button setup then reads that index to
                    // decide whether Next starts enabled.
                    lanePage.showLanePanel();
                    IbertGtrWizard.this.showPage(lanePage);
                }
            });
        }

    }

    /**
     * Shows one card per protocol in a CardLayout, each holding that protocol's lane checkboxes
     * and combos. The outer Next routing, the summary and the command builder all read these
     * widgets directly.
     */
    private class LanePage extends WizardPage2 {
        protected static final String TITLE = "Lane Selection";
        private static final String DESCRIPTION_PCIE = "Select the lanes to use. "
                                                       + "PCIe always uses lane 0. "
                                                       + "x2 uses lane0 and lane1. "
                                                       + "x4 uses all lanes.";
        private static final String DESCRIPTION_SATA = "Select the lanes to use. "
                                                       + "SATA.0 can use lane 0 or 2. "
                                                       + "SATA.1 can use lane 1 or 3.";
        private static final String DESCRIPTION_USB = "Select the lanes to use. "
                                                      + "USB0 can use lane 0, 1, 2. "
                                                      + "USB1 can use lane 3.";
        private static final String DESCRIPTION_DP = "Select the lanes to use. "
                                                     + "DP.0 can use lane 1 or 3. "
                                                     + "DP.1 can use lane 0 or 2.";
        private static final String DESCRIPTION_GEM = "Select the lanes to use. "
                                                      + "GEM can be any of the lanes.";

        /**
         * Replaced in buildLanePanels by the instance handed to lanePanels. cardLayout.show only
         * works because the field and the panel share that same layout object.
         */
        private CardLayout cardLayout = new CardLayout();
        private TextPanel lanePanels;

        /**
         * Indexed by INDEX_ constants and filled for PCIe, SATA, USB and DP. secondaryLaneChoices
         * holds combos only at INDEX_SATA and INDEX_DP, and its PCIe and USB slots stay null.
         */
        private ResourceComboBox[] laneChoices;
        private ResourceComboBox[] secondaryLaneChoices;
        private CheckBox sata0Checkbox;
        private CheckBox sata1Checkbox;
        private CheckBox usb0Checkbox;
        private CheckBox usb1Checkbox;
        private CheckBox dp0Checkbox;
        private CheckBox dp1Checkbox;
        private CheckBox gem0Checkbox;
        private CheckBox gem1Checkbox;
        private CheckBox gem2Checkbox;
        private CheckBox gem3Checkbox;

        /**
         * Panels must be built first, because bindLaneListeners dereferences the checkboxes and
         * combos those builders assign.
         */
        public LanePage() {
            super(TITLE, DESCRIPTION_PCIE);
            buildLanePanels();
            bindLaneListeners();
        }

        /**
         * Each protocol's checkboxes are grouped so one listener can enable Next when any box in
         * the group is ticked. Combos get ChoiceListeners that copy their text into lane0Choice or
         * lane1Choice.
         */
        private void bindLaneListeners() {
            ArrayList<CheckBox> sataLanes = new ArrayList<>();
            sataLanes.add(sata0Checkbox);
            sataLanes.add(sata1Checkbox);
            // The listener registers itself on each checkbox in its constructor, so no reference
            // needs to be kept.
            new LaneChoiceListener(this, sataLanes, INDEX_SATA);

            ArrayList<CheckBox> usbLanes = new ArrayList<>();
            usbLanes.add(usb0Checkbox);
            usbLanes.add(usb1Checkbox);
            new LaneChoiceListener(this, usbLanes, INDEX_USB);

            ArrayList<CheckBox> dpLanes = new ArrayList<>();
            dpLanes.add(dp0Checkbox);
            dpLanes.add(dp1Checkbox);
            new LaneChoiceListener(this, dpLanes, INDEX_DP);

            ArrayList<CheckBox> gemLanes = new ArrayList<>();
            gemLanes.add(gem0Checkbox);
            gemLanes.add(gem1Checkbox);
            gemLanes.add(gem2Checkbox);
            gemLanes.add(gem3Checkbox);
            new LaneChoiceListener(this, gemLanes, INDEX_GEM);

            // Iterates all four slots, which are all non-null after buildLanePanels. A null slot
            // here would throw.
            for (ResourceComboBox choice : laneChoices) {
                ChoiceListener primaryChoiceListener = new ChoiceListener(choice, true);
                choice.addActionListener(primaryChoiceListener);
            }
            // Only SATA and DP have secondary combos. USB1's lane is fixed and PCIe has none.
            ChoiceListener secondaryChoiceListener = new ChoiceListener(secondaryLaneChoices[INDEX_SATA], false);
            secondaryLaneChoices[INDEX_SATA].addActionListener(secondaryChoiceListener);
            secondaryChoiceListener = new ChoiceListener(secondaryLaneChoices[INDEX_DP], false);
            secondaryLaneChoices[INDEX_DP].addActionListener(secondaryChoiceListener);
        }

        private void buildLanePanels() {
            laneChoices = new ResourceComboBox[4];
            secondaryLaneChoices = new ResourceComboBox[4];
            // Assigns a new CardLayout to the field and hands the same object to the panel in one
            // step. The card names below must match the protocol strings passed to
            // cardLayout.show.
            lanePanels = new TextPanel(cardLayout = new CardLayout());

            // Create the lanePanels
            lanePanels.add(buildPcieLanePanel(), PROTOCOL_PCIE);
            lanePanels.add(buildSataLanePanel(), PROTOCOL_SATA);
            lanePanels.add(buildUsbLanePanel(), PROTOCOL_USB);
            lanePanels.add(buildDpLanePanel(), PROTOCOL_DP);
            lanePanels.add(buildGemLanePanel(), PROTOCOL_GEM);
        }

        public JComponent createWizardContent() {
            return lanePanels;
        }


        /**
         * Adds the heading and a spacer, and returns the next free row. Starting at 0, it uses
         * rows 0 and 1 and returns 2.
         */
        private int addLaneHeader(FormPanel form, int r) {
             form.addLabel(0, r++, "Select Lanes used: ");
             form.addSpacerRow(0, r++);
             return r;
        }
        /**
         * PCIe has no checkboxes. Its combo index (0, 1 or 2) chooses x1, x2 or x4, which
         * buildConfigCommand expands into one, two or four LANEn entries.
         */
        private FormPanel buildPcieLanePanel() {

            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = addLaneHeader(form, 0 );

            String pcieLaneChoices = "PCIE Lane Choices";
            laneChoices[INDEX_PCIE] = new ResourceComboBox(PCIE_LANE_CHOICES, PaResource.ConfigIbertWizard_PCIE_LANE_CHOICES);
            laneChoices[INDEX_PCIE].setPreferredWidth(ComponentUtils.scaleFloat(250f));
            form.addComponentRow(0, r++, wrapInPanel(laneChoices[INDEX_PCIE]), false);
            // Kept null on purpose. bindLaneListeners only attaches secondary listeners at
            // INDEX_SATA and INDEX_DP.
            secondaryLaneChoices[INDEX_PCIE] = null;
            return form;
        }

        private FormPanel buildSataLanePanel() {

            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));

            int r = addLaneHeader(form, 0 );

            String sata0Choice = "SATA 0";
            // The checkbox and its combo share row r. The checkbox is in column 0 and the combo in
            // column 1, and r is only advanced after the combo is added.
            sata0Checkbox = form.addCheckBox(0, r, "SATA.0", false, PaResource.ConfigIbertWizard_SATA_0, true, false);
            String lane0To2Header = "Lane 0 to 2 choices";
            laneChoices[INDEX_SATA] = new ResourceComboBox(LANE_0_TO_2_CHOICES, PaResource.ConfigIbertWizard_LANE_0_TO_2_CHOICES);
            laneChoices[INDEX_SATA].setPreferredWidth(ComponentUtils.scaleFloat(120f));
            form.addComponentRow(1, r++, laneChoices[INDEX_SATA], false);
            form.addSpacerRow(0, r++);
            form.addSpacerRow(0, r++);

            String sata1Choice = "SATA 1";
            sata1Checkbox = form.addCheckBox(0, r, "SATA.1", false, PaResource.ConfigIbertWizard_SATA_1, true, false);
            String lane1To3Header = "Lane 1 to 3 choices";
            secondaryLaneChoices[INDEX_SATA] = new ResourceComboBox(LANE_1_TO_3_CHOICES, PaResource.ConfigIbertWizard_LANE_1_TO_3_CHOICES);
            secondaryLaneChoices[INDEX_SATA].setPreferredWidth(ComponentUtils.scaleFloat(120f));
            form.addComponentRow(1, r++, secondaryLaneChoices[INDEX_SATA], false);

            return form;
        }

        private FormPanel buildUsbLanePanel() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));

            int r = addLaneHeader(form, 0 );

            String usb0Choice = "USB 0";
            // USB checkboxes carry no resource id, unlike the SATA, DP and GEM ones.
            usb0Checkbox = form.addCheckBox(0, r, "USB0", false, (Resource2) null, true, false);
            String lane0To2Header = "Lane 0 to 2 choices";
            laneChoices[INDEX_USB] = new ResourceComboBox(USB_LANE_CHOICES, PaResource.ConfigIbertWizard_LANE_0_TO_2_CHOICES);
            laneChoices[INDEX_USB].setPreferredWidth(ComponentUtils.scaleFloat(120f));
            form.addComponentRow(1, r++, laneChoices[INDEX_USB], false);
            form.addSpacerRow(0, r++);
            form.addSpacerRow(0, r++);

            String usb1Choice = "USB 1";
            // USB1 has no combo because its lane is always Lane 3. The summary and the command
            // hard-code "Lane 3" for it.
            usb1Checkbox = form.addCheckBox(0, r, "USB1 (Lane 3)", false, (Resource2) null, true, false);
            secondaryLaneChoices[INDEX_USB] = null;

            return form;
        }

        /**
         * Mirror of the SATA panel with the lane lists swapped. DP.0 picks from lanes 1/3 and DP.1
         * from lanes 0/2.
         */
        private FormPanel buildDpLanePanel() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = addLaneHeader(form, 0 );

            String dp0 = "DP 0";
            dp0Checkbox = form.addCheckBox(0, r, "DP.0", false, PaResource.ConfigIbertWizard_DP_0, true, false);
            String lane1To3Header = "Lane 1 to 3 choices";
            laneChoices[INDEX_DP] = new ResourceComboBox(LANE_1_TO_3_CHOICES, PaResource.ConfigIbertWizard_LANE_1_TO_3_CHOICES);
            laneChoices[INDEX_DP].setPreferredWidth(ComponentUtils.scaleFloat(120f));
            form.addComponentRow(1, r++, laneChoices[INDEX_DP], false);
            form.addSpacerRow(0, r++);
            form.addSpacerRow(0, r++);

            String dp1 = "DP 1";
            dp1Checkbox = form.addCheckBox(0, r, "DP.1", false, PaResource.ConfigIbertWizard_DP_1, true, false);
            String lane0To2Header = "Lane 0 to 2 choices";
            secondaryLaneChoices[INDEX_DP] = new ResourceComboBox(LANE_0_TO_2_CHOICES, PaResource.ConfigIbertWizard_LANE_0_TO_2_CHOICES);
            secondaryLaneChoices[INDEX_DP].setPreferredWidth(ComponentUtils.scaleFloat(120f));
            form.addComponentRow(1, r++, secondaryLaneChoices[INDEX_DP], false);

            return form;
        }

        /**
         * Four independent checkboxes with fixed lanes. The command builder emits LANE0 to LANE3
         * directly from their states, so there are no combos.
         */
        private FormPanel buildGemLanePanel() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = addLaneHeader(form, 0 );

            gem0Checkbox = form.addCheckBox(0, r++, "GEM 0 (Lane 0)", false, PaResource.ConfigIbertWizard_GEM_0, true, false);
            gem1Checkbox = form.addCheckBox(0, r++, "GEM 1 (Lane 1)", false, PaResource.ConfigIbertWizard_GEM_1, true, false);
            gem2Checkbox = form.addCheckBox(0, r++, "GEM 2 (Lane 2)", false, PaResource.ConfigIbertWizard_GEM_2, true, false);
            gem3Checkbox = form.addCheckBox(0, r, "GEM 3 (Lane 3)", false, PaResource.ConfigIbertWizard_GEM_3, true, false);

            return form;
        }

        /**
         * Sets routing from this page and syncs the Next button with the current checkbox state
         * for the protocol shown.
         */
        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            IbertGtrWizard.this.setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // GEM needs no reference clock, so it goes straight to the summary.
                    if (protocol.equals(PROTOCOL_GEM)) {
                        IbertGtrWizard.this.showPage(summaryPage);
                    } else {
                        // USB1 alone gets the dedicated USB1 clock page. When USB0 is checked, the
                        // main refclk page is used first, and its Next action may continue to the
                        // USB1 page.
                        if (protocolIndex == INDEX_USB
                            && !lanePage.usb0Checkbox.isSelected()) {
                            refclkUsb1Page.updateForProtocol();
                            IbertGtrWizard.this.showPage(refclkUsb1Page);
                        } else {
                            refclkPage.updateForProtocol();
                            IbertGtrWizard.this.showPage(refclkPage);
                        }
                    }
                }
            });
            // Needed because returning to this page would otherwise keep whatever enabled state
            // the previous page left. For example, a SATA card with neither box ticked starts with
            // Next disabled.
            updateNextButton(protocolIndex);
        }

        /**
         * Checkbox-based protocols need at least one box ticked for Next to be enabled. The null
         * checks treat unbuilt checkboxes as nothing selected.
         */
        private void updateNextButton(int protocolIndex) {
            switch (protocolIndex) {
                case INDEX_SATA:
                    if (sata0Checkbox == null || sata1Checkbox == null
                        || (!sata0Checkbox.isSelected() && !sata1Checkbox.isSelected())) {
                        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                    } else {
                        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    }
                    break;
                case INDEX_USB:
                    if (usb0Checkbox == null || usb1Checkbox == null
                        || (!usb0Checkbox.isSelected() && !usb1Checkbox.isSelected())) {
                        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                    } else {
                        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    }
                    break;
                case INDEX_DP:
                    if (dp0Checkbox == null || dp1Checkbox == null
                        || (!dp0Checkbox.isSelected() && !dp1Checkbox.isSelected())) {
                        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                    } else {
                        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    }
                    break;
                case INDEX_GEM:
                    if (gem0Checkbox == null || gem1Checkbox == null || gem2Checkbox == null
                        || gem3Checkbox == null
                        || (!gem0Checkbox.isSelected() && !gem1Checkbox.isSelected()
                        && !gem2Checkbox.isSelected() && !gem3Checkbox.isSelected())) {
                        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                    } else {
                        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    }
                    break;
                // PCIe always has a width selected in its combo, so Next is enabled.
                default:
                    fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    break;
            }
        }

        /**
         * Shows the card named by protocol, then sets the matching description and protocolIndex.
         * An unmatched string leaves both unchanged.
         */
        private void showLanePanel() {
            cardLayout.show(lanePanels, protocol);
            if (protocol.equals(PROTOCOL_PCIE)) {
                this.setDescription(DESCRIPTION_PCIE);
                protocolIndex = INDEX_PCIE;
            } else if (protocol.equals(PROTOCOL_SATA)){
                this.setDescription(DESCRIPTION_SATA);
                protocolIndex = INDEX_SATA;
            } else if (protocol.equals(PROTOCOL_USB)) {
                this.setDescription(DESCRIPTION_USB);
                protocolIndex = INDEX_USB;
            } else if (protocol.equals(PROTOCOL_DP)) {
                this.setDescription(DESCRIPTION_DP);
                protocolIndex = INDEX_DP;
            } else if (protocol.equals(PROTOCOL_GEM)) {
                this.setDescription(DESCRIPTION_GEM);
                protocolIndex = INDEX_GEM;
            }

        }
    }

    /**
     * Used twice. The default instance sets refclk0Source and refclk0Frequency, and the USB1
     * instance, marked by isUsb1, sets refclk1Source and refclk1Frequency and offers only the USB
     * frequency list.
     */
    private class RefclkPage extends WizardPage2 {
        protected static final String TITLE = "Refclk Selection";
        private static final String DESCRIPTION = "Select the Refclk source";
        private static final String DESCRIPTION_WITH_FREQUENCY = "Select the Refclk source and frequency";
        private static final String SUFFIX_PCIE = " for PCIe.";
        private static final String SUFFIX_SATA = " for SATA.";
        private static final String SUFFIX_USB0 = " for USB0.";
        private static final String SUFFIX_USB1 = " for USB1.";
        private static final String SUFFIX_DP = " for DP.";

        private RecordableLabel frequencyPrompt;

        private ResourceComboBox refclkSelector;
        private ResourceComboBox frequencySelector;

        /**
         * Must be set before initRefclkControls, because it decides which frequency list the
         * selector is built with.
         */
        private boolean isUsb1 = false;

        public RefclkPage() {
            super(TITLE, DESCRIPTION);
            initRefclkControls();
        }

        /*
         * Creates the page for the USB1 Refclk source and frequency
         */
        public RefclkPage(String pageTitle) {
            super(pageTitle, "Select the Refclk source"
                             + " and frequency for "
                             + "USB1.");
            // Set ahead of initRefclkControls so the frequency selector is built from
            // REFCLK_FREQUENCIES_USB.
            isUsb1 = true;
            initRefclkControls();
        }

        /**
         * Stores the label prefix in the "tip" client property, as ProtocolPage does, for
         * createWizardContent to read back.
         */
        private void initRefclkControls() {
            String refclkTipPrefix = "Select Refclk source: ";
            refclkSelector = new ResourceComboBox(
                REFCLK_SOURCES,
                PaResource.ConfigIbertWizard_SELECT_REFCLK_SOURCE
            );
            refclkSelector.putClientProperty("tip", refclkTipPrefix);

            frequencyPrompt = new RecordableLabel("Select Refclk frequency: ");
            if (isUsb1) {
                frequencySelector = new ResourceComboBox(
                    REFCLK_FREQUENCIES_USB,
                    PaResource.ConfigIbertWizard_SELECT_REFCLK_FREQUENCY
                );
            } else {
                frequencySelector = new ResourceComboBox(
                    REFCLK_FREQUENCIES,
                    PaResource.ConfigIbertWizard_SELECT_REFCLK_FREQUENCY
                );
            }

            refclkSelector.setPreferredWidth(ComponentUtils.scaleFloat(120f));
            frequencySelector.setPreferredWidth(ComponentUtils.scaleFloat(150f));
        }

        /**
         * The frequency prompt and selector are plain rows, so setFrequencyVisible can hide them
         * for PCIe without rebuilding the form.
         */
        public JComponent createWizardContent() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = 0;
            form.addLabel(0, r++, refclkSelector.getClientProperty("tip").toString());
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, wrapInPanel(refclkSelector), false);
            form.addSpacerRow(0, r++);
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, frequencyPrompt, false);
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, wrapInPanel(frequencySelector), false);
            return form;
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            IbertGtrWizard.this.setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Saves into the field pair for this instance before routing on. The text is
                    // stored as shown, for example "150 MHz", and is converted only when the
                    // command is built.
                    if (isUsb1) {
                        refclk1Source = refclkSelector.getSelectedText();
                        refclk1Frequency = frequencySelector.getSelectedText();
                    } else {
                        refclk0Source = refclkSelector.getSelectedText();
                        refclk0Frequency = frequencySelector.getSelectedText();
                    }
                    // PCIe goes on to its options page. For PCIe the frequency selector is hidden
                    // but still has a selection, and refclk0Args leaves that frequency out.
                    if (protocolIndex == INDEX_PCIE) {
                        IbertGtrWizard.this.showPage(pciePage);
                    } else {
                        // With both USB lanes checked, the main page handles USB0 and then opens
                        // the USB1 page. The USB1 page itself goes on to the summary.
                        if (protocolIndex == INDEX_USB
                            && isUsbBothLanesSelected()
                            && !isUsb1) {
                            IbertGtrWizard.this.showPage(refclkUsb1Page);
                        } else {
                            IbertGtrWizard.this.showPage(summaryPage);
                        }
                    }
                }
            });
        }

        /**
         * Hides or shows the prompt and selector together, so the page never shows one without the
         * other.
         */
        public void setFrequencyVisible(boolean visible) {
            frequencyPrompt.setVisible(visible);
            frequencySelector.setVisible(visible);
        }

        /**
         * Must be called before the page is shown, as LanePage's Next action does. It resets
         * visibility first so a page previously set up for PCIe shows the frequency again. GEM has
         * no case because GEM never reaches this page.
         */
        public void updateForProtocol() {
            setFrequencyVisible(true);
            switch (protocolIndex) {
                case INDEX_PCIE:
                    setDescription(DESCRIPTION + SUFFIX_PCIE);
                    setFrequencyVisible(false);
                    break;
                case INDEX_SATA:
                    setDescriptionSuffix(SUFFIX_SATA);
                    useDefaultFrequencies(REFCLK_FREQUENCIES);
                    break;
                case INDEX_USB:
                    if (lanePage.usb0Checkbox.isSelected()) {
                        setDescriptionSuffix(SUFFIX_USB0);
                        useDefaultFrequencies(REFCLK_FREQUENCIES_USB);
                    } else {
                        setDescriptionSuffix(SUFFIX_USB1);
                        // When only USB1 is checked this page is the USB1 page, so the USB list is
                        // loaded without the default-list wording.
                        populateFrequencies(REFCLK_FREQUENCIES_USB, true);
                    }
                    break;
                case INDEX_DP:
                    setDescriptionSuffix(SUFFIX_DP);
                    useDefaultFrequencies(REFCLK_FREQUENCIES_DP);
                    break;
            }
        }

        /**
         * Builds the description from the "source and frequency" wording plus the protocol suffix,
         * such as " for SATA."
         */
        public void setDescriptionSuffix(String suffix) {
            setDescription(DESCRIPTION_WITH_FREQUENCY + suffix);
        }

        public void useDefaultFrequencies(String[] frequencies) {
            populateFrequencies(frequencies, false);
        }

        /**
         * Replaces the model with the given list and selects the first item. It then reselects
         * refclk0Frequency if it is found past index 0. For example, with refclk0Frequency "150
         * MHz" and REFCLK_FREQUENCIES, index 1 is selected. The userSelectedFreq argument does not
         * change the result.
         */
        public void populateFrequencies(String[] frequencies,
                                        boolean userSelectedFreq) {
            frequencySelector.removeAllItems();
            frequencySelector.setModel(new DefaultComboBoxModel<>(frequencies));
            frequencySelector.setSelectedIndex(0);
            if (StringUtils2.isNotEmpty(refclk0Frequency)) {
                int freq = frequencySelector.indexOfText(refclk0Frequency);
                // Index 0 is already selected, so only a later match needs a change. A text that
                // is not found leaves index 0 selected.
                if (freq > 0) {
                    frequencySelector.setSelectedIndex(freq);
                }
            }
        }

    }

    /**
     * Reached only for PCIe. Its two combos are read directly by the summary and by portTypeArg
     * and linkSpeedArg.
     */
    private class PciePage extends WizardPage2 {
        protected static final String TITLE = "PCIe Options";
        private static final String DESCRIPTION = "Select additional options for PCIe.";

        private ResourceComboBox portTypeSelector;
        private ResourceComboBox linkSpeedSelector;

        public PciePage() {
            super(TITLE, DESCRIPTION);
            String portTypeTipPrefix = "Select Device Port Type: ";
            portTypeSelector = new ResourceComboBox(
                PORT_TYPES,
                PaResource.ConfigIbertWizard_SELECT_DEVICE_PORT_TYPE
            );
            portTypeSelector.putClientProperty("tip", portTypeTipPrefix);

            String linkSpeedTipPrefix = "Select Link Speed: ";
            linkSpeedSelector = new ResourceComboBox(
                LINK_SPEEDS,
                PaResource.ConfigIbertWizard_SELECT_LINK_SPEED
            );
            linkSpeedSelector.putClientProperty("tip", linkSpeedTipPrefix);

            portTypeSelector.setPreferredWidth(ComponentUtils.scaleFloat(150f));
            linkSpeedSelector.setPreferredWidth(ComponentUtils.scaleFloat(150f));
        }

        public JComponent createWizardContent() {
            FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
            int r = 0;
            form.addLabel(0, r++, portTypeSelector.getClientProperty("tip").toString());
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, wrapInPanel(portTypeSelector), false);
            form.addSpacerRow(0, r++);
            form.addLabel(0, r++, linkSpeedSelector.getClientProperty("tip").toString());
            form.addSpacerRow(0, r++);
            form.addComponentRow(0, r++, wrapInPanel(linkSpeedSelector), false);
            return form;
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            // Nothing is stored on Next. The summary and the command builder read the selectors
            // later.
            IbertGtrWizard.this.setNextAction(new AbstractAction("Next >") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    IbertGtrWizard.this.showPage(summaryPage);
                }
            });
        }
    }

    /**
     * True when the summary should add a frequency to the main refclk line. PCIe hides the
     * frequency and GEM has no clock, and for USB a frequency applies only when USB0 is checked.
     */
    private boolean hasClockFrequency() {
        if (protocolIndex == INDEX_PCIE || protocolIndex == INDEX_GEM) {
            return false;
        }

        if (protocolIndex == INDEX_USB) {
            return lanePage.usb0Checkbox.isSelected();
        }
        return true;
    }

    /**
     * Read-only recap built from the shared fields and the live widgets. Finish is enabled here,
     * which triggers finishAndDispose.
     */
    private class SummaryPage extends WizardPage {
        private static final String TITLE = "Configure IBERT GTR Summary";
        private static final String LINE_PREFIX = "- ";

        public SummaryPage() {
            super(TITLE);
        }

        @Override
        protected void onPageActivated() {
            // Content is rebuilt on every activation so going Back and changing choices is
            // reflected, not appended.
            clearContent();

            addTitle(TITLE);
            addVerticalGap();

            addLabel("Protocol Selection:");
            String boardProtocol = "";
            // protocol holds "DP" for DisplayPort, so the display name is substituted here.
            if (protocolIndex == INDEX_DP) {
                addLabel(" - " + PROTOCOL_DISPLAYPORT);
            } else {
                addLabel(" - " + protocol);
            }
            addVerticalGap();
            // This requires ProtocolPage's content to have been created, since its checkbox is
            // assigned there.
            if (protocolPage.isBoardSelected()) {
                addLabel("Board: ");
                addLabel(" - ZCU102");
                addVerticalGap();
            }

            addLabel("Lane Selection:");
            // Up to four lane lines. GEM can fill all four, the two-choice protocols use the first
            // two, and PCIe uses only the first. Empty strings mean an unchecked lane and are
            // skipped.
            String line0 = laneSummaryLine();
            if (StringUtils2.isNotEmpty(line0)) {
                addLabel(line0);
            }

            String line1 = secondLaneSummaryLine();
            if (StringUtils2.isNotEmpty(line1)) {
                addLabel(line1);
            }

            String line2 = gem2SummaryLine();
            if (StringUtils2.isNotEmpty(line2)) {
                addLabel(line2);
            }

            String line3 = gem3SummaryLine();
            if (StringUtils2.isNotEmpty(line3)) {
                addLabel(line3);
            }
            addVerticalGap();

            // GEM has no reference clock, so the refclk and PCIe sections are skipped entirely.
            if (protocolIndex != INDEX_GEM) {
                addLabel("Refclk Source:");
                // USB can show one line per checked controller, with USB0 from the refclk0 fields
                // and USB1 from the refclk1 fields.
                if (protocolIndex == INDEX_USB) {
                    if (lanePage.usb0Checkbox.isSelected()) {
                        final String prefix = "Refclk with Frequency for USB 0";
                        addLabel(LINE_PREFIX +
                                             "USB 0 : " +
                                             refclk0Source +
                                             " with " +
                                             "Frequency " +
                                             refclk0Frequency);
                    }
                    if (lanePage.usb1Checkbox.isSelected()) {
                        addLabel(LINE_PREFIX +
                                 "USB 1 : " +
                                 refclk1Source +
                                 " with Frequency " +
                                 refclk1Frequency);
                    }
                } else {
                    // For example, SATA with Refclk1 at 150 MHz gives "- Refclk1 with Frequency
                    // 150 MHz". PCIe gives just "- Refclk1".
                    String refclk = LINE_PREFIX + refclk0Source;
                    if (hasClockFrequency()) {
                        refclk += (" with Frequency " + refclk0Frequency);
                    }
                    addLabel(refclk);
                }

                addVerticalGap();

                // PCIe options are read straight from pciePage's selectors rather than from stored
                // fields.
                if (protocolIndex == INDEX_PCIE) {
                    addLabel("Device Port Type:");
                    addLabel(LINE_PREFIX + pciePage.portTypeSelector.getSelectedText());
                    addVerticalGap();

                    addLabel("Link Speed:");
                    addLabel(LINE_PREFIX + pciePage.linkSpeedSelector.getSelectedText());
                    addVerticalGap();
                }
            }
        }

        /**
         * Enables Finish explicitly, since this page installs no Next action.
         */
        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }

        /*
         * Lane summary
         */
        private String laneSummaryLine() {
            // Returns an empty string for an unchecked lane, so onPageActivated skips the line.
            // PCIe always shows its width choice.
            String line = "";
            // For SATA, USB and DP this reports the first controller using its primary combo text.
            // For GEM it reports the fixed lane 0.
            switch (protocolIndex) {
                case INDEX_PCIE:
                    line += (LINE_PREFIX + lanePage.laneChoices[INDEX_PCIE].getSelectedText());
                    break;
                case INDEX_SATA:
                    if (lanePage.sata0Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "SATA 0 : " + lanePage.laneChoices[INDEX_SATA].getSelectedText());
                    }
                    break;
                case INDEX_USB:
                    if (lanePage.usb0Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "USB 0 : " + lanePage.laneChoices[INDEX_USB].getSelectedText());
                    }
                    break;
                case INDEX_DP:
                    if (lanePage.dp0Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "DP 0 : " + lanePage.laneChoices[INDEX_DP].getSelectedText());
                    }
                    break;
                case INDEX_GEM:
                    if (lanePage.gem0Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "GEM 0 : Lane 0");
                    }
                    break;
            }

            return line;
        }

        /*
         * Secondary Lane summary - MULTI LANE PROTOCOLS ONLY
         */
        private String secondLaneSummaryLine() {
            // Covers the second controller: SATA.1 and DP.1 from their secondary combos, USB1 as
            // the fixed Lane 3, and GEM 1. PCIe falls through and returns empty.
            String line = "";
            switch (protocolIndex) {
                case INDEX_SATA:
                    if (lanePage.sata1Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "SATA 1 : " + lanePage.secondaryLaneChoices[INDEX_SATA].getSelectedText());
                    }
                    break;
                case INDEX_USB:
                    if (lanePage.usb1Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "USB 1 : Lane 3");
                    }
                    break;
                case INDEX_DP:
                    if (lanePage.dp1Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "DP 1 : " + lanePage.secondaryLaneChoices[INDEX_DP].getSelectedText());
                    }
                    break;
                case INDEX_GEM:
                    if (lanePage.gem1Checkbox.isSelected()) {
                        line += (LINE_PREFIX + "GEM 1 : Lane 1");
                    }
                    break;
            }

            return line;
        }

        /**
         * These checks also test protocolIndex, because GEM checkboxes can stay ticked after the
         * user switches to another protocol.
         */
        private String gem2SummaryLine() {
            if (lanePage.gem2Checkbox.isSelected() && protocolIndex == INDEX_GEM) {
                return LINE_PREFIX + "GEM 2 : Lane 2";
            }
            return "";
        }

        private String gem3SummaryLine() {
            if (lanePage.gem3Checkbox.isSelected() && protocolIndex == INDEX_GEM) {
                return LINE_PREFIX + "GEM 3 : Lane 3";
            }
            return "";
        }
    }


    /**
     * Calls the base finish first, then starts the command in a ProgressDialog. The command reads
     * page widgets, so those pages must still hold their values after the base call.
     */
    @Override
    public void finishAndDispose() {
        super.finishAndDispose();
        GtrTclScript script = new GtrTclScript();
        (new ProgressDialog(this, script)).start();
    }

    /**
     * One instance per checkbox group. It copies the group's state into lane0Choice and
     * lane1Choice and enables Next only while at least one box in the group is ticked.
     */
    private class LaneChoiceListener implements ActionListener {

        private WizardPage2 page;
        private ArrayList<CheckBox> checkboxes;
        private int laneIndex;

        public LaneChoiceListener(WizardPage2 page,
                                  ArrayList<CheckBox> checkboxes,
                                  int laneIndex) {
            this.page = page;
            this.checkboxes = checkboxes;
            this.laneIndex = laneIndex;

            // Registration happens here, so constructing the listener is enough to attach it.
            for (CheckBox checkbox : checkboxes) {
                checkbox.addActionListener(this);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // For non-GEM groups the first checkbox pairs with the primary combo, and an unticked
            // box clears the choice to "".
            if (laneIndex != INDEX_GEM) {
                lane0Choice = checkboxes.get(0).isSelected() ? lanePage.laneChoices[laneIndex].getSelectedText() : "";
            }
            switch (laneIndex) {
                case INDEX_SATA:
                case INDEX_DP:
                    // SATA and DP have a secondary combo for the second controller. USB's second
                    // lane is fixed.
                    lane1Choice = checkboxes.get(1).isSelected() ? lanePage.secondaryLaneChoices[laneIndex].getSelectedText() : "";
                    break;
                case INDEX_USB:
                    lane1Choice = checkboxes.get(1).isSelected() ? "Lane 3" : "";
                    break;
                case INDEX_GEM:
                    // GEM takes the checkbox label, for example "GEM 1 (Lane 1)". Only the first
                    // two GEM boxes are copied into the two fields.
                    lane0Choice = checkboxes.get(0).isSelected() ? checkboxes.get(0).getText() : "";
                    lane1Choice = checkboxes.get(1).isSelected() ? checkboxes.get(1).getText() : "";
                    break;
            }

            // Enables Next if at least one box in the group is checked, disables it if none is.
            for (CheckBox cb : checkboxes) {
                // Returns on the first ticked box. Reaching the disable call therefore means every
                // box in the group is unticked.
                if (cb.isSelected()) {
                    page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                    return;
                }
            }
            page.fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        }
    }

    /**
     * Copies a lane combo's text into lane0Choice or lane1Choice on each selection, whether or not
     * its checkbox is ticked.
     */
    private class ChoiceListener implements ActionListener {

        private ResourceComboBox choice;
        private boolean isFirstLane;


        public ChoiceListener(ResourceComboBox choice, boolean isFirstLane) {
            this.choice = choice;
            this.isFirstLane = isFirstLane;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Primary combos write lane0Choice and the SATA and DP secondary combos write
            // lane1Choice.
            if (isFirstLane) {
                lane0Choice = choice.getSelectedText();
            } else {
                lane1Choice = choice.getSelectedText();
            }
        }

    }

    /**
     * Builds and runs the Tcl command from the wizard's final state. run evaluates
     * config_hw_sio_gts, and onFinished then asks for a device refresh.
     */
    private class GtrTclScript extends MessageDialogBase {

        private static final String QUOTE = "\"";
        /**
         * Begins with a space, so a quoted key followed by this reads as "LANE0" "ENABLED" with a
         * trailing separator.
         */
        private static final String ENABLED_PAIR = " \"ENABLED\" ";
        private static final String REFCLKSRC0_KEY = "\"REFCLKSRC0\" ";
        private static final String REFCLKSRC1_KEY = "\"REFCLKSRC1\" ";
        private static final String REFCLKFREQ0_KEY = "\"REFCLKFREQ0\" ";
        private static final String REFCLKFREQ1_KEY = "\"REFCLKFREQ1\" ";
        private static final String PORT_TYPE_KEY = "\"PORT_TYPE\" ";
        private static final String LINK_SPEED_KEY = "\"LINK_SPEED\" ";

        public GtrTclScript() {
        }

        @Override
        public String getCommandName() {
            // Identifies this operation by the CONFIG_IBERT_GTR command id.
            return CommandId.CONFIG_IBERT_GTR.getKey();
        }

        @Override
        public String getDescription() {
            return "Configure the device GTRs...";
        }

        /*
         * Helper method to convert lane text
         */
        private String quoteLaneEnabled(String lane) {
            // Upper-cases the text and removes spaces, so "Lane 2" becomes the quoted key "LANE2"
            // followed by "ENABLED".
            lane = lane.toUpperCase().replaceAll(" ", "");
            return QUOTE + lane + QUOTE + ENABLED_PAIR;
        }

        /**
         * Always emits the source. For example, "Refclk1" gives "REFCLKSRC0" "REFCLK1".
         */
        private String refclk0Args() {
            String refclkSources = REFCLKSRC0_KEY + QUOTE + refclk0Source.toUpperCase() + QUOTE + " ";
            // PCIe has no frequency in the command. Otherwise " MHz" is stripped, for example "135
            // MHz" becomes "135".
            if (protocolIndex != INDEX_PCIE) {
                refclkSources += REFCLKFREQ0_KEY + QUOTE + refclk0Frequency.replace(" MHz", "") + QUOTE + " ";
            }
            return refclkSources;
        }

        /**
         * USB1 only. It sends both source and frequency under the "1" keys, for example
         * "REFCLKSRC1" "REFCLK0" "REFCLKFREQ1" "26".
         */
        private String refclk1Args() {
            return REFCLKSRC1_KEY + QUOTE + refclk1Source.toUpperCase() + QUOTE + " " +
                    REFCLKFREQ1_KEY + QUOTE + refclk1Frequency.replace(" MHz", "") + QUOTE + " ";
        }

        /**
         * Spaces become underscores and the text is upper-cased, so "Root Port" is sent as
         * "ROOT_PORT".
         */
        private String portTypeArg() {
            return PORT_TYPE_KEY + QUOTE + pciePage.portTypeSelector.getSelectedText().replace(" ", "_").toUpperCase() + QUOTE + " ";
        }

        /**
         * Relies on every LINK_SPEEDS entry containing a space. With no space, indexOf returns -1
         * and substring throws.
         */
        private String linkSpeedArg() {
            String selectedValue = pciePage.linkSpeedSelector.getSelectedText();
            // Select the string upto the space. Ends exclusive
            int spaceIndex = selectedValue.indexOf(' ');
            // For "2.5 Gb/s" the space is at index 3, so the value sent is "2.5".
            return LINK_SPEED_KEY + QUOTE + selectedValue.substring(0, spaceIndex) + QUOTE + " ";
        }

        private String buildConfigCommand() {
            // Selects the first match from get_hw_devices for the device name. The name is
            // inserted unquoted.
            String deviceName = "[lindex [get_hw_devices " + device.getName() + "] 0]";
            // Build the full command

            String cmd = "config_hw_sio_gts -dict [list " + boardArg() + "\"PROTOCOL\" \"" + protocol.toUpperCase() + "\" ";
            // Each branch adds only the keys its protocol needs. For example, SATA with SATA.0 on
            // Lane 2 and Refclk1 at 150 MHz yields: config_hw_sio_gts -dict [list "PROTOCOL"
            // "SATA" "LANE2" "ENABLED" "REFCLKSRC0" "REFCLK1" "REFCLKFREQ0" "150" ] [lindex
            // [get_hw_devices NAME] 0].
            switch (protocolIndex) {

                case INDEX_PCIE:
                    // The combo index is the lane count choice: 0 → LANE0, 1 → LANE0 and LANE1, 2
                    // → LANE0 to LANE3.
                    switch (lanePage.laneChoices[INDEX_PCIE].getSelectedIndex()) {
                        case 0:
                            cmd += "\"LANE0\" \"ENABLED\" ";
                            break;
                        case 1:
                            cmd += "\"LANE0\" \"ENABLED\" \"LANE1\" \"ENABLED\" ";
                            break;
                        case 2:
                            cmd += "\"LANE0\" \"ENABLED\" \"LANE1\" \"ENABLED\" "
                                   + "\"LANE2\" \"ENABLED\" \"LANE3\" \"ENABLED\" ";
                            break;
                    }
                    cmd += refclk0Args();
                    cmd += portTypeArg();
                    cmd += linkSpeedArg();
                    break;
                case INDEX_SATA:
                    if (lanePage.sata0Checkbox.isSelected()) {
                        cmd += quoteLaneEnabled(lanePage.laneChoices[INDEX_SATA].getSelectedText());
                    }
                    if (lanePage.sata1Checkbox.isSelected()) {
                        cmd += quoteLaneEnabled(lanePage.secondaryLaneChoices[INDEX_SATA].getSelectedText());
                    }
                    cmd += refclk0Args();
                    break;
                case INDEX_DP:
                    if (lanePage.dp0Checkbox.isSelected()) {
                        cmd += quoteLaneEnabled(lanePage.laneChoices[INDEX_DP].getSelectedText());
                    }
                    if (lanePage.dp1Checkbox.isSelected()) {
                        cmd += quoteLaneEnabled(lanePage.secondaryLaneChoices[INDEX_DP].getSelectedText());
                    }
                    cmd += refclk0Args();
                    break;
                // Lane keys come first, then each enabled controller's clock keys. With both
                // checked, the output is lanes, then the REFCLK*0 pair, then the REFCLK*1 pair.
                case INDEX_USB:
                    boolean usb0Enabled = lanePage.usb0Checkbox.isSelected();
                    if (usb0Enabled) {
                        cmd += quoteLaneEnabled(lanePage.laneChoices[INDEX_USB].getSelectedText());
                    }
                    boolean usb1Enabled = lanePage.usb1Checkbox.isSelected();
                    if (usb1Enabled) {
                        cmd += quoteLaneEnabled("Lane 3");
                    }
                    if (usb0Enabled) {
                        cmd += refclk0Args();
                    }
                    if (usb1Enabled) {
                        cmd += refclk1Args();
                    }
                    break;
                // GEM lanes map one to one to the checkboxes, and no reference clock keys are
                // added.
                case INDEX_GEM:
                    if (lanePage.gem0Checkbox.isSelected()) {
                        cmd += "\"LANE0\" \"ENABLED\" ";
                    }
                    if (lanePage.gem1Checkbox.isSelected()) {
                        cmd += "\"LANE1\" \"ENABLED\" ";
                    }
                    if (lanePage.gem2Checkbox.isSelected()) {
                        cmd += "\"LANE2\" \"ENABLED\" ";
                    }
                    if (lanePage.gem3Checkbox.isSelected()) {
                        cmd += "\"LANE3\" \"ENABLED\" ";
                    }
                    break;
            }
            // Closes the Tcl list, after which the device expression is the command's second
            // argument.
            cmd += "] ";
            cmd += deviceName;

            return cmd;
        }

        @Override
        public void run() {
            // Marks the progress status as not indeterminate, then evaluates the built command.
            TclCommandManager.getCurrentStatus().setIndeterminate(false);
            // Execute the command
            TclCommandManager.getInstance().evalAndPrint(buildConfigCommand());
        }

        @Override
        public void onFinished(int which) {
            super.onFinished(which);

            // Refresh the device
            String deviceName = "[lindex [get_hw_devices " + device.getName() + "] 0]";
            // Runs after the base completion handling and rebuilds the same device expression to
            // refresh it.
            TclCommandManager.getInstance().evalAndPrint("refresh_hw_device " + deviceName);
        }

        /**
         * Adds "BOARD" "ZCU102" before the PROTOCOL key when the board checkbox on ProtocolPage is
         * ticked, and adds nothing otherwise.
         */
        public String boardArg() {
            String boardCmd = "";
            if (protocolPage.isBoardSelected()) {
                boardCmd = "\"BOARD\" \"ZCU102\" ";
            }
            return boardCmd;
        }
    }
}
