package ui.utils.swing.components;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.PaddedIconButton;

/**
 * {@link JPanel} Wrapper for an {@link PaddedIconButton}
 * 
 */
public class ActionButtonBar extends JPanel {
    /**
     * Primary button associated with the action
     */
    private final PaddedIconButton button;

    /**
     * Primary constructor
     * 
     * @param a
     *            Action to run when button is pressed
     * @param filter
     *            Filter for the button
     */
    public ActionButtonBar (Action a, Resource2 filter) {
        this(null, a, filter);
    }
    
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
    public ActionButtonBar (String text, Action a, Resource2 filter) {
        // Zero gaps, so the only spacing is the border of 1 above and 1 below.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        
        setBorder(ComponentUtils.createEmptyInsetsBorder(1, 0, 1, 0));
        // createButton runs inside the constructor, so overrides cannot rely on subclass fields.
        button = createButton(text, a, filter);
        // The bar starts hidden; callers must call setVisible(true) to show it.
        add(button);

        // Start hidden
        setVisible(false);
    }
    
    /**
     * Creates the button
     */
    protected PaddedIconButton createButton (String text, Action a, Resource2 filter) {
        PaddedIconButton button = new PaddedIconButton(a, filter);
        if (StringUtils2.isNotEmpty(text)) {
            button.setText(text);
        }

        // Keeps the computed width but replaces the height with a fixed scaled value.
        button.setPreferredSize(new Dimension(button.getPreferredSize().width, ComponentUtils.scaleFloat(200)));

        return button;
    }
    
    /**
     * @return the button
     */
    public PaddedIconButton getButton () {
        return button;
    }
}
