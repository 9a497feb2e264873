// Stand-in for the vendor's wizard icon loader: a small working replacement on Swing.
package com.jidesoft.wizard;

import javax.swing.ImageIcon;

import com.jidesoft.icons.IconsFactory;

/**
 * Loads wizard images by resource path.
 */
public final class WizardIconsFactory {

    private WizardIconsFactory() {
    }

    /** The image at a resource path relative to this class's package. */
    public static ImageIcon getImageIcon(String path) {
        return IconsFactory.getImageIcon(WizardIconsFactory.class, path);
    }
}
