package ui.views.waveform;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.shortcut.ShortcutEvent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.EventBus;
import ui.frmwork.ColorScheme;
import ui.frmwork.Toggleable;
import ui.frmwork.Resettable;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.EmptyMarker;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.timer.ActionTimer;
import ui.utils.popup.Popup2;
import ui.utils.tabblink.TabBlinkable;
import ui.utils.tabblink.TabBlinkManager;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options.ViewEvent;
import ui.utils.swing.options.ViewEventListener;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.options2.OptionsSplitPane;
import ui.views.ResourceDockableFrame;
import ui.views.DockableView;
import ui.views.ViewType;
import ui.views.ViewItem;
import ui.views.PlanaheadTab;
import ui.views.waveform.actions.WaveformAction;
import ui.views.waveform.dialogs.ExportSignalDialog;
import ui.views.waveform.clipboard.WaveformEventHandler;
import ui.views.waveform.diff.CompareToolBarPanel;
import ui.views.waveform.editor.WaveformComponent;
import ui.views.waveform.executive.WaveformExecutive;
import ui.views.waveform.menu.MenuBuilder;
import ui.views.waveform.namevalue.FilterConfig;
import ui.views.waveform.namevalue.WaveObjectList;
import ui.views.waveform.namevalue.WaveformNameTreePanel;
import ui.views.waveform.namevalue.WaveformNameTree;
import ui.views.waveform.namevalue.FilterProvider;
import ui.views.waveform.config.WaveformUtils;
import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.dlg.chooser.FileDialogs;
import ui.e.icon.Icons;

/**
 * DESCRIPTION: The Viewer for the Waveform model.
 */
