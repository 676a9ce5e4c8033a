package fr.pelnenia.impact.uimodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Modifier;

import javax.xml.bind.annotation.XmlSeeAlso;

import org.junit.jupiter.api.Test;

/** Rules of the model beans that the screens and jobs rely on. */
public class ModelRulesTest {

	private final ObjectFactory factory = new ObjectFactory();

	/** The layout save trims scans of a deep clone: the edited layout must keep its scans. */
	@Test
	public void deepCloneIsIndependent() {
		LayoutConfigurable layout = factory.createLayoutConfigurable();
		layout.getScans().add(factory.createScan());
		layout.getScans().add(factory.createScan());
		Layout clone = layout.deepClone();
		clone.getScans().remove(1);
		clone.getScans().get(0).setScanType(EnumScanType.C_SCAN);
		assertEquals(2, layout.getScans().size());
		assertEquals(null, layout.getScans().get(0).getScanType());
		assertNotSame(layout.getScans().get(0), clone.getScans().get(0));
	}

	/** A salvo copied with its inspection keeps pointing at a probe, not at a private copy of it. */
	@Test
	public void deepCloneKeepsProbeReferences() {
		Transducer probe = factory.createTransducer();
		Rafale salvo = factory.createRafale();
		salvo.setTransducerEmission(probe);
		Impact impact = ModelFiles.newInspection(factory);
		impact.getCalibration().getRafales().getRafale().add(salvo);
		Impact clone = impact.deepClone();
		assertSame(probe, clone.getCalibration().getRafales().getRafale().get(0).getTransducerEmission());
	}

	/** The review screen tells a modified analysis from the saved one with deepEquals. */
	@Test
	public void deepEqualsSeesChanges() {
		Application saved = ModelFiles.newInspection(factory).getApplication();
		saved.getFamilleApp().getLayoutAcquisition().getGainSoft().add(3.0);
		Application edited = saved.deepClone();
		assertTrue(saved.deepEquals(edited));
		edited.getFamilleApp().getLayoutAcquisition().getGainSoft().set(0, 6.0);
		assertFalse(saved.deepEquals(edited));
		edited = saved.deepClone();
		edited.setAnalysisLastModificationVersion(new InfoVersion());
		assertFalse(saved.deepEquals(edited));
	}

	/**
	 * The facade creates model objects by name ("create" + class name on the factory), and JAXB reads
	 * subclasses only when their parent lists them: every concrete class reachable from the inspection
	 * root has both.
	 */
	@Test
	public void everyConcreteClassIsCreatableAndKnown() throws Exception {
		java.util.Deque<Class<?>> todo = new java.util.ArrayDeque<>();
		java.util.Set<Class<?>> seen = new java.util.HashSet<>();
		todo.add(Impact.class);
		while (!todo.isEmpty()) {
			Class<?> cl = todo.pop();
			if (!seen.add(cl))
				continue;
			if (!Modifier.isAbstract(cl.getModifiers())) {
				Object created = factory.getClass().getMethod("create" + cl.getSimpleName()).invoke(factory);
				assertNotNull(created, cl.getSimpleName());
				assertEquals(cl, created.getClass());
			}
			XmlSeeAlso subclasses = cl.getAnnotation(XmlSeeAlso.class);
			if (subclasses != null)
				for (Class<?> sub : subclasses.value())
					todo.add(sub);
			for (Class<?> c = cl; c != null && c.getPackage() == Impact.class.getPackage(); c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					Class<?> type = f.getType();
					if (java.util.List.class.equals(type))
						type = (Class<?>) ((java.lang.reflect.ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
					if (type.getPackage() == Impact.class.getPackage() && !type.isEnum())
						todo.add(type);
				}
			}
		}
		assertTrue(seen.contains(BalayageSectoriel.class) && seen.contains(TrajectoryEncodedAxis.class), "walk reached the leaves");
	}

	/** Salvos refer to their probes by identifier in the files: every probe has its own from the start. */
	@Test
	public void probesHaveDistinctIdentifiers() throws Exception {
		Transducer first = factory.createTransducer();
		Transducer second = factory.createTransducer();
		assertNotNull(first.getTransducerID());
		assertFalse(first.getTransducerID().equals(second.getTransducerID()));
		// with no identifier set by the screen, the salvo still finds its probe after a read
		Impact impact = ModelFiles.newInspection(factory);
		impact.getPrepVerif().getTransducers().getTransducer().add(first);
		Rafale salvo = factory.createRafale();
		salvo.setTransducerEmission(first);
		impact.getCalibration().getRafales().getRafale().add(salvo);
		Impact read = ModelFiles.writeAndRead(impact, Impact.class);
		assertSame(read.getPrepVerif().getTransducers().getTransducer().get(0), read.getCalibration().getRafales().getRafale().get(0).getTransducerEmission());
	}

	/** The scanner summary shows positions in the unit of each kind of axis. */
	@Test
	public void axisKindsHaveUnits() {
		assertEquals(EnumUnit.MILIMETER, EnumTypeAxe.LINEAIRE.getUnit());
		assertEquals(EnumUnit.DEGREE, EnumTypeAxe.ROTATIF.getUnit());
		// units are compared and looked up by constant name (ImpactUnitTools)
		assertSame(EnumUnit.INCH, Enum.valueOf(EnumUnit.class, EnumUnit.INCH.toString()));
	}
}
