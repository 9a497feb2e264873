/*
 * Shows a timing summary report as a navigation tree beside a details view with one section per
 * tree node. createTreeRoot loads the report tables from the .rpv file through ReportTableFactory,
 * then populateTree rebuilds the tree and the details sections together. It adds a
 * ConstraintsSummaryTab for the summary messages and a ScrollReportTab for each table section that
 * has matching tables. Nodes marked read-only are drawn with an error icon, and path selections in
 * the summary tab call selectTreeNode to find, select and reveal a node in the tree.
 */
package app.timing.summary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import ui.report.actions.ReportActions;
import app.timing.table.ReportTableFactory;
import ui.resources.Messages;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.table.tree.config.proto.RowsConfig;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableSection;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.PlanaheadTab;
import ui.views.timing.OptionsPanel;
import ui.e.icon.Icons;

/**
 * Container class for the timing report.
 */
public class SummaryTreeView extends NavigableReportTab
{
  /**
   * Created lazily in createTreeRoot and kept across rebuilds.
   */
  protected HashMap<String, ScrollReportTab> tabsByName;

  /**
   * Loaded table data for the current report, replaced each time createTreeRoot runs; populateTree
   * and collectPaths read it.
   */
  private GenericTreeTableView reportData;

  /** The navigation tree that already has the expand-on-select listener. */
  private Object expandListenerTree;

  /**
   * Section titles are matched by prefix, so "Setup", "Setup - clk" and similar titles all count
   * as setup sections.
   */
  private static final String SETUP_SECTION = "Setup";
  private static final String HOLD_SECTION = "Hold";
  private static final String PULSE_WIDTH_SECTION = "Pulse Width";

  /**
   * Constructor.
   * 
   * @param report the report.
   */
  public SummaryTreeView(final TimingSummaryReport report)
  {
    super(report, true);
  }

  @Override
  public String getReportName()
  {
    return getReport().getName();
  }

  @Override
  protected String getReportType()
  {
	return getReport().getKind().getName();
  }

  @Override
  public PlanaheadTab getReportModel()
  {
    return ReportActions.getSessionContext();
  }
  
  @Override
  protected double getSplitRatio()
  {
    return 0.24;
  }
  
  @Override
  public String getTabTitle()
  {
    return getReport().getName();
  }

  /**
   * Return the timing report data model.
   *
   * @return the timing report data model.
   */
  public TimingSummaryReport getReport()
  {
    // The attached object must be a TimingSummaryReport; the cast throws otherwise.
    return  (TimingSummaryReport) getAttachedObject();
  }

  @Override
  protected ReportSectionNode createTreeRoot()
  {
    // The table data is built from the .rpv source path each time the root is created, then
    // populateTree fills the root from it.
    final String reportPath = FileUtils3.toPath(getReport().findRpvFile());
    reportData = new ReportTableFactory(getReport().getReportType(), ReportActions.getSessionContext(), reportPath);
    if (tabsByName == null)
      tabsByName = new HashMap<>();
   
    // The root is an OptionsPanel like every other node, which the cell renderer relies on.
    OptionsPanel root = new OptionsPanel(new ReportSectionInfo("Report Contents", (Integer) null), true);
    populateTree(root);
    return root;
  }

  @Override
  protected ReportSectionNavigationTree createNavigationTree()
  {
    ReportSectionNavigationTree tree = new ReportSectionNavigationTree(this, null, Messages.NavigableReportTab_REPORT_NAVIGATION_TREE)
    {
       @Override
       protected TreeUtils2.StyledCellRenderer createCellRenderer()
       {
         return new ReportSectionCellRenderer()
         {
           @Override
           public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
           {
             super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
             
             // Every node is cast to OptionsPanel, so the tree must hold only that node type.
             OptionsPanel section = (OptionsPanel) value;
             // Read-only is used as an error marker here: the summary node is read-only when a
             // violation was found, and a table node when its title matches isSectionTitle.
             if (section != null)
               setIcon(section.isReadOnly() ? Icons.ERROR.getIcon() : Icons.getIconFor(Icons.getNormalKey()));
                 
             return this;
           }
         };
       }
     };
     
     return tree;
  }
  
  
  // create Design Timing Summary section in the table of contents
  private void addMessageSection(final OptionsPanel parent, final String section, final List<String> specNames)
  {
    OptionsPanel opts = new OptionsPanel(new ReportSectionInfo(section), false);
    // The lambda's second argument is used as the display-name search and its first as the node
    // prefix to select.
    ConstraintsSummaryTab msg = new ConstraintsSummaryTab(ReportActions.getSessionContext(), specNames, section, 
        (moduleName, clockName, pathName, type) -> selectTreeNode(null, clockName, moduleName, pathName));
      
    // Must be read after constructing the tab, because hasViolation is only set while its slack
    // panels are built.
    opts.setReadOnly(msg.hasViolation());
    parent.add(opts);
    detailsView.addSection(msg);
  }

