package ui.frmwork.str;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

import ui.dlg.selectable.SearchPanel;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.ToolUtils;
import ui.utils.StringUtils2;
import ui.utils.debug.DebugLog;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.system.SystemReport;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.views.codeedit.SourceEditor;

/**
 * Writes the STR log file to disk. Commands recorded from GUI actions are
 * buffered and flushed to the file periodically.
 */
public class STRLog
{
   /** Time interval for dumping in milliseconds. */
   private final static int TIMER_PERIOD_MS = 4000;
   /** Measures time for this session. */
   private final static long startTime = Clock.nowMillis();
   /** Maximum STR log file size before we truncate its size (50MB) */
   private final static int MAX_LOG_SIZE = 50000000;
   
   /** Pending STR log commands */
   public static List<String> pendingLines = new ArrayList<String>(1000);
   
   /** Determines when the log is written out to the STR file. */
   private static ActionTimer logTimer;
   
   /** Cumulative buffer for STR commands. */
   private static StringBuffer logBuffer = new StringBuffer(100000);
   /** Cumulative file size */
   private static int bytesWritten = 0;
   /** Current log file name and path. */
   private static File logFile;
   /** Current STR log writer. */
   private static PrintWriter logWriter;
   /** True if the log may be appended to. */
   private static boolean enabled = true;
   /** Tallies logged commands by message token, like Resource 32-903 */
   private static Map<String, Integer> messageCounts = new HashMap<String, Integer>(1000);


   /** Command line args for this program */
   private static String[] commandLineArgs;
   
   /**
    * Closes this log.
    * @param deleteLog If true do not write anything out, and delete log file.
    */
   public static synchronized void close(boolean deleteLog)
   {
      // Make sure the timer is dead
      if (logTimer != null)
      {
         // Stopped first; a later tick would call flushLog, which reopens the file through openLog
         // and overwrites it with a new header.
         logTimer.stop();
         logTimer = null;
      }
     
      // Close it up
      if (logWriter != null)
      {
         if (!deleteLog)
         {
            // Writes buffered commands before the exit and elapsed-time lines below.
            flushLog(false, true, false);
            if (AppEnvironment.isInteractive()) {
               AppEnvironment.printLine("Exiting Vivado with a status code "+AppEnvironment.getPendingStatus()+" at "+Clock.timestamp()+"...");
               logSessionFooter();
            }
            String msg = "\r\n// Exiting Vivado with a status code "+AppEnvironment.getPendingStatus()+" at "+Clock.timestamp()+"...\r\n";
            logWriter.print(msg);            
            msg = "// Elapsed time: " +Clock.formatElapsed(startTime) +"\r\n";
            logWriter.print(msg);
         }
         // When deleting, buffered commands are never written; the writer is only closed.
         logWriter.flush();
         logWriter.close();
         logWriter = null;
      }

      // The file is removed even if no writer was open.
      if (deleteLog)
         FileUtils3.removeFile(getLogPath());
      messageCounts.clear();
      // Cleared so the next getLogFile recomputes the path.
      logFile = null;
      pendingLines.clear();
   }

