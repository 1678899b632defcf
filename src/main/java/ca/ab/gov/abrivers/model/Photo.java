package ca.ab.gov.abrivers.model;

/**
 * An element of PhotoManifest.photos; nothing reads its members.
 */
public class Photo {
}
