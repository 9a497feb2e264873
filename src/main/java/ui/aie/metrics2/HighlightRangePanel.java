/*
 * Edits the middle band of a three-band color scheme through a two-thumb slider and a pair of low
 * and high percentage fields that follow each other. On load the bins are copied out of the
 * MetricBins and are then changed only in this panel's own list; saveToModel copies them back and
 * stores them in the color settings. A slider drag reaches the bins through sliderListener. A
 * field edit is clamped on Enter or on focus loss, then pushed into the slider and the bins.
 * Changes are reported to the optional Listener.
 */
package ui.aie.metrics2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.preferences.ReportPreferences;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;

public class HighlightRangePanel extends JPanel {
   public static interface Listener {
      void onChange();
   }
   
   private final HighlightSlider slider;
   /**
    * Kept so that setSliderValues can detach it while the thumbs are moved from code.
    */
   private final ChangeListener sliderListener;
   private final Listener listener;
   private MetricBins model;
   private ColorScheme settings;
   
   /**
    * Working copies of the model's bins; only indexes 0 to 2 are read or changed here.
    */
   private ArrayList<ColorRange> bins = new ArrayList<ColorRange>();

   private ResourceTextField lowField;
   private ResourceTextField highField;

   public HighlightRangePanel(MetricBins model) {
      this(model, null);
   }
   
