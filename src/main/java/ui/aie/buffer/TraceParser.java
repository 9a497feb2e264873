/*
 * Reads a text trace of core, memory, lock and stream events line by line and turns the waits it
 * finds into stall events tied to tiles, buffers and ports of the graph model. Each line's event
 * name, location and timestamp are cut out by fixed-position string searches, and lines are
 * grouped by timestamp. When the timestamp changes, each core that logged a CORE_WAIT in the ended
 * group is classified and given at most one new stall. A CoreState per tile carries the open
 * stall, recent memory references and locks from line to line, while parser-wide maps track lock
 * allocations and stream activity. The static helpers decode single fields and map them onto
 * buffers, tiles and ports without needing a parser.
 */
package ui.aie.buffer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;

import ui.utils.StringTokenizing;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;
import ui.aie.frank.buffer.Connection;

public class TraceParser {

	private AieGraphModel device;
	private File file;
	private ArrayList<MemStallConstraint> memStalls = new ArrayList<>();
	private ArrayList<LockStall> lockStalls = new ArrayList<>();
	private ArrayList<CascadeStall> accStreamStalls = new ArrayList<>();
	private ArrayList<RouteSelection> streamStalls = new ArrayList<>();
	/**
	 * Every stall created, in creation order and across all four kinds; findEvent scans this list.
	 */
	private ArrayList<RouteNode> events = new ArrayList<>();
	/**
	 * Per tile, the core's current stall while it is still open (lastUpdate of 0); its values view
	 * is handed to new lock, stream and cascade stalls.
	 */
	private HashMap<Tile, RouteNode> tileEvents = new HashMap<Tile, RouteNode> ();

	private HashMap<PlacedSite, CoreState> coreStates = new HashMap<PlacedSite, CoreState>();

	/**
	 * Buffers whose LOCK_ALLOC line had a non-zero lock value, mapped to that line's time; a later
	 * non-alloc LOCK_ line on the buffer removes the entry.
	 */
	private HashMap<Buffer, Long> lockAllocs = new HashMap<Buffer, Long>();
	/**
	 * Same as lockAllocs, for allocations logged with lockvalue=0.
	 */
	private HashMap<Buffer, Long> zeroLockAllocs = new HashMap<Buffer, Long>();

	/**
	 * Stream activity keyed by connection: DATA_START times here, CORE_INSTREAM and CORE_OUTSTREAM
	 * access times in the next two maps, and in dataEnds the DATA_END time plus whether that line
	 * had tvalid=1 and tready=1.
	 */
	private HashMap<Connection, Long> dataStarts = new HashMap<Connection, Long>();
	private HashMap<Connection, Long> instreamAccesses = new HashMap<>();
	private HashMap<Connection, Long> outstreamAccesses = new HashMap<>();
	private HashMap<Connection, Triple<Long, Boolean, Boolean>> dataEnds = new HashMap<Connection, Triple<Long, Boolean, Boolean>>();
	/**
	 * Timestamp of the group being parsed; after loading it holds the last timestamp read.
	 */
	private Long time = 0l;
	/**
	 * Tiles that logged CORE_WAIT during the current timestamp group; flushPending turns them into
	 * stalls and empties the list.
	 */
	private ArrayList<Tile> pendingWaits = new ArrayList<>();

	/**
	 * Bank-conflict references gathered since the last memory stall was classified; when exactly
	 * one is held it overrides the core's own last reference.
	 */
	private ArrayList<Pair2<MemoryBankSite, Boolean>> bankRefs = new ArrayList<Pair2<MemoryBankSite,Boolean>>();
	/**
	 * Two alternating buffers of raw memory-access lines, each a pair of (read lines, write
	 * lines); neither is tied to reads or writes by its name. useFirstRefs picks the one filled by
	 * the current timestamp, and the other keeps the previous timestamp's lines.
	 */
	private Pair2<ArrayList<String>, ArrayList<String>> readRefs = new Pair2<ArrayList<String>, ArrayList<String>>(new ArrayList<String>(), new ArrayList<String>());
	/**
	 * Stays null until the timestamp first changes while useFirstRefs is true.
	 */
	private Pair2<ArrayList<String>, ArrayList<String>> writeRefs = null;
	private boolean useFirstRefs = true;
	private boolean ready = false;
	/**
	 * Running stall id, incremented before each stall is built, so ids start at 1 and are shared
	 * by all stall kinds.
	 */
	private int eventCount = 0;
	/**
	 * Time of each tile's first CORE_READY line; later ones do not overwrite it.
	 */
	private HashMap<Tile, Long> coreReadyTimes = new HashMap<>();
	/**
	 * Fixed by the first parsed line: true when its timestamp field reads 1000. When true,
	 * parseTimestamp drops the last three digits and findEvent multiplies creation times by 1000;
	 * null until a line is parsed.
	 */
	private Boolean stride1000 = null;

	/**
	 * Parses the whole file during construction when it exists; a null or missing file leaves
	 * every stall list empty and stride1000 null. Afterwards the maps used only while parsing are
	 * set to null, leaving the stall lists, events, tile events, core-ready times and the final
	 * time for the getters.
	 */
	public TraceParser(File file, AieGraphModel device) {
		this.device = device;
		this.file = file;
		if(this.file != null && this.file.exists()) {
			load();
		}
		writeRefs = null;
		writeRefs = null;
		this.pendingWaits = null;
		this.dataStarts = null;
		this.dataEnds = null;
		this.lockAllocs = null;
		this.zeroLockAllocs = null;
		this.coreStates = null;
		this.bankRefs = null;
		this.instreamAccesses = null;
		this.outstreamAccesses = null;
	}

	/**
	 * Builds a new list on each call, in the order memory, stream, cascade, lock; the individual
	 * getters return the stored lists themselves.
	 */
	public ArrayList<RouteNode> getAllEvents() {

		ArrayList<RouteNode> results = new ArrayList<>();
		results.addAll(getMemStalls());
		results.addAll(getStreamStalls());
		results.addAll(this.getAccStreamStalls());
		results.addAll(getLockStalls());

		return results;
	}

	public ArrayList<MemStallConstraint> getMemStalls() {
		return memStalls;
	}

	public ArrayList<RouteSelection> getStreamStalls() {
		return streamStalls;
	}

	public ArrayList<CascadeStall> getAccStreamStalls() {
		return accStreamStalls;
	}

	public ArrayList<LockStall> getLockStalls() {
		return lockStalls;
	}


	/**
	 * Linear scan for the first stall at the given column and row created at the given time. With
	 * stride1000 set, creation times are multiplied by 1000 first, so a stall created at 12
	 * matches a query time of 12000.
	 */
	public RouteNode findEvent(int col, int row, long time) {

		long currentTime;
		int multiplier = is1000()? 1000: 1;
		PlacedSite loc;
		for(RouteNode stall: events) {
			loc = stall.getLocation();
			currentTime = multiplier * stall.getCreatedAt();
			if(loc.getColumn() == col && loc.getRow() == row && currentTime == time)
				return stall;
		}

		return null;
	}

