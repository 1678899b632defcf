/*
 * Holds a fixed snapshot of stations behind the List interface: the public constructor copies its
 * input, the methods that add, remove, set or clear throw, and every read is passed to the
 * internal copy. Sorting, include and exclude each build and return a new StationList and leave
 * this one untouched, so calls can be chained, as in list.include(f).sortStationList(c). Lookups
 * by key and counting walk the list in order.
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

public class StationList implements List<Station> {

    /**
     * Shared empty list built through the private constructor; since all add methods throw, it can
     * be returned wherever an empty result is needed without allocating a new one.
     */
    public static final StationList EMPTY_INSTANCE = new StationList();
    private List<Station> mStations;

    private StationList() {
        mStations = new ArrayList<>(0);
    }

    /**
     * Copies the elements as they are now, so later changes to input do not show here; a null
     * input throws NullPointerException at input.size().
     */
    public StationList(List<Station> input) {
        mStations = new ArrayList<>(input.size());
        mStations.addAll(input);
    }

    public StationList sortStationList(Comparator<Station> comparator){

        // Sorts a copy so this list keeps its order; Collections.sort is stable, so stations the
        // comparator ranks equal stay in their current relative order.
        List<Station> sortedList = new ArrayList<Station>(mStations);
        Collections.sort(sortedList, comparator);
        return new StationList(sortedList);
    }

    /**
     * Keeps accepted stations in their existing order; for stations A, B, C where only B is
     * accepted, the result is [B] and exclude would give [A, C].
     */
    public StationList include(ObjectFilter<Station> filter){
        List<Station> result = new ArrayList<Station>();
        for(Station station : mStations) {
            if (filter.accept(station)) {
                result.add(station);
            }
        }
        return new StationList(result);
    }

    public StationList exclude(ObjectFilter<Station> filter){
        List<Station> result = new ArrayList<Station>();
        for(Station station : mStations) {
            if (!filter.accept(station)) {
                result.add(station);
            }
        }
        return new StationList(result);
    }

    /**
     * Gives the same number as include(filter).size() without building an intermediate list.
     */
    public int count(ObjectFilter<Station> filter) {
        int result = 0;
        for(Station station : mStations) {
            if (filter.accept(station)) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Returns the first station whose key equals the argument, or null when none does; a null
     * argument finds nothing because equals(null) is false.
     */
    public Station getStation(String key){

        for(Station station : mStations){
            if (station.getKey().equals(key))
                return station;
        }

        return null;
    }

    /**
     * Like every mutator here, throws a plain RuntimeException rather than
     * UnsupportedOperationException, so code that catches only the latter will not handle it.
     */
    @Override
    public void add(int location, Station object) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean add(Station object) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean addAll(int location, Collection<? extends Station> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean addAll(Collection<? extends Station> collection) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public void clear() {
        throw new RuntimeException("unmodifiable list");

    }

    @Override
    public boolean contains(Object object) {
        return mStations.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mStations.containsAll(collection);
    }

    @Override
    public Station get(int location) {
        return mStations.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return mStations.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mStations.isEmpty();
    }

    @Override
    public Iterator<Station> iterator() {
        return mStations.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mStations.lastIndexOf(object);
    }

    @Override
    public ListIterator<Station> listIterator() {
        return mStations.listIterator();
    }

    @Override
    public ListIterator<Station> listIterator(int location) {
        return mStations.listIterator(location);
    }

    @Override
    public Station remove(int location) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public boolean remove(Object object) {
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
    public Station set(int location, Station object) {
        throw new RuntimeException("unmodifiable list");
    }

    @Override
    public int size() {
        return mStations.size();
    }

    @Override
    public List<Station> subList(int start, int end) {
        return mStations.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mStations.toArray();
    }

    @Override
    public <T extends Object> T[] toArray(T[] array) {
        return mStations.toArray(array);
    }
}
