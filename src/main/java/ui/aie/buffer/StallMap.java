/*
 * Reads a JSON status dump into per-tile maps keyed by (column, row) and answers why cores
 * stalled, by matching that data against a graph model. The constructor calls load, which parses
 * the file into a Design and fills three maps: primaryTiles from each graph's tile list,
 * secondaryTiles from its mem-tile list, and lockEntries with one ChannelState per DMA channel.
 * load also rebuilds stateSnapshot. A core's status string is split into StallType tokens, and
 * these are mapped to ports, buffers and selectable targets. Every model-based query returns null
 * or empty until setCurrentMap supplies the model.
 */
package ui.aie.buffer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import ui.aie.model.ChannelState;
import ui.aie.model.Design;
import ui.aie.model.Graph;
import ui.aie.model.IndexCount;
import ui.aie.model.NameValue;
import ui.aie.buffer.stall.model.TileStatus;
import ui.data.SelectableObject;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

public class StallMap 
{
	
	/**
	 * Each value stands for one token of a core status string. The is*Stall helpers group the four
	 * directional or channel variants of each category, and callers use these groups to choose how
	 * to handle a stall.
	 */
	public enum StallType
	{
		CORE_ENABLED,
		CORE_DISABLED,
		RESET,
		SOUTH_MEMORY_STALL,
		WEST_MEMORY_STALL,
		NORTH_MEMORY_STALL,
		EAST_MEMORY_STALL,
		SOUTH_LOCK_STALL,
		WEST_LOCK_STALL,
		NORTH_LOCK_STALL,
		EAST_LOCK_STALL,
		STREAM_STALL_SS0,
		STREAM_STALL_SS1,
		STREAM_STALL_MS0,
		STREAM_STALL_MS1,
		CASCADE_STALL_SCD,
		CASCADE_STALL_MCD,
		DEBUG_HALT,
		ECC_ERROR_STALL,
		ECC_SCRUBBING_STALL,
		ERROR_HALT,
		CORE_DONE,
		CORE_PROCESSOR_BUS_STALL,
		UNKNOWN;
		
		/**
		 * Uses the exact constant name, so an unknown name throws IllegalArgumentException instead
		 * of falling back to UNKNOWN as parse does.
		 */
		public static StallType fromName(String name)
		{
			return StallType.valueOf(StallType.class, name);
		}

		public boolean isCascadeStall()
		{
			return (this == CASCADE_STALL_MCD || this == CASCADE_STALL_SCD);
		}
		
		public boolean isStreamStall()
		{
			return (this == STREAM_STALL_MS0 || this == STREAM_STALL_SS0 || this == STREAM_STALL_MS1 || this == STREAM_STALL_SS1);
		}

		public boolean isLockStall()
		{
			return (this == WEST_LOCK_STALL || this == EAST_LOCK_STALL || this == NORTH_LOCK_STALL || this == SOUTH_LOCK_STALL);
		}
		
		public boolean isMemoryStall()
		{
			return (this == EAST_MEMORY_STALL || this == WEST_MEMORY_STALL || this == NORTH_MEMORY_STALL || this == SOUTH_MEMORY_STALL);
		}
		
		public boolean isEccStall()
		{
			return (this == ECC_ERROR_STALL || this == ECC_SCRUBBING_STALL);
		}
		
		public boolean isErrorHalt()
		{
			return (this == ERROR_HALT);
		}
		
		public boolean isProcessorBusStall()
		{
			return (this == CORE_PROCESSOR_BUS_STALL);
		}
		
		/**
		 * True for the cascade, lock, stream, memory and ECC groups, error halt and processor bus
		 * stall. False for CORE_ENABLED, CORE_DISABLED, RESET, DEBUG_HALT, CORE_DONE and UNKNOWN.
		 */
		boolean isHandled()
		{
			return (isCascadeStall() || isLockStall() || isStreamStall() ||
					isMemoryStall() || isEccStall() || isErrorHalt() ||
					isProcessorBusStall());
		}
		
		/**
		 * Matching ignores case, so "West_Lock_Stall" gives WEST_LOCK_STALL. The core states
		 * "enabled", "disabled" and "reset" map without a prefix, and any other token gives
		 * UNKNOWN. A null source throws, because toLowerCase is called on it.
		 */
		static StallType parse(String source)
		{
			switch (source.toLowerCase())
			{
				case "core_done": return CORE_DONE;
				case "south_memory_stall": return SOUTH_MEMORY_STALL;
				case "west_memory_stall": return WEST_MEMORY_STALL;
				case "north_memory_stall": return NORTH_MEMORY_STALL;
				case "east_memory_stall": return EAST_MEMORY_STALL;
				case "south_lock_stall": return SOUTH_LOCK_STALL;
				case "west_lock_stall": return WEST_LOCK_STALL;
				case "north_lock_stall": return NORTH_LOCK_STALL;
				case "east_lock_stall": return EAST_LOCK_STALL;
				case "stream_stall_ss0": return STREAM_STALL_SS0;
				case "stream_stall_ss1": return STREAM_STALL_SS1;
				case "stream_stall_ms0": return STREAM_STALL_MS0;
				case "stream_stall_ms1": return STREAM_STALL_MS1;
				case "cascade_stall_mcd": return CASCADE_STALL_MCD;
				case "cascade_stall_scd": return CASCADE_STALL_SCD;
				case "debug_halt": return DEBUG_HALT;
				case "ecc_error_stall": return ECC_ERROR_STALL;
				case "ecc_scrubbing_stall": return ECC_SCRUBBING_STALL;
				case "error_halt": return ERROR_HALT;
				case "enabled": return CORE_ENABLED;
				case "disabled": return CORE_DISABLED;
				case "reset": return RESET;
				case "core_processor_bus_stall":
					return CORE_PROCESSOR_BUS_STALL;
			}
			return UNKNOWN;
		}

