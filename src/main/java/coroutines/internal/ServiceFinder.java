/*
 * Supplies main-dispatcher factories without a service-loader lookup. It returns an iterator over
 * one Android factory and wraps any construction failure in ServiceConfigurationError.
 */
package coroutines.internal;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceFinder {
	static public Iterator loadServices() {
		try {
			return Arrays.asList(new MainDispatcherFactory[]{
				new AndroidDispatcherFactory()
			}).iterator();
		} catch(Throwable e) {
			throw new ServiceConfigurationError(e.getMessage(), e);
		}
	}
}
