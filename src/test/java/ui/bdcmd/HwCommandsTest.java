package ui.bdcmd;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import enginestub.EngineProjects;
import enginestub.EngineStore;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;

/**
 * The lab edition opens the hardware manager on a hardware project: the lab tools are available
 * and opening the hardware gives the project its hardware session. The project is made in the
 * engine stand-in's store as the engine keeps one, and the engine's current project is put back.
 */
class HwCommandsTest {

  @Test
  void hardwareManagerOpensOnAHardwareProject() {
    long previous = EngineProjects.getCurrent();
    long ptr = EngineStore.create("Project");
    EngineStore.set(ptr, "Alias", "lab1");
    ProjectManager project = new ProjectManager(ptr, true);
    try {
      assertTrue(AppEnvironment.checkHwProbes());
      assertNull(project.getHwSessionMgr());
      HwCommands.openHardware(project);
      assertNotNull(project.getHwSessionMgr());
    } finally {
      if (previous != 0) {
        EngineProjects.setCurrent(previous);
      } else if (EngineProjects.getCurrent() == ptr) {
        EngineProjects.close();
      }
    }
  }
}
