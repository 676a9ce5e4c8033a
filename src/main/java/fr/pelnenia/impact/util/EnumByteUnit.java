/*
 * Formats a byte count in a decimal unit with its localized label. The one-argument
 * translateByteSize takes the integer base-10 logarithm of the size, and getEnumFrom turns it into
 * a unit. The two-argument form divides by ten to that unit's exponent, formats the quotient and
 * appends a space and the unit's bundle text.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.text.DecimalFormat;

public enum EnumByteUnit implements IResourceBundleKey {
	Byte(0, LocalizedResources.General.Units.LBL_BYTE),
	KByte(3, LocalizedResources.General.Units.LBL_KBYTE),
	MByte(6, LocalizedResources.General.Units.LBL_MBYTE),
	GByte(9, LocalizedResources.General.Units.LBL_GBYTE),
	TByte(12, LocalizedResources.General.Units.LBL_TBYTE);

	/**
	 * Decimal exponent of the unit, so units step by powers of 1000, not 1024.
	 */
	private final int value;
	private final IResourceBundleKey key;

	@Override
	public String getKey() {
		return key.getKey();
	}

	public int getValue() {
		return value;
	}

	EnumByteUnit(final int value, final IResourceBundleKey key) {
		this.value = value;
		this.key = key;
	}

	public static EnumByteUnit getEnumFrom(int value) {
		// Each three exponent digits step one unit, and anything past the last unit stays on
		// TByte: exponent 7 gives 7/3 = 2, MByte; exponent 16 gives 5, clamped to 4.
		return values()[Math.min(value / 3, values().length - 1)];
	}

	private static DecimalFormat byteSizeFormatter = GekkoUtil.getApplication()
			.getLangManager().createLocalizedDecimalFormat("# ###");
	static {
		byteSizeFormatter.setGroupingUsed(true);
		byteSizeFormatter.setGroupingSize(3);
		byteSizeFormatter.setMaximumFractionDigits(1);
	}

	public static ILocalizedString translateByteSize(long sizeInByte,
			EnumByteUnit unit) {
		double factor = Math.pow(10.0, unit.getValue());
		return new LocalizedStringConcat(new ILocalizedString[] { new LocalizedStringConstant(
				byteSizeFormatter.format(sizeInByte / factor) + " "),
				new LocalizedString(ResourceService.getDefault().getBundle(),
						unit) });
	}

	public static ILocalizedString translateByteSize(long sizeInByte) {
		// Sizes below 1 have an infinite or NaN logarithm, so they fall back to exponent 0 and
		// Byte. For example, 1,500,000 gives log10 6.18, exponent 6, MByte and quotient 1.5.
		return translateByteSize(sizeInByte, getEnumFrom(sizeInByte >= 1 ? (int)Math
				.log10(sizeInByte) : 0));
	}
}
