/*
 * Abstract base for dashboard screens. onCreate either hides the action bar or finds this screen's
 * position in getActivityClassNames(). It then attaches a content ad when the subclass asks for
 * one, and always refreshes AdLoader. The options menu adds an always-visible share action.
 * Selections go to ShareHelper for share, then OptionsMenuHandler, then the superclass, in that
 * order. Subclasses choose behavior through the two abstract hooks.
 */
package com.mivorio.dev855688.app979713;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity

{
	/**
	 * Stays -1 when the action bar is hidden or the class name is not in the list.
	 */
	int currentIndex = -1;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(shouldHideActionBar())
		{
			ActionBar bar = getSupportActionBar();
			if(bar != null)
			{
				bar.hide();
			}
		}
		else
		{
			if(currentIndex == -1)
			{
				// Find this activity's position among the menu activities
				String[] menuActivities = getActivityClassNames();
				String currentActivityClass = getClass().getName();
				String packagePrefix = getPackageName() + ".";
				currentIndex = -1;
				for(int i = 0; i < menuActivities.length; i++)
				{
					// Entries are names relative to the package: an entry "Foo" matches a class
					// named package + ".Foo".
					if(currentActivityClass.equals(packagePrefix + menuActivities[i]))
					{
						currentIndex = i;
						break;
					}
				}
			}
		}

		boolean showAd = shouldShowContentAd();
		if(showAd)
		{
			AdLoader.attach(this, findViewById(R.id.contentAdLayout));
		}
		// Refresh runs whether or not an ad was attached on this screen.
		AdLoader.refresh();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		if(inflater != null)
		{
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
		if(shareItem != null)
		{
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(backgroundImage != null)
		{
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.share)
		{
			// Share is handled before OptionsMenuHandler, so that handler never sees the share
			// item.
			Intent shareIntent = ShareHelper.createShareIntent(this);
			startActivity(shareIntent);
			return true;
		}
		else if(OptionsMenuHandler.onOptionsItemSelected(this, item))
		{
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowContentAd();


	private ImageView backgroundImage;

}
