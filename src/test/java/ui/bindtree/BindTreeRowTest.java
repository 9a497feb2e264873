package ui.bindtree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.autoesl.autopilot.ui.models.bindinfo.PragmaStorageType;

import ui.hls.view.node.PragmaStorageNode;

/**
 * The text cells of a binding tree row show their text as it is, without the time unit of the
 * latency cell.
 */
class BindTreeRowTest {

    @Test
    void textCellsHaveNoTimeUnit() {
        PragmaStorageNode storage = new PragmaStorageNode(new PragmaStorageType()) {
            @Override
            public String getName() {
                return "buf";
            }
        };
        BindTreeRow row = new BindTreeRow(storage, new StorageTableModel(new ArrayList<>()));

        assertEquals("buf", row.getRawValue(StorageTableModel.COL_NAME));
    }
}
