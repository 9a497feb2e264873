package ui.data.labtools;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.TclCommandManager;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;

/**
 * Asks for a file of captured ILA data and shows it in a waveform window. Only an existing file
 * of an ILA data type (.ila, .csv or .vcd) is accepted.
 */
@SuppressWarnings("serial")
public class IlaImportDialog extends StandardDialog2 {
   private FilePathField fileChooser;

   public IlaImportDialog(Component owner) {
      super(owner,"Import ILA Data");
      init();
   }

   @Override
   protected String getTitleText() {
      return "Select a file of captured ILA data to display.";
   }

   @Override
   protected Component createBodyComponent() {
      JPanel panel = new JPanel(new java.awt.BorderLayout());
      FormPanel form = new FormPanel(true,new Insets(3,3,3,3));
      this.fileChooser = new FilePathField(this,"Specify ILA data file","ILA data file",false,null,new String[] {"ila","csv","vcd"});
      form.addLabelFor(0,0,"ILA data file:",this.fileChooser.getEditor(),null);
      form.addComponentRow(1,0,this.fileChooser,true);
      panel.add(form);
      return panel;
   }

   @Override
   public void submit() {
      String path = this.fileChooser.getResolvedText();
      if (StringUtils2.isNotEmpty(path) && new File(path).isFile() && FileFilters.isIlaDataExtension(FileUtils3.getExtension(path))) {
         super.submit();
         // Braces keep the path as it is, unless it holds a brace itself.
         String word = path.indexOf('{') < 0 && path.indexOf('}') < 0 ? "{"+path+"}" : tclQuote(path);
         TclCommandManager.getInstance().evalAndPrint("display_hw_ila_data [read_hw_ila_data "+word+"]");
      } else {
         HOptionPane.showTranslated(this,"File "+path+" is not an ILA data file.","Invalid ILA Data File",JOptionPane.INFORMATION_MESSAGE);
      }
   }

   /** Makes a single Tcl word from the text by putting a backslash before each ASCII non-alphanumeric character. */
   private static String tclQuote(String s) {
      StringBuilder sb = new StringBuilder(s.length() * 2);
      for (char c : s.toCharArray()) {
         if (c < 128 && !Character.isLetterOrDigit(c)) {
            sb.append('\\');
         }
         sb.append(c);
      }
      return sb.toString();
   }
}
