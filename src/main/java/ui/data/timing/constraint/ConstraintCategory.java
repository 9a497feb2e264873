package ui.data.timing.constraint;

/**
 * Groups of command types shown as folders of the constraints tree and as the create menus.
 */
public enum ConstraintCategory implements ConstraintType
{
    CLOCKS("Clocks"), INPUTS("Inputs"), OUTPUTS("Outputs"), ASSERTIONS("Assertions"), EXCEPTIONS("Exceptions"), OTHERS("Others");

    /** Category ids follow the command type ids so the two never collide. */
    private static final int FIRST_ID = 1000;

    private final String name;

    private ConstraintCategory(String name)
    {
        this.name = name;
    }

    @Override
    public int getId()
    {
        return FIRST_ID + ordinal();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * The command types filed under this category, in menu order.
     */
    public ConstraintType2[] getCommandTypes()
    {
        java.util.ArrayList<ConstraintType2> list = new java.util.ArrayList<ConstraintType2>();
        for (ConstraintType2 type : ConstraintType2.values())
        {
            if (type.getCategory() == this)
                list.add(type);
        }
        return list.toArray(new ConstraintType2[list.size()]);
    }
}
