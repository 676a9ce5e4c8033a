// Stand-in for the acquisition device library (fr.m2m.hal): writes the acquisition summary as XML.
package fr.m2m.hal.platform.access.acquiinfoimpl;

import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public final class PantherAcquiInfo {

	private PantherAcquiInfo() {
	}

	public static void save(AcquiInfo info, String path) throws JAXBException {
		Marshaller m = JAXBContext.newInstance(AcquiInfo.class).createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		m.marshal(info, new File(path));
	}
}