	/**
	 * Checks only the list for the node's own kind; any other node type gives false.
	 */
	public boolean contains2(RouteNode rn) {
		if(rn instanceof LockStall) {
			return this.lockStalls.contains(rn);
		}
		else if(rn instanceof MemStallConstraint) {
			return this.memStalls.contains(rn);
		}
		else if(rn instanceof RouteSelection) {
			return this.streamStalls.contains(rn);
		}
		else if(rn instanceof CascadeStall) {
			return this.accStreamStalls.contains(rn);
		}

		return false;
	}

	public long getTime() {
		return time;
	}

	public long getCoreReadyTime(Tile tile) {
		return coreReadyTimes.get(tile);
	}

	/**
	 * Reads until the reader reports no more buffered input, skipping lines of 25 characters or
	 * fewer. An IOException is rethrown unchecked after both streams are closed; on success
	 * finishCores gives every still-open stall a duration up to the final timestamp.
	 */
	public void load() {

		FileInputStream fis = null;
		BufferedReader br = null;

		try {
			fis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fis));

			while(br.ready()) {
				String line = br.readLine();
				if(line.length() > 25) {
					parseLine(line);
				}
			}
		}
		catch(IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			FileUtils3.closeReader(br);
			FileUtils3.closeStream(fis);
		}

		finishCores();
	}

	public boolean is1000() {
		return this.stride1000;
	}

	/**
	 * Handles one line: closes the previous timestamp group when the time changed, updates the
	 * tile's CoreState, then dispatches on the event name to lock, data-marker, memory-access or
	 * stream-access bookkeeping.
	 */
	private void parseLine(String line) {

		String name = getEventName(line);
		PlacedSite loc = parseLocation(device, line);
		if(this.stride1000 == null)
			this.stride1000 = line.substring(5, line.indexOf(',', 5)).equals("1000");

		Long time = parseTimestamp(line, this.stride1000);

		// flushPending must run before the buffer swap and before this.time moves on, so stalls
		// built for the ended group carry its timestamp and see its buffer as current. The buffer
		// swapped in is replaced by an empty one for the new group, while the other keeps the
		// ended group's lines.
		if(!this.time.equals(time)) {
			flushPending();

			if(useFirstRefs) {
				writeRefs = new Pair2<ArrayList<String>, ArrayList<String>>(new ArrayList<String>(), new ArrayList<String>());
			}
			else {
				readRefs = new Pair2<ArrayList<String>, ArrayList<String>>(new ArrayList<String>(), new ArrayList<String>());
			}

			useFirstRefs = !useFirstRefs;
			this.time = time;
		}

		// Only locations that are Tiles get a CoreState.
		if(loc instanceof Tile) {
			CoreState cs = coreStates.get(loc);
			if(cs == null) {
				cs = new CoreState();
				coreStates.put(loc, cs);
			}

			cs.update(line, name, time, (Tile)loc);

			// A tile stays in tileEvents only while its current stall has no duration yet; once
			// finished or cleared, the entry is removed.
			if(cs.getCurrent() != null && cs.getCurrent().getLastUpdate() == 0)
				this.tileEvents.put((Tile)loc, cs.getCurrent());
			else
				this.tileEvents.remove(loc);

			if(!this.coreReadyTimes.containsKey(loc)) {
				if(name.startsWith("CORE_READY")) {
					coreReadyTimes.put((Tile)loc, time);
				}
			}
		}

		// LOCK_ALLOC lines record the buffer in one of two maps by lock value. Any other LOCK_
		// line releases it: the buffer leaves the pending locks of the core owning its
		// allocation's write port, or, when that block is unknown or unscheduled, of every
		// neighbouring tile with a core state, and is then dropped from whichever map holds it.
		if(name.startsWith("LOCK_")) {
			Buffer buf = findLock(line, device);

			if(buf != null) {
				if(name.startsWith("LOCK_ALLOC")) {
					if(line.contains("lockvalue=0"))
						zeroLockAllocs.put(buf, time);
					else
					lockAllocs.put(buf, time);
				}
				else {
					BlockInstance block = null;
					if(buf.getAllocation() != null && lockAllocs.containsKey(buf)) {
						block = buf.getAllocation().getWritePort().getNode();
						if(block.getSchedule() == null)
							block = null;
					}
					else if(buf.getAllocation() != null && zeroLockAllocs.containsKey(buf)) {
						block = buf.getAllocation().getWritePort().getNode();
						if(block.getSchedule() == null)
							block = null;
					}

					if(block != null) {
						// The owning core's state is looked up by a Tile built from the block's
						// start and end values.
						CoreState cs = coreStates.get(new Tile(block.getStart(), block.getEnd()));
						cs.removeLock(buf);
					}
					else {
						// Fall back to every neighbouring tile that has a core state
						for(Tile tile: device.getNeighbourhood(buf.getStart(), buf.getEnd())) {
							if(coreStates.containsKey(tile)) {
								CoreState cs = coreStates.get(tile);
								cs.removeLock(buf);
							}
						}
					}

					if(lockAllocs.remove(buf) == null) {
						zeroLockAllocs.remove(buf);
					}
				}
			}
		}
		else if(name.equals("DATA_START") || name.equals("DATA_END")) {
			// Data markers narrow the candidates of the core's current stream stall and stamp the
			// connection's start or end time; the core is taken from the connection's source, or
			// its target when there is no source.
			Connection conn = parseDataMarker(line);

			if(conn != null) {
				PlacedSite tile = conn.getSource() != null? conn.getSource(): conn.getTarget();
				if(tile instanceof CoreSite) {
					CoreState cs = coreStates.get(new Tile(tile.getColumn(), tile.getRow()));
					cs.attachStream(conn);
				}

				if(name.equals("DATA_START")) {
					dataStarts.put(conn, time);
				}
				else {
					dataEnds.put(conn, new Triple<Long, Boolean, Boolean>(time, line.indexOf("tvalid=1") > 0, line.indexOf("tready=1") > 0));
				}
			}
		}
		else if(name.startsWith("DM_DMA_") || name.equals("DM_READ_REQ") || name.equals("DM_WRITE_REQ")
					|| name.equals("DM_BANK_CONFLICT")) {
			// Routed by name prefix: DM_R and DM_DMA_R are reads, DM_W and DM_DMA_W writes,
			// DM_BANK conflicts. Reads and writes go as raw lines into the first or second list of
			// the current timestamp's buffer, and core accesses (not DMA) also give a bank
			// reference to the CoreState of the tile getDestTile resolves. Lines without bankid=
			// or port= are dropped.
			Pair2<MemoryBankSite, Boolean> bankRef = parseBankRef(line, loc);
			if(bankRef != null) {
				if(name.startsWith("DM_R") || name.startsWith("DM_DMA_R")) {
					if(useFirstRefs)
						readRefs.getFirst().add(line);
					else
						writeRefs.getFirst().add(line);

					if(name.startsWith("DM_R")) {
						coreStates.get(getDestTile(line, loc)).addRead(bankRef);
					}
				}
				else if(name.startsWith("DM_W") || name.startsWith("DM_DMA_W")) {
					if(useFirstRefs)
						readRefs.getSecond().add(line);
					else
						writeRefs.getSecond().add(line);

					if(name.startsWith("DM_W")) {
						coreStates.get(getDestTile(line, loc)).addWrite(bankRef);
					}
				}
				else if(name.startsWith("DM_BANK")) {
					bankRefs.add(bankRef);
				}
			}
		}
		else if(name.startsWith("CORE_INSTREAM") && loc != null) {
			// The core is the source for input accesses and the target for output accesses, with
			// the unused channel set to -1; the value is the access time.
			Connection conn = new Connection(new CoreSite(loc.getColumn(), loc.getRow()), null);
			conn.setSourceChannel(parseIdField(line));
			conn.setTargetChannel(-1);
			instreamAccesses.put(conn, time);
		}
		else if(name.startsWith("CORE_OUTSTREAM") && loc != null) {
			Connection conn = new Connection(null, new CoreSite(loc.getColumn(), loc.getRow()));
			conn.setTargetChannel(parseIdField(line));
			conn.setSourceChannel(-1);
			outstreamAccesses.put(conn, time);
		}
	}

	/**
	 * Builds at most one stall per waiting tile, choosing the kind from flags in that core's
	 * CORE_WAIT line in the fixed priority memory, lock, cascade, stream. A built stall becomes
	 * the core's current one and is appended to events. Bank-conflict references are cleared
	 * whenever some tile was a memory stall, even if its stall could not be built for lack of a
	 * reference.
	 */
	private void flushPending() {
		if(this.pendingWaits.size() == 0)
			return;

		RouteNode evt;
		CoreState cs;
		boolean processed = false;
		for(Tile tile: this.pendingWaits) {
			evt = null;
			cs = coreStates.get(tile);
			if(cs.isMemStall()) {
				evt = createMemStall(tile, cs);
				processed = true;
			}
			else if(cs.isLockStall()) {
				evt = createLockStall(tile, cs);
			}
			else if(cs.isAccStreamStall()) {
				evt = createAccStreamStall(tile, cs);
			}
			else if(cs.isStreamStall()) {
				evt = createStreamStall(tile, cs);
			}

			if(evt != null) {
				events.add(evt);
				cs.setCurrent(evt);
			}
		}

		this.pendingWaits.clear();

		if(processed)
			bankRefs.clear();
	}

	/**
	 * Gives every still-open current stall a duration up to the final timestamp and clears open
	 * stream-selection maps.
	 */
	private void finishCores() {
		this.coreStates.values().forEach(coreState -> coreState.finish(time));
	}

	/**
	 * The bank reference is the core's latest read or write, unless exactly one bank conflict was
	 * logged since the last clear, in which case that one is used; with no reference no stall is
	 * made. The even flag is passed negated, and the two line buffers are passed as the ended
	 * group's followed by the one before it.
	 */
	private RouteNode createMemStall(Tile tile, CoreState cs) {
		Pair2<MemoryBankSite, Boolean> lastRef = coreStates.get(tile).getLastRef();
		if(bankRefs.size() == 1)
			lastRef = bankRefs.get(0);

		if(lastRef != null) {
			eventCount++;
			MemStallConstraint mem = new MemStallConstraint(eventCount, tile, this.time, cs.getFunctionName(),
						lastRef.getFirst(), !lastRef.getSecond(), coreStates.get(tile).isLastRead(),
						useFirstRefs? readRefs: writeRefs, useFirstRefs? writeRefs: readRefs, cs.getPc(), device);

			this.memStalls.add(mem);
			return mem;
		}

		return null;
	}

	/**
	 * Needs a pending lock on the core and takes the most recently added one. The stall is timed
	 * by the core's own latest line rather than the group time, and marked allocated if the buffer
	 * still sits in either allocation map.
	 */
	private RouteNode createLockStall(Tile tile, CoreState cs) {
		Buffer buf = cs.getLastLock();
		if(buf != null) {
			eventCount++;
			boolean allocated = lockAllocs.containsKey(buf) || zeroLockAllocs.containsKey(buf);
			LockStall lock = new LockStall(eventCount, tile, cs.getEventTime(),
					buf, cs.getRecentLocks(),
					allocated, this.tileEvents.values(), cs.getPc(), this.device);
			lock.setPortName(cs.getFunctionName());
			this.lockStalls.add(lock);
			return lock;
		}

		return null;
	}

	/**
	 * Always makes a stall. If findCascadePort resolves a port from the wait line, the stall is
	 * bound to it; otherwise its candidates come from the stream ports named in the wait line and
	 * the stream activity maps.
	 */
	private RouteNode createStreamStall(Tile tile, CoreState cs) {
		eventCount++;
		RouteSelection selection = new RouteSelection(eventCount, tile, time, this.tileEvents.values(), this.dataStarts,
				this.dataEnds, cs.getPc());
		selection.setPortName(cs.getFunctionName());
		BlockPort port = cs.getCascadePort();
		if(port != null) {
			selection.setNet(port, device);
		}
		else {
			selection.setCandidates(this.parseStreamPorts(cs.getPendingLine()), this.dataStarts, this.dataEnds, this.instreamAccesses,
					this.outstreamAccesses, device);
		}

		streamStalls.add(selection);
		return selection;
	}

	/**
	 * The direction comes from the wait line's acc_stream_port field and is set again by a later
	 * CORE_CASCADE line in CoreState.update.
	 */
	private RouteNode createAccStreamStall(Tile tile, CoreState cs) {
		eventCount++;
		CascadeStall stall = new CascadeStall(eventCount, tile, time, this.tileEvents.values(), cs.isAccStreamIn(),
				cs.getPc(), this.device);
		stall.setPortName(cs.getFunctionName());
		accStreamStalls.add(stall);
		return stall;
	}

	/**
	 * The connection name is the text between the first colon and the next comma; a line with no
	 * colon past index 0 gives null.
	 */
	private Connection parseDataMarker(String line) {
		int firstColon = line.indexOf(":");
		if(firstColon > 0) {
			String name = line.substring(firstColon + 1, line.indexOf(',', firstColon));
			return new Connection(name, "");
		}

		return null;
	}

	/**
	 * Drops the last three digits of the timestamp field and appends .5 when the first dropped
	 * digit is 5, so a field of 12500 becomes 12.5 and 12000 becomes 12.
	 */
	public static String parseTimeText(String line) {
		int ts = line.indexOf(',', 5);
		String parsed = line.substring(5, ts - 3);
		if(line.charAt(ts - 3) == '5')
			return parsed + ".5";
		return parsed;
	}

	/**
	 * With stride1000 the last three digits are cut off, so a field of 12345000 gives 12345;
	 * otherwise the whole field is parsed.
	 */
	public static Long parseTimestamp(String line, boolean stride1000) {
		int ts = line.indexOf(',', 5);
		return Long.parseLong(line.substring(5, stride1000? ts - 3: ts));
	}

	/**
	 * Takes the text after the first '=' at or past index 6, up to the next comma or the line end.
	 */
	public static String getEventName(String line) {
		int start = line.indexOf('=', 6) + 1;
		int end = line.indexOf(',', start);
		return line.substring(start, end == -1? line.length(): end);
	}

	/**
	 * A ,row= field gives a Tile, so col=3,row=2 gives Tile(3, 2). Without one, a ,mem_row= field
	 * gives a MemoryTile when device is null or isAieMl is true, and any other line a ShimTile in
	 * that column. No col= field gives null.
	 */
	public static PlacedSite parseLocation(AieGraphModel device, String line) {
		int coStart = line.indexOf("col=");
		if(coStart < 0) {
			return null;
		}
		int col = Integer.parseInt(line.substring(coStart + 4, line.indexOf(',', coStart)));
		int rowStart = line.indexOf(",row=", coStart + 5);
		if(rowStart == -1) {
			if(device == null || device.isAieMl()) {
				rowStart = line.indexOf(",mem_row=", coStart + 5);
				if(rowStart > 0) {
					int row = Integer.parseInt(line.substring(rowStart + 9, line.indexOf(',', rowStart + 1)));
					return new MemoryTile(col, row);
				}
			}

			return new ShimTile(col);
		}

		int row = Integer.parseInt(line.substring(rowStart + 5, line.indexOf(',', rowStart + 1)));
		return new Tile(col, row);
	}

	/**
	 * Returns the single digit right after the first '.' following ,info=, or -1 when there is no
	 * such field, dot or digit.
	 */
	public int parseInfoIndex(String line) {
		int start = line.indexOf(",info=");
		if(start > 0) {
			int dot = line.indexOf('.', start);
			if(dot > 0) {
				int value = line.charAt(dot + 1) - '0';
				return (value < 0 || value > 9)? -1: value;
			}
		}

		return -1;
	}

	/**
	 * The keyword begins with a comma, so a ,stall_pc= field is never matched here; a missing
	 * field gives an empty string.
	 */
	public static String parsePc(String line) {
		String keyword = ",pc=";
		int pos = line.indexOf(keyword);
		if(pos > 0) {
			int end = line.indexOf(',', pos + keyword.length());
			if(end == -1) {
				return line.substring(pos + keyword.length());
			}
			else {
				return line.substring(pos + keyword.length(), end);
			}
		}

		return "";
	}

	public static String parseStallPc(String line) {
		String keyword = ",stall_pc=";
		int pos = line.indexOf(keyword);
		if(pos > 0) {
			int end = line.indexOf(',', pos + keyword.length());
			if(end == -1) {
				return line.substring(pos + keyword.length());
			}
			else {
				return line.substring(pos + keyword.length(), end);
			}
		}

		return "";
	}

	/**
	 * Gives -1 when the field is missing, empty or not a decimal integer.
	 */
	public static int parseStallPcValue(String line) {
		String pcText = parseStallPc(line);
		try {
			return Integer.parseInt(pcText);
		}
		catch(NumberFormatException e) {
			return -1;
		}
	}

	public static int parsePcValue(String line) {
		String pcText = parsePc(line);
		try {
			return Integer.parseInt(pcText);
		}
		catch(NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * With an ,info= field, returns its text up to the comma after the first '+' or '>', so
	 * info=fn+8,pc=4 yields fn+8. Returns an empty string when neither path finds a name.
	 */
	public static String resolveName(String line, AieGraphModel device) {
		int start = line.indexOf(",info=");
		if(start > 0) {
			int end = line.indexOf('+', start + 6);
			end = end > 0? end: line.indexOf('>', start + 6);
			end = line.indexOf(',', end > 0? end: start + 6);
			return end > 0? line.substring(start + 6, end): line.substring(start + 6);
		}

		// PL_TO_SHIM events on a tile are told apart by their channel, matched against
		// a block in the column that has outputs.

		if(line.contains("PL_TO_SHIM") && device != null) {
			PlacedSite loc = parseLocation(device, line);
			if(loc != null) {
				int channel = parseChannelId(line);
				ArrayList<BlockInstance> blocks = device.getFunctionsByShimColumn(loc.getColumn());
				// A channel of -1 means no channel key was found, so no block is matched.
				if(blocks != null && channel >= 0) {
					for(BlockInstance block: blocks) {
						if(block.getOutputs().size() > 0) {
							if(block.findChannelIndex() == channel) {
								return block.getName();
							}
						}
					}
				}
			}
		}

		return "";
	}

	/**
	 * The bank is the one character before the comma ending bankid=, labelled even when even=1
	 * appears at or after that comma and odd otherwise. Without bankid=, the last digit of port=
	 * is split into bank port>>1 and its parity, so port=5 reads 2 odd.
	 */
	public static String describeBank(String line) {
		if(getEventName(line).startsWith("DM_")) {
			int start = line.indexOf("bankid=");
			if(start > 0) {
				int end = line.indexOf(",", start);
				char bank = end > 0? line.charAt(end - 1): line.charAt(line.length() - 1);
				return bank + (line.indexOf("even=1", end) > 0? " even" : " odd");
			}
			else {
				start = line.indexOf("port=");
				if(start > 0) {
					int end = line.indexOf(",", start);
					int port = (end > 0? line.charAt(end - 1) : line.charAt(line.length() - 1)) - '0';
					if(port % 2 > 0)
						return (port >> 1) + " odd";
					return (port >> 1) + " even";
				}
			}
		}

		return "";
	}

	/**
	 * Decodes like describeBank but returns the bank as a MemoryBankSite at loc, which must be
	 * non-null, plus true for even; here even=1 is searched in the whole line. port=5 gives bank 2
	 * and false.
	 */
	public static Pair2<MemoryBankSite, Boolean> parseBankRef(String line, PlacedSite loc) {
		if(getEventName(line).startsWith("DM_")) {
			int start = line.indexOf("bankid=");
			if(start > 0) {
				int end = line.indexOf(",", start);
				char bank = end > 0? line.charAt(end - 1): line.charAt(line.length() - 1);
				return new Pair2<MemoryBankSite, Boolean>(new MemoryBankSite(loc.getColumn(), loc.getRow(), (int)bank - '0'), line.indexOf("even=1") > 0);
			}
			else {
				start = line.indexOf("port=");
				if(start > 0) {
					int end = line.indexOf(",", start);
					int port = (end > 0? line.charAt(end - 1) : line.charAt(line.length() - 1)) - '0';
					return new Pair2<MemoryBankSite, Boolean>(new MemoryBankSite(loc.getColumn(), loc.getRow(), port >> 1),
							port % 2 == 0);
				}
			}
		}

		return null;
	}

	/**
	 * Tries the keys in order and returns the single digit after the first one whose next
	 * character is a digit; a key followed by a non-digit passes on to the next key.
	 */
	public static int parseChannelId(String line) {
		String[] channelIds = new String[]{",ch=", "channelId=", "M_AIE_IN_ch", "S_AIE_OUT_ch"};

		for(String id: channelIds) {
			int start = line.indexOf(id);
			if(start > 0 && start + id.length() < line.length()) {
				int ret = line.charAt(start + id.length()) - '0';
				if(ret >= 0 && ret <= 9)
					return ret;
			}
		}

		return -1;
	}

	/**
	 * Reads only the one character after ,id=, so id=12 gives 1; a non-digit there throws
	 * NumberFormatException.
	 */
	public static int parseIdField(String line) {
		String id = ",id=";
		int start = line.indexOf(id);
		if(start > 0) {
			return Integer.parseInt(line.substring(start + id.length(), start + id.length() + 1));
		}

		return -1;
	}

	/**
	 * An addrinfo= value containing '+' is returned up to the next comma unless it starts with
	 * Unknown. Otherwise the buffer found by findLock is named, with +offset when computeOffset
	 * finds an address= field; failing that, the Unknown text or an empty string.
	 */
	public static String resolveAddress(String line, AieGraphModel device) {
		String keyword = ",addrinfo=", ret = null;
		int pos = line.indexOf(keyword);
		if(pos > 0) {
			int plus = line.indexOf('+', pos + keyword.length());
			if(plus > 0) {
				int end = line.indexOf(',', plus);
				if(end > 0)
					ret = line.substring(pos + keyword.length(), end);
				else
					ret = line.substring(pos + keyword.length());

				if(!ret.startsWith("Unknown"))
					return ret;
			}
		}

		Buffer buf = findLock(line, device);
		if(buf != null) {
			int offset = computeOffset(line, buf, device);
			if(offset != -1)
				return buf.getName() + "+" + offset;
			return buf.getName();
		}

		return ret != null? ret: "";
	}

	/**
	 * Addresses from 0x20000 to 0x3ffff fall into four 0x8000-wide windows and are reduced to
	 * their place in the window, so 0x28010 becomes 0x10. A result below 0x8000 at or past the
	 * buffer start (bank times getMaxMemorySize plus offset) is made relative to it: bank 1, size
	 * 4096 and offset 16 turn 4200 into 88. -1 means no address= field.
	 */
	public static int computeOffset(String line, Buffer buf, AieGraphModel device) {
		String keyword = ",address=";
		int pos = line.indexOf(keyword);
		if(pos > 0) {
			int end = line.indexOf(',', pos + keyword.length());
			int raw = end > 0? Integer.parseInt(line.substring(pos + keyword.length(), end)):
					Integer.parseInt(line.substring(pos + keyword.length()));

			if(raw >= 0x20000) {
				if(raw <= 0x27fff)
					raw = raw - 0x20000;
				else if(raw <= 0x2ffff)
					raw = raw - 0x28000;
				else if(raw <= 0x37fff)
					raw = raw - 0x30000;
				else if(raw <= 0x3ffff)
					raw = raw - 0x38000;
			}

			if(raw < 0x8000 && raw >= (buf.getBank() * device.getMaxMemorySize() + buf.getOffset()))
				return raw - (buf.getBank() * device.getMaxMemorySize() + buf.getOffset());

			return raw;
		}

		return -1;
	}

	/**
	 * Prefers lock_id=, then lockid=, each read as a decimal up to the next comma. Otherwise
	 * lock_dir_id= holds a direction letter, used by adjustLocation, and one character later a
	 * digit, which alone is returned; -1 when none of the three fields is present.
	 */
	public static int parseLockId(String line) {
		String[] names = new String[] {",lock_id=", ",lockid="};
		int ret = -1;
		String curr = null;
		int pos = line.indexOf(names[0]);
		int seq = 0;
		if(pos == -1) {
			curr = ",lockid=";
			seq++;
			pos = line.indexOf(curr);
		}

		if(pos > 0) {
			int end = line.indexOf(',', pos + (seq == 0? names[0].length(): names[1].length()));
			if(end > 0)
				ret = Integer.parseInt(line.substring(pos + (seq == 0? names[0].length(): names[1].length()), end));
			else
				ret = Integer.parseInt(line.substring(pos + (seq == 0? names[0].length(): names[1].length())));
		}
		else {
			pos = line.indexOf(",lock_dir_id=");
			if(pos > 0) {
				ret = line.charAt(pos + 15) - '0';
			}
		}

		return ret;
	}

	/**
	 * Tries strategies in a fixed order and returns the first hit: a DMA FIFO buffer for
	 * DMA_FIFO_SIZE lines, a buf or rtp name from addrinfo= in the direction-adjusted tile and
	 * then every neighbour, a lock id, a lock_dir_id digit, and an address= value mapped to bank
	 * and offset. When an addrinfo= name was read but nothing matched, non-DMA lines fall back to
	 * getStackAt for the tile.
	 */
	public static Buffer findLock(String line, AieGraphModel device) {

		if(device == null)
			return null;

		String prefix = getEventName(line);

		if(prefix.startsWith("DMA_FIFO_SIZE")) {
			PlacedSite loc = parseLocation(device, line);
			// Channel 0 only when M_S2MM_DMA_ch0 appears; any other line is treated as channel 1
			// and matched against getRightSlot.
			int ch = line.contains("M_S2MM_DMA_ch0")? 0: 1;

			if(loc != null) {
				for(Buffer buf: device.getNodesInColumn(loc.getColumn(), loc.getRow())) {
					if(buf.isDmaFifo() && buf.getRightSlot() == ch) {
						return buf;
					}
				}
			}
		}

		String prefixStr = ",addrinfo=", suffix = null;
		int prefixPos = line.indexOf(prefixStr);
		if(prefixPos > 0) {
			int suffixPos = line.indexOf('+', prefixPos + prefixStr.length());
			if(suffixPos > 0) {
				suffix = line.substring(prefixPos + prefixStr.length(), suffixPos);
				if(suffix.startsWith("buf") || suffix.startsWith("rtp")) {
					PlacedSite loc = parseLocation(device, line);
					if(loc != null) {
						ArrayList<PlacedSite> sites = new ArrayList<PlacedSite>();
						sites.add(adjustLocation(device, line, loc));
						sites.addAll(device.getNeighbourhoodAll(loc.getColumn(), loc.getRow()));

						for(PlacedSite site: sites) {
							for(Buffer buf: device.getNodesInColumn(site.getColumn(), site.getRow())) {
								if(buf.getName().equals(suffix)) {
									return buf;
								}
							}
						}
					}
				}
			}
		}

		String[] names = new String[] {",lock_id=", ",lockid="};
		int pos = line.indexOf(names[0]);
		int seq = 0;
		if(pos == -1) {
			seq++;
			pos = line.indexOf(names[1]);
		}

		if(pos > 0) {
			int end = line.indexOf(',', pos + (seq == 0? names[0].length(): names[1].length()));
			int id;
			if(end > 0)
				id = Integer.parseInt(line.substring(pos + (seq == 0? names[0].length(): names[1].length()), end));
			else
				id = Integer.parseInt(line.substring(pos + (seq == 0? names[0].length(): names[1].length())));

			PlacedSite loc = adjustLocation(device, line, parseLocation(device, line));
			for(Buffer buf: device.getNodesInColumn(loc.getColumn(), loc.getRow())) {
				if(buf.getLockIds() != null && buf.getLockIds().contains(id)) {
					// Just return the first buffer we find
					return buf;
				}
			}
		}


		pos = line.indexOf(",lock_dir_id=");
		PlacedSite loc = parseLocation(device, line);
		if(pos > 0) {
			int id = line.charAt(pos + 15) - '0';

			loc = adjustLocation(device, line, loc);
			for(Buffer buf: device.getNodesInColumn(loc.getColumn(), loc.getRow())) {
				if(buf.getLockIds() != null && buf.getLockIds().contains(id)) {
					// Just return the first buffer we find
					return buf;
				}
			}
		}

		prefixStr = ",address=";
		prefixPos = line.indexOf(prefixStr);
		if(prefixPos > 0) {
			int suffixPos = line.indexOf(',', prefixPos + prefixStr.length());
			int address;
			if(suffixPos > 0)
				address = Integer.parseInt(line.substring(prefixPos + prefixStr.length(), suffixPos));
			else
				address = Integer.parseInt(line.substring(prefixPos + prefixStr.length()));

			int offset;
			// Only DMA accesses and addresses from 0x20000 upward are resolved. High addresses are
			// folded as in computeOffset, with the tile moved by direction only for CORE_READ_ and
			// CORE_WRITE lines; DMA addresses below 0x20000 use the direction-adjusted tile.
			if(prefix.startsWith("DM_DMA_") || address >= 0x20000) {

				if(address >= 0x20000) {

					if(prefix.startsWith("CORE_READ_") || prefix.startsWith("CORE_WRITE"))
						loc = adjustLocation(device, line, loc);

					if(address <= 0x27fff)
						address = address - 0x20000;
					else if(address <= 0x2ffff)
						address = address - 0x28000;
					else if(address <= 0x37fff)
						address = address - 0x30000;
					else if(address <= 0x3ffff)
						address = address - 0x38000;
				}
				else {
					loc = adjustLocation(device, line, parseLocation(device, line));
				}

				if(loc != null) {
					// The folded address splits into bank and offset: with getMaxMemorySize at
					// 4096, 9000 is bank 2, offset 808, and the first buffer of that bank covering
					// the offset is returned.
					offset = address % device.getMaxMemorySize();
					int bank = (address - offset) / device.getMaxMemorySize();
					ArrayList<Buffer> buffers = device.getBuffersAt(loc.getColumn(), loc.getRow(), bank, false);

					if(buffers != null) {
						for(Buffer buf: buffers) {
							if(offset >= buf.getOffset() && offset < buf.getOffset() + buf.getSize()) {
								return buf;
							}
						}
					}
				}
			}
		}

		if(!StringUtil.isEmpty(suffix) && !line.contains("DM_DMA_") && loc != null) {
			return device.getStackAt(loc.getColumn(), loc.getRow());
		}

		return null;
	}

	/**
	 * Starts from the tile of the buffer named in addrinfo= when it differs, then moves by the
	 * letter after port=: N and S change the row by one, W keeps the tile, and E adds one column
	 * when isAieMl is true or the row is even but subtracts one on odd rows otherwise. Row 3,
	 * port=E, isAieMl false thus gives the column minus one.
	 */
	public Tile getDestTile(String line, PlacedSite tile) {
		Buffer buf = findBufferLock(line, device);
		if(buf != null && !tile.equals(buf.getLocation().getTile())) {
			tile = buf.getLocation().getTile();
		}

		String portKey = ",port=";
		int port = line.indexOf(portKey);
		if(port > 0) {
			char dir = line.charAt(port + ",port=".length());
			if(dir == 'N')
				return new Tile(tile.getColumn(), tile.getRow() + 1);
			else if(dir == 'S')
				return new Tile(tile.getColumn(), tile.getRow() - 1);
			else if(device.isAieMl() || tile.getRow() % 2 == 0) {
				if(dir == 'W')
					return (Tile)tile;
				else if(dir == 'E')
					return new Tile(tile.getColumn() + 1, tile.getRow());
			}
			else {
				if(dir == 'W')
					return (Tile)tile;
				else if(dir == 'E')
					return new Tile(tile.getColumn() - 1, tile.getRow());
			}
		}

		return (Tile)tile;
	}

	/**
	 * Unlike findLock, searches only the line's own tile and matches only buf and rtp names from
	 * addrinfo=.
	 */
	public static Buffer findBufferLock(String line, AieGraphModel device) {

		if(device == null)
			return null;

		String keyword = ",addrinfo=";

		int pos = line.indexOf(keyword);
		if(pos > 0) {
			int end = line.indexOf('+', pos + keyword.length());
			if(end > 0) {
				String ret = line.substring(pos + keyword.length(), end);

				if(ret.startsWith("buf") || ret.startsWith("rtp")) {
					PlacedSite loc = parseLocation(device, line);

					if(loc != null) {
						for(Buffer buf: device.getNodesInColumn(loc.getColumn(), loc.getRow())) {
							if(buf.getName().equals(ret))
								return buf;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The dir= search does not match inside lock_dir_id=, whose letter sits right after its '='. N
	 * and S move one row; E adds one column only on odd rows when isAieMl is false, and W
	 * subtracts one when isAieMl is true or the row is even. Any other case returns loc unchanged;
	 * loc must be non-null.
	 */
	public static PlacedSite adjustLocation(AieGraphModel device, String line, PlacedSite loc) {
		int pos = line.indexOf("dir=");
		char dirChar = '\0';
		if(pos > 0)
			dirChar = line.charAt(pos + 4);

		if(pos < 0) {
			pos = line.indexOf(",lock_dir_id=");
			if(pos > 0)
				dirChar = line.charAt(pos + 13);
		}

		if(dirChar == 'N' || dirChar == 'n')
			loc = new Tile(loc.getColumn(), loc.getRow() + 1);
		else if(dirChar == 'S' || dirChar == 's')
			loc = new Tile(loc.getColumn(), loc.getRow() - 1);
		else if((!device.isAieMl() && (loc.getRow() % 2) > 0) && (dirChar == 'E' || dirChar == 'e'))
			loc = new Tile(loc.getColumn() + 1, loc.getRow());
		else if((device.isAieMl() || (loc.getRow() % 2) == 0) && (dirChar == 'W' || dirChar == 'w'))
			loc = new Tile(loc.getColumn() - 1, loc.getRow());

		return loc;
	}

	/**
	 * For a CORE_WAIT stream stall, each dot-separated name in stream_port= becomes a connection
	 * at the core with the name's last digit as channel: SS and WSS names are inputs with the core
	 * as source, others outputs with the core as target. SS0.MS1 thus yields input channel 0 and
	 * output channel 1; other lines give an empty list.
	 */
	public ArrayList<Connection> parseStreamPorts(String line) {
		String name = getEventName(line);
		ArrayList<Connection> ret = new ArrayList<>();

		if(name.equals("CORE_WAIT") && line.contains(",stream_stall=1")) {
			String match = ",stream_port=";
			int idx = line.indexOf(match);
			int end = line.indexOf(',', idx + match.length());
			ArrayList<String> names = StringTokenizing.tokenizeWith(line.substring(idx + match.length(), end), ".");
			PlacedSite tile = parseLocation(device, line);
			if(tile == null)
				return ret;
			int port;
			boolean in;
			for(String nameStr: names) {
				port = nameStr.charAt(nameStr.length() - 1) - '0';
				in = nameStr.startsWith("SS") || nameStr.startsWith("WSS");
				Connection conn;

				CoreSite loc = new CoreSite(tile.getColumn(), tile.getRow());
				conn = new Connection(in? loc: null, in? null: loc);
				if(in) {
					conn.setSourceChannel(port);
					conn.setTargetChannel(-1);
				}
				else {
					conn.setTargetChannel(port);
					conn.setSourceChannel(-1);
				}

				ret.add(conn);
			}
		}

		return ret;
	}

	/**
	 * Builds one connection at the line's core from, in order, a CORE_INSTREAM or CORE_OUTSTREAM
	 * id, an M_AIE_IN_ or S_AIE_OUT_ channel, or a single-name stream_port= in a stream-stall
	 * wait. Null when none applies or the line has no location; the channel can be -1.
	 */
	public static Connection parseStreamAccess(AieGraphModel device, String line) {
		String name = getEventName(line);
		boolean in = name.startsWith("CORE_INSTREAM"), out = !in && name.startsWith("CORE_OUTSTREAM");
		Connection conn = null;
		int port = -1;
		if(in || out) {
			port = parseIdField(line);
		}
		else {
			in = line.contains("M_AIE_IN_");
			out = !in && line.contains("S_AIE_OUT_");
			if(in || out) {
				port = parseChannelId(line);
			}
			else if(name.equals("CORE_WAIT") && line.contains(",stream_stall=1")) {
				// Only a single stream port is handled here
				int idx = line.indexOf(",stream_port=");
				// The substring starts after the comma, so it begins with stream_port= and the
				// tests below match the '=' before the port name.
				String streamPort = line.substring(idx + 1, line.indexOf(',', idx + 1));
				if(!streamPort.contains(".")) {
					in = streamPort.contains("=WSS") || streamPort.contains("=SS");
					out = !in && (streamPort.contains("=WMS") || streamPort.contains("=MS"));
					if(in || out) {
						char end = streamPort.charAt(streamPort.length() - 1);
						port = end - '0';
					}
				}
			}
		}

		if(in || out) {
			PlacedSite loc = parseLocation(device, line);
			if(loc != null) {
				CoreSite cs = new CoreSite(loc.getColumn(), loc.getRow());
				conn = new Connection(in? cs: null, out? cs: null);
				if(in)
					conn.setSourceChannel(port);
				else
					conn.setTargetChannel(port);
			}
		}

		return conn;
	}

	/**
	 * Looks for the block port behind a line in order: the device port for its stream connection,
	 * the read or write port of the allocation of the buffer a CORE_READ_ or CORE_WRITE_ line
	 * accesses, and the cascade-kind port of the function found at the tile under the resolved
	 * name. Null when the device or location is missing or nothing matches.
	 */
	public static BlockPort findCascadePort(String line, AieGraphModel device) {

		if(device == null)
			return null;

		Connection conn = parseStreamAccess(device, line);
		PlacedSite loc = parseLocation(device, line);
		if(loc == null)
			return null;

		if(conn != null) {
			BlockPort port = device.findPortForConnection(conn);
			if(port != null) {
				return port;
			}
		}

		String name = getEventName(line);

		if(name.contains("CORE_READ_") || name.contains("CORE_WRITE_")) {
			Buffer buf = findLock(line, device);
			if(buf != null && buf.getAllocation() != null) {
				if(name.contains("CORE_READ_"))
					return buf.getAllocation().getReadPort();
				else if(name.contains("CORE_WRITE_"))
					return buf.getAllocation().getWritePort();
			}
		}

		if(name.equals("CORE_CASCADE_INSTREAM") || name.equals("CORE_CASCADE_OUTSTREAM")) {
			boolean in = name.equals("CORE_CASCADE_INSTREAM");
			BlockInstance block = device.findFunctionAt(loc.getColumn(), loc.getRow(), resolveName(line, device));
			if(block != null) {
				for(BlockPort port: in? block.getInputs(): block.getOutputs()) {
					if(port.getDescriptor().getKind().equals(PortDescriptor.PortKind.CASCADE))
						return port;
				}
			}
		}

		return null;
	}

	/**
	 * Per-tile state carried between lines: the CORE_WAIT line awaiting classification, the
	 * current stall, recent bank references and pending and recent locks. It reads and writes
	 * parser fields such as pendingWaits and the lock allocation maps, so it works only while the
	 * parser is loading.
	 */
	private class CoreState {
		private Tile tile;
		private String functionName;
		private int slot;
		HashMap<BlockPort, String> portNames = new HashMap<BlockPort, String>();
		private RouteNode lastEvent;
		/**
		 * Time of this core's latest line, used by lock stalls and finishCurrent.
		 */
		private Long time;
		/**
		 * The CORE_WAIT line awaiting classification; emptied on CORE_READY and whenever the
		 * current stall is finished.
		 */
		private String pendingLine;
		private RouteNode current;
		private RouteNode previous;
		private ArrayList<Pair2<MemoryBankSite, Boolean>> readRefs = new ArrayList<Pair2<MemoryBankSite,Boolean>>();
		private ArrayList<Pair2<MemoryBankSite, Boolean>> writeRefs = new ArrayList<Pair2<MemoryBankSite,Boolean>>();
		private boolean lastWasRead = false;
		/**
		 * Locks this core may be waiting on: added on ACQ_ of an allocated lock or on a lock-stall
		 * wait, removed by LOCK_ release lines, cleared on CORE_READY.
		 */
		private ArrayList<Buffer> pendingLocks = new ArrayList<>();
		/**
		 * The last two acquired locks with their times.
		 */
		private Deque<Pair2<Buffer, Long>> recentLocks = new ArrayDeque<>();

		public String getPendingLine() {
			return pendingLine;
		}

		/**
		 * stall_pc= is preferred over pc=; -1 when there is no pending line or neither field
		 * parses.
		 */
		public int getPc() {
			int pc = -1;
			if(!StringUtil.isEmpty(pendingLine)) {
				pc = TraceParser.parseStallPcValue(pendingLine);
				if(pc < 0)
					pc = TraceParser.parsePcValue(pendingLine);
			}

			return pc;
		}

		/**
		 * Core access lines refine the current stall: an unbound stream selection gets its
		 * direction and port from a stream access, a cascade stall gets its direction and is
		 * closed, and a memory stall records nearby reads and writes. CORE_WAIT queues the tile
		 * for flushPending, CORE_READY closes the current stall, and ACQ_ lines track locks.
		 */
		public void update(String line, String name, Long time, Tile tile) {
			this.tile = tile;
			this.time = time;
			String func = resolveName(line, device);

			if(!StringUtil.isEmpty(func))
				this.functionName = func;

			if(isCoreEvent(name)) {
				BlockPort port = findCascadePort(line, device);
				if(port != null) {
					portNames.put(port, line);
				}

				if(current != null) {

					if(current instanceof RouteSelection && (name.startsWith("CORE_INSTREAM") || name.startsWith("CORE_OUTSTREAM"))) {
						RouteSelection sel = (RouteSelection)current;
						if(sel.getNet() == null) {
							int id = TraceParser.parseIdField(line);
							sel.setState(name.startsWith("CORE_INSTREAM"), id);
							BlockPort cascadePort = findCascadePort(line, device);
							sel.setNet(cascadePort, device);
						}
					}

					if(current instanceof CascadeStall && name.startsWith("CORE_CASCADE")) {
						((CascadeStall)current).setInput(name.startsWith("CORE_CASCADE_INSTREAM"));
						finishCurrent();
						setCurrent(null);
					}

					if(current instanceof MemStallConstraint && (name.startsWith("CORE_READ_") || name.startsWith("CORE_WRITE_"))) {
						// Record accesses that follow the stall closely
						Buffer buf = findLock(line, device);
						// Accesses under 3 time units after the stall's creation are kept: a stall
						// created at 100 takes a read at 102 but not one at 103.
						if(buf != null && time - current.getCreatedAt() < 3) {
							((MemStallConstraint)current).addEntry(buf, line, name.startsWith("CORE_READ_"), line.contains("bank=odd"), device);
						}
					}
				}
			}
			else if(name.startsWith("CORE_WAIT")) {
				this.pendingLine = line;
				pendingWaits.add(tile);

				// A memory stall ends at the next wait rather than on CORE_READY: releasePending
				// is called and it stops being current.
				if(current instanceof MemStallConstraint) {
					((MemStallConstraint) current).releasePending();
					setCurrent(null);
				}

				// isLockStall reads the pendingLine just set, so this runs only for waits flagged
				// lock_stall=1.
				if(isLockStall()) {
					Buffer buf = findLock(line, device);
					if(buf != null)
						pendingLocks.add(buf);
				}
			}
			else if(name.startsWith("CORE_READY")) {
				// Lock stalls and stream selections bound to a net stop being current here; memory
				// stalls and unbound selections stay current.
				finishCurrent();
				this.pendingLine = "";

				if(current instanceof LockStall)
					setCurrent(null);

				if(current instanceof RouteSelection && ((RouteSelection)current).getNet() != null)
					setCurrent(null);

				pendingLocks.clear();
			}
			else if(name.startsWith("ACQ_")) {
				Buffer lock = findLock(line, device);
				if(lock != null) {
					recentLocks.add(new Pair2<>(lock, time));
					if(recentLocks.size() > 2)
						recentLocks.removeFirst();

					// Only locks held in an allocation map become pending.
					if(lockAllocs.containsKey(lock) || zeroLockAllocs.containsKey(lock)) {
						pendingLocks.add(lock);
					}
				}
			}
		}

		public void removeLock(Buffer buf) {
			pendingLocks.remove(buf);
		}

		/**
		 * A lastUpdate of 0 marks an open stall; its duration becomes the core's latest time minus
		 * the creation time.
		 */
		private void finishCurrent() {
			if(current != null && current.getLastUpdate() == 0) {
				current.setLastUpdate(time - current.getCreatedAt());
			}
			this.pendingLine = "";
		}

		/**
		 * Like finishCurrent but with the trace's final time, and also clears an open stream
		 * selection's maps.
		 */
		private void finish(long time) {
			if(current != null && current.getLastUpdate() == 0) {
				current.setLastUpdate(time - current.getCreatedAt());
			}

			if(current instanceof RouteSelection)
				((RouteSelection)current).clearMaps();

			this.pendingLine = "";
		}

		private void attachStream(Connection conn) {
			if(current instanceof RouteSelection) {
				((RouteSelection)current).removeCandidate(device, conn);
			}
		}

		/**
		 * At most five entries are held: with five present, the oldest is dropped before adding.
		 */
		public void addRead(Pair2<MemoryBankSite, Boolean> ref) {
			// Drop the oldest entry once more than four are held
			if(readRefs.size() > 4)
				readRefs.remove(0);

			readRefs.add(ref);
			lastWasRead = true;
		}

		public void addWrite(Pair2<MemoryBankSite, Boolean> ref) {
			// Drop the oldest entry once more than four are held
			if(writeRefs.size() > 4)
				writeRefs.remove(0);

			writeRefs.add(ref);
			lastWasRead = false;
		}

		/**
		 * lastWasRead is set only by addRead, so the read list is non-empty when it is true; null
		 * when nothing was recorded.
		 */
		public Pair2<MemoryBankSite, Boolean> getLastRef() {

			if(lastWasRead) {
				return readRefs.get(readRefs.size() - 1);
			}

			if(writeRefs.size() > 0) {
				return writeRefs.get(writeRefs.size() - 1);
			}

			return null;
		}

		public boolean isLastRead() {
			return lastWasRead;
		}

		public Collection<Pair2<MemoryBankSite, Boolean>> getReadRefs() {
			return readRefs;
		}

		public Collection<Pair2<MemoryBankSite, Boolean>> getWriteRefs() {
			return writeRefs;
		}

		/**
		 * An outgoing stream selection always has its maps cleared.
		 */
		public void setCurrent(RouteNode event) {
			if(current instanceof RouteSelection)
				((RouteSelection)current).clearMaps();

			current = event;
		}

		public RouteNode getCurrent() {
			return current;
		}

		public Long getEventTime() {
			return time;
		}

		public Buffer getLastLock() {
			if(pendingLocks.size() > 0) {
				return pendingLocks.get(pendingLocks.size() - 1);
			}
			return null;
		}

		public Collection<Pair2<Buffer, Long>> getRecentLocks() {
			return recentLocks;
		}

		public String getFunctionName() {
			return functionName;
		}

		/**
		 * Each stall check looks for its flag set to 1 in the pending wait line; an empty line
		 * gives false.
		 */
		public boolean isMemStall() {
			if(!StringUtil.isEmpty(pendingLine)) {
				return pendingLine.contains(",mem_stall=1");
			}

			return false;
		}

		public boolean isStreamStall() {
			if(!StringUtil.isEmpty(pendingLine)) {
				return pendingLine.contains(",stream_stall=1");
			}

			return false;
		}

		public boolean isAccStreamStall() {
			if(!StringUtil.isEmpty(pendingLine))
				return pendingLine.contains(",acc_stream_stall=1");

			return false;
		}

		public boolean isLockStall() {
			if(!StringUtil.isEmpty(pendingLine)) {
				return pendingLine.contains(",lock_stall=1");
			}
			return false;
		}

		/**
		 * Only stream-stall waits are resolved to a port.
		 */
		public BlockPort getCascadePort() {
			if(isStreamStall())
				return findCascadePort(pendingLine, device);
			return null;
		}

		/**
		 * Called only for cascade stalls, whose pendingLine is non-empty.
		 */
		public boolean isAccStreamIn() {
			return pendingLine.contains(",acc_stream_port=IN");
		}

		/**
		 * Access prefixes that let update refine the current stall.
		 */
		private boolean isCoreEvent(String eventName) {
			String[] prefixes = new String[] {"CORE_READ_",  "CORE_WRITE_", "CORE_INSTREAM", "CORE_OUTSTREAM",
												"CORE_CASCADE"};
			for(String key: prefixes) {
				if(eventName.startsWith(key))
					return true;
			}

			return false;
		}
	}
}
