/*
 * Builds an in-memory model of a mapped AIE graph from Jackson-parsed JSON reports, and answers
 * placement, routing and buffer queries on it. The constructor turns a DesignDocument into blocks,
 * ports, nets, buffers, partitions and a dotted subgraph hierarchy, indexed by tile site.
 * loadModel fixes the order of loading: construct, apply constraints, read the compiler header,
 * route each net, merge split nets, group IO blocks by shim column, then add DMA FIFOs; lock,
 * packet-switching and grid-size data come after that. Routing fills per-site channel bitmasks
 * that the count methods read back with bitCount, and grid extents only grow, through
 * updateMaxIndices.
 */
package ui.aie.buffer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Report;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;

import ui.aie.frank.buffer.Connection.Direction;
import app.graph.model.BufferDescriptor;
import app.graph.model.DesignConfig;
import app.graph.model.DesignDocument;
import ui.aie.graph.model.json.EventTrace;
import ui.aie.graph.model.json.EventTraceConfig;
import app.graph.model.GraphPort;
import app.graph.model.GraphVariable;
import ui.aie.graph.model.json.LockConfig;
import app.graph.model.MappingConfig;
import app.graph.model.MappingGraphDocument;
import app.graph.model.MemoryLocation;
import app.graph.model.NetPacketInfo;
import app.graph.model.NetTrace;
import ui.aie.graph.model.json.PacketSwitchingConfig;
import ui.aie.graph.model.json.PlacementConfig;
import ui.aie.graph.model.json.RoutingConfig;
import app.graph.model.StreamConfig;
import app.graph.model.StreamInfo;
import app.graph.model.TileChannel;
import app.graph.model.TileLocation;
import app.graph.model.TraceConfig;
import app.graph.model.TreeLayout;
import ui.data.SelectableObject;
import ui.utils.StringTokenizing;
import ui.utils.StringUtil;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

/**
 * Model of a mapped AIE graph: blocks, ports, nets and buffers, together with the routing, placement and
 * constraint data loaded from the compiler reports.
 */
public class AieGraphModel {

    public enum SolutionType {

        PARTITION_SOLUTION ,

        MAPPED_SOLUTION ;

        /**
         * Enum.valueOf needs the exact constant name. "MAPPED_SOLUTION" resolves, while
         * "mapped_solution" throws IllegalArgumentException and a null name throws
         * NullPointerException.
         */
        public static SolutionType fromName(String typeName) {
            return Enum.valueOf(SolutionType.class, typeName) ;
        }

    }

    private SolutionType solutionType ;

    /**
     * Block instances keyed by instance name. The constructor keeps only blocks whose type
     * declares ports or whose tile type is AIE, so every later lookup by name skips the others.
     */
    private HashMap<String, BlockInstance> functionsByName = new HashMap<> () ;

    /**
     * Port instances keyed by port-instance name. The constructor and loadMappingGraph use it to
     * bind mapping data, and loadModel empties it once loading is done, so getConnectionsByName
     * returns an empty map on a loaded model.
     */
    private HashMap<String, BlockPort> connectionsByName = new HashMap<> () ;

    /**
     * Nets keyed by name. applyRouting can add routed-only nets whose names start with "tr_net",
     * and isCurrentObject compares nets with the entries here by identity.
     */
    private HashMap<String, Net> netsByName = new HashMap<> () ;

    private HashMap<String, GraphNode> blockTypesByName = new HashMap<> () ;

    /**
     * Subgraph nodes keyed by their dotted path, such as "top.g1". It is filled while the
     * constructor builds the hierarchy and read by findFunction to reach a block through its
     * parent path.
     */
    private HashMap<String, SubgraphInstance> hierarchyByPath = new HashMap<> () ;

    private SubgraphInstance rootHierarchy ;

    /**
     * Set, together with rootAreaRow, only by applyDesignConfig from the first region value of a
     * root area group that has no region.
     */
    private Integer rootAreaColumn ;

    private Integer rootAreaRow ;

    /**
     * Column and row extents start at -1, which means nothing has been placed yet. They only grow,
     * through updateMaxIndices, and they drive the grid limits, getTileCount and the empty-column
     * search in buildLookupTables.
     */
    private Integer maxColumnIndex = -1 ;

    private Integer maxRowIndex = -1 ;

    /**
     * One past the highest edge-row stream switch seen while routing in AIE-ML mode, or -1 before
     * any. getAieMlRows falls back to 2 while this is not positive.
     */
    private int maxAieMlRow = -1 ;

    /**
     * Used as the number of bank indices probed per tile site: getNodesInColumn and findBuffer
     * look up MemoryBankSite bank 0 up to tileRows - 1.
     */
    private int tileRows = 4 ;

    private int tileColumnsPerRow = 2 ;

    /**
     * Channel bitmasks per site, filled by applyRouting. Bit n marks source-side channel n and bit
     * n + 16 marks target-side channel n. For example, a DMA target on channel 2 sets bit 18.
     */
    private HashMap<DmaSite, Integer> dmaMasks = new HashMap<> () ;

    private HashMap<CoreSite, Integer> coreMasks = new HashMap<> () ;

    private HashMap<ControlSite, Integer> controlMasks = new HashMap<> () ;

    /**
     * Trace-target sites recorded by applyRouting. isTileFree reports whether a site is in any of
     * these three sets.
     */
    private HashSet<TraceSite> traceSites = new HashSet<> () ;

    private HashSet<MemoryTraceSite> memoryTraceSites = new HashSet<> () ;

    private HashSet<InterfaceTileTrace> interfaceTraceSites = new HashSet<> () ;

    /**
     * Stream-switch channel masks keyed by a switch pair, with the south or west switch first.
     * Below-array connections use a null first element. The low 16 bits count connections leaving
     * the first switch, and the high 16 bits count those arriving at it.
     */
    private HashMap<Pair2<StreamSwitch, StreamSwitch>, Integer> switchMasks = new HashMap<> () ;

    /**
     * Cores whose blocks are the source of a cascade net that carries an annotated buffer; filled
     * by the constructor.
     */
    private HashSet<CoreSite> cascadeCores = new HashSet<> () ;

    /**
     * Blocks with a non-negative schedule, grouped by core site. The constructor sorts each list
     * by ascending schedule, so findFunctionAt and findPortAt see them in execution order.
     */
    private HashMap<CoreSite, ArrayList<BlockInstance>> functionsBySite = new HashMap<> () ;

    /**
     * IO blocks grouped by the shim column in their offset. countBufferStats splits them into GMIO
     * and other blocks.
     */
    private HashMap<ShimTile, ArrayList<BlockInstance>> functionsByShim = new HashMap<> () ;

    private HashMap<ControlSite, ArrayList<BlockInstance>> functionsByControl = new HashMap<> () ;

    private HashMap<DmaSite, ArrayList<BlockInstance>> functionsByDma = new HashMap<> () ;

    private HashSet<FifoSite> fifoSites = new HashSet<> () ;

    /**
     * Buffers grouped by memory-bank site. Each list holds a buffer at most once, because every
     * insertion checks contains before appending.
     */
    private HashMap<MemoryBankSite, ArrayList<Buffer>> buffersByBank = new HashMap<> () ;

    /**
     * IO blocks grouped by the shim column chosen in buildLookupTables. findGroupIndex reverses
     * this mapping.
     */
    private HashMap<Integer, ArrayList<BlockInstance>> functionsByGroup = new HashMap<> () ;

    /**
     * Stack buffers built from mapping memory locations, keyed by the core that accesses them.
     * findBuffer consults it for names starting with "Stack".
     */
    private HashMap<CoreSite, Buffer> stacksByPosition = new HashMap<> () ;

    private HashMap<String, Partition> graphNodes = new HashMap<> () ;

    /**
     * Stub nets whose routed connection reaches the row below the array, keyed by that connection;
     * recorded by applyRouting.
     */
    private HashMap<Connection, Net> lockedNets = new HashMap<> () ;

    /**
     * Trace ports keyed by their shim tile and channel; when two ports share a key, the later one
     * replaces the earlier.
     */
    private HashMap<Pair2<ShimTile, Integer>, TracePort> tracePorts = new HashMap<> () ;

    /**
     * Set once any net routing is applied. isScheduled reports it.
     */
    private boolean hasMapping = false ;

    private ConnectivityMap archiveModel ;

    /**
     * Set when a design config is applied. isArchiveLoaded reports it.
     */
    private boolean hasSchedule = false ;

    private HashMap<BlockInstance, NodeConstraint> paramsByFunction = new HashMap<> () ;

    private HashMap<BlockPort, ConstraintNode> paramsByPort = new HashMap<> () ;

    private HashMap<String, AreaConstraint> areaConstraints = new HashMap<> () ;

    private HashMap<String, IsomorphicConstraint> isomorphicConstraints = new HashMap<> () ;

    private HashMap<String, BlockInstance> functionsByFullName = new HashMap<> () ;

    private CounterSummaries mappingInfo ;

    private StallMap constraints ;

    private TraceParser routerSolution = null ;

    private FifoGuidanceParser archiveContext = null ;

    private BuildSummary buildSummary ;

    private File outputFile ;

    /**
     * Display names for ports, read from a port map file by loadPortMap and returned by
     * getPortName.
     */
    private HashMap<BlockPort, String> portNames = new HashMap<> () ;

    private Path outputDir = null ;
    
    private Path pathA;
    
    private Path pathB;
    
    private Path pathC;

    private boolean aieMl = false ;

    /**
     * Default kernel frequency, replaced by setBuildSummary only when the build summary reports a
     * positive value.
     */
    private double kernelFrequency = 1000 ;

    /**
     * Asks the ConnectivityMap to clean up before dropping it, then nulls the parsers and
     * summaries and empties the lookup maps so the instance keeps no graph data.
     */
    public void cleanup() {

        if ( archiveModel != null ) {

            archiveModel.cleanup() ;
        }

        archiveModel = null ;

        rootHierarchy = null ;

        mappingInfo = null ;

        constraints = null ;

        routerSolution = null ;

        archiveContext = null ;

        functionsByName.clear() ;

        netsByName.clear() ;

        blockTypesByName.clear() ;

        hierarchyByPath.clear() ;

        dmaMasks.clear() ;

        coreMasks.clear() ;

        controlMasks.clear() ;

        switchMasks.clear() ;

        cascadeCores.clear() ;

        functionsBySite.clear() ;

        functionsByShim.clear() ;

        functionsByControl.clear() ;

        functionsByDma.clear() ;

        fifoSites.clear() ;

        buffersByBank.clear() ;

        functionsByGroup.clear() ;

        stacksByPosition.clear() ;

        graphNodes.clear() ;

        lockedNets.clear() ;

        paramsByFunction.clear() ;

        paramsByPort.clear() ;

        areaConstraints.clear() ;

        isomorphicConstraints.clear() ;

        functionsByFullName.clear() ;
        
        connectionsByName.clear() ;
        
        buildSummary = null ;
        
        portNames.clear() ;
        
        outputFile = null ;
        
        // Unlike the other maps, this one is dropped instead of emptied, so getLockedNets returns
        // null once cleanup has run.
        lockedNets = null ;
    }

