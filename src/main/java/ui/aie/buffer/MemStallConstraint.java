/*
 * Collects the buffers involved in one memory stall at a bank, each paired with a resolved address
 * string, as a route node with no neighbours. The constructor scans trace queue strings for hits
 * on location2's bank with the matching parity marker and fills entries from read and write hits.
 * If none match, the queues stay pending so that a later addEntry can seed the entries from a
 * given buffer. When entries are still empty, getEntries falls back to the buffer model.getStackAt
 * returns for this node's tile, and the collect methods build their selections from those entries.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Objects;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Pair2;

public class MemStallConstraint extends RouteNode {
    private MemoryBankSite location2;
    private ArrayList<Pair2<Buffer, String>> entries = new ArrayList<>();
    private boolean evenBank;
    private boolean readSide;
    private Pair2<ArrayList<String>, ArrayList<String>> pendingEntries;

    public MemStallConstraint(int id, Tile location1, long bankIndex, String shape,
                              MemoryBankSite location2, boolean evenBank, boolean readQueue,
                              Pair2<ArrayList<String>, ArrayList<String>> readQueues,
                              Pair2<ArrayList<String>, ArrayList<String>> writeQueues,
                              int direction, AieGraphModel model) {
        super(id, bankIndex, location1, direction);
        setPortName(shape);
        this.pendingEntries = new Pair2<>(new ArrayList<>(), new ArrayList<>());
        this.location2 = location2;
        this.evenBank = evenBank;
        this.readSide = readQueue;
        // The first pending list gathers the first lists of both queue pairs and is scanned as
        // reads; the second gathers both second lists and is scanned as writes.
        pendingEntries.getFirst().addAll(writeQueues.getFirst());
        pendingEntries.getSecond().addAll(writeQueues.getSecond());
        pendingEntries.getFirst().addAll(readQueues.getFirst());
        pendingEntries.getSecond().addAll(readQueues.getSecond());
        ArrayList<Pair2<Buffer, String>> queueTest = new ArrayList<>();
        for (String queue : pendingEntries.getFirst()) {
            // A queue string counts only if it names location2's bank index, carries even=0 for an
            // even bank or even=1 for an odd one, and its lock resolves to a buffer at exactly
            // location2.
            if (queue.contains("bankid=" + location2.getBankIndex()) && (
                    (evenBank && queue.contains("even=0")) || (!evenBank && queue.contains("even=1")))) {
                Buffer buffer = TraceParser.findLock(queue, model);
                if (buffer != null && buffer.getLocation().equals(location2)) {
                    // Only read hits have computeOffset applied to their buffer before the address
                    // is resolved.
                    TraceParser.computeOffset(queue, buffer, model);
                    Pair2<Buffer, String> lockEntry = new Pair2<>(buffer, TraceParser.resolveAddress(queue, model) + " (Read)");
                    // Pairs already collected are skipped, so a repeated queue string does not
                    // duplicate an entry.
                    if (!queueTest.contains(lockEntry)) {
                        queueTest.add(lockEntry);
                    }
                }
            }
        }
        // A single read hit is not adopted here; it is held back and becomes the entries only if
        // no write hits follow.
        if (queueTest.size() > 1) {
            this.entries = queueTest;
            this.readSide = true;
        }
        // readCount is either zero or the number of adopted read hits, so a larger size after the
        // write scan means write hits were added.
        int readCount = this.entries.size();
        for (String queue : pendingEntries.getSecond()) {
            if (queue.contains("bankid=" + location2.getBankIndex()) && (
                    (evenBank && queue.contains("even=0")) || (!evenBank && queue.contains("even=1")))) {
                Buffer buffer = TraceParser.findLock(queue, model);
                if (buffer != null && buffer.getLocation().equals(location2)) {
                    Pair2<Buffer, String> lockEntry = new Pair2<>(buffer, TraceParser.resolveAddress(queue, model) + " (Write)");
                    if (!this.entries.contains(lockEntry)) {
                        this.entries.add(lockEntry);
                    }
                }
            }
        }
        // With no write hits and fewer than two read hits, the zero or one read hits become the
        // entries and the side is read. Any result with write hits is marked as the write side,
        // including one that started from read hits.
        if (this.entries.size() == 0) {
            this.entries = queueTest;
            this.readSide = true;
        } else if (this.entries.size() > readCount) {
            this.readSide = false;
        }
        // The pending queues are kept only when nothing matched, which leaves addEntry a chance to
        // seed the entries.
        if (this.entries.size() > 0) {
            this.pendingEntries = null;
        }
    }


    @Override
    public ArrayList<RouteNode> getNeighbors() {
        return new ArrayList<>();
    }

    public void releasePending() {
        this.pendingEntries = null;
    }

    public boolean isEvenBank() {
        return this.evenBank;
    }

    public boolean isReadSide() {
        return this.readSide;
    }

    public MemoryBankSite getLocation2() {
        return this.location2;
    }

    /**
     * Works only once: while entries are empty, the queues are still pending and a buffer is
     * given. The buffer becomes the first entry and sets readSide, evenBank and location2. The
     * pending read or write list is then scanned for other distinct buffers on the same tile, bank
     * and parity. Addresses added here carry no Read or Write suffix.
     */
    public void addEntry(Buffer buffer, String address, boolean readSide, boolean evenBank, AieGraphModel model) {
        if (this.entries.size() > 0)
            return;
        if (this.pendingEntries != null && buffer != null) {
            ArrayList<Buffer> buffers = new ArrayList<>();
            buffers.add(buffer);
            this.entries.add(new Pair2<>(buffer, TraceParser.resolveAddress(address, model)));
            if (this.entries.size() == 1) {
                this.readSide = readSide;
                this.evenBank = evenBank;
                this.location2 = buffer.getLocation();
                ArrayList<String> queuesToCheck = readSide ? this.pendingEntries.getFirst() : this.pendingEntries.getSecond();
                for (String queue : queuesToCheck) {
                    if (new Tile(this.location2.getColumn(), this.location2.getRow()).equals(TraceParser.parseLocation(model, queue)) &&
                            queue.contains("bankid=" + this.location2.getBankIndex()) && (
                            (evenBank && queue.contains("even=0")) || (!evenBank && queue.contains("even=1")))) {
                        Buffer buffer2 = TraceParser.findLock(queue, model);
                        if (buffer2 != null && buffer2.getLocation().equals(this.location2) && (!buffers.contains(buffer2))) {
                            this.entries.add(new Pair2<>(buffer2, TraceParser.resolveAddress(queue, model)));
                            buffers.add(buffer2);
                        }
                    }
                }
                this.pendingEntries = null;
            }
        }
    }

    /**
     * With no entries, falls back to the buffer model.getStackAt returns for this node's tile,
     * labels it by its name and moves location2 to its site. A non-null result fills entries, so
     * later calls return them unchanged.
     */
    public ArrayList<Pair2<Buffer, String>> getEntries(AieGraphModel model) {
        if (this.entries.size() > 0) {
            return this.entries;
        }

        Buffer bufferInstance = model.getStackAt(getLocation().getColumn(), getLocation().getRow());
        if (bufferInstance != null) {
            this.entries.add(new Pair2<>(bufferInstance, bufferInstance.getName()));
            this.location2 = bufferInstance.getLocation();
        }
        return this.entries;
    }


    /**
     * An out-of-range index yields an empty string, and the call may trigger the getEntries
     * fallback.
     */
    public String getEntryName(int index, AieGraphModel model) {
        ArrayList<Pair2<Buffer, String>> entries = getEntries(model);
        if (index < entries.size()) {
            return entries.get(index).getSecond();
        }
        return "";
    }

    public ArrayList<Buffer> getBuffers(AieGraphModel model) {
        ArrayList<Buffer> buffers = new ArrayList<>();
        getEntries(model).forEach(e -> buffers.add(e.getFirst()));
        return buffers;
    }

    @Override
    public ArrayList<SelectableObject> collectDrivers(AieGraphModel model, boolean graph) {
        ArrayList<SelectableObject> related = new ArrayList<>();
        BlockInstance kernel = toPort(model);
        if (kernel == null) {
            related.add(new KernelTrace(getLocation(), getBaseName()));
        } else if (graph) {
            related.add(kernel);
        }
        related.addAll(getBuffers(model));
        for (Buffer buffer : getBuffers(model)) {
            if (buffer.getAllocation() != null) {
                if (buffer.getAllocation().getSourceNode().getNode() == kernel) {
                    related.add(buffer.getAllocation().getSourceNode());
                } else if (buffer.getAllocation().getSinkNode().getNode() == kernel) {
                    related.add(buffer.getAllocation().getSinkNode());
                }
            } else if (kernel != null && graph) {
                related.add(kernel);
            }
        }
        return related;
    }

    @Override
    public ArrayList<SelectableObject> collectLoads(AieGraphModel model) {
        ArrayList<SelectableObject> related = new ArrayList<>();
        // Falls back to a CoreSite at this node's tile when no port resolves.
        SelectableObject sourceKernel = Objects.requireNonNullElseGet(toPort(model), () -> new CoreSite(getLocation().getColumn(), getLocation().getRow()));
        related.add(sourceKernel);
        related.add(this.location2);

        return related;
    }

    @Override
    public ArrayList<SelectableObject> collectPaths(AieGraphModel model) {
        return new ArrayList<>(getBuffers(model));
    }

    @Override
    public String getSelectableName(Object object) {
        return null;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_MEM_STALL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean isLocked) {
        return "";
    }

    @Override
    public String getName() {
        // Returns MS_ followed by getId(), so an id of 7 gives MS_7.
        return "MS_" + getId();
    }
}
