/*
 * Static helpers shared by the parameter widgets. wrapHtmlText re-flows a description into HTML
 * lines no wider than a fifth of the screen, measured with font metrics, and keeps list tags on
 * their own lines. Other helpers set a widget's border and map the subsystem names APU, RPU and PL
 * to the codes "1", "2" and "3" and back. isSpecialGroup checks fixed group names, and admits XMPU
 * only when isRevisionSupported holds for the last opened project's part. The memory helpers turn
 * a hex byte count into whole megabytes plus one, then into whole gigabytes.
 */
package ui.data.coregen.blockdesign;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.PlanAhead;
import ui.customizerjni.HACGCGuiParam;
import ui.data.coregen.CoregenBlock;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;

/**
 * Generic param GUI utils
 */
public class ParamUiUtils {
  /**
   * Function to convert given text to HTML with wrapped text
   * 
   * @param c Component in which the text is displayed
   * @param inString description string
   * 
   * @return String (HTML)
   */
  public static String wrapHtmlText(Component c, String inString) {
    // Null text yields an empty string, which callers embed directly in their tooltip HTML.
    if (inString == null) {
      return "";
    }
    // Remove existing formatting
    String textString = inString.replaceAll("<br>", "");
    textString = textString.replaceAll("\n", " ");
    textString = textString.replaceAll("  ", " ");
    // The line width limit is a fifth of the screen width, for example 384 px on a 1920 px screen.
    int ttWidth = ComponentUtils.getScreenSize3().width / 5;

    // Use the component's font, else the first font found in the UI defaults
    Font f = c.getFont();
    UIDefaults uid = UIManager.getDefaults();
    Enumeration keys = uid.keys();
    while (f == null && keys.hasMoreElements()) {
      Object key = keys.nextElement();
      Object value = uid.get(key);
      if (value != null) {
        if (value instanceof Font) {
          f = UIManager.getFont(key);
        }
      }
    }

    if (f == null) {
      f = new Font("Dialog", Font.PLAIN, 96);
    }

    FontMetrics metrics = c.getFontMetrics(f);
    List words = Arrays.asList(textString.split(" "));
    int strLen = 0;
    int lines = 0;
    LinkedList stringLines = new LinkedList();
    // stringLines is seeded with one empty entry. Every later insert goes at index lines, which
    // pushes that seed past the collected lines.
    stringLines.add(lines, "");
    String tmp = "";
    String str = "";
    int count = 0;
    boolean isListDet = false;
    while (count < words.size()) {
      boolean ulTagsDet = false;
      String word = (String)words.get(count);
      // The three exact list tokens flush the current line and start a new one. While inside a
      // list, a 40 px indent counts toward the width.
      if (word.compareTo("<ul><li>") == 0) {
        stringLines.add(lines, str + "<br/>");
        str = word;
        isListDet = true;
        lines++;
        ulTagsDet = true;
      } else if (word.compareTo("</li><li>") == 0) {
        stringLines.add(lines, str + "</li>");
        str = "<li>";
        lines++;
        ulTagsDet = true;
      } else if (word.compareTo("</li></ul>") == 0) {
        stringLines.add(lines, str + word);
        str = "";
        lines++;
        ulTagsDet = true;
        isListDet = false;
      }

      int listP = isListDet ? 40 : 0;
      if (str.equals(word) == false) {
        strLen = listP + metrics.stringWidth(str) + metrics.stringWidth(word);
      } else {
        strLen = listP + metrics.stringWidth(str);
      }
      // A word that fits is appended with a leading space, so each line starts with " ". A word
      // containing "<br/>" instead ends the line right there.
      if (strLen < ttWidth) {
        if (ulTagsDet == false) {
          if (word.contains("<br/>")) {
            stringLines.add(lines, str + word);
            lines++;
            str = "";
          } else {
            str = str + " " + word;
          }
        }
        count++;
      } else {
        // A word that does not fit is not consumed: the line is flushed with "<br/>" and the word
        // is tried again on the next line. For example, 300 px of text plus a 100 px word is 400 ≥
        // 384, so it wraps. A word too wide for an empty line is placed alone so that the loop
        // still advances.
        if (str.isEmpty()) {
          str = word;
          count++;
        }
        if (word.compareTo("<br/><br/>") != 0) {
          str = str + "<br/>";
        }
        stringLines.add(lines, str);
        lines++;
        str = "";
      }
      // After the last word, the unfinished line is added without incrementing lines, so it lands
      // just before the seed.
      if (count == words.size()) {
        stringLines.add(lines, str);
      }
    }

    // Entries 0 to lines are joined, which takes every collected line and leaves out the trailing
    // seed.
    for (int i = 0; i <= lines; i++) {
      strLen = metrics.stringWidth((String)stringLines.get(i));
      tmp = tmp + (String)stringLines.get(i);
    }
    return tmp;
  }

