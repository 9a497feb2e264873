/*
 * Runs a three-page wizard that automatically places I/O ports of a floorplan session. Ports come
 * from the current selection with MIG ports set aside. The selection page picks all or selected
 * ports and whether unconnected ports are placed. The placed-ports page is reached only when some
 * chosen ports already sit on assigned package pins, and asks whether to keep or move them. The
 * summary page counts placeable and blocked ports and enables Finish only when some can be placed.
 * On Finish a background runner unplaces the ports to be moved, calls the auto-placer, counts
 * added LOC constraints and reports the result.
 */
package ui.dlg.ports;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectionModel2;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.netlist.model.NetList;
import ui.data.place.PlacementCounts;
import ui.data.signal.SignalTree;
import ui.data.signal.Signal2;
import ui.data.device.lists.DeviceList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResource;
import ui.utils.popup.Popup2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.messages.MessageDialogBase;
import ui.frmwork.resource.Resource2;

public class AutoplacePortsWizard extends WizardDialogBase {
    private static final String TITLE = "Autoplace I/O Ports";

    private FloorplanSession design;
    /**
     * Selected ports minus MIG ports; may be empty, and isAllPorts treats an empty list as a
     * request for all ports.
     */
    private List<Signal2> ports;
    /**
     * MIG ports removed from the selection by loadPorts; the selection page lists them behind a
     * link.
     */
    private List<Signal2> skippedPorts;

    private PortSelectionPage selectPage;
    private PlacedPortsPage   placedPage;
    private SummaryPage       summaryPage;

    /**
     * loadPorts runs before initPageList, so the lists the pages read are filled before the pages
     * are set up.
     */
    public AutoplacePortsWizard(Component parent, FloorplanSession design) {
        super(parent, TITLE);
        this.design = design;

        setName("place_ports_wizard");
        loadPorts();
        initPageList();
    }

    /**
     * Copies the selection's ports into a mutable list, then moves each MIG port into skippedPorts
     * through the iterator's remove, which avoids a ConcurrentModificationException. Example: 5
     * selected ports with 2 MIG ports leave 3 in ports and 2 in skippedPorts.
     */
    private void loadPorts() {

        SelectionModel2 selection = design.getSelection();
        ports = new ArrayList<Signal2>(selection.getObjectsOfType(ObjectType.PORT));

        SignalTree signalTree = design.getNetlistApi().getSigTree();

        // Set aside MIG ports
        skippedPorts = new ArrayList<Signal2>();
        Iterator<Signal2> iter = ports.iterator();
        while (iter.hasNext()) {
            Signal2 port = iter.next();
            if (signalTree.isMigPort(port)) {
                iter.remove();
                skippedPorts.add(port);
            }
        }
    }

    /**
     * Wraps the ports in a NetList and asks PlacementCounts for the placeable count. Null or empty
     * input returns 0 without building a NetList. selectionLabel treats a result above the port
     * count as differential ports.
     */
    private int countPlaceable(Collection<Signal2> ports) {
        if ((ports != null) && !ports.isEmpty()) {
            NetList netList = new NetList(ports);
            return PlacementCounts.countPlaceable(design, netList);
        }

        return 0;
    }

    /**
     * The pages are kept in fields because they query each other through the outer instance. The
     * append order is the default order, but the page after the selection page is chosen by
     * updateNextPage.
     */
    @Override
    protected void configurePages(PageList pageList) {
        selectPage  = new PortSelectionPage();
        placedPage  = new PlacedPortsPage();
        summaryPage = new SummaryPage();

        pageList.append(selectPage);
        pageList.append(placedPage);
        pageList.append(summaryPage);
    }

    /**
     * The wizard is disposed before the runner starts. The base finishAndDispose is deferred to
     * the runner's onFinished, which reaches it through AutoplacePortsWizard.super.
     */
    @Override
    public void finishAndDispose() {
        dispose();

        AutoplaceRunner runner = new AutoplaceRunner();
        new ProgressDialog(this, runner).start();
    }

    /**
     * Subscribes to LOC constraint add and remove events for the design as soon as it is built, so
     * events fired while run executes are seen. onFinished unsubscribes it.
     */
    private class AutoplaceRunner extends MessageDialogBase
                                  implements TclEventListener {
        /**
         * Starts at 0 and only grows, by the pin count of each LOC_CONSTRAINT_ADD event.
         */
        private int placedCount;

        AutoplaceRunner() {
            EventBus bus = EventBus.getInstance();
            bus.subscribe(EventType.LOC_CONSTRAINT_ADD, design, this);
            bus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, design, this);
        }

