/*
 * Abstract Swing panel that shows calibration margin results in a tab pane. Its first tab holds a
 * card panel that switches between a read tree panel and an optional write tree panel, with one
 * vertical toolbar above them. Subclasses add further tabs through refreshSections and
 * applyModeState, and provide the chart that each of those tabs shows. The mode, pattern and
 * clock-edge combo boxes share one ModeChangeListener, which resets the context and then updates
 * the edge controls. On tab changes the toolbar switches between the table tools (first tab) and
 * the zoom buttons (other tabs), and reset rebuilds the extra tabs while the resetting flag holds
 * back selection handling.
 */
package ui.views.bits;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.common.FeatureFlags;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResource;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;

public abstract class CalibrationMarginsPanel extends TextPanel implements TclEventListener {
    public static String picoSecondLabel = "Show Time unit in pico second";
    protected AbstractMarginPanel context;
    protected ResourceTabbedPane tabPane;
    protected TextPanel cardPanel;
    protected ResourceToggleButton enableCheck;
    protected JideButton expandAllButton;
    protected JideButton collapseAllButton;
    protected ResourceToggleButton marginCheck;
    protected ToolBarPanel tableToolbar;
    protected ResourceComboBox modeCombo;
    protected ResourceComboBox patternCombo;
    protected ResourceComboBox edgeCombo;
    protected ModeChangeListener modeListener;
    /**
     * Copy of the edge combo's selected index, taken in updateEdgeControls; isRisingEdge and
     * isFallingEdge fall back to it whenever the combo reports no selection (index -1).
     */
    protected int savedEdgeIndex = 0;
    protected JideButton zoomInButton;
    protected JideButton zoomOutButton;
    protected JideButton zoomFitButton;
    /**
     * True only inside reset, so that the tab pane's onSelectionChanged ignores the selection
     * changes caused by removing and re-adding tabs.
     */
    protected boolean resetting = false;
    protected CardLayout cardLayout;
    protected OverlayPanel[] sections;
    protected MarginTreePanel readPanel;
    /**
     * Null when the context has no settings, so every use checks it first; reset creates it later
     * if settings appear.
     */
    protected MarginTreePanel writePanel;
    private String helpTopic = "";
    
    /**
     * The order of these arrays must match each option's index, because the mode, pattern and edge
     * checks compare the combo's selected position with getIndex, e.g. WRITE_MODE sits at position
     * 1 and has index 1.
     */
    protected final CalibrationOption[] modeOptions = new CalibrationOption[] {
            CalibrationOption.READ_MODE, CalibrationOption.WRITE_MODE };
    protected final CalibrationOption[] patternOptions = new CalibrationOption[] {
            CalibrationOption.SIMPLE_PATTERN, CalibrationOption.COMPLEX_PATTERN };
    protected final CalibrationOption[] edgeOptions = new CalibrationOption[] {
            CalibrationOption.RISING_EDGE, CalibrationOption.FALLING_EDGE };
    
    /**
     * Each option carries its display text (toString returns it, so the combos show it) and its
     * position within its own group; indexes restart at 0 in each group, so they only mean
     * something within one combo.
     */
    protected enum CalibrationOption {
        READ_MODE("Read Mode", 0),
        WRITE_MODE("Write Mode", 1),
        SIMPLE_PATTERN("Simple Pattern", 0),
        COMPLEX_PATTERN("Complex Pattern", 1),
        RISING_EDGE("Rising Clock Edge", 0),
        FALLING_EDGE("Falling Clock Edge", 1);
        
        /**
         * Looks up by constant name such as READ_MODE, not by display text such as "Read Mode"; an
         * unknown name throws IllegalArgumentException.
         */
        public static CalibrationOption fromName(String name) {
            return Enum.valueOf(CalibrationOption.class, name);
        }
        
        private String m_name;
        private int index;
        
        CalibrationOption(String m_name, int index) {
            this.m_name = m_name;
            this.index = index;
        }
        
