package enginestub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ui.data.msgmgr.messagemanageri;
import ui.frmwork.tcltasksi;

/**
 * Stand-in for a few commands of the design engine's Tcl interpreter, which is no Tcl
 * interpreter (no variables, no substitution): puts TEXT shows TEXT as Tcl output in the engine's
 * message log, which the Tcl console shows; source FILE hands each command of the file to the
 * interpreter's entry, as the console does, and stops at a command that fails; write_project_tcl
 * [-force] FILE writes the current project's script ({@link EngineProjectFiles}).
 */
public final class EngineTcl
{
    private EngineTcl() {
    }

    /**
     * Runs the command when it is one of these.
     *
     * @return false when it is not, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        String line = command == null ? "" : command.trim();
        String name = line.split("\\s+", 2)[0];
        String args = line.substring(name.length()).trim();
        switch (name) {
            case "puts":
                puts(command, args);
                return true;
            case "source":
                source(command, args);
                return true;
            case "write_project_tcl":
                EngineStore.runCommand(command);
                EngineProjectFiles.writeTcl(new File(word(lastWord(args))), args.matches("(.*\\s)?-force\\s.*"));
                return true;
            default:
                return false;
        }
    }

    /** puts [-nonewline] [stdout|stderr] TEXT */
    private static void puts(String command, String args) {
        EngineStore.runCommand(command);
        boolean newline = !args.startsWith("-nonewline");
        if (!newline) {
            args = args.substring("-nonewline".length()).trim();
        }
        if (args.matches("(stdout|stderr)\\s+\\S.*")) {
            args = args.substring(6).trim();
        }
        messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_TCLCMD_OUTPUT(),
                word(args) + (newline ? "\n" : ""), ""));
    }

    /** source [-notrace] [-quiet] FILE */
    private static void source(String command, String args) {
        String path = word(lastWord(args));
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            EngineStore.runCommand(command);
            EngineProjectFiles.fail("source", "couldn't read file \"" + path + "\".");
            return;
        }
        int code = 0;
        String result = "";
        StringBuilder next = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            next.append(line).append('\n');
            String cmd = next.toString().trim();
            if (!EngineStore.isCompleteCommand(cmd)) {
                continue;
            }
            next.setLength(0);
            if (cmd.isEmpty() || cmd.startsWith("#")) {
                continue;
            }
            tcltasksi.task_manager_eval_in_tcl_or_bad_alloc(cmd);
            code = EngineStore.lastCompletionCode();
            result = EngineStore.lastResult();
            if (code != 0) {
                break;
            }
        }
        EngineStore.runCommand(command);
        EngineStore.answer(code, result);
    }

    /** The last word of the arguments: a braced or quoted word, or the text after the last blank. */
    private static String lastWord(String args) {
        if (args.endsWith("}") && args.lastIndexOf('{') >= 0) {
            return args.substring(args.lastIndexOf('{'));
        }
        if (args.endsWith("\"") && args.lastIndexOf('"', args.length() - 2) >= 0) {
            return args.substring(args.lastIndexOf('"', args.length() - 2));
        }
        String[] words = args.split("\\s+");
        return words[words.length - 1];
    }

    /** The text of a Tcl word, without its braces or quotes. */
    private static String word(String text) {
        String t = text.trim();
        if (t.length() >= 2 && (t.startsWith("{") && t.endsWith("}") || t.startsWith("\"") && t.endsWith("\""))) {
            return t.substring(1, t.length() - 1);
        }
        return t;
    }
}
