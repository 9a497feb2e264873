package ui.data;

/**
 * A value of a table model cell that stands for a design object. Every selectable object is one.
 */
public interface ModelData
{
}
