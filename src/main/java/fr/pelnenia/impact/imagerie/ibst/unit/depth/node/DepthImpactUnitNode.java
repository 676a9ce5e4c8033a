package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToSoundpathRaypathConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToTrueDepthConverter;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the depth (sound path) cursor: microseconds when the A-scan is shown in time of flight,
 * else the length unit (millimetres or inches) of the depth unit node, the time being converted
 * on the ray path from its input segment (channel index node): the sound path along it (A-scan in
 * sound path) or the true depth reached (true depth, radial in a cylinder along). Without ray path
 * the time stays in microseconds. It follows the A-scan unit, the length unit, the specimen, the
 * ray path and the channel.
 */
public class DepthImpactUnitNode extends AImpactUnitNode {

	private final PieceParametriqueNode pieceNode;
	private final IRONode<EnumAscanUnit> amplitudeModeNode;
	private final IRONode<EnumUnit> depthUnitNode;
	private final IRONode<RayPath3D> raypathNode;
	private final IRONode<Integer> channelIndexNode;

	public DepthImpactUnitNode(PieceParametriqueNode pieceNode, IRONode<EnumAscanUnit> amplitudeModeNode, IRONode<EnumUnit> depthUnitNode,
			IRONode<RayPath3D> raypathNode, IRONode<Integer> channelIndexNode) {
		super(pieceNode, amplitudeModeNode, depthUnitNode, raypathNode, channelIndexNode);
		this.pieceNode = pieceNode;
		this.amplitudeModeNode = amplitudeModeNode;
		this.depthUnitNode = depthUnitNode;
		this.raypathNode = raypathNode;
		this.channelIndexNode = channelIndexNode;
	}

	@Override
	protected IUnit computeUnit() {
		RayPath3D raypath = raypathNode == null ? null : raypathNode.getValue();
		if (amplitudeModeNode.getValue() == EnumAscanUnit.TOF || raypath == null || raypath.getNbSegments() < 1) {
			return MicrosecondUnit.get();
		}
		// the ray path as the converters read it: (x, y, z, t) a point
		double[] trajet = new double[4 * raypath.tps.length];
		for (int i = 0; i < raypath.tps.length; i++) {
			System.arraycopy(raypath.trajectoires, 3 * i, trajet, 4 * i, 3);
			trajet[4 * i + 3] = raypath.tps[i];
		}
		int input = channelIndexNode == null || channelIndexNode.getValue() == null ? 0 : channelIndexNode.getValue();
		Object geometry = pieceNode == null || pieceNode.getValue() == null ? null : pieceNode.getValue().getGeometrie();
		double r = geometry instanceof CylindreExterne && ((CylindreExterne) geometry).getOrientation() == EnumOrientation.ALONG
				? ((CylindreExterne) geometry).getRayonExterne() : 0;
		final Converter<Double, Double> converter = amplitudeModeNode.getValue() == EnumAscanUnit.SOUNDPATH ? new TimeToSoundpathRaypathConverter(trajet, input)
				: new TimeToTrueDepthConverter(trajet, input, r);
		final IUnit length = DistanceImpactUnitNode.lengthUnit(depthUnitNode.getValue());
		return new IUnit() {
			@Override
			public String getName() {
				return length.getName();
			}

			@Override
			public double getDisplayed(double raw) {
				return length.getDisplayed(converter.convertForward(raw));
			}
		};
	}
}
