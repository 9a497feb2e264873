/*
 * Navigable report tab for a profile summary: it reads the summary file named by the report model
 * and builds a navigation tree of section nodes, each backed by a section panel. createTreeRoot
 * makes the name-to-panel map and calls populateTree. populateTree prepares every fixed group
 * node, attaches section panels to groups by Section value, and adds device measurement and
 * generic table sections. Only groups that gained children are then placed into the root, in a
 * fixed order. Zoom and pan requests go to the selected section's panel when it implements the
 * matching interface, and SectionNode failure flags pick the tree icon.
 */
package ui.profile.summary;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.PanelHost;
import ui.c.j.e.section.ChartTableSection;
import ui.profile.summary.ReportTableDefs.Section;
import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.data.vitis.protobuf.Profile;
import ui.frmwork.Saveable;
import ui.frmwork.ZoomableComponent;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportNavigationHolder;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

public class ProfileReportTab  extends NavigableReportTab implements PanelHost, Saveable, ZoomableComponent {
  
  /**
   * Create the report container
   * 
   * @param report
   *          the summary report model
   */
  public ProfileReportTab(ProfileSummaryReport report) {
    super(report, null, true, false);
    // Kept so getModel and getOwner can reach the report without going through the attached
    // object.
    model = report;
  }
  /**
   * Get the base model
   * 
   * @return the report
   */
  private ProfileSummaryReport getModel() {
    // Falls back to the attached object when the field is null; the cast throws ClassCastException
    // if that object is not a ProfileSummaryReport.
    return model != null ? model : (ProfileSummaryReport)getAttachedObject();
  }
  
