/*
 * Search screen for either chat or work content, chosen by the "search_what" extra: "search_work"
 * selects work mode and any other value selects chat mode. onCreate builds a SearchResultHandler
 * for that type, sets up the views and the history chips, then adds a search list fragment and a
 * work fragment, both hidden, into the same content frame. Typing drives the flow:
 * afterTextChanged starts a SearchTask for non-empty text and shows the result list, while empty
 * text hides the content again. The text watcher is attached only between onResume and onPause, so
 * text set while the screen is paused starts no search.
 */
package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.SearchResultAdapter;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.MultipleTextView;
import com.talnodex.widget.OnTagClickListener;
import com.talnodex.widget.SearchListCallback;
import com.talnodex.widget.SearchListFragment;

import java.util.List;

public class IMSearchActivity extends UserTrackActivity implements TextWatcher, View.OnClickListener, SearchListCallback, OnTagClickListener {

    ImageView defaultChatIcon;
    ImageView defaultWorkIcon;
    Button cancelButton;

    EditText keywordInput;

    /**
     * 键盘的隐藏与显示控制
     */
    public InputMethodManager inputMethodManager;

    /** 清除按钮 */
    ImageView deleteButton;

    private Button advancedSearchButton;

    /**
     * 展示搜索历史
     */
    LinearLayout historyLayout;

    /**
     * 搜索历史的展示View
     */
    MultipleTextView resultView;

    /**
     * 清除搜索历史的TextView
     */
    private TextView clearHistoryView;

    /**
     * 搜索结果的展示列表fragment
     */
    private SearchListFragment searchListFragment;

    private IMWorkFragment workFragment;

    LinearLayout defaultLayout;
    /**
     * 搜索列表使用的适配器
     */
    SearchResultAdapter fragmentCallback;

    /**
     * 搜索任务
     */
    private SearchTask searchTask;

    /**
     * 搜索建议结果处理
     */
    SearchResultHandler suggestionHandler;

    /**
     * 搜索类型
     */
    String searchType;

