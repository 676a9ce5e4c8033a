/*
 * Root element layoutAcquisition, the per-acquisition display configuration. It holds a list of
 * Layout objects, several lookup maps (salvo palettes, soft gates, gate palettes, TOFD tools),
 * indicators and display settings. A series of per-entry lists carries boolean display flags,
 * signal forms, gain and dynamic values. Scalar settings start at fixed defaults, and every list
 * is created empty on first access through its getter.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "layoutAcquisition")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutAcquisition")
public class LayoutAcquisition extends Pojo {

	protected String idNom;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	protected List<Layout> layouts;
	/**
	 * The offset, the four maps, the scan plan settings, the analysis assistant and the soft
	 * specimen are plain references. None is created on demand, so each may be null.
	 */
	protected AnalysisOffset analysisOffset;
	protected SalvoPaletteMap salvoPaletteMap;
	protected SoftGateMap softGateMap;
	protected GatePaletteMap gatePaletteMap;
	protected TofdToolsMap tofdToolsMap;
	/**
	 * Reuses the Indicator type, but as a list kept inside this object, apart from the Indicators
	 * root element.
	 */
	protected List<Indicator> indicators;
	/**
	 * An int defaulting to 0, with no range check.
	 */
	protected int nbSkips;
	/**
	 * The dynamic and gainSoft lists hold boxed Double values, so they accept null elements. Their
	 * sizes are not checked against each other or against any other list here.
	 */
	protected List<Double> dynamic;
	protected ScanPlanSettings scanPlanSettings;
	protected AssistAnalysisPa assistAnalysisPa;
	protected SoftSpecimen softSpecimen;
	/**
	 * Separate amplitude units apply to the standard and the TOFD views. Both are null until set.
	 */
	protected EnumUnit ampUnit;
	protected EnumUnit ampUnitTOFD;
	protected EnumReflexionDisplay reflexionDisplay;
	/**
	 * Starts at WITH_OFFSET, and JAXB keeps that value when the XML has no mecaLinkType element,
	 * since unmarshalling only sets fields present in the document.
	 */
	protected EnumMecaLinkType mecaLinkType = EnumMecaLinkType.WITH_OFFSET;
	protected List<EnumSignalForm> signalForm;
	protected List<Double> gainSoft;
	/**
	 * The display-flag lists hold boxed Booleans, which may be null. Nothing here aligns their
	 * lengths with cursorsCount or with each other.
	 */
	protected List<Boolean> cursorInfoDisplay;
	protected List<Boolean> cursorLabelDisplay;
	protected List<Boolean> dacDisplay;
	protected List<Boolean> fftInfoDisplay;
	protected List<Boolean> gatesDisplay;
	/**
	 * Both cursor counts start at 2 and keep that value when absent from the XML. They are
	 * independent ints with no range check.
	 */
	protected int cursorsCount = 2;
	protected int cursorsTOFDCount = 2;
	/**
	 * Defaults to false.
	 */
	protected boolean dataLossDisplay;
	protected EnumEtatEtape etat;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
	}

	public DateTimeInfo getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(DateTimeInfo value) {
		this.creationDate = value;
	}

	public InfoVersion getCreationVersion() {
		return creationVersion;
	}

	public void setCreationVersion(InfoVersion value) {
		this.creationVersion = value;
	}

	/**
	 * No setter exists. Layouts are added to or removed from this list, which is created empty on
	 * first access and then reused.
	 */
	public List<Layout> getLayouts() {
		if (layouts == null) {
			layouts = new ArrayList<Layout>();
		}
		return this.layouts;
	}

	public AnalysisOffset getAnalysisOffset() {
		return analysisOffset;
	}

	public void setAnalysisOffset(AnalysisOffset value) {
		this.analysisOffset = value;
	}

	public SalvoPaletteMap getSalvoPaletteMap() {
		return salvoPaletteMap;
	}

	public void setSalvoPaletteMap(SalvoPaletteMap value) {
		this.salvoPaletteMap = value;
	}

	public SoftGateMap getSoftGateMap() {
		return softGateMap;
	}

	public void setSoftGateMap(SoftGateMap value) {
		this.softGateMap = value;
	}

	public GatePaletteMap getGatePaletteMap() {
		return gatePaletteMap;
	}

	public void setGatePaletteMap(GatePaletteMap value) {
		this.gatePaletteMap = value;
	}

	public TofdToolsMap getTofdToolsMap() {
		return tofdToolsMap;
	}

	public void setTofdToolsMap(TofdToolsMap value) {
		this.tofdToolsMap = value;
	}

	/**
	 * Same lazy pattern: the indicator list is never null when read through this getter.
	 */
	public List<Indicator> getIndicators() {
		if (indicators == null) {
			indicators = new ArrayList<Indicator>();
		}
		return this.indicators;
	}

	public int getNbSkips() {
		return nbSkips;
	}

	public void setNbSkips(int value) {
		this.nbSkips = value;
	}

	public List<Double> getDynamic() {
		if (dynamic == null) {
			dynamic = new ArrayList<Double>();
		}
		return this.dynamic;
	}

	public ScanPlanSettings getScanPlanSettings() {
		return scanPlanSettings;
	}

	public void setScanPlanSettings(ScanPlanSettings value) {
		this.scanPlanSettings = value;
	}

	public AssistAnalysisPa getAssistAnalysisPa() {
		return assistAnalysisPa;
	}

	public void setAssistAnalysisPa(AssistAnalysisPa value) {
		this.assistAnalysisPa = value;
	}

	public SoftSpecimen getSoftSpecimen() {
		return softSpecimen;
	}

	public void setSoftSpecimen(SoftSpecimen value) {
		this.softSpecimen = value;
	}

	public EnumUnit getAmpUnit() {
		return ampUnit;
	}

	public void setAmpUnit(EnumUnit value) {
		this.ampUnit = value;
	}

	public EnumUnit getAmpUnitTOFD() {
		return ampUnitTOFD;
	}

	public void setAmpUnitTOFD(EnumUnit value) {
		this.ampUnitTOFD = value;
	}

	public EnumReflexionDisplay getReflexionDisplay() {
		return reflexionDisplay;
	}

	public void setReflexionDisplay(EnumReflexionDisplay value) {
		this.reflexionDisplay = value;
	}

	public EnumMecaLinkType getMecaLinkType() {
		return mecaLinkType;
	}

	public void setMecaLinkType(EnumMecaLinkType value) {
		this.mecaLinkType = value;
	}

	/**
	 * Created empty on first call. It holds enum values, and null entries are not rejected.
	 */
	public List<EnumSignalForm> getSignalForm() {
		if (signalForm == null) {
			signalForm = new ArrayList<EnumSignalForm>();
		}
		return this.signalForm;
	}

	public List<Double> getGainSoft() {
		if (gainSoft == null) {
			gainSoft = new ArrayList<Double>();
		}
		return this.gainSoft;
	}

	/**
	 * This getter and the four display-flag getters after it each create their own empty list on
	 * first call, so filling one leaves the others empty.
	 */
	public List<Boolean> getCursorInfoDisplay() {
		if (cursorInfoDisplay == null) {
			cursorInfoDisplay = new ArrayList<Boolean>();
		}
		return this.cursorInfoDisplay;
	}

	public List<Boolean> getCursorLabelDisplay() {
		if (cursorLabelDisplay == null) {
			cursorLabelDisplay = new ArrayList<Boolean>();
		}
		return this.cursorLabelDisplay;
	}

	public List<Boolean> getDacDisplay() {
		if (dacDisplay == null) {
			dacDisplay = new ArrayList<Boolean>();
		}
		return this.dacDisplay;
	}

	public List<Boolean> getFftInfoDisplay() {
		if (fftInfoDisplay == null) {
			fftInfoDisplay = new ArrayList<Boolean>();
		}
		return this.fftInfoDisplay;
	}

	public List<Boolean> getGatesDisplay() {
		if (gatesDisplay == null) {
			gatesDisplay = new ArrayList<Boolean>();
		}
		return this.gatesDisplay;
	}

	public int getCursorsCount() {
		return cursorsCount;
	}

	/**
	 * Stores the value as given. Negative or zero counts are not rejected here.
	 */
	public void setCursorsCount(int value) {
		this.cursorsCount = value;
	}

	public int getCursorsTOFDCount() {
		return cursorsTOFDCount;
	}

	public void setCursorsTOFDCount(int value) {
		this.cursorsTOFDCount = value;
	}

	public boolean isDataLossDisplay() {
		return dataLossDisplay;
	}

	public void setDataLossDisplay(boolean value) {
		this.dataLossDisplay = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}

	/**
	 * Returns PojoCopier.deepClone applied to this instance, typed as LayoutAcquisition. Unlike
	 * Impact and JobDetails, this class offers no deepEquals.
	 */
	public LayoutAcquisition deepClone() {
		return PojoCopier.deepClone(this);
	}
}