public class WaveformView extends DockableView implements ActionListener, Printable, TclCommandManager.TclCommandListener,
        GuiEventListener, TclEventListener, ZoomableComponent, EmptyMarker, Toggleable, Resettable, CurrentLayoutProvider, TabBlinkable,
        Popup2.BoundsListener, ViewEventListener {

    /** Report shown by this view, or null. */
    private ReportBase report;


    public static final String FLAT_SUFFIX = "_flat.wcfg";

    /**
     * The source for finding the title.
     */
    public interface TitleSource {
        /**
         * Returns the title.
         * @return the title
         */
        String getTitle5();
    }

    /**
     * Button bar: Add button bar
     */
    public ResourceJideButton addButton;

    /**
     * Button bar: Add Marker button
     */
    public ResourceJideButton addMarkerButton;

    /**
     * The last location
     */
    private Point lastPoint = null;

    /**
     * The view size
     */
    private Dimension viewSize = null;

    /**
     * Button bar: Reloading label
     */
    public RecordableLabel reloadingLabel;
    /**
     * Button bar: collapse all
     */
    public ResourceJideButton collapseAllButton;
    /**
     * The contentPane.
     */
    public WaveformToplevel contentPane;

    /**
     * The event handler.
     */
    public WaveformEventHandler commandHandler;

    /**
     * The executive.
     */
    public WaveformExecutive executive;
    /**
     * Button bar: expand all
     */
    public ResourceJideButton expandAllButton;

    /**
     * Button bar: filter button
     */
    private ResourceToggleButton filterButton;

    private boolean modified = false;

    /**
     * Button bar: Find button
     */
    public ResourceToggleButton findButton;

    /**
     * Button bar: Show Diff button
     */
    public ResourceToggleButton showDiffButton;

    /**
     * Button bar: Go to Cursor button
     */
    public ResourceJideButton goToCursorButton;

    /**
     * Button bar: Go to last time button
     */
    public ResourceJideButton goToLastTimeButton;

    /**
     * Button bar: Go to time zero button
     */
    public ResourceJideButton goToTimeZeroButton;

    /**
     * Whether to close the wcfg when the view is cleaned up
     */
    public boolean syncOnInit = true;

    /**
     * Whether signals can be added
     */
    private boolean addEnabled;

    /**
     * Process: initialized
     */
    private boolean initialized;

    /**
     * Busy status
     */
    private boolean busy = false;

    /**
     * Closing status
     */
    private boolean closing;

    /**
     * Suspend count
     */
    private int suspendCount = 0;
    private boolean adjusting;

    /**
     * The layered pane.
     */
    private JLayeredPane layeredPane;

    /**
     * The Listener Menu Builder
     */
    public MenuBuilder listeners;

    /**
     * The optional signalList
     */
    private WaveformNameTreePanel signalList;

    /**
     * The next marker button
     */
    public ResourceJideButton nextMarkerButton;

    /**
     * Button bar: Next transition button
     */
    public ResourceJideButton nextTransitionButton;

    /**
     * The options panel
     */
    public WaveformOptionsView wavePanel;

    /**
     * The view end
     */
    public long viewEnd = 0;

    /**
     * Button bar: Previous marker button
     */
    public ResourceJideButton prevMarkerButton;

    /**
     * Button bar: Previous transition button
     */
    public ResourceJideButton prevTransitionButton;

    /**
     * Button bar: Remove button bar
     */
    public ResourceJideButton removeButton;

    /**
     * Button bar: Save config button
     */
    public ResourceJideButton saveConfigButton;

    /**
     * Button bar: settings button
     */
    private ResourceToggleButton diffFilterButton;
    /**
     * Button bar: Toggle Row mode
     */
    public ResourceToggleButton toggleRowButton;
    /**
     * The last tick
     */
    public long lastTick;

    /**
     * Button bar: Swap Cursors button
     */
    public ResourceJideButton swapCursorsButton;
    /**
     * Button bar: Remove All Markers button
     */
    public ResourceJideButton deleteMarkersButton;

    /**
     * The 2nd waveform view for comparison
     */
    private WaveformView diffView;

    /**
     * The NameValuePanel
     */
    private CompareToolBarPanel nameValuePanel;

    /**
     * Update Timer
     */
    private ActionTimer updateTimer;

    /**
     * The undoable edit listener added to the docking manager
     */
    private UndoableEditListener undoableEditListener;

    public WaveformView diffWaveform;

    public WaveformExecutive diffExecutive;

    /**
     * The zoom level
     */
    public float zoomLevel;

    /**
     * Whether is in diff mode
     */
    public boolean diffMode;

    /**
     * The searchPanel
     */
    private FilterProvider searchPanel;

    /**
     * The time unit
     */
    public String timeUnit = "s";
    /**
     * Button bar: Unselect All button
     */
    public ResourceJideButton unselectAllButton;

    /**
     * The split pane containing the wavePanel and main panel
     */
    public OptionsSplitPane splitPane;

    /**
     * The title source
     */
    public TitleSource titleSource;

    /**
     * The view start
     */
    public long viewStart = 0;

    /**
     * Zoom fit button bar
     */
    public AbstractButton zoomFitButton;

    /**
     * Zoom in button bar
     */
    public AbstractButton zoomInButton;

    /**
     * Zoom out button bar
     */
    public AbstractButton zoomOutButton;

    /**
     * The main constructor used to instantiate a single waveform.
     * @param parent the parent
     * @param left the view start
     * @param right the view end
     * @param addEnabled whether addition of signals is enabled
     */
    public WaveformView(PlanaheadTab parent, long left, long right, boolean addEnabled) {
        super(ViewType.WAVEFORM, parent);

        this.viewStart = left;
        this.viewEnd = right;
        this.addEnabled = addEnabled;

        init3();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Before the content pane exists, and after disposal, actions are ignored. Otherwise the
        // viewer sees every action first, then this view handles find and options, then the
        // toolbar is refreshed.
        if (contentPane == null || contentPane.viewer == null) {
            return;
        }

        contentPane.viewer.actionPerformed(e);

        final String cmd = e.getActionCommand();

        if (StringUtils2.isNotEmpty(cmd)) {
            if (cmd.equals("find")) {
                // Only the toolbar toggle switches search. Selected shows the search, deselected
                // refreshes the header.
                if (e.getSource() instanceof ResourceToggleButton) {
                    if (findButton.isSelected()) {
                        showSearch();
                    } else {
                        openFind();
                    }
                }
            } else if (cmd.equals(StandardCommand.OPTIONS.getKey())) {
                // The options command flips the split pane between expanded and collapsed.
                splitPane.setExpanded(!splitPane.isOptionsShowing());
            }
        }

        refreshHelper();
    }

    public void addPanel(JPanel panel) {
        contentPane.nameValuePanel.addPanel(panel);
    }

    @Override
    public boolean isToggleEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isApplicable() {
        return false;
    }

    public boolean isViewable() {
        return true;
    }

    /**
     * Zoomable Component
     */
    @Override
    public boolean isZoomable() {
        return true;
    }

    @Override
    public boolean canZoomIn() {
        return (contentPane.viewer.canZoomIn());
    }

    @Override
    public boolean canZoomOut() {
        return (contentPane.viewer.canZoomOut());
    }

    /**
     * The layout key always equals the title. Renaming a view therefore moves it to a different
     * stored layout.
     */
    protected void applyTitle(String title) {
        setTitle(title);
        setLayoutKey(title);

        // Views without a dockable frame live in the document area. Both the document tab and any
        // enclosing ResourceDockableFrame must be retitled there.
        if (getDockableFrame() == null) {

            if (host == null) {
                return;
            }

            // find out the document component
            final DocumentComponent docComponent = host.getDocumentArea().findDocumentOf(this);

            if (docComponent == null) {
                WaveformUtils.debugLog("ERROR: DOCUMENT COMPONENT IS NULL");
            } else {
                // update the title in viewer tab
                docComponent.setTitle(title);
            }

            // Walks up the component tree to the nearest ResourceDockableFrame, if there is one.
            Container parent = getParent();
            while (parent != null && !(parent instanceof ResourceDockableFrame)) {
                parent = parent.getParent();
            }

            if (parent != null) {
                ((ResourceDockableFrame) parent).setTitle(title);
            }
        }

        refreshHelper();
    }

    @Override
    public void cleanup() {
        // The diff partner is disposed before the links are dropped. When the partner's own
        // cleanup runs later, its executive is already null and it returns early.
        if (hasDiff() && !diffWaveform.isDisposed()) {
            diffWaveform.disposeViews();
        }

        if (searchPanel != null) {
            searchPanel.reloadFilters();
        }

        searchPanel = null;

        diffWaveform = null;
        diffExecutive = null;
        diffView = null;

        // already disposed
        if (executive == null) {
            uninstallListeners();
            return;
        }

        uninstallListeners();

        WaveformUtils.setPendingIds(null);

        // The wcfg is closed only when syncOnInit is set and flag Y is off.
        if (syncOnInit && !AppEnvironment.isFlagY()) {
            //when the view is closed, close the wcfg if syncOnInit is true
            executive.closeWcfg(true);
        }

        // Listeners are removed first, so no bus event reaches a view whose parts are being
        // nulled.
        disposeViews();
        super.cleanup();

        WaveformUtils.debugLog("WaveformView cleanup");
    }

    public void openFind() {
        contentPane.refreshHeader();
    }

    /**
     * Collapses All Tree
     */
    public void collapseAllTree() {
        if (getSignalTree() == null) {
            return;
        }

        getSignalTree().collapseAll();
    }

    @Override
    public void onCommandFinished(String tclCommand) {
    }

    @Override
    public void onCommandStarted(String tclCommand) {
    }

    /**
     * Returns the signal list
     * @return the signal list
     */
    public WaveformNameTreePanel getSignalList() {
        // Created on first use and kept afterwards.
        if (signalList == null) {
            signalList = new WaveformNameTreePanel(this, null);
        }

        return signalList;
    }

    /**
     * Creates a single toolbar.
     *
     * @return the newly created ToolBarPanel
     */
    protected ToolBarPanel createToolbar() {
        this.viewHelper = new ToolBarPanel(ViewType.WAVEFORM, this, host);

        if (host != null) {
            host.addObserver(viewHelper);
        }

        viewHelper.setOrientation(SwingConstants.VERTICAL);

        final String FIND_WAVEFORM = "Find";

        findButton = viewHelper.addTextButton("find", "Search", Messages.WaveformView_FIND, false);
        findButton.setIcon(Icons.FIND_IN_TEXT.getIcon());
        findButton.addActionListener(this);

        viewHelper.addSeparator();

        // Save Config is added only when neither the Aym mode nor Vitis Analyzer is active. It may
        // be null later.
        if (!AppEnvironment.isAymEnabled() && !AppEnvironment.isVitisAnalyzer()) {
            saveConfigButton = (ResourceJideButton) viewHelper.addCommandToComponent(
                StandardCommand.WAVEFORM_SAVE_CONFIGURATION, this, "_waveform_view");
        }

        // Add and Remove exist only when signals can be added. Elsewhere they are null-checked.
        if (isAddEnabled()) {
            addButton = viewHelper.addLargeButton("new", "Add", Messages.WaveformView_ADD);

            ToolBarPanel.bindAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    WaveformUtils.postEvent(new GuiEvent(402, addButton, WaveformView.this));
                }
            }, addButton);

            removeButton = addPlainButton(Icons.REMOVE_ROW, "Remove selected", Messages.WaveformView_REMOVE_SELECTED);
            viewHelper.addSeparator();
        }

        onCreateToolbarExtras();

        contentPane.viewer.addToolbarButtons(viewHelper, false, true);

        // need for zoom enabled
        zoomInButton = viewHelper.getButton("zoom_in");
        zoomOutButton = viewHelper.getButton("zoom_out");
        zoomFitButton = viewHelper.getButton("zoom_fit");

        // Collapse and Expand exist only in Vitis Analyzer. Their listeners below are attached
        // only if they were created.
        if (AppEnvironment.isVitisAnalyzer()) {
            collapseAllButton = viewHelper.addNamedIconButton("collapse_all", ToolBarPanel.getCommandIcon("collapse_all"),
                    "Collapse All", Messages.WaveformView_COLLAPSE_ALL);

            expandAllButton = viewHelper.addNamedIconButton("expand_all", ToolBarPanel.getCommandIcon("expand_all"),
                    "Expand All", Messages.WaveformView_EXPAND_ALL);
        }

        unselectAllButton = viewHelper.addNamedIconButton("unselect_all", ToolBarPanel.getCommandIcon("unselect_all"),
                "Unselect All", Messages.WaveformView_UNSELECT_ALL);

        zoomFitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Zoom-to-fit is deferred to a later event-queue pass.
                SwingUtilities.invokeLater(() -> executive.zoomFull());
            }
        });

        unselectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unselect clears the selection in both waveforms when diffing.
                executive.clearSelection();

                if (hasDiff()) {
                    diffExecutive.clearSelection();
                }
            }
        });

        if (collapseAllButton != null) {
            collapseAllButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    executive.collapseAll();
                }
            });
        }

        if (expandAllButton != null) {
            expandAllButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    executive.expandAll();
                }
            });
        }

        viewHelper.addSeparator();

        final String OPTIONS_FOR_WAVEFORM = "Waveform Options";

        // :::::::::::::go to cursor
        goToCursorButton = addPlainButton(Icons.WAVEFORM_GO_TO_CURSOR, "Go to Cursor", Messages.WaveformView_GOTO_CURSOR);

        // :::::::::::::go to time 0
        goToTimeZeroButton = addPlainButton(Icons.WAVEFORM_GOTO_TIME_0, "Go to Time 0", Messages.WaveformView_GOTO_TIME_0);

        // :::::::::::::go to last time
        goToLastTimeButton = addPlainButton(Icons.WAVEFORM_GOTO_LAST_TIME, "Go to Last Time", Messages.WaveformView_GOTO_LAST_TIME);

        // :::::::::::::previous transition
        prevTransitionButton = addPlainButton(Icons.WAVEFORM_PREVIOUS_TRANSITION, "Previous Transition", Messages.WaveformView_PREVIOUS_TRANSITION);

        // :::::::::::::next transition
        nextTransitionButton = addPlainButton(Icons.WAVEFORM_NEXT_TRANSITION, "Next Transition", Messages.WaveformView_NEXT_TRANSITION);

        viewHelper.addSeparator();

        addMarkerButton = addPlainButton(Icons.WAVEFORM_ADD_MARKER, "Add Marker", Messages.WaveformView_ADD_MARKER);

        // :::::::::::::Previous Marker button
        prevMarkerButton = addPlainButton(Icons.WAVEFORM_PREVIOUS_MARKER, "Previous Marker", Messages.WaveformView_PREVIOUS_MARKER);

        // :::::::::::::Next Marker button
        nextMarkerButton = addPlainButton(Icons.WAVEFORM_NEXT_MARKER, "Next Marker", Messages.WaveformView_NEXT_MARKER);

        // :::::::::::::Remove All Markers
        deleteMarkersButton = addPlainButton(Icons.WAVEFORM_DELETE_ALL_MARKERS, "Delete All Markers", Messages.WaveformView_DELETE_ALL_MARKERS);

        viewHelper.addSeparator();

        // :::::::::::::Swap Cursors
        swapCursorsButton = addPlainButton(Icons.WAVEFORM_SWAP_CURSORS, "Swap Cursors", Messages.WaveformView_SWAP_CURSORS);

        viewHelper.setOrientation(SwingConstants.HORIZONTAL);

        if (AppEnvironment.isVitisAnalyzer()) {
            initOptionButtons();
        }

        // The settings button exists only outside Vitis Analyzer, so diffFilterButton may be null.
        if (!AppEnvironment.isVitisAnalyzer()) {
            diffFilterButton = viewHelper.createSettingsButton(!AppEnvironment.isVitisAnalyzer());

            diffFilterButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (splitPane == null) {
                        return;
                    }

                    onDiffToggled();
                    boolean isShow = !splitPane.isOptionsShowing();

                    // This mirrors the filter button's rule: switching from filter to settings
                    // keeps the pane open.
                    if (filterButton != null && filterButton.isSelected()) {
                        filterButton.setSelected(false);
                        isShow = true;
                    } else {
                        splitPane.setExpanded(isShow);
                    }

                    if (isShow && AppEnvironment.isVitisAnalyzer()) {
                        SwingUtilities.invokeLater(() -> wavePanel.getTabbedPane().showPanelA());
                    }
                }
            });
        }

        viewHelper.bindCommandAction(StandardCommand.WAVEFORM_RENAME_OBJECT, getBody(), "_waveform_view");

        return viewHelper;
    }

    /**
     * Stores this view's own flag, then shows the modified icon on both this and the partner's
     * filter button if either view is modified.
     */
    public void updateFilterIcon(boolean modified) {
        this.modified = modified;

        if (diffWaveform != null) {
            // The parameter is widened here, so the stored flag stays this view's alone.
            modified |= diffWaveform.modified;

            if (diffWaveform.getFilterButton() != null) {
                diffWaveform.getFilterButton().setIcon(modified ? Icons.MODIFIED_FILTER.getIcon() : Icons.FILTER.getIcon());
            }
        }

        if (filterButton != null) {
            filterButton.setIcon(modified ? Icons.MODIFIED_FILTER.getIcon() : Icons.FILTER.getIcon());
        }
    }

    /**
     * Initialize buttons
     */
    private void initOptionButtons() {
        addNameValueToolbar();

        reloadingLabel = createReloadingIcon();

        filterButton = viewHelper.createFilterButton(!AppEnvironment.isVitisAnalyzer());

        // Toggling the filter mirrors the new state onto the partner by clicking its button. The
        // inequality check stops the partner's listener from clicking back, which would otherwise
        // repeat forever.
        filterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (splitPane == null) {
                    return;
                }

                onFilterToggled();

                final boolean isSelected = filterButton.isSelected();

                if (hasDiff()) {
                    if (diffWaveform.filterButton.isSelected() != isSelected) {
                        diffWaveform.filterButton.doClick();

                        // set divider location
                        if (isSelected) {
                            // The divider positions are set on a later event-queue pass, after
                            // both panes have laid out the newly opened options.
                            SwingUtilities.invokeLater(() -> {
                                splitPane.getSplitPane().setDividerLocation(1, 200);

                                diffWaveform.splitPane.getSplitPane().setDividerLocation(1, 200);
                            });
                        }
                    }
                } else {
                    if (diffView != null && diffView.filterButton.isSelected() != isSelected) {
                        diffView.filterButton.doClick();
                    }
                }

                boolean isShow = !splitPane.isOptionsShowing();

                // The filter and settings buttons share the options pane. Selecting one while the
                // other is selected deselects the other and keeps the pane open instead of
                // collapsing it.
                if (diffFilterButton != null && diffFilterButton.isSelected()) {
                    diffFilterButton.setSelected(false);
                    isShow = true;
                } else {
                    splitPane.applyExpanded(isShow, true);
                }

                if (!isShow) {
                    return;
                }

                // The signal list is created lazily and inserted into the list tab only when the
                // pane is being shown.
                SwingUtilities.invokeLater(() -> {
                    final TextPanel vPanel = wavePanel.getTabbedPane().getPanelA();

                    signalList = getSignalList();
                    vPanel.add(signalList, BorderLayout.CENTER);

                    wavePanel.getTabbedPane().revalidate();
                });
            }
        });
    }

    /**
     * Expand All Tree
     */
    public void expandAllTree() {
        if (getSignalTree() == null) {
            return;
        }

        getSignalTree().expandAll();
    }

    @Override
    public void onBeginCommandGroup() {
    }

    @Override
    public void onRowsChangedStub() {
    }

    @Override
    public void apply() {
    }

    /**
     * Reveal the specified rectangle.
     *
     * @param r the rectangle to reveal
     */
    public void revealRectangle(Rectangle r) {
        contentPane.viewer.scrollToRect(r, true);
    }

    /**
     * Gets the last point
     * @return the last point
     */
    public Point getLastPoint() {
        return lastPoint;
    }

    /** Sets the point, relative to the view, where its popups are placed. */
    public void setLastPoint(Point lastPoint) {
        this.lastPoint = lastPoint;
    }

    /** The window the waveform belongs to. */
    public PlanaheadTab getOwnerView() {
        return getHost();
    }

    /**
     * Gets the viewSize
     * @return the viewSize
     */
    public Dimension getViewSize() {
        return viewSize;
    }

    public WaveformToplevel getBody() {
        return contentPane;
    }

    public String getDescription() {
        return getTitle();
    }

    public String getTypeName() {
        return "Waveform Viewer";
    }

    /**
     * Returns the waveform.
     * @return the waveform
     */
    public WaveformComponent getWaveform() {
        return contentPane == null ? null : contentPane.viewer;
    }

    /**
     * Returns the command handler.
     * @return the command handler
     */
    public WaveformEventHandler getCommandHandler() {
        return commandHandler;
    }

    /**
     * Returns the executive.
     * @return the executive
     */
    public WaveformExecutive getExecutive() {
        return executive;
    }

    /**
     * Returns the filterButton.
     * @return the filterButton
     */
    public ResourceToggleButton getFilterButton() {
        return filterButton;
    }

    /**
     * Returns the findButton.
     * @return the findButton
     */
    public ResourceToggleButton getFindButton() {
        return findButton;
    }

    /**
     * Returns the display title.
     * @return the display title
     */
    @Override
    public String getDisplayTitle() {
        return "waveform";
    }

    /**
     * Returns the horizontalScrollBar.
     * @return the horizontalScrollBar
     */
    public JScrollBar getHorizontalScrollBar() {
        return contentPane == null ? null : contentPane.horizontalScrollBar;
    }

    /**
     * Returns the listeners.
     * @return the listeners
     */
    public MenuBuilder getListeners() {
        return listeners;
    }

    /** Builds the popup menus of the name, value and wave areas from the engine's menu data. */
    public MenuBuilder getMenuFactory() {
        return listeners;
    }

    /**
     * Returns the main signal tree
     * @return the main signalTree
     */
    public WaveformNameTree getSignalTree() {
        // Null-safe before construction and after disposal. getSignalPanel and getScrollPane are
        // not.
        return contentPane == null || contentPane.nameValuePanel == null ?
                null : contentPane.nameValuePanel.getNamePanel();
    }

    /**
     * Returns the main signal panel
     * @return the main signalPanel
     */
    public JPanel getSignalPanel() {
        return contentPane.nameValuePanel.getSignalPanel();
    }

    /**
     * Returns the scrollPane.
     * @return the scrollPane
     */
    public JScrollPane getScrollPane() {
        return contentPane.scrollPane;
    }

    /**
     * Gets the selected signals
     * @return the selected signals
     */
    public Collection<SelectableObject> getSelectedSignals() {
        return getSignalTree().getSelectedObjects();
    }

    /**
     * Returns the diffFilterButton.
     * @return the diffFilterButton
     */
    public ResourceToggleButton getDiffFilterButton() {
        return diffFilterButton;
    }

    /**
     * Returns the nameValuePanel.
     * @return the nameValuePanel
     */
    public CompareToolBarPanel getNameValuePanel() {
        return nameValuePanel;
    }

    /**
     * Returns the diffView.
     * @return the diffView
     */
    public WaveformView getDiffView() {
        return diffView;
    }

    /**
     * Sets the diffView.
     * @param diffView the diffView
     */
    public void setDiffView(WaveformView diffView) {
        this.diffView = diffView;
    }

    /**
     * Gets the diff waveform.
     * @return the diffWaveform
     */
    public WaveformView getDiffWaveform() {
        return diffWaveform;
    }


    /**
     * Gets a list of the names of the selected waveform objects.
     * @return a list containing the full pathnames of the selected waveform
     *         objects
     */
    public List<String> getSelectedNames() {
        return Collections.emptyList();
    }

    /**
     * Determines whether multiple signals are selected.
     * @return true if multiple signals are selected
     */
    public boolean hasMultipleSignals() {
        return CollectionUtils.isNotEmpty(getSelectedNames())
            && getSelectedNames().size() > 1;
    }

    /**
     * Returns the toolbar.
     * @return the toolbar
     */
    public ToolBarPanel getToolbar() {
        return viewHelper;
    }

    /**
     * Returns the value view.
     * @return the value view, if it exists; otherwise, null
     */
    public WaveObjectList getValueView() {
        return contentPane == null || contentPane.nameValuePanel == null ?
            null : contentPane.nameValuePanel.getValuePanel();
    }

    /**
     * Returns the verticalScrollBar.
     * @return the verticalScrollBar
     */
    public JScrollBar getVerticalScrollBar() {
        return contentPane == null ? null : contentPane.verticalScrollBar;
    }


    /**
     * Returns the portion of the view that is currently visible.
     * @return the visible area
     */
    public Rectangle getVisibleArea() {
        return contentPane.viewer.getVisibleArea();
    }

    @Override
    public ViewItem getDescriptor() {
        return ViewType.WAVEFORM;
    }

    @Override
    public void handleGuiEvent(GuiEvent e) {
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        if (commandHandler == null) {
            return;
        }

        commandHandler.handleTclEvent(tclEvent);
    }

    /**
     * Whether this waveform has a diff waveform
     *
     * @return true, if yes
     */
    public boolean hasDiff() {
        // Checks only the partner link, not diffMode.
        return diffWaveform != null;
    }

    /**
     * Refreshes the waveform.
     */
    public void refreshWaveform() {
        getWaveform().repaintWaveform();
    }

    /**
     * Outside Vitis Analyzer the menu passed in is returned unchanged, even when it is null.
     */
    public ResourcePopupMenu buildPopupMenu(ResourcePopupMenu oldMenu, String panelName) {
        if (!AppEnvironment.isVitisAnalyzer()) {
            return oldMenu;
        }

        ResourceMenuItem showAllMenuItem = null;

        // The signal list is checked directly so that building the menu never creates it.
        if (signalList != null && getSignalList().hasSelection()) {
            showAllMenuItem = new ResourceMenuItem("Show All", Messages.WaveformView_SHOW_ALL);
            showAllMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getSignalList().selectAllAndApply();
                }
            });
        }

        final ArrayList<Integer> selectedIds = getSignalTree().getSelectedObjectIds();
        // With no selected ids and no Show All entry, the old menu is returned untouched. The ids
        // may be null or empty.
        if (showAllMenuItem == null && !CollectionUtils.isNotEmpty(selectedIds)) {
            return oldMenu;
        }

        final ResourcePopupMenu menu = oldMenu != null
              ? oldMenu
              : new ResourcePopupMenu();

        // Without selected ids, only Show All is offered.
        if (!CollectionUtils.isNotEmpty(selectedIds)) {
            if (showAllMenuItem != null) {
                menu.add(showAllMenuItem);
            }

            return menu;
        }

        // The ids are captured when the menu is built, not when the item is clicked. Hide and Show
        // All Except clear the selection first, while Hide All Except keeps it.
        menu.add(new ResourceMenuItem(new AbstractAction("Hide") {
            @Override
            public void actionPerformed(ActionEvent e) {
                unselectAllButton.doClick();

                getSignalList().hideObjectIds(selectedIds);
            }
        }, Messages.WaveformView_HIDE));

        menu.addSeparator();

        menu.add(new ResourceMenuItem(new AbstractAction("Show All Except") {
            @Override
            public void actionPerformed(ActionEvent e) {
                unselectAllButton.doClick();

                getSignalList().showAllExceptObjectIds(selectedIds);
            }
        }, Messages.WaveformView_SHOW_ALL_EXCEPT));

        menu.add(new ResourceMenuItem(new AbstractAction("Hide All Except") {
            @Override
            public void actionPerformed(ActionEvent e) {
                getSignalList().hideOnlyObjectIds(selectedIds);
            }
        }, Messages.WaveformView_HIDE_ALL_EXCEPT));

        if (showAllMenuItem != null) {
            menu.add(showAllMenuItem);
        }

        menu.addSeparator();

        menu.add(new ResourceMenuItem(new AbstractAction("Export Signal ...") {

            @Override
            public void actionPerformed(ActionEvent e) {
                new ExportSignalDialog(WaveformView.this, WaveformView.this, getSignalTree().getSelectedPaths2()).showCentered();
            }
        }, Messages.WaveformView_EXPORT_SIGNAL));

        return menu;
    }

    public void onCreateToolbarExtras() { }

    public void hideSignals(ArrayList<Integer> indices) {
        getSignalList().hideOnlyObjectIds(indices);
    }

    public ArrayList<String> getSignalNamesAt(int index) {
        return getSignalList().getPathNamesForId(index);
    }

    @Override
    protected boolean isBuffered() {
        return false;
    }

    /**
     * Whether this view is already disposed.
     *
     * @return true, if yes
     */
    @Override
    public boolean isDisposed() {
        // A view is disposed once the base class says so or its executive has been released.
        return super.isDisposed() || executive == null;
    }

    /**
     * Returns true if addition of signals is enabled.
     * @return true if addition of signals is enabled
     */
    public boolean isAddEnabled() {
        return addEnabled;
    }

    /**
     * Returns the busy status.
     * @return the busy status
     */
    @Override
    public boolean isBlinking() {
        return busy;
    }

    /**
     * Whether the model has been modified or not.
     * @return true if the model has been modified
     */
    public boolean isModified() {
        return executive.isModified();
    }

    /**
     * Is this view closing
     *
     * @return closing
     */
    public boolean isClosing() {
        return closing;
    }

    /**
     * Whether the view may be closed without asking when its data goes away; true unless a view
     * that shows live hardware data says otherwise.
     */
    public boolean isAutoCloseable() {
        return true;
    }

    /**
     * Determines whether a search is in progress.
     * @return true if a search is in progress
     */
    public boolean isSearching() {

        return contentPane.isHeaderVisible();
    }

    /*
     * Whether is diff of a View
     */
    public boolean isDiffOf(WaveformView waveformView) {
        // True only in diff mode and only when the given view is the linked partner itself.
        return diffMode && diffWaveform == waveformView;
    }

    /**
     * Whether is suspended
     *
     * @return true, if yes
     */
    public boolean isSuspended() {
        return suspendCount > 0;
    }

    /**
     * Whether the view is setting its scroll bars from the executive; scroll events raised
     * meanwhile are not passed back to the executive.
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /** The component that dialogs opened from the view are placed over. */
    public java.awt.Component getDialogParent() {
        return getWindow() != null ? getWindow() : this;
    }

    /** {@inheritDoc} */
    @Override
    public void viewChanged(ViewEvent item) {
    }

    public void onSelectionChanged() {
    }

    public void onFilterToggled() {
    }

    public void onZoomChanged() {
    }

    public void onScrollChanged() {
    }

    public void onMarkerChanged() {
    }

    public void onTransitionChanged() {
    }

    public void onCursorChanged() {
    }

    public void onSignalsHidden() {
    }

    public void onSignalsShown() {
    }

    public void onRowsChanged() {
    }

    public void onDiffModeChanged() {
    }

    public void onDividerMoved() {
    }

    public void onDiffToggled() {
    }

    public void onNameChanged() {
    }

    public void onModelReloaded() {
    }

    public void refreshDiff(boolean refreshAfter) {
        scheduleDiffUpdate(refreshAfter);
    }

    /**
     * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        return 0;
    }

    /**
     * Releases the components and listeners of this view.
     */
    public void disposeViews() {
        TabBlinkManager.getInstance().removeTarget(this);

        // The suspend count is raised and never lowered here. A disposed view therefore stays
        // suspended, and a partner's pending diff timer keeps waiting instead of aligning against
        // it.
        adjustSuspend(true);

        if (host != null) {
            host.removeObserver(viewHelper);
        }

        // Clearing executive is what marks the view disposed (see isDisposed). This method
        // dereferences contentPane, commandHandler and listeners without checks, so it must run at
        // most once; cleanup enforces this through its executive null check.
        executive.dispose(true);

        executive = null;

        titleSource = null;

        contentPane.cleanup();
        contentPane = null;

        commandHandler.cleanup();
        commandHandler = null;

        listeners.cleanup();
        listeners = null;

        if (wavePanel != null) {
            wavePanel.cleanup();
            wavePanel = null;
        }

        if (splitPane != null) {
            splitPane.cleanup();
        }

        splitPane = null;

        // The view is detached from its host and emptied, so later host-based lookups find
        // nothing.
        host = null;
        removeAll();
    }

    /**
     * Logs runtime exceptions raised while processing events instead of propagating them.
     * @see java.awt.Component#processEvent(java.awt.AWTEvent)
     */
    @Override
    protected void processEvent(AWTEvent e) {

        // A runtime exception thrown while processing an event is logged, not propagated up
        // through event dispatch.
        try {

            super.processEvent(e);

        } catch (final RuntimeException ex) {
            AppEnvironment.logException(ex);
        }
    }

    @Override
    public void processKeyEvent(KeyEvent e) {
    }

    /**
     * Saves the divider location of the splitPane.
     */
    public void saveDividerLocations() {
        if (contentPane == null) {
            return;
        }

        // The divider locations are persisted under fixed keys and shared by all waveform views.
        ColorScheme.getInstance().putInt(
            "WAVEFORM_SPLITPANE_DIVIDER_LOCATION", contentPane.splitPane
            .getDividerLocation(0));
        ColorScheme.getInstance().putInt(
            "WAVEFORM_NAME_VALUE_SPLITPANE_DIVIDER_LOCATION", contentPane.nameValuePanel.splitPane
            .getDividerLocation(0));
    }

    /**
     * Shedule diff update
     *
     * @param refreshAfter
     *            refresh after update
     */
    public void scheduleDiffUpdate(final boolean refreshAfter) {

        // No partner means there is nothing to align. A closing view schedules no further work.
        if (!hasDiff() || closing) {
            return;
        }

        // Only one diff update can be pending at a time. A request made while the timer runs is
        // dropped, so the refreshAfter of the first request is the one that takes effect.
        if (updateTimer != null && updateTimer.isRunning()) {
            return;
        }

        // Creates a timer that retries on each tick until neither this view nor its diff partner
        // is suspended, then aligns the partner's times with this view's. The first argument is
        // the tick interval, 50.
        updateTimer = new ActionTimer(50, true, "Update Diff Waveform") {
            @Override
            public void timerActionPerformed() {
                try {
                    if (!hasDiff() || closing) {
                        updateTimer.stop();
                        updateTimer = null;
                        return;
                    }

                    // Wait until neither view is suspended.
                    if (diffWaveform.isSuspended() || isSuspended()) {
                        return;
                    }

                    // The timer is stopped and cleared before the work runs, so a
                    // scheduleDiffUpdate made during offsetTimes starts a new timer instead of
                    // being dropped.
                    updateTimer.stop();
                    updateTimer = null;

                    WaveformUtils.offsetTimes(WaveformView.this, diffWaveform, false, false);

                    // Refreshing the partner's toolbar after alignment keeps its transition
                    // buttons in step with the moved times.
                    if (refreshAfter) {
                        diffWaveform.updateToolbarState();
                    }
                } catch (Exception ex) {
                    AppEnvironment.logException(ex);
                }
            }
        };
    }

    @Override
    public void refresh() {
    }

    /**
     * Reloads the waveform signals.
     * @return false if no reload was done
     */
    public boolean reloadSignals(boolean keepSelection) {
        // Returns false without a tree. When keepSelection is set, it also returns false if the
        // tree suppresses reloads.
        if (getSignalTree() == null) {
            return false;
        }

        if (keepSelection && getSignalTree().isReloadSuppressed()) {
            return false;
        }

        getSignalTree().reloadSignals();

        return true;
    }

    /**
     * Set blinking status
     *
     * @param busy
     *            blinking status
     */
    @Override
    public void setBlinking(boolean busy) {
        this.busy = busy;
    }

    /**
     * Sets whether this view is closing
     *
     * @param closing
     *            is closing
     */
    public void setClosing(boolean closing) {
        this.closing = closing;

        // Closing cancels any pending diff update so the timer no longer touches this view.
        if (updateTimer != null) {
            updateTimer.stop();
        }

        updateTimer = null;
    }

    /**
     * Sets the new size.
     * @param newSize the new size
     */
    @Override
    public void onSizeChanged(Dimension newSize) {
        this.viewSize = newSize;
    }

    /**
     * Sets the new location.
     * @param loc the new location
     */
    @Override
    public void onLocationChanged(Point loc) {
        // Converts a screen location into coordinates relative to this component. For example, loc
        // (500,300) with the view on screen at (400,200) gives (100,100). getLocationOnScreen
        // requires the component to be showing.
        lastPoint = new Point(loc);
        lastPoint.translate(-getLocationOnScreen().x, -getLocationOnScreen().y);
    }

    /**
     * Sets the diff target
     * @param target the diff target
     */
    public void setDiffTarget(WaveformView target, boolean isDiff) {
        // The partner's executive is cached here. hasDiff checks only the partner, so
        // diffExecutive is non-null whenever hasDiff is true, provided the partner was not yet
        // disposed.
        diffWaveform = target;
        diffExecutive = (diffWaveform == null ? null : diffWaveform.executive);

        diffMode = isDiff;

        updateFilterIcon(modified);

        // An open filter is closed now and reopened on a later pass. The filter listener then runs
        // again with the new partner already linked, so the partner's filter is mirrored.
        if (isDiff && hasDiff() && filterButton != null && filterButton.isSelected()) {
            filterButton.doClick();

            SwingUtilities.invokeLater(() -> filterButton.doClick());
        }
    }

    /**
     * Sets the zoom level and time unit
     * @param level the zoom level
     * @param timeUnit the time unit
     */
    public void setZoom(float level, String timeUnit) {
        this.zoomLevel = level;
        this.timeUnit = timeUnit;
    }

    /**
     * Suspend WaveformView
     *
     * @param adjust
     *            whether to adjust the suspendCount
     */
    public void adjustSuspend(boolean adjust) {
        // true raises and false lowers the suspend count. Calls must be paired. The count is not
        // clamped, so an extra lowering call leaves it negative and the view reads as not
        // suspended.
        if (adjust) {
            suspendCount++;
        } else {
            suspendCount--;
        }
    }

    /**
     * Sets the title source.
     * @param titleSource the title source to set
     */
    public void setTitleSource(TitleSource titleSource) {
        this.titleSource = titleSource;
    }

    public void showSearch() {
        contentPane.zoomOut();
    }

    @Override
    public void onSourcingStarted() {
        SwingUtilities.invokeLater(() -> {
            if (isDisposed()) {
                return;
            }
            updateToolbarState();
        });
    }

    @Override
    public String toString() {
        return executive != null ? executive.toString() : "";
    }

    /**
     * uninstall any listeners here.
     */
    public void uninstallListeners() {
        EventBus.getInstance().removeListener(this);
        ColorScheme.getInstance().removeListener(this);
        TclCommandManager.getInstance().removeCommandListener(this);

        // The Vitis Analyzer listeners are removed here, as they were added in _installListeners.
        if (AppEnvironment.isVitisAnalyzer()) {
            PlanAhead.getInstance().removeListener(this);
            ReportActions.notifyProjectChanged((GuiEventListener) this);
        }

        if (undoableEditListener != null && getDockingManager() != null) {
            getDockingManager().removeUndoableEditListener(undoableEditListener);
            undoableEditListener = null;
        }
    }

    /**
     * Shows busy status
     *
     * @param report
     *            given report
     */
    protected void updateReloadingLabel(ReportBase report) {
        if (report != null && reloadingLabel != null) {
            reloadingLabel.setVisible(report.isRunning());
        }
    }

    /**
     * Sets the report this view shows and its busy status.
     */
    public void setReport(ui.waveform.report.WaveformReport report) {
        this.report = report;
        updateReloadingLabel(report);
    }

    /**
     * Called when the shown report changed: updates the busy status.
     */
    protected void handleReportChanged(ReportBase report) {
        updateReloadingLabel(report);
    }

    /**
     * Repaints the waveform with its current data.
     */
    public void updateDisplay() {
        if (getWaveform() != null) {
            getWaveform().updateDisplay();
        }
    }

    /**
     * A trailing "*" marks a modified model. For example, "top.wcfg*" is compared as "top.wcfg"
     * with a modified flag of true. The title is reapplied only when the base name or the modified
     * flag differs from the executive's.
     */
    public void updateTitle() {
        String title = getTitle();
        final boolean wasModified = title.endsWith("*");

        if (wasModified) {
            title = title.substring(0, title.length() - 1);
        }

        if (!title.equals(executive.getTitle())
            || wasModified != executive.isModified()) {
            String newTitle = executive.getTitle();

            if (executive.isModified()) {
                newTitle += "*";
            }

            applyTitle(newTitle);
        }
    }

    /**
     * Updates the dockable window's list of tabs and desktop.
     */
    @Override
    public void refreshHelper() {
        if (contentPane == null) {
            return;
        }

        this.contentPane.viewer.updateDisplay();
        this.viewHelper.refreshAll();

        updateToolbarState();
    }

    /**
     * Brings the enabled and selected states of the view's commands up to date after the
     * executive reports a change.
     */
    public void updateCommands() {
        if (viewHelper != null) {
            viewHelper.refreshAll();
        }
        updateToolbarState();
    }

    /**
     * Synchronize the state of the toolbar with its associated model.
     * @return true if the toolbar was updated
     */
    public boolean updateToolbarState() {
        // Returns false before the toolbar exists and after disposal. Callers can invoke it at any
        // time.
        if (executive == null || viewHelper == null) {
            return false;
        }

        // The save action is shared through the host. When it has no waveform, this view is bound
        // to it for the executable check and then unbound, so the action's state is not changed by
        // this query.
        final WaveformAction action = host != null ?
                (WaveformAction) host.findCommand(StandardCommand.WAVEFORM_SAVE_CONFIGURATION) : null;

        WaveformView oldWaveform = null;
        if (action != null) {
            oldWaveform = action.getWaveform();

            if (oldWaveform == null) {
                action.setWaveform(this);
            }
        }

        if (saveConfigButton != null) {
            saveConfigButton.setEnabled(action != null && action.isExecutable());
        }

        if (action != null && oldWaveform == null) {
            action.setWaveform((WaveformView) null);
        }
        // The zoom buttons come from the viewer's toolbar buttons added in createToolbar, and are
        // assumed present from then on.
        zoomInButton.setEnabled(executive.canZoomIn());
        zoomOutButton.setEnabled(executive.canZoomOut());
        zoomFitButton.setEnabled(executive.canZoomFull());

        unselectAllButton.setEnabled(true);

        goToCursorButton.setEnabled(true);
        goToTimeZeroButton.setEnabled(executive.canMoveStart());
        goToLastTimeButton.setEnabled(executive.canMoveEnd());

        // In diff mode a transition is reachable if either waveform has one, so the button is
        // enabled when either executive allows it.
        if (hasDiff()) {
            prevTransitionButton.setEnabled(executive.canPreviousTransition() ||
                                            diffExecutive.canPreviousTransition());
        } else {
            prevTransitionButton.setEnabled(executive.canPreviousTransition());
        }

        if (hasDiff()) {
            nextTransitionButton.setEnabled(executive.canNextTransition() ||
                                            diffExecutive.canNextTransition());
        } else {
            nextTransitionButton.setEnabled(executive.canNextTransition());
        }

        addMarkerButton.setEnabled(executive.canAddMarker());
        prevMarkerButton.setEnabled(executive.canPreviousMarker());
        deleteMarkersButton.setEnabled(executive.hasMarker());
        nextMarkerButton.setEnabled(executive.canNextMarker());
        swapCursorsButton.setEnabled(executive.canSwapCursors());

        if (removeButton != null) {
            removeButton.setEnabled(executive.hasWaveObjectSelection());
        }

        // Add and Remove are shown only when signals can be added. In that case Save Config is
        // hidden, even though it was created.
        if (!isAddEnabled()) {
            if (addButton != null) {
                addButton.setVisible(false);
            }

            if (removeButton != null) {
                removeButton.setVisible(false);
            }
        } else {
            if (addButton != null) {
                addButton.setVisible(true);
            }

            if (removeButton != null) {
                removeButton.setVisible(true);
            }

            if (saveConfigButton != null) {
                saveConfigButton.setVisible(false);
            }
        }

        contentPane.setHeaderState(false);

        return true;
    }

    /**
     * Synchronize the state of the undo actions.
     */
    public void updateUndoState() {
        if (commandHandler != null) {
            commandHandler.resizeComponent();
        }
    }

    /**
     * Synchronizes the view with the model.
     *
     * @param updateDiff
     *            force refresh waveformview
     */
    public void refreshState(boolean updateDiff, boolean reloadSignal) {
        // The first call only records initialization and does no refresh work. Every later call
        // reloads.
        if (!initialized) {
            initialized = true;
            return;
        }

        // The reload is bracketed by a suspend increment and decrement, so a pending diff update
        // does not align against a half-reloaded view.
        adjustSuspend(true);

        executive.loadPrefs();
        contentPane.reloadView(reloadSignal);

        adjustSuspend(false);

        if (updateDiff) {
            updateToolbarState();
        }

        // A diff update is scheduled on every refresh after the first. It returns at once when
        // there is no partner.
        refreshDiff(updateDiff);
    }

    /**
     * Handle property changes to the model.
     * @param evt the property change event
     */
    protected void handlePropertyChange(PropertyChangeEvent evt) {
    }

    @Override
    public void onOpen() {
        // Under flag Y, the base open handling is skipped.
        if (AppEnvironment.isFlagY()) {
            return;
        }

        super.onOpen();
    }

    @Override
    public void onClose() {
        super.onClose();

        // A closed document view hands activation to the document area's current waveform view, if
        // there is one.
        if (getDockableFrame() == null) {
            final WaveformView diffWaveform = host != null ? host.getDocumentArea().getCurrentWaveformView() : null;

            if (diffWaveform != null) {
                host.getDocumentArea().activate(diffWaveform);
            }
        }
    }

    /**
     * Saves the divider locations when detached.
     */
    @Override
    public void detach() {
        super.detach();

        // Under flag R, nothing is saved while the file chooser is showing.
        if (AppEnvironment.isFlagR() && FileDialogs.getFileChooser().isShowing()) {
            return;
        }

        saveDividerLocations();
    }

    @Override
    public void zoomDefault() {
    }

    @Override
    public void zoomFit() {
        executive.zoomFull();
    }

    /** Resets the view to show the whole waveform. */
    @Override
    public void reset() {
        zoomFit();
    }

    /** Nothing to deactivate: the view is never active in this sense (see isActive). */
    @Override
    public void deactivate() {
    }

    @Override
    public void zoomIn() {
        executive.zoomIn(1);
    }

    @Override
    public void zoomOut() {
        executive.zoomOut(1);
    }

    public void refreshSearchResults() {
        executive.loadZoomSettings();
    }

    /**
     * Null-safe. For example, "top_flat.wcfg" matches and "top.wcfg" does not.
     */
    public static boolean endsWithFlatSuffix(final String title) {
        return title != null && title.endsWith(FLAT_SUFFIX);
    }

    public boolean isFlatWaveform() {
        return endsWithFlatSuffix(getTitle());
    }

    /**
     * Sets the searchPanel
     * @param searchPanel the searchPanel
     */
    public void setSearchPanel(FilterProvider searchPanel) {
        this.searchPanel = searchPanel;
    }

    /**
     * @return the filters of the search panel
     */
    public FilterConfig getFirstMatch() {
        return searchPanel != null ? searchPanel.getFilters() : null;
    }

    /**
     * @return the persisted filters of the search panel
     */
    public FilterConfig getLastMatch() {
        return searchPanel != null ? searchPanel.getPersistedFilters() : null;
    }

    /**
     * Saves the filters of the search panel
     */
    public void stepSearch() {
        if (searchPanel != null) {
            searchPanel.saveFilters();
        }
    }

    /**
     * @return whether the search panel has the filter enabled
     */
    public boolean navigateSearch(boolean backward) {
        return searchPanel != null && searchPanel.isFilterEnabled(backward);
    }

    /**
     * Create the reloading icon
     *
     * @return the reloading icon
     */
    private RecordableLabel createReloadingIcon() {
        // The gui.animateIcons flag chooses the animated icon over the static one.
        final Icons autoReloading = FeatureFlags.getInstance().getBoolean("gui.animateIcons") ?
                Icons.AUTO_RELOADING : Icons.RUN_RUNNING_SIMPLE;

        RecordableLabel reloading = new RecordableLabel("Reloading ...", autoReloading.toIcon());
        reloading.setToolTipText("Auto-reloading. Manual reload can be re-enabled via the Settings.");
        reloading.setVisible(false);

        viewHelper.getLastBar().addExpansion();
        viewHelper.getLastBar().add(reloading);

        return reloading;
    }

    private void addNameValueToolbar() {
        // A fixed 25-pixel gap separates the compare panel from the buttons before it.
        this.viewHelper.getFirstBar().add(Box.createHorizontalStrut(25));

        nameValuePanel = new CompareToolBarPanel(this);
        viewHelper.getFirstBar().add(nameValuePanel);
        nameValuePanel.getCompareButton().setEnabled(hasMultipleSignals());
    }

    /**
     * Adds the described object to this view.
     *
     * @param icon the icon
     * @param label the label text
     * @param resource the resource
     * @return the newly added button
     */
    private ResourceToggleButton addIconButton(Icons icon,
                                               String label,
                                               Resource2 resource) {
        final ResourceToggleButton button = viewHelper.addNamedToggle(
            icon.getName(), icon, label, resource);
        button.addActionListener(commandHandler.buttonListener);
        return button;
    }

    /**
     * Adds the described object to this view.
     *
     * @param icon the icon
     * @param label the label text
     * @param resource the resource
     * @return the newly added button
     */
    private ResourceJideButton addPlainButton(Icons icon,
                                               String label,
                                               Resource2 resource) {
        final ResourceJideButton button = viewHelper.addNamedIconButton(
            icon.getName(), icon, label, resource);
        button.setToggled(false);
        button.addActionListener(commandHandler.buttonListener);

        return button;
    }

    /**
     * Instantiate a single waveform.
     */
    private void init3() {
        // Order matters here. The executive must exist before the listeners are installed, since
        // they key on its pointer, and before the title is set. contentPane and commandHandler
        // must exist before createToolbar, which uses the viewer and
        // commandHandler.buttonListener.
        this.executive = new WaveformExecutive(this, viewStart);

        _installListeners();

        setTitle(executive.getTitle());

        this.contentPane = new WaveformToplevel(this);

        this.commandHandler = new WaveformEventHandler(this);

        this.listeners = new MenuBuilder(this);

        setLayout(new BorderLayout());

        this.layeredPane = new JLayeredPane();

        // The content pane sits in the layered pane until initSplitPane moves it into the split
        // pane's content panel.
        layeredPane.add(contentPane, JLayeredPane.DEFAULT_LAYER);

        add(layeredPane, BorderLayout.CENTER);

        this.viewHelper = createToolbar();
        add(viewHelper, BorderLayout.NORTH);

        // Needs viewHelper, so it comes after the toolbar is created.
        refreshHelper();

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                contentPane.requestFocusInWindow();
            }
        });

        // The prefs file is set only for a non-empty config directory.
        final String configDir = WaveformUtils.configDir();

        if (StringUtils2.isNotEmpty(configDir)) {
            executive.setPrefsFile(configDir);
        }

        // When not running in the UI, the toolbar state and split pane are set up on a later
        // event-queue pass, and skipped if the view was disposed first.
        if (AppEnvironment.isRunningInUi()) {
            updateToolbarState();

            initSplitPane();
        } else {
            SwingUtilities.invokeLater(() -> {
                if (isDisposed()) {
                    return;
                }

                updateToolbarState();

                initSplitPane();
            });
        }

        // Preferences are reloaded on a later pass, after the prefs file has been set above.
        SwingUtilities.invokeLater(() -> {
            if (isDisposed()) {
                return;
            }

            executive.loadPrefs();

        });

        // Add key binding and action
        final String FIND_IN_FILES = "Find in files";
        final String ACTION_NAME = "find_in_files";

        getActionMap().put(ACTION_NAME, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
            }

        });

        final ShortcutBinding shortcutBinding = new ShortcutBinding(FIND_IN_FILES,
            ACTION_NAME, this) {
            @Override
            public void shortcutChanged(ShortcutEvent e) {
                super.shortcutChanged(e);

                // Each time the shortcut changes, its current keystroke is bound in the
                // ancestor-of-focused map, so it fires while focus is anywhere inside this view.
                KeyStroke keyStroke = ShortcutManager.getInstance().getKeyStroke(ACTION_NAME);

                WaveformView.this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, ACTION_NAME);
            }
        };

        ShortcutManager.getInstance().addBinding(shortcutBinding);
    }

    /**
     * Installs any listeners here.
     */
    private void _installListeners() {
        ColorScheme.getInstance().addListener(this);

        final EventBus eventBus = EventBus.getInstance();
        // All bus listeners are keyed by the executive's pointer, so this view gets only the
        // events for its own model.
        final long pointer = executive.getCPtr();

        eventBus.addListener(EventType.WAVEFORM_UPDATE_WAVEFORM, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_UPDATE_COMMANDS, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_RENAME_COMMAND, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_UPDATE_TITLE, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_CLOSE_WCFG, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_MODEL_EVENT, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_DELAYED_MODEL_EVENT, pointer, this);
        eventBus.addListener(EventType.WAVEFORM_GLASSPANE, pointer, this);

        TclCommandManager.getInstance().addCommandListener(this);

        if (getDockingManager() != null) {
            getDockingManager().addUndoableEditListener(undoableEditListener = new UndoableEditListener() {
                @Override
                public void undoableEditHappened(UndoableEditEvent e) {
                    // Undo-state work is moved to the event thread and skipped once the view is
                    // disposed.
                    SwingUtilities.invokeLater(() -> {
                        if (isDisposed()) {
                            return;
                        }

                        updateUndoState();
                    });
                }
            });
        }

        if (AppEnvironment.isVitisAnalyzer()) {
            PlanAhead.getInstance().addListener(this);
            ReportActions.getCurrentProject().addListener(this);
        }
    }

    /**
     * Initialize split pane
     */
    private void initSplitPane() {
        // The layered pane gets a BorderLayout so the split pane fills it.
        JComponent layeredPane = this.layeredPane;
        layeredPane.setLayout(new BorderLayout());

        // A single cell with no gaps.
        splitPane = new OptionsSplitPane(new GridLayout(1, 1, 0, 0)) {

            @Override
            protected Component createContentPanel() {
                return WaveformView.this.contentPane;
            }

            @Override
            protected Component createOptionsPanel() {
                // wavePanel exists only after the split pane builds its options panel. Code that
                // uses it assumes initSplitPane has run.
                wavePanel = new WaveformOptionsView(this, WaveformView.this);
                return wavePanel;
            }
        };

        layeredPane.add(splitPane);
    }
}
