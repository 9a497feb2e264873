/*
 * Static helpers for the whole application: collection and reflection utilities, size conversions,
 * stream reading and quiet closing, running external commands and capturing their output, desktop
 * actions (browser, editor, file manager, clipboard, sound), and launchers for the external design
 * tool. Most methods stand alone and keep no state. The shared pieces are the public runtime field
 * and the private browserCommands list, which the default-browser lookup and both URL-opening
 * fallbacks walk in the same order. A launcher can start a reader thread that echoes the tool's
 * output through AppEnvironment.printLine, then call showWaitDialog, which runs a createWaitTask
 * task in a ProgressDialog. Many methods swallow failures and report them as null, -1, false or an
 * empty result instead of throwing.
 */
package ui.utils;
import ui.utils.time.Clock;
import ui.utils.timer.ActionTimer;

import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.reflect.MethodUtils;

import ui.PlanAhead;
import ui.data.common.BuildUserInfo;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;

public class ToolUtils
{
    /**
     * Label that parseBuildUser returns for labels not attributed to a numbered build user;
     * isLocalBuildUser compares against it, ignoring case.
     */
    private static final String localLabel    = "Local";
    /**
     * Marker that parsePid looks for in a log file; the process id is the text after it, up to the
     * end of that line.
     */
    private static final String pidPrefix     = "Process ID (PID): ";
    /**
     * Executable names probed with 'which', in this order, by getDefaultBrowser and by the
     * non-Windows fallbacks of openUrlInBrowser and browseUrl; the first one found is used, so the
     * order sets priority.
     */
    private static final String[] browserCommands = {
            "google-chrome",
            "firefox",
            "opera",
            "konqueror",
            "epiphany",
            "seamonkey",
            "galeon",
            "kazehakase",
            "mozilla" };


    /**
     * Shared Runtime handle; openTerminal uses it, while the other methods call
     * Runtime.getRuntime() themselves, which returns the same object.
     */
    public static final Runtime runtime = Runtime.getRuntime();

    /**
     * Empty supertype shared by the functional interfaces below; it declares no methods, so it
     * only groups them under one type.
     */
    public interface Marker2
    {

    }

    /**
     * Maps one Arg to one Result; mapFilter, castAll, convertUnique and uniqueElement take their
     * conversion step through it.
     */
    public interface Converter<Result, Arg> extends Marker2
    {
        Result convert(Arg arg);
    }

    /**
     * Two-argument function returning Result; like the other interfaces here it extends Marker2.
     */
    public interface BinaryOp<Arg1, Arg2, Result> extends Marker2
    {
        Result apply(Arg1 arg1, Arg2 arg2);
    }

    /**
     * Supplies a Result with no argument.
     */
    public interface ResultSupplier<Result> extends Marker2
    {
        Result get();
    }

    /**
     * Predicate that is also a Converter to Boolean, so a filter can go wherever a
     * Converter<Boolean,T> is expected; implementers write matches and convert delegates to it.
     * filterBy and mapFilter unbox the result, so matches must not return null.
     */
    public interface FilterPredicate<T> extends Converter<Boolean, T>
    {
        Boolean matches(T value);

        @Override
        default Boolean convert(T value) {
            return matches(value);
        }
    }

    /**
     * Inserts value at an ordinal position in an insertion-ordered set by emptying the set and
     * re-adding everything with value spliced in; index may equal size, which appends. For
     * example, X at index 1 in {A,B,C} gives {A,X,B,C}, and X at index 0 gives {X,A,B,C}. Because
     * LinkedHashSet ignores a second add, a value already present moves to the new position when
     * index < size, but stays where it is when index == size.
     */
    public static <E> E insertAt(int index, E value, LinkedHashSet<E> setRef)
    {
        int size = setRef.size();
        // Valid positions run from 0 to size inclusive; anything else falls to the exception
        // below, which reports the unchanged set size.
        if (index>=0 && index<=size) {
            if (index == size)
                setRef.add(value);
            else {
                // Takes a snapshot first, because the next line empties the live set and the loop
                // rebuilds it from this copy.
                LinkedHashSet<E> templateSet = new LinkedHashSet<>(setRef);
                setRef.removeAll(templateSet);
                Iterator<E> iter = templateSet.iterator();
                while (iter.hasNext()) {
                    // When index has counted down to 0, value is added without advancing the
                    // iterator, so the element that was at that position follows it. From then on
                    // index is negative and the remaining elements are copied in order.
                    setRef.add((index==0)? value : iter.next());
                    --index;
                }
            }
            // Returns the argument itself, even if an equal element was already in the set.
            return value;
        }
        else
            throw new IndexOutOfBoundsException("Index:"+index+", Size:"+setRef.size());
    }

    /**
     * Whole gibibytes, truncated: 1,610,612,736 bytes (1.5 GiB) gives 1. The divisor 1,073,741,824
     * still fits in an int, and the division is done in long because bytes is long.
     */
    public static long toGigabytes(long bytes) { return bytes / (1024 * 1024 * 1024); }

    /**
     * Formats the truncated gigabyte count with StringUtils2.formatNumber and appends " GB" only
     * when addUnits is set, so callers that add their own units pass false.
     */
    public static String formatGigabytes(long bytes, boolean addUnits) {
        return StringUtils2.formatNumber(ToolUtils.toGigabytes(bytes)) +
                (addUnits? " GB" : "");
    }

    /**
     * Truncating division by 1024: 1,500 bytes gives 1.
     */
    public static long toKilobytes(long bytes) { return bytes / 1024; }

    /**
     * Truncating division by 1,048,576: 1,572,864 bytes (1.5 MiB) gives 1.
     */
    public static long toMegabytes(long bytes) { return bytes / (1024 * 1024); }

    /**
     * Same pattern as formatGigabytes, using whole mebibytes and the " MB" suffix.
     */
    public static String formatMegabytes(long bytes, boolean addUnits) {
        return StringUtils2.formatNumber(ToolUtils.toMegabytes(bytes)) +
                (addUnits? " MB" : "");
    }

    /**
     * Builds a multi-line message naming the canonical path of dir and the product name, and
     * passes forceMessage straight to AppEnvironment.printWithNewlineCheck.
     */
    public static void reportWriteError(File dir, boolean forceMessage) {
        String productName = AppEnvironment.getProductName();
        AppEnvironment.printWithNewlineCheck(
                "Can't write to file: '"+FileUtils3.getCanonicalPath(dir)+".'\n" +
                "Please check that this directory has no read/write restrictions and your hard disk is not full\n" +
                "or close to full. It is recommended that you exit "+productName+" and fix the problem.", forceMessage);
    }

    /**
     * Keeps the items that are instances of type and casts them, using mapFilter with a cast
     * converter and an isInstance filter. The result is a LinkedHashSet, so equal items collapse
     * to one and encounter order is kept. Null items are dropped, because isInstance(null) is
     * false.
     */
    public static <U,T> Collection<U> castAll(Collection<T> items, final Class<U> type)
    {
        return mapFilter(items, new Converter<U, T>() {
            @Override
            public U convert(T arg) {
                return type.cast(arg);
            }
        }, new FilterPredicate<T>() {
            @Override
            public Boolean matches(T value) {
                return type.isInstance(value);
            }
        });
    }

    /**
     * Structural equality. Two nulls are equal and one null is not. Object arrays compare element
     * by element through this same method, so nested arrays compare by content. Each primitive
     * array type compares length first, then each element. Anything else, including two arrays of
     * different primitive kinds, goes to a.equals(b).
     */
    public static boolean deepEquals(Object a, Object b)
    {
        if (a == null)
            return (b == null);
        if (b == null)
            return false;

        // Only when both sides are Object arrays; a String[] counts, but an int[] against an
        // Object[] matches no branch and ends in a.equals(b), which for arrays is identity and so
        // false.
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] left = (Object[]) a;
            Object[] right = (Object[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                // The recursion is what makes nested arrays, such as an int[] inside an Object[],
                // compare by content instead of by reference.
                if (!deepEquals(left[i],right[i]))
                    return false;
            }

            return true;
        }