    private FrameLayout searchContentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_im);
        /**
         * 搜索类型，有聊天和工作两种
         */
        searchType = getIntent().getStringExtra("search_what");

        suggestionHandler = new SearchResultHandler(this);
        suggestionHandler.setSearchType(searchType);
        initViews();
        bindListeners();
        initSearchListFragment();
        initWorkFragment();
    }

    @Override
    public String getUserTrackPageName(){
        // "search_work" maps to the page name "gzqss"; every other type maps to "gtss".
        return searchType.equals("search_work") ? "gzqss" : "gtss";
    }

    private void initViews(){
        advancedSearchButton = (Button)findViewById(R.id.btn_advanced_search);
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        cancelButton = (Button) findViewById(R.id.btn_cancel_search);
        // The advanced search button exists only in work mode, which also gets its own input hint.
        if(searchType.equals("search_work")){
            advancedSearchButton.setVisibility(View.VISIBLE);
            advancedSearchButton.setOnClickListener(this);
            keywordInput.setHint(R.string.im_work_search_hint);
        }else{
            advancedSearchButton.setVisibility(View.GONE);
        }

        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        defaultChatIcon = (ImageView) findViewById(R.id.iv_default_chat);
        defaultWorkIcon = (ImageView) findViewById(R.id.iv_default_work);
        searchContentLayout = (FrameLayout) findViewById(R.id.fl_search_content);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        resultView = (MultipleTextView) findViewById(R.id.mtv_rs);
        resultView.setTextBackground(R.drawable.card_view_arpprove_refuse_btn);
        resultView.setTextHeight(21);
        resultView.setTextLeftRightPadding(DensityUtil.dpToPx(this, 6.0F));
        clearHistoryView = (TextView) findViewById(R.id.tv_clear_history);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        List<String> keywords;

        // The history list is picked by mode; any type other than "search_work" reads the chat
        // history.
        if(!searchType.equals("search_work")){
            keywords = PreferenceHelper.getImChatSearchHistory();

        }else{
            keywords = PreferenceHelper.getImWorkSearchHistory();
        }

        // With no history the default layout shows, with the chat or work icon picked by mode;
        // otherwise the saved keywords become chips and the default layout is gone.
        if(keywords.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            if(!searchType.equals("search_work")){
                defaultChatIcon.setVisibility(View.VISIBLE);
                defaultWorkIcon.setVisibility(View.GONE);
            }else{
                defaultChatIcon.setVisibility(View.GONE);
                defaultWorkIcon.setVisibility(View.VISIBLE);
            }
        }else{
            defaultLayout.setVisibility(View.GONE);
            resultView.setTextViews(keywords, true);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchListFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag reuses one restored after recreation instead of adding a
        // second copy into the same frame.
        searchListFragment = (SearchListFragment) fm.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = fm.beginTransaction();
        if (searchListFragment == null) {
            searchListFragment = new SearchListFragment();
            searchListFragment.setCallback(this);
            // A newly created fragment gets this activity as its callback here. It is added hidden
            // and shown on the first non-empty search.
            transaction.add(R.id.fl_search_content, searchListFragment, "searchListFragment").hide(searchListFragment).commitAllowingStateLoss();
        } else {
            // A reused fragment is hidden if visible and gets setCallback again, so it reports to
            // this activity instance and the screen opens on the history view.
            if(!searchListFragment.isHidden()) transaction.hide(searchListFragment).commitAllowingStateLoss();
            searchListFragment.setCallback(this);
        }
        // The item click listener is picked by mode, matching the handler and history used for
        // that type.
        if(!searchType.equals("search_work"))
            searchListFragment.setOnItemClickListener(new SearchItemClickListener(this));
        else
            searchListFragment.setOnItemClickListener(new WorkSearchItemClickListener(this));
    }

    private void initWorkFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // workFragment is an instance field, so it is null on each onCreate and this branch adds a
        // new fragment each time.
        if(workFragment==null){
            workFragment = new IMWorkFragment();
            workFragment.setMode(2);
            // Mode 2 is set before it is added. It starts hidden and is hidden again
            // whenever a search runs.
            transaction.add(R.id.fl_search_content, workFragment, "workFragment").hide(workFragment).commitAllowingStateLoss();
        }else{
            if(workFragment.isHidden()) transaction.hide(workFragment).commitAllowingStateLoss();
        }
    }

    public void hideWorkFragment(){
        // Hides only when the fragment exists and is visible, so no empty transaction is
        // committed.
        if(workFragment!=null && workFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().hide(workFragment).commitAllowingStateLoss();
        }
    }

    private void bindListeners() {
        keywordInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        advancedSearchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);
        resultView.setOnMultipleTVItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queues message 1 on the handler, delivered after 500 ms; what it does is up to
        // SearchResultHandler.
        suggestionHandler.sendEmptyMessageDelayed(1, 500L);
        // Adding the watcher here and removing it in onPause keeps text changes that happen while
        // the screen is paused from starting a search.
        keywordInput.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keywordInput.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last search, if any, when the screen is destroyed.
        if (searchTask != null)
            searchTask.cancel(true);
    }

    /**
     *   输入框获取焦点并显示键盘
     */
    public void focusAndShowKeyboard() {
        keywordInput.requestFocus();
        inputMethodManager.showSoftInput(keywordInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     *   隐藏键盘
     */
     final void hideKeyboard() {
        try {
            // Any exception from hiding the keyboard is printed and swallowed, so callers never
            // see it.
            inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *   显示搜索列表
     */
     final void showSearchList() {
        searchListFragment.setListShown(true, true);
    }

    /**
     * 隐藏搜索列表
     */
     final void hideSearchList() {
        searchListFragment.setListShown(false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_search://取消搜索
                // The screen is finished first and the click is logged afterwards, in the same
                // call.
                finish();
                UserTrackLogger.logButtonClick("qx");
                break;
            case R.id.btn_advanced_search://高级搜索
                Intent intent = new Intent(this, IMWorkSearchActivity.class);
                startActivity(intent);
                UserTrackLogger.logButtonClick("gj");
                break;
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged, which sets the delete icon INVISIBLE
                // and hides the results; the next line then sets it GONE, so GONE is its final
                // state.
                keywordInput.setText("");
                deleteButton.setVisibility(View.GONE);
                UserTrackLogger.logButtonClick("qc");
                break;
            case R.id.tv_clear_history:
                clearHistory();
                UserTrackLogger.logButtonClick("qcls");
                break;
            default:
                break;
        }
    }

    private void clearHistory(){
        // Delegates to the handler's loadResults; nothing in this class changes the history views
        // directly.
        suggestionHandler.loadResults();
    }

    @Override
    public void onTagClick(View view, int position) {
        // Takes the chip's text by position from the handler's result list; setting it fires
        // afterTextChanged, which runs the search just as if the user had typed it.
        keywordInput.setText(suggestionHandler.getResultList().get(position));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text shows the delete icon and searches; empty text hides it and the results.
        // For example, typing "ab" searches twice, first for "a" and then for "ab".
        if(!TextUtils.isEmpty(s.toString())){
            if(deleteButton.getVisibility() != View.VISIBLE){
                deleteButton.setVisibility(View.VISIBLE);
            }
            search(s.toString());
        }else{
            deleteButton.setVisibility(View.INVISIBLE);
            hideSearchContent();
        }
    }

    public void search(String s){
        // Only one search runs at a time: a running task is cancelled with cancel(true) before a
        // new SearchTask is started for the latest text.
        if (searchTask != null && !searchTask.isCancelled())
            searchTask.cancel(true);
        searchTask = new SearchTask(this);
        searchTask.execute(s);
        // The work fragment shares the content frame, so it is hidden before the results are
        // shown.
        hideWorkFragment();
        showSearchContent();
    }

    public void showSearchContent(){
        searchContentLayout.setVisibility(View.VISIBLE);
        // The adapter from fragmentCallback is attached only when the list has none, so each later
        // search keeps the adapter it already has.
        if (searchListFragment.getAdapter() == null)
            searchListFragment.setAdapter(fragmentCallback);
        if (searchListFragment.isHidden()) {
            // commitAllowingStateLoss lets this commit even after the activity state is saved, at
            // the cost of the change being lost on restore.
            getSupportFragmentManager().beginTransaction().show(searchListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The tip over the results, shown a second after they appear and hidden two seconds later.
     */
    final void showResultTip() {
        findViewById(R.id.tv_search_tip).setVisibility(View.VISIBLE);
    }

    final void hideResultTip() {
        findViewById(R.id.tv_search_tip).setVisibility(View.GONE);
    }

    public void hideSearchContent(){
        searchContentLayout.setVisibility(View.GONE);
        // The null check covers calls made before initSearchListFragment has run, and the fragment
        // is hidden only when it is visible.
        if(searchListFragment!=null && searchListFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().hide(searchListFragment).commitAllowingStateLoss();
        }
    }
}
