/*
 * Turns the per-tile event lists of a design's graphs into error lookups that the rest of the
 * viewer queries by tile and by category. The constructor does all the work once: it reads each
 * tile's event strings, parses every comma- or space-separated token as a numeric event id, maps
 * the id to a core, memory or memtile error constant, and files the constant under its category.
 * Core and memory events of compute tiles and events of memtiles go into three separate maps, and
 * the categories actually seen are kept in enum order for display. The query methods only read
 * these maps, turning DMA channel errors into Connection objects and parity or ECC errors into
 * MemoryBankSite objects for highlighting. describeMemEvents also needs an AieGraphModel set
 * through setContext.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import ui.aie.model.Design;
import ui.aie.model.Graph;
import ui.aie.model.NameValue;
import ui.aie.buffer.stall.model.TileStatus;
import ui.data.SelectableObject;
import ui.aie.frank.buffer.Connection;

/**
 * ErrorMapper maintains the mapping from Tiles to CoreErrorType enum
 */
public class ErrorMapper {

    /**
     * Core Error Type
     */
    public enum CoreErrorType {
        /**
         * Each constant pairs the numeric event id that fromId matches against tokens in a tile's
         * "core" event string with the display label that getName returns. The ids are not in
         * declaration order, but no two constants share one.
         */
        FP_OVERFLOW(50, "Overflow"),
        FP_UNDERFLOW(51, "Underflow"),
        FP_INVALID(52, "Invalid"),
        FP_DIV_BY_ZERO(53, "Divide by zero"),
        STREAM_TLAST_IN_WSS(54, "TLAST found in WSS words 0-2"),
        STREAM_AXI_MM_SLAVE_ERROR(58, "AXI-MM Slave address not found"),
        STREAM_PKT_PARITY_ERROR(56, "Parity error in Stream header"),
        STREAM_CONTROL_PKT_ERROR(57, "Control Packet error"),
        STREAM_SWITCH_PORT_PARITY_ERROR(71, "Stream port parity check failed"),
        PM_REG_ACCESS_FAILURE(55, "PC access error"),
        DM_ADDRESS_OUT_OF_RANGE(60, "Memory Address out of range"),
        PM_ADDRESS_OUT_OF_RANGE(65, "PC Address out of range"),
        DM_ACCESS_TO_UNAVAILABLE(66, "Memory access to unavailable tile"),
        LOCK_ACCESS_TO_UNAVAILABLE(67, "Lock access to unavailable tile"),
        ECC_PM_ERROR_SCRUB_CORRECTED(61, "Program Memory scrub for 1-bit ECC error"),
        ECC_PM_ERROR_SCRUB_2BIT(62, "Program Memory scrub for 2-bit ECC error"),
        ECC_ERROR_1BIT(63, "Program Memory 1-bit ECC Error detected"),
        ECC_ERROR_2BIT(64, "Program Memory 2-bit ECC Error detected"),
        INTR_DECOMPRESS_ERROR(59, "Instruction decompression error"),
        INSTR_WARNING(68, "warning() executed"),
        INSTR_ERROR(69, "error() executed"),
        DECOMPRESSION_UNDERFLOW(70, "Decompression Underflow"),
        PROCESSOR_BUS_ERROR(72, "Processor Bus Access Error"),
        UNKNOWN(1000, "Unknown");

        private int id;
        private String m_name;

        /**
         * Matches the constant's Java name, such as "FP_INVALID", not its display label.
         * Enum.valueOf throws IllegalArgumentException for any other string, whereas fromId falls
         * back to UNKNOWN.
         */
        public static CoreErrorType fromName(String token1) {
            return Enum.valueOf(CoreErrorType.class, token1);
        }

        CoreErrorType(int value, String name) {
            id = value;
            m_name = name;
        }

        /**
         * Linear scan over all constants, so declaration order does not matter. For example,
         * fromId(56) returns STREAM_PKT_PARITY_ERROR, and an id with no constant, such as 73,
         * returns UNKNOWN, which the constructor then drops.
         */
        public static CoreErrorType fromId(int value) {
            for (CoreErrorType t : values()) {
                if (t.getId() == value) {
                    return t;
                }
            }

            return UNKNOWN;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return m_name;
        }

        /**
         * Is this error type only reported on AIE-ML architecture
         */
        public boolean isCritical() {
            // The constructor skips these five types when the graph model is missing or is not
            // AIE-ML, so they never reach the maps or the category list on other architectures.
            return this == STREAM_SWITCH_PORT_PARITY_ERROR ||
                    this == INSTR_WARNING ||
                    this == INSTR_ERROR ||
                    this == DECOMPRESSION_UNDERFLOW ||
                    this == PROCESSOR_BUS_ERROR;
        }
    };

    /**
     * Core error category is the general description of the error
     */
    public enum CoreErrorCategory {
        /**
         * The description is the heading text for the category; the constant names are only used
         * by fromName.
         */
        FP_ERROR("Floating Point Error"),
        STREAM_ERROR("Streaming Error"),
        ADDRESSING_ERROR("Addressing Error"),
        ECC_ERROR("ECC Error"),
        OTHER("Others");

