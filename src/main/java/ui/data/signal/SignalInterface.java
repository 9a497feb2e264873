/*
 * Wraps a native signal interface holding signals, buses and nested sub-interfaces, all read
 * through signali. Each collection comes in two forms: a create...Iter method that opens a fresh
 * native iterator, and a getter that drains it into a list, sorted by name where the getter sorts.
 * getParent and isWithin walk the interface tree upward, while partition and collectNested walk it
 * downward so a mixed selection lists nothing twice under a selected interface.
 */
package ui.data.signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.DataNode;
import ui.data.common.NameSortedList;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.utils.StringUtils2;

public class SignalInterface extends NativeWrapper implements SelectableObject, Self {

	public SignalInterface(long pointer) {
		super(pointer);
	}


	public String getName()
	{
		return signali.SigIfc_getName(handle);
	}

	@Override
	public String getSelectableName(Object context)
	{
		return getName();
	}
	
	@Override
 	public ObjectType getObjectType()
	{
		return ObjectType.PORT_INTERFACE;
	}
	
	@Override
	public String getTypeName()
	{
		return getObjectType().getName();
	}
	
	@Override
	public String getInfo(boolean expanded)
	{
		return "Signal Interface: " + getName();
	}
	
	public SignalInterface getParent()
	{
		long signalInterfacePointer = signali.SigIfc_getParentIfc(handle);
		// A zero pointer from the native side marks a top-level interface and is reported as null;
		// isWithin relies on this to end its walk.
		if(signalInterfacePointer == 0L)
			return null;
		return new SignalInterface(signalInterfacePointer);
	}

	/**
	 * Uses the flat iterator, so signals of nested sub-interfaces are included, in whatever order
	 * the native iterator yields.
	 */
	public List<Signal2> getFlatSignalList()
	{
		List<Signal2> out = new ArrayList<Signal2>();
		SignalIterator si = createFlatSignalIter();
		while(si.hasNext())
		{
			out.add(si.nextSignal());
		}
		return out;
	}
	
	public int getSignalCount()
	{
		return signali.SigIfc_signalCount(handle);
	}
	
	public SignalIterator createSignalIter()
	{
		long signalIterPointer = signali.SigIfc_createSignalIter(handle);
		return new SignalIterator(signalIterPointer, null);
	}
	
	
	public List<Signal2> getSortedSignals()
	{
		List<Signal2> sortedSignals = new ArrayList<Signal2>();
		// Gathers only the interface's direct signals, then sorts them in place with the shared
		// name comparator.
		for(Signal2 signal : createSignalIter())
			sortedSignals.add(signal);
		Collections.sort(sortedSignals, StringUtils2.nameComparator());
		return sortedSignals;
	}
	
	public Iterator<Signal2> getSignalIterator()
	{
		ArrayList<Signal2> signals = new ArrayList<Signal2>();
		SignalIterator si = createSignalIter();
		while(si.hasNext())
			signals.add(si.nextSignal());
		// Sorts a copy through NameSortedList and returns only an iterator over it.
		return new NameSortedList<Signal2>().sortedByName(signals).iterator();
	}
	
	
	public int getSigIfcCount()
	{
		return signali.SigIfc_sigIfcCount(handle);
	}
	
	public SigIfcIter createSigIfcIter()
	{
		long sigIfcIteratorPointer = signali.SigIfc_createSigIfcIter(handle);
		return new SigIfcIter(sigIfcIteratorPointer, null);
	}

	public Iterator<SignalInterface> getInterfaces()
	{
		ArrayList<SignalInterface> ifc = new ArrayList<SignalInterface>();
		SigIfcIter it = createSigIfcIter();
		while(it.hasNext())
			ifc.add(it.nextInterface());
		return new NameSortedList<SignalInterface>().sortedByName(ifc).iterator();
	}
	
	public int getFlatSignalCount()
	{
		return signali.SigIfc_flatSignalCount(handle);
	}
	
	public SignalIterator createFlatSignalIter()
	{
		long signalIterPointer = signali.SigIfc_createFlatSignalIter(handle);
		return new SignalIterator(signalIterPointer, null);		
	}
	
	
	public Iterator<Signal2> getFlatSignalIterator()
	{
		ArrayList<Signal2> signals = new ArrayList<Signal2>();
		SignalIterator si = createFlatSignalIter();
		while(si.hasNext())
			signals.add(si.nextSignal());
		return new NameSortedList<Signal2>().sortedByName(signals).iterator();
	}
	
	public SignalBusIter createSigBusIter()
	{
		long busIteratorPointer = signali.SigIfc_createSigBusIter(handle);
		return new SignalBusIter(busIteratorPointer, null);		
	}
	
	public Iterator<SignalBus> getBusIterator()
	{
		ArrayList<SignalBus> buses = new ArrayList<SignalBus>();
		SignalBusIter busIter = createSigBusIter();
		while(busIter.hasNext())
			buses.add(busIter.nextSignal());
		return new NameSortedList<SignalBus>().sortedByName(buses).iterator();
	}
	
