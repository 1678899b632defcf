/*
 * Shows a station's details as a cluster of buttons that grow out of the centre and shrink back
 * into it, and passes taps on them to registered listeners. The constructor inflates the layout,
 * wires each view's click to a loop over the listener list, records each animated view's margins
 * from the layout, and then hides itself. One Rebound spring drives the whole animation: its
 * value, 0 when collapsed and 1 when expanded, sets every animated view's scale and multiplies its
 * stored margins. Before each expansion the visible buttons move into the first free slots, so
 * hidden buttons leave no gaps. A completion callback runs once the spring comes to rest.
 */
package ca.ab.gov.abrivers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.presenters.StationSprayPresenter;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's view contract: the presenter supplies text, visibility flags and show
 * or hide requests, and taps go back out through Listener.
 */
public class StationSprayView extends RelativeLayout implements StationSprayPresenter.View {
	/**
	 * The public interface used by listeners of {@link StationSprayView} clicks.
	 */
	public interface Listener {
		/**
		 * Callback when the station detail layout was clicked.
		 */
		public void onStationDetailClick();

		/**
		 * Callback when the report button was clicked.
		 */
		public void onReportButtonClick();

		/**
		 * Callback when the mark as favourite button was clicked.
		 */
		public void onFavouriteButtonClick();

		/**
		 * Callback when the data button was clicked.
		 */
		public void onDataButtonClick();

		/**
		 * Callback when the weekly button was clicked.
		 */
		public void onWeeklyButtonClick();

		/**
		 * Callback when the yearly button was clicked.
		 */
		public void onYearlyButtonClick();

		/**
		 * Callback when the photo button was clicked.
		 */
		public void onPhotoButtonClick();

		/**
		 * Callback when the {@link StationSprayView} is shown.
		 */
		public void onShown();
	}

	/**
	 * List of registered listeners that are notified of the {@link StationSprayView} click events.
	 */
	private List<Listener> listeners;

	private final TextView stationName;
	private final TextView stationStatusDate;
	private final TextView stationStatusTime;
	private final ImageView stationPlaceholder;

	private View stationDetailView;

	private View reportButton;
	private ImageView favouriteButton;

	private View centerNameLayout;
	private TextView centerStationNameView;

	private View dataButton;
	private View weeklyButton;
	private View yearlyButton;
	private View photoButton;

	/**
	 * Shared by show and hide; its current value is the expansion fraction that every update
	 * callback reads.
	 */
	private Spring stationDataSpring;

	/**
	 * Order matters: a button's index here decides which slot it takes when buttons before it are
	 * hidden.
	 */
	private List<View> buttons;
	/**
	 * Target margins for each animated view, which the spring scales; the reordering rewrites the
	 * button entries.
	 */
	private Map<View, LayoutValues> viewPositionMap;
	/**
	 * Unchanged copies of the buttons' layout margins, one per slot, in the same order as buttons.
	 */
	private List<LayoutValues> initialButtonPositions;

	/**
	 * Run when the spring next rests, then cleared so that a later rest does not run it again.
	 */
	private Runnable onAnimationCompleted;

	/**
	 * True from a show request until the delayed expansion has started, so a pending show counts
	 * as showing.
	 */
	private boolean isShowing;

	public StationSprayView(Context context) {
		this(context, null);
	}

	public StationSprayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StationSprayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflates the layout into this view; every findViewById call below depends on it.
		LayoutInflater.from(getContext()).inflate(R.layout.station_data, this);

		listeners = new ArrayList<StationSprayView.Listener>();

		buttons = new ArrayList<View>();
		viewPositionMap = new HashMap<View, LayoutValues>();
		initialButtonPositions = new ArrayList<LayoutValues>();

		stationName = findViewById(R.id.station_name);
		stationStatusDate = findViewById(R.id.status_date);
		stationStatusTime = findViewById(R.id.status_hour);
		stationPlaceholder = findViewById(R.id.status_placeholder);

