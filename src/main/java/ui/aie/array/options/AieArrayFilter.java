/*
 * Decides, for each kind of AI Engine array element the canvas can draw, whether it is shown, by
 * reading the enabled flags of the shared ColorScheme at call time. Nothing is cached, so a
 * changed setting affects the very next query. Site checks first ask the inherited source model
 * whether the given site is in use, then pick either the used key or the plain key. Instance and
 * net checks read fixed keys. ArrayDiagramPanel builds one of these from its presenter's data
 * model and hands it out through getFilter.
 */
package ui.aie.array.options;

import static ui.frmwork.ColorScheme.ColorKey.*;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.ControlSite;
import ui.aie.buffer.CoreSite;
import ui.aie.buffer.DmaSite;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.StreamSwitch;
import ui.frmwork.ColorScheme;

/**
 * Filter that decides which AI Engine array elements are shown, based on the
 * visibility settings of the {@link ColorScheme}.  For site elements the
 * setting used depends on whether the element is in use by the graph model.
 */


public class AieArrayFilter extends CanvasLayout {


    /**
     * The model is passed straight to the superclass; the site checks below reach the graph only
     * through the inherited source field.
     */
    public AieArrayFilter(AieGraphModel dataModel) {
        super(dataModel);
    }

    @Override
    public boolean allowsLinks() {
        // Read on every call with true passed as the default, so links are shown unless that
        // setting has been turned off.
        return ColorScheme.getInstance().getBoolSetting("FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION", true);
    }

    @Override
    public boolean allowsSplitter(CoreSite cs) {
        // Example: a core with a stack connection is governed by AIE_ARRAY_USED_CORE and an idle
        // one by AIE_ARRAY_CORE, so disabling only AIE_ARRAY_CORE hides idle cores but keeps used
        // ones.
        boolean used = source.hasStackConnection(cs);
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_CORE : AIE_ARRAY_CORE );
    }

    @Override
    public boolean allowsMerger(MemoryBankSite mbs) {
        boolean used = source.hasNodeKey(mbs);
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_MEMORY : AIE_ARRAY_MEMORY);
    }

    /**
     * Unlike allowsMerger, this ignores whether the bank is in use, so the side of a used bank
     * still disappears when AIE_ARRAY_MEMORY is off.
     */
    @Override
    public boolean allowsMergerSide(MemoryBankSite mbs) {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_MEMORY);
    }

    @Override
    public boolean allowsStream(DmaSite dmaSite) {
        boolean used = source.hasRowConnection(dmaSite);
        return ColorScheme.getInstance().isEnabled(used?
                AIE_ARRAY_USED_DMA : AIE_ARRAY_DMA);
    }

    @Override
    public boolean allowsBridge(ControlSite controlSite) {
        boolean used = source.hasColumnConnection(controlSite);
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_CTRL : AIE_ARRAY_CTRL);
    }

    @Override
    public boolean allowsCell(PlacedSite tileSite) {
        boolean used = source.isTileFree(tileSite);
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_TRACE : AIE_ARRAY_TRACE);
    }

    @Override
    public boolean allowsHeader(FifoSite fifoSite) {
        boolean used = source.hasLockConnection(fifoSite);
        return ColorScheme.getInstance().isEnabled(used?
                AIE_ARRAY_USED_FIFO : AIE_ARRAY_FIFO);
    }

    @Override
    public boolean allowsMarker(StreamSwitch streamSwitch) {
        boolean used = source.isNearOccupied(streamSwitch);
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_STREAM_SWITCH : AIE_ARRAY_STREAM_SWITCH);
    }

    /**
     * This and the following argument-free checks test fixed keys without asking the model about
     * usage, except allowsDefault.
     */
    @Override
    public boolean allowsBypass() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_FUNCTION);
    }

    @Override
    public boolean allowsPlFunction() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_PL_FUNCTION);
    }

    @Override
    public boolean allowsFileBuffer() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_PL_IO);
    }

    @Override
    public boolean allowsDma() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_DMA_INSTANCE);
    }

    @Override
    public boolean allowsPktControl() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_CTRL_INSTANCE);
    }

    @Override
    public boolean allowsTaggedItem() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_RESERVED_BUFFER);
    }

    @Override
    public boolean allowsFlagged() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_FIFO_BUFFER);
    }

    @Override
    public boolean allowsRtp() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_RTP_BUFFER);
    }

    @Override
    public boolean allowsLut() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_LUT_BUFFER);
    }

    @Override
    public boolean allowsOther() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_BUFFER);
    }

    @Override
    public boolean allowsCascade() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_CASCADE_NET);
    }

    @Override
    public boolean allowsLinkedGroup() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_BROADCAST_NET);
    }

    @Override
    public boolean allowsPktStream() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_PACKET_NET);
    }

    @Override
    public boolean allowsHidden() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_TRACE_NET);
    }

    @Override
    public boolean allowsEmptyLink() {
        // Both conditions must hold, so the port-to-buffer setting shared with allowsLinks can
        // hide these links even while AIE_ARRAY_WINDOW_NET is enabled.
        return  ColorScheme.getInstance().isEnabled(AIE_ARRAY_WINDOW_NET) &&
                ColorScheme.getInstance().getBoolSetting("FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION", true);
    }

    @Override
    public boolean allowsLabeledLink() {
        return ColorScheme.getInstance().isEnabled(AIE_ARRAY_NET);
    }

    @Override
    public boolean allowsDefault() {
        // Usage here means the model has at least one function group; with zero groups the plain
        // AIE_ARRAY_PL key decides.
        boolean used = source.getFunctionsByGroup().size() > 0;
        return ColorScheme.getInstance().isEnabled(used ?
                AIE_ARRAY_USED_PL : AIE_ARRAY_PL);
    }

}
