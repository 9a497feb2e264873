/*
 * Builds a timing summary section whose table lists per-clock-group timing results from a report,
 * with hyperlink cells for the worst setup, hold and pulse-width slack. createContent creates the
 * inner table panel, the constructor then loads the report into it, and the table panel supplies
 * the row objects, the popup menu and the clock pair used for report timing. Row objects are built
 * from the source and destination clocks and cached by clock pair in a map owned by the view,
 * which cleanup clears. Clicking a slack hyperlink passes its title, help text and value to the
 * selection listener given at construction.
 */
package ui.views.timing.summary2;

import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.timing.ClockInfo;
import ui.data.timing.ClockSet;
import ui.data.timing.GroupTimingSummary;
import ui.data.timing.TimingReport3;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource2;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.timing2.ReportTimingCommand;
import ui.views.timing.ColumnHeaderSource;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingActions.PathSelectListener;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;
import ui.views.timing.table.cells.SlackValue;

public class TimingIntraClockView extends SectionPanel
{
  private IntraClockTablePanel tablePanel;
  private PathSelectListener selectionListener;
  /**
   * Maps "source,destination" clock names to the selectable object for that pair, so rows with the
   * same pair return the same object.
   */
  private HashMap<String, NoneObject> pathNameCache = new HashMap<String, NoneObject>();

  public TimingIntraClockView(final FloorplanView parent, final String sName, final TimingReport3 report, final ClockInfo settings, final String title, final PathSelectListener listener)
  {
    super(parent, sName);
    // tablePanel is assigned in createContent; it must already exist here, before the report is
    // loaded.
    this.tablePanel.loadTiming(report, settings, title);
    this.selectionListener = listener;
  }

  public TimingIntraClockView(final FloorplanView parent, final String sName, final TimingReport3 report, final ClockInfo settings, final PathSelectListener listener)
  {
    // Same as above with an empty table title.
    this(parent, sName, report, settings, "", listener);
  }

  public FloorplanView getParentView()
  {
    return (FloorplanView) host;
  }

  public TreeBackedPanel getTablePanel()
  {
    return tablePanel;
  }

  @Override
  protected ToolBarPanel createToolBar()
  {
    toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
    toolBar.setOrientation(SwingConstants.VERTICAL);

    showDialog("_intraclock_view", tablePanel);
 
    super.refresh();
    return toolBar;
  }

  @Override
  protected Component createContent()
  {
    ContentPanel content = new ContentPanel();
    content.setLayout(new BorderLayout());

    tablePanel = new IntraClockTablePanel();
    content.add(tablePanel, BorderLayout.CENTER);

    return content;
  }
  
  @Override
  public void cleanup()
  {
    // Releases the table panel first, then empties and drops the path cache and the listener,
    // before the superclass cleanup; afterwards these fields are null.
    if (null != this.tablePanel)
    {
      this.tablePanel.cleanup();
    }
    this.tablePanel = null;

    if (null != this.pathNameCache)
    {
      this.pathNameCache.clear();
    }
    this.pathNameCache = null;

    this.selectionListener = null;

    super.cleanup();
  }

  /**
   * Table panel that owns the timing model; its rows map to clock-pair objects through the model's
   * getRow.
   */
  class IntraClockTablePanel extends TreeBackedPanel implements ColumnHeaderSource
  {
    private TimingResultsModel model;

    public IntraClockTablePanel()
    {
      super(TimingIntraClockView.this.getParentView(), PAResource2.IntraClocksSectionPanel_INTRA_CLOCKS_SECTION_TABLE);
      String title = "Intra Clocks Section Table";
    }

    @Override
    protected FilterableTable2 initTable2()
    {
      // The table gets rollover support after creation, and createTable returns this same
      // instance.
      table2 = new SectionTable(this, getResource());
      RolloverTableUtils.install(table2);
      return table2;
    }

    @Override
    public void doRemove(final Iterator iter)
    {
    }

    public void loadTiming(final TimingReport3 report, final ClockInfo settings, final String sTitle)
    {
      // Decimal places come from the report settings and are applied to the table before the new
      // model is installed and the rows reloaded.
      table2.setDecimals(report.getReportSettings().getSignificantDigits());
      this.model = new TimingResultsModel(report, settings, sTitle);
      setModel(model);
      reloadRows();
    }

