package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import fr.pelnenia.impact.presenter.converter.AForwardConverter;

/**
 * Converts the list of the channels available (0 based) into the set of the channel buttons to show
 * (a null list shows none).
 */
public final class ListIntToEnumChannelConverter extends AForwardConverter<List<Integer>, Collection<Integer>> {
	public static final ListIntToEnumChannelConverter INSTANCE = new ListIntToEnumChannelConverter();

	private ListIntToEnumChannelConverter() {
	}

	@Override
	public Collection<Integer> convertForward(List<Integer> value) {
		Set<Integer> channels = new TreeSet<>();
		if (value != null) {
			for (Integer c : value) {
				if (c != null) channels.add(c);
			}
		}
		return channels;
	}
}
