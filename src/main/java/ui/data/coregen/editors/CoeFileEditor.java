/*
 * Shows the key/value pairs of a CoeParams object in a two-column table inside a modal dialog,
 * lets the user edit them, and writes them back through CoeFileUtil. The constructor builds the
 * layout and fills the table. If the parent widget's COE key list is non-empty, rows follow that
 * list and keys are read-only. Otherwise rows come straight from the file and can be added or
 * deleted. Save, Save As, Validate and Close share one path: table rows to coeParams, then
 * CoeFileUtil validation, then a customizer check through model and guiParam. A modified flag
 * drives the unsaved-changes prompts, and showWithWarning is what displays the dialog.
 */
package ui.data.coregen.editors;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUserParameter;
import ui.data.ProductEnvironment;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.chooser.FileDialogs;
import ui.resources.PAResource;
import ui.utils.check.FileUtils3;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.HOptionPane;
import ui.xpeguajni.CoeFileUtil;
import ui.xpeguajni.CoeParams;
import ui.e.icon.Icons;

public class CoeFileEditor extends
                                         JDialog
                                         implements
                                         ActionListener,
                                         TableModelListener {
   /**
    * Must be a CoeFileWidget2, since buildLayout and loadTable cast it to reach the COE key list.
    * It is also the owner of the file chooser in Save As.
    */
   Container parent = null;
   /**
    * Target of Save. An empty string makes saveFile open a chooser instead of writing.
    */
   private String  filePath = "";
   private JTable table;
   private ResourceJButton saveButton;
   private ResourceJButton saveAsButton;
   private ResourceJButton closeButton;
   private ResourceJButton addRowButton;
   private ResourceJButton deleteRowButton;
   private HACGCJModel model;
   private HACGCGuiParam guiParam;
   private ResourceJButton helpButton;
   private ResourceJButton validateButton;
   private CoeParams coeParams;
   private DefaultTableModel tableModel;
   /**
    * Set by every table model change and by the add and delete buttons. Cleared at the end of
    * loadTable and after a successful CoeFileUtil.save.
    */
   private boolean modified = false;
   private String helpLocation;
   /**
    * Set by loadTable when the file holds a key outside the parent's COE key list. showWithWarning
    * reads it before showing the dialog.
    */
   private boolean hasExtraKeys = false;
   /**
    * When false, Save starts disabled and only Save As can write. A successful Save As chooser
    * result enables Save again.
    */
   private boolean canOverwrite ;
   
   
   /**
    * The whole layout and the table contents are built here, so parent and coeParams must be ready
    * on entry. The dialog is not shown until showWithWarning is called.
    */
   public CoeFileEditor(Container parent, CoeParams coeParams, String filePath, HACGCJModel model, HACGCGuiParam guiParam, String helpLocation, boolean canOverwrite) {
      this.parent = parent;
      this.model = model;
      this.guiParam = guiParam;
      this.filePath = filePath;
      this.coeParams = coeParams;
      this.helpLocation = helpLocation;
      this.canOverwrite = canOverwrite;
      buildLayout();
   }
   
   private void buildLayout() {
      File file = new File(filePath); 
      setModal(true);
      setTitle("COE File Editor - " + file.getName());
      setLayout(new MigLayout("fillx", "[pref!][grow,fill]", ""));
      validateButton = new ResourceJButton("Validate", PAResource.HACGCCoeFileDialog_VALIDATE);
      validateButton.addActionListener(this);
      // A parent that is not a CoeFileWidget2 fails here with a ClassCastException.
      StringList coeList = ((CoeFileWidget2)parent).getParam().getCOEKeyList();
      // With a fixed key list, column 0 is locked so keys can only come from that list. Values
      // stay editable.
      if (coeList.size() != 0)
          table = new JTable(){
                  public boolean isCellEditable(int row, int col) { 
                     if (col == 0) return false;
                     return true; 
                  }   
              };
      else
          table = new JTable();
      // Ends an in-progress cell edit when the table loses focus, so a value still being typed is
      // stored before a button handler reads the model.
      table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
      JScrollPane jspTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      add(jspTable, "North");
      
      // The listener at the next steps is attached before loadTable. The rows loadTable adds
      // therefore fire tableChanged and set modified, which is why loadTable resets the flag at
      // its end.
      tableModel = new DefaultTableModel();
      table.setShowGrid(true);
      tableModel.addColumn("Key");
      tableModel.addColumn("Value");
      table.setModel(tableModel);
      tableModel.addTableModelListener(this);
      JTextField pwField = new JTextField();
      // Column 1 exists only after setModel and the two addColumn calls, so this editor must be
      // installed after them. A single click starts editing a value.
      DefaultCellEditor dce = new DefaultCellEditor(pwField);
      dce.setClickCountToStart(1);
      table.getColumnModel().getColumn(1).setCellEditor(dce);
      loadTable();
      
      JPanel addDelBtnPnl = new JPanel();
      addDelBtnPnl.setLayout(new MigLayout("","push[][]",""));
      
      // Rows can be added or deleted only when no key list fixes the set of keys.
      if (coeList.size() == 0)
      {
      addRowButton = new ResourceJButton((Icon) null, "Add row", PAResource.HACGCCoeFileDialog_ADD_ROW);
      addRowButton.setIcon(Icons.ADD.getIcon());
      
      addRowButton.addActionListener(this);
      deleteRowButton = new ResourceJButton((Icon) null, "Delete row", PAResource.HACGCCoeFileDialog_DELETE_ROW);
      deleteRowButton.setIcon(Icons.DELETE.getIcon());
      deleteRowButton.addActionListener(this);
      
      addDelBtnPnl.add(addRowButton, "gap unrel");
      addDelBtnPnl.add(deleteRowButton, "gap unrel");
      add(addDelBtnPnl, "North");
      }
      
      JPanel pnl = new JPanel();
      pnl.setLayout(new MigLayout("",
                                  "[][]push[][][]",
                                  ""));
      helpButton = new ResourceJButton((Icon) null, "Help", PAResource.HACGCCoeFileDialog_HELP);
      helpButton.setIcon(Icons.PDF.getIcon());
      // Without a help location the button stays in the panel but disabled, and no listener is
      // attached.
      if (helpLocation != null) {
	      helpButton.addActionListener(this);
      } else {
    	  helpButton.setEnabled(false);
    	  String tip="Data Sheet/Product Guide is not available";
    	  helpButton.setResource(PAResource.HACGCCoeFileDialog_DATA_SHEET_PRODUCT_GUIDE_NOT_AVAILABLE);
      }

      saveButton = new ResourceJButton("Save", PAResource.HACGCCoeFileDialog_SAVE);
      saveButton.addActionListener(this);
      saveAsButton = new ResourceJButton("Save As...", PAResource.HACGCCoeFileDialog_SAVE_AS);
      saveAsButton.addActionListener(this);
      closeButton = new ResourceJButton("Close", PAResource.HACGCCoeFileDialog_CLOSE);
      closeButton.setMaximumSize(closeButton.getPreferredSize());
      // Save is given the Close button's preferred size as its maximum, so both share the same
      // upper width.
      saveButton.setMaximumSize(closeButton.getPreferredSize());
      closeButton.addActionListener(this);
      if (helpButton != null) pnl.add(helpButton, "gap unrel");
      pnl.add(validateButton, "gap unrel");
      saveButton.setEnabled(canOverwrite);
      if (!canOverwrite) {
    	  String tip="The current location cannot be over-written. Please choose a different file location";
    	  saveButton.setResource(PAResource.HACGCCoeFileDialog_CURRENT_LOCATION_CANNOT_BE_OVER_WRITTEN);
      }
      pnl.add(saveButton, "gap unrel");
      pnl.add(saveAsButton, "gap unrel");
      pnl.add(closeButton, "gap unrel");
      add(pnl, "South");
   }
   
  /**
   * With a key list, adds one row per listed key in list order, taking the value of the first
   * matching file key or an empty string. It then checks the file for unlisted keys. Example: list
   * (A,B), file (B=1,C=2) gives rows (A,""),(B,"1"), and C sets hasExtraKeys.
   */
  private void loadTable(){
    StringList fileStrList = this.coeParams.getKeys();
    NameIterator fileKeyIterator = fileStrList.nameIterator();
    StringList valueStrList = this.coeParams.getValues();
    NameIterator valueIterator = valueStrList.nameIterator();
    StringList coeList = ((CoeFileWidget2)parent).getParam().getCOEKeyList();
    NameIterator keyIt = coeList.nameIterator();
    if (coeList.size() != 0)
    {
        
        while (keyIt.hasNext()) {
            String key = keyIt.nextName();
            // Fresh key and value iterators are made for each listed key and advanced together, so
            // the value read stays paired with its key. This assumes the value list is at least as
            // long as the key list.
            NameIterator keyIterator = fileStrList.nameIterator();
            NameIterator valueIt = valueStrList.nameIterator();
            boolean flag = true;
            while (keyIterator.hasNext()) {
                String fileKey = keyIterator.nextName();
                String fileValue = valueIt.nextName();            
                if (fileKey.equals(key)) {
                    Object[] row = new Object[2];
                    row[0] = fileKey;
                    row[1] = fileValue;
                    tableModel.addRow(row);
                    flag = false;
                    break;
                } 
            } 
            if (flag) {
                Object[] row= new Object[2];
                row[0] = key;
                row[1] = "";
                tableModel.addRow(row);                
            }
        }            
        // any key of the file that is not in the key list counts as extra
        NameIterator keyCheckIterator = fileStrList.nameIterator();
        while (keyCheckIterator.hasNext()) {
            String keyCheck = keyCheckIterator.nextName();
            NameIterator strIterator = coeList.nameIterator();
            boolean flag1 = false;
            while (strIterator.hasNext())
            {
                String strList = strIterator.nextName();
                if (keyCheck.equals(strList))
                {
                    flag1 = true;
                    break;
                }
            }
            if (!flag1)
            {
                hasExtraKeys = true;
                break;
            }
            
        }
    }
    else
    {
        // Without a key list, rows are copied in file order, pairing each key with the value at
        // the same position.
        while( fileKeyIterator.hasNext())
        {
            Object[] row= new Object[2];
            row[0] = fileKeyIterator.nextName();
            row[1] = valueIterator.nextName();
            tableModel.addRow(row);
        }
    }  
    // Undoes the modified state set by the tableChanged events from the addRow calls above, so a
    // freshly loaded file counts as unchanged.
    setModified(false);
 }

  public void showWithWarning()
  {
      // With extra keys, the dialog opens only if the user answers Yes. Otherwise
      // hasExtraKeys stays true and nothing is shown.
      if (hasExtraKeys) 
      {
          int choice =HOptionPane.showMessageOfType(this,"This file has some extra keys. Continuing with the same\nmay cause overwriting the file. Do you wish to continue?",
                                        "Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
          if (choice == JOptionPane.YES_OPTION)
          {
              hasExtraKeys = false;              
              // The dialog is modal, so setVisible(true) blocks the caller until the dialog is
              // hidden.
              this.setSize(600,200);
              setVisible(true);
          } else
          {
              hasExtraKeys = true;
          }
      }
      else
      {
          this.setSize(600,200);
          setVisible(true);
      }
  }
  /**
   * After Save As this returns the newly chosen path, even if the save that followed it failed.
   */
  public String getFilePath()
  {
      return filePath;
  }
  /**
   * Dispatches on the event source. Row handlers edit the model, and Save, Save As and Close's
   * Save choice all end in saveFile.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(saveButton)) { 
      // re-save into filePath
	  saveFile(filePath);
    } else if (e.getSource().equals(saveAsButton)) {
        // A null result means the chooser was cancelled, and nothing changes. A missing file is
        // created first. filePath and the title are updated before saving, so later Save clicks
        // target the new location.
        String saveFilePath = FileDialogs.selectFileWithFlag(parent,
                               "Save location for COE file",
                               DialogUtils.getCoeFilters(),
                               false,
                               null,
                               true);
                              if (saveFilePath == null) return;
                              File file = new File(saveFilePath);
                              if (!file.exists()) { // create as a new file
                                try {
                                  file.createNewFile();
                                  
                                } catch (IOException ex) {
                                  HOptionPane.showTranslated(this.getParent(),
                                                                "Could not create file:\n" + FileUtils3.getDisplayPath(file),
                                                                "Can't Create File",
                                                                JOptionPane.INFORMATION_MESSAGE);
                                  return; }
                              }         
                              filePath = file.getAbsolutePath();
                              this.setTitle("COE File Editor - " + file.getName());
                              // The chosen location is treated as writable, so Save is enabled and
                              // its tooltip is cleared even if canOverwrite was false.
                              saveButton.setEnabled(true);
                              saveButton.setToolTipText("");
                              saveFile(filePath);
    } else if (e.getSource().equals(addRowButton)) {
      // Inserts a blank row above the selection, or appends it when nothing is selected. Example:
      // with 3 rows and row 1 selected, the new row takes index 1 and the old row 1 moves to 2.
      int row = table.getSelectedRow();
      if (row == -1) { // nothing selected, add to the end
        row = table.getRowCount();
      } 
      Object[] emptyRow = new Object[2];
      emptyRow[0] = "";
      emptyRow[1] = "";
      tableModel.insertRow(row, emptyRow);
      // need to notify the user that there are changes in the file
      this.setModified(true);
    } else if (e.getSource().equals(deleteRowButton)) {
      // With no selection nothing is removed, but the dialog is still marked modified.
      int row = table.getSelectedRow();
      if (row != -1) 
        tableModel.removeRow(row);
      // need to notify the user that there are changes in the file
      this.setModified(true);      
    } else if (e.getSource().equals(closeButton)) {
      // Choice 0 (Save) saves but leaves the dialog open. Choice 1 (Discard) hides it without
      // saving. Cancel or closing the prompt does nothing.
      if (modified) {
        Object[] options = {"Save", "Discard", "Cancel"};
        int btnPressed = HOptionPane.showChoice(this,
                                                   "There are unsaved changes. Save" +
                                                   " Continue?", "Unsaved changes!",
                                                   JOptionPane.YES_NO_CANCEL_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE, null,
                                                   options,
                                                   options[2]);
        if (btnPressed == 0) {
          saveFile(filePath);
        } else if (btnPressed == 1) {
          this.setVisible(false);
        }
      } else {
        this.setVisible(false);
      }
      
    }  else if (e.getSource().equals(helpButton)) {
        ProductEnvironment.getInstance().openDocument(null, helpLocation, false);
    } else if (e.getSource().equals(validateButton)) {
      // validate the current file
      // check if any changes done on current table, give option to save 
        if (modified) {
            Object[] options = {"Save", "Cancel"};
            int btnPressed = HOptionPane.showChoice(this,
                                                       "There are unsaved changes. Save" +
                                                       " and Validate?", "Unsaved changes!",
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, null,
                                                       options,
                                                       options[1]);
            if (btnPressed == 0) {
              saveFile(filePath);            
              return;            
            } else {
              return;
            }
          }      
        StringList keyList = new StringList();
        StringList valueList = new StringList ();
        StringBuilder sb = new StringBuilder();
        
        // Keys are joined with a comma between kept rows, and blank rows are skipped as in
        // saveFile. For example, rows (a,1), ("",""), (b,2) give "a,b".
        for (int row = 0; row <tableModel.getDataVector().size(); row++) {
            String key = (String)tableModel.getDataVector().elementAt(row).elementAt(0);
            String value = (String)tableModel.getDataVector().elementAt(row).elementAt(1);
            if (key.length() >0 || value.length() > 0) {
                if (keyList.size() > 0) {
                    sb.append(",");
                }
                sb.append(key);
                keyList.addName(key);
                valueList.addName(value);
            }
        }
        coeParams.setKeys(keyList);
        coeParams.setValues(valueList);
        // Restores the Validate button's enabled state and label in the same way tableChanged
        // does.
        validateButton.setEnabled(true);
        validateButton.setText("Validate", PAResource.HACGCCoeFileDialog_VALIDATE);
        // A non-zero code from CoeFileUtil stops the check and shows its last error. On zero, the
        // customizer validates the parameter against the file at filePath.
        int errorCode = CoeFileUtil.validate(coeParams, sb.toString());
        
        
        if (errorCode != 0)
        {
            // show warning
            HOptionPane.showTranslated(this, "Validation Failed:\n" + CoeFileUtil.getLastError(),"Warning",JOptionPane.WARNING_MESSAGE);
        } else
        {
            HACGCUserParameter userParam = guiParam.getXmlData(guiParam.getName());
            boolean isOk = model.getCustomizer().validateParam(userParam,filePath);
            
            if (isOk) 
            {
                HOptionPane.showTranslated(this,"Validation Successful.","Information",JOptionPane.INFORMATION_MESSAGE);
            } else
            {
                String errorMessage = userParam.getComponent().getStringErrorMessage(userParam);                
                HOptionPane.showTranslated(this,"Validation Failed:\n" + errorMessage,"Warning",JOptionPane.WARNING_MESSAGE);
            }
            
        }
    }
  }
  
  /**
   * Collects the non-blank rows into coeParams and validates them. It then writes to fileName,
   * prompting for a location when fileName is empty, and finally runs the customizer check on the
   * saved file.
   */
  private void saveFile(String fileName) {
    StringList keyList = new StringList();
    StringList valueList = new StringList();
    StringBuilder sb = new StringBuilder();
    
    for (int row = 0; row <tableModel.getDataVector().size(); row++) {
        String key = (String)tableModel.getDataVector().elementAt(row).elementAt(0);
        String value = (String)tableModel.getDataVector().elementAt(row).elementAt(1);
        // A row counts when either cell is non-empty, so a key with an empty value is saved and a
        // fully blank row is dropped.
        if (key.length() >0 || value.length() > 0 ) {
            sb.append(key ).append(",");
            keyList.addName(key);
            valueList.addName(value);     
        }
    }  
    String keys = sb.toString();
    // Removes the trailing comma. Example: rows (a,1),(b,2) build "a,b," and end as "a,b". No kept
    // rows leave the empty string unchanged.
    if (!keys.equals("")) keys = keys.substring(0, keys.length() - 1);
    coeParams.setKeys(keyList);
    coeParams.setValues(valueList);
    
    int errorCode = CoeFileUtil.validate(coeParams, keys);
    
    // Only code -3 lets the user save anyway. Choosing Yes turns it into success, and any other
    // choice aborts without saving.
    if (errorCode == -3)
    {
        // Code -3 lets the user save anyway. Any answer but Yes returns without saving, and
        // modified stays as it was.
        int ret = HOptionPane.showMessageOfType(this,"" + CoeFileUtil.getLastError() + "\nDo you wish to continue saving?","Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
        if (ret != JOptionPane.YES_OPTION)
        {
            return;
        }
        errorCode = 0;
    }
    
    if(errorCode == 0) {
	        
        // Reached when filePath is empty. A cancelled chooser returns without saving, and the
        // chosen path is used only for this call, not stored in filePath.
        if (fileName.length() < 1) { // prompt for file name
          String saveFilePath = FileDialogs.selectFileWithFlag(parent,
                                 "Save location for COE file",
                                 DialogUtils.getCoeFilters(),
                                 false,
                                 null,
                                 true);
          if (saveFilePath != null) {
          File file = new File(saveFilePath);
          if (!file.exists()) { // create as a new file
            
            try {
              file.createNewFile();
            } catch (IOException ex) {
                  HOptionPane.showTranslated(this,
                                                "Could not create file:\n" + FileUtils3.getDisplayPath(file),
                                                "Can't Create File",JOptionPane.INFORMATION_MESSAGE);
              return; }
          }
          fileName = file.getAbsolutePath();
          } else {
            return;
          }
        }
        // Only a successful write clears modified. A failed write keeps the unsaved-changes state.
        if (CoeFileUtil.save(this.coeParams,fileName)) {
          setModified(false);
        } else {
          HOptionPane.showTranslated(this,
                                        "Could not save COE file:\n" + CoeFileUtil.getLastError(),
                                        "Error",JOptionPane.WARNING_MESSAGE);
        }
        // This check runs whether or not the write above succeeded. On failure it can therefore
        // judge the previous file contents at fileName.
        HACGCUserParameter userParam = guiParam.getXmlData(guiParam.getName());
        boolean isOk3 = model.getCustomizer().validateParam(userParam,fileName);
        if (!isOk3)
        {
            String errorMessage = userParam.getComponent().getStringErrorMessage(userParam);
            
            HOptionPane.showTranslated(this,"Validation Failed:\n" + errorMessage,"Warning",JOptionPane.WARNING_MESSAGE);
        }
        
    
    } else {
      HOptionPane.showTranslated(this,
                                    "Could not save COE file:\n" + CoeFileUtil.getLastError(),
                                    "Error",JOptionPane.WARNING_MESSAGE);
    }
  }
  
  /**
   * Fires for every insert, delete and cell edit, including the rows added while loading. It
   * reenables Validate and marks the table modified.
   */
  public void tableChanged(TableModelEvent e) {
    validateButton.setEnabled(true);
    validateButton.setText("Validate", PAResource.HACGCCoeFileDialog_VALIDATE);
    this.setModified(true);
  }
  
  /**
   * The only place that writes modified. Nothing else, such as button state, is updated here.
   */
  private void setModified(boolean bool) {
	  this.modified = bool;
  }
}