   /**
    * Flush the log buffer with any additional remaining records. Reset may or may not be performed at the caller's discretion depending on the value of the reset
    * flag.
    * 
    * @param strip
    *           If true, strip comments only from STR file. Leave any other files intact
    * @param reset
    *           Call resetLog(false)
    * @param force
    *           Force flush and call rotateLog(strip)
    * @return true if all went according to plan
    */
   public static synchronized boolean flushLog(boolean strip, boolean reset, boolean force)
   {
      // The first call opens with append=false, truncating any existing file and writing a fresh
      // header. Returns false once logging is disabled or the open fails, which stops init's
      // timer.
      if (!openLog(false))
         return false;
      
      // Nothing buffered means success without touching the file, unless force asks for a rotate.
      if (logWriter == null || (logBuffer.length() == 0 && !force)) {
         return true;
      }
      
      if (logBuffer.length() > 0) {
         // The size check runs before this write is counted, so the limit is tested against
         // earlier writes only.
         truncateIfNeeded();
         // Counts buffer characters, not encoded bytes.
         bytesWritten += logBuffer.length();
         logWriter.print(logBuffer);
         logWriter.flush();
      }
      // force rotates and skips the strip branch below; rotateLog does its own stripping.
      if (force)
         rotateLog(strip);

      // Strip comments from the str file if necessary
      else if (strip)
      {
         try
         {
            logWriter.close();
            logWriter = null;
            // The writer is closed first so the file can be read and rewritten whole.
            String path = FileUtils3.getFilePath(getLogFile());
            String contents = stripComments(FileUtils3.readContents(path));
            // Nothing left after stripping: returns early with the writer null and no reset; the
            // next flush reopens through openLog, which overwrites the file with a new header.
            if (!StringUtils2.isNotEmpty(contents))
               return true;
            FileUtils3.removeFile(path);
            // Rewritten without the header; reopening in append mode below writes no new one.
            FileUtils3.writeContents(contents, path);
            // Reopen the log in "append" mode
            logWriter = new PrintWriter(new FileWriter(path, true), true);
         }
         catch (Exception e)
         {
            // Reopen in append mode so the next flush keeps the file contents
            openLog(true);
         }
      }
      // resetLog(false) clears only the in-memory buffer; the file is untouched.
      if (reset)
         resetLog(false);
      return true;
   }

   /**
    * Strips comments from the log file if desired, then opens the file in the text editor.
    * 
    * @param strip
    *           If true, strip comments only from STR file. Leave any other files intact.
    * @return true if successful.
    */
   public static synchronized boolean rotateLog(boolean strip)
   {
      // Without strip the file opens in the editor as it is and the writer is left alone.
      if (!strip) {
         // Just open this file in the text editor
         ToolUtils.openInTextEditor(FileUtils3.getFilePath(getLogFile()));
         return true;
      }
      
      try
      {
         // Strip comments from the log file and save it back out to disk
         boolean wasOpenForWriting = (logWriter != null);

         // Closed before the rewrite and reopened afterwards only if it was open on entry.
         if (logWriter != null)
         {
            logWriter.close();
            logWriter = null;
         }

         String path = FileUtils3.getFilePath(getLogFile());
         String contents = stripComments(FileUtils3.readContents(path));
         // An empty result leaves the file as it was and skips opening the editor; a writer closed
         // above stays closed.
         if (!StringUtils2.isNotEmpty(contents))
            return true;
         FileUtils3.removeFile(path);
         FileUtils3.writeContents(contents, path);

         // Reopen the log in "append" mode if necessary
         if (wasOpenForWriting)
            logWriter = new PrintWriter(new FileWriter(path, true), true);
      }
      catch (Exception e)
      {
         // Reopen in append mode so the next flush keeps the file contents
         openLog(true);
      }
      // Reached even when the rewrite threw, since failures above are swallowed.
      ToolUtils.openInTextEditor(FileUtils3.getFilePath(getLogFile()));
      return true;
   }
   
   public static Map<String, Integer> getMessageCounts() {
      // Returns the live map, not a copy; close clears it.
      return messageCounts;
   }

   public static File getLogFile() {
      // Cached after the first call; close resets it so the path is recomputed.
      if (logFile != null)
         return logFile;
      String logPath = getLogPath();
      logFile = new File(logPath);
      return logFile;
   }
   
   
   /**
    * Parses and returns existing STR log contents for the build number. This
    * number is embedded in the file header. ASSUME the header and footer is not stripped out of the STR file.
    *
    * @param file The file
    * @return The parsed value. If the value appears missing, return -1.
    */
   public static int readBuildNumber(File file) {
      // -1 stands for a missing file, no match or a read error.
      int parsedValue = -1;
      if (!FileUtils3.fileExists(file))
         return parsedValue;

      // Prepare pattern to search for the build line of the header
      final String REGEX = "SW Build:\\s(\\d+)\\son\\s";
      // Matches text such as "SW Build: 12345 on " and yields 12345; only the first occurrence
      // counts.
      Pattern pattern = Pattern.compile(REGEX);
      
      String content = null;
      try {
         content = FileUtils3.readFileContents(file);
         Matcher matcher = pattern.matcher(content);
         if (matcher.find() == false)
            return parsedValue;
         String indexStr = matcher.group(1);
         parsedValue = Integer.valueOf(indexStr);
      } catch (IOException e) {
         return parsedValue;
      }
      return parsedValue;
   }
   
