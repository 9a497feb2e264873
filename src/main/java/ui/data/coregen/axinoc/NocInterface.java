/*
 * Wraps one bus interface of a NoC and keeps its editable parameters in paramValues. Each name
 * maps to a vector whose element 0 is the current value and whose remaining elements are the
 * offered options. The constructor derives the slave, streaming and inter-NoC flags from the
 * BusInterface, then registers parameters through addParam. addParam takes the value from the bus
 * parameter or a default, and fills the options from the parameter's choices or from fixed lists.
 * The access-mode helpers and setParam later rewrite element 0 or the option tail in place.
 */
package ui.data.coregen.axinoc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.addr.Endpoint;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.utils.collections.CollectionUtils;

public class NocInterface implements SelectableObject
{
	private BusInterface definition;
	private boolean isIni = false;
	private String category;
	private String m_name;
	/**
	 * getParamValues returns this live map rather than a copy, so edits made by callers change
	 * this interface.
	 */
	private HashMap<String, Vector<String>> paramValues = new HashMap<String, Vector<String>>();
	/**
	 * Used by addParam to write a forced HBM traffic class back to the owning NoC.
	 */
	EventLocation owner;


	public HashMap<String, Vector<String>> getParamValues() {
		return paramValues;
	}

	public NocInterface(BusInterface iface, EventLocation owner)
	{
		this.owner = owner;
		definition = iface;
		m_name = definition.getName();
		category = definition.getBusParameter("CATEGORY").getValue();
		
		boolean isSlave = iface.getInterfaceMode() != BusInterface.INTERFACE_MODE_MASTER;
		String bif = definition.getAbstractionTypeVlnv().getKey();
		// Inter-NoC interfaces are recognized by ":ini" anywhere in the lower-cased
		// abstraction-type key.
		isIni = bif.toLowerCase().contains(":ini");
		boolean isStreaming = Endpoint.BusType.fromKey(bif) == Endpoint.BusType.AXI4Stream;
		
		
		// Add all of the parameters with the default value as the value at order 0
		// and the remaining elements are the complete set of available options.
		addParam(iface, "IS_SLAVE", isSlave ? "true" : "false");
		// Registered after IS_SLAVE, so from this point on addParam's slave-only branch can read
		// isSlave().
		addParam(iface, "IS_STREAMING", isStreaming ? "true" : "false");
		addParam(iface, "REGION", "auto");
		addParam(iface, "PHYSICAL_LOC", "auto");
		addParam(iface, "READ_WRITE_MODE", "READ_WRITE");
		addParam(iface, "DATA_WIDTH", "32");
		// Params that start out empty
		addEmptyParam(iface, "TDATA_NUM_BYTES");
		addEmptyParam(iface, "TDEST_WIDTH");
		// Slave-only parameters. Memory-mapped slaves also get outstanding-transaction limits, and
		// streaming slaves do not.
		if (isSlave) {
			// Params that start out empty
			addEmptyParam(iface, "R_TRAFFIC_CLASS");
			addEmptyParam(iface, "W_TRAFFIC_CLASS");
			addEmptyParam(iface, "R_LATENCY");
			addEmptyParam(iface, "R_RATE_LIMITER");
			addEmptyParam(iface, "W_RATE_LIMITER");
			if (!isStreaming) {
				addEmptyParam(iface, "NUM_READ_OUTSTANDING");
				addEmptyParam(iface, "NUM_WRITE_OUTSTANDING");			
			}
			addEmptyParam(iface, "R_MAX_BURST_LENGTH");
			addEmptyParam(iface, "W_MAX_BURST_LENGTH");
			addEmptyParam(iface, "CONNECTIONS");
			addEmptyParam(iface, "REMAPS");
			addEmptyParam(iface, "WRITE_BUFFER_SIZE");
		}
		// Only inter-NoC interfaces carry INI_STRATEGY.
		if (isIni)
			addParam(iface, "INI_STRATEGY", "auto");
	}
	
	public BusInterface getDefinition() { return definition; }
	
