/*
 * Models one placed block of an AI Engine dataflow graph. It holds the block's ports, I/O
 * settings, tile placement and the shared memory buffers it uses. The constructor copies the
 * static properties from an InstanceSpec. Ports are then added through addPort and linked through
 * bindPort and linkNeighbors. Placement comes from applyConfig or setPlacement, and saved state
 * comes back through restoreState. Display, net and buffer queries read the port lists and the
 * placement fields, so what they return depends on which of these setup calls have already run.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.GraphNode.NodeType;
import ui.aie.buffer.GraphNode.Platform2;
import ui.aie.buffer.PortDescriptor.PortDirection;
import ui.aie.buffer.PortDescriptor.PortKind;
import app.graph.model.BufferPlacement;
import ui.views.graph.aie.spec.InstanceConfig;
import ui.views.graph.aie.spec.InstanceSpec;
import ui.views.graph.aie.spec.LockInfo;
import app.graph.model.ResourcePlacement;
import ui.views.graph.aie.spec.RoutingInfo;
import ui.views.graph.aie.spec.SavedBuffer;
import ui.views.graph.aie.spec.SavedInstance;
import app.graph.model.TileLocation;
import app.graph.model.VarBinding;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

/**
 * Exposes the placement through PortSpan, where getStart yields the column and getEnd yields the
 * row. Because hashCode is taken from the shared definition, instances of the same block type hash
 * alike in the sets built here. Equality stays per object.
 */
public class BlockInstance implements AieSelectable, PortSpan {
	/**
	 * Base name given at construction; describe falls back to it only when no alias is set, and
	 * getSelectableName returns it unchanged.
	 */
	private String m_name; 
    private GraphNode definition;     
    private ArrayList<BlockPort> inputs;
    private ArrayList<BlockPort> outputs;
    private ArrayList<BlockPort> inoutPorts;
    private String sourceName;
    private String graphName;
    private String description;
    private Integer dataWidth;
    private Integer burstSize;
    private String ioLabel;
    private String plioName;
    private Integer ioIndex;
    private String pragma;
    private Double frequency;
    private Double runtime;
    private Platform2 tileType;

    public static enum ShimType {
        PLIOSHIM, IOSHIM, SHIM_DMA;
        
        /**
         * Enum.valueOf requires the exact constant name, so an unknown name throws
         * IllegalArgumentException and null throws NullPointerException.
         */
        public static ShimType fromName(String name) {
            return Enum.valueOf(ShimType.class, name);
        }
    }

    // Placement information
    private Integer row = -1;
    /**
     * Row and column start at -1, which getTile and getAieTile treat as not yet placed.
     */
    private Integer column = -1;
    private Integer priority;
    private Integer schedule;
    private ShimType shimType;
    private Integer offset;
    private Integer channelIndex;
    private String alias;
    /**
     * Peer instances that share a placement with this one; linkNeighbors fills it on both sides.
     */
    private ArrayList<BlockInstance> neighbors = new ArrayList<BlockInstance>();

    /**
     * Row for shared buffer placement, shared with the neighbors
     */
    private Integer sharedRow;

    /**
     * Column for shared buffer placement, shared with the neighbors
     */
    private Integer sharedColumn;
    /**
     * Stays null until restoreState finds saved buffers, so readers check for null before using
     * it.
     */
    private ArrayList<Buffer> sharedBuffers;
    /**
     * Set when the placement comes from a memory-tile location; getAieTile then returns null and
     * getShimTile uses this instance's own column and row.
     */
    private boolean locked = false;