        if (a instanceof byte[] && b instanceof byte[]) {
            byte[] left = (byte[]) a;
            byte[] right = (byte[]) b;

            int length = left.length;
            // A length mismatch returns before any element is read, so arrays of unequal length
            // never cause an out-of-range access.
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof short[] && b instanceof short[]) {
            short[] left = (short[]) a;
            short[] right = (short[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof int[] && b instanceof int[]) {
            int[] left = (int[]) a;
            int[] right = (int[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof long[] && b instanceof long[]) {
            long[] left = (long[]) a;
            long[] right = (long[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof float[] && b instanceof float[]) {
            float[] left = (float[]) a;
            float[] right = (float[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            // Uses primitive !=, so a NaN element never matches, even against itself, and 0.0f
            // equals -0.0f; this differs from Arrays.equals, which compares bit patterns.
            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof double[] && b instanceof double[]) {
            double[] left = (double[]) a;
            double[] right = (double[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                // Same primitive comparison for doubles: NaN never matches and 0.0 equals -0.0.
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof char[] && b instanceof char[]) {
            char[] left = (char[]) a;
            char[] right = (char[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        if (a instanceof boolean[] && b instanceof boolean[]) {
            boolean[] left = (boolean[]) a;
            boolean[] right = (boolean[]) b;

            int length = left.length;
            if (length != right.length)
                return false;

            for (int i=0 ; i<length ; i++) {
                if (left[i] != right[i])
                    return false;
            }

            return true;
        }

        // Reached for non-arrays and for mismatched array kinds; only a's equals is asked, so an
        // asymmetric equals can give different results depending on argument order.
        return a.equals(b);
    }

    /**
     * Compiles one source file into classDir with the platform compiler, after configureJavaHome
     * may repoint java.home so that a compiler can be found. Returns false when no compiler is
     * available; otherwise returns the task's success flag. No writer or diagnostic listener is
     * passed, so the compiler's messages go to its default output.
     */
    public static boolean compileToDir(File javaFile, File classDir)
    {
        configureJavaHome();
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null)
            return false;
        // English locale for diagnostics; the null listener and null charset take the file
        // manager's defaults.
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, Locale.ENGLISH, null);
        Iterable<? extends JavaFileObject> compilationUnit = fileManager.getJavaFileObjectsFromFiles(Arrays.asList(javaFile));

        // The "-d" option puts the class files, in package subdirectories, under classDir's
        // absolute path; call() runs the compile synchronously and returns true only on success.
        return compiler.getTask(null,
                                fileManager,
                                null,
                                Arrays.asList("-d", classDir.getAbsolutePath()),
                                null,
                                compilationUnit).call();
    }

    /**
     * Same steps as compileToDir for several files, except that configureJavaHome is not called
     * first, so finding a compiler depends on java.home as it already stands.
     */
    public static boolean compileFiles(Iterable<File> javaFiles, File classDir)
    {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null)
            return false;
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, Locale.ENGLISH, null);
        Iterable<? extends JavaFileObject> compilationUnit = fileManager.getJavaFileObjectsFromFiles(javaFiles);

        return compiler.getTask(null,
                                fileManager,
                                null,
                                Arrays.asList("-d", classDir.getAbsolutePath()),
                                null,
                                compilationUnit).call();
    }

    /**
     * True when some element's runtime class is exactly type; subclasses and interface types never
     * match, because findFirstOfClass compares classes with ==.
     */
    public static boolean containsOfClass(ArrayList<Object> list, Class type)
    {
        return (findFirstOfClass(list, type) != null);
    }

    /**
     * Places text on the system clipboard as a plain string; the null owner means nothing is
     * notified when another application later takes the clipboard.
     */
    public static void copyToClipboard(String text)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard   clipboard   = toolkit.getSystemClipboard();
        StringSelection selection = new StringSelection(text);
        // SecurityExceptions can be thrown
        clipboard.setContents(selection, null);
    }

    /**
     * Builds a visible, cancellable Task whose only work is to sleep one second at a time for up
     * to seconds. showWaitDialog runs it in a ProgressDialog, so the dialog stays up until the
     * time runs out or the user cancels.
     */
    public static Task createWaitTask(final String title, final String message, final int seconds)
    {
        return new Task() {
            // Volatile so that the loop in runSearch sees a cancel made from another thread, such
            // as the dialog's, without further synchronization.
            private volatile boolean cancelled = false;

            @Override
            public boolean isCancellable() {
                return true;
            }

            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public void cancel(int taskOption) {
                // Only sets the flag; the running loop notices it at its next one-second check,
                // and taskOption is ignored.
                cancelled = true;
            }

            @Override
            public String getDescriptionText() {
                return message;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public void runSearch() {
                // The flag is checked before each one-second sleep, so a cancel takes effect
                // within about a second; seconds of zero or less returns at once.
                for (int i=0 ; i<seconds && !cancelled ; ++i)
                    ToolUtils.sleepMillis(1000);
            }

            @Override
            public boolean isSearchable() {
                return true;
            }

        };
    }

    /**
     * Writes a two-command script: one line opens the project by its canonical path and, only when
     * part is non-empty, a second line sets the project's part property. Returns the temporary
     * script file, or null when writing it fails.
     */
    public static File runOpenProjectScript(File projFile, String part)
    {
        String canonPath = FileUtils3.getCanonicalPath(projFile);
        StringBuilder buf = new StringBuilder(100);
        buf.append("open_project "+canonPath);
        // An empty or null part leaves the script as the single open command.
        if (StringUtils2.isNotEmpty(part)) {
            buf.append(FileUtils3.NEWLINE);
            buf.append("set_property part "+part+" [current_project]");
        }

        // The script text is echoed only when debug mode and script echo are both on.
        if (AppEnvironment.isDebugMode()) {
            if (AppEnvironment.isScriptEcho()) {
                AppEnvironment.printObject(buf);
            }
        }

        File scriptFile;

        try {
            scriptFile = FileUtils3.writeTempScript(buf.toString(), true);
        }
        catch (Exception ex)
        {
            // Any failure while writing the script is reported to the caller only as null.
            return null;
        }

        return scriptFile;
    }

    public static long uptimeMinutes()
    {
        // Whole minutes of Clock uptime, truncated: 119,999 ms gives 1.
        long clockMillis = Clock.getUptimeMillis();
        return TimeUnit.MILLISECONDS.toMinutes(clockMillis);
    }

    public static long uptimeSeconds()
    {
        // Whole seconds of Clock uptime, truncated: 2,999 ms gives 2; waitWhileBusy measures its
        // timeout with this.
        long clockMillis = Clock.getUptimeMillis();
        return TimeUnit.MILLISECONDS.toSeconds(clockMillis);
    }


    // Lists the fields of an object (or the elements of an array), recursing into arrays
    public static String toDebugString(Object arg)
    {
        // Produces "{ name = value, ... }" from every declared field of arg's class and of each
        // superclass, static and private fields included; arrays produce "[a, b, ...]" instead.
        // arg must not be null, since its class is read first.
        StringBuilder debugBuf = new StringBuilder();
        Class type = arg.getClass();
        if (type.isArray())
        {
            // An array doesn't have any declared fields
            debugBuf.append("[");
            // Elements print with their own toString, except nested arrays, which recurse so that
            // they show their contents rather than a type and hash.
            for (int i=0 ; i<Array.getLength(arg) ; ++i) {
                if (i > 0)
                    debugBuf.append(", ");
                Object obj = Array.get(arg,i);
                // Null elements have no class to test and are appended as the text "null".
                Class memberType = (obj != null) ? obj.getClass() : null;
                if (memberType != null && memberType.isArray())
                    debugBuf.append(toDebugString(obj));
                else
                    debugBuf.append(obj);
            }
            debugBuf.append("]");
        }
        else
        {
            debugBuf.append("{ ");
            Class currentClass = type;
            while (currentClass != null)
            {
                // getDeclaredFields covers only this level of the hierarchy; the walk up through
                // getSuperclass adds inherited fields after the subclass's own.
                Field[] fieldArr = currentClass.getDeclaredFields();
                for (Field field : fieldArr) {
                    // A buffer longer than the opening "{ " means an earlier field was written, so
                    // every field after the first gets a separator.
                    if (debugBuf.length() > 2)
                        debugBuf.append(", ");
                    // Makes private and protected fields readable before get is called on them.
                    field.setAccessible(true);
                    debugBuf.append(field.getName());
                    debugBuf.append(" = ");
                    try {
                        Object obj = field.get(arg);
                        // A null field value leaves "name = " with nothing after it.
                        if (obj != null) {
                            // Reuses the type variable for the value's class; the loop is driven
                            // by currentClass, so overwriting type does not change which classes
                            // are walked.
                            type = obj.getClass();
                            boolean isArray = type.isArray();
                            if (isArray)
                                debugBuf.append(toDebugString(obj));
                            else
                                debugBuf.append(obj);
                        }
                    } catch (IllegalAccessException ex) {
                        // do nothing
                    }
                }
                // Stops after Object, whose superclass is null.
                currentClass = currentClass.getSuperclass();
            }
            debugBuf.append(" }");
        }
        return debugBuf.toString();
    }

    /**
     * Runs the Windows task list through cmd and prints each output line via
     * AppEnvironment.printLine; every failure, including cmd being absent, is ignored and prints
     * nothing.
     */
    public static void logTaskList()
    {
        InputStream stream = null;
        InputStreamReader reader = null;
        BufferedReader buf = null;

        try
        {
            Runtime rt = Runtime.getRuntime();
            // The array form passes "/c" and "tasklist" as separate arguments, so no shell quoting
            // is involved.
            Process proc = rt.exec(new String[] {"cmd", "/c", "tasklist"});

            String line;
            stream = proc.getInputStream();
            reader = new InputStreamReader(stream);
            buf = new BufferedReader(reader);
            while ((line = buf.readLine()) != null) {
                AppEnvironment.printLine(line);
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }
        finally
        {
            // Closes from the outer wrapper inward; each helper ignores null and errors, so a
            // chain that was only partly built still closes.
            closeBufferedReader(buf);
            closeInputReader(reader);
            closeQuietly(stream);
        }
    }


    /**
     * Prints the entry count, then "key = value" for each entry. With includeEmpty false, only
     * values that are empty Strings are skipped; the printed count still includes them.
     */
    public static void logHashtable(Hashtable table, boolean includeEmpty)
    {
        AppEnvironment.printLine("Hashtable contains "+table.size()+" key value pairs.");

        Object value;
        for (Object key : table.keySet())
        {
            value = table.get(key);
            if (!includeEmpty) {
                // Hashtable holds no null values, so only the empty-String case needs filtering
                // here.
                if (value instanceof String && ((String) value).isEmpty())
                    continue;
            }
            AppEnvironment.printLine(key+" = "+value);
        }
    }

    /**
     * Same output as logHashtable for any Map; values are fetched per key with get, so a null
     * value prints as "null" even when includeEmpty is false.
     */
    public static void logMap(Map table, boolean includeEmpty)
    {
        AppEnvironment.printLine("Map contains "+table.size()+" key value pairs.");

        Object value;
        for (Object key : table.keySet())
        {
            value = table.get(key);
            if (!includeEmpty) {
                if (value instanceof String && ((String) value).isEmpty())
                    continue;
            }
            AppEnvironment.printLine(key+" = "+value);
        }
    }

    /**
     * Builds a version-control "changes" query covering the hours between startCal and endCal,
     * with output redirected to outputFile, and runs it inside a terminal window. Returns false,
     * after printing the stack trace, if starting or waiting fails; true once the terminal process
     * has ended, without looking at its exit status.
     */
    public static boolean runPerforceChanges(Calendar startCal, Calendar endCal, File outputFile)
    {
        // Each end is written as year/month/day:hour. Calendar.MONTH is zero-based, hence the +1:
        // a MONTH of 0 is written as 1. Minutes are dropped, so the range is whole hours.
        String bareCommand = "/tools/batonroot/rodin/devkits/lnx24/perforce-2013.1/bin/p4 changes -Lt //Rodin/HEAD/...@" +
                startCal.get(Calendar.YEAR)+"/"+(startCal.get(Calendar.MONTH)+1)+"/"+startCal.get(Calendar.DATE)+":"+startCal.get(Calendar.HOUR_OF_DAY)+","+
                endCal.get(Calendar.YEAR)+"/"+(endCal.get(Calendar.MONTH)+1)+"/"+endCal.get(Calendar.DATE)+":"+endCal.get(Calendar.HOUR_OF_DAY)+
                " > "+FileUtils3.getCanonicalPath(outputFile);

        // run the command inside an xterm window
        String[] arguments = new String[]{ "xterm", "-e", bareCommand };

        try
        {
            // With command tracing on, the query is printed before it is run.
            if (AppEnvironment.isCommandTrace()) {
                AppEnvironment.printLine(bareCommand);
            }

            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec(arguments);
            // Blocks the calling thread until the terminal exits, so the output file is complete
            // when this returns true.
            proc.waitFor();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Gets the changes file from FileUtils3, deletes any existing copy so that stale output is
     * never read, then fills it with changes from the last three days up to now. Returns null when
     * the file can't be obtained, or when the query can't be run, in which case the file is
     * deleted again.
     */
    public static File createChangesFile(boolean overwrite)
    {
        File changesFile;
        Date nowDate = new Date();
        Calendar startCal = new GregorianCalendar();
        startCal.setTime(nowDate);
        // The start is exactly three calendar days before now, in the default time zone; the end
        // is now.
        startCal.add(Calendar.DATE, -3);
        Calendar endCal = new GregorianCalendar();
        endCal.setTime(nowDate);

        try
        {
            changesFile = FileUtils3.createChangesFile(overwrite);
            // The file is expected to be recreated by the query's output redirect; only its path
            // is kept here.
            changesFile.delete();
        }
        catch (Exception ex)
        {
            return null;
        }

        if (!runPerforceChanges(startCal, endCal, changesFile)) {
            changesFile.delete();
            return null;
        }

        return changesFile;
    }

    /**
     * Prints one line per stack frame of the current thread. The Throwable is created here, so the
     * first frame listed is this method and the caller comes next.
     */
    public static void logStackTrace()
    {
        StackTraceElement[] stackArr = new Throwable().getStackTrace();
        for (StackTraceElement obj : stackArr) {
            AppEnvironment.printLine(
                    "Method name: '"+obj.getMethodName()+"' in class '"+obj.getClassName()+"' " +
                    "[on line number "+ obj.getLineNumber()+" of file '"+obj.getFileName()+"']");

        }
    }

    /**
     * Prints each line without forcing output, then an empty line as a separator.
     */
    public static void logLines(String[] lines)
    {
        for (String line : lines) {
            AppEnvironment.printWithNewlineCheck(line, false);
        }
        AppEnvironment.printLine("");
    }

    /**
     * The same reference, including two nulls, is true; otherwise obj1 must be non-null and equal
     * to obj2. Only obj1's equals is consulted.
     */
    public static boolean identicalOrEquals(Object obj1, Object obj2)
    {
        if (obj1 == obj2)
            return true;
        return (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Returns the stream itself when it is already buffered, so buffers are not stacked; null
     * stays null.
     */
    public static BufferedInputStream toBufferedInput(InputStream stream) {
        if (stream == null)
            return null;
        else if (stream instanceof BufferedInputStream)
            return (BufferedInputStream) stream;
        else
            return new BufferedInputStream(stream);
    }

    /**
     * Output counterpart of toBufferedInput, with the same null and already-buffered rules.
     */
    public static BufferedOutputStream toBufferedOutput(OutputStream stream) {
        if (stream == null)
            return null;
        else if (stream instanceof BufferedOutputStream)
            return (BufferedOutputStream) stream;
        else
            return new BufferedOutputStream(stream);
    }

    /**
     * Close that swallows every exception; a null stream is a no-op, so it can be called
     * unconditionally from finally blocks.
     */
    public static void closeQuietly(InputStream stream) {
        if (stream == null)
            return;

        try {
            stream.close();
        }
        catch (Exception ignoredException) {
        }
    }

    public static void closeQuietly(Reader reader) {
        if (reader == null)
            return;

        try {
            reader.close();
        }
        catch (Exception ignoredException) {
        }
    }

    /**
     * Scanner.close does not throw checked exceptions; the catch also swallows runtime ones.
     */
    public static void closeScanner(Scanner scanner) {
        if (scanner == null)
            return;

        try {
            scanner.close();
        }
        catch (Exception ignoredException) {
        }
    }

    /**
     * Closing a Stream runs its close handlers, which matters for streams backed by files or
     * directories.
     */
    public static void closeStream(Stream stream) {
        if (stream == null)
            return;

        try {
            stream.close();
        }
        catch (Exception ignoredException) {
        }
    }

    public static void closeReaderQuietly(Reader reader) {
        if (reader == null)
            return;

        try {
            reader.close();
        }
        catch (Exception ignoredException) {
        }
    }

    /**
     * Closes a socket channel, ignoring null and errors; canConnectToVendorSite relies on this in
     * its finally block.
     */
    public static void closeChannel(SocketChannel channel) {
        if (channel == null)
            return;

        try {
            channel.close();
        }
        catch (Exception ignored) {
        }
    }

    public static void closeBufferedReader(BufferedReader reader) {
        if (reader == null)
            return;
        try {
            reader.close();
        }
        catch (Exception ex) {
            // ignore
        }
    }

    public static void closeInputReader(InputStreamReader reader) {
        if (reader == null)
            return;
        try {
            reader.close();
        }
        catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Reads the stream to its end into memory and closes it; null gives null. Closing the buffered
     * wrapper also closes the caller's stream, because BufferedInputStream.close closes the stream
     * it wraps.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        if (stream == null)
            return null;

        BufferedInputStream bufferedInput = ToolUtils.toBufferedInput(stream);
        if (bufferedInput == null)
            return null;

        ByteArrayOutputStream readStream = new ByteArrayOutputStream();
        // Copies in 2048-byte chunks through copyStream; read errors propagate to the caller as
        // IOException.
        copyStream(bufferedInput, readStream);
        bufferedInput.close();
        return readStream.toByteArray();
    }

    /**
     * Fixed 2048-byte buffer; use copyStreamBuffered to choose another size.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        copyStreamBuffered(inputStream, outputStream, 2048);
    }

    /**
     * Copies until read returns -1; neither stream is flushed or closed, and a null on either side
     * copies nothing. bufferSize must be at least 1: with a zero-length buffer, read returns 0
     * every time and the loop never ends.
     */
    public static void copyStreamBuffered(InputStream inputStream, OutputStream outputStream, int bufferSize)
        throws IOException
    {
        if (inputStream == null || outputStream == null)
            return;

        byte[] buf = new byte[bufferSize];
        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buf,0,buf.length)) != -1) {
            outputStream.write(buf,0,bytesRead);
        }
    }

    /**
     * Decodes the whole stream with the platform default charset and closes it. Returns null for a
     * null stream or when nothing was read, so an empty stream gives null, not an empty string. A
     * read error stops reading, and whatever was decoded up to then is returned.
     */
    public static String readAsString(InputStream stream) {
        if (stream == null)
            return null;

        BufferedInputStream bufferedInput = toBufferedInput(stream);
        if (bufferedInput == null)
            return null;

        InputStreamReader reader = new InputStreamReader(bufferedInput);
        StringBuffer result = new StringBuffer();
        // Reads 2048 characters at a time; count can be less than the buffer on any call, so only
        // that many are appended.
        char[] data = new char[2048];
        int count = -1;
        try {
            while ((count = reader.read(data)) != -1)
                result.append(data, 0, count);
        }
        catch (IOException ex) {
            closeQuietly(bufferedInput);
        }
        finally {
            closeQuietly(bufferedInput);
        }
        if (result.length() == 0)
            return null;
        return result.toString();
    }

    /**
     * Reads the log file, finds the first pidPrefix and parses the digits after it, up to the end
     * of that line. For example, "Process ID (PID): 4242" followed by a line break gives 4242. An
     * unreadable file, a missing prefix or line break, or non-digit text gives -1.
     */
    public static long parsePid(String logFilePath)
    {
        String logText;

        try
        {
            logText = FileUtils3.readFileText(logFilePath);
        }
        catch (Exception ex)
        {
            return -1;
        }

        if (logText == null)
            return -1;

        int pos = logText.indexOf(pidPrefix);
        if (pos == -1)
            return -1;

        // Drops everything through the prefix, so endPos below is counted from the start of the
        // number.
        logText = logText.substring(pos+pidPrefix.length());
        // A carriage return is searched first, then a newline; with neither, the line is taken to
        // be incomplete and -1 is returned.
        int endPos = logText.indexOf('\r');
        if (endPos == -1)
            endPos = logText.indexOf('\n');
        if (endPos == -1)
            return -1;

        String pidString = logText.substring(0,endPos).trim();
        // Digits only, after trimming: a sign, inner spaces or trailing text gives -1.
        if (! StringUtils2.isDigits(pidString))
            return -1;

        return Long.parseLong(pidString);
    }

    // Fibonacci search for key in the sorted list; returns its index or -1
    public static int fibSearch(List<Integer> lst, int key, ArrayList<Integer> fib, int k)
    {
        // Lowers k until it is below the list size before probing. The list must be non-empty and
        // sorted ascending, fib is a table such as fibonacciUpTo returns, and k is the starting
        // index into it.
        for (; k >= lst.size() ; --k);

        // Keys outside the range from the first to the last element fail at once, without probing.
        if (key > lst.get(lst.size() - 1) || key < lst.get(0)) {
            return -1;
        } else if (lst.size() == 1) {
            // A single element is compared directly; the == unboxes the Integer, so values compare
            // by number.
            return (lst.get(0) == key) ? 0 : -1;
        } else{
            // Running out of table indexes ends the search as not found.
            if (k < 0) return -1;
            if (lst.get(fib.get(k)) == key) {
                return fib.get(k);
            } else if (key < lst.get(fib.get(k))) {
                // The key is below the probed value: search the prefix up to and including the
                // probe position with the next lower table index; indexes in the prefix equal
                // those in the full list, so no shift is needed.
                return fibSearch(lst.subList(0, fib.get(k) + 1), key, fib, k - 1);
            } else{
                // The key is above the probed value: search the suffix after the probe with k-2,
                // then shift a hit back by the probe position plus one; a probe at 3 and a hit at
                // 2 in the suffix gives 3 + 1 + 2 = 6.
                List<Integer> sublist = lst.subList(fib.get(k) + 1, lst.size());
                int subIndex = fibSearch(sublist, key, fib, k - 2);
                return (subIndex == -1) ? -1 : fib.get(k) + 1 + subIndex;
            }
        }
    }

    /**
     * Builds 0, 1, 1, 2, 3, ... until the last term reaches maxValue, then removes that last term,
     * so only terms below maxValue stay. For example, maxValue 10 builds up to 13 and returns 0,
     * 1, 1, 2, 3, 5, 8, and maxValue 8 stops at 5. A maxValue of 1 or less returns just [0].
     */
    public static ArrayList<Integer> fibonacciUpTo(int maxValue)
    {
        ArrayList<Integer> fib = new ArrayList<>();
        fib.add(0);
        fib.add(1);
        while (fib.get(fib.size()-1) < maxValue) {
            int size = fib.size();
            fib.add(fib.get(size-1)+fib.get(size-2));
        }
        fib.remove(fib.size()-1);
        return fib;
    }

    /**
     * Keeps matching items in iteration order in a new LinkedHashSet, so duplicates in the input
     * collapse to one; the input is not changed.
     */
    public static <T> Collection<T> filterBy(Collection<T> items, FilterPredicate<T> predicate)
    {
        Collection<T> result = new LinkedHashSet<>();
        for (T obj : items) {
            if (predicate.matches(obj))
                result.add(obj);
        }
        return result;
    }

    /**
     * Returns the first element whose runtime class is exactly type, not a subclass; a null list
     * gives null, while a null element throws NullPointerException at getClass.
     */
    public static Object findFirstOfClass(ArrayList<Object> list, Class type)
    {
        if (list == null) {
            return null;
        }

        for (Object obj : list) {
            if (obj.getClass() == type)
                return obj;
        }

        return null;
    }

    /**
     * Looks for lib/tools.jar under java.home. When java.home ends in a jre directory, the JDK's
     * own lib beside it is tried as well. Returns null when neither file exists.
     */
    public static File findToolsJar()
    {
        String javaHome = System.getProperty("java.home");
        File startDir = new File(javaHome);
        File f = new File(startDir, "lib"+FileUtils3.SEPARATOR+"tools.jar");

        // back up a directory
        if (!f.exists() && startDir.getAbsolutePath().endsWith(FileUtils3.SEPARATOR+"jre")) {
            startDir = startDir.getParentFile();
            f = new File(startDir, "lib"+FileUtils3.SEPARATOR+"tools.jar");
        }
        return (f.exists())? f : null;
    }

    /**
     * Command line that opens projFile in the design tool: the plain executable name off Windows;
     * on Windows the configured launcher, or the .bat name when none is set; then the quoted
     * canonical project path.
     */
    public static String buildVivadoCommand(File projFile)
    {
        String vivadoExe = "vivado";
        if (AppEnvironment.isWindows()) {
            vivadoExe = AppEnvironment.getVivadoLauncher();
            if (! StringUtils2.isNotEmpty(vivadoExe)) {
                vivadoExe = "vivado.bat";
            }
        }
        return vivadoExe + " " +FileUtils3.quotePath(FileUtils3.getCanonicalPath(projFile));
    }

    /**
     * Produces the same string as the builder above, with the same Windows launcher fallback.
     */
    public static String buildVivadoCommandAlt(File projFile)
    {
        String vivadoExe = "vivado";
        if (AppEnvironment.isWindows()) {
            vivadoExe = AppEnvironment.getVivadoLauncher();
            if (! StringUtils2.isNotEmpty(vivadoExe)) {
                vivadoExe = "vivado.bat";
            }
        }
        return vivadoExe + " " +FileUtils3.quotePath(FileUtils3.getCanonicalPath(projFile));
    }

    /**
     * Returns the path of a freshly written open-project script at index 0, and at index 1 a
     * command that starts the tool sourcing that script.
     */
    public static String[] buildVivadoSourceCommands(File projFile, String part)
    {
        // setup the arguments that open the vivado project
        File script = runOpenProjectScript(projFile, part);
        String scriptFilePath = FileUtils3.getCanonicalPath(script);

        String[] cmds = new String[2];
        cmds[0] = scriptFilePath;
        cmds[1] = "vivado -source "+scriptFilePath;
        return cmds;
    }

    /**
     * Returns the element at an ordinal position by stepping the iterator index times, so the cost
     * grows with index; valid indexes run from 0 to size-1.
     */
    public static <E> E getAt(int index, LinkedHashSet<E> setRef)
    {
        if (index < 0 || index >= setRef.size())
            throw new IndexOutOfBoundsException("Index:"+index+", Size:"+setRef.size());

        Iterator<E> iter = setRef.iterator();
        while (index-- > 0)
            iter.next();
        return iter.next();
    }

    /**
     * Finds only fields declared directly on klass, not inherited ones, and makes the field
     * readable and writable through reflection before returning it.
     */
    public static Field getAccessibleField(Class<?> klass, String fieldName) throws NoSuchFieldException
    {
        Field field = klass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * Full process listing limited to the current user, one output line per entry, including the
     * ps header row. Returns an empty list on non-Unix systems or when the command fails.
     */
    public static List<String> listUserProcesses()
    {
        List<String> processLines = new ArrayList<String>();
        if (!AppEnvironment.isUnix())
            return processLines;

        InputStream stream = null;
        InputStreamReader buf = null;
        BufferedReader reader = null;

        try
        {
            Runtime rt = Runtime.getRuntime();

            // -f : full listing
            // -U : given list of real user IDs
            Process proc = rt.exec("ps -fU " + AppEnvironment.getUserName());
            stream = proc.getInputStream();
            buf = new InputStreamReader(stream);
            reader = new BufferedReader(buf);
            String line;
            while ((line = reader.readLine()) != null)
            {
                processLines.add(line);
            }
        }
        catch (Exception ignored)
        {
        }
        finally {
            closeBufferedReader(reader);
            closeQuietly(stream);
            closeQuietly(stream);
        }

        return processLines;
    }

    /**
     * Lines from listUserProcesses that contain filter as a case-sensitive substring. An empty or
     * null filter returns an empty list rather than every process.
     */
    public static List<String> filterUserProcesses(String filter)
    {
        List<String> filteredProcesses = new ArrayList<String>();

        if (!AppEnvironment.isUnix())
            return filteredProcesses;

        if (!StringUtils2.isNotEmpty(filter))
            return filteredProcesses;

        List<String> processes = ToolUtils.listUserProcesses();
        if (!CollectionUtils.isNotEmpty(processes))
            return filteredProcesses;

        for (String processLine : processes) {
            if (processLine.contains(filter)) {
                filteredProcesses.add(processLine);
            }
        }

        return filteredProcesses;
    }

    /**
     * Reads ClassLoader's private loadedLibraryNames field by reflection and returns the native
     * library paths, normalized. Returns null when the list is empty, or when the field cannot be
     * read, in which case the exception is logged.
     */
    public static String[] getLoadedLibraryNames()
    {
        Field field;
        try {
            field = ClassLoader.class.getDeclaredField("loadedLibraryNames");
            field.setAccessible(true);

            @SuppressWarnings("unchecked")
            Vector<String> libs = (Vector<String>) field.get(ClassLoader.getSystemClassLoader());
            if (libs.isEmpty())
                return null;

            String[] libArr = new String[libs.size()];
            for (int i=0 ; i<libs.size() ; ++i) {
                // Copies the names into a new array, so later changes to the live vector do not
                // affect the result.
                libArr[i] = FileUtils3.normalizePath(libs.get(i));
            }
            return libArr;
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
        }

        return null;
    }

    /**
     * Changes for the user tags listed in UtilConstants.P4_USERS.
     */
    public static List<List<String>> getDefaultChanges()
    {
        return parseChanges(UtilConstants.P4_USERS);
    }

    /**
     * Runs the three-day changes query and turns each matching "Change " line into a four-item
     * record. Returns null when the query fails or produces no lines; the temporary output file is
     * deleted on every path after it is created. A null or empty tag array yields an empty list,
     * not null.
     */
    public static List<List<String>> parseChanges(String[] pwarrp_dirs)
    {
        File changesFile = createChangesFile(true);
        if (changesFile == null)
            return null;

        List<String> outputLines = FileUtils3.readLines(changesFile);
        if (!CollectionUtils.isNotEmpty(outputLines)) {
            changesFile.delete();
            return null;
        }

        List<String> changeRec;
        List<List<String>> records = new ArrayList<List<String>>(30);

        String[] outputLineArr = new String[outputLines.size()];
        outputLines.toArray(outputLineArr);
        String outputLine;

        String changeUser;
        String submitDate;
        String pwarrp_dir;
        String submitTime;

        for (int i=0 ; i<outputLineArr.length ; ++i) {
            outputLine = outputLineArr[i];
            // Only lines starting with "Change " begin a record; the lines below are reached
            // through the lookahead further down.
            if (!outputLine.startsWith("Change "))
                continue;

            if (CollectionUtils.isEmpty(pwarrp_dirs))
                continue;

            boolean tagMatched = false;
            for (String tag : pwarrp_dirs) {
                // A tag matches when it appears immediately before an '@' somewhere in the line.
                if (outputLine.contains(tag+"@")) {
                    tagMatched = true;
                    break;
                }
            }

            if (!tagMatched)
                continue;

            List<String> fields = StringUtils2.split(outputLine, " ");
            // Exactly seven fields are required, as in "Change 123 on D T by u@c", which splits
            // into Change, 123, on, D, T, by and u@c.
            if (!CollectionUtils.isNotEmpty(fields) || fields.size() != 7)
                continue;

            // changeUser holds field 1, the token after "Change"; it must be numeric or the line
            // is skipped below.
            changeUser = fields.get(1).trim();
            // Fields 3 and 4 are joined with a space, giving "D T" in the example.
            submitDate = fields.get(3).trim();
            submitDate += " " + fields.get(4).trim();

            // submitTime holds field 6, "u@c" in the example; the part before '@' is kept below.
            submitTime = fields.get(6).trim();
            // The record's last item is the line two below the header, trimmed.
            pwarrp_dir = outputLineArr[i +2].trim();
            if (!StringUtils2.isNumber(changeUser)) {
                continue;
            }
            // Keeps the text before '@', so "u@c" becomes "u"; without an '@' the field is kept
            // whole.
            int delimPos = submitTime.indexOf('@');
            if (delimPos != -1)
                submitTime = submitTime.substring(0, delimPos);
            // make list of 4 strings
            changeRec = new ArrayList<String>(4);
            changeRec.add(changeUser);
            changeRec.add(submitDate);
            changeRec.add(submitTime);
            changeRec.add(pwarrp_dir);
            records.add(changeRec);
        }

        changesFile.delete();

        return records;
    }

    /**
     * Enumerates threads from the root group and its subgroups into a 64-slot array, then returns
     * a copy trimmed to the count found; enumerate drops any threads beyond the array's length.
     */
    public static Thread[] getAllThreads()
    {
        final ThreadGroup group = getRootThreadGroup();

        final Thread[] threadArr = new Thread[64];
        int n = group.enumerate(threadArr, true);

        // n contains the number of threads found

        final Thread[] allThreads = new Thread[n];
        System.arraycopy(threadArr, 0, allThreads, 0, n);

        return allThreads;
    }

    /**
     * Runs ps over all processes. With userOnly, only lines containing the current user name are
     * kept; when regex is non-empty, a line must also contain a match anywhere. Returns an empty
     * list on non-Unix systems; a failure, such as a bad regex, returns whatever was collected
     * before it.
     */
    public static ArrayList<String> listProcesses(boolean userOnly, String regex)
    {
        if (!AppEnvironment.isUnix())
            return new ArrayList<String>();

        ArrayList<String> matchedLines = new ArrayList<String>();
        String line;
        try {
            Process p = Runtime.getRuntime().exec("ps -few");
            BufferedReader input =
                    new BufferedReader
                            (new InputStreamReader(p.getInputStream()));
            String userName = AppEnvironment.getUserName();

            // A null pattern means no pattern test, so every line that passes the user test is
            // kept.
            Pattern pattern = StringUtils2.isNotEmpty(regex)? Pattern.compile(regex) : null;

            while ((line = input.readLine()) != null) {
                // The user test is a substring match on the whole line, so a line from another
                // user whose command mentions the name also passes.
                if (userOnly && line.contains(userName)) {
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(line);
                        if (matcher.find())
                           matchedLines.add(line);
                    }
                    else {
                        matchedLines.add(line);
                    }
                }
                else if (!userOnly) {
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(line);
                        if (matcher.find())
                            matchedLines.add(line);
                    }
                    else {
                        matchedLines.add(line);
                    }
                }

            }
            input.close();
        } catch (Exception ignored) {
        }

        return matchedLines;
    }

    /**
     * Product name chosen from the environment flags in priority order; when none is set, the same
     * default name is returned whatever the frame title says.
     */
    public static String getAppName(Frame frame)
    {
        if (AppEnvironment.isVitisAnalyzer())
            return "Vitis Analyzer";
        if (AppEnvironment.isPowerDesignManager())
            return "Power Design Manager";
        if (AppEnvironment.isTitan())
            return "Titan";
        if (frame != null && frame.getTitle() != null && frame.getTitle().toLowerCase().contains("vivado"))
            return "Vivado";
        return "Vivado";
    }


    /**
     * Reads a field declared on the object's own class, not on a superclass, making it accessible
     * first when needed.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException
    {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        return field.get(obj);
    }

    /**
     * Usable bytes on the first root of the default file system, or -1 when there is no root or
     * its store can't be queried. On systems with several roots only the first one is measured.
     */
    public static long getFreeDiskSpace()
    {
        FileSystem fileSystem = FileSystems.getDefault();
        Iterable<Path> rootDirIter = fileSystem.getRootDirectories();
        Iterator<Path> dirIter = rootDirIter.iterator();
        if (!dirIter.hasNext())
            return -1;
        Path rootPath = dirIter.next();
        try
        {
            FileStore store = Files.getFileStore(rootPath);
            return store.getUsableSpace();
        }
        catch (IOException ex)
        {
           return -1;
        }
    }

    /**
     * Derives an installation directory from where type was loaded: the directory holding its jar,
     * or the class directory itself, falling back to the class loader's root resource. A trailing
     * lib or bin is then removed, and a trailing build/classes, and the result always ends with a
     * separator. For example, a jar at x/lib/a.jar gives parent x/lib and then x plus a separator.
     */
    public static String getInstallDir(Class<?> type)
    {
        String installDir = "";

        try {
            // A jar's code-source location is the jar file itself, so its parent is taken; an
            // exploded class directory is used as it is.
            File pathObj = new File(type.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            if (pathObj.isFile() || pathObj.getPath().endsWith(".jar") || pathObj.getPath().endsWith(".zip")) {
                installDir = pathObj.getParent();
            }
            else {
                installDir = pathObj.getPath();
            }
        }
        catch (URISyntaxException ignored) {
        }

        // Reached when the URI could not be parsed, so installDir is still empty; the class
        // loader's root resource is tried instead.
        if (! StringUtils2.isNotEmpty(installDir))
        {
            try {
                File classObj = new File(type.getClassLoader().getResource("").toURI().getPath());
                installDir = classObj.getAbsolutePath();
            }
            catch (Exception ignored) {}
        }

        if (installDir.endsWith(FileUtils3.SEPARATOR +"lib") || installDir.endsWith(FileUtils3.SEPARATOR +"bin") ||
                installDir.endsWith("bin"+FileUtils3.SEPARATOR) || installDir.endsWith("lib"+FileUtils3.SEPARATOR)) {
            // 4 is the length of a one-character separator plus "lib" or "bin", on whichever side
            // the separator is; "x/lib" becomes "x".
            installDir = installDir.substring(0, installDir.length()-4);
        }

        if (installDir.endsWith(FileUtils3.SEPARATOR +"build"+FileUtils3.SEPARATOR +"classes"))
        {
            // 14 is the length of separator + "build" + separator + "classes" with one-character
            // separators; "x/build/classes" becomes "x".
            installDir = installDir.substring(0, installDir.length()-14);
        }

        if (!installDir.endsWith(FileUtils3.SEPARATOR)) {
            installDir += FileUtils3.SEPARATOR;
        }

        return installDir;
    }

    /**
     * Reader over the process's standard output in the default charset; null for a null process.
     */
    public static BufferedReader stdoutReader(Process proc) {
        if (proc == null)
            return null;
        InputStream stream = proc.getInputStream();
        if (stream == null)
            return null;
        return new BufferedReader(new InputStreamReader(stream));
    }

    /**
     * Writer into the process's standard input; text stays in the buffer until the caller flushes
     * or closes the writer.
     */
    public static BufferedWriter stdinWriter(Process proc) {
        if (proc == null)
            return null;
        OutputStream stream = proc.getOutputStream();
        if (stream == null)
            return null;
        return new BufferedWriter(new OutputStreamWriter(stream));
    }

    /**
     * Last dotted part of the runtime class's canonical name, as split by getClassNameParts; for a
     * nested class a.B.C the result is "C". Null for a null object.
     */
    public static String getSimpleClassName(Object obj)
    {
        List<String> fields = getClassNameParts(obj);
        if (CollectionUtils.isNotEmpty(fields))
            return fields.get(fields.size()-1);

        return null;
    }

    /**
     * "a.b.C" gives "C"; a name without a dot, and an empty or null name, comes back unchanged.
     */
    public static String lastDotSegment(String name) {
        if (! StringUtils2.isNotEmpty(name) || !name.contains(".")) {
            return name;
        }
        List<String> fields = StringUtils2.split(name, ".");
        if (! CollectionUtils.isNotEmpty(fields) ) {
            return name;
        }
        return fields.get(fields.size() - 1);
    }

    public static String getClassLocation(Class klass)
    {
        // Return the path of the jar or directory the class was loaded from
        CodeSource codeSource = klass.getProtectionDomain().getCodeSource();
        // The code source is the normal answer; the resource lookup below covers classes that have
        // none.
        if (codeSource != null) {
            return toFilePath(codeSource.getLocation());
        }
        URL resource = klass.getResource(klass.getSimpleName()+".class");
        // For a "jar:" resource, the path up to the last '!' is the jar's own URL:
        // "file:/x/a.jar!/p/C.class" gives "file:/x/a.jar".
        if ("jar".equals(resource.getProtocol()))
        {
            String path = resource.getPath();
            try {
                URL jarPath = new URL(path.substring(0, path.lastIndexOf('!')));
                return toFilePath(jarPath);
            }
            catch (MalformedURLException ignored) {
            }
        }
        String classLocation = toFilePath(resource);
        // Otherwise strips the package directories and the class file name from the end, leaving
        // the root directory the class was loaded from.
        String suffix = FileUtils3.SEPARATOR + klass.getName().replace(".", FileUtils3.SEPARATOR) + ".class";
        if (classLocation.endsWith(suffix))
            classLocation = classLocation.substring(0, classLocation.length()-suffix.length());
        return classLocation;
    }

    /**
     * Main class or jar followed by the program arguments, as recorded by the launcher; the
     * property can be absent, and then this returns null.
     */
    public static String getJavaCommand() {
        return System.getProperty("sun.java.command");
    }

    public static String getDefaultDeviceValue()
    {
        return DeviceInfo.lookup("");
    }

    public static String getDeviceValue(String key)
    {
        // Delegates the lookup to DeviceInfo with the caller's key.
        return DeviceInfo.lookup(key);
    }

    /**
     * Returns the one value that every item shares; null for null or empty input, and
     * IllegalArgumentException when two items differ.
     */
    public static <T> T uniqueElement(Collection<T> items) {
        return convertUnique(items, new Converter<T,T>() {
            @Override
            public T convert(T arg) {
                return arg;
            }
        });
    }

    /**
     * Converts the first item, then converts every item, the first again included, and requires
     * each result to equal that first result; null counts as equal only to null. With a length
     * converter, "ab" and "cd" give 2, while "ab" and "c" throw. The converter runs size + 1
     * times, which matters if it has side effects.
     */
    public static <T, U> T convertUnique(Collection<U> items, Converter<T, U> function)
    {
        // Checked only when assertions are enabled; otherwise a null function fails with
        // NullPointerException at the first convert.
        assert function != null : "converter function must not be null";

        if (items == null || items.isEmpty())
            return null;

        T result = function.convert(items.iterator().next());
        T next;

        for (U arg : items) {
            next = function.convert(arg);
            if ( (result == null) ? (next == null) : result.equals(next) ) {

            }
            else {
                throw new IllegalArgumentException("found an uncommon element");
            }
        }

        return result;
    }

    /**
     * On Windows, reads the registry's open command for http and returns the executable's base
     * name; elsewhere returns the first entry of browserCommands that 'which' finds. Null when
     * nothing is found or anything fails, with the exception logged.
     */
    public static String getDefaultBrowser()
    {
        try
        {
            if (AppEnvironment.isWindows())
            {
                Process process = Runtime.getRuntime().exec("REG QUERY HKEY_CLASSES_ROOT\\http\\shell\\open\\command");
                Scanner scanner = new Scanner(process.getInputStream());
                try
                {
                    while (scanner.hasNextLine())
                    {
                        // Backslashes become forward slashes so the pattern below needs only one
                        // separator.
                        String line = scanner.nextLine().replaceAll("\\\\", "/").trim();
                        // Captures the text after the last '/' up to the next '.', so
                        // "x:/dir/app.exe" gives "app".
                        Matcher matcher = Pattern.compile("/(?=[^/]*$)(.+?)[.]").matcher(line);
                        if (matcher.find())
                        {
                            return matcher.group(1);
                        }
                    }
                    return null;
                }
                finally
                {
                    scanner.close();
                }
            }
            else
            {
                for (String browser : browserCommands) {
                    // An exit code of 0 from which means the name resolved on the PATH.
                    boolean commandFound = Runtime.getRuntime().exec(new String[]{"which", browser}).waitFor() == 0;
                    if (commandFound)
                        return browser;
                }
                return null;
            }
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * Charset that a default OutputStreamWriter uses; getEncoding reports a historical name, which
     * Charset.forName also accepts.
     */
    public static Charset getDefaultCharset()
    {
        OutputStreamWriter writer = new OutputStreamWriter(new ByteArrayOutputStream());
        String enc = writer.getEncoding();
        return Charset.forName(enc);
    }

    /**
     * Runs the shell's environment listing ("set" on Windows, "env" elsewhere) and parses
     * NAME=VALUE lines into a map with trimmed names and values; blank lines are skipped, and a
     * later duplicate name replaces the earlier one.
     */
    public static Map getEnvironmentMap() throws IOException, InterruptedException
    {
        Map<String,String> envMap = new HashMap<String, String>();

        String command = AppEnvironment.isWindows() ? "set" : "env";
        // The stream is read live, without waiting for the process first, and without echoing it.
        InputStream pipeStream = ToolUtils.runShellStream(command, null, false, false);

        BufferedReader reader = null;
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(pipeStream);
            reader = new BufferedReader(inputReader);
            String line, varName, varValue;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.equals(""))
                    continue;
                String[] keyValuePair = line.split("=");
                varName = keyValuePair[0].trim();
                varValue = keyValuePair[1].trim();
                envMap.put(varName,varValue);
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            closeBufferedReader(reader);
            closeInputReader(inputReader);
        }
        return envMap;
    }

    /**
     * Reader over the process's standard error in the default charset; null for a null process.
     */
    public static BufferedReader stderrReader(Process proc) {
        if (proc == null)
            return null;
        InputStream stream = proc.getErrorStream();
        if (stream == null)
            return null;
        return new BufferedReader(new InputStreamReader(stream));
    }

    /**
     * Quoted, normalized path of the product jar under its home directory, falling back to the
     * directory above the bin directory; null when the home is unset or neither file exists.
     */
    public static String getFrankJar()
    {
        String jarDir = AppEnvironment.getFrankHome();
        if (!StringUtils2.isNotEmpty(jarDir))
            return null;
        String jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(jarDir+"/lib/classes/frank.jar"));
        if (! FileUtils3.fileExists(jarPath)) {
            jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(AppEnvironment.getBinDir() + "/../lib/classes/frank.jar"));
            if (!FileUtils3.fileExists(jarPath))
                return null;
        }
        return jarPath;
    }

    /**
     * Same lookup as getFrankJar, using the other product's home directory and jar name.
     */
    public static String getPdmJar()
    {
        String jarDir = AppEnvironment.getPdmHome();
        if (!StringUtils2.isNotEmpty(jarDir))
            return null;
        String jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(jarDir+"/lib/classes/pdm.jar"));
        if (! FileUtils3.fileExists(jarPath)) {
            jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(AppEnvironment.getBinDir() + "/../lib/classes/pdm.jar"));
            if (!FileUtils3.fileExists(jarPath))
                return null;
        }
        return jarPath;
    }

    /**
     * Opens a read-only connection with caching off and returns its stream, which the caller must
     * close; null, with the error logged, for a malformed URL or a failed connection.
     */
    public static InputStream openUrlInput(String url) {
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream in = conn.getInputStream();
            return in;
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
        }
        return null;
    }

    /**
     * Like getFieldValue but always calls setAccessible; only fields declared on the object's own
     * class are found.
     */
    public static Object getFieldValueForced(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException
    {
        Field field = obj.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Canonical path of the jar or directory that type was loaded from. Without a code-source
     * location, the class resource URL is parsed between its first ':' and '!' and URL-decoded:
     * "file:/x/a.jar!/p/C.class" gives "/x/a.jar". Null on any failure.
     */
    public static String getClassJarPath(Class type)
    {
        try
        {
            File arg;
            CodeSource codeSource = type.getProtectionDomain().getCodeSource();

            if (codeSource.getLocation() != null)
            {
                // Going through toURI decodes escapes such as %20 that a plain getPath would leave
                // in place.
                arg = new File(codeSource.getLocation().toURI());
            }
            else
            {
                String path = type.getResource(type.getSimpleName() + ".class").getPath();
                String jarPath = path.substring(path.indexOf(":") + 1, path.indexOf("!"));
                jarPath = URLDecoder.decode(jarPath, "UTF-8");
                arg = new File(jarPath);
            }

            return FileUtils3.getCanonicalPath(arg);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Path of the java launcher of the running runtime, named java.exe on Windows and java
     * elsewhere.
     */
    public static String getJavaExecutable()
    {
        if (AppEnvironment.isWindows())
        {
            // Windows
            return FileUtils3.normalizePath(System.getProperties().getProperty("java.home") +
                    FileUtils3.SEPARATOR + "bin" + FileUtils3.SEPARATOR + "java.exe");
        }
        else
        {
            // Linux
            return FileUtils3.normalizePath(System.getProperties().getProperty("java.home") +
                    FileUtils3.SEPARATOR + "bin" + FileUtils3.SEPARATOR + "java");
        }
    }

    /**
     * Reads to the end and returns the last line read; null when the reader is null or empty, or
     * when it fails before the first line. The reader is left open.
     */
    public static String readLastLine(BufferedReader reader)
    {
        String line = null;
        if (reader == null)
            return line;

        try
        {
            String nextLine;
            while ((nextLine = reader.readLine()) != null)
            {
                line = nextLine;
            }
        }
        catch (Exception ex)
        {
            // Do nothing
        }
        return line;
    }

    /**
     * Picks the product jar by environment flag; when neither flag is set, the default product's
     * jar lookup is used.
     */
    public static String getProductJar()
    {
        if (AppEnvironment.isPowerDesignManager())
            return getPdmJar();
        else if (AppEnvironment.isVitisAnalyzer())
            return getFrankJar();
        else
            return getPlanAheadJar();
    }

    /**
     * Maps a primitive class to its wrapper; non-primitive classes come back unchanged. void.class
     * is primitive but has no case here, so it throws IllegalArgumentException.
     */
    public static Class<?> wrapPrimitive(Class<?> primitiveType)
    {
        if (!primitiveType.isPrimitive())
            return primitiveType;

        if (primitiveType == int.class)
            return Integer.class;
        if (primitiveType == boolean.class)
            return Boolean.class;
        if (primitiveType == byte.class)
            return Byte.class;
        if (primitiveType == char.class)
            return Character.class;
        if (primitiveType == double.class)
            return Double.class;
        if (primitiveType == float.class)
            return Float.class;
        if (primitiveType == long.class)
            return Long.class;
        if (primitiveType == short.class)
            return Short.class;
        throw new IllegalArgumentException();
    }

    /**
     * Opens a write-only connection with caching off and returns its stream; null, with the error
     * logged, when the URL or the connection fails.
     */
    public static OutputStream openUrlOutput(String url) {
        try {
            URL u = new URL(url);
            URLConnection conn = u.openConnection();
            conn.setDoInput(false);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            return out;
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
        }
        return null;
    }

    /**
     * The runtime MXBean name usually has the form "pid@host", so the part before '@' is parsed:
     * "4242@host" gives 4242. Text that isn't numeric gives -1.
     */
    public static long getCurrentPid() {
        String pidStr = ManagementFactory.getRuntimeMXBean().getName();
        if (!StringUtils2.isNotEmpty(pidStr))
            return -1;
        pidStr = pidStr.split("@")[0];
        if ( ! (StringUtils2.isNotEmpty(pidStr) && StringUtils2.isNumber(pidStr)) )
            return -1;
        return (Long) StringUtils2.parseNumber(pidStr);
    }

    /**
     * Reads the private pid field by reflection when the process class is java.lang.UNIXProcess;
     * any other class, a non-Unix system, or a reflection error gives -1.
     */
    public static long getUnixPid(Process p)
    {
        if (!AppEnvironment.isUnix()) {
            return -1;
        }

        long pid = -1;

        try {
            if(p.getClass().getName().equals("java.lang.UNIXProcess")) {
                Field f = p.getClass().getDeclaredField("pid");
                f.setAccessible(true);
                pid = f.getLong(p);
                // Restores the field's accessibility after the read.
                f.setAccessible(false);
            }
        } catch (Exception ignored) {
            pid = -1;
        }
        return pid;
    }

    /**
     * Derives a jar path from the active window's class path and, with useCurrentJar, returns it
     * only if the file exists. Otherwise, when it is missing, a fixed build location, a directory
     * from the PLANAHEADJAR environment variable and the application's jar directory are tried in
     * turn; when none exists, the failure is logged and null returned.
     */
    public static String getPlanAheadJarLocation(boolean useCurrentJar) {

        String classRoot = AppEnvironment.getClassPath(AppEnvironment.getActiveWindow2().getClass());
        // Cut off everything up to the first slash
        int pos = classRoot.indexOf("/");
        // pos+1 keeps the text after the first '/'; with no slash pos is -1 and the whole string
        // is kept.
        classRoot = classRoot.substring(pos+1);
        pos = classRoot.indexOf("HEAD");
        // pos+4 keeps "HEAD" itself, 4 being its length: "a/HEAD/b" becomes "a/HEAD".
        classRoot = classRoot.substring(0, pos+4);
        String jarPath =  classRoot + "/prep/rdi/vivado/lib/classes/planAhead.jar";
        if (AppEnvironment.isUnix()) {
            // On Unix, drops anything up to the last ':' and makes the path absolute, so
            // "x:a/HEAD/..." becomes "/a/HEAD/...".
            pos = jarPath.lastIndexOf(":");
            if (pos != -1) {
                jarPath = jarPath.substring(pos+1);
            }
            if (!jarPath.startsWith("/"))
                jarPath = "/"+jarPath;
        }

        File jarFile = new File(jarPath);
        if (useCurrentJar) {
            if (!jarFile.exists()) {
                return null;
            }
            return FileUtils3.getNormalizedPath(jarFile);
        }

        // Try some typical locations for the PlanAhead.jar, including a system install of PlanAhead
        if (!jarFile.exists()) {
            jarPath = "/proj/rdi/builds/HEAD/nightly/RUNNING_BUILD/prep/rdi/vivado/lib/classes/planAhead.jar";
            jarFile = new File(jarPath);
        }

        if (!jarFile.exists()) {
            String pathVar =  AppEnvironment.getEnvVar("PLANAHEADJAR");
            if (StringUtils2.isNotEmpty(pathVar)) {
                jarPath = pathVar+"/planAhead.jar";
                jarFile = new File(jarPath);
            }

            if (!jarFile.exists()) {
                jarPath = AppEnvironment.getJarDir() + "/planAhead.jar";
                jarFile = new File(jarPath);
                if (!jarFile.exists()) {
                    AppEnvironment.logAndPrint("Can't locate planAhead.jar: "+jarFile.getAbsolutePath(),
                            false, AppEnvironment.isDebugMode());
                    return null;
                }
            }
        }

        return FileUtils3.getNormalizedPath(jarFile);
    }

    /**
     * Same lookup as getFrankJar for the default product: its home directory first, then the
     * directory above the bin directory.
     */
    public static String getPlanAheadJar()
    {
        String jarDir = AppEnvironment.getVivadoHome();
        if (!StringUtils2.isNotEmpty(jarDir))
            return null;
        String jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(jarDir+"/lib/classes/planAhead.jar"));
        if (! FileUtils3.fileExists(jarPath)) {
            jarPath = FileUtils3.quotePath(FileUtils3.normalizePath(AppEnvironment.getBinDir() + "/../lib/classes/planAhead.jar"));
            if (!FileUtils3.fileExists(jarPath))
                return null;
        }
        return jarPath;
    }

    /**
     * Climbs from the current thread's group through its parents to the top-level group, whose
     * parent is null.
     */
    public static ThreadGroup getRootThreadGroup() {
        ThreadGroup rootGroup = Thread.currentThread().getThreadGroup();
        ThreadGroup parentGroup;
        while ((parentGroup = rootGroup.getParent()) != null) {
            rootGroup = parentGroup;
        }
        return rootGroup;
    }
    /**
     * Inverse of wrapPrimitive: primitives come back unchanged, wrappers map to their primitive,
     * and any other class, such as String, throws IllegalArgumentException.
     */
    public static Class<?> unwrapPrimitive(Class<?> type)
    {
        if (type.isPrimitive())
            return type;

        if (type == Integer.class)
            return int.class;
        if (type == Boolean.class)
            return boolean.class;
        if (type == Byte.class)
            return byte.class;
        if (type == Character.class)
            return char.class;
        if (type == Double.class)
            return double.class;
        if (type == Float.class)
            return float.class;
        if (type == Long.class)
            return long.class;
        if (type == Short.class)
            return short.class;
        throw new IllegalArgumentException();
    }

    /**
     * Reads the process's whole standard error, blocking until it ends, and returns it with a line
     * separator after each line. readLine strips the original line endings, so in practice the
     * platform separator is appended to every line. A read error returns what was read so far.
     */
    public static StringBuilder readErrorStream(Process value) {
        if (value == null)
            return null;
        InputStream stream = value.getErrorStream();
        if (stream == null)
            return null;
        InputStreamReader inputReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(inputReader);
        StringBuilder output = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line);
                if (!line.endsWith(System.lineSeparator()))
                    output.append(System.lineSeparator());
            }
        }
        catch (Exception ex) {
            return output;
        }
        finally {
            closeBufferedReader(reader);
            closeInputReader(inputReader);
        }
        return output;
    }

    /**
     * Same parsing as getCurrentPid, but a name not of the form "pid@host" throws
     * NumberFormatException instead of giving -1.
     */
    public static String getPidString() {
        String pidStr = ManagementFactory.getRuntimeMXBean().getName();
        long pid = Long.parseLong(pidStr.split("@")[0]);
        return String.valueOf(pid);
    }

    /**
     * Standard-output counterpart of readErrorStream, with the same line handling and blocking.
     */
    public static StringBuilder readOutputStream(Process value) {
        if (value == null)
            return null;
        InputStream stream = value.getInputStream();
        if (stream == null)
            return null;
        InputStreamReader inputReader = new InputStreamReader(stream);
        BufferedReader reader = new BufferedReader(inputReader);
        StringBuilder output = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line);
                if (!line.endsWith(System.lineSeparator()))
                    output.append(System.lineSeparator());
            }
        }
        catch (Exception ex) {
            return output;
        }
        finally {
            closeBufferedReader(reader);
            closeInputReader(inputReader);
        }
        return output;
    }

    /**
     * Size of the primary screen from the toolkit. When the toolkit throws, a fixed fallback size
     * is returned on non-Unix systems, and on Unix only when checkDisplay confirms a display.
     * checkDisplay is called with tclMode false, so on Unix without a usable display it prints an
     * error and calls AppEnvironment.exitProcess.
     */
    public static Dimension getScreenSize2()
    {
        try
        {
            Toolkit toolKit = Toolkit.getDefaultToolkit();
            Dimension dim = toolKit.getScreenSize();
            return dim;
        }
        catch (Exception ignored)  {
            if (!AppEnvironment.isUnix()) {
                return new Dimension(1366, 768);
            }
            else if (ToolUtils.checkDisplay(null, false)) {
                return new Dimension(1366, 768);
            }
            else {
                return null;
            }
        }
    }

    /**
     * "@" plus the identity hash in hex, the same suffix as Object.toString, regardless of any
     * hashCode override; null for null.
     */
    public static String identityHashString(Object obj) {
        if (obj == null) {
            return null;
        }
        return "@"+Integer.toHexString(System.identityHashCode(obj));
    }

    public static Object invokeMethod(Object obj, String methodName, Class[] argTypes)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return MethodUtils.invokeMethod(obj, methodName, argTypes);
    }

    public static Object invokeMethodQuietly(Object obj, String methodName, Class[] argTypes)
    {
        try {
            return MethodUtils.invokeMethod(obj, methodName, argTypes);
        }
        catch (Exception ignored) {}

        return null;
    }

    /**
     * Parses the date after the first " on " in a build label, trying three patterns in turn in
     * the default locale; empty text or "today" after the marker means now. Returns null when the
     * marker is missing or no pattern fits.
     */
    public static Date parseDate(String fmtDateStr) {
        if (!StringUtils2.isNotEmpty(fmtDateStr))
            return null;
        if (!fmtDateStr.contains(" on "))
            return null;

        String str = fmtDateStr.substring(fmtDateStr.indexOf(" on ")+4).trim();
        if (!StringUtils2.isNotEmpty(str) || str.equals("today"))
            return new Date();

        // The first pattern includes a zone name and the second omits it; the third puts month and
        // day before year and time.
        DateFormat format1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zz yyyy");
        DateFormat format2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy");
        DateFormat format3 = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");

        Date dt = null;
        try {
            dt = format1.parse (str);
        }
        catch (Exception pex) {
            try
            {
                dt = format2.parse (str);
            }
            catch (Exception pex2)
            {
                // try yet another format
                try {
                    dt = format3.parse (str);
                }
                catch (Exception pex3)
                {
                    return null;
                }
            }
        }
        return dt;
    }

    /**
     * Returns the numeric token between the "SW Build" prefix and " on ": "SW Build 123 on X"
     * gives "123". Labels missing the prefix or " on ", labels containing "(by ", or a non-numeric
     * token give localLabel; null or empty gives null.
     */
    public static String parseBuildUser(String fmtDateStr) {
        if (! StringUtils2.isNotEmpty(fmtDateStr) )
            return null;
        if (!fmtDateStr.startsWith("SW Build") || !fmtDateStr.contains(" on "))
            return ToolUtils.localLabel;
        if (fmtDateStr.contains("(by "))
            return ToolUtils.localLabel;

        // The start is 9 when a space follows the prefix and 8 otherwise; trim removes any extra
        // spacing around the token.
        String buildUser = fmtDateStr.substring((fmtDateStr.startsWith("SW Build ") ? 9 : 8),fmtDateStr.indexOf(" on ")).trim();
        if (!StringUtils2.isNumber(buildUser))
            return ToolUtils.localLabel;
        return buildUser;
    }

    /**
     * Reads the reader fully in 2048-character chunks and always closes it, even when a read
     * throws; a null reader gives an empty string.
     */
    public static String readAll(Reader reader) throws IOException {
        if (reader==null)
            return "";
        try {
            final char[] buf = new char[2048];
            final StringBuilder out = new StringBuilder();
            int len;
            while((len = reader.read(buf,0,buf.length))!=-1)
                out.append(buf,0,len);
            return out.toString();
        } finally {
            closeReaderQuietly(reader);
        }
    }

    /**
     * Current clipboard contents as text; null when the clipboard is empty, holds no string, or
     * cannot be read.
     */
    public static String getClipboardText()
    {
        String clipboardData = null;

        Toolkit toolKit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolKit.getSystemClipboard();
        Transferable contents = clipboard.getContents(null);
        if (contents == null)
            return clipboardData;

        try
        {
            clipboardData = (String) contents.getTransferData(DataFlavor.stringFlavor);
        }
        catch (Exception ex)
        {
            return null;
        }
        return clipboardData;
    }

    /**
     * One line per live thread: the quoted name, the group name unless the group is the top-level
     * one or missing, and the state; sorted with StringUtils2's comparator. Stack frames are not
     * included.
     */
    public static List<String> getThreadDump() {
        List<String> inf = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            ThreadGroup group = thread.getThreadGroup();
            String groupName = (group!=null && group.getParent()!=null) ? " in group \"" + group.getName() + "\"" : "";
            inf.add("\"" + thread.getName() + "\"" + groupName + ":" + thread.getState());
        }
        inf.sort(StringUtils2.getStringComparator());
        return inf;
    }

