/*
 * Forwards edits of a bus parameter to packagerProperties through one static setter per property.
 * Every method resolves the BusParameter to a handle with ObjectHandles.getHandle and hands it,
 * with the new value, to the matching HACGPBusParameterCommands_ call. StringList arguments are
 * first replaced by the handle from ObjectHandles.getListHandle. The class has no fields, so
 * nothing carries over between calls and any call order is accepted here. Values are neither
 * checked nor converted in this class.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.BusParameter;
import ui.data.coregen.packagerProperties;

/**
 * 
 * Static setters that forward bus parameter properties to <code>packagerProperties</code>.
 * 
 *
 */
public class BusParameterCommands {

    @UiAnnotations.OverrideMarker
    public static void setConfigGroups(BusParameter object,
            ui.data.common.filter.StringList list) {

        // The config groups go out in a single call as one list handle; there is no per-element
        // loop here.
        packagerProperties.HACGPBusParameterCommands_setConfigGroups(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(list));
    }

    public static void setDescription(BusParameter object, java.lang.String description) {
        packagerProperties.HACGPBusParameterCommands_setDescription(ObjectHandles.getHandle(object), description);
    }

    @UiAnnotations.OverrideMarker
    public static void setDisplayName(BusParameter object, java.lang.String displayName) {
        packagerProperties.HACGPBusParameterCommands_setDisplayName(ObjectHandles.getHandle(object), displayName);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementDependency(BusParameter object,
            java.lang.String enablementDependency) {
        // The dependency is a plain string forwarded unchanged. This class does not evaluate it or
        // check it against the presence and resolve type set by the neighbouring setters.
        packagerProperties.HACGPBusParameterCommands_setEnablementDependency(ObjectHandles.getHandle(object), enablementDependency);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementPresence(BusParameter object, java.lang.String enablementPresence) {
        packagerProperties.HACGPBusParameterCommands_setEnablementPresence(ObjectHandles.getHandle(object), enablementPresence);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementResolveType(BusParameter object,
            java.lang.String enablementResolveType) {
        packagerProperties.HACGPBusParameterCommands_setEnablementResolveType(ObjectHandles.getHandle(object), enablementResolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementValue(BusParameter object, boolean enablementValue) {
        // enablementValue is a primitive boolean passed as is. The enablement dependency, presence
        // and resolve type above are strings sent by their own calls.
        packagerProperties.HACGPBusParameterCommands_setEnablementValue(ObjectHandles.getHandle(object), enablementValue);
    }

    public static void setName(BusParameter object, java.lang.String name) {
        packagerProperties.HACGPBusParameterCommands_setName(ObjectHandles.getHandle(object), name);
    }

    @UiAnnotations.OverrideMarker
    public static void setIpxactId(BusParameter object, java.lang.String ipxactId) {
        // The id string is forwarded without any uniqueness or format check in this class.
        packagerProperties.HACGPBusParameterCommands_setIpxactId(ObjectHandles.getHandle(object), ipxactId);
    }

    @UiAnnotations.OverrideMarker
    public static void setUsage(BusParameter object, ui.data.common.filter.StringList usage) {

        packagerProperties.HACGPBusParameterCommands_setUsage(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(usage));
    }

    @UiAnnotations.OverrideMarker
    public static void setOrder(BusParameter object, double order) {
        // order is a double passed unchanged, so 2.5 arrives as 2.5. Nothing here rounds it or
        // checks its range.
        packagerProperties.HACGPBusParameterCommands_setOrder(ObjectHandles.getHandle(object), order);
    }

    @UiAnnotations.OverrideMarker
    public static void setValue(BusParameter object, java.lang.String value) {
        // The value is a string whatever the parameter's type. Its bit-string length, dependency,
        // format, resolve type and source are each sent by a separate setter below.
        packagerProperties.HACGPBusParameterCommands_setValue(ObjectHandles.getHandle(object), value);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueBitStringLength(BusParameter object,
            java.lang.String valueBitStringLength) {
        packagerProperties.HACGPBusParameterCommands_setValueBitStringLength(ObjectHandles.getHandle(object), valueBitStringLength);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueDependency(BusParameter object,
            java.lang.String valueDependency) {
        packagerProperties.HACGPBusParameterCommands_setValueDependency(ObjectHandles.getHandle(object), valueDependency);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueFormat(BusParameter object, java.lang.String valueFormat) {
        packagerProperties.HACGPBusParameterCommands_setValueFormat(ObjectHandles.getHandle(object), valueFormat);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueResolveType(BusParameter object,
            java.lang.String valueResolveType) {
        packagerProperties.HACGPBusParameterCommands_setValueResolveType(ObjectHandles.getHandle(object), valueResolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueSource(BusParameter object, java.lang.String valueSource) {
        packagerProperties.HACGPBusParameterCommands_setValueSource(ObjectHandles.getHandle(object), valueSource);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationList(BusParameter object,
            ui.data.common.filter.StringList valueValidationList) {

        // The validation list, pairs, range bounds and validation type are all separate calls.
        // This class does not check that a minimum lies below a maximum, or that the type matches
        // whichever of them was set.
        packagerProperties.HACGPBusParameterCommands_setValueValidationList(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueValidationList));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationPairs(BusParameter object,
            ui.data.common.filter.StringList valueValidationPairs) {
        // The pairs go as one list handle, the same way as the validation list above. How the
        // entries are paired is not decided in this class.
        packagerProperties.HACGPBusParameterCommands_setValueValidationPairs(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueValidationPairs));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationRangeMaximum(BusParameter object,
            java.lang.String valueValidationRangeMaximum) {
        packagerProperties.HACGPBusParameterCommands_setValueValidationRangeMaximum(ObjectHandles.getHandle(object), valueValidationRangeMaximum);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationRangeMinimum(BusParameter object,
            java.lang.String valueValidationRangeMinimum) {
        packagerProperties.HACGPBusParameterCommands_setValueValidationRangeMinimum(ObjectHandles.getHandle(object), valueValidationRangeMinimum);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationType(BusParameter object,
            java.lang.String valueValidationType) {
        packagerProperties.HACGPBusParameterCommands_setValueValidationType(ObjectHandles.getHandle(object), valueValidationType);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementTclExpr(BusParameter object,
            java.lang.String enablementTclExpr) {
        // The expression text is forwarded as given, without being evaluated here. Its arguments
        // are sent by a separate call, setEnablementTclExprArguments.
        packagerProperties.HACGPBusParameterCommands_setEnablementTclExpr(ObjectHandles.getHandle(object), enablementTclExpr);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueTclExpr(BusParameter object, java.lang.String valueTclExpr) {
        packagerProperties.HACGPBusParameterCommands_setValueTclExpr(ObjectHandles.getHandle(object), valueTclExpr);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementTclExprArguments(BusParameter object,
            ui.data.common.filter.StringList enablementTclExprArguments) {

        packagerProperties.HACGPBusParameterCommands_setEnablementTclExprArguments(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(enablementTclExprArguments));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueTclExprArguments(BusParameter object,
            ui.data.common.filter.StringList valueTclExprArguments) {

        // Mirrors setEnablementTclExprArguments but for the value expression. Both pass only the
        // list handle, not the StringList.
        packagerProperties.HACGPBusParameterCommands_setValueTclExprArguments(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueTclExprArguments));
    }

    @UiAnnotations.OverrideMarker
    public static void setParameterTypes(BusParameter object,
            ui.data.common.filter.StringList parameterTypes) {

        // As in the other list setters, the object handle is computed before the list handle
        // because Java evaluates arguments left to right.
        packagerProperties.HACGPBusParameterCommands_setParameterTypes(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(parameterTypes));
    }

}
