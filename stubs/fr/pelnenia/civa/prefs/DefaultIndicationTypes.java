// Stand-in for the CIVA base utilities (fr.pelnenia.civa): the default list of indication types
// offered to tag indications, with the segment type of the analysis assistant (which the tag editor
// leaves out of the types it offers).
package fr.pelnenia.civa.prefs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultIndicationTypes {

	private static final DefaultIndicationTypes INSTANCE = new DefaultIndicationTypes();

	private final List<IIndicationType> types = new ArrayList<>();

	private DefaultIndicationTypes() {
		types.add(type("None", Color.LIGHT_GRAY));
		types.add(type("Flaw", Color.RED));
		types.add(type("Geometry", Color.BLUE));
		types.add(type("GSegment", new Color(255, 160, 0)));
	}

	private static IIndicationType type(final String name, final Color color) {
		return new IIndicationType() {
			@Override
			public String getTypeName() { return name; }
			@Override
			public Color getTypeBackgroundColor() { return color; }
			@Override
			public String toString() { return name; }
		};
	}

	public static DefaultIndicationTypes getInstance() {
		return INSTANCE;
	}

	public List<IIndicationType> getIndicationTypes() {
		return Collections.unmodifiableList(types);
	}
}
