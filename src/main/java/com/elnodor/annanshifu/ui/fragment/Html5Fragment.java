/*
 * Shows a web page inside the fragment's own root view through an AgentWeb instance, using a
 * centered progress spinner as the loading indicator. It loads the URL from getUrl, and page
 * titles reported through onReceivedTitle are shortened for the title bar. mAgentWeb,
 * mWebViewClient, mCallback, getUrl and initView are inherited from AgentWebFragment.
 */
package com.elnodor.annanshifu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnodor.annanshifu.R;
import com.elnodor.annanshifu.task.x5webview.AgentWebFragment;
import com.elnodor.annanshifu.task.x5webview.CommonIndicator;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

public class Html5Fragment extends AgentWebFragment {

    /**
     * A null bundle leaves the fragment with no arguments set.
     */
    public static Html5Fragment getInstance(Bundle args) {

        Html5Fragment mHtml5Fragment = new Html5Fragment();

        if (args != null) {

            mHtml5Fragment.setArguments(args);

        }

        return mHtml5Fragment;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        CommonIndicator mCommonIndicator = new CommonIndicator(getActivity());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER;

        ProgressBar mProgressBar = new ProgressBar(getActivity());

        mProgressBar.setBackground(getResources().getDrawable(R.drawable.indicator_shape));

        mCommonIndicator.addView(mProgressBar, lp);

        // view is cast to ViewGroup, so the fragment's root must be a ViewGroup, and the web view
        // fills it to match parent.
        mAgentWeb = AgentWeb.with(this)

                .setAgentWebParent((ViewGroup) view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                .setCustomIndicator(mCommonIndicator)

                .setWebSettings(WebDefaultSettingsManager.getInstance())

                .setWebViewClient(mWebViewClient)

                .setReceivedTitleCallback(mCallback)

                .setSecurityType(AgentWeb.SecurityType.strict)//是否选择高危电话等操作权限

                .createAgentWeb()

                .ready()

                .go(getUrl());

        initView(view);

    }


    @Override
    public void onReceivedTitle(String title) {
        // Titles longer than 10 characters are cut to their first 11, so a 15-character title
        // shows 11; shorter titles pass unchanged.
        initTitle(title.length() > 10 ? title.substring(0, 11) : title);
    }

}
