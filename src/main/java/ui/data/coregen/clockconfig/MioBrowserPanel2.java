/*
 * Pin-browser page that builds its table view lazily, the first time it is shown. The view puts a
 * toolbar above a split pane holding a MioTablePanel. The toolbar offers a return to the
 * block-design page through the inherited listener notification, plus search, expand, collapse and
 * a conflict toggle. The toggle swaps the main and bank tables onto a filter model that keeps only
 * leaf rows whose summary is invalid. Pressed again, it restores the earlier model and expansion,
 * and after each swap it re-applies columns, renderers and rows.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.customizerjni.HACGCJModel;
import ui.resources.PAResource2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTreeTable;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class MioBrowserPanel2 extends ConfigBasePanel
{
    JPanel headerPanel;
    JPanel contentPanel;
    private final static String VIEW_KEY = "_mio_browser_view";
    BrowserToolbarView view = null;
    
    ResourceJButton toolbar;
    HACGCJModel model; 
    
    /**
     * Nothing is built here; the view waits for the first setVisible(true).
     */
    public MioBrowserPanel2(HACGCJModel model, String title)
    {
        super(title);
        this.model = model;
        // Clears the static radioGroup field of MioPinControl each time a panel is constructed.
        MioPinControl.radioGroup = null;
    }
    
    /**
     * initComponents must come first, since it installs the border layout that the centre
     * constraint in addContent relies on.
     */
    private void buildView()
    {
        initComponents();
        addContent(view);
    } // build view
    
    /**
     * The view is created only when shown with true and not yet built, so later calls reuse it;
     * the wait cursor covers that first construction.
     */
    @Override
    public void setVisible(boolean b)
    {
        Cursor cursor = ComponentUtils.WAIT_CURSOR;
        this.setCursor(cursor);
        if(view==null&&b) 
        {
            view = new BrowserToolbarView(model);
            buildView();
        }
        cursor = ComponentUtils.DEFAULT_CURSOR;
        this.setCursor(cursor);
        super.setVisible(b);
    }
    
    
    private class BrowserToolbarView extends DockableView implements GuiEventListener, TclEventListener
    {

        MioTablePanel expandableTable;
        private final static String VIEW_KEY = "_mio_browser_view";
        private final static String GROUP_VIEW_KEY = "groupView";
        
        public BrowserToolbarView(HACGCJModel model)
        {
            super(ViewType2.CORE_VIEW, null);
            
            expandableTable = new MioTablePanel(model,true);
            // buildToolbar assigns viewHelper, so it must run before viewHelper is added. It must
            // also run after expandableTable exists, because the search and filter actions use it.
            buildToolbar();
            this.add(viewHelper, BorderLayout.NORTH);
            JPanel mainContentPanel = new JPanel(new BorderLayout());
            JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);

            splitPane.add(expandableTable);
            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            mainContentPanel.add(splitPane);
            this.add(mainContentPanel);
        }
        
        private void buildToolbar()
        {
            viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
            viewHelper.setOrientation(SwingConstants.HORIZONTAL);
            // Uses the outer panel's action, so pressing this button notifies that panel's
            // selection listeners with the block-design title.
            viewHelper.addNamedButton("previousview", "Switch to block design page", 
                PAResource2.MIOTable_SWITCH_TO_BLOCK_DESIGN_PAGE, this, MioBrowserPanel2.this.new ZynqBlockDesignAction(), VIEW_KEY);
            SearchPanel.createSearchAction(expandableTable,viewHelper,this,VIEW_KEY,true);
            // One instance serves both buttons and tells them apart by the event's action command:
            // "expand_all" expands, and any other command collapses.
            ExpandCollapseAction expandAct = new ExpandCollapseAction();
            viewHelper.addNamedButton("collapse_all", "Collapse All", 
                    PAResource2.MIOTable_COLLAPSE_ALL, this, expandAct, VIEW_KEY);
            viewHelper.addNamedButton("expand_all", "Expand All", 
                    PAResource2.MIOTable_EXPAND_ALL,   this, expandAct, VIEW_KEY);

            // A non-null key selects the constructor branch that sets the error icon and the
            // conflict-view text.
            Action filterActionId = new ConflictFilterAction(GROUP_VIEW_KEY, expandableTable.getTable3());

            viewHelper.addActionItem(filterActionId, this, VIEW_KEY);
            viewHelper.addSeparator();

            refreshHelper();
        }
        
        /**
         * Expand and collapse are disabled while the table is in flat view, since there is then no
         * hierarchy to open or close.
         */
        @Override
        public void refreshHelper()
        {
            viewHelper.setCommandEnabled("collapse_all",
                !expandableTable.isFlatView());
            viewHelper.setCommandEnabled("expand_all",
                !expandableTable.isFlatView());
            viewHelper.refreshAll();
         }
        
        private class ExpandCollapseAction extends AbstractAction
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if ("expand_all".equals(e.getActionCommand()))
                {
                    expandableTable.expandAll();
                }
                else
                {
                    expandableTable.collapseAll(); 
                }
            }
        }
                    
        @Override
        public void handleGuiEvent(GuiEvent guiEvent)
        {
            // Other event types leave the toolbar unchanged.
            if(guiEvent.getType() == 7)
            {
                refreshHelper();
            }
        }

        @Override
        public void handleTclEvent(TclEvent e)
        {
        }
        
        /**
         * Registers a listener for state changes of the table.
         * 
         * @param l
         */
        public void addStateListener(StateListener l)
        {
            expandableTable.addListener(l);
        }
        
        /**
         * Filter that would filter out all nodes except those who have field
         * param valid as false.
         *
         */
        private class ConflictFilterAction extends AbstractAction
        {
            public class ConflictFilterField extends QuickTableFilterField
            {

                public ConflictFilterField(FilterableTreeTable table, TableModel model)
                {
                    super(model);
                    setTable(table);
                    table.setFilterEnabled(true);
                    setObjectConverterManagerEnabled(true);
                }
                
                /**
                 * Ignores the filter text, row and column. A value matches only when it is a
                 * ParamNode with no child node whose SummaryRow reports invalid, so nodes with
                 * children never match. getValue2 must then hold a SummaryRow, or the cast throws.
                 */
                @Override
                protected boolean compare(Object v, String filter, int row, int column)
                {
                    if (v instanceof ParamNode)
                    {
                        ParamNode node = (ParamNode) v;
                        if (!node.hasNode() && !((SummaryRow)node.getValue2()).isValid()) //invalid rows
                            return true;
                    }
                    return false;
                }
        
            }
            /**
             * filtering starts false, so the first toggle always enters the filtered view and
             * saves expandedState before any restore reads it.
             */
            boolean filtering = false;
            ConflictFilterField filterField;
            private String actionKey;
            
            FilterableTreeTable table;
            FilterableTreeTable headerTable;
            
            TableColumnModel columnModel;
            Enumeration<Expandable> expandedState;
            
            /**
             * Both tables come from the same MioTablePanel, and the bank table is later given the
             * same display model as the main one. A null key gives a plain filter-list action
             * instead of the conflict view.
             */
            public ConflictFilterAction(String actionKey_, FilterableTreeTable tbl)
            {
                table = tbl;
                headerTable = expandableTable.getBankTable();
                columnModel = headerTable.getColumnModel();
                filterField = new ConflictFilterField(table, table.getTreeModel());
                actionKey = actionKey_;
                if (actionKey == null)
                {
                    putValue(Action.ACTION_COMMAND_KEY, "MIODisplayPanel.filterConflictAction");
                    putValue(Action.SHORT_DESCRIPTION, "Filter List");
                    putValue(Action.LONG_DESCRIPTION, 
                        Descriptions.getText(PAResource2.MIOTable_FILTER_LIST));
                }
                else
                {
                    putValue(Action.ACTION_COMMAND_KEY, actionKey);
                    putValue(Action.SMALL_ICON, Icons.ERROR.getIcon());
                    putValue(Action.SHORT_DESCRIPTION, "Conflict View");
                    putValue(Action.LONG_DESCRIPTION, 
                        Descriptions.getText(PAResource2.MIOTable_CONFLICT_VIEW));
                }
            }


            /**
             * Each call flips between the filtered and the normal view. Entering saves which rows
             * are expanded, points both tables at the filter's display model, sets non-empty text
             * and expands everything so matching leaves show. Leaving clears the text, returns
             * both tables to the main table's own quick-filter model, collapses everything and
             * reopens the saved rows.
             */
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                filtering = !filtering;
                if (filtering)
                {
                    expandedState = table.getExpandedRowElements();
                    table.setModel(filterField.getDisplayTableModel());
                    headerTable.setModel(filterField.getDisplayTableModel());
                    filterField.setText("search");
                    table.expandAll();
                }
                else
                {
                    filterField.setText("");
                    table.setModel(table.getQuickFilterField().getDisplayTableModel());
                    headerTable.setModel(table.getQuickFilterField().getDisplayTableModel());
                    table.collapseAll();
                    table.setExpandedRows(expandedState);
                }
                // setModel makes JTable rebuild its columns by default, so bank columns, table
                // settings, renderers and rows are re-applied after either swap.
                expandableTable.resetBankColumns();
                expandableTable.configureTables();
                expandableTable.applyCellRenderers();
                expandableTable.reloadRows();

            }
            
            private void applyFilter(FilterableTreeTable tbl, boolean apply)
            {
                if (apply)
                {
                    expandedState = table.getExpandedRowElements();
                    tbl.setModel(filterField.getDisplayTableModel());
                    filterField.setText("search");
                    tbl.expandAll();
                }
                else
                {
                    filterField.setText("");
                    tbl.setModel(table.getQuickFilterField().getDisplayTableModel());
                    tbl.collapseAll();
                    table.setExpandedRows(expandedState);
                }
                tbl.updateUI();
            }
        }

    }
}
