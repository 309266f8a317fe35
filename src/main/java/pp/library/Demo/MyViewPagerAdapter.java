/*
 * Pager adapter whose page count is fixed when it is built; every page is a new AFragment labelled
 * with its zero-based position, so position 2 shows "2" under "Test".
 */
package pp.library.Demo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private int size;

    public MyViewPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.size = size;
    }

    @Override
    public Fragment getItem(int position) {
        return AFragment.newInstance("" + position);
    }

    @Override
    public int getCount() {
        return size;
    }
}
