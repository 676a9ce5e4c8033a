/*
 * Singleton adapter mapping a ByteBuffer to the name of a raw binary file and back. Marshalling
 * writes the buffer's bytes from index zero into the next numbered file under the configured path
 * and returns the bare file name. Unmarshalling reads the whole named file into a direct buffer.
 * The path must be set before use, and with loading switched off unmarshal yields null.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Cet adapter permet de gérer le champs ByteBuffer
 */
public class AdapterByteBuffer extends Adapter5 implements IPathSettable, IBinaryFileNumbered
{
	final private static String BYTE_BUFFER_EXT = "_bb";
	private static AdapterByteBuffer singleton = null;
	
	private boolean loadBinaries = true;
	public static AdapterByteBuffer getSingleton()
	{
		if(singleton == null)
			singleton = new AdapterByteBuffer();
		return singleton;
	}
	
	private String path = null;
	private int binaryFileNumber;

	private AdapterByteBuffer()
	{
	}

	@Override
	public ByteBuffer unmarshal(String value)
	{
		if(loadBinaries)
			return parseBinaryData(value);
		return null;
	}

	@Override
	public String marshal(ByteBuffer value)
	{
		return printBinaryData(value);
	}

	public ByteBuffer parseBinaryData(String binaryFile)
	{
		ByteBuffer result = null;
		try
		{
			binaryFile = path + "/" + binaryFile;
			File f = new File(binaryFile);
			// A missing file is not treated as an error; the field simply unmarshals to null.
			if(!f.exists())
				return result;
			FileInputStream fis = new FileInputStream(f);
			FileChannel fc = fis.getChannel();
			// The buffer is sized to the whole file, so the file length must fit in an int. It
			// uses the platform's native byte order instead of ByteBuffer's default big-endian
			// order.
			result = ByteBuffer.allocateDirect((int) fc.size());
			result.order(ByteOrder.nativeOrder());
			fc.read(result);
			// The read leaves the position at the end of the data; rewinding puts it back to zero
			// so callers start at the first byte.
			result.rewind();
			fc.close();
			fis.close();
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
		return result;
	}

	public String printBinaryData(ByteBuffer bb)
	{
		String binaryFile = "binaryFile_" + binaryFileNumber + BYTE_BUFFER_EXT;
		try
		{
			File f = new File(path + "/" + binaryFile);
			f.createNewFile();
			if(f.exists())
			{
				FileOutputStream fis = new FileOutputStream(f);
				FileChannel fc = fis.getChannel();
				// Rewinding makes the write cover the buffer from index zero up to its limit,
				// whatever position the caller left it at.
				bb.rewind();
				fc.write(bb);
				fc.close();
				fis.close();
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException();
		}
		// The counter advances once for every call that does not throw, e.g. from binaryFile_0_bb
		// to binaryFile_1_bb.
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
