/*
 * Builds one QuestionBaseFragment for each SubjectType value and stores it in the superclass's
 * fragments array at index subjectType.getId(). Before creating a fragment it reuses one the
 * FragmentManager already holds with the same exact class. The page count and titles are also
 * taken from SubjectType, so the tabs follow that type's values.
 */
package com.bratera.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.bratera.ui.QuestionBaseFragment;
import com.bratera.util.SubjectType;
import com.bratera.widget.pagertab.FragmentTabPagerAdapter;

import java.util.List;

public final class TabPagerAdapter extends FragmentTabPagerAdapter {

  public TabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
    super(fm, SubjectType.values().length, context.getApplicationContext(), viewPager);
    // 优先复用已存在的同类型Fragment，否则新建
    for (final SubjectType subjectType : SubjectType.values()) {
      Fragment fragment = null;
      // Matches on exact class equality, so a subclass of the subject's type is not reused; the
      // first match in the manager's list wins.
      List<Fragment> fragmentsList = fm.getFragments();
      if (fragmentsList != null) {
        for (Fragment frag : fragmentsList) {
          if (frag.getClass() == subjectType.getType()) {
            fragment = frag;
            break;
          }
        }
      }
      QuestionBaseFragment homeFragment = (QuestionBaseFragment) fragment;
      if (homeFragment == null) {
        try {
          // A new fragment comes from the type's no-argument constructor, and its page size is set
          // from the subject's position. If instantiation throws, the exception is only printed.
          homeFragment = (QuestionBaseFragment) subjectType.getType().newInstance();
          homeFragment.setPageSize(subjectType.getPosition());
        } catch (InstantiationException e1) {
          e1.printStackTrace();
        } catch (IllegalAccessException e2) {
          e2.printStackTrace();
        }
      }
      // Every fragment, whether reused or new, gets this adapter as its data listener.
      homeFragment.setDataListener(this);
      if (!homeFragment.isAdded()) {
        Bundle args = new Bundle();
      }
      // getId is used directly as the array index, so each id must fall within the array's bounds.
      fragments[subjectType.getId()] = homeFragment;
    }
  }

  @Override
  public final int getCount() {
    return SubjectType.values().length;
  }

  @Override
  public final CharSequence getPageTitle(int index) {
    final SubjectType subjectType = SubjectType.fromId(index);
    // An index with no matching SubjectType gets an empty title.
    return subjectType != null ? subjectType.getLabel() : "";
  }

}
