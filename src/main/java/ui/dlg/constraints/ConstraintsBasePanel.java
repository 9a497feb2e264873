package ui.dlg.constraints;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.NullPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ui.data.SelectionModel2;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.model.impl.MultiTimingRecord;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.TextComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;

/**
 * The main timing constraint panel for caller timing dialog.
 * Each panel displays one ConstraintType.
 *
 *              TimingDialog
 *  Recommended Constraints Panel(Primary Panel + Secondary Panel(if exists))
 * -----------------------------------------------
 *           Preview Panel
 *   Contents List(uneditable)/Existing list/ active view
 *
 */
public abstract class ConstraintsBasePanel extends TextPanel implements TableModelListener {
    /** Wizard the constraints of this panel belong to. */
    protected TimingConstraintsWizard dataSource;
    protected TimingConstraintsWizard.WizardPage dataSourceKind;

    /** Optional component shown in its own preview tab. */
    protected Component activeComponent;

    /** The recommended constraints panel. */
    protected JPanel recommendedPanel;

    /** The table panel used for the primary recommended constraints list. */
    protected ConstraintsSelectableTablePanel primaryTable;

    /** The panel used for the secondary recommended constraints list (if it exists). */
    protected JPanel secondaryPanel;

    /** The table panel used for the secondary recommended constraints list. */
    protected ConstraintsSelectableTablePanel secondaryTable;

    /** The top (recommended constraints) panel. */
    protected JPanel topPanel;

    /** The Preview panel(display like Contents List only). */
    protected JTabbedPane previewTabs;

    /** The Contents List Preview tab panel, listed all tcl commands will be executed. */
    protected JPanel tclPreviewPanel;

    /** Splits the main dialog into the top and bottom panels. */
    protected JideSplitPane mainSplitPane;

    /** The existing constraints panel, uneditable. */
    protected JPanel existingConstraintsPanel;

    /** The FloorplanView where this dialog was launched. */
    protected FloorplanView view;

    /** The Data object for display parameters for this type of constraint. */
    protected ConstraintType2 timingData;

    /** The Contents panel contains instances of constraints which will be written out. */
    protected TclCommandPreviewDialog contentsListPanel;

    /** The status field is a label that can be used to display extra status information. */
    protected HtmlTextPanel statusField;

    /**
     * @param dataSource the TimingConstraintsWizard page
     * @param dataSourceKind the wizard page
     * @param timingData the ConstraintType2
     * @param view the FloorplanView which launched this dialog
     */
    public ConstraintsBasePanel(TimingConstraintsWizard dataSource, TimingConstraintsWizard.WizardPage dataSourceKind,
        ConstraintType2 timingData, FloorplanView view) {
        super();

        this.view = view;
        this.dataSourceKind = dataSourceKind;
        this.dataSource = dataSource;
        this.timingData = timingData;

        // Runs before any subclass constructor body, so overrides of the create* hooks it calls
        // cannot rely on subclass fields. It must also precede the listener registration below,
        // because primaryTable and secondaryTable only exist once it has built the recommended
        // panel.
        initLayout();

        primaryTable.getConstraintsModel().addTableModelListener(this);
        if (null != secondaryTable) {
            secondaryTable.getConstraintsModel().addTableModelListener(this);
        }

        JTableUtils.installAutoResizeOptional(primaryTable.getTable2(), false);

        // select the first entry by default
        primaryTable.setRowSelected(0, true, true);
        // Because this panel is already listening and initLayout has created contentsListPanel,
        // this update event on row 0 goes through tableChanged and fills the Tcl preview once at
        // start-up.
        primaryTable.getConstraintsModel().fireTableChanged(new TableModelEvent(primaryTable.getConstraintsModel(), 0));
        if (null != secondaryTable) {
            secondaryTable.getConstraintsModel().fireTableChanged(new TableModelEvent(secondaryTable.getConstraintsModel(), 0));
        }

        // Created after initLayout. setStatusVisible tolerates a null field for calls made before
        // this point.
        statusField = createStatusField();

        setStatusVisible(false);
        add(statusField, BorderLayout.SOUTH);
    }

