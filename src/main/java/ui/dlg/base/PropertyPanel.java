package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import ui.LayoutHolderPanel;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.StandardCommand;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.timer.ActionTimer;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.PropertiesView;
import ui.views.PlanaheadTab;

/**
 * Abstract base class for panel-footprints in the property panel, that provide
 * editing functionality for a particular type of data model object.
 */
public abstract class PropertyPanel implements ActionListener {

    /**
     * viewContext is the host read from the view at construction, so the view passed to the constructor must not
     * be null.
     */
    protected LayoutHolderPanel viewContext;
    protected Component parentComponent;
    protected PlanaheadTab view;
    protected ToolBarPanel actionBar;
    protected JPanel statisticsPanel;

    /**
     * Next free row in the statistics form; each added table takes this row and increments it, and
     * rebuildStatistics resets it to 0.
     */
    protected int tableCount;

    /**
     * The tabbed pane set as this panel's context.
     */
    protected ResourceTabbedPane context;


    public PropertyPanel(PlanaheadTab view, Component parentComponent) {
        this.viewContext = view.getHost();
        this.parentComponent = parentComponent;
        this.view = view;
    }

    /**
     * initialized is set only after initContent returns, so if initContent throws, a later
     * ensureInitialized call runs it again.
     */
    private boolean initialized;
    protected abstract void initContent();


    /**
     * Initializes the content of the panel, once.
     */
    public void ensureInitialized() {
        if (this.initialized) {
            return;
        }
        this.initContent();
        this.initialized = true;
    }

    private SelectableObject currentObject;


