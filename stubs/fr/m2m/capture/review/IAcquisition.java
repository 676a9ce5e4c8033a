// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a recorded acquisition: the hardware and the salvoes.
package fr.m2m.capture.review;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.salvo.ISalvo;

import java.util.List;

public interface IAcquisition {

	/** The device that recorded. */
	interface IHardware {
		EProductType getProductType();

		String getSerialNumber();
	}

	IHardware getHardware();

	List<ISalvo> getSalvos();
}
