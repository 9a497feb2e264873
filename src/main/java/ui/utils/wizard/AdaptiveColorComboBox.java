package ui.utils.wizard;
import ui.utils.hints.ColorIcon;

import com.jidesoft.combobox.ColorExComboBox;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Color combo box whose color icon adapts its width to the renderer component: a golden-ratio width of the height when
 * the color value is shown, the full component width otherwise.
 */
public class AdaptiveColorComboBox extends ColorExComboBox {
	public AdaptiveColorComboBox() {
	}

	public AdaptiveColorComboBox(int columns) {
		super(columns);
	};

	@Override
	public void customizeRendererComponent(Component r, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// If there is no color icon yet, install the adaptive one
		if (r instanceof JLabel) {
			// Installed once, and only for JLabel renderers; an icon already set is kept.
			if (_colorIcon == null) {
				_colorIcon = this.new AdaptiveColorIcon();
			}
		}
		super.customizeRendererComponent(r, value, index, isSelected, cellHasFocus);
	}

	/**
	 * Color icon that adapts its width to the renderer component.
	 */
	public class AdaptiveColorIcon extends ColorIcon {
		private int w;

		public AdaptiveColorIcon() {
			super();
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (AdaptiveColorComboBox.this.isColorIconVisible()) {
				int h = c.getHeight();
				int spacing = (h > 18 ? 2 : 1);
				// Example: h = 20 gives spacing 2 and w = (int) 32.36 - 4 = 28; h = 16 gives
				// spacing 1 and w = 25 - 2 = 23.
				w = (AdaptiveColorComboBox.this.isColorValueVisible() ? (int) (h * 1.618) : c.getWidth());
				w -= 2 * spacing;
			}
			super.paintIcon(c, g, x, y);
		}

		@Override
		public int getIconWidth() {
			// w stays 0 until the first visible paint, and the width is never below the base
			// icon's width.
			return Math.max(super.getIconWidth(), w);
		}

	}

}
