/*
 * Collects the program's internal-error diagnostics. The reporting methods lead into
 * reportException, which filters known toolkit failures, checks memory, sets the batch exit
 * status, writes a timestamped stack trace to a per-process debug file and notifies registered
 * listeners. ensureWriterOpen opens the debug file lazily and writes a report header; once a first
 * open attempt has been made, a later close by zipDebugFiles or cleanup is final. Background
 * workers run the external jstack and pstack commands into pid-named files, which
 * collectReportFiles and zipDebugFiles bundle into one archive. Static state (writer, error count,
 * suppression flag, listener list, active stack worker) is shared under the class lock, and a
 * separate thread prunes stale pid-named logs.
 */
package ui.utils.debug;

import de.concept.nlview.NlviewException;

import java.awt.Desktop;
import java.awt.IllegalComponentStateException;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.PrivilegedActionException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.data.common.BuildUserInfo;
import ui.data.common.FeatureFlags;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.ToolException;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.time.Clock;
import ui.utils.swing.HOptionPane;

public class DebugLog {

  /**
   * Per-process debug file name, computed once at class load by buildLogFileName. With a project
   * open and pid 4242 it is <productKind>_pid4242.debug; otherwise it is <productKind>.debug.
   * ensureWriterOpen and describeException both use this value, so a pid or project that becomes
   * known later does not change it.
   */
  private static String debugFileBaseName = buildLogFileName("debug", true);

  /**
   * Opened lazily by ensureWriterOpen and set back to null by zipDebugFiles and cleanup. Every
   * write to it goes through methods synchronized on the class lock.
   */
  protected static PrintWriter logWriter = null;

  /**
   * Receivers of reported exceptions. cleanup replaces the list with null, and addListener drops
   * any registration made after that.
   */
  private static List<ExceptionListener> listeners = new ArrayList(5);

  /**
   * Counts the exceptions that pass the ignorable check in reportException. From the 131st on,
   * reporting stops right after the suppression flag is set, so nothing more is logged, written to
   * the file or sent to listeners.
   */
  protected static int errorCount = 0;

  /**
   * Set once a real error or a low-memory condition is reported. configureLogging reads it to
   * decide how the STR log is closed and whether the debug files are zipped.
   */
  private static boolean suppressed = false;

  /**
   * Makes ensureWriterOpen try to open the debug file at most once per process, whether or not
   * that first try succeeded.
   */
  private static boolean openAttemptMade = false;
  
  /**
   * Sleep between the repeated regression stack dumps: 15 000 ms.
   */
  private static final int POLL_INTERVAL = 15*1000;

  /**
   * Passed to Thread.sleep, which takes milliseconds, so the one-shot dump worker waits 200 ms.
   */
  private static final int DELAY_HUNDREDS_OF_MS = 200; 

  /**
   * The stack-dump worker that is running, or null. scheduleStackDump starts a new worker only
   * while this is null.
   */
  private static BackgroundWorker stackBuilder;

  public static void assertTrue(boolean condition) {

    assertTrue(condition, null);
  }

  /**
   * A false condition builds "Assertion Failed" or "Assertion Failed: <message>" and hands it to
   * failAssertion. Nothing is thrown from here.
   */
  public static void assertTrue(boolean condition, String message) {

    if(!condition) {
      String msg = "Assertion Failed";
      if(message != null)
        msg += (": " + message);
      failAssertion(msg);
    }
  }

  /**
   * Flushes and closes the debug writer, clears and drops the listener list, and cleans
   * DebugBackup. If an open attempt was already made, later log calls write nothing because
   * ensureWriterOpen will not reopen the file.
   */
  public static synchronized void cleanup() {

    if(logWriter != null) {
      logWriter.flush();
      logWriter.close();
    }
    logWriter = null;
    if(listeners != null)
      listeners.clear();
    listeners = null;
    DebugBackup.cleanup();
  }

  /**
   * When batch-or-GUI mode is on, isFlagR() is true or reporting is suppressed, the STR log is
   * closed with false; outside Tcl or batch runs the debug files are then zipped and the originals
   * deleted. Otherwise the argument passed to STRLog.close is the inverse of the retain flag.
   */
  public static void configureLogging() {

    if (AppEnvironment.isBatchOrGui() || AppEnvironment.isFlagR() || isReportingSuppressed()) {
      STRLog.close(false);
      if (!AppEnvironment.isTclOrBatch())
        zipDebugFiles(true);
    }
    else
      STRLog.close(!FeatureFlags.isStrLogRetained());
  }

  /** The path of the debug file with the extension; see {@link #getDebugFile(String, boolean)}. */
  public static String getTempFilePath(String extension, boolean includeProcessNum) {
    File file = getDebugFile(extension, includeProcessNum);
    return file == null ? null : file.getPath();
  }

  /**
   * Reports an error of the program; see {@link #handleException(Exception, boolean)} for the
   * flag.
   */
  public static void logError(String message, boolean doubleCheckCond) {
    handleException(new ToolException(message), doubleCheckCond);
  }

  /**
   * Resolves buildLogFileName(extension, includeProcessNum) through FileUtils3.getFile. For
   * example, extension zip with pid 4242 and a project open gives <productKind>_pid4242.zip.
   */
  public static File getDebugFile(String extension, boolean includeProcessNum) {

    String fileName = buildLogFileName(extension, includeProcessNum);
    return FileUtils3.getFile(fileName);
  }

  /**
   * Returns the pid-named log file resolved inside the workspace location. Returns null when there
   * is no workspace, its location is empty, that directory does not exist, or resolving throws.
   */
  public static File getVitisLogFile() {

    if (AppEnvironment.getWorkspace() != null &&
        StringUtils2.isNotEmpty(AppEnvironment.getWorkspace().getLocation())) {
      File logDir = new File(AppEnvironment.getWorkspace().getLocation());
      if (logDir.exists()) {
        try {
          File f = FileUtils3.getFile(getVitisLogFileName());
          return FileUtils3.resolve(logDir, f);
        }
        catch (Exception e) {
          return null;
        }
      }
      else
        return null;
    }
    else
      return null;
  }

