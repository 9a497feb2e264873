/*
 * Wraps a native board object held by a handle, and reads each property through boardi or projecti
 * calls on that handle. Static methods list boards, connectors and connections for a project,
 * passing a zero pointer when no ProjectManager is given. Each board also keeps a Java-side map of
 * connector pairs, which connect keeps symmetric across the boards of both components. Equality
 * and hashing go by the base board the native side reports, not by the handle, so two wrappers
 * around different handles can be equal.
 */
package ui.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.device.boardi;
import ui.data.device.board.BoardBusIf;
import ui.data.device.oracle.DeviceInfo;
import ui.project.ProjectManager;
import ui.project.projecti;

public class Board extends NativeWrapper implements SelectableObject, Self
{
	public Board(long ptr)
	{
		super(ptr);
	}

	@SuppressWarnings("unchecked")
	public static List<Board> listBoards(ProjectManager prjMgr)
	{
		List<Board> list = new ArrayList<Board>();
		// A null ProjectManager is passed on as pointer 0; the iterator is drained fully and each
		// pointer it returns gets its own Board wrapper.
		long pPartIter = projecti.ProjUtils_createBoardPartIter(prjMgr != null ? prjMgr.getPointer() : 0);
		while (boardi.BoardIter_hasNext(pPartIter))
		{
			list.add(new Board(boardi.BoardIter_next(pPartIter)));
		}
		
		return list;
	}
	
	@SuppressWarnings("unchecked")
	/**
	 * Makes the native board repository read the board files again on the next listing.
	 */
	public static void clearCache(ProjectManager prjMgr)
	{
		boardi.HBOBoard_clearCache(prjMgr != null ? prjMgr.getPointer() : 0);
	}

	public static List<Board> listLatestBoards(ProjectManager prjMgr)
	{
		List<Board> list = new ArrayList<Board>();
		// Same loop as listBoards, but over the iterator of latest-version board parts.
		long pPartIter = projecti.ProjUtils_createLatestVerBoardPartIter(prjMgr != null ? prjMgr.getPointer() : 0);
		while (boardi.BoardIter_hasNext(pPartIter))
		{
			list.add(new Board(boardi.BoardIter_next(pPartIter)));
		}
		
		return list;
	}
	
	@Override
	public ObjectType2 getObjectType()
	{
		return ObjectType.BOARD;
	}

	@Override
	public String getTypeName()
	{
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean html)
	{
		return "";
	}

	@Override
	public String getSelectableName(Object region)
	{
		return getDisplayName();
	}

	@Override
	public String getName() { return boardi.HBOBoard_getActivePartName(handle); }
	
	public String getActivePartName() { return boardi.HBOBoard_getActivePartName(handle); }
	
	public String getDisplayName() { return boardi.HBOBoard_getDisplayName(handle); }
	
	public String getBoardName() { return boardi.HBOBoard_getBoardName(handle); }
	
	public String getBoardPartName() { return boardi.HBOBoard_getBoardPartName(handle); }
	
	public String getVendor() { return boardi.HBOBoard_getVendor(handle); }
	
	public String getLibrary() { return boardi.HBOBoard_getLibrary(handle); }
	
	/**
	 * Uses the same native getter as getBoardName, so both return the same value.
	 */
	public String getBoardFullName() { return boardi.HBOBoard_getBoardName(handle); }
	
	public String getVersion() { return boardi.HBOBoard_getVersion(handle); }
	
	public String getBoardRevision() { return boardi.HBOBoard_getBoardRevision(handle); }

	@SuppressWarnings("unchecked")
	public List getCompatibleBoardRevisions()
	{
		StringList list = new StringList();
		boardi.getCompatibleBoardRevisions(handle, list.getPointer());
		return list.toList();
	}
	
	public DeviceInfo getPart() 
	{
		// Two native calls: the part string of the board is read first and then used to look up
		// the part it names.
		return new DeviceInfo(boardi.HBOBoardDataManager_getPart(handle, boardi.HBOBoard_getPartString(handle)));
	}

	public File getBoardFile() { return new File(boardi.HBOBoard_getBoardFile(handle)); }

	public String getSpecUrl() { return boardi.HBOBoard_getSpecUrl(handle); }

	public String getLongDesc() { return boardi.HBOBoard_getLongDesc(handle); }
	
	public String getBoardImage() {return boardi.HBOBoard_getBoardImage(handle); }
		
	public String getChangeLogFilename() { return boardi.HBOBoard_getChangeLogFilename(handle); }
	
	public String getRepository() { return boardi.HBOBoard_getRepository(handle); }

	public String getShortName() { return boardi.HBOBoard_getName(handle); }

	public BoardBusIf getBusByName(String busRefName)
	{
		long busIfPtr = boardi.HBOBoard_getBusIfByName(handle, busRefName);
		// A zero pointer means no bus interface has that name, and the caller gets null instead of
		// a wrapper.
		if (busIfPtr != 0)
			return new BoardBusIf(busIfPtr);
		else
			return null;
	}
	
