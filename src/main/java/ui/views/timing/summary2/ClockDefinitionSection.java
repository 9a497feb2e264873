/*
 * Shows clock definitions in a tree table inside a labelled section, with collapse and expand
 * buttons on a vertical toolbar. createSectionView builds the tree panel without data and wraps it
 * in a header; createContent then loads the clock info into that panel, and the constructor calls
 * it once the data field is set. cleanup releases the panel and drops references, which is why
 * expandAll and collapseAll check for null.
 */
package ui.views.timing.summary2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingConstants;

import ui.data.timing.ClockInfo;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.timing.ClockSummaryTreePanel;

public class ClockDefinitionSection extends SectionPanel {

  private ClockInfo clockDefinitions;
  private ContentPanel contentPanel;
  private ClockSummaryTreePanel treeTable;
  protected LabeledPanel sectionPanel;
  
  public ClockDefinitionSection(FloorplanView parentView, String sectionName, ClockInfo clockDefinitions) {
    super(parentView, sectionName);
    // clockDefinitions is set only after the superclass constructor, so the explicit createContent
    // call below is what loads the real data; treeTable must already have been created by
    // createSectionView.
    this.clockDefinitions = clockDefinitions;
    createContent();
    sectionPanel.setContentContainer(contentPanel);
  }

  public FloorplanView getParentView() {
    return (FloorplanView) this.host;
  }

  /**
   * create the toolbar for this section
   */
  @Override
  protected ToolBarPanel createToolBar() {
    // create the section toolbar
    toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
    toolBar.setOrientation(SwingConstants.VERTICAL);

    // add custom buttons
    showDialog("_clockdefinition_view",treeTable);
    String collapseName = "Collapse All";
    ResourceJideButton btnCollapse = new ResourceJideButton(createCollapseAction(), PaResource.ClockDefinitionSectionPanel_COLLAPSE_ALL);
    // The collapse button is shown without text, while the expand button keeps its text.
    btnCollapse.setText("");
    toolBar.addButton(btnCollapse);

    String expandName = "Expand All";
    ResourceJideButton btnExpand = new ResourceJideButton(createExpandAction(), PaResource.ClockDefinitionSectionPanel_EXPAND_ALL);
    toolBar.addButton(btnExpand);

    super.refresh();
    return toolBar;
  }

  @Override
  protected Component createSectionView() {
    // create the content container
    contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout());

    // Created empty; the data arrives later through loadSummary in createContent.
    this.treeTable = new ClockSummaryTreePanel(getParentView(), (ClockInfo) null) {
      @Override
      public String getTableId() {
        return "CLOCKDEFS_TREE_TABLE";
      }
    };

    contentPanel.add(treeTable, BorderLayout.CENTER);

    // return the panel
    sectionPanel = createHeader(sectionName);
    return sectionPanel;
  }

  @Override
  protected Component createContent() {
    treeTable.loadSummary(clockDefinitions);
    return treeTable;
  }
  
  @Override
  public Integer getItemCount() {
    // Missing clock info counts as zero items.
    return clockDefinitions == null ? Integer.valueOf(0) : clockDefinitions.getClockCount();
  }
  
  @Override
  public void expandAll() {
    if (treeTable != null) {
      treeTable.expandAll();
    }
  }
  
  @Override
  public void collapseAll() {
    if (treeTable != null) {
      treeTable.collapseAll();
    }
  }
  
  @Override
  public void cleanup() {
    if (treeTable != null) {
      treeTable.cleanup();
    }
    treeTable = null;
    sectionPanel = null;
    contentPanel = null;
    super.cleanup();
  }
  
}
