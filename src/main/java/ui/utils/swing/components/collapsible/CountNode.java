package ui.utils.swing.components.collapsible;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

import ui.utils.swing.components.titled.CardPanel;

/**
 * Collapsible node of a summary: a caption, optionally with an icon, that opens and closes the
 * component below it. Subclasses react to the user's toggle through onToggle.
 */
public class CountNode extends CardPanel {

    public CountNode(String title, JComponent content) {
        this(title, null, content, false, true, false);
    }

    /**
     * @param expanded start open
     * @param wrap indent the content under the caption
     * @param bold show the caption in bold
     */
    public CountNode(String title, Icon icon, JComponent content, boolean expanded, boolean wrap, boolean bold) {
        super(title, content, wrap);
        if (icon != null) {
            getCaption().setIcon(icon);
        }
        getCaption().setFont(getCaption().getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
        setExpanded(expanded);
    }

    @Override
    protected void onCaptionClicked(MouseEvent e) {
        onToggle(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "toggle", e.getWhen(), e.getModifiersEx()), isCollapsed());
    }

    /**
     * The user asked to open (expand true) or close the node; opens or closes it.
     */
    public void onToggle(ActionEvent trigger, boolean expand) {
        setExpanded(expand);
    }
}
