/*
 * Builds an eye slicer chart over one scan data object on the event thread, gives it a second one,
 * and records what the chart then holds. The checks run afterwards on the test thread. The chart's
 * model must carry the second data, the provider must return that same model for the slicer-eye
 * plot key, and the chart must report no data yet.
 */
package ui.views.sioscan.chart;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.data.labtools.scan.DataProvider;
import ui.data.labtools.scan.EyeScanData;
import ui.views.plot.realtime.RealTimePlotGadget.PlotType;

/** The eye slicer chart given new scan data, before the data has any samples. */
class EyeSlicerChartNewDataTest {

  @Test
  void newDataIsPlottedAndHasNoDataYet() throws Exception {
    AtomicReference<Object[]> result = new AtomicReference<>();
    // invokeAndWait blocks until the block has run, so result is set before it is read below.
    SwingUtilities.invokeAndWait(() -> {
      DataProvider source = new DataProvider(1);
      EyeScanData first = new EyeScanData(2);
      EyeScanData second = new EyeScanData(3);
      EyeSlicerChart chart = new EyeSlicerChart(null, null, source, first);
      chart.setData(second);
      // Slots 0 and 1 are the given and held data, 2 and 3 the provider's and chart's model, and 4
      // the hasData flag.
      result.set(new Object[] {second, ((EyeSlicerModel) chart.getModel()).getData(),
          source.getModel(second, PlotType.SLICER_EYE.getKey()), chart.getModel(), chart.hasData()});
    });
    Object[] seen = result.get();
    assertSame(seen[0], seen[1]);
    assertSame(seen[3], seen[2]);
    assertFalse((Boolean) seen[4]);
  }
}