		stationDetailView = findViewById(R.id.station_detail);
		// Each click goes to all listeners in the order they were added; a listener added twice is
		// told twice.
		stationDetailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onStationDetailClick();
				}
			}
		});

		reportButton = findViewById(R.id.report_button);
		reportButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onReportButtonClick();
				}
			}
		});

		favouriteButton = findViewById(R.id.favorite_button);
		favouriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onFavouriteButtonClick();
				}
			}
		});

		centerNameLayout = findViewById(R.id.center_name_layout);
		centerStationNameView = findViewById(R.id.center_station_name);

		dataButton = findViewById(R.id.data_button);
		dataButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onDataButtonClick();
				}
			}
		});
		weeklyButton = findViewById(R.id.weekly_button);
		weeklyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onWeeklyButtonClick();
				}
			}
		});
		yearlyButton = findViewById(R.id.yearly_button);
		yearlyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onYearlyButtonClick();
				}
			}
		});
		photoButton = findViewById(R.id.photo_button);
		photoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				for(Listener listener : listeners) {
					listener.onPhotoButtonClick();
				}
			}
		});

		// Tension 600 and friction 30 set how fast and how springy the expansion and collapse are.
		stationDataSpring = SpringSystem.create().createSpring();
		stationDataSpring.setSpringConfig(new SpringConfig(600, 30));
		
		// Must come after the lookups above, since it reads the layout params of the found views
		// and needs them to be FrameLayout.LayoutParams.
		initializeStationDataAnimations();
		
		// If the view is visible, it becomes invisible and the spring is sent towards 0, so the
		// view starts collapsed.
		hide();
	}

	@Override
	public void setHasFavourite(boolean hasFavourite) {
		// Only the drawable changes; the click handling is the same either way.
		if(hasFavourite) {
			favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.map_zoom_favourite_pressed));
		} else {
			favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.map_zoom_favourite_normal));
		}
	}

	/**
	 * Adds a {@link StationSprayView.Listener} to be notified of {@link StationSprayView} click events.
	 * @param listener The listener to add.
	 */
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a {@link StationSprayView.Listener} from the list of {@link StationSprayView} click event listeners.
	 * @param listener The listener to remove.
	 */
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setStationName(String stationName) {
		this.stationName.setText(stationName);
	}

	@Override
	public void setStationStatusDate(String date) {
		stationStatusDate.setText(date);
	}

	@Override
	public void setStationStatusTime(String time) {
		stationStatusTime.setText(time);
	}
	
	@Override
	public void setStationCenterName(String stationName) {
		centerStationNameView.setText(stationName);
	}

	@Override
	public void setStationDetailBackgroundResourceId(int resourceId) {
		stationDetailView.setBackgroundResource(resourceId);
	}
	
	@Override
	public void show(final Runnable onAnimationCompleted, long delayMs, final boolean isTutorialStation) {
		// With no delay the flag is true only during the synchronous call, so only code running
		// inside it, such as the listeners' onShown, can see it as true.
		if(delayMs <= 0) {
			isShowing = true;
			show(onAnimationCompleted, isTutorialStation);
			isShowing = false;
		} else {
			isShowing = true;
			// The flag stays true until the posted expansion runs, so isShowingOrShown reports a
			// pending show; hide does not cancel the post.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					StationSprayView.this.show(onAnimationCompleted, isTutorialStation);
					isShowing = false;
				}
			}, delayMs);
		}
	}

	/**
	 * Shows the station data view with an animation.
	 */
	private void show(Runnable onAnimationCompleted, boolean isTutorialStation) {
		this.onAnimationCompleted = onAnimationCompleted;

		// Only tutorial stations are made visible here; for any other station the visibility is
		// left as it is.
		if(isTutorialStation) {
			setVisibility(VISIBLE);	
		}

		// If the spring already rests at 1.0 no rest event will follow, so the callback runs here
		// directly and is dropped, so that a later rest, such as after hide(), does not run it again.
		if(stationDataSpring.getCurrentValue() == 1.0) {
			if(onAnimationCompleted != null) {
				onAnimationCompleted.run();
				this.onAnimationCompleted = null;
			}
		} else {
			// Starts the spring towards 1; its update callbacks grow the views, and its rest
			// callback runs the stored callback.
			stationDataSpring.setEndValue(1.0);	
		}

		// Also runs in onSpringActivate; calling it here covers the case where the spring is
		// already at 1 and never activates.
		reorderButtonsToRemoveGapsBetweenHiddenButtons();

		for(Listener listener : listeners) {
			listener.onShown();
		}
	}

	/**
	 * Hides the station data view and collapses it.
	 */
	@Override
	public void hide() {
		// Already invisible or gone, so nothing changes and the spring is left alone.
		if(!isShown()) {
			return;
		}

		setVisibility(INVISIBLE);
		// The whole view turns invisible at once, so the collapse runs unseen; its rest still runs
		// any pending completion callback.
		stationDataSpring.setEndValue(0);
	}

	@Override
	public void setWaterManagementReportButtonVisibility(boolean visible) {
		// A hidden button becomes GONE, which takes it out of the layout and out of the visible
		// list, so its slot goes to the next button.
		reportButton.setVisibility(getButtonVisibility(visible));
	}

	@Override
	public void setStationPhotoButtonVisibility(boolean visible) {
		photoButton.setVisibility(getButtonVisibility(visible));
	}

	@Override
	public void setStationPlaceholderVisibility(boolean visible) {
		stationPlaceholder.setVisibility(visible ? VISIBLE : GONE);
	}

	@Override
	public boolean isShown() {
		// Checks only this view's own visibility flag, unlike the framework's isShown, which also
		// checks ancestors and attachment.
		return getVisibility() == View.VISIBLE;
	}

	public boolean isShowing() {
		return isShowing;
	}
	
	@Override
	public boolean isShowingOrShown() {
		return isShowing() || isShown();
	}

	/**
	 * Initializes the station data animations
	 */
	private final void initializeStationDataAnimations() {
		// The six buttons in slot order: data, weekly, yearly, favourite, photo, report.
		buttons.add(dataButton);
		buttons.add(weeklyButton);
		buttons.add(yearlyButton);

		buttons.add(favouriteButton);
		buttons.add(photoButton);
		buttons.add(reportButton);

		// These two views scale and move with the spring but take no part in the reordering.
		List<View> collapsedViews = new ArrayList<View>();
		collapsedViews.add(stationDetailView);
		collapsedViews.add(centerNameLayout);

		final List<View> views = new ArrayList<View>();
		views.addAll(buttons);
		views.addAll(collapsedViews);

		List<LayoutValues> buttonLayoutValues = new ArrayList<LayoutValues>();
		for(View view : buttons) {
			LayoutValues values = new LayoutValues();
			// Reads the margins set by the layout; a view whose params are not
			// FrameLayout.LayoutParams would throw ClassCastException here.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			values.topMargin = layoutParams.topMargin;
			values.leftMargin = layoutParams.leftMargin;

			viewPositionMap.put(view, values);
			buttonLayoutValues.add(values);

			// Stored as a copy because the reordering later overwrites the map entry, while the
			// slot must keep the original margins.
			initialButtonPositions.add(values.copy());
		}
		for(View view : collapsedViews) {
			LayoutValues values = new LayoutValues();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			values.topMargin = layoutParams.topMargin;
			values.leftMargin = layoutParams.leftMargin;

			viewPositionMap.put(view, values);
		}

		stationDataSpring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringAtRest(Spring spring) {
				super.onSpringAtRest(spring);
				if(onAnimationCompleted != null) {
					onAnimationCompleted.run();
					onAnimationCompleted = null;
				}
			}

			@Override
			public void onSpringActivate(Spring spring) {
				super.onSpringActivate(spring);

				// Recomputes the slots whenever the spring starts moving, so a button shown or
				// hidden since the last animation moves to its new slot.
				reorderButtonsToRemoveGapsBetweenHiddenButtons();
			}

			@Override
			public void onSpringUpdate(Spring spring) {
				super.onSpringUpdate(spring);

				// Each frame the scale equals the spring value and each margin is the stored
				// margin times that value; at 0.5 a top margin of 120 becomes 60 at half size, and
				// at 0 every view sits at zero margin.
				for(View view : views) {
					view.setScaleX((float) spring.getCurrentValue());
					view.setScaleY((float) spring.getCurrentValue());

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
					LayoutValues values = viewPositionMap.get(view);
					// The int cast truncates, so 0.999 times 50 gives 49 until the spring reaches
					// 1.
					layoutParams.topMargin = (int) (values.topMargin * spring.getCurrentValue());
					layoutParams.leftMargin = (int) (values.leftMargin * spring.getCurrentValue());
					view.setLayoutParams(layoutParams);
				}
			}
		});
	}
	
	/**
	 * Gives the i-th visible button the margins of slot i. With photo hidden, data, weekly, yearly
	 * and favourite keep slots 0 to 3, report moves to slot 4, and slot 5 stays empty; hidden
	 * buttons keep their old margins.
	 */
	private void reorderButtonsToRemoveGapsBetweenHiddenButtons() {
		List<View> visibleButtons = getCurrentlyVisibleButtons();
		for(int i = 0; i < initialButtonPositions.size(); ++i) {
			LayoutValues initialLayoutValues = initialButtonPositions.get(i);
			
			try {
				View view = visibleButtons.get(i);
				LayoutValues positionValues = viewPositionMap.get(view);
				// Updates the spring's target as well as the current params, so the next animation
				// frame keeps the button in its new slot.
				positionValues.leftMargin = initialLayoutValues.leftMargin;
				positionValues.topMargin = initialLayoutValues.topMargin;
				
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
				// Sets the full slot margin at once, even in mid-animation; the next spring update
				// scales it again.
				layoutParams.leftMargin = initialLayoutValues.leftMargin;
				layoutParams.topMargin = initialLayoutValues.topMargin;
				view.setLayoutParams(layoutParams);
			} catch(IndexOutOfBoundsException e) {
				/*
				 * Fewer buttons are visible than there are initial positions; the remaining
				 * positions are simply left unused, so just continue looping.
				 */ 
			}
		}
	}

	private List<View> getCurrentlyVisibleButtons() {
		// Keeps the order of buttons, which decides which button takes which slot.
		List<View> visibleButtons = new ArrayList<View>();
		for(View view : buttons) {
			if(view.getVisibility() == View.VISIBLE) {
				visibleButtons.add(view);
			}
		}

		return visibleButtons;
	}

	private int getButtonVisibility(boolean visible) {
		return visible ? VISIBLE : GONE;
	}

	/**
	 * Class used to store margin position values of different {@link View View}s.
	 */
	private class LayoutValues {
		// The top margin.
		public int topMargin;

		// The left margin.
		public int leftMargin;

		/**
		 * Returns a separate instance, so later changes to either one do not affect the other.
		 */
		public LayoutValues copy() {
			LayoutValues copy = new LayoutValues();
			copy.topMargin = topMargin;
			copy.leftMargin = leftMargin;

			return copy;
		}
	}
}