  /**
   * Sets the given border on the component.
   * 
   * @param component JComponent - corresponding component
   * @param guiParam HACGCGuiParam - containing gui param
   * @param border Border - handle to the old border
   */
  public static void applyBorder(JComponent component,
      HACGCGuiParam guiParam, Border border) {
    guiParam.getXmlData(guiParam.getName());
    component.setBorder(border); 
  }
 
  /**
   * Input is trimmed and matched exactly and case-sensitively, so " RPU " gives "2". Any other
   * value gives null, and a null input throws.
   */
  public static String toSubsystemCode(String originalString) {
    String trimmedString = originalString.trim();
    if(trimmedString.equals("APU")) {
      return "1";
    }
    else if(trimmedString.equals("RPU")) {
      return "2";
    }
    else if(trimmedString.equals("PL")) {
      return "3";
    }
    return null;
  }

  /**
   * The reverse of toSubsystemCode: "1", "2" and "3" map back to APU, RPU and PL, and anything
   * else gives null.
   */
  public static String fromSubsystemCode(String originalString) {
    String trimmedString = originalString.trim();
    if(trimmedString.equals("1")) {
      return "APU";
    }
    else if(trimmedString.equals("2")) {
      return "RPU";
    }
    else if(trimmedString.equals("3")) {
      return "PL";
    }
    return null;
  }
  
  /**
   * Matches are exact and case-sensitive. XMPU is special only when isRevisionSupported returns
   * true.
   */
  public static boolean isSpecialGroup(String name) {
    if (name.equals("MIO_CONFIG") || 
        name.equals("GenSetting") || 
        name.equals("Clocking") ||
        name.equals("6X_AFI") ||
        name.equals("2X_AFI") ||
        name.equals("DDR")) {
      return true;
    } else if (name.equals("XMPU") && isRevisionSupported()) {
      return true;
    }
    else {
      return false;
    }
  }
  
  /**
   * Returns true when no project is open. It returns false only when the upper-cased device name
   * contains ZU9 and the silicon revision contains ES1.
   */
  public static boolean isRevisionSupported() {
    ProjectManager prjMngr = PlanAhead.getInstance().getLastOpenedProject();
    if (null != prjMngr) {
      CoregenBlock coregen = new CoregenBlock(prjMngr.getPart());
      String deviceName = coregen.getDeviceName().toUpperCase();
      String siliconRevision = coregen.getSiliconRevision().toUpperCase();
      String revision = "3.0";
      if (deviceName.contains("ZU9") && siliconRevision.contains("ES1")) {
        revision = "1.0";
      }
      if (revision.equals("1.0")) {
        return false;
      }
    }
    
    return true;
  }
  
  public static String formatMemorySize(String value) {
    // Convert hex to decimal
    value = value.replace("0x","");
    // Only a lowercase "0x" is stripped. Any other non-hex character, "0X" included, makes
    // parseLong throw NumberFormatException.
    long hexVal = Long.parseLong(value, 16);

    // Convert size from Bytes to MB and add 1
    long memorySize = hexVal / (1024 * 1024) + 1;

    // Check if memory size can be converted to GB
    long memorySizeInGB = 0;
    // Sizes of 1024 MB and above are reported in whole gigabytes, truncated. For example,
    // "0x7FFFFFFF" gives 2047 + 1 = 2048 MB, which is "2GB", while "0xFFFFF" gives 0 + 1 = "1MB".
    if (memorySize > 1023) {
        memorySizeInGB = memorySize / 1024;
    }
    String memSizeInStr = "";
    if (memorySizeInGB > 0) {
        // Set mem size as GB
        memSizeInStr = Long.toString(memorySizeInGB) + "GB";
    } else {
        // Set mem size as MB
        memSizeInStr = Long.toString(memorySize) + "MB";
    }
    return memSizeInStr;
  }
  
  /**
   * Uses the same arithmetic as formatMemorySize but returns the gigabyte count, which is 0 below
   * 1024 MB. For example, "0xFFFFF" gives 0.
   */
  public static long getMemoryGigabytes(String value) {
    // Convert hex to decimal
    value = value.replace("0x","");
    long hexVal = Long.parseLong(value, 16);

    // Convert size from Bytes to MB and add 1
    long memorySize = hexVal / (1024 * 1024) + 1;

    // Check if memory size can be converted to GB
    long memorySizeInGB = 0;
    if (memorySize > 1023) {
        memorySizeInGB = memorySize / 1024;
    }
    return memorySizeInGB;
  }
}
