/*
 * Forwards edits of an HDL parameter to packagerProperties, with one static setter per property.
 * Every method resolves the HdlParameter with ObjectHandles.getHandle and passes that handle and
 * the new value to the matching HACGPHdlParameterCommands_ call. A StringList argument is first
 * turned into a list handle by ObjectHandles.getListHandle. The class has no fields, so calls
 * share no state here and may come in any order. Values are not validated or converted in this
 * class.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.packagerProperties;

/**
 * 
 * Static setters that forward HDL parameter properties to <code>packagerProperties</code>.
 * 
 *
 */
public class HdlParameterCommands {

    @UiAnnotations.OverrideMarker
    public static void setConfigGroups(HdlParameter object,
            ui.data.common.filter.StringList list) {

        // The config groups are sent together as one list handle, not element by element.
        packagerProperties.HACGPHdlParameterCommands_setConfigGroups(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(list));
    }

    @UiAnnotations.OverrideMarker
    public static void setDataType(HdlParameter object, java.lang.String dataType) {
        // The data type is a plain string. This class does not compare it with the value or value
        // format sent by other setters.
        packagerProperties.HACGPHdlParameterCommands_setDataType(ObjectHandles.getHandle(object), dataType);
    }

    @UiAnnotations.OverrideMarker
    public static void setDescription(HdlParameter object, java.lang.String description) {
        packagerProperties.HACGPHdlParameterCommands_setDescription(ObjectHandles.getHandle(object), description);
    }

