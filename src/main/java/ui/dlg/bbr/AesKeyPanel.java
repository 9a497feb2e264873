/*
 * Shows the AES keys of an NKY file as a read-only grid of labelled, hex-masked fields. An overlay
 * covers the grid whenever there are no keys to show. Keys arrive through loadKeys, which
 * validates and reads the file at nkyPath via BitLookup, through setNkyData for keys already read,
 * or through setKeysFromList. Each path first clears the old AesKeyEntry rows, builds new ones
 * numbered from zero, adds them to the grid and then hides or shows the overlay. The readOnly flag
 * makes every loading path end on the "not readable" message, and keysFromSource records whether
 * alternate keys replaced the primary ones.
 */
package ui.dlg.bbr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.text.MaskFormatter;

import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.FormattedInputField;
import ui.views.hardware.HwUtils;

public class AesKeyPanel extends TextPanel {
   private static final Color inactiveBackground = ThemeColors.getInactiveBackground();
   private static final String NOT_AVAILABLE_MSG = "Not available";
   private static final String INVALID_NKY_MSG = "Invalid NKY file";
   private static final String NO_AES_KEY_MSG = "No AES key specified";
   private static final String AES_KEY_UNREADABLE_MSG = "AES key is not readable";
   private final int preferredWidth = 400;
   private final int preferredHeight = 100;
   private FormPanel grid;
   private HwDevice project;
   private String nkyPath;
   /**
    * Holds the rows currently in the grid. Each entry's index equals its position in this list
    * when it was added, and that index is also its grid row.
    */
   private ArrayList<AesKeyEntry> keyEntries = new ArrayList();
   private OverlayPanel overlay;
   private StatisticsTablePanel scrollPanel;
   /**
    * True only while the shown keys came from the alternate list; any call that shows the overlay
    * resets it to false.
    */
   private boolean keysFromSource = false;
   private boolean readOnly = false;
   private boolean editable = true;

   public AesKeyPanel(HwDevice project) {
      this(project, false);
   }

   /**
    * In read-only mode the path is left empty, so loadKeys takes its failure branch and shows the
    * "not readable" message instead of reading a default file.
    */
   public AesKeyPanel(HwDevice project, boolean readOnly) {
      super(new BorderLayout());
      this.project = project;
      this.readOnly = readOnly;
      if (this.readOnly) {
         this.nkyPath = "";
      } else {
         this.nkyPath = this.loadDefaultNkyPath();
      }

      this.initUi();
      this.setPreferredWidth(ComponentUtils.scaleFloat(400.0F));
      this.setPreferredHeight(ComponentUtils.scaleFloat(100.0F));
   }

   /**
    * Unlike the other constructors, this one keeps the caller's path as given and sets no
    * preferred size.
    */
   public AesKeyPanel(HwDevice project, String nkyPath) {
      super(new BorderLayout());
      this.project = project;
      this.nkyPath = nkyPath;
      this.initUi();
   }

   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   /**
    * The overlay has to exist before loadKeys runs, because loadKeys ends by calling
    * setOverlayMessage. The overlay, not the scroll panel, is what gets added to this panel.
    */
   private void initUi() {
      this.scrollPanel = new StatisticsTablePanel();
      this.grid = this.scrollPanel.getTable();
      this.wrapWithOverlay(this.scrollPanel);
      this.loadKeys();
      this.add(this.overlay, "Center");
   }

   public int getEntryCount() {
      return this.keyEntries.size();
   }

