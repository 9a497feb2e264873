/*
 * Checks how a memory protection region derives its size, unit, hex start address, enabled flag
 * and type group from five strings: type, name, start, end and an enabled flag.
 */
package ui.data.coregen.blockdesign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Block design processor settings: the memory protection regions. */
class MemoryRegionTest {

  @Test
  void peripheralRegionSizeComesFromItsAddressRange() {
    // The padded inputs show that values are trimmed. 0xFF000000 to 0xFF00FFFF spans 0x10000
    // bytes, which is 65536, so 64 KB, and the start address loses its 0x prefix.
    MemoryRegion region = new MemoryRegion(" LPD ", " uart0 ", " 0xFF000000", "0xFF00FFFF", "1");
    assertEquals("64", region.getSize());
    assertEquals("KB", region.getUnit());
    assertEquals("FF000000", region.getStartAddress());
    assertTrue(region.isEnabled());
    assertEquals(PsuParameters.protectionLpdSegments, region.getTypeGroup());
  }

  @Test
  void ddrAndOtherTypesTakeFixedSizes() {
    // DDR gets 1 MB and QSPI 64 no matter how wide their ranges are, and an enabled flag of "0"
    // reads as disabled.
    MemoryRegion ddr = new MemoryRegion("DDR", "ddr_low", "0x0", "0x7FFFFFFF", "0");
    assertEquals("1", ddr.getSize());
    assertEquals("MB", ddr.getUnit());
    assertFalse(ddr.isEnabled());
    MemoryRegion other = new MemoryRegion("QSPI", "flash", "0xC0000000", "0xDFFFFFFF", "1");
    assertEquals("64", other.getSize());
    assertNull(other.getTypeGroup());
  }

  @Test
  void nonHexAddressOfAPeripheralRegionIsRejected() {
    // "zz" is not hex, so the constructor throws while parsing the address.
    assertThrows(NumberFormatException.class, () -> new MemoryRegion("FPD", "x", "zz", "0x10", "1"));
  }
}
