/*
 * Screen for choosing a launcher theme or an icon pack. onCreate styles the window, then setupView
 * fills a grid with six fixed themes and a list with installed activities that answer the
 * "org.adw.launcher.THEMES" action. Tapping an installed theme or an icon pack opens
 * IconPackThemeActivity. Tapping a theme that is not installed opens its Play Store page, and the
 * built-in row opens DefaultThemeActivity. Every picker launch uses one request code, and any
 * RESULT_OK coming back is passed up to this screen's caller before it finishes.
 */
package com.android.launcher3.theme;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.launcher3.setting.MSettingItemInfo;
import com.android.launcher3.statusbar.SystemBarTintManager;
import com.elnefen.theme.R;
import com.elnefen.theme.iconpack.my.DefaultThemeActivity;
import com.elnefen.theme.iconpack.my.IconPackThemeActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ThemeActivityOld extends Activity implements View.OnClickListener{

    private RelativeLayout selectThemeTitleRel;
    private RelativeLayout neizhiRel;

    private List<ThemeInfo> themeList;
    private List<MSettingItemInfo> iconPackList;
    private ThemeGridAdapter themeListAdapter;
    private IconPackListAdapter iconPackListAdapter;

    private GridView themeIconGridView;
    private ListView iconPackListView;

    /**
     * This code is shared by all picker launches, so onActivityResult cannot tell which picker
     * returned.
     */
    private final static int START_ICONPACK_THEME_CODE=10000;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.status_bar_color);
        setupView();
    }

    private void initAdmobBannerAd(){
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setupView(){
        selectThemeTitleRel=(RelativeLayout)findViewById(R.id.select_theme_back);
        themeList=new ArrayList<ThemeInfo>();
        // Fills the themeList field in place and ignores the return value, so it must run after
        // the list is created on the line above.
        getThemeList();
        themeListAdapter=new ThemeGridAdapter(ThemeActivityOld.this,themeList);
        themeIconGridView =(GridView)findViewById(R.id.icon_grid_view);
        themeIconGridView.setAdapter(themeListAdapter);
        themeIconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ThemeInfo info = themeList.get(position);
                String packageName = info.getPackageName();
                // A null launch intent means the package is not installed or has no launcher
                // activity, and it serves as the installed check.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);

                if (intent != null) {
                    Intent pickIconIntent=new Intent(ThemeActivityOld.this,IconPackThemeActivity.class);
                    pickIconIntent.putExtra("icon_pack_package_name",packageName);
                    pickIconIntent.putExtra("iconPackName",info.getThemeName());
                    startActivityForResult(pickIconIntent,START_ICONPACK_THEME_CODE);
                } else {
                    // A referrer parameter is appended to the store URL; %3D is the URL-encoded
                    // equals sign.
                    String from = "&referrer=utm_source%3DNLauncher";
                    String googleplayUrl = "https://play.google.com/store/apps/details?id=" + packageName + from;
                    try {
                        Intent newintent = new Intent(Intent.ACTION_VIEW);
                        newintent.setData(Uri.parse(googleplayUrl));
                        // Targets the Play Store app directly; if that component is missing,
                        // startActivity throws and the catch retries with a plain VIEW intent any
                        // browser can handle. If that fails too, the tap does nothing.
                        newintent.setComponent(new ComponentName(
                                "com.android.vending", "com.android.vending.AssetBrowserActivity"));
                        startActivity(newintent);
                    } catch (Exception e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googleplayUrl)));
                        } catch (Exception e1) {
                        }
                    }
                }

            }
        });

        neizhiRel=(RelativeLayout)findViewById(R.id.neizhi_rel);

        iconPackList=new ArrayList<MSettingItemInfo>();
        // Same in-place filling as getThemeList; it relies on the field created on the line above.
        getIconPackList();
        iconPackListAdapter=new IconPackListAdapter(ThemeActivityOld.this,iconPackList);
        iconPackListView=(ListView)findViewById(R.id.icon_pack_list_view);
        iconPackListView.setAdapter(iconPackListAdapter);

        selectThemeTitleRel.setOnClickListener(this);
        neizhiRel.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // After 500 ms this calls the activity's own onClick with the same view, which
                // lands in its neizhi_rel case.
                neizhiRel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       ThemeActivityOld.this.onClick(v);
                    }
                },500);
            }
        });
        iconPackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                iconPackListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read when the delayed task runs, 500 ms after the tap, using
                        // the position captured at tap time.
                        final MSettingItemInfo msInfo = iconPackList.get(position);
                        Intent pickIconIntent = new Intent(ThemeActivityOld.this, IconPackThemeActivity.class);
                        pickIconIntent.putExtra("icon_pack_package_name", msInfo.iconPackPackageName);
                        pickIconIntent.putExtra("iconPackName", msInfo.settingItemText);
                        startActivityForResult(pickIconIntent, START_ICONPACK_THEME_CODE);
                    }
                },500);

            }
        });
        initAdmobBannerAd();

    }

    /**
     * Appends six fixed entries to the existing field, so a second call would add duplicates.
     */
    private List<ThemeInfo> getThemeList(){
        ThemeInfo info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_metal);
        info.themeName="Metal";
        info.packageName="nlauncher.theme.a5.metal";
        themeList.add(info);
        info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_breath);
        info.themeName="Breath";
        info.packageName="nlauncher.theme.a4.breath";
        themeList.add(info);
        info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_darkgreen);
        info.themeName="Dark Green";
        info.packageName="nlauncher.theme.a2.darkgreen";
        themeList.add(info);
        info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_flatui);
        info.themeName="FlatUI Free";
        info.packageName="nlauncher.theme.a1.flatui";
        themeList.add(info);
        info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_galapagos);
        info.themeName="Galapagos";
        info.packageName="nlauncher.theme.a6.galapagos";
        themeList.add(info);
        info=new ThemeInfo();
        info.themeImage=getResources().getDrawable(R.drawable.nlauncher_theme_gold);
        info.themeName="Gold";
        info.packageName="nlauncher.theme.a7.gold";
        themeList.add(info);
        return themeList;
    }

    private List<MSettingItemInfo> getIconPackList() {
        PackageManager pm = getPackageManager();
        // setAction replaces ACTION_MAIN, so the query matches only the themes action, with no
        // category filter.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setAction("org.adw.launcher.THEMES");
        List<ResolveInfo> iconPackActivities = pm.queryIntentActivities(intent, 0);
        ArrayList<String> labels = new ArrayList<String>();
        labels.clear();
        for (int i = 0; i < iconPackActivities.size(); i++) {
            // Keeps only distinct labels; for example, activities labeled "B", "A", "B" give the
            // labels ["B", "A"].
            if (!labels.contains(iconPackActivities.get(i).loadLabel(pm).toString())) {
                labels.add(iconPackActivities.get(i).loadLabel(pm).toString());
            }
        }
        // The labels are ordered with a Chinese-locale collator rather than plain string
        // comparison.
        Collections.sort(labels, Collator.getInstance(Locale.CHINA));
        ArrayList<ResolveInfo> sortedIconPacks = new ArrayList<ResolveInfo>();
        for (int i = 0; i < labels.size(); i++) {
            // For each sorted label, only the first activity with that label is kept. Packs that
            // share a label therefore collapse into one entry, and the labels are loaded again on
            // each comparison.
            for (ResolveInfo item : iconPackActivities) {
                if (item.loadLabel(pm).toString().equals(labels.get(i))) {
                    sortedIconPacks.add(item);
                    break;
                }
            }
        }
        // setupView creates the field before calling this method, so the check only matters for
        // other callers.
        if(iconPackList!=null) {
            iconPackList.clear();
            for (ResolveInfo resInfo : sortedIconPacks) {
                String title = resInfo.loadLabel(pm).toString();
                Drawable icon = resInfo.loadIcon(pm);
                MSettingItemInfo itemInfo = new MSettingItemInfo();
                itemInfo.settingItemImage = icon;
                itemInfo.settingItemText = title;
                itemInfo.iconPackPackageName = resInfo.activityInfo.packageName;
                // Every icon pack row gets the same light divider color.
                itemInfo.settingItemDividerColor = Color.parseColor("#f0f0f0");
                iconPackList.add(itemInfo);
            }
        }

        return iconPackList;
    }

    @Override
    public void onClick(View v) {
        // The built-in row starts the default theme picker with the shared request code, and the
        // title back area closes the screen.
        switch (v.getId()) {
            case R.id.neizhi_rel:
                Intent defaultIconIntent = new Intent(ThemeActivityOld.this, DefaultThemeActivity.class);
                startActivityForResult(defaultIconIntent, START_ICONPACK_THEME_CODE);
                break;
            case R.id.select_theme_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case START_ICONPACK_THEME_CODE:
                // Only RESULT_OK closes this screen; a canceled or other result leaves it open so
                // the user can choose again.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;

        }
    }
}
