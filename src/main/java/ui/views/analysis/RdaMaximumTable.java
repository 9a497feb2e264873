/*
 * Builds and shows one maximum congestion table for a chosen MaximumKind, which picks the helper's
 * column names and characteristics list. createModel runs buildRows, which turns each
 * characteristics object into a MaximumRow of text values plus a CongestionWindow covering its
 * tiles. Along the way it infers each column's class and finds the columns that hold only "NA" or
 * empty values. populateColumnDefinitions then turns those classes into column definitions and
 * finds the top cell columns, which createModel groups under a "Cell Names" header. Renderers and
 * editors are chosen per cell from the column name, class and value, and the context menu acts on
 * the selected congestion regions.
 */
package ui.views.analysis;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.data.reports.protobuf.RDA;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.Strings2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;

/**
 * Maximum congestion results table.
 *
 */
public class RdaMaximumTable extends DesignAnalysisTable
{

    /**
     * Each constant selects a matching pair of helper methods, one for the column names and one
     * for the characteristics list.
     */
    public enum MaximumKind
    {
        PLACEDMAXIMUM, INITIALROUTERMAXIMUM,
        INITIALESTIMATEDCONGESTION, EFFECTIVEROUTERCONGESTION, ROUTERMAXIMUM;

        /**
         * Get the {@link MaximumKind} enum for the given string. The string is
         * the enum type.
         *
         * @param string
         *            enum constant name
         * @return associated enum
         */
        public static MaximumKind fromName(String string)
        {
            // Enum.valueOf matches the exact constant name only, throwing IllegalArgumentException
            // for any other string and NullPointerException for null.
            return MaximumKind.valueOf(MaximumKind.class, string);
        }

    }

    /** Column class type for each column in this table. **/
    private Class[] columnClasses;
    // Marks columns where some row holds a non-empty value that is neither a float nor a percentage.
    private boolean[] nonNumeric;
    /**
     * Rebuilt by populateColumnDefinitions from columnClasses, with one ColumnInfo per column
     * name, in order.
     */
    private ColumnModel columnDefinitions;
    /**
     * Model indexes of the ResultsTableModel.topCell1Label column and the "Top Cell 2" and "Top
     * Cell 3" columns. Each stays -1 when its name is absent, and createModel only groups the last
     * two when they are in range.
     */
    private int cellNameColumn = -1;
    private int topCell2Column = -1;
    private int topCell3Column = -1;
    /**
     * Chooses the helper methods in createModel, buildRows and populateColumnDefinitions; it is
     * set only after the superclass constructor returns.
     */
    private MaximumKind maximumKind;

    public RdaMaximumTable(FloorplanView view, RdaReportModel source, String id, MaximumKind within)
    {
        super(view, source, id);
        maximumKind = within;
    }

