/*
 * Reads the simulator's FIFO guidance report for a build and maps each reported FIFO depth onto an
 * input port of the AIE graph model. The constructor takes the first report of the guidance type,
 * reads it from the build archive or from disk, and then converts the parsed entries. readReport
 * must run before computeFifoDepths, because conversion walks the fifoDepths map that parsing
 * fills. Parsing keys each depth by site and channel index; conversion resolves each key to a port
 * and then lowers depths relative to sibling ports that share a fanout source or converge on one
 * tile.
 */
package ui.aie.buffer;

import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ui.utils.StringTokenizing;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

public class FifoGuidanceParser
{
	private final AieGraphModel graphModel;
	private File reportFile;
	/**
	 * Parsed entries keyed by (site, channel index) with the depth as value; a later line with an
	 * equal key overwrites the earlier one.
	 */
	private final HashMap<Pair2<PlacedSite, Integer>, Integer> fifoDepths = new HashMap<Pair2<PlacedSite, Integer>, Integer>();
	/**
	 * Result map from input port to (depth, -1); normalization lowers the first element in place
	 * through setFirst.
	 */
	private final HashMap<BlockPort, Pair2<Integer, Integer>> depthsByNode = new HashMap<BlockPort, Pair2<Integer, Integer>>();
	/**
	 * Set only for archived builds; readReport consumes and clears it, so the report can be read
	 * once per parser.
	 */
	private InputStream archiveStream;
	
	
	public FifoGuidanceParser(BuildSummary buildSummary, AieGraphModel data)
	{
		this.graphModel = data;
		// Only the first report of the guidance type is used; when there is none, both maps stay
		// empty.
		buildSummary.getReports().stream().filter(r -> r.getReportType() == Report.ReportType.AIE_SIM_FIFO_GUIDANCE).findFirst().ifPresent((r) -> {
			if(buildSummary.isArchivedSummary())
			{
				archiveStream = buildSummary.getArchiveStream(r.getReportFile());
			}
			else
			{
				reportFile = r.getReportFile().toFile();
			}
			// Order matters: computeFifoDepths reads the entries that readReport has just stored.
			readReport();
			computeFifoDepths();
		});
	}

	/**
	 * Returns the map this parser fills, not a copy.
	 */
	public HashMap<BlockPort, Pair2<Integer, Integer>> getDepthsByNode()
	{
		return depthsByNode;
	}
	
	private void readReport()
	{
		InputStream in = null;
		BufferedReader reader = null;
		try 
		{
			// The site from the most recent tile line; tag lines that follow it are attributed to
			// this site.
			PlacedSite currentSite = null;
			in = (archiveStream != null) ? archiveStream : new FileInputStream(reportFile);
			reader = new BufferedReader(new InputStreamReader(in));
			while(reader.ready())
			{
				final String line = reader.readLine();
				final ArrayList<String> tokens = StringTokenizing.tokenizeWith(line, ",: \"{");
				if(tokens.size() == 0)
					continue;// skip blank lines
				
				PlacedSite newSite = parseTileLocation(tokens);
				if(newSite != null) //identified new fifo origin site
				{
					currentSite = newSite;
					continue;
				}
				// entries before the first site are ignored
				else if(currentSite == null)
					continue;
				
				// Lines that are neither a site nor an mCore/mSouth/mDMA tag yield null and are
				// skipped.
				Pair2<Integer, Boolean> connectionIndex = parseKindAndIndex(tokens);
				if(connectionIndex == null)
					continue;
				
				// A DMA tag records the depth against a DmaSite at the current tile's column, row
				// and edge flag, not against the tile itself.
				final PlacedSite source = connectionIndex.getSecond() ? new DmaSite(currentSite.getColumn(), currentSite.getRow(), currentSite.isOnEdge()) : currentSite;
				// The second token is the depth: tokens "mCore0" and "8" store depth 8 for channel
				// 0. A missing or non-numeric value throws, which ends reading of the whole report
				// while keeping entries already stored.
				fifoDepths.put(new Pair2<PlacedSite, Integer>(source, connectionIndex.getFirst()), Integer.parseInt(tokens.get(1)));
			}
		} 
		catch (Exception ignore) 
		{
		}
		// Closing runs after the catch, so it happens whether parsing finished or stopped on an
		// exception.
		FileUtils3.closeReader(reader);
		FileUtils3.closeStream(in);
		archiveStream = null;
	}

