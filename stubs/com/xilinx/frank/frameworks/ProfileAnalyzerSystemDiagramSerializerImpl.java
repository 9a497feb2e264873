/*
 * Stand-in for the build tools' summary library: reads the system diagram that a run summary
 * refers to, from its JSON form into the program's protocol message, a small working
 * replacement on the protocol buffer JSON parser. The message class is looked up by name so that
 * this folder compiles without the program's generated classes.
 */
package com.xilinx.frank.frameworks;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

/**
 * Parses system diagram JSON into the system diagram message.
 */
public class ProfileAnalyzerSystemDiagramSerializerImpl {

  private static final String MESSAGE_CLASS = "ui.dispatch.pb.ProfileAnalyzerSystemDiagram$outerContainer";

  /**
   * @param json the diagram in the protocol buffer JSON form; unknown fields are skipped
   * @return the diagram's outer container message
   * @throws InvalidProtocolBufferException when the text is not such JSON
   */
  @SuppressWarnings("unchecked")
  public <T extends Message> T deserializeFromJson(String json) throws InvalidProtocolBufferException {
    Message.Builder builder;
    try {
      builder = (Message.Builder) Class.forName(MESSAGE_CLASS).getMethod("newBuilder").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No system diagram message class", e);
    }
    JsonFormat.parser().ignoringUnknownFields().merge(json, builder);
    return (T) builder.build();
  }
}
