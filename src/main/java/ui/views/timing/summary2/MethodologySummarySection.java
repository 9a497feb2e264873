/*
 * Shows the methodology violation summary as a filterable table in a labelled section, and derives
 * a total violation count and a worst-severity level from the same summary. createSectionView
 * builds the table without data, wraps it in a search panel, and creates both the toolbar and the
 * header. createContent, called from the constructor, then fills the table. createToolBar only
 * refreshes and returns the toolbar built earlier, so it depends on createSectionView having run
 * first.
 */
package ui.views.timing.summary2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.SwingConstants;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class MethodologySummarySection extends SectionPanel {

  private MethodologySummaryVector methodologySummary;
  private ContentPanel contentPanel;
  private MethodologySummaryTable summaryTable;
  protected LabeledPanel sectionPanel;
  
  public MethodologySummarySection(FloorplanView parentView, String sectionName, MethodologySummaryVector methodologySummary) {
    super(parentView, sectionName);
    this.methodologySummary = methodologySummary;
    // The summary is stored only after the superclass constructor, so this call is what puts the
    // real data into the table.
    createContent();
    sectionPanel.setContentContainer(contentPanel);
  }

  public FloorplanView getParentView() {
    return (FloorplanView) this.host;
  }

  /**
   * returns the toolbar built together with the section view
   */
  @Override
  protected ToolBarPanel createToolBar() {
    
    super.refresh();
    return toolBar;
  }

  @Override
  protected Component createSectionView() {
    // create the content container
    contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout());
    summaryTable = new MethodologySummaryTable(null) {
      @Override
      public String getLabel() {
        return "METHODOLOGYSUMMARY_TABLE";
      }
    };
    summaryTable.setHeaderAutoFilter(true);
    // The anonymous search panel adds the scrolling table in its instance initializer and reports
    // the table as its filter controller.
    SearchPanel dlgContent = new SearchPanel(summaryTable.getResource()) {{
      add(new ScrollPane(MethodologySummarySection.this.summaryTable));
    }
    @Override
    public FilterController getFilterController() {      
      return MethodologySummarySection.this.summaryTable;
    }};
    contentPanel.add(dlgContent, BorderLayout.CENTER);
    // create the section toolbar
    toolBar = new ToolBarPanel(ViewType2.TIMING_RESULTS, host);
    toolBar.setOrientation(SwingConstants.VERTICAL);
    showDialog("_methodologysummary_view",dlgContent);
    // return the panel
    sectionPanel = createHeader(sectionName);
    return sectionPanel;
  }


  @Override
  protected Component createContent() {
    summaryTable.setSummary(methodologySummary);
    return summaryTable;
  }


  @Override
  public Integer getItemCount() {
    int count = 0;
    if(methodologySummary == null) {
      return count;
    }
    PathElementIterator it = methodologySummary.createIterator();
    while(it.hasNext()) {
      // The total is the sum of counts over all violations; for example, counts 2 and 5 give 7. A
      // null summary gives 0.
      count += it.next().getCount();
    }
    return count;
  }
  
  public int getWorstSeverity()
  {
    // Returns 2 if any violation is Error, 1 if none is Error but one is Critical Warning, else 0,
    // comparing without case; the loop stops at the first Error because nothing ranks higher.
    int rc = 0;
    PathElementIterator it = methodologySummary.createIterator();
    while(it.hasNext()) {
      String sev = it.next().getSeverity();
      if(sev.equalsIgnoreCase("Error")) {
        rc = 2;
        break;
      } else if(sev.equalsIgnoreCase("Critical Warning")) {
        rc = 1;
      }
    }
    return rc;
  }
  @Override
  public void cleanup() {
    summaryTable = null;
    sectionPanel = null;
    contentPanel = null;
    super.cleanup();
    
  }
  
  
}
