package ui.data.render;

/**
 * The settings a device view renders with, as its coordinate holder hands them to painters.
 */
public class RenderSettings
{
}
