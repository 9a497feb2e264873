package ui.views.graph.aie.spec;

/**
 * Routing of a graph instance's stream: the channel it uses and its offset on the channel.
 */
public class RoutingInfo {

    private Integer offset;
    private Integer channelIndex;

    public RoutingInfo() {
    }

    public RoutingInfo(Integer offset, Integer channelIndex) {
        this.offset = offset;
        this.channelIndex = channelIndex;
    }

    public Integer getOffset() { return offset; }
    public void setOffset(Integer offset) { this.offset = offset; }

    public Integer getChannelIndex() { return channelIndex; }
    public void setChannelIndex(Integer channelIndex) { this.channelIndex = channelIndex; }
}
