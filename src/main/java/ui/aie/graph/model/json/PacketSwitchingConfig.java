package ui.aie.graph.model.json;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.graph.model.NetPacketInfo;

/**
 * The packet switching report: the packet id given to each packet-switched net. An absent list
 * reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PacketSwitchingConfig {

    @JsonProperty("PacketSwitching")
    private List<NetPacketInfo> packetEntries = new ArrayList<>();

    public List<NetPacketInfo> getPacketEntries() {
        return packetEntries != null ? packetEntries : new ArrayList<>();
    }
}