   /**
    * Parses and returns existing STR log contents for the currently logged in user 
    * 
    *
    * @param file The file
    * @return The parsed key value. If the key value appears missing, return null
    */
   public static String readUserName(File file) {
      String userName = null;
      if (!FileUtils3.fileExists(file))
         return userName;

      // Captures the rest of the line after "User name:" and its spaces; '.' stops at line
      // terminators, so no trailing "\r" is kept.
      final String REGEX =
            "User\\sname:\\s+(.+)";
      Pattern pattern = Pattern.compile(REGEX);
      
      String contents = null;
      try {
         contents = FileUtils3.readFileContents(file);
         Matcher matcher = pattern.matcher(contents);
         if (matcher.find() == false)
            return userName;
         userName = matcher.group(1);
      } catch (Exception e) {
         return userName;
      }
      
      return userName;
   }
   
   /**
    * Parses and returns existing STR log contents for the product name
    * 
    *
    * @param file The file
    * @return The parsed key value. If the key value appears missing, return null
    */
   public static String readProductName(File file) {
      String version = null;
      if (!FileUtils3.fileExists(file))
         return version;
      
      // Greedy group: it takes everything between the leading word and the last " v" plus four
      // digits on that line, e.g. "Alpha Beta" from "... Alpha Beta v1234".
      final String REGEX = "Xilinx\\s(.+)\\sv\\d{4}";
      Pattern pattern = Pattern.compile(REGEX);
      
      String contents = null;
      try {
         contents = FileUtils3.readFileContents(file);
         Matcher matcher = pattern.matcher(contents);
         if (matcher.find() == false)
            return version;
         version = matcher.group(1);
      } catch (Exception e) {
         return version;
      }
      
      return version;
   }
   
   /**
    * Parses and returns existing STR log contents for the current process id 
    * 
    *
    * @param file The file
    * @return The parsed key value. If the key value appears missing, return -1
    */
   public static int readProcessId(File file) {
      int procId = -1;
      if (!FileUtils3.fileExists(file))
         return procId;

      // Only the first "Process ID:" line is read.
      final String REGEX = "Process\\sID:\\s+(\\d+)";
      Pattern pattern = Pattern.compile(REGEX);

      String contents = null;
      try {
         contents = FileUtils3.readFileContents(file);
         Matcher matcher = pattern.matcher(contents);
         if (matcher.find() == false)
            return procId;
         procId = Integer.valueOf(matcher.group(1));
      } catch (Exception e) {
         return procId;
      }

      return procId;
   }
   
   /**
    * Parses and returns existing STR log contents for the build date. This
    * date is embedded in the file header.
    *
    * @param file The file
    * @return The parsed value. If the value appears missing, return null.
    */
   public static Date readBuildDate(File file) {
      // Prepare pattern to search for the build line of the header
      final String REGEX = "SW\\sBuild:\\s\\d+\\son\\s\\w{3}\\s(\\w{3})\\s(\\d+)\\s\\d{2}:\\d{2}:\\d{2}\\s\\w{3}\\s(\\d{4})";
      // Groups are the month abbreviation, day and four-digit year; weekday, time and zone are
      // matched but ignored.
      Pattern pattern = Pattern.compile(REGEX);
      
      String contents = null;
      Date buildDate = null;
      try {
         contents = FileUtils3.readFileContents(file);
         Matcher matcher = pattern.matcher(contents);
         if (matcher.find() == false)
            return buildDate;
         String month = matcher.group(1);
         // Compared with the English short month names used in the header.
         int monthIndex = monthIndex(month);
         if (monthIndex == -1)
            return buildDate;
         String dayOfMonth = matcher.group(2);
         String year = matcher.group(3);
         
         Calendar calendar = Calendar.getInstance();
         // Calendar.set(year, month, day) keeps the hour, minute, second and millisecond of the
         // current moment, so the Date carries today's time of day.
         calendar.set(Integer.valueOf(year), monthIndex, Integer.valueOf(dayOfMonth));
         buildDate = calendar.getTime();
      } catch (IOException e) {
         AppEnvironment.logException(e);
         return buildDate;
      }
      
      return buildDate;
   }