   /**
    * Returns null rather than an empty list when there are no entries. An entry that fails
    * isValidKey adds an empty string, so a non-null result always has one element per entry.
    */
   public ArrayList<String> getKeys() {
      if (this.keyEntries.size() > 0) {
         ArrayList<String> result = new ArrayList();
         Iterator it = this.keyEntries.iterator();

         while(it.hasNext()) {
            AesKeyEntry entry = (AesKeyEntry)it.next();
            result.add(entry.getKeyText());
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Keys are read only when the panel is writable and validation passes. Alternate keys win over
    * primary keys whenever any exist: for example, two primary keys and one alternate key give a
    * single entry "AES Key 0" and keysFromSource true. A blank key still gets an entry with an
    * empty value, which then shows the no-key text.
    */
   private void loadKeys() {
      StringList errors = new StringList();
      StringList keys;
      if (!this.readOnly && BitLookup.validateNkyFile(this.project, this.nkyPath, errors)) {
         this.removeKeyEntries();
         keys = BitLookup.getPrimaryKeys(this.project, this.nkyPath);
         StringList alternateKeys = BitLookup.getAlternateKeys(this.project, this.nkyPath);
         if (alternateKeys.isEmpty()) {
            this.keysFromSource = false;
         } else {
            this.keysFromSource = true;
            keys = alternateKeys;
         }

         Iterator it = keys.iterator();

         while(it.hasNext()) {
            String key = (String)it.next();
            if (StringUtils2.isNotEmpty(key)) {
               this.keyEntries.add(new AesKeyEntry(this.keyEntries.size(), key));
            } else {
               this.keyEntries.add(new AesKeyEntry(this.keyEntries.size(), ""));
            }
         }

         it = this.keyEntries.iterator();

         while(it.hasNext()) {
            AesKeyEntry entry = (AesKeyEntry)it.next();
            entry.addToGrid();
         }

         if (this.keyEntries.size() > 0) {
            this.setOverlayMessage(false, "");
         } else {
            this.setOverlayMessage(true, "No AES key specified");
         }
      } else {
         this.removeKeyEntries();
         if (this.readOnly) {
            this.setOverlayMessage(true, "AES key is not readable");
         } else if (StringUtils2.isNotEmpty(this.nkyPath)) {
            this.setOverlayMessage(true, "Invalid NKY file");
         } else {
            this.setOverlayMessage(true, "Not available");
         }

         if (errors.size() > 0) {
            BitLookup.showErrors(this, errors);
         }
      }

   }

   /**
    * A null or empty list leaves the panel untouched. Blank strings are skipped here rather than
    * given a row, so a list of only blanks ends with no entries and the "not readable" overlay.
    * The path is cleared because these keys do not come from a file.
    */
   public void setKeysFromList(ArrayList<String> aesKeys) {
      if (aesKeys != null && aesKeys.size() > 0) {
         this.removeKeyEntries();
         this.nkyPath = "";
         Iterator it = aesKeys.iterator();

         String key;
         while(it.hasNext()) {
            key = (String)it.next();
            if (StringUtils2.isNotEmpty(key)) {
               this.keyEntries.add(new AesKeyEntry(this.keyEntries.size(), key));
            }
         }

         it = this.keyEntries.iterator();

         while(it.hasNext()) {
            AesKeyEntry entry = (AesKeyEntry)it.next();
            entry.addToGrid();
         }

         if (this.keyEntries.size() > 0) {
            this.setOverlayMessage(false, "");
         } else {
            this.setOverlayMessage(true, "AES key is not readable");
         }
      }

   }

   /**
    * Does nothing unless the panel is editable. In read-only mode the given keys are ignored and
    * an empty list is used, which leads to the "not readable" message. Otherwise alternate keys
    * are preferred over primary ones, as in loadKeys.
    */
   public void setNkyData(String nkyPath, StringList primaryKeys, StringList alternateKeys) {
      if (this.editable) {
         this.removeKeyEntries();
         this.nkyPath = nkyPath;
         StringList keys;
         if (this.readOnly) {
            this.keysFromSource = false;
            keys = new StringList();
         } else if (alternateKeys != null && alternateKeys.size() > 0) {
            this.keysFromSource = true;
            keys = alternateKeys;
         } else {
            this.keysFromSource = false;
            keys = primaryKeys;
         }

         Iterator it = keys.iterator();

         while(it.hasNext()) {
            String key = (String)it.next();
            if (StringUtils2.isNotEmpty(key)) {
               this.keyEntries.add(new AesKeyEntry(this.keyEntries.size(), key));
            } else {
               this.keyEntries.add(new AesKeyEntry(this.keyEntries.size(), ""));
            }
         }

         it = this.keyEntries.iterator();

         while(it.hasNext()) {
            AesKeyEntry entry = (AesKeyEntry)it.next();
            entry.addToGrid();
         }

         if (this.keyEntries.size() > 0) {
            this.setOverlayMessage(false, "");
            this.grid.refreshLayout();
         } else if (this.readOnly) {
            this.setOverlayMessage(true, "AES key is not readable");
         } else {
            this.setOverlayMessage(true, "No AES key specified");
         }

      }
   }

   /**
    * Showing the overlay also clears all entries and resets keysFromSource, so this one call
    * empties the panel.
    */
   public void resetKeys() {
      this.nkyPath = "";
      this.setOverlayMessage(true, "AES key is not readable");
   }

   /**
    * Records the path and shows a status message without reading the file. In writable mode an
    * empty path gives "Not available" and any other path gives "Invalid NKY file".
    */
   public void showPathStatus(String nkyPath) {
      this.nkyPath = nkyPath;
      if (this.readOnly) {
         this.setOverlayMessage(true, "AES key is not readable");
      } else if (StringUtils2.isNotEmpty(this.nkyPath)) {
         this.setOverlayMessage(true, "Invalid NKY file");
      } else {
         this.setOverlayMessage(true, "Not available");
      }

   }

   /**
    * The overlay starts out showing "Not available" until loadKeys sets the real state.
    */
   private JComponent wrapWithOverlay(JComponent cmp) {
      this.overlay = new OverlayPanel(cmp);
      this.overlay.showMessage("Not available");
      return this.overlay;
   }

   /**
    * Showing a message always clears the entries and the source flag, so the overlay never sits
    * over stale rows. Hiding it leaves the entries and the last message as they are.
    */
   private void setOverlayMessage(boolean show, String message) {
      if (show) {
         this.overlay.showMessage(message);
         this.removeKeyEntries();
         this.keysFromSource = false;
      }

      this.overlay.setOverlayVisible(show);
   }

   public void removeKeyEntries() {
      Iterator it = this.keyEntries.iterator();

      while(it.hasNext()) {
         AesKeyEntry entry = (AesKeyEntry)it.next();
         entry.remove();
      }

      this.keyEntries.clear();
   }

   /**
    * Keys are reloaded only when the panel is writable and a path is given; otherwise the grid is
    * emptied and the matching message is shown.
    */
   public void setNkyFile(String nkyPath) {
      this.nkyPath = nkyPath;
      if (this.readOnly) {
         this.removeKeyEntries();
         this.setOverlayMessage(true, "AES key is not readable");
      } else if (StringUtils2.isNotEmpty(nkyPath)) {
         this.loadKeys();
      } else {
         this.removeKeyEntries();
         this.setOverlayMessage(true, "Not available");
      }

   }

   /**
    * Applies the same colour to every layer, from the panel down to the viewport and grid, so no
    * layer shows through. It then enables or disables the key rows to match.
    */
   public void setBackgroundActive(boolean active) {
      JScrollPane scrollPane = this.scrollPanel.getScrollPane();
      if (active) {
         this.setBackground(Color.white);
         this.scrollPanel.setBackground(Color.white);
         scrollPane.setBackground(Color.white);
         scrollPane.getViewport().setBackground(Color.white);
         this.grid.setBackground(Color.white);
      } else {
         this.setBackground(inactiveBackground);
         this.scrollPanel.setBackground(inactiveBackground);
         scrollPane.setBackground(inactiveBackground);
         scrollPane.getViewport().setBackground(inactiveBackground);
         this.grid.setBackground(inactiveBackground);
      }

      this.setEntriesEnabled(active);
   }

   private void setEntriesEnabled(boolean enabled) {
      Iterator it = this.keyEntries.iterator();

      while(it.hasNext()) {
         AesKeyEntry entry = (AesKeyEntry)it.next();
         entry.setEnabledState(enabled);
      }

   }

   /**
    * BitLookup.getDefaultNkyFile reports success through its return value and hands back the path
    * as the first element of the list passed in. On failure, or without a project, the path is
    * empty.
    */
   private String loadDefaultNkyPath() {
      if (this.project == null) {
         return "";
      } else {
         StringList errors = new StringList();
         return BitLookup.getDefaultNkyFile(this.project, errors) ? errors.first() : "";
      }
   }

   public String getNkyPath() {
      return this.nkyPath;
   }

   public boolean isKeysFromSource() {
      return this.keysFromSource;
   }

   /**
    * One key row: a label in grid column 0 and a non-editable formatted field in column 1, both on
    * the row given by index.
    */
   protected class AesKeyEntry {
      private static final String HEX_DIGIT = "H";
      private static final String LABEL_PREFIX = "AES Key ";
      private static final String GROUP_SEPARATOR = "_";
      private int index;
      private RecordableLabel label;
      FormattedInputField valueField;
      private MaskFormatter formatter;

      public AesKeyEntry(int index, String value) {
         this.index = index;
         this.setValue(value);
      }

      /**
       * For a non-empty value, a hex mask is built and installed and the value is shown as
       * formatted by HwUtils.formatHexKey. An empty value leaves formatter null and shows the
       * no-key text instead, which isValidKey later rejects.
       */
      private void setValue(String value) {
         this.label = new RecordableLabel(this.getLabelText());
         boolean valid = StringUtils2.isNotEmpty(value);
         this.formatter = null;
         if (valid) {
            try {
               this.buildMask(EFuseWizard.AES_KEY_HEX_LENGTH);
            } catch (Exception ex) {
               this.formatter = null;
            }
         }

         this.valueField = new FormattedInputField(value, (Resource2)null);
         String v;
         if (valid) {
            v = HwUtils.formatHexKey(value, EFuseWizard.AES_KEY_HEX_LENGTH);
            this.formatter.install(this.valueField);
            this.valueField.setText(v);
         } else {
            this.valueField.setText("No AES key specified");
         }

         this.valueField.setEditable(false);
      }

      /**
       * A key counts as valid only if a mask was installed and the field shows neither an empty
       * string nor one of the panel's status messages.
       */
      public boolean isValidKey() {
         String key = this.valueField.getText();
         if (this.formatter != null && StringUtils2.isNotEmpty(key) && !key.equals("No AES key specified") && !key.equals("Not available") && !key.equals("AES key is not readable")) {
            return true;
         } else {
            return false;
         }
      }

      /**
       * In a MaskFormatter mask, "H" accepts one hex digit. A separator goes before every fourth
       * digit after the first, so a length of 8 gives "HHHH_HHHH" and 10 gives "HHHH_HHHH_HH".
       */
      private void buildMask(int keyLength) throws ParseException {
         StringBuilder mask = new StringBuilder();

         for(int i = 0; i < keyLength; ++i) {
            if (i > 0 && i % 4 == 0) {
               mask.append("_");
            }

            mask.append("H");
         }

         this.formatter = new MaskFormatter();
         this.formatter.setMask(mask.toString());
      }

      /**
       * Numbering starts at zero, so index 2 gives "AES Key 2 ".
       */
      private String getLabelText() {
         return "AES Key " + this.index + " ";
      }

      public void addToGrid() {
         AesKeyPanel.this.grid.addComponentRow(0, this.index, this.label, false);
         AesKeyPanel.this.grid.addComponentRow(1, this.index, this.valueField, true);
      }

      /**
       * Returns the text as displayed, including the separators inserted by the mask. An invalid
       * entry yields an empty string.
       */
      public String getKeyText() {
         if (this.isValidKey()) {
            return this.valueField.getText();
         } else {
            return "";
         }
      }

      public void remove() {
         AesKeyPanel.this.grid.removeComponent(this.label);
         AesKeyPanel.this.grid.removeComponent(this.valueField);
      }

      public void setEnabledState(boolean enabled) {
         this.label.setEnabled(enabled);
         this.valueField.setEnabled(enabled);
      }
   }
}
