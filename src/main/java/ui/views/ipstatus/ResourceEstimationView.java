/*
 * Shows resource-utilization estimates for the block design of the hosting BlockDesignView. The
 * display is a tabbed pane (Summary, Hierarchy, Excluded Blocks) beside a hidden side pane that
 * lists excluded blocks grouped by IP name. The view listens for FILE_SET_CHANGE events and shows
 * an out-of-date banner when a block-design composite file changes. The banner's Refresh action
 * and the no-data panel's button both call update. update schedules an ActionTimer that fetches
 * the summary text and per-block estimate lines through ProjectManager, then refills the summary
 * panel, the hierarchy table and the excluded tree. cleanup stops the timer, cancels a live worker
 * and removes the listener.
 */
package ui.views.ipstatus;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import ui.TclCommandManager;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.SrcFile;
import ui.data.common.FeatureFlags;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.compatible.ResourceEstimationPanel;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

/** Summary view of Resource Utilization
 * 
 */
public class ResourceEstimationView extends DockableView implements TclEventListener {
  /**
   * Same object as the host passed to the superclass; used to reach the project and its IP
   * manager.
   */
  private ProjectDesignWindow designView;
  private OverlayPanel overlayPanel;
  private ResourceEstimationPanel summaryPanel;
  private FilterableTreeTable hierarchyTree;
  private TextPanel excludedPane;
  private FilterTree excludedTree;
  private BannerPanel2 outOfDateBanner;
  /**
   * Pending refresh timer, or null when none is scheduled; update checks for null before creating
   * one, and stopUpdateTimer resets it.
   */
  private ActionTimer updateTimer;
  /**
   * Last summary worker started by the timer; a new fetch is held back while it is alive, and
   * cleanup cancels it.
   */
  private BackgroundWorker updateTask;
  /**
   * blockNames, excludedBlocks and estimateLines are output lists that getSummaryText clears and
   * ProjectManager fills; excludedBlocks feeds the excluded tree and estimateLines the hierarchy
   * rows.
   */
  private ArrayList<String> blockNames = new ArrayList<String>();
  private ArrayList<String> excludedBlocks = new ArrayList<String>();
  /**
   * IP names that use no resources; excluded blocks of these IPs are left out of the excluded
   * tree.
   */
  private List<String> ignoredNames = new ArrayList<String>();
  protected List<String> estimateLines = new ArrayList<String>();;
  
  /**
   * excludedBlocks is still empty when buildLayout builds the tree, so the zero-utilization list
   * read afterwards only matters to later refreshes.
   */
  public ResourceEstimationView(BlockDesignView designView) {
    super(ViewType2.RESOURCE_ESTIMATION, designView);
    this.designView = designView;
    EventBus.getInstance().addListener(EventType.FILE_SET_CHANGE, null, this);
    buildLayout();
    ignoredNames = ProjectManager.getResEstZeroUtilIps();
  }
  
  /**
   * Clears the three output lists, then scans every design file set for a block-design source
   * equal to the host's design file. The first match's composite file goes to ProjectManager,
   * which returns the summary string and fills the lists. If no file set holds that source, the
   * result is an empty string and the lists stay empty.
   */
  protected String getSummaryText() {
    excludedBlocks.clear();
    blockNames.clear();
    estimateLines.clear();
    FileSet fs = null;
    
    SrcFile designSource = ((BlockDesignView) host).findDesignFile();
    
    for(Iterator<FileSet> designs = designView.getProject().getDesigns().getFileSets().iterator(); designs.hasNext();) {
      fs = designs.next();
      
      for(SrcFile srcFile: fs.getSrcFiles()) {
        if(srcFile.getFileType().isBlockDesign() && srcFile.equals(designSource)) {
          return ProjectManager.getResourceDataForBd(srcFile.getCompositeFile(), blockNames, excludedBlocks, estimateLines);
        }
      }
    }
    
    return "";
  }
  
  /** Replaces the list of excluded blocks.
   * 
   * @param excluded the excluded block names
   */
  public void setExcludedBlocks(List<String> excluded) {
    // Only the list changes; the excluded tree shows it after the next refreshExcludedTree.
    excludedBlocks.clear();
    excludedBlocks.addAll(excluded);
  }
  
