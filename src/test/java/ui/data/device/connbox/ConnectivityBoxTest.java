package ui.data.device.connbox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.device.tile.Tile;

/**
 * The full name of a connectivity box, as the box properties panel shows it: the tile name and the
 * box name, joined by "/".
 */
class ConnectivityBoxTest {

    @Test
    void fullNameJoinsTileAndBoxWithSlash() {
        long handle = EngineStore.create("Tile");
        EngineStore.set(handle, "Name", "INT_X0Y0");

        assertEquals("INT_X0Y0/CB0", new ConnectivityBox(new Tile(handle), 0, 0, "CB0").getFullName());
    }
}
