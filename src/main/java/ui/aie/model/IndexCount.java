package ui.aie.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One DMA counter of the AIE status report: the counter index and its count, both as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndexCount {

    @JsonProperty("index")
    private String index;
    @JsonProperty("count")
    private String count;

    @JsonProperty("index")
    public String getIndex() {
        return index;
    }

    @JsonProperty("index")
    public void setIndex(String index) {
        this.index = index;
    }

    @JsonProperty("count")
    public String getCount() {
        return count;
    }

    @JsonProperty("count")
    public void setCount(String count) {
        this.count = count;
    }
}
