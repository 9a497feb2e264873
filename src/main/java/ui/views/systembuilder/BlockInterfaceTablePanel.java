package ui.views.systembuilder;

/**
 * Table of the bus interfaces of the blocks (Name, Mode and Connection), beside the table of
 * the design's external interfaces.
 */
public class BlockInterfaceTablePanel extends InterfaceTablePanel
{
  public BlockInterfaceTablePanel(BlockDesignView blockDesignView)
  {
    super(blockDesignView);
  }
}
