package ui.data;

import ui.data.common.AttrTarget;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import ui.data.ahier.CellDefinition;
import ui.data.ahier.Hierarchy;
import ui.data.ahier.HierarchyNet;
import ui.data.ahier.HierarchyNode;
import ui.data.common.NameSortedList;
import ui.data.common.TclAny;
import ui.data.device.bel.Bel;
import ui.data.device.bel.BelPin;
import ui.data.device.chip.Chip;
import ui.data.device.clock.ClockRegion;
import ui.data.device.site.Site;
import ui.data.device.site.SitePin;
import ui.data.fed.RouteApi;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.pblock.Pblock;
import ui.data.netlist.CellDefinitionProvider;
import ui.data.netlist.CellView;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.iter.InstTermIterator;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.iter.SinkIterator;
import ui.data.netlist.lhier;
import ui.data.place.PlaceApi;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.text.TextFormatter;

/**
 * A netlist instance. The hierarchy base gets the upcast pointer, while handle keeps the instance
 * pointer that the lhier calls expect.
 */
public final class CellInstance extends HierarchyNode
                                implements Comparable, ObjectDescriber, SelectableObject, CellDefinitionProvider, AttrTarget, ui.data.common.Self
{

	public CellInstance(long pInst) 
    {
		super(lhier.Instance_SWIGUpcast(pInst));
    	// getPointer returns this instance pointer, not the upcast one given to the superclass.
    	this.handle = pInst; 
    }	

    protected long handle;

	@Override
	public long getPointer() { return handle; }	
	
    @Override
    public ui.data.common.TclAny self()
    {
        TclAny s = new TclAny();
        lhier.getTclAnyForInstance(getPointer(), s.getPointer());
        return s;
    }

    public CellView getMasterCell()
    {
        return new CellView(lhier.Instance_getMasterViewLH(handle));
    }

    @Override
    public InstanceIterator getInstanceIter()
    {
        return new InstanceIterator(lhier.Instance_createInstanceIterLH(handle));
    }

    public SinkIterator getTermIter()
    {
        return new SinkIterator(lhier.Instance_createInstTermIterLH(handle), null);
    }

    /**
     * Depth-first preorder: each child is followed by all of its descendants. Recursion depth
     * equals hierarchy depth.
     */
    public Iterator<CellInstance> getAllSubInstances()
    {
    	ArrayList<CellInstance> r = 
    		new ArrayList<CellInstance>(512);
        InstanceIterator iter = getInstanceIter();
        Iterator subIter;
        CellInstance inst;
        while (iter.hasNext())
        {
        	inst = iter.nextInstance();
        	r.add(inst);
        	subIter = inst.getAllSubInstances();
        	while (subIter.hasNext())
        	{
        		r.add((CellInstance) subIter.next());
        	}
        }
        return r.iterator();
    }

    @Override
    public String toString()
    {
        String masterName = getMasterCell().getCell().getName();
        return getName() + " (" + masterName + ")";
    }

	@Override
	public String getName() { return lhier.Instance_getName(handle); }

	public String getMasterName() { return getMasterCell().getCell().getName(); }

	@Override
	public String getSelectableName(Object region) { return getName(); }

    @Override
    public ObjectType getObjectType() { return ObjectType.INSTANCE; }

    @Override
    public String getTypeName() { return "Cell"; }

    @Override
    public String getInfo(boolean html)
    {
        String r = "Cell: " + getName();
        if (html)
        {
            r = TextFormatter.toHtml(r);
        }
        return r;
    }

    @Override
    public int compareTo(Object another)
    {
        // Instances sort after Pblocks. Any other non-CellInstance argument throws
        // ClassCastException.
        if (another instanceof Pblock)
            return 1;
        CellInstance instance = (CellInstance) another;
        String aName = getName();
        String bName = instance.getName();
        return StringUtils2.getNameComparator().compare(aName, bName);
    }

    @Override
    public Collection getConnectedNets(Hierarchy hier)
    {
        ArrayList<Net> r = new ArrayList<Net>(getSizeHint());
        SinkIterator iter = getTermIter();
        Net net;
        while (iter.hasNext())
        {
            InstTerm t = iter.nextTerm();
            net = t.getNet();
            if (net != null) r.add(net);
        }
        return r;
    }

	/**
	 * Adds the connected terms of this cell, in name order, to pinTerms
	 * and returns the nets they connect to.
	 */
    public ArrayList<Net> collectTerms(ArrayList<InstTerm> pinTerms)
    {
        ArrayList<Net> r = new ArrayList<Net>(getSizeHint());
        Iterator terms = getPlacedTermsIterator();
        while (terms.hasNext())
        {
            InstTerm term = (InstTerm) terms.next();
			Net net = term.getNet();
			if (net != null)
			{
				pinTerms.add(term);
				r.add(net);
			}
        }
		return r;
    }
	
	/**
	 * returns nets connected to the instance.
	 */
    public ArrayList<HierarchyNet> collectNets() {
    	
    	ArrayList<HierarchyNet> netList = new ArrayList<HierarchyNet>(getSizeHint());
    	for(InstTerm instTerm : getNetlistTerms()) {
    		final Net net = instTerm.getNet();
    		if(net != null) {//exclude floating nets
    			netList.add(net);
    		}
    	}
    	return netList;
    }
    
    public ArrayList<HierarchyNet> routeNets(RouteApi routeApi, boolean forCache)
    {		
		return new ArrayList<HierarchyNet>(routeApi.getAllNets(Arrays.asList(new CellInstance[]{this}), forCache));
    }

   public ArrayList<InstTerm> getNetlistTerms(){
	   
	   ArrayList<InstTerm> taskTerms = new ArrayList<InstTerm>(getSizeHint());
	   for (SinkIterator sinkTermIter = getTermIter(); sinkTermIter.hasNext(); ) {
		   
		   InstTerm sinkTerm = sinkTermIter.nextTerm();
		   taskTerms.add(sinkTerm);
	   }
	   return taskTerms;
   }
  
   /**
    * Get a list of pairs for the placed terms of the instance.
    * @param placeApi
    * @return A list of pairs ((BelPin),(InstTerm))
    * NOTE: Only the ones that are placed will be returned.
    */
   public ArrayList<Pair2<BelPin, InstTerm>> getPlacedTerms(PlaceApi placeApi){
	   
	  final ArrayList<InstTerm> netListTerms = getNetlistTerms();
	  ArrayList<Pair2<BelPin, InstTerm>> placedTerms = new ArrayList<Pair2<BelPin,InstTerm>>(netListTerms.size());
	   for(InstTerm term : netListTerms){
		   for (BelPin pin : term.getPlacedPins(placeApi)) {
			   placedTerms.add(new Pair2<BelPin, InstTerm>(pin, term));
		   }
	   }
	   
	   return placedTerms;
   }
   
   /**
    * Get the terminal of this instance that is connected to the specified BelPin. 
    * @param placeApi
    * @param pin The BelPin whose associated term for this cell is required. 
    * @return The InstTerm, null if not available.
    */
   
   public InstTerm findTermAt(PlaceApi placeApi, BelPin pin){
	   
	   // All pairs are rebuilt on every call. The first pair with an equal pin wins.
	   for(Pair2<BelPin, InstTerm> temp: getPlacedTerms(placeApi)){
		   
		   final BelPin belPinAt = temp.getFirst();
		   if(belPinAt.equals(pin)){
			   return temp.getSecond();
		   }
	   }
	   
	   return null;
   }
   
   /**
    * Get the terminal of this instance that is connected to this site_pin. 
    * @param sitePin The SitePin whose associated term for this cell is required. 
    * @param coords Resolves the site pin of each term.
    * @return The InstTerm, null if not available.
    */
   public InstTerm findTermForSite(SitePin sitePin, CoordHolder coords) {

	   final ArrayList<InstTerm> netlistTerms = getNetlistTerms();

	   for (InstTerm iTerm : netlistTerms) {

		   SitePin instanceSitePin = coords.getSitePin(iTerm);
		   // Terms with no resolved site pin cannot match and are skipped.
		   if (instanceSitePin == null)
			   continue;

		   // We have sitepin; check it with the input site_pin
		   if (instanceSitePin.equals(sitePin)) {
			   return iTerm;
		   }
	   }

	   return null;
   }
   
   public Iterator getPlacedTermsIterator()
   {
   	   ArrayList<InstTerm> terms = new ArrayList<InstTerm>(getSizeHint());

	   for (SinkIterator sinkTermIter = getTermIter(); sinkTermIter.hasNext(); ) {
		   InstTerm sinkTerm = sinkTermIter.nextTerm();
		   terms.add(sinkTerm);
	   }

	   // Returns every term of the instance, ordered by NameSortedList.
	   NameSortedList s = new NameSortedList();
	   return s.sortedByName(terms).iterator();
   }

	public ArrayList<CellInstance> getMasterInstances()
	{
		return getMasterCell().getMasterInstances();
	}
	
    public int countMasterInstances()
    {
		CellView view = this.getMasterCell();
        return view.countMasterInstances();
    }

	public int countPins()
	{
		// Only connected terms are counted.
		return collectTerms(new ArrayList<InstTerm>()).size();
	}

    public static ArrayList<CellInstance> toInstanceList(Collection<SelectableObject> src)
    {
        ArrayList<CellInstance> r = new ArrayList<CellInstance>(src.size());
        for (SelectableObject selectable : src)
        {
            // Every element must be a CellInstance; anything else throws ClassCastException.
            CellInstance i = (CellInstance) selectable;
            r.add(i);
        }
        return r;
    }

	@Override
	public HierarchyNode nodeOf(Hierarchy hier)
	{
		return hier.nodeOf(this);
	}

	@Override
	public String describe(Hierarchy hier)
	{
		// Without a hierarchy, the plain instance name is used.
		return hier == null ? getName() : hier.nameIn(this);
	}
	
	/** The location of the instance in the placement; null without a placement. */
	public Bel getPlaceInfo(PlaceApi placement)
	{
        return placement != null ? placement.getInstLoc(this) : null;
	}
	
	public Site getSite(PlaceApi placement)
	{
		Bel loc = getPlaceInfo(placement);
		// Null when the instance has no location.
		return loc != null ? loc.getSite() : null;
	}
	
	/**
	 * The label the instance is shown and looked up by in the analysis tables: its hierarchical
	 * name in the netlist, or its own name without one.
	 */
	public String getSiteRegion(NetlistTreeView netlist)
	{
		return netlist != null ? netlist.getHierName(this) : getName();
	}

	public ClockRegion getSiteRegion(PlaceApi placement)
	{
		Site site = getSite(placement);
		return site != null ? site.getClockRegion(placement.getDevice()) : null;
	}
    
	public Chip getSiteSlot(PlaceApi placement)
	{
		Site site = getSite(placement);
		return site != null ? site.getChip() : null;
	}
	
    public boolean isPlaceable(FloorplanSession session) {
    	// An instance with no location in the placement is not placeable.
    	Bel instLoc = session.getPlaceApi().getInstLoc(this);
    	
		if (instLoc != null && instLoc.getSite() == null) {
			// With no site of its own, the cell borrows the location of its equivalent, taken from
			// the floorplan constraints' own placement.
			Pair2<CellInstance, CellInstance> equivCells = session
					.getFloorplanConstraints().findEquivalent(this);
			if (equivCells != null) {
				CellInstance equivInst = equivCells.getFirst();
				instLoc = session.getFloorplanConstraints().getPlaceApi().getInstLoc(equivInst);
			}
		}
		
		return instLoc != null && instLoc.getSite() != null && instLoc.getSite().hasSiteAttribute();
    }
    
    public boolean isLut(FloorplanSession session) {
    	Bel instLoc = session.getPlaceApi().getInstLoc(this);
    	// A placed cell asks its bel. Otherwise the master cell name decides case-insensitively,
    	// so "LUT6" counts as a LUT.
    	if ((instLoc != null ? instLoc.getElement() : null) != null) {
    		return instLoc.isLutBel();
    	} else {
    		CellDefinition cellDef = this.getMasterCell();
    		String cellName = cellDef != null ? cellDef.getCellName() : null;
    		return cellName != null && cellName.toLowerCase().contains("lut");
    	}
    }
    
    public int getPlacementCost(FloorplanSession session) {
    	Bel instLoc = session.getPlaceApi().getInstLoc(this);
		// Uses the same equivalent-cell fallback as isPlaceable. Without an equivalent, the cost
		// of the unsited location is returned.
		if (instLoc.getSite() == null) {
			Pair2<CellInstance, CellInstance> equivCells = session
					.getFloorplanConstraints().findEquivalent(this);
			if (equivCells != null) {
				CellInstance equivInst = equivCells.getFirst();
				instLoc = session.getFloorplanConstraints().getPlaceApi().getInstLoc(equivInst);
			}
		}
		return instLoc.getSiteCost();
    }
    
	@Override
	public CellDefinition getCellDefinition() {
		return this.getMasterCell();
	}

    public String getSelectableName(Hierarchy hierarchy)
    {
        return hierarchy != null ? hierarchy.getHierName(this) : getName();
    }

    /** The name of this instance in the hierarchy, from its top. */
    public String getHierarchicalName(Hierarchy hierarchy)
    {
        return getSelectableName(hierarchy);
    }

    /** Same as getHierarchicalName: the path of this instance from the top of the hierarchy. */
    public String getPathName(Hierarchy hierarchy)
    {
        return getHierarchicalName(hierarchy);
    }

    public String getQualifiedName(Hierarchy hierarchy)
    {
        return getHierarchicalName(hierarchy);
    }

    /** The instance that holds this one in the hierarchy; null at the top. */
    public CellInstance getParent(Hierarchy hierarchy)
    {
        return hierarchy.getParentInstance(this);
    }

    /** The direct child instances, in netlist order. */
    public ArrayList<CellInstance> getChildren()
    {
        ArrayList<CellInstance> children = new ArrayList<CellInstance>();
        for (InstanceIterator iter = getInstanceIter(); iter.hasNext();)
        {
            children.add(iter.nextInstance());
        }
        return children;
    }

    public int getChildCount()
    {
        return getChildren().size();
    }

    /** The pins of the instance, in netlist order. */
    public InstTermIterator instTerms()
    {
        return new InstTermIterator(lhier.Instance_createInstTermIterLH(handle), null);
    }

    /** The master cell of the instance when the netlist holds it; null otherwise. */
    public CellView getMaster(Hierarchy netlist)
    {
        return netlist != null && netlist.contains(this) ? getMasterCell() : null;
    }

    /** The full hierarchical path of the instance, as the engine shows it. */
    public String getDisplayPath()
    {
        return lhier.Instance_getHierName(handle);
    }

    /** Whether the instance is placed at a location of the placement. */
    public boolean isPlacedOn(PlaceApi placement)
    {
        return placement != null && placement.getInstLoc(this) != null;
    }

    /** Whether one of the instance's input pins is on the net. */
    public boolean isSink(ui.data.ahier.Net net)
    {
        for (InstTerm term : getNetlistTerms())
        {
            if (!term.isOutput() && net.equals(term.getNet()))
                return true;
        }
        return false;
    }

    // Flags the engine keeps for each instance.

    /** Whether the instance is a macro: a placed group of primitives such as a RAM or a carry chain. */
    public boolean isMacro() { return lhier.Instance_isMacro(handle); }

    /** Whether the instance lies inside a black box cell. */
    public boolean isInBlackBox() { return lhier.Instance_isInBlackBox(handle); }

    /** Whether the instance is part of the inside of a leaf cell, such as a primitive of a macro. */
    public boolean isInsideLeaf() { return lhier.Instance_isInsideLeaf(handle); }

    /** Whether the instance was made by the tools rather than taken from the design. */
    public boolean isInternal() { return lhier.Instance_isInternal(handle); }

    public boolean isPlaced() { return lhier.Instance_isPlaced(handle); }

    /** Whether the hierarchy of the instance was flattened into its parent. */
    public boolean isFlattened() { return lhier.Instance_isFlattened(handle); }

    /** Whether the contents of the instance were removed, leaving its boundary. */
    public boolean isHollow() { return lhier.Instance_isHollow(handle); }

    /** Whether the placement of the instance is locked. */
    public boolean isLocked() { return lhier.Instance_isLocked(handle); }

    public boolean isPlacementLocked() { return isLocked(); }

    /** Whether the placement of the instance is fixed. */
    public boolean isFixedInPlace() { return lhier.Instance_isFixed(handle); }

    public boolean isFixedPlacement() { return isFixedInPlace(); }

    /** Whether the instance shares its location with others. */
    public boolean isShared() { return lhier.Instance_isShared(handle); }

    /** The kind flag of the instance, as the engine reports it; the placer compares it with isShared. */
    public boolean getKind() { return lhier.Instance_getKind(handle); }

    /** Whether the instance is the alias of a shared instance rather than the instance itself. */
    public boolean isSharedAlias() { return lhier.Instance_isSharedAlias(handle); }

    /** Whether the instance sits inside another cell of its kind. */
    public boolean isNested() { return lhier.Instance_isNested(handle); }

    /** Whether the instance is of a cell of the unified simulation library. */
    public boolean isUnisimCell() { return lhier.Instance_isUnisim(handle); }

    public boolean isMarked() { return lhier.Instance_isMarked(handle); }

    public boolean isFlagged() { return lhier.Instance_isFlagged(handle); }

    /** Whether the instance is hidden from the views. */
    public boolean isHidden() { return lhier.Instance_isHidden(handle); }

    /** Whether the instance only reserves room for a cell still to come. */
    public boolean isPlaceholder() { return lhier.Instance_isPlaceholder(handle); }

    /** Whether the instance stands in for an instance of another netlist. */
    public boolean isProxy() { return lhier.Instance_isProxy(handle); }

    /** Whether the cell of the instance is not bound to a definition. */
    public boolean isUnbound() { return lhier.Instance_isUnbound(handle); }
}