    /**
     * Total bytes on the first root of the default file system, or -1; same root choice as
     * getFreeDiskSpace.
     */
    public static long getTotalDiskSpace()
    {
        FileSystem fileSystem = FileSystems.getDefault();
        Iterable<Path> rootDirIter = fileSystem.getRootDirectories();
        Iterator<Path> dirIter = rootDirIter.iterator();
        if (!dirIter.hasNext())
            return -1;
        Path rootPath = dirIter.next();
        try
        {
            FileStore store = Files.getFileStore(rootPath);
            return store.getTotalSpace();
        }
        catch (IOException ex)
        {
            return -1;
        }
    }

    /**
     * Runs "id -u" for the current user and parses its output with line breaks removed; -1 on
     * Windows, for non-numeric output, or on an I/O error.
     */
    public static long getUserId()
    {
        if (AppEnvironment.isWindows()) {
            return -1;
        }

        InputStream stream = null;
        try
        {
            final String cmd = "id -u " + AppEnvironment.getUserName();
            Process process = Runtime.getRuntime().exec(cmd);
            stream = process.getInputStream();
            int ch;
            StringBuilder output = new StringBuilder();
            // Reads byte by byte, dropping CR and LF, so "1000\n" becomes "1000".
            while ((ch=stream.read())!=-1) {
                if (ch != '\n' && ch != '\r') {
                    output.append((char) ch);
                }
            }
            ToolUtils.closeQuietly(stream);
            if (! StringUtils2.isNumber(output.toString())) {
                return -1;
            }
            return (Long) StringUtils2.parseNumber(output.toString());
        }
        catch (IOException ignore) {
            ToolUtils.closeQuietly( stream);
            return -1;
        }
        finally {
            ToolUtils.closeQuietly( stream);
        }
    }

