package ui.utils.swing.components;

import java.awt.Dimension;

import javax.swing.Action;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.button.HorizontalToggleButton;
import ui.utils.swing.button.PaddedIconButton;

/**
 * An {@link ActionButtonBar} that provides padding around its left and right
 * sides.
 * 
 * @see ActionButtonBar
 */
public class PaddedActionButtonBar extends ActionButtonBar {

    /**
     * Primary constructor
     * 
     * @param text
     *            Button text, if any
     * @param a
     *            Action to run when button is pressed
     * @param filter
     *            Filter for the button
     */
    public PaddedActionButtonBar (String text, Action a, Resource2 filter) {
        super(text, a, filter);
    }

    @Override
    protected PaddedIconButton createButton (String text, Action a, Resource2 filter) {
        // Runs from the superclass constructor, before this class's own fields are initialised.
        PaddedIconButton button = new HorizontalToggleButton(a, filter);
        if (StringUtils2.isNotEmpty(text)) {
            button.setText(text);
        }

        // Adds 10 pixels of width. Unlike the base class, the preferred height is left as the
        // button computes it.
        button.setPreferredSize(new Dimension(button.getPreferredSize().width + 10, button.getPreferredSize().height));

        return button;
    }
}
