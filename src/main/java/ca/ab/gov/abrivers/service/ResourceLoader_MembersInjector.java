/*
 * Dagger members injector for ResourceLoader. It holds one Provider per injected field, and
 * injectMembers pulls a value from each and assigns it straight to the matching package-private
 * field. The static create factory and the per-field inject methods expose the same assignments to
 * callers that already hold the values.
 */
package ca.ab.gov.abrivers.service;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ResourceLoader_MembersInjector<T> implements
		MembersInjector<ResourceLoader<T>> {
	private final Provider<Context> contextProvider;
	private final Provider<Bus> busProvider;
	private final Provider<Gson> gsonProvider;
	private final Provider<Executor> executorProvider;
	private final Provider<BasinsService> basinsServiceProvider;
	private final Provider<BusyService> mBusyServiceProvider;

	public ResourceLoader_MembersInjector(Provider<Context> contextProvider,
			Provider<Bus> busProvider, Provider<Gson> gsonProvider,
			Provider<Executor> executorProvider,
			Provider<BasinsService> basinsServiceProvider,
			Provider<BusyService> mBusyServiceProvider) {
		this.contextProvider = contextProvider;
		this.busProvider = busProvider;
		this.gsonProvider = gsonProvider;
		this.executorProvider = executorProvider;
		this.basinsServiceProvider = basinsServiceProvider;
		this.mBusyServiceProvider = mBusyServiceProvider;
	}

	public static <T> MembersInjector<ResourceLoader<T>> create(
			Provider<Context> contextProvider, Provider<Bus> busProvider,
			Provider<Gson> gsonProvider, Provider<Executor> executorProvider,
			Provider<BasinsService> basinsServiceProvider,
			Provider<BusyService> mBusyServiceProvider) {
		return new ResourceLoader_MembersInjector<T>(contextProvider,
				busProvider, gsonProvider, executorProvider,
				basinsServiceProvider, mBusyServiceProvider);
	}

	/**
	 * All six fields must be set before ResourceLoader's constructor moves past
	 * injectDependencies, because the next step registers with bus.
	 */
	@Override
	public void injectMembers(ResourceLoader<T> instance) {
		// Each get() returns whatever the provider's binding yields, which may be a shared
		// instance or a new one.
		injectContext(instance, contextProvider.get());
		injectBus(instance, busProvider.get());
		injectGson(instance, gsonProvider.get());
		injectExecutor(instance, executorProvider.get());
		injectBasinsService(instance, basinsServiceProvider.get());
		injectMBusyService(instance, mBusyServiceProvider.get());
	}

	/**
	 * These direct assignments work only because the target fields are package-private and this
	 * class is in their package. Callers supply the value themselves, with no provider involved.
	 */
	public static <T> void injectContext(ResourceLoader<T> instance,
			Context context) {
		instance.context = context;
	}

	public static <T> void injectBus(ResourceLoader<T> instance, Bus bus) {
		instance.bus = bus;
	}

	public static <T> void injectGson(ResourceLoader<T> instance, Gson gson) {
		instance.gson = gson;
	}

	public static <T> void injectExecutor(ResourceLoader<T> instance,
			Executor executor) {
		instance.executor = executor;
	}

	public static <T> void injectBasinsService(ResourceLoader<T> instance,
			BasinsService basinsService) {
		instance.basinsService = basinsService;
	}

	public static <T> void injectMBusyService(ResourceLoader<T> instance,
			BusyService mBusyService) {
		instance.mBusyService = mBusyService;
	}
}
