/*
 * Draws a specimen profile through the inherited VTK CAD shape base, giving it a main color from
 * the color properties and a cut color derived from it. A property event that the base passes here
 * is handled by the base first, and then the colors are reapplied.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenProfileStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.objects.vtk.AV3DObjectShapeCAOVTK3D;
import fr.pelnenia.v3d.util.V3DColorHSL;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public class V3DSpecimenProfileVTK extends AV3DObjectShapeCAOVTK3D<V3DSpecimenProfileState, V3DPropertiesWithColor>
{
	protected V3DSpecimenProfileVTK(IV3DSpecimenProfileStateNode stateNode, V3DPropertiesWithColor properties)
	{
		super(stateNode, properties);
	}
	
	//////////
	// AV3DObjectShapeCAOVTK3D
	
	protected V3DColorRGB getColor()
	{
		return getProperties().getColor();
	}
		
	/**
	 * Keeps hue and lightness and forces saturation to 1, so HSL (h, 0.3, 0.6) becomes (h, 1.0,
	 * 0.6). A grey, with saturation exactly 0, has no hue to saturate and gives black instead.
	 */
	protected V3DColorRGB getCutColor()
	{
		V3DColorHSL cutColorHSL = getColor().toHLS();
		if (cutColorHSL.getS() == 0)
		{
			return V3DColorRGB.BLACK;
		}
		else
		{
			cutColorHSL = new V3DColorHSL(cutColorHSL.getH(), 1.0, cutColorHSL.getL());
			return cutColorHSL.toRGB();
		}
	}

	//////////
	// AV3DObjectVTK3D

	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent event) 
	{
		super.processOtherPropertiesEvents(event);
		updateColors();
	}
}
