/*
 * Builds the Display page of the preferences dialog: a Scaling section, shown only when a display
 * is available, and a Display density section, both stacked in one scrollable form. The controls
 * start from the values held statically in ColorScheme, and any edit calls notifyChanged so the
 * dialog can enable Apply. applyChanges writes the chosen scale mode, user scale and density back
 * to ColorScheme and asks for a restart if any of them changed. resetValues reloads the controls
 * from those same stored values.
 */
package app.settings.pages;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import ui.options.PreferencesDialog;
import ui.settings.page.SettingsPage;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.components.panels.TitledPanel;
import ui.core.resources.messages.Messages;
import ui.frmwork.resource.Resource2;

public class DisplaySettingsPage extends SettingsPage {
   public static final String PAGE_NAME = "Display";
   private transient ColorScheme settings = ColorScheme.getInstance();
   private ResourceRadioButton userScaleButton;
   private ResourceRadioButton osScaleButton;
   private ResourceComboBox scaleCombo;
   private ResourceComboBox densityCombo;
   protected ResourceSpinner focusTarget;
   
   public DisplaySettingsPage(PreferencesDialog preferences) {
      super(preferences, PAGE_NAME);
   }
   
   /**
    * Reads the context from the dialog on each call rather than using the settings field.
    */
   protected ColorScheme getSettings() {
      return settingsManager.getContext();
   }
   
   @Override
   protected void buildContent() {
      StatisticsTablePanel wrapper = new StatisticsTablePanel();
      wrapper.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
      FormPanel form = wrapper.getTable();
      // Counts rows in the form: when not headless, scaling takes row 0 and spacing row 1, but
      // when headless, spacing moves up to row 0.
      int page = 0;
      JPanel panel = null;
      if (AppEnvironment.isNotHeadless()) {
         panel = createScalingPanel();
         form.addComponentRow(0, page++, panel, true);
      }
      panel = createSpacingPanel();
      form.addComponentRow(0, page++, panel, true);
      // body must be set here because build() calls layoutPage next, and that places body in the
      // centre of the page.
      body = wrapper;
      ComponentUtils.installLayoutWrapper(body);
   }
   