	public interface Matcher2<T> {
		  public boolean matches(T t, String s);
		}
	/**
	 * Stops at the first element the matcher accepts for s; an empty collection gives false.
	 */
	public static <T>boolean anyMatch(Collection<T> collection,
            Matcher2<T> matcher, String s) {
		List<T> result = new LinkedList<T>();
		for (T t : collection) {
			if (matcher.matches(t,s))
				return true;
		}
		return false;
	}
	private void addEmptyParam(BusInterface iface, String name)
	{
		addParam(iface, name, "");
	}
	private void addParam(BusInterface iface, String name, String defValue)
	{
		Vector<String> values = new Vector<String>();

		if (iface.getBusParameter(name) != null)
		{
			BusParameter param = iface.getBusParameter(name);
			if (param.getValue().isEmpty())
				values.add(defValue);
			else
				values.add(param.getValue());

			// A parameter with its own choice source supplies the options and skips every fixed
			// list below.
			if (!param.getChoiceSource().equalsIgnoreCase("none")) 
			{			
				StringList all = new StringList();
				param.collectChoices(all);
				values.addAll( 1, all.getItems() );
			} 
			else
			{
				// The containsKey guard keeps isSlave() from reading a missing IS_SLAVE entry,
				// which is the case while IS_SLAVE itself is being added.
				if (paramValues.containsKey("IS_SLAVE") && isSlave()) 
				{	
					// HBM slaves are held to BEST_EFFORT traffic with no other option. A different
					// stored value is replaced and written back through owner.setBusifParam, and a
					// value already equal to BEST_EFFORT is kept, also with no options.
					if (isHbm() && (name.equals("R_TRAFFIC_CLASS")  || (name.equals("W_TRAFFIC_CLASS")))) {
						if (!values.get(0).equals("BEST_EFFORT")) {
							values.clear();
							values.add("BEST_EFFORT");
							owner.setBusifParam(iface.getName(), name, "BEST_EFFORT");
						}
					} else if (name.equals("W_TRAFFIC_CLASS")) {
						StringList s = new StringList();
						s.addItem("BEST_EFFORT");
						s.addItem("ISOCHRONOUS");
						values.addAll(1, s.getItems() );
					}
					else if (name.equals("R_TRAFFIC_CLASS")) {
						// e.g. an empty stored R_TRAFFIC_CLASS on a non-HBM slave yields ["",
						// BEST_EFFORT, ISOCHRONOUS, LOW_LATENCY].
						StringList s = new StringList();
						s.addItem("BEST_EFFORT");
						s.addItem("ISOCHRONOUS");
						s.addItem("LOW_LATENCY");
						values.addAll(1, s.getItems() );
					}
					else if ((name.equals("R_MAX_BURST_LENGTH")  || (name.equals("W_MAX_BURST_LENGTH")))) {
						StringList s = new StringList();
						s.addItem("64");
						s.addItem("128");
						s.addItem("256");
						values.addAll(1, s.getItems() );
					}
					
				}
				if (name.equals("READ_WRITE_MODE")) {
					StringList s = new StringList();
					s.addItem("READ_ONLY");
					s.addItem("WRITE_ONLY");
					s.addItem("READ_WRITE");
					values.addAll(1, s.getItems() );				
				} 
				else if (name.equals("REGION")) {
					// the region gets no option list
				}
				else if (name.equals("PHYSICAL_LOC")) {
					values.addAll(1, getPhysicalLocations());
				}
				else if (name.equals("DATA_WIDTH")) {
					StringList all = new StringList();
					all.addItem("32");
					all.addItem("64");
					all.addItem("128");
					all.addItem("256");
					all.addItem("512");
					values.addAll(1, all.getItems() );	
				}
			}
		}
		else
		{				
			// A parameter missing from the bus interface keeps only its default, and
			// READ_WRITE_MODE is the only one that still gets options; a missing DATA_WIDTH, for
			// example, is just ["32"].
			values.add(defValue);
			if (name.equals("READ_WRITE_MODE")) {
				StringList s = new StringList();
				s.addItem("READ_ONLY");
				s.addItem("WRITE_ONLY");
				s.addItem("READ_WRITE");
				values.addAll(1, s.getItems() );				
			}
		}
		paramValues.put(name, values);
	}
	
	public boolean isMemoryController() {
		return m_name.startsWith("NOC_TO_MC") || m_name.startsWith("MC");
	}

	public boolean isHbm() {
		return getName().startsWith("HBM");
	}
	
