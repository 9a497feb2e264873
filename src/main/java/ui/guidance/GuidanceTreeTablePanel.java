/*
 * Shows guidance reports as an expandable, sortable tree table inside a scrolling panel. The
 * constructor installs a GuidanceTableModel over the presenter's results and calls setResults,
 * which clears the model and rebuilds the rows: top-level entries come from each report's
 * provider, category entries with the same name share one row, and addRuleNodes adds descendants
 * depth-first while folding away some single-child nodes. The inner GuidanceTreeTable chooses a
 * renderer for each model column. On pointer moves, clicks and tooltip requests it renders the
 * cell under the pointer again to learn whether the pointer is on underlined text or a text
 * segment, then sets a hand cursor, shows that segment's popup or returns its tooltip.
 * NameCellRenderer draws the severity icons, underlines and leaf counts, and CopyAction copies the
 * selected rows as text to the system clipboard.
 */
package ui.guidance;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.guidance.model.SortableName;
import ui.waveform.report.ReportBase;
import ui.guidance.GuidanceUtils.Column;
import ui.guidance.GuidanceUtils.MsgPart;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;

public class GuidanceTreeTablePanel extends ScrollableTreePanel {
    /**
     * Renderers for the details, resolution and threshold columns are built on the first request
     * in createColumnRenderer and then reused for every later request. Name and impact renderers
     * are built new on each request.
     */
    private TableCellRenderer detailsRenderer;
    private TableCellRenderer resolutionRenderer;
    private TableCellRenderer thresholdRenderer;
    /**
     * Supplies the report list, the waiting flag that decides whether setResults finishes its
     * layout steps, the owner report used for files and streams, and the listeners wired to the
     * font-size menu items.
     */
    private final GuidanceView presenter;


