/*
 * Wraps a native interface connection, which joins two main endpoints (A and B) plus any monitor
 * and broadcast endpoints. Most queries go straight to rsbi on the handle. The traversal methods
 * collect the endpoints through getBifs and then cross hierarchy boundaries to reach linked
 * connections. A BifPort anchored on block container data leads down to its connected end, and a
 * BusEndpoint on a non-internal container leads up to its bif port. getConnectedInterfaces,
 * findGenericBifType, getVlnv and findActiveBif all depend on that crossing rule.
 */
package ui.data.addr;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.rsbi;
import ui.frmwork.rsbcmdi;

public class InterfaceConnection extends DesignItem implements SelectableObject, Self
{
    public InterfaceConnection(long aHandle)
    {
        super(aHandle);
    }
    
    @Override
    public long getNativeHandle() 
    {
        return rsbi.RSBInterfaceConnection_SWIGUpcast(this.handle);
    }
    
    @Override
    public String getFullName()
    {
        return rsbi.RSBInterfaceConnection_getFullName(this.handle);
    }
    
    public BlockContainer getParent()
    {
        return new BlockContainer(rsbi.RSBInterfaceConnection_getParent(this.handle));
    }
    
    public Endpoint getBifA()
    {   
       return AddrBase.bifFromHandle(rsbi.RSBInterfaceConnection_getBifA(this.handle));
    }
    
    public Endpoint getBifB()
    {
        return AddrBase.bifFromHandle(rsbi.RSBInterfaceConnection_getBifB(this.handle));
    }
    
    /**
     * Returns A for any endpoint that is not A, including one that does not belong to this
     * connection.
     */
    public Endpoint getOtherBif(Endpoint aBif)
    {
        if (aBif.equals(getBifA()))
            return getBifB();
        
        return getBifA();
    }
    
    public int getNumMonBifs()
    {
        return rsbi.RSBInterfaceConnection_getNumMonBifs(this.handle);
    }
    
    public int getNumBroadcastBifs()
    {
        return rsbi.RSBInterfaceConnection_getNumBroadcastBifs(this.handle);
    }
    
    public BifIter createMonBifIter()
    {
        return new BifIter(rsbi.RSBInterfaceConnection_createMonBifIter(this.handle), null);
    }
    
    public BifIter createBroadcastBifIter()
    {
        return new BifIter(rsbi.RSBInterfaceConnection_createBroadcastBifIter(this.handle), null);
    }
    
    /**
     * Collects the endpoints in this order: A, B, then the monitor endpoints, then the broadcast
     * endpoints. A or B is left out when it is null.
     */
    public Collection<Endpoint> getBifs()
    {
        ArrayList<Endpoint> retval = new ArrayList<Endpoint>();
        
        if (getBifA() != null)
            retval.add(getBifA());
        if (getBifB() != null)
            retval.add((getBifB()));
              
        BifIter itMon = createMonBifIter();
        while (itMon.hasNext())
            retval.add(itMon.nextBif());
        
        BifIter itBcast = createBroadcastBifIter();
        while (itBcast.hasNext())
            retval.add(itBcast.nextBif());
        
        return retval;
    }
    
    /**
     * Does a breadth-first walk: add appends to the tail and pop takes from the head. The result
     * starts with this connection and holds each reachable connection once, because a candidate is
     * skipped if it is already in the result or still queued.
     */
    public Collection<InterfaceConnection> getConnectedInterfaces()
    {
        Collection<InterfaceConnection> retval = new ArrayList<InterfaceConnection>();
        
        Deque<InterfaceConnection> uses = new ArrayDeque<InterfaceConnection>();
        uses.add(this);
        
        while (uses.size() > 0)
        {
            InterfaceConnection bfCon = uses.pop();
            retval.add(bfCon);
            
            Collection<Endpoint> busEnds = bfCon.getBifs();
            for(Endpoint anEnd : busEnds)
            {
                // A port anchored on block container data goes down into that container through
                // its connected end.
                if (anEnd instanceof BifPort)
                {
                    BifPort busPort = (BifPort) anEnd;
                    if (busPort.getAnchor() instanceof BlockContainerData)
                    {
                        BusEndpoint theBf = busPort.getConnectedEnd();
                        InterfaceConnection busCon = theBf.getInterfaceConnection();
                        if (busCon != null && retval.contains(busCon) == false && uses.contains(busCon) == false)
                            uses.add(busCon);
                    }
                }
                else
                {
                    // A BusEndpoint on a non-internal container goes up to the connection of its
                    // bif port. Ends on internal containers stop the walk.
                    BusEndpoint busEnd = (BusEndpoint) anEnd;
                    if (busEnd.getContainer().isInternal() == false)
                    {
                        InterfaceConnection busCon =  busEnd.getBifPort().getInterfaceConnection();
                        if (busCon != null && retval.contains(busCon) == false && uses.contains(busCon) == false)
                            uses.add(busCon);
                    }
                }
            }                 
        }
        
        return retval;
    }

