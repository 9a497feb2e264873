/*
 * Tree-table panel that lists gui params, grouped in a tree or as a flat list, and edits them
 * through live Swing components embedded in the cells. It shares one HACGCJModel with the editors
 * and takes its widgets from that model's GuiDataRegistry. addParam queues name/value pairs that
 * pushParamValues sends as one batch. setFlatView switches the view and turns sorting on or off,
 * while toggleFlatView clears and rebuilds the tree. The nested renderers paint cells with the
 * editors or with button copies, and ParamTable builds tooltips from row objects or truncated cell
 * text.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.editors.HtmlUtils2;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.i.i.table.CellState;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;

public class ParamTablePanel extends AbstractTreeTablePanel
{
    /**
     * When false, installSelection starts a new selection model each time; when true, the one made
     * in the constructor is kept.
     */
    protected boolean                retainData;
    protected HACGCJModel             customizer;
    /** The same model as customizer, under the name the MIO pages use. */
    protected HACGCJModel             m_custObj;

    /**
     * Widgets from the customizer's registry, looked up by upper-case param name in getParamModel.
     */
    protected HashMap<String, ParamWidget>  guiParams;
    protected HashMap<String, ParamRow2>        tableRows;
    /**
     * addListener does not check for duplicates; applyFilter and selectItem add a listener only
     * when it is absent.
     */
    protected ArrayList<StateListener>      listeners = new ArrayList<StateListener>();
    protected boolean                        ready;

    /**
     * Name/value pairs queued by addParam, each value read from the model when queued;
     * pushParamValues sends the whole queue in order.
     */
    private Vector<ParamEntry>       pendingParams;

    private JComponent               extraPanel;
    private JComponent               filterBar;
    private JComponent               northPanel;
    

    /**
     * False means the grouped tree view; isGrouped returns its negation.
     */
    private boolean                  flatView;

    public ParamTablePanel(HACGCJModel customizer, boolean retainData, Resource2 baseResource)
    {
        super(null, baseResource);
        this.customizer = customizer;
        this.m_custObj = customizer;
        this.retainData = retainData;
        this.tableRows = new HashMap<String, ParamRow2>();
        this.pendingParams = new Vector<ParamTablePanel.ParamEntry>();
        this.ready = true;

        selectionState = new SelectionModel2();
        flatView = false;

        guiParams = GuiDataRegistry.getInstance(customizer).getWidgets();

        // disableSorting skips the call when table3 is still null at this point.
        disableSorting();
    }

    @Override
    protected void installSelection()
    {
        if (!retainData) {
            selectionState = new SelectionModel2();
        }
        super.installSelection();
    }

    @Override
    public Icon getIcon3(SelectableObject t)
    {

        // Rows get an empty icon rather than null.
        return new ImageIcon();

    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {

    }

    @Override
    protected void populateExtraMenu(JPopupMenu menu)
    {

    }

    protected void beforeRefresh()
    {
        

    }
    
    /**
     * Checks if mouse is above a cell and if so, returns the tooltip text of
     * the underlying object
     *
     * @param e
     *            mouse event
     * @return text to be used as a tootip
     */
    protected String findTooltipText(FilterableTreeTable table, MouseEvent e)
    {
        // A point outside any cell gives no tooltip.
        Point cellPoint = JTableUtils.getCellAtPoint(table, e.getPoint());

        if (cellPoint == null) {
            return null;
        }

        // The table's model may be wrapped by other models, so the view row is mapped through
        // TableModelWrapperUtils to its index in the underlying TreeTableModel before the row is
        // fetched.
        ExpandableTableModel treeModel = (ExpandableTableModel) TableModelWrapperUtils
                .getActualTableModel(table.getModel(), TreeTableModel.class);

        TreeRow row = treeModel.getTypedRow(TableModelWrapperUtils.getActualRowAt(table.getModel(),
                (int) cellPoint.getY(), TreeTableModel.class));

        assert (row instanceof ParamRow2);

        // Only BaseRow values carry tooltip text; folder rows give null, which lets ParamTable
        // fall back to the cell text.
        SelectableObject selectObj = ((ParamRow2) row).getValue2();
        if (selectObj instanceof BaseRow) {
            return ((BaseRow) selectObj).getTooltipText();
        }
        return null;
    }

    protected void refreshRows3()
    {
        // The preference helper, when there is one, is kept in restoring mode for the whole
        // refresh and released afterwards.
        TablePreferenceSupport helper = table3.getTableHelper();
        if (helper != null) {
            helper.setRestoring(true);
        }

        beforeRefresh();

        afterLayout();
        

        if (helper != null) {
            helper.setRestoring(false);
        }
        
        // Editing is resumed only when the table supports cell state and is editable.
        if (table3 instanceof CellState)
        {
            if (table3.isEditable3())
            {
                table3.restoreEditing();
            }
        }
        

    }

    private void disableSorting()
    {
        if (table3 != null) {
            table3.setSortingEnabled(false);
        }
    }

    public void toggleFlatView(boolean isFlat)
    {
        // Expands the tree only when the requested mode equals the current one. For example, with
        // flatView false, toggleFlatView(false) expands and toggleFlatView(true) does not.
        // flatView itself is not changed here; setFlatView does that.
        if ((isFlat && flatView) || (!isFlat && !flatView)) {
            expandTreeModel();
        }

        // Root handles are shown only in the grouped view; the rows are then cleared and rebuilt.
        table3.setShowsRootHandles(!flatView);
        onCleanup();

        refreshRows3();
    }

    @Override
    public void onCleanup()
    {
        // An empty model is left alone. Otherwise the expanded state is pushed before clearing, so
        // a later rebuild can restore which nodes were open.
        if (treeModel.getRowCount() > 0) {
            treeModel.pushExpandedState();
            treeModel.clear();
            clearRowMap();
        }
    }

    public void alignHeaderVertically(JTable table)
    {
        final TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        table.getTableHeader().setDefaultRenderer(new TableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {

                // Wraps the table's existing header renderer and changes only its vertical
                // alignment. It assumes that renderer returns a JLabel; otherwise the cast fails.
                JLabel renderer = (JLabel) headerRenderer.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);

                // align to top
                renderer.setVerticalAlignment(SwingConstants.TOP);

                return renderer;
            }
        });
    }

    protected void ensureColumnWidth(int index, int width)
    {
        // Only ever widens: a column already wider than width keeps its size. In this class
        // getColumn returns null, so nothing changes unless a subclass supplies columns.
        TableColumn col = getColumn(index);
        if (col != null) {
            if (col.getPreferredWidth() < width) {
                col.setPreferredWidth(width);
            }
        }
    }

    protected void ensureColumnMinWidth(int index, int minWidth)
    {
        // Same widening rule, with minWidth as the floor.
        TableColumn col = getColumn(index);
        if (col != null) {
            if (col.getPreferredWidth() < minWidth) {
                col.setPreferredWidth(minWidth);
            }
        }
    }

    protected TableColumn getColumn(int index)
    {
        return null;
    }

    protected void addParam(String paramName)
    {
        // A null name is ignored.
        if (paramName == null) {
            return;
        }

        ParamEntry param = new ParamEntry();
        param.paramName = paramName;
        // The value is taken now, so later model changes do not alter the queued pair.
        param.paramValue = customizer.getParamValue(paramName);
        pendingParams.add(param);
    }

    public void pushParamValues()
    {
        // Shows the wait cursor while the batch is built and sent.
        setCursor(ComponentUtils.WAIT_CURSOR);
        HACGCVectorPairStrStr params = new HACGCVectorPairStrStr();
        // Copies the queue in order into one vector, so the model receives all values in a single
        // setParamValues call.
        for (int i = 0; i < pendingParams.size(); i++)
        {
            HACGCPairStrStr p = new HACGCPairStrStr();
            p.setFirst(pendingParams.get(i).paramName);
            p.setSecond(pendingParams.get(i).paramValue);
            params.push_back(p);
        }

        customizer.setParamValues(params, true);
        setCursor(ComponentUtils.DEFAULT_CURSOR);
    }

    private void afterLayout()
    {

    }

    public boolean isFlatView()
    {
        return flatView;
    }

    public void setFlatView(boolean flatView)
    {
        // Sorting is allowed only in the flat view; unsort drops any existing sort order in either
        // mode.
        table3.setSortingEnabled(flatView);
        table3.unsort();
        this.flatView = flatView;
    }
    
    /**
     * Retrieves the model for a param. This method allows a control to access its gui param.
     * 
     *   @param param The param name
     *   @return The model for the param
     */

    public ParamWidget getParamModel(String param)
    {
        // Names are upper-cased before the lookup, so "Foo" and "FOO" find the same widget.
        param = param.toUpperCase();
        ParamWidget paramModel = guiParams.get(param);

        // the param model may already exist, just refresh it with the current gui param

        HACGCGuiParam guiParam = findGuiParam(param);
        
        // When the view has a gui param of that name, the widget is re-initialised with it;
        // otherwise the widget is returned as stored.
        if(guiParam != null)
        {
            paramModel.initWidget(customizer, guiParam);
        }
     
        return paramModel;
    }
    
    /**
     * Returns a gui param associated with a customizer
     * 
     * @param paramName The name of the param
     * @return HACGCGuiParam The wrapped gui param
     */
    private HACGCGuiParam findGuiParam(String paramName)
    {
        // The view's result goes through HACGPGuiParam_downcast and a cast to reach the
        // HACGCGuiParam type.
        return (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(customizer.getCustomizer().getIpView().getGuiParam(paramName, false));
    }

    /**
     * Sets the column widths, renderers and editors; the panels with their own columns override
     * this.
     */
    public void configureColumns()
    {
    }

    public void addListener(StateListener sl)
    {
        listeners.add(sl);
    }

    /**
     * Grouped is the tree view, the opposite of the flat view.
     */
    public boolean isGrouped()
    {
        return !flatView;
    }

    public void setGrouped(boolean grouped)
    {
        setFlatView(!grouped);
    }

    /**
     * Rebuilds the rows from the model.
     */
    public void reload()
    {
        reloadRows();
    }

    /**
     * Rebuilds the rows, keeping the table helper in restoring mode.
     */
    public void refreshTree()
    {
        refreshRows3();
    }

    /**
     * Shows the rows in the current grouping. With clockView the tree is rebuilt for the grouping
     * just set; otherwise only the rows are reloaded.
     */
    public void showClockView(boolean clockView)
    {
        if (clockView) {
            // toggleFlatView is called with the current mode, so it always expands the tree before
            // rebuilding it.
            toggleFlatView(flatView);
        }
        reloadRows();
    }

    /**
     * Registers the listener, if it is not registered yet, and rebuilds the rows so that it sees
     * the filtered state.
     */
    public void applyFilter(StateListener listener)
    {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Runs even when the listener was already registered or is null.
        refreshRows3();
    }

    /**
     * Registers the listener and tells it whether a row is selected.
     */
    public void selectItem(StateListener listener)
    {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The listener is told at once whether a row is currently selected.
        listener.onStateChanged(hasSelectedRow());
    }
    
    public void setExtraVisible(boolean state)
    {
        // Requires createSearchComponent to have run and createExtraPanel to have returned a
        // panel.
        extraPanel.setVisible(state);
    }
    
    @Override
    protected JComponent createSearchComponent()
    {
        QuickFilterField filterField = getFilterField();
        // hack to prevent the container from growing
        filterField.setMaximumSize(filterField.getPreferredSize());

        RecordableLabel searchLabel = new RecordableLabel("Search:");
        searchLabel.setLabelFor(filterField);
        searchLabel.setDisplayedMnemonic('S');
        // The match label sits right of the filter field with a 5-pixel left gap.
        matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
        filterBar = Box.createHorizontalBox();
        filterBar.setBorder(new PaddingBorder(3, 5, 3, 0));
        filterBar.add(searchLabel);
        filterBar.add(Box.createRigidArea(new Dimension(5, 0)));
        filterBar.add(filterField);
        filterBar.add(matchLabel);
        
        // The returned box stays empty; filterBar and extraPanel are kept in fields and placed by
        // setSearchComponent.
        Box box = Box.createHorizontalBox();
        box.setBorder(new PaddingBorder(0, 5, 0, 0));
        extraPanel = createExtraPanel();
        
        box.setVisible(true);

        return box; 
    }
    
    protected JComponent createExtraPanel()
    {
        return null;
    }

    @Override
    public void setSearchComponent(JComponent cmp)
    {
        // The superclass is given filterBar rather than cmp.
        super.setSearchComponent(filterBar);

        if (filterBar != null) {
            // filterBar is moved out of this panel into cmp, followed by extraPanel if one exists.
            remove(filterBar);
            cmp.add(filterBar);
            if (extraPanel != null) {
                cmp.add(extraPanel);
            }
            filterBar.setVisible(true);

            // cmp becomes the north panel and replaces the previous one; passing the current north
            // panel again adds nothing.
            if (cmp != northPanel) {
                if (northPanel != null) {
                    remove(northPanel);
                }

                if (cmp != null) {
                    northPanel = cmp;
                    add(cmp, BorderLayout.NORTH);
                }
            }
        }
    }


    /**
     * Finds the first instance of a row by its name, if such row does not exist, it is safely ignored
     * @param name
     */
    public void selectRowByName(String name)
    {
        Iterator< ? > iter = treeModel.getRows(true).iterator();
        // Everything is collapsed first, then only the path to the match is opened. With no match
        // the tree stays collapsed and the selection is unchanged.
        table3.collapseAll();
        while (iter.hasNext())
        {
            Row row = (Row) iter.next();

            if (row instanceof ParamRow2)
            {
                // Compares the primary-column label, so the first row whose node name equals name
                // exactly wins.
                if(((ParamRow2)row).getLabel(true).equals(name))
                {
                    table3.expandToRowWithParents((TreeRow) row);
                    table3.setSelectedRow((TreeRow) row);
                    break;
                }
            }
        }
    }

    private class ParamEntry
    {
        public String paramName; // param key
        public String paramValue; // param value
    }


    /**
     * Renders BaseRow cells with the row's own editor component, so the live control is what gets
     * painted.
     */
    protected class SelectedRowRenderer extends SelectableTablePanel.BaseCellRenderer
    {
        Color selectionColor;
        
        /**
         * A renderer for this panel.
         */
        public SelectedRowRenderer()
        {
            this(ParamTablePanel.this);
        }

        public SelectedRowRenderer(SelectableTablePanel panel)
        {
            super(panel);
            // The selection colour is read once from the look and feel when the renderer is made.
            this.selectionColor = UIDefaultsLookup.getColor("Table.selectionBackground");
            
        }

        @Override
        public Component getTableCellRendererComponent(final JTable fTable, final Object fValue, boolean isSelected,
                boolean hasFocus, int row, int column)
        {

            Component renderer = super.getTableCellRendererComponent(fTable, fValue, isSelected, hasFocus, row, column);
            
            Row rowAt = ((FilterableTreeTable)fTable).getRowAt(row);
            
            assert rowAt instanceof ParamRow2;
            
            ParamRow2 tblRow = (ParamRow2) rowAt;
            
            if (tblRow.getValue2() instanceof BaseRow ) 
            {
                JComponent cmp = tblRow.getCellComponent(column);
                JComponent editor = getEnabledComponent(cmp);
                // Cells without a component, or with a disabled one, fall back to the default
                // renderer.
                if(editor == null) return renderer;

                if (isSelected) {

                    // new Color(int) gives an opaque copy of the selection colour; unselected
                    // cells get a fully transparent background (alpha 0).
                    paintBackground(editor, new Color(selectionColor.getRGB()));
                } else {
                    paintBackground(editor, new Color(0, 0, 0, 0));
                }

                // Check boxes are shown without text and centred in the cell.
                if (editor instanceof CheckBox) {
                    
                    ((CheckBox) editor).setText("");
                    ((CheckBox) editor).setHorizontalAlignment(SwingConstants.CENTER);
                }

                editor.setForeground(cmp.getForeground());
                    
                return editor;
            } else {
                return renderer;
            }

        }

        protected JComponent getEnabledComponent(JComponent cmp)
        {
            if(cmp == null) return null;
            if(cmp.isEnabled())
            {
                return cmp;
            }
            return null;
        }
        
        private void paintBackground(JComponent cmp, Color color)
        {
            if(cmp == null) return;
            cmp.setBackground(color);
        }

    }

    /**
     * Renders button cells with a new check box or radio button that copies the state of the row's
     * editor, instead of painting the editor itself.
     */
    protected class ButtonCellRenderer extends SelectableTablePanel.BaseCellRenderer
    {
        /**
         * A renderer for this panel.
         */
        public ButtonCellRenderer()
        {
            this(ParamTablePanel.this);
        }

        public ButtonCellRenderer(SelectableTablePanel panel)
        {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object fValue, boolean isSelected,
                boolean hasFocus, int row, int column)
        {

            Component superComp = super.getTableCellRendererComponent(table, fValue, isSelected, hasFocus, row, column);

            // Values that are not rows are drawn by this renderer as is.
            if (!(fValue instanceof ParamRow2))
                return this;

            ParamRow2 rowItem = (ParamRow2) fValue;

            // Only group rows whose cell holds a button are replaced. A CheckBoxParamEditor
            // becomes a check box and a ToggleParamButton a radio button; other buttons keep the
            // default rendering.
            if (rowItem.hasGroupNode() && rowItem.getCellComponent(column) instanceof AbstractButton)
            {
                JComponent cmp = rowItem.getCellComponent(column);
                AbstractButton result = null;

                

                if (cmp instanceof CheckBoxParamEditor)
                {
                    result = createButton(((CheckBoxParamEditor)cmp).isSelected(), cmp.isEnabled(), false);
                }
                else if (cmp instanceof ToggleParamButton)
                {
                    result = createButton(((ToggleParamButton)cmp).isSelected(), cmp.isEnabled(), true);
                }

                if (result != null)
                {
                    // The button text is the row's toString value.
                    result.setText(fValue.toString());

                    return result;
                }
                else
                    return this;
            }

            return this;
        }

        /**
         * Generates a button mockup that simulates the given button
         * 
         * @param isChecked
         *            The check state
         * @param isEnabled
         *            The enabled state
         * @param isToggle
         *            The toggle flag
         * @return AbstractButton The wrapped button
         */
        public AbstractButton createButton(boolean isChecked, boolean isEnabled, boolean isToggle)
        {
            AbstractButton result;
            if (isToggle)
            {
                result = new ResourceRadioButton((Resource2) null);
            }
            else
            {
                result = new CheckBox((Resource2) null);
            }

            // Sized to its preferred size because a renderer component is painted without being
            // laid out, and made non-opaque so the cell background shows through.
            result.setSize(result.getPreferredSize());

            result.setOpaque(false);
            result.setEnabled(isEnabled);

            if (isChecked)
            {

                result.setSelected(true);
            }
            else
            {

                result.setSelected(false);
            }

            return result;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            // Non-row values keep the label unstyled.
            if (!(value instanceof ParamRow2))
                return;
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

        }

    }
    
    protected class ParamTable extends FilterableTreeTable
    {
        public ParamTable(Resource2 baseResource)
        {
            super(baseResource);
        }

        @Override
        public TableCellRenderer createColumnRenderer(int index)
        {
            // Every column uses a SelectedRowRenderer of the enclosing panel.
            return new SelectedRowRenderer(ParamTablePanel.this);
        }

        protected ComponentCellEditor wrapComponent(JComponent cmp)
        {
            // A disabled component gets no editor, so its cell cannot be edited; a null component
            // is still wrapped.
            if(cmp != null && !cmp.isEnabled()) 
            {
                return null;
            }
            
            if(cmp instanceof ResourceComboBox)
            {
                // Combo boxes are made non-opaque so the cell background shows through.
                cmp.setOpaque(false);
            }
            
            return new ComponentCellEditor(cmp);

        }

        protected ComponentCellEditor wrapButton(AbstractButton btn)
        {
            // Same rule for buttons: a disabled one gets no editor.
            if(btn != null && !btn.isEnabled()) 
            {
                return null;
            }
            
            return new ComponentCellEditor(btn);

        }

        @Override
        public void onPropertyChange(PropertyChangeEvent evt)
        {
            super.onPropertyChange(evt);

            // When a change leaves exactly one row, that row is selected.
            if (ParamTablePanel.this.table3.getRowCount() == 1)
            {
                ParamTablePanel.this.table3.setSelectedRow(ParamTablePanel.this.table3.getRowAt(0));
            }
        }

        /**
         * Checks if mouse is above a cell and if so, returns the text
         * to be used as a mouse tooltip
         *
         * @param e
         *            mouse event
         * @return text to be used as a tootip
         */
        @Override
        public String getToolTipText(MouseEvent e)
        {
            // The row's own tooltip wins; only an empty or missing one falls back to the text of a
            // truncated cell, wrapped in HTML.
            String tooltip = findTooltipText(this, e);
            if (tooltip == null || tooltip.isEmpty()) {
                tooltip = findCellTooltip(this, e);
                if(tooltip != null) tooltip = "<html> " + HtmlUtils2.wrapHtml(new RecordableLabel(), tooltip) + " </html>";
            }
            
            return tooltip;
        }
        
        private String findCellTooltip(JTable table, MouseEvent e)
        {
            // The point holds the column in x and the row in y.
            Point pos = JTableUtils.getCellAtPoint(table, e.getPoint());
            
            boolean isTruncated = JTableUtils.isMouseOverTruncated(table, e);
            
            // A tooltip is given only when the cell is clipped, by its width or by the viewport,
            // or when JTableUtils reports the mouse over truncated text.
            if (pos != null && (isCellTruncated(table, pos.y, pos.x) || isTruncated))
            {
                TableCellRenderer renderer = table.getCellRenderer(pos.y,
                        pos.x);
                
                Component component = table.prepareRenderer(renderer, pos.y, pos.x);
                
                String tooltip = null;
                
                if (component instanceof JLabel) 
                {
                    
                    // For mouse-over truncation the model value is used; otherwise the label's
                    // displayed text is used.
                    if(isTruncated)
                    {
                        Object cellValue = table.getValueAt(pos.y, pos.x);
                        tooltip = cellValue != null ? cellValue.toString() : null;
                    }
                    else
                    {
                        tooltip = ((JLabel) component).getText();
                    }
                    
                } else {
                    // Non-label renderers fall back to the cell value's string.
                    Object value = table.getValueAt(pos.y, pos.x);
                    if(value != null)
                    {
                        tooltip = value.toString();
                    }
                }
                
                
                
                return tooltip;
            } else {
                return null;
            }
        }

        private boolean isCellTruncated(JTable table, int row, int col)
        {
            boolean result = false;
            Rectangle cellArea = table.getCellRect(row, col, true);
            int visibleWidth = cellArea.width;
            int prefWidth = JTableUtils.getCellPreferredWidth(table, row,
                    col, false);

            // Truncated when the preferred width exceeds the cell's width.
            result = prefWidth > visibleWidth;

            if (!result)
            {

                JViewport viewport = ComponentUtils.getViewport(table);
                // Without a viewport only the width test counts.
                if (viewport == null)
                {
                    result = false;
                    return result;
                }
                Rectangle viewArea = viewport.getViewRect();

                // Otherwise the cell counts as truncated when part of it lies outside the visible
                // area. For example, a cell at x 100 with width 80 ends at 180, which is past the
                // edge of a view from x 0 with width 150.
                result = viewArea.x > cellArea.x
                        || viewArea.x + viewArea.width < cellArea.x
                                + cellArea.width;
            }

            return result;
        }


    }
}