    /**
     * Runs the Windows system information report filtered by findstr, which keeps lines that begin
     * with key, and returns the first such line. Null when no line matches; an empty string, after
     * logging, on an I/O error.
     */
    public static String querySystemInfo(final String key)
    {
        BufferedReader reader = null;
        try
        {
            Process process = Runtime.getRuntime().exec("CMD /C SYSTEMINFO | FINDSTR /B /C:\""+key+"\"");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            return line;
        }
        catch (IOException e)
        {
            closeBufferedReader(reader);
            AppEnvironment.logException(e);
            return "";
        }
        finally {
            closeBufferedReader(reader);
        }
    }

    /**
     * configureJavaHome may change java.home as a side effect before the compiler is looked up.
     */
    public static boolean hasJavaCompiler()
    {
        configureJavaHome();
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        return (compiler != null);
    }

    /**
     * Exact, case-sensitive comparison with the current user name; a null entry in the array
     * throws NullPointerException.
     */
    public static boolean containsCurrentUser(String[] userNameArr) {
        String currentUserName = AppEnvironment.getUserName();
        for (String userName : userNameArr) {
            if (userName.equals(currentUserName))
                return true;
        }
        return false;
    }

    /**
     * Position of the first occurrence of target in array by direct comparison at each offset; -1
     * when array is null or empty, target is longer, or there is no match. For example,
     * {1,2,3,2,3} and {2,3} give 1. An empty target also gives -1, since i is set only when a last
     * byte matches.
     */
    public static int indexOfBytes(byte[] array, byte[] target) {
        if (array == null || array.length == 0) {
            return -1;
        }

        int i = -1;
        if (array.length >= target.length) {

            boolean found = false;
            // The found flag stops the outer loop right after a complete match, so the first
            // occurrence wins.
            for (int j = 0; j <= array.length - target.length && !found; j++) {

                found = true;

                for (int k = 0; k < target.length && found; k++) {
                    found = array[j + k] == target[k];
                    // i is set only when the final target byte matches, and every other step
                    // resets it to -1, so it holds a position only after a complete match.
                    i = (k == target.length - 1 && found) ? j : -1;
                }
            }
        }
        return i;
    }