	/**
	 * Splitting "tile_3_2" on "_" gives three fields and a CoreSite at column 3, row 2;
	 * "shim_tile_5" gives "shim", "tile", "5" and a ShimTile in column 5. Any other field count
	 * returns null.
	 */
	private PlacedSite parseTileLocation(ArrayList<String> tokens)
	{
		//look for tile location
		if(tokens.get(0).startsWith("tile_")) //core or noncompute site
		{
			final ArrayList<String> fields = StringTokenizing.tokenizeWith(tokens.get(0), "_");
			if(fields.size() == 3) //core site
			{
				return new CoreSite(Integer.parseInt(fields.get(1)), Integer.parseInt(fields.get(2)));
			}
		}
		else if(tokens.get(0).startsWith("shim_tile_"))
		{
			final ArrayList<String> fields = StringTokenizing.tokenizeWith(tokens.get(0), "_");
			if(fields.size() == 3) 
			{
				return new ShimTile(Integer.parseInt(fields.get(2)));
			}
		}
		return null;
	}
	
	/**
	 * Prefixes are tried in order: "mSouth2" gives (2, false) and "mDMA1" gives (1, true); the
	 * Boolean is true only for DMA channels.
	 */
	private Pair2<Integer, Boolean> parseKindAndIndex(ArrayList<String> tokens)
	{
		//look for connection index
		for(String headTag : new String[] { "mCore", "mSouth", "mDMA" })
		{
			if(tokens.get(0).startsWith(headTag))
			{
				final Integer idx = Integer.parseInt(tokens.get(0).substring(headTag.length()));
				return new Pair2<Integer, Boolean>(idx, headTag.equals("mDMA"));
			}
		}
		return null;
	}
	
