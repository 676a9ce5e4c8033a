package fr.pelnenia.impact.core.utils.collection;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Small operations on collections, returning new lists (the sources are not changed).
 */
public final class CollectionUtil {

	/** Condition on an element. */
	public interface IMatcher<T> {
		boolean match(T element);
	}

	private CollectionUtil() {
	}

	/** Elements that match, in source order. */
	public static <T> Iterable<T> filter(Iterable<T> source, IMatcher<? super T> matcher) {
		List<T> result = new ArrayList<>();
		for (T t : source) {
			if (matcher.match(t)) result.add(t);
		}
		return result;
	}

	/** Elements of the source that are among the values, in source order. */
	public static <T> Iterable<T> keep(Iterable<T> source, T[] values) {
		Set<T> kept = new HashSet<>(Arrays.asList(values));
		return filter(source, kept::contains);
	}

	/** Elements of the source that are also in other, in source order. */
	public static <T> Iterable<T> intersect(Iterable<T> source, Iterable<? extends T> other) {
		Set<T> set = new HashSet<>();
		for (T t : other) set.add(t);
		return filter(source, set::contains);
	}

	/** The elements of each iterable, one after the other. */
	@SafeVarargs
	public static <T> Iterable<T> join(Iterable<? extends T>... iterables) {
		List<T> result = new ArrayList<>();
		for (Iterable<? extends T> it : iterables) {
			for (T t : it) result.add(t);
		}
		return result;
	}

	/** The elements sorted with the comparator. */
	public static <T> Iterable<T> sort(Iterable<T> source, Comparator<? super T> comparator) {
		List<T> result = new ArrayList<>();
		for (T t : source) result.add(t);
		result.sort(comparator);
		return result;
	}

	/** The image of each element, in source order. */
	public static <S, T> Iterable<T> transform(Iterable<S> source, Function<? super S, ? extends T> function) {
		List<T> result = new ArrayList<>();
		for (S s : source) result.add(function.apply(s));
		return result;
	}

	/** Array of the given element type holding the elements of the collection. */
	@SuppressWarnings("unchecked")
	public static <T> T[] createArray(Collection<? extends T> source, Class<T> type) {
		return source.toArray((T[]) Array.newInstance(type, source.size()));
	}
}
