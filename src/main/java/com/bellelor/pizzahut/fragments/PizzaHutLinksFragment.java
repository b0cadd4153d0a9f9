/*
 * Shows a titled list of links passed in as fragment arguments, and on a tap opens each one either
 * in an outside viewer or in a web view fragment. newInstance stores the title and the link list
 * in the arguments. onCreateView reads the list back, and onActivityCreated builds the adapter
 * from it, dropping null entries so that list positions match mPizzaHutLinks. onResume sets the
 * action bar title and logs an analytics page view for two exact titles.
 */
package com.bellelor.pizzahut.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrarel.utils.AppUtils;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic class for displaying a set of links from Pizza Hut
 */
public class PizzaHutLinksFragment extends BaseFragment {

    /**
     * The suffix test is case-sensitive: "menu.pdf" matches, but "MENU.PDF" goes to the web view
     * path.
     */
    private static final String PDF = ".pdf";
    /**
     * A PDF url is appended whole, with no encoding, after this prefix by createGoogleDriveLink.
     */
    private static final String GOOGLE_DRIVE = "https://docs.google.com/viewer?url=";
    private ListView mListView;
    /**
     * Starts as the full argument list from onCreateView and is replaced by the filtered list in
     * recreateList.
     */
    private ArrayList<PizzaHutLink> mPizzaHutLinks;
    private PizzaHutActivity mActivity;

    public static final String TITLE = "title";
    public static final String LINKS = "links";

    /**
     * Static constructor for creating PizzaHutLinksFragment. Places the list of links and title as an argument, to
     * be retrieved by the class when instantiated
     * @param title Title for class to display
     * @param phLinks list of links
     */
    public static PizzaHutLinksFragment newInstance(@NonNull String title, @NonNull ArrayList<PizzaHutLink> phLinks) {
        // Both values go into the arguments bundle, so they survive the framework recreating the
        // fragment; the list travels as a Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable(LINKS, phLinks);
        bundle.putString(TITLE, title);
        PizzaHutLinksFragment frag = new PizzaHutLinksFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (PizzaHutActivity) getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pizzahut_links, container, false);
        // The list is read again on each view creation, so recreateList always filters the full
        // argument list, never one it filtered before.
        mPizzaHutLinks = (ArrayList<PizzaHutLink>) getArguments().getSerializable(LINKS);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set mListView and mPizzaHutLinks, both of which recreateList
        // needs.
        recreateList();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        String title = getArguments().getString(TITLE);
        createDarkActionBarWithTitle(title);

        List<Pair<Integer, String>> customDimsionData;
        List<Pair<Integer, String>> contentGroupData;
        // Only the exact, case-sensitive titles "Nutrition" and "Policies" log a page view; any
        // other title sets the bar title and tracks nothing.
        if (title.equals("Nutrition")) {
            customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.NUTRITION_SCREEN);
            contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.NUTRITION_SCREEN);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.NUTRITION, customDimsionData, contentGroupData);

        } else if (title.equals("Policies")) {
            customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.POLICIES_SCREEN);
            contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.POLICIES_SCREEN);
            CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.POLICY, customDimsionData, contentGroupData);
        }
    }


    private void recreateList() {
        ArrayList<String> accountItemList = new ArrayList<>();
        ArrayList<PizzaHutLink> shownLinks = new ArrayList<>();
        String title;
        for(PizzaHutLink link : mPizzaHutLinks) {
            // Null links and links with null titles are skipped; only the shown ones stay in
            // mPizzaHutLinks, so adapter positions index it.
            if(link != null && link.getTitle() != null) {
                shownLinks.add(link);
                // Each title is lowercased and then its first character is uppercased, e.g.
                // "NUTRITION GUIDE" becomes "Nutrition guide".
                title = link.getTitle().toLowerCase();
                title = String.valueOf(title.charAt(0)).toUpperCase() + title.substring(1, title.length());
                accountItemList.add(title);
            }
        }
        mPizzaHutLinks = shownLinks;
        // The display strings are in the same order as shownLinks, so row i of the list is entry i
        // of mPizzaHutLinks.
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_account_info, R.id.ai_list_item_title, accountItemList));
        mListView.setOnItemClickListener(listItemClickListener);
    }

    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes mPizzaHutLinks, which holds only the listed links.
            String launchUrl = mPizzaHutLinks.get(position).getUrl();

            // A url ending in .pdf is passed to AppUtils.openUrl with the viewer prefix in front;
            // any other url opens in a PizzaHutLinksWebViewFragment under this fragment's title.
            if(launchUrl.endsWith(PDF)) {
                AppUtils.openUrl(getActivity(), createGoogleDriveLink(mPizzaHutLinks.get(position).getUrl()));
            } else {
                ((BaseActivity)getActivity()).safeFragmentReplace(
                        PizzaHutLinksWebViewFragment.newInstance(getArguments().getString(TITLE), launchUrl),
                        PizzaHutLinksWebViewFragment.class.getCanonicalName());
            }

        }
    };

    /**
     * Returns GOOGLE_DRIVE followed by the given url, e.g. for "a.pdf" the result is GOOGLE_DRIVE
     * + "a.pdf".
     */
    private String createGoogleDriveLink(String urlToAppend) {
        StringBuilder sb = new StringBuilder(GOOGLE_DRIVE);
        sb.append(urlToAppend);
        return sb.toString();
    }
}
