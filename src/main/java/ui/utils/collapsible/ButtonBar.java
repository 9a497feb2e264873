/*
 * Builds a horizontal strip of buttons with a stretchable glue as its first child, so the buttons
 * added later sit against the right edge. The add, insert and remove methods act on the inner
 * panel, where the glue keeps child index 0.
 */
package ui.utils.collapsible;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.NullPanel;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/** Buttons to be added to e.g. a dashboard */
public class ButtonBar extends NullPanel {

	private JPanel buttonPanel;

	public ButtonBar() {
		setLayout(new BorderLayout());

		buttonPanel = new NullPanel();

		// Components in the row are laid out along the X axis with a 3-pixel gap between them.
		buttonPanel.setLayout(new JideBoxLayout(buttonPanel, BoxLayout.X_AXIS, 3));
		// VARY gives this glue all spare width, which pushes the later buttons to the right.
		buttonPanel.add(Box.createGlue(), JideBoxLayout.VARY);
		add(buttonPanel, BorderLayout.CENTER);

		setBackground(ThemeColors.getBackgroundColor());
		setBorder(ComponentUtils.createEmptyInsetsBorder(5, 7, 5, 0));
	}

	public void addButton(AbstractButton button) {
		buttonPanel.add(button);
	}

	/**
	 * The index counts the glue as child 0, so index 0 puts the button to the left of the glue.
	 */
	public void insertButton(AbstractButton button, int index) {
		buttonPanel.add(button, index);
	}

	public void removeButton(AbstractButton button) {
		buttonPanel.remove(button);
	}

	/**
	 * The index counts the glue as child 0.
	 */
	public void removeButtonAt(int index) {
		buttonPanel.remove(index);
	}
}
