package ui.frmwork;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Reading a checkpoint is reported as the engine's open_checkpoint command. Every other call
 * answers a neutral value (0, false, an empty string or list, null).
 */
public class writecmdi
{
    public static void ReadHelper_getInferDiffPairsMessages(String jarg1, long jarg2, long jarg3) {
    }
    public static void ReadHelper_importPlacement(String jarg1, int jarg2, int jarg3) {
    }
    public static void ReadHelper_importPortsFromCSV(String jarg1) {
    }
    public static void ReadHelper_importPortsFromHDL(long jarg1, long jarg2) {
    }
    public static void ReadHelper_importUcf(long jarg1, String jarg2, long jarg3) {
    }
    public static void ReadHelper_importXdc(long jarg1, String jarg2) {
    }
    public static void ReadHelper_inferDiffPairs(String jarg1, long jarg2) {
    }
    /** open_checkpoint: reported to the engine as its command; the stand-in reads no design. */
    public static void ReadHelper_readCheckpoint(String jarg1, long jarg2) {
        enginestub.EngineStore.runCommand("open_checkpoint " + jarg1);
    }

    public static void WriteHelper_exportFloorplanToUcf(String jarg1, boolean jarg2, boolean jarg3) {
    }
    public static void WriteHelper_exportFloorplanToXdc(String jarg1, boolean jarg2, boolean jarg3) {
    }
    public static void WriteHelper_exportInstanceToNetlist(String jarg1, long jarg2) {
    }
    public static void WriteHelper_exportInstanceToUcf(String jarg1, boolean jarg2, long jarg3) {
    }
    public static void WriteHelper_exportNetlist(String jarg1) {
    }
    public static void WriteHelper_exportNetlistAsVerilog(String jarg1) {
    }
    public static void WriteHelper_exportPblocksToNetlist(String jarg1, long jarg2, boolean jarg3) {
    }
    public static void WriteHelper_exportPblocksToUcf(String jarg1, boolean jarg2, long jarg3, boolean jarg4) {
    }
    public static void WriteHelper_exportPortsToCsv(String jarg1) {
    }
    public static void WriteHelper_exportPortsToUcf(String jarg1) {
    }
    public static void WriteHelper_exportPortsToVerilog(String jarg1) {
    }
    public static void WriteHelper_exportPortsToVhdl(String jarg1) {
    }
    public static void WriteHelper_exportPortsToXdc(String jarg1) {
    }
    public static void WriteHelper_exportRPToUcf(String jarg1, long jarg2) {
    }
    public static void WriteHelper_writeCheckpoint(String jarg1) {
    }
    public static void WriteHelper_writeIbis(String jarg1, boolean jarg2, boolean jarg3, int jarg4, String jarg5, String jarg6, String jarg7) {
    }
}
