/*
 * Shows a ranking screen with three tabs (day, week, total), each backed by a MeRankListFragment
 * placed in list_content. getExtra turns the "rank_type" string extra into rankType, which picks
 * the title and is passed to every tab fragment. onCreate opens on the day tab, and the radio
 * group listener then switches tabs through showRankFragment and bolds only the checked label.
 * onCreate reads rankType after super.onCreate, so getExtra must have run by then; if it has not,
 * rankType stays 0.
 */
package com.brarano.app.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.ui.base.BaseActivity;

public class ContributionListActivity extends BaseActivity {
  @BindView(R.id.btn_back) ImageButton btnBack;
  @BindView(R.id.titleLine) View titleLine;
  @BindView(R.id.title_text) TextView titleText;
  @BindView(R.id.btnRight) ImageButton btnRight;
  @BindView(R.id.rb_day) RadioButton rbDay;
  @BindView(R.id.rb_week) RadioButton rbWeek;
  @BindView(R.id.rb_total) RadioButton rbTotal;
  @BindView(R.id.radio_group) RadioGroup radioGroup;
  @BindView(R.id.line) View line;
  @BindView(R.id.list_content) FrameLayout listContent;

  /**
   * 0 selects the my_lover title and any other value selects my_sugar_daddy. It stays 0 when there
   * are no extras, and it becomes 0 when the string cannot be parsed.
   */
  private int rankType;
  /**
   * Each tab fragment is created on first use and kept, so later switches only hide and show it
   * instead of rebuilding it.
   */
  private MeRankListFragment dayFragment;
  private MeRankListFragment weekFragment;
  private MeRankListFragment totalFragment;

  @Override protected int getLayoutId() {
    return R.layout.contribution_list_activity;
  }

  @Override protected void getExtra() {
    super.getExtra();
    Bundle b = getIntent().getExtras();
    if(b != null) {
      String rankTypeStr = b.getString("rank_type");
      try {
        // For example, "2" gives 2. A missing extra gives null, and Integer.parseInt(null) throws
        // NumberFormatException, so the catch sets 0, as it does for "abc".
        rankType = Integer.parseInt(rankTypeStr);
      } catch(NumberFormatException e) {
        rankType = 0;
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(rankType == 0) {
      titleText.setText(R.string.my_lover);
    } else {
      titleText.setText(R.string.my_sugar_daddy);
    }
    // The right button is hidden, so its empty click handler gets no taps while the button is
    // GONE.
    btnRight.setVisibility(View.GONE);
    btnRight.setImageResource(R.drawable.icon_me_rank_help);
    // The listener is attached only afterwards, so the starting tab and its bold label are set
    // directly here and not through onCheckedChanged.
    showRankFragment(0);
    rbDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case shows its tab's fragment and sets BOLD on the checked button and NORMAL on the
        // other two, so exactly one label is bold.
        switch(checkedId) {
          case R.id.rb_day:
            showRankFragment(0);
            rbDay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rbWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rbTotal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            break;
          case R.id.rb_week:
            showRankFragment(1);
            rbDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rbWeek.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rbTotal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            break;
          case R.id.rb_total:
            showRankFragment(2);
            rbDay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rbWeek.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rbTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Closes the screen and returns to the previous one.
   */
  @OnClick(R.id.btn_back) public void onBtnBackClicked() {
    finish();
  }

  @OnClick(R.id.btnRight) public void onBtnRightClicked() {

  }

  // Hides every tab's fragment, then creates the fragment of the given tab on first use, adds it
  // if needed and shows it
  private void showRankFragment(int index) {
    // Hides every fragment the manager holds, not only the three tab fragments, before one tab is
    // shown. Each hide, add and show is a separate commit, and the commits are queued in call
    // order.
    for(Fragment f : getSupportFragmentManager().getFragments()) {
      getSupportFragmentManager().beginTransaction().hide(f).commit();
    }
    switch(index) {
      case 0:
        if(dayFragment == null) {
          // The second argument is 1, 2 or 3 for index 0, 1 or 2, so it always equals index + 1.
          dayFragment = MeRankListFragment.newInstance(rankType, 1);
        }
        // The fragment is added to list_content only when it is not already added, because adding
        // the same fragment twice is rejected by the FragmentManager.
        if(!dayFragment.isAdded()) {
          getSupportFragmentManager().beginTransaction().add(R.id.list_content, dayFragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(dayFragment).commit();
        break;
      case 1:
        if(weekFragment == null) {
          weekFragment = MeRankListFragment.newInstance(rankType, 2);
        }
        if(!weekFragment.isAdded()) {
          getSupportFragmentManager().beginTransaction().add(R.id.list_content, weekFragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(weekFragment).commit();
        break;
      case 2:
        if(totalFragment == null) {
          totalFragment = MeRankListFragment.newInstance(rankType, 3);
        }
        if(!totalFragment.isAdded()) {
          getSupportFragmentManager().beginTransaction().add(R.id.list_content, totalFragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(totalFragment).commit();
        break;
      default:
        break;
    }
  }
}
