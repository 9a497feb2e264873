package ui.frank2.aie.buffer.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A buffer constraint of a port: the tile (column and row, or start and end), the bank and the
 * offset the buffer must use. A field left null places no condition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BufferFilter {

    @JsonProperty("column")
    private Integer column;
    @JsonProperty("row")
    private Integer row;
    @JsonProperty("start")
    private Integer start;
    @JsonProperty("end")
    private Integer end;
    @JsonProperty("bankId")
    private Integer bank;
    @JsonProperty("offset")
    private Integer offset;

    public Integer getColumn() {
        return column;
    }

    public Integer getRow() {
        return row;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getEnd() {
        return end;
    }

    public Integer getBank() {
        return bank;
    }

    public Integer getOffset() {
        return offset;
    }
}
