/*
 * Otto event bus that delivers each posted event on the Android main thread. A post from the main
 * thread dispatches at once; a post from any other thread is re-posted through a Handler bound to
 * the main looper.
 */
package ca.ab.gov.abrivers.module;

import android.os.Handler;
import android.os.Looper;

import ca.ab.gov.abrivers.utils.Log;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

class AndroidBus extends Bus
{
	private static final String TAG = AndroidBus.class.getSimpleName();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AndroidBus()
	{
		// ANY turns off Otto's own thread check, because post moves delivery to the main thread
		// itself.
		super(ThreadEnforcer.ANY);
	}

	@Override
	public void post(final Object event)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			Log.d(TAG, "posting event " + event.getClass().getSimpleName() + " on main thread");
			try
			{
				super.post(event);
			}
			catch (Throwable t)
			{
				Log.e(TAG, "Error while posting event " + event.getClass().getSimpleName(), t);
			}
		}
		else
		{
			Log.d(TAG, "jumping to ui thread to post " + (event == null ? null : event.getClass().getSimpleName()));
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// This runs on the main thread, so the recursive call takes the direct branch.
					post(event);
				}
			});
		}
	}
}
