package ui.data.coregen.editors;

import java.io.File;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.IpInstance;
import ui.dlg.base.BaseDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.compatible.ErrorDialog;
import ui.data.common.filter.StringList;

/**
 * Handles loading a User Preset.  
 */
public class UserPresetLoader  {

    private String presetPath;
    
       /**
    * Prompts the user to pick a preset file to load
    * @param instance IP instance whose customizer validates the preset
    * @param parent Parent window for the modal dlg
    * @return true if the chosen file exists and is a valid User Preset
    */
   public boolean choosePreset( IpInstance instance,  BaseDialog parent) {

	    String filename = FileDialogs.selectFileWithFilters(parent, 
	    		"",HtmlUtils2.createParamItems("tcl","Preset Tcl Files (*.tcl)"), "", false);
	   
	   // A null or empty name means the dialog was cancelled. This returns false without showing
	   // an error.
	   if (filename != null && !filename.isEmpty()) {
		   
		     File testFile=new File(filename);
		     
		     if(!testFile.exists()) {
		           
		         StringList messageList = new StringList();
		         messageList.add("File not found");
		         ErrorDialog errDlg = new ErrorDialog(parent, messageList, "applying a User Preset "+filename+" to");
		         errDlg.setOkAllowed(false);
		         errDlg.showCentered();
		            
		         return false;
		        }
		     
	         // The path is stored before validation, so it is kept even when validation fails.
	         // applyPreset() uses the last file chosen here.
	         this.presetPath=filename;

	         String msg=instance.getCustomizer().validateUserPreset(filename);
	         
	        
	         // A null or empty message from the customizer means the preset is valid.
	         if(msg==null || msg.isEmpty()) return true;
	         
	         StringList messageList = new StringList();
	         messageList.add("Not a Valid Preset");
	         
		     ErrorDialog errDlg = new ErrorDialog(parent, messageList, "applying a User Preset "+this.presetPath+" to ");
		     errDlg.setOkAllowed(false);
		     errDlg.showCentered();
	         
	         return false;
	           
	     }
	    
       return false;
   }
   
   
   public String applyPreset(IpInstance instance) {
	   
	   // This uses the path from the last choosePreset() call. It is null if none was chosen.
	   String result= instance.getCustomizer().applyUserPreset(presetPath);
	   
	   return result;
   } 
   
   public void postGuiUpdate(HACGCJModel model) {
	   
	   model.postGUIUpdate();
	   
   }
}