   private JPanel createScalingPanel() {
      FormPanel form = new TitledPanel("Scaling");
      int row = 0;
      ButtonGroup scaleMode = new ButtonGroup();
      // Stored mode 2 selects the OS button and mode 3 selects the user button; any other value
      // leaves both unselected.
      int scale = ColorScheme.getScaleMode();
      int size = ComponentUtils.getDpiScale();
      String text = "Use OS font scaling";
      Resource2 label = Messages.FrankSettingsDisplayPage_USE_OS_FONT_SCALING;
      // The label shows the current DPI scale, so a value of 150 reads "Use OS font scaling
      // (150%)".
      osScaleButton = form.addRadioButton(0, row++, text + " (" + size + "%)", label, scaleMode, true, (scale == 2), false);
      osScaleButton.addActionListener(scaleSelectionListener);
      // The radio button and combo sit flush left with no gaps.
      JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      text = "User defined:";
      label = Messages.FrankSettingsDisplayPage_USER_DEFINED;
      userScaleButton = new ResourceRadioButton(text, (scale == 3), label);
      userScaleButton.addActionListener(scaleSelectionListener);
      scaleMode.add(userScaleButton);
      userPanel.add(userScaleButton);
      text = "User defined scale factor";
      label = Messages.FrankSettingsDisplayPage_USER_DEFINED_SCALE_FACTOR;
      scaleCombo = new ResourceComboBox(text, ColorScheme.integerList.toArray(), label);
      userPanel.add(scaleCombo);
      // Sizes the combo's editor to fit the widest expected entry, "10000 %", so the field does
      // not resize as the value changes.
      JLabel dummy = new JLabel("10000 %");
      scaleCombo.getEditor().getEditorComponent().setPreferredSize(dummy.getPreferredSize());
      scaleCombo.setSelectedItem(ColorScheme.getUserScale());
      scaleCombo.setEnabled((scale == 3));
      scaleCombo.addActionListener(scaleSelectionListener);
      // Wraps the default renderer and only appends " %" to its text, so 125 is listed as "125 %"
      // while the items themselves stay plain numbers.
      final ListCellRenderer base = scaleCombo.getRenderer();
      scaleCombo.setRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
               JLabel component = (JLabel)base.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
               component.setText(component.getText() + " %");
               return component;
            }
         });
      form.placeComponentX(0, row, 2, 17, 0, 1.0D, userPanel);
      // Keeps the scale combo usable only while the user-defined button is selected; both buttons
      // also fire scaleSelectionListener.
      ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               scaleCombo.setEnabled(userScaleButton.isSelected());
            }
         };
      osScaleButton.addActionListener(listener);
      userScaleButton.addActionListener(listener);
      return form;
   }
   
   private JPanel createSpacingPanel() {
      FormPanel form = new TitledPanel("Spacing");
      int row = 0;
      ArrayList options = new ArrayList();
      options.add("Comfortable");
      options.add("Compact");
      Resource2 label = Messages.FrankSettingsDisplayPage_DISPLAY_DENSITY;
      densityCombo = form.addComboBoxWithLabel(0, row++, "Display density:", label, options.iterator(), false, false);
      densityCombo.setSelectedItem(ColorScheme.getDensity());
      densityCombo.addActionListener(scaleSelectionListener);
      form.addEmptyRow(1, row);
      return form;
   }
   
   @Override
   protected String getDescription() {
      return "Specify display settings";
   }
   
   /**
    * Does nothing while focusTarget is null.
    */
   public void focusDefault() {
      if (this.focusTarget != null)
         this.focusTarget.requestFocusInWindow();
   }
   
   // 2 = OS font scaling, 3 = user-defined scale factor
   public int getScaleMode() {
      // Returns 2 when the user button was never built, as on a headless display.
      return (this.userScaleButton != null && this.userScaleButton.isSelected()) ? 3 : 2;
   }
   
   public int getUserScale() {
      // 100 is returned for OS mode and whenever the combo text is not a whole number: "125" gives
      // 125, while "12.5" or "abc" gives 100.
      int userScale = 100;
      if (getScaleMode() == 3) {
         try {
            userScale = Integer.valueOf(this.scaleCombo.getSelectedText()).intValue();
         } catch (NumberFormatException numberFormatException) {}
      }
      return userScale;
   }
   
   private boolean applyScaling() {
      // Returns false without saving when headless or before the scaling controls exist.
      if (AppEnvironment.isNotHeadless() && this.osScaleButton != null && this.scaleCombo != null) {
         int scale = getScaleMode();
         // The mode is always saved, but a change is reported only if it differs. In OS mode the
         // user scale is not stored. For example, going from stored mode 2 with user scale 100 to
         // mode 3 with 125 saves both and returns true.
         boolean changedFonts = scale != ColorScheme.getScaleMode();
         ColorScheme.setScaleMode(scale);
         if (scale == 3) {
            int percent = getUserScale();
            if (percent != ColorScheme.getUserScale()) {
               changedFonts = true;
               ColorScheme.setUserScale(percent);
            } 
         } 
         return changedFonts;
      } 
      return false;
   }
   
   public void warnIfHiDpi() {
      if (AppEnvironment.isAnalyzerProduct());
   }
   
   @Override
   public boolean applyChanges() {
      // densityCombo is created in buildContent on every platform, so build() must have run before
      // this is called.
      boolean warn = applyScaling();
      String density = this.densityCombo.getSelectedText();
      if (!density.equals(ColorScheme.getDensity())) {
         ColorScheme.setDensity(density);
         warn = true;
      } 
      if (warn) {
         String name = AppEnvironment.getProductName();
         // One message covers both scaling and density changes, because neither takes effect until
         // the product restarts. The method always returns true.
         HOptionPane.showMessageLater(this, "For new display settings to take effect, please save your work and restart " + name, name + " Options", 1, true);
      } 
      return true;
   }
   
   @Override
   public void resetValues() {
      if (this.osScaleButton != null && this.userScaleButton != null && this.scaleCombo != null) {
         int scale = ColorScheme.getScaleMode();
         // A stored mode other than 2 or 3 leaves the current button selection unchanged, although
         // the combo is still disabled.
         if (scale == 2)
            this.osScaleButton.setSelected(true);
         else if (scale == 3)
            this.userScaleButton.setSelected(true);
         this.scaleCombo.setSelectedItem(ColorScheme.getUserScale());
         this.scaleCombo.setEnabled((scale == 3));
      }
      String density = ColorScheme.getDensity();
      this.densityCombo.setSelectedItem(density);
   }
   
   /**
    * This field is initialized only after the SettingsPage constructor returns, so the panels that
    * register it must be built later through build(). On every scaling or density edit, it
    * rebuilds the context font with the same name, style and size and then marks the page as
    * changed.
    */
   private transient ActionListener scaleSelectionListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            Font f = settingsManager.createFont(DisplaySettingsPage.this.getSettings().getFont2().getName(), DisplaySettingsPage.this.getSettings().getFont2().getStyle(),
                  DisplaySettingsPage.this.getSettings().getFont2().getSize());
            DisplaySettingsPage.this.getSettings().setFont2(f);
            notifyChanged();
         }
      };
}
