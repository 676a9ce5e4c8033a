/*
 * Presents the palette selector in view mode by binding a local "apply palette" choice, a title
 * suffix and the visibility of the "apply to" combo box to the component. On entry it shows the
 * palette, records whether the palette is an amplitude one, rebuilds the combo model and then
 * copies the color map's apply setting into the local node. install binds that local node to the
 * combo's selected item in both directions. validate writes the local choice back to the color
 * map, and cancel replaces the color map with a deep clone of the context's color map. The suffix
 * and visibility values are lazily built compute nodes that depend on the global current salvo and
 * gate.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GatePaletteNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteNode;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase.EnumApplyPaletteCbb;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Presenter of the palette selector used in view mode.
 * @param <C>   Parametrized type of UiPaletteSelectorBase derived classes.
 */
public abstract class UiViewPaletteSelectorPr<C extends UiPaletteSelectorBase> extends UiPaletteSelectorBasePr<C>
{
  /**
   * Built on first call to getSuffixTitleNode. It holds the salvo name, plus the gate name for
   * non-amplitude palettes.
   */
  private IRONode<ILocalizedString> suffixTitleNode;
	private IRONode<Boolean> visibleCbbApplyToNode;

	/**
	 * Stays false until entryRoutine stores the result of isAmplitudePalette.
	 */
	private final INode<Boolean> isAmplitudeNode = NodeFactory.getInstance().createExternalNode(false);

	/**
	 * Built lazily. It switches between per-mode nodes according to the global model mode.
	 */
	private INode<Boolean> viewPaletteShowedNode;

	/** Constructor
	 * @param component The component manipulated by the class.
	 */
	public UiViewPaletteSelectorPr(C component) {
		super(component);
		// Runs after the base constructor, so the presenter always starts in VIEW_MODE.
		this.setMode(EnumPaletteMode.VIEW_MODE);
	}

	@Override
	public void entryRoutine(){
		// The combo model is rebuilt before the local node is refreshed, so the value pushed
		// through the selectedItem synchro is applied to the new item list.
		super.entryRoutine();

		// Enable the display of the palette
		this.getPaletteShowedNode().setValue(true);

		// Amplitude state
		this.isAmplitudeNode.setValue(isAmplitudePalette());

		// Update model Combobox ApplyTo
		updateModelCbbApplyTo();
		this.updateLocalApplyPaletteNode();
	}

	/**
	 * The local node is a working copy of the color map's apply setting. The combo edits it, and
	 * only validate writes it back.
	 */
	protected void updateLocalApplyPaletteNode(){
		this.getLocalApplyPaletteNode().setValue(this.getColorMapNode().getEnumApplyPaletteNode().getValue());
	}

	@Override
	public void install(){
		super.install();

		// Two-way binding between the local node and the combo's selected item. When the source is
		// null, the combo shows AllSalvoes.
		addSynchro(this.getLocalApplyPaletteNode().createSynchro(
				this.getComponent().getCbbApplyTo(), "selectedItem",
				new AConverterWithNullSource<EnumApplyPalette, EnumApplyPaletteCbb>()
        {

					@Override
					public EnumApplyPaletteCbb getValueIfSourceNull() {
						return EnumApplyPaletteCbb.AllSalvoes;
					}

					@Override
					public EnumApplyPaletteCbb convertForward(final EnumApplyPalette value) {
						switch(value){
						case ALL_SALVOES: return EnumApplyPaletteCbb.AllSalvoes;
						case CURRENT_GATE: return EnumApplyPaletteCbb.CurrentGate;
						case CURRENT_SALVO: return EnumApplyPaletteCbb.CurrentSalvo;
						// Any EnumApplyPalette constant other than the three handled here throws
						// instead of selecting an item.
						default: throw new UnsupportedOperationException();
						}
					}

					@Override
					public EnumApplyPalette convertReverse(final EnumApplyPaletteCbb value) {
						return value.getEnumApplyPalette();
					}

				}));

		// Suffix
		addSynchro(getSuffixTitleNode().createUniSynchro(getComponent(), "suffix"));

		// visibility apply to
		addSynchro(getVisibleCbbApplyToNode().createUniSynchro(getComponent(), "visibleApplyTo"));
	}

	/**
	 * @return true if the palette applies to an amplitude view.
	 */
	protected boolean isAmplitudePalette() {
		// The base answer is true. It decides the suffix format in getSuffixTitleNode and whether
		// CurrentGate is offered in the combo.
		return true;
	}

