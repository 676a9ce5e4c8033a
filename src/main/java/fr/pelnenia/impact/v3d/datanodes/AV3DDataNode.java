package fr.pelnenia.impact.v3d.datanodes;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;

/**
 * 3D data (image, grid) computed in the background by the tasks of a factory, on an executor: the
 * value is null until the task of the current inputs is done; a change of a dependency (or of the
 * reset node: new data) cancels it and starts another on the next read. getComputingNode tells
 * whether a computation is running.
 *
 * @param <T> type of the data
 */
public abstract class AV3DDataNode<T> extends LazyNode<T> {

	private AComputeNode<Boolean> computingNode;

	protected AV3DDataNode(Class<T> type, ILazyTaskFactory<T> taskFactory, ExecutorService executor) {
		super(type, taskFactory, null, executor);
	}

	protected AV3DDataNode(Class<T> type, ILazyTaskFactory<T> taskFactory, ExecutorService executor, EmbeddedControlUS.ResetDataNode resetNode) {
		this(type, taskFactory, executor);
		if (resetNode != null) {
			addDependency(resetNode);
		}
	}

	/** Threads of the tasks computing data of the type (daemon threads named after it). */
	public static ThreadFactory getTaskThreadFactory(Class<?> type) {
		return new LazyTaskThreadFactory("V3D-" + type.getSimpleName());
	}

	/** True while the data are being computed. */
	public IRONode<Boolean> getComputingNode() {
		if (computingNode == null) {
			computingNode = addToInternal(new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					Future<T> future = getFutureTaskValue();
					return future != null && !future.isDone();
				}
			});
		}
		return computingNode;
	}
}
