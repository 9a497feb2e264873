package ui.views.analysis;

import com.google.protobuf.ProtocolStringList;

import java.util.List;

import ui.data.timing.TimingPath;
import ui.utils.StringUtils2;

/**
 * Class to represent a color metric value, columnName and timing paths
 */
public class PathDistribution {
  /**
   * The color metric value and the matching timing paths for one distribution cell.
   */
  private String columnName;
  //hold value of the color metric
  private String value;
  // holds a list of paths
  private List<TimingPath> paths;
  // clock name
  private String clockName;
  // logic level distribution paths
  private long logicLevelDistPaths;
  // List of cells encapsulating the paths
  private ProtocolStringList cells;

  public String getColumnName() {
    return columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  /**
   * Tables render this object by its value, which may be null when no property matched.
   */
  public String toString() {
    return getValue();
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public List<TimingPath> getPaths() {
    return paths;
  }

  /**
   * Getter for checking whether a particular node has child nodes
   *
   * @return
   */
  public boolean hasPaths() {
    return (paths != null && paths.size() > 0);
  }

  public void setPaths(List<TimingPath> paths) {
    this.paths = paths;
  }

  public String getClockName() {
    return clockName;
  }

  public void setClockName(String clockName) {
    this.clockName = clockName;
  }

  public long getLogicLevelDistPaths() {
    return logicLevelDistPaths;
  }

  public void setLogicLevelDistPaths(long paths) {
    this.logicLevelDistPaths = paths;
  }

  public ProtocolStringList getCells() {
    return cells;
  }

  public void setCells(ProtocolStringList cells) {
    this.cells = cells;
  }

  /**
   * Cells a and b give "[get_cells {a b}]". With no cells the result is "", not an empty query.
   */
  public String buildCellsCommand() {
    String cmd = "";
    if (cells != null && cells.size() > 0) {
      cmd = "[get_cells {"+StringUtils2.join(cells, " ") +"}]";
    }
    return cmd;
  }
}
