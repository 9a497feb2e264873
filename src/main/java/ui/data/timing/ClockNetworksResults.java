/*
 * Wraps a native set of clock network results, giving its name, node count and staleness plus a
 * lazily built label for its top bucket load. ClockNetBucket adapts one bucket load into a named,
 * counted display object.
 */
package ui.data.timing;

import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.common.NativeWrapper;
import ui.data.common.NoneObject;

public class ClockNetworksResults extends NativeWrapper {

	private FloorplanSession owner;

	private ClockLoadLabel topBucket;

	public ClockNetworksResults(final long handle, final FloorplanSession owner) {
		super(handle);
		this.owner = owner;
	}

	public String getName() {
		return timingi.ClockNetworksResults_getName(handle);
	}

	public ClockLoadLabel getTopObjects() {
		// Built once and cached; a zero handle returns null without caching, so later calls query
		// the native side again.
		if (topBucket == null) {
			final long tooBucketH = timingi.ClockNetworksResults_getTopObjects(handle);

			final ClockNetworkLoad bucket = tooBucketH != 0 ? new ClockNetworkLoad(tooBucketH) : null;
			if (bucket == null) {
				return null;
			}

			// The top load is expected to be a bucket; this is checked only when assertions are
			// on.
			assert bucket != null
			        && (bucket.getLoadType() == ClockNetworkLoad.LoadType.Bucket);

			topBucket = new ClockLoadLabel(bucket.getSelectable(), bucket);
		}

		return topBucket;
	}

	public long getNodeCount() {
		return timingi.ClockNetworksResults_getNodeCount(getPointer());
	}

	public boolean isStale() {
		return timingi.ClockNetworksResults_isStale(getPointer());
	}

	public static class ClockNetBucket extends NoneObject {
		private ClockNetworkLoad bucket;

		public ClockNetBucket(final ClockNetworkLoad bucket) {
			super(ObjectType.CLOCK_NET_BUCKET);
			this.bucket = bucket;
			setName(this.bucket.getLoadName());
			setCount(this.bucket.getSize());
		}

		@Override
		public boolean equals(final Object obj) {
			// Equality compares hash codes, which follow the wrapped load's hashCode shifted by
			// 41.
			return (obj instanceof ClockNetBucket && obj.hashCode() == hashCode());
		}

		@Override
		public int hashCode() {
			return bucket.hashCode() + 41;
		}
	}
}
