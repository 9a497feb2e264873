/*
 * Holds three optional values that Jackson reads from or writes to JSON: a name string, a net
 * string and an integer stored under the key "packet id". Any other keys found in the input are
 * kept in a side map and written back out unchanged. Null fields are left out when serializing.
 * equals, hashCode and toString all cover the three fields plus the side map.
 */
package app.graph.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * A model to give the meta data for packets
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "netName",
    "net",
    "packet id"
})
public class NetPacketInfo {

    @JsonProperty("netName")
    private String netName;
    @JsonProperty("net")
    private String net;
    // The JSON key contains a space, so only "packet id" matches it exactly, while toString labels
    // the same value "packetId".
    @JsonProperty("packet id")
    private Integer packetId;
    // Ignored as a property so the map is not written as a nested "additionalProperties" object;
    // its entries reach JSON only through the any-getter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("netName")
    public String getNetName() {
        return netName;
    }

    @JsonProperty("netName")
    public void setNetName(String netName) {
        this.netName = netName;
    }

    @JsonProperty("net")
    public String getNet() {
        return net;
    }

    @JsonProperty("net")
    public void setNet(String net) {
        this.net = net;
    }

    @JsonProperty("packet id")
    public Integer getPacketId() {
        return packetId;
    }

    @JsonProperty("packet id")
    public void setPacketId(Integer packetId) {
        this.packetId = packetId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so a caller's changes show up in later serialization, equals and
        // hashCode.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void putAdditionalProperty(String name, Object value) {
        // A repeated name replaces the earlier value, as with any HashMap put.
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NetPacketInfo.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("netName");
        sb.append('=');
        sb.append(((this.netName == null) ? "<null>" : this.netName));
        sb.append(',');
        sb.append("net");
        sb.append('=');
        sb.append(((this.net == null) ? "<null>" : this.net));
        sb.append(',');
        sb.append("packetId");
        sb.append('=');
        sb.append(((this.packetId == null) ? "<null>" : this.packetId));
        sb.append(',');
        sb.append("additionalProperties");
        sb.append('=');
        sb.append(((this.additionalProperties == null) ? "<null>" : this.additionalProperties));
        sb.append(',');
        // Every field appends a comma, so the last one is overwritten with ']', giving for example
        // "...[netName=a,net=<null>,packetId=3,additionalProperties={}]".
        if (sb.charAt((sb.length()-1)) == ',') {
            sb.setCharAt((sb.length()-1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Null fields add 0 and each step multiplies by 31. The same four values that equals
        // compares are used, so equal objects hash equally.
        result = ((result* 31)+((this.packetId == null)? 0 :this.packetId.hashCode()));
        result = ((result* 31)+((this.additionalProperties == null)? 0 :this.additionalProperties.hashCode()));
        result = ((result* 31)+((this.net == null)? 0 :this.net.hashCode()));
        result = ((result* 31)+((this.netName == null)? 0 :this.netName.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof NetPacketInfo) == false) {
            return false;
        }
        NetPacketInfo rhs = ((NetPacketInfo) other);
        // A field matches when both sides are null or equals holds. Extra keys count too, so two
        // objects with the same three fields but different unknown keys are unequal. A null
        // argument fails instanceof and gives false.
        return (((((this.packetId == rhs.packetId)||((this.packetId!= null)&&this.packetId.equals(rhs.packetId)))&&((this.additionalProperties == rhs.additionalProperties)||((this.additionalProperties!= null)&&this.additionalProperties.equals(rhs.additionalProperties))))&&((this.net == rhs.net)||((this.net!= null)&&this.net.equals(rhs.net))))&&((this.netName == rhs.netName)||((this.netName!= null)&&this.netName.equals(rhs.netName))));
    }

}
