// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.ext): model extensions kept by type.
package fr.pelnenia.ceaaccess.ext;

import java.util.HashMap;
import java.util.Map;

public class MapModelExtensionProvider implements IModelExtensionProvider {
	private final Map<Class<?>, Object> extensions = new HashMap<>();

	public MapModelExtensionProvider() {
	}

	public <T> void addModelExtension(Class<T> type, T extension) {
		extensions.put(type, extension);
	}
}