        @Override
        public String getTaskTitle() {
            return TITLE;
        }

        @Override
        public String getProgressMessage() {
            return "Placing ports...";
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public void handleTclEvent(TclEvent event) {
            EventType eventType = (EventType)event.getType();
            if (eventType == EventType.LOC_CONSTRAINT_ADD) {
                // Only additions are counted. Removal events, such as any fired by the unplace
                // step, fall through and leave placedCount unchanged.
                DeviceList changedPins = new DeviceList(event.getDataPtr(1), false);
                // Each LOC_CONSTRAINT_ADD event adds its own pin count to placedCount, so the
                // summary reports the total over all added batches.
                placedCount += changedPins.size();
            }
        }

        /**
         * Reads the summary page's choices: it unplaces ports that should move, runs the
         * auto-placer, then closes the command group. The group is opened and closed under the
         * same size check on the one assignedPorts list, so begin and end always pair. When
         * existing placement is kept the list is empty and no group is opened.
         */
        @Override
        public void run() {
            PortCommands commands = new PortCommands();

            ArrayList<Signal2> assignedPorts = summaryPage.collectAssignedPorts();
            // De-assign ports if needed
            if (assignedPorts.size() > 0) {
                // The begin call goes through the Transaction view of the command manager, tied to
                // the design. The matching end call uses the manager directly.
                Transaction transaction = (Transaction)TclCommandManager.getInstance();
                transaction.onBeginCommandGroup((NativeWrapper) design);

                ArrayList<Signal2> signals = new ArrayList<Signal2>();
                signals.addAll(assignedPorts);
                commands.unplacePorts(design, signals);
            }

            // Place ports
            if (summaryPage.isPlaceAllPorts()) {
                // A null port list asks autoPlacePorts to place all ports; this path is taken only when
                // isPlaceAllPorts allows placing assigned ports as well.
                commands.autoPlacePorts(design, null, 
                                  selectPage.isUnconnectedExcluded(), false); 

            } else {
                // summaryPage.ports is the list computed when the summary page was last activated.
                // With keep placement it holds only unassigned ports; otherwise it holds every
                // selected non-MIG port, including those just unplaced.
                commands.autoPlacePorts(design, summaryPage.ports, 
                                  selectPage.isUnconnectedExcluded(), false);
            }

            // Uses the same condition as the begin step, so endCommandGroup runs only when a group
            // was opened.
            if (assignedPorts.size() > 0) {
                TclCommandManager.getInstance().endCommandGroup();
            }
        }

        /**
         * Unsubscribes first, so no later constraint events change placedCount. A failed run
         * closes the wizard without a message.
         */
        @Override
        public void onFinished(int status) {
            EventBus bus = EventBus.getInstance();
            bus.unsubscribe(this);

            if (status == TaskStatus.STATUS_FAILED) {
                AutoplacePortsWizard.super.finishAndDispose();

            } else {
                // The expected total is the summary page's placeable count minus its blocked
                // count, read after the wizard was disposed. Example: totalCount 8 and
                // blockedCount 2 give 6, and placedCount 5 yields "5 of 6 I/O ports were placed."
                // as a warning.
                int totalCount = summaryPage.totalCount - summaryPage.blockedCount;

                String objects = placedCount == 1 ? "I/O port" : "I/O ports";
                String verb    = placedCount == 1 ? "was"     : "were";

                String msg = placedCount + " of " + totalCount + " " + objects + " " + verb + " placed.";
                // A shortfall picks a warning. Any count at or above the expected total gives an
                // information message.
                int    msgType = placedCount < totalCount ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
                if (placedCount < totalCount) {
                    msg += "\n";
                }

                final String finalMsg = msg;
                // The message is shown later on the event dispatch thread, and the wizard is
                // finished only after the dialog returns. finalMsg exists because msg is
                // reassigned and cannot be captured by the lambda.
                SwingUtilities.invokeLater( () -> {
                    HOptionPane.showTranslated(AutoplacePortsWizard.this, finalMsg, TITLE, msgType);
                    AutoplacePortsWizard.super.finishAndDispose();
                });
            }
        }
    }

    /**
     * First wizard page. It shows the MIG link, the all-or-selected radio buttons (only when ports
     * were selected) and the unconnected-ports checkbox. Later pages read its answers through
     * isAllPorts, isUnconnectedExcluded and selectedPorts.
     */
    private class PortSelectionPage extends WelcomePage {

