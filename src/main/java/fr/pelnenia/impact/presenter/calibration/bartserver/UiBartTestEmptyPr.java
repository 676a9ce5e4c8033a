/*
 * A presenter with no scans: it supplies an empty array of internal scan panes and leaves the
 * validation and pre-init hooks empty. Both ID lookups throw UnsupportedOperationException because
 * it holds no views.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestEmpty;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.AScanSlavePresenter;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

public final class UiBartTestEmptyPr extends AScanSlavePresenter<UiBartTestEmpty>
{
	public UiBartTestEmptyPr(final IGlobalContext _context, final UiBartTestEmpty _component)
	{
		super(_context, _component);
	}

	@Override
	protected void validateModel()
	{
		// NOP
	}

	@Override
	protected void preInitModel()
	{
		// NOP
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		return new IScanLayeredPane[0];
	}

	@Override
	public IView getViewFromId(String idView)
	{
		// Any ID, null included, throws, because there is no view to return.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdFromView(IView view)
	{
		throw new UnsupportedOperationException();
	}

}
