/*
 * Wraps a GridTable in a panel whose model and table behaviour come from a TableConfig. A
 * constructor supplies the config, either directly or decoded from a string into a TreeTableSpec.
 * setConfig stores it and runs applyConfig, which builds a ConfigurableTableModel, installs it and
 * pushes each config flag onto table3 in a fixed order. GridTable calls back into getModel3,
 * getConfig, getListener and the onTable hooks, while edits and row events reach the optional
 * GenericTreeTableView listener. reconfigure swaps in a new config on the existing table but
 * reruns only the model, sorting and expansion steps.
 */
package ui.utils.swing.table;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableHeaderPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.codec.ByteParser;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableHeaderToolTip;
import ui.utils.table.TreeRow;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.check.FileUtils3;
import ui.utils.swing.table.tree.config.proto.AutoResizeMode;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ExpansionMode;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableType;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.model.TreeTableRow;
import ui.utils.swing.table.render.TableRenderers;

public class TablePanel extends AbstractTreeTablePanel implements ColumnDraggableSupport
{
    
    /**
     * The AppWindow constructors leave config and model null, so the config getters and anything
     * that uses getModel3 need setConfig to run first.
     */
    public TablePanel(AppWindow window, boolean sorted, Resource2 r)
    {
        super(window, sorted, r);
    }


    public TablePanel(AppWindow window, Resource2 r)
    {
        super(window, false, r);
    }
    
    
    public TablePanel(GenericTreeTableView listener, LayoutHolderPanel bucket, TableConfig config, boolean sorted, Resource2 r)
    {
        super(bucket, sorted, r);
        
        // The listener is assigned before setConfig because applyConfig reads it through
        // isTreeMode.
        this.listener = listener;
        
        setConfig(config);
    }
    
    
    public TablePanel(AppWindow window, String data, Resource2 r)
    {
        super(window, r);

        // Empty or missing data leaves the panel without a config.
        if (!FileUtils3.hasContent(data))
            return;

        // decode yields a byte array and a count; mergeFrom reads only the first p2() bytes of
        // that array.
        Pair2<byte[], Integer> bin = new ByteParser(data).decode();

        TreeTableSpec.Builder builder = TreeTableSpec.newBuilder();

        try
        {
            builder.mergeFrom(bin.p1(), 0, bin.p2());
        }
        catch (Exception ex)
        {
            // A parse failure is reported but not rethrown, so build() still runs on whatever the
            // builder holds.
            AppEnvironment.handleException(ex);
        }

        // Only the first table entry of the spec is used.
        setConfig(builder.build().getTable(0));
    }
    


    @Override
    public void cleanup() 
    {
        super.cleanup();
        // Base cleanup runs before this panel's own onCleanup.
        this.onCleanup();
    }
    

    /**
     * Null unless the listener constructor was used; null checks on it decide whether the font
     * menu, the edit veto and the tree-mode export rule apply.
     */
    protected GenericTreeTableView listener = null;
    /**
     * Rebuilt by createModel on every applyConfig and reconfigure; GridTable reaches it through
     * getModel3.
     */
    protected ConfigurableTableModel model = null;
    
    protected TableConfig config;
    protected TooltipBalloon hintPanel = null;
    /**
     * Kept so that a later installHeaderTooltips can remove the previous listener before adding a
     * new one.
     */
    private TableHeaderToolTip headerToolTip = null;
    

    
    
    
    public TooltipBalloon getHintPanel()
    {
        // Created lazily and hidden at first; every later call returns the same balloon.
        if (this.hintPanel == null)
        {
            this.hintPanel = new TooltipBalloon(new MultilineLabel(""));
            this.hintPanel.hide();
        }

        return this.hintPanel;
    }

    
    
    @Override
    protected SortableTable createTable()
    {
        // The table is stored in table3 as well as returned, and it receives this panel so its
        // overrides can query the model and the hooks.
        table3 = new GridTable(this.getResource(), this);
        
        return table3;
    }

    
    /**
     * Gets the value object for the row.
     *
     * @param key
     *            rowkey
     * @return Object generic object
     */
    public Object getObject(long key)
    {
        return this.getModel3().getCachedValue(key);
    }


