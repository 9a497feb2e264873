/*
 * Walks native signal interfaces through the signali bindings, wrapping each pointer that next
 * returns in a new SignalInterface; releaseNative deletes the native iterator.
 */
package ui.data.signal;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class SigIfcIter extends NativeIterator {

	public SigIfcIter(long handle, OwnedWrapper parent)
	{
		super(handle, parent);
	}

	@Override
	public void releaseNative() 
	{
		signali.delete_SigIfcIter(handle);
	}

	public boolean hasNext()
	{
		return signali.SigIfcIter_hasNext(handle);
	}

	public SignalInterface nextInterface()
	{
		long ifc = signali.SigIfcIter_next(handle);
		return new SignalInterface(ifc);
	}
	
	



}
