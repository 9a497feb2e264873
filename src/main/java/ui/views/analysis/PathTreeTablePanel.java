/*
 * Builds a tree table of RDA paths in which each path-group wrapper from the report becomes a
 * label row with up to three child path rows (pre, actual and post). populateRows picks setup or
 * hold paths and builds the rows. While it builds them, buildPathDetails works out a Float or
 * String class for each column and tracks which columns hold only "0" or empty values. The
 * constructor applies the detected classes to the model after reloadModel, and
 * createColumnRenderer picks slack, numeric or string rendering from them. The popup menu, toolbar
 * and click handlers pass the selected TimingPath objects on to timing, floorplan, schematic and
 * report-timing actions.
 */
package ui.views.analysis;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.Settings;
import ui.data.FloorplanDesign;
import ui.data.timing.TimingPath;
import ui.data.reports.protobuf.RDA;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.TimingPathMenu;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.timing2.ReportTimingCommand;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingActions;
import ui.views.timing.tree.model.PathGroupValue;
import ui.resources.Strings2;
import ui.e.icon.Icons;

/**
 * Tree table of the RDA paths, grouped by path group. Value types are a mix of String and Float.
 */
class PathTreeTablePanel extends BaseAnalysisPanel
{
  /**
   * Set in the constructor when the report has a non-empty footer for this panel's title;
   * showsNotes returns it.
   */
  private boolean hasCustomFilter = false;
  /**
   * Created in configureButtons; ShowPercentageAction reads its selected state.
   */
  private ResourceToggleButton showPercentItem;

  /**
   * Filled by createColumnList with one String-typed column per path column name; the real classes
   * come later from columnTypes.
   */
  private ColumnModel columnModel;
  /**
   * Indexed like helper.getPathColumnNames() and reallocated by populateRows, so it is null until
   * rows have been built. createColumnRenderer checks its length before indexing.
   */
  private Class[] columnTypes;
  // Marks columns where some path holds a non-empty value that is not a float.
  private boolean[] nonNumericTypes;

  /**
   * True reads the setup paths and false reads the hold paths in populateRows.
   */
  private boolean useAltPaths;

  /**
   * Design used to construct each TimingPath and the netlist for the instance menu.
   */
  private FloorplanDesign timingDb;

  public PathTreeTablePanel(ProjectDesignWindow src, RdaReportModel analysisReport, String title, boolean useAlt)
  {
    super(src, analysisReport, title, Strings2.RDAPathTreeTablePanel_TREE_TABLE);
    String tableTitle = "Tree Table";
    // Assigned before reloadModel because populateRows reads useAltPaths and buildPathNode reads
    // timingDb.
    useAltPaths = useAlt;
    timingDb = src.getDesign();

    String footer = analysisReport.getReportFooter( title);
    if (footer != null && !footer.isEmpty())
    {
      hasCustomFilter = true;
    }
    reloadModel();

    // columnTypes now holds the classes detected while the rows were built, so they are applied
    // only after the reload.
    ReportTableModel tableModel = (ReportTableModel)this.treeModel;

    tableModel.applyColumnClasses( columnTypes);
  }

  @Override
  protected void buildLayout() {
    super.buildLayout();

    // Hiding runs only when the report lists at least one hidden path column.
    if (helper.getPathHiddenColumnNames().size() > 0)
      hideHiddenColumns();
  }
  
  /**
   * Should a "notes" area be shown?
   * 
   * @return true if the report has a footer for this panel
   */
  @Override
  protected boolean showsNotes()
  {
    return hasCustomFilter;
  }

  @Override
  protected void configureButtons( ToolBarPanel bar)
  {
    bar.addSelectableCommand(CommandId.SELECT_CLOCK_PATH, Settings.getIcon(9));

    showPercentItem = new ResourceToggleButton( "Show Percentage", Strings2.RDAPathTreeTablePanel_SHOW_PERCENTAGE);
    showPercentItem.setSelected( helper.isShowPercent());
    showPercentItem.setAction( new ShowPercentageAction());
    showPercentItem.setIcon( Icons.PERCENT.getIcon());

    bar.addButton( showPercentItem);
  }
  
