/*
 * setUpList turns the extra "list" into one adapter and two runnables, load and show, and onCreate
 * then runs each of them once. From then on every answer arrives as a bus event, and each
 * subscriber just runs show, so the open list redraws on any of these events, not only its own.
 * show reads whatever the managers hold at that moment, so running it early or often only repeats
 * the current data. Lists that replace neither runnable ask for nothing and only redraw their
 * adapter.
 */
package com.brarano.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.UploadManager;
import com.brarano.app.logic.api.FollowDataWrapper.FollowRequest;
import com.brarano.app.logic.api.RecordApi;
import com.brarano.app.logic.api.UserSearchApi;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.contact.ContactManager;
import com.brarano.app.logic.event.VideoAddEvent;
import com.brarano.app.logic.user.UserInfo;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.GameRecordManager;
import com.brarano.app.logic.videogame.GameSessionManager;
import com.brarano.app.logic.videogame.LocalGameRecordManager;
import com.brarano.app.logic.videogame.RemoteGameRecordManager;
import com.brarano.app.logic.videogame.VideoListManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.ui.adapter.ContactAdapter;
import com.brarano.app.ui.adapter.ContactAllAdapter;
import com.brarano.app.ui.adapter.DailyHistroyAdpater;
import com.brarano.app.ui.adapter.DailyTaskAdapter;
import com.brarano.app.ui.adapter.FriendListAdapter;
import com.brarano.app.ui.adapter.LanguageAdapter;
import com.brarano.app.ui.adapter.LocalGameRecordAdapter;
import com.brarano.app.ui.adapter.RecommendUserAdapter;
import com.brarano.app.ui.adapter.RecordAdapter;
import com.brarano.app.ui.adapter.RecvGiftAdapter;
import com.brarano.app.ui.adapter.RemoteGameRecordAdapter;
import com.brarano.app.ui.adapter.SearchFriendAdapter;
import com.brarano.app.ui.adapter.VgPhotoListAdpater;
import com.brarano.app.ui.adapter.VideoCardPayAdapter;
import com.brarano.app.ui.adapter.VideoListAdapter;
import com.brarano.app.ui.adapter.VideoSearchListAdapter;
import com.brarano.app.ui.adapter.VideoUserProfileLevelAdapter;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.util.permission.PermissionUtils;
import com.brarano.app.utils.media.MediaPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One list of the app, picked by the extra "list" (one of the LIST_ names). It asks for its data
 * when opened and shows it again whenever an answer arrives. The card list takes the extras "uid"
 * and "from" (whom the cards are bought for, and where the purchase started).
 */
public class ItemListActivity extends BaseActivity {
    /** The followed users; typing in the search box shows those whose name holds the text. */
    public static final String LIST_FRIENDS = "friends";
    /** Users the server recommends; a tap follows one. */
    public static final String LIST_RECOMMEND = "recommend";
    /** The phone's contacts, a tap invites one. */
    public static final String LIST_INVITE = "invite";
    /** The phone's contacts under letter headers, each with an invite button. */
    public static final String LIST_CONTACTS = "contacts";
    /** The user search: the search box's text is sent with the keyboard's search action. */
    public static final String LIST_SEARCH = "search";
    /** The signed-in user's public videos; the add cell records one and uploads it. */
    public static final String LIST_VIDEOS = "videos";
    /** The signed-in user's private videos; a tap plays one, or with the extra "pick" hands it back. */
    public static final String LIST_ALBUM = "album";
    /**
     * The daily tasks held by GameSessionManager.
     */
    public static final String LIST_TASKS = "tasks";
    /**
     * Withdrawal records from GameRecordManager; only the adapter is told to redraw.
     */
    public static final String LIST_WITHDRAWALS = "withdrawals";
    /**
     * Bills from GameRecordManager, fed into the adapter by show.
     */
    public static final String LIST_BILLS = "bills";
    /**
     * Received gifts in a three-column grid.
     */
    public static final String LIST_GIFTS = "gifts";
    /**
     * A language list that needs no request.
     */
    public static final String LIST_LANGUAGE = "language";
    /**
     * Levels from GameSessionManager, shown against GameManager's self user.
     */
    public static final String LIST_LEVELS = "levels";
    /**
     * Game records loaded through LocalGameRecordManager.
     */
    public static final String LIST_LOCAL_RECORDS = "local_records";
    /**
     * Game records requested from RemoteGameRecordManager.
     */
    public static final String LIST_REMOTE_RECORDS = "remote_records";
    /**
     * Card packages for sale; any unknown list value falls back to this list too.
     */
    public static final String LIST_CARDS = "cards";

