package ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A project file named on the command line is open in the window once the program has started. */
class StartOpenProjectTest {

    @Test
    void projectNamedOnTheCommandLineOpensAtStart() throws Exception {
        ProgramStart.start();
        assertTrue(ProgramStart.titleAtStart.contains(ProgramStart.started.getCanonicalPath()), ProgramStart.titleAtStart);
        assertTrue(ProgramStart.titleAtStart.endsWith(" - started"), ProgramStart.titleAtStart);
    }
}
