/*
 * Steps through native signal buses via signali, hasNext first and then nextSignal, which wraps
 * each returned pointer in a new SignalBus; releaseNative frees the native iterator.
 */
package ui.data.signal;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class SignalBusIter extends NativeIterator {

	public SignalBusIter(long handle, OwnedWrapper parent)
	{
		super(handle, parent);
	}

	@Override
	public void releaseNative()
	{
		signali.delete_SigBusIter(handle);
	}

	public boolean hasNext() 
	{
		return signali.SigBusIter_hasNext(handle);
	}

	public SignalBus nextSignal() 
	{
		long signal = signali.SigBusIter_next(handle);
		return new SignalBus(signal);
	}

	
}