        public static final String TITLE = "Autoplace I/O ports";

        private static final String DESCRIPTION =
            "This wizard will guide you through the process of automatically placing I/O ports. ";

        /**
         * allPortsButton stays null when no non-MIG ports were selected. isAllPorts checks
         * ports.size() first, so it never touches the null button.
         */
        private ResourceRadioButton allPortsButton;
        private CheckBox            unconnectedBox;

        public PortSelectionPage() {
            super(TITLE, DESCRIPTION);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();

            addText("The automatic placer will honor I/O bank constraints, if any.");

            JPanel panel = new JPanel();
            panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS));
            AutoplacePortsWizard.styleBackground(panel);

            ButtonGroup portsGroup = new ButtonGroup();

            SignalTree signalTree = design.getNetlistApi().getSigTree();
            // Counts every port that is not a MIG port. Example: 100 ports with 4 MIG ports give
            // the label "All 96 I/O ports".
            int totalCount = signalTree.getAllPorts().size() - signalTree.getMigPorts(design).size();
            int selectedCount = ports.size();

            List<Signal2> migPorts = new ArrayList<Signal2>();
            // With nothing selected at all, the wizard works on all ports, so every MIG port in
            // the design is listed as left out. Otherwise only the MIG ports taken from the
            // selection are listed.
            if ((selectedCount + skippedPorts.size()) == 0) {
                for (Signal2 port : signalTree.getMigPorts(design)) {
                    migPorts.add(port);
                }
            } else {
                migPorts.addAll(skippedPorts);
            }

