package ui.data.labtools.cfgmem;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.lthwdatai;
import ui.utils.swing.HOptionPane;

/**
 * Reads the security settings of a device and its key files. Which devices support battery
 * backed keys, eFUSE and the other features, and the values of configuration bits, come from
 * the engine. Key files (NKY) are text files of statements ending in ';': a "Device" statement
 * naming the part, optional "Name", "Description" and "Version" statements, and "Key" statements
 * of a key name and a hexadecimal value. Keys with a number for a name are the primary keys; the
 * others are alternate keys.
 */
public class BitLookup {
   private BitLookup() {
   }

   /**
    * A configuration bit that values are looked up for, by its id.
    */
   public static class BitRef {
      private final String id;

      public BitRef(String id) {
         this.id = id;
      }

      public String getId() {
         return this.id;
      }
   }

   /**
    * Looks up the value of a configuration bit at a position; the value is added to values.
    * False when the device has no such bit.
    */
   public static boolean lookup(HwDevice device, String bitId, int position, StringList values) {
      return device != null && lthwdatai.HWDevice_lookupBit(device.getPointer(),bitId,position,values.getPointer());
   }

   public static boolean isKeyProgrammingSupported(HwDevice device) {
      return device != null && lthwdatai.HWDevice_isKeyProgrammingSupported(device.getPointer());
   }

   public static boolean isBbrSupported(HwDevice device) {
      return device != null && lthwdatai.HWDevice_isBbrSupported(device.getPointer());
   }

   public static boolean supportsBbr(HwDevice device) {
      return isBbrSupported(device);
   }

   public static boolean isEfuseSupported(HwDevice device) {
      return device != null && lthwdatai.HWDevice_isEfuseSupported(device.getPointer());
   }

   public static boolean isDpaSupported(HwDevice device) {
      return device != null && lthwdatai.HWDevice_isDpaSupported(device.getPointer());
   }

   public static boolean isNkyInfoSupported(HwDevice device) {
      return device != null && lthwdatai.HWDevice_isNkyInfoSupported(device.getPointer());
   }

   /**
    * The key file the device was last programmed with, put first into the list. False when it
    * has none.
    */
   public static boolean getDefaultNkyFile(HwDevice device, StringList result) {
      String path = device != null ? lthwdatai.HWDevice_getDefaultNkyFile(device.getPointer()) : "";
      if (path == null || path.isEmpty()) {
         return false;
      }
      result.add(path);
      return true;
   }

   // key files

   /** The statements of a key file, without their ';'; empty when it cannot be read. */
   private static List<String> statements(String path) {
      List<String> result = new ArrayList<String>();
      try {
         String text = new String(Files.readAllBytes(new File(path).toPath()),StandardCharsets.UTF_8);
         for (String statement: text.split(";")) {
            String s = statement.trim();
            if (!s.isEmpty()) {
               result.add(s);
            }
         }
      } catch (IOException e) {
         // An unreadable file has no statements.
      }
      return result;
   }

   /** The value of the first statement of a keyword, or "". */
   private static String value(String path, String keyword) {
      for (String statement: statements(path)) {
         String[] words = statement.split("\\s+",2);
         if (words[0].equalsIgnoreCase(keyword)) {
            return words.length > 1 ? words[1].trim() : "";
         }
      }
      return "";
   }

   /** The values of the "Key" statements of a file whose name is (primary) or is not (alternate) a number. */
   private static StringList keys(String path, boolean primary) {
      StringList keys = new StringList();
      for (String statement: statements(path)) {
         String[] words = statement.split("\\s+");
         if (words.length >= 3 && words[0].equalsIgnoreCase("Key") && words[1].matches("\\d+") == primary) {
            keys.add(words[2]);
         }
      }
      return keys;
   }

   public static StringList getPrimaryKeys(HwDevice device, String path) {
      return keys(path,true);
   }

   public static StringList getAlternateKeys(HwDevice device, String path) {
      return keys(path,false);
   }

   public static String getNkyName(HwDevice device, String path) {
      String name = value(path,"Name");
      return name.isEmpty() ? value(path,"Device") : name;
   }

   public static String getNkyDescription(HwDevice device, String path) {
      return value(path,"Description");
   }

   public static String getNkyVersion(HwDevice device, String path) {
      return value(path,"Version");
   }

   /**
    * Checks a key file: it must exist, have at least one key, and every key value must be
    * hexadecimal. The problems found are added to errors; no file named is no key file, not an error.
    */
   public static boolean validateNkyFile(HwDevice device, String path, StringList errors) {
      if (path == null || path.trim().isEmpty()) {
         return false;
      }
      File file = path != null ? new File(path) : null;
      if (file == null || !file.isFile()) {
         errors.add("Key file "+path+" does not exist.");
         return false;
      }
      boolean hasKey = false;
      boolean valid = true;
      for (String statement: statements(path)) {
         String[] words = statement.split("\\s+");
         if (words[0].equalsIgnoreCase("Key")) {
            hasKey = true;
            if (words.length < 3 || !words[words.length-1].matches("[0-9A-Fa-f]+")) {
               errors.add("Invalid key statement: "+statement);
               valid = false;
            }
         }
      }
      if (!hasKey) {
         errors.add("Key file "+path+" has no keys.");
      }
      return valid && hasKey;
   }

   /**
    * Reads a key file into the engine for the device; its lines are added to lines. False when
    * it cannot be read.
    */
   public static boolean readKeyFile(HwDevice device, String path, StringList lines) {
      List<String> statements = statements(path);
      if (statements.isEmpty()) {
         return false;
      }
      for (String statement: statements) {
         lines.add(statement+";");
      }
      return device != null && lthwdatai.HWDevice_setKeys(device.getPointer(),lines.getPointer());
   }

   /** Asks the engine to check the keys last read; the problems are added to report. */
   public static boolean verifyKeys(StringList report) {
      return lthwdatai.HWDevice_verifyKeys(report.getPointer());
   }

   public static void showErrors(Component parent, StringList errors) {
      HOptionPane.showTranslated(parent,String.join("\n",errors.toArrayList()),"Key File Errors",JOptionPane.ERROR_MESSAGE);
   }

   public static void showKeyReport(Component parent, StringList report) {
      HOptionPane.showTranslated(parent,String.join("\n",report.toArrayList()),"Key Verification",JOptionPane.WARNING_MESSAGE);
   }
}
