/*
 * Static helpers that forward name checks, path formatting and Tcl list building to tcltasksi.
 * Lists go in, and messages come back, through StringList and its native handle. The check methods
 * clear the caller's message buffer, fill it with the returned text or with a fixed note for a
 * missing name, and return whether the name is legal.
 */
package ui.frmwork.tcl;

import java.util.ArrayList;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.frmwork.tcltasksi;
import ui.utils.AppEnvironment;

public class TclUtils {
	
	public static boolean checkObjectName(String name, StringBuffer chkMsg) {
		// A null buffer is accepted; the message then goes to a local buffer the caller never
		// sees.
		if (chkMsg == null) {
			chkMsg = new StringBuffer();
		}
		chkMsg.setLength(0);
        // The feature flag is read on each call and passed on to the object-name check.
        boolean badObjOk = FeatureFlags.getInstance().getBoolean("netlist.allowTclCreateBadObjNames");
        boolean isLegal = false;
		// A null or empty name is rejected without calling tcltasksi.
		if (name != null && !name.isEmpty()) {
			StringList sb = new StringList();
		    isLegal = tcltasksi.NEWisLegalObjectName(name, badObjOk, sb.getNative());
		    chkMsg.append(sb.getText());  // the message is appended whether or not the name is legal
		} else {
			chkMsg.append("No object name specified.");
		}
		return isLegal;
	}
	
	@Deprecated
 public static boolean isLegalFileName(String name) {
      return true;
  }
  
  public static boolean checkFileName(String name, StringBuffer chkMsg) {
    if (chkMsg == null) {
      chkMsg = new StringBuffer();
    }
    chkMsg.setLength(0);
    boolean isLegal = false;
	if (name != null && !name.isEmpty()) {
		StringList sb = new StringList();
        isLegal = tcltasksi.NEWisLegalFileName(name, sb.getNative());
        chkMsg.append(sb.getText());
	} else {
		chkMsg.append("No file name specified.");
	}
	
	return isLegal;
  }
  
  public static boolean isLegalFileSetName(String name) {
      return tcltasksi.isLegalFileSetName(name);
  }
  
  public static boolean isLegalFilePath(String path) {
	  // With file path checking disabled every path passes, null included; otherwise null fails
	  // before the tcltasksi check.
	  if(!AppEnvironment.isFilePathCheckEnabled()) return true;
      return (path != null) && tcltasksi.isLegalFilePath(path);
  } 
  
  public static String exportPathForTcl(String path) {
      return tcltasksi.exportPathForTcl(path);
  }      
  
  public static String exportAbsolutePathForTcl(String path) {
	return tcltasksi.exportAbsolutePathForTcl(path);
  }
    
  public static String formatPathForEval(String path) {
      return tcltasksi.formatPathForEval(path);
  }
  
  public static String toTclList(ArrayList <String> list, String separator) {
      // The strings are wrapped in a StringList so the list is passed as its native handle; the
      // separator is passed unchanged.
      return tcltasksi.makeTclList(new StringList(list).getNative(), separator);
  }

  public static String toRelativeFileList(ArrayList <String> fileList, String currentPath, String relativeDir) {
  	return tcltasksi.makeRelativeTclFileList(new StringList(fileList).getNative(), currentPath, relativeDir);
  }  
  
  public static String toFileList(ArrayList <String> fileList, String separator) {
	return tcltasksi.makeTclFileList(new StringList(fileList).getNative(), separator);
  }
  
  public static String brace(String word) {
	  return tcltasksi.brace(word);
  }
  
  public static String braceForListOption(String strWord) {
	  return tcltasksi.braceForListOption(strWord);
  }
  
  public static boolean hasVivadoSynthImplLicense() {
      return tcltasksi.hasVivadoSynthImplLicense();
    }
}