        public String getName() {
            return m_name;
        }
        
        public int getIndex() {
            return index;
        }
        
        @Override
        public String toString() {
            return m_name;
        }
    }
    
    /**
     * initPanels runs inside this constructor, so the subclass overrides it reaches
     * (createSubPanels, configureToolbar, refreshSections, applyModeState) run before the
     * subclass's own field initializers and constructor body.
     */
    public CalibrationMarginsPanel(AbstractMarginPanel context, String helpTopic) {
        super(new BorderLayout());
        this.context = context;
        this.helpTopic = helpTopic;
        initPanels();
    }
    
    protected void initPanels() {
        setLayout(new BorderLayout());
        // modeListener must exist before buildToolbar creates the combos, since each combo
        // registers it as its action listener.
        _installListeners();
        String label = "Tabbed Pane";
        tabPane = new ResourceTabbedPane(
                PaResource.CalibrationMarginsToplevelPanel_TABBED_PANE) {
            @Override
            public void onSelectionChanged(int tabIndex) {
                // Tab removal and re-adding inside reset would otherwise run the full selection
                // handling on every intermediate selection.
                if (resetting) return;
                super.onSelectionChanged(tabIndex);
                setMarginCheckVisible(true);
                // Tab 0 is the table tab and only needs the right card; any other tab has its
                // ScrollPane looked up and passed to the subclass.
                if (tabIndex == 0) {
                    showCurrentCard();
                } else {
                    ScrollPane calpanel = findCalibrationPanel();
                    if (calpanel != null) {
                        onPanelSelected(calpanel);
                    }
                }
                addTableToolbar();
                refreshLayout();
                context.getModelLayout().refreshLayout();
            }
        };
        tabPane.setTabPlacement(ResourceTabbedPane.TOP);
        // The card names "Read" and "Write" used here are the keys showCurrentCard switches on.
        cardPanel = new TextPanel(cardLayout = new CardLayout());
        createSubPanels();
        
        // The toolbar must be built before the binding below, because buildToolbar is what creates
        // enableCheck, and before updateSections, which reads modeCombo.
        tableToolbar = buildToolbar();
        
        MarginTreePanel.bindSearchButton(enableCheck, readPanel);
        cardPanel.add(readPanel, "Read");
        if (writePanel != null) {
            MarginTreePanel.bindSearchButton(enableCheck, writePanel);
            cardPanel.add(writePanel, "Write");
        }
        
        JPanel p = ComponentUtils.wrapWithHeaderOptional(tableToolbar, cardPanel, false);
        tabPane.addResourceTab("Table", p,
                PaResource.CalibrationMarginsToplevelPanel_TABLE);
        
        // Runs after the table tab is added, so the section tabs from the subclass come after
        // index 0.
        updateSections();
        
        add(tabPane, BorderLayout.CENTER);
        
        showCurrentCard();
    }
    
    /**
     * The write panel exists only when the context has settings; otherwise writePanel stays null
     * and only the "Read" card is added.
     */
    protected void createSubPanels() {
        readPanel = new MarginTreePanel(context);
        if (context.hasSettings())
            writePanel = new MarginTreePanel(context, false);
        else
            writePanel = null;
    }
    
    private void _installListeners() {
        modeListener = new ModeChangeListener();
    }
    
    /**
     * Looks one level deep: the selected tab itself if it is a ScrollPane, else the first
     * ScrollPane child of a JPanel tab, else null.
     */
    private ScrollPane findCalibrationPanel() {
        Component tab = tabPane.getSelectedComponent();
        if (tab instanceof ScrollPane)
            return (ScrollPane) tab;
        else if (tab instanceof JPanel) {
            for (Component c : ((JPanel) tab).getComponents()) {
                if (c instanceof ScrollPane)
                    return (ScrollPane) c;
            }
        }
        return null;
    }
    