    public AieGraphModel(DesignDocument designDocument) {

        // Block types must exist before any instance is built, because each BlockInstance takes
        // its GraphNode from this map.
        blockTypesByName = new HashMap<> () ;

        designDocument.getBlockTypes().getAdditionalProperties().forEach( ( name, blockType ) -> {

            blockTypesByName.put( name, new GraphNode( name, blockType ) ) ;
        } ) ;

        functionsByName = new HashMap<> () ;

        designDocument.getBlockInstances().getAdditionalProperties().forEach( ( name, blockConfig ) -> {

            BlockInstance newBlock = new BlockInstance( name, blockTypesByName.get( blockConfig.getBlockType() ), blockConfig ) ;

            // Blocks with no declared ports are kept only if they sit on an AIE tile; the others
            // are dropped here and never reach any index.
            if ( newBlock.getDefinition().getPorts().size() > 0 || newBlock.getTileType() == GraphNode.Platform2.AIE ) {

                functionsByName.put( name, newBlock ) ;
            }

            // Indexes blocks by PLIO name as well, so findFunction can fall back to it when the
            // hierarchy lookup fails.
            if ( StringUtil.isNotEmpty( newBlock.getPlioName() ) ) {

                functionsByFullName.put( newBlock.getPlioName(), newBlock ) ;
            }
        } ) ;

        // Buffers by name, used locally to build partitions and to resolve the buffer that a net
        // annotation names.
        HashMap<String, Buffer> bufferByName = new HashMap<> () ;

        if ( designDocument.getData() != null ) {

            designDocument.getData().getAdditionalProperties().forEach( ( name, dataBuffer ) -> {

                bufferByName.put( name, new Buffer( name, dataBuffer ) ) ;

            } ) ;
        }

        if ( designDocument.getPartitioning() != null ) {

            designDocument.getPartitioning().getAdditionalProperties().forEach(
                    ( name, partitionConfig ) -> {

                        Partition graphNode = new Partition( name, partitionConfig, bufferByName, functionsByName ) ;

                        graphNodes.put( name, graphNode ) ;

                    } ) ;
        }

        // A port instance is kept only if its owning block survived the filter above; it is both
        // indexed by name and attached to the block.
        designDocument.getPortInstances().getAdditionalProperties().forEach( ( name, portConfig ) -> {

            String portName = portConfig.getPortName() ;

            BlockInstance block = functionsByName.get( portConfig.getBlockInstanceName() ) ;

            if ( block != null ) {

                BlockPort blockPort = new BlockPort( block, block.getDefinition().getPort( portName ), portConfig ) ;

                connectionsByName.put( name, blockPort ) ;

                block.addPort( blockPort ) ;

            }

        } ) ;

        // The same map is passed to restoreState for blocks and later to initPorts for ports, so
        // anything the block step stores in it is visible to the port step.
        HashMap portMap = new HashMap<> () ;

        if ( designDocument.getMapping() != null ) {

            designDocument.getMapping().getBlockMappings().getAdditionalProperties().forEach(
                    ( name, blockMapping ) -> {

                        BlockInstance block = functionsByName.get( name ) ;

                        // Mappings for blocks dropped by the filter above are skipped.
                        if ( block == null ) return ;

                        block.restoreState( blockMapping, portMap ) ;

                        updateMaxIndices( block.getStart(), block.getEnd() ) ;

                        // A block counts as placed when its start and end are set and start is not
                        // -1. Scheduled blocks go to their core site; unscheduled packet-control
                        // blocks go to their control site.
                        if ( block.getEnd() != null && block.getStart() != null && block.getStart() != -1 ) {

                            ArrayList< BlockInstance> found = null ;

                            if ( block.getSchedule() >= 0 ) {

                                // putIfAbsent returns null after inserting the new one-element
                                // list, or returns the existing list, which then receives the
                                // block. The same idiom builds every multi-valued index here.
                                found = functionsBySite.putIfAbsent( new CoreSite( block.getStart(), block.getEnd() ),
                                        new ArrayList<BlockInstance> ( Collections.singletonList( block ) ) ) ;

                            } else if ( block.getDefinition().getType().equals(GraphNode.NodeType.PKTCONTROL) ) {

                                found = functionsByControl.putIfAbsent( block.getPktControl(),
                                        new ArrayList<BlockInstance> ( Collections.singletonList( block ) ) ) ;
                            }

                            if ( found != null ) {

                                found.add( block ) ;
                            }

                        }

                        // A non-null offset is a shim column. For example, an offset of 12 files
                        // the block under ShimTile 12.
                        if ( block.getOffset() != null ) {

                            ArrayList< BlockInstance> found = null ;

                            found = functionsByShim.putIfAbsent( new ShimTile( block.getOffset() ),
                                    new ArrayList<BlockInstance> ( Collections.singletonList( block ) ) ) ;

                            if ( found != null ) {

                                found.add( block ) ;
                            }
                        }

                        if ( block.getAllBuffers() != null ) {

                            for ( Buffer buffer : block.getAllBuffers() ) {

                                MemoryBankSite site = buffer.getLocation() ;

                                if (site != null) {

                                    updateMaxIndices( site.getColumn(), site.getRow() ) ;

                                    ArrayList<Buffer> found = buffersByBank.putIfAbsent(site,
                                            new ArrayList<Buffer>(Collections.singletonList(buffer))) ;

                                    // Blocks that share a buffer would otherwise list it twice at
                                    // the same bank, so only unseen buffers are appended.
                                    if ( found != null && ! found.contains( buffer ) ) {

                                        found.add(buffer) ;
                                    }
                                }
                            }

                        }
                    } ) ;
        }

        // Each core's blocks are ordered by ascending schedule. For example, schedules 2, 0 and 1
        // become 0, 1 and 2. Only blocks with a non-negative schedule are in this map, so the
        // subtraction cannot overflow.
        for ( Entry<CoreSite, ArrayList<BlockInstance>> nodes : functionsBySite.entrySet() ) {

            Collections.sort( nodes.getValue(), new Comparator() {

                public int compareSchedule(BlockInstance a, BlockInstance b) {

                    return a.getSchedule() - b.getSchedule() ;
                }

                @Override
                public int compare(Object o1, Object o2) {

                    return compareSchedule( (BlockInstance) o1, (BlockInstance) o2 ) ;
                }
            } ) ;
        }

        if ( designDocument.getMapping() != null ) {

            designDocument.getMapping().getPortMappings().getAdditionalProperties().forEach(
                    ( name, portMapping ) -> {

                        // Every port named in the port mappings must exist in connectionsByName,
                        // because the result is dereferenced without a check.
                        BlockPort blockPort = connectionsByName.get( name ) ;

                        blockPort.initPorts( portMapping, portMap ) ;

                        // Port buffers are indexed by bank exactly like block buffers, with the
                        // same duplicate check.
                        if ( blockPort.getPorts() != null ) {

                            for ( Buffer buffer : blockPort.getAllPorts() ) {

                                MemoryBankSite site = buffer.getLocation() ;

                                if (site != null) {

                                    updateMaxIndices( site.getColumn(), site.getRow() ) ;

                                    ArrayList<Buffer> found = buffersByBank.putIfAbsent(site,
                                            new ArrayList<Buffer>(Collections.singletonList(buffer))) ;

                                    if ( found != null && ! found.contains( buffer ) ) {

                                        found.add(buffer) ;
                                    }
                                }
                            }
                        }
                        
                        ArrayList< BlockInstance> found = null ;

                        BlockInstance site = blockPort.getNode() ;
                                                                                
                        // Blocks of DMA type are grouped by the DmaSite of their start and end;
                        // the owning block is appended once per mapped port.
                        if ( blockPort.getNode().getDefinition().getType().equals(GraphNode.NodeType.DMA) ) {
                        
                            found = functionsByDma.putIfAbsent( new DmaSite( site.getStart(), site.getEnd() ),
                                new ArrayList<BlockInstance> ( Collections.singletonList( site ) ) ) ;
                            
                        }
                                                
                        if (found != null) {
                            
                            found.add( site ) ;
                        }
                        
                        
                    } ) ;
                                        

            // Each memory location becomes a stack buffer keyed by the core that accesses it, and
            // it is also indexed by its own bank site when it has one.
            if ( designDocument.getMapping().getMemoryLocations() != null ) {

                for ( MemoryLocation memoryLocation : designDocument.getMapping().getMemoryLocations() ) {

                    Buffer buffer = new Buffer( memoryLocation ) ;

                    stacksByPosition.put( new CoreSite(
                            memoryLocation.getAccessCol(), memoryLocation.getAccessRow() ), buffer ) ;
                    
                    MemoryBankSite site = buffer.getLocation() ;

                    if (site != null) {

                        updateMaxIndices( site.getColumn(), site.getRow() ) ;

                        ArrayList<Buffer> found = buffersByBank.putIfAbsent( site,
                                new ArrayList<Buffer>(Collections.singletonList(buffer) ) ) ;

                        if ( found != null && ! found.contains( buffer ) ) {

                            found.add(buffer) ;
                        }
                    }                    
                                                           
                }
            }
        }

        netsByName = new HashMap<String, Net> () ;

        designDocument.getNets().getAdditionalProperties().forEach( ( name, netConfig ) -> {

            Net net = new Net( name, connectionsByName, netConfig ) ;

            // The annotation names a data buffer. When one exists it is attached to both ends, and
            // a cascade source on a placed core marks that core in cascadeCores.
            Buffer buffer = bufferByName.get( net.getAnnotation() ) ;

            if ( buffer != null ) {

                net.getSourceNode().addPort( buffer ) ;

                if ( net.getSourceNode().getDescriptor().getKind().equals( PortDescriptor.PortKind.CASCADE ) ) {

                    CoreSite core = net.getSourceNode().getNode().getTile() ;

                    if ( core != null ) {

                        cascadeCores.add( core ) ;
                    }
                }

                net.getSinkNode().addPort( buffer ) ;

            }

            netsByName.put( net.getName(), net ) ;
        } ) ;

        // Debug info applies only to blocks that passed the filter; entries for unknown names are
        // ignored.
        designDocument.getDebugInfo().getAdditionalProperties().forEach( ( name, blockConfig ) -> {

            BlockInstance block = functionsByName.get( name ) ;

            if ( block != null ) {

                block.applyConfig( blockConfig ) ;
            }

        } ) ;

        // Builds the subgraph tree from each block's dotted graph name. For "top.g1", the paths
        // "top" and "top.g1" are created as needed, each under its parent, and the block joins
        // "top.g1". Blocks without a graph name stay at the root.
        rootHierarchy = new SubgraphInstance( "", null ) ;

        hierarchyByPath = new HashMap<> () ;

        for ( BlockInstance step : functionsByName.values() ) {

            String groupHierarchy = step.getGraphName() ;

            if ( groupHierarchy == null ) {

                rootHierarchy.addSite( step ) ;

                continue ;
            }

            // A path that is already built is found directly, so tokenizing happens only the first
            // time a path is seen.
            SubgraphInstance found = hierarchyByPath.get( groupHierarchy ) ;

            if ( found != null ) {

                found.addSite( step ) ;

                continue ;

            }

            ArrayList<String> branches = StringTokenizing.tokenizeWith( groupHierarchy, "." ) ;

            SubgraphInstance parentGroup = rootHierarchy ;

            String rebuild = "" ;

            for ( String branch : branches ) {

                if ( ! rebuild.isEmpty() ) {

                    rebuild += "." ;
                }

                rebuild += branch ;

                SubgraphInstance nextBranch = hierarchyByPath.get( rebuild ) ;

                if ( nextBranch == null ) {

                    nextBranch = new SubgraphInstance( branch, parentGroup ) ;

                    hierarchyByPath.put( rebuild, nextBranch ) ;

                    parentGroup.addSubgraph( nextBranch ) ;
                }

                parentGroup = nextBranch ;

            }

            parentGroup.addSite( step ) ;

        }
    }

    /**
     * Requires a non-null summary. It passes the summary on to the archive's target device, adopts
     * a positive kernel frequency, and then checks for AIE-ML from the build arguments.
     */
    public void setBuildSummary(BuildSummary buildSummary) {

        this.buildSummary = buildSummary ;

        if (archiveModel != null) {

            archiveModel.getTargetDevice().setBuildSummary(buildSummary) ;
        }

        if ( this.buildSummary.getKernel( "" ) != null && this.buildSummary.getKernel( "" ).getFrequency() > 0 ) {

            kernelFrequency = this.buildSummary.getKernel( "" ).getFrequency() ;
        }

        detectAieMl() ;

    }

    public BuildSummary getBuildSummary() {

        return buildSummary ;
    }

    public void setOutputFile( File outputFile ) {

        this.outputFile = outputFile ;
    }

    public void initArchiveContext( BuildSummary buildSummary ) {

        archiveContext = new FifoGuidanceParser( buildSummary, this ) ;
    }

    public File getOutputFile() {

        return outputFile ;
    }

    /**
     * Once set, the flag stays set, whether by this scan or by applyRouting seeing edge switches.
     * Only the first build step's arguments are checked, and any argument ending in "aie2" or
     * "aie-ml" switches the model to AIE-ML. A build summary must be set beforehand.
     */
    public void detectAieMl() {

        if ( isAieMl() ) return ;

        List<BuildStep> steps = getBuildSummary().getBuildTarget().getBuildSteps() ;

        List<String> args = steps.get( 0 ).getArgs() ;

        for ( String arg : args ) {

            if ( arg.endsWith( "aie2" ) || arg.endsWith( "aie-ml" )  ) {

                aieMl = true ;

                break ;
            }
        }
    }

    public boolean isAieMl() {

        return aieMl ;
    }

    public double getKernelFrequency() {

        return kernelFrequency ;
    }

    /**
     * Find a file that can be located on the FS
     * 
     * @param name
     * @return
     */
    public File findInputFile(String name) {

        // Without a build summary there is no build directory to search from, so the lookup gives
        // up.
        if ( getBuildSummary() == null ) return null ;

        BuildStep buildStep = getBuildSummary().getBuildTarget().getBuildSteps().get( 0 ) ;

        Path buildDir = buildStep.getBuildDir() ;

        File file = new File( name ) ;

        // An absolute name is used as is, but only if it exists; otherwise it is still tried
        // against every search directory below.
        if ( name.startsWith( "/" ) && file.exists() ) return file ;

        String includeParams[] = { "--include", "-include", "--I", "-I" } ;

        // The search order is the build directory first, then include directories in argument
        // order. For example, args "-I inc --include=/abs" give buildDir, buildDir/inc and /abs.
        // Relative paths are resolved against the build directory.
        ArrayList<String> paths = new ArrayList<>() ;

        List<String> args = getBuildSummary().getBuildTarget().getBuildSteps().get( 0 ).getArgs() ;

        paths.add( buildDir.toString() ) ;

        boolean capture = false ;

        for (String arg : args) {

            // The argument after a bare include option is taken as its path, whether or not it
            // starts with a dash.
            if (capture) {

                capture = false ;

                String path = arg ;

                if ( ! path.startsWith( "/" ) ) {

                    path = buildDir + "/" + path ;
                }

                paths.add( path ) ;

                continue ;

            }

            if ( ! arg.startsWith( "-" ) ) continue ;

            for ( String includeOption : includeParams ) {

                if (arg.equals(includeOption)) {
                    // the next argument holds the path
                    capture = true ;

                } else if ( arg.startsWith( includeOption + "=" ) ) {

                    // The path follows "option=". For example, "-I=lib" yields "lib", which
                    // becomes buildDir/lib.
                    String path = arg.substring( includeOption.length() + 1 ) ;

                    if ( ! path.startsWith( "/" ) ) {

                        path = buildDir + "/" + path ;
                    }

                    paths.add( path ) ;
                }

            }

        }

        // The first candidate that exists wins; null means none of the directories holds the name.
        for (String path : paths) {

            path += "/" + name ;

            File candidate = new File( path ) ;

            if ( candidate.exists() ) return candidate ;
        }

        return null ;
    }

    /**
     * Tries the input search first. Failing that, it looks next to the configured output file, or
     * under the build directory's aiesimulator_output folder, and then in any "-output_dir"
     * directory found in the build arguments.
     */
    public File findOutputFile(String name) {

        File file = findInputFile(name)  ;

        if ( file == null ) {

            if ( getBuildSummary() == null ) return null ;

            BuildStep buildStep = getBuildSummary().getBuildTarget().getBuildSteps().get( 0 ) ;

            Path buildDir = buildStep.getBuildDir() ;

            File candidate = null ;

            candidate = outputFile != null ? new File( outputFile.getParentFile().getAbsolutePath() + "/" + name )
                    : new File( buildDir + "/aiesimulator_output/" + name ) ;

            if ( candidate.exists() ) return candidate ;

            List<String> args = getBuildSummary().getBuildTarget().getBuildSteps().get( 0 ).getArgs() ;

            for (String arg : args) {

                // Only an argument that holds the option and its value together, separated by a
                // space, matches here. A value starting with "." is taken relative to the build
                // directory, so "-output_dir ./out" gives buildDir/./out/name.
                String outputDirParam = "-output_dir " ;

                if (arg.startsWith( outputDirParam )) {

                    String path = arg.substring( outputDirParam.length() ) ;

                    if (path.startsWith( "." )) {

                        path = buildDir + "/" + path ;
                    }

                    String file2 = path + "/" + name ;

                    candidate = new File(file2) ;

                    if ( candidate.exists() ) return candidate ;

                }
            }
            
        } else if ( file.exists() ) {

            return file ;
        }
        
        return null ;
    }

