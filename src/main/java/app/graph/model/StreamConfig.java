package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * How the compiler mapped one port instance: its stream, if any, and its buffers. An absent buffer
 * list reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamConfig {

    @JsonProperty("streamInfo")
    private StreamInfo streamInfo;
    @JsonProperty("bufferInfo")
    private List<BufferDescriptor> bufferInfo = new ArrayList<BufferDescriptor>();

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public List<BufferDescriptor> getBufferInfo() {
        return bufferInfo != null ? bufferInfo : new ArrayList<BufferDescriptor>();
    }

}
