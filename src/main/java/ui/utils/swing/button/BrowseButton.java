package ui.utils.swing.button;

import ui.frmwork.resource.Resource2;

/**
 * The "..." button beside a field that opens a chooser for its value.
 */
public class BrowseButton extends ResourceJButton {

    public BrowseButton(Resource2 resource) {
        super("...", resource);
    }
}
