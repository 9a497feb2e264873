package ui.data.metrics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.frmwork.ColorScheme;

/**
 * Wrapper of a native metric specification: what is measured, for which kind of object, the range
 * of its values, and how the values are colored. The colors are bins of the value range; the
 * properties configure the computation and are grouped by category and domain.
 */
public class Metric extends OwnedWrapper implements SelectableObject
{
  public static final int KIND_INSTANCE = 1;
  public static final int KIND_PBLOCK = 2;
  public static final int KIND_TILE = 3;
  public static final int KIND_CLOCK_REGION = 4;
  public static final int KIND_IO_BANK = 5;

  /** The kinds in the order their groups are shown. */
  public static final int KIND_1 = KIND_INSTANCE;
  public static final int KIND_2 = KIND_PBLOCK;
  public static final int KIND_3 = KIND_TILE;
  public static final int KIND_4 = KIND_CLOCK_REGION;
  public static final int KIND_5 = KIND_IO_BANK;

  private static final String[] KIND_NAMES = { "", "Cell", "Pblock", "Tile", "Clock Region", "I/O Bank" };

  private ArrayList<ColorRange> bins = new ArrayList<ColorRange>();
  private List<MetricProperty> properties = new ArrayList<MetricProperty>();

  public Metric(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the metric manager
  }

  /** The name of a kind, "" for unknown kinds. */
  public static String getKindName(int kind)
  {
    return (kind > 0 && kind < KIND_NAMES.length) ? KIND_NAMES[kind] : "";
  }

  public static String kindName(int kind)
  {
    return getKindName(kind);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.METRIC;
  }

  @Override
  public String getTypeName()
  {
    return "Metric";
  }

  @Override
  public String getInfo(boolean details)
  {
    return getDisplayName();
  }

  public int getKind()
  {
    return metmapsi.MMSpec_getObjectKind(handle);
  }

  public String getName()
  {
    return metmapsi.MMSpec_getName(handle);
  }

  public String getDisplayName()
  {
    String name = metmapsi.MMSpec_getDisplayName(handle);
    return (name == null || name.isEmpty()) ? getName() : name;
  }

  public String getUnit()
  {
    String unit = metmapsi.MMSpec_getUnits(handle);
    return unit == null ? "" : unit;
  }

  public String getUnits()
  {
    return getUnit();
  }

  public float getMinValue()
  {
    return metmapsi.MMSpec_getMinValue(handle);
  }

  public float getMaxValue()
  {
    return metmapsi.MMSpec_getMaxValue(handle);
  }

  /** Whether the values are whole levels rather than a continuous range. */
  public boolean isDiscrete()
  {
    return metmapsi.MMSpec_isDiscrete(handle);
  }

  public int getFractionDigits()
  {
    return isDiscrete() ? 0 : 2;
  }

  // ------------------------------------------------------------------ color bins

  /**
   * Fills the bins from the color scheme, one bin per level of the range, shaded from the scheme's
   * low to its high metric color.
   */
  public void applyColorScheme(ColorScheme scheme)
  {
    bins = new ArrayList<ColorRange>();
    int levels = metmapsi.MMSpec_getBinCount(handle);
    float min = getMinValue();
    float max = getMaxValue();
    for (int i = 0; i < levels; i++) {
      float lo = min + (max - min) * i / levels;
      float hi = min + (max - min) * (i + 1) / levels;
      float t = levels > 1 ? (float) i / (levels - 1) : 0;
      Color c = new Color(t, 1 - t, 0);
      bins.add(new ColorRange(lo, hi, c, true));
    }
  }

  public ArrayList<ColorRange> getBins()
  {
    return bins;
  }

  public List<ColorRange> getColorRanges()
  {
    return bins;
  }

  public void setBins(ArrayList<ColorRange> bins)
  {
    this.bins = bins;
  }

  public int getBinCount()
  {
    return bins.size();
  }

  public ColorRange getBin(int index)
  {
    return bins.get(index);
  }

  public Iterator<ColorRange> binIterator()
  {
    return bins.iterator();
  }

  /** The enabled bin that holds the result's value, or null. */
  public ColorRange getRange(MetricResult result)
  {
    for (ColorRange range : bins) {
      if (range.isEnabled() && range.contains(result.getValue())) {
        return range;
      }
    }
    return null;
  }

  // ------------------------------------------------------------------ properties

  public List<MetricProperty> getProperties()
  {
    return properties;
  }

  public void setProperties(List<MetricProperty> properties)
  {
    this.properties = new ArrayList<MetricProperty>(properties);
  }

  /** The categories of the properties, in order of first appearance. */
  public List<String> getCategories()
  {
    List<String> categories = new ArrayList<String>();
    for (MetricProperty p : properties) {
      String c = getCategory(p);
      if (!categories.contains(c)) {
        categories.add(c);
      }
    }
    return categories;
  }

  public String getCategory(MetricProperty property)
  {
    String c = metmapsi.MMSpec_getPropertyCategory(handle, property.getName());
    return (c == null || c.isEmpty()) ? "General" : c;
  }

  public List<String> getDomains()
  {
    List<String> domains = new ArrayList<String>();
    for (MetricProperty p : properties) {
      String d = getDomain(p);
      if (!domains.contains(d)) {
        domains.add(d);
      }
    }
    return Collections.unmodifiableList(domains);
  }

  public String getDomain(MetricProperty property)
  {
    String d = metmapsi.MMSpec_getPropertyDomain(handle, property.getName());
    return d == null ? "" : d;
  }

  @Override
  public String toString()
  {
    return getDisplayName();
  }

  // ------------------------------------------------------------------ stored colors

  private String binsKey()
  {
    return "METRIC_BINS_" + getName();
  }

  /**
   * Takes the bins stored in the scheme; without stored bins, the scheme's defaults. Stored bins
   * are "min,max,rgb,enabled" entries separated by semicolons.
   */
  public void restoreFrom(ColorScheme scheme)
  {
    String stored = scheme.getString(binsKey(), "");
    if (stored.isEmpty()) {
      applyColorScheme(scheme);
      return;
    }
    ArrayList<ColorRange> restored = new ArrayList<ColorRange>();
    for (String entry : stored.split(";")) {
      String[] f = entry.split(",");
      if (f.length == 4) {
        try {
          restored.add(new ColorRange(Float.parseFloat(f[0]), Float.parseFloat(f[1]),
              new Color(Integer.parseInt(f[2]), true), Boolean.parseBoolean(f[3])));
        } catch (NumberFormatException e) {
          // a damaged entry is skipped
        }
      }
    }
    bins = restored;
  }

  /** Sets the bins to the scheme's defaults and stores them there. */
  public void applyTo(ColorScheme scheme)
  {
    applyColorScheme(scheme);
    storeTo(scheme);
  }

  /** Stores the bins in the scheme. */
  public void storeTo(ColorScheme scheme)
  {
    StringBuilder sb = new StringBuilder();
    for (ColorRange r : bins) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      sb.append(r.getMin()).append(',').append(r.getMax()).append(',').append(r.getColor().getRGB()).append(',')
          .append(r.isEnabled());
    }
    scheme.setString(binsKey(), sb.toString());
  }
}
