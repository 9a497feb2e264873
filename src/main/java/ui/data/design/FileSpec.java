package ui.data.design;

import java.util.Arrays;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * The specification of a kind of port file that ports are written to and read from: its name, its
 * extensions, and the engine's source file type of it.
 */
public class FileSpec extends NativeWrapper
{
  private final String name;
  private final List<String> extensions;

  private FileSpec(String name, String... extensions)
  {
    super(dai.HDDATypeMgr_getSFTForDbId(dai.HDDATypeMgr_getGlobal(), name));
    this.name = name;
    this.extensions = Arrays.asList(extensions);
  }

  public static FileSpec vhdlSpec() { return new FileSpec("VHDL", "vhd", "vhdl"); }
  public static FileSpec verilogSpec() { return new FileSpec("Verilog", "v"); }
  public static FileSpec xdcSpec() { return new FileSpec("XDC", "xdc"); }
  public static FileSpec ucfSpec() { return new FileSpec("UCF", "ucf"); }
  public static FileSpec csvSpec() { return new FileSpec("CSV", "csv"); }

  public String name()
  {
    return name;
  }

  public List<String> extensions()
  {
    return extensions;
  }

  public String defaultExtension()
  {
    return extensions.get(0);
  }
}
