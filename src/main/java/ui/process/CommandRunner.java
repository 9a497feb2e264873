/*
 * Runs an external command in a working directory, merging its standard error into standard
 * output, and keeps a text log that starts with the command line and gains each output line. run2
 * starts the process, hands an OutputReader for its output stream to
 * ReportActions.runInMainThread, waits for the exit code and logs the elapsed time. destroy ends
 * the process's descendants and then the process; getExitCode and destroy read the process that
 * run2 sets.
 */
package ui.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.frmwork.Named;
import ui.utils.AppEnvironment;
import ui.utils.time.Clock;

public class CommandRunner implements Named {

    private final File directory;
    private final List<String> command;
    private StringBuilder output;
    private Process process;
    private ReportBase listener;

    public CommandRunner(File directory, List<String> command) {
        this(directory, command, null);
    }

    public CommandRunner(File directory, List<String> command, ReportBase listener) {

        this.directory = directory;
        this.command = command;
        // Example: command [ls, -l] with output lines a and b yields getOutput() of ls -l, then a
        // and b, each after a line separator.
        this.output = new StringBuilder(commandLine());
        this.listener = listener;
    }


    public String commandLine() {
        return String.join(" ", command);
    }

    public List<String> getCommand() {
        return command;
    }

    public File getDirectory() {
        return directory;
    }

    public String getOutput() {
        return output.toString();
    }

    public int getExitCode() {
        // Returns -1 before run2 has started a process; after that Process.exitValue throws
        // IllegalThreadStateException while the process is still running.
        return process != null ? process.exitValue() : -1;
    }

    public int run2() {

        long startTime = Clock.now();
        AppEnvironment.log("Command working directory: " + directory);
        AppEnvironment.log("Command: " + commandLine());

        try {
            process = new ProcessBuilder(command)
                    .directory(directory)
                    .redirectErrorStream(true)
                    .start();

            // The output must be consumed, since a child that writes more than the pipe holds
            // blocks until it is read.
            ReportActions.runInMainThread(new OutputReader(process.getInputStream()).withOutput(output));

            int retCode = process.waitFor();

            AppEnvironment
                    .log("Command elapsed time: " + Clock.elapsedSeconds(startTime) + " seconds");

            return retCode;
        } catch (InterruptedException e) {
            if (AppEnvironment.isLicensed()) {
                e.printStackTrace();
            }
            return -1;
        } catch (IOException e) {
            ReportActions.reportError(e, listener);
            return -1;
        }
    }

    public void destroy() {
        if (process == null) {
            return;
        }

        // Descendants are ended first, each asked to exit and forced only if it is still alive
        // right after the request.
        process.descendants().forEach(handle -> {
            handle.destroy();
            if (handle.isAlive()) {
                handle.destroyForcibly();
            }
        });

        process.destroy();
        if (process.isAlive()) {
            process.destroyForcibly();
        }
    }

    public void setListener(ReportBase listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return commandLine();
    }

    private static class OutputReader implements Runnable {

        private final InputStream stream;
        private StringBuilder output;

        OutputReader(InputStream stream) {
            this.stream = stream;
        }

        OutputReader withOutput(StringBuilder output) {
            this.output = output;
            return this;
        }

        @Override
        public void run() {
            try (InputStreamReader streamReader = new InputStreamReader(stream);) {
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                // Reads to end of stream; with no output builder the lines are still consumed and
                // discarded.
                while ((line = reader.readLine()) != null) {
                    if (output != null) {
                        output.append(System.lineSeparator()).append(line);
                    }
                }
            } catch (IOException e) {
                // read errors are ignored
            }
        }
    }
}
