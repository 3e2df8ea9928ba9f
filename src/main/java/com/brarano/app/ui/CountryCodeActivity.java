/*
 * Lists the dialing-code entries from AccountManager in a RecyclerView with dividers and sticky
 * section headers, and returns the tapped entry to the caller as a result. A side letter bar
 * scrolls the list to the section of the first country whose name starts with that letter. The
 * adapter is refreshed on resume and whenever an AccountManager event of type 128 arrives.
 * registerEventBus returning true enables the @Subscribe handler.
 */
package com.brarano.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.bean.CountryCodeInfo;
import com.brarano.app.ui.adapter.CountryCodeAdapter;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.QuickIndexBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CountryCodeActivity extends BaseActivity {
  @BindView(R.id.btn_back) ImageButton btnBack;
  @BindView(R.id.common_title_child) RelativeLayout common_title_child;
  @BindView(R.id.right_text_button) TextView rightTextButton;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;
  @BindView(R.id.quick_index_bar) QuickIndexBar quickIndexBar;
  private CountryCodeAdapter countryAdapter;
  private CustomLinearLayoutManager layoutManager;

  @Override protected int getLayoutId() {
    return R.layout.activity_country_code;
  }

  @OnClick({ R.id.btn_back }) public void onClick(View view) {
    switch(view.getId()) {
      case R.id.btn_back:
        finish();
        break;
    }
  }

  @Override protected boolean registerEventBus() {
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rightTextButton.setVisibility(View.INVISIBLE);
    // Builds a divider one unit high in bg_color_3 that goes between rows.
    ca.barrenechea.widget.recyclerview.decoration.DividerDecoration itemDecoration =
        new ca.barrenechea.widget.recyclerview.decoration.DividerDecoration.Builder(this).setHeight(1.0f).setColorResource(R.color.bg_color_3).build();
    layoutManager = new CustomLinearLayoutManager(this);
    recyclerview.setHasFixedSize(true);
    recyclerview.setLayoutManager(layoutManager);
    recyclerview.addItemDecoration(itemDecoration);
    countryAdapter = new CountryCodeAdapter(this);
    ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration decoration =
        new ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration(countryAdapter);
    recyclerview.setAdapter(countryAdapter);
    // The sticky header decoration is inserted at index 1, after the divider added earlier at
    // index 0.
    recyclerview.addItemDecoration(decoration, 1);
    countryAdapter.setOnItemClickListener(new CountryCodeAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position, View view) {
        ArrayList<CountryCodeInfo> countryList = AccountManager.getInstance().getCountryCodeList();
        if(countryList != null && countryList.size() > 0) {
          // The tapped position indexes the manager's list directly, so the adapter's row
          // positions must line up one-to-one with that list.
          CountryCodeInfo countryCodeInfo = countryList.get(position);
          Intent intent = new Intent();
          Bundle mBundle = new Bundle();
          mBundle.putString("country", countryCodeInfo.getCountry());
          mBundle.putString("short_name", countryCodeInfo.getShortName());
          mBundle.putString("code", countryCodeInfo.getCode());
          intent.putExtras(mBundle);
          // The caller reads "country", "short_name" and "code". With a null or empty list a tap
          // does nothing and the screen stays open.
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
    quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
      @Override public void onLetterChanged(String letter) {
        ArrayList<CountryCodeInfo> countryList = AccountManager.getInstance().getCountryCodeList();
        if(countryList == null || countryList.size() <= 0) {
          return;
        }
        for(int i = 0; i < countryList.size(); i++) {
          // Matching is case-sensitive and uses only the first character of the country name, so
          // every country name must be non-empty or charAt(0) throws. For example, letter "C"
          // matches "Canada" at i = 3, the code looks up the section for 'C' and scrolls to it,
          // and then the method returns; a letter with no match does nothing.
          if(letter.equals("" + countryList.get(i).getCountry().charAt(0))) {
            int newPosition = countryAdapter.getPositionForLetter(countryList.get(i).getCountry().charAt(0));
            // -1 means the adapter has no section for that character, so no scroll is done. An
            // offset of 0 puts the section's first row at the top.
            if(newPosition != -1) {
              layoutManager.scrollToPositionWithOffset(newPosition, 0);
            }
            return;
          }
        }
      }

      @Override public void onLetterReleased() {
      }
    });
  }

  @Override protected void onResume() {
    // The adapter is notified only when the list has entries, so an empty or missing list leaves
    // the view as it is.
    ArrayList<CountryCodeInfo> contList = AccountManager.getInstance().getCountryCodeList();
    if(contList != null && contList.size() > 0) {
      countryAdapter.notifyDataSetChanged();
    }
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Subscribe
  public void onRecvUserOprate(AccountManager.UserOperateEvent event) {
    // Null events and every type other than 128 are ignored. Type 128 refreshes the rows only when
    // the list is non-empty.
    if(event != null && event.getEventType() == 128) {
      ArrayList<CountryCodeInfo> contList = AccountManager.getInstance().getCountryCodeList();
      if(contList != null && contList.size() > 0) {
        countryAdapter.notifyDataSetChanged();
      }
    }
  }
}