   /** Return the month index (0-based) from this short month name (case-sensitive) */
   private static int monthIndex(String monthStr) {
      // getShortMonths has 13 entries, the last empty; a three-letter match never equals it, so
      // only 0 to 11 come back.
      DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
      String[] shortMonthStrings = symbols.getShortMonths();
      
      for (int i = 0; i < shortMonthStrings.length; i++) {
         String sms = shortMonthStrings[i];
         if (monthStr.equals(sms))
            return i;
      }
      return -1;
   }
   
   /**
    * Returns the contents of the log file, optionally stripping of comments.
    * @param strip True to strip comments
    * @return The contents
    */
   public static String readLog(boolean strip)
   {
      // Flush pending records, stripping comments from the file if requested
      flushLog(strip, false, false);
      // Flushed first so buffered commands and any stripping reach the file; the file is read even
      // if the flush returned false.
      return(readFile(getLogFile(), strip));
   }
   

   /**
    * Returns the content of the file at path.
    * 
    * @param file The file to read
    * @param strip
    *           If true, remove comments from the file before returning its
    *           contents.
    * @return File content as a String
    */
   public static String readFile(File file, boolean strip) {
      try {
         // Read failures are logged and give null.
         final String contents = FileUtils3.readFileContents(file);
         if (!strip)
            return contents;
         return(stripComments(contents));
      } catch (IOException e) {
         AppEnvironment.logException(e);
         return null;
      }
   }

   /**
    * Returns the path of the STR log file.
    * @return The path
    */
   public static String getLogPath() {
      // Built from the debug-log file name with extension "str".
      String path = DebugLog.buildLogFileName(null, true);
      path = FileUtils3.withExtension(path, "str");
      path =  FileUtils3.normalizePath(path);
      return path;
   }
   
   /**
    * return the writer to the session STR file
    * @return the session STR file
    */
   public static PrintWriter getLogWriter() {
      return logWriter;
   }
   
   /**
    * Create a header for the top of the STR file
    * @return the header to be written
    */
   public static StringBuilder createHeader()
   {
      StringBuilder header = new StringBuilder(800);
      header.append("/*");
      StringUtils2.appendNewline(header);
      header.append(SystemReport.describeHeader(true, false));
      StringUtils2.appendNewline(header);
      header.append("*/");
      StringUtils2.appendNewline(header);                             
      StringUtils2.appendNewline(header);
      // The args line is a "// " comment, so stripping removes it too.
      if (CollectionUtils.isNotEmpty(commandLineArgs))
      {
         header.append("// Command line args: " + StringUtils.join(commandLineArgs, ","));
         StringUtils2.appendNewline(header);         
      }
      return header;
   }
   
   public static boolean isOpen(){
      return(logWriter != null);
   }
   
   /**
    * Starts the timer for regularly writing log file to disk.
    */
   public static synchronized void init(String[] commandLineArgs) 
   {
      // Stored for createHeader, which runs each time openLog creates a writer.
      STRLog.commandLineArgs = commandLineArgs;
     
      // Setup a timer for regular flushes
      logTimer = new ActionTimer(TIMER_PERIOD_MS, true, "HSTRUtils Dump STR Log Timer") 
         {
            @Override
            public void timerActionPerformed() 
            {
               // Stops the timer when logging is disabled or the file cannot be opened;
               // resetLog(true) may restart it.
               if (!flushLog(false, true, false)) {
                  this.stop();
               }
            }
         };
   }
   
   /**
    * True if this logger is enabled, and therefore writing
    * to disk.
    * @return the enabled
    */
   public static boolean isEnabled() {
      return enabled;
   }

   /**
    * Send a log message to appropriate location.
    * @param message The message
    */
   public static synchronized void log(String message)
   {
      StringBuilder sb = new StringBuilder(message);
      appendLog(sb);
   }
   
