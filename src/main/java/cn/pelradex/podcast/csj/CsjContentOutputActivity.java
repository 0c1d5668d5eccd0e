/*
 * Hosts an embedded content screen picked by the launching intent's mode extra, either short video
 * or short drama, with an optional bottom tab bar under it. onCreate builds a vertical layout
 * whose weighted frame holds the content, then renderContent asks CsjContentOutputRuntime for a
 * PreparedContent and places its support or framework fragment into that frame. The
 * preparedContent field is shared by back handling, destroy and reload. In short-video mode, a
 * pause followed by a later resume tears the content down and renders a fresh one. Tab presses go
 * out as device events through the runtime, and the tabs come from a JSON extra, a single title
 * extra or a built-in default set.
 */
package cn.pelradex.podcast.csj;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.caverock.androidsvg.SVG;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CsjContentOutputActivity extends AppCompatActivity {
  /**
   * Intent extra keys read by this activity; EXTRA_MODE must hold one of the two MODE_ values, or
   * content creation throws and the activity finishes.
   */
  public static final String EXTRA_MODE = "csj_mode";
  public static final String EXTRA_SCENE = "csj_scene";
  public static final String EXTRA_SHOW_BOTTOM_TAB = "csj_show_bottom_tab";
  public static final String EXTRA_BOTTOM_TAB_TITLE = "csj_bottom_tab_title";
  public static final String EXTRA_CATEGORY = "csj_category";
  public static final String EXTRA_HIDE_TOP_TITLE = "csj_hide_top_title";
  public static final String EXTRA_HIDE_CLOSE = "csj_hide_close";
  public static final String EXTRA_BOTTOM_TABS_JSON = "csj_bottom_tabs_json";
  public static final String MODE_SHORT_DRAMA = "short_drama";
  public static final String MODE_SHORT_VIDEO = "short_video";

  /**
   * Device event name sent for each tab press that reaches emitTabEvent.
   */
  private static final String SHORT_VIDEO_TAB_PRESS_EVENT = "ShortVideoTabPress";
  /**
   * Sizes in dp or sp; dp values pass through dpToPx, so 62 dp is 124 px at a density of 2.0.
   */
  private static final int BOTTOM_TAB_MIN_HEIGHT_DP = 62;
  private static final int BOTTOM_TAB_ICON_DP = 28;
  private static final int BOTTOM_TAB_ICON_CONTAINER_DP = 34;
  private static final int BOTTOM_TAB_LABEL_SP = 14;
  /**
   * ARGB colors; the inactive and active ones are used when a tab's textColor or activeTextColor
   * is missing or cannot be parsed.
   */
  private static final int INACTIVE_COLOR = 0xFF9CA3AF;
  private static final int ACTIVE_COLOR = 0xFFFF8A00;
  private static final int TAB_BAR_BACKGROUND = 0xFFFFFFFF;
  private static final int TAB_BAR_BORDER = 0xFFF0F0F0;

  /**
   * Generated id of the content frame; both fragment managers target it, so replace and
   * findFragmentById always refer to the same frame.
   */
  private int contentContainerId;
  /**
   * Current SDK content; null before the first render, after onDestroy, and inside a reload
   * between destroy and the new render.
   */
  private CsjContentOutputRuntime.PreparedContent preparedContent;
  /**
   * Set by onPause in short-video mode and consumed by the next onResume to trigger a reload.
   */
  private boolean shouldReloadShortVideoOnResume;
  /**
   * Lets the first onResume, which follows onCreate's own render, skip the reload check.
   */
  private boolean hasResumedOnce;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setLayoutParams(
      new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
    );

    // Height 0 with weight 1 makes the content frame take all the height the bottom bar leaves.
    FrameLayout contentParent = new FrameLayout(this);
    contentContainerId = ViewGroup.generateViewId();
    contentParent.setId(contentContainerId);
    contentParent.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        0,
        1f
      )
    );
    // Pads the content frame by the status bar height so the SDK view starts below it; the insets
    // are returned unconsumed so other listeners, such as the tab row's, still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(contentParent, (view, insets) -> {
      Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
      view.setPadding(0, statusBars.top, 0, 0);
      return insets;
    });
    root.addView(contentParent);

    // The bar is only built when this extra is true; which kind of bar is decided in
    // createBottomBarView.
    if (getIntent().getBooleanExtra(EXTRA_SHOW_BOTTOM_TAB, false)) {
      root.addView(
        createBottomBarView()
      );
    }

    setContentView(root);
    // Runs after setContentView so the container id is in the view hierarchy when the fragment
    // transaction executes.
    renderContent("activity.onCreate");
  }

  @Override
  public void onBackPressed() {
    // The content gets the first chance at the back press; the default behaviour runs only when it
    // returns false or no content exists.
    if (preparedContent != null && preparedContent.handleBackPress()) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Drop saved fragment state so SDK fragments are not restored on recreation.
    outState.putParcelable("android:support:fragments", null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // isFinishing excludes pauses that lead to closing, so a tab press that calls finish does not
    // mark a reload.
    if (isShortVideoMode() && !isFinishing()) {
      shouldReloadShortVideoOnResume = true;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The first resume comes right after onCreate rendered content, so there is nothing to reload
    // yet.
    if (!hasResumedOnce) {
      hasResumedOnce = true;
      return;
    }

    // Only a pause and resume while the activity stays open rebuilds the content, for example
    // after returning from another screen.
    if (shouldReloadShortVideoOnResume && isShortVideoMode() && !isFinishing()) {
      shouldReloadShortVideoOnResume = false;
      reloadShortVideoContent();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // preparedContent is null here if creation threw during the first render.
    if (preparedContent != null) {
      preparedContent.destroy();
      preparedContent = null;
    }
  }

  private boolean isShortVideoMode() {
    return MODE_SHORT_VIDEO.equals(getIntent().getStringExtra(EXTRA_MODE));
  }

  /**
   * scene is only a tag for the error report. A failure in creation or attaching is reported,
   * shown as a toast with the exception message, and ends the activity.
   */
  private void renderContent(String scene) {
    try {
      preparedContent = createPreparedContent();
      attachPreparedContent();
    } catch (Throwable throwable) {
      CsjContentOutputRuntime.reportRuntimeError(scene, throwable);
      Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /**
   * Reads the mode from the intent on each call; a missing or unknown mode throws, which
   * renderContent turns into a toast and finish.
   */
  private CsjContentOutputRuntime.PreparedContent createPreparedContent() {
    String mode = getIntent().getStringExtra(EXTRA_MODE);
    if (MODE_SHORT_VIDEO.equals(mode)) {
      return CsjContentOutputRuntime.createShortVideoContent(
        this,
        getIntent().getStringExtra(EXTRA_SCENE),
        getIntent().getStringExtra(EXTRA_CATEGORY),
        getIntent().getBooleanExtra(EXTRA_HIDE_TOP_TITLE, false),
        getIntent().getBooleanExtra(EXTRA_HIDE_CLOSE, false),
        true
      );
    }
    if (MODE_SHORT_DRAMA.equals(mode)) {
      return CsjContentOutputRuntime.createShortDramaContent(
        this,
        getIntent().getStringExtra(EXTRA_SCENE)
      );
    }

    throw new IllegalArgumentException("unknown CSJ mode: " + mode);
  }

  /**
   * Prefers the support fragment and uses the framework fragment only when no support fragment is
   * returned. commitAllowingStateLoss avoids the exception commit throws after state is saved, and
   * executePendingTransactions puts the fragment in place before this method returns.
   */
  private void attachPreparedContent() {
    if (preparedContent.getSupportFragment() != null) {
      getSupportFragmentManager()
        .beginTransaction()
        .replace(contentContainerId, preparedContent.getSupportFragment())
        .commitAllowingStateLoss();
      getSupportFragmentManager().executePendingTransactions();
      return;
    }

    if (preparedContent.getFrameworkFragment() != null) {
      getFragmentManager()
        .beginTransaction()
        .replace(contentContainerId, preparedContent.getFrameworkFragment())
        .commitAllowingStateLoss();
      getFragmentManager().executePendingTransactions();
      return;
    }

    // Reached only when the PreparedContent holds neither fragment type.
    throw new IllegalStateException("SDK did not return a fragment");
  }

  /**
   * Order matters: the old fragments leave the frame before the old content is destroyed, and the
   * recorded runtime error is cleared before rendering again.
   */
  private void reloadShortVideoContent() {
    clearContainerFragments();
    if (preparedContent != null) {
      preparedContent.destroy();
      preparedContent = null;
    }
    CsjContentOutputRuntime.clearRuntimeError();
    renderContent("activity.onResume");
  }

  /**
   * Checks both managers because attachPreparedContent may have used either one; each removal is
   * executed at once so the frame is empty before renderContent adds the next fragment.
   */
  private void clearContainerFragments() {
    Fragment supportFragment =
      getSupportFragmentManager().findFragmentById(contentContainerId);
    if (supportFragment != null) {
      getSupportFragmentManager()
        .beginTransaction()
        .remove(supportFragment)
        .commitAllowingStateLoss();
      getSupportFragmentManager().executePendingTransactions();
    }

    android.app.Fragment frameworkFragment = getFragmentManager().findFragmentById(contentContainerId);
    if (frameworkFragment != null) {
      getFragmentManager()
        .beginTransaction()
        .remove(frameworkFragment)
        .commitAllowingStateLoss();
      getFragmentManager().executePendingTransactions();
    }
  }

  /**
   * Picks tabs in this order: a non-empty parsed JSON list, else a single title view when
   * EXTRA_BOTTOM_TAB_TITLE is set, else the four default tabs. JSON that fails before any tab is
   * read yields an empty list and falls through the same way.
   */
  private View createBottomBarView() {
    List<BottomTabSpec> bottomTabs = parseBottomTabs(getIntent().getStringExtra(EXTRA_BOTTOM_TABS_JSON));
    if (bottomTabs.isEmpty()) {
      String legacyTitle = getIntent().getStringExtra(EXTRA_BOTTOM_TAB_TITLE);
      if (!TextUtils.isEmpty(legacyTitle)) {
        return createLegacyBottomView(legacyTitle);
      }
      bottomTabs = createDefaultBottomTabs();
    }

    LinearLayout container = new LinearLayout(this);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setBackgroundColor(TAB_BAR_BACKGROUND);
    container.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    );

    // One dp line in TAB_BAR_BORDER above the tab row.
    View divider = new View(this);
    divider.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        dpToPx(1)
      )
    );
    divider.setBackgroundColor(TAB_BAR_BORDER);
    container.addView(divider);

    LinearLayout row = new LinearLayout(this);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setGravity(Gravity.CENTER_HORIZONTAL);
    row.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    );
    row.setMinimumHeight(dpToPx(BOTTOM_TAB_MIN_HEIGHT_DP));
    row.setBackgroundColor(TAB_BAR_BACKGROUND);
    row.setPadding(0, dpToPx(2), 0, dpToPx(6));
    final int topPadding = dpToPx(2);
    final int bottomPadding = dpToPx(6);
    // Keeps the same 2 dp top and 6 dp bottom padding and adds the navigation bar height to the
    // bottom, e.g. 6 dp at density 2.0 is 12 px, plus a 48 px bar gives 60 px.
    ViewCompat.setOnApplyWindowInsetsListener(row, (view, insets) -> {
      Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
      view.setPadding(0, topPadding, 0, bottomPadding + navigationBars.bottom);
      return insets;
    });

    // Each item has weight 1, so the row splits evenly: four default tabs each take a quarter of
    // the width.
    for (BottomTabSpec tab : bottomTabs) {
      row.addView(createBottomTabItem(tab));
    }
    container.addView(row);
    return container;
  }

  /**
   * Dark strip with centered white text at the tab bar's minimum height; it has no click handling
   * and sends no events.
   */
  private View createLegacyBottomView(String title) {
    TextView bottomView = new TextView(this);
    bottomView.setLayoutParams(
      new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        dpToPx(BOTTOM_TAB_MIN_HEIGHT_DP)
      )
    );
    bottomView.setGravity(Gravity.CENTER);
    bottomView.setText(title);
    bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    bottomView.setBackgroundColor(0xFF111111);
    bottomView.setTextColor(0xFFFFFFFF);
    return bottomView;
  }

  /**
   * Builds an icon above a label; the tab's active flag chooses the icon, the SVG and the text
   * color.
   */
  private View createBottomTabItem(BottomTabSpec tab) {
    LinearLayout item = new LinearLayout(this);
    item.setOrientation(LinearLayout.VERTICAL);
    item.setGravity(Gravity.CENTER);
    item.setClickable(true);
    item.setFocusable(true);
    item.setLayoutParams(
      new LinearLayout.LayoutParams(
        0,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        1f
      )
    );
    item.setPadding(0, 0, 0, 0);

    FrameLayout iconContainer = new FrameLayout(this);
    iconContainer.setLayoutParams(
      new LinearLayout.LayoutParams(
        dpToPx(BOTTOM_TAB_ICON_CONTAINER_DP),
        dpToPx(BOTTOM_TAB_ICON_CONTAINER_DP)
      )
    );
    iconContainer.setForegroundGravity(Gravity.CENTER);

    ImageView icon = new ImageView(this);
    icon.setLayoutParams(
      new FrameLayout.LayoutParams(
        dpToPx(BOTTOM_TAB_ICON_DP),
        dpToPx(BOTTOM_TAB_ICON_DP),
        Gravity.CENTER
      )
    );
    icon.setImageDrawable(resolveIconDrawable(tab));
    // Rendered SVG bitmaps keep their own colors, so the tint is cleared; resource icons are
    // tinted with the same color as the label.
    if (usesSvgIcon(tab)) {
      icon.setImageTintList(null);
    } else {
      icon.setImageTintList(
        ColorStateList.valueOf(tab.active ? tab.activeTextColor : tab.textColor)
      );
    }
    iconContainer.addView(icon);
    item.addView(iconContainer);

    TextView label = new TextView(this);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.WRAP_CONTENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    );
    labelParams.topMargin = dpToPx(1);
    label.setLayoutParams(labelParams);
    label.setText(tab.label);
    label.setIncludeFontPadding(false);
    label.setMaxLines(1);
    label.setTextColor(tab.active ? tab.activeTextColor : tab.textColor);
    // A fontSize of zero or below falls back to 14 sp.
    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.fontSizeSp > 0 ? tab.fontSizeSp : BOTTOM_TAB_LABEL_SP);
    label.setTypeface(Typeface.DEFAULT_BOLD);
    item.addView(label);

    // Pressing the already active tab does nothing; otherwise the event is sent first, and only
    // then does the activity finish if closeOnPress is set.
    item.setOnClickListener(view -> {
      if (tab.active) {
        return;
      }
      emitTabEvent(tab);
      if (tab.closeOnPress) {
        finish();
      }
    });
    return item;
  }

  /**
   * Payload carries the tab key, label and action, a fixed source, the active flag, and the press
   * time in milliseconds stored as a double.
   */
  private void emitTabEvent(BottomTabSpec tab) {
    WritableMap payload = Arguments.createMap();
    payload.putString("tab", tab.key);
    payload.putString("label", tab.label);
    payload.putString("action", tab.action);
    payload.putString("source", "short-video-activity");
    payload.putBoolean("active", tab.active);
    payload.putDouble("timestamp", System.currentTimeMillis());
    CsjContentOutputRuntime.emitDeviceEvent(SHORT_VIDEO_TAB_PRESS_EVENT, payload);
  }

  /**
   * Entries that are not JSON objects are skipped. A missing key or label becomes an empty string,
   * icon falls back to key, activeIcon to icon and then key, and missing or bad colors use the
   * defaults. Example: {"key":"shop","active":true} gives icon and activeIcon "shop", action
   * "shop", 14 sp text and closeOnPress true.
   */
  private List<BottomTabSpec> parseBottomTabs(@Nullable String json) {
    List<BottomTabSpec> bottomTabs = new ArrayList<>();
    if (TextUtils.isEmpty(json)) {
      return bottomTabs;
    }

    try {
      JSONArray array = new JSONArray(json);
      for (int index = 0; index < array.length(); index++) {
        JSONObject item = array.optJSONObject(index);
        if (item == null) {
          continue;
        }

        bottomTabs.add(new BottomTabSpec(
          item.optString("key"),
          item.optString("label"),
          item.optString("icon", item.optString("key")),
          item.optString("activeIcon", item.optString("icon", item.optString("key"))),
          item.optString("iconSvg"),
          item.optString("activeIconSvg"),
          parseColor(item.optString("textColor"), INACTIVE_COLOR),
          parseColor(item.optString("activeTextColor"), ACTIVE_COLOR),
          (float) item.optDouble("fontSize", BOTTOM_TAB_LABEL_SP),
          item.optBoolean("active", false),
          item.optString("action"),
          item.has("closeOnPress") ? item.optBoolean("closeOnPress", true) : true
        ));
      }
    } catch (Throwable throwable) {
      // A parse error stops the loop but keeps the tabs added before it; it is reported together
      // with the raw JSON.
      CsjContentOutputRuntime.reportRuntimeError(
        "activity.bottomTabs.parse",
        throwable.getMessage(),
        json
      );
    }

    return bottomTabs;
  }

  /**
   * Four fixed tabs; only short-video starts active and has closeOnPress false, while the other
   * three emit their go- actions and finish the activity.
   */
  private List<BottomTabSpec> createDefaultBottomTabs() {
    List<BottomTabSpec> bottomTabs = new ArrayList<>();
    bottomTabs.add(
      new BottomTabSpec("home", "首页", "home", "home", "", "", INACTIVE_COLOR, ACTIVE_COLOR, BOTTOM_TAB_LABEL_SP, false, "go-home", true)
    );
    bottomTabs.add(
      new BottomTabSpec("store", "商城", "store", "store", "", "", INACTIVE_COLOR, ACTIVE_COLOR, BOTTOM_TAB_LABEL_SP, false, "go-store", true)
    );
    bottomTabs.add(
      new BottomTabSpec("mine", "我的", "mine", "mine", "", "", INACTIVE_COLOR, ACTIVE_COLOR, BOTTOM_TAB_LABEL_SP, false, "go-mine", true)
    );
    bottomTabs.add(
      new BottomTabSpec("short-video", "短视频", "short-video", "short-video", "", "", INACTIVE_COLOR, ACTIVE_COLOR, BOTTOM_TAB_LABEL_SP, true, "stay-short-video", false)
    );
    return bottomTabs;
  }

  /**
   * Maps the built-in icon names to platform drawables; empty or unknown names, including
   * short-video, get the play icon.
   */
  private int resolveIconRes(@Nullable String icon) {
    if (TextUtils.isEmpty(icon)) {
      return android.R.drawable.ic_media_play;
    }
    if ("home".equals(icon)) {
      return android.R.drawable.ic_menu_view;
    }
    if ("store".equals(icon)) {
      return android.R.drawable.ic_menu_agenda;
    }
    if ("mine".equals(icon)) {
      return android.R.drawable.ic_menu_myplaces;
    }
    return android.R.drawable.ic_media_play;
  }

  /**
   * Resolution order is rendered SVG text, then a named drawable or mipmap from the app or a named
   * platform drawable, then the built-in name map. Example: icon "home" with no resource of that
   * name falls through to the platform view icon.
   */
  private Drawable resolveIconDrawable(BottomTabSpec tab) {
    Drawable svgDrawable = resolveSvgDrawable(tab.active ? tab.activeIconSvg : tab.iconSvg);
    if (svgDrawable != null) {
      return svgDrawable;
    }

    int customRes = resolveCustomIconRes(tab.active ? tab.activeIcon : tab.icon);
    if (customRes != 0) {
      return AppCompatResources.getDrawable(this, customRes);
    }

    return AppCompatResources.getDrawable(
      this,
      resolveIconRes(tab.active ? tab.activeIcon : tab.icon)
    );
  }

  /**
   * Renders the SVG into a square ARGB bitmap of 28 dp per side. Parse or render failures are
   * reported as warnings and return null, so the caller falls back to resource icons.
   */
  private Drawable resolveSvgDrawable(@Nullable String svgText) {
    if (TextUtils.isEmpty(svgText)) {
      return null;
    }

    try {
      int sizePx = dpToPx(BOTTOM_TAB_ICON_DP);
      SVG svg = SVG.getFromString(svgText);
      svg.setDocumentWidth(sizePx);
      svg.setDocumentHeight(sizePx);
      Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      svg.renderToCanvas(canvas);
      return new BitmapDrawable(getResources(), bitmap);
    } catch (Throwable throwable) {
      CsjContentOutputRuntime.reportRuntimeWarning(
        "activity.bottomTabs.iconSvg",
        "failed to render tab svg icon",
        throwable.getClass().getSimpleName() + ": " + throwable.getMessage()
      );
      return null;
    }
  }

  /**
   * Decided only by whether SVG text is present for the tab's current state.
   */
  private boolean usesSvgIcon(BottomTabSpec tab) {
    return !TextUtils.isEmpty(tab.active ? tab.activeIconSvg : tab.iconSvg);
  }

  /**
   * Looks up the name as an app drawable, then an app mipmap, then a platform drawable; 0 means
   * none matched.
   */
  private int resolveCustomIconRes(@Nullable String icon) {
    if (TextUtils.isEmpty(icon)) {
      return 0;
    }

    int drawableRes = getResources().getIdentifier(icon, "drawable", getPackageName());
    if (drawableRes != 0) {
      return drawableRes;
    }

    int mipmapRes = getResources().getIdentifier(icon, "mipmap", getPackageName());
    if (mipmapRes != 0) {
      return mipmapRes;
    }

    return getResources().getIdentifier(icon, "drawable", "android");
  }

  /**
   * Accepts strings Color.parseColor understands, such as #RRGGBB or #AARRGGBB; empty or invalid
   * values give the fallback.
   */
  private int parseColor(@Nullable String value, int fallback) {
    if (TextUtils.isEmpty(value)) {
      return fallback;
    }
    try {
      return Color.parseColor(value);
    } catch (Throwable ignored) {
      return fallback;
    }
  }

  /**
   * Rounds to the nearest pixel, e.g. 34 dp at density 2.625 is 89.25, giving 89 px.
   */
  private int dpToPx(int dp) {
    return Math.round(TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      getResources().getDisplayMetrics()
    ));
  }

  /**
   * Immutable tab description. The constructor turns empty strings into fallbacks so no string
   * field is null: icon to key, activeIcon to icon, activeIconSvg to iconSvg, action to key.
   */
  private static final class BottomTabSpec {
    private final String key;
    private final String label;
    private final String icon;
    private final String activeIcon;
    private final String iconSvg;
    private final String activeIconSvg;
    private final int textColor;
    private final int activeTextColor;
    private final float fontSizeSp;
    private final boolean active;
    private final String action;
    private final boolean closeOnPress;

    private BottomTabSpec(
      String key,
      String label,
      String icon,
      String activeIcon,
      @Nullable String iconSvg,
      @Nullable String activeIconSvg,
      int textColor,
      int activeTextColor,
      float fontSizeSp,
      boolean active,
      String action,
      boolean closeOnPress
    ) {
      this.key = TextUtils.isEmpty(key) ? "" : key;
      this.label = TextUtils.isEmpty(label) ? "" : label;
      this.icon = TextUtils.isEmpty(icon) ? this.key : icon;
      this.activeIcon = TextUtils.isEmpty(activeIcon) ? this.icon : activeIcon;
      this.iconSvg = TextUtils.isEmpty(iconSvg) ? "" : iconSvg;
      this.activeIconSvg = TextUtils.isEmpty(activeIconSvg) ? this.iconSvg : activeIconSvg;
      this.textColor = textColor;
      this.activeTextColor = activeTextColor;
      this.fontSizeSp = fontSizeSp;
      this.active = active;
      this.action = TextUtils.isEmpty(action) ? this.key : action;
      this.closeOnPress = closeOnPress;
    }
  }
}
