/*
 * Singleton adapter mapping a Reglages settings object to the name of a saved settings set and
 * back. Marshalling saves the object under the next numbered name in the configured path and
 * returns that name. Unmarshalling first checks that a companion file with the suffix _laws
 * exists. It then loads the set through ImpAPIReglageUS and wraps it in a new Reglages. With
 * loading switched off, unmarshal returns null.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.modelereglage.modelereglageextend.ImpAPIReglageUS;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;

public class AdapterReglages extends Adapter6 implements IPathSettable, IBinaryFileNumbered
{
	final private static String REGLAGES_EXT = "_reg";
	private static AdapterReglages singleton = null;
	
	private boolean loadBinaries = true;
	public static AdapterReglages getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterReglages();
		return singleton;
	}
	
	private String path = null;
	private int binaryFileNumber;

	private AdapterReglages()
	{
	}

	@Override
	public Object unmarshal(String value)
	{
		if(loadBinaries)
			return parseReglagesData(value);
		return null;
	}

	@Override
	public String marshal(Object value)
	{
		return printReglagesData(value);
	}

	public Object parseReglagesData(String reglagesFolder)
	{
		Reglages result = null;
		try
		{
			reglagesFolder = path + "/" + reglagesFolder;
			// Only the _laws companion file is checked up front; if it is absent, a
			// HALFileAccessException carrying that file is raised.
			File f = new File(reglagesFolder + "_laws");
			if(!f.exists())
				throw new HALFileAccessException(f);
			ImpAPIReglageUS apiReglage = new ImpAPIReglageUS();
			apiReglage.load(reglagesFolder);
			result = new Reglages(apiReglage);
		}
		catch(HALFileAccessException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
		return result;
	}

	public String printReglagesData(Object bb)
	{
		Reglages reg = ((Reglages)bb);
		String binaryFile = "binaryFile_" + binaryFileNumber + REGLAGES_EXT;
		try
		{
			// The save target is the configured path joined with a name such as binaryFile_0_reg.
			// Loading later joins the same path with the returned name.
			reg.save(path + "/" + binaryFile);
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
		binaryFileNumber += 1 ;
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
