package ui.aie.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A device of the AIE status report. Its AIE metadata is null when the device reports none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {

    @JsonProperty("device_id")
    @JsonAlias("deviceId")
    private String deviceId;
    @JsonProperty("aie_metadata")
    @JsonAlias("aieMetadata")
    private GraphList aieMetadata;

    public String getDeviceId() {
        return deviceId;
    }

    public GraphList getAieMetadata() {
        return aieMetadata;
    }
}
