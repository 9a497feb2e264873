/*
 * Supplies the popup items for an endpoint slack histogram view: report timing, refresh histogram
 * and the inherited fit-selection item. The first two are created lazily and cached in fields, so
 * repeated popup builds reuse the same item and listener. addStandardItems assembles them, with a
 * separator before fit selection.
 */
package ui.menu;

import javax.swing.JPopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.e.icon.Icons;
import ui.resources.PAResource;
import ui.views.ProjectDesignWindow;
import ui.views.slackhistogram.EndpointSlackHistogramView;

public class SlackHistogramMenu extends ZoomMenuActions {

  private EndpointSlackHistogramView owner;

  private ResourceMenuItem reportTimingMenuItem;
  private ResourceMenuItem refreshHistogramMenuItem;
  /**
   * Shared by reportTimingItem and its listener. Each call overwrites it, so a click follows the
   * mode of the latest popup build.
   */
  private boolean reportTimingWorst;

  public SlackHistogramMenu(EndpointSlackHistogramView owner) {
    // The owner's host is cast, so the view must be hosted in a ProjectDesignWindow.
    super((ProjectDesignWindow) owner.getHost());
    this.owner = owner;
  }

  /**
   * The item is created on the first call and reused after that. Its listener uses the
   * reportWorst value from the most recent call. Later calls only re-evaluate the enabled state,
   * choosing the chart view when reportWorst is true and the bar table otherwise.
   */
  public ResourceMenuItem reportTimingItem(boolean reportWorst) {
    reportTimingWorst = reportWorst;
    if (null == reportTimingMenuItem) {
      reportTimingMenuItem = new ResourceMenuItem("Report Timing...",
          PAResource.EndpointSlackHistogramMenu_REPORT_TIMING);
      reportTimingMenuItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (reportTimingWorst) {
            owner.getChartView().reportTiming(true);
          } else {
            owner.getBarTable().reportSelection(true);
          }

        }
      });
    }

    if (reportWorst) {
      reportTimingMenuItem.setEnabled(owner.getChartView()
          .hasSelection(true));
    } else {
      reportTimingMenuItem.setEnabled(owner.getBarTable().hasSelection(true));
    }

    return reportTimingMenuItem;
  }

  public ResourceMenuItem refreshHistogramItem() {
    // Unlike the report item, this method never changes the refresh item's enabled state.
    if (null == refreshHistogramMenuItem) {
      refreshHistogramMenuItem = new ResourceMenuItem(
          "Refresh Histogram...", Icons.REFRESH,
          PAResource.EndpointSlackHistogramMenu_REFRESH_HISTOGRAM);
      refreshHistogramMenuItem
          .addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              owner.openCreateHistogramDialog();
            }
          });
    }
    return refreshHistogramMenuItem;
  }

  public void addStandardItems(JPopupMenu menu, boolean reportWorst) {
    addItem(menu, reportTimingItem(reportWorst));
    addItem(menu, refreshHistogramItem());
    menu.addSeparator();
    addItem(menu, getFitSelectionItem());
  }

}