        private String description;

        public static CoreErrorCategory fromName(String name) {
            return Enum.valueOf(CoreErrorCategory.class, name);
        }

        CoreErrorCategory(String value) {
            this.description = value;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Determine the category for this error type
         */
        static CoreErrorCategory categoryOf(CoreErrorType type) {
            // Example: FP_DIV_BY_ZERO falls through to FP_ERROR. The default branch covers
            // INTR_DECOMPRESS_ERROR, INSTR_WARNING, INSTR_ERROR, DECOMPRESSION_UNDERFLOW,
            // PROCESSOR_BUS_ERROR and UNKNOWN, which all become OTHER.
            switch (type) {
                case FP_OVERFLOW :
                case FP_UNDERFLOW :
                case FP_INVALID :
                case FP_DIV_BY_ZERO :
                    return FP_ERROR;
                case STREAM_TLAST_IN_WSS :
                case STREAM_AXI_MM_SLAVE_ERROR :
                case STREAM_PKT_PARITY_ERROR :
                case STREAM_CONTROL_PKT_ERROR :
                case STREAM_SWITCH_PORT_PARITY_ERROR :
                    return STREAM_ERROR;
                case PM_REG_ACCESS_FAILURE :
                case DM_ADDRESS_OUT_OF_RANGE :
                case PM_ADDRESS_OUT_OF_RANGE :
                case DM_ACCESS_TO_UNAVAILABLE :
                case LOCK_ACCESS_TO_UNAVAILABLE:
                    return ADDRESSING_ERROR;
                case ECC_PM_ERROR_SCRUB_CORRECTED :
                case ECC_PM_ERROR_SCRUB_2BIT :
                case ECC_ERROR_1BIT :
                case ECC_ERROR_2BIT:
                    return ECC_ERROR;
                default :
                    return OTHER;
            }
        }
    };

    /**
     * Memory Error Type
     */
    public enum MemoryErrorType {
        /**
         * Ids of memory events on compute tiles, read from any tile event whose name is not
         * "core". The four DMA constants are the ones dmaConnectionsFor turns into connections,
         * with channel 0 or 1 taken from the constant.
         */
        DMA_S2MM_CH0(97, "Input ch0"),
        DMA_S2MM_CH1(98, "Input ch1"),
        DMA_MM2S_CH0(99, "Output ch0"),
        DMA_MM2S_CH1(100, "Output ch1"),
        /**
         * Constants BANK2 to BANK7 carry labels for banks 1 to 3, even and odd; bankEventsFor
         * follows the same pairing, so BANK2 and BANK3 both give bank index 1.
         */
        DM_PARITY_ERROR_BANK2(91, "Bank 1 Even"),
        DM_PARITY_ERROR_BANK3(92, "Bank 1 Odd"),
        DM_PARITY_ERROR_BANK4(93, "Bank 2 Even"),
        DM_PARITY_ERROR_BANK5(94, "Bank 2 Odd"),
        DM_PARITY_ERROR_BANK6(95, "Bank 3 Even"),
        DM_PARITY_ERROR_BANK7(96, "Bank 3 Odd"),
        ECC_ERROR_SCRUB_CORRECTED(87, "Bank 0(Even/Odd) ECC scrub corrects error"),
        ECC_ERROR_SCRUB_2BIT(88, "Bank 0(Even/Odd) ECC scrub detects 2-bit error"),
        ECC_ERROR_1BIT(89, "Bank 0(Even/Odd) 1-bit ECC Error detected"),
        ECC_ERROR_2BIT(90, "Bank 0(Even/Odd) 2-bit ECC Error detected"),
        LOCK_ERROR(101,"Lock Error due to overflow/underflow"),
        DMA_TASK_TOKEN_STALL(102, "DMA channel stalled due to task-complete-token backpressure"),
        UNKNOWN(1001, "Unknown");

        private int id;
        private String m_name;

        public static MemoryErrorType fromName(String token1) {
            return Enum.valueOf(MemoryErrorType.class, token1);
        }

        MemoryErrorType(int value, String name) {
            id = value;
            m_name = name;
        }

        /**
         * Same lookup as CoreErrorType.fromId. For example, fromId(101) gives LOCK_ERROR, and any
         * id outside this enum gives UNKNOWN.
         */
        public static MemoryErrorType fromId(int value) {
            for (MemoryErrorType t : values()) {
                if (t.getId() == value) {
                    return t;
                }
            }

            return UNKNOWN;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return m_name;
        }

        /**
         * Is this error a stall in AIE-ML tile?
         */
        public boolean isStallError() {
            // Used by the constructor to drop these two events unless the design is AIE-ML; they
            // have no case in categoryOf and so fall into OTHER.
            return this == LOCK_ERROR ||  this == DMA_TASK_TOKEN_STALL;
        }
    };


