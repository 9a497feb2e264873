package ui.frmwork;

/**
 * The interaction modes of the device and package views, set by the mode toggles through
 * setMode and read back through getPrimaryMode. Views that take these modes implement this
 * interface. The constants are also the modes that ui.utils.FloorplanMode names.
 */
public interface ShimTile {
	public static final int ADD_NETS_MODE = 1;
	public static final int ADD_PBLOCK_RECT_MODE = 2;
	public static final int CREATE_PBLOCK_MODE = 3;
	public static final int SET_PBLOCK_SIZE_MODE = 4;
	public static final int PLACE_PORTS_AREA_MODE = 5;
	public static final int PLACE_PORTS_BANK_MODE = 6;
	public static final int SEQUENTIAL_PLACE_PORTS_MODE = 7;
	public static final int ASSIGN_INSTANCE_TO_PBLOCK_MODE = 8;
	public static final int CREATE_BEL_CONST_MODE = 9;
	public static final int CREATE_SITE_CONST_MODE = 10;
}
