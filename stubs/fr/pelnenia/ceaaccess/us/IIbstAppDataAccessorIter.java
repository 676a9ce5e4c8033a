// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): iterates over the shots of a domain.
package fr.pelnenia.ceaaccess.us;

import java.util.NoSuchElementException;

public interface IIbstAppDataAccessorIter {
	boolean hasNext() throws InterruptedException;

	IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException;
}
