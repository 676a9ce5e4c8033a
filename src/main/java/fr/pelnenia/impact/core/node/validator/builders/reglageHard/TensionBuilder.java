package fr.pelnenia.impact.core.node.validator.builders.reglageHard;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Pulse tension of a transducer: the emitter tension of its acquisition settings, kept within the
 * range the device allows for the kind of channel of the connector (phased array or conventional).
 */
public class TensionBuilder {

	private static final TensionBuilder SINGLETON = new TensionBuilder();

	public static TensionBuilder getSingleton() {
		return SINGLETON;
	}

	public double getPulseTension(Transducer transducer, EnumConnector connector) {
		double tension = transducer.getReglageHardTransducer() == null ? 0 : transducer.getReglageHardTransducer().getTensionEmetteur();
		IHALHelper helper = GekkoUtil.getApplication() == null ? null : GekkoUtil.getApplication().getHALHelper();
		return helper == null ? tension : helper.checkTension(tension, ImpactTools.isPA(transducer, connector));
	}
}
