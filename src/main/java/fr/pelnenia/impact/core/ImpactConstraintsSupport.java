package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Contrainte;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The default constraints of the model properties (ranges and resolutions): those of the common
 * constraint file, then those of the platform file. A missing file adds none.
 */
public class ImpactConstraintsSupport {

	/** Root of a constraint file: a list of contrainte elements. */
	@XmlRootElement(name = "contraintes")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Contraintes {
		@XmlElement(name = "contrainte")
		protected List<Contrainte> contrainte = new ArrayList<>();

		public List<Contrainte> getContrainte() {
			return contrainte;
		}
	}

	private final List<Contrainte> defaultContraints = new ArrayList<>();

	public ImpactConstraintsSupport(File commonFile, File platformFile, ModelImpactFileHelper helper) {
		for (File f : new File[] { commonFile, platformFile }) {
			if (f == null || !f.exists())
				continue;
			try {
				defaultContraints.addAll(helper.load(Contraintes.class, f).getContrainte());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public List<Contrainte> getDefaultContraints() {
		return Collections.unmodifiableList(defaultContraints);
	}
}
