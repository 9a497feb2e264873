/*
 * Offers to infer differential port pairs from a port file, and opens a dialog with the inference
 * messages for that file. isAvailable works out the file's format and asks PortCommands for the
 * messages against the current design data; run repeats the same computation, then shows the
 * dialog with the format, path and messages.
 */
package ui.views.inferports;

import java.io.File;

import ui.bdcmd.PortCommands;
import ui.bdcmd.PortCommands.PortFileFormat;
import ui.dlg.ports.InferPairsDialog;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

public class InferPortsCommand extends ProjectCommand
{
	private File file;

	/**
	 * Builds the command with no file; isAvailable then returns false once path is found to be
	 * null.
	 */
	public InferPortsCommand( FloorplanView host ) { super( host ); }
	
	public InferPortsCommand( FloorplanView host, File pfile ) 
	{
		super( host );		
		file = pfile;
	}
	
	@Override
	protected boolean isAvailable()
	{
		PortFileFormat format = PortFileFormat.fromFile( file );
		String path = (file != null ? file.getPath() : null);
		
		// A file whose type gives no known format, or a missing file, makes the command
		// unavailable without asking for messages.
		if( format == null || path == null ) { return( false ); }
		
		PortCommands cmds = new PortCommands();
		// The command counts as available only when this call returns non-empty text, that is,
		// when there is something to infer.
		String msgs = cmds.getInferDiffPairsMessages(getDesignData(), path, format);
		
		return( StringUtils2.isNotEmpty( msgs ) );
	}
	
	@Override public String getHandlerName() { return "InferPorts"; }
	
	@Override
	protected void run()
	{
		// Calling run while unavailable is treated as a programming error rather than ignored.
		if( !isAvailable() ) { throw new IllegalStateException( "cannot run InferPorts - check type, file name, and whether there is inferrable data" ); }
		
		PortFileFormat format = PortFileFormat.fromFile( file );
		String path = file.getPath();
		
		// Build the message to show
		PortCommands cmds = new PortCommands();
		String msgs = cmds.getInferDiffPairsMessages(getDesignData(), path, format);
		
		// Only checked when assertions are enabled; isAvailable has already enforced these
		// conditions.
		assert( path != null && StringUtils2.isNotEmpty( msgs ) );

		// Show the dialog.
		new InferPairsDialog( designView, format, path, msgs ).showCentered();
	}
}
