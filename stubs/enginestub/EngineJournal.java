package enginestub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import ui.utils.AppEnvironment;

/**
 * Stand-in for the design engine's journal and log files: each command the engine receives is
 * added to the journal, and each message it sends to the log, in the files of the start folder
 * that View Journal File and View Log File open ({@link AppEnvironment#getJournalPath()},
 * {@link AppEnvironment#getLogPath()}).
 */
public final class EngineJournal
{
    private EngineJournal() {
    }

    /** Adds a command the engine received to the journal. */
    public static void journal(String command) {
        if (command != null && !command.isEmpty()) {
            append(AppEnvironment.getJournalPath(), command.endsWith("\n") ? command : command + "\n");
        }
    }

    /** Adds the text of a message the engine sent to the log. */
    public static void log(String text) {
        if (text != null && !text.isEmpty()) {
            append(AppEnvironment.getLogPath(), text.endsWith("\n") ? text : text + "\n");
        }
    }

    private static synchronized void append(String path, String text) {
        try {
            Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                    StandardOpenOption.APPEND);
        } catch (IOException e) {
            // the engine goes on without its file, as it does when the start folder is read-only
        }
    }
}
