/*
 * Applies edits of a port's properties through the packager layer. Each method resolves the Port
 * to a handle with ObjectHandles.getHandle and passes the new value to the matching
 * packagerProperties port command. Related properties are set by separate calls: the driver value
 * with its format, bit-string length, resolve type and dependency; enablement presence, value and
 * dependency; and each size bound with its own dependency, resolve type, format and bit-string
 * length. The class keeps no state, so keeping the members of a group consistent is up to the
 * caller.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.Port;
import ui.data.coregen.packagerProperties;

public class PortProperties {
    
    @UiAnnotations.OverrideMarker
    public static void setBufferType(Port p, String value) {
        packagerProperties.HACGPPortCommands_setBufferType(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDescription(Port p, String off){
        packagerProperties.HACGPPortCommands_setDescription(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDirection(Port p, String off){
        // Direction is free text; no set of allowed values is enforced in this method.
        packagerProperties.HACGPPortCommands_setDirection(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDisplayName(Port p, String off){
        packagerProperties.HACGPPortCommands_setDisplayName(ObjectHandles.getHandle(p), off);
    }
    
    public static void setDriverValue(Port p, String off){
        // Only the value text is sent. Its format, bit-string length, resolve type and dependency
        // are separate calls below, and nothing here requires them in any order.
        packagerProperties.HACGPPortCommands_setDriverValue(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDriverValueFormat(Port p, String value){
        packagerProperties.HACGPPortCommands_setDriverValueFormat(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDriverValueBitStringLength(Port p, String value){
        // The length is a string even though it reads as a count, so it is forwarded without
        // numeric conversion or range check; the size bit-string length setters below behave the
        // same way.
        packagerProperties.HACGPPortCommands_setDriverValueBitStringLength(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDriverValueResolveType(Port p, String off){
        packagerProperties.HACGPPortCommands_setDriverValueResolveType(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDriverValueDependency(Port p, String off){
        packagerProperties.HACGPPortCommands_setDriverValueDependency(ObjectHandles.getHandle(p), off);
    }
    
    public static void setEnablementDependency(Port p, String value) {
        // Sets the dependency text only; the enablement value itself is a boolean set by
        // setEnablementValue and is not derived from this string here.
        packagerProperties.HACGPPortCommands_setEnablementDependency(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setEnablementPresence(Port p, String value){
        packagerProperties.HACGPPortCommands_setEnablementPresence(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setEnablementResolveType(Port p, String value){
        packagerProperties.HACGPPortCommands_setEnablementResolveType(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setEnablementValue(Port p, boolean value){
        packagerProperties.HACGPPortCommands_setEnablementValue(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setEndianness(Port p, String value) {
        packagerProperties.HACGPPortCommands_setEndianness(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSampleRate(Port p, String value) {
        packagerProperties.HACGPPortCommands_setSampleRate(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setLatency(Port p, int latency) {
        // Latency is an int passed without a range check, so zero or negative values reach the
        // command as given.
        packagerProperties.HACGPPortCommands_setLatency(ObjectHandles.getHandle(p), latency);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setName(Port p, String s) {
        packagerProperties.HACGPPortCommands_setName(ObjectHandles.getHandle(p), s);
    }
    
    public static void setSizeLeft(Port p, int off) {
        // The left bound is a fixed int, while setSizeLeftDependency takes a string. Both are sent
        // independently, and this class does not clear one when the other is set.
        packagerProperties.HACGPPortCommands_setSizeLeft(ObjectHandles.getHandle(p), off);
    }
    
    public static void setSizeLeftDependency(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeLeftDependency(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeLeftResolveType(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeLeftResolveType(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeLeftFormatType(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeLeftFormatType(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeLeftBitStringLength(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeLeftBitStringLength(ObjectHandles.getHandle(p), off);
    }
    
    public static void setSizeRight(Port p, int off) {
        // Mirrors setSizeLeft for the other bound. Neither method compares the two, so a left
        // value of 0 with a right value of 7 passes as readily as 7 and 0.
        packagerProperties.HACGPPortCommands_setSizeRight(ObjectHandles.getHandle(p), off);
    }
    
    public static void setSizeRightDependency(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeRightDependency(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeRightResolveType(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeRightResolveType(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeRightFormatType(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeRightFormatType(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setSizeRightBitStringLength(Port p, String off) {
        packagerProperties.HACGPPortCommands_setSizeRightBitStringLength(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setTypeDefinition(Port p, String value) {
        packagerProperties.HACGPPortCommands_setTypeDefinition(ObjectHandles.getHandle(p), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setTypeName(Port p, String off) {
        packagerProperties.HACGPPortCommands_setTypeName(ObjectHandles.getHandle(p), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setViewNameRefs(Port p, StringList value){
        // The view names go through ObjectHandles.getListHandle, the only list conversion in this
        // class.
        packagerProperties.HACGPPortCommands_setViewNameRefs(ObjectHandles.getHandle(p), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setIsVector(Port p, boolean off) {
        // Independent of the size setters: this method does not touch the left or right bounds,
        // and they do not set this flag.
        packagerProperties.HACGPPortCommands_setIsVector(ObjectHandles.getHandle(p), off);
    }
}