    /**
     * Sets the object to be edited by this panel-footprint and notifies onObjectSet().
     */
    public void setObject(SelectableObject object) {
        // The object is stored before the hook runs, so getObject2 inside onObjectSet already
        // returns the new object.
        this.currentObject = object;
        this.onObjectSet(object);
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onObjectUnset(SelectableObject object2) { }

    /**
     * @return the object set on this panel-footprint by setObject()
     */
    public SelectableObject getObject2() {
        return currentObject;
    }

    /**
     * Invoked after the given object has been set on the panel-footprint to be edited.
     */
    protected abstract void onObjectSet(SelectableObject object2);

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onActivate() { }

    /**
     * @return the number of items this property panel has
     */
    public abstract int getItemCount();

    /**
     * creates the panel containing the columns for a given item
     * @return the panel with the item content
     */
    public abstract JPanel createItemPanel(int i);

    /**
     * gets the title of the given item
     * @return the title of the item
     */
    public abstract String getItemTitle(int i);

    public abstract Resource2 getItemLabelKey(int itemIdx);

    public void onRefresh(){	 }

    /**
     * checks if there were changes to the panel
     * @return true if there were changes
     */
    public boolean hasChanges() {
        return false;
    }

    /**
     * checks if an item was modified.
     * @return true if an item was modified; false otherwise
     */
    public boolean isItemModified(int itemIdx) {
        return false;
    }

    /**
     * checks if any item was modified.
     * @return true if any item was modified; false otherwise
     */
    public boolean isModified() {
        // With zero items this returns false; with the default isItemModified it is false unless a
        // subclass overrides it.
        for (int ii = 0; ii < this.getItemCount(); ii++) {
            if (this.isItemModified(ii)) {
                return true;
            }
        }
        return false;
    }

    public void setActionBar(ToolBarPanel actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Called when an item is selected; does nothing by default.
     * @param itemIdx the index of the item
     */
    public void onItemSelected(int itemIdx) {

    }


    /**
     * notifies the parent if modified
     * @param itemIdx the index of the item
     */
    protected void notifyIfModified(int itemIdx) {
        if (this.isItemModified(itemIdx)) {
            notifyParentModified();
        }
    }

    public void onItemClosed(int itemIdx) {

    }

    public void onItemChanged(int itemIdx) {

    }

    /**
     * The callbacks are dropped first, so a task finishing later finds onReady null: it neither
     * restarts nor runs onComplete.
     */
    public void clear() {
        onReady = null;
        onComplete = null;
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (initTask != null) {
            initTask.stopThread(false, 10L);
        }

    }

    /**
     * Must run before addStatisticsTables or rebuildStatistics, which use scrollPanel and table
     * set here.
     */
    protected void initStatisticsPanel() {
        this.statisticsPanel = new JPanel(new BorderLayout());
        this.statisticsPanel.setName("Statistics");
        this.scrollPanel = new StatisticsTablePanel();
        this.table = this.scrollPanel.getTable();
        this.statisticsPanel.add(this.scrollPanel, BorderLayout.CENTER);
    }

    /**
     * Adds tables to the gui form.
     */
    protected void addStatisticsTables(XmlNode data) {
        Objects.requireNonNull(data);
        // Kind 1 children are descended into recursively, kind 2 children become tables, and other
        // kinds are skipped; tables keep document order.
        XmlNode child = data.getFirstChild();
        while (child != null) {
            int kind = child.getKind();
            if (kind == 1) {
                this.addStatisticsTables(child);
            } else if (kind == 2) {
                TableModel model = child.createTableModel();
                if (model != null) {
                    // Assumes every model from createTableModel is an XmlTableModel; any other
                    // type fails here with a ClassCastException.
                    XmlNode.XmlTableModel tm = (XmlNode.XmlTableModel) model;
                    tm.formatNumericCells();
                }
                // Models with no rows get no panel and do not advance tableCount.
                if (model != null && model.getRowCount() > 0) {
                    JPanel tablePanel = this.createTablePanel(model);
                    this.table.addComponentRow(0, this.tableCount, tablePanel, false);
                    this.tableCount++;
                }
            }
            child = child.getNextSibling();
        }
    }

    private FormPanel table;

    private JPanel createTablePanel(TableModel model) {
        JPanel tablePanel = ComponentUtils.createTitledPanelOpt(model.toString(), false);

        JPanel formPanel = new JPanel(new BorderLayout());
        formPanel.setBorder(BorderFactory2.createPanelBorder());

        String tableName = "Statistics Table";
        final FilterableTable2 table = this.createStatisticsTable(model, Messages.PropertyPanels_STATISTICS_TABLE);
        formPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
        formPanel.add(table, BorderLayout.CENTER);

        tablePanel.add(formPanel, BorderLayout.CENTER);

        // add copy functionality
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    JPopupMenu popup = new ResourcePopupMenu();
                    JMenuItem copyItem = new ResourceMenuItem(StandardCommand.COPY);
                    copyItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // Copies selected cells with tabs between columns and newlines between
                            // rows, skipping rows with no selected cell. A null cell becomes a
                            // single space. Example: cells (0,1)="a", (0,2)="b", (2,1)="c" give
                            // "a\tb\nc".
                            StringBuilder sb = new StringBuilder();
                            StringBuilder newLine = null;
                            int linesAdded = 0;
                            int rows = table.getRowCount();
                            int columns = table.getColumnCount();
                            // add content of selection to string buffer
                            for (int i = 0; i < rows; i++) {
                                newLine = null;
                                for (int j = 0; j < columns; j++) {
                                    if (table.isCellSelected(i, j)) {
                                        Object item = table.getValueAt(i, j);
                                        if (newLine == null) {
                                            newLine = new StringBuilder("");
                                        } else {
                                            newLine.append('\t');
                                        }
                                        newLine.append(item != null ? item.toString() : " ");
                                    }
                                }
                                if (newLine != null) {
                                    // linesAdded only prevents a newline before the first copied
                                    // row.
                                    if (linesAdded != 0) {
                                        sb.append('\n');
                                    } else {
                                        linesAdded++;
                                    }
                                    sb.append(newLine.toString());
                                }
                            }

                            // create clipboard content
                            String s = sb.toString();
                            if (s != null) {
                                table.getToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
                            }
                        }
                    });

                    // add copy item
                    popup.add(copyItem);

