/*
 * Opens the detail screen for one congress, found by the guid passed in the intent under
 * KEY_CONGRESS_GUID. If a congress is found, a CongressDetailFragment holding it is placed in the
 * content container. Otherwise the activity closes at once.
 */
package br.com.dordazo.abul.view.congress;

import android.os.Bundle;

import br.com.dordazo.abul.R;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.view.base.BaseActivity;

public class CongressDetailActivity extends BaseActivity {
	
	public static final String KEY_CONGRESS_GUID = "key_congress_guid";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
	
		
		// Without the extra the guid is 0. If no stored congress has that guid, the activity
		// finishes.
		long guid = getIntent().getLongExtra(CongressDetailActivity.KEY_CONGRESS_GUID, 0);
		ABPCongress congress = realm.where(ABPCongress.class).equalTo("guid", guid).findFirst();
		
		if(congress != null) {
			setTitle(getString(R.string.congress_detail_title));
			
			CongressDetailFragment frag = new CongressDetailFragment();
			frag.setCongress(congress);
			
			getSupportFragmentManager().beginTransaction().replace(R.id.content, frag).commitAllowingStateLoss();
		}
		else {
			finish();
		}
	}
}
