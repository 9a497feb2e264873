package ui.views.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.ProjectWindowJobs;
import ui.frmwork.CommandId;

/** Tools > Inspect Sources asks the engine to check the syntax of the project's sources. */
class InspectSourcesActionTest {

    @Test
    void inspectSourcesChecksTheSyntax() throws Exception {
        ProjectWindowJobs.run(CommandId.INSPECT_SOURCES);
        ProjectWindowJobs.waitFor(() -> InspectSourcesAction.CHECK_SYNTAX_COMMAND.equals(EngineStore.lastCommand()));
        assertEquals(InspectSourcesAction.CHECK_SYNTAX_COMMAND, EngineStore.lastCommand());
    }
}
