package fr.pelnenia.impact.core.utils.io;

/**
 * Controller of the characteristics files as the home library tree shows them; it is the instance
 * CharacteristicsDataFileController.getSingleton() gives.
 */
public class CharacteristicsFileController extends CharacteristicsDataFileController {

	CharacteristicsFileController() {
	}
}
