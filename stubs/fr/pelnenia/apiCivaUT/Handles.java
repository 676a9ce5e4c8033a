// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): handles of the engine objects (the real engine
// returns native pointers; here a non-zero number per object built). Used by the classes of this package only.
package fr.pelnenia.apiCivaUT;

import java.util.concurrent.atomic.AtomicLong;

final class Handles {
	private static final AtomicLong next = new AtomicLong(1);

	private Handles() {
	}

	static long register(Object engineObjectSource) {
		return next.getAndIncrement();
	}

	static void release(long handle) {
	}
}
