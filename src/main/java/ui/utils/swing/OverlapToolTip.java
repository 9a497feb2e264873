package ui.utils.swing;

import javax.swing.JToolTip;

/**
 * Tool tip that is painted by the "HOverlapToolTipUI" delegate.
 */
public class OverlapToolTip extends JToolTip {
	/**
	 * UIManager looks up the delegate under this key.
	 */
	@Override
	public String getUIClassID() {
		return "HOverlapToolTipUI";
	}
}
