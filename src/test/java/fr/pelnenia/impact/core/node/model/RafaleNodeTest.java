/*
 * Checks a salvo node reached from an Impact root node built around a one-salvo model. Each test
 * edits through child nodes or replaces model objects, then checks both the model and nodes
 * derived from the salvo. The tree is rebuilt before each test, so edits do not carry over.
 * Compute nodes are built on dependency lists from DependenciesTools, and their values are read
 * before and after an edit to see that the change reached them.
 */
package fr.pelnenia.impact.core.node.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;

/**
 * A salvo reached from the Impact root node: edits through its child nodes land in the model and
 * reach the compute nodes built on them.
 */
class RafaleNodeTest {
	/**
	 * Root of the node tree, rebuilt before each test with a PRF of 1000.
	 */
	private ImpactNode impactNode;
	/**
	 * Node of the first and only salvo of the calibration.
	 */
	private RafaleNode rafaleNode;

	/**
	 * Builds the smallest model the tests need: one salvo with acquisition parameters holding the
	 * given PRF, and a shot calibration whose scanning is sectorial. The TFM and wave-type tests
	 * start from that sectorial scanning.
	 */
	private static Impact impact(double prf) {
		RafaleParamAcq paramAcq = new RafaleParamAcq();
		paramAcq.setPrf(prf);
		CalibrationBalayage calibrationBalayage = new CalibrationBalayage();
		calibrationBalayage.setBalayage(new BalayageSectoriel());
		Rafale rafale = new Rafale();
		rafale.setRafaleParamAcq(paramAcq);
		rafale.setCalibTirs(calibrationBalayage);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		Impact impact = new Impact();
		impact.setCalibration(calibration);
		return impact;
	}

	/**
	 * Reads the salvo back from the model itself, to check that node edits reached the model
	 * objects.
	 */
	private static Rafale firstRafale(Impact impact) {
		return impact.getCalibration().getRafales().getRafale().get(0);
	}