		/**
		 * Gives the display text for a stall. describeStalls uses it for any group that has a
		 * single member.
		 */
		static String describe(StallType type)
		{
			switch (type)
			{
				case CORE_DONE: return "Done";
				case SOUTH_MEMORY_STALL: return "Memory Stall - South";
				case WEST_MEMORY_STALL: return "Memory Stall - West";
				case NORTH_MEMORY_STALL: return "Memory Stall - North";
				case EAST_MEMORY_STALL: return "Memory Stall - East";
				case SOUTH_LOCK_STALL: return "Lock Stall - South";
				case WEST_LOCK_STALL: return "Lock Stall - West";
				case NORTH_LOCK_STALL: return "Lock Stall - North";
				case EAST_LOCK_STALL: return "Lock Stall - East";
				case STREAM_STALL_SS0: return "Stream Stall - Input Ch 0";
				case STREAM_STALL_SS1: return "Stream Stall - Input Ch 1";
				case STREAM_STALL_MS0: return "Stream Stall - Output Ch 0";
				case STREAM_STALL_MS1: return "Stream Stall - Output Ch 1";
				case CASCADE_STALL_SCD: return "Cascade Stall - Input";
				case CASCADE_STALL_MCD: return "Cascade Stall - Output";
				case DEBUG_HALT: return "Debug Halt";
				case ECC_ERROR_STALL: return "ECC Error Stall";
				case ECC_SCRUBBING_STALL: return "ECC Scrubbing Stall";
				case ERROR_HALT: return "Error Halt";
				case CORE_PROCESSOR_BUS_STALL: return "Processor Bus Stall";
				case CORE_ENABLED: return "Enabled";
				case CORE_DISABLED: return "Disabled";
				case RESET: return "Reset";
			}
			return "Unknown";
		}
		
	}
	
	public enum LockState
	{
		RELEASED_FOR_WRITE("Released for write"),
		ACQUIRED_FOR_WRITE("Acquired for write"),
		RELEASED_FOR_READ("Released for read"),
		ACQUIRED_FOR_READ("Acquired for read"),
		NOT_FOUND("N/A");
		
		private String m_name;

		public static LockState fromName(String name)
		{
			return LockState.valueOf(LockState.class, name);
		}
		
		LockState(String name)
		{
			m_name = name;
		}
		
		public String getName()
		{
			return m_name;
		}
		
		/**
		 * Decides by substring, checking "acquired" before "released". So "Acquired for read"
		 * gives ACQUIRED_FOR_READ, and a "released" text without "read" gives RELEASED_FOR_WRITE.
		 * Text that mentions neither word gives NOT_FOUND.
		 */
		public static LockState parse(String description)
		{
			String lowercase = description.toLowerCase();
			if (lowercase.contains("acquired"))
				return lowercase.contains("read") ? ACQUIRED_FOR_READ : ACQUIRED_FOR_WRITE;
			if (lowercase.contains("released"))
				return lowercase.contains("read") ? RELEASED_FOR_READ : RELEASED_FOR_WRITE;
			return NOT_FOUND;
		}
	}
	
	/**
	 * Here the values are read from DMA channel status text through getCoreStatus. parse never
	 * produces STARTING.
	 */
	public enum CoreStatus
	{
		IDLE,
		STARTING,
		RUNNING,
		STALLED_ON_LOCK,
		UNKNOWN;
		
		public static CoreStatus fromName(String name)
		{
			return CoreStatus.valueOf(CoreStatus.class, name);
		}
		
		/**
		 * The checks run in order, so text containing "idle" wins even if it also contains
		 * "running". Any remaining text that contains "stall", such as "Stalled", maps to
		 * STALLED_ON_LOCK.
		 */
		static CoreStatus parse(String description)
		{
			String lowercase = description.toLowerCase();
			if (lowercase.contains("idle"))
				return IDLE;
			else if (lowercase.toLowerCase().contains("running"))
				return RUNNING;
			else if (lowercase.toLowerCase().contains("stall"))
				return STALLED_ON_LOCK;
			return UNKNOWN;
		}
		
		public boolean isIdle() { return this == IDLE; }
		public boolean isRunning() { return this == RUNNING; }
		public boolean isStalledOnLock() { return this == STALLED_ON_LOCK; }
		public boolean isStarting() { return this == STARTING; }
		
		/**
		 * UNKNOWN, and any value without a case, falls through to "Unknown".
		 */
		public String getName()
		{
			switch (this)
			{
			case IDLE: return "Idle";
			case RUNNING: return "Running";
			case STARTING: return "Starting";
			case STALLED_ON_LOCK: return "Stalled on requesting lock";
			}
			return "Unknown";
		}
	}
			
	/**
	 * Keys are (column, row), parsed from the string fields of each TileStatus in a graph's tile
	 * list. getAccessState and getCounterValue build the same key from a buffer's start and end.
	 */
	private HashMap<Pair2<Integer, Integer>, TileStatus> primaryTiles = new HashMap<>();
	/**
	 * Filled from each graph's mem-tile list. In the code shown it is read only by describeLocks,
	 * for shared buffers.
	 */
	private HashMap<Pair2<Integer, Integer>, TileStatus> secondaryTiles = new HashMap<>();
	/**
	 * One entry per DMA channel. Source channels are keyed by a Connection that has only a source
	 * site and a source channel id. Target channels are keyed by one that has only a target site
	 * and a target channel id. A lookup finds an entry only with a Connection built the same way.
	 */
	private HashMap<Connection, ChannelState> lockEntries	= new HashMap<>();
	/**
	 * The constructor creates it before the first load, so it is not null even when the file is
	 * missing or fails to parse. It is replaced only after a successful parse.
	 */
	private ErrorMapper			stateSnapshot;
	/**
	 * Holds SdrSymbols per tile, built lazily by getSourceText. load clears it, so symbols are
	 * rebuilt after a reload.
	 */
	private HashMap<Tile, SdrSymbols>	sourceCache = new HashMap<>();
	private File			sourceFile;
	private AieGraphModel			currentMap;
	private String			filePath;
	/**
	 * Holds the file time seen at the last load attempt. File.lastModified returns 0 for a missing
	 * file, so with this starting value a missing file is never parsed.
	 */
	private long			lastModified = 0;
	private boolean			rowParityFlag = false;
	
	/**
	 * sourcePath is kept only if it exists, so getSourceText can test sourceFile for null.
	 * stateSnapshot gets an ErrorMapper with no data first, so it exists before load runs.
	 */
	public StallMap(String path, File sourcePath, AieGraphModel layout)
	{
		if (sourcePath != null && sourcePath.exists())
			sourceFile = sourcePath;
		if (layout != null)
			rowParityFlag = layout.isAieMl();
		filePath = path;
		
		stateSnapshot = new ErrorMapper(null, layout);
		load(layout);
	}
	
