package ui.bdcmd;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ui.frmwork.saltcmdsi;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;

/**
 * The lab edition opens a hardware project (.lpr) and the hardware manager on it: the lab tools
 * are available, and opening the hardware gives the project its hardware session.
 */
class HwCommandsTest {

  @TempDir
  Path dir;

  @Test
  void hardwareManagerOpensOnAHardwareProject() throws Exception {
    Path lpr = Files.writeString(dir.resolve("lab1.lpr"), "<Project Version=\"7\" Name=\"lab1\" Part=\"\"/>\n");
    long ptr = saltcmdsi.SALTCmds_openProject(lpr.toString(), false, 0L);
    assertNotEquals(0L, ptr);
    ProjectManager project = new ProjectManager(ptr, true);

    assertTrue(AppEnvironment.checkHwProbes());
    HwCommands.openHardware(project);
    assertNotNull(project.getHwSessionMgr());
    HwCommands.closeProject();
  }
}
