package ui.dlg.block.config.port;

/**
 * Direction of a block port.
 */
public enum PortDirection {
  IN, OUT, INOUT;
}
