/*
 * Adds up what removeSelectedPaths returns for the given path collection across the visible
 * timing-path result panels held in the inherited card panel.
 */
package ui.views.report.paths;

import java.awt.Component;
import java.util.Collection;

import ui.utils.swing.navigation.SectionPanel;
import ui.views.timing.TimingViewPanel;
import ui.views.timing.path.report.ReportPanel;
import ui.views.timingpaths.result.TimingPathResultSectionPanel;

public class PathGroupPanel extends TimingViewPanel {

  public PathGroupPanel(ReportPanel reportPanel) {
    super(reportPanel);
  }

  /**
   * Calls removeSelectedPaths on every visible path result panel and sums the results.
   */
  public int countSelected(Collection pathList) {
  	int count = 0;

  	Component nextResultPanel;
  	int id = 0;
    // The component count is read once, before the loop. Components that are not
    // TimingPathResultSectionPanel, or are hidden, add nothing, so with no matching panels the
    // result is 0.
    int numComponents = cardPanel.getComponentCount();
    while (id < numComponents) {
    	nextResultPanel = cardPanel.getComponent(id);
      if (nextResultPanel instanceof SectionPanel) {
      	SectionPanel nextResult = (SectionPanel)nextResultPanel;
      	if (nextResult instanceof TimingPathResultSectionPanel) {
      		if (nextResult.isVisible()) {
      			TimingPathResultSectionPanel nextPathResult = (TimingPathResultSectionPanel)nextResult;
      			count += nextPathResult.removeSelectedPaths(pathList);
      		}
      	}
      }
      id++;
    }
    return count;
  }

}
