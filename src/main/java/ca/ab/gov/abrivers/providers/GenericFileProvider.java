/*
 * Empty subclass of the AndroidX FileProvider; it inherits every behavior unchanged.
 */
package ca.ab.gov.abrivers.providers;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
