package ui.data.common.serialization;

import ui.data.common.codec.MessageCodec;

import com.google.protobuf.MessageLite;

/**
 * Serializes settings messages for the native side.
 */
public final class ProtoSerializer
{
  private ProtoSerializer()
  {
  }

  public static String serialize(MessageLite message)
  {
    return MessageCodec.encode(message);
  }
}
