/*
 * Writes JaCoCo execution data to a file, but only when the JAVACC environment variable is set.
 * dumpCoverage reaches the JaCoCo agent runtime through reflection, prints its version and session
 * id, then writes the data bytes the agent returns. The output path comes from JAVACC_OUTFILE, or
 * jacoco.exec when that yields nothing.
 */
package ui.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class CoverageDumper {
  private static final String coverageEnvKey = "JAVACC";
  private static final String coverageFileEnvKey = "JAVACC_OUTFILE";
  private static final String defaultCoverageFile = "jacoco.exec";

  public static void dumpCoverage() {
    // Only an unset variable skips the dump; its value is never read.
    if (System.getenv(coverageEnvKey) == null) {
      return;
    }
    String filename = getCoverageFile();
    System.out.println("==============  writing code coverage data ==============");

    // The file is opened before the agent is looked up, so it is created or truncated even when
    // the agent class cannot be loaded.
    try ( FileOutputStream fos = new FileOutputStream(filename) ) {
      Class<?> clazz = CoverageDumper.class.getClassLoader().loadClass("org.jacoco.agent.rt.RT");
      Object agent = clazz.getMethod("getAgent").invoke(null);
      String version = (String)agent.getClass().getMethod("getVersion").invoke(agent);
      String sessionId = (String)agent.getClass().getMethod("getSessionId").invoke(agent);

      System.out.println("JaCoCo Version: " + version);
      System.out.println("JaCoCo Session: " + sessionId);
      // Passing false asks the agent not to reset its counters after reading, so a later dump
      // still contains this data.
      byte[] bytes = (byte[])agent.getClass().getMethod("getExecutionData", boolean.class).invoke(agent, false);
      fos.write(bytes);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  private static String getCoverageFile() {
    String fn = System.getenv(coverageFileEnvKey);
    return StringUtils2.isNotEmpty(fn) ? fn : defaultCoverageFile;
  }

  /**
   * Holds only static members and is never instantiated.
   */
  private CoverageDumper() { }
}
