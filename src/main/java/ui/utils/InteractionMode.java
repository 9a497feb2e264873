/*
 * Enumerates the interaction modes, each carrying a display label returned through LabeledItem;
 * fromName maps an exact constant name to its mode.
 */
package ui.utils;

public enum InteractionMode implements LabeledItem {
  SELECT_MODE("Select mode"),
  SELECT_AREA_MODE("Select objects in the area mode"),
  ZOOM_AREA_MODE("Zoom to area mode"),
  MULTI_MODE("Multi mode");

  public static InteractionMode fromName(String str) {
    return Enum.valueOf(InteractionMode.class, str);
  }

  private String label;

  private InteractionMode(String label) {
    this.label=label;
  }

  @Override
  public String getLabel() {
    return label;
  }
}