    /**
     * Creating a JFXPanel starts the JavaFX runtime; implicit exit is turned off first, so closing
     * the last JavaFX window does not shut the runtime down for later use. Uptime is logged before
     * and after. Returns null, logging a stack-trace excerpt, when JavaFX fails to start.
     */
    public static JFXPanel initJavaFx()
    {
        AppEnvironment.logWithFlag("JavaFX intialization before: "+Clock.getUptimeMillis(), true);

        JFXPanel panel;
        try
        {
            Platform.setImplicitExit(false);
            panel = new JFXPanel();
        }
        catch (Exception ex)
        {
            AppEnvironment.logWithFlag("This feature is currently unsupported on '"+AppEnvironment.getPlatformName()+"'",  true);
            AppEnvironment.logWithFlag(StringUtils2.getStackTrace(ex, 1), true);
            return null;
        }

        AppEnvironment.logWithFlag("JavaFX initialization after: "+Clock.getUptimeMillis(), true);
        return panel;
    }

    /**
     * Skips null, finished or already-interrupted threads, so the interrupt flag is raised at most
     * once; exceptions from interrupt are ignored.
     */
    public static void interruptThread(Thread thread)
    {
       if ((thread == null) || !thread.isAlive() || thread.isInterrupted())
           return;
       try
        {
          thread.interrupt();
        }
        catch (Exception ex)
        {
            //do nothing
        }
    }

    /**
     * Calls Thread.stop on a live thread, ignoring any exception it raises; null and finished
     * threads are skipped.
     */
    public static void stopThread(Thread thread)
    {
        if ((thread == null) || !thread.isAlive())
            return;
        try
        {
          thread.stop();
        }
        catch (Exception ex)
        {
            //do nothing
        }
    }

    /**
     * Looks up a method declared directly on the named class, with exactly these parameter types,
     * and invokes it; for a static method the receiver passed to invoke is ignored. Accessibility
     * is not changed, so a non-public method fails with IllegalAccessException.
     */
    public static Object invokeStatic(String fullName, String methodName, Class[] paramTypes, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class cs = Class.forName(fullName);
        Method method = cs.getDeclaredMethod(methodName, paramTypes);
        return method.invoke(cs, args);
    }

