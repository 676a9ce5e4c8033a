package fr.privenex.impact.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Default column sizing: a column not sized yet is 9 px per character of its label (at least
 * MIN_SIZE); widths then only change through setSizeColumn. Maximum widths are optional.
 */
public class CaptureTableSizingProvider implements ICaptureTableSizingProvider {

    /** Smallest width given to a column from its label. */
    public static final int MIN_SIZE = 40;

    private final Map<String, Integer> sizes = new HashMap<>();
    private final Map<String, Integer> sizesMax = new HashMap<>();

    @Override
    public int getSizeColumn(String id, String label) {
        Integer size = sizes.get(id);
        if (size == null) {
            size = Math.max(MIN_SIZE, label == null ? 0 : label.length() * 9);
            sizes.put(id, size);
        }
        return size;
    }

    @Override
    public void setSizeColumn(String id, int size) {
        sizes.put(id, size);
    }

    @Override
    public boolean hasSizeMax(String id) {
        return sizesMax.containsKey(id);
    }

    @Override
    public int getSizeMax(String id) {
        Integer size = sizesMax.get(id);
        return size == null ? Integer.MAX_VALUE : size;
    }

    @Override
    public void setSizeMax(String id, int size) {
        sizesMax.put(id, size);
    }
}