  /**
   * Builds the view once. The tabbed pane and the excluded pane go into a proportional splitter.
   * The splitter is wrapped in an overlay that starts by showing the no-data panel with its Report
   * Estimation button.
   */
  private void buildLayout() {
    String paneName = "Tabbed Pane";
    ResourceTabbedPane tabbedPanel = new ResourceTabbedPane(this.designView, 1, false, false, null);
    tabbedPanel.setName("ResourcesEstimationView");
    tabbedPanel.setTabShape(3);
    
    Insets tabInsets = tabbedPanel.getTabInsets();
    // Adds 3 pixels above and 2 below the tab labels when the pane reports insets; for example,
    // top 4 and bottom 4 become 7 and 6.
    if (tabInsets != null)
      tabbedPanel.setTabInsets(new Insets(tabInsets.top + 3, tabInsets.left, tabInsets.bottom + 2, tabInsets.right));
    tabbedPanel.setTabGap(ComponentUtils.scaleFloat(3.0F));
    tabbedPanel.setBorder(BorderFactory2.createEdgeBorder(false, false, false, true));
   
    this.setLayout(new BorderLayout());
    
    buildExcludedToggle();
    
    JideSplitPane splitter = new ProportionalSplitPane(1);
    
    // buildExcludedPanel creates excludedTree and excludedPane, which refreshExcludedTree and the
    // splitter below rely on, so it must come first.
    buildExcludedPanel();
    refreshExcludedTree();
    
    summaryPanel = new ResourceEstimationPanel();
    summaryPanel.setOverlay(createNoDataPanel());
    hierarchyTree = new FilterableTreeTable(null);
    
    // Add panels to tabbed panel
    tabbedPanel.addResourceTab("Summary", summaryPanel, null);
    tabbedPanel.addResourceTab("Hierarchy", new ScrollPane(hierarchyTree), null);
    // This tab has no content; its tab component is replaced below with a toggle that shows or
    // hides the excluded side pane.
    tabbedPanel.addResourceTab("Excluded Blocks", null, null);
    
    final ResourceToggleButton excludedButton = new ResourceToggleButton("Excluded Blocks", Icons.INFORMATION.getIcon(), null);
    excludedButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        excludedPane.setVisible(excludedButton.isSelected());
      }});
    
    // Index 2 is the third tab, Excluded Blocks, added above.
    tabbedPanel.setTabComponentAt(2, excludedButton);

    add(createBanner(), BorderLayout.NORTH);
    splitter.add(tabbedPanel, "vary");
    splitter.add(excludedPane, "flexible");
    splitter.setDividerSize(ComponentUtils.scaleFloat(4.0F));
    // The overlay covers the splitter until a summary arrives; createOverlayBorder is overridden
    // to drop the overlay border.
    overlayPanel = new OverlayPanel(splitter, false, "Resources estimation data not available") {
      @Override
      protected Border createOverlayBorder() {
        return ComponentUtils.createEmptyBorder();
      } 
    };
    overlayPanel.showComponent(createNoDataPanel());
    add(overlayPanel, BorderLayout.CENTER);
  }
    
  /**
   * Creates the hidden excluded-blocks side pane: a FilterTree inside a search panel, a toolbar
   * with search, collapse-all and expand-all actions, and a bold title label. The first tree model
   * is built from excludedBlocks in the same way refreshExcludedTree builds it.
   */
  private void buildExcludedPanel() {
    excludedPane = new TextPanel(new BorderLayout());
    excludedPane.setPreferredWidth(ComponentUtils.scaleFloat(150.0F));
    excludedPane.setVisible(false);
    
    String treeName = "Exclude IPs Tree";
    excludedTree = new FilterTree(Strings2.ResourcesEstimationView_EXCLUDE_IPS_TREE);
    excludedTree.setCellRenderer(new StyledTreeCellRenderer() {
      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Takes the default styled label and removes its icon, so nodes show text only.
        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        label.setIcon(null);
        return label;
      }
      
      @Override
      protected void customizeStyledLabel(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.customizeStyledLabel(tree, value, sel, expanded, leaf, row, hasFocus);
        
        // The child count comes from the tree's model; an IP-name node with 3 blocks reads "name
        // (3)" with the count styled gray, while leaf blocks keep plain text.
        int children = tree.getModel().getChildCount(value);
        
        // Add number of children
        if(children > 0) {
          this.setText(value + " (" + children + ")");
          ComponentUtils.addGrayParenStyle(this);
        }
      }
    });
    
    // Create tree.
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
    DefaultTreeModel model = new DefaultTreeModel(rootNode);
    
    if(designView.getProject() != null) {
      if(designView.getProject().getIpMgr() != null) {
        IpCatalogActions ipMgr = designView.getProject().getIpMgr();
        
        HashMap<String, DefaultMutableTreeNode> catMap = new HashMap<String, DefaultMutableTreeNode>();
        
        // Blocks whose instance has a VLNV are grouped under one node per VLNV name, created the
        // first time that name is seen and kept in catMap; two excluded instances of one IP
        // therefore share a parent.
        for(String block: excludedBlocks) {
          IpInstance ipInstance = ipMgr.findInstance(block);
          
          // Without instance or VLNV info, add the block directly under the root.
          if(ipInstance == null || ipInstance.getVlnv() == null) {
            DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(block);
            rootNode.add(subNode);
            continue;
          }
          
          DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(block);
          String ipName = ipInstance.getVlnv().getName();
          
          // Skip IPs that use no resources.
          if(ignoredNames.contains(ipName)) {
            continue;
          }
          
          if(!catMap.containsKey(ipName)) {
            DefaultMutableTreeNode categoryRoot = new DefaultMutableTreeNode(ipName);
            catMap.put(ipName, categoryRoot);
            rootNode.add(categoryRoot);
          }
          
          catMap.get(ipName).add(subNode);
        }
      }
    }
    
    // The empty root is hidden and its children get handles, so IP-name nodes and ungrouped blocks
    // appear as top-level entries.
    excludedTree.setRootVisible(false);
    excludedTree.setShowsRootHandles(true);
    excludedTree.setModel(model);
    excludedTree.expandAll();
    
    // The search panel filters through excludedTree itself, returned as its FilterController; the
    // search bar's border is removed.
    SearchPanel filterPanel = new SearchPanel(excludedTree.getResource()) {
      @Override
      public FilterController getFilterController() {
        return excludedTree;
      }
      
      @Override
      protected JComponent createSearchComponent() {
        JComponent result = buildSearchBar(false);
        result.setBorder(ComponentUtils.createEmptyBorder());
        return result;
      }
    };
    
    ScrollPane fsPane = new ScrollPane(excludedTree);
    filterPanel.add(fsPane);
    
    ToolBarPanel fsTB = new ToolBarPanel("Excluded Blocks");
    fsTB.setOrientation(SwingConstants.HORIZONTAL);
    
    SearchPanel.createSearchAction(filterPanel, fsTB, getRootPane(), "_excluded_ips");
    fsTB.addCollapseAllButtonFor(excludedTree, fsPane, getRootPane(), "_excluded_ips");
    fsTB.addExpandAllFor(excludedTree, getRootPane(), "_excluded_ips");
    fsTB.refreshSeparators();
    
    JPanel fsWrapper = ComponentUtils.wrapWithHeader(fsTB, filterPanel);
    fsWrapper.setBorder(BorderFactory2.createEdgeBorder(true, false, false, false));
    
    RecordableLabel titleLabel = new RecordableLabel("<html><b>Excluded Blocks</b></html>");
    titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));
    excludedPane.setBorder(BorderFactory2.createPanelBorder());
    excludedPane.add(titleLabel, BorderLayout.NORTH);
    excludedPane.add(fsWrapper, BorderLayout.CENTER);
  }
  
  /**
   * Rebuilds the excluded tree from the current excludedBlocks and ignoredNames, swaps in the new
   * model and expands all nodes. A null project or IP manager yields an empty tree. Blocks without
   * an instance or VLNV sit directly under the root and are not filtered by ignoredNames.
   */
  private void refreshExcludedTree() {
    // Create tree.
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
    DefaultTreeModel model = new DefaultTreeModel(rootNode);
    
    if(designView.getProject() != null) {
      if(designView.getProject().getIpMgr() != null) {
        IpCatalogActions ipMgr = designView.getProject().getIpMgr();
        
        HashMap<String, DefaultMutableTreeNode> catMap = new HashMap<String, DefaultMutableTreeNode>();
        
        for(String block: excludedBlocks) {
          IpInstance ipInstance = ipMgr.findInstance(block);
          
          // Without instance or VLNV info, add the block directly under the root.
          if(ipInstance == null || ipInstance.getVlnv() == null) {
            DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(block);
            rootNode.add(subNode);
            continue;
          }
          
          DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(block);
          String ipName = ipInstance.getVlnv().getName();
          
          // Skip IPs that use no resources.
          if(ignoredNames.contains(ipName)) {
            continue;
          }
          
          if(!catMap.containsKey(ipName)) {
            DefaultMutableTreeNode categoryRoot = new DefaultMutableTreeNode(ipName);
            catMap.put(ipName, categoryRoot);
            rootNode.add(categoryRoot);
          }
          
          catMap.get(ipName).add(subNode);
        }
      }
    }
    
    excludedTree.setModel(model);
    excludedTree.expandAll();
  }
  
  public void setExcludedVisible(boolean visible) {
    excludedPane.setVisible(visible);
  }
  
  /**
   * Creates the view's toolbar helper with an info toggle; while the toggle is selected, the
   * excluded pane is shown.
   */
  private void buildExcludedToggle() {
    viewHelper = new ToolBarPanel(ViewType2.RESOURCE_ESTIMATION, host, 0);
  
    ResourceToggleButton projectToggle = viewHelper.createInfoButtonWithExpansion();
    viewHelper.addButton(projectToggle);
    
    projectToggle.addActionListener(event -> { setExcludedVisible(projectToggle.isSelected()); });
  }
  
  /**
   * The banner starts hidden; setOutOfDate fills it and shows it.
   */
  protected BannerPanel2 createBanner() {
    this.outOfDateBanner = new BannerPanel2(false);
    setOutOfDate(false);
    return this.outOfDateBanner;
  }
  
  /**
   * Each call builds a new panel, so the summary panel and the overlay each get their own. The
   * button in the panel calls update.
   */
  private JComponent createNoDataPanel() {
    JPanel p = OverlayPanel.createEmptyPanel();
    
    p.add(OverlayPanel.createTextLabel(" Resources estimation data not populated. "));
    
    JComponent c = OverlayPanel.createEnabledButton("Report Estimation", Strings2.ResourcesEstimationView_REPORT_ESTIMATION, false, new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        update();
      }});
    
    p.add(c);
    return p;
  }
  
  /**
   * Shows or hides the out-of-date banner
   * @param isOutOfDate
   */
  public void setOutOfDate(boolean isOutOfDate) {
    // The banner's actions are replaced each time it is shown: a message item and a Refresh item
    // that calls update.
    if (isOutOfDate) {
      List<ActionItem> actions = new ArrayList<ActionItem>();
      
      actions.add(new ActionItem("Resources estimation is out-of-date. ", Strings2.ResourcesEstimationView_RESOURCES_ESTIMATION_OUT_OF_DATE));
      actions.add(new ActionItem("Refresh", new BannerAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          update();
        }
      }, Strings2.ResourcesEstimationView_REFRESH));
      
      outOfDateBanner.setActions(actions);
      
      outOfDateBanner.setVisible(true);
    } else {
      outOfDateBanner.setVisible(false);
    }
  }
  
  /**
   * Stopping and clearing the field lets update create a fresh timer; it does nothing when no
   * timer exists.
   */
  private void stopUpdateTimer() {
    if (updateTimer != null) {
      updateTimer.stop();
      updateTimer = null;
    }
  }
  
  /**
   * doInBackground fetches the summary. On a non-empty result, done fills the summary, hierarchy
   * and excluded tree and hides the overlay. On an empty result, it shows a message that depends
   * on whether the project has resource estimation enabled. A null value leaves the view
   * unchanged. The loading panel is shown before the worker starts.
   */
  private void startSummaryTask() {
    updateTask = new BackgroundWorker() {
      @Override
      public Object doInBackground() {
        return getSummaryText();
      }
      
      @Override
      public void done() {
        if (this.getValue() != null) {
          String summary = this.getValue().toString();
          if (StringUtils2.isNotEmpty(summary)) {
            summaryPanel.setEstimateData(summary);
            loadEstimates(summary);
            refreshExcludedTree();
            overlayPanel.setOverlayVisible(false);
          } else {
            if(!designView.getProject().isResourceEstimationEnabled()) {
              overlayPanel.showMessage("Resources estimation is disabled. To enable, go to Tools -> Settings -> IP -> Enable IP and BD resource estimation.");
              overlayPanel.setOverlayVisible(true);
            } else {
              overlayPanel.showMessage("Resources estimation data not available");
              overlayPanel.setOverlayVisible(true);
            }
          }
        }
      }
    };
    
    overlayPanel.showComponent(summaryPanel.createLoadingPanel());
    updateTask.start();
  }
  
  /**
   * Debounces refresh requests through an ActionTimer. With the project.enablePythonAPIFork flag,
   * the timer fetches on a BackgroundWorker. Without it, a 1000 ms timer fetches and applies the
   * summary inside the timer callback, but only when no task runs, the GUI is idle and the Tcl
   * event loop is running.
   */
  public void update() {
    if(FeatureFlags.getFeatureFlags().isEnabled("project.enablePythonAPIFork")) {
      stopUpdateTimer();
      
      // stopUpdateTimer has just cleared the field, so this branch always creates a new timer;
      // each call restarts the 300 ms wait.
      if (updateTimer == null) {
        updateTimer = new ActionTimer(300, true, true, "Update resource estimation chart timer") {
          @Override
          public void timerActionPerformed() {
            // While the previous worker is alive, the callback returns without stopping the timer
            // or starting another worker.
            if(updateTask != null && updateTask.isThreadAlive()) {
              return;
            }
            
            updateTask = null;
            startSummaryTask();
            setOutOfDate(false);
            stopUpdateTimer();
          }
        };
      }
    } else {
      // While a timer is pending, further calls create nothing, so several calls lead to one
      // refresh.
      if (updateTimer == null) {
        // Start a 1 second timer
        updateTimer = new ActionTimer(1000, true, true, "Update resource estimation chart timer") {
          @Override
          public void timerActionPerformed() {
            if(AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy() || !TclCommandManager.getInstance().isTclEventLoopRunning()) {
              // Postpone update while busy
              return;
            }
            // The timer is stopped before the fetch. Unlike the worker path, the overlay is hidden
            // here only for a non-empty summary and is otherwise left as it is.
            stopUpdateTimer();
            String summary = getSummaryText();
            summaryPanel.setEstimateData(summary);
            loadEstimates(summary);
            setOutOfDate(false);
            refreshExcludedTree();
            if (StringUtils2.isNotEmpty(summary)) {
              overlayPanel.setOverlayVisible(false);
            }
          }
        };
      }
    }
  }
  
  @Override
  public void handleTclEvent(TclEvent event) {
    TclEvent.HasTypeId evt = event.getType();
    
    // Only FILE_SET_CHANGE is handled; it is the one type registered for in the constructor.
    switch ((EventType) evt) {
      case FILE_SET_CHANGE:
        FileSetChangeSummary changes = new FileSetChangeSummary(event.getFirstDataPtr());
        
        // Any changed composite file that is a block design marks the view out of date.
        for (Iterator<?> files = changes.createFilesIter(FileSetChangeSummary.FileCollection.COMPOSITE_FILE_CHANGED_FILES).iterator(); files.hasNext();) {
          SrcFile file = (SrcFile) files.next();
          if (file.getFileType().isBlockDesign()) {
            setOutOfDate(true);
          }
        }
        break;
      default:
          break;
    }
  }
  
  @Override
  public void cleanup() {
    stopUpdateTimer();
    
    // Cancel summary task if it is still running
    if(updateTask != null && updateTask.isThreadAlive()) {
      updateTask.cancelWorker();
      updateTask = null;
    }
    
    EventBus.getInstance().removeListener(this);
  }
  
  /**
   * Builds the Hierarchy tab model. The summary is split on spaces into name:unit chunks that
   * define the columns; for example, "A:u1 B:u2" gives the columns Name, A (u1) and B (u2). Each
   * estimateLines entry of the form block|values becomes a child row under a full-span Total row.
   */
  private void loadEstimates(String estimates) {
    final ArrayList<String> columns = new ArrayList<String>();
    final HashMap<String, String> columnNames = new HashMap<String, String>();
    
    String[] chunks = estimates.split(" ");
    
    for(String chunk: chunks) {
      String[] colInfo = chunk.split(":");
      // Skip chunks without a name and unit
      if(colInfo.length < 2) {
        continue;
      }
      columns.add(colInfo[0]);
      // A repeated name adds a second column, and both columns show the unit seen last for that
      // name.
      columnNames.put(colInfo[0], colInfo[1]);
    }
    
    ExpandableTableModel model = new ExpandableTableModel() {
      @Override
      public int getColumnCount() {
        // Column 0 is the row name, so the count is one more than the parsed columns.
        return columns.size() + 1;
      }
      
      @Override
      public String getColumnName(int columnIndex) {
        if(columnIndex == 0) {
          return "Name";
        } else {
          String name = columns.get(columnIndex - 1);
          return "<html>" + name + "<br>(" + columnNames.get(name) + ")</html>";
        }
      }
    };
    
    // The total row spans the full table width
    EstimateRow totalRow = new EstimateRow("Total", columns, new HashMap<String, String>()) {
      @Override
      public boolean isFullSpan() {
        return true;
      }
    };
    
    // The Total row has an empty value map, so its value cells are null; the block rows are added
    // beneath it.
    model.addRow(totalRow);
    
    for(String blockEstimate: estimateLines) {
      List<String> splitLine = StringUtils2.splitToList(blockEstimate, "|");
      // Lines that do not split into exactly a block name and a value list are skipped.
      if(splitLine.size() != 2) {
        continue;
      }
      
      String blockName = splitLine.get(0);
      HashMap<String, String> colValues = new HashMap<String, String>(columns.size());
      
      for(String col: splitLine.get(1).split(" ")) {
        String[] colParts = col.split(":");
        
        // Only three-part entries whose name is a known column are kept, and the third part is the
        // value. For example, "A:x:12.75" stores "12" under A, cut at the first dot rather than
        // rounded.
        if(colParts.length == 3) {
          String colName = colParts[0];
          String colValue = colParts[2];  
          
          if(columns.contains(colName)) {
            if(colValue.contains(".")) {
              colValue = colValue.substring(0, colValue.indexOf("."));
            }
            
            colValues.put(colName, colValue);
          }
        }
      }
      
      EstimateRow row = new EstimateRow(blockName, columns, colValues);
      
      model.addRow(totalRow, row);
    }
    
    hierarchyTree.setModel(model);
    hierarchyTree.expandFirstLevel();
    hierarchyTree.resetExpansion();
  }
  
  /**
   * Row whose column 0 is its name and whose column i is the value stored for the i-th parsed
   * column; indexes past the columns, and columns with no stored value, give null.
   */
  private class EstimateRow extends TreeRow {
    private String rowName;
    private HashMap<String, String> values;
    private ArrayList<String> columnNames;
    
    EstimateRow(String rowName, ArrayList<String> columnNames, HashMap<String, String> values) {
      super();
      this.rowName = rowName;
      this.values = values;
      this.columnNames = columnNames;
    }
    
    @Override
    public String getLabel(boolean translate) {
      return rowName;
    }
    
    @Override
    public Object getRawValue(int column) {
      if(column == 0) {
        return rowName;
      } else if(column <= columnNames.size()) {
        return values.get(columnNames.get(column - 1));
      } else {
        return null;
      }
    }
  }
}
