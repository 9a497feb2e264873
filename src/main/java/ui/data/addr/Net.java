/*
 * Wraps a native net, which has one optional source port vector and any number of destination port
 * vectors. Port queries come from rsbi, and getEnds merges the source and destinations into one
 * list with the source first. getConnectedNets, getDriverEnd and getFanoutEnds cross hierarchy by
 * the same rule. A Pin anchored on block container data goes down through its linked node's net,
 * and a BlockPort on a non-internal container goes up through its pin's net. The debug-mark checks
 * read native option sets and free them afterwards.
 */
package ui.data.addr;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.Port.PortType;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.rsbi;
import ui.frmwork.rsbcmdi;

public class Net extends DesignItem implements SelectableObject, Self
{
    public Net(long aHandle)
    {
        super(aHandle);
    }
    
    @Override
    public long getNativeHandle() 
    {
        return rsbi.RSBNet_SWIGUpcast(this.handle);
    }
    
    public BlockContainer getParent()
    {
        return new BlockContainer(rsbi.RSBNet_getParent(this.handle));
    }
	
    public PortVec getSrcPortVec()
    {
        long portVecHandle = rsbi.RSBNet_getSrcPortVec(this.handle);
        if (portVecHandle != 0)
            return new PortVec(portVecHandle);
        
        return null;
    }
    
    /**
     * Prefers the source port. Without one, it falls back to the first destination port, and
     * returns null when the net has no ends at all.
     */
    public Port getFirstSrcPort()
    {
    	  if (getSrcPortVec() != null)
    	        return getSrcPortVec().getPort();
    	    
    	    EndPortIter it = createDstPortVecIter();
    	    if (it.hasNext())
    	    {
    	        return it.nextPortVec().getPort();
    	    }
    	    
    	    return null;
    }
    
    @Override
    public TclAny self()
    {
        TclAny retval = new TclAny();
        rsbi.getTclAnyForRSBNet(getPointer(), retval.getPointer());
        return retval;
    }
    
    public PortType getSrcDirection()
    {
        PortVec srcPin = getSrcPortVec();
        if (srcPin != null)
            return srcPin.getPort().getSrcDirection();
        
        return PortType.UNDEF;
    }
    
    /**
     * Returns the first effective direction that is not UNDEF. It considers output pins not
     * anchored on block container data, and non-output block ports on internal containers. If no
     * end qualifies, it returns UNDEF.
     */
    public PortType getEffectiveDirection()
    {
        for (Port anEnd: getEnds())
        {
            if (anEnd instanceof Pin)
            {
                Pin thePin = (Pin) anEnd;

                if ((thePin.getAnchor() instanceof BlockContainerData) == false)
                {
                    if (thePin.getDirection().equals(Direction.OUTPUT))
                    {
                        PortType theType= thePin.getEffectiveDirection();
                        if (theType.equals(PortType.UNDEF) == false)
                            return theType;
                    }
                }
            }
            else
            {
                BlockPort busPin = (BlockPort) anEnd;
                if (busPin.getContainer().isInternal())
                {
                    if (busPin.getDirection().equals(Direction.OUTPUT) == false)
                    {
                        PortType theType = busPin.getEffectiveDirection();
                        if (theType.equals(PortType.UNDEF) == false)
                            return theType;

                    }
                }
            }
        }

        return PortType.UNDEF;
    }
    
    /**
     * The source port comes first when present, then the destinations in native iterator order.
     * For example, a source plus two destinations gives a list of three.
     */
    public Collection<Port> getEnds()
    {
        PortVec srcVec = getSrcPortVec();
        ArrayList<Port> srcList = new ArrayList<Port>();
        if (srcVec != null)
            srcList.add(srcVec.getPort());
        
        EndPortIter it = createDstPortVecIter();
        while (it.hasNext())
        {
            PortVec aVec = it.nextPortVec();
            srcList.add(aVec.getPort());
        }
        
        return srcList;
    }
    