    public BlockInstance(String name, GraphNode blockType, InstanceSpec spec) {
        m_name = name;
        definition = blockType;
        sourceName = spec.getSourceName();
        inputs = new ArrayList<BlockPort>();
        outputs = new ArrayList<BlockPort>();
        inoutPorts = new ArrayList<BlockPort>();
        graphName = spec.getGraphName();
        // A spec with no graph name falls back to the source name, which getFullName then uses as
        // its prefix.
        if (graphName == null) {
            graphName = sourceName;
        }
        description = spec.getDescription();
        dataWidth = spec.getDataWidth();
        burstSize = spec.getBurstSize();
        ioLabel = spec.getIoLabel();
        plioName = spec.getPlioName();
        ioIndex = spec.getIoIndex();
        runtime = spec.getRuntime();
        pragma = spec.getPragma();
        frequency = spec.getFrequency();
        // The spec tile kinds map ME to AIE, FPGA to PL and PS to PS. Any other kind, or none,
        // leaves tileType null, and then neither isPlFunction nor isAieFunction is true.
        if (spec.getTileType() != null) {
        	switch (spec.getTileType()) {
        	case ME:
        		tileType = Platform2.AIE;
        		break;
        	case FPGA:
        		tileType = Platform2.PL;
        		break;
        	case PS:
        		tileType = Platform2.PS;
        		break;
        	}
        }
    }

    @Override
    public String getName() {
        return describe(false);
    }

    public String describe(boolean isDocument) {
        // Labelling is chosen in this order: an I/O label, then a PLIO or GMIO name, then alias,
        // then base name. The direction comes from the definition's first port. An IN port reads
        // as "Output" and an OUT port reads as "Input". For example, label "x" with PLIO name "p"
        // on an IN port gives "Output: p (x)".
        if (ioLabel != null && !ioLabel.isEmpty()) {
            PortDirection portDir = definition.getPorts().get(0).getDirection();
            String plioLabel = ioLabel;

            String type;
            if (plioName != null) {
                type = plioName + " (" + plioLabel + ")";
            } else {
                type = plioLabel;
            }

            if (portDir.equals(PortDirection.IN)) {
                return "Output: " + type;
            }

            else if (portDir.equals(PortDirection.OUT)) {
                return "Input: " + type;
            }

            return "I/O: " + type;
        }

        else if (definition.getType().equals(NodeType.PLIO) && plioName != null && !plioName.isEmpty()) {
            // Only the first "plio:" occurrence is affected in practice, so a name like "plio:in0"
            // becomes "I/O: in0".
            return plioName.replace("plio:", "I/O: ");
        }

        else if (definition.getType().equals(NodeType.GMIO) && plioName != null && !plioName.isEmpty()) {
            return plioName;
        }

        // With one shared buffer its name is appended, e.g. "k1 - buf0". With three buffers the
        // text is "k1 - 3 buffers".
        String sharedBufferName = "";
        if (sharedBuffers != null) {
            if (sharedBuffers.size() == 1) {
                sharedBufferName = " - " + sharedBuffers.get(0).getName();
            } else if (sharedBuffers.size() > 1) {
                sharedBufferName = " - " + sharedBuffers.size() + " buffers";
            }
        }
        
        if (alias != null && !alias.isEmpty()) {
            return alias + sharedBufferName;
        }
        if (m_name != null && !m_name.isEmpty()) {
            return m_name + sharedBufferName;
        }

        return "unknown";
    }

    public String getBaseName() {
        return m_name;
    }

    public GraphNode.Platform2 getTileType() {
        return tileType;
    }

    public boolean isPlFunction() {
    	return getNodeType().equals(NodeType.FUNCTION)
                && tileType != null
                && tileType.equals(GraphNode.Platform2.PL);
    }

    public boolean isAieFunction() {
       	return getNodeType().equals(NodeType.FUNCTION)
       		&& tileType != null
       		&& tileType.equals(GraphNode.Platform2.AIE);
    }

    public boolean isPlOrIo() {
        return isPlFunction() || isIoPort();
    }

    public boolean isIoPort() {
    	return getNodeType().equals(NodeType.PLIO)
                || getNodeType().equals(NodeType.GMIO)
                || getNodeType().equals(NodeType.EXTERNALBUFFER);
    }

    public boolean isExternalBuffer() {
    	return getNodeType().equals(NodeType.EXTERNALBUFFER);
    }
    
    public Integer getDataWidth() {
        return dataWidth;
    }

    public Integer getBurstSize() {
        return burstSize;
    }


    public String getPlioName() {
        return plioName;
    }

    /**
     * Builds a new list each call, ordered inputs, outputs, then in/out ports, so adding to it
     * does not change the instance.
     */
    public ArrayList<BlockPort> getAllPorts() {
        ArrayList<BlockPort> ports = new ArrayList<>(inputs);
        ports.addAll(outputs);
        ports.addAll(inoutPorts);
        return ports;
    }

