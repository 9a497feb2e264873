/*
 * Builds a diagram node for a block instance. The constructor takes the column and row from the
 * instance's start and end values. When both are missing, it copies them from the shim tile and
 * sets fromParent. The second constructor then adds one port per block port. Grid position, icon
 * height and the highlight, selection and resize flags are all derived from these two coordinates
 * and the fromParent flag.
 */
package app.nodes;

import java.util.ArrayList;

import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.TraceUtils;
import ui.utils.diagram.node.Port;
import ui.utils.diagram.node.PortIconNode;
import ui.utils.graph2.GraphHelper;
import ui.utils.swing.ComponentUtils;
import ui.e.icon.Icons;

public class ArrayTile extends PortIconNode
{
    private int column;
    private int row;
    /**
     * Set only when the column and row were copied from the shim tile. Through isHighlighted it
     * turns off both selection and resizing.
     */
    private boolean fromParent = false;
    
    public ArrayTile(BlockInstance instance)
    {
        super(); 
        // A null start or end becomes -1, which the rest of the class treats as no position.
        column = instance.getStart() != null ? instance.getStart() : -1;
        row = instance.getEnd() != null ? instance.getEnd(): -1;
        // Without a start and end, take the position of the shim tile
        if (column == -1 && row == -1)
        {
            // The shim tile is used only when both values are -1. If just one is null, the other
            // keeps its value and the -1 stays. With no shim tile, both stay -1.
            if (instance.getShimTile() != null)
            {
                MemoryTile parent = instance.getShimTile();
                column = parent.getColumn();
                row = parent.getRow();
                fromParent = true;
            }
        }
        setLabel(instance.describe(true));
        addTag(instance);
    }
    
    public ArrayTile(BlockInstance instance, ArrayList<BlockPort> ports)
    {
        this(instance);
        addItems(ports);
    }

    @Override
    public Icons getIcon()
    {
        return Icons.AIE_KERNEL;
    }

    private void addItems(ArrayList<BlockPort> ports)
    {
        for (BlockPort port: ports)
        {
            Port p = new Port(this, TraceUtils.getDirection(port));
            if (port.isInput())
            {
                // The index is read before addPort, so it equals the number of ports already on
                // that side.
                p.setIndex( getInCount() );
            }
            else if (port.isOutput())
            {
                p.setIndex( getOutCount() );
            }
            else
            {
                // Ports that are neither input nor output are indexed along with the outputs.
                p.setIndex( getOutCount() );
            }
            p.addTag(port);
            p.setPortStyle(GraphHelper.createPortStyle( GraphHelper.PORT_PAINT));
            p.setLabel( port.getName());
            addPort(p);
        }
    }
    
    @Override
    protected int getIconHeight()
    {
        int h = super.getIconHeight();
        int c = Math.max( getInCount(), getOutCount());
        // Each port beyond three on the busier side adds 18 scaled pixels. For example, five
        // inputs and two outputs give two extra rows, 36 unscaled pixels.
        if (c > 3)
        {
            h += (c - 3) * ComponentUtils.scaleFloat(18.0F);
        }
        return h;
    }
    
    @Override
    public int getColumn()
    {
        return column;
    }

    @Override
    public int getRow()
    {
        return row;
    }
    
    @Override
    public boolean isHighlighted()
    {
        return fromParent;
    }

    @Override
    public boolean isSelectable()
    {
        return !isHighlighted() && !isResizable();
    }

    @Override
    public boolean isResizable()
    {
        // True only when a column is set but no row, and the position did not come from the shim
        // tile. For example, start 2 and a null end give column 2 and row -1, so the tile is
        // resizable.
        return !isHighlighted() && getColumn() >= 0 && getRow() < 0;
    }
    
    
}
