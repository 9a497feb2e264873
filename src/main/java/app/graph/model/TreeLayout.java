package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The routed tree of one net: each record is a [source, target] pair of switch names. An absent
 * tree reads as empty.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TreeLayout {

    @JsonProperty("tree")
    private List<Object> tree = new ArrayList<Object>();

    public List<Object> getTree() {
        return tree != null ? tree : new ArrayList<Object>();
    }

}
