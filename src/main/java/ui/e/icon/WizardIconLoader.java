/*
 * Loads a wizard icon through the JIDE icon factory and returns null, rather than passing on an
 * exception, when loading throws.
 */
package ui.e.icon;

import com.jidesoft.wizard.WizardIconsFactory;

import javax.swing.ImageIcon;

public class WizardIconLoader {
    public static ImageIcon loadIcon(String path) {
        try {
            return WizardIconsFactory.getImageIcon(path);
        }
        catch (Exception e) {
            return null;
        }
    }

}
