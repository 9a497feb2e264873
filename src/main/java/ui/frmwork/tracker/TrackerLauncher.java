/*
 * Entry points that start a TestTracker from command-line arguments, a command string, a single
 * path or a list of roots. main parses "-root" with a comma-separated list and an optional "-xls"
 * output file, and exits with -1 on bad usage. The other entry points all end in
 * startTrackerThread, which builds the tracker on a new thread with no spreadsheet file.
 */
package ui.frmwork.tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import ui.utils.StringUtils2;
import ui.utils.lnf.Icons;
import ui.utils.AppEnvironment;

/*******************************************************************
 * TrackerLauncher is the standalone service for TestTracker
 *
 * Main: Loads and passes regression result paths to new TestTracker instance
 *
*******************************************************************/
public class TrackerLauncher
{
    /**
    * Get root resource paths and optional xls file from command line params
    */
    public static void main(String[] args)
    {
        // Icons are initialised before any TestTracker is built.
        Icons.init(null);

        // "-root" must be first and must have a value. For example, "-root /a,/b -xls out.xls"
        // yields two roots and out.xls.
        if (args.length < 2 || !args[0].equals("-root"))
        {
            AppEnvironment.printLine("Usage: tracker -root <regression results paths> -xls <filename>");
            System.exit(-1);
        }

        String roots = args[1];
        List<File> roots2 = new ArrayList<File>();

        // A value with no comma becomes one root. StringTokenizer skips empty tokens, so "/a,,/b"
        // still gives two roots.
        if (!roots.contains(","))
        {
            roots2.add(new File(roots));
        }
        else
        {
            StringTokenizer st = new StringTokenizer(roots, ",");
            while (st.hasMoreTokens())
            {
                roots2.add(new File(st.nextToken()));
            }
        }

        File outputXls = null;

        // "-xls" is recognised only as the third argument and must be followed by a file name; any
        // other trailing arguments are ignored.
        if (args.length > 2 && args[2].equals("-xls"))
        {
            if (args.length < 4)
            {
                AppEnvironment.printLine("Usage: tracker -root <regression results paths> -xls <filename>");
                System.exit(-1);
            }
            outputXls = new  File(args[3]);
        }

        // Here the tracker is built on the calling thread, unlike in the other entry points.
        new TestTracker(roots2, outputXls);
    }

    public static void runForPath(String path)
    {
        // A path without text starts the tracker with a null root list.
        if (StringUtils2.hasText(path))
        {
            runForFile(new File(path));
        }
        else
        {
            runForFile((File)null);
        }
    }

    public static void runCommandLine(String cl)
    {
        // Everything after the first "-tracker", trimmed, is the path list. For example, "run
        // -tracker /a,/b" gives roots "/a" and "/b".
        if (!cl.contains("-tracker"))
        {
            AppEnvironment.printLine("Usage: tracker -root <regression results paths> -xls <filename>");
            System.exit(-1);
        }

        AppEnvironment.printLine("");
        AppEnvironment.printLine("******************************************************************");
        AppEnvironment.printLine("Running: '" + cl + "'");
        AppEnvironment.printLine("******************************************************************");
        AppEnvironment.printLine("");

        int i = cl.indexOf("-tracker");
        String path = cl.substring(i + "-tracker".length()).trim();

        if (!path.contains(","))
        {
            // This is the same trimmed text as path; a single path goes through runForPath, so
            // blank text becomes null roots.
            runForPath(cl.substring(i + "-tracker".length()).trim());
        }
        else
        {
            List<File> roots = new ArrayList<File>();
            StringTokenizer st = new StringTokenizer(path, ",");
            while (st.hasMoreTokens())
            {
                roots.add(new File(st.nextToken()));
            }

            startTrackerThread(roots, null);
        }
    }

    public static void runForFile(File root)
    {
        // A null root passes null roots rather than a one-element list holding null.
        if (root == null)
        {
            startTrackerThread(null, null);
            return;
        }

        startTrackerThread(Arrays.asList(new File[] { root }), null);
    }

    public static void startTrackerThread(final List<File> roots, final File outputXls)
    {
        // Each call starts a new thread, so the TestTracker is constructed off the calling thread.
        new Thread()
        {
            public void run()
            {
                new TestTracker(roots, outputXls);
            }
        }.start();
    }
}
