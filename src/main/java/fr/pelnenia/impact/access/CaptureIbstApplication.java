package fr.pelnenia.impact.access;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.us.AIBSTApplication;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessor;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessorIter;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.gainAccess.IGainAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Implementation of IIbstApplication using the capture data API.
 */
public class CaptureIbstApplication extends AIBSTApplication implements IIndexMapProvider
{
	private final int gateId;
	private final IIbstDataIndexer dataIndexer;
	private final IRaypathProvider raypathProvider;
	private final IDataAccess dataAccess;
	private final IGainAccess gainAccess;
	/**
	 * frameIdMap and shotIndexMap are parallel arrays indexed by global index. A negative entry
	 * means the index has no stored data. reset() replaces both arrays, and updateGrid() refills
	 * them in place.
	 */
	private int[] frameIdMap;
	private int[] shotIndexMap;
	/**
	 * Transducer frames cached by frame id, shared by the ray path and referential getters. Only
	 * reset() clears it; updateGrid() keeps it.
	 */
	private final Map<Integer, double[]> repereCacheMap;
	private final IProfilProvider profilProvider;

	public CaptureIbstApplication(IModelUS model, int gateId,
			IIbstDataIndexer dataIndexer, IRaypathProvider raypathProvider,
			IDataAccess dataAccess, IGainAccess gainAccess,
			IProfilProvider profilProvider) throws IOException
	{
		super(model);
		this.gateId = gateId;
		this.dataIndexer = dataIndexer;
		this.raypathProvider = raypathProvider;
		this.dataAccess = dataAccess;
		this.gainAccess=gainAccess;
		this.profilProvider = profilProvider;

		// Both maps hold one entry per global index, up to the indexer's maximum count. The frame
		// cache is sized to the number of frames it can hold.
		final int S = dataIndexer.getGlobalIndexMaxCount();
		frameIdMap = new int[S];
		shotIndexMap = new int[S];
		repereCacheMap = new HashMap<>(dataAccess.getFrameIds().size());
		// Runs after every field is set, because filling the grids needs dataIndexer and
		// dataAccess.
		updateGrid();

		setIsModeleCoherent(true);
	}

	/**
	 * Update the grid to match the one generated from the data.
	 */
	public void updateGrid() throws IOException
	{
		// Pre-filling with Integer.MIN_VALUE makes every global index the indexer does not write
		// read as negative. The readers below treat negative entries as no data.
		Arrays.fill(frameIdMap, Integer.MIN_VALUE);
		Arrays.fill(shotIndexMap, Integer.MIN_VALUE);
		dataIndexer.fillGlobalIndexGrids(dataAccess, frameIdMap, shotIndexMap);
	}

	/**
	 * Gets the map from global index to corresponding frame ids.
	 *
	 * The values of the returned array are not defined if the corresponding
	 * global index is greater or equal to the global index maximum count.
	 *
	 * Note: the global index maximum count is never greater than the number of
	 * shots. The behavior with an index greater or equal to the number of shots
	 * is undefined.
	 *
	 * @return A frame id map
	 */
	@Override
	public int[] getFrameIdMap()
	{
		// Returns the live array, not a copy. An array obtained before reset() stops tracking the
		// application afterwards.
		return frameIdMap;
	}

	/**
	 * Gets the map from global index to corresponding shot indices.
	 *
	 * The values of the returned array are not defined if the corresponding
	 * global index is greater or equal to the global index maximum count.
	 *
	 * Note: the global index maximum count is never greater than the number of
	 * shots. The behavior with an index greater or equal to the number of shots
	 * is undefined.
	 *
	 * @return A shot index map
	 */
	@Override
	public int[] getShotIndexMap()
	{
		return shotIndexMap;
	}

	/**
	 * Gets the data indexer.
	 *
	 * @return a data indexer
	 */
	public IIbstDataIndexer getDataIndexer()
	{
		return dataIndexer;
	}

	/**
	 * Gets the raypath provider.
	 *
	 * @return a raypath provider
	 */
	public IRaypathProvider getRaypathProvider()
	{
		return raypathProvider;
	}