	/**
	 * Runs in three phases: resolve each entry to a port, normalize depths across fanout siblings,
	 * then normalize across ports of one block instance whose upstream sources converge.
	 */
	private void computeFifoDepths()
	{
		//translate locations into actual block ports
		depthsByNode.clear();
		final HashSet<BlockPort> possibleFanoutNodes = new HashSet<BlockPort>();
		final HashMap<BlockInstance, ArrayList<BlockPort>> sameTileOutputs = new HashMap<BlockInstance, ArrayList<BlockPort>>();
		for(Map.Entry<Pair2<PlacedSite, Integer>, Integer> entry : fifoDepths.entrySet())
		{
			BlockPort node = null;
			boolean useShim = false;
			ArrayList<BlockInstance> sources = null;
			if(entry.getKey().getFirst() instanceof ShimTile)
			{
				useShim = true;
				// Shim entries search every function in the shim's column and later match by south
				// offset instead of by route.
				sources = graphModel.getFunctionsByShimColumn(entry.getKey().getFirst().getColumn());
			}
			else if(entry.getKey().getFirst() instanceof DmaSite)
			{
				final DmaSite dmaSrc = (DmaSite) entry.getKey().getFirst();
				// DMA entries bypass the port search: the depth goes to the sink node of the
				// buffer allocated at that DMA site and channel.
				final Buffer buffer = graphModel.findBufferAt(dmaSrc, entry.getKey().getSecond());
				if(buffer != null && buffer.getAllocation() != null)
				{
					node = buffer.getAllocation().getSinkNode();
				}
			}
			else 
				sources = graphModel.getFunctionsAt(entry.getKey().getFirst().getColumn(),
						entry.getKey().getFirst().getRow() );
			
			if(sources != null)
			{
				boolean foundPort = false;
				for(BlockInstance blockInst : sources)
				{
					for(BlockPort port : blockInst.getInputs())
					{
						final Connection route = port.getRoute();
						// The first input port that matches wins: for shims the south offset must
						// equal the channel; otherwise the port's route must start at this site on
						// this channel.
						if((useShim && port.findSouthOffset() == entry.getKey().getSecond()) 
								|| (route != null && route.getSource().equals(entry.getKey().getFirst()) && route.getSourceChannel() == entry.getKey().getSecond()) )
						{
							node = port;
							foundPort = true;
							break;
						}
					}
					if(foundPort)
						break;
				}
			}
			if(node != null)
			{
				depthsByNode.put(node, new Pair2<Integer, Integer>(entry.getValue(), -1));
				// Assumes the resolved port has at least one connection; the first connection's
				// source is the port that drives it.
				final BlockPort sourcePort = node.getConnections().iterator().next().getSourceNode();
				if(sourcePort.getConnections().size() > 1) //if source port is a fanout
					possibleFanoutNodes.add(node.getConnections().iterator().next().getSourceNode());
				// Only non-shim ports whose single-connection source node has a schedule are
				// grouped by the block instance that owns the port.
				if(!useShim && sourcePort.getNode().getSchedule() != null && sourcePort.getConnections().size() == 1)
				{
					final ArrayList<BlockPort> newPorts = new ArrayList<BlockPort>(Collections.singletonList(node));
					
					final ArrayList<BlockPort> ports = sameTileOutputs.putIfAbsent(node.getNode(), newPorts);
					if(ports != null)
						ports.add(node);
				}
			}
		}
		// normalize depth values across the connections of each fanout node
		for(final BlockPort fanout : possibleFanoutNodes)
		{
			// minHops holds the smallest depth among the fanout's sinks; a sink with no entry but
			// a route from a core site forces it to 0. Example: depths 12, 8 and 20 become 4, 0
			// and 12.
			int minHops = Integer.MAX_VALUE;
			for(Net connection : fanout.getConnections())
			{
				final Pair2<Integer, Integer> depthAndHops = depthsByNode.get(connection.getSinkNode());
				if(depthAndHops != null)
					minHops = Math.min(minHops, depthAndHops.getFirst());
				else if(connection.getSinkNode().getRoute() != null && connection.getSinkNode().getRoute().getSource() instanceof CoreSite) //local connection
					minHops = 0;
			}
			for(Net connection : fanout.getConnections())
			{
				final Pair2<Integer, Integer> depthAndHops = depthsByNode.get(connection.getSinkNode());
				if(depthAndHops != null)
					depthAndHops.setFirst(depthAndHops.getFirst() - minHops);
			}
		}
		
		
		// fix depth values for nodes scheduled on same tile
		for(Map.Entry<BlockInstance, ArrayList<BlockPort>> entry : sameTileOutputs.entrySet())
		{
			// A block instance with one grouped port has nothing to compare against.
			if(entry.getValue().size() == 1)
				continue;
			//find groups of converged nodes
			boolean isConverged = false;
			HashSet<BlockInstance> convergedGroup = null;
			for(BlockPort node : entry.getValue())
			{
				// Convergence is tested only against the first port's upstream set: any shared
				// block instance marks the whole group converged.
				final HashSet<BlockInstance> group = collectReachableGroups(node);
				if(convergedGroup == null)
					convergedGroup = group;
				else
					for(BlockInstance instance : group)
						if(convergedGroup.contains(instance))
						{
							isConverged = true;
							break;
						}
			}
			if(isConverged) //normalize group
			{
				// Same subtraction as for fanouts: depths 10 and 6 on one instance become 4 and 0.
				// A port also handled as a fanout sink is lowered twice.
				int minHops = Integer.MAX_VALUE;
				for(BlockPort node : entry.getValue())
				{
					Pair2<Integer, Integer> depthAndHops = depthsByNode.get(node);
					if(depthAndHops != null)
						minHops = Math.min(minHops, depthAndHops.getFirst());
				}
				for(BlockPort node : entry.getValue())
				{
					Pair2<Integer, Integer> depthAndHops = depthsByNode.get(node);
					if(depthAndHops != null)
						depthAndHops.setFirst(depthAndHops.getFirst() - minHops);
				}
			}
		}
	}

	/**
	 * Breadth-first walk upstream from the block that drives this port, following only inputs with
	 * exactly one connection. The visited set ends the walk on cycles, and the start block is
	 * included only if a cycle leads back to it.
	 */
	private HashSet<BlockInstance> collectReachableGroups(BlockPort connection)
	{
		final HashSet<BlockInstance> result = new HashSet<BlockInstance>();
		final Deque<BlockInstance> Q = new ArrayDeque<BlockInstance>();
		Q.add(connection.getConnections().iterator().next().getSourceNode().getNode());
		while(Q.size() > 0)
		{
			for(BlockPort input : Q.pop().getInputs())
			{
				Collection<Net> connections = input.getConnections();
				if(connections.size() == 1)
				{
					BlockPort source = connections.iterator().next().getSourceNode();
					if(!result.contains(source.getNode()))
					{
						Q.add(source.getNode());
						result.add(source.getNode());
					}
					
				}
			}
		}
		return result;
	}
	
}