    /**
     * MemTile Error Type
     */
    public enum MemTileErrorType {
        /**
         * Ids of memtile events. Every event of a memtile is parsed against this enum, whatever
         * its name. No constant uses 135.
         */
        ECC_ERROR_SCRUB_CORRECTED(129, "ECC scrub fixed a 1-bit ECC"),
        ECC_ERROR_SCRUB_2BIT(130, "ECC scrub detects 2-bit error"),
        ECC_ERROR_1BIT(131, "1-bit ECC Error detected"),
        ECC_ERROR_2BIT(132, "2-bit ECC Error detected"),
        DMA_S2MM_ERROR(133, "Error detected in at least one input channel"),
        DMA_MM2S_ERROR(134, "Error detected in at least one output channel"),
        STREAM_PKT_PARITY_ERROR(136, "Parity error in Stream header"),
        STREAM_CONTROL_PKT_ERROR(137, "Control Packet error"),
        STREAM_AXI_MM_SLAVE_ERROR(138, "AXI-MM Slave address not found"),
        LOCK_ERROR(139, "Lock Error due to"),
        DMA_TASK_TOKEN_STALL(140, "DMA channel stalled due to task-complete-token backpressure"),
        UNKNOWN(1001, "Unknown");

        private int id;
        private String m_name;

        public static MemTileErrorType fromName(String token1) {
            return Enum.valueOf(MemTileErrorType.class, token1);
        }

        MemTileErrorType(int value, String name) {
            id = value;
            m_name = name;
        }

        /**
         * Example: fromId(139) returns LOCK_ERROR, which makes the constructor keep the memtile's
         * lock attributes; fromId(135) returns UNKNOWN.
         */
        public static MemTileErrorType fromId(int value) {
            for (MemTileErrorType t : values()) {
                if (t.getId() == value) {
                    return t;
                }
            }

            return UNKNOWN;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return m_name;
        }
    };



    /**
     * Memory error category is the general description of the error
     */
    public enum MemErrorCategory {
        /**
         * Shared by compute-tile memory errors and memtile errors, so the category list returned
         * by getMemCategories can mix both sources.
         */
        STREAM_TO_MEMORY_ERROR("Stream to Memory Error"),
        MEMORY_STREAM_ERROR("Memory to Stream Error"),
        PARITY_ERROR("Parity Error"),
        ECC_ERROR("ECC Error"),
        OTHER("Others");

        private String description;

        public static MemErrorCategory fromName(String name) {
            return Enum.valueOf(MemErrorCategory.class, name);
        }

        MemErrorCategory(String value) {
            this.description = value;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Determine the category for this error type
         */
        static MemErrorCategory categoryOf(MemoryErrorType type) {
            // Example: DMA_S2MM_CH1 gives STREAM_TO_MEMORY_ERROR and DM_PARITY_ERROR_BANK6 gives
            // PARITY_ERROR. LOCK_ERROR, DMA_TASK_TOKEN_STALL and UNKNOWN take the default and
            // become OTHER.
            switch (type) {
                case DMA_S2MM_CH0 :
                case DMA_S2MM_CH1 :
                    return STREAM_TO_MEMORY_ERROR;
                case DMA_MM2S_CH0 :
                case DMA_MM2S_CH1 :
                    return MEMORY_STREAM_ERROR;
                case DM_PARITY_ERROR_BANK2 :
                case DM_PARITY_ERROR_BANK3 :
                case DM_PARITY_ERROR_BANK4 :
                case DM_PARITY_ERROR_BANK5 :
                case DM_PARITY_ERROR_BANK6 :
                case DM_PARITY_ERROR_BANK7 :
                    return PARITY_ERROR;
                case ECC_ERROR_SCRUB_CORRECTED :
                case ECC_ERROR_SCRUB_2BIT :
                case ECC_ERROR_1BIT :
                case ECC_ERROR_2BIT:
                    return ECC_ERROR;
                default :
                    return OTHER;
            }
        }

        /**
         * Determine the category for this memtile error type
         */
        static MemErrorCategory categoryOf(MemTileErrorType type) {
            // Here both DMA error kinds map to STREAM_TO_MEMORY_ERROR, and the two stream packet
            // errors map to PARITY_ERROR. STREAM_AXI_MM_SLAVE_ERROR, LOCK_ERROR,
            // DMA_TASK_TOKEN_STALL and UNKNOWN become OTHER.
            switch (type) {
                case DMA_S2MM_ERROR :
                case DMA_MM2S_ERROR :
                    return STREAM_TO_MEMORY_ERROR;
                case STREAM_CONTROL_PKT_ERROR:
                case STREAM_PKT_PARITY_ERROR :
                    return PARITY_ERROR;
                case ECC_ERROR_SCRUB_CORRECTED :
                case ECC_ERROR_SCRUB_2BIT :
                case ECC_ERROR_1BIT :
                case ECC_ERROR_2BIT:
                    return ECC_ERROR;
                default :
                    return OTHER;
            }
        }
    };


