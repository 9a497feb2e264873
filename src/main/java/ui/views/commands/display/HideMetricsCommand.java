/*
 * Hides the selected metrics in every device view of the window: the selection is filtered to
 * Metric objects, each is removed from each device view, and each view then refreshes its metrics
 * once.
 */
package ui.views.commands.display;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.metrics.Metric;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.device.view.DeviceView;

/**
 * Removes the selected metrics from the device views.
 */
public class HideMetricsCommand extends ProjectCommand {

  public HideMetricsCommand(FloorplanView view) {
    super(view);
  }

  /**
   * @return the selected metrics
   */
  private ArrayList<Metric> getSelectedMetrics() {
    ArrayList<Metric> metrics = new ArrayList<Metric>();
    for (SelectableObject object : getSelectedObjects()) {
      if (object instanceof Metric) {
        metrics.add((Metric) object);
      }
    }
    return metrics;
  }

  @Override
  public boolean isAvailable() {
    return !getSelectedMetrics().isEmpty();
  }

  @Override
  public void run() {
    ArrayList<Metric> metrics = getSelectedMetrics();
    // The loop nesting puts the refresh after all removals for one view, so with 3 selected
    // metrics a view gets 3 removals and one update.
    for (DeviceView view : designView.getDeviceViews()) {
      for (Metric metric : metrics) {
        view.removeMetric(metric);
      }
      view.updateMetrics();
    }
  }

  @Override
  public String getHandlerName() {
    return "HideMetrics";
  }
}
