package ui.c.j.a.device;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ui.dispatch.pb.KernelService;

/**
 * A platform region given as a column of tiles is found on every tile of that column.
 */
class SpanItemTest {

    @Test
    void columnRegionHoldsItsLastRow() {
        KernelService.CoordinateSpan span = KernelService.CoordinateSpan.newBuilder()
                .addColumns(KernelService.CoordinateColumn.newBuilder().setX(3).setY1(2).setY2(4))
                .build();

        assertTrue(new StaticRegionDevice(span).containsCoordinate(new Coordinate(3, 4)));
    }
}
