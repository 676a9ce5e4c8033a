/*
 * Checks two paths through the node tree. The first is a channel validity node that compares the
 * channels used by a probe's linear array with a channel count node. The second is a scan-type
 * node, reached through a layout's scan list, that leads back up to its scan node.
 */
package fr.pelnenia.impact.core.node.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.swing.textField.IValidityStateSupport.EnumValidityState;
import fr.pelnenia.impact.presenter.prepverif.sonde.TransducerChannelValidatyNode;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Nodes reached from a transducer and from a layout view.
 */
class ModelNodesTest {

	@Test
	void channelValidityFollowsTheChannelsUsedByTheArray() {
		DecMultiLineaire lineaire = new DecMultiLineaire();
		lineaire.setNbElements(16);
		lineaire.setFirstChannel(1);
		lineaire.setFirstChannelReception(1);
		Sonde sonde = new Sonde();
		sonde.setDecoupage(lineaire);
		Transducer transducer = new Transducer();
		transducer.setSonde(sonde);
		TransducerNode transducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
		transducerNode.setValue(transducer);
		INode<Integer> channelCountNode = NodeFactory.getInstance().createExternalNode(16);
		TransducerChannelValidatyNode validityNode = new TransducerChannelValidatyNode(transducerNode, channelCountNode);
		// 16 elements starting at channel 1 use channels 1 to 16, within the count of 16.
		assertEquals(EnumValidityState.VALID, validityNode.getValue());

		transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getFirstChannelEmissionNode().setValue(2);
		// Starting emission at channel 2 moves the last channel used to 17, beyond the 16
		// available.
		assertEquals(EnumValidityState.INVALID, validityNode.getValue());

		// With 64 channels, channels 2 to 17 fit again.
		channelCountNode.setValue(64);
		assertEquals(EnumValidityState.VALID, validityNode.getValue());
	}

	@Test
	void scanTypeNodeLeadsBackToItsScanNode() {
		Scan scan = new Scan();
		scan.setScanType(EnumScanType.values()[0]);
		Layout layout = new LayoutStatic();
		layout.getScans().add(scan);
		LayoutNode<Layout> layoutNode = new LayoutNode<Layout>(null, null, Layout.class);
		layoutNode.setValue(layout);
		// The list node hands out typed child nodes by class and index; index 0 is the only scan
		// added.
		ScanNode<Scan> scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, 0);

		EnumScanTypeNode scanTypeNode = scanNode.getScanTypeNode();

		// Walking up from the scan-type node is expected to give back the very ScanNode instance
		// the list node returned.
		assertSame(scanNode, RootNodeUtilities.getRootNode(scanTypeNode, ScanNode.class));
		assertEquals(EnumScanType.values()[0], scanTypeNode.getValue());
	}
}
