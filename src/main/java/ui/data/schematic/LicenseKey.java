package ui.data.schematic;

import ui.data.NetlistTreeView;
import ui.data.ahier.CellDefinition;
import ui.data.common.filter.IndexSet;
import ui.data.netlist.lists.CellEditCommand;

/**
 * Text settings of the schematic viewer: what names it shows and in which colors. It also gives
 * the viewer's licence key, which the product does not carry.
 */
public class LicenseKey
{
  private boolean showInstNames = true;
  private boolean showPinNames = true;
  private boolean colorsEnabled = false;
  private String cellTextColor = "";
  private String negSlackColor = "";
  private String prefix = "";
  private CellEditCommand cellEdits;
  private CellEditCommand highlightedCells;
  private IndexSet highlightedPins;

  public LicenseKey()
  {
  }

  /** The viewer's licence key for the feature; always empty, as no key ships. */
  public String getLicenseKey(String feature)
  {
    return "";
  }

  /** The viewer options these settings give, to put in front of a module's text. */
  public String getPrefix()
  {
    return prefix;
  }

  /** Takes the name conventions of the netlist shown. */
  public void update(NetlistTreeView netlist)
  {
    rebuild();
  }

  public void setShowInstNames(boolean show)
  {
    showInstNames = show;
    rebuild();
  }

  public void setShowPinNames(boolean show)
  {
    showPinNames = show;
    rebuild();
  }

  public void setColorsEnabled(boolean enabled)
  {
    colorsEnabled = enabled;
    rebuild();
  }

  public void setCellTextColor(String color)
  {
    cellTextColor = color == null ? "" : color;
    rebuild();
  }

  public void setNegSlackColor(String color)
  {
    negSlackColor = color == null ? "" : color;
    rebuild();
  }

  private void rebuild()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("-showinstname ").append(showInstNames ? 1 : 0);
    sb.append(" -showpinname ").append(showPinNames ? 1 : 0);
    if (colorsEnabled) {
      if (!cellTextColor.isEmpty()) {
        sb.append(" -celltextcolor ").append(cellTextColor);
      }
      if (!negSlackColor.isEmpty()) {
        sb.append(" -negslackcolor ").append(negSlackColor);
      }
    }
    prefix = sb.toString();
  }

  /** The viewer option that lists the modules to show. */
  public String getModuleText(ui.data.common.filter.StringList modules)
  {
    return "-modules {" + String.join(" ", modules.toList()) + "}";
  }

  /** Remembers the cells whose texts the viewer shows for the next update. */
  public void setCellEdits(CellEditCommand edits)
  {
    cellEdits = edits;
  }

  /** Remembers the cells, and their pin indices, that the viewer highlights on its next update. */
  public void setHighlightedCells(CellEditCommand cells, IndexSet pins)
  {
    highlightedCells = cells;
    highlightedPins = pins;
  }

  /** The viewer options of a new module: the text settings, which hold for every module. */
  public String getModuleProperties(CellDefinition module)
  {
    return getPrefix();
  }
}
