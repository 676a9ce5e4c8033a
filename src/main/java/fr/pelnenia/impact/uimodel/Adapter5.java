package fr.pelnenia.impact.uimodel;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binary field of the model (ByteBuffer, e.g. the TFM time-of-flight table). The XML only holds
 * the name of the binary file; the adapter set on the marshaller by the file helper reads and
 * writes that file. Without it the field is not persisted.
 */
public class Adapter5 extends XmlAdapter<String, ByteBuffer> {

	public ByteBuffer unmarshal(String value) {
		return null;
	}

	public String marshal(ByteBuffer value) {
		return null;
	}
}
