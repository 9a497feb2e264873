/*
 * Marker base type for platform setup rows; adds nothing to TreeRow.
 */
package ui.views.systembuilder.platform;

import ui.utils.table.TreeRow;

public abstract class AbstractPlatformSetupView extends TreeRow {
}