  @Override
  protected void onPressed()
  {
    // ---- One special case for the PathAnalysis page
    //      we don't have a selectable object for each row,
    //      therefore "selecting" the label of the group should
    //      also select all paths on it as well.
    
    ArrayList<SelectableObject> selectedPaths = super.getSelectedObjects();
    
    // Group label rows carry no path, so for each selected object whose row is a LabelRow, the
    // label and all its children are selected together.
    if (selectedPaths.size() > 0)
    {
      for (int i=0; i < selectedPaths.size(); i++)
      {
        // ---- if we have a group, then its a label row
        //		  get the rows listed under and put them in the array
        
        SelectableObject r = selectedPaths.get(i);
        TreeRow row = super.getRowFor(r);
        
        if (row instanceof LabelRow)
        {
          List<?> rows = ((LabelRow)row).getChildren();
          
          // Index 0 holds the label row and the children follow it, so a group with 3 children
          // gives an array of 4 rows.
          Row[] selectedRows = new Row[rows.size() + 1]; // also add the row we're on
          selectedRows[0] = row;
          
          for (int k=0; k < rows.size(); k++)
            selectedRows[k+1] = (Row) rows.get(k);
          
          table3.setSelectedRows(selectedRows);
        }
        
      }
    }
  }

  @Override
  protected void onClicked()
  {
    // The title takes the form "<lead object name> - <report name>".
    super.onClicked();
    // ---- Select the matching on the summary page
    String title = getLeadObject().getName() + " - " + helper.getReportName();

    TimingActions.openPathWith( source, selectionState, title);
  }

  @Override
  protected void populateMenu( JPopupMenu menu)
  {
    final List<TimingPath> paths = new ArrayList<TimingPath>();

    // Only TimingPath selections that also have a row in this table are collected; other selected
    // objects are ignored.
    for (SelectableObject o : getSelectionState().getAll())
    {
      if (o instanceof TimingPath)
      {
        Row r = getRowFor( o);

        if (r != null)
          paths.add( (TimingPath)o);
      }
    }

    final TimingPathMenu contextMenu = new TimingPathMenu( timingDb, source, paths);
    // Built from every selected INSTANCE object, not just the paths collected above.
    final InstanceContextMenu instanceContextMenu = new InstanceContextMenu( source, timingDb.getNetlist(), selectionState
        .getObjectsOfType( ObjectType.INSTANCE));

    menu.add( contextMenu.createSelectItem());

    menu.addSeparator();

    menu.add( contextMenu.createHighlightItem());
    menu.add( contextMenu.createUnhighlightItem());
    menu.add( contextMenu.createClearHighlightsItem());

    menu.addSeparator();
    menu.add( new ResourceMenu( "Floorplanning", Strings2.RDAPathTreeTablePanel_FLOORPLANNING, contextMenu
        .createFloorplanShowItem(), contextMenu.createFloorplanZoomItem(), contextMenu.createFloorplanClearItem()));

    menu.addSeparator();

    menu.add( contextMenu.createSchematicItem());
    menu.add( instanceContextMenu.createInstancesSchematicItem());

    menu.addSeparator();

    contextMenu.addCrossProbeItems( menu);

    menu.addSeparator();

    menu.add(contextMenu.createPropertiesItem());
    
    // The path report and report-timing items are added only when at least one path was collected.
    if (paths.size() > 0)
      addViewPathReportItem( menu);

    if (paths.size() > 0)
      menu.add( createReportTimingItem( contextMenu, helper.getAnalysisMode()));

    menu.addSeparator();
    
    // Each of these items gets true only when more than one path is selected.
    menu.add( contextMenu.createCopyItem(paths.size() > 1));
    menu.add( contextMenu.createExportItem(paths.size() > 1));
    menu.add( contextMenu.createPrintItem(paths.size() > 1));
  }

