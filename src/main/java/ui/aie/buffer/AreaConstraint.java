package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;

import ui.frank2.FrankObjectType;
import ui.frank2.AieSelectable;
import app.graph.model.ConstraintDescriptor;
import app.graph.model.SourceLocation;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.StringTokenizing;
import ui.utils.collections.tuples.Pair2;

/**
 * Area constraint placing kernels on tiles and columns of an AIE array
 */
public class AreaConstraint implements AieSelectable
  {
    /**
     * Name of the constraint
     */
    private String m_name;

    /**
     * Kernels the constraint applies to
     */
    private ArrayList<BlockInstance> kernels;

    /**
     * Rectangular tile ranges and single tiles
     */
    private ArrayList<Pair2<Tile,Tile>> tileRanges;
    /**
     * These three lists, like tileRanges, stay null unless the descriptor supplies the matching
     * specs. Null means "not specified" and is distinct from an empty list.
     */
    private ArrayList<Tile> tiles;
    private ArrayList<Pair2<ShimTile, ShimTile>> columnRanges;
    private ArrayList<ShimTile> columns;

    /**
     * Locked flag of the constraint
     */
    private Boolean lockedFlag;

    /**
     * Hidden flag of the constraint
     */
    private Boolean hiddenFlag;

    /**
     * Source region related to constraint
     */
    private SourceLocation region;

    /**
     * Generate an area constraint for a graph
     * @param model Graph model used to look up kernels
     * @param descriptor Constraint description
     */
    public AreaConstraint(AieGraphModel model, ConstraintDescriptor descriptor)
      {
        // All state comes from the descriptor once, here. Nothing is reloaded later.
        load(model, descriptor);
      }

    /**
     * Check if constraints are specified
     * @return True if tile or column constraints specified
     */
    public boolean hasConstraints()
      {
        // This is true as soon as either spec list was present, even if every spec failed to parse
        // and the lists are empty. Kernels do not count.
        return tileRanges != null || tiles != null || columnRanges != null || columns != null;
      }

    /**
     * Get source region associated with constraints
     * @return Source region
     */
    public SourceLocation getRegion()
      {
        return region;
      }

    /**
     * Get list of all tiles and columns affected by the constraint
     * @return Collection of tiles and columns that text should be shown on when selected
     */
    public Collection<SelectableObject> getAllObjects()
      {
        // Ranges are expanded into new objects on each call, and nothing is de-duplicated. A tile
        // given both singly and inside a range appears twice. The order is: single tiles, range
        // tiles, single columns, column ranges, kernels.
        ArrayList<SelectableObject> result = new ArrayList<>();

        if(tiles != null && tiles.size() > 0) {result.addAll(tiles);}

        if(tileRanges != null && tileRanges.size() > 0)
          {
            for(Pair2<Tile, Tile> t: tileRanges)
              {
                // Both corners are inclusive, so (1,2) to (3,4) yields 3 columns × 3 rows = 9
                // tiles. If the first corner is beyond the second on either axis, that range
                // yields nothing.
                for(int x=t.getFirst().getColumn(); x<= t.getSecond().getColumn(); x++)
                  {
                    for(int y=t.getFirst().getRow(); y<= t.getSecond().getRow(); y++)
                      {
                        result.add(new Tile(x, y));
                      }
                  }
              }
          }

        if(columns != null && columns.size() > 0) {result.addAll(columns);}

        if(columnRanges != null && columnRanges.size() > 0)
          {
            for(Pair2<ShimTile, ShimTile> t: columnRanges)
              {
                // The range is inclusive, so columns 2 to 5 yield 4 shim tiles. If the first
                // column is larger than the second, nothing is added.
                for(int x=t.getFirst().getColumn(); x<= t.getSecond().getColumn(); x++)
                  {
                    result.add(new ShimTile(x));
                  }
              }
          }

        if(kernels != null && kernels.size() > 0) {result.addAll(kernels);}

        return result;
      }

    /**
     * Get a collection of the kernels the constraint applies to
     * @return Collection of kernels
     */
    public Collection<BlockInstance> getKernels()
      {
        return kernels;
      }

    /**
     * Get a collection of the tile rectangles available
     * @return Collection of tile ranges
     */
    public Collection<Pair2<Tile, Tile>> getTileRanges()
      {
        return tileRanges;
      }

    /**
     * Get a collection of the tiles
     * @return Collection of tile
     */
    public Collection<Tile> getTiles()
      {
        return tiles;
      }

    /**
     * Get a collection of the shim tile rectangles
     * @return Collection of shim tile ranges
     */
    public Collection<Pair2<ShimTile, ShimTile>> getColumnRanges()
      {
        return columnRanges;
      }

    /**
     * Get a collection of the shim tiles
     * @return Collection of shim tiles
     */
    public Collection<ShimTile> getColumns()
      {
        return columns;
      }

    /**
     * Get Hidden property
     * @return Hidden flag of the constraint
     */
    public Boolean getHiddenFlag()
      {
        return hiddenFlag;
      }

    /**
     * Get Lock property
     * @return Locked flag of the constraint
     */
    public Boolean getLockedFlag()
      {
        return lockedFlag;
      }

    /**
     * Load from a constraint descriptor
     * @param model Graph model for which nodes will be searched
     * @param descriptor Descriptor to use for loading information
     */
    private void load(AieGraphModel model, ConstraintDescriptor descriptor)
      {
        m_name = descriptor.getName();
        region = descriptor.getRegion();
        lockedFlag = descriptor.getLocked();
        hiddenFlag = descriptor.getHidden();

        // After load, kernels is never null. Kernel names that the model cannot resolve are
        // dropped without notice.
        kernels = new ArrayList<>();

        if(descriptor.getKernelNames() != null)
          {
            for (String s : descriptor.getKernelNames())
              {
                BlockInstance r = model.findFunction(s);

                if (r != null)
                  {
                    kernels.add(r);
                  }
              }
          }

        if(descriptor.getTileSpecs() != null) {
            tileRanges = new ArrayList<>();
            tiles = new ArrayList<>();

            for (Object s : descriptor.getTileSpecs()) {
                // Splitting on parentheses, colons, commas and spaces leaves only the numbers.
                // Four numbers are read as two corners, two as a single tile, and any other count
                // is ignored.
                int[] c = parseInts(StringTokenizing.tokenizeWith(s.toString(), "():, "));
                if(c.length == 4){
                    // Each pair is read as column then row, matching the Tile constructor order.
                    Tile t1 = new Tile(c[0], c[1]);
                    Tile t2 = new Tile(c[2], c[3]);

                    tileRanges.add(new Pair2<>(t1, t2));
                }
                else if(c.length == 2){
                    tiles.add(new Tile(c[0], c[1]));
                }
            }
        }

        if(descriptor.getColumnSpecs() != null) {
            columnRanges = new ArrayList<>();
            columns = new ArrayList<>();

            for (Object s : descriptor.getColumnSpecs()) {
                // Column specs hold one number for a single column or two for an inclusive range.
                // Other counts are ignored.
                int[] c = parseInts(StringTokenizing.tokenizeWith(s.toString(), "():, "));

                if(c.length == 2){
                    ShimTile t1 = new ShimTile(c[0]);
                    ShimTile t2 = new ShimTile(c[1]);

                    columnRanges.add(new Pair2<>(t1, t2));
                }
                else if(c.length == 1){
                    columns.add(new ShimTile(c[0]));
                }

            }
        }
      }

    /**
     * Parse a collection of strings as integers
     * @param values Collection of string values to parse as int
     * @return Integer as a result of the parse, empty array if not an integer
     */
    private int[] parseInts(Collection<String> values)
      {
        // Slots are sized from the token count, so every token must parse for the array to be
        // returned full.
        int[] result = new int[values.size()];
        int i = 0;

        for(String value : values){
            try
              {
                // A non-numeric token, or a value outside the int range, makes the whole spec
                // return empty. An empty array matches no length case in load, so the spec is
                // skipped.
                result[i++] = Integer.parseInt(value);
              } catch (java.lang.NumberFormatException e){
                return new int[]{};
              }
        }

        return result;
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
        return FrankObjectType.FRANK_AIE_AREA_CONSTRAINT;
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
     * @param brief Whether a brief or detailed description should be returned
     * @return Information about this object
     */
    @Override
    public String getInfo(boolean brief)
      {
        return "";
      }

    /**
     * Get the name of the object
     * @return Name of the object
     */
    @Override
    public String getName()
      {
        return m_name;
      }

    /**
     * Check if two constraint objects are equal
     * @param obj Reference for the object
     * @return True if object is a constraint with the same name reference
     */
    @Override
    public boolean equals(Object obj)
      {
        if(obj instanceof AreaConstraint)
          {
            return m_name == ((AreaConstraint)obj).m_name;
          }
        return false;
      }

    /**
     * Hash code consistent with equals, based on the name reference
     * @return Hash code of the constraint
     */
    @Override
    public int hashCode()
      {
        return System.identityHashCode(m_name);
      }
  }
