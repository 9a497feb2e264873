package ui.data.common.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.MessageLite;

/**
 * Converts messages and raw data that pass between the Java side and the native side as strings.
 * A string carries bytes one character per byte (ISO-8859-1), unless the method says Base64.
 */
public final class MessageCodec
{
  private MessageCodec()
  {
  }

  /** The bytes a string carries, one character per byte. */
  public static byte[] decode(String data)
  {
    return data == null ? new byte[0] : data.getBytes(StandardCharsets.ISO_8859_1);
  }

  public static byte[] toBytes(String data)
  {
    return decode(data);
  }

  public static byte[] decodeBytes(String data)
  {
    return decode(data);
  }

  public static byte[] decodeToBytes(String data)
  {
    return decode(data);
  }

  /** Text stored as UTF-8 bytes. */
  public static String decode(byte[] bytes)
  {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /** A message as a string of its serialized bytes, one character per byte. */
  public static String encode(MessageLite message)
  {
    return new String(message.toByteArray(), StandardCharsets.ISO_8859_1);
  }

  public static byte[] decodeBase64(String data)
  {
    return data == null ? new byte[0] : Base64.getDecoder().decode(data.trim());
  }

  public static ByteArrayInputStream decodeBase64Stream(String data)
  {
    return toStream(decodeBase64(data));
  }

  public static ByteArrayInputStream toStream(byte[] bytes)
  {
    return new ByteArrayInputStream(bytes);
  }

  /**
   * A sequence of length-prefixed byte strings (varint length, then the bytes), as a repeated bytes
   * field is written. Reading stops at the end of the data.
   */
  public static List<ByteString> decodeList(String data)
  {
    List<ByteString> list = new ArrayList<ByteString>();
    CodedInputStream in = CodedInputStream.newInstance(decode(data));
    try {
      while (!in.isAtEnd()) {
        list.add(in.readBytes());
      }
    } catch (IOException e) {
      // a truncated entry ends the list
    }
    return list;
  }

  /** Integers as 4-byte little-endian values. */
  public static byte[] encodeIntegers(Collection<Integer> values)
  {
    ByteBuffer buf = ByteBuffer.allocate(values.size() * 4).order(ByteOrder.LITTLE_ENDIAN);
    for (Integer v : values) {
      buf.putInt(v);
    }
    return buf.array();
  }

  /** 8-byte little-endian values; trailing bytes that do not fill a value are ignored. */
  public static List<Long> decodeLongs(byte[] bytes)
  {
    ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    List<Long> values = new ArrayList<Long>(bytes.length / 8);
    while (buf.remaining() >= 8) {
      values.add(buf.getLong());
    }
    return values;
  }
}
