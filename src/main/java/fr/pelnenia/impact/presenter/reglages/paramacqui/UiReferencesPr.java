package fr.pelnenia.impact.presenter.reglages.paramacqui;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionReferencesNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences.EOrigin;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the references of the motion settings: the origin of the specimen, and the offsets
 * (scanning, increment) and skew of the transducer chosen (the fields follow the choice); each
 * transducer gets its reference in the motion on entry. The scan area of the axes is driven by the presenters of its parts.
 */
public class UiReferencesPr extends AMotionPresenter<UiReferences> {

	public UiReferencesPr(UiReferences component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		MotionReferencesNode referencesNode = getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode();
		getComponent().getSpecimenOriginField().setModel(new DefaultComboBoxModel<>(EOrigin.values()));
		addSynchro(referencesNode.getSpecimenReferenceNode().getOriginNode().createSynchro(getComponent().getSpecimenOriginField(), "selectedItem", new Converter<EnumOrigin, EOrigin>() {
			@Override
			public EOrigin convertForward(EnumOrigin origin) {
				return EOrigin.valueOf(origin.name());
			}

			@Override
			public EnumOrigin convertReverse(EOrigin origin) {
				return origin.getOrigin();
			}
		}));

		addSynchro(getContext().getCurrentTransducerIndexProperty().createSynchro(getComponent().getTransducerSelector(), "selectedItem"));
		// The reference shown follows the transducer chosen (the map's element node stays on the transducer it was asked for).
		final ListPropertyNode<AcquisitionTransducerReference> references = referencesNode.getMapTransducerReferenceNode().getChildListNode("transducerReference", AcquisitionTransducerReference.class);
		IRONode<Integer> referenceIndex = new AComputeNode<Integer>(Integer.class, getContext().getCurrentTransducerNode(), references) {
			@Override
			protected Integer computePropertyValue() {
				Transducer transducer = getContext().getCurrentTransducerNode().getValue();
				for (int i = 0; transducer != null && references.getValue() != null && i < references.size(); i++)
					if (transducer.getTransducerID().equals(references.get(i).getTransducerID())) return i;
				return 0;
			}
		};
		AcquisitionTransducerReferenceNode referenceNode = (AcquisitionTransducerReferenceNode) NodeFactory.getInstance().createPropertyNode(references, referenceIndex, AcquisitionTransducerReference.class);
		addSynchro(referenceNode.getScanOffsetNode().createSynchro(getComponent().getTransducerScanningOffsetField(), "value"));
		addSynchro(referenceNode.getIndexOffsetNode().createSynchro(getComponent().getTransducerIncrementOffsetField(), "value"));
		addSynchro(referenceNode.getOrientationNode().createSynchro(getComponent().getTransducerSkewTextField(), "value"));
		// the offsets along a time axis are lengths (mm)
		Converter<EnumUnit, EnumUnit> offsetUnit = new Converter<EnumUnit, EnumUnit>() {
			@Override
			public EnumUnit convertForward(EnumUnit unit) {
				return unit == EnumUnit.SECONDS ? EnumUnit.MILIMETER : unit;
			}

			@Override
			public EnumUnit convertReverse(EnumUnit unit) {
				return unit;
			}
		};
		addSynchro(getContext().getAxisUnitNode(0).createUniSynchro(getComponent().getTransducerScanningOffsetUnitSelector(), "selectedItem", offsetUnit));
		addSynchro(getContext().getAxisUnitNode(1).createUniSynchro(getComponent().getTransducerIncrementOffsetUnitSelector(), "selectedItem", offsetUnit));
	}

	/**
	 * The selector offers the transducers of the equipment; each one without a reference in the motion gets one (no offset),
	 * and the specimen too (no origin yet), so that the origin chosen is kept.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		SpecimenReferenceNode specimenReferenceNode = getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
		if (specimenReferenceNode.getValue() == null) specimenReferenceNode.setValue(getFacade().getFactoryModel().createSpecimenReference());
		List<Integer> transducers = IntStream.range(0, getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().size()).boxed().collect(Collectors.toList());
		getComponent().getTransducerSelector().setListModel(new FixedComboBoxModel<>(transducers.toArray(new Integer[0])));
		ListPropertyNode<AcquisitionTransducerReference> references = getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode()
				.getChildListNode("transducerReference", AcquisitionTransducerReference.class);
		for (Transducer transducer : getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()) {
			if (references.stream().noneMatch(r -> transducer.getTransducerID().equals(r.getTransducerID()))) {
				AcquisitionTransducerReference reference = getFacade().getFactoryModel().createAcquisitionTransducerReference();
				reference.setTransducerID(transducer.getTransducerID());
				references.add(reference);
			}
		}
	}
}
