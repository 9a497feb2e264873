package ui.data;

/**
 * A value of a table model cell.
 */
public interface ModelData
{
}
