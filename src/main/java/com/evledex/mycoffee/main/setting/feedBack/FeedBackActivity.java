/*
 * Sends the typed feedback to the server. onCreate wires the form, and sendFeedBack validates it
 * and builds the request. It disables the button and enqueues the call. Success closes the page. A
 * network failure or a rejected reply goes through onSendFailed, which re-enables the button and
 * shows a failure toast, unless the activity is already destroyed.
 */
package com.evledex.mycoffee.main.setting.feedBack;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.SendFeedBackRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Feedback form: a message and an optional contact, sent to the server together with the user's
 * phone number. The page closes once the server accepts it.
 */
public class FeedBackActivity extends BaseActivity {

    private static final String TAG = "FeedBackActivity";
    /**
     * Length of the message's opening sent as shortMessage (the mail subject).
     */
    private static final int SHORT_MESSAGE_LENGTH = 20;

    private EditText etContent;
    private EditText etContact;
    private Button btSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true, this);
        setContentView(R.layout.feed_back_activity_layout);
        etContent = findViewById(R.id.feed_back_content);
        etContact = findViewById(R.id.feed_back_contact);
        btSubmit = findViewById(R.id.feed_back_submit);
        findViewById(R.id.feed_back_back).setOnClickListener(view -> finish());
        btSubmit.setOnClickListener(view -> sendFeedBack());
    }

    private void sendFeedBack() {
        // The message is trimmed, so only spaces count as empty.
        String content = etContent.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.feed_back_empty));
            return;
        }
        String contact = etContact.getText().toString().trim();
        // substring counts UTF-16 units, so a cut can fall between the two halves of a surrogate
        // pair.
        String shortMessage = content.length() > SHORT_MESSAGE_LENGTH
                ? content.substring(0, SHORT_MESSAGE_LENGTH) : content;
        User user = CoffeeApplication.getINSTANCE().getCurrentUser();
        // With no signed-in user, the request goes out with a null mobile.
        String mobile = user == null ? null : user.getMobile();

        // Disabled until the reply, so a second tap cannot send twice; only the failure path
        // enables it again.
        btSubmit.setEnabled(false);
        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers the
        // callbacks on the main thread.
        Network.getGuiwuApis().sendFeedBack(new SendFeedBackRequest(content, shortMessage, contact, mobile))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        // A non-2xx reply has a null body, so it goes to the failure branch along
                        // with a non-success errorCode.
                        if (base != null && base.errorCode == BaseResponse.SUCCESS) {
                            MyLog.i(TAG, "反馈成功");
                            // The application context keeps the toast independent of this
                            // activity, which finishes right after.
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.feed_back_success));
                            finish();
                        } else {
                            MyLog.i(TAG, "反馈失败: " + (base == null ? "base=null" : base.errorMsg));
                            onSendFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        MyLog.i(TAG, "反馈失败: " + t.getMessage());
                        onSendFailed();
                    }
                });
    }

    private void onSendFailed() {
        // A reply that arrives after the activity is destroyed only gets logged, with no UI
        // touched.
        if (isDestroyed()) return;
        btSubmit.setEnabled(true);
        ToastUtil.showToast(this, getString(R.string.feed_back_failed));
    }
}
