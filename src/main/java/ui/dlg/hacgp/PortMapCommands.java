/*
 * Forwards edits of one port-map entry to packagerProperties: each setter converts the PortMap to
 * a long handle with ObjectHandles.getHandle and passes it with the value to the
 * HACGPPortMapCommands_ function of the same name. The logical side and the physical side have
 * parallel setter groups. Each group has a name, a left and a right bound with their own
 * dependency, resolve-type, format-type and bit-string-length strings, and a vector flag. The
 * class keeps no state and enforces no order between these writes.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.packagerProperties;

/**
 * Command methods for ui.data.coregen.PortMap
 */
public class PortMapCommands {

	@UiAnnotations.OverrideMarker
	public static void setLogicalName(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalName(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * This is the only setter in this class without the OverrideMarker annotation.
	 */
	public static void setPhysicalName(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalName(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Bounds are plain ints forwarded unchanged, and left is not compared with right. For example,
	 * left 7 with right 0 and left 0 with right 7 both reach the callee exactly as given.
	 */
	@UiAnnotations.OverrideMarker
	public static void setLogicalLeft(ui.data.coregen.PortMap obj, int val) {
		packagerProperties.HACGPPortMapCommands_setLogicalLeft(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * A bound's dependency, resolve-type, format-type and bit-string-length strings are written by
	 * separate calls. Nothing here checks them against the int set by setLogicalLeft.
	 */
	@UiAnnotations.OverrideMarker
	public static void setLogicalLeftDependency(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalLeftDependency(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalLeftResolveType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalLeftResolveType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalLeftFormatType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalLeftFormatType(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The bit-string length is passed as a string rather than an int, so a value such as "8" is
	 * forwarded as text without being parsed.
	 */
	@UiAnnotations.OverrideMarker
	public static void setLogicalLeftBitStringLength(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalLeftBitStringLength(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalRight(ui.data.coregen.PortMap obj, int val) {
		packagerProperties.HACGPPortMapCommands_setLogicalRight(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalRightDependency(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalRightDependency(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalRightResolveType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalRightResolveType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalRightFormatType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalRightFormatType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLogicalRightBitStringLength(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setLogicalRightBitStringLength(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The vector flag is set on its own and is not derived from the bounds: setting left 3 and
	 * right 0 does not make it true.
	 */
	@UiAnnotations.OverrideMarker
	public static void setIsLogicalVector(ui.data.coregen.PortMap obj, boolean val) {
		packagerProperties.HACGPPortMapCommands_setIsLogicalVector(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The physical group repeats the logical one field for field and writes through the same
	 * PortMap handle.
	 */
	@UiAnnotations.OverrideMarker
	public static void setPhysicalLeft(ui.data.coregen.PortMap obj, int val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalLeft(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalLeftDependency(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalLeftDependency(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalLeftResolveType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalLeftResolveType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalLeftFormatType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalLeftFormatType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalLeftBitStringLength(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalLeftBitStringLength(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalRight(ui.data.coregen.PortMap obj, int val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalRight(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalRightDependency(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalRightDependency(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalRightResolveType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalRightResolveType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalRightFormatType(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalRightFormatType(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setPhysicalRightBitStringLength(ui.data.coregen.PortMap obj, java.lang.String val) {
		packagerProperties.HACGPPortMapCommands_setPhysicalRightBitStringLength(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Like the logical flag, this is independent of the physical bounds and of anything set on the
	 * logical side.
	 */
	@UiAnnotations.OverrideMarker
	public static void setIsPhysicalVector(ui.data.coregen.PortMap obj, boolean val) {
		packagerProperties.HACGPPortMapCommands_setIsPhysicalVector(ObjectHandles.getHandle(obj), val);
	}

}
