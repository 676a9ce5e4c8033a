/*
 * Marshals a scan's UT ray model through a Store with extension "_raysUTModel", which saves the
 * object as a numbered file in the setPath folder and keeps only its name in the marshalled value.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter3;

/**
 * Stores the UT ray model of a scan (engine object) in a numbered binary file under path, as AdapterTrajets does.
 */
public class AdapterRaysUTModel extends Adapter3 implements IPathSettable, IBinaryFileNumbered
{
	private static AdapterRaysUTModel singleton = null;

	private final AdapterTrajets.Store store = new AdapterTrajets.Store("_raysUTModel");

	public static AdapterRaysUTModel getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterRaysUTModel();
		return singleton;
	}

	private AdapterRaysUTModel()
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
		// A value that is not Serializable gives null and uses up no file number.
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
		// When false, unmarshal returns null without touching the files.
		store.loadBinaries = loadBinaries;
	}
}