    @Override
    protected void createModel()
    {
        // The kinds are tested in a chain, so at most one branch matches. If no branch matches,
        // columns stays null and only the cell name column goes into the header group.
        List<String> columns = null;
        if (maximumKind.equals(MaximumKind.PLACEDMAXIMUM))
        {
            columns = helper.getPlaceCongestionColumnNames();
        }

        if (maximumKind.equals(MaximumKind.INITIALROUTERMAXIMUM))
        {
            columns = helper.getInitialRouteCongestionColumnNames();
        }
        else

            if (maximumKind.equals(MaximumKind.INITIALESTIMATEDCONGESTION))
            {
                columns = helper.getNewInitialRouteCongestionColumnNames();
            }
            else

                if (maximumKind.equals(MaximumKind.EFFECTIVEROUTERCONGESTION))
                {
                    columns = helper.getEffectiveRouteCongestionColumnNames();
                }
                else

                    if (maximumKind.equals(MaximumKind.ROUTERMAXIMUM))
                    {
                        columns = helper.getRouteCongestionColumnNames();
                    }
        // buildRows must run before populateColumnDefinitions because it fills columnClasses,
        // which the column definitions read by index.
        tableModel = new PathTableModel(buildRows());

        // This call also sets cellNameColumn, topCell2Column and topCell3Column, which the header
        // grouping below depends on.
        populateColumnDefinitions();

        tableModel.setColumnDefs(columnDefinitions);
        setModel(tableModel);
        table2.setNestedTableHeader(true);
        NestedTableHeader tableHeader = (NestedTableHeader) table2.getTableHeader();
        if (null != helper)
        {
            TableColumn iconCol;
            iconCol = JTableUtils.getTableColumnByIndex(table2, cellNameColumn);

            TableColumn column3 = null;
            TableColumn column4 = null;
            TableColumnGroup group1 = new TableColumnGroup(("Cell Names"));

            group1.add(iconCol);
            // The index must have been found (not -1) and must lie inside the column list before
            // its TableColumn is looked up.
            if (columns != null && columns.size() > topCell2Column
                            && topCell2Column >= 0)
            {
                column3 = JTableUtils.getTableColumnByIndex(table2, topCell2Column);
                group1.add(column3);
            }

            if (columns != null && columns.size() > topCell3Column
                            && topCell3Column >= 0)
            {
                column4 = JTableUtils.getTableColumnByIndex(table2, topCell3Column);
                group1.add(column4);
            }
            // A group holding only the cell name column adds nothing, so the nested header is
            // switched off instead.
            if (group1.getChildCount() > 1)
            {
                tableHeader.addColumnGroup(group1);
            }
            else
            {
                table2.setNestedTableHeader(false);
            }

        }

    }

