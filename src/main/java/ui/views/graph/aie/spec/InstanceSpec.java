package ui.views.graph.aie.spec;

/**
 * How a graph instance is declared: its source and graph names, its I/O label and index, its
 * data width and burst size, the run time and frequency it was given, its pragma and the tile
 * type it runs on, and the name of the block type it instantiates. Values not given are null.
 */
public class InstanceSpec {

    private String sourceName;
    private String graphName;
    private String description;
    private Integer dataWidth;
    private Integer burstSize;
    private String ioLabel;
    private String plioName;
    private Integer ioIndex;
    private Double runtime;
    private String pragma;
    private Double frequency;
    private TileType tileType;
    private String blockType;

    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }

    public String getGraphName() { return graphName; }
    public void setGraphName(String graphName) { this.graphName = graphName; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Integer getDataWidth() { return dataWidth; }
    public void setDataWidth(Integer dataWidth) { this.dataWidth = dataWidth; }

    public Integer getBurstSize() { return burstSize; }
    public void setBurstSize(Integer burstSize) { this.burstSize = burstSize; }

    public String getIoLabel() { return ioLabel; }
    public void setIoLabel(String ioLabel) { this.ioLabel = ioLabel; }

    public String getPlioName() { return plioName; }
    public void setPlioName(String plioName) { this.plioName = plioName; }

    public Integer getIoIndex() { return ioIndex; }
    public void setIoIndex(Integer ioIndex) { this.ioIndex = ioIndex; }

    public Double getRuntime() { return runtime; }
    public void setRuntime(Double runtime) { this.runtime = runtime; }

    public String getPragma() { return pragma; }
    public void setPragma(String pragma) { this.pragma = pragma; }

    public Double getFrequency() { return frequency; }
    public void setFrequency(Double frequency) { this.frequency = frequency; }

    public TileType getTileType() { return tileType; }
    public void setTileType(TileType tileType) { this.tileType = tileType; }

    public String getBlockType() { return blockType; }
    public void setBlockType(String blockType) { this.blockType = blockType; }
}
