package ui.aie.graph.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A lock placed for a buffer: the buffer instance it guards, the lock id and the owner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LockConfig {

    @JsonProperty("instanceName")
    private String instanceName;
    @JsonProperty("lockId")
    private Integer lockId;
    @JsonProperty("lockOwner")
    private String lockOwner;

    public String getInstanceName() {
        return instanceName;
    }

    public Integer getLockId() {
        return lockId;
    }

    public String getLockOwner() {
        return lockOwner;
    }
}