    /**
     * Core errors of each tile, grouped by category
     */
    private HashMap<Tile, HashMap<CoreErrorCategory, List<CoreErrorType>>> coreErrorsByTile = new HashMap<>();
    /**
     * Core categories that occur anywhere in the design, in enum declaration order, not in the
     * order they were met.
     */
    private ArrayList<CoreErrorCategory> coreCategories = new ArrayList<>();

    /**
     * Memory errors of compute tiles, keyed by Tile and then by category. Each list holds one
     * entry per token, so an id repeated in the input appears repeatedly.
     */
    private HashMap<Tile, HashMap<MemErrorCategory, List<MemoryErrorType>>> memErrorsByTile = new HashMap<>();
    /**
     * Memtile errors, keyed by MemoryTile and then by category. Filled independently of
     * memErrorsByTile.
     */
    private HashMap<MemoryTile, HashMap<MemErrorCategory, List<MemTileErrorType>>> memTileErrors = new HashMap<>();
    /**
     * Lock name/value pairs of a memtile, stored only when that memtile reported LOCK_ERROR and
     * has at least one lock. Read by describeMemTileCategory.
     */
    private HashMap<MemoryTile, List<NameValue>> lockAttributes = new HashMap<>();
    /**
     * Memory categories seen in either compute tiles or memtiles, in enum declaration order.
     */
    private ArrayList<MemErrorCategory> memCategories = new ArrayList<>();

    /**
     * Set only through setContext; the constructor reads its own graphModel argument but does not
     * store it here.
     */
    private AieGraphModel context;