    /**
     * Create the model from a set of streams.
     * @param mappedStream
     * @param graphStream
     * @param constraintsStream
     * @param compilerStream
     * @param routerStream
     * @return
     */
    public static AieGraphModel loadModel(InputStream mappedStream, InputStream graphStream, InputStream constraintsStream,
            InputStream compilerStream, InputStream routerStream) {

        AieGraphModel aieGraphModel = null ;

        // A missing mapped stream yields null. Every other stream is optional.
        if ( mappedStream == null ) return aieGraphModel ;

        try {

            ObjectMapper objectMapper = new ObjectMapper() ;

            DesignDocument designDocument = objectMapper.readValue( mappedStream, DesignDocument.class ) ;

            mappedStream.close() ;

            aieGraphModel = new AieGraphModel( designDocument ) ;

            if ( constraintsStream != null ) {

                ObjectMapper objectMapper2 = new ObjectMapper() ;

                DesignConfig designConfig = objectMapper2.readValue( constraintsStream, DesignConfig.class ) ;

                aieGraphModel.applyDesignConfig( designConfig ) ;

                constraintsStream.close() ;
                
            } else {
                
                // Without constraints there is no root area group to size the grid, so the extents
                // are raised to at least column 49 and row 7, a 50 by 8 grid.
                aieGraphModel.updateMaxIndices(49, 7) ;
            }

            // the compiler report is only read when a router solution is present
            MappingGraphDocument header = routerStream != null ? readArchiveHeader( compilerStream ) : null ;

            // A null header, either because no router solution was given or because parsing
            // failed, skips the mapping overlay, the trace ports, the archive model and the DMA
            // FIFOs.
            if ( header != null ) {

                aieGraphModel.loadMappingGraph( header ) ;

                aieGraphModel.loadTracePorts( header.getEventTraceGraph() ) ;

                // The graph stream is parsed into a second, separate model, which the
                // ConnectivityMap then links to this one through the multilayer mapping.
                if ( header.getMultilayerGraphMapping() != null && graphStream != null ) {

                    ObjectMapper objectMapper2 = new ObjectMapper() ;

                    DesignDocument archiveMapping = objectMapper2.readValue( graphStream, DesignDocument.class ) ;

                    AieGraphModel archiveModel = new AieGraphModel( archiveMapping ) ;

                    aieGraphModel.loadArchiveModel( archiveModel, header ) ;
                }

            }

            if ( compilerStream != null ) compilerStream.close() ;

            if ( routerStream != null ) {

                ObjectMapper objectMapper3 = new ObjectMapper() ;

                RoutingConfig routingConfig = objectMapper3.readValue( routerStream, RoutingConfig.class ) ;

                routerStream.close() ;

                // Each router entry routes one net, keyed by net name. Split nets are merged only
                // after all routes exist, because merging moves start and end connections between
                // nets.
                for ( Entry<String, TreeLayout> entry: routingConfig.getAdditionalProperties().entrySet() ) {

                    aieGraphModel.applyRouting( entry.getKey(), entry.getValue() ) ;

                }

                aieGraphModel.mergeSplitNets() ;

                routerStream.close() ;

            }

            // Shim-column grouping runs after routing and before the DMA FIFOs are added.
            aieGraphModel.buildLookupTables() ;

            if (header != null) {

                aieGraphModel.loadDmaFifos( header.getMapping() ) ;
            }

            // When loadFromSummary falls back to the logical graph, the same stream serves as both
            // header and graph, so it is not closed a second time here.
            if (graphStream != null && mappedStream != graphStream) {

                graphStream.close() ;
            }

        } catch ( IOException e ) {

            // it doesn't load data
            FileUtils3.closeQuietly( mappedStream ) ;

            FileUtils3.closeQuietly( graphStream ) ;

            FileUtils3.closeQuietly( constraintsStream ) ;

            FileUtils3.closeQuietly( compilerStream ) ;

            FileUtils3.closeQuietly( routerStream ) ;
        }


        // Port names are only needed while mapping data is bound, so the index is emptied on every
        // path that built a model.
        if (aieGraphModel != null) {
            
            aieGraphModel.connectionsByName.clear() ;
        }

        return aieGraphModel ;
    }