    /**
     * Gets the objects.
     *
     * @return the objects
     */
    public HashMap<Long, Object> getObjectMap()
    {
        return this.getModel3().getValueMap();
    }


    protected Image getIcon()
    {
        // icon of the configured object type
        if (config.hasObjectTypeKey()) 
        {
            // An object type key that fromTypeName does not resolve falls through to the
            // configured icon; with neither, the result is null.
            ObjectType type = ObjectType.fromTypeName(config.getObjectTypeKey());
            if (type != null)
                return type.getImageIcon().getImage();
        }

        // icon configured for the table
        if (config.hasIcon()) 
        {
            return Icons.loadImage(config.getIcon());
        }

        return null;
    }

    /**
     * Icon override...
     *
     * @param obj
     *            row object
     * @return Icon
     */
    @Override
    public Icon getIcon3(SelectableObject obj)
    {
        // obj must be non-null, and any icon provider must be an Icons instance or the cast fails.
        if(obj.getObjectType().getIconProvider() != null)
            return ((Icons) obj.getObjectType().getIconProvider()).toIcon();
        else
            return null;
    }
    

    /**
     * Gets an object by row index.
     *
     * @param row
     *            the row
     * @return object at
     */
    @Override
    public SelectableObject getObjectAt(int row)
    {
        // row indexes the model directly; no view-to-model mapping is done here.
        return ((TreeTableRow)this.model.getTypedRow(row)).getSelectableObject();
    }
    
    
    
    
    protected ObjectType getIconObject()
    {
        // Null both when no key is set and when the key names no known type.
        return config.hasObjectTypeKey() 
                ? ObjectType.fromTypeName(config.getObjectTypeKey()) 
                : null;
    }
    
    
    protected String getTitle()
    {
        return this.config.hasTitle() 
                ? this.config.getTitle() 
                : "";
    }
    
    

    public TableConfig getConfig()
    {
        return this.config;
    }

    
    public ConfigurableTableModel getModel3()
    {
        return this.model;
    }
    
    
    /**
     * return true enable expand on TD level, otherwise disabled
     */
    public boolean isExpandAllowed()
    {
        return config.getExpandAllowed();
    }
    
    
    

    protected TableType getType()
    {
        return config.hasType() ? config.getType() : null;
    }
    
    
    

    /**
     * Gets the listener for onEvent.
     *
     * @return the listener
     */
    public GenericTreeTableView getListener()
    {
        return this.listener;
    }
    