    /**
     * Checks the whole hierarchical group and not only this connection's own endpoints, so each
     * call repeats the full traversal.
     */
    public boolean containsBif(Endpoint bif) 
    {
    	for(InterfaceConnection icon : getConnectedInterfaces())
    	{
    		if (icon.getBifs().contains(bif))
    			return true;
    	}
    	return false;
    }
    
    public boolean isHardenedConnection()
    {
        return rsbi.RSBInterfaceConnection_isHardenedConnection(this.handle);
    }
    
    /**
     * Does a depth-first walk (push and pop both use the head) over the same hierarchy crossings
     * as getConnectedInterfaces. It returns the bus type of the first endpoint that does not cross
     * a boundary, and Generic when every endpoint only leads onward.
     */
    public Endpoint.BusType findGenericBifType()
    {
        Deque<InterfaceConnection> uses = new ArrayDeque<InterfaceConnection>();
        uses.add(this);
        
        ArrayList<InterfaceConnection> visited = new ArrayList<InterfaceConnection>();
        
        while (uses.size() > 0)
        {
            InterfaceConnection bfCon = uses.pop();
            visited.add(bfCon);
            
            Collection<Endpoint> busEnds = bfCon.getBifs();
            for(Endpoint anEnd : busEnds)
            {
                if (anEnd == null)
                    continue;
                
                if (anEnd instanceof BifPort)
                {
                    BifPort busPort = (BifPort) anEnd;
                    if (busPort.getAnchor() instanceof BlockContainerData)
                    {
                        BusEndpoint theBf = busPort.getConnectedEnd();
                        InterfaceConnection busCon = theBf.getInterfaceConnection();
                        // Only already-expanded connections are checked here, so a connection can
                        // be pushed twice. It is then expanded again, which wastes work but does
                        // not loop forever because visited grows.
                        if (busCon != null && visited.contains(busCon) == false)
                            uses.push(busCon);
                    }
                    else
                        return anEnd.getBusType();
                }
                else if (anEnd instanceof BusEndpoint)
                {
                    BusEndpoint busEnd = (BusEndpoint) anEnd;
                    if (busEnd.getContainer().isInternal() == false)
                    {
                        InterfaceConnection busCon =  busEnd.getBifPort().getInterfaceConnection();
                        if (busCon != null && visited.contains(busCon) == false)
                        	uses.push(busCon);
                    }
                    else
                        return anEnd.getBusType();
                }
            }                 
        }
        
        return Endpoint.BusType.Generic;
    }
    
    /**
     * Uses the same depth-first walk and stopping rule as findGenericBifType but returns the VLNV
     * name of the stopping endpoint. If no such endpoint exists, it returns the literal "Unknown".
     */
    public String getVlnv()
    {
        Deque<InterfaceConnection> uses = new ArrayDeque<InterfaceConnection>();
        uses.add(this);
        
        ArrayList<InterfaceConnection> visited = new ArrayList<InterfaceConnection>();
        
        while (uses.size() > 0)
        {
            InterfaceConnection bfCon = uses.pop();
            visited.add(bfCon);
            
            Collection<Endpoint> busEnds = bfCon.getBifs();
            for(Endpoint anEnd : busEnds)
            {
                if (anEnd == null)
                    continue;
                
                if (anEnd instanceof BifPort)
                {
                    BifPort busPort = (BifPort) anEnd;
                    if (busPort.getAnchor() instanceof BlockContainerData)
                    {
                        BusEndpoint theBf = busPort.getConnectedEnd();
                        InterfaceConnection busCon = theBf.getInterfaceConnection();
                        if (busCon != null && visited.contains(busCon) == false)
                            uses.push(busCon);
                    }
                    else
                        return anEnd.getVlnvName();
                }
                else if (anEnd instanceof BusEndpoint)
                {
                    BusEndpoint busEnd = (BusEndpoint) anEnd;
                    if (busEnd.getContainer().isInternal() == false)
                    {
                        InterfaceConnection busCon =  busEnd.getBifPort().getInterfaceConnection();
                        if (busCon != null && visited.contains(busCon) == false)
                        	uses.push(busCon);
                    }
                    else
                        return anEnd.getVlnvName();
                }
            }                 
        }
        
        return "Unknown";
    }
    
