/*
 * Immutable record of one load of a keyed resource. It holds the decoded entity or null, an error
 * message, how the load was requested (sync or fetch) and where the data came from (network or
 * cache). It also holds the server's Last-Modified time and the local time it was retrieved. The
 * three-argument constructor builds a placeholder with an undefined source and no payload, which
 * announces a load before it finishes; the longer constructors carry the outcome.
 */
package ca.ab.gov.abrivers.service;

import java.util.Date;

public class Resource<T> {

    /**
     * Load types and sources are single-char codes. LOAD_UNDEF and SOURCE_UNDEF share the value
     * 'u', so compare a code only against constants of its own kind.
     */
    public static final char LOAD_SYNC = 's';
    public static final char LOAD_FETCH = 'f';
    public static final char LOAD_UNDEF = 'u';
    public static final char SOURCE_NET = 'n';
    public static final char SOURCE_CACHE = 'c';
    public static final char SOURCE_UNDEF = 'u';
    private final String entityType;
    private final String key;
    private final char loadType;
    private final char source;
    private final T entity;
    private final String message;
    private final Date lastModifiedDate;
    private final Date retrievedDate;

    public Resource(String entityType, String key, char loadType) {
        this.entityType = entityType;
        this.key = key;
        this.loadType = loadType;
        this.source = SOURCE_UNDEF;
        this.entity = null;
        this.message = null;
        this.lastModifiedDate = null;
        this.retrievedDate = null;
    }

    public Resource(String entityType, String key, char loadType, char source, T entity, String message) {
        this.entityType = entityType;
        this.key = key;
        this.loadType = loadType;
        this.source = source;
        this.entity = entity;
        this.message = message;
        this.lastModifiedDate = null;
        this.retrievedDate = null;
    }

    public Resource(String entityType, String key, char loadType, char source, T entity, String message, Date lastModifiedDate, Date retrievedDate) {
        this.entityType = entityType;
        this.key = key;
        this.loadType = loadType;
        this.source = source;
        this.entity = entity;
        this.message = message;
        this.lastModifiedDate = lastModifiedDate;
        this.retrievedDate = retrievedDate;
    }

    public T getEntity() {
        return entity;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public char getSource() {
        return source;
    }

    public Date getRetrievedDate() {
        return retrievedDate;
    }

    /**
     * maxAge is in milliseconds. The resource counts as fresh if either timestamp is newer than
     * now minus maxAge, and it is always stale when both dates are null. Example: with maxAge
     * 60000 and retrievedDate 30 s ago, the first check returns false.
     */
    public boolean isStale(long maxAge) {
        long maxAgePeriod = System.currentTimeMillis() - maxAge;

        if (retrievedDate != null && retrievedDate.getTime() > maxAgePeriod) return false;
        if (lastModifiedDate != null && lastModifiedDate.getTime() > maxAgePeriod) return false;

        return true;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only when an entity was decoded. A fetch load that succeeds still has a null entity, so
     * this is false for it, as it is for every error.
     */
    public boolean hasResource() {
        return entity != null;
    }

    public String getEntityType() {
        return entityType;
    }

    public char getLoadType() {
        return loadType;
    }

    public boolean isFetch() {
        return getLoadType() == LOAD_FETCH;
    }

    public boolean isSync() {
        return getLoadType() == LOAD_SYNC;
    }

    public String getKey() {
        return key;
    }

    public boolean isNet() {
        return source == SOURCE_NET;
    }

    public boolean isCache() {
        return source == SOURCE_CACHE;
    }
}
