/*
 * Installs, on the file helper singleton, two adapters: one for byte buffers and one for AVG
 * references. It then saves an inspection holding a TFM time-of-flight buffer and an AVG
 * reference, checks that a side file was written next to the XML, and reloads the inspection to
 * compare both fields. After each test the helper is reset with no adapters, so tests that use the
 * same singleton afterwards do not inherit them.
 */
package fr.pelnenia.impact.uimodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.pelnenia.impact.access.adapters.AdapterAvgParamsRef;
import fr.pelnenia.impact.access.adapters.AdapterByteBuffer;
import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.AdapterElement;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * Binary fields of an inspection (TFM times of flight, AVG reference) are written to side files by the
 * adapters the facade installs, and read back with the inspection.
 */
public class BinaryFilesTest {

	private final ObjectFactory factory = new ObjectFactory();

	@AfterEach
	public void restoreFileHelper() {
		// An empty adapter list and an empty class array put the shared helper back into a state
		// with no adapters installed.
		ModelImpactFileHelper.initialization(new AdaptatorFactory(Collections.emptyList()), new Class<?>[0]);
	}

	@Test
	public void inspectionSideFiles(@TempDir File folder) throws Exception {
		// Adapter5 is bound to the byte-buffer adapter and Adapter7 to the AVG-reference adapter.
		ModelImpactFileHelper.initialization(new AdaptatorFactory(Arrays.asList(
				new AdapterElement<Adapter5>(Adapter5.class, AdapterByteBuffer.getSingleton()),
				new AdapterElement<Adapter7>(Adapter7.class, AdapterAvgParamsRef.getSingleton()))), new Class<?>[0]);
		Impact impact = ModelFiles.newInspection(factory);
		Rafale salvo = factory.createRafale();
		CalibrationBalayage calibration = factory.createCalibrationBalayage();
		FTP tfm = factory.createFTP();
		// Eight known bytes, so that the buffer read back can be compared byte for byte.
		byte[] tof = { 1, 2, 3, 4, 5, 6, 7, 8 };
		tfm.setTof(ByteBuffer.wrap(tof));
		calibration.setBalayage(tfm);
		salvo.setCalibTirs(calibration);
		CalibrationAmplitudeMulti amplitude = factory.createCalibrationAmplitudeMulti();
		amplitude.setAvg(factory.createAVG());
		amplitude.getAvg().setCalibrationAVGRef(new NativeAvgParamsRef());
		salvo.setCalibAmplitude(amplitude);
		impact.getCalibration().getRafales().getRafale().add(salvo);

		File file = new File(folder, "inspection.xml");
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, file);
		// The buffer is written as a separate file named "binaryFile_0_bb" in the same folder as
		// the XML.
		assertTrue(new File(folder, "binaryFile_0_bb").isFile());

		Rafale read = ModelImpactFileHelper.getSingleton().load(Impact.class, file).getCalibration().getRafales().getRafale().get(0);
		FTP readTfm = (FTP) ((CalibrationBalayage) read.getCalibTirs()).getBalayage();
		// ByteBuffer.equals compares the remaining bytes, so the buffer read back must hold the
		// same eight bytes in the same order.
		assertEquals(ByteBuffer.wrap(tof), readTfm.getTof());
		// The AVG reference comes back as a NativeAvgParamsRef, rebuilt through its adapter.
		assertInstanceOf(NativeAvgParamsRef.class, ((CalibrationAmplitudeMulti) read.getCalibAmplitude()).getAvg().getCalibrationAVGRef());
	}
}