  /**
   * Builds the same banner that writeReportHeader prints, in a buffer sized for about 300
   * characters. The one layout difference is that the OS line comes before the user line here and
   * after it there. Project and part lines are added only when isVitisOrPdmMode() is false, and
   * the part line is also skipped in lab mode.
   */
  public static StringBuilder buildReportHeader(String type) {

    StringBuilder header = null;

    // The separator is 75 characters: a leading # followed by 74 dashes.
    char[] separator = new char[75];
    Arrays.fill(separator, '-');
    separator[0] = '#';
    String sep = new String(separator);

    String project = null;
    String part = null;

    PlanAhead pa = null;

    if (!AppEnvironment.isVitisOrPdmMode()) {
      pa = PlanAhead.getInstance();
      ProjectManager pm = pa.getProjectManager();
      if (pm != null) {
        project = pm.getName();
        if (!AppEnvironment.isVivadoLab())
          part = pm.getTargetDisplayName();
      }
    }

    String proj = null;
    String partLine = null;

    BuildUserInfo buildInfo = AppEnvironment.project;

    // These three lines always start with "#", so the isNotEmpty checks below always pass. Without
    // build info, each line is written as just its prefix.
    String productLine = "# Acme " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getVersionText())) ? buildInfo.getVersionText() : "");

    String company = "# " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getCompanyText())) ? buildInfo.getCompanyText() : "");

    String vendor = "# " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getVendorText())) ? buildInfo.getVendorText() : "");

    String time = "# Current time: " + Clock.getTimestamp();

    // Uses the pid stored in the build info and falls back to ToolUtils.getPidString when there is
    // no build info.
    String pid = "# Process ID (PID): " + ((buildInfo != null) ? buildInfo.getPid() : ToolUtils.getPidString());

    String user = "# User: " + System.getProperty("user.name");

    String os = "# OS: " + AppEnvironment.getLinuxDistro();

    String desc = "# This " + type + " is an indication that an internal application error occurred.";

    String desc2 = "# This information is useful for debugging. Please open a case with Acme.";

    String desc3 = "# Technical Support with this file and a testcase attached.";

    if (StringUtils2.isNotEmpty(project))
      proj = "# Project: " + project;
    if (StringUtils2.isNotEmpty(part))
      partLine = "# Part: " + part;

    header = new StringBuilder(300);
    header.append(sep);
    StringUtils2.appendNewline(header);

    if (StringUtils2.isNotEmpty(productLine)) {
      header.append(productLine);
      StringUtils2.appendNewline(header);
    }
    if (StringUtils2.isNotEmpty(company)) {
      header.append(company);
      StringUtils2.appendNewline(header);
    }
    if (StringUtils2.isNotEmpty(vendor)) {
      header.append(vendor);
      StringUtils2.appendNewline(header);
    }

    header.append(time);
    StringUtils2.appendNewline(header);
    header.append(pid);
    StringUtils2.appendNewline(header);
    header.append(os);
    StringUtils2.appendNewline(header);
    header.append(user);
    StringUtils2.appendNewline(header);

    if (StringUtils2.isNotEmpty(proj)) {
      header.append(proj);
      StringUtils2.appendNewline(header);
    }
    if (StringUtils2.isNotEmpty(partLine)) {
      header.append(partLine);
      StringUtils2.appendNewline(header);
    }
    header.append("#");
    StringUtils2.appendNewline(header);
    header.append(desc);
    StringUtils2.appendNewline(header);
    header.append(desc2);
    StringUtils2.appendNewline(header);
    header.append(desc3);
    StringUtils2.appendNewline(header);
    header.append(sep);
    StringUtils2.appendNewline(header);

    return header;
  }

  /**
   * Returns toString of the exception, plus " (See <display path of the debug file under the user
   * dir>)" when requested and the exception is not ignorable. The ignorable check has a side
   * effect: for ignorable exceptions it writes a notice and the details to the application log.
   */
  public static String describeException(Exception e, boolean reportLocation) {

    String msg = "";

    msg = e.toString();

    if (reportLocation && !isIgnorableException(e))
      msg += " (See " + FileUtils3.toDisplayPath(AppEnvironment.getUserDir() + FileUtils3.SEPARATOR + debugFileBaseName) + ")";
    return msg;
  }

  /**
   * Always goes to the full report, with no licence check, unlike handleException.
   */
  public static synchronized void logException(Exception e) {

    reportException(e);
  }

  /**
   * When the flag is set and the session is not licensed, only the details are logged. In that
   * case there is no debug file entry, stack dump, suppression or listener call.
   */
  public static synchronized void handleException(Exception e, boolean doubleCheckCond) {

    if (!doubleCheckCond || AppEnvironment.isLicensed())
      reportException(e);
    else
      AppEnvironment.logExceptionDetails(e, true, false);
  }

  public static synchronized void log(String s) {

    writeLine(s, false /*timeStamp*/);
  }

  /**
   * Opens the debug file on first use; if it cannot be opened, the line is dropped silently. The
   * writer is flushed after every line, so a crash loses nothing already written.
   */
  public static synchronized void writeLine(String s, boolean insertCurrentTime) {

    if (! ensureWriterOpen())
      return;

    String time = "";
    if (insertCurrentTime) {
      time = Clock.getTimestamp();
      logWriter.println(time);
    }
    logWriter.println(s);
    logWriter.flush();
  }

  /**
   * Writes the optional timestamp line and then the title, with a flush, in the same way as
   * writeLine.
   */
  public static synchronized void writeLogEntry
      (String title, boolean insertCurrentTime, boolean writeAllThreadStacks) {

    if (! ensureWriterOpen())
      return;

    String time = "";
    if (insertCurrentTime) {
      time = Clock.getTimestamp();
      logWriter.println(time);
    }
    logWriter.println(title);
    logWriter.flush();
  }

  /**
   * Writes "<msg>: <seconds>s" when at least minTimeFactor seconds have passed since core. For
   * example, minTimeFactor 2.0 with 3.5 s elapsed writes "msg: 3.5s". The clock is read twice, so
   * the printed value can be slightly larger than the compared one. With forLicensedOnly set,
   * unlicensed sessions log nothing.
   */
  public static void logElapsed(String msg, long core, float minTimeFactor, boolean forLicensedOnly) {

    if (!forLicensedOnly || AppEnvironment.isLicensed()) {
      if (Clock.secondsSince(core) >= minTimeFactor)
        writeLine(msg + ": " + Float.toString(Clock.secondsSince(core)) + "s", false);
    }
  }

  /**
   * Errors and other throwables that are not Exceptions are wrapped in an Exception that keeps the
   * original as its cause, because reportException accepts only Exception. Off the event thread,
   * the report is queued with invokeLater and this method returns before anything is logged.
   */
  public static synchronized void logThrowable(final Throwable t) {

    if (t == null)
      return;

    if (SwingUtilities.isEventDispatchThread()) {
      if (t instanceof Exception)
        reportException((Exception) t);
      else
        reportException(new Exception(t.toString(), t));
    }
    else {
      SwingUtilities.invokeLater(() -> {
        if (t instanceof Exception)
          reportException((Exception) t);
        else {
          // Failures while reporting the wrapped throwable are swallowed so they do not escape
          // into the event queue.
          try {
            reportException(new Exception(t.toString(), t));
          }
          catch (Exception e2) {
          }
        }
      });
    }
  }

  /**
   * The message reaches stderr even when the debug file cannot be opened.
   */
  public static void printAndLog(String msg) {

    System.err.println(msg);
    writeLine(msg, false /*insertCurrentTime*/);
  }

  /**
   * Dumps into the standard pid-named jstack and pstack files. Both names are null when the pid is
   * unknown, and writeStackDumps then returns at once.
   */
  public static void dumpStackTraces(boolean timestamp) {

    String jstackFile = getJstackFileName();
    String pstackFile = getPstackFileName();
    writeStackDumps(jstackFile, pstackFile, timestamp);
  }

  /**
   * Runs jstack -l and then pstack against this process, each only when its file resolves to
   * non-null, and writes only non-empty output. The W flag and the pid are checked again before
   * pstack, so a change during the jstack run stops the second command. Any exception, including a
   * command that cannot be started, ends the method quietly.
   */
  public static void writeStackDumps(String jstackFileName, String pstackFileName,
      boolean timestamp) {

    // At least one name is valid.
    if (!StringUtils2.isNotEmpty(jstackFileName) && !StringUtils2.isNotEmpty(pstackFileName))
      return;

    Process process = null;
    String result = "";
    StringBuilder sb = null;
    // The pstack file is resolved from the pstack name.
    String pstackPath = pstackFileName;
    File jstackFile = FileUtils3.getFile(jstackFileName);
    File pstackFile = FileUtils3.getFile(pstackPath);

    try {
      if (AppEnvironment.isFlagW())
        return;
      int pid = AppEnvironment.getPid();
      if (pid == -1)
        return;

      if (jstackFile != null) {
        process = Runtime.getRuntime().exec("jstack -l " + pid);
        sb = ToolUtils.readOutputStream(process);
        process.waitFor();
        result = sb.toString();
        if (!StringUtils2.isEmpty(result))
          FileUtils3.writeText(jstackFile, result, timestamp);
      }
      if (AppEnvironment.isFlagW())
        return;
      pid = AppEnvironment.getPid();
      if (pid == -1)
        return;

      if (pstackFile != null) {
        process = Runtime.getRuntime().exec("pstack " + pid);
        sb = ToolUtils.readOutputStream(process);
        process.waitFor();
        result = sb.toString();
        if (!StringUtils2.isEmpty(result))
          FileUtils3.writeText(pstackFile, result, timestamp);
      }
    }
    catch (Exception ex) {
      // Okay to fail. This feature is strictly for debugging purposes.
    }
  }

  /**
   * Runs the same jstack command as writeStackDumps, but prints the dump through
   * AppEnvironment.printLine instead of writing it to a file.
   */
  public static void captureJstack() {

    Process process = null;
    String result = "";
    StringBuilder sb = null;

    try {
      if (AppEnvironment.isFlagW())
        return;
      int pid = AppEnvironment.getPid();
      if (pid == -1)
        return;

      process = Runtime.getRuntime().exec("jstack -l " + pid);
      sb = ToolUtils.readOutputStream(process);
      process.waitFor();
      result = sb.toString();
      if (!StringUtils2.isEmpty(result))
        AppEnvironment.printLine(result);
    }
    catch (Exception ex) {
      // Okay to fail. This feature is strictly for debugging purposes.
    }
  }

  /**
   * Does nothing on Windows, not even the busy mark. The hang monitor is marked busy on every
   * other call, including calls that find a worker already running; only one delayed dump is
   * pending at a time.
   */
  public static synchronized void scheduleStackDump() {

    if (AppEnvironment.isWindows() ) {
      return;
    }

    HangMonitorQueue.markBusy(true);
    if(stackBuilder != null)
      return;
    // The worker runs at minimum priority and sleeps and yields before dumping, so the dump is
    // taken a short time after the report rather than at the same instant.
    stackBuilder = new BackgroundWorker("JStack & PStack after IE") {

      @Override
      public Object doInBackground() {

        try {
          Thread.sleep(DELAY_HUNDREDS_OF_MS);
          Thread.yield();
          writeStackDumps(getJstackFileName(), getPstackFileName(), false);
        }
        catch(Exception e) {
        }
        // Clears the slot under the class lock, and only if it still holds this worker. A worker
        // started later by scheduleRegressionStackDump is therefore not cleared by this one.
        synchronized (DebugLog.class) {
          if (stackBuilder == this)
            stackBuilder = null;
        }
        return null;
      }
    };
    stackBuilder.startWithPriority(Thread.MIN_PRIORITY);

  }

  /**
   * Calls length on a null string, so every call throws a NullPointerException here and printLine
   * is never reached.
   */
  public static void triggerNullPointerException() {

    String msg = null;
    AppEnvironment.printLine(msg.length() + "");
  }

  /**
   * Gathers the files for the error archive. It starts with whatever FileUtils3.findFiles returns
   * for the text pid<N> under the working directory, then adds the log and journal if they exist.
   * If the list is still empty, it returns an empty list; otherwise it appends the jstack file,
   * the pstack file and the framework root when they exist. A pid of -1 gives an empty list.
   */
  public static List<File> collectReportFiles() {

    int pid = AppEnvironment.getPid();
    if (pid == -1)
      return new ArrayList<>();

    List<File> files = FileUtils3.findFiles(new File(".").getAbsolutePath(), "pid" + Integer.toString(pid));
    if (!CollectionUtils.isNotEmpty(files))
      files = new ArrayList<>();

    String log = AppEnvironment.getLogPath();
    String journal = AppEnvironment.getJournalPath();
    File logFile = StringUtils2.isNotEmpty(log) ? new File(log) : null;
    File journalFile = StringUtils2.isNotEmpty(journal) ? new File(journal) : null;

    if (FileUtils3.exists(logFile))
      files.add(logFile);
    if (FileUtils3.exists(journalFile))
      files.add(journalFile);
    if (!CollectionUtils.isNotEmpty(files))
      return new ArrayList<>();

    final String jstackFile = getJstackFileName();
    File j = FileUtils3.getFile(jstackFile);
    if (FileUtils3.exists(j))
      files.add(j);

    final String pstackFile = getPstackFileName();
    File p = FileUtils3.getFile(pstackFile);
    if (FileUtils3.exists(p))
      files.add(p);

    File f = new File(AppEnvironment.getFrameworkRoot());
    if (FileUtils3.exists(f))
      files.add(f);

    return files;
  }

  /**
   * Takes the text after the first "Current time: " and parses it with the pattern MM/dd/yy
   * HH:mm:ss a zz. Empty remaining text or the word today gives the current date. Text without the
   * marker, or text that fails to parse, gives null.
   */
  public static  Date parseReportDate(String s) {

    if (!StringUtils2.isNotEmpty(s) || !s.contains("Current time: "))
      return null;

    s = s.substring(s.indexOf("Current time: ") + "Current time: ".length()).trim();
    if (!StringUtils2.isNotEmpty(s) || s.equals("today"))
      return new Date();
    DateFormat f = new SimpleDateFormat("MM/dd/yy HH:mm:ss a zz");
    Date date = null;
    try {
      date = f.parse(s);
    }
    catch (Exception ex) {
      date = null;
    }

    return date;
  }

  /**
   * Builds <productKind>[_pid<N>][.<suffix>]. The pid part is added only when includePid is set, a
   * project exists and the pid is known. With suffix log and pid 4242 the result is
   * <productKind>_pid4242.log; with pid -1 it is <productKind>.log. A null suffix leaves off the
   * dot and the extension.
   */
  public static String buildLogFileName(String suffix, boolean includePid) {

    String productKind = AppEnvironment.getProductKind();
    String baseFileName = productKind;

    if(includePid && AppEnvironment.hasProject()) {
      int pid = AppEnvironment.getPid();

      if(pid == -1)
        return (suffix != null) ? baseFileName + "." + suffix : baseFileName;

      baseFileName = (baseFileName + "_pid" + pid);
    }
    return (suffix != null) ? (baseFileName + "." + suffix) : baseFileName;
  }

  // Log file pattern for remove old logs logic:
  public static String getLogFilePattern() {

    // The name carries neither pid nor suffix, so the regex reads
    // <productKind>_pid\d+.(debug|jou|...|log)$. isDebugLogFile applies it with String.matches,
    // which must match the whole name, so a file without the _pid<digits> part never matches.
    String humanReadable = buildLogFileName(null, false);
    return String.format("%s_pid\\d+.(debug|jou|png|zip|jstack|pstack|str|log)$",humanReadable);
  }

  /**
   * Renders the trace as HTML lines in the style of printStackTrace. Each cause lists only the
   * frames it does not share at the tail with the enclosing throwable's trace, followed by "...N
   * more". For example, a 10-frame cause whose last 6 frames equal those of an 8-frame enclosing
   * trace leaves n = 3, so frames 0 to 3 are printed and then "...6 more".
   */
  public static String formatExceptionHtml(Exception e) {

    StringBuilder sb = new StringBuilder();
    sb.append(e).append("<br>");
    String linePrefix = "&nbsp;&nbsp;&nbsp;&nbsp;at ";

    StackTraceElement[] prev = null;
    StackTraceElement[] trace = e.getStackTrace();

    if (trace != null && trace.length > 0) {
      for(StackTraceElement t : trace) {
	sb.append(linePrefix);
	sb.append(t);
        sb.append("<br>");
      }
    }

    for(Throwable ex = e.getCause();ex!=null;ex = ex.getCause()) {

      prev = trace;
      trace = ex.getStackTrace();
      int n = trace.length - 1;
      int m = prev.length - 1;
      // Walks both traces backward from their last frames while the frames are equal. n ends at
      // the last index of the cause's trace that is not shared.
      while (n >= 0 && m >= 0 && trace[n].equals(prev[m])) {
        n--;
        m--;
      }

      final int frames = trace.length - 1 - n;
      sb.append("Caused by: ");
      sb.append(ex).append("<br>");
      for(int i=0;i<=n;i++)
	sb.append(linePrefix).append(trace[i]).append("<br>");

      if (frames != 0) {
        sb.append("<br>").append("<br>").append("<br>").append("<br>"); // formatting
        sb.append("...").append(frames).append(" more").append("<br>");
      }
    }

    return sb.toString();
  }

  // jstack file name.
  public static String getJstackFileName() {

    // Gives <productKind>_pid<N>.jstack, or null when the pid is -1; a null name makes the
    // stack-dump code skip jstack.
    String productKind = AppEnvironment.getProductKind();
    int pid = AppEnvironment.getPid();

    if (pid != -1)
      return (productKind + "_pid" + pid + ".jstack");
    else
      return null;
  }

  // Format stack trace.
  public static String formatStackTrace(Throwable throwable) {

    // Recurses into each cause and appends "caused by" directly before the cause's own class name
    // and frames. Frames are indented with three spaces, and each line ends with the platform line
    // separator.
    String NEWLINE = System.lineSeparator();

    StringBuilder sb = new StringBuilder();
    sb.append(throwable.getClass().getName()).append(": ")
        .append(throwable.getLocalizedMessage()).append(NEWLINE);
    for (final StackTraceElement stackElem : throwable.getStackTrace()) {
      sb.append("   ").append("at").append(" ").append(stackElem).append(NEWLINE);
    }
    final Throwable cause = throwable.getCause();
    if (null != cause) {
      final String causeStack = formatStackTrace(cause);
      sb.append("caused by").append(causeStack);
    }

    final String stackTrace = sb.toString();
    return stackTrace;
  }

  // pstack file name.
  public static String getPstackFileName() {

    // Same naming as the jstack file, with the .pstack extension; null when the pid is -1.
    String productKind = AppEnvironment.getProductKind();
    int pid = AppEnvironment.getPid();

    if (pid != -1)
      return (productKind + "_pid" + pid + ".pstack");
    else
      return null;
  }

  /**
   * Dumps the stack of every live thread as "Thread: <name>" followed by tab-indented "at" frames.
   * StackTraceElement.toString prefixes frames of classes loaded by the application class loader
   * with app//, and that prefix is stripped here.
   */
  public static String captureAllThreadStacks() {

    StringBuilder sb = new StringBuilder();
    Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
    for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
      sb.append("\nThread: " + entry.getKey().getName() + "\n");
      StackTraceElement[] stack = entry.getValue();
      for (StackTraceElement elem : stack) {
        String m = elem.toString();
        if (m.startsWith("app//"))
          m = m.substring(5);
        sb.append("\tat " + m + "\n");
      }
    }
    return sb.toString();
  }

  /**
   * Captures the full printStackTrace output, causes included, in a buffer that starts at 4096
   * characters.
   */
  public static String stackTraceToString(Exception ex) {

    java.io.StringWriter sw = new java.io.StringWriter(4096);
    PrintWriter pw = new PrintWriter(sw, true);
    ex.printStackTrace(pw);
    pw.flush();
    sw.flush();
    return sw.toString();
  }

  /**
   * Same capture as stackTraceToString, but it accepts any Throwable; getStackTraceText delegates
   * here.
   */
  public static String throwableStackTrace(Throwable e) {

    StringWriter out = new StringWriter(4096);
    PrintWriter pw = new PrintWriter(out, true);
    e.printStackTrace(pw);
    pw.flush();
    out.flush();
    return out.toString();
  }

  /**
   * Extracts the zone from the text after "Current time: ". It returns the last token when that
   * token is not numeric, and otherwise the token before it, so both "… AM PST" and "… PST 7" give
   * PST. A missing marker gives null; empty text or today gives PST.
   */
  public static String parseReportTimeZone(String s) {

    if (!StringUtils2.isNotEmpty(s) || !s.contains("Current time: "))
      return null;

    s = s.substring(s.indexOf("Current time: ") + "Current time: ".length()).trim();
    if (!StringUtils2.isNotEmpty(s) || s.equals("today"))
      return "PST";
    String zone = s.substring(s.lastIndexOf(' ') + 1);
    if (!StringUtils2.isNumeric(zone))
      return zone;

    // The last token is numeric, so the zone is the token before it.
    ArrayList l = StringUtils2.splitToList(s, " ");
    return (String) l.get(l.size() - 2);
  }

  /**
   * Builds a fixed base name with the pid and the .log extension; returns null when the pid is -1.
   */
  public static String getVitisLogFileName() {

    String productKind = "vitis";
    int pid = AppEnvironment.getPid();

    if (pid != -1)
      return (productKind + "_pid" + pid + ".log");
    else
      return null;
  }

  public static boolean isReportingSuppressed() {

    return suppressed;
  }

  /**
   * Unlike scheduleStackDump, this neither checks for a running worker nor marks the hang monitor
   * busy; it replaces whatever the stackBuilder slot holds. The worker dumps every 15 s, jstack
   * always and pstack only when its feature flag is on. The loop ends when the W flag is set after
   * a dump or when an exception is thrown.
   */
  public static synchronized void scheduleRegressionStackDump() {

    if (AppEnvironment.isWindows() ) {
      return;
    }

    stackBuilder = new BackgroundWorker("GUI Regressions JStack & PStack Thread") {

      @Override
      public Object doInBackground() {

        boolean quit = false;

        try {
          do {
            Thread.sleep(POLL_INTERVAL);
            Thread.yield();
            String ps = null;
            if (FeatureFlags.isPstackEnabled())
              ps = getPstackFileName();
            writeStackDumps(getJstackFileName(), ps, false);
            quit = AppEnvironment.isFlagW();
          }
          while (!quit);
        }
        catch (Exception e) {
        }
        stackBuilder = null;
        return null;
      }
    };
    stackBuilder.startWithPriority(Thread.MIN_PRIORITY);
  }

  /**
   * True only for a ToolException whose message contains the sluggish-GUI text. Such reports are
   * still logged, but they trigger no stack dump and set neither the suppression flag, the exit
   * status nor the interactive batch exit.
   */
  public static boolean isSluggishGuiException(Exception iex) {

    return (iex instanceof ToolException &&
        iex.getMessage().contains("GUI thread is sluggish")) ;
  }

  /**
   * Opens the mail client on a new thread at minimum priority, so the caller does not wait for the
   * desktop call or the fallback dialog.
   */
  public static void sendMailtoAsync(final String recipient, final String subject, final String body) {

    Thread t = new Thread("Mailto Thread") {

      @Override
      public void run() {
        openMailClient(recipient, subject, body);
      }
    };
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  /**
   * Prints each frame through AppEnvironment.printObject, without the exception line or any
   * causes.
   */
  public static void logStackElements(Throwable t) {

    StackTraceElement[] trace = t.getStackTrace();
    for(StackTraceElement t2 : trace)
      AppEnvironment.printObject(t2);
  }

  /**
   * Ignored after cleanup has dropped the list. Duplicate registrations are kept, and each one is
   * notified.
   */
  public static synchronized void addListener(ExceptionListener exceptionListener) {

    if (listeners != null)
      listeners.add(exceptionListener);
  }

  /**
   * Runs only when log cleanup is not restricted or ColorScheme is active. The thread deletes
   * pid-named debug files in the user dir that are older than 3 days when isPdmMode() is true, and
   * older than 7 days otherwise.
   */
  public static void removeStaleLogsAsync() {

    if (!FeatureFlags.isLogCleanupRestricted() || ColorScheme.isActive()) {
      Thread t = new Thread("Remove Stale Debug Log Files Thread") {

        @Override
        public void run() {

          String root = AppEnvironment.getUserDir();
          int ttl = AppEnvironment.isPdmMode() ? 3 : 7;
          deleteOldLogs(ttl, root);
        }
      };
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  public static void resetSuppressed() {

    // Clears the flag that reportException sets; this setter does not take the class lock.
    suppressed = false;
  }

  public static void setSuppressed(boolean state) {

    suppressed = state;
  }

  /**
   * Splits the printStackTrace text on \n and returns the first nLines lines, each ending in \r\n.
   * An nLines of zero or less gives an empty string.
   */
  public static String stackTraceHead(Exception e, int nLines) {
    
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    e.printStackTrace(pw);
    String fullStackTrace = sw.toString();

    String[] arr = fullStackTrace.split("\n");
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < Math.min(arr.length, nLines); i++) {
      sb.append(arr[i]).append("\r\n");
    }

    return sb.toString();
  }
  
  /**
   * Splits the full printStackTrace text, causes included, by the given regex.
   */
  public static String[] splitStackTrace(Throwable t, String regex) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);

    t.printStackTrace(pw);
    String fullStackTrace = sw.toString();

    return fullStackTrace.split(regex);
  }

  /**
   * Null is ignored. The exception is thrown back to the caller unless it is marked minor and the
   * session is unlicensed; in that case it is only logged quietly.
   */
  public static void handleIllegalArgument(IllegalArgumentException iex, boolean minorFailure) {

    if (iex == null)
      return;

    if (!minorFailure || AppEnvironment.isLicensed())
      throw iex;
    else
      AppEnvironment.logQuietly(iex);
  }

  /**
   * A non-empty message signals the failure: it becomes an IllegalArgumentException handled as
   * above. A null or empty message means the check passed.
   */
  public static void checkArgument(String msg, boolean minorFailure) {

    if(!StringUtils2.isNotEmpty(msg))
      return;
    IllegalArgumentException iex = new IllegalArgumentException(msg);
    handleIllegalArgument(iex, minorFailure);
  }

  /**
   * Goes through the full reporting path, so an assertion failure is logged and counted and may
   * set suppression and the exit status, but it is not thrown.
   */
  public static void failAssertion(String msg) {

    ToolException e = new ToolException(msg);
    reportException(e);
  }

  /**
   * The stack trace of the throwable, its lines joined with the given separator.
   */
  public static String getStackTrace(Throwable t, String lineSeparator) {

    // Splits on \n with an optional preceding \r, so both line-ending styles give the same lines
    // before they are rejoined.
    return String.join(lineSeparator, splitStackTrace(t, "\\r?\\n"));
  }

  /**
   * Whether the exception tells of an aborted operation: an interruption, itself or as a cause.
   */
  public static boolean isAbort(Exception ex) {

    // Follows the cause chain and stops when a throwable names itself as its cause. An
    // InterruptedException or InterruptedIOException at any level counts as an abort.
    for (Throwable t = ex; t != null; t = (t.getCause() == t) ? null : t.getCause()) {
      if (t instanceof InterruptedException || t instanceof java.io.InterruptedIOException)
        return true;
    }
    return false;
  }

  public static String getStackTraceText(Throwable e) {

    return throwableStackTrace(e);
  }

  /**
   * Prints the banner line by line and then flushes; the writer must already be open.
   * ensureWriterOpen uses it to start the debug file.
   */
  public static void writeReportHeader(PrintWriter writer, String type) {

    char[] separator = new char[75];
    Arrays.fill(separator, '-');
    separator[0] = '#';
    String sep = new String(separator);

    String project = null;
    String part = null;

    PlanAhead pa = null;

    if (!AppEnvironment.isVitisOrPdmMode()) {
      pa = PlanAhead.getInstance();
      ProjectManager pm = pa.getProjectManager();

      if (pm != null) {
        project = pm.getName();
        if (!AppEnvironment.isVivadoLab())
          part = pm.getTargetDisplayName();
      }
    }

    String proj = null;
    String partLine = null;

    BuildUserInfo buildInfo = AppEnvironment.project;

    String productLine = "# Acme " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getVersionText())) ? buildInfo.getVersionText() : "");

    String company = "# " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getCompanyText())) ? buildInfo.getCompanyText() : "");

    String vendor = "# " + ((buildInfo != null && StringUtils2.isNotEmpty(buildInfo.getVendorText())) ? buildInfo.getVendorText() : "");

    String time = "# Current time: " + Clock.getTimestamp();

    String pid = "# Process ID (PID): " + ((buildInfo != null) ? buildInfo.getPid() : ToolUtils.getPidString());

    String user = "# User: " + System.getProperty("user.name");

    String os = "# OS: " + AppEnvironment.getLinuxDistro();

    String desc = "# This " + type + " is an indication that an internal application error occurred.";

    String desc2 = "# This information is useful for debugging. Please open a case with Acme.";

    String desc3 = "# Technical Support with this file and a testcase attached.";

    if (StringUtils2.isNotEmpty(project))
      proj = "# Project: " + project;
    if (StringUtils2.isNotEmpty(part))
      partLine = "# Part: " + part;

    writer.println(sep);

    if (StringUtils2.isNotEmpty(productLine))
      writer.println(productLine);
    if (StringUtils2.isNotEmpty(company))
      writer.println(company);
    if (StringUtils2.isNotEmpty(vendor))
      writer.println(vendor);

    writer.println(time);
    writer.println(pid);
    writer.println(user);
    writer.println(os);

    if (StringUtils2.isNotEmpty(proj))
      writer.println(proj);
    if (StringUtils2.isNotEmpty(partLine))
      writer.println(partLine);
    writer.println("#");
    writer.println(desc);
    writer.println(desc2);
    writer.println(desc3);
    writer.println(sep);
    writer.flush();
  }

  /**
   * Archives the collected report files once per process: an existing zip, an unknown pid or an
   * empty file list ends the call. The debug writer is closed first so its content is complete in
   * the archive. If zipping fails, nothing is deleted.
   */
  public static synchronized void zipDebugFiles(boolean deleteOriginals) {

    int pid = AppEnvironment.getPid();

    if (pid == -1)
      return;

    File zipF = getDebugFile("zip", true);
    if (FileUtils3.isFile(zipF))
      return;

    // Once the writer has been opened, closing it here is final, because ensureWriterOpen will not
    // try again.
    if (logWriter != null) {
      logWriter.flush();
      logWriter.close();
      logWriter = null;
    }

    List<File> inputFiles = collectReportFiles();
    if (!CollectionUtils.isNotEmpty(inputFiles))
      return;

    try {
      FileUtils3.zip(zipF.getAbsolutePath(), inputFiles, false);
    }
    catch (Exception e) {
      return;
    }

    if (!deleteOriginals)
      return;

    final File pimDirectory = new File(AppEnvironment.getFrameworkRoot());
    File f = null;
    final String log = AppEnvironment.getLogPath();
    final String journal = AppEnvironment.getJournalPath();
    File logFile = StringUtils2.isNotEmpty(log) ? new File(log) : null;
    File journalFile = StringUtils2.isNotEmpty(journal) ? new File(journal) : null;

    // File.equals compares abstract paths. The kept entries (framework root, log and journal) are
    // rebuilt here from the same strings collectReportFiles used, so they compare equal and are
    // not deleted.
    for (File file : inputFiles) {
      f = file;
      if (!f.equals(pimDirectory) && !f.equals(logFile) && !f.equals(journalFile))
        f.delete();
    }
  }

  /**
   * Only the first call tries to open the file. PrintWriter(File) creates or truncates it, and the
   * report header is written right after. On failure the write error is reported once, and this
   * call and every later call return false.
   */
  private static synchronized boolean ensureWriterOpen() {

    if (logWriter == null && !openAttemptMade) {
      openAttemptMade = true;
      File f = FileUtils3.getFile(debugFileBaseName);

      try {
        logWriter = new PrintWriter(f);
      }
      catch (Exception e) {
        if (AppEnvironment.isDebugMode() || AppEnvironment.isTclOrBatch())
          e.printStackTrace();
        ToolUtils.reportWriteError(f, true);
        return false;
      }
      writeReportHeader(logWriter, "file");
    }
    return logWriter != null;
  }

  /**
   * Central report path; the reporting methods above lead here under the class lock, so listeners
   * are also called while it is held. Order matters: the stack dump and the batch exit status are
   * set before the memory checks, which can return early. The ignorable test returns only after
   * the CommandFailedException rewrite.
   */
  private static synchronized void reportException(Exception pe) {

    if (pe == null)
      return;

    boolean help = true;
    final boolean isIgnorable = isIgnorableException(pe);

    // When the cause is an OutOfMemoryError, all thread stacks are written to the application log
    // before anything else.
    if (!isIgnorable && pe.getCause() instanceof OutOfMemoryError)
      AppEnvironment.log(captureAllThreadStacks());

    // Stack dumps are skipped for ignorable and sluggish reports, for any exception whose text
    // names CommandFailedException, and for NlviewException. They run only when licensed or when
    // DebugBackup reports its directory available.
    if (!isIgnorable&& !isSluggishGuiException(pe) && !pe.toString().contains("CommandFailedException")) {

      if (!(pe instanceof NlviewException)) {
        if (AppEnvironment.isLicensed() || DebugBackup.isIesDirAvailable())
          scheduleStackDump();
      }
    }

    if (!isIgnorable && !isSluggishGuiException(pe) && AppEnvironment.isTclOrBatch()) {
      if (!RobotScriptWriter.isRobotFailure(pe))
        AppEnvironment.setPendingStatus(-1); // Set correct exit code
    }
    
    // Check for out-of-memory early.
    if (MemoryUtils.isLowMemoryExceeded() && !AppEnvironment.isInteractive()) {
      // Non-interactive runs over the low-memory limit log the details, print an out-of-memory
      // banner and suppress further reporting, skipping the debug file and the listeners.
      AppEnvironment.logExceptionDetails(pe, true, true);
      AppEnvironment.printWithNewlineCheck(" **** " + AppEnvironment.getProductName() + " encountered out-of-memory ****", true);
      suppressed = true;
      return;
    }
    
    // checkMemory(true) gives the same early exit, in any mode, whenever it returns true.
    if (MemoryUtils.checkMemory(true)) {
        AppEnvironment.logExceptionDetails(pe, true, true);
        AppEnvironment.printWithNewlineCheck(" **** " + AppEnvironment.getProductName() + " encountered out-of-memory ****", true);
        suppressed = true;
        return;
      }

    Exception ex = pe;
    // A privileged action wraps the real failure. The loop walks to the deepest cause and reports
    // that instead when it is an Exception.
    if (ex instanceof PrivilegedActionException) {
      Throwable cause = ex.getCause();
      while (cause != null && cause.getCause() != null)
        cause = cause.getCause();
      if (cause instanceof Exception) {
        ex = (Exception) cause;
      }
    }

    Exception e = ex;

    // A CommandFailedException with an empty message, or with one of these fragments, is rewrapped
    // as a ToolException carrying the message and the full trace. Because it is no longer a
    // CommandFailedException, it reaches the debug file below even outside debug mode.
    if (ex instanceof CommandFailedException) {
      String msg = ex.toString();

      boolean cleanMsg = msg.isEmpty();
      if (!cleanMsg) {
	cleanMsg |= 
	    (msg.contains("no RTTI data") || msg.contains("malloc") || msg.contains("lexical") ||
	     msg.equals("Invalid argument") || msg.contains("stoi") || msg.contains("range_check") ||
	     msg.contains("basic_ios") || msg.contains("mutex") || msg.contains("not ready") ||
	     msg.contains("invalid map<") || msg.contains("null") || msg.contains("Resource temporarily unavailable") ||
	     msg.contains("Unknown exception occurred") || msg.contains("invalid string position") ||
	     msg.contains("unknown escape sequence") || msg.contains("filesystem") || msg.contains("optGroup")  ||
	     msg.contains("basic_string"));
      }
  
      if (cleanMsg)
	e = new ToolException(ex.toString() + " " + stackTraceToString(ex));;
    }

    // Ignorable exceptions stop here: after dump scheduling and the memory checks, but before
    // counting or logging.
    if(isIgnorable)
      return;

    if(!RobotScriptWriter.isRobotFailure(e) && !isSluggishGuiException(e))
      suppressed = true;

    // The suppression flag is set before this cap, so reports over the limit still mark the
    // session.
    if (++errorCount > 130) {
      return;
    }

    // When isFlagR() is true, an IllegalStateException is logged with help set to false.
    if (AppEnvironment.isFlagR() && e instanceof IllegalStateException)
      help = false;

    AppEnvironment.logExceptionDetails(e, true, help);
    // Command failures reach the debug file only in debug mode; an NlviewException never does.
    if (!(e instanceof CommandFailedException) || AppEnvironment.isDebugMode()) {

      if (!(e instanceof NlviewException) && ensureWriterOpen()) {
        // ensureWriterOpen returns false once zipDebugFiles or cleanup has closed the writer; this
        // check is kept as a safeguard.
        if (logWriter == null)
          return;

        String timeStamp = Clock.getTimestamp();
        if (StringUtils2.isNotEmpty(timeStamp)) {
          logWriter.println(timeStamp);
          logWriter.flush();
        }

        // In Tcl or batch mode the trace is cut to 20 000 characters. In an interactive session it
        // is printed between star lines and written to the log, and an exit with status -1 is
        // queued on the event thread unless the report is a sluggish-GUI one. That return skips
        // the listeners and the final status update.
        if (AppEnvironment.isTclOrBatch()) {
          int maxTrim = 20000;
          String report = stackTraceToString(e);
          if (report.length() > maxTrim)
            report = report.substring(0, maxTrim);
          if (AppEnvironment.isInteractive()) {
            AppEnvironment.printLine("**************************************************************");
            AppEnvironment.printLine(report);
            AppEnvironment.printLine("**************************************************************");
            logWriter.print(report);
            logWriter.println();
            logWriter.flush();
            if (!isSluggishGuiException(e)) {
              SwingUtilities.invokeLater(() -> AppEnvironment.exitWithStatusAndFlag(-1, true));
            }
            return;
          }
        }

        // Otherwise the full, untrimmed trace goes to the debug file.
        e.printStackTrace(logWriter);
        logWriter.flush(); // So we don't lose any details
        logWriter.println();
        logWriter.flush();
      }

      if (AppEnvironment.isDebugMode() || AppEnvironment.isTclOrBatch())
        e.printStackTrace();
    }

    // Listeners receive the possibly unwrapped or rewrapped exception, which need not be the one
    // passed in.
    if (CollectionUtils.isNotEmpty(listeners)) {
      for (ExceptionListener listener : listeners)
        listener.onException(e);
    }

    // Repeats the exit-status update made at the start, so a batch run exits with -1 for any
    // reported error that is not a robot or sluggish failure.
    if (AppEnvironment.isTclOrBatch()) {
      if (!RobotScriptWriter.isRobotFailure(e) && !isSluggishGuiException(e))
        AppEnvironment.setPendingStatus(-1); // Set correct exit code
    }
  }

  /**
   * Accepts only regular files whose whole name matches getLogFilePattern.
   */
  private static boolean isDebugLogFile(Path path) {

    if (path == null || !path.toFile().isFile())
      return false;
    String humanReadable = getLogFilePattern();
    String fileName = path.toFile().getName();
    return fileName.matches(humanReadable);
  }

  /**
   * Opens the default mail client with a mailto URI. URLEncoder uses form encoding and turns
   * spaces into +, so each + is replaced with %20: "Internal error" becomes "Internal+error" and
   * then "Internal%20error". A literal + is encoded as %2B and is not affected. An unsupported
   * desktop or mail action, or an IOException, shows a dialog instead; URI and
   * unsupported-operation errors are only printed in debug or batch modes.
   */
  private static void openMailClient(String recipient, String subject, String body) {

    try {
      Desktop desktop;
      // Before more Desktop API is used, first check whether API is supported by
      // this particular desktop.
      if (Desktop.isDesktopSupported() && (desktop = Desktop.getDesktop()).isSupported(Desktop.Action.MAIL)) {
        String urlRecipient = URLEncoder.encode(recipient, StandardCharsets.UTF_8.toString()).replace("+", "%20");
        String urlSubject = URLEncoder.encode(subject, StandardCharsets.UTF_8.toString()).replace("+", "%20");
        String urlBody = URLEncoder.encode(body, StandardCharsets.UTF_8.toString()).replace("+", "%20");
        String sURI = String.format("mailto:%s?subject=%s&body=%s", urlRecipient, urlSubject, urlBody);
        URI mailto = new URI(sURI);
        desktop.mail(mailto);
      }
      else { // Even if Desktop is supported, mail action may not be.
        showNoEmailClientDialog();
      }
    }
    catch (UnsupportedOperationException | URISyntaxException ex) {
      // Swallow exception. No email will be sent (application will continue to work).
      if (AppEnvironment.isDebugMode() || AppEnvironment.isTclOrBatch())
        ex.printStackTrace();
    }
    catch (IOException ex) {
      // Swallow exception. No email will be sent (application will continue to work).
      showNoEmailClientDialog();
    }
  }

  /**
   * Lists the directory one level deep and deletes matching debug files last modified before now
   * minus daysAgo days; 7 days puts the cutoff 604 800 000 ms back. Files whose modification time
   * cannot be read are kept. Delete and listing failures are reported only for licensed, verbose
   * sessions.
   */
  private static void deleteOldLogs(int daysAgo, String directory) {

    long LAST_MODIFIED = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo);
    try (Stream<Path> paths = Files.list(Paths.get(directory))) {
      paths
          .filter(p -> {
            try {
              return isDebugLogFile(p) && Files.getLastModifiedTime(p).to(TimeUnit.MILLISECONDS) < LAST_MODIFIED;
            }
            catch (IOException iex) {
              // Ignore
            }
            return false;
          })
          .forEach(p -> {
            try {
              Files.delete(p);
            }
            catch (IOException e) {
              if (AppEnvironment.isLicensed() && AppEnvironment.isVerbose())
                logException(e);
            }
          });
    }
    catch (Exception e) {
      // Swallow exception. Logs will not be deleted.
      if (AppEnvironment.isLicensed() && AppEnvironment.isVerbose())
        logException(e);
    }
  }

  // Known toolkit and library failures are logged but not reported.
  private static boolean isIgnorableException(Exception pe) {

    // Matches the full trace text, causes included, against fragments of known toolkit and library
    // stacks. The instanceof branches are exclusive and the specific RuntimeException subtypes are
    // tested first, so an NPE that fits none of its fragments never reaches the generic
    // RuntimeException checks. Checked exceptions are tested only for the drag-and-drop and
    // robot-logging fragments.
    final String trace = getStackTraceText(pe);
    boolean ignorable = false;
    boolean invisible = false;

    if (pe instanceof NullPointerException) {
      if (trace.contains("javax.swing.JComponent.repaint") &&
          trace.contains("java.awt.AWTEventMulticaster.focusLost") &&
          trace.contains("java.awt.KeyboardFocusManager.redispatchEvent") &&
          trace.contains("javax.swing.JFileChooser.showDialog"))
        ignorable = true;
      else if (trace.contains("javax.swing.JComponent.repaint") &&
               trace.contains("sun.swing.FilePane"))
        ignorable = true;
      else if (trace.contains("javax.swing.BoxLayout.preferredLayoutSize") &&
               trace.contains("javax.swing.JMenu.setPopupMenuVisible"))
        ignorable = true;
      else if (trace.contains("javax.swing.SwingUtilities.updateComponentTreeUI") &&
               trace.contains("com.sun.java.swing.plaf.windows.DesktopProperty.updateWindowUI") &&
               trace.contains("com.sun.java.swing.plaf.windows.DesktopProperty.updateAllUIs"))
        ignorable = true;
      else if (trace.contains("javax.swing.text.html.HTMLEditorKit") &&
               trace.contains("javax.swing.text.CompositeView") &&
               trace.contains("javax.swing.text.FlowView"))
        ignorable = true;
      else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI") &&
               trace.contains("javax.swing.CellRendererPane.paintComponent") &&
               trace.contains("com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate"))
        ignorable = true;
      else if (trace.contains("com.jidesoft.grid.JideTable$CellEditorRemover.propertyChange") &&
               trace.contains("java.beans.PropertyChangeSupport.fire") &&
               trace.contains("java.beans.PropertyChangeSupport.firePropertyChange"))
        ignorable = true;
      else if (trace.contains("javax.swing.plaf.basic.BasicTreeUI$Handler.handleSelection") &&
               trace.contains("javax.swing.plaf.basic.BasicTreeUI$Handler.mouseReleasedDND") &&
               trace.contains("javax.swing.plaf.basic.BasicTreeUI$Handler.mouseReleased"))
        ignorable = true;
      else if (trace.contains("com.jidesoft.animation.CustomAnimation") &&
               trace.contains("com.jidesoft.alert.Alert"))
        ignorable = true;
      else if (trace.contains("de.javasoft.plaf.synthetica.painter.AnimationThreadFactory"))
        ignorable = true;
      else if (trace.contains("java.awt.Component.findUnderMouseInWindow") &&
               trace.contains("java.awt.Component.getMousePosition") &&
               trace.contains("org.jdesktop.swingx.rollover.RolloverProducer.updateRollover"))
        ignorable = true;
      else if (trace.contains("javax.swing.plaf.basic.BasicTreeUI.getDropLineRect"))
        ignorable = true;
      else if (trace.contains("javax.swing.ToolTipManager.initiateToolTip") &&
               trace.contains("javax.swing.ToolTipManager.mouseEnter") &&
               trace.contains("java.awt.AWTEventMulticaster.mouseEntered"))
        ignorable = true;
      else if (trace.contains("com.sun.java.swing.plaf.windows.XPStyle")) {
        if (trace.contains("com.sun.java.swing.plaf.windows.WindowsIconFactory") &&
            trace.contains("javax.swing.SwingUtilities.layoutCompoundLabel"))
          ignorable = true;
        else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsComboBoxUI"))
          ignorable = true;
        else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsLookAndFeel") &&
                 trace.contains("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI"))
          ignorable = true;
        else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsScrollBarUI"))
          ignorable = true;
        else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsProgressBarUI"))
          ignorable = true;
        else if (trace.contains("com.sun.java.swing.plaf.windows.WindowsToolBarSeparatorUI"))
          ignorable = true;
      }
      else if (trace.contains("de.javasoft.plaf.synthetica.painter.ImagePainter"))
        ignorable = true;
      else if (trace.contains("com.jidesoft.plaf.synthetica.ImagePainter.toCompatibleImage"))
        ignorable = true;
      else if (trace.contains("java.desktop/sun.awt.X11.XToolkit.createCustomCursor"))
        ignorable = true;
      else if (trace.contains("com.jidesoft.icons.IconsFactory.createImageIconWithException")) {
        // Invisible matches stay ignorable only for ordinary users; see the check at the end.
        ignorable = true;
        invisible = true;
      }
    }
    else if (pe instanceof IndexOutOfBoundsException)  {
      if (trace.contains("javax.swing.DefaultRowSorter.convertRowIndexToModel") &&
          trace.contains("sun.swing.FilePane") &&
          trace.contains("javax.swing.plaf.basic.BasicFileChooserUI"))
        ignorable = true;
      else if (trace.contains("sun.font.FontDesignMetrics"))
        ignorable = true;
      else if (trace.contains("sun.awt.Win32GraphicsEnvironment.getDefaultScreenDevice") &&
               trace.contains("com.sun.awt.AWTUtilities.isWindowTranslucencySupported"))
        ignorable = true;
      else if (trace.contains("sun.awt.Win32GraphicsEnvironment.getDefaultScreenDevice") &&
               trace.contains("sun.awt.windows.WWindowPeer.updateGC"))
          ignorable = true;
    }
    else if (pe instanceof IllegalComponentStateException) {
      ignorable = true;
    }
    else if (pe instanceof IllegalArgumentException) {
      if (trace.contains("java.awt.image.DirectColorModel.createCompatibleWritableRaster") &&
          trace.contains("sun.awt.Win32GraphicsConfig.createAcceleratedImage") &&
          trace.contains("sun.awt.windows.WComponentPeer.createImage"))
        ignorable = true;
      else if (trace.contains("java.util.TimSort"))
	  ignorable = true;
    }
    else if (pe instanceof NoSuchElementException) {
      if (trace.contains("java.util.LinkedList.getFirst") &&
          trace.contains("java.awt.DefaultKeyboardFocusManager.repostIfFollowsKeyEvents"))
        ignorable = true;
    }
    else if (pe instanceof RuntimeException) {
      if (trace.contains("Cannot find top level container")) {
        ignorable = true;
      }
      else if (trace.contains("javax.imageio.IIOException: Can't create cache file")) {
        ignorable = true;
        invisible = true;
      }
      else if (trace.contains("synthetica.painter.ImagePainter")) {
        ignorable = true;
        invisible = true;
      }
    }
    else if (trace.contains("XDnDDropTargetProtocol.registerDropTarget")) {
      ignorable = true;
    }
    else if (trace.contains("ui.frmwork.str.HSTRUtils.logRobot")) {
      ignorable = true;
      invisible = true;
    }

    if (ignorable) {
      // A match is logged to the application log and swallowed. A match marked invisible instead
      // becomes reportable when the user is special or the feature-set check on this line is true.
      if (!invisible || (!AppEnvironment.isSpecialUser() && !AppEnvironment.isVitisFeatureSet())) {
        AppEnvironment.log(" *** Exceptions that should be ignored by HSystem.debug () - swept under the rug. *** ");
        AppEnvironment.logExceptionDetails(pe, false, false);
      }
      else
        ignorable = false;
    }

    return ignorable;
  }

  private static void showNoEmailClientDialog() {

    // Shows a translated message dialog over the current project's window, saying that no default
    // mail client was found and where to send the trace.
    String msg =
        StringUtils2.toHtml(String.format("%s was not able to find a default email client, please copy the IE stack trace and send it to donotreply@acme.example", AppEnvironment.getProductName()));
    HOptionPane.showTranslated(GuiActions.getCurrentProject(), msg, "Email Client Not Found", JOptionPane.OK_OPTION);
  }

  /**
   * Called by reportException on the reporting thread, under the DebugLog class lock, after the
   * exception has been logged. It is not called for reports that return earlier, such as
   * ignorable, capped, low-memory or interactive batch ones.
   */
  public interface ExceptionListener {

    void onException(Exception pe);
  }
}