    public static AieGraphModel loadFromSummary(BuildTarget buildTarget, BuildSummary buildSummary) {

        // Archived summaries provide report streams from the archive; otherwise report files are
        // opened from disk.
        if ( buildSummary.isArchivedSummary() ) {

            InputStream mappedStream = null ;

            InputStream graphStream = null ;

            InputStream partitionStream = null ;

            InputStream constraintStream = null ;

            InputStream lockAllocationStream = null ;

            InputStream packetSwitchingStream = null ;

            InputStream debugConfigStream = null ;

            InputStream compilerStream = null ;

            InputStream routerStream = null ;

            // For each report type only the first matching report is opened. Router, lock,
            // packet-switching and debug reports must also be JSON.
            for ( Report report : buildTarget.getReports() ) {

                if ( graphStream == null && report.getReportType().equals( Report.ReportType.AIE_GRAPH ) ) {

                    graphStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( mappedStream == null && report.getReportType().equals( Report.ReportType.AIE_GRAPH_MAPPED ) ) {

                    mappedStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( partitionStream == null && report.getReportType().equals( Report.ReportType.AIE_GRAPH_PARTITION ) ) {

                    partitionStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if (compilerStream == null && report.getReportType().equals(Report.ReportType.AIE_COMPILER_REPORT)) {

                    compilerStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( constraintStream == null && report.getReportType().equals( Report.ReportType.AIE_CONTRAINTS ) ) {

                    constraintStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( routerStream == null && report.getReportType().equals( Report.ReportType.AIE_ROUTER_SOLUTION ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    routerStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( lockAllocationStream == null && report.getReportType().equals( Report.ReportType.AIE_LOCK_ALLOCATION ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    lockAllocationStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( packetSwitchingStream == null && report.getReportType().equals( Report.ReportType.AIE_PACKET_SWITCHING ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    packetSwitchingStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                } else if ( debugConfigStream == null && report.getReportType().equals( Report.ReportType.AIE_DEBUG_CONFIG ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    debugConfigStream = buildSummary.getArchiveStream( report.getReportFile() ) ;

                }

            }

            // A mapped graph takes precedence over a partition graph, so an unused partition
            // stream is closed at once.
            if ( mappedStream != null && partitionStream != null ) {
                
                FileUtils3.closeQuietly( partitionStream ) ;
            }
            
            // The header choice is mapped graph, then partition graph, then logical graph. In the
            // last case the same stream is passed as the graph stream too.
            InputStream headerStream = mappedStream == null ? partitionStream : mappedStream ;
            
            if (headerStream == null) {
                
                headerStream = graphStream ;
            }

            AieGraphModel aieGraphModel = loadModel( headerStream, graphStream, constraintStream, compilerStream,
                    routerStream ) ;

            // The lock, packet-switching and grid-size streams are applied only to a built model;
            // otherwise they are closed here, along with the streams loadModel did not get to
            // close.
            if ( aieGraphModel != null ) {

                aieGraphModel.loadFunctionStream( lockAllocationStream ) ;

                aieGraphModel.loadBlockStream( packetSwitchingStream ) ;

                aieGraphModel.loadGridSize( debugConfigStream ) ;

                aieGraphModel.setBuildSummary( buildSummary ) ;

            } else {

                FileUtils3.closeQuietly( lockAllocationStream ) ;

                FileUtils3.closeQuietly( packetSwitchingStream ) ;

                FileUtils3.closeQuietly( debugConfigStream ) ;

                FileUtils3.closeQuietly( constraintStream ) ;

                FileUtils3.closeQuietly( compilerStream ) ;

                FileUtils3.closeQuietly( routerStream ) ;

            }

            return aieGraphModel ;

        } else {

            Path summaryPath = null ;

            Path archivePath = null ;

            Path partitionPath = null ;

            Path constraintPath = null ;

            Path lockAllocationPath = null ;

            Path packetSwitchingPath = null ;

            Path debugConfigPath = null ;

            Path compilerPath = null ;

            Path routerPath = null ;

            // Here each later report of a type replaces an earlier one, and a report is taken only
            // if its file exists.
            for ( Report report : buildSummary.getReports() ) {

                if ( report.getReportType().equals( Report.ReportType.AIE_GRAPH ) ) {
                    // logical graph, also read for the archive model - lowest priority
                    if ( report.getReportFile().toFile().exists() ) {

                        archivePath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_GRAPH_MAPPED ) ) {

                    // mapped graph - highest priority
                    if ( report.getReportFile().toFile().exists() ) {

                        summaryPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_COMPILER_REPORT ) ) {

                    // logical graph update with buffer assignments (for archive model)
                    if ( report.getReportFile().toFile().exists() ) {

                        compilerPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_GRAPH_PARTITION ) ) {
                    // logical graph (alternate feed)
                    if ( report.getReportFile().toFile().exists() ) {

                        partitionPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_CONTRAINTS ) ) {

                    // logical graph constraints
                    if ( report.getReportFile().toFile().exists() ) {

                        constraintPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_ROUTER_SOLUTION ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    // physical model
                    if ( report.getReportFile().toFile().exists() ) {

                        routerPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_LOCK_ALLOCATION ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    // physical model update
                    if ( report.getReportFile().toFile().exists() ) {

                        lockAllocationPath = report.getReportFile() ;
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_PACKET_SWITCHING ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    // physical model update
                    if ( report.getReportFile().getFileName().toString().contains("PacketSwitching_report.json") ) {

                        // Only the report whose file name contains "PacketSwitching_report.json"
                        // is used.
                        if ( report.getReportFile().toFile().exists() ) {

                            packetSwitchingPath = report.getReportFile() ;
                        }
                    }

                } else if ( report.getReportType().equals( Report.ReportType.AIE_DEBUG_CONFIG ) &&
                        report.getFileType().equals( Report.FileType.JSON ) ) {

                    // physical model supplemental data
                    if ( report.getReportFile().toFile().exists() ) {

                        debugConfigPath = report.getReportFile() ;
                    }
                }

            }

            // Without a mapped graph the router and compiler reports are dropped, so a partition
            // or logical graph is shown without routing.
            if ( summaryPath == null ) {

                // clear partial model
                routerPath = null ;

                compilerPath = null ;
            }

            if ( summaryPath == null ) {
                
                summaryPath = partitionPath ;
            }
            
            if (summaryPath == null) {
                
                summaryPath = archivePath ;
                
            }
            
            // Returns null when no graph file is available or when opening one of the side reports
            // fails.
            if ( summaryPath != null && new File( summaryPath.toString() ).exists() ) {

                try {

                    // The logical graph path is always passed as the graph source, so the archive
                    // model can be built when the compiler header asks for it.
                    AieGraphModel aieGraphModel = loadFromPaths( summaryPath, archivePath, constraintPath, compilerPath,
                            routerPath ) ;

                    if (aieGraphModel != null) {

                        BufferedInputStream lockAllocationStream = lockAllocationPath != null
                                ? new BufferedInputStream( new FileInputStream( lockAllocationPath.toFile() ) )
                                : null ;

                        BufferedInputStream packetSwitchingStream = packetSwitchingPath != null
                                ? new BufferedInputStream( new FileInputStream( packetSwitchingPath.toFile() ) )
                                : null ;

                        BufferedInputStream debugConfigStream = debugConfigPath != null
                                ? new BufferedInputStream( new FileInputStream( debugConfigPath.toFile() ) )
                                : null ;

                        aieGraphModel.loadFunctionStream( lockAllocationStream ) ;

                        aieGraphModel.loadBlockStream( packetSwitchingStream ) ;

                        aieGraphModel.loadGridSize( debugConfigStream ) ;
                                                
                        aieGraphModel.setBuildSummary( buildSummary ) ;
                    }

                    return aieGraphModel ;

                } catch ( IOException e ) {

                    return null ;
                }

            } else if ( summaryPath != null && ! new File( summaryPath.toString() ).exists() ) {

                String message = "Graph and Array views are not available due to missing file '" + summaryPath.toString() + "'" ;

            }

            return null ;
        }

    }

    /**
     * Load the mapping solution from different file paths.
     * @param mappedPath
     * @param graphPath
     * @param constraintPath
     * @param compilerPath
     * @param routerPath
     * @return
     */
    public static AieGraphModel loadFromPaths(Path mappedPath, Path graphPath, Path constraintPath, Path compilerPath,
            Path routerPath) {

        AieGraphModel aieGraphModel = null ;

        // A null mapped path gives null. Otherwise every non-null path is opened and the streams
        // are handed to loadModel, which closes them.
        if ( mappedPath == null ) return aieGraphModel ;

        try {

            BufferedInputStream graphStream = graphPath != null
                    ? new BufferedInputStream( new FileInputStream( graphPath.toFile() ) ) : null ;

            return loadModel( new BufferedInputStream( new FileInputStream( mappedPath.toFile() ) ), graphStream,
                    constraintPath != null ? new BufferedInputStream( new FileInputStream( constraintPath.toFile() ) )
                            : null,
                    compilerPath != null ? new BufferedInputStream( new FileInputStream( compilerPath.toFile() ) )
                            : null,
                    routerPath != null ? new BufferedInputStream( new FileInputStream( routerPath.toFile() ) )
                            : null ) ;

        } catch ( IOException e ) {

            // A missing file surfaces as FileNotFoundException while the streams are opened, and
            // the caller gets null.
            return null ;
        }

    }

    /**
     * Any exception while parsing, including one from a null stream, gives null, which makes
     * loadModel skip every step that depends on the header.
     */
    private static MappingGraphDocument readArchiveHeader(InputStream compilerStream) {

        MappingGraphDocument object = null ;
        try {

            ObjectMapper objectMapper = new ObjectMapper() ;

            object = objectMapper.readValue( compilerStream, MappingGraphDocument.class ) ;
        } catch ( Exception e ) {

        }

        return object ;
    }

    private void loadArchiveModel(AieGraphModel archiveGraph, MappingGraphDocument header) {

        this.archiveModel = new ConnectivityMap( this, archiveGraph, header.getMultilayerGraphMapping() ) ;
    }

    public AieGraphModel getParentModel() {

        // The target device model held by the ConnectivityMap, or null without an archive model.
        // countFunctionTypes and getQualifiedNames switch on this.
        return archiveModel != null ? archiveModel.getTargetDevice()
                : null ;
    }

    public ConnectivityMap getArchiveModel() {

        return this.archiveModel ;
    }

    /**
     * Overlays the compiler's block and port mapping. Known blocks get their config, and those
     * with a tile location are also filed under their packet-control site. Known ports get their
     * stream channel and buffer descriptors, and unknown ports are skipped.
     */
    private void loadMappingGraph(MappingGraphDocument header) {

        header.getMapping().getBlockInstanceMapping().getAdditionalProperties().forEach(
                ( name, blockConfig ) -> {

                    BlockInstance block = getFunctionsByName().get( name ) ;
                    
                    if ( block != null ) {

                        block.applyConfig( blockConfig ) ;

                    }
                    
                    TileLocation tile = blockConfig.getTileLocation() ;
                    
                    if ( block != null && tile != null ) {

                        ArrayList<BlockInstance> gotFunctions = functionsByControl.putIfAbsent( block.getPktControl(),
                                new ArrayList < BlockInstance >  ( Collections.singletonList( block ) ) ) ;

                        if (gotFunctions != null) {

                            gotFunctions.add( block ) ;
                        }

                    }

                } ) ;

        for ( Entry<String, StreamConfig> entry : header.getMapping().getPortInstanceMapping().getAdditionalProperties()
                .entrySet() ) {

            BlockPort port = this.connectionsByName.get( entry.getKey() ) ;

            StreamConfig streamConfig = entry.getValue() ;

            StreamInfo streamInfo = streamConfig.getStreamInfo() ;

            if ( port != null && streamInfo != null ) {

                port.setStreamId( streamInfo.getChannel() ) ;
            }

            if ( port == null ) continue ;

            // Each buffer descriptor updates the port in order, so a later descriptor can override
            // an earlier one.
            for ( BufferDescriptor bufferInfo : entry.getValue().getBufferInfo() ) {

                port.applyPortUpdate( bufferInfo ) ;
            }
        }

    }

    private void loadTracePorts(TraceConfig eventTraceGraph) {

        // A compiler header without an event trace graph leaves the trace ports empty.
        if ( eventTraceGraph == null ) return ;

        for ( Entry<String, TileChannel> entry : eventTraceGraph.getTracePorts().getAdditionalProperties().entrySet() ) {

            TracePort tracePort = new TracePort( entry.getKey(), entry.getValue() ) ;

            this.tracePorts.put( tracePort.getTileChannel(), tracePort ) ;
        }

    }

    /**
     * Parses a lock-allocation report into a PlacementConfig and attaches its lock configs to
     * buffers by name. A null stream is ignored, and read errors leave the model unchanged.
     */
    public void loadFunctionStream(InputStream aieInputStream) {

        if ( aieInputStream != null ) {

            try {

                ObjectMapper mapper = new ObjectMapper() ;

                PlacementConfig nodeConfig = mapper.readValue( aieInputStream, PlacementConfig.class ) ;

                aieInputStream.close() ;

                loadPlacement( nodeConfig ) ;

            } catch ( IOException e ) {

            }
        }

    }

    /**
     * Parses a packet-switching report and assigns packet IDs to ports. A null stream is ignored,
     * and read errors leave the model unchanged.
     */
    public void loadBlockStream(InputStream routingInputStream) {

        if ( routingInputStream != null ) {

            try {

                ObjectMapper mapper = new ObjectMapper() ;

                PacketSwitchingConfig switchingConfig = mapper.readValue( routingInputStream, PacketSwitchingConfig.class ) ;

                routingInputStream.close() ;

                loadPacketSwitching( switchingConfig ) ;

            } catch ( IOException e ) {

            }
        }

    }

    /**
     * Scans the report line by line for "rows" and "cols" pairs. Splitting on commas, tabs,
     * quotes, colons and spaces turns a line like "rows": 8, into the tokens rows and 8. Lines
     * that do not give exactly two tokens, or whose number does not parse, are skipped.
     */
    public void loadGridSize(InputStream gridStream) {

        BufferedReader reader = null ;

        if ( gridStream != null ) {

            int rows = -1 ;

            int cols = -1 ;

            try {

                reader = new BufferedReader( new InputStreamReader( gridStream ) ) ;

                try {

                    while ( reader.ready() ) {

                        String line = reader.readLine() ;

                        ArrayList<String> tokens = StringTokenizing.tokenizeWith( line, ",\t\": " ) ;

                        if ( tokens.size() == 2 ) try {

                            if ( tokens.get( 0 ).equals( "rows" ) ) {

                                rows = Integer.parseInt( tokens.get( 1 ) ) ;
                            }

                            else if ( tokens.get( 0 ).equals( "cols" ) ) {

                                cols = Integer.parseInt( tokens.get( 1 ) ) ;
                            }

                        } catch ( NumberFormatException nfe ) {

                        }

                    }

                    reader.close() ;

                    reader = null ;

                    gridStream.close() ;

                } catch ( IOException x ) {

                    // ignore
                }

            } finally {

                try {

                    if ( reader != null ) {

                        reader.close() ;
                    }

                } catch ( IOException xcp ) {

                    // ignore
                }

            }

            // Counts become zero-based indices. For example, 8 rows and 50 columns raise the
            // extents to row 7 and column 49, but only when both counts are positive.
            if (cols > 0 && rows > 0) {

                updateMaxIndices(cols-1, rows-1) ; // tiles are 0 based
            }
        }

    }

    /**
     * Reads name and port pairs from a port map file. Each port value is the full block name plus
     * port name, and it is linked to the most recent name before it. For example, "name": "x0"
     * followed by "port": "top.k1.in0" names port in0 of block top.k1 "x0".
     */
    public void loadPortMap(Path portFile) {

        BufferedReader reader = null ;

        if ( portFile != null ) {

            String fullName = null ;

            String portName = null ;

            String portIndex = null ;

            HashMap<String, String> portNameById = new HashMap<> () ;

            try {

                FileInputStream fs = new FileInputStream( portFile.toFile() ) ;

                reader = new BufferedReader( new InputStreamReader( fs ) ) ;

                Path ioBufferDir = portFile.getParent() ;

                try {

                    while ( reader.ready() ) {

                        String line = reader.readLine() ;

                        ArrayList<String> tokens = StringTokenizing.tokenizeWith( line, ",\t\": " ) ;

                        if ( tokens.size() == 2 ) try {

                            if ( tokens.get( 0 ).equals( "name" ) ) {

                                fullName = tokens.get( 1 ) ;

                            } else if ( tokens.get( 0 ).equals( "port" ) ) {

                                portIndex = tokens.get( 1 ) ;

                                portNameById.put( portIndex, fullName ) ;

                            }

                        } catch ( NumberFormatException nfe ) {

                        }

                    }

                    reader.close() ;

                    reader = null ;

                } catch ( IOException x ) {

                    // ignore
                }

            } catch ( FileNotFoundException e ) {

                // ignore errors
            } finally {

                try {

                    if ( reader != null ) {

                        reader.close() ;
                    }

                } catch ( IOException xcp ) {

                    // ignore
                }

            }

            // The output directory is remembered only when the file produced at least one entry;
            // ports with no entry keep no name.
            if ( portNameById.size() > 0 ) {

                outputDir = portFile.getParent() ;

                for ( BlockInstance step : functionsByName.values() ) {

                    for ( BlockPort port : step.getAllPorts() ) {

                        portName = portNameById.get( step.getFullName() + "." + port.getDescriptor().getPortName() ) ;

                        if ( portName != null ) {

                            portNames.put( port, portName ) ;
                        }
                    }

                }
            }
        }

    }

    /**
     * Collects the buffers at a tile across bank indices 0 to tileRows - 1, so with 4 it probes
     * banks 0 to 3 in that order.
     */
    public ArrayList<Buffer> getNodesInColumn(int column, int row) {

        ArrayList<Buffer> nodes = new ArrayList<> () ;

        for ( int i = 0 ; i < this.getTileRows() ; i++ ) {

            ArrayList<Buffer> found = this.buffersByBank.get( new MemoryBankSite( column, row, i ) ) ;

            if ( found != null ) nodes.addAll( found ) ;
        }

        return nodes ;
    }

    /**
     * Probes the AIE-ML bank sites 0 to 15 at the position, and returns an empty list on other
     * devices, because getAieMlTiles is then 0.
     */
    public ArrayList<Buffer> getNodesInRow(int column, int row) {

        ArrayList<Buffer> nodes = new ArrayList<> () ;

        for ( int i = 0 ; i < this.getAieMlTiles() ; i++ ) {

            ArrayList<Buffer> found = this.buffersByBank.get( new MemoryBankSite( column, row , i, true ) ) ;

            if ( found != null ) nodes.addAll( found ) ;
        }

        return nodes ;
    }

    public void setSolutionStats(CounterSummaries parseSolution) {

        this.mappingInfo = parseSolution ;
    }

    public CounterSummaries getMappingInfo() {

        return mappingInfo ;
    }

    public Optional<FifoGuidanceParser> getArchiveContext() {

        return Optional.ofNullable( archiveContext ) ;
    }

    public void setConstraints( StallMap sc ) {

        this.constraints = sc ;
    }

    public StallMap getConstraints() {

        return this.constraints ;
    }

    public String getPortName(BlockPort port) {

        return portNames.get( port ) ;
    }

    public boolean hasPortNames() {

        return portNames.size() > 0 ;
    }

    public Path getOutputDir() {

        return outputDir ;
    }

    /**
     * Rebuilds the mapping statistics from the new parser, replacing anything set earlier through
     * setSolutionStats.
     */
    public void setRouterSolutionParser(TraceParser routerSolution) {

        this.routerSolution = routerSolution ;

        this.mappingInfo = new CounterSummaries() ;

        this.mappingInfo.loadSamples( routerSolution );
    }

    public TraceParser getRouterSolution() {

        return routerSolution ;
    }

    /**
     * @return the tileRows
     */
    public int getTileRows() {

        return tileRows ;
    }

    public int getMaxMemorySize() {

        // AIE-ML reports twice the limit used on other devices.
        return this.isAieMl() ? 16384 : 8192 ;
    }

    /**
     * @return the tileColumnsPerRow
     */
    public int getTileColumnsPerRow() {

        return tileColumnsPerRow ;
    }

    /**
     * @return the rootHierarchy
     */
    public SubgraphInstance getRootHierarchy() {

        return rootHierarchy ;
    }

    public Net getNet(String name) {

        return netsByName.get( name ) ;
    }

    /**
     * @return the nets
     */
    public HashMap<String, Net> getNetsByName() {

        return netsByName ;
    }

    public HashMap<Connection, Net> getLockedNets() {

        return this.lockedNets ;
    }

    public HashMap<Pair2<ShimTile, Integer>, TracePort> getTracePorts() {

        return this.tracePorts ;
    }

    public HashMap<String, BlockInstance> getFunctionsByName() {

        return functionsByName ;
    }

    public HashMap<String, BlockPort> getConnectionsByName() {

        return this.connectionsByName ;
    }
    
    /**
     * @return the hierarchyByPath
     */
    public HashMap<String, SubgraphInstance> getHierarchyByPath() {

        return hierarchyByPath ;
    }

    /**
     * @return the functionsBySite
     */
    public HashMap<CoreSite, ArrayList<BlockInstance>> getFunctionsBySlot() {

        return functionsBySite ;
    }

    /**
     * The number of core sites that hold at least one scheduled block.
     */
    public int countSlots() {

        return this.functionsBySite != null ? this.functionsBySite.keySet().size() : 0 ;
    }

    public int getTileCount() {

        // Grid size from the extents. For example, column 49 and row 7 give 50 × 8 = 400 tiles,
        // and the initial -1 extents give 0.
        return (this.getMaxRowIndex() + 1) * (this.getMaxColumnIndex() + 1) ;
    }

    /**
     * @return the functionsByControl
     */
    public HashMap<ControlSite, ArrayList<BlockInstance>> getPktControlFunctions() {

        return functionsByControl ;
    }

    /**
     * @return the functionsByDma
     */
    public HashMap<DmaSite, ArrayList<BlockInstance>> getDmaFunctions() {

        return functionsByDma ;
    }

    /**
     * @return the buffersByBank
     */
    public HashMap<MemoryBankSite, ArrayList<Buffer>> getNodesByPosition() {

        return buffersByBank ;
    }

    /**
     * Counts the distinct compute tiles and the distinct memory tiles that hold at least one
     * buffer; sites of other kinds are not counted.
     */
    public Pair2<Integer, Integer> countTiles() {

        HashSet<Tile> aieTiles = new HashSet<> () ;

        HashSet<MemoryTile> memTiles = new HashSet<> () ;

        for ( Entry<MemoryBankSite, ArrayList<Buffer>> nodeInfo : this.buffersByBank.entrySet() ) {

            PlacedSite tile = nodeInfo.getKey().getTile() ;

            if ( tile instanceof Tile ) {

                aieTiles.add( (Tile) tile ) ;
            }

            else if ( tile instanceof MemoryTile ) {

                memTiles.add( (MemoryTile) tile ) ;
            }
        }

        return new Pair2<Integer, Integer>( aieTiles.size(), memTiles.size() ) ;
    }

    /**
     * The number of tiles that are available on current device.
     * 
     * @return
     */
    public int getArchiveSize() {

        // Example with 50 columns and 8 rows: AIE-ML with 2 edge rows gives 100 + 450 = 550, and
        // other parts give 50 × 9 = 450.
        if ( this.isAieMl() ) return this.getAieMlRows() * this.getTileColumnsLimit()
                + ( this.getTileColumnsLimit() * ( this.getTileRowsLimit() + 1 ) ) ;

        else return this.getTileColumnsLimit() * ( this.getTileRowsLimit() + 1 ) ;
    }

    /**
     * Counts the distinct sites at either end of every stream-switch channel; the null end of a
     * below-array channel is skipped.
     */
    public int countRoutedTiles() {

        HashSet<Object> routedTiles = new HashSet<> () ;

        for ( Entry<Pair2<StreamSwitch, StreamSwitch>, Integer> entry : this.switchMasks.entrySet() ) {

            if ( entry.getKey().getFirst() != null ) {

                routedTiles.add( entry.getKey().getFirst().toSite() ) ;
            }

            if ( entry.getKey().getSecond() != null ) {

                routedTiles.add( entry.getKey().getSecond().toSite() ) ;
            }
        }

        return routedTiles.size() ;
    }

    /**
     * Counts DMA FIFO buffers once per bank list that holds them.
     */
    public int countStackedNodes() {

        int count = 0;

        for ( Entry<MemoryBankSite, ArrayList<Buffer>> entry : this.buffersByBank.entrySet() ) {

            for ( Buffer buffer : entry.getValue() ) {

                if (buffer.isDmaFifo()) count++ ;

            }
        }

        return count ;
    }

    /**
     * Counts the trace ports that are not DMA based and those that are.
     * 
     * @return
     */
    public Pair2<Integer, Integer> countAreaGroups() {

        int shimGroups = 0 ;

        int dmaGroups = 0 ;

        for ( Entry<Pair2<ShimTile, Integer>, TracePort> tracePort : this.tracePorts.entrySet() ) {

            if ( tracePort.getValue().isDmaBased() ) {

                dmaGroups++ ;
            }

            else shimGroups++ ;
        }

        // The pair is ordered as non-DMA count first, DMA count second.
        return new Pair2<Integer, Integer>( shimGroups, dmaGroups ) ;
    }

    /**
     * Inside an archive, lists the distinct qualified type names of the fan-out blocks,
     * comma-joined in first-seen order, such as "A, B", or an empty string when there are none.
     * Otherwise it returns the block's own qualified name.
     */
    public String getQualifiedNames(BlockInstance function) {

        if ( getParentModel() != null ) {

            String result = "" ;

            ArrayList<String> unique = new ArrayList<> () ;

            for ( BlockInstance item : getArchiveModel().getPortFanOut( function ) ) {

                String qualifiedName = item.getDefinition().getQualifiedName() ;

                if ( ! unique.contains( qualifiedName ) ) {

                    unique.add( qualifiedName ) ;

                    if ( result.length() > 0 ) result += ", " ;

                    result += qualifiedName ;
                }
            }

            return result ;

        } else {

            return function.getDefinition().getQualifiedName() ;
        }
    }

    /**
     * Returns three counts in this order: shim-attached blocks that are not GMIO, shim-attached
     * GMIO blocks, and the total port count of all external-buffer blocks.
     */
    public Triple<Integer, Integer, Integer> countBufferStats() {

        HashSet<MemoryBankSite> buffers = new HashSet<> () ;

        int windowCount = 0 ;

        int streamCount = 0 ;

        int ioBufferCount = 0 ;

        for ( Entry<ShimTile, ArrayList<BlockInstance> > entry : this.functionsByShim.entrySet() ) {
            
            for ( BlockInstance ioInt: entry.getValue() ) {

                if ( ioInt.getNodeType().equals(GraphNode.NodeType.GMIO))
                                        
                    streamCount++ ;

                else windowCount++ ;

            }

        }

        for ( Entry<String, BlockInstance> step: this.functionsByName.entrySet() ) {

            if ( step.getValue().getNodeType().equals(GraphNode.NodeType.EXTERNALBUFFER) )
                
                ioBufferCount += step.getValue().getPortCount() ;            

        }
        
        return new Triple<Integer, Integer, Integer>(windowCount, streamCount, ioBufferCount) ;
    }

    public ArrayList<Buffer> getBuffersAt(int x, int y, int bankIndex, boolean isAieMl) {

        return buffersByBank.get( new MemoryBankSite( x, y, bankIndex, isAieMl ) ) ;
    }

    public ArrayList<BlockInstance> getFunctionsAt(int x, int y) {

        return functionsBySite.get( new CoreSite( x, y ) ) ;
    }

    public ArrayList<BlockInstance> getFunctionsByShimColumn(int column) {

        return this.getFunctionsByShim( new ShimTile( column ) ) ;

    }

    public ArrayList<BlockInstance> getFunctionsByShim( ShimTile site ) {

        return functionsByShim.get( site );
    }

    /**
     * Built anew on every call from each block's shim tile, so later changes to the blocks show up
     * without a rebuild.
     */
    public HashMap<MemoryTile, ArrayList<BlockInstance>> getFunctionsByMemoryTile() {

        HashMap<MemoryTile, ArrayList<BlockInstance>> functionsByTile = new HashMap<> () ;

        for ( Entry<String, BlockInstance> entry : functionsByName.entrySet() ) {

            MemoryTile tile = entry.getValue().getShimTile() ;

            if ( tile != null ) {

                ArrayList<BlockInstance> found = functionsByTile.putIfAbsent( tile,
                        new ArrayList<BlockInstance> ( Collections.singletonList( entry.getValue() ) ) ) ;

                if ( found != null ) {

                    found.add( entry.getValue() ) ;
                }
            }
        }

        return functionsByTile ;
    }

    /**
     * A row of -1 first searches the shim column by exact name. If nothing matches there, the
     * schedule rule below still applies.
     */
    public BlockInstance findFunctionAt(int column, int row, String name) {

        if ( row == -1 ) {

            ArrayList<BlockInstance> functions = getFunctionsByShimColumn( column ) ;

            if ( functions != null ) {

                for ( BlockInstance function : functions ) {

                    if ( function.getName().equals( name ) ) return function ;
                }
            }
        }

        int dot = name.indexOf( "." ) ;

        // the digit after the first dot selects the function by its schedule index
        if ( dot > 0 && name.indexOf( ':' ) == -1 ) {

            // Only one character is parsed, so "k.3" selects schedule 3 and "k.12" selects
            // schedule 1. A non-digit throws NumberFormatException.
            int schedule = Integer.parseInt( name.substring( dot + 1, dot + 2 ) ) ;

            ArrayList<BlockInstance> functions = getFunctionsAt( column, row ) ;

            if ( functions != null ) {

                // A lone block on the core is returned whatever its schedule.
                if ( functions.size() == 1 ) return functions.get( 0 ) ;

                for ( BlockInstance function : functions ) {

                    if ( function.getSchedule() != null && function.getSchedule() == schedule ) return function ;
                }
            }
        }

        return null ;
    }

    public ArrayList<BlockInstance> getPktControlAt(int column, int row) {

        return functionsByControl.get( new ControlSite( column, row ) ) ;

    }

    public ArrayList<BlockInstance> getFunctionsByControl( ControlSite site ) {

        return functionsByControl.get( site );
    }

    public ArrayList<BlockInstance> getDmaAt(int column, int row) {

        return functionsByDma.get( new DmaSite( column, row ) ) ;

    }

    /**
     * The ports of the DMA and packet-control blocks on the tile, or null when it holds none.
     */
    public ArrayList<BlockPort> getPortsAt(int column, int row) {

        ArrayList<BlockPort> ports = new ArrayList<> () ;

        ArrayList<BlockInstance> blocks = this.getDmaAt( column, row ) ;

        if ( blocks != null ) for ( BlockInstance block : blocks ) ports.addAll( block.getAllPorts() ) ;

        blocks = this.getPktControlAt( column, row ) ;

        if ( blocks != null ) for ( BlockInstance block : blocks ) ports.addAll( block.getAllPorts() ) ;

        return ports.isEmpty() ? null : ports ;
    }

    /**
     * @return the functionsByDma
     */
    public HashMap<DmaSite, ArrayList<BlockInstance>> getDmaMap() {

        return functionsByDma ;
    }

    public HashMap<String, Partition> getGraphNodes() {

        return graphNodes ;
    }

    public boolean hasNodes() {

        return buffersByBank.size() > 0 || functionsBySite.size() > 0 ;
    }

    public Partition getGraphNode(String uuid) {

        return this.graphNodes.get( uuid ) ;
    }

    public boolean hasGraphNodes() {

        return graphNodes.size() > 0 ;
    }

    public HashMap<CoreSite, Buffer> getStacksByPosition() {

        return stacksByPosition ;
    }

    public Buffer getStackAt(int x, int y) {

        return stacksByPosition.get( new CoreSite( x, y ) ) ;
    }

    public boolean isScheduled() {

        return hasMapping ;
    }

    /**
     * Never null. It combines core blocks, then packet-control blocks, then DMA blocks at the
     * position, in that order.
     */
    public ArrayList<BlockInstance> getAllFunctionsAt(int column, int row) {

        ArrayList<BlockInstance> list = new ArrayList<> () ;

        ArrayList<BlockInstance> stack = this.getFunctionsAt( column, row ) ;

        if ( stack != null ) list.addAll( stack ) ;

        stack = this.getPktControlAt( column, row ) ;

        if ( stack != null ) list.addAll( stack ) ;

        stack = this.getDmaAt( column, row ) ;

        if ( stack != null ) list.addAll( stack ) ;

        return list ;

    }

    /**
     * Counts AIE function instances per type. When this model belongs to an archive, the parent
     * model's blocks are counted instead of this model's.
     */
    public HashMap<GraphNode, Integer> countFunctionTypes() {

        HashMap<GraphNode, Integer> typeCount = new HashMap<> () ;

        Set<Entry<String, BlockInstance>> source ;

        if ( getParentModel() != null ) {

            source = getParentModel().getFunctionsByName().entrySet() ;
        } else {

            source = functionsByName.entrySet() ;
        }

        for ( Entry<String, BlockInstance> entry : source ) {

            if ( entry.getValue().isAieFunction() ) {

                Integer count = typeCount.putIfAbsent( entry.getValue().getDefinition(), 1 ) ;

                if ( count != null ) {

                    typeCount.put( entry.getValue().getDefinition(), count + 1 ) ;
                }
            }
        }

        return typeCount ;
    }

    /**
     * Counts PL function instances per type, using this model's blocks only.
     */
    public HashMap<GraphNode, Integer> countPlaceableFunctions() {

        HashMap<GraphNode, Integer> typeCount = new HashMap<> () ;

        for ( Entry<String, BlockInstance> entry : functionsByName.entrySet() ) {

            if ( entry.getValue().isPlFunction() ) {

                Integer count = typeCount.putIfAbsent( entry.getValue().getDefinition(), 1 ) ;

                if ( count != null ) {

                    typeCount.put( entry.getValue().getDefinition(), count + 1 ) ;
                }
            }
        }

        return typeCount ;
    }

    /**
     * Returns the first IO block whose PLIO name equals the tag; map order decides which one when
     * several match.
     */
    public BlockInstance getFunctionByTag(String ioTag) {

        for ( Entry<String, BlockInstance> entry: functionsByName.entrySet() ) {

            BlockInstance step = entry.getValue() ;

            if ( ! step.isIoPort() ) continue ;

            if ( ioTag.equals( step.getPlioName() ) ) return step ;

        }

        return null ;
    }

    public TracePort findTracePort(String name) {

        for ( Entry<Pair2<ShimTile, Integer>, TracePort> entry: tracePorts.entrySet() ) {

            if ( entry.getValue().getName().equals( name ) ) return entry.getValue() ;

        }

        return null ;
    }

    /**
     * An IO tag match returns that block's nets. Otherwise, the instance port whose alias equals
     * the port name leads through its first net to the block at the other end, and that block's
     * nets are returned. The matched port must have at least one net. No match gives an empty
     * list.
     */
    public Collection<Net> getNetsBetween(String ioPort, String instance, String port) {

        BlockInstance block = getFunctionByTag( ioPort ) ;

        if ( block != null ) {

            return block.getConnections() ;
        }

        block = functionsByName.get( instance ) ;

        if ( block != null ) {

            for ( BlockPort blockPort: block.getAllPorts() ) {

                Net net ;

                if ( port.equals( blockPort.getDescriptor().getAlias() ) ) {

                    for ( BlockPort sourcePort: (net = blockPort.getConnections().iterator().next()).getAllPorts() ) {

                        if ( sourcePort != blockPort ) {

                            return sourcePort.getNode().getConnections() ;
                        }
                    }

                }
            }
        }

        return new ArrayList<> () ;
    }

    public HashMap<BlockInstance, NodeConstraint> getParamsByFunction() {

        return this.paramsByFunction ;
    }

    public HashMap<BlockPort, ConstraintNode> getParamsByPort() {

        return this.paramsByPort ;
    }

    public HashMap<String, AreaConstraint> getAreaGroups() {

        return this.areaConstraints ;
    }

    public HashMap<String, IsomorphicConstraint> getIsomorphicGroups() {

        return this.isomorphicConstraints ;
    }

    /**
     * Checks by identity that an item belongs to this model, not to a parent or an earlier load.
     * Ports defer to their block, buffers to their allocating net, and connections to their port.
     * A buffer without an allocation and any item of another type count as current.
     */
    public boolean isCurrentObject(SelectableObject item) {

        if ( item instanceof BlockPort ) {

            return this.isCurrentObject( ( ( BlockPort ) item ).getNode() ) ;

        }

        else if ( item instanceof BlockInstance ) {

            BlockInstance function = ( BlockInstance ) item ;

            BlockInstance match = this.functionsByName.get( function.getBaseName() ) ;

            return match == function ;

        }

        else if ( item instanceof Net ) {

            Net net = ( Net ) item ;

            return net == this.netsByName.get( net.getName() ) ;
        }

        else if ( item instanceof Buffer ) {

            Buffer buffer = ( Buffer ) item ;

            Net alloc = buffer.getAllocation() ;

            if ( alloc != null ) {

                return isCurrentObject( alloc ) ;
            }

        } else if ( item instanceof RouteNode ) {

            return routerSolution != null && routerSolution.contains2( (RouteNode) item ) ;

        } else if ( item instanceof BufferPortConnection) {

            return isCurrentObject( ( ( BufferPortConnection ) item ).getPort() ) ;

        }

        return true ;
    }

    /**
     * @return the functionsByGroup
     */
    public HashMap<Integer, ArrayList<BlockInstance>> getFunctionsByGroup() {

        return functionsByGroup ;
    }

    public ArrayList<BlockInstance> getFunctionsByGroupId(int groupId) {

        return this.functionsByGroup.get( groupId ) ;
    }

    public ArrayList<Buffer> getEmptyNodes() {

        return null ;

    }

    /**
     * Only a shared buffer that belongs to this model has an owner. The first block with shared
     * buffers whose buffers include it is returned, and map order decides which block if several
     * qualify.
     */
    public BlockInstance findOwnerBlock( Buffer buffer ) {

        if ( buffer.isShared() && this.isCurrentObject( buffer ) ) {

            for ( BlockInstance block : this.functionsByName.values() ) {

                if ( block.getSharedBuffers() == null
                        || !block.getAllBuffers().contains( buffer ) ) continue ;

                return block ;
            }

        }

        return null ;
    }

    /**
     * The search order is the stack buffer, for names starting with "Stack", then the bank buffers
     * at the site, then the buffers of the scheduled blocks on that core. An empty name finds
     * nothing.
     */
    public Buffer findBuffer(PlacedSite site, String instanceName) {

        if ( instanceName.isEmpty() ) return null ;

        if ( instanceName.startsWith( "Stack" ) ) {

            Buffer spBuffer = getStackAt( site.getColumn(), site.getRow() ) ;

            if ( spBuffer != null ) return spBuffer ;
        }

        for ( int i = 0 ; i < this.tileRows ; i++ ) {

            ArrayList<Buffer> buffers = this.buffersByBank.get( new MemoryBankSite( site.getColumn(), site.getRow(), i ) ) ;

            if ( buffers != null ) {

                for ( Buffer buffer : buffers ) {

                    if ( buffer.getName().equals( instanceName ) ) {

                        return buffer ;

                    }
                }

            }
        }

        ArrayList<BlockInstance> slotInfo = getFunctionsAt( site.getColumn(), site.getRow() ) ;

        if ( slotInfo != null ) {

            for ( BlockInstance function : slotInfo ) {

                for ( Buffer buffer : function.getAllBuffers() ) {

                    if ( buffer.getName().equals( instanceName ) ) return buffer ;
                }

            }
        }

        return null ;
    }

    /**
     * Returns the shim-column group that holds the block, or -1 if buildLookupTables did not group
     * it.
     */
    public int findGroupIndex( BlockInstance function ) {

        for ( Entry<Integer, ArrayList<BlockInstance>> functionGroup : this.functionsByGroup.entrySet() ) {

            int index = functionGroup.getValue().indexOf( function ) ;

            if ( index >= 0 ) return functionGroup.getKey() ;

        }

        return -1 ;
    }

    /**
     * @return the maxRowIndex
     */
    public int getMaxRowIndex() {

        return maxRowIndex ;
    }

    /**
     * @return the maxColumnIndex
     */
    public int getMaxColumnIndex() {

        return maxColumnIndex ;
    }

    /**
     * @return the number of tile rows
     */
    public int getTileRowsLimit() {

        // A maximum row index above 0 gives the index plus one, so 7 gives 8; an index of 0 or -1
        // falls back to 8 rows.
        return this.getMaxRowIndex() > 0 ? this.getMaxRowIndex() + 1 : 8 ;
    }

    /**
     * @return the number of tile columns
     */
    public int getTileColumnsLimit() {

        // A maximum column index above 0 gives the index plus one, so 49 gives 50; an index of 0
        // or -1 falls back to 50 columns.
        return this.getMaxColumnIndex() > 0 ? this.getMaxColumnIndex() + 1 : 50 ;
    }

    public int getAieMlRows() {

        // Edge rows exist only on AIE-ML: the highest edge row seen while routing, or 2 when
        // routing has not set one.
        return this.isAieMl() ? this.maxAieMlRow > 0 ? this.maxAieMlRow : 2 : 0 ;
    }

    public int getAieMlTiles() {

        return this.isAieMl() ? 16 : 0 ;
    }

    public int getMaxBufferSize() {

        return 32 * 1024 ;
    }

    /**
     * Lists the tile itself, then north if y < rows limit - 2, then south if y > 0, then one
     * horizontal neighbour. AIE-ML and even rows add the west tile when x > 0; odd rows on other
     * devices add the east tile when x < columns limit - 2. For example, at (4,3) on an 8-row grid
     * the result is (4,3), (4,4), (4,2) and (5,3).
     */
    public Collection<Tile> getNeighbourhood(int x, int y) {

        ArrayList<Tile> values = new ArrayList<> () ;

        values.add( new Tile( x, y ) ) ;

        if ( y < this.getTileRowsLimit() - 2 ) values.add( new Tile( x, y + 1 ) ) ;

        if ( y > 0 ) values.add( new Tile( x, y - 1 ) ) ;

        boolean offset = isAieMl() || (y % 2) == 0 ;

        if ( ! offset  ) {

            if ( x < this.getTileColumnsLimit() - 2 ) values.add( new Tile( x + 1, y ) ) ;

        } else {

            if (x > 0) values.add( new Tile( x - 1, y ) ) ;
        }

        return values ;
    }

    /**
     * Applies exactly the same rules as getNeighbourhood.
     */
    public Collection<Tile> getNeighbourhoodAll(int x, int y) {

        ArrayList<Tile> values = new ArrayList<Tile> () ;

        values.add( new Tile( x, y ) ) ;

        if ( y < this.getTileRowsLimit() - 2 ) values.add( new Tile( x, y + 1 ) ) ;

        if ( y > 0 ) values.add( new Tile( x, y - 1 ) ) ;

        boolean offset = isAieMl() || (y % 2) == 0 ;

        if ( ! offset  ) {

            if ( x < this.getTileColumnsLimit() - 2 ) values.add( new Tile( x + 1, y ) ) ;

        } else {

            if ( x > 0 ) values.add( new Tile( x - 1, y ) ) ;
        }

        return values ;
    }

    /**
     * Find a buffer at the dma site. Search by buffer side and slot index.
     * 
     * @param site
     * @param bufferSlot
     * @return
     */
    public Buffer findBufferAt(DmaSite site, int bufferSlot) {

        // A DMA source connection with target channel -1 makes findBufferForConnection match on
        // the buffer's right slot against bufferSlot.
        Connection connection = new Connection( site, null ) ;
        
        // find dma fifo by connection source data

        connection.setSourceChannel( bufferSlot ) ;

        connection.setTargetChannel( - 1 ) ;

        return findBufferForConnection( connection ) ;
    }

    /**
     * Find a buffer that can be allocated to one of net connections. It also uses other port properties like slot index for search.
     * 
     * @param connection
     * @return
     */
    public Buffer findBufferForConnection(Connection connection) {

        // Only connections with a DMA end are searched, and edge DMA sites give null. From a DMA
        // the buffer's right slot must equal the source channel; into a DMA its left slot must
        // equal the target channel. The first match in bank order is returned.
        if ( connection.getSource() instanceof DmaSite || connection.getTarget() instanceof DmaSite ) {

            boolean fromDma = connection.getSource() instanceof DmaSite ;

            PlacedSite site = fromDma ? connection.getSource() : connection.getTarget() ;

            if ( site.isOnEdge() ) return null ;

            int slotIndex = fromDma ? connection.getSourceChannel() : connection.getTargetChannel() ;

            for ( Buffer buffer: this.getNodesInColumn( site.getColumn(), site.getRow() ) ) {

                if ( ( fromDma ? buffer.getRightSlot() : buffer.getLeftSlot() ) == slotIndex ) return buffer ;

            }

        }

        return null ;
    }

    /**
     * Find a port for connection.
     * 
     * @param connection
     * @return
     */
    public BlockPort findPortForConnection(Connection connection) {

        // A core at the source end is searched among input ports on the source channel; otherwise
        // a core at the target end is searched among output ports on the target channel.
        if ( connection.getSource() != null && connection.getSource() instanceof CoreSite ) {

            return findPortAt( true, connection.getSource(), connection.getSourceChannel() ) ;
        }

        else if ( connection.getTarget() != null && connection.getTarget() instanceof CoreSite ) {

            return findPortAt( false, connection.getTarget(), connection.getTargetChannel() ) ;
            
        }
                
        return null ;
        
    }

    /**
     * Find a port by position and channel index
     * 
     * @param good - match inputs when true, outputs otherwise
     * @param site
     * @param slotIndex
     * @return
     */
    public BlockPort findPortAt( boolean good, PlacedSite site, int slotIndex ) {

        ArrayList<BlockInstance> functions = this.getFunctionsAt( site.getColumn(), site.getRow() ) ;

        if ( functions != null ) {
            
            for ( BlockInstance function: functions ) {

                // Unscheduled blocks have no route slots, so their ports are skipped; the first
                // port whose route index equals the slot wins.
                if ( function.getSchedule() == null ) continue ;

                Collection<BlockPort> ports = good ? function.getInputs() : function.getOutputs() ;

                for ( BlockPort port: ports ) {

                    if ( port.getRouteIndex() == slotIndex ) return port ;

                }
            }
        }
        
        return null ;
        
    }

    /**
     * Null arguments leave that extent unchanged, and extents never shrink; for example, raising
     * to (3, 9) when the extents are (49, 7) gives (49, 9).
     */
    private void updateMaxIndices(Integer maxColumn, Integer maxRow) {

        if ( maxColumn != null ) {

            this.maxColumnIndex = Math.max( this.maxColumnIndex, (int) maxColumn ) ;

        }

        if ( maxRow != null ) {

            this.maxRowIndex = Math.max( this.maxRowIndex, (int) maxRow ) ;
        }
    }

    /**
     * Only edge stream switches count. One on edge row 1 raises the edge-row count to at least 2.
     */
    private void updateAieMlRow(Connection connection) {

        if ( this.isAieMl() ) {

            if ( connection.getSource().isOnEdge() && connection.getSource() instanceof StreamSwitch ) {

                this.maxAieMlRow = Math.max( connection.getSource().getRow() + 1, this.maxAieMlRow ) ;
            }

            if ( connection.getTarget().isOnEdge() && connection.getTarget() instanceof StreamSwitch ) {

                this.maxAieMlRow = Math.max( connection.getTarget().getRow() + 1, this.maxAieMlRow ) ;

            }

        }

    }

    public boolean hasColumnConnection(ControlSite site) {

        return controlMasks.containsKey( site ) ;
    }

    public boolean isTileFree(PlacedSite site) {

        // True when routing recorded the site as a trace target of the matching kind.
        return ( site instanceof MemoryTraceSite && memoryTraceSites.contains( site ) ) || 
                ( site instanceof TraceSite && traceSites.contains( site ) ) ||
                ( site instanceof InterfaceTileTrace && interfaceTraceSites.contains( site ) );
    }

    public boolean hasRowConnection(DmaSite site) {

        return dmaMasks.containsKey( site ) ;
    }

    public boolean hasStackConnection(CoreSite site) {

        return functionsBySite.containsKey( site ) ;
    }

    public boolean hasLockConnection(FifoSite site) {

        return fifoSites.contains( site ) ;
    }

    public boolean hasNodeKey(MemoryBankSite site) {

        return buffersByBank.containsKey( site ) ;
    }

    /**
     * The west check needs column > 0 and the south check allows row 0, so row -1 below it is also
     * probed.
     */
    public boolean isNearOccupied( StreamSwitch current ) {

        if ( countNodeConnections( current, new StreamSwitch( current.getColumn(), current.getRow() + 1 ) ) > 0 ) return true ;

        if ( current.getColumn() > 0 && countNodeConnections( current,
                new StreamSwitch( current.getColumn() - 1, current.getRow() ) ) > 0 ) return true ;

        if ( countNodeConnections( current, new StreamSwitch( current.getColumn() + 1, current.getRow() ) ) > 0 ) return true ;

        if ( current.getRow() >= 0 && countNodeConnections(
                current, new StreamSwitch( current.getColumn(), current.getRow() - 1 ) ) > 0 ) return true ;

        return false ;
    }

    /**
     * Builds the channel key the way applyRouting does, with the south or west switch first. A
     * mixed edge and array pair puts a shim-row switch first, and a single switch gives the
     * below-array key (null, switch). The result counts every connection in both directions.
     */
    public int countNodeConnections( StreamSwitch first, StreamSwitch second ) {

        StreamSwitch origin = null ;

        StreamSwitch destination = null ;

        if ( first != null && second != null ) {

            if ( first.isOnEdge() != second.isOnEdge() ) {

                if ( first.isOnEdge() ) origin = second.isShimRow() ? second : first ;

                else origin = first.isShimRow() ? first : second ;

                destination = origin.equals( first ) ? second : first ;

            } else {

                // For neighbouring switches, the lower row or lower column comes first. For
                // example, (3,2) and (3,3) give the key ((3,2),(3,3)), the same key applyRouting
                // stores for a route between them.
                origin = first.getRow() < second.getRow()
                        || first.getColumn() < second.getColumn() ? first : second ;

                destination = origin.equals(first) ? second : first ;
            }

        } else destination = first != null ? first : second ;

        Pair2<StreamSwitch, StreamSwitch> channel = new Pair2<> ( origin, destination ) ;

        Integer mask = switchMasks.get( channel ) ;

        if ( mask == null ) mask = 0 ;

        return Integer.bitCount( mask ) ;
    }

    public int countNeighbourConnections( StreamSwitch position, Direction direction ) {

        return countNodeConnections( position, this.getNeighbour( position, direction ) ) ;

    }

    /**
     * Returns null at the grid border. AIE-ML inserts edge rows between the shim and array row 0,
     * so going north the steps are shim, edge 0, edge 1, array 0. Going south the steps are array
     * 0, top edge row, lower edge rows, then the plain switch at row -1.
     */
    public StreamSwitch getNeighbour( StreamSwitch site, Direction direction ) {

        if ( direction.equals( Direction.EAST ) ) {

            if ( site.getColumn() < this.getTileColumnsLimit() - 1 )

                return new StreamSwitch( site.getColumn() + 1, site.getRow(), site.isOnEdge() ) ;

        } else if ( direction.equals( Direction.WEST ) ) {

            if ( site.getColumn() > 0 )

                return new StreamSwitch( site.getColumn() - 1, site.getRow(), site.isOnEdge() ) ;

        } else if ( direction.equals( Direction.NORTH ) ) {

            if ( isAieMl() ) {

                if ( site.isShimRow() )
                    return new StreamSwitch( site.getColumn(), 0, true );
                else if ( site.isOnEdge() ) {

                    if ( site.getRow() == this.getAieMlRows() - 1 )  return new StreamSwitch( site.getColumn(), 0 );

                    else return new StreamSwitch( site.getColumn(), site.getRow() + 1, true );

                }

            }

            if ( site.getRow() < this.getTileRowsLimit() - 1 )

                return new StreamSwitch( site.getColumn(), site.getRow() + 1 ) ;

        } else {

            if ( site.getRow() > - 1 ) {

                if ( isAieMl() ) {

                    if ( site.isOnEdge() ) {

                        if ( site.getRow() > 0 )

                            return new StreamSwitch( site.getColumn(), site.getRow() - 1, true ) ;

                        return new StreamSwitch( site.getColumn(), site.getRow() - 1 ) ;
                    }            
                    else {

                        if ( site.getRow() == 0 )

                            return new StreamSwitch( site.getColumn(), this.getAieMlRows() - 1, true ) ;
                    }
                }

                return new StreamSwitch( site.getColumn(), site.getRow() - 1 ) ;

            }
        }

        return null ;
    }

    /**
     * Counts the connections on the shared channel that come before the given route slot. The
     * host's role flips when the neighbour is the key's first switch. A master slot counts
     * low-half bits below routeIndex; otherwise every low-half bit plus high-half bits below
     * routeIndex count. For example, a master slot with routeIndex 3 and mask 0b1011 gives 2.
     */
    public int countNeighbourSlots( StreamSwitch hostTile, Direction direction, int routeIndex, boolean masterSlot ) {

        StreamSwitch neighbour = getNeighbour( hostTile, direction ) ;

        StreamSwitch thatEnd = null ;

        StreamSwitch thisEnd = null ;

        if ( direction.equals(  Direction.NORTH ) || direction.equals(  Direction.SOUTH ) ) {

            thatEnd = direction.equals( Direction.NORTH ) ? hostTile : neighbour ;
        }  else {

            thatEnd = direction.equals( Direction.EAST ) ? hostTile : neighbour ;
        }

        // With no neighbour, the key becomes (null, host), which is how below-array channels are
        // stored.
        thisEnd = thatEnd != null ? thatEnd.equals( hostTile ) ? neighbour : hostTile : hostTile ;

        Pair2<StreamSwitch, StreamSwitch> channel = new Pair2<> ( thatEnd, thisEnd ) ;

        Integer mask = switchMasks.get( channel ) ;

        if ( mask != null ) {

            masterSlot = thatEnd != null && thatEnd.equals( hostTile) ? masterSlot : ! masterSlot ;

            if ( ( routeIndex == 0 ) && masterSlot )

                return 0 ;

            else return Integer.bitCount( ( ( ( 1 << ( masterSlot ? routeIndex : routeIndex + 16 ) ) - 1 ) & mask ) ) ;

        }

        return 0 ;
    }

    /**
     * Total DMA channels in use at the site in both directions, or 0 when the site carries no
     * routed DMA connection.
     */
    public int countRowConnections(DmaSite site) {

        Integer mask = dmaMasks.get( site ) ;

        if ( mask != null ) {

            return Integer.bitCount( mask ) ;
        }

        return 0 ;
    }

    /**
     * Counts channels ordered before a slot, master half first. With bits 0, 1 and 16 set, a
     * non-master slot 2 gives bitCount of bits 0 to 17, which is 3. A site with no mask returns -1
     * instead of 0.
     */
    public int countRowConnectionsBefore(DmaSite site, boolean slotMaster, int slotIndex) {

        Integer mask = dmaMasks.get( site ) ;

        if ( mask != null ) {

            if ( ( slotIndex == 0 ) && slotMaster ) return 0 ;

            return Integer.bitCount( ( ( ( 1 << ( slotMaster ? slotIndex : slotIndex + 16 ) ) - 1 ) & mask ) ) ;

        }

        return -1 ;
    }

    public int countStackConnections(CoreSite site) {

        Integer mask = coreMasks.get( site ) ;

        if ( mask != null ) {

            return Integer.bitCount( mask ) ;
        }

        return 0 ;
    }

    /**
     * Uses the same ordering as the DMA variant, applied to core masks; -1 means the core has no
     * routed connection.
     */
    public int countStackConnectionsBefore(CoreSite site, boolean slotMaster, int slotIndex) {

        Integer mask = coreMasks.get( site ) ;

        if ( mask != null ) {

            if ( ( slotIndex == 0 ) && slotMaster ) return 0 ;

            return Integer.bitCount( ( ( ( 1 << ( slotMaster ? slotIndex : slotIndex + 16 ) ) - 1 ) & mask ) ) ;

        }

        return -1 ;
    }

    public int countColumnConnections( ControlSite site ) {

        Integer mask = controlMasks.get( site ) ;

        if ( mask != null ) {

            return Integer.bitCount( mask ) ;

        }

        return 0 ;
    }

    /**
     * Uses the same ordering for packet-control masks, where routing only ever sets bits 0 and 16.
     */
    public int countColumnConnectionsBefore( ControlSite site, boolean slotMaster, int slotIndex ) {

        Integer mask = controlMasks.get( site ) ;

        if ( mask != null ) {

            if ( slotIndex == 0 && slotMaster ) return 0 ;

            return Integer.bitCount( ( ( ( 1 << ( slotMaster ? slotIndex : slotIndex + 16 ) ) - 1 ) & mask ) ) ;

        }

        return -1 ;
    }

    /**
     * Groups the io functions by the shim column they connect to.
     */
    public void buildLookupTables() {

        // IO blocks that match no shim column are gathered here and later placed on columns no
        // other block uses.
        ArrayList<BlockInstance> unknown = new ArrayList<> () ;

        HashSet<Integer> allColumns = new HashSet<> () ;

        for ( Entry<String, BlockInstance> entry: functionsByName.entrySet() ) {

            BlockInstance block = entry.getValue() ;

            // skip single port blocks that are attached to a plio peer, unless they are functions

            if ( ! block.getNodeType().equals(GraphNode.NodeType.FUNCTION) &&
                    block.getPortCount() == 1 && block.getAllPorts().iterator().next().hasPlioPeer() ) continue ;

            GraphNode.NodeType nodeType = block.getDefinition().getType() ;

            boolean isIo = block.isIoPort() ;

            // blocks placed in PL are treated as io

            GraphNode.Platform2 tileType = block.getTileType() ;

            if ( tileType != null && tileType.equals(GraphNode.Platform2.PL) ) isIo = true ;

            if ( ! isIo ) continue ;

            HashMap  <Integer, Integer> shimPortCounts = new HashMap<> () ;

            int maxShimPorts = -1 ;

            // Each port votes for a shim column. For function and external-buffer blocks, the vote
            // comes from the first non-negative south column on the connected peer block's ports,
            // or the last value tried if none is non-negative.
            for ( BlockPort port: block.getAllPorts() ) {

                int shim = port.findSouthColumn() ;

                Integer count ;

                // use the first shim column found on the connected block

                if ( port.getConnections() != null && ( nodeType.equals(GraphNode.NodeType.FUNCTION) || nodeType.equals(GraphNode.NodeType.EXTERNALBUFFER) ) ) {

                    Net net = port.getConnections().iterator().next() ;

                    BlockPort peer = net.getSourceNode().equals( port ) ? net.getSinkNode() : net.getSourceNode() ;

                    BlockInstance peerBlock = peer.getNode() ;

                    for ( BlockPort outPort: peerBlock.getAllPorts() ) {

                        shim = outPort.findSouthColumn() ;

                        if ( shim < 0 ) continue ;

                        break ;

                    }

                }

                if ( ( count = shimPortCounts.putIfAbsent ( shim, 1 ) ) != null ) {

                    shimPortCounts.put( shim, count + 1 ) ;

                }

                // The top vote count only considers non-negative columns, so a negative column can
                // never win. For example, votes 3, 3 and 5 give counts {3:2, 5:1} and a maximum of
                // 2.
                if ( maxShimPorts < shimPortCounts.get( shim ) && shim >= 0 ) {

                    maxShimPorts = shimPortCounts.get( shim ) ;

                }
            }

            allColumns.addAll( shimPortCounts.keySet() ) ;

            // find best shim

            ArrayList<Integer> slotColumns = new ArrayList<Integer> () ;

            // Every column tied at the top count is a candidate. With none, the block's own offset
            // is used, and the sorted candidates go to pickBucket.
            for ( Entry<Integer, Integer> entry2 : shimPortCounts.entrySet() ) {

                if ( maxShimPorts != entry2.getValue() || entry2.getKey() < 0 ) continue ;

                slotColumns.add( entry2.getKey() ) ;

            }

            if ( slotColumns.size() == 0 && block.getOffset() != null ) {

                slotColumns.add( block.getOffset() ) ;

            }

            Collections.sort( slotColumns ) ;

            int dominantIndex = - 1 ;

            if (slotColumns.size() == 0) {

                unknown.add( block ) ;

                continue ;

            }

            ArrayList<BlockInstance> gotFunctions = functionsByGroup.putIfAbsent( dominantIndex = pickBucket( slotColumns ),
                    new ArrayList<BlockInstance> (Collections.singletonList(block)) ) ;

            if (gotFunctions != null) {

                gotFunctions.add( block ) ;

            }

        }

        if ( unknown.size() > 0 ) {
            // place blocks without a shim on free columns

            ArrayList<Integer> emptyColumns = new ArrayList<> () ;

            // Collects free columns from 0 upward while the used columns do not cover the whole
            // grid, stopping once there is one more than the number of unplaced blocks.
            for ( int i = 0 ; i <= this.maxColumnIndex ; i++ ) {

                if ( allColumns.size() <= this.maxColumnIndex && !allColumns.contains( i ) ) {

                    emptyColumns.add( i ) ;
                }

                if (emptyColumns.size() > unknown.size()) break ;

            }

            // Unplaced blocks are spread over the free columns by pickBucket. For example, with
            // free columns [0, 2, 4], the first block goes to 0 and the second to 2, because 0 is
            // already occupied.
            for (BlockInstance block : unknown) {

                ArrayList<BlockInstance> gotFunctions = functionsByGroup.putIfAbsent( pickBucket( emptyColumns ),
                        new ArrayList<BlockInstance> ( Collections.singletonList( block ) ) ) ;

                if (gotFunctions != null) {

                    gotFunctions.add( block ) ;

                }

            }
            
        }

    }

    /**
     * One candidate is returned as is. Otherwise the first column with no group wins, or else the
     * one with the fewest blocks, with the earlier column winning ties. An empty list gives column
     * 0.
     */
    private int pickBucket(ArrayList<Integer> slotColumns) {

        int minColumn = 0 ;

        int minCount = 10000 ;

        if ( slotColumns.size() == 1 ) return slotColumns.get( 0 ) ;

        // prefer an empty column, else the one with the fewest functions

        for ( Integer shim2 : slotColumns ) {

            if ( functionsByGroup.get( shim2 ) == null ) {

                minColumn = shim2 ;

                break ;
            }

            else if ( functionsByGroup.get( shim2 ).size() < minCount ) {

                minCount = functionsByGroup.get( shim2 ).size() ;

                minColumn = shim2 ;

            }

        }

        return minColumn ;
    }

    /**
     * Adds one router solution entry. It marks the model as mapped, widens the grid to both ends
     * of every connection, and ORs channel bits into the DMA, control, core and switch masks.
     * Names not found among the nets are only accepted when they start with "tr_net".
     */
    public void applyRouting(String netKey, TreeLayout layout) {

        this.hasMapping = true ;

        Net net = this.netsByName.get( netKey ) ;

        if ( net == null ) {

            if ( netKey.startsWith( "tr_net" ) ) {

                net = new Net( netKey ) ;

                this.netsByName.putIfAbsent( netKey, net ) ;
            }
        }


        if ( net != null ) {

            for ( Connection connection : net.loadConnections( layout, this ) ) {

                PlacedSite source = connection.getSource() ;

                PlacedSite target = connection.getTarget() ;

                updateMaxIndices( source.getColumn(), source.getRow() ) ;

                updateMaxIndices( target.getColumn(), target.getRow() ) ;

                this.updateAieMlRow( connection );

                // A stream-switch connection to itself is not a channel, so it adds no mask bits,
                // though it can still hit the below-array and FIFO rules.
                boolean capturePorts = ! ( source instanceof StreamSwitch && target instanceof StreamSwitch && source.equals( target ) ) ;

                if ( capturePorts ) {

                    if ( source instanceof DmaSite ) {

                        DmaSite dmaOrigin = ( DmaSite ) source ;

                        // Source channels use the low half of the mask. For example, source
                        // channel 3 sets bit 3, and target channel 3 sets bit 19.
                        int mask = ( 1 << ( connection.getSourceChannel() ) ) ;

                        Integer gotConnectionMask = dmaMasks.putIfAbsent( dmaOrigin, mask ) ;

                        if ( gotConnectionMask != null ) {

                            dmaMasks.put( dmaOrigin, gotConnectionMask | mask ) ;
                        }

                    }

                    if ( target instanceof DmaSite ) {

                        DmaSite dmaTarget = ( DmaSite ) target ;

                        int mask = ( 1 << ( connection.getTargetChannel() + 16 ) ) ;

                        Integer gotConnectionMask = dmaMasks.putIfAbsent( dmaTarget, mask ) ;

                        if ( gotConnectionMask != null ) {

                            dmaMasks.put( dmaTarget, gotConnectionMask | mask ) ;

                        }

                    }

                    if ( target instanceof TraceSite) {
                        
                        traceSites.add((TraceSite) target) ;
                    }

                    if ( target instanceof MemoryTraceSite) {
                        
                        memoryTraceSites.add((MemoryTraceSite) target) ;
                    }

                    if ( target instanceof InterfaceTileTrace) {
                        
                        interfaceTraceSites.add((InterfaceTileTrace) target) ;
                    }

                    if ( source instanceof ControlSite || target instanceof ControlSite ) {

                        ControlSite pktControlLine = source instanceof ControlSite ? ( ControlSite ) source : ( ControlSite ) target ;

                        // Control connections have no channel index here, so a control site only
                        // ever gets bit 0 as source or bit 16 as target.
                        int mask = source instanceof ControlSite ? ( 1 << ( 0 ) )
                                : ( 1 << ( 0 + 16 ) ) ;

                        Integer gotConnectionMask = controlMasks.putIfAbsent( pktControlLine, mask ) ;

                        if ( gotConnectionMask != null ) {

                            controlMasks.put( pktControlLine, gotConnectionMask | mask ) ;

                        }

                    }

                    if ( source instanceof CoreSite || target instanceof CoreSite ) {

                        CoreSite core = source instanceof CoreSite ? ( CoreSite ) source : ( CoreSite ) target ;

                        int index = source instanceof CoreSite ? connection.getSourceChannel() : connection.getTargetChannel() ;

                        int mask = source instanceof CoreSite ? ( 1 << index )
                                : ( 1 << ( index + 16 ) ) ;

                        Integer gotConnnectionMask = coreMasks.putIfAbsent( core, mask ) ;

                        if ( gotConnnectionMask != null ) {

                            coreMasks.put( core, gotConnnectionMask | mask ) ;
                        }

                    }

                    if ( source instanceof StreamSwitch && target instanceof StreamSwitch ) {

                        // An edge switch at either end proves an AIE-ML device, independent of the
                        // build arguments.
                        if ( ( ( StreamSwitch ) source ).isOnEdge() || ( ( StreamSwitch ) target ).isOnEdge() ) {
                            
                            this.aieMl = true ;
                        }

                        StreamSwitch origin = null ;

                        StreamSwitch destination = null ;

                        // The destination is the south or west switch, so the key matches the one
                        // countNodeConnections and countNeighbourSlots build. The low half is used
                        // when the connection leaves that switch, and the high half when it
                        // arrives there.
                        if ( connection.getSourceDirection().equals( Direction.NORTH ) || connection.getSourceDirection().equals( Direction.SOUTH ) ) {

                            destination = connection.getSourceDirection().equals( Direction.NORTH ) ? ( StreamSwitch ) source
                                    : ( StreamSwitch ) target ;

                        } else {

                            destination = connection.getSourceDirection().equals( Direction.EAST ) ? ( StreamSwitch ) source
                                    : ( StreamSwitch ) target ;
                        }

                        origin = source.equals( destination ) ? ( StreamSwitch ) target : ( StreamSwitch ) source ;

                        Pair2<StreamSwitch, StreamSwitch> channel = new Pair2<> ( destination, origin ) ;

                        int slot = connection.getSourceChannel() ;
                        
                        int mask = destination.equals( source ) ? ( 1 << ( slot ) ) 
                                : ( 1 << ( 16 + slot ) ) ;

                        Integer gotConnectionMask = switchMasks.putIfAbsent( channel, mask ) ;

                        if ( gotConnectionMask != null ) {

                            switchMasks.put( channel, gotConnectionMask | mask ) ;

                        }

                    }

                }

                // A connection reaching row -1 below the array is keyed by its array-side switch,
                // with a null first element. It is a master entry unless its source heads south.
                if ( source instanceof StreamSwitch &&
                        Direction.SOUTH.equals( connection.getSourceDirection() )
                        && ( ( StreamSwitch ) source ).getRow() == - 1 ||
                        target instanceof StreamSwitch &&
                        ( ( StreamSwitch ) target ).getRow() == - 1
                        && Direction.SOUTH.equals( connection.getTargetDirection() ) ) {

                    // connections below the array are keyed by the array side switch only

                    Pair2<StreamSwitch, StreamSwitch> channel = new Pair2<> ( null,
                            source instanceof StreamSwitch ? ( StreamSwitch ) source : ( StreamSwitch ) target ) ;

                    boolean masterPort = ! Direction.SOUTH.equals( connection.getSourceDirection() ) ;

                    int index = Direction.SOUTH.equals( connection.getSourceDirection() ) ? connection.getSourceChannel()
                            : connection.getTargetChannel() ;

                    int mask = masterPort ? ( 1 << ( index ) )
                            : ( 1 << ( index + 16 ) ) ;

                    Integer gotConnectionMask = switchMasks.putIfAbsent( channel, mask ) ;

                    if ( gotConnectionMask != null ) {

                        switchMasks.put( channel, gotConnectionMask | mask ) ;
                    }

                    if ( net.isStub() ) {

                        lockedNets.put( connection, net ) ;
                    }

                }

                // FIFO sites are recorded whether or not the connection added mask bits.
                if ( source instanceof FifoSite ) {

                    fifoSites.add( ( FifoSite ) source ) ;

                }

                if ( target instanceof FifoSite ) {

                    fifoSites.add( ( FifoSite ) target ) ;

                }
            }
        }

    }

    /**
     * Reconciles routing with split and merged nets. The first pass groups nets by source port.
     * The second pass handles three cases: a net with several start connections shares them with
     * its sibling nets; a net leaving a packet merge borrows a start connection; and a net
     * entering a packet split borrows an end connection.
     */
    public void mergeSplitNets() {

        final HashMap<BlockPort, HashSet<Net>> sinkSet = new HashMap<> () ;

        for ( Entry<String, Net> entry: netsByName.entrySet() ) {

            Net consumer = entry.getValue() ;

            HashSet<Net> found = sinkSet.putIfAbsent( consumer.getSourceNode(),
                    new HashSet<Net> ( Collections.singletonList( consumer ) ) ) ;

            if ( found != null ) {

                found.add( consumer ) ;
            }

        }

        for ( Entry<String, Net> entry: netsByName.entrySet() ) {

            Net pktSplit = entry.getValue() ;

            Collection<Connection> input = pktSplit.getStartConnections() ;

            if (input.size() > 1) {

                // Siblings are the other nets from the same source port. When the net is alone,
                // its connected nets are used instead, and with one candidate or fewer nothing is
                // distributed.
                HashSet<Net> outConnect = sinkSet.get( pktSplit.getSourceNode() ) ;

                if ( outConnect == null || outConnect.size() == 1 ) {

                    outConnect = pktSplit.getConnectedNets() ;
                }

                if ( input.size() <= 1 || outConnect.size() <= 1 ) continue ;

                for ( Connection inputNet: input ) {

                    Net bestMatch = null ;

                    // Nets that have no routing yet are given this net as parent. Each start
                    // connection goes to the first sibling that accepts it, and that sibling is
                    // not offered another one.
                    for ( Net output: outConnect ) {

                        if ( output != pktSplit && output.getConnections().size() == 0 ) {

                            output.setParentNet( pktSplit ) ;
                        }


                        if ( output.tryAttachStart( inputNet ) ) {

                            bestMatch = output ;

                            break ;
                        }

                        else continue ;

                    }

                    if ( bestMatch != null ) outConnect.remove( bestMatch ) ;
                }

                outConnect.clear() ;
                
                continue ;
            }

            // a net leaving a packet merge takes the start connection of a net entering it

            if ( ! pktSplit.isStub() && pktSplit.getSourceNode().getNode().getNodeType().equals(GraphNode.NodeType.PKTMERGE) &&
                    pktSplit.getSinkNode().getNode().getEnd() != null ) {

                if ( pktSplit.getSinkNode().getNode().getEnd() != null ) {

                    for ( Net sourceNet: pktSplit.getSourceNode().getNode().getConnections() ) {

                        input = sourceNet.getStartConnections() ;

                        if ( input.size() > 0 ) {

                            pktSplit.tryAttachStart( input.iterator().next() ) ;

                            break ;
                        }

                    }

                }

                continue ;

            } else if ( ! pktSplit.isStub() &&
                    pktSplit.getSinkNode().getNode().getNodeType().equals(GraphNode.NodeType.PKTSPLIT) ) {

                for ( Net sinkRef: pktSplit.getSinkNode().getNode().getConnections() ) {

                    input = sinkRef.getEndConnections() ;

                    if ( input.size() > 0 ) {

                        pktSplit.tryAttachEnd( input.iterator().next() ) ;

                        break ;
                    }

                }

            }

        }
    }

    public boolean isArchiveLoaded() {

        return this.hasSchedule ;
    }

    /**
     * Applies placement constraints. Node and port constraints are matched by full block name, and
     * global groups become root area bounds, area groups or isomorphic groups.
     */
    public void applyDesignConfig(DesignConfig designConfig) {

        this.hasSchedule = true ;

        HashMap<String, BlockInstance> map = new HashMap<> () ;

        for ( BlockInstance function: this.functionsByName.values() ) {

            String fullName = function.getFullName() ;

            if ( fullName == null ) continue ;

            map.put( fullName, functionsByName.get( function.getBaseName() ) ) ;
        }

        if ( designConfig.getNodeConstraints() != null ) {

            designConfig.getNodeConstraints().getAdditionalProperties().forEach( ( name, nodeConfig ) -> {

                BlockInstance functionRef = map.get( name ) ;

                if ( functionRef != null ) {

                    paramsByFunction.put( functionRef, new NodeConstraint( name, nodeConfig ) ) ;

                    functionRef.linkNeighbors( nodeConfig, map ) ;
                }

            } ) ;
        }

        if ( designConfig.getPortConstraints() != null ) {

            designConfig.getPortConstraints().getAdditionalProperties().forEach(
                    ( compositeName, portConfig ) -> {

                        // A composite name is block/port. For example, "g.k1/in0" selects block
                        // "g.k1" and port "in0". A name without a slash is used whole, as both
                        // block and port name.
                        int lastSep = compositeName.lastIndexOf( '/' ) ;

                        lastSep = lastSep == - 1 ? compositeName.length() : lastSep ;

                        BlockInstance block = map.get( compositeName.substring( 0, lastSep ) ) ;

                        if ( block != null ) {

                            BlockPort port = block.bindPort( portConfig, map, compositeName.substring( compositeName.lastIndexOf(
                                    '/' ) + 1 ) ) ;

                            if ( port != null ) {

                                paramsByPort.put( port, new ConstraintNode( port, portConfig ) ) ;
                            }
                        }


                    } ) ;

        }

        if ( designConfig.getGlobalConstraints() != null && designConfig.getGlobalConstraints().getAdditionalProperties() != null ) {

            designConfig.getGlobalConstraints().getAdditionalProperties().forEach(
                    ( groupId, group ) -> {

                        // The first region value of a root area group, such as "(0,1):(49,7)",
                        // splits into 0, 1, 49 and 7. These set the root column and row and widen
                        // the grid to column 49 and row 7.
                        if ( group.getRegion() == null && groupId.startsWith( "areaGroup" ) && group.getName().startsWith( "root_area_group" ) ) {

                            if ( group.getRegionValues().size() > 0 ) {

                                ArrayList<String> args = StringTokenizing.tokenizeWith( group.getRegionValues().get( 0 ).toString(), "(,:)" ) ;

                                if ( args.size() == 4 ) {

                                    rootAreaColumn = Integer.parseInt( args.get( 0 ) ) ;

                                    rootAreaRow = Integer.parseInt( args.get( 1 ) ) ;

                                    updateMaxIndices( Integer.parseInt( args.get( 2 ) ), Integer.parseInt( args.get( 3 ) ) ) ;
                                }

                            }

                        } else if ( groupId.startsWith( "areaGroup" ) ) {

                            // Groups are keyed by name, so a later group with the same name
                            // replaces an earlier one.
                            areaConstraints.put( group.getName(), new AreaConstraint( this, group ) ) ;

                        } else if ( groupId.startsWith( "isomorphicGraphGroup" ) ) {

                            isomorphicConstraints.put( group.getName(), new IsomorphicConstraint( this, group ) ) ;

                        }

                    } ) ;
        }

    }

    /**
     * Indexes every bank buffer by name, with a later duplicate name replacing an earlier one,
     * then attaches each lock config to the buffer its instance name names. Unmatched locks are
     * dropped.
     */
    private void loadPlacement(PlacementConfig nodeConfig) {

        HashMap<String, Buffer> bufferMap = new HashMap<> () ;

        for ( Entry<MemoryBankSite, ArrayList<Buffer>> entry: buffersByBank.entrySet() ) {

            for ( Buffer buffer: entry.getValue() ) {

                bufferMap.put( buffer.getName(), buffer ) ;
            }

        }

        for ( GraphVariable variable: nodeConfig.getGraphVariables() ) {

            for ( GraphPort port: variable.getPorts() ) {

                for ( LockConfig lockConfig: port.getLockConfigs() ) {

                    Buffer found = bufferMap.get( lockConfig.getInstanceName() ) ;

                    if ( found != null ) {

                        found.addLock( lockConfig ) ;

                    }

                }

            }

        }
    }

    /**
     * Creates a buffer for each trace whose net is known and files it under its bank site without
     * duplicates.
     */
    private void loadEventTraces(EventTraceConfig traceConfig) {

        for ( EventTrace trace: traceConfig.getEventTraces() ) {

            Net net = netsByName.get( trace.getNetName() ) ;

            if ( net != null ) {

                Buffer buffer = net.createBuffer( trace, this ) ;

                ArrayList<Buffer> gotBuffers = buffersByBank.putIfAbsent( buffer.getLocation(),
                        new ArrayList<Buffer> ( Collections.singletonList( buffer ) ) ) ;

                if ( gotBuffers != null && ! gotBuffers.contains( buffer ) ) {

                    gotBuffers.add( buffer ) ;
                }

            }

        }

    }

    /**
     * Adds one buffer per DMA FIFO entry whose net exists, filed by bank site without duplicates.
     * Traces naming unknown nets are skipped.
     */
    private void loadDmaFifos(MappingConfig archiveMapping) {

        if ( archiveMapping.getDmaFifo() == null ) return ;

        for ( NetTrace netTrace: archiveMapping.getDmaFifo().getAdditionalProperties().values() ) {
            
            Net net = netsByName.get( netTrace.getNet() ) ;
            
            if ( net != null ) {
                
                Buffer buffer = net.createBuffer( netTrace, this ) ;
                
                ArrayList<Buffer> gotBuffers = buffersByBank.putIfAbsent( buffer.getLocation(),
                        new ArrayList<Buffer> ( Collections.singletonList( buffer ) ) ) ;
                
                if ( gotBuffers != null && ! gotBuffers.contains( buffer ) ) {
                    
                    gotBuffers.add( buffer ) ;
                }
                
            }
        }

    }

    /**
     * Assigns packet IDs from the packet-switching report. Unknown and stub nets are skipped. A
     * net leaving a split whose input is connected sets the ID on the split's output port, and a
     * net entering a merge sets it on the merge's input port. Any other net sets it on its source
     * port.
     */
    private void loadPacketSwitching(PacketSwitchingConfig pktSwitchConfig) {

        for ( NetPacketInfo packetInfo: pktSwitchConfig.getPacketEntries() ) {

            // find net

            Net net = netsByName.get( packetInfo.getNetName() ) ;

            if ( net == null || net.isStub() ) continue ;

            if ( net.getSourceNode().getNode().getNodeType().equals(GraphNode.NodeType.PKTSPLIT)
                    && net.getSourceNode().getNode().getInputs().get( 0 ).getConnections() != null ) {

                String sourceName = net.getSourceNode().getName() ;

                // update source port

                net.getSourceNode().setPacketId( packetInfo.getPacketId() ) ;

                // find net at input port

                Net inputNet = net.getSourceNode().getNode().getInputs().get( 0 ).getConnections().iterator().next() ;

                // When the net feeding this split fans out, the output port with the same name on
                // each other split fed from that source port receives the same packet ID.
                if ( inputNet.getSourceNode().getConnections().size() > 1 ) {

                    // update attached split ports

                    for ( BlockPort splitPort2: inputNet.getSourceNode().getNeighbors() ) {

                        if ( splitPort2.getNode() == net.getSourceNode().getNode() ) continue ;

                        if ( ! splitPort2.getNode().getNodeType()
                                .equals(GraphNode.NodeType.PKTSPLIT) ) continue ;

                        for ( BlockPort splitPort: splitPort2.getNode().getOutputs() ) {
                            
                            if ( splitPort.getName().equals( sourceName ) ) {

                                splitPort.setPacketId( packetInfo.getPacketId() ) ;
                                
                                break ;
                            }
                            
                        }

                    }

                }

            } else if ( net.getSinkNode().getNode().getNodeType().equals(GraphNode.NodeType.PKTMERGE) ) {

                net.getSinkNode().setPacketId( packetInfo.getPacketId() ) ;
            }

            else net.getSourceNode().setPacketId( packetInfo.getPacketId() ) ;
        }
    }

    public Path getPathA() {
    
        return pathA ;
    }

    public void setPathA(Path pathA) {
    
        this.pathA = pathA ;
    }

    public Path getPathB() {
    
        return pathB ;
    }

    public void setPathB(Path pathB) {
    
        this.pathB = pathB ;
    }

    public Path getPathC() {
    
        return pathC ;
    }

    public void setPathC(Path pathC) {
    
        this.pathC = pathC ;
    }

    /**
     * Collects the set paths in the order B, A, C, then the constraint path when constraints are
     * present.
     */
    public List<Path> getAllPaths() {
        
        List <Path> paths = new ArrayList<>() ;
        
        if (getPathB() != null) {
            
            paths.add(getPathB()) ;
        }
        if (getPathA() != null) {
            
            paths.add(getPathA()) ;
        }
        if (getPathC() != null) {
            
            paths.add(getPathC()) ;
        }
        
        if (constraints != null) {
            
            paths.add(constraints.getPath()) ;
        }

        return paths ;
    }

	/**
	 * Resolves a dotted name through the hierarchy. For example, "top.g1.k0" looks up subgraph
	 * "top.g1" and then site "k0", while an undotted name is looked up at the root. If neither
	 * finds a block, the PLIO name index is tried.
	 */
	public BlockInstance findFunction(String instanceName) {

        BlockInstance found = null ;
        
        if (instanceName.contains(".")) {
            String path = instanceName.substring(0, instanceName.lastIndexOf('.')) ;
            SubgraphInstance parent = hierarchyByPath.get(path) ;
            if (parent != null) {
                found = parent.findSite(instanceName.substring(instanceName.lastIndexOf('.') + 1)) ;
            }
            
       } else {
           found = getRootHierarchy().findSite(instanceName) ;
       }
       
       if (found == null) {

           found = this.functionsByFullName.get(instanceName) ;
       }
       
       return found ;
	}
}
