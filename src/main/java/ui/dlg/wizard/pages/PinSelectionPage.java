/*
 * Shows a wizard page where each signal of one controller gets a bank, byte and pin, plus IO
 * standard and VCCAUX values, in an editable table backed by the wizard's shared PinoutData and
 * DeviceData. createWizardContent prepares the controller's pinout, fills PinTableModel with one
 * PinRow per device signal, and wires up the Validate, Read XDC/UCF and Save Pin Out buttons.
 * PinCellEditor narrows each combo's choices from the row's current bank and byte and cascades
 * changes between those columns. refreshUsedPins keeps the shared usedPins set that
 * PinCellRenderer strikes through. validatePinout copies rows into PinoutData, runs its checks,
 * lists the messages and enables Next only on success; any later cell edit disables Next again.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.list.StyledListCellRenderer;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.BaseDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.mig.MigWizard;
import ui.dlg.wizard.mig.model.DeviceData;
import ui.dlg.wizard.mig.model.PinoutData;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.TextCellEditor;
import ui.e.icon.Icons;

/**
 * One page per controller index; the index picks the controller in the wizard options and appears
 * in the page title and border.
 */
public class PinSelectionPage
   extends WizardPageBase
{
   /**
    * Index into the wizard's per-controller option lists, such as getController and
    * getControllerNames.
    */
   private int controllerIndex;
   
   /**
    * Column indices shared by the model, the table's renderer and editor overrides and PinRow;
    * COLUMN_COUNT must stay one past the last index so getColumnCount exposes every column.
    */
   private final int COLUMN_ROW_NUMBER = 0;
   
   private final int COLUMN_SIGNAL = 1;
   
   private final int COLUMN_BANK = 2;
   
   private final int COLUMN_BYTE = 3;
   
   private final int COLUMN_PIN = 4;
   
   private final int COLUMN_IO_STANDARD = 5;
   
   private final int COLUMN_VCCAUX = 6;
   
   private final int COLUMN_COUNT = 7;
   
   /**
    * Placeholder values a PinRow starts with. Rows still holding SELECT_PIN count as unassigned in
    * validation, saving and the used-pin set, and the editor treats ALL_BANKS and SELECT_BYTE as
    * no filter.
    */
   private final String ALL_BANKS = "All Banks";
   
   private final String SELECT_BYTE = "Select Byte";
   
   private final String SELECT_PIN = "Select Pin";
   
   /**
    * Byte value that the pin editor maps to byte number 4 before looking up pins.
    */
   private final String BYTE_LESS_PIN = "ByteLessPin";
   
   private FilterableTable2 pinTable;
   
   private PinTableModel pinModel;
   
   /**
    * Bank choices for the bank column, ALL_BANKS first; rebuilt by init.
    */
   private ArrayList<String> bankNames;
   
   private RichEditorPane statusLabel;
   
   /**
    * Pins currently chosen by any row; rebuilt whole by refreshUsedPins on each pin change and
    * read by PinCellRenderer to strike chosen pins through.
    */
   private HashSet<String> usedPins = new HashSet<>();
   
   private PinoutData pinData;
   
   private DeviceData deviceData;
   
   /**
    * The page title is pageTitle with the index appended directly, so "Pins " and index 1 give
    * "Pins 1". Device and pinout data are taken once here and shared by every row, editor and
    * dialog.
    */
   public PinSelectionPage(MigWizard wizard, int controllerIndex, String pageTitle)
   {
      super(wizard, pageTitle + controllerIndex, true);
      this.controllerIndex = controllerIndex;
      this.deviceData = wizard.getOptions().getDeviceData();
      this.pinData = wizard.getOptions().getPinoutData();
   }
   
   /**
    * The loaded pinout is used when a constraint file name is recorded, else the default pinout;
    * this runs before the model reads pin info from pinData.
    */
   private void init()
   {
      if (pinData.getConstraintFileName().isEmpty()) {
         wizard.getOptions().getController(controllerIndex).initDefaultPinout();
      } else {
         wizard.getOptions().getController(controllerIndex).initLoadedPinout();
      }
      // Marks this controller current in the options; onEnter steps it back by one.
      wizard.getOptions().setCurrentController(controllerIndex);
      this.bankNames = new ArrayList<>();
      bankNames.add(ALL_BANKS);
      bankNames.addAll(deviceData.getBankNames());
   }
   
   @Override
   protected void buildPage()
   {
   }
   
   @Override
   public JComponent createWizardContent()
   {
      // usedPins is cleared first because the content is rebuilt and the set is refilled from the
      // new rows.
      usedPins.clear();
      init();
      TextPanel panel = new TextPanel(new BorderLayout());
      ComponentUtils cu = null;
      PAResource2 R2 = null;
      panel.setBorder(cu.createLineBorderTitle(
            "Pin Selection For Controller " + controllerIndex + " - "
                  + resolveText(wizard.getOptions().getControllerNames().get(controllerIndex))));
      
      // pinModel must be assigned before init, since PinRow.setValue on the pin column calls
      // refreshUsedPins, which reads pinModel's rows.
      pinModel = new PinTableModel();
      pinModel.init();
      
      // The bank, byte and pin columns get a combo renderer and a fresh PinCellEditor on every
      // request; IO standard and VCCAUX use a text editor.
      pinTable = new FilterableTable2(pinModel, R2.MigPinSelectionPage_TABLE)
      {
         @Override
         public TableCellRenderer getCellRenderer(int row, int column)
         {
            if (column == COLUMN_BANK || column == COLUMN_BYTE || column == COLUMN_PIN) {
               return new ComboBoxRenderer();
            }
            return super.getCellRenderer(row, column);
         }
         
         @Override
         public TableCellEditor getCellEditor(int row, int column)
         {
            if (column == COLUMN_BANK || column == COLUMN_BYTE || column == COLUMN_PIN) {
               return new PinCellEditor();
            }
            else if (column == COLUMN_IO_STANDARD || column == COLUMN_VCCAUX) {
               return new TextCellEditor();
            }
            return super.getCellEditor(row, column);
         }
      };
      
      // The VCCAUX column is hidden only when the User options page is an OutputOptionsPage and
      // custom IO is off; isCellEditable separately blocks IO edits without custom IO.
      AbstractDialogPage p = wizard.getPageByTitle("User options");
      if (p instanceof OutputOptionsPage) {
         if (!this.wizard.getOptions().isCustomIoEnabled()) {
            pinTable.hideColumnAt(COLUMN_VCCAUX);
         }
      }
      
      ScrollPane scrollPane = new ScrollPane(pinTable);
      JPanel validate = new JPanel(new FlowLayout());
      ResourceJButton validateButton = new ResourceJButton("Validate ", R2.MigPinSelectionPage_VALIDATE);
      validateButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            validatePinout();
         }
      });
      JPanel configPane = new JPanel(new BorderLayout());
      
      // The status line starts with the prompt to validate; validatePinout replaces it after a
      // successful check.
      statusLabel = createHtmlMessage("INFO: Press <b>Validate</b> to proceed.", (Resource2) null);
      validate.add(validateButton);
      
      ResourceJButton readButton = new ResourceJButton("Read XDC/UCF", R2.MigPinSelectionPage_READ_XDC_UCF);
      readButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            loadConstraints();
         }
      });
      validate.add(readButton);
      
      ResourceJButton savePin = new ResourceJButton("Save Pin Out", R2.MigPinSelectionPage_SAVE_PIN_OUT);
      savePin.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            savePinout();
         }
      });
      validate.add(savePin);
      
      configPane.add(statusLabel, BorderLayout.CENTER);
      configPane.add(validate, BorderLayout.EAST);
      
      panel.add(scrollPane, BorderLayout.CENTER);
      panel.add(configPane, BorderLayout.SOUTH);
      
      // When a constraint file name is already recorded it is re-read and the rows rebuilt, so the
      // table shows the file's pins rather than those from the first model init.
      String fileName = pinData.getConstraintFileName();
      if (!fileName.isEmpty()) {
         this.pinData.readConstraintFile(fileName);
         pinModel.init();
         pinTable.repaint();
      }
      
      pinTable.packColumns();
      return panel;
   }
   
   @Override
   protected void goToNextPage()
   {
      // The next page is reset and reinitialized before it is shown; with no next page nothing
      // happens.
      AbstractDialogPage nextPage = this.wizard.getNextPage();
      if (nextPage != null) {
         nextPage.reset();
         nextPage.initialize();
         this.wizard.showPage(nextPage);
      }
   }
   
   @Override
   public void onEnter()
   {
      // On each entry the user is warned that the current pin-out will be lost, and answering Yes
      // runs the save flow first.
      String message = "Current Pin-out will be lost. Click 'Yes' in case you want to save the current pin out";
      int confirm = HOptionPane.showMessageOfType(this, message, "Pin Selection Back button click",
                                                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      if (confirm == JOptionPane.YES_OPTION) {
         savePinout();
      }
      
      // For a controller past the first, the current controller moves to the previous index; index
      // 0 leaves it unchanged.
      if (controllerIndex > 0) {
         wizard.getOptions().setCurrentController(controllerIndex - 1);
      }
   }
   
   /**
    * Table model over a list of PinRow; column 0 is computed from the row index, and all other
    * columns are read from and written to the row.
    */
   private class PinTableModel
      extends AbstractTableModel
   {
      private ArrayList<PinRow> rows;
      
      public PinTableModel()
      {
         
      }
      
      /**
       * Rebuilds rows from scratch, one per signal name in the device data's order. getPinInfo is
       * read as pin, IO standard and VCCAUX at indexes 0, 1 and 2; an empty list leaves the row at
       * its placeholders. Bank and byte are derived from the pin through deviceData, not read from
       * pinData.
       */
      private void init()
      {
         rows = new ArrayList<>();
         for (String signal : deviceData.getSignalNames()) {
            List<String> data = pinData.getPinInfo(signal);
            PinRow row = new PinRow(signal);
            if (!data.isEmpty()) {
               row.setValue(data.get(0), COLUMN_PIN);
               row.setValue(data.get(1), COLUMN_IO_STANDARD);
               row.setValue(data.get(2), COLUMN_VCCAUX);
               row.setValue(deviceData.getBankOfPin(data.get(0)), COLUMN_BANK);
               row.setValue(deviceData.getByteOfPin(data.get(0)), COLUMN_BYTE);
            }
            addRow(row);
         }
      }
      
      private void addRow(PinRow row)
      {
         rows.add(row);
      }
      
      /**
       * Bank, byte and pin are always editable, IO standard and VCCAUX follow the custom IO
       * option, and the row number and signal name never are.
       */
      @Override
      public boolean isCellEditable(int row, int column)
      {
         if (column == COLUMN_BANK || column == COLUMN_BYTE || column == COLUMN_PIN) {
            return true;
         }
         if (column == COLUMN_IO_STANDARD || column == COLUMN_VCCAUX) {
            return wizard.getOptions().isCustomIoEnabled();
         }
         return false;
      }
      
      @Override
      public String getColumnName(int column)
      {
         switch (column) {
            case COLUMN_ROW_NUMBER:
               return " ";
            case COLUMN_SIGNAL:
               return "Signal Name";
            case COLUMN_BANK:
               return "Bank Number";
            case COLUMN_BYTE:
               return "Byte Number";
            case COLUMN_PIN:
               return "Pin Number";
            case COLUMN_IO_STANDARD:
               return "IO Standard";
            case COLUMN_VCCAUX:
               return "VCCAUX PD";
         }
         return "";
      }
      
      @Override
      public int getRowCount()
      {
         return rows.size();
      }
      
      @Override
      public int getColumnCount()
      {
         return COLUMN_COUNT;
      }
      
      /**
       * Row index 0 shows as "1".
       */
      @Override
      public Object getValueAt(int row, int column)
      {
         if (column == COLUMN_ROW_NUMBER) {
            return String.valueOf(row + 1);
         }
         return rows.get(row).getValue(column);
      }
      
      /**
       * Every write, including the cascaded writes from the pin editor, disables Next so the
       * pinout must be validated again. toString is called on the value, so a null value is not
       * accepted.
       */
      @Override
      public void setValueAt(Object value, int row, int column)
      {
         fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
         rows.get(row).setValue(value.toString(), column);
      }
      
      public ArrayList<PinRow> getRows()
      {
         return rows;
      }
   }
   
   /**
    * Holds one signal's pin assignment as strings; IO standard and VCCAUX start null until set.
    */
   private class PinRow
   {
      private String signalName;
      
      private String bank;
      
      private String byteNumber;
      
      private String pinNumber;
      
      private String ioStandard;
      
      private String vccauxPd;
      
      public PinRow(String signalName)
      {
         this.signalName = signalName;
         this.bank = ALL_BANKS;
         this.byteNumber = SELECT_BYTE;
         this.pinNumber = SELECT_PIN;
      }
      
      /**
       * Unknown columns, including the row number column, give an empty string.
       */
      public String getValue(int column)
      {
         switch (column) {
            case COLUMN_SIGNAL:
               return signalName;
            case COLUMN_BANK:
               return bank;
            case COLUMN_BYTE:
               return byteNumber;
            case COLUMN_PIN:
               return pinNumber;
            case COLUMN_IO_STANDARD:
               return ioStandard;
            case COLUMN_VCCAUX:
               return vccauxPd;
         }
         return "";
      }
      
      /**
       * Only the pin column has a side effect: it rebuilds the shared usedPins set from all rows.
       * The signal name and unknown columns are ignored.
       */
      public void setValue(String value, int column)
      {
         switch (column) {
            case COLUMN_BANK:
               bank = value;
               break;
            case COLUMN_BYTE:
               byteNumber = value;
               break;
            case COLUMN_PIN:
               pinNumber = value;
               refreshUsedPins();
               break;
            case COLUMN_IO_STANDARD:
               ioStandard = value;
               break;
            case COLUMN_VCCAUX:
               vccauxPd = value;
               break;
         }
      }
      
      public String getPinNumber()
      {
         return pinNumber;
      }
   }
   
   /**
    * Rebuilds the set from scratch instead of adding or removing one pin, so a pin replaced in one
    * row drops out unless another row still uses it. Rows at SELECT_PIN are skipped.
    */
   private void refreshUsedPins()
   {
      usedPins.clear();
      for (PinRow row : pinModel.getRows()) {
         if (!row.getPinNumber().equals(SELECT_PIN)) {
            usedPins.add(row.getPinNumber());
         }
      }
   }
   
   /**
    * Pushes each row into pinData first: assigned rows set the pin and its attributes, with null
    * attributes becoming empty strings, and unassigned rows clear the signal. Rule checks run only
    * if the pin check passes, and the last check run decides whether the pinout is applied and
    * Next enabled.
    */
   private void validatePinout()
   {
      for (PinRow row : pinModel.getRows()) {
         if (!row.getPinNumber().equals(SELECT_PIN)) {
            pinData.setPin(row.getValue(COLUMN_SIGNAL), row.getPinNumber());
            pinData
                  .setPinAttributes(row.getValue(COLUMN_SIGNAL), row.ioStandard == null ? "" : row.ioStandard,
                                    row.vccauxPd == null ? "" : row.vccauxPd);
         } else {
            pinData.clearPin(row.getValue(COLUMN_SIGNAL));
         }
      }
      boolean valid = pinData.checkPins();
      if (valid) {
         valid = pinData.checkRules();
      }
      
      // txtMsg only decides which dialog appears, by looking for ERROR, INFO or WARNING. With more
      // than ten messages it numbers the first six, so twelve messages give items 1 to 6, a dotted
      // line and a total of 12. Otherwise each message is wrapped and its literal backslash-n
      // sequences become line breaks.
      ArrayList<String> messages = new ArrayList<>();
      String txtMsg = "";
      int returnCode = JOptionPane.CANCEL_OPTION;
      if (!pinData.getMessages().isEmpty()) {
         int maximum = 1;
         List<String> paintedMessages = pinData.getMessages();
         Collections.sort(paintedMessages);
         if (paintedMessages.size() > 10) {
            for (String message : pinData.getMessages()) {
               txtMsg += maximum + ". " + message + "</br>";
               if (maximum == 6) {
                  txtMsg += ".................</br>";
                  txtMsg += "Total number Of Error/Warning is " + pinData.getMessages().size();
                  break;
               }
               maximum++;
            }
         } else {
            for (String message : pinData.getMessages()) {
               txtMsg += StringUtils2.wrapText(message, StringUtils2.getWrapWidth());
               txtMsg = txtMsg.replaceAll("\\\\n", "</br>") + "</br>";
            }
         }
      }
      // Keeps at most seven messages for the dialog: after the seventh is added, a dotted summary
      // line with the full count is appended. Literal backslash-b and backslash-d sequences become
      // bold open and close tags for createMessageLabel. The list is sorted after each add and
      // before the summary, so the summary stays last.
      int maximum = 0;
      for (String message : pinData.getMessages()) {
         message = message.replaceAll("\\\\b", "<b>").replaceAll("\\\\d", "</b>");
         messages.add(message);
         Collections.sort(messages);
         if (maximum == 6) {
            messages.add(".................\n" + "Total number Of Error/Warning is " + pinData.getMessages().size());
            break;
         }
         maximum++;
      }
      
      // When any keyword is found, the message dialog opens and finishing it counts as a request
      // to save the log. Otherwise the pinout is reported valid in a choice that preselects Save
      // Log Message..., and its result is compared against YES_OPTION.
      if (txtMsg.contains("ERROR") || txtMsg.contains("INFO") || txtMsg.contains("WARNING")) {
         ValidationDialog validationDialog = new ValidationDialog(this, "DRC Validation", messages);
         
         validationDialog.showCentered();
         
         if (validationDialog.isFinished()) {
            returnCode = JOptionPane.YES_OPTION;
         }
      } else {
         txtMsg = "Current Pinout is valid.";
         Object[] options = new Object[] {"Save Log Message...", "OK"};
         returnCode = HOptionPane.showChoice(this, wrapHtmlWithFont(txtMsg), "DRC Validation",
                                             JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                                             options, options[0]);
      }
      
      // The log is saved before the pinout is applied, from pinData's full message list rather
      // than the shortened dialog list.
      if (returnCode == JOptionPane.YES_OPTION) {
         saveLogMessages();
      }
      
      // applyPinout runs only when the last check passed.
      if (valid) {
         pinData.applyPinout();
         statusLabel.setText("Validation successful. Press <b>Next</b> to proceed.");
      }
      // ENABLE_BUTTON is fired only for a passing validation. DISABLE_BUTTON is the same event that
      // edits and page setup fire.
      fireButtonEvent(valid ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "NEXT");
   }
   
   /**
    * Reading a file replaces the table rows with the file's pinout, and the columns are repacked
    * for the new values; an empty selection leaves everything unchanged.
    */
   private void loadConstraints()
   {
      FileDialogs fd = null;
      String filename = fd
            .selectFileByExtensions(this, "Load your UCF", new String[] {"ucf", "xdc"}, "Constraint files", false);
      if (StringUtils2.isNotEmpty(filename)) {
         pinData.readConstraintFile(filename);
         pinModel.init();
         pinTable.repaint();
         pinTable.packColumns();
      }
   }
   
   /**
    * Copies only pin assignments into pinData before writing; unlike validatePinout, it does not
    * pass IO standard or VCCAUX values.
    */
   private void savePinout()
   {
      for (PinRow row : pinModel.getRows()) {
         if (!row.getPinNumber().equals(SELECT_PIN)) {
            pinData.setPin(row.getValue(COLUMN_SIGNAL), row.getPinNumber());
         } else {
            pinData.clearPin(row.getValue(COLUMN_SIGNAL));
         }
      }
      String[] extension = {"ucf", "xdc"};
      FileDialogs fd = null;
      fd.setSaveMode(true);
      String fileName = fd.selectFileByExtensions(this, "Open a file to save pin out", extension,
                                                  "Constraint files", true);
      // The name passes through ensureExtension with "ucf" before the emptiness check, and the
      // file is written only when the result is non-empty.
      fileName = FileUtils3.ensureExtension(fileName, "ucf");
      if (StringUtils2.isNotEmpty(fileName)) {
         pinData.writeConstraintFile(fileName);
      }
   }
   
   /**
    * Writes every message in pinData, not just the ones shown, to the chosen text file with one
    * writeText call per message. An exception on one message is swallowed and the loop moves on to
    * the next.
    */
   private void saveLogMessages()
   {
      String[] extension = {"txt"};
      FileDialogs fd = null;
      fd.setSaveMode(true);
      String fileName = fd.selectFileByExtensions(this, "Open a flie to Save Log Message", extension, "", true);
      fileName = FileUtils3.ensureExtension(fileName, "txt");
      if (StringUtils2.isNotEmpty(fileName)) {
         for (String message : pinData.getMessages()) {
            try {
               FileUtils3.writeText(message, true, new File(fileName));
            } catch (Exception e) {
            }
         }
      }
   }
   
   /**
    * Next starts disabled on each button setup and is enabled only by a passing validation.
    */
   @Override
   public void setupWizardButtons()
   {
      super.setupWizardButtons();
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
   }
   
   /**
    * Combo editor whose choices depend on the row's other columns. getTableCellEditorComponent
    * rebuilds the model each time editing starts, selects the current value, and attaches a
    * listener that keeps bank, byte and pin consistent.
    */
   private class PinCellEditor
      extends ComboCellEditor
   {
      @Override
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row,
                                                   final int column)
      {
         Component newComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
         List<String> itemList = new ArrayList<>();
         String bankName;
         // Bank choices are fixed: ALL_BANKS, then each device bank.
         if (column == COLUMN_BANK) {
            itemList.addAll(bankNames);
         } else if (column == COLUMN_BYTE) {
            bankName = (String) pinModel.getValueAt(row, COLUMN_BANK);
            String signalName = (String) pinModel.getValueAt(row, COLUMN_SIGNAL);
            itemList.add(SELECT_BYTE);
            itemList.addAll(deviceData.getBytes(signalName, bankName));
         } else if (column == COLUMN_PIN) {
            String signalName = (String) pinModel.getValueAt(row, COLUMN_SIGNAL);
            String bankValue = (String) pinModel.getValueAt(row, COLUMN_BANK);
            String byteValue = (String) pinModel.getValueAt(row, COLUMN_BYTE);
            // Pin choices narrow step by step: all pins for the signal when no bank is picked, the
            // bank's pins when no byte is picked, otherwise the byte's pins. Each list starts with
            // SELECT_PIN so a row can be unassigned again.
            if (bankValue.equalsIgnoreCase(ALL_BANKS)) {
               itemList.add(SELECT_PIN);
               itemList.addAll(deviceData.getPins(signalName));
            } else if (byteValue.equalsIgnoreCase(SELECT_BYTE)) {
               itemList.add(SELECT_PIN);
               itemList.addAll(deviceData.getPinsInBank(bankValue, signalName));
            } else {
               int byteNumber = -1;
               try {
                  // The byte value is turned into a number: ByteLessPin becomes 4 and each T is
                  // removed, so "T3" gives 3. A value that still fails to parse falls back to the
                  // whole bank's pins.
                  byteValue = byteValue.equalsIgnoreCase(BYTE_LESS_PIN) ? "4" : byteValue;
                  byteNumber = Integer.parseInt(byteValue.replace("T", ""));
                  itemList.add(SELECT_PIN);
                  itemList.addAll(deviceData.getPinsInByte(byteNumber, bankValue, signalName));
               } catch (NumberFormatException e) {
                  itemList.add(SELECT_PIN);
                  itemList.addAll(deviceData.getPinsInBank(bankValue, signalName));
               }
            }
         }
         
         // The model is built fresh and set to the cell's current value before it is installed on
         // the editor.
         DefaultComboBoxModel model = new DefaultComboBoxModel(itemList.toArray());
         model.setSelectedItem(value);
         this.setModel(model);
         if (this.editorComponent instanceof JComboBox) {
            ((JComboBox) this.editorComponent).addItemListener(new ItemListener()
            {
               @Override
               public void itemStateChanged(ItemEvent e)
               {
                  // Only SELECTED events act, so deselecting the old item does not trigger a
                  // second cascade.
                  if (e.getStateChange() == ItemEvent.SELECTED) {
                     // A bank change always clears the pin. The byte is reset to SELECT_BYTE when
                     // the pin was still unassigned before this change or ALL_BANKS was chosen;
                     // the pin is read before it is cleared, so a row with an assigned pin keeps
                     // its byte.
                     if (column == COLUMN_BANK) {
                        String newValue = ((JComboBox) editorComponent).getSelectedItem().toString();
                        pinModel.setValueAt(newValue, row, column);
                        if (pinModel.getValueAt(row, COLUMN_PIN).toString().equals(SELECT_PIN) ||
                              newValue.equals(ALL_BANKS)) {
                           pinModel.setValueAt(SELECT_BYTE, row, COLUMN_BYTE);
                        }
                        pinModel.setValueAt(SELECT_PIN, row, COLUMN_PIN);
                     } else if (column == COLUMN_BYTE) {
                        pinModel
                              .setValueAt(((JComboBox) editorComponent).getSelectedItem().toString(), row, column);
                        pinModel.setValueAt(SELECT_PIN, row, COLUMN_PIN);
                     } else if (column == COLUMN_PIN) {
                        String pin = ((JComboBox) editorComponent).getSelectedItem().toString();
                        pinModel.setValueAt(pin, row, column);
                        if (pin.equals(SELECT_PIN)) {
                           pinModel.setValueAt(SELECT_BYTE, row, COLUMN_BYTE);
                        } else {
                           String bankSelection = pinModel.getValueAt(row, COLUMN_BANK).toString();
                           String byteSelection = pinModel.getValueAt(row, COLUMN_BYTE).toString();
                           if (bankSelection.equalsIgnoreCase(ALL_BANKS)) {
                              pinModel.setValueAt(deviceData.getBankOfPin(pin), row, COLUMN_BANK);
                           }
                           if (byteSelection.equalsIgnoreCase(SELECT_BYTE)) {
                              pinModel.setValueAt(deviceData.getByteOfPin(pin), row, COLUMN_BYTE);
                           }
                        }
                     }
                  }
               }
            });
            // Only the pin combo marks pins already chosen by any row, including the row being
            // edited.
            if (column == COLUMN_PIN) {
               ((JComboBox) this.editorComponent).setRenderer(new PinCellRenderer());
            }
         }
         return newComponent;
      }
   }
   
   /**
    * Renders pin choices, drawing each one found in usedPins with a strikethrough font derived
    * from the renderer's font; other entries keep the default look.
    */
   private class PinCellRenderer
      extends StyledListCellRenderer
   {
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean iss, boolean chf)
      {
         Component renderer = super.getListCellRendererComponent(list, value, index, iss, chf);
         if (usedPins != null && value != null && usedPins.contains(value.toString())) {
            Hashtable<TextAttribute, Object> attributes = new Hashtable<>();
            Font font = this.getFont();
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            renderer.setFont(font.deriveFont(attributes));
         }
         return renderer;
      }
   }
   
   /**
    * Lists validation messages with icons and bold ranges. Its default button is relabelled Save
    * Log Message... and its dismiss button OK, and validatePinout reads isFinished to decide
    * whether to save the log.
    */
   private class ValidationDialog
      extends BaseDialog
   {
      private ArrayList<String> messages;
      
      private ScrollPane scrollPane;
      
      private FilterableList messageList;
      
      private MessageListModel listModel;
      
      private JPanel contentPanel;
      
      public JComponent content;
      
      private int lastWidth = -1;
      
      public ValidationDialog(Component parent, String title, ArrayList<String> messages)
      {
         // buildLayout must run before the renderer is set, since createContent inside it creates
         // messageList.
         super(parent, title, OptionType.OK_CANCEL_OPTION);
         this.messages = messages;
         buildLayout();
         messageList.setCellRenderer(new MessageCellRenderer());
         this.getDefaultButton2().setText("Save Log Message...");
         getDismissButton().setText("OK");
         ComponentUtils cu = null;
         // Button width and dialog sizes pass through scaling helpers, so 200, 500 and 600 are
         // unscaled base values.
         getDefaultButton2().setPreferredSize(cu.scaledDimension(200, getDefaultButton2().getPreferredSize().height));
         this.setPreferredWidth(cu.scaleFloat(500));
         this.setMaximumSize(cu.scaledDimension(600, 600));
         
      }
      
      /**
       * createPanel must come before addContent, which adds into contentPanel.
       */
      private void buildLayout()
      {
         JPanel contentPane = new JPanel(new BorderLayout(10, 10));
         createPanel();
         addContent();
         contentPane.add(contentPanel, BorderLayout.CENTER);
         contentPane.add(buildButtonPanel(), BorderLayout.SOUTH);
         setContentPane(contentPane);
      }
      
      /**
       * Wraps the list in a content panel inside a scroll pane with a base preferred size of 600
       * by 300; tooltips are turned off by returning null.
       */
      public JComponent createContent()
      {
         listModel = new MessageListModel(messages);
         messageList = new FilterableList(listModel, (Resource2) null)
         {
            @Override
            public String getToolTipText(MouseEvent event)
            {
               return null;
            }
         };
         configureList();
         TextPanel outer = new TextPanel(new BorderLayout(6, 6));
         outer.setOpaque(false);
         
         JPanel content = new ContentPanel();
         content.setLayout(new BorderLayout(0, 0));
         content.setOpaque(false);
         content.add(messageList, BorderLayout.CENTER);
         
         scrollPane = new ScrollPane(content);
         outer.add(scrollPane, BorderLayout.CENTER);
         ComponentUtils cu = null;
         outer.setPreferredSize(cu.scaledDimension(600, 300));
         
         outer.setBorder(cu.createEmptyInsetsBorder(3, 3, 3, 3));
         return outer;
      }
      
      /**
       * On each width change the renderer is replaced so cells recompute their wrap width from the
       * new size. lastWidth starts at -1, so the first resize always does this, and resizes that
       * keep the width are ignored.
       */
      private void configureList()
      {
         messageList.setCellRenderer(new MessageCellRenderer());
         addComponentListener(new ComponentAdapter()
         {
            @Override
            public void componentResized(ComponentEvent e)
            {
               if (lastWidth == getWidth()) {
                  return;
               }
               if (messageList != null) {
                  messageList.setCellRenderer(new MessageCellRenderer());
               }
               lastWidth = getWidth();
            }
         });
         if (scrollPane != null) {
            scrollPane.setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
         }
      }
      
      protected JPanel createPanel()
      {
         contentPanel = new JPanel();
         contentPanel.setLayout(new BorderLayout());
         return contentPanel;
      }
      
      private void addContent()
      {
         content = createContent();
         contentPanel.add(content, BorderLayout.CENTER);
      }
      
   }
   
   /**
    * Copies the messages into the list in their given order.
    */
   private class MessageListModel
      extends DefaultListModel
   {
      private MessageListModel(ArrayList<String> messages)
      {
         int index = 0;
         for (String type : messages) {
            add(index++, type);
         }
      }
   }
   
   /**
    * Chooses an icon from the text: WARNING wins over ERROR, and INFORMATION is the default.
    * Double quotes are removed and literal backslash-n sequences become line breaks before bold
    * tags are handled.
    */
   private StyledFormLabel createMessageLabel(String message)
   {
      ImageIcon icon = null;
      icon = Icons.INFORMATION.getIcon();
      if (message.contains("WARNING")) {
         icon = Icons.WARNING.getIcon();
      } else if (message.contains("ERROR")) {
         icon = Icons.ERROR.getIcon();
      }
      if (message.contains("<b>")) {
      }
      List<StyleRange> styles = new ArrayList<>();
      message = message.replaceAll("\"", "").replaceAll("\\\\n", "\n");
      
      // Each pass takes the first tag pair, records a bold range starting where the opening tag
      // stood and removes both tags, so later indexes are measured in text with the earlier tags
      // gone. The loop ends once no opening tag remains.
      while (message.contains("<b>")) {
         int beginIndex = message.indexOf("<b>");
         int endIndex = message.indexOf("</b>");
         styles.add(new StyleRange(beginIndex, endIndex - beginIndex - 2, Font.BOLD));
         message = message.replaceFirst("<b>", "");
         message = message.replaceFirst("</b>", "");
      }
      
      StyledFormLabel messageLabel = new StyledFormLabel(message, icon);
      for (StyleRange style : styles) {
         messageLabel.addStyleRange(style);
      }
      return messageLabel;
   }
   
   /**
    * Builds a new wrapping StyledFormLabel for every cell instead of reusing the superclass label;
    * the super call's result is discarded.
    */
   private class MessageCellRenderer
      extends DefaultListCellRenderer
   {
      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                    boolean cellHasFocus)
      {
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         String messageData = (String) value;
         StyledFormLabel label = createMessageLabel(messageData);
         // The wrap width is the width of the list's third ancestor minus the information icon
         // width, the icon gap and 9; an ancestor 600 wide, a 16-pixel icon and a 4-pixel gap give
         // 571.
         label.setPreferredWidth(list.getParent().getParent().getParent().getWidth() -
               Icons.INFORMATION.getIcon().getIconWidth() - label.getIconTextGap() - 9);
         label.setLineWrap(true);
         label.setOpaque(true);
         label.setVerticalTextPosition(JLabel.TOP);
         ComponentUtils cu = null;
         // Selected rows take the list's selection colours and a line border; other rows take the
         // list background and a padding-only border with the same insets.
         if (isSelected) {
            label.setBackground(list.getSelectionBackground());
            label.setForeground(list.getSelectionForeground());
            label.setBorder(BorderFactory.createCompoundBorder(
                  cu.createLineBorderColor(
                        UIManager.getColor("Tree.selectionBorderColor")),
                  cu.createEmptyInsetsBorder(1, 1, 0, 5)));
         } else {
            label.setBackground(list.getBackground());
            label.setBorder(cu.createEmptyInsetsBorder(1, 1, 0, 5));
         }
         return label;
      }
   }
}
