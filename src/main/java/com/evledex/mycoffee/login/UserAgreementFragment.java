/*
 * Shows a user agreement screen with a back button. onCreateView inflates the layout and binds the
 * toolbar and six text views through ButterKnife. It then wires the toolbar's left icon to pop()
 * and calls mode(), which bolds parts of four of the texts. mode() chooses between two sets of
 * fixed character offsets by the device locale's language code, so those offsets must match the
 * texts already in the bound views. The Unbinder kept from onCreateView is released in
 * onDestroyView.
 */
package com.evledex.mycoffee.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.MyLog;

public class UserAgreementFragment extends BaseBackFragment {
	private static final String TAG = "UserAgreementFragment";
	@BindView(R.id.toolbar_user_agreement)
	SimpleToolbar toolbarUserAgreement;
	@BindView(R.id.tv_one)
	TextView tvOne;
	@BindView(R.id.tv_two)
	TextView tvTwo;
	@BindView(R.id.tv_three)
	TextView tvThree;
	@BindView(R.id.tv_four)
	TextView tvFour;
	@BindView(R.id.tv_five)
	TextView tvFive;
	@BindView(R.id.tv_six)
	TextView tvSix;
	/**
	 * Set in onCreateView and unbound in onDestroyView; the bound view fields are null between
	 * those two calls.
	 */
	Unbinder unbinder;

	public static UserAgreementFragment newInstance() {
		return new UserAgreementFragment();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frgment_user_agreement, container, false);
		// Must come before the listener setup and mode(), which both dereference the bound fields;
		// binding throws if a required view id is absent from the layout.
		unbinder = ButterKnife.bind(this, view);
		toolbarUserAgreement.setLeftIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {pop();}
		});
		mode();
		return view;
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	// Bolds fixed character ranges of the agreement text; the ranges depend on the display language.
	private void mode() {
		// Only the language code is compared, so every region of a language takes the same branch.
		String language = getContext().getResources().getConfiguration().locale.getLanguage();
		MyLog.i(TAG, "mode: " + language);
		if (language.equals("zh") || language.equals("ch")) {
			String string = tvOne.getText().toString();
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			spannableStringBuilder.append(string);
			// Bolds indices 47 through 116 (the end is exclusive), 70 characters; the text must be
			// at least 117 characters long or setSpan throws. With EXCLUSIVE_INCLUSIVE, text
			// inserted at the span's end would also be bold.
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 47, 117, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvOne.setText(spannableStringBuilder);

			String string1 = tvFour.getText().toString();
			SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder();
			spannableStringBuilder1.append(string1);
			// The later spans each bold a prefix starting at 0, here 4 characters; tvTwo and
			// tvThree stay plain.
			spannableStringBuilder1.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvFour.setText(spannableStringBuilder1);

			String string2 = tvFive.getText().toString();
			SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
			spannableStringBuilder2.append(string2);
			spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvFive.setText(spannableStringBuilder2);

			String string3 = tvSix.getText().toString();
			SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
			spannableStringBuilder3.append(string3);
			spannableStringBuilder3.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvSix.setText(spannableStringBuilder3);
		}else {
			// Every other language uses longer offsets: tvOne is bolded from index 268 to its end,
			// and the tvFour, tvFive and tvSix prefixes are 13, 30 and 34 characters.
			String string = tvOne.getText().toString();
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			spannableStringBuilder.append(string);
			spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 268, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvOne.setText(spannableStringBuilder);

			String string1 = tvFour.getText().toString();
			SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder();
			spannableStringBuilder1.append(string1);
			spannableStringBuilder1.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvFour.setText(spannableStringBuilder1);

			String string2 = tvFive.getText().toString();
			SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
			spannableStringBuilder2.append(string2);
			spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), 0, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvFive.setText(spannableStringBuilder2);

			String string3 = tvSix.getText().toString();
			SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder();
			spannableStringBuilder3.append(string3);
			spannableStringBuilder3.setSpan(new StyleSpan(Typeface.BOLD), 0, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvSix.setText(spannableStringBuilder3);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields; a second unbind on the same Unbinder throws
		// IllegalStateException.
		unbinder.unbind();
	}
}