    /**
     * Constructor
     */
    public ErrorMapper(Design design, AieGraphModel graphModel) {
        // A null design leaves every map and list empty, so all counts are 0 and every lookup
        // returns null or an empty result.
        if (design == null) {
            return;
        }

        // A null graph model counts as non-AIE-ML, which makes the filters below drop the
        // AIE-ML-only core types and the stall memory types.
        boolean isAieMl = (graphModel != null) && graphModel.isAieMl();

        // Set of error categories that are in the design
        HashSet<CoreErrorCategory> coreCategorySet = new HashSet<>();
        HashSet<MemErrorCategory> memCategorySet = new HashSet<>();
        List<Graph> graphModels = design.getGraphs();
        // When the design lists no graphs, the graphs of the first device's AIE metadata are used
        // instead, if that device and metadata exist.
        if (graphModels.size() ==0 && design.getDevices().size() > 0 &&
                design.getDevices().get(0).getAieMetadata() != null)    {
            graphModels = design.getDevices().get(0).getAieMetadata().getGraphs();
        }
        // Graphs are processed in order. A later graph that lists an equal tile replaces the
        // earlier tile's entry through HashMap.put rather than merging with it.
        for (Graph gd : graphModels) {
            for (TileStatus tile : gd.getTile()) {
                List<NameValue> tileEvents = tile.getEvents();
                // These maps are created once per tile, so every event line of the tile adds to
                // the same pair of maps.
                HashMap<CoreErrorCategory, List<CoreErrorType>> coreEventsMap = new HashMap<>();
                HashMap<MemErrorCategory, List<MemoryErrorType>> memEventsMap = new HashMap<>();
                for (NameValue e : tileEvents) {
                    // Only an event named exactly "core" is parsed as core ids; every other event
                    // name on a compute tile is parsed as memory ids.
                    boolean isCore = e.getName().equals("core");
                    // Commas and spaces are both delimiters, so "50, 53" yields the tokens "50"
                    // and "53". A token that is not an integer makes Integer.parseInt throw
                    // NumberFormatException, which ends construction.
                    StringTokenizer tokenizer = new StringTokenizer(e.getValue(), ", ");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        if (token.isEmpty()) {
                            continue;
                        }

                        if (isCore) {
                            // The architecture check runs before the UNKNOWN check, but both only
                            // skip the token, so their order does not change the result.
                            CoreErrorType coreErrorType = CoreErrorType.fromId(Integer.parseInt(token));

                            // Check the Architecture version, if this not applicable, skip
                            if (coreErrorType.isCritical() && !isAieMl) {
                                continue;
                            }

                            // Do not care of unknown types
                            if (coreErrorType == CoreErrorType.UNKNOWN) {
                                continue;
                            }

                            // The category is recorded in the design-wide set before the event is
                            // stored, so any kept event makes its category appear in
                            // getCoreCategories.
                            CoreErrorCategory coreErrorCategory = CoreErrorCategory.categoryOf(coreErrorType);

                            coreCategorySet.add(coreErrorCategory);

                            // putIfAbsent stores a new mutable one-element list the first time a
                            // category appears for this tile and returns null. On later hits it
                            // returns the stored list, which receives the type. Example: tokens
                            // "50 53" leave FP_ERROR mapped to [FP_OVERFLOW, FP_DIV_BY_ZERO].
                            List<CoreErrorType> coreEventList = new ArrayList<>(Collections.singletonList(coreErrorType));
                            List<CoreErrorType> previousList = coreEventsMap.putIfAbsent(coreErrorCategory, coreEventList);
                            if (previousList != null) {
                                previousList.add(coreErrorType);
                            }
                        } else {
                            // Non-core tokens go through the memory enum, so the same number can
                            // mean different errors depending on the event name.
                            MemoryErrorType memoryErrorType = MemoryErrorType.fromId(Integer.parseInt(token));

                            // Do NOT care about stall events in non-AIE-ML architecture
                            if (memoryErrorType.isStallError() && !isAieMl) {
                                continue;
                            }

                            // Do not care of unknown types
                            if (memoryErrorType == MemoryErrorType.UNKNOWN) {
                                continue;
                            }

                            // Memory categories follow the same putIfAbsent pattern as the core
                            // branch above.
                            MemErrorCategory memErrorCategory = MemErrorCategory.categoryOf(memoryErrorType);
                            memCategorySet.add(memErrorCategory);

                            // A fresh ArrayList is needed because Collections.singletonList is
                            // immutable and later add calls would fail on it.
                            List<MemoryErrorType> memoryEventList = new ArrayList<>(Collections.singletonList(memoryErrorType));
                            List<MemoryErrorType> previousMemSet = memEventsMap.putIfAbsent(memErrorCategory, memoryEventList);
                            if (previousMemSet != null) {
                                previousMemSet.add(memoryErrorType);
                            }
                        }
                    }

                    // Put events belongs to this tile
                    if (coreEventsMap.size() > 0) {
                        // The put runs after each event line of the tile, always with the same
                        // per-tile map, so events parsed from later lines go into the map that is
                        // already stored. A tile whose events are all skipped gets no entry.
                        Tile tileObject = new Tile(Integer.parseInt(tile.getColumn()), Integer.parseInt(tile.getRow()));
                        coreErrorsByTile.put(tileObject, coreEventsMap);
                    }

                    if (memEventsMap.size() > 0) {
                        Tile tileObject = new Tile(Integer.parseInt(tile.getColumn()), Integer.parseInt(tile.getRow()));
                        memErrorsByTile.put(tileObject, memEventsMap);
                    }
                }
            }

            // Populate error for memtiles
            for (TileStatus tile : gd.getMemTile()) {
                List<NameValue> tileEvents = tile.getEvents();
                HashMap<MemErrorCategory, List<MemTileErrorType>> memTileEventsMap = new HashMap<>();
                // Tracks whether any event line of this memtile contained LOCK_ERROR, so that the
                // lock attributes are kept only when they can be shown.
                boolean hasLockError = false;
                for (NameValue e : tileEvents) {
                    StringTokenizer tokenizer = new StringTokenizer(e.getValue(), ", ");
                    while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();
                        if (token.isEmpty()) {
                            continue;
                        }

                        // A non-numeric token throws NumberFormatException here too.
                        MemTileErrorType memTileErrorType = MemTileErrorType.fromId(Integer.parseInt(token));
                        // Do not care about UNKNOWN types
                        if (memTileErrorType == MemTileErrorType.UNKNOWN) {
                            continue;
                        }

                        if (memTileErrorType == MemTileErrorType.LOCK_ERROR) {
                            hasLockError = true;
                        }

                        // Categories found on memtiles join the same set as compute-tile memory
                        // categories.
                        MemErrorCategory memTileErrorCategory = MemErrorCategory.categoryOf(memTileErrorType);
                        memCategorySet.add(memTileErrorCategory);

                        List<MemTileErrorType> memoryEventList = new ArrayList<>(Collections.singletonList(memTileErrorType));
                        List<MemTileErrorType> previousMemSet = memTileEventsMap.putIfAbsent(memTileErrorCategory, memoryEventList);
                        if (previousMemSet != null) {
                            previousMemSet.add(memTileErrorType);
                        }
                    }
                }

                // Add the Error for this memTile
                if (memTileEventsMap.size() > 0) {
                    // Unlike the compute-tile loop, the put happens once per memtile after all its
                    // events are parsed.
                    MemoryTile tileObject = new MemoryTile(Integer.parseInt(tile.getColumn()), Integer.parseInt(tile.getRow()));
                    memTileErrors.put(tileObject, memTileEventsMap);
                    // LOCK_ERROR always produces a map entry, so whenever hasLockError is true
                    // this branch is reached and depends only on the memtile having at least one
                    // lock.
                    if (hasLockError && tile.getLocks().size()>0) {
                        lockAttributes.put(tileObject, tile.getLocks());
                    }
                }
            }
        }

        // Store present categories
        for (CoreErrorCategory category : CoreErrorCategory.values()) {
            if (coreCategorySet.contains(category)) {
                coreCategories.add(category);
            }
        }

        for (MemErrorCategory category : MemErrorCategory.values()) {
            if (memCategorySet.contains(category)) {
                memCategories.add(category);
            }
        }
    }


    /**
     * Associate AieGraphModel to this mapper
     */
    public void setContext(AieGraphModel model) {
        // describeMemEvents uses this model to find the buffer behind each DMA connection, so it
        // must be set before DMA categories are described.
        context = model;
    }

