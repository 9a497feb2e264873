/*
 * Forwards edits of a bus definition's fields to packagerProperties: every setter turns the
 * BusDefinition into a long handle with ObjectHandles.getHandle and passes that handle with the
 * new value to the HACGPBusDefinitionCommands_ function of the same name. The class holds no
 * state, and nothing in it ties one setter to another, so each call is one independent forwarded
 * write. String, int and boolean values pass through untouched. A StringList is first reduced to
 * its handle by ObjectHandles.getListHandle, which gives 0 for null.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.packagerProperties;

/**
 * Command methods for ui.data.coregen.BusDefinition
 */
public class BusDefinitionCommands {

	/**
	 * Vendor, library, name and version each have their own setter, and setVlnv takes a single
	 * string. No code here splits that string into the parts or rebuilds it from them, so keeping
	 * the two forms consistent is left to the caller or the callee.
	 */
	@UiAnnotations.OverrideMarker
	public static void setVendor(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setVendor(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLibrary(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setLibrary(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setName(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setVersion(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setVersion(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setVlnv(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setVlnv(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDescription(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setDescription(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The four extends setters and setExtendsVlnv mirror the identity setters above, with the same
	 * lack of splitting or joining between the parts and the whole.
	 */
	@UiAnnotations.OverrideMarker
	public static void setExtendsVendor(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setExtendsVendor(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setExtendsLibrary(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setExtendsLibrary(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setExtendsName(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setExtendsName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setExtendsVersion(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setExtendsVersion(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Unlike its annotated neighbours, this setter carries no OverrideMarker.
	 */
	public static void setExtendsVlnv(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setExtendsVlnv(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The count is forwarded as given and not range-checked here, so 0 or a negative value such as
	 * -1 reaches the callee unchanged; the same holds for setMaxSlaves.
	 */
	@UiAnnotations.OverrideMarker
	public static void setMaxMasters(ui.data.coregen.BusDefinition obj, int val) {
		packagerProperties.HACGPBusDefinitionCommands_setMaxMasters(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setMaxSlaves(ui.data.coregen.BusDefinition obj, int val) {
		packagerProperties.HACGPBusDefinitionCommands_setMaxSlaves(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDirectConnection(ui.data.coregen.BusDefinition obj, boolean val) {
		packagerProperties.HACGPBusDefinitionCommands_setDirectConnection(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setIsAddressable(ui.data.coregen.BusDefinition obj, boolean val) {
		packagerProperties.HACGPBusDefinitionCommands_setIsAddressable(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Only a long handle crosses to the callee: a non-null list contributes list.getHandle(), and
	 * passing null sends 0.
	 */
	@UiAnnotations.OverrideMarker
	public static void setSystemGroupNames(ui.data.coregen.BusDefinition obj, StringList val) {
		packagerProperties.HACGPBusDefinitionCommands_setSystemGroupNames(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	/**
	 * This setter also lacks the OverrideMarker annotation. The file name string is forwarded with
	 * no path check in this class.
	 */
	public static void setXmlFileName(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setXmlFileName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDisplayName(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setDisplayName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDisplayCategory(ui.data.coregen.BusDefinition obj, java.lang.String val) {
		packagerProperties.HACGPBusDefinitionCommands_setDisplayCategory(ObjectHandles.getHandle(obj), val);
	}

}