    @Override
    public SelectableObject getObjectAt(int iRow)
    {
      return model.getRow(iRow);
    }

    @Override
    protected void setModel(TableModel tableModel)
    {
      super.setModel(tableModel);

      // - jide compare context provider
      TableModel sortableModel = TableModelWrapperUtils.getActualTableModel(table2.getModel(),
          SortableTableModel.class);
      // When a sortable model is found beneath the wrappers, column sorting uses the comparator
      // context from TimingResultsView; otherwise sorting keeps its defaults.
      if (sortableModel != null)
      {
        ((SortableTableModel)sortableModel).setColumnComparatorContextProvider(
            TimingResultsView.comparatorProvider);
      }
    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {
      TimingReport3 report = model.getReport();
      // The menu is filled only for inter-clock and intra-clock reports; other report types and a
      // missing report leave it untouched.
      if ((report == null) || (report.getReportType() != TimingReport3.ReportType.INTER_CLOCK
          && report.getReportType() != TimingReport3.ReportType.INTRA_CLOCK))
      {
        return;
      }
      // Report timing and the constraint items are disabled when no row is selected or the table
      // has no selection model.
      final boolean selectionEmpty = this.table2.getSelectionModel() == null
          || this.table2.getSelectionModel().isSelectionEmpty();

      ResourceMenuItem item = new ResourceMenuItem("Report Timing...",
          PAResource2.IntraClocksSectionPanel_REPORT_TIMING);
      item.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(@SuppressWarnings("unused")
        final ActionEvent e)
        {
          reportTiming();
        }
      });
      item.setEnabled(!selectionEmpty);
      menu.add(item);

      menu.addSeparator();

      TimingPopupMenus.addSetClockGroupsItem(menu, source, selectionEmpty, this);
      TimingPopupMenus.addSetFalsePathItem(menu, source, selectionEmpty, this);
      TimingPopupMenus.addSetMulticyclePathItem(menu, source, selectionEmpty, this);
      TimingPopupMenus.addSetMaxDelayItem(menu, source, selectionEmpty, this);

      menu.addSeparator();
    }

    @Override
    public String[] getColumnHeaders()
    {
      // Returns the clock pair of the first selected row
      final int numRows = TableModelWrapperUtils.getActualTableModel(table2.getModel()).getRowCount();
      final ListSelectionModel selectionModel = table2.getSelectionModel();
      final boolean interClock = model.getReport().getReportType() == TimingReport3.ReportType.INTER_CLOCK;
      String begin = "";
      String end = "";

      for (int i = 0; i < numRows; i++)
      {
        if (selectionModel.isSelectedIndex(i))
        {
          final int j = TableModelWrapperUtils.getActualRowAt(table2.getModel(), i, model);
          if (j >= 0)
          {
            begin = (String) model.getValueAt(j, model.getColumnGroupIndex(interClock ? 2 : 0));
            end = (String) model.getValueAt(j, model.getColumnGroupIndex(interClock ? 3 : 0));
            break;
          }
        }
      }

      return TimingActions.clockPair(source, begin, end);
    }

    private void reportTiming()
    {
      String[] clocks = getColumnHeaders();
      // Only a two-name clock pair from getColumnHeaders triggers the command, and only when the
      // host's report-timing command is a ReportTimingCommand; otherwise nothing happens.
      if (clocks != null && (clocks.length == 2))
      {
        final CommandHandler command = TimingIntraClockView.this.host.findCommand(CommandId.REPORT_TIMING);
        if (command != null)
        {
          if (command instanceof ReportTimingCommand)
          {
            final ReportTimingCommand cutCommand = (ReportTimingCommand) command;
            cutCommand.reportTiming(false, clocks[0], clocks[1], null);
          }
        }
      }
    }

    @Override
    public void onCleanup()
    {
      // Empties the model's data when the panel is cleaned up.
      this.model.clear();
    }

    @Override
    protected SortableTable createTable()
    {
      return initTable2();
    }

    private class SectionTable extends FilterableTable2
    {
      private IntraClockTablePanel section;

