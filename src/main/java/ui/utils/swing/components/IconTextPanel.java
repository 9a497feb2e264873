/*
 * Shows an icon pinned to the top left beside a multi-line label, both transparent, with the text,
 * icon and foreground colour exposed through setters.
 */
package ui.utils.swing.components;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;

public class IconTextPanel extends JPanel {

	private final MultilineBindingLabel textField;	
	private final RecordableLabel iconLabel;

	public IconTextPanel(Icon icon, String text) {

        iconLabel = new RecordableLabel(icon);
        // Top alignment and the 2-pixel top inset keep the icon at the top when the text spans
        // several lines.
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setOpaque(false);
        iconLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0));
        
        textField = new MultilineBindingLabel(text);
        textField.setOpaque(false);

        setLayout(new BorderLayout(3, 5));
        add(iconLabel, BorderLayout.LINE_START);
        add(textField, BorderLayout.CENTER);
        setOpaque(false);
	}
	
	@Override
	public void setForeground(Color fg) {
		// Swing installs default colours through setForeground while the super constructor runs,
		// before textField is assigned, so the null check is needed there.
		super.setForeground(fg);
        if (textField != null) {
            textField.setForeground(fg);
        }
    }
	
    public void setText(String text) {
        if (textField != null) {
            textField.setText(text);
        }
    }

    public String getText() {
        return (textField != null) ? textField.getText() : null;
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }
}