    @Override
    protected void setupSortableColumns(TableModel model)
    {
        // The header popup customizers are installed only once per table, so repeated calls from
        // applyConfig and reconfigure do not stack menu entries.
        if (TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table) == null)
        {
            TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(table);

            TableHeaderPopupMenuCustomizer columnChooserCustomizer = new JTableUtils.ColumnChooserMenuCustomizer();

            installer.addTableHeaderPopupMenuCustomizer(columnChooserCustomizer);
            installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
            installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());
            // The header customizer is created and stored before it is added, so
            // getHeaderCustomizer returns the same instance that sits in the menu.
            this.setHeaderCustomizer(this.createHeaderCustomizer());
            installer.addTableHeaderPopupMenuCustomizer(this.getHeaderCustomizer());
        }

        // The passed model may be wrapped, so the sortable layer is found by unwrapping; if there
        // is none, per-column sortability is left untouched.
        SortableTableModel stm = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(model, SortableTableModel.class);
        if (stm != null)
        {
            for (int i = 0; i < stm.getColumnCount(); i++)
            {
                // Each column of the sortable model gets its flag from isColumnSortable.
                stm.setColumnSortable(i, isColumnSortable(i));
            }
        }
    }


    /**
     * Feed in popup menu menuitem
     *
     * @param menu
     */
    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        if (this.isFontMenuEnabled()) 
        {
            // Without a listener no font items are added, since both actions call it.
            if (listener == null)
                return;

            ResourceMenuItem increaseFont = new ResourceMenuItem("Increase Font Size", Messages.HGenericTreeTablePanel_INCREASE_FONT_SIZE);
            ResourceMenuItem decreaseFont = new ResourceMenuItem("Decrease Font Size", Messages.HGenericTreeTablePanel_DECREASE_FONT_SIZE);

            increaseFont.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    listener.growRowsStep();
                }
            });

            decreaseFont.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    listener.shrinkRowsStep();
                }
            });

            menu.add(increaseFont);
            menu.add(decreaseFont);
        }
    }
    
    
    public void setConfig(TableConfig config)
    {
        // Replacing the config reruns applyConfig; a null config is stored, but applyConfig then
        // returns at once and the old model and table settings stay.
        this.config = config;

        this.applyConfig();
    }


    public boolean isColumnDraggable(int column)
    {
        // Needs the model, so it is valid only after a non-null config has been applied.
        return this.model.isColumnDraggable(column);
    }
    
    
    protected boolean isFontMenuEnabled() { return true; }
    protected boolean isFilterable() { return config.getFilterable(); }
    protected boolean isExpandable2() { return config.getIsExpandable(); }
    protected boolean canExpandAll() { return config.getExpandAllAllowed(); }
    protected boolean exportsCollapsedRows() { return config.getExportCollapsedRows(); }
    /**
     * With a listener, export is enabled only when the listener auto-expands and the config
     * enables export; for example, autoExpand false with export true gives false. Without a
     * listener, the config flag alone decides.
     */
    protected boolean isTreeMode() { return this.listener != null ? this.listener.isAutoExpand() && config.getExportEnabled() : config.getExportEnabled(); }
    /**
     * Returns the fit-columns flag, which configureTreeLines uses to choose between fitting
     * columns and resetting expansion.
     */
    protected boolean isAutoSortable() { return config.getFitColumns(); }
    protected boolean isRowHeightFixed() { return config.getColumnSet().getOptions().getFixedRowHeight(); }
    /**
     * True means the config hides the bar; applyConfig maps true to the NEVER policy for both the
     * horizontal and the vertical bar.
     */
    protected boolean isHorizontalScrollAlways() { return config.getHideHorizontalScrollBar(); }
    protected boolean isVerticalScrollAlways() { return config.getHideVerticalScrollBar(); }
    protected boolean isMultiSelect() { return config.getMultiSelect(); }
    public boolean isEditable() { return config.getEditable(); }
    protected boolean isReorderable() { return config.getColumnSet().getOptions().getReorderingAllowed(); }
    protected boolean isHidden() { return config.getHidden(); }
    protected boolean isSelectParentOnCollapse() { return config.getSelectParentOnCollapse(); }
    protected boolean showsLeafLines() { return config.getShowLeafLines(); }
    protected boolean showsRootHandles() { return config.getShowRootHandles(); }
    protected boolean showsTreeLines() { return config.getShowTreeLines(); }
    
    /**
     * Always the opposite of isMultiSelect, so exactly one branch of applySelectionMode applies.
     */
    protected boolean isSingleSelect() { return !config.getMultiSelect(); }

    protected boolean isSortingAllowed()
    {
        return config.getSortable();
    }


    
    public boolean acceptEdit(Object aValue, CellConfig cell, TreeRow row, ConfigurableTableModel model)
    {
        // Without a listener every edit is accepted; otherwise the result of onBeforeLoad decides.
        return listener != null ? listener.onBeforeLoad(aValue, cell, row, model) : true;
    }

       
    
    
    protected void applyTreeExpansion()
    {
        // The mode is a single value, so at most one of the three calls runs; any other mode
        // leaves the current expansion as it is.
        final ExpansionMode action = config.getExpansion();

        if (action == ExpansionMode.COLLAPSE_ALL)
        {
            table3.collapseAll();
        }

        if (action == ExpansionMode.EXPAND_FIRST_LEVEL)
        {
            table3.expandFirstLevel();
        }

        if (action == ExpansionMode.EXPAND_ALL)
        {
            table3.expandAll();
        }
    }
    
    
    /**
     * Overridden with an empty body, so a row press does nothing in this class.
     */
    @Override
    protected void onRowPressed(MouseEvent e)
    {
    }
    
    
    /**
     * Called by GridTable on selection and focus events; empty here so that subclasses can react.
     */
    protected void onTableSelection(GridTable aThis, ListSelectionEvent e)
    {
    }
    
    
    protected void onTableFocusGained(GridTable aThis, FocusEvent e)
    {
    }
    
    
    protected void onTableFocusLost(GridTable aThis, FocusEvent e)
    {
    }
    
    

    protected void reconfigure(TableConfig config)
    {
        // Unlike applyConfig, this reruns only the model, sorting, expansion and column-fit steps;
        // selection mode, scroll policies, hidden columns and header tooltips keep their earlier
        // settings.
        this.onCleanup();
        this.config = config;

        // The new model must exist before it is installed and before setupSortableColumns reads
        // its columns.
        this.createModel();
        this.setTreeModel(this.model);

        this.setupSortableColumns(this.model);

        this.applyTreeExpansion();
        this.configureTreeLines();
    }
    

    protected void applyCellRectCaching()
    {
        // Only a true flag calls alwaysCalculateCellRect; false does not undo an earlier call.
        if (config.getAlwaysCalculateCellRect()) 
        {
            table3.alwaysCalculateCellRect();
        }
    }

    
    protected void applyAutoResize()
    {
         // With no auto-resize option, the table keeps its current mode.
         if (!config.getColumnSet().getOptions().hasAutoResize())
            return;
        
        final AutoResizeMode autoResizeMode = config.getColumnSet().getOptions().getAutoResize();
        
        // Each config mode maps to the JTable constant of the same name; any other value leaves
        // the mode unchanged.
        switch (autoResizeMode) 
        {
            case AUTO_RESIZE_NEXT_COLUMN:
                table3.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
                break;
                
            case AUTO_RESIZE_SUBSEQUENT_COLUMNS:
                table3.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                break;
                
            case AUTO_RESIZE_LAST_COLUMN:
                table3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                break;
                
            case AUTO_RESIZE_ALL_COLUMNS:
                table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                break;

            default:
                break;
        }
   
    }
    
    
    protected void applyCompareSelection()
    {
        // Applied only when the field is present, so an unset field keeps the table's current
        // setting.
        if (config.hasCompareCurrentSelection()) 
        {
            table3.setCompareCurrentSelection(config.getCompareCurrentSelection());
        }
    }
    
    
    /**
     * Puts the value object for the row.
     *
     * @param key
     *            rowkey
     * @param value
     *            the value object
     */
    public void putObject(long key, Object value)
    {
        this.getModel3().putCachedValue(key, value);
    }


    /**
     * Sets the objects.
     *
     * @param cache
     *            the objects by rowkey
     */
    public void putAllObjects(HashMap<Long, Object> cache)
    {
        this.getModel3().setValueMap(cache);
    }
    
    
    protected void applyDragExpandDelay()
    {
        if (config.hasDragExpandDelay()) 
        {
            table3.setDragExpandDelay(config.getDragExpandDelay());
        }
    }
    
    
    protected void applyIndent() 
    {
        // Unlike the neighbouring steps, the indent is set even when the config leaves it unset,
        // using the config's default value.
        table3.setIndent(config.getIndent());
    }
    

    protected void applyLeftMargin()
    {
        if (config.hasLeftMargin()) 
        {
            table3.setLeftMargin(config.getLeftMargin());
        }
    }
    
    
    /**
    * Apply the configured respect-render-preferred-height flag to the table.
    */
    protected void applyRenderHeight()
    {
        if (config.hasRespectRenderPreferredHeight()) 
        {
            table3.setRespectRenderPreferredHeight(config.getRespectRenderPreferredHeight());
        }
    }
    
    
    protected void applySelectionMode()
    {
        if(isSingleSelect())
            table3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        if(isMultiSelect())
            table3.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    
    /**
     * Hook that runs after the other apply steps and just before auto-resize; empty here.
     */
    protected void applyExtras()
    {
    }

    
    private void configureTreeLines()
    {
        // When the fit-columns flag is set, a flat table gets fitAllColumnWidths and a tree table
        // has its expansion reset; otherwise nothing changes.
        if(isAutoSortable())
        {
            if (table3.isFlatTable()) 
            {
                JTableUtils.fitAllColumnWidths(table3);
            } 
            else 
            {
                table3.resetExpansion();
            }
        }
    }
    
    
    private void applyConfig() 
    {
        // Reached from setConfig; a null config skips every step.
        if (this.config == null)
            return;

        // Export is set before the model is built and installed; setupSortableColumns and the
        // later steps then work on the new model.
        this.setExportEnabled(this.isTreeMode());
        this.createModel();
        this.setTreeModel(this.model);
        this.setupSortableColumns(this.model);
        table3.setExpandAllAllowed(this.canExpandAll());
        table3.setExportCollapsedRowsToExcel(this.exportsCollapsedRows());

        table3.setSelectParentRowWhenCollapsing(this.isSelectParentOnCollapse());

        table3.setShowTreeLines(this.showsTreeLines());

        table3.setShowLeafNodeTreeLines(this.showsLeafLines());

        table3.setShowsRootHandles(this.showsRootHandles());
        
        
        // A single-column table is never sortable, whatever the config says; for example, one
        // column with sortable true still gives setSortable(false).
        if (config.getColumnSet().getColumnsCount() > 1) 
        {
            table3.setSortable(this.isSortingAllowed());
        } 
        else 
        {
            table3.setSortable(false);
        }
        
        
        table3.getTableHeader().setReorderingAllowed(this.isReorderable());
          
        this.configureTreeLines();

        final JScrollPane sp = this.getScrollPane();
        
        // Scroll policies are set only when the panel already has a scroll pane.
        if (sp != null) 
        {
            sp.setHorizontalScrollBarPolicy(this.isHorizontalScrollAlways() 
                ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                    : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            sp.setVerticalScrollBarPolicy(this.isVerticalScrollAlways() 
                ? ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER 
                : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        }

        table3.hideColumns(this.model.getExportColumns());

        // The optional steps run in this order; applyAutoResize comes last, so a configured
        // auto-resize mode wins over one set in applyExtras.
        this.applyCellRectCaching();
        this.applyCompareSelection();
        this.applyDragExpandDelay();
        this.applyIndent();
        this.applyTreeExpansion();
        this.applyLeftMargin();
        this.applyRenderHeight();
        this.applySelectionMode();
        this.applyExtras();
        this.applyAutoResize();
        
        
        RolloverTableUtils.install(table3);

        // Header tooltips are installed last, after the model's columns exist.
        this.installHeaderTooltips();
    }
    

    protected void createModel()
    {
        // Overridable factory; the model receives this panel and the current config.
        this.model = new ConfigurableTableModel(this, this.config);
    }

    private void installHeaderTooltips() 
    {
        // Removing the old listener keeps repeated applyConfig calls from stacking tooltip
        // listeners on the header.
        if (this.headerToolTip != null)
            table3.getTableHeader().removeMouseMotionListener(this.headerToolTip);
        TableHeaderToolTip headerToolTip = new TableHeaderToolTip();
        this.headerToolTip = headerToolTip;
        table3.getTableHeader().addMouseMotionListener(headerToolTip);

        for (int i = 0; i < this.model.getColumnCount(); i++) 
        {
            String value = this.model.getColumnTooltip(i);

            // Columns without tooltip text, or without a matching TableColumn, get no header
            // tooltip.
            if (StringUtils2.hasText(value)) 
            {
                TableColumn column = JTableUtils.getTableColumnByIndex(table3, i);

                if (column != null)
                {
                    int len = getConfig().getTooltipLength();
                    // Same wrapping rule as the GridTable cell tooltips: a length of zero or less
                    // leaves the text unwrapped.
                    if(len > 0)
                    {
                        value = StringUtils2.wrapText(value, len, 0, true);
                    }

                    headerToolTip.setToolTip(column, value);
                }
            }
        }
    }
}