      private SectionTable(final IntraClockTablePanel section, final Resource2 resource)
      {
        super(resource);
        this.section = section;
      }

      @Override
      public void adjustColumnWidths()
      {
        // Only the first four columns are capped: any column wider than 210 scaled units gets a
        // preferred width of 200 scaled units; narrower columns and missing ones are left alone.
        List<TableColumn> columns = new ArrayList<TableColumn>();
        columns.add(JTableUtils.getColumnAt(this, 0));
        columns.add(JTableUtils.getColumnAt(this, 1));
        columns.add(JTableUtils.getColumnAt(this, 2));
        columns.add(JTableUtils.getColumnAt(this, 3));

        for (TableColumn column : columns)
        {
          if (column != null && column.getWidth() > ComponentUtils.scaleFloat(210.0F))
          {
            column.setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
          }
        }
      }

      @Override
      public TableCellRenderer createColumnRenderer(final int viewColumn)
      {
        // Chooses renderers by model column index: 4 and 9 as HTML, 7, 12 and 14 as slack
        // hyperlinks, 8, 13 and 15 as slack values, 5, 6, 10, 11, 16 and 17 as right-aligned
        // numbers, and all others as default numbers.
        switch (IntraClockTablePanel.this.model.getColumnIndex(viewColumn))
        {
          case 4:
          case 9:
          {
            return new HtmlCellRenderer(section);
          }

          case 5:
          case 6:
          case 10:
          case 11:
          case 16:
          case 17:
          {
            final NumberCellRenderer2 renderer = new NumberCellRenderer2(true, getSignificantDigits());
            renderer.setHorizontalAlignment(SwingConstants.TRAILING);
            return renderer;
          }

          case 7:
          case 12:
          case 14:
          {
            return new HyperlinkTimingEditor(getSignificantDigits());
          }

          case 8:
          case 13:
          case 15:
          {
            final ValueCellRenderer renderer = new ValueCellRenderer(true, getSignificantDigits());
            return renderer;
          }

          default:
          {
            return new NumberCellRenderer2(true, getSignificantDigits());
          }
        }
      }
      
      @Override
      public TableCellEditor createColumnEditor(final int viewColumn)
      {
        // Only the hyperlink columns 7, 12 and 14 get the hyperlink editor, matching their
        // renderer; other columns use the inherited editor.
        switch (IntraClockTablePanel.this.model.getColumnIndex(viewColumn))
        {
          case 7:
          case 12:
          case 14:
          {
            return new HyperlinkTimingEditor(getSignificantDigits());
          }

          default:
          {
            return super.createColumnEditor(viewColumn);
          }
        }
      }
    }

    /**
     * Hyperlink cell for the WNS, WHS and WPWS columns. Shows the slack value in a tooltip and passes the clicked
     * section to the selection listener.
     */
    private class HyperlinkTimingEditor extends HyperlinkTableCellEditorRenderer
    {
      private NumberFormat numberFormat = new NumberUtils.DecimalFormatter();

