// Stand-in for the i18n library (fr.m2m.resources): texts joined end to end.
package fr.m2m.resources;

public class LocalizedStringConcat implements ILocalizedString {

	private final ILocalizedString[] parts;

	public LocalizedStringConcat(ILocalizedString... parts) {
		this.parts = parts;
	}

	@Override
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (ILocalizedString part : parts) {
				if (part != null) {
					sb.append(part.getValue());
				}
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getValue();
	}
}
