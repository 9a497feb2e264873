/*
 * Sends the name, description and key type of a LicenseFeature to the packager layer. Each is sent
 * by resolving the feature to a handle with ObjectHandles.getHandle and calling one
 * packagerProperties command with the string value; nothing is kept or returned.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.LicenseFeature;
import ui.data.coregen.packagerProperties;

public class LicenseKeyProperties {
    
    @UiAnnotations.OverrideMarker
    public static void setName(LicenseFeature f, String value){
        packagerProperties.HACGPLicenseKeyCommands_setName(ObjectHandles.getHandle(f), value);
    }
    
    public static void setDescription(LicenseFeature f, String value) {
        packagerProperties.HACGPLicenseKeyCommands_setDescription(ObjectHandles.getHandle(f), value);
    }
    
    @UiAnnotations.OverrideMarker
    public static void setKeyType(LicenseFeature f, String value){
        packagerProperties.HACGPLicenseKeyCommands_setKeyType(ObjectHandles.getHandle(f), value);
    }
}
