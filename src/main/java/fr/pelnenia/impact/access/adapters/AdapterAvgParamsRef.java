/*
 * Singleton adapter that converts an average-parameters reference object to and from the name of a
 * binary file in a shared directory. Marshalling saves the object under the next numbered file
 * name and returns that name. Unmarshalling loads the named file, unless binary loading has been
 * switched off. setPath must be called before either direction is used, and resetBinaryFileNumber
 * restarts the numbering.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.uimodel.Adapter7;

import java.io.File;

public class AdapterAvgParamsRef extends Adapter7 implements IPathSettable, IBinaryFileNumbered
{
	final private static String EXT = "_avgParamsRef";
	private static AdapterAvgParamsRef singleton = null;
	
	/**
	 * When false, unmarshal returns null and nothing is read from disk.
	 */
	private boolean loadBinaries = true;
	public static AdapterAvgParamsRef getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterAvgParamsRef();
		return singleton;
	}
	
	private String path = null;
	private int binaryFileNumber;

	private AdapterAvgParamsRef()
	{
	}

	@Override
	public Object unmarshal(String value)
	{
		if(loadBinaries)
			return parseData(value);
		return null;
	}

	@Override
	public String marshal(Object value)
	{
		return printData(value);
	}

	public Object parseData(String filename)
	{
		NativeAvgParamsRef result = null;
		try
		{
			filename = path + File.separator + filename;
			result = new NativeAvgParamsRef();
			result.load(filename);
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
		return result;
	}

	public String printData(Object obj)
	{
		NativeAvgParamsRef result = (NativeAvgParamsRef)obj;
		// With binaryFileNumber at 2 the name is binaryFile_2_avgParamsRef. Only the bare name is
		// returned, so reading it back needs the same path to be set.
		String binaryFile = "binaryFile_" + binaryFileNumber + EXT;
		String filename = path + File.separator + binaryFile;
		if(!result.save(filename))
			throw new RuntimeException();
		// The counter advances only after a successful save, because a failed save throws first.
		binaryFileNumber += 1;
		return binaryFile;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void resetBinaryFileNumber()
	{
		binaryFileNumber = 0;
	}

	public void loadBinaries(boolean loadBinaries)
	{
		this.loadBinaries  = loadBinaries;
	}
}