    /**
     * Get AieGraphModel associated to this mapper
     */
    public AieGraphModel getContext() {
        return context;
    }

    /*
       Get the total number of core errors.
     */
    public int countCoreEntries() {
        // Sums list sizes, so every kept token counts, repeats included. Example: one tile with
        // FP_ERROR=[FP_OVERFLOW] and ADDRESSING_ERROR=[DM_ADDRESS_OUT_OF_RANGE,
        // PM_ADDRESS_OUT_OF_RANGE] gives 3.
        int count = 0;
        for (Map.Entry<Tile, HashMap<CoreErrorCategory, List<CoreErrorType>>> entry : coreErrorsByTile.entrySet()) {
            for (Map.Entry<CoreErrorCategory, List<CoreErrorType>> e : entry.getValue().entrySet()) {
                count += e.getValue().size();
            }
        }

        return count;
    }

    /*
       Get the total number of errors in memory and memtiles.
     */
    public int countMemEntries() {
        // Adds compute-tile memory errors and memtile errors into one total; the two maps never
        // share entries, so nothing is counted twice.
        int count = 0;
        for (Map.Entry<Tile, HashMap<MemErrorCategory, List<MemoryErrorType>>> entry : memErrorsByTile.entrySet()) {
            for (Map.Entry<MemErrorCategory, List<MemoryErrorType>> e : entry.getValue().entrySet()) {
                count += e.getValue().size();
            }
        }

        for (Map.Entry<MemoryTile, HashMap<MemErrorCategory, List<MemTileErrorType>>> entry : memTileErrors.entrySet()) {
            for (Map.Entry<MemErrorCategory, List<MemTileErrorType>> e : entry.getValue().entrySet()) {
                count += e.getValue().size();
            }
        }

        return count;
    }

    /**
     * Get the core events belonging to this tile
     */
    public HashMap<CoreErrorCategory, List<CoreErrorType>> coreEventsFor(Tile tile) {
        // Returns the stored map itself, or null for a tile with no kept core errors.
        return coreErrorsByTile.get(tile);
    }

    /**
     * Describe the category of this error
     */
    public String describeCoreCategory(Tile tile, CoreErrorCategory category) {
        // Joins the display labels of the category's types with ", " in the order they were
        // parsed, for example "Overflow, Divide by zero". A tile or category with no errors yields
        // an empty string.
        StringBuilder description = new StringBuilder();
        HashMap<CoreErrorCategory, List<CoreErrorType>> events = coreEventsFor(tile);
        if (events != null) {
            List<CoreErrorType> eventTypes = events.get(category);
            if (eventTypes != null) {
                for (CoreErrorType type : eventTypes) {
                    if (description.length() > 0) {
                        description.append(", ");
                    }

                    description.append(type.getName());
                }
            }
        }

        return description.toString();
    }

    /**
     * Describe the category of this error
     */
    public String describeMemCategory(Tile tile, MemErrorCategory category) {
        StringBuilder description = new StringBuilder();
        // Same joining as describeCoreCategory, over compute-tile memory errors. DMA errors come
        // out as plain labels such as "Input ch0", without buffer names.
        HashMap<MemErrorCategory, List<MemoryErrorType>> events = eventsFor(tile);
        if (events != null) {
            List<MemoryErrorType> eventTypes = events.get(category);
            if (eventTypes != null) {
                for (MemoryErrorType type : eventTypes) {
                    if (description.length() > 0) {
                        description.append(", ");
                    }

                    description.append(type.getName());
                }
            }
        }

        return description.toString();
    }

    /**
     * Get the categories in this design
     */
    public ArrayList<CoreErrorCategory> getCoreCategories() {
        // Returns the internal list, so changes made by a caller are seen by every later caller.
        return coreCategories;
    }

    /**
     * Get the collection of tiles having errors in this design
     */
    public Collection<Tile> getCoreTiles() {
        // HashMap.keySet is a live view, so removing an element also removes that tile's core
        // errors from the mapper.
        return coreErrorsByTile.keySet();
    }

    /**
     * Get the set of events belonging to this tile
     */
    public HashMap<MemErrorCategory, List<MemoryErrorType>> eventsFor(Tile tile) {
        // Returns null for a tile with no kept memory errors.
        return memErrorsByTile.get(tile);
    }

    /**
     * Get the set of memTile events belonging to this MemTile
     */
    public HashMap<MemErrorCategory, List<MemTileErrorType>> memTileErrorsFor(MemoryTile tile) {
        // Returns null for a memtile with no kept errors.
        return memTileErrors.get(tile);
    }

    /**
     * Get the categories in this design
     */
    public ArrayList<MemErrorCategory> getMemCategories() {
        // Returns the internal list rather than a copy.
        return memCategories;
    }

    /**
     * Get the collection of tiles having errors in this design
     */
    public Collection<Tile> getMemTiles() {
        // Live key view of memErrorsByTile; it covers compute tiles only, and memtiles come from
        // getMemTileKeys.
        return memErrorsByTile.keySet();
    }