    /**
     * A Swing component has only one parent, so adding the single tableToolbar to another tab's
     * JPanel moves it out of wherever it sat before.
     */
    private void addTableToolbar() {
        if (tabPane.getSelectedComponent() instanceof JPanel) {
            JPanel p = (JPanel) tabPane.getSelectedComponent();
            if (!hasToolbar(p)) {
                p.add(tableToolbar, BorderLayout.NORTH);
            }
        }
    }
    
    public boolean isFirstTabSelected() {
        return tabPane.getSelectedIndex() == 0;
    }
    
    protected void updateSections() {
        // In write mode the subclass is asked to apply write state and then read state; in read
        // mode it only refreshes the sections.
        if (isWriteMode()) {
            applyModeState(true);
            applyModeState(false);
        } else {
            refreshSections();
        }
    }
    
    public abstract void onPanelSelected(ScrollPane c);
    protected abstract void applyModeState(boolean write);
    protected abstract void refreshSections();
    protected abstract void configureToolbar(ToolBarPanel tb);
    protected abstract BitChart findResult(ScrollPane calpanel);
    
    /**
     * Returns an overlay only when the stage's limit check fails. Simple pattern checks the lower
     * limit and complex pattern the upper limit. When the check passes, the overlay is hidden and
     * null is returned, so callers must treat null as nothing to show.
     */
    protected OverlayPanel createMarginView(JComponent c, int stageNum) {
        String msg = null;
        OverlayPanel overlay = new OverlayPanel(c);
        if (isSimplePattern()) {
            if (!context.isLowerLimitOk(stageNum, true))
                msg = simplePatternMessage();
        } else {
            if (!context.isUpperLimitOk(stageNum, true))
                msg = complexPatternMessage();
        }
        if (msg == null) {
            overlay.setVisible(false);
            return null;
        } else {
            overlay.showMessage(msg);
            overlay.setVisible(true);
            return overlay;
        }
    }
    
    public String getFailureMessage() {
        if (isSimplePattern())
            return simplePatternMessage();
        else
            return complexPatternMessage();
    }
    
    /**
     * The mode word comes from the current mode combo, e.g. write mode with simple pattern gives
     * "Simple pattern write margin did not run ...".
     */
    protected String simplePatternMessage() {
        return "Simple pattern " + (isWriteMode() ? "write " : "read ") +
                "margin did not run because either a prior stage of calibration failed or read leveling stage was skipped";
    }
    
    protected String complexPatternMessage() {
        return "Complex pattern " + (isWriteMode() ? "write " : "read ") +
                "margin did not run because either a prior stage of calibration failed or read leveling (complex) stage was skipped";
    }
    
    /**
     * The write card shows only when a write panel exists and write mode is selected; every other
     * case falls back to "Read".
     */
    public void showCurrentCard() {
        if (writePanel != null) {
            if (isWriteMode())
                cardLayout.show(cardPanel, "Write");
            else
                cardLayout.show(cardPanel, "Read");
        } else
            cardLayout.show(cardPanel, "Read");
    }
    
