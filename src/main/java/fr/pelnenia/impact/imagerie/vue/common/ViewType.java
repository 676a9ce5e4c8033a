package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * The views the program builds, each with the scan it shows.
 * Names: BScan = shot/time image, BScanVrai = true-geometry image, BalMec = mechanical scan,
 * IncMec = mechanical increment, BalElec = electronic scan, Tir = shot, Tps = time, Cumul = summed over the gates.
 */
public enum ViewType implements IViewType {
	Empty(EnumScanType.UNDEFINED),
	AScan(EnumScanType.A_SCAN),
	AScanVoie(EnumScanType.A_SCAN),
	FFTScan(EnumScanType.FFT_SCAN),
	BScan_BalElec_Temps(EnumScanType.B_SCAN),
	BScan_Tir_Temps(EnumScanType.B_SCAN),
	BScan_VoieElem_Temps(EnumScanType.B_SCAN),
	BScanBalMecTps(EnumScanType.B_SCAN_MECA),
	BScanIncMecTps(EnumScanType.B_SCAN_INC),
	BScanVrai_BalElec_Temps(EnumScanType.S_SCAN),
	BScanVrai_Tir_Temps(EnumScanType.S_SCAN),
	DScanBalMecTps(EnumScanType.D_SCAN),
	DScanBalMecTpsCumul(EnumScanType.D_SCAN_CUMUL),
	FTPScan2D(EnumScanType.FTP_SCAN),
	CScanBalMecBalElecRelecture(EnumScanType.C_SCAN),
	CScanBalMecNumTir(EnumScanType.C_SCAN),
	CScanBalMecNumTirProfile(EnumScanType.C_SCAN_PROFILE),
	CScanIncMecBalMec(EnumScanType.C_SCAN),
	CScanIncMecBalMecCumul(EnumScanType.C_SCAN_CUMUL),
	CScanIncMecBalMecF(EnumScanType.C_SCAN_TIR_FIXE),
	CScanIncMecBalMecProfile(EnumScanType.C_SCAN_PROFILE),
	FrameScan(EnumScanType.C_SCAN),
	EchoProfil(EnumScanType.ECHO_PROFILE),
	EchoHTirs(EnumScanType.ECHO_H),
	EchoVTirs(EnumScanType.ECHO_V),
	EchoPeak(EnumScanType.ECHO_H),
	EchoVoies(EnumScanType.ECHO_H),
	EchoShot(EnumScanType.ECHO_H),
	EchoScan(EnumScanType.ECHO_H),
	TopView(EnumScanType.TOP_VIEW),
	TopViewCyl(EnumScanType.TOP_VIEW),
	BScan3DShader(EnumScanType.VIEW_3_D),
	FTPScan3DShader(EnumScanType.VIEW_3_D);

	private final EnumScanType scanType;

	ViewType(EnumScanType scanType) {
		this.scanType = scanType;
	}

	@Override
	public EnumScanType getScanType() {
		return scanType;
	}

	@Override
	public ViewType toViewType() {
		return this;
	}

	/**
	 * Type of the visualisation library: the 3D view, a view summed over the gates, another
	 * image with two data axes, or null for the curves (A-scan, FFT, echodynamics) and the empty view.
	 */
	@Override
	public EIbstTypeView toCivaType() {
		switch (this) {
		case BScan3DShader:
		case FTPScan3DShader:
			return EIbstTypeView.View3D;
		case DScanBalMecTpsCumul:
		case CScanIncMecBalMecCumul:
			return EIbstTypeView.BalMecTpsScanAllF;
		case Empty:
		case AScan:
		case AScanVoie:
		case FFTScan:
		case EchoHTirs:
		case EchoVTirs:
		case EchoPeak:
		case EchoVoies:
		case EchoShot:
		case EchoScan:
			return null;
		default:
			return EIbstTypeView.BalMecTpsScan;
		}
	}

	/**
	 * The view showing a scan of a salvo: FTP and ATFM salvos give their own images, a mapping
	 * (two-axis) inspection gives the increment views. The callers
	 * then refine the type by the kind of scanning (electronic, compound, imported laws).
	 */
	public static ViewType getViewType(EnumScanType scanType, Impact impact, Rafale rafale) {
		if (scanType == null) {
			return Empty;
		}
		boolean tfm = rafale != null && (ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale));
		boolean carto = impact != null && rafale != null && ImpactTools.isCarto(impact, rafale);
		switch (scanType) {
		case A_SCAN:
			return AScan;
		case B_SCAN:
			return BScan_Tir_Temps;
		case E_SCAN:
		case S_SCAN:
			return tfm ? FTPScan2D : BScanVrai_Tir_Temps;
		case FTP_SCAN:
			return FTPScan2D;
		case B_SCAN_INC:
			return BScanIncMecTps;
		case B_SCAN_MECA:
			return BScanBalMecTps;
		case C_SCAN:
			return carto ? CScanIncMecBalMec : CScanBalMecNumTir;
		case C_SCAN_CUMUL:
			return CScanIncMecBalMecCumul;
		case C_SCAN_PROFILE:
			return carto ? CScanIncMecBalMecProfile : CScanBalMecNumTirProfile;
		case C_SCAN_TIR_FIXE:
			return CScanIncMecBalMecF;
		case D_SCAN:
			return DScanBalMecTps;
		case D_SCAN_CUMUL:
			return DScanBalMecTpsCumul;
		case TOP_VIEW:
			return TopView;
		case ECHO_H:
			return EchoHTirs;
		case ECHO_V:
			return EchoVTirs;
		case ECHO_PROFILE:
			return EchoProfil;
		case FFT_SCAN:
			return FFTScan;
		case VIEW_3_D:
			return tfm ? FTPScan3DShader : BScan3DShader;
		default:
			return Empty;
		}
	}
}
