package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.presenter.tools.APresenter;

/**
 * Presenter for the Bart server panel. It has no model to validate or prepare, so both hooks are
 * empty.
 */
public class UiBartServerPr extends APresenter<UiBartServer>
{
	public UiBartServerPr(IGlobalContext context, UiBartServer component)
	{
		super(context, component);
	}

	@Override
	protected void validateModel()
	{
	}

	@Override
	protected void preInitModel()
	{
	}

}
