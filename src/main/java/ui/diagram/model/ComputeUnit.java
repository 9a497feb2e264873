package ui.diagram.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.diagram.model.Argument.Direction;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;

/** Represents a compute unit box in the diagram */
public class ComputeUnit implements AieSelectable {
    private String m_name;                  // box name
    private Kernel2 kernel;                 // Kernel2 that owns this compute unit
    
    // connections hash map with key being Argument and value extracted from kernel connections
    private HashMap<Argument,ArrayList<Memory>> connections = new HashMap<>();  // memory connections for the Argument
    
    // Holds peer connections
    private HashMap<Argument,Pair2<ComputeUnit, Argument>>peerLinks = new HashMap<>();
    
    public static final String IMAGE_TYPE = "computeunitimg";
    public static final String SYMBOL_PATH = "nlview/computeunit"; 
    
    /*
     * The Clocking bindings
     */
    private ArrayList<ClockBinding> clockBindings = new ArrayList<>();
    
    private ProfileAnalyzerSystemDiagram.computeUnit proto;
    
    /**
     * Builds the compute unit
     * 
     * @param name name of the computer unit
     * @param kern kernel that owns this compute unit
     * @param proto the compute unit proto
     */
    public ComputeUnit(final String name, Kernel2 kern, ProfileAnalyzerSystemDiagram.computeUnit proto) {
        m_name = name;	
        kernel = kern;	
        this.proto = proto;
	}
    
    /**
     * @return Gets the actual compute unit proto
     */
    public ProfileAnalyzerSystemDiagram.computeUnit getProto() {
    	return proto;
    }
    
    /**Gets the last actual resources for the compute unit
     * 
     * @return The last actual resource definition or null*/
    private ProfileAnalyzerSystemDiagram.actualResources getLastActualResources() {
        // Earlier entries are ignored. With no entries this returns null, and buildResourceSummary
        // then falls back to the estimate.
        if (this.proto.getActualResourcesCount() > 0) {
        	// Only use the last actual resources run.
            return this.proto.getActualResources(this.proto.getActualResourcesCount()-1);
        }
        return null;
    }
    
	/**
	 * Builds a multi-line summary string of the resources used by this compute unit
	 * 
	 * @param part the board part providing the available resources
	 * @return the summary string
	 */
	public String buildResourceSummary(BoardPart part) {
		
		// Get the board available resources
		ProfileAnalyzerSystemDiagram.xsaAvailableResources avail = part.getProto().getAvailableResources();

        // Get the last actual resources
        ProfileAnalyzerSystemDiagram.actualResources last = this.getLastActualResources();

		// Get the estimated resources		
		ProfileAnalyzerSystemDiagram.estimatedResources est = null;
		// Without a kernel proto the summary is empty, even when actual resources exist.
		if (this.kernel.getProto() == null) {
			return "";
		} else {			
			est = this.kernel.getProto().getEstimatedResources();
		}
		
		// With neither an estimate nor an actual run there is nothing to show.
		if (est == null && last == null) {
			return "";
		}
		
		String uram = avail.getURAM();
		// Falls back to the SLR group total only when it is positive. An available URAM of "" with
		// groups 320 and 320 gives "640".
		if (!StringUtils2.isNumeric(uram) && part.getTotalCount() > 0) {
			uram = Integer.toString(part.getTotalCount());
		}
		
		final StringBuilder builder = new StringBuilder();
		// The header says "Estimated" only when no actual run exists. Each row prefers the last
		// actual value over the estimate.
		if (last == null) {
			builder.append("Estimated Resources\n");
		} else {
			builder.append("Resources\n");
		}
		// When last is null, est is non-null because of the check above.
		builder.append("LUT: ").append(formatUsage((last != null ? last.getLUT() : est.getLUT()), avail.getLUT()));
		builder.append("\n");
		builder.append("BRAM: ").append(formatUsage((last!= null ? last.getBRAM() : est.getBRAM()), avail.getBRAM()));
		builder.append("\n");
		builder.append("URAM: ").append(formatUsage((last!= null ? last.getURAM() : est.getURAM()), uram));
		builder.append("\n");
		builder.append("Register: ").append(formatUsage((last!=null? last.getREG() : est.getREG()), avail.getREG()));
		builder.append("\n");
		builder.append("DSP: ").append(formatUsage((last!= null ? last.getDSP() : est.getDSP()), avail.getDSP()));
		builder.append("\n");
		
		return builder.toString();
		
	}

