/*
 * Shows a contact transducer as a container of a wedge, one decoupage and a position sphere, each
 * built from a state node that the transducer's node creates. Color and delay-law visibility flow
 * down: when they change on the container, they are copied onto the wedge and decoupage
 * properties. Changes flow up as well: an opacity, color or delay-law change raised by a child is
 * written into the container's properties before the base handles the event.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurContactStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.objects.vtk.V3DSphereVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;
import fr.pelnenia.v3d.scenevtk.traducteur.V3DWedgeVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

public final class V3DTraducteurContactVTK
extends AV3DObjectVTKContainer<V3DTraducteurContactState, V3DTraducteurProperties, IV3DObjectVTK<?,?>>
{
	/**
	 * RGB (0.7, 0.7, 0.0) is used for the transducer and pure red for the position sphere.
	 */
	private static final V3DColorRGB defaultColor;

	private static final V3DColorRGB defaultReperePositionColor;

	static
	{
		defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);
		defaultReperePositionColor = new V3DColorRGB(1, 0, 0);
	}

	private final V3DWedgeVTK wedge;

	private final V3DDecoupageVTK decoupage;

	private final V3DSphereVTK reperePositionSphere;

	//////////
	// Constructors

	public V3DTraducteurContactVTK(IV3DTraducteurContactStateNode stateNode)
	{
		// Uses the default color with delay laws hidden.
		this(stateNode, new V3DTraducteurProperties(defaultColor, false));
	}

	public V3DTraducteurContactVTK(IV3DTraducteurContactStateNode stateNode, V3DTraducteurProperties properties)
	{
		super(stateNode, properties);

		// Each child receives a new property object built from the container's values, so later
		// changes reach it only through processOtherPropertiesEvents. The sphere keeps a fixed
		// opacity of 0.7 and a red color.
		wedge = new V3DWedgeVTK(stateNode.createWedgeStateNode(), createColorProperties(properties));
		decoupage = new V3DDecoupageVTK(stateNode.createDecoupageStateNode(), createTraducteurProperties(properties));
		reperePositionSphere = new V3DSphereVTK(stateNode.createReperePositionStateNode(),
			new V3DPropertiesWithColor(0.7f, defaultReperePositionColor));

		addV3DObjectIntern(wedge);
		addV3DObjectIntern(decoupage);
		addV3DObjectIntern(reperePositionSphere);
	}

	private static V3DPropertiesWithColor createColorProperties(V3DTraducteurProperties properties)
	{
		return new V3DPropertiesWithColor(properties.getOpacity(), properties.getColor());
	}

	private static V3DTraducteurProperties createTraducteurProperties(V3DTraducteurProperties properties)
	{
		return new V3DTraducteurProperties(properties.getOpacity(), properties.getColor(), properties
			.isDelayLawsVisible());
	}

	// //////////
	// AV3DObjectVTKContainer

	@Override
	protected void stateChangedIntern(V3DTraducteurContactState oldState, V3DTraducteurContactState newState)
	{
	}

	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent event)
	{
		super.processOtherPropertiesEvents(event);

		// Opacity is not pushed down here, and the sphere never receives the color.
		if (event.getPropertyName().equals("V3d_color_changed"))
		{
			wedge.getProperties().setColor(getProperties().getColor());
			decoupage.getProperties().setColor(getProperties().getColor());
		}
		else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed"))
		{
			decoupage.getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
		}
	}

	@Override
	protected void processChildEvent(PropertyChangeEvent evt)
	{
		// Events from objects that are not children skip this block and go straight to the base.
		if (isChild(evt.getSource()))
		{
			if (evt.getPropertyName().equals("V3d_opacity_changed"))
			{
				// The new value must be a Double, because the cast unboxes it.
				final double opacity = (double) evt.getNewValue();
				getProperties().setOpacity(opacity);
			}
			else if (evt.getPropertyName().equals("V3d_color_changed"))
			{
				final V3DColorRGB color = (V3DColorRGB) evt.getNewValue();
				getProperties().setColor(color);
			}
			else if (evt.getPropertyName().equals("V3d_delay_laws_visible_changed"))
			{
				final boolean delayLawsVisible = (Boolean) evt.getNewValue();
				getProperties().setDelayLawsVisible(delayLawsVisible);
			}
		}

		super.processChildEvent(evt);
	}
}
