package fr.pelnenia.impact.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * XML persistence of model beans with JAXB: the adapters of the factory are set on each
 * (un)marshaller and given the folder of the file, so that binary fields go to side files.
 */
public class JAXBFileHelper {

	/** Model version of a file: the "version"/"modelVersion" attribute of its root element, else its first modelVersion element. */
	public static class ModelVersionExtractor {
		private final String modelVersion;

		public ModelVersionExtractor(String modelVersion) {
			this.modelVersion = modelVersion;
		}

		public String getModelVersion() {
			return modelVersion;
		}

		static ModelVersionExtractor read(File file) throws IOException {
			try (InputStream in = new FileInputStream(file)) {
				XMLInputFactory factory = XMLInputFactory.newFactory();
				factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
				factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
				XMLStreamReader r = factory.createXMLStreamReader(in);
				boolean root = true;
				while (r.hasNext()) {
					if (r.next() == XMLStreamConstants.START_ELEMENT) {
						if (root) {
							root = false;
							for (String name : new String[] { "modelVersion", "version" }) {
								String v = r.getAttributeValue(null, name);
								if (v != null)
									return new ModelVersionExtractor(v);
							}
						} else if (r.getLocalName().equals("modelVersion")) {
							return new ModelVersionExtractor(r.getElementText().trim());
						}
					}
				}
				return new ModelVersionExtractor(null);
			} catch (XMLStreamException e) {
				throw new IOException(e);
			}
		}
	}

	private final AdaptatorFactory adaptatorFactory;
	private final Class<?>[] extraClasses;

	public JAXBFileHelper(AdaptatorFactory adaptatorFactory, Class<?>[] extraClasses) {
		this.adaptatorFactory = adaptatorFactory;
		this.extraClasses = extraClasses == null ? new Class<?>[0] : extraClasses;
	}

	private JAXBContext context(Class<?> type) throws JAXBException {
		Class<?>[] classes = new Class<?>[extraClasses.length + 1];
		classes[0] = type;
		System.arraycopy(extraClasses, 0, classes, 1, extraClasses.length);
		return JAXBContext.newInstance(classes);
	}

	/** Root element name of a type: its @XmlRootElement name, else its decapitalized simple name. */
	static String rootName(Class<?> type) {
		javax.xml.bind.annotation.XmlRootElement root = type.getAnnotation(javax.xml.bind.annotation.XmlRootElement.class);
		if (root != null && !"##default".equals(root.name()))
			return root.name();
		return java.beans.Introspector.decapitalize(type.getSimpleName());
	}

	private static String folder(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		return parent == null ? "." : parent.getAbsolutePath();
	}

	/**
	 * Reads file as type. Errors of the adapters (corrupted side files) are handed to
	 * errorHandler, which may throw; without handler they are thrown.
	 */
	public <T> T load(Class<T> type, File file, boolean loadBinaries, Consumer<Exception> errorHandler) throws IOException {
		if (type == ModelVersionExtractor.class)
			return type.cast(ModelVersionExtractor.read(file));
		if (!file.exists())
			throw new IOException("File not found: " + file);
		synchronized (this) {
			try {
				Unmarshaller u = context(type).createUnmarshaller();
				if (adaptatorFactory != null) {
					adaptatorFactory.prepare(folder(file), loadBinaries);
					adaptatorFactory.install(u);
				}
				u.setEventHandler(event -> {
					Throwable t = event.getLinkedException();
					if (t instanceof Exception && errorHandler != null) {
						errorHandler.accept((Exception) t);
						return true;
					}
					return t == null;
				});
				return u.unmarshal(new javax.xml.transform.stream.StreamSource(file), type).getValue();
			} catch (JAXBException e) {
				throw new IOException("Cannot read " + file + ": " + e, e);
			} finally {
				if (adaptatorFactory != null)
					adaptatorFactory.prepare(null, true);
			}
		}
	}

	public <T> void save(T object, Class<T> type, File file) throws IOException {
		synchronized (this) {
			try {
				File parent = file.getAbsoluteFile().getParentFile();
				if (parent != null)
					parent.mkdirs();
				Marshaller m = context(type).createMarshaller();
				m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				if (adaptatorFactory != null) {
					adaptatorFactory.prepare(folder(file), true);
					adaptatorFactory.install(m);
				}
				// Written as an element of the declared type: a subclass value gets its xsi:type, so it
				// reads back as that subclass.
				m.marshal(new javax.xml.bind.JAXBElement<T>(new javax.xml.namespace.QName(rootName(type)), type, object), file);
			} catch (JAXBException e) {
				Throwable cause = e.getLinkedException() != null ? e.getLinkedException() : e;
				if (cause instanceof IOException)
					throw (IOException) cause;
				throw new IOException("Cannot write " + file + ": " + cause, e);
			} finally {
				if (adaptatorFactory != null)
					adaptatorFactory.prepare(null, true);
			}
		}
	}
}
