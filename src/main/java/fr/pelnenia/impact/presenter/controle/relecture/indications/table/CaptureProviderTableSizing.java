/*
 * Stores a pixel width for each column id and, the first time a column is asked for, derives a
 * default width from its label. It also keeps a separate map of maximum widths, which callers
 * should check with hasSizeMax before reading, because getSizeMax unboxes null for an unknown id.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import java.util.HashMap;

public class CaptureProviderTableSizing implements ICaptureProviderTableSizing
{
	private final HashMap<String,Integer> sizeColumns = new HashMap<>();

	private final HashMap<String,Integer> sizeMaxColumns = new HashMap<>();

	@Override
	public void setSizeMax(String id,int value)
	{
		sizeMaxColumns.put(id,value);
	}

	@Override
	public int getSizeMax(String id)
	{
		return sizeMaxColumns.get(id);
	}

	@Override
	public boolean hasSizeMax(String id)
	{
		return sizeMaxColumns.containsKey(id);
	}

	@Override
	public int getSizeColumn(String id,String label)
	{
		if (sizeColumns.containsKey(id))
		{
			return sizeColumns.get(id);
		}
		else
		{
			// Width estimated from the label length plus a margin
			final int taille = (label.length() * 9 + 24);
			// A 10-character label gives 10 * 9 + 24 = 114. That value is cached, so later calls
			// for the same id return 114 whatever label they pass, until setSizeColumn replaces
			// it.
			sizeColumns.put(id,taille);
			return taille;
		}
	}

	@Override
	public void setSizeColumn(String id,int value)
	{
			if (sizeColumns.containsKey(id))
		{
			sizeColumns.remove(id);
		}
		sizeColumns.put(id,value);
	}
}
