// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a TFM echo profile.
package fr.m2m.capture.review.data.tfm;

import java.util.List;

public interface IEchoData {

	List<IPixelData> getPixels();
}