	/**
	 * An empty used value gives "N/A", and an empty available value appends " (N/A)". A percent is
	 * appended only when available is above zero and used does not exceed it; otherwise the bare
	 * number is returned.
	 */
	public static String formatUsage(String used, String available) {
		
		if (used.isEmpty()) {
			return "N/A";
		} else {
			String result = StringUtils2.formatNumber(used);

			// If we have an available string
			if (! available.isEmpty()) {
				// calculate and show as percent too
				float usedF = NumberUtils.parseFloat(used);
				float availF = NumberUtils.parseFloat(available);
				
				// Only show sane values
				if (availF > 0.0f && usedF <= availF) {
					// If it's tiny, but not zero, show '< 0.01%'
					if (Float.valueOf(NumberUtils.round(usedF*100.0f/availF, 2)) == 0.0f && usedF > 0.0) {
						// A nonzero share that rounds to 0 at two decimals, for example 1 of
						// 100000 (0.001 %), is shown as a bound instead of 0.
						result += " (< 0.01 %)";
					} else {
						result += " ("+ NumberUtils.round(usedF*100.0f/availF, 2) +" %)";
					}
				}
			} else {
				result += " (N/A)";
			}
			return result;
		}
	}
	
	/**Formats the used utilization as a percentage.  Does not append the value to the percentage like formatUsage()
	 * 
	 * @param used The used value
	 * @param available The available value
	 * @param showPercent Whether to show the percent or not
	 * @return The string of the formatted percent.
	 */
	public static String formatPercent(String used, String available, boolean showPercent) {
		
		// Same rules as formatUsage, but the percent replaces the number. When showPercent is
		// false, or the values fail the sanity check, only the formatted number is returned.
		if (used.isEmpty()) {
			return "N/A";
		} else {
			String result = StringUtils2.formatNumber(used);

			if (showPercent) {
				// If we have an available string
				if (! available.isEmpty()) {
					// calculate and show as percent too
					float usedF = NumberUtils.parseFloat(used);
					float availF = NumberUtils.parseFloat(available);
					
					// Only show sane values
					if (availF > 0.0f && usedF <= availF) {
						// If it's tiny, but not zero, show '< 0.01%'
						if (Float.valueOf(NumberUtils.round(usedF*100.0f/availF, 2)) == 0.0f && usedF > 0.0) {
							result = "< 0.01 %";
						} else {
							result = NumberUtils.round(usedF*100.0f/availF, 2) +" %";
						}
					}
				} else {
					result = "N/A";
				}
			}
			return result;
		}
	}
	
	/**
	 * @return Gets the Kernel2 for this compute unit.
	 */
	public Kernel2 getKernel() {
		return this.kernel;
	}

	/**
	 * Gets the connection mappings for an argument
	 * 
	 * @param arg Argument for which is to be mapped
	 * @return All of the connections for this argument
	 */
	public ArrayList<Memory> getConnections(Argument arg) {
		// Returns null for an argument that has no memory connection.
		return this.connections.get(arg);
	}
	
	/**
	 * Get the connections for an argument to another compute unit
	 * @param arg Argument on this compute unit for which is to be mapped
	 * @return The connected compute unit and argument name to it
	 */
	public Pair2<ComputeUnit, Argument> getPeerLink(Argument arg) {
		// Returns null when the argument is not linked to a peer.
		return this.peerLinks.get(arg);
	}
	
