/*
 * Banner placed over a report that lists a message and the actions that fit the report's current
 * state. update rebuilds the items through buildBanners; the constructor calls it once, and the
 * Reload action calls it after every reload. While the report is being generated, only an
 * information message is shown. A stale report offers Reload, plus Reload all when a dependent
 * report is loaded and out of date, and Auto-reload when the report's auto-reload flag is set. A
 * report that is not stale but can be closed offers Close instead.
 */
package ui.workspace;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.report.actions.ReportActions;
import ui.aiengine.session.SummaryNode;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class StaleReportBanner extends BannerPanel2 {

  // report
  private final ReportBase report;

  public StaleReportBanner(ReportBase report) {
    super(false);
    this.report = report;
    init();
  }

  private void init() {
    // Both banner colours use the same light grey.
    Color color = new Color(237, 237, 237);
    setBannerColors(color, color, true);

    iconLabel.setIcon(Icons.FRANK_STALE.getIcon());
    update();
  }



  /**
   * Build banners
   *
   * @return ArrayList<ActionItem>
   */
  private ArrayList<ActionItem> buildBanners() {
    ArrayList<ActionItem> items = new ArrayList<>();
    // The stale icon is set again on every rebuild because the generating branch swaps it for the
    // information icon.
    iconLabel.setIcon(Icons.FRANK_STALE.getIcon());
    
    ActionItem item = 
        new ActionItem("Report is out of date because files have been modified on disk.", Messages.FrankStaleBanner_REPORT_OUT_OF_DATE_BECAUSE_FILES);
    item.setBorder(createBannerBorder());
    items.add(item);
    
    // When the report is not stale, the out-of-date message is still listed, followed by Close
    // only for a closable report.
    if (report.isStale()) {
      // While the output manager runs the report or it is generating, the list is cleared so the
      // generating message is the only item and no actions are offered.
      if (ReportActions.getOutputManager().isRunning(report) || report.isGenerating()) {
        iconLabel.setIcon(Icons.INFORMATION.getIcon());
        ActionItem gen =
            new ActionItem("Report is out of date because files have been modified on disk. Generating report...", (Resource2) null);
        items.clear();
        items.add(gen);
        return items;
      }
      items.add(createReloadBanner());      
      if (hasStaleDependencies()) {
        items.add(createReloadAllBanner());
      }

      if (report.isAutoReload()) {
        items.add(createAutoReloadBanner());
      }
    }
    else if (report.isClosable()) {
      items.add(createCloseBanner());
    }

    return items;
  }

  private boolean hasStaleDependencies() {
    // Returns true at the first dependent report that is both loaded and out of date; an empty
    // list gives false.
    for (ReportBase r : report.getDependentReports()) {
      if (r.isOutOfDate() && r.isLoaded()) {
        return true;
      }
    }
    return false;
  }
  
  private Border createBannerBorder() {
    return ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 10);
  }

  private ActionItem createCloseBanner() {
    ActionItem item =
        new ActionItem("Close", new BannerAction() {

          @Override
          public void actionPerformed(ActionEvent e) {
            report.close();
          }
        }, Messages.FrankStaleBanner_CLOSE);
    item.setBorder(createBannerBorder());
    return item;
  }

  private ActionItem createReloadAllBanner() {
    ActionItem item =
        new ActionItem("Reload all", new BannerAction() {

          @Override
          public void actionPerformed(ActionEvent e) {
            SummaryNode summaryNode = report.getSummaryNode();
            if (summaryNode != null) {
              // The loop runs over a copy of the node's item list, so reloads that change that
              // list do not affect it. Only loaded, out-of-date reports reload; with no summary
              // node nothing happens.
              new ArrayList<ReportBase>(summaryNode.getItemList()).forEach((r) -> {
                if (r.isLoaded()) {
                  if (r.isOutOfDate()) {
                    r.reload();
                  }
                }
              });
            }
          }
        }, Messages.FrankStaleBanner_RELOAD_ALL);
    item.setBorder(createBannerBorder());
    return item;
  }
  
  private ActionItem createReloadBanner() {
    ActionItem item =
        new ActionItem("Reload", new BannerAction() {

          @Override
          public void actionPerformed(ActionEvent e) {
            // With auto-reload on, the reload is requested from the output manager rather than run
            // directly. update then rebuilds the banner, which shows the generating message if the
            // manager reports the report as running.
            if (report.isAutoReload()) {
              ReportActions.getOutputManager().requestReload(report);
            } else {
              report.reload();
            }
            update();
          }
        }, Messages.FrankStaleBanner_RELOAD);
    item.setBorder(createBannerBorder());
    return item;
  }

  private ActionItem createAutoReloadBanner() {
    ActionItem item =
        new ActionItem("Auto-reload", new BannerAction() {

          @Override
          public void actionPerformed(ActionEvent e) {
            int val = HOptionPane.showMessage(ReportActions.getParentWindow(),
                "By enabling auto-reload, this report will be automatically reloaded as new data is made available. Manual reload can be re-enabled via the Settings.\n\nTools > Settings > Reports > Run Summary",
                "Enable Auto-reload", 2);

            // A return of 0 enables auto-reload with both flags true, reloads the report at once
            // and queues refresh on the event thread; any other value changes nothing.
            if (val == 0) {
              report.setAutoReload(true, true);
              report.reload();
              SwingUtilities.invokeLater(report::refresh);
            }
          }

        }, (Resource2) null);
    item.setBorder(createBannerBorder());
    return item;
  }

  public void update() {
    // Replaces all banner items with a fresh list from the report's current state.
    setItems(buildBanners());
  }
}
