/*
 * Maps hardware platform and multiplexer pairs to product types, and lists the simulated systems
 * the application can emulate. convert treats each platform and its emulated variant alike and
 * throws a RuntimeException for any pair it does not support. EnumMuxSimul gives each simulated
 * system a localized label key, a hardware-id resource path and the emulated platform and mux it
 * stands for; getFromPlatform reverses that pairing, and build chooses which constants to offer.
 * Each enum constant is a single shared instance, so a flag changed through setActive is seen by
 * every caller.
 */
package m2m.capture;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.resources.LocalizedResources.Specific;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IResourceBundleKey;

import java.util.HashSet;
import java.util.Set;

public final class PlatformTools {

	/**
	 * The class holds only static members, and the private constructor stops anyone from creating
	 * an instance.
	 */
	private PlatformTools() {
	}

	/**
	 * Switches first on the platform and then on the mux; an unmatched mux or platform throws the
	 * same "Invalid platform !" error. For example, SALAMANDER_EMU with MUX_32x128 returns
	 * GEKKO_32x128, while GEKKO with MUX_32x128 throws.
	 */
	public static EProductType convert(final EnumPlatform platform,
			final EnumMuxUS muxUS) {
		switch (platform) {
		case GEKKO:
		case GEKKO_EMU:
			switch (muxUS) {
			case MUX_64x64:
				return EProductType.GEKKO_64x64;
			default:
				throw new RuntimeException("Invalid platform !");
			}
		// Salamander platforms resolve to the GEKKO_* product types for their three supported mux
		// layouts.
		case SALAMANDER:
		case SALAMANDER_EMU:
			switch (muxUS) {
			case MUX_64x64:
				return EProductType.GEKKO_64x64;
			case MUX_32x128:
				return EProductType.GEKKO_32x128;
			case MUX_64x128:
				return EProductType.GEKKO_64x128;
			default:
				throw new RuntimeException("Invalid platform !");
			}
		case MANTIS:
		case MANTIS_EMU:
			switch (muxUS) {
			case MUX_16x64:
				return EProductType.MANTIS_16x64;
			default:
				throw new RuntimeException("Invalid platform !");
			}
		case PANTHER:
		case PANTHER_EMU:
		// PC_NO_EMU is grouped with the Panther platforms and accepts the same eight mux layouts.
		case PC_NO_EMU:
			switch (muxUS) {
			case MUX_64x64:
				return EProductType.PANTHER_64x64;
			case MUX_32x128:
				return EProductType.PANTHER_32x128;
			case MUX_64x128:
				return EProductType.PANTHER_64x128;
			case MUX_16x64:
				return EProductType.PANTHER_16x64;
			case MUX_64x256:
				return EProductType.PANTHER_64x256;
			case MUX_128x256:
				return EProductType.PANTHER_128x256;
			case MUX_128x128:
				return EProductType.PANTHER_128x128;
			case MUX_256x256:
				return EProductType.PANTHER_256x256;
			default:
				throw new RuntimeException("Invalid platform !");
			}
		default:
			throw new RuntimeException("Invalid platform !");
		}
	}

