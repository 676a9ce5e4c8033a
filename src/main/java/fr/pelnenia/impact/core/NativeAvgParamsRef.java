package fr.pelnenia.impact.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reference parameters of the AVG (DGS) amplitude calibration, held by the UT engine as an opaque block.
 * It is stored beside the model in a binary file (see AdapterAvgParamsRef).
 */
public class NativeAvgParamsRef
{
	private byte[] data= new byte[0];

	public NativeAvgParamsRef()
	{
	}

	/** Reads the block from the file; a missing or unreadable file leaves it empty. */
	public boolean load(String filename)
	{
		try
		{
			data= Files.readAllBytes(new File(filename).toPath());
			return true;
		}
		catch(IOException e)
		{
			data= new byte[0];
			return false;
		}
	}

	/** Writes the block to the file; false when it cannot be written. */
	public boolean save(String filename)
	{
		try
		{
			Files.write(new File(filename).toPath(), data);
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
}
