package ui.data.chipscope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import enginestub.EngineDebugCores;
import enginestub.EngineStore;

/**
 * The net name of a bit of a probe, as the probe views list it: a one-bit probe on a plain net
 * (MAP without a bit range) gives that net.
 */
class DebugProbeNetNameTest {

    @Test
    void oneBitProbeOnAPlainNetGivesTheNet() {
        long handle = EngineStore.create("DebugProbe");
        EngineStore.set(handle, "Width", 1);
        EngineDebugCores.setParam(handle, "MAP", "clk_en");

        assertEquals("clk_en", new DebugProbe(handle).getNetName(0));
    }
}
