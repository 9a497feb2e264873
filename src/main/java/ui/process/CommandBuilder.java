/*
 * Collects a command and its arguments in order, with an optional working directory, and builds a
 * CommandRunner from them; empty arguments, the command included, are dropped.
 */
package ui.process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.utils.StringUtils2;

public class CommandBuilder {

    private File directory;
    private final List<String> arguments = new ArrayList<>();

    public CommandBuilder(String command) {
        addArgument(command);
    }

    public CommandBuilder addArgument(String argument) {
        if (StringUtils2.isNotEmpty(argument)) {
            arguments.add(argument);
        }
        return this;
    }

    public CommandBuilder setDirectory(File directory) {
        this.directory = directory;
        return this;
    }

    public CommandRunner build() {
        // The runner keeps this same list, so arguments added after build() also change its
        // command.
        return new CommandRunner(directory, arguments);
    }
}