    /**
     * Build toolbar for this panel
     */
    protected ToolBarPanel buildToolbar() {
        ToolBarPanel toolbar = new ToolBarPanel("CalibrationMarginsToplevelPanel", null, context.getDesignWindow());
        toolbar.setOrientation(SwingConstants.VERTICAL);
        toolbar.setPaintBackground(false);
        // enableCheck is created here and is later bound to both tree panels as their search
        // toggle.
        enableCheck = SearchPanel.createToggleButton(toolbar, this, "");
        collapseAllButton = toolbar.addNamedIconButton("collapse_all",
                Icons.COLLAPSE, "Collapse All",
                PaResource.CalibrationMarginsToplevelPanel_COLLAPSE_ALL);
        collapseAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                readPanel.collapseAll();
                if (writePanel != null)
                    writePanel.collapseAll();
            }
        });
        expandAllButton = toolbar.addNamedIconButton("expand_all",
                Icons.EXPAND, "Expand All", PaResource.CalibrationMarginsToplevelPanel_EXPAND_ALL);
        expandAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                readPanel.expandAll();
                if (writePanel != null)
                    writePanel.expandAll();
            }
        });
        // Subclass hook: its buttons land between the tree buttons and the zoom commands.
        configureToolbar(toolbar);
        zoomInButton = toolbar.addCommandToComponent(CommandId.ZOOM_IN, this,
                helpTopic);
        zoomOutButton = toolbar.addCommandToComponent(CommandId.ZOOM_OUT, this,
                helpTopic);
        zoomFitButton = toolbar.addCommandToComponent(CommandId.ZOOM_FIT, this,
                helpTopic);
        toolbar.addSeparator();
        // The combos are created here, so isReadMode, isWriteMode, isSimplePattern and the edge
        // checks only work once this method has run.
        toolbar.getLeadingBar().add(createModeBox());
        toolbar.getLeadingBar().add(createPatternBox());
        toolbar.getLeadingBar().add(createEdgeBox());
        return toolbar;
    }
    
    protected void refreshLayout() {
        // Table tools show on tab 0 and zoom buttons on every other tab.
        setToolbarVisible(tabPane.getSelectedIndex() == 0);
        tableToolbar.refreshSeparators();
    }
    
    protected boolean hasToolbar(JPanel p) {
        Component[] comps = p.getComponents();
        for (Component c : comps) {
            if (c instanceof ToolBarPanel)
                return true;
        }
        return false;
    }
    
    protected void setMarginCheckVisible(boolean visible) {
        // Visible only when the caller asks for it and the feature flag is on.
        marginCheck.setVisible(visible && FeatureFlags.isMarginCheckEnabled());
    }
    
    protected void updateMarginCheck(boolean enabled) {
        if (marginCheck != null) {
            // Hidden in write mode whatever the feature flag says; the enabled state is applied in
            // both modes.
            if (isWriteMode())
                marginCheck.setVisible(false);
            else
                marginCheck.setVisible(FeatureFlags.isMarginCheckEnabled());
            marginCheck.setEnabled(enabled);
        }
    }
    
    public void setEnabledState(boolean enabled) {
        enableCheck.setEnabled(enabled);
        collapseAllButton.setEnabled(enabled);
        expandAllButton.setEnabled(enabled);
        updateMarginCheck(enabled);
        refreshLayout();
    }

    /**
     * Unlike setEnabledState, this also covers the pattern and edge combos and the tab pane, and
     * hides the edge combo while disabled; the mode combo is left alone.
     */
    public void setControlsEnabled(boolean enabled) {
        enableCheck.setEnabled(enabled);
        collapseAllButton.setEnabled(enabled);
        expandAllButton.setEnabled(enabled);
        patternCombo.setEnabled(enabled);
        edgeCombo.setEnabled(enabled);
        edgeCombo.setVisible(enabled);
        tabPane.setEnabled(enabled);
    }
    
    public boolean isEnableChecked() {
        // A disabled toggle counts as unchecked even if it is still selected.
        return enableCheck.isEnabled() && enableCheck.isSelected();
    }
    
    public boolean isMarginChecked() {
        if (isWriteMode())
            return true;
        return FeatureFlags.isMarginCheckEnabled() &&
                marginCheck != null && marginCheck.isEnabled()
                && marginCheck.isSelected();
    }
    
    public boolean isReadMode() {
        // With no selection (index -1), both isReadMode and isWriteMode return false.
        return modeCombo.getSelectedIndex() == CalibrationOption.READ_MODE.getIndex();
    }
    
    public boolean isWriteMode() {
        return modeCombo.getSelectedIndex() == CalibrationOption.WRITE_MODE.getIndex();
    }
    
    public boolean isSimplePattern() {
        return patternCombo.getSelectedIndex() == CalibrationOption.SIMPLE_PATTERN.getIndex();
    }
    
    public boolean isComplexPattern() {
        return patternCombo.getSelectedIndex() == CalibrationOption.COMPLEX_PATTERN.getIndex();
    }
    
    public boolean isRisingEdge() {
        // E.g. rising (0) was saved, and the combo now reports -1: this still returns true and
        // isFallingEdge returns false.
        if (edgeCombo.getSelectedIndex() < 0)
            return savedEdgeIndex == CalibrationOption.RISING_EDGE.getIndex();
        return edgeCombo.getSelectedIndex() == CalibrationOption.RISING_EDGE.getIndex();
    }
    
    public boolean isFallingEdge() {
        if (edgeCombo.getSelectedIndex() < 0)
            return savedEdgeIndex == CalibrationOption.FALLING_EDGE.getIndex();
        return edgeCombo.getSelectedIndex() == CalibrationOption.FALLING_EDGE.getIndex();
    }
    
    /**
     * Uses the same one-level ScrollPane search as findCalibrationPanel but hands the result to
     * the subclass's findResult; null when there is no tab pane or no ScrollPane is found.
     */
    public BitChart getSelectedResult() {
        if (tabPane != null) {
            Component panel = tabPane.getSelectedComponent();
            if (panel instanceof ScrollPane)
                return findResult((ScrollPane) panel);
            else if (panel instanceof JPanel) {
                for (Component c : ((JPanel) panel).getComponents()) {
                    if (c instanceof ScrollPane) {
                        return findResult((ScrollPane) c);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Whether the panel shows no margins yet: the tab pane has no tabs.
     */
    public boolean isEmpty() {
        return tabPane == null || tabPane.getTabCount() == 0;
    }

    /**
     * The chart that the zoom commands act on: the one of the selected tab, or null.
     */
    public BitChart getController() {
        return getSelectedResult();
    }

    public void rebuild() {
        // initPanels then creates a new tab pane, toolbar, combos and tree panels, which replace
        // the old ones.
        tabPane.removeAll();
        remove(tabPane);
        initPanels();
    }
    
    public void reset() {
        int selectedIndex = tabPane.getSelectedIndex();
        // Set before any tab changes so that onSelectionChanged does nothing until the tabs are
        // rebuilt.
        resetting = true;
        setControlsEnabled(!context.isOverlayNeeded());
        readPanel.reset();
        // Settings may have appeared since construction, so the write panel and its card are
        // created on demand and bound to the search toggle just as initPanels binds them.
        if (context.hasSettings() && writePanel == null) {
            writePanel = new MarginTreePanel(context, false);
            MarginTreePanel.bindSearchButton(enableCheck, writePanel);
            cardPanel.add(writePanel, "Write");
        }
        if (writePanel != null)
            writePanel.reset();
        showCurrentCard();
        // Removes from the last tab down to index 1, so the remaining indexes stay valid and the
        // table tab is kept.
        for (int i = tabPane.getTabCount() - 1; i > 0; i--)
            tabPane.removeTabAt(i);
        updateSections();
        resetting = false;
        // Clamps the old selection, e.g. tab 3 was selected but only 2 tabs remain, so tab 0 is
        // selected.
        if (tabPane.getTabCount() <= selectedIndex)
            selectedIndex = 0;
        addTableToolbar();
        // resetting is already false here, so this selection is not held back by the flag.
        tabPane.setSelectedIndex(selectedIndex);
        
        ScrollPane calpanel = findCalibrationPanel();
        if (calpanel != null) {
            onPanelSelected(calpanel);
        }
    }
    
    // The table tools show on the first tab, the zoom buttons on the others
    private void setToolbarVisible(boolean visible) {
        enableCheck.setVisible(visible);
        collapseAllButton.setVisible(visible);
        expandAllButton.setVisible(visible);
        setMarginCheckVisible(visible);
        if (zoomInButton != null) {
            // Each zoom button's enabled state follows its visibility, so hidden zoom commands
            // cannot fire.
            zoomInButton.setVisible(!visible);
            zoomInButton.setEnabled(!visible);
        }
        if (zoomOutButton != null) {
            zoomOutButton.setVisible(!visible);
            zoomOutButton.setEnabled(!visible);
        }
        if (zoomFitButton != null) {
            zoomFitButton.setVisible(!visible);
            zoomFitButton.setEnabled(!visible);
        }
    }
    
    private JComponent createModeBox() {
        Box b = Box.createHorizontalBox();
        String label = "Select Mode for Calibration and Margins";
        b.add(Box.createHorizontalStrut(3));
        
		modeCombo = new ResourceComboBox("", modeOptions,
				PaResource.CalibrationMarginsToplevelPanel_SELECT_MODE_FOR_CALIBRATION_AND_MARGINS);
        modeCombo.addActionListener(modeListener);
        
        b.add(modeCombo);
        b.add(Box.createHorizontalStrut(7));
        modeCombo.setName("Mode");
        return b;
    }
    
    private JComponent createPatternBox() {
        Box b = Box.createHorizontalBox();
        String label = "Select Pattern for Calibration and Margins";
        
        patternCombo = new ResourceComboBox("",
        		patternOptions, PaResource.CalibrationMarginsToplevelPanel_SELECT_PATTERN_FOR_CALIBRATION_AND_MARGINS);
        patternCombo.addActionListener(modeListener);
        
        b.add(patternCombo);
        b.add(Box.createHorizontalStrut(7));
        patternCombo.setName("Pattern");
        return b;
    }
    
    private JComponent createEdgeBox() {
        Box b = Box.createHorizontalBox();
        String label = "Select Clock Edge for Calibration and Margins";
        
        edgeCombo = new ResourceComboBox("",
        		edgeOptions, PaResource.CalibrationMarginsToplevelPanel_SELECT_CLOCK_EDGE_FOR_CALIBRATION);
        edgeCombo.addActionListener(modeListener);
        
        b.add(edgeCombo);
        b.add(Box.createHorizontalStrut(7));
        edgeCombo.setName("ClockEdge");
        return b;
    }
    
    public AbstractMarginPanel getContext() {
        return context;
    }
    
    /**
     * Keeps the mode combo in step with the context: WRITE_MODE is added when settings exist and
     * only one item is present, and removed when there are no settings.
     */
    protected void updateEdgeControls(int sectionIndex) {
        if (context.hasSettings()) {
            if (modeCombo.getItemCount() < 2) {
                modeCombo.addItem(CalibrationOption.WRITE_MODE);
            }
        } else if (modeCombo.getItemCount() > 1) {
            modeCombo.removeItem(CalibrationOption.WRITE_MODE);
        }
        
        // The edge index is saved before the combo may be hidden, so the edge checks can fall back
        // to it.
        savedEdgeIndex = edgeCombo.getSelectedIndex();
        {
            // Compared by identity, which works because enum constants are singletons; the edge
            // combo is enabled and shown only in read mode.
            boolean enabled = modeCombo.getSelectedItem() == CalibrationOption.READ_MODE;
            edgeCombo.setEnabled(enabled);
            edgeCombo.setVisible(enabled);
        }
    }
    
    /**
     * Shared by all three combos: any change resets the context first, then refreshes the mode
     * items and edge controls.
     */
    protected class ModeChangeListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            context.reset();
            updateEdgeControls(0);
        }
    }
    
    @Override
    public void cleanup() {
        // After cleanup the context and panels are gone, so methods that reach them must not be
        // called.
        context = null;
        readPanel = null;
        writePanel = null;
        sections = null;
        modeCombo.removeActionListener(modeListener);
        patternCombo.removeActionListener(modeListener);
        edgeCombo.removeActionListener(modeListener);
        EventBus.getInstance().removeListener(this);
        super.cleanup();
    }
}