  /**
   * Create the panel content
   * 
   * @param treeNode
   *          the tree node
   */
  private void populateTree(ReportSectionNode treeNode) {
    // Clearing the children, the name map and the details view first lets a second call rebuild
    // from scratch instead of adding duplicate nodes and panels.
    treeNode.removeAllChildren();
    sectionNodes.clear();
    detailsView.cleanup();
    
    Profile.ProfileSummary summary = null;
    ProfileSummaryReport model = getModel();
    summary = ProfileSummaryUtils.readSummary(new File(model.getSummaryPath()));
    // When the summary cannot be read, the root is left with no children and the details view
    // stays empty.
    if (summary == null) {
      return;
    }
    
    // create the summary section
    if (ProfileSummaryPanel3.hasSettingsData(summary)) {
      ProfileSummaryPanel3 summaryPanel = new ProfileSummaryPanel3(new NocSection(Section.SETTINGS, summary));
      addChildNode(treeNode, Section.SETTINGS.getName(), summaryPanel);
    }
    
    // create the PS section groups
    List<ReportSectionNode> sectionGroups = new ArrayList<ReportSectionNode>();
    // Group nodes are created here but not attached to the root. createGroupNode registers each
    // group panel under the group name, and each group is inserted later only if it gained
    // children.
    ReportSectionNode kernelSectionGroup = createGroupNode(Section.KERNELS_AND_CUS_GROUP.getName(), new ProfileSectionPanel(
        new NocSection(Section.KERNELS_AND_CUS_GROUP, summary)));
    sectionGroups.add(kernelSectionGroup);
    ReportSectionNode kernelDataTransferSectionGroup = createGroupNode(Section.KERNEL_DATA_TRANSFERS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.KERNEL_DATA_TRANSFERS_GROUP, summary)));
    sectionGroups.add(kernelDataTransferSectionGroup);
    ReportSectionNode dataTransferSectionGroup = createGroupNode(Section.HOST_DATA_TRANSFERS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.HOST_DATA_TRANSFERS_GROUP, summary)));
    sectionGroups.add(dataTransferSectionGroup);
    ReportSectionNode shellDataTransferSectionGroup = createGroupNode(Section.SHELL_DATA_TRANSFERS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.SHELL_DATA_TRANSFERS_GROUP, summary)));
    sectionGroups.add(shellDataTransferSectionGroup);
    ReportSectionNode kernIntTransferSectionGroup = createGroupNode(Section.KERNEL_INTERNALS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.KERNEL_INTERNALS_GROUP, summary)));
    sectionGroups.add(kernIntTransferSectionGroup);
    ReportSectionNode nocSectionGroup = createGroupNode(Section.NOC_COUNTERS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.NOC_COUNTERS_GROUP, summary)));
    sectionGroups.add(nocSectionGroup);
    ReportSectionNode aieSectionGroup = createGroupNode(Section.AIE_COUNTERS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.AIE_COUNTERS_GROUP, summary)));
    sectionGroups.add(aieSectionGroup);
    // This group alone uses a GenericGroupPanel, so addTableSections can also add generic tables
    // to it when a table's first section name matches this group's name.
    ReportSectionNode memoryProfilingSectionGroup = createGroupNode(Section.MEMORY_PROFILING_GROUP.getName(),
        new GenericGroupPanel(new NocSection(Section.MEMORY_PROFILING_GROUP, summary)));
    sectionGroups.add(memoryProfilingSectionGroup);
    ReportSectionNode apiCallsSectionGroup = createGroupNode(Section.API_CALLS_GROUP.getName(),
        new ProfileSectionPanel(new NocSection(Section.API_CALLS_GROUP, summary)));
    sectionGroups.add(apiCallsSectionGroup);
    
    // Each Section value picks its parent group in the switch. Group values, settings, device
    // measurements and NONE are skipped with continue, because they are built elsewhere or have no
    // panel. Any value not listed, such as SUMMARY, reaches default and stays a direct child of
    // the root.
    for (Section section : Section.values()) {
      ReportSectionNode parentNode = treeNode;
      switch (section) {
        case AIE_COUNTERS_ENGINE_MEMORY:
        case AIE_COUNTERS_INTERFACE_CHANNELS:
        case AIE_COUNTERS_MEMORY_CHANNELS:
          parentNode = aieSectionGroup;
          break;
        case CU_STALL_EXEC:
        case KERNEL_EXEC:
        case TOP_KERNEL_EXEC:
        case CU_UTIL:
          parentNode = kernelSectionGroup;
          break;
        case CU_STALLS_EMU:
        case FUNCTION_STALLS_EMU:
        case CU_TRANSFER_EMU:
        case FUNCTION_TRANSFER_EMU:
          parentNode = kernIntTransferSectionGroup;
          break;
        case HOST_DATA_TRANSFER:
        case HOST_TRANSFER_DETAILS:
        case TOP_MEMORY_READS:
        case TOP_MEMORY_WRITES:
          parentNode = dataTransferSectionGroup;
          break;
        case KERNEL_DATA_TRANSFER:
        case TOP_KERNEL_TRANSFER:
        case STREAM_DATA_TRANSFER:
          parentNode = kernelDataTransferSectionGroup;
          break;
        case DMA_BYPASS_TRANSFER:
        case DMA_TRANSFER:
        case MEMORY2MEMORY_TRANSFER:
          parentNode = shellDataTransferSectionGroup;
          break;
        case NOC_COUNTERS_READ:
        case NOC_COUNTERS_WRITE:
          parentNode = nocSectionGroup;
          break;
        case OPENCL_API_CALLS:
          parentNode = apiCallsSectionGroup;
          break;
        case MEMORY_DMA:
        case MEMORY_MULTI_CHANNEL:
        case MEMORY_SINGLE_CHANNEL:
          parentNode = memoryProfilingSectionGroup;
          break;
        case NONE:
        case SETTINGS:
        case KERNELS_AND_CUS_GROUP:
        case KERNEL_DATA_TRANSFERS_GROUP:
        case HOST_DATA_TRANSFERS_GROUP:
        case SHELL_DATA_TRANSFERS_GROUP:
        case KERNEL_INTERNALS_GROUP:
        case NOC_COUNTERS_GROUP:
        case AIE_COUNTERS_GROUP:
        case MEMORY_PROFILING_GROUP:
        case API_CALLS_GROUP:
        case DEVICE_MEASUREMENTS:
        case DEVICE_MEASUREMENTS_GROUP:
        case GENERIC_GROUP:
          continue;
        default:
          break;
      }
      // The panel gets the summary path and the model; addChildNode drops it without adding a node
      // when the panel reports itself empty.
      ProfileSectionPanel sectionPanel = new ProfileSectionPanel(new NocSection(section, summary, getModel().getSummaryPath()), parentNode, getModel());
      addChildNode(parentNode, section.getName(), sectionPanel);
    }
    // create the device measurement nodes
    addDeviceMeasurements(summary, treeNode, sectionGroups);
    // create all of the generic/unknown section panels and nodes
    addTableSections(summary, treeNode, sectionGroups);
    
    // initialize the details view
    for (Map.Entry<String,SectionPanel> entry : sectionNodes.entrySet()) {
      // Sections reach the details view in HashMap iteration order, not tree order, and group
      // panels are included because createGroupNode registered them in the same map.
      detailsView.addSection(entry.getValue());
    }
    
    // insert sections in the order they will appear in the tree
    int nodeIndex = 0;
    // nodeIndex counts the top-level slots already taken in front: the settings node and, unless
    // the summary is an xbtest application, the summary section. With both present, groups start
    // at index 2. Groups inserted at nodeIndex therefore land before the other top-level sections
    // the loop appended.
    boolean hasSettingsNode = ProfileSummaryPanel3.hasSettingsData(summary);
    if (hasSettingsNode) {
      ++nodeIndex;
    }
    // insert xclbin summary sections
    if (!(ChartHelpers.isXbtestApplication(summary)) && SummaryPanel.hasSummaryData(summary)) {
      ++nodeIndex;
    }
    // insert kernels and custom units
    if (kernelSectionGroup.getChildCount() > 0) {
      treeNode.insert(kernelSectionGroup, nodeIndex++);
    }
    // insert data transfer group nodes
    if ((kernelDataTransferSectionGroup.getChildCount() > 0)
        || (!ChartHelpers.hasDpuOrDdrData(summary) && !ChartHelpers.hasAieData(summary) && !ChartHelpers.hasNocData(summary)
            && !ChartHelpers.hasHostData(summary) && !ChartHelpers.isXbtestApplication(summary))) {
      treeNode.insert(kernelDataTransferSectionGroup, nodeIndex++);
    }
    if (dataTransferSectionGroup.getChildCount() > 0) {
      treeNode.insert(dataTransferSectionGroup, nodeIndex++);
    }
    if (memoryProfilingSectionGroup.getChildCount() > 0) {
      treeNode.insert(memoryProfilingSectionGroup, nodeIndex++);
    }
    if (apiCallsSectionGroup.getChildCount() > 0) {
      treeNode.insert(apiCallsSectionGroup, nodeIndex++);
    }
    // insert device measurement nodes
    ReportSectionNode deviceMeasurementGroup = null;
    // A DEVICE_MEASUREMENTS_GROUP node appears in sectionGroups only when addDeviceMeasurements
    // found more than one active device.
    for (Iterator<ReportSectionNode> i = sectionGroups.iterator(); i.hasNext();) {
      ReportSectionNode node = i.next();
      if (node.getSectionName().equals(Section.DEVICE_MEASUREMENTS_GROUP.getName()) && (node.getChildCount() > 0)) {
        deviceMeasurementGroup = node;
        treeNode.insert(deviceMeasurementGroup, nodeIndex++);
      }
    }
    // insert generic sections and groups
    for (Iterator<ReportSectionNode> i = sectionGroups.iterator(); i.hasNext();) {
      ReportSectionNode node = i.next();
      if ((node instanceof ProfileDialog) && (node.getChildCount() > 0)) {
        treeNode.insert(node, nodeIndex++);
      }
    }
    // insert the shell and ip info
    if (shellDataTransferSectionGroup.getChildCount() > 0) {
      treeNode.add(shellDataTransferSectionGroup);
    }
    // insert the kernel profiling emu section
    if (kernIntTransferSectionGroup.getChildCount() > 0) {
      treeNode.add(kernIntTransferSectionGroup);
    }
    // insert the NoC section
    if (nocSectionGroup.getChildCount() > 0) {
      treeNode.add(nocSectionGroup);
    }
    // insert the AIE section
    if (aieSectionGroup.getChildCount() > 0) {
      treeNode.add(aieSectionGroup);
    }
    
    // The tree model is told the structure changed only when a navigation tree already exists.
    ReportSectionNavigationTreeModel treeModel = getNavigationTree() != null ? getNavigationTree().getTreeModel() : null;
    if (treeModel != null) {
      treeModel.nodeStructureChanged(treeNode);
    }
    expandTreeAndSelectSummary();
    
  }
  
  /**
   * Create a section node
   * 
   * @param parentNode
   *          the parent node
   * @param nodeName
   *          the node name
   * @param sectionPanel
   *          the section panel
   * @return the section tree node
   */
  private ReportSectionNode addChildNode(ReportSectionNode parentNode, String nodeName, SectionPanel sectionPanel) {
  
    // An empty ProfileSectionPanel gets no node and is not registered, and the caller receives
    // null. Other panel types are always added.
    ReportSectionNode sectionNode = null;
    if ((sectionPanel instanceof ProfileSectionPanel) && ((ProfileSectionPanel)sectionPanel).isEmpty()) {
      return sectionNode;
    }
    // Keyed by name, so a later section with the same name replaces the earlier panel in the map,
    // while both nodes stay in the tree.
    sectionNodes.put(nodeName, sectionPanel);
    // Created as a leaf; the check below lets a later child be added under it.
    sectionNode = new SectionNode(new ReportSectionInfo(nodeName, (Integer) null), false);
    // An AIE warning marks this node and its direct parent as failed, and the renderer then draws
    // both with the error icon. Higher ancestors are not marked.
    if ((sectionPanel instanceof ProfileSectionPanel) && ((ProfileSectionPanel)sectionPanel).hasAieWarning()) {
      ((SectionNode)sectionNode).setFailed(true);
      if (parentNode instanceof SectionNode) {
        ((SectionNode)parentNode).setFailed(true);
      }
    }
    if (!parentNode.getAllowsChildren()) {
      parentNode.setAllowsChildren(true);
    }
    parentNode.add(sectionNode);
    
    return sectionNode;
  }
  /**
   * Create the table sections that are defined in the variable table
   * 
   * @param summary
   *          the summary data
   * @param parentNode
   *          the parent node
   */
  private void addTableSections(Profile.ProfileSummary summary, ReportSectionNode parentNode, List<ReportSectionNode> sectionGroups) {
  
    // Each table's section list is a path: every entry but the last names a group, and the last
    // names the table's section. For ["A","B","C"], group "A" is found in sectionGroups or created
    // there. Group "B" is then found among A's children or created under A, and C's panel goes
    // under B. Tables with no sections are skipped, and a one-entry list puts the table directly
    // under parentNode.
    Set<GenericGroupPanel> genericGroups = new HashSet<GenericGroupPanel>();
    for (Profile.GenericTable table : summary.getTableEntriesList()) {
      int groupCount = table.getSectionsCount();
      if (groupCount == 0) {
        continue;
      }
      // determine the name of the table
      String sectionName = table.getSections(groupCount - 1);
      ReportSectionNode node = parentNode;
      // determine the section hierarchy
      for (int i = 0; i < (groupCount - 1); ++i) {
        String groupName = table.getSections(i);
        if (i == 0) {
          // search the top level node (table node) to find the child node (summary node)
          boolean found = false;
          for (Iterator<ReportSectionNode> j = sectionGroups.iterator(); j.hasNext();) {
            ReportSectionNode child = j.next();
            if (child.getSectionName().equals(groupName)) {
              node = child;
              found = true;
              // add the table to the group node
              SectionPanel sectionPanel = sectionNodes.get(node.getSectionName());
              if (sectionPanel instanceof GenericGroupPanel) {
                GenericGroupPanel groupSection = (GenericGroupPanel)sectionPanel;
                groupSection.addTable(table);
                genericGroups.add(groupSection);
              }
              break;
            }
          }
  
          if (!found) {
            // A new top-level group goes only into sectionGroups; populateTree attaches it later
            // through the ProfileDialog insert loop, and only if it has children.
            GenericGroupPanel groupSection = new GenericGroupPanel(new NamedGenericGroupSection(groupName, summary));
            groupSection.addTable(table);
            genericGroups.add(groupSection);
            node = createSectionNode(groupName, groupSection);
            sectionGroups.add(node);
          }
        } else {
          // search the top level node (table node) to find the child node (summary node)
          boolean found = false;
          for (int j = 0; j < node.getChildCount(); ++j) {
            ReportSectionNode child = (ReportSectionNode)node.getChildAt(j);
            if (child.getSectionName().equals(groupName)) {
              node = child;
              found = true;
              SectionPanel sectionPanel = sectionNodes.get(node.getSectionName());
              if (sectionPanel instanceof GenericGroupPanel) {
                GenericGroupPanel groupSection = (GenericGroupPanel)sectionPanel;
                groupSection.addTable(table);
                genericGroups.add(groupSection);
              }
              break;
            }
          }
  
          if (!found) {
            // A missing deeper group is attached to its parent at once, because only top-level
            // groups are placed by populateTree.
            GenericGroupPanel groupSection = new GenericGroupPanel(new NamedGenericGroupSection(groupName, summary));
            groupSection.addTable(table);
            genericGroups.add(groupSection);
            ReportSectionNode child = createSectionNode(groupName, groupSection);
            node.add(child);
            node = child;
          }
        }
      }
      // create the table viewer for the section
      SectionPanel sectionPanel = sectionNodes.get(sectionName);
      if (sectionPanel == null) {
        sectionPanel = new GenericPanel(new GenericSection(sectionName, summary), node, table);
        addChildNode(node, sectionName, sectionPanel);
      }
    }
    // rebuild the group views
    for (GenericGroupPanel groupSection : genericGroups) {
      groupSection.rebuildView();
    }
  
  }
  /**
   * Create the device measurement sections
   * 
   * @param summary
   *          the summary data
   * @param parentNode
   *          the parent node
   */
  private void addDeviceMeasurements(Profile.ProfileSummary summary, ReportSectionNode parentNode, List<ReportSectionNode> sectionGroups) {
  
    ReportSectionNode node = null;
    // With no active devices nothing is added.
    List<String> deviceNames = PowerChartHelper.getActiveDeviceNames(summary);
    if (deviceNames.isEmpty()) {
      return;
    }
    // add the device measurement node
    Section section = Section.DEVICE_MEASUREMENTS;
    // One device gets a single DEVICE_MEASUREMENTS section directly under the parent. Two or more
    // get a DEVICE_MEASUREMENTS_GROUP node with one child per device, named by the device name.
    // That group goes into sectionGroups for populateTree to insert.
    if (deviceNames.size() == 1) {
      // add the single device node
      ProfileSectionPanel sectionPanel = new ProfileSectionPanel(new NocSection(section, summary, getModel().getSummaryPath()), parentNode);
      addChildNode(parentNode, section.getName(), sectionPanel);
    } else {
      // add the grouping node
      Section groupSection = Section.DEVICE_MEASUREMENTS_GROUP;
      node = createGroupNode(groupSection.getName(), new ProfileSectionPanel(new NocSection(groupSection, summary)));
      sectionGroups.add(node);
      // add the device nodes
      for (String deviceName : deviceNames) {
        ProfileSectionPanel sectionPanel = new ProfileSectionPanel(
            new NocSection(section, summary, getModel().getSummaryPath(), deviceName), node);
        // Device names are also keys in sectionNodes, so a device named like another section
        // replaces that section's entry in the map.
        addChildNode(node, deviceName, sectionPanel);
      }
    }
  }
  
  /**
   * Add a section node to the tree
   * 
   * @param nodeName
   *          the node name
   * @param sectionPanel
   *          the section panel
   * @return the tree node
   */
  private ReportSectionNode createGroupNode(String nodeName, ChartTableSection sectionPanel) {
  
    // Registers the group panel under its name and links the panel back to its node through
    // setUserObject. A SectionNode is used so the group can show the failed icon.
    sectionNodes.put(nodeName, sectionPanel);
    SectionNode sectionNode = new SectionNode(new ReportSectionInfo(nodeName, (Integer) null), true);
    sectionPanel.setUserObject(sectionNode);
    
    return sectionNode;
  }
  
  /**
   * Add a section node to the tree
   * 
   * @param nodeName
   *          the node name
   * @param sectionPanel
   *          the section panel
   * @return the tree node
   */
  private ReportSectionNode createSectionNode(String nodeName, ChartTableSection sectionPanel) {
  
    sectionNodes.put(nodeName, sectionPanel);
    // Same registration as createGroupNode, but the node is a ProfileDialog; that type is what
    // populateTree uses to find and insert the generic groups.
    ReportSectionNode sectionNode = new ProfileDialog(new ReportSectionInfo(nodeName, (Integer) null), true);
    sectionPanel.setUserObject(sectionNode);
    
    return sectionNode;
  }
  
  /**
   * Select the section for the specified type
   * 
   * @param Section
   *          the section
   */
  public void selectSection(Section Section) {
  
    // Selection is by section name, so it finds whichever node carries that name; nothing happens
    // before the navigation tree exists.
    ReportSectionNavigationTree navigationTree = getNavigationTree();
    if (navigationTree != null) {
      navigationTree.selectNodeByName(Section.getName());
    }
  }
  /**
   * Expand the tree and select the summary section
   */
  private void expandTreeAndSelectSummary() {
  
    // In headless mode there is no visible tree, so expanding and selecting are skipped.
    if (getModel().isHeadless()) {
      return;
    }
    // Deferred to the event thread so it runs after the current tree build has finished.
    SwingUtilities.invokeLater(() -> {
        getNavigationTree().expandAll();
        selectSection(Section.SUMMARY);
      });
  }
  /**
   * Maps each node name to its section panel. It is created in createTreeRoot and cleared by each
   * populateTree call.
   */
  protected HashMap<String,SectionPanel> sectionNodes;
  private ProfileSummaryReport model;
  
  /**
   * Get the component title
   * 
   * @return the default title
   */
  @Override
  public String getTabTitle() {
  
    return ReportType.PROFILE_SUMMARY_REPORT.getName();
  }
  
  /**
   * Get the report name
   * 
   * @return the report name
   */
  @Override
  public String getReportName() {
  
    return getTabTitle();
  }
  
  /**
   * Get the report type
   * 
   * @return the report type
   */
  @Override
  public String getReportType() {
  
    return "Profile";
  }
  
  /**
   * Create the tree root node
   * 
   * @return the root node
   */
  @Override
  protected ReportSectionNode createTreeRoot() {
  
    // Created on demand so the map exists before populateTree clears and fills it.
    if (sectionNodes == null) {
      sectionNodes = new HashMap<String,SectionPanel>();
    }
    
    // create the root node
    ReportSectionNode treeRoot = new SectionNode(new ReportSectionInfo("Report Contents", (Integer) null), true);
    
    // populate the report tree
    populateTree(treeRoot);
    
    return treeRoot;
  }
  
  @Override
  public PlanaheadTab getReportModel() {
  
    return ReportActions.getSessionContext();
  }
  
  /**
   * Create the information panel for the section
   * 
   * @param tree
   *          the tree control
   * @return the navigation holder
   */
  @Override
  protected ReportNavigationHolder createNavigationInfo(ReportSectionNavigationTree tree) {
  
    return new NavigationView(this, tree);
  }
  
  /**
   * Get the top level component
   * 
   * @return the component
   */
  @Override
  public Container getContainer() {
    return this;
  }
  
  /**
   * Get the report owning the panel
   * 
   * @return the report
   */
  @Override
  public ReportBase getOwner() {
  
    // Returns the field directly, without the attached-object fallback that getModel uses.
    return model;
  }
  
  /**
   * Create a new report navigation tree
   * 
   * @return a new report section navigation tree
   */
  @Override
  protected ReportSectionNavigationTree createNavigationTree() {
  
    // Overrides the cell renderer so SectionNode entries show the error icon when failed and the
    // default icon otherwise; other node types keep the superclass icon.
    return new ReportSectionNavigationTree(this, null, Messages.NavigableReportTab_REPORT_NAVIGATION_TREE) {
  
      @Override
      protected StyledCellRenderer createCellRenderer() {
  
        return new ReportSectionCellRenderer() {
  
          @Override
          public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf,
                                                        int row, boolean hasFocus) {
  
            super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
  
            if (value instanceof SectionNode) {
              setIcon(((SectionNode)value).getFailed() ? Icons.ERROR.getIcon() : Icons.iconFor(Icons.getDefaultType()));
            }
            return this;
          }
  
        };
      }
    };
  }
  @Override
  public void installListeners() {
  }
  @Override
  public void rebuild() {
  }
  @Override
  public void uninstallListeners() {
  }
  @Override
  public void detach() {
  }
  /**
   * Get the selected section panel
   * 
   * @return the selected section panel
   */
  private SectionPanel getSelectedNode() {
      // Resolves the selected section's name back to its panel through the tree; null when there
      // is no tree.
      ReportSectionNavigationTree tree = getNavigationTree();
      return (tree != null) ?
          tree.findSectionInfo(tree.getSelectedSectionName()) :
          null;
  }
  @Override
  public boolean canZoomIn() {
  
    // Zoom queries and actions apply only when the selected panel implements ZoomableComponent;
    // otherwise queries return false and actions do nothing.
    SectionPanel zoomable = getSelectedNode();
    return (zoomable instanceof ZoomableComponent) && ((ZoomableComponent)zoomable).canZoomIn();
  }
  @Override
  public boolean canZoomOut() {
  
    SectionPanel zoomable = getSelectedNode();
    return (zoomable instanceof ZoomableComponent) && ((ZoomableComponent)zoomable).canZoomOut();
  }
  @Override
  public boolean canZoomFit() {
  
    SectionPanel zoomable = getSelectedNode();
    return (zoomable instanceof ZoomableComponent) && ((ZoomableComponent)zoomable).canZoomFit();
  }
  @Override
  public void zoomIn() {
  
    SectionPanel zoomable = getSelectedNode();
    if (zoomable instanceof ZoomableComponent) {
      ((ZoomableComponent)zoomable).zoomIn();
    }
  }
  @Override
  public void zoomOut() {
  
    SectionPanel zoomable = getSelectedNode();
    if (zoomable instanceof ZoomableComponent) {
      ((ZoomableComponent)zoomable).zoomOut();
    }
  }
  @Override
  public void zoomFit() {
  
    SectionPanel zoomable = getSelectedNode();
    if (zoomable instanceof ZoomableComponent) {
      ((ZoomableComponent)zoomable).zoomFit();
    }
  }
  @Override
  public void zoomReset() {
  
    SectionPanel zoomable = getSelectedNode();
    if (zoomable instanceof ZoomableComponent) {
      ((ZoomableComponent)zoomable).zoomReset();
    }
  }
  @Override
  public boolean canPanLeft() {
  
    // Pan queries and actions are forwarded through the Saveable interface, so a panel must
    // implement Saveable to pan.
    SectionPanel panner = getSelectedNode();
    return panner instanceof Saveable && ((Saveable)panner).canPanLeft();
  }
  @Override
  public boolean canPanRight() {
  
    SectionPanel panner = getSelectedNode();
    return panner instanceof Saveable && ((Saveable)panner).canPanRight();
  }
  @Override
  public boolean canPanAll() {
  
    SectionPanel panner = getSelectedNode();
    return panner instanceof Saveable && ((Saveable)panner).canPanAll();
  }
  @Override
  public boolean canDragRange() {
  
    // Range and axis dragging are always refused for this tab, so the drag callbacks below do
    // nothing.
    return false;
  }
  @Override
  public boolean canDragAxis() {
  
    return false;
  }
  @Override
  public void panLeft() {
  
    SectionPanel panner = getSelectedNode();
    if (panner instanceof Saveable) {
      ((Saveable)panner).panLeft();
    }
  }
  @Override
  public void panRight() {
  
    SectionPanel panner = getSelectedNode();
    if (panner instanceof Saveable) {
      ((Saveable)panner).panRight();
    }
  }
  @Override
  public void onDragStart() {
  }
  @Override
  public void onDragEnd() {
  }
  
  /**
   * Get the view containing the component
   * 
   * @return the dockable
   */
  @Override
  public DockableView getPanel() {
  
    // The dockable view comes from the superclass's getOwner2.
    return super.getOwner2();
  }
  
  /**
   * Navigation holder with a custom tool bar
   */
  private class NavigationView extends ReportNavigationHolder {
  
    /**
     * Create the panel
     * 
     * @param tab
     *          The report tab
     * @param tree
     *          the tree displaying the report sections
     */
    public NavigationView(NavigableReportTab tab, ReportSectionNavigationTree tree) {
  
      super(tab, tree);
    }
    
    /**
     * Create a custom tool bar panel
     * 
     * @return a tool bar panel
     */
    @Override
    protected ToolBarPanel createToolBar() {
      // Builds a horizontal tool bar for the profile summary report type with that type's search,
      // the collapse and expand buttons, and a show-command button for the attached report.
      toolBar = new ToolBarPanel(ReportType.PROFILE_SUMMARY_REPORT, getReport().getReportModel());
      toolBar.setOrientation(SwingConstants.HORIZONTAL);
      installSearch(ReportType.PROFILE_SUMMARY_REPORT.getSearchId());
      addCollapseExpandButtons();
      
      ReportHelper.addShowCommandButton((ReportBase) ProfileReportTab.this.getAttachedObject(), toolBar);
      
      return toolBar;
    }
    
  }
  
}