	public boolean isIni() {
		return isIni;
	}
	/**
	 * An inter-NoC interface: its connections are set at both ends, so they get no local
	 * bandwidth or burst defaults and sort after the other interfaces.
	 */
	public boolean isExplicit() {
		return isIni();
	}
	public boolean isStreaming() {
		// IS_STREAMING, IS_SLAVE and READ_WRITE_MODE are always added by the constructor, so these
		// element-0 reads find an entry.
		return paramValues.get("IS_STREAMING").firstElement().equals("true");
	}
	public boolean isSlave() {
		return paramValues.get("IS_SLAVE").firstElement().equals("true");
	}
	public boolean isReadOnly() {
		return paramValues.get("READ_WRITE_MODE").firstElement().equals("READ_ONLY");
	}
	/**
	 * Narrows the access options to one direction plus READ_WRITE and returns whether the current
	 * value had to change. e.g. current WRITE_ONLY with readOnly true gives options READ_ONLY and
	 * READ_WRITE, resets the value to READ_WRITE, and returns true.
	 */
	public boolean restrictAccess(boolean readOnly) {
		boolean reset = false;

		Vector<String> values = new Vector<String>();
		String curVal = paramValues.get("READ_WRITE_MODE").elementAt(0);
		StringList s = new StringList();
		if (readOnly)
			s.addItem("READ_ONLY");
		else
			s.addItem("WRITE_ONLY");
		s.addItem("READ_WRITE");
		if (!s.getItemList().contains(curVal)) {
			curVal = "READ_WRITE";
			reset = true;
		}
		values.add(curVal);
		values.addAll(1, s.getItems() );				
		paramValues.put("READ_WRITE_MODE", values);
		
		return reset;
	}
	/**
	 * Offers all three access modes again while keeping the current value, which undoes
	 * restrictAccess.
	 */
	public void resetAccessOptions() {
		Vector<String> values = new Vector<String>();
		String curVal = paramValues.get("READ_WRITE_MODE").elementAt(0);
		StringList s = new StringList();
		s.addItem("READ_ONLY");
		s.addItem("WRITE_ONLY");
		s.addItem("READ_WRITE");
		values.add(curVal);
		values.addAll(1, s.getItems() );				
		paramValues.put("READ_WRITE_MODE", values);
	}

	public boolean isWriteOnly() {
		return paramValues.get("READ_WRITE_MODE").firstElement().equals("WRITE_ONLY");
	}
	public boolean isReadWrite() {
		return paramValues.get("READ_WRITE_MODE").firstElement().equals("READ_WRITE");
	}
	/**
	 * Returns null for a name that was never added.
	 */
	public String getFirstParam(String name) {
		if (paramValues.containsKey(name))
			return paramValues.get(name).get(0);
		return null;
	}

	/**
	 * Returns a new vector of the options only; it is empty when the name is unknown or has no
	 * options.
	 */
	public Vector<String> getParamOptions(String name) {
		Vector<String> options = new Vector<String>();
		if (paramValues.containsKey(name) && paramValues.get(name).size() > 1)
			options.addAll(paramValues.get(name).subList(1, paramValues.get(name).size()));
		return options;
	}

	private List<String> getPhysicalLocations() {
		List<String> options = new ArrayList<String>();
		options =  CollectionUtils.addPhysicalLocations(options, true);
		return options;
	}

	/**
	 * A name that was never added is ignored, apart from the REGION handling below.
	 */
	public void setParam(String name, String value) {
		if (paramValues.containsKey(name))
			paramValues.get(name).setElementAt(value, 0);
		// rebuild the physical location options when the region changes
		if (name.equals("REGION")) {
			Vector<String> values = new Vector<String>();
			// Keeps the current location as element 0 and takes a fresh option list. PHYSICAL_LOC
			// always exists because the constructor adds it.
			values.add(paramValues.get("PHYSICAL_LOC").get(0));
			values.addAll(1, getPhysicalLocations() );
			paramValues.put("PHYSICAL_LOC", values);		
		}
	}

	@Override
	public String getName() { return m_name; }
	public String getDisplayName()
	{
		return getName();
	}

	@Override
	public String getSelectableName(Object context) {
		return getName();
	}
	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.NONE;
	}
	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}
	@Override
	public String getInfo(boolean details) {
		return getName();
	}
}