    /**
     * Climbs from this net toward the real driver. Each step takes the current source port and
     * crosses a hierarchy boundary when that port allows it. The walk stops and returns that port
     * once no further net, or no further source, exists. It returns null if this net has no
     * source, or if the climb comes back to a net it has already seen.
     */
    public Port getDriverEnd()
    {
        ArrayList<Net> visited = new ArrayList<Net>();
        
        Net curNet = this;
        while (visited.contains(curNet) == false)
        {
            visited.add(curNet);
            
            PortVec portVec = curNet.getSrcPortVec();
            
            curNet = null;
            
            if (portVec == null)
                break;
            
            Port thePort = portVec.getPort();

            if (thePort instanceof Pin)
            {
                Pin aPin = (Pin) thePort;
                
                if (aPin.getAnchor() instanceof BlockContainerData)
                    curNet = aPin.getLinkedNode().getNet();
            }
            else
            {
                BlockPort busPort = (BlockPort)thePort;
                if (busPort.getContainer().isInternal() == false)
                    curNet = busPort.getPin().getNet();
            }

            if (curNet == null || curNet.getSrcPortVec() == null || curNet.getSrcPortVec().getPort() == null)
                return thePort;
        }

        return null;
    }
    
    /**
     * Only this net's own source is used, with no hierarchy climb. It returns the anchor of the
     * block port's container or the pin's own anchor, and null when there is no source.
     */
    public AnchorNode getDriverNet()
    {
    	PortVec portVec = getSrcPortVec();
    	if (portVec != null)
    	{
    		Port thePort = portVec.getPort();
    		if (thePort != null)
    		{
	    		if (thePort instanceof BlockPort)
	        	{
	        		BlockPort busPort = (BlockPort) thePort;
	        		return busPort.getContainer().getAnchor();
	        	}
	        	else
	        	{
	        		Pin thePin = (Pin) thePort;
	        		return thePin.getAnchor();
	        	}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Collects ends over every connected net. Block ports on internal containers come first, then
     * pins not anchored on block container data. Crossing ends of either kind are left out.
     */
    public ArrayList<Port> getFanoutEnds()
    {
        ArrayList<Port> retval = new ArrayList<Port>();
        
        ArrayList<Port> externals = new ArrayList<Port>();
        
        Collection<Net> connNets = getConnectedNets();
        for (Net aNet: connNets)
        {
            for (Port aPort: aNet.getEnds())
            {
                if (aPort instanceof Pin)
                {
                    Pin aPin = (Pin) aPort;
                    
                    if ((aPin.getAnchor() instanceof BlockContainerData) == false)
                        externals.add(aPort);
                }
                else if (aPort instanceof BlockPort)
                {
                    BlockPort busPin = (BlockPort) aPort;
                    if (busPin.getContainer().isInternal() == true)
                        retval.add(aPort);
                }
            }
        }
        
        retval.addAll(externals);
        return retval;
    }
    
    public boolean isHardenedConnection()
    {
        return rsbi.RSBNet_isHardenedConnection(this.handle);
    }
    
    /**
     * Does a breadth-first walk that crosses hierarchy in both directions. A net can enter the
     * queue twice because only the result is checked when adding, so the check on pop keeps each
     * net in the result exactly once.
     */
    public Collection<Net> getConnectedNets()
    {
        Collection<Net> retval = new ArrayList<Net>();
        
        Deque<Net> uses = new ArrayDeque<Net>();
        uses.add(this);
        
        while (uses.size() > 0)
        {
            Net aNet = uses.pop();
            if (retval.contains(aNet))
                continue;
            retval.add(aNet);
            
            PortVec srcVec = aNet.getSrcPortVec();
            ArrayList<Port> connEnds = new ArrayList<Port>();
            
            if (srcVec != null)
                connEnds.add(srcVec.getPort());
            
            for (EndPortIter endIt = aNet.createDstPortVecIter(); endIt.hasNext(); )
            {
                connEnds.add(endIt.nextPortVec().getPort());
            }
            
            for (Port aPort: connEnds)
            {
                if (aPort instanceof Pin)
                {
                    Pin aPin = (Pin) aPort;
                    
                    if (aPin.getAnchor() instanceof BlockContainerData)
                    {
                        Net netCon = aPin.getLinkedNode().getNet();
                        if (netCon != null && retval.contains(netCon) == false)
                            uses.add(netCon);
                    }
                }
                else 
                {
                    BlockPort busPin = (BlockPort) aPort;
                    if (busPin.getContainer().isInternal() == false)
                    {
                        Net netCon = busPin.getPin().getNet();
                        if (netCon != null && retval.contains(netCon) == false)
                            uses.add(netCon);
                    }
                }
            }
        }
        
        return retval;
    }
    
    /**
     * aName chooses between the DEBUG and MARK_DEBUG attributes. Only a case-insensitive "true"
     * value gives true, and a zero option handle gives false.
     */
    public boolean isDebugMarked(boolean aName)
    {
    	boolean retval = false;
    	
    	long coHandle = rsbcmdi.HRSBTcCommands_getNetOptions(this.getPointer());
    	if (coHandle != 0)
    	{
    		CommonOptionSet optSet = new CommonOptionSet(coHandle,  false);
    		CommonOption opt = optSet.findOption(aName ? "HDL_ATTRIBUTE.DEBUG" : "HDL_ATTRIBUTE.MARK_DEBUG");
    		
    		if (opt != null)
    		{
	    		String valStr = optSet.getOptionValue(opt);
    			if (valStr != null && valStr.length() > 0)
    				retval = (valStr.compareToIgnoreCase("true") == 0);
    		}
    		
    		optSet.releaseNative();
    		
    	}
    	
    	return retval;
    }
    
    /**
     * Counts one for a present source plus the destination count. For example, a source and three
     * destinations give 4, and no source with three destinations gives 3.
     */
    public long getNumEnds()
    { return (int) (( getSrcPortVec() != null ? 1 : 0) + getNumDstPortVecs());
    }
    
    public long getNumDstPortVecs()
    {
        return rsbi.RSBNet_getNumDstPortVecs(this.handle);
    }
    
    /**
     * Returns null when the native side finds no destination vector for aPort.
     */
    public PortVec getDstPortVecByPort(Port aPort)
    {
        long portvecHandle = rsbi.RSBNet_getDstPortVecByPort(this.handle, aPort.getHandle());
        if (portvecHandle != 0)
	        return new PortVec(portvecHandle);
        
        return null;
    }
    
    /**
     * The iterator is created with a null owner.
     */
    public EndPortIter createDstPortVecIter()
    {
        long iterHandle = rsbi.RSBNet_createDstPortVecIter(this.handle);
        return new EndPortIter(iterHandle, null);
    }
    
    @Override
    public String getFullName()
    {
 	   return rsbi.RSBNet_getFullName(handle);
    }
     @Override
     public String getSelectableName(Object aContext)
     {
         return getName();
     }

     @Override
     public ObjectType2 getObjectType() 
     {
         return RsbObjectType.RSB_NET;
     }

     @Override
     public String getTypeName() 
     {
         return getObjectType().getName();
     }

     @Override
     public String getInfo(boolean short_version) 
     {
         return "";
     }  
     
     @Override
     public String toString()
     {
         return getName();
     }

    public int getConnectionCount()
    {
        return rsbi.Net_getConnectionCount(handle);
    }

    /**
     * Returns null when the native side gives a zero pointer.
     */
    public EndPortIter getEndIterator()
    {
        long ptr = rsbi.Net_getEndIterator(handle);
        return ptr != 0 ? new EndPortIter(ptr) : null;
    }

    public ArrayList<DesignItem> getMembers()
    {
        return new ArrayList<DesignItem>(getEnds());
    }

    public int getNumLoads()
    {
        return rsbi.Net_getNumLoads(handle);
    }

    public ArrayList<Port> getPorts()
    {
        return NativeHandles.list(rsbi.Net_getPorts(handle), p -> AddrBase.designItemFor(p, Port.class));
    }

    public PortVec getSource()
    {
        long ptr = rsbi.Net_getSource(handle);
        return ptr != 0 ? new PortVec(ptr) : null;
    }

    public SelectableObject getTarget()
    {
        return (SelectableObject) AddrBase.fromPointer(rsbi.Net_getTarget(handle));
    }

    public boolean isConnected(boolean flag)
    {
        return rsbi.Net_isConnected(handle, flag);
    }

    public boolean isHardenedNet()
    {
        return rsbi.Net_isHardenedNet(handle);
    }

    public boolean isMarkedForDebug(boolean flag)
    {
        return rsbi.Net_isMarkedForDebug(handle, flag);
    }

    public Port getDriver()
    {
        return AddrBase.designItemFor(rsbi.Net_getDriver(handle), Port.class);
    }

    public Port getDriverRef()
    {
        return getDriver();
    }

    public ArrayList<Port> getPins()
    {
        return NativeHandles.list(rsbi.Net_getPins(handle), p -> AddrBase.designItemFor(p, Port.class));
    }

    public boolean isMarkDebug(boolean flag)
    {
        return rsbi.Net_isMarkDebug(handle, flag);
    }
}