    /**
     * The extra's value; onUploadEvent and onCardPicked check it again before acting.
     */
    private String list;
    private RecyclerView recyclerView;
    /**
     * Only the friends and search lists make it visible.
     */
    private EditText searchView;
    /** Asks for the list's data. */
    private Runnable load = () -> { };
    /** Shows the list's data as its manager holds it now. */
    private Runnable show = () -> recyclerView.getAdapter().notifyDataSetChanged();

    /**
     * The layout must hold rv_list, et_list_search, btn_back and tv_list_title, which onCreate
     * looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.item_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be present: a switch on a null String throws NullPointerException.
        list = getIntent().getStringExtra("list");
        recyclerView = findViewById(R.id.rv_list);
        searchView = findViewById(R.id.et_list_search);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Set first so the grid lists can replace it inside setUpList.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.tv_list_title)).setText(setUpList(MeowApp.getInstance().getUid()));
        // Both run only after setUpList has swapped in the list's own runnables; until the
        // answer's event arrives, show draws whatever is cached.
        load.run();
        show.run();
    }

    /** Sets the adapter, load and show of the list; returns its title. */
    private int setUpList(final String uid) {
        // Each case sets the adapter and may replace load and show; unmatched values fall through
        // to the card list.
        switch (list) {
            case LIST_FRIENDS:
                setUpFriends();
                return R.string.list_friends;
            case LIST_RECOMMEND: {
                final RecommendUserAdapter adapter = new RecommendUserAdapter(this, (position, view) -> {
                    // The position indexes AccountManager's recommend list directly, so the
                    // adapter must list users in that same order.
                    UserInfo user = AccountManager.getInstance().getRecommendUsers().get(position);
                    // The flag is set at once, without waiting for the server, so a second tap on
                    // the same user sends no second follow.
                    if (!user.isChoosed()) {
                        FollowRequest follow = new FollowRequest();
                        follow.uid = user.getUid();
                        follow.nickName = user.getName();
                        follow.headerUrl = user.getAvatarUrl();
                        FollowManager.getInstance().follow(follow);
                        user.setChoosed(true);
                        // Only that row redraws, to show its new state.
                        recyclerView.getAdapter().notifyItemChanged(position);
                    }
                });
                recyclerView.setAdapter(adapter);
                // Sent with a null keyword; the answer comes as a UserListEvent, and the default
                // show redraws.
                load = () -> AccountManager.getInstance().requestUsers(UserSearchApi.RECOMMEND, null);
                return R.string.list_recommend;
            }
            case LIST_INVITE: {
                ContactAdapter adapter = new ContactAdapter(this);
                // The adapter gets the contacts as they are now, before load asks for the
                // permission.
                adapter.setContacts(ContactManager.getInstance().getContacts());
                setUpContacts(adapter);
                return R.string.list_invite;
            }
            case LIST_CONTACTS: {
                ContactAllAdapter adapter = new ContactAllAdapter(this, ContactManager.getInstance().getContacts());
                // The decoration takes its letter headers from the same adapter.
                recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
                setUpContacts(adapter);
                return R.string.list_contacts;
            }
            case LIST_SEARCH: {
                final VideoSearchListAdapter adapter = new VideoSearchListAdapter();
                recyclerView.setAdapter(adapter);
                searchView.setVisibility(View.VISIBLE);
                // Any editor action sends the search, not just the search key; returning true
                // keeps the default action from running.
                searchView.setOnEditorActionListener((v, actionId, event) -> {
                    AccountManager.getInstance().requestUsers(UserSearchApi.SEARCH, v.getText().toString().trim());
                    return true;
                });
                // The answer arrives through onUserListEvent, which runs this show.
                show = () -> adapter.setResults(AccountManager.getInstance().getSearchResults());
                return R.string.list_search;
            }
            case LIST_VIDEOS: {
                // Three columns, replacing the linear default.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(new VideoListAdapter(uid, "2"));
                // The same uid and "2" as the adapter, so both refer to one list.
                load = () -> VideoListManager.getInstance().requestVideoList(uid, "2", null);
                return R.string.list_videos;
            }
            case LIST_ALBUM: {
                final VgPhotoListAdpater adapter = new VgPhotoListAdpater(this);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(adapter);
                adapter.setListener(position -> {
                    // Read with the same uid and "1" that show passed to the adapter, so the
                    // tapped position points at the same item.
                    VideoItem video = VideoListManager.getInstance().getVideoList(uid, "1", null).get(position);
                    if (getIntent().getBooleanExtra("pick", false)) {
                        setResult(RESULT_OK, new Intent().putExtra("imageUrl", video.thumbUrl)
                                .putExtra("videoUrl", video.getVideoUrl()));
                        finish();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.getVideoUrl()), "video/*"));
                    }
                });
                load = () -> VideoListManager.getInstance().requestVideoList(uid, "1", null);
                show = () -> {
                    adapter.setPhotos(VideoListManager.getInstance().getVideoList(uid, "1", null));
                    adapter.notifyDataSetChanged();
                };
                return R.string.list_album;
            }
            case LIST_TASKS: {
                final DailyTaskAdapter adapter = new DailyTaskAdapter();
                recyclerView.setAdapter(adapter);
                load = () -> GameSessionManager.getInstance().requestTasks();
                show = () -> adapter.setTasks(GameSessionManager.getInstance().getTasks());
                return R.string.list_tasks;
            }
            case LIST_WITHDRAWALS:
                recyclerView.setAdapter(new RecordAdapter());
                // show stays the default, so RecordAdapter is only told to redraw.
                load = () -> GameRecordManager.getInstance().request(RecordApi.WITHDRAWALS);
                return R.string.list_withdrawals;
            case LIST_BILLS: {
                final DailyHistroyAdpater adapter = new DailyHistroyAdpater();
                adapter.setShowType(true);
                recyclerView.setAdapter(adapter);
                load = () -> GameRecordManager.getInstance().request(RecordApi.BILLS);
                show = () -> adapter.setData(GameRecordManager.getInstance().getBills());
                return R.string.list_bills;
            }
            case LIST_GIFTS: {
                final RecvGiftAdapter adapter = new RecvGiftAdapter();
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                recyclerView.setAdapter(adapter);
                load = () -> GameRecordManager.getInstance().request(RecordApi.GIFTS);
                show = () -> adapter.setGifts(GameRecordManager.getInstance().getReceivedGifts());
                return R.string.list_gifts;
            }
            case LIST_LANGUAGE:
                // No load: this list asks the server for nothing.
                recyclerView.setAdapter(new LanguageAdapter(this));
                return R.string.list_language;
            case LIST_LEVELS: {
                final VideoUserProfileLevelAdapter adapter =
                        new VideoUserProfileLevelAdapter(GameManager.getInstance().getSelf());
                recyclerView.setAdapter(adapter);
                load = () -> GameSessionManager.getInstance().requestLevels();
                show = () -> adapter.setLevels(GameSessionManager.getInstance().getLevels());
                return R.string.list_levels;
            }
            case LIST_LOCAL_RECORDS:
                recyclerView.setAdapter(new LocalGameRecordAdapter());
                load = () -> LocalGameRecordManager.getInstance().load();
                return R.string.list_local_records;
            case LIST_REMOTE_RECORDS:
                recyclerView.setAdapter(new RemoteGameRecordAdapter());
                load = () -> RemoteGameRecordManager.getInstance().requestRecords();
                return R.string.list_remote_records;
            case LIST_CARDS:
            default: {
                final VideoCardPayAdapter adapter = new VideoCardPayAdapter();
                recyclerView.setAdapter(adapter);
                load = () -> {
                    // Both are asked: the charge items fill the list, and onCardPicked can only
                    // pay once a pay channel is known.
                    PayManager.getInstance().requestChargeItems();
                    PayManager.getInstance().requestPayChannels(null);
                };
                show = () -> adapter.setCards(PayManager.getInstance().getChargeItems());
                return R.string.list_cards;
            }
        }
    }

    /**
     * Two adapters over the follow list: friends shows all of it, found only the names that hold
     * the search text; the text watcher decides which one is attached.
     */
    private void setUpFriends() {
        final FriendListAdapter friends = new FriendListAdapter();
        final SearchFriendAdapter found = new SearchFriendAdapter();
        recyclerView.setAdapter(friends);
        searchView.setVisibility(View.VISIBLE);
        show = () -> {
            // Rebuilt on each run, so a follow change reaches both adapters.
            List<FollowRequest> all = FollowManager.getInstance().getFollowList(0);
            friends.setFriends(all);
            friends.notifyDataSetChanged();
            // Lower-cased with Locale.ROOT so matching ignores case the same way in every device
            // language; an empty keyword matches every friend, since contains("") is true.
            String keyword = searchView.getText().toString().trim().toLowerCase(Locale.ROOT);
            List<FollowRequest> matches = new ArrayList<>();
            for (FollowRequest friend : all) {
                // Example: the keyword "an" keeps "ANT" and "plant" but drops "bee"; a friend with
                // no nickname never matches.
                if (friend.nickName != null && friend.nickName.toLowerCase(Locale.ROOT).contains(keyword))
                    matches.add(friend);
            }
            found.setFriends(matches);
        };
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter gets the raw text; trimming and lower-casing happen only in show.
                friends.setKeyword(s.toString());
                show.run();
                // Chosen after show has filled found; text made only of spaces counts as empty and
                // brings back the full list.
                recyclerView.setAdapter(s.toString().trim().isEmpty() ? friends : found);
            }
        });
    }

    /** The contacts need the READ_CONTACTS permission; they are read once it is granted. */
    private void setUpContacts(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        load = () -> {
            // The invite-code request goes out at once, whatever the permission answer is.
            AccountManager.getInstance().requestUsers(UserSearchApi.INVITE_CODE, null);
            PermissionUtils.with(this).add(PermissionUtils.PermissionType.CONTACTS).request(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(int requestCode) {
                    // Contacts are read only after the grant; on denial nothing is read and the
                    // list stays as it was set up.
                    ContactManager.getInstance().load(ItemListActivity.this);
                    show.run();
                }

                @Override
                public void onDenied(int requestCode) {
                }

                @Override
                public void onNeverAskAgain(int requestCode) {
                }
            });
        };
    }

    /**
     * Every subscriber runs show whatever list is open; ThreadMode.MAIN delivers the events on the
     * main thread, where adapters may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowManager.FollowRelationEvent event) {
        show.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserListEvent(AccountManager.UserListEvent event) {
        show.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoListEvent(VideoListManager.VideoListEvent event) {
        show.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionEvent(GameSessionManager.GameSessionEvent event) {
        show.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(GameRecordManager.RecordEvent event) {
        show.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(PayManager.CardChargeEvent event) {
        show.run();
    }

    /** The add cell of the video list: records a video. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoAdd(VideoAddEvent event) {
        MediaPicker.open(this, true, true, false);
    }

    /** An uploaded video: the video list is asked for again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadManager.UploadEvent event) {
        // Only the video list reloads, and only on result code 0.
        if (LIST_VIDEOS.equals(list) && event.getResultCode() == 0) {
            load.run();
        }
    }

    /** A card package picked from the card list: paid with the first pay channel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardPicked(CardItem card) {
        PayChannelData.PayChannel channel = PayManager.getInstance().getPayChannel();
        // Ignored on every other list, and also while no pay channel is known.
        if (LIST_CARDS.equals(list) && channel != null) {
            PayManager.getInstance().pay(card, channel.getType(), channel.geteType(), this,
                    getIntent().getStringExtra("uid"), getIntent().getStringExtra("from"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording is uploaded; a cancel or another request code is ignored.
        if (requestCode == MediaPicker.REQUEST_RECORD && resultCode == RESULT_OK) {
            // 2: a video for the user's public page.
            UploadManager.getInstance().upload((byte) 2, data.getStringExtra("recPath"), false);
        }
    }
}
