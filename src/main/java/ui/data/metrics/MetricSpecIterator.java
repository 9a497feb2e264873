/*
 * Adapts a native metric-specification iterator to java.util.Iterator; each next wraps the
 * returned pointer in a Metric that frees nothing itself.
 */
package ui.data.metrics;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

/**
 * Iterates over native metric specifications.
 */
public class MetricSpecIterator extends NativeIterator implements Iterator<Metric>
{
  public MetricSpecIterator(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }

  @Override
  public void releaseNative()
  {
    metmapsi.delete_MMSpecIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    // A zero handle answers false before any native call.
    return handle != 0 && metmapsi.MMSpecIter_hasNext(handle);
  }

  @Override
  public Metric next()
  {
    return new Metric(metmapsi.MMSpecIter_next(handle));
  }
}