	/**
	 * Gets the name of the compute unit
	 * 
	 * @return the compute unit name
	 */
	@Override
	public String getName() {
		return m_name;
    }
    
    /**
     * Gets the comment key of the compute unit
     * 
     * @return the comment key
     */
    public String getCommentKey() {
        return m_name + "_comment";
    }
    
    /**
     * Add the argument 
     * 
     * @param arg Argument for which is to be mapped
     * @param memory the memory region that arg connects to
     */
    public void addConnection(final Argument arg, final Memory memory) {
    	
    	// Start with a single-entry ArrayList<Memory>
    	ArrayList<Memory> memories = this.connections.putIfAbsent(arg, new ArrayList<Memory>(Collections.singletonList(memory)));
    	// putIfAbsent returns the existing list, so the second and later memories are appended and
    	// the argument is marked multi-driven.
    	if (memories != null) {  // Not the first connection
            memories.add(memory);
    		arg.markMultiDriven();
        }
    }
    
    /**
     * Add the peer compute unit 
     * 
     * @param arg Argument for which is to be mapped
     * @param peer the peer compute unit that arg connects to
     * @param peerArg the argument in the peer to which this argument is connected
     */
    public void linkPeer(final Argument arg, final ComputeUnit peer, final Argument peerArg) {
    	// Replaces any earlier link for this argument. If exactly one side is UNKNOWN, it gets the
    	// opposite of the other: IN gives OUT, and OUT or INOUT gives IN. Both sides known or both
    	// UNKNOWN are left unchanged.
    	this.peerLinks.put(arg, new Pair2<ComputeUnit, Argument>(peer, peerArg));
    	// Check out the possibility of cascading Direction
    	if (arg.getDirection().equals(Direction.UNKNOWN) && ! peerArg.getDirection().equals(Direction.UNKNOWN)) {
    		// cascade out to other direction
    		arg.setDirection((peerArg.getDirection().equals(Direction.IN))?Direction.OUT:Direction.IN);
    	} else if (peerArg.getDirection().equals(Direction.UNKNOWN) && ! arg.getDirection().equals(Direction.UNKNOWN)) {
    		// Use other direction to cascade out in other direction
    		peerArg.setDirection((arg.getDirection().equals(Direction.IN))?Direction.OUT:Direction.IN);
    	}
    }
    
    /**
     * @return Gets all of the memory connections for this CU
     */
    public ArrayList<Memory> getAllConnections() {
    	// The set drops a memory reached through several arguments, so the result order is
    	// unspecified.
    	HashSet<Memory> memSet = new HashSet<Memory>();
    	for (Map.Entry<Argument, ArrayList<Memory>> pair : this.connections.entrySet()) {
    		memSet.addAll(pair.getValue());
    	}
    	ArrayList<Memory> result = new ArrayList<Memory>();
    	result.addAll(memSet);
    	return result;
    }

	/**@return The array of all bound clocks.*/
	public ArrayList<ClockBinding> getClockBindings() {
		// Returns the live list, so changes by callers affect this unit.
		return this.clockBindings;
	}
	
	/**Add clock bindings to the compute unit 
	 * 
	 * @param newBindings The new bindings.
	 */
	public void addClockBindings(ArrayList<ClockBinding> newBindings) {
		this.clockBindings.addAll(newBindings);
	}

	//
	// Selectable
	//

	@Override
	public String getSelectableName(Object key) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_COMPUTE_UNIT;
	}

	@Override
	public String getTypeName() {
		return this.getObjectType().getName();
	}

	@Override
	public String getInfo(boolean detailed) {
		return "";
	}

	List<Pair2<String, String>> getInfoPairs() {
		return null;
	}

	List<Pair2<String, String>> getExtraPairs() {
		return null;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (o instanceof ComputeUnit) {
			// Equality uses the name only, so units of different kernels with the same name are
			// equal.
			return ((ComputeUnit)o).m_name.equals(this.m_name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal units share a name, so the name length stays consistent with equals.
		return this.m_name.length();
	}
}
