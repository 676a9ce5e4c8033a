package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * Tools of the 2D views: dimensions of the axes of each view type, units and colours of the axes,
 * gates having a palette, decimal formats, the palette-shown node of the selected view of a mode,
 * and the plain image algorithms the views draw their data with.
 */
public final class ImpactView2DTools {

	/** Number of gates of a salvo that carry data (and so a palette); gate 29+ are FTP/ATFM images, 32 the digitization gate. */
	private static final int GATE_COUNT_MAX = 4;
	private static final Map<ModelMode, APresenter.SelectedViewNode> SELECTED_VIEW_PALETTE_SHOWED_NODES = new EnumMap<>(ModelMode.class);

	private ImpactView2DTools() {
	}

	/** Horizontal dimension of a view type (null for the types without one: 3D, empty). */
	public static EnumDimension getXDim(ViewType viewType) {
		if (viewType == null) {
			return null;
		}
		switch (viewType) {
		case AScan:
		case AScanVoie:
		case EchoVTirs:
			return EnumDimension.Soundpath;
		case FFTScan:
			return EnumDimension.Frequency;
		case BScan_BalElec_Temps:
		case BScan_Tir_Temps:
		case EchoProfil:
		case EchoHTirs:
		case EchoPeak:
		case EchoShot:
			return EnumDimension.Shot;
		case BScan_VoieElem_Temps:
		case EchoVoies:
			return EnumDimension.Channel;
		case BScanBalMecTps:
		case DScanBalMecTps:
		case DScanBalMecTpsCumul:
		case CScanBalMecBalElecRelecture:
		case CScanBalMecNumTir:
		case CScanBalMecNumTirProfile:
		case CScanIncMecBalMec:
		case CScanIncMecBalMecCumul:
		case CScanIncMecBalMecF:
		case CScanIncMecBalMecProfile:
		case FrameScan:
		case EchoScan:
		case TopView:
		case TopViewCyl:
			return EnumDimension.Scan;
		case BScanIncMecTps:
			return EnumDimension.Increment;
		case BScanVrai_BalElec_Temps:
		case BScanVrai_Tir_Temps:
		case FTPScan2D:
			return EnumDimension.Distance;
		default:
			return null;
		}
	}

	/** Vertical dimension of a view type (null for the types without one: 3D, empty). */
	public static EnumDimension getYDim(ViewType viewType) {
		if (viewType == null) {
			return null;
		}
		switch (viewType) {
		case AScan:
		case AScanVoie:
		case FFTScan:
		case EchoHTirs:
		case EchoVTirs:
		case EchoPeak:
		case EchoVoies:
		case EchoShot:
		case EchoScan:
			return EnumDimension.Amplitude;
		case BScan_BalElec_Temps:
		case BScan_Tir_Temps:
		case BScan_VoieElem_Temps:
		case BScanBalMecTps:
		case DScanBalMecTps:
		case BScanIncMecTps:
			return EnumDimension.Soundpath;
		case EchoProfil: // the profile zone's depths (mm), as its depth cursors and the image's
		case DScanBalMecTpsCumul:
		case BScanVrai_BalElec_Temps:
		case BScanVrai_Tir_Temps:
		case FTPScan2D:
			return EnumDimension.Depth;
		case CScanBalMecBalElecRelecture:
		case CScanBalMecNumTir:
		case CScanBalMecNumTirProfile:
		case FrameScan:
			return EnumDimension.Shot;
		case CScanIncMecBalMec:
		case CScanIncMecBalMecCumul:
		case CScanIncMecBalMecF:
		case CScanIncMecBalMecProfile:
			return EnumDimension.Increment;
		case TopView:
		case TopViewCyl:
			return EnumDimension.Distance;
		default:
			return null;
		}
	}

	/** Curves (A-scan, FFT, echodynamics) rather than images. */
	public static boolean isCurveScan(ViewType viewType) {
		return viewType == ViewType.AScan || viewType == ViewType.AScanVoie || isFFT(viewType) || isEchodyn(viewType);
	}

