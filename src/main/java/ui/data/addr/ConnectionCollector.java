package ui.data.addr;

/**
 * TODO
 */
public class ConnectionCollector
{
}
