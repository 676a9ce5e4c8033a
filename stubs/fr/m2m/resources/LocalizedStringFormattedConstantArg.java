// Stand-in for the i18n library (fr.m2m.resources): text of a bundle key whose {0}, {1}... are replaced by
// the given arguments (an ILocalizedString argument is read when the text is).
package fr.m2m.resources;

public class LocalizedStringFormattedConstantArg implements ILocalizedString {

	private final LocalizedString pattern;
	private final Object[] args;

	public LocalizedStringFormattedConstantArg(IResourceBundle bundle, IResourceBundleKey key, Object... args) {
		this.pattern = new LocalizedString(bundle, key);
		this.args = args;
	}

	@Override
	public String getValue() {
		String text = pattern.getValue();
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i] instanceof ILocalizedString ? ((ILocalizedString) args[i]).getValue() : args[i];
				text = text.replace("{" + i + "}", String.valueOf(arg));
			}
		}
		return text;
	}

	@Override
	public String toString() {
		return getValue();
	}
}
