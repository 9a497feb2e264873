/*
 * Groups a list of nets and interface connections under a name and a parent scope, splitting them
 * into one Bus per anchor node. When anAutoGen is set, the buses are built from the connections'
 * ends, and a supplied bus that equals the one built for the parent scope's anchor is reused.
 * Otherwise the supplied buses are taken as they are. Equality depends on the scope and the
 * connection set, not on the name or the buses.
 */
package ui.data.addr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;

public class NetBundle implements SelectableObject
{
    /**
     * When anAutoGen is false, aSubNets must not be null because it is passed to addAll. The
     * subNets field initializer runs before this body, so the list exists by the time buildSubNets
     * fills it.
     */
    public NetBundle(String aName, BlockContainer aScope, Collection<DesignItem> aConnList, ArrayList<Bus> aSubNets, boolean anAutoGen)
    {
        this.m_name = aName;
        this.parentScope = aScope;
        
        this.connections = new ArrayList<DesignItem>(aConnList.size());
        this.connections.addAll(aConnList);
        
        if (anAutoGen)
            buildSubNets(aSubNets);
        else
            subNets.addAll(aSubNets);
    }
    
    private void buildSubNets(ArrayList<Bus> aDefSubNets)
    {
        // Group the ends of all connections by anchor; ends on internal containers are kept, others are replaced by their anchored port
       HashMap<AnchorNode,ArrayList<Object>> dict = new HashMap<AnchorNode,ArrayList<Object>>();
        for(DesignItem anItem : connections)
        {
            if (anItem instanceof InterfaceConnection)
            {
              InterfaceConnection icon = (InterfaceConnection) anItem;
              for(Endpoint aBif : icon.getBifs())
              {
                  boolean internal = aBif instanceof BusEndpoint ?
                      ((BusEndpoint)aBif).getContainer().isInternal() : false;
                  // The anchor key always comes from the BifPort, even when the internal
                  // BusEndpoint itself is the item stored.
                  BifPort bif   = aBif instanceof BifPort ?
                      (BifPort)aBif : ((BusEndpoint)aBif).getBifPort();
                  ArrayList<Object> nodes = dict.computeIfAbsent(bif.getAnchor(), k -> new ArrayList<Object>());
                  
                  if (internal)
                      nodes.add(aBif);
                  else
                      nodes.add(bif);
              }
            }
            else if (anItem instanceof Net)
            {
                Net aNet = (Net) anItem;
                for(Port aPort : aNet.getEnds())
                {
                    boolean internal = aPort instanceof BlockPort ?
                            ((BlockPort)aPort).getContainer().isInternal() : false;
                    // Likewise, a Pin supplies the anchor key even when the internal BlockPort is
                    // what gets stored.
                    Pin pin = aPort instanceof Pin ? (Pin)aPort : ((BlockPort)aPort).getPin();
                    ArrayList<Object> nodes = dict.computeIfAbsent(pin.getAnchor(), k -> new ArrayList<Object>());
                    
                    if (internal)
                        nodes.add(aPort);
                    else
                        nodes.add(pin);
                }
            }
        }
        
        // Bus order follows HashMap iteration, so callers should not rely on any order of subNets.
        for(Map.Entry<AnchorNode,ArrayList<Object>> anEntry : dict.entrySet())
        {
           // Each group becomes one unnamed Bus. For the parent scope's anchor, a supplied bus
           // that is equal replaces it, which keeps that bus's identity.
           Bus aBus = new Bus("", anEntry.getKey(), (Collection) anEntry.getValue());
           
           if (anEntry.getKey().equals(parentScope.getAnchor()) && aDefSubNets != null)
           {
               for(Bus bb: aDefSubNets)
               {
                   if (bb.equals(aBus))
                   {
                       aBus = bb;
                       break;
                   }
               }
           }
           subNets.add(aBus);
        }
    }
    
    public ArrayList<Bus> getSubNets()
    {
        return this.subNets;
    }

    /**
     * Keeps only the anchors that have a container.
     */
    public ArrayList<AnchorNode> getDriverNets()
    {
        ArrayList<AnchorNode> retval = new ArrayList<AnchorNode>();
        
        for(Bus aNet: getSubNets())
        {
            AnchorNode aMasterNode = aNet.getAnchor();
            if (aMasterNode.getContainer() != null)
                retval.add(aMasterNode);
        }
        
        return retval;
    }
    
    public BlockContainer getScope() 
    {
        return parentScope;
    }
    
    public Collection<DesignItem>    getConnections()
    {
        return connections;
    }
  
    private String m_name;
    private BlockContainer parentScope;
    private ArrayList<DesignItem> connections;
    private ArrayList<Bus> subNets = new ArrayList<Bus>();
    
    @Override
    public String getSelectableName(Object aContext)
    {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() 
    {
        return RsbObjectType.RSB_NET_BUNDLE;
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
    public String getName()
    {
        return this.m_name;
    }
    
    /**
     * Compares the connections by containment regardless of order, after checking that the sizes
     * and scopes match. The name and the buses are not compared.
     */
    @Override
	public boolean equals(Object aItem)
	{
		if (aItem instanceof NetBundle == false)
			return false;
		
		NetBundle ocon =  (NetBundle) aItem;
		if (connections.size() != ocon.connections.size())
			return false;
		
		if (parentScope.equals(ocon.parentScope) == false)
			return false;
		
		for(DesignItem aCon : connections)
		{
			if (ocon.connections.contains(aCon) == false)
				return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses only the connection count, which agrees with equals because equal bundles always
		// have the same number of connections.
		return this.connections.size();
	}
	

    public ArrayList<Bus> getBuses()
    {
        return getSubNets();
    }

    public BlockContainer getParent()
    {
        return getScope();
    }
}
