/*
 * Builds a Swing panel that lists boards in a BoardTable and narrows them with three linked combo
 * boxes for vendor, name and board revision, above a toolbar with search, collapse, expand and
 * group-by controls. The panel passes itself to the table as its board provider and filter
 * control. getBoards applies the three current combo selections to the project's full board list.
 * A SELECTED item event from any combo runs update, which rebuilds the vendor, name and revision
 * lists in that order, each from the choice restored just before it, then refreshes the table and
 * reapplies the search text. When the board store flag is on and no project is given, the panel
 * also builds install and refresh buttons and a catalog label, and Refresh runs a non-modal
 * progress task that refreshes the board store catalog.
 */
package ui.views.boardchooser;

import com.jidesoft.grid.Row;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXPanel;

import ui.PlanAheadTab;
import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.common.FeatureFlags;
import ui.dlg.DownloadBoardsDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.resource.Resource2;
import ui.frmwork.xhub.AppInfo;
import ui.frmwork.xhub.BoardCatalog;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.JTableUtils;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

/**
 * Panel for choosing boards, with vendor, name and board revision filters.
 */
public class BoardChooserPanel extends JPanel
        implements ItemListener,
        BoardConnectorDialogs.BoardProvider,
        BoardConnectorDialogs.FilterControl {

    /**
     * The three filter combos. Each is a FilterComboBox, so it also sits in filters and sends its
     * item events to itemStateChanged.
     */
    protected BoardConnectorDialogs.FilterFieldPanel vendorFilter;
    protected BoardConnectorDialogs.FilterFieldPanel nameFilter;
    protected BoardConnectorDialogs.FilterFieldPanel boardRevFilter;
    /**
     * Filled by the FilterComboBox constructor. Field initializers run before init, so this list
     * already exists when buildFilterPanel creates the combos. update passes it to
     * BoardConnectorDialogs.setAllFilterEnabled at the start and end of each rebuild.
     */
    private List<BoardConnectorDialogs.FilterFieldPanel> filters = new ArrayList<>();
    private BoardTable boardTable;
    private ProjectManager project;
    /**
     * Holds the reset button, the optional install button and the filter row built by
     * buildFilterPanel. hideControls shows or hides it as a whole.
     */
    private JPanel topPanel;
    private BoardConnectorDialogs.QuickFilterPanel tablePanel;
    /**
     * Created only when the board store flag is on and no project is set, so every later use
     * checks it for null.
     */
    private ResourceJButton installButton;
    /**
     * Set only in the branch where AppEnvironment.isAlwaysTrueP() holds, which is why init and
     * hideControls test it for null.
     */
    private ResourceJButton refreshButton;
    /**
     * Created only together with the refresh button, and only when a board store catalog is found.
     */
    private RecordableLabel catalogLabel;
    /**
     * False unless set by the two-argument constructor or by setEmbedded. It decides whether the
     * banner and the refresh button are shown.
     */
    private boolean embedded;
    /**
     * Built by buildStorePanel after buildFilterPanel has run, so it is still null while the
     * filter panel is assembled.
     */
    private ToolBarPanel storeButton;
    private BannerPanel2 banner;

    /**
     * Sets embedded and project before init, because init reads both to choose the layout and
     * which store controls to create.
     */
    public BoardChooserPanel(ProjectManager projectManager, boolean isEmbedded) {
        super(new BorderLayout());
        embedded = isEmbedded;
        project = projectManager;
        init();
    }

    /**
     * Leaves embedded false, so the banner can still appear when its setting is on and no project
     * is given.
     */
    public BoardChooserPanel(ProjectManager projectManager) {
        super(new BorderLayout());
        project = projectManager;
        init();
    }

    private void init() {
        banner = new BannerPanel2(false);
        banner.setStyle(BannerPanel2.BannerStyleKind.INFO);

        // The setting defaults to true. The Dismiss link below writes false to the same key, so
        // later panels start with the banner hidden.
        boolean noticeDisplayed = ColorScheme.getInstance()
                .getBoolSetting("BOARD_PAGE_REFRESH_BANNER", true);

        banner.setVisible(noticeDisplayed);

        ActionItem aitem = new ActionItem("To fetch the latest available boards from git repository, click on 'Refresh' button. ",
                null);
        ArrayList<ActionItem> actions = new ArrayList<>();
        // Dismissing clears the setting and hides the banner at once, without rebuilding the
        // layout.
        BannerAction action = new BannerAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ColorScheme.getInstance().setBoolSetting("BOARD_PAGE_REFRESH_BANNER", false);
                banner.setVisible(false);
            }
        };
        ActionItem closeLink = new ActionItem("Dismiss", action, null);
        actions.add(aitem);
        actions.add(closeLink);
        banner.setItems(actions);
        banner.setBackground(Color.LIGHT_GRAY);

        // banner must already exist here because buildFilterPanel may hide it. tablePanel must
        // exist before buildStorePanel binds its search button to it, and storeButton must exist
        // before wrapWithHeader uses it.
        topPanel = buildFilterPanel();

        boardTable = new BoardTable(project, this,
                PaResource.BoardChooser_BOARD_TABLE);

        tablePanel = BoardConnectorDialogs.createTreeFilterPanel(boardTable);

        buildStorePanel();

        add(ComponentUtils.wrapWithHeader(storeButton, tablePanel));

        // The banner sits above the filters only for a panel that is not embedded, has no project
        // and still has the setting on. Otherwise the filter panel is placed alone with the same
        // 3-pixel inset.
        if (noticeDisplayed && !embedded && project == null) {
            TextPanel topPan = new TextPanel(new BorderLayout());
            topPan.add(topPanel, BorderLayout.CENTER);
            topPan.add(banner, BorderLayout.NORTH);
            topPan.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
            add(topPan, BorderLayout.NORTH);
        } else {
            add(topPanel, BorderLayout.NORTH);
            topPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
        }

        // The refresh button and the optional catalog label form a strip along the bottom,
        // separated by a 5-pixel top gap.
        if (refreshButton != null) {
            JPanel catalogPanel = new JPanel(new BorderLayout());
            catalogPanel.add(refreshButton, BorderLayout.WEST);

            if (catalogLabel != null) {
                catalogPanel.add(catalogLabel);
            }

            catalogPanel.setBackground(ThemeColors.getPanelBackground());
            catalogPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
            add(catalogPanel, BorderLayout.SOUTH);
        }

    }

    public Map<BoardComponent, BoardComponent> getSelectionMap() {
        return boardTable.getSelectionMap();
    }

    /**
     * Also passes the flag to the table. The layout that init chose is not rebuilt.
     */
    public void setEmbedded(boolean isEmbedded) {
        this.embedded = isEmbedded;
        boardTable.setEmbedded(embedded);
    }

    /**
     * The filter row and the search field follow the argument on every panel. The store toolbar,
     * catalog label and banner are changed only on embedded or project-bound panels; there the
     * refresh button is always hidden, and the banner comes back only if its setting has not been
     * cleared.
     */
    public void hideControls(boolean hideControls) {
        topPanel.setVisible(!hideControls);
        tablePanel.setSearchShown(!hideControls);

        if (embedded || project != null) {
            storeButton.setVisible(!hideControls);
            if (refreshButton != null) {
                refreshButton.setVisible(false);
            }
            if (catalogLabel != null) {
                catalogLabel.setVisible(!hideControls);
            }

            boolean noticeDisplayed = ColorScheme.getInstance()
                    .getBoolSetting("BOARD_PAGE_REFRESH_BANNER", true);

            if (!noticeDisplayed) {
                banner.setVisible(false);
            } else {
                banner.setVisible(!hideControls);
            }
        }
    }

    /**
     * Only saves the search field's filter history; the table selection is not touched.
     */
    public void refreshSelection() {
        tablePanel.saveFilterHistory();
    }

    public void addTableMouseListener(MouseListener listener) {
        boardTable.addMouseListener(listener);
    }

    public void removeTableMouseListener(MouseListener listener) {
        boardTable.removeMouseListener(listener);
    }

    public void addTableKeyListener(KeyListener listener) {
        boardTable.addKeyListener(listener);
    }

    public void removeTableKeyListener(KeyListener listener) {
        boardTable.removeKeyListener(listener);
    }

    /**
     * Adds the listener to the table if it is a ListSelectionListener or a TableModelListener.
     *
     * @param listener the table listener
     */
    public void addTableListener(Object listener) {
        // A listener that implements both interfaces is registered with both the selection model
        // and the table model.
        if (listener instanceof ListSelectionListener) {
            final ListSelectionModel selectionModel = boardTable.getSelectionModel();
            selectionModel.addListSelectionListener((ListSelectionListener) listener);
        }

        if (listener instanceof TableModelListener) {
            final TableModel model = boardTable.getModel();
            model.addTableModelListener((TableModelListener) listener);
        }
    }

    /**
     * Removes the listener from the table if it is a ListSelectionListener or a TableModelListener.
     *
     * @param listener the table listener
     */
    public void removeTableListener(Object listener) {
        // Mirrors addTableListener, so a listener added as both kinds is removed from both.
        if (listener instanceof ListSelectionListener) {
            final ListSelectionModel selectionModel = boardTable.getSelectionModel();
            selectionModel.removeListSelectionListener((ListSelectionListener) listener);
        }

        if (listener instanceof TableModelListener) {
            final TableModel model = boardTable.getModel();
            model.removeTableModelListener((TableModelListener) listener);
        }
    }

    /**
     * The index from indexOfBoard is used directly into the list from getRows(true), so both must
     * follow the same row order. A negative index means the board is not in the table, and the
     * selection is cleared instead.
     */
    public void selectBoard(Board board) {
        int index = boardTable.indexOfBoard(board);

        if (index >= 0) {
            List<Row> rows = boardTable.getRowModel().getRows(true);
            boardTable.setSelectedRow(rows.get(index));
        } else {
            boardTable.clearSelection();
        }
    }

    public BoardTable.BoardSortModel getSortModel() {
        return boardTable.getSortModel();
    }

    @Override
    public List<Board> getBoards() {
        // The busy mark covers only the listing call, not the three filter passes below. Each pass
        // also tells the table which filter value is active.
        HangMonitorQueue.markBusy(true);
        List<Board> boards = Board.listBoards(project);
        List<Board> filteredBoards = new ArrayList<>(boards);
        HangMonitorQueue.markBusy(false);

        //filtering on vendor item..
        Object vendorSelection = vendorFilter.getSelectedItem();
        // The loop walks the unfiltered list while removing from the copy, so removals never
        // disturb the iteration. Example: with boards from vendors A, B, A and A selected, the two
        // A boards remain.
        if (vendorSelection != null && !"All".equals(vendorSelection)) {
            for (Board board : boards) {
                if (!vendorSelection.equals(board.getVendor())) {
                    filteredBoards.remove(board);
                }
            }

            boardTable.setVendorFilter(vendorSelection.toString());
        } else {
            boardTable.setVendorFilter("All");
        }

        //filtering on name item..
        Object nameSelection = nameFilter.getSelectedItem();

        // 'All Remaining' keeps boards whose display name equals any entry in the name combo.
        // update fills that combo only with the selected vendor's names, so this keeps every
        // remaining board of that vendor.
        if (nameSelection != null && !"All".equals(nameSelection)) {
            Collection<Object> nameSelections = new HashSet<>();

            if ("All Remaining".equals(nameSelection)) {
                int nameItems = nameFilter.getItemCount();

                for (int i = 0; i < nameItems; i++) {
                    nameSelections.add(nameFilter.getItemAt(i));
                }
            } else {
                nameSelections.add(nameSelection);
            }

            // Walking backwards means removing index i never shifts an element that has not been
            // visited yet.
            for (int i = filteredBoards.size() - 1; i >= 0; i--) {
                if (!nameSelections.contains(filteredBoards.get(i).getDisplayName())) {
                    filteredBoards.remove(i);
                }
            }

            boardTable.setNameFilter(nameSelection.toString());
        } else {
            boardTable.setNameFilter("All");
        }

        //filtering on board revision item..
        Object revSelection = boardRevFilter.getSelectedItem();
        if (revSelection != null && !revSelection.equals("All")) {
            // 'Latest' keeps only boards that also appear in Board.listLatestBoards, compared with
            // Board equality. Any other value keeps boards whose revision string equals it.
            if (revSelection.equals("Latest")) {
                filteredBoards.retainAll(Board.listLatestBoards(project));
            } else {
                Collection<Object> revisionSelections = new HashSet<>();
                revisionSelections.add(revSelection);

                for (int i = filteredBoards.size() - 1; i >= 0; i--) {
                    if (!revisionSelections.contains(filteredBoards.get(i).getBoardRevision())) {
                        filteredBoards.remove(i);
                    }
                }
            }
        }

        // A null revision selection leaves the table's revision filter as it was.
        if (revSelection != null) {
            boardTable.setRevisionFilter(revSelection.toString());
        }

        //mark the filter as applied when a specific board revision is selected
        boardTable.setFilterApplied(false);
        // The flag was cleared just above, so only a specific revision leaves it true; 'All' and
        // 'Latest' both leave it false.
        if (revSelection != null && !revSelection.equals("All") && !revSelection.equals("Latest")) {
            boardTable.setFilterApplied(true);
        }

        return filteredBoards;
    }

    @Override
    public void update() {
        // The matching false call comes at the very end, so the three combo rebuilds and the table
        // refresh all run between the two calls.
        BoardConnectorDialogs.setAllFilterEnabled(filters, true);

        //refreshing vendor filter..
        Object oldVendorSelection = vendorFilter.getSelectedItem();
        // Local and catalog vendors are merged in one set, so a vendor found in both appears once.
        Set<String> vendorSet = new HashSet<>();
        List<Board> boards = Board.listBoards(project);
        List<AppInfo> catalogboards = getCatalogBoards();

        for (Board board : boards) {
            vendorSet.add(board.getVendor());
        }

        for (AppInfo catalogboard : catalogboards) {
            vendorSet.add(catalogboard.getVendor());
        }

        // Sorted ignoring case, then 'All' goes first. Example: {beta, Alpha} becomes [All, Alpha,
        // beta].
        List<String> vendors = new ArrayList<>(vendorSet);
        Collections.sort(vendors, StringUtils2.caseInsensitiveOrder());
        vendors.add(0, "All");

        // A DefaultComboBoxModel built from an array selects its first entry. Without a restored
        // choice, the vendor combo therefore falls back to 'All'.
        vendorFilter.setModel(new DefaultComboBoxModel(vendors.toArray()));

        if (vendors.contains(oldVendorSelection)) {
            vendorFilter.setSelectedItem(oldVendorSelection);
        }

        //refreshing name filter..
        Object oldNameSelection = nameFilter.getSelectedItem();
        // Read after the restore above, so the name list follows the vendor now shown, not the one
        // from before the rebuild.
        Object newVendorSelection = vendorFilter.getSelectedItem();
        Set<String> nameSet = new HashSet<>();
        List<String> names;

        // Under 'All', every local and catalog name is listed after an 'All' head. Under a
        // specific vendor, only that vendor's names are listed after an 'All Remaining' head; if
        // there are none, no head is added and the combo is left empty with no selection.
        if ("All".equals(newVendorSelection)) {
            for (Board board : boards) {
                nameSet.add(board.getDisplayName());
            }

            for (AppInfo catalogboard : catalogboards) {
                nameSet.add(catalogboard.getDisplayName());
            }

            names = new ArrayList<>(nameSet);
            Collections.sort(names, StringUtils2.caseInsensitiveOrder());
            names.add(0, "All");
        } else {
            for (Board board : boards) {
                if (board.getVendor().equals(newVendorSelection)) {
                    nameSet.add(board.getDisplayName());
                }
            }

            for (AppInfo catalogboard : catalogboards) {
                if (catalogboard.getVendor().equals(newVendorSelection)) {
                    nameSet.add(catalogboard.getDisplayName());
                }
            }

            names = new ArrayList<>(nameSet);
            Collections.sort(names, StringUtils2.caseInsensitiveOrder());

            if (!names.isEmpty()) {
                names.add(0, "All Remaining");
            }
        }

        // Unless the old name is restored below, the default is the first entry: 'All' or 'All
        // Remaining'.
        nameFilter.setModel(new DefaultComboBoxModel(names.toArray()));

        if (names.contains(oldNameSelection)) {
            nameFilter.setSelectedItem(oldNameSelection);
        }

        //refreshing board rev filter..
        Object oldBoardRevSelection = boardRevFilter.getSelectedItem();
        Object newNameSelection = nameFilter.getSelectedItem();
        Set<String> boardRevSet = new HashSet<>();
        List<String> boardRevs;

        // Revisions come from local boards only, not from catalog entries. Under 'All Remaining'
        // every combo entry is matched, including the 'All Remaining' entry itself, which matches
        // no board. A null name selection falls to the last branch and collects nothing.
        if ("All".equals(newNameSelection)) {
            for (Board board : boards) {
                boardRevSet.add(board.getBoardRevision());
            }
        } else if ("All Remaining".equals(newNameSelection)) {
            int nameCount = nameFilter.getItemCount();

            for (int i = 0; i < nameCount; i++) {
                Object nameItem = nameFilter.getItemAt(i);

                for (Board board : boards) {
                    if (board.getDisplayName().equals(nameItem)) {
                        boardRevSet.add(board.getBoardRevision());
                    }
                }
            }
        } else {
            for (Board board : boards) {
                if (board.getDisplayName().equals(newNameSelection)) {
                    boardRevSet.add(board.getBoardRevision());
                }
            }
        }

        // 'All' is put at the head, then 'Latest' ahead of it. For revisions 1.1 and 1.0 the list
        // becomes [Latest, All, 1.0, 1.1], and 'Latest' is the default unless the old choice is
        // restored.
        boardRevs = new ArrayList<>(boardRevSet);
        Collections.sort(boardRevs, StringUtils2.caseInsensitiveOrder());
        boardRevs.add(0, "All");
        boardRevs.add(0, "Latest");

        boardRevFilter.setModel(new DefaultComboBoxModel(boardRevs.toArray()));

        if (boardRevs.contains(oldBoardRevSelection)) {
            boardRevFilter.setSelectedItem(oldBoardRevSelection);
        }

        // The table is refreshed only after all three combos hold their final selections.
        boardTable.update();

        updateCatalogLabel();

        BoardConnectorDialogs.setAllFilterEnabled(filters, false);
    }

    @Override
    public void reset() {
        // Each combo is set to 'All' before the rebuild. update keeps 'All' wherever the rebuilt
        // list still contains it, which the vendor and revision lists always do. The search text
        // is then applied again to the new rows.
        vendorFilter.setSelectedItem("All");
        nameFilter.setSelectedItem("All");
        boardRevFilter.setSelectedItem("All");
        update();

        applyFilter3();
    }

    /**
     * Reads the search field's current text and applies it again, so text filtering still holds
     * after the rows are rebuilt.
     */
    public void applyFilter3() {
        String text = tablePanel.getFilterField().getText();
        tablePanel.getFilterField().applyFilter(text);
    }

    public void clearTableData() {
        boardTable.clearTableData();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events count; the DESELECTED event of the same change is ignored, so one
        // change leads to one rebuild.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            update();
            applyFilter3();
        }
    }

    /**
     * Creating one is enough to wire a combo into update: it adds itself to filters and sends its
     * item events to the outer panel.
     */
    protected class FilterComboBox extends BoardConnectorDialogs.FilterFieldPanel {

        public FilterComboBox(Resource2 resource) {
            super(resource);
            filters.add(this);
            this.addItemListener(BoardChooserPanel.this);
        }
    }

    /**
     * Returns an empty list when no board store catalog exists. Null entries are removed, so
     * update can call getVendor and getDisplayName on every element.
     */
    private ArrayList<AppInfo> getCatalogBoards() {
        //AppInfo from each Catalog Repo
        BoardCatalog bCatalog = XHubUtils.findCatalog(XHubUtils.boardStoreName);
        if (bCatalog == null) {
            return new ArrayList<AppInfo>();
        }
        ArrayList<AppInfo> catalogBoards = new ArrayList(XHubUtils.listApps(bCatalog));
        catalogBoards.removeIf(catalogBoard -> catalogBoard == null);
        return catalogBoards;
    }

    private JPanel buildFilterPanel() {

        vendorFilter = new FilterComboBox(
                PaResource.BoardChooser_VENDOR);
        JLabel vendorLabel = new JLabel("Vendor: ");
        vendorLabel.setLabelFor(vendorFilter);

        String titleName = "Name";
        nameFilter = new FilterComboBox(
                PaResource.BoardChooser_NAME);
        // The prototype value fixes the name combo's preferred width from a long sample name
        // rather than from the current entries.
        nameFilter.setPrototypeDisplayValue("Kintex UltraScale+ KCU116 Evaluation Platform");
        JLabel nameLabel = new JLabel("Name: ");
        nameLabel.setLabelFor(nameFilter);

        String boardRevTitle = "Board Rev";
        boardRevFilter = new FilterComboBox(
                PaResource.BoardChooser_BOARD_REV);
        JLabel boardRevLabel = new JLabel("Board Rev: ");
        boardRevLabel.setLabelFor(boardRevFilter);

        JPanel filterPanel = new JPanel();
        GroupLayout layout = new GroupLayout(filterPanel);
        filterPanel.setLayout(layout);

        // Vertical gap between the button row and the filter row: 5 pixels when store buttons are
        // built, otherwise 0.
        int vgap = 0;

        // Store buttons are built only with the board store flag on and no project. One branch
        // builds a hidden install button plus Refresh and the catalog label. The other builds a
        // button that opens DownloadBoardsDialog and then calls update.
        if (FeatureFlags.isBoardStoreEnabled()) {
            if (project == null) {
                vgap = 5;

                if (AppEnvironment.isAlwaysTrueP()) {
                    installButton = new ResourceJButton("Install/Update Boards",
                            PaResource.BoardChooser_INSTALL_UPDATE_BOARDS);

                    // The current project's tab is read once, here, and used by the install
                    // listeners. The refresh listener looks it up again when it is clicked.
                    PlanAheadTab pt = GuiActions.getCurrentProject().getPlanAheadTab();

                    //Handle the download board click
                    installButton.addActionListener(event -> {
                        final CommandHandler boardStore = pt.getCommand(CommandId.BOARD_STORE);
                        if (boardStore != null) {
                            boardStore.execute();
                        }
                    });

                    installButton.setVisible(false);

                    refreshButton = new ResourceJButton("Refresh", PaResource.BoardChooser_REFRESH);
                    // Clears the table data, then runs RefreshCatalogTask in a progress dialog
                    // owned by the filter panel. Its console frame comes from the project that is
                    // current at click time.
                    refreshButton.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent event) {
                            PlanAheadTab pt = GuiActions.getCurrentProject().getPlanAheadTab();
                            boardTable.clearTableData();
                            RefreshCatalogTask task = new RefreshCatalogTask(pt.getConsoleFrame());
                            new ProgressDialog(filterPanel, task, false, false).start();
                        }
                    });

                    // Embedded panels hide both the refresh button and the banner, even though the
                    // button is still built.
                    if (embedded) {
                        refreshButton.setVisible(false);
                        banner.setVisible(false);
                    }

                    BoardCatalog bCatalog = XHubUtils.findCatalog(XHubUtils.boardStoreName);

                    if (bCatalog != null) {
                        // Text is shown only while the catalog repository is stale: the prefix
                        // followed by getLastUpdatedText. A catalog that is not stale gets an
                        // empty label.
                        String catalogLabelText = "Catalog was last updated on ";

                        if (XHubUtils.isRepoStale(bCatalog.getName())) {
                            catalogLabelText += XHubUtils.getLastUpdatedText(bCatalog.getName());
                        } else {
                            catalogLabelText = "";
                        }

                        catalogLabel = new RecordableLabel(catalogLabelText, null);
                        catalogLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
                        catalogLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                    }

                    //Handle the click to install updated boards/repos
                    installButton.addActionListener(event -> {
                        final CommandHandler boardStore = pt.getCommand(CommandId.BOARD_STORE);
                        if (boardStore != null) {
                            boardStore.execute();
                        }
                    });

                } else {
                    installButton = new ResourceJButton("Update Board Repositories",
                            PaResource.BoardChooser_UPDATE_BOARD_REPOSITORIES);

                    //Handle the download board click
                    installButton.addActionListener(event -> {
                        // Inside a lambda, this is the enclosing panel, so the panel becomes the
                        // dialog's owner. update runs after showCentered returns, to rebuild the
                        // filter lists.
                        DownloadBoardsDialog dbDialog = new DownloadBoardsDialog(this, null);
                        dbDialog.showCentered();
                        update();
                    });
                }

            }
        }

        // Labels and combos run left to right, with stretchable gaps between the three pairs.
        // Vertically they share one baseline.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(vendorLabel)
                .addComponent(vendorFilter)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(nameLabel)
                .addComponent(nameFilter)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(boardRevLabel)
                .addComponent(boardRevFilter)
        );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(vendorLabel)
                .addComponent(vendorFilter)
                .addComponent(nameLabel)
                .addComponent(nameFilter)
                .addComponent(boardRevLabel)
                .addComponent(boardRevFilter)
        );

        // The Reset All Filters button calls reset, which returns all three combos to 'All' and
        // rebuilds.
        AbstractAction removeFilters = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        };
        String removeFiltersTitle = "reset all filters";

        ToolbarButton removeFiltersButton = new ToolbarButton("Reset All Filters",
                removeFilters, PaResource.BoardChooser_RESET_ALL_FILTERS);

        // The 30-pixel bottom inset separates the filters from the table below.
        JPanel retval = new JPanel(new BorderLayout(0, vgap));
        retval.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 30, 0));

        JPanel topPanel = new JPanel(new BorderLayout());

        topPanel.add(removeFiltersButton, BorderLayout.WEST);

        // Reset sits on the left and install on the right, when an install button was created.
        if (FeatureFlags.isBoardStoreEnabled()) {
            if (!(installButton == null)) {
                topPanel.add(installButton, BorderLayout.EAST);
            }
        }

        retval.add(topPanel, BorderLayout.NORTH);
        retval.add(filterPanel, BorderLayout.CENTER);

        if (storeButton != null) {
            JPanel instPanel = new JPanel(new BorderLayout());
            instPanel.add(storeButton, BorderLayout.WEST);

            retval.add(instPanel, BorderLayout.SOUTH);
        }

        return retval;
    }

    /**
     * Must run after tablePanel exists, because the search action is bound to it. Expand and
     * collapse are enabled or disabled together: once here from the table's initial rows, and
     * again on each refreshAll.
     */
    private void buildStorePanel() {
        storeButton = new ToolBarPanel("Store", null, null, 0) {

            @Override
            public void refreshAll() {
                super.refreshAll();

                // Both commands share one state: they are enabled if either action is possible, so
                // a table with rows to collapse also enables expand.
                if (boardTable.canExpand() || boardTable.canCollapse()) {
                    setCommandEnabled("expand_all", true);
                    setCommandEnabled("collapse_all", true);
                } else {
                    setCommandEnabled("expand_all", false);
                    setCommandEnabled("collapse_all", false);
                }
            }
        };

        //binding search button with search filter
        SearchPanel.bindSearchButton(SearchPanel.createSearchAction(storeButton, this, "_store_dialog", true), tablePanel);

        storeButton.addNamedIconButton("collapse_all", Icons.COLLAPSE,
                "Collapse All",
                PaResource.BoardChooser_COLLAPSE_ALL)
                .addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        boardTable.collapseAll();
                    }
                });

        storeButton.addNamedIconButton("expand_all", Icons.EXPAND,
                "Expand All",
                PaResource.BoardChooser_EXPAND_ALL)
                .addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        boardTable.expandAll();
                        // Column widths are fitted again after expanding, since newly shown child
                        // rows can change them.
                        JTableUtils.installAutoResize(boardTable);
                    }
                });

        //disabling commands based on the rows present in board table
        if (!(boardTable.canExpand() || boardTable.canCollapse())) {
            storeButton.setCommandEnabled("expand_all", false);
            storeButton.setCommandEnabled("collapse_all", false);
        }

        // add "Show group by"
        String groupByName = "Show group by";
        // The group-by action opens a popup with vendor and design-type checkboxes; see
        // showGroupByMenu.
        storeButton.addLargeAction(new GroupByAction("groupby"),
                PaResource.BoardChooser_SHOW_GROUP_BY);

        storeButton.refreshSeparators();

    }

    //update catalogLabel from the board store catalog
    void updateCatalogLabel() {

        // Does nothing if there is no label or no catalog. When the catalog is not stale, the text
        // set earlier stays as it was.
        BoardCatalog bCatalog = XHubUtils.findCatalog(XHubUtils.boardStoreName);

        if (catalogLabel != null && bCatalog != null) {
            String catalogLabelText = "Catalog was last updated on ";

            if (XHubUtils.isRepoStale(bCatalog.getName())) {
                if (XHubUtils.isRepoStale(bCatalog.getName())) {
                    catalogLabelText += XHubUtils.getLastUpdatedText(bCatalog.getName());
                } else {
                    catalogLabelText = "";
                }

                catalogLabel.setText(catalogLabelText);
            }
        }
    }

    /**
     * Toolbar action whose long description comes from the help descriptions. Clicking it opens
     * the group-by popup and then refreshes the toolbar's command states.
     */
    private class GroupByAction extends AbstractAction {

        private String groupBy;

        public GroupByAction(String groupByString) {
            groupBy = groupByString;

            Icon i = Icons.GROUP_BY_TYPE.getIcon();
            this.putValue(SMALL_ICON, Icons.wrapIcon(i));

            String groupByLongDesc = getGroupByTooltip();
            String groupByShortDesc = "Group by vendor or design type";
            putValue(LONG_DESCRIPTION, groupByLongDesc);
            putValue(SHORT_DESCRIPTION, groupByShortDesc);
        }

        private String getGroupByTooltip() {

            String retVal = "Group by vendor or design type";
            retVal = Descriptions.getDescription(PaResource.BoardChooser_GROUP_BY_VENDOR_OR_DESIGN_TYPE);
            return retVal;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            showGroupByMenu(storeButton);

            storeButton.refreshAll();
        }
    }

    /**
     * Builds a titled popup at the mouse pointer with two checkboxes, each of which turns one
     * grouping of the table on or off.
     */
    public void showGroupByMenu(ToolBarPanel groupPanel) {

        // Get the mouse location on screen
        Point locationOnScreen = MouseInfo.getPointerInfo().getLocation();
        // Shifted 5 pixels up and to the left, so the popup opens just under the pointer.
        locationOnScreen.x -= 5;
        locationOnScreen.y -= 5;
        final JXPanel contentPanel = new JXPanel(new BorderLayout(0, 0));

        Popup2.TitledContent leftside = new Popup2.TitledContent() {

            @Override
            public Component getComponent() {
                return contentPanel;
            }

            @Override
            public String getTitle() {
                return "Group by";
            }

        };

        Popup2 groupByMenu = new Popup2(leftside, groupPanel) {
        };

        FormPanel panel1 = new FormPanel();
        // Form row index, incremented after each checkbox so they stack vertically.
        int y = 0;

        // vendor
        final CheckBox vendorBox = panel1.addCheckBox(0, y++, "Vendor",
                PaResource.BoardChooser_VENDOR, "BOARD_GROUP_BY_VENDOR",
                false, true);

        // design
        final CheckBox designTypeBox = panel1.addCheckBox(0, y++, "Design Type",
                PaResource.BoardChooser_DESIGN_TYPE,
                "BOARD_GROUP_BY_CATEGORY", false, true);

        vendorBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Sets the grouping, clears the selection, rebuilds the rows, updates the table
                // and applies the search text again. The toolbar is then refreshed so expand and
                // collapse reflect the new rows, and finally all rows are expanded and the columns
                // fitted.
                boolean isItemSelected = vendorBox.isSelected();
                boardTable.setGroupByVendor(isItemSelected);
                boardTable.clearSelection();
                boardTable.rebuildRows();
                boardTable.update();
                applyFilter3();

                storeButton.refreshAll();
                boardTable.expandAll();
                JTableUtils.installAutoResize(boardTable);
            }
        });

        designTypeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Same sequence as the vendor box, applied to grouping by category.
                boolean isItemSelected = designTypeBox.isSelected();
                boardTable.setGroupByCategory(isItemSelected);
                boardTable.clearSelection();
                boardTable.rebuildRows();
                boardTable.update();
                applyFilter3();

                storeButton.refreshAll();
                boardTable.expandAll();
                JTableUtils.installAutoResize(boardTable);
            }
        });

        contentPanel.add(panel1, BorderLayout.CENTER);
        contentPanel.setBackgroundPainter(ThemeColors.getPanelPainter());

        groupByMenu.showClamped(locationOnScreen.x, locationOnScreen.y);
    }

    /**
     * Package-private access to the table for other classes in this package.
     */
    BoardTable getBoardTable() {
        return boardTable;
    }

    /**
     * Task behind the Refresh button. It is cancelable, indeterminate and non-modal, so the rest
     * of the window stays usable while the progress dialog is open.
     */
    private class RefreshCatalogTask extends XHubUtils.AppActionBase {

        public RefreshCatalogTask(MainViewManager viewManager) {
            super(viewManager);
        }

        @Override
        public String getTaskTitle() {
            return "Refresh Catalog";

        }

        @Override
        public String getTaskMessage() {
            return "Downloading the latest version of the catalog...";

        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        @Override
        public void taskFinished(int status) {
            // Calls the base class first. Then, whatever status is passed, it refreshes the board
            // store catalog by name if the catalog can still be found.
            super.taskFinished(status);
            BoardCatalog bCatalog = XHubUtils.findCatalog(XHubUtils.boardStoreName);
            if (bCatalog != null) {
                XHubUtils.refreshCatalog(bCatalog.getName());
            }

        }

        /**
         * Progress values are ignored, which fits isIndeterminate returning true.
         */
        @Override
        public void setProgress(int value) {
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }

        @Override
        public boolean isModal() {
            return false;
        }

    }

}
