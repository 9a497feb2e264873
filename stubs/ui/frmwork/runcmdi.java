package ui.frmwork;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * launchSimulator records the launch of a simulation (launch_simulation); the simulator, a host
 * program, is not run, and no simulation is then running. resetSimulation records the reset
 * (reset_simulation) and deletes the folder of the set and mode under PROJECT.sim.
 * launchRuns, launchNextStep and resetRun launch and reset runs, addRun and deleteRunGroup add and
 * delete runs ({@link enginestub.EngineRuns}): launchRuns takes its text as the custom options of a
 * custom launch, else as the step to launch the runs to, and launchNextStep launches the run's next
 * step; setRun makes the
 * constraints set given the run's ({@link enginestub.EngineFileSets#setRunConstraints}) and the
 * strategy given the run's ({@link enginestub.EngineRuns#setStrategy}); setPart,
 * and setRun with a part, give the run its part ({@link enginestub.EngineRuns#setPart}). The
 * generate-scripts-only flag set is kept, for all projects. Every
 * other call answers a neutral value (0, false, an empty string or list, null).
 */
public class runcmdi
{
    /** The generate-scripts-only flag, which the engine shares by all projects. */
    private static volatile boolean generateScriptsOnly;

    public static void HTCRunCommands_addRun(String jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, String jarg7, String jarg8, String jarg9) {
        enginestub.EngineRuns.add(jarg1, jarg2, jarg4, jarg5, jarg6);
    }
    public static void HTCRunCommands_addRun1(String jarg1, long jarg2, long jarg3, long jarg4, long jarg5, long jarg6, long jarg7, String jarg8, String jarg9, String jarg10) {
        enginestub.EngineRuns.add(jarg1, jarg2, jarg4, jarg5, jarg7);
    }
    public static boolean HTCRunCommands_canCreateMLStrategyRuns(long jarg1) {
        return false;
    }
    public static boolean HTCRunCommands_canExecuteSinglePassRunScript(long jarg1) {
        return false;
    }
    public static boolean HTCRunCommands_canGenerateBitStreamForIDR(long jarg1) {
        return false;
    }
    public static boolean HTCRunCommands_canTerminateRun(long jarg1) {
        return false;
    }
    public static void HTCRunCommands_configRun(long jarg1, String jarg2, String jarg3, Object jarg4) {
    }
    public static void HTCRunCommands_currentRun(long jarg1) {
    }
    public static void HTCRunCommands_deleteRunGroup(long jarg1, boolean jarg2) {
        enginestub.EngineRuns.delete(jarg1);
    }
    public static void HTCRunCommands_enableRouteDesignReportMethodology(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "UltraFast", jarg2);
    }
    public static void HTCRunCommands_executeSinglePassRunScript(long jarg1, String jarg2) {
    }
    public static boolean HTCRunCommands_exportBitFile(long jarg1, String jarg2) {
        return false;
    }
    public static void HTCRunCommands_forceUpToDate(long jarg1) {
    }
    public static void HTCRunCommands_generatedBitStreamForIDR(long jarg1) {
    }
    public static void HTCRunCommands_generateMLStrategies(long jarg1, boolean jarg2, boolean jarg3) {
    }
    public static String HTCRunCommands_getCompilationLogFile(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "CompilationLogFile" + "/" + jarg2));
    }
    public static long HTCRunCommands_getCompilationOptions(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompilationOptions" + "/" + jarg2));
    }
    public static long HTCRunCommands_getCompileSimLibOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "CompileSimLibOptions"));
    }
    public static long HTCRunCommands_getElaborationOptions(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "ElaborationOptions" + "/" + jarg2));
    }
    public static boolean HTCRunCommands_getGenerateScriptsOnly() {
        return generateScriptsOnly;
    }
    public static long HTCRunCommands_getNetlistOptions(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NetlistOptions"));
    }
    public static String HTCRunCommands_getRunningSnapshotName(long jarg1, String jarg2, String jarg3, String jarg4) {
        return EngineStore.asString(EngineStore.get(jarg1, "RunningSnapshotName" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4));
    }
    public static long HTCRunCommands_getSimulationOptions(long jarg1, Object jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SimulationOptions" + "/" + jarg2));
    }
    public static void HTCRunCommands_importAsRun(long jarg1, String jarg2, String jarg3, String jarg4) {
    }
    public static void HTCRunCommands_launchNextStep(long jarg1) {
        long runs = EngineStore.create("ExpRunVector");
        EngineStore.push(runs, jarg1);
        enginestub.EngineRuns.launch(runs, "-next_step", 0, "");
    }
    public static void HTCRunCommands_launchRuns(long jarg1, boolean jarg2, String jarg3, int jarg4, boolean jarg5, boolean jarg6, String jarg7, long jarg8, String jarg9, long jarg10, String jarg11, String jarg12, String jarg13, boolean jarg14, boolean jarg15) {
        String text = jarg3 == null ? "" : jarg3.trim();
        enginestub.EngineRuns.launch(jarg1, jarg2 || text.isEmpty() ? "" : "-to_step " + text, jarg4, jarg2 ? text : "");
    }
    public static void HTCRunCommands_launchSimulator(long jarg1, String jarg2, String jarg3, boolean jarg4, Object jarg5, Object jarg6, long jarg7, String jarg8, String jarg9, String jarg10) {
        EngineStore.runCommand("launch_simulation -simset " + EngineStore.asString(EngineStore.get(jarg1, "Name")) + " -mode " + jarg2 + (jarg3.isEmpty() ? "" : " -type " + jarg3));
    }
    public static void HTCRunCommands_resetRun(long jarg1, boolean jarg2, String jarg3, boolean jarg4) {
        enginestub.EngineRuns.reset(jarg1, jarg3);
    }
    public static void HTCRunCommands_resetSimulation(long jarg1, String jarg2, String jarg3) {
        String set = EngineStore.asString(EngineStore.get(jarg1, "Name"));
        EngineStore.runCommand("reset_simulation -simset " + set + " -mode " + jarg2 + (jarg3.isEmpty() ? "" : " -type " + jarg3));
        long project = enginestub.EngineProjects.getCurrent();
        String file = EngineStore.asString(EngineStore.get(project, "ProjectFile"));
        if (!file.isEmpty()) {
            // what the simulation of the set and mode generates: PROJECT.sim/SET/behav, or synth|impl/func|timing
            String mode = jarg2.equals("behavioral") ? "behav" : (jarg2.endsWith("synthesis") ? "synth/" : "impl/") + (jarg3.equals("timing") ? "timing" : "func");
            org.apache.commons.io.FileUtils.deleteQuietly(new java.io.File(new java.io.File(file).getParentFile(),
                    EngineStore.asString(EngineStore.get(project, "Alias")) + ".sim/" + set + "/" + mode));
        }
    }
    public static String HTCRunCommands_resolveRunRelPath(String jarg1) {
        return "";
    }
    public static void HTCRunCommands_setCompilationOptions(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "CompilationOptions", jarg2);
    }
    public static void HTCRunCommands_setElaborationOptions(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "ElaborationOptions", jarg2);
    }
    public static void HTCRunCommands_setGenerateScriptsOnly(boolean jarg1) {
        generateScriptsOnly = jarg1;
    }
    public static void HTCRunCommands_setIncrementalDcp(long jarg1, Object jarg2) {
        EngineStore.set(jarg1, "IncrementalDcp", jarg2);
    }
    public static void HTCRunCommands_setNetlistOptions(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "NetlistOptions", jarg2);
    }
    public static void HTCRunCommands_setPart(long jarg1, long jarg2) {
        enginestub.EngineRuns.setPart(jarg1, jarg2);
    }
    public static void HTCRunCommands_setRun(long jarg1, String jarg2, String jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, String jarg9, String jarg10, String jarg11) {
        enginestub.EngineFileSets.setRunConstraints(jarg1, jarg8);
        enginestub.EngineRuns.setPart(jarg1, jarg7);
        enginestub.EngineRuns.setStrategy(jarg1, jarg5);
        EngineStore.set(jarg1, "Run" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6 + "/" + jarg7 + "/" + jarg8 + "/" + jarg9 + "/" + jarg10, jarg11);
    }
    public static void HTCRunCommands_setRun1(long jarg1, String jarg2, String jarg3, long jarg4, long jarg5, long jarg6, long jarg7, long jarg8, long jarg9, String jarg10, String jarg11, String jarg12) {
        enginestub.EngineFileSets.setRunConstraints(jarg1, jarg9);
        enginestub.EngineRuns.setStrategy(jarg1, jarg5);
        EngineStore.set(jarg1, "Run1" + "/" + jarg2 + "/" + jarg3 + "/" + jarg4 + "/" + jarg5 + "/" + jarg6 + "/" + jarg7 + "/" + jarg8 + "/" + jarg9 + "/" + jarg10 + "/" + jarg11, jarg12);
    }
    public static void HTCRunCommands_setSimulationOptions(long jarg1, long jarg2) {
        EngineStore.set(jarg1, "SimulationOptions", jarg2);
    }
    public static void HTCRunCommands_terminateRun(long jarg1) {
    }
}