            // Add message when ports were skipped
            if (!migPorts.isEmpty()) {
                Popup2.TitledContent migContent = new Popup2.TitledContent () {
                    @Override
                    public String getTitle() {
                        return "MIG Ports";
                    }
                    @Override
                    public Component getComponent() {
                        // The list is rebuilt from a Vector copy each time the popup is opened.
                        JList portList = new JList(new Vector(migPorts));
                        return new JScrollPane(portList);
                    }};
                AbstractAction migAction = new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        Popup2 popup = new Popup2(migContent, AutoplacePortsWizard.this);
                        // When the action's source is a MouseEvent, its point is converted to
                        // screen coordinates of the clicked component and the popup is shown
                        // clamped there. Any other source shows the popup at its default position.
                        if (e != null && e.getSource() instanceof MouseEvent) {
                            Point location = ((MouseEvent)e.getSource()).getPoint();
                            Object source = ((MouseEvent)e.getSource()).getSource();
                            if (source instanceof Component) {
                                SwingUtilities.convertPointToScreen(location, (Component)source);
                                popup.showClamped(location.x, location.y);
                            } else {
                                popup.show();
                            }
                        } else {
                            popup.show();
                        }
                    }};
                Resource2 tip = PaResource.
                                 AutoplacePortsWizard_MIG_PORTS_WILL_NOT_BE_PLACED;
                String label = 
                    "MIG ports will not be placed";
                String comment = 
                    "This does not assign memory ports. ";
                // The anchor wraps the count, so the count is the link that runs migAction. A
                // single port gives "1 memory port".
                String skipped =
                    "<a href>" + migPorts.size() + " memory port" +
                    (migPorts.size() > 1 ? "s" : "") + "</a> from the input set will not be placed.";
                HtmlLinkPane link = new HtmlLinkPane(comment + skipped, tip, migAction);
                addComponent(link);
            }

            // if we have selected objects, we have something to do; show the radio
            // buttons etc. below.
            if (selectedCount > 0) {
                // construct the radio buttons accordingly
                String allToken       = "All";
                String ioPortsToken   = "I/O ports";
                String selectedToken1 = "selected port";
                String selectedToken2 = "selected ports";

                String allPortsLabel  = allToken + " " + totalCount + " " + ioPortsToken;
                String selectedLabel  = selectionLabel();

                allPortsButton =
                    new ResourceRadioButton(
                        allPortsLabel, false, PaResource.AutoplacePortsWizard_ALL_IO_PORTS);
                allPortsButton.setToolTipText(PaResource.AutoplacePortsWizard_ALL + 
                    " " + totalCount + " " + PaResource.AutoplacePortsWizard_IO_PORTS);
                ResourceRadioButton selectedPortsButton =
                    new ResourceRadioButton(
                        selectedLabel, true, PaResource.AutoplacePortsWizard_SELECTED_PORTS);
                selectedPortsButton.setToolTipText(selectedCount > 1 ? 
                    selectedCount + " " + PaResource.AutoplacePortsWizard_SELECTED_PORTS : 
                    selectedCount + " " + PaResource.AutoplacePortsWizard_SELECTED_PORT);

                RecordableLabel label = new RecordableLabel(
                    "Which ports do you want to place?");
                label.setTooltipEnabled(true);
                panel.add(label);
                panel.add(Box.createVerticalStrut(10));
                panel.add(allPortsButton);
                panel.add(Box.createVerticalStrut(5));
                panel.add(selectedPortsButton);
                portsGroup.add(allPortsButton);
                portsGroup.add(selectedPortsButton);
                AutoplacePortsWizard.styleComponent(allPortsButton);
                AutoplacePortsWizard.styleComponent(selectedPortsButton);

                // Toggling between all and selected can change whether any chosen port is already
                // assigned, so the next page is recomputed on each click.
                ActionListener listener =
                    new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            updateNextPage();
                        }
                    };

                allPortsButton.addActionListener(listener);
                selectedPortsButton.addActionListener(listener);
            }

            // The checkbox is built whether or not ports were selected, so isUnconnectedExcluded
            // always has a box to read.
            panel.add(Box.createVerticalStrut(15));
            // add the checkbox
            unconnectedBox =
                new CheckBox(
                    "Place unconnected ports",
                    true, PaResource.AutoplacePortsWizard_PLACE_UNCONNECTED_PORTS);
            AutoplacePortsWizard.styleComponent(unconnectedBox);
            panel.add(unconnectedBox);

            addComponent(new RecordableLabel("")); // blank line
            addComponent(panel);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            updateNextPage();
        }

        /**
         * Goes straight to the summary when none of the chosen ports has an assigned package pin;
         * otherwise the keep-or-move page comes next. placedPage must already exist, which
         * configurePages ensures.
         */
        private void updateNextPage() {
            if (placedPage.hasNoAssignedPins()) {
                AutoplacePortsWizard.this.setNextPage(summaryPage);
            } else {
                AutoplacePortsWizard.this.setNextPage(placedPage);
            }
        }

        /**
         * The answer is inverted: a checked box means unconnected ports are placed, so this
         * returns true only when the box is unchecked. It is passed as the third autoPlacePorts
         * argument.
         */
        public boolean isUnconnectedExcluded() {
            return !unconnectedBox.isSelected();
        }

        /**
         * Builds a fresh list on every call, from all ports or from the selection. MIG ports are
         * filtered again because getAllPorts still contains them. Callers may change the result
         * without affecting this page.
         */
        public List<Signal2> selectedPorts() {
            // Leave out MIG ports
            SignalTree signalTree = design.getNetlistApi().getSigTree();
            List<Signal2> selectedPorts
                = new ArrayList<Signal2>(isAllPorts() ? 
                                signalTree.getAllPorts() : 
                                ports);
            Iterator<Signal2> iter = selectedPorts.iterator();
            while (iter.hasNext()) {
                Signal2 port = iter.next();
                if (signalTree.isMigPort(port)) {
                    iter.remove();
                }
            }
            return selectedPorts;
        }

        /**
         * True when the selection held no non-MIG ports, in which case the radio buttons were
         * never built, or when the all-ports button is chosen.
         */
        public boolean isAllPorts() {
            return (ports.size() == 0 ||
                    allPortsButton.isSelected());
        }

        /**
         * Example: 2 selected ports with 4 placeable give "4 differential ports for placement".
         * One selected port with 1 placeable gives "1 selected port".
         */
        private String selectionLabel() {
            int portCount = ports.size();

            int placeableCount = countPlaceable(ports);
            if (placeableCount > portCount) {
                return placeableCount + " differential port" +
                       ((placeableCount > 1) ? "s " : " ") + "for placement";
            }

            return portCount + " selected port" + ((portCount > 1) ? "s" : "");
        }
    }

    /**
     * Shown only when some chosen ports sit on assigned pins. Under keep, portsToPlace holds just
     * the unassigned ports and assignedPorts is empty. Under find, portsToPlace holds every chosen
     * port and assignedPorts holds those the runner unplaces first.
     */
    private class PlacedPortsPage extends WizardPage2 {

        public static final String TITLE = "Placed I/O Ports";

        private ResourceRadioButton keepButton;
        private ResourceRadioButton findButton;

        public PlacedPortsPage() {
            super(TITLE);
        }

        /**
         * The initial button labels are overwritten in setupWizardButtons with text built from the
         * current counts.
         */
        public JComponent createWizardContent() {
            FormPanel form = new FormPanel();

            ButtonGroup group = new ButtonGroup();

            keepButton =
                form.addRadioButton(
                    0, 0,
                    "Keep existing placement", PaResource.AutoplacePortsWizard_KEEP_EXISTING_PLACEMENT, group,
                    true, true, true);

            findButton =
                form.addRadioButton(
                    0, 1,
                    "Find new locations", PaResource.AutoplacePortsWizard_FIND_NEW_LOCATIONS, group,
                    true, false, true);

            return form;
        }

        /**
         * Counts the chosen ports whose package pin the floorplan constraints report as assigned.
         * It is recomputed from selectedPorts on every call, so it follows the latest radio
         * choice.
         */
        private int countAlreadyAssigned() {
            List<Signal2> ports = selectPage.selectedPorts();

            int count = 0;
            for (Signal2 port : ports) {
                int pkgPin = port.getPackagePin();

                if (design.getFloorplanConstraints().isPinAssigned(pkgPin)) {
                    ++count;
                }
            }
            return count;
        }

        public boolean hasNoAssignedPins() {
            return countAlreadyAssigned() == 0;
        }

        /**
         * Example: 5 chosen ports with 2 assigned give "2 of the 5 ports you are about to place
         * already are assigned..." and "Keep these 2 ports in their current locations". With 3 of
         * 3 assigned the subject becomes "All of the ports", and with 1 of 1 it becomes "The
         * port".
         */
        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            int alreadyAssignedCount = countAlreadyAssigned();
            int selectedPortsCount = selectPage.selectedPorts().size();

            String subject;
            if (selectedPortsCount == alreadyAssignedCount) {
                subject = (selectedPortsCount == 1) ? "The port" : "All of the ports";
            } else {
                subject = alreadyAssignedCount + " of the " + selectedPortsCount + " ports";
            }

            String desc = subject +
                          " you are about to place already are assigned to package pins. " +
                          "How do you want to treat ";
            // Singular or plural here follows the assigned count, not the selected count.
            desc += (alreadyAssignedCount == 1) ?
                    "this port" :
                    "these ports";
            desc += "?";

            setDescription(desc);

            String subject2;
            String noun;
            String noun2;
            String locationNoun;
            if (alreadyAssignedCount == 1) {
                subject2 = "this port";
                noun  = "its";
                noun2 = "a new location";
                locationNoun = "location";
            } else {
                subject2 = "these " + alreadyAssignedCount + " ports";
                noun  = "their";
                noun2 = "new locations";
                locationNoun = "locations";
            }

            String keepLabel = "Keep " + subject2 + " in " + noun + " current " + locationNoun;
            keepButton.setText(keepLabel);
            String keepToolTip;
            if (alreadyAssignedCount == 1) {
                keepToolTip = "Keep this port in its location";
                keepButton.setResource(PaResource.AutoplacePortsWizard_KEEP_THIS_PORT_IN_ITS_LOCATION);
            } else {
                keepToolTip = "Keep ports in their current locations";
                keepButton.setResource(PaResource.AutoplacePortsWizard_KEEP_PORTS_IN_THEIR_CURRENT_LOCATIONS);
            }
            keepButton.setToolTipText(keepToolTip);

            String findLabel = "Find " + noun2 + " for " + subject2;
            findButton.setText(findLabel);
            String findToolTip;
            if (alreadyAssignedCount == 1) {
                findToolTip = "Find a new location for this port";
                findButton.setResource(PaResource.AutoplacePortsWizard_FIND_NEW_LOCATION_FOR_THIS_PORT);
            } else {
                findToolTip = "Find new locations for these ports";
                findButton.setResource(PaResource.AutoplacePortsWizard_FIND_NEW_LOCATIONS_FOR_THESE_PORTS);
            }
            findButton.setToolTipText(findToolTip);
        }

        public boolean isKeepPlacement() {
            return keepButton.isSelected();
        }

        /**
         * Keep drops ports whose pin is already assigned. Find returns every chosen port, because
         * the runner unplaces the assigned ones before placing.
         */
        public List<Signal2> portsToPlace () {
            if (isKeepPlacement()) {
                List<Signal2> ports = new ArrayList<Signal2>();
                for (Signal2 port : selectPage.selectedPorts()) {
                    if (!design.getFloorplanConstraints().isPinAssigned( port.getPackagePin())) {
                        ports.add(port);
                    }
                }
                return ports;
            }
            else
                return selectPage.selectedPorts();
        }

        /**
         * Empty under keep, so the runner neither unplaces anything nor opens a command group.
         */
        public ArrayList<Signal2> assignedPorts() {
            ArrayList<Signal2> ports = new ArrayList<Signal2>();
            if (!isKeepPlacement()) {
                for (Signal2 port : selectPage.selectedPorts()) {
                    if (design.getFloorplanConstraints().isPinAssigned(port.getPackagePin())) {
                        ports.add(port);
                    }
                }
            }
            return ports;
        }
    }

    /**
     * Recomputes its ports and counts on each activation. The runner reads these fields after the
     * wizard has been disposed.
     */
    private class SummaryPage extends WizardPage {
        private static final String TITLE = "Place I/O Ports Summary";

        /**
         * Null until the page is first activated. It is the explicit list passed to the
         * auto-placer when not all ports are placed.
         */
        private List<Signal2> ports;

        /**
         * The placeable count for ports and how many of those are blocked. noPortsPlaceable and
         * the runner's report use their difference.
         */
        private int totalCount;
        private int blockedCount;

        public SummaryPage() {
            super(TITLE);
        }

        /**
         * Content is cleared first, so moving back and forth does not stack lines. ports must be
         * set before the counts, which read it.
         */
        @Override
        protected void onPageActivated() {
            clearContent();

            ports = collectPorts();

            totalCount   = countTotal();
            blockedCount = countBlocked();

            addTitle(TITLE);
            addVerticalGap();
            addVerticalGap();
            addSummaryLines();
            addVerticalGap();
            addVerticalGlue();

            if (noPortsPlaceable()) {
                addLabel("To quit, click Cancel");
            } else {
                addLabel("To run the automatic placer, click Finish");
            }
        }

        /**
         * Finish is disabled whenever the placeable count minus the blocked count is zero.
         */
        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // enable the finish button if we can place some ports
            if (noPortsPlaceable()) {
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            } else {
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
            }
        }

        /**
         * Uses the same test as updateNextPage, so the keep-or-move choice is consulted only when
         * that page was reachable.
         */
        private List<Signal2> collectPorts() {
            if (placedPage.hasNoAssignedPins()) {
                return selectPage.selectedPorts();
            } else {
                return placedPage.portsToPlace();
            }
        }

        /**
         * Empty when the keep-or-move page was skipped; the runner then skips the unplace step.
         */
        private ArrayList<Signal2> collectAssignedPorts() {
            if (placedPage.hasNoAssignedPins()) {
                return new ArrayList<Signal2>();
            } else {
                return placedPage.assignedPorts();
            }
        }

        /**
         * Example: totalCount 10 and blockedCount 3 give "7 ports will be automatically placed"
         * and "3 ports cannot be placed by the auto placer". With 4 and 4, the summary shows "No
         * ports will be placed" and "4 ports cannot be placed by the auto placer".
         */
        private void addSummaryLines() {
            if (noPortsPlaceable()) {

                addTextPanel("No ports will be placed");

                int count = blockedCount;
                String s = (count == 1) ? "port" : "ports";
    
                if (count > 0) {
                    addTextPanel(count + " " + s + " cannot be placed by the auto placer");
                }

            } else {
                // compute the ports that can be placed and display
                int count = totalCount - blockedCount;
                String s = (count == 1) ? "port" : "ports";
                addObjectPanel(count + " " + s + " will be automatically placed");
    
                int blockedCount = this.blockedCount;
                String blockedS = (blockedCount == 1) ? "port" : "ports";
                if (blockedCount > 0) {
                    addTextPanel(blockedCount + " " + blockedS +
                                 " cannot be placed by the auto placer");
                }
            }
        }

        private boolean noPortsPlaceable() {
            return (totalCount - blockedCount) == 0;
        }

        /**
         * True only when all ports were chosen and either no chosen port is assigned or new
         * locations were requested. Under keep with assigned ports it returns false, so the runner
         * passes the explicit list without them.
         */
        public boolean isPlaceAllPorts() {
            if (!selectPage.isAllPorts()) {
                return false;
            }
            if ( placedPage.hasNoAssignedPins()) {
                return true;
            }
            return !placedPage.isKeepPlacement();
        }

        /**
         * Each call builds a fresh NetList from ports, so ports must already be set by
         * onPageActivated.
         */
        public int countTotal() {
            NetList netList = new NetList(ports);
            return PlacementCounts.countPlaceable(design, netList);
        }

        public int countBlocked() {
            NetList netList = new NetList(ports);
            return PlacementCounts.countBlocked(design, netList);
        }
    }
}