    /**
     * Live key view of memTileErrors, unlike getMemTileList, which copies the keys.
     */
    public Collection<MemoryTile> getMemTileKeys() {
        return memTileErrors.keySet();
    }

    /**
     * Describe the memory events of this category, with DMA channel and buffer details
     */
    public String describeMemEvents(Tile tile, MemErrorCategory category) {
        // DMA categories are described per channel with the buffer allocation name, and the other
        // categories by plain labels. An unknown tile or category gives an empty string.
        String eventDescription = "";
        HashMap<MemErrorCategory, List<MemoryErrorType>> events = memErrorsByTile.get(tile);
        if (events != null) {
            List<MemoryErrorType> eventList = events.get(category);
            if (eventList != null) {
                // Both DMA categories go through dmaConnectionsFor. That method keeps only the
                // four DMA channel types, so other types in these lists add nothing.
                if (category.equals(MemErrorCategory.STREAM_TO_MEMORY_ERROR) ||
                        category.equals(MemErrorCategory.MEMORY_STREAM_ERROR)) {

                    // Example: DMA_S2MM_CH1 gives a connection with source channel 1 and appears
                    // as "Input ch1", followed by " (name)" when a buffer with an allocation is
                    // found.
                    for (Connection conn : dmaConnectionsFor(tile, eventList)) {
                        // context must have been set through setContext. The lookup may return
                        // null, in which case only the channel text is written.
                        Buffer buffer = context.findBufferForConnection(conn);
                        if (!eventDescription.isEmpty()) {
                            eventDescription += ", ";
                        }

                        // The category decides which channel is printed: the source channel for
                        // input errors and the target channel for output errors, matching how
                        // dmaConnectionsFor fills each connection.
                        eventDescription += category.equals(MemErrorCategory.STREAM_TO_MEMORY_ERROR) ? "Input ch" + conn.getSourceChannel() : "Output ch" + conn.getTargetChannel();
                        if (buffer != null && buffer.getAllocation() != null) {
                            eventDescription += " (" + buffer.getAllocation().getName() + ")";
                        }
                    }
                } else {
                    for (MemoryErrorType type : eventList) {
                        if (!eventDescription.isEmpty()) {
                            eventDescription += ", ";
                        }
                        eventDescription += type.getName();
                    }
                }
            }
        }

        return eventDescription;
    }


    /**
     * Describe the memtile events of this category, with lock details for lock errors
     */
    public String describeMemTileCategory(MemoryTile memoryTile, MemErrorCategory category) {
        // Joins memtile error labels with ", ", and appends every lock attribute with a non-empty
        // value after each LOCK_ERROR label.
        String eventDescription = "";
        HashMap<MemErrorCategory, List<MemTileErrorType>> events = memTileErrors.get(memoryTile);
        if (events != null) {
            List<MemTileErrorType> eventList = events.get(category);
            if (eventList != null) {
                for (MemTileErrorType type : eventList) {
                    if (!eventDescription.isEmpty()) {
                        eventDescription += ", ";
                    }
                    eventDescription += type.getName();
                    // lockAttributes has an entry only if the memtile reported a lock error and
                    // has locks, so the containsKey check covers memtiles without locks.
                    if (type.equals(MemTileErrorType.LOCK_ERROR) && lockAttributes.containsKey(memoryTile)) {
                        for (NameValue nv : lockAttributes.get(memoryTile)) {
                            // Example: locks [a="3", b=""] give " a=3" after the label; the pair
                            // with an empty value is left out.
                            if (!nv.getValue().isEmpty()) {
                                eventDescription += " " + nv.getName() + "=" + nv.getValue();
                            }
                        }
                    }
                }
            }
        }

        return eventDescription;
    }

    /**
     * Get the partition objects that require error highlighting
     */
    public Collection<SelectableObject> getPartitionTiles() {
        // Starts from the compute tiles that have core errors and adds the memory bank sites of
        // every parity or ECC category. The HashSet merges objects that are equal.
        HashSet<SelectableObject> hashSet = new HashSet<>(this.getCoreTiles());
        for (Map.Entry<Tile, HashMap<MemErrorCategory, List<MemoryErrorType>>> entry : memErrorsByTile.entrySet()) {
            for (Map.Entry<MemErrorCategory, List<MemoryErrorType>> e : entry.getValue().entrySet()) {

                // Only parity and ECC categories produce bank objects; DMA categories are returned
                // separately by getDmaEvents.
                if (e.getKey() == MemErrorCategory.PARITY_ERROR || e.getKey() == MemErrorCategory.ECC_ERROR) {
                    hashSet.addAll(errorObjectsFor(entry.getKey(), e.getKey()));
                }
            }
        }

        return hashSet;
    }

    /**
     * Get the memtiles that require error highlighting
     */
    public Collection<SelectableObject> getMemTileList() {
        // Copies the memtile keys into a new list, so a caller may change it without touching the
        // mapper.
        return  new ArrayList<SelectableObject>(this.memTileErrors.keySet());
    }

