// Stand-in for the vendor's editor font chooser panel: a small working replacement on Swing.
package com.jidesoft.editor.settings;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Lets the user pick an editor font: a family combo box and a size spinner. The chosen values
 * are read with {@link #loadData()} and kept with {@link #saveData()}.
 */
public class FontPanel extends JPanel {

    private String fontName = "Monospaced";
    private int fontSize = 12;
    private JComboBox<String> familyCombo;
    private JSpinner sizeSpinner;

    public FontPanel() {
        super(new FlowLayout(FlowLayout.LEADING, 6, 2));
        installComponents();
    }

    /** Builds the family combo box and the size spinner. */
    protected void installComponents() {
        familyCombo = new JComboBox<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 4, 72, 1));
        JLabel family = new JLabel("Font:");
        family.setLabelFor(familyCombo);
        JLabel size = new JLabel("Size:");
        size.setLabelFor(sizeSpinner);
        add(family);
        add(familyCombo);
        add(size);
        add(sizeSpinner);
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /** Shows the kept values in the controls. */
    public void loadData() {
        if (familyCombo != null) {
            familyCombo.setSelectedItem(fontName);
        }
        if (sizeSpinner != null) {
            sizeSpinner.setValue(fontSize);
        }
    }

    /** Keeps the values of the controls. */
    public void saveData() {
        if (familyCombo != null && familyCombo.getSelectedItem() != null) {
            fontName = familyCombo.getSelectedItem().toString();
        }
        if (sizeSpinner != null) {
            fontSize = ((Number) sizeSpinner.getValue()).intValue();
        }
    }
}