  /**
   * Create the menu item that reports timing from source to destination
   * @param contextMenu
   * @param title
   * @return the menu item
   */
  private ResourceMenuItem createReportTimingItem(final TimingPathMenu contextMenu, final String title)
  {
    ResourceMenuItem menu = new ResourceMenuItem( "Report Timing on Source to Destination...", (Resource2) null);

    menu.addActionListener( new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        reportTiming( contextMenu, title);
      }
    });

    // The item is enabled only when the context menu holds at least one path.
    Collection list = contextMenu.getPaths();
    menu.setEnabled( list != null && list.size() > 0);

    return menu;
  }
  
  /**
   * Pass the selected source and destination to the report timing command
   */
  private void reportTiming(TimingPathMenu contextMenu, String title)
  {
    // Does nothing if no REPORT_TIMING handler exists or the handler is not a ReportTimingCommand.
    // Element 0 of the targets array is passed as the source and element 1 as the destination.
    CommandHandler handler = source.findCommand( CommandId.REPORT_TIMING);
    if (handler != null && handler instanceof ReportTimingCommand)
    {
      String[] selTargets = contextMenu.getSelectionTargets();
 
      ((ReportTimingCommand)handler).reportTiming( false, selTargets[0], selTargets[1], title);
      return;
    }
  }

  private void addViewPathReportItem( JPopupMenu menu)
  {
    ResourceMenuItem menuItem = new ResourceMenuItem( "View Path Report", Strings2.RDAPathTreeTablePanel_VIEW_PATH_REPORT);

    // Enabled by whether the table has any objects at all, not by the current selection.
    menuItem.setEnabled( getAllObjects().size() > 0);

    menuItem.addActionListener( new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Acts on the design's primary selection at click time rather than on this panel's
        // selection.
        SelectableObject o = source.getProjectWindow().getDesign().getSelection().getPrimaryObject();

        if (o != null)
        {
          ObjectType2 type = o.getObjectType();
          String title = getLeadObject().getName() + " - " + helper.getReportName();

          // A plain path opens its own path table. A bus path opens the table of the first path
          // taken from its iterator.
          if (type == ObjectType.PATH)
            source.getProjectWindow().getDesignPanel().openPathTableWithTitle( (TimingPath)o, title);
          else if (type == ObjectType.BUS_PATHS)
          {
            BusPathGroup.BusPath busPath = (BusPathGroup.BusPath)o;
            TimingPath timingPath = busPath.getPaths().iterator().next();
            source.getProjectWindow().getDesignPanel().openPathTableWithTitle( timingPath, title);
          }
        }
      }
    });

    menu.add( menuItem);
  }

  private class ShowPercentageAction extends AbstractAction
  {
    @Override
    public void actionPerformed( ActionEvent e)
    {
      // The button has already toggled when the action fires, so its state is the new mode. The
      // repaint redraws the cells in the new mode.
      boolean doShowPercent = showPercentItem.isSelected();

      helper.setShowPercent( doShowPercent);

      table3.repaint();

      // The tooltip caption and resource are set to match the new state, "Show Percentage" when
      // percentages are on and "Show Number" when they are off.
      if (doShowPercent)
        showPercentItem.setTipCaptionAndResource( "Show Percentage", Strings2.RDAPathTreeTablePanel_SHOW_PERCENTAGE);
      else
        showPercentItem.setTipCaptionAndResource( "Show Number", Strings2.RDAPathTreeTablePanel_SHOW_NUMBER);
    }
  }

  @Override
  protected SortableTable createTable()
  {
    table3 = new FilterableTreeTable( getResource())
    {
      @Override
      public String getToolTipText( MouseEvent evt)
      {
        // Over a ComplexityRowBase cell wrapping a TimingPath, the tooltip is the path name;
        // anywhere else it falls back to the default tooltip.
        int tvc = columnAtPoint(evt.getPoint());
  
        Object value = getValueAt(rowAtPoint(evt.getPoint()), tvc);
  
        if (value != null && value instanceof ComplexityRowBase)
        {
          SelectableObject obj = ((ComplexityRowBase)value).getObject();
  
          if (obj instanceof TimingPath)
          {
            return ((TimingPath) obj).getName(); 
          }
        }
  
        return super.getToolTipText( evt);
      }

      /**
       * returns a renderer to be used on the given column
       * 
       * @param colIndex
       *          column index
       * @return TableCellRenderer
       */
      @Override
      public TableCellRenderer createColumnRenderer( int colIndex)
      {
        TableCellRenderer renderer;
  
        // Column 0 is the tree column and draws each path with its icon and display text.
        if (colIndex == 0)
        {
          renderer = new PathCellRenderer( PathTreeTablePanel.this);
        }
        else
        // for all other columns, we pick from number one or string
        {
          // Columns without a detected class, or any column before populateRows runs, fall back to
          // the default renderer.
          if (columnTypes != null && columnTypes.length > colIndex)
          {
  
            String colname = treeModel.getColumnName( colIndex);
  
            // Slack columns show negative values in red whatever their detected type.
            if (colname.contains( ResultsTableModel.slackLabel))
            {
              SelectableTablePanel.BaseCellRenderer slackRenderer = new SelectableTablePanel.BaseCellRenderer( PathTreeTablePanel.this);
              slackRenderer.setRedNegative( true);
              renderer = slackRenderer;
            }
            else if (columnTypes[colIndex] == String.class)
              renderer = super.createColumnRenderer( colIndex);
            else
              renderer = new NumericCellRenderer( PathTreeTablePanel.this);
          }
          else
            renderer = super.createColumnRenderer( colIndex);
        }
  
        return renderer;
      }
    };
  
    return table3;
  }

  @Override protected void createModel()
  {
    // The list starts empty; populateRows later adds label rows with addRowAfter and path rows
    // with addChildRow.
    ArrayList<ComplexityRowBase> rows = new ArrayList<ComplexityRowBase>();
    PathTableRowList model = new PathTableRowList( rows);
    
    treeModel = model;

    // The column list must exist before setColumnInfos reads columnModel.
    createColumnList();
    model.setColumnInfos( columnModel);

    setModel4( treeModel);
  }
  
  @Override
  protected void populateRows()
  {
    List<String> cols = helper.getPathColumnNames();
    // Both arrays are reallocated on each population, so classes and non-numeric flags from an
    // earlier load are discarded.
    columnTypes = new Class[cols.size()];
    nonNumericTypes = new boolean[cols.size()];
    List<RDA.PB_RDAPathWrapper> pathList;

    // ---- we go through each given path and add it to the table

    if (useAltPaths)
      pathList = helper.getSetupPaths();
    else
      pathList = helper.getHoldPaths();
      
    // ---- Map is [column name, column shares the same zero value for any path]
    HashMap<String, Boolean> sameZeroPath = new HashMap<String, Boolean>();
    
    for (int j=0; j < pathList.size(); j++)
    {
      RDA.PB_RDAPathWrapper groupPath = pathList.get(j);
      
      // A wrapper whose actual path has no property values is skipped entirely, including its pre
      // and post paths.
      if (groupPath.getActualPath().getPropertyValuesMapList().size() > 0)
      {
        // The value of the first column names the group and labels the row.
        String pathGroup = helper.findPropertyValue(cols.get(0), groupPath.getActualPath().getPropertyValuesMapList());
            
        int groupIndex = 0;
        // The group index is the second space-separated token. "Path 3" gives 3, which reaches
        // addPaths as 2. A non-numeric second token such as "Path x" gives j+1, the list position
        // plus one. Any other token count leaves 0, so the index passed on is -1.
        String[] groupLevel = pathGroup.split(" ");
        
        if (groupLevel.length == 2)
        {
          try
          {
            groupIndex = Integer.parseInt(groupLevel[1]);
          }
          catch (NumberFormatException e)
          {
            groupIndex = j+1;
          }
        }
       
        // The id appends "Group" with no space, while the label text appends " Group" with a
        // space.
        PathGroupValue groupId = new PathGroupValue(ObjectType.PATHS, pathGroup +"Group");
        LabelRow group = new LabelRow(treeModel, groupId, pathGroup + " Group", helper);
            
        // A null anchor adds the label as a top-level row.
        addRowAfter(null, group, true);
        addPaths(group, groupPath, cols, groupIndex-1, sameZeroPath);
      }
    }
    
    // Columns whose value was "0" or empty for every path are added to columnNames. HashMap
    // iteration leaves the order of those additions unspecified.
    for (Map.Entry<String, Boolean> columnEntry : sameZeroPath.entrySet())
      if (columnEntry.getValue())
      {
        columnNames.add(columnEntry.getKey());
      }
  }

  /** 
   * Add a group of paths to the table (Pre, Actual, Post)
   * @param groupRow
   * @param pathWrap
   * @param cols
   * @param parentIndex
   * @param zeroAttributes
   */
  private void addPaths( final LabelRow groupRow, final RDA.PB_RDAPathWrapper pathWrap, List<String> cols,
                                         int parentIndex, final HashMap<String, Boolean> zeroAttributes)
  {
    // A pathPtr of 0 marks an absent path. Children are added in pre, actual, post order, and all
    // three share the group's parentIndex.
    if (pathWrap.getPrePath().getPathPtr() != 0)
    {
      PathTableRowView row = buildPathNode(cols, parentIndex, pathWrap.getPrePath(), zeroAttributes);
      addChildRow( groupRow, row);
    }

    if (pathWrap.getActualPath().getPathPtr() != 0)
    {
      PathTableRowView row = buildPathNode(cols, parentIndex, pathWrap.getActualPath(), zeroAttributes);
      addChildRow( groupRow, row);
    }

    if (pathWrap.getPostPath().getPathPtr() != 0)
    {
      PathTableRowView row = buildPathNode(cols, parentIndex, pathWrap.getPostPath(), zeroAttributes);
      addChildRow( groupRow, row);
    }
  }

  private PathTableRowView buildPathNode( List<String> cols, int parentIndex, 
                                          RDA.PB_StaPathWrapper pathWrap, HashMap<String, Boolean> zeroAttributes)
  {
    TimingPath path = null;

    // The path stays null for a zero pointer, but detail values are still built so the column
    // types and zero tracking include this path.
    if (pathWrap.getPathPtr() != 0)
      path = new TimingPath( pathWrap.getPathPtr(), parentIndex, timingDb);
  
    List<String[]> detailValues = buildPathDetails(cols, pathWrap, zeroAttributes);
    PathTableRowView pathRow = new PathTableRowView( treeModel, path, detailValues, helper);
   
    return pathRow;
  }

  /**
   * create detail values for the path
   * @param cols
   * @param pathWrap
   * @param zeroAttributes
   * @return
   */
  private List<String[]> buildPathDetails( List<String> cols,
                                                            RDA.PB_StaPathWrapper pathWrap,
                                                            final HashMap<String, Boolean> zeroAttributes)
  {
    List<String[]> detailValues = new ArrayList<String[]>();
  
    for(int i=0; i < cols.size(); i++)
    {
      // Only element 0 of the returned parts drives type detection and zero tracking.
      String[] val = helper.findValueParts( cols.get(i), pathWrap.getPropertyValuesMapList());
      
      // ---- For each detail type, try to find the datatype.
      // ---- first assume its a string
      if (columnTypes[i] == null)
        columnTypes[i] = String.class;
    
      // A column is Float when some path's value parses as a float and none holds another
      // non-empty value. Null or empty values leave the class as it is.
      if (val[0] != null && !val[0].isEmpty())
      {
        try
        {
          // ---- actually try to figure out what might be a better type
          
          Float.parseFloat( val[0]);
          // Once any non-numeric value is seen, the flag keeps the column String for all later
          // paths. Values "1.5", "abc", "2" give Float, then String, then String again.
          if (!nonNumericTypes[i])
            columnTypes[i] = Float.class;
        }
        catch (NumberFormatException e)
        {
          // sorry, consider this a string if we reach here
          nonNumericTypes[i] = true;
          columnTypes[i] = String.class;
        }
      }
      // It's the special case of "Figure out which path group having same zero value"
      String value = cols.get(i);
      // The column stays true only while every path's value is "0" or empty; one other value makes
      // it false for good. "0", "", "0" leaves it true, while "0", "1.2" turns it false. The test
      // is string equality, so "0.0" counts as non-zero, and a null value also counts as non-zero.
      if (zeroAttributes.containsKey(value))
      {
        Boolean isZeroAttr = zeroAttributes.get(value);
        if (val[0] != null && (val[0].equals("0") || val[0].isEmpty()))
          zeroAttributes.put(value, isZeroAttr == true ? true : false);
        else
          zeroAttributes.put(value, false); // Not zero value
      }
      else
      {
        if (val[0] != null && (val[0].equals("0") || val[0].isEmpty()))
          zeroAttributes.put(value, true); // Has zero value
        else
          zeroAttributes.put(value, false); // Not zero value
      }
      
      detailValues.add(val);
    }
    
    return detailValues;
  }

  /**
   * Create the list of columns
   */
  protected void createColumnList()
  {
  	// Every column is declared String here; the constructor applies the detected classes after the
  	// rows are built.
  	columnModel = new ColumnModel();
  	
    List<String> cols = helper.getPathColumnNames();
    int detailTypeCount = cols.size();
  
    String detail;
  
    for (int i = 0; i < detailTypeCount; i++)
    {
      detail = cols.get( i);
      columnModel.addColumn( new ColumnInfo( i, String.class, detail));
    }
  }
  
  /**
   * Hide the columns the report lists as hidden
   */
  private void hideHiddenColumns()
  {
    List<String> toHide = helper.getPathHiddenColumnNames();
    ColumnIndexSet cis = new ColumnIndexSet();
  
    // The loop starts at 1, so the tree column is never hidden. All matching indexes are collected
    // first and then hidden in a second pass.
    for (int i=1; i < table3.getColumnCount(); i++)
    {
      if (toHide.contains( treeModel.getColumnName( i)))
        cis.add( i);
    }
  
    for (int i : cis.toArray())
      TableColumnChooser.hideColumn( table3, i);
  }

  protected class PathCellRenderer extends SelectableTablePanel.BaseCellRenderer
  {
    public PathCellRenderer(SelectableTablePanel panel)
    {
      super( panel);
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int rowIndex, int columnIndex)
    {
      super.getTableCellRendererComponent( table, value, isSelected, hasFocus, rowIndex, columnIndex);

      // Group label rows are drawn without an icon. A path row takes the icon the source gives for
      // its object, and setIcon is skipped when that icon is null.
      if (value instanceof LabelRow)
      {
        setIcon( null);
      }
      else if (value instanceof PathTableRowView)
      {
        PathTableRowView row = (PathTableRowView) value;
        SelectableObject ref = row.getObject();
        
        Icon icon = source.getIcon( ref, true);
        if (icon != null)
          setIcon( icon);
      }

      return this;
    }

    @Override
    protected void customizeStyledLabel( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                         int rowIndex, int columnIndex)
    {
      super.customizeStyledLabel( table, value, isSelected, hasFocus, rowIndex, columnIndex);
      if (value instanceof PathTableRowView)
      {
        PathTableRowView row = (PathTableRowView) value;
        // The text is replaced with the row's own display text, then the gray-parenthesis style is
        // added to any value.
        setText( row.getDisplayText());
      }
      ComponentUtils.addGrayParenStyle( this);
    }
  }

  @Override
  public void cleanup()
  {
    // The selection is reattached before the base cleanup, and only when a selection state exists.
    if (getSelectionState() != null)
      attachSelection();

    super.cleanup();
  }
}
