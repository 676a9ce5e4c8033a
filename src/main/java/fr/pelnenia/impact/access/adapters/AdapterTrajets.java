package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter1;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores the ray paths of a scan (engine object) in a numbered binary file under path; only that
 * file name goes into the marshalled value. Engine objects that cannot be written (handles of the
 * engine, rebuilt by the engine when the model is loaded) are not stored: the value marshals to
 * null and unmarshals to null.
 */
public class AdapterTrajets extends Adapter1 implements IPathSettable, IBinaryFileNumbered
{
	private static AdapterTrajets singleton = null;

	private final Store store = new Store("_trajets");

	public static AdapterTrajets getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterTrajets();
		return singleton;
	}

	private AdapterTrajets()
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

	/**
	 * Numbered binary files of one kind (file name "binaryFile_N" + extension) in the folder set by
	 * setPath. Binaries are read only when loadBinaries is on.
	 */
	static final class Store
	{
		private final String extension;
		String path;
		int binaryFileNumber;
		boolean loadBinaries = true;

		Store(String extension)
		{
			this.extension = extension;
		}

		Object read(String fileName)
		{
			if(!loadBinaries || fileName == null || fileName.isEmpty())
				return null;
			File file = new File(path, fileName);
			if(!file.exists())
				return null;
			try(ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))))
			{
				return in.readObject();
			}
			catch(IOException | ClassNotFoundException e)
			{
				throw new RuntimeException("Cannot read " + file, e);
			}
		}

		String write(Object value)
		{
			if(!(value instanceof Serializable))
				return null;
			String binaryFile = "binaryFile_" + binaryFileNumber + extension;
			File file = new File(path, binaryFile);
			try(ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file))))
			{
				out.writeObject(value);
			}
			catch(IOException e)
			{
				throw new RuntimeException("Cannot write " + file, e);
			}
			// The counter advances only after a successful save.
			binaryFileNumber += 1;
			return binaryFile;
		}
	}
}