  // create Setup, Hold, Pulse Width sub-sections in the table of contents
  private void addTimingSection(final OptionsPanel parent, final String section, final JScrollPane scrollPane)
  {
    OptionsPanel opts = new OptionsPanel(new ReportSectionInfo(section), false);
    // Example: "Setup - clk" matches the "Setup -" prefix and gets the error icon, while "Setup"
    // alone does not.
    opts.setReadOnly(isSectionTitle(section));
    ScrollReportTab table = new ScrollReportTab(scrollPane, section);
    // Setup goes to index min(1, childCount): right after the first child, or first if the root is
    // empty. Each later setup section is also inserted at index 1, so several setup sections end
    // up in reverse processing order.
    if (section.startsWith(SETUP_SECTION))
      // add Setup section after Summary
      parent.insert(opts, Math.min(1, parent.getChildCount()));
    else if (section.startsWith(HOLD_SECTION))
    {
      // Example: with children [Design Timing Summary, Pulse Width], a hold section is inserted at
      // index 1, before the pulse width node.
      OptionsPanel child = parent.getChildCount() > 0 ? ((OptionsPanel)parent.getLastChild()) : null;
      if (child != null && child.getSectionName().startsWith(PULSE_WIDTH_SECTION))
        // add Hold section before Pulse Width section
        parent.insert(opts, parent.getChildCount()-1);
      else
        // add Hold section to bottom
        parent.add(opts);
    }
    else
      // add remaining sections to bottom
      parent.add(opts);
    // Details sections are added in processing order, whatever position the node took in the tree.
    detailsView.addSection(table);
  }

  /**
   * Returns true if the specified section name matches
   * Setup Hold Pulse Width style.
   * 
   * @param sectionName the Section Name (aka heading name or table name)
   * @return true if the table name was one of the above
   */
  private static boolean isSectionTitle(final String sectionName)
  {
    // Requires the title, a space and a dash, so bare "Setup", "Hold" or "Pulse Width" titles are
    // not matched.
    return sectionName.startsWith(SETUP_SECTION + " -") || sectionName.startsWith(HOLD_SECTION + " -")
        || sectionName.startsWith(PULSE_WIDTH_SECTION + " -");
  }

  /**
   * Create tree nodes in the table of contents. Set the report
   * table in a tab ready for viewing. One tab for every section in the report.
   *
   * @param root the table of contents root node
   */
  @SuppressWarnings("unchecked")
  private void populateTree(final OptionsPanel root)
  {    
    // Clearing both the tree and the details view first keeps nodes and sections matched one to
    // one after a rebuild.
    root.removeAllChildren();
    detailsView.cleanup();

    final List<String> specNames = reportData.getSpecNames();
    // The summary section exists only when the report has summary lines.
    if (!specNames.isEmpty())
      addMessageSection(root, "Design Timing Summary", specNames);
    
    for (TableSection tableSection : reportData.getTableSpec().getSectionsList())
    {
      final String section = tableSection.getTitle();
      final List<TablePanel> tablePanels = collectPaths(tableSection);
      // Sections whose specs match no loaded table get neither a node nor a details section.
      if (tablePanels.isEmpty())
        continue;

      // Pulse width sections show only the first matching table's own scroll pane; the other
      // sections stack all their tables in one scrollable panel.
      if (section.startsWith(PULSE_WIDTH_SECTION))  // exception for Pulse Width section
        addTimingSection(root, section, getScrollPane(tablePanels.get(0)));
      else
        addTimingSection(root, section, buildSectionPanel(tablePanels));
    }

    final ReportSectionNavigationTreeModel model = navigationTree.getTreeModel();
    // The model is told the structure changed so an already displayed tree picks up the new
    // children.
    if (model != null)
      model.nodeStructureChanged(root);

    // The listener is attached once per navigation tree instance; remembering the tree prevents
    // stacking listeners on rebuilds while still covering a newly created tree.
    if (expandListenerTree != navigationTree)
    {
    expandListenerTree = navigationTree;
    navigationTree.addTreeSelectionListener((TreeSelectionEvent event) ->
    {
      // Selecting a branch node expands it; empty selections and leaves are ignored, and expansion
      // errors are swallowed so selection still completes.
      DefaultMutableTreeNode node = TreeUtils2.getNodeForPath(navigationTree.getSelectionPath());
      if (node == null) 
        return;
      if (node.isLeaf())
        return;
    
      try
      { 
        TreeUtils2.expandNode(navigationTree, node);
      }
      catch (Exception e)
      { //  do nothing
      }   
    });
    }
    // Expands the whole tree, possibly deferred.
    getNavigationTree().expandAllMaybeLater(true);
  }

  // collect table panels for the given section
  private List<TablePanel> collectPaths(final TableSection config)
  {
    // Result follows the order of getTreeTables, not spec order. A table is added once for each
    // matching spec, so equal specs in one section add it more than once.
    List<TablePanel> paths = new ArrayList<>();
    List<TablePanel> tables = reportData.getTreeTables();
    for (TablePanel table : tables)
    {
      ConfigurableTableModel model = table.getModel3();
      // Tables without a configurable model cannot be matched and are skipped.
      if (model == null)
        continue;
      RowsConfig rowsConfig = model.getRowConfig();
      for (TableConfig spec : config.getTableList())
      {
        // Specs with no rows are skipped so an empty row config cannot match tables.
        if (spec.getRowsConfig().getRowsCount() == 0)
          continue;
        if (spec.getRowsConfig().equals(rowsConfig))
            paths.add(table);
      }
    }
    return paths;
  }

