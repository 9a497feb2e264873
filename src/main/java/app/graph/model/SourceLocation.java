/*
 * Holds a file name and line for a constraint, written in file-then-line order and compared by
 * value.
 */
package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

/**
 * Where a constraint was written: the source file, as named in the constraints, and the line in
 * it. Either may be absent (null).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "file",
    "line"
})
public class SourceLocation {

    @JsonProperty("file")
    private String file;
    @JsonProperty("line")
    private Integer line;

    @JsonProperty("file")
    public String getFile() {
        return file;
    }

    @JsonProperty("line")
    public Integer getLine() {
        return line;
    }

    @Override
    public String toString() {
        // Formats as file:line, so "top.cpp" and 12 give "top.cpp:12"; an absent part prints as
        // null, as in "top.cpp:null".
        return file + ":" + line;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and uses the same fields as equals, so equal locations hash
        // alike.
        return Objects.hash(file, line);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SourceLocation) == false) {
            return false;
        }
        SourceLocation rhs = ((SourceLocation) other);
        // Objects.equals treats two nulls as equal, so two locations with nothing given match each
        // other.
        return Objects.equals(file, rhs.file) && Objects.equals(line, rhs.line);
    }

}
