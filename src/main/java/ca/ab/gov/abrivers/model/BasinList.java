/*
 * Read-only List of Basin that wraps a private copy of the list it is given. Read operations
 * delegate to that copy, and every mutator throws. sortBasinList, include and exclude each return
 * a new BasinList and leave the receiver untouched, so calls can be chained. count gives the size
 * include would produce without building a list.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ObjectFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class BasinList implements List<Basin> {
    /**
     * Safe to share because no method can change its contents.
     */
    public static final BasinList EMPTY_INSTANCE = new BasinList();

    private List<Basin> mBasins;

    private BasinList() {
        mBasins = new ArrayList<>(0);
    }

    /**
     * Copies the given list, so later changes to it do not show here; a null list throws
     * NullPointerException at basins.size().
     */
    public BasinList(List<Basin> basins) {
        mBasins = new ArrayList<>(basins.size());
        mBasins.addAll(basins);
    }

    /**
     * Sorts a copy, so the receiver keeps its order; Collections.sort is stable, so basins with
     * equal latitude keep their relative order.
     */
    public BasinList sortBasinList(Comparator<Basin> comparator) {
        List<Basin> copy = new ArrayList<>(mBasins);
        Collections.sort(copy, comparator);
        return new BasinList(copy);
    }

    /**
     * Keeps accepted basins in their original order; exclude keeps the rest, so include(f).size()
     * plus exclude(f).size() equals size().
     */
    public BasinList include(ObjectFilter<Basin> filter) {
        List<Basin> list = new ArrayList<>();
        for (Basin basin: mBasins) {
            if (filter.accept(basin)) {
                list.add(basin);
            }
        }
        return new BasinList(list);
    }

    public BasinList exclude(ObjectFilter<Basin> filter) {
        List<Basin> list = new ArrayList<>();
        for (Basin basin: mBasins) {
            if (!filter.accept(basin)) {
                list.add(basin);
            }
        }
        return new BasinList(list);
    }

    public int count(ObjectFilter<Basin> filter) {
        int result = 0;
        for (Basin basin: mBasins) {
            if (filter.accept(basin)) {
                result++;
            }
        }
        return result;
    }

    @Override
    public void add(int index, Basin basin) {
        // Every mutator in this class throws a plain RuntimeException with the same message.
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean add(Basin basin) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean addAll(int index, Collection<? extends Basin> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean addAll(Collection<? extends Basin> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public void clear() {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean contains(Object o) {
        // Basin does not override equals, so contains and indexOf match only the same instance,
        // not an equal-looking basin.
        return mBasins.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mBasins.containsAll(collection);
    }

    @Override
    public Basin get(int index) {
        return mBasins.get(index);
    }

    @Override
    public int indexOf(Object o) {
        return mBasins.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return mBasins.isEmpty();
    }

    @Override
    public Iterator<Basin> iterator() {
        // Wrapping before iterating makes Iterator.remove throw, so the inner list cannot be
        // changed through the iterator.
        return Collections.unmodifiableList(mBasins).iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return mBasins.lastIndexOf(o);
    }

    @Override
    public ListIterator<Basin> listIterator() {
        return Collections.unmodifiableList(mBasins).listIterator();
    }

    @Override
    public ListIterator<Basin> listIterator(int index) {
        return Collections.unmodifiableList(mBasins).listIterator(index);
    }

    @Override
    public Basin remove(int index) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean remove(Object o) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public Basin set(int index, Basin basin) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public int size() {
        return mBasins.size();
    }

    @Override
    public List<Basin> subList(int fromIndex, int toIndex) {
        // The returned view is backed by the inner list and wrapped so it cannot be modified.
        return Collections.unmodifiableList(mBasins.subList(fromIndex, toIndex));
    }

    @Override
    public Object[] toArray() {
        // Returns a fresh array, so writing into it does not affect the list, though the Basin
        // objects are shared.
        return mBasins.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return mBasins.toArray(ts);
    }
}
