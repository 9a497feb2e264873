/*
 * Keeps the user's custom commands in memory, keyed by integer position, and mirrors each one as a
 * CommandEntry in a CommandGroup registry that runCommand searches by name. A lazily created
 * singleton loads the commands on first access. It reads them from a command store when the
 * database feature flag is on, and otherwise from a properties file whose keys are positions and
 * whose values are serialized CommandDefinitions. save writes back along the same two routes.
 * executeCommand runs an entry either as a Tcl command line, after asking for argument values when
 * it has any, or as a script file through the tab's run-script command. A separate static
 * name-to-Action table, shared by all instances, receives keyboard accelerators from the
 * ShortcutManager.
 */
package ui;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JOptionPane;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.cmdargs.CustomCommandArgsDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.custom.CommandArgs;
import ui.frmwork.cmd.custom.ArgumentRecord;
import ui.frmwork.cmd.custom.CommandArgIterator;
import ui.frmwork.cmd.custom.CommandArgument;
import ui.frmwork.cmd.custom.CommandDefinition;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.cmd.custom.CommandGroup;
import ui.frmwork.cmd.custom.CommandRecord;
import ui.frmwork.cmd.custom.CommandStore;
import ui.frmwork.shortcut.ShortcutManager;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.GuiActions;
import ui.utils.check.FileUtils3;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.HOptionPane;
import ui.views.PlanaheadTab;
import ui.views.commands.RunScriptCommand;

public class CustomCommandManager {
    
    /** Key of the format version entry in the commands file. */
    private static final String VERSION_KEY = "VERSION";
    
    /**
     * saveToFile writes this as the first line of the commands file. In loadFromFile, a file whose
     * version is 1 has each definition's position set from its key before parsing; other versions
     * skip that step.
     */
    public static final int FORMAT_VERSION =  2;
    
    /**
     * Assigned and loaded by getInstance. reload clears and refills this same object rather than
     * replacing it.
     */
    protected static CustomCommandManager INSTANCE; 
    
    /**
     * Created on the first call to getRegistry, so code should go through getRegistry rather than
     * read this field, which may still be null.
     */
    protected CommandGroup registry;
    
    public static final String COMMANDS_FILE_NAME = "customcommands.paini";
    
    /**
     * Saving iterates this map in ascending key order. A later command with the same position
     * replaces the earlier one here.
     */
    private HashMap<Integer, CommandDefinition> commandsByPosition = new HashMap<Integer, CommandDefinition>();
    
    /**
     * Static, so every instance shares it, and neither clear nor reload empties it. As a
     * Hashtable, it rejects null names and null actions with a NullPointerException.
     */
    protected static Hashtable<String, Action> actionsByName = new Hashtable<String, Action>();
    
    /**
     * Synchronized, so only one instance is created even when the first calls come from several
     * threads. load runs inside the lock before the instance is handed out.
     */
    public static synchronized CustomCommandManager getInstance() {
      if (INSTANCE == null) {
        INSTANCE = new CustomCommandManager();
        INSTANCE.load();
      }
      return INSTANCE;
    }
 
    public synchronized CommandGroup getRegistry() {
      if (registry == null) {

        registry = new CommandGroup();
        
      } 
      return registry;
    }

    /**
     * Both the position map and the registry are emptied before loading, so commands no longer in
     * the store or file disappear. The static Action table is left as it is.
     */
    public synchronized void reload() {
      clear();
      load();
    }
    

    /**
     * Each entry goes through addCommand, so it lands both in the position map and in the
     * registry.
     */
    public void addAllCommands(CommandGroup commands) {
    	for (CommandEntry commandEntry : commands.getEntries()) {
    		addCommand(commandEntry);
    	}
    }
    