   /**
    * Log a section (banner) to the appropriate location
    * @param message The header message
    * @param addBanner True if adding banner borders to the string
    */
   public static synchronized void logSection(String message, boolean addBanner)
   {
      if (!addBanner) {
         log(message);
         return;
      }
      
      message = "/*** " + message + " ***/";
      log(message);
      return;
   }
   
   /**
    *  Append this line.
    * @param message The string to print
    * @param newline True if newline required
    * @param isScript True if appending to scripts, i.e., out of log panes
    */
   public static synchronized void logLine(final String message, final boolean newline, final boolean isScript)
   {
      StringBuilder sb = new StringBuilder(message);
      // Without a newline a script line flushes at once; with one, the flush waits for the "\r\n"
      // append, so each line flushes once.
      appendFiltered(sb, !newline && isScript);
      if (newline)
         appendFiltered(new StringBuilder("\r\n"), isScript);
   }
   
       
   /**
    * Appends the string builder to the log.
    * @param sb The stringbuilder to print
    */
   public static synchronized void logBuilder(StringBuilder sb)
   {
      if (sb == null)
         return;
      appendLog(sb);
   }
   
   /**
    * Appends the string builder to the log.
    * @param sb The stringbuilder to print
    * @param isScript True if appending to scripts, i.e., out of log panes  
    */
   public static synchronized void appendBuilder(StringBuilder sb, boolean isScript)
   {
      appendFiltered(sb, isScript);
   }
   
   /**
    * Write collection of lines to the log file.
    * 
    * @param lines
    *           The collection of lines to write to file.
    * @return true if the lines were written
    */
   public static boolean writeLines(List<String> lines) {
      // Uses the cached field directly, which is null until getLogFile has run and again after
      // close.
      return FileUtils3.writeLines(logFile, lines);
   }
 
   
   /**
    * Records text-field edits as robot statements: on Enter after typing, on Escape, or on focus
    * loss with typing pending.
    */
   public static class RobotKeyHandler
   {
      private JTextField textField;
      private boolean pendingKey;
      private KeyEvent lastKeyEvent;

      public RobotKeyHandler(JTextField textField)
      {
         this.textField = textField;
         registerListeners();
      }

      /** Register key and focus listeners to keep track of keystrokes and focus lost events */
      private void registerListeners()
      {
         textField.addKeyListener(new KeyAdapter()
         {
            /** Set the flag for a pending keystroke */
            public void keyPressed(KeyEvent e)
            {
               if (ComponentUtils.isEnterKeyCode(e))
               {
                  // Enter with no typing since the last record logs nothing.
                  if (pendingKey)
                  {
                     lastKeyEvent = e;
                     handleKey();
                  }
               }
               else if (ComponentUtils.isEscapeKey(e))
               {
                  lastKeyEvent = e;
                  handleKey();
               }
               else
               {
                  // Other keys only mark the field dirty; the text is recorded later.
                  pendingKey = true;
               }
               // Cleared after every key so the focus-lost path never sees a stale Enter or
               // Escape.
               lastKeyEvent = null;
            }

         });
         
         // If we lose focus with keystrokes pending, record the text
         textField.addFocusListener(new FocusAdapter()
         {
            public void focusLost(FocusEvent e)
            {
               if (pendingKey)
               {
                  lastKeyEvent = null;
                  handleKey();
               }
            }
         });
      }
      
      
      /** Record a call to the String Setter method if we've seen an ENTER key event or if there is a pending keystroke */
      private void handleKey() {
         String action = null;
         // An Enter or Escape already handled for this field is not recorded again; pending text
         // then falls through to the last branch.
         if (lastKeyEvent != null && ComponentUtils.isEnterKeyCode(lastKeyEvent) && !RobotScriptWriter.isEnterHandled(textField)) {
            if (pendingKey) {
               action = RobotScriptWriter.setText2(textField, true);
            } else {
               action = RobotScriptWriter.applyEnterChecked(textField, true);
            }
         }
         else if (lastKeyEvent != null && ComponentUtils.isEscapeKey(lastKeyEvent) && !RobotScriptWriter.isEscapeHandled(textField)) {
            action = RobotScriptWriter.applyEscapeChecked(textField, true);
         }
         else if (pendingKey) {
            action = RobotScriptWriter.setText2(textField, false);
         }

         if (StringUtils2.isNotEmpty(action)) {
            StringBuilder line = RobotScriptWriter.buildStatementLine(action, null);
            logBuilder(line);
         }
         // Reset on every call, so each edit is recorded at most once.
         pendingKey = false;
      }
   }
   