                    // add export item
                    ResourceMenuItem exportItem = new ResourceMenuItem("Export to Spreadsheet...", Messages.PropertyPanels_EXPORT_TO_SPREADSHEET);
                    exportItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            new SpreadsheetExportDialog(view.getWindow(), table).showCentered();
                        }
                    });
                    exportItem.setEnabled(table.getRowCount() > 0);
                    popup.add(exportItem);

                    // show popup
                    ComponentUtils.showPopupAtEvent(popup, table, e);
                }
            }
        });
        return tablePanel;
    }
    
    /**
     * Creates a table for showing PropertyPanel property values.
     */
    protected FilterableTable2 createStatisticsTable(TableModel model, Resource2 tip) {
        // configureTable runs after finishSetup, so a subclass override of configureTable applies
        // its settings last.
        FilterableTable2 table = new FilterableTable2(model, tip);
        table.enableSortableWrapper();
        table.applyResultViewSettings();
        JTableUtils.fitAllColumnWidths(table);
        // Cell selection limited to one interval gives the copy handler a single rectangular
        // block.
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.finishSetup();
        configureTable(table);
        return table;
    }

    public void configureTable(FilterableTable2 table) {
        XmlNode.setTableCellRenderer(table);
    }

    private StatisticsTablePanel scrollPanel;

    JLabel statusLabel;

    private Runnable onReady;
    private Runnable onComplete;
    ActionTimer refreshTimer;
    BackgroundWorker initTask;

    /**
     * Shows the specified panel when the specified runnable has completed.
     * @param panel the panel that shows the progress while waiting
     * @param canceller cancels the computation when the user presses Cancel
     * @param onReady to be called when the panel should be shown
     * @param onComplete called after onReady has finished running, unless the task was cancelled
     */
    protected void showWhenReady(JPanel panel, final FloorplanSession.StatsCanceller canceller, Runnable onReady, Runnable onComplete) {
        // The callbacks are stored before anything else. A task or refresh timer that is already
        // in flight reads these fields later and so picks up the newest onReady.
        this.onReady = onReady;
        this.onComplete = onComplete;

        // stop a previous task that is still running
        if (initTask != null && initTask.isThreadAlive()) {
            initTask.stopThread(false, 10L);
        }

        // only proceed if no refresh timer or task: otherwise, things have likely been scheduled already
        if (initTask == null && (refreshTimer == null || !refreshTimer.isRunning())) {
            // to be safe, just call this whether the task is complete or not; it will know what to do based on
            // which stuff is present or not
            this.startInitTimer(panel, canceller);

            // if the environment is current busy, wait a bit until the environment calms down
            if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning() || BackgroundWorker.isAnyRunning()) {
                // Polls until the environment is idle. It stops itself once onReady is cleared by
                // completion, clear() or cleanup().
                refreshTimer = new ActionTimer(500, true, true, "Init Later Timer") {
                    @Override
                    public void timerActionPerformed() {
                        // stop if onReady has completed
                        if (PropertyPanel.this.onReady == null) {
                            PropertyPanel.this.refreshTimer = null;
                            this.stop();
                        } else if (!AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning() && !BackgroundWorker.isAnyRunning()) {
                            // The timer is stopped and cleared before the task starts, so the
                            // overlay check no longer counts it as running.
                            this.stop();
                            PropertyPanel.this.refreshTimer = null;

                            // reset the waiting status text (if present)
                            if (PropertyPanel.this.statusLabel != null) {
                                PropertyPanel.this.statusLabel.setText("Computing statistics. Please wait...");
                            }

                            // actually start executing the initialization task
                            PropertyPanel.this.startInitTask();
                        }

                    }
                };
            } else {
                this.startInitTask();
            }
        }
    }

    private void startInitTimer(final JPanel panel, final FloorplanSession.StatsCanceller canceller) {
        new ActionTimer(250, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // && binds tighter than ||. The overlay is shown when the refresh timer is
                // running, or when a task exists and is not cancelled.
                if (PropertyPanel.this.refreshTimer != null && PropertyPanel.this.refreshTimer.isRunning() || PropertyPanel.this.initTask != null && !PropertyPanel.this.initTask.isCancelled()) {
                    // remove all existing components, and replace by "calculating statistics" message
                    panel.removeAll();
                    JPanel panel2 = new JPanel();
                    OverlayPanel title = new OverlayPanel(panel2, false);
                    title.setBackground(ThemeColors.getBackgroundColor());
                    String emptyText = "No content";

                    JPanel m = new JPanel();
                    m.setBackground(ThemeColors.getBackgroundColor());
                    m.setLayout(new BoxLayout(m, BoxLayout.Y_AXIS));

                    JProgressBar p = new JProgressBar();
                    p.setIndeterminate(true);
                    // Kept in a field so the refresh timer can switch the text back once the task
                    // starts.
                    PropertyPanel.this.statusLabel = new JLabel("Computing statistics. Please wait...");

                    // if the refreshTimer is running instead, tell the user that it waits for a background task
                    if (PropertyPanel.this.refreshTimer != null && PropertyPanel.this.refreshTimer.isRunning()) {
                        PropertyPanel.this.statusLabel.setText("Waiting for background task to complete...");
                    }

                    PropertyPanel.this.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
                    PropertyPanel.this.statusLabel.setForeground(Color.gray);
                    p.setPreferredSize(new Dimension(ComponentUtils.scaleFloat(60), ComponentUtils.scaleFloat(8)));
                    p.setBorderPainted(false);

                    // assemble all nice components and put them into the panel
                    m.add(PropertyPanel.this.statusLabel);
                    m.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(4)));
                    m.add(p);
                    m.add(Box.createVerticalStrut(ComponentUtils.scaleFloat(4)));
                    Action cancel = new AbstractAction() {
                        { //initializer block
                            this.putValue(Action.NAME, "Cancel");
                        }

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            // With a null canceller the Cancel button does nothing.
                            if (canceller != null) {
                                canceller.cancel();
                            }
                        }
                    };
                    ResourceJButton c = new ResourceJButton(cancel, Messages.PropertyPanels_CANCEL);
                    // Capping the maximum at the preferred size keeps BoxLayout from stretching
                    // the button; 0.5f centres it on the vertical axis.
                    c.setMaximumSize(c.getPreferredSize());
                    c.setAlignmentX(0.5f);
                    JPanel f = new JPanel(new FlowLayout());
                    f.add(c);
                    m.add(f);

                    title.addOverlayComponent(m);
                    title.setOverlayVisible(true);
                    panel.add(title);

                    panel.revalidate();
                    panel.repaint();
                }
            }
        }, true, false, "PropertyPanels Timer");
    }

    private void startInitTask() {
        initTask = new BackgroundWorker("Init Property Panels") {
            @Override
            public Object doInBackground() {
                // onReady is read once, so a reassignment during the run does not affect this run.
                // It is returned so done() can tell whether the result is still current.
                Runnable ready = PropertyPanel.this.onReady;
                if (ready != null) {
                    ready.run();
                }

                return ready;
            }

            @Override
            public void done() {
                // Cleared first, so showWhenReady can start a new task and the overlay timer no
                // longer counts this one as pending.
                PropertyPanel.this.initTask = null;
                Object res = this.getValue();
                // A null result, or one that is not the current onReady, is stale. onComplete is
                // skipped, and a new task runs only if a newer onReady is waiting.
                if (res == null || PropertyPanel.this.onReady == null || res != PropertyPanel.this.onReady) {
                    // restart if a new onReady was set meanwhile
                    if (PropertyPanel.this.onReady != null) {
                        PropertyPanel.this.startInitTask();
                    }
                    return;
                }

                // Clearing onReady before onComplete also makes a running refresh timer stop on
                // its next tick. onComplete is skipped for a cancelled task.
                PropertyPanel.this.onReady = null;
                if (PropertyPanel.this.onComplete != null && !this.isCancelled()) {
                    (PropertyPanel.this.onComplete).run();
                }
                PropertyPanel.this.statusLabel = null;
            }

            @Override
            protected boolean isCounted() {
                return true;
            }
        };
        initTask.start();
    }

    /**
     * clears out the old statistics and rebuilds it from the new XML node.
     *
     * @param stats xml showing the new statistics node
     */
    protected void rebuildStatistics(XmlNode stats) {
        // resetContent records the scroll position before clearing. Resetting tableCount places
        // the new tables from row 0 again.
        this.scrollPanel.resetContent();
        this.statisticsPanel.removeAll();
        this.statisticsPanel.add(this.scrollPanel, BorderLayout.CENTER);
        this.tableCount = 0;
        this.addStatisticsTables(stats);
    }

    protected void registerSaveAction() {
        // setActionBar must have been called first; otherwise actionBar is null here.
        this.actionBar.setCommandEnabled("save", this.isSaveEnabled());
    }

    protected boolean isSaveEnabled() {
        return true;
    }

    public ResourceTabbedPane getContext() {
        return this.context;
    }

    public void setContext(ResourceTabbedPane context2) {
        this.context = context2;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // override in client
    }

    /**
     * Unlike clear(), this also drops statusLabel and cancels the task through stopTimers rather
     * than stopThread.
     */
    public void cleanup() {
        this.statusLabel = null;
        this.onReady = null;
        this.onComplete = null;
        if (this.refreshTimer != null) {
            this.refreshTimer.stop();
            this.refreshTimer = null;
        }
        this.stopTimers();
    }

    /**
     * Only a PropertiesView container gets applyEdits; any other component is left alone.
     */
    public void notifyParentModified() {
        if (this.parentComponent instanceof PropertiesView) {
            ((PropertiesView) this.parentComponent).applyEdits();
        }
    }


    public abstract boolean canApply();

    public void onApply() {


    }

    /**
     * A new empty list on every call, so callers may modify it.
     */
    public ArrayList<ActionItem> getToolbarItems() {
        return new ArrayList<ActionItem>();
    }

    public BannerPanel2.BannerStyleKind getMessageType() {
        return BannerPanel2.BannerStyleKind.INFO;
    }

    /**
     * null means no help topics; callers must handle it.
     */
    public String[] getHelpTopics() {
        return null;
    }

    public void stopTimers() {
        if (this.refreshTimer != null) {
            this.refreshTimer.stop();
            this.refreshTimer = null;
        }
        if (this.initTask != null) {
            this.initTask.cancelWorker();
        }
    }
}
