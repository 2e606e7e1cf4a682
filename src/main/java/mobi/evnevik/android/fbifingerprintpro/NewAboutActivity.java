/*
 * Shows an about screen whose buttons go back, open links held in string resources, or share a
 * recommendation text. onCreate attaches all seven buttons to onClick, which dispatches by view
 * id. Each of the three share buttons first tries a send intent aimed at one fixed app package; in
 * all but one branch, a failed start falls back through openUrl to a web share page carrying
 * URL-encoded text. The default locale picks which pair of targets a share button uses. onStart
 * and onStop share the icon layout's background: onStart decodes a fresh bitmap each time the
 * screen becomes visible, and onStop recycles it.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class NewAboutActivity extends Activity implements View.OnClickListener {

    /**
     * Built around this activity and run once from onCreate; because onCreate runs on the UI
     * thread, runOnUiThread executes it at once instead of posting it.
     */
    private Runnable startTask = new VersionInfoUpdater(this);

    /**
     * Shared by the back button and the Back key so both exits play the same scale animation;
     * overridePendingTransition has to follow finish() directly to apply to this closing
     * transition.
     */
    private void exitWithTransition() {
        finish();
        overridePendingTransition(R.anim.my_scale_action_exit_activity,
                R.anim.my_scale_action_exit_activity_anim1);
    }

    /**
     * Opens url with whatever app handles ACTION_VIEW. A null context or a null or empty url
     * returns silently, and no installed handler is also ignored, so callers never see a failure.
     */
    private static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs NEW_TASK; an Activity context
            // keeps the new screen in the current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Do nothing
        }
    }

    @Override
    public void onClick(View v) {
        // Exact match on language and country: zh_CN gives true, while zh_TW or a bare zh locale
        // give false and take the non-Chinese branches.
        boolean isZh = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
        switch (v.getId()) {

            case R.id.my_about_back_button: {
                exitWithTransition();
                break;
            }
            case R.id.my_rate_button: {
                openUrl(this, getString(R.string.app_full_url_1));
                break;
            }
            case R.id.my_more_apps_button: {
                openUrl(this, getString(R.string.app_full_url_2));
                break;
            }
            case R.id.my_recommend_button: {
                    // No target package is set, so the system chooses among all text handlers;
                    // unlike the share branches there is no catch here, so an exception from
                    // startActivity propagates.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_full_recommend_title));
                    intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.app_full_recommend_content));
                    startActivity(intent);
                    break;
            }
            case R.id.my_share_gplus: {
                // Chinese locale: if the targeted app cannot be started, this branch only shows a
                // short toast and opens no web page.
                if (isZh) {
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String recommendContent = getString(R.string.app_full_recommend_content);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, recommendContent);
                        intent.setPackage("com.tencent.mm");
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String recommendContent = getString(R.string.app_full_recommend_content);
                    // sharedUrl is read here but used only by the web fallback below.
                    String sharedUrl = getString(R.string.app_full_about_url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, recommendContent);
                        intent.setPackage("com.google.android.apps.plus");
                        startActivity(intent);
                    } catch (Exception e) {
                        // Reached when the targeted package is missing, since startActivity then
                        // throws ActivityNotFoundException; the about URL goes into the share
                        // page's url parameter.
                        openUrl(this, "https://plus.google.com/share?url=" + sharedUrl);
                    }
                }
                break;
            }
            case R.id.my_share_weibo: {
                if (isZh) {
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String recommendContent = getString(R.string.app_full_recommend_content);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, recommendContent);
                        intent.setPackage("com.sina.weibo");
                        startActivity(intent);
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        // The recommendation text is appended as the title parameter; URLEncoder
                        // turns spaces into '+' and other non-ASCII bytes into %XX, so "a b"
                        // becomes "a+b". Empty content leaves the URL ending in "title=".
                        sb.append("http://v.t.sina.com.cn/share/share.php?title=");
                        if (!TextUtils.isEmpty(recommendContent)) {
                            try {
                                sb.append(URLEncoder.encode(recommendContent, "UTF-8"));
                            } catch (UnsupportedEncodingException e1) {
                                // UTF-8 is always supported, so this catch only satisfies the
                                // checked exception; if it fired, the URL would still open with an
                                // empty title.
                                e1.printStackTrace();
                            }
                        }
                        openUrl(this, sb.toString());
                    }
                } else {
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String recommendContent = getString(R.string.app_full_recommend_content);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, recommendContent);
                        intent.setPackage("com.twitter.android");
                        startActivity(intent);
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("https://twitter.com/intent/tweet?text=");
                        // Here the empty check sits inside the try, which gives the same result as
                        // the other fallbacks: empty text leaves "text=" with no value.
                        try {
                            if (!TextUtils.isEmpty(recommendContent)) {
                                sb.append(URLEncoder.encode(recommendContent, "UTF-8"));
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        openUrl(this, sb.toString());
                    }
                }
                break;
            }
            case R.id.my_share_intent: {
                if (isZh) {
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String recommendContent = getString(R.string.app_full_recommend_content);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, recommendContent);
                        intent.setPackage("com.tencent.WBlog");
                        startActivity(intent);
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("http://share.v.t.qq.com/index.php?c=share&a=index&title=");
                        if (!TextUtils.isEmpty(recommendContent)) {
                            try {
                                sb.append(URLEncoder.encode(recommendContent, "UTF-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                        openUrl(this, sb.toString());
                    }
                } else {
                    // Unlike the other branches, this one shares the about URL as the body text
                    // instead of the recommendation content.
                    String recommendTitle = getString(R.string.app_full_recommend_title);
                    String sharedUrl = getString(R.string.app_full_about_url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, recommendTitle);
                        intent.putExtra(Intent.EXTRA_TEXT, sharedUrl);
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (Exception e) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("http://www.facebook.com/sharer/sharer.php?u=");
                        // An empty about URL still opens the sharer page, with an empty u
                        // parameter.
                        if (!TextUtils.isEmpty(sharedUrl)) {
                            try {
                                sb.append(URLEncoder.encode(sharedUrl, "UTF-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                        openUrl(this, sb.toString());
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about);
        findViewById(R.id.my_share_weibo).setOnClickListener(this);
        findViewById(R.id.my_share_gplus).setOnClickListener(this);
        findViewById(R.id.my_share_intent).setOnClickListener(this);
        findViewById(R.id.my_recommend_button).setOnClickListener(this);
        findViewById(R.id.my_rate_button).setOnClickListener(this);
        findViewById(R.id.my_more_apps_button).setOnClickListener(this);
        findViewById(R.id.my_about_back_button).setOnClickListener(this);
        // Runs after the listeners are attached and the layout is inflated, so the task can find
        // the views it touches.
        runOnUiThread(startTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed and routed through exitWithTransition so the custom exit animation
        // plays; every other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithTransition();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Resources res = getResources();
        // Decoded again on every start, because onStop recycles the previous bitmap; reusing a
        // recycled one would fail when drawn.
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.launcher_preview);
        findViewById(R.id.my_icon_layout).setBackgroundDrawable(new BitmapDrawable(res, bitmap));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cast relies on the background being the BitmapDrawable set in onStart.
        BitmapDrawable bd = (BitmapDrawable) findViewById(R.id.my_icon_layout).getBackground();
        if (null != bd) {
            Bitmap bitmap = bd.getBitmap();
            // The isRecycled check guards against recycling the same bitmap twice, which keeps its
            // pixel memory released while the screen is hidden.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }
}