    public ArrayList<BlockPort> getInputs() {
        return inputs;
    }

    public ArrayList<BlockPort> getOutputs() {
        return outputs;
    }

    public int getInputCount() {
        return inputs.size();
    }

    public int getInoutCount() {
        return inoutPorts.size();
    }

    public int getOutputCount() {
        return outputs.size();
    }

    public int getPortCount() {
        return inputs.size() + outputs.size() + inoutPorts.size();
    }

    /**
     * Gathers nets from every port in getAllPorts order. A net that joins two ports of this same
     * instance is therefore listed twice.
     */
    public ArrayList<Net> getConnections() {
        ArrayList<Net> connections = new ArrayList<>();
        for (BlockPort port : getAllPorts()) {
            if (port.getConnections() != null) {
                connections.addAll(port.getConnections());
            }
        }
        return connections;
    }

    /**
     * Both ends of every net are added, so the result can include this instance itself. The
     * HashSet removes repeats.
     */
    public Collection<BlockInstance> getConnectedBlocks() {
        HashSet<BlockInstance> set = new HashSet<>();
        for (Net net : getConnections()) {
            set.add(net.getSource().getNode());
            set.add(net.getTarget().getNode());
        }
        return set;
    }

    public String getPragma() {
        return pragma;
    }

    public Double getFrequency() {
        return frequency;
    }

    public Integer getOffset() {
        // Without an explicit routing offset, a single-port block takes its offset from that
        // port's south column. A block with several ports returns the stored value, which may be
        // null.
        if (offset == null && getPortCount() == 1) {
            return getAllPorts().get(0).findSouthColumn();
        }
        return offset;
    }
    
    @Override
	public Integer getStart() {
		return column;
	}

    public Integer getChannelIndex() {
		return channelIndex;
	}
    
    /**
     * An explicit channel index wins. Otherwise, for I/O blocks only, the first port whose south
     * offset is not -1 supplies it, and -1 means none was found.
     */
    public int findChannelIndex() {
    	if (channelIndex != null) {
    		return channelIndex;
    	}
    	if (isIoPort()) {
    		for (BlockPort port : getAllPorts()) {
   	    		int i = port.findSouthOffset();
   	    		if (i != -1) {
   	    			return i;
   	    		}
   	    	}
    	}
    	return -1;
    }
    