	/**
	 * Each constant is built from a label key, a hardware-id resource path, an emulated platform,
	 * a mux, and a commonPlatform flag, in that order. Every constant uses an *_EMU platform, so
	 * lookups with a non-emulated platform never match.
	 */
	public enum EnumMuxSimul implements IActivable, ILicenseInfo,
			IResourceBundleKey {
		/**
		 * The final argument is commonPlatform. Four of the twelve constants pass false
		 * (GEKKO_64x64, PANTHER_64x256, PANTHER_128x256 and PANTHER_256x256), so build lists them
		 * only when it is asked for all platforms.
		 */
		GEKKO_64x64(
				Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_C_64_64,
				"raw/hwid_Gekko_RevC_64x64.raw", EnumPlatform.GEKKO_EMU,
				EnumMuxUS.MUX_64x64,false),
		SALAMANDER_32x128(
				Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_32_128,
				"raw/hwid_Salamander_RevD_32x128.raw",
				EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_32x128,true),
		SALAMANDER_64x128(
				Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_64_128,
				"raw/hwid_Salamander_RevD_64x128.raw",
				EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128,true),
		SALAMANDER_64x64(
				Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_64_64,
				"raw/hwid_Salamander_RevD_64x64.raw",
				EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x64,true),
		MANTIS_16x64(
				Specific.Home.InfoSystem.ProductName.LBL_MANTIS_16_64,
				"raw/hwid_Mantis_RevC_16x64.raw", EnumPlatform.MANTIS_EMU,
				EnumMuxUS.MUX_16x64,true),
		PANTHER_32x128(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_32_128,
				"raw/hwid_Desktop_RevA_32x128.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_32x128,true),
		PANTHER_64x128(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_128,
				"raw/hwid_Desktop_RevA_64x128.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_64x128,true),
		PANTHER_64x256(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_256,
				"raw/hwid_Desktop_RevA_64x256.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_64x256,false),
		PANTHER_128x256(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_128_256,
				"raw/hwid_Desktop_RevA_128x256.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_128x256,false),
		PANTHER_64x64(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_64,
				"raw/hwid_Desktop_RevA_64x64.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_64x64,true),
		PANTHER_128x128(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_128_128,
				"raw/hwid_Desktop_RevA_128x128.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_128x128,true),
		PANTHER_256x256(
				Specific.Home.InfoSystem.ProductName.LBL_PANTHER_256_256,
				"raw/hwid_Desktop_RevA_256x256.raw", EnumPlatform.PANTHER_EMU,
				EnumMuxUS.MUX_256x256,false);

		private IResourceBundleKey key;
		/**
		 * Starts as true for every constant and can be changed through setActive. Because the
		 * constant is shared, the change lasts for the life of the process.
		 */
		private boolean active = true;
		private String hwIdRaw;
		private EnumPlatform enumPlatform;
		private EnumMuxUS enumMuxUS;
		private boolean commonPlatform;

		private EnumMuxSimul(IResourceBundleKey key, String hwIdRaw,EnumPlatform enumPlatform, EnumMuxUS enumMuxUS,boolean commonPlatform) {
			this.key = key;
			this.hwIdRaw = hwIdRaw;
			this.enumPlatform = enumPlatform;
			this.enumMuxUS = enumMuxUS;
			this.commonPlatform = commonPlatform;
		}

		private boolean isCommonPlatform() {
			return commonPlatform;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * No constant is ever licence-restricted.
		 */
		@Override
		public boolean isLicenseAvailable() {
			return true;
		}

		/**
		 * Returns the string of the stored resource key, not the name of the constant.
		 */
		@Override
		public String getKey() {
			return key.getKey();
		}

		public String getHwIdRaw() {
			return hwIdRaw;
		}

		public EnumPlatform getEnumPlatform() {
			return enumPlatform;
		}

		public EnumMuxUS getEnumMuxUS() {
			return enumMuxUS;
		}

		/**
		 * Scans the constants in declaration order and returns the first one that matches both
		 * platform and mux; no pair appears twice in the table. For example, (GEKKO_EMU,
		 * MUX_64x64) returns GEKKO_64x64, while (GEKKO, MUX_64x64) or any PC_NO_EMU pair throws
		 * "Simulation System not found".
		 */
		public static EnumMuxSimul getFromPlatform(EnumPlatform enumPlatform,
				EnumMuxUS enumMuxUS) {
			for (EnumMuxSimul elem : values()) {
				if (elem.getEnumPlatform() == enumPlatform
						&& elem.getEnumMuxUS() == enumMuxUS) {
					return elem;
				}
			}
			throw new RuntimeException("Simulation System not found");
		}

		/**
		 * true returns all twelve constants and false returns the eight common ones. The result is
		 * a HashSet, so it does not keep declaration order.
		 */
		public static Set<EnumMuxSimul> build(boolean showAllPlatform) {
			Set<EnumMuxSimul> list = new HashSet<EnumMuxSimul>();
			for (EnumMuxSimul emw : EnumMuxSimul.values()) {
				if (showAllPlatform == true) {
					list.add(emw);
				} else if (emw.isCommonPlatform() == true) {
					list.add(emw);
				}
			}
			return list;
		}
	}
}
