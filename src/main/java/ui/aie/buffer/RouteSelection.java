/*
 * A route node that groups member nodes and narrows them once a port is chosen for it. setNet
 * makes that choice once. It keeps only members at scheduled nodes of the port's neighbours, then
 * collects the connections of the port's source node. It maps their mirrored ends to sink ports
 * and picks a sink by comparing each cost against a score limit. The cost and score maps are
 * copied in at construction and read by setNet, so setNet needs them before clearMaps sets them to
 * null. The collect methods then report the port, its sibling nets and the chosen or derived sink.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Triple;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

public class RouteSelection extends RouteNode {
    /**
     * Stays null until setCandidates receives more than one connection.
     */
    ArrayList<Connection> candidates=null;
    private boolean active;
    private int lane;

    /**
     * Port chosen by setNet; once it is set, later setNet calls return at once.
     */
    private BlockPort selectedNet;
    private ArrayList<RouteNode> members=new ArrayList<>();

    /**
     * setNet replaces each map with only the entries keyed by the half connections built from the
     * chosen port's source node.
     */
    private HashMap<Connection, Long> costs=new HashMap<>();
    /**
     * The Triple's first value serves as both the cost ceiling and the ranking score in setNet.
     */
    private HashMap<Connection, Triple<Long,Boolean,Boolean>> scores=new HashMap<>();
    /**
     * Set by setNet in two cases: an output port has a single possible sink, or the lowest-scoring
     * candidate resolves to a different port.
     */
    private BlockPort chosenSink=null;

    public RouteSelection(int id, Tile targetSite, long data,
                          Collection<RouteNode> l,
                          HashMap<Connection,Long> costs,
                          HashMap<Connection,Triple<Long,Boolean,Boolean>> scores,
                          int edgeOffset
    ) {
        super(id,data,targetSite,edgeOffset);
        // The maps are filled with putAll into this object's own maps, so setNet replacing them
        // leaves the caller's maps alone.
        this.members.addAll(l);
        this.costs.putAll(costs);
        this.scores.putAll(scores);
    }

    /**
     * Drops both maps; setNet reads them, so call this only after a port has been chosen.
     */
    public void clearMaps() {
        costs=null;
        scores=null;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public ArrayList<RouteNode> getNeighbors() { return members; }

    public void setState(boolean active, int lane) {
        this.lane=lane;
        this.active=active;
    }

    public BlockPort getNet() {
        return selectedNet;
    }

    public void removeCandidate(AieGraphModel graph,Connection toRemove) {
        // only include if there is more than one connection
        if(candidates==null || candidates.size()<=1) return;

        for(Connection candidate: candidates) {
            if(toRemove.equals(candidate)) {
                // Breaking right after the removal stops the for-each from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                candidates.remove(candidate);
                break;
            }
        }

        // Example: candidates [A,B] with A removed leave [B], and B's port is passed to setNet.
        // setNet ignores it if a port was already chosen.
        if(candidates.size()==1) {
            Connection connection=candidates.get(0);
            BlockPort net = graph.findPortForConnection(connection);
            if(net!=null) {
                setNet(net,graph);
            }
        }
    }

    public void setCandidates(ArrayList<Connection> connections,
                             HashMap<Connection,Long> costs,
                             HashMap<Connection,Triple<Long,Boolean,Boolean>> scores,
                             HashMap<Connection,Long> expectedCosts,
                             HashMap<Connection,Long> minCosts,
                             AieGraphModel graph
    ) {
        // only include if there is more than one connection
        if(connections.size()<=1) return;

        // The list is stored by reference, so removeCandidate later changes the caller's list as
        // well.
        candidates=connections;
    }

    public void setNet(BlockPort net, AieGraphModel graph) {
        // The first non-null port wins; a null or second port leaves all state unchanged.
        if(net==null || selectedNet !=null) {
            return;
        }

        selectedNet=net;

        // Keep only the members located at the scheduled nodes of the linked ports

        HashSet<PlacedSite> possible=new HashSet<>();
        // possible holds one Tile per neighbour node that has a schedule, built from that node's
        // start and end. Members whose location equals one of them survive.
        for(BlockPort neighbour: net.getNeighbors()) {
            if(neighbour.getNode().getSchedule()!=null) {
                possible.add(new Tile(neighbour.getNode().getStart(),neighbour.getNode().getEnd()));
            }
        }

        ArrayList<RouteNode> empty=new ArrayList<>();
        for(RouteNode n:members) {
            if(possible.contains(n.getLocation())) {
                empty.add(n);
            }
        }
        members=empty;

        // Collect all possible connection endings
        HashSet<Connection> endings=new HashSet<>();
        HashSet<Connection> beginnings=new HashSet<>();

        // Only the port's first connection is followed to its source node. Every net of that node
        // contributes its start connections as beginnings and, for each of its connections, two
        // half connections as endings.
        for(Net alias: net.getConnections().iterator().next().getSourceNode().getConnections()) {
            beginnings.addAll(alias.getStartConnections());
            for(Connection connection: alias.getConnections()) {
                // Add the appropriate sides
                Connection sinkSide=new Connection(connection.getSource(),null);
                sinkSide.setSourceChannel(connection.getSourceChannel());
                sinkSide.setSourceDirection(connection.getSourceDirection());
                sinkSide.setTargetChannel(-1);

                Connection sourceSide=new Connection(null,connection.getTarget());
                sourceSide.setTargetChannel(connection.getTargetChannel());
                sourceSide.setTargetDirection(connection.getTargetDirection());
                sourceSide.setSourceChannel(-1);

                endings.add(sinkSide);
                endings.add(sourceSide);
            }
        }

        HashMap<Connection,BlockPort> possibleSinks=new HashMap<>();
        for(Connection connection:beginnings) {
            // check for source
            if(connection.getSource().getRow()==-1) {
                ArrayList<BlockInstance> instances=graph.getFunctionsByShimColumn(connection.getSource().getColumn());
                if(instances!=null) {
                    for (BlockInstance instance : instances) {
                        if(instance.getInputs().size()<=0) continue;
                        int channel=instance.findChannelIndex();
                        if(channel == connection.getSourceChannel()) {
                            Connection mirror=mirrorConnection(connection);
                            if(mirror!=null) {
                                possibleSinks.put(mirror,instance.getInputs().iterator().next());
                            }
                        }
                    }
                }
            }

            // Check for connection to regular block
            ArrayList<BlockInstance> instances;
            // Every beginning, shim or not, is also checked against functions at its source column
            // and row for an input whose route equals the connection. A later match with the same
            // mirror key replaces the earlier entry in possibleSinks.
            instances= graph.getFunctionsAt(connection.getSource().getColumn(),connection.getSource().getRow());
            if(instances!=null) {
                for(BlockInstance instance: instances) {
                    for(BlockPort input: instance.getInputs()) {
                        if(input.getRoute()!=null && input.getRoute().equals(connection)) {
                            Connection mirror=mirrorConnection(connection);
                            if(mirror!=null) {
                                possibleSinks.put(mirror,input);
                            }
                        }
                    }
                }
            }
        }

        // Handle the case where there is only one output (instant)
        if(net.isOutput() && possibleSinks.size()==1) {
            // An output port with exactly one possible sink takes it directly, returning before
            // the cost and score maps are filtered.
            chosenSink =possibleSinks.values().iterator().next();
            return;
        }

        // Filter by available scores and cost
        HashMap<Connection,Long> validCosts=new HashMap<>();
        // Keeps only cost entries whose key is one of the collected half connections; the score
        // filter below does the same.
        for(Connection connection: endings) {
            Long score=costs.get(connection);
            if(score!=null) {
                validCosts.put(connection,score);
            }
        }
        costs=validCosts;

        HashMap<Connection,Triple<Long,Boolean,Boolean>> validScores=new HashMap<>();
        for(Connection connection: endings) {
            Triple<Long, Boolean, Boolean> value = scores.get(connection);
            if(value!=null) {
                validScores.put(connection,value);
            }
        }
        scores=validScores;

        // For each possibility, select the lowest score
        Connection candidate=null;
        // score is never compared while candidate is null, because the candidate==null test takes
        // the first qualifying connection regardless of score.
        Long score=0L;

        ArrayList<Connection> path=new ArrayList<>();
        // path holds the mirrored ends of all possible sinks plus the mirror of the first end
        // connection, so that mirror competes as well.
        path.addAll(possibleSinks.keySet());

        Connection original=firstConnection(graph);
        Connection originalMirror=mirrorConnection(original);
        if(originalMirror!=null) {
            path.add(originalMirror);
        }

        // A connection qualifies when its cost is at most its score's first value, and the
        // smallest first value wins. A tie keeps the earlier entry in path order, and that order
        // is not defined for a HashMap key set. Example: A has cost 5 and limit 7, B has cost 9
        // and limit 8, C has cost 2 and limit 4. B is skipped, and C beats A because 4 < 7.
        for(Connection connection: path) {
            if(!costs.containsKey(connection) || !scores.containsKey(connection)) continue;
            // test if actual cost a lower max cost
            if(costs.get(connection)<=scores.get(connection).getFirst()) {
                if(candidate==null || (scores.get(connection).getFirst()<score)) {
                    candidate=connection;
                    score=(scores.get(connection).getFirst());
                }
            }
        }

        // chosenSink is set only when the winner differs from the first end connection's mirror
        // and maps to a port other than this net; otherwise it keeps its value.
        if(originalMirror!=null && !originalMirror.equals(candidate) && !net.equals(possibleSinks.get(candidate))) {
            chosenSink =possibleSinks.get(candidate);
        }
    }

    /**
     * Follows the chosen port's first connection to its source node and returns the first element
     * of the first non-empty end-connection list among that node's nets. Returns null when every
     * list is empty; selectedNet must already be set.
     */
    private Connection firstConnection(AieGraphModel graph) {
        Connection candidate=null;

        HashMap<Connection,Long> validCosts=new HashMap<>();
        for(Net net:selectedNet.getConnections().iterator().next().getSourceNode().getConnections()) {
            ArrayList<Connection> end = net.getEndConnections();
            if(end.size()>0) {
                return end.get(0);
            }
        }

        return candidate;
    }

    /**
     * Keeps one end of a connection, and the branch order matters: a CoreSite source, or a
     * southward row -1 source, keeps the target end, even when the target is also a CoreSite. A
     * connection matching no branch gives null.
     */
    private Connection mirrorConnection(Connection connection) {
        if(connection==null) return null;
        if(connection.getSource() instanceof CoreSite  || (connection.getSourceDirection()== Connection.Direction.SOUTH &&  connection.getSource().getRow()==-1)) {
            Connection mirror=new Connection(null,connection.getTarget());
            mirror.setTargetChannel(connection.getTargetChannel());
            mirror.setTargetDirection(connection.getTargetDirection());
            mirror.setSourceChannel(-1);
            return mirror;
        } else if(connection.getTarget() instanceof CoreSite) {

            Connection mirror=new Connection(connection.getSource(),null);
            mirror.setSourceChannel(connection.getSourceChannel());
            mirror.setSourceDirection(connection.getSourceDirection());
            mirror.setTargetChannel(-1);
            return mirror;
        } else if(connection.getSource() instanceof DmaSite) {
            Connection mirror=new Connection(connection.getSource(),null);
            mirror.setSourceChannel(connection.getSourceChannel());
            mirror.setSourceDirection(connection.getSourceDirection());
            mirror.setTargetChannel(-1);
            return mirror;
        } else if(connection.getTarget() instanceof DmaSite || (connection.getTargetDirection()==Connection.Direction.SOUTH && connection.getTarget().getRow()==-1)) {
            Connection mirror=new Connection(null,connection.getTarget());
            mirror.setTargetChannel(connection.getTargetChannel());
            mirror.setTargetDirection(connection.getTargetDirection());
            mirror.setSourceChannel(-1);
            return mirror;
        } else {
            return null;
        }
    }

    /**
     * Resolves the port at the far end of firstConnection by target kind, tried in order:
     * CoreSite, any row -1 target, then DmaSite. Returns null when there is no connection or no
     * match.
     */
    public BlockPort findSink(AieGraphModel graph) {
        Connection chosen=firstConnection(graph);

        if(chosen==null) return null;

        if(chosen.getTarget() instanceof CoreSite) {
            ArrayList<BlockInstance> instances;
            instances = graph.getFunctionsAt(chosen.getTarget().getColumn(), chosen.getTarget().getRow());
            if (instances != null) {
                for (BlockInstance instance : instances) {
                    for (BlockPort output : instance.getOutputs()) {
                        // For a CoreSite target the result is an output of a function at the
                        // target column and row whose route equals the chosen connection.
                        if (output.getRoute() != null && output.getRoute().equals(chosen)) {
                            return output;
                        }
                    }
                }
            }
        } else if(chosen.getTarget().getRow()==-1) {
            ArrayList<BlockInstance> instances=graph.getFunctionsByShimColumn(chosen.getTarget().getColumn());
            if(instances!=null) {
                for (BlockInstance instance : instances) {
                    // Shim functions that have outputs are matched by channel index against the
                    // target channel, and the first output of the first match is returned.
                    if(instance.getOutputs().size()<=0) continue;
                    int channel=instance.findChannelIndex();
                    if(channel == chosen.getTargetChannel()) {
                        return instance.getOutputs().iterator().next();
                    }
                }
            }
        } else if(chosen.getTarget() instanceof DmaSite) {
            // Return the ultimate source (DmaSite)
            return selectedNet.getConnections().iterator().next().getSourceNode();
        }

        return null;
    }

    private Collection<Connection> collectSinks() {
        // Collect all possible connection endings
        HashSet<Connection> possibleSinks=new HashSet<>();
        // Gathers the start connections of all nets of the source node; the HashSet removes
        // duplicates. Needs selectedNet to be set.
        for(Net alias: selectedNet.getConnections().iterator().next().getSourceNode().getConnections()) {
            possibleSinks.addAll(alias.getStartConnections());
        }
        return possibleSinks;
    }

    public BlockPort getSink(AieGraphModel graph) {
        // Capture the stream in case of input
        if(selectedNet!=null && selectedNet.isInput()) {
            if(chosenSink ==null) {
                return findSink(graph);
            }
        }
        return null;
    }

    public BlockPort getChosenSink() {
        return chosenSink;
    }

    @Override
    public ArrayList<SelectableObject> collectDrivers(AieGraphModel graph,boolean rootNode) {
        ArrayList<SelectableObject> l=new ArrayList<>();

        // When toPort finds no instance, a KernelTrace named by location and base name stands in;
        // a found instance is added only for the root node.
        BlockInstance root=this.toPort(graph);
        if(root==null) {
            l.add(new KernelTrace(this.getLocation(),this.getBaseName()));
        } else if(rootNode){
            l.add(root);
        }

        // Go from the SS until the existing net

        if(this.getNet()!=null) {
            l.add(this.getNet());
            // Adds every net of the port's source node, so sibling branches of the same source are
            // selected together.
            l.addAll(this.getNet().getConnections().iterator().next().getSourceNode().getConnections());

            // Show the source
            if(getChosenSink()!=null) {
                l.add(getChosenSink());
            }

            BlockPort sink=getSink(graph);

            if(sink!=null) {
               l.add(sink);
            }
        }

        return l;
    }

    @Override
    public ArrayList<SelectableObject> collectLoads(AieGraphModel graph) {
        ArrayList<SelectableObject> l=new ArrayList<>();

        BlockPort net = this.getNet();
        if (net != null) {
            l.add(net);
            l.add(net.getNode());
        } else {
            // Without a chosen port, the load is the core site at this node's location.
            l.add(new CoreSite(this.getLocation().getColumn(), this.getLocation().getRow()));
        }

        if(getChosenSink()!=null) {
            l.add(getChosenSink());
            l.add((SelectableObject) getChosenSink().getConnections().iterator().next());
        }

        BlockPort sink=getSink(graph);

        if(sink!=null) {
            l.add(sink);
            // getSink is non-null only when selectedNet is set, so getNet() cannot be null here.
            l.add((SelectableObject) getNet().getConnections().iterator().next());
        }

        return l;
    }

    @Override
    public ArrayList<SelectableObject> collectPaths(AieGraphModel graph) {
        ArrayList<SelectableObject> l=new ArrayList<>();

        BlockPort net = this.getNet();

        ArrayList<SelectableObject> disable=new ArrayList<>();
        if (net != null) {
            // Lists sibling nets only for an input port whose source node has more than one net.
            // It leaves out the port's own first connection and the chosen sink's first
            // connection, with removeAll matching by equals; otherwise the list is empty.
            if(net.isInput() && net.getConnections().iterator().next().getSourceNode().getConnections().size()>1) {
                disable.add(net.getConnections().iterator().next());
                BlockPort sink=getChosenSink();
                if(sink!=null) {
                    disable.add(sink.getConnections().iterator().next());
                }
                l.addAll(net.getConnections().iterator().next().getSourceNode().getConnections());
                l.removeAll(disable);
            }
        }

        return l;
    }

    @Override
    public String getSelectableName(Object uiObject) {
        return null;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_CASCADE_STALL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean showTitle) {
        return "";
    }

    @Override
    public String getName() {
        // Named from the id, e.g. id 12 gives "SS_12".
        return "SS_"+getId();
    }
}
