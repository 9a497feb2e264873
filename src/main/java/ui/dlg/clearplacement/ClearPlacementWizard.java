/*
 * Runs a multi-page dialog that removes placement from cells and I/O ports of the current
 * floorplan, then carries out the removal as a progress task. On construction, a background scan
 * sorts the placed cells, locked cells and placed ports into fixed and movable groups and records
 * each cell's type group index. The first page stays disabled until that scan calls back on the
 * event thread. Each page's advancePage picks the following page from the current choices and
 * skips pages with nothing to offer; pages read one another's state by looking each other up by
 * title. Choices from a previous wizard run are copied into the new pages when their content is
 * built. Finish runs ClearPlacementTask, which takes its final lists from the summary page and
 * issues the unplace commands.
 */
package ui.dlg.clearplacement;

import java.util.Map;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.CellUnplacer;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.PrimGroupTree;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.CommonIterator;
import ui.data.common.lists.ConstraintList;
import ui.data.floorplan.Floorplan;
import ui.data.floorplan.pblock.Pblock;
import ui.data.signal.Signal2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;

public class ClearPlacementWizard extends WizardDialogBase
{
    private static final String WIZARD_TITLE = "Clear Placement Constraints";
    private transient FloorplanSession design;
    /**
     * Earlier wizard instance whose radio and check box choices are copied into this one's pages;
     * null when there is none.
     */
    private ClearPlacementWizard previousWizard;

    // Cell type group index of each placed cell, split into movable and fixed cells
    private transient HashMap<CellInstance, Integer> movableCellIndices;
    /**
     * Movable ports that have a location, kept in scan order.
     */
    private transient ArrayList<Signal2> movablePorts;
    private transient HashMap<CellInstance, Integer> fixedCellIndices;
    /**
     * Ports on fixed sites, held in a set because isFixedPort tests membership once for each port.
     */
    private transient HashSet<Signal2> fixedPorts;

    /**
     * Kept as fields so that cleanup can reach them; the other pages are found by title when
     * needed.
     */
    private SummaryPage summaryPage;
    private UnplacePortsPage unplacePortsPage;
    private UnplaceCellsPage unplaceCellsPage;

    /**
     * initPageList must come before scanPlacement, because the scan looks up the placement page by
     * title and gives it the callback that enables its options.
     */
    public ClearPlacementWizard(Component owner, FloorplanView view, ClearPlacementWizard previousWizard)
    {
        super(owner, WIZARD_TITLE);

        design = view.getSession();
        this.previousWizard = previousWizard;

        setName("clear_locs_wizard");
        initPageList();
        scanPlacement();
    }
    // Carries a radio button selection over from the previous run of the wizard
    private static void syncSelection(ResourceRadioButton buttonOwned, ResourceRadioButton buttonPrevious)
    {
        // Only a selected previous button is copied. Because the buttons share a ButtonGroup,
        // selecting one clears the default choice, and an unselected previous button leaves the
        // current state alone. Either button may be null, since option buttons are created only
        // when their page has items.
        if (buttonOwned != null && buttonPrevious != null && buttonPrevious.isSelected())
            buttonOwned.setSelected(true);
    }
    private void scanPlacement()
    {
        // Resolved on the calling thread and captured as final so the worker can call back into it
        // when the scan ends.
        final PlacementTypePage placementPage = (PlacementTypePage) getPageByTitle(PlacementTypePage.PLACEMENT_PAGE_TITLE);
        new BackgroundWorker("Clear Placement") {
            @Override
            public Object doInBackground()
            {
                ArrayList<CellInstance> placedCells = design.getFloorplanConstraints().getCellsWithLocs();
                ArrayList<Signal2> placedPorts = design.getFloorplanConstraints().getPortsWithLocs();
                Collection<CellInstance> lockedCells = design.getFloorplanConstraints().getLockedCells();

                // The accessors below dereference these fields, so they must not be called before
                // the scan assigns them; the first page keeps Next disabled until then.
                movableCellIndices = new HashMap<CellInstance, Integer>();
                fixedCellIndices = new HashMap<CellInstance, Integer>();
                movablePorts = new ArrayList<Signal2>();
                fixedPorts = new HashSet<Signal2>();

                PrimGroupTree primGroupTree = new PrimGroupTree(design);
                Floorplan floorplan = design.getFloorplanConstraints();

                // Each cell with a location goes to the fixed or movable map according to
                // isFixedCell, mapped to its type group index from the PrimGroupTree.
                for (CellInstance cellInstance : placedCells) {
                    int groupIndex = primGroupTree.getGroupIndex(cellInstance);
                    if (floorplan.isFixedCell(cellInstance))
                        fixedCellIndices.put(cellInstance, groupIndex);
                    else
                        movableCellIndices.put(cellInstance, groupIndex);
                }

                // Locked cells always count as fixed
                for (CellInstance cellInstance : lockedCells) {
                    // A locked cell already put in the movable map above stays there too, so it
                    // can sit in both maps; getCellIndex then reads the movable entry, and
                    // isFixedCell still answers true.
                    int groupIndex = primGroupTree.getGroupIndex(cellInstance);
                    fixedCellIndices.put(cellInstance, groupIndex);
                }

                for (Signal2 signal : placedPorts) {
                    // Ports are split by whether their site is fixed, not by a property of the
                    // port itself.
                    if (floorplan.isFixedSite(signal.getSite()))
                        fixedPorts.add(signal);
                    else
                        movablePorts.add(signal);
                }

                // Swing components may only be changed on the event dispatch thread, so
                // enableOptions is queued there instead of being called from the worker thread.
                SwingUtilities.invokeLater(() -> placementPage.enableOptions());

                return null;
            }
        }.start();
    }

    public Collection<CellInstance> getAllCells()
    {
        // Movable cells come first, then fixed ones; a cell held in both maps appears twice.
        ArrayList<CellInstance> result = new ArrayList<>(movableCellIndices.keySet());
        result.addAll(fixedCellIndices.keySet());
        return result;
    }

    public Collection<Signal2> getAllPorts()
    {
        // Builds a new list on each call, with movable ports before fixed ports, so callers can
        // change it without touching the scan data.
        ArrayList<Signal2> result = new ArrayList<>(movablePorts);
        result.addAll(fixedPorts);
        return result;
    }

    public boolean isFixedPort(Signal2 instance)
    {
        return fixedPorts.contains(instance);
    }

    public boolean isFixedCell(CellInstance instance)
    {
        // Fixed here means present in the fixed map, which holds the cells the floorplan reports
        // as fixed and every locked cell.
        return fixedCellIndices.get(instance) != null;
    }

    public boolean isPlaced(CellInstance instance) {
        return fixedCellIndices.get(instance) != null
            || movableCellIndices.get(instance) != null;
    }

    /**
     * Returns the type group index recorded by the scan, checking the movable map first. Returns
     * -1 for a cell the scan did not record, which is the same id the Other option uses on the
     * cell types page.
     */
    public int getCellIndex(CellInstance instance)
    {
        Integer index = movableCellIndices.get(instance);
        if (index != null)
            return index;

        index = fixedCellIndices.get(instance);
        if (index != null)
            return index;

        return -1;
    }

    @Override
    protected void configurePages(PageList pageList)
    {
        // Pages are appended in this order, which is the default flow. Each page's advancePage
        // calls setNextPage to jump past pages with nothing to show. The cell types page comes
        // before the fixed page.
        PlacementTypePage placementPage = new PlacementTypePage(this);
        // The two unplace pages read the design selection in their constructors through loadItems,
        // so their options reflect what was selected when the wizard opened.
        unplacePortsPage = new UnplacePortsPage(this, design);
        unplaceCellsPage = new UnplaceCellsPage(this, design);
        FixedPlacementPage fixedPage = new FixedPlacementPage(this);
        CellTypesPage cellTypesPage = new CellTypesPage(this, design);
        summaryPage = new SummaryPage(this);

        pageList.append(placementPage);
        pageList.append(unplacePortsPage);
        pageList.append(unplaceCellsPage);
        pageList.append(cellTypesPage);
        pageList.append(fixedPage);
        pageList.append(summaryPage);
    }

    /**
     * Counts how many of the given ports the scan found on a fixed site. The callers named
     * countPortsToUnplace return this value, so they yield a fixed-port count.
     */
    private int countFixedPorts(Collection<Signal2> selectedInstances)
    {
        int fixedCount = 0;

        for (Signal2 instance : selectedInstances)
            if (isFixedPort(instance))
                fixedCount++;

        return fixedCount;
    }