	/**
	 * Update the error state stored in stateSnapshot as well as cached version of the underlying data
	 */
	public void load(AieGraphModel layout)
	{
		// load skips the read unless the file is newer than the last attempt. For example, a
		// stored 1000 and a file time of 1000 returns at once, and a file time of 1500 reloads.
		long updatedDate = new File(filePath).lastModified();
		if (updatedDate <= lastModified)
			return;
		
		ObjectMapper objectMapper = new ObjectMapper();
		BufferedInputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(filePath));
			// With this feature, an empty string in the JSON becomes null for object-typed fields
			// instead of failing deserialization.
			objectMapper.setConfig(
					objectMapper.getDeserializationConfig().with(
					    DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT));
			Design stallInfo = objectMapper.readValue(in, Design.class);
			// Reset our metadata caches
			primaryTiles.clear();
			secondaryTiles.clear();
			lockEntries.clear();
			sourceCache.clear();
			List<Graph> graphs;
			// add "tiles" to metadata
			graphs = stallInfo.getGraphs();
			//if graphs are empty get it from devices/aieMetadata instead.
			if (graphs.size() == 0 && stallInfo.getDevices().size() > 0 && stallInfo.getDevices().get(0).getAieMetadata() != null)
				graphs = stallInfo.getDevices().get(0).getAieMetadata().getGraphs();
			for (Graph g : graphs)
			{
				for (TileStatus tile : g.getTile())
				{
					// Column and row arrive as strings. A non-numeric value throws
					// NumberFormatException, which the catch below absorbs.
					Pair2<Integer, Integer> key = new Pair2<Integer,Integer>(Integer.parseInt(tile.getColumn()), Integer.parseInt(tile.getRow()));
					primaryTiles.put(key, tile);
					if (tile.getDma() != null)
					{
						if (tile.getDma().getSourceChannels() != null)
						{
							for (ChannelState s : tile.getDma().getSourceChannels().getChannels())
							{
								// Source channels get a key with only a source site. getCoreStatus
								// and the other lock getters need a key of exactly this shape to
								// find the entry.
								Connection cd = new Connection(new DmaSite(key.getLeft(), key.getRight()), null);
								cd.setSourceChannel(Integer.parseInt(s.getId()));
								lockEntries.put(cd, s);
							}
						}
						if (tile.getDma().getTargetChannels() != null)
						{
							for (ChannelState target : tile.getDma().getTargetChannels().getChannels())
							{
								Connection cd = new Connection(null, new DmaSite(key.getLeft(), key.getRight()));
								cd.setTargetChannel(Integer.parseInt(target.getId()));
								lockEntries.put(cd, target);
							}
						}
					}
				}
				for (TileStatus tile : g.getMemTile())
				{
					Pair2<Integer, Integer> key = new Pair2<Integer,Integer>(Integer.parseInt(tile.getColumn()), Integer.parseInt(tile.getRow()));
					secondaryTiles.put(key, tile);
					if (tile.getDma() != null)
					{
						if (tile.getDma().getSourceChannels() != null)
						{
							for (ChannelState s : tile.getDma().getSourceChannels().getChannels())
							{
								// Mem-tile channels use the three-argument DmaSite with true,
								// unlike the primary-tile keys built above.
								Connection cd = new Connection(new DmaSite(key.getLeft(), key.getRight(), true), null);
								cd.setSourceChannel(Integer.parseInt(s.getId()));
								lockEntries.put(cd, s);
							}
						}
						if (tile.getDma().getTargetChannels() != null)
						{
							for (ChannelState target : tile.getDma().getTargetChannels().getChannels())
							{
								Connection cd = new Connection(null, new DmaSite(key.getLeft(), key.getRight(), true));
								cd.setTargetChannel(Integer.parseInt(target.getId()));
								lockEntries.put(cd, target);
							}
						}
					}
				}
			}
			// Setting the stream to null after closing stops the cleanup block below from closing
			// it again. That block only matters when an exception skipped this point.
			in.close();
			in = null;
			// The snapshot is replaced only on this success path. After a failure the previous
			// ErrorMapper stays.
			stateSnapshot = new ErrorMapper(stallInfo, layout);
		}
		catch (Exception exception)
		{
			// Failures are only printed. The method goes on to record the timestamp anyway.
			System.out.println("Invalid file " + filePath);
		}
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (Exception exception) {}
		}
		// This runs on failure as well, so a file that fails to parse is not read again until its
		// modification time advances.
		lastModified = updatedDate;
	}
	
	public Path getPath()
	{
		return new File(filePath).toPath();
	}
	
	/**
	 * Also hands the model to the snapshot. getTarget, getStallsAt, getAccessesAt, findSegment and
	 * targetsForStall all depend on currentMap being set here.
	 */
	public void setCurrentMap(AieGraphModel currentMap)
	{
		this.currentMap = currentMap;
		stateSnapshot.setContext(currentMap);
	}
	
	public ErrorMapper getStateSnapshot()
	{
		return stateSnapshot;
	}
	
	public TileStatus getTile(int col, int row)
	{
		return primaryTiles.get(new Pair2<Integer, Integer>(col, row));
	}
	
	/** 
	 * Get coordinates of all tiles with mapped functions or status data,
	 * sorted by column, then by row
	 */
	public ArrayList<Tile> getStallCoords()
	{
		HashSet<Tile> result = new HashSet<>();
		if (currentMap != null && currentMap.getFunctionsBySlot() != null)
		{
			for (CoreSite slot : currentMap.getFunctionsBySlot().keySet())
				result.add(new Tile(slot));
		}
		result.addAll(getTileCoords());
		ArrayList<Tile> list = new ArrayList<>(result);
		list.sort(new Comparator<Tile>()
		{
			// Orders by column first, then by row. For example, (2,1) against (1,5) gives 1, and
			// (1,3) against (1,4) gives -1.
			public int compareTiles(Tile lhs, Tile rhs)
			{
				if (lhs.equals(rhs))
					return 0;
				if (lhs.getColumn() != rhs.getColumn())
					return lhs.getColumn() < rhs.getColumn() ? -1 : 1;
				return lhs.getRow() < rhs.getRow() ? -1 : 1;
			}

			@Override
			public int compare(Tile o1, Tile o2)
			{
				return compareTiles(o1, o2);
			}
		});
		return list;
	}
	
	/**
	 * Builds a new Tile for each key of primaryTiles. The order follows hash iteration and is not
	 * sorted.
	 */
	public ArrayList<Tile> getTileCoords()
	{
		ArrayList<Tile> coords = new ArrayList<Tile>();
		Iterator<Pair2<Integer,Integer>> it = primaryTiles.keySet().iterator();
		while (it.hasNext())
		{
			Pair2<Integer,Integer> pos = it.next();
			coords.add(new Tile(pos.getLeft(), pos.getRight()));
		}
		return coords;
	}
	
	/**
	 * @return Source, destination pairs for all known locks
	 */
	public Collection<Connection> getLockKeys()
	{
		// Returns the live key view of lockEntries, so its contents change when load clears and
		// refills the map.
		return lockEntries.keySet();
	}

	/**
	 * @return Those locks where cores are waiting to acquire, that is, cores are stalled on lock stall
	 */
	public Collection<Connection> getWaitingLocks()
	{
		HashSet<Connection> result = new HashSet<>();
		for (java.util.Map.Entry<Connection, ChannelState> entry : lockEntries.entrySet())
		{
			if (getCoreStatus(entry.getKey()).isStalledOnLock())
				result.add(entry.getKey());
		}
		// add DMA accesses
		result.addAll(stateSnapshot.getDmaEvents());
		return result;
	}
	
	/**
	 * Get the address where core halts, if it is at all available. Suitable for setting program
	 * counter in SDR symbols.
	 */
	public int getAddress(Tile tile)
	{
		Pair2<Integer, Integer> key = new Pair2<>(tile.getColumn(), tile.getRow());
		if (primaryTiles.containsKey(key))
		{
			TileStatus t = primaryTiles.get(key);
			String pc = t.getCore().getProgramCounter();
			if (!StringUtil.isEmpty(pc) && pc.startsWith("0x"))
				return Integer.parseInt(pc.substring(2), 16);
		}
		return -1;
	}
	
	/**
	 * The cache holds the symbol table, not the text, so symbolAt runs with the current address on
	 * each call. Without an existing source file the result is "" and nothing is cached.
	 */
	public String getSourceText(Tile tile)
	{
		if (sourceCache.containsKey(tile))
			return sourceCache.get(tile).symbolAt(getAddress(tile));
		if (sourceFile == null || !sourceFile.exists())
			return "";
		SdrSymbols symbols = new SdrSymbols(tile.getColumn(), tile.getRow(), sourceFile);
		sourceCache.put(tile, symbols);
		return symbols.symbolAt(getAddress(tile));
	}
		
	public String demangleName(String text)
	{
		/** unlike demangle, this is for basic de-mangling where the first part of the string is just a number giving the # characters in the
		 * name for which data is available. If there's no data, the string is returned unaltered.
		 * */
		// no way enough space for a name with at least 3 letters plus _Z indicator
		if (text.length() > 3)
		{
			// Only names that start with "_Z" followed by a digit are shortened. For example,
			// "_Z3fooi" reads the length 3, ending at index 3, and 3+3 <= 7 gives "foo".
			if (text.startsWith("_Z"))
			{
				if (text.charAt(2) >= '0'  && text.charAt(2) <= '9')
				{
					int numberEnd = 2;
					while (numberEnd < (text.length() - 1) && text.charAt(numberEnd) >= '0' && text.charAt(numberEnd) <= '9')
						numberEnd++;
					int length = Integer.parseInt(text.substring(2, numberEnd));
					// If the declared length runs past the end of the text, the text is returned
					// unchanged.
					if ((numberEnd + length) <= text.length())
						text = text.substring(numberEnd, numberEnd + length);
				}
			}
		}
		return text;
	}
	
	/**
	 * Builds one line of text from the tile's stall tokens. For example, "enabled,
	 * stream_stall_ss0, stream_stall_ms1, west_lock_stall" drops Enabled, then gives "Stream
	 * Stalls (Input ch0, Output ch1), Lock Stall - West". No tokens give "".
	 */
	public String describeStalls(Tile tile)
	{
		ArrayList<StallType> types = getStallTypes(tile);
		// A lone token, even CORE_ENABLED, is described directly, so a running core reads
		// "Enabled".
		if (types.size() == 1)
			return StallType.describe(types.get(0));
		// remove(Object) drops only the first CORE_ENABLED.
		types.remove(StallType.CORE_ENABLED);
		if (types.size() == 1)
			return StallType.describe(types.get(0));
		ArrayList<StallType> stream = new ArrayList<>();
		ArrayList<StallType> cascade = new ArrayList<>();
		ArrayList<StallType> lock = new ArrayList<>();
		ArrayList<StallType> memory = new ArrayList<>();
		ArrayList<StallType> other = new ArrayList<>();
			
		// Groups are emitted in a fixed order: stream, cascade, lock, memory. The uncategorized
		// types follow in the order they appear in the status string.
		for (StallType type : types)
		{
			if (type.isStreamStall())
				stream.add(type);
			else if (type.isCascadeStall())
				cascade.add(type);
			else if (type.isLockStall())
				lock.add(type);
			else if (type.isMemoryStall())
				memory.add(type);
			else 
				other.add(type);
		}

		String result = "";
		if (stream.size() > 0)
		{
			if (stream.size() == 1)
				result += StallType.describe(stream.get(0));
			else
			{
				String channels = "";
				for (StallType type : stream)
				{
					if (!channels.isEmpty())
						channels += ", ";
					channels += (type.equals(StallType.STREAM_STALL_SS0) || type.equals(StallType.STREAM_STALL_SS1)) ?
							"Input " : "Output ";
					channels += (type.equals(StallType.STREAM_STALL_SS0) || type.equals(StallType.STREAM_STALL_MS0)) ?
							"ch0" : "ch1";
				}
				result += "Stream Stalls (" + channels + ")";
			}				
		}
		if (cascade.size() > 0)
		{
			if (!result.isEmpty())
				result += ", ";
			if (cascade.size() == 1)
				result += StallType.describe(cascade.get(0));
			else result += "Cascade Stalls (Input, Output)";
		}
		if (lock.size() > 0)
		{
			if (!result.isEmpty())
				result += ", ";
			if (lock.size() == 1)
				result += StallType.describe(lock.get(0));
			else
			{
				String directions = "";
				for (StallType type : lock)
				{
					if (!directions.isEmpty())
						directions += ", ";
					if (type.equals(StallType.EAST_LOCK_STALL))
						directions += "East";
					else if (type.equals(StallType.WEST_LOCK_STALL))
						directions += "West";
					else if (type.equals(StallType.NORTH_LOCK_STALL))
						directions += "North";
					else if (type.equals(StallType.SOUTH_LOCK_STALL))
						directions += "South";
				}
				result += "Locks Stalls (" + directions + ")";
			}
		}
		if (memory.size() > 0)
		{
			if (!result.isEmpty())
				result += ", ";
			if (memory.size() == 1)
				result += StallType.describe(memory.get(0));
			else
			{
				String directions = "";
				for (StallType type : memory)
				{
					if (!directions.isEmpty())
						directions += ", ";
					if (type.equals(StallType.EAST_MEMORY_STALL))
						directions += "East";
					else if (type.equals(StallType.WEST_MEMORY_STALL))
						directions += "West";
					else if (type.equals(StallType.NORTH_MEMORY_STALL))
						directions += "North";
					else if (type.equals(StallType.SOUTH_MEMORY_STALL))
						directions += "South";
				}
				result += "Memory Stalls (" + directions + ")";
			}
		}
		if (other.size() > 0)
		{
			for (StallType type : other)
			{
				if (!result.isEmpty())
					result += ", ";
				result += StallType.describe(type);
			}
		}
		return result;
	}
	
	/**
	 * Splits on commas and spaces, so "a, b" and "a,b" give the same tokens. Each unknown token
	 * adds UNKNOWN. A tile without status data gives an empty list.
	 */
	public ArrayList<StallType> getStallTypes(Tile tile)
	{
		ArrayList<StallType> result = new ArrayList<>();
		Pair2<Integer, Integer> key = new Pair2<>(tile.getColumn(), tile.getRow());
		if (primaryTiles.containsKey(key))
		{
			TileStatus t = primaryTiles.get(key);
			String core = t.getCore().getStatus();
			StringTokenizer tokens = new StringTokenizer(core, ", ");
			while (tokens.hasMoreTokens())
			{
				String token = tokens.nextToken();
				if (!token.isEmpty())
					result.add(StallType.parse(token));
			}
		}
		return result;
	}
	
	/**
	 * @return the status of the DMA channel recorded for the connection
	 */
	public CoreStatus getCoreStatus(Connection source)
	{
		// A missing key, or any Connection not built as in load, gives UNKNOWN.
		ChannelState state = lockEntries.get(source);
		if (state != null)
			return CoreStatus.parse(state.getChannelStatus());
		return CoreStatus.UNKNOWN;
	}
	
	/**
	 * @return the label stored for the lock
	 */
	public String getLockLabel(Connection source)
	{
		ChannelState state = lockEntries.get(source);
		if (state != null)
			return state.getCurrentBd();
		return "";
	}
	
	/**
	 * Returns the channel's queue status text, or "" if there is no entry.
	 */
	public String getLockSource(Connection source)
	{
		ChannelState state = lockEntries.get(source);
		if (state != null)
			return state.getQueueStatus();
		return "";
	}
	
	/**
	 * Returns the channel's queue size text, or "" if there is no entry.
	 */
	public String getLockDetail(Connection source)
	{
		ChannelState state = lockEntries.get(source);
		if (state != null)
			return state.getQueueSize();
		return "";
	}
	
	/**
	 * Without a model there is nothing to match against, so the result is null.
	 */
	public Buffer getTarget(Connection source)
	{
		if (currentMap == null)
			return null;
		return (currentMap.findBufferForConnection(source));
	}

	/**
	 * @return the source end of the buffer's allocation when the connection has a source,
	 * otherwise the sink end
	 */
	public BlockPort findDestination(Connection source)
	{
		// Returns null when there is no model, no matching buffer or no allocation.
		Buffer target = getTarget(source);
		if (target == null || target.getAllocation() == null)
			return null;
		return (source.getSource() != null) ? target.getAllocation().getSourceNode() : target.getAllocation().getSinkNode();
	}
	
	/**
	 * Returns the allocation Net of the buffer matched to the connection, or null if no buffer
	 * matches.
	 */
	private Net getLockRecord(Connection source)
	{
		Buffer stallLock = getTarget(source);
		if (stallLock != null)
		{
			Net lock = stallLock.getAllocation();
			return lock;
		}
		return null;
	}
	
	/**
	 * Collects at most one port per stall type. Types with no matching port add nothing, and two
	 * types that resolve to the same port add it twice.
	 */
	public ArrayList<BlockPort> getStallsAt(Tile tile)
	{
		ArrayList<BlockPort> result = new ArrayList<>();
		if (currentMap == null)
			return result;
		ArrayList<BlockInstance> segs = currentMap.getFunctionsAt(tile.getColumn(), tile.getRow());
		if (segs == null)
			return result;
		ArrayList<StallType> types = getStallTypes(tile);
		for (StallType type : types)
		{
			BlockPort port = findPortForStall(type, tile, segs);
			if (port != null)
				result.add(port);
		}
		return result;
	}

	/**
	 * Cascade stalls take the first cascade-kind output (MCD) or input (SCD) among the tile's
	 * functions. Stream stalls take the first input (SS) or output (MS) whose stream id equals the
	 * channel number. Memory and other types return null at once. Lock stalls, and stream or
	 * cascade stalls with no match, fall through to the buffer-based search below.
	 */
	private BlockPort findPortForStall(StallType type, Tile tile, ArrayList<BlockInstance> segs)
	{
		if (segs == null || !(type.isStreamStall() || 
			type.isCascadeStall() || type.isLockStall()))
			return null;
		if (type.isCascadeStall())
		{
			if (type.equals(StallType.CASCADE_STALL_MCD))
			{
				for (BlockInstance bi : segs)
				{
					for (BlockPort sp : bi.getOutputs())
					{
						if (sp.getDescriptor().getKind().equals(PortDescriptor.PortKind.CASCADE))
							return sp;
					}
				}
			}
			else if (type.equals(StallType.CASCADE_STALL_SCD))
			{
				for (BlockInstance bi : segs)
				{
					for (BlockPort sp : bi.getInputs())
					{
						if (sp.getDescriptor().getKind().equals(PortDescriptor.PortKind.CASCADE))
							return sp;
					}
				}
			}
		} 
		else if (type.isStreamStall())
		{
			if (type.equals(StallType.STREAM_STALL_SS0) || type.equals(StallType.STREAM_STALL_SS1))
			{
				// SS0 gives channel 0 and SS1 gives channel 1. The same mapping applies to MS0 and
				// MS1 below.
				int channel = (type.equals(StallType.STREAM_STALL_SS0)) ? 0 : 1;
				for (BlockInstance bi : segs)
				{
					for (BlockPort sp : bi.getInputs())
					{
						if (sp.getStreamId() != null && sp.getStreamId().equals(channel))
							return sp;
					}
				}
			}
			else
			{
				int channel = (type.equals(StallType.STREAM_STALL_MS0)) ? 0 : 1;
				for (BlockInstance bi : segs)
				{
					for (BlockPort sp : bi.getOutputs())
					{
						if (sp.getStreamId() != null && sp.getStreamId().equals(channel))
							return sp;
					}
				}
			}
		}
		// try handling case where the same accesses lock
		// we only get here if channel not specifically indicated
		// so the information we can use is the data buffer access (array)
		// and could be several connections to that array
		// But if all the connections are to the tile, we can report that state
		ArrayList<Buffer> accesses = getAccessesAt(tile);
		ArrayList<Net> candidates = new ArrayList<>();
		for (Buffer buffer : accesses)
		{
			if (buffer.getAllocation() != null && !candidates.contains(buffer.getAllocation()))
				candidates.add(buffer.getAllocation());
		}
		// An endpoint is reported only when exactly one distinct allocation remains. The source
		// end is checked before the sink end, and if neither lies on this tile the result is null.
		if (candidates.size() == 1)
		{
			Net net = candidates.get(0);
			if (net != null)
			{
				if (tile.equals(net.getSourceNode().getNode().getAieTile()))
					return net.getSourceNode();
				else if (tile.equals(net.getSinkNode().getNode().getAieTile()))
					return net.getSinkNode();
			}
		}
		
		return null;
	}
	
	/**
	 * Report lock connections operating at this tile, since this is a buffer access
	 * it will pick out the location where locks are used to access the buffer. There
	 * could be more than one connection that will use it. If there's only one connection
	 * accessing from the tile, that record will be returned. Otherwise a list of all
	 * connections using any lock access at the tile will be listed
	 * 
	 * @return lock locations connected to each stall
	 */
	public ArrayList<Net> getLockTargets(Tile tile)
	{
		ArrayList<Net> targets = new ArrayList<>();
		ArrayList<Buffer> accesses = getAccessesAt(tile);
		// One accessed buffer with an allocation is enough to return its net directly, without
		// resolving ports.
		if (accesses.size() == 1 && accesses.get(0).getAllocation() != null)
		{ 
			targets.add(accesses.get(0).getAllocation());
			return targets;
		}
		// use the ports in the segments that will issue stalls
		ArrayList<BlockPort> stalls = getStallsAt(tile);
		// Connections from several ports are appended as they come and are not merged, so a net
		// can appear more than once.
		for (BlockPort p : stalls)
		{
			if (p != null)
				targets.addAll(p.getConnections());
		}
		return targets;
	}

	/**
	 * 
	 * Handle case where multiple functions may be assigned to the selected tile
	 * 
	 * @return the segment associated with the function being executed (where the pc is)
	 */
	public BlockInstance findSegment(Tile tile)
	{
		// Without a model, or without functions at the tile, the result is null. The same holds
		// for names starting with "_main" or "__cxa" and for "_fini". For these names the pc is
		// treated as outside any mapped function.
		if (currentMap == null)
			return null;
		ArrayList<BlockInstance> segs = currentMap.getFunctionsAt(tile.getColumn(), tile.getRow());
		String funcName = getSourceText(tile);
		if (segs == null || StringUtil.isEmpty(funcName) || funcName.startsWith("_main") ||
			funcName.startsWith("__cxa") || funcName.equals("_fini"))
			return null;
		// A single function at the tile is returned whatever the symbol text is.
		if (segs.size() == 1)
			return segs.get(0);
		// Picks the first function whose name appears in the symbol text. For example,
		// "_Z6filterPi" contains "filter". If none matches, the first function is the fallback.
		for (BlockInstance bi : segs)
		{
			if (funcName.contains(bi.getDefinition().getFunction()))
				return bi;
		}
		return segs.get(0);
	}
		
	/**
	 * Concatenates the buffers found for each stall type. Only lock stalls contribute, and a
	 * buffer can appear once per lock stall that matches it.
	 */
	public ArrayList<Buffer> getAccessesAt(Tile tile)
	{
		ArrayList<Buffer> buffers = new ArrayList<>();
		if (currentMap == null)
			return buffers;
		ArrayList<StallType> stalls = getStallTypes(tile);
		for (StallType type : stalls)
		{
			buffers.addAll(findBuffersForStall(type, tile));
		}
		return buffers;
	}
	
	/**
	 * Resolves a lock stall to buffers in three steps. First, gather the data-port buffers that
	 * have lock ids and lie in the stalled direction. Second, keep those whose lock state fits the
	 * port direction. If none fit, fall back as described below.
	 */
	private ArrayList<Buffer> findBuffersForStall(StallType type, Tile tile)
	{
		ArrayList<Buffer> buffers = new ArrayList<>();
		if (currentMap == null)
			return buffers;
		if (!type.isLockStall())
			return buffers;
		// Uses the function at the pc when known. Otherwise every function at the tile is
		// searched.
		BlockInstance target = findSegment(tile);
		ArrayList<BlockInstance> segs = new ArrayList<>();
		if (target == null)
		{
			ArrayList<BlockInstance> instances = currentMap.getFunctionsAt(tile.getColumn(), tile.getRow());
			if (instances != null)
				segs.addAll(instances);
		}
		else
			segs.add(target);
		ArrayList<Pair2<PortDescriptor.PortDirection, Buffer>> pairs = new ArrayList<>();
		for (BlockInstance bi : segs)
		{
			for (BlockPort bp : bi.getAllPorts())
			{
				if (bp.isFunctionWithDataPort())
				{
					ArrayList<Buffer> ports = bp.collectPorts(true);
					for (Buffer candidateBuffer : ports)
					{
						// A buffer already taken from an earlier port is skipped. A buffer without
						// lock ids cannot be checked against lock states, so it is ignored.
						if (pairs.stream().noneMatch(p -> candidateBuffer.equals(p.getSecond())) && candidateBuffer.getLockIds() != null)
						{
							// we don't know if this instance really applies to this tile, since all we know is 
							// we're somewhere in function code in the source range where the port is allocated buffer space
							// so we need to do some comparison to see if it is possible that the buffer stalls at the
							// process point corresponding to the selected tile
							int southRow = candidateBuffer.getEnd();
							int westCol = candidateBuffer.getStart();
							// Decides which side a buffer on the tile's own position counts as. On
							// even rows, or on every row when isAieMl is true, it matches an east
							// lock stall. On odd rows otherwise it matches a west lock stall.
							boolean leftMemory = (tile.getRow() % 2 == 0) || currentMap.isAieMl();
							if ((southRow > tile.getRow() && type == StallType.NORTH_LOCK_STALL) ||
						 		(southRow < tile.getRow() && type == StallType.SOUTH_LOCK_STALL) ||
						 		(westCol == tile.getColumn() && southRow == tile.getRow() && 
						 		((leftMemory && type == StallType.EAST_LOCK_STALL) || (!leftMemory && type == StallType.WEST_LOCK_STALL))) ||
						 		(westCol > tile.getColumn() && type == StallType.EAST_LOCK_STALL) ||
						 		(westCol < tile.getColumn() && type == StallType.WEST_LOCK_STALL)) 
							pairs.add(new Pair2<PortDescriptor.PortDirection, Buffer>(bp.getDescriptor().getDirection(), candidateBuffer));
						}
					}
				}
			}
		}
		// inputs held for write and outputs held for read are the candidates for the stall
		for (Pair2<PortDescriptor.PortDirection, Buffer> candidate : pairs)
		{
			Buffer buffer = candidate.getSecond();
			LockState access = getAccessState(buffer);
			// IN ports count when their lock is in a write state, and other directions count when
			// it is in a read state.
			if (candidate.getFirst().equals(PortDescriptor.PortDirection.IN))
			{
				if (access.equals(LockState.ACQUIRED_FOR_WRITE) || access.equals(LockState.RELEASED_FOR_WRITE))
					buffers.add(buffer);
			}
			else
			{
				if (access.equals(LockState.ACQUIRED_FOR_READ) || access.equals(LockState.RELEASED_FOR_READ))
					buffers.add(buffer);
			}
		}
		// This pass runs only when the first pass found nothing. Any IN candidate released for
		// write was already taken, so this picks the first other-direction candidate released for
		// write, and at most one.
		if (buffers.size() == 0)
		{
			for (Pair2<PortDescriptor.PortDirection, Buffer> candidate : pairs)
			{
				Buffer buffer = candidate.getSecond();
				LockState access = getAccessState(buffer);
				if (access == LockState.RELEASED_FOR_WRITE)
				{ buffers.add(buffer); break; }
			}
		}
		// As a last resort, every geometric candidate is returned. So a lock stall with any
		// candidate never gives an empty list.
		if (buffers.size() == 0)
		{
			for (Pair2<PortDescriptor.PortDirection, Buffer> candidate : pairs)
			{
				buffers.add(candidate.getSecond());
			}
		}
		
		return buffers;
	}
	

	
	/**
	 * The first lock in the tile's list whose numeric name is among the buffer's lock ids decides
	 * the state. A missing tile, no lock ids or no match gives NOT_FOUND. Lock names must parse as
	 * integers.
	 */
	public LockState getAccessState(Buffer access)
	{
		// find out if this lock is showing as acquired for reading/writing
		Pair2<Integer, Integer> key = new Pair2<>(access.getStart(), access.getEnd());
		TileStatus tile = primaryTiles.get(key);
		if (tile != null && access.getLockIds() != null)
		{
			for (NameValue nv : tile.getLocks())
			{
				int id = Integer.parseInt(nv.getName());
				if (access.getLockIds().contains(id))
				{
					return LockState.parse(nv.getValue());
				}
			}
		}
		return LockState.NOT_FOUND;
	}

	/**
	 * @return a text snapshot of the current state of the buffer's locks
	 */
	public String describeLocks(Buffer access)
	{
		// Shared buffers are read from the mem-tile map and others from the primary map, both
		// keyed by start and end.
		TileStatus tile = (access.isShared()) ? 
				secondaryTiles.get(new Pair2<Integer, Integer>(access.getStart(), access.getEnd())) : 
				primaryTiles.get(new Pair2<Integer, Integer>(access.getStart(), access.getEnd()));
		String text = "";
		if (tile != null && access.getLockIds() != null)
		{
			// Follows the tile's lock order. For example, ids {2,3} with lock 2 "Acquired for
			// write" and lock 3 "Released for read" give "Lock_2=Acquired for write,
			// Lock_3=Released for read".
			for (NameValue nv : tile.getLocks())
			{
				int id = Integer.parseInt(nv.getName());
				if (access.getLockIds().contains(id))
				{
					if (text.length() > 0)
						text += ", ";
					text += "Lock_" + id + "=" + nv.getValue();
				}
			}
		}
		return text;
	}
	
	/**
	 * Find the current counter value for access, matched by its tile index.
	 * 
	 * @return the counter value, or -1 if none is found
	 */
	public int getCounterValue(Buffer access)
	{
		if (access.getTileIndex() < 0)
			return -1;
		Pair2<Integer, Integer> key = new Pair2<>(access.getStart(), access.getEnd());
		TileStatus tile = primaryTiles.get(key);
		if (tile != null && tile.getDma() != null && tile.getDma().getCounters() != null)
		{
			for (IndexCount ic : tile.getDma().getCounters().getCounts())
			{
				// An index ending in "0" maps to 0 and anything else maps to 1. For example, "10"
				// gives 0 and "3" gives 1. The first counter whose mapped index matches is
				// returned.
				int tileIndex = (ic.getIndex().endsWith("0")) ? 0 : 1;
				if (access.getTileIndex() == tileIndex)
					return Integer.parseInt(ic.getCount());
			}
		}
		return -1;
	}
	
	public ArrayList<Pair2<BlockPort, Buffer>> getPortBufferPairs()
	{
		ArrayList<Pair2<BlockPort, Buffer>> pairs = new ArrayList<>();
		// if there's only one buffer associated with the lock, and it is connected to the lock, we can implicate it
		for (Map.Entry<Pair2<Integer, Integer>, TileStatus> entry : primaryTiles.entrySet())
		{
			// skip tiles without core status
			if (entry.getValue().getCore() == null)
				continue;
			Tile tile = new Tile(entry.getKey().getLeft(), entry.getKey().getRight());
			ArrayList<StallType> stalls = getStallTypes(tile);
			for (StallType stall : stalls)
			{
				if (stall.isLockStall())
				{
					ArrayList<Buffer> accesses = getAccessesAt(tile);
					BlockPort port = findPortForStall(stall, tile, (currentMap != null) ? currentMap.getFunctionsAt(tile.getColumn(), tile.getRow()) : null);
					// A pair is recorded only when the stall resolves to a port and the tile has
					// exactly one accessed buffer. The buffer list covers all the tile's lock
					// stalls.
					if (port != null && accesses.size() == 1)
					{
						pairs.add(new Pair2<BlockPort, Buffer>(port, accesses.get(0)));
					}
				}
			}
		}
		return pairs;
	}
	
	public static Collection<StallType> getAllStallTypes()
	{
		// Lists 19 types: the memory, lock, stream and cascade groups, plus debug halt, both ECC
		// stalls, error halt and bus stall. Core states, CORE_DONE and UNKNOWN are left out. A new
		// list is built on each call.
		return Arrays.asList(StallType.SOUTH_MEMORY_STALL, StallType.WEST_MEMORY_STALL, StallType.NORTH_MEMORY_STALL, StallType.EAST_MEMORY_STALL, 
				StallType.SOUTH_LOCK_STALL, StallType.WEST_LOCK_STALL, StallType.NORTH_LOCK_STALL, StallType.EAST_LOCK_STALL, StallType.STREAM_STALL_SS0,
				StallType.STREAM_STALL_SS1, StallType.STREAM_STALL_MS0, StallType.STREAM_STALL_MS1, StallType.CASCADE_STALL_SCD, StallType.CASCADE_STALL_MCD,
				StallType.DEBUG_HALT, StallType.ECC_ERROR_STALL, StallType.ECC_SCRUBBING_STALL, StallType.ERROR_HALT, StallType.CORE_PROCESSOR_BUS_STALL);
	}
	
	public Collection<SelectableObject> getAllTargets()
	{
		// The set merges targets that repeat across tiles, then adds the snapshot's partition
		// tiles and mem tiles.
		HashSet<SelectableObject> targets = new HashSet<>(collectFor(getAllStallTypes()));
		targets.addAll(stateSnapshot.getPartitionTiles());
		targets.addAll(stateSnapshot.getMemTileList());
		return targets;
	}
	
	public Collection<SelectableObject> getTargetsAt(Tile tile)
	{
		ArrayList<SelectableObject> targets = new ArrayList<>();
		// Only types in the fixed list produce targets. Core states such as "enabled" are ignored,
		// and the list may hold duplicates.
		Collection<StallType> handledTypes = getAllStallTypes();
		ArrayList<StallType> stalls = getStallTypes(tile);
		for (StallType type : stalls)
		{
			if (handledTypes.contains(type))
				targets.addAll(targetsForStall(type, tile));
		}
		return targets;
	}
	
	private ArrayList<SelectableObject> targetsForStall(StallType type, Tile tile)
	{
		ArrayList<SelectableObject> targets = new ArrayList<SelectableObject>();
		ArrayList<BlockInstance> segments = (currentMap != null) ? currentMap.getFunctionsAt(tile.getColumn(), tile.getRow()) : null;
		BlockPort port = findPortForStall(type, tile, segments);
		// The function owning the resolved port is preferred over the function found from the pc.
		BlockInstance bi = (port != null) ? port.getNode() : findSegment(tile);
		if (type.isStreamStall())
		{
			if (type.equals(StallType.STREAM_STALL_SS0) || 
				type.equals(StallType.STREAM_STALL_SS1))
			{
				// Input stream stalls become a Connection with the core as source and the channel
				// as source channel. Output stalls instead use the core as target with a target
				// channel.
				Connection conn = new Connection(new CoreSite(tile), null);
				conn.setSourceChannel((type == StallType.STREAM_STALL_SS0) ? 0 : 1);
				targets.add(conn);
			}
			else
			{
				Connection conn = new Connection(null, new CoreSite(tile));
				conn.setTargetChannel((type == StallType.STREAM_STALL_MS0) ? 0 : 1);
				targets.add(conn);
			}
			if (port != null)
			{
				targets.add(port);
				targets.addAll(port.getConnections());
			}
			if (bi != null)
				targets.add(bi);
		}
		else if (type.isMemoryStall())
		{
			// Uses the function when known, or else the tile itself.
			targets.add(Objects.requireNonNullElse(bi, tile));
		}
		else if (type.isLockStall())
		{
			if (bi != null)
				targets.add(bi);
			ArrayList<Buffer> accesses = getAccessesAt(tile);
			if (port != null)
			{
				targets.add(port);
				if (accesses.size() > 0)
					targets.add(new BufferPortConnection(port, accesses));
				// The port's connections are added only when there is more than one to choose
				// between.
				if (port.getConnections().size() > 1)
					targets.addAll(port.getConnections());
			}
			// When neither a port nor a function is known, the tile itself stands in as the
			// target.
			if (port == null && bi == null)
				targets.add(tile);
			targets.addAll(accesses);
		}
		else if (type.isCascadeStall())
		{
			if (port != null)
			{
				targets.add(port);
				targets.addAll(port.getConnections());
			}
			if (bi != null)
				targets.add(bi);
		}
		else
			targets.add(tile);
		return targets;
	}
	
	public Collection<SelectableObject> collectFor(Collection<StallType> categories)
	{
		HashSet<SelectableObject> result = new HashSet<>();
		for (Map.Entry<Pair2<Integer, Integer>, TileStatus> entry : primaryTiles.entrySet())
		{
			// Tiles without core data are skipped, so getStallTypes never reads a missing core
			// status.
			if (entry.getValue().getCore() == null)
				continue;
			Tile tile = new Tile(entry.getKey().getLeft(), entry.getKey().getRight());
			ArrayList<StallType> types = getStallTypes(tile);
			for (StallType type : types)
			{
				if (categories.contains(type))
				{
					result.addAll(targetsForStall(type, tile));
				}
			}
		}
		return result;
	}
	

}