  // stack the section's tables vertically in one scrollable panel
  private ScrollPane buildSectionPanel(List<TablePanel> tablePanels)
  {
    TextPanel content = new TextPanel(new VerticalFlowLayout(0, 5));
    ScrollPane scrollPane = new ScrollPane(content, false, false);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    // Collects the widest table's summed column width, used as the content's preferred width so
    // the outer pane can scroll horizontally.
    double width = 0.0;
    for (TablePanel tp : tablePanels)
    {
      TextPanel tableHolder = new TextPanel(new BorderLayout());
      tableHolder.add(tp.getScrollPane(), BorderLayout.CENTER);
      if (tp.getTable3() != null)
      {
        FilterableTreeTable table = tp.getTable3();
        table.setCellSelectionEnabled(true);
        // Expansion is reset before measuring, so widths and heights reflect the reset state.
        table.resetExpansion();
        width = Math.max(width, computeTableHeight(table));
      }
      // Sizes each holder to its whole table plus header, so the inner pane should not need to
      // scroll vertically.
      tableHolder.setPreferredHeight(computePreferredHeight(tp));
      if (tp.getScrollPane() != null)
      {
        JScrollPane tableScroll = tp.getScrollPane();
        if (tableScroll != null)
        {
          // forward wheel scrolling to the outer scroll pane
          tableScroll.addMouseWheelListener(new MouseWheelListener()
          {
            @Override
            public void mouseWheelMoved(MouseWheelEvent event)
            {
              // Only unit scrolls are forwarded: the outer bar moves by rotation times its block
              // increment, so rotation 2 with an increment of 50 adds 100; block scrolls are left
              // alone.
              if (event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
              {
                int wheelRotation = event.getWheelRotation();
                int value = scrollPane.getVerticalScrollBar().getValue()
                    + wheelRotation * scrollPane.getVerticalScrollBar().getBlockIncrement();
                scrollPane.getVerticalScrollBar().setValue(value);
              }
            }
          });
        }
      }
      TitledPanel titled = ComponentUtils.createTitledPanel(tp.getConfig().getTitle(), tableHolder);
      titled.getContentPanel().setBorder(ComponentUtils.createEmptyBorder());
      content.add(titled);
    }
    // Adds a scaled 27 to the stacked height.
    content.setPreferredHeight(content.getPreferredSize().getHeight() + ComponentUtils.scaleFloat(27.0F));
    content.setPreferredWidth(width);
    return scrollPane;
  }
  
  /**
   * Returns the sum of all column widths, each clamped through getClampedColumnWidth with 10000,
   * not a height.
   */
  private static double computeTableHeight(FilterableTreeTable table)
  {
    int width = 0;
    final int N = table.getModel().getColumnCount();
    for (int c = 0; c < N; c++)
      width += JTableUtils.getClampedColumnWidth(table, c, 10000);
    return width;
  }
  
  // reset the table expansion before handing out its scroll pane
  private JScrollPane getScrollPane(TablePanel tp)
  {
    if (tp.getTable3() != null)
      tp.getTable3().resetExpansion();
    return tp.getScrollPane();
  }
  
  /**
   * Table preferred height plus header height plus a scaled 20; expects getTable3 to be non-null.
   */
  protected int computePreferredHeight(TablePanel tp)
  {
    final int contentHeight = (int) tp.getTable3().getPreferredSize().getHeight() +  (int) tp.getTable3().getTableHeader().getPreferredSize().getHeight();
    return (contentHeight + ComponentUtils.scaleFloat(20.f));
  }
  
  private void selectTreeNode(ReportSectionNode moduleNode, String searchString, String pathFragment, String moduleName)
  {
    // The search starts at the given node or at the root, narrows to the node whose display name
    // equals searchString if one exists, then takes the first node matching pathFragment as a
    // prefix.
    ReportSectionNode parentNode = (moduleNode != null) ? moduleNode : navigationTree.getRootNode();
    if (!searchString.isEmpty())
    {
      ReportSectionNode newModuleNode = navigationTree.findNodeByDisplayName(parentNode, searchString);
      if (newModuleNode != null)
        parentNode = newModuleNode;
    }
    ReportSectionNode n = navigationTree.findNodeByPrefix(parentNode, pathFragment);
    if (n != null)
    {
      // A match is selected, its ancestors are expanded through makeVisible, and the tree scrolls
      // to it; with no match nothing changes.
      navigationTree.selectNode(n);
      TreePath p = new TreePath(n.getPath());
      navigationTree.makeVisible(p);
      navigationTree.scrollPathToVisible(p);
    }
  }
}