      public HyperlinkTimingEditor(final int nDigits)
      {
        // Fixed fraction digits and no grouping: with 3 digits, 1234.5 formats as "1234.500".
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(nDigits);
        numberFormat.setMaximumFractionDigits(nDigits);

        this.setActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(final ActionEvent e)
          {
            final Object editor = e.getSource();
            // Reacts only to clicks whose source is a TimerSettingsSection with non-empty text; "
            // ns" is appended to the value, which counts as negative when it starts with "-", e.g.
            // text "-0.120" yields "-0.120 ns" flagged negative.
            if (editor instanceof TimerSettingsSection)
            {
              final TimerSettingsSection settingsEditor = (TimerSettingsSection) editor;

              if (!settingsEditor.getText().isEmpty())
              {
                final String timingValue = settingsEditor.getText() + " ns";
                final String title = settingsEditor.getSectionName() + " " + timingValue;
                selectionListener.selectItem(title, settingsEditor.getHelpText(), timingValue,
                    timingValue.startsWith("-"));
              }
            }
          }
        });
      }

      @Override
      public Component createTableCellEditorRendererComponent(final JTable table, final int row, final int column)
      {
        String slack = "";
        String type = "";

        // Maps the view column through any table model wrappers to the summary model, then to its
        // column index, which decides the slack label.
        final int actualCol = TableModelWrapperUtils.getActualColumnAt(table.getModel(),
            table.convertColumnIndexToModel(column), model);

        final int col = model.getColumnIndex(actualCol);

        // Column 7 is setup/WNS, 12 is hold/WHS and 14 is pulse width/WPWS; any other column
        // leaves both labels empty.
        switch (col)
        {
          case 7:
          {
            type = "Setup";
            slack = "WNS";
            break;
          }
          case 12:
          {
            type = "Hold";
            slack = "WHS";
            break;
          }
          case 14:
          {
            type = "Pulse Width";
            slack = "WPWS";
            break;
          }
          default:
          {
            break;
          }
        }

        String clockGroup = "";
        final int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(),
            table.convertRowIndexToModel(row), model);
        final GroupTimingSummary groupSummary = model.getGroupAt(actualRow);

        // Rows without a group summary fall back to the plain hyperlink component.
        if (groupSummary == null)
        {
          return super.createTableCellEditorRendererComponent(table, row, column);
        }

        // A group with the same source and destination shows one clock name; otherwise it shows
        // e.g. "clk_a to clk_b".
        if (groupSummary.getSourceClockName().equals(groupSummary.getDestinationClockName()))
        {
          clockGroup = groupSummary.getSourceClockName();
        }
        else
        {
          clockGroup = groupSummary.getSourceClockName() + " to " + groupSummary.getDestinationClockName();
        }

        if (model.getReport() != null && model.getReport().getReportType() == TimingReport3.ReportType.OTHER_PATH_GROUPS)
        {
          // For other-path-group reports the group name is appended directly after the clock
          // label.
          clockGroup += groupSummary.getGroupName();
        }

        String title = "Select path or pin for";
        final TimerSettingsSection fkeySection = new TimerSettingsSection(
            PAResource2.IntraClocksSectionPanel_SELECT_PATH_OR_PIN, numberFormat, type, clockGroup);
        // The default title is replaced by the resource description when the section has a
        // resource.
        if (fkeySection.getResource() != null) { title = fkeySection.getResource().getDescription(); }

        String valueStr = "";
        // The cell value is reformatted with the fixed digits; a null or non-numeric value leaves
        // the number empty, giving e.g. "Select path or pin for: WNS  ns".
        try
        {
          final Double value = Double.parseDouble(table.getValueAt(row, column).toString());
          valueStr = numberFormat.format(value);
        }
        catch (NumberFormatException | NullPointerException ex)
        {
          // no numeric value: the tooltip shows no number
        }
        // With a value of -0.1234 and 3 digits the tooltip reads "<title>: WNS -0.123 ns".
        fkeySection.setToolTipText(title + ": " + slack + " " + valueStr + " ns");

        return fkeySection;
      }
    }
  }

  /**
   * Renders slack values right aligned, in red when the value is negative and negative values are shown in red.
   */
  private class ValueCellRenderer extends NumberCellRenderer2
  {
    public ValueCellRenderer(boolean useGrouping, int decimals)
    {
      super(useGrouping, decimals);
      this.setHorizontalAlignment(SwingConstants.TRAILING);
    }

    @Override
    public void setValue(final Object value)
    {
      if (value instanceof SlackValue && ((SlackValue) value).getValue() != null)
      {
        double nominalValue = ((SlackValue) value).getValue();

        final NumberFormat formatter = this.getFormatter();
        String formattedValue;

        if (formatter != null)
        {
          // Values in (-0.0005, 0] are snapped to zero before formatting and colouring, so -0.0003
          // prints as zero at the set decimals and is not drawn red.
          if (nominalValue <= 0 && nominalValue > -0.0005)
          {
            nominalValue = 0.00;
          }
          formattedValue = formatter.format(nominalValue);
        }
        else
        {
          formattedValue = value.toString();
        }

        // The foreground changes only when the wanted red state differs from the current one;
        // leaving red resets it to null, the default colour.
        final boolean colorModified = (nominalValue < 0 && isRedNegative());

        if (colorModified != (this.getForeground() == Color.red))
        {
          this.setForeground((this.getForeground() == Color.red) ? null : Color.red);
        }

        this.setText(formattedValue);
      }
      else
      {
        // Non-slack values and slacks without a number use the plain number rendering.
        super.setValue(value);
      }
    }
  }

  /**
   * Timing summary model with line-wrapped column headers.
   */
  private class TimingResultsModel extends TimingSummaryModel implements HeaderLineWrapModel
  {
    public TimingResultsModel(TimingReport3 report, ClockInfo settings, String tableTitle)
    {
      super(report, settings, tableTitle);
    }

    /**
     * Returns the cached object for the source and destination clock pair of the row.
     */
    public SelectableObject getRow(int row)
    {
      // A row with no group summary, or a model without clock settings, has no selectable object.
      GroupTimingSummary groupSummary = this.getGroupAt(row);

      ClockInfo settings = this.getSettings();
      if (groupSummary == null || settings == null)
      {
        return null;
      }

      // Missing or unknown clock names fall back to a "NONE" clock with zero values, so a row
      // where neither clock is found gets key "NONE,NONE".
      ClockSet srcClock = new ClockSet("NONE", 0.0d, 0.0d, "");
      ClockSet dstClock = new ClockSet("NONE", 0.0d, 0.0d, "");
      String srcClkName = groupSummary.getSourceClockName();
      if (StringUtils2.isNotEmpty(srcClkName))
      {
        ClockSet s = settings.getClock(srcClkName);
        if (s != null)
        {
          srcClock = s;
        }
      }
      String dstClkName = groupSummary.getDestinationClockName();
      if (StringUtils2.isNotEmpty(dstClkName))
      {
        ClockSet d = settings.getClock(dstClkName);
        if (d != null)
        {
          dstClock = d;
        }
      }

      NoneObject pathName = null;
      String key = srcClock.getName() + "," + dstClock.getName();

      // The first request for a pair builds an object holding the source and destination clocks
      // and caches it; later rows with the same key reuse it until cleanup clears the map.
      if (pathNameCache.containsKey(key))
      {
        pathName = pathNameCache.get(key);
      }
      else
      {
        pathName = new NoneObject(ObjectType.TIMING_CLOCKS, key);

        List<ClockSet> clocks = new ArrayList<ClockSet>();
        clocks.add(srcClock);
        clocks.add(dstClock);

        pathName.addItems(clocks.iterator());
        pathNameCache.put(key, pathName);
      }
      
      return pathName;
    }

    /**
     * @see com.jidesoft.grid.HeaderLineWrapModel#getMinimumRows(int)
     */
    @Override
    public int getMinimumRows(int col)
    {
      return -1;
    }

    /**
     * @see com.jidesoft.grid.HeaderLineWrapModel#getMaximumRows(int)
     */
    @Override
    public int getMaximumRows(int col)
    {
      return -1;
    }

    /**
     * @see com.jidesoft.grid.HeaderLineWrapModel#getPreferredRows(int)
     */
    @Override
    public int getPreferredRows(int col)
    {
      // Every column asks for a two-line header; the minimum, maximum and width methods return -1
      // for all columns.
      return 2;
    }

    /**
     * @see com.jidesoft.grid.HeaderLineWrapModel#getPreferredWidth(int)
     */
    @Override
    public int getPreferredWidth(int col)
    {
      return -1;
    }
  }

  private static class HtmlCellRenderer extends SelectableTablePanel.BaseCellRenderer
  {
    public HtmlCellRenderer(final SelectableTablePanel panel)
    {
      super(panel);
    }

    /**
     * Renders the text lines as left aligned HTML
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
        final boolean hasFocus, final int row, final int column)
    {
      // The superclass call sets the text from the value first; its lines are then joined with
      // <BR> inside a left-aligned HTML paragraph, so "a\nb" shows as two lines.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      
      final StringBuilder sb = new StringBuilder();
      final String[] lines = this.getText().split("\n");
      sb.append("<HTML><P ALIGN=\"LEFT\">");
      for (int i = 0; i < lines.length; i++)
      {
        if (i > 0)
        {
          sb.append("<BR>");
        }
        sb.append(lines[i]);
      }
      sb.append("</P></HTML>");
      this.setText(sb.toString());
      return this;
    }
  }
}
