/*
 * Renders a specimen volume in VTK as an assembly of a textured surface, a wireframe and the line
 * where the surface meets a cutting plane. buildPropIntern creates the pipeline once. The surface
 * data feeds both the texture mapper and the cutter, so refilling it updates the surface and the
 * cut together. updatePropIntern compares the old and new states and reruns only the geometry,
 * matrix or cut step whose input changed. Renderer changes recompute texture coordinates, property
 * events recolor, and the view type decides which actors the assembly shows.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.IV3DSpecimenVolumeStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.util.V3DColorHSL;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DMaterial;
import fr.pelnenia.viewer3d.vtkview.VtkConverterOld;

import java.beans.PropertyChangeEvent;
import java.util.Objects;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCutter;
import vtk.vtkImageData;
import vtk.vtkMatrix4x4;
import vtk.vtkPlane;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTexture;
import vtk.vtkTextureMapToPlane;

public class V3DSpecimenVolumeVTK extends AV3DObjectVTK3D<V3DSpecimenVolumeState, V3DPropertiesWithColor>
{
	private static final V3DMaterial SurfaceMaterial = 
		V3DMaterial.STEEL;

	/**
	 * Derived from the steel surface material: ambient times 0.7, diffuse times 2 and specular
	 * times 1.5, with the same specular power.
	 */
	private static final V3DMaterial WireMaterial = 
		new V3DMaterial(
			0.7 * SurfaceMaterial.getAmbient(), 
			2.0 * SurfaceMaterial.getDiffuse(), 
			1.5 * SurfaceMaterial.getSpecular(), 
			SurfaceMaterial.getSpecularPower());

	/**
	 * Filled in place by updateGeometrie and read by both the texture-coordinate filter and the
	 * cutter.
	 */
	private vtkPolyData surfacePolyData;
	
	private vtkTextureMapToPlane surfaceTexCoord;
	
	private vtkPolyDataMapper surfaceMapper;
	
	private vtkActor surfaceActor;
	
	private vtkPolyData wirePolyData;
	
	private vtkPolyDataMapper wireMapper;
	
	private vtkActor wireActor;
	
	/**
	 * updateCut rewrites this plane's origin and normal, and the cutter built in buildPropIntern
	 * reads this same object.
	 */
	private vtkPlane cutPlane;
	
	private vtkPolyDataMapper cutMapper;
	
	private vtkActor cutActor;

	private vtkAssembly assembly;
		
	public V3DSpecimenVolumeVTK(IV3DSpecimenVolumeStateNode stateNode, V3DPropertiesWithColor properties)
	{
		super(stateNode, properties);
		// Subscribes to renderer changes, so contextSourceChanged can recompute texture
		// coordinates from the current camera and viewport size.
		listenToContextSource(EContextSource.Renderer, false);
	}
	
	//////////
	// AV3DObjectVTK3D

	@Override
	protected vtkProp3D buildPropIntern()
	{
		surfacePolyData = new vtkPolyData();

		// Gives the surface texture coordinates by projecting its points onto the plane that
		// updateTexCoord sets.
		surfaceTexCoord = new vtkTextureMapToPlane();
		surfaceTexCoord.SetInputData(surfacePolyData);
		
		surfaceMapper = new vtkPolyDataMapper();
		surfaceMapper.SetInputConnection(surfaceTexCoord.GetOutputPort());
		
		surfaceActor = new vtkActor();
		surfaceActor.SetMapper(surfaceMapper);
		VTKUtil.setMaterial(surfaceActor, SurfaceMaterial);

		vtkImageData imageEnvMapMetal = VTKUtil.getImageEnvMapMetal();
		vtkTexture surfaceTexture = VTKUtil.createTexture();
		surfaceTexture.SetInputData(imageEnvMapMetal);
		surfaceTexture.RepeatOff();
		surfaceTexture.InterpolateOn();
		surfaceTexture.SetInputData(imageEnvMapMetal);
		surfaceActor.SetTexture(surfaceTexture);
		
		wirePolyData = new vtkPolyData();

		wireMapper = new vtkPolyDataMapper();
		wireMapper.SetInputData(wirePolyData);
		
		wireActor = new vtkActor();
		wireActor.SetMapper(wireMapper);
		VTKUtil.setMaterial(wireActor, WireMaterial);
		
		cutPlane = new vtkPlane();

		vtkCutter cutter = new vtkCutter();
		cutter.SetInputData(surfacePolyData);
		cutter.SetCutFunction(cutPlane);
		
		cutMapper = new vtkPolyDataMapper();
		cutMapper.SetInputConnection(cutter.GetOutputPort());
		
		cutActor = new vtkActor();
		cutActor.SetMapper(cutMapper);
		
		assembly = new vtkAssembly();
		
		// These run only after every VTK object above exists, because each one writes into them.
		// The assembly is returned with its parts and matrix already set.
		updateGeometrie();
		updateTexCoord();
		updateCut();
		updateColor();
		updateOpacityIntern();
		updateMatrix();

		return assembly;
	}

	@Override
	protected void updatePropIntern(V3DSpecimenVolumeState oldState, V3DSpecimenVolumeState newState)
	{
		// A null old state means nothing has been shown yet, so every step runs.
		if (oldState == null 
			|| !Objects.equals(oldState.getGeometry(), newState.getGeometry()) 
			|| oldState.getPrecision() != newState.getPrecision())
		{
			updateGeometrie();
		}

		if (oldState == null 
			|| !Objects.equals(oldState.getRepere(), newState.getRepere()))
		{
			updateMatrix();
		}

		if (oldState == null 
			|| !Objects.equals(oldState.getTransducerCuttingPlane(), newState.getTransducerCuttingPlane()))
		{
			updateCut();
		}
	}

	//////////
	// Methods

	private void updateGeometrie()
	{
		// A null geometry leaves the previous surface and wire data unchanged.
		if (getState().getGeometry() != null)
		{
			VtkConverterOld.convert(
				getState().getGeometry(), 
				surfacePolyData, 
				wirePolyData, 
				getState().getPrecision(),
				0.1);
		}
	}
	
	private void updateMatrix()
	{
		// A null frame keeps the previous matrix. The matrix moves the whole assembly when it is
		// drawn, while the cutter works on the untransformed surface data.
		if (getState().getRepere() != null)
		{
			vtkMatrix4x4 matrix = VTKUtil.createMatrix(Transformation3D.repere(getState().getRepere()));
			assembly.SetUserMatrix(matrix);
		}
	}

	/**
	 * Lays a square of side 2 × scale, centred on the camera position, in the plane spanned by Dx
	 * (view direction crossed with view-up) and view-up. For a landscape viewport the parallel
	 * scale is widened by the aspect ratio. For example, width 800, height 400 and parallel scale
	 * 10 give a scale of 20 and a square 40 wide.
	 */
	private void updateTexCoord()
	{
		if (getContext() != null && surfaceTexCoord != null)
		{
			CameraModel camera = getContext().getRendererModelNode().getValue().getCamera();
			double width = getContext().getRendererModelNode().getValue().getWidth();
			double height = getContext().getRendererModelNode().getValue().getHeight();
			Point3D cameraPosition = camera.getPosition();
			Direction3D cameraDy = camera.getCameraDirection();
			Direction3D cameraDz = camera.getViewUp();
			Direction3D cameraDx = cameraDy.cross(cameraDz);
			
			double scale;
			if (width > height)
			{
				scale = width/height*camera.getParallelScale();
			}
			else
			{
				scale = camera.getParallelScale();
			}
			
			if (cameraPosition != null && cameraDx != null)
			{
				Point3D texCoordOrigin = 
					cameraPosition
					.add(cameraDz.mult(-scale))
					.add(cameraDx.mult(-scale));			
				
				Point3D texCoordPoint1 = 
					texCoordOrigin
					.add(cameraDz.mult(2.0*scale));			
				
				Point3D texCoordPoint2 = 
					texCoordOrigin
					.add(cameraDx.mult(2.0*scale));			
				
				// Point1 takes the corner along Dx and Point2 the corner along view-up, so the
				// first texture axis follows Dx.
				surfaceTexCoord.SetOrigin(texCoordOrigin.getX(), texCoordOrigin.getY(), texCoordOrigin.getZ());
				surfaceTexCoord.SetPoint1(texCoordPoint2.getX(), texCoordPoint2.getY(), texCoordPoint2.getZ());
				surfaceTexCoord.SetPoint2(texCoordPoint1.getX(), texCoordPoint1.getY(), texCoordPoint1.getZ());
			}
		}
	}

	/**
	 * The wire keeps the surface hue and saturation and takes the square root of its lightness, so
	 * 0.25 becomes 0.5. Edges are therefore lighter, except at lightness 0 or 1. The cut line is
	 * always black.
	 */
	private void updateColor()
	{
		V3DColorRGB surfaceColor = getProperties().getColor();
		surfaceActor.GetProperty().SetColor(surfaceColor.getR(), surfaceColor.getG(), surfaceColor.getB());

		V3DColorHSL surfaceColorHSL = getProperties().getColor().toHLS();
		
		V3DColorHSL wireColorHSL = new V3DColorHSL(surfaceColorHSL.getH(), surfaceColorHSL.getS(), Math.pow(surfaceColorHSL.getL(), 0.5));
		V3DColorRGB wireColor = wireColorHSL.toRGB();
		wireActor.GetProperty().SetColor(wireColor.getR(), wireColor.getG(), wireColor.getB());

		V3DColorRGB cutColor = V3DColorRGB.BLACK;
		cutActor.GetProperty().SetColor(cutColor.getR(), cutColor.getG(), cutColor.getB());
	}

	protected void updateOpacityIntern()
	{
		// The surface fades faster than the opacity (0.5 gives 0.125). The wire is either fully
		// opaque or half transparent, and the cut always stays opaque.
		surfaceActor.GetProperty().SetOpacity(Math.pow(getOpacity(), 3.0));
		wireActor.GetProperty().SetOpacity(getOpacity() == 1 ? 1 : 0.5);
        cutActor.GetProperty().SetOpacity(1);
	}
	
	/**
	 * Chooses the cut plane and the visible actors from the view type. vtkAssembly ignores a part
	 * that is already present, so repeated calls do not duplicate actors.
	 */
	protected void updateCut()
	{
		if (assembly != null && getState() != null)
		{
			ViewType viewType = getContext().getViewTypeNode().getValue();
			switch (viewType)
			{
			// Surface and wire are always shown here; the cut is shown only while the state has a
			// transducer cutting plane.
			case Standard:
				{
					// on coupe par rapport au plan defini par le traducteur
					
					Plan3D transducerCuttingPlane = getState().getTransducerCuttingPlane();
					if (transducerCuttingPlane != null)
					{
						cutPlane.SetOrigin(transducerCuttingPlane.getOrigine().toArray());
						cutPlane.SetNormal(transducerCuttingPlane.getNormale().toArray());
						assembly.AddPart(cutActor);
					}
					else
					{
						assembly.RemovePart(cutActor);
					}

					assembly.AddPart(surfaceActor);
					assembly.AddPart(wireActor);
				}
			break;
			// These views show only the cut, through the cutting frame's origin with its Dz axis
			// as the normal.
			case Cao2DEditor:
			case Section:
				{
					// on coupe par rapport au plan de coupe utilisateur
					
					Repere3D cuttingFrame = getContext().getCuttingFrameNode().getValue();
					final Point3D O = cuttingFrame.getOrigine();
					cutPlane.SetOrigin(O.getX(), O.getY(), O.getZ());
					final Direction3D n = cuttingFrame.getDz();
					cutPlane.SetNormal(n.getX(), n.getY(), n.getZ());

					assembly.RemovePart(surfaceActor);
					assembly.RemovePart(wireActor);
					assembly.AddPart(cutActor);
				}
			break;

			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	//////////
	// AV3dObjectVTK3D

	@Override
	protected void contextSourceChanged(EContextSource source)
	{
		super.contextSourceChanged(source);
		
		switch (source)
		{
		case Renderer:
			updateTexCoord();
		break;

		default:
			break;
		}
	}
	
	protected void processOtherPropertiesEvents(PropertyChangeEvent event) 
	{
		// Every property event that reaches this method recolors all three actors, whichever
		// property changed.
		updateColor();
	}
}
