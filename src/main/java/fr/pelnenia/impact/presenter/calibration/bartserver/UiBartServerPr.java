/*
 * Presenter for the Bart server panel, which switches between test cards; its validate and
 * pre-init hooks do nothing. showTest chooses the card from the display mode, asks that card's
 * presenter to build its scans from the given model, and only then selects the card.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.APresenter;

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

	/**
	 * Shows the card of the test a Bart client asked for (none: the empty one) and makes its scans
	 * from the client's model; the emission/reception test shows no scan.
	 */
	public void showTest(EnumBartDisplayMode mode, IModelImpact model)
	{
		// Null and EX_RY return here before the switch, so model is not read in that case.
		if (mode == null || mode == EnumBartDisplayMode.EX_RY)
		{
			getComponent().setSelectedItem(UiBartServer.EnumBartMode.TEST_EMPTY);
			getApplication().removeViews();
			return;
		}
		switch (mode)
		{
		case PA:
			getUiPresenter(getComponent().getUiBartTestPA(), UiBartTestPAPr.class).createScans(model);
			getComponent().setSelectedItem(UiBartServer.EnumBartMode.TEST_PA);
			break;
		case PA_ONE_CHANNEL:
			getUiPresenter(getComponent().getUiBartTestPAOneChannel(), UiBartTestPAOneChannelPr.class).createScans(model);
			getComponent().setSelectedItem(UiBartServer.EnumBartMode.TEST_PA1CH);
			break;
		// Every mode other than PA and PA_ONE_CHANNEL that reaches the switch gets the Conv card.
		default:
			getUiPresenter(getComponent().getUiBartTestConv(), UiBartTestConvPr.class).createScans(model);
			getComponent().setSelectedItem(UiBartServer.EnumBartMode.TEST_CONV);
			break;
		}
	}

}
