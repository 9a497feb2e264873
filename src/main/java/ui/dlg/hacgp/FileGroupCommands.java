/*
 * Forwards edits of a file group to packagerProperties, with one static setter per property. Each
 * method resolves the FileGroup with ObjectHandles.getHandle and passes that handle and the new
 * value to the matching HACGPFileGroupCommands_ call. StringList values are turned into list
 * handles first. No state is kept and nothing is returned.
 */
package ui.dlg.hacgp;

import ui.UiAnnotations;
import ui.data.coregen.FileGroup;
import ui.data.coregen.packagerProperties;

/**
 * 
 * Static setters that forward file group properties to <code>packagerProperties</code>.
 * 
 *
 */
public class FileGroupCommands {

    @UiAnnotations.OverrideMarker
    public static void setName(FileGroup object, java.lang.String name) {
        packagerProperties.HACGPFileGroupCommands_setName(ObjectHandles.getHandle(object), name);
    }

    @UiAnnotations.OverrideMarker
    public static void setDisplayName(FileGroup object, java.lang.String displayName) {
        packagerProperties.HACGPFileGroupCommands_setDisplayName(ObjectHandles.getHandle(object), displayName);
    }

    @UiAnnotations.OverrideMarker
    public static void setDescription(FileGroup object, java.lang.String description) {
        packagerProperties.HACGPFileGroupCommands_setDescription(ObjectHandles.getHandle(object), description);
    }

    @UiAnnotations.OverrideMarker
    public static void setLanguage(FileGroup object, java.lang.String language) {
        packagerProperties.HACGPFileGroupCommands_setLanguage(ObjectHandles.getHandle(object), language);
    }

    public static void setModelName(FileGroup object, java.lang.String modelName) {
        // The model name is forwarded as is. Nothing here checks it against the language or type
        // set by the other setters.
        packagerProperties.HACGPFileGroupCommands_setModelName(ObjectHandles.getHandle(object), modelName);
    }

    @UiAnnotations.OverrideMarker
    public static void setEnvIds(FileGroup object, ui.data.common.filter.StringList envIds) {

        // The environment ids are sent as one list handle in a single call, as are the
        // dependencies and component subcores below.
        packagerProperties.HACGPFileGroupCommands_setEnvIds(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(envIds));
    }

    @UiAnnotations.OverrideMarker
    public static void setDependency(FileGroup object,
            ui.data.common.filter.StringList dependency) {

        packagerProperties.HACGPFileGroupCommands_setDependency(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(dependency));
    }

    public static void setComponentSubcores(FileGroup object,
            ui.data.common.filter.StringList componentSubcores) {

        packagerProperties.HACGPFileGroupCommands_setComponentSubcores(ObjectHandles.getHandle(object),
                ObjectHandles.getListHandle(componentSubcores));
    }

    @UiAnnotations.OverrideMarker
    public static void setType(FileGroup object, java.lang.String type) {
        // The type is a free string and is not checked against any allowed set before forwarding.
        packagerProperties.HACGPFileGroupCommands_setType(ObjectHandles.getHandle(object), type);
    }

}