    /**
     * aName true reads HDL_ATTRIBUTE.DEBUG and false reads HDL_ATTRIBUTE.MARK_DEBUG. The result is
     * true only when the value equals "true" ignoring case, so "TRUE" gives true, while "1", an
     * empty value, a missing option or a zero handle give false.
     */
    public boolean isDebugMarked(boolean aName)
    {
    	boolean retval = false;
    	
    	long coHandle = rsbcmdi.HRSBTcCommands_getIntfNetOptions(this.getPointer());
    	if (coHandle != 0)
    	{
    		CommonOptionSet optSet = new CommonOptionSet(coHandle,  false);
    		CommonOption opt;
    		if (aName)    opt = optSet.findOption("HDL_ATTRIBUTE.DEBUG");
    		else                  opt = optSet.findOption("HDL_ATTRIBUTE.MARK_DEBUG");

    		if (opt != null)
    		{
	    		String valStr = optSet.getOptionValue(opt);
    			if (valStr != null && valStr.length() > 0)
    				retval = (valStr.compareToIgnoreCase("true") == 0);
    		}
    		
    		// The option set is created with false and freed here after the value has been read.
    		optSet.releaseNative();    		
    	}
    	
    	return retval;
    }
    
    
    /**
     * Works like isDebugMarked but reads SIM_ATTRIBUTE.MARK_SIM. A value of "True" gives true, and
     * anything else gives false.
     */
    public boolean isSimMarked()
    {
    	boolean retval = false;
    	
    	long coHandle = rsbcmdi.HRSBTcCommands_getIntfNetOptions(this.getPointer());
    	if (coHandle != 0)
    	{
    		CommonOptionSet optSet = new CommonOptionSet(coHandle,  false);
    		CommonOption opt;

    		opt = optSet.findOption("SIM_ATTRIBUTE.MARK_SIM");
    		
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
     * Visits the group in breadth-first order. In each connection it takes A unless A is null or
     * slave-like, in which case it takes B without checking B's mode. It returns the first chosen
     * end that lies at a leaf: a BusEndpoint on an internal container, or a BifPort not anchored
     * on block container data.
     */
    public Endpoint findActiveBif()
    {
        for(InterfaceConnection bif : getConnectedInterfaces())
        {
        	Endpoint anEnd = bif.getBifA();
        	if (anEnd == null || anEnd.getConnType().isSlaveLike())
        		anEnd = bif.getBifB();
        	
        	if (anEnd == null)
        		continue;
        	
        	if (anEnd instanceof BusEndpoint)
        	{
        		BusEndpoint busEnd = (BusEndpoint) anEnd;
                if (busEnd.getContainer().isInternal())
                {
                    return anEnd;
                }
        	}
        	else
        	{
        		BifPort busPort = (BifPort) anEnd;
        		if (busPort.getAnchor() instanceof BlockContainerData == false)
        			return anEnd;
        	}
        }
        return null;
    }
    
    /**
     * Looks only at this connection's A and B, not the hierarchical group. It returns the anchor
     * of the first non-null end that is not slave-like, and null when both are skipped.
     */
    public AnchorNode getDriverNet()
    {
    	this.getBifA();
    	ArrayList<Endpoint> bifs = new ArrayList<Endpoint>();
    	bifs.add(this.getBifA());
    	bifs.add(this.getBifB());
    	for(Endpoint anEnd : bifs)
    	{
    		if (anEnd == null || anEnd.getConnType().isSlaveLike())
    			continue;
   			return (anEnd instanceof BusEndpoint) ? ((BusEndpoint) anEnd).getContainer().getAnchor() : ((BifPort) anEnd).getAnchor();
    	}
    	
    	return null;
    }

    /**
     * Has the native side fill a new TclAny with this connection's Tcl form.
     */
    @Override
    public TclAny self() 
    {
        TclAny retval = new TclAny();
        rsbi.getTclAnyForBifConn(getPointer(), retval.getPointer());
        return retval;
    }
    @Override
    
    public String getSelectableName(Object aContext)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() 
    {
        return RsbObjectType.RSB_INTERFACE_CONN;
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

    /**
     * Runs a fresh depth-first traversal on every call, with no cached result.
     */
    public Endpoint.BusType getBusType()
    {
        return findGenericBifType();
    }

    public ArrayList<Endpoint> getEndpoints()
    {
        return NativeHandles.list(rsbi.InterfaceConnection_getEndpoints(handle), p -> AddrBase.designItemFor(p, Endpoint.class));
    }

    public ArrayList<DesignItem> getMemberItems()
    {
        // Makes a copy of getBifs, so changes to the list do not affect the connection.
        return new ArrayList<DesignItem>(getBifs());
    }

    public ArrayList<Pin> getPins()
    {
        return NativeHandles.list(rsbi.InterfaceConnection_getPins(handle), Pin::new);
    }

    public boolean isConnected(boolean flag)
    {
        return rsbi.InterfaceConnection_isConnected(handle, flag);
    }

    public boolean isMarkedForDebug(boolean flag)
    {
        return rsbi.InterfaceConnection_isMarkedForDebug(handle, flag);
    }

    public Endpoint getFirstEnd()
    {
        return getBifA();
    }

    public Endpoint getSecondEnd()
    {
        return getBifB();
    }

    public boolean isMarkDebug(boolean flag)
    {
        return rsbi.InterfaceConnection_isMarkDebug(handle, flag);
    }
}
