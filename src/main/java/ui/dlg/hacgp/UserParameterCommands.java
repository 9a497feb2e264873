/*
 * Forwards edits of a user parameter to packagerProperties: each setter converts the UserParameter
 * to a long handle with ObjectHandles.getHandle and passes it with the value to the
 * HACGPUserParameterCommands_ function of the same name. Strings, the boolean enablement value and
 * the double order pass through as given. Each StringList setter sends the list's handle, or 0 for
 * a null list, via getListHandle. No state is held here, and no setter requires another to have
 * run first.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.packagerProperties;

/**
 * Command methods for ui.data.coregen.UserParameter
 */
public class UserParameterCommands {

	/**
	 * Config groups, usage, validation lists and pairs, expression arguments and parameter types
	 * are all list-valued. Each crosses as a single handle, so setConfigGroups(obj, null) sends 0.
	 */
	@UiAnnotations.OverrideMarker
	public static void setConfigGroups(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setConfigGroups(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	@UiAnnotations.OverrideMarker
	public static void setDescription(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setDescription(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setDisplayName(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setDisplayName(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Enablement is spread over dependency, presence, resolve type, a boolean value, and a Tcl
	 * expression with its arguments. Each part is written by its own call, with no cross-checks in
	 * this class.
	 */
	@UiAnnotations.OverrideMarker
	public static void setEnablementDependency(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementDependency(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setEnablementPresence(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementPresence(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setEnablementResolveType(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementResolveType(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * This setter is unannotated, unlike the enablement string setters above it.
	 */
	public static void setEnablementValue(ui.data.coregen.UserParameter obj, boolean val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementValue(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setName(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setName(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setIpxactId(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setIpxactId(ObjectHandles.getHandle(obj), val);
	}

	@UiAnnotations.OverrideMarker
	public static void setUsage(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setUsage(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	/**
	 * Order is a double and is forwarded unchanged, so a fractional value such as 2.5 reaches the
	 * callee as is.
	 */
	@UiAnnotations.OverrideMarker
	public static void setOrder(ui.data.coregen.UserParameter obj, double val) {
		packagerProperties.HACGPUserParameterCommands_setOrder(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * The value setters from here through setValueTclExpr carry no OverrideMarker annotation.
	 */
	public static void setValue(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValue(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueBitStringLength(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueBitStringLength(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueFormat(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueFormat(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueResolveType(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueResolveType(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueValidationList(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setValueValidationList(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	/**
	 * Validation pairs arrive as a single StringList rather than as key-value objects, and only
	 * its handle is forwarded.
	 */
	public static void setValueValidationPairs(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setValueValidationPairs(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	/**
	 * The range bounds are strings and are not compared here: a minimum of "10" with a maximum of
	 * "5" are both forwarded as given.
	 */
	public static void setValueValidationRangeMaximum(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueValidationRangeMaximum(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueValidationRangeMinimum(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueValidationRangeMinimum(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueValidationType(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueValidationType(ObjectHandles.getHandle(obj), val);
	}

	public static void setEnablementTclExpr(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementTclExpr(ObjectHandles.getHandle(obj), val);
	}

	public static void setValueTclExpr(ui.data.coregen.UserParameter obj, java.lang.String val) {
		packagerProperties.HACGPUserParameterCommands_setValueTclExpr(ObjectHandles.getHandle(obj), val);
	}

	/**
	 * Each expression's arguments are set separately from the expression string. Nothing here
	 * clears them when setEnablementTclExpr or setValueTclExpr is called again.
	 */
	@UiAnnotations.OverrideMarker
	public static void setEnablementTclExprArguments(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setEnablementTclExprArguments(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	@UiAnnotations.OverrideMarker
	public static void setValueTclExprArguments(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setValueTclExprArguments(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

	/**
	 * This is the last list setter; like the others, it turns a null list into handle 0.
	 */
	@UiAnnotations.OverrideMarker
	public static void setParameterTypes(ui.data.coregen.UserParameter obj, StringList val) {
		packagerProperties.HACGPUserParameterCommands_setParameterTypes(ObjectHandles.getHandle(obj), ObjectHandles.getListHandle(val));
	}

}
