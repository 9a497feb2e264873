package ui.utils.swing.button;

import javax.swing.Action;
import javax.swing.SwingConstants;

import ui.frmwork.resource.Resource2;

/**
 * Padded icon button of a button bar that lays its icon and text side by side.
 */
public class HorizontalToggleButton extends PaddedIconButton {

    public HorizontalToggleButton(Action action, Resource2 resource) {
        super(action, resource);
    }

    @Override
    protected void applyOrientation() {
        setOrientation(SwingConstants.HORIZONTAL);
    }
}