	public BoardComponentIterator getConnectors()
	{
		BoardComponentVector boardcompVec = new BoardComponentVector(); 
		boardi.HBOBoard_getConnectorsList(handle, boardcompVec.getPointer());
		return boardcompVec.createIterator();
	}	
	
	public BoardComponentIterator getCompatibleConnectors(ProjectManager prjMgr,BoardComponent connPtr)
	{
		long pPrjMgr = prjMgr != null ? prjMgr.getPointer() : 0;
		BoardComponentVector boardcompVec = new BoardComponentVector(); 
		// connPtr is dereferenced without a check, so it must not be null; prjMgr may be null and
		// becomes pointer 0.
		projecti.ProjUtils_getAllCompatibleConnectorsList(pPrjMgr,connPtr.getPointer(),boardcompVec.getPointer());
		return boardcompVec.createIterator();
	}
	
	public static ArrayList<BoardComponent>  getLatestCompatibleConnectors(ProjectManager prjMgr, BoardComponent connPtr)
	{
		long pPrjMgr = prjMgr != null ? prjMgr.getPointer() : 0;
		BoardComponentVector boardcompVec = new BoardComponentVector(); 
		projecti.ProjUtils_getLatestCompatibleConnectorsList(pPrjMgr,connPtr.getPointer(),boardcompVec.getPointer());
		ArrayList<BoardComponent> boardComList = new ArrayList<BoardComponent>();
		// Copies the iterator into a list so callers get a collection they can size and index.
		Iterator compIt = boardcompVec.createIterator();
	
		while (compIt.hasNext()) 
		{
			BoardComponent boardComp = (BoardComponent) compIt.next(); 
			boardComList.add(boardComp);
		}
		
		return boardComList;
	}

	public static BoardConnectionPairIterator getBoardConnections(ProjectManager prjMgr)
	{
		BoardConnectionPairVector boardcompVec = new BoardConnectionPairVector();
		Board board = prjMgr != null ? prjMgr.getBoard() : null;
		// Without a project or a board on it, the native call is skipped and an empty iterator is
		// returned.
		if (board != null)
		{
			projecti.ProjUtils_getBoardConnections(prjMgr.getPointer(), board.getPointer(), boardcompVec.getPointer());
		}
		return boardcompVec.createIterator();
	}

    /**
     * Maps each connected component on this board to its partner; the partner's own board holds
     * the reverse entry.
     */
    private Map<BoardComponent, BoardComponent> connections = new HashMap<BoardComponent, BoardComponent>();

    public void connect(BoardComponent boardCompA, BoardComponent boardCompB)
    {
        if (boardCompA == null)
        {
            throw new NullPointerException("first BoardConnector cannot be null");
        }

	    // Disconnect boardCompA  if any
        BoardComponent connPtr = boardCompA.getBoard().connections.remove(boardCompA);
        if (connPtr != null)
        {
            // and remove the other side also
            connPtr.getBoard().connections.remove(connPtr);
        }

        // Disconnect boardCompB if any
        if (boardCompB != null)
        {
            // When boardCompB is null this step is skipped and connPtr still holds A's old
            // partner, so the removal below runs on an entry already gone; the call then only
            // disconnects A.
            connPtr = boardCompB.getBoard().connections.remove(boardCompB);
        }

        if (connPtr != null)
        {
            // and remove the other side too..
            connPtr.getBoard().connections.remove(connPtr);
        }

        // add new BoardComponent connection pair
        if (boardCompB != null)
        {
            boardCompA.getBoard().connections.put(boardCompA, boardCompB);
            boardCompB.getBoard().connections.put(boardCompB, boardCompA);
        }
    }
	  
    @Override
    public String toString() { return getDisplayName(); }

    @Override
    public TclAny self()
    {
    	TclAny s = new TclAny();
    	boardi.getTclAny(getPointer(), s.getPointer());
    	return s;
    }
    
	@Override
	public int hashCode()
	{
    	// Reads 26 bits of the base board value: bits 34 to 59 on the "sparc" architecture,
    	// otherwise the low 26 bits. Boards that are equal share a base board and so share this
    	// hash.
    	long baseBoard = projecti.ProjUtils_getBaseBoard(handle);
    	
    	if ("sparc".equals(System.getProperty("os.arch")))
    	{
    		return (int)((baseBoard >> 34) & 0x3FFFFFF);
    	}
    	else
    	{
    		return (int) (baseBoard & 0x3FFFFFF);
    	}
    }

    @Override
    public boolean equals(Object that)
    {
    	if (that instanceof Board)
    	{
    		// Throws IllegalStateException if either board reports a zero base board; a non-Board
    		// argument returns false before that check is reached.
    		return getBaseBoard((Board) that) == getBaseBoard(this);
    	}
    	else return false;
    }
    
    private long getBaseBoard(Board board)
    {
    	long baseBoard = projecti.ProjUtils_getBaseBoard(board.getPointer());
    	
    	if (baseBoard == 0) throw new IllegalStateException(board.getName() + " is missing a base board");
    	return baseBoard;
    }
}