    /**
     * Parameter types are taken from the arguments' runtime classes, so a method declared with a
     * primitive or supertype parameter, such as int or Object, is not found; a null argument
     * throws NullPointerException.
     */
    public static Object invokeStaticInferred(String fullName, String methodName, Object... args)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        int n = 0;
        Class[] paramTypes = new Class[args.length];
        for (Object arg : args) {
            paramTypes[n++] = arg.getClass();
        }
        return invokeStatic(fullName, methodName, paramTypes, args);
    }

    /**
     * An editor counts as configured when the CODE_EDITOR preference has any value.
     */
    public static boolean isEditorConfigured() {
        return (ColorScheme.getInstance().getPreference("CODE_EDITOR", null) != null);
    }

    /**
     * Lists the single pid with tasklist on Windows or ps elsewhere, and returns true when an
     * output line contains the pid with a space on each side: pid 42 matches a line containing "
     * 42 ". Failures count as not running.
     */
    public static boolean isProcessRunning(long pid) {
        final String pidStr = Long.toString(pid);

        String cmdLine;
        if (AppEnvironment.isWindows()) {
            cmdLine = "cmd /c tasklist /FI \"PID eq "+pidStr+"\"";
        }
        else {
            cmdLine = "ps -p "+pidStr;
        }

        InputStreamReader inputReader = null;
        BufferedReader reader = null;
        try
        {
            Process p = Runtime.getRuntime().exec(cmdLine);
            inputReader = new InputStreamReader(p.getInputStream());
            reader = new BufferedReader(inputReader);
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                if (inputLine.contains(" "+pid+" ")) {
                    return true;
                }
            }
        }
        catch (Exception e) {
            // do nothing
        }
        finally {
            closeBufferedReader(reader);
            closeInputReader(inputReader);
        }

        return false;
    }

    /**
     * exitValue throws while the process is still running, so an exception means alive and a
     * returned value means exited; null is not alive.
     */
    public static boolean isProcessAlive(Process value)
    {
        if (value == null) {
            return false;
        }

        try {
          value.exitValue();
        }
        catch (Exception ignored) {
            return true;
        }
        return false;
    }

    /**
     * Uses the build label of AppEnvironment.project; no project or an empty label counts as not
     * local.
     */
    public static boolean isCurrentUserLocal()
    {
        BuildUserInfo info = AppEnvironment.project;
        String currentUser = (info != null) ? info.getBuildLabel() : "";
        return StringUtils2.isNotEmpty(currentUser) && isLocalBuildUser(currentUser);
    }

    /**
     * True when parseBuildUser classifies the label as local, meaning it is not a numbered "SW
     * Build" label.
     */
    public static boolean isLocalBuildUser(String usrName)
    {
        if (!StringUtils2.isNotEmpty(usrName))
            return false;
        String buildUser = parseBuildUser(usrName);
        return StringUtils2.isNotEmpty(buildUser) && buildUser.equalsIgnoreCase(ToolUtils.localLabel);
    }

    /**
     * Checks only syntax and that a handler exists for the protocol; no connection is made.
     */
    public static boolean isValidUrl(String url)
    {
        if (url==null)
            return false;
        URL _url;
        try {
            _url = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    /**
     * Sequential stream over the iterator's remaining elements; the NONNULL characteristic
     * requires that it yields no nulls, and the stream consumes the iterator.
     */
    public static <T> Stream<T> streamOf(Iterator<? extends T> iterator) {
        return StreamSupport.stream(
                    Spliterators.spliteratorUnknownSize(iterator,Spliterator.ORDERED|Spliterator.NONNULL), false);
    }

    /**
     * Iterator over the array, or an empty one for null; the empty iterator's next returns null
     * instead of throwing NoSuchElementException, and remove is unsupported as for any
     * UnmodifiableIterator.
     */
    public static <F> Iterator<F> iteratorOf(final F[] array)
    {
       if (array != null) {
          return Iterators.forArray(array);
       }
       else {
            // unmodifiable empty iterator
           return new UnmodifiableIterator<F>() {
               @Override
               public boolean hasNext() {
                   return false;
               }

               @Override
               public F next() {
                   return null;
               }
           };
       }
    }

    /**
     * Sends kill -9 to this process's own pid from AppEnvironment; when it succeeds the JVM ends
     * without running shutdown hooks, and the call never returns.
     */
    public static int killCurrentProcess() throws IOException, InterruptedException {
        long pid = AppEnvironment.getPid();
        return killProcess(pid);
    }

    /**
     * Returns the exit code of the kill command, which waitFor blocks for; 0 means the signal was
     * delivered.
     */
    public static int killProcess(long pid) throws IOException, InterruptedException {
        final String cmd = "kill -9 " + pid;
        return Runtime.getRuntime().exec(cmd).waitFor();
    }

    /**
     * Resolves the path, then loads a class named after the jar's base name from a new class
     * loader over that jar, and creates one instance with its public no-argument constructor; the
     * instance is not kept. A missing jar exits the application; any other failure logs and
     * returns false.
     */
    public static boolean loadJar(String paJar)
    {
        Thread.yield();

        paJar = FileUtils3.expandPath(paJar);

        File paJarFile = new File(paJar);
        String paJarPath;

        try {
            // Forward slashes on every platform, so the file URL below has one form.
            paJarPath = FileUtils3.toForwardSlashes(paJarFile.getCanonicalPath());
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
            return false;
        }

        AppEnvironment.logAndPrint("\nLoading JAR: "+paJarPath, false, true);

        if (!paJarFile.exists()) {
            AppEnvironment.logAndPrint("Error: Can't find JAR file: "+paJarPath, false, true);
            AppEnvironment.exitApplication(-1, true, false, false);
            return false;
        }

        URLClassLoader classLoader = null;
        String className = null;
        try {
            classLoader = URLClassLoader.newInstance(new URL[]{ new URL("file:///"+paJarPath) });
            className = FileUtils3.toClassName( FileUtils3.getBaseName(paJarPath) );
            Class<?> cls = classLoader.loadClass(className);
            Constructor<?> constructor = cls.getConstructor();
            Object obj = constructor.newInstance();
        }
        catch (Exception ex)
        {
            AppEnvironment.logAndPrint("Error: Can't load jar file '" + paJarPath, false, true);
            AppEnvironment.logAndPrint("Error: Can't load class '" + className + " (" + classLoader + ")'", false, true);
            return false;
        }

        return true;
    }

    /**
     * Loads the attach API's VirtualMachine class from tools.jar through a new loader whose parent
     * is the context class loader; null when no tools.jar exists or loading fails, with the
     * exception logged.
     */
    public static Class<?> loadVirtualMachineClass()
    {
        try {
            ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();

            String classPath = "com.sun.tools.attach.VirtualMachine";
            Class<?> vmClass;
            File toolsJar = ToolUtils.findToolsJar();
            if (toolsJar == null)
                return null;
            URLClassLoader classLoader = new URLClassLoader(
                    new URL[]{toolsJar.toURI().toURL()}, contextLoader);
            vmClass = classLoader.loadClass(classPath);

            return vmClass;
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * The 1024L makes the product long, so 4096 MB gives 4,294,967,296 instead of overflowing int.
     */
    public static long megabytesToBytes(int mb) {
        return mb * 1024L*1024;
    }

    /**
     * asSubclass checks the loaded class against superClass before any instance is made, throwing
     * ClassCastException when it is not a subtype; a public no-argument constructor is required.
     */
    public static <T> T newInstanceOf(Class<? extends T> superClass, String className)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        return Class.forName(className).asSubclass(superClass).newInstance();
    }

    /**
     * Opens the file with the desktop's default application, later on the event thread; failures
     * are only logged.
     */
    public static void openFile(final String path)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Desktop.getDesktop().open(new File(path));
                } catch (Exception ex) {
                    AppEnvironment.logException(ex);
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Opens the directory in the system file manager on the event thread; a launch failure shows
     * an error dialog over dialog.
     */
    public static void openInExplorer(Component dialog, final File directory)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (AppEnvironment.isWindows()) {
                    try {
                        // Windows form of the canonical path, with backslashes, passed as a single
                        // argument so spaces need no quoting.
                        Runtime.getRuntime().exec(new String[]{ "explorer.exe", FileUtils3.toWindowsPath(FileUtils3.getCanonicalPath(directory)) });
                    } catch (Exception ex) {
                        HOptionPane.showTranslated(dialog, "Unable to launch the Windows Explorer",
                                "Unable to launch the Windows Explorer", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    try {
                        Runtime.getRuntime().exec(new String[]{ "nautilus", FileUtils3.getCanonicalPath(directory) });
                    } catch (Exception ex) {
                        HOptionPane.showTranslated(dialog, "Unable to launch the File Browser",
                                "Unable to launch the File Browser", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    public static void openBrowser(String url)
    {
        // No parent window for the error dialog shown when every way of opening the URL fails.
        openUrlInBrowser( (Window)null, url);
    }

    /**
     * Normalizes the path, then builds and runs the configured editor command for it.
     */
    public static boolean launchEditor(Component dialog, File file, Integer lineNum)
    {
        String filePath = FileUtils3.getNormalizedPath(file);
        return launchEditorCommand(dialog, filePath, lineNum);
    }

    /**
     * Fills the CODE_EDITOR_ARGUMENTS template with the path (quoted on Windows) and line number,
     * and starts it without waiting; true once started, false when no template is set. When
     * starting fails, a Windows wordpad command is retried with the program's full install path;
     * otherwise an error dialog shows the command, cut to 120 characters.
     */
    public static boolean launchEditorCommand(Component dialog, String filePath, Integer lineNum) {

        String command;
        if (AppEnvironment.isWindows())
            command = buildEditorCommand("\""+filePath+"\"", lineNum);
        else
            command = buildEditorCommand(filePath, lineNum);

        if (! StringUtils2.isNotEmpty(command) ) {
            return false;
        }

        AppEnvironment.log("Launch External Editor: '"+command+"'");
        try {
            // Commands starting with "uedit" on Windows go through "cmd /c start", with forward
            // slashes turned into backslashes.
            if (command.startsWith("uedit") && AppEnvironment.isWindows()) {
                // on Windows, start UltraEdit through 'start' with backslashes in the path
                Runtime.getRuntime().exec("cmd /c start "+command.replaceAll("\\/", "\\\\"));
            }
            else {
                Runtime.getRuntime().exec(command);
            }
            return true;
        }
        catch (Exception ex) {
            if (AppEnvironment.isWindows() && command.startsWith("wordpad.exe")) {
                try {
                   // Keeps everything from the first space, i.e. the arguments, and puts the
                   // program's full path in front of it.
                   int pos = command.indexOf(" ");
                    String cmd = command.substring(pos);
                   Runtime.getRuntime().exec("\"c:\\Program Files\\Windows NT\\Accessories\\wordpad.exe\""+cmd);
                    return true;
                }
                catch (Exception ignore) {}
            }

            String shortenedCmd = command;
            // Long commands are cut to 120 characters with "..." so the dialog stays readable.
            if (shortenedCmd.length()>120)
               shortenedCmd = shortenedCmd.substring(0, 120)+"...";

            HOptionPane.showTranslated(dialog,
                    "<html>Unable to launch external text editor using the following arguments:<br><br>" +
                            " '"+shortenedCmd+"'"+
                            "<br><br>Please verify that the editor is installed on your system, specified in " +
                            "your PATH,<br>and the path contains no double quotes (e.g., \""+
                            "[path to editor]\").",
                    "Unable to Launch External Text Editor", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Starts a terminal in directory, or in the current working directory when directory is empty;
     * the process is not waited for, and launch errors are ignored.
     */
    public static void openTerminal(String directory)
    {
        String command;
        if (AppEnvironment.isWindows()) {
            command = "cmd /c start cmd.exe";
        }
        else {
            command = "/usr/bin/gnome-terminal";
        }

        try {
            final File dir = StringUtils2.isNotEmpty(directory) ? new File(directory) : null;
            runtime.exec(command, null, dir);
        } catch (IOException ignored) {
        }
    }

    /**
     * Opens the file as a file: URL in the browser; a failure converting the file to a URL shows
     * an error dialog over dialog.
     */
    public static void openFileUrl(Window dialog, File file) {
        try
        {
            String url = file.toURI().toURL().toExternalForm();
            openUrlInBrowser(dialog, url);
        }
        catch (Exception ex)
        {
            HOptionPane.showTranslated(dialog, "Error attempting to launch web browser" + ": " + ex.toString(),
                    "Web Browser", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * True when some browsing route started; false when the URL could not be built or every route
     * failed.
     */
    public static boolean browseFile(File file) {
        try
        {
            String url = file.toURI().toURL().toExternalForm();
            return ToolUtils.browseUrl(url);
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Opens the file with the desktop's default application on the calling thread; failures are
     * logged.
     */
    public static void openFileDesktop(File file) {

        try
        {
            Desktop desktop = Desktop.getDesktop();
            desktop.open(file);
        }
        catch (Exception ex)
        {
            AppEnvironment.logException(ex);
        }
    }

    /**
     * Starts the HLS tool on the project file, with the .bat name on Windows. When logFlag is set,
     * a background thread echoes its output; when forceWait is set, a 40-second wait dialog is
     * shown. Returns the process, or null after reporting an error under title when it can't
     * start.
     */
    public static Process launchVitisHls(final File file,
                                          File workingDir,
                                          final boolean logFlag,
                                          boolean forceWait,
                                          String title,
                                          String message)
    {
        Process proc;
        String hlsExe = "vitis_hls";
        if (AppEnvironment.isWindows()) {
            hlsExe += ".bat";
        }

        String launchCommand = hlsExe + " -p " +FileUtils3.quotePath(FileUtils3.getCanonicalPath(file));
        try {
            if (workingDir == null) {
                proc = Runtime.getRuntime().exec(launchCommand);
            }
            else {
                proc = Runtime.getRuntime().exec(launchCommand, null, workingDir);
            }
        } catch (IOException ignore) {
            AppEnvironment.reportError(title, "Vitis HLS not found. Please ensure that it's included in your path.", false);
            return null;
        }

        if (logFlag) {
            final Process fproc = proc;

            // read the output in a separate thread
            final Thread outThread = new Thread(new Runnable() {
                public void run() {
                    BufferedReader reader = ToolUtils.stdoutReader(fproc);
                    try {
                        String line;
                        // Blank lines are skipped; echoing stops at the first line containing the
                        // GUI-ready marker text, and the reader thread then ends.
                        while ((line = reader.readLine()) != null) {
                            if (!StringUtils2.isNotEmpty(line))
                                continue;
                            String str = StringUtils2.cleanLine(line);
                            AppEnvironment.printLine(str);
                            if (StringUtils2.containsText(str, "Vivado HLS GUI"))
                                break;
                        }
                    }
                    catch (Exception ex) {
                        // do nothing
                    }
                }
            });
            outThread.start();
        }

        // show a wait dialog while the tool starts
        if (forceWait) {
            // showWaitDialog does nothing when AppEnvironment reports a task already running.
            ToolUtils.showWaitDialog(title, message, 40);
        }

        return proc;
    }

    /**
     * The PDF check is an assertion, active only with assertions enabled; the path is then handed
     * to the project's viewer.
     */
    public static void showPdf(File pdfFile) {
        assert FileFilters.isPdfFile(pdfFile): "This is not a valid PDF file: " + FileUtils3.getDisplayName(pdfFile);

        String url = FileUtils3.getNormalizedPath(pdfFile);
        AppEnvironment.getProject().showPdf(null, url);
    }

    /**
     * Tries a fixed plain-text editor command (notepad on Windows) and falls back to the desktop
     * edit action when it can't be started; runs later on the event thread, and failures leave
     * nothing visible.
     */
    public static void openInTextEditor(final String filePath)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (AppEnvironment.isWindows()) {
                    try
                    {
                        Runtime.getRuntime().exec(new String[]{ "notepad.exe", filePath });
                    }
                    catch (Exception ignore)
                    {
                        try
                        {
                            Desktop.getDesktop().edit(new File(filePath));
                        }
                        catch (Exception ex)
                        {
                            // do nothing
                        }
                    }
                } else {
                    try
                    {
                        Runtime.getRuntime().exec(new String[]{ "gedit", filePath });
                    }
                    catch (Exception ignore)
                    {
                        try
                        {
                            Desktop.getDesktop().edit(new File(filePath));
                        }
                        catch (Exception ex)
                        {
                            // do nothing
                        }
                    }
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Like openInTextEditor, but off Windows the editor gets "+lineNum" so it opens at that line;
     * the Windows editor gets no line argument.
     */
    public static void openInEditorAtLine(final String filePath, final int lineNum)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (AppEnvironment.isWindows()) {
                    try
                    {
                        Runtime.getRuntime().exec(new String[]{ "notepad.exe", filePath });
                    }
                    catch (Exception ignore)
                    {
                        try
                        {
                            Desktop.getDesktop().edit(new File(filePath));
                        }
                        catch (Exception ex)
                        {
                            // do nothing
                        }
                    }
                } else {
                    try
                    {
                        Runtime.getRuntime().exec(new String[]{ "gedit", "+"+lineNum, filePath });
                    }
                    catch (Exception ignore)
                    {
                        try
                        {
                            Desktop.getDesktop().edit(new File(filePath));
                        }
                        catch (Exception ex)
                        {
                            // do nothing
                        }
                    }
                }
            }
        };

        SwingUtilities.invokeLater(runnable);
    }

    /**
     * The URL check is an assertion, active only with assertions enabled; the URL then opens in
     * the project's own viewer.
     */
    public static void openUrl(String url) {
        assert isValidUrl(url) : "This is not a valid URL: " + url;
        AppEnvironment.getProject().showUrl(null, url);
    }

    /**
     * First tries java.awt.Desktop.browse through reflection. On any failure, off Windows the
     * first browser from browserCommands that 'which' finds is started with the URL, and on
     * Windows rundll32's FileProtocolHandler opens it. When window raising is enabled, a timer
     * later brings the active window back to the front. Errors from the fallback show a dialog
     * over dialog.
     */
    public static void openUrlInBrowser(Window dialog, String url) {
        try
        {
            Class desktopClass = Class.forName("java.awt.Desktop");
            Method getDesktopMethod = desktopClass.getDeclaredMethod("getDesktop");
            // A null receiver because getDesktop is static; if browsing is unsupported, an
            // exception is thrown here or below and control moves to the fallback.
            Object desktopObj = getDesktopMethod.invoke(null);
            Method browseResourceMethod = desktopClass.getDeclaredMethod("browse", new Class[] { URI.class });
            URI resourceURI = URI.create(url);
            browseResourceMethod.invoke(desktopObj, resourceURI);
        }
        catch (Exception ex)
        {
            try
            {
                if (!AppEnvironment.isWindows())
                {
                    boolean commandFound = false;
                    for (String browser : ToolUtils.browserCommands)
                    {
                        commandFound = Runtime.getRuntime().exec(new String[]{"which", browser}).waitFor() == 0;
                        if (commandFound)
                        {
                            final String[] command = new String[]{ browser, url };
                            Runtime.getRuntime().exec(command);

                            if (AppEnvironment.isRaiseWindowEnabled()) {
                                // The raising flag stays set until the timer fires, then it is
                                // cleared.
                                AppEnvironment.setRaisingWindow(true);
                                // wait a bit, then bring the application window to the front
                                new ActionTimer(5000, true, "open url timer") {
                                    @Override
                                    public void timerActionPerformed()
                                    {
                                        // Stops the timer in its first action, so it fires only
                                        // once; it then raises the window on the event thread and
                                        // clears the flag.
                                        this.stop();
                                        ComponentUtils.bringToFrontOnEdt(AppEnvironment.getActiveWindow2(), true, false);
                                        AppEnvironment.setRaisingWindow(false);
                                    }
                                };
                            }

                            break;
                        }
                    }

                    // No browser found off Windows: the exception lists the names tried and is
                    // shown in the error dialog.
                    if (!commandFound)
                    {
                        throw new Exception(Arrays.toString(ToolUtils.browserCommands));
                    }
                }
                else
                {
                    Runtime.getRuntime().exec(new String[]{ "rundll32", "url.dll,FileProtocolHandler", url });

                    if (AppEnvironment.isRaiseWindowEnabled()) {
                        AppEnvironment.setRaisingWindow(true);
                        // wait a bit, then bring the application window to the front
                        new ActionTimer(5000, true, "open url timer") {
                            @Override
                            public void timerActionPerformed()
                            {
                                this.stop();
                                ComponentUtils.bringToFrontOnEdt(AppEnvironment.getActiveWindow2(), true, false);
                                AppEnvironment.setRaisingWindow(false);
                            }
                        };
                    }
                }
            } catch (Exception browserEx)
            {
                HOptionPane.showTranslated(dialog, "Error attempting to launch web browser" + ": " + browserEx.toString(),
                        "Web Browser", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Same strategy as openUrlInBrowser, but failure of every route returns false instead of
     * showing a dialog.
     */
    public static boolean browseUrl(String url) {
        try
        {
            Class desktopClass = Class.forName("java.awt.Desktop");
            Method getDesktopMethod = desktopClass.getDeclaredMethod("getDesktop");
            Object desktopObj = getDesktopMethod.invoke(null);
            Method browseResourceMethod = desktopClass.getDeclaredMethod("browse", new Class[] { URI.class });
            URI resourceURI = URI.create(url);
            browseResourceMethod.invoke(desktopObj, resourceURI);
        }
        catch (Exception ex)
        {
            try
            {
                if (!AppEnvironment.isWindows())
                {
                    boolean commandFound = false;
                    for (String browser : ToolUtils.browserCommands)
                    {
                        commandFound = Runtime.getRuntime().exec(new String[]{"which", browser}).waitFor() == 0;
                        if (commandFound)
                        {
                            final String[] command = new String[]{ browser, url };
                            Runtime.getRuntime().exec(command);

                            if (AppEnvironment.isRaiseWindowEnabled()) {
                                AppEnvironment.setRaisingWindow(true);
                                // wait a bit, then bring the application window to the front
                                new ActionTimer(5000, true, "open url timer") {
                                    @Override
                                    public void timerActionPerformed()
                                    {
                                        this.stop();
                                        ComponentUtils.bringToFrontOnEdt(AppEnvironment.getActiveWindow2(), true, false);
                                        AppEnvironment.setRaisingWindow(false);
                                    }
                                };
                            }

                            break;
                        }
                    }

                    if (!commandFound)
                    {
                        throw new Exception(Arrays.toString(ToolUtils.browserCommands));
                    }
                }
                else
                {
                    Runtime.getRuntime().exec(new String[]{ "rundll32", "url.dll,FileProtocolHandler", url });

                    if (AppEnvironment.isRaiseWindowEnabled()) {
                        AppEnvironment.setRaisingWindow(true);
                        // wait a bit, then bring the application window to the front
                        new ActionTimer(5000, true, "open url timer") {
                            @Override
                            public void timerActionPerformed()
                            {
                                this.stop();
                                ComponentUtils.bringToFrontOnEdt(AppEnvironment.getActiveWindow2(), true, false);
                                AppEnvironment.setRaisingWindow(false);
                            }
                        };
                    }
                }
            } catch (Exception browserEx)
            {
               return false;
            }
        }
        return true;
    }

    /**
     * Starts the tool's .exe on Windows, or the plain name elsewhere, on the quoted canonical
     * project path; IOException when it can't start. A null workingDir means the current
     * directory.
     */
    public static Process launchVivado(File projFile, File workingDir) throws IOException
    {
        Process proc;
        String vivadoExe = "vivado";
        if (AppEnvironment.isWindows()) {
            vivadoExe += ".exe";
        }

        String launchCommand = vivadoExe +" "+FileUtils3.quotePath(FileUtils3.getCanonicalPath(projFile));
        proc = Runtime.getRuntime().exec(launchCommand, null, workingDir);
        return proc;
    }

    /**
     * Same launch with the .bat name on Windows; the null check on workingDir picks between the
     * two exec forms.
     */
    public static Process launchVivadoBatch(File projFile, File workingDir) throws IOException
    {
        Process proc;
        String vivadoExe = "vivado";
        if (AppEnvironment.isWindows()) {
            vivadoExe += ".bat";
        }
        String launchCommand = vivadoExe + " " +FileUtils3.quotePath(FileUtils3.getCanonicalPath(projFile));
        if (workingDir == null) {
            proc = Runtime.getRuntime().exec(launchCommand);
        }
        else {
            proc = Runtime.getRuntime().exec(launchCommand, null, workingDir);
        }
        return proc;
    }

    /**
     * Writes one CSV row: "true" and "false" bare, other values double-quoted with inner quotes
     * doubled, null as an empty field, then StringUtils2.NEWLINE. For example, {a"b, true, null}
     * gives "a""b",true, and a line break.
     */
    public static void writeCsvLine(Writer writer, String[] values) throws IOException
    {
        for (int i=0 ; i<values.length ; ++i) {
            String entry = values[i];
            if (entry != null) {
                if (entry.equals(Boolean.toString(true)) || entry.equals(Boolean.toString(false)))
                    writer.write(entry);
                else {
                    writer.write('"');
                    writeEscaped(writer, entry);
                    writer.write('"');
                }
            }

            // Stops before writing a comma after the last field, so the row has exactly length-1
            // separators.
            if (i == values.length-1)
                break;

            writer.write(',');
        }
        writer.write(StringUtils2.NEWLINE);
    }

    /**
     * Doubles each double quote, which is the CSV escape; commas and line breaks pass through,
     * because the caller encloses the field in quotes.
     */
    public static void writeEscaped(Writer writer, String value) throws IOException {
        for (int i=0 ; i<value.length() ; ++i) {
            char ch = value.charAt(i);
            writer.write(ch);
            if (ch == '"') {
                writer.write(ch);
            }
        }
    }

    /**
     * Plays the file on a new thread without waiting. The clip closes itself once it stops; the
     * file stream closes as soon as open has loaded the audio data. Errors are logged.
     */
    public static void playSound(final File soundFile)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Clip clip = AudioSystem.getClip();
                    clip.addLineListener(new LineListener() {
                        @Override
                        public void update(LineEvent evt) {
                            // Closing on STOP releases the audio line after playback ends.
                            if (evt.getType() == LineEvent.Type.STOP) {
                                evt.getLine().close();
                            }
                        }
                    });
                    try (FileInputStream inputStream = new FileInputStream(soundFile)) {
                        clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(inputStream)));
                    }
                    clip.start();
                } catch (Exception e) {
                    AppEnvironment.logException(e);
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Prints each non-empty line until end of stream, then closes the reader. A null reader is
     * harmless, since both NullPointerExceptions are caught.
     */
    public static void logAndClose(BufferedReader buf)
    {
        String line;
        try
        {
            while ((line = buf.readLine()) != null)
            {
                if (!StringUtils2.isNotEmpty(line)) {
                    continue;
                }

                AppEnvironment.printLine(line);
            }
        }
        catch (Exception ex)
        {
            // do nothing
        }

        // close the stream
        try
        {
            buf.close();
        }
        catch (Exception ex)
        {
            // do nothing
        }
    }

    /**
     * Blocks until the process closes its standard output, echoing each non-empty line.
     */
    public static void logProcessOutput(Process process) {
        BufferedReader inputReader = stdoutReader(process);
        logAndClose(inputReader);
    }

    /**
     * Runs the command through "cmd /c" on Windows or "sh -c" elsewhere, reads all of standard
     * output, then waits when asked. Reading before waiting keeps a process with a lot of output
     * from blocking on a full pipe.
     */
    public static String runShellCommand(String command, File workingDir, boolean waitForProcess)
            throws IOException, InterruptedException
    {
        Process process;
        if (AppEnvironment.isWindows()) {
            process = Runtime.getRuntime().exec("cmd /c " + command, null, workingDir);
        } else {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command}, null, workingDir);
        }
        String output = FileUtils3.readStream(process.getInputStream(), true);
        if (waitForProcess)
            process.waitFor();
        return output;
    }

    /**
     * Returns the process's standard output. With waitForProcess, the output is read fully into
     * memory and then a ByteArrayInputStream is returned; otherwise the live stream is returned.
     * With logFlag, the stream is echoed to System.out a byte at a time, which consumes it, so the
     * returned stream is then at its end.
     */
    public static InputStream runShellStream(String command, File workingDir, boolean waitForProcess, boolean logFlag)
            throws IOException, InterruptedException
    {
        Process process;
        if (AppEnvironment.isWindows()) {
            process = Runtime.getRuntime().exec("cmd /c " + command, null, workingDir);
        } else {
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command}, null, workingDir);
        }
        InputStream stream = process.getInputStream();
        if (waitForProcess) {
            // Draining into memory before waitFor keeps the process from blocking on a full output
            // pipe.
            stream = new ByteArrayInputStream(readAllBytes(stream));
            process.waitFor();
        }

        if (logFlag == true) {
            AppEnvironment.printInternal(command+": ", false, false);
            int v;
            while ((v=stream.read()) != -1) {
                char ch = (char) v;
                System.out.print(ch);
            }
        }
        return stream;
    }

    /**
     * Returns false without trying when no editor preference is set.
     */
    public static boolean launchEditorAtLine(Component dialog, File sourceFile, int lineNum) {

        if (! isEditorConfigured()) {
            return false;
        }

        return launchEditor(dialog, sourceFile, lineNum);
    }

    /**
     * Rebuilds the current java command line, registers a shutdown hook that starts it, runs
     * runBeforeRestart, then exits. The new command uses the same runtime and its JVM options,
     * except -agentlib ones such as a debugger agent, with either -jar on the code location or -cp
     * with the class path, main class and arguments. Errors before exit show a dialog over dialog.
     */
    public static void restartApplication(JFrame dialog, boolean debugMode, Runnable runBeforeRestart)
    {
        try
        {
            String cmdPath = System.getProperty("java.home") + "/bin/java";

            //vm arguments
            List<String> vmArgsList = ManagementFactory.getRuntimeMXBean().getInputArguments();
            StringBuffer vmArgs = new StringBuffer();
            for (String jvmArg : vmArgsList) {
                // Any option containing "-agentlib" is left out, so an agent such as a debugger is
                // not attached to the new process.
                if (!jvmArg.contains("-agentlib")) {
                    vmArgs.append(jvmArg);
                    vmArgs.append(" ");
                }
            }

            // build the command that starts the application again
            final StringBuffer restartCommand = new StringBuffer("\"" + cmdPath + "\" " + vmArgs);

            // sun.java.command is the main class or jar followed by the program arguments; args[0]
            // is the first of these.
            String[] args = System.getProperty("sun.java.command").split(" ");

            String path = PlanAhead.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            path = URLDecoder.decode(path, "UTF-8");
            // A code location ending in .exe or .jar, or an empty command, restarts with -jar on
            // that location; otherwise the current class path and main class are used.
            if (path.endsWith(".exe")) {
                restartCommand.append("-jar \"" + new File(path) + "\"");
            }
            else {
                if (args == null || args[0].isEmpty()) {
                    restartCommand.append("-jar \"" + new File(path) + "\"");
                } else {
                    if (path.endsWith(".jar")) {
                        restartCommand.append("-jar \"" + new File(path) + "\"");
                    } else {
                        restartCommand.append("-cp \"" + System.getProperty("java.class.path") + "\" " + args[0]);
                        for (int i = 1; i < args.length; i++) {
                            restartCommand.append(" ");
                            restartCommand.append(args[i]);
                        }
                    }
                }
            }

            // execute the command in a shutdown hook
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    // The hook runs while the JVM shuts down after System.exit, so the new process
                    // starts as this one ends; on Unix the command goes through "sh -c" so its
                    // quotes are honoured.
                    try
                    {
                        if (AppEnvironment.isWindows())
                            Runtime.getRuntime().exec(restartCommand.toString());
                        else
                            Runtime.getRuntime().exec(new String[]{"sh", "-c", restartCommand.toString()});
                    }
                    catch (IOException ignored1)
                    {
                        // do nothing
                    }
                }
            });

            if (runBeforeRestart != null) {
                runBeforeRestart.run();
            }

            // exit
            System.exit(0);
        }
        catch (Exception ex)
        {
            // something went wrong
            HOptionPane.showTranslated(dialog, "Error while trying to restart " + AppEnvironment.getProductName() + " " + ex.getMessage(),
                    "Restart " + AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runs the command through "sh -c" on Unix or "cmd /C" otherwise, with envVars (null inherits
     * this environment) in dirName (null means the current directory), and waits. A non-zero exit
     * code throws IOException naming it; an interrupt is rethrown as an unchecked
     * RuntimeException.
     */
    public static void runCommand(String command, String[] envVars, File dirName) throws IOException
    {
        Process p;
        final String[] shellCmd;

        if (AppEnvironment.isUnix())
            shellCmd = new String[] {"sh", "-c", command};
        else
            shellCmd = new String[] {"cmd", "/C", command};

        p = Runtime.getRuntime().exec(shellCmd, envVars, dirName);
        try
        {
            p.waitFor();
        }
        catch (InterruptedException ex)
        {
            throw new RuntimeException("interrupted", ex);
        }

        if (p.exitValue() != 0)
            throw new IOException("exitValue is "+p.exitValue());
    }

    /**
     * Runs the command with standard error merged into standard output and prints every line until
     * the stream ends; it neither waits for exit nor reports the exit code, and I/O errors are
     * logged.
     */
    public static void runAndLog(String[] command, File dir)
    {
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.directory(dir);
        // Merging lets one reader drain both outputs, so neither pipe fills up.
        pb = pb.redirectErrorStream(true);

        try
        {
            Process p = pb.start();
            String mergedStream = "";

            InputStreamReader inputReader = new InputStreamReader(p.getInputStream());
            BufferedReader buf = new BufferedReader(inputReader);
            String line;
            try {
                while ((line = buf.readLine()) != null) {
                    AppEnvironment.printLine(line);
                }
            } catch (IOException ex)
            {
                AppEnvironment.logException(ex);
            }
            finally {
                closeBufferedReader(buf);
            }
        }
        catch (IOException ex)
        {
            AppEnvironment.logException(ex);
        }
    }

    /**
     * Runs directly when already on the event dispatch thread, since invokeAndWait throws there;
     * otherwise blocks until the runnable has run. An interrupt, or an exception thrown by the
     * runnable, is only printed.
     */
    public static void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the same result as identicalOrEquals for ordinary equals implementations, but calls
     * obj1.equals only when both are non-null.
     */
    public static boolean bothNullOrEqual(Object obj1, Object obj2)
    {
        if (obj1 == null && obj2 == null)
            return true;

        boolean result = false;

        if (obj1 != null && obj2 != null) {
            result = obj1.equals(obj2);
        }
        return result;
    }

    /**
     * Writes name=value into the JVM's cached environment maps in java.lang.ProcessEnvironment by
     * reflection, so later System.getenv calls in this JVM see it; requires those private static
     * fields to exist.
     */
    public static void setEnvVariable(String name, String value) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException
    {
        Class<?> processEnvironmentClass = Class.forName("java.lang.ProcessEnvironment");

        Field theUnmodifiableEnvironment = ToolUtils.getAccessibleField(processEnvironmentClass, "theUnmodifiableEnvironment");
        // The unmodifiable view can't take a put, so CollectionUtils writes through it.
        CollectionUtils.putIntoUnmodifiableMap(name, value, theUnmodifiableEnvironment.get(null));

        Field theEnvironment = ToolUtils.getAccessibleField(processEnvironmentClass, "theEnvironment");
        ((Map)theEnvironment.get(null)).put(name, value);
    }

    /**
     * Shows a progress dialog over the active window that runs a wait task for the given seconds,
     * and returns it; returns null and shows nothing when a task is already running.
     */
    public static ProgressDialog showWaitDialog(final String title, final String message, final int seconds)
    {
        if (AppEnvironment.isTaskRunning())
            return null;

        final Task task = ToolUtils.createWaitTask(title, message, seconds);
        final ProgressDialog dlg = new ProgressDialog(AppEnvironment.getActiveWindow2(), task, false,
                false);
        dlg.start();

        return dlg;
    }

    public static void showWaitDialogAsync(final String title, final String message, final int seconds,
                                           boolean runSyncFlag)
    {
        if (!runSyncFlag) {
            showWaitDialog(title, message, seconds);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showWaitDialog(title, message, seconds);
            }
        });
    }

    /**
     * Shuffles arr in place and returns the same array: step i swaps element i with a uniformly
     * chosen index from 0 to i, so at i=2 the partner is 0, 1 or 2. Every ordering is equally
     * likely.
     */
    public static Object[] shuffleArray(Object[] arr)
    {
        Random rand = new Random();

        int nextIndex;
        Object temp;

        for (int i=0 ; i<arr.length ; ++i)
        {
            nextIndex = rand.nextInt(i + 1);
            temp = arr[i];
            arr[i] = arr[nextIndex];
            arr[nextIndex] = temp;
        }

        return arr;
    }

    /**
     * Interruption ends the sleep early and is swallowed, which leaves the thread's interrupt
     * status cleared; the yields give other threads a turn before and after.
     */
    public static void sleepMillis(int millis) {
        try
        {
            Thread.yield();
            Thread.sleep(millis);
            Thread.yield();
        }
        catch (InterruptedException ignore) {}
    }

    /**
     * Starts the tool with -source on the normalized, quoted cmdFile, using the .bat name on
     * Windows, and adds "-nojournal -nolog" when suppressJournal is set; the command is printed
     * when tracing is on. A null workingDir means the current directory.
     */
    public static Process launchVivadoSource(String cmdFile, File workingDir, boolean suppressJournal)
            throws IOException
    {
        Process proc;
        String vivadoExe = "vivado";
        if (AppEnvironment.isWindows()) {
            vivadoExe += ".bat";
        }

        String launchCommand = vivadoExe + " -source " + FileUtils3.quotePath(FileUtils3.normalizePath(cmdFile));

        if (suppressJournal == true) {
            launchCommand += " -nojournal -nolog ";
        }

        if (AppEnvironment.isCommandTrace()) {
            AppEnvironment.printLine(launchCommand);
        }

        if (workingDir == null) {
             proc = Runtime.getRuntime().exec(launchCommand);
        }
        else {
             proc = Runtime.getRuntime().exec(launchCommand, null, workingDir);
        }
        return proc;
    }

    // Launch Vivado
    public static Process launchVivadoGui(String cmdFilePath,
                                           File workingDir,
                                           boolean logOutput,
                                           boolean showWaitDialog,
                                           String dialogTitle,
                                           String dialogDescription,
                                           boolean suppressJournal)
    {
        // Starts the tool on the script through the source launcher above; when it can't start, an
        // error naming the product is reported under dialogTitle and null is returned.
        Process proc;
        try {
            proc = launchVivadoSource(cmdFilePath, workingDir, suppressJournal);
        } catch (IOException ignore) {
            AppEnvironment.reportError(dialogTitle, AppEnvironment.getProductName()+
                    " not found. Please ensure that it's included in your path.", false);
            return null;
        }

        if (logOutput) {
            // read the output in a separate thread
            final Process fproc = proc;
            Thread outThread = new Thread(new Runnable() {
                public void run() {
                    BufferedReader reader = ToolUtils.stdoutReader(fproc);
                    try {
                        boolean foundStartGui = false;
                        String line;
                        // Lines are echoed until one contains "start_gui"; later lines are still
                        // read and discarded while the process lives, so its output pipe keeps
                        // draining.
                        while (fproc.isAlive() && (line = reader.readLine()) != null) {
                            if (foundStartGui || !StringUtils2.isNotEmpty(line)) {
                                continue;
                            }
                            String text = StringUtils2.cleanLine(line);
                            AppEnvironment.printLine(text);
                            if (StringUtils2.containsText(text,"start_gui")) {
                                foundStartGui = true;
                            }
                        }
                        reader.close();
                    }
                    catch (Exception ex) {
                        // do nothing
                    }
                }
            });
            // A named thread is easier to find in thread dumps such as getThreadDump's.
            outThread.setName("Stdout reader");
            outThread.start();
        }

        // show a wait dialog while Vivado starts
        if (showWaitDialog) {
            // A 35-second wait dialog, skipped when another task is already running.
            ToolUtils.showWaitDialog(dialogTitle, dialogDescription, 35);
        }

        return proc;
    }

    /**
     * Full printStackTrace text, causes and suppressed exceptions included, split on "\n" or
     * "\r\n".
     */
    public static String[] getStackTraceLines(Throwable exc)
    {
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        exc.printStackTrace(writer);
        String stackText = stackTrace.toString();
        return stackText.split("\r?\n");
    }

    /**
     * Clamps end to the array length and returns an empty array when end <= start; start is not
     * clamped, so a negative start throws from arraycopy. For example, length 5 with start 3 and
     * end 10 gives 2 bytes.
     */
    public static byte[] copyOfRange(byte[] original, int start, int end) {
        if (original == null)
            return null;
        if (end > original.length)
            end = original.length;
        int length = end - start;
        if (length <= 0)
            return new byte[0];
        byte[] res = new byte[length];
        System.arraycopy(original, start, res, 0, length);
        return res;
    }

    /**
     * Fills the "[file name]" and "[line number]" placeholders of the CODE_EDITOR_ARGUMENTS
     * preference; null when it is unset. lineNum must be non-null. For example, "ed +[line number]
     * [file name]" with "a.txt" and 7 gives "ed +7 a.txt".
     */
    private static String buildEditorCommand(String filePath, Integer lineNum)
    {
        String editorArgs = ColorScheme.getInstance().getPreference("CODE_EDITOR_ARGUMENTS", null);
        if (!StringUtils2.isNotEmpty(editorArgs))
            return null;

        // the editor arguments already quote the file name
        if (StringUtils2.isNotEmpty(filePath) && editorArgs.startsWith("\"") && editorArgs.endsWith("\""))
            filePath = StringUtils2.unquote(filePath);

        return StringUtils2.replace(StringUtils2.replace(editorArgs, "[file name]", filePath),
                "[line number]", Integer.toString(lineNum.intValue()));
    }

    /**
     * On Unix, points java.home at a fixed JDK's jre before looking for the system compiler. On
     * other systems, only when no compiler is found, switches java.home to the first of two fixed
     * JDK installs that exists, and leaves it unchanged when neither does.
     */
    private static void configureJavaHome()
    {
        if (AppEnvironment.isUnix())
        {
            System.setProperty("java.home","/tools/batonroot/rodin/devkits/lnx32/jdk1.7.0_07/jre");
        }

        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

        if (compiler != null)
            return;

        if (AppEnvironment.isUnix())
        {
            System.setProperty("java.home","/tools/batonroot/rodin/devkits/lnx32/jdk1.7.0_07/jre");
        }
        else
        {
            if (new File("c:/cygwin/tools/batonroot/rodin/devkits/win32/jdk1.7.0_07").exists())
                System.setProperty("java.home","c:/cygwin/tools/batonroot/rodin/devkits/win32/jdk1.7.0_07/jre");
            else if (new File("c:/cygwin/tools/batonroot/rodin/devkits/win64/jdk1.7.0_07").exists())
                System.setProperty("java.home","c:/cygwin/tools/batonroot/rodin/devkits/win64/jdk1.7.0_07/jre");
        }
    }

    /**
     * file: URLs become absolute file paths with escapes decoded; other protocols return the URL
     * text; null when conversion fails.
     */
    private static String toFilePath(URL url)
    {
        try
        {
            return "file".equals(url.getProtocol())
                    ? new File(url.toURI()).getAbsolutePath() : url.toString();
        } catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * True when AWT is not headless and both the UI defaults and the toolkit can be obtained; any
     * error, including an InternalError from a failed display connection, means no display.
     */
    public static boolean testDisplay()
    {
        try {
            if(GraphicsEnvironment.isHeadless()) {
                return false;
            } else {
                try {
                    UIManager.getDefaults();
                    Toolkit.getDefaultToolkit();
                    return true;
                } catch (InternalError ex) {
                    // the UIManager/Toolkit could not connect to the display
                    return false;
                }
            }
        }
        catch (HeadlessException hex)
        {
            return false;
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * When no display is usable, prints an error to stderr that names DISPLAY's value or says it
     * is unset. In tcl mode it then returns false so the caller can go on without the GUI;
     * otherwise it exits via AppEnvironment.exitProcess. An empty productName defaults to the
     * built-in name; true means a display works.
     */
    public static boolean checkDisplay(String productName, boolean tclMode) {
        String displayErrMsg;

        if (!StringUtils2.isNotEmpty(productName))
            productName = "Vivado";

        if (!testDisplay()) {
            String displayVar = AppEnvironment.getDisplayEnv();
            if (StringUtils2.isNotEmpty(displayVar)) {
                displayErrMsg = "\n" + productName + " Error: Unable to connect to a display: '" + displayVar + "'. ";
            } else {
                displayErrMsg = "\n" + productName + " Error: Your 'DISPLAY' is not set. ";
            }

            if (tclMode) {
                displayErrMsg += "Please make sure your DISPLAY environment variable is set to a valid display, or else invoke " +
                        productName + " with the '-mode batch' option. You must exit " + productName +
                        " before setting your DISPLAY environment variable. Stopping GUI (entering tcl mode).\n";
                System.err.println(displayErrMsg);
            } else {
                displayErrMsg += "Please make sure your DISPLAY environment variable is set to a valid display, or else invoke " +
                        productName + " with the '-mode batch' option. You must exit " + productName +
                        " before setting your DISPLAY environment variable. Exiting " + productName + "...\n";
                System.err.println(displayErrMsg);
                AppEnvironment.exitProcess(-1, productName);
            }
            return false;
        }
        return true;
    }

    /**
     * Starts a non-blocking connection to a fixed host on port 80 and closes the channel in
     * finally; because connect returns as soon as the attempt begins, the result reflects whether
     * resolving the host and starting the attempt threw.
     */
    public static boolean canConnectToVendorSite() {
        SocketChannel sc = null;
        try
        {
            String host = "www.vendor.example";
            int port = 80;
            InetSocketAddress adr = new InetSocketAddress(host,port);
            sc = SocketChannel.open();
            sc.configureBlocking(false);
            sc.connect(adr);
        }
        catch(Exception ignore) {

            return false;
        }
        finally {
            closeChannel(sc);
        }
        return true;
    }

    /**
     * Boolean values as they are; Integer, Short and BigDecimal (truncated to int, so 0.5 gives
     * false) are true when non-zero; Strings follow commons-lang toBoolean, which accepts "true",
     * "on" and "yes" in any case. Null and every other type, Long included, are false.
     */
    public static boolean toBooleanValue(Object val) {
        if (val == null)
            return false;

        if (val instanceof Boolean) {
            return (boolean) val;
        }

        if (val instanceof Integer) {
            return BooleanUtils.toBoolean((int) val);
        }

        if (val instanceof String) {
            return BooleanUtils.toBoolean((String) val);
        }

        if (val instanceof BigDecimal) {
            return BooleanUtils.toBoolean(((BigDecimal) val).intValue());
        }

        if (val instanceof Short) {
            return BooleanUtils.toBoolean((short) val);
        }

        return false;
    }

    /**
     * Canonical class name split on dots; null for a null object.
     */
    public static List<String> getClassNameParts(Object obj)
    {
        if (obj == null) {
            return null;
        }
        Class objClass = obj.getClass();
        String className = objClass.getCanonicalName();
        return StringUtils2.split(className, ".");
    }

    /**
     * Joins the lines with their terminators removed, so "a\nb" becomes "ab"; a read error stops
     * early and returns what was read. The stream is closed.
     */
    public static String readStreamToString(InputStream readStream) {
       StringBuilder streamStr = new StringBuilder();

       BufferedReader reader = new BufferedReader(new InputStreamReader(readStream));
       String line;
       try {
            while ((line = reader.readLine()) != null) {
                streamStr.append(line);
            }
       }
       catch(Exception ex) {
           closeBufferedReader(reader);
       }
       finally {
           closeBufferedReader(reader);
       }

        return streamStr.toString();
    }

    /**
     * The items that are instances of the type, in their order.
     */
    public static <T> Collection<T> filterByType(Collection<?> items, Class<T> type)
    {
        // An ArrayList keeps duplicates and input order, unlike filterBy and mapFilter; null items
        // gives an empty list.
        Collection<T> result = new ArrayList<>();
        if (items != null) {
            for (Object obj : items) {
                if (type.isInstance(obj)) {
                    result.add(type.cast(obj));
                }
            }
        }
        return result;
    }

    /**
     * Converted values of the matching items in a LinkedHashSet, so equal results collapse in
     * first-seen order: converting "a", "A", "b" to upper case gives A, B. items, converter and
     * filter must all be non-null.
     */
    public static <U,T> Collection<U> mapFilter(Collection<T> items, Converter<U, T> converter,
                                                FilterPredicate<T> filter)
    {
        Collection<U> result = new LinkedHashSet<>();
        for (T obj : items) {
            if (filter.matches(obj)) {
                result.add(converter.convert(obj));
            }
        }
        return result;
    }

    /**
     * As mapFilter for a collection, for an array: the converted values of the matching elements,
     * in array order.
     */
    public static <U,T> List<U> mapFilter(T[] items, Converter<U, T> converter,
                                          FilterPredicate<T> filter)
    {
        // The values pass through the collection version's set first, so duplicates are removed
        // before they are copied into the list.
        return new ArrayList<>(mapFilter(Arrays.asList(items), converter, filter));
    }

    /**
     * First line of the uptime command's output; an empty string when the command is absent or
     * fails.
     */
    public static String getUptime()
    {
        try {
            final String uptExe = "/usr/bin/uptime";
            if (!(new File(uptExe)).exists())
            {
                return "";
            }
            Process p;
            p = Runtime.getRuntime().exec(uptExe);
            BufferedReader input = ToolUtils.stdoutReader(p);
            return input.readLine();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Polls every half second while a task runs; true as soon as none is running, false once more
     * than timeOut seconds have passed. Elapsed time is whole seconds of uptime compared with '>',
     * so a timeOut of 5 gives up after somewhere between five and six and a half seconds.
     */
    public static boolean waitWhileBusy(int timeOut)
    {
        long withinTime = ToolUtils.uptimeSeconds();
        while (AppEnvironment.isTaskRunning()) {
            ToolUtils.sleepMillis(500);

            if (ToolUtils.uptimeSeconds()-withinTime > timeOut) {
                return false;
            }
        }
        return true;
    }

    /**
     * Waits up to three seconds for which, then returns its first output line, the resolved path;
     * null when there is no output or on error.
     */
    public static String whichCommand(String progName)
    {
        String cmd = "which " + progName;
        BufferedReader input = null;
        try
        {
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor(3000L, TimeUnit.MILLISECONDS);
            input = ToolUtils.stdoutReader(p);
            String line = input.readLine();
            return line;
        }
        catch (Exception e)
        {
            closeBufferedReader(input);
            return null;
        }
        finally {
            closeBufferedReader(input);
        }
    }

    public static void yieldThread()
    {
        // Hints that the current thread is willing to give up the processor; it gives no guarantee
        // of scheduling.
        Thread.yield();
    }

    /**
     * Inverts a wrapped predicate; the wrapped result is unboxed, so it must not be null.
     */
    public static class NegatedPredicate<T> implements FilterPredicate<T>
    {
        private FilterPredicate<T> predicate;

        public NegatedPredicate(FilterPredicate<T> predicate) {
            this.predicate = predicate;
        }

        @Override
        public Boolean matches(T value) {
            return !predicate.matches(value);
        }
    }

    /**
     * Runnable that prints each line of a stream, prefixed by label and a space, until end of
     * stream; run on its own thread, it keeps a process's output pipe drained. The stream is not
     * closed, and I/O errors are printed.
     */
    public static class LabeledStreamPrinter implements Runnable
    {
        private InputStream input;
        private String label;

        public LabeledStreamPrinter(InputStream stream, String str)
        {
            this.input = stream;
            this.label = str;
        }

        @Override
        public void run() {
            try
            {
                InputStreamReader inputReader = new InputStreamReader(input);
                BufferedReader reader = new BufferedReader(inputReader);
                String line;
                while ((line = reader.readLine()) != null)
                {
                    AppEnvironment.printLine(String.format("%s %s", label, line));
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Thread form of LabeledStreamPrinter that prefixes each line with label and '>'; start it to
     * drain a stream in the background.
     */
    public static class LabeledStreamThread extends Thread
    {
        private InputStream input;
        private String label;

        public LabeledStreamThread(InputStream stream,String str)
        {
            this.input = stream;
            this.label = str;
        }

        @Override
        public void run() {
            try
            {
                InputStreamReader inputReader = new InputStreamReader(input);
                BufferedReader reader = new BufferedReader(inputReader);
                String line;
                while ((line = reader.readLine()) != null)
                {
                    AppEnvironment.printLine(label+">"+line);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
