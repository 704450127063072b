/*
 * Supplies the three fragments of a ViewPager2 tab bar: a ThemeFragment at position 0, a
 * WallpaperFragment at 1 and a MineFragment at 2. createFragment reads the matching args Bundle
 * when it creates a fragment, so the bundles must be assigned before the pager asks for that page.
 */
package app.theme.preview;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.theme.fragment.MineFragment;
import app.theme.fragment.TabFragment;
import app.theme.fragment.ThemeFragment;
import app.theme.fragment.WallpaperFragment;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public Bundle firstTabArgs;
    public Bundle secondTabArgs;
    public Bundle thirdTabArgs;

    @Override
    public int getItemCount() {
        // Return the number of fragments in your adapter
        return 3;
    }

    @Override
    public TabFragment createFragment(int position) {
        TabFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ThemeFragment();
                // A null bundle leaves the fragment with no arguments at all.
                if (firstTabArgs != null) {
                    fragment.setArguments(firstTabArgs);
                }
                break;
            case 1:
                fragment = new WallpaperFragment();
                if (secondTabArgs != null) {
                    fragment.setArguments(secondTabArgs);
                }
                break;
            case 2:
                fragment = new MineFragment();
                if (thirdTabArgs != null) {
                    fragment.setArguments(thirdTabArgs);
                }
                break;
            default:
                // Any position outside 0 to 2 throws, with the position included in the message.
                throw new IllegalArgumentException(android.support.v4.media.SharedHelpers.prefixInt(position, "Invalid tab position: "));
        }
        return fragment;
    }

    public TabPagerAdapter(FragmentActivity fa) {
        super(fa);
    }
}
