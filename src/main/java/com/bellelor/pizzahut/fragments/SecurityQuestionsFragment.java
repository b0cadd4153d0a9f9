/*
 * Lets the user pick a security question, showing either the user's one saved question or the full
 * set fetched from the ordering service. When built with the use-question flag set and the user
 * has a non-empty saved challenge, the list holds only that question and an Edit menu item offers
 * to switch. Otherwise, or after Edit, the questions are fetched on an io thread, recased to
 * sentence case and swapped into the adapter's backing list on the main thread. A tap logs an
 * analytics event, then either opens the answer screen or, under the sign-in activity, broadcasts
 * the choice locally and goes back.
 */
package com.bellelor.pizzahut.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.activities.SignInActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.CMAlertDialogFragment;
import com.bellelor.pizzahut.networking.quickorder.QuikOrderClient;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * List of security questions to choose from
 */
public class SecurityQuestionsFragment extends BaseFragment {

    /**
     * Backing list of the adapter. It is changed in place with clear and addAll, because the
     * adapter keeps this reference and only sees changes made to this same list.
     */
    private ArrayList<String> mQuestions;
    private ArrayAdapter<String> mSQAdapter;

    private BaseActivity mActivity;
    private ListView mSQuestionsList;
    /**
     * False unless the arguments set it true. It is cleared by changeQuestion, and it decides
     * whether the Edit item is shown.
     */
    private boolean useSavedQuestion;
    public static final String SECURITY_QUESTION = "security_question";
    /**
     * Action of the local broadcast sent from the sign-in flow; the chosen text travels in the
     * SECURITY_QUESTION extra.
     */
    public static final String SECURITY_QUESTION_SELECTED = "com.bellelor.pizzahut.CreateAccountFragment.SET_SECURITY_QUESTION";
    public static final String USE_QUESTION = "useQuestion";

