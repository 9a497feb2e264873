/*
 * Forwards edits of a packaged file entry to the packager layer. Each method resolves the File2 to
 * a handle with ObjectHandles.getHandle and calls the matching packagerProperties file command
 * with the value. Single values go as strings or a boolean, while multi-valued properties such as
 * the type, dependency and used-in lists are first converted with ObjectHandles.getListHandle.
 * Nothing is stored or returned, and the methods do not depend on each other's order.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.common.filter.StringList;
import ui.data.coregen.File2;
import ui.data.coregen.packagerProperties;

public class FileProperties {
    
    @UiAnnotations.OverrideMarker
    public static void setName(File2 x, String s) {
        packagerProperties.HACGPFileCommands_setName(ObjectHandles.getHandle(x), s);
    }
    
    public static void setLibraryName(File2 x, String s) {
        packagerProperties.HACGPFileCommands_setLibraryName(ObjectHandles.getHandle(x), s);
    }
    
    public static void setType(File2 x, StringList value) {
        // Type is a list rather than one string, so several entries can be given in one call; the
        // list becomes a handle before the command sees it.
        packagerProperties.HACGPFileCommands_setType(ObjectHandles.getHandle(x), ObjectHandles.getListHandle(value));
    }
    
    public static void setDescription(File2 x, String s) {
        packagerProperties.HACGPFileCommands_setDescription(ObjectHandles.getHandle(x), s);
    }
    
    public static void setIsInclude(File2 x, boolean value) {
        packagerProperties.HACGPFileCommands_setIsInclude(ObjectHandles.getHandle(x), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setDependency(File2 f, StringList value){
        packagerProperties.HACGPFileCommands_setDependency(ObjectHandles.getHandle(f), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setExportedNames(File2 f, StringList value){
        packagerProperties.HACGPFileCommands_setExportedNames(ObjectHandles.getHandle(f), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setProcessingOrder(File2 f, String off){
        // The order is passed as text, not a number, and nothing here parses it.
        packagerProperties.HACGPFileCommands_setProcessingOrder(ObjectHandles.getHandle(f), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setUsedIn(File2 f, StringList value){
        packagerProperties.HACGPFileCommands_setUsedIn(ObjectHandles.getHandle(f), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setScopedToRef(File2 f, String off){
        // The reference is a single string while the cell scope set by setScopedToCells is a list;
        // each goes to its own command and neither clears the other here.
        packagerProperties.HACGPFileCommands_setScopedToRef(ObjectHandles.getHandle(f), off);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setScopedToCells(File2 f, StringList value){
        packagerProperties.HACGPFileCommands_setScopedToCells(ObjectHandles.getHandle(f), ObjectHandles.getListHandle(value));
    }
    
    @UiAnnotations.OverrideMarker
    public static void setXguiVersion(File2 f, String value) {
        packagerProperties.HACGPFileCommands_setXguiVersion(ObjectHandles.getHandle(f), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setFileGroupName(File2 file, String value){
        packagerProperties.HACGPFileCommands_setFileGroupName(ObjectHandles.getHandle(file), value);
    }
}
