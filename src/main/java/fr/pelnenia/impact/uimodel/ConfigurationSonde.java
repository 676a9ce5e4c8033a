/*
 * Abstract base with no fields. Its XmlSeeAlso registers four subclasses, so an element typed
 * ConfigurationSonde is read back as the subclass its xsi:type names.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigurationSonde")
@XmlSeeAlso({ConfigSondeSimple.class, ConfigSondeTOFD.class, ConfigSondeTRL.class, ConfigSondePitchCatch.class})
public abstract class ConfigurationSonde extends Pojo {

}
