/*
 * Models one memory buffer for selection and display. It is built from a memory location, a DMA
 * FIFO event trace or net trace, or a workload name, and each constructor fills a different subset
 * of the fields. The placement fields (column, row, bank, offset, size) drive getLocation,
 * getAddress and getOverflowBuffers, and the shared flag set by markShared switches all three
 * between ordinary tiles and memory tiles. A net, a connection and locks are attached after
 * construction through setters; they feed the input and output labels, the DMA slots and the
 * describe text. The selection framework identifies the buffer by its name.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.frank2.aie.buffer.model.BufferFilter;
import ui.aie.graph.model.json.EventTrace;
import ui.aie.graph.model.json.LockConfig;
import app.graph.model.MemoryLocation;
import app.graph.model.NetTrace;
import app.graph.model.Workload;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Pair2;
import ui.aie.frank.buffer.Connection;
import ui.views.aie.buffer.Net;

public class Buffer implements AieSelectable, PortSpan {
    private String m_name;
    private boolean rtpSelect;
    private String label;
    private GraphNode.Platform2 bufferType;
    PortDescriptor.PortKind memoryKind;
    private Integer bank;
    private Integer offset;
    private Integer size;
    private Integer row;
    private Integer column;
    private CoreSite region;
    private Net allocation;
    private boolean matched = false;
    private Integer stackOffset;
    private Integer stackSize;
    private Integer heapOffset;
    private Integer heapSize;
    /**
     * Stays null until addLock or setLockIds runs, and describe prints it only once it is set.
     */
    private ArrayList<Integer> lockIds;
    private String lockOwner;
    private Connection assignment;
    /**
     * Only markShared sets this, and nothing clears it; it selects memory-tile geometry in
     * getLocation, getAddress and getOverflowBuffers.
     */
    private boolean shared = false;
    /**
     * Only the net-trace constructor sets this, so getTileIndex reports -1 for every other buffer.
     */
    private Integer tileIndex;


    /**
     * Takes the port kind and RTP-select flag from the caller instead of deriving them from the
     * name, and unlike the single-argument memory-location constructor it leaves region unset. The
     * fabric switch maps ME to AIE, PS to PS and every other fabric to PL.
     */
    public Buffer(MemoryLocation bufferInstance, PortDescriptor.PortKind memoryKind, boolean rtpSelect) {
        this.m_name = bufferInstance.getName();
        this.memoryKind = memoryKind;
        this.rtpSelect = rtpSelect;
        this.label = bufferInstance.getBaseName();
        switch (bufferInstance.getFabric()) {
            case ME -> this.bufferType = GraphNode.Platform2.AIE;
            case PS -> this.bufferType = GraphNode.Platform2.PS;
            default -> this.bufferType = GraphNode.Platform2.PL;
        }
        this.row = bufferInstance.getRow();
        this.column = bufferInstance.getColumn();
        this.bank = bufferInstance.getBankId();
        this.offset = bufferInstance.getOffset();
        this.size = bufferInstance.getSize();
        this.stackOffset = bufferInstance.getStackOffset();
        this.stackSize = bufferInstance.getStackSize();
        this.heapOffset = bufferInstance.getHeapOffset();
        this.heapSize = bufferInstance.getHeapSize();
    }

    /**
     * Builds a DMA FIFO buffer from an event trace: it gets no label, buffer type, region or stack
     * and heap values, and its name is built from its placement so that isDmaFifo recognizes it.
     */
    public Buffer(EventTrace fifoTrace, Net allocation, AieGraphModel model) {
        super();

        this.memoryKind = PortDescriptor.PortKind.STREAM;
        this.rtpSelect = false;

        this.allocation = allocation;
        // Offset within a single bank; the bank index is derived below
        this.offset = fifoTrace.getStartOffset() % model.getMaxMemorySize();

        this.size = fifoTrace.getSizeB();
        this.column = fifoTrace.getCol();
        this.row = fifoTrace.getRow();
        this.bank = 0;
        // The guard only skips a division whose result would be 0. With a maximum memory size of
        // 8192 and a start offset of 20000, offset is 3616 and bank is (20000 - 3616) / 8192 = 2,
        // so the name ends in _2_3616.
        if (fifoTrace.getStartOffset() >= model.getMaxMemorySize()) {
            this.bank = (fifoTrace.getStartOffset() - this.offset) / model.getMaxMemorySize();
        }
        this.m_name = "dmafifo_" + this.column + "_" + this.row + "_" + this.bank + "_" + this.offset;
    }

    /**
     * Uses the same offset, bank and name derivation as the event-trace constructor, and also
     * records the trace counter as the tile index.
     */
    public Buffer(NetTrace netTrace, Net allocation, AieGraphModel model) {
        super();

        this.memoryKind = PortDescriptor.PortKind.STREAM;
        this.rtpSelect = false;

        this.allocation = allocation;
        // Offset within a single bank; the bank index is derived below
        this.offset = netTrace.getStartOffset() % model.getMaxMemorySize();

        this.size = netTrace.getSizeB();
        this.column = netTrace.getCol();
        this.row = netTrace.getRow();
        this.bank = 0;
        this.tileIndex = netTrace.getCounter();
        if (netTrace.getStartOffset() >= model.getMaxMemorySize()) {
            this.bank = (netTrace.getStartOffset() - this.offset) / model.getMaxMemorySize();
        }
        this.m_name = "dmafifo_" + this.column + "_" + this.row + "_" + this.bank + "_" + this.offset;
    }

    /**
     * True for any buffer whose name has the prefix the trace constructors write, including one
     * read from a memory location with such a name.
     */
    public boolean isDmaFifo() {
        return (this.m_name.startsWith("dmafifo_"));
    }

    public int getTileIndex() {
        return this.tileIndex != null ? this.tileIndex : -1;
    }

    // Looks up this buffer's tile in its net; -1 when no net is assigned
    public int getNetIndex(boolean flag) {
        if (getAllocation() != null) {
            // The flag goes unchanged to Net.indexAt, together with this buffer's column and row.
            return getAllocation().indexAt(this.column, this.row, flag);
        }
        return -1;
    }

    /**
     * Lines are added in a fixed order and only for fields that are set: the tile block needs a
     * column, the stack and heap lines need their offsets, and the FIFO lines need a DMA FIFO
     * name. Offsets print as uppercase hex with a 0x prefix.
     */
    public ArrayList<String> describe(AieGraphModel model) {
        ArrayList<String> description = new ArrayList<>();
        description.add("Buffer: " + this.m_name);
        description.add("Type: " + getMemoryKind());
        if (getStart() != null) {
            // getStart and getEnd are the column and the row, so this prints column,row.
            description.add("Tile: " + getStart() + "," + getEnd());
            description.add("Bank: " + getBank());
            if (getLockIds() != null) {
                description.add("Lock ID: " + getLockIds());
            }
            if (getRegion() != null) {
                description.add("Used by Tile: " + getRegion().getColumn() + "," + getRegion().getRow());
            }
            String offsetHex = Integer.toString(getOffset(), 16).toUpperCase();
            description.add("Offset: 0x" + offsetHex);
        }
        description.add("Size: " + getSize());
        if (getStackOffset() != null) {
            String stackMessage = Integer.toString(getStackOffset(), 16).toUpperCase();
            description.add("Stack Offset: 0x" + stackMessage);
            description.add("Stack Size: " + getStackSize());
        }
        if (getHeapOffset() != null) {
            String heapMessage = Integer.toString(getHeapOffset(), 16).toUpperCase();
            description.add("Heap Offset: 0x" + heapMessage);
            description.add("Heap Size: " + getHeapSize());
        }
        if (isDmaFifo()) {
            // Shifting right by two divides the size by four, so a size of 64 reports a depth of
            // 16 words.
            description.add("FIFO Depth (Words): " + (getSize() >> 2));
            if (model.getConstraints() != null) {
                int fifoCounter = model.getConstraints().getCounterValue(this);
                // A negative counter value is treated as no counter and is left out of the
                // description.
                if (fifoCounter >= 0) {
                    description.add("FIFO Counter: " + fifoCounter);
                }
            }
        }
        return description;
    }

    /**
     * The default is MEM. The rtp prefix is tested before the lut substring, so a name such as
     * rtp_lut becomes RTP. rtpSelect is set on its own, so an rtpsel name is both RTP and
     * RTP-select.
     */
    private void classifyKind() {
        this.memoryKind = PortDescriptor.PortKind.MEM;
        if (this.m_name.startsWith("rtp")) {
            this.memoryKind = PortDescriptor.PortKind.RTP;
        } else if (this.m_name.contains("lut")) {
            this.memoryKind = PortDescriptor.PortKind.LUT;
        }
        this.rtpSelect = this.m_name.startsWith("rtpsel");
    }

    /**
     * Returns an empty string when there is no net. It returns Memory or Stream when this buffer
     * is among the net source node's ports, and DMA when it is not. contains uses equals, which
     * Buffer does not override, so only this exact instance matches.
     */
    public String getInputSource() {
        if (this.allocation != null) {
            if (this.allocation.getSourceNode().getAllPorts().contains(this)) {
                return kindLabel(this.allocation.getSourceNode());
            } else {
                return "DMA";
            }
        }

        return "";
    }

    /**
     * Same rule as getInputSource, applied to the net's sink node.
     */
    public String getOutputSource() {
        if (this.allocation != null) {
            if (this.allocation.getSinkNode().getAllPorts().contains(this)) {
                return kindLabel(this.allocation.getSinkNode());
            } else {
                return "DMA";
            }
        }

        return "";
    }

    public void setAssignment(Connection assignment) {
        this.assignment = assignment;
    }

    /**
     * Returns the channel at the connection's target end, but only when that end is a DmaSite; it
     * gives -1 when there is no connection or the target is anything else.
     */
    public int getLeftSlot() {
        if (this.assignment != null && this.assignment.getTarget() instanceof DmaSite) {
            return this.assignment.getTargetChannel();
        }
        return -1;
    }

    /**
     * Applies the getLeftSlot rule to the connection's source end.
     */
    public int getRightSlot() {
        if (this.assignment != null && this.assignment.getSource() instanceof DmaSite) {
            return this.assignment.getSourceChannel();
        }
        return -1;
    }

    /**
     * Only the first lock is kept: once lockIds is set, later calls change neither the list nor
     * the owner. setLockIds replaces the list but leaves the owner unchanged.
     */
    public void addLock(LockConfig lockConfig) {
        if (this.lockIds == null) {
            this.lockIds = new ArrayList<>(Collections.singletonList(lockConfig.getLockId()));
            this.lockOwner = lockConfig.getLockOwner();
        }
    }

    public void setLockIds(Collection<Integer> lockIds) {
        this.lockIds = new ArrayList<>(lockIds);
    }

    public ArrayList<Integer> getLockIds() {
        return this.lockIds;
    }

    /**
     * The tag (base name) of the memory location this buffer was read from, or null for buffers
     * built from traces or workloads.
     */
    public String getTag() {
        return this.label;
    }

    public String getLockOwner() {
        return this.lockOwner;
    }

    /**
     * A port that is a function with a data port counts as memory; every other port is reported as
     * a stream.
     */
    private String kindLabel(BlockPort port) {
        if (port.isFunctionWithDataPort()) {
            return "Memory";
        } else {
            return "Stream";
        }
    }

    /**
     * A workload-built buffer gets only a name, a kind from classifyKind, a buffer type and the
     * full size. With no row or column, getLocation and getAddress return null and describe skips
     * the tile block.
     */
    public Buffer(String bufferName, Workload workload) {
        this.m_name = bufferName;
        classifyKind();
        switch (workload.getFabric()) {
            case ME -> this.bufferType = GraphNode.Platform2.AIE;
            case PS -> this.bufferType = GraphNode.Platform2.PS;
            default -> this.bufferType = GraphNode.Platform2.PL;
        }
        this.size = workload.getFullSize();
    }

    /**
     * Unlike the three-argument memory-location constructor, this one derives the kind from the
     * name. It also records the accessing core tile as region when an access column is present.
     */
    public Buffer(MemoryLocation bufferInstance) {
        this.m_name = bufferInstance.getName();
        classifyKind();
        this.label = bufferInstance.getBaseName();
        switch (bufferInstance.getFabric()) {
            case ME -> this.bufferType = GraphNode.Platform2.AIE;
            case PS -> this.bufferType = GraphNode.Platform2.PS;
            default -> this.bufferType = GraphNode.Platform2.PL;
        }
        this.row = bufferInstance.getRow();
        this.column = bufferInstance.getColumn();
        this.bank = bufferInstance.getBankId();
        this.offset = bufferInstance.getOffset();
        this.size = bufferInstance.getSize();
        if (bufferInstance.getAccessCol() != null) {
            this.region = new CoreSite(bufferInstance.getAccessCol(), bufferInstance.getAccessRow());
        }
        this.stackOffset = bufferInstance.getStackOffset();
        this.stackSize = bufferInstance.getStackSize();
        this.heapOffset = bufferInstance.getHeapOffset();
        this.heapSize = bufferInstance.getHeapSize();
    }

    public String getBufferName() {
        return m_name;
    }

    public PortDescriptor.PortKind getMemoryKind() {
        return memoryKind;
    }

    /**
     * PortSpan's end is served by the row and its start by the column.
     */
    @Override
    public Integer getEnd() {
        return row;
    }

    @Override
    public Integer getStart() {
        return column;
    }

    public Integer getBank() {
        return bank;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getSize() {
        return size;
    }

    public Net getAllocation() {
        return allocation;
    }

    public CoreSite getRegion() {
        return region;
    }

    public Integer getStackOffset() {
        return stackOffset;
    }

    public Integer getStackSize() {
        return stackSize;
    }

    public Integer getHeapOffset() {
        return heapOffset;
    }

    public Integer getHeapSize() {
        return heapSize;
    }

    /**
     * Builds a new site on each call and carries the shared flag into it; returns null unless both
     * row and column are set.
     */
    public MemoryBankSite getLocation() {
        if (row != null && column != null) {
            return new MemoryBankSite(column, row, bank, shared);
        }
        return null;
    }

    /**
     * A shared buffer resolves to a MemoryTile and any other buffer to a Tile, at the same column
     * and row.
     */
    public PlacedSite getAddress() {
        if (row != null && column != null) {
            if (isShared()) {
                return new MemoryTile(column, row);
            } else {
                return new Tile(column, row);
            }
        }
        return null;
    }

    /**
     * Lists the further banks a buffer spills into when offset plus size passes one bank's
     * capacity, pairing each bank after the first with the bytes it holds. A shared buffer uses
     * the memory-tile count and maximum buffer size, other buffers the tile row count and maximum
     * memory size. Nothing is reported when the buffer starts in the last bank, and the loop stops
     * at the last bank even if bytes remain.
     */
    public ArrayList<Pair2<MemoryBankSite, Integer>> getOverflowBuffers(AieGraphModel model) {
        ArrayList<Pair2<MemoryBankSite, Integer>> overflowBuffers = new ArrayList<>();
        int rows = isShared() ? model.getAieMlTiles() : model.getTileRows();
        int memorySize = isShared() ? model.getMaxBufferSize() : model.getMaxMemorySize();

        if (bank < (rows - 1) && offset + size > memorySize) {
            // Example with memorySize 8192, bank 0, offset 6000, size 12000 and four rows: 9808
            // bytes overflow, bank 1 gets 8192, and bank 2 gets the remaining 1616, where the loop
            // stops.
            int bankSize = size - memorySize + offset;
            for (int k = bank + 1; k < rows; k++) {
                if (bankSize <= memorySize) {
                    overflowBuffers.add(new Pair2<>(new MemoryBankSite(column, row, k, shared), bankSize));
                    break;
                } else {
                    overflowBuffers.add(new Pair2<>(new MemoryBankSite(column, row, k, shared), memorySize));
                    bankSize -= memorySize;
                }
            }
        }

        return overflowBuffers;
    }

    public boolean isRtpSelect() {
        return rtpSelect;
    }

    public void setAllocation(Net allocation) {
        this.allocation = allocation;
    }

    public void markShared() {
        this.shared = true;
    }

    public boolean isShared() {
        return shared;
    }

    /**
     * A null filter field acts as a wildcard; a set field must equal this buffer's value, so a
     * buffer with no row fails any filter that names a row. The result is also stored in matched.
     */
    public boolean matches(BufferFilter buffer) {
        boolean m_row = buffer.getRow() == null || buffer.getRow().equals(row);
        boolean m_col = buffer.getColumn() == null || buffer.getColumn().equals(column);
        boolean m_bank = buffer.getBank() == null || buffer.getBank().equals(bank);
        boolean m_offset = buffer.getOffset() == null || buffer.getOffset().equals(offset);

        matched = m_row && m_col && m_bank && m_offset;

        return matched;
    }

    @Override
    public String getSelectableName(Object object) {
        return m_name;
    }

    @Override
    public ObjectType2 getObjectType() {
        return FrankObjectType.FRANK_AIE_BUFFER_INSTANCE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }


    @Override
    public String getInfo(boolean isLocked) {
        return "Buffer: " + getName();
    }

    @Override
    public int hashCode() {
        // Hashes by name only. Since equals is not overridden, equality and isSameObject remain
        // instance identity.
        return m_name.hashCode();
    }

    @Override
    public boolean isSameObject(SelectableObject o) {
        return this.equals(o);
    }

    @Override
    public String getName() {
        return m_name;
    }
}