    public void addCommand(CommandEntry commandEntry) {
    	
		// A new definition is built from the entry's current getter values and stored under the
		// entry's position, replacing any definition already at that position.
		this.commandsByPosition.put(commandEntry.getPosition(), 
				new CommandDefinition(commandEntry.getPosition(),
						commandEntry.getName(),
						commandEntry.getDisplayName(),
						commandEntry.getCommandLine(),
						commandEntry.getFilePath(),
						commandEntry.getWorkDir(),
						commandEntry.getTooltip(),
						commandEntry.getHelp(),
						commandEntry.getIconName(),
						commandEntry.getGroupName(),
						commandEntry.getShortcut(),
						commandEntry.isCommand(),
						commandEntry.getLabel(),
						commandEntry.getFlags(),
						commandEntry.getArgumentGroup()));
    	
    	// The registry keeps the entry object itself, which is what runCommand later finds and
    	// passes to executeCommand.
    	this.getRegistry().addEntry(commandEntry);
    	
    }
    
    public void runCommand(Component source, PlanaheadTab tab) {
    	
    	// The component's name is the lookup key. When the registry has no matching entry, a
    	// notice is shown and nothing runs.
    	String name = source.getName();
    	
    	CommandEntry commandEntry = this.getRegistry().findEntry(name, true);
    	
    	if (commandEntry != null) {
    		
    		this.executeCommand(commandEntry, tab);
    		
    	} else {

      		String message = "Command '" + name + "' not found.";

      		HOptionPane.showTranslated(source, message, "Custom Command", JOptionPane.INFORMATION_MESSAGE);
    		
    	}
    	
    }
	
    public void executeCommand(CommandEntry commandEntry, PlanaheadTab tab) {

    	if (commandEntry == null) {

    		String message = "Command not found.";

    		HOptionPane.showTranslated(tab.getWindow(), message, "Custom Command", JOptionPane.INFORMATION_MESSAGE);

    		return;

    	}

		// Command entries run their command line through the TclCommandManager. Other entries run
		// the file at getFilePath as a script.
		if (commandEntry.isCommand() == true) {

	    	StringBuilder commandLine = new StringBuilder(commandEntry.getCommandLine());

	    	if (commandEntry.getArgumentGroup().size() > 0) {

				CustomCommandArgsDialog dialog = new CustomCommandArgsDialog(tab.getWindow(), commandEntry);

		    	dialog.showCentered();

		    	// When isFinished returns false, nothing is run. A command with arguments
		    	// therefore only runs after the dialog finishes.
		    	if (dialog.isFinished() == true) {

					for (String value : dialog.getValues()) {

						// Each value is wrapped in double quotes with a space on both sides. For
						// example, command line foo with values a and b becomes foo "a"  "b"
						// followed by a trailing space.
						commandLine.append(" \"" + value + "\" ");

					}

					TclCommandManager tclCommandManager = TclCommandManager.getInstance();

					tclCommandManager.runInDialog(tab.getWindow(), commandLine.toString(), null);

		    	}

	    	} else {

				TclCommandManager tclCommandManager = TclCommandManager.getInstance();

				tclCommandManager.runInDialog(tab.getWindow(), commandLine.toString(), null);

	    	}

		} else {

	    	String filePath = commandEntry.getFilePath();

	    	// The path must not be null here. An empty path only shows a notice, and a missing
	    	// file is reported before the run-script command is looked up.
	    	if (filePath.isEmpty() == true) {

	    		String message = "No file specified.";

	    		HOptionPane.showTranslated(tab.getWindow(), message, "Custom Command", JOptionPane.INFORMATION_MESSAGE);

	    	} else {

	    		File file = new File(filePath);

	    		if (file.exists() == false) {

		    		// abbreviatePath is called with a limit of 80 to keep the message short.
		    		String message = "File '" + StringUtils2.abbreviatePath(file, null, 80, true) + "' not found.";

		    		HOptionPane.showTranslated(tab.getWindow(), message, "Custom Command", JOptionPane.INFORMATION_MESSAGE);
		    		
	    		} else {

	        		// The cast requires the tab's RUN_SCRIPT command to be a RunScriptCommand, and
	        		// findCommand must not return null.
	        		RunScriptCommand runScriptCmd = (RunScriptCommand)tab.findCommand(StandardCommand.RUN_SCRIPT);
	        		
	        		runScriptCmd.runScriptFile(filePath);

	    		}

	    	}

		}
			
		
    }
    
