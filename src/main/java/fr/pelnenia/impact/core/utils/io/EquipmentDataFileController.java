package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Collections;

/**
 * Base of the controllers of equipment libraries (scanner, probe, specimen, wedge, material): one
 * XML file per item. Equipment is not tied to the licence.
 */
public abstract class EquipmentDataFileController extends AImpactDataFileController {

	public static final String EXTENSION = ".xml";

	private final String iconName;

	protected EquipmentDataFileController(String iconName) {
		super(EXTENSION, Collections.<String>emptyList());
		this.iconName = iconName;
	}

	@Override
	public boolean isValid(File file) {
		return super.isValid(file) && file.isFile();
	}

	@Override
	public String getIconName(File file) {
		return iconName;
	}
}
