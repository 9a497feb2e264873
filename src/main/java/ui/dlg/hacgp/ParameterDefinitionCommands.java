/*
 * Forwards edits of a parameter definition to packagerProperties. Each setter gets a long handle
 * for the ParameterDefinition from the ObjectHandles.getHandle overload that matches the
 * argument's declared type, and passes it with the value to the HACGPParameterDefinitionCommands_
 * function of the same name. Strings go through as given. The single StringList setter sends the
 * list's handle, or 0 for null, via getListHandle. No state is held, and no setter here depends on
 * another having run.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.packagerProperties;

/**
 * Command methods for ui.data.coregen.ParameterDefinition
 */
public class ParameterDefinitionCommands {

	/**
	 * As in the bus-definition commands, the identity parts and setVlnv are separate writes, and
	 * nothing in this class keeps them in step.
	 */
	@UiAnnotations.OverrideMarker
	public static void setVendor(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setVendor(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setLibrary(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setLibrary(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setName(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setVersion(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setVersion(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setVlnv(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDisplayName(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setDisplayName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDescription(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setDescription(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Among the scope setters, only this bus-type VLNV one lacks the OverrideMarker annotation;
	 * its mode counterpart just below has it.
	 */
	public static void setScopeBusTypeVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeBusTypeVlnv(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setScopeBusTypeMode(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeBusTypeMode(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Scope can be set by bus type, abstraction type, component type, system tool or a custom
	 * string. This class does not make these exclusive, so calling several scope setters forwards
	 * every one of them.
	 */
	@UiAnnotations.OverrideMarker
	public static void setScopeAbstractionTypeVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeAbstractionTypeVlnv(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setScopeAbstractionTypeMode(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeAbstractionTypeMode(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setScopeComponentTypeVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeComponentTypeVlnv(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The tool names travel as one list handle, and a null list maps to 0 via getListHandle.
	 */
	@UiAnnotations.OverrideMarker
	public static void setScopeSystemTool(ui.data.coregen.ParameterDefinition obj, StringList val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeSystemTool(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	@UiAnnotations.OverrideMarker
	public static void setScopeCustom(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setScopeCustom(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * setXmlFileName, like setExtendsVlnv at the end of the class, carries no OverrideMarker
	 * annotation and forwards its string without a path check.
	 */
	public static void setXmlFileName(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setXmlFileName(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The abstraction-definition reference is forwarded as one string and is not compared here
	 * with the scope abstraction VLNV set earlier.
	 */
	@UiAnnotations.OverrideMarker
	public static void setAbstractionDefinitionRefVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setAbstractionDefinitionRefVlnv(ObjectHandles.getHandle(obj), val);
	}

	public static void setExtendsVlnv(ui.data.coregen.ParameterDefinition obj, java.lang.String val) {
		packagerProperties.HACGPParameterDefinitionCommands_setExtendsVlnv(ObjectHandles.getHandle(obj), val);
	}

}
