/*
 * Shows one water shortage advisory, chosen by an alert id from the start intent, as a passive
 * view driven by WaterShortageAdvisoryPresenter. onCreate injects the event bus, binds the text
 * views and the three management action icons, and routes clicks to the presenter. It then calls
 * presenter.open last, after which the presenter pushes dates, text and active actions back
 * through the View methods. The map and definitions callbacks close this screen and bring
 * BasinsActivity forward with an action telling it what to show. onDestroy forwards to the
 * presenter.
 */
package ca.ab.gov.abrivers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.presenters.WaterShortageAdvisoryPresenter;

import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

public class WaterShortageAdvisoryActivity extends AppCompatActivity implements WaterShortageAdvisoryPresenter.View
{

	/**
	 * Constants
	 */
	private static final String ALERT_ID_EXTRA = "alertId";

	/**
	 * Set by the app component at the start of onCreate and passed to the presenter, so injection
	 * must happen before the presenter is built.
	 */
	@Inject
	Bus bus;

	/**
	 * Fields
	 */
	private TextView advisoryCreatedDateView;
	private TextView advisoryUpdatedDateView;
	private TextView headerView;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Keys are the presenter's action ids and values hold the icon view with its off and on
	 * drawables; setManagementActions looks up active ids here.
	 */
	private Map<String, WaterManagementActionResource> managementActionResourceMap;

	/**
	 * Class that holds the management action resource to use.
	 */
	private class WaterManagementActionResource
	{
		public WaterManagementActionResource(ImageView view, int offIconResourceId, int onIconResourceId){
			this.view = view;
			this.offIconResourceId = offIconResourceId;
			this.onIconResourceId = onIconResourceId;
		}

		private ImageView view;
		private int offIconResourceId;
		private int onIconResourceId;
	}


	/**
	 * Created anew in every onCreate, so each activity instance has its own presenter.
	 */
	private WaterShortageAdvisoryPresenter presenter;

	/**
	 * Creates an activity start intent
	 *
	 * @param activityContext The activity context
	 * @param alertId         The id of the alert to display info for
	 */
	public static Intent getStartIntent(Context activityContext, long alertId){
		Intent intent = new Intent(activityContext, WaterShortageAdvisoryActivity.class);
		intent.putExtra(ALERT_ID_EXTRA, alertId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come first, since the presenter constructor below receives the bus field.
		BasinsApp.getAppComponent().inject(this);
		setContentView(R.layout.water_shortage_activity);
		setSupportActionBar(findViewById(R.id.my_awesome_toolbar));
		ActionBar supportActionBar = getSupportActionBar();
		// getSupportActionBar is used without a null check, so the layout has to supply the
		// toolbar set just above.
		supportActionBar.setTitle(getString(R.string.water_shortage_advisory_title).toUpperCase());
		supportActionBar.setDisplayHomeAsUpEnabled(true);

		// A missing extra gives alert id 0, which is passed to the presenter unchanged.
		long alertId = getIntent().getLongExtra(ALERT_ID_EXTRA, 0);
		presenter = new WaterShortageAdvisoryPresenter(this, bus);
		View.OnClickListener managementActionClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view){
				presenter.onWaterManagementActionClick();
			}
		};

		advisoryCreatedDateView = findViewById(R.id.created_date);
		advisoryUpdatedDateView = findViewById(R.id.updated_date);
		titleView = findViewById(R.id.content_title);
		headerView = findViewById(R.id.content_header);
		contentView = findViewById(R.id.content_description);

		// The whole action layout is one click target; a tap anywhere on it goes to the presenter,
		// not to a single icon.
		View managementAction = findViewById(R.id.water_management_action_layout);

		findViewById(R.id.view_map_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				presenter.onViewMapClick();
			}
		});
		// Filled before presenter.open at the end of onCreate, so any setManagementActions call
		// from the presenter finds all three icons.
		managementActionResourceMap = new HashMap<>();
		managementActionResourceMap.put(presenter.getAnglingWaterManagementActionId(),
			new WaterManagementActionResource(findViewById(R.id.angling_water_management_action_view),
				R.drawable.angling_icon_off,
				R.drawable.angling_icon_on));
		managementActionResourceMap.put(presenter.getTDLWaterManagementActionId(),
			new WaterManagementActionResource(findViewById(R.id.tdl_water_management_action_view),
				R.drawable.tdl_icon_off,
				R.drawable.tdl_icon_on));
		managementActionResourceMap.put(presenter.getLicenseWaterManagementActionId(),
			new WaterManagementActionResource(findViewById(R.id.license_water_management_action_view),
				R.drawable.licence_icon_off,
				R.drawable.licence_icon_on));

		managementAction.setOnClickListener(managementActionClickListener);
		// Last step, after every view and map entry is in place, because the presenter fills the
		// screen through this activity's View methods.
		presenter.open(alertId);
	}

	@Override
	public void setAdvisoryCreatedDate(String createdDate){
		advisoryCreatedDateView.setText(createdDate);
	}

	@Override
	public void setAdvisoryUpdatedDate(String updatedDate){
		advisoryUpdatedDateView.setText(updatedDate);
	}

	@Override
	public void setAdvisoryTitle(String title){
		titleView.setText(title);
	}

	@Override
	public void setAdvisoryContent(String content){
		contentView.setText(content);
	}

	@Override
	public void setAdvisoryContent(Spanned content){
		// The link movement method is set only in this Spanned overload, so that links inside the
		// styled content respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setText(content);
	}

	@Override
	public void setAdvisoryHeader(String header){
		headerView.setText(header);
	}

	@Override
	public void setManagementActions(Collection<String> activeAdvisoryActions){
		// Set off resources for all actions as there may be previous data stored that may be incorrect. Then set the active ones on
		for (Iterator<WaterManagementActionResource> iterator = managementActionResourceMap.values().iterator(); iterator.hasNext(); ) {
			WaterManagementActionResource managementAction = iterator.next();
			managementAction.view.setImageResource(managementAction.offIconResourceId);
		}
		// Ids missing from the map are ignored; for example, if the active ids are the angling id
		// and an unknown one, only the angling icon turns on and the TDL and licence icons stay
		// off.
		for(String waterManagementAction: activeAdvisoryActions){
			WaterManagementActionResource resource = managementActionResourceMap.get(waterManagementAction);
			if(resource != null){
				resource.view.setImageResource(resource.onIconResourceId);
			}
		}
	}

	@Override
	public void onErrorLoadingData(){
		// Only the description shows the error; the title, header, dates and icons keep whatever
		// they held.
		contentView.setText(R.string.water_shortage_error_loading_data);
	}

	@Override
	public void showWmaAdvisoryOnMap(long advisoryId){
		// Finishing first keeps this screen from staying under BasinsActivity, and
		// REORDER_TO_FRONT brings a running BasinsActivity forward instead of creating another
		// one.
		finish();
		Intent intent = new Intent(this, BasinsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setAction(BasinsActivity.ACTION_SHOW_WMA_ADVISORY);
		intent.putExtra("wmaAdvisoryId", advisoryId);
		startActivity(intent);
	}

	@Override
	public void showDefinitions(){
		// Same hand-off as the map case, but with only the action set and no extra.
		finish();
		Intent intent = new Intent(this, BasinsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setAction(BasinsActivity.ACTION_SHOW_DEFINITIONS);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int menuItem = item.getItemId();
		// The up arrow enabled in onCreate just closes this screen.
		if(menuItem == android.R.id.home){
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Runs on every destroy, including configuration changes, which matches onCreate building
		// a fresh presenter each time.
		presenter.onDestroy();
	}

}