    /**
     * Counts the given cells that isFixedCell reports, that is, cells in the scan's fixed map,
     * including all locked cells.
     */
    private int countFixedCells(Collection<CellInstance> selectedInstances)
    {
        int fixedCount = 0;

        for (CellInstance instance : selectedInstances)
            if (isFixedCell(instance))
                fixedCount++;

        return fixedCount;
    }
    @Override
    public void finishAndDispose()
    {
        // Finish does not close the dialog at once. It runs ClearPlacementTask under a progress
        // dialog, and the task's onFinished then calls the base finishAndDispose followed by
        // cleanup.
        ClearPlacementTask task = new ClearPlacementTask();
        (new ProgressDialog(this, task)).start();
    }

    @Override
    protected void onWindowClosing()
    {
        // Closing the window empties the scan data and the page lists before the base class
        // handles the close.
        cleanup();
        super.onWindowClosing();
    }
    private void cleanup()
    {
        // Each field can still be null if the window closes before the background scan or page
        // creation has assigned it, so every clear is guarded.
        if (movableCellIndices != null)
            movableCellIndices.clear();
        if (movablePorts != null)
            movablePorts.clear();
        if (fixedCellIndices != null)
            fixedCellIndices.clear();
        if (fixedPorts != null)
            fixedPorts.clear();

        if (unplaceCellsPage != null)
            unplaceCellsPage.cleanup();
        if (unplacePortsPage != null)
            unplacePortsPage.cleanup();
        if (summaryPage != null)
            summaryPage.cleanup();
    }
    /**
     * First page. It chooses whether cells, ports or both are cleared, and its radio buttons stay
     * hidden and disabled until the scan finishes.
     */
    private static class PlacementTypePage extends WelcomePage
    {
        public static final String PLACEMENT_PAGE_TITLE = WIZARD_TITLE;

        private static final String DESCRIPTION = "This wizard will guide you through the process of deleting placement " +
                "constraints from the current floorplan";
        private ClearPlacementWizard wizard;
        private ResourceRadioButton cellPlacementButton;
        private ResourceRadioButton ioPortPlacementButton;
        private ResourceRadioButton bothPlacementButton;
        private MultilineBindingLabel statusLabel;
        private boolean initialized;
        private JPanel optionsPanel;

        public PlacementTypePage(ClearPlacementWizard wizard)
        {
            super(PLACEMENT_PAGE_TITLE, DESCRIPTION);
            this.wizard = wizard;
        }
        @Override
        protected void initContentPane()
        {
            super.initContentPane();
            addText("You can clear cell placement, I/O port placement or both.");

            optionsPanel = new JPanel();
            optionsPanel.setLayout(new JideBoxLayout(optionsPanel, JideBoxLayout.Y_AXIS));
            ClearPlacementWizard.styleBackground(optionsPanel);

            ButtonGroup buttonGroup = new ButtonGroup();

            // Cell placement is the initial choice; syncFromPrevious below may replace it with the
            // earlier run's choice.
            cellPlacementButton = new ResourceRadioButton("Cell placement", true, PaResource.ClearPlacementWizard_CELL_PLACEMENT);
            ioPortPlacementButton = new ResourceRadioButton("I/O port placement", false, PaResource.ClearPlacementWizard_IO_PORT_PLACEMENT);
            bothPlacementButton = new ResourceRadioButton("Both", false, PaResource.ClearPlacementWizard_BOTH);

            cellPlacementButton.setEnabled(false);
            ioPortPlacementButton.setEnabled(false);
            bothPlacementButton.setEnabled(false);

            RecordableLabel optionsLabel = new RecordableLabel("What type of placement do you want to clear?");
            optionsLabel.setTooltipEnabled(true);

            optionsPanel.add(optionsLabel);
            optionsPanel.add(Box.createVerticalStrut(10));
            optionsPanel.add(cellPlacementButton);
            optionsPanel.add(Box.createVerticalStrut(5));
            optionsPanel.add(ioPortPlacementButton);
            optionsPanel.add(Box.createVerticalStrut(5));
            optionsPanel.add(bothPlacementButton);
            buttonGroup.add(cellPlacementButton);
            buttonGroup.add(ioPortPlacementButton);
            buttonGroup.add(bothPlacementButton);

            // Hidden until enableOptions shows it, so no choice can be made before the scan data
            // exists.
            optionsPanel.setVisible(false);

            ClearPlacementWizard.styleComponent(cellPlacementButton);
            ClearPlacementWizard.styleComponent(ioPortPlacementButton);
            ClearPlacementWizard.styleComponent(bothPlacementButton);

            // Any change of choice recomputes the next page at once, so Next always follows the
            // current selection.
            ActionListener changePageListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    advancePage();
                }
            };

            // Restores the earlier run's choice before the listeners are attached.
            syncFromPrevious();
            ioPortPlacementButton.addActionListener(changePageListener);
            cellPlacementButton.addActionListener(changePageListener);
            bothPlacementButton.addActionListener(changePageListener);

