/*
 * Pages through a list of LazyFragment instances with a state-saving fragment pager.
 * getItemPosition always returns POSITION_NONE, so after each notifyDataSetChanged the pager drops
 * its current pages and asks getItem again, which is what lets setFragments and clearFragments
 * change what is shown.
 */
package com.bratera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.bratera.ui.LazyFragment;

import java.util.ArrayList;

/**
 * 以列表管理LazyFragment的分页适配器
 *
 */
public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * The manager-only constructor leaves this empty list in place until setFragments supplies one.
   */
  private ArrayList<LazyFragment> fragments = new ArrayList<LazyFragment>();
  private final FragmentManager fragmentManager;

  public FragmentListPagerAdapter(FragmentManager supportFragmentManager, ArrayList<LazyFragment> fragments) {
    super(supportFragmentManager);
    fragmentManager = supportFragmentManager;
    // Keeps the caller's list itself, so clearFragments empties that same list.
    this.fragments = fragments;
  }

  public FragmentListPagerAdapter(FragmentManager supportFragmentManager) {
    super(supportFragmentManager);
    fragmentManager = supportFragmentManager;
  }

  public void clearFragments() {
    fragments.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getItemPosition(Object object) {
    return PagerAdapter.POSITION_NONE;
  }

  public void setFragments(ArrayList<LazyFragment> fragments) {
    if (this.fragments != null) {
      // Every old fragment is removed in a single transaction that is committed and then executed
      // right away, before the new list is installed and the pager is notified.
      FragmentTransaction ft = fragmentManager.beginTransaction();
      for (Fragment f : this.fragments) {
        ft.remove(f);
      }
      ft.commit();
      fragmentManager.executePendingTransactions();
    }
    this.fragments = fragments;
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

  // 超出列表长度的位置按列表长度取模
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Positions at or past the list size wrap around by modulo. Example: with 3 fragments,
    // position 5 maps to 2 and position 2 stays 2. With an empty list, any such position divides
    // by zero and throws ArithmeticException.
    return super.instantiateItem(container, fragments.size() <= position ? position % (fragments.size()) : position);
  }
}