	/**
	 * Gets the data access.
	 *
	 * @return a data access
	 */
	public IDataAccess getDataAccess()
	{
		return dataAccess;
	}
	
	/**
	 * Gets the gain data access.
	 *
	 * @return a gain data access
	 */
	public IGainAccess getGainAccess()
	{
		return gainAccess;
	}

	public IProfilProvider getProfilProvider()
	{
		return profilProvider;
	}

	/**
	 * Update all because something changed in data.
	 */
	public void updateData()
	{
		notifyDataChange();
	}

	/**
	 * Returns the total number of blind increments.
	 *
	 * @return the total number of blind increments.
	 */
	@Override
	public int getNbLigne() throws InterruptedException
	{
		return dataIndexer.getIncrementMaxCount();
	}

	/**
	 * Returns the total number of mechanical scannings.
	 *
	 * @return the total number of mechanical scannings.
	 */
	@Override
	public int getNbRafale(int ligne) throws InterruptedException
	{
		return dataIndexer.getScanningMaxCount();
	}

	/**
	 * Returns the total number of electronic scannings.
	 *
	 * @return the total number of electronic scannings.
	 */
	@Override
	public int getNbSequence() throws InterruptedException
	{
		return dataIndexer.getSequenceMaxCount();
	}

	/**
	 * Returns the number of shots.
	 *
	 * @return the number of shots.
	 */
	@Override
	public int getNbTir() throws InterruptedException
	{
		return dataIndexer.getShotMaxCount();
	}

	/**
	 * Returns the number of elementary channels.
	 *
	 * @return the number of elementary channels.
	 */
	@Override
	public int getNbVoiesElem(int sequenceId) throws InterruptedException
	{
		// Only summed signals are handled here. There is a single channel, isAscanElem() is false,
		// and the element signal getters throw.
		return 1;
	}


	/**
	 * Returns true if peak data are stored, false otherwise.
	 *  
	 * @return true if summed peak data are stored, false otherwise.
	 */
	@Override
	public boolean arePeakStored()
	{
		return dataAccess.isPeakDataStored();
	}


	/**
	 * Returns true if summed sampled are stored, false otherwise.
	 *
	 * @return true if summed sampled are stored, false otherwise.
	 */
	@Override
	public boolean isAscanSomme() throws InterruptedException
	{
		return dataAccess.isSignalDataStored();
	}

	/**
	 * Returns true if unsummed sampled are stored, false otherwise.
	 *
	 * @return true if unsummed sampled are stored, false otherwise.
	 */
	@Override
	public boolean isAscanElem() throws InterruptedException
	{
		return false;
	}

	@Override
	public boolean hasTrajets() throws InterruptedException
	{
		return ((IModelUS)getModel()).hasTrajets();
	}

