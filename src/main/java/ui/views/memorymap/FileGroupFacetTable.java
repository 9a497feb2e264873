/*
 * Shows the current IP's file groups, their files and their sub-core references as a tree table in
 * the packager view, with a toolbar for search, expand and collapse, grouping mode, adding file
 * groups and refresh. populate() rebuilds every row from view.getCurrentIp(); with grouping off,
 * file groups hang under "Standard" or "Advanced" header rows, and with it on, rows are added at
 * top level instead. Drag-and-drop and paste go through FileGroupTransferHandler, which either
 * reorders files of one group inside a blocking Task or copies files, groups and sub-core names
 * into a target group. The popup menu is rebuilt each time by ContextMenuFactory, whose actions
 * read the row index that onRowPressed stores on a right click. Packager Tcl events trigger a full
 * refresh, a row removal or a deferred rebuild. The static exclusion lists used by
 * getAvailableComponents are shared by every instance and are filled in configureTable.
 */
package ui.views.memorymap;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TreeTableUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.TableCellRenderer;

import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.Component2;
import ui.data.coregen.CoreColumns;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Documentation;
import ui.data.coregen.File2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IconProperties;
import ui.data.coregen.IpColumns;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Subcore;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.hacgp.FileGroupCommands;
import ui.dlg.hacgp.FileProperties;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.businterface.AddIpFilesDialog;
import ui.dlg.businterface.AddSubCoreReferenceDialog;
import ui.dlg.busycursor.EncryptionCheck;
import ui.dlg.busycursor.ipdialog.AuList;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.fileset.OpenDesignAction;
import ui.views.fileset.SourceTreeAction;
import ui.views.packager.IpPackagerView;
import ui.views.action.DocumentAction;
import ui.views.action.RefreshAction;
import ui.views.design.tree.ColumnProvider;
import ui.views.design.tree.ElementNode;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.e.icon.Icons;

public class FileGroupFacetTable extends PackagerObjectTable {
    /**
     * Returned as the table title and passed as the registration name for every toolbar item, so
     * the search field, buttons and command button are all tied to this one table.
     */
    private static final String facetTableName = "_fileGroupFacetTable";

    /**
     * Column set handed to the base table: the IP file columns first, then the core identity
     * columns.
     */
    private static final List<ColumnDescriptor> COLUMNS = Arrays.asList(
            IpColumns.pathColumn(),
            IpColumns.typeColumn(),
            IpColumns.libraryColumn(),
            IpColumns.includeColumn(),
            IpColumns.descriptionColumn(),
            IpColumns.synthesisColumn(),
            IpColumns.simulationColumn(),
            IpColumns.attributesColumn(),
            IpColumns.encryptionColumn(),
            IpColumns.sizeColumn(),
            IpColumns.modifiedColumn(),
            CoreColumns.vlnvColumn(),
            CoreColumns.vendorColumn(),
            CoreColumns.libraryColumn(),
            CoreColumns.coreNameColumn(),
            CoreColumns.versionColumn(),
            CoreColumns.displayNameColumn(),
            CoreColumns.categoryColumn(),
            CoreColumns.descriptionColumn()
    );
    /**
     * Created once in buildToolbar and exposed through getToolBar for the hosting view to place.
     */
    private ToolBarPanel toolBar;
    /**
     * View row index recorded on the last right mouse press; ContextMenuFactory reads it to find
     * the clicked row, and a paste falls back to it and then sets it to -1. It starts at 0, which
     * the paste fallback never accepts because it requires a value above zero.
     */
    private int selectedRow;
    /**
     * False by default, giving the header-row layout; GroupByFileGroupAction flips it, and
     * populate then adds file and sub-core rows at top level with no parent.
     */
    private boolean groupByFileGroup;
    /**
     * Kept so GroupByFileGroupAction can disable the button while the flat grouped layout is
     * shown; collapseAllAction below is kept for the same reason.
     */
    private ResourceJideButton expandAllAction;
    private ResourceJideButton collapseAllAction;

    public FileGroupFacetTable(ProjectDesignWindow designWindow, IpPackagerView view) {
        // The base table is told which object kinds it shows (files, file groups and sub-cores),
        // which columns to offer and which resource describes it.
        super(designWindow, view, Arrays.asList(new CoreObject[]{new File2(), new FileGroup(), new Subcore()}), COLUMNS, PAResource.FileGroupFacetTable_FILE_GROUP_FACET_TABLE);
        String title = "File Group Facet Table";
        // The toolbar is built before reloadRows so it exists when the first set of rows is
        // loaded.
        buildToolbar();
        reloadRows();
    }

    /**
     * Returns true only when every object is a File2 whose group has the same name as fileGroup;
     * groups are matched by name, not by identity. An empty collection returns true because the
     * loop never runs.
     */
    private static boolean isAllFilesOf(Collection<SelectableObject> objects, FileGroup fileGroup) {
        for (SelectableObject object : objects) {
            if (!(object instanceof File2)) return false;
            if (!((File2) object).getFileGroup().getName().equals(fileGroup.getName())) return false;
        }
        return true;
    }

    /**
     * Absolute names are used as they are; any other name is resolved against rootDir, so
     * "src/top.v" with root "/work/ip" becomes "/work/ip/src/top.v".
     */
    public static File resolveFile(File2 file2, String rootDir) {
        File file;
        if (FileUtils3.isAbsolutePath(file2.getName()))
            file = new File(file2.getName());
        else
            file = new File(rootDir, file2.getName());
        return file;
    }

    /**
     * Static and therefore shared by all instances; stays null until ensureExcludeSets fills it,
     * and getAvailableComponents dereferences both lists, so that method needs configureTable to
     * have run first.
     */
    private static AuList disallowedComponents = null;
    private static AuList disallowedCores = null;

    private void buildToolbar() {
        toolBar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, source);
        toolBar.setOrientation(SwingConstants.HORIZONTAL);
        
        // The search field comes first on the toolbar, bound to this table under the shared table
        // name.
        createSearchAction(this, toolBar, this, facetTableName);

        // One ExpandCollapseAction instance backs both buttons; each button is told apart by the
        // name it is registered with.
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        collapseAllAction = toolBar.addNamedButton("collapse_all", "Collapse All", PAResource.FileGroupFacetTable_COLLAPSE_ALL, this, expandCollapseAction, facetTableName);
        expandAllAction = toolBar.addNamedButton("expand_all", "Expand All", PAResource.FileGroupFacetTable_EXPAND_ALL, this, expandCollapseAction, facetTableName);

        toolBar.addSeparator();

        // The toggle's initial selected state is the inverse of groupByFileGroup, which is still
        // false here, so it starts selected.
        toolBar.addActionItem(new GroupByFileGroupAction(), this, facetTableName).setSelected(!groupByFileGroup);

        toolBar.addSeparator();

        // Adds the shared "add file group" command, so the toolbar button and the popup menu item
        // run the same command.
        toolBar.addCommandToComponent(CommandId.PACKAGER_ADD_FILE_GROUP, this, facetTableName);
        
        toolBar.addSeparator();

        String key = "Refresh";

        toolBar.addLargeAction(RefreshAction.createIconRefreshAction(source, this), PAResource.FileGroupFacetTable_REFRESH);

