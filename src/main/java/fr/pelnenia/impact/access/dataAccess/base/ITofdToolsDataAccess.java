package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

/**
 * TOFD data access whose signals can be straightened on the lateral wave (or the back wall): the
 * echo found in a window of each shot is moved to the time it has in a reference shot.
 */
public interface ITofdToolsDataAccess extends IDataAccess {

	/**
	 * @param frameId frame of the reference shot
	 * @param shotIndex reference shot
	 * @param start start of the detection window
	 * @param end end of the detection window
	 * @param gain soft gain of the salvo, a linear factor (1: 0 dB)
	 */
	void setTofdToolsGate(int frameId, int shotIndex, float start, float end, EnumModeDetection detection,
			float thresholdLevel, EnumThresholdType thresholdType, EnumTofdStraighteningType type, float gain);

	void resetTofdToolsGate();
}
