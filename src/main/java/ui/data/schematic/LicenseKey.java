package ui.data.schematic;

import ui.data.NetlistTreeView;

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
}