	public static void partition(Collection<? extends SelectableObject> selected, Collection<SignalInterface> interfaces, Collection<SignalBus> buses, Collection<Signal2> signals)
	{
		//for each selected interface, collect its nested interfaces, buses and signals
		//and exclude them
		HashSet<SelectableObject> exclude = new HashSet<SelectableObject>();
		// First pass: every selected interface adds everything beneath it to the exclusion set, so
		// an item selected together with an enclosing interface is reported only through that
		// interface.
		for(SelectableObject so : selected)
		{
			if(so.getObjectType() == ObjectType.PORT_INTERFACE)
			{
				collectNested((SignalInterface)so, exclude);
			}
		}
		
		// Second pass sorts the remaining items by type. Example: selecting interface A, its
		// sub-interface B and a signal s inside B leaves only A in interfaces, because B and s are
		// excluded. The HashSet lookup depends on the objects' equals and hashCode.
		for(SelectableObject so : selected)
		{
			if(!exclude.contains(so))
			{
				switch((ObjectType)so.getObjectType())
				{
				case PORT:
					// Bus members are skipped, so a selected port is listed only when it is not
					// part of a bus.
					if(!((Signal2)so).isBusMember())
						signals.add((Signal2)so);
					break;
				case PORT_INTERFACE:
					interfaces.add((SignalInterface)so);
					break;
				case PORT_BUS:
					buses.add((SignalBus)so);
					break;
				case PORTS:
					// A PORTS entry is a DataNode whose children the assertions expect to be
					// non-bus signals; all of them are added.
					assert (so instanceof DataNode);
					for(Object o : ((DataNode)so).getChildren())
					{
						assert (o instanceof Signal2);
						assert (!((Signal2)o).isBusMember());
						signals.add((Signal2)o);
					}
					break;
				default:
					break;
				}
			}
			
		}
		
	}
	
	public static void partitionAll(Collection<SignalInterface> signalIfcs, Collection<SignalBus> signalBuses,  Collection<Signal2> signals, Collection<SignalInterface> interfaces, Collection<SignalBus> buses, Collection<Signal2> outSignals)
	{
		// Merges the three inputs into one selection, so that partition resolves nesting across
		// them exactly as it does for a mixed selection.
		ArrayList<SelectableObject> allSelectables = new ArrayList<SelectableObject>();
		allSelectables.addAll(signalIfcs);
		allSelectables.addAll(signalBuses);
		allSelectables.addAll(signals);
		partition(allSelectables, interfaces, buses, outSignals);
	}
	
	private static void collectNested(SignalInterface si, HashSet<SelectableObject> exclude)
	{
		// Recurses only through sub-interfaces; buses and signals are added at each level without
		// descending further, and recursion ends at interfaces that have no sub-interfaces.
		SigIfcIter subIfcIter = si.createSigIfcIter();
		while(subIfcIter.hasNext())
		{
			SignalInterface subIfc = subIfcIter.nextInterface();
			exclude.add(subIfc);
			collectNested(subIfc, exclude);
		}
		
		SignalBusIter subSigBusIter = si.createSigBusIter();
		while(subSigBusIter.hasNext())
		{
			SignalBus sb = subSigBusIter.nextSignal();
			exclude.add(sb);
		}
		
		SignalIterator subSigIter = si.createSignalIter();
		while(subSigIter.hasNext())
		{
			Signal2 sb = subSigIter.nextSignal();
			exclude.add(sb);
		}
	}
	
	public Collection<Signal2> getFlatSignalCollection()
	{
		ArrayList<Signal2> sigs = new ArrayList<Signal2>();
		SignalIterator it = createFlatSignalIter();
		while(it.hasNext())
		{
			sigs.add(it.nextSignal());
		}
		return sigs;
	}
	
	public boolean isWithin(SignalInterface ifc)
	{
		// Starts at this interface, so an interface is within itself. Example: with C inside B
		// inside A, C.isWithin(A) checks C, then B, then A and returns true; A.isWithin(C) reaches
		// a null parent and returns false.
		SignalInterface ifcWalker = this;
		while(ifcWalker != null)
		{
			if(ifcWalker.equals(ifc))
				return true;
			ifcWalker = ifcWalker.getParent();
		}
		return false;
	}

	@Override
	public TclAny self()
	{
		// Allocates an empty TclAny and has the native side fill it from this interface's pointer.
		TclAny self = new TclAny();
		signali.getTclAnyForInterface(getPointer(), self.getPointer());
		return self;
	}
	
	public String toString()
	{
		return getName();
	}

	/** Same as getFlatSignalCollection: every port of the interface and its sub-interfaces. */
	public Collection<Signal2> getSignals()
	{
		return getFlatSignalCollection();
	}

	/** Same as getSignals. */
	public Collection<Signal2> getPorts()
	{
		return getSignals();
	}
}
