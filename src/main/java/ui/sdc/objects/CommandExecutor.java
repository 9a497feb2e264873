package ui.sdc.objects;

/**
 * Runs design commands in the engine for the views and dialogs.
 */
public class CommandExecutor {

    private CommandExecutor() {
    }
}