	/** Echodynamic curves. */
	public static boolean isEchodyn(ViewType viewType) {
		return viewType == ViewType.EchoHTirs || viewType == ViewType.EchoVTirs || viewType == ViewType.EchoPeak || viewType == ViewType.EchoVoies
				|| viewType == ViewType.EchoShot || viewType == ViewType.EchoScan || viewType == ViewType.EchoProfil;
	}

	public static boolean isFFT(ViewType viewType) {
		return viewType == ViewType.FFTScan;
	}

	/** Unit of the cursors of a dimension for the salvo and gate (null without cursor manager or dimension). */
	public static IRONode<IUnit> getUnitNode(int salvoId, int gateId, EnumDimension dim, CursorGrObjNodeManager cursorNodeManager) {
		if (dim == null || cursorNodeManager == null) {
			return NodeFactory.getInstance().createExternalNode(IUnit.class);
		}
		switch (dim) {
		case Scan:
			return cursorNodeManager.getScanningUnitNode(salvoId, gateId);
		case Increment:
			return cursorNodeManager.getIncrementUnitNode(salvoId, gateId);
		case Shot:
			return cursorNodeManager.getShotUnitNode(salvoId, gateId);
		case ShotAngle:
			return cursorNodeManager.getShotAngleUnitNode(salvoId, gateId);
		case Soundpath:
			return cursorNodeManager.getSoundpathUnitNode(salvoId, gateId);
		case Depth:
			return cursorNodeManager.getDepthUnitNode(salvoId, gateId);
		case Distance:
			return cursorNodeManager.getDistanceUnitNode(salvoId, gateId);
		case Amplitude:
			return cursorNodeManager.getAmpUnitNode(salvoId, gateId);
		case Channel:
			return cursorNodeManager.getChannelUnitNode(salvoId, gateId);
		case Frequency:
			return cursorNodeManager.getFrequencyUnitNode(salvoId, gateId);
		default:
			return NodeFactory.getInstance().createExternalNode(IUnit.class);
		}
	}

	/** Colour of the axis of a dimension: scanning and increment axes have theirs, the others the foreground colour. */
	public static IRONode<Color> buildColorNode(int salvoId, int gateId, EnumDimension dim, CursorGrObjNodeManager cursorNodeManager) {
		Color color = Color.WHITE;
		if (dim == EnumDimension.Scan) {
			color = UiColorFactory.General.View.Scale.SCANNING;
		} else if (dim == EnumDimension.Increment) {
			color = UiColorFactory.General.View.Scale.INCREMENT;
		}
		return NodeFactory.getInstance().createExternalNode(color);
	}

	/** The gates of a salvo that have a palette: those of its gate list (at most the data gates). */
	public static Iterable<Integer> getGateIdAvailablePalette(Rafale salvo) {
		List<Integer> ids = new ArrayList<>();
		int count = 0;
		if (salvo != null && salvo.getPortes() != null && salvo.getPortes().getPorte() != null) {
			count = Math.min(GATE_COUNT_MAX, salvo.getPortes().getPorte().size());
		}
		for (int i = 0; i < count; i++) {
			ids.add(i);
		}
		return ids;
	}

	/** Decimal format of the pattern (English symbols) rounding with the mode. */
	public static DecimalFormat createDecimalFormatWithMode(String pattern, RoundingMode mode) {
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		format.setRoundingMode(mode);
		return format;
	}

	/**
	 * The palette-shown node of the selected view, for the views of a mode: each 2D view of the mode
	 * registers its own node here.
	 */
	public static synchronized APresenter.SelectedViewNode getSelectedViewPaletteShowedNode(ModelMode mode) {
		return SELECTED_VIEW_PALETTE_SHOWED_NODES.computeIfAbsent(mode,
				m -> new APresenter.SelectedViewNode(DefaultContext.getGlobalContext().getSelectedViewNode()));
	}
}