   /**
    * Record the commit for the current focused text editor, if any.
    * 
    */
   public static void commitFocusedField() {
      // Get the current focus owner and record its change

      java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      if (focused == null) {
         return;
      }
      // Committing the pending value records it before anything logged afterwards.
      if ((focused instanceof ui.utils.swing.textfield.ResourceTextField)) {
         ui.utils.swing.textfield.ResourceTextField textField = (ui.utils.swing.textfield.ResourceTextField) focused;
         textField.firePendingRunnable();
      } else if ((focused instanceof ui.utils.swing.textfield.FormattedInputField)) {
         ui.utils.swing.textfield.FormattedInputField ff = (ui.utils.swing.textfield.FormattedInputField) focused;
         ff.runPendingAction();
      } else if ((focused instanceof JFormattedTextField) && ComponentFinder.hasAncestor(focused, ui.utils.swing.spinner.ResourceSpinner.class)) {
         ui.utils.swing.spinner.ResourceSpinner spinner = (ui.utils.swing.spinner.ResourceSpinner) ComponentFinder.getAncestor(focused, ui.utils.swing.spinner.ResourceSpinner.class);
         spinner.runPendingRunnable();
      } else if (((Object) focused instanceof com.jidesoft.swing.OverlayTextField)) {
         ui.dlg.selectable.SearchPanel searchPanel = (SearchPanel) ComponentFinder.getAncestor(focused, ui.dlg.selectable.SearchPanel.class);
         if (searchPanel != null)
            searchPanel.recordSearch();
      }
   }

   /**
    * For the current focused edit field, if any, invoke the runnable AFTER committing the value of the field to STR.
    * 
    * @param runnable
    *           The runnable to run get run after the fact
    * @param runLater
    *           True if running using invoke later
    */
   public static void runAfterCommit(final Runnable runnable, boolean runLater) {
      // Get the current focus owner and record its change

      java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      if (focused != null) {
         if ((focused instanceof ui.utils.swing.textfield.ResourceTextField)) {
            ui.utils.swing.textfield.ResourceTextField textField = (ui.utils.swing.textfield.ResourceTextField) focused;
            textField.firePendingRunnable();
         } else if ((focused instanceof ui.utils.swing.textfield.FormattedInputField)) {
            ui.utils.swing.textfield.FormattedInputField ff = (ui.utils.swing.textfield.FormattedInputField) focused;
            ff.runPendingAction();
         } else if ((focused instanceof JFormattedTextField) && ComponentFinder.hasAncestor(focused, ui.utils.swing.spinner.ResourceSpinner.class)) {
            ui.utils.swing.spinner.ResourceSpinner spinner = (ui.utils.swing.spinner.ResourceSpinner) ComponentFinder.getAncestor(focused, ui.utils.swing.spinner.ResourceSpinner.class);
            spinner.runPendingRunnable();
         } else if (((Object) focused instanceof com.jidesoft.swing.OverlayTextField)) {
            ui.dlg.selectable.SearchPanel searchPanel = (SearchPanel) ComponentFinder.getAncestor(focused, ui.dlg.selectable.SearchPanel.class);
            if (searchPanel != null)
               searchPanel.recordSearch();
         } else if ((focused instanceof SourceEditor)) {
            ((SourceEditor) focused).runStrRunnable();
         }
      }
      // The commit above comes before the runnable in both modes; runLater also defers it to a
      // later event-thread turn.
      if (runLater)
         SwingUtilities.invokeLater(() -> runnable.run());
      else
         runnable.run();
   }
   
   
   public static void attachListener(STRComponent component) {
      component.initSTRComponentListener(new Runnable() {
         @Override
         public void run() {
            // Each run logs the component's current robot command.
            logRobotCommand(component);
         }
      });
   }
   
   
   /**
    * Closes and deletes the log file. 
    */
   public static synchronized void deleteLogFile() {
      // Buffered commands are discarded before the file is removed.
      resetLog(false);
      FileUtils3.deleteFile(getLogFile());
   }