   public HighlightRangePanel(MetricBins model, Listener listener) {
      super(new BorderLayout());
      
      this.model = model;
      this.listener = listener;
      settings = ColorScheme.getInstance();
      slider = new HighlightSlider();

      
      sliderListener = new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent e) {
            // Acts only when the slider differs from bin 1, so an event that leaves the thumbs
            // where the bins already are does nothing.
            if (isModified()) {
               updateBinsFromSlider();
               updateFieldsFromSlider();
               fireChanged();
            }
         }
      };
      
      slider.addChangeListener(sliderListener);

      buildLayout();
      
      // Runs after buildLayout so that the fields exist when loadModel fills them.
      loadModel(this.model);
   }
   
   private void buildLayout() {
      RecordableLabel label = new RecordableLabel("Highlight Range (%)");
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setHorizontalTextPosition(JLabel.CENTER);
      label.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 0, 15, 0));
      add(label, BorderLayout.NORTH);

      add(slider, BorderLayout.CENTER);

      FormPanel fields = new FormPanel(false);
      fields.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 0, 10, 0));

      lowField = fields.addNumericField(0, 0, "", "", "%", "", null);
      lowField.setMaxLength(6);
      lowField.addActionListener(createLowActionListener());
      lowField.getDocument().addDocumentListener(createDocumentListener(lowField));
      lowField.addFocusListener(createLowFocusListener());
      
      fields.addTextFieldWithLabel(2, 0, "", "", false).setBorder(ComponentUtils.createEmptyInsetsBorder(0, 35, 0, 0));

      highField = fields.addNumericField(3, 0, "", "", "%", "", null);
      highField.setMaxLength(6);
      highField.addActionListener(createHighActionListener());
      highField.getDocument().addDocumentListener(createDocumentListener(highField));
      highField.addFocusListener(createHighFocusListener());

      add(fields, BorderLayout.SOUTH);

      setBorder(ComponentUtils.createEmptyInsetsBorder(15, 10, 15, 10));
   }

   // Reverts an insertion that pushes the field's value above 100%
   private DocumentListener createDocumentListener(final ResourceTextField field) {
      return new DocumentListener() {

         @Override
         public void insertUpdate(DocumentEvent e) {
            double value = field.getDoubleValue();
            // Removals are not checked here.
            if (value > 100) {
               final int offset = e.getOffset();
               try {
                  final int end = offset + e.getLength();
                  final String text = e.getDocument().getText(0, offset)
                        + e.getDocument().getText(end, e.getDocument().getLength() - end);
                  // A document cannot be changed while it is notifying, so the rollback is
                  // deferred. The inserted text is removed and the rest is kept. For
                  // example, typing "1" after "10" gives 101 and leaves "10".
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                        field.setText(text);
                     }
                  });
                  
               } catch (BadLocationException ex) {
                  ex.printStackTrace();
               }
            }
         }

         @Override
         public void removeUpdate(DocumentEvent e) {
         }

         @Override
         public void changedUpdate(DocumentEvent e) {
         }
      };
   }

   private ActionListener createLowActionListener() {
      return new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            clampLow();
         }
      };
   }

   private ActionListener createHighActionListener() {
      return new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            clampHigh();
         }
      };
   }

   private FocusAdapter createLowFocusListener() {
      return new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent e) {
            clampLow();
         }
      };
   }

   private FocusAdapter createHighFocusListener() {
      return new FocusAdapter() {
         @Override
         public void focusLost(FocusEvent e) {
            clampHigh();
         }
      };
   }

   private void clampHigh() {
      // A high value below low pulls low down to it: low 60 and high 40 leave both at 40.
      float low = lowField.getFloatValue();
      float high = highField.getFloatValue();
      if (high < low) {
         lowField.setFloatValue(high);
      }
      applyValues();
   }

   private void clampLow() {
      // Mirrors clampHigh: low 90 with high 70 raises high to 90.
      float low = lowField.getFloatValue();
      if (low > highField.getFloatValue()) {
         highField.setFloatValue(low);
      }
      applyValues();
   }

   private void applyValues() {
      float low = lowField.getFloatValue();
      float high = highField.getFloatValue();
      // The slider holds whole numbers, so 42.7 becomes 42 in the slider and the bins while the
      // field text stays 42.7. The listener is notified even when nothing changed.
      setSliderValues(low, high);
      updateBinsFromSlider();
      fireChanged();      
   }

   private void loadModel(MetricBins model) {
      this.model = model;
      // The slider's flag follows the metric's higher-is-better setting before the bins are
      // loaded.
      slider.setFlag(model.getMetric().getHigherIsBetter());
      setBins(this.model.getBins());
   }

   private void setBins(Collection<ColorRange> bins) {
      this.bins.clear();
      // With two or fewer bins the working list stays empty, and the slider and the fields keep
      // their current values.
      if (bins.size() > 2) {
         float low, high;

         for (ColorRange bin : bins) {
            ColorRange newBin = new ColorRange(bin);
            this.bins.add(newBin);
         }

         // Bin 1 is the middle band that the slider edits.
         ColorRange range1 = this.bins.get(1);
         low = range1.low;
         high = range1.high;
         setSliderValues(low, high);
         updateFieldsFromSlider();
      }
   }

   private void setSliderValues(float low, float high) {
      // Detached so that this move from code does not run updateBinsFromSlider or fireChanged. The
      // casts truncate, so 29.9 sets 29.
      slider.removeChangeListener(sliderListener);
      slider.setLowValue((int) low);
      slider.setHighValue((int) high);
      slider.addChangeListener(sliderListener);
   }

   private float getModelLow() {
      // Without three bins the range is taken as 0 to 100.
      float lowValue = 0;
      if (bins.size() > 2) {
         lowValue = bins.get(1).low;
      }
      return lowValue;
   }

   private float getModelHigh() {
      float highValue = 100;
      if (bins.size() > 2) {
         highValue = bins.get(1).high;
      }
      return highValue;
   }

   private boolean isModified() {
      // Compares float bin bounds with int slider values, so a bin bound of 29.5 against a thumb
      // at 29 counts as modified.
      return getModelLow() != slider.getLowValue() || getModelHigh() != slider.getHighValue();
   }

   // The middle bin follows the slider; the outer bins share its edges
   private void updateBinsFromSlider() {
      if (bins.size() > 2) {
         // Thumbs at 25 and 75 give bin 0 a high of 25, bin 1 the range 25 to 75 and bin 2 a low
         // of 75. The low of bin 0 and the high of bin 2 are left untouched.
         int low = slider.getLowValue();
         int high = slider.getHighValue();
         
         bins.get(0).high = low;
         bins.get(1).setBounds(low, high);
         bins.get(2).low = high;
      }
   }

   private void updateFieldsFromSlider() {
      // Guarded so the call does nothing to a field that does not exist yet.
      if (lowField != null) {
         lowField.setIntValue(slider.getLowValue());
      }
      if (highField != null) {
         highField.setIntValue(slider.getHighValue());
      }
   }

   public void fireChanged() {
      if (listener != null) {
         listener.onChange();
      }
   }

   public void saveToModel() {
      // The model copies each bin, so later edits here do not reach it until the next save.
      model.replaceBins(bins);
      model.saveToSettings(settings);
   }

   public void setModel(MetricBins model) {
      // Replaces the model and reloads from its bins, dropping any unsaved edits in this panel.
      loadModel(model);
   }

   public void resetToDefaults() {
      ReportPreferences prefs = new ReportPreferences();

      // If the preferences hold no group for this metric, the model keeps its current bins, and
      // those are reloaded and saved as they are.
      model.loadFromSettings(prefs);
      loadModel(model);
      saveToModel();
      fireChanged();
   }
}
