/*
 * Provides two computed nodes for drawing the specimen section in a review view. The first holds
 * the profile segments in the current frame, or their mirrored pieces for skips. The second holds
 * the overlay colour. Both nodes are created in the constructor from the given input nodes, and
 * releaseResources closes them. The salvo node is only held and returned.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Section of the specimen in the plane of a review view: the segments of the specimen profile in
 * the frame of the current frame (FrameReferenceNode), plus their mirrors for the skips when the
 * reflexions are shown as specimen mirrors; in the overlay colour of the palette.
 */
public class SpecimenSectionRelGrObjNodeProvider implements ISpecimenSectionGrObjNodeProvider {

	private final RafaleNode rafaleNode;
	private final AComputeNode<double[][]> segmentsNode;
	private final AComputeNode<Color> colorNode;

	public SpecimenSectionRelGrObjNodeProvider(RafaleNode rafaleNode, IRONode<Repere3D> frameReferenceNode, IProfilProvider profilProvider,
			IRONode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Integer> skipCountNode, EmbeddedControlUS.ResetDataNode resetDataNode,
			IRONode<Integer> overlayColorNode) {
		this.rafaleNode = rafaleNode;
		// The four nodes listed here are the dependencies of the computed node. The profile
		// provider is captured directly, so replacing the provider object means building a new
		// provider instance.
		this.segmentsNode = new AComputeNode<double[][]>(double[][].class, frameReferenceNode, reflexionDisplayNode, skipCountNode, resetDataNode) {
			@Override
			protected double[][] computePropertyValue() {
				Repere3D frame = frameReferenceNode.getValue();
				// A missing frame or a missing profile provider yields null segments, not an empty
				// array.
				if (frame == null || profilProvider == null) {
					return null;
				}
				double[] repere = Repere3D.toArray(frame);
				Integer skips = skipCountNode == null ? null : skipCountNode.getValue();
				// Mirrored pieces are used only when the display mode is SPECIMEN_MIRROR and the
				// skip count is positive. For example, 2 skips requests the reflected piece for 2.
				// A skip count of 0 or null, or any other mode, uses the plain profile.
				if (reflexionDisplayNode != null && reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR && skips != null && skips > 0) {
					return profilProvider.getReflectedProfilPiece(repere, skips);
				}
				return profilProvider.getProfilPiece(repere);
			}
		};
		this.colorNode = new AComputeNode<Color>(Color.class, overlayColorNode) {
			@Override
			protected Color computePropertyValue() {
				Integer rgb = overlayColorNode == null ? null : overlayColorNode.getValue();
				// With no overlay value the colour is white. Otherwise the int is read as 0xRRGGBB
				// with the alpha bits ignored, so 0xFF0000 gives opaque red.
				return rgb == null ? Color.WHITE : new Color(rgb);
			}
		};
	}

	public RafaleNode getRafaleNode() {
		return rafaleNode;
	}

	@Override
	public IRONode<double[][]> getSegmentsNode() {
		return segmentsNode;
	}

	@Override
	public IRONode<Color> getColorNode() {
		return colorNode;
	}

	@Override
	public void releaseResources() {
		// Closes only the two nodes this provider created; the input nodes and the salvo node are
		// left open.
		segmentsNode.close();
		colorNode.close();
	}
}
