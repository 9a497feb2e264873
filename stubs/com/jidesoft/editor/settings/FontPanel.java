// Stand-in for the vendor's editor font chooser panel: a small working replacement on Swing.
package com.jidesoft.editor.settings;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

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

    /**
     * Builds the family combo box and the size spinner. The combo box lists the font families when
     * its list first opens, through a popup listener of its own.
     */
    protected void installComponents() {
        familyCombo = new JComboBox<>(new DefaultComboBoxModel<>(new String[] { fontName }));
        familyCombo.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                Object selected = familyCombo.getSelectedItem();
                familyCombo.setModel(new DefaultComboBoxModel<>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
                familyCombo.setSelectedItem(selected);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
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
            if (((DefaultComboBoxModel<String>) familyCombo.getModel()).getIndexOf(fontName) < 0) {
                familyCombo.addItem(fontName);
            }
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
