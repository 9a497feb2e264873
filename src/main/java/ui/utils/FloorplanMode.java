package ui.utils;

/**
 * The interaction modes of the floorplan and package views beyond selecting and zooming: placing
 * ports, drawing Pblocks, adding nets and creating placement constraints.
 */
public enum FloorplanMode implements LabeledItem {
  PLACE_PORTS_AREA_MODE("Place ports in an area mode"),
  SEQUENTIAL_PLACE_PORTS_MODE("Place ports sequentially mode"),
  PLACE_PORTS_BANK_MODE("Place ports in an I/O bank mode"),
  CREATE_PBLOCK_MODE("Create Pblock mode"),
  SET_PBLOCK_SIZE_MODE("Set Pblock size mode"),
  ADD_PBLOCK_RECT_MODE("Add Pblock rectangle mode"),
  ADD_NETS_MODE("Add nets mode"),
  CREATE_SITE_CONST_MODE("Create site constraint mode"),
  CREATE_BEL_CONST_MODE("Create BEL constraint mode"),
  ASSIGN_INSTANCE_TO_PBLOCK_MODE("Assign instance to Pblock mode");

  private final String label;

  private FloorplanMode(String label) {
    this.label = label;
  }

  @Override
  public String getLabel() {
    return label;
  }

  /** Whether a mode is one of the port placement modes. */
  public static boolean isPlacementMode(LabeledItem mode) {
    return mode == PLACE_PORTS_AREA_MODE || mode == SEQUENTIAL_PLACE_PORTS_MODE || mode == PLACE_PORTS_BANK_MODE;
  }
}
