/*
 * Hosts the Unity game on Android, relays platform SDK events to the game, and asks for privacy
 * consent on first launch. onCreate forwards the activity to GGUniSDK and registers this activity
 * as its observer. It then reads a boolean from the "PlayerPrefs" SharedPreferences and, if
 * consent is not stored, builds a non-cancelable dialog in code. Agreeing stores the flag and
 * rejecting finishes the activity. SDK callbacks pack their codes, messages or access tokens into
 * JSON strings and pass them to SDKCallBack. A static helper lets code holding only
 * UnityPlayer.currentActivity request storage and phone-state permissions.
 */
package com.gg.touhoulw;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gg.uni.sdk.GGUniSDK;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.User;
import com.gg.uni.sdk.callback.IGGUniSDKCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SDK observer for its whole life: it is added in onCreate and removed in onDestroy,
 * so callbacks arrive only between those two calls.
 */
public class LWMainActivity extends UnityPlayerActivity implements IGGUniSDKCallback, DialogInterface.OnClickListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together in one call with request code 1, even when only
     * one of them is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Static, so it outlives a single activity instance; it is set only by onInitSuccess and
     * nothing in this class resets it to false.
     */
    public static boolean hasInitSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity onCreate()
        GGUniSDK.getInstance().onCreate(this, savedInstanceState);
        // Registration happens before the consent check, so SDK callbacks reach this activity
        // whether or not the user has accepted yet.
        GGUniSDK.getInstance().addObserver(this);

        // Once the flag is stored as true, later launches return here and the dialog is never
        // built again.
        if (GetPrivacyAccept()) {
            return;
        }

        ShowPrivacyDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // activity onActivityResult()
        GGUniSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addObserver in onCreate, so a destroyed activity is no longer called back by
        // the SDK.
        super.onDestroy();
        // activity onDestroy()
        GGUniSDK.getInstance().removeObserver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // activity onNewIntent()
        GGUniSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // activity onRestart()
        GGUniSDK.getInstance().onRestart(this);
    }

    /**
     * Static and based on UnityPlayer.currentActivity instead of this, so it needs no instance of
     * this class; if currentActivity is null, the NullPointerException is caught and only printed.
     */
    public static void verifyStoragePermissions() {
        try {
            // Check if we have write permission
            int permission = UnityPlayer.currentActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid());
            int permission_read = UnityPlayer.currentActivity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid());
            int permission_phone = UnityPlayer.currentActivity.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid());
            // One missing permission is enough to trigger the request for the whole array.
            if (permission != PackageManager.PERMISSION_GRANTED
                    || permission_read != PackageManager.PERMISSION_GRANTED
                    || permission_phone != PackageManager.PERMISSION_GRANTED) {
                // Runtime requests exist only from Android 6.0 (API 23); below that the method
                // returns without asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // We don't have permission so prompt the user
                    UnityPlayer.currentActivity.requestPermissions(
                            PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitSuccess() {
        hasInitSuccess = true;
        // The empty string stands for a success that carries no data.
        SDKCallBack.onInitSuccess("");
    }

    @Override
    public void onInitFailed(int errorCode, String errorMsg) {
        // Each failure callback uses the same shape, for example {"code":1001,"msg":"..."}; if put
        // throws, the partly filled object is still sent.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onInitFailed(jsonData.toString());
    }

    @Override
    public void onLoginSuccess(User user) {
        // Only the access token of the User is forwarded; no other field of the user reaches the
        // game.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("accessToken", user.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onLoginSuccess(jsonData.toString());
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onLoginFailed(jsonData.toString());
    }

    @Override
    public void onLogoutSuccess() {
        SDKCallBack.onLogoutSuccess("");
    }

    @Override
    public void onLogoutFailed(int errorCode, String errorMsg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onLogoutFailed(jsonData.toString());
    }

    @Override
    public void onLogoffSuccess() {
        SDKCallBack.onLogoffSuccess("");
    }

    @Override
    public void onLogoffFailed(int errorCode, String errorMsg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onLogoffFailed(jsonData.toString());
    }

    @Override
    public void onSwitchAccountSuccess(User user) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("accessToken", user.getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onSwitchAccountSuccess(jsonData.toString());
    }

    @Override
    public void onSwitchAccountFailed(int errorCode, String errorMsg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onSwitchAccountFailed(jsonData.toString());
    }

    @Override
    public void onQuitSuccess() {
        SDKCallBack.onQuitSuccess("");
    }

    @Override
    public void onQuitFailed(int errorCode, String errorMsg) {
    }

    @Override
    public void onPaySuccess(PaymentInfo paymentInfo) {
        // The PaymentInfo argument is not forwarded; the game receives an empty string.
        SDKCallBack.onPaySuccess("");
    }

    @Override
    public void onPayFailed(int errorCode, String errorMsg) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("code", errorCode);
            jsonData.put("msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKCallBack.onPayFailed(jsonData.toString());
    }

    @Override
    public void onPlayDisable() {
        SDKCallBack.onPlayDisable("");
    }

    /**
     * Maps the positive button to storing consent as true and the negative button to closing the
     * activity; other button codes do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                SetPrivacyAccept(true);
                break;
            case Dialog.BUTTON_NEGATIVE:
                finish();
                break;
        }
    }

    /**
     * Builds the whole dialog from code, with no layout resource: title, a scrolling body, two
     * link buttons, a checkbox row and the reject/agree row. It then shows the dialog and sizes
     * its window.
     */
    private void ShowPrivacyDialog() {
        // 自定义布局
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Padding is in dp turned into pixels; at density 2.75, 12 dp gives Math.round(33.0) = 33
        // px.
        int padding = dpToPx(12);
        container.setPadding(padding, padding, padding, padding);
        container.setBackgroundColor(Color.WHITE);

        // 标题
        TextView title = new TextView(this);
        title.setText("使用须知");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(Color.parseColor("#111111"));
        title.setPadding(0, 0, 0, dpToPx(8));
        container.addView(title);

        // 内容区域（可滚动）
        ScrollView scrollView = new ScrollView(this);
        // Zero height with weight 1 lets the scroll view take only the height left over inside the
        // fixed window size, so long text scrolls while the buttons stay visible.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.0f
        );
        scrollView.setLayoutParams(scrollLp);

        TextView content = new TextView(this);
        ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        content.setLayoutParams(contentLp);
        content.setText("请确保您仔细阅读并同意我们的使用须知。您可以点击下面的按钮分别查看完整的隐私政策和用户协议，阅读后请勾选“已确认使用须知”并点击“同意”。");
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setTextColor(Color.parseColor("#222222"));
        content.setLineSpacing(dpToPx(2), 1.1f);
        content.setPadding(0, 0, 0, dpToPx(6));
        scrollView.addView(content);
        container.addView(scrollView);

        // 链接按钮行
        LinearLayout linkRow = new LinearLayout(this);
        linkRow.setOrientation(LinearLayout.HORIZONTAL);
        linkRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linkRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linkRowLp.topMargin = dpToPx(8);
        linkRow.setLayoutParams(linkRowLp);

        Button privacyBtn = new Button(this);
        privacyBtn.setText("查看隐私政策");
        privacyBtn.setAllCaps(false);
        // 不设置自定义背景，由主题决定样式
        privacyBtn.setMinHeight(dpToPx(40));
        // Zero width with equal weights gives the two link buttons equal halves of the row, with 6
        // dp margins between them.
        LinearLayout.LayoutParams privacyLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        privacyLp.rightMargin = dpToPx(6);
        privacyBtn.setLayoutParams(privacyLp);

        Button protocolBtn = new Button(this);
        protocolBtn.setText("查看用户协议");
        protocolBtn.setAllCaps(false);
        protocolBtn.setMinHeight(dpToPx(40));
        LinearLayout.LayoutParams protocolLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        protocolLp.leftMargin = dpToPx(6);
        protocolBtn.setLayoutParams(protocolLp);

        linkRow.addView(privacyBtn);
        linkRow.addView(protocolBtn);
        container.addView(linkRow);

        // 勾选行（复选框与文字同一行，文字在右侧）
        LinearLayout agreeRow = new LinearLayout(this);
        agreeRow.setOrientation(LinearLayout.HORIZONTAL);
        agreeRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams agreeRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreeRowLp.topMargin = dpToPx(8);
        agreeRow.setLayoutParams(agreeRowLp);

        // Starts unchecked, which matches the agree button being disabled further down.
        CheckBox cb = new CheckBox(this);
        cb.setFocusable(false);
        cb.setChecked(false);
        agreeRow.addView(cb);

        // Clicking this label flips the checkbox, and that change fires the checked-change
        // listener, so the agree button updates the same way as a direct tap.
        TextView agreeTv = new TextView(this);
        LinearLayout.LayoutParams agreeTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        agreeTvLp.leftMargin = dpToPx(8);
        agreeTv.setLayoutParams(agreeTvLp);
        agreeTv.setText("已确认使用须知");
        agreeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        agreeTv.setTextColor(Color.parseColor("#222222"));
        // 点击文字也可以切换复选框
        agreeTv.setOnClickListener(v -> cb.setChecked(!cb.isChecked()));
        agreeRow.addView(agreeTv);

        container.addView(agreeRow);

        // 底部按钮行（居右）
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        LinearLayout.LayoutParams actionsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsLp.topMargin = dpToPx(12);
        actions.setLayoutParams(actionsLp);

        Button rejectBtn = new Button(this);
        rejectBtn.setText("拒绝");
        rejectBtn.setAllCaps(false);
        // 使用主题默认按钮样式
        rejectBtn.setMinWidth(dpToPx(80));
        rejectBtn.setMinHeight(dpToPx(40));
        LinearLayout.LayoutParams rejectLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rejectLp.rightMargin = dpToPx(8);
        rejectBtn.setLayoutParams(rejectLp);

        Button agreeBtn = new Button(this);
        agreeBtn.setText("同意");
        agreeBtn.setAllCaps(false);
        // 使用主题默认按钮样式
        agreeBtn.setMinWidth(dpToPx(100));
        agreeBtn.setMinHeight(dpToPx(40));
        // The initial disabled state and 0.5 alpha are set by hand because the checkbox listener
        // runs only when the state changes.
        agreeBtn.setEnabled(false);
        agreeBtn.setAlpha(0.5f);

        actions.addView(rejectBtn);
        actions.addView(agreeBtn);
        container.addView(actions);

        // Dialog容器
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        // The theme wrapper gives the dialog the Material light alert style, whatever theme the
        // activity itself uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        // With cancel disabled, Back and outside taps cannot close the dialog, so the reject and
        // agree buttons are the only ways out.
        builder.setCancelable(false);
        builder.setView(container);
        final AlertDialog dialog = builder.create();

        // 链接按钮点击：打开浏览器
        View.OnClickListener linkClick = v -> {
            // One listener serves both link buttons; it tells them apart by object identity with
            // privacyBtn, and any other view gets the protocol route.
            String rawUrl = (v == privacyBtn) ? "portal.example/#/privacy" : "portal.example/#/protocol";
            String url = normalizeUrl(rawUrl, "https://portal.example/");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the browser in its own task.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ActivityNotFoundException is caught first for the case with no browser installed;
            // any other Throwable falls to the general toast, so a failed link never crashes the
            // dialog.
            try {
                startActivity(browserIntent);
            } catch (android.content.ActivityNotFoundException e) {
                Toast.makeText(LWMainActivity.this, "无法打开浏览器以查看页面", Toast.LENGTH_SHORT).show();
                android.util.Log.w("PrivacyDialog", "No Activity for URL: " + url);
            } catch (Throwable t) {
                Toast.makeText(LWMainActivity.this, "打开链接失败", Toast.LENGTH_SHORT).show();
                android.util.Log.w("PrivacyDialog", "Failed to open URL: " + url + " " + t);
            }
        };
        privacyBtn.setOnClickListener(linkClick);
        protocolBtn.setOnClickListener(linkClick);

        // 拒绝按钮点击：关闭对话框并结束Activity
        rejectBtn.setOnClickListener(v -> {
            // Throwables from dismiss or finish are ignored, so a reject tap never raises an
            // exception.
            try {
                dialog.dismiss();
                finish();
            } catch (Throwable t) {
            }
        });
        // Keeps the agree button's enabled state and opacity in step with the checkbox: 1.0 when
        // checked, 0.5 when not.
        cb.setOnCheckedChangeListener((btn, isChecked) -> {
            agreeBtn.setEnabled(isChecked);
            agreeBtn.setAlpha(isChecked ? 1.0f : 0.5f);
        });
        agreeBtn.setOnClickListener(v -> {
            // Extra guard in case the button is clicked while unchecked: it shows a toast and
            // forces the disabled look again.
            if (!cb.isChecked()) {
                Toast.makeText(LWMainActivity.this, "请先勾选已确认使用须知", Toast.LENGTH_SHORT).show();
                agreeBtn.setEnabled(false);
                agreeBtn.setAlpha(0.5f);
                return;
            }
            // A failed write is only logged, and the dialog still closes afterward, so consent may
            // not persist and the dialog would appear again on the next launch.
            try {
                // 保存选择到 SharedPreferences
                SetPrivacyAccept(true);
                android.util.Log.d("PrivacyDialog", "SetPrivacyAccept executed");
            } catch (Throwable t) {
                android.util.Log.e("PrivacyDialog", "SetPrivacyAccept failed", t);
            }
            // The dialog is dismissed whether or not the write succeeded.
            try { dialog.dismiss(); } catch (Throwable t) {}
        });

        // Shown before the window is resized, so the size set below replaces the default size
        // applied at show time.
        dialog.show();

        // 根据屏幕设置窗口尺寸（宽度约92%，高度：长屏约50%，矮屏约85%）
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // Width is 92% of the screen, capped at 720 dp; on a 1080 px wide screen at density 3,
        // min(993, 2160) gives 993 px.
        int desiredW = Math.min((int) (screenW * 0.92f), dpToPx(720));
        int desiredH;
        // Screens under 600 dp tall use 85% height, capped at 920 dp; taller ones use 50%, capped
        // at 680 dp. At 2340 px and density 3, 2340 is at least 1800, so min(1170, 2040) gives
        // 1170 px.
        if (screenH < dpToPx(600)) {
            desiredH = Math.min((int) (screenH * 0.85f), dpToPx(920));
        } else {
            desiredH = Math.min((int) (screenH * 0.50f), dpToPx(680));
        }
        // The window can be null, and then the dialog keeps the theme's default size and
        // background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(desiredW, desiredH);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // A plain white window background matches the container color and fills the whole set
            // size.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.WHITE));
        }
    }

    // Helper: 规范化传入的 URL 字符串，处理相对路径或缺少协议的情况
    private String normalizeUrl(String raw, String defaultBase) {
        // Null input falls back to the base address as it is.
        if (raw == null) return defaultBase;
        String u = raw.trim();
        // 如果是Hash路由（以#开头），直接拼接在主域名后面
        if (u.startsWith("#")) {
            // 若以/开头则去掉
            String route = u.startsWith("/") ? u.substring(1) : u;
            // A value that starts with "#" is appended directly to the base, for example base +
            // "#/privacy".
            return defaultBase + route;
        }
        // Root-relative paths are joined to the base, and one slash is dropped when the base
        // already ends in a slash, so the result has no double slash.
        if (u.startsWith("/")) {
            // defaultBase末尾已有斜杠时去掉路径开头的斜杠，避免重复
            if (defaultBase.endsWith("/")) return defaultBase + u.substring(1);
            return defaultBase + u;
        }
        // 判断是否带 scheme
        Uri uri = Uri.parse(u);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.isEmpty()) {
            // 如果是 domain/path 形式，尝试补 https://
            if (u.matches("^[\\w.-]+(?:/.*)?$") && !u.startsWith("http://") && !u.startsWith("https://")) {
                return "https://" + u;
            }
            // 否则也补 https
            return "https://" + u;
        }
        // Values that already carry a scheme are returned trimmed but otherwise unchanged.
        return u;
    }

    /**
     * Turns dp into pixels using the display density, rounding to the nearest pixel; 8 dp at
     * density 1.5 gives 12 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void SetPrivacyAccept(boolean isPrivacyAccept) {
        // Uses the same file name and key that GetPrivacyAccept reads, so the two must change
        // together.
        SharedPreferences sharedPreferences = getSharedPreferences("PlayerPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PrivacyAcceptedKey", isPrivacyAccept);
        // apply writes to disk in the background, while the in-memory value can be read at once.
        editor.apply();
    }

    private boolean GetPrivacyAccept() {
        SharedPreferences sharedPreferences = getSharedPreferences("PlayerPrefs", Activity.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install or cleared data always shows the
        // dialog.
        return sharedPreferences.getBoolean("PrivacyAcceptedKey", false);
    }
}
