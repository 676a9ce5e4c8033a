/*
 * Marshals a scan's nominal ray paths through a Store with extension "_trajetsNominal"; marshal
 * and unmarshal pass straight to it, and setPath, resetBinaryFileNumber and loadBinaries set its
 * folder, counter and load switch.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter4;

/**
 * Stores the nominal ray paths of a scan (engine object) in a numbered binary file under path, as AdapterTrajets does.
 */
public class AdapterTrajetsNominal extends Adapter4 implements IPathSettable, IBinaryFileNumbered
{
	private static AdapterTrajetsNominal singleton = null;

	private final AdapterTrajets.Store store = new AdapterTrajets.Store("_trajetsNominal");

	public static AdapterTrajetsNominal getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterTrajetsNominal();
		return singleton;
	}

	private AdapterTrajetsNominal()
	{
	}

	@Override
	public Object unmarshal(String value)
	{
		return store.read(value);
	}

	@Override
	public String marshal(Object value)
	{
		// On success the name is binaryFile_N_trajetsNominal and N then goes up by one, e.g. 0
		// then 1; a failed write throws and leaves N unchanged.
		return store.write(value);
	}

	@Override
	public void setPath(String path)
	{
		store.path = path;
	}

	@Override
	public void resetBinaryFileNumber()
	{
		store.binaryFileNumber = 0;
	}

	@Override
	public void loadBinaries(boolean loadBinaries)
	{
		store.loadBinaries = loadBinaries;
	}
}