            addComponent(new RecordableLabel(""));
            addComponent(optionsPanel);
            addSpace();
            statusLabel = new MultilineBindingLabel("Initializing. Please wait...");
            addComponent(statusLabel);
        }
        /**
         * Called on the event thread once the scan is done. advancePage runs first because it
         * queries the other pages, which now have scan data to work with, and only then are Next
         * and Cancel enabled and the options shown.
         */
        public void enableOptions()
        {
            initialized = true;
            advancePage();

            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");
            optionsPanel.setVisible(true);

            ioPortPlacementButton.setEnabled(true);
            cellPlacementButton.setEnabled(true);
            bothPlacementButton.setEnabled(true);

            statusLabel.setText("To continue, click Next");
        }
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            wizard.installNextAction();

            fireButtonEvent(3299, "NEXT");
            fireButtonEvent(3299, "CANCEL");
            fireButtonEvent(3299, "BACK");

            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");

            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");

            // initialized is set only by enableOptions. Coming back to this page after the scan
            // therefore enables Next again and refreshes the next page, while an early visit keeps
            // both buttons off.
            if (initialized) {
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");

                advancePage();
            } else {
                // The placement scan has not completed yet
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
            }

        }
        /**
         * Picks the page after this one. For cells only, it sets the cells page when there are
         * selected cells or pblocks; otherwise that page's own advancePage decides. For ports
         * only, it does the same with the ports page. For both, the ports page comes first when it
         * has ports, and otherwise the cell logic applies. Example: with both chosen, no selected
         * ports and two selected placed cells, the next page is Unplace Cells.
         */
        private void advancePage()
        {
            UnplaceCellsPage unplaceCellsPage = (UnplaceCellsPage) getOwner().getPageByTitle(UnplaceCellsPage.CELLS_PAGE_TITLE);
            UnplacePortsPage unplacePortsPage = (UnplacePortsPage) getOwner().getPageByTitle(UnplacePortsPage.PORTS_PAGE_TITLE);
            if (isCellPlacementSelected()) {
                if (!unplaceCellsPage.hasNothingToUnplace())
                    wizard.setNextPage(unplaceCellsPage);
                else
                    unplaceCellsPage.advancePage();
            } else if (isIoPortPlacementSelected()) {
                if (!unplacePortsPage.hasNoPorts()) {
                    wizard.setNextPage(unplacePortsPage);
                } else {
                    unplacePortsPage.advancePage();
                }

            } else {

                if (!unplacePortsPage.hasNoPorts()) {
                    wizard.setNextPage(unplacePortsPage);
                } else {
                    if (!unplaceCellsPage.hasNothingToUnplace())
                        wizard.setNextPage(unplaceCellsPage);
                    else
                        unplaceCellsPage.advancePage();
                }
            }
        }
        /**
         * Copies the radio choice from the previous wizard's page. If that page never built its
         * content, its buttons are null and syncSelection ignores them.
         */
        public void syncFromPrevious()
        {
            ClearPlacementWizard previous = wizard.previousWizard;
            if (previous == null) return;

            PlacementTypePage previousPage = (PlacementTypePage) previous.getPageByTitle(PLACEMENT_PAGE_TITLE);

            syncSelection(cellPlacementButton, previousPage.cellPlacementButton);
            syncSelection(ioPortPlacementButton, previousPage.ioPortPlacementButton);
            syncSelection(bothPlacementButton, previousPage.bothPlacementButton);
        }
        public boolean isCellPlacementSelected() { return cellPlacementButton.isSelected(); }
        public boolean isIoPortPlacementSelected() { return ioPortPlacementButton.isSelected(); }
        public boolean isBothSelected() { return bothPlacementButton.isSelected(); }
    }

    /**
     * Base for the two unplace pages. It stores the session and the wizard, then loads the
     * selected items while the page is being constructed.
     */
    private abstract static class AbstractPlacementPage extends WizardPage2
    {
        protected FloorplanSession design;
        protected ClearPlacementWizard wizard;

        public AbstractPlacementPage(ClearPlacementWizard wizard, FloorplanSession design, String title)
        {
            super(title);
            this.design = design;
            this.wizard = wizard;
            // loadItems runs inside the superclass constructor, before subclass field
            // initializers. A subclass must not give the fields filled here an initializer, or
            // that initializer would overwrite what loadItems stored.
            loadItems();
        }

        protected abstract void loadItems();
        /**
         * Builds a sentence from up to three counts. When exactly one or two counts are positive,
         * it hands those to describeCount or describeTwoCounts; otherwise it lists all three.
         * Example: 3, 2 and 1 with names cell, port and pblock give 'There are 3 cells, 2 ports,
         * and 1 pblock'.
         */
        protected String describeCounts(int count1, String name1, int count2, String name2, int count3, String name3)
        {
            boolean hasType1 = count1 > 0;
            boolean hasType2 = count2 > 0;
            boolean hasType3 = count3 > 0;

            // Only positive counts select a branch; when all three are zero, none matches and the
            // three-part sentence below is built.
            if (hasType1 && hasType2 && !hasType3)
                return describeTwoCounts(count1, name1, count2, name2);
            else if (hasType2 && hasType3 && !hasType1)
                return describeTwoCounts(count2, name2, count3, name3);
            else if (hasType1 & hasType3 && !hasType2)
                return describeTwoCounts(count1, name1, count3, name3);
            else if (hasType1 && !hasType2 && !hasType3)
                return describeCount(count1, name1);
            else if (hasType2 && !hasType1 && !hasType3)
                return describeCount(count2, name2);
            else if (hasType3 && !hasType1 && !hasType2)
                return describeCount(count3, name3);

            String text = "There ";

            if (count1 > 1) {
                text = text.concat("are ")
                        .concat(String.valueOf(count1))
                        .concat(" ")
                        .concat(name1)
                        .concat("s");
            } else
                text = text.concat(" is one ").concat(name1);
            text = text.concat(", ");

            text = text.concat(String.valueOf(count2))
                    .concat(" ")
                    .concat(name2);
            if (count2 > 1)
                text = text.concat("s");
            text = text.concat(", and ")
                    .concat(String.valueOf(count3))
                    .concat(" ")
                    .concat(name3);
            if (count3 > 1)
                text = text.concat("s");

            return text;
        }

        /**
         * Example: 2 and 1 with names cell and port give 'There are 2 cells and 1 port'. If only
         * one count is positive, describeCount handles it alone.
         */
        protected String describeTwoCounts(int count1, String name1, int count2, String name2)
        {
            boolean hasType1 = count1 > 0;
            boolean hasType2 = count2 > 0;
            if (hasType1 && !hasType2)
                return describeCount(count1, name1);
            else if (hasType2 && !hasType1)
                return describeCount(count2, name2);

            String text = "There ";
            if (count1 > 1) {
                text = text.concat("are ")
                        .concat(String.valueOf(count1))
                        .concat(" ")
                        .concat(name1)
                        .concat("s");
            } else
                text = text.concat(" is one ").concat(name1);
            text = text.concat(" and ");

            text = text.concat(String.valueOf(count2))
                    .concat(" ")
                    .concat(name2);
            if (count2 > 1)
                text = text.concat("s");
            return text;
        }

        /**
         * Plurals are formed by appending s: 0 gives 'There are no cells', 1 gives 'There is one
         * cell', and 4 gives 'There are 4 cells'.
         */
        protected String describeCount(int count, String name)
        {
            if (count == 0) {
                return "There are no ".concat(name).concat("s");
            }else if (count > 1) {
                return "There are ".concat(String.valueOf(count))
                        .concat(" ")
                        .concat(name)
                        .concat("s");
            } else
                return "There is one ".concat(name);
        }
    }

    /**
     * Offers a choice of which placed ports to clear, based on the ports that were selected in the
     * design when the wizard opened.
     */
    private static class UnplacePortsPage extends AbstractPlacementPage
    {
        public static final String PORTS_PAGE_TITLE = "Unplace Ports";
        /**
         * Selected ports whose site was placed at construction time. getPortsToUnplace also
         * returns this list as it is.
         */
        private ArrayList<Signal2> placedPorts;
        private ResourceRadioButton unplaceSelectedPortButton;
        private ResourceRadioButton unplaceExceptSelectedPortsButton;
        private ResourceRadioButton unplaceAllPortsButton;

        public UnplacePortsPage(ClearPlacementWizard wizard, FloorplanSession design)
        {
            super(wizard, design, PORTS_PAGE_TITLE);
        }

        /**
         * True when no selected port was placed. The placement page then skips this page, and
         * getPortsToUnplace treats the choice as all ports.
         */
        public boolean hasNoPorts()
        {
            return countPlacedPorts() == 0;
        }

        public JComponent createWizardContent()
        {
            FormPanel contentPanel = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            FormPanel portsPanel = new FormPanel();
            ButtonGroup buttonGroup = new ButtonGroup();

            int rowIndex = 0;

            // The 'selected' and 'all except' options exist only when there are selected placed
            // ports. Their buttons stay null otherwise, and later null checks rely on that.
            if (countPlacedPorts() > 0) {
                String unplaceSelectedText;
                String unplaceExceptSelectedPortsText;
                if (countPlacedPorts() == 1) {
                    unplaceSelectedText = "Unplace selected port";
                    unplaceExceptSelectedPortsText = "Unplace all except for selected port";
                } else {
                    unplaceSelectedText = "Unplace all except for selected ports";
                    // With 3 ports, the labels read 'Unplace 3 selected ports' and 'Unplace all
                    // except for 3 selected ports'.
                    unplaceSelectedText = "Unplace ".concat(String.valueOf(countPlacedPorts())).concat(" selected ports");
                    unplaceExceptSelectedPortsText = "Unplace all except for ".concat(String.valueOf(countPlacedPorts())).concat(" selected ports");
                }
                unplaceSelectedPortButton = portsPanel.addRadioButton(0, rowIndex++, unplaceSelectedText, PaResource.ClearPlacementWizard_UNPLACE_SELECTED_PORT, buttonGroup, true, true, true);
                unplaceExceptSelectedPortsButton = portsPanel.addRadioButton(0, rowIndex++, unplaceExceptSelectedPortsText, PaResource.ClearPlacementWizard_UNPLACE_ALL_EXCEPT_FOR_SELECTED_PORTS, buttonGroup, true, false, true);
            }

            unplaceAllPortsButton = portsPanel.addRadioButton(0, rowIndex++, "Unplace all ports", PaResource.ClearPlacementWizard_UNPLACE_ALL_PORTS, buttonGroup, true, countPlacedPorts() == 0, true);
            ResourceRadioButton doNotUnplacePortsButton = portsPanel.addRadioButton(0, rowIndex, "Do not unplace any ports", PaResource.ClearPlacementWizard_DO_NOT_UNPLACE_ANY_PORTS, buttonGroup, true, false, true);

            ActionListener changePageListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    advancePage();
                }
            };

            if (unplaceSelectedPortButton != null) unplaceSelectedPortButton.addActionListener(changePageListener);
            if (unplaceExceptSelectedPortsButton != null) unplaceExceptSelectedPortsButton.addActionListener(changePageListener);
            unplaceAllPortsButton.addActionListener(changePageListener);
            doNotUnplacePortsButton.addActionListener(changePageListener);

            portsPanel.setBorder(ComponentUtils.createTitledBorder("Ports to Unplace"));
            contentPanel.addComponentRow(0, 0, portsPanel, true);

            return contentPanel;
        }

        @Override
        public void setupWizardButtons()
        {
            // Enables Next, Back and Cancel, keeps Finish off, and recomputes the next page, so
            // returning to this page reflects its current choice.
            wizard.installNextAction();
            fireButtonEvent(3299, "NEXT");
            fireButtonEvent(3299, "CANCEL");
            fireButtonEvent(3299, "BACK");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");

            setDescription("Specify the I/O ports to be unplaced");

            advancePage();
        }

       /**
        * With ports only, the flow branches here: it goes to the fixed page if any port to unplace
        * is on a fixed site, and otherwise straight to the summary. With both, the cells page
        * follows if it has items; otherwise that page's own advancePage decides.
        */
       private void advancePage()
        {
            PlacementTypePage typesPage = (PlacementTypePage) wizard.getPageByTitle(PlacementTypePage.PLACEMENT_PAGE_TITLE);
            UnplaceCellsPage unplaceCellsPage = (UnplaceCellsPage) getOwner().getPageByTitle(UnplaceCellsPage.CELLS_PAGE_TITLE);
            if (typesPage.isIoPortPlacementSelected()) {
                if (countPortsToUnplace() > 0)
                    wizard.setNextPage(getOwner().getPageByTitle(FixedPlacementPage.FIXED_PAGE_TITLE));
                else
                    wizard.setNextPage(getOwner().getPageByTitle(SummaryPage.SUMMARY_PAGE_TITLE));
            } else {

                if (!unplaceCellsPage.hasNothingToUnplace()) {
                    wizard.setNextPage(unplaceCellsPage);
                } else {
                    unplaceCellsPage.advancePage();
                }
            }
        }
        /**
         * Keeps only selected objects of type PORT whose site the floorplan reports as placed.
         */
        @Override
        protected void loadItems()
        {
            placedPorts = new ArrayList<Signal2>();
            Floorplan fplan = design.getFloorplanConstraints();

            for (SelectableObject selectableObject : design.getSelection().getSelectedObjects()) {
                if (selectableObject.getObjectType() == ObjectType.PORT) {
                    Signal2 port = (Signal2) selectableObject;
                    if (fplan.isPlacedSite(port.getSite()))
                        placedPorts.add(port);
                }
            }
        }

        public int countPlacedPorts()
        {
            return placedPorts.size();
        }

        /**
         * Turns the radio choice into ports. Cells only gives an empty list. All ports, or no
         * selected ports, gives every port from the scan. Selected gives the page's own
         * placedPorts list, not a copy. All-except keeps the scan ports that are not selected: for
         * scan ports A, B and C with A selected, it returns B and C. 'Do not unplace' matches no
         * branch and returns the empty list.
         */
        public Collection<Signal2> getPortsToUnplace()
        {
            Collection<Signal2> portsToUnplace = new ArrayList<Signal2>();
            PlacementTypePage typesPage = (PlacementTypePage) wizard.getPageByTitle(PlacementTypePage.PLACEMENT_PAGE_TITLE);

            if (typesPage.isCellPlacementSelected())
                return portsToUnplace;

            if (hasNoPorts() || unplaceAllPortsButton.isSelected()) {
                portsToUnplace = wizard.getAllPorts();
            } else if (unplaceSelectedPortButton != null &&
                    unplaceSelectedPortButton.isSelected()) {
                portsToUnplace = placedPorts;
            } else if (unplaceExceptSelectedPortsButton != null &&
                    unplaceExceptSelectedPortsButton.isSelected()) {

                // A HashSet makes each membership test constant time instead of a walk through the
                // list.
                HashSet<Signal2> selected = new HashSet<Signal2>(placedPorts);
                for (Signal2 signal : wizard.getAllPorts()) {
                    if (!selected.contains(signal))
                        portsToUnplace.add(signal);
                }
            }

            return portsToUnplace;
        }

        /**
         * Returns the number of fixed ports among the ports to unplace, through countFixedPorts.
         * Callers use it to decide whether the fixed page is needed.
         */
        public int countPortsToUnplace()
        {
            Collection<Signal2> portsToUnplace = getPortsToUnplace();
            return wizard.countFixedPorts(portsToUnplace);
        }

        /**
         * Empties the list; getPortsToUnplace may have handed this same list on to the summary
         * page.
         */
        public void cleanup()
        {
            placedPorts.clear();
        }
    }

    /**
     * Offers a choice of which placed cells to clear: the selected cells, all except them, all
     * cells, or the leaf cells of selected pblocks.
     */
    private static class UnplaceCellsPage extends AbstractPlacementPage
    {
        public static final String CELLS_PAGE_TITLE = "Unplace Cells";
        private ArrayList<CellInstance> placedCells;
        /**
         * Selected pblocks that contain at least one locked cell, each added once.
         */
        private ArrayList<Pblock> pblocks;
        private ResourceRadioButton unplaceLeafCellsButton;
        private ResourceRadioButton unplaceSelectedCellsButton;
        private ResourceRadioButton unplaceExceptSelectedCellsButton;
        private ResourceRadioButton unplaceAllCellsButton;

        public UnplaceCellsPage(ClearPlacementWizard wizard, FloorplanSession design)
        {
            super(wizard, design, CELLS_PAGE_TITLE);
        }

        public JComponent createWizardContent()
        {
            FormPanel contentPanel = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            FormPanel cellsPanel = new FormPanel();
            ButtonGroup bg = new ButtonGroup();
            int rowIndex = 0;
            // The pblock option comes first and is created only when such pblocks exist; its text
            // takes a plural s when there is more than one.
            if (countPblocks() > 0) {
                String unplaceLeafCellsText = "Unplace all leaf cells belonging to selected Pblock";
                if (countPblocks() > 1)
                    unplaceLeafCellsText = unplaceLeafCellsText.concat("s");
                unplaceLeafCellsButton = cellsPanel.addRadioButton(0, rowIndex++, unplaceLeafCellsText, PaResource.ClearPlacementWizard_UNPLACE_ALL_LEAF_CELLS_BELONGING, bg, true, true, false);
            }
            if (countPlacedCells() > 0) {
                String unplaceSelectedCellsText;
                String unplaceExceptSelectedCellsText;
                if (countPlacedCells() == 1) {
                    unplaceSelectedCellsText = "Unplace selected cell";
                    unplaceExceptSelectedCellsText = "Unplace all except for selected cell";
                } else {
                    unplaceSelectedCellsText = "Unplace all except for selected cells";
                    // With 4 cells, the labels read 'Unplace 4 selected cells' and 'Unplace all
                    // except for 4 selected cells'.
                    unplaceSelectedCellsText = "Unplace ".concat(String.valueOf(countPlacedCells())).concat(" selected cells");
                    unplaceExceptSelectedCellsText = "Unplace all except for ".concat(String.valueOf(countPlacedCells())).concat(" selected cells");
                }
                unplaceSelectedCellsButton = cellsPanel.addRadioButton(0, rowIndex++, unplaceSelectedCellsText, PaResource.ClearPlacementWizard_UNPLACE_SELECTED_CELL, bg, true, countPblocks() == 0, true);
                unplaceExceptSelectedCellsButton = cellsPanel.addRadioButton(0, rowIndex++, unplaceExceptSelectedCellsText, PaResource.ClearPlacementWizard_UNPLACE_ALL_EXCEPT_FOR_SELECTED_CELLS, bg, true, false, true);
            }

            unplaceAllCellsButton = cellsPanel.addRadioButton(0, rowIndex++, "Unplace all cells", PaResource.ClearPlacementWizard_UNPLACE_ALL_CELLS, bg, true, countPlacedCells() == 0 && countPblocks() == 0, true);
            ResourceRadioButton doNotUnplaceCellsButton = cellsPanel.addRadioButton(0, rowIndex, "Do not unplace any cells", PaResource.ClearPlacementWizard_DO_NOT_UNPLACE_ANY_CELLS, bg, true, false, true);

            ActionListener changePageListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    advancePage();
                }
            };

            if (unplaceLeafCellsButton != null) unplaceLeafCellsButton.addActionListener(changePageListener);
            if (unplaceSelectedCellsButton != null) unplaceSelectedCellsButton.addActionListener(changePageListener);
            if (unplaceExceptSelectedCellsButton != null) unplaceExceptSelectedCellsButton.addActionListener(changePageListener);
            unplaceAllCellsButton.addActionListener(changePageListener);
            doNotUnplaceCellsButton.addActionListener(changePageListener);

            cellsPanel.setBorder(ComponentUtils.createTitledBorder("Cells to Unplace"));
            contentPanel.addComponentRow(0, 0, cellsPanel, true);

            return contentPanel;
        }

        /**
         * True when the selection holds neither placed cells nor qualifying pblocks. Only the
         * 'all' and 'do not' buttons then exist, and callers treat the choice as all cells.
         */
        public boolean hasNothingToUnplace()
        {
            return countPlacedCells() == 0 && countPblocks() == 0;
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            wizard.installNextAction();

            // Refreshes the description and the next page each time the page is shown.
            setDescription("Specify the leaf cells to be unplaced");
            advancePage();
        }

        @Override
        protected void loadItems()
        {
            placedCells = new ArrayList<CellInstance>();
            pblocks = new ArrayList<Pblock>();
            Floorplan fPlan = design.getFloorplanConstraints();

            // A selected instance counts if it is locked or movable. A selected pblock counts if
            // any of its cells is locked, and the break stops after the first such cell so the
            // pblock is added once.
            for (SelectableObject selectableObject : design.getSelection().getSelectedObjects()) {
                ObjectType2 type = selectableObject.getObjectType();
                if (type == ObjectType.INSTANCE) {
                    CellInstance cell = (CellInstance) selectableObject;
                    if (fPlan.isLockedCell(cell) || fPlan.isMovableCell(cell))
                        placedCells.add(cell);
                } else if (type == ObjectType.PBLOCK) {
                    Pblock pblock = (Pblock) selectableObject;
                    for (CellInstance cell : pblock.getCells(design.getNetlistApi())) {
                        if (fPlan.isLockedCell(cell)) {
                            pblocks.add(pblock);
                            break;
                        }
                    }
                }
            }
        }

        public int countPlacedCells()
        {
            return placedCells.size();
        }

        public int countPblocks()
        {
            return pblocks.size();
        }

        public boolean isLeafCellsSelected()
        {
            // Checks for items first, because the leaf button is null when no qualifying pblocks
            // were selected.
            return !hasNothingToUnplace() && unplaceLeafCellsButton != null && unplaceLeafCellsButton.isSelected();
        }

        public boolean isAllCellsSelected()
        {
            // Also true when the page had nothing to offer, which matches getCellsToUnplace taking
            // every scanned cell in that case.
            return hasNothingToUnplace() || unplaceAllCellsButton.isSelected();
        }

        /**
         * Returns the page's own list, not a copy; cleanup empties it.
         */
        public ArrayList<Pblock> getPblocks()
        {
            return pblocks;
        }

        /**
         * Ports only gives an empty list. All, or nothing selected, gives every scanned cell.
         * Selected gives placedCells itself. Leaf collects the cells of each qualifying pblock
         * that the scan found placed. All-except gives the scanned cells that are not selected.
         * 'Do not unplace' returns the empty list. The buttons share one group, so at most one
         * branch can apply.
         */
        public Collection<CellInstance> getCellsToUnplace()
        {
            Collection<CellInstance> cellsToUnplace = new ArrayList<CellInstance>();
            PlacementTypePage typesPage = (PlacementTypePage) wizard.getPageByTitle(PlacementTypePage.PLACEMENT_PAGE_TITLE);

            if (typesPage.isIoPortPlacementSelected())
                return cellsToUnplace;

            if (hasNothingToUnplace() || unplaceAllCellsButton.isSelected()) {
                cellsToUnplace = wizard.getAllCells();
            } else if (unplaceSelectedCellsButton != null &&
                    unplaceSelectedCellsButton.isSelected()) {
                cellsToUnplace = placedCells;
            } else if (unplaceLeafCellsButton != null &&
                    unplaceLeafCellsButton.isSelected()) {
                for (Pblock pb : pblocks) {
                    for (CellInstance cell : pb.getCells(design.getNetlistApi())) {
                        // isPlaced limits the pblock's cells to those the scan recorded in either
                        // map.
                        if (wizard.isPlaced(cell)) {
                            cellsToUnplace.add(cell);
                        }
                    }
                }
            } else if (unplaceExceptSelectedCellsButton != null &&
                    unplaceExceptSelectedCellsButton.isSelected()) {

                HashSet<CellInstance> selected = new HashSet<CellInstance>(placedCells);
                for (CellInstance signal : wizard.getAllCells()) {
                    if (!selected.contains(signal))
                        cellsToUnplace.add(signal);
                }
            }

            return cellsToUnplace;
        }

        /**
         * Returns how many fixed cells are among those chosen on this page, before the cell types
         * page applies its type filter.
         */
        public int countCellsToUnplace()
        {
            Collection<CellInstance> cellsToUnplace = getCellsToUnplace();
            return wizard.countFixedCells(cellsToUnplace);
        }

        /**
         * Any cell to unplace leads to the cell types page. With none, the fixed page follows if a
         * fixed port is to be unplaced, and otherwise the summary.
         */
        private void advancePage()
        {
            if ((getCellsToUnplace()).size() > 0) {
                wizard.setNextPage(getOwner().getPageByTitle(CellTypesPage.CELL_TYPES_PAGE_TITLE));
            } else {
                UnplacePortsPage unplacePortsPage = (UnplacePortsPage) wizard.getPageByTitle(UnplacePortsPage.PORTS_PAGE_TITLE);
                if (unplacePortsPage.countPortsToUnplace() > 0)
                    wizard.setNextPage(getOwner().getPageByTitle(FixedPlacementPage.FIXED_PAGE_TITLE));
                else
                    wizard.setNextPage(getOwner().getPageByTitle(SummaryPage.SUMMARY_PAGE_TITLE));
            }
        }
        public void cleanup()
        {
            placedCells.clear();
            pblocks.clear();
        }
    }
    /**
     * Asks whether fixed cells and fixed ports among those to unplace should be kept; its buttons
     * get their labels only when the page is set up.
     */
    private static class FixedPlacementPage extends WizardPage2
    {
        public static String FIXED_PAGE_TITLE = "Fixed Placement";
        private ClearPlacementWizard wizard;
        private FormPanel fixedCellsPanel;
        private ResourceRadioButton keepFixedCellsButton;
        private ResourceRadioButton unplacePlacedCellsButton;

        private FormPanel fixedPortsPanel;
        private ResourceRadioButton keepFixedPortsButton;
        private ResourceRadioButton unplacePlacedPortsButton;
        /**
         * Starts true and turns false once createWizardContent builds the buttons; execute honours
         * keep-fixed-cells only after that has happened.
         */
        private boolean skipped = true;

        public FixedPlacementPage(ClearPlacementWizard wizard)
        {
            super(FIXED_PAGE_TITLE);
            this.wizard = wizard;
        }

        public JComponent createWizardContent()
        {
            final FormPanel panel = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            skipped = false;
            fixedCellsPanel = new FormPanel();
            ButtonGroup buttonGroup = new ButtonGroup();

            // Labels are empty here; setupWizardButtons sets them from the current counts.
            keepFixedCellsButton = fixedCellsPanel.addRadioButton(0, 0, "", (Resource2) null,
                    buttonGroup, true, true, true);
            unplacePlacedCellsButton = fixedCellsPanel.addRadioButton(0, 1, "", (Resource2) null,
                    buttonGroup, true, false, true);
            panel.addComponentRow(0, 0, fixedCellsPanel, true);

            fixedPortsPanel = new FormPanel();
            ButtonGroup buttonGroup2 = new ButtonGroup();

            keepFixedPortsButton = fixedPortsPanel.addRadioButton(0, 0, "", (Resource2) null,
                    buttonGroup2, true, true, true);
            unplacePlacedPortsButton = fixedPortsPanel.addRadioButton(0, 1, "", (Resource2) null,
                    buttonGroup2, true, false, true);
            panel.addComponentRow(0, 1, fixedPortsPanel, true);

            fixedCellsPanel.setBorder(ComponentUtils.createTitledBorder("Fixed Cells"));
            fixedPortsPanel.setBorder(ComponentUtils.createTitledBorder("Fixed Ports"));
            // Called after the buttons exist, so the previous choices can be copied onto them.
            syncFromPrevious();
            return panel;
        }
        private void syncFromPrevious()
        {
            ClearPlacementWizard previous = wizard.previousWizard;
            if (previous == null) return;

            FixedPlacementPage previousPage = (FixedPlacementPage) previous.getPageByTitle(FIXED_PAGE_TITLE);

            syncSelection(keepFixedCellsButton, previousPage.keepFixedCellsButton);
            syncSelection(unplacePlacedCellsButton, previousPage.unplacePlacedCellsButton);

            syncSelection(keepFixedPortsButton, previousPage.keepFixedPortsButton);
            syncSelection(unplacePlacedPortsButton, previousPage.unplacePlacedPortsButton);
        }
        public boolean isSkipped()
        {
            return skipped;
        }
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            // Cells come from the cell types page, already filtered by type, while ports come
            // straight from the ports page. Each panel is shown only when some of its items are
            // fixed. Example: 5 cells to unplace with 2 fixed give 'Keep 2 fixed cells' and
            // 'Unplace all 5 placed cells'. If all 3 cells are fixed, the labels become 'Do not
            // unplace any fixed cells' and 'Unplace all 3 fixed cells'.
            UnplacePortsPage unplacePortsPage = (UnplacePortsPage) getOwner().getPageByTitle(UnplacePortsPage.PORTS_PAGE_TITLE);
            CellTypesPage cellTypesPage = (CellTypesPage) getOwner().getPageByTitle(CellTypesPage.CELL_TYPES_PAGE_TITLE);
            Collection<CellInstance> cells = cellTypesPage.getCellsToUnplace();
            Collection<Signal2> ports = unplacePortsPage.getPortsToUnplace();
            int unplaceNumFixedPorts = unplacePortsPage.countPortsToUnplace();
            int unplaceNumFixedCells = cellTypesPage.countCellsToUnplace();
            updateDescription(cells, ports, unplaceNumFixedCells, unplaceNumFixedPorts);
            if (unplaceNumFixedCells > 0) {
                if (unplaceNumFixedCells < cells.size()) {
                    String keepFixedCellsLabel = "Keep ".concat(String.valueOf(unplaceNumFixedCells)).concat(" fixed cell");
                    if (unplaceNumFixedCells > 1)
                        keepFixedCellsLabel = keepFixedCellsLabel.concat("s");
                    keepFixedCellsButton.setText(keepFixedCellsLabel, PaResource.ClearPlacementWizard_KEEP_FIXED_CELLS);
                    if (cells.size() == 1)
                        unplacePlacedCellsButton.setText("Unplace one placed cell", PaResource.ClearPlacementWizard_UNPLACE_ONE_PLACED_CELL);
                    else
                        unplacePlacedCellsButton.setText("Unplace all ".concat(String.valueOf(cells.size())).concat(" placed cells"), PaResource.ClearPlacementWizard_UNPLACE_ALL_PLACED_CELLS);
                } else {
                    keepFixedCellsButton.setText("Do not unplace any fixed cells", PaResource.ClearPlacementWizard_DO_NOT_UNPLACE_ANY_FIXED_CELLS);
                    if (cells.size() == 1)
                        unplacePlacedCellsButton.setText("Unplace one fixed cell", PaResource.ClearPlacementWizard_UNPLACE_ONE_FIXED_CELL);
                    else
                        unplacePlacedCellsButton.setText("Unplace all ".concat(String.valueOf(cells.size())).concat(" fixed cells"), PaResource.ClearPlacementWizard_UNPLACE_ALL_FIXED_CELLS);
                }
                fixedCellsPanel.setVisible(unplaceNumFixedCells > 0);
            } else
                fixedCellsPanel.setVisible(false);

            if (unplaceNumFixedPorts > 0) {
                if (unplaceNumFixedPorts < ports.size()) {
                    String keepFixedPortsLabel = "Keep ".concat(String.valueOf(unplaceNumFixedPorts)).concat(" fixed port");
                    if (unplaceNumFixedPorts > 1)
                        keepFixedPortsLabel = keepFixedPortsLabel.concat("s");
                    keepFixedPortsButton.setText(keepFixedPortsLabel, PaResource.ClearPlacementWizard_KEEP_FIXED_PORT);
                     if (ports.size() == 1)
                        unplacePlacedPortsButton.setText("Unplace one placed port", PaResource.ClearPlacementWizard_UNPLACE_ONE_PLACED_PORT);
                    else
                        unplacePlacedPortsButton.setText("Unplace all ".concat(String.valueOf(ports.size())).concat(" placed ports"), PaResource.ClearPlacementWizard_UNPLACE_ALL_PLACED_PORTS);
                } else {
                    keepFixedPortsButton.setText("Do not unplace any fixed ports", PaResource.ClearPlacementWizard_DO_NOT_UNPLACE_ANY_FIXED_PORTS);
                     if (ports.size() == 1)
                        unplacePlacedPortsButton.setText("Unplace one fixed port", PaResource.ClearPlacementWizard_UNPLACE_ONE_FIXED_PORT);
                    else
                        unplacePlacedPortsButton.setText("Unplace all ".concat(String.valueOf(ports.size())).concat(" fixed ports"), PaResource.ClearPlacementWizard_UNPLACE_ALL_FIXED_PORTS);
                }
                fixedPortsPanel.setVisible(unplaceNumFixedPorts > 0);
            } else
                fixedPortsPanel.setVisible(false);

            // The summary always follows this page.
            wizard.setNextPage(getOwner().getPageByTitle(SummaryPage.SUMMARY_PAGE_TITLE));
        }

        /**
         * Returns the type-filtered cells unchanged when there are none, when none are fixed, or
         * when the unplace option is chosen; otherwise it drops the fixed cells. Example: 5 cells
         * with 2 fixed and keep chosen give 3 cells.
         */
        public Collection<CellInstance> getFilteredCells()
        {
            CellTypesPage cellTypesPage =
                    (CellTypesPage) getOwner().getPageByTitle(CellTypesPage.CELL_TYPES_PAGE_TITLE);
            Collection<CellInstance> unplaceCells = cellTypesPage.getCellsToUnplace();
            int unplaceNumFixedCells = cellTypesPage.countCellsToUnplace();

            if (unplaceCells.size() == 0) {
                return unplaceCells;
            } else if (unplaceNumFixedCells == 0) {
                return unplaceCells;
            } else if (unplacePlacedCellsButton.isSelected()) {
                return unplaceCells;
            } else {
                ArrayList<CellInstance> filteredCells = new ArrayList<CellInstance>();
                for (CellInstance cell : unplaceCells) {
                    if (!wizard.isFixedCell(cell))
                        filteredCells.add(cell);
                }
                return filteredCells;
            }
        }

        /**
         * Applies the same rule as getFilteredCells to the ports page's list, using isFixedPort.
         */
        public Collection<Signal2> getFilteredPorts()
        {
            UnplacePortsPage unplacePortsPage =
                    (UnplacePortsPage) getOwner().getPageByTitle(UnplacePortsPage.PORTS_PAGE_TITLE);
            Collection<Signal2> unplacePorts = unplacePortsPage.getPortsToUnplace();
            int unplaceNumFixedPorts = unplacePortsPage.countPortsToUnplace();

            if (unplacePorts.size() == 0) {
                return unplacePorts;
            }  else if (unplaceNumFixedPorts == 0) {
                return unplacePorts;
            } else if (unplacePlacedPortsButton.isSelected()) {
                return unplacePorts;
            } else {
                ArrayList<Signal2> filteredPorts = new ArrayList<Signal2>();
                for (Signal2 port : unplacePorts) {
                    if (!wizard.isFixedPort(port))
                        filteredPorts.add(port);
                }
                return filteredPorts;
            }
        }

        /**
         * Builds the question from the counts. With no fixed ports, the subject speaks of cells
         * only. With fixed ports but no fixed cells, it speaks of ports. Otherwise it speaks of
         * both, and says 'All' when every listed object is fixed. Example: 4 cells, all fixed, and
         * no ports give 'All of the cells you are about to unplace are marked as Fixed. Do you
         * want to unplace these fixed cells?'.
         */
        private void updateDescription(Collection<CellInstance> cells, Collection<Signal2> ports,
                                       int unplaceNumFixedCells, int unplaceNumFixedPorts)
        {
            String quantifier = "";
            int cellsCount = cells.size();
            int portsCount = ports.size();
            String subject;

            if (unplaceNumFixedPorts == 0) {
                if (cellsCount == 1)
                    subject = "The cell";
                else if (unplaceNumFixedCells == cellsCount)
                    subject = "All of the cells";
                else
                    subject = "Some of the cells";
            } else {
                if (unplaceNumFixedCells == 0) {
                    if (portsCount == 1)
                        subject = "The port";
                    else if (unplaceNumFixedPorts == portsCount)
                        subject = "All of the ports";
                    else
                        subject = "Some of the ports";
                } else if ((unplaceNumFixedCells + unplaceNumFixedPorts) == (portsCount + cellsCount)) {
                    subject = "All of the cells and ports";
                } else {
                    subject = "Some of the cells and ports";
                }
            }
            // count covers every object to unplace, not only the fixed ones, and sets the verb,
            // determiner and noun.
            int count = cells.size() + ports.size();
            String is = count == 1 ? "is" : "are";
            String determiner = count == 1 ? "this" : "these";
            String ending = "";
            String objectName;

            if (count > 1) {
                if (cells.size() == 0)
                    objectName = "ports";
                else if (ports.size() == 0)
                    objectName = "cells";
                else
                    objectName = "objects";
            } else {
                 if (cells.size() == 1)
                     objectName = "cell";
                 else
                     objectName = "port";
            }
            setDescription(subject.concat(" you are about to unplace ").concat(is).
                    concat(" marked as Fixed. Do you want to unplace ").concat(determiner)
                    .concat(" fixed ").concat(objectName).concat("?"));
        }

        public boolean isKeepFixedCellsSelected()
        {
            return keepFixedCellsButton.isSelected();
        }

        public boolean isKeepFixedPortsSelected()
        {
            return keepFixedPortsButton.isSelected();
        }
    }

    /**
     * Lists the type groups of the cells to unplace as check boxes with counts; only cells of
     * checked types stay in the result.
     */
    private static class CellTypesPage extends WizardPage2
    {
        public static final String CELL_TYPES_PAGE_TITLE = "Cell Types to Unplace";
        private ArrayList<CellTypeOption> typeOptions;
        private ClearPlacementWizard wizard;
        private PrimGroupTree typeResolver;
        private FloorplanSession design;

        public CellTypesPage(ClearPlacementWizard wizard, FloorplanSession design)
        {
            super(CELL_TYPES_PAGE_TITLE);
            this.wizard = wizard;
            // A separate PrimGroupTree built from the netlist supplies the supported types and
            // default choices, while the indices compared against them come from the wizard's
            // scan.
            this.typeResolver = new PrimGroupTree(design.getNetlistApi());
            this.design = design;
        }

        public JComponent createWizardContent()
        {
            FormPanel panel = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
            JComponent buttonsPanel = buildTypePanel();
            panel.addComponent(buttonsPanel);
            return panel;
        }

         @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            // Counts are refreshed before advancePage, and both use the current result of the
            // cells page.
            refreshTypeCounts();
            advancePage();
        }

        /**
         * A check box tagged with its type id and with the number of cells of that type found by
         * the last refreshTypeCounts.
         */
        private static class CellTypeOption extends CheckBox
        {
            private int typeId;
            private int placedCount;

            public CellTypeOption(String text, boolean isSelected, int id, Resource2 resource)
            {
                super(text, isSelected, resource);
                typeId = id;
            }

            public int getTypeId()
            {
                return typeId;
            }
        }

        private JPanel buildTypePanel()
        {
            JPanel panel = new TextPanel(new BorderLayout());
            StatisticsTablePanel statisticsTablePanel = new StatisticsTablePanel();
            FormPanel mainPanel = statisticsTablePanel.getTable();
            panel.setBorder(ComponentUtils.createLineBorderTitle("Leaf Cell Types to Unplace"));
            typeOptions = new ArrayList<CellTypeOption>();

            // Options follow the order of the supported types. syncFromPrevious copies choices by
            // position, so both runs must build the list in the same order.
            ConstraintList types = this.typeResolver.getSupportedTypes(design.getPartAlias().getPartAccess());
            int rowIndex = 0;
            ActionListener changePageListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    advancePage();
                }
            };

            for (CommonIterator it = types.iterator(); it.hasNext(); ) {
                int typeId = it.nextInt();
                String typeName = PrimGroupTree.getGroupTypeName(typeId);
                // A type is checked by default unless isDefaultKeepType says to keep it; the
                // Default button applies this same rule again.
                boolean isSelected = !typeResolver.isDefaultKeepType(design.getPartAlias().getPartAccess(), typeId);
                CellTypeOption option = new CellTypeOption(typeName, isSelected, typeId, null);

                typeOptions.add(option);
            }

            // Other uses id -1, the value getCellIndex returns for cells outside the scan maps,
            // and is checked by default.
            CellTypeOption otherOption = new CellTypeOption("Other", true, -1, PaResource.ClearPlacementWizard_OTHER);
            typeOptions.add(otherOption);

            for (CellTypeOption option : typeOptions) {
               mainPanel.addComponentRow(0, rowIndex++, option, false);
               option.setToolTipText(ToolTipUtils.wrapHtml(PrimGroupTree.getGroupTypeDescription(option.typeId)));
               option.addActionListener(changePageListener);
            }

            JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            ResourceJButton setAllButton =
                    new ResourceJButton("Set All", PaResource.ClearPlacementWizard_SET_ALL);
            ResourceJButton selectNoneButton =
                    new ResourceJButton("Select None", PaResource.ClearPlacementWizard_SELECT_NONE);
            ResourceJButton defaultButton =
                    new ResourceJButton("Default", PaResource.ClearPlacementWizard_DEFAULT);

            // Runs after all options exist and before the three buttons get their listeners.
            syncFromPrevious();

            setAllButton.addActionListener(new ActionListener() {
                 @Override
                public void actionPerformed(ActionEvent e)
                {
                    for (CheckBox typeOption : typeOptions) {
                        typeOption.setSelected(true);
                    }
                    advancePage();
                }
            });

            selectNoneButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    for (CheckBox typeOption : typeOptions) {
                        typeOption.setSelected(false);
                    }
                    advancePage();
                }
            });

            defaultButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    for (CellTypeOption typeOption : typeOptions) {
                        int typeId = typeOption.getTypeId();
                        boolean isSelected = !typeResolver.isDefaultKeepType(design.getPartAlias().getPartAccess(), typeId);
                        typeOption.setSelected(isSelected);
                    }
                    advancePage();
                }
            });


            buttonsPanel.add(setAllButton);
            buttonsPanel.add(selectNoneButton);
            buttonsPanel.add(defaultButton);

            panel.add(statisticsTablePanel, BorderLayout.CENTER);
            Dimension d = statisticsTablePanel.getPreferredSize();
            // The table keeps its preferred width but is given a third of its preferred height.
            final int preferredHeight = 3;
            statisticsTablePanel.setPreferredSize(new Dimension(d.width, d.height / preferredHeight));
            panel.add(buttonsPanel, BorderLayout.SOUTH);

            return panel;
        }

        /**
         * Returns the check state of the first option with this id, or false when no option has
         * it, so a cell of an unlisted type is left out of the result.
         */
        private boolean isTypeSelected(int cellType)
        {
            for (CellTypeOption typeOption : typeOptions) {
                if (typeOption.typeId == cellType)
                    return typeOption.isSelected();
            }
            return false;
        }

        /**
         * hasPorts ends true when a fixed port is to be unplaced or when any cell left after the
         * type filter is fixed; then the fixed page follows, and otherwise the summary.
         */
        private void advancePage()
        {
            boolean hasPorts = ((UnplacePortsPage) wizard.getPageByTitle(UnplacePortsPage.PORTS_PAGE_TITLE)).countPortsToUnplace() > 0 ? true : false;
            if (!hasPorts) {
                for (CellInstance cell : getCellsToUnplace()) {
                    if (wizard.isFixedCell(cell)) {
                        hasPorts = true;
                        break;
                    }
                }
            }
            if (hasPorts)
                wizard.setNextPage(wizard.getPageByTitle(FixedPlacementPage.FIXED_PAGE_TITLE));
            else
                wizard.setNextPage(wizard.getPageByTitle(SummaryPage.SUMMARY_PAGE_TITLE));
        }

        /**
         * Copies check states index by index. The previous page's list is null if that page never
         * built its content, and then nothing is copied.
         */
        private void syncFromPrevious()
        {
            ClearPlacementWizard previous = wizard.previousWizard;
            if (previous == null) return;

            CellTypesPage previousPage = (CellTypesPage) previous.getPageByTitle(CELL_TYPES_PAGE_TITLE);
            if (previousPage.typeOptions == null) return;

            int size = typeOptions.size();

            for (int i = 0; i < size; i++) {
                typeOptions.get(i).setSelected(previousPage.typeOptions.get(i).isSelected());
            }
        }

        /**
         * Recounts how many cells to unplace fall into each type, hides the types with none, and
         * labels the rest with their count. Counting uses the cells page result before the type
         * filter. Example: 3 cells whose index is -1 show the Other option as 'Other (3)'.
         */
        private void refreshTypeCounts()
        {
            Collection<CellInstance> cellsToUnplace = ((UnplaceCellsPage) wizard.getPageByTitle(UnplaceCellsPage.CELLS_PAGE_TITLE)).getCellsToUnplace();
            for (CellTypeOption typeOption : typeOptions) {
                typeOption.placedCount = 0;
            }
            for (CellInstance cell : cellsToUnplace) {
                int typeId = wizard.getCellIndex(cell);
                for (CellTypeOption typeOption : typeOptions) {
                    if (typeOption.typeId == typeId) {
                        typeOption.placedCount++;
                        break;
                    }
                }
            }
            for (CellTypeOption typeOption : typeOptions) {
                int typeId = typeOption.typeId;
                typeOption.setVisible(typeOption.placedCount > 0);
                // The group type name is replaced by 'Other' for id -1.
                String text = PrimGroupTree.getGroupTypeName(typeId);
                if (typeOption.typeId == -1)
                    text = "Other";
                typeOption.setText(text.concat(" (").concat(String.valueOf(typeOption.placedCount)).concat(")"));
            }

            setDescription("Below is a list of types of the ".concat(String.valueOf(cellsToUnplace.size())).
                    concat(" specified cells. Only cells of the selected types will be unplaced."));
        }

        public int countCellsToUnplace()
        {
            Collection<CellInstance> cells = getCellsToUnplace();
            return wizard.countFixedCells(cells);
        }

        /**
         * Includes only options that are visible, that is with a positive count, and checked. The
         * task passes this list to the unplacer when clearing all cells or pblock leaf cells.
         */
        public ConstraintList getSelectedTypes()
        {
            ConstraintList selectedTypes = new ConstraintList();

            for (CellTypeOption option : typeOptions) {
                if (option.placedCount > 0 && option.isSelected()) {
                    selectedTypes.add(option.getTypeId());
                }
            }

            return selectedTypes;
        }

        /**
         * Keeps the cells from the cells page whose scanned type index has a checked option; the
         * list is rebuilt on each call.
         */
        public Collection<CellInstance> getCellsToUnplace()
        {
            UnplaceCellsPage unplaceCellsPage = (UnplaceCellsPage) wizard.getPageByTitle(UnplaceCellsPage.CELLS_PAGE_TITLE);
            Collection<CellInstance> cellsToUnplace = unplaceCellsPage.getCellsToUnplace();
            Collection<CellInstance> filteredCells = new ArrayList<CellInstance>(cellsToUnplace.size());

            for (CellInstance cell : cellsToUnplace) {
                if (isTypeSelected(wizard.getCellIndex(cell))) {
                    filteredCells.add(cell);
                }
            }
            return filteredCells;
        }
    }

    /**
     * Shows the final counts and enables Finish only when something will be unplaced; its two
     * lists are the ones the task acts on.
     */
    private static class SummaryPage extends WizardPage
    {
        public static String SUMMARY_PAGE_TITLE = "Clear Placement Summary";
        private ClearPlacementWizard wizard;
        /**
         * Null until init runs on activation; isNothingToUnplace and the task read them.
         */
        private Collection<Signal2> portsToUnplace;
        private Collection<CellInstance> cellsToUnplace;

        public SummaryPage(ClearPlacementWizard wizard)
        {
            super(SUMMARY_PAGE_TITLE);
            this.wizard = wizard;
        }

        @Override
        protected void onPageActivated()
        {
            // The content is rebuilt on each activation, so going back and changing a choice
            // updates the summary.
            clearContent();
            addTitle(SUMMARY_PAGE_TITLE);
            init();
            addVerticalGap();
            addVerticalGap();

            showSummaryMessages();
            addVerticalGap();
            addVerticalGlue();

            if (isNothingToUnplace())
                addLabel("To quit, click Cancel");
            else
                addLabel("To clear this placement, click Finish");
        }

        private void init()
        {
            FixedPlacementPage page =
                    (FixedPlacementPage) wizard.getPageByTitle(FixedPlacementPage.FIXED_PAGE_TITLE);
            // Both lists come through the fixed page's filters, which apply the keep-fixed choice.
            portsToUnplace = page.getFilteredPorts();
            cellsToUnplace = page.getFilteredCells();
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            if (isNothingToUnplace())
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            else
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }

        private boolean isNothingToUnplace()
        {
            return portsToUnplace.size() == 0 && cellsToUnplace.size() == 0;
        }

        /**
         * Example: 2 ports and 1 cell give '2 ports will be unplaced' and '1 cell will be
         * unplaced'.
         */
        private void showSummaryMessages()
        {
            if (isNothingToUnplace()) {
                addTextPanel("No cells or ports will be unplaced");
            } else {
                if (portsToUnplace.size() > 0) {
                    String objectName;
                    objectName = portsToUnplace.size() == 1 ? "port" : "ports";
                    addObjectPanel(portsToUnplace.size()+ " " + objectName + " will be unplaced");
                }
                if (cellsToUnplace.size() > 0) {
                    String objectName;
                    objectName = cellsToUnplace.size() == 1 ? "cell" : "cells";
                    addObjectPanel(cellsToUnplace.size() + " " + objectName + " will be unplaced");
                }
            }
        }
        /**
         * These collections may be the pages' own lists, because the filters can return them
         * unchanged, so clearing them also empties those.
         */
        public void cleanup()
        {
            if (cellsToUnplace != null)
                cellsToUnplace.clear();
            if (portsToUnplace != null)
                portsToUnplace.clear();
        }
    }
    /**
     * Carries out the unplacing in one indeterminate, non-cancelable step, driven by the summary
     * page's lists and the choices on the other pages.
     */
    private class ClearPlacementTask extends MessageDialogBase
    {
        public ClearPlacementTask()
        {
            super();
        }
        @Override
        public String getTaskTitle()
        {
            return "Clear Placement";
        }
        @Override
        public String getTaskMessage()
        {
            return "Clearing placement...";
        }

        @Override
        public boolean isCancelable()
        {
            return false;
        }

        @Override
        public void onFinished(int status)
        {
            // Closes the wizard through the base class first, then empties the scan data and page
            // lists.
            ClearPlacementWizard.super.finishAndDispose();
            ClearPlacementWizard.this.cleanup();
        }

        @Override
        public boolean isIndeterminate()
        {
            return true;
        }
        @Override
        public boolean runsInBackground()
        {
           return false;
        }

        @Override
        public void execute()
        {

            SummaryPage summaryPage = (SummaryPage) ClearPlacementWizard.this.getPageByTitle(SummaryPage.SUMMARY_PAGE_TITLE);
            UnplaceCellsPage unplaceCellsPage = (UnplaceCellsPage) ClearPlacementWizard.this.getPageByTitle(UnplaceCellsPage.CELLS_PAGE_TITLE);
            FixedPlacementPage fixedPlacementPage = (FixedPlacementPage) ClearPlacementWizard.this.getPageByTitle(FixedPlacementPage.FIXED_PAGE_TITLE);
            CellTypesPage cellTypesPage = (CellTypesPage) ClearPlacementWizard.this.getPageByTitle(CellTypesPage.CELL_TYPES_PAGE_TITLE);

            Transaction transaction = (Transaction) TclCommandManager.getInstance();
            PortCommands portCommands = new PortCommands();
            CellUnplacer unplacer = new CellUnplacer();

            // A command group is opened when more than one kind of unplace command will run: ports
            // together with cells, or locked cells together with movable cells.
            boolean commandGroupNeeded = false;
            boolean hasFixedCells = hasFixedCells(summaryPage.cellsToUnplace);
            if ((summaryPage.portsToUnplace.size() > 0 && summaryPage.cellsToUnplace.size() > 0) ||
                    (hasFixedCells && hasMovableCells(summaryPage.cellsToUnplace)))
                commandGroupNeeded = true;

            if (commandGroupNeeded) transaction.onBeginCommandGroup((NativeWrapper) ClearPlacementWizard.this.design);

            hasFixedCells = hasFixedCells(summaryPage.cellsToUnplace);
            // Handles locked cells. keepFixedCells applies only when the fixed page was built and
            // keep was chosen.
            if (summaryPage.cellsToUnplace.size() > 0 && hasFixedCells) {
                boolean keepFixedCells = !(fixedPlacementPage.isSkipped()) &&
                        fixedPlacementPage.isKeepFixedCellsSelected();
                ConstraintList types = cellTypesPage.getSelectedTypes();
                ArrayList<Pblock> pblocks = null;
                if (unplaceCellsPage.isLeafCellsSelected())
                    pblocks = unplaceCellsPage.getPblocks();

                // For all cells or pblock leaf cells, the unplacer gets the pblocks (null for all
                // cells) and the checked types instead of a cell list. Otherwise it gets the
                // summary's cell list and no type filter.
                if (unplaceCellsPage.isAllCellsSelected() || unplaceCellsPage.isLeafCellsSelected()) {
                    unplacer.clearInstances(ClearPlacementWizard.this.design, pblocks,
                            null, keepFixedCells, types, false);
                } else {
                    unplacer.clearInstances(ClearPlacementWizard.this.design, unplaceCellsPage.getPblocks(),
                            summaryPage.cellsToUnplace, keepFixedCells, null, false);
                }
            }

            // Movable cells are cleared by a second call: by checked types when all cells were
            // chosen, and otherwise by the movable subset of the summary's cells.
            if (summaryPage.cellsToUnplace.size() > 0 && hasMovableCells(summaryPage.cellsToUnplace)) {
               if (unplaceCellsPage.isAllCellsSelected()) {
                   unplacer.clearBelOnlyInstances(ClearPlacementWizard.this.design,
                            null, cellTypesPage.getSelectedTypes());
               } else {
                   unplacer.clearBelOnlyInstances(ClearPlacementWizard.this.design,
                            getMovableCells(summaryPage.cellsToUnplace), null);
               }
            }

            if (summaryPage.portsToUnplace.size() > 0) {
                // The ports are copied into a new list before being handed to unplacePorts.
                ArrayList<Signal2> ports = new ArrayList<Signal2>(summaryPage.portsToUnplace);
                portCommands.unplacePorts(ClearPlacementWizard.this.design, (Collection<Signal2>) ports);
            }

            // Closes the group opened above, under the same condition.
            if (commandGroupNeeded) transaction.endCommandGroup();
       }

        /**
         * True if the floorplan reports any of the cells as locked.
         */
        private boolean hasFixedCells(Collection<CellInstance> cellsToUnplace)
        {
            for (CellInstance cell : cellsToUnplace) {
                if (ClearPlacementWizard.this.design.getFloorplanConstraints().isLockedCell(cell))
                    return true;
            }
            return false;
        }

        private boolean hasMovableCells(Collection<CellInstance> cellsToUnplace)
        {
            for (CellInstance cell : cellsToUnplace) {
                if (ClearPlacementWizard.this.design.getFloorplanConstraints().isMovableCell(cell))
                    return true;
            }
            return false;
        }

        /**
         * Keeps, in input order, the cells the floorplan reports as movable.
         */
        private ArrayList<CellInstance> getMovableCells(Collection<CellInstance> cells)
        {
            ArrayList<CellInstance> filteredCells = new ArrayList<CellInstance>();

            for (CellInstance cell : cells) {
                if (ClearPlacementWizard.this.design.getFloorplanConstraints().isMovableCell(cell))
                    filteredCells.add(cell);
            }

            return filteredCells;
        }
    }

}