    @UiAnnotations.OverrideMarker
    public static void setDisplayName(HdlParameter object, java.lang.String displayName) {
        packagerProperties.HACGPHdlParameterCommands_setDisplayName(ObjectHandles.getHandle(object), displayName);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementDependency(HdlParameter object,
            java.lang.String enablementDependency) {
        packagerProperties.HACGPHdlParameterCommands_setEnablementDependency(ObjectHandles.getHandle(object), enablementDependency);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementPresence(HdlParameter object,
            java.lang.String enablementPresence) {
        packagerProperties.HACGPHdlParameterCommands_setEnablementPresence(ObjectHandles.getHandle(object), enablementPresence);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementResolveType(HdlParameter object,
            java.lang.String enablementResolveType) {
        packagerProperties.HACGPHdlParameterCommands_setEnablementResolveType(ObjectHandles.getHandle(object), enablementResolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementValue(HdlParameter object, boolean enablementValue) {
        // enablementValue is a primitive boolean forwarded unchanged. The related enablement
        // dependency, presence and resolve type are strings sent by the setters above.
        packagerProperties.HACGPHdlParameterCommands_setEnablementValue(ObjectHandles.getHandle(object), enablementValue);
    }

    @UiAnnotations.OverrideMarker
    public static void setName(HdlParameter object, java.lang.String name) {
        packagerProperties.HACGPHdlParameterCommands_setName(ObjectHandles.getHandle(object), name);
    }

    @UiAnnotations.OverrideMarker
    public static void setIpxactId(HdlParameter object, java.lang.String ipxactId) {
        packagerProperties.HACGPHdlParameterCommands_setIpxactId(ObjectHandles.getHandle(object), ipxactId);
    }

    @UiAnnotations.OverrideMarker
    public static void setOrder(HdlParameter object, double order) {
        // order is a double passed as is, so 3.0 stays 3.0. No rounding or range check happens
        // here.
        packagerProperties.HACGPHdlParameterCommands_setOrder(ObjectHandles.getHandle(object), order);
    }

    public static void setValue(HdlParameter object, java.lang.String value) {
        // The value is always a string at this layer. Its bit-string length, dependency, format,
        // resolve type and source each go through separate setters.
        packagerProperties.HACGPHdlParameterCommands_setValue(ObjectHandles.getHandle(object), value);
    }

    public static void setValueBitStringLength(HdlParameter object,
            java.lang.String valueBitStringLength) {
        packagerProperties.HACGPHdlParameterCommands_setValueBitStringLength(ObjectHandles.getHandle(object), valueBitStringLength);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueDependency(HdlParameter object,
            java.lang.String valueDependency) {
        packagerProperties.HACGPHdlParameterCommands_setValueDependency(ObjectHandles.getHandle(object), valueDependency);
    }

    public static void setValueFormat(HdlParameter object, java.lang.String valueFormat) {
        // The format is forwarded on its own, so changing it does not resend or reformat a value
        // already set with setValue.
        packagerProperties.HACGPHdlParameterCommands_setValueFormat(ObjectHandles.getHandle(object), valueFormat);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueResolveType(HdlParameter object,
            java.lang.String valueResolveType) {
        packagerProperties.HACGPHdlParameterCommands_setValueResolveType(ObjectHandles.getHandle(object), valueResolveType);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueSource(HdlParameter object, java.lang.String valueSource) {
        packagerProperties.HACGPHdlParameterCommands_setValueSource(ObjectHandles.getHandle(object), valueSource);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationList(HdlParameter object,
            ui.data.common.filter.StringList valueValidationList) {

        // Each validation setter is an independent call. A list, pairs, range bounds and a
        // validation type can all be sent, and nothing here checks they are consistent.
        packagerProperties.HACGPHdlParameterCommands_setValueValidationList(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueValidationList));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationPairs(HdlParameter object,
            ui.data.common.filter.StringList valueValidationPairs) {
        packagerProperties.HACGPHdlParameterCommands_setValueValidationPairs(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueValidationPairs));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationRangeMaximum(HdlParameter object,
            java.lang.String valueValidationRangeMaximum) {
        // The range maximum is text, so a bound like 255 is passed as the string "255" and is not
        // compared with the minimum here.
        packagerProperties.HACGPHdlParameterCommands_setValueValidationRangeMaximum(ObjectHandles.getHandle(object), valueValidationRangeMaximum);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationRangeMinimum(HdlParameter object,
            java.lang.String valueValidationRangeMinimum) {
        packagerProperties.HACGPHdlParameterCommands_setValueValidationRangeMinimum(ObjectHandles.getHandle(object), valueValidationRangeMinimum);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueValidationType(HdlParameter object,
            java.lang.String valueValidationType) {
        packagerProperties.HACGPHdlParameterCommands_setValueValidationType(ObjectHandles.getHandle(object), valueValidationType);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementTclExpr(HdlParameter object, java.lang.String exprStr) {
        // exprStr is passed through unevaluated. Its argument list is set by
        // setEnablementTclExprArguments in a separate call.
        packagerProperties.HACGPHdlParameterCommands_setEnablementTclExpr(ObjectHandles.getHandle(object), exprStr);
    }

    @UiAnnotations.OverrideMarker
    public static void setValueTclExpr(HdlParameter object, java.lang.String exprStr) {
        // Works like setEnablementTclExpr but for the value expression, whose arguments come from
        // setValueTclExprArguments.
        packagerProperties.HACGPHdlParameterCommands_setValueTclExpr(ObjectHandles.getHandle(object), exprStr);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnablementTclExprArguments(HdlParameter object,
            ui.data.common.filter.StringList enablementTclExprArguments) {

        packagerProperties.HACGPHdlParameterCommands_setEnablementTclExprArguments(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(enablementTclExprArguments));
    }

    @UiAnnotations.OverrideMarker
    public static void setValueTclExprArguments(HdlParameter object,
            ui.data.common.filter.StringList valueTclExprArguments) {

        // Only the list handle from getListHandle is forwarded. It is computed after the object
        // handle because Java evaluates arguments left to right.
        packagerProperties.HACGPHdlParameterCommands_setValueTclExprArguments(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(valueTclExprArguments));
    }

    @UiAnnotations.OverrideMarker
    public static void setParameterTypes(HdlParameter object,
            ui.data.common.filter.StringList parameterTypes) {

        // The parameter types go in one call as a single list handle, the same pattern as the
        // other list setters.
        packagerProperties.HACGPHdlParameterCommands_setParameterTypes(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(parameterTypes));
    }

}