    /**
     * Only I/O blocks are searched. The first port that yields a south route decides the result,
     * and null means no port had one.
     */
    public Connection findEndpoint() {
     	if (isIoPort()) {
    		for (BlockPort port : getAllPorts()) {
    			Connection c = port.findSouthRoute(); 
    			if (c != null) {
    				return c;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Return a comma-delimited string of PLIO index values for a PLIO spec.
     * 
     * @return the comma-delimited PLIO indices, empty if this is not an I/O port
     */
    public String getPlioIndexList() {
    	ArrayList<Integer> indices = new ArrayList<>();
    	if (isIoPort()) {
    		// Search nets connected to this instance
    		if (getAllPorts().size() > 0) {
    			// Nets are scanned in getConnections order, and scanning stops at the first net
    			// that contributes any index. A packet-split target gathers the source indices of
    			// the splitter's other nets. A packet-merge source gathers each other net's target
    			// index, falling back to its source index. Any other net gives only its own source
    			// index. Three split branches with indices 0, 1 and 2 produce "0,1,2".
    			for (Net net : getConnections()) {
    				if (net.getTarget().getNode().getNodeType().equals(NodeType.PKTSPLIT)) {
    					for (Net subnet : net.getTarget().getNode().getConnections()) {
    						// Skipping the net being scanned keeps the I/O block's own net from
    						// adding its index alongside the branches.
    						if (subnet != net && subnet.getSource().getPlioIndex() != null) {
    							indices.add(subnet.getSource().getPlioIndex());
    						}
    					}
    					if (indices.size() > 0 ) {
        					break; // Stop at first occurrence
        				}
    					
    				} else if (net.getSource().getNode().getNodeType().equals(NodeType.PKTMERGE)) {
    					for (Net subnet : net.getSource().getNode().getConnections()) {
    						if (subnet == net) {
    							continue;
    						}
    						if (subnet.getTarget().getPlioIndex() != null) {
    							indices.add(subnet.getTarget().getPlioIndex());
    						} else if (subnet.getSource().getPlioIndex() != null) {
    							indices.add(subnet.getSource().getPlioIndex());
    						}
    					}
    					if (indices.size() > 0 ) {
        					break; // Stop at first occurrence
        				}
    				} else if (net.getSource().getPlioIndex() != null) {
   						indices.add(net.getSource().getPlioIndex());
   					} 
    				if (indices.size() > 0 ) {
    					break; // Stop at first occurrence
    				}
    			}
   			}
    		
    		// Indices are joined with commas and no spaces, so an I/O block with no indices still
    		// returns an empty string.
    		StringBuilder sb = new StringBuilder();  
    		for (Integer index : indices) {
    			if (sb.length() > 0) {
    				sb.append(",");
    			}
    			sb.append(index);
    		}
        	return sb.toString();
    	}
    	return "";
    }
    
    /**
     * Combines the buffers of every port with the shared buffers. Because it is a set, a buffer
     * reachable both ways appears once.
     */
    public HashSet<Buffer> getAllBuffers() {
        HashSet<Buffer> buffers = new HashSet<>();
        for (BlockPort port : getAllPorts()) {
            buffers.addAll(port.getAllPorts());
        }
        if (sharedBuffers != null) {
            buffers.addAll(sharedBuffers);
        }

        return buffers;
    }

    public ArrayList<Buffer> getSharedBuffers() {
        return sharedBuffers;
    }

    /**
     * Flattens each port's neighbor ports into one list, with no de-duplication across ports.
     */
    public ArrayList<BlockPort> getNeighborPorts() {
        ArrayList<BlockPort> ports = new ArrayList<>();
        for (BlockPort port : getAllPorts()) {
            ports.addAll(port.getNeighbors());
        }
        return ports;
    }

    public ArrayList<String> getDescriptionLines(AieGraphModel graph) {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("ADF Instance: " + getName());

        if (getDefinition().getType().equals(NodeType.FUNCTION)) {
            lines.add("Kernel: " + graph.getQualifiedNames(this));
            // Runtime is shown only while the graph has no mapping info.
            if (getRuntime() != null && graph.getMappingInfo() == null) {
                lines.add("Runtime: " + getRuntime());
            }
            if (getSchedule() != null) {
                lines.add("Schedule: " + getSchedule());
            }
            if (getFrequency() != null) {
                lines.add("Frequency: " + getFrequency() + " Mhz");
            }
        } else {
            lines.add("Type: " + getDefinition().getType());
        }

        // Prints column then row, since getStart is the column and getEnd the row; unplaced
        // instances at -1 are left out.
        if (getStart() != null && getStart() >= 0) {
            lines.add("Tile: " + getStart() + "," + getEnd());
        }
        
        if (getDataWidth() != null) {
            lines.add("Data Width: " + getDataWidth());
        }
        if (getBurstSize() != null) {
            lines.add("Burst Size: " + getBurstSize());
        }

        if (graph.getConstraints() != null && getSchedule() != null) {
            // The tile is null when the instance is locked or unplaced, and it is passed to
            // describeStalls as is.
            Tile tile = getAieTile();
            lines.add("AI Engine Status: " + graph.getConstraints().describeStalls(tile));
        }
        return lines;
    }
    
    @Override
	public Integer getEnd() {
		return row;
	}

    /**
     * Takes x as the column and y as the row; setLocation uses the same order and always clears
     * the lock.
     */
    public void setPlacement(Integer x, Integer y, boolean locked) {
        this.row = y;
        this.column = x;
        this.locked = locked;
    }

    public void setLocation(Integer x, Integer y) {
        setPlacement(x, y, false);
    }

    public CoreSite getTile() {
        // A row of -1 is also what applyConfig stores for shim locations, so those have no core
        // site.
        if (row == null || row == -1 || column == -1) {
            return null;
        }
        return new CoreSite(column, row);
    }

    public Tile getAieTile() {
        // An AI Engine tile needs a schedule, a placement and no lock.
        if (schedule == null || row == null || row == -1 || column == -1 || locked) {
            return null;
        }
        return new Tile(column, row);
    }

    /**
     * Falls back to the first shared buffer's start and end when not locked; it returns null when
     * there are no shared buffers either.
     */
    public MemoryTile getShimTile() {
        if (locked) {
            return new MemoryTile(column, row);
        } else if (sharedBuffers != null && sharedBuffers.size() > 0) {
            return new MemoryTile(sharedBuffers.get(0).getStart(), sharedBuffers.get(0).getEnd());
        }
        return null;
    }

    public ControlSite getPktControl() {
        if (getNodeType().equals(NodeType.PKTCONTROL)) {
            return new ControlSite(column, row, locked);
        }
        return null;
    }

    public Integer getSchedule() {
        return schedule;
    }

    public Double getRuntime() {
        return runtime;
    }

    public void linkNeighbors(ResourcePlacement placement,
            HashMap<String, BlockInstance> instances) {
        // Names in the placement that are not in the map are skipped. The neighbor list is
        // replaced only when at least one instance was found, so an empty match keeps the old
        // neighbors.
        ArrayList<BlockInstance> all = new ArrayList<>();
        for (String name : placement.getInstanceNames()) {
            BlockInstance ninst = instances.get(name);
            if (ninst != null) {
                all.add(ninst);
            }
        }
        if (all.size() > 0) {
            neighbors = new ArrayList<>(all);
        }
        if (placement.getSharedTile() != null) {
            sharedRow = placement.getSharedTile().getRow();
            sharedColumn = placement.getSharedTile().getColumn();
        }

        // Synchronize neighbor state
        for (BlockInstance inst : all) {
            ArrayList<BlockInstance> other = new ArrayList<>(all);
            other.remove(inst);
            other.add(this);
            if (inst.neighbors == null) {
                inst.neighbors = new ArrayList<>();
            }
            for (BlockInstance neighbor : other) {
                if (!inst.neighbors.contains(neighbor)) {
                    inst.neighbors.add(neighbor);
                }
            }

            if (sharedRow != null && sharedColumn != null) {
                inst.sharedRow = sharedRow;
                inst.sharedColumn = sharedColumn;
            }
        }
    }

    /**
     * Returns null and links nothing when no port has the given name.
     */
    public BlockPort bindPort(BufferPlacement buffspec,
            HashMap<String, BlockInstance> neighbors, String portName) {
        BlockPort port = findPort(portName);

        if (port != null) {
            port.linkFromSpec(buffspec, neighbors);
        }
        return port;
    }

    /**
     * Linear search over getAllPorts. If names repeat, the first match in input, output, then
     * in/out order wins.
     */
    public BlockPort findPort(String portName) {
        for (BlockPort port : getAllPorts()) {
            if (port.getDescriptor().getName().equals(portName)) {
                return port;
            }
        }
        return null;
    }

    /**
     * Adds a port to the list matching its direction.
     * 
     * @param port new port
     */
    public void addPort(BlockPort port) {
        // Directions other than IN and OUT all go to the in/out list.
        if (port.getDescriptor().getDirection().equals(PortDirection.IN)) {
            insertSorted(inputs, port);
        } else if (port.getDescriptor().getDirection().equals(PortDirection.OUT)) {
            insertSorted(outputs, port);
        } else {
            insertSorted(inoutPorts, port);
        }
    }

    /**
     * Appends the port, then re-sorts the whole list by each descriptor's position in the block
     * definition's port list. The list therefore always follows definition order, whatever order
     * addPort is called in. A descriptor not found there gets -1 and sorts first.
     */
    private void insertSorted(ArrayList<BlockPort> ports, BlockPort toInsert) {
        ports.add(toInsert);
        Collections.sort(ports, new Comparator() {
            public int comparePorts(BlockPort o1, BlockPort o2) {
                return o1.getNode().getDefinition().getPorts().indexOf(o1.getDescriptor()) -
                        o2.getNode().getDefinition().getPorts().indexOf(o2.getDescriptor());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return comparePorts((BlockPort)o1, (BlockPort)o2);
            }
        });
    }
    
    public void applyConfig(InstanceConfig bf) {
    	final TileLocation sl = bf.getLocation();
        if (sl != null) {
            int x = sl.getColumn();
            // Shim locations store row -1, which makes getTile and getAieTile report no tile.
            // Memory locations set the lock flag.
            int y = sl.getKind().contains("shim") ? -1 : sl.getRow();
            setPlacement(x, y,  sl.getKind().contains("mem"));
        }
        final RoutingInfo routing = bf.getRouting();
        if (routing != null) {
        	offset = routing.getOffset();
        	channelIndex = routing.getChannelIndex();
        }
        // Every shared buffer is given the lock IDs of each lock entry in turn.
        for (LockInfo lockInfo : bf.getLocks()) {
            for (Buffer buffobj : sharedBuffers) {
                buffobj.setLockIds(lockInfo.getLockIds());
            }
        }
    }
    
    public void restoreState(SavedInstance sinst, HashMap<Pair2<MemoryBankSite, Integer>, Buffer> pool) {
        // Restore instance state
        if (sinst.getRow() != null) {
            row = sinst.getRow();
        }
        if (sinst.getColumn() != null) {
            column = sinst.getColumn();
        }
        priority = sinst.getPriority();
        schedule = sinst.getSchedule();
        offset = sinst.getOffset();

        if (sinst.getShimType() != null) {
            switch (sinst.getShimType()) {
            case PLIOSHIM:
                shimType = ShimType.PLIOSHIM;
                break;
            case IOSHIM:
                shimType = ShimType.IOSHIM;
                break;
            case SHIM_DMA:
                shimType = ShimType.SHIM_DMA;
                break;
            }
        }

        if (sinst.getTileType() != null) {
            switch (sinst.getTileType()) {
            case ME:
                // An ME tile type becomes AIE only while a column is set. Types outside these
                // three leave tileType unchanged.
                if (column != null) {
                    tileType = GraphNode.Platform2.AIE;
                }
                break;
            case PS:
                tileType = GraphNode.Platform2.PS;
                break;
            case FPGA:
                tileType = GraphNode.Platform2.PL;
                break;
            }
        }

        if (sinst.getBuffers() != null) {
            sharedBuffers = new ArrayList<>();
            for (SavedBuffer sbuf : sinst.getBuffers()) {
                // This first buffer only computes the pool key of bank location and offset.
                // Instances whose saved buffers share a location and offset end up holding the
                // same pooled Buffer object, created on first sight.
                Buffer buffer = new Buffer(sbuf, PortKind.SHARED_MEMORY, false);
                buffer.markShared();

                Buffer pooled = pool.get(new Pair2<MemoryBankSite, Integer>(buffer.getLocation(), buffer.getOffset()));
                if (pooled == null) {
                    pooled = new Buffer(sbuf, PortKind.SHARED_MEMORY, false);
                    pooled.markShared();
                    pool.put(new Pair2<MemoryBankSite, Integer>(buffer.getLocation(), buffer.getOffset()), pooled);
                }

                sharedBuffers.add(pooled);
            }
        }

    }

	public GraphNode getDefinition() {
		return definition;
	}

	public NodeType getNodeType() {
		return definition.getType();
	}

	public String getKindName() {
		return definition.getType().getName();
	}

	public String getGraphName() {
		return graphName;
	}

	public void setAlias(VarBinding binding) {
		alias = binding.getAlias();
	}
	
	public String getAlias() {
		return alias;
	}

    public String getFullName() {
        // A PLIO name is used alone. Otherwise the graph name prefixes the alias or display name,
        // e.g. graph "g" with alias "k" gives "g.k".
        if (!StringUtil.isEmpty(plioName)) {
            return plioName;
        } 
        if (!StringUtil.isEmpty(graphName)) {
            if (!StringUtil.isEmpty(alias)) {
            	return graphName + "." + alias;
            }
            return graphName + "." + getName();
        }
    	return getName();
    }
    
	@Override
	public String getSelectableName(Object userContext) {
		return m_name;
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_AIE_BLOCK_INSTANCE;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean forTooltip) {
		return "Graph Instance: " + getName();
	}
	
	@Override
	public int hashCode() {
		return definition.hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public boolean isSameObject(SelectableObject selectable) {
		// Delegates to equals, which here compares object identity.
		return equals(selectable);
	}
}
