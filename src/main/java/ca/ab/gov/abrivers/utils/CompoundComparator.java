/*
 * Chains comparators so the first one that tells two objects apart decides their order, and later
 * ones only break ties. For example, comparing by last name and then first name puts "Lee, Ann"
 * before "Lee, Bob".
 */
package ca.ab.gov.abrivers.utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CompoundComparator<T> implements Comparator<T> {

    private List<Comparator<T>> comparators;

    public CompoundComparator(Comparator<T> comparator1, Comparator<T> comparator2){
        this(Arrays.asList(comparator1, comparator2));
    }

    public CompoundComparator(Comparator<T>... comparators){
        this(Arrays.asList(comparators));
    }

    public CompoundComparator(List<Comparator<T>> comparators){
        this.comparators = comparators;
    }

    public int compare(T o1, T o2) {
        int result = 0;
        // Returns 0 when every comparator ties or the list is empty; otherwise it stops at the
        // first nonzero result.
        for(Comparator<T> comparator : comparators){
            result = comparator.compare(o1, o2);
            if(result != 0)
                break;
        }
        return result;
    }
}