	@Override
	protected INode<Boolean> getPaletteShowedNode(){
		if ( viewPaletteShowedNode == null) {
			viewPaletteShowedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class, DefaultContext.getGlobalContext().getModelModeNode())
      {
				{
					// Registers, for each ModelMode, the selected view's palette-showed node.
					// Reads and writes then go to the node of the current global model mode.
					for (final ModelMode mode : ModelMode.values()) {
						final INode<Boolean> paletteShowedLocalNode = ImpactView2DTools.getSelectedViewPaletteShowedNode(mode);
						addRefNode(mode, paletteShowedLocalNode);
					}
				}
			};
		}
		return viewPaletteShowedNode;
	}

	protected IRONode<ILocalizedString> getSuffixTitleNode() {
	  if ( this.suffixTitleNode == null) {
	    // Depends on the current salvo and gate index properties, and is registered for activity
	    // updates on this presenter.
	    this.suffixTitleNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(), DefaultContext.getGlobalContext().getCurrentPorteIndexProperty()) {
	      {
	        UiViewPaletteSelectorPr.this.addActivityUpdate(this);
	      }

        @Override
        protected ILocalizedString computePropertyValue() {
          // The current salvo index is used directly as a list position, so an index outside the
          // calibration's salvo list makes List.get throw.
          List<Rafale> rafalesList = ((ColorMapContext) UiViewPaletteSelectorPr.this.getContext()).getImpactNode().getValue().getCalibration().getRafales().getRafale();
          Rafale rafale = rafalesList.get(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue());
          Transducer transducer = rafale.getTransducerEmission();
          List<Transducer> transducersList = ((ColorMapContext) UiViewPaletteSelectorPr.this.getContext()).getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();

          int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();

          // Amplitude palettes show the salvo name only. Otherwise the suffix reads as the salvo
          // name, " - ", then the name of the current gate index.
          if ( isAmplitudePalette()) {
            return new LocalizedStringConcat(ImpactModelUtilities.getSalvoName(rafale, transducer, rafalesList, transducersList));
          } else {
            return new LocalizedStringConcat(ImpactModelUtilities.getSalvoName(rafale, transducer, rafalesList, transducersList), new LocalizedStringConstant(" - "), ImpactModelUtilities.getGateName(gateId));
          }
        }
	    };
	  }
	  return this.suffixTitleNode;
	}

	@Override
	public EnumUnitNode getAmpEnumUnitNode() {
		return getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode();
  }

	@Override
	protected void cancel() {
	  // Discards edits by overwriting the edited color map with a deep clone of the context's
	  // color map value.
	  getColorMapNode().setValue(((ColorMapContext) this.getContext()).getColorMapNode().getValue().deepClone());
	}

	public IRONode<Boolean> getVisibleCbbApplyToNode() {
		if ( visibleCbbApplyToNode == null) {
			// Recomputed from the current salvo node. The combo is hidden when the current salvo
			// is an ATFM scan.
			visibleCbbApplyToNode = new AComputeNode<Boolean>(Boolean.class, this, DefaultContext.getGlobalContext().getCurrentRafaleNode()) {
			  {
			    UiViewPaletteSelectorPr.this.addActivityUpdate(this);
			  }

        @Override
        protected Boolean computePropertyValue() {
          return !ImpactTools.isBalayageATFM(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
        }
			};
		}
		return visibleCbbApplyToNode;
	}

	/**
	 * Returns false for an ATFM salvo. Otherwise it returns true when the current salvo has more
	 * than one gate or the calibration has more than one salvo. For example, one salvo with three
	 * gates gives true, and one salvo with one gate gives false.
	 */
	protected boolean hasApplyMode() {
		final RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();

		// ATFM
		if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()))
			return false;

		// Several gates ?
		final boolean currentGate = ((Integer) rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue()) > 1;

		// Several salvoes ?
		final boolean allSavoes = ((Integer) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue()) > 1;

		return currentGate || allSavoes;
	}

	/**
	 * Looks up the salvo's palette in the layout acquisition's salvo palette map by index.
	 */
	protected SalvoPaletteNode getSalvoPaletteNode(final int salvoIdx) {
	  final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	  return layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(salvoIdx);
	}

	/**
	 * Same lookup as for salvoes, but the gate palette map is keyed by both the salvo and the gate
	 * index.
	 */
	protected GatePaletteNode getGatePaletteNode(final int salvoIdx, final int gateIdx) {
	  final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	  return layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(salvoIdx, gateIdx);
	}

	@Override
	protected ColorMapContext createContext() {
		return new ColorMapContext(this.getColorMapNode());
	}

	@Override
	protected void validate() {
		// Commits the combo choice held in the local node to the color map.
		getColorMapNode().getEnumApplyPaletteNode().setValue(getLocalApplyPaletteNode().getValue());
	}

	private void updateModelCbbApplyTo() {
		// Compute visibility of custom group modes
		final int nbSalvoes = (Integer) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
		final boolean isTFM = (Boolean) DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue();
		// Gates are counted as zero for a TFM salvo, which hides CurrentGate whatever the real
		// gate count is.
		final int nbGates = isTFM ? 0 : (Integer) DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode().getValue();
		final boolean visibleAllGroup = nbSalvoes > 1;
		// Example: with 2 salvoes and a non-TFM salvo of 3 gates, a non-amplitude palette offers
		// AllSalvoes, CurrentSalvo and CurrentGate, while an amplitude palette offers AllSalvoes
		// and CurrentSalvo. CurrentSalvo is always offered.
		final boolean visibleCurrentGate = !isAmplitudePalette() && nbGates > 1;

		// Combobox model Apply to
		final DefaultComboBoxModel<EnumApplyPaletteCbb> applyPaletteCbb = new DefaultComboBoxModel<EnumApplyPaletteCbb>();

		if (visibleAllGroup)
			applyPaletteCbb.addElement(EnumApplyPaletteCbb.AllSalvoes);
		applyPaletteCbb.addElement(EnumApplyPaletteCbb.CurrentSalvo);
		if (visibleCurrentGate)
			applyPaletteCbb.addElement(EnumApplyPaletteCbb.CurrentGate);

		// Replaces the combo's whole model on each call, so items from earlier salvoes do not
		// remain.
		this.getComponent().getCbbApplyTo().setModel(applyPaletteCbb);
	}
}
