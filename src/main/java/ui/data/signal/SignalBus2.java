/*
 * Wraps a native vector of signal buses, which is filled by add and read back through size and
 * createIter.
 */
package ui.data.signal;

import java.util.Collection;

import ui.data.common.OwnedWrapper;

public class SignalBus2 extends OwnedWrapper {

	public SignalBus2()
	{
		// Creates a new native vector and passes true as the owner flag, where the pointer
		// constructor passes false for a vector made elsewhere.
		super(signali.new_SigBusVector(), true);
	}
	
	public SignalBus2(long sigBusVectorPtr)
	{
		super(sigBusVectorPtr, false);
	}
	
	public SignalBus2(Collection<SignalBus> signalBuses)
	{
		// Starts from an empty native vector, then pushes each bus in the collection's iteration
		// order.
		this();
		for(SignalBus sb : signalBuses)
			add(sb);
	}
	
	
	@Override
	public void releaseNative()
	{
		signali.delete_SigBusVector(handle);
	}
	
	public SignalBusIter createIter()
	{
		long busIter = signali.SigBusVector_createIter(handle);
		return new SignalBusIter(busIter, this);
	}

	public int size()
	{
		return signali.SigBusVector_size(handle);
	}
	
	public void add(SignalBus signalBus)
	{
		signali.SigBusVector_push_back(handle, signalBus.getPointer());
	}
}
