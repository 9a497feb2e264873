package ui.utils.lnf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The look of the chevron button at the end of command bars: a plain button look, installed
 * under the "ChevronUI" key of the UI defaults.
 */
public class HSyntheticaChevronUI extends BasicButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new HSyntheticaChevronUI();
    }
}
