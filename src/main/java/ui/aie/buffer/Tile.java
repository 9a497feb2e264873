package ui.aie.buffer;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

import ui.aie.array.options.CanvasLayout;
import ui.frank2.FrankObjectType;
import ui.frank2.AieSelectable;
import ui.data.ObjectType2;

/**
 * Tile on the array, referenced by row and column, with methods for returning an area on the canvas
 */
public class Tile implements AieSelectable, PlacedSite
  {
    /**
     * Row reference in the design grid
     */
    private int row;

    /**
     * Column reference in the design grid
     */
    private int column;

    /**
     * Memory bank sites
     */
    private ArrayList<MemoryBankSite> pendingItems;

    /**
     * Core site
     */
    private CoreSite origin;

    /**
     * Tile representing at an array location
     * @param column Column on the grid
     * @param row Row on the grid
     */
    public Tile(int column, int row)
      {
        // The argument order is column first, then row, which is the reverse of the field order.
        this.row = row;
        this.column = column;
      }

    /**
     * Tile representing a core site
     * @param site Core site to get the location from
     */
    public Tile(CoreSite site)
      {
        this.row = site.getRow();
        this.column = site.getColumn();
      }

    /**
     * Get row reference
     * @return Row reference in the design grid
     */
    @Override
    public int getRow()
      {
        return row;
      }

    /**
     * Get column reference
     * @return Column reference in the design grid
     */
    @Override
    public int getColumn()
      {
        return column;
      }

    /**
     * Get flag for columns on the edge
     * @return Always false for a tile
     */
    @Override
    public boolean isOnEdge()
      {
        return false;
      }

    /**
     * Get the display bounds on the screen
     * @param layout Common array layout
     * @return Rectangle representing the boundary of the cell on the array
     */
    @Override
    public Rectangle getBounds(CanvasLayout layout)
      {
        // Each column advances by one tile width plus one gap. Example: margin 10, gap 4, width
        // 50, column 2 gives 10 + 2·4 + 2·50 = 118.
        int left = layout.getMarginLeft() + column * layout.getGapWidth() + column * layout.getBaseWidth();
        // Rows are counted from the bottom, so a higher row is drawn higher. With an inner width
        // of 8, row 0 gives reflection 7 and row 7 gives reflection 0.
        int reflection = layout.getInnerWidth() - 1 - row;
        int top = layout.getMarginLeft() + reflection * layout.getBaseHeight() + reflection * layout.getGapWidth();
        return new Rectangle(left, top, layout.getBaseWidth(), layout.getBaseHeight());
      }

    /**
     * Get a rectangle for displaying text in this cell
     * @param layout Common array layout
     * @return Rectangle representing the boundary for text representation of the cell
     */
    public Rectangle getLabelBounds(CanvasLayout layout)
      {
        Rectangle entireBounds = getBounds(layout);
        // Integer division is used here. A min gap of 30 gives a text height of 20 and an x inset
        // of 1.
        int textHeight = 2 * layout.getMinGap() / 3;
        // The label sits one quarter of its height above the cell's bottom edge. For a cell at y
        // 100 with height 50 and text height 20, the label top is 100 + 50 − 20 − 5 = 125.
        return new Rectangle(entireBounds.x + layout.getMinGap() / 20, entireBounds.y + entireBounds.height - textHeight - textHeight / 4, entireBounds.width,
                textHeight);
      }

    /**
     * Get child site objects in this cell
     * @param layout Common array layout
     * @return Collection of objects in the site
     */
    public Collection<PlacedSite> getChildren(CanvasLayout layout)
      {
        // New site objects are built on every call. The order is: core, memory banks, control,
        // DMA, memory trace, trace, FIFOs, stream switch.
        Collection<PlacedSite> results = new ArrayList<>();

        results.add(new CoreSite(column, row));

        // The number of memory bank sites follows the layout row count, not the tile's own data.
        for(int i=0; i<layout.getRowCount(); i++)
          {
            results.add(new MemoryBankSite(column, row, i));
          }

        results.add(new ControlSite(column, row));
        results.add(new DmaSite(column, row));
        results.add(new MemoryTraceSite(column, row));
        results.add(new TraceSite(column, row));

        for(int i=0; i<layout.getLaneWidth(); i++)
          {
            results.add(new FifoSite(column, row, i));
          }

        results.add(new StreamSwitch(column, row));

        return results;
      }

    /**
     * Get user status lines for the site
     * @param model Graph model used to look up analysis of the site
     * @return List of user readable lines for status of the site
     */
    public ArrayList<String> getStatusLines(AieGraphModel model)
      {
        ArrayList<String> results = new ArrayList<>();
        results.add("Tile: " + getColumn() + "," + getRow());


        // Without constraints, only the coordinate line is returned.
        if(model.getConstraints() != null)
          {
            results.add("Status: " + model.getConstraints().describeStalls(this));

            // Report core specific errors and warnings
            for (ErrorMapper.CoreErrorCategory category : model.getConstraints().getStateSnapshot().getCoreCategories())
              {
                String description = model.getConstraints().getStateSnapshot().describeCoreCategory(this, category);

                // Categories with an empty description are left out. OTHER gets a generic prefix
                // instead of its category description.
                if (!description.isEmpty())
                  {
                    if (category.equals(ErrorMapper.CoreErrorCategory.OTHER))
                      {
                        results.add("AI Engine Error: " + description);
                      }
                    else
                      {
                        results.add(category.getDescription() + ": " + description);
                      }
                  }
              }

            // Report memory specific errors and warnings
            for (ErrorMapper.MemErrorCategory category : model.getConstraints().getStateSnapshot().getMemCategories())
              {
                String description = model.getConstraints().getStateSnapshot().describeMemCategory(this, category);

                if (!description.isEmpty())
                  {
                    if (category.equals(ErrorMapper.MemErrorCategory.OTHER))
                      {
                        results.add("Memory Error: " + description);
                      }
                    else
                      {
                        results.add(category.getDescription() + ": " + description);
                      }
                  }
              }
          }

        return results;
      }

    /**
     * Get the name of the object
     * @return Name of the object
     */
    @Override
    public String getSelectableName(Object origin)
      {
        return getName();
      }

    /**
     * Identify the type of object this represents
     * @return Type of information this object represents
     */
    @Override
    public ObjectType2 getObjectType()
      {
        return FrankObjectType.FRANK_AIE_ARRAY_TILE;
      }

    /**
     * Get the name of the object type
     * @return Name of the type of object
     */
    @Override
    public String getTypeName()
      {
        return getObjectType().getName();
      }

    /**
     * Get information about the object
     * @param brief Whether a brief or detailed description is desired
     * @return Information about the object
     */
    @Override
    public String getInfo(boolean brief)
      {
        return "Tile: <b>" + getColumn() + "," + getRow();
      }

    /**
     * Get the name of the object
     * @return Name of the object
     */
    @Override
    public String getName()
      {
        return "Tile [" + column + "," + row + "]";
      }

    /**
     * Get the hash code for this object
     * @return Column of the tile
     */
    @Override
    public int hashCode()
      {
        // Equal tiles always share a column, so the hash contract holds. All tiles in one column
        // land in the same hash bucket.
        return column;
      }

    /**
     * Check if two tiles are at the same location
     * @param obj Reference for the object
     * @return True if the object is a tile with the same row and column
     */
    @Override
    public boolean equals(Object obj)
      {
        return obj instanceof Tile && ((Tile) obj).row == row && ((Tile) obj).column == column;
      }

    /**
     * Get text identifying the object
     * @return Text descriptor
     */
    @Override
    public String toString()
      {
        return getName();
      }
  }
