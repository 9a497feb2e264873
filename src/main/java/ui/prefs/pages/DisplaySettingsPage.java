/*
 * Options page with a "Scaling" section, built only when the environment is not headless, and a
 * "Spacing" section for display density. Every widget change goes through `updateListener`, which
 * rebuilds the secondary font through the owner and enables Apply. `save` compares the widget
 * state with the static values in `ColorScheme`, writes any differences and, if something changed,
 * queues a message asking for a restart. `resetValues` reloads the widgets from those same static
 * values.
 */
package ui.prefs.pages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.pdm.menu.resource.PdmResource;
import ui.prefs.base.SettingsPage;
import ui.settings.dialog.OptionsDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;

/**
 * Options page for display scaling and density.
 */
public class DisplaySettingsPage extends SettingsPage {

    public static final String TITLE = "Display";
    private transient ColorScheme displaySettings = ColorScheme.getInstance();

    /**
     * Shared by both scaling radios, the scale combo and the density combo. It recreates Font2
     * from its current name, style and size through `owner.createFont`, stores the result back,
     * and marks the page changed.
     */
    private transient ActionListener updateListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Font f2 = owner.createFont(getDisplaySettings().getFont2().getName(), getDisplaySettings().getFont2().getStyle(), getDisplaySettings().getFont2().getSize());
            getDisplaySettings().setFont2(f2);
            notifyHostChanged();
        }
    };

    public DisplaySettingsPage(OptionsDialog o) {
        super(o, TITLE);
    }


    /**
     * Reads the `ColorScheme` from the owner's app context.
     */
    protected ColorScheme getDisplaySettings() {
        return owner.getAppContext();
    }


    @Override
    protected void buildContent() {
        StatisticsTablePanel p = new StatisticsTablePanel();

        p.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
        FormPanel f = p.getTable();

        // Rows are counted, so in a headless run the density panel takes row 0.
        int row = 0;

        JPanel js = null;
        if (AppEnvironment.isNotHeadless()) {
            js = this.createScalingPanel();
            f.addComponentRow(0, row++, js, true);
        }

        JPanel ds = this.createDensityPanel();
        f.addComponentRow(0, row++, ds, true);

        // Assigned before `installLayoutWrapper` so the wrapper is installed on the panel that
        // `buildLayout` will place.
        contentPanel = p;
        ComponentUtils.installLayoutWrapper(contentPanel);
    }


    /**
     * These three stay null when the scaling panel is not built, so `save` and `resetValues` check
     * them before use.
     */
    private ResourceRadioButton osScalingRadio;
    private ResourceRadioButton userScaleRadio;
    private ResourceComboBox scaleCombo;


    private JPanel createScalingPanel() {
        FormPanel p = new TitledPanel("Scaling");

        int row = 0;

        ButtonGroup bg = new ButtonGroup();
        // The stored mode and the OS DPI scale are read once to label and preselect the radios;
        // for example, an OS scale of 125 shows "(125%)".
        int sc_mode = ColorScheme.getScaleMode();
        int os_scale = ComponentUtils.getDpiScale();
        // scale mode 2 follows the OS font scaling, 3 uses the user defined factor
        ResourceRadioButton osScale = osScalingRadio = p.addRadioButton(0, row++, "Use OS font scaling (" + os_scale + "%)", PdmResource.PdmSettingsDisplayPage_USE_OS_FONT_SCALING, bg, true, sc_mode == 2, false);
        osScale.addActionListener(updateListener);

        JPanel v = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        // Added to the same `ButtonGroup` as the OS radio, so selecting either one clears the
        // other.
        ResourceRadioButton userDefScale = userScaleRadio = new ResourceRadioButton("User defined:", (sc_mode == 3), PdmResource.PdmSettingsDisplayPage_USER_DEFINED);
        userDefScale.addActionListener(updateListener);
        bg.add(userDefScale);
        v.add(userDefScale);

        ResourceComboBox scaleBox = scaleCombo = new ResourceComboBox("User defined scale factor", ColorScheme.integerList.toArray(), PdmResource.PdmSettingsDisplayPage_USER_DEFINED_SCALE_FACTOR);
        v.add(scaleBox);
        // Sizes the editor to the width of "10000 %" so wide percentages fit.
        scaleBox.getEditor().getEditorComponent().setPreferredSize(new JLabel("10000 %").getPreferredSize());
        // The combo starts on the stored user scale and is enabled only when mode 3 is active.
        scaleBox.setSelectedItem(ColorScheme.getUserScale());
        scaleBox.setEnabled(sc_mode == 3);
        scaleBox.addActionListener(updateListener);
        // Wraps the existing renderer and only appends " %" to its text, so an item 150 is shown
        // as "150 %" with the original look.
        final ListCellRenderer r = scaleBox.getRenderer();
        scaleBox.setRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel c = (JLabel) r.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                c.setText(c.getText() + " %");
                return c;
            }
        });
        p.placeComponentX(0, row, 2, GridBagConstraints.WEST, 0, 1.0, v);
        // Keeps the combo enabled exactly while the user-defined radio is selected.
        ActionListener _lst = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scaleCombo.setEnabled(userScaleRadio.isSelected());
            }
        };
        osScale.addActionListener(_lst);
        userDefScale.addActionListener(_lst);

        return p;
    }


    private ResourceComboBox densityCombo;


    private JPanel createDensityPanel() {
        FormPanel p = new TitledPanel("Spacing");

        int r = 0;

        java.util.List<String> fontDensityValues = new ArrayList<>();
        fontDensityValues.add("Comfortable");
        fontDensityValues.add("Compact");

        // Preselects the stored density string from the two choices listed above.
        densityCombo = p.addComboBoxWithLabel(0, r++, "Display density:", PdmResource.PdmSettingsDisplayPage_DISPLAY_DENSITY, fontDensityValues.iterator(), false, false);
        densityCombo.setSelectedItem(ColorScheme.getDisplayDensity());
        densityCombo.addActionListener(updateListener);

        p.addEmptyRow(1, r);

        return p;
    }


    @Override
    protected String getDescription() {
        return "Specify display settings";
    }


    public void focusDefaultComponent() {
        if (this.focusComponent != null) {
            this.focusComponent.requestFocusInWindow();
        }
    }

    protected ResourceSpinner focusComponent;


    /**
     * Returns 3 only when the user-defined radio exists and is selected; otherwise it returns 2,
     * including in headless runs where no radios exist.
     */
    public int getScaleMode() {
        int mode = 2;
        if (userScaleRadio != null && userScaleRadio.isSelected()) mode = 3;
        return mode;
    }


    /**
     * @return the user defined scale in percent, or 100 if none is selected or it can't be parsed
     */
    public int getUserScalePercent() {
        int percent = 100;
        if (getScaleMode() == 3) {
            try {
                String p = scaleCombo.getSelectedText();
                // Example: text "150" yields 150. Non-numeric text, and a null text (which
                // `Integer.valueOf` also rejects with `NumberFormatException`), leave the result
                // at 100.
                percent = Integer.valueOf(p);
            } catch (NumberFormatException e) {
            }
        }
        return percent;
    }


    /**
     * Stores the scale settings.
     *
     * @return true if they differ from the stored ones
     */
    private boolean applyScaleSettings() {
        boolean scaleChanged = false;
        // Both guards must pass; in a headless run nothing is written and false is returned.
        if (AppEnvironment.isNotHeadless()) if (osScalingRadio != null && scaleCombo != null) {
            int mode = getScaleMode();
            // The mode is written every time, but only a difference from the stored mode sets the
            // flag.
            scaleChanged = (mode != ColorScheme.getScaleMode());
            ColorScheme.setScaleMode(mode);
            // The user scale is compared and written only in mode 3. Example: stored mode 3 at 100
            // with 150 now selected sets the flag and stores 150.
            if (mode == 3) {
                int percent = getUserScalePercent();
                if (percent != ColorScheme.getUserScale()) {
                    scaleChanged = true;
                    ColorScheme.setUserScale(percent);
                }
            }
        }
        return scaleChanged;
    }


    public void refreshScaling() {
        if (AppEnvironment.isPdmMode()) {
        }
    }


    @Override
    public boolean save() {

        boolean scaleChanged = this.applyScaleSettings();

        // The density combo is always built, so it is read without a null check; a different value
        // is stored and counts as a change.
        String d = densityCombo.getSelectedText();
        if (!d.equals(ColorScheme.getDisplayDensity())) {
            ColorScheme.setDisplayDensity(d);
            scaleChanged = true;
        }

        // One restart notice is queued for any scale or density change. `save` returns true
        // whatever was written.
        if (scaleChanged) {
            String productName = AppEnvironment.getProductName();
            HOptionPane.showMessageLater(this, "For new display settings to take effect, please save your work and restart " + productName, productName + " Options",
                    JOptionPane.INFORMATION_MESSAGE, true);
        }


        return true;
    }


    @Override
    public void resetValues() {
        // If the stored mode is neither 2 nor 3, neither radio is touched, but the combo is still
        // reset and disabled.
        if (osScalingRadio != null && userScaleRadio != null && scaleCombo != null) {
            int sc_mode = ColorScheme.getScaleMode();
            if (sc_mode == 2) osScalingRadio.setSelected(true);
            else if (sc_mode == 3) userScaleRadio.setSelected(true);
            scaleCombo.setSelectedItem(ColorScheme.getUserScale());
            scaleCombo.setEnabled(sc_mode == 3);
        }
        String d = ColorScheme.getDisplayDensity();
        densityCombo.setSelectedItem(d);
    }

}