    @Override
    protected FilterableTable2 initTable2()
    {
        table2 = new FilterableTable2 (tableModel, getResource()) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                // Renderers are chosen by model index, so each choice follows its column after the
                // user moves it; columnClasses is indexed the same way.
                int mcolumn = getColumnModel().getColumn(column).getModelIndex();
                Class columnType = columnClasses[mcolumn];
                String colname = tableModel.getColumnName(mcolumn);
                // A top cell cell holding a LinkValue renders through the leaf cell selector. A
                // top cell cell holding anything else skips the rest of the chain and falls
                // through to BaseCellRenderer.
                if (colname.contains(ResultsTableModel.topCellLabel))
                {
                    Object tablevalue = tableModel
                            .getValueAt(row, mcolumn);
                    if ((tablevalue instanceof LinkValue))
                    {
                        return new SelectLeafCellsEditor();
                    }
                }
                else

                    if (tableModel.getColumnName(mcolumn).equals(ResultsTableModel.levelLabel))
                    {
                        return new ColorValueRenderer(RdaMaximumTable.this, true);
                    }
                    else

                        if (mcolumn == 0)
                        {
                            return new IconCellRenderer(RdaMaximumTable.this);
                        }
                        else

                            if (columnType != String.class)
                            {
                                // Float columns, as inferred in buildRow, get the numeric
                                // renderer, while String columns fall through to BaseCellRenderer.
                                return new NumericCellRenderer(RdaMaximumTable.this);
                            }

                return new BaseCellRenderer(RdaMaximumTable.this);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                int mcolumn = getColumnModel().getColumn(column).getModelIndex();
                String colname = tableModel.getColumnName(mcolumn);
                // Every top cell column gets the leaf cell selector as its editor, whatever the
                // value; all other columns keep the default editor.
                if (colname.contains(ResultsTableModel.topCellLabel))
                {
                    return new SelectLeafCellsEditor();
                }
                return super.createColumnEditor(column);
            }

        };
        table2.setSortable(true);
        table2.setDefaultRenderer(String.class, new BaseCellRenderer(this));
        setTransferHandler(createTransferHandler());

        return table2;
    }

    /**
     * Create the table rows
     */
    protected ArrayList<MaximumRow> buildRows()
    {
        ArrayList<MaximumRow> rows = new ArrayList<MaximumRow>();
        List<String> columnNames = new ArrayList<String>();

        // Without a helper the result is empty, and columnClasses and nonNumeric keep whatever
        // they held before.
        if (helper != null)
        {
            // Holds whichever characteristics list matches maximumKind; objects of different
            // protobuf types are told apart in buildRow.
            List<?> congestionWindows = null;

            if (maximumKind.equals(MaximumKind.PLACEDMAXIMUM))
            {
                columnNames = helper.getPlaceCongestionColumnNames();
                congestionWindows = helper.getPlaceCongestionCharacteristics();
            }

            if (maximumKind.equals(MaximumKind.INITIALROUTERMAXIMUM))
            {
                columnNames = helper.getInitialRouteCongestionColumnNames();
                congestionWindows = helper.getInitialRouteCongestionCharacteristics();
            }
            else

                if (maximumKind.equals(MaximumKind.INITIALESTIMATEDCONGESTION))
                {
                    columnNames = helper.getNewInitialRouteCongestionColumnNames();
                    congestionWindows = helper.getNewInitialRouteCongestionCharacteristics();
                }
                else

                    if (maximumKind.equals(MaximumKind.EFFECTIVEROUTERCONGESTION))
                    {
                        columnNames = helper.getEffectiveRouteCongestionColumnNames();
                        congestionWindows = helper.getEffectiveRouteCongestionCharacteristics();
                    }
                    else

                        if (maximumKind.equals(MaximumKind.ROUTERMAXIMUM))
                        {
                            columnNames = helper.getRouteCongestionColumnNames();
                            congestionWindows = helper.getRouteCongestionCharacteristics();
                        }

            // One class per column. A column is Float when some row holds a number and no row
            // another non-empty value.
            columnClasses = new Class[columnNames.size()];
            nonNumeric = new boolean[columnNames.size()];

            // Maps each column name to true while every row seen so far holds "NA" or empty text
            // for it. After the loop, the columns still marked true are added to leafColumnNames.
            HashMap<String, Boolean> isNa = new HashMap<String, Boolean>();

            if (congestionWindows != null)
                for (int i = 0; i < congestionWindows.size(); i++)
                {
                    List<String> ar = new ArrayList<String>();
                    Object interactionObject = congestionWindows.get(i);
                    // One LinkValue per top cell column, keyed by column index, so
                    // MaximumRow.getCellDetail can return it for that column.
                    HashMap<Integer, LinkValue> linkValues = new HashMap<Integer, LinkValue>();
                    // Fills ar with one text value per column name, in column order, so
                    // getCellValue indexes line up with the column names.
                    CongestionWindow window = buildRow(interactionObject, ar,
                            columnNames, isNa, linkValues);

                    MaximumRow ro = new MaximumRow(tableModel, window,
                            helper, ar, linkValues);


                    rows.add(ro);

                }

            // Example: a "Top Cell 3" column that is "NA" in every row stays true and is listed. A
            // single real value in any row sets it to false for good.
            for (Map.Entry<String, Boolean> entry : isNa.entrySet())
            {
                if (entry.getValue())
                {
                    leafColumnNames.add(entry.getKey());
                }
            }

        }
        return rows;
    }

    /**
     * Reads one characteristics object column by column and appends each value to ar. It updates
     * the shared state in columnClasses, nonNumeric and isNa, and stores a LinkValue for each top
     * cell column in linkValues. It then returns a CongestionWindow named by the first column's
     * value, carrying the level and the tiles.
     */
    private CongestionWindow buildRow(Object interactionObject, List<String> ar,
            List<String> columnNames, HashMap<String, Boolean> isNa,
            HashMap<Integer, LinkValue> linkValues)
    {
        String cellName = "";
        String level = "";
        for (int count = 0; count < columnNames.size(); count++)
        {
            String rcmValue = helper.findPropertyValue(columnNames.get(count),
                    helper.getPropertyValues(interactionObject));
            if (count == 0)
            {
                cellName = rcmValue;
            }


            if (columnNames.get(count).equals(ResultsTableModel.levelLabel))
            {
                // The level is stored without its percent sign, so "85%" becomes "85".
                level = rcmValue.replace("%", "");
            }

            if (columnNames.get(count).contains(ResultsTableModel.topCellLabel))
            {
                // Number of instance records on the object; a top cell column links only to an
                // instance that exists.
                int instanceCount = helper.getInstanceDataCount2(interactionObject);
                LinkValue topcellContainer = new LinkValue();
                topcellContainer.setLabel(rcmValue);
                // Stays 0 unless instance data is found. A zero pointer leaves the LinkValue
                // without a source, so it shows only its label.
                Long iptr = 0L;

                // the instance position is the last word of the column name
                int pos = columnNames.get(count).lastIndexOf(" ");
                // Example: "Top Cell 2" gives " 2", trimmed to "2". So instPos is 2, and instance
                // index 1 is fetched when at least two instances exist.
                String instPosText = columnNames.get(count).substring(pos,
                        columnNames.get(count).length());
                instPosText = instPosText.trim();
                int instPos = 0;
                try
                {
                    // If the last word is not a number, the NumberFormatException is ignored and
                    // the LinkValue keeps only its label.
                    instPos = Integer.parseInt(instPosText);
                    if (instanceCount >= instPos)
                    {
                        RDA.PB_RDAInstanceData topCellInstanceData = helper
                                .getInstanceData2(interactionObject, instPos - 1);
                        if (topCellInstanceData != null)
                        {
                            iptr = topCellInstanceData.getInstPtr();
                            if (iptr != 0)
                            {
                                topcellContainer
                                .setSource(new CellInstance(iptr));
                            }
                        }
                    }
                }
                catch (NumberFormatException nfe)
                {

                }
                // Stored for every top cell column, even when no instance was linked.
                linkValues.put(count, topcellContainer);
            }

            // Empty text leaves the class as it is and numeric text makes it Float unless an
            // earlier row was not numeric. Any value with a percent sign also counts as numeric,
            // even though "85%" fails parseFloat.
            if (columnClasses[count] == null)
            {
                // Starts as String, so a column holding only empty text stays String.
                columnClasses[count] = String.class;
            }
            if (!rcmValue.isEmpty())
            {
                try
                {
                    Float.parseFloat(rcmValue);
                }
                catch (NumberFormatException ex)
                {
                    if (!rcmValue.contains("%"))
                    {
                        // nonNumeric is never reset, so one non-numeric row turns the column to
                        // String even after earlier rows made it Float. For example, rows "12.5",
                        // "NA" and "3" end as String.
                        nonNumeric[count] = true;
                    }
                }

                columnClasses[count] = nonNumeric[count] ? String.class : Float.class;
            }
            String name = columnNames.get(count);
            // A name already in the map can only flip from true to false: a later "NA" or empty
            // value leaves false as false and true as true.
            if (isNa.containsKey(name))
            {

                if (!rcmValue.equals(("NA"))
                        && !rcmValue.equals((""))
                        )
                {
                    isNa.put(name, false);
                }
            }
            else
            {
                if (!rcmValue.equals(("NA"))
                        && !rcmValue.equals((""))
                        )
                {
                    isNa.put(name, false);
                }
                else
                {
                    isNa.put(name, true);
                }
            }
            // Every value is added, empty ones included, so each row has exactly one entry per
            // column name.
            ar.add(rcmValue);
        }

        // cellName stays empty text when the column list is empty.
        CongestionWindow window = new CongestionWindow(cellName);
        window.setLevel(level);
        // For this type, only exactly two tile pointers, read as the lower tile then the right
        // tile, define a rectangle. Any other count leaves the window without tiles here.
        if (interactionObject instanceof RDA.PB_RDACongestionCharacteristics)
        {
            Tile lowertile = null;
            Tile righttile = null;

            int tileCount = helper.getTilePtrsCount2(interactionObject);
            if (tileCount == 2)
            {
                for (int i = 0; i < tileCount; i++)
                {
                    if (i == 0)
                    {
                        lowertile = new Tile(helper.getTilePtr(interactionObject, i));
                        window.setLowerTile(lowertile);
                    }
                    else

                        if (i == 1)
                        {
                            righttile = new Tile(helper.getTilePtr(interactionObject, i));
                            window.setRightTile(righttile);
                        }
                }
                if (lowertile != null && righttile != null)
                {
                    linkCells(window, lowertile, righttile);
                }
            }
        }
        else

            if (interactionObject instanceof RDA.PB_RDAEffectiveRouteCongestionCharacteristics)
            {
                // Pairs the i-th lb pointer with the i-th ru pointer, for as many pairs as
                // countLbTilePtrs reports. Each pair adds its rectangle of tiles and is also kept
                // as a pair on the window.
                RDA.PB_RDAEffectiveRouteCongestionCharacteristics back = (RDA.PB_RDAEffectiveRouteCongestionCharacteristics) interactionObject;
                window.setEffectiveRoute(true);
                int actualTilePtrCount = helper.countLbTilePtrs(back);

                for (int i = 0; i < actualTilePtrCount; i++)
                {
                    Tile lowertile = new Tile(helper.getLbTilePtr(back, i));
                    Tile righttile = new Tile(helper.getRuTilePtr(back, i));
                    linkCells(window, lowertile, righttile);
                    window.addTilePair(lowertile, righttile);
                }

            }
        // A window element is attached only when one is present and its pointer is nonzero.
        if (helper.hasWindowElement(interactionObject))
        {
            long windowIptr = helper.getWindowElement(interactionObject);
            if (windowIptr != 0)
            {
                XmlNode window1 = new XmlNode(windowIptr, window);
                window.setWindowElement(window1);
            }
        }

        return window;
    }

    /**
     * Adds to the window every device tile in the rectangle spanned by the two tiles, edges
     * included, skipping tiles the window already holds.
     */
    private void linkCells(CongestionWindow window, Tile lowertile,
            Tile righttile)
    {
        int [] r = {lowertile.getRowIndex() , righttile.getRowIndex()};
        int [] c = {lowertile.getColumnIndex() , righttile.getColumnIndex()};
        // Sorting each pair makes the corner order irrelevant. Example: rows 5 and 3 with columns
        // 2 and 4 give rows 3 to 5 and columns 2 to 4, so nine tiles.
        Arrays.sort(r);
        Arrays.sort(c);
        int rFrom = r[0];
        int rTo = r[1];
        int cFrom = c[0];
        int cTo = c[1];
        for (int j = rFrom; j <= rTo; j++)
        {
            for (int k = cFrom; k <= cTo; k++)
            {
                // getTile takes the column index first, then the row.
                Tile t = view.getDevice().getTile(k, j);
                // Without this check, rectangles from several overlapping tile pairs would add a
                // shared tile more than once.
                if (!window.getTiles().contains(t))
                {
                    window.addTile(t);
                }
            }
        }
    }

    @Override
    protected void addToolBarItems(ToolBarPanel toolbar)
    {
        addMetricsAction(toolbar);
        toolbar.addMarkButton();
    }

    /**
     * Must run after buildRows for the same maximumKind, since each column i takes its class from
     * columnClasses[i].
     */
    protected void populateColumnDefinitions()
    {

        columnDefinitions = new ColumnModel();

        List<String> columnNames = new ArrayList<String>();

        if (maximumKind.equals(MaximumKind.PLACEDMAXIMUM))
        {
            columnNames = helper.getPlaceCongestionColumnNames();
        }

        if (maximumKind.equals(MaximumKind.INITIALROUTERMAXIMUM))
        {
            columnNames = helper.getInitialRouteCongestionColumnNames();
        }
        else

            if (maximumKind.equals(MaximumKind.INITIALESTIMATEDCONGESTION))
            {
                columnNames = helper.getNewInitialRouteCongestionColumnNames();
            }
            else

                if (maximumKind.equals(MaximumKind.EFFECTIVEROUTERCONGESTION))
                {
                    columnNames = helper.getEffectiveRouteCongestionColumnNames();
                }
                else

                    if (maximumKind.equals(MaximumKind.ROUTERMAXIMUM))
                    {
                        columnNames = helper.getRouteCongestionColumnNames();
                    }
        int i = 0;
        for (String colName : columnNames)
        {
            // Names must match exactly; the indexes recorded here are the ones createModel groups
            // under the header.
            if (colName.equals(ResultsTableModel.topCell1Label))
            {
                cellNameColumn = i;
            }

            if (colName.equals("Top Cell 2"))
            {
                topCell2Column = i;
            }
            if (colName.equals("Top Cell 3"))
            {
                topCell3Column = i;
            }
            String colUoM = "";

            ColumnInfo ci = new ColumnInfo(i, columnClasses[i], colName);
            columnDefinitions.addColumn(ci);
            i++;

        }
    }

    /**
     * Renders column 0: when the value is a SelectableObject it adds the object's icon, and it
     * applies ComponentUtils.addGrayParenStyle after the base styling.
     */
    protected class IconCellRenderer extends BaseCellRenderer
    {
        public IconCellRenderer(SelectableTablePanel panel)
        {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {

            // The base call sets up the text and colors first; the icon is then set on that same
            // component, which is returned.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
            if (value instanceof SelectableObject)
            {
                SelectableObject so = (SelectableObject) value;
                setIcon(source.getIcon(so, true));
            }

            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row,
                    column);

            // Runs after the base styling, so this style is applied on top of it.
            ComponentUtils.addGrayParenStyle(this);
        }
    }

    /**
     * Populate the right-mouse context menu.
     */
    @Override
    protected void populateMenu(JPopupMenu popup)
    {
        // Populate a collection of selected rows from the table.
        ArrayList<CongestionWindow> regions = view.getDataModel().getSelectedObjects(new ObjectType2[] {ObjectType.CONGESTION_REGION});

        HighlightMenuBuilder mb = new HighlightMenuBuilder(view);

        // Add actions to the menu.
        popup.add(mb.propertiesItem());
        popup.addSeparator();

        // This item selects the tiles of the regions; the Select Leaf Cells item below selects their
        // leaf cells.
        ResourceMenuItem selectTiles = new ResourceMenuItem("Select Tiles",
                (Strings2.RDAPlacedMaxTablePanel_SELECT_TILES));
        selectTiles.setToggled(false);
        selectTiles.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Each action copies the selection taken when the menu was populated, not the
                // selection at the moment of the click.
                selectTiles(new ArrayList<SelectableObject>(regions));
            }
        });

        ResourceMenuItem selectMenuItem = new ResourceMenuItem(("Select Leaf Cells"),
                (Strings2.RDAPlacedMaxTablePanel_SELECT_LEAF_CELLS));
        selectMenuItem.setToggled(false);
        selectMenuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                selectLeafCells(new ArrayList<SelectableObject>(regions));
            }
        });

        popup.add(selectTiles);
        popup.add(selectMenuItem);
        popup.addSeparator();

        addHighlightMenu(popup, new ArrayList<SelectableObject>(regions));

        ResourceMenuItem unhighlightMenuItem = new ResourceMenuItem(
                ("Unhighlight Leaf Cells"),
                (Strings2.RDAPlacedMaxTablePanel_UNHIGHLIGHT_LEAF_CELLS));
        unhighlightMenuItem.setToggled(false);
        unhighlightMenuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                unhighlightLeafCells(new ArrayList<SelectableObject>(regions));
            }
        });
        updateUnhighlightEnabled(unhighlightMenuItem, new ArrayList<SelectableObject>(regions));
        popup.add(unhighlightMenuItem);
        popup.addSeparator();
        mb.addSelectionMenus(popup);

    }

    @Override
    protected void doRemove(Iterator<? extends Object> iter)
    {

    }

    @Override
    public void cleanup()
    {
        super.cleanup();

    }

    @Override
    protected List getRowObjects()
    {
       // Builds fresh rows from the helper on each call, which also recomputes columnClasses and
       // nonNumeric and adds the all-empty columns to leafColumnNames again.
       return buildRows();
    }

    @Override
    protected SortableTable createTable()
    {
        // Returns the anonymous FilterableTable2 from initTable2, so its per-cell renderer and
        // editor choices apply to this table.
        return initTable2();
    }

}
