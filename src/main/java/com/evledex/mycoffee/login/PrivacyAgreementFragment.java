/*
 * Reuses the user agreement layout for the privacy policy. onCreateView inflates that layout,
 * retitles the toolbar and overwrites each of the six paragraph TextViews with a privacy-policy
 * string. The layout must therefore keep those six ids. The fragment takes no arguments, and
 * newInstance only constructs it.
 */
package com.evledex.mycoffee.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.view.SimpleToolbar;

/**
 * Shows the privacy policy in the user agreement's layout. The toolbar's left icon pops back to
 * the previous fragment.
 */
public class PrivacyAgreementFragment extends BaseBackFragment {

    private static final String TAG = "PrivacyAgreementFragment";

    public static PrivacyAgreementFragment newInstance() {
        return new PrivacyAgreementFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frgment_user_agreement, container, false);
        // The toolbar id comes from the agreement layout. If it is renamed there, this lookup
        // returns null and the next line fails.
        SimpleToolbar toolbar = view.findViewById(R.id.toolbar_user_agreement);
        toolbar.setTitle(getString(R.string.privacy_policy_title));
        toolbar.setLeftIconClickListener(v -> pop());
        ((TextView) view.findViewById(R.id.tv_one)).setText(R.string.privacy_policy_one);
        ((TextView) view.findViewById(R.id.tv_two)).setText(R.string.privacy_policy_two);
        ((TextView) view.findViewById(R.id.tv_three)).setText(R.string.privacy_policy_three);
        ((TextView) view.findViewById(R.id.tv_four)).setText(R.string.privacy_policy_four);
        ((TextView) view.findViewById(R.id.tv_five)).setText(R.string.privacy_policy_five);
        ((TextView) view.findViewById(R.id.tv_six)).setText(R.string.privacy_policy_six);
        return view;
    }
}