   /**
    * Clears the pending log buffer and, if requested, closes and deletes the STR file.
    * 
    * @param reset
    *           If true, close and delete the STR file
    */
   public static synchronized void resetLog(boolean reset)
   {
      // Buffered commands are dropped, never written.
      logBuffer.setLength(0);
      if (reset)
      {
         // Close the file and delete it. Reopen lazily by request
         if(logWriter != null)
         {
            logWriter.close();
            logWriter = null;
            // The timer stops only when a writer was open, and restarts below only while logging
            // stays enabled.
            if(logTimer != null)
               logTimer.stop();
         }
         
         // Delete log content and reinitialize
         FileUtils3.removeFile(getLogPath());
         if(enabled && logTimer != null)
            logTimer.restart();
      }
   }
   
   /**
    * Turn logging on or off
    * @param enabled
    * @param reset Close and reset the log if true
    */
   public static synchronized void setEnabled(boolean enabled, boolean reset)
   {
      STRLog.enabled = enabled;
      // Disabling always drops the buffer; enabling again reopens nothing until the next flush.
      if(!STRLog.enabled)
         resetLog(reset);
   }
   
     
   
   /**
    * Opens the current log file and creates a PrintWriter to it. The log is not opened if enabled=false.
    * @param append If true, append to old file 
    * 
    * @return true if log created successfully
    */
   public static synchronized boolean openLog(boolean append) 
   {
      // Once disabled, including after a failed open, nothing reopens the log until
      // setEnabled(true).
      if(!enabled) 
         return false;
      
      if(logWriter != null)
         return true;
      
      String path = getLogPath();
      try
      {
         if (AppEnvironment.isVerbose())
            AppEnvironment.printLine("STR Path: " + FileUtils3.getFilePath(new File(path)));
         // append=false truncates the file; either way a header is written at the current end and
         // the writer autoflushes.
         logWriter = new PrintWriter(new FileWriter(path, append), true);
         logWriter.print(createHeader());
         logWriter.flush();
      }
      catch (Exception e)
      {
         if (AppEnvironment.isDebug())
            e.printStackTrace();
         // A failed open disables logging for the session and stops the timer, so later flushes
         // return false without retrying.
         enabled = false;
         if(logTimer != null)
            logTimer.stop();
         return false;
      }
      return true;
   }
   
   
   /**
    * Logs a summary of the session details to the console.
    */
   public static void logSessionFooter() {
      AppEnvironment.printLine("-------------------------------------------------------------------------");
      AppEnvironment.printLine("Current time: " + Clock.timestamp());
      AppEnvironment.printLine("Elapsed time: " + Clock.formatElapsed(startTime));
      AppEnvironment.printLine("-------------------------------------------------------------------------");
      AppEnvironment.printLine(SystemReport.describeState(false, true, false));
   }
   
      
   /**
    * Appends a string builder to the log buffer.
    * @param sb The stringbuilder to print
    */
   private static void appendLog(final StringBuilder sb)
   {
       // isFlagR decides whether each plain log call is flushed immediately.
       appendFiltered(sb, AppEnvironment.isFlagR());
   }   
   
   /**
    *  Internal method to allow filtering appending.
    * @param sb
    * @param isScript True if writing to scripts, i.e., out of log pane
    */
   private static void appendFiltered(final StringBuilder sb, boolean isScript) {
      // Disabled logging and empty input return before the buffer is touched.
      if (!enabled || !StringUtils2.hasContent(sb))
         return;
     
      // Past 1,000,000 characters the whole buffer, this text included, is cleared and never
      // written.
      logBuffer.append(sb);
      // Discard the buffer if it grows too large
      if (logBuffer.length() > 1000000)
         logBuffer.setLength(0); 
      // Script output skips the 4-second timer and is flushed and reset now.
      if (isScript)
         STRLog.flushLog(false, true, false);
   }

   
    
   /**
    * Append a Robot statement to the current STR file (for Scripting playback)
    * @param component
    */
   public static synchronized void logRobotCommand(STRComponent component)
   {
      StringBuilder sb = RobotScriptWriter.buildCommandComment(component,null);
      logCommand(sb);
   }

