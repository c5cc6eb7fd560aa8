/*
 * Collects a 1–5 star grade and a text comment for the app named by the APP_ID and VERSION_NAME
 * extras, then posts them through HttpHelper.publishComment. A star tap sets grade, and resetStar
 * redraws the stars and the grade label. A TextWatcher keeps the "n/200" counter current. The send
 * button works only for a logged-in user. sendComment then requires a network connection, a
 * cleaned comment of 3 to 200 characters, a grade and no special letters. A response code of 6
 * opens a tips dialog whose button broadcasts a refresh action and finishes with RESULT_OK; other
 * codes and failures only show toasts.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.dialog.CommentTipsDialog;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.json.Wson;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 该类描述的是 用于 提交评论的Activity
 */
public class PublishCommentActivity extends BaseActivity {
    /**
     * Defaults to 0 when the "APP_ID" extra is missing.
     */
    private int appId;
    private String versionName;
    private EditText commentText;
    private TextView commentTextCount;
    private TextView gradeTextView;
    private Button sendCommentBtn;
    /**
     * Holds the five stars in order. Position i gives grade i + 1, so the order of the adds in
     * initView fixes which grade each star awards.
     */
    private ArrayList<ImageView> starList = new ArrayList<ImageView>();
    private ImageView gradeStar1;
    private ImageView gradeStar2;
    private ImageView gradeStar3;
    private ImageView gradeStar4;
    private ImageView gradeStar5;
    /**
     * Built in sendComment just before the request. Its only later use is the debug log in
     * finishWithResult.
     */
    private GameCommentInfo gamecomment;
    /**
     * A grade of 0 means no star has been chosen, and sendComment refuses to send while it stays
     * 0.
     */
    private int grade = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_comment);
        initBaseActivityTitle("评价游戏");

        Intent intent = getIntent();
        appId = intent.getIntExtra("APP_ID", 0);
        versionName = intent.getStringExtra("VERSION_NAME");
        initView();

    }

    public void initView() {
        sendCommentBtn = (Button) findViewById(R.id.send_comment_btn);
        gradeTextView = (TextView) findViewById(R.id.grade_comment_text);
        commentText = (EditText) findViewById(R.id.comment_text);
        gradeStar1 = (ImageView) findViewById(R.id.grade_star_1);
        gradeStar2 = (ImageView) findViewById(R.id.grade_star_2);
        gradeStar3 = (ImageView) findViewById(R.id.grade_star_3);
        gradeStar4 = (ImageView) findViewById(R.id.grade_star_4);
        gradeStar5 = (ImageView) findViewById(R.id.grade_star_5);
        starList.add(gradeStar1);
        starList.add(gradeStar2);
        starList.add(gradeStar3);
        starList.add(gradeStar4);
        starList.add(gradeStar5);

        commentTextCount = (TextView) findViewById(R.id.comment_text_count);
        commentTextCount.setText("0/200");
        sendCommentBtn.setOnClickListener(onClick);
        commentText.addTextChangedListener(watcher);

        // All five stars share the send button's listener, which tells the views apart by id.
        for (ImageView img : starList) {
            img.setOnClickListener(onClick);
        }

    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.grade_star_1 || id == R.id.grade_star_2
                    || id == R.id.grade_star_3 || id == R.id.grade_star_4
                    || id == R.id.grade_star_5) {
                // Finds the tapped star's position. For example, grade_star_3 is at index 2, which
                // sets grade to 3.
                for (int i = 0; i < starList.size(); i++) {
                    ImageView im = starList.get(i);
                    if (im.getId() == id) {
                        grade = i + 1;
                        break;
                    }
                }
                resetStar();
            } else if (id == R.id.send_comment_btn) {
                // The login check lives here, so calling sendComment directly skips it.
                if (GameCenter.getInstance().isLogin()) {
                    sendComment();
                } else {
                    ToastUtil.showShortToast(PublishCommentActivity.this,
                            "亲，未登录不能评论哦");
                }

            }
        }
    };

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Counts the raw text, including extra spaces. sendComment trims and collapses spaces
            // first, so "  a  b  " shows 8/200 but is checked as "a b", which has length 3.
            commentTextCount.setText(commentText.getText().toString().length()
                    + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void resetStar() {
        for (int i = 0; i < starList.size(); i++) {
            ImageView img = starList.get(i);
            // Stars up to the grade are drawn filled and the rest empty; grade 3 fills the first
            // three. Grade 0 would empty all five and leave the label unchanged, because no branch
            // below matches it.
            if (grade >= i + 1) {
                img.setImageResource(R.drawable.grade_star_give);
            } else {
                img.setImageResource(R.drawable.grade_star);
            }
        }
        if (grade == 1) {
            gradeTextView.setText("很差");
        } else if (grade == 2) {
            gradeTextView.setText("较差");
        } else if (grade == 3) {
            gradeTextView.setText("还行");
        } else if (grade == 4) {
            gradeTextView.setText("推荐");
        } else if (grade == 5) {
            gradeTextView.setText("力荐");
        }

    }

    /**
     * 发送评论
     */
    public void sendComment() {
        String commentStr = commentText.getText().toString();

        if (!NetworkUtil.isNetConnected(this)) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.no_network_notice),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Trims the ends and collapses runs of the space character into one. Tabs and newlines
            // are left as they are.
            commentStr = commentStr.trim().replaceAll(" +", " ");
            // The checks run in order: length, grade, then special letters. The first one that
            // fails shows a toast, and nothing is sent.
            if (commentStr.length() < 3) {
                ToastUtil.showShortToast(this, "亲，评论至少要有3个字");
            } else if (commentStr.length() > 200) {
                ToastUtil.showShortToast(this, "亲，评论不能超过200个字哦");
            } else if (grade == 0) {
                Toast.makeText(this, "亲，请为游戏打分", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.ifHasSpecialLetter(commentStr)) {
                ToastUtil.showShortToast(this, "请不要输入非法字符");
            } else {
                // Stays an empty string when GameCenter has no user info.
                String account = "";
                UserInfo userInfo = GameCenter.getInstance().getUserInfo();
                if (userInfo != null) {
                    account = userInfo.getLoginAccount();
                }
                gamecomment = new GameCommentInfo();
                gamecomment.setVersionName(versionName);
                gamecomment.setUserName(account);
                gamecomment.setGrade(grade);
                gamecomment.setContent(commentStr);
                // Seconds since the epoch, from milliseconds divided by 1000.
                gamecomment.setTime(new Date().getTime() / 1000);

                HttpHelper.publishComment(this, appId, versionName, grade,
                        commentStr, new HttpCallback<State>() {

                            @Override
                            public void onSuccess(State state) {
                                // Only code 6 counts as accepted. Any other code shows the server
                                // message, and the activity stays open.
                                if (state.getCode() == 6) {
                                    CommentTipsDialog tipsDialog = new CommentTipsDialog(
                                            PublishCommentActivity.this,
                                            new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // 发送刷新评论列表的广播
                                                    Intent intent = new Intent();
                                                    // The refresh broadcast is sent only when the
                                                    // dialog's button is pressed, not when the dialog
                                                    // first appears.
                                                    intent.setAction("com.zendanix.gamecenter.send_comment_success");
                                                    sendBroadcast(intent);
                                                    finishWithResult();
                                                }
                                            });
                                    tipsDialog.show();
                                } else {
                                    ToastUtil.showLongToast(
                                            PublishCommentActivity.this,
                                            state.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                ToastUtil
                                        .showLongToast(
                                                PublishCommentActivity.this,
                                                "提交失败");
                            }
                        });
            }
        }
    }

    private void finishWithResult() {
        Wson wson = new Wson();
        // The result intent carries no extras, so the caller learns only RESULT_OK. The built
        // comment goes to the debug log alone.
        Intent data = new Intent();

        DebugSetting.toLog("gamecomment " + wson.toJson(gamecomment));
        setResult(RESULT_OK, data);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