    /** Creates a appropriately colored and sized HtmlTextPanel to be used as a status field.
     * @return the label used to display status
     */
    public static HtmlTextPanel createStatusField() {
        final ThemeColors theme = null;

        HtmlTextPanel field = new HtmlTextPanel("", theme.getPanelColor()) {
            @Override
            public JPopupMenu getComponentPopupMenu() {
                // Returning null here suppresses any popup menu on the status field.
                return null;
            }

            @Override
            public Dimension getPreferredSize() {
                // The fixed preferred size is 500 x 50, whatever the text holds.
                return new Dimension(500, 50);
            }
        };

        // The insets work out to 7 at the top and bottom and 9 at the sides.
        CompoundBorder border =
            BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderColor(theme.getBorderColor()),
                ComponentUtils.createEmptyInsetsBorder(3 * 2 + 1, 3 * 3, 3 * 2 + 1, 3 * 3));
        field.setBorder(border);
        return field;
    }

    /** Validates clock parameters found within fields for primary clocks only.
     * If valid returns true, otherwise it will print an error message and return false.
     *
     * @param dialog the dialog used as parent dialog
     * @param freqField the frequency  field
     * @param periodField the period field
     * @param riseField the rise field
     * @param fallField the fall field
     * @param jitterField the jitter field
     * @return true if all clock parameters are valid
     */
    public static boolean validateClockParams(Dialog dialog, ResourceTextField freqField,
        ResourceTextField periodField, ResourceTextField riseField, ResourceTextField fallField,
        ResourceTextField jitterField) {
        // -1 marks an empty field, and each range check below is skipped for a field marked this
        // way. Frequency and period are never checked against each other.
        float freqVal = !freqField.isEmpty() ? freqField.getFloatValue() : -1;
        float periodVal = !periodField.isEmpty() ? periodField.getFloatValue() : -1;

        // If both period and frequency are given, then they have to both pass these tests.
        if ((!freqField.isEmpty()) && (! (freqVal > 0.0f))) {
            HOptionPane.showTranslated(dialog, "Frequency must be greater than zero.", "Primary Clocks",
                JOptionPane.ERROR_MESSAGE);
            return false;
        } else if ((!periodField.isEmpty()) && (periodVal < 0.001)) {
            HOptionPane.showTranslated(dialog, "Period must be 0.001 or greater.", "Primary Clocks",
                JOptionPane.ERROR_MESSAGE);
            return false;
        } else if ((freqVal != -1.0f) && (freqVal > 1.0e6f)) {
            HOptionPane.showTranslated(dialog, "Frequency must be less than or equal to 1000000.",
                "Primary Clocks", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Invalid waveform description cases:
        // 1. Rise or fall specified and the other is not (XOR)
        // 2. Rise/fall delta is not smaller than period, where the default fall value is period / 2
        boolean isRisePresent = !riseField.isEmpty();
        boolean isFallPresent = !fallField.isEmpty();
        float riseVal = isRisePresent ? riseField.getFloatValue() : 0;
        // When fall is empty it defaults to half the period, e.g. period 10 gives fall 5.
        float fallVal = isFallPresent ? fallField.getFloatValue() : (periodVal / 2);

        if ((isRisePresent && !isFallPresent) || (!isRisePresent && isFallPresent)) {
            HOptionPane.showTranslated(dialog, "Rise or fall is specified and the other is not.",
                "Primary Clocks", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (isRisePresent && (periodVal != -1.0f) && Math.abs(riseVal - fallVal) >= periodVal) {
            HOptionPane.showTranslated(dialog, "Rise/Fall delta must be less than the period of the clock.",
                "Primary Clocks", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Jitter can not be less than zero or greater than the period.
        float jitterVal = !jitterField.isEmpty() ? jitterField.getFloatValue() : 0;
        if (jitterVal < 0) {
            HOptionPane.showTranslated(dialog, "Jitter must be greater than or equal to zero.",
                "Primary Clocks", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if ((periodVal != -1.0f) && (periodVal < jitterVal)) {
            HOptionPane.showTranslated(dialog, "Jitter must be less than or equal to the period.",
                "Primary Clocks", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    } // end validateClockParams


    /**
     * cleanup.
     */
    @Override
    public void cleanup() {
        if (null != primaryTable) {
            primaryTable.cleanup();
        }
        // The tables are released and nulled after cleanup. Methods that use primaryTable, such as
        // tableChanged or isInAnyTable, must not run afterwards.
        primaryTable = null;
        if (null != secondaryTable) {
            secondaryTable.cleanup();
        }
        secondaryTable = null;
        super.cleanup();
    }

    /**
     * Return the list of data objects.
     * @return the list of data objects for persistence
     */
    protected ArrayList<ConstraintType2> getDataList() {
        // This list always holds exactly one element, this panel's own ConstraintType2.
        ArrayList<ConstraintType2> ret = new ArrayList<>(1);
        ret.add(timingData);
        return ret;
    }

    /**
     * Initialize the layout for this panel.
     */
    protected void initLayout() {
        setLayout(new BorderLayout());

        recommendedPanel = createRecommendedPanel();
        recommendedPanel
            .setBorder(ComponentUtils.createLineBorderOpt("Recommended Constraints", true));

        // Create the main dialog panel. Create and add the top panel.
        mainSplitPane = createSplitPane(0);
        topPanel = createTopPanel();
        mainSplitPane.add(topPanel);

        // Create and add the bottom table panel.
        previewTabs = createPreviewTabs();
        mainSplitPane.add(previewTabs);

        // Set proportions of the split panes.
        setSplitProportion(mainSplitPane, 0.65);

        add(createCenterPanel(), BorderLayout.CENTER);
    }

    /**
     * Creates a split pane, setting default characteristics.
     *
     * @param splitPaneType The type of split.
     * @return the newly created split pane.
     */
    protected JideSplitPane createSplitPane(int splitPaneType) {
        JideSplitPane splitPane = new ProportionalSplitPane(splitPaneType);
        splitPane.setShowGripper(true);
        return splitPane;
    }

    /**
     * Set the proportion of a split pane.
     * @param panel the panel to set the proportion of
     * @param proportion the proportion value (0.0 to 1.0)
     */
    protected void setSplitProportion(JideSplitPane panel, double proportion) {
        // A split pane with no panes has nothing to proportion. With two panes, the single value
        // gives the share of the first pane.
        if (0 == panel.getPaneCount()) {
            return;
        }

        panel.setProportionalLayout(true);
        double[] proportions = {proportion};
        panel.setProportions(proportions);
    }

    /**
     * Creates the center panel onto which we place the GUI controls.
     * @return the newly created object
     */
    protected JPanel createCenterPanel() {
        JPanel main = new JPanel(new BorderLayout());
        main.add(mainSplitPane, BorderLayout.CENTER);
        return main;
    }

    /** Applies the given timing constraint set to the model of the primary table.
     * @param tcx The timing constraint set to apply.
     */
    public void applyTimingChange(ConstraintSet tcx) {
        ConstraintTableModel page = primaryTable.getActualConstraintsModel();
        if (null != page) {
            page.setConstraints(tcx.getConstraintsOfTypes(page.getConstraints()));
            // The existing tab and the button state are only refreshed when the existing panel is
            // a real ExistingConstraintsPanel. The too-large panel skips this.
            if (this.existingConstraintsPanel instanceof ExistingConstraintsPanel) {
                scheduleExistingTabUpdate();

                primaryTable.updateButtons();
                if (null != secondaryTable) {
                    secondaryTable.updateButtons();
                }
            }
        }
    }

    /**
     * Creates the top panel that holds the recommended panels.
     * @return the newly created object
     */
    protected JPanel createTopPanel() {
        JPanel topPanel = new JPanel(new BorderLayout());

        // secondaryPanel is never set by this class, so a subclass must assign it from one of the
        // create hooks for the second split to appear.
        if (null != secondaryPanel) {
            final JideSplitPane splitPane = createSplitPane(0);
            splitPane.add(recommendedPanel);
            splitPane.add(secondaryPanel);
            setSplitProportion(splitPane, 0.5);
            topPanel.add(splitPane);
        } else {
            topPanel.add(recommendedPanel, BorderLayout.CENTER);
        }

        return topPanel;
    }

    /**
     * Create the main recommended panel.
     * @return the newly created object
     */
    protected JPanel createRecommendedPanel() {
        JPanel childPanel = createPrimaryPanel();
        // createPrimaryPanel must either assign primaryTable itself or return a
        // ConstraintsSelectableTablePanel, since primaryTable is dereferenced right after. The
        // panel that ends up shown is primaryTable, with its toolbar header if it has one, not
        // necessarily the returned panel.
        if (null == primaryTable && childPanel instanceof ConstraintsSelectableTablePanel) {
            primaryTable = (ConstraintsSelectableTablePanel) childPanel;
        }

        JPanel primaryPanel = primaryTable;
        if (primaryTable.toolBar != null) {
            primaryPanel = ComponentUtils.wrapWithHeader(primaryTable.toolBar, primaryTable);
        }

        JPanel recommendedPanel = new JPanel(new BorderLayout());
        JPanel secondary = createSecondaryPanel();
        if (null != secondary) {
            // This pane is of type 1, while the top and main panes use type 0. The primary panel
            // gets 0.73 of the space.
            final JideSplitPane splitPane = createSplitPane(1);
            splitPane.add(primaryPanel);
            splitPane.add(secondary);
            setSplitProportion(splitPane, 0.73);
            recommendedPanel.add(splitPane);
        } else {
            recommendedPanel.add(primaryPanel, BorderLayout.CENTER);
        }

        return recommendedPanel;
    }

    /** Create the optional panel shown below the primary panel.
     * @return the panel to add, or null if there is none
     */
    public JPanel createSecondaryPanel() {
        return null;
    }

    /** Create the primary panel of the recommended constraints.
     * @return a panel that is added to the dialog
     */
    public abstract JPanel createPrimaryPanel();

    /** Creates the tabs in the preview panel.  On the first tab will be a panel showing the
     * generated constraints based on the user's inputs. On the second tab are the existing
     * constraints.
     * @return the newly created object
     */
    protected JTabbedPane createPreviewTabs() {
        String previewTabsName = "Preview";

        ResourceTabbedPane tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true,
            PaResource.ConstraintsBasePanel_PREVIEW);
        // Assigned here and not only by initLayout, because updateContentsTitle and
        // selectActiveTab below go through the previewTabs field while this method is still
        // running.
        previewTabs = tabbedPane;
        tabbedPane.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // Focus moves to the newly selected tab's component after the tab switch has been
                // handled.
                ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
            }
        });
        tabbedPane.setHideOneTab(false);
        tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

        // Contents panel.
        tclPreviewPanel = createTclPreviewPanel();
        tabbedPane.addResourceTab("Tcl Command Preview", tclPreviewPanel,
            PaResource.ConstraintsBasePanel_TCL_COMMAND_PREVIEW);
        updateContentsTitle();

        // Existing constraints panel.
        existingConstraintsPanel = createExistingConstraintsPanel();

        // No tab is added for a NullPanel, which shifts every later tab down by one.
        if (!(existingConstraintsPanel instanceof NullPanel)) {
            String title;
            Resource2 resource;
            // The title is chosen by the same size test that createExistingConstraintsPanel used
            // to pick the panel.
            if (isExistingConstraintsTooLarge()) {
                title = "Existing Constraints Are Too Large";
                String tooLargeText = "Existing constraints are too large";
                resource = PaResource.ConstraintsBasePanel_EXISTING_CONSTRAINTS_TOO_LARGE;
            } else {
                title = this.existingConstraintsPanel.getName();
                resource = null;
            }

            JPanel existingConstraintsTabPanel = existingConstraintsPanel;
            if (existingConstraintsPanel instanceof ExistingConstraintsPanel) {
                ToolBarPanel toolbar = ((ExistingConstraintsPanel) existingConstraintsPanel).getTclPreview();
                if (toolbar != null) {
                    existingConstraintsTabPanel =
                        ComponentUtils.wrapWithHeaderOptional(toolbar, existingConstraintsPanel, false);
                }
            }
            tabbedPane.addResourceTab(title, existingConstraintsTabPanel, resource);
        }

        // Active component panel, if present.
        this.activeComponent = createActiveComponent();
        if (null != this.activeComponent) {
            Component widget = activeComponent;
            ImageIcon icon = null;
            // A TimingPathsDialog is wrapped with its toolbar, which is why indexOfTab also
            // searches the children of a tab.
            if (activeComponent instanceof DelayEditorBase.WaveformView) {
                icon = Icons.WAVEFORM.getIcon();
            } else if (activeComponent instanceof TimingPathsDialog) {
                icon = Icons.PATH.getIcon();
                ToolBarPanel toolbar = ((TimingPathsDialog) activeComponent).toolbar;
                if (toolbar != null) {
                    widget = ComponentUtils.wrapWithHeaderOptional(toolbar, (TimingPathsDialog) activeComponent, false);
                }
            }

            tabbedPane.addResourceTabWithIcon(this.activeComponent.getName(), icon, widget, null);
            // When shouldRefreshPreview returns true, the active tab is selected from the start.
            if (shouldRefreshPreview()) {
                selectActiveTab();
            }
        }

        tabbedPane.removeFirstMouseWheelListener();
        return tabbedPane;
    }

    /** Some timing dialogs include a component which becomes it's own special tab.
     * Override this method to supply it; the default returns null.
     * @return The component that should become the tab, or null if no tab is needed.
     */
    protected Component createActiveComponent() {
        return null;
    }

    /** This only needs to return true if the special tab is not shown by default, but its contents are still important
     * @return True if this field is important and needs to cause refreshing of the preview
     */
    protected boolean shouldRefreshPreview() {
        return false;
    }

    /**
     * Creates the contents tab panel.
     * @return the newly created object
     */
    protected JPanel createTclPreviewPanel() {

        String key = "Preview Contents List";

        contentsListPanel =
            new TclCommandPreviewDialog(this.view, this,
                PaResource.ConstraintsBasePanel_PREVIEW_CONTENTS_LIST);

        if (contentsListPanel.getToolbar() != null) {
            return ComponentUtils.wrapWithHeaderOptional(contentsListPanel.getToolbar(), contentsListPanel, false);
        }

        return contentsListPanel;
    }

    /**
     * Get the preview panel, circumvents the need for a callback from the tabbedpane.
     * @return the preview panel
     */
    public TclCommandPreviewDialog getContentsList() {
        return contentsListPanel;
    }

    /**
     * Returns true if the "existing constraints" list is considered too large
     * to be sensibly displayed.
     * @return boolean indicating whether the existing constraints list is too large or not.
     */
    protected boolean isExistingConstraintsTooLarge() {
        return this.view.getDesign().getTimingModel().isTooLarge();
    }

    /**
     * Creates the panel for the existing constraints tab, based on whether the existing constraints list is too large.
     * @return the newly created object
     */
    protected JPanel createExistingConstraintsPanel() {

        if (isExistingConstraintsTooLarge()) {
            XdcConstraintsView xdcConstraintsView = (XdcConstraintsView)null;
            return xdcConstraintsView.createTooLargePanel(this.view.getProject());

        } else {

            String key = "Existing constraints List";
            // Also assigned to the field here. The caller assigns the same object again.
            existingConstraintsPanel =
                new ExistingConstraintsPanel(this.view, this,
                    PaResource.ConstraintsBasePanel_EXISTING_CONSTRAINTS_LIST);
            return existingConstraintsPanel;
        }
    }

    /**
     * Intended to be called when the timing constraints change so that the existing constraints list can refresh.
     */
    public void refreshExistingConstraints() {
        // This only clears the model. For any other panel kind it does nothing.
        if (existingConstraintsPanel instanceof ExistingConstraintsPanel) {
            ((ExistingConstraintsPanel)existingConstraintsPanel).clearModel();
        }
    }

    /** Update existing constraints. */
    protected void updateExistingTab() {
        if (existingConstraintsPanel instanceof ExistingConstraintsPanel) {
            ((ExistingConstraintsPanel) existingConstraintsPanel).update();
        }
        setExistingTabTitle(existingConstraintsPanel.getName());
    }

    /** When modifications are made to the data in a table this method can be called to schedule an
     * update of the existing tab.
     */
    protected void scheduleExistingTabUpdate() {
        // Deferred to a later turn of the event queue, so the existing tab is refreshed after the
        // current model change and its events have finished.
        SwingUtilities.invokeLater(this::updateExistingTab);
    }

    /**
     * Updates contents list tab title.
     */
    protected void updateContentsTitle() {
        setContentsTabTitle(contentsListPanel.getName());
    }

    /**
     * Refresh the contents list panel to the contents of the recommended list.
     */
    protected void refreshPreviewContents() {
        // A detached contents list is left untouched.
        if (contentsListPanel.isDetached()) {
            return;
        }

        // The list is marked detached while it is being filled, and a single notifyRowsAdded
        // covers all rows afterwards. Any call that arrives during filling hits the detached check
        // above and returns without clearing.
        contentsListPanel.clearItems();
        contentsListPanel.setDetached(true);
        int primaryRows = countConstraints(primaryTable);
        int secondaryRows = countConstraints(secondaryTable);
        contentsListPanel.setDetached(false);

        final int count = primaryRows + secondaryRows;
        if (primaryRows > 0 || secondaryRows > 0) {
            // Rows are counted after MultiTimingRecord expansion. For example, 2 plain primary
            // rows plus one secondary record holding 3 constraints gives notifyRowsAdded(0, 5).
            contentsListPanel.notifyRowsAdded(0, count);
        }
        setContentsTabTitle(contentsListPanel.getName());
    }

    /**
     * Adds the selected constraints of the given table panel to the contents list.
     *
     * @param panel the table panel, may be null
     * @return the number of constraints added
     */
    protected int countConstraints(ConstraintsSelectableTablePanel panel) {
        // A missing secondary table contributes no rows.
        if (null == panel) {
            return 0;
        }

        final AbstractConstraintsTableModel model = panel.getConstraintsModel();
        int count = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            final Constraint ctx = model.getConstraintAt(row);
            // Rows that are not selected in either table are skipped, so only checked constraints
            // reach the preview.
            if (!isInAnyTable(ctx)) {
                continue;
            }
            // A MultiTimingRecord counts as one row per member constraint, not as a single row.
            if (ctx instanceof MultiTimingRecord) {
                Constraint[] multipathConstraints = ((MultiTimingRecord)ctx).getConstraints();
                count += multipathConstraints.length;
                for (Constraint ctx2 : multipathConstraints) {
                    contentsListPanel.add2(ctx2);
                }
            } else if (null != ctx) {
                contentsListPanel.add2(ctx);
                count++;
            }
        }
        return count;
    }

    /**
     * Set the title of the contents tab.
     * @param title the new title
     */
    protected void setContentsTabTitle(String title) {
        // Index 0 is valid because the Tcl preview tab is always the first tab added in
        // createPreviewTabs.
        previewTabs.setTitleAt(0, title);
        tclPreviewPanel.repaint();
    }

    /**
     * Sets the existing constraints tab title to the value passed in.
     * @param title the new title
     */
    protected void setExistingTabTitle(String title) {
        // Index 1 assumes the existing constraints tab was added directly after the contents tab,
        // which happens only when createExistingConstraintsPanel did not return a NullPanel.
        previewTabs.setTitleAt(1, title);
        existingConstraintsPanel.repaint();
    }

    /**
     * Sets the optional tab name.
     * @param title the new title
     */
    public void setActiveTabTitle(String title) {
        // Nothing changes when there is no active component or it has no tab.
        final int index = indexOfTab(activeComponent);
        if (index != -1) {
            previewTabs.setTitleAt(index, title);
            tclPreviewPanel.repaint();
        }
    }

    protected int indexOfTab(Component component) {
        for (int i = 0; i < previewTabs.getTabCount(); i++) {
            Component widget = previewTabs.getComponentAt(i);
            // Matches either the tab component itself or one of its direct children, because
            // components are often wrapped with a toolbar header before being added as tabs. Only
            // one level of nesting is searched.
            if (widget.equals(component)) {
                return i;
            } else if (widget instanceof JPanel && ((JPanel) widget).getComponentCount() > 0) {
                Component[] components = ((JPanel) widget).getComponents();
                for (Component component2 : components) {
                    if (component2.equals(component)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Selects the optional (if any) tab.
     */
    public void selectActiveTab() {
        // indexOfTab is called twice here and gives the same result each time, since no tab
        // changes in between.
        if (null != activeComponent && indexOfTab(activeComponent) > -1) {
            previewTabs.setSelectedIndex(indexOfTab(activeComponent));
        }
    }

    /** Returns the attached wizard.
     * @return the attached wizard
     */
    protected TimingConstraintsWizard getDataSource() {
        return this.dataSource;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // The preview is refreshed for every event except those coming from the model of a
        // read-only primary or read-only secondary table.
        if (!(e.getSource().equals(primaryTable.getConstraintsModel())) || !(primaryTable.isReadOnly())) {
            if (null == secondaryTable || !(e.getSource().equals(secondaryTable.getConstraintsModel()))
                || !(secondaryTable.isReadOnly())) {
                refreshPreviewContents();
            }
        }
    }

    /** Returns true if this constraints table row is part of the primary table.
     * @param ctx the constraint to look for
     * @return true iff this row is part of the primary table
     */
    public boolean isInPrimaryTable(Constraint ctx) {
        // A row index of -1 means the constraint is not in the primary model.
        return this.primaryTable.getRowOf(ctx) >= 0;
    }

    /** Returns whether or not this row is selected in any table in this panel.
     * @param ctx The constraint associated with the checkbox.
     * @return True if the constraint should be considered.
     */
    public boolean isInAnyTable(Constraint ctx) {
        boolean inPrimary = this.primaryTable.isRowSelected(ctx);
        // A constraint counts when it is selected in either table, not only in the table whose
        // model holds it.
        boolean inSecondary = (null == this.secondaryTable) ? false : this.secondaryTable.isRowSelected(ctx);
        return inPrimary || inSecondary;
    }

    /** Determines whether a row or item in any of this panel's tables is currently in edit mode.
     * @return boolean indicating whether or not editing in a table is occurring
     */
    public boolean isEditing() {
        return null != this.recommendedPanel && this.primaryTable.isEditing() || secondaryTable != null && this.secondaryTable.isEditing();
    }

    /** Return the data object for this dialog.
     * @return a state object representing the state of the table data for this dialog
     */
    public SelectionModel2 getTableData() {
        return primaryTable.getSelectionState();
    }

    /** Set the text of the status field.
     * @param text the new text
     */
    public void setStatusText(String text) {
        statusField.setText(text);
    }

    /** Set the visibility state of the status field.
     * @param visible the new visibility state
     */
    public void setStatusVisible(boolean visible) {
        if (statusField != null) {
            statusField.setVisible(visible);
        }
    }

    /**
     * Implements text field validation for positive floats.
     */
    public static class FloatValidator implements TextComponentUtils.TextValidator {

        /**
         * Test whether this string is a valid floating point value.
         * @param str to validate
         * @return true if str is a valid floating point value
         */
        @Override
        public boolean isValid(String str) {
            // Empty text and a lone "." are accepted so that a value can still be typed in part.
            if (str.isEmpty() || str.equals(".")) {
                return true;
            }

            // Any minus sign is rejected, including in an exponent such as "1e-3".
            if (str.contains("-")) {
                return false;
            }

            try {
                // Float.parseFloat also accepts forms such as "1e3", "1f", "Infinity" and
                // surrounding whitespace, and all of these pass the check. "NaN" fails the
                // comparison below.
                float val = Float.parseFloat(str);
                return (val >= 0.0f);
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

}
