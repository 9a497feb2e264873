/*
 * Wraps a handle to a vector of metric specs: the no-argument constructor allocates one that this
 * wrapper owns, and releasing, sizing, iterating and appending each pass the handle to metmapsi.
 */
package ui.data.metrics;

import ui.data.common.OwnedWrapper;

public class MetricSpecVector extends OwnedWrapper
{
	public MetricSpecVector(long peer, boolean owning)
	{
		super(peer, owning);
	}

	public MetricSpecVector()
	{
		super(metmapsi.new_MetricSpecVec(), true);
	}

	@Override
	public void releaseNative()
	{
		metmapsi.delete_MetricSpecVec(handle);
	}

	public int size()
	{
		return metmapsi.MetricSpecVec_size(handle);
	}

	public MetricSpecIterator createIterator()
	{
		long ptr = metmapsi.MetricSpecVec_createIter(handle);
		// A zero pointer yields null rather than an iterator.
		if (ptr == 0)
			return null;

		return new MetricSpecIterator(ptr, this);
	}

	public void add(Metric m)
	{
		metmapsi.MetricSpecVec_push_back(handle, m.getHandle());
	}
}