        // Called once after every item has been added so the toolbar lays out and updates its
        // items together.
        toolBar.refreshAll();
    }

    public ToolBarPanel getToolBar() {return toolBar;}

    @Override
    public void createTableModel() {
        // Starts from an empty row list; FacetTableModel is used so the name and check box columns
        // get this file's own renderers, and populate fills the rows later.
        treeModel = new FacetTableModel(new ArrayList<>(), columns);
        setModel4(treeModel);
    }

    @Override
    protected String getTitle() {return facetTableName;}

    @Override
    public void collapseAll() {
        // After the base collapse, the first level is expanded again so header and file group rows
        // stay visible instead of leaving only the top rows.
        super.collapseAll();
        expandFirstLevel();
    }

    @Override
    protected void configureTable() {
        // The static exclusion lists are filled before the base configuration runs, so they are
        // ready before the Copy To menu calls getAvailableComponents.
        ensureExcludeSets();
        super.configureTable();
        table3.setDragEnabled(true);
        // ON_OR_INSERT lets a drop land either on a row or between rows; importData decides what
        // each case means.
        table3.setDropMode(DropMode.ON_OR_INSERT);
        table3.setTransferHandler(new FileGroupTransferHandler());

        // Add cut, copy and paste actions
        ActionMap actionMap = table3.getActionMap();
        // Each of the cut, copy and paste actions is stored in the table's ActionMap under its own
        // Action.NAME value, so a binding that uses that name reaches it.
        Action action = DataTransferUtils.createCutAction();
        actionMap.put(action.getValue(Action.NAME), action);

        action = DataTransferUtils.createCopyAction();
        actionMap.put(action.getValue(Action.NAME), action);

        action = DataTransferUtils.createPasteAction();
        actionMap.put(action.getValue(Action.NAME), action);
    }

    @Override
    public void populate() {
        // Existing rows are cleaned up first, because every call below adds a complete new set of
        // rows.
        onCleanup();

        Component2 component2 = view.getCurrentIp();
        PropertyRowNode parent;
        // Top-level headers for standard and advanced file groups
        PropertyRowNode standardGroup = new CategoryRow(treeModel, "Standard");
        PropertyRowNode advancedGroup = new CategoryRow(treeModel, "Advanced");

        // For each group a row is built, then its sub-core rows, then one row per file;
        // addRowAfter takes the parent row first, and a null parent means top level.
        for (FileGroup fileGroup : ListHelper.getFileGroups(component2)) {
            PropertyRowNode fileGroupRow = new ElementNode(treeModel, fileGroup);
            StringList subcores = new StringList();
            fileGroup.fillSubcores(subcores);
            // A "Sub-Core References" row is attached under the file group row only when the group
            // lists at least one sub-core name.
            if (subcores.size() > 0) {
                PropertyRowNode subcoreGroup = new ElementNode(this, treeModel, "Sub-Core References");
                addRowAfter(fileGroupRow, subcoreGroup);

                // Stays true unless at least one sub-core row is added, in which case the header
                // row is kept; otherwise the empty header is removed again.
                boolean emptySubcores = true;
                for (String subcoreName : subcores) {
                    PropertyRowNode subcoreRow = new ElementNode(this, treeModel, subcoreName);

                    // A row is added only for names where fileGroup.getSubcore(name) returns an
                    // empty result; in grouped mode the row goes to top level instead of under the
                    // header.
                    if (!fileGroup.getSubcore(subcoreName).isPresent()) {
                        parent = groupByFileGroup ? null : subcoreGroup;
                        addRowAfter(parent, subcoreRow);
                        emptySubcores = false;
                    }
                }
                if (emptySubcores)
                    removeRow(subcoreGroup);
            }
            // The group row is only attached in category mode, under "Standard" when its node
            // reports isDocumentation() and under "Advanced" otherwise; in grouped mode the group
            // row is never added, and files become top-level rows.
            if (!groupByFileGroup)
                addRowAfter(fileGroup.getNode().isDocumentation() ? standardGroup : advancedGroup, fileGroupRow);

            for (File2 file : fileGroup.getFiles()) {
                // Set the File2 as the value for this property row node
                PropertyRowNode fileRow = new PropertyRowNode(treeModel, file);
                // Files go under their group row in category mode and to top level in grouped
                // mode.
                parent = groupByFileGroup ? null : fileGroupRow;
                addRowAfter(parent, fileRow);
            }
        }
        // The header rows are attached last, after their subtrees are complete, and then the first
        // level is expanded so the file groups show.
        if (!groupByFileGroup) {
            addRowAfter((TreeRow) null, (TreeRow) standardGroup);
            addRowAfter((TreeRow) null, (TreeRow) advancedGroup);
            expandFirstLevel();
        }
    }

    /**
     * Lists the documentation nodes that the Copy To menu offers as new group targets. A node is
     * kept only if it is usable and its isDocumentation() value equals showStandard; the two-part
     * test reduces to that equality, so showStandard true keeps only documentation nodes and false
     * keeps only the others.
     */
    ArrayList<Documentation> getAvailableComponents(boolean showStandard) {
        Component2 currentIp = view.getCurrentIp();
        assert currentIp != null;
        ArrayList<Documentation> list = new ArrayList<>();
        long count = IconProperties.getCount();
        for (int ii = 0; ii < count; ii++) {
            Documentation node = IconProperties.getNode(ii);
            if (node.isUsable() && (node.isDocumentation() || !showStandard) && (!node.isDocumentation() || showStandard)) {
                // Members of an exclusion list rule each other out: if the IP already has a file
                // for any member of the list, no member of it is offered. For example, once one
                // core from disallowedCores is in use, every other core in that list is left out.
                if (disallowedCores.contains(node)) {
                    boolean exists = false;
                    for (Documentation other : disallowedCores) {
                        if (currentIp.findFile(other) != null) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists)
                        list.add(node);
                } else if (disallowedComponents.contains(node)) {
                    boolean exists = false;
                    for (Documentation other : disallowedComponents) {
                        if (currentIp.findFile(other) != null) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists)
                        list.add(node);
                } else {
                    // A node in neither list is offered only if the current IP has no file for
                    // that node yet.
                    if (currentIp.findFile(node) == null)
                        list.add(node);
                }
            }
        }
        return list;
    }

    /**
     * Each list is rebuilt when it is null or empty, so the first table to be configured fills it
     * and later tables reuse it. Cores are group two, then group one, then the default node;
     * components are group three plus the primary, secondary and tertiary nodes.
     */
    private void ensureExcludeSets() {
        if (disallowedCores == null || disallowedCores.isEmpty()) {
            disallowedCores = new AuList(IpCatalog.getGroupTwo());
            disallowedCores.addAll(IpCatalog.getGroupOne());
            disallowedCores.add(IconProperties.getDefaultNode());
        }
        if (disallowedComponents == null || disallowedComponents.isEmpty()) {
            disallowedComponents = new AuList(IpCatalog.getGroupThree());
            disallowedComponents.addItems(IconProperties.getPrimaryNode(), IconProperties.getSecondaryNode(), IconProperties.getTertiaryNode());
        }
    }

    /**
     * Finds the group's row through the group label from IpCatalog, then checks only that row's
     * direct children for a row whose name equals the file name. Returns null for a null file, a
     * group row that cannot be found, or no matching child.
     */
    PropertyRowNode findFileRow(File2 file) {
        if (file == null) return null;
        PropertyRowNode fileGroupRow = findRowByName(IpCatalog.getGroupLabel(file.getFileGroup()));
        if (fileGroupRow == null) return null;
        for (Row row : TreeTableUtils.getChildren(treeModel, fileGroupRow)) {
            if (row instanceof PropertyRowNode && ((PropertyRowNode) row).getName().equals(file.getName()))
                return (PropertyRowNode) row;
        }
        return null;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // Events that name a parent component are ignored unless that component matches this
        // table's project; events that name no parent component always pass.
        PackagerSelection packagerSelection = new PackagerSelection(event);
        if (packagerSelection.hasComponentParent()) {
            if (!packagerSelection.matchesComponent(getProject()))
                return;
        }

        // Only add, change and delete events are handled here; any other event type is ignored.
        switch ((EventType) event.getType()) {
            case PACKAGER_OBJECT_ADD:
                // Additions are acted on only after they complete; a new file group triggers a
                // full refresh11, and anything else goes to the base handler.
                if (event.isPostEvent()) {
                    if (packagerSelection.getSecondaryType() == ComponentElementType.FILE_GROUP) {
                        refresh11();
                    }else {
                        super.handleTclEvent(event);
                    }
                }
                break;
            case PACKAGER_OBJECT_CHANGE:
                if (event.isPostEvent()) {
                    if (packagerSelection.getSecondaryType() == ComponentElementType.FILE_GROUP)
                        refresh11();
                    else
                        super.handleTclEvent(event);
                }
                break;
            case PACKAGER_OBJECT_DELETE:
                // Deletions are acted on before they happen, while the object still has a handle
                // and can still be mapped to its row; this handler never passes delete events to
                // the base handler.
                if (event.isNotPostEvent() && isRelevantObject(packagerSelection.getSecondaryType())) {
                    PropertyRowNode row = null;
                    // A handle of 0 skips the lookup, so the code falls through to the full
                    // rebuild below.
                    if (ObjectHandles.getHandle(packagerSelection.getSecondary()) != 0) {
                        if (packagerSelection.getSecondaryType() == ComponentElementType.FILE_GROUP) {
                            row = findRowByName(IpCatalog.getGroupLabel((FileGroup) packagerSelection.getSecondaryNamedItem()));
                        } else if (packagerSelection.getSecondaryType() == ComponentElementType.FILE) {
                            row = findFileRow((File2) packagerSelection.getSecondaryNamedItem());
                        } else if (packagerSelection.getSecondaryType() == ComponentElementType.SUBCORE) {
                            row = findRowByName(((Subcore) packagerSelection.getSecondary()).getName());
                        }
                    }
                    // When the row is found, only that row is dropped; otherwise the whole tree is
                    // expanded, cleared and rebuilt.
                    if (row != null) {
                        removeRow(row);
                    } else {
                        // expand the entire tree...
                        expandTreeModel();
                        onCleanup();
                        // The rebuild is queued on the Swing event thread so it runs after the
                        // current pre-delete event has been handled, and then collapses the tree
                        // again.
                        SwingUtilities.invokeLater(() -> {
                            populate();
                            collapseTreeModel();
                        });
                    }
                }
                break;
        }
    }

    /**
     * The tree is expanded when controlPressed equals groupByFileGroup. GroupByFileGroupAction
     * calls this with true right after toggling, so turning grouping on expands first, while
     * turning it off skips the expand and collapses after the rebuild.
     */
    void applyGroupingMode(boolean controlPressed) {
        if ((controlPressed && groupByFileGroup) || (!controlPressed && !groupByFileGroup)) {
            expandTreeModel();
        }

        // Root handles are shown only in category mode, since grouped mode has no parent rows to
        // open.
        table3.setShowsRootHandles(!groupByFileGroup);
        populate();
        // In grouped mode the file group column is shown, because no group rows are added then; in
        // category mode it is hidden.
        int column = ((PropertyTableModel2)treeModel).getColumnIndex(IpColumns.fileGroupColumn());
        if (groupByFileGroup)
            TableColumnChooser.showColumn(table3, column, -1);
        else
            TableColumnChooser.hideColumn(table3, column);
        if (!groupByFileGroup)
            collapseTreeModel();
        // The rebuild clears selection-dependent scrolling, so the view scrolls back to the first
        // selected file or group.
        scrollToFirstSelected();
    }

    /**
     * Selects every File2 or FileGroup returned by getAllObjects and scrolls to the lowest valid
     * row index among them. For indices 7, -1 and 3 it scrolls to 3; if no index is 0 or more,
     * yCoord stays at Integer.MAX_VALUE and nothing scrolls.
     */
    void scrollToFirstSelected() {
        if (!isAutoSelectEnabled()) return;
        int yCoord = Integer.MAX_VALUE;
        for (SelectableObject object : getAllObjects()) {
            if (object != null && (object instanceof File2 || object instanceof FileGroup)) {
                selectObject(object);
                int y = getObjectIndex(object);
                if (y < yCoord && y > -1)
                    yCoord = y;
            }
        }
        if (yCoord < Integer.MAX_VALUE)
            scrollToRow(yCoord);
    }

    @Override
    public void populateMenu(JPopupMenu contextMenu) {
        // A new factory is built for each popup, bound to the current selection; the anonymous
        // subclass supplies this table to it.
        ContextMenuFactory factory = new ContextMenuFactory(view, getSelectionState().getSelectedItems()) {
            @Override
            protected FileGroupFacetTable getFileGroupTable() {
                return FileGroupFacetTable.this;
            }
        };

        // Items are added in a fixed order with separators between the open, add, remove and Copy
        // To sections; the base class items are added after them.
        addMenuItem(contextMenu, factory.getOpenSourceAction());
        contextMenu.addSeparator();
        addMenuItem(contextMenu, factory.getAddFilesAction());
        addMenuItem(contextMenu, factory.getAddUrlAction());
        addMenuItem(contextMenu, factory.getAddSubCoreAction());
        addMenuItem(contextMenu, factory.getAddFileGroupAction());
        contextMenu.addSeparator();
        addMenuItem(contextMenu, factory.getRemoveFileAction());
        addMenuItem(contextMenu, factory.getRemoveSubCoreAction());
        addMenuItem(contextMenu, factory.getRemoveFileGroupAction());
        contextMenu.addSeparator();
        addMenuItem(contextMenu, factory.getCopyToMenu());

        super.populateMenu(contextMenu);

    }

    @Override
    protected void onRowPressed(MouseEvent e) {
        super.onRowPressed(e);
        // Only right clicks update selectedRow, which the popup actions and a later paste read;
        // rowAtPoint returns -1 when the click falls outside all rows.
        if (SwingUtilities.isRightMouseButton(e)) {
            selectedRow = table3.rowAtPoint(e.getPoint());
        }
    }

    @Override
    protected void onClicked() {
        // Acts only when the lead selection is a file. A readable regular file is opened in the
        // design window; otherwise a URL name is opened in the browser; otherwise the failure is
        // reported with its reasons (missing, directory, encrypted or unreadable).
        SelectableObject leadObject = getSelectionState().getLeadObject();
        if (leadObject instanceof File2) {
            File2 file2 = (File2) leadObject;

            Component2 component2 = view.getCurrentIp();
            assert component2 != null;
            File file = resolveFile(file2, component2.getRootDirectory());

            if (file.exists() && file.isFile() && file.canRead()) {
                new OpenDesignAction(source).openPath(file.getAbsolutePath());
            } else if (isUrl(file2.getName())) {
                browseUrl(file2.getName());
            } else {
                OpenDesignAction.reportOpenFailure(source.getWindow(), file.getName(), file.exists(), FileUtils3.isDirectory(file), EncryptionCheck.isEncrypted(file), true, file.canRead(), file);
            }
        }
    }

    /**
     * Hands the name to the desktop browser as a URI; any exception from parsing or browsing is
     * caught and dropped, so no message is shown.
     */
    private void browseUrl(String name) {
        try {
            Desktop.getDesktop().browse(new URI(name));
        } catch (Exception e1) {
        }
    }

    /**
     * Renderer for the name column, chosen by FacetTableModel; it picks the icon, text and styling
     * according to the kind of object behind each row.
     */
    public static class FileGroupCellRenderer extends SelectableTablePanel.BaseCellRenderer {

        public FileGroupCellRenderer(SelectableTablePanel table) {super(table);}

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base renderer sets text, colours and the default icon first, and the code below
            // overrides only what it needs.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof TreeRow) {
                // Assumes every TreeRow reaching this renderer is a PropertyRowNode; any other
                // TreeRow would throw ClassCastException.
                SelectableObject object = ((PropertyRowNode) value).getValue2();
                if (object != null && (object instanceof FileGroup)) {
                    // File group rows show an open or closed folder icon to match their expanded
                    // state, and the file count is appended to the text, so "sim_1" with 3 files
                    // reads "sim_1 (3)".
                    if (((PropertyRowNode) value).isExpanded()) {
                        setIcon(Icons.OPENED_FOLDER.getTreeIcon());
                    } else {
                        setIcon(Icons.CLOSED_FOLDER.getTreeIcon());
                    }
                    String s = getText();
                    int childCount = ((FileGroup) object).getFiles().size();
                    setText(String.format("%s (%s)", s, childCount));
                } else if (object != null && object instanceof NoneObject && value instanceof ElementNode) {
                    if (object.getName().equals("Sub-Core References"))
                        setIcon(Icons.CLOSED_FOLDER.getTreeIcon());
                    else
                        setIcon(Icons.IP.getTreeIcon());
                } else if (object != null && object.getObjectType() == ObjectType.IP_FILE) {
                    File2 file = (File2) object;
                    Component2 component2 = file.getComponent();
                    assert component2 != null;
                    // The file path is resolved against its own component's root directory; a path
                    // that is missing or is not a regular file is marked with a red style range
                    // unless the name is a URL.
                    File test = resolveFile(file, component2.getRootDirectory());
                    if (!test.exists() || !test.isFile()) {
                        // URL entries are not marked as missing files
                        if (!PackagerObjectTable.isUrl(file.getName())) {
                            StyleRange styleRange = new StyleRange(0, Color.BLACK, 4, Color.RED);
                            addStyleRange(styleRange);
                        } else {
                            // Style ranges are cleared explicitly because a Swing renderer is a
                            // single reused component, and ranges left from an earlier cell would
                            // otherwise carry over to this one.
                            clearStyleRanges();
                        }
                    } else {
                        clearStyleRanges();
                    }
                }
                // Applied after the branch-specific styling for every tree row.
                ComponentUtils.addGrayParenStyle(this);
            }
            return this;
        }
    }

    // Renders a check box that can also show a partially selected state
    public static class CheckBoxCellRenderer extends CheckBox implements TableCellRenderer {

        /**
         * The check box is centred, cannot take focus and uses the no-focus border so it looks
         * like the other cells.
         */
        public CheckBoxCellRenderer(PackagerObjectTable table) {
            super("", (Resource2) null);
            setHorizontalAlignment(SwingConstants.CENTER);
            setFocusable(false);
            setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
            // The box is enabled only when the cell is editable, so rows that cannot be changed
            // show a disabled box.
            setEnabled(table.isCellEditable(row, column));
            // Null and the Integer 2 draw a check box icon in state 2; 2 is the partial value that
            // CategoryRow.getRawValue returns for mixed children.
            if (value == null || value == null || value instanceof Integer && (Integer) value == 2) {
                CheckBoxIcon checkBoxIcon = new CheckBoxIcon();
                checkBoxIcon.setState(2);
                setIcon(checkBoxIcon);
            } else {
                // Only Boolean.TRUE gives a checked box; any other value, including the String
                // "true", draws unchecked. The icon is reset to null so a partial icon from an
                // earlier cell does not stay on this reused component.
                setSelected(Boolean.TRUE.equals(value));
                setIcon(null);
            }
            setBorderPainted(true);
            setOpaque(true);
            return this;
        }
    }

    // Table model that supplies the renderers for the name and check box columns
    private static class FacetTableModel extends PropertyTableModel2 {

        private FacetTableModel(List<? extends TreeRow> list, List<ColumnDescriptor> columns) {
            super(list, columns);
        }

        /**
         * The name column gets FileGroupCellRenderer and the check box column gets
         * CheckBoxCellRenderer; every other column uses the base model's renderer. A new renderer
         * instance is made on each call.
         */
        @Override
        public TableCellRenderer getCellRenderer(ColumnDescriptor column, PackagerObjectTable panel) {
            if (column.isSameAs(IpColumns.nameColumn()))
                return new FileGroupCellRenderer(panel);
            else if (column.isSameAs(IpColumns.checkBoxColumn()))
                return new CheckBoxCellRenderer(panel);
            return super.getCellRenderer(column, panel);
        }

    }

    // ____________________________________________________________________ DRAG AND DROP OR PASTE _______________________________________________________

    private class FileGroupTransferHandler extends DataTransferUtils.SelectionTransferHandler {

        /**
         * Reset to null at the start of each import, then set from the drop row or the paste
         * target; a null value makes the import fail.
         */
        FileGroup targetFileGroup;
        /**
         * The file that reordered items are placed next to: the first file of a target group, or
         * the file row that was dropped on.
         */
        private File2 targetFile;
        /**
         * True places moved files before targetFile, false after it.
         */
        private boolean dropBefore;
        /**
         * The collection passed to the reorder Task, which runs after importData has returned
         * true.
         */
        Collection<SelectableObject> draggedItems;

        public FileGroupTransferHandler() {
            super();
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Exports the current selection as one transferable, so several files or groups move
            // in a single drag or copy.
            Collection<SelectableObject> selectedItems = getSelectedObjects();

            // Create an object that supports a collection of selectable objects
            return new DataTransferUtils.SelectionTransferable(selectedItems);
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport ts) {
            // Only data in the selectable-object flavor is accepted, so drops of any other flavor
            // are refused.
            return ts.isDataFlavorSupported(DataTransferUtils.selectableFlavorAlias);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean importData(TransferHandler.TransferSupport ts) {

            if (!canImport(ts)) {
                return false;
            }

            // Grab transferable
            Transferable transferable = ts.getTransferable();
            Collection<SelectableObject> data = null;

            // An unsupported flavor fails the import at once; an I/O error is logged and leaves
            // data null, so the method ends up returning false.
            try {
                Object transferData = transferable.getTransferData(DataTransferUtils.selectableFlavorAlias);
                if (transferData instanceof Collection) {
                    data = (Collection<SelectableObject>) transferData;
                }
            } catch (UnsupportedFlavorException e) {
                return false;
            } catch (IOException e) {
                AppEnvironment.logExceptionWithFlag(e, true);
            }

            if (data != null) {
                targetFileGroup = null;
                // A drop on a group row targets that group and goes before its first file; a drop
                // on a file row targets that file's group and goes above or below the file
                // depending on which half of the row the pointer is in. A drop on any other row
                // leaves no target.
                if (ts.isDrop()) {
                    JTable.DropLocation location = (JTable.DropLocation) ts.getDropLocation();
                    int targetRow = table3.rowAtPoint(location.getDropPoint());
                    SelectableObject targetObject = getObjectAtView(targetRow);
                    if (targetObject instanceof FileGroup)
                        targetFileGroup = (FileGroup) targetObject;
                    if (targetFileGroup != null && targetFileGroup.getFiles() != null) {
                        Iterator iterator = targetFileGroup.getFiles().iterator();
                        if (iterator.hasNext()) {
                            targetFile = (File2) iterator.next();
                        }
                        dropBefore = true;
                    } else if (targetObject instanceof File2) {
                        targetFile = (File2) targetObject;
                        dropBefore = isDropAboveRow(ts);
                        targetFileGroup = targetFile.getFileGroup();
                    }
                } else { // to support paste operations, we must use the lead selection row.
                    SelectableObject targetObject = getLeadObject();
                    if (targetObject != null && targetObject instanceof FileGroup) {
                        targetFileGroup = (FileGroup) targetObject;
                    } else if (targetObject != null && targetObject instanceof File2) {
                        targetFileGroup = ((File2) targetObject).getFileGroup();
                    } else if (selectedRow > 0 && selectedRow < getRowCount2()) {
                        SelectableObject rowObject = getObjectAtView(selectedRow);
                        if (rowObject instanceof FileGroup)
                            targetFileGroup = (FileGroup) rowObject;
                        selectedRow = -1;
                    }
                    if (targetFileGroup != null && targetFileGroup.getFiles() != null) {
                        Iterator iterator = targetFileGroup.getFiles().iterator();
                        if (iterator.hasNext()) {
                            targetFile = (File2) iterator.next();
                        }
                        dropBefore = true;
                    }
                }

                if (targetFileGroup == null) {
                    return false;
                }

                // isAllFilesOf is tested on the whole collection, so its answer is the same for
                // every item: either the first pass reorders everything and returns, or every item
                // is copied one by one.
                for (SelectableObject item : data) {
                    if (FileGroupFacetTable.isAllFilesOf(data, targetFileGroup)) {
                        // all items are files of the target file group: just reorder them
                        draggedItems = data;
                        // The reorder runs in a blocking, non-cancellable Task shown by
                        // ProgressDialog; it passes the dragged file names, the anchor file and
                        // the before/after flag to MiscCommands.reorderFiles.
                        Task task = new Task() {
                            @Override
                            public String getTitle() {
                                return "Move IP Files";
                            }

                            @Override
                            public String getStatusText() {
                                return "Moving IP files ...";
                            }

                            @Override
                            public boolean isCancelable() {
                                return false;
                            }

                            @Override
                            public void execute() {
                                ArrayList<String> stringList = new ArrayList<>(draggedItems.size());
                                for (SelectableObject obj : draggedItems) {
                                    stringList.add(obj.getName());
                                }
                                MiscCommands.reorderFiles(targetFileGroup, PackagerUtils.wrapStrings(stringList), targetFile, dropBefore);
                            }

                            @Override
                            public void onStep(int i) {
                            }

                            @Override
                            public boolean isBlocking() {
                                return true;
                            }

                            @Override
                            public boolean isRetryable() {
                                return false;
                            }
                        };
                        // No reorder is started while the source is busy, and the import reports
                        // failure so nothing is treated as moved.
                        if (source.isBusy()) return false;
                        new ProgressDialog(source.getWindow(), task).start();
                        return true;
                    } else if (item instanceof File2) {
                        // A file whose name already exists in the target group is skipped;
                        // otherwise it is added, and its library name, include flag and
                        // description are copied only where they differ from the new file's
                        // values.
                        if (targetFileGroup.findFile(item.getName()) == null) {
                            // copy the file and its properties into the target file group
                            File2 sourceFile = (File2) item;
                            File2 targetFile = PackagerActions.addFile(targetFileGroup, sourceFile.getName());

                            if (!sourceFile.getLibraryName().equals(targetFile.getLibraryName())) {
                                FileProperties.setLibraryName(targetFile, sourceFile.getLibraryName());
                            }
                            if (sourceFile.isInclude() != targetFile.isInclude()) {
                                FileProperties.setIsInclude(targetFile, sourceFile.isInclude());
                            }
                            if (!sourceFile.getDescription().equals(targetFile.getDescription())) {
                                FileProperties.setDescription(targetFile, sourceFile.getDescription());
                            }
                        }
                    } else if (item instanceof FileGroup && !targetFileGroup.equals(item)) {
                        // copy the whole file group
                        FileGroup sourceFileGroup = (FileGroup) item;
                        PackagerActions.copyFileContents(targetFileGroup, sourceFileGroup);
                    } else if (item instanceof CoreDefinition) {
                        CoreDefinition coreDefinition = (CoreDefinition) item;
                        StringList coreNames = new StringList();
                        targetFileGroup.fillSubcores(coreNames);
                        HashSet<String> coreNameSet = new HashSet<>();
                        coreNames.copyInto(coreNameSet);
                        String name = coreDefinition.getVLNV().getKey();
                        if (!coreNameSet.contains(name)) {
                            coreNames.add(name);
                            FileGroupCommands.setComponentSubcores(targetFileGroup, coreNames);
                        }
                    }
                }
                // Reports success once a target group was found, even when every item was skipped
                // as a duplicate.
                return true;
            }
            return false;
        }

        /**
         * True when the drop point is in the upper half of the row under it; for a row at y=40
         * with height 20, a drop at y=45 is above (45 < 50) and a drop at y=55 is below.
         */
        private boolean isDropAboveRow(TransferHandler.TransferSupport support) {
            FilterableTreeTable table = getTable3();
            Point dropPoint = support.getDropLocation().getDropPoint();
            Rectangle bounds = table.getCellRect(table.rowAtPoint(dropPoint), 0, false);
            return bounds != null && (dropPoint.y < bounds.y + (bounds.height / 2));
        }

    }

    // __________________________________________________________________ CELL ACTIONS __________________________________________________________________

    private class GroupByFileGroupAction extends AbstractAction {
        private GroupByFileGroupAction() {
            // The command key and the short description are both set to "Group"; the long
            // description is looked up from the help resources.
            final String key = "Group";
            String longDescription;
            String shortDescription = "Group files by File Group";
            this.putValue(AbstractAction.ACTION_COMMAND_KEY, key);
            this.putValue(AbstractAction.SMALL_ICON, Icons.GROUP_BY_TYPE.getIcon());
            this.putValue(AbstractAction.SHORT_DESCRIPTION, key);
            longDescription = Descriptions.lookup(PAResource.FileGroupFacetTable_GROUP_FILES_BY_FILE_GROUP);
            this.putValue(AbstractAction.LONG_DESCRIPTION, longDescription);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Flips the mode, rebuilds through applyGroupingMode, and disables expand and collapse
            // in grouped mode, where the rows are flat.
            groupByFileGroup = !groupByFileGroup;
            applyGroupingMode(true);
            expandAllAction.setEnabled(!groupByFileGroup);
            collapseAllAction.setEnabled(!groupByFileGroup);
        }
    }

    /**
     * Builds the popup items for one popup from the proposed selection and the row under the last
     * right click; subclasses supply the owning table through getFileGroupTable.
     */
    abstract class ContextMenuFactory extends HighlightMenuBuilder {
        private ResourceMenuItem openSourceAction;
        private ResourceMenuItem addFilesAction;
        private ResourceMenuItem addUrlAction;
        private ResourceMenuItem addSubCoreAction;
        private ResourceMenuItem removeSubCoreAction;
        private ResourceMenuItem removeFileAction;
        private ResourceMenuItem addFileGroupAction;
        private ResourceMenuItem removeFileGroupAction;
        private ResourceMenuItem cutAction;
        private ResourceMenuItem copyAction;
        private ResourceMenuItem pasteAction;
        private ResourceMenu copyToMenu;

        public ContextMenuFactory(IpPackagerView view, Collection<? extends SelectableObject> proposedSelection) {
            super(view.getViewContext(), proposedSelection);
        }

        protected abstract FileGroupFacetTable getFileGroupTable();
        
        // Row under the last right click, may be null
        private PropertyRowNode getSelectedRow() {
            // Looks up the model row at the index that onRowPressed stored and casts it to
            // PropertyRowNode.
            return (PropertyRowNode)TreeTableUtils.getRow(getFileGroupTable().table3.getModel(), getFileGroupTable().selectedRow);
        }

        @Override
        protected void onInit() {
            final String openSourceLabel = "Open Selected Source Files";
            openSourceAction = createAction(new OpenSourceFilesAction(view, getFileGroupTable().view), PAResource.FileGroupFacetTable_OPEN_SELECTED_SOURCE_FILES);
            final String addFilesLabel = "Add Files";
            addFilesAction = createAction(new AddFilesAction(view), PAResource.FileGroupFacetTable_ADD_FILES);
            final String addUrlLabel = "Add URL";
            addUrlAction = createAction(new AddUrlAction(view), PAResource.FileGroupFacetTable_ADD_URL);
            final String addSubCoreLabel = "Add Sub-Core Reference";
            addSubCoreAction = createAction(new AddSubCoreReferenceAction(view), PAResource.FileGroupFacetTable_ADD_SUB_CORE_REFERENCE);
            final String removeFileLabel = "Remove File";
            removeFileAction = createAction(new RemoveFileAction(view), PAResource.FileGroupFacetTable_REMOVE_FILE);
            final String removeSubCoreLabel = "Remove Sub-Core Reference";
            removeSubCoreAction = createAction(new RemoveSubCoreReferenceAction(view), PAResource.FileGroupFacetTable_REMOVE_SUB_CORE_REFERENCE);
            // The add-file-group item is built from the shared command id, so it runs the same
            // command as the toolbar button.
            addFileGroupAction = createItemFor(view, CommandId.PACKAGER_ADD_FILE_GROUP);
            final String removeFileGroupLabel = "Remove File Group";
            removeFileGroupAction = createAction(new RemoveFileGroupAction(view), PAResource.FileGroupFacetTable_REMOVE_FILE_GROUP);
            // The Copy To submenu is built now from the current IP's groups and the available
            // documentation nodes.
            copyToMenu = buildCopyToMenu();
            final String cutLabel = "Cut";
            cutAction = new ResourceMenuItem(DataTransferUtils.createCutAction(), PAResource.FileGroupFacetTable_CUT);
            final String copyLabel = "Copy";
            copyAction = new ResourceMenuItem(DataTransferUtils.createCopyAction(), PAResource.FileGroupFacetTable_COPY);
            final String pasteLabel = "Paste";
            pasteAction = new ResourceMenuItem(DataTransferUtils.createPasteAction(), PAResource.FileGroupFacetTable_PASTE);
            updateActionStates();
        }

        /**
         * Sets item visibility from the selection and the right-clicked row. Add Files, Add
         * Sub-Core and Add URL appear only when a row was right-clicked and it is not a plain
         * PropertyRowNode holding a NoneObject.
         */
        private void updateActionStates() {
            PropertyRowNode rowNode = getSelectedRow();
            boolean allowAdds = true;
            if (rowNode != null && rowNode.getValue2() instanceof NoneObject && !(rowNode instanceof ElementNode))
                allowAdds = false;
            ArrayList<SelectableObject> objects = dataModel.getObjectsOfType(ObjectType.IP_FILE_GROUP);
            int size = objects.size();
            addFilesAction.setVisible(rowNode != null && allowAdds);
            addSubCoreAction.setVisible(rowNode != null && allowAdds);
            // Remove File Group shows when any groups are selected; Open and Remove File show when
            // any files are selected; Copy To, Cut and Copy respond to either.
            removeFileGroupAction.setVisible(size > 0);
            boolean delete = dataModel.getObjectsOfType(ObjectType.IP_FILE).size() > 0;
            openSourceAction.setVisible(delete);
            removeFileAction.setVisible(delete);
            copyToMenu.setVisible(size > 0 || delete);
            boolean cut = size > 0 || delete;
            copyAction.setEnabled(cut);
            cutAction.setEnabled(cut);
            // Remove Sub-Core Reference shows when any component or core rows are selected.
            boolean removal = dataModel.getObjectsOfTypes(new ObjectType2[]{ObjectType.IP_COMPONENT, ObjectType.CORE}).size() > 0;
            removeSubCoreAction.setVisible(removal);
            boolean addUrl = false;
            // check the current selected object's type
            if (size == 1) {
                FileGroup fileGroup = (FileGroup) objects.get(0);
                addUrl = IpCatalog.isInSystemSet(fileGroup.getNode());
            } else if (delete) {
                ArrayList<SelectableObject> files = dataModel.getObjectsOfType(ObjectType.IP_FILE);
                File2 file2 = (File2) files.get(0);
                addUrl = IpCatalog.isInSystemSet(file2.getFileGroup().getNode());
            }
            addUrlAction.setEnabled(addUrl);
            addUrlAction.setVisible(rowNode != null && allowAdds);
        }

        /**
         * Lists the IP's existing file groups first, then documentation nodes that can start a new
         * group, then the other available nodes; picking a node entry creates the group when the
         * action runs.
         */
        private ResourceMenu buildCopyToMenu() {
            ResourceMenu copyMenu = new ResourceMenu("Copy To", PAResource.FileGroupFacetTable_COPY_TO);

            for (FileGroup fileGroup : ListHelper.getFileGroups(getFileGroupTable().view.getCurrentIp())) {
                copyMenu.add(createAction(new CopyToAction(view, fileGroup), null));
            }
            ArrayList<Documentation> components = getFileGroupTable().getAvailableComponents(true);

            for (Documentation node : components)
                copyMenu.add(createAction(new CopyToAction(view, node), null));

            components = getFileGroupTable().getAvailableComponents(false);
            for (Documentation node : components)
                copyMenu.add(createAction(new CopyToAction(view, node), null));
            return copyMenu;
        }

        /**
         * Wraps the action in a menu item; the Copy To entries pass a null resource.
         */
        private ResourceMenuItem createAction(AbstractAction abstractAction, Resource2 resource) {
            return new ResourceMenuItem(abstractAction, resource);
        }

        public ResourceMenuItem getAddFilesAction() {return addFilesAction;}

        public ResourceMenuItem getRemoveFileAction() {return removeFileAction;}

        public ResourceMenuItem getAddFileGroupAction() {return addFileGroupAction;}

        public ResourceMenuItem getRemoveFileGroupAction() {return removeFileGroupAction;}

        public ResourceMenuItem getOpenSourceAction() {return openSourceAction;}

        public ResourceMenu getCopyToMenu() {return copyToMenu;}

        public ResourceMenuItem getCutAction() {return cutAction;}

        public ResourceMenuItem getCopyAction() {return copyAction;}

        public ResourceMenuItem getPasteAction() {return pasteAction;}

        public ResourceMenuItem getAddUrlAction() {return addUrlAction;}

        public ResourceMenuItem getAddSubCoreAction() {return addSubCoreAction;}

        public ResourceMenuItem getRemoveSubCoreAction() {return removeSubCoreAction;}

        /**
         * Adds files to the first selected group, or failing that to the group of the
         * right-clicked file; when neither exists, no dialog opens.
         */
        private class AddFilesAction extends DocumentAction {
            private AddFilesAction(ProjectDesignWindow designWindow) {
                super("Add Files...", designWindow, PAResource.FileGroupFacetTable_ADD_FILES);
                final String key = "Add Files";
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                PropertyRowNode startRow = getSelectedRow();
                ArrayList<SelectableObject> objects = getObjectsOfType(ObjectType.IP_FILE_GROUP);
                FileGroup fileGroup = null;

                if (objects.size() > 0) {
                    fileGroup = (FileGroup) objects.get(0);
                } else if (startRow != null && startRow.getValue2() != null && startRow.getValue2() instanceof File2) {
                    fileGroup = ((File2)startRow.getValue2()).getFileGroup();
                }

                if (fileGroup != null)
                    new AddIpFilesDialog(ContextMenuFactory.this.resources, getPanel(), fileGroup).showCentered();
            }
        }

        private class AddSubCoreReferenceAction extends DocumentAction {
            private AddSubCoreReferenceAction(ProjectDesignWindow designWindow) {
                super("Add Sub-Core Reference...", designWindow, PAResource.FileGroupFacetTable_ADD_SUB_CORE_REFERENCE);
                final String key = "Add Sub-Core Reference";
            }

            //identify the selected file or file group of this row
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selected groups take priority; otherwise the right-clicked row is used. It is
                // not null-checked because updateActionStates shows this item only when a
                // right-clicked row exists.
                FileGroup fileGroup = null;
                PropertyRowNode rowNode = getSelectedRow();
                ArrayList<SelectableObject> objectsOfType = getObjectsOfType(ObjectType.IP_FILE_GROUP);
                if (objectsOfType.size() > 0)
                    fileGroup = (FileGroup) objectsOfType.get(0);
                else if (rowNode.getValue2() != null && rowNode.getValue2() instanceof File2)
                    fileGroup = ((File2)rowNode.getValue2()).getFileGroup();
                else if (rowNode.getValue2() != null && rowNode.getParent() instanceof ElementNode) {
                    // walk up to the row of the owning file group
                    ElementNode parent = (ElementNode) rowNode.getParent();
                    while (!(parent.getValue2() instanceof FileGroup)) {
                        parent = (ElementNode) parent.getParent();
                    }
                    fileGroup = (FileGroup) parent.getValue2();
                }
                if(fileGroup != null)
                    new AddSubCoreReferenceDialog(ContextMenuFactory.this.view, fileGroup).showCentered();
            }
        }

        private class AddUrlAction extends DocumentAction {

            private AddUrlAction(ProjectDesignWindow designWindow) {
                super("Add URL", designWindow, PAResource.FileGroupFacetTable_ADD_URL);
                final String key = "Add URL";
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Asks for a URL; any result that is not a String, such as a cancelled prompt,
                // does nothing.
                Object path = HOptionPane.showInput(getFileGroupTable().view, "Enter a URL for a document to be added:", PAResource.FileGroupFacetTable_ENTER_URL_FOR_DOCUMENT_TOBE_ADDED,
                                                    "Add Documentation URL", JOptionPane.PLAIN_MESSAGE, Icons.WORLD_VIEW.getIcon(), null, null);

                if (path instanceof String) {
                    // The right-clicked row is used without a null check because this item is
                    // visible only when such a row exists; if neither a selected group nor a
                    // right-clicked file gives a group, nothing is added.
                    PropertyRowNode startRow = getSelectedRow();
                    FileGroup fileGroup = null;
                    ArrayList<SelectableObject> objects = getObjectsOfType(ObjectType.IP_FILE_GROUP);
                    if (objects.size() > 0) {
                        fileGroup = (FileGroup) objects.get(0);
                    } else if (startRow.getValue2() != null && startRow.getValue2() instanceof File2) {
                        fileGroup = ((File2) startRow.getValue2()).getFileGroup();
                    }
                    if (fileGroup == null)
                        return;

                    String asString = String.valueOf(path);
                    if (asString != null && !asString.isEmpty()) {
                        try {
                            // The text is parsed as a URL and stored in its external form; text
                            // with no known protocol throws MalformedURLException and shows the
                            // invalid-URL message instead.
                            asString = new URL(asString).toExternalForm();
                            PackagerActions.addFile(fileGroup, asString);
                        } catch (MalformedURLException malEx) {
                            HOptionPane.showTranslated(getFileGroupTable().view, "You have entered an invalid URL.\nURL must be complete (e.g. start with http://).", "Invalid Document URL Entry", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
            }
        }

        private class RemoveFileGroupAction extends DocumentAction {
            private RemoveFileGroupAction(ProjectDesignWindow designWindow) {
                super("Remove File Group", designWindow, PAResource.FileGroupFacetTable_REMOVE_FILE_GROUP);
                final String key = "Remove File Group";
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The table is cleared before the groups are removed, each group is removed by its
                // component and name, and then refresh11 rebuilds the rows from what is left.
                ArrayList<SelectableObject> fileGroupObjects = getObjectsOfType(ObjectType.IP_FILE_GROUP);
                getFileGroupTable().onCleanup();
                for (SelectableObject object : fileGroupObjects) {
                    FileGroup fileGroup = (FileGroup) object;
                    PackagerActions.removeFileGroup(fileGroup.getComponent(), fileGroup.getName());
                }

                getFileGroupTable().refresh11();
            }
        }

        private class RemoveFileAction extends DocumentAction {
            private RemoveFileAction(ProjectDesignWindow designWindow) {
                super("Remove File", designWindow, PAResource.FileGroupFacetTable_REMOVE_FILE);
                final String key = "Remove File";
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each selected file is removed by name from its own group, so files from several
                // groups can be removed at once; the data model then refreshes this table.
                ArrayList<SelectableObject> objectsOfType = getObjectsOfType(ObjectType.IP_FILE);
                for (SelectableObject object : objectsOfType) {
                    File2 file = (File2) object;
                    PackagerActions.removeFile(file.getFileGroup(), file.getName());
                }

                ContextMenuFactory.this.dataModel.refreshTable(getFileGroupTable());
            }
        }

        private class RemoveSubCoreReferenceAction extends DocumentAction {
            private RemoveSubCoreReferenceAction(ProjectDesignWindow designWindow) {
                super("Remove Sub-Core Reference", designWindow, PAResource.FileGroupFacetTable_REMOVE_SUB_CORE_REFERENCE);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // collect the keys of the selected sub-cores
                ArrayList<String> subCores = new ArrayList<>();
                // Gathers the sub-core keys to remove: a core adds its VLNV key, and a component
                // row adds its name, except the "Sub-Core References" header, which adds the keys
                // of every child of the right-clicked row.
                for (SelectableObject object : getDocument().getObjectsOfTypes(new ObjectType2[]{ObjectType.CORE, ObjectType.IP_COMPONENT})) {
                    if (object.getObjectType() == ObjectType.CORE)
                        subCores.add(((CoreDefinition) object).getVLNV().getKey());
                    else if (object.getObjectType() == ObjectType.IP_COMPONENT) {
                        String nodeName = object.getName();
                        if (nodeName.equals("Sub-Core References")) {
                            // Add all children from the selected row to the subCores list
                            List<PropertyRowNode> rowNodeChildren = (List<PropertyRowNode>) getSelectedRow().getChildren();
                            for (PropertyRowNode rowNode : rowNodeChildren) {
                                subCores.add(((CoreDefinition) rowNode.getValue2()).getVLNV().getKey());
                            }
                        } else {
                            subCores.add(nodeName);
                        }
                    }
                }

                // parentRow is the "Sub-Core References" row when the target sits under it,
                // otherwise the target row itself; that row is dropped at the end once it has no
                // child rows left.
                PropertyRowNode targetRow = getSelectedRow();
                PropertyRowNode parentRow = targetRow;
                if (targetRow.getParent() != null && targetRow.getParent() instanceof ElementNode) {
                    // the file group is the parent, or the grandparent when the parent is the Sub-Core References group
                    ElementNode parent = (ElementNode) targetRow.getParent();
                    FileGroup fileGroup;
                    // Under the header, the owning group is the grandparent's value; otherwise it
                    // is the parent's own value.
                    if (parent.getValue2() instanceof NoneObject) {
                        parentRow = parent;
                        fileGroup = (FileGroup) ((ElementNode) parent.getParent()).getValue2();
                    } else {
                        fileGroup = (FileGroup) parent.getValue2();
                    }
                    StringList coreNames = new StringList();
                    fileGroup.fillSubcores(coreNames);
                    StringList removeList = new StringList();
                    StringList targetList = new StringList();
                    // Splits the group's sub-core names into kept and removed; for a group with
                    // [a, b, c] and selected keys [b], only b is removed.
                    for (String key : coreNames) {
                        if (!subCores.contains(key))
                            targetList.add(key);
                        else
                            removeList.add(key);
                    }

                    for (String s : removeList) {
                        PackagerActions.removeSubcore(fileGroup, s);
                    }
                } else {
                    // no file group row above the selection: remove from all file groups
                    for (FileGroup fileGroup : getFacet().getFileGroups()) {
                        StringList coreNames = new StringList();
                        fileGroup.fillSubcores(coreNames);
                        StringList removeList = new StringList();
                        StringList targetList = new StringList();
                        for (String key : coreNames) {
                            if (!subCores.contains(key))
                                targetList.add(key);
                            else
                                removeList.add(key);
                        }

                        for (String s : removeList) {
                            PackagerActions.removeSubcore(fileGroup, s);
                        }
                    }
                }

                // remove a group row that has no children left
                if (parentRow != null && parentRow.getChildren().size() == 0)
                    FileGroupFacetTable.this.removeRow(parentRow);
            }
        }

        private class OpenSourceFilesAction extends SourceTreeAction {

            /**
             * The packager view, which supplies the IP root directory for resolving paths; it is
             * separate from the factory's own view, which is used to open files.
             */
            private final IpPackagerView view;

            private OpenSourceFilesAction(ProjectDesignWindow designWindow, IpPackagerView view) {
                // Name, icon, tooltip and description come from the open-sources command, so the
                // item matches that command elsewhere.
                super(designWindow, CommandId.OPEN_SRCS.getKey());
                this.putValue(SMALL_ICON, CommandId.OPEN_SRCS.getSmallIcon());
                this.putValue(SHORT_DESCRIPTION, CommandId.OPEN_SRCS.getToolTip());
                this.putValue(LONG_DESCRIPTION, CommandId.OPEN_SRCS.getDescription());
                this.view = view;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                ProjectDesignWindow designWindow = getPanel();
                assert designWindow != null && designWindow.getDesignPanel() != null;
                SelectionModel2 selection = getSelection();
                if (selection != null) {
                    // Opens only the selected IP files; other selected objects are ignored.
                    openFiles(collectSourceFiles(selection));
                }
            }

            private void openFiles(Collection<SelectableObject> selection) {
                ProjectDesignWindow designWindow = getPanel();
                assert designWindow != null && designWindow.getDesignPanel() != null;
                for (SelectableObject item : selection) {
                    // individually open
                    openFile(designWindow, item);
                }
            }

            private void openFile(ProjectDesignWindow designWindow, SelectableObject item) {
                // Applies the same open order as onClicked: a readable regular file first, then a
                // URL in the browser, otherwise a failure report.
                if (item instanceof File2) {
                    Component2 component2 = view.getCurrentIp();
                    assert component2 != null;
                    String rootDirectory = component2.getRootDirectory();
                    File2 file2 = (File2) item;

                    File file = FileGroupFacetTable.resolveFile(file2, rootDirectory);
                    if (file.exists() && file.isFile() && file.canRead()) {
                        OpenDesignAction action = new OpenDesignAction(ContextMenuFactory.this.view);
                        action.openPath(file.getAbsolutePath());
                    } else if (PackagerObjectTable.isUrl(file2.getName())) {
                        FileGroupFacetTable.this.browseUrl(file2.getName());
                    } else
                        OpenDesignAction.reportOpenFailure(designWindow.getWindow(), file.getName(), file.exists(), FileUtils3.isDirectory(file), EncryptionCheck.isEncrypted(file),
                                true, file.canRead(), file);
                }
            }

            private Collection<SelectableObject> collectSourceFiles(SelectionModel2 selection) {
                return selection.getObjectsOfType(ObjectType.IP_FILE);
            }

            @Override
            public Object getValue(String key) {
                // The menu label follows the count of selected source files: "Open File" for
                // exactly one, and "Open Files" for any other count, including zero.
                if (key != null && key.equals(Action.NAME))
                    return countSourceFiles() == 1 ? "Open File" : "Open Files";
                return super.getValue(key);
            }
        }

        // Copies the selected files and file groups into a file group, or into a new group for a component
        private class CopyToAction extends DocumentAction {

            /**
             * Set only for entries that create a new group for a documentation node; null for
             * entries that copy into an existing group.
             */
            private final Documentation component;
            /**
             * Set at construction for existing-group entries; for node entries it is filled on
             * each run from IpCatalog.createGroupFor.
             */
            private FileGroup fileGroup;

            private CopyToAction(ProjectDesignWindow designWindow, FileGroup fileGroup) {
                super(IpCatalog.getGroupLabel(fileGroup), designWindow, null);
                this.fileGroup = fileGroup;
                component = null;
            }

            private CopyToAction(ProjectDesignWindow designWindow, Documentation component) {
                super(IpCatalog.getItemLabel(component), designWindow, null);
                this.component = component;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void actionPerformed(ActionEvent e) {
                // The selection is copied into a new list first, so later changes to the data
                // model's selection do not affect the loop.
                Collection<SelectableObject> selectedItems = new ArrayList<>(ContextMenuFactory.this.dataModel.getSelectedItems());

                // For node entries the target group is requested from IpCatalog.createGroupFor on
                // every run; a null result means nothing is copied.
                if (component != null)
                    fileGroup = IpCatalog.createGroupFor(getFileGroupTable().view.getCurrentIp(), component);

                if (fileGroup != null) {
                    // Selected groups are copied as a whole; selected files are added by name only
                    // when absent, without their properties; any other object type is ignored.
                    for (SelectableObject object : selectedItems) {
                        if (object.getObjectType().equals(ObjectType.IP_FILE_GROUP)) {
                            // copy the whole file group
                            FileGroup sourceFileGroup = (FileGroup) object;
                            PackagerActions.copyFileContents(fileGroup, sourceFileGroup);
                        } else if (object.getObjectType().equals(ObjectType.IP_FILE)) {
                            File2 sourceFile = (File2) object;
                            if (fileGroup.findFile(sourceFile.getName()) == null) {
                                PackagerActions.addFile(fileGroup, sourceFile.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    // Header row for standard or advanced file groups; the check box column summarizes its children
    private class CategoryRow extends PropertyRowNode {
        private CategoryRow(ExpandableTableModel model, String name) {
            super(model, name);
        }

        /**
         * The check box cell of a header row becomes editable when any child group row has rows of
         * its own; otherwise it keeps the base rule. The base value can only be raised here, never
         * lowered.
         */
        @Override
        public boolean isCellEditable(int column) {
            boolean cellEditable = super.isCellEditable(column);
            if (((PropertyTableModel2) FileGroupFacetTable.this.treeModel).getColumnDescriptor(column).isSameAs(IpColumns.checkBoxColumn())) {
                boolean hasFiles = false;
                ArrayList children = (ArrayList) getChildren();
                for (int i = 0; i < children.size(); i++) {
                    if (((PropertyRowNode) children.get(i)).hasChildren()) {
                        hasFiles = true;
                        break;
                    }
                }
                if (hasFiles) {
                    cellEditable = true;
                }
                return cellEditable;
            }
            return cellEditable;
        }

        /**
         * Returns the row's model as its column provider when it is a PropertyTableModel2;
         * otherwise null, which makes setValueAt and getRawValue back off.
         */
        ColumnProvider getColumnProvider() {
            if (model instanceof PropertyTableModel2) {
                return (PropertyTableModel2) model;
            }
            return null;
        }

        /**
         * A check box change on a header row holding a NoneObject is passed down to each direct
         * child row, and a null value is ignored; every other change uses the base behaviour.
         */
        @Override
        public void setValueAt(Object value, int column) {
            if (getColumnProvider() == null) {
                return;
            }
            ColumnDescriptor descriptor = getColumnProvider().getColumnDescriptor(column);
            if (descriptor == null) {
                return;
            }
            if (descriptor.isSameAs(IpColumns.checkBoxColumn()) && getValue2() instanceof NoneObject) {
                // apply the value to every child row
                ArrayList children = (ArrayList) getChildren();
                if (value != null) {
                    for (int i = 0; i < children.size(); i++) {
                        ((PropertyRowNode) children.get(i)).setValueAt(value, column);
                    }
                }
            } else {
                super.setValueAt(value, column);
            }
        }

        /**
         * Summarises the check box column over the child rows. Any Integer child gives partial
         * (2); with no children, or no child that has rows of its own, the result is false. Only
         * children with rows of their own add their Boolean or parsed String value.
         */
        @Override
        public Object getRawValue(int column) {
            if (getColumnProvider() == null) {
                return null;
            }
            ColumnDescriptor descriptor = getColumnProvider().getColumnDescriptor(column);
            if (descriptor == null) {
                return null;
            }
            HashSet<Boolean> values = new HashSet<>();
            boolean partial = false;
            if (descriptor.isSameAs(IpColumns.checkBoxColumn())) {
                ArrayList children = (ArrayList) getChildren();
                for (int i = 0; i < children.size(); i++) {
                    PropertyRowNode child = (PropertyRowNode) children.get(i);
                    Object childValue = child.getRawValue(column);
                    if (childValue instanceof Integer) {
                        partial = true;
                    } else if (childValue instanceof String || childValue instanceof Boolean) {
                        boolean checked = childValue instanceof String ? Boolean.valueOf((String) childValue).booleanValue()
                                : ((Boolean) childValue).booleanValue();
                        if (child.hasChildren()) {
                            values.add(checked);
                        }
                    }
                }
                // 2 stands for the partially selected state
                if (partial) {
                    return 2;
                }
                if (children.size() == 0) {
                    return false;
                }
                if (values.size() == 0) {
                    return false;
                }
                // One distinct value is returned as it is, and mixed values give partial; groups A
                // true and B false give {true, false}, hence 2, while A true with an empty group C
                // gives true because C is skipped.
                return values.size() == 1 ? values.iterator().next() : Integer.valueOf(2);
            }
            return super.getRawValue(column);
        }
    }
}
