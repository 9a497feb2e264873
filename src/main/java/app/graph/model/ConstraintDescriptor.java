package app.graph.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A global constraint group: an area group (its region, tiles, columns and kernels, and whether it
 * is locked or hidden) or an isomorphic graph group (its root subgraph and subgraphs). Values not
 * given are null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConstraintDescriptor {

    @JsonProperty("name")
    private String name;
    // Region specs such as "(0,0:49,7)".
    @JsonProperty("region")
    private List<Object> regionValues;
    @JsonProperty("region_src_info")
    private SourceLocation region;
    @JsonProperty("locked")
    private Boolean locked;
    @JsonProperty("hidden")
    private Boolean hidden;
    @JsonProperty("kernels")
    private List<String> kernelNames;
    // Tile specs "(c,r)" or ranges "(c,r):(c2,r2)".
    @JsonProperty("tiles")
    private List<Object> tileSpecs;
    // Column specs "c" or ranges "c:c2".
    @JsonProperty("columns")
    private List<Object> columnSpecs;
    @JsonProperty("root_subgraph")
    private String rootSubgraphName;
    @JsonProperty("subgraphs")
    private List<String> subgraphNames;
    @JsonProperty("src_info")
    private SourceLocation kind;

    public String getName() {
        return name;
    }

    public List<Object> getRegionValues() {
        return regionValues;
    }

    public SourceLocation getRegion() {
        return region;
    }

    public Boolean getLocked() {
        return locked;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public List<String> getKernelNames() {
        return kernelNames;
    }

    public List<Object> getTileSpecs() {
        return tileSpecs;
    }

    public List<Object> getColumnSpecs() {
        return columnSpecs;
    }

    public String getRootSubgraphName() {
        return rootSubgraphName;
    }

    public List<String> getSubgraphNames() {
        return subgraphNames;
    }

    public SourceLocation getKind() {
        return kind;
    }

}
