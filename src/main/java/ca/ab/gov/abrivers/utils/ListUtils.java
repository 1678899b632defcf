package ca.ab.gov.abrivers.utils;

import java.util.Collections;
import java.util.List;

public class ListUtils {

    /**
     * The list itself, or an empty one where Gson left a missing array null.
     */
    public static <T> List<T> getListOrEmpty(List<T> list) {
        // The empty list is immutable; callers must not add to the result.
        return list != null ? list : Collections.<T>emptyList();
    }
}
