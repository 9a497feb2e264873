package ui.data.metrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.dbcontext.DbContext;
import ui.data.device.bel.Bel;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBank;
import ui.data.device.tile.Tile;
import ui.data.floorplan.pblock.Pblock;
import ui.data.place.PlaceApi;

/**
 * The values of one metric computed over a design session: a native metric map with a value per
 * object. The map is filled by MetricManager.generateMap.
 */
public class DesignMetric extends OwnedWrapper
{
  private final Metric metric;
  private final FloorplanSession session;
  private PlaceApi placeApi;
  private boolean hidden = false;

  public DesignMetric(Metric metric, FloorplanSession session, DbContext context)
  {
    super(metmapsi.new_MetricMap(metric.getHandle(), context.getPointer()), true);
    this.metric = metric;
    this.session = session;
  }

  @Override
  public void releaseNative()
  {
    metmapsi.delete_MetricMap(handle);
  }

  /** Releases the native map now. */
  public void cleanup()
  {
    if (handle != 0) {
      releaseNative();
      handle = 0;
    }
  }

  public Metric getMetric()
  {
    return metric;
  }

  /** The metric that colors the values. */
  public Metric getColorMap()
  {
    return metric;
  }

  public void setPlaceApi(PlaceApi placeApi)
  {
    this.placeApi = placeApi;
  }

  public boolean isActive()
  {
    return handle != 0 && metmapsi.MetricMap_isComputing(handle);
  }

  public boolean hasData()
  {
    return getResultCount() > 0;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  public int getResultCount()
  {
    return handle == 0 ? 0 : metmapsi.MetricMap_size(handle);
  }

  /** The value of the object, or null when the map has none. */
  public MetricResult getResult(SelectableObject object)
  {
    if (handle == 0 || !(object instanceof ui.data.common.NativeWrapper)) {
      return null;
    }
    long obj = ((ui.data.common.NativeWrapper) object).getPointer();
    if (!metmapsi.MetricMap_hasValue(handle, obj)) {
      return null;
    }
    return new MetricResult(metmapsi.MetricMap_getValue(handle, obj), metmapsi.MetricMap_getLabel(handle, obj), object);
  }

  public MetricResult computeForIOBank(IOBank bank)
  {
    return getResult(bank);
  }

  /** The values of all objects of the map. */
  public Iterator<MetricResult> getResults(PlaceApi api)
  {
    List<MetricResult> results = new ArrayList<MetricResult>();
    int n = getResultCount();
    for (int i = 0; i < n; i++) {
      results.add(new MetricResult(metmapsi.MetricMap_getValueAt(handle, i), metmapsi.MetricMap_getLabelAt(handle, i), null));
    }
    return results.iterator();
  }

  /** The values of the given objects that the map has. */
  public Iterator<MetricResult> evaluate(PlaceApi api, Collection<? extends SelectableObject> objects)
  {
    List<MetricResult> results = new ArrayList<MetricResult>();
    for (SelectableObject o : objects) {
      MetricResult r = getResult(o);
      if (r != null) {
        results.add(r);
      }
    }
    return results.iterator();
  }

  public FloorplanSession getSession()
  {
    return session;
  }

  /** The value of the bel; the placement tells which instance sits there. */
  public MetricResult computeForBel(Bel bel, PlaceApi api)
  {
    setPlaceApi(api);
    return getResult(bel);
  }

  public MetricResult computeForPblock(Pblock pblock)
  {
    return getResult(pblock);
  }

  public MetricResult computeForTile(Tile tile)
  {
    return getResult(tile);
  }

  public MetricResult computeForClockRegion(ClockRegion region)
  {
    return getResult(region);
  }
}