    /**
     * Display the results of the presenter's list of guidance reports.
     */
    public GuidanceTreeTablePanel(ProjectDesignWindow designWindow, GuidanceView presenter) {
        super(designWindow, true, Messages.GuidanceTreeTablePanel_GUIDANCE_TREE_TABLE);
        String title = "Guidance tree table";
        this.presenter = presenter;

        // Empty list given to the model as its exclude argument.
        List<?> selection = new ArrayList<>();
        // The model has to be in place before the sortable-column setup and before setResults adds
        // rows to it.
        setModel4(new GuidanceTableModel(presenter.getResultsList(), selection));
        
        setupSortableColumns(treeModel);
        // With auto-creation on, each structure-changed event rebuilds the table columns from the
        // model's current visible-column list. setResults fires such an event after recomputing
        // which columns have data.
        table3.setAutoCreateColumnsFromModel(true);

        setResults(presenter.getResultsList());
        
        // Rows are reloaded on every size change of the scroll pane, so the row layout follows the
        // viewport's size.
        scrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                reloadRows();
            }
        });
    }

    @Override
    protected SortableTable createTable() {
        // The table is stored in the shared table3 field, which the mouse handlers, the copy
        // action and NameCellRenderer all read.
        table3 = new GuidanceTreeTable(getResource());
        
        // Tree expand handles and indentation go in the NAME column. This matches
        // NameCellRenderer, which indents by row level when it locates underlined text.
        table3.setExpandableColumn(Column.NAME.ordinal());
        table3.setFilterable(false);
        // Without registration, Swing never calls GuidanceTreeTable.getToolTipText(MouseEvent), so
        // segment tooltips would not appear.
        ToolTipManager.sharedInstance().registerComponent(table3);

        return table3;
    }
    
    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Copy works on the rows selected in the view; see CopyAction for the text format.
        AbstractAction copyAction = new CopyAction();
        menu.add(new ResourceMenuItem(copyAction, Messages.GuidanceTreeTablePanel_COPY_GUIDANCE_INFORMATION));
        
        menu.addSeparator();
        
        ResourceMenuItem zoomIn = new ResourceMenuItem("Increase Font Size", Messages.GuidanceTreeTablePanel_INCREASE_FONT_SIZE);
        ResourceMenuItem zoomOut = new ResourceMenuItem("Decrease Font Size", Messages.GuidanceTreeTablePanel_DECREASE_FONT_SIZE);
        // The two font-size items only call the presenter's registerListener and
        // unregisterListener methods.
        zoomIn.addActionListener(e -> presenter.registerListener());
        zoomOut.addActionListener(e -> presenter.unregisterListener());
        menu.add(zoomIn);
        menu.add(zoomOut);
        menu.addSeparator();
    }

    /**
     * Populate the rule and finding nodes in the hierarchy. Category nodes with the
     * same name are shared across all the reports.
     * 
     * @param resultsList the guidance reports to display
     */
    public void setResults(List<GuidanceReport2> resultsList) {
        // The busy mark covers the whole rebuild and is cleared at the end of the method.
        // treeModel.clear() also drops the model's cached visible columns.
        HangMonitorQueue.markBusy(true);
        treeModel.clear();

        // Holds the top-level rows built from TreeCategoryNode entries. Later reports search it by
        // name, so a category that several reports share gets a single top-level row.
        List<ResultRowModel> commonCategories = new ArrayList<>();

        for (GuidanceReport2 report : resultsList) {
            // Reports for which no provider is found add no rows.
            SessionTreeProvider home = (SessionTreeProvider) GuidanceUtils.findProvider(report);
            if (home == null) {
                continue; // no provider for this report
            }
            // Only GuidanceEntry children become rows; other child objects are skipped.
            for (Object child : home.listChildren(report, true)) {
                if (child instanceof GuidanceEntry) {
                    GuidanceEntry entry = (GuidanceEntry) child;
                    ResultRowModel categoryNode = null;
                    // Example: reports A and B both list a category named "Timing". A's entry
                    // creates the row. B's entry finds that row, and B's children are added under
                    // it through addRuleNodes(categoryNode, entry), with B's entry as the host.
                    if (entry instanceof TreeCategoryNode) {
                        // categories are matched by their display name
                        String target = entry.getName();
                        for (ResultRowModel node : commonCategories) {
                            if (node.getSource().getName().equals(target)) {
                                categoryNode = node;
                                break;
                            }
                        }
                    }
                    
                    // No match, or an entry that is not a category: a new top-level row is made.
                    // Only category rows go into commonCategories, so entries that are not
                    // categories are never merged.
                    if (categoryNode == null) {
                        ResultRowModel node = new ResultRowModel(entry, treeModel);
                        if (child instanceof TreeCategoryNode) {
                            commonCategories.add(node);
                        }
                        // A null parent puts the row at the top level. The recursive call then
                        // fills the row's subtree from its own source.
                        addRowAfter(null, node, true); // top-level
                        addRuleNodes(node, null);
                    } else {
                        addRuleNodes(categoryNode, entry);
                    }
                }
            }
        }

        HangMonitorQueue.markBusy(false);
        // While the presenter is waiting, rows are added to the model but the structure event, the
        // sort, the expansion and the row reload are all skipped.
        if (!presenter.isWaiting()) {
            treeModel.fireTableStructureChanged();
        }
        // The column is looked up by the NAME ordinal and then sorted by its model index. NAME
        // cells use SortableName, whose comparator the model registers.
        TableColumn column = JTableUtils.getTableColumnByIndex(table3, Column.NAME.ordinal());

        if (column != null && !presenter.isWaiting()) {
            int columnIndex = column.getModelIndex();
            table3.sortColumn(columnIndex, true, true);
        }

        if (!presenter.isWaiting()) {
            // Rows are reloaded after expanding, so the layout includes the child rows that have
            // just become visible.
            expandAll();
            reloadRows();
        }
    }

    /**
     * Populate the tree model with nodes created from a guidance finding.
     * 
     * @param categoryNode the parent node of the new nodes
     * @param host the entry whose children are added, or null to use the source of categoryNode
     */
    private void addRuleNodes(ResultRowModel categoryNode, GuidanceEntry host) {
        // A null host means the row's own source supplies the children. A non-null host lets a
        // merged category row take children from another report's entry.
        if (host == null)
            host = categoryNode.getSource();

        // A host with no provider, or with no extras, is a leaf and adds nothing.
        Finding finding = GuidanceUtils.findProvider(host);
        if (finding == null || !finding.hasExtras(host)) {
            return; // no provider or no children
        }
        
        // Depth-first walk over the host's extras. Each GuidanceEntry becomes a row under
        // categoryNode and then gets its own children, except for the folded cases handled below.
        for (Object child : finding.getExtras(host)) {
            // elide single-child nodes of categories and rules
            if (child instanceof RuleCategoryNode) {
                Finding childFinding = GuidanceUtils.findProvider(child);
                // A rule category with exactly one extra gets no row of its own. Its single child
                // is attached directly to categoryNode. For example, a rule with one violation
                // shows only the violation row under the current parent.
                if (childFinding.hasExtras(child)
                        && childFinding.getExtras(child).length == 1) {
                    addRuleNodes(categoryNode, (RuleCategoryNode) child);
                    continue;
                }
            } else if (child instanceof TreeCategoryNode) {
                // A tree category with exactly one child is folded only when that child is also a
                // rule or tree category with the same rule key. Otherwise the category keeps its
                // own row.
                Finding childFinding = GuidanceUtils.findProvider(child);
                if (childFinding.hasExtras(child)
                        && childFinding.getExtras(child).length == 1) { // only 1 child
                    Object next = childFinding.getExtras(child)[0];
                    if (next instanceof RuleCategoryNode || next instanceof TreeCategoryNode) {
                        Finding nextFinding = GuidanceUtils.findProvider(next);
                        // The rule key of the category is compared with the rule key of its only
                        // child, each taken from its own provider.
                        if (childFinding.getRuleKey2(child).equals(nextFinding.getRuleKey2(next))) {
                            // elides categories/duplicate nodes with the same rule key
                            addRuleNodes(categoryNode, (TreeCategoryNode) child);
                            continue;
                        }
                    }
                }
            }

            // Objects that are not GuidanceEntry are skipped. Each new row is filled before the
            // next sibling is handled, so subtrees are built depth-first.
            if (child instanceof GuidanceEntry) {
                ResultRowModel node = new ResultRowModel((GuidanceEntry) child, treeModel);
                addRowAfter(categoryNode, node, true);
                addRuleNodes(node, null);
            }

        }
    }

    /**
     * An inner class, so it reads the panel's treeModel, table3 and presenter directly.
     */
    public class GuidanceTreeTable extends FilterableTreeTable {

        public GuidanceTreeTable(Resource2 resource) {
            super(resource);

            // Works out the cursor for the cell under the pointer: a hand over underlined text in
            // a name cell, or over underlined text in a details-type cell; otherwise the default
            // cursor.
            addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    Cursor cursor = ComponentUtils.DEFAULT_CURSOR;
                    int row = rowAtPoint(e.getPoint());
                    int column = columnAtPoint(e.getPoint());
                    // Maps the view column through the model wrappers to an index in the model's
                    // column list. That index points into getVisibleColumns(), not at a Column
                    // ordinal.
                    int modelColumn = TableModelWrapperUtils.getActualColumnAt(treeModel, 
                            convertColumnIndexToModel(column));
                    if( row > -1 ) {
                        if( isDetailsCell(row, column, modelColumn) ) {
                            // The renderer is shared by many rows, so it is rendered again with
                            // this row's value before testing. This loads the text, style ranges,
                            // level and row height that isOnUnderline measures.
                            ColorRole renderer = (ColorRole) getCellRenderer(row, column);
                            Object value = getValueAt(row, column);
                            renderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, row, column);
                            
                            Point p = e.getPoint();
                            Point loc = getCellRect(row, column, false).getLocation();
                            
                            // Pointer position in cell-local coordinates. Example: pointer at
                            // (150, 220) with the cell origin at (100, 200) gives (50, 20).
                            if( renderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ) {
                                cursor = ComponentUtils.HAND_CURSOR;
                            }
                            
                        } else if( isNameCell(row, column, modelColumn) ) {
                            SelectableObject obj = getObjectAtView(row);
                            // Only these three row types can be underlined by NameCellRenderer, so
                            // other rows are not tested.
                            if( (obj instanceof RuleCategoryNode) || 
                                    (obj instanceof ViolationEntry) || (obj instanceof AffirmationItem) ) {
                                TableCellRenderer renderer = getActualCellRenderer(row, column);
                                if(renderer instanceof NameCellRenderer) {
                                    NameCellRenderer nRenderer = (NameCellRenderer) renderer;
                                    Object value = getValueAt(row, column);
                                    nRenderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, row, column);
                                    
                                    Point p = e.getPoint();
                                    Point loc = getCellRect(row, column, false).getLocation();
                                    
                                    if( nRenderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ) {
                                        cursor = ComponentUtils.HAND_CURSOR;
                                    }
                                }
                                
                            }
                        }
                    }
                    
                    setCursor(cursor);
                }
            });
        }
        
        @Override
        protected void processMouseEvent(MouseEvent e) {
            // When a release lands on a segment or an underline, super is not called. The popup
            // replaces the table's default release handling.
            boolean consumed = false;
            if( SwingUtilities.isLeftMouseButton(e) ) {
                if( e.getID() == MouseEvent.MOUSE_RELEASED ) {
                    Point p = e.getPoint();
                    int row = rowAtPoint(p);
                    int column = columnAtPoint(p);
                    int modelColumn = TableModelWrapperUtils.getActualColumnAt(treeModel, 
                            convertColumnIndexToModel(column));

                    if( isDetailsCell(row, column, modelColumn) ) {
                        // With no renderer, the method resets the cursor and returns without
                        // passing the release on to super.
                        ColorRole renderer = (ColorRole) getActualCellRenderer(row, column);
                        if( renderer == null ) {
                            setCursor( Cursor.getDefaultCursor() );
                            return;
                        }
                        
                        Object value = getValueAt(row, column);
                        renderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, row, column);
                        
                        Point loc = getCellRect(row, column, false).getLocation();
                        // The segment index is -1 off any segment. Otherwise getCellAt(row, index)
                        // gives the GuidanceCell whose popup opens at the click point.
                        int index = renderer.getSegmentIndex( new Point( p.x-loc.x, p.y-loc.y ) );
                        
                        if( index > -1 ) {
                            consumed = true;
                            GuidanceCell cell = renderer.getCellAt(row, index);
                            if(cell != null) {
                                cell.showPopup(this, e.getPoint());
                            }
                        }
                        
                    } else if( isNameCell(row, column, modelColumn) ) {
                        SelectableObject obj = getObjectAtView(row);
                        if( (obj instanceof RuleCategoryNode) || 
                                (obj instanceof ViolationEntry) || (obj instanceof AffirmationItem) ) {
                            TableCellRenderer renderer = getActualCellRenderer(row, column);
                            if(renderer instanceof NameCellRenderer) {
                                NameCellRenderer nRenderer = (NameCellRenderer) renderer;
                                Object value = getValueAt(row, column);
                                nRenderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, row, column);
                                
                                Point loc = getCellRect(row, column, false).getLocation();
                                if( nRenderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ) {
                                    consumed = true;
                                    GuidanceEntry vt = (GuidanceEntry) obj;
                                    // The entry is decorated with its provider's rule key for the
                                    // RULE_SPEC part first, so segment 0 of that part exists when
                                    // it is read. getCellInfo follows the same order for tooltips.
                                    vt.decorate(GuidanceUtils.findProvider(vt).getRuleKey2(vt), MsgPart.RULE_SPEC);
                                    GuidanceCell cell = vt.getSegmentAt(0, MsgPart.RULE_SPEC);
                                    if(cell != null) {
                                        cell.showPopup(this, p);
                                    }
                                }
                                // The cursor is reset after each handled release, whether or not
                                // the click hit the underline.
                                setCursor( nRenderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ? 
                                        ComponentUtils.HAND_CURSOR : ComponentUtils.DEFAULT_CURSOR );
                            }
                        }
                    }
                }
            } 
            if( !consumed ) {
                super.processMouseEvent(e);
            }
        }

        @Override
        protected void processMouseMotionEvent(MouseEvent e) {
            // Works out the cursor once for the cell under the pointer, with the same tests as the
            // listener added in the constructor.
            int rowAtPoint = rowAtPoint(e.getPoint());
            int colAtPoint = columnAtPoint(e.getPoint());
            int modelColumn = TableModelWrapperUtils.getActualColumnAt(treeModel, 
                    convertColumnIndexToModel(colAtPoint));

            Cursor cursor = Cursor.getDefaultCursor();
            if( isDetailsCell(rowAtPoint, colAtPoint, modelColumn) ) {
                ColorRole renderer = (ColorRole) getCellRenderer(rowAtPoint, colAtPoint);
                if( renderer != null ) {
                    Object value = getValueAt(rowAtPoint, colAtPoint);
                    renderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, rowAtPoint, colAtPoint);
                    
                    Point p = e.getPoint();
                    Point loc = getCellRect(rowAtPoint, colAtPoint, false).getLocation();
                    if( renderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ) {
                        cursor = ComponentUtils.HAND_CURSOR;
                    }
                }
                
            } else if( isNameCell(rowAtPoint, colAtPoint, modelColumn) ) {
                SelectableObject obj = getObjectAtView(rowAtPoint);
                if( (obj instanceof RuleCategoryNode) || (obj instanceof ViolationEntry) || 
                        (obj instanceof AffirmationItem) ) {
                    TableCellRenderer renderer = getActualCellRenderer(rowAtPoint, colAtPoint);
                    if(renderer instanceof NameCellRenderer) {
                        NameCellRenderer nRenderer = (NameCellRenderer) renderer;
                        Object value = getValueAt(rowAtPoint, colAtPoint);
                        nRenderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, rowAtPoint, colAtPoint);
                        Point p = e.getPoint();
                        Point loc = getCellRect(rowAtPoint, colAtPoint, false).getLocation();
                        if( nRenderer.isOnUnderline( new Point( p.x-loc.x, p.y-loc.y ) ) ) {
                            cursor = ComponentUtils.HAND_CURSOR;
                        }
                    }
                }
            }
            
            // The cursor is set before and after super. Super sends the event to motion listeners,
            // which may change the cursor, and the last call leaves this method's choice in
            // effect.
            setCursor( cursor );
            super.processMouseMotionEvent(e);
            setCursor( cursor );
        }
        
        
        @Override
        public String getToolTipText(MouseEvent event) {
            // Headless runs never return a tooltip.
            if(AppEnvironment.isHeadless()) {
                return null;
            }
            GuidanceCell cell = getCellInfo(event);
            // Besides giving the tooltip text, this call also sets the cursor as a side effect. If
            // no segment is found, the table's own tooltip is used.
            setCursor( cell != null ?  ComponentUtils.HAND_CURSOR : Cursor.getDefaultCursor() );
            return ( cell != null ) ? cell.getTooltip() : super.getToolTipText(event);
        }

        /**
         * Returns the GuidanceCell under the pointer, or null. A details-type cell gives the
         * segment at the pointer. A name cell gives the decorated RULE_SPEC segment 0 when the
         * pointer is on the underline.
         */
        private GuidanceCell getCellInfo(MouseEvent event) {
            int rowAtPoint = rowAtPoint(event.getPoint());
            int colAtPoint = columnAtPoint(event.getPoint());
            int modelColumn = TableModelWrapperUtils.getActualColumnAt(treeModel, 
                                convertColumnIndexToModel(colAtPoint));

            if( isDetailsCell(rowAtPoint, colAtPoint, modelColumn) ) {
                ColorRole renderer = (ColorRole) getCellRenderer(rowAtPoint, colAtPoint);
                if(renderer == null ) {
                    return null;
                }
                
                Object value = getValueAt(rowAtPoint, colAtPoint);
                renderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, rowAtPoint, colAtPoint);
                
                Point p = event.getPoint();
                Point loc = getCellRect(rowAtPoint, colAtPoint, false).getLocation();
                int index = renderer.getSegmentIndex( new Point( p.x-loc.x, p.y-loc.y ) );
                // getSegmentIndex returns a negative value off any segment, which maps to null.
                return index >= 0 ? renderer.getCellAt(rowAtPoint, index) : null;
                
            } else if( isNameCell(rowAtPoint, colAtPoint, modelColumn) ) {
                SelectableObject obj = getObjectAtView(rowAtPoint);
                if( (obj instanceof RuleCategoryNode) || (obj instanceof ViolationEntry) 
                        || (obj instanceof AffirmationItem) ) {
                    NameCellRenderer renderer = (NameCellRenderer) getActualCellRenderer(rowAtPoint, colAtPoint);
                    Object value = getValueAt(rowAtPoint, colAtPoint);
                    renderer.getTableCellRendererComponent(GuidanceTreeTable.this, value, false, false, rowAtPoint, colAtPoint);
                    
                    Point p = event.getPoint();
                    Point loc = getCellRect(rowAtPoint, colAtPoint, false).getLocation();
                    if( renderer.isOnUnderline(new Point(p.x-loc.x, p.y-loc.y))) {
                        GuidanceEntry vt = (GuidanceEntry) obj;
                        vt.decorate(GuidanceUtils.findProvider(vt).getRuleKey2(vt), MsgPart.RULE_SPEC);
                        return vt.getSegmentAt(0, MsgPart.RULE_SPEC);
                    }
                }
            }
            
            return null;
        }


        @Override
        public String getLabel() {
            return "GUIDANCE_TREE_COLUMNS";
        }

        @Override
        public TableCellRenderer createColumnRenderer(int colIndex) {
            // Maps the view column index through the visible-column list to a Column ordinal.
            // Example: if the visible columns are NAME, DETAILS and IMPACT, index 1 gives the
            // DETAILS ordinal and the shared details renderer.
            int modelColumn = getModel4().getModelColumn(colIndex);
            if (modelColumn == GuidanceUtils.Column.NAME.ordinal()) { 
                return new NameCellRenderer(GuidanceTreeTablePanel.this);

            } else if (modelColumn == GuidanceUtils.Column.DETAILS.ordinal()) { 
                // The same three columns that isDetailsCell accepts get ColorRole renderers, which
                // is why the mouse code can cast those cells' renderers to ColorRole.
                if (detailsRenderer == null) {
                    detailsRenderer = new ColorRole(GuidanceTreeTablePanel.this, MsgPart.DETAILS);
                    configureLabelRenderer(detailsRenderer, true, false);
                }
                    
                return detailsRenderer;
            } else if (modelColumn == GuidanceUtils.Column.RESOLUTION.ordinal()) { 
                if (resolutionRenderer == null) {
                    resolutionRenderer = new ColorRole(GuidanceTreeTablePanel.this, MsgPart.RESOLUTION);
                    configureLabelRenderer(resolutionRenderer, true, false);
                }

                return resolutionRenderer;
            } else if (modelColumn == GuidanceUtils.Column.THRESHOLD.ordinal()) { 
                if (thresholdRenderer == null) {
                    thresholdRenderer = new ColorRole(GuidanceTreeTablePanel.this, MsgPart.THRESHOLD);
                    configureLabelRenderer(thresholdRenderer, false, false);
                }

                return thresholdRenderer;
            } else if (modelColumn == GuidanceUtils.Column.IMPACT.ordinal()) { 
                return new ImpactCellRenderer(GuidanceTreeTablePanel.this);
            } else {
                // Every other column uses a base label renderer with its text pinned to the top of
                // tall rows.
                SelectableTablePanel.BaseCellRenderer renderer = new SelectableTablePanel.BaseCellRenderer(GuidanceTreeTablePanel.this);
                ((JLabel) renderer).setVerticalAlignment(SwingConstants.TOP);
                ((JLabel) renderer).setVerticalTextPosition(SwingConstants.TOP);
                return renderer;
            }
        }
    
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int colIndex) {
            Component component = super.prepareRenderer(renderer, row, colIndex);
            // Rows for which GuidanceUtils.isViolationRow is true are drawn disabled.
            // NameCellRenderer gives the same rows the hidden-severity icon.
            component.setEnabled( !GuidanceUtils.isViolationRow(getObjectAtView(row)) );
            return component;
        }

        public GuidanceTableModel getModel4() {
            return (GuidanceTableModel) treeModel;
        }

        @Override
        public void reset3() {
            // Spreads the parent's leftover width across the columns.
            JTableUtils.distributeRemainingWidth(getParent(), columnModel);
        }
        
        /**
         * Returns false for negative rows or columns (pointer outside the rows) and for indexes
         * past the visible-column list. Only DETAILS, RESOLUTION and THRESHOLD count.
         */
        boolean isDetailsCell(int row, int column, int modelColumn) {
            if( row < 0 || column < 0 ) {
                return false;
            }
            List<Column> visibleColumns = getModel4().getVisibleColumns();
            if( modelColumn >= visibleColumns.size() ) {
                return false;
            }
            
            // modelColumn indexes the visible list, so the same Column can sit at different
            // indexes depending on which columns have data.
            return visibleColumns.get(modelColumn).equals(GuidanceUtils.Column.DETAILS) ||
                    visibleColumns.get(modelColumn).equals(GuidanceUtils.Column.RESOLUTION) ||
                    visibleColumns.get(modelColumn).equals(GuidanceUtils.Column.THRESHOLD);
        }
        
        private boolean isNameCell(int row, int column, int modelColumn) {
            if( row < 0 || column < 0 ) {
                return false;
            }
            List<Column> visibleColumns = getModel4().getVisibleColumns();
            if( modelColumn >= visibleColumns.size() ) {
                return false;
            }

            return visibleColumns.get(modelColumn).equals(GuidanceUtils.Column.NAME);
        }

        /**
         * The owner is cast to GuidanceReport to reach its extra files.
         */
        List<File> getFiles() {
            return ((GuidanceReport)presenter.getOwner()).getExtraFiles();
        }
        
        boolean hasFiles() {
            return presenter.getOwner().hasFiles();
        }
        
        InputStream openStream(File f) {
            return presenter.getOwner().openArchiveStream(f);
        }
        
        public ReportBase getGuidanceSource() {
            return presenter.getOwner();
        }
    }

    private class CopyAction extends AbstractAction {
        private CopyAction() {
            putValue(NAME, "Copy");
            String desc = "Copy guidance information";
            putValue(SHORT_DESCRIPTION, "Copy");
            putValue(LONG_DESCRIPTION, Descriptions.getDescription(Messages.GuidanceTreeTablePanel_COPY_GUIDANCE_INFORMATION));
            putValue(SMALL_ICON, Icons.COPY.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Each selected view row becomes the string form of each of its non-null cells, each
            // followed by a space. Rows are joined by the platform line separator, with none after
            // the last. Example: rows ("A", "B") and ("C", null) give "A B " + eol + "C ". An
            // empty selection copies an empty string.
            String eol = System.lineSeparator();
            StringBuilder sb = new StringBuilder("");
            int[] rows = table3.getSelectedRows();
            // Uses view row and column indexes, so the text follows the current sort order and the
            // displayed column order.
            for (int i = 0; i < rows.length; i++) {
                for (int col = 0; col < table3.getColumnCount(); col++) {
                    Object value = table3.getValueAt(rows[i], col);
                    if (value != null) {
                        sb.append(value.toString() + " ");
                    }
                }
                if (i < (rows.length - 1)) {
                    sb.append(eol);
                }
            }
    
            copyToClipboard(sb.toString());
        }
    }

    private void copyToClipboard(String str) {
        Clipboard clipboard = getToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(str);
        // A null owner means the panel is not notified when something else replaces the clipboard
        // contents.
        clipboard.setContents(selection, null);
    }


    /**
     * Table model for display of guidance results as tree table.
     */
    private static class GuidanceTableModel extends ExpandableTableModel implements ToolTipSupport {

        /**
         * The reports given at construction. Column visibility is decided from this list.
         */
        private List<GuidanceReport2> resultsList;
        /**
         * Cache of the columns to show; null means it must be recomputed. clear() resets it, so
         * each setResults rebuild checks column data again.
         */
        private List<Column> visibleColumns = null;
        
        public GuidanceTableModel(List<GuidanceReport2> resultsList, List<?> exclude) {
            super(exclude);
            this.resultsList = resultsList;
            // Registers the comparator for SortableName with JIDE's comparator manager. NAME cells
            // report SortableName as their class, so sorting that column uses this comparator.
            ObjectComparatorManager.registerComparator(SortableName.class, SortableName.getComparator());
        }
        
        public List<GuidanceReport2> getResultsList() {
            return resultsList;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // A row index with no typed row shows "-". Otherwise the visible index becomes a
            // Column ordinal before the row is asked for its value.
            Row typer = getTypedRow(row);
            return typer == null ? "-" : typer.getValueAt(getModelColumn(column));
        }

        @Override
        public int getColumnCount() {
            return getVisibleColumns().size();
        }
        
        /**
         * Built on the first call after construction or clear, in enum order. CATEGORIES and
         * RULE_SPEC are never shown. Each other column is shown only when
         * GuidanceUtils.hasColumnData finds data for it in resultsList.
         */
        public List<Column> getVisibleColumns() {
            if( visibleColumns != null ) {
                return visibleColumns;
            }
            
            visibleColumns = new ArrayList<>();
            for (Column column : Column.values()) {
                if (!column.equals(Column.CATEGORIES) && !column.equals(Column.RULE_SPEC)) {
                    if (GuidanceUtils.hasColumnData(column, resultsList)) {
                        visibleColumns.add(column);
                    }
                }
            }
            
            return visibleColumns;
        }
        
        @Override
        public String getColumnName(int column) {
            return getVisibleColumns().get(column).getTitle();
        }
        
        /**
         * Converts an index in the visible list to the Column ordinal that rows and
         * createColumnRenderer expect.
         */
        public int getModelColumn(int column) {
            return getVisibleColumns().get(column).ordinal();
        }
        
        @Override
        public Class getColumnClass(int column) {
            // Only NAME reports SortableName; every other visible column reports String.
            Column modelColumn = getVisibleColumns().get(column);
            switch (modelColumn) {
            case NAME:
                return SortableName.class;
            default:
                return String.class;
            }
        }
    
        @Override
        public void clear() {
            super.clear();
            // Setting the cache to null here makes the next column query rebuild the list.
            visibleColumns = null;
        }

        public String getToolTipText(int column) {
            return getVisibleColumns().get(column).getDescription();
        }
    }
    
    /**
     * Renders NAME cells with an icon, optional blue underline and a leaf count. The level and
     * rowHeight fields are set on each render and read by isOnUnderline, so the hit test is only
     * valid right after rendering the same row.
     */
    protected class NameCellRenderer extends StyledLabelRenderer {
        /**
         * Read from table3 at construction, so the table must already exist, which it does,
         * because createColumnRenderer runs on it.
         */
        private final int indent, leftMargin;
        /**
         * Tree depth of the last rendered row, used to work out the horizontal start of the text.
         */
        private int level;
        private int rowHeight;
        
        public NameCellRenderer(SelectableTablePanel pview) {
            super(pview);
            indent = table3.getIndent();
            leftMargin = table3.getLeftMargin();
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            
            Component comp = super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            
            JTableUtils.alignLabelByValue(comp, value);

            Rectangle cellRect = null;
            Insets borders = null;
            // Cell bounds and border insets are needed only when clipping applies, that is, for
            // alignments other than DEFAULT and RIGHT.
            if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT) {
                cellRect = table.getCellRect(row, column, true); // intercell spacing included
                borders = getBorder().getBorderInsets(comp);
            }

            if (alignment != Alignment.DEFAULT && alignment != Alignment.RIGHT 
                    && value instanceof String) {
                final String text = (String) value;
                String result = JTableUtils.clipTextToCell(table, text, cellRect, borders, alignment);
                // The shortened text replaces the value only when clipping actually changed it.
                if (!result.equals(text)) {
                    setValue(result);
                }
            }
            
            int height = table.getRowHeight(row);
            rowHeight = height;
            // Rows shorter than 30 pixels centre their text and taller rows pin it to the top.
            // isOnUnderline uses the same rule for the text's vertical position.
            setVerticalAlignment( height < 30 ? SwingConstants.CENTER : SwingConstants.TOP);

            ImageIcon icon = null;
            // The row's model gives its tree level and its subtree, which are used for the
            // severity icon and the leaf count.
            ResultRowModel rowModel = (ResultRowModel) GuidanceTreeTablePanel.this.table3.getRowAt(row);
            level = rowModel.getLevel();
            SelectableObject object = getObjectAtView(row);
            if (object instanceof AffirmationItem) { 
                icon = ObjectType.FRANK_GUIDANCE_MET.getIconType().getImageIcon();
            } else {
                // An affirmation gets the met icon. Otherwise the highest severity in the row's
                // subtree picks a severity icon, with the hidden variant on violation rows. With
                // no known severity, the type icon is shown only when the subtree holds no
                // ViolationEntry; otherwise no icon is shown.
                Guidance.Violation.Severity maxSeverity = maxSeverity(rowModel, Guidance.Violation.Severity.SEV_UNKNOWN);
                if (!maxSeverity.equals(Guidance.Violation.Severity.SEV_UNKNOWN)) {
                    if (GuidanceUtils.isViolationRow(object)) {
                        icon = ViolationIcons.getHiddenSeverityIcon(object, maxSeverity).getImageIcon();
                    } else {
                        icon = ViolationIcons.getSeverityIcon(object, maxSeverity).getImageIcon();
                    }
                } else if (allChildrenMet(rowModel)) {
                    icon = ViolationIcons.getIconType(object).getImageIcon();
                }
            }
            setIcon(icon);

            // A rule category is underlined when its RuleSpec has description data. A violation or
            // affirmation is underlined only when its parent row is not a rule category and its
            // own rule spec has description data, so under a rule category only the category row
            // carries the link.
            if (object instanceof RuleCategoryNode) {
                RuleCategoryNode cnode = (RuleCategoryNode) object; 
                if (StringUtils2.isNotEmpty(GuidanceUtils.getDescriptionData((Guidance.RuleSpec) cnode.getObject()))) {
                    underlineText();
                }
            } else if (object instanceof ViolationEntry || object instanceof AffirmationItem) {
                // The parent row's source decides whether this leaf may carry its own underline.
                GuidanceEntry parentEntry = ((ResultRowModel)rowModel.getParent()).getSource();
                GuidanceEntry childEntry = (GuidanceEntry)object;
                
                boolean parentEntryIsCategory = parentEntry instanceof RuleCategoryNode;
                if (!parentEntryIsCategory && StringUtils2.isNotEmpty(GuidanceUtils.getDescriptionData(childEntry.getRuleSpec()))) {
                    underlineText();
                }
            }
            // The count covers violation and affirmation rows in the subtree. Example: a category
            // holding a rule with two violations and one affirmation shows "Name (3)".
            int leafCount = 0;
            if (rowModel.hasChildren()) {
                leafCount = countLeaves(rowModel);
            }
            
            String text = "";
            // The suffix is added after the underline range, so the range still covers only the
            // original name. The gray style is applied to the part in parentheses.
            if (leafCount > 0) {
                text = getText() + " (" + String.valueOf(leafCount) + ")";
                setText(text);
                ComponentUtils.addGrayParenStyle(this);
            }            
            
            return comp;
        }

        private void underlineText() {
            int length = getText().length();
            addStyleRange(new StyleRange(0, length, 0, Color.blue, 8)); // underlined
        }
        
        /**
         * A violation or affirmation row counts as 1 and is not searched further. Any other row
         * adds up its children's counts, and a row with null children counts 0.
         */
        private int countLeaves(ResultRowModel rowModel) {
            int count = 0;
            GuidanceEntry entry = rowModel.getSource();
            if (entry instanceof ViolationEntry || entry instanceof AffirmationItem) {
                count = 1;
            } else {
                List<?> children = rowModel.getChildren();
                if (children == null)
                    return 0;
                
                for (Object obj : children) {
                    if (obj instanceof ResultRowModel) {
                        ResultRowModel childModel = (ResultRowModel) obj;
                        count += countLeaves(childModel);
                    }
                }
            }
                
            return count;
        }

        /**
         * Folds GuidanceUtils2.maxSeverity over the row and all its descendants, starting from
         * prev. Callers start with SEV_UNKNOWN, so a subtree with no known severity returns
         * SEV_UNKNOWN.
         */
        private Guidance.Violation.Severity maxSeverity(ResultRowModel rowModel, Guidance.Violation.Severity prev) {
            Guidance.Violation.Severity result = GuidanceUtils2.maxSeverity(prev, rowModel.getSeverity());
            List<?> children = rowModel.getChildren();
            if (children == null)
                return result;
            
            for (Object obj : children) {
                if (obj instanceof ResultRowModel) {
                    ResultRowModel childModel = (ResultRowModel) obj;
                    result = maxSeverity(childModel, result);
                }
            }
            
            return result;
        }
        
        /**
         * False when the row or any descendant is a ViolationEntry. Rows with no children count as
         * met.
         */
        private boolean allChildrenMet(ResultRowModel rowModel) {
            // Affirmations and categories pass this test, so only a ViolationEntry somewhere in
            // the subtree makes the result false.
            SelectableObject entry = rowModel.getSource();
            if (entry instanceof ViolationEntry) {
                return false;
            }

            List<?> children = rowModel.getChildren();
            if (children == null)
                return true;
            
            for (Object obj : children) {
                if (obj instanceof ResultRowModel) {
                    ResultRowModel childModel = (ResultRowModel) obj;
                    if ( !allChildrenMet(childModel) )
                        return false;
                }
            }
            
            return true;
        }

        /**
         * Builds the rectangle of the underlined name from the same values the last render used
         * and tests whether the cell-local point falls inside it. With no underlined range it
         * returns false.
         */
        public boolean isOnUnderline(Point p) {
            int index = indent * level + leftMargin  + getIconWidth();
            FontMetrics fm = getFontMetrics(getFont());
            int fontHeight = fm.getHeight();

            for (StyleRange range : getStyleRanges()) {
                if (range.isUnderlined()) {
                    // Only the first range-length characters are measured, so a leaf-count suffix
                    // added after underlining is outside the hit area.
                    String substr = getText().length() > range.getLength() ?
                            getText().substring(0, range.getLength()) : 
                            getText();
                            int strWidth = fm.stringWidth(substr);
                            // Example: indent 16, level 2, left margin 4 and a 16-pixel icon give
                            // index 56; adding an icon-text gap of 4 puts the text at x = 60.
                            int textX = index + (getIcon() != null ? getIconTextGap() : 0);
                            // Example: for a centred 24-pixel row with a font height of 16, the
                            // text starts at y = 4. Rows of 30 pixels or more use the top inset
                            // instead.
                            int textY = getVerticalAlignment() == SwingConstants.CENTER ?
                                    (rowHeight - fontHeight) / 2 : getInsets().top;
                            Rectangle strTextRect = new Rectangle(textX, textY, strWidth, fontHeight);
                            if (strTextRect.contains(p)) {
                                return true;
                            }
                }
            }
            return false;
        }
        
        private int getIconWidth() {
            int w = 0;
            
            // A row with no icon adds no width.
            Icon icon = getIcon();
            if (icon != null)
                w += icon.getIconWidth();
            
            return w;
        }
    }

    /**
     * Nothing to release on cleanup.
     */
    @Override
    public void onCleanup() {
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Events are only passed on to the superclass.
        super.handleGuiEvent(event);
    }

    public void refresh() {
        // Fires a data change, not a structure change, so cells are painted again while the
        // columns stay as they are. It does nothing before a model exists.
        if (treeModel != null) {
            treeModel.fireTableDataChanged();
        }
    }
}
