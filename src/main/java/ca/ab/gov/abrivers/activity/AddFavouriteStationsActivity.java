/*
 * Hosts an AddFavouriteStationsFragment for one station data type passed in the start intent.
 * getStartIntent stores the int type as an extra, and onCreate reads it back to pick the uppercase
 * toolbar title. onCreate also hands the type to the fragment as its "dataType" argument. The
 * fragment is only added on a fresh start, because after a restore the fragment manager brings
 * back the earlier one.
 */
package ca.ab.gov.abrivers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.adapters.MyStationsListAdapter;
import ca.ab.gov.abrivers.fragments.AddFavouriteStationsFragment;

public class AddFavouriteStationsActivity extends AppCompatActivity
{
	/**
	 * Constants
	 */
	private static final String DATA_TYPE = "data_type";

	public static Intent getStartIntent(Context context, int dataType){
		Intent intent = new Intent(context, AddFavouriteStationsActivity.class);
		intent.putExtra(DATA_TYPE, dataType);
		return intent;
	}

	/**
	 * Lifecycle Methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_favourite_stations_activity);
		// A missing extra reads as 0, which getTitle then maps like any other value.
		int dataType = getIntent().getIntExtra(DATA_TYPE, 0);

		setSupportActionBar(findViewById(R.id.my_awesome_toolbar));
		ActionBar supportActionBar = getSupportActionBar();
		if(supportActionBar != null){
			supportActionBar.setTitle(getTitle(dataType).toUpperCase());
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Skipped when state is restored, so a rotation does not stack a second fragment over the
		// one the manager restores.
		if(savedInstanceState == null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment addFavouriteStationsFragment = new AddFavouriteStationsFragment();
			Bundle args = new Bundle();
			args.putInt("dataType", dataType);
			addFavouriteStationsFragment.setArguments(args);
			ft.replace(R.id.container, addFavouriteStationsFragment);
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		// Only the toolbar's up arrow, enabled in onCreate, is handled; it simply closes this
		// activity rather than navigating to a parent.
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Maps the adapter's type constants to filter labels; any value not listed, such as an unknown
	 * or absent extra, gets the my-stations label.
	 */
	private String getTitle(int dataType){
		switch(dataType){
			case MyStationsListAdapter.SNOW_PILLOW:
				return getString(R.string.filter_snow_pillow);
			case MyStationsListAdapter.PRECIPITATION:
				return getString(R.string.filter_precipitation);
			case MyStationsListAdapter.WATER_LEVEL_OR_FLOW:
				return getString(R.string.filter_rivers_lakes);
			case MyStationsListAdapter.LOW_FLOW:
				return getString(R.string.filter_low_flow);
			default:
				return getString(R.string.filter_my_stations);
		}
	}
}
