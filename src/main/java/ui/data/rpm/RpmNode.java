package ui.data.rpm;

import ui.data.SelectableObject;

/**
 * An object of the RPM tree of a design: an RPM, an RPM group or one of its subgroups.
 */
public interface RpmNode extends SelectableObject
{
}