    AdapterView.OnItemClickListener securityQuestionListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.ACCOUNT_SECURITY_QUESTION.toString(), CMAnalyticsValues.Action.TAP.toString(), mQuestions.get(position));
            // The route depends on the host activity. Any other BaseActivity only gets the
            // analytics event and nothing else happens.
            if (mActivity instanceof PizzaHutActivity) {
                mActivity.safeFragmentReplace(SecurityAnswerFragment.newInstance(mQuestions.get(position)), SecurityAnswerFragment.class.getCanonicalName());
            } else if (mActivity instanceof SignInActivity) {
                Intent broadcastSQUpdate = new Intent(SECURITY_QUESTION_SELECTED);
                broadcastSQUpdate.putExtra(SECURITY_QUESTION, mQuestions.get(position));
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(broadcastSQUpdate);
                // After the broadcast is sent, back navigation closes this list.
                mActivity.onBackPressed();
            }
        }
    };

    public static SecurityQuestionsFragment newInstance() {
        return new SecurityQuestionsFragment();
    }

    public static SecurityQuestionsFragment newInstance(boolean useQuestion) {
        SecurityQuestionsFragment frag = new SecurityQuestionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(USE_QUESTION, useQuestion);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are absent when the no-argument newInstance is used, so the flag stays false
        // and the full list is fetched.
        if (getArguments() != null && getArguments().containsKey(USE_QUESTION)) {
            useSavedQuestion = getArguments().getBoolean(USE_QUESTION);
        }
    }

    public boolean getUsingSavedQuestion() {
        return useSavedQuestion;
    }

    /**
     * Called from onCreateView and from the Edit item. The flag is cleared first so that the next
     * menu rebuild leaves Edit out.
     */
    public void changeQuestion() {
        useSavedQuestion = false;
        getSecurityQuestions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get activity
        mActivity = (BaseActivity) getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_security_questions, container, false);

        mSQuestionsList = (ListView) rootView.findViewById(R.id.sq_listView);
        // A new list is made on each view creation, so a recreated view never shows stale entries.
        mQuestions = new ArrayList<>();

        String securityChallenge = PizzaHutApp.getInstance().getUser_2().getSecurityChallenge();
        // The saved question is used only when the flag is set and the challenge is non-empty.
        // With the flag set but an empty challenge, it falls through to the fetch, which clears
        // the flag, so no Edit item appears.
        if (useSavedQuestion && !TextUtils.isEmpty(securityChallenge)) {
            mQuestions.clear();
            String question = PizzaHutApp.getInstance().getUser_2().getSecurityChallenge();
            mQuestions.add(convertQuestionToLowercase(question));

        } else {
            changeQuestion();
        }
        // The fetch may already be running. Its results arrive later and fill mQuestions in place,
        // so the adapter picks them up after notifyDataSetChanged.
        mSQAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_single_textview, R.id.question_list_item, mQuestions);
        mSQuestionsList.setAdapter(mSQAdapter);
        mSQuestionsList.setOnItemClickListener(securityQuestionListener);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        List<Pair<Integer, String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_SECURITY_QUESTIONS);
        List<Pair<Integer, String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.ACCOUNT_SCREEN_SECURITY_QUESTIONS);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.ACCOUNT_SECURITY_QUESTION, customDimsionData, contentGroupData);
        FragmentActivity activity = getActivity();
        if (activity instanceof PizzaHutActivity) {
            // Forces onCreateOptionsMenu to run again so the Edit item matches the current flag.
            activity.invalidateOptionsMenu();
        }

        createDarkActionBarWithTitle(R.string.security_question);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Edit is offered only while the single saved question is shown.
        if (getUsingSavedQuestion()) {
            menu.add(0, R.id.menu_edit_sq, 0, "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menu_edit_sq:
                changeQuestion();
                // Rebuilds the menu so Edit disappears now that the flag is false.
                getActivity().invalidateOptionsMenu();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void getSecurityQuestions() {

        QuikOrderClient.getInstance().getSecurityQuestions()
                .map(securityQuestionList -> {
                            // A null response and an empty question list both end up on the error
                            // path, so the user sees the alert rather than an empty screen.
                            if (securityQuestionList != null) {
                                List<String> questions = securityQuestionList.getSecurityQuestions();
                                if (questions != null && !questions.isEmpty()) {
                                    return questions;
                                }
                            }
                            // OnErrorThrowable carries the exception out of the map lambda so it
                            // arrives at the subscriber's error handler.
                            throw OnErrorThrowable.from(new Exception("no questions"));
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doOnSubscribe(() -> showProgress(getString(R.string.retrieving_security_questions)))
                .flatMapIterable(securityQuestions -> securityQuestions)
                .flatMap(question -> getLowercaseObservable(question))
                .toList()
                .subscribe(securityQuestions -> {
                    ((BaseActivity) getActivity()).hideProgress();
                    // For example, after Edit the list drops the single saved question and takes
                    // the fetched set instead.
                    mQuestions.clear();
                    mQuestions.addAll(securityQuestions);
                    mSQAdapter.notifyDataSetChanged();
                    mSQuestionsList.invalidate();
                    mSQuestionsList.setOnItemClickListener(securityQuestionListener);
                }, RxJavaUtils.wrapOnError(error -> {
                    ((BaseActivity) getActivity()).hideProgress();
                    ((BaseActivity) getActivity()).showAlert(new CMAlertDialogFragment.CMDialogListener() {
                        @Override
                        public void onOkDialog(int tag, String message) {
                            // Pressing OK on the error alert leaves this screen. Cancel does
                            // nothing.
                            getActivity().onBackPressed();
                        }

                        @Override
                        public void onCancelDialog(int tag, String message) {

                        }
                    }, -1, "Error retrieving security questions", 1, false);
                }))

        ;
    }

    /**
     * Wraps the recasing in an observable for flatMap. Each question emits exactly one value, so
     * toList gets one entry per fetched question.
     */
    final Observable<String> getLowercaseObservable(final String question) {
        return Observable.just(convertQuestionToLowercase(question));

    }

    /**
     * Lowercases the text, then uppercases its first character. For example, "WHAT IS YOUR PET?"
     * becomes "What is your pet?". A one-character question such as "A" stays lowercase as "a",
     * and null or empty input is returned unchanged.
     */
    private String convertQuestionToLowercase(String question) {
        if (!TextUtils.isEmpty(question)) {
            question = question.toLowerCase();
            if (question.length() > 1) {
                question = question.substring(0, 1).toUpperCase() + question.substring(1);
            }
        }
        return question;

    }
}
