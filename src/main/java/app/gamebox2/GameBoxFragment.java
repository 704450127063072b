package app.gamebox2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import aries.horoscope.launcher.R;

import com.aries.H5game.game.Circlepath;
import com.aries.H5game.game.Flappybird;
import com.aries.H5game.game.Hextris;
import com.aries.H5game.game.Jumpone;
import com.aries.H5game.game.Nail;
import com.aries.H5game.game.Plane;
import com.aries.H5game.game.Tacit;
import com.aries.H5game.game.Tower;
import com.aries.H5game.gamebox.GameBoxMainActivity;
import com.aries.H5game.view.GameBoxGameRecyclerView;
import com.aries.launcher.Utilities;

import java.util.ArrayList;

import app.gamebox.GameBoxAdapter;

/**
 * The fragment displaying the list of the bundled games
 */
public class GameBoxFragment extends Fragment
{

	/**
	 * The game box container
	 */
	public FrameLayout container;

	/**
	 * The recycler view displays all the games
	 */
	public GameBoxGameRecyclerView recyclerView;

	/**
	 * The rows shown by the {@code recyclerView}: a title string followed by int arrays holding
	 * two pairs of thumbnail drawable and game name.
	 */
	public final ArrayList items = new ArrayList();

	/**
	 * The adapter that bind the items with recyclerView
	 */
	public GameBoxAdapter adapter;

	/**
	 * gameName is a string resource id from the items rows. An id that matches no game starts
	 * nothing, but needsReload is still set. Needs an attached fragment, because getActivity is
	 * dereferenced.
	 */
	public static void launchGame(final GameBoxFragment fragment, final int gameName)
	{
		if(gameName == R.string.game_box_hextris)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Hextris.class);
			// SINGLE_TOP reuses the game activity if it is already on top of the task, instead of
			// stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_tower)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Tower.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_circlepath)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Circlepath.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_plane)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Plane.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_tacit)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Tacit.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_flappybird)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Flappybird.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_nail)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Nail.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}
		else if(gameName == R.string.game_box_jumpone)
		{
			final Intent intent = new Intent(fragment.getActivity(),
					Jumpone.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.getActivity().startActivity(intent);
		}

		// Set after every call, whether or not a game was started.
		GameBoxMainActivity.needsReload = true;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		// inflate the game box
		final View content = inflater.inflate(R.layout.game_box_mygame_fragment,
				container, false);
		// the layout game box
		this.container = content.findViewById(R.id.game_box_container);
		// initialize the games list
		recyclerView = new GameBoxGameRecyclerView(getActivity());
		// Fills the container in both directions.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.container.addView(recyclerView, layoutParams);
		// set the layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// set the item animator
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// set the list of items, starting with the title
		items.clear();
		items.add("Game box");
		// Each row after the title is an int[4]: left thumbnail drawable, left name string, right
		// thumbnail drawable, right name string. Each name id must be one that launchGame handles.
		final ArrayList gameItems = this.items;
		gameItems.add(new int[]{R.drawable.game_thumb_hextris, R.string.game_box_hextris,
				R.drawable.game_thumb_tower, R.string.game_box_tower});
		gameItems.add(
				new int[]{R.drawable.game_thumb_circlepath, R.string.game_box_circlepath,
						R.drawable.game_thumb_spacefight, R.string.game_box_plane});

		// tacit
		gameItems.add(new int[]{R.drawable.game_thumb_jungle_match, R.string.game_box_tacit,
				R.drawable.game_thumb_flappybird, R.string.game_box_flappybird});
		gameItems.add(new int[]{R.drawable.game_thumb_nail, R.string.game_box_nail,
				R.drawable.game_thumb_jump, R.string.game_box_jumpone});
		// - create the adapter instance and set the items list
		final Context activity = getActivity();
		final GameBoxAdapter adapter = new GameBoxAdapter();
		// Null until after setAdapter. The real listener is assigned once the adapter is attached.
		adapter.clickListener = null;
		adapter.context = activity;
		adapter.items = gameItems;
		adapter.inflater = LayoutInflater.from(activity);
		// size the items from the screen width: two per row
		final WindowManager windowManager =
				(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		// Without a window manager, widthPixels stays 0, and itemWidth becomes minus the 16 dp
		// offset.
		if(windowManager != null)
		{
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		adapter.listWidth = metrics.widthPixels;
		// Half the screen minus a 16 dp offset. For example, a 1080 px screen with the offset at
		// 48 px gives 540 − 48 = 492.
		adapter.cardWidth = adapter.listWidth / 2 - Utilities.pxFromDp(16.0F, metrics);
		// The height is 5% taller than the width and truncated: 492 × 1.05 = 516.6, which becomes
		// 516.
		adapter.cardHeight = (int) (adapter.cardWidth * 1.05);
		this.adapter = adapter;
		// set the adapter
		recyclerView.setAdapter(adapter);

		// set the delegated callback
		// The game's name is the string id after the tapped card's thumbnail in its row.
		this.adapter.clickListener = (card, position) ->
				launchGame(this, ((int[]) items.get(position))[card * 2 + 1]);
		return content;
	}

}