    /**
     * Collects the DMA connections of every compute tile whose memory errors include an input or
     * output channel error. Memtile DMA errors are not included.
     */
    public Collection<Connection> getDmaEvents() {

        HashSet<Connection> dmaEvents = new HashSet<>();
        for (Map.Entry<Tile, HashMap<MemErrorCategory, List<MemoryErrorType>>> entry : memErrorsByTile.entrySet()) {
            for (Map.Entry<MemErrorCategory, List<MemoryErrorType>> e : entry.getValue().entrySet()) {
                if (e.getKey() == MemErrorCategory.STREAM_TO_MEMORY_ERROR || e.getKey() == MemErrorCategory.MEMORY_STREAM_ERROR) {
                    dmaEvents.addAll(dmaConnectionsFor(entry.getKey(), e.getValue()));
                }
            }
        }

        return dmaEvents;
    }

    /**
     * Obtain the collection of objects of this tile that are marked as erroneous in this category
     */
    public Collection<SelectableObject> errorObjectsFor(Tile tile, MemErrorCategory category) {
        // The tile must be a key of memErrorsByTile, as returned by getMemTiles; for any other
        // tile the chained get throws NullPointerException. A category absent for the tile gives
        // an empty collection.
        Collection<SelectableObject> objectCollection = new ArrayList<>();

        // Extract tiles that belongs to this category
        List<MemoryErrorType> memoryErrors = memErrorsByTile.get(tile).get(category);
        if (memoryErrors != null) {
            // DMA categories yield Connection objects, parity and ECC categories yield
            // MemoryBankSite objects, and OTHER yields nothing.
            if (category.equals(MemErrorCategory.STREAM_TO_MEMORY_ERROR) ||
                    category.equals(MemErrorCategory.MEMORY_STREAM_ERROR)) {

                objectCollection.addAll(dmaConnectionsFor(tile, memoryErrors));
            }

            if ( category == MemErrorCategory.PARITY_ERROR ||
                    category == MemErrorCategory.ECC_ERROR) {
                objectCollection.addAll(bankEventsFor(tile, memoryErrors));
            }
        }

        return objectCollection;
    }

    /**
     * Map the collection of MemoryErrorType to DMA connections
     */
    public Collection<Connection> dmaConnectionsFor(Tile tile, Collection<MemoryErrorType> eventList) {

        // Non-DMA types are skipped, so the result can be shorter than the input; repeated types
        // give separate, equal-looking connections.
        Collection<Connection> eventConnections = new ArrayList<>();
        for (MemoryErrorType type : eventList) {
            if (type.equals(MemoryErrorType.DMA_MM2S_CH0) ||
                    type.equals(MemoryErrorType.DMA_MM2S_CH1)) {
                // An output (MM2S) error becomes a connection that ends at the tile's DMA site,
                // with no source and the target channel set to 0 or 1.
                Connection conn = new Connection(null, new DmaSite(tile.getColumn(), tile.getRow()));
                conn.setTargetChannel(type.equals(MemoryErrorType.DMA_MM2S_CH0) ? 0 : 1);
                eventConnections.add(conn);
            } else if (type.equals(MemoryErrorType.DMA_S2MM_CH0) ||
                    type.equals(MemoryErrorType.DMA_S2MM_CH1)) {
                // An input (S2MM) error becomes a connection that starts at the tile's DMA site,
                // with no target and the source channel set to 0 or 1.
                Connection conn = new Connection(new DmaSite(tile.getColumn(), tile.getRow()), null);
                conn.setSourceChannel(type.equals(MemoryErrorType.DMA_S2MM_CH0) ? 0 : 1);
                eventConnections.add(conn);
            }
        }

        return eventConnections;
    }

    /**
     * Extract the list of MemoryBankSite from the collection of MemoryErrorType
     */
    public Collection<MemoryBankSite> bankEventsFor(Tile tile, Collection<MemoryErrorType> memoryErrors) {
        // Each parity or ECC type becomes one bank site at the tile's column and row; other types
        // add nothing.
        Collection<MemoryBankSite> bankSites = new ArrayList<>();
        for (MemoryErrorType type : memoryErrors) {
            // Even and odd parity errors of a bank share one site. Example: DM_PARITY_ERROR_BANK5
            // gives bank index 2.
            if (type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK2)
                    || type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK3)) {
               bankSites.add( new MemoryBankSite(tile.getColumn(), tile.getRow(), 1));
            } else if (type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK4)
                    || type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK5)) {
                bankSites.add( new MemoryBankSite(tile.getColumn(), tile.getRow(), 2));
            } else if (type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK6)
                    || type.equals(MemoryErrorType.DM_PARITY_ERROR_BANK7)) {
                bankSites.add( new MemoryBankSite(tile.getColumn(), tile.getRow(), 3));
            } else if (MemErrorCategory.categoryOf(type).equals(MemErrorCategory.ECC_ERROR)) {
                bankSites.add( new MemoryBankSite(tile.getColumn(), tile.getRow(), 0));
            }
        }

        return bankSites;
    }

}
