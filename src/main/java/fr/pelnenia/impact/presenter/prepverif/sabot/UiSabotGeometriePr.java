package fr.pelnenia.impact.presenter.prepverif.sabot;

import java.beans.PropertyChangeEvent;
import java.util.EnumMap;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;

/**
 * Presenter of the wedge geometry of the current transducer: with or without wedge, wedge kind
 * (angled or flat: the card of the kind is shown, and the TRL card for a TRL probe), speed,
 * library load and save. Switching the kind keeps the geometry of the kind left (the wedge
 * converter choice), so switching back restores it; the choices are forgotten when another
 * application is loaded.
 */
public class UiSabotGeometriePr extends APresenter<UiSabotGeometrie> {

	private final Map<EnumSabot, GeometrieSabot> wedgeConverterChoice = new EnumMap<>(EnumSabot.class);
	private Sabot sabotLeft;

	public UiSabotGeometriePr(IGlobalContext context, UiSabotGeometrie component) {
		super(context, component);
	}

	/** Geometry kept for each wedge kind while the other kind is used. */
	public Map<EnumSabot, GeometrieSabot> getWedgeConverterChoice() {
		return wedgeConverterChoice;
	}

	private GeometrieSabotNode<GeometrieSabot> getGeometrieSabotNode() {
		return getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	static EnumSabot kindOf(GeometrieSabot geometrie) {
		return geometrie instanceof SabotPlat ? EnumSabot.PLAT : EnumSabot.INCLINE;
	}

	/**
	 * Changes the kind of the wedge: the current geometry is kept for its kind, and the geometry
	 * kept for the new kind (or a new one, with the speed and size of the current wedge) is set.
	 */
	void changeKind(EnumSabot kind) {
		GeometrieSabot current = getGeometrieSabotNode().getValue();
		if (kind == null || (current != null && kindOf(current) == kind)) return;
		if (current != null) wedgeConverterChoice.put(kindOf(current), current);
		GeometrieSabot next = wedgeConverterChoice.remove(kind);
		if (next == null) {
			next = kind == EnumSabot.PLAT ? new SabotPlat() : new SabotIncline();
			if (current != null) {
				next.setVitesse(current.getVitesse());
				next.setLongueur(current.getLongueur());
				next.setLargeur(current.getLargeur());
			}
		}
		getGeometrieSabotNode().setValue(next);
	}

	/**
	 * With / without wedge: without, the wedge of the transducer is kept aside (and comes back with
	 * "with"); with and none kept, a new angled wedge is set.
	 */
	void setWithWedge(Boolean with) {
		SabotNode sabotNode = getContext().getCurrentTransducerNode().getSabotNode();
		if (with == null || (sabotNode.getValue() != null) == with) return;
		if (with) {
			Sabot sabot = sabotLeft;
			if (sabot == null) {
				sabot = getFacade().getFactoryModel().createSabot();
				sabot.setGeometrieSabot(getFacade().getFactoryModel().createSabotIncline());
			}
			sabotLeft = null;
			sabotNode.setValue(sabot);
		} else {
			sabotLeft = sabotNode.getValue();
			sabotNode.setValue(null);
		}
	}

	/** The cards of the wedge kinds are entered with the wedge screen. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getUiSabotIncline().doShow();
		getComponent().getUiSabotPlat().doShow();
		getComponent().getUiTRLWedge().doShow();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getGeometrieSabotNode().createUniSynchro(getComponent().getBcsTypeSabotBtnGrp(), "selectedItem", new AForwardConverterWithNullSource<GeometrieSabot, EnumSabot>() {
			@Override
			public EnumSabot getValueIfSourceNull() {
				return null;
			}

			@Override
			public EnumSabot convertForward(GeometrieSabot value) {
				return kindOf(value);
			}
		}));
		getComponent().getBcsTypeSabotBtnGrp().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				changeKind((EnumSabot) evt.getNewValue());
			}
		});
		addSynchro(getGeometrieSabotNode().createUniSynchro(getComponent().getPanelWedges(), "selectedItem", new AForwardConverterWithNullSource<GeometrieSabot, EnumSabot>() {
			@Override
			public EnumSabot getValueIfSourceNull() {
				return EnumSabot.PLAT;
			}

			@Override
			public EnumSabot convertForward(GeometrieSabot value) {
				return kindOf(value);
			}
		}));
		addSynchro(getContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().createUniSynchro(getComponent().getPnlTRLWedge(), "selectedItem"));
		SabotNode sabotNode = getContext().getCurrentTransducerNode().getSabotNode();
		IRONode<Boolean> withWedgeNode = new AComputeNode<Boolean>(Boolean.class, sabotNode) {
			@Override
			protected Boolean computePropertyValue() {
				return sabotNode.getValue() != null;
			}
		};
		addSynchro(withWedgeNode.createUniSynchro(getComponent().getSelectWithSabotOrNot().getGroup(), "selectedItem"));
		getComponent().getSelectWithSabotOrNot().getGroup().addPropertyChangeListener("selectedItem", new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				setWithWedge((Boolean) evt.getNewValue());
			}
		});
		addGuiConstraint(getComponent().getBcsTypeSabot(), GuiConstraintType.Visible, withWedgeNode);
		addGuiConstraint(getComponent().getPanelWedges(), GuiConstraintType.Visible, withWedgeNode);
		addGuiConstraint(getComponent().getPnlTRLWedge(), GuiConstraintType.Visible, withWedgeNode);
		addGuiConstraint(getComponent().getFtfSpeed(), GuiConstraintType.Enabled, withWedgeNode);
		addSynchro(getGeometrieSabotNode().getVitesseNode().createSynchro(getComponent().getFtfSpeed(), "value"));
		addAction("Equipment_Probe_WedgeTab_LoadWedge", getComponent().getWedgeChoiceBtn());
		addAction("Equipment_Probe_WedgeTab_SaveWedge", getComponent().getWedgeSaveBtn());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_LoadWedge")
	public void onLoadWedge(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixSabotPopUp());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_SaveWedge")
	public void onSaveWedge(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
	}
}
