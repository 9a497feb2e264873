/*
 * Shows a popup of the given titled content each time this left-aligned, borderless button is
 * activated.
 */
package ui.utils.hyperlink;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.popup.Popup2;

public class PopupHyperlinkButton extends ToolbarButton
{
    public PopupHyperlinkButton(final String caption, final Resource2 resource, final Popup2.TitledContent theContent)
    {
        super(caption, resource);
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorder(ComponentUtils.createEmptyBorder());
        addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent ae)
            {
                // A new Popup2 is built on every action, with this button as its owner, so each
                // click gets a fresh popup that is focusable and gives focus to its content by
                // default.
                final Popup2 popup = new Popup2(theContent, PopupHyperlinkButton.this);
                popup.setFocusable(true);
                popup.setDefaultFocusComponent(popup.getContent());

                final Object o = ae.getSource();
                final Point location = ((PopupHyperlinkButton)o).getLocationOnScreen();
                // Anchors the popup at the button's on-screen center; a button at screen (100,
                // 200) sized 80x20 anchors it at (140, 210).
                popup.showClamped(location.x + ((PopupHyperlinkButton)o).getWidth() / 2, location.y + ((PopupHyperlinkButton)o).getHeight() / 2);
                popup.cleanup();
            }
        });
    }
}
