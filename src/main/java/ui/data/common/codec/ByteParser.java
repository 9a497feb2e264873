package ui.data.common.codec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import ui.utils.collections.tuples.Pair2;

/**
 * Gives the bytes of a serialized message with their length: decode reads them from the string
 * itself (one character per byte), parse from the file the string names.
 */
public class ByteParser
{
  private final String source;

  public ByteParser(String source)
  {
    this.source = source;
  }

  public Pair2<byte[], Integer> decode()
  {
    byte[] bytes = MessageCodec.decode(source);
    return new Pair2<byte[], Integer>(bytes, bytes.length);
  }

  /** The bytes of the file, or null when it cannot be read. */
  public Pair2<byte[], Integer> parse()
  {
    try {
      byte[] bytes = Files.readAllBytes(Paths.get(source));
      return new Pair2<byte[], Integer>(bytes, bytes.length);
    } catch (IOException e) {
      return null;
    }
  }
}
