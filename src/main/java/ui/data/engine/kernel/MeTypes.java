package ui.data.engine.kernel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The buffer table of a compiled array kernel: for each buffer, its symbol and where it lies in
 * the array memory. The table is read from the kernel's binary file: a count, then per buffer the
 * symbol name and handle (UTF strings), the tile row and column and the bank id, offset and size
 * (ints), all big-endian.
 */
public final class MeTypes
{
  private MeTypes()
  {
  }

  /** The buffer table. */
  public static final class Header
  {
    private final List<Buffer> buffers;

    private Header(List<Buffer> buffers)
    {
      this.buffers = buffers;
    }

    public static Header read(InputStream stream) throws IOException
    {
      DataInputStream in = new DataInputStream(stream);
      int count = in.readInt();
      List<Buffer> buffers = new ArrayList<Buffer>(Math.max(count, 0));
      for (int i = 0; i < count; i++) {
        Symbol symbol = new Symbol(in.readUTF(), in.readUTF());
        Location location = new Location(in.readInt(), in.readInt(), in.readInt());
        buffers.add(new Buffer(symbol, location, in.readInt(), in.readInt()));
      }
      return new Header(buffers);
    }

    public int getBufferCount()
    {
      return buffers.size();
    }

    public Buffer getBuffer(int index)
    {
      return buffers.get(index);
    }
  }

  /** One buffer: its symbol, its memory bank and its offset and size in bytes. */
  public static final class Buffer
  {
    private final Symbol symbol;
    private final Location location;
    private final int offset;
    private final int size;

    Buffer(Symbol symbol, Location location, int offset, int size)
    {
      this.symbol = symbol;
      this.location = location;
      this.offset = offset;
      this.size = size;
    }

    public Symbol getSymbol()
    {
      return symbol;
    }

    public Location getLocation()
    {
      return location;
    }

    public int getOffset()
    {
      return offset;
    }

    public int getSize()
    {
      return size;
    }
  }

  /** The name of a buffer in the kernel source and its handle. */
  public static final class Symbol
  {
    private final String name;
    private final String handle;

    Symbol(String name, String handle)
    {
      this.name = name;
      this.handle = handle;
    }

    public String getName()
    {
      return name;
    }

    public String getHandle()
    {
      return handle;
    }
  }

  /** A memory bank: its tile row and column and its id. */
  public static final class Location
  {
    private final int row;
    private final int column;
    private final int id;

    Location(int row, int column, int id)
    {
      this.row = row;
      this.column = column;
      this.id = id;
    }

    public int getRow()
    {
      return row;
    }

    public int getColumn()
    {
      return column;
    }

    public int getId()
    {
      return id;
    }
  }
}