	@Override
	public int getTypeOndes() throws InterruptedException
	{
		return ((IModelUS)getModel()).getTypeOndes();
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException
	{
		return ((IModelUS)getModel()).getNumeroSegmentDansPiece();
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException
	{
		return ((IModelUS)getModel()).isNumeroSegmentDansPieceOK();
	}

	@Override
	public double getIncrement(int ligne) throws InterruptedException
	{
		return ((IModelUS)getModel()).getIncrement(ligne);
	}

	@Override
	public double getBalayage(int ligne, int rafale) throws InterruptedException
	{
		return ((IModelUS)getModel()).getBalayage(ligne, rafale);
	}

	@Override
	public double[] getDecalage(int sequence) throws InterruptedException
	{
		return ((IModelUS)getModel()).getDecalagePseudoTrad(sequence);
	}

	@Override
	public boolean hasAngle()
	{
		return ((IModelUS)getModel()).hasAngle();
	}

	@Override
	public double getAngle(int numTir) throws InterruptedException
	{
		return ((IModelUS)getModel()).getAngle(numTir);
	}

	/**
	 * Returns the time step.
	 *
	 * @return the time step.
	 */
	@Override
	public double getDt() throws InterruptedException
	{
		return dataAccess.getTimeStep() / Math.max(1, dataAccess.getHorizontalPixelCount()); // a TFM image's signal: a row's step shared by its pixels (FtpDataAccess)
	}

	/**
	 * Returns the start time.
	 *
	 * @return the start time.
	 */
	@Override
	public double getT0() throws InterruptedException
	{
		return dataAccess.getMinStartTime();
	}

	/**
	 * Returns the maximum end time.
	 *
	 * @return the maximum end time.
	 */
	@Override
	public double getTMaxPorte() throws InterruptedException
	{
		return dataAccess.getMaxTimeEnd();
	}

	/**
	 * Returns the number of samples.
	 *
	 * @return the number of samples.
	 */
	@Override
	public int getNbEch() throws InterruptedException
	{
		if (dataAccess.isSignalDataStored() || dataAccess.getHorizontalPixelCount() > 0) { // a TFM image's signal too: its pixels row by row (FtpDataAccess)
			// Sample count is the time span divided by the step, rounded up. For example, start 2,
			// end 12 and step 3 give 10 / 3 = 3.33, so 4 samples. Peak-only data reports 0
			// samples. Data with neither signals nor peaks throws.
			return (int)Math.ceil((dataAccess.getMaxTimeEnd() - dataAccess.getMinStartTime()) / getDt());
		} else if (dataAccess.isPeakDataStored()) {
			return 0;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Returns the maximum signal value.
	 *
	 * @return the maximum signal value.
	 */
	@Override
	public double getMaxSigValue() throws InterruptedException
	{
		return dataAccess.getMaxValue();
	}

	/**
	 * Returns the minimum signal value.
	 *
	 * @return the minimum signal value.
	 */
	@Override
	public double getMinSigValue() throws InterruptedException
	{
		return dataAccess.getMinValue();
	}

	/**
	 * Returns the reference signal value.
	 *
	 * @return the reference signal value.
	 */
	@Override
	public double getMaxReference() throws InterruptedException
	{
		return dataAccess.getRefValue();
	}

	/**
	 * Fills the array "sig" from index 0 with the samples of the summed signal,
	 * up to the smaller of the array length and the sample count; "offset" is not used.
	 * All these values are computed from the global index associated with the
	 * specified indices.
	 */
	@Override
	public double[] getSumSigValues(
			int numLig, int numRaf, int numSeq, int numTir, double[] sig, int offset) throws InterruptedException
	{
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, numTir);
		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		// For a global index without data, sig is returned untouched.
		if (frameId >= 0 && shotIndex >= 0) {
			try {
				ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
				TaskSerializer.checkInterrupt();
				// Copies only as many samples as both sides hold. Array slots beyond the signal
				// length keep their previous contents.
				int length = Math.min(sig.length, signalData.getSamples().size());
				for (int i = 0; i < length; ++i) {
					sig[i] = signalData.getSamples().get(i).getValue();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sig;
	}

	/**
	 * Returns the maximum value of a summed signal.
	 * All these values are computed from the global index associated with the
	 * specified indices.
	 */
	@Override
	public double getMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException
	{
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, numTir);
		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		if (frameId >= 0 && shotIndex >= 0) {
			try {
				if (dataAccess.isPeakDataStored()) {
					ISampleData amp = dataAccess.getPeakData(frameId, shotIndex);
					TaskSerializer.checkInterrupt();
					return amp.getValue();
				} else {
					ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
					if (signalData == null) {
						return Double.NaN;
					}
					// Without stored peaks, the peak is searched over the whole signal, from its
					// start to its end time, as the maximum above an absolute level of 0.
					Threshold threshold = new Threshold();
					threshold.setType(EnumThresholdType.ABSOLUTE);
					threshold.setLevel(0.0);
					ISampleData peakData = PeakUtils.computePeakData(signalData,
							EnumModeDetection.PIC_MAX,
							signalData.getStartTime(),
							signalData.getEndTime(),
							(float)threshold.getLevel(),
							threshold.getType(),
							1.0f,
							dataAccess.getRefValue());
					return peakData.getValue();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		// No data yields 0.0 here, whereas getTpsMaxTir yields positive infinity.
		return 0.0;
	}

	/**
	 * Returns the abscissa of the Max of a summed signal.
	 * All these values are computed from the global index associated with the
	 * specified indices.
	 */
	@Override
	public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException
	{
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, numTir);
		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		if (frameId >= 0 && shotIndex >= 0) {
			try {
				if (dataAccess.isPeakDataStored()) {
					ISampleData amp = dataAccess.getPeakData(frameId, shotIndex);
					TaskSerializer.checkInterrupt();
					return amp.getTime();
				} else {
					ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
					if (signalData == null) {
						return Double.NaN;
					}
					Threshold threshold = new Threshold();
					threshold.setType(EnumThresholdType.ABSOLUTE);
					threshold.setLevel(0.0);
					ISampleData peakData = PeakUtils.computePeakData(signalData,
							EnumModeDetection.PIC_MAX,
							signalData.getStartTime(),
							signalData.getEndTime(),
							(float)threshold.getLevel(),
							threshold.getType(),
							1.0f,
							dataAccess.getRefValue());
					return peakData.getTime();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// Positive infinity marks a global index without data. getSynchEvtTime relies on it to
		// substitute 0.0.
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public IIbstAppDataAccessorIter getDataAccessorFor(final IDomainDefinition domaine) throws InterruptedException
	{
		// Every max bound is exclusive, equal to start plus count. The scanning bounds are taken
		// for the first increment only.
		final int minInc = domaine.getStartIncMec();
		final int maxInc = domaine.getStartIncMec() + domaine.getNbIncMec();
		final int minScan = domaine.getStartBalMec(minInc);
		final int maxScan = domaine.getStartBalMec(minInc) + domaine.getNbBalMec(minInc);
		final int minSeq = domaine.getStartBalElec();
		final int maxSeq = domaine.getStartBalElec() + domaine.getNbBalElec();
		final int minShot = domaine.getStartTir();
		final int maxShot = domaine.getStartTir() + domaine.getNbTir();

		// Check if it's more efficient to enumerate the shots along the frames.
		final Iterator<Integer> indexIterator;
		// Picks the cheaper enumeration. If the stored frames times the shots per frame number
		// fewer than the global indices in the domain, every stored frame/shot pair is walked
		// directly. Otherwise the domain's global indices are walked and sorted. Both branches
		// yield global indices in frame order, then shot order.
		if (getDataAccess().getFrameIds().size() * getDataAccess().getShotCount() < dataIndexer.getGlobalIndexCount(
				minInc, maxInc, minScan, maxScan, minSeq, maxSeq,minShot, maxShot)) {
			indexIterator = new Iterator<Integer>() {
				private final IntIterator frameIterator = getDataAccess().getFrameIds().iterator();
				private int frameId = -1;
				private int shotIndex = -1;
				private int globalIndex = -1;
				private final int globalIndexMaxCount = dataIndexer.getGlobalIndexMaxCount();

				@Override
				public boolean hasNext() {
					boolean hasNext;
					// A negative globalIndex means no value is pending. So repeated hasNext()
					// calls without next() do not advance, and return true while a value waits.
					if (globalIndex < 0) {
						// frameId is negative only before the first call. An empty frame id set
						// ends the iteration here.
						if (frameId < 0) {
							if (!frameIterator.hasNext()) {
								return false;
							}
							frameId = frameIterator.next();
						}
						// Pairs whose global index is at or above the maximum count have no cell
						// in the maps. The loop skips them and keeps advancing.
						do {
							// shotIndex starts at -1 so that the first increment gives shot 0.
							// Wrapping past getShotCount() restarts at shot 0 on the next frame.
							// Past the last frame, iteration ends.
							++shotIndex;
							if (shotIndex >= getDataAccess().getShotCount()) {
								shotIndex = 0;
								if (!frameIterator.hasNext()) {
									return false;
								}
								frameId = frameIterator.next();
							}
							try {
								globalIndex = dataIndexer.getFrameShotGlobalIndex(getDataAccess(), frameId, shotIndex);
							} catch (IOException e) {
								throw new RuntimeException(e);
							}
						} while (globalIndex >= globalIndexMaxCount);

						hasNext = true;
					} else {
						hasNext = true;
					}
					return hasNext;
				}

				@Override
				public Integer next() {
					if (!hasNext()) {
						throw new NoSuchElementException();
					}
					// Resetting to -1 marks the value as consumed, so the following hasNext()
					// searches for the next pair.
					int next = globalIndex;
					globalIndex = -1;

					return next;
				}

				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		} else {
			// Orders global indices by the frame/shot pair they map to. Two global indices mapping
			// to the same pair compare equal, so the TreeSet keeps only the first one added.
			Set<Integer> dataIndices = new TreeSet<Integer>(new Comparator<Integer>() {
				@Override
				public int compare(Integer index1, Integer index2) {
					int frameId1 = frameIdMap[index1];
					int frameId2 = frameIdMap[index2];
					int shotIndex1 = shotIndexMap[index1];
					int shotIndex2 = shotIndexMap[index2];

					int cmp = Integer.compare(frameId1, frameId2);
					if (cmp == 0) {
						cmp = Integer.compare(shotIndex1, shotIndex2);
					}
					return cmp;
				}
			});

			Iterator<Integer> it = dataIndexer.buildGlobalIndexIterator(
					minInc, maxInc, minScan, maxScan, minSeq, maxSeq,
					minShot, maxShot);
			final int globalIndexMaxCount = dataIndexer.getGlobalIndexMaxCount();
			// count starts at 0, so the interrupt check runs before the first index and then at
			// 100, 200 and so on.
			int count = 0;
			while (it.hasNext()) {
				// Periodically check for cancellation.
				if (count % 100 == 0) {
					TaskSerializer.checkInterrupt();
				}
				int globalIndex = it.next();
				// The bound test must precede the array reads. Entries left at the negative marker
				// by updateGrid have no data and are dropped.
				if (globalIndex < globalIndexMaxCount && frameIdMap[globalIndex] >= 0 && shotIndexMap[globalIndex] >= 0) {
					dataIndices.add(globalIndex);
				}
				count++;
			}
			indexIterator = dataIndices.iterator();
		}

		return new IIbstAppDataAccessorIter() {
			@Override
			public boolean hasNext() throws InterruptedException {
				return indexIterator.hasNext();
			}

			@Override
			public IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException {
				final int nextIndex = indexIterator.next();
				return new IIbstAppDataAccessor() {
					// One mutable signal per accessor. Each call to getSumSigMutableSignalForTir
					// overwrites and returns this same object.
					final MutableContiguousDoubleSignal mutableContiguousDoubleSignal = new MutableContiguousDoubleSignal();

					@Override
					public boolean isMutableSignalAvailable() { return true; }

					@Override
					public ISignal getSumSigMutableSignalForTir() throws InterruptedException {
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];
						try {
							ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							mutableContiguousDoubleSignal.setDt(getDt());
							mutableContiguousDoubleSignal.setEchNumStart(0);
							mutableContiguousDoubleSignal.setTStart(signalData.getStartTime());
							double[] sig = mutableContiguousDoubleSignal.getAmplitudes();
							// The amplitude array is reused when its length already matches the
							// sample count, and reallocated otherwise.
							if (sig.length != signalData.getSamples().size()) {
								sig = new double[signalData.getSamples().size()];
								mutableContiguousDoubleSignal.setAmplitudes(sig);
							}
							for (int i = 0; i < sig.length; ++i) {
								sig[i] = signalData.getSamples().get(i).getValue();
							}
							return mutableContiguousDoubleSignal;
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public double[] getSumSigValuesForTir(double[] sig) throws InterruptedException {
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];
						try {
							ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							int length = Math.min(sig.length, signalData.getSamples().size());
							for (int i = 0; i < length; ++i) {
								sig[i] = signalData.getSamples().get(i).getValue();
							}
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
						return sig;
					}

					@Override
					public double[] getElemSigValuesForTir(double[] sig) throws InterruptedException {
						throw new UnsupportedOperationException();
					}

					@Override
					public double[] getElemSigValuesForTir(double[] tmp, int aNumchannel) throws InterruptedException {
						throw new UnsupportedOperationException();
					}

					@Override
					public double getMaxForTir() throws InterruptedException {
						if (!dataAccess.isPeakDataStored()) {
							return CaptureIbstApplication.this.getMaxTir(getNumLig(), getNumRaf(), getNumSeq(), getNumTir());
						}
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];
						try {
							ISampleData amp = dataAccess.getPeakData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							return amp.getValue();
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public double getTpsMaxForTir() throws InterruptedException {
						if (!dataAccess.isPeakDataStored()) {
							return CaptureIbstApplication.this.getTpsMaxTir(getNumLig(), getNumRaf(), getNumSeq(), getNumTir());
						}
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];
						try {
							ISampleData amp = dataAccess.getPeakData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							return amp.getTime();
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					public void getAmpMaxTofForTir(MutableAmpMaxTofData data) throws InterruptedException {
						throw new UnsupportedOperationException();
					}

					@Override
					public int getNumLig() {
						return dataIndexer.getIncrementIndex(nextIndex);
					}

					@Override
					public int getNumRaf() {
						return dataIndexer.getScanningIndex(nextIndex);
					}

					@Override
					public int getNumSeq() {
						return dataIndexer.getSequenceIndex(nextIndex);
					}

					@Override
					public int getNumTir() {
						return dataIndexer.getShotIndex(nextIndex);
					}

					@Override
					public int getNumChannel() {
						return 0;
					}

					@Override
					public double[] getRayPath3D(int typeOnde, double[] trajCache) throws InterruptedException {
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];

						final double[] repere;
						// Frames known to the data get their transducer referential from the
						// frame's timer and coders, computed once and cached. Any other frame id
						// uses the absolute referential.
						if (getDataAccess().getFrameIds().contains(frameId)) {
							// If the mapping function throws, HashMap.computeIfAbsent records
							// nothing, so a later call retries the read.
							repere = repereCacheMap.computeIfAbsent(frameId, key -> {
								try {
									float timer = getDataAccess().getTimer(frameId);
									IntList coders = getDataAccess().getCoders(frameId);
									return raypathProvider.getRepereTransducer(timer, coders);
								} catch (IOException e) {
									throw new RuntimeException(e);
								}
							});
						} else {
							repere = Repere3D.toArray(Repere3D.ABSOLU);
						}

						double[] raypath = raypathProvider.getRaypathLocal(shotIndex, trajCache);
						if (raypath == null) {
							return null;
						}

						// Points are stored as 4 doubles each and transformed in place. For
						// example, 12 doubles give 3 points at offsets 0, 4 and 8.
						Transformation3D.repere(Repere3D.fromArray(repere))
								.applyOnPoints(raypath, 0, raypath.length / 4, 4);
						return raypath;
					}
				};
			}
		};
	}

	@Override
	public double[] getElemSigValues(int numLig, int numRaf, int numSeq, int numTir, int numVoie, double[] sig, int offset)
			throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the piece profil in the local frame
	 */
	@Override
	public double[][] getProfilPiece2D(double[] repere) throws InterruptedException
	{
		return profilProvider.getProfilPiece(repere);
	}

	/**
	 * Returns the defects profil in the local frame
	 */
	@Override
	public double[][] getProfilDefauts2D(double[] repere) throws InterruptedException
	{
		return ((IModelUS)getModel()).getProfilDefauts2D(repere);
	}

	/**
	 * Returns the emission delay
	 */
	@Override
	public double getRetardEmission(int numLig, int numRaf, int numSeq, int numTir, int numVoie)
			throws InterruptedException
	{
		return ((IModelUS)getModel()).getRetardEmission(numLig, numRaf, numSeq, numTir, numVoie);
	}


	/**
	 * Returns the reception delay
	 */
	@Override
	public double getRetardReception(int numLig, int numRaf, int numSeq, int numTir, int numVoie)
			throws InterruptedException
	{
		return ((IModelUS)getModel()).getRetardReception(numLig, numRaf, numSeq, numTir, numVoie);
	}

	/**
	 * Returns the target's considered referential, related to the mobile component of the piece (arm) for this mechanical scanning
	 */
	@Override
	public double[] getRepereControleCapteur(int ligne, int rafale) throws InterruptedException
	{
		if (raypathProvider != null) {
			// FIXME: Why is it sequence 0 and shot 0?
			int globalIndex = dataIndexer.getGlobalIndex(ligne, rafale, 0, 0);
			// Out-of-range global indices use the model's referential instead of indexing the map.
			if (globalIndex >= 0 && globalIndex < frameIdMap.length) {
				final int frameId = frameIdMap[globalIndex];
				if (getDataAccess().getFrameIds().contains(frameId)) {
					return repereCacheMap.computeIfAbsent(frameId, key -> {
						try {
							float timer = dataAccess.getTimer(frameId);
							IntList coders = getDataAccess().getCoders(frameId);
							return raypathProvider.getRepereTransducer(timer, coders);
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
				} else {
					// Fall back on the model.
					return ((IModelUS)getModel()).getRepereControleCapteur(ligne, rafale);
				}
			} else {
				// Fall back on the model.
				return ((IModelUS)getModel()).getRepereControleCapteur(ligne, rafale);
			}
		} else {
			// Fall back on the model.
			return ((IModelUS)getModel()).getRepereControleCapteur(ligne, rafale);
		}
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int ligne, int rafale, int sequence) throws InterruptedException
	{
		if (raypathProvider != null) {
			// FIXME: Why is it shot 0?
			int globalIndex = dataIndexer.getGlobalIndex(ligne, rafale, sequence, 0);
			// Out-of-range global indices use the model's referential instead of indexing the map.
			if (globalIndex >= 0 && globalIndex < frameIdMap.length) {
				final int frameId = frameIdMap[globalIndex];
				if (getDataAccess().getFrameIds().contains(frameId)) {
					return repereCacheMap.computeIfAbsent(frameId, key -> {
						try {
							float timer = dataAccess.getTimer(frameId);
							IntList coders = getDataAccess().getCoders(frameId);
							return raypathProvider.getRepereTransducer(timer, coders);
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
				} else {
					// Fall back on the model.
					return ((IModelUS)getModel()).getRepereControlePseudoCapteur(ligne, rafale, sequence);
				}
			} else {
				// Fall back on the model.
				return ((IModelUS)getModel()).getRepereControlePseudoCapteur(ligne, rafale, sequence);
			}
		} else {
			// Fall back on the model.
			return ((IModelUS)getModel()).getRepereControlePseudoCapteur(ligne, rafale, sequence);
		}
	}

	/**
	 * Returns ray path as an array of vertices in the 3D referential.
	 */
	@Override
	public double[] getTrajet3D(int numLig, int numRaf, int numSeq, int numTir, int typeOnde, double[] trajCache)
			throws InterruptedException
	{
		if (raypathProvider != null) {
			int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, numTir);
			if (globalIndex >= 0 && globalIndex < frameIdMap.length) {
				final int frameId = frameIdMap[globalIndex];

				final double[] repere;
				if (getDataAccess().getFrameIds().contains(frameId)) {
					repere = repereCacheMap.computeIfAbsent(frameId, key -> {
						try {
							float timer = dataAccess.getTimer(frameId);
							IntList coders = getDataAccess().getCoders(frameId);
							return raypathProvider.getRepereTransducer(timer, coders);
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
				} else {
					// Fall back on the model.
					repere = ((IModelUS)getModel()).getRepereControleCapteur(numLig, numRaf);
				}

				final int shotIndex = shotIndexMap[globalIndex];
				double[] raypath;
				// A shot index outside the stored shots, including the negative no-data marker,
				// falls back to an index built from the iteration counters. For example, numSeq 2,
				// 16 shots and numTir 3 give 2 * 16 + 3 = 35.
				if (shotIndex >= 0 && shotIndex < getDataAccess().getShotCount()) {
					// If there is data for this shot.
					raypath = raypathProvider.getRaypathLocal(shotIndex, trajCache);
				} else {
					// If there is no data to take a valid shot index, use the iteration identifiers instead.
					raypath = raypathProvider.getRaypathLocal(numSeq * getNbTir() + numTir, trajCache);
				}
				if (raypath == null) {
					return null;
				}

				Transformation3D.repere(Repere3D.fromArray(repere))
						.applyOnPoints(raypath, 0, raypath.length / 4, 4);
				return raypath;
			} else {
				return null;
			}
		}
		else {
			return ((IModelUS)getModel()).getTrajet3D(numLig, numRaf, numSeq, numTir, typeOnde, trajCache);
		}
	}

	/**
	 * Reset the application.
	 */
	public void reset()
	{
		// Java zero-fills the new arrays. Until updateGrid() runs, every global index maps to
		// frame 0 and shot 0, not to the negative marker.
		final int S = dataIndexer.getGlobalIndexMaxCount();
		frameIdMap = new int[S];
		shotIndexMap = new int[S];
		repereCacheMap.clear();
	}

	public double getFrequenceCentrale()
	{
		return ((IModelUS) getModel()).getFrequenceCentrale();
	}

	public EUnit getBalayageUnite() throws InterruptedException
	{
		return ((IModelUS) getModel()).getBalayageUnite();
	}
	public EUnit getIncrementUnite() throws InterruptedException
	{
		return ((IModelUS) getModel()).getIncrementUnite();
	}

	@Override
	public HtmlTreeNode getInfo()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSimulatedData()
	{
		return false;
	}

	@Override
	protected int internalGetGateType()
	{
		return 2;
	}

	@Override
	public int getGateId()
	{
		return gateId;
	}

	@Override
	public double getValeurEtalonnage() throws InterruptedException
	{
		return -1;
	}

	/**
	 * Synchronisation event times are reported only for gate id 31. Their values come from the
	 * peak time of each shot.
	 */
	@Override
	public boolean hasSynchEvtTimes() throws InterruptedException { return getGateId() == 31; }

	@Override
	public double getSynchEvtTime(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException
	{
		double peakTime = getTpsMaxTir(numLig, numRaf, numSeq, numTir);
		// Only infinities are replaced with 0.0. The NaN returned for a missing signal passes
		// through unchanged.
		if (Double.isInfinite(peakTime)) {
			peakTime = 0.0;
		}
		return peakTime;
	}

	public int getFrameIndex(int ligne, int rafale, int sequence, int tir) {
		int globalIndex = dataIndexer.getGlobalIndex(ligne, rafale, sequence, tir);
		// Out-of-range global indices return Integer.MIN_VALUE, the same value updateGrid() leaves
		// in unmapped entries.
		if (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
			return frameIdMap[globalIndex];
		} else {
			return Integer.MIN_VALUE;
		}
	}

	public int getShotIndex(int ligne, int rafale, int sequence, int tir) {
		int globalIndex = dataIndexer.getGlobalIndex(ligne, rafale, sequence, tir);
		if (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
			return shotIndexMap[globalIndex];
		} else {
			return Integer.MIN_VALUE;
		}
	}

	public double getGainAna(int ligne, int rafale, int sequence, int tir) throws java.io.IOException {
		int frameIndex = getFrameIndex(ligne, rafale, sequence, tir);
		// Only Integer.MIN_VALUE is treated as missing, and then the gain is 0. The gain lookup
		// receives the mapped shot index of the frame, as the signal and peak lookups do.
		if (frameIndex != Integer.MIN_VALUE) {
			double gain = gainAccess.getGainData(frameIndex, getShotIndex(ligne, rafale, sequence, tir)).getAnalogicalGain();
			return gain;
		} else {
			return 0;
		}
	}

	public double getGainNum1(int ligne, int rafale, int sequence, int tir) throws java.io.IOException {
		int frameIndex = getFrameIndex(ligne, rafale, sequence, tir);
		if (frameIndex != Integer.MIN_VALUE) {
			double gain = gainAccess.getGainData(frameIndex, getShotIndex(ligne, rafale, sequence, tir)).getDigitalGain();
			return gain;
		} else {
			return 0;
		}
	}

	public double getGainNum2(int ligne, int rafale, int sequence, int tir) throws java.io.IOException {
		int frameIndex = getFrameIndex(ligne, rafale, sequence, tir);
		if (frameIndex != Integer.MIN_VALUE) {
			double gain = gainAccess.getGainData(frameIndex, getShotIndex(ligne, rafale, sequence, tir)).getAdjustmentGain();
			return gain;
		} else {
			return 0;
		}
	}

}