    /**
     * Return the list of all registered action keys
     */
    public static Enumeration<String> getActionKeys() {
      // Enumerates the names in the shared static table in no particular order.
      return actionsByName.keys();
    }
    
    
    /**
     * Apply any accelerator defined in the ShortcutManager
     * in the Action map for the registered commands
     */
    public static void applyAllAccelerators() {
      // Names registered in the table are each updated. applyAccelerator skips a name whose action
      // is null.
      Enumeration<String> keys = getActionKeys();
      while (keys.hasMoreElements()) {
        String name = keys.nextElement();
        applyAccelerator(name);
      }
    }
    
    /**
     * Apply the current accelerator defined in the ShortcutManager
     * to the Action map for the specified command.
     * 
     * @param name
     */
    protected static void applyAccelerator(String name) {
      Action act = getAction(name);
      if (act != null) {
        // Whatever ShortcutManager returns for the name, including null, is written to the
        // action's ACCELERATOR_KEY.
        act.putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getAccelerator(name));
      }
    }

    /**
     * Clear the whole Action table
     */
    public static void clearActions() {
      actionsByName.clear();
    }
    
    /**
     * Add an Action/Command to the global table.
     * @param name
     * @param action
     */
    public static void putAction(String name, Action action) {
      actionsByName.put(name, action);
    }
    
    /**
     * Get Action by name.
     * @param name
     */
    public static Action getAction(String name) {
      return actionsByName.get(name);
    }
    
    
    /**
     * Only the position map and the registry are emptied. The static Action table keeps its
     * entries.
     */
    public void clear() {
    	this.commandsByPosition.clear();
    	this.getRegistry().clear();
    }
    
    
    /**
     * This is a linear scan over HashMap values. If two definitions share a name or display name,
     * which one is returned depends on hash iteration order, not on position. It returns null when
     * nothing matches, and every definition must have a non-null name, or display name, for the
     * comparison.
     */
    public CommandDefinition findCommand(String key, boolean usingDisplayName) {
        
    	for (CommandDefinition commandDefinition : this.commandsByPosition.values()) {
    		
    		if (usingDisplayName == false) {
    			
    			if (commandDefinition.getName().equals(key) == true)
    				return commandDefinition;
    			
    		} else {
    			
    			if (commandDefinition.getDisplayName().equals(key) == true)
    				return commandDefinition;
    			
    		}
    		
    	}
    	
    	return null;
    	
    } 
    
    /**
     * The int is boxed to an Integer key. Returns null when no command sits at that position.
     */
    public CommandDefinition getCommand(int position) {
    	
    	return this.commandsByPosition.get(position);
    	
    } 
	
 
    /**
     * Path of the custom commands preferences file.
     */
    public static String getPreferencesFile() {
        return LayoutUtils.readCommandsFile(false);
      } 
      
      /**
       * Empty here. Both database paths call it with the store before records are read or written,
       * so an override can prepare the store first.
       */
      public void prepareRegistry(CommandStore store) {
      }
      
      /**
       * Only the position map is cleared here. Registry entries are removed by clear, which reload
       * calls before load.
       */
      public void loadFromDatabase() {
        CommandStore cstore= CommandStore.getInstance();
        cstore.init();
        prepareRegistry(cstore);
        commandsByPosition.clear();
        long commands_count = cstore.countRecords(false);
        boolean usingDisplayName = false;
        if (commands_count != 0) {
          // Names come from a StringList built from the record count. A name whose record cannot
          // be fetched is skipped.
          NameIterator nameIterator= new StringList(commands_count,usingDisplayName).iterator();
          while (nameIterator.hasNext()) {
              String command_name = nameIterator.nextName();
              CommandRecord rec = cstore.getRecord(command_name);
              if (rec != null) {
                CommandDefinition p = new CommandDefinition();
                int pos = rec.getPosition();
                p.setPosition(pos);
                p.setName(rec.getName());
                p.setDisplayName(rec.getDisplayName());
                p.setGroup(rec.getGroup());
                p.setCommandLine(rec.getCommandLine());
                p.setFilePath(rec.getFilePath());
                p.setIconName(rec.getIconName());
                p.setWorkDir(rec.getWorkDir());
                p.setTooltip(rec.getTooltip());
                p.setShortcut(rec.getShortcut());
                p.setLabel(rec.getLabel());
                p.setFlags(rec.getFlags());
                p.setCommand(rec.isCommand());
                p.setFlagsExtra(rec.getExtra());
                
                // Copy the stored arguments into the command's argument group
                CommandArgIterator args = rec.getArgs();
                if (args != null) {

					CommandArgs argGroup = p.getArgumentGroup();
                	while (args.hasNext()) {
                          
                		ArgumentRecord argRecord = args.nextArgument();
                          
                		String argName = argRecord.getName();
						
                		// Each stored argument becomes a new CommandArgument carrying its value,
                		// caption and order, appended to the definition's own argument group.
                		CommandArgument argument = new CommandArgument(argName);
                          
                		argument.setValue(argRecord.getValue());
                		argument.setCaption(argRecord.getCaption());
                		argument.setOrder(argRecord.getOrder());
                		argGroup.addArgument(argument);
						
                      }
					
                }
                
				this.commandsByPosition.put(pos, p);

	      	    // Reads back the name of the definition just stored, so the registry entry matches
	      	    // the map.
	      	    String commandName = this.commandsByPosition.get(pos).getName();
	   
		        // The registry receives a new CommandEntry built from the name alone, not from the
		        // full definition.
		        CommandEntry entry = new CommandEntry(commandName);
	        
		        this.getRegistry().addEntry(entry);
              }
            }

        }
        
      }
      
      /**
       * The database flag picks the source. In file mode, a missing file leaves the manager empty
       * without any message.
       */
      public void load() {
        AppEnvironment.readUserName();
        // 1. Read from database
        //
        if (FeatureFlags.isDatabaseEnabled()) {
          loadFromDatabase();
        } else {
          //
          // 2. Read from file system
          //
          String path = getPreferencesFile();
          if(new File(path).exists()) {
            loadFromFile(path);
          }
        }
      }

	
		/**
	     * Load command properties from the given file.
	     * @return Returns <code>true</code> if the file was loaded, Returns <code>false</code> if reading it failed.
	     */
	    public boolean loadFromFile(String fileName) {
	      // Only an IOException is turned into a logged message and a false result. A non-numeric
	      // version or key raises a NumberFormatException from parseInt instead.
	      try {
	  
		    	      Properties preferences = FileUtils3.readProperties(new File(fileName), AppSettings.CHARSET);
		    	      
		    	      // A file without a VERSION entry is read as version 0.
		    	      int version = 0;
		    	      
		    	      String versionStr = preferences.getProperty(VERSION_KEY);
		    	 
		    	      if (versionStr != null) {
		    	        version = Integer.parseInt(versionStr);
		    	        // The version entry is removed so that only position keys remain for
		    	        // sortedKeys and the loop.
		    	        preferences.remove(VERSION_KEY);
		    	      }
		    	      
		    	      this.commandsByPosition.clear();
		    	      
		    	      // Keys are visited in numeric order, so for example 9 comes before 10.
		    	      for (Object commandPosition : sortedKeys(preferences.keySet())) {

		    	        String propValStr = preferences.getProperty((String)commandPosition);
	
		    	        if (commandPosition instanceof String && propValStr != null) {
	
		    	          // The text returned by parseKey is used as the position and must parse
		    	          // as an int.
		    	          String propKey = CommandDefinition.parseKey((String)commandPosition);
	
		    	          CommandDefinition commandDefinition = new CommandDefinition();

		    	          if (version == 1) {
		    	        	  
		    	        	  commandDefinition.setPosition(Integer.parseInt(propKey));
		    	        	 
		    	          }

		    	          
		    	          // parseValue fills the definition from the stored text, using the format
		    	          // of the file's version.
		    	          commandDefinition.parseValue(propValStr, version);
		    	 
		    	          this.commandsByPosition.put(Integer.parseInt(propKey), commandDefinition); 
		    	      	   
		    	          String commandName = this.commandsByPosition.get(Integer.parseInt(propKey)).getName();
		    	   
				        CommandEntry entry = new CommandEntry(commandName);
				        
				        this.getRegistry().addEntry(entry);
		    	          
		    	          
		    	        }
		    	      }
		
	      }
	      catch (IOException e) {
	        String msg = "Failed to load preferences file: " + e.getMessage();
	        AppEnvironment.printLine(msg);
	        return false;
	      }
	      return true;
	    }
	    
	    /**
	     * Compares keys by the Integer value of their text. For example, keys "2", "10" and "1"
	     * sort as 1, 2, 10 rather than in string order. Every key must parse as an int, or the
	     * sort throws.
	     */
	    private Collection<Object> sortedKeys(Collection<Object> commands) {
	    	ArrayList<Object> list = new ArrayList<Object>(commands);
	    	Collections.sort(list, new Comparator<Object>() {
	    		@Override
	    		public int compare(Object object1, Object object2) {
	    			String text1 = object1.toString();
	    			String text2 = object2.toString();
	    			return Integer.valueOf(text1).compareTo(Integer.valueOf(text2));
	    		}
	    	});
	    	return list;
	    }
	
	    /**
	     * Save the commands to the database.
	     */
	    public void saveToDatabase () {
	      // Only records that already exist in the store, found by definition name, are updated. A
	      // definition whose name has no record is not written. The store is saved once, after the
	      // loop.
	      CommandStore cstore = CommandStore.getInstance();
	      cstore.reserveRecords(cstore.countRecords(false));
	      prepareRegistry(cstore); 
	      
	      for (Integer i : sortedIds(commandsByPosition.keySet())) {
			
	    	  CommandDefinition p = commandsByPosition.get(i);
			
	    	  if (p != null) {
	    		  
	    		  CommandRecord rec = cstore.findRecord(p.getName());
	    		  
	    		  if (rec != null) {
				
	    			  rec.setDisplayName(p.getDisplayName());
	    			  rec.setCommandLine(p.getCommandLine());
	    			  rec.setFilePath(p.getFilePath());
	    			  rec.setWorkDir(p.getWorkDir());
	    			  rec.setTooltip(p.getTooltip());
	    			  rec.setIconName(p.getIconName());
	    			  rec.setCommand(p.isCommand());
	    			  rec.setShortcut(p.getShortcut());
	    			  rec.setLabel(p.getLabel());
	    			  rec.setFlags(p.getFlags());
	    			  
	    			  for (CommandArgument a : p.getArgumentGroup().getArguments()) {
					
	    				// Arguments are matched by name. getOrAddArgument supplies a record for a
	    				// name the store does not yet have.
	    				ArgumentRecord tmpArg = rec.getOrAddArgument(a.getName());
					
	    				tmpArg.setValue(a.getValue());
	    				tmpArg.setCaption(a.getCaption());
	    				tmpArg.setOrder(a.getOrder());
					
	    			  }
	        
	    		  }
	                
	    	  }

	    }
	      
	      cstore.save();
	    }
	    
	    /**
	     * Save all commands
	     */
	    public void save() {
			// Returns before any disk or database access when in Tcl or batch mode.
			if (AppEnvironment.isTclOrBatch()) {
		      // Never write the user preference file when in tcl or batch mode
		      return;
		    }
		    AppEnvironment.readUserName();
		    if (FeatureFlags.isDatabaseEnabled()){
		      saveToDatabase();
		    } else {
		      // The project root directory is created first. If that fails, the message is logged
		      // and nothing is written.
		      String root = AppEnvironment.getProject().getRootPath();
		      File rootDir = new File(root);
		      if (!rootDir.exists()) {
		        boolean madeDir = rootDir.mkdirs();
		        if (!madeDir) {
		          String msg = "Failed to create directory: '" + root + "'";
		          AppEnvironment.printAndLog(msg, true, false, true);
		          return;
		        }
		      }
		      // Nothing is written unless confirmOverwrite returns true for the preferences file
		      // path.
		      if( FileUtils3.confirmOverwrite(GuiActions.getCurrentProject(),
			            "Custom Commands", CustomCommandManager.getPreferencesFile(), null) ) {
			          saveToFile(getPreferencesFile());
			      }
		      
		    }
		  }
		  
		  /**
		   * Save command properties to a file
		   *
		   * @param fileName with both path and name.
		   */
		    public void saveToFile(String fileName) {
		        // Writes VERSION=2 first and then one position=value line per command in ascending
		        // position order, for example 1=... and then 3=..., which is the layout
		        // loadFromFile reads back. A failure is only printed, and the caller gets no
		        // result.
		        FileOutputStream fos = null;
		        BufferedWriter bw = null;
		        OutputStreamWriter osWriter = null;
		        try {
		          fos = new FileOutputStream(fileName);
		          
		          osWriter = new OutputStreamWriter(fos, AppSettings.CHARSET);
		          bw = new BufferedWriter(osWriter);
		          // write the version number.
		          bw.write(VERSION_KEY + "=" + FORMAT_VERSION);
		          bw.newLine();
		          
		          for (Integer key : sortedIds(commandsByPosition.keySet())) {
		        	  
		        	  CommandDefinition commandDefinition = commandsByPosition.get(key);
		        	  
		              String value = commandDefinition.toString();
		              
		              bw.write(key + "=" + value);
		              
		              bw.newLine();
		        	  
		          }

		        } catch (IOException e) {
		          
		          String msg = "Failed to save the " +  "vivado" +
		               " user preferences file: " + e.getMessage();
		          
		          AppEnvironment.printLine(msg);
		          
		        } finally {
		          
		          // Each flush and close has its own try, so an exception from one does not skip
		          // the others.
		          if (bw != null) {
		            try {
		              bw.flush();
		            } catch (IOException e1) {
		              e1.printStackTrace();
		            }
		            try {
		              bw.close();
		            } catch (IOException e1) {
		              e1.printStackTrace();
		            }
		          }
		          if (fos != null) {
		            try {
		              fos.close();
		            } catch (IOException e1) {
		              e1.printStackTrace();
		            }
		          }
		          if (osWriter != null) {
		            try {
		              osWriter.close();
		            } catch (IOException e) {
		              e.printStackTrace();
		            }
		          }
		        }
		      }
		    
		    /**
		     * Natural Integer order gives the ascending positions used by saveToFile and
		     * saveToDatabase.
		     */
		    private Collection<Integer> sortedIds(Collection<Integer> commands) {
		    	ArrayList<Integer> list = new ArrayList<Integer>(commands);
		    	Collections.sort(list);
		    	return list;
		    }

      /**
       * Only getInstance constructs the manager, and initialize runs before load.
       */
      private CustomCommandManager() {
        initialize();
      }	
      
      /**
       * Empty hook run from the constructor before getInstance calls load.
       */
      protected void initialize() {
        
      }
	
}