	@BeforeEach
	void buildTree() {
		impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact(1000));
		// The salvo node is fetched only after the model is set, when the salvo list below the
		// root holds the salvo built by impact.
		rafaleNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
	}

	@Test
	void prfSetThroughTheSalvoReachesModelAndDependentComputeNode() {
		// The period node depends on the nodes DependenciesTools gives for the salvo's PRF: 1 /
		// 1000 = 0.001 at first, then 1 / 2000 = 0.0005 expected once the PRF node is set, through
		// those dependencies.
		IRONode<Double> periodNode = new AComputeNode<Double>(Double.class,
				DependenciesTools.getPrfDependencies(rafaleNode).toArray(new INodeBinding<?>[0])) {
			@Override
			protected Double computePropertyValue() {
				return 1.0 / rafaleNode.getRafaleParamAcqNode().getPRFNode().getValue();
			}
		};
		assertEquals(0.001, periodNode.getValue(), 1e-12);

		rafaleNode.getRafaleParamAcqNode().getPRFNode().setValue(2000.0);

		assertEquals(2000.0, firstRafale(impactNode.getValue()).getRafaleParamAcq().getPrf(), 0.0);
		assertEquals(0.0005, periodNode.getValue(), 1e-12);
	}

	@Test
	void analysisOffsetsOfTheSalvoFollowItsEmissionTransducerEntries() {
		Rafale rafale = firstRafale(impactNode.getValue());
		Transducer t1 = new Transducer(), t2 = new Transducer();
		t1.setTransducerID("T1"); //$NON-NLS-1$
		t2.setTransducerID("T2"); //$NON-NLS-1$
		// T2 is the emission transducer, so the index-1 entries of both maps below are the ones
		// expected to change.
		rafale.setTransducerEmission(t2);
		MapTransducerPositionning positionnings = new MapTransducerPositionning();
		MapAnalysisTransducerReference references = new MapAnalysisTransducerReference();
		for (Transducer t : new Transducer[] { t1, t2 }) {
			TransducerPositionning positionning = new TransducerPositionning();
			positionning.setTransducerID(t.getTransducerID());
			positionnings.getTransducerPositionning().add(positionning);
			AnalysisTransducerReference reference = new AnalysisTransducerReference();
			reference.setTransducerID(t.getTransducerID());
			references.getTransducerReference().add(reference);
		}
		// Set on the model directly after the tree was built; the emission transducer's
		// positioning node is still expected to find T2's entry.
		impactNode.getValue().getCalibration().getRafales().setMapTransducerPositionning(positionnings);
		AnalysisOffset offset = new AnalysisOffset();
		offset.setGroupReference(new GroupReference());
		offset.setMapTransducerReference(references);
		AnalysisOffsetNode offsetNode = (AnalysisOffsetNode) NodeFactory.getInstance().createPropertyNode(null, null, AnalysisOffset.class);
		offsetNode.setValue(offset);
		// The dependencies of the analysis offset for this salvo. The sum node below adds up the
		// ones that hold a Double, so with no offset set it starts at 0.0.
		final List<IRONode<?>> dependencies = DependenciesTools.getAnalysisOffsetDependencies(rafaleNode, offsetNode);
		IRONode<Double> sumNode = new AComputeNode<Double>(Double.class, dependencies.toArray(new INodeBinding<?>[0])) {
			@Override
			protected Double computePropertyValue() {
				double sum = 0;
				// Values that are not Double, null included, add nothing to the sum.
				for (IRONode<?> n : dependencies) if (n.getValue() instanceof Double) sum += (Double) n.getValue();
				return sum;
			}
		};
		assertEquals(0.0, sumNode.getValue(), 0.0);

		// getElementNode picks the reference entry matching the emission transducer node, here
		// T2's, so the scan offset 3.0 lands at index 1.
		offsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getScanOffsetNode().setValue(3.0);
		rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getOffsetNode().setValue(2.0);

		assertEquals(3.0, references.getTransducerReference().get(1).getScanOffset(), 0.0);
		assertEquals(0.0, references.getTransducerReference().get(0).getScanOffset(), 0.0);
		assertEquals(2.0, positionnings.getTransducerPositionning().get(1).getOffset(), 0.0);
		// The 3.0 scan offset plus the 2.0 positioning offset gives 5.0, while T1's entries stay
		// at 0.0.
		assertEquals(5.0, sumNode.getValue(), 0.0);
	}

	@Test
	void replacingTheImpactUpdatesTheSalvoNodes() {
		// The PRF node is taken before the model is replaced and kept, to check that an existing
		// node follows the new Impact value: 1000 before, 250 after.
		IRONode<Double> prfNode = rafaleNode.getRafaleParamAcqNode().getPRFNode();
		assertEquals(1000.0, prfNode.getValue(), 0.0);

		impactNode.setValue(impact(250));

		assertEquals(250.0, prfNode.getValue(), 0.0);
	}

	@Test
	void waveTypeFollowsTheScanningOfTheSalvo() {
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		IRONode<EnumTypeOnde> typeOndeNode = balayageNode.getTypeOndeNode();
		// Setting the wave type through the sectorial child node changes what the generic
		// wave-type node of the scanning gives.
		balayageNode.getBalayageSectorielNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_T);
		assertEquals(BalayageNode.BalayageType.SECTORIEL, balayageNode.getTypeNode().getValue());
		assertEquals(EnumTypeOnde.ONDE_T, typeOndeNode.getValue());

		FTP ftp = new FTP();
		ftp.setMode(EnumFTPMode.LLT);
		// Replacing the scanning with an FTP in LLT mode switches the type to TFM. The generic
		// wave-type node is then expected to give ONDE_L instead of the ONDE_T set before.
		balayageNode.setValue(ftp);

		assertEquals(BalayageNode.BalayageType.TFM, balayageNode.getTypeNode().getValue());
		assertEquals(EnumTypeOnde.ONDE_L, typeOndeNode.getValue());
	}

	@Test
	void tfmFlagFollowsTheScanningKindOfTheSalvo() {
		IRONode<Boolean> isTfmNode = rafaleNode.getIsTfmNode();
		assertFalse(isTfmNode.getValue());

		// A fresh FTP with no mode set is enough to turn the flag on. The cast below relies on
		// impact having set a CalibrationBalayage as the shot calibration.
		rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().setValue(new FTP());

		assertTrue(((CalibrationBalayage) firstRafale(impactNode.getValue()).getCalibTirs()).getBalayage() instanceof FTP);
		assertTrue(isTfmNode.getValue());
	}
}