   /**
    * Log a command to the STR file and tally its message token.
    * @param sb The string builder to append
    */
   public static synchronized void logCommand(StringBuilder sb) {
      // Tallied before appending, so counts grow even while logging is disabled.
      countMessage(sb);
      appendLog(sb);
   }

   /**
    * Removes line comments and the leading header comment block from the contents.
    *
    * @param strSource
    *           The contents
    * @return The updated string
    */
   public static String stripComments(String strSource)
   {
      // Null or empty input is returned unchanged.
      if (!StringUtils2.isNotEmpty(strSource))
         return strSource;
      StringBuilder strippedContents = new StringBuilder(strSource.length());
      // StringTokenizer skips empty tokens, so "\n\n" blank lines vanish; every kept line gets
      // "\n", so output ends with one even if input did not.
      StringTokenizer st = new StringTokenizer(strSource, "\n");
      boolean strip = false;
      while (st.hasMoreTokens())
      {
         String token = st.nextToken();
         // Skip line comments, except Run Command markers
         if (token.trim().startsWith("// ") && !token.contains("Run Command"))
            continue;

         // Start stripping the leading header
         if (strippedContents.length() == 0 && token.trim().startsWith("/*") && !token.trim().endsWith("*/"))
         {
            strip = true;
            continue;
         }

         // Skip lines until the end of the header comment block, and the line right after it
         if (strip)
         {
            if (token.trim().startsWith("*/"))
            {
               strip = false;
               if (st.hasMoreTokens())
                  st.nextToken();
            }
            continue;
         }

         // Append token to the new record string and restore the newline character
         strippedContents.append(token + "\n");
      }
      return strippedContents.toString();
   }
   
   /**
    * Tallies the message token of a Resource command.
    * @param sb
    */
   private static void countMessage(StringBuilder sb) {
      // Only text mentioning "Resource" but not "HResource" is tallied.
      if (!StringUtils2.hasContent(sb) || StringUtils2.containsText(sb, "HResource") || !StringUtils2.containsText(sb, "Resource")) {
         return;
      }
      
      String str = sb.toString();
      // The key is the text after the first '.' up to the first ',', quotes removed and trimmed:
      // 'Resource.m("32-903", 1)' gives 'm(32-903'.
      int startLoc = str.indexOf('.');
      if (startLoc != -1)
         str = str.substring(startLoc + 1);
      int endLoc = str.indexOf(',');
      if (endLoc != -1)
         str = str.substring(0, endLoc);

      String command = str.replaceAll("\"", "").trim();
      if (!StringUtils2.isNotEmpty(command)) {
         return;
      }

      // The first occurrence of a key stores 1.
      int tally = 0;
      if (messageCounts.containsKey(command)) {
         tally = messageCounts.get(command);
      }
      tally++;
      messageCounts.put(command, tally);
      return;
   }
   
   /**
    * Truncates the STR file once the number of written bytes reaches the size limit.
    */
   private static void truncateIfNeeded() {
      // Acts only with an open writer and at least 50,000,000 counted characters.
      if (logWriter == null || bytesWritten < MAX_LOG_SIZE) {
         return;
      }

      logWriter.close();
      logWriter = null;

      String messagePrefix = "NOTE: STR file: " + getLogPath() + " has exceeded size limit of " + MAX_LOG_SIZE + " bytes. Truncated!";
      // Cut to 40,000,000 bytes to leave room below the limit; openLog(true) then appends and
      // writes the header again.
      FileUtils3.truncateFile(getLogFile(), 40000000L);
      bytesWritten = (int) getLogFile().length();
      if (openLog(true) && logFile != null) {
         AppEnvironment.log("\r\n******************************************************");
         AppEnvironment.log(messagePrefix);
         AppEnvironment.log("******************************************************\r\n");
         // The note reaches the console only in licensed or Tcl/batch sessions.
         if (AppEnvironment.isLicensed() || AppEnvironment.isTclOrBatch())
            AppEnvironment.printLine(messagePrefix);
      }
   }
   
}
